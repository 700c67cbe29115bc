/*
 * Connects the home screen to the online classroom module in both directions: request slots hand
 * outgoing messages to the module, and response and notify slots echo incoming messages to the
 * view callback. Login state is kept in one static cache object that every instance shares, so
 * constructing a controller resets that state for all readers. Status, mode, network and
 * remaining-time notifications also update the cache and raise events on the common event sink. A
 * view must be registered through setFrmHomeOLCRControllerInterface before any echo reaches it,
 * and the module owner is removed in onServiceDisconnecting only after onServiceConnected has
 * stored a service.
 */
package belrenor.ux.form.home.olcr;

import android.app.Service;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

public class FrmHomeOLCRController
{
    /**
     * Static and final, so every controller instance and any other reader of this field share one
     * cache; only its fields change, never the reference.
     */
    public static final LoginCacheEntity mLoginCacheEntity= new LoginCacheEntity();

    /**
     * When this stays null, each response and notify slot still runs its cache and event updates
     * but drops the echo to the view.
     */
    private FrmHomeOLCRControllerInterface mFrmHomeOLCRControllerInterface;
    /**
     * Only tested for null in onServiceDisconnecting, where it marks whether a service was ever
     * connected.
     */
    private NetworkService mRefService;
    /**
     * Receives mode, status, network and remaining-time events; every use is null-checked, so a
     * null event simply disables them.
     */
    private Common.CommonEvent mCommonEvent;
    public FrmHomeOLCRController(Common.CommonEvent event)
    {
        // Logs the status left by the previous controller, because the next line overwrites the
        // shared cache.
        LogUtils.v( "ccc mLoginCacheEntity.loginStatus=" + mLoginCacheEntity.loginStatus);
        // Resets the shared status on each construction, so a second controller also resets the
        // status seen by the first.
        mLoginCacheEntity.loginStatus= LoginCacheEntity.LoginStatus.Idle;

        mCommonEvent = event;
    }

    //设置OLCR的回显接口
    public void setFrmHomeOLCRControllerInterface(FrmHomeOLCRControllerInterface f)
    {
        // Passing null stops all echoes without affecting the cache or the events.
        mFrmHomeOLCRControllerInterface = f;
    }

//O_END =======start Service==========================================

    //Service调用的方法
    public void onServiceConnected(Service service)
    {
        // The bound service must be a NetworkService or this cast throws ClassCastException.
        mRefService = (NetworkService) service;
    }
    public void onServiceDisconnecting(){
        // Skips owner removal when no service was connected, so calling this before
        // onServiceConnected does nothing.
        if (null != mRefService)
        {
            // Removes this controller as an owner on the module; it is passed as this, not as a
            // listener owner string.
            EBoxSdkHelper.get().getOnlineClassroomModule().removeOwner(this);
        }
    }
//O_END =======end Service==========================================

    //slot
    public void slotOLCRGetCaptchaResponse(OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            // Each response slot follows this pattern: forward the data and the owner string
            // unchanged to the matching view method.
            mFrmHomeOLCRControllerInterface.sendOLCRGetCaptchaResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRGetTodayCourseResponse(OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRGetTodayCourseResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRGetCourseResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRGetCourseResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRGetCourseInfoResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseInfoResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRGetCourseInfoResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRGetCurrentClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetCurrentClassesResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRGetCurrentClassesResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRGetOwnClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetOwnClassesResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRGetOwnClassesResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRGetAllClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetAllClassesResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRGetAllClassesResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRApplyCourseResponse(OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRApplyCourseResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCREnterCourseResponse(OnlineClassroomModuleDefines.tagOLCREnterCourseResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCREnterCourseResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRGetCourseInClassResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRGetCourseInClassResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRMicControlResponse(OnlineClassroomModuleDefines.tagOLCRMicControlResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRMicControlResponse(a_aData, listenerOwner);
        }
    }
    public void slotOLCRInClassGetClassStatusResponse(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusResponse a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRInClassGetClassStatusResponse(a_aData, listenerOwner);
        }
    }

    public void slotOLCRInClassGetClassStatusNotify(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusNotify a_aData, String listenerOwner) {
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            // Unlike the other echoes, the owner string is not passed on, because the view method
            // takes only the data.
            mFrmHomeOLCRControllerInterface.sendOLCRInClassGetClassStatusNotify(a_aData);
        }
    }
    public void slotOLCRWholeInClassGetClassStatusNotify(OnlineClassroomModuleDefines.tagOLCRWholeInClassGetClassStatusNotify a_aData, String listenerOwner) {
        // Each flag equal to 1 marks its field as present; with any other flag value, the cached
        // field keeps its previous value.
        if (a_aData.data.setLessonIdentityType == 1) {
            mLoginCacheEntity.setLessonIdentityType(a_aData.data.lessonIdentityType);
        }
        if (a_aData.data.setCourseMode == 1) {
            mLoginCacheEntity.courseMode = a_aData.data.courseMode;
        }
        if (null != mCommonEvent) {
            // Fires on every notify, even when neither flag is set; the payload is true only when
            // the cache reports slave and course mode is 1, for example slave with mode 0 gives
            // false.
            mCommonEvent.onEvent(Common.CommonEventType.OLCRModeChanged,
                    (mLoginCacheEntity.isSlave() && mLoginCacheEntity.courseMode == 1));
        }
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            mFrmHomeOLCRControllerInterface.sendOLCRWholeInClassGetClassStatusNotify(a_aData);
        }
    }

