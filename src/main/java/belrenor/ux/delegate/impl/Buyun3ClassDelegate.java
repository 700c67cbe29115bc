/*
 * Drives the recorded-lesson classroom flow. A tap opens the login, department/room, lesson list
 * or lesson detail dialog, chosen from the last status reported to showStatusChanged. The
 * presenter's results come back through the public show* methods, which update or replace those
 * dialogs. Dialogs shown through safeShowDialog or addDialogStack are kept on a weak-reference
 * stack, so results can find the top dialog and dismissAll can close them. Status changes swap a
 * recording button into the home bottom bar and, while a setup is pending, report bind and unbind
 * changes to an optional OnServerInfoCallback.
 */
package belrenor.ux.delegate.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.db.dao.buyun3.Buyun3User;
import belrenor.liba.ViewUtils;
import belrenor.nt.NetworkService;
import belrenor.nt.model.buyun3.Buyun3Defines;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.buyun3.Buyun3LessonDetailDialog;
import belrenor.ux.buyun3.Buyun3LessonDialog;
import belrenor.ux.buyun3.Buyun3LoginDialog;
import belrenor.ux.buyun3.Buyun3RoomDialog;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.Buyun3ClassPresenter;
import belrenor.ux.widget.DrawableTextView;

/**
 * 不云课堂
 */
public class Buyun3ClassDelegate extends AbsMoreDelegate<Buyun3ClassPresenter> {
    /**
     * Minute-precision pattern with no seconds, used only by formatLessonDate.
     */
    public static final String FORMAT_TIME_MIN = "yyyy-MM-dd HH:mm";
    // 是否开始录制课程
    private final AtomicBoolean recording = new AtomicBoolean(false);
    // 是否正在配置添加课堂
    private final AtomicBoolean toSetup = new AtomicBoolean(false);
    // 是否忽略登录成功后的弹框显示
    private final AtomicBoolean ignoreNext = new AtomicBoolean(false);
    // 当前课堂连接状态
    private volatile int currStatus = 1;
    /**
     * Optional listener. When it is set, bind and unbind changes are reported to it, and
     * showLoginSuccess and showBindRoomResult stop short of requesting the lesson list.
     */
    private OnServerInfoCallback mCallback;
    /**
     * Tracked dialogs, newest last; getTopDialog reads the last element. Weak references let a
     * dialog that is no longer held elsewhere be collected, and dismissAll prunes such cleared
     * entries.
     */
    private final Stack<WeakReference<? extends Dialog>> mDialogs = new Stack<>();
    /**
     * Recording indicator button; toggleRecordView inflates it on first use, then reuses it and
     * moves it back into the bar.
     */
    private View mView;

    @Override
    protected void initMetaFuncData() {
        // Registers this delegate's function id with its label and icon.
        registerMetaFuncData(R.id.home_func_buyun3_class, R.string.buyun3_recorded_lesson, R.drawable.selector_func_buyun3_class);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.d("3d-buyun attach-controller");
        // Resets flags, status and tracked dialogs so nothing from an earlier session carries over
        // into the new activity.
        clearStatus();
    }

