/*
 * Runs the recorded-lesson dialog flow on the controller. User actions open login, room list,
 * lesson list or lesson detail dialogs, whose buttons send requests through Buyun3Module. The
 * module's responses come back through the slot methods, which close the stacked dialogs and open
 * the next one. A single shared instance holds all state: weak references to the context and
 * controller fragment, a stack of weak dialog references, the last server status in currStatus,
 * and atomic flags for recording, pending setup, init-dialog and ignore-next-login.
 * onServiceConnected must run before any request goes out, since it sets the module and wires each
 * response signal to its slot by method name.
 */
package belrenor.ux.buyun3;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.buyun3.Buyun3DaoHelper;
import belrenor.db.dao.buyun3.Buyun3User;
import belrenor.db.dao.buyun3.Callback;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;
import belrenor.nt.model.buyun3.Buyun3Defines;
import belrenor.nt.model.buyun3.Buyun3Module;
import belrenor.ux.delegate.impl.RecordDelegate;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * 录播相关UI控制
 */
public class Buyun3UIController {
    /**
     * Minute-precision pattern used by formatLessonDate.
     */
    public static final String FORMAT_TIME_MIN = "yyyy-MM-dd HH:mm";

    /**
     * 当前是否正在录制
     */
    private final AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * 当前是否正在设置
     */
    private final AtomicBoolean toSetup = new AtomicBoolean(false);
    /**
     * 打开录播设置或进入录播，都会请求相关信息，
     * 只在请求相关信息后弹出的设置dialog需要初始化动作，
     * 否则在已经弹出设置的Dialog基础上切换下一层页面
     */
    private final AtomicBoolean showInitDialog = new AtomicBoolean(false);
    /**
     * Set when the login dialog is reopened after a 401 expired-session reply. The next successful
     * login is then consumed by compareAndSet in slotRemoteBuyun3LoginResponse, which only
     * dismisses the dialog instead of moving on to the room or lesson list.
     */
    private final AtomicBoolean ignoreNext = new AtomicBoolean(false);
    /**
     * Held weakly so this long-lived instance does not keep a Context alive; getContext returns
     * null once it is collected.
     */
    private WeakReference<Context> mReference;
    /**
     * Last status taken from a status notification, starting at 1 and reset to 1 by clearStatus. 1
     * and 2 count as unbound, 3 and 5 as bound, and 4 as recording. volatile makes a write from
     * one thread visible to readers on others.
     */
    private volatile int currStatus = 1;
    /**
     * When non-null, bind and unbind transitions are reported to it while toSetup is set. A
     * successful bind or login then also stops short of the lesson list.
     */
    private OnServerInfoCallback mCallback;
    /**
     * Obtained in onServiceConnected and nulled in onServiceDisconnecting; every send is dropped
     * while it is null.
     */
    private Buyun3Module mModule;
    private WeakReference<ControllerFragment> mControllerReference;
    /**
     * Pushed by safeShowDialog and showLoginDialog, read from the top by getTopDialog, and fully
     * drained by dismissAll.
     */
    private final Stack<WeakReference<? extends Dialog>> mDialogs = new Stack<>();
    /**
     * Stores the login accounts offered in the login dialog.
     */
    private final Buyun3DaoHelper mDaoHelper = Buyun3DaoHelper.get();
    /**
     * Toasts and the close broadcast go through this service and are skipped while it is null.
     */
    private NetworkService mRefService;

    /**
     * Instances come only from get().
     */
    private Buyun3UIController() {
    }

    public void setContext(Context context) {
        mReference = new WeakReference<>(context);
    }

    public Context getContext() {
        return mReference != null ? mReference.get() : null;
    }

    /**
     * The dialog-building methods return early when this is false.
     */
    public boolean isAvailable() {
        return getContext() != null;
    }

    public boolean isRecording() {
        return recording.get();
    }

    /**
     * 判断是否可以修改设置
     *
     * @return true可以
     */
    public boolean checkCanChangeSetup() {
        // Setup is refused while recording, with a toast telling the user why.
        if (isRecording()) {
            showToast(R.string.buyun3_can_not_configuration);
            return false;
        }
        return true;
    }

