/*
 * A text-entry dialog that hands a trimmed name to DialogCallback when confirm is tapped. Views
 * are looked up in onCreate, so the chained setters that write to views only work once the dialog
 * has been shown through showView or otherwise created. onStart clears the field on every show, so
 * setOldName must be called after showing for its text to remain.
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

public class RenameDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView mTvBtCancel, mTvBtConfirm, mTvTitle;
	private EditText mInputNewNameEt;
	private DialogCallback mCallback;
	/**
	 * When true, which is the default, a confirm tap closes the dialog after the callback runs;
	 * setNoDismiss(false) keeps the dialog open after confirm.
	 */
	private boolean mbDismiss = true;
	private MyTextWatcher.DoSomething mDoSomething;

	/**
	 * Read once in initView. True hands the field, the confirm button and mDoSomething to
	 * MyTextWatcher; false simply enables confirm. Changing it after the dialog has been created
	 * does not alter that wiring.
	 */
	private boolean mbEmptyAutoDis = true;

	public RenameDialog(Context context) {
		this(context, 0, null);
	}
	
	public RenameDialog(Context context, int theme, DialogCallback callback) {
		super(context, theme);
		mCallback = callback;
	}
	public RenameDialog(Context context, int theme, DialogCallback callback, MyTextWatcher.DoSomething doSomething) {
		super(context, theme);
		mCallback = callback;
		mDoSomething = doSomething;
	}

	public void setNoDismiss(boolean isDissmiss){
		mbDismiss = isDissmiss;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every show and wipes any text left from earlier use, so text set before show()
		// is lost.
		mInputNewNameEt.setText(null);
	}
	
	private void initView() {
		setContentView(R.layout.dialog_rename);
		mTvTitle = (TextView)findViewById(R.id.title_tv);
		mInputNewNameEt = (EditText)findViewById(R.id.input_new_name_et);
		mTvBtCancel = (TextView)findViewById(R.id.textView_cancle);
		mTvBtConfirm = (TextView)findViewById(R.id.textView_confirm);
		if (mbEmptyAutoDis) {
			mInputNewNameEt.addTextChangedListener(new MyTextWatcher(mInputNewNameEt, mTvBtConfirm, mDoSomething));
		} else {
			mTvBtConfirm.setEnabled(true);
		}
		mInputNewNameEt.setHint("");
		mTvBtCancel.setOnClickListener(this);
		mTvBtConfirm.setOnClickListener(this);
	}

	public EditText getInputNewNameEt() {
		return mInputNewNameEt;
	}

	/**
	 * A length of zero or less leaves the existing filters in place. A positive length replaces
	 * all filters with one length cap; for example, 12 stops input at 12 characters.
	 */
	public RenameDialog setNameMaxLength(int maxLength) {
		if (maxLength > 0) {
			InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
			mInputNewNameEt.setFilters(filters);
		}
		return this;
	}
	
	public RenameDialog setCustomTitle(String str) {
		mTvTitle.setText(str);
		return this;
	}

	public RenameDialog setEditTextType(int inputType) {
		mInputNewNameEt.setInputType(inputType);
		return this;
	}

	public RenameDialog setHint(String hint) {
		mInputNewNameEt.setHint(hint);
		return this;
	}

	public RenameDialog setEmptyAutoDisable(boolean on) {
		mbEmptyAutoDis = on;
		return this;
	}

	public RenameDialog setOldName(String oldName){
		EditText et = (EditText)findViewById(R.id.input_new_name_et);
		et.setText(oldName);
		// Puts the cursor at the end of the restored name, so typing appends to it.
		et.setSelection(et.getText().length());
		return this;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_cancle:
			dismiss();
			break;

		case R.id.textView_confirm:

			// Leading and trailing spaces are dropped, so "  Lab 3 " reaches onConfirm as "Lab 3",
			// and an entry of only spaces arrives as an empty string. With no callback set, the
			// tap still dismisses the dialog when mbDismiss is true.
			String newName = mInputNewNameEt.getText().toString().trim();
			if (mCallback != null) {
				mCallback.onConfirm(newName);
			}
			if (mbDismiss) {
				dismiss();
			}
			break;
		}
	}
	
	public RenameDialog showView(){
		super.show();
		return this;
	}

	public interface DialogCallback {
		void onConfirm(String String);
	}
}
