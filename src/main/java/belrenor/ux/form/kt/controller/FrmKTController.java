/*
 * Central message hub for the classroom screens. Static sendMessage calls put KTMessage objects on
 * one shared unbounded queue, and a worker thread started by the constructor takes them one at a
 * time: it runs TYPE_DIRECT callbacks itself and hands every other type to Utils.handleMessage.
 * The class also holds the LoginCacheEntity that FrmOLCRController uses by reference.
 * setWorkStatus updates that cache and passes the new status on to the registered HDKT and OLCR
 * controllers. The HDKT controller must be set before status changes or service events arrive,
 * because those paths call it without a null check.
 */
package belrenor.ux.form.kt.controller;

import android.app.Activity;
import android.app.Service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import belrenor.common.LogUtils;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity.LoginStatus;
import belrenor.nt.NetworkService;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTLessonHeader;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTLessonHeaderResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRResponseType;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;

public class FrmKTController {
    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance hands
     * other threads a fully constructed object.
     */
    private static volatile FrmKTController mFrmKTController = null;
    private FrmHomeHDKTController mFrmHDKTController;
    private FrmOLCRController mFrmOLCRController;
    /**
     * Shared state: FrmOLCRController copies this reference, so both controllers read and write
     * the same cache object.
     */
    public LoginCacheEntity mLoginCacheEntity;
    private Activity mActivity;
    private NetworkService mRefService;

    //region 判断大状态
    public boolean compareToHDKTStatus(LoginStatus LoginStatus) {
        // Compares the declaration-order positions of the LoginStatus constants, so the result is
        // true when the current status is the given one or any constant declared after it.
        LogUtils.d("ll1 mLoginCacheEntity.loginStatus.ordinal()=" + mLoginCacheEntity.loginStatus.ordinal() + " LoginStatus.ordinal()+" + LoginStatus.ordinal());
        switch (mLoginCacheEntity.loginStatus) {
            default:
                return mLoginCacheEntity.loginStatus.ordinal() >= LoginStatus.ordinal();
        }
    }

    public boolean checkIsLoginStatus(LoginStatus LoginStatus) {
        LogUtils.d("ll1 mLoginCacheEntity.loginStatus.ordinal()=" + mLoginCacheEntity.loginStatus.ordinal() + " LoginStatus.ordinal()=" + LoginStatus.ordinal());
        // Equal ordinals mean the same enum constant, so this is true only for an exact status
        // match.
        return mLoginCacheEntity.loginStatus.ordinal() == LoginStatus.ordinal();
    }

    public boolean checkInClassStatus(LoginStatus LoginStatus) {
        LogUtils.d("ll1 mLoginCacheEntity.loginStatus.ordinal()=" + mLoginCacheEntity.loginStatus.ordinal() + " LoginStatus.ordinal()+" + LoginStatus.ordinal());
        switch (mLoginCacheEntity.loginStatus) {
            default:
                return mLoginCacheEntity.loginStatus.ordinal() >= LoginStatus.ordinal();
        }
    }
    //endregion

