/*
 * Handles the home screen's snapshot and record functions: clicks and meta events become presenter
 * requests, and the presenter's responses and notifications come back through the slot methods,
 * which update a shared recording state. That state, a status code in mnRecordStatus with elapsed
 * seconds in mlRecordTime, decides whether a record click starts recording or opens the control
 * dialog, whether other functions are blocked, and what the record button shows. When the feature
 * flags allow, starting goes first through a record-settings query and a strategy dialog that is
 * filled in later by storage, strategy and thumbnail responses. Snapshot results become toasts,
 * and a main-looper handler shows a thumbnail dialog that closes itself after five seconds. Most
 * slot methods post their dialog work with runOnUiThread.
 */
package belrenor.ux.delegate.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.liba.CustomApplication;
import belrenor.libj.CollectionUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.model.media.MediaDefines;
import belrenor.model.record.RecordDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.HomeRecordDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.ThumbnailScreenShotDialog;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.delegate.switchimpl.ScreenSwitchDelegate;
import belrenor.ux.form.home.RecordStrategyDialog;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.RecordPresenter;
import belrenor.ux.widget.ActivityToastHelper;

public class RecordDelegate extends AbsMoreDelegate<RecordPresenter> {
    /**
     * Recording state shared by every click path and slot: 0 when stopped, 1 while recording, 2
     * while paused, as set by slotRecordNotify and slotRecordResponse.
     */
    private int mnRecordStatus = 0;
    /**
     * Elapsed recording time in seconds, taken from notify and response messages; the chronometer
     * code multiplies it by 1000 to get milliseconds.
     */
    private long mlRecordTime;
    /**
     * Created lazily on the first showRecordStrategyDialog call and reused afterwards; the
     * storage, strategy, thumbnail and mode slots update it only when it is non-null.
     */
    private RecordStrategyDialog mRecordStrategyDialog;
    private View mRecordView;
    private Chronometer mTvRecordTime;
    private ImageView mIvRecordDo;
    /**
     * Control dialog for a recording in progress, created in onViewCreated; its buttons send the
     * same status codes the rest of the class uses.
     */
    private HomeRecordDialog mRecordDialog;
    /**
     * Holds at most one camera-error dialog; a new error dismisses the old one before replacing
     * it.
     */
    private DialogConfirmNotice mDialogConfirmNotice;
    /**
     * Created on first use by getThumbnailHandle and kept for the life of this delegate.
     */
    private ThumbnailHandle mThumbnailHandle;

    @Override
    protected void initMetaFuncData() {
        // Registers the two functions this delegate serves; onViewClick and onCreateView tell them
        // apart by these ids.
        registerMetaFuncData(R.id.home_func_screenshot, R.string.snapshot, R.drawable.selector_func_snapshot);
        registerMetaFuncData(R.id.home_func_record, R.string.record, R.drawable.selector_func_menu_record);
    }

    @Override
    public void onViewCreated(Context context) {
        // The dialog's stop, start and pause callbacks map to request codes 0, 1 and 2, matching
        // the stopped, recording and paused values of mnRecordStatus.
        mRecordDialog = new HomeRecordDialog(context);
        mRecordDialog.setOnRecordListener(new HomeRecordDialog.OnRecordListener() {
            @Override
            public void onStopRecord() {
                if (getPresenter() != null) {
                    getPresenter().sendRecordStatusRequest(0);
                }
            }

            @Override
            public void onStartRecord() {
                if (getPresenter() != null) {
                    getPresenter().sendRecordStatusRequest(1);
                }
            }

            @Override
            public void onPauseRecord() {
                if (getPresenter() != null) {
                    getPresenter().sendRecordStatusRequest(2);
                }
            }
        });
    }

