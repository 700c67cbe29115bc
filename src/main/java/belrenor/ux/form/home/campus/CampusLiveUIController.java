/*
 * Coordinates campus live UI: it turns notifications from the SDK's campus live module into
 * dialogs, toasts and the live page, and sends dialog-close and join requests back. A single
 * shared instance is used, and init() and onServiceConnected() must both run before any slot
 * fires, because the slots use mActivity, mRefService and mControllerFragment. At most one tracked
 * dialog is kept in mDialog, and its DialogType is recorded in mDialogType. Later response
 * notifications close that dialog only when its type matches. onServiceConnected() connects the
 * slot methods by their names, so renaming any slot silently breaks delivery.
 */
package belrenor.ux.form.home.campus;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.os.Handler;
import android.os.Message;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.campuslive.CampusLiveDefines;
import belrenor.ux.FragmentHelper;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;

public class CampusLiveUIController {

    private Activity mActivity;
    private ControllerFragment mControllerFragment;
    private CampusLiveFragment mCampusLiveFragment;
    private NetworkService mRefService;

    /**
     * Lazily creates the shared instance. Method-level synchronisation keeps concurrent first
     * calls from building two controllers.
     */
    public static synchronized CampusLiveUIController getInstance()
    {
        if(mCampusLiveUIController == null)
        {
            LogUtils.v("ccc 首次构造CampusLiveUIController");
            mCampusLiveUIController = new CampusLiveUIController();
        }
        return mCampusLiveUIController;
    }

    /**
     * 复位
     */
    public void reset()
    {
        LogUtils.v("ccc 复位 CampusLiveUIController");
        mDialogType = null;
        mDialog = null;
        mToken = null;
        mSn = null;
    }

    /**
     * Stores the host activity, plus the fragment whose video layout hosts the will-end toast and
     * which is the parent for the live page.
     */
    public void init(Activity activity, ControllerFragment controllerFragment){
        mActivity = activity;
        mControllerFragment = controllerFragment;
    }

    private static CampusLiveUIController mCampusLiveUIController;

    /**
     * Tags the tracked dialog so that a response action (11, 13, 14 or 15) can tell whether it
     * should close the dialog now showing.
     */
    public enum DialogType {
        LiveStart, // 现在开始直播
        NewLiveAskAdd, // 询问是否加入新的直播
        LiveRestore, // 已恢复直播
        LiveEnded // 直播已结束
    }

    private DialogType mDialogType = null; // 记录类型
    private Dialog mDialog = null;

