/*
 * Shows the size, version and icon of one app installed on a remote box, and lets the user clear
 * its cache, delete its data or open an update screen. The base fragment's setup hooks build the
 * views, wire the clicks and draw the first render from the record passed to the constructor.
 * Requests go out through the SDK's third-party-app module. The replies come back on the slot
 * methods connected in onServiceConnected; each slot posts its work to the view, replaces
 * mRemoteAppInfo on success and calls freshSizeUI again. Every render also sends a check-update
 * request, whose "info" reply shows or hides the red dot.
 */
package belrenor.ux.fragment;

import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.app3rd.App3rdDefines;
import belrenor.nt.model.app3rd.App3rdDefines.RemoteAppInfo;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.DialogConfirmNotice;

public class SettingApplicationInfoFragment extends BaseFragment {

    /**
     * Used for failure toasts and the reconnect signal. When it is null, onServiceConnected and
     * onServiceDisconnecting do nothing at all.
     */
    private NetworkService mRefService;

    /**
     * 当前操作的远程应用信息
     */
    private RemoteAppInfo mRemoteAppInfo;

    private ImageView mIvReturn;
    private View mDeleteDataView, mClearCacheView, mCheckUpdateView;
    private ImageView mIvAppIcon;
    private TextView mTvAppName;
    private TextView mTvAppVersion;
    private TextView mTvTotalSize;
    private TextView mTvAppSize;
    private TextView mTvDataSize;
    private TextView mTvCacheSize;
    private ImageView mIvRedPoint;

    /**
     * Only stores the arguments, because the views do not exist yet. remoteAppInfo must not be
     * null: setupUiEvents reads its AppPkgName without a check.
     */
    public SettingApplicationInfoFragment(NetworkService ns, RemoteAppInfo remoteAppInfo){
        this.mRefService = ns;
        this.mRemoteAppInfo = remoteAppInfo;

        LogUtils.v("ccc 传入的RemoteAppInfo:" + remoteAppInfo);
    }