    @Override
    public void onCreateView(View targetView) {
        super.onCreateView(targetView);

        int nViewId = targetView.getId();
        // Only the record button gets the red background and a long-press handler; the snapshot
        // button keeps the defaults from super.onCreateView.
        if (nViewId == R.id.home_func_record) {
            targetView.setBackgroundResource(R.drawable.home_button_red);
            targetView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // With either feature flag set, a long press opens the strategy dialog without
                    // its start option and consumes the event; returning false otherwise leaves
                    // the long press unconsumed.
                    if (Common.s_bSupportRecordHighEnd || Common.s_bSupportShowDefaultRecordStorage) {
                        showRecordStrategyDialog(targetView, false);
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    @Override
    protected void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.home_func_screenshot) {
            if (getPresenter() != null) {
                getPresenter().sendSnapshotRequest();
            }
        } else if (viewId == R.id.iv_record_do) {
            if (getPresenter() != null) {
                // Toggles between pause and resume: status 1 sends 2 (pause), status 2 sends 1
                // (resume). Any status other than 2, including 0, sends a pause request.
                getPresenter().sendRecordStatusRequest(mnRecordStatus != 2 ? 2 : 1);
            }
        } else if (viewId == R.id.iv_record_stop) {
            if (getPresenter() != null) {
                getPresenter().sendRecordStatusRequest(0);
            }
        } else if (viewId == R.id.home_func_record) {
            // mRefService shows every toast below, so without it the click does nothing.
            if (mRefService == null) {
                return;
            }

            if (EBoxSdkHelper.get().isConnectErr()) {
                mRefService.showToast(R.string.network_exception);
                return;
            }

            // While recording or paused, a click only opens the control dialog; starting happens
            // only from the stopped state.
            if (mnRecordStatus != 0) {
                showRecordDialog();
            } else {
                if (getPresenter() != null) {
                    if (Common.s_bSupportRecordHighEnd || Common.s_bSupportShowDefaultRecordStorage) {
                        // The clicked view travels with the request so slotRecordingGetResponse
                        // can anchor the strategy dialog to it.
                        getPresenter().sendRecordGetRequest(view);
                    } else {
                        getPresenter().sendRecordStatusRequest(1);
                    }
                }
            }
        }
    }

    /**
     * The callback is replaced on each call and captures no per-call state, so reusing the cached
     * dialog is safe. After the dialog is shown, storage and strategy data are requested; their
     * answers reach it later through slotRecordStorageResponse and slotRecordStrategyResponse.
     */
    private void showRecordStrategyDialog(View parentView, boolean bShowStartRecording) {
        if (mRecordStrategyDialog == null) {
            mRecordStrategyDialog = new RecordStrategyDialog(getActivity(), R.style.dialog_ios_style_t);
        }

        mRecordStrategyDialog.setRecordStrategyCallback(new RecordStrategyDialog.RecordStrategyCallback() {
            @Override
            public void selectRecordMode(int recordMode) {
                if (getPresenter() != null) {
                    getPresenter().sendChangeRecordModeRequest(recordMode);
                }
            }

            @Override
            public void ejectUsbDevice() {
                if (getPresenter() != null) {
                    getPresenter().sendEjectUsbDeviceRequest();
                }
            }

            @Override
            public void startRecording() {
                if (getPresenter() != null) {
                    getPresenter().sendRecordStatusRequest(1);
                }
            }
        });
        mRecordStrategyDialog.showAtView(parentView);
        mRecordStrategyDialog.setShowStartRecordingOption(bShowStartRecording);

        getRecordStrategyData();
    }

    /**
     * Sends two independent requests. Each answer updates the dialog separately, so the dialog can
     * show storage data before strategy data or the other way round.
     */
    private void getRecordStrategyData() {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().sendRecordStorageRequest();
        getPresenter().sendRecordStrategyInfoRequest();
    }

    public void slotRecordingGetResponse(RecordDefines.tagOptionRecordGetResponse response, View parentView) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless GetClickStrategy is 1. Then ClickStrategyEnable picks the
                // path: 1 opens the strategy dialog with its start option, and any other value
                // starts recording right away with code 1.
                if (response.GetClickStrategy == 1) {
                    if (response.ClickStrategyEnable == 1) {
                        showRecordStrategyDialog(parentView, true);
                    } else {
                        getPresenter().sendRecordStatusRequest(1);
                    }
                }
            }
        });
    }

    /**
     * Storage type, name, total size and usable size are passed straight through; a response that
     * arrives after the dialog was never created is dropped.
     */
    public void slotRecordStorageResponse(MediaDefines.tagRemoteDiskResponse response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecordStrategyDialog != null) {
                    mRecordStrategyDialog.setStorageData(response.StorageDeviceType,
                            response.StorageDeviceName, response.DiskAllSize,
                            response.DiskUsableSize);
                }
            }
        });
    }

    /**
     * Only the dialog update is posted to the UI thread; the thumbnail requests below run on the
     * calling thread.
     */
    public void slotRecordStrategyResponse(RecordDefines.tagRecordStrategyInfoResponse response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecordStrategyDialog != null) {
                    mRecordStrategyDialog.setRecordStrategyInfo(response);
                }
            }
        });

        getPresenter().getThumbnailGetNotify();

        // Builds the camera list to fetch thumbnails for: "10000" always comes first, followed by
        // the normal-recording cameras and then the multi-flow cameras. For example, lists [a] and
        // [b, c] give four requests: 10000, a, b, c. Duplicates are not removed.
        ArrayList<String> listUuid = new ArrayList<>();
        listUuid.add("10000");
        if (response.NormalRecordCameraUUIDList.size() > 0) {
            listUuid.addAll(response.NormalRecordCameraUUIDList);
        }
        if (response.MultiFlowRecordCameraUUIDList.size() > 0) {
            listUuid.addAll(response.MultiFlowRecordCameraUUIDList);
        }
        for (String uuid : listUuid) {
            getPresenter().sendThumbnailGetRequestNormal(uuid);
        }
    }

    /**
     * Does the same work as slotRecordStrategyResponse, but for a strategy pushed by the remote
     * side instead of one that was requested.
     */
    public void slotRecordStrategyNotify(RecordDefines.tagRecordStrategyInfoNotify notify) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecordStrategyDialog != null) {
                    mRecordStrategyDialog.setRecordStrategyInfo(notify);
                }
            }
        });
        getPresenter().getThumbnailGetNotify();

        ArrayList<String> listUuid = new ArrayList<>();
        listUuid.add("10000");
        if (notify.NormalRecordCameraUUIDList.size() > 0) {
            listUuid.addAll(notify.NormalRecordCameraUUIDList);
        }
        if (notify.MultiFlowRecordCameraUUIDList.size() > 0) {
            listUuid.addAll(notify.MultiFlowRecordCameraUUIDList);
        }
        for (String uuid : listUuid) {
            getPresenter().sendThumbnailGetRequestNormal(uuid);
        }
    }

    /**
     * Thumbnails answer the requests sent from the two strategy slots and are ignored when no
     * strategy dialog exists.
     */
    public void slotThumbnailGetNotify(CameraDefines.tagOptionIPCCameraThumbnailResponse response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecordStrategyDialog != null) {
                    mRecordStrategyDialog.updateThumbnails(response);
                }
            }
        });
    }

    public void slotRecordModeChange(RecordDefines.tagChangeRecordModeResponse response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecordStrategyDialog != null) {
                    mRecordStrategyDialog.recordModeChange(response.RecordMode);
                }
            }
        });
    }

    /**
     * Closes the strategy dialog whatever the response contains; the response fields are not read.
     */
    public void slotEjectUsbDevice(MediaDefines.tagEjectUsbDeviceResponse response) {
        if (mRecordStrategyDialog != null) {
            mRecordStrategyDialog.dismiss();
        }
    }


    @Override
    protected void initMetaEvent() {
        // These keys are handled in onReceiveMetaEvent; any other key reaching that switch falls
        // through unhandled.
        registerFirstMetaEvent(new String[]{
                "start_or_stop_record",
                "deal_snapshot_response",
                "to_show_snapshot_error_tips",
        });
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage event) {
        switch (event.getKey()) {
            case "start_or_stop_record":
                startOrStopRecord();
                break;
            case "deal_snapshot_response":
                if (getPresenter() != null) {
                    // The event object must be a tagRemoteSnapshotResponse, or the cast throws.
                    getPresenter().dealSnapshotResponse((RecordDefines.tagRemoteSnapshotResponse) event.getObj());
                }
                break;
            case "to_show_snapshot_error_tips":
                // arg1 carries the snapshot result code that showSnapshotError maps to a message.
                showSnapshotError(event.getArg1());
                break;
        }
    }

    @Override
    protected void initFuncInterceptor() {
        // Registers the application and setup function ids and the storage-change action string;
        // the two onInterceptActionFunc overloads decide on them.
        addFirstFuncInterceptor(R.id.home_func_application, R.id.home_func_setup, "action_do_change_record_storage");
    }

    @Override
    public boolean onInterceptActionFunc(int actionId) {
        if (actionId == R.id.home_func_application || actionId == R.id.home_func_setup) {
            // Blocks application and setup while recording or paused (status 1 or 2) and tells the
            // user why; with status 0 the decision goes to the superclass.
            if (mnRecordStatus != 0) {
                mRefService.showToast(R.string.now_recoding);
                return true;
            }
        }

        return super.onInterceptActionFunc(actionId);
    }

    @Override
    public boolean onInterceptActionFunc(String actionId) {
        if ("action_do_change_record_storage".equals(actionId)) {
            // Unlike the id overload, this one vetoes a storage change silently: it returns true
            // whenever status is not 0 and shows no toast.
            return mnRecordStatus != 0;
        }

        return super.onInterceptActionFunc(actionId);
    }

    @Override
    public void onDisconnectController() {
        // Closes the control dialog and any open camera-error dialog after the controller
        // disconnects; the recording state itself is left as it is.
        hideRecordDialog();

        if (mDialogConfirmNotice != null && mDialogConfirmNotice.isShowing()) {
            mDialogConfirmNotice.dismiss();
        }
    }

    /**
     * Maps snapshot result codes to messages. Codes 0 and any code above 6 show nothing. Note that
     * these codes differ from the record codes in slotRecordResponse, where 1 means no device.
     */
    public void showSnapshotError(int nResult) {
        if (nResult == 2) {
            mRefService.showToast(R.string.find_no_record_device);
        } else if (nResult == 6) {
            mRefService.showToast(R.string.storage_not_exist);
        } else if (nResult == 4) {
            mRefService.showToast(R.string.record_device_not_write);
        } else if (nResult == 3) {
            mRefService.showToast(R.string.record_device_not_full);
        } else if (nResult == 5) {
            mRefService.showToast(R.string.screen_shot_busy_notice);
        } else if (nResult == 1) {
            LogUtils.v("ccc 截图失败, 直接提示失败");
            mRefService.showToast(R.string.snapshot_fail);
        }
    }

    public void showDownloadThumbnail(String snapshot, String thumbnail) {
        // Hands both paths to the handler, which shows or refreshes the thumbnail dialog on the
        // main thread.
        getThumbnailHandle().sendOpen(snapshot, thumbnail);
    }

    public void showSnapshotSuccess(final int nResult, final boolean bHasBitmap,
                                    final RecordDefines.tagRemoteSnapshotResponse remoteSnapshotResponse) {
        // nResult 0 is the remote-storage path, where the toast depends on where the box saved the
        // image. Any other value is the local path, which first dismisses the fragment's common
        // dialog.
        if (nResult == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.getInstance().sendMessage(2);

                    OnMultiClickListener.updateLastClickTime();
                    if (bHasBitmap) {
                        // DiskType 1 and 2 pick their text from AutoBackup and then UsedExtendHdd,
                        // while 3 uses only UsedExtendHdd. For example, DiskType 2 with AutoBackup
                        // 1 and UsedExtendHdd 0 gives the cloud-and-hdd text. A DiskType outside
                        // 1..3 shows no toast.
                        switch (remoteSnapshotResponse.DiskType) {
                            case 1:
                                if (remoteSnapshotResponse.AutoBackup == 1) {
                                    if (remoteSnapshotResponse.UsedExtendHdd == 1) {
                                        mRefService.showToast(R.string.screen_shot_success_u_and_extend_hdd_tips);
                                    } else {
                                        mRefService.showToast(R.string.screen_shot_success_u_and_hdd_tips);
                                    }
                                } else {
                                    mRefService.showToast(R.string.screen_shot_success_u_tips);
                                }
                                break;
                            case 2:
                                if (remoteSnapshotResponse.AutoBackup == 1) {
                                    if (remoteSnapshotResponse.UsedExtendHdd == 1) {
                                        mRefService.showToast(R.string.screen_shot_success_cloud_and_extend_hdd_tips);
                                    } else {
                                        mRefService.showToast(R.string.screen_shot_success_cloud_and_hdd_tips);
                                    }
                                } else {
                                    mRefService.showToast(R.string.screen_shot_success_cloud_tips);
                                }
                                break;
                            case 3:
                                if (remoteSnapshotResponse.UsedExtendHdd == 1) {
                                    mRefService.showToast(R.string.screen_shot_success_extend_hdd_tips);
                                } else {
                                    mRefService.showToast(R.string.screen_shot_success_hdd_tips);
                                }
                                break;
                        }
                    } else {
                        mRefService.showToast(R.string.snapshot_fail);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ControllerFragment controllerFragment = findControllerFragment();
                    if (controllerFragment != null) {
                        controllerFragment.dismissCommonDialog();
                    }

                    if (bHasBitmap) {
                        mRefService.showToast(R.string.snapshot_success_local_disk);
                    } else {
                        mRefService.showToast(R.string.snapshot_fail);
                    }
                }
            });
        }
    }

    /**
     * Status 0 shows the plain record text unselected, 1 shows the same text selected, and 2 shows
     * the pause text selected. Any other value yields -1 and leaves the button unselected.
     */
    private void updateRecordText() {
        boolean selected = false;
        int strId = R.string.record;
        switch (mnRecordStatus) {
            case 0:
                break;

            case 1:
                selected = true;
                break;

            case 2:
                selected = true;
                strId = R.string.recode_pause_text;
                break;

            default:
                strId = -1;
        }

        setText(R.id.home_func_record, strId);
        setSelected(R.id.home_func_record, selected);

        // In record-live mode, the record button on the switch screen mirrors the same text and
        // selection, found through the router by its function id.
        if (isReocrdLiveMode()) {
            ScreenSwitchDelegate func = (ScreenSwitchDelegate) getRouter().getMetaFunc(R.id.home_func_switch);
            if (func != null) {
                TextView tv = func.getRecordLiveBtText();
                tv.setText(strId);
                tv.setSelected(selected);
            }
        }
    }

    private boolean isReocrdLiveMode() {
        return EBoxSdkHelper.get().isRecordLiveMode();
    }


    private void showFileSendSpecialGroupDialog(List<String> pathList, boolean isLocalFile) {
        // An isLocalFile of true maps to type 2 and false to type 1. The path list must really be
        // an ArrayList, because it is cast before being put into the message.
        int showType = isLocalFile ? 2 : 1;
        obtainSelfMessage()
                .setKey("show_file_send_special_group_dialog")
                .putDataString("path", (ArrayList<String>) pathList)
                .setArg1(showType)
                .sendToTarget();
    }

    /**
     * Each flag in the notify is applied in turn, so later flags win: a notify with both start and
     * stop set ends at 0, and one with pause set ends at 2 whatever else it carries.
     */
    public void slotRecordNotify(RecordDefines.tagRemoteRecordNotify notify) {
        LogUtils.v("ccc slotRecordNotify:" + notify);
        // Set by a start or an elapsed-time flag, so that the dialog resets its timer from
        // mlRecordTime only when a fresh time is known.
        boolean bRefreshRecordTimes = false;
        if (notify.NotifyStartCode == 1) {   //通知开始记录状态
            mnRecordStatus = 1;
            bRefreshRecordTimes = true;

            mRefService.sigBroadCastOpera.emit(NetworkService.BroadCastOperaType.FromRecord);
        }
        if (notify.NotifyStopCode == 1) {    //通知停止记录状态
            mnRecordStatus = 0;
        }
        if (notify.NotifyPauseCode == 1) {   //通知暂停记录状态
            mnRecordStatus = 2;
        }
        if (notify.NotifyElapsedTime == 1) { //通知已进行时间
            mlRecordTime = notify.ElapsedTime;//已进行时间
            bRefreshRecordTimes = true;
        }
        if (notify.NotifySpaceLeftTime == 1) { //通知剩余空间
            // Converts seconds to whole minutes by integer division, so 150 seconds shows as 2
            // minutes and 59 seconds as 0.
            long min = notify.SpaceLeftTime / 60;
            showRecordToast(min);
        }
        if (notify.NotifyRecordIPC == 1&&notify.RecordIPCCode>0){    //Code = 0 表示启动录制成功
            showRecordIPCErrorDialog();
        }

        // Refreshes the dialog and button text first, then broadcasts the new status to other
        // delegates under notify_record_status.
        updateRecordDialog(bRefreshRecordTimes);
        sendKeyArg1Event("notify_record_status", mnRecordStatus);

        if (mnRecordStatus == 0) {
            hideRecordDialog();

            // A stop with StopCode 5 also reports a finished save, so listeners of the save result
            // can react.
            if (notify.StopCode == 5) {
                LogUtils.v("ccc 盒子存储录像完成！可以刷新图库！");
                notifySnapshotOrRecordSaveComplete(true);
            }
        }
    }

    public int getRecordStatus() {
        return mnRecordStatus;
    }

    /**
     * Paused counts as recording, so any status other than 0 returns true.
     */
    public boolean isRecording() {
        return mnRecordStatus != 0;
    }

    private void showRecordDialog() {
        // Does nothing while the dialog is already open, so repeated record clicks don't re-show
        // it or reset its timer.
        if (mRecordDialog == null || mRecordDialog.isShowing()) {
            return;
        }

        // Passes false, so the dialog takes the current status without restarting its time from
        // mlRecordTime.
        updateRecordDialog(false);
        mRecordDialog.show();
    }

    private void hideRecordDialog() {
        if (mRecordDialog != null) {
            if (mRecordDialog.isShowing()) {
                mRecordDialog.dismiss();
            }
        }
    }

    private void showRecordView() {
        // Attaches the record view to the fragment's top dock only once; a view that already has a
        // parent is left where it is.
        if (mRecordView.getParent() == null) {
            ControllerFragment controllerFragment = findControllerFragment();
            if (controllerFragment != null) {
                FrameLayout flToolTopDockView = controllerFragment.getFlToolTopDock();
                if (flToolTopDockView != null) {
                    flToolTopDockView.addView(mRecordView);
                }
            }
        }
    }

    /**
     * Keeps the dialog and the function button in step; every status change goes through here.
     */
    private void updateRecordDialog(boolean bRefreshRecordTimes) {
        LogUtils.v("ccc mnRecordStatus--:" + mnRecordStatus);
        if (mRecordDialog != null) {
            mRecordDialog.updateRecordStatus(mnRecordStatus, bRefreshRecordTimes, mlRecordTime);
        }
        updateRecordText();
    }

    private void updateRecordView(boolean bRefreshRecordTimes) {
        showRecordView();

        LogUtils.v("ccc mnRecordStatus--:" + mnRecordStatus);
        // The chronometer runs only in status 1. Its base is set so that it already reads the
        // elapsed time: 90 seconds sets the base to now minus 90000 ms, and the display starts at
        // 01:30.
        if (mnRecordStatus == 0) {
            mTvRecordTime.stop();
            mIvRecordDo.setImageResource(R.drawable.selector_func_record_start);
        } else if (mnRecordStatus == 1) {
            //启动计时器
            if (bRefreshRecordTimes) {
                mTvRecordTime.setBase(SystemClock.elapsedRealtime() - mlRecordTime * 1000);
                mTvRecordTime.start();
            }
            mIvRecordDo.setImageResource(R.drawable.selector_func_record_pause);
        } else {
            //暂停计时器
            if (bRefreshRecordTimes) {
                mTvRecordTime.setBase(SystemClock.elapsedRealtime() - mlRecordTime * 1000);
            }
            mTvRecordTime.stop();
            mIvRecordDo.setImageResource(R.drawable.selector_func_record_start);
        }

        updateRecordText();
    }

    private void hideRecordView() {
        // Stops the chronometer before detaching, then removes the view only if its parent is a
        // ViewGroup.
        if (mRecordView != null) {
            if (mTvRecordTime != null) {
                mTvRecordTime.stop();
            }
            if (mRecordView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRecordView.getParent()).removeView(mRecordView);
            }
        }
    }

    public void slotRecordResponse(RecordDefines.tagRemoteRecordResponse ctrlRemoteRecordResponse) {
        // A non-zero Result leaves the status and time unchanged and only explains the failure;
        // results other than 1 to 3 show nothing.
        if (ctrlRemoteRecordResponse.Result != 0) {
            switch (ctrlRemoteRecordResponse.Result) {
                case 1:
                    mRefService.showToast(R.string.find_no_record_device); //没有找到可录制的USB或SD储存
                    break;
                case 2:
                    mRefService.showToast(R.string.record_device_not_write); //设备不可写
                    break;
                case 3:
                    mRefService.showToast(R.string.record_device_not_full);
                    break;
            }
        } else {
            // On success the status and elapsed time come from the response, and the dialog is
            // refreshed with that time.
            mnRecordStatus = ctrlRemoteRecordResponse.Status;
            mlRecordTime = ctrlRemoteRecordResponse.ElapsedTime;
            sendKeyArg1Event("notify_record_status", mnRecordStatus);

            updateRecordDialog(true);
            if (mnRecordStatus == 0) {
                hideRecordDialog();
            }
            // After a stop, the save-location toast is chosen the same way as for snapshots:
            // DiskType first, then AutoBackup for 1 and 2, then UsedExtendHdd.
            if (ctrlRemoteRecordResponse.Status == 0) {
                switch (ctrlRemoteRecordResponse.DiskType) {
                    case 1:
                        if (ctrlRemoteRecordResponse.AutoBackup == 1) {
                            if (ctrlRemoteRecordResponse.UsedExtendHdd == 1) {
                                mRefService.showToast(R.string.recode_end_save_usb_disk_and_extend_hdd_tips);
                            } else {
                                mRefService.showToast(R.string.recode_end_save_usb_disk_and_hdd_tips);
                            }
                        } else {
                            mRefService.showToast(R.string.recode_end_save_usb_disk_tips);
                        }
                        break;
                    case 2:
                        if (ctrlRemoteRecordResponse.AutoBackup == 1) {
                            if (ctrlRemoteRecordResponse.UsedExtendHdd == 1) {
                                mRefService.showToast(R.string.recode_end_save_cloud_disk_and_extend_hdd_tips);
                            } else {
                                mRefService.showToast(R.string.recode_end_save_cloud_disk_and_hdd_tips);
                            }
                        } else {
                            mRefService.showToast(R.string.recode_end_save_cloud_disk_tips);
                        }
                        break;
                    case 3:
                        if (ctrlRemoteRecordResponse.UsedExtendHdd == 1) {
                            mRefService.showToast(R.string.recode_end_save_extend_hdd_disk_tips);
                        } else {
                            mRefService.showToast(R.string.recode_end_save_hdd_disk_tips);
                        }
                        break;
                }
            }
        }
        ctrlRemoteRecordResponse.isNotSuccess();
    }

    private void showRecordToast(long min) {
        if (getActivity() == null) {
            return;
        }
        // A standard toast is created only for its duration and centre gravity; its text is
        // replaced by the custom view built below.
        Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.icon_u_red);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon and the text share one params object, so both get the same standard margin on
        // all four sides.
        mParams.bottomMargin = mParams.topMargin = (int) getActivity().getResources().getDimension(R.dimen.standardTotalLeftRightMargin);
        mParams.leftMargin = mParams.rightMargin = (int) getActivity().getResources().getDimension(R.dimen.standardTotalLeftRightMargin);
        linearLayout.addView(imageView, 0, mParams);

        TextView textView = new TextView(getActivity());
        // The minutes value is formatted into the space warning string from the resources.
        textView.setText(getActivity().getResources().getString(R.string.record_space_not_enough,min));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // Larger text on tablets, 24 instead of 16.
        if (Common.s_isTable) {
            textView.setTextSize(24);
        } else {
            textView.setTextSize(16);
        }
        linearLayout.addView(textView, 1, mParams);
        linearLayout.setBackgroundResource(R.drawable.toast_bg_corner);
        toast.setView(linearLayout);
        // Shown through ActivityToastHelper instead of calling toast.show() directly.
        ActivityToastHelper.showSupportToast(toast);

    }
    private void showRecordIPCErrorDialog(){     //录制摄像机的时候，出现故障
        if (getActivity() == null) {
            return;
        }

        // Dismissing the previous instance first means repeated failures replace the dialog
        // instead of stacking copies.
        if (mDialogConfirmNotice != null) {
            mDialogConfirmNotice.dismiss();
        }

        mDialogConfirmNotice = new DialogConfirmNotice(getActivity(), R.style.dialog_ios_style);
        // Title, notice and button texts are set after show(); the confirm callback does nothing
        // beyond the dialog's own handling.
        mDialogConfirmNotice.show();

        mDialogConfirmNotice.setCustomTitle(ResUtils.getString(R.string.reminder));
        mDialogConfirmNotice.setCustomNotice(ResUtils.getString(R.string.record_camera_error_tip));
        mDialogConfirmNotice.setCustomConfirm(ResUtils.getString(R.string.known));
        mDialogConfirmNotice.setButtonStatus(false, true);
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });

    }

    /**
     * Used by the start_or_stop_record meta event. Unlike the record button click, a stopped state
     * always starts recording directly and skips the strategy query, even when the feature flags
     * are set.
     */
    private void startOrStopRecord() {
        if (mRefService == null) {
            return;
        }

        if (EBoxSdkHelper.get().isConnectErr()) {
            mRefService.showToast(R.string.network_exception);
            return;
        }

        if (mnRecordStatus != 0) {
            showRecordDialog();
        } else {
            if (getPresenter() != null) {
                if (getPresenter() != null) {
                    getPresenter().sendRecordStatusRequest(1);
                }
            }
        }
    }

    /**
     * Created lazily so that the handler binds to this delegate only once a thumbnail is first
     * shown.
     */
    private ThumbnailHandle getThumbnailHandle() {
        if (mThumbnailHandle == null) {
            mThumbnailHandle = new ThumbnailHandle(this);
        }

        return mThumbnailHandle;
    }


    /**
     * Runs on the main looper, so every dialog change happens on the UI thread. It also acts as
     * the dialog's dismiss listener and send-group callback. The delegate is held only through a
     * weak reference, so a pending delayed message does not keep it alive.
     */
    private static class ThumbnailHandle extends Handler implements DialogInterface.OnDismissListener, ThumbnailScreenShotDialog.OnSendGroupCallback {

        private static final int WHAT_OPEN_DIALOG = 0x0001;
        private static final int WHAT_CLOSE_DIALOG = 0x0002;
        private static final String KEY_FILE_PATH = "file_path";
        private static final String KEY_THUMBNAIL_PATH = "thumbnail_path";
        /**
         * Milliseconds until a newly opened dialog closes itself.
         */
        private static final int AUTO_CLOSE_DELAYED = 5000;

        private final WeakReference<RecordDelegate> mReference;
        private ThumbnailScreenShotDialog dialog;

        private ThumbnailHandle(RecordDelegate delegate) {
            super(Looper.getMainLooper());
            this.mReference = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops early when the delegate has been collected, has no activity, or has no
            // controller fragment to anchor to.
            RecordDelegate delegate = mReference.get();
            if (delegate == null) {
                return;
            }
            if (delegate.getActivity() == null) {
                return;
            }

            ControllerFragment controllerFragment = delegate.findControllerFragment();
            if (controllerFragment == null) {
                return;
            }

            if (msg.what == WHAT_OPEN_DIALOG) {
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                String thumbnailPath = data.getString(KEY_THUMBNAIL_PATH);
                String filePath = data.getString(KEY_FILE_PATH);
                // An open dialog only has its image replaced; the five-second close already
                // scheduled is not pushed back, so a second snapshot shown at 4 s still closes at
                // 5 s.
                if (dialog != null && dialog.isShowing()) {
                    dialog.setThumbnail(thumbnailPath, filePath);
                } else {
                    dialog = new ThumbnailScreenShotDialog(delegate.getActivity());
                    dialog.setOnDismissListener(this);
                    dialog.setCallback(this);
                    dialog.setThumbnailPath(thumbnailPath, filePath);
                    dialog.showAtView(controllerFragment.getHomeBottomView());
                    // Schedules the automatic close only for a newly created dialog.
                    sendEmptyMessageDelayed(WHAT_CLOSE_DIALOG, AUTO_CLOSE_DELAYED);
                }
            } else if (msg.what == WHAT_CLOSE_DIALOG) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Clears the listener and the field so the next open builds a new dialog. It also
            // removes a pending close message so that a stale close cannot dismiss a later dialog.
            if (this.dialog != null) {
                this.dialog.setOnDismissListener(null);
                this.dialog = null;
            }
            removeMessages(WHAT_CLOSE_DIALOG);

            LogUtils.d(" ThumbnailHandle onDismiss");
        }

        private void sendOpen(String snapshot, String thumbnail) {
            // Posts nothing when the delegate is gone or when an interceptor blocks the group-send
            // action.
            if (!checkCanShow()) {
                return;
            }
            Message message = obtainMessage(WHAT_OPEN_DIALOG);
            Bundle data = new Bundle();
            data.putString(KEY_FILE_PATH, thumbnail);
            data.putString(KEY_THUMBNAIL_PATH, snapshot);
            message.setData(data);
            message.sendToTarget();
        }

        private boolean checkCanShow() {
            RecordDelegate delegate = mReference.get();
            if (delegate == null) {
                return false;
            }
            // Returns true only when no interceptor intercepts action_do_group_send_file.
            return !delegate.doInterceptFuncActionCheck("action_do_group_send_file");
        }

        @Override
        public void onSendGroup(String path, boolean isLocalFile) {
            RecordDelegate delegate = mReference.get();
            if (delegate == null) {
                return;
            }

            LogUtils.d(" ThumbnailHandle onSendGroup:" + path + " isLocalFile: " + isLocalFile);
            // Wraps the single path in a one-element list for the send dialog message.
            delegate.showFileSendSpecialGroupDialog(CollectionUtils.singletonArrayList(path), isLocalFile);
        }
    }

    public void notifySnapshotOrRecordSaveComplete(boolean bSuccess) {
        // Posts the result to this delegate's own message target under the
        // notify_snapshot_or_record_save_result key.
        obtainSelfMessage()
                .setKey("notify_snapshot_or_record_save_result")
                .setBool(bSuccess)
                .sendToTarget();
    }

    @Override
    public int getDefGroup() {
        return 1;
    }

    @Override
    public void onViewClick(int id) {
        // The record-live page's record button (SwitchMappingFragment) acts as the bottom bar's
        // button of the same id.
        View view = getActivity() == null ? null : getActivity().findViewById(id);
        // Does nothing when the activity is gone or has no view with that id.
        if (view != null) {
            onViewClick(view);
        }
    }
}
