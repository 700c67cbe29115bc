/*
 * Shows the network working-mode screen, where the user picks a route, switch or terminal mode and
 * edits that mode's uplink IP settings or the router's DHCP range before a set-network request is
 * sent. The host fills in the current mode, the AP-hardware flag, the server's mode-info response
 * and the Wi-Fi connection info through setters; setupUiHandlers and setupUiEvents read them, so
 * they must be set first. Edit dialogs write into the mNew* fields, and after every change the
 * confirm button is enabled only if checkNetworkChanged finds a difference from the cached network
 * state. Confirm sends the request, shows a warning first for a wireless uplink, and leaves
 * through Callback; slotNetworkSetResponse can also close the screen.
 */
package belrenor.ux.fragment.setting.network;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.liba.ViewUtils;
import belrenor.model.network.NetworkDefines;
import belrenor.model.network.NetworkDefines.ConnectedNetworkInfo;
import belrenor.model.network.NetworkDefines.tagIpConfig;
import belrenor.model.network.NetworkDefines.tagLocalDHCPConfig;
import belrenor.model.network.NetworkDefines.tagOptionNetworkGetResponse;
import belrenor.model.network.NetworkDefines.tagOptionNetworkModeInfoGetResponse;
import belrenor.model.network.NetworkDefines.tagOptionNetworkSet;
import belrenor.model.network.NetworkDefines.tagOptionNetworkSetResponse;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.CustomAlertDialog;

/*
 * 网络（工作模式）设置界面。
 */
public class SettingNetworkWorkingModeFragment extends BaseFragment {

    /**
     * Implemented by the host to close this screen. Back and cancel pass 0, and so does confirm
     * when nothing changed. Confirm passes 1 right after the request is sent, without waiting for
     * a reply.
     */
    public static interface Callback {
        /**
         * 离开时。
         * @param resultCode
         * <p>0 取消。</p>
         * <p>1 确定。</p>
         * <p>设置响应返回时为其 SetResponseNeedLogout。</p>
         */
        void onExit(int resultCode);
    }

    private static final String TAG = SettingNetworkWorkingModeFragment.class.getSimpleName()+"-zj";
    private FrameLayout mFlWorkModeRouteItem, mFlWorkModeSwitchItem, mFlWorkModeTerminalItem;
    private TextView mTvBtnWorkModeRouteDHCPSetting, mTvBtnWorkModeRouteExtranetSetting,
            mTvBtnWorkModeSwitchExtranetSetting, mTvBtnWorkModeTerminalExtranetSetting;
    private ImageView mIvWorkModeRouteSelect, mIvWorkModeSwitchSelect, mIvWorkModeTerminalSelect,
            mTvBack;
    private TextView mTvBtnCancel, mTvBtnConfirm;

    private Callback mCallback;
    private NetworkService mRefService;
    /**
     * -1 means no mode is selected yet. select() returns early when asked for the mode already
     * held here, so this sentinel makes sure the first select() call in setupUiEvents always marks
     * a row.
     */
    private int mSelectedWorkMode = -1;
    /**
     * The mode the device reports, set by the host. It picks the initial selection and is handed
     * to the new IP dialog as the current mode.
     */
    private int mCurrentWorkMode;
    /**
     * Read only in setupUiHandlers, so setHasApHardware must be called before the views are set up
     * for the labels to match.
     */
    private boolean mHasApHardware = true;// 默认有AP硬件
    /**
     * Server-side per-mode configs. Edit dialogs fall back to these when the user has not edited
     * that mode yet. Cleared in onDestroy.
     */
    private tagOptionNetworkModeInfoGetResponse mOptionNetworkModeInfoGetResponse;
    /**
     * Null until the user confirms the matching edit dialog. A null here counts as "not edited" in
     * the change checks and is sent as null in the request.
     */
    public tagIpConfig mNewRouteConfig, mNewSwitchConfig, mNewTerminalConfig;
    public tagLocalDHCPConfig mNewDHCPConfig;
    private SettingNetworkIpAdvancedConfigDialog mSettingNetworkIpAdvancedConfigDialog;
    private SettingNetworkIpAdvancedConfigNewDialog mSettingNetworkIpAdvancedConfigNewDialog;
    private SettingNetworkDHCPCofigDialog mSettingNetworkDHCPCofigDialog;
    private ConnectedNetworkInfo mStaRouteConnectedInfo;

