/*
 * Singleton UI front for the online classroom feature. It opens one view or dialog at a time,
 * wraps server requests so that error codes become toasts, and fans out the notifications it
 * receives from FrmOLCRController. init must run first: it stores the Activity and fragment and
 * registers this object as the shared controller's listener, so notifications can reach the UI.
 * Each notify method forwards, as it needs, to the current view, the switch-mapping member list
 * and a second home listener, then posts fragment updates on the UI thread. mFrmOLCRView holds the
 * open view and is cleared only when that same view reports its destruction.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.Utils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.liba.CustomApplication;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.form.home.SwitchMappingSrcMemberList;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.fragment.ControllerFragment;

public class FrmOLCRUIController implements FrmOLCRController.FrmOLCRControllerInterface {

    private static final String TAG = FrmOLCRUIController.class.getSimpleName();
    /**
     * Type last passed to a showView call that built a view; it is not reset when that view
     * closes.
     */
    protected ViewType mViewType;
    private FrmOLCRController mFrmOLCRController;
    private Activity mActivity;
    private ControllerFragment mControllerFragment;
    /**
     * View or dialog most recently built by showView; null until the first one is built, and null
     * again once that same view reports it was destroyed.
     */
    private BaseFrmOLCRView mFrmOLCRView;
    /**
     * Home listener that gets most controller notifications forwarded to it; set through
     * setFrmOLCRControllerInterface, and each forwarding call checks it for null.
     */
    private FrmOLCRController.FrmOLCRControllerInterface mFrmHDKTInterfaceCallBack;//主页回调

    //单例
    private static volatile FrmOLCRUIController msFrmOLCRUIController;
    public static FrmOLCRUIController getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second null check stops two threads that both passed the first
        // check from creating two instances.
        if (msFrmOLCRUIController == null) {
            synchronized (FrmOLCRUIController.class) {
                if (msFrmOLCRUIController == null) {
                    msFrmOLCRUIController = new FrmOLCRUIController();
                }
            }
        }
        return msFrmOLCRUIController;
    }

    /**
     * Built on the first remaining-time notice and then reused for every later notice.
     */
    private FrmOLCRRemainingTimeNotifyDialog mFrmOLCRRemainingTimeNotifyDialog;

    /**
     * Must be called before showView or any notify method, since they use mActivity and
     * mControllerFragment. It also registers this object on the shared FrmOLCRController so that
     * its notifications arrive here; calling it again replaces the Activity, the fragment and that
     * registration.
     */
    public void init(Activity activity, ControllerFragment controllerFragment) {
        this.mActivity = activity;
        this.mControllerFragment = controllerFragment;
        this.mFrmOLCRController = FrmOLCRController.getInstance();
        mFrmOLCRController.setFrmOLCRControllerInterface(this);
    }

    //固定布局场景显示
    public BaseFrmOLCRView showView(ViewType type) {//view
        // Same as the two-argument form, with no argument object passed to the view.
        return showView(type, null);
    }

    //根据不同的操作类型，弹出不同的对话框
    public BaseFrmOLCRView showView(ViewType type, Object obj) {  //dialog
        // Only the six cases below build a view; any other ViewType returns null and leaves
        // mFrmOLCRView and mViewType as they were.
        boolean bKnownType = true;

        switch (type) {
            case ShowTodayCourseView:
                mFrmOLCRView = new FrmOLCRTodayCourseView(mActivity, this);
                break;
            case SelectAllClasses:
                mFrmOLCRView = new FrmOLCRSelectAllClassesDialog(mActivity, this);
                break;
            case Logout:
                mFrmOLCRView = new FrmOLCRLogoutDialog(mActivity, this);
                break;
            case CreateLesson:
                mFrmOLCRView = new FrmOLCRCreateLessonDialog(mActivity, this);
                break;
            case JoinCourse:
                mFrmOLCRView = new FrmOLCRJoinCourseDialog(mActivity, this);
                break;
            case EnterCourse:
                mFrmOLCRView = new FrmOLCREnterCourseDialog(mActivity, this);
                break;
            default:
                bKnownType = false;
                break;
        }

        LogUtils.d("ll1 type=" + type + " obj:" + obj + " bKnownType=" + bKnownType);

        if (bKnownType) {
            // Dialog-based views get createDialog before showView; plain views skip this step.
            if (BaseFrmOLCRDialog.class.isInstance(mFrmOLCRView)) {
                ((BaseFrmOLCRDialog) mFrmOLCRView).createDialog();
            }

            mFrmOLCRView.showView(obj);

            // Captured so the destroy callback clears the field only if it still points at this
            // view; a newer view opened later is not wiped when this older one is destroyed.
            final BaseFrmOLCRView shownView = mFrmOLCRView;
            mFrmOLCRView.setDefaultViewCallback(new BaseFrmOLCRView.ViewCallback() {
                @Override
                public void OnViewDestroy() {
                    if (mFrmOLCRView == shownView) {
                        mFrmOLCRView = null;
                    }
                }
            });

            mViewType = type;

            return mFrmOLCRView;
        } else {
            return null;
        }
    }

    private void showOLCRRemainingTimeNotifyDialog(int remainingSecond) {
        // -1 closes any open notice instead of showing one; any other value is shown as the
        // remaining seconds.
        if (remainingSecond == -1) {
            closeRemainingTimeView();
            return;
        }
        if (mFrmOLCRRemainingTimeNotifyDialog == null) {
            mFrmOLCRRemainingTimeNotifyDialog = new FrmOLCRRemainingTimeNotifyDialog(mActivity);
        }
        // The callback is set again on every notice. Confirming sends a delay-course request with
        // the chosen extension in seconds; because the UI callback is empty, only the error
        // handling in requestData reacts to the reply.
        mFrmOLCRRemainingTimeNotifyDialog.setCallback(new FrmOLCRRemainingTimeNotifyDialog.Callback() {
            @Override
            public void confirm(int extensionSecond) {

                OnlineClassroomModuleDefines.tagOLCRDelayCourse request = new OnlineClassroomModuleDefines.tagOLCRDelayCourse();
                request.durationSecond = extensionSecond;

                FrmOLCRUIController.getInstance().requestData(request, new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                    }
                });
            }
        });

        // Back presses and outside taps do not close this dialog.
        mFrmOLCRRemainingTimeNotifyDialog.setCancelable(false);
        mFrmOLCRRemainingTimeNotifyDialog.setCanceledOnTouchOutside(false);
        mFrmOLCRRemainingTimeNotifyDialog.show();
        // Set after show() on every notice, so a reused dialog shows the latest value.
        mFrmOLCRRemainingTimeNotifyDialog.setRemainingTime(remainingSecond);
    }

    public void closeRemainingTimeView() {
        if (mFrmOLCRRemainingTimeNotifyDialog != null && mFrmOLCRRemainingTimeNotifyDialog.isShowing()) {
            // The dismiss listener is cleared first so that a listener set elsewhere does not run
            // on this programmatic close.
            mFrmOLCRRemainingTimeNotifyDialog.setOnDismissListener(null);
            mFrmOLCRRemainingTimeNotifyDialog.dismiss();
        }
    }

    /**
     * Closes the current view, if any, and always tries the remaining-time dialog as well.
     */
    public void closeView() {
        if (mFrmOLCRView != null) {
            mFrmOLCRView.closeView();
        }

        closeRemainingTimeView();
    }

    //客户端主界面消息框显示
    public void showToast(String string) {
        CustomApplication.getInstance().sendMessage(3, string);
    }

    //客户端主界面消息框显示
    public void showToast(int resid) {
        // Resolves the resource through the application context, so it does not depend on
        // mActivity.
        showToast(CustomApplication.getInstance().getApplicationContext().getString(resid));
    }

    public boolean isSupportOLCR() {
        boolean support = Common.isSupportFeature6(1);
        return support;
    }

    public boolean isSupportHDKT() {
        // Interaction counts as supported only when the flag equals exactly 1.
        boolean isSupportHDKT = Common.s_bSupportInteract == 1;

        return isSupportHDKT;
    }

    //拦截错误码，获得由服务器返回的服务码和数据，回调到界面上
    public void requestData(Object obj, KTMessage.Callback callback) {
        // If init has not run, nothing is sent and the callback is never called.
        if (mFrmOLCRController != null) {
            // The wrapper keeps the kind of callback it was given. UICallback is tested first and
            // gets a UICallback wrapper, any other Callback gets a plain Callback wrapper, and
            // null passes null to sendMessage. Each wrapper first handles a non-zero errCode, then
            // passes the same object on to the caller.
            FrmOLCRController.sendMessage(obj, KTMessage.UICallback.class.isInstance(callback) ? new KTMessage.UICallback() {
                @Override
                public void onEvent(Object obj) {
                    if(OnlineClassroomModuleDefines.tagOLCRResponseType.class.isInstance(obj))
                    {
                        OnlineClassroomModuleDefines.tagOLCRResponseType response = (OnlineClassroomModuleDefines.tagOLCRResponseType)obj;
                        if (response.errCode != 0) {
                            Log.d(TAG, "requestData UICallback handleError errCode:0x" + Integer.toHexString(response.errCode) + ",errMsg:" + response.errMsg + ",mFrmOLCRView:" + mFrmOLCRView);

                            // Only the UI wrapper makes this exception: when Caller is
                            // "FromEnterCourse" and errCode is 1001102, handleError is skipped,
                            // but the caller's callback still receives the response.
                            if (Utils.isNoEmpty(response.Caller) && response.Caller.equals("FromEnterCourse") && response.errCode == 1001102) {
                            } else {
                                handleError(response.errCode, response.reason);
                            }
                        }
                    }

                    // Runs for error responses too, and for objects that are not a response type.
                    if (callback != null) {
                        callback.onEvent(obj);
                    }
                }
            } : KTMessage.Callback.class.isInstance(callback) ? new KTMessage.Callback() {
                @Override
                public void onEvent(Object obj) {
                    if(OnlineClassroomModuleDefines.tagOLCRResponseType.class.isInstance(obj))
                    {
                        OnlineClassroomModuleDefines.tagOLCRResponseType response = (OnlineClassroomModuleDefines.tagOLCRResponseType)obj;
                        if (response.errCode != 0) {
                            Log.d(TAG, "requestData Callback handleError errCode:ox" + Integer.toHexString(response.errCode) + ",errMsg:" + response.errMsg + ",mFrmOLCRView:" + mFrmOLCRView);

                            handleError(response.errCode, response.reason);
                        }
                    }

                    if (callback != null) {
                        callback.onEvent(obj);
                    }
                }
            } : null);
        }
    }

    //获取登录之后我所有数据的实体类
    public LoginCacheEntity getLoginCacheEntity() {
        // Returns the controller's own cache object; null before init.
        if (mFrmOLCRController != null) {
            return mFrmOLCRController.mLoginCacheEntity;
        } else {
            return null;
        }
    }

    /**
     * These getters read through mFrmOLCRController directly, so init must have run first.
     */
    public LoginCacheEntity.LoginStatus getOLCRStatus() {
        return mFrmOLCRController.mLoginCacheEntity.loginStatus;
    }

    public int getOLCRLessonIdentityType() {
        return mFrmOLCRController.mLoginCacheEntity.getLessonIdentityType();
    }

    //获取老师的用户ID
    public String getLoginUserId() {
        // The user ID comes from FrmHDKTUIController, not from the login cache.
        String userId = FrmHDKTUIController.getInstance().getTeacherUserId();

        Log.d(TAG, "getLoginUserId: ,userId:" + userId);
        return userId;
    }

    public int getNetworkType() {
        return mFrmOLCRController.mLoginCacheEntity.networkType;
    }

    /*
    回调处理错误信息
     */
    public void handleError(int error, String reason) {

        // Each code listed here either shows a fixed toast, shows a toast only while the home
        // controller reports online, or does nothing. Any other code goes to
        // FrmHDKTUIController.handleError, which is the only place reason is used.
        switch (error) {
            case 0:
                break;
            case 401://登录失效
                // The toast needs the home controller to exist and report online, but the views
                // are closed in either case.
                if (FrmHDKTUIController.getInstance() != null
                        && FrmHDKTUIController.getInstance().mFrmHomeHDKTController != null
                        && FrmHDKTUIController.getInstance().mFrmHomeHDKTController.isOnline()) {
                    showToast(R.string.olcr_login_invalid);
                }

                closeView();

                break;
            case 101://其他设备正在操作
                showToast(R.string.error_other_device_operate);
                break;
            case 4093://创建课程失败并且完全不能进入
                showToast(R.string.course_lesson_create_failure_and_not_enter);
                break;
            case 4017://课程直播时班级已经不存在
                showToast(R.string.olcr_join_course_class_not_exist);
                break;
            case 4043://加入课程直播时的班级号或课程口令无效
                showToast(R.string.olcr_join_course_id_or_password_invalid);
                break;
            case 4044:
                showToast(R.string.olcr_join_course_id_or_password_invalid);
                break;
            case 4053:
                showToast(R.string.olcr_lesson_end);
                break;
            case 4308://进入直播失败
                showToast(R.string.olcr_enter_lesson_failure);
                break;
            // Same online check as for 401, but the views stay open.
            case -404:
                //服务网络异常
                if (FrmHDKTUIController.getInstance() != null
                        && FrmHDKTUIController.getInstance().mFrmHomeHDKTController != null
                        && FrmHDKTUIController.getInstance().mFrmHomeHDKTController.isOnline()) {
                    showToast(R.string.remote_network_exception);
                }
                break;
            // 103 and 4045 are silently dropped, so they also never reach the default handler.
            case 103:
                break;
            case 4045:
                break;
            case 4056://重复提交
                showToast(R.string.olcr_join_course_repeat);
                break;
            case 4060://重复提交
                showToast(R.string.olcr_join_course_repeat);
                break;
            case 4061://班级已经满员
                showToast(R.string.olcr_join_course_class_overflow);
                break;
            case 4054://提前进入
                showToast(R.string.enter_in_advance);
                break;
            default:
                FrmHDKTUIController.getInstance().handleError(error, reason);
                break;

        }

    }

    /**
     * Without a fragment and an Activity from init, the status change is dropped. On the UI
     * thread, the Idle status closes all views first; every status is then sent to the fragment
     * under the key set_olcr_status_change.
     */
    private void onLoginStatusNotify(final LoginCacheEntity.LoginStatus status) {
        if (mControllerFragment != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (status) {
                        case Idle:
                            closeView();
                            break;
                        default:
                            break;
                    }

                    mControllerFragment.obtainSelfMessage().setKey("set_olcr_status_change").setObj(status).sendToTarget();
                }
            });
        }
    }

    @Override
    public void sendOLCRMasterEnterNotify(final boolean enter) {
        if (mFrmHDKTInterfaceCallBack != null) {
            mFrmHDKTInterfaceCallBack.sendOLCRMasterEnterNotify(enter);
        }
    }

    @Override
    public void sendOLCRMemberStatusNotify(final OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify Notify) {
        if (mFrmOLCRView != null) {
            mFrmOLCRView.sendOLCRMemberStatusNotify(Notify);
        }

        // The member list is looked up through the fragment on each notice, so it is the one held
        // there now.
        SwitchMappingSrcMemberList frm = getSwitchMappingSrcMemberList();
        if (frm != null) {
            frm.sendOLCRMemberStatusNotify(Notify);
        }

        if (mFrmHDKTInterfaceCallBack != null) {
            mFrmHDKTInterfaceCallBack.sendOLCRMemberStatusNotify(Notify);
        }

        //成员身份类型为1时，把其状态作为主讲进入状态通知主界面
        if (getOLCRLessonIdentityType() == 2) {
            // Held in a final local so the Runnable can read it later on the UI thread.
            final OnlineClassroomModuleDefines.OLCRMemberStatusData data = Notify.data;
            if (data.lessonIdentityType == 1) {
                if (mControllerFragment != null && mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mControllerFragment.OnOLCRMasterEnterStatusChanged(data.status);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void sendOLCRNetworkTypeChangedNotify(final OnlineClassroomModuleDefines.tagOLCRNetworkTypeChangedNotify Notify) {
        if (mFrmOLCRView != null) {
            mFrmOLCRView.sendOLCRNetworkTypeChangedNotify(Notify);
        }

        if (mFrmHDKTInterfaceCallBack != null) {
            mFrmHDKTInterfaceCallBack.sendOLCRNetworkTypeChangedNotify(Notify);
        }

        if (mControllerFragment != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fragment gets only the new network type, and it gets it on the UI
                    // thread.
                    mControllerFragment.OnOLCRNetworkTypeChanged(Notify.data.networkType);
                }
            });
        }
    }

    @Override
    public void sendOLCRRemainingTimeNotify(final OnlineClassroomModuleDefines.tagOLCRRemainingTimeNotify Notify) {
        if (mFrmOLCRView != null) {
            mFrmOLCRView.sendOLCRRemainingTimeNotify(Notify);
        }

        if (mFrmHDKTInterfaceCallBack != null) {
            mFrmHDKTInterfaceCallBack.sendOLCRRemainingTimeNotify(Notify);
        }

        if (mControllerFragment != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the login cache reports isSlave, the notice becomes a toast in whole
                    // minutes, and -1 is ignored. For example, 150 seconds shows 2 because integer
                    // division drops the remainder. Otherwise the dialog handles the notice, where
                    // -1 closes it.
                    if (mFrmOLCRController.mLoginCacheEntity.isSlave()) {
                        if (Notify.data.second != -1) {
                        /*
                        剩余时间按分钟提示
                         */
                            String string = String.format(mActivity.getString(R.string.olcr_class_over_remain_time), Notify.data.second / 60);
                            FrmOLCRUIController.this.showToast(string);
                        }
                    } else {
                        showOLCRRemainingTimeNotifyDialog(Notify.data.second);
                    }
                }
            });
        }
    }

    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus status) {
        // The home listener is told before the UI reacts to the new status.
        if (mFrmHDKTInterfaceCallBack != null) {
            mFrmHDKTInterfaceCallBack.sendOLCRStatusNotify(status);
        }

        onLoginStatusNotify(status);
    }

    @Override
    public void sendOLCRMemberSelectNotify(OnlineClassroomModuleDefines.tagOLCRMemberSelectNotify notify) {
        if (mFrmHDKTInterfaceCallBack != null) {
            mFrmHDKTInterfaceCallBack.sendOLCRMemberSelectNotify(notify);
        }
    }

    @Override
    public void sendOLCRSetRemoteDisplayNotify(OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify notify) {
        if (mFrmHDKTInterfaceCallBack != null) {
            mFrmHDKTInterfaceCallBack.sendOLCRSetRemoteDisplayNotify(notify);
        }
        // The home listener is told first, then the fragment's member list if it has one.
        SwitchMappingSrcMemberList frmSwitchMappingSrcMemberList = getSwitchMappingSrcMemberList();
        if (frmSwitchMappingSrcMemberList != null) {
            frmSwitchMappingSrcMemberList.sendOLCRSetRemoteDisplayNotify(notify);
        }
    }

    @Override
    public void sendOLCRSetCameraPositionNotify(OnlineClassroomModuleDefines.tagOLCRSetCameraPositionNotify notify) {
        LogUtils.v("ccc ---mFrmHDKTInterfaceCallBack:" + mFrmHDKTInterfaceCallBack);
        if (mFrmHDKTInterfaceCallBack != null) {
            mFrmHDKTInterfaceCallBack.sendOLCRSetCameraPositionNotify(notify);
        }
        SwitchMappingSrcMemberList frmSwitchMappingSrcMemberList = getSwitchMappingSrcMemberList();
        if (frmSwitchMappingSrcMemberList != null) {
            frmSwitchMappingSrcMemberList.sendOLCRSetCameraPositionNotify(notify);
        }
    }

    public void sendShowSurfaceChangedNotify(ArrayList<Integer> showSrface) {
        // Forwarded only to the member list; it is dropped when the fragment has none.
        if (getSwitchMappingSrcMemberList() != null) {
            getSwitchMappingSrcMemberList().sendShowSurfaceChangedNotify(showSrface);
        }
    }

    private SwitchMappingSrcMemberList getSwitchMappingSrcMemberList() {
        // Reads through the fragment's switch mapping on each call, so mControllerFragment must
        // already be set by init.
        return mControllerFragment.getSwitchMapping().mSwitchMappingSrcMemberList;
    }

    /**
     * Passing null stops all forwarding to the home listener.
     */
    public void setFrmOLCRControllerInterface(FrmOLCRController.FrmOLCRControllerInterface callback) {
        mFrmHDKTInterfaceCallBack = callback;
    }

    //使用的控件类型
    public enum ViewType {
        Idle,//空闲
        EmptyView,
        Login,//登录
        SelectJyy,
        Logout,//登出
        ShowTodayCourseDialog,//显示今日课程
        ShowTodayCourseView,//显示今日课程
        CreateLesson,//创建课程
        JoinCourse,//加入课程
        SelectAllClasses,//查看全部班级
        ShowAllCourse,//显示全部课程
        EnterCourse,//进入课程
    }
}
