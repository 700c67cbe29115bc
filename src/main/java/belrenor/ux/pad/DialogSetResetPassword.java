/*
 * Asks for a new reset password twice and passes the plain password to a callback once both
 * entries match and meet a strength rule. As in the admin dialog, the watchers enable confirm only
 * for equal, non-zero lengths, and the click handler does the real checks, showing failures in an
 * inline tip. The cancel button is relabeled and recolored but still dismisses and reports
 * onCancel. Confirm does not close the dialog; the caller closes it by passing SUCCESS to
 * setAdminPasswordResult.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.ux.TextWatcherAdapter;

/**********************************************************************
 * 设置复位密码:输入密码的对话框
 * 
 */
public class DialogSetResetPassword extends Dialog {
	/**
	 * Result codes compared against in setAdminPasswordResult.
	 */
	public static int SUCCESS = 0;
	public static int FAILURE = 1;
	private Context mContext;
	private EditText mInputPasswordEt, mInputPasswordAgainEt;
	private TextView mTipTv;
	private String mNoInputPasswordTipMsg, mDifferentPasswordErrorStr;
	
	private TextView mCancelTextButton, mConfirmTextButton;
	private DialogCallback mCallback;
	private int mHintSizeDp;
	
	//用来设置按钮的回调
	public void setDialogCallback(DialogCallback callback) {
		mCallback = callback;
	}

	public DialogSetResetPassword(Context context) {
		this(context, 0);
	}
	
	public DialogSetResetPassword(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mHintSizeDp = 20;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	@Override
	protected void onStart() {
		// Clears both fields, their selected state and hints on every show, and disables confirm
		// until new input arrives.
		super.onStart();
		LogUtils.v("ccc onStart");
		mInputPasswordEt.setText(null);
		mInputPasswordAgainEt.setText(null);
		mInputPasswordEt.setSelected(false);
		mInputPasswordAgainEt.setSelected(false);
		mInputPasswordEt.setHint(R.string.input_password);
		mInputPasswordAgainEt.setHint(R.string.input_password_again);
		mInputPasswordEt.requestFocus();
		mConfirmTextButton.setEnabled(false);
	}
	
	/*********************************************************************************
	 * 功能：初始化界面控件
	 * @param 无
	 * @return 无
	 * ******************************************************************************/
	private void initView() {
		setContentView(R.layout.dialog_set_reset_password);

		mNoInputPasswordTipMsg = mContext.getResources().getString(R.string.password_tip_hint);
		mDifferentPasswordErrorStr = mContext.getResources().getString(R.string.different_password);
		mInputPasswordEt = (EditText) findViewById(R.id.input_password_et);
		mInputPasswordAgainEt = (EditText) findViewById(R.id.input_password_again_et);
		mTipTv = (TextView) findViewById(R.id.textView_tip);
		mTipTv.setVisibility(View.INVISIBLE);
		mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
		mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
		// Only the label and color change; the click still dismisses and calls onCancel.
		mCancelTextButton.setText(R.string.jump);
		mCancelTextButton.setTextColor(getContext().getResources().getColor(R.color.red));
		
		//输入密码
		mInputPasswordEt.addTextChangedListener(new TextWatcherAdapter() {
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit hides the error tip; equal lengths enable confirm, and content equality
				// is checked on click.
				mTipTv.setVisibility(View.INVISIBLE);
				int inputAgainLength = mInputPasswordAgainEt.getText().length();
				int inputPasswordLength = s.length();
				//两输入框均有值且长度相等时才能确定
				if (inputPasswordLength == inputAgainLength && inputPasswordLength > 0) {
					mConfirmTextButton.setEnabled(true);
				} else {
					mConfirmTextButton.setEnabled(false);
				}
				
				if (inputPasswordLength > 0) {
					mInputPasswordEt.setSelected(true);
					mInputPasswordEt.setHint(R.string.input_password);
				} else {
					mInputPasswordEt.setSelected(false);
				}
			}
		});
		//再输入一次密码
		mInputPasswordAgainEt.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				mTipTv.setVisibility(View.INVISIBLE);
				// Mirrors the first watcher so either field's change re-evaluates both lengths.
				int inputPasswordLength = mInputPasswordEt.getText().length();
				int inputAgainLength = s.length();
				//两输入框均有值且长度相等时才能确定
				if (inputAgainLength == inputPasswordLength && inputAgainLength > 0) {
					mConfirmTextButton.setEnabled(true);
				} else {
					mConfirmTextButton.setEnabled(false);
				}
				if (inputAgainLength > 0) {
					mInputPasswordAgainEt.setSelected(true);
					mInputPasswordAgainEt.setHint(R.string.input_password_again);
				} else {
					mInputPasswordAgainEt.setSelected(false);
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
			public void onClick(View v) {//点击确定按钮
				String password = mInputPasswordEt.getText().toString();
				String passwordAgain = mInputPasswordAgainEt.getText().toString();
				// Equality is checked first; a strength failure is reported only for matching
				// entries.
				if(password.equals(passwordAgain)){
					//至少8位，仅字母和数字，且同时含字母和数字
					if (password.length() >= 8 && password.matches("^[a-z0-9A-Z]+$") && password.matches(".*[a-zA-z].*") && password.matches(".*[0-9].*")) {
						LogUtils.v("ccc 正确");
						if (mCallback != null) {
							//回调传过去新密码
							mCallback.onConfirm(password);
						}
					} else {//不满足条件
						// Both fields are kept, so the user can edit them rather than retype.
						mTipTv.setText(R.string.modify_reset_password_tip);
						mTipTv.setVisibility(View.VISIBLE);
					}
				}else{
					//清空第二次密码输入框
					mInputPasswordAgainEt.setText(null);
					// Set after clearing the field because clearing fires the watcher, which would
					// hide a tip shown earlier.
					mTipTv.setText(R.string.different_password_hint);
					mTipTv.setVisibility(View.VISIBLE);
					mConfirmTextButton.setEnabled(false);
					mInputPasswordAgainEt.requestFocus();
				}
			}
		});
	}
	
	/**
	 * 根据设置密码的返回值
	 */
	public void setAdminPasswordResult(int result){
		// Only SUCCESS dismisses; any other value keeps the dialog open with the entered
		// passwords.
		if(result == SUCCESS){//设置成功
			dismiss();
		}
	}

	//暴露给用户使用的监听者
	public static interface DialogCallback {

		/**
		 * 
		 * @param newPassword 新密码
		 */
		public void onConfirm(String newPassword);

		public void onCancel();
	}
}
