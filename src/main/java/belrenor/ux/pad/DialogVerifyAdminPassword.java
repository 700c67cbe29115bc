/*
 * Asks for an admin password and hands only its uppercase MD5 hex digest to the caller. Confirm
 * stays disabled while the field is empty. Pressing it hashes the input and calls onConfirm
 * without closing the dialog, so the caller must answer through setVerifyPasswordResult. That
 * method dismisses on SUCCESS, or clears the field and shows the error tip otherwise. onStart
 * resets the field, the button and both tips on each show.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.MessageDigest;
import java.util.Locale;

import belrenor.castbox.controller.pro.R;

public class DialogVerifyAdminPassword extends Dialog {

    /**
     * Result codes for setVerifyPasswordResult; any value other than SUCCESS is handled as a
     * failure.
     */
    public static int SUCCESS = 0;
    public static int FAILURE = 1;

    public interface DialogCallback {
        /**
         * input is the hex digest from Md5EncryptPassword, not the typed text; this dialog ignores
         * the returned boolean.
         */
        boolean onConfirm(String input);
        void onCancel();
    }

    private Context mContext;
    private EditText mInputAdminPasswordEt;
    private TextView mCancelTextButton;
    private TextView mConfirmTextButton;
    private DialogCallback mCallback;
    private LinearLayout mPasswordTipLinearLayout;
    private TextView mTitleTv;
    private TextView mPasswordTipContentTv;
    private TextView mTipTv;
    private String mIncorrectPasswordErrorStr;

    private String mTitleStr;


    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    public DialogVerifyAdminPassword(Context context) {
        this(context, 0);
    }

    public DialogVerifyAdminPassword(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // initView copies mTitleStr into the view once, so setTitle must be called before the
        // first show to have an effect.
        mTitleStr = null;
    }

    /**
     * An overload taking String, separate from Dialog's setTitle(CharSequence); it only stores the
     * text for initView.
     */
    public void setTitle(String titleStr) {
        mTitleStr = titleStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears leftovers from an earlier failed attempt, because the same instance can be shown
        // again.
        mInputAdminPasswordEt.setText(null);
        mInputAdminPasswordEt.setSelected(false);
        mConfirmTextButton.setEnabled(false);
        mPasswordTipLinearLayout.setVisibility(View.GONE);
        mTipTv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        setContentView(R.layout.dialog_verify_admin_password);
        mIncorrectPasswordErrorStr = mContext.getResources().getString(R.string.incorrect_password);
        mTitleTv = (TextView) findViewById(R.id.verify_admin_password_title_tv);
        mTitleTv.setText(mTitleStr);
        mInputAdminPasswordEt = (EditText) findViewById(R.id.input_admin_password_et);
        mPasswordTipLinearLayout = (LinearLayout) findViewById(R.id.password_tip_linearLayout);
        mPasswordTipContentTv = (TextView) findViewById(R.id.password_tip_content_tv);
        mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
        mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
        mTipTv = (TextView) findViewById(R.id.verify_admin_password_tip);
        mTipTv.setVisibility(View.INVISIBLE);

        mInputAdminPasswordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the incorrect-password tip shown after a failed check.
                mTipTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field's selected state and the confirm button both follow whether the field
                // is non-empty.
                if (s.length() > 0) {
                    mInputAdminPasswordEt.setSelected(true);
                    mConfirmTextButton.setEnabled(true);
                } else {
                    mInputAdminPasswordEt.setSelected(false);
                    mConfirmTextButton.setEnabled(false);
                }
            }
        });

        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });

        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; it closes only when the caller reports SUCCESS.
                String md5Password = Md5EncryptPassword(mInputAdminPasswordEt.getText().toString());

                if (mCallback != null) {
                    mCallback.onConfirm(md5Password);
                }
            }
        });
    }

    /**
     * desc is shown only when showPasswordTip is true, and that panel stays visible until the next
     * onStart. Clearing the field triggers afterTextChanged, which disables confirm too.
     */
    public void setVerifyPasswordResult(int verifyPasswordResultStatus, String desc, boolean showPasswordTip) {
        if (verifyPasswordResultStatus == SUCCESS) {
            dismiss();
        } else {
            if (showPasswordTip) {
                mPasswordTipContentTv.setText(desc);
                mPasswordTipLinearLayout.setVisibility(View.VISIBLE);
            }
            mInputAdminPasswordEt.setText(null);
            mTipTv.setVisibility(View.VISIBLE);
            mConfirmTextButton.setEnabled(false);
            mInputAdminPasswordEt.requestFocus();
        }
    }

    /**
     * Null or empty input returns an empty string without hashing. Otherwise the bytes from
     * getBytes in the platform default charset are digested into 32 uppercase hex characters, and
     * a failure also returns an empty string.
     */
    public static String Md5EncryptPassword(String password) {
        String md5EncryptPassword = "";

        if (password != null && !password.isEmpty()) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(password.getBytes());
                md5EncryptPassword = bytesToHex(md.digest());
            } catch (Exception e) {
                md5EncryptPassword = "";
                e.printStackTrace();
            }
        }

        return md5EncryptPassword;
    }

    /**
     * True only when the argument equals what Md5EncryptPassword returns for empty input; a null
     * argument makes compareTo throw NullPointerException.
     */
    public static boolean IsEmptyMd5Password(String dstMd5Password) {

        String EmptyMd5Password = Md5EncryptPassword("");

        int compareResult = EmptyMd5Password.compareTo(dstMd5Password);

        return compareResult == 0;
    }

    /**
     * Each byte becomes two hex digits: -1 becomes 255 and "ff", and 10 becomes "0" + "a". The
     * result is uppercased at the end, so those two bytes give "FF0A".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase(Locale.US);
    }
}
