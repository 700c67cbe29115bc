/*
 * Screen that shows an installed third-party app's current version and drives checking,
 * downloading and installing an update for it through the SDK's App3rd module. setupUiEvents sends
 * a first check request tagged "update". onServiceConnected links the module's response signals to
 * the slot methods by name. A positive check asks for the download status, and each status reply
 * sets the button label. The button's click handler picks its request by comparing that label
 * text, so the label is the screen's state. Slots update views on the UI thread, and onDestroyView
 * drops every connection so no reply reaches a destroyed view.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.app3rd.App3rdDefines;
import belrenor.ux.DialogNotice;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.TextProgressBar;
import belrenor.ux.form.BaseFragment;

public class SettingApplicationUpdateFragment extends BaseFragment {

    /**
     * Supplies the package name sent with every request and the version shown on screen;
     * setupUiEvents and the click handler use it without a null check.
     */
    private App3rdDefines.RemoteAppInfo mRemoteAppInfo;
    /**
     * Used for toasts; button requests are sent only when it is non-null, but the slots call it
     * without a check.
     */
    private NetworkService mRefService;
    private ImageView mIvReturn;
    //当前版本
    private TextView mTvCurrentVersion;
    //新版本
    private TextView mTvNewVersion;
    //新版本更新日志
    private TextView mTvNewVersionNote;
    //新版本检查
    private LinearLayout mLlNewVersion;
    /**
     * Its text decides what a click does: check, download (also used to resume) or install.
     */
    private Button mButton;
    /**
     * Null until a check reply with result 1 sets it; it is then passed to the download and
     * install requests.
     */
    private String mNewVersion;
    private String mNewVersionNote;
    //下载进度
    private belrenor.ux.TextProgressBar mProgressBar;
    /**
     * Created on the first install click and reused; closed by an install reply of -3 or by any
     * install notify.
     */
    private DialogNotice mDialogNotice;
    /**
     * Called with a null message after a successful install, so the handler must accept null.
     */
    private Handler.Callback mCallback;

    public SettingApplicationUpdateFragment(NetworkService refService, App3rdDefines.RemoteAppInfo remoteAppInfo, Handler.Callback callback) {
        mRefService = refService;
        mRemoteAppInfo = remoteAppInfo;
        mCallback = callback;
        LogUtils.v("ccc 传入的RemoteAppInfo:" + remoteAppInfo);
    }

    @Override
    public void setupViewGroup() {
        // Inflated with attachToRoot false, so the view is returned rather than added to
        // mContainer here.
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_application_update, mContainer, false);
        mButton = (Button) mView.findViewById(R.id.button_check_dowanload);
        mLlNewVersion = (LinearLayout) mView.findViewById(R.id.linearLayout_system_find_new_version);
        mTvNewVersion = (TextView) mView.findViewById(R.id.textView_system_new_version);
        mTvCurrentVersion = (TextView) mView.findViewById(R.id.textView_system_version);
        mTvNewVersionNote = (TextView) mView.findViewById(R.id.textView_apk_note);
        mProgressBar = (TextProgressBar) mView.findViewById(R.id.progressBar_download);
    }

    @Override
    public void setupUiHandlers() {
        // setupUiEvents sets a listener on this view, so this lookup must run before it.
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);

    }

    @Override
    public void setupUiEvents() {
        mButton.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // 检测更新
                if (mButton.getText().toString().equals(mActivity.getString(R.string.check_to_update))) {
                    if (mRefService != null) {
                        Log.v("ccc", "UpdateFragment onClick 发送检查更新请求");
                        // The "update" tag matters because slot3RDAppCheckUpdateResponse ignores
                        // replies whose Caller differs.
                        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppCheckUpdateRequest(mRemoteAppInfo.AppPkgName, "update");
                    }
                } else if (mButton.getText().toString().equals(mActivity.getString(R.string.download_update_now)) ||
                        mButton.getText().toString().equals(mActivity.getString(R.string.continue_download))) {
                    if (mRefService != null) {
                        Log.v("ccc", "UpdateFragment onClick 发送立刻下载请求");
                        // Both the first download and a resume after an error or failure send this
                        // same request for mNewVersion.
                        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppDownloadUpdateRequest(mRemoteAppInfo.AppPkgName, mNewVersion, true);
                    }
                } else if (mButton.getText().toString().equals(mActivity.getString(R.string.install_now))) {
                    if (mRefService != null) {
                        Log.v("ccc", "UpdateFragment onClick 发送立即安装更新请求");
                        // 显示正在安装更新的对话框
                        if (mDialogNotice == null) {
                            mDialogNotice = new DialogNotice(getActivity(), R.style.dialog_ios_style);
                        }
                        // The dialog is shown before the request so it is already up when the
                        // install reply or notify arrives to close it.
                        mDialogNotice.show();
                        mDialogNotice.setNoticeText(getString(R.string.apk_installing));
                        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppInstallUpdateRequest(mRemoteAppInfo.AppPkgName, mNewVersion);
                    }
                }
            }
        });
        mIvReturn.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The version name is shown with "R" appended.
        mTvCurrentVersion.setText(mRemoteAppInfo.AppVersionName + "R");
        // INVISIBLE keeps the block's layout space; only a check reply with result 1 makes it
        // visible.
        mLlNewVersion.setVisibility(View.INVISIBLE);
        // Checks automatically on entry, just as a click does while the button shows the check
        // label.
        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppCheckUpdateRequest(mRemoteAppInfo.AppPkgName, "update");

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disconnects the slots here so late replies do not post to a view that no longer exists.
        onServiceDisconnecting();
    }

    /**
     * Public fields, updated only while a status reply reports downloading (status 1).
     */
    public long mTotalSize;
    public long mDownloadedSize;
    public long mDownloadedSpeed;
    private int mDownloadStatus;
    /**
     * Maps the download status to the button and progress bar on the UI thread. Status 0 offers
     * install if the download finished, else download. Status 2 and -1 offer continue, and -1 also
     * shows a toast. Status 3 offers install. Any other value changes nothing.
     */
    public void slot3RDAppDownloadUpdateStatusGetResponse(final App3rdDefines.tagOption3RDAppDownloadUpdateStatusGetResponse res) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc slot3RDAppDownloadUpdateStatusGetResponse:" + String.valueOf(res));
                switch (res.DownloadStatus) {
                    case 0://空闲
                        if (res.isDownloadFinished()) {
                            mButton.setVisibility(View.VISIBLE);
                            mButton.setText(R.string.install_now);
                            mProgressBar.setVisibility(View.GONE);
                        } else {
                            mButton.setVisibility(View.VISIBLE);
                            mButton.setText(R.string.download_update_now);
                            mProgressBar.setVisibility(View.GONE);
                        }
                        break;
                    case 1: // 下载中
                        mTotalSize = res.TotalSize;
                        mDownloadedSize = res.DownloadedSize;
                        mDownloadedSpeed = res.DownloadSpeed;
                        mDownloadStatus = res.DownloadStatus;

                        // The button is hidden while downloading, so no click can start another
                        // request until a later status shows it again.
                        mButton.setVisibility(View.GONE);
                        mButton.setText(R.string.install_now);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setTotalSize(mTotalSize);
                        // Both sizes are cast to float so the percentage is not cut to 0 by
                        // integer division, e.g. 25,000,000 of 100,000,000 bytes gives 25. A
                        // TotalSize of 0 or less shows 0.
                        mProgressBar.setCustomProgress(mTotalSize > 0 ? (int) (((float) mDownloadedSize / (float) mTotalSize) * 100f) : 0);
                        break;
                    case 2: // 发生错误
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.continue_download);
                        mProgressBar.setVisibility(View.GONE);
                        break;
                    case 3://下载完成
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.install_now);
                        mProgressBar.setVisibility(View.GONE);
                        break;
                    case -1:
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.continue_download);
                        mProgressBar.setVisibility(View.GONE);
                        mRefService.showToast(R.string.network_exception_download_failed);
                        break;
                }
            }
        });
    }

    /**
     * Logs on the calling thread, then handles the reply on the view's thread. Result 1 shows the
     * new version and its note, then asks for the download status so the button gets the right
     * label. Result 0 shows "latest version", -1 and -2 show a failure toast, and other results do
     * nothing.
     */
    public void slot3RDAppCheckUpdateResponse(final App3rdDefines.tagOption3RDAppCheckUpdateResponse response) {
        LogUtils.v("ccc 请求检查更新回复:" + response);
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (response.Caller.equals("update")) {
                    switch (response.Result) {
                        case 1:
                            mLlNewVersion.setVisibility(View.VISIBLE);
                            mNewVersion = response.NewVersion;
                            mNewVersionNote = response.NewVersionNote;
                            mTvNewVersion.setText(mNewVersion);
                            // A null note is shown as empty text.
                            mTvNewVersionNote.setText((mNewVersionNote == null ? "" : mNewVersionNote));

                            //请求当前下载状态
                            EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppDownloadUpdateStatusGetRequest(mRemoteAppInfo.AppPkgName, "update");
                            return;
                        case 0:
                            mRefService.showToast(R.string.current_is_last_version);
                            break;
                        case -1:
                        case -2:
                            mRefService.showToast(R.string.check_update_failed_tip);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only the failure codes -4 to -1 give feedback, each with its own toast; any other result
     * shows nothing.
     */
    public void slot3RDAppDownloadUpdateResponse(final App3rdDefines.tagOption3RDAppDownloadUpdateResponse response) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 请求下载更新回复:" + response);
                switch (response.DownloadUpdateResult) {
                    case -4:
                        mRefService.showToast(R.string.not_download_finish);
                        break;
                    case -3:
                        mRefService.showToast(R.string.not_full_space_to_download);
                        break;
                    case -2:
                        mRefService.showToast(R.string.storage_not_write);
                        break;
                    case -1:
                        mRefService.showToast(R.string.can_not_connect_to_update_server);
                        break;
                }

            }
        });
    }

    /**
     * Only result -3 is handled: a toast, then the install dialog is closed; for any other result
     * the dialog stays up until the install notify.
     */
    public void slot3RDAppInstallUpdateResponse(final App3rdDefines.tagOption3RDAppInstallUpdateResponse response) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 请求安装更新回复:" + String.valueOf(response));
                if (response.InstallUpdateResult == -3) {
                    mRefService.showToast(R.string.parse_error);
                    if (mDialogNotice != null && mDialogNotice.isShowing()) {
                        mDialogNotice.dismiss();
                    }
                }

            }
        });
    }

    /**
     * Closes the install dialog first, whatever the result. Result 0 shows success, tells the
     * callback and leaves the screen; 1 shows failure; other values only close the dialog.
     */
    public void slot3RdAppInstallUpdateNotify(final App3rdDefines.tagOption3RdAppInstallUpdateNotify notify) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 安装更新通知:" + String.valueOf(notify));
                // 先关闭正在安装更新的对话框
                if (mDialogNotice != null && mDialogNotice.isShowing()) {
                    mDialogNotice.dismiss();
                }
                if (notify.InstallUpdateResult == 0) {
                    mRefService.showToast(R.string.apk_install_success);
                    // 安装成功通知一下
                    mCallback.handleMessage(null);
                    // Leaving after a successful install triggers onDestroyView, which disconnects
                    // the slots.
                    getFragmentManager().popBackStack();
                } else if (notify.InstallUpdateResult == 1) {
                    mRefService.showToast(R.string.apk_install_failed);
                }
            }
        });
    }


    /**
     * Slots are bound by method-name strings, so renaming a slot method breaks its link without a
     * compile error. If the SDK is not initialized, nothing is connected and no reply reaches this
     * screen.
     */
    @Override
    public void onServiceConnected(Service service) {
        if (EBoxSdkHelper.get().isInitialized()) {
            LogUtils.v("download 连接槽");
            EBoxSdkHelper.get().getApp3rdModule().get3RDAppCheckUpdateResponse().connect(this, "slot3RDAppCheckUpdateResponse");
            EBoxSdkHelper.get().getApp3rdModule().get3RDAppDownloadUpdateResponse().connect(this, "slot3RDAppDownloadUpdateResponse");
            EBoxSdkHelper.get().getApp3rdModule().get3RDAppInstallUpdateResponse().connect(this, "slot3RDAppInstallUpdateResponse");
            EBoxSdkHelper.get().getApp3rdModule().get3RDAppDownloadUpdateStatusGetResponse().connect(this, "slot3RDAppDownloadUpdateStatusGetResponse");
            EBoxSdkHelper.get().getApp3rdModule().get3RdAppInstallUpdateNotify().connect(this, "slot3RdAppInstallUpdateNotify");
        }
    }

    @Override
    public void onServiceDisconnecting() {
        if (EBoxSdkHelper.get().isInitialized()) {
            LogUtils.v("download 断开槽");
            // Removes every connection whose owner is this fragment, which covers all five made in
            // onServiceConnected.
            EBoxSdkHelper.get().getApp3rdModule().removeOwner(this);
        }
    }
}
