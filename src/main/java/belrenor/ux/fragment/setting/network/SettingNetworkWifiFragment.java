/*
 * Shows the Wi-Fi networks the device can join and turns taps into network-set requests sent
 * through EBoxSdkHelper's option module. setupViewGroup inflates the layout, setupUiHandlers
 * builds the list and adapter, setupUiEvents wires the clicks, and slotNetworkWifiNotify rebuilds
 * the rows from each notification. A tap is routed by row type and then by data.Type: the add row
 * opens the add dialog, "selected" opens the connected dialog, "saved" opens the saved dialog, and
 * any other row either connects at once or asks for a password. Several actions end in logout,
 * which acts only after onServiceConnected has set mRefService.
 */
package belrenor.ux.fragment.setting.network;

import android.app.Service;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.network.NetworkDefines;
import belrenor.model.network.StaRouteWifiData;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.DialogStaRouteWifiConnected;
import belrenor.ux.pad.DialogWifiConnect;
import belrenor.ux.pad.DialogWifiSaved;
import belrenor.ux.pad.WifiAddDialog;
import belrenor.ux.setting.StaRouteWifiAdvancedOptionsDialog;

/**
 * 网络设置 === wifi主配
 *
 */
public class SettingNetworkWifiFragment extends BaseFragment {

    private static final String TAG = "SettingNetworkWifiFragment";

    /**
     * Null until onServiceConnected runs; while null, logout, the toast and the advanced-options
     * request are all skipped.
     */
    private NetworkService mRefService;
    private Callback mCallback;
    // 组件
    private ImageView mIvBack;
    private ListView mListViewWifiList;
    /**
     * The same list instance is shared with the adapter and rebuilt in place by
     * slotNetworkWifiNotify, so click positions index it directly.
     */
    private List<StaRouteWifiLayout> mWifiListData;
    private StaRouteWifiListAdapter mWifiListAdapter;
    private DialogStaRouteWifiConnected mDialogWifiConnected;   // 已连接WiFi aP信息弹窗
    private DialogWifiConnect mDialogWifiConnect;
    private DialogWifiSaved mDialogWifiSaved;
    private WifiAddDialog mDialogWifiAdd;
    // info
    private NetworkDefines.ConnectedNetworkInfo mConnectWifiInfo;

