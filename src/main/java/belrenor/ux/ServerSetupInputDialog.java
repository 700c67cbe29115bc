/*
 * A dialog for entering a server address, with optional autocomplete prompts. Callers chain the
 * setters before showing it. onCreate inflates the layout and applies the prompt list, and onStart
 * copies the stored address, title, hint and notice state into the views each time the dialog
 * starts. The confirm button passes the trimmed text to DialogCallback.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Utils;

public class ServerSetupInputDialog extends Dialog {
    private FixedPromptTextView mEtAddressInput;
    private String mAddress;
    private String mTitle;
    private TextView mTvAddressTitle;
    private boolean mbDismiss = true;
    private boolean mNoHint = false;
    private boolean mHasNotice = false;
    private TextView mTvNotice;

    /**
     * Passing true closes the dialog after a confirm, and false leaves it open after the callback.
     */
    public void setNoDismiss(boolean bNotDismiss) {
        mbDismiss = bNotDismiss;
    }

    public interface DialogCallback {

        void onConfirm(String address);
    }

    private ArrayList<String> mAutoCompleteStrArr;
    private DialogCallback mCallback;

    public ServerSetupInputDialog(Context context, DialogCallback callback) {
        super(context,R.style.dialog_ios_style);
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_input_server_setup);
        mTvAddressTitle = (TextView) findViewById(R.id.tv_address_title);
        mEtAddressInput = (FixedPromptTextView) findViewById(R.id.et_address_input);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);

        View tvCancel = findViewById(R.id.textView_cancle);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View tvOk = findViewById(R.id.textView_confirm);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = mEtAddressInput.getText().toString().trim();
                // Called without a null check, so the constructor must receive a callback; the
                // address passed may be empty.
                mCallback.onConfirm(address);
                if (mbDismiss) {
                    dismiss();
                }
            }
        });

        // The list is applied only here, during onCreate, so setPromptStringList has to be called
        // before the dialog is first shown.
        if (mEtAddressInput != null && Utils.isNoEmpty(mAutoCompleteStrArr)) {
            mEtAddressInput.setPromptStringList(mAutoCompleteStrArr);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so when an address is set it replaces whatever was typed but not
        // confirmed.
        if (mEtAddressInput != null && !TextUtils.isEmpty(mAddress)) {
            mEtAddressInput.setText(mAddress);
        }

        if (mTvAddressTitle != null && !TextUtils.isEmpty(mTitle)) {
            mTvAddressTitle.setText(mTitle);
        }

        // Uses the default hint unless setNoHint(true) was called; no other hint is set otherwise.
        if (!mNoHint) {
            mEtAddressInput.setHint(R.string.campus_radio_server_address_hint);
        }

        // Only ever shows the notice; calling hasNotice(false) later does not hide it.
        if (mHasNotice) {
            mTvNotice.setVisibility(View.VISIBLE);
        }
    }

    public ServerSetupInputDialog setAddress(String address) {
        // The "暂未配置" placeholder text counts as no address and keeps any earlier one; address must
        // not be null because equals is called on it.
        if (!address.equals("暂未配置")) {
            mAddress = address;
        }
        return this;
    }

    public ServerSetupInputDialog setTitle(String title) {
        mTitle = title;

        return this;
    }

    public ServerSetupInputDialog setNoHint(boolean noHint) {
        mNoHint = noHint;

        return this;
    }

    public ServerSetupInputDialog hasNotice(boolean hasNotice) {
        mHasNotice = hasNotice;

        return this;
    }

    public ServerSetupInputDialog setPromptStringList(ArrayList<String> list) {
        mAutoCompleteStrArr = list;

        return this;
    }
}