    @Override
    public void onViewCreated(Context context) {
        super.onViewCreated(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the status and closes every tracked dialog when the delegate is destroyed.
        destroyController();
    }

    @Override
    public void onLoggedController() {
        clearStatus();
    }

    @Override
    public void onDisconnectController() {
        disconnectController();
    }

    @Override
    protected void onViewClick(View v) {
        // View clicks skip the status-based entrance and always request live lesson info.
        openLessonInfo(v.getContext());
    }

    @Override
    public void onViewClick(int funId) {
        // Function clicks need the activity as the context for any login dialog; with no activity
        // nothing happens.
        Context context = getActivity();
        if (context == null) return;

        openEntrance(context);
    }

    @Override
    public boolean onCheckSupport(int idFunc) {
        // Support depends only on the global platform flag being 1; idFunc is ignored.
        return Common.s_bSupportRecordingPlatform == 1;
    }

    public boolean isAvailable() {
        return getActivity() != null;
    }

    public boolean isRecording() {
        return recording.get();
    }

    /**
     * While recording, configuration is refused with a toast. Callers must stop when this returns
     * false.
     */
    public boolean checkCanChangeSetup() {
        if (isRecording()) {
            showToast(R.string.buyun3_can_not_configuration);
            return false;
        }
        return true;
    }

    /**
     * When visible, the recording button takes the original record button's place in the bottom
     * bar and the original is hidden; otherwise the button is removed and the original is shown
     * again. If the fragment, the bar or the original button is missing, the method returns
     * without changes.
     */
    public void toggleRecordView(boolean visible) {
        ControllerFragment fragment = findControllerFragment();
        if (fragment == null) return;
        LinearLayout display = fragment.getHomeBottomView();
        if (display == null) return;

        View orgView = display.findViewById(R.id.home_func_record);
        if (orgView == null) return;

        if (!visible) {
            if (mView != null && mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            ViewUtils.setVisible(true, orgView);
            return;
        }

        if (mView == null) {
            // Inflating with attachToRoot false builds layout params for the bar without adding
            // the view yet.
            DrawableTextView tv = (DrawableTextView) LayoutInflater.from(display.getContext()).inflate(R.layout.item_home_bottom_tool, display, false);
            tv.setOnClickListener(OnMultiClickListener.createClick(this));

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // Vertical margins are moved into padding so the black background fills the whole item
            // height. For example, a 6px top margin becomes 6px of top padding with a 0 margin.
            tv.setPadding(0, lp.topMargin, 0, lp.bottomMargin);
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            tv.setTextColor(ResUtils.getColor(R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSize(R.dimen.text_size_small));
            tv.setDrawableTop(R.drawable.icon_recorded_lesson_normal);
            tv.setBackgroundColor(ResUtils.getColor(R.color.black_2c));
            tv.setText(R.string.recording);

            mView = tv;
        }

        // A view that still has a parent would make addView throw, so it is detached first.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }

        // Inserting at the original's index puts the button where the original was; the original
        // is pushed one place on and then hidden.
        int index = display.indexOfChild(orgView);
        display.addView(mView, index);
        ViewUtils.setVisible(false, orgView);
    }

    /**
     * Sets toSetup so the next bind or unbind change in showStatusChanged is reported to the
     * callback. Unbinding asks for confirmation first. Status 1 opens login and status 2 opens
     * room selection; other statuses show nothing but leave toSetup set.
     */
    public void openSetup(Context context, boolean unbind) {
        if (!checkCanChangeSetup()) return;

        toSetup.set(true);
        if (unbind) {
            showUnBindDialog(context);
        } else {
            if (currStatus == 1) {
                showLoginDialog(context, false);
            } else if (currStatus == 2) {
                showDeptRoomListDialog();
            }
        }
    }

    public void openEntrance(Context context) {
        if (getPresenter() == null) return;

        // Status 1 or 5 opens login, 2 opens department/room selection, 3 requests the lesson list
        // and 4 requests lesson info; any other value does nothing.
        if (currStatus == 1 || currStatus == 5) {
            showLoginDialog(context, false);
        } else if (currStatus == 2) {
            showDeptRoomListDialog();
        } else if (currStatus == 3) {
            getPresenter().sendLessonListRequest(true);
        } else if (currStatus == 4) {
            getPresenter().sendLessonInfoRequest(true);
        }
    }


    public void openLessonInfo(Context context) {
        if (getPresenter() == null) return;
        getPresenter().sendLessonInfoRequest(true);
    }

    /**
     * 显示课堂账户现有的部门列表以及设置的教室信息
     */
    private void showDeptRoomListDialog() {
        // The empty room dialog becomes the top tracked dialog, so showDeptListData can fill it in
        // when the department list arrives.
        if (getPresenter() == null) return;

        // 先显示对话框，再发起部门列表请求
        showDepteRoomListDialog(null);
        getPresenter().sendGetDeptListRequest(true);
    }

    /**
     * If the top tracked dialog is already a room dialog, it gets the new list and is re-shown
     * only if hidden. Otherwise a new one is created whose listener forwards logout, department
     * choice and room binding to the presenter. depts is null on the first call.
     */
    private void showDepteRoomListDialog(List<Buyun3Defines.DeptTreeNodeDTO> depts) {
        LogUtils.d("3d-mq show-room-list " + (depts != null ? depts.size() : 0) + " " + Thread.currentThread().getName() + " a:" + isAvailable());
        if (!isAvailable()) return;

        Dialog dialog = getTopDialog();
        if (dialog instanceof Buyun3RoomDialog) {
            ((Buyun3RoomDialog) dialog).setDeptList(depts);
            safeShowDialog(dialog);
        } else {
            Buyun3RoomDialog dlg = Buyun3RoomDialog.create(getActivity());
            dlg.setDeptList(depts).setListener(new Buyun3RoomDialog.OnConfirmListener() {
                @Override
                public void onLogout() {
                    if (getPresenter() != null) {
                        getPresenter().sendLogoutRequest();
                    }
                }

                @Override
                public void onDeptSelected(String dept) {
                    // 获取部门教室
                    if (getPresenter() != null) {
                        getPresenter().sendGetRoomListRequest(dept);
                    }
                }

                @Override
                public void onBind(String room) {
                    // 绑定教室
                    if (getPresenter() != null) {
                        getPresenter().sendBindRoomRequest(room);
                    }
                }
            });
            safeShowDialog(dlg);
        }
    }

    /**
     * 显示课程列表
     */
    private void showLessonDialog(final List<Buyun3Defines.LessonInfo> lessons) {
        LogUtils.d("3d-mq show-lesson-list " + lessons + " a:" + isAvailable());
        if (!isAvailable()) return;

        // A new dialog is built on every call; callers clear the stack first with dismissAll.
        Buyun3LessonDialog dlg = Buyun3LessonDialog.create(getActivity());
        dlg.setLessonList(lessons).setListener(new Buyun3LessonDialog.OnConfirmListener() {

            @Override
            public void onLogout() {
                if (getPresenter() != null) {
                    getPresenter().sendLogoutRequest();
                }
            }

            @Override
            public void onStartLesson(Buyun3Defines.LessonInfo lesson) {
                if (getPresenter() != null) {
                    getPresenter().sendLessonStartRequest(lesson);
                }
            }
        });
        safeShowDialog(dlg);
    }

    private void showLessonDetailDialog(final Buyun3Defines.LessonInfo lesson) {
        // Needs both a live activity and a presenter; otherwise no dialog is shown and no display
        // request is sent.
        if (!isAvailable() || getPresenter() == null) return;

        final Context context = getActivity();
        if (context == null) return;

        Buyun3LessonDetailDialog dlg = Buyun3LessonDetailDialog.create(context);
        dlg.setLessonInfo(lesson).setListener(new Buyun3LessonDetailDialog.OnConfirmListener() {
            @Override
            public void onStopLesson(final Buyun3Defines.LessonInfo lesson) {
                showConfirmDialog(context, R.string.buyun3_lesson_stop,
                        R.string.buyun3_lesson_stop_tips,
                        new DialogConfirmNotice.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // The stop request is sent only after the user confirms in the
                                // second dialog.
                                getPresenter().sendLessonStopRequest(lesson);
                            }
                        });
            }

            @Override
            public void onDismiss() {
                // Closing the dialog sends the counterpart of the open-display request sent after
                // showing it.
                getPresenter().sendCloseInfoDisplayRequest();
            }
        });
        safeShowDialog(dlg);

        // Sent once the dialog is shown; onDismiss sends the matching close request.
        getPresenter().sendOpenInfoDisplayRequest();
    }

    /**
     * 显示登录对话框
     */
    private void showLoginDialog(Context context, boolean ignoreNextLogin) {
        // Only showReLogin passes true. A successful login then just closes the dialog instead of
        // moving on to room selection.
        this.ignoreNext.set(ignoreNextLogin);

        Buyun3LoginDialog dlg = Buyun3LoginDialog.create(context);
        if (getPresenter() != null) {
            // The saved users come back through showUserList, which fills them in only while a
            // login dialog is the top tracked dialog.
            getPresenter().getSaveBuyun3User();
        }
        // The dialog is tracked directly, not through safeShowDialog, so showLoginSuccess and
        // showUserList find it as the top dialog.
        addDialogStack(dlg);
        dlg.setListener(new Buyun3LoginDialog.OnConfirmListener() {
            @Override
            public void login(String usr, String psw, boolean tourist) {
                if (getPresenter() != null) {
                    getPresenter().sendLoginRequest(usr, psw, tourist);
                }
            }

            @Override
            public void deleteUser(Buyun3User user) {
                if (getPresenter() != null) {
                    getPresenter().deleteUser(user);
                }
            }
        });
        dlg.show();
    }

    /**
     * 显示解绑提示框
     */
    private void showUnBindDialog(Context context) {
        showConfirmDialog(context, R.string.buyun3_unbind_classroom,
                R.string.buyun3_unbind_tips,
                new DialogConfirmNotice.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (getPresenter() != null) {
                            getPresenter().sendUnBindRoomRequest();
                        }
                    }
                });
    }

    /**
     * 课程结束
     */
    public void showStopConfirmDialog() {
        // Non-cancelable end-of-lesson notice. Title, buttons and text are set only after it is
        // shown.
        LogUtils.d("3d-do-stop-lesson-confirm-dialog " + isAvailable());
        if (!isAvailable()) return;

        DialogConfirmNotice dialogConfirmNotice = new DialogConfirmNotice(getActivity(), R.style.dialog_ios_style);
        dialogConfirmNotice.setCancelable(false);
        dialogConfirmNotice.setCanceledOnTouchOutside(false);
        safeShowDialog(dialogConfirmNotice);

        dialogConfirmNotice.setTitleStatus(View.GONE);
        dialogConfirmNotice.setButtonStatus(false, true);
        dialogConfirmNotice.setCustomNoticeMargin2(R.dimen.dp60);
        dialogConfirmNotice.setCustomNotice(R.string.buyun3_lesson_stop_over);
    }

    /**
     * Shared confirm dialog: back and outside touches are disabled, so the user must use a button,
     * and the callback handles confirmation.
     */
    private void showConfirmDialog(Context context, int titleId, int noticeId, DialogConfirmNotice.DialogCallback callback) {
        DialogConfirmNotice dialogConfirmNotice = new DialogConfirmNotice(context, R.style.dialog_ios_style);
        dialogConfirmNotice.setDialogCallback(callback);
        dialogConfirmNotice.setCancelable(false);
        dialogConfirmNotice.setCanceledOnTouchOutside(false);
        safeShowDialog(dialogConfirmNotice);

        dialogConfirmNotice.setCustomTitle(context.getString(titleId));
        dialogConfirmNotice.setCustomNotice(context.getString(noticeId));
    }

    /**
     * Already-showing dialogs are skipped so they are not tracked twice; otherwise the dialog is
     * tracked before it is shown.
     */
    public void safeShowDialog(final Dialog dialog) {
        if (dialog.isShowing()) return;

        addDialogStack(dialog);
        dialog.show();
    }

    public void addDialogStack(final Dialog dialog) {
        // add appends at the end, the same as push, so the newest dialog is lastElement.
        mDialogs.add(new WeakReference<>(dialog));
    }

    public void dismissAll() {
        dismissAll(null);
    }

    /**
     * Walks the whole stack. Cleared references are dropped. Any dialog whose exact class differs
     * from ignore is dismissed if showing and removed, so subclasses of ignore are closed too.
     * With ignore null, every dialog is closed. Kept dialogs stay tracked.
     */
    public void dismissAll(Class<? extends Dialog> ignore) {
        for (final Iterator<WeakReference<? extends Dialog>> iterator = mDialogs.iterator(); iterator.hasNext(); ) {
            final WeakReference<? extends Dialog> ref = iterator.next();
            if (ref == null || ref.get() == null) {
                iterator.remove();
                continue;
            }

            final Dialog dlg = ref.get();
            if (ignore == null || dlg.getClass() != ignore) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
                iterator.remove();
            }
        }
    }

    /**
     * Returns null for an empty stack or a collected top entry; older entries are not consulted.
     */
    public Dialog getTopDialog() {
        if (mDialogs.empty()) return null;

        WeakReference<? extends Dialog> ref = mDialogs.lastElement();
        return ref != null ? ref.get() : null;
    }

    public void showToast(int resId) {
        // Toasts need the service reference; without it the message is dropped.
        if (mRefService == null) return;
        mRefService.showToast(resId);
    }

    /**
     * Closes all dialogs, then broadcasts the FromRecord operation through the service signal.
     */
    private void doCloseSetting() {
        dismissAll();

        if (mRefService == null) return;
        mRefService.sigBroadCastOpera.emit(NetworkService.BroadCastOperaType.FromRecord);
    }

    private void setRecordActivated(boolean select) {
        toggleRecordView(select);
    }

    public void destroyController() {
        LogUtils.d("3d-buyun destroy-controller");
        clearStatus();
        dismissAll();
    }

    /**
     * clearStatus does not touch the bottom bar, so the recording button is removed here as well.
     */
    public void disconnectController() {
        clearStatus();
        setRecordActivated(false);
    }

    /**
     * Returns to the start state: status 1, where the entrance opens login, all flags false and
     * every tracked dialog closed.
     */
    private void clearStatus() {
        recording.set(false);
        toSetup.set(false);
        ignoreNext.set(false);
        currStatus = 1;
        dismissAll();
    }

    // server hook

    public void sendBuyun3GetRoom() {
        // Server hooks forward to the presenter and do nothing without one.
        if (getPresenter() != null) getPresenter().sendBuyun3GetRoom();
    }

    public void sendBuyun3GetServer() {
        if (getPresenter() != null) getPresenter().sendBuyun3GetServer();
    }

    // 重新登录
    public void showReLogin() {
        // Passing true makes a successful re-login close the dialog and, while recording, refresh
        // lesson info rather than continue to room selection.
        if (getActivity() == null) return;
        showLoginDialog(getActivity(), true);
    }

    public void sendBuyun3SetServer(String addr) {
        if (getPresenter() != null) getPresenter().sendBuyun3SetServer(addr);
    }

    /**
     * 显示课堂状态变化
     */
    public void showStatusChanged(int status) {
        // First, while a setup is pending with a callback, a move between the unbound group (1, 2)
        // and the bound group (3, 5) is reported and the pending flag cleared. For example,
        // currStatus 2 and status 3 call onBound. Moves inside a group or involving 4 leave the
        // flag set. Entering 4 starts recording and leaving 4 ends it; each closes the settings
        // and toggles the recording button.
        LogUtils.d("3d-buyun notify " + toSetup.get() + " status " + status + " currStatus:" + currStatus + " recording: " + recording.get());

        if (toSetup.get() && mCallback != null) {
            if (isUnBoundStatus(status) && isBoundStatus(currStatus)) {
                mCallback.onUnBound();
                toSetup.set(false);
            } else if (isBoundStatus(status) && isUnBoundStatus(currStatus)) {
                mCallback.onBound();
                toSetup.set(false);
            }
        }

        // A repeated status stops here. The callback check above cannot fire for it, since the two
        // groups do not overlap.
        if (currStatus == status) return;

        if (status == 4) {
            // compareAndSet makes each start or end of recording run doCloseSetting and the button
            // toggle only once.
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

        currStatus = status;
    }

    /**
     * 显示登录结果
     */
    public void showLoginSuccess(boolean loginSuc, boolean openLessonList) {

        // A failure still re-enables the login button below, as long as a login dialog is showing
        // on top.
        if (!loginSuc) {
            showToast(R.string.buyun3_login_failed);
        }

        Dialog topDialog = getTopDialog();
        if (!(topDialog instanceof Buyun3LoginDialog) || !topDialog.isShowing()) return;
        ((Buyun3LoginDialog) topDialog).updateLoginBtnEnabled(true);
        if (!loginSuc || getPresenter() == null) return;

        // 登录成功需要进入下一步
        if (ignoreNext.compareAndSet(true, false)) {
            topDialog.dismiss();
            if (isRecording()) {
                getPresenter().sendLessonInfoRequest(false);
            }
        } else if (openLessonList && mCallback == null) {
            getPresenter().sendLessonListRequest(false);
        } else {
            // 弹出课堂选择对话框
            showDeptRoomListDialog();
        }
    }

    /**
     * Rooms are applied only when a room dialog is the showing top dialog; otherwise they are
     * dropped.
     */
    public void showRoomListData(List<Buyun3Defines.RoomDTO> rooms) {
        LogUtils.d("3d-mq show-room-list" + rooms + " " + Thread.currentThread().getName() + " a:" + isAvailable());

        if (!isAvailable()) return;

        Dialog topDialog = getTopDialog();
        if (!(topDialog instanceof Buyun3RoomDialog) || !topDialog.isShowing()) return;
        ((Buyun3RoomDialog) topDialog).setRoomList(rooms);
    }

    /**
     * 课堂绑定结果
     */
    public void showBindRoomResult() {
        // With no callback the flow continues to the lesson list; with a callback it ends after
        // the dialogs close.
        dismissAll();

        // need to request lessons
        if (mCallback == null && getPresenter() != null) {
            getPresenter().sendLessonListRequest(false);
        }
    }

    /**
     * 显示授课列表
     */
    public void showLessonListData(List<Buyun3Defines.LessonInfo> lessons) {
        // Replaces whatever is open with a fresh lesson list dialog.
        dismissAll();
        showLessonDialog(lessons);
    }

    /**
     * 显示课程实时信息
     */
    public void showLessonInfo(Buyun3Defines.LessonInfo lessonInfo) {
        dismissAll();
        showLessonDetailDialog(lessonInfo);
    }

    /**
     * 显示部门，教室列表
     */
    public void showDeptListData(List<Buyun3Defines.DeptTreeNodeDTO> list) {
        // Dialogs of exactly the room dialog class are kept, so the empty one opened by
        // showDeptRoomListDialog receives the list instead of being recreated.
        dismissAll(Buyun3RoomDialog.class);
        showDepteRoomListDialog(list);
    }

    /**
     * The top-dialog check runs on the calling thread; the list is applied on the UI thread.
     */
    public void showUserList(final List<Buyun3User> users) {
        final Dialog topDialog = getTopDialog();
        if (!(topDialog instanceof Buyun3LoginDialog)) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Buyun3LoginDialog) topDialog).setUserList(users);
            }
        });
    }

    //////////////////////////////////////////////// server api /////////////////////////////////////////

    public void showServerAddressData(String address) {
        // Closes every dialog before handing the address to the callback, if any.
        dismissAll();
        if (mCallback != null) mCallback.onServerAddress(address);
    }

    public void showRoomData(String dept, String room) {
        if (mCallback != null) mCallback.onRoomData(dept, room);
    }

    //////////////////////////////////////////////// other api /////////////////////////////////////////

    public void setCallback(OnServerInfoCallback callback) {
        // Setting or clearing the callback also drops any pending setup flag, so no stale bind or
        // unbind change is reported.
        mCallback = callback;
        this.toSetup.set(false);
    }

    //////////////////////////////////////////////// helper api /////////////////////////////////////////

    public static String trimToEmpty(String text) {
        // Returns null as "" and any other text trimmed.
        return text != null ? text.trim() : "";
    }


    /**
     * The stored start time is multiplied by 1000 before formatting, so a value of 60 becomes
     * 60000 ms. A null or non-positive time gives "".
     */
    public static String formatLessonDate(Buyun3Defines.LessonInfo info) {
        if (info.getScheduledStartTime() != null && info.getScheduledStartTime() > 0) {
            return (String) DateFormat.format(FORMAT_TIME_MIN, info.getScheduledStartTime() * 1000);
        } else {
            return "";
        }
    }

    /**
     * Statuses 3 and 5 count as bound; 1 and 2 as unbound.
     */
    private boolean isBoundStatus(int status) {
        return status == 3 || status == 5;
    }

    private boolean isUnBoundStatus(int status) {
        return status == 1 || status == 2;
    }

    @Override
    public int getDefGroup() {
        return 2;
    }

    /**
     * onBound and onUnBound fire only while a setup is pending. onServerAddress fires after all
     * dialogs close, and onRoomData is passed straight through.
     */
    public interface OnServerInfoCallback {

        void onBound();

        void onUnBound();

        void onServerAddress(String address);

        void onRoomData(String dept, String room);
    }
}
