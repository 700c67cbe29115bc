/*
 * Shows a dialog for entering a student's name and UUID, and callers read the trimmed values back
 * through getName and getUUID. Confirm stays disabled until both fields hold non-blank text, and
 * cancel only dismisses. Callers may prefill with setMSG, then call show(title, listener), which
 * puts their listener on the confirm button. The dialog never dismisses itself on confirm, so that
 * listener decides when it closes.
 */
package belrenor.ux.zxyb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.TextWatcherAdapter;

/**
 * 授权学生界面。
 */
public class ZXYBStudentDialog extends Dialog{

	private TextView mTvCancel;
	private TextView mTvConfirm;
	private TextView mTvTitle;
	private EditText mEtName;
	private EditText mEtUuid;
	private View.OnClickListener mListener;
	private String msOldName;
	private String msOldUuid;

	public ZXYBStudentDialog(Context context) {
		super(context);
		initView();
	}

	public ZXYBStudentDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}
	
	public ZXYBStudentDialog(Context context, boolean bt,
			DialogInterface.OnCancelListener listener) {
		super(context, bt, listener);
		initView();
	}
	
	/**
	 * Every constructor runs this right after the superclass constructor, so the layout and view
	 * fields exist before any other method is called.
	 */
	private void initView() {
		setContentView(R.layout.dialog_zxyb_student);
		mTvCancel = (TextView) findViewById(R.id.textView_cancle);
		mTvConfirm = (TextView) findViewById(R.id.textView_confirm);
		mTvTitle = (TextView) findViewById(R.id.title_tv);
		mEtName = (EditText) findViewById(R.id.editText_name);
		mEtUuid = (EditText) findViewById(R.id.editText_id);
		
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Placeholder until show() installs the caller's listener
		mTvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// The two watchers mirror each other: each checks its own edited text plus the other
		// field's current text. Confirm is enabled only when both trimmed values are non-empty, so
		// typing only spaces in either field disables it.
		mEtUuid.addTextChangedListener(new TextWatcherAdapter(){
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().trim().length() > 0 && mEtName.getText().toString().trim().length() > 0) {
					mTvConfirm.setEnabled(true);
				}else{
					mTvConfirm.setEnabled(false);
				}
			}
		});
		
		mEtName.addTextChangedListener(new TextWatcherAdapter(){
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().trim().length() > 0 && mEtUuid.getText().toString().trim().length() > 0) {
					mTvConfirm.setEnabled(true);
				}else{
					mTvConfirm.setEnabled(false);
				}
			}
		});
		
		// Both fields start empty and no watcher has fired yet.
		mTvConfirm.setEnabled(false);
		
	}
	
	/**
	 * Setting the text fires both watchers, so a prefill with two non-blank values enables confirm
	 * at once.
	 */
	public void setMSG(String name, String uuid) {
		mEtName.setText(name);
		mEtUuid.setText(uuid);
		mEtName.requestFocus();
	}
	
	@Override
	public void setTitle(int resId) {
		mTvTitle.setText(resId);
	}
	
	public String getUUID() {
		return mEtUuid.getText().toString().trim();
	}
	
	public String getName () {
		return mEtName.getText().toString().trim();
	}
	
	public void show(String title, View.OnClickListener listener) {
		show();
		this.mListener = listener;
		// Written after show(), this title replaces any earlier setTitle(int) value.
		this.mTvTitle.setText(title);
		this.mTvConfirm.setOnClickListener(mListener);
	}
}
