/*
 * Base class for online-classroom dialog frames. It owns a CustomDialog, a layout that switches
 * between view types, and a NetworkService used for toasts. It implements the controller's
 * callback interface: each response callback passes a non-null response's errCode to handleError,
 * which maps known codes to toast messages. Code 401 also closes the dialog and returns the layout
 * to Idle. The notify callbacks do nothing here, and subclasses override whichever callbacks they
 * need.
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;
import android.app.Service;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.liba.FrameHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.CustomDialog;
import belrenor.ux.form.MainActivity;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;

/**
 * 在线课堂对话框抽象类。
 */
public abstract class FrmDlgOLCR extends FrameHelper.AbsFrame implements FrmHomeOLCRController.FrmHomeOLCRControllerInterface {

    /**
     * 在线课堂界面当前视图类型
     */
    protected FrmHomeOLCRLayout.ViewType mViewType;
    /**
     * 在线课堂界面布局
     */
    protected FrmHomeOLCRLayout mFrmHomeOLCRLayout;
    /**
     * dialog传入的参数
     */
    protected Object mObject;
    /**
     * Created in the constructor, but subclasses may set it to null, as FrmDlgOLCREmptyView does.
     * That is why every dialog method checks it first.
     */
    protected CustomDialog mDialog;
    /**
     * 在线课堂控制器
     */
    protected FrmHomeOLCRController mFrmHomeOLCRController;

    /**
     * 控制器服务
     */
    protected NetworkService mRefService;


    /**
     * 构造函数。
     *
     * @param frmOLCRController 在线课堂控制器类
     */
    public FrmDlgOLCR(Activity activity, FrmHomeOLCRController frmOLCRController) {
        super(activity);
        mFrmHomeOLCRController = frmOLCRController;
        mDialog = new CustomDialog(mActivity);
        // The activity must be a MainActivity or this cast throws. The service may be replaced
        // later in onServiceConnected.
        mRefService = ((MainActivity) mActivity).getService();
    }

    /**
     * 设置OLCR布局。
     *
     * @param layout 布局
     */
    public void setOLCRLayout(FrmHomeOLCRLayout layout) {
        mFrmHomeOLCRLayout = layout;
    }

    /**
     * Stores an untyped argument for subclasses to read; nothing in this class uses it.
     */
    public void setArg(Object object) {
        mObject = object;
    }

    /**
     * 显示弹出框。
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 判断弹出框是否已经显示。
     *
     * @return true：已显示
     */
    public boolean isShowing() {
        // Reports false when there is no dialog.
        return (mDialog != null) && mDialog.isShowing();
    }

    /**
     * 关闭弹出框。
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 显示指定视窗。
     *
     * @param viewIdx 视窗类型
     */
    public void showView(FrmHomeOLCRLayout.ViewType viewIdx) {
        // Same as passing a null view argument.
        showView(viewIdx, null);
    }

    /**
     * 显示指定视窗，并设置其参数。
     *
     * @param viewType 视窗
     * @param object   视窗参数
     */
    public void showView(FrmHomeOLCRLayout.ViewType viewType, Object object) {
        // Before setOLCRLayout is called this does nothing, and mViewType keeps its previous
        // value.
        if (mFrmHomeOLCRLayout != null) {
            mViewType = viewType;
            mFrmHomeOLCRLayout.showView(viewType, object);
        }
    }

