/*
 * Hosts the online-classroom panel of the home screen by showing one dialog at a time. showView
 * builds the dialog for a ViewType, points the single controller's callback interface at it, gives
 * it this layout and the caller's argument, and then shows it. dismiss closes the current dialog
 * and drops back to an Idle one. The controller is created once in the constructor and receives
 * the network service callbacks, while the status getters read the login cache held statically on
 * the controller.
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;
import android.app.Service;

import belrenor.common.Common;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.liba.FrameHelper;
import belrenor.nt.NetworkService;

public class FrmHomeOLCRLayout extends FrameHelper.AbsFrame {
    private static final String TAG = "FrmHomeOLCRLayout";

    public enum ViewType {
        Idle,
        EmptyView,
        Login,
        SelectJyy,
        Logout,
        ShowTodayCourse,
        JoinCourse,
        SelectAllClasses,
        ShowAllCourse,
        EnterCourse
    }

    /**
     * Shared by every dialog this layout shows; only its callback target changes between views.
     */
    public final FrmHomeOLCRController mFrmHomeOLCRController;

    private FrmDlgOLCR mFrmDlgOLCR;

    /**
     * Set when the service connects; onServiceDisconnecting forwards to the controller only once
     * this has been set non-null.
     */
    private NetworkService mRefService;

    //进入课程界面只创建一次，之后复用
    private FrmDlgOLCR mFrmDlgOLCRCache;

    public FrmHomeOLCRLayout(Activity activity, Common.CommonEvent event) {
        super(activity);
        mFrmHomeOLCRController = new FrmHomeOLCRController(event);
    }

    public void showView(ViewType viewType) {
        showView(viewType, null);
    }

    /**
     * Login, SelectJyy and ShowAllCourse have no case here, so they reach default and return,
     * leaving the current dialog and the controller's target unchanged.
     */
    public void showView(ViewType viewType, Object arg) {
        switch (viewType) {
            case Idle:
                mFrmDlgOLCR = new FrmDlgOLCRIdle(mActivity, mFrmHomeOLCRController);
                break;
            case EmptyView:
                mFrmDlgOLCR = new FrmDlgOLCREmptyView(mActivity, mFrmHomeOLCRController);
                break;
            case Logout:
                mFrmDlgOLCR = new FrmDlgOLCRLogout(mActivity, mFrmHomeOLCRController);
                break;
            case ShowTodayCourse:
                mFrmDlgOLCR = new FrmDlgOLCRTodayCourse(mActivity, mFrmHomeOLCRController);
                break;
            case JoinCourse:
                mFrmDlgOLCR = new FrmDlgOLCRJoinCourse(mActivity, mFrmHomeOLCRController);
                break;
            case SelectAllClasses:
                mFrmDlgOLCR = new FrmDlgOLCRSelectAllClasses(mActivity, mFrmHomeOLCRController);
                break;
            case EnterCourse:
                // Only EnterCourse reuses its dialog: the first call creates and caches it, and
                // later calls show the same instance with the new arg. Every other type gets a new
                // dialog on each call.
                if (mFrmDlgOLCRCache == null) {
                    mFrmDlgOLCRCache = mFrmDlgOLCR = new FrmDlgOLCREnterCourse(mActivity, mFrmHomeOLCRController);
                } else {
                    mFrmDlgOLCR = mFrmDlgOLCRCache;
                }
                break;
            default:
                return;
        }
        // Rebinding before show sends controller callbacks to the dialog now on screen rather than
        // to the previous one.
        mFrmHomeOLCRController.setFrmHomeOLCRControllerInterface(mFrmDlgOLCR);
        mFrmDlgOLCR.setOLCRLayout(this);
        mFrmDlgOLCR.setArg(arg);
        mFrmDlgOLCR.show();
    }


    public void dismiss() {
        if (mFrmDlgOLCR != null) {
            // Showing Idle afterwards leaves mFrmDlgOLCR non-null, so each later dismiss also
            // dismisses the Idle dialog and creates another.
            mFrmDlgOLCR.dismiss();
            showView(ViewType.Idle);
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        if (mRefService != null) {
            mFrmHomeOLCRController.onServiceConnected(service);
        }
    }

    @Override
    public void onServiceDisconnecting() {
        if (mRefService != null) {
            mFrmHomeOLCRController.onServiceDisconnecting();
        }
    }

    public LoginCacheEntity.LoginStatus getOLCRStatus() {
        return FrmHomeOLCRController.mLoginCacheEntity.loginStatus;
    }

    public int getOLCRCourseMode() {
        return FrmHomeOLCRController.mLoginCacheEntity.courseMode;
    }

    /**
     * 获取当前身份
     */
    public int getOLCRLessonIdentity() {
        return FrmHomeOLCRController.mLoginCacheEntity.getLessonIdentityType();
    }


    @Override
    public void setupUiEvents() {
    }

    @Override
    public void setupViewGroup() {
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupUiHandlers() {
    }
}
