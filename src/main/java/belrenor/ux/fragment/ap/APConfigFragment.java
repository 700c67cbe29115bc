/*
 * Edits a wireless access point configuration (enable switch, band, work mode, channel, bandwidth,
 * network name, encryption, password, visibility) held in an APUIConfig, limited by what a
 * tagAPSupportConfig allows. The option lists are rebuilt by refreshData: it picks the current
 * band's work modes and channels, then filters the supported htmodes by work mode and then by
 * channel. refreshUI copies the values into views fetched by setupViewGroup, so it is skipped
 * until those views exist. Tapping a row hides this fragment and shows a SettingListFragment in
 * R.id.setting_content under one shared tag; its callback edits the config and hides the list
 * again. Confirm sends the config to the server, and slotNetworkSetResponse reports the result
 * through ConfigCallback.onExit.
 */
package belrenor.ux.fragment.ap;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.pad.SettingListFragment;

public class APConfigFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag for the response handler.
     */
    private static final String TAG = "APConfigFragment-zj";
    /**
     * Fragment-manager tag shared by every list picker that is opened through showSecondFragment,
     * so at most one picker fragment is found, reused and removed under this name.
     */
    public static String TAG_FRAGMENT_AP_CONFIG_ITEM = "network_ap_config_item";
    /**
     * The one dialog currently tracked; each show*Dialog method dismisses the previous dialog
     * before replacing it, and onDestroyView dismisses whatever is left.
     */
    public Dialog mDialog;
    private RelativeLayout mRlBand;
    private RelativeLayout mRlWorkMode;
    private RelativeLayout mRlChannel;
    private RelativeLayout mRlNetName;
    private RelativeLayout mRlEncType;
    private LinearLayout mLlBand;
    private LinearLayout mLlChannel;
    private LinearLayout mLlNetName;
    private LinearLayout mLlEncType;
    private LinearLayout mLlPassword;
    private TextView mTvBand;
    private TextView mTvChannel;
    private TextView mTvNetName;
    private TextView mTvEncType;
    private LinearLayout mLinearLayoutInfo;
    private TextView mTvPasswordDivision;
    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;
    private NetworkService mRefService;
    /**
     * Work modes for the current band, shortened to "N" or "AC"; rebuilt by updateBandSelection
     * only when a band matches mAPUIConfig.Band.
     */
    private ArrayList<String> mWorkModeList;
    private ArrayList<String> mChannelList;
    private ArrayList<String> mBandList;
    /**
     * Bandwidth labels shown in the picker, such as "20MHz", derived from mBandWidthBaseList by
     * updateHtmodeByChannel.
     */
    private ArrayList<String> mBandWidthList;
    /**
     * Raw htmode strings left after the work-mode and channel filters; updateHtmodeByWorkMode
     * resets it and updateHtmodeByChannel narrows it, so they must run in that order.
     */
    private ArrayList<String> mBandWidthBaseList;
    /**
     * Default settings of the selected band, used to reset work mode, channel and bandwidth after
     * the band or work mode changes.
     */
    private NetworkDefines.tagBandDefaultConfig mBandDefultConfig;
    /**
     * List picker opened by the show*Dialog methods; closeSelectFrament removes it and sets this
     * back to null.
     */
    private SettingListFragment mSelectFragment;
    private LinearLayout mLayoutApActive;
    private Switch mSwitchApActive;
    /**
     * Working copy of the settings being edited; every picker callback writes here and Confirm
     * sends it.
     */
    private APUIConfig mAPUIConfig;
    private NetworkDefines.tagAPSupportConfig mAPSupportConfig;
    /**
     * Receives onExit with 0 on Cancel, or with the server's logout flag after a successful set.
     */
    private ConfigCallback mConfigCallback;
    /**
     * Suffix appended to the number taken from an htmode, turning "40" into "40MHz".
     */
    private String HZ_M = "MHz";
    /**
     * Fragment tag used only by the show*Dialog methods; the show*Fragment methods use
     * TAG_FRAGMENT_AP_CONFIG_ITEM instead.
     */
    private String Setting_Ap_Item_Config = "seeting_ap_item_config";
    private ViewGroup mContainer;

    /**
     * Stores a new APUIConfig built from the given one plus the support config; option lists are
     * not derived here but in setupUiHandlers or the setters.
     */
    public APConfigFragment(APUIConfig config, NetworkDefines.tagAPSupportConfig supportConfig, ConfigCallback callback) {
        mAPUIConfig = new APUIConfig(config);
        mConfigCallback = callback;
        mAPSupportConfig = supportConfig;
    }

    /**
     * Replaces the working config, then rebuilds option lists before views so refreshUI reads the
     * new values; refreshUI returns early if the view is not yet inflated.
     */
    public void setAPUIConfig(APUIConfig config) {
        mAPUIConfig = new APUIConfig(config);
        refreshData();
        refreshUI();
    }

    /**
     * Same rebuild as setAPUIConfig, for a new set of supported options; the support config must
     * not be null since refreshData reads its lists.
     */
    public void setAPSupportConfig(NetworkDefines.tagAPSupportConfig supportConfig) {
        mAPSupportConfig = supportConfig;
        refreshData();
        refreshUI();
    }


    @Override
    public void onServiceDisconnecting() {

    }

    /**
     * Keeps the service reference; the Confirm button does nothing while this is still null.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
    }


    @Override
    public void setupStrings() {

    }

    /**
     * Listeners are registered for the channel, name, encryption and password rows, the two
     * buttons and the enable row, so these views must already be fetched by setupViewGroup.
     */
    @Override
    public void setupUiEvents() {
        mLlChannel.setOnClickListener(this);
        mLlNetName.setOnClickListener(this);
        mLlEncType.setOnClickListener(this);
        mLlPassword.setOnClickListener(this);
        mTvBtnCancel.setOnClickListener(this);
        mTvBtnConfirm.setOnClickListener(this);
        mLayoutApActive.setOnClickListener(this);

    }

    /**
     * Builds option lists, then fills the views; needs mAPSupportConfig and mActivity to be set.
     */
    @Override
    public void setupUiHandlers() {
        refreshData();
        refreshUI();
    }

    @Override
    public void restoreUi() {

    }

    /**
     * Inflates the layout without attaching it and caches every row, value label and button used
     * later; refreshUI and setupUiEvents depend on these being non-null.
     */
    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_ap_config, mContainer, false);

        mLlBand = (LinearLayout) mView.findViewById(R.id.linearLayout_ap_bound);
        mLlChannel = (LinearLayout) mView.findViewById(R.id.linearLayout_ap_channel);
        mLlNetName = (LinearLayout) mView.findViewById(R.id.linearLayout_ap_ssid_name);
        mLlEncType = (LinearLayout) mView.findViewById(R.id.linearLayout_ap_enc_type);
        mLlPassword = (LinearLayout) mView.findViewById(R.id.linearLayout_ap_password);

        mRlBand = (RelativeLayout) mView.findViewById(R.id.ConfigBandDropdownItemRly);
        mRlWorkMode = (RelativeLayout) mView.findViewById(R.id.configModeDropdownItemRly);
        mRlChannel = (RelativeLayout) mView.findViewById(R.id.configChannelDropdownItemRly);
        mRlNetName = (RelativeLayout) mView.findViewById(R.id.configSsidNameDropdownItemRly);
        mRlEncType = (RelativeLayout) mView.findViewById(R.id.configEncTypeDropdownItemRly);

        mTvBand = (TextView) mView.findViewById(R.id.textView_ap_band);
        mTvChannel = (TextView) mView.findViewById(R.id.textView_ap_channel);
        mTvNetName = (TextView) mView.findViewById(R.id.textView_ap_ssid_name);
        mTvEncType = (TextView) mView.findViewById(R.id.textView_ap_enc_type);
        mTvPasswordDivision = (TextView) mView.findViewById(R.id.textView_password_division);

        mTvBtnCancel = (TextView) mView.findViewById(R.id.tvBtnCancel);
        mTvBtnConfirm = (TextView) mView.findViewById(R.id.tvBtnConfirm);

        mLinearLayoutInfo = (LinearLayout) mView.findViewById(R.id.linearLayout_ap_info);

        mLayoutApActive = (LinearLayout) mView.findViewById(R.id.linearLayout_active);
        mSwitchApActive = (Switch) mView.findViewById(R.id.switch_ap_enable);

    }


    /**
     * Dismisses an open dialog so it does not stay up after the view is gone, then removes the
     * list picker with a state-loss-tolerant commit.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mDialog != null) {
            mDialog.dismiss();
        }

        destoryAllFragment(null, null, true);
    }

    /**
     * Runs the disconnect hook before the base class tears down.
     */
    @Override
    public void onDestroy() {

        onServiceDisconnecting();

        super.onDestroy();
    }


    /**
     * Each picker row opens a SettingListFragment under the shared tag; the password row opens a
     * dialog; Cancel and Confirm talk to the callback or server; the enable row toggles the AP.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linearLayout_ap_bound:
                showBandSelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
                break;
            case R.id.linearLayout_ap_mode:
                showWorkModeSelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
                break;
            case R.id.linearLayout_ap_band_width:
                showBandWidthSelectFramgent(TAG_FRAGMENT_AP_CONFIG_ITEM);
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
            case R.id.linearLayout_ap_net_visibiliy:
                showNetVisibilitySelectFragment(TAG_FRAGMENT_AP_CONFIG_ITEM);
                break;
            case R.id.linearLayout_ap_password:
                showSetPasswordialog();
                break;
            // Leaves without sending anything; 0 tells the host that no logout is needed.
            case R.id.tvBtnCancel:
                //退出AP设置界面
                if (mConfigCallback != null) {
                    mConfigCallback.onExit(0);
                }
                break;
            // Confirm only sends; the fragment stays open until slotNetworkSetResponse sees the
            // server accept the AP part.
            case R.id.tvBtnConfirm:
                //设置AP数据给服务器
                if (mConfigCallback != null && mRefService != null) {
                    // SetAPConfig = 1 marks the AP section of this network request as present; the
                    // AP data itself comes from converting the working config with the activity as
                    // context.
                    NetworkDefines.tagOptionNetworkSet networkSet = new NetworkDefines.tagOptionNetworkSet();
                    networkSet.SetAPConfig = 1;
                    networkSet.APConfig = mAPUIConfig.getTagAPConfig(mActivity);
                    EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(networkSet);
                }
                break;
            // Toggling the row flips Enable between 0 and 1 and hides or shows the detail block to
            // match, then syncs the switch, so the switch reflects the row tap rather than its own
            // touch state.
            case R.id.linearLayout_active:
                if (mAPUIConfig.Enable == 1) {
                    mAPUIConfig.Enable = 0;
                    mLinearLayoutInfo.setVisibility(View.GONE);
                } else {
                    mAPUIConfig.Enable = 1;
                    mLinearLayoutInfo.setVisibility(View.VISIBLE);
                }

                mSwitchApActive.setChecked(mAPUIConfig.Enable == 1 ? true : false);


            default:
                break;
        }
    }


    /**
     * Rebuilds every option list from the support config and the current working values; order
     * matters because the channel filter narrows the list the work-mode filter just reset.
     */
    private void refreshData() {
        updateBandSelection();

        // Work mode "N" maps to the filter key "11n"; any other value, including "AC", maps to
        // "11ac".
        if (mAPUIConfig.WorkMode.equals("N")) {
            updateHtmodeByWorkMode("11n");

        } else {
            updateHtmodeByWorkMode("11ac");
        }

        // 更新带宽列表
        if (mAPUIConfig.Channel.equals(mActivity.getString(R.string.auto))) {
            // The channel list shows a localized "auto" label, while filters are keyed by the
            // literal "auto", so the label is mapped back before filtering.
            updateHtmodeByChannel("auto");
        } else {
            updateHtmodeByChannel(mAPUIConfig.Channel);
        }
    }

    /**
     * Pushes working values into views; called by the setters before inflation too, hence the null
     * guard.
     */
    private void refreshUI() {
        if (mView == null)
            return;

        // With Enable 0 the whole detail block is hidden, leaving only the switch row.
        if (mAPUIConfig.Enable == 1) {
            mLinearLayoutInfo.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutInfo.setVisibility(View.GONE);
        }

        mSwitchApActive.setChecked(mAPUIConfig.Enable == 1 ? true : false);

        mTvBand.setText(mAPUIConfig.Band);
        mTvChannel.setText(mAPUIConfig.Channel);

        // When the name rule is "follow device name", that rule text is shown; otherwise the
        // custom SSID itself is shown.
        if (mAPUIConfig.NetName.equals(mActivity.getString(R.string.follow_device_name))) {
            mTvNetName.setText(mAPUIConfig.NetName);
        } else {
            mTvNetName.setText(mAPUIConfig.SSID);
        }

        mTvEncType.setText(mAPUIConfig.EncType);

        // An encryption label ending in the localized "none" hides the password row; this method
        // only hides it, and the encryption picker shows it again for a non-first choice.
        if (mAPUIConfig.EncType != null && mAPUIConfig.EncType.endsWith(getString(R.string.none))) {
            mTvPasswordDivision.setVisibility(View.GONE);
            mLlPassword.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds mBandList from every supported band and, for the band equal to mAPUIConfig.Band,
     * its work modes, channels and default config; if no band matches, those three keep their
     * earlier values.
     */
    private void updateBandSelection() {
        // Built in BandSupport order, so a picker index into mBandList also indexes BandSupport.
        mBandList = new ArrayList<>();
        for (int i = 0; i < mAPSupportConfig.BandSupport.size(); i++) {
            String band = "";
            band = mAPSupportConfig.BandSupport.get(i).Band;
            mBandList.add(band);

            // Only the selected band's detail lists are derived; other bands contribute their name
            // alone.
            if (band.equals(mAPUIConfig.Band)) {
                mWorkModeList = new ArrayList<>();
                // Work modes are uppercased before comparing, so "11n" and "11N" both become "N";
                // modes other than 11N and 11AC are dropped.
                for (int j = 0; j < mAPSupportConfig.BandSupport.get(i).WorkMode.size(); j++) {
                    String workMode = "";
                    workMode = mAPSupportConfig.BandSupport.get(i).WorkMode.get(j).toUpperCase();
                    if ("11N".equals(workMode)) {
                        mWorkModeList.add("N");
                    } else if ("11AC".equals(workMode)) {
                        mWorkModeList.add("AC");
                    }
                }

                // "auto" from the device is replaced by the localized label; other channels are
                // kept as given, for example "36".
                mChannelList = new ArrayList<>();
                for (int j = 0; j < mAPSupportConfig.BandSupport.get(i).Channel.size(); j++) {
                    String channel = "";
                    channel = mAPSupportConfig.BandSupport.get(i).Channel.get(j);
                    if ("auto".equals(channel)) {
                        mChannelList.add(mActivity.getString(R.string.auto));
                    } else {
                        mChannelList.add(channel);
                    }

                }

                // Remembered for resets made by the band and work-mode pickers.
                mBandDefultConfig = mAPSupportConfig.BandSupport.get(i).DefaultConfig;

            }
        }
    }

    /**
     * Resets mBandWidthBaseList to a copy of every supported htmode, then removes those listed by
     * the first filter whose work mode matches case-insensitively. Example: supported [HT20, HT40,
     * VHT80] with an 11n filter of [VHT80] leaves [HT20, HT40]; with no matching filter the full
     * copy stays.
     */
    private void updateHtmodeByWorkMode(String workMode) {
        // A copy, so removals below never change the support config's own list.
        mBandWidthBaseList = new ArrayList<>(mAPSupportConfig.SupportHtmode);
        for (int i = 0; i < mAPSupportConfig.HtmodeFilterOutByWorkMode.size(); i++) {
            NetworkDefines.tagWorkModeFilter workModeFilter = mAPSupportConfig.HtmodeFilterOutByWorkMode.get(i);
            // Both sides are uppercased, so "11ac" matches a filter written as "11AC".
            if (workModeFilter.WorkMode.toUpperCase().equals(workMode.toUpperCase())) {
                for (int j = 0; j < workModeFilter.Filter.size(); j++) {
                    String filter = workModeFilter.Filter.get(j);
                    // Only the first equal entry is removed for each filter value, and the inner
                    // loop stops right after removing it, so the index shift from remove never
                    // skips an element.
                    for (int k = 0; k < mBandWidthBaseList.size(); k++) {
                        String bandwidth = mBandWidthBaseList.get(k);
                        if (bandwidth.equals(filter)) {
                            mBandWidthBaseList.remove(k);
                            break;
                        }
                    }
                }
                // Only the first matching filter applies; later entries for the same work mode are
                // ignored.
                break;
            }
        }
    }

    /**
     * Narrows mBandWidthBaseList, already reset by updateHtmodeByWorkMode, using the first filter
     * whose channel equals the given one exactly, then turns the remaining htmodes into bandwidth
     * labels.
     */
    private void updateHtmodeByChannel(String channel) {
        for (int i = 0; i < mAPSupportConfig.HtmodeFilterOutByChannel.size(); i++) {
            NetworkDefines.tagChannelFilter channelFilter = mAPSupportConfig.HtmodeFilterOutByChannel.get(i);
            // Exact, case-sensitive match; callers pass "auto" rather than the localized label.
            if (channelFilter.Channel.equals(channel)) {
                for (int j = 0; j < channelFilter.Filter.size(); j++) {
                    String filter = channelFilter.Filter.get(j);
                    // Removes only the first equal entry per filter value, as in the work-mode
                    // filter.
                    for (int k = 0; k < mBandWidthBaseList.size(); k++) {
                        String bandwidth = mBandWidthBaseList.get(k);
                        if (bandwidth.equals(filter)) {
                            mBandWidthBaseList.remove(k);
                            break;
                        }
                    }

                }
                // Stops at the first matching channel filter.
                break;
            }

        }

        // 转换为带宽
        mBandWidthList = new ArrayList<>();
        // Each htmode is split on "T" and the part after it gets "MHz". Example: HT40 splits into
        // "H" and "40", giving "40MHz"; VHT40 gives "40MHz" too, so it is skipped as a repeat.
        // Entries without "T" are left out.
        for (int k = 0; k < mBandWidthBaseList.size(); k++) {
            // Only the second split part is used, so a value with two "T"s is cut at the second
            // one.
            String[] bandWidth = mBandWidthBaseList.get(k).split("T");
            if (bandWidth.length > 1) {
                String sBandWidth = bandWidth[1] + HZ_M;
                // Linear scan keeps labels unique while preserving the order of first appearance.
                boolean repeat = false;
                for (int i = 0; i < mBandWidthList.size(); i++) {
                    String existBandwidth = mBandWidthList.get(i);
                    if (sBandWidth.equals(existBandwidth)) {
                        repeat = true;
                    }
                }
                if (!repeat) {
                    mBandWidthList.add(sBandWidth);
                }
            }
        }
    }

    /**
     * Removes the picker added by the show*Dialog methods and shows this fragment again; does
     * nothing if no picker is open.
     */
    private void closeSelectFrament() {
        if (mSelectFragment == null)
            return;
        //获得FragmentManager对象
        FragmentManager fm = getFragmentManager();
        //开始事务
        FragmentTransaction tx = fm.beginTransaction();
        //显示当前Fragment
        tx.show(this);
        //移除选择Fragment
        tx.remove(mSelectFragment);
        //提交事务
        tx.commit();
        // Cleared so the next call is a no-op until a new picker is created.
        mSelectFragment = null;
    }

    /**
     * Hides this fragment with slide animations and adds a band picker in R.id.setting_content
     * under Setting_Ap_Item_Config, using a fresh SettingListFragment each call.
     */
    private void showBandSelectDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();

        tx.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
                R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        //隐藏当前Fragment
        tx.hide(this);
        // Same band-change logic as showBandSelectFragment, but closes through closeSelectFrament.
        mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
            @Override
            public void onItemClick(String title, int index) {
                // Choosing the band already in use changes nothing except closing the picker.
                if (!mAPUIConfig.Band.equals(mBandList.get(index))) {
                    mAPUIConfig.Band = mBandList.get(index);
                    mTvBand.setText(mAPUIConfig.Band);

                    updateBandSelection();

                    // Index is valid for BandSupport because mBandList was built in the same
                    // order.
                    mBandDefultConfig = mAPSupportConfig.BandSupport.get(index).DefaultConfig;

                    // 更新模式
                    if ("11N".equalsIgnoreCase(mBandDefultConfig.WorkMode)) {
                        mAPUIConfig.WorkMode = "N";
                        updateHtmodeByWorkMode("11n");
                    } else if ("11AC".equalsIgnoreCase(mBandDefultConfig.WorkMode)) {
                        mAPUIConfig.WorkMode = "AC";
                        updateHtmodeByWorkMode("11ac");
                    }


                    // 更新信道
                    if ("auto".equals(mBandDefultConfig.Channel)) {
                        mAPUIConfig.Channel = mActivity.getString(R.string.auto);
                        updateHtmodeByChannel("auto");
                    } else {
                        mAPUIConfig.Channel = mBandDefultConfig.Channel;
                        updateHtmodeByChannel(mAPUIConfig.Channel);
                    }

                    // 更新带宽
                    if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
                        // The default htmode is turned into a label the same way as in
                        // updateHtmodeByChannel, so HT20 becomes "20MHz".
                        String[] bandWidth = mBandDefultConfig.Htmode.split("T");
                        if (bandWidth.length > 1) {
                            mAPUIConfig.BandWidth = bandWidth[1] + HZ_M;
                        }
                    }

                    mTvChannel.setText(mAPUIConfig.Channel);
                }
                closeSelectFrament();

            }

            @Override
            public void OnClickBack() {
                closeSelectFrament();
            }
        }, R.string.frequency_band, mBandList, mAPUIConfig.Band);

        //判断当前Fragment是否已添加
        if (mSelectFragment.isAdded()) {
            //显示Fragment
            tx.show(mSelectFragment);
        } else {
            //往Activity中添加Fragment。 tag，Fragment的标记，以后可通过
            //FragmentManager的findFragmentByTag()找到该Fragment
            tx.add(R.id.setting_content, mSelectFragment, Setting_Ap_Item_Config);

        }

        //提交事务
        tx.commit();
    }

    /**
     * Bandwidth picker for the show*Dialog path; mBandWidthList must already be built by
     * refreshData.
     */
    private void showBandWidthSelectDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();

        tx.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
                R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        //隐藏当前Fragment
        tx.hide(this);
        mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
            @Override
            public void onItemClick(String title, int index) {
                // On the "2.4G" band only 20MHz and 40MHz are accepted; on other bands 80MHz is
                // accepted too. Any other title leaves BandWidth unchanged.
                if ("2.4G".equals(mAPUIConfig.Band)) {
                    if ("20MHz".equals(title)) {
                        mAPUIConfig.BandWidth = "20MHz";
                    } else if ("40MHz".equals(title)) {
                        mAPUIConfig.BandWidth = "40MHz";
                    }

                } else {
                    if ("20MHz".equals(title)) {
                        mAPUIConfig.BandWidth = "20MHz";
                    } else if ("40MHz".equals(title)) {
                        mAPUIConfig.BandWidth = "40MHz";
                    } else if ("80MHz".equals(title)) {
                        mAPUIConfig.BandWidth = "80MHz";
                    }
                }
                closeSelectFrament();
            }

            @Override
            public void OnClickBack() {
                closeSelectFrament();
            }
        }, R.string.frequency_band_width, mBandWidthList, mAPUIConfig.BandWidth);

        //判断当前Fragment是否已添加
        if (mSelectFragment.isAdded()) {
            //显示Fragment
            tx.show(mSelectFragment);
        } else {
            //往Activity中添加Fragment。 tag，Fragment的标记，以后可通过
            //FragmentManager的findFragmentByTag()找到该Fragment
            tx.add(R.id.setting_content, mSelectFragment, Setting_Ap_Item_Config);

        }

        //提交事务
        tx.commit();
    }

    //展示网络名称规则选择弹框
    private void showNetNameSelectDialog() {
        // Name-rule picker for the dialog path; entries come from a string array resource, with
        // index 0 meaning "follow device name".
        final ArrayList<String> list = resetData(R.array.ap_ssid_name);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();

        tx.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
                R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        //隐藏当前Fragment
        tx.hide(this);
        mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
            @Override
            public void onItemClick(String title, int index) {
                // Index 0 applies the first rule, unless the label already shows it; any other
                // index opens the SSID dialog and leaves the picker open until that dialog
                // confirms.
                if (index == 0) {
                    if (!mTvNetName.getText().toString().equals(list.get(0))) {
                        mAPUIConfig.NetName = title;
                        mTvNetName.setText(title);
                    }
                    closeSelectFrament();
                } else {
                    // Calls the overload without a tag, whose confirm closes via
                    // closeSelectFrament.
                    showSetSSIDDialog();
                }
            }

            @Override
            public void OnClickBack() {
                closeSelectFrament();
            }
        }, R.string.wireless_network_name, list, mAPUIConfig.NetName);

        //判断当前Fragment是否已添加
        if (mSelectFragment.isAdded()) {
            //显示Fragment
            tx.show(mSelectFragment);
        } else {
            //往Activity中添加Fragment。 tag，Fragment的标记，以后可通过
            //FragmentManager的findFragmentByTag()找到该Fragment
            tx.add(R.id.setting_content, mSelectFragment, Setting_Ap_Item_Config);

        }

        //提交事务
        tx.commit();
    }

    //展示加密类型选择弹框
    private void showEncTypeSelectDialog() {
        // Encryption picker for the dialog path, listing the resource array ap_enc_type.
        final ArrayList<String> list = resetData(R.array.ap_enc_type);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();

        tx.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
                R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        //隐藏当前Fragment
        tx.hide(this);
        mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
            @Override
            public void onItemClick(String title, int index) {
                // Index 0 is treated as the no-password choice, so the password row and its
                // divider are hidden; any other index shows them.
                if (index == 0) {
                    mLlPassword.setVisibility(View.GONE);
                    mTvPasswordDivision.setVisibility(View.GONE);
                } else {
                    mLlPassword.setVisibility(View.VISIBLE);
                    mTvPasswordDivision.setVisibility(View.VISIBLE);
                }
                mTvEncType.setText(title);
                mAPUIConfig.EncType = title;
                closeSelectFrament();
            }

            @Override
            public void OnClickBack() {
                closeSelectFrament();
            }
        }, R.string.encryption_type, list, mAPUIConfig.EncType);

        //判断当前Fragment是否已添加
        if (mSelectFragment.isAdded()) {
            //显示Fragment
            tx.show(mSelectFragment);
        } else {
            //往Activity中添加Fragment。 tag，Fragment的标记，以后可通过
            //FragmentManager的findFragmentByTag()找到该Fragment
            tx.add(R.id.setting_content, mSelectFragment, Setting_Ap_Item_Config);

        }

        //提交事务
        tx.commit();
    }

    //展示无线可见性选择弹框
    private void showNetVisibilitySelectDialog() {
        // Visibility picker for the dialog path; stores the chosen label as is.
        final ArrayList<String> list = resetData(R.array.ap_ssid_visibility);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();

        tx.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
                R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        //隐藏当前Fragment
        tx.hide(this);
        mSelectFragment = new SettingListFragment(new SettingListFragment.Callback() {
            @Override
            public void onItemClick(String title, int index) {
                // The localized title itself is stored, not an index.
                mAPUIConfig.NetVisibility = title;
                closeSelectFrament();
            }

            @Override
            public void OnClickBack() {
                closeSelectFrament();
            }
        }, R.string.net_visibility, list, mAPUIConfig.NetVisibility);

        //判断当前Fragment是否已添加
        if (mSelectFragment.isAdded()) {
            //显示Fragment
            tx.show(mSelectFragment);
        } else {
            //往Activity中添加Fragment。 tag，Fragment的标记，以后可通过
            //FragmentManager的findFragmentByTag()找到该Fragment
            tx.add(R.id.setting_content, mSelectFragment, Setting_Ap_Item_Config);

        }

        //提交事务
        tx.commit();
    }

    //展示设置网络名称弹框
    private void showSetSSIDDialog() {
        // Only one dialog is tracked; an earlier one is dismissed before being replaced.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        // On confirm the rule switches to the custom-name label, the input becomes the SSID and
        // the picker opened by the dialog path is removed.
        mDialog = new APSetSSIDDialog(getActivity(), R.style.dialog_ios_style, new APSetSSIDDialog.DialogCallback() {
            @Override
            public void onConfirm(String input) {
                mAPUIConfig.NetName = getActivity().getString(R.string.custom_name);
                mAPUIConfig.SSID = input;
                mTvNetName.setText(mAPUIConfig.SSID);
                closeSelectFrament();
            }
        });


        // Window setup runs before show; the title, length limits (1 to 32) and old name are set
        // after show.
        Common.showWindow(mDialog.getWindow());
        mDialog.show();

        ((APSetSSIDDialog) mDialog).setCustomTitle(getResources().getString(R.string.wireless_network_name));
        ((APSetSSIDDialog) mDialog).setNameMaxLength(32);
        ((APSetSSIDDialog) mDialog).setNameMinLength(1);
        ((APSetSSIDDialog) mDialog).setOldName(mAPUIConfig.SSID);

    }

    //展示设置网络名称弹框
    private void showSetSSIDDialog(final String FragmentTag) {
        // Same as the no-argument version, but confirm hides the shared-tag picker instead of
        // removing it.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new APSetSSIDDialog(getActivity(), R.style.dialog_ios_style, new APSetSSIDDialog.DialogCallback() {
            @Override
            public void onConfirm(String input) {
                mAPUIConfig.NetName = getActivity().getString(R.string.custom_name);
                mAPUIConfig.SSID = input;
                mTvNetName.setText(mAPUIConfig.SSID);
                hideSecondFragment(FragmentTag);
            }
        });

        Common.showWindow(mDialog.getWindow());
        mDialog.show();

        ((APSetSSIDDialog) mDialog).setCustomTitle(getResources().getString(R.string.wireless_network_name));
        ((APSetSSIDDialog) mDialog).setNameMaxLength(32);
        ((APSetSSIDDialog) mDialog).setNameMinLength(1);
        //跟随设备名称时以设备名称作为初始名称，否则使用当前SSID
        if (mAPUIConfig.NetName.equals(getActivity().getString(R.string.follow_device_name))) {
            // Band "2.4G" prefills the plain device name; any other band adds "_5G", so device
            // "Room1" gives "Room1_5G".
            if ("2.4G".equals(mAPUIConfig.Band)) {
                ((APSetSSIDDialog) mDialog).setOldName(Common.DeviceName);
            } else {
                ((APSetSSIDDialog) mDialog).setOldName(Common.DeviceName + "_5G");
            }
        } else {
            ((APSetSSIDDialog) mDialog).setOldName(mAPUIConfig.SSID);
        }

    }

    //展示设置无线密码弹框
    private void showSetPasswordialog() {
        // Password dialog: 8 to 64 characters with whitespace ignored, shown in password input
        // mode; confirm stores the text without touching any view.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new APSetSSIDDialog(getActivity(), R.style.dialog_ios_style, new APSetSSIDDialog.DialogCallback() {
            @Override
            public void onConfirm(String input) {
                mAPUIConfig.Password = input;
            }
        });

        Common.showWindow(mDialog.getWindow());
        mDialog.show();

        ((APSetSSIDDialog) mDialog).setCustomTitle(getResources().getString(R.string.set_wireless_password));
        ((APSetSSIDDialog) mDialog).setNameMaxLength(64);
        ((APSetSSIDDialog) mDialog).setNameMinLength(8);
        ((APSetSSIDDialog) mDialog).ignoreWhitespace(true);
        // A stored password shorter than the 8-character minimum is not prefilled, so the field
        // starts empty.
        if (mAPUIConfig.Password != null && mAPUIConfig.Password.length() >= 8) {
            ((APSetSSIDDialog) mDialog).setOldName(mAPUIConfig.Password);
        } else {
            ((APSetSSIDDialog) mDialog).setOldName("");
        }
        //设置密码输入弹框
        ((APSetSSIDDialog) mDialog).setPassWordInput();
    }

    //转化列表数据
    private ArrayList<String> resetData(int listStringId) {
        // Copies a string-array resource into a mutable list, keeping resource order.
        ArrayList<String> list = new ArrayList<>();
        String[] strings = getResources().getStringArray(listStringId);
        for (String str : strings) {
            list.add(str);
        }
        return list;
    }

    //打开输入法键盘
    private void openKeyboard(int delayMS) {
        // Posted on the root view after delayMS milliseconds, then toggles the soft keyboard; the
        // view and activity must still exist when it runs.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, delayMS);

    }

    /**
     * Handles the server reply to the Confirm request; callers can reach it from any thread
     * because the exit callback is posted to the UI thread.
     */
    public void slotNetworkSetResponse(NetworkDefines.tagOptionNetworkSetResponse res) {
        Log.d(TAG, "slotNetworkSetResponse ,res:" + res + ",mActivity:" + mActivity + ",isVisible:" + isVisible());
        // Ignored unless the fragment is attached and visible, a reply exists and its AP part was
        // applied (SetResponseAPConfig 1).
        if (mActivity == null || res == null || !isVisible() || res.SetResponseAPConfig != 1)
            return;

        // Passes the server's logout flag to the host, unlike Cancel, which always passes 0.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mConfigCallback != null) {
                    mConfigCallback.onExit(res.SetResponseNeedLogout);
                }
            }
        });
    }

    /**
     * Implemented by the host to close this screen; needLogout is 0 when no logout is required.
     */
    public interface ConfigCallback {
        public void onExit(int needLogout);
    }

    /**
     * Picker callbacks are built lazily once and reused, so each captures the FragmentTag of its
     * first call; every caller passes TAG_FRAGMENT_AP_CONFIG_ITEM.
     */
    private SettingListFragment.Callback mAPConfigBandSelectCallback;
    private SettingListFragment.Callback mAPConfigBandWidthSelectCallback;
    private SettingListFragment.Callback mAPConfigChannelSelectCallback;
    private SettingListFragment.Callback mAPConfigNetNameRuleSelectCallback;
    private SettingListFragment.Callback mAPConfigEncTypeSelectCallback;
    private SettingListFragment.Callback mAPConfigNetVisibilitySelectCallback;
    private SettingListFragment.Callback mAPConfigWorkModeSelectCallback;

    /**
     * Band picker on the shared-tag path; a new band resets work mode, channel and bandwidth to
     * that band's defaults.
     */
    private void showBandSelectFragment(final String FragmentTag) {
        // Created once; later calls reuse it with the same captured tag.
        if (mAPConfigBandSelectCallback == null) {
            mAPConfigBandSelectCallback = new SettingListFragment.Callback() {
                @Override
                public void onItemClick(String title, int index) {
                    // Index into mBandList matches BandSupport because both share the same order.
                    if (!mAPUIConfig.Band.equals(mBandList.get(index))) {
                        mAPUIConfig.Band = mBandList.get(index);
                        mTvBand.setText(mAPUIConfig.Band);

                        updateBandSelection();

                        // Also set inside updateBandSelection; repeated here by index for the same
                        // band.
                        mBandDefultConfig = mAPSupportConfig.BandSupport.get(index).DefaultConfig;

                        // 更新模式
                        if ("11N".equalsIgnoreCase(mBandDefultConfig.WorkMode)) {
                            mAPUIConfig.WorkMode = "N";
                            updateHtmodeByWorkMode("11n");
                        } else if ("11AC".equalsIgnoreCase(mBandDefultConfig.WorkMode)) {
                            mAPUIConfig.WorkMode = "AC";
                            updateHtmodeByWorkMode("11ac");
                        }


                        // 更新信道
                        if ("auto".equals(mBandDefultConfig.Channel)) {
                            mAPUIConfig.Channel = mActivity.getString(R.string.auto);
                            updateHtmodeByChannel("auto");
                        } else {
                            mAPUIConfig.Channel = mBandDefultConfig.Channel;
                            updateHtmodeByChannel(mAPUIConfig.Channel);
                        }

                        // 更新带宽
                        if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
                            String[] bandWidth = mBandDefultConfig.Htmode.split("T");
                            if (bandWidth.length > 1) {
                                mAPUIConfig.BandWidth = bandWidth[1] + HZ_M;
                            }
                        }

                        mTvChannel.setText(mAPUIConfig.Channel);
                    }
                    // Hidden rather than removed, so showSecondFragment can reuse the same
                    // fragment next time.
                    hideSecondFragment(FragmentTag);


                }

                @Override
                public void OnClickBack() {
                    hideSecondFragment(FragmentTag);
                }
            };
        }

        // mBandList is passed as built; a band change rebuilds it as a new list, and the next open
        // passes that.
        showSecondFragment(mAPConfigBandSelectCallback, R.string.frequency_band, mBandList, mAPUIConfig.Band, FragmentTag);
    }

    /**
     * Bandwidth picker on the shared-tag path, using the labels from the last
     * updateHtmodeByChannel run.
     */
    private void showBandWidthSelectFramgent(final String FragmentTag) {

        if (mAPConfigBandWidthSelectCallback == null) {
            mAPConfigBandWidthSelectCallback = new SettingListFragment.Callback() {
                @Override
                public void onItemClick(String title, int index) {
                    // Same acceptance rule as the dialog path: 20 and 40MHz on "2.4G", plus 80MHz
                    // on other bands; other titles are ignored.
                    if ("2.4G".equals(mAPUIConfig.Band)) {
                        if ("20MHz".equals(title)) {
                            mAPUIConfig.BandWidth = "20MHz";
                        } else if ("40MHz".equals(title)) {
                            mAPUIConfig.BandWidth = "40MHz";
                        }

                    } else {
                        if ("20MHz".equals(title)) {
                            mAPUIConfig.BandWidth = "20MHz";
                        } else if ("40MHz".equals(title)) {
                            mAPUIConfig.BandWidth = "40MHz";
                        } else if ("80MHz".equals(title)) {
                            mAPUIConfig.BandWidth = "80MHz";
                        }
                    }
                    hideSecondFragment(FragmentTag);
                }

                @Override
                public void OnClickBack() {
                    hideSecondFragment(FragmentTag);
                }
            };
        }

        showSecondFragment(mAPConfigBandWidthSelectCallback, R.string.frequency_band_width, mBandWidthList,
                mAPUIConfig.BandWidth, FragmentTag);
    }

    /**
     * Work-mode picker; a new mode reapplies both filters and resets channel and bandwidth to the
     * band defaults, so mBandDefultConfig must already be set by updateBandSelection.
     */
    private void showWorkModeSelectFragment(final String FragmentTag) {
        if (mAPConfigWorkModeSelectCallback == null) {
            mAPConfigWorkModeSelectCallback = new SettingListFragment.Callback() {
                @Override
                public void onItemClick(String title, int index) {

                    // mWorkModeList holds "N" or "AC", the same form stored in WorkMode, so an
                    // unchanged choice only hides the picker.
                    if (!mWorkModeList.get(index).equals(mAPUIConfig.WorkMode)) {
                        mAPUIConfig.WorkMode = mWorkModeList.get(index);

                        // 根据模式更新带宽列表
                        if ("N".equals(mAPUIConfig.WorkMode)) {
                            updateHtmodeByWorkMode("11n");
                        } else {
                            updateHtmodeByWorkMode("11ac");
                        }

                        // 根据默认信道更新带宽列表
                        if ("auto".equals(mBandDefultConfig.Channel)) {
                            // The channel is reset to the band default even if another channel was
                            // picked before, because the bandwidth filter depends on it.
                            mAPUIConfig.Channel = mActivity.getString(R.string.auto);
                            updateHtmodeByChannel("auto");
                        } else {
                            mAPUIConfig.Channel = mBandDefultConfig.Channel;
                            updateHtmodeByChannel(mAPUIConfig.Channel);
                        }

                        // 更新带宽
                        if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
                            String[] bandWidth = mBandDefultConfig.Htmode.split("T");
                            if (bandWidth.length > 1) {
                                mAPUIConfig.BandWidth = bandWidth[1] + HZ_M;
                            }
                        }

                        mTvChannel.setText(mAPUIConfig.Channel);
                    }

                    hideSecondFragment(FragmentTag);
                }

                @Override
                public void OnClickBack() {
                    hideSecondFragment(FragmentTag);
                }
            };
        }
        showSecondFragment(mAPConfigWorkModeSelectCallback, R.string.working_mode, mWorkModeList, mAPUIConfig.WorkMode, FragmentTag);
    }

    /**
     * Channel picker; a new channel reapplies both filters and keeps the default bandwidth if the
     * channel still allows it.
     */
    private void showChannelSelectFragment(final String FragmentTag) {
        if (mAPConfigChannelSelectCallback == null) {
            mAPConfigChannelSelectCallback = new SettingListFragment.Callback() {
                @Override
                public void onItemClick(String title, int index) {

                    // Compared with the list entry at index while the title is stored; both come
                    // from mChannelList, so they are the same text.
                    if (!mAPUIConfig.Channel.equals(mChannelList.get(index))) {
                        // The localized "auto" label is stored as is and mapped back to "auto" for
                        // the filter below.
                        mAPUIConfig.Channel = title;
                        mTvChannel.setText(mAPUIConfig.Channel);

                        // 根据模式更新带宽列表
                        if ("N".equals(mAPUIConfig.WorkMode)) {
                            updateHtmodeByWorkMode("11n");
                        } else {
                            updateHtmodeByWorkMode("11ac");
                        }

                        // 根据信道更新带宽列表
                        if (mActivity.getString(R.string.auto).equals(mAPUIConfig.Channel)) {
                            updateHtmodeByChannel("auto");
                        } else {
                            updateHtmodeByChannel(mAPUIConfig.Channel);
                        }

                        // 更新带宽
                        if (mBandDefultConfig.Htmode != null && !"".equals(mBandDefultConfig.Htmode)) {
                            // Prefers the band's default htmode if it survived both filters,
                            // otherwise takes the first remaining one. Example: default HT80
                            // removed by the channel filter with [HT20, HT40] left gives "20MHz".
                            // The filtered list must not be empty, or get(0) throws
                            // IndexOutOfBoundsException.
                            String defautlBandWidth = null;
                            for (int i = 0; i < mBandWidthBaseList.size(); i++) {
                                String bandwidth = mBandWidthBaseList.get(i);
                                if (bandwidth.equals(mBandDefultConfig.Htmode)) {
                                    defautlBandWidth = mBandDefultConfig.Htmode;
                                }
                            }
                            if (defautlBandWidth == null) {
                                defautlBandWidth = mBandWidthBaseList.get(0);
                            }
                            String[] bandWidth = defautlBandWidth.split("T");
                            if (bandWidth.length > 1) {
                                mAPUIConfig.BandWidth = bandWidth[1] + HZ_M;
                            }
                        }
                    }
                    hideSecondFragment(FragmentTag);
                }

                @Override
                public void OnClickBack() {
                    hideSecondFragment(FragmentTag);
                }
            };
        }
        showSecondFragment(mAPConfigChannelSelectCallback, R.string.channel, mChannelList, mAPUIConfig.Channel, FragmentTag);
    }

    /**
     * Name-rule picker on the shared-tag path; its callback is rebuilt on each call because it
     * captures the list just read from resources.
     */
    private void showNetNameRuleSelectFragment(String FragmentTag) {
        final ArrayList<String> list = resetData(R.array.ap_ssid_name);
        mAPConfigNetNameRuleSelectCallback = new SettingListFragment.Callback() {
            @Override
            public void onItemClick(String title, int index) {
                // Index 0 applies the first rule unless the label already shows it; other entries
                // open the SSID dialog, which hides the picker on confirm.
                if (index == 0) {
                    if (!mTvNetName.getText().toString().equals(list.get(0))) {
                        mAPUIConfig.NetName = title;
                        mTvNetName.setText(title);
                    }
                    hideSecondFragment(FragmentTag);
                } else {
                    showSetSSIDDialog(FragmentTag);
                }
            }

            @Override
            public void OnClickBack() {
                hideSecondFragment(FragmentTag);
            }
        };
        showSecondFragment(mAPConfigNetNameRuleSelectCallback, R.string.wireless_network_name, list, mAPUIConfig.NetName, FragmentTag);
    }

    /**
     * Encryption picker on the shared-tag path; its entries come from the device's supported
     * encryptions, not from a resource.
     */
    private void showEncTypeSelectFragment(final String FragmentTag) {
        if (mAPConfigEncTypeSelectCallback == null) {
            mAPConfigEncTypeSelectCallback = new SettingListFragment.Callback() {
                @Override
                public void onItemClick(String title, int index) {
                    // Index 0 is treated as the no-password entry; getEncData puts "none" first
                    // only when the device lists it first.
                    if (index == 0) {
                        mLlPassword.setVisibility(View.GONE);
                        mTvPasswordDivision.setVisibility(View.GONE);
                    } else {
                        mLlPassword.setVisibility(View.VISIBLE);
                        mTvPasswordDivision.setVisibility(View.VISIBLE);
                    }
                    mTvEncType.setText(title);
                    mAPUIConfig.EncType = title;
                    hideSecondFragment(FragmentTag);
                }

                @Override
                public void OnClickBack() {
                    hideSecondFragment(FragmentTag);
                }
            };
        }

        // The list is rebuilt on each open because the net policy can change between opens.
        final ArrayList<String> list = getEncData();
        showSecondFragment(mAPConfigEncTypeSelectCallback, R.string.encryption_type, list, mAPUIConfig.EncType, FragmentTag);
    }

    /**
     * Maps device encryption keys to localized labels in the device's order; keys other than
     * "none" and "psk2" are dropped.
     */
    private ArrayList<String> getEncData() {
        ArrayList<String> list = new ArrayList<>();

        ArrayList<String> encData = mAPSupportConfig.BaseConfig.Encryption;
        // With net policy 1, "psk2" is labelled as mixed encryption; otherwise it gets the WPA2
        // label.
        if (EBoxSdkHelper.get().getConnectClassRoomInfo().net_policy == 1) {
            for (String encItem : encData) {
                if (encItem.equals("none")) {
                    list.add(mActivity.getString(R.string.none));
                } else if (encItem.equals("psk2")) {
                    list.add(mActivity.getString(R.string.encryption_mix));
                }
            }

        } else {
            for (String encItem : encData) {
                if (encItem.equals("none")) {
                    list.add(mActivity.getString(R.string.none));
                } else if (encItem.equals("psk2")) {
                    list.add(mActivity.getString(R.string.encryption_wap2));
                } else if (encItem.equals("psk2")) {
                    list.add(mActivity.getString(R.string.encryption_mix));
                }
            }
        }

        return list;
    }

    /**
     * Visibility picker on the shared-tag path; its entries come from a string-array resource and
     * the chosen label is stored verbatim.
     */
    private void showNetVisibilitySelectFragment(final String FragmentTag) {
        if (mAPConfigNetVisibilitySelectCallback == null) {
            mAPConfigNetVisibilitySelectCallback = new SettingListFragment.Callback() {
                @Override
                public void onItemClick(String title, int index) {
                    mAPUIConfig.NetVisibility = title;
                    hideSecondFragment(FragmentTag);
                }

                @Override
                public void OnClickBack() {
                    hideSecondFragment(FragmentTag);
                }
            };
        }
        final ArrayList<String> list = resetData(R.array.ap_ssid_visibility);
        showSecondFragment(mAPConfigNetVisibilitySelectCallback, R.string.net_visibility, list, mAPUIConfig.NetVisibility, FragmentTag);
    }

    /**
     * Looks up a picker by tag in the given manager or, if none is given, in this fragment's own;
     * returns null when neither the manager nor the tag is found.
     */
    private SettingListFragment getSecondFragment(FragmentManager fmO, String tag) {
        FragmentManager fm;

        if (fmO == null)
            fm = getFragmentManager();
        else
            fm = fmO;

        if (fm != null) {
            // The cast assumes only a SettingListFragment is stored under this tag.
            return (SettingListFragment) fm.findFragmentByTag(tag);
        }
        return null;
    }

    /**
     * Opens the shared picker: an existing fragment under the tag is reused and given a new title,
     * callback and list; otherwise a new one is built. This fragment is hidden in the same
     * transaction.
     */
    private void showSecondFragment(SettingListFragment.Callback callback,
                                    int titleString, ArrayList<String> list,
                                    String select, String FragmentTag) {
        FragmentManager fm = getFragmentManager();
        SettingListFragment secondFragment = getSecondFragment(fm, FragmentTag);
        // The first open creates the fragment; later opens find the hidden one by tag.
        if (secondFragment == null) {
            secondFragment = new SettingListFragment(callback, titleString, list, select);
        } else {
            // Reusing one fragment means the previous picker's callback is replaced before it is
            // shown again.
            secondFragment.setTitleResId(titleString);
            secondFragment.setCallback(callback);
            secondFragment.setListData(list, select);
        }
        if (null != fm) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            if (null != fragmentTransaction) {

                // Hiding this fragment and showing the picker in one transaction switches both in
                // a single step.
                fragmentTransaction
                        .hide(this);

                if (secondFragment.isAdded()) {
                    //显示Fragment
                    fragmentTransaction.show(secondFragment);
                } else {//第一次使用该Fragment时会走这里，后面就会走上一个分支
                    //往Activity中添加Fragment。 tag，Fragment的标记，以后可通过
                    //FragmentManager的findFragmentByTag()找到该Fragment
                    fragmentTransaction.add(R.id.setting_content, secondFragment, FragmentTag);

                }

                // Plain commit, so this must run before the activity saves its state, or it throws
                // IllegalStateException.
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Returns from a picker by showing this fragment and hiding the one under the tag, keeping it
     * for reuse.
     */
    private void hideSecondFragment(String FragmentTag) {
        FragmentManager fm = getFragmentManager();
        SettingListFragment secondFragment = getSecondFragment(fm, FragmentTag);
        if (null != fm) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            if (null != fragmentTransaction) {
                // Show and hide share one transaction so both views switch together.
                fragmentTransaction.show(this);
                fragmentTransaction.hide(secondFragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Removes the picker under the tag. With apply true it opens and commits its own transaction;
     * with apply false it adds the removal to the caller's transaction and manager, and the caller
     * commits.
     */
    private void destorySecondFragment(FragmentManager fmO, FragmentTransaction fgtran,
                                       boolean apply, String FragmentTag) {

        FragmentManager fm;
        FragmentTransaction fragmentTransaction;

        // apply true ignores fmO and fgtran and uses this fragment's own manager.
        if (apply) {
            fm = getFragmentManager();
            if (fm != null) {
                fragmentTransaction = fm.beginTransaction();
            } else {
                fragmentTransaction = null;
            }
        } else {
            // apply false relies on the caller to pass a transaction; a null one makes this a
            // no-op.
            fm = fmO;
            fragmentTransaction = fgtran;
        }

        // Nothing is removed if no transaction exists or no picker was ever added under the tag.
        if (null != fragmentTransaction) {
            SettingListFragment secondFragment = getSecondFragment(fm, FragmentTag);
            if (secondFragment != null) {
                fragmentTransaction.remove(secondFragment);
            }
        }

        // commitAllowingStateLoss lets removal happen from onDestroyView even after the activity's
        // state was saved, where a plain commit would throw.
        if (apply && null != fragmentTransaction) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only one picker tag is used, so removing it clears every picker that the shared-tag path
     * adds.
     */
    public void destoryAllFragment(FragmentManager fmO, FragmentTransaction fgtran, boolean apply) {
        destorySecondFragment(fmO, fgtran, apply, TAG_FRAGMENT_AP_CONFIG_ITEM);
    }
}