    //这里自定义一个slot接收本地所有状态通知消息：loginStatus
    public void slotOLCRStatusNotify(OnlineClassroomModuleDefines.tagOLCRStatusNotify a_aData,
                                     String listenerOwner){
        // A null message or a message without data is ignored entirely: no cache change, echo or
        // event.
        if(a_aData == null || a_aData.data ==null)
            return;
        // Copied first, but always overwritten by the switch below or left unused when the switch
        // returns.
        int workStatus = a_aData.data.workStatus;
        // Passed through to the view unchanged; no mapping is applied to it.
        int bBoxSend = a_aData.data.bBoxSend;
        // Maps the module's raw value to a LoginStatus ordinal: 0 stays 0, 1 becomes 8, 2 becomes
        // 9.
        switch(a_aData.data.workStatus){//OLCR原生的状态，需要转换成自定义的
            case 0:
                workStatus = 0;
                break;
            case 1:
                workStatus = 8;
                break;
            case 2:
                workStatus = 9;
                break;
            default:
                // Any other raw value returns before the cache is touched, so unknown statuses
                // never reach values() and cannot index outside the enum.
                return;
        }
        // Looks up the enum constant by ordinal, so the mapped numbers above depend on the
        // declaration order of LoginStatus.
        LoginCacheEntity.LoginStatus currentStatus = LoginCacheEntity.LoginStatus.values()[workStatus];
        if(currentStatus == LoginCacheEntity.LoginStatus.Idle)
        {
            // Returning to Idle clears the lesson identity type and course mode before the new
            // status is stored.
            mLoginCacheEntity.setLessonIdentityType(0);
            mLoginCacheEntity.courseMode = 0;
            // The previous status is still in the cache here, so the mode-off event fires only on
            // a move from InitialClassed to Idle.
            if(mLoginCacheEntity.loginStatus == LoginCacheEntity.LoginStatus.InitialClassed){
                if (null != mCommonEvent) {
                    mCommonEvent.onEvent(Common.CommonEventType.OLCRModeChanged, false);
                }
            }
        }
        LogUtils.v("ccc currentStatus=" + currentStatus);
        // Stored before the echo and the event, so listeners that read the shared cache see the
        // new status.
        mLoginCacheEntity.loginStatus =currentStatus;

        // Any status other than Idle sets class type to 2; Idle leaves the class type at its
        // previous value.
        if(currentStatus!= LoginCacheEntity.LoginStatus.Idle)
            mLoginCacheEntity.classType =2;

        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            // The view gets the enum value taken from the cache, not the raw number, together with
            // the raw bBoxSend.
            mFrmHomeOLCRControllerInterface.sendOLCRStatusNotify(mLoginCacheEntity.loginStatus, bBoxSend);
        }