    /**
     * @param context  用于弹出Dialog
     * @param isUnbind true，弹出解绑确认
     */
    public void openSetup(Context context, boolean isUnbind) {
        if (!checkCanChangeSetup()) {
            return;
        }
        // Marks a pending setup, so the next bound/unbound transition in
        // slotRemoteBuyun3StatusNotify is reported to mCallback.
        toSetup.set(true);
        boolean needInit = true;
        // Only the status-2 path sends a request and needs the init flag, so its room list
        // response shows a dialog even on error. The unbind and login paths open their dialogs
        // directly, and any other status only sets toSetup.
        if (isUnbind) {
            showUnBindDialog(context);
            needInit = false;
        } else if (currStatus == 1) {
            showLoginDialog(context, false);
            needInit = false;
        } else if (currStatus == 2) {
            sendGetRoomListRequest();
        } else {
            needInit = false;
        }
        showInitDialog.set(needInit);
    }

    /**
     * 打开录播入口
     */
    public void openEntrance(Context context) {
        if (getController() == null) {
            return;
        }
        // The box's own recording (the home record function) blocks the recorded-lesson entrance.
        RecordDelegate record = (RecordDelegate) getController().getMetaRouter().getMetaFunc(R.id.home_func_record);
        if (record != null && record.isRecording()) {
            showToast(R.string.now_recoding);
            return;
        }
        // Status 1 or 5 opens login; 2, 3 and 4 request the room list, lesson list or lesson info.
        // Every non-login status sets the init flag, so the matching response shows its dialog
        // even if it reports an error.
        boolean needInit = false;
        if (currStatus == 1
                || currStatus == 5) {
            showLoginDialog(context, false);
        } else {
            if (currStatus == 2) {
                sendGetRoomListRequest();
            } else if (currStatus == 3) {
                sendLessonListRequest();
            } else if (currStatus == 4) {
                sendLessonInfoRequest();
            }
            needInit = true;
        }
        showInitDialog.set(needInit);
    }

    private void showRoomListDialog(List<Buyun3Defines.RoomDTO> list) {
        // A null list is logged with a size of 0.
        LogUtils.d("3d-mq show-room-list " + (list != null ? list.size() : 0)
                + " " + Thread.currentThread().getName() + " a:" + isAvailable());
        if (!isAvailable()) {
            return;
        }
        Buyun3RoomDialog dialog = Buyun3RoomDialog.create(getContext());
        dialog.setRoomList(list)
                .setListener(new Buyun3RoomDialog.OnConfirmListener() {
                    @Override
                    public void onDeptSelected(String id) {
                        // Picking a department re-requests the room list with DeptId. The response
                        // goes through slotRemoteBuyun3GetRoomListResponse, which dismisses this
                        // dialog and shows a fresh one.
                        Buyun3Defines.tagRemoteBuyun3GetRoomListRequest data = new Buyun3Defines.tagRemoteBuyun3GetRoomListRequest();
                        data.DeptId = id;
                        sendRemoteData(data);
                    }

                    @Override
                    public void onLogout() {
                        sendLogoutRequest();
                    }

                    @Override
                    public void onBind(String roomId) {
                        sendBindRoomRequest(roomId);
                    }
                });
        safeShowDialog(dialog);
    }

    private void showLessonDialog(List<Buyun3Defines.LessonInfo> list) {
        LogUtils.d("3d-mq show-lesson-list " + list + " a:" + isAvailable());
        if (!isAvailable()) {
            return;
        }
        Buyun3LessonDialog dialog = Buyun3LessonDialog.create(getContext());
        dialog.setLessonList(list)
                .setListener(new Buyun3LessonDialog.OnConfirmListener() {
                    @Override
                    public void onLogout() {
                        sendLogoutRequest();
                    }

                    @Override
                    public void onStartLesson(Buyun3Defines.LessonInfo lessonInfo) {
                        // Sends a class operation with Operation 1; its result is reported by
                        // slotRemoteBuyun3ClassesOperationResponse.
                        sendLessonStartRequest(lessonInfo);
                    }
                });
        safeShowDialog(dialog);
    }

