/*
 * Runs a system-update screen for the device reached through EBoxSdkHelper's option module: it
 * checks for an update, shows the current and new versions with size and notes, starts or resumes
 * a download, shows its progress and asks for installation. The button's label holds the screen
 * state: the view helper methods set the label, and onClick reads it back to pick which request to
 * send. Replies arrive in the public slot methods, which onServiceConnected registers by name and
 * onServiceDisconnecting removes, and each one switches to the UI thread before touching views.
 * Sizes, versions and status live in shared fields, so a reply that arrives before the views exist
 * is still shown later by setupStrings.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.setting.SettingDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.TextProgressBar;
import belrenor.ux.form.BaseFragment;

public class UpdateFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlNewVersion;
    private RelativeLayout mLlBg;
    private Handler mHandler = new Handler();
    /**
     * Set in onServiceConnected and null until then; onClick checks it before sending any request,
     * and the slots use it to show toasts.
     */
    private NetworkService mRefService;
    private Button mButton;
    private TextView mTvCurrentVersion;
    private TextView mTvNewVersion;
    private TextView mTvNewVersionNote;
    private TextView mTvOnlyUpdateonServerNotice;
    private TextView mTvKeepoutCutPower;
    private ImageView mIvReturn;
    private TextProgressBar mProgressBar;
    private LinearLayout mLlCurrentVersion;

    /**
     * Update package size in bytes; 0 means there is no update, and both setupStrings and
     * slotSystemGetResponse then show the check-for-update view.
     */
    public long TotalSize;
    public String UpdateVersion;
    public String UpdateNote;
    public String SystemVersion;
    /**
     * Read together with TotalSize in downloadView to work out the percentage on the progress bar.
     */
    public long DownloadedSize;
    /**
     * Last code from a download-status reply: 0 is idle, paused or finished depending on the
     * sizes, -1 is a failure, and any other value means a download is running.
     */
    private int DownloadStatus;
    public long DownloadedSpeed;

    private boolean mbAutoDownload;
    private UpdateCallback mUpdateCallback;

    private boolean hasNewVersion = false;
    /**
     * Keeps the five slot connections from being made twice, or removed when they were never made.
     */
    public boolean connectStatus = false;

    public UpdateFragment() {
        Log.v("ccc","UpdateFragment");
    }

    public interface UpdateCallback {
        void doBack();
    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        mUpdateCallback = updateCallback;
    }

    @Override
    public void restoreUi() {
    }

    /**
     * Sends a check request without looking at mRefService; the reply is handled by
     * slotSystemCheckUpdateResponse once that slot is connected.
     */
    public void triggerCheckUpdateRequest() {
        Log.v("ccc", "sendCheckUpdateRequest\u3000\u8fdb\u5165\u66f4\u65b0\u754c\u9762\u65f6 \u53d1\u9001\u68c0\u67e5\u66f4\u65b0\u8bf7\u6c42");
        SettingDefines.tagOptionSystemCheckUpdate data = new SettingDefines.tagOptionSystemCheckUpdate();
        EBoxSdkHelper.get().getOptionModule().sendSystemCheckUpdate(data);
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.system_update, mContainer, false);

        mLlCurrentVersion = (LinearLayout) mView.findViewById(R.id.linearLayout_system_version);
        mLlNewVersion = (LinearLayout) mView.findViewById(R.id.linearLayout_system_find_new_version);
        mLlBg = (RelativeLayout) mView.findViewById(R.id.linearLayout_bg);

        mTvCurrentVersion = (TextView) mView.findViewById(R.id.textView_system_version);
        mTvNewVersion = (TextView) mView.findViewById(R.id.textView_apk_info);
        mTvNewVersionNote = (TextView) mView.findViewById(R.id.textView_apk_note);
        mTvOnlyUpdateonServerNotice = (TextView) mView.findViewById(R.id.textView_update_apk_prompt);
        mTvKeepoutCutPower = (TextView) mView.findViewById(R.id.textView_power_prompt);

        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mButton = (Button) mView.findViewById(R.id.button_check_dowanload);

        mProgressBar = (TextProgressBar) mView.findViewById(R.id.progressBar_download);
        // The bar stays hidden until downloadView shows it for a running download.
        mProgressBar.setVisibility(View.GONE);

        if (hasNewVersion) {
            mLlNewVersion.setVisibility(View.VISIBLE);
        } else {
            mLlNewVersion.setVisibility(View.GONE);
        }

    }

    @Override
    public void setupUiEvents() {
        mButton.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
        // Returning true consumes every touch on the background, so touches are not passed on to
        // the views behind this screen.
        mLlBg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupStrings() {
        // Both prompts start hidden; the view method picked below shows the notice again only for
        // the download-now state.
        mTvKeepoutCutPower.setVisibility(View.GONE);
        mTvOnlyUpdateonServerNotice.setVisibility(View.GONE);

        // A zero size, which includes a screen built before any system info arrived, gives the
        // check-for-update state; any other size gives the download-now label.
        if (TotalSize == 0) {
            CheckUpdateView();
        } else {
            downloadUpdateNow();
        }

        mTvCurrentVersion.setText(SystemVersion);
        mTvNewVersion.setText(UpdateVersion + "   |   " + getFormatSize(TotalSize));
        mProgressBar.setTotalSize(TotalSize);
        // A null note is shown as empty text rather than the word "null".
        mTvNewVersionNote.setText(UpdateNote == null ? "" : UpdateNote);
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // The slot names are passed as strings, so they must match the public method names below
        // exactly.
        if (!connectStatus) {
            Log.v("ccc", "UpdateFragment onServiceConnected");
            EBoxSdkHelper.get().getOptionModule().getSystemGetResponse().connect(this, "slotSystemGetResponse");// 系统信息返回
            EBoxSdkHelper.get().getOptionModule().getSystemCheckUpdateResponse().connect(this, "slotSystemCheckUpdateResponse");//检测更新返回
            EBoxSdkHelper.get().getOptionModule().getSystemInstallUpdateResponse().connect(this, "slotSystemInstallUpdateResponse");//安装更新返回
            EBoxSdkHelper.get().getOptionModule().getSystemDownLoadUpdateResponse().connect(this, "slotSystemDownLoadUpdateResponse");//开始下载数据返回
            EBoxSdkHelper.get().getOptionModule().getSystemDownLoadUpdateStatusGetResponse().connect(this, "slotSystemDownloadUpdateStatusGetResponse");//下载状态返回
            connectStatus = true;
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // Removes the same five receivers that onServiceConnected added, and only if they were
        // added.
        if (connectStatus) {
            Log.v("ccc", "UpdateFragment onServiceDisconnecting");
            EBoxSdkHelper.get().getOptionModule().getSystemGetResponse().disconnectReceiver(this);
            EBoxSdkHelper.get().getOptionModule().getSystemCheckUpdateResponse().disconnectReceiver(this);
            EBoxSdkHelper.get().getOptionModule().getSystemInstallUpdateResponse().disconnectReceiver(this);
            EBoxSdkHelper.get().getOptionModule().getSystemDownLoadUpdateResponse().disconnectReceiver(this);
            EBoxSdkHelper.get().getOptionModule().getSystemDownLoadUpdateStatusGetResponse().disconnectReceiver(this);
            connectStatus = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_check_dowanload: {
                // The action comes from comparing the label with localized strings. While the
                // label reads "checking", the button is disabled and no branch below matches it.
                if (mButton.getText().toString().equals(mActivity.getString(R.string.check_to_update))) {
                    // Disables the button at once, so a second tap cannot send another check
                    // before the reply comes.
                    CheckingUpdateView();
                    if (mRefService != null) {
                        Log.v("ccc", "UpdateFragment onClick \u53d1\u9001\u68c0\u67e5\u66f4\u65b0\u8bf7\u6c42");
                        SettingDefines.tagOptionSystemCheckUpdate data = new SettingDefines.tagOptionSystemCheckUpdate();
                        EBoxSdkHelper.get().getOptionModule().sendSystemCheckUpdate(data);
                    }
                } else if (mButton.getText().toString().equals(mActivity.getString(R.string.download_update_now))
                        || mButton.getText().toString().equals(mActivity.getString(R.string.continue_download))) {
                    if (mRefService != null) {
                        Log.v("ccc", "UpdateFragment onClick \u53d1\u9001\u7acb\u523b\u4e0b\u8f7d\u8bf7\u6c42");
                        // UpdateVersion is filled in by slotSystemGetResponse; the download and
                        // install requests both send that version string.
                        EBoxSdkHelper.get().getOptionModule().sendSystemDownloadUpdate(UpdateVersion);
                    }
                } else if (mButton.getText().toString().equals(mActivity.getString(R.string.restart_update_now))) {
                    if (mRefService != null) {
                        Log.v("ccc", "UpdateFragment onClick \u53d1\u9001\u7acb\u523b\u91cd\u542f\u66f4\u65b0\u8bf7\u6c42");
                        EBoxSdkHelper.get().getOptionModule().sendSystemInstallUpdate(UpdateVersion);
                    }
                }
            }
            break;
            case R.id.imageView_return: {
                // Going back does nothing unless a callback was set through setUpdateCallback.
                if (mUpdateCallback != null) {
                    mUpdateCallback.doBack();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Cuts to two decimals by truncating, not rounding. For example, 1536 gives 1.5 KB, and
     * 5,000,000 gives 4882.81 KB, which is too large, so it goes on to 4.76837 and shows 4.76 MB.
     * Values below 1024, negatives included, are shown in bytes, and GB has no upper limit.
     */
    private String getFormatSize(long totalSize) {
        if (totalSize < 1024)
            return totalSize + " B";

        // Each unit is computed from the unrounded value; only the printed value is cut to two decimals
        float size = (float) totalSize / 1024;
        float rounded = (int) (size * 100) / (float) 100;
        if (rounded < 1024)
            return rounded + " KB";

        size = size / 1024;
        rounded = (int) (size * 100) / (float) 100;
        if (rounded < 1024)
            return rounded + " MB";

        size = size / 1024;
        size = (int) (size * 100) / (float) 100;

        return size + " GB";
    }

    /**
     * One constant per button label; setButtonText maps each one to the string resource that
     * onClick later compares against.
     */
    private enum ButtonType {
        check_to_update, checking_update, download_update_now, continue_download, restart_update_now
    }

    private void setButtonText(ButtonType buttonType) {
        mButton.setVisibility(View.VISIBLE);
        switch (buttonType) {
            case check_to_update:
                mButton.setText(R.string.check_to_update);
                break;
            case checking_update:
                mButton.setText(R.string.checking_update);
                break;
            case download_update_now:
                mButton.setText(R.string.download_update_now);
                break;
            case continue_download:
                mButton.setText(R.string.continue_download);
                break;
            case restart_update_now:
                mButton.setText(R.string.restart_update_now);
                break;
            default:
                break;
        }

        // The button is enabled again by any later view method that sets a different label.
        if (buttonType == ButtonType.checking_update) {
            mButton.setEnabled(false);
        } else {
            mButton.setEnabled(true);
        }
    }

    /**
     * State for an update that exists but has not been downloaded: the notice is shown and the
     * button starts the download.
     */
    private void downloadUpdateNow() {
        mTvOnlyUpdateonServerNotice.setVisibility(View.VISIBLE);
        mTvOnlyUpdateonServerNotice.setText(R.string.update_apk_prompt);
        setButtonText(ButtonType.download_update_now);
        mLlNewVersion.setVisibility(View.VISIBLE);
    }

    /**
     * Resets to the state where no update is known. The notice text is replaced, but its
     * visibility is left as it was.
     */
    private void CheckUpdateView() {
        mLlNewVersion.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        setButtonText(ButtonType.check_to_update);
        mTvKeepoutCutPower.setVisibility(View.GONE);
        mTvOnlyUpdateonServerNotice.setText(R.string.current_is_last_version);
    }

    private void CheckingUpdateView() {
        mLlNewVersion.setVisibility(View.GONE);
        mTvKeepoutCutPower.setVisibility(View.GONE);
        setButtonText(ButtonType.checking_update);
        mTvOnlyUpdateonServerNotice.setText("");
    }

    /**
     * mButton is null until setupViewGroup runs. A status reply that arrives earlier still updates
     * the fields, and the views are drawn later from them.
     */
    private void downloadView() {
        if (mButton == null) {
            return;
        }
        mButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setTotalSize(TotalSize);
        // The float cast avoids integer division, which would give 0. For example, 25,000 of
        // 100,000 bytes gives 25. A TotalSize of 0 or less shows 0.
        mProgressBar.setCustomProgress(TotalSize > 0 ? (int) (((float) DownloadedSize / TotalSize) * 100) : 0);
        mTvOnlyUpdateonServerNotice.setVisibility(View.VISIBLE);
        mTvOnlyUpdateonServerNotice.setText(R.string.update_apk_prompt);
        mTvKeepoutCutPower.setVisibility(View.GONE);
        mLlNewVersion.setVisibility(View.VISIBLE);
    }

    /**
     * Same as continueDownload apart from the label. A tap on this label sends the install
     * request.
     */
    private void restartView() {
        if (mButton == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        setButtonText(ButtonType.restart_update_now);
        mTvKeepoutCutPower.setVisibility(View.VISIBLE);
        mTvOnlyUpdateonServerNotice.setText(R.string.update_apk_prompt);
    }

    private void continueDownload() {
        if (mButton == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        setButtonText(ButtonType.continue_download);
        mTvKeepoutCutPower.setVisibility(View.VISIBLE);
        mTvOnlyUpdateonServerNotice.setText(R.string.update_apk_prompt);
    }

    /**
     * Copies the reply into the shared fields before the state is picked. Traces: status 0 with
     * 100 of 100 bytes shows the restart state; 0 with 40 of 100 shows continue; 0 with 0
     * downloaded changes nothing; -1 shows continue and a toast; 1 or any other value shows the
     * progress bar.
     */
    public void slotSystemDownloadUpdateStatusGetResponse(final SettingDefines.tagOptionSystemDownloadUpdateStatusGetResponse res) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtils.v("ccc \u83b7\u53d6\u5230\u7cfb\u7edf\u4e0b\u8f7d\u72b6\u6001:"
                        + ", DownloadStatus:" + res.DownloadStatus
                        + ", TotalSize:" + getFormatSize(res.TotalSize)
                        + ", DownloadedSize:" + getFormatSize(res.DownloadedSize)
                        + ", DownloadSpeed:" + getFormatSize(res.DownloadSpeed) + "/S");

                // The reply values are stored on the UI thread, so setupStrings and the view
                // methods always read them from that same thread.
                TotalSize = res.TotalSize;
                DownloadedSize = res.DownloadedSize;
                DownloadStatus = res.DownloadStatus;
                DownloadedSpeed = res.DownloadSpeed;
                if (DownloadStatus == 0) {
                    if (DownloadedSize == TotalSize && TotalSize != 0) {
                        //已经下载完成
                        restartView();
                    } else if (DownloadedSize != 0) {
                        //暂停
                        continueDownload();
                    }
                    //下载未开始
                } else if (DownloadStatus == -1) {
                    //下载失败
                    continueDownload();
                    mRefService.showToast(R.string.can_not_connect_to_update_server);
                } else {
                    //下载中
                    downloadView();
                }
            }
        });
    }

    /**
     * After handling any result code, unknown codes included, the screen is popped off the back
     * stack. The install delay is shown in the toast when the result is 1.
     */
    public void slotSystemInstallUpdateResponse(final SettingDefines.tagOptionSystemInstallUpdateResponse res) {
        Log.v("ccc", "UpdateFragment slotSystemInstallUpdateResponse:" + res.InstallUpdateResult + ", Sec:" + res.InstallUpdateAfterSeconds);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.InstallUpdateResult == 1) {
                    //更新会在res.InstallUpdateAfterSeconds秒后执行
                    mRefService.showToast(mActivity.getString(R.string.several_seconds_install_update, res.InstallUpdateAfterSeconds));
                } else if (res.InstallUpdateResult == -1) {
                    //无新版本可更新
                    mRefService.showToast(R.string.not_have_update);
                    // Resets the label before the pop, so the view left behind does not offer a
                    // restart.
                    CheckUpdateView();
                } else if (res.InstallUpdateResult == -2) {
                    //更新包未下载完成
                    mRefService.showToast(R.string.not_download_finish);
                } else if (res.InstallUpdateResult == -3) {
                    mRefService.showToast(R.string.parse_error);
                }
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * A result of 1 changes nothing here. The progress view is reached only through
     * slotSystemDownloadUpdateStatusGetResponse or slotSystemGetResponse.
     */
    public void slotSystemDownLoadUpdateResponse(final SettingDefines.tagOptionSystemDownloadUpdateResponse res) {
        Log.v("ccc", "UpdateFragment slotSystemDownLoadUpdateResponse:" + res.DownloadUpdateResult);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.DownloadUpdateResult == 1) {
                    //执行更新
                } else if (res.DownloadUpdateResult == 0) {
                    //已经下载
                    LogUtils.v("ccc \u5df2\u7ecf\u4e0b\u8f7d\u5b8c\u6210");
                    // Code 0 goes straight to the restart label without any progress being shown.
                    restartView();
                } else if (res.DownloadUpdateResult == -1) {
                    //未连接服务器成功
                    mRefService.showToast(R.string.can_not_connect_to_update_server);
                    // Every failure code, -1 to -4, shows its own toast and then returns to the
                    // check-for-update state, so the user can start over.
                    CheckUpdateView();
                } else if (res.DownloadUpdateResult == -2) {
                    mRefService.showToast(R.string.storage_not_write);
                    CheckUpdateView();
                } else if (res.DownloadUpdateResult == -3) {
                    mRefService.showToast(R.string.not_full_space_to_download);
                    CheckUpdateView();
                } else if (res.DownloadUpdateResult == -4) {
                    //当前无新版本可下载
                    mRefService.showToast(R.string.not_have_update);
                    CheckUpdateView();
                }
            }
        });
    }

    /**
     * Code 1 does not draw anything yet. It asks for system info, and slotSystemGetResponse picks
     * the state from that reply's TotalSize and UpdateInfo.
     */
    public void slotSystemCheckUpdateResponse(final SettingDefines.tagOptionSystemCheckUpdateResponse res) {
        LogUtils.v("ccc \u68c0\u67e5\u66f4\u65b0\u8fd4\u56de res:" + res);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Codes 0, -1 and -2 all end in the check-for-update view with a different toast.
                // Any other code leaves the button disabled in the checking state.
                if (res.CheckUpdateResult == 0) {
                    mRefService.showToast(R.string.current_is_last_version);
                    CheckUpdateView();
                } else if (res.CheckUpdateResult == 1) {
                    if (mRefService != null) {
                        LogUtils.v("ccc \u53d1\u73b0\u6709\u66f4\u65b0,\u8bf7\u6c42\u65b0\u7684\u7cfb\u7edf\u7248\u672c");
                        EBoxSdkHelper.get().getOptionModule().sendRequestGetSystem();
                    }
                } else if (res.CheckUpdateResult == -1) {
                    //未连接服务器成功
                    mRefService.showToast(R.string.can_not_connect_to_update_server);
                    CheckUpdateView();
                } else if (res.CheckUpdateResult == -2) {
                    //访问更新服务器超时
                    mRefService.showToast(R.string.connect_to_update_server_out_time);
                    CheckUpdateView();
                }
            }
        });
    }

    /**
     * Holds the download status that comes with system info. The codes here differ from the status
     * reply: 3, 0, 2 and 1 lead to restart, download-now, continue and progress respectively.
     */
    private SettingDefines.UpdateInfo UpdateInfo;

    public void slotSystemGetResponse(final SettingDefines.tagOptionSystemGetResponse res) {
        LogUtils.v("ccc \u83b7\u53d6\u5230\u7cfb\u7edf\u4fe1\u606f:" + res);
        // The fields are set before the UI-thread switch, and even when mActivity is null, so
        // setupStrings can still use them once the views are built.
        TotalSize = res.TotalSize;
        UpdateVersion = res.UpdateVersion;
        UpdateNote = res.UpdateNote;
        SystemVersion = res.SystemVersion;
        mbAutoDownload = (res.AutoDownloadUpdate == 1);
        UpdateInfo = res.UpdateInfo;

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no views yet, nothing is drawn; setupStrings draws from the stored
                    // fields later.
                    if (mButton != null) {
                        // A status of -1 means the server could not be reached, whatever sizes the
                        // reply carries.
                        if (res.status == -1) {
                            mRefService.showToast(R.string.can_not_connect_to_update_server);
                            CheckUpdateView();
                        } else {
                            if (TotalSize == 0) {
                                CheckUpdateView();
                            } else {
                                //更新存在
                                if (UpdateInfo.DownloadStatus == 3) {
                                    //已经下载
                                    restartView();
                                } else if (UpdateInfo.DownloadStatus == 0) {
                                    //未下载
                                    downloadUpdateNow();
                                } else if (UpdateInfo.DownloadStatus == 2) {
                                    //暂停
                                    continueDownload();
                                } else if (UpdateInfo.DownloadStatus == 1) {
                                    //下载中
                                    downloadView();
                                } else {
                                    CheckUpdateView();
                                }
                                // Runs after the view method for every nonzero size, so the
                                // new-version panel is visible even when a method above had hidden
                                // it.
                                mLlNewVersion.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (mTvCurrentVersion != null) {
                        // Unlike setupStrings, this path puts a "V" in front of both version
                        // strings.
                        mTvCurrentVersion.setText("V" + SystemVersion);
                    }
                    if (mTvNewVersion != null) {
                        mTvNewVersion.setText("V" + UpdateVersion + "   |   " + getFormatSize(TotalSize));
                    }
                    if (mTvNewVersionNote != null) {
                        mTvNewVersionNote.setText(UpdateNote);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v("ccc", "UpdateFragment onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("ccc", "UpdateFragment onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("ccc", "UpdateFragment onDetach");
        // Asks for system info again as the fragment detaches. The reply reaches
        // slotSystemGetResponse only while that slot is still connected.
        EBoxSdkHelper.get().getOptionModule().sendRequestGetSystem();
    }
}
