/*
 * Builds the label once, from the constructor's attributes. It uses nb_text, or the button's
 * existing text when nb_text is absent, and when nb_note is non-empty it appends the note on a
 * second line, set in smaller type with a RelativeSizeSpan.
 */
package belrenor.ux.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.RadioButton;

import belrenor.castbox.controller.pro.R;

/**
 * A RadioButton with a text (nb_text) and, under it in smaller type, a note (nb_note).
 */
public class NoteRadioButton extends RadioButton {

    /**
     * Built from code with no attributes, the button has no note and shows whatever text is set
     * later.
     */
    public NoteRadioButton(Context context) {
        super(context);
    }

    public NoteRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoteRadioButton);
        CharSequence text = ta.getText(R.styleable.NoteRadioButton_nb_text);
        CharSequence note = ta.getText(R.styleable.NoteRadioButton_nb_note);
        ta.recycle();
        setNoteText(text != null ? text : getText(), note);
    }

    private void setNoteText(CharSequence text, CharSequence note) {
        // A null or empty note gives plain text with no trailing newline.
        if (TextUtils.isEmpty(note)) {
            setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append('\n');
        int start = builder.length();
        builder.append(note);
        // The span starts after the newline, so only the note is drawn at 0.8 times the size and
        // the main text keeps the full size.
        builder.setSpan(new RelativeSizeSpan(0.8f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
