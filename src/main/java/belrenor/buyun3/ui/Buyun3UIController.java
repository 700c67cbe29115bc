/*
 * Singleton that drives the Buyun3 dialog flow. The entry methods choose a request from the last
 * status number the module pushed, and the slot methods registered in onServiceConnected handle
 * each response: they close earlier dialogs and open the next one (login, room list, lesson list
 * or lesson detail). The atomic flags and currStatus are shared state that the entry methods,
 * slots and status notifications all read and write, and clearStatus resets them together. Shown
 * dialogs are pushed as weak references, so dismissAll can close them and getTopDialog can find
 * the login dialog when its response arrives. onServiceConnected must run first; until then sends
 * and toasts do nothing.
 */
package belrenor.buyun3.ui;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.buyun3.db.Buyun3DaoHelper;
import belrenor.buyun3.db.Buyun3User;
import belrenor.buyun3.db.Callback;
import belrenor.buyun3.model.Buyun3Defines;
import belrenor.buyun3.model.Buyun3Module;
import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;

public class Buyun3UIController {
    /**
     * Becomes true when the status changes to 4 and false when it leaves 4. The compareAndSet
     * calls let each transition run doCloseSetting and setRecordActivated once.
     */
    private final AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * Set by openSetup. While it is true and a callback is set, the next bound/unbound status
     * transition fires the callback once and clears the flag.
     */
    private final AtomicBoolean toSetup = new AtomicBoolean(false);
    /**
     * When true, the next room list, lesson list or lesson info response shows its dialog even if
     * handleResponseError reported a failure. Those handlers read and clear it, and a 401 also
     * clears it.
     */
    private final AtomicBoolean showInitDialog = new AtomicBoolean(false);
    /**
     * Set by showLoginDialog. When true, a successful login only dismisses the login dialog
     * instead of moving on to the room or lesson list.
     */
    private final AtomicBoolean ignoreNext = new AtomicBoolean(false);
    /**
     * Last status from slotRemoteBuyun3StatusNotify, starting at 1. 1 and 2 count as unbound, 3
     * and 5 as bound, and 4 marks recording; 6 and 7 are never stored.
     */
    private volatile int currStatus = 1;
    /**
     * Weak references let dismissed dialogs be collected. Entries are removed only by dismissAll,
     * so the stack grows between calls.
     */
    private final Stack<WeakReference<? extends Dialog>> mDialogs = new Stack<>();
    /**
     * Minute-precision pattern used by formatLessonDate.
     */
    public static final String FORMAT_TIME_MIN = "yyyy-MM-dd HH:mm";

    private final Buyun3DaoHelper mDaoHelper = Buyun3DaoHelper.get();
    /*** 开启扩课回调 ***/
    private OnServerInfoCallback mCallback;
    /**
     * Held weakly so this singleton does not keep a context alive; isAvailable and the dialog
     * builders depend on it.
     */
    private WeakReference<Context> mReference;
    private WeakReference<ControllerFragment> mControllerReference;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnecting; showToast and
     * doCloseSetting skip when it is null.
     */
    private NetworkService mRefService;
    private Buyun3Module mModule;

    /**
     * Private so the only instance is the one created by Holder and returned by get().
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
     * False once the context given to setContext is collected or was never set; each dialog
     * builder checks this first.
     */
    public boolean isAvailable() {
        return getContext() != null;
    }

    public boolean isRecording() {
        return recording.get();
    }

    /**
     * Blocks configuration changes while recording and tells the user why with a toast.
     */
    public boolean checkCanChangeSetup() {
        if (!isRecording()) {
            return true;
        }
        showToast(R.string.buyun3_can_not_configuration);
        return false;
    }

    /**
     * toSetup is set even when no dialog follows, so a later bound/unbound notify can fire the
     * callback. At status 2 showInitDialog is true so the room list appears even on an error
     * response; every other branch leaves it false.
     */
    public void openSetup(@NonNull final Context context, final boolean isBound) {
        if (checkCanChangeSetup()) {
            toSetup.set(true);
            boolean show = false;
            if (isBound) {
                showUnBindDialog(context);
            } else if (currStatus == 1) {
                // 显示登录弹窗
                showLoginDialog(context, false);
            } else if (currStatus == 2) {
                // 显示选择教室窗口
                show = true;
                sendGetRoomListRequest();
            }
            showInitDialog.set(show);
        }
    }

