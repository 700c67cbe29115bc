/*
 * Shows a dialog for a saved Wi-Fi network with three actions: cancel-save, cancel and confirm.
 * InitView binds the views in onCreate, and onStart places the name from setWifiName in the title.
 * setButtonStyle switches between a connected layout, with separate Cancel and Confirm, and a
 * not-connected layout where the cancel button carries the confirm label. Cancel-save and Confirm
 * dismiss the dialog, then notify the DialogCallback; Cancel only dismisses.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class DialogWifiSaved extends Dialog {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	//UI variable
	private TextView mWifiNameTv;
	private TextView mCancelSavedTextButton;
	private TextView mCancelTextButton;
	private TextView mConfirmTextButton;
	private View mDriver1;
	private View mDriver2;

	private String mWifiName;

	/**
	 * The cancel-save button calls onCancelSave and the confirm button calls onConfirm.
	 */
	public interface DialogCallback{
		public void onCancelSave();
		public void onConfirm();
		public void onCancel();
	}

	private DialogCallback mCallback;
	public void setDialogCallback(DialogCallback c){
		mCallback = c;
	}

	public DialogWifiSaved(Context context){
		this(context, 0);
	}

	public DialogWifiSaved(Context context, int theme) {
		super(context, theme);

		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public DialogWifiSaved(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InitView();
	}

	/**
	 * Sets the name on every start, even when it is null, in which case the title shows no text.
	 */
	protected void onStart() {
		super.onStart();

		mWifiNameTv.setText(mWifiName);
	}

	protected void onStop() {
		super.onStop();
	}

	public void setWifiName(String wifiName){
		mWifiName = wifiName;
	}

	/**
	 * Uses views bound in InitView, so call it only after the dialog has been created by a first
	 * show(); before that the fields are null. Connected: the cancel button uses the middle
	 * background, and Confirm with divider mDriver2 is shown. Not connected: the cancel button
	 * shows the confirm label with the right-edge background, and Confirm with its divider is
	 * removed; the click still only dismisses.
	 */
	public void setButtonStyle(boolean isConnected){
		if(isConnected){
			mCancelTextButton.setText(R.string.cancel);
			mCancelTextButton.setBackgroundResource(R.drawable.text_button_middle_bg);
			mConfirmTextButton.setVisibility(View.VISIBLE);
			mDriver2.setVisibility(View.VISIBLE);
		}
		else{
			mCancelTextButton.setText(R.string.confirm);
			mCancelTextButton.setBackgroundResource(R.drawable.text_button_right_bg);
			mConfirmTextButton.setVisibility(View.GONE);
			mDriver2.setVisibility(View.GONE);
		}
	}

	private void InitView(){
		setContentView(R.layout.dialog_wifi_saved);

		mWifiNameTv = (TextView) findViewById(R.id.textView_network_name);
		mCancelSavedTextButton = (TextView) findViewById(R.id.textView_cancle_save);
		mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
		mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
		mDriver1 = findViewById(R.id.driver1);
		mDriver2 = findViewById(R.id.driver2);

		mCancelSavedTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if(null!=mCallback){
					mCallback.onCancelSave();
				}
			}
		});

		// Only dismisses, with no callback, in both button styles.
		mCancelTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Dismisses first, then notifies if a callback is set.
		mConfirmTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

				if(null!=mCallback){
					mCallback.onConfirm();
				}
			}
		});
	}

}