    private void showLessonDetailDialog(final Buyun3Defines.LessonInfo info) {
        if (!isAvailable()) {
            return;
        }
        // Captured as final so the stop confirmation opened from the listener uses the same
        // context as this dialog.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        Buyun3LessonDetailDialog dialog = Buyun3LessonDetailDialog.create(context);
        dialog.setLessonInfo(info)
                .setListener(new Buyun3LessonDetailDialog.OnConfirmListener() {
                    @Override
                    public void onStopLesson(final Buyun3Defines.LessonInfo info) {
                        showConfirmDialog(context, R.string.buyun3_lesson_stop, R.string.buyun3_lesson_stop_tips,
                                new DialogConfirmNotice.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // The stop request is sent only after the user confirms.
                                        sendLessonStopRequest(info);
                                    }
                                });
                    }

                    @Override
                    public void onDismiss() {
                        // Closing the detail dialog sends Operate 2, pairing with the Operate 1
                        // sent right after it is shown, so the classroom display follows the
                        // dialog.
                        sendCloseInfoDisplayRequest();
                    }
                });
        safeShowDialog(dialog);

        sendOpenInfoDisplayRequest();
    }

    private void showLoginDialog(final Context context, final boolean showLoginExpired) {
        // Stored for slotRemoteBuyun3LoginResponse, which uses it to decide whether a successful
        // login only closes this dialog.
        ignoreNext.set(showLoginExpired);
        final Buyun3LoginDialog dialog = Buyun3LoginDialog.create(context);
        // Saved accounts load asynchronously and are filled into the dialog when they arrive. A
        // failure leaves the dialog without a list.
        mDaoHelper.queryAsyncList(new Callback<List<Buyun3User>>() {
            @Override
            public void onSuccess(List<Buyun3User> data) {
                dialog.setUserList(data);
            }

            @Override
            public void onFailed() {
            }
        });
        // Pushed before show so getTopDialog finds this dialog when the login response arrives.
        addDialogStack(dialog);
        dialog.setListener(new Buyun3LoginDialog.OnConfirmListener() {
            @Override
            public void login(String username, String password, boolean remember) {
                // The remember flag is not sent; after a successful login the response slot reads
                // it back from the dialog.
                sendLoginRequest(username, password);
            }

            @Override
            public void deleteUser(Buyun3User user) {
                mDaoHelper.deleteUser(user);
            }
        });

        dialog.show();
    }

    private void showUnBindDialog(final Context context) {
        // Confirming sends the unbind request; slotRemoteBuyun3UnBindResponse then closes the
        // dialogs or shows a failure toast.
        showConfirmDialog(context, R.string.buyun3_unbind_classroom, R.string.buyun3_unbind_tips,
                new DialogConfirmNotice.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        sendUnBindRoomRequest();
                    }
                });
    }

    /**
     * Shown when the server reports an immediate lesson end (Period 0). It cannot be cancelled by
     * the back key or an outside touch.
     */
    private void showStopConfirmDialog() {
        LogUtils.d("3d-do-stop-lesson-confirm-dialog " + isAvailable());
        if (!isAvailable()) {
            return;
        }
        DialogConfirmNotice confirmNotice = new DialogConfirmNotice(getContext(), R.style.dialog_ios_style);
        confirmNotice.setCancelable(false);
        confirmNotice.setCanceledOnTouchOutside(false);
        safeShowDialog(confirmNotice);

        confirmNotice.setTitleStatus(View.GONE);
        confirmNotice.setButtonStatus(false, true);
        confirmNotice.setCustomNoticeMargin2(R.dimen.dp60);
        confirmNotice.setCustomNotice(R.string.buyun3_lesson_stop_over);
    }

    /**
     * Title and notice strings are resolved through the given context. The callback is attached
     * before showing, and the text is set afterwards.
     */
    private void showConfirmDialog(Context context, int showTitle, int showInfo, DialogConfirmNotice.DialogCallback dialogCallback) {
        DialogConfirmNotice confirmNotice = new DialogConfirmNotice(context, R.style.dialog_ios_style);
        confirmNotice.setDialogCallback(dialogCallback);
        confirmNotice.setCancelable(false);
        confirmNotice.setCanceledOnTouchOutside(false);
        safeShowDialog(confirmNotice);

        confirmNotice.setCustomTitle(context.getString(showTitle));
        confirmNotice.setCustomNotice(context.getString(showInfo));
    }

    /**
     * 对话框未显示时入栈并显示
     *
     * @param dialog 弹出的对话框
     */
    public void safeShowDialog(Dialog dialog) {
        if (dialog.isShowing()) {
            return;
        }

        addDialogStack(dialog);
        dialog.show();
    }

    /**
     * Held weakly so a dismissed dialog can be collected; its stale entry is dropped on the next
     * dismissAll.
     */
    public void addDialogStack(Dialog dialog) {
        mDialogs.add(new WeakReference<>(dialog));
    }

    /**
     * Walks the stack from bottom to top, dismisses each dialog still showing, and removes every
     * entry, including collected ones. This leaves the stack empty; an empty stack does nothing.
     */
    public void dismissAll() {
        Iterator<WeakReference<? extends Dialog>> iterator = mDialogs.iterator();
        while (iterator.hasNext()) {
            WeakReference<? extends Dialog> weakD = iterator.next();
            if (weakD != null && weakD.get() != null) {
                Dialog d = weakD.get();
                if (d.isShowing())
                    d.dismiss();
                iterator.remove();
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the most recently pushed dialog, or null when the stack is empty or that dialog was
     * collected. The result may already be dismissed, so callers check isShowing.
     */
    public Dialog getTopDialog() {
        return !mDialogs.empty() && mDialogs.lastElement() != null ? mDialogs.lastElement().get() : null;
    }

    /**
     * @param response 返回结果
     * @return true表示出错并已提示，false表示成功
     */
    public boolean handleResponseError(Protocol.tagResponseType response) {
        return handleResponseError(response, false, false);
    }

    /**
     * Returns false only on success; every failure shows one toast and returns true. 401 clears
     * showInitDialog, so a list slot whose init flag was set still returns instead of drawing over
     * the login dialog, which is reopened in expired mode. With enterLesson, for example, Result
     * -3 shows record_device_not_write and an unlisted code shows the generic enter-lesson
     * failure.
     */
    public boolean handleResponseError(Protocol.tagResponseType response, boolean enterLesson, boolean exitLesson) {
        if (response.isSuccess()) {
            return false;
        }

        if (response.Result == 401) {
            showInitDialog.set(false);
            showToast(R.string.buyun3_login_expired);
            if (getContext() != null) {
                showLoginDialog(getContext(), true);
            }
        } else if (response.Result == 998) {
            showToast(R.string.buyun3_fail_exist_in_classroom);
        } else if (response.Result == 999) {
            showToast(R.string.buyun3_fail_not_exist_in_classroom);
        } else if (enterLesson) {
            switch (response.Result) {
                case -4:
                    showToast(R.string.record_device_not_full);
                    break;
                case -3:
                    showToast(R.string.record_device_not_write);
                    break;
                case -2:
                    showToast(R.string.find_no_record_device);
                    break;
                default:
                    showToast(R.string.buyun3_enter_lesson_failure);
                    break;
            }
        } else if (exitLesson) {
            showToast(R.string.buyun3_exit_lesson_failure);
        } else {
            showToast(R.string.buyun3_operation_failed);
        }
        return true;
    }

    /**
     * Dropped silently while no service is connected.
     */
    private void showToast(int text) {
        if (mRefService == null) {
            return;
        }
        mRefService.showToast(text);
    }

    /**
     * 退出录播相关页面
     */
    private void doCloseSetting() {
        // Dialogs are closed even when no service is connected; only the FromRecord broadcast
        // needs the service.
        dismissAll();

        if (mRefService == null) {
            return;
        }
        mRefService.sigBroadCastOpera.emit(NetworkService.BroadCastOperaType.FromRecord);
    }

    /**
     * 返回设置服务器结果
     *
     * @param p 返回是否成功。
     */
    public void slotOptionBuyun3SetServerResponse(Buyun3Defines.tagOptionBuyun3SetServerResponse p) {
        // Success closes every open dialog; failure leaves them open and only shows a toast.
        if (handleResponseError(p)) {
            return;
        }

        dismissAll();
    }

    /**
     * 返回录播状态通知
     *
     * @param p 录播状态。
     */
    public void slotRemoteBuyun3StatusNotify(Buyun3Defines.tagRemoteBuyun3StatusNotify p) {
        // Statuses 6 and 7 only toast and return early, so they never become currStatus.
        if (p.Status == 6) {
            showToast(R.string.bind_failed);
            return;
        } else if (p.Status == 7) {
            showToast(R.string.buyun3_room_occupied_exception);
            return;
        }
        int notifyStatus = p.Status;
        LogUtils.d("3d-buyun notify " + toSetup.get()
                + " status " + notifyStatus
                + " currStatus:" + currStatus
                + " recording: " + recording.get()
                + " c:" + isAvailableController());

        // 绑定/解绑 状态时回调
        if (toSetup.get() && mCallback != null) {
            // Compares against the previous currStatus before it is updated. For example, with
            // currStatus 3, notify 1 and toSetup true, onUnBound fires and toSetup is cleared.
            // This runs even when the status has not changed, but the bound/unbound checks then
            // cannot both match.
            if (isUnBoundStatus(notifyStatus) && isBoundStatus(currStatus)) {
                mCallback.onUnBound();
                toSetup.set(false);
            } else if (isBoundStatus(notifyStatus) && isUnBoundStatus(currStatus)) {
                mCallback.onBound();
                toSetup.set(false);
            }
        }

        // A repeated status changes nothing further.
        if (currStatus == notifyStatus) {
            return;
        }

        // compareAndSet makes the close-and-activate step run once per entry into status 4, and
        // the reverse once per exit. For example, currStatus 4 and notify 3 flip recording to
        // false, close the dialogs, deactivate the button, and then store 3.
        if (notifyStatus == 4) {
            if (recording.compareAndSet(false, true)) {
                doCloseSetting();
                setRecordActivated(true);
            }
        } else {
            if (currStatus == 4 && recording.compareAndSet(true, false)) {
                doCloseSetting();
                setRecordActivated(false);
            }
        }
        currStatus = p.Status;
    }

    /**
     * Does nothing when the controller is gone or the home bottom view or record button cannot be
     * found.
     */
    private void setRecordActivated(boolean activated) {
        if (getController() != null) {
            // Marks the home record button while a recorded lesson is being recorded.
            View bottom = getController().getHomeBottomView();
            View record = bottom != null ? bottom.findViewById(R.id.home_func_record) : null;
            if (record != null) {
                record.setActivated(activated);
            }
        }
    }

    /**
     * 返回录播定时结束通知
     *
     * @param p 返回间隔时间（等于0时立即结束）。
     */
    public void slotRemoteBuyun3WillStopNotify(Buyun3Defines.tagRemoteBuyun3WillStopNotify p) {
        // Period 0 means the lesson ends now and opens the blocking notice; any other value only
        // shows an advance-warning toast.
        if (p.Period == 0) {
            showStopConfirmDialog();
        } else {
            LogUtils.d("3d-buyun to end");
            showToast(R.string.buyun3_lesson_stop_before_tips);
        }
    }

    /**
     * 返回登录结果
     *
     * @param p 登录结果。
     */
    public void slotRemoteBuyun3LoginResponse(Buyun3Defines.tagRemoteBuyun3LoginResponse p) {
        if (p.isNotSuccess()) {
            showToast(R.string.buyun3_login_failed);
        }

        // Everything below only acts when the top of the stack is a showing login dialog;
        // otherwise the response is ignored after the failure toast.
        Dialog dialog = getTopDialog();
        if (!(dialog instanceof Buyun3LoginDialog)) {
            return;
        }

        if (!dialog.isShowing()) {
            return;
        }

        Buyun3LoginDialog loginDialog = (Buyun3LoginDialog) dialog;
        // Re-enabled on both success and failure so the user can try again.
        loginDialog.updateLoginBtnEnabled(true);
        if (p.isNotSuccess()) {
            return;
        }

        boolean remember = loginDialog.isRemember();
        Buyun3User user = new Buyun3User();
        user.setRemember(remember ? 1 : 0);
        // The password is stored only when remember is checked; otherwise an empty string is saved
        // with the account.
        user.setPassword(remember ? loginDialog.getPassword() : "");
        user.setAccount(loginDialog.getUsername());
        mDaoHelper.saveUser(user);

        // Expired-session re-login: consume the flag, close the dialog, and refresh the lesson
        // detail if a recording is running.
        if (ignoreNext.compareAndSet(true, false)) {
            dialog.dismiss();
            if (isRecording()) {
                sendLessonInfoRequest();
            }
            return;
        }

        // A bound room goes straight to the lesson list, but a registered setup callback always
        // leads to the room list. The login dialog stays open until that list response calls
        // dismissAll.
        if (p.IsBound && mCallback == null) {
            sendLessonListRequest();
        } else {
            sendGetRoomListRequest();
        }
    }

    /**
     * 返回录播教室列表结果
     *
     * @param p 教室列表。
     */
    public void slotRemoteBuyun3GetRoomListResponse(Buyun3Defines.tagRemoteBuyun3GetRoomListResponse p) {
        boolean failed = handleResponseError(p);
        // The init flag is consumed on every response. If it was set, the room dialog is shown
        // even after a failure. For example, openSetup at status 2 followed by a failed reply with
        // an unlisted error code shows the generic failure toast and then the room list dialog.
        // Without the flag, a failure leaves the current dialogs untouched.
        if (!showInitDialog.getAndSet(false) && failed) {
            return;
        }

        dismissAll();

        showRoomListDialog(p.RoomList);
    }

    /**
     * 返回录播绑定教室结果
     *
     * @param p 返回是否成功。
     */
    public void slotRemoteBuyun3BindRoomResponse(Buyun3Defines.tagRemoteBuyun3BindRoomResponse p) {
        if (handleResponseError(p)) {
            return;
        }

        // Success closes the room dialog. With a setup callback the flow stops here; otherwise it
        // moves on to the lesson list.
        dismissAll();
        if (mCallback != null) {
            return;
        }
        sendLessonListRequest();
    }

    /**
     * 返回未开始课程列表结果
     *
     * @param p 返回课程列表。
     */
    public void slotRemoteBuyun3LessonListResponse(Buyun3Defines.tagRemoteBuyun3LessonListResponse p) {
        if (handleResponseError(p)) {
            // On an error the lesson dialog is still shown if the init flag was set, and the flag
            // is then cleared. A 401 has already cleared it, so that case returns.
            if (!showInitDialog.compareAndSet(true, false)) {
                return;
            }
        }

        dismissAll();

        showLessonDialog(p.LessonList);
    }

    /**
     * 返回未开始课程信息结果
     *
     * @param p 包含课程信息。
     */
    public void slotRemoteBuyun3LessonInfoResponse(Buyun3Defines.tagRemoteBuyun3LessonInfoResponse p) {
        if (handleResponseError(p)) {
            // Same init-flag rule as the lesson list. A set flag comes from openEntrance at status
            // 4 or from openLessonInfo.
            if (!showInitDialog.compareAndSet(true, false)) {
                return;
            }
        }

        dismissAll();

        showLessonDetailDialog(p.LessonInfo);
    }

    /**
     * 返回上课下课执行结果
     *
     * @param p 执行结果。
     */
    public void slotRemoteBuyun3ClassesOperationResponse(Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse p) {
        // Operation 1 is a lesson start and any other value is treated as an exit, matching the
        // values sent by sendLessonStartRequest and sendLessonStopRequest. A success has no effect
        // here.
        boolean isEnter = p.Operation == 1;
        handleResponseError(p, isEnter, !isEnter);
    }

    /**
     * 返回录播解绑教室结果
     *
     * @param p 返回是否成功。
     */
    public void slotRemoteBuyun3UnBindResponse(Buyun3Defines.tagRemoteBuyun3UnBindResponse p) {
        // Failure keeps the dialogs open with a toast; success closes them.
        if (p.isNotSuccess()) {
            showToast(R.string.unbind_failed);
            return;
        }
        dismissAll();
    }

    public void slotRemoteBuyun3ControlInfoDisplayResponse(Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse p) {
        // Only the error toast, or the 401 re-login, happens here.
        if (handleResponseError(p)) {
        }
    }

    public void slotRemoteBuyun3LogoutResponse(Buyun3Defines.tagRemoteBuyun3LogoutResponse p) {
        // Only the error toast, or the 401 re-login, happens here.
        if (handleResponseError(p)) {
        }
    }

    private void sendLoginRequest(String username, String password) {
        Buyun3Defines.tagRemoteBuyun3LoginRequest data = new Buyun3Defines.tagRemoteBuyun3LoginRequest();
        data.username = username;
        data.password = password;
        sendRemoteData(data);
    }

    private void sendLogoutRequest() {
        Buyun3Defines.tagRemoteBuyun3LogoutRequest p = new Buyun3Defines.tagRemoteBuyun3LogoutRequest();
        sendRemoteData(p);
    }

    private void sendGetRoomListRequest() {
        Buyun3Defines.tagRemoteBuyun3GetRoomListRequest data = new Buyun3Defines.tagRemoteBuyun3GetRoomListRequest();
        sendRemoteData(data);
    }

    private void sendBindRoomRequest(String roomId) {
        Buyun3Defines.tagRemoteBuyun3BindRoomRequest data = new Buyun3Defines.tagRemoteBuyun3BindRoomRequest();
        data.RoomId = roomId;
        sendRemoteData(data);
    }

    /**
     * 获取未开始录制列表
     */
    private void sendLessonListRequest() {
        Buyun3Defines.tagRemoteBuyun3LessonListRequest data = new Buyun3Defines.tagRemoteBuyun3LessonListRequest();
        sendRemoteData(data);
    }

    /**
     * 获取未开始录制详情
     */
    private void sendLessonInfoRequest() {
        Buyun3Defines.tagRemoteBuyun3LessonInfoRequest data = new Buyun3Defines.tagRemoteBuyun3LessonInfoRequest();
        sendRemoteData(data);
    }

    /**
     * 开始录制课程
     */
    private void sendLessonStartRequest(Buyun3Defines.LessonInfo lessonInfo) {
        Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest data = new Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest();
        data.LessonInfo = lessonInfo;
        // 1 starts the lesson; slotRemoteBuyun3ClassesOperationResponse treats this value as an
        // enter.
        data.Operation = 1;
        sendRemoteData(data);
    }

    /**
     * 停止课程的录制
     */
    private void sendLessonStopRequest(Buyun3Defines.LessonInfo lessonInfo) {
        // Without lesson info no request is sent; the exit-failure toast is shown instead.
        if (lessonInfo == null) {
            showToast(R.string.buyun3_exit_lesson_failure);
            return;
        }
        Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest data = new Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest();
        data.LessonInfo = lessonInfo;
        data.Operation = 2;
        sendRemoteData(data);
    }

    /**
     * 解除教室的绑定
     */
    private void sendUnBindRoomRequest() {
        Buyun3Defines.tagRemoteBuyun3UnBindRequest data = new Buyun3Defines.tagRemoteBuyun3UnBindRequest();
        sendRemoteData(data);
    }

    /**
     * 教室显示器打开录播课程
     */
    private void sendOpenInfoDisplayRequest() {
        Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest data = new Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest();
        // 1 opens the lesson on the classroom display and 2 closes it.
        data.Operate = 1;
        sendRemoteData(data);
    }

    /**
     * 教室显示器关闭录播课程
     */
    private void sendCloseInfoDisplayRequest() {
        Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest data = new Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest();
        data.Operate = 2;
        sendRemoteData(data);
    }

    /**
     * 获取录播服务器信息
     */
    public void sendBuyun3GetServer() {
        // Does nothing before onServiceConnected has set the module.
        if (mModule == null) {
            return;
        }
        mModule.sendBuyun3GetServer();
    }

    /**
     * 获取录播绑定教室信息
     */
    public void sendBuyun3GetRoom() {
        if (mModule == null) {
            return;
        }
        mModule.sendBuyun3GetRoom();
    }

    public void onServiceConnected(Service service) {
        // A service that is not a NetworkService leaves any earlier mRefService in place. If there
        // is none, wiring is skipped.
        if (service instanceof NetworkService) {
            mRefService = (NetworkService) service;
        }

        if (mRefService == null) {
            return;
        }
        mModule = EBoxSdkHelper.get().getModule(Buyun3Module.class);
        if (mModule == null) {
            return;
        }

        // Slots are bound by method name string, so renaming a slot method also requires changing
        // its string here.
        mModule.getOptionBuyun3SetServerResponse().connect(this, "slotOptionBuyun3SetServerResponse");
        mModule.getRemoteBuyun3StatusNotify().connect(this, "slotRemoteBuyun3StatusNotify");
        mModule.getRemoteBuyun3WillStopNotify().connect(this, "slotRemoteBuyun3WillStopNotify");
        mModule.getRemoteBuyun3LoginResponse().connect(this, "slotRemoteBuyun3LoginResponse");
        mModule.getRemoteBuyun3GetRoomListResponse().connect(this, "slotRemoteBuyun3GetRoomListResponse");
        mModule.getRemoteBuyun3BindRoomResponse().connect(this, "slotRemoteBuyun3BindRoomResponse");
        mModule.getRemoteBuyun3LessonListResponse().connect(this, "slotRemoteBuyun3LessonListResponse");
        mModule.getRemoteBuyun3LessonInfoResponse().connect(this, "slotRemoteBuyun3LessonInfoResponse");
        mModule.getRemoteBuyun3ClassesOperationResponse().connect(this, "slotRemoteBuyun3ClassesOperationResponse");
        mModule.getRemoteBuyun3UnBindResponse().connect(this, "slotRemoteBuyun3UnBindResponse");
        mModule.getRemoteBuyun3ControlInfoDisplayResponse().connect(this, "slotRemoteBuyun3ControlInfoDisplayResponse");
        mModule.getRemoteBuyun3LogoutResponse().connect(this, "slotRemoteBuyun3LogoutResponse");
    }

    public void onServiceDisconnecting() {
        // Clearing the service first stops toasts and broadcasts. removeOwner then drops the
        // registrations made with this as owner.
        mRefService = null;
        if (mModule == null) {
            return;
        }

        mModule.removeOwner(this);
        mModule = null;
    }

    /**
     * Requests are dropped without notice when the module is missing or the object is null.
     */
    public void sendRemoteData(Object obj) {
        if (mModule == null || obj == null) {
            return;
        }

        mModule.sendRemote(obj);

    }

    public static String formatLessonDate(Buyun3Defines.LessonInfo info) {
        // The start time is treated as seconds and multiplied by 1000 for DateFormat, so 90
        // becomes 90000 ms. A null or non-positive value yields an empty string.
        if (info.getScheduledStartTime() == null || info.getScheduledStartTime() <= 0) {
            return "";
        }
        return DateFormat.format(FORMAT_TIME_MIN, info.getScheduledStartTime() * 1000).toString();
    }

    /**
     * 教室端直接发送获取录播课程的信息的事件
     */
    public void openLessonInfo(Context context) {
        // The context argument is unused. The init flag makes the lesson detail dialog appear even
        // when the reply is an error other than 401.
        showInitDialog.set(true);
        sendLessonInfoRequest();
    }

    public void attachController(ControllerFragment controllerFragment) {
        mControllerReference = new WeakReference<>(controllerFragment);
        LogUtils.d("3d-buyun attach-controller");
        // Attaching resets all state and closes any open dialogs.
        clearStatus();
    }

    public void destroyController() {
        LogUtils.d("3d-buyun destroy-controller");
        clearStatus();

        if (mControllerReference == null) {
            return;
        }

        // clearStatus has already closed the dialogs; the reference is cleared so getController
        // returns null afterwards.
        mControllerReference.clear();
        dismissAll();
    }

    private ControllerFragment getController() {
        return mControllerReference != null ? mControllerReference.get() : null;
    }

    public Buyun3Module getModule() {
        return mModule;
    }

    /**
     * 控制面板是否存在
     */
    public boolean isAvailableController() {
        return getController() != null;
    }

    /**
     * 清除状态并取消录制激活
     */
    public void disconnectController() {
        // Unlike destroyController, this keeps the controller reference and switches the home
        // record button off.
        clearStatus();
        setRecordActivated(false);
    }

    private void clearStatus() {
        recording.set(false);
        toSetup.set(false);
        showInitDialog.set(false);
        ignoreNext.set(false);
        // Status 1 makes the next openEntrance or openSetup start from the login dialog.
        currStatus = 1;
        dismissAll();
    }

    public String trimToEmpty(String text) {
        // Null becomes an empty string; anything else is trimmed.
        return text == null ? "" : text.trim();
    }

    private boolean isBoundStatus(int status) {
        // 3 and 5 count as bound for the callback transitions in slotRemoteBuyun3StatusNotify.
        return status == 3
                || status == 5;
    }

    private boolean isUnBoundStatus(int status) {
        // 1 and 2 count as unbound for the same transitions.
        return status == 1
                || status == 2;
    }

    public Buyun3UIController setCallback(OnServerInfoCallback callback) {
        // A null callback restores the lesson-list continuation after bind and login. Resetting
        // toSetup keeps an earlier pending setup from firing the new callback.
        this.mCallback = callback;
        this.toSetup.set(false);
        return this;
    }

    public static Buyun3UIController get() {
        // The holder class initializes on first use and only once, so every caller shares one
        // instance.
        return Holder.HOLDER;
    }

    private static final class Holder {
        private static final Buyun3UIController HOLDER = new Buyun3UIController();
    }


    /**
     * Called only from slotRemoteBuyun3StatusNotify, and only while a setup started by openSetup
     * is pending.
     */
    public interface OnServerInfoCallback {
        void onBound();

        void onUnBound();
    }

}