    /**
     * Requires an attached controller with record status 0. Statuses 1 and 5 open login. Statuses
     * 2, 3 and 4 send the matching request with showInitDialog true, so its dialog shows even on
     * failure. Any other status sends nothing but still sets the flag.
     */
    public void openEntrance(@NonNull final Context context) {
        if (getController() != null) {
            if (getController().getRecordStatus() != 0) {
                showToast(R.string.now_recoding);
                return;
            }
            boolean show = true;
            if (currStatus == 1 || currStatus == 5) {
                // 显示登录弹窗
                show = false;
                showLoginDialog(context, false);
            } else if (currStatus == 2) {
                // 显示教室列表
                sendGetRoomListRequest();
            } else if (currStatus == 3) {
                // 显示课程列表
                sendLessonListRequest();
            } else if (currStatus == 4) {
                // 显示课程信息
                sendLessonInfoRequest();
            }
            showInitDialog.set(show);
        }
    }

    // 教室列表
    private void showRoomListDialog(final List<Buyun3Defines.RoomDTO> rooms) {
        // A null room list is logged as size 0 and still passed to the dialog.
        LogUtils.d("3d-mq show-room-list " + (rooms != null ? rooms.size() : 0) + " " + Thread.currentThread().getName() + " a:" + isAvailable());
        if (isAvailable()) {
            final Buyun3RoomDialog dialog = Buyun3RoomDialog.create(getContext());
            // Both callbacks only send requests; the next dialog comes from the response slots.
            dialog.setRoomList(rooms).setListener(new Buyun3RoomDialog.OnConfirmListener() {
                @Override
                public void onLogout() {
                    sendLogoutRequest();
                }

                @Override
                public void onBind(final String roomId) {
                    sendBindRoomRequest(roomId);
                }
            });
            safeShowDialog(dialog);
        }
    }

    // 课程列表
    private void showLessonDialog(final List<Buyun3Defines.LessonInfo> lessons) {
        LogUtils.d("3d-mq show-lesson-list " + lessons + " a:" + isAvailable());
        if (isAvailable()) {
            final Buyun3LessonDialog dialog = Buyun3LessonDialog.create(getContext());
            dialog.setLessonList(lessons).setListener(new Buyun3LessonDialog.OnConfirmListener() {
                @Override
                public void onLogout() {
                    sendLogoutRequest();
                }

                @Override
                public void onStartLesson(@NonNull final Buyun3Defines.LessonInfo lesson) {
                    sendLessonStartRequest(lesson);
                }
            });
            safeShowDialog(dialog);
        }
    }

