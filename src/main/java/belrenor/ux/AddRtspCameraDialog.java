/*
 * Dialog that collects an RTSP camera address, account and password and reports them through a
 * DialogCallback. The views are looked up in onCreate, where one TextWatcher on all three fields
 * keeps the confirm button enabled only while each trimmed field is non-empty. Confirm passes the
 * trimmed values to onConfirm and then dismisses; cancel dismisses and then calls onCancel. The
 * setters prefill fields, but only once onCreate has found the views.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class AddRtspCameraDialog extends Dialog {
    private EditText mEditAddress;
    private EditText mEditAccount;
    private EditText mEditPassword;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    private DialogCallback mCallback;

    public AddRtspCameraDialog(Context context) {
        // Uses the dialog_ios_style theme when no theme is given.
        this(context, R.style.dialog_ios_style);
    }

    public AddRtspCameraDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    public interface DialogCallback {
        void onConfirm(String address, String account, String password);

        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rtsp_camera_add);

        // initView must come before initEvent, which attaches listeners to the views it finds.
        initView();
        initEvent();
    }

    private void initView() {
        mEditAddress = (EditText) findViewById(R.id.edit_address);
        mEditAccount = (EditText) findViewById(R.id.edit_account);
        mEditPassword = (EditText) findViewById(R.id.edid_password);
        mTvCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvConfirm = (TextView) findViewById(R.id.textView_confirm);

        // 初始化按钮状态
        updateConfirmButtonState();
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling onCancel, the reverse of the confirm order below.
                dismiss();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a password typed as " abc " is reported as "abc".
                String address = mEditAddress.getText().toString().trim();
                String account = mEditAccount.getText().toString().trim();
                String password = mEditPassword.getText().toString().trim();
                // With no callback set, confirm just closes the dialog without reporting.
                if (mCallback != null) {
                    mCallback.onConfirm(address, account, password);
                }
                dismiss();
            }
        });

        // 添加文本变化监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One shared watcher re-checks all three fields on any edit, not just the field
                // that changed.
                updateConfirmButtonState();
            }
        };

        mEditAddress.addTextChangedListener(textWatcher);
        mEditAccount.addTextChangedListener(textWatcher);
        mEditPassword.addTextChangedListener(textWatcher);
    }

    private void updateConfirmButtonState() {
        String address = mEditAddress.getText().toString().trim();
        String account = mEditAccount.getText().toString().trim();
        String password = mEditPassword.getText().toString().trim();
        // Whitespace-only input counts as empty: a field holding "   " trims to "" and keeps the
        // button disabled.
        boolean enabled = !TextUtils.isEmpty(address) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
        mTvConfirm.setEnabled(enabled);
    }

    public void setAddress(String address) {
        // Before onCreate the field is null and the call does nothing, and an empty value never
        // clears an existing entry. setText also fires the watcher, so the button state updates.
        if (mEditAddress != null && !TextUtils.isEmpty(address)) {
            mEditAddress.setText(address);
        }
    }

    public void setAccount(String account) {
        if (mEditAccount != null && !TextUtils.isEmpty(account)) {
            mEditAccount.setText(account);
        }
    }

    public void setPassword(String password) {
        if (mEditPassword != null && !TextUtils.isEmpty(password)) {
            mEditPassword.setText(password);
        }
    }
}