    /**
     * 处理错误码，已处理返回1，否则返回0。
     */
    protected int handleError(int errorCode) {
        // Logs every code, including 0.
        LogUtils.d("ccc" + " errCode:" + errorCode);
        switch (errorCode) {
            // Success returns 0, just like an unrecognised code, so the return value only tells
            // whether a toast or reset was done here.
            case 0:
                break;
            // The toast appears only when the HDKT controller exists and reports online. The
            // dismiss and the switch to Idle happen either way, so an offline 401 still closes the
            // dialog silently.
            case 401:    // 登录无效
                if (FrmHDKTUIController.getInstance() != null && FrmHDKTUIController.getInstance().mFrmHomeHDKTController != null
                        && FrmHDKTUIController.getInstance().mFrmHomeHDKTController.isOnline()) {
                    mRefService.showToast(R.string.olcr_login_invalid);
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                showView(FrmHomeOLCRLayout.ViewType.Idle);
                return 1;

            // Both codes show the same message; codes 4056 and 4060 below share a message the same
            // way.
            case 4043:
            case 4044:
                mRefService.showToast(R.string.olcr_join_course_id_or_password_invalid);
                return 1;

            case 4017:
                mRefService.showToast(R.string.olcr_join_course_class_not_exist);
                return 1;
            case 4056:
            case 4060:
                mRefService.showToast(R.string.olcr_join_course_repeat);
                return 1;
            case 4061:
                mRefService.showToast(R.string.olcr_join_course_class_overflow);
                return 1;
            case 4308:
                mRefService.showToast(R.string.olcr_enter_lesson_failure);
                return 1;
            case 4053:
                mRefService.showToast(R.string.olcr_lesson_end);
                return 1;
            case 4093:
                mRefService.showToast(R.string.course_lesson_create_failure_and_not_enter);
                return 1;
            case 4054:
                mRefService.showToast(R.string.enter_in_advance);
                return 1;
            // Like 401, the toast depends on the HDKT controller being online, yet the code counts
            // as handled and returns 1 in both cases.
            case -404: //未找到服务
                if (FrmHDKTUIController.getInstance() != null && FrmHDKTUIController.getInstance().mFrmHomeHDKTController != null
                        && FrmHDKTUIController.getInstance().mFrmHomeHDKTController.isOnline()) {
                    mRefService.showToast(R.string.remote_network_exception);
                }
                return 1;
            case 101: //其它设备正在操作，当前操作无效
                mRefService.showToast(R.string.error_other_device_operate);
                return 1;
            // Unknown codes show nothing and return 0, which leaves them to any subclass that
            // checks the result.
            default:
                break;
        }

        return 0;
    }

    /**
     * The status notify callbacks are empty here; subclasses that need them override them.
     */
    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus status, int subLoginStatus) {
    }

    @Override
    public void sendOLCRInClassGetClassStatusNotify(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusNotify tagOLCRInClassGetClassStatusNotify) {

    }

    @Override
    public void sendOLCRWholeInClassGetClassStatusNotify(OnlineClassroomModuleDefines.tagOLCRWholeInClassGetClassStatusNotify tagOLCRWholeInClassGetClassStatusNotify) {

    }

    @Override
    public void sendOLCRGetTodayCourseResponse(OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse response, String json) {
        // A null response is ignored. The result of handleError is dropped here and in each
        // response callback below; overrides can call handleError and use it.
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRGetOwnClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetOwnClassesResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRGetCourseResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRGetCourseInfoResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseInfoResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRGetCurrentClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetCurrentClassesResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRGetCaptchaResponse(OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRLoginResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRBelrenorIdLoginResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRJoinSchoolResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRSetAccountResponse(OnlineClassroomModuleDefines.tagOLCRSetAccountResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCREnterCourseResponse(OnlineClassroomModuleDefines.tagOLCREnterCourseResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRApplyCourseResponse(OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRGetCourseInClassResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRMicControlResponse(OnlineClassroomModuleDefines.tagOLCRMicControlResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRSetCourseModeResponse(OnlineClassroomModuleDefines.tagOLCRSetCourseModeResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRInClassGetClassStatusResponse(OnlineClassroomModuleDefines.tagOLCRInClassGetClassStatusResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }


    /**
     * A logout response goes through the same error mapping, so a 401 here also returns the layout
     * to Idle.
     */
    @Override
    public void sendOLCRLogoutResponse(OnlineClassroomModuleDefines.tagOLCRLogoutResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    @Override
    public void sendOLCRGetAllClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetAllClassesResponse response, String text) {
        if (response != null) {
            handleError(response.errCode);
        }
    }

    /**
     * Replaces the service reference taken from MainActivity in the constructor.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = ((NetworkService) service);
    }

    /**
     * Keeps the current service reference when the service disconnects.
     */
    @Override
    public void onServiceDisconnecting() {

    }

}