    /**
     * Created once and reused for every wireless-uplink warning.
     */
    private CustomAlertDialog mCustomAlertDialog;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setupViewGroup() {
        // Inflated without a parent, so BaseFragment is expected to attach mView itself.
        mView = mFlater.inflate(R.layout.setting_network_work_mode, null);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mFlWorkModeRouteItem = (FrameLayout) mView.findViewById(R.id.flWorkModeRouteItem);
        mTvBtnWorkModeRouteDHCPSetting = (TextView) mView.findViewById(R.id.tvBtnWorkModeRouteDHCPSetting);
        mTvBtnWorkModeRouteExtranetSetting = (TextView) mView.findViewById(R.id.tvBtnWorkModeRouteExtranetSetting);
        mIvWorkModeRouteSelect = (ImageView) mView.findViewById(R.id.ivWorkModeRouteSelect);
        mFlWorkModeSwitchItem = (FrameLayout) mView.findViewById(R.id.flWorkModeSwitchItem);
        mTvBtnWorkModeSwitchExtranetSetting = (TextView) mView.findViewById(R.id.tvBtnWorkModeSwitchExtranetSetting);
        mIvWorkModeSwitchSelect = (ImageView) mView.findViewById(R.id.ivWorkModeSwitchSelect);
        mFlWorkModeTerminalItem = (FrameLayout) mView.findViewById(R.id.flWorkModeTerminalItem);
        mTvBtnWorkModeTerminalExtranetSetting = (TextView) mView.findViewById(R.id.tvBtnWorkModeTerminalExtranetSetting);
        mIvWorkModeTerminalSelect = (ImageView) mView.findViewById(R.id.ivWorkModeTerminalSelect);
        mTvBack = (ImageView) mView.findViewById(R.id.imageView_return);
        mTvBtnCancel = (TextView) mView.findViewById(R.id.tvBtnCancel);
        mTvBtnConfirm = (TextView) mView.findViewById(R.id.tvBtnConfirm);

        TextView tvWorkModeRoute = (TextView) mView.findViewById(R.id.tvWorkModeRoute);
        TextView tvWorkModeRouteBriefInfo = (TextView) mView.findViewById(R.id.tvWorkModeRouteBriefInfo);
        TextView tvWorkModeTerminalScene = (TextView) mView.findViewById(R.id.tvWorkModeTerminalScene);

        // Without AP hardware, the wired-only wording is used for the route title, its summary and
        // the terminal scene text.
        tvWorkModeRoute.setText(mHasApHardware ? R.string.network_workmode_route : R.string.network_workmode_wired_route);
        tvWorkModeRouteBriefInfo.setText(mHasApHardware ? R.string.network_workmode_route_brief_info : R.string.network_workmode_wired_route_brief_info);
        tvWorkModeTerminalScene.setText(mHasApHardware ? R.string.network_workmode_terminal_scene : R.string.network_workmode_terminal_scene_not_ap);
        // With this flag the route title is replaced again, overriding the hardware-based choice
        // above, and the terminal row is hidden so only route and switch can be chosen.
        if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
            tvWorkModeRoute.setText(R.string.ap_work_mode_route);
            mFlWorkModeTerminalItem.setVisibility(View.GONE);
        }
        // The switch row's visibility is tied to the AP-hardware flag through ViewUtils.
        ViewUtils.hideView(!mHasApHardware, mFlWorkModeSwitchItem);
    }

    @Override
    public void setupUiEvents() {
        // The local copy is null-checked because findViewById returns null when the inflated
        // layout has no view with that id.
        ImageView mTvBack = this.mTvBack;

        if (mTvBack != null) {
            mTvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onExit(0);
                }
            });
        }

        mTvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onExit(0);
                }
            }
        });

        mTvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a callback. An unchanged selection just exits with 0.
                // Without a bound service, the click does nothing at all.
                if (mCallback != null) {
                    if (!checkNetWorkModeChanged()) {
                        mCallback.onExit(0);
                        return;
                    }
                    if (mRefService != null) {
                        final tagOptionNetworkSet networkSet = new tagOptionNetworkSet();
                        // With this flag, a Wi-Fi-uplink route selection is sent as plain route
                        // mode. The field itself is overwritten, so later select() calls compare
                        // against ROUTE.
                        if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                            if (mSelectedWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE) {
                                mSelectedWorkMode = NetworkDefines.NETWORK_WORKING_MODE_ROUTE;
                            }
                        }
                        // slotNetworkSetResponse only closes the screen when the reply echoes 1 in
                        // SetResponseEthernetConfig.
                        networkSet.SetEthernetConfig = 1;
                        networkSet.WorkMode = mSelectedWorkMode;
                        // All four config slots are sent whatever mode is selected. Slots the user
                        // never edited go out as null.
                        networkSet.RouteConfig = mNewRouteConfig;
                        networkSet.SwitchConfig = mNewSwitchConfig;
                        networkSet.TerminalConfig = mNewTerminalConfig;
                        networkSet.DHCPConfig = mNewDHCPConfig;
                        // A wireless route uplink, in any edited route config, routes the request
                        // through a warning dialog. In that case the request is sent only from
                        // that dialog's confirm.
                        if (networkSet.RouteConfig != null && networkSet.RouteConfig.UpLinkWay == NetworkDefines.UPLINk_WAY_WIRELESS) {
                            changeNetworkModeStaRouteTip(networkSet);
                            return;
                        }

                        // The screen exits with 1 straight after sending. The set response
                        // arriving later may call onExit again through slotNetworkSetResponse.
                        EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(networkSet);
                        if (mCallback != null) {
                            mCallback.onExit(1);
                        }
                    }
                }
            }
        });

        // One listener serves all three rows and dispatches on the view id. A click on the route
        // row always selects plain ROUTE, never STA_ROUTE.
        View.OnClickListener checkBoxClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.flWorkModeRouteItem:
                        select(NetworkDefines.NETWORK_WORKING_MODE_ROUTE);
                        break;
                    case R.id.flWorkModeSwitchItem:
                        select(NetworkDefines.NETWORK_WORKING_MODE_SWITCH);
                        break;
                    case R.id.flWorkModeTerminalItem:
                        select(NetworkDefines.NETWORK_WORKING_MODE_TERMINAL);
                        break;
                }
            }
        };

        mFlWorkModeRouteItem.setOnClickListener(checkBoxClick);
        mFlWorkModeSwitchItem.setOnClickListener(checkBoxClick);
        mFlWorkModeTerminalItem.setOnClickListener(checkBoxClick);

        // Reset so that select() cannot return early. This marks the device's current row and
        // computes the confirm button's initial enabled state.
        mSelectedWorkMode = -1;
        select(mCurrentWorkMode);

        mTvBtnWorkModeRouteExtranetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source is chosen in priority order: the user's last edit, then the server's
                // route config, then a DHCP/wired default. So ipConfig is never null below.
                tagIpConfig ipConfig = null;
                if (mNewRouteConfig != null) {    // last time config
                    ipConfig = mNewRouteConfig;
                } else if (mOptionNetworkModeInfoGetResponse != null) {// server config
                    ipConfig = mOptionNetworkModeInfoGetResponse.RouteConfig;
                }
                if (ipConfig == null) {// default config;
                    ipConfig = getDefaultIpConfig();
                }
                // With the flag, the new dialog opens as ROUTE for a wired uplink and as STA_ROUTE
                // otherwise. Without it, the old dialog always opens as STA_ROUTE, and its
                // onConfirm stores that result in mNewRouteConfig too.
                if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                    if (ipConfig.UpLinkWay == NetworkDefines.UPLINk_WAY_WIRED) {
                        showNewNetworkIpAdvancedConfigDialog(ipConfig, NetworkDefines.NETWORK_WORKING_MODE_ROUTE);
                    } else {
                        showNewNetworkIpAdvancedConfigDialog(ipConfig, SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE);
                    }
                } else {
                    showNetworkIpAdvancedConfigDialog(ipConfig, SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE);
                }

            }
        });

        mTvBtnWorkModeSwitchExtranetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same priority as the route button: last edit, then server switch config, then
                // the DHCP/wired default.
                tagIpConfig ipConfig = null;
                if (mNewSwitchConfig != null) {// last time config
                    ipConfig = mNewSwitchConfig;
                } else if (mOptionNetworkModeInfoGetResponse != null) {// server config
                    ipConfig = mOptionNetworkModeInfoGetResponse.SwitchConfig;
                }
                if (ipConfig == null) {// default config;
                    ipConfig = getDefaultIpConfig();
                }
                if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                    showNewNetworkIpAdvancedConfigDialog(ipConfig, NetworkDefines.NETWORK_WORKING_MODE_SWITCH);
                } else {
                    showNetworkIpAdvancedConfigDialog(ipConfig, NetworkDefines.NETWORK_WORKING_MODE_SWITCH);
                }
            }
        });

        mTvBtnWorkModeTerminalExtranetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same priority as the route button, applied to the terminal config.
                tagIpConfig ipConfig = null;
                if (mNewTerminalConfig != null) {// last time config
                    ipConfig = mNewTerminalConfig;
                } else if (mOptionNetworkModeInfoGetResponse != null) {// server config
                    ipConfig = mOptionNetworkModeInfoGetResponse.TerminalConfig;
                }
                if (ipConfig == null) {// default config;
                    ipConfig = getDefaultIpConfig();
                }
                if (Common.s_bSupportNetworkWirelessRouteAndDaulAp) {
                    showNewNetworkIpAdvancedConfigDialog(ipConfig, NetworkDefines.NETWORK_WORKING_MODE_TERMINAL);
                } else {
                    showNetworkIpAdvancedConfigDialog(ipConfig, NetworkDefines.NETWORK_WORKING_MODE_TERMINAL);
                }
            }
        });

        mTvBtnWorkModeRouteDHCPSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no default here. If neither an edit nor a server response exists, the
                // DHCP dialog receives null.
                tagLocalDHCPConfig dhcpConfig = null;
                if (mNewDHCPConfig != null) {
                    dhcpConfig = mNewDHCPConfig;
                } else if (mOptionNetworkModeInfoGetResponse != null) {
                    dhcpConfig = mOptionNetworkModeInfoGetResponse.DHCPConfig;
                }
                showNetworkWorkModeRouteDHCPSetting(dhcpConfig);
            }
        });

    }

    @Override
    public void restoreUi() {

    }

    /**
     * Compares the current selection and all edits against the cached network state. It drives
     * both the confirm button's enabled state and the early exit on confirm.
     */
    private boolean checkNetWorkModeChanged() {
        return checkNetworkChanged(mSelectedWorkMode, mNewRouteConfig, mNewSwitchConfig,
                mNewTerminalConfig, mNewDHCPConfig);
    }

    private boolean checkNetworkChanged(
            int mode,
            tagIpConfig routeConfig, tagIpConfig switchConfig, tagIpConfig terminalConfig,
            tagLocalDHCPConfig dhcpConfig) {
        // With no cached network info there is nothing to compare against, so any selection counts
        // as a change.
        tagOptionNetworkGetResponse networkInfo = Common.s_SettingPreferences.GetNetworkCache();// 先检查缓存
        if (networkInfo == null) {
            return true;
        }
        // STA_ROUTE and ROUTE are treated as the same mode here. For example, with the cache
        // holding ROUTE, a selection of STA_ROUTE with no edits gets past this check and also past
        // the null edit checks below, and ends up false.
        if (checkNetWorkModeChanged(mode, networkInfo.WorkingMode, true)) { return true; }

        tagOptionNetworkModeInfoGetResponse response = Common.s_SettingPreferences.GetNetworkModeInfoCache();// 先检查缓存
        // Only the selected mode's configs are compared. Edits made for another mode do not enable
        // confirm on their own, though they are still sent. DHCP is compared against the network
        // cache, and IP configs against the mode-info cache. A missing mode-info cache makes any
        // edit count as a change.
        if (mode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE || mode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE) {

            if (checkNetWorkDHCPConfigChanged(dhcpConfig, networkInfo.LocalDHCPConfig)) { return true; }
            if (checkNetWorkConfigChanged(routeConfig, response != null ? response.RouteConfig : null, true)) { return true; }

        } else if (mode == NetworkDefines.NETWORK_WORKING_MODE_SWITCH) {
            if (checkNetWorkConfigChanged(switchConfig, response != null ? response.SwitchConfig : null, false)) { return true; }

        } else if (mode == NetworkDefines.NETWORK_WORKING_MODE_TERMINAL) {
            if (checkNetWorkConfigChanged(terminalConfig, response != null ? response.TerminalConfig : null, false)) { return true; }
        }

        return false;
    }

    /**
     * The first argument is the user's edit and the second is the cached baseline. No edit means
     * unchanged, and an edit with no baseline means changed. Uplink is compared only when
     * isRouteMode is true. With DHCP assignment only the presence of DhcpInfo is compared, not its
     * contents. Other assignment values are unchanged once the assignment itself matches.
     */
    private boolean checkNetWorkConfigChanged(tagIpConfig ipConfig1, tagIpConfig ipConfig2, boolean isRouteMode) {
        if (ipConfig1 == null) { return false; }
        if (ipConfig2 == null) { return true; }

        if (isRouteMode) {
            if (ipConfig1.UpLinkWay != ipConfig2.UpLinkWay) { return true; }
        }

        if (ipConfig1.IpAssignment != ipConfig2.IpAssignment) { return true; }

        if (ipConfig1.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_DHCP) {
            if (ipConfig1.DhcpInfo == null) {
                return false;
            }
            if (ipConfig2.DhcpInfo == null) {
                return true;
            }
        } else if (ipConfig1.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_STATIC) {
            if (ipConfig1.StaticIpConfig == null) {
                return false;
            }
            if (ipConfig2.StaticIpConfig == null) {
                return true;
            }

            // These String fields of the edited config and both DNSServers lists are dereferenced
            // directly, so they must be non-null. For example, equal address, mask and gateway but
            // two one-entry DNS lists whose entries differ return true.
            if (!ipConfig1.StaticIpConfig.IpAddress.equals(ipConfig2.StaticIpConfig.IpAddress)) { return true; }
            if (!ipConfig1.StaticIpConfig.SubnetMask.equals(ipConfig2.StaticIpConfig.SubnetMask)) { return true; }
            if (!ipConfig1.StaticIpConfig.Gateway.equals(ipConfig2.StaticIpConfig.Gateway)) { return true; }
            if (ipConfig1.StaticIpConfig.DNSServers.size() != ipConfig2.StaticIpConfig.DNSServers.size()) { return true; }
            // DNS entries are compared one by one only for lists of size one or two. Same-sized
            // longer lists pass without entry comparison.
            if (ipConfig1.StaticIpConfig.DNSServers.size() == 1) {
                if (!ipConfig1.StaticIpConfig.DNSServers.get(0)
                        .equals(ipConfig2.StaticIpConfig.DNSServers.get(0))) { return true; }
            }
            if (ipConfig1.StaticIpConfig.DNSServers.size() == 2) {
                if (!ipConfig1.StaticIpConfig.DNSServers.get(0)
                        .equals(ipConfig2.StaticIpConfig.DNSServers.get(0))) { return true; }
                if (!ipConfig1.StaticIpConfig.DNSServers.get(1)
                        .equals(ipConfig2.StaticIpConfig.DNSServers.get(1))) { return true; }
            }
        }
        return false;
    }

    /**
     * The first argument is the user's edit and the second is the cached LocalDHCPConfig. A null
     * edit means unchanged. Otherwise all four String fields are compared, and the edit's fields
     * must be non-null.
     */
    private boolean checkNetWorkDHCPConfigChanged(tagLocalDHCPConfig dhcpConfig, tagLocalDHCPConfig dhcpConfig2) {
        if (dhcpConfig == null) {
            return false;
        } else if (dhcpConfig2 == null) {
            return true;
        }

        if (!dhcpConfig.IpAddress.equals(dhcpConfig2.IpAddress)) { return true; }
        if (!dhcpConfig.SubnetMask.equals(dhcpConfig2.SubnetMask)) { return true; }
        if (!dhcpConfig.DHCPStart.equals(dhcpConfig2.DHCPStart)) { return true; }
        if (!dhcpConfig.DHCPEnd.equals(dhcpConfig2.DHCPEnd)) { return true; }
        return false;
    }

    /**
     * The request built by confirm is captured here and sent only if the user accepts. Cancel
     * sends nothing and leaves the screen open. Back and outside taps are disabled, so one of the
     * two buttons must be used.
     */
    private void changeNetworkModeStaRouteTip(final tagOptionNetworkSet networkSet) {
        if (mCustomAlertDialog == null) {
            mCustomAlertDialog = new CustomAlertDialog(mActivity,
                    R.style.dialog_ios_style);
        }
        mCustomAlertDialog.setDialogCallback(null);
        mCustomAlertDialog.setTitle(getString(R.string.reminder));
        mCustomAlertDialog.setContent(getString(R.string.switch_sta_route_notice));
        mCustomAlertDialog.setDialogCallback(new CustomAlertDialog.CustomAlertDialogCallback() {
            @Override
            public void onConfirm() {
                EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(networkSet);
                if (mCallback != null) {
                    mCallback.onExit(1);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        mCustomAlertDialog.setCancelable(false);
        mCustomAlertDialog.setCanceledOnTouchOutside(false);
        mCustomAlertDialog.show();
    }

    /**
     * Has the same priority as the route button, just written in reverse: the server config is
     * taken first and the user's edit replaces it, with the default used if both are null. Used as
     * the route baseline for the new IP dialog.
     */
    public tagIpConfig getCurrentResponseRouteConfig() {
        tagIpConfig ipConfig = null;
        if (mOptionNetworkModeInfoGetResponse != null) {
            ipConfig = mOptionNetworkModeInfoGetResponse.RouteConfig;
        }
        if (mNewRouteConfig != null) {// last time config
            ipConfig = mNewRouteConfig;
        }
        if (ipConfig == null) {// default config;
            ipConfig = getDefaultIpConfig();
        }
        return ipConfig;
    }

    /**
     * Unlike the route getter, mNewSwitchConfig is not consulted. Only the server switch config,
     * or the DHCP/wired default, is returned.
     */
    public tagIpConfig getCurrentResponseSwitchConfig() {
        tagIpConfig ipConfig = null;
        if (mOptionNetworkModeInfoGetResponse != null) {
            ipConfig = mOptionNetworkModeInfoGetResponse.SwitchConfig;
        }
        if (ipConfig == null) {// default config;
            ipConfig = getDefaultIpConfig();
        }
        return ipConfig;
    }

    /**
     * Returns early if the mode is already selected. Otherwise it clears every row first so only
     * one mark is shown. STA_ROUTE lights the route row. An unknown mode is stored but marks no
     * row. The confirm button is then updated for the new selection.
     */
    private void select(int workMode) {
        if (mSelectedWorkMode == workMode) {
            return;
        }

        unselectAll();

        mSelectedWorkMode = workMode;

        switch (workMode) {
            case NetworkDefines.NETWORK_WORKING_MODE_ROUTE:
                mFlWorkModeRouteItem.setSelected(true);
                mIvWorkModeRouteSelect.setVisibility(View.VISIBLE);
                break;
            case NetworkDefines.NETWORK_WORKING_MODE_SWITCH:
                mFlWorkModeSwitchItem.setSelected(true);
                mIvWorkModeSwitchSelect.setVisibility(View.VISIBLE);
                break;
            case NetworkDefines.NETWORK_WORKING_MODE_TERMINAL:
                mFlWorkModeTerminalItem.setSelected(true);
                mIvWorkModeTerminalSelect.setVisibility(View.VISIBLE);
                break;
            case SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE:
                mFlWorkModeRouteItem.setSelected(true);
                mIvWorkModeRouteSelect.setVisibility(View.VISIBLE);
                break;
        }

        // Recomputed on every selection, so going back to the unedited current mode disables
        // confirm again.
        mTvBtnConfirm.setEnabled(checkNetWorkModeChanged());
    }

    private void unselectAll() {
        mFlWorkModeRouteItem.setSelected(false);
        mFlWorkModeSwitchItem.setSelected(false);
        mFlWorkModeTerminalItem.setSelected(false);

        mIvWorkModeRouteSelect.setVisibility(View.GONE);
        mIvWorkModeSwitchSelect.setVisibility(View.GONE);
        mIvWorkModeTerminalSelect.setVisibility(View.GONE);
    }

    /**
     * Fallback when neither an edit nor a server config exists. Only assignment and uplink are
     * set, and other fields keep tagIpConfig's defaults.
     */
    private tagIpConfig getDefaultIpConfig() {
        tagIpConfig ipConfig = new tagIpConfig();
        ipConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_DHCP;
        ipConfig.UpLinkWay = NetworkDefines.UPLINk_WAY_WIRED;
        return ipConfig;
    }

    /**
     * 外网设置对话框。
     *
     * @param ipConfig
     * @param mode 工作模式
     */
    private void showNetworkIpAdvancedConfigDialog(tagIpConfig ipConfig, int mode) {
        // The old dialog is created once and reused, but its callback is replaced on every call.
        // The stored config slot therefore follows the mode of the latest call.
        Log.d(TAG, "showNetworkIpAdvancedConfigDialog ," + "mode:" + mode + ", ipConfig:" + ipConfig);
        if (mSettingNetworkIpAdvancedConfigDialog == null) {
            mSettingNetworkIpAdvancedConfigDialog = new SettingNetworkIpAdvancedConfigDialog(mActivity);
        }

        mSettingNetworkIpAdvancedConfigDialog.setDialogCallback(new SettingNetworkIpAdvancedConfigDialog.DialogCallback() {
            @Override
            public void onConfirm(tagIpConfig ipConfig, boolean hasDefaultGetWay, boolean hasPassedAddr) {
                // ROUTE and STA_ROUTE both write the route slot, since the request carries a
                // single RouteConfig.
                switch (mode) {
                    case NetworkDefines.NETWORK_WORKING_MODE_ROUTE:
                        mNewRouteConfig = ipConfig;
                        break;
                    case NetworkDefines.NETWORK_WORKING_MODE_SWITCH:
                        mNewSwitchConfig = ipConfig;
                        break;
                    case NetworkDefines.NETWORK_WORKING_MODE_TERMINAL:
                        mNewTerminalConfig = ipConfig;
                        break;
                    case SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE:
                        mNewRouteConfig = ipConfig;
                        break;
                }
                // Recomputed here because the edit can make the state differ from the cache, or
                // match it again.
                mTvBtnConfirm.setEnabled(checkNetWorkModeChanged());

            }

            @Override
            public void onCancel() {

            }
        });
        mSettingNetworkIpAdvancedConfigDialog.setIpConfig(ipConfig);
        mSettingNetworkIpAdvancedConfigDialog.setCancelable(false);
        mSettingNetworkIpAdvancedConfigDialog.setCanceledOnTouchOutside(false);
        mSettingNetworkIpAdvancedConfigDialog.show();
    }

    private void showNewNetworkIpAdvancedConfigDialog(tagIpConfig ipConfig, int mode) {
        Log.d(TAG, "showNetworkIpAdvancedConfigDialog ," + "mode:" + mode + ", ipConfig:" + ipConfig);
        // Unlike the other dialogs, this one is built fresh on every call. The captured mode and
        // the baselines below therefore always match this opening.
        mSettingNetworkIpAdvancedConfigNewDialog = new SettingNetworkIpAdvancedConfigNewDialog(mActivity);
        mSettingNetworkIpAdvancedConfigNewDialog.setDialogCallback(new
                SettingNetworkIpAdvancedConfigNewDialog.DialogCallback() {
                    @Override
                    public void onConfirm(tagIpConfig ipConfig, boolean hasDefaultGetWay, boolean hasPassedAddr) {

                        switch (mode) {
                            case NetworkDefines.NETWORK_WORKING_MODE_SWITCH:
                                mNewSwitchConfig = ipConfig;
                                break;
                            case NetworkDefines.NETWORK_WORKING_MODE_TERMINAL:
                                mNewTerminalConfig = ipConfig;
                                break;
                            case NetworkDefines.NETWORK_WORKING_MODE_ROUTE:
                                mNewRouteConfig = ipConfig;
                                break;
                            case SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE:
                                mNewRouteConfig = ipConfig;
                                break;
                        }
                        mTvBtnConfirm.setEnabled(checkNetWorkModeChanged());

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        mSettingNetworkIpAdvancedConfigNewDialog.setStaRouteConnectedInfo(mStaRouteConnectedInfo);
        // Gets both the device's current mode and the mode being edited.
        mSettingNetworkIpAdvancedConfigNewDialog.setWorkMode(
                mCurrentWorkMode, mode);
        // Both baselines include the user's earlier route edit but ignore earlier switch edits, as
        // the two getters show.
        mSettingNetworkIpAdvancedConfigNewDialog.setResponseRouteConfig(getCurrentResponseRouteConfig());
        mSettingNetworkIpAdvancedConfigNewDialog.setResponseSwitchConfig(getCurrentResponseSwitchConfig());
        mSettingNetworkIpAdvancedConfigNewDialog.setIpConfig(ipConfig);
        mSettingNetworkIpAdvancedConfigNewDialog.setCancelable(false);
        mSettingNetworkIpAdvancedConfigNewDialog.setCanceledOnTouchOutside(false);
        mSettingNetworkIpAdvancedConfigNewDialog.show();
    }


    private void showNetworkWorkModeRouteDHCPSetting(tagLocalDHCPConfig dhcpConfig) {
        // Created once with a single callback. Later calls only load a new config into the same
        // instance.
        if (mSettingNetworkDHCPCofigDialog == null) {
            mSettingNetworkDHCPCofigDialog = new SettingNetworkDHCPCofigDialog(mActivity);

            mSettingNetworkDHCPCofigDialog.setDialogCallback(new SettingNetworkDHCPCofigDialog.DialogCallback() {
                @Override
                public void onConfirm(tagLocalDHCPConfig dhcpConfig) {
                    // Stored as the DHCP edit. It only affects the change check when a route mode
                    // is selected.
                    mNewDHCPConfig = dhcpConfig;
                    mTvBtnConfirm.setEnabled(checkNetWorkModeChanged());
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mSettingNetworkDHCPCofigDialog.setDhcpConfig(dhcpConfig);
        mSettingNetworkDHCPCofigDialog.setCancelable(false);
        mSettingNetworkDHCPCofigDialog.setCanceledOnTouchOutside(false);
        mSettingNetworkDHCPCofigDialog.show();
    }

    /**
     * Must be called before setupUiHandlers, which reads the flag once.
     */
    public void setHasApHardware(boolean hasApHardware) {
        mHasApHardware = hasApHardware;
    }

    /**
     * Must be called before setupUiEvents, which selects this mode.
     */
    public void setNetworkCurrentWorkMode(int workMode) {
        mCurrentWorkMode = workMode;
    }

    public void setTagOptionNetworkModeInfoGetResponse(tagOptionNetworkModeInfoGetResponse optionNetworkModeInfoGetResponse) {
        mOptionNetworkModeInfoGetResponse = optionNetworkModeInfoGetResponse;
    }

    /**
     * Until this runs, confirm sends nothing and loadData does nothing.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate ," + "savedInstanceState:" + savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each edit dialog is released only if it is showing, so the next open builds a new one.
        // The alert dialog is dismissed but kept.
        if (mSettingNetworkDHCPCofigDialog != null && mSettingNetworkDHCPCofigDialog.isShowing()) {
            mSettingNetworkDHCPCofigDialog.dismiss();
            mSettingNetworkDHCPCofigDialog = null;
        }
        if (mSettingNetworkIpAdvancedConfigDialog != null && mSettingNetworkIpAdvancedConfigDialog.isShowing()) {
            mSettingNetworkIpAdvancedConfigDialog.dismiss();
            mSettingNetworkIpAdvancedConfigDialog = null;
        }
        if (mSettingNetworkIpAdvancedConfigNewDialog != null && mSettingNetworkIpAdvancedConfigNewDialog.isShowing()) {
            mSettingNetworkIpAdvancedConfigNewDialog.dismiss();
            mSettingNetworkIpAdvancedConfigNewDialog = null;
        }
        if (mCustomAlertDialog != null) {
            mCustomAlertDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        onServiceDisconnecting();
        // Dropped so a later use of this instance cannot show stale server configs.
        mOptionNetworkModeInfoGetResponse = null;
        super.onDestroy();
    }

    @Override
    public void onServiceDisconnecting() {
    }

    private void loadData() {

        // Does nothing without a service. On a connection error it shows a toast and sends no
        // request.
        if (mRefService != null) {
            if (EBoxSdkHelper.get().isConnectErr()) {
                mRefService.showToast(R.string.network_exception);
                return;
            }
            EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetworkModeInfo();
        }
    }

    /**
     * Only stores the response, without redrawing anything. Edit buttons and the new dialog's
     * baselines read it the next time they are used.
     */
    public void slotNetworkModeInfoGetResponse(final tagOptionNetworkModeInfoGetResponse
                                                       optionNetworkModeInfoGetResponse, String who) {
        setTagOptionNetworkModeInfoGetResponse(optionNetworkModeInfoGetResponse);
        Log.d(TAG, "slotNetworkModeInfoGetResponse ," + "who:" + who + ", mActivity:" + mActivity + ", mView:"
                + mView + ", isVisible:" + isVisible());
    }

    public void slotNetworkSetResponse(final tagOptionNetworkSetResponse res) {
        Log.d(TAG, "slotNetworkSetResponse ," + "res:" + res + "," + "mActivity:" + mActivity
                + "," + "isVisible:" + isVisible());
        // Reacts only while attached and visible, and only to replies with
        // SetResponseEthernetConfig equal to 1. The exit is posted with runOnUiThread so the
        // host's callback runs on the main thread.
        if (mActivity != null && res != null && isVisible() &&
                res.SetResponseEthernetConfig == 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // The result code is the reply's SetResponseNeedLogout value rather than 0
                        // or 1.
                        mCallback.onExit(res.SetResponseNeedLogout);
                    }
                }
            });
        }
    }

    /**
     * Passed to the new IP dialog each time it opens.
     */
    public void setStaRouteWifiConnectedInfo(ConnectedNetworkInfo staRouteConnectedInfo) {
        mStaRouteConnectedInfo = staRouteConnectedInfo;
    }

    /**
     * With checkStaAndAp, STA_ROUTE against ROUTE in either order counts as unchanged. For
     * example, (STA_ROUTE, ROUTE) returns false, while (SWITCH, ROUTE) returns true.
     */
    private boolean checkNetWorkModeChanged(int mode1, int mode2, boolean checkStaAndAp) {
        if (checkStaAndAp) {
            if ((mode1 == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE && mode2 == NetworkDefines.NETWORK_WORKING_MODE_ROUTE) || (mode2 == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE && mode1 == NetworkDefines.NETWORK_WORKING_MODE_ROUTE)) {
                return false;
            }
        }

        if (mode1 != mode2) { return true; }

        return false;
    }
}
