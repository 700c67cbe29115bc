/*
 * Asks the user to type a name and passes the trimmed text to a DialogCallback when confirm is
 * tapped, while cancel just closes the dialog. initView, run from onCreate, inflates
 * dialog_bind_belrenor_id, finds the views and attaches a MyTextWatcher that is given the input,
 * the confirm button and the DoSomething hook. setCustomTitle, setNameMaxLength and setOldName
 * write to the views directly, so they work only after the dialog has been created. onStart clears
 * the input at each start, so setOldName must come after show.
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

public class DialogBindBelrenorId extends Dialog {

    private DialogCallback mCallback;
    private MyTextWatcher.DoSomething mDoSomething;

    private TextView mTvBtCancel;
    private TextView mTvBtConfirm;
    private TextView mTvTitle;
    private EditText mInputNewNameEt;


    public DialogBindBelrenorId(Context context) {
        // Theme 0 makes Dialog fall back to the context's default dialog theme, and with a null
        // callback confirm only closes the dialog.
        this(context, 0, null);
    }

    public DialogBindBelrenorId(Context context, int themeResId, DialogCallback callback) {
        super(context, themeResId);
        mCallback = callback;
    }

    /**
     * Only this constructor sets mDoSomething; the others leave it null, and it is handed as is to
     * MyTextWatcher.
     */
    public DialogBindBelrenorId(Context context, int themeResId, DialogCallback callback, MyTextWatcher.DoSomething doSomething) {
        super(context, themeResId);
        mCallback = callback;
        mDoSomething = doSomething;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setCustomTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 设置输入框最大输入限制
     *
     * @param nameMaxLength 输入框最大输入长度, <= 0 不做限制
     */
    public void setNameMaxLength(int nameMaxLength) {
        if (nameMaxLength > 0) {
            // setFilters replaces any filters already on the input. A value of 0 or less leaves
            // the current filters in place, so a limit of 20 set earlier still holds after
            // setNameMaxLength(0).
            mInputNewNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameMaxLength)});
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
        // Moves the cursor after the last character, for example to position 5 for "abcde".
        mInputNewNameEt.setSelection(mInputNewNameEt.getText().length());
    }

    private void initView() {
        setContentView(R.layout.dialog_bind_belrenor_id);

        mTvTitle = findViewById(R.id.title_tv);
        mInputNewNameEt = findViewById(R.id.input_new_name_et);
        mTvBtCancel = findViewById(R.id.textView_cancle);
        mTvBtConfirm = findViewById(R.id.textView_confirm);

        MyTextWatcher watcher = new MyTextWatcher(mInputNewNameEt,mTvBtConfirm,mDoSomething);
        mInputNewNameEt.addTextChangedListener(watcher);

        mTvBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = mInputNewNameEt.getText().toString();
                // Empty input keeps the dialog open. The check runs on the trimmed text, so
                // whitespace-only input also keeps the dialog open.
                if (newName == null || newName.trim().isEmpty()) {
                    //输入为空时不处理
                    return;
                }
                //输入后回调用户输入的内容
                if (mCallback != null) {
                    // The callback receives the trimmed text, so "  abc " arrives as "abc".
                    mCallback.onConfirm(newName.trim());
                }
                dismiss();
            }
        });
    }

    public interface DialogCallback {
        void onConfirm(String newName);
    }
}