    /**
     * Branches on notify.action. Codes 1 to 3 open a dialog or toast, 5 and 6 close the live page
     * and show a toast, and 11, 13, 14 and 15 close the tracked dialog of the matching type. Any
     * other code, including 4, is ignored.
     */
    public void slotCampusLiveActionNotify(CampusLiveDefines.tagCampusLiveActionNotify notify) {
        LogUtils.v("ccc notify:" + notify);

        if (notify == null) {
            return;
        }

        if (notify.action == 1) {
            CampusLiveDefines.tagCampusLiveActionData data = notify.data;
            // The anonymous callback keeps the local data, so the course name and the countdown
            // length come from this notification.
            showStartLiveDialog(new StartLiveCallback() {
                @Override
                public String getCourseName() {
                    return data.name;
                }

                @Override
                public void doClickConfirm() {
                    LogUtils.v("ccc doClickConfirm");
                }

                @Override
                public int getCountDownTime() {
                    return data.durationTime;
                }
            });
        } else if (notify.action == 2) {
            showCampusLiveWillEndToast(notify.data.durationTime);
        } else if (notify.action == 3) {
            showNewLiveAskEnterDialog(new NewLiveAskEnterDialogCallback() {
                @Override
                public void doClickNowJoin() {
                    // Asks to join the notified live by its id, with requestSource 2. The result
                    // arrives in slotCampusLiveJoinByIdResponse.
                    CampusLiveDefines.tagCampusLiveJoinById req = new CampusLiveDefines.tagCampusLiveJoinById();
                    req.id = notify.data.id;
                    req.requestSource = 2;
                    EBoxSdkHelper.get().getCampusLiveModule().send(req, null);

                }

                @Override
                public String getCourseName() {
                    return notify.data.name;
                }
            });
        } else if (notify.action == 4) {
            // 无需处理
        } else if (notify.action == 5) {
            if (isShowCampusLiveFragment()) {
                mCampusLiveFragment.dismiss();
            }

            mRefService.showToast(mActivity.getString(R.string.campus_live_end));
        } else if (notify.action == 6) { // 离开
            mRefService.showToast(mActivity.getString(R.string.campus_live_exit));
            if (isShowCampusLiveFragment()) {
                mCampusLiveFragment.dismiss();
            }
        } else if (notify.action == 11) { // 现在开始直播的回应
            // 这里收到的话，关闭直播常规的弹框
            if (mDialog != null && mDialog.isShowing()) {
                if (mDialogType != null && mDialogType == DialogType.LiveStart) {
                    mDialog.dismiss();
                }
            }
        } else if (notify.action == 13) { // 询问进入直播的回应

            if (mDialog != null && mDialog.isShowing()) {
                if (mDialogType != null && mDialogType == DialogType.NewLiveAskAdd) {
                    mDialog.dismiss();
                }
            }
        } else if (notify.action == 14) { // 已恢复直播的回应

            if (mDialog != null && mDialog.isShowing()) {
                if (mDialogType != null && mDialogType == DialogType.LiveRestore) {
                    mDialog.dismiss();
                }
            }
        } else if (notify.action == 15) { // 直播已结束的回应

            if (mDialog != null && mDialog.isShowing()) {
                if (mDialogType != null && mDialogType == DialogType.LiveEnded) {
                    mDialog.dismiss();
                }
            }
        }
    }

    public void slotCampusLiveDialogCloseResponse(CampusLiveDefines.tagCampusLiveDialogCloseResponse response) {
        LogUtils.v("ccc response:" + response);
    }

    /**
     * Closes the tracked dialog, if any, and clears both the reference and its type.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = null;
        mDialogType = null;
    }

    /**
     * 展示 直播已结束键
     */
    public void showCampusLiveEndDialog() {
        // Confirm text counts down from 5. A confirm from a touch only sends close request 15, and
        // the dialog closes when action 15 comes back. A confirm not from a touch closes the
        // dialog locally.
        final CampusLiveEndDialog dialog = new CampusLiveEndDialog(mActivity, R.style.dialog_ios_style, new CampusLiveBaseDialog.TimerDialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, boolean fromTouch) {
                if (fromTouch) {
                    CampusLiveDefines.tagCampusLiveDialogClose req = new CampusLiveDefines.tagCampusLiveDialogClose();
                    req.DialogType = 15;
                    EBoxSdkHelper.get().getCampusLiveModule().send(req, null);
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onUpdate(Dialog dialog, int currentSecond) {
                CampusLiveBaseDialog d = (CampusLiveBaseDialog) dialog;
                d.setCustomConfirm(mActivity.getString(R.string.close_timer, currentSecond));

            }

            @Override
            public int getMaxSecond() {
                return 5;
            }

            @Override
            public void onCancel(Dialog dialog, boolean fromTouch) {

            }
        });

        dialog.show();
        dialog.startTimer();
        // The new dialog is shown before dismissDialog() closes the previous one, and only then is
        // it recorded. Assigning mDialog before this call would close the new dialog instead.
        dismissDialog();
        mDialog = dialog;
        mDialogType = DialogType.LiveEnded;
    }

    /**
     * 不能加入校园直播的弹窗
     */
    public void showCampusLiveCannotJoinDialog() {
        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        dialog.show();
        dialog.setCustomTitle(mActivity.getString(R.string.cannot_join_campus_live));
        dialog.setCustomNotice(mActivity.getString(R.string.campus_live_locked));
        dialog.setButtonStatus(false, true);
        dismissDialog();
        // No DialogType is recorded, so mDialogType stays null after dismissDialog() and no
        // response action will close this dialog.
        mDialog = dialog;
    }

