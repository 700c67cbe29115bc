/*
 * Asks for a new admin password twice plus a required hint, and hands the hashed password and the
 * hint to a callback. Confirm is enabled only while both password fields are non-empty and equal
 * in length. The actual equality and the non-empty hint are checked when confirm is pressed, and
 * failures are shown in an inline tip. The dialog does not close on confirm; the caller reports
 * back through setAdminPasswordResult, and only SUCCESS dismisses it. Every onStart clears all
 * fields and resets hints, focus and the button.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.ux.TextWatcherAdapter;

/**********************************************************************
 * 设置管理员密码:输入密码的对话框
 * 
 */
public class DialogSetAdminPassword extends Dialog {
	/**
	 * Result codes compared against in setAdminPasswordResult.
	 */
	public static int SUCCESS = 0;
	public static int FAILURE = 1;
	private Context mContext;
	private EditText mInputPasswordEt, mInputPasswordAgainEt, mInputPasswordTipEt;
	private TextView mTipTv;
	private String mNoInputPasswordTipMsg, mDifferentPasswordErrorStr;
	
	private TextView mCancelTextButton, mConfirmTextButton;
	private DialogCallback mCallback;
	private int mHintSizeDp;
	public void setDialogCallback(DialogCallback callback) {
		mCallback = callback;
	}

	public DialogSetAdminPassword(Context context) {
		this(context, 0);
	}
	
	public DialogSetAdminPassword(Context context, int theme) {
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
		// Resets all three fields, their selected state and hints on every show, and disables
		// confirm, so a reopened dialog starts empty.
		super.onStart();
		LogUtils.v("ccc onStart");
		mInputPasswordEt.setText(null);
		mInputPasswordAgainEt.setText(null);
		mInputPasswordTipEt.setText(null);
		mInputPasswordEt.setSelected(false);
		mInputPasswordAgainEt.setSelected(false);
		mInputPasswordTipEt.setSelected(false);
		mInputPasswordEt.setHint(R.string.input_password);
		mInputPasswordAgainEt.setHint(R.string.input_password_again);
		mInputPasswordEt.requestFocus();
		mConfirmTextButton.setEnabled(false);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Wraps the string resource in an AbsoluteSizeSpan covering all of it; the true flag makes
	 * size count in dp, so 20 means 20dp.
	 */
	private void setHintSize( int id , EditText editText, int size) 
	{  
        Resources res = mContext.getResources();
        String text = res.getString(id); 
        SpannableString ss = new SpannableString(text); 
        //设置大小
        AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(size,true);  
        ss.setSpan(aSpan, 0, ss.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
        SpannedString spannedString = new SpannedString(ss);   
        editText.setHint(spannedString);
     }
	
	/**
	 * Same as the resource version but takes the literal hint text.
	 */
	private void setHintSize( String text , EditText editText, int size) 
	{  
        SpannableString ss = new SpannableString(text); 
        //设置大小
        AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(size,true); 
        ss.setSpan(aSpan, 0, ss.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
        SpannedString spannedString = new SpannedString(ss);   
        editText.setHint(spannedString);
	}
	
	/*********************************************************************************
	 * 功能：初始化界面控件
	 * @param 无
	 * @return 无
	 * ******************************************************************************/
	private void initView() {
		setContentView(R.layout.dialog_set_admin_password);

		mNoInputPasswordTipMsg = mContext.getResources().getString(R.string.password_tip_hint);
		mDifferentPasswordErrorStr = mContext.getResources().getString(R.string.different_password);
		mInputPasswordTipEt = (EditText) findViewById(R.id.input_password_tip_et);
		mInputPasswordEt = (EditText) findViewById(R.id.input_password_et);
		mInputPasswordAgainEt = (EditText) findViewById(R.id.input_password_again_et);
		mTipTv = (TextView) findViewById(R.id.textView_tip);
		mTipTv.setVisibility(View.INVISIBLE);
		mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
		mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
		
		
		//输入密码项
		mInputPasswordEt.addTextChangedListener(new TextWatcherAdapter() {
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit hides a previously shown error tip.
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
					// Restores the normal hint, so a hint changed elsewhere does not persist once
					// text is typed.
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
		mInputPasswordTipEt.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				mTipTv.setVisibility(View.INVISIBLE);
				if (s.length() > 0) {
					mInputPasswordTipEt.setSelected(true);
				} else {
					mInputPasswordTipEt.setSelected(false);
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
				String newPassword = mInputPasswordEt.getText().toString();
				//对新密码的MD5加密
				String Md5Password = DialogVerifyAdminPassword.Md5EncryptPassword(newPassword);
				String tip = mInputPasswordTipEt.getText().toString();
				String passwordAgain = mInputPasswordAgainEt.getText().toString();
				
				// An empty hint stops the confirm: the message is shown, and the fields and dialog
				// stay as they are.
				if (tip.isEmpty()) {
					mTipTv.setText(mNoInputPasswordTipMsg);
					mTipTv.setVisibility(View.VISIBLE);
					return;
				}
				// The original password is passed as "", and the dialog stays open until
				// setAdminPasswordResult is called.
				if(newPassword.equals(passwordAgain)){
					if (mCallback != null) {
						mCallback.onConfirm("",Md5Password,tip);
					}
				}else{
					//清空第二次密码输入框
					mInputPasswordAgainEt.setText(null);
					// The tip is set after clearing the field because clearing fires the watcher,
					// which hides the tip; reversing the order would hide the message at once.
					mTipTv.setText(mDifferentPasswordErrorStr);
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
		// Any value other than SUCCESS, including FAILURE, leaves the dialog open with the user's
		// entries intact.
		if(result == SUCCESS){//设置成功
			dismiss();
		}
	}

	/**
	 * onConfirm receives the hashed new password and the hint; onCancel follows the dialog's own
	 * dismiss.
	 */
	public static interface DialogCallback {

		/**
		 * 
		 * @param origInputPassword
		 * @param newPassword 新密码
		 * @param tip	密码提示信息
		 */
		public void onConfirm(String origInputPassword,String newPassword, String tip);

		public void onCancel();
	}
}
