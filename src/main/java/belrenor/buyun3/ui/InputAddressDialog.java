/*
 * A dialog with a title and one text field for entering an address. Confirm passes the trimmed
 * text to the callback given to the constructor; cancel only closes the dialog. setAddress and
 * setTitle only store values, and onStart copies them into the views each time the dialog is
 * shown, so they can be set before show().
 */
package belrenor.buyun3.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

/**
 * 快捷输入的地址弹出框
 */

public class InputAddressDialog extends Dialog {
    private DialogCallback mCallback;
    private EditText mEtAddressInput;
    private String mAddress;
    private String mTitle;
    private TextView mTvAddressTitle;
    /**
     * Defaults to true. setNoDismiss(false) leaves the dialog open after confirm, so the caller
     * must close it.
     */
    private boolean mbDismiss = true;

    public interface DialogCallback {
        void onConfirm(String address);
    }

    public InputAddressDialog(Context context, DialogCallback cb) {
        super(context, R.style.dialog_ios_style);
        mCallback = cb;
    }

    public void setNoDismiss(boolean bDismiss) {
        mbDismiss = bDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_input_address_set);
        mTvAddressTitle = (TextView) findViewById(R.id.tv_address_title);
        mEtAddressInput = (EditText) findViewById(R.id.et_address_input);
        findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.textView_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = mEtAddressInput.getText().toString().trim();
                // The callback runs before any dismissal and can receive an empty string, because
                // the text is trimmed and not otherwise checked.
                mCallback.onConfirm(address);
                if (mbDismiss) {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so stored values are applied again each time. A null or
        // empty value leaves the view's current text untouched, so passing null does not clear
        // text shown earlier.
        if (mEtAddressInput != null && !TextUtils.isEmpty(mAddress)) {
            mEtAddressInput.setText(mAddress);
        }
        if (mTvAddressTitle != null && !TextUtils.isEmpty(mTitle)) {
            mTvAddressTitle.setText(mTitle);
        }
    }

    /**
     * 设置地址
     */
    public InputAddressDialog setAddress(String address) {
        this.mAddress = address;
        return this;
    }

    /**
     * 设置标题
     */
    public InputAddressDialog setTitle(String title) {
        // This takes a String, so it is an overload of Dialog.setTitle(CharSequence), not an
        // override. It only feeds tv_address_title and does not set the window title. It returns
        // this for chaining, e.g. setTitle(t).setAddress(a).show().
        this.mTitle = title;
        return this;
    }

}
