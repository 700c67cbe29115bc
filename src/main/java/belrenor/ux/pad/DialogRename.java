/*
 * A dialog that asks for a new name in an edit field and passes the trimmed text to a callback
 * when the confirm view is tapped. The view fields are set only when onCreate runs initView, so
 * the setters must be called after the dialog is created. onStart clears the field each time the
 * dialog is shown, so setOldName must follow show() for its text to stay.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.MyTextWatcher;

public class DialogRename extends Dialog {

    private TextView mTvTitle;
    private EditText mInputNewNameEt;
    private TextView mTvBtCancel;
    private TextView mTvBtConfirm;

    private DialogCallback mCallback;
    private MyTextWatcher.DoSomething mDoSomething;

    public interface DialogCallback {
        void onConfirm(String inputName);
    }

    public DialogRename(Context context) {
        // Theme 0 lets Dialog use the context's default dialog theme; with no callback, confirm
        // only dismisses.
        this(context, 0, null);
    }

    public DialogRename(Context context, int theme, DialogCallback callback) {
        super(context, theme);
        this.mCallback = callback;
    }

    public void setEditTextType(int editTextType) {
        this.mInputNewNameEt.setInputType(editTextType);
    }


    public DialogRename(Context context, int theme, DialogCallback callback, MyTextWatcher.DoSomething doSomething) {
        super(context, theme);
        this.mCallback = callback;
        this.mDoSomething = doSomething;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setCustomTitle(String text) {
        mTvTitle.setText(text);
    }

    public void setNameMaxLength(int maxLength) {
        // A zero or negative length keeps the current filters; a positive one replaces every
        // filter on the field with this single limit.
        if (maxLength > 0) {
            mInputNewNameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mInputNewNameEt.setText(null);
        mInputNewNameEt.setSelected(false);
    }

    public void setOldName(String oldName) {
        mInputNewNameEt.setText(oldName);
        // Puts the cursor after the last character, e.g. at index 5 for "Alpha".
        mInputNewNameEt.setSelection(mInputNewNameEt.getText().length());
    }

    private void initView() {
        setContentView(R.layout.dialog_rename);
        mTvTitle = findViewById(R.id.title_tv);
        mInputNewNameEt = findViewById(R.id.input_new_name_et);
        mTvBtCancel = findViewById(R.id.textView_cancle);
        mTvBtConfirm = findViewById(R.id.textView_confirm);
        // mDoSomething is set only by the four-argument constructor and is null otherwise.
        mInputNewNameEt.addTextChangedListener(new MyTextWatcher(mInputNewNameEt, mTvBtConfirm, mDoSomething));

        mTvBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = mInputNewNameEt.getText().toString();
                // An empty field, or one of only spaces, keeps the dialog open.
                if (newName == null || newName.trim().isEmpty()) {
                    return;
                }
                if (mCallback != null) {
                    // The trimmed text is passed, so "  Kitchen " arrives as "Kitchen".
                    mCallback.onConfirm(newName.trim());
                }
                dismiss();
            }
        });
    }
}