    @Override
    public void setupViewGroup() {
        // Inflates without attaching to mContainer; mContainer only supplies the layout
        // parameters.
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_application_info, mContainer, false);
    }

    @Override
    public void setupUiHandlers() {
        // These lookups must run before setupUiEvents and before any slot fires, since those use
        // the fields without null checks.
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mDeleteDataView = mView.findViewById(R.id.data_layout);
        mClearCacheView = mView.findViewById(R.id.cache_layout);
        mCheckUpdateView = mView.findViewById(R.id.check_update);

        mIvAppIcon = (ImageView) mView.findViewById(R.id.app_icon);
        mTvAppName = (TextView) mView.findViewById(R.id.app_name);
        mTvAppVersion = (TextView) mView.findViewById(R.id.app_version);
        mTvTotalSize = (TextView) mView.findViewById(R.id.total_size);

        mTvAppSize = (TextView) mView.findViewById(R.id.application_size);
        mTvDataSize = (TextView) mView.findViewById(R.id.data_size);
        mTvCacheSize = (TextView) mView.findViewById(R.id.cache_size);

        mIvRedPoint = (ImageView) mView.findViewById(R.id.imageView_system_tip);
    }

    @Override
    public void setupUiEvents() {
        final View.OnClickListener onClickListener = getOnClickListener();

        LogUtils.v("ccc mRemoteAppInfo:" + mRemoteAppInfo + " mActivity.getPackageName():" + mActivity.getPackageName());
        // When the record's package equals Common.PackageName, the clear rows and their divider
        // lines are hidden and never get listeners, so only the return and update rows respond.
        if(mRemoteAppInfo.AppPkgName.equals(Common.PackageName)){
            // 本应用不允许清除数据和缓存
            mView.findViewById(R.id.view_line_clear).setVisibility(View.GONE);
            mView.findViewById(R.id.view_line_data).setVisibility(View.GONE);
            mClearCacheView.setVisibility(View.GONE);
            mDeleteDataView.setVisibility(View.GONE);
        }else {
            mClearCacheView.setOnClickListener(onClickListener);
            mDeleteDataView.setOnClickListener(onClickListener);
        }
        mIvReturn.setOnClickListener(onClickListener);
        mCheckUpdateView.setOnClickListener(onClickListener);
        // Draws the constructor's record; this also sends the first red-dot request.
        freshSizeUI(mRemoteAppInfo);

    }

    private void requestRedStatus() {
        LogUtils.v("download 请求红点状态 mRemoteAppInfo.AppPkgName:" + mRemoteAppInfo.AppPkgName);
        // "info" is the Caller value that slot3RDAppCheckUpdateResponse filters on; replies
        // carrying any other caller are ignored there.
        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppCheckUpdateRequest(mRemoteAppInfo.AppPkgName, "info");
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Slots are disconnected before the unlock request goes out, so this fragment no longer
        // reacts to any reply to it.
        onServiceDisconnecting();

        //恢复大锁定
        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppPermissionRequest("", false, "");
    }

    @Override
    public void restoreUi() {

    }

    public void slot3RDAppCheckUpdateResponse(final App3rdDefines.tagOption3RDAppCheckUpdateResponse response) {
        // View.post runs the update on the UI thread, whatever thread the SDK delivers the reply
        // on.
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (response.Caller.equals("info")) {

                    LogUtils.v("ccc 检查更新返回:" + response);

                    // The dot is hidden first and shown only for Result 1, so 0, errors and any
                    // other value all leave it hidden.
                    mIvRedPoint.setVisibility(View.GONE);
                    if (response.Result == 1) {
                        mIvRedPoint.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    public void slot3RdAppDeleteDataNotify(final App3rdDefines.tagOption3RdAppDeleteDataNotify notify) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 删除数据通知:" + notify);

                // Any delete notify clears the dot; the next render sends a fresh check.
                mIvRedPoint.setVisibility(View.GONE);
                // On Result 0 the app list is fetched again. On Result -1, type 0 gives the
                // data-failure toast and type 1 the cache-failure toast. Other results or types
                // show nothing.
                if (notify.Result == 0) {
                    LogUtils.v("ccc 删除应用数据或缓存成功,重新拉去数据");
                    EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppGetRequest("appinfo");
                } else if (notify.Result == -1) {
                    if (notify.type == 0) {
                        mRefService.showToast(R.string.delete_app_data_failed);
                    } else if (notify.type == 1) {
                        mRefService.showToast(R.string.delete_app_cache_failed);
                    }
                }
            }
        });
    }

    public void slot3RdAppDeleteDataResponse(final App3rdDefines.tagOption3RdAppDeleteDataResponse response) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 删除数据返回:" + response);

                // A non-zero Result leaves the stored record and the screen unchanged.
                if (response.Result == 0) {
                    //刷新size数据
                    mRemoteAppInfo = response.APPInfo;
                    freshSizeUI(mRemoteAppInfo);
                }
            }
        });
    }

    public void slot3RdAppDeleteCacheResponse(final App3rdDefines.tagOption3RdAppDeleteCacheResponse response) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 删除缓存返回:" + response);

                if (response.Result == 0) {
                    //刷新size数据
                    mRemoteAppInfo = response.APPInfo;
                    freshSizeUI(mRemoteAppInfo);
                }
            }
        });
    }

    /**
     * 接收到app数据
     */
    public void slot3RdAppGetResponse(final App3rdDefines.tagOption3RdAppGetResponse response) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 请求到新应用数据:" + response);

                // Only "info" replies count. The list is scanned for the first entry whose package
                // name matches the current record; if none matches, or the list is null or empty,
                // nothing changes.
                if (response.Result == 0 && response.Caller.equals("info")) {
                    if (response.AppList != null && !response.AppList.isEmpty()) {
                        LogUtils.v("ccc appsize:" + response.AppList.size());
                        for (RemoteAppInfo remoteAppInfo : response.AppList) {
                            if (remoteAppInfo.AppPkgName.equals(mRemoteAppInfo.AppPkgName)) {
                                mRemoteAppInfo = remoteAppInfo;

                                LogUtils.v("ccc 更新APPInfo " + mRemoteAppInfo);

                                freshSizeUI(mRemoteAppInfo);

                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * After the network recovers, the entry permission is requested again with true. The
     * "fromAppInfo" caller is what lets slot3RdAppPermissionResponse recognise the reply.
     */
    public void slotConnectRecoverSyncCameraInfoLock(){
        LogUtils.v("ccc 网络恢复 发送应用请求进入权限");
        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppPermissionRequest("", true, "fromAppInfo");
    }

    public void slot3RdAppPermissionResponse(App3rdDefines.tagOption3RdAppPermissionResponse response1){
        LogUtils.v("ccc :" + response1);
        // Runs directly on the calling thread, with no post, unlike the other slots.
        if(response1 != null && "fromAppInfo".equals(response1.Caller)) {
            // Refused entry (Lock 1 with a non-zero Result) leaves the screen. If the update
            // fragment tagged "setting_app_update" is present, its back-stack entry is popped
            // first. So with the update screen open there are two pops, and otherwise one.
            if (response1.Lock == 1 && response1.Result != 0) {
                //不允许进,那就只能退出去
                LogUtils.v("ccc 不允许进,那就只能退出去");
                if (getFragmentManager().findFragmentByTag("setting_app_update") != null) {
                    getFragmentManager().popBackStack();
                }
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        // 连接服务
        final NetworkService ns = mRefService;
        if (ns != null) {
            LogUtils.v("download 连接槽");

            // Slots are named by string, so each string must match one of the public slot method
            // names above exactly.
            EBoxSdkHelper.get().getApp3rdModule().get3RdAppGetResponse().connect(this, "slot3RdAppGetResponse");
            EBoxSdkHelper.get().getApp3rdModule().get3RDAppCheckUpdateResponse().connect(this, "slot3RDAppCheckUpdateResponse");
            EBoxSdkHelper.get().getApp3rdModule().get3RdAppDeleteDataResponse().connect(this, "slot3RdAppDeleteDataResponse");
            EBoxSdkHelper.get().getApp3rdModule().get3RdAppDeleteCacheResponse().connect(this, "slot3RdAppDeleteCacheResponse");
            EBoxSdkHelper.get().getApp3rdModule().get3RdAppDeleteDataNotify().connect(this, "slot3RdAppDeleteDataNotify");
            EBoxSdkHelper.get().getApp3rdModule().get3RdAppPermissionResponse().connect(this, "slot3RdAppPermissionResponse");
            // This signal belongs to the service rather than the SDK module, so it is wired and
            // removed separately.
            ns.sigConnectRecoverSyncCameraInfoLock.connect(this, "slotConnectRecoverSyncCameraInfoLock");
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // 断开槽连接
        final NetworkService ns = mRefService;
        if (ns != null) {
            LogUtils.v("download 断开槽");
            // The module connections made above are dropped with one owner-based call. The service
            // signal still needs its own disconnect on the next line.
            EBoxSdkHelper.get().getApp3rdModule().removeOwner(this);
            ns.sigConnectRecoverSyncCameraInfoLock.disconnectReceiver(this);
        }
    }

    /**
     * 刷新面板
     */
    private void freshSizeUI(RemoteAppInfo remoteAppInfo) {
        // The total is parsed as a long and checked numerically. The other three sizes are
        // compared with the string "0". A non-numeric size string makes Long.parseLong throw
        // NumberFormatException.
        long allSize = Long.parseLong(remoteAppInfo.AppTotalSize);
        mTvTotalSize.setText(allSize == 0 ? "0.00B" : FileHelper.formatFileSize(allSize));
        mTvAppSize.setText(remoteAppInfo.AppTotalCodeSize.equals("0") ? "0.00B" : FileHelper.formatFileSize(Long.parseLong(remoteAppInfo.AppTotalCodeSize)));

        // With zero data, the label and row are disabled and the arrow is hidden. A disabled row
        // fires no click, so the delete dialog cannot open for nothing. Any non-zero value turns
        // all three back on.
        if (remoteAppInfo.AppTotalDataSize.equals("0")) {
            mTvDataSize.setText("0.00B");
            mView.findViewById(R.id.delete_data).setEnabled(false);
            mView.findViewById(R.id.delete_data_more).setVisibility(View.GONE);
            mDeleteDataView.setEnabled(false);
        } else {
            mTvDataSize.setText(FileHelper.formatFileSize(Long.parseLong(remoteAppInfo.AppTotalDataSize)));
            mView.findViewById(R.id.delete_data).setEnabled(true);
            mView.findViewById(R.id.delete_data_more).setVisibility(View.VISIBLE);
            mDeleteDataView.setEnabled(true);
        }

        // Same on/off rule as the data row, applied to the cache row and its arrow.
        if (remoteAppInfo.AppTotalCacheSize.equals("0")) {
            mTvCacheSize.setText("0.00B");
            mView.findViewById(R.id.clear_cache).setEnabled(false);
            mView.findViewById(R.id.clear_cache_more).setVisibility(View.GONE);
            mClearCacheView.setEnabled(false);
        } else {
            mTvCacheSize.setText(FileHelper.formatFileSize(Long.parseLong(remoteAppInfo.AppTotalCacheSize)));
            mView.findViewById(R.id.clear_cache).setEnabled(true);
            mView.findViewById(R.id.clear_cache_more).setVisibility(View.VISIBLE);
            mClearCacheView.setEnabled(true);
        }

        // Name, version and icon are read from the field, not the parameter. Every caller passes
        // mRemoteAppInfo, so both refer to the same record.
        mTvAppName.setText(mRemoteAppInfo.AppName);
        // The version label is the localized prefix, then the version name, then "R". For example,
        // version name 2.1 gives prefix + "2.1R".
        mTvAppVersion.setText(getString(R.string.version_) + mRemoteAppInfo.AppVersionName + "R");
        Bitmap appLogo = Common.decodeBase64(mRemoteAppInfo.AppIcon);
        mIvAppIcon.setImageBitmap(appLogo);

        // Each render re-sends the update check, so the red dot follows the newest record.
        requestRedStatus();
    }

    /**
     * 显示删除数据对话框
     */
    private void showDeleteAppDataDialog() {
        // Data deletion needs confirmation, while a cache clear is sent straight from the click
        // handler.
        DialogConfirmNotice delDialog = new DialogConfirmNotice(mActivity,
                R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {

            @Override
            public void onConfirm() {
                LogUtils.v("download 清空应用程序数据:" + mRemoteAppInfo.AppPkgName);
                EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppDeleteDataRequest(mRemoteAppInfo.AppPkgName);
            }
        });
        delDialog.show();
        // Title and notice are set after show(), on the shown dialog.
        delDialog.setCustomTitle(mActivity.getString(R.string.delete_app_data));
        delDialog.setCustomNotice(mActivity.getString(R.string.delete_app_data_notice));
    }

    /**
     * 获取点击事件
     */
    private View.OnClickListener getOnClickListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // The row IDs here match the views that setupUiEvents gives this listener;
                // cache_layout and data_layout only arrive when the clear rows are wired.
                switch (v.getId()) {
                    case R.id.imageView_return:
                        getFragmentManager().popBackStack();
                        break;

                    case R.id.cache_layout:
                        LogUtils.v("download 清空应用程序缓存:" + mRemoteAppInfo.AppPkgName);
                        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppDeleteCacheRequest(mRemoteAppInfo.AppPkgName);
                        break;

                    case R.id.data_layout:
                        showDeleteAppDataDialog();
                        break;

                    case R.id.check_update:
                        LogUtils.v("download 点击了检查更新, 启动更新界面:" + mRemoteAppInfo);
                        // The callback runs when installation ends. It asks for the app list with
                        // caller "info", so slot3RdAppGetResponse picks up the new record,
                        // re-renders and checks the red dot again.
                        SettingApplicationUpdateFragment settingApplicationUpdateFragment = new SettingApplicationUpdateFragment(mRefService, mRemoteAppInfo, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                //安装完毕,刷新本地数据,ui会在随后的通知中刷新
                                LogUtils.v("ccc 安装完毕 刷新本地数据, UI会在随后的通知中刷新");
                                EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppGetRequest("info");
                                return false;
                            }
                        });
                        // 隐藏当前片段并显示更新片段
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Hiding instead of replacing keeps this fragment and its slot connections
                        // alive under the update screen.
                        ft.hide(SettingApplicationInfoFragment.this);
                        // The new fragment gets the service wired in directly. Being a new
                        // instance, it is never added yet, so the add branch runs and the fragment
                        // gets the "setting_app_update" tag.
                        settingApplicationUpdateFragment.onServiceConnected(mRefService);
                        if (settingApplicationUpdateFragment.isAdded()) {
                            ft.show(settingApplicationUpdateFragment);
                        } else {
                            ft.add(R.id.layoutCenterFrame, settingApplicationUpdateFragment, "setting_app_update");
                        }
                        // The back-stack entry lets a pop remove the update screen and show this
                        // fragment again. slot3RdAppPermissionResponse relies on this when it pops
                        // twice.
                        ft.addToBackStack("setting_application_update");
                        ft.commit();

                        break;
                }
            }
        };
    }

}
