/*
 * Pad settings screen with two lists, HDMI output resolutions and power-save timeouts. Once the
 * network service connects, the fragment subscribes by method name to the display module's get and
 * set responses. Each resume asks for the current display options. slotDisplayGetResponse rebuilds
 * parallel value and label lists and the selected rows, then refreshes the adapters on the UI
 * thread. A row click sends a set request carrying the value at that position. The set response
 * shows a success or failure toast and requests the options again.
 */
package belrenor.ux.fragment.pad;

import android.app.Service;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.model.display.DisplayDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.module.OptionModuleDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.setting.PopAdapterForPad;

public class SettingDisplayFragmentForPad extends BaseFragment {

	public void setupViewGroup() {
		mView = (ViewGroup) mFlater.inflate(
				R.layout.setting_display_hdmi_and_power, mContainer, false);

		mLvHDMI = (ListView) mView.findViewById(R.id.listView_hdmi);
		mLvPower = (ListView) mView.findViewById(R.id.listView_power);
	}

	public void setupUiHandlers() {
		// The adapters get the label lists and the selected indices as they stand at setup. Later
		// selections reach them through setSelected after each get response.
		mHDMIAdapter = new PopAdapterForPad(mHDMIStrList, mActivity,
				mnResolutionSelected);
		mLvHDMI.setAdapter(mHDMIAdapter);
		mPowerAdapter = new PopAdapterForPad(mPowerStrList, mActivity,
				mnPowerSelected);
		mLvPower.setAdapter(mPowerAdapter);

	}

