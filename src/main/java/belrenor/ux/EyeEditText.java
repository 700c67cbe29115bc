/*
 * Keeps a visibility flag and maps it onto the text input type; a touch that ends over the right
 * compound drawable flips the flag, and any other touch gets normal EditText handling.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A password field: its text is hidden, and a tap on its right drawable (the eye) shows or hides
 * it again.
 */
public class EyeEditText extends EditText {

    private boolean mPasswordVisible;

    public EyeEditText(Context context) {
        this(context, null);
    }

    public EyeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPasswordVisible(false);
    }

    public void setPasswordVisible(boolean visible) {
        mPasswordVisible = visible;
        // Changing the input type can move the cursor, so the selection end is saved and put back;
        // -1 means no selection and is skipped.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (selection >= 0) {
            setSelection(selection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables (left, top, right, bottom) is the right one.
        Drawable eye = getCompoundDrawables()[2];
        // With width 400, right padding 10 and an eye 40 wide, an ACTION_UP at x of 350 or more
        // toggles.
        if (eye != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eye.getBounds().width()) {
            setPasswordVisible(!mPasswordVisible);
            // Consumed, so the tap does not also reach EditText's own handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
