/*
 * Edits a Wi-Fi access-point configuration on an editable APUIConfig and sends it to the device
 * when confirmed. The band, work-mode, channel and bandwidth choices come from the support
 * configuration: refreshData rebuilds the option lists for the current band, and the bandwidth
 * list is narrowed first by work mode and then by channel. Each row opens a SettingListFragment
 * under one shared tag; that screen is reused, and this fragment is hidden while it is shown.
 * Confirm validates the password rule and sends a network-set request. The caller's onExit
 * callback fires on cancel, or when slotNetworkSetResponse reports an AP result.
 */
package belrenor.ux.fragment.ap;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.pad.SettingListFragment;

/**
 * Works as one screen within the settings content area. Views are found in setupViewGroup, and
 * setupUiEvents dereferences them, so it depends on setupViewGroup having run first.
 */
public class NetworkAPConfigFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Log tag for the fragment-transaction diagnostics in destorySecondFragment and
	 * slotNetworkSetResponse.
	 */
	private final static String TAG = NetworkAPConfigFragment.class.getSimpleName() + "-zj";
	private LinearLayout mLlBand;
	private LinearLayout mLlBandWidth;
	private LinearLayout mLlWorkMode;
	private LinearLayout mLlChannel;
	private LinearLayout mLlNetName;
	private LinearLayout mLlEncType;
	private LinearLayout mLlPassword;
	private LinearLayout mLlNetVisibility;

	private RelativeLayout mRlBand;
	private RelativeLayout mRlBandWidth;
	private RelativeLayout mRlWorkMode;
	private RelativeLayout mRlChannel;
	private RelativeLayout mRlNetName;
	private RelativeLayout mRlEncType;
	private RelativeLayout mRlNetVisibility;

	private TextView mTvBand;
	private TextView mTvBandWidth;
	private TextView mTvWorkModeDivision;
	private TextView mTvWorkMode;
	private TextView mTvChannel;
	private TextView mTvNetName;
	private TextView mTvEncType;
	private TextView mTvPasswordDivision;
	private TextView mTvNetVisibility;
	private TextView mTvNetVisibilityDivision;

	private TextView mTvBtnCancel;
	private TextView mTvBtnConfirm;
	public Dialog mDialog;
	private ViewGroup mContainer;

	/**
	 * Band names in the order of mAPSupportConfig.BandSupport, so an index picked from this list
	 * also indexes BandSupport.
	 */
	private ArrayList<String> mBandList;
	/**
	 * Work modes of the current band, shortened to "N" or "AC". Modes other than 11N and 11AC are
	 * dropped.
	 */
	private ArrayList<String> mWorkModeList;
	/**
	 * Bandwidth labels such as "40MHz", derived from mBandWidthBaseList and deduplicated. This is
	 * the list offered in the bandwidth picker.
	 */
	private ArrayList<String> mBandWidthList;
	/**
	 * Raw Htmode entries that are left after the work-mode filter and then the channel filter.
	 * Each update starts from a fresh copy of SupportHtmode.
	 */
	private ArrayList<String> mBandWidthBaseList;
	/**
	 * Channels of the current band. "auto" is replaced by the localized auto string, so the same
	 * display string is what mAPUIConfig.Channel holds.
	 */
	private ArrayList<String> mChannelList;

	/**
	 * Set in onServiceConnected. Confirm does nothing while this is null.
	 */
	private NetworkService mRefService;
	private NetworkDefines.tagAPSupportConfig mAPSupportConfig;
	/**
	 * Default settings of the currently selected band. They are reapplied when the band or work
	 * mode changes.
	 */
	private NetworkDefines.tagBandDefaultConfig mBandDefultConfig;
	/**
	 * Working copy edited by every picker and dialog. It is sent on confirm.
	 */
	private APUIConfig mAPUIConfig;

	/**
	 * List screen used by the *Dialog pickers. closeSelectFrament clears it after removing it.
	 */
	private SettingListFragment mSelectFragment;
	private ConfigCallback mConfigCallback;

	/**
	 * Builds a new APUIConfig from the passed one, so edits go to this fragment's own instance.
	 * The support config is stored as given, and refreshData later reads it without a null check.
	 */
	public NetworkAPConfigFragment(APUIConfig ggwapConfig, NetworkDefines.tagAPSupportConfig support, ConfigCallback configCallback) {
		mAPUIConfig = new APUIConfig(ggwapConfig);
		mConfigCallback = configCallback;
		mAPSupportConfig = support;
	}

	/**
	 * Replaces the working config and rebuilds the option lists. refreshUI skips view updates when
	 * the view has not been inflated yet.
	 */
	public void setAPUIConfig(APUIConfig config) {
		mAPUIConfig = new APUIConfig(config);
		refreshData();
		refreshUI();
	}

	/**
	 * Same refresh sequence as setAPUIConfig, used when the device reports new capabilities.
	 */
	public void setAPSupportConfig(NetworkDefines.tagAPSupportConfig config) {
		mAPSupportConfig = config;
		refreshData();
		refreshUI();
	}

	/**
	 * Confirm needs this NetworkService reference for its toast and its guard.
	 */
	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
	}

	@Override
	public void onServiceDisconnecting() {

	}

	@Override
	public void restoreUi() {

	}

	/**
	 * Every row and both buttons go to the one onClick switch below.
	 */
	@Override
	public void setupUiEvents() {
		mLlBand.setOnClickListener(this);
		mLlBandWidth.setOnClickListener(this);
		mLlWorkMode.setOnClickListener(this);
		mLlChannel.setOnClickListener(this);
		mLlNetName.setOnClickListener(this);
		mLlEncType.setOnClickListener(this);
		mLlPassword.setOnClickListener(this);
		mLlNetVisibility.setOnClickListener(this);
		mTvBtnCancel.setOnClickListener(this);
		mTvBtnConfirm.setOnClickListener(this);
	}

	/**
	 * Builds the option lists before filling the views, because refreshUI shows values that
	 * refreshData's lists are based on.
	 */
	@Override
	public void setupUiHandlers() {
		refreshData();
		refreshUI();
	}

	@Override
	public void setupStrings() {

	}

	@Override
	public void setupViewGroup() {
		// Inflated without attaching to mContainer. The field is never assigned here, so null is
		// passed as the parent unless it is set elsewhere.
		mView = mFlater.inflate(R.layout.setting_network_ap_config, mContainer, false);
		mLlBand = mView.findViewById(R.id.linearLayout_ap_bound);
		mLlBandWidth = mView.findViewById(R.id.linearLayout_ap_band_width);
		mLlWorkMode = mView.findViewById(R.id.linearLayout_ap_mode);
		mLlChannel = mView.findViewById(R.id.linearLayout_ap_channel);
		mLlNetName = mView.findViewById(R.id.linearLayout_ap_ssid_name);
		mLlEncType = mView.findViewById(R.id.linearLayout_ap_enc_type);
		mLlPassword = mView.findViewById(R.id.linearLayout_ap_password);
		mLlNetVisibility = mView.findViewById(R.id.linearLayout_ap_net_visibiliy);

		mRlBand = mView.findViewById(R.id.ConfigBandDropdownItemRly);
		mRlBandWidth = mView.findViewById(R.id.configBandWidthDropdownItemRly);
		mRlWorkMode = mView.findViewById(R.id.configModeDropdownItemRly);
		mRlChannel = mView.findViewById(R.id.configChannelDropdownItemRly);
		mRlNetName = mView.findViewById(R.id.configSsidNameDropdownItemRly);
		mRlEncType = mView.findViewById(R.id.configEncTypeDropdownItemRly);
		mRlNetVisibility = mView.findViewById(R.id.configNetVisibilityDropdownItemRly);

		mTvBand = mView.findViewById(R.id.textView_ap_band);
		mTvBandWidth = mView.findViewById(R.id.textView_ap_band_width);
		mTvWorkModeDivision = mView.findViewById(R.id.textView_mode_division);
		mTvWorkMode = mView.findViewById(R.id.textView_ap_mode);
		mTvChannel = mView.findViewById(R.id.textView_ap_channel);
		mTvNetName = mView.findViewById(R.id.textView_ap_ssid_name);
		mTvEncType = mView.findViewById(R.id.textView_ap_enc_type);
		mTvPasswordDivision = mView.findViewById(R.id.textView_password_division);
		mTvNetVisibility = mView.findViewById(R.id.textView_ap_net_visibility);
		mTvNetVisibilityDivision = mView.findViewById(R.id.textView_ap_net_visibiliy);

		mTvBtnCancel = mView.findViewById(R.id.tvBtnCancel);
		mTvBtnConfirm = mView.findViewById(R.id.tvBtnConfirm);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses a still-open SSID or password dialog so it does not outlive the view.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// Passing null and true makes destorySecondFragment open and commit its own transaction,
		// allowing state loss, because this runs during teardown.
		destoryAllFragment(null, null, true);
	}

	@Override
	public void onDestroy() {
		onServiceDisconnecting();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each row opens its picker under the shared TAG_FRAGMENT_AP_CONFIG_ITEM tag, so every
		// picker reuses one SettingListFragment.
		switch (v.getId()) {
			case R.id.linearLayout_ap_bound:
				showBandSelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
				break;
			case R.id.linearLayout_ap_band_width:
				showBandWidthSelectFramgent(TAG_FRAGMENT_AP_CONFIG_ITEM);
				break;
			case R.id.linearLayout_ap_mode:
				showWorkModeSelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
				break;
			case R.id.linearLayout_ap_channel:
				showChannelSelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
				break;
			case R.id.linearLayout_ap_ssid_name:
				showNetNameRuleSelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
				break;
			case R.id.linearLayout_ap_enc_type:
				showEncTypeSelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
				break;
			case R.id.linearLayout_ap_password:
				showSetPasswordialog();
				break;
			case R.id.linearLayout_ap_net_visibiliy:
				showNetVisibilitySelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
				break;
			// Cancel reports 0 as the logout flag. It does not send anything.
			case R.id.tvBtnCancel:
				if (mConfigCallback != null) {
					mConfigCallback.onExit(0);
				}
				break;
			// Confirm neither exits nor reverts by itself. The screen closes only when
			// slotNetworkSetResponse receives an AP result.
			case R.id.tvBtnConfirm:
				if (mConfigCallback != null && null != mRefService) {
					// For example, an encrypted type with a seven-character password fails the
					// check, shows the toast and sends nothing.
					if (!validateAPConfig()) {
						mRefService.showToast(R.string.please_input_password);
						return;
					}

					NetworkDefines.tagOptionNetworkSet optionNetworkSet = new NetworkDefines.tagOptionNetworkSet();
					optionNetworkSet.SetAPConfig = 1;
					// SetAPConfig = 1 marks the AP part of the request as present. The payload is
					// converted from the working copy using the activity context.
					optionNetworkSet.APConfig = mAPUIConfig.getTagAPConfig(mActivity);

					// 发送设置AP命令
					EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(optionNetworkSet);
				}
				break;
		}
	}

	/**
	 * 验证用户设置的ap配置信息
	 */

	private boolean validateAPConfig() {
		// Passes when no encryption type is set, when the type ends with the localized "none"
		// string, or when the password has at least 8 characters. The 8 matches the minimum that
		// showSetPasswordialog sets on its input.
		return mAPUIConfig.EncType == null || mAPUIConfig.EncType.endsWith(getString(R.string.none))
				|| (mAPUIConfig.Password != null && mAPUIConfig.Password.length() >= 8);
	}

	/**
	 * The order matters: updateBandSelection supplies the band lists and defaults,
	 * updateHtmodeByWorkMode resets mBandWidthBaseList, and updateHtmodeByChannel narrows it
	 * further and derives mBandWidthList.
	 */
	private void refreshData() {
		updateBandSelection();
		// Anything other than "N" is treated as "11ac" for filtering, including a null-free but
		// unexpected value.
		if (mAPUIConfig.WorkMode.equals("N")) {
			updateHtmodeByWorkMode("11n");
		} else {
			updateHtmodeByWorkMode("11ac");
		}

		// Channel holds the localized auto string for display, so it is mapped back to "auto" to
		// match the filter keys.
		if (mAPUIConfig.Channel.equals(mActivity.getString(R.string.auto))) {
			updateHtmodeByChannel("auto");
		} else {
			updateHtmodeByChannel(mAPUIConfig.Channel);
		}
	}

	/**
	 * Only fills the views when they exist. Rows are only set to GONE here and never back to
	 * VISIBLE; the band and encryption pickers restore them.
	 */
	private void refreshUI() {
		if (mView != null) {
			mTvBand.setText(mAPUIConfig.Band);
			mTvWorkMode.setText(mAPUIConfig.WorkMode);
			mTvBandWidth.setText(mAPUIConfig.BandWidth);
			mTvChannel.setText(mAPUIConfig.Channel);
			// "Follow device name" is shown as that phrase. A custom name shows the stored SSID
			// instead.
			if (mAPUIConfig.NetName.equals(mActivity.getString(R.string.follow_device_name))) {
				mTvNetName.setText(mAPUIConfig.NetName);
			} else {
				mTvNetName.setText(mAPUIConfig.SSID);
			}

			mTvEncType.setText(mAPUIConfig.EncType);
			mTvNetVisibility.setText(mAPUIConfig.NetVisibility);
			// 不支持隐藏SSID时 隐藏网络可见性Item
			if ("0".equals(mAPSupportConfig.BaseConfig.SupportHideSsid)) {
				// The row and its divider are hidden together so no orphan separator remains.
				mTvNetVisibilityDivision.setVisibility(android.view.View.GONE);
				mLlNetVisibility.setVisibility(android.view.View.GONE);
			}

			// 选择项目全部根据当前波段显示
			if (mAPUIConfig.Band.equals("2.4G")) {
				mTvWorkModeDivision.setVisibility(android.view.View.GONE);
				mLlWorkMode.setVisibility(android.view.View.GONE);
			}

			// 是否为加密模式
			if (mAPUIConfig.EncType != null && mAPUIConfig.EncType.endsWith(getString(R.string.none))) {
				mTvPasswordDivision.setVisibility(android.view.View.GONE);
				mLlPassword.setVisibility(android.view.View.GONE);
			}
		}

	}

	/**
	 * Rebuilds the band list from every supported band. The mode list, channel list and default
	 * config are only rebuilt for the band that equals mAPUIConfig.Band. If no band matches, those
	 * three keep their previous values, or stay null on the first call.
	 */
	private void updateBandSelection() {
		mBandList = new ArrayList<>();
		for (int i = 0; i < mAPSupportConfig.BandSupport.size(); i++) {
			String band = mAPSupportConfig.BandSupport.get(i).Band;
			mBandList.add(band);

			// The match is exact and case-sensitive, so the stored band must be spelled exactly as
			// it appears in BandSupport.
			if (band.equals(mAPUIConfig.Band)) {
				// 获取wifi模式表
				mWorkModeList = new ArrayList<>();
				for (int j = 0; j < mAPSupportConfig.BandSupport.get(i).WorkMode.size(); j++) {
					String workMode = mAPSupportConfig.BandSupport.get(i).WorkMode.get(j).toUpperCase();
					// The mode is upper-cased before comparison, so "11n" and "11N" both map to
					// "N".
					if ("11N".equals(workMode)) {
						mWorkModeList.add("N");
					} else if ("11AC".equals(workMode)) {
						mWorkModeList.add("AC");
					}
				}
				// 获取信道表
				mChannelList = new ArrayList<>();
				for (int j = 0; j < mAPSupportConfig.BandSupport.get(i).Channel.size(); j++) {
					String channel = mAPSupportConfig.BandSupport.get(i).Channel.get(j);
					// Stores the localized label in place of "auto", which is why the other
					// methods convert it back before filtering.
					if ("auto".equals(channel)) {
						mChannelList.add(mActivity.getString(R.string.auto));
					} else {
						mChannelList.add(channel);
					}
				}
				// Captured here for the matching band. The picker callbacks later read WorkMode,
				// Channel and Htmode from it.
				mBandDefultConfig = mAPSupportConfig.BandSupport.get(i).DefaultConfig;
			}
		}
	}

	/**
	 * 更新band width表
	 *
	 * @param workmode 当前AP工作模式
	 */
	private void updateHtmodeByWorkMode(String workmode) {
		// Works on a copy of SupportHtmode, so filtering never changes the support config. Only
		// the first filter entry whose WorkMode matches case-insensitively is applied. For
		// example, with SupportHtmode [HT20, HT40, VHT80] and an 11n filter of [VHT80], the result
		// is [HT20, HT40].
		Log.d("xxxx", "updateHtmodeByWorkMode workmode:" + workmode);
		mBandWidthBaseList = new ArrayList<>(mAPSupportConfig.SupportHtmode);

		for (int i = 0; i < mAPSupportConfig.HtmodeFilterOutByWorkMode.size(); i++) {
			Log.d("xxxx", "updateHtmodeByWorkMode filter.workmode:" + mAPSupportConfig.HtmodeFilterOutByWorkMode.get(i).WorkMode.toUpperCase() + "   workmode:" + workmode.toUpperCase());
			if (mAPSupportConfig.HtmodeFilterOutByWorkMode.get(i).WorkMode.toUpperCase().equals(workmode.toUpperCase())) {
				Log.d("xxxx", "updateHtmodeByWorkMode find =============" + mAPSupportConfig.HtmodeFilterOutByWorkMode.get(i).Filter.size());
				for (int j = 0; j < mAPSupportConfig.HtmodeFilterOutByWorkMode.get(i).Filter.size(); j++) {
					// Removes at most one occurrence per filter value, because of the break. A
					// value listed twice in SupportHtmode would keep its second copy.
					for (int k = 0; k < mBandWidthBaseList.size(); k++) {
						Log.d("xxxx", "updateHtmodeByWorkMode mBandWidthBaseList.get(k):" + mBandWidthBaseList.get(k) + "  filter.Filter.get(j):" + mAPSupportConfig.HtmodeFilterOutByWorkMode.get(i).Filter.get(j));
						if (mBandWidthBaseList.get(k).equals(mAPSupportConfig.HtmodeFilterOutByWorkMode.get(i).Filter.get(j))) {
							mBandWidthBaseList.remove(k);
							break;
						}
					}
				}
				// Stops after the first matching filter entry, so any later entries for the same
				// mode are ignored.
				break;
			}
		}

		for (int i = 0; i < mBandWidthBaseList.size(); i++) {
			Log.d("xxxx", "workmode mBandWidthBaseList " + i + " " + mBandWidthBaseList.get(i));
		}

	}

	/**
	 * 更新band width表
	 *
	 * @param channel 当前选择信道
	 */
	private void updateHtmodeByChannel(String channel) {
		// Narrows the list already filtered by work mode without resetting it, so it must follow
		// updateHtmodeByWorkMode. It then rebuilds mBandWidthList from what remains.
		Log.d("xxxx", "updateHtmodeByChannel channel:" + channel);
		// The channel key is compared exactly, and "auto" is what callers pass for the localized
		// auto label.
		for (int i = 0; i < mAPSupportConfig.HtmodeFilterOutByChannel.size(); i++) {
			if (mAPSupportConfig.HtmodeFilterOutByChannel.get(i).Channel.equals(channel)) {
				for (int j = 0; j < mAPSupportConfig.HtmodeFilterOutByChannel.get(i).Filter.size(); j++) {
					for (int k = 0; k < mBandWidthBaseList.size(); k++) {
						if (mBandWidthBaseList.get(k).equals(mAPSupportConfig.HtmodeFilterOutByChannel.get(i).Filter.get(j))) {
							mBandWidthBaseList.remove(k);
							break;
						}
					}
				}
				// Only the first filter entry for the channel is applied.
				break;
			}
		}

		for (int i = 0; i < mBandWidthBaseList.size(); i++) {
			Log.d("xxxx", "Channel mBandWidthBaseList " + i + " " + mBandWidthBaseList.get(i));
		}
		mBandWidthList = new ArrayList<>();
		for (int i = 0; i < mBandWidthBaseList.size(); i++) {
			// Splitting on "T" takes the text after the first "T" as the width. "HT40" gives
			// ["H","40"] and the label "40MHz", while "VHT80" gives "80MHz". Entries with no "T"
			// are skipped.
			String html[] = mBandWidthBaseList.get(i).split("T");
			if (html.length > 1) {
				String band = html[1] + "MHz";
				// Keeps the first occurrence only, so entries such as "HT40" and "VHT40" both
				// yield a single "40MHz" label, in first-seen order.
				boolean isHave = false;
				for (int j = 0; j < mBandWidthList.size(); j++) {
					if (band.equals(mBandWidthList.get(j))) {
						isHave = true;
					}
				}
				if (!isHave) mBandWidthList.add(band);
			}
		}
		for (int i = 0; i < mBandWidthList.size(); i++) {
			Log.d("xxxx", "Channel mBandWidthList " + i + " " + mBandWidthList.get(i));
		}
	}

	/**
	 * Shows this fragment again and removes the list screen, rather than hiding it, so the next
	 * *Dialog picker creates a new one. Does nothing when no picker is open.
	 */
	private void closeSelectFrament() {
		if (mSelectFragment == null) {
			return;
		}

		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.show(this);
		ftl.remove(mSelectFragment);
		ftl.commit();
		mSelectFragment = null;
	}

	/**
	 * Band picker that builds a new SettingListFragment each time and adds it under
	 * "seeting_ap_item_config". A freshly constructed fragment is not added yet, so the add branch
	 * is the one taken. The selection logic matches showBandSelectFragment's callback.
	 */
	private void showBandSelectDialog() {
		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.setCustomAnimations(
				R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
				R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
		ftl.hide(this);
		mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
			@Override
			public void OnClickBack() {
				closeSelectFrament();
			}

			@Override
			public void onItemClick(String item, int index) {
				// Picking the band already selected changes nothing, and the picker is still
				// closed below.
				if (mAPUIConfig.Band.equals(mBandList.get(index))) {

				} else {
					mAPUIConfig.Band = mBandList.get(index);
					mTvBand.setText(mAPUIConfig.Band);

					if ("2.4G".equals(mBandList.get(index))) {
						mTvWorkModeDivision.setVisibility(View.GONE);
						mLlWorkMode.setVisibility(View.GONE);
					} else {
						mTvWorkModeDivision.setVisibility(View.VISIBLE);
						mLlWorkMode.setVisibility(View.VISIBLE);
					}

					updateBandSelection();
					// Uses the picked index into BandSupport, which lines up with mBandList
					// because both are built in the same order.
					mBandDefultConfig = mAPSupportConfig.BandSupport.get(index).DefaultConfig;

					Log.d("xxxx", "showBandSelectDialog  index : " + index + "mBandDefultConfig: " + mBandDefultConfig);
					if ("11N".equalsIgnoreCase(mBandDefultConfig.WorkMode)) {
						mAPUIConfig.WorkMode = "N";
						updateHtmodeByWorkMode("11n");
					} else if ("11AC".equalsIgnoreCase(mBandDefultConfig.WorkMode)) {
						mAPUIConfig.WorkMode = "AC";
						updateHtmodeByWorkMode("11ac");
					}

					if ("auto".equals(mBandDefultConfig.Channel)) {
						mAPUIConfig.Channel = mActivity.getString(R.string.auto);
						updateHtmodeByChannel("auto");
					} else {
						mAPUIConfig.Channel = mBandDefultConfig.Channel;
						updateHtmodeByChannel(mAPUIConfig.Channel);
					}
					if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
						String html[] = mBandDefultConfig.Htmode.split("T");
						if (html.length > 1) {
							mAPUIConfig.BandWidth = html[1] + "MHz";
						}
					}
					mTvWorkMode.setText(mAPUIConfig.WorkMode);
					mTvChannel.setText(mAPUIConfig.Channel);
					mTvBandWidth.setText(mAPUIConfig.BandWidth);
				}
				closeSelectFrament();

			}
		}, R.string.frequency_band, mBandList, mAPUIConfig.Band);
		// isAdded is checked on the instance just created, so add runs.
		if (mSelectFragment.isAdded()) {
			ftl.show(mSelectFragment);
		} else {
			ftl.add(R.id.setting_content, mSelectFragment, "seeting_ap_item_config");
		}
		ftl.commit();
	}

	/**
	 * Bandwidth picker using the label list from updateHtmodeByChannel. On 2.4G only 20 and 40 MHz
	 * are accepted. Other bands also accept 80 MHz, and any other label is ignored.
	 */
	private void showBandWidthSelectDialog() {
		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.setCustomAnimations(
				R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
				R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
		ftl.hide(this);
		mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
			@Override
			public void OnClickBack() {
				closeSelectFrament();
			}

			@Override
			public void onItemClick(String item, int index) {
				if ("2.4G".equals(mAPUIConfig.Band)) {
					if ("20MHz".equals(item)) {
						mAPUIConfig.BandWidth = "20MHz";
						mTvBandWidth.setText(mAPUIConfig.BandWidth);
					} else if ("40MHz".equals(item)) {
						mAPUIConfig.BandWidth = "40MHz";
						mTvBandWidth.setText(mAPUIConfig.BandWidth);
					}
				} else {
					if ("20MHz".equals(item)) {
						mAPUIConfig.BandWidth = "20MHz";
						mTvBandWidth.setText(mAPUIConfig.BandWidth);
					} else if ("40MHz".equals(item)) {
						mAPUIConfig.BandWidth = "40MHz";
						mTvBandWidth.setText(mAPUIConfig.BandWidth);
					} else if ("80MHz".equals(item)) {
						mAPUIConfig.BandWidth = "80MHz";
						mTvBandWidth.setText(mAPUIConfig.BandWidth);
					}
				}
				closeSelectFrament();
			}
		}, R.string.frequency_band_width, mBandWidthList, mAPUIConfig.BandWidth);
		if (mSelectFragment.isAdded()) {
			ftl.show(mSelectFragment);
		} else {
			ftl.add(R.id.setting_content, mSelectFragment, "seeting_ap_item_config");
		}
		ftl.commit();
	}

	/**
	 * Work-mode picker. A new mode resets the channel and bandwidth to the band defaults, as in
	 * showWorkModeSelectFragment.
	 */
	private void showWorkModeSelectDialog() {
		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.setCustomAnimations(
				R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
				R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
		ftl.hide(this);
		mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
			@Override
			public void OnClickBack() {
				closeSelectFrament();
			}

			@Override
			public void onItemClick(String item, int index) {
				// Compared against the shortened "N"/"AC" form kept in mWorkModeList.
				if (mWorkModeList.get(index).equals(mAPUIConfig.WorkMode)) {

				} else {
					mAPUIConfig.WorkMode = mWorkModeList.get(index);
					mTvWorkMode.setText(mAPUIConfig.WorkMode);

					if ("N".equals(mAPUIConfig.WorkMode)) {
						updateHtmodeByWorkMode("11n");
					} else {
						updateHtmodeByWorkMode("11ac");
					}

					// Switching mode also returns the channel to the band's default and refilters
					// the bandwidths for it.
					if ("auto".equals(mBandDefultConfig.Channel)) {
						mAPUIConfig.Channel = mActivity.getString(R.string.auto);
						updateHtmodeByChannel("auto");
					} else {
						mAPUIConfig.Channel = mBandDefultConfig.Channel;
						updateHtmodeByChannel(mAPUIConfig.Channel);
					}
					if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
						String html[] = mBandDefultConfig.Htmode.split("T");
						if (html.length > 1) {
							mAPUIConfig.BandWidth = html[1] + "MHz";
						}
					}
					mTvWorkMode.setText(mAPUIConfig.WorkMode);
					mTvChannel.setText(mAPUIConfig.Channel);
					mTvBandWidth.setText(mAPUIConfig.BandWidth);
				}
				closeSelectFrament();
			}
		}, R.string.working_mode, mWorkModeList, mAPUIConfig.WorkMode);
		if (mSelectFragment.isAdded()) {
			ftl.show(mSelectFragment);
		} else {
			ftl.add(R.id.setting_content, mSelectFragment, "seeting_ap_item_config");
		}
		ftl.commit();
	}

	/**
	 * Channel picker. A new channel refilters the bandwidths and keeps the default Htmode only if
	 * it survived the filters.
	 */
	private void showChannelSelectDialog() {
		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.setCustomAnimations(
				R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
				R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
		ftl.hide(this);
		mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
			@Override
			public void OnClickBack() {
				closeSelectFrament();
			}

			@Override
			public void onItemClick(String item, int index) {
				// The list entry and the stored channel are both display strings, so the localized
				// auto label compares equal to itself.
				if (mAPUIConfig.Channel.equals(mChannelList.get(index))) {

				} else {
					mAPUIConfig.Channel = item;
					mTvChannel.setText(mAPUIConfig.Channel);
					if ("N".equals(mAPUIConfig.WorkMode)) {
						updateHtmodeByWorkMode("11n");
					} else {
						updateHtmodeByWorkMode("11ac");
					}

					if (mActivity.getString(R.string.auto).equals(mAPUIConfig.Channel)) {
						updateHtmodeByChannel("auto");
					} else {
						updateHtmodeByChannel(mAPUIConfig.Channel);
					}
					// The bandwidth is only recomputed when the band default has an Htmode.
					// Otherwise the previous label remains.
					if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
						String findBandWidth = null;
						for (int i = 0; i < mBandWidthBaseList.size(); i++) {
							if (mBandWidthBaseList.get(i).equals(mBandDefultConfig.Htmode)) {
								findBandWidth = mBandDefultConfig.Htmode;
							}
						}
						// Falls back to the first remaining entry, so at least one Htmode must
						// survive both filters.
						if (findBandWidth == null) findBandWidth = mBandWidthBaseList.get(0);

						String html[] = findBandWidth.split("T");
						if (html.length > 1) {
							mAPUIConfig.BandWidth = html[1] + "MHz";
						}
					}
					mTvBandWidth.setText(mAPUIConfig.BandWidth);
				}
				closeSelectFrament();
			}
		}, R.string.channel, mChannelList, mAPUIConfig.Channel);
		if (mSelectFragment.isAdded()) {
			ftl.show(mSelectFragment);
		} else {
			ftl.add(R.id.setting_content, mSelectFragment, "seeting_ap_item_config");
		}
		ftl.commit();
	}

	/**
	 * SSID-rule picker whose first entry keeps the name following the device. Any other entry
	 * opens the custom SSID dialog, whose confirm closes this picker.
	 */
	private void showNetNameSelectDialog() {
		final ArrayList<String> list = resetData(R.array.ap_ssid_name);
		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.setCustomAnimations(
				R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
				R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
		ftl.hide(this);
		mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
			@Override
			public void OnClickBack() {
				closeSelectFrament();
			}

			@Override
			public void onItemClick(String item, int index) {
				// Index 0 only writes NetName when the displayed text differs from that entry, so
				// re-picking it leaves a stored custom SSID unchanged.
				if (index == 0) {
					if (!mTvNetName.getText().toString().equals(list.get(0))) {
						mAPUIConfig.NetName = item;
						mTvNetName.setText(item);
					}
					closeSelectFrament();
				} else {
					showSetSSIDDialog();
				}
			}
		}, R.string.wireless_network_name, list, mAPUIConfig.NetName);
		if (mSelectFragment.isAdded()) {
			ftl.show(mSelectFragment);
		} else {
			ftl.add(R.id.setting_content, mSelectFragment, "seeting_ap_item_config");
		}
		ftl.commit();
	}

	/**
	 * Encryption picker. Index 0 hides the password row and its divider, and any other entry shows
	 * them.
	 */
	private void showEncTypeSelectDialog() {
		final ArrayList<String> list = resetData(R.array.ap_enc_type);
		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.setCustomAnimations(
				R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
				R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
		ftl.hide(this);
		mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
			@Override
			public void OnClickBack() {
				closeSelectFrament();
			}

			@Override
			public void onItemClick(String item, int index) {
				if (index == 0) {
					mLlPassword.setVisibility(View.GONE);
					mTvPasswordDivision.setVisibility(View.GONE);
				} else {
					mLlPassword.setVisibility(View.VISIBLE);
					mTvPasswordDivision.setVisibility(View.VISIBLE);
				}
				mTvEncType.setText(item);
				mAPUIConfig.EncType = item;

				closeSelectFrament();
			}
		}, R.string.encryption_type, list, mAPUIConfig.EncType);
		if (mSelectFragment.isAdded()) {
			ftl.show(mSelectFragment);
		} else {
			ftl.add(R.id.setting_content, mSelectFragment, "seeting_ap_item_config");
		}
		ftl.commit();
	}

	/**
	 * Visibility picker that stores the chosen display string as is.
	 */
	private void showNetVisibilitySelectDialog() {
		final ArrayList<String> list = resetData(R.array.ap_ssid_visibility);
		FragmentTransaction ftl = getFragmentManager().beginTransaction();
		ftl.setCustomAnimations(
				R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
				R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
		ftl.hide(this);
		mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
			@Override
			public void OnClickBack() {
				closeSelectFrament();
			}

			@Override
			public void onItemClick(String item, int index) {
				mTvNetVisibility.setText(item);
				mAPUIConfig.NetVisibility = item;

				closeSelectFrament();
			}
		}, R.string.net_visibility, list, mAPUIConfig.NetVisibility);
		if (mSelectFragment.isAdded()) {
			ftl.show(mSelectFragment);
		} else {
			ftl.add(R.id.setting_content, mSelectFragment, "seeting_ap_item_config");
		}
		ftl.commit();
	}

	/**
	 * Custom-SSID dialog for the *Dialog flow. Only one dialog exists at a time, because any
	 * previous one in mDialog is dismissed first.
	 */
	private void showSetSSIDDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// On confirm, NetName becomes the localized "custom name" label and SSID holds the typed
		// text. refreshUI relies on this pairing to choose which of the two to display.
		mDialog = new APSetSSIDDialog(getActivity(), R.style.dialog_ios_style, new APSetSSIDDialog.DialogCallback() {
			@Override
			public void onConfirm(String SSID) {
				mAPUIConfig.NetName = getActivity().getString(R.string.custom_name);
				mAPUIConfig.SSID = SSID;
				mTvNetName.setText(mAPUIConfig.SSID);

				closeSelectFrament();
			}
		});
		// The window is adjusted through Common before show(). The title, length limits and
		// prefill are applied after show().
		Common.showWindow(mDialog.getWindow());
		mDialog.show();
		((APSetSSIDDialog) mDialog).setCustomTitle(getResources().getString(R.string.wireless_network_name));
		((APSetSSIDDialog) mDialog).setNameMaxLength(32);
		((APSetSSIDDialog) mDialog).setNameMinLength(1);
		((APSetSSIDDialog) mDialog).setOldName(mAPUIConfig.SSID);
	}

	/**
	 * Custom-SSID dialog for the tag-based pickers. Confirm hides the shared list screen instead
	 * of removing it. Names are limited to 1 to 32 characters.
	 */
	private void showSetSSIDDialog(final String tag) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = new APSetSSIDDialog(getActivity(), R.style.dialog_ios_style, new APSetSSIDDialog.DialogCallback() {
			@Override
			public void onConfirm(String SSID) {
				mAPUIConfig.NetName = getActivity().getString(R.string.custom_name);
				mAPUIConfig.SSID = SSID;
				mTvNetName.setText(mAPUIConfig.SSID);

				hideSecondFragment(tag);
			}
		});
		Common.showWindow(mDialog.getWindow());
		mDialog.show();
		((APSetSSIDDialog) mDialog).setCustomTitle(getResources().getString(R.string.wireless_network_name));
		((APSetSSIDDialog) mDialog).setNameMaxLength(32);
		((APSetSSIDDialog) mDialog).setNameMinLength(1);
		// While the name still follows the device, the prefill is the device name, with "_5G"
		// appended for any band other than 2.4G.
		if (mAPUIConfig.NetName.equals(getActivity().getString(R.string.follow_device_name))) {
			if ("2.4G".equals(mAPUIConfig.Band)) {
				((APSetSSIDDialog) mDialog).setOldName(Common.DeviceName);
			} else {
				((APSetSSIDDialog) mDialog).setOldName(Common.DeviceName + "_5G");
			}
		} else {
			((APSetSSIDDialog) mDialog).setOldName(mAPUIConfig.SSID);
		}
		((APSetSSIDDialog) mDialog).ignoreWhitespace(true);
	}

	/**
	 * Password dialog limited to 8 to 64 characters. Confirm only stores the value, so no row text
	 * changes.
	 */
	private void showSetPasswordialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new APSetSSIDDialog(getActivity(), R.style.dialog_ios_style,
				new APSetSSIDDialog.DialogCallback() {
					@Override
					public void onConfirm(String Password) {
						mAPUIConfig.Password = Password;
					}
				});
		Common.showWindow(mDialog.getWindow());
		mDialog.show();
		((APSetSSIDDialog) mDialog).setCustomTitle(getResources().getString(R.string.set_wireless_password));
		((APSetSSIDDialog) mDialog).setNameMaxLength(64);
		((APSetSSIDDialog) mDialog).setNameMinLength(8);
		// A stored password shorter than 8 is not offered as the prefill, because it could not
		// pass the dialog's own minimum.
		if (mAPUIConfig.Password == null || mAPUIConfig.Password.length() < 8) {
			((APSetSSIDDialog) mDialog).setOldName("");
		} else {
			((APSetSSIDDialog) mDialog).setOldName(mAPUIConfig.Password);
		}
		((APSetSSIDDialog) mDialog).setPassWordInput();
	}

	/**
	 * Copies a string-array resource into a mutable list in resource order, so callers can rely on
	 * index 0 being the array's first entry.
	 */
	private ArrayList<String> resetData(int id) {
		ArrayList<String> list = new ArrayList<>();
		String[] strings = getResources().getStringArray(id);
		for (String string : strings) {
			list.add(string);
		}

		return list;
	}

	/**
	 * Toggles the soft keyboard after the delay by posting to mView, so the view must already be
	 * inflated.
	 */
	private void openKeyboard(int delayMills) {
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, delayMills);
	}

	/**
	 * Created on the first call and reused afterwards. The tag captured then is kept for later
	 * calls, which onClick always makes with the same tag.
	 */
	private SettingListFragment.Callback mAPConfigBandSelectCallback;

	/**
	 * Band picker using the shared list screen. A new band resets the work mode, channel and
	 * bandwidth from that band's DefaultConfig.
	 */
	private void showBandSelectFragment(final String tag) {
		if (mAPConfigBandSelectCallback == null) {
			mAPConfigBandSelectCallback = new SettingListFragment.Callback() {
				@Override
				public void onItemClick(String item, int index) {
					// Picking the current band skips the reset, but the list screen is still
					// hidden.
					if (mAPUIConfig.Band.equals(mBandList.get(index))) {

					} else {
						mAPUIConfig.Band = mBandList.get(index);
						mTvBand.setText(mAPUIConfig.Band);

						// 2.4G hides the work-mode row. Other bands show it again, undoing
						// refreshUI's one-way hide.
						if ("2.4G".equals(mBandList.get(index))) {
							mTvWorkModeDivision.setVisibility(View.GONE);
							mLlWorkMode.setVisibility(View.GONE);
						} else {
							mTvWorkModeDivision.setVisibility(View.VISIBLE);
							mLlWorkMode.setVisibility(View.VISIBLE);
						}

						// Rebuilds the mode and channel lists for the new band before the defaults
						// are applied, so later pickers offer that band's options.
						updateBandSelection();
						// Sets the same entry that updateBandSelection just chose, taken here by
						// index into BandSupport.
						mBandDefultConfig = mAPSupportConfig.BandSupport.get(index).DefaultConfig;

						Log.d("xxxx", "showBandSelectDialog  index : " + index + "mBandDefultConfig: " + mBandDefultConfig);
						// A default mode other than 11N or 11AC leaves WorkMode unchanged and
						// skips the work-mode refilter. mBandWidthBaseList is then left from the
						// previous band.
						if ("11N".equalsIgnoreCase(mBandDefultConfig.WorkMode)) {
							mAPUIConfig.WorkMode = "N";
							updateHtmodeByWorkMode("11n");
						} else if ("11AC".equalsIgnoreCase(mBandDefultConfig.WorkMode)) {
							mAPUIConfig.WorkMode = "AC";
							updateHtmodeByWorkMode("11ac");
						}

						// The default "auto" is stored as the localized label for display, while
						// the raw key is used for filtering.
						if ("auto".equals(mBandDefultConfig.Channel)) {
							mAPUIConfig.Channel = mActivity.getString(R.string.auto);
							updateHtmodeByChannel("auto");
						} else {
							mAPUIConfig.Channel = mBandDefultConfig.Channel;
							updateHtmodeByChannel(mAPUIConfig.Channel);
						}
						if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
							// For example, a default Htmode of "HT20" sets the bandwidth to
							// "20MHz". It is not checked against the filtered list, unlike in the
							// channel picker.
							String html[] = mBandDefultConfig.Htmode.split("T");
							if (html.length > 1) {
								mAPUIConfig.BandWidth = html[1] + "MHz";
							}
						}
						// Refreshes all three dependent rows, because each of them may have
						// changed.
						mTvWorkMode.setText(mAPUIConfig.WorkMode);
						mTvChannel.setText(mAPUIConfig.Channel);
						mTvBandWidth.setText(mAPUIConfig.BandWidth);
					}

					// Hides the list screen rather than removing it, so showSecondFragment can
					// reuse it.
					hideSecondFragment(tag);
				}

				@Override
				public void OnClickBack() {
					hideSecondFragment(tag);
				}
			};
		}

		showSecondFragment(mAPConfigBandSelectCallback,
				R.string.frequency_band, mBandList, mAPUIConfig.Band, tag);
	}

	private SettingListFragment.Callback mAPConfigBandWidthSelectCallback;

	/**
	 * Bandwidth picker on the shared screen. It offers mBandWidthList as it stands at call time.
	 */
	private void showBandWidthSelectFramgent(final String tag) {
		if (mAPConfigBandWidthSelectCallback == null) {
			mAPConfigBandWidthSelectCallback = new SettingListFragment.Callback() {
				@Override
				public void onItemClick(String item, int index) {
					// On 2.4G an "80MHz" item is ignored even if offered. The screen still closes.
					if ("2.4G".equals(mAPUIConfig.Band)) {
						if ("20MHz".equals(item)) {
							mAPUIConfig.BandWidth = "20MHz";
							mTvBandWidth.setText(mAPUIConfig.BandWidth);
						} else if ("40MHz".equals(item)) {
							mAPUIConfig.BandWidth = "40MHz";
							mTvBandWidth.setText(mAPUIConfig.BandWidth);
						}
					} else {
						if ("20MHz".equals(item)) {
							mAPUIConfig.BandWidth = "20MHz";
							mTvBandWidth.setText(mAPUIConfig.BandWidth);
						} else if ("40MHz".equals(item)) {
							mAPUIConfig.BandWidth = "40MHz";
							mTvBandWidth.setText(mAPUIConfig.BandWidth);
						} else if ("80MHz".equals(item)) {
							mAPUIConfig.BandWidth = "80MHz";
							mTvBandWidth.setText(mAPUIConfig.BandWidth);
						}
					}
					hideSecondFragment(tag);
				}

				@Override
				public void OnClickBack() {
					hideSecondFragment(tag);
				}
			};
		}
		showSecondFragment(mAPConfigBandWidthSelectCallback,
				R.string.frequency_band_width, mBandWidthList, mAPUIConfig.BandWidth, tag);
	}

	private SettingListFragment.Callback mAPConfigWorkModeSelectCallback;

	/**
	 * Work-mode picker on the shared screen. Changing the mode resets the channel and bandwidth to
	 * the band defaults.
	 */
	private void showWorkModeSelectFragment(final String tag) {
		if (mAPConfigWorkModeSelectCallback == null) {
			mAPConfigWorkModeSelectCallback = new SettingListFragment.Callback() {
				@Override
				public void onItemClick(String item, int index) {
					// mWorkModeList must be the same list that was offered, since the index from
					// the screen is applied to it.
					if (mWorkModeList.get(index).equals(mAPUIConfig.WorkMode)) {

					} else {
						mAPUIConfig.WorkMode = mWorkModeList.get(index);
						mTvWorkMode.setText(mAPUIConfig.WorkMode);

						// "N" maps to the "11n" filter and every other mode to "11ac".
						if ("N".equals(mAPUIConfig.WorkMode)) {
							updateHtmodeByWorkMode("11n");
						} else {
							updateHtmodeByWorkMode("11ac");
						}

						// The user's current channel is replaced by the band default, so a mode
						// change discards a manual channel choice.
						if ("auto".equals(mBandDefultConfig.Channel)) {
							mAPUIConfig.Channel = mActivity.getString(R.string.auto);
							updateHtmodeByChannel("auto");
						} else {
							mAPUIConfig.Channel = mBandDefultConfig.Channel;
							updateHtmodeByChannel(mAPUIConfig.Channel);
						}
						// The bandwidth follows the default Htmode after the "T" split. Without a
						// default it keeps the previous label.
						if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
							String html[] = mBandDefultConfig.Htmode.split("T");
							if (html.length > 1) {
								mAPUIConfig.BandWidth = html[1] + "MHz";
							}
						}
						mTvWorkMode.setText(mAPUIConfig.WorkMode);
						mTvChannel.setText(mAPUIConfig.Channel);
						mTvBandWidth.setText(mAPUIConfig.BandWidth);
					}
					hideSecondFragment(tag);
				}

				@Override
				public void OnClickBack() {
					hideSecondFragment(tag);
				}
			};
		}
		showSecondFragment(mAPConfigWorkModeSelectCallback,
				R.string.working_mode, mWorkModeList, mAPUIConfig.WorkMode, tag);
	}

	private SettingListFragment.Callback mAPConfigChannelSelectCallback;

	/**
	 * Channel picker on the shared screen. A new channel refilters the bandwidth options and picks
	 * a bandwidth that is still allowed.
	 */
	private void showChannelSelectFragment(final String tag) {
		if (mAPConfigChannelSelectCallback == null) {
			mAPConfigChannelSelectCallback = new SettingListFragment.Callback() {
				@Override
				public void onItemClick(String item, int index) {
					// Index-based lookup in mChannelList, so the displayed list must not have
					// changed since it was shown.
					if (mAPUIConfig.Channel.equals(mChannelList.get(index))) {

					} else {
						// The display string is stored, so auto is kept in its localized form.
						mAPUIConfig.Channel = item;
						mTvChannel.setText(mAPUIConfig.Channel);
						// The work-mode filter runs first because updateHtmodeByChannel does not
						// reset mBandWidthBaseList.
						if ("N".equals(mAPUIConfig.WorkMode)) {
							updateHtmodeByWorkMode("11n");
						} else {
							updateHtmodeByWorkMode("11ac");
						}

						// Turns the localized label back into the "auto" key that the channel
						// filters use.
						if (mActivity.getString(R.string.auto).equals(mAPUIConfig.Channel)) {
							updateHtmodeByChannel("auto");
						} else {
							updateHtmodeByChannel(mAPUIConfig.Channel);
						}
						// The default Htmode is kept only if it is still in the filtered list. For
						// example, with the default HT40 filtered out and [HT20] left, the
						// bandwidth becomes "20MHz".
						if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
							String findBandWidth = null;
							for (int i = 0; i < mBandWidthBaseList.size(); i++) {
								if (mBandWidthBaseList.get(i).equals(mBandDefultConfig.Htmode)) {
									findBandWidth = mBandDefultConfig.Htmode;
								}
							}
							// Expects at least one Htmode to remain after both filters.
							if (findBandWidth == null) findBandWidth = mBandWidthBaseList.get(0);

							String html[] = findBandWidth.split("T");
							if (html.length > 1) {
								mAPUIConfig.BandWidth = html[1] + "MHz";
							}
						}
						mTvBandWidth.setText(mAPUIConfig.BandWidth);
					}
					hideSecondFragment(tag);
				}

				@Override
				public void OnClickBack() {
					hideSecondFragment(tag);
				}
			};
		}
		showSecondFragment(mAPConfigChannelSelectCallback,
				R.string.channel, mChannelList, mAPUIConfig.Channel, tag);
	}

	private SettingListFragment.Callback mAPConfigNetNameRuleSelectCallback;

	/**
	 * SSID-rule picker on the shared screen. Unlike the other pickers, its callback is rebuilt on
	 * every call because it captures the freshly loaded list.
	 */
	private void showNetNameRuleSelectFragment(final String tag) {
		final ArrayList<String> list = resetData(R.array.ap_ssid_name);
		mAPConfigNetNameRuleSelectCallback = new SettingListFragment.Callback() {
			@Override
			public void onItemClick(String item, int index) {
				// Index 0 is the first entry of the ap_ssid_name array. Any other index leaves the
				// screen open and opens the SSID dialog, which hides it on confirm.
				if (index == 0) {
					// Writes only when the shown name differs, so choosing the already shown entry
					// changes nothing.
					if (!mTvNetName.getText().toString().equals(list.get(0))) {
						mAPUIConfig.NetName = item;
						mTvNetName.setText(item);
					}
					hideSecondFragment(tag);
				} else {
					// If the dialog is dismissed without confirming, the list screen stays visible
					// and this fragment stays hidden.
					showSetSSIDDialog(tag);
				}
			}

			@Override
			public void OnClickBack() {
				hideSecondFragment(tag);
			}
		};

		showSecondFragment(mAPConfigNetNameRuleSelectCallback,
				R.string.wireless_network_name, list, mAPUIConfig.NetName, tag);
	}

	private SettingListFragment.Callback mAPConfigEncTypeSelectCallback;

	/**
	 * Encryption picker on the shared screen. Its list is reloaded from resources on every call,
	 * while the callback is built once.
	 */
	private void showEncTypeSelectFragment(final String tag) {
		if (mAPConfigEncTypeSelectCallback == null) {
			mAPConfigEncTypeSelectCallback = new SettingListFragment.Callback() {
				@Override
				public void onItemClick(String item, int index) {
					// Only index 0 hides the password row. validateAPConfig instead checks the
					// text's "none" suffix, so the two agree only when index 0's entry ends with
					// that string.
					if (index == 0) {
						mLlPassword.setVisibility(View.GONE);
						mTvPasswordDivision.setVisibility(View.GONE);
					} else {
						mLlPassword.setVisibility(View.VISIBLE);
						mTvPasswordDivision.setVisibility(View.VISIBLE);
					}
					mTvEncType.setText(item);
					// Stored as the display string. Confirm converts it through getTagAPConfig.
					mAPUIConfig.EncType = item;
					hideSecondFragment(tag);
				}

				@Override
				public void OnClickBack() {
					hideSecondFragment(tag);
				}
			};
		}

		ArrayList<String> list = resetData(R.array.ap_enc_type);
		showSecondFragment(mAPConfigEncTypeSelectCallback,
				R.string.encryption_type, list, mAPUIConfig.EncType, tag);
	}

	private SettingListFragment.Callback mAPConfigNetVisibilitySelectCallback;

	/**
	 * Visibility picker on the shared screen. The choice is stored as the displayed string.
	 */
	private void showNetVisibilitySelectFragment(final String tag) {
		if (mAPConfigNetVisibilitySelectCallback == null) {
			mAPConfigNetVisibilitySelectCallback = new SettingListFragment.Callback() {
				@Override
				public void onItemClick(String item, int index) {
					mTvNetVisibility.setText(item);
					mAPUIConfig.NetVisibility = item;

					hideSecondFragment(tag);
				}

				@Override
				public void OnClickBack() {
					hideSecondFragment(tag);
				}
			};
		}

		ArrayList<String> list = resetData(R.array.ap_ssid_visibility);
		showSecondFragment(mAPConfigNetVisibilitySelectCallback,
				R.string.net_visibility, list, mAPUIConfig.NetVisibility, tag);
	}

	/**
	 * Looks up the shared list screen by tag, falling back to this fragment's manager when none is
	 * given. A fragment under that tag must be a SettingListFragment, because of the cast.
	 */
	private SettingListFragment getSecondFragment(FragmentManager fm, String tag) {
		if (fm == null) {
			fm = getFragmentManager();
		}
		SettingListFragment fragment = null;
		if (null != fm) {
			fragment = (SettingListFragment) fm.findFragmentByTag(tag);
		}
		return fragment;
	}

	/**
	 * Reuses the SettingListFragment registered under the tag by replacing its title, callback,
	 * list and selection. It creates one only the first time. It then hides this fragment, and
	 * shows or adds the list screen in R.id.setting_content within one commit.
	 */
	private void showSecondFragment(SettingListFragment.Callback callback,
	                                int titleid, ArrayList<String> data, String choose, String tag) {
		FragmentManager fm = getFragmentManager();
		SettingListFragment secondFragment = getSecondFragment(fm, tag);
		if (null == secondFragment) {
			secondFragment = new SettingListFragment(callback, titleid, data, choose);
		} else {
			// The reused screen must be fully reconfigured, because the previous picker's callback
			// and data are still attached to it.
			secondFragment.setTitleResId(titleid);
			secondFragment.setCallback(callback);
			secondFragment.setListData(data, choose);
		}

		if (null != fm) {
			FragmentTransaction ftl = fm.beginTransaction();
			if (null != ftl) {
				// Both the hide and the show or add go in the same transaction, so the two screens
				// switch together.
				ftl.hide(this);
				if (secondFragment.isAdded()) {
					ftl.show(secondFragment);
				} else {
					ftl.add(R.id.setting_content, secondFragment, tag);
				}
				ftl.commit();
			}
		}
	}

	/**
	 * Reverses showSecondFragment: shows this fragment and hides the list screen, keeping it added
	 * for reuse.
	 */
	private void hideSecondFragment(String tag) {
		FragmentManager fm = getFragmentManager();
		SettingListFragment secondFragment = getSecondFragment(fm, tag);
		if (null != fm) {
			FragmentTransaction ftl = fm.beginTransaction();
			if (null != ftl) {
				ftl.show(this);
				ftl.hide(secondFragment);
				ftl.commit();
			}
		}
	}

	/**
	 * When bStartAnotherTransaction is true, the passed manager and transaction are ignored; a new
	 * transaction is opened and committed here. When it is false, the removal is queued on the
	 * caller's transaction, and the caller must commit it.
	 */
	private void destorySecondFragment(FragmentManager fmt, FragmentTransaction ftl, boolean bStartAnotherTransaction, String tag) {
		Log.d(TAG, "destorySecondFragment 111,fm:" + fmt + ",ftl:" + ftl + ",tag:" + tag + ",bStartAnotherTransaction:" + bStartAnotherTransaction);
		if (bStartAnotherTransaction) {
			fmt = getFragmentManager();
			if (null != fmt) {
				ftl = fmt.beginTransaction();
			} else {
				ftl = null;
			}
		}

		Log.d(TAG, "destorySecondFragment 222,fm:" + fmt + ",ftl:" + ftl + ",tag:" + tag + ",bStartAnotherTransaction:" + bStartAnotherTransaction);
		// With no transaction, such as a missing fragment manager, nothing is removed.
		if (null != ftl) {
			SettingListFragment secondFragment = getSecondFragment(fmt, tag);
			if (null != secondFragment) {
				ftl.remove(secondFragment);
			} else {
				Log.e(TAG, "destorySecondFragment 333,secondFragment==null");
			}
		}

		if (bStartAnotherTransaction && (null != ftl)) {
			// commitAllowingStateLoss lets the removal go through even after the activity state
			// has been saved, as can happen during onDestroyView.
			ftl.commitAllowingStateLoss();
		}
	}

	/**
	 * Removes the one list screen this fragment can create, the one under
	 * TAG_FRAGMENT_AP_CONFIG_ITEM, using destorySecondFragment's transaction rules.
	 */
	public void destoryAllFragment(FragmentManager fmt, FragmentTransaction ftl, boolean bStartAnotherTransaction) {
		destorySecondFragment(fmt, ftl, bStartAnotherTransaction, TAG_FRAGMENT_AP_CONFIG_ITEM);
	}

	/**
	 * Tag shared by every tag-based picker, so at most one such list screen exists per fragment
	 * manager.
	 */
	public static String TAG_FRAGMENT_AP_CONFIG_ITEM = "network_ap_config_item";

	/**
	 * Handles the device's reply to the confirm request. It is ignored unless the activity exists,
	 * the reply is non-null and this fragment is visible, so a reply arriving while a picker
	 * covers the screen is dropped.
	 */
	public void slotNetworkSetResponse(final NetworkDefines.tagOptionNetworkSetResponse res) {
		Log.d(TAG, "slotNetworkSetResponse ,res:" + res + ",mActivity:" + mActivity + ",isVisible:" + isVisible());
		if (mActivity != null && res != null && isVisible()) {
			if (res.SetResponseAPConfig == 1) { //AP返回码
				// Posts to the UI thread so that onExit runs on the main thread, whichever thread
				// delivers the reply.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mConfigCallback != null) {
							mConfigCallback.onExit(res.SetResponseNeedLogout);
						}
					}
				});
			}
		}
	}

	/**
	 * Notified when the screen should close: with 0 on cancel, or with the reply's
	 * SetResponseNeedLogout after an AP set.
	 */
	public interface ConfigCallback {
		void onExit(int NeedLogout);
	}
}
