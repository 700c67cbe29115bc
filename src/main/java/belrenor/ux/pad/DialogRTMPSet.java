/*
 * Shows a dialog for adding or editing an RTMP entry with a name, an address and, for one title
 * only, a source chosen from a spinner. A caller creates and shows the dialog, optionally calls
 * setRtmpInfo to load an existing entry, and calls setCustomTitle, which also decides whether the
 * source row is shown. The two text watchers keep the confirm button enabled only while both
 * trimmed fields are non-empty. On confirm the dialog closes and builds a new RtmpInfo that keeps
 * the original Uuid. It passes both the original and the new entry to DialogCallback.onConfirm.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.rtmp.RtmpDefines;
import belrenor.ux.TextWatcherAdapter;

public class DialogRTMPSet extends Dialog {
	private Context mContext;
	private TextView mTvTitle;
	private EditText mInputNameEt, mInputAddressEt;
	private Spinner mSpinnerSource;
	private LinearLayout mLlSource;
	/**
	 * Entry being edited, or null when adding; onStart, setRtmpInfo and the confirm handler all
	 * read it.
	 */
	private RtmpDefines.RtmpInfo mRtmpInfo;

	private TextView mCancelTextButton, mConfirmTextButton;
	private DialogCallback mCallback;

	public void setDialogCallback(DialogCallback callback) {
		mCallback = callback;
	}

	public DialogRTMPSet(Context context) {
		this(context, 0);
	}

	public DialogRTMPSet(Context context, int theme) {
		super(context, theme);
		mContext = context;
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
		// onStart runs on every show, so the fields are refilled from mRtmpInfo or cleared, and
		// edits left from an earlier showing are discarded.
		if (mRtmpInfo != null) {
			mInputNameEt.setText(mRtmpInfo.Name);
			mInputAddressEt.setText(mRtmpInfo.Address);
		} else {
			mInputNameEt.setText(null);
			mInputAddressEt.setText(null);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setContentView(R.layout.dialog_rtmp_set);

		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mInputNameEt = (EditText) findViewById(R.id.input_name_et);
		mInputAddressEt = (EditText) findViewById(R.id.input_address_et);
		mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
		mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
		mLlSource = findViewById(R.id.ll_source);
		mSpinnerSource = findViewById(R.id.spinner_source);

		// The option list is the string array with the setting_buyun3_tour entry removed when
		// Common.s_bSupportOnlineInspector is false; all other entries keep their order.
		String[] arrSource = getContext().getResources().getStringArray(R.array.select_source);
		final ArrayList<String> arrCurrentOptions = new ArrayList<String>();
		String buyunText = getContext().getString(R.string.setting_buyun3_tour);
		for (int i = 0; i < arrSource.length; i++) {
			if (arrSource[i].equals(buyunText) && !Common.s_bSupportOnlineInspector) {
				continue;
			} else {
				arrCurrentOptions.add(arrSource[i]);
			}
		}
		// The adapter is backed by arrCurrentOptions, so a spinner position indexes the same list
		// the confirm handler reads from.
		mSpinnerSource.setAdapter(buildSpinnerData(getContext(), arrCurrentOptions));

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
				// Dismissing first does not lose input: the EditText views and their text are
				// still readable below.
				dismiss();
				String name = mInputNameEt.getText().toString().trim();
				String address = mInputAddressEt.getText().toString().trim();

				if (mCallback != null) {
					// Reusing the original Uuid lets the receiver match an edit to its entry; a
					// new entry gets a null Uuid.
					String uuid = mRtmpInfo == null ? null : mRtmpInfo.Uuid;
					RtmpDefines.RtmpInfo newRtmpinfo = new RtmpDefines.RtmpInfo();
					newRtmpinfo.Uuid = uuid;
					newRtmpinfo.Address = address;
					newRtmpinfo.Name = name;
					// The source fields are set only while the source row is visible, which
					// setCustomTitle controls; otherwise they keep RtmpInfo's defaults.
					if (mLlSource.getVisibility() == View.VISIBLE && mSpinnerSource.getVisibility() == View.VISIBLE) {
						newRtmpinfo.RTMPushSourceType = 21;
						newRtmpinfo.RTMPushSourceID = getRtmpCameraUUID(arrCurrentOptions.get(mSpinnerSource.getSelectedItemPosition()));
					}
					mCallback.onConfirm(mRtmpInfo, newRtmpinfo);
				}
			}
		});
	}

	/**
	 * Maps a spinner label to its source ID by comparing with localized strings; an unmatched
	 * label yields "".
	 */
	private String getRtmpCameraUUID(String option) {
		String ret = "";
		if (option.equals(getContext().getString(R.string.inspection_rate_cast))) {
			ret = "10000";
		} else if (option.equals(getContext().getString(R.string.extend_screen_receive_record))) {
			ret = "0";
		} else if (option.equals(getContext().getString(R.string.setting_buyun3_tour))) {
			ret = "10010";
		}
		return ret;
	}

	/**
	 * Items use a custom layout whose text goes into the view with id tvText; the drop-down rows
	 * use a separate layout.
	 */
	private ArrayAdapter<String> buildSpinnerData(Context context, ArrayList<String> list) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.hdkt_custom_simple_spinner_item, R.id.tvText, list);
		adapter.setDropDownViewResource(R.layout.hdkt_custom_simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		mInputNameEt.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// Each watcher recomputes both trimmed lengths, so whichever field changes, the
				// button state reflects both.
				int inputAddressLength = mInputAddressEt.getText().toString().trim().length();
				int inputNameLength = s.toString().trim().length();
				if (inputNameLength > 0) {
					mInputNameEt.setSelected(true);
				} else {
					mInputNameEt.setSelected(false);
				}
				// 地址不为空的时候才能确定
				enableConfirmBtn(inputNameLength, inputAddressLength);
			}
		});

		mInputAddressEt.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				int inputAddressLength = s.toString().trim().length();
				int inputNameLength = mInputNameEt.getText().toString().trim().length();
				if (inputAddressLength > 0) {
					mInputAddressEt.setSelected(true);
				} else {
					mInputAddressEt.setSelected(false);
				}
				// 输入框有内容地址和输入框是否为空
				enableConfirmBtn(inputNameLength, inputAddressLength);
			}
		});
	}

	/**
	 * Must be called after the dialog is created, since the views are looked up in initView. A
	 * null argument clears the text fields but leaves the spinner on its previous selection.
	 */
	public void setRtmpInfo(RtmpDefines.RtmpInfo rtmpInfo) {
		mRtmpInfo = rtmpInfo;
		if (mRtmpInfo != null) {
			mInputNameEt.setText(mRtmpInfo.Name);
			mInputAddressEt.setText(mRtmpInfo.Address);
			mSpinnerSource.setSelection(getRtmpSourceIndex(rtmpInfo.RTMPushSourceID));
		} else {
			mInputNameEt.setText(null);
			mInputAddressEt.setText(null);
		}
	}

	/**
	 * Reverse of getRtmpCameraUUID by fixed position: "10000" gives 0, "0" gives 1, "10010" gives
	 * 2, and any other value, null included, gives 3.
	 */
	private int getRtmpSourceIndex(String source) {
		if ("10000".equals(source)) {
			return 0;
		} else if ("0".equals(source)) {
			return 1;
		} else if ("10010".equals(source)) {
			return 2;
		}
		return 3;
	}

	/**
	 * Both lengths are of trimmed text, so a name of only spaces counts as 0 and keeps the button
	 * disabled.
	 */
	private void enableConfirmBtn(int inputNameLength, int inputAddressLength) {
		if (inputNameLength > 0 && inputAddressLength > 0) {
			mConfirmTextButton.setEnabled(true);
		} else {
			mConfirmTextButton.setEnabled(false);
		}
	}

	/**
	 * Only a title equal to the setup_push_flow_server string shows the source row; any other
	 * title hides it and skips the source fields on confirm.
	 */
	public void setCustomTitle(String title) {
		if (getContext().getString(R.string.setup_push_flow_server).equals(title)) {
			mLlSource.setVisibility(View.VISIBLE);
		} else {
			mLlSource.setVisibility(View.GONE);
		}
		mTvTitle.setText(title);
	}

	/**
	 * Called from the button handlers after the dialog has dismissed itself.
	 */
	public static interface DialogCallback {
		/**
		 * 修改: original为原RTMP; 新增: original为null
		 * 
		 * @param original
		 * @param newRtmpinfo
		 */
		public void onConfirm(RtmpDefines.RtmpInfo original, RtmpDefines.RtmpInfo newRtmpinfo);

		public void onCancel();
	}
}
