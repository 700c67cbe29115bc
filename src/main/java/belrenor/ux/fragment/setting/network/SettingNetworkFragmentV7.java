/*
 * Shows the network settings page of the connected device and opens sub-screens for changing it.
 * loadData first replays cached responses, then asks EBoxSdkHelper for fresh network state.
 * Replies arrive through slot methods wired in onServiceConnected, and most of them hop onto the
 * UI thread before changing fields or views. refreshUI fills the working-mode header and the
 * wired, DHCP, AP and wireless-client sections for the reported mode. A java.util.Timer polls the
 * device while the page or a sub-screen is active. Sub-screens are added to R.id.setting_content
 * under fixed tags while this page is hidden, and each comes back through goBackToFirstFragment or
 * logout depending on its exit code.
 */
package belrenor.ux.fragment.setting.network;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.ViewUtils;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.ap.APConfigFragment;
import belrenor.ux.fragment.ap.APUIConfig;
import belrenor.ux.fragment.ap.NetworkAPConfigFragment;
import belrenor.ux.fragment.ap.NetworkAPDevicesFragment;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * BaseFragment's hooks must run in the order setupViewGroup, setupUiHandlers, setupUiEvents,
 * because each one uses what the one before it set: the inflated mView, then the looked-up views,
 * then the listeners and the first data load.
 */
public class SettingNetworkFragmentV7 extends BaseFragment {
    private static final String TAG = SettingNetworkFragmentV7.class.getSimpleName() + "-zj";
    /**
     * Poll period in milliseconds. GetNetworkInfoTimerTask first runs with no delay and then runs
     * once every 5 seconds until it is cancelled.
     */
    private static final int NETWORK_UPDATE_PERIOD = 5000;

    /**
     * Compared with WorkingMode next to the NetworkDefines mode constants. Because switch cases
     * cannot repeat, it differs from each of them, and it selects the wireless-uplink route layout
     * and texts.
     */
    public static final int NETWORK_WORKING_MODE_STA_ROUTE = 10;

    /**
     * Band value given to NetworkAPDevicesFragment.setApBand for the single devices list when the
     * build does not support dual AP.
     */
    public static String TAG_SINGLE_AP_DEVICE = "TAG_SINGLE_AP_DEVICE";

    /**
     * Fragment-manager tags for the sub-screens. The same tag is used to add a fragment, to find
     * it again by tag, and to remove it on back or teardown.
     */
    public static final String TAG_FRAGMENT_WORK_MODE_CONFIG = "network_work_mode_config";
    public static final String TAG_FRAGMENT_AP_CONFIG = "network_ap_config";
    public static final String TAG_FRAGMENT_AP_5G_CONFIG = "network_ap_5g_config";
    public static final String TAG_FRAGMENT_STA_CONFIG = "network_sta_config";

    public static final String TAG_FRAGMENT_AP_DEVICES  = "network_ap_devices";
    public static final String TAG_FRAGMENT_AP_DEVICES_5G = "network_ap_5g_devices";

    /**
     * Values written into MulticastPolicy by sendRequestSetMulticastPolicy. Confirming the reboot
     * dialog sends a reboot variant and cancelling sends a plain one, so a request goes out either
     * way.
     */
    public static final int MULTICAST_POLICY_CLOSE = 0;
    public static final int MULTICAST_POLICY_OPEN = 1;
    public static final int MULTICAST_POLICY_OPEN_AND_REBOOT = 2;
    public static final int MULTICAST_POLICY_CLOSE_AND_REBOOT = 3;

    /**
     * Cleared when the user confirms the risk warning. After that, config clicks on this fragment
     * instance open their screens directly; a new instance starts with it set again.
     */
    private boolean mbNeedShowRiskWarningOnModifyConfig = true;
    private DialogConfirmNotice mRiskWarningOnModifyConfigDialog = null;

    private RelativeLayout mRlWirelessAP;
    private RelativeLayout mRlWirelessAP5G;
    private LinearLayout mLlWirelessSTAInfo;

    private TextView mTvCurrentWorkMode;
    private TextView mTvWorkModeBriefInfo;

    // 网线信息
    private TextView mTvEthernetExtranetStatus;
    private TextView mTvEthernetWanIp;
    private TextView mTvEthernetGateway;
    private TextView mTvEthernetMac;
    private TextView mTvEthernetMask;
    private TextView mTvEthernetDns;

    // AP DHCP范围
    private LinearLayout mLlWirelessAPDHCPInfo;
    private TextView mTvWirelessAPLocalBrLanIp;
    private TextView mTvWirelessAPDhcpRange;
    private View mVWirelessApDivider;

    // AP信息
    private TextView mTvWirelessAPSsid;
    private TextView mTvBtnDeviceManager;

    private TextView mTvWirelessAP5GSsid;
    private TextView mTvBtnDeviceManager5G;

    private View mVWirelessAp5GDivider;

    // 工作模式配置
    private TextView mTvBtnWorkModeConfig;

    // AP配置
    private TextView mTvBtnWirelessAPConfig;
    private TextView mTvBtnWirelessAP5GConfig;

    // STA配置
    private TextView mTvBtnWirelessSTAConfig;
    private TextView mTvWirelessSTAStatus;
    private TextView mTvWirelessSTAIp;
    private TextView mTvWirelessSTAGateway;
    private TextView mTvWirelessSTAMac;
    private TextView mTvWirelessSTAMask;
    private TextView mTvWirelessSTADns;

    // 无线STA信息
    private View mVWirelessSTAInfoDivider;

    private TextView mTvNetPolity;
    private LinearLayout mLayoutMulticastPolicy;
    private Switch mSwitchMulticastPolicy;
    private CustomAlertDialog mCustomAlertDialog;

    /**
     * Set in onServiceConnected. loadData, the poll request and logout do nothing while it is
     * null.
     */
    private NetworkService mRefService;
    /**
     * A TimerTask can be scheduled only once, so startGetNetworkInfoTimerTask builds a new task,
     * and also a new Timer, every time polling starts.
     */
    private GetNetworkInfoTimerTask mUpdateTask;
    private Timer mUpdateTimer;

    /**
     * Last mode that updateNetworkWorkingModeBriefInfoUI recognised. It stays -1 until then and is
     * passed to the work-mode editor when that screen opens.
     */
    private int mCurrentNetworkWorkingMode = -1;
    /**
     * Taken from each response's HasApHardware, false only for the value 2. It decides whether AP
     * rows are shown and which route texts are used.
     */
    private boolean mHasApHardware = true;
    /**
     * Names each sub-screen. The value picks the show method, the lookup tag and the field that
     * setNullSecondFragment clears.
     */
    private enum SecondFragment {
        WORK_MODE_CONFIG,
        AP_CONFIG,
        AP_CONFIG_5G,
        STA_CONFIG,
        AP_DEVICES,
        AP_DEVICES_5G,
        UNKNOWN
    }
    /**
     * Tag of the AP devices list opened last. The poll reads it to decide which devices fragment
     * to reload.
     */
    private String mAPFragmentTag = "";
    private SettingNetworkWorkingModeFragment mSettingNetworkWorkingModeFragment;
    /**
     * Holds a SettingNetworkWifiFragment on dual-AP builds and a SettingNetworkSTAFragment
     * otherwise. Every forward to it checks the concrete class with instanceof first.
     */
    private BaseFragment mSettingNetworkSTAFragment;
    /**
     * Shared by the 2.4G and 5G AP config screens, so clearing it for either type clears it for
     * both.
     */
    private BaseFragment mSettingNetworkAPConfigFragment;
    private NetworkAPDevicesFragment mSettingNetworkAPDevicesFragment;
    private NetworkAPDevicesFragment mSettingNetworkAP5GDevicesFragment;

    private volatile boolean mbRequesSyncNetworkWorkMode = false;
    private SecondFragment mWaitShowSecondFragmentType = SecondFragment.UNKNOWN;

    /**
     * Rebuilt from each response that flags the matching band's AP config, and handed to the AP
     * config screens when they open.
     */
    private APUIConfig mAPUIConfig;

    private APUIConfig mAP5GUIConfig;
    /**
     * AP capability data from the AP-support response or its cache, passed to the AP config
     * screens on creation and on reuse.
     */
    private NetworkDefines.tagAPSupportConfig mWirelessAPSupportConfig;
    /**
     * Latest full network response. The STA section reads it for the wifi-enable check, and
     * showNetworkSTAFragment pushes it into the STA screen.
     */
    private NetworkDefines.tagOptionNetworkGetResponse mTagOptionNetworkGetResponse;
    /**
     * Latest mode-info response, cached or fresh, given to the work-mode editor when it opens.
     */
    private NetworkDefines.tagOptionNetworkModeInfoGetResponse mOptionNetworkModeInfoGetResponse;

    /**
     * Values behind the sections now on screen, replaced on each refresh. updateWirelessAPView
     * clears the STA pair, and updateWirelessSTAInfoView clears the AP pair.
     */
    private NetworkDefines.tagIpConfig mEthernetConfig;
    private NetworkDefines.tagLocalDHCPConfig mWirelessAPDHCPRange;
    private NetworkDefines.tagAPConfig mWirelessAPConfig;
    private NetworkDefines.tagAPConfig mWirelessAP5GConfig;
    private NetworkDefines.tagWifiConfig mWirelessSTAConnected;
    /**
     * Wireless uplink info from the last STA refresh that carried it, passed to the work-mode
     * editor. A terminal-mode refresh sets it back to null.
     */
    private NetworkDefines.ConnectedNetworkInfo mStaRouteConnectedInfo;
    private String mWirelessSTAMac;

    @Override
    public void setupViewGroup() {
        // attachToRoot is false, so the inflater returns the layout's own root view and mContainer
        // is used only for layout parameters.
        mView = mFlater.inflate(R.layout.setting_network_v7, mContainer, false);
        Log.d(TAG, "setupViewGroup  mView:" + mView);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        // Looks up every view once. The update methods write to these fields without null checks,
        // so this must run before any refresh reaches refreshUI.
        mTvCurrentWorkMode = (TextView) mView.findViewById(R.id.tvCurrentWorkMode);
        mTvWorkModeBriefInfo = (TextView) mView.findViewById(R.id.tvWorkModeBriefInfo);
        mTvBtnWorkModeConfig = (TextView) mView.findViewById(R.id.tvBtnWorkModeConfig);

        mTvEthernetExtranetStatus = (TextView) mView.findViewById(R.id.tvEthernetExtranetStatus);
        mTvEthernetWanIp = (TextView) mView.findViewById(R.id.tvEthernetWanIp);
        mTvEthernetGateway = (TextView) mView.findViewById(R.id.tvEthernetGateway);
        mTvEthernetMac = (TextView) mView.findViewById(R.id.tvEthernetMac);
        mTvEthernetMask = (TextView) mView.findViewById(R.id.tvEthernetMask);
        mTvEthernetDns = (TextView) mView.findViewById(R.id.tvEthernetDns);

        mLlWirelessAPDHCPInfo = (LinearLayout) mView.findViewById(R.id.llWirelessAPDHCPInfo);
        mTvWirelessAPLocalBrLanIp = (TextView) mView.findViewById(R.id.tvWirelessAPLocalBrLanIp);
        mTvWirelessAPDhcpRange = (TextView) mView.findViewById(R.id.tvWirelessAPDhcpRange);
        mVWirelessApDivider = mView.findViewById(R.id.vWirelessApDivider);
        mRlWirelessAP = (RelativeLayout) mView.findViewById(R.id.rlWirelessAP);
        mTvWirelessAPSsid = (TextView) mView.findViewById(R.id.tvWirelessAPSsid);
        mTvBtnDeviceManager = (TextView) mView.findViewById(R.id.tvBtnDevicesManager);
        mTvBtnWirelessAPConfig = (TextView) mView.findViewById(R.id.tvBtnWirelessAPConfig);

        mVWirelessAp5GDivider = mView.findViewById(R.id.vWirelessAp5GDivider);
        mRlWirelessAP5G = (RelativeLayout) mView.findViewById(R.id.rlWirelessAP5G);
        mTvWirelessAP5GSsid = (TextView) mView.findViewById(R.id.tvWirelessAP5GSsid);
        mTvBtnDeviceManager5G = (TextView) mView.findViewById(R.id.tvBtnDevicesManager5G);
        mTvBtnWirelessAP5GConfig = (TextView) mView.findViewById(R.id.tvBtnWirelessAP5GConfig);
        // On dual-AP builds the 5G AP row and its divider are shown from the start. Otherwise they
        // keep the layout's visibility until updateWirelessAPView sets it.
        if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
            mVWirelessAp5GDivider.setVisibility(View.VISIBLE);
            mRlWirelessAP5G.setVisibility(View.VISIBLE);
        }