    //region 资源进入和退出
    public final static LinkedBlockingQueue<KTMessage> mReceiveQueue = new LinkedBlockingQueue<>();
    //单线程池
    private final static ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    //定时线程池
    private final static ScheduledThreadPoolExecutor mScheduledExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, FrmKTController.class.getName());
        }
    });

    /**
     * Every construction starts one more worker thread on the same static queue; getInstance keeps
     * that to one by constructing only once.
     */
    private void initResource() {
        new HDKTWorkThread().start();
    }

    private void restoreEnv(LoginStatus loginStatus) {
    }

    void clearData() {
    }

    /**
     * Loops forever, taking messages in arrival order; take blocks while the queue is empty.
     */
    private class HDKTWorkThread extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    KTMessage msg = mReceiveQueue.take();
                    if (msg.Type == KTMessage.TYPE_DIRECT) {
                        LogUtils.d("ll6 LessonHeader TYPE_DIRECT");
                        // Direct callbacks always receive null and run here on the worker thread,
                        // which is why sendDirectCallbackMessage refuses UICallback.
                        msg.Event.onEvent(null);
                    } else {
                        Utils.handleMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //endregion

    public static FrmKTController getInstance() {
        if (mFrmKTController == null) {
            synchronized (FrmKTController.class) {
                if (mFrmKTController == null) {
                    mFrmKTController = new FrmKTController();
                }
            }
        }
        return mFrmKTController;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The cache is created at Idle before the worker starts, so the first queued message already
     * sees a status.
     */
    public FrmKTController() {
        initLoginCache();
        initResource();
    }

    public void setFrmOLCRController(FrmOLCRController FrmOLCRController) {
        mFrmOLCRController = FrmOLCRController;
    }

    public void setFrmHDKTController(FrmHomeHDKTController frmHomeHDKTController) {
        mFrmHDKTController = frmHomeHDKTController;
    }

    public FrmHomeHDKTController getFrmHDKTController() {
        return mFrmHDKTController;
    }

    public FrmOLCRController getFrmOLCRController() {
        return mFrmOLCRController;
    }

    private void initLoginCache() {
        mLoginCacheEntity = new LoginCacheEntity();
        mLoginCacheEntity.loginStatus = LoginStatus.Idle;
    }

    /**
     * Rejects null and UICallback events with a RuntimeException. Otherwise the callback is queued
     * with module 0 and no token or data, and later runs on the worker thread.
     */
    public static void sendDirectCallbackMessage(KTMessage.Callback event) {
        if (null == event)
            throw new RuntimeException("Callback event can't is null!");
        if (KTMessage.UICallback.class.isInstance(event))
            throw new RuntimeException("DirectCallback not support UICallback!");
        sendMessage(0, KTMessage.TYPE_DIRECT, null, null, event);
    }

    /**
     * The queue has no capacity bound, so put does not wait for space. If the calling thread is
     * interrupted, the stack trace is printed and the message is dropped.
     */
    public static void sendMessage(int module, int type, String token, Object data, KTMessage.Callback event) {
        try {
            KTMessage msg = new KTMessage(module, type, token, data, event);
            mReceiveQueue.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses implement KTCloudCallback. cloudCallback is final and re-queues each cloud
     * response as a direct message, so subclass code runs on the worker thread in order with other
     * messages, and its exceptions are printed instead of thrown.
     */
    public static abstract class KTCloudInterface implements AppUpdateVersionServer.CloudInterface {
        @Override
        public final void cloudCallback(final AppUpdateVersionServer.CloudResponseStatus status, final Object data) {
            FrmKTController.sendDirectCallbackMessage(new KTMessage.Callback() {
                @Override
                public void onEvent(Object o) {
                    try {
                        KTCloudCallback(status, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public abstract void KTCloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object data);
    }

    //region 大状态变更通知
    public void slotOLCRStatusNotify(LoginStatus loginStatus, String netType) {
        // Requires setFrmHDKTController to have been called first. The OLCR controller is optional
        // and is skipped while unset.
        mFrmHDKTController.onStatusChange(loginStatus);
        if (mFrmOLCRController != null) {
            mFrmOLCRController.onStatusChange(loginStatus);
        }
    }

    public void onServiceConnected(Service service) {
        // The bound service must be a NetworkService or the cast throws ClassCastException; the
        // HDKT controller receives it.
        mRefService = (NetworkService) service;
        mFrmHDKTController.onServiceConnected(mRefService);
    }

    public void onServiceDisconnecting() {
        mFrmHDKTController.onServiceDisconnecting();
    }

    public boolean checkInClassStatus(tagOLCRResponseType result, LoginStatus loginStatus, KTMessage msg) {
        return true;
    }

    /**
     * Saves the previous status, then splits on WaitingMaster. Earlier statuses clear the lesson
     * fields and notify at once; later ones notify at once only when a class type is already
     * known. Example: moving to WaitingMaster with classType 0 sends a lesson-header request and
     * holds the notification until the reply fills in type, identity and order.
     */
    public void setWorkStatus(final LoginStatus workStatus, final String netType) {
        mLoginCacheEntity.lastLoginStatus = mLoginCacheEntity.loginStatus;
        mLoginCacheEntity.loginStatus = workStatus;
        LogUtils.d("ll6 workStatus=" + workStatus + " lastLoginStatus=" + mLoginCacheEntity.lastLoginStatus + ",classType:" + mLoginCacheEntity.classType + ",lessonIdentityType:" + mLoginCacheEntity.getLessonIdentityType() + ",classOrder:" + mLoginCacheEntity.classOrder);
        LogUtils.v("ccc －－－－－－－大状态:" + workStatus + " classType:" + mLoginCacheEntity.classType + "－－－－－－－");
        if (workStatus.ordinal() < LoginStatus.WaitingMaster.ordinal()) {
            // Resets to the out-of-lesson values (type 0, identity 0, order -1), so the next move
            // to WaitingMaster or later requests the lesson header again.
            mLoginCacheEntity.classType = 0;
            //课堂的身份
            mLoginCacheEntity.setLessonIdentityType(0);
            mLoginCacheEntity.classOrder = -1;
            slotOLCRStatusNotify(workStatus, netType);
        } else {
            LogUtils.v("ccc ");
            //大状态已到等待Master阶段且课堂类型未知时，先从盒子同步课堂数据，再下发大状态
            if (mLoginCacheEntity.classType == 0) {
                LogUtils.v("ccc －－－－－－－大状态已到达必须从盒子同步数据阶段，拦截并同步数据－－－－－－－");
                LogUtils.d("ccc setWorkStatus , request LessonHeader ,loginStatus:" + workStatus);
                tagHDKTLessonHeader message = new tagHDKTLessonHeader();
                message.Caller = "FrmKTController";
                // The reply callback notifies with whatever loginStatus holds when the reply
                // arrives, which may be newer than workStatus. A reply with null data sends no
                // notification at all.
                FrmHomeHDKTController.sendMessage(message, new KTMessage.Callback() {
                    @Override
                    public void onEvent(Object o) {
                        tagHDKTLessonHeaderResponse msg = (tagHDKTLessonHeaderResponse) o;
                        if (msg.data != null) {
                            // Missing fields default to 0, including classOrder, which differs
                            // from the -1 used on reset. A reply whose classType is null leaves
                            // classType at 0, so a later call requests the header again.
                            int classIdentity = msg.data.lessonIdentityType == null ? 0 : msg.data.lessonIdentityType;
                            int classType = msg.data.classType == null ? 0 : msg.data.classType;
                            int classOrder = msg.data.classOrder == null ? 0 : msg.data.classOrder;
                            LogUtils.d("ccc setWorkStatus , get LessonHeader ,loginStatus:" + workStatus + ","
                                    + ",[lessonType:" + classType + ",lessonIdentityType:" + classIdentity + ",classOrder:" + classOrder + "]");
                            mLoginCacheEntity.setLessonIdentityType(classIdentity);
                            mLoginCacheEntity.classType = classType;
                            mLoginCacheEntity.classOrder = classOrder;
                            LogUtils.v("ccc －－－－－－－大状态拦截同步数据完成,　开始下发大状态－－－－－－－");
                            slotOLCRStatusNotify(mLoginCacheEntity.loginStatus, netType);
                        }
                    }
                });
            } else {
                slotOLCRStatusNotify(workStatus, netType);
            }
        }
    }

    //endregion
}