    public interface StartLiveCallback {
        String getCourseName(); // 直播课名

        void doClickConfirm(); // 确认进入直播

        int getCountDownTime(); // 获取倒计时
    }

    /*
     * 现在开始直播 的弹窗
     */
    public void showStartLiveDialog(final StartLiveCallback callback) {
        // Same countdown pattern as the end dialog, using close request 11. The countdown length
        // comes from callback.getCountDownTime().
        CampusLiveBaseDialog dialog = new CampusLiveBaseDialog(mActivity, R.style.dialog_ios_style, new CampusLiveBaseDialog.TimerDialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, boolean fromTouch) {
                if (fromTouch) {
                    // 触发点击确认
                    CampusLiveDefines.tagCampusLiveDialogClose req = new CampusLiveDefines.tagCampusLiveDialogClose();
                    req.DialogType = 11;
                    EBoxSdkHelper.get().getCampusLiveModule().send(req, null);
                } else {
                    dialog.dismiss();
                }

                // Runs whether the confirm came from a touch or not.
                callback.doClickConfirm();

            }

            @Override
            public void onCancel(Dialog dialog, boolean fromTouch) {

            }

            @Override
            public void onUpdate(Dialog dialog, int currentSecond) {
                CampusLiveBaseDialog d = (CampusLiveBaseDialog) dialog;
                d.setCustomConfirm(mActivity.getString(R.string.confirm_timer, currentSecond));
            }

            @Override
            public int getMaxSecond() {
                return callback.getCountDownTime();
            }
        });

        dialog.show();
        dialog.setButtonStatus(false, true);

        dialog.setCustomTitle(mActivity.getString(R.string.start_live));
        dialog.setCustomNotice(mActivity.getString(R.string.start_live_1, callback.getCourseName()));
        dialog.startTimer();

        dismissDialog();
        mDialog = dialog;
        mDialogType = DialogType.LiveStart;
    }

    public interface NewLiveAskEnterDialogCallback {
        void doClickNowJoin();

        String getCourseName();
    }

    /**
     * 询问是否进入新的直播的弹窗
     */
    public void showNewLiveAskEnterDialog(final NewLiveAskEnterDialogCallback callback) {
        // Has no countdown. Both buttons send close request 13 so that the response can close the
        // dialog, and only "enter now" also calls doClickNowJoin().
        CampusLiveBaseDialog dialog = new CampusLiveBaseDialog(mActivity, R.style.dialog_ios_style, new CampusLiveBaseDialog.DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, boolean fromTouch) {
                // 点击 立即加入

                CampusLiveDefines.tagCampusLiveDialogClose req = new CampusLiveDefines.tagCampusLiveDialogClose();
                req.DialogType = 13;
                EBoxSdkHelper.get().getCampusLiveModule().send(req, null);

                callback.doClickNowJoin();
            }

            @Override
            public void onCancel(Dialog dialog, boolean fromTouch) {
                CampusLiveDefines.tagCampusLiveDialogClose req = new CampusLiveDefines.tagCampusLiveDialogClose();
                req.DialogType = 13;
                EBoxSdkHelper.get().getCampusLiveModule().send(req, null);
            }
        });

        dialog.show();

        dialog.setCustomTitle(mActivity.getString(R.string.reminder));
        dialog.setCustomConfirm(mActivity.getString(R.string.enter_now));
        dialog.setCustomCancel(mActivity.getString(R.string.later_on));
        dialog.setCustomNotice(mActivity.getString(R.string.has_new_live_ask_join, callback.getCourseName()));
        // The dialog cannot be closed by touching outside, so one of its two buttons has to be
        // used.
        dialog.setCanceledOnTouchOutside(false);

        dismissDialog();
        mDialog = dialog;
        mDialogType = DialogType.NewLiveAskAdd;
    }

    public void showCampusLiveFragment() {
        // Builds the page from the connected classroom's IPv4 address and hands it the service
        // before it is shown under the controller fragment.
        mCampusLiveFragment = new CampusLiveFragment(EBoxSdkHelper.get().getConnectClassRoomInfo()
                .ipv4);
        mCampusLiveFragment.onServiceConnected(mRefService);
        FragmentHelper.showFragment(mActivity, mCampusLiveFragment, mControllerFragment);
    }

    // 当前学校直播的缓存
    public CampusLiveDefines.CampusLiveCacheEntity mCampusLiveCacheEntity;

    /**
     * A null notification keeps the previous cache, but an open live page is still told to refresh
     * its WebView.
     */
    public void slotCampusLiveStatusNotify(CampusLiveDefines.tagCampusLiveStatusNotify notify) {
        LogUtils.v("ccc 校园广播大状态:" + notify);

        if (notify != null) {
            mCampusLiveCacheEntity = notify.data;
        }

        // 正在显示页面
        if (isShowCampusLiveFragment()) {
            LogUtils.v("ccc mCampusLiveFragment正在显示，更新WebView状态");
            mCampusLiveFragment.webViewStatusChanged();
        } else {
            LogUtils.v("ccc mCampusLiveFragment没有显示");
        }

    }

    /**
     * 是否直播状态并且学生身份
     */
    public boolean isLiveWatchAndNoIdleStatus() {
        // True only when a cached status exists with role 2, a non-zero status and a type other
        // than 2.
        return mCampusLiveCacheEntity != null && mCampusLiveCacheEntity.role == 2 &&
                mCampusLiveCacheEntity.status != 0 && mCampusLiveCacheEntity.type != 2;
    }

    /**
     * 是否正在显示直播页面
     */
    public boolean isShowCampusLiveFragment() {
        // A fragment that was created but is no longer added counts as not showing.
        return mCampusLiveFragment != null && mCampusLiveFragment.isAdded();
    }

    public void slotCampusLiveSecurityConfigurationNotify(CampusLiveDefines.tagCampusLiveSecurityConfigurationNotify notify) {

        // Sets the global send flag to true only when LiveOnCreate is 1; any other value clears
        // it.
        Common.s_bSupportCampusBroadCastSend = notify.LiveOnCreate == 1;
    }

    public void showCampusLiveWillEndToast(int downTimes) {
        // A new toast is created for each call and attached to the controller fragment's video
        // layout.
        CampusLiveToast campusLiveToast = new CampusLiveToast(mActivity);
        campusLiveToast.show(mControllerFragment.getVideoLayout(), downTimes);
    }

    /**
     * 加入直播是否成功
     */
    public void slotCampusLiveJoinByIdResponse(CampusLiveDefines.tagCampusLiveJoinByIdResponse response) {
        LogUtils.v("ccc response:" + response);

        // Only these two result codes produce a toast. Any other result is only logged.
        if (response.Result == 0x33030204) { // 直播已结束
            LogUtils.v("ccc 直播已结束");
            mRefService.showToast(mActivity.getString(R.string.campus_live_end));
        } else if (response.Result == 0x00000082) { // 此功能尚未授权
            LogUtils.v("ccc 此功能尚未授权");
            mRefService.showToast(mActivity.getString(R.string.the_function_no_license_notice));
        }
    }

    /**
     * The service must be a NetworkService, because the cast is not checked. Each connect() binds
     * a module signal to a method of this object by name, so every named method must stay public
     * with a matching parameter type.
     */
    public void onServiceConnected(Service refService) {
        mRefService = (NetworkService) refService;

        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveDialogCloseResponse().connect(this, "slotCampusLiveDialogCloseResponse");

        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveJoinByIdResponse().connect(this, "slotCampusLiveJoinByIdResponse");

        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveActionNotify().connect(this, "slotCampusLiveActionNotify"); // 大通知
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveStatusNotify().connect(this, "slotCampusLiveStatusNotify"); // 大状态
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveSecurityConfigurationNotify().connect(this, "slotCampusLiveSecurityConfigurationNotify"); // 权限
    }

    // 存储token和sn
    public String mToken = null;
    public String mSn = null;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    public void onServiceDisconnecting() {

        // Releases every signal connection owned by this controller, matching the connect() calls
        // in onServiceConnected().
        EBoxSdkHelper.get().destroyOwner(this);
    }
}
