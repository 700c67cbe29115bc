/*
 * Shows a dialog for the currently connected Wi-Fi network. On each start, the SSID given to
 * setWifiSsid is placed in the title. Confirm and Cancel each dismiss the dialog, then report to
 * the DialogCallback if one is set. Views are bound in onCreate through InitView, so setWifiSsid
 * must be called before show() for the SSID to appear on that showing.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class DialogWifiConnected extends Dialog {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	// UI variable
	private TextView mWifiNameTv;
	private LinearLayout mWifiInfoLinearLayout;
	private TextView mConfirmTextButton;
	private TextView mCancelTextButton;

	private String mWifiName;

	private String mWifiSsid;

	public interface DialogCallback {
		public void onConfirm();
		public void onCancel();
	}

	private DialogCallback mCallback;

	public void setDialogCallback(DialogCallback c) {
		mCallback = c;
	}

	public DialogWifiConnected(Context context) {
		this(context, 0);
	}

	/**
	 * Stores the context and builds the inflater that addRow needs; theme 0 lets Dialog use the
	 * context's default dialog theme.
	 */
	public DialogWifiConnected(Context context, int theme) {
		super(context, theme);

		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public DialogWifiConnected(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InitView();
	}

	/**
	 * A null SSID leaves the title text unchanged.
	 */
	protected void onStart() {
		super.onStart();
		if (null != mWifiSsid) {
			mWifiNameTv.setText(mWifiSsid);
		}
	}

	protected void onStop() {
		super.onStop();
	}

	public void setWifiSsid(String wifiSsid) {
		this.mWifiSsid = wifiSsid;
	}

	private void InitView() {
		setContentView(R.layout.dialog_wifi_connected);

		mWifiNameTv = (TextView) findViewById(R.id.textView_network_name);
		mWifiInfoLinearLayout = (LinearLayout) findViewById(R.id.wifi_info);
		mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
		mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);

		// The cancel button's label is replaced in code with the cancel_saved string.
		mCancelTextButton.setText(R.string.cancel_saved);

		// Dismisses first, then notifies if a callback is set.
		mCancelTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (null != mCallback) {
					mCallback.onCancel();
				}
			}
		});

		mConfirmTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (null != mCallback) {
					mCallback.onConfirm();
				}
			}
		});
	}

	/**
	 * Inflates one name/value row into parent: passing parent with attachToRoot false applies the
	 * parent's layout params, and addView then attaches the row. nameId is a string resource;
	 * value is shown as literal text.
	 */
	private void addRow(ViewGroup parent, int nameId, String value) {
		View row = mLayoutInflater.inflate(R.layout.dialog_wifi_info_row,
				parent, false);
		((TextView) row.findViewById(R.id.name)).setText(nameId);
		((TextView) row.findViewById(R.id.value)).setText(value);
		parent.addView(row);
	}

}
