/*
 * Form dialog for changing a password: three password fields gate a confirm button, and confirm
 * passes the transformed old and new passwords plus a required tip to DialogCallback.onConfirm.
 * The dialog stays open after onConfirm until the owner calls setModifyPasswordResult, which
 * dismisses on SUCCESS or otherwise clears the original field and shows the incorrect-password
 * error. onStart empties the form on every start. Text watchers installed in initView keep the
 * confirm button, each field's selected state and the error tip in step with the input.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.TextWatcherAdapter;

public class DialogModifyAdminPassword extends Dialog {
    public interface DialogCallback {
        void onConfirm(String oriPassword, String newPassword, String passwordTip);
        void onCancel();
    }

    /**
     * When null, cancel does nothing and confirm stops after its checks without reporting.
     */
    private DialogCallback mCallback;
    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    private Context mContext;
    private int mHintSizeDp;

    private EditText mInputOriginalPasswordEt;
    private EditText mInputNewPasswordEt;
    private EditText mInputNewPasswordAgainEt;
    private EditText mInputPasswordTipEt;
    private TextView mCancelTextButton;
    private TextView mConfirmTextButton;
    private TextView mTipTv;

    private String mDifferentPasswordErrorStr;
    private String mIncorrectPasswordErrorStr;

    /**
     * Only SUCCESS is compared in setModifyPasswordResult, so any other int is handled as a
     * failure.
     */
    public static int SUCCESS = 0;
    public static int FAILURE = 1;

    public DialogModifyAdminPassword(Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public DialogModifyAdminPassword(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        mHintSizeDp = 20;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, after onCreate has built the views, so a reopened instance shows an
        // empty form; the watchers are already attached, so these clears also run them.
        mInputOriginalPasswordEt.setText(null);
        mInputNewPasswordEt.setText(null);
        mInputNewPasswordAgainEt.setText(null);
        mInputPasswordTipEt.setText(null);

        // Hints go back to the plain string resources; the tip field's hint is left unchanged.
        mInputOriginalPasswordEt.setHint(R.string.input_original_password);
        mInputNewPasswordEt.setHint(R.string.input_new_password);
        mInputNewPasswordAgainEt.setHint(R.string.input_new_password_again);

        mInputOriginalPasswordEt.setSelected(false);
        mInputOriginalPasswordEt.requestFocus();
        mInputNewPasswordEt.setSelected(false);
        mInputNewPasswordAgainEt.setSelected(false);
        // Disabled explicitly as well, since confirm needs all three password fields filled.
        mConfirmTextButton.setEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setHintSize(int stringId, EditText editText, int sizePx) {
        String hint = mContext.getResources().getString(stringId);
        SpannableString ss = new SpannableString(hint);
        // The true flag makes AbsoluteSizeSpan read sizePx as dp rather than pixels; the span
        // covers the whole hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sizePx, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    private void setHintSize(String string, EditText editText, int sizePx) {
        SpannableString ss = new SpannableString(string);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sizePx, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    private void initView() {
        setContentView(R.layout.dialog_modify_admin_password);

        // Read once here and reused by the confirm handler and setModifyPasswordResult.
        mDifferentPasswordErrorStr = mContext.getResources().getString(R.string.different_password);
        mIncorrectPasswordErrorStr = mContext.getResources().getString(R.string.incorrect_password);

        mInputOriginalPasswordEt = findViewById(R.id.input_original_password_et);
        mInputNewPasswordEt = findViewById(R.id.input_new_password_et);
        mInputNewPasswordAgainEt = findViewById(R.id.input_new_password_again_et);
        mInputPasswordTipEt = findViewById(R.id.input_password_tip_et);
        mTipTv = findViewById(R.id.textView_tip);

        mCancelTextButton = findViewById(R.id.textView_cancle);
        mConfirmTextButton = findViewById(R.id.textView_confirm);

        // INVISIBLE keeps the tip's space in the layout, so the fields do not shift when an error
        // appears.
        mTipTv.setVisibility(View.INVISIBLE);

        mInputOriginalPasswordEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides an error that is showing.
                mTipTv.setVisibility(View.INVISIBLE);

                int inputOriginalLength = s.length();
                int inputNewLength = mInputNewPasswordEt.getText().length();
                int inputNewAgainLength = mInputNewPasswordAgainEt.getText().length();

                // Enabling compares lengths only: new "abc" and repeat "abd" (3 and 3) with a
                // non-empty original enable confirm, and the content mismatch is caught on click.
                if (inputNewLength == inputNewAgainLength && inputNewLength > 0 && inputOriginalLength > 0) {
                    mConfirmTextButton.setEnabled(true);
                } else {
                    mConfirmTextButton.setEnabled(false);
                }
                // Selected tracks whether the field holds text.
                if (inputOriginalLength > 0) {
                    mInputOriginalPasswordEt.setSelected(true);
                    mInputOriginalPasswordEt.setHint(R.string.input_original_password);
                } else {
                    mInputOriginalPasswordEt.setSelected(false);
                }
            }
        });

        // The tip field only hides the error and never touches the confirm button, so an empty tip
        // is caught on click instead.
        mInputPasswordTipEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mTipTv.setVisibility(View.INVISIBLE);
            }
        });

        mInputNewPasswordEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mTipTv.setVisibility(View.INVISIBLE);

                int inputNewLength = s.length();
                int inputOriginalLength = mInputOriginalPasswordEt.getText().length();
                int inputNewAgainLength = mInputNewPasswordAgainEt.getText().length();

                // Same enabling rule as the other two password watchers, using this field's new
                // length.
                if (inputNewLength == inputNewAgainLength && inputNewLength > 0 && inputOriginalLength > 0) {
                    mConfirmTextButton.setEnabled(true);
                } else {
                    mConfirmTextButton.setEnabled(false);
                }
                if (inputNewLength > 0) {
                    mInputNewPasswordEt.setSelected(true);
                    mInputNewPasswordEt.setHint(R.string.input_new_password);
                } else {
                    mInputNewPasswordEt.setSelected(false);
                }
            }
        });
        mInputNewPasswordAgainEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mTipTv.setVisibility(View.INVISIBLE);

                int inputNewAgainLength = s.length();
                int inputOriginalLength = mInputOriginalPasswordEt.getText().length();
                int inputNewLength = mInputNewPasswordEt.getText().length();

                if (inputNewAgainLength == inputNewLength
                        && inputNewAgainLength > 0
                        && inputOriginalLength > 0) {
                    mConfirmTextButton.setEnabled(true);
                } else {
                    mConfirmTextButton.setEnabled(false);
                }
                if (inputNewAgainLength > 0) {
                    mInputNewPasswordAgainEt.setSelected(true);
                    mInputNewPasswordAgainEt.setHint(R.string.input_new_password_again);
                } else {
                    mInputNewPasswordAgainEt.setSelected(false);
                }
            }
        });

        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap neither dismisses nor notifies.
                if (mCallback != null) {
                    dismiss();
                    mCallback.onCancel();
                }
            }
        });
        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oringinalPassword = mInputOriginalPasswordEt.getText().toString();
                String newPassword = mInputNewPasswordEt.getText().toString();
                String newPasswordAgain = mInputNewPasswordAgainEt.getText().toString();
                // Both passwords pass through DialogVerifyAdminPassword.Md5EncryptPassword; only
                // these results reach the callback, never the raw text.
                String oringinalPasswordMD5 = DialogVerifyAdminPassword.Md5EncryptPassword(oringinalPassword);
                String newPasswordMD5 = DialogVerifyAdminPassword.Md5EncryptPassword(newPassword);
                String passwordTip = mInputPasswordTipEt.getText().toString();

                // Differing text clears the repeat field, disables confirm and refocuses that
                // field. The tip is set visible last because clearing the field fires its watcher,
                // which hides the tip.
                if (!newPassword.equals(newPasswordAgain)) {
                    mInputNewPasswordAgainEt.setText(null);
                    mInputNewPasswordAgainEt.setSelected(false);
                    mConfirmTextButton.setEnabled(false);
                    mInputNewPasswordAgainEt.requestFocus();
                    mTipTv.setText(mDifferentPasswordErrorStr);
                    mTipTv.setVisibility(View.VISIBLE);
                } else if(passwordTip.isEmpty()){
                    mTipTv.setText(R.string.password_tip_hint);
                    mTipTv.setVisibility(View.VISIBLE);
                } else {
                    // No dismiss here; the dialog waits for setModifyPasswordResult.
                    if (mCallback != null) {
                        mCallback.onConfirm(oringinalPasswordMD5, newPasswordMD5, passwordTip);
                    }
                }
            }
        });
    }

    /**
     * SUCCESS (0) dismisses; any other value, such as FAILURE (1), keeps the dialog open for
     * another try.
     */
    public void setModifyPasswordResult(int result) {
        if (result == DialogModifyAdminPassword.SUCCESS) {
            dismiss();
        } else {
            // Clearing fires the original field's watcher, which hides the tip and disables
            // confirm, so the tip is made visible only after the clear.
            mInputOriginalPasswordEt.setText(null);
            mInputOriginalPasswordEt.setSelected(false);
            mConfirmTextButton.setEnabled(false);
            mInputOriginalPasswordEt.requestFocus();
            mTipTv.setText(mIncorrectPasswordErrorStr);
            mTipTv.setVisibility(View.VISIBLE);
        }
    }
}
