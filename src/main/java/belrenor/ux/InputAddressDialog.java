/*
 * A dialog for entering an address. The confirm button sends the trimmed text to
 * DialogCallback.onConfirm. setAddress and setTitle only store values, and onStart copies them
 * into the views each time the dialog starts, so they must be called before show.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class InputAddressDialog extends Dialog {
    private String mAddress;
    private String mTitle;
    private TextView mTvAddressTitle;
    private EditText mEtAddressInput;
    /**
     * When false, confirm reports the text and leaves the dialog open.
     */
    private boolean mbDismiss = true;
    private DialogCallback mCallback;

    public InputAddressDialog(Context context, DialogCallback callback) {
        super(context, R.style.dialog_ios_style);
        mCallback = callback;
    }

    public void setNoDismiss(boolean dismiss) {
        mbDismiss = dismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // The content view is built in onCreate, so the view fields stay null until the first
        // show.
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
                // Trimming means input made only of spaces reaches the callback as an empty
                // string.
                String address = mEtAddressInput.getText().toString().trim();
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
        // An empty or null stored address leaves whatever text the field already holds.
        if (mEtAddressInput != null && !TextUtils.isEmpty(mAddress)) {
            mEtAddressInput.setText(mAddress);
        }
        if (mTvAddressTitle != null && !TextUtils.isEmpty(mTitle)) {
            mTvAddressTitle.setText(mTitle);
        }
    }

    public InputAddressDialog setAddress(String address) {
        mAddress = address;
        return this;
    }

    public InputAddressDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public interface DialogCallback {
        void onConfirm(String address);
    }
}