	public void setupUiEvents() {
		mLvHDMI.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks that arrive while mFractionTranslateLayout is sliding are only logged, so
				// a swipe does not change a setting.
				if (null != mFractionTranslateLayout
						&& mFractionTranslateLayout.isSliding()) {
					Log.d("sliding", " sliding   triggered  onClick");
				} else {
					sendDispalyHDMISetting(position);
				}

			}
		});
		mLvPower.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != mFractionTranslateLayout
						&& mFractionTranslateLayout.isSliding()) {
					Log.d("sliding", " sliding   triggered  onClick");
				} else {
					sendDispalyPowerSetting(position);
				}

			}

		});

	}

	/**
	 * index is the clicked row, which is valid in mPowerValueList because each label row is built
	 * from the value at the same position. Only the power-save flag is set, so the resolution
	 * stays as it is.
	 */
	private void sendDispalyPowerSetting(int index) {
		Log.v("ccc", "sendDispalySetting:" + index);
		DisplayDefines.tagOptionDisplaySet optionDisplaySet = new DisplayDefines.tagOptionDisplaySet();
		optionDisplaySet.SetPowerSaveSelect = OptionModuleDefines.VALUE_YES;
		optionDisplaySet.PowerSaveSelect = mPowerValueList.get(index);
		if (mRefService != null) {
			EBoxSdkHelper.get().getDisplayModule()
					.sendRequestSetDisplay(optionDisplaySet);
		}
	}

	/**
	 * Same pattern as the power request, but only the resolution flag and the resolution item are
	 * sent.
	 */
	private void sendDispalyHDMISetting(int index) {
		DisplayDefines.tagOptionDisplaySet optionDisplaySet = new DisplayDefines.tagOptionDisplaySet();
		optionDisplaySet.SetResolutionSelect = OptionModuleDefines.VALUE_YES;
		optionDisplaySet.ResolutionSelect = mHDMIValueList.get(index);

		if (mRefService != null) {
			EBoxSdkHelper.get().getDisplayModule()
					.sendRequestSetDisplay(optionDisplaySet);
		}
	}

	public void setupStrings() {

	}

	public void restoreUi() {

	}

	private ListView mLvHDMI, mLvPower;
	private NetworkService mRefService;
	/**
	 * Each label list is rebuilt together with its value list, so position i in one always
	 * describes position i in the other.
	 */
	private ArrayList<String> mHDMIStrList = new ArrayList<>();
	private ArrayList<DisplayDefines.tagResolutionItem> mHDMIValueList = new ArrayList<>();
	private ArrayList<String> mPowerStrList = new ArrayList<>();
	private ArrayList<Integer> mPowerValueList = new ArrayList<>();
	private PopAdapterForPad mHDMIAdapter, mPowerAdapter; 
	private int mnPowerSelected, mnResolutionSelected;
	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
		// The receivers are bound by method name, so slotDisplayGetResponse and
		// slotDisplaySetResponse must keep their names and stay public.
		EBoxSdkHelper.get().getDisplayModule().getDisplayGetResponse()
				.connect(this, "slotDisplayGetResponse");
		EBoxSdkHelper.get().getDisplayModule().getDisplaySetResponse()
				.connect(this, "slotDisplaySetResponse");

	}

	@Override
	public void onServiceDisconnecting() {
		EBoxSdkHelper.get().getDisplayModule().getDisplayGetResponse()
				.disconnectReceiver(this);
		EBoxSdkHelper.get().getDisplayModule().getDisplaySetResponse()
				.disconnectReceiver(this);
	}

	public void onDestroy() {
		// Both response receivers are detached before the fragment is torn down.
		onServiceDisconnecting();
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		// The request is skipped until the service has connected, so the first fill may come only
		// from a later resume.
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public void loadData() {
		if (mRefService != null) {
			EBoxSdkHelper.get().getDisplayModule()
					.sendRequestGetDisplay();
		}
	}

	public void slotDisplayGetResponse(DisplayDefines.tagOptionDisplayGetResponse res) {
		Log.v("ccc", "获取到显示资源 Power:" + res.PowerSaveList + ", HDMI:"
				+ res.ResolutionList + ", powerSelect:" + res.PowerSaveSelect
				+ ", hdmiSelect:" + res.ResolutionSelect);
		if (res.GetResponsePowerSaveList == OptionModuleDefines.VALUE_YES) {
			mPowerValueList.clear();
			mPowerValueList.addAll(res.PowerSaveList);
			mPowerStrList.clear();
			for (int i = 0; i < mPowerValueList.size(); i++) {
				// A value of 0 becomes the "not used" label. Any other value is divided by 60 with
				// integer division, so 300 shows as 5 and 90 as 1.
				if (0 == mPowerValueList.get(i)) {
					mPowerStrList.add(getString(R.string.not_use));
				} else {
					mPowerStrList.add(getResources().getString(
							R.string.x_minutes,
							Integer.valueOf(mPowerValueList.get(i) / 60)));
				}
			}
			Log.v("ccc", "生成PowerStrList:" + mPowerStrList);
		}

		if (res.GetResponseResolutionList == OptionModuleDefines.VALUE_YES) {
			mHDMIValueList.clear();
			mHDMIValueList.addAll(res.ResolutionList);
			mHDMIStrList.clear();
			for (int i = 0; i < mHDMIValueList.size(); i++) {
				DisplayDefines.tagResolutionItem item = mHDMIValueList.get(i);
				// A 0x0 item becomes the automatic-best entry. Others are formatted like "1920 x
				// 1080 60Hz", with the refresh rate rounded so that 59.94 becomes 60.
				if (item.Height == item.Width && item.Width == 0) {
					mHDMIStrList.add(getString(R.string.select_best_px_auto));
				} else {
					mHDMIStrList.add(String.format("%d x %d %dHz", item.Width,
							item.Height, Math.round(item.RefreshRate)));
				}
			}
			Log.v("ccc", "生成mHDMIStrList:" + mHDMIStrList);
		}

		if (res.GetResponsePowerSaveSelect == OptionModuleDefines.VALUE_YES) {
			if (res.PowerSaveList != null) {
				// The selection is looked up in the response's own list and the first match wins.
				// If nothing matches, the previous mnPowerSelected is kept and the power adapter
				// is not notified.
				for (int i = 0, count = res.PowerSaveList.size(); i < count; i++) {
					if (res.PowerSaveSelect == res.PowerSaveList.get(i)) {
						mnPowerSelected = i;
						Log.v("ccc", "刷新mPowerAdapter:" + i);
						
						// Adapter changes go through runOnUiThread so they run on the UI thread
						// whichever thread delivers the response.
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mPowerAdapter.setSelected(mnPowerSelected);
								mPowerAdapter.notifyDataSetChanged();
							}
						});
						break;
					}
				}
			}
		}
		boolean bNotify = false;
		if (res.GetResponseResolutionSelect == OptionModuleDefines.VALUE_YES) {
			if (res.ResolutionList != null) {
				for (int i = 0, count = res.ResolutionList.size(); i < count; i++) {
					// Only width and height are compared, so among entries that differ only in
					// refresh rate, the first one listed is selected.
					if (res.ResolutionSelect.Width == res.ResolutionList.get(i).Width
							&& res.ResolutionSelect.Height == res.ResolutionList
									.get(i).Height) {
						mnResolutionSelected = i;
						Log.v("ccc", "刷新mHDMIAdapter:" + i);
						
						bNotify = true;
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mHDMIAdapter.setSelected(mnResolutionSelected);
								mHDMIAdapter.notifyDataSetChanged();
							}
						});
						break;
					}
				}
			}
		}
		// Even without a resolution match, the HDMI adapter is notified so a rebuilt label list
		// still gets redrawn.
		if (!bNotify) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mHDMIAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	public void slotDisplaySetResponse(final DisplayDefines.tagOptionDisplaySetResponse res) {

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The set counts as a success if either flag is confirmed. A fresh get request
				// follows either way so the highlighted rows reflect the device's actual state.
				if (res.SetResponsePowerSaveSelect == OptionModuleDefines.VALUE_YES
						|| res.SetResponseResolutionSelect == OptionModuleDefines.VALUE_YES) {
					mRefService.showToast(R.string.set_success);
				} else {
					mRefService.showToast(R.string.set_fail);
				}
				if (mRefService != null) {
					EBoxSdkHelper.get().getDisplayModule()
							.sendRequestGetDisplay();
				}
			}
		});
	}
}