        mVWirelessSTAInfoDivider = mView.findViewById(R.id.vWirelessSTAInfoDivider);
        mLlWirelessSTAInfo = (LinearLayout) mView.findViewById(R.id.llWirelessSTAInfo);
        mTvBtnWirelessSTAConfig = (TextView) mView.findViewById(R.id.tvBtnWirelessSTAConfig);
        mTvWirelessSTAStatus = (TextView) mView.findViewById(R.id.tvWirelessSTAStatus);
        mTvWirelessSTAIp = (TextView) mView.findViewById(R.id.tvWirelessSTAIp);
        mTvWirelessSTAGateway = (TextView) mView.findViewById(R.id.tvWirelessSTAGateway);
        mTvWirelessSTAMac = (TextView) mView.findViewById(R.id.tvWirelessSTAMac);
        mTvWirelessSTAMask = (TextView) mView.findViewById(R.id.tvWirelessSTAMask);
        mTvWirelessSTADns = (TextView) mView.findViewById(R.id.tvWirelessSTADns);

        mTvNetPolity = (TextView) mView.findViewById(R.id.tv_net_policy);
        mLayoutMulticastPolicy = (LinearLayout)mView.findViewById(R.id.linearLayout_multicast_policy);
        mSwitchMulticastPolicy = (Switch) mView.findViewById(R.id.switch_multicast_policy);
    }

    @Override
    public void setupUiEvents() {
        // One listener serves every button and branches on the clicked view's id.
        View.OnClickListener listener = buildListener();
        mTvBtnWorkModeConfig.setOnClickListener(listener);
        mTvBtnWirelessAPConfig.setOnClickListener(listener);
        mTvBtnWirelessAP5GConfig.setOnClickListener(listener);
        mTvBtnWirelessSTAConfig.setOnClickListener(listener);
        mTvBtnDeviceManager.setOnClickListener(listener);
        mTvBtnDeviceManager5G.setOnClickListener(listener);
        mLayoutMulticastPolicy.setOnClickListener(listener);

        // Resets page state each time events are set up, so a rebuilt view starts with no known
        // working mode.
        mCurrentNetworkWorkingMode = -1;
        mbRequesSyncNetworkWorkMode = false;
        mWaitShowSecondFragmentType = SecondFragment.UNKNOWN;

        // A zero-delay post runs loadData after the current main-thread work has finished, once
        // setup has returned.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SettingNetworkFragmentV7.this.loadData();
            }
        }, 0);

        // Both branches show the work-mode and AP config buttons. Only dual-AP builds also show
        // the 5G AP config button.
        if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
            // 双AP时网络界面显示两个AP的配置按钮
            mTvBtnWorkModeConfig.setVisibility(View.VISIBLE);
            mTvBtnWirelessAPConfig.setVisibility(View.VISIBLE);
            mTvBtnWirelessAP5GConfig.setVisibility(View.VISIBLE);
        } else {
            mTvBtnWorkModeConfig.setVisibility(View.VISIBLE);
            mTvBtnWirelessAPConfig.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener buildListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvBtnWorkModeConfig: {
                        doClickWorkModeConfig();
                    }
                    break;

                    case R.id.tvBtnWirelessAPConfig: {
                        doClickApCofig(SecondFragment.AP_CONFIG);
                    }
                    break;

                    case R.id.tvBtnWirelessAP5GConfig:
                        doClickApCofig(SecondFragment.AP_CONFIG_5G);
                        break;

                    case R.id.tvBtnWirelessSTAConfig: {
                        doClickWifiConfig();
                    }
                    break;

                    // The devices lists skip the risk warning and open directly. Here return ends
                    // onClick the same way break would, because nothing follows the switch.
                    case R.id.tvBtnDevicesManager: {
                        doClickDevicesManager(SecondFragment.AP_DEVICES);
                    } return;

                    case R.id.tvBtnDevicesManager5G:
                        doClickDevicesManager(SecondFragment.AP_DEVICES_5G);
                        return;

                    // This handler does not change the switch. Its current checked state decides
                    // which pair of policies the dialog sends, and the switch is flipped later in
                    // slotNetworkSetResponse once the device reports success.
                    case R.id.linearLayout_multicast_policy:
                        showRebootDialog(mSwitchMulticastPolicy.isChecked());
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * 创建弹窗
     */
    private void showRebootDialog(final boolean isCheck) {
        // Checked matches policy 1, as set in updateNetPolity, so a checked switch asks to close:
        // confirm sends CLOSE_AND_REBOOT (3) and cancel sends CLOSE (0). An unchecked switch sends
        // OPEN_AND_REBOOT (2) or OPEN (1).
        showConfirmView(R.string.reboot, R.string.is_reboot, new CustomAlertDialog.CustomAlertDialogCallback() {
            @Override
            public void onConfirm() {
                if (isCheck) {
                    sendRequestSetMulticastPolicy(MULTICAST_POLICY_CLOSE_AND_REBOOT);
                } else {
                    sendRequestSetMulticastPolicy(MULTICAST_POLICY_OPEN_AND_REBOOT);
                }
            }

            @Override
            public void onCancel() {
                if (isCheck) {
                    sendRequestSetMulticastPolicy(MULTICAST_POLICY_CLOSE);
                } else {
                    sendRequestSetMulticastPolicy(MULTICAST_POLICY_OPEN);
                }
            }
        });
    }

    /**
     * 确认继续操作弹窗
     *
     * @param confirmTitle    弹窗标题
     * @param confirmMsg    弹窗内容
     * @param callback      弹窗回调监听
     */
    private void showConfirmView(int confirmTitle, int confirmMsg, CustomAlertDialog.CustomAlertDialogCallback callback) {
        // One dialog instance is built on first use and reused for every confirmation after that.
        if (null == mCustomAlertDialog) {
            mCustomAlertDialog = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
        }
        // The callback is replaced on every call, so a reused dialog reports to the latest caller
        // and its captured isCheck, not to an earlier one.
        mCustomAlertDialog.setDialogCallback(null);
        mCustomAlertDialog.setTitle(getString(confirmTitle));
        mCustomAlertDialog.setContent(getString(confirmMsg));
        mCustomAlertDialog.setDialogCallback(callback);
        // Back presses and outside taps do not dismiss it, so the dialog closes through its two
        // buttons and one of the two callbacks runs.
        mCustomAlertDialog.setCancelable(false);
        mCustomAlertDialog.setCanceledOnTouchOutside(false);
        mCustomAlertDialog.show();
    }

    private void sendRequestSetMulticastPolicy(int mcPolicy) {
        // Only SetMulticastPolicy is flagged on this request. The result comes back through the
        // set-response slot, where SetResponseMulticastPolicy flips the switch.
        NetworkDefines.tagOptionNetworkSet set = new NetworkDefines.tagOptionNetworkSet();
        set.SetMulticastPolicy = 1;
        set.MulticastPolicy = mcPolicy;
        EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(set);
    }

    /**
     * The work-mode, AP and STA config clicks follow one pattern. While the warning flag is set,
     * the risk dialog is shown and its confirm opens the screen; once it is confirmed, the screen
     * opens directly.
     */
    private void doClickWorkModeConfig() {
        SecondFragment type = SecondFragment.WORK_MODE_CONFIG;
        if (mbNeedShowRiskWarningOnModifyConfig) {
            showRiskWarningDialogOnModifyConfig(type);
        } else {
            showSecondFragment(type);
        }
    }

    private void doClickApCofig(SecondFragment type) {
        if (mbNeedShowRiskWarningOnModifyConfig) {
            showRiskWarningDialogOnModifyConfig(type);
        } else {
            showSecondFragment(type);
        }
    }

    private void doClickWifiConfig() {
        SecondFragment type = SecondFragment.STA_CONFIG;
        if (mbNeedShowRiskWarningOnModifyConfig) {
            showRiskWarningDialogOnModifyConfig(type);
        } else {
            showSecondFragment(type);
        }
    }

    /**
     * Any value other than AP_DEVICES opens the 5G list.
     */
    private void doClickDevicesManager(SecondFragment deviceFrag) {
        if (deviceFrag == SecondFragment.AP_DEVICES) {
            showSecondFragment(SecondFragment.AP_DEVICES);
        }else {
            showSecondFragment(SecondFragment.AP_DEVICES_5G);
        }
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onServiceConnected(Service service) {
        // The service passed in must be a NetworkService, or this cast throws ClassCastException
        // before the null check runs.
        mRefService = (NetworkService) service;
        if (mRefService != null) {
            // Each string names a public slot method of this class, so a renamed slot needs its
            // string changed too. Network replies and notifies come from the network module, and
            // controller disconnects come from CustomSignalBus.
            EBoxSdkHelper.get().getNetworkModule().getNetworkGetResponse().connect(this, "slotNetworkGetResponse");
            EBoxSdkHelper.get().getNetworkModule().getNetworkSetResponse().connect(this, "slotNetworkSetResponse");
            EBoxSdkHelper.get().getNetworkModule().getNetworkAPSupportGetResponse().connect(this, "slotNetworkAPSupportGetResponse");
            EBoxSdkHelper.get().getNetworkModule().getNetworkModeInfoGetResponse().connect(this, "slotNetworkModeInfoGetResponse");

            CustomSignalBus.get().getNetDisconnect().connect(this, "slotControllerNetDisconnect");
            EBoxSdkHelper.get().getNetworkModule().getNetworkNotify().connect(this, "slotNetworkNotify");
            EBoxSdkHelper.get().getNetworkModule().getNetworkWifiNotify().connect(this, "slotNetworkWifiNotify");
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // Removes every connection this fragment registered on both buses, so the slots stop
        // firing. onDestroy calls this too.
        EBoxSdkHelper.get().getNetworkModule().removeOwner(this);
        CustomSignalBus.get().removeOwner(this);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the page is shown again, for example after goBackToFirstFragment calls show(this),
        // it reapplies the cache, requests fresh data and restarts polling.
        Log.d(TAG, "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        // Only a dialog that is showing is dismissed and dropped. A built dialog that is not
        // showing keeps its reference.
        if (mRiskWarningOnModifyConfigDialog != null) {
            if (mRiskWarningOnModifyConfigDialog.isShowing()) {
                mRiskWarningOnModifyConfigDialog.dismiss();
                mRiskWarningOnModifyConfigDialog = null;
            }
        }
        // Each call opens and commits its own transaction with state loss allowed, because the
        // view may be torn down after the activity state has been saved.
        destorySecondFragment(null, null, TAG_FRAGMENT_WORK_MODE_CONFIG, SecondFragment.WORK_MODE_CONFIG, true);
        destorySecondFragment(null, null, TAG_FRAGMENT_AP_CONFIG, SecondFragment.AP_CONFIG, true);
        destorySecondFragment(null, null, TAG_FRAGMENT_AP_5G_CONFIG, SecondFragment.AP_CONFIG_5G, true);
        destorySecondFragment(null, null, TAG_FRAGMENT_STA_CONFIG, SecondFragment.STA_CONFIG, true);
        destorySecondFragment(null, null, TAG_FRAGMENT_AP_DEVICES, SecondFragment.AP_DEVICES, true);
        destorySecondFragment(null, null, TAG_FRAGMENT_AP_DEVICES_5G, SecondFragment.AP_DEVICES_5G, true);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Disconnects the slots first, then stops polling. true also cancels the Timer so its
        // thread ends.
        onServiceDisconnecting();
        super.onDestroy();
        stopGetNetworkInfoTimerTask(true);
    }

    /**
     * Applies the three caches first so the page fills at once; the fresh requests that follow
     * return through the same setters and overwrite them. Polling restarts whenever the service is
     * present, even when a connection error showed a toast instead of sending requests.
     */
    public void loadData() {
        if (mRefService != null) {
            if (EBoxSdkHelper.get().isConnectErr()) {
                mRefService.showToast(R.string.network_exception);
            } else {
                // 优先从缓存刷新
                setNetworkData(Common.s_SettingPreferences.GetNetworkCache());
                setNetworkApSupportData(Common.s_SettingPreferences.GetNetworkAPSupportCache());
                setNetworkModeInfoData(Common.s_SettingPreferences.GetNetworkModeInfoCache());
                // 刷新最新的信息
                EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetwork();
                EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetworkModeInfo();
                EBoxSdkHelper.get().getNetworkModule().sendRequestGetAPSupport();
            }
            // Replaces any running poll task and Timer with new ones.
            startGetNetworkInfoTimerTask(false);
        }
    }

    /**
     * Requests fresh mode info only. It runs before the work-mode editor opens, and
     * setNetworkModeInfoData forwards the answer to that editor.
     */
    private void loadNetworkModeInfo() {
        if (mRefService != null) {
            if (EBoxSdkHelper.get().isConnectErr()) {
                mRefService.showToast(R.string.network_exception);
            } else {
                EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetworkModeInfo();
            }
        }
    }

    private void loadNetworkAPConfigInfo() {
        if (mRefService != null) {
            if (EBoxSdkHelper.get().isConnectErr()) {
                mRefService.showToast(R.string.network_exception);
            } else {
                EBoxSdkHelper.get().getNetworkModule().sendRequestGetAPSupport();
                EBoxSdkHelper.get().getNetworkModule().sendRequestGetAPConfig();
            }
        }
    }

    /**
     * When the settings menu moves away from this page, every sub-screen is removed inside the
     * parent's transaction, and the caller commits it. AP config screens first clear their own
     * nested fragments.
     */
    @Override
    public void onSwitchSettingMenu(FragmentManager fmParent, FragmentTransaction ftlParent, boolean bShow) {
        super.onSwitchSettingMenu(fmParent, ftlParent, bShow);
        if (!bShow) {
            //destory TAG_FRAGMENT_WORK_MODE_CONFIG
            destorySecondFragment(fmParent, ftlParent, TAG_FRAGMENT_WORK_MODE_CONFIG, SecondFragment.WORK_MODE_CONFIG, false);

            //destory SettingNetworkAPConfigFragment & APConfigFragment
            Fragment secondFragment = getSecondFragment(fmParent, SecondFragment.AP_CONFIG);
            // The 2.4G AP config screen can be either class, depending on the dual-AP flag, so
            // each class is checked before it is asked to remove its nested fragments.
            if (secondFragment instanceof NetworkAPConfigFragment && secondFragment != null) {
                NetworkAPConfigFragment fragment = (NetworkAPConfigFragment) secondFragment;
                fragment.destoryAllFragment(fmParent, ftlParent, false);
            }
            if (secondFragment instanceof APConfigFragment && secondFragment != null) {
                APConfigFragment fragment = (APConfigFragment) secondFragment;
                fragment.destoryAllFragment(fmParent, ftlParent, false);
            }

            destorySecondFragment(fmParent, ftlParent, TAG_FRAGMENT_AP_CONFIG, SecondFragment.AP_CONFIG, false);
            // The 5G screen is only created as APConfigFragment, in showNetworkAP5GConfigFragment,
            // so this cast matches whatever is found under that tag.
            secondFragment = getSecondFragment(fmParent, SecondFragment.AP_CONFIG_5G);
            if (secondFragment != null) {
                APConfigFragment fragment = (APConfigFragment) secondFragment;
                fragment.destoryAllFragment(fmParent, ftlParent, false);
            }
            destorySecondFragment(fmParent, ftlParent, TAG_FRAGMENT_AP_5G_CONFIG, SecondFragment.AP_CONFIG_5G, false);
            destorySecondFragment(fmParent, ftlParent, TAG_FRAGMENT_STA_CONFIG, SecondFragment.STA_CONFIG, false);
            destorySecondFragment(fmParent, ftlParent, TAG_FRAGMENT_AP_DEVICES, SecondFragment.AP_DEVICES, false);
            destorySecondFragment(fmParent, ftlParent, TAG_FRAGMENT_AP_DEVICES_5G, SecondFragment.AP_DEVICES_5G, false);

            // Resets the sync state and cancels the poll task. false keeps the Timer object, which
            // the next start cancels and replaces.
            mbRequesSyncNetworkWorkMode = false;
            mWaitShowSecondFragmentType = SecondFragment.UNKNOWN;
            stopGetNetworkInfoTimerTask(false);
        }
    }

    /**
     * Each section depends on a response flag. The header needs GetResponseWorkingMode 1; the
     * sections also need GetResponseEthernetConfig 1 and the mode's own flag (AP config, or wifi
     * connected for terminal). A missing flag stops the refresh and leaves the rest of the page
     * unchanged.
     */
    private void refreshUI(NetworkDefines.tagOptionNetworkGetResponse res) {
        if (res == null ||
                mView == null) {
            Log.d(TAG, "refreshUI isVisible:" + isVisible()
                    + ",mView:" + mView);
            return;
        }
        Log.d(TAG, "refreshUI isVisible:" + isVisible() + ",mView:" + mView);

        // A partial response without the working mode changes nothing on the page.
        if (res.GetResponseWorkingMode != 1)
        {
            return;
        }

        updateNetworkWorkingModeBriefInfoUI(res.WorkingMode);

        if (res.GetResponseEthernetConfig != 1)
        {
            return;
        }
        // An unrecognised mode changes nothing below the header, and the header also stays as it
        // was.
        switch (res.WorkingMode) {
            case NetworkDefines.NETWORK_WORKING_MODE_ROUTE: { // 路由模式
                if (res.GetResponseApConfig != 1)
                {
                    return;
                }
                showNetworkModeRouteView(res.WorkingMode, res.InterfaceStatus,
                        res.EthernetConfig, res.LocalDHCPConfig, res.APConfig, res.AP5GConfig, res.MulticastPolicy);
            }
            break;

            case NetworkDefines.NETWORK_WORKING_MODE_SWITCH: { // 交换机模式
                if (res.GetResponseApConfig != 1)
                {
                    return;
                }
                showNetworkModeSwitchView(res.WorkingMode, res.InterfaceStatus, res.EthernetConfig, res.APConfig, res.AP5GConfig);
            }
            break;

            case NetworkDefines.NETWORK_WORKING_MODE_TERMINAL: { // 终端模式
                if (res.GetResponseWifiConnected != 1)
                {
                    return;
                }
                showNetworkModeTerminalView(res.WorkingMode, res.InterfaceStatus, res.EthernetConfig, res.WifiConnected, res.WifiMacAddress);
            }
            break;

            // Wireless-uplink route needs the AP config flag even though it also fills the STA
            // section.
            case NETWORK_WORKING_MODE_STA_ROUTE: {
                if (res.GetResponseApConfig != 1)
                {
                    return;
                }
                showNetworkModeStaRouteView(res.WorkingMode, res.InterfaceStatus,
                        res.EthernetConfig, res.LocalDHCPConfig, res.APConfig, res.AP5GConfig, res.WifiConnected, res.WifiMacAddress, res.StaRouteWifiConnected);
            }
            break;

            default: {
            }
            break;
        }
    }

    /**
     * The title fills the network_workmode_s format with a mode name, and the brief text uses the
     * AP or wired variant depending on mHasApHardware. On a dual-AP build, route mode builds its
     * name from the route, upload and wired strings in the form "route (upload wired)".
     */
    private void updateNetworkWorkingModeBriefInfoUI(int mode) {
        String sTitle = mActivity.getString(R.string.network_workmode_s, "");
        String sBriefInfo = null;
        boolean bNeedUpdate = true;

        switch (mode) {
            case NetworkDefines.NETWORK_WORKING_MODE_ROUTE: {
                if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                    String routeTitle = mActivity.getString(R.string.ap_work_mode_route) + " (" + mActivity.getString(R.string.up_load_) + " "
                            +mActivity.getString(R.string.wired) + ")";
                    sTitle = mActivity.getString(R.string.network_workmode_s, routeTitle);
                    sBriefInfo = mHasApHardware ?
                            mActivity.getString(R.string.network_workmode_route_brief_info) :
                            mActivity.getString(R.string.network_workmode_wired_route_brief_info);
                } else {

                    // Without AP hardware, single-AP builds switch both the mode name and the
                    // brief text to the wired-route variants.
                    String route = mActivity.getString(mHasApHardware ?
                            R.string.network_workmode_route : R.string.network_workmode_wired_route);
                    sTitle = mActivity.getString(R.string.network_workmode_s, route);
                    sBriefInfo = mHasApHardware ?
                            mActivity.getString(R.string.network_workmode_route_brief_info) :
                            mActivity.getString(R.string.network_workmode_wired_route_brief_info);
                }
            }
            break;

            case NetworkDefines.NETWORK_WORKING_MODE_SWITCH: {
                sTitle = mActivity
                        .getString(R.string.network_workmode_s, mActivity.getString(R.string.ap_work_mode_switch));
                sBriefInfo = mActivity.getString(R.string.network_workmode_switch_brief_info);
            }
            break;

            case NetworkDefines.NETWORK_WORKING_MODE_TERMINAL: {
                sTitle = mActivity.getString(R.string.network_workmode_s,
                        mActivity.getString(R.string.network_workmode_terminal));
                sBriefInfo = mActivity.getString(R.string.network_workmode_terminal_brief_info);
            }
            break;

            // Uses the same brief texts as route mode, chosen by mHasApHardware, with the wireless
            // string in the title in place of wired.
            case NETWORK_WORKING_MODE_STA_ROUTE: {
                String staRouteTitle = mActivity.getString(R.string.ap_work_mode_route) + " (" + mActivity.getString(R.string.up_load_) + " "
                                        + mActivity.getString(R.string.wireless) + ")";
                sTitle = mActivity.getString(R.string.network_workmode_s, staRouteTitle);
                String route = mActivity.getString(mHasApHardware ?
                        R.string.network_workmode_route_brief_info : R.string.network_workmode_wired_route_brief_info);
                sBriefInfo = route;
            }
            break;

            default: {
                bNeedUpdate = false;
            }
            break;
        }
        // Only a recognised mode records mCurrentNetworkWorkingMode and changes the two texts. Any
        // other value keeps the previous title, text and mode.
        if (bNeedUpdate) {
            mCurrentNetworkWorkingMode = mode;
            mTvCurrentWorkMode.setText(sTitle);
            mTvWorkModeBriefInfo.setText(sBriefInfo);
        }
    }

    /**
     * Route mode shows the wired, DHCP range and AP sections. It is the only mode that shows the
     * multicast row.
     */
    private void showNetworkModeRouteView(int workingMode, int interfaceStatus,
                                          NetworkDefines.tagIpConfig ethernetConfig,
                                          NetworkDefines.tagLocalDHCPConfig dhcpRange,
                                          NetworkDefines.tagAPConfig wirelessAPConfig,
                                          NetworkDefines.tagAPConfig wirelessAP5GConfig,
                                          int multicastPolicy) {
        updateEthernerInfoView(workingMode, interfaceStatus, ethernetConfig);
        updateWirelessAPDHCPRangeView(workingMode, dhcpRange);
        updateWirelessAPView(wirelessAPConfig, wirelessAP5GConfig);
        updateNetPolity(true, multicastPolicy);
    }

    /**
     * The wired lines here also depend on the wireless uplink. updateWirelessAPView runs before
     * updateWirelessSTAInfoView, so the STA section ends up visible and the AP config fields end
     * up null.
     */
    private void showNetworkModeStaRouteView(int workingMode, int interfaceStatus,
                                          NetworkDefines.tagIpConfig ethernetConfig,
                                          NetworkDefines.tagLocalDHCPConfig dhcpRange,
                                          NetworkDefines.tagAPConfig wirelessAPConfig,
                                          NetworkDefines.tagAPConfig wirelessAP5GConfig,
                                          NetworkDefines.tagWifiConfig wifiConnected,
                                          String wifiMacAddress,
                                          NetworkDefines.ConnectedNetworkInfo connectedNetworkInfo) {
        updateEthernerInfoViewForStaRoute(workingMode, interfaceStatus, ethernetConfig, connectedNetworkInfo);
        updateWirelessAPDHCPRangeView(workingMode, dhcpRange);
        updateWirelessAPView(wirelessAPConfig, wirelessAP5GConfig);
        updateWirelessSTAInfoView(wifiConnected, wifiMacAddress, connectedNetworkInfo, false);
        updateNetPolity(false, 0);
    }

    /**
     * Switch mode hides the DHCP range by passing null for it, and hides the multicast row.
     */
    private void showNetworkModeSwitchView(int workingMode, int interfaceStatus,
                                           NetworkDefines.tagIpConfig ethernetConfig,
                                           NetworkDefines.tagAPConfig wirelessAPConfig,
                                           NetworkDefines.tagAPConfig wirelessAP5GConfig) {
        updateEthernerInfoView(workingMode, interfaceStatus, ethernetConfig);
        updateWirelessAPDHCPRangeView(workingMode, null);
        updateWirelessAPView(wirelessAPConfig, wirelessAP5GConfig);
        updateNetPolity(false, 0);
    }

    /**
     * updateWirelessAPView is not called, so the AP rows are hidden by the terminal branch of
     * updateWirelessSTAInfoView.
     */
    private void showNetworkModeTerminalView(int workingMode, int interfaceStatus,
                                             NetworkDefines.tagIpConfig ethernetConfig,
                                             NetworkDefines.tagWifiConfig wifiConnected,
                                             String wifiMacAddress) {
        updateEthernerInfoView(workingMode, interfaceStatus, ethernetConfig);
        updateWirelessAPDHCPRangeView(workingMode, null);
        updateWirelessSTAInfoView(wifiConnected, wifiMacAddress, null, true);
        updateNetPolity(false, 0);
    }

    /**
     * The switch is checked only for policy 1. Any other value unchecks it.
     */
    private void updateNetPolity(boolean isShow, int multicastPolicy) {
        if (isShow) {
            mTvNetPolity.setVisibility(View.VISIBLE);
            mLayoutMulticastPolicy.setVisibility(View.VISIBLE);
            mSwitchMulticastPolicy.setChecked(multicastPolicy == 1);
        } else {
            mTvNetPolity.setVisibility(View.GONE);
            mLayoutMulticastPolicy.setVisibility(View.GONE);
        }
    }

    /**
     * Works like updateEthernerInfoView with one extra step. When the wireless uplink SSID is
     * empty or cannot be decoded, every line except MAC goes back to its bare label.
     */
    private void updateEthernerInfoViewForStaRoute(int workingMode, int interfaceStatus, NetworkDefines.tagIpConfig ethernetConfig, NetworkDefines.ConnectedNetworkInfo staRouteWifiConnected)
    {
        mEthernetConfig = ethernetConfig;
        // 网线信息: 工作状态，ip, gateway, mac, mask, dns
        String sStatus = mActivity.getString(R.string.network_extranet_status_s, "");
        // This method is called only with the STA route mode, which differs from
        // NETWORK_WORKING_MODE_ROUTE, so it starts with the plain IP label.
        String sIp = workingMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE
                ? mActivity.getString(R.string.network_wan_ip_s, "")
                : mActivity.getString(R.string.network_ip_s, "");
        String sGateway = mActivity.getString(R.string.network_gateway_s, "");
        String sMac = mActivity.getString(R.string.network_mac_s, "");
        String sMask = mActivity.getString(R.string.network_mask_s, "");
        String sDns = mActivity.getString(R.string.network_dns_s, "");


        boolean bIsConnected = false;

        if (mEthernetConfig != null) {
            // 静态IP
            if (mEthernetConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_STATIC) {
                // interfaceStatus 1 marks the cable connected. 0 shows disconnected except in STA
                // route mode, where the status stays a bare label, and other values also leave it
                // bare.
                if (interfaceStatus == 1) {
                    sStatus = mActivity.getString(R.string.network_extranet_status_s,
                            mActivity.getString(R.string.network_extranet_static_connected));
                    bIsConnected = true;
                } else if (interfaceStatus == 0 && workingMode != NETWORK_WORKING_MODE_STA_ROUTE) {
                    sStatus = mActivity.getString(R.string.network_extranet_status_s,
                            mActivity.getString(R.string.network_extranet_static_disconnect));
                }
                if (mEthernetConfig.StaticIpConfig != null) {
                    // In STA route mode with the cable down, only the MAC is shown. Otherwise IP,
                    // gateway, MAC, mask and DNS are appended to their labels.
                    if (workingMode == NETWORK_WORKING_MODE_STA_ROUTE && !bIsConnected) {
                        sMac += mEthernetConfig.EnthMacAddress;
                    } else {
                        sIp += mEthernetConfig.StaticIpConfig.IpAddress;
                        sGateway += mEthernetConfig.StaticIpConfig.Gateway;

                        sMac += mEthernetConfig.EnthMacAddress;

                        sMask += mEthernetConfig.StaticIpConfig.SubnetMask;
                        if (mEthernetConfig.StaticIpConfig.DNSServers != null) {
                            // Joins the servers with ", ": two servers X and Y give "X, Y". An
                            // empty or null list leaves the DNS label bare.
                            int nDns = mEthernetConfig.StaticIpConfig.DNSServers.size();
                            if (nDns > 0) {
                                StringBuilder strDns = new StringBuilder(mEthernetConfig.StaticIpConfig.DNSServers.get(0));
                                for (int i = 1; i < nDns; i++) {
                                    strDns.append(", " + mEthernetConfig.StaticIpConfig.DNSServers.get(i));
                                }
                                sDns += strDns.toString();
                            }
                        }
                    }
                }
            }
            // DHCP
            else if (mEthernetConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_DHCP) {
                if (interfaceStatus == 1) {
                    sStatus = mActivity.getString(R.string.network_extranet_status_s,
                            mActivity.getString(R.string.network_extranet_dhcp_connected));
                    bIsConnected = true;
                } else if (interfaceStatus == 0 && workingMode != NETWORK_WORKING_MODE_STA_ROUTE) {
                    sStatus = mActivity.getString(R.string.network_extranet_status_s,
                            mActivity.getString(R.string.network_extranet_dhcp_disconnect));
                }
                if (mEthernetConfig.DhcpInfo != null) {
                    if (workingMode == NETWORK_WORKING_MODE_STA_ROUTE && !bIsConnected) {
                        sMac += mEthernetConfig.EnthMacAddress;
                    } else {
                        sIp += mEthernetConfig.DhcpInfo.IpAddress;
                        sGateway += mEthernetConfig.DhcpInfo.Gateway;

                        sMac += mEthernetConfig.EnthMacAddress;

                        sMask += mEthernetConfig.DhcpInfo.SubnetMask;
                        if (mEthernetConfig.DhcpInfo.DNSServers != null) {
                            int nDns = mEthernetConfig.DhcpInfo.DNSServers.size();
                            if (nDns > 0) {
                                StringBuilder strDns = new StringBuilder(mEthernetConfig.DhcpInfo.DNSServers.get(0));
                                for (int i = 1; i < nDns; i++) {
                                    strDns.append(", " + mEthernetConfig.DhcpInfo.DNSServers.get(i));
                                }
                                sDns += strDns.toString();
                            }
                        }
                    }
                }
            }
        }

        String ssid = "";
        try {
            // A null info object, a null SSID or invalid Base64 all throw here. The catch swallows
            // the exception and ssid stays empty.
            byte[] ssidb = Base64.decode(staRouteWifiConnected.ssid,Base64.DEFAULT);
            ssid = new String(ssidb, StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        // With no uplink SSID, status, IP, gateway, mask and DNS go back to bare labels, and the
        // IP label becomes the plain one. The MAC line keeps its value.
        if(TextUtils.isEmpty(ssid)) {
            sStatus = mActivity.getString(R.string.network_extranet_status_s, "");
            sIp = mActivity.getString(R.string.network_ip_s, "");
            sGateway = mActivity.getString(R.string.network_gateway_s, "");
            sMask = mActivity.getString(R.string.network_mask_s, "");
            sDns = mActivity.getString(R.string.network_dns_s, "");
        }

        mTvEthernetExtranetStatus.setText(sStatus);
        mTvEthernetWanIp.setText(sIp);
        mTvEthernetGateway.setText(sGateway);
        // Upper-casing applies to the whole line, label included, not only the address.
        mTvEthernetMac.setText(sMac.toUpperCase());
        mTvEthernetMask.setText(sMask);
        mTvEthernetDns.setText(sDns);
    }

    /**
     * Builds each wired line as a localised label followed by its value. The values come from
     * StaticIpConfig or DhcpInfo, chosen by IpAssignment; a null config or any other assignment
     * leaves every line as a bare label.
     */
    private void updateEthernerInfoView(int workingMode, int interfaceStatus, NetworkDefines.tagIpConfig ethernetConfig) {
        mEthernetConfig = ethernetConfig;
        // 网线信息: 工作状态，ip, gateway, mac, mask, dns
        String sStatus = mActivity.getString(R.string.network_extranet_status_s, "");
        // Only route mode labels the address as the WAN IP. Switch and terminal modes use the
        // plain IP label.
        String sIp = workingMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE
                ? mActivity.getString(R.string.network_wan_ip_s, "")
                : mActivity.getString(R.string.network_ip_s, "");
        String sGateway = mActivity.getString(R.string.network_gateway_s, "");
        String sMac = mActivity.getString(R.string.network_mac_s, "");
        String sMask = mActivity.getString(R.string.network_mask_s, "");
        String sDns = mActivity.getString(R.string.network_dns_s, "");

        boolean bIsConnected = false;
        if (mEthernetConfig != null) {
            // 静态IP
            if (mEthernetConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_STATIC) {
                if (interfaceStatus == 1) {
                    sStatus = mActivity.getString(R.string.network_extranet_status_s,
                            mActivity.getString(R.string.network_extranet_static_connected));
                    bIsConnected = true;
                } else if (interfaceStatus == 0 && workingMode != NETWORK_WORKING_MODE_STA_ROUTE) {
                    sStatus = mActivity.getString(R.string.network_extranet_status_s,
                            mActivity.getString(R.string.network_extranet_static_disconnect));
                }

                // If the static or DHCP detail block is null, the status line is still set but
                // every value line stays a bare label.
                if (mEthernetConfig.StaticIpConfig != null) {
                    if (workingMode == NETWORK_WORKING_MODE_STA_ROUTE && !bIsConnected) {
                        sMac += mEthernetConfig.EnthMacAddress;
                    } else {
                        sIp += mEthernetConfig.StaticIpConfig.IpAddress;
                        sGateway += mEthernetConfig.StaticIpConfig.Gateway;

                        sMac += mEthernetConfig.EnthMacAddress;

                        sMask += mEthernetConfig.StaticIpConfig.SubnetMask;
                        if (mEthernetConfig.StaticIpConfig.DNSServers != null) {
                            int nDns = mEthernetConfig.StaticIpConfig.DNSServers.size();
                            if (nDns > 0) {
                                // Same join as elsewhere: a list X, Y, Z becomes "X, Y, Z", with a
                                // separator before each entry after the first.
                                StringBuilder strDns = new StringBuilder(mEthernetConfig.StaticIpConfig.DNSServers.get(0));
                                for (int i = 1; i < nDns; i++) {
                                    strDns.append(", " + mEthernetConfig.StaticIpConfig.DNSServers.get(i));
                                }
                                sDns += strDns.toString();
                            }
                        }
                    }
                }
            }
            // DHCP
            else if (mEthernetConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_DHCP) {
                if (interfaceStatus == 1) {
                    sStatus = mActivity.getString(R.string.network_extranet_status_s,
                            mActivity.getString(R.string.network_extranet_dhcp_connected));
                    bIsConnected = true;
                } else if (interfaceStatus == 0 && workingMode != NETWORK_WORKING_MODE_STA_ROUTE) {
                    sStatus = mActivity.getString(R.string.network_extranet_status_s,
                            mActivity.getString(R.string.network_extranet_dhcp_disconnect));
                }

                if (mEthernetConfig.DhcpInfo != null) {
                    if (workingMode == NETWORK_WORKING_MODE_STA_ROUTE && !bIsConnected) {
                        sMac += mEthernetConfig.EnthMacAddress;
                    } else {
                        sIp += mEthernetConfig.DhcpInfo.IpAddress;
                        sGateway += mEthernetConfig.DhcpInfo.Gateway;

                        sMac += mEthernetConfig.EnthMacAddress;

                        sMask += mEthernetConfig.DhcpInfo.SubnetMask;
                        if (mEthernetConfig.DhcpInfo.DNSServers != null) {
                            int nDns = mEthernetConfig.DhcpInfo.DNSServers.size();
                            if (nDns > 0) {
                                StringBuilder strDns = new StringBuilder(mEthernetConfig.DhcpInfo.DNSServers.get(0));
                                for (int i = 1; i < nDns; i++) {
                                    strDns.append(", " + mEthernetConfig.DhcpInfo.DNSServers.get(i));
                                }
                                sDns += strDns.toString();
                            }
                        }
                    }
                }
            }
        }
        // Lines are written even when nothing was appended, so stale values from an earlier
        // refresh are replaced by bare labels.
        mTvEthernetExtranetStatus.setText(sStatus);
        mTvEthernetWanIp.setText(sIp);
        mTvEthernetGateway.setText(sGateway);
        mTvEthernetMac.setText(sMac.toUpperCase());
        mTvEthernetMask.setText(sMask);
        mTvEthernetDns.setText(sDns);
    }

    /**
     * Only route and STA route modes show this section. For other modes it is hidden, and its two
     * lines keep their old text.
     */
    private void updateWirelessAPDHCPRangeView(int workingMode, NetworkDefines.tagLocalDHCPConfig dhcpRange) {
        mWirelessAPDHCPRange = dhcpRange;
        if (workingMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE
            || workingMode == NETWORK_WORKING_MODE_STA_ROUTE) {
            mLlWirelessAPDHCPInfo.setVisibility(View.VISIBLE);
        } else {
            mLlWirelessAPDHCPInfo.setVisibility(View.GONE);
            return;
        }

        // 无线AP信息: AP ip, dhcp范围
        String sIp = mActivity.getString(R.string.network_ap_br_lan_local_ip_s, "");
        String sDhcpRange = mActivity.getString(R.string.network_dhcp_range_s, "");
        // IpAddress must be non-null whenever dhcpRange is, because both the IP line and
        // lastIndexOf use it directly.
        if (mWirelessAPDHCPRange != null) {
            sIp += mWirelessAPDHCPRange.IpAddress;

            // Keeps the address up to and including its last dot and puts that before the start
            // and end host numbers. Address A.B.C.1 with DHCPStart 100 and DHCPEnd 200 gives
            // A.B.C.100-A.B.C.200; an address with no dot gives an empty prefix, so the line reads
            // 100-200.
            int nPosition = mWirelessAPDHCPRange.IpAddress.lastIndexOf(".");
            String sPrefixIP = mWirelessAPDHCPRange.IpAddress.substring(0, nPosition + 1);
            sDhcpRange += sPrefixIP + mWirelessAPDHCPRange.DHCPStart + "-" + sPrefixIP + mWirelessAPDHCPRange.DHCPEnd;
        }
        mTvWirelessAPLocalBrLanIp.setText(sIp);
        mTvWirelessAPDhcpRange.setText(sDhcpRange);
    }

    /**
     * Records the AP configs and clears the STA fields, so the stored values describe only the
     * sections being shown.
     */
    private void updateWirelessAPView(NetworkDefines.tagAPConfig wirelessAPConfig, NetworkDefines.tagAPConfig wirelessAP5GConfig) {
        mWirelessAPConfig = wirelessAPConfig;
        mWirelessAP5GConfig = wirelessAP5GConfig;
        mWirelessSTAConnected = null;
        mWirelessSTAMac = null;

        // The AP rows and dividers are passed to ViewUtils.hideView with !mHasApHardware. Right
        // after, the 5G row and divider are set from the dual-AP flag alone, which overrides
        // whatever hideView did to those two.
        ViewUtils.hideView(!mHasApHardware, mRlWirelessAP, mVWirelessApDivider, mRlWirelessAP5G, mVWirelessAp5GDivider);
        if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
            mVWirelessAp5GDivider.setVisibility(View.VISIBLE);
            mRlWirelessAP5G.setVisibility(View.VISIBLE);
        } else {
            mVWirelessAp5GDivider.setVisibility(View.GONE);
            mRlWirelessAP5G.setVisibility(View.GONE);
        }

        // AP-based modes never show the wireless client section.
        mVWirelessSTAInfoDivider.setVisibility(View.GONE);
        mLlWirelessSTAInfo.setVisibility(View.GONE);

        // A null config shows the SSID label with nothing after it.
        String sSSID = mActivity.getString(R.string.network_ssid_s, "");
        if (mWirelessAPConfig != null) {
            sSSID += mWirelessAPConfig.APSsid;
        }
        mTvWirelessAPSsid.setText(sSSID);

        String sSSID5G = mActivity.getString(R.string.network_ssid_s, "");
        if (mWirelessAP5GConfig != null) {
            sSSID5G += mWirelessAP5GConfig.APSsid;
        }
        mTvWirelessAP5GSsid.setText(sSSID5G);


    }

    /**
     * Records the STA data and clears the AP config fields. When STA-route info is given it
     * decides every line; otherwise the last response's wifi-enable flag, then the connected wifi
     * config, decide them.
     */
    private void updateWirelessSTAInfoView(NetworkDefines.tagWifiConfig wirelessSTAConnected, String wirelessSTAMac, NetworkDefines.ConnectedNetworkInfo staRouteConnectedNetworkInfo, boolean isTerminalMode) {

        mWirelessSTAConnected = wirelessSTAConnected;
        mWirelessSTAMac = wirelessSTAMac;
        mWirelessAPConfig = null;
        mWirelessAP5GConfig = null;

        mVWirelessSTAInfoDivider.setVisibility(View.VISIBLE);
        mLlWirelessSTAInfo.setVisibility(View.VISIBLE);

        // 终端模式隐藏AP相关的view
        if(isTerminalMode) {
            // Terminal mode removes the AP rows and keeps only the first AP divider, which stands
            // in for the STA divider made visible just above.
            mRlWirelessAP.setVisibility(View.GONE);
            mRlWirelessAP5G.setVisibility(View.GONE);
            mVWirelessApDivider.setVisibility(View.VISIBLE);
            mVWirelessAp5GDivider.setVisibility(View.GONE);
            mVWirelessSTAInfoDivider.setVisibility(View.GONE);
        }

        // 无线STA信息: 工作状态，ip, gateway, mac, mask, dns
        String sStatus = mActivity.getString(R.string.network_wifi_status_s, "");
        String sIp = mActivity.getString(R.string.network_ip_s, "");
        String sGateway = mActivity.getString(R.string.network_gateway_s, "");
        // The MAC line starts from the response's wifi MAC. A non-empty mac in the STA-route info
        // replaces it.
        String sMac = mActivity.getString(R.string.network_mac_s, wirelessSTAMac);
        String sMask = mActivity.getString(R.string.network_mask_s, "");
        String sDns = mActivity.getString(R.string.network_dns_s, "");
        // The STA-route info is kept for the work-mode editor, and its SSID is Base64-decoded the
        // same way as in the wired STA-route update.
        if (staRouteConnectedNetworkInfo != null) {
            mStaRouteConnectedInfo = staRouteConnectedNetworkInfo;
            String ssid = "";
            try {
                byte[] ssidb = Base64.decode(staRouteConnectedNetworkInfo.ssid,Base64.DEFAULT);
                ssid = new String(ssidb, StandardCharsets.UTF_8);
            } catch (Exception e) {
            }
            // An SSID that decodes to a non-empty string shows as connected to that name. A failed
            // or empty decode shows disconnected.
            sStatus = TextUtils.isEmpty(ssid)
                    ? sStatus + mActivity.getString(R.string.disconnected)
                    : sStatus + mActivity.getString(R.string.network_wifi_connect_to, ssid);

            if (!TextUtils.isEmpty(staRouteConnectedNetworkInfo.ipaddr)) {
                sIp += staRouteConnectedNetworkInfo.ipaddr;
            }
            if (!TextUtils.isEmpty(staRouteConnectedNetworkInfo.gateway)) {
                sGateway += staRouteConnectedNetworkInfo.gateway;
            }
            if (!TextUtils.isEmpty(staRouteConnectedNetworkInfo.mac)) {
                sMac = mActivity.getString(R.string.network_mac_s, staRouteConnectedNetworkInfo.mac);
            }
            if (!TextUtils.isEmpty(staRouteConnectedNetworkInfo.netmask)) {
                sMask += staRouteConnectedNetworkInfo.netmask;
            }
            // dns2 is appended after a ", " separator, so both servers X and Y give "X, Y".
            if (!TextUtils.isEmpty(staRouteConnectedNetworkInfo.dns1)) {
                sDns += staRouteConnectedNetworkInfo.dns1;
            }
            if (!TextUtils.isEmpty(staRouteConnectedNetworkInfo.dns2)) {
                sDns += ", " + staRouteConnectedNetworkInfo.dns2;
            }
        } else {
            mStaRouteConnectedInfo = null;
            // GetResponseWifiEnable 0 on the stored response means wifi is disabled. That status
            // wins over any connected config, and the other lines stay bare labels.
            if (mTagOptionNetworkGetResponse != null && mTagOptionNetworkGetResponse.GetResponseWifiEnable == 0) {
                sStatus += mActivity.getString(R.string.network_wifi_forbidden);
            } else if (wirelessSTAConnected != null) {
                sStatus = TextUtils.isEmpty(wirelessSTAConnected.WifiSsid)
                        ? sStatus + mActivity.getString(R.string.disconnected)
                        : sStatus + mActivity.getString(R.string.network_wifi_connect_to, wirelessSTAConnected.WifiSsid);

                // The IP lines come from the STA's IP config according to its assignment. A null
                // IpConfig leaves them bare while the status still names the SSID or shows
                // disconnected.
                NetworkDefines.tagIpConfig staIpConfig = wirelessSTAConnected.IpConfig;
                if(staIpConfig != null) {
                    // 静态IP
                    if (staIpConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_STATIC) {
                        if (staIpConfig.StaticIpConfig != null) {
                            sIp += staIpConfig.StaticIpConfig.IpAddress;
                            sGateway += staIpConfig.StaticIpConfig.Gateway;
                            sMask += staIpConfig.StaticIpConfig.SubnetMask;
                            if (staIpConfig.StaticIpConfig.DNSServers != null) {
                                int nDns = staIpConfig.StaticIpConfig.DNSServers.size();
                                if (nDns > 0) {
                                    StringBuilder strDns = new StringBuilder(staIpConfig.StaticIpConfig.DNSServers.get(0));
                                    for (int i = 1; i < nDns; i++) {
                                        strDns.append(", " + staIpConfig.StaticIpConfig.DNSServers.get(i));
                                    }
                                    sDns += strDns.toString();
                                }
                            }
                        }
                    }
                    // DHCP
                    else if (staIpConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_DHCP && staIpConfig.DhcpInfo != null) {
                        sIp += staIpConfig.DhcpInfo.IpAddress;
                        sGateway += staIpConfig.DhcpInfo.Gateway;
                        sMask += staIpConfig.DhcpInfo.SubnetMask;
                        if (staIpConfig.DhcpInfo.DNSServers != null) {
                            int nDns = staIpConfig.DhcpInfo.DNSServers.size();
                            if (nDns > 0) {
                                StringBuilder strDns = new StringBuilder(staIpConfig.DhcpInfo.DNSServers.get(0));
                                for (int i = 1; i < nDns; i++) {
                                    strDns.append(", " + staIpConfig.DhcpInfo.DNSServers.get(i));
                                }
                                sDns += strDns.toString();
                            }
                        }
                    }
                }
            }
            else {
                // Without a connected config and with wifi not disabled, the status reads
                // disconnected and the other lines stay bare.
                sStatus += mActivity.getString(R.string.disconnected);
            }
        }
        mTvWirelessSTAStatus.setText(sStatus);
        mTvWirelessSTAIp.setText(sIp);
        mTvWirelessSTAGateway.setText(sGateway);
        mTvWirelessSTAMac.setText(sMac.toUpperCase());
        mTvWirelessSTAMask.setText(sMask);
        mTvWirelessSTADns.setText(sDns);
    }

    /**
     * Builds one dialog on first use and reuses it after that. Each call sets a callback that
     * captures this type, so confirm clears the warning flag and then opens the screen clicked
     * last. The title, button and notice texts are applied after show() on every call.
     */
    private void showRiskWarningDialogOnModifyConfig(final SecondFragment type) {
        if (mRiskWarningOnModifyConfigDialog == null) {
            mRiskWarningOnModifyConfigDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        }
        mRiskWarningOnModifyConfigDialog.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                mbNeedShowRiskWarningOnModifyConfig = false;
                showSecondFragment(type);
            }
        });
        mRiskWarningOnModifyConfigDialog.setCancelable(false);
        mRiskWarningOnModifyConfigDialog.setCanceledOnTouchOutside(false);
        mRiskWarningOnModifyConfigDialog.show();
        mRiskWarningOnModifyConfigDialog.setCustomTitle(mActivity.getString(R.string.reminder));
        mRiskWarningOnModifyConfigDialog.setCustomConfirm(mActivity.getString(R.string.go_on));
        mRiskWarningOnModifyConfigDialog.setCustomNotice(mActivity.getString(R.string.network_risk_warning_on_modify_config));
    }

    /**
     * Maps each type to its show method. UNKNOWN opens nothing.
     */
    private void showSecondFragment(SecondFragment type) {
        switch (type) {
            case WORK_MODE_CONFIG: {
                showNetworkWorkModeConfigFragment(TAG_FRAGMENT_WORK_MODE_CONFIG);
            }
            break;
            case AP_CONFIG: {
                showNetworkAPConfigFragment(TAG_FRAGMENT_AP_CONFIG);
            }
            break;
            case AP_CONFIG_5G: {
                showNetworkAP5GConfigFragment(TAG_FRAGMENT_AP_5G_CONFIG);
            } break;
            case STA_CONFIG: {
                // Dual-AP builds open SettingNetworkWifiFragment for the wireless client screen,
                // and others open SettingNetworkSTAFragment. Both are stored in
                // mSettingNetworkSTAFragment under the same tag.
                if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                    showNetworkWifiFragment(TAG_FRAGMENT_STA_CONFIG);
                } else {
                    showNetworkSTAFragment(TAG_FRAGMENT_STA_CONFIG);
                }
            }
            break;
            case AP_DEVICES: {
                showNetworkAPDevicesFragment();
            }
            break;
            case AP_DEVICES_5G: {
                showNetworkAP5GDevicesFragment();
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * Hides this page and adds the editor in a single transaction. Fresh mode info is requested
     * first, and setNetworkModeInfoData forwards the answer; the cached copy set below gives the
     * editor data right away.
     */
    private void showNetworkWorkModeConfigFragment(String fragmentTag) {
        LogUtils.v("ccc --tag:" + fragmentTag);
        loadNetworkModeInfo();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ftl = fm.beginTransaction();
        ftl.hide(this);

        // A fragment already registered under this tag is removed in the same transaction and its
        // field dropped, so a new editor is built with current data.
        Fragment secondFragment = fm.findFragmentByTag(fragmentTag);
        if (secondFragment != null) {
            ftl.remove(secondFragment);
            mSettingNetworkWorkingModeFragment = null;
        }

        if (mSettingNetworkWorkingModeFragment == null) {
            mSettingNetworkWorkingModeFragment = new SettingNetworkWorkingModeFragment();
            mSettingNetworkWorkingModeFragment.onServiceConnected(mRefService);
            // Exit code 1 logs out. Any other code returns to this page and removes the editor.
            mSettingNetworkWorkingModeFragment.setCallback(new SettingNetworkWorkingModeFragment.Callback() {
                @Override
                public void onExit(int exitCode) {
                    if (exitCode == 1) {
                        logout();
                    } else {
                        goBackToFirstFragment(SecondFragment.WORK_MODE_CONFIG);
                    }
                }
            });
        }

        // These setters run on both a new and a reused editor, so it always gets the current mode,
        // AP hardware flag and cached data.
        mSettingNetworkWorkingModeFragment.setStaRouteWifiConnectedInfo(mStaRouteConnectedInfo);
        mSettingNetworkWorkingModeFragment.setHasApHardware(mHasApHardware);
        mSettingNetworkWorkingModeFragment.setNetworkCurrentWorkMode(mCurrentNetworkWorkingMode);
        mSettingNetworkWorkingModeFragment.setTagOptionNetworkModeInfoGetResponse(mOptionNetworkModeInfoGetResponse);
        if (mSettingNetworkWorkingModeFragment.isAdded()) {
            ftl.show(mSettingNetworkWorkingModeFragment);
        } else {
            ftl.add(R.id.setting_content, mSettingNetworkWorkingModeFragment, fragmentTag);
        }
        ftl.commit();
    }

    /**
     * Follows the same remove-and-rebuild steps. The class built depends on the dual-AP flag, and
     * the casts in the reuse branch and in onSwitchSettingMenu rely on that same flag.
     */
    private void showNetworkAPConfigFragment(String fragmentTag) {
        LogUtils.v("ccc --tag:" + fragmentTag);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ftl = fm.beginTransaction();
        ftl.hide(this);

        Fragment secondFragment = fm.findFragmentByTag(fragmentTag);
        LogUtils.v("ccc secondFragment:" + secondFragment);
        if (secondFragment != null) {
            ftl.remove(secondFragment);
            mSettingNetworkAPConfigFragment = null;
            LogUtils.v("ccc ---1");
        }

        if (mSettingNetworkAPConfigFragment == null) {
            LogUtils.v("ccc ---2");
            if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                // Both classes get the 2.4G UI config and the shared support config. Their
                // callbacks treat result 1 as logout and return to this page otherwise.
                mSettingNetworkAPConfigFragment = new APConfigFragment(mAPUIConfig, mWirelessAPSupportConfig, new APConfigFragment.ConfigCallback() {
                    @Override
                    public void onExit(int result) {
                        if (result == 1) {
                            logout();
                        } else {
                            goBackToFirstFragment(SecondFragment.AP_CONFIG);
                        }
                    }
                });
            } else {
                mSettingNetworkAPConfigFragment = new NetworkAPConfigFragment(mAPUIConfig, mWirelessAPSupportConfig, new NetworkAPConfigFragment.ConfigCallback() {
                    @Override
                    public void onExit(int result) {
                        if (result == 1) {
                            logout();
                        } else {
                            goBackToFirstFragment(SecondFragment.AP_CONFIG);
                        }
                    }
                });
            }
            // A new fragment gets the service here. A reused one only receives the current UI and
            // support configs.
            mSettingNetworkAPConfigFragment.onServiceConnected(mRefService);
        } else {
            if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                ((APConfigFragment)mSettingNetworkAPConfigFragment).setAPUIConfig(mAPUIConfig);
                ((APConfigFragment)mSettingNetworkAPConfigFragment).setAPSupportConfig(mWirelessAPSupportConfig);
            } else {
                ((NetworkAPConfigFragment)mSettingNetworkAPConfigFragment).setAPUIConfig(mAPUIConfig);
                ((NetworkAPConfigFragment)mSettingNetworkAPConfigFragment).setAPSupportConfig(mWirelessAPSupportConfig);
            }
        }

        if (mSettingNetworkAPConfigFragment.isAdded()) {
            ftl.show(mSettingNetworkAPConfigFragment);
        } else {
            ftl.add(R.id.setting_content, mSettingNetworkAPConfigFragment, fragmentTag);
        }
        ftl.commit();
    }


    /**
     * Uses the same field as the 2.4G screen, but only ever builds an APConfigFragment here, from
     * mAP5GUIConfig.
     */
    private void showNetworkAP5GConfigFragment(String fragmentTag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ftl = fm.beginTransaction();
        ftl.hide(this);

        Fragment secondFragment = fm.findFragmentByTag(fragmentTag);
        if (secondFragment != null) {
            ftl.remove(secondFragment);
            mSettingNetworkAPConfigFragment = null;
        }

        if (mSettingNetworkAPConfigFragment == null) {
            mSettingNetworkAPConfigFragment = new APConfigFragment(mAP5GUIConfig, mWirelessAPSupportConfig, new APConfigFragment.ConfigCallback() {
                    @Override
                    public void onExit(int result) {
                        if (result == 1) {
                            logout();
                        } else {
                            goBackToFirstFragment(SecondFragment.AP_CONFIG_5G);
                        }
                    }
                });
            mSettingNetworkAPConfigFragment.onServiceConnected(mRefService);
        } else {
            // A reused instance gets the 5G configs only on dual-AP builds.
            if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                ((APConfigFragment)mSettingNetworkAPConfigFragment).setAPUIConfig(mAP5GUIConfig);
                ((APConfigFragment)mSettingNetworkAPConfigFragment).setAPSupportConfig(mWirelessAPSupportConfig);
            }
        }

        if (mSettingNetworkAPConfigFragment.isAdded()) {
            ftl.show(mSettingNetworkAPConfigFragment);
        } else {
            ftl.add(R.id.setting_content, mSettingNetworkAPConfigFragment, fragmentTag);
        }
        ftl.commit();
    }

    /**
     * Starts polling before the screen opens. While this class is the STA screen, each poll leaves
     * the wifi-list flags at 0; the current response is pushed in now, and setNetworkData forwards
     * later ones that carry a wifi list.
     */
    private void showNetworkSTAFragment(String fragmentTag) {
        LogUtils.v("ccc --tag:" + fragmentTag);

        startGetNetworkInfoTimerTask(true);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ftl = fm.beginTransaction();
        ftl.hide(this);

        Fragment secondFragment = fm.findFragmentByTag(fragmentTag);
        LogUtils.v("ccc secondFragment:" + secondFragment);
        if (secondFragment != null) {
            ftl.remove(secondFragment);
            mSettingNetworkSTAFragment = null;
        }

        if (mSettingNetworkSTAFragment == null) {
            mSettingNetworkSTAFragment = new SettingNetworkSTAFragment();
            mSettingNetworkSTAFragment.onServiceConnected(mRefService);
            ((SettingNetworkSTAFragment) mSettingNetworkSTAFragment).setCallback(new SettingNetworkSTAFragment.Callback() {
                @Override
                public void onExit(int exitCode) {
                    if (exitCode == 1) {
                        logout();
                    } else {
                        goBackToFirstFragment(SecondFragment.STA_CONFIG);

                        // After a normal return, polling restarts with a new task and Timer.
                        // Logout does not restart it.
                        startGetNetworkInfoTimerTask(false);
                    }
                }
            });
        }
        ((SettingNetworkSTAFragment) mSettingNetworkSTAFragment).slotNetworkGetResponse(mTagOptionNetworkGetResponse);
        if (mSettingNetworkSTAFragment.isAdded()) {
            ftl.show(mSettingNetworkSTAFragment);
        } else {
            ftl.add(R.id.setting_content, mSettingNetworkSTAFragment, fragmentTag);
        }
        ftl.commit();
    }


    /**
     * Used on dual-AP builds. While it is the STA screen, each poll asks for both wifi lists and
     * sets SetSTARouteWifiScanOn to 1.
     */
    private void showNetworkWifiFragment(String fragmentTag) {
        LogUtils.v("ccc --tag:" + fragmentTag);

        startGetNetworkInfoTimerTask(true);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ftl = fm.beginTransaction();
        ftl.hide(this);

        Fragment secondFragment = fm.findFragmentByTag(fragmentTag);
        LogUtils.v("ccc secondFragment:" + secondFragment);
        if (secondFragment != null) {
            ftl.remove(secondFragment);
            mSettingNetworkSTAFragment = null;
        }

        if (mSettingNetworkSTAFragment == null) {
            mSettingNetworkSTAFragment = new SettingNetworkWifiFragment();
            mSettingNetworkSTAFragment.onServiceConnected(mRefService);
            ((SettingNetworkWifiFragment) mSettingNetworkSTAFragment).setCallback(new SettingNetworkWifiFragment.Callback() {
                @Override
                public void onExit(int exitCode) {
                    // Scan off is requested on every exit, before both the logout and the return
                    // paths.
                    EBoxSdkHelper.get().getNetworkModule().sendRequstStaRouteWifiScanOff();
                    if (exitCode == 1) {
                        logout();
                    } else {
                        goBackToFirstFragment(SecondFragment.STA_CONFIG);
                        startGetNetworkInfoTimerTask(false);
                    }
                }
            });
        }
        if (mSettingNetworkSTAFragment.isAdded()) {
            ftl.show(mSettingNetworkSTAFragment);
        } else {
            ftl.add(R.id.setting_content, mSettingNetworkSTAFragment, fragmentTag);
        }
        ftl.commit();
    }

    /**
     * The band is TAG_FRAGMENT_AP_DEVICES on dual-AP builds and TAG_SINGLE_AP_DEVICE otherwise.
     * mAPFragmentTag tells the poll to reload this list.
     */
    private void showNetworkAPDevicesFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ftl = fm.beginTransaction();
        ftl.hide(this);

        Fragment secondFragment = fm.findFragmentByTag(TAG_FRAGMENT_AP_DEVICES);
        if (secondFragment != null) {
            LogUtils.v("ccc --1");
            ftl.remove(secondFragment);
            mSettingNetworkAPDevicesFragment = null;
        }

        if (mSettingNetworkAPDevicesFragment == null) {
            LogUtils.v("ccc --2");
            mSettingNetworkAPDevicesFragment = new NetworkAPDevicesFragment();
            mSettingNetworkAPDevicesFragment.onServiceConnected(mRefService);
            mSettingNetworkAPDevicesFragment.setCallback(new NetworkAPDevicesFragment.Callback() {
                        @Override
                        public void onExit(int exitCode) {
                            if (exitCode == 1) {
                                logout();
                            } else {
                                goBackToFirstFragment(SecondFragment.AP_DEVICES);
                            }
                        }
                    });
        }
        // setApBand runs on both new and reused instances, before the fragment is added or shown.
        mSettingNetworkAPDevicesFragment.setApBand(Common.s_bSupportNetworkWirelessRouteAndDaulAp ? TAG_FRAGMENT_AP_DEVICES : TAG_SINGLE_AP_DEVICE);
        mAPFragmentTag = TAG_FRAGMENT_AP_DEVICES;
        if (mSettingNetworkAPDevicesFragment.isAdded()) {
            LogUtils.v("ccc --3");
            ftl.show(mSettingNetworkAPDevicesFragment);
        } else {
            LogUtils.v("ccc --4");
            ftl.add(R.id.setting_content, mSettingNetworkAPDevicesFragment, TAG_FRAGMENT_AP_DEVICES);
        }
        LogUtils.v("ccc --5");
        ftl.commit();
    }

    /**
     * Same steps as the 2.4G devices list, with a fixed 5G band and its own field and tag.
     */
    private void showNetworkAP5GDevicesFragment() {

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ftl = fm.beginTransaction();
        ftl.hide(this);

        Fragment secondFragment = fm.findFragmentByTag(TAG_FRAGMENT_AP_DEVICES_5G);
        if (secondFragment != null) {
            ftl.remove(secondFragment);
            mSettingNetworkAP5GDevicesFragment = null;
        }

        if (mSettingNetworkAP5GDevicesFragment == null) {
            mSettingNetworkAP5GDevicesFragment = new NetworkAPDevicesFragment();
            mSettingNetworkAP5GDevicesFragment.onServiceConnected(mRefService);
            mSettingNetworkAP5GDevicesFragment.setCallback(new NetworkAPDevicesFragment.Callback() {
                @Override
                public void onExit(int exitCode) {
                    if (exitCode == 1) {
                        logout();
                    } else {
                        goBackToFirstFragment(SecondFragment.AP_DEVICES_5G);
                    }
                }
            });
        }
        mSettingNetworkAP5GDevicesFragment.setApBand(TAG_FRAGMENT_AP_DEVICES_5G);
        mAPFragmentTag = TAG_FRAGMENT_AP_DEVICES_5G;

        if (mSettingNetworkAP5GDevicesFragment.isAdded()) {
            ftl.show(mSettingNetworkAP5GDevicesFragment);
        } else {
            ftl.add(R.id.setting_content, mSettingNetworkAP5GDevicesFragment, TAG_FRAGMENT_AP_DEVICES_5G);
        }
        ftl.commit();
    }

    /**
     * Drops only the field reference. Removing the fragment from the manager is the caller's job,
     * and AP_CONFIG and AP_CONFIG_5G clear the same field.
     */
    private void setNullSecondFragment(SecondFragment type) {
        switch (type) {
            case WORK_MODE_CONFIG: {
                mSettingNetworkWorkingModeFragment = null;
            } break;

            case AP_CONFIG: {
                mSettingNetworkAPConfigFragment = null;
            } break;

            case AP_CONFIG_5G:
                mSettingNetworkAPConfigFragment = null;
                break;

            case STA_CONFIG: {
                mSettingNetworkSTAFragment = null;
            } break;

            case AP_DEVICES: {
                mSettingNetworkAPDevicesFragment = null;
            } break;

            case AP_DEVICES_5G:
                mSettingNetworkAP5GDevicesFragment = null;
                break;

            default: break;
        }

    }

    /**
     * Looks the fragment up by tag in the given manager, or in this fragment's own manager when
     * null is passed. The fields are used only when no manager is available, and for both AP
     * config types that fallback is the shared field.
     */
    private Fragment getSecondFragment(FragmentManager fmCallFrom, SecondFragment type) {
        Fragment secondFragment = null;
        if (fmCallFrom == null) {
            fmCallFrom = getFragmentManager();
        }
        switch (type) {
            case WORK_MODE_CONFIG: {
                if (fmCallFrom != null) {
                    secondFragment = fmCallFrom.findFragmentByTag(TAG_FRAGMENT_WORK_MODE_CONFIG);
                } else {
                    secondFragment = mSettingNetworkWorkingModeFragment;
                }

            }
            break;

            case AP_CONFIG: {
                if (fmCallFrom != null) {
                    secondFragment = fmCallFrom.findFragmentByTag(TAG_FRAGMENT_AP_CONFIG);
                } else {
                    secondFragment = mSettingNetworkAPConfigFragment;
                }
            } break;

            case AP_CONFIG_5G: {
                if (fmCallFrom != null) {
                    secondFragment = fmCallFrom.findFragmentByTag(TAG_FRAGMENT_AP_5G_CONFIG);
                } else {
                    secondFragment = mSettingNetworkAPConfigFragment;
                }
            }
            break;

            case STA_CONFIG: {
                if (fmCallFrom != null) {
                    secondFragment = fmCallFrom.findFragmentByTag(TAG_FRAGMENT_STA_CONFIG);
                } else {
                    secondFragment = mSettingNetworkSTAFragment;
                }
            } break;

            case AP_DEVICES: {
                if (fmCallFrom != null) {
                    secondFragment = fmCallFrom.findFragmentByTag(TAG_FRAGMENT_AP_DEVICES);
                } else {
                    secondFragment = mSettingNetworkAPDevicesFragment;
                }
            }
            break;

            case AP_DEVICES_5G: {
                if (fmCallFrom != null) {
                    secondFragment = fmCallFrom.findFragmentByTag(TAG_FRAGMENT_AP_DEVICES_5G);
                } else {
                    secondFragment = mSettingNetworkAP5GDevicesFragment;
                }
            }
            break;
            default: {
            }
            break;
        }
        Log.d(TAG, "getSecondFragment ,secondFragment:" + secondFragment );
        return secondFragment;
    }

    /**
     * With bStartAnotherTransaction true, it opens its own transaction and commits with state loss
     * allowed; with false, it only adds a remove to the caller's transaction and commits nothing.
     * The field is cleared only when a fragment was found and removed.
     */
    private void destorySecondFragment(FragmentManager fmCallFrom, FragmentTransaction ftl, String fragmentTag,
                                    SecondFragment type, boolean bStartAnotherTransaction) {
        Log.d(TAG, "destorySecondFragment 111,fm:" + fmCallFrom + ",ftl:" + ftl + ",tag:" + fragmentTag + ",type:" + type + ",bStartAnotherTransaction:" + bStartAnotherTransaction);
        if (bStartAnotherTransaction) {
            fmCallFrom = getFragmentManager();
            if (fmCallFrom != null) {
                ftl = fmCallFrom.beginTransaction();
            } else {
                ftl = null;
            }
        }
        Log.d(TAG, "destorySecondFragment 222,fm:" + fmCallFrom + ",ftl:" + ftl + ",tag:" + fragmentTag + ",type:" + type + ",bStartAnotherTransaction:" + bStartAnotherTransaction);
        Fragment secondFragment = null;
        // With no manager there is no transaction, so nothing is removed and the field stays as it
        // was.
        if (ftl != null) {
            secondFragment = getSecondFragment(fmCallFrom, type);
            if (secondFragment != null) {
                ftl.remove(secondFragment);
                setNullSecondFragment(type);
            } else {
                Log.e(TAG, "destorySecondFragment 333,secondFragment==null");
            }
        }

        if (bStartAnotherTransaction) {
            if (ftl != null) {
                ftl.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows this page and removes the sub-screen in one transaction. Showing a hidden page
     * triggers onHiddenChanged(false), which reloads data. When the sub-screen is not found, the
     * show is still committed.
     */
    private void goBackToFirstFragment(SecondFragment whichFragment)
    {
        FragmentManager fm = getFragmentManager();

        Fragment secondFragment = getSecondFragment(fm, whichFragment);

        Log.d(TAG, "goBackToFirstFragment ,fm:" + fm + ",type:" + whichFragment + ",secondFragmnet:" + secondFragment);
        if (fm != null) {
            FragmentTransaction ftl = getFragmentManager().beginTransaction();
            if (ftl != null) {
                ftl.show(this);
                if (secondFragment != null) {
                    ftl.remove(secondFragment);
                    setNullSecondFragment(whichFragment);
                }
                ftl.commit();
            } else {
                Log.e(TAG, "goBackToFirstFragment ,ft==null");
            }
        }
    }

    /**
     * Closes settings, clears the classroom info, disconnects the SDK and then emits logout, in
     * that order. Nothing happens without the service.
     */
    private void logout() {
        Log.d(TAG, "logout");
        if (mRefService != null) {
            mRefService.sigCloseSetting.emit();
            EBoxSdkHelper.get().setConnectClassRoomInfo(null);
            EBoxSdkHelper.get().disconnect();
            mRefService.sigLogout.emit();
        }
    }

    /**
     * 网络相关的notify
     */
    public void slotNetworkNotify(final NetworkDefines.tagOptionNetworkNotify notify) {
        // The work is posted to the UI thread. Only a SettingNetworkSTAFragment in the STA field
        // receives the notify.
        Log.d(TAG, "slotNetworkNotify notify:" + (notify != null ? notify.WifiInfo : null));
        if (notify == null || mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSettingNetworkSTAFragment != null && mSettingNetworkSTAFragment instanceof SettingNetworkSTAFragment) {
                    ((SettingNetworkSTAFragment) mSettingNetworkSTAFragment).slotNetworkNotify(notify);
                }

            }
        });
    }

    /**
     * 无线STA的信号相关的notify
     */
    public void slotNetworkWifiNotify(NetworkDefines.tagOptionNetworkWifiNotify notify) {
        // Forwarded on the calling thread without posting to the UI thread. Only a
        // SettingNetworkWifiFragment receives it.
        if (mSettingNetworkSTAFragment != null && mSettingNetworkSTAFragment instanceof SettingNetworkWifiFragment) {
            ((SettingNetworkWifiFragment) mSettingNetworkSTAFragment).slotNetworkWifiNotify(notify);
        }
    }

    /**
     * Shares setNetworkData with the cache replay in loadData, so cached and live responses take
     * the same path.
     */
    public void slotNetworkGetResponse(final NetworkDefines.tagOptionNetworkGetResponse res) {
        setNetworkData(res);
    }

    /**
     * A null response or missing activity is ignored. All other work runs on the UI thread, so
     * fields and views are changed from one thread.
     */
    private void setNetworkData(final NetworkDefines.tagOptionNetworkGetResponse res) {
        Log.d(TAG, "slotNetworkGetResponse=======  res:" + res + ",mActivity:" + mActivity + ",isVisible:" + isVisible());
        if (mActivity == null || res == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "slotNetworkGetResponse ,mbRequesSyncNetworkWorkMode:" + mbRequesSyncNetworkWorkMode
                    + ",mWaitShowSecondFragmentType:" + mWaitShowSecondFragmentType + ",mCurrentNetworkWorkingMode:" + mCurrentNetworkWorkingMode
                    + ",res.GetResponseWorkingMode:" + res.GetResponseWorkingMode + ",res.WorkingMod:" + res.WorkingMode);
                // Stored before refreshUI, so the STA section's wifi-enable check reads this same
                // response.
                mTagOptionNetworkGetResponse = res;
                LogUtils.v("ccc:" + new Gson().toJson(res));
                int workingMode = res.GetResponseWorkingMode;
                // Each band's UI config is rebuilt only when the response carries that band.
                // Otherwise the earlier config is kept for the AP screens.
                if (res.GetResponseApConfig == 1) {
                    mAPUIConfig = new APUIConfig(res.APConfig, mActivity);
                }

                if (res.GetResponseAp5GConfig == 1) {
                    mAP5GUIConfig = new APUIConfig(res.AP5GConfig, mActivity);
                }
                // A wifi list flag of 1 or -1 forwards the whole response to a
                // SettingNetworkSTAFragment. Other values do not forward it.
                if ((res.GetResponseWifiList == 1 || res.GetResponseWifiList == -1)
                        && mSettingNetworkSTAFragment != null
                        && mSettingNetworkSTAFragment instanceof SettingNetworkSTAFragment) {
                    ((SettingNetworkSTAFragment) mSettingNetworkSTAFragment).slotNetworkGetResponse(res);
                }

                // HasApHardware 2 means no AP, and any other value counts as present. It is set
                // before refreshUI so the mode texts and AP rows use this response's value.
                mHasApHardware = res.HasApHardware == 2 ? false : true; // 2:没有AP

                refreshUI(res);
            }
        });
    }

    public void slotNetworkSetResponse(final NetworkDefines.tagOptionNetworkSetResponse res) {
        Log.d(TAG, "slotNetworkSetResponse=======  res:" + res + ",mActivity:" + mActivity + ",isVisible:" + isVisible());
        if (mActivity == null || res == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A logout request ends handling at once. The remaining flags are checked one
                // after another, and each acts on its own.
                if (res.SetResponseNeedLogout == 1) {
                    logout();
                    return;
                }

                // Once the ethernet config is applied, the work-mode editor closes, but only if it
                // is visible.
                if (res.SetResponseEthernetConfig == 1) {
                    if (mSettingNetworkWorkingModeFragment != null && mSettingNetworkWorkingModeFragment.isVisible()) {
                        goBackToFirstFragment(SecondFragment.WORK_MODE_CONFIG);
                    }
                }

                if (res.SetResponseAPConfig == 1) {
                    // The shared field may hold either AP screen, so both types are sent back. A
                    // call whose fragment is not found just shows this page again.
                    if (mSettingNetworkAPConfigFragment != null && mSettingNetworkAPConfigFragment.isVisible()) {
                        goBackToFirstFragment(SecondFragment.AP_CONFIG);
                        goBackToFirstFragment(SecondFragment.AP_CONFIG_5G);
                    }
                }

                if (res.SetResponseWifiOnOff == 1) {
                    if (mSettingNetworkSTAFragment != null && mSettingNetworkSTAFragment instanceof SettingNetworkSTAFragment) {
                        ((SettingNetworkSTAFragment) mSettingNetworkSTAFragment).slotNetworkSetResponse(res);
                    }
                }
                // The switch is flipped rather than set, because the request from the dialog
                // always asked for the opposite of the checked state.
                if (res.SetResponseMulticastPolicy == 1) {
                    mSwitchMulticastPolicy.setChecked(!mSwitchMulticastPolicy.isChecked());
                }
            }
        });
    }


    public void slotNetworkAPSupportGetResponse(final NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse res) {
        setNetworkApSupportData(res);
    }

    /**
     * Posted to the UI thread. It stores the support config that the AP config screens receive
     * when they open or are reused.
     */
    private void setNetworkApSupportData(final NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse res) {
        Log.d(TAG, "slotNetworkAPSupportGetResponse=======,res:" + res
                + ",mActivity:" + mActivity + ",isVisible:" + isVisible());
        if (res == null || mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWirelessAPSupportConfig = res.APSupportConfig;
            }
        });
    }

    public void slotNetworkModeInfoGetResponse(NetworkDefines.tagOptionNetworkModeInfoGetResponse res) {

        Log.d(TAG, "slotNetworkModeInfoGetResponse,res:" + res + ",mActivity:" + mActivity
                + ",isVisible:" + isVisible());
        setNetworkModeInfoData(res);

    }

    /**
     * Stores the mode info and forwards it to the work-mode editor if one exists. This is how the
     * request sent when opening the editor reaches it.
     */
    private void setNetworkModeInfoData(final NetworkDefines.tagOptionNetworkModeInfoGetResponse res) {
        if (res == null || mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOptionNetworkModeInfoGetResponse = res;
                if (mSettingNetworkWorkingModeFragment != null) {
                    mSettingNetworkWorkingModeFragment.slotNetworkModeInfoGetResponse(res, TAG);
                }
            }
        });
    }

    /**
     * On the UI thread, this resets the sync state and forwards the disconnect to a
     * SettingNetworkSTAFragment if one is open.
     */
    public void slotControllerNetDisconnect() {
        Log.d(TAG, "slotControllerNetDisconnect,mActivity:" + mActivity + ",isVisible:" + isVisible());

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mbRequesSyncNetworkWorkMode = false;
                    mWaitShowSecondFragmentType = SecondFragment.UNKNOWN;

                    if (mSettingNetworkSTAFragment != null && mSettingNetworkSTAFragment instanceof SettingNetworkSTAFragment) {
                        ((SettingNetworkSTAFragment) mSettingNetworkSTAFragment).slotControllerNetDisconnect();
                    }
                }
            });
        }
    }

    /**
     * 定时获取网络信息
     */
    private void startGetNetworkInfoTimerTask(boolean requestWifiList) {
        // Cancels the old task and then the old Timer. A cancelled Timer cannot schedule again and
        // a TimerTask can be scheduled only once, so both are made new; the first poll runs at
        // once, then every NETWORK_UPDATE_PERIOD ms.
        stopGetNetworkInfoTimerTask(false);
        mUpdateTask = new GetNetworkInfoTimerTask(requestWifiList);
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(mUpdateTask, 0, NETWORK_UPDATE_PERIOD);
        Log.d(TAG, "startGetNetworkInfoTimerTask bRequestWifiList:" + requestWifiList);
    }

    /**
     * false cancels only the task and leaves the Timer alive with nothing scheduled. true also
     * cancels the Timer and drops it.
     */
    private void stopGetNetworkInfoTimerTask(boolean bDestoryTimer) {
        if (mUpdateTask != null) {
            mUpdateTask.cancel();
            mUpdateTask = null;
        }
        if (mUpdateTimer != null &&bDestoryTimer) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        Log.d(TAG, "stopGetNetworkInfoTimerTask bDestoryTimer:" + bDestoryTimer);
    }

    /**
     * Runs on the Timer's background thread, not the UI thread. Each run sends the network get
     * request, then reloads whichever AP devices list mAPFragmentTag names, if that fragment
     * exists and is added.
     */
    private class GetNetworkInfoTimerTask extends TimerTask {
        private boolean mbRequestWifiList;

        public GetNetworkInfoTimerTask() {

        }

        /**
         * The no-argument constructor leaves mbRequestWifiList false.
         */
        public GetNetworkInfoTimerTask(boolean requestList) {
            mbRequestWifiList = requestList;
        }

        @Override
        public void run() {
            sendRequestGetPrimaryNetworkInfo(false, false, mbRequestWifiList);
            LogUtils.v("ccc mSettingNetworkAPDevicesFragment:" + mSettingNetworkAPDevicesFragment);
            if (mAPFragmentTag.equals(TAG_FRAGMENT_AP_DEVICES) && mSettingNetworkAPDevicesFragment != null
                    && mSettingNetworkAPDevicesFragment.isAdded()) {
                if (mSettingNetworkAPDevicesFragment.isAdded()) {
                    LogUtils.v("ccc isAdded Yes");
                    mSettingNetworkAPDevicesFragment.loadData();
                } else {
                    LogUtils.v("ccc isAdd No:");
                }
            }

            // The 5G list reloads only while its tag is the one recorded and the fragment is
            // added.
            if (mAPFragmentTag.equals(TAG_FRAGMENT_AP_DEVICES_5G) && mSettingNetworkAP5GDevicesFragment != null) {
                if (mSettingNetworkAP5GDevicesFragment.isAdded()) {
                    mSettingNetworkAP5GDevicesFragment.loadData();
                }
            }

        }
    }

    /**
     * Flags ethernet, working mode, both AP configs, the wifi connection, multicast policy and the
     * STA-route connection in one request. Returns false when nothing was sent.
     */
    private boolean sendRequestGetPrimaryNetworkInfo(boolean showProgressDialog, boolean showToast, boolean getWifiList) {
        if (mRefService == null) {
            return false;
        }

        NetworkDefines.tagOptionNetworkGet get = new NetworkDefines.tagOptionNetworkGet();
        get.GetEthernetConfig = 1;
        get.GetWorkingMode = 1;
        get.GetAPConfig = 1;
        get.GetAP5GConfig = 1;
        get.GetWifiConnected = 1;
        get.GetMulticastPolicy = 1;
        get.GetStaRouteWifiConnected = 1;

        // 仅在打开无线配置界面时获取无线列表
        if (mSettingNetworkSTAFragment == null) {
            // Wifi lists and scanning are requested only while the STA field holds a
            // SettingNetworkWifiFragment. With no STA screen, or a SettingNetworkSTAFragment, all
            // three flags stay 0.
            get.GetWifiList = 0;
            get.GetSTARouteWifiList = 0;
            get.SetSTARouteWifiScanOn = 0;
        } else {
            if (mSettingNetworkSTAFragment instanceof SettingNetworkWifiFragment) {
                get.GetWifiList = 1;
                get.GetSTARouteWifiList = 1;
                get.SetSTARouteWifiScanOn = 1;
            } else {
                get.GetWifiList = 0;
                get.GetSTARouteWifiList = 0;
                get.SetSTARouteWifiScanOn = 0;
            }
        }

        // On a connection error nothing is sent and false is returned; a toast is shown only when
        // showToast is true.
        if (EBoxSdkHelper.get().isConnectErr()) {
            if (showToast) {
                mRefService.showToast(R.string.network_exception);
            }
            return false;
        } else {
            // The poll passes false here, so its periodic requests run without the progress
            // dialog.
            if (!showProgressDialog) {
                EBoxSdkHelper.get().setShowProgressDialog(false);
            }
            EBoxSdkHelper.get().getOptionModule().send(get, null);
            return true;
        }
    }
}