    public interface Callback {
        void onExit(int retCode);
    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_network_sta_route_wifi, null);
    }

    @Override
    public void setupUiHandlers() {
        mIvBack = (ImageView) mView.findViewById(R.id.imageView_return);
        mListViewWifiList = (ListView) mView.findViewById(R.id.listviewWifiList);

        // The null check keeps existing rows if the view is built again; on first build the list
        // holds only the add row, with null data, until the first notification arrives.
        if (mWifiListData == null) {
            mWifiListData = new ArrayList<>();
            mWifiListData.add(new StaRouteWifiLayout(StaRouteWifiLayout.STA_ROUTE_WIFI_LAYOUT_ADD, null));
        }
        mWifiListAdapter = new StaRouteWifiListAdapter(mActivity, mWifiListData);
        mWifiListAdapter.setOnItemInnerClickListener(new StaRouteWifiListAdapter.OnItemInnerClickListener() {
            @Override
            public void onItemInnerClick(StaRouteWifiData data) {
                // Unlike the other dialogs, this one is created fresh on each tap. It gets the
                // tapped row and the connected-network info from the last notification.
                final StaRouteWifiAdvancedOptionsDialog dialog = new StaRouteWifiAdvancedOptionsDialog(mActivity, R.style.dialog_ios_style);
                dialog.setWifiConfig(data);
                dialog.setConnectWifiInfo(mConnectWifiInfo);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setDialogCallback(new StaRouteWifiAdvancedOptionsDialog.DialogCallback() {
                    @Override
                    public void onConfirm(NetworkDefines.tagWifiConfig tweeks) {
                        NetworkDefines.tagOptionNetworkSet option = new NetworkDefines.tagOptionNetworkSet();
                        option.SetStaRouteWifiConfig = 1;
                        option.ModifyWifiConfig = tweeks;
                        // This request is gated on a bound service, whereas the other requests
                        // check EBoxSdkHelper.isInitialized().
                        if (mRefService != null) {
                            EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(option);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();  //显示对话框
            }
        });
        mListViewWifiList.setAdapter(mWifiListAdapter);
    }

    @Override
    public void setupStrings() {

    }

    private void showAddWifiDialog() {
        // The add dialog is created once and reused. Its callback is set only at creation because
        // it captures no row data.
        if (mDialogWifiAdd == null) {
            mDialogWifiAdd = new WifiAddDialog(mActivity, R.style.dialog_ios_style);
            mDialogWifiAdd.setDialogCallback(new WifiAddDialog.DialogCallback() {
                @Override
                public void onConfirm(NetworkDefines.tagWifiConfig config) {
                    // Order on confirm: send the add request, show the change toast if bound, log
                    // out, then hide the dialog. Hiding rather than dismissing keeps the instance
                    // for reuse.
                    addWifiNetwork(config);
                    if (mRefService != null) {
                        mRefService.showToast(R.string.network_change_tip);
                    }
                    logout();
                    mDialogWifiAdd.hide();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDialogWifiAdd.setCancelable(false);
        mDialogWifiAdd.setCanceledOnTouchOutside(false);
        mDialogWifiAdd.show();  //显示对话框
    }

    private void addWifiNetwork(NetworkDefines.tagWifiConfig config) {
        NetworkDefines.tagOptionNetworkSet option = new NetworkDefines.tagOptionNetworkSet();
        // The add path flags SetAddWifiConfig and carries AddWifiConfig, not the
        // SetStaRouteWifiConfig structure used by connect and forget.
        option.SetAddWifiConfig = 1;
        option.AddWifiConfig = config;
        // If the SDK is not initialized, the request is dropped without any notice.
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(option);
        }
    }

    @Override
    public void setupUiEvents() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is the only code this fragment passes to onExit; with no callback set, the
                // back button does nothing.
                if (mCallback != null) {
                    // 返回
                    mCallback.onExit(0);
                }
            }
        });

        /*
         * 列表项单击处理事件
         */
        mListViewWifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Relies on the list having no header rows, so pos maps one-to-one to
                // mWifiListData.
                StaRouteWifiLayout layout = mWifiListData.get(pos);
                if (layout.getLayoutType() == StaRouteWifiLayout.STA_ROUTE_WIFI_LAYOUT_ADD) {
                    showAddWifiDialog();
                    return;
                }

                // Content rows always carry data, because slotNetworkWifiNotify builds each one
                // from a WifiList entry.
                StaRouteWifiData data = layout.getData();
                // 已连接
                if (data.Type.equals("selected")) {
                    showNetworkOperationViewWhenConnected(data);
                    return;
                }
                // 已记录
                if (data.Type.equals("saved")) {
                    showNetworkOperationViewWhenSaved(data);
                    return;
                }

                // 未记录未连接时，无加密则直接连接，否则显示连接对话窗口
                if(data.Security == 0) {
                    connectNetwork(data, false, true);
                } else {
                    showConnectNewNetworkView(data);
                }
            }
        });
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // onServiceDisconnecting runs before super.onDestroy. Afterwards the list and adapter are
        // dropped, so the adapter null check in slotNetworkWifiNotify ignores any later
        // notification.
        onServiceDisconnecting();
        super.onDestroy();
        mWifiListData.clear();
        mWifiListData = null;
        mWifiListAdapter = null;
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
    }

    private void showNetworkOperationViewWhenConnected(final StaRouteWifiData data) {
        // Lazily created and reused. The callback is replaced on every show because it captures
        // the tapped row.
        if (mDialogWifiConnected == null) {
            mDialogWifiConnected = new DialogStaRouteWifiConnected(mActivity, R.style.dialog_ios_style);
        }
        mDialogWifiConnected.setDialogCallback(new DialogStaRouteWifiConnected.DialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                // Forgetting the connected network passes callback true, so logout follows;
                // forgetting a saved network passes false, and the user stays logged in.
                forgetWifi(data, true);
            }
        });
        mDialogWifiConnected.setWifiInfo(data);
        mDialogWifiConnected.setCancelable(false);
        mDialogWifiConnected.setCanceledOnTouchOutside(false);
        mDialogWifiConnected.show(); // 显示对话框
    }

    private void showNetworkOperationViewWhenSaved(final StaRouteWifiData data) {
        if (mDialogWifiSaved == null) {
            mDialogWifiSaved = new DialogWifiSaved(mActivity, R.style.dialog_ios_style);
        }
        mDialogWifiSaved.setDialogCallback(new DialogWifiSaved.DialogCallback() {
            @Override
            public void onConfirm() {
                // Reconnecting a saved network sends Lock 1 and then logs out.
                connectNetwork(data, true, true);
            }

            @Override
            public void onCancelSave() {
                forgetWifi(data, false);
            }

            @Override
            public void onCancel() {

            }
        });
        mDialogWifiSaved.setWifiName(data.Ssid);
        mDialogWifiSaved.setCancelable(false);
        mDialogWifiSaved.setCanceledOnTouchOutside(false);
        mDialogWifiSaved.show();    // 显示对话框
        // The button style is applied after show().
        mDialogWifiSaved.setButtonStyle(true);
    }

    private void showConnectNewNetworkView(final StaRouteWifiData data) {
        if (mDialogWifiConnect == null) {
            mDialogWifiConnect = new DialogWifiConnect(mActivity, R.style.dialog_ios_style);
        }
        mDialogWifiConnect.setDialogCallback(new DialogWifiConnect.DialogCallback() {
            @Override
            public void onConfirm(String pwd, boolean isDHCP, String ip, String gateway, String mask, String dns1, String dns2) {
                // 联网后应断开当前连接
                if (isDHCP) {
                    // The DHCP and static overloads do not log out themselves; the logout below
                    // covers both.
                    connectNetwork(data, pwd);
                } else {
                    connectNetwork(data, pwd, ip, gateway, mask, dns1, dns2);
                }

                // 不管是否可连接，都自动注销
                logout();
            }

            @Override
            public void onCancel() {

            }
        });
        mDialogWifiConnect.setWifiName(data.Ssid);
        mDialogWifiConnect.setCancelable(false);
        mDialogWifiConnect.setCanceledOnTouchOutside(false);
        mDialogWifiConnect.show(); // 显示对话框
    }

    /**
     * The three connect overloads each wrap a Type 1 tagOptionStaRouteWifi in a request flagged
     * SetStaRouteWifiConfig. This one sets only Lock and the row data, with no Proto or Pwd. It is
     * the only overload that can log out by itself.
     */
    private void connectNetwork(StaRouteWifiData data, boolean lock, boolean logout) {
        NetworkDefines.tagOptionNetworkSet option = new NetworkDefines.tagOptionNetworkSet();
        option.SetStaRouteWifiConfig = 1;
        NetworkDefines.tagOptionStaRouteWifi wifi = new NetworkDefines.tagOptionStaRouteWifi();
        wifi.Type = 1;
        wifi.Data = data;
        wifi.Lock = lock ? 1 : 0;
        option.OptionStaRouteWifi = wifi;
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(option);
        }

        // Logout runs even when the request was dropped because the SDK was not initialized.
        if (logout) {
            logout();
        }
    }

    private void connectNetwork(StaRouteWifiData data, String pwd) {
        NetworkDefines.tagOptionNetworkSet option = new NetworkDefines.tagOptionNetworkSet();
        option.SetStaRouteWifiConfig = 1;
        NetworkDefines.tagOptionStaRouteWifi wifi = new NetworkDefines.tagOptionStaRouteWifi();
        wifi.Type = 1;
        wifi.Data = data;
        // The DHCP variant sends the password with Proto "dhcp" and leaves the address fields
        // unset.
        wifi.Proto = "dhcp";
        wifi.Pwd = pwd;
        option.OptionStaRouteWifi = wifi;
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(option);
        }
    }

    private void connectNetwork(StaRouteWifiData data, String pwd, String ip, String gateway, String mask, String dns1, String dns2) {
        NetworkDefines.tagOptionNetworkSet option = new NetworkDefines.tagOptionNetworkSet();
        option.SetStaRouteWifiConfig = 1;
        NetworkDefines.tagOptionStaRouteWifi wifi = new NetworkDefines.tagOptionStaRouteWifi();
        wifi.Type = 1;
        wifi.Data = data;
        // The static variant sends Proto "static" plus every address field exactly as typed;
        // nothing is validated here.
        wifi.Proto = "static";
        wifi.Ip = ip;
        wifi.Pwd = pwd;
        wifi.GateWay = gateway;
        wifi.Mask = mask;
        wifi.Dns1 = dns1;
        wifi.Dns2 = dns2;
        option.OptionStaRouteWifi = wifi;
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(option);
        }
    }

    /**
     * Same request shape as the connect paths, but with Type 2. callback decides whether logout
     * follows.
     */
    private void forgetWifi(StaRouteWifiData data, boolean callback) {
        NetworkDefines.tagOptionNetworkSet option = new NetworkDefines.tagOptionNetworkSet();
        option.SetStaRouteWifiConfig = 1;
        NetworkDefines.tagOptionStaRouteWifi wifi = new NetworkDefines.tagOptionStaRouteWifi();
        wifi.Type = 2;
        wifi.Data = data;
        option.OptionStaRouteWifi = wifi;
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getOptionModule().sendRequestSetNetwork(option);
        }

        if (callback) {
            logout();
        }
    }


    /**
     * 关闭设置并注销
     */
    private void logout() {
        // Does nothing when no service is bound. The order is: close settings, clear the classroom
        // info, disconnect the SDK, then emit the logout signal.
        if (mRefService != null) {
            mRefService.sigCloseSetting.emit();
            EBoxSdkHelper.get().setConnectClassRoomInfo(null);
            EBoxSdkHelper.get().disconnect();
            mRefService.sigLogout.emit();
        }
    }

    /**
     * wifi列表通知，刷新列表
     */
    public void slotNetworkWifiNotify(NetworkDefines.tagOptionNetworkWifiNotify info) {
        // layout ui list update
        if (mWifiListAdapter != null) {
            // The rows are rebuilt in place: clear, store the connected info for the advanced
            // dialog, add one content row per WifiList entry, and append the add row last. For
            // example, 3 networks give 4 rows, positions 0 to 2 content and 3 add. Notifications
            // that arrive before setupUiHandlers, or after onDestroy, are ignored, including their
            // ConnectWifiInfo.
            mWifiListData.clear();
            mConnectWifiInfo = info.ConnectWifiInfo;
            for (StaRouteWifiData m : info.WifiList) {
                mWifiListData.add(new StaRouteWifiLayout(StaRouteWifiLayout.STA_ROUTE_WIFI_LAYOUT_CONTENT, m));
            }
            mWifiListData.add(new StaRouteWifiLayout(StaRouteWifiLayout.STA_ROUTE_WIFI_LAYOUT_ADD, null));
            // The list passed is the one the adapter already holds; the call serves to trigger
            // notifyDataSetChanged.
            mWifiListAdapter.setData(mWifiListData);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