    // 扩课信息
    private void showLessonDetailDialog(final Buyun3Defines.LessonInfo lessonInfo) {
        if (isAvailable()) {
            final Context context = getContext();
            // Re-read because the weak reference may be cleared after isAvailable returned true.
            if (context != null) {
                final Buyun3LessonDetailDialog dialog = Buyun3LessonDetailDialog.create(context);
                dialog.setLessonInfo(lessonInfo).setListener(new Buyun3LessonDetailDialog.OnConfirmListener() {
                    @Override
                    public void onStopLesson(@Nullable final Buyun3Defines.LessonInfo lesson) {
                        showConfirmDialog(context, R.string.buyun3_lesson_stop, R.string.buyun3_lesson_stop_tips, new DialogConfirmNotice.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                sendLessonStopRequest(lesson);
                            }
                        });
                    }

                    @Override
                    public void onDismiss() {
                        sendCloseInfoDisplayRequest();
                    }
                });
                safeShowDialog(dialog);
                sendOpenInfoDisplayRequest();
            }
        }
    }

    /**
     * The dialog is shown at once and the saved user list is filled in when the async query
     * returns; a failed query leaves the list unset. The remember choice is read from the dialog
     * later, in slotRemoteBuyun3LoginResponse.
     */
    private void showLoginDialog(@NonNull final Context context, final boolean ignoreNext) {
        Buyun3UIController.this.ignoreNext.set(ignoreNext);
        final Buyun3LoginDialog dialog = Buyun3LoginDialog.create(context);
        /**异步查询本地存储的用户信息**/
        mDaoHelper.queryAsyncList(new Callback<List<Buyun3User>>() {
            @Override
            public void onSuccess(List<Buyun3User> data) {
                dialog.setUserList(data);
            }

            @Override
            public void onFailed() {

            }
        });
        // Pushed before show so getTopDialog finds it when the login response arrives, provided no
        // other dialog is pushed after it.
        addDialogStack(dialog);
        dialog.setListener(new Buyun3LoginDialog.OnConfirmListener() {
            @Override
            public void login(final String username, final String password, final boolean remember) {
                sendLoginRequest(username, password);
            }

            @Override
            public void deleteUser(Buyun3User item) {
                mDaoHelper.deleteUser(item);
            }
        });
        dialog.show();
    }

    //解绑教室
    private void showUnBindDialog(@NonNull final Context context) {
        showConfirmDialog(context, R.string.buyun3_unbind_classroom, R.string.buyun3_unbind_tips, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                sendUnBindRoomRequest();
            }
        });
    }

    /**
     * A non-cancelable notice without a title or callback, shown when the server reports a stop
     * with Period 0.
     */
    private void showStopConfirmDialog() {
         LogUtils.d("3d-do-stop-lesson-confirm-dialog " + isAvailable());
        if (isAvailable()) {
            final DialogConfirmNotice dialog = new DialogConfirmNotice(getContext(), R.style.dialog_ios_style);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            safeShowDialog(dialog);
            dialog.setTitleStatus(View.GONE);
            dialog.setButtonStatus(false, true);
            dialog.setCustomNoticeMargin2(R.dimen.dp60);
            dialog.setCustomNotice(R.string.buyun3_lesson_stop_over);
        }
    }

    /**
     * Non-cancelable, so only the dialog's own buttons close it. The callback runs on confirm;
     * title and notice are filled in after safeShowDialog.
     */
    private void showConfirmDialog(@NonNull final Context context, final int titleResId, final int tipsResId , final DialogConfirmNotice.DialogCallback callback) {
        final DialogConfirmNotice dialog = new DialogConfirmNotice(context, R.style.dialog_ios_style);
        dialog.setDialogCallback(callback);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        safeShowDialog(dialog);
        dialog.setCustomTitle(context.getString(titleResId));
        dialog.setCustomNotice(context.getString(tipsResId));
    }

    /**
     * Skips a dialog that is already showing, so the same dialog is not pushed twice.
     */
    public void safeShowDialog(@NonNull final Dialog dialog) {
        if (!dialog.isShowing()) {
            addDialogStack(dialog);
            dialog.show();
        }
    }

    public void addDialogStack(@NonNull final Dialog dialog) {
        mDialogs.add(new WeakReference<Dialog>(dialog));
    }

    /**
     * Walks the stack bottom to top, dismissing each live dialog that is still showing. Every
     * entry, live or collected, is removed through the iterator, which avoids
     * ConcurrentModificationException, and the stack ends up empty.
     */
    public void dismissAll() {
        for (Iterator<WeakReference<? extends Dialog>> iter = mDialogs.iterator(); iter.hasNext(); ) {
            final WeakReference<? extends Dialog> ref = iter.next();
            if (ref != null && ref.get() != null) {
                final Dialog dialog = ref.get();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                iter.remove();
            } else {
                iter.remove();
            }
        }
    }

    /**
     * Returns the most recently pushed dialog, or null when the stack is empty or that dialog was
     * collected.
     */
    public Dialog getTopDialog() {
        return !mDialogs.empty() && (mDialogs.lastElement() != null) ? mDialogs.lastElement().get() : null;
    }

    public boolean handleResponseError(@NonNull final Protocol.tagResponseType response) {
        return handleResponseError(response, false, false);
    }

    /**
     * Returns true when the response failed, after picking one toast. 401 comes first and reopens
     * login with ignoreNext; 998 and 999 have fixed messages. Otherwise, enter maps -4, -3 and -2
     * to device messages, and quit or generic covers the rest. Example: Operation 1 with Result -2
     * shows find_no_record_device; Operation 2 with the same Result shows the exit failure toast.
     */
    public boolean handleResponseError(@NonNull final Protocol.tagResponseType response, final boolean enter, final boolean quit) {
        boolean exception = false;
        // The assignment keeps the result for the return value at the end.
        if (exception = !response.isSuccess()) {
            if (response.Result == 401) {
                // Callers check showInitDialog after this returns. With a 401 on a room list
                // response, getAndSet then returns false and failed is true, so no room dialog
                // opens over the new login dialog.
                showInitDialog.set(false);
                showToast(R.string.buyun3_login_expired);
                if (getContext() != null) {
                    showLoginDialog(getContext(), true);
                }
            } else if (response.Result == 998) {
                showToast(R.string.buyun3_fail_exist_in_classroom);
            } else if (response.Result == 999) {
                showToast(R.string.buyun3_fail_not_exist_in_classroom);
            } else if (enter) {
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
                }
            } else {
                if (quit) {
                    showToast(R.string.buyun3_exit_lesson_failure);
                } else {
                    showToast(R.string.buyun3_operation_failed);
                }
            }
        }
        return exception;
    }

    private void showToast(final int stringId) {
        if (mRefService != null) {
            mRefService.showToast(stringId);
        }
    }

    /**
     * Closes every tracked dialog and broadcasts FromRecord to the service; it runs on each change
     * into or out of recording.
     */
    private void doCloseSetting() {
        dismissAll();
        if (mRefService != null) {
            mRefService.sigBroadCastOpera.emit(NetworkService.BroadCastOperaType.FromRecord);
        }
    }

    /**
     * Dialogs are closed only when the set-server response succeeded.
     */
    public void slotOptionBuyun3SetServerResponse(Buyun3Defines.tagOptionBuyun3SetServerResponse response) {
        if (!handleResponseError(response)) {
            dismissAll();
        }
    }

    /**
     * Statuses 6 and 7 only show a toast and leave currStatus as it was. Example for other values:
     * with currStatus 3, a 4 flips recording to true, closes settings and activates recording,
     * then stores 4; a later 3 reverses it. A 3 to 5 change stays bound and fires no callback.
     */
    public void slotRemoteBuyun3StatusNotify(final Buyun3Defines.tagRemoteBuyun3StatusNotify response) {
        if (response.Status == 6) {
            showToast(R.string.bind_failed);
        } else if (response.Status == 7) {
            showToast(R.string.buyun3_room_occupied_exception);
        } else {
            final int next = response.Status;
            LogUtils.d("3d-buyun notify " + toSetup.get() + " status " + next + " currStatus:" + currStatus + " recording: " + recording.get() + " c:" + isAvailableController());
            // This must run before currStatus is updated below; afterwards both sides of the
            // comparison would be the same value.
            if (toSetup.get() && mCallback != null) {
                if (isUnBoundStatus(next) && isBoundStatus(currStatus)) {
                    mCallback.onUnBound();
                    toSetup.set(false);
                } else if (isBoundStatus(next) && isUnBoundStatus(currStatus)) {
                    mCallback.onBound();
                    toSetup.set(false);
                }
            }
            // Repeated notifications with the same status do nothing here.
            if (currStatus != next) {
                if (next == 4) {
                    if (recording.compareAndSet(false, true)) {
                        doCloseSetting();
                        setRecordActivated(true);
                    }
                } else if (currStatus == 4) {
                    if (recording.compareAndSet(true, false)) {
                        doCloseSetting();
                        setRecordActivated(false);
                    }
                }
                currStatus = response.Status;
            }
        }
    }

    /**
     * Statuses treated as bound for the setup callback.
     */
    private boolean isBoundStatus(final int status) {
        return status == 3 || status == 5;
    }

    /**
     * Statuses treated as unbound for the setup callback.
     */
    private boolean isUnBoundStatus(final int status) {
        return status == 1 || status == 2;
    }

    /**
     * Does nothing when no controller is attached.
     */
    private void setRecordActivated(final boolean activated) {
        if (getController() != null) {
            getController().setRecordActivated(activated);
        }
    }

    /**
     * Period 0 shows a blocking notice; any other value only shows an advance-warning toast.
     */
    public void slotRemoteBuyun3WillStopNotify(final Buyun3Defines.tagRemoteBuyun3WillStopNotify response) {
        if (response.Period == 0) {
            showStopConfirmDialog();
        } else {
            LogUtils.d("3d-buyun to end");
            showToast(R.string.buyun3_lesson_stop_before_tips);
        }
    }

    /**
     * The failure toast is shown regardless of which dialog is on top.
     */
    public void slotRemoteBuyun3LoginResponse(final Buyun3Defines.tagRemoteBuyun3LoginResponse response) {
        if (response.isNotSuccess()) {
            showToast(R.string.buyun3_login_failed);
        }
        // If another dialog was pushed after the login dialog, nothing else happens here.
        final Dialog dialog = getTopDialog();
        if (dialog instanceof Buyun3LoginDialog && dialog.isShowing()) {
            ((Buyun3LoginDialog) dialog).updateLoginBtnEnabled(true);
            // On success, the account, password and remember choice are saved from the dialog's
            // fields. Then, after a 401-triggered login, only the dialog closes, and lesson info
            // is refreshed if recording. Otherwise a bound account without a setup callback goes
            // to the lesson list and every other case goes to the room list.
            if (!response.isNotSuccess()) {
                final boolean remember = ((Buyun3LoginDialog) dialog).isRemember();
                Buyun3User user = new Buyun3User();
                user.setRemember(remember ? 1 : 0);
                user.setPassword(((Buyun3LoginDialog) dialog).getPassword());
                user.setAccount(((Buyun3LoginDialog) dialog).getUsername());
                mDaoHelper.saveUser(user);
                if (ignoreNext.compareAndSet(true, false)) {
                    dialog.dismiss();
                    if (isRecording()) {
                        sendLessonInfoRequest();
                    }
                } else {
                    final boolean isBind = response.IsBound;
                    if (isBind && mCallback == null) {
                        sendLessonListRequest();
                    } else {
                        sendGetRoomListRequest();
                    }
                }
            }
        }
    }

    /**
     * On failure the room dialog still opens only if showInitDialog was set; the flag is cleared
     * either way.
     */
    public void slotRemoteBuyun3GetRoomListResponse(final Buyun3Defines.tagRemoteBuyun3GetRoomListResponse response) {
        final boolean failed = handleResponseError(response);
        if (showInitDialog.getAndSet(false) || !failed) {
            dismissAll();
            showRoomListDialog(response.RoomList);
        }
    }

    /**
     * With a setup callback registered, the lesson list is skipped and the bound status notify
     * reports the change instead.
     */
    public void slotRemoteBuyun3BindRoomResponse(final Buyun3Defines.tagRemoteBuyun3BindRoomResponse response) {
        if (!handleResponseError(response)) {
            dismissAll();
            if (mCallback == null) {
                sendLessonListRequest();
            }
        }
    }

    /**
     * The compareAndSet is evaluated only when the response failed, so on success showInitDialog
     * keeps its value.
     */
    public void slotRemoteBuyun3LessonListResponse(final Buyun3Defines.tagRemoteBuyun3LessonListResponse response) {
        if (!handleResponseError(response) || showInitDialog.compareAndSet(true, false)) {
            dismissAll();
            showLessonDialog(response.LessonList);
        }
    }

    /**
     * Same rule as the lesson list: success, or a pending showInitDialog on failure, replaces all
     * dialogs with the lesson detail.
     */
    public void slotRemoteBuyun3LessonInfoResponse(final Buyun3Defines.tagRemoteBuyun3LessonInfoResponse response) {
        if (!handleResponseError(response) || showInitDialog.compareAndSet(true, false)) {
            dismissAll();
            showLessonDetailDialog(response.LessonInfo);
        }
    }

    /**
     * Operation 1 is treated as entering a lesson and any other value as quitting, which chooses
     * the error toast.
     */
    public void slotRemoteBuyun3ClassesOperationResponse(final Buyun3Defines.tagRemoteBuyun3ClassesOperationResponse response) {
        final boolean enter;
        handleResponseError(response, enter = response.Operation == 1, !enter );
    }

    /**
     * On success every dialog is closed; the bound state itself changes through the status
     * notification.
     */
    public void slotRemoteBuyun3UnBindResponse(final Buyun3Defines.tagRemoteBuyun3UnBindResponse response) {
        if (response.isNotSuccess()) {
            showToast(R.string.unbind_failed);
        } else {
            dismissAll();
        }
    }

    /**
     * Only the error toasts of handleResponseError apply here.
     */
    public void slotRemoteBuyun3ControlInfoDisplayResponse(final Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayResponse response) {
        if (handleResponseError(response)) {}
    }

    // LOGOUT
    public void slotRemoteBuyun3LogoutResponse(final Buyun3Defines.tagRemoteBuyun3LogoutResponse response) {
        if (handleResponseError(response)) {}
    }

    /**
     * Sent as entered; the response is handled in slotRemoteBuyun3LoginResponse.
     */
    private void sendLoginRequest(final String username, final String password) {
        final Buyun3Defines.tagRemoteBuyun3LoginRequest request = new Buyun3Defines.tagRemoteBuyun3LoginRequest();
        request.username = username;
        request.password = password;
        sendRemoteData(request);
    }

    private void sendLogoutRequest() {
        sendRemoteData(new Buyun3Defines.tagRemoteBuyun3LogoutRequest());
    }

    private void sendGetRoomListRequest() {
        sendRemoteData(new Buyun3Defines.tagRemoteBuyun3GetRoomListRequest());
    }

    private void sendBindRoomRequest(final String roomId) {
        final Buyun3Defines.tagRemoteBuyun3BindRoomRequest request = new Buyun3Defines.tagRemoteBuyun3BindRoomRequest();
        request.RoomId = roomId;
        sendRemoteData(request);
    }

    private void sendLessonListRequest() {
        sendRemoteData(new Buyun3Defines.tagRemoteBuyun3LessonListRequest());
    }

    private void sendLessonInfoRequest() {
        sendRemoteData(new Buyun3Defines.tagRemoteBuyun3LessonInfoRequest());
    }

    /**
     * Operation 1 starts the lesson; its result arrives in
     * slotRemoteBuyun3ClassesOperationResponse.
     */
    private void sendLessonStartRequest(@NonNull final Buyun3Defines.LessonInfo lesson) {
        final Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest request = new Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest();
        request.LessonInfo = lesson;
        request.Operation = 1;
        sendRemoteData(request);
    }

    /**
     * A null lesson shows the exit failure toast and sends nothing; otherwise Operation 2 stops
     * the lesson.
     */
    private void sendLessonStopRequest(@Nullable final Buyun3Defines.LessonInfo lesson) {
        if (lesson == null) {
            showToast(R.string.buyun3_exit_lesson_failure);
            return;
        }
        final Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest request = new Buyun3Defines.tagRemoteBuyun3ClassesOperationRequest();
        request.LessonInfo = lesson;
        request.Operation = 2;
        sendRemoteData(request);
    }

    private void sendUnBindRoomRequest() {
        sendRemoteData(new Buyun3Defines.tagRemoteBuyun3UnBindRequest());
    }

    /**
     * Operate 1 opens the info display; sendCloseInfoDisplayRequest sends 2.
     */
    private void sendOpenInfoDisplayRequest() {
        final Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest request = new Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest();
        request.Operate = 1;
        sendRemoteData(request);
    }

    private void sendCloseInfoDisplayRequest() {
        final Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest request = new Buyun3Defines.tagRemoteBuyun3ControlInfoDisplayRequest();
        request.Operate = 2;
        sendRemoteData(request);
    }

    /**
     * Does nothing until onServiceConnected has set the module.
     */
    public void sendBuyun3GetServer() {
        if (mModule != null) {
            mModule.sendBuyun3GetServer();
        }
    }

    public void sendBuyun3GetRoom() {
        if (mModule != null) {
            mModule.sendBuyun3GetRoom();
        }
    }

    /**
     * A service that is not a NetworkService keeps any earlier reference. Each slot is bound by
     * its method name as a string, so renaming a slot method also means changing the string here.
     */
    public void onServiceConnected(final Service service) {
        if (service instanceof NetworkService) {
            mRefService = (NetworkService) service;
        }
        if (mRefService != null) {
            mModule = mRefService.mEboxJNIBinder.mBuyun3Module;
            if (mModule != null) {
                mModule.getOptionBuyun3SetServerResponse().connect(Buyun3UIController.this, "slotOptionBuyun3SetServerResponse");// 扩课接口 扩课连接地址设置响应
                mModule.getRemoteBuyun3StatusNotify().connect(Buyun3UIController.this, "slotRemoteBuyun3StatusNotify"); // 扩课接口 状态转换通知
                mModule.getRemoteBuyun3WillStopNotify().connect(Buyun3UIController.this, "slotRemoteBuyun3WillStopNotify"); // 扩课接口 服务端程序即将关闭后结束通知

                mModule.getRemoteBuyun3LoginResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3LoginResponse"); // 扩课接口 用户登录反馈
                mModule.getRemoteBuyun3GetRoomListResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3GetRoomListResponse"); // 扩课接口 获取教室列表反馈
                mModule.getRemoteBuyun3BindRoomResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3BindRoomResponse"); // 扩课接口 绑定教室反馈

                mModule.getRemoteBuyun3LessonListResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3LessonListResponse"); // 扩课接口 获取课程列表反馈
                mModule.getRemoteBuyun3LessonInfoResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3LessonInfoResponse"); // 扩课接口 获取课程详情反馈

                mModule.getRemoteBuyun3ClassesOperationResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3ClassesOperationResponse"); // 扩课接口 进入/结束课程反馈
                mModule.getRemoteBuyun3UnBindResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3UnBindResponse");

                mModule.getRemoteBuyun3ControlInfoDisplayResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3ControlInfoDisplayResponse");

                mModule.getRemoteBuyun3LogoutResponse().connect(Buyun3UIController.this, "slotRemoteBuyun3LogoutResponse"); // 扩课接口 用户注销反馈
            }
        }
    }

    /**
     * After this, sends and toasts do nothing until the next onServiceConnected.
     */
    public void onServiceDisconnecting() {
        if (mModule != null) {
            mModule.removeOwner(this);
        }
        mModule = null;
        mRefService = null;
    }

    /**
     * Null objects, and any object sent before the module is connected, are dropped.
     */
    public void sendRemoteData(final Object object) {
        if (mModule != null && object != null) {
            mModule.sendRemote(object);
        }
    }

    /**
     * The start time is in seconds and is multiplied by 1000 for milliseconds: 1000 becomes
     * 1000000. A null or non-positive time gives an empty string.
     */
    public static String formatLessonDate(@NonNull final Buyun3Defines.LessonInfo lesson) {
        return lesson.getScheduledStartTime() != null && lesson.getScheduledStartTime() > 0 ?
                (String) DateFormat.format(FORMAT_TIME_MIN, lesson.getScheduledStartTime() * 1000) : "";
    }

    /**
     * Sets showInitDialog so the detail dialog appears even if the response reports a failure.
     */
    public void openLessonInfo(@NonNull final Context context) {
        showInitDialog.set(true);
        sendLessonInfoRequest();
    }

    /**
     * A new controller starts from the initial state with every dialog closed.
     */
    public void attachController(@NonNull final ControllerFragment fragment) {
        mControllerReference = new WeakReference<>(fragment);
        LogUtils.d("3d-buyun attach-controller");
        clearStatus();
    }

    /**
     * Clearing the reference makes getController return null, so openEntrance and
     * setRecordActivated do nothing afterwards.
     */
    public void destroyController() {
        LogUtils.d("3d-buyun destroy-controller");
        clearStatus();
        if (mControllerReference != null) {
            mControllerReference.clear();
            dismissAll();
        }
    }

    private ControllerFragment getController() {
        return mControllerReference != null ? mControllerReference.get() : null;
    }

    public Buyun3Module getModule() {
        return mModule;
    }

    public boolean isAvailableController() {
        return getController() != null;
    }

    /**
     * Unlike destroyController, this keeps the controller attached and turns its record activation
     * off.
     */
    public void disconnectController() {
        clearStatus();
        setRecordActivated(false);
    }

    /**
     * Restores the initial state, so openEntrance next shows the login dialog.
     */
    private void clearStatus() {
        recording.set(false);
        toSetup.set(false);
        showInitDialog.set(false);
        ignoreNext.set(false);
        currStatus = 1;
        dismissAll();
    }

    /**
     * Null becomes an empty string; other text loses leading and trailing whitespace.
     */
    public String trimToEmpty(final String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Clearing toSetup stops a pending setup from firing on the new callback. A non-null callback
     * also sends the login and bind responses to the room list and keeps them from opening the
     * lesson list.
     */
    public Buyun3UIController setCallback(final OnServerInfoCallback callback) {
        mCallback = callback;
        toSetup.set(false);
        return this;
    }

    /**
     * The instance is created on the first call to get(), and class initialization makes that
     * creation thread-safe.
     */
    private static final class Holder {
        private static final Buyun3UIController HOLDER = new Buyun3UIController();
    }

    public static Buyun3UIController get() {
        return Holder.HOLDER;
    }

    /**
     * 开启扩课回调接口
     */
    public interface OnServerInfoCallback {
        /**
         * Called once when the status moves from 1 or 2 to 3 or 5 while a setup is pending.
         */
        void onBound();

        /**
         * Called once when the status moves from 3 or 5 to 1 or 2 while a setup is pending.
         */
        void onUnBound();
    }
}