        if (null != mCommonEvent) {
            // The event carries the mapped number, for example 8 for a raw 1, not the module's raw
            // value.
            mCommonEvent.onEvent(Common.CommonEventType.OLCRStatusChanged, workStatus);
        }
    }

    public void slotOLCRRemainingTimeNotify(OnlineClassroomModuleDefines.tagOLCRRemainingTimeNotify data, String owner) {
        // Only the outer message is null-checked, so a message whose data is null throws when its
        // seconds are read.
        if (null != data) {
            if (null != mCommonEvent) {
                // The seconds value goes only to the event sink; nothing is cached or echoed to
                // the view.
                mCommonEvent.onEvent(Common.CommonEventType.OLCRRemainingTime, data.data.second);
            }
        }
    }

    public void slotOLCRLogoutResponse(OnlineClassroomModuleDefines.tagOLCRLogoutResponse a_aData,
                                       String listenerOwner){
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            // Nothing is cleared from the cache here; the cached login status changes only through
            // slotOLCRStatusNotify.
            mFrmHomeOLCRControllerInterface.sendOLCRLogoutResponse(a_aData, listenerOwner);
        }
    }

    public void slotOLCRSetCourseModeResponse (OnlineClassroomModuleDefines.tagOLCRSetCourseModeResponse a_aData,
                                               String listenerOwner){
        //回显
        if (null != mFrmHomeOLCRControllerInterface) {
            // The cached course mode is not updated by this response; it changes through
            // slotOLCRWholeInClassGetClassStatusNotify.
            mFrmHomeOLCRControllerInterface.sendOLCRSetCourseModeResponse(a_aData, listenerOwner);
        }
    }

    public void slotOLCRNetworkTypeChangedNotify(OnlineClassroomModuleDefines.tagOLCRNetworkTypeChangedNotify data, String listenerOwner)
    {
        // A null message or a message without data is dropped with no cache change and no event.
        if(data != null && data.data != null)
        {
            if(mLoginCacheEntity != null)
            {
                // Cached first, so listeners handling the event below can read the new network
                // type from the shared cache.
                mLoginCacheEntity.networkType = data.data.networkType;
            }

            if (null != mCommonEvent) {
                mCommonEvent.onEvent(Common.CommonEventType.OLCRNetworkTypeChanged, data.data.networkType);
            }
        }
    }

    public void slotOLCRWebServerChangedNotify(OnlineClassroomModuleDefines.tagOLCRWebServerChangedNotify data, String listenerOwner)
    {
        // Unlike the network slot, this raises no event; callers must read the cache to see the
        // new addresses.
        if(data != null && data.data != null)
        {
            if(mLoginCacheEntity != null)
            {
                // Both addresses are overwritten together from the same message, even if one of
                // them is null.
                mLoginCacheEntity.jyyForgetPasswordAddr = data.data.jyyAddr;
                mLoginCacheEntity.belrenorIdForgetPasswordAddr = data.data.belrenorIdAddr;
            }
        }
    }


    public void slotOLCRGetCaptcha(OnlineClassroomModuleDefines.tagOLCRGetCaptcha a_aData, String listenerOwner) {
        // Each request slot follows this pattern: hand the message and owner string to the module
        // unchanged, with no local state check.
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }

    public void slotOLCRGetTodayCourse(OnlineClassroomModuleDefines.tagOLCRGetTodayCourse a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCRGetCourse(OnlineClassroomModuleDefines.tagOLCRGetCourse a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCRGetCourseInfo(OnlineClassroomModuleDefines.tagOLCRGetCourseInfo a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCRGetCurrentClasses(OnlineClassroomModuleDefines.tagOLCRGetCurrentClasses a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCRGetOwnClasses(OnlineClassroomModuleDefines.tagOLCRGetOwnClasses a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCRGetAllClasses(OnlineClassroomModuleDefines.tagOLCRGetAllClasses a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCRApplyCourse(OnlineClassroomModuleDefines.tagOLCRApplyCourse a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCREnterCourse(OnlineClassroomModuleDefines.tagOLCREnterCourse a_aData, String listenerOwner) {
        // While waiting for the master, entry is refused with code 101. A null owner gets the
        // refusal locally; any other owner gets it sent back through the module.
        if(mLoginCacheEntity.loginStatus == LoginCacheEntity.LoginStatus.WaitingMaster
                ){
            // The refusal is built from the request's caller, so the reply reaches the same caller
            // as a real response would.
            OnlineClassroomModuleDefines.tagOLCREnterCourseResponse enterCourseResponse = new OnlineClassroomModuleDefines.tagOLCREnterCourseResponse(a_aData.Caller);
            enterCourseResponse.errCode = 101;
            enterCourseResponse.Result=101;
            if (null == listenerOwner) {
                if (null != mFrmHomeOLCRControllerInterface) {
                    mFrmHomeOLCRControllerInterface.sendOLCREnterCourseResponse(enterCourseResponse, listenerOwner);
                }
            } else {
                // With an owner, the refusal goes back through the module as a response message
                // instead of through the view.
                EBoxSdkHelper.get().getOnlineClassroomModule().send(enterCourseResponse, listenerOwner);
            }
        }
        else{
            // The WaitingMaster case is handled above, so in practice this branch refuses entry
            // with code 102 only while the status is InitialClassed.
            if(mLoginCacheEntity.loginStatus == LoginCacheEntity.LoginStatus.WaitingMaster
                    || mLoginCacheEntity.loginStatus == LoginCacheEntity.LoginStatus.InitialClassed){
                OnlineClassroomModuleDefines.tagOLCREnterCourseResponse enterCourseResponse = new OnlineClassroomModuleDefines.tagOLCREnterCourseResponse(a_aData.Caller);
                enterCourseResponse.errCode = 102;
                enterCourseResponse.Result=102;
                if (null == listenerOwner) {
                    if (null != mFrmHomeOLCRControllerInterface) {
                        mFrmHomeOLCRControllerInterface.sendOLCREnterCourseResponse(enterCourseResponse, listenerOwner);
                    }
                } else {
                    EBoxSdkHelper.get().getOnlineClassroomModule().send(enterCourseResponse, listenerOwner);
                }
            }
            else
                EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
        }

    }
    public void slotOLCRGetCourseInClass(OnlineClassroomModuleDefines.tagOLCRGetCourseInClass a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCRMicControl(OnlineClassroomModuleDefines.tagOLCRMicControl a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }
    public void slotOLCRInClassGetClassStatus(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatus a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }

    public void slotOLCRLogout(OnlineClassroomModuleDefines.tagOLCRLogout a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }

    public void slotOLCRSetCourseMode(OnlineClassroomModuleDefines.tagOLCRSetCourseMode a_aData, String listenerOwner){
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }

    public void slotOLCRLogin(OnlineClassroomModuleDefines.tagOLCRLogin a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }

    public void slotOLCRBelrenorIdLogin(OnlineClassroomModuleDefines.tagOLCRBelrenorIdLogin a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }

    public void slotOLCRJoinSchool(OnlineClassroomModuleDefines.tagOLCRJoinSchool a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }

    public void slotOLCRSetAccount(OnlineClassroomModuleDefines.tagOLCRSetAccount a_aData, String listenerOwner) {
        EBoxSdkHelper.get().getOnlineClassroomModule().send(a_aData, listenerOwner);
    }

    /**
     * Callbacks the view implements to receive the echoed responses and notifications; the
     * response and notify slots call the matching methods here.
     */
    public interface FrmHomeOLCRControllerInterface
    {
        /**
         * The status arrives already mapped to a LoginStatus, while bBoxSend is the raw value from
         * the notify.
         */
        void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus currentState,
                                  int bBoxSend);
        void sendOLCRLogoutResponse(OnlineClassroomModuleDefines.tagOLCRLogoutResponse response,
                                    String listenerOwner);
        void sendOLCRSetCourseModeResponse(OnlineClassroomModuleDefines.tagOLCRSetCourseModeResponse response,
                                           String listenerOwner);
        void sendOLCRGetCaptchaResponse(OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse a_aData, String listenerOwner);
        void sendOLCRLoginResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse a_aData, String listenerOwner);
        void sendOLCRBelrenorIdLoginResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse a_aData, String listenerOwner);
        void sendOLCRJoinSchoolResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse a_aData, String listenerOwner);
        void sendOLCRSetAccountResponse(OnlineClassroomModuleDefines.tagOLCRSetAccountResponse a_aData, String listenerOwner);
        void sendOLCRGetTodayCourseResponse(OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse a_aData, String listenerOwner);
        void sendOLCRGetCourseResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseResponse a_aData, String listenerOwner);
        void sendOLCRGetCourseInfoResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseInfoResponse a_aData, String listenerOwner);
        void sendOLCRGetCurrentClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetCurrentClassesResponse a_aData, String listenerOwner);
        void sendOLCRGetOwnClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetOwnClassesResponse a_aData, String listenerOwner);
        void sendOLCRGetAllClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetAllClassesResponse a_aData, String listenerOwner);
        void sendOLCRApplyCourseResponse(OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse a_aData, String listenerOwner);
        void sendOLCREnterCourseResponse(OnlineClassroomModuleDefines.tagOLCREnterCourseResponse a_aData, String listenerOwner);
        void sendOLCRGetCourseInClassResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse a_aData, String listenerOwner);
        void sendOLCRMicControlResponse(OnlineClassroomModuleDefines.tagOLCRMicControlResponse a_aData, String listenerOwner);
        void sendOLCRInClassGetClassStatusResponse(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusResponse a_aData, String listenerOwner);
        void sendOLCRInClassGetClassStatusNotify(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusNotify a_aData);
        void sendOLCRWholeInClassGetClassStatusNotify(OnlineClassroomModuleDefines.tagOLCRWholeInClassGetClassStatusNotify a_aData);
    }
//O_END =======End MSG==========================================

}
