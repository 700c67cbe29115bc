/*
 * A themed dialog that asks for a camera's account and password. Both fields are trimmed, and
 * confirm is enabled only while both are non-empty. Pressing confirm disables the button and sets
 * a lock, so editing cannot re-enable it until the caller reports back through setResult. Each
 * time the dialog is shown, onStart clears the fields, the error text and the lock. setResult and
 * setMyTitle check views for null because those views exist only after onCreate.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class CameraAuthenticationDialog extends Dialog {
	private Context mContext;
	private DialogCallback mCallback;
	private EditText mEtAccount, mEtPassword;
	private TextView mTvTitle, mTvError, mTvBtnCancel, mTvBtnConfirm;
	private String mCameraName;
	/**
	 * True from a confirm click until setResult or onStart clears it; while true, enableConfirmBtn
	 * leaves the button as it is.
	 */
	private boolean mbLockConfirmBtn;

	public interface DialogCallback {
		void onConfirm(String account, String password);
		void onCancel();
	}
	
	public CameraAuthenticationDialog(Context context) {
		this(context, R.style.dialog_ios_style);
	}

	public CameraAuthenticationDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mCameraName = null;
		mbLockConfirmBtn = false;
	}
	
	public void setDialogCallback(DialogCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initEvent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The lock is cleared before the fields, because setText(null) fires the text watchers,
		// which with empty fields disable confirm only when the lock is off.
		mbLockConfirmBtn = false;
		mTvError.setVisibility(View.INVISIBLE);
		mEtAccount.setText(null);
		mEtPassword.setText(null);
	}

	/**
	 * Re-enables confirm unconditionally, even if a field is empty. When show is true it displays
	 * the error from a string resource; otherwise it hides the error.
	 */
	public void setResult(int resId, boolean show) {
		mbLockConfirmBtn = false;
		if (mTvBtnConfirm != null) {
			mTvBtnConfirm.setEnabled(true);
		}

		if (mTvError != null) {
			if (show) {
				mTvError.setVisibility(View.VISIBLE);
				mTvError.setText(resId);
			} else {
				mTvError.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Same as the resource-id overload, but takes literal error text.
	 */
	public void setResult(String result, boolean show) {
		mbLockConfirmBtn = false;
		if (mTvBtnConfirm != null) {
			mTvBtnConfirm.setEnabled(true);
		}

		if (mTvError != null) {
			if (show) {
				mTvError.setVisibility(View.VISIBLE);
				mTvError.setText(result);
			} else {
				mTvError.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Has no effect if called before onCreate has created the title view.
	 */
	public void setMyTitle(String title) {
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	private void initView() {
		setContentView(R.layout.dialog_camera_authentication);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mEtAccount = (EditText) findViewById(R.id.etAccount);
		mEtPassword = (EditText) findViewById(R.id.etPassword);
		mTvError = (TextView) findViewById(R.id.tvError);
		mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
		mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
	}

	private void initEvent() {
		mTvBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the cancel callback runs.
				dismiss();

				if (mCallback != null) {
					mCallback.onCancel();
				}
			}
		});

		mTvBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leading and trailing spaces are removed, so "  bob " is sent as "bob".
				String account = mEtAccount.getText().toString().trim();
				String password = mEtPassword.getText().toString().trim();

				// With no callback registered, a click neither locks the button nor sends
				// anything.
				if (mCallback != null) {
					mbLockConfirmBtn = true;
					mTvBtnConfirm.setEnabled(false);
					mCallback.onConfirm(account, password);
				}
			}
		});

		mEtAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Both lengths are measured after trimming, so an account of only spaces counts as
				// 0 and confirm stays disabled.
				int pwdCount = mEtPassword.getText().toString().trim().length();
				int accCount = editable.toString().trim().length();

				if (accCount > 0) {
					mEtAccount.setSelected(true);
				} else {
					mEtAccount.setSelected(false);
				}

				enableConfirmBtn(accCount, pwdCount);

				// Any edit hides an error shown by an earlier setResult.
				mTvError.setVisibility(View.INVISIBLE);
			}
		});

		mEtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				int pwdCount = editable.toString().trim().length();
				int accCount = mEtAccount.getText().toString().trim().length();
				if (pwdCount > 0) {
					mEtPassword.setSelected(true);
				} else {
					mEtPassword.setSelected(false);
				}

				enableConfirmBtn(accCount, pwdCount);

				mTvError.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Confirm is enabled only when both counts are above 0. For example, (3, 0) disables it and
	 * (3, 5) enables it, unless the button is locked after a confirm.
	 */
	private void enableConfirmBtn(int accountCount, int passwordCount) {
		if (mbLockConfirmBtn) {
			return;
		}

		if (accountCount > 0 && passwordCount > 0) {
			mTvBtnConfirm.setEnabled(true);
		} else {
			mTvBtnConfirm.setEnabled(false);
		}
	}
}
