/*
 * Runs the remote-controller side of the interactive classroom UI as one lazily created shared
 * instance. After init, FrmHomeHDKTController and FrmOLCRUIController call the send*Notify methods
 * with server events. These hop to the UI thread and are forwarded to the single active view in
 * mFrmHDKTView, and some also reach a parked view in mFrmHDKTBackView. Status changes, ordered by
 * the LoginStatus enum, close views, disconnect, or fetch the current question. Requests go out
 * through FrmHomeHDKTController.sendMessage, replies come back through UICallback, and failing
 * replies go to handleError, which turns codes into toasts or a re-login view. The call order is
 * init first, then onServiceConnected, because toasts and view wiring need mRefService.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.common.SettingPreferences;
import belrenor.common.Utils;
import belrenor.db.dao.hdkt.HDKTStudents;
import belrenor.db.dao.hdkt.Question;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.libj.CollectionUtils;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.form.MainActivity;
import belrenor.ux.form.cloudFileSystem.CloudFileManagerFragment;
import belrenor.ux.form.cloudFileSystem.CloudFileUploadView;
import belrenor.ux.form.kt.FrmKTHelper;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.form.kt.olcr.FrmOLCRUIController;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.LoginFragment;
import belrenor.ux.pad.DialogConfirmNotice;

public class FrmHDKTUIController implements
        FrmHomeHDKTController.FrmHomeHDKTControllerInterface,
        FrmOLCRController.FrmOLCRControllerInterface {
    /**
     * Special key that buildClassroomInfoMap adds to the eduUuid map, next to the real eduUuid
     * keys. It marks the first member whose eduUuid equals the saved teacher user id.
     */
    public final static String LOCAL_SCHOOL_KEY = "local_school_key";
    /**
     * Special key for the same map, marking the first member that KTUtils.isMaster accepts. A
     * later master member never replaces it.
     */
    public final static String MASTER_SCHOOL_KEY = "master_school_key";
    /**
     * Created lazily by showLoadingDialog. The no-argument Handler constructor binds to the looper
     * of the calling thread, so the first call decides which thread runs the delayed show.
     */
    private Handler mHandler;
    /**
     * Set by init. It supplies the home-screen interactive button, receives classroom status
     * messages and disconnect requests, and is hidden when other fragments are shown over it.
     */
    public ControllerFragment mControllerFragment;
    /**
     * The service passed to onServiceConnected. It is attached to every view built here and is
     * used for every toast in handleError, so most error handling needs it to be set.
     */
    private NetworkService mRefService;
    /**
     * Stored by init. It is the context for every dialog and view built here and the target of
     * runOnUiThread, so nothing that builds UI works before init has run.
     */
    private Activity mActivity;
    /**
     * The single active interaction view. Every show method dismisses the previous view before
     * replacing it, and most notifications are forwarded only to this view.
     */
    private FrmHomeHDKTInterface mFrmHDKTView;
    /**
     * A view put aside by setFrmHDKTBackView and brought back by clearFrmHDKTView. While parked it
     * still receives the stem-count, vote-stem and right-answer notifications, and
     * dealStartAnnotation can dismiss it.
     */
    private FrmHomeHDKTInterface mFrmHDKTBackView;//可恢复的界面
    /**
     * The last question fetched from the server, or set through setQuestion. It is volatile so
     * that a write made by a response callback is visible to later reads on any thread, and
     * getQuestionType(Object) falls back to it.
     */
    private volatile Question mQuestion;
    /**
     * The shared home controller fetched in init. Its mLoginCacheEntity is the source of class id,
     * class type, class order and role, so the getters that read it need init to have run.
     */
    public FrmHomeHDKTController mFrmHomeHDKTController;
    /**
     * Holds the most recent confirm dialog built here: the lesson-over dialog, the no-license
     * dialog, or the already-in-class dialog. dissmissHDKTView closes it if it is still showing.
     */
    private Dialog mDialog;
    private DialogLoading mLoadingDialog;
    private String mTeacherUserId;
    /**
     * Holds only the most recent upload view created by showAnnoCloudFileUploadDialog, so
     * destroyCloudFileUploadView can close only that one.
     */
    private CloudFileUploadView mCloudFileUploadView;
    /**
     * Backing field of getInstance. Instance methods also reach it directly, and so do the static
     * helpers buildClassNameFromClassList and getSlaveClassroomTagName, which therefore need the
     * instance to exist and be initialised.
     */
    private static FrmHDKTUIController mFrmHDKTUIController;
    /**
     * Only stored here through setKeJieDetailCallback. It is public, so other code reads it
     * directly.
     */
    public FrmHomeHDKTController.KeJieDetailCallback mKeJieDetailCallback;
    /**
     * The last status applied by sendHDKTStatusNotify, starting at Idle and put back to Idle by
     * reset. Comparing it with the new status detects when the SelectSchooled boundary is crossed.
     * The question dialog reads it at dismiss time to decide whether to keep the interactive
     * button selected.
     */
    public LoginCacheEntity.LoginStatus mCurrentHDKTStatus = LoginCacheEntity.LoginStatus.Idle;//默认为闲置状态
    /**
     * Gates the one-time catch-up on reaching InClassed or StartQuestioning. The first such status
     * acts, and later ones return early until reset clears the flag. One flag serves both
     * statuses, so reaching InClassed first means a later StartQuestioning skips the question
     * fetch.
     */
    public boolean mIsAlreadySync = false;//true表示首次登录时已经同步完成
    /**
     * While set, showHDKTLayout builds a login view but leaves it hidden. The two re-login paths
     * in handleError clear it before showing the login view, and reset also clears it.
     */
    public boolean mIsHasCacheAutoLogin = false;
    /**
     * Shared by showLoadingDialog and dismissLoadingDialog. It is set when a show is requested and
     * cleared either by a dismiss or by the delayed runnable when it shows the dialog. A dismiss
     * that arrives within the delay therefore stops the dialog from ever appearing.
     */
    private boolean isNeedShowLoading = false;

    /**
     * Stores the id that buildClassroomInfoMap compares against member eduUuids to find the local
     * school. Until it is set, no member can match.
     */
    public void saveTeacherUserId(String id) {
        LogUtils.v("ccc " + "--------" + "遥控器端UserId已经获取:" + id);
        mTeacherUserId = id;
    }

    /**
     * Returns null until saveTeacherUserId has been called.
     */
    public String getTeacherUserId() {
        return mTeacherUserId;
    }


    /**
     * 用于在登录成功时，如果有回调，则立即执行其中的业务逻辑
     */
    public FrmHomeHDKTInterface.HDKTCallback mConnectBoxSuccessSyncAccountCallback;

    /**
     * Clears all three one-shot callbacks, so none of them runs on the next login success,
     * successful syncAccount, or controller start.
     */
    public void resetCallback() {
        LogUtils.v("ccc " + "复位callback");
        mConnectBoxSuccessSyncAccountCallback = null;
        mStartControllerFragmentCallback = null;
        mShowSelectClassCallback = null;
    }

    /**
     * Static helpers such as buildClassNameFromClassList use this activity for string resources,
     * so it is null before init.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public void setKeJieDetailCallback(FrmHomeHDKTController.KeJieDetailCallback keJieDetailCallback) {
        mKeJieDetailCallback = keJieDetailCallback;
    }

    /**
     * Creates the instance under the class lock, so concurrent first calls still share one object.
     * The object returned has no activity or controller until init is called on it.
     */
    public static FrmHDKTUIController getInstance() {
        synchronized (FrmHDKTUIController.class) {
            if (null == mFrmHDKTUIController) {
                mFrmHDKTUIController = new FrmHDKTUIController();
            }
            return mFrmHDKTUIController;
        }
    }

    /**
     * Returns to the logged-out state. It clears the login cache, the sync and auto-login flags
     * and the status, then closes the cloud file fragment and the upload view. It dereferences the
     * home controller, so init must have run.
     */
    public void reset() {
        LogUtils.v("ccc" + " －－－－－复位－－－－－");
        mFrmHomeHDKTController.mLoginCacheEntity.reset();
        mIsAlreadySync = false;
        mIsHasCacheAutoLogin = false;
        mCurrentHDKTStatus = LoginCacheEntity.LoginStatus.Idle;
        destroyCloudFileManagerFragment(mActivity);
        destroyCloudFileUploadView();
    }

    public static boolean isMainThread() {
        // 常用判断主线程方法
        boolean isMainThread2 = Looper.getMainLooper().getThread() == Thread.currentThread();
        return isMainThread2;
    }

    /**
     * Must run before any other instance method. It registers this object as the callback target
     * of both the home and OLCR controllers, which is how their notifications reach the send*
     * methods. The service arrives separately through onServiceConnected.
     */
    public void init(Activity activity, ControllerFragment controllerFragment) {
        this.mActivity = activity;
        mControllerFragment = controllerFragment;
        mFrmHomeHDKTController = FrmHomeHDKTController.getInstance();
        mFrmHomeHDKTController.setFrmHomeHDKTControllerInterface(this);
        FrmOLCRUIController.getInstance().setFrmOLCRControllerInterface(this);
    }

    /**
     * Returns the same cache object that the home controller holds, so any change made through it
     * is seen by every reader.
     */
    public LoginCacheEntity getLoginCacheEntity() {
        return mFrmHomeHDKTController.mLoginCacheEntity;
    }

    /**
     * Brings back the parked view. The current view is dropped without calling dismiss, the back
     * view becomes current and the back slot is emptied. If the restored view is a hidden
     * Fragment, it is shown in a new transaction. If that fragment has no FragmentManager, the
     * swap still happens but the fragment stays hidden.
     */
    public void clearFrmHDKTView() {
        mFrmHDKTView = null;
        if (mFrmHDKTBackView != null) {
            mFrmHDKTView = mFrmHDKTBackView;
            mFrmHDKTBackView = null;
            if (mFrmHDKTView instanceof Fragment) {
                Fragment mFragment = (Fragment) mFrmHDKTView;
                if (mFragment.isHidden()) {
                    FragmentManager fragmentManager = mFragment.getFragmentManager();
                    if (fragmentManager == null) {
                        return;
                    }
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    mFragmentTransaction.show(mFragment);
                    mFragmentTransaction.commit();
                }
                LogUtils.v("ccc " + "mFrmHDKTView　= null");
            }
        }
    }

    /**
     * Parks a view. It becomes the back view, the active slot is emptied without a dismiss, and a
     * visible Fragment is hidden rather than removed so clearFrmHDKTView can show it again. Any
     * earlier back view is overwritten and will not be restored.
     */
    public void setFrmHDKTBackView(FrmHomeHDKTInterface frmHomeHDKTInterface) {
        mFrmHDKTBackView = frmHomeHDKTInterface;
        mFrmHDKTView = null;
        if (mFrmHDKTBackView instanceof Fragment) {
            LogUtils.v("ccc " + "setFrmHDKTBackView　!= null");
            Fragment mFragment = (Fragment) mFrmHDKTBackView;
            if (!mFragment.isHidden()) {
                FragmentManager fragmentManager = mFragment.getFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    mFragmentTransaction.hide(mFragment);
                    mFragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * This method and the LoginFragment helpers below cast mActivity to MainActivity and look up
     * the LoginFragment on each call. Any other activity type makes the cast throw
     * ClassCastException.
     */
    public void gotoWebFragment(int windowIndex, Fragment onebackFragment) {
        LoginFragment mLoginFragment = ((MainActivity) mActivity).getFrmMainWork().getLoginFragment();
        mLoginFragment.gotoWebFragment(windowIndex, onebackFragment);
    }

    /**
     * Sets the home-screen interactive button. During questioning it reads "starting", is selected
     * and is forced visible. Otherwise it reads "interactive", is deselected, and stays visible
     * only when isCanShowInteract allows it. Nothing happens when the button is missing.
     */
    private void setInteractiveStatus(boolean isStart) {
        TextView interactiveView = getScreenHDKTInteractiveView();
        if (interactiveView != null) {
            if (isStart) {
                LogUtils.v("ccc " + "设置为进行中");
                interactiveView.setText(R.string.starting);
                interactiveView.setSelected(true);
                if (interactiveView.getVisibility() != View.VISIBLE) {
                    LogUtils.v("ccc " + "恢复显示进行中按钮");
                    interactiveView.setVisibility(View.VISIBLE);
                }
            } else {
                LogUtils.v("ccc" + " 恢复为互动");
                interactiveView.setText(R.string.interactive);
                interactiveView.setSelected(false);
                //    在跟着老师听课的时候，不在答题，要隐藏掉
                boolean isCanShowInteract = isCanShowInteract();
                if (isCanShowInteract) {
                    LogUtils.v("ccc" + " 恢复显示互动按钮");
                    interactiveView.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.v("ccc" + " 在同步课堂听课教室下，不答题的时候，隐藏互动按钮");
                    interactiveView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True only when interaction is enabled globally (s_bSupportInteract equals 1) and the device
     * is not a slave in a class-type-2 lesson outside StartQuestioning. For example, type 2, slave
     * and InClassed gives false and the button is hidden. The same setup in StartQuestioning gives
     * true.
     */
    public boolean isCanShowInteract() {
        LoginCacheEntity loginCacheEntity = mFrmHomeHDKTController.mLoginCacheEntity;
        LogUtils.v("ccc " + "----缓存:" + loginCacheEntity);
        LogUtils.v("ccc " + "Common.s_bSupportInteract:" + Common.s_bSupportInteract);
        return Common.s_bSupportInteract == 1 && !(loginCacheEntity.classType == 2 &&
                loginCacheEntity.isSlave() &&
                loginCacheEntity.loginStatus != LoginCacheEntity.LoginStatus.StartQuestioning);
    }

    /**
     * Sends the operation flag to the server. A reply with a nonzero Result goes to handleError,
     * which receives errCode and reason rather than Result. A null reply and a successful reply
     * produce no visible effect.
     */
    public void requestQuestionOperation(int operatingFlag) {
        HDKTModuleDefines.tagHDKTQuestionOperation body =
                new HDKTModuleDefines.tagHDKTQuestionOperation();
        body.data = new HDKTModuleDefines.HDKTQuestionOperationData();
        body.data.operatingFlag = operatingFlag;
        FrmHomeHDKTController.sendMessage(body, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc " + "obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTQuestionOperationResponse resp =
                            (HDKTModuleDefines.tagHDKTQuestionOperationResponse) obj;
                    if (resp.Result != 0) {
                        LogUtils.v("ccc " + "发生错误　resp.Result:" + resp.Result);
                        handleError(resp.errCode, resp.reason);
                    }
                }
            }
        });
    }

    /**
     * Returns the button owned by the controller fragment, so it needs init. Callers that may run
     * before the fragment has its view should check for null, as setInteractiveStatus does.
     */
    public TextView getScreenHDKTInteractiveView() {
//        返回遥控器主页上的互动按钮
        return mControllerFragment.getScreenHDKTInteractiveView();
    }

    private void setLoginButtonText(String buttonText) {
        LoginFragment fragment = ((MainActivity) mActivity).getFrmMainWork().getLoginFragment();
        fragment.setLoginButtonText(buttonText);
    }

    private void setLoginButtonSchoolNameText(String buttonText) {
        LoginFragment fragment = ((MainActivity) mActivity).getFrmMainWork().getLoginFragment();
        fragment.setLoginButtonSchoolNameText(buttonText);
    }

    public void clearLoginInfoUI() {
        LoginFragment fragment = ((MainActivity) mActivity).getFrmMainWork().getLoginFragment();
        fragment.clearLoginInfoUI();
    }

    public LoginFragment getLoginFragment() {
        return ((MainActivity) mActivity).getFrmMainWork().getLoginFragment();
    }


    /**
     * Returns the logged-in class id from the login cache. isLocalClass compares against this
     * value.
     */
    public String getClassNumber() {
        return mFrmHomeHDKTController.mLoginCacheEntity.classId;
    }

    /**
     * 获取设备类型
     *
     * @return 返回服务器定义的终端类型
     */
    public int getDevicesType() {
        return mFrmHomeHDKTController.mLoginCacheEntity.studentTerminalType;
    }

    /**
     * First runs pending transactions, so isAdded reflects earlier commits. Then, in one
     * transaction, it hides the controller fragment and adds newFragment under tag into
     * layoutCenterFrame, or shows it if already added. The transaction is on the back stack, so
     * popping it reverses both the hide and the add.
     */
    public void showFragment(FrmHDKTFragment newFragment, String tag) {
        mControllerFragment.getFragmentManager().executePendingTransactions();
        FragmentTransaction transactionNow = mControllerFragment.getFragmentManager()
                .beginTransaction();
        ControllerFragment.initFragmentTransaction(transactionNow, true);
        if (!mControllerFragment.isHidden()) {
            transactionNow.hide(mControllerFragment);
        }
        if (!newFragment.isAdded()) {
            transactionNow.add(R.id.layoutCenterFrame, newFragment, tag);
        } else {
            transactionNow.show(newFragment);
        }
        transactionNow.addToBackStack(null);
        transactionNow.commit();
    }

    /**
     * Replaces the current view with a vote dialog or a writing layout. Only Vote, WritingProblem
     * and ShortAnswer build a view. For any other value the dismissed previous view stays in
     * mFrmHDKTView.
     */
    public void showHDKTQuestionLayout(HDKT_Question_Type type) {
        if (mFrmHDKTView != null) {
            mFrmHDKTView.dismiss();
        }
        switch (type) {
            case Vote:
                mFrmHDKTView = new FrmHDKTVoteDialog(mActivity);
                break;
            case WritingProblem:
                // The int passed is the question type code. It is 8 here for a writing problem and
                // 9 below for a short answer, the same codes getQuestionTypeStr maps.
                mFrmHDKTView = new FrmHDKTQuestionWriteLayout(mActivity, 8);
                break;
            case ShortAnswer:
                mFrmHDKTView = new FrmHDKTQuestionWriteLayout(mActivity, 9);
                break;
            default:
                break;
        }

        // The service is attached before show, so the view can send requests as soon as it
        // appears. It is skipped while no service is connected.
        if (mRefService != null) {
            mFrmHDKTView.onServiceConnected(mRefService);
        }
        if (mFrmHDKTView != null) {
            mFrmHDKTView.show();
        }
    }

    /**
     * Builds one of two random-question views. WaitRandom passes true to FrmHDKTRandomLayout and
     * is used for type 5; WaitResponder passes false and is used for type 6. SelectView and
     * SetupView build nothing here.
     */
    public void showHDKTQuestionView(RandomQuestionViewType randomQuestionViewType) {
        if (mFrmHDKTView != null) {
            mFrmHDKTView.dismiss();
        }

        switch (randomQuestionViewType) {
            case WaitRandom:
                mFrmHDKTView = new FrmHDKTRandomLayout(true);
                break;
            case WaitResponder:
                mFrmHDKTView = new FrmHDKTRandomLayout(false);
                break;
            default:
                break;
        }
        if (mRefService != null) {
            mFrmHDKTView.onServiceConnected(mRefService);
        }
        mFrmHDKTView.show();
    }

    /**
     * Builds a login view with type FromController, attaches the service, and hands loginCallback
     * to loadData. The view is never shown from here and is not stored in mFrmHDKTView.
     */
    public void AutoLoginServer(FrmHomeHDKTInterface.HDKTCallback loginCallback) {
        LogUtils.v("ccc " + "启动自动登录流程");
        FrmHDKTLogin.LoginShowData showData = new FrmHDKTLogin.LoginShowData();
        showData.loginType = FrmHDKTLogin.LoginType.FromController;
        FrmHDKTLogin frmHDKTLogin = new FrmHDKTLogin(mActivity, showData);
        frmHDKTLogin.onServiceConnected(mRefService);
        frmHDKTLogin.loadData(loginCallback);
    }

    public void showHDKTLayout(Show_Type showType) {
        showHDKTLayout(showType, null);
    }


    /**
     * Dismisses the current view, builds the new one, attaches the service, then shows it. The
     * exception is a login view while mIsHasCacheAutoLogin is set: it is built and stored but
     * stays hidden. The flag is copied before buildFrmHDKTView runs, so the decision uses its
     * value at entry.
     */
    public void showHDKTLayout(Show_Type showType, Object obj) {

        LogUtils.v("ccc " + "showType:" + showType+" mIsHasCacheAutoLogin:"+mIsHasCacheAutoLogin);

        if (mFrmHDKTView != null) {
            mFrmHDKTView.dismiss();
        }
        boolean isHasCacheAutoLogin = mIsHasCacheAutoLogin;
        mFrmHDKTView = buildFrmHDKTView(showType, obj);
        if (mRefService != null) {
            mFrmHDKTView.onServiceConnected(mRefService);
        }

        if (showType == Show_Type.ShowLogin && isHasCacheAutoLogin) {
            LogUtils.v("ccc 是登录，且有缓存自动登录被置位，则不显示，等到没缓存时，自动显示");
            return;
        }

        if (mFrmHDKTView != null) {
            mFrmHDKTView.show();
        }
    }

    /**
     * Works like the two-argument version, but sets callback on the new view before attaching the
     * service. setCallback is called without a null check, so showType must be one for which
     * buildFrmHDKTView returns a view.
     */
    public void showHDKTLayout(Show_Type showType, Object obj, FrmHomeHDKTInterface.HDKTCallback callback) {

        LogUtils.v("ccc " + "showType:" + showType);

        if (mFrmHDKTView != null) {
            mFrmHDKTView.dismiss();
        }
        boolean isHasCacheAutoLogin = mIsHasCacheAutoLogin;
        mFrmHDKTView = buildFrmHDKTView(showType, obj);
        mFrmHDKTView.setCallback(callback);
        if (mRefService != null) {
            mFrmHDKTView.onServiceConnected(mRefService);
        }

        if (showType == Show_Type.ShowLogin && isHasCacheAutoLogin) {
            LogUtils.v("ccc 是登录，且有缓存自动登录被置位，则不显示，等到没缓存时，自动显示");
            return;
        }

        if (mFrmHDKTView != null) {
            mFrmHDKTView.show();
        }

    }

    /**
     * Closes the active view and the last confirm dialog. mFrmHDKTView still refers to the
     * dismissed view afterwards, so notifications keep being forwarded to it until it is replaced.
     */
    public void dissmissHDKTView() {
        if (mFrmHDKTView != null) {
            mFrmHDKTView.dismiss();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Takes the type from obj when obj is a Question or a ClassQuestion. Otherwise it uses
     * mQuestion, and returns -1 when neither gives a type. For example, a ClassQuestion of type 6
     * yields 6 even when mQuestion is of type 8.
     */
    private int getQuestionType(Object obj) {
        int questionType = -1;
        if (mQuestion != null) {
            questionType = mQuestion.questionType;
        }
        if (obj instanceof Question) {
            Question question = (Question) obj;
            questionType = question.questionType;
        } else if (obj instanceof HDKTModuleDefines.ClassQuestion) {
            HDKTModuleDefines.ClassQuestion question = (HDKTModuleDefines.ClassQuestion) obj;
            questionType = question.questionType;
        }
        return questionType;
    }

    /**
     * Maps each show type to a new view, passing obj as data where the view accepts it. It returns
     * null for ShowOnceResult, which has no case, and for ShowResult when the type is not 5, 6, 8
     * or 9.
     */
    public FrmHomeHDKTInterface buildFrmHDKTView(Show_Type showType, Object obj) {
        int questionType = getQuestionType(obj);
        FrmHomeHDKTInterface frmHDKTInterface = null;
        switch (showType) {
            case ShowLogin:
                frmHDKTInterface = new FrmHDKTLogin(mActivity, obj);
                break;
            case ShowSelectSchool:
                frmHDKTInterface = new FrmHDKTSelectSchoolDialog(mActivity, obj);
                break;
            case ShowQuestion:
                // On dismiss, this subclass deselects the interactive button unless the current
                // status is StartQuestioning. The status is read at dismiss time, so the button
                // stays highlighted while a question is running.
                frmHDKTInterface = new FrmHDKTQuestionDialog(mActivity) {
                    @Override
                    public void myDismiss() {
                        if (FrmHDKTUIController.this.mCurrentHDKTStatus != LoginCacheEntity.LoginStatus.StartQuestioning) {
                            FrmHDKTUIController.this.getScreenHDKTInteractiveView().setSelected(false);
                        }
                    }
                };
                // The button is selected as soon as the dialog is built, before showHDKTLayout
                // shows it.
                getScreenHDKTInteractiveView().setSelected(true);
                break;
            case ShowTeacherHelp:
                frmHDKTInterface = new FrmHDKTClassHelperPopupView(mActivity);
                break;
            case ShowNoSelectClass:
                frmHDKTInterface = new FrmHDKTNoSelectClassDialog(mActivity);
                break;
            case ShowNoRelationFeedBack:
                frmHDKTInterface = new FrmHDKTUnableInteractionDialog(mActivity, mActivity.getString(R.string.no_relation_feedback_notice));
                break;
            case ShowNoStudent:
                frmHDKTInterface = new FrmHDKTUnableInteractionDialog(mActivity, obj);
                break;
            case ShowNoStartClass:
                frmHDKTInterface = new FrmHDKTNoStartClassDialog(mActivity);
                break;
            case ShowNoLicense:
                frmHDKTInterface = new FrmHDKTNoLicenseDialog(mActivity);
                break;
            case ShowSelectClass:
                frmHDKTInterface = new FrmHDKTSelectClassDialog(mActivity, obj);
                break;
            case ShowRegister:
                frmHDKTInterface = new FrmHDKTRegisterLayout();
                break;
            case ShowCommit:
                frmHDKTInterface = new FrmHDKTResultDetailLayout(obj);
                break;
            case ShowResult:
                // Types 8 and 9 cast obj to Question, and types 5 and 6 cast it to ClassQuestion,
                // so obj must be of the matching class or a ClassCastException follows.
                // showResultLayout passes a ClassQuestion for 5 and 6 and a fetched Question for 8
                // and 9.
                if (questionType == 8 || questionType == 9) {
                    frmHDKTInterface = new FrmHDKTQuestionWriteResultLayout((Question) obj);
                } else if (questionType == 6 || questionType == 5) {
                    frmHDKTInterface = new FrmKTOnceResultDetailLayout((HDKTModuleDefines.ClassQuestion) obj);
                }
                break;
            case ShowClassDetail:
                frmHDKTInterface = new FrmHDKTOlcrClassDetailLayout();
                break;
            case ShowEditRemoteFrame:
                frmHDKTInterface = new FrmEditRemoteFrameLayout(mActivity, obj);
                // With a null obj the layout is told to load its own data. startEditRemoteFrame
                // only calls this with a non-null member list.
                if (obj == null) {
                    ((FrmEditRemoteFrameLayout) frmHDKTInterface).setNeedLoadData(true);
                }
                break;
            default:
                break;
        }
        return frmHDKTInterface;
    }

    /**
     * Stores the service cast to NetworkService and forwards it to the home controller. It then
     * connects this object, as owner, to the logged-success signal by the method-name string
     * "slotControllerLoggedSuccess".
     */
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;

        mFrmHomeHDKTController.onServiceConnected(mRefService);
        CustomSignalBus.get().getLoggedSuccess().connect(this, "slotControllerLoggedSuccess");
    }

    /**
     * Forwards the disconnect to the home controller and removes every signal-bus connection owned
     * by this object, which undoes the connect made in onServiceConnected.
     */
    public void onServiceDisconnecting() {
        mFrmHomeHDKTController.onServiceDisconnecting();
        CustomSignalBus.get().removeOwner(this);
    }

    //在UI线程执行回调，并捕获其中的异常
    private void runSafeThread(SafeCallback safeCallback) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise. An exception from the callback is printed and logged, so it never leaves the
        // runnable.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    safeCallback.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.v("ccc " + "转发通知异常");
                }
            }
        });
    }

    /**
     * Signal-bus slot for a successful login. The pending callback runs once and is then cleared,
     * so a second login success does not repeat it.
     */
    public void slotControllerLoggedSuccess(Boolean isBox) {
        LogUtils.v("ccc " + "登录成功，判断是否需要SyncAccount:" + mConnectBoxSuccessSyncAccountCallback);
        if (mConnectBoxSuccessSyncAccountCallback != null) {
            mConnectBoxSuccessSyncAccountCallback.doSomething();
            mConnectBoxSuccessSyncAccountCallback = null;
        }
    }


    /**
     * Reports the result of checking a teacher's running lessons. startNewLesson means none were
     * running or all were ended; checkFailed carries the server error code or a local failure
     * code.
     */
    public interface CheckTeacherLessonCallback {
        void startNewLesson();

        void checkFailed(int errCode);
    }

    /**
     * Shows the delayed loading indicator and asks for the teacher's lesson list. An error goes to
     * handleError and then checkFailed. A non-empty list opens the end-lessons dialog, and an
     * empty or missing list calls startNewLesson. A null reply only hides the loading indicator
     * and calls neither callback.
     */
    public void checkTeacherHasClassing(String userId, CheckTeacherLessonCallback callback) {
        LogUtils.v("ccc " + "userId:" + userId);
        HDKTModuleDefines.tagHDKTGetTeacherLessonList body =
                new HDKTModuleDefines.tagHDKTGetTeacherLessonList();
        body.userId = userId;
        mFrmHDKTUIController.showLoadingDialog();
        FrmHomeHDKTController.sendMessage(body,
                new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                        LogUtils.v("ccc " + "obj:" + obj);
                        mFrmHDKTUIController.dismissLoadingDialog();
                        if (obj != null) {
                            HDKTModuleDefines.tagHDKTGetTeacherLessonListResponse resp =
                                    (HDKTModuleDefines.tagHDKTGetTeacherLessonListResponse) obj;
                            if (resp.errCode != 0) {
                                LogUtils.v("ccc " + "发生错误 errCode:" + resp.errCode);
                                handleError(resp.errCode, resp.reason);
                                callback.checkFailed(resp.errCode);
                            } else {
                                boolean hasClassing = false;
                                if (resp.data != null && !resp.data.isEmpty()) {
                                    hasClassing = true;
                                }
                                LogUtils.v("ccc " + "hasClassing:" + hasClassing);
                                if (hasClassing) {//检测到有课在上，则弹出对话框
                                    showLessOver(resp.data, callback);
                                } else {//无课在上，开始新课
                                    callback.startNewLesson();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Shows the confirm dialog. Confirm collects every lesson id and ends the lessons one by one;
     * cancel only logs, so the callback then receives neither outcome. data must be non-empty,
     * which checkTeacherHasClassing ensures.
     */
    public void showLessOver(final List<HDKTModuleDefines.Lesson> data, CheckTeacherLessonCallback callback) {
        mDialog = mFrmHDKTUIController.build202DealDialogAndShow(new DialogConfirmNotice.DialogAllCallback() {
            @Override
            public void onConfirm() {
                LogUtils.v("ccc " + "下课并开始新课堂");
                // The ids are copied into a fresh list because doLessOver removes entries as it
                // goes, and data must stay intact.
                List<String> lessonList = new ArrayList<>();
                for (int index = 0; index < data.size(); index++) {
                    lessonList.add(data.get(index).lessonId);
                }
                doLessOver(lessonList, new LessonOverCallback() {
                    @Override
                    public void lessonOverSuccess() {
                        callback.startNewLesson();
                    }

                    @Override
                    public void lessonOverFailed(int errCode) {
                        callback.checkFailed(errCode);
                    }
                });
            }

            @Override
            public void onCancel() {
                LogUtils.v("ccc " + "取消登录");
            }
        });
        mDialog.show();
    }

    /**
     * Reports the final result of ending a list of lessons: success once all have ended, or the
     * first failing code.
     */
    public interface LessonOverCallback {
        void lessonOverSuccess();

        void lessonOverFailed(int errCode);
    }


    //逐个结束列表中的课堂
    private void doLessOver(List<String> lessonIdList, LessonOverCallback callback) {
        // Sends the end request for the first id only. On success it removes that id and recurses,
        // so the requests are strictly sequential. The first failure stops the chain. For example,
        // with [a, b, c], if b fails then c is never requested and lessonOverFailed gets b's code.
        // A null reply reports REMOTE_RESULT_FAILED. The list must be non-empty on entry.
        HDKTModuleDefines.tagHDKTTeacherLessonOver body =
                new HDKTModuleDefines.tagHDKTTeacherLessonOver();
        body.lessonId = lessonIdList.get(0);
        FrmHomeHDKTController.sendMessage(body,
                new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                        LogUtils.v("ccc " + "obj:" + obj);
                        HDKTModuleDefines.tagHDKTTeacherLessonOverResponse resp =
                                (HDKTModuleDefines.tagHDKTTeacherLessonOverResponse) obj;
                        if (resp == null) {
                            callback.lessonOverFailed(HDKTModuleDefines.REMOTE_RESULT_FAILED);
                            return;
                        }
                        if (resp.errCode != 0) {
                            LogUtils.v("ccc " + "下课失败:" + lessonIdList.get(0) + " errCode:" + resp.errCode);
                            handleError(resp.errCode, resp.reason);
                            callback.lessonOverFailed(resp.errCode);
                        } else {
                            LogUtils.v("ccc " + "下课成功:" + lessonIdList.get(0));
                            lessonIdList.remove(0);
                            if (lessonIdList.size() > 0) {
                                doLessOver(lessonIdList, callback);
                            } else {
                                callback.lessonOverSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the account data with the lesson and online flags and shows the loading indicator. On
     * success, if mStartControllerFragmentCallback is pending, it runs once and is cleared;
     * otherwise class selection opens directly with resp.data. A nonzero errCode is only logged
     * and never reaches handleError. A null reply only hides the loading indicator.
     */
    public void syncAccount(int teacherAccountType, int startNewLesson, String username, String password, int isOnline) {
        HDKTModuleDefines.tagHDKTSyncAccount body =
                new HDKTModuleDefines.tagHDKTSyncAccount();
        body.data = new HDKTModuleDefines.tagHDKTSyncAccount.Data();
        body.data.teacherAccountType = teacherAccountType;
        body.data.startNewLesson = startNewLesson;
        body.data.isOnline = isOnline;
        body.data.username = username;
        body.data.password = password;
        LogUtils.v("ccc " + "开始同步账户:tagHDKTSyncAccount:" + " teacherAccountType:" + teacherAccountType
                + " startNewLesson:" + startNewLesson + " isOnline:" + isOnline);

        mFrmHDKTUIController.showLoadingDialog();
        FrmHomeHDKTController.sendMessage(body,
                new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                        LogUtils.v("ccc " + "obj:" + obj);
                        mFrmHDKTUIController.dismissLoadingDialog();
                        if (obj != null) {
                            HDKTModuleDefines.tagHDKTSyncAccountResponse resp =
                                    (HDKTModuleDefines.tagHDKTSyncAccountResponse) obj;
                            if (resp.errCode != 0) {
                                LogUtils.v("ccc " + "发生错误 errCode:" + resp.errCode);
                            } else {
                                /**
                                 * 如果有mStartControllerFragmentCallback，则立即启动ControllerFragment
                                 * 否则直接进入选择班级界面
                                 */
                                LogUtils.v("ccc " + "单或无学校同步账号成功，立即启动ControllerFragment:" + mFrmHDKTUIController.mStartControllerFragmentCallback);
                                if (mFrmHDKTUIController.mStartControllerFragmentCallback != null) {
                                    // mShowSelectClassCallback is set before the start callback
                                    // runs, so it already exists when that callback executes. It
                                    // is set only when startNewLesson equals 1.
                                    if (startNewLesson == 1) {
                                        //  如果是开始新课堂，则在ControllerFragment启动后进入选择班级界面
                                        mFrmHDKTUIController.mShowSelectClassCallback = new FrmHomeHDKTInterface.HDKTCallback() {
                                            @Override
                                            public void doSomething() {
                                                mFrmHDKTUIController.showHDKTLayout(Show_Type.ShowSelectClass);
                                            }
                                        };
                                    }
                                    mFrmHDKTUIController.mStartControllerFragmentCallback.doSomething();
                                    mFrmHDKTUIController.mStartControllerFragmentCallback = null;
                                } else {
                                    //选择了学校，则立即进入选择班级界面
                                    LogUtils.v("ccc " + "选择了学校，则立即进入选择班级界面");
                                    mFrmHDKTUIController.showHDKTLayout(Show_Type.ShowSelectClass, resp.data);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * One-shot action run after a successful syncAccount and then set to null. resetCallback also
     * clears it.
     */
    public FrmHomeHDKTInterface.HDKTCallback mStartControllerFragmentCallback;
    /**
     * Set here only by syncAccount when a new lesson starts, and holds an action that opens class
     * selection. resetCallback clears it.
     */
    public FrmHomeHDKTInterface.HDKTCallback mShowSelectClassCallback;


    /**
     * Forwards student sign-in updates to the active view on the UI thread. Each send*Notify
     * override is invoked by the controllers registered in init.
     */
    @Override
    public void sendSigninUpdateNotify(final HDKTModuleDefines.tagHDKTSigninUpdateNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "学生签到通知:" + obj);
                mFrmHDKTView.sendSigninUpdateNotify(obj);
            }
        });
    }

    /**
     * Forwards student device changes to the active view on the UI thread.
     */
    @Override
    public void sendStudentDeviceUpdateNotify(final HDKTModuleDefines.tagHDKTStudentDeviceUpdateNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "学生设备信息变更通知:" + obj);
                mFrmHDKTView.sendStudentDeviceUpdateNotify(obj);
            }
        });
    }

    /**
     * Forwards option-count changes to both the active and the parked view, so a view hidden
     * behind another one stays up to date.
     */
    @Override
    public void sendStemCountUpdateNotify(final HDKTModuleDefines.tagHDKTStemCountUpdateNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "选项数变更通知:" + obj);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendStemCountUpdateNotify(obj);
                }
                if (mFrmHDKTBackView != null) {
                    mFrmHDKTBackView.sendStemCountUpdateNotify(obj);
                }
            }
        });
    }

    /**
     * Forwards vote option changes to both the active and the parked view, each only when present.
     */
    @Override
    public void sendVoteStemUpdateNotify(final HDKTModuleDefines.tagHDKTVoteStemUpdateNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "投票选项变更通知:" + obj);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendVoteStemUpdateNotify(obj);
                }
                if (mFrmHDKTBackView != null) {
                    mFrmHDKTBackView.sendVoteStemUpdateNotify(obj);
                }
            }
        });
    }

    /**
     * Forwards right-answer changes to both the active and the parked view, each only when
     * present.
     */
    @Override
    public void sendRightAnswerUpdateNotify(final HDKTModuleDefines.tagHDKTRightAnswerUpdateNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "正确答案变更通知:" + obj);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendRightAnswerUpdateNotify(obj);
                }
                if (mFrmHDKTBackView != null) {
                    mFrmHDKTBackView.sendRightAnswerUpdateNotify(obj);
                }
            }
        });
    }


    /**
     * Notifies the active view first. Operation flags above 1 then also tear down the write-board
     * manager if one exists; flags 0 and 1 leave it in place.
     */
    @Override
    public void sendQuestionOperationNotify(final HDKTModuleDefines.tagHDKTQuestionOperationNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "问题操作通知:" + obj);
                mFrmHDKTView.sendQuestionOperationNotify(obj);
                if (obj.data.operatingFlag > 1) {
                    if (FrmHDKTWriteBoardManagement.isWriteBoardManagementExist()) {
                        FrmHDKTWriteBoardManagement.getWriteBoardManagement().destory();
                    }
                }
            }
        });

    }

    /**
     * The debug log runs on the calling thread, while the student answer reaches the active view
     * on the UI thread.
     */
    @Override
    public void sendStudentAnswerNotify(final HDKTModuleDefines.tagHDKTStudentAnswerNotify obj) {
        Log.d("hdkt", "~~~~~~~~~~~~~~~~~~~~  FrmHDKTUIController  sendStudentAnswerNotify  ");
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "学生提交答案通知:" + obj);
                mFrmHDKTView.sendStudentAnswerNotify(obj);
            }
        });
    }

    @Override
    public void sendQuestionConfirmNotify(final HDKTModuleDefines.tagHDKTQuestionConfirmNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "问题确认通知:" + obj);
                mFrmHDKTView.sendQuestionConfirmNotify(obj);
            }
        });
    }

    @Override
    public void sendQuestionCastNotify(final HDKTModuleDefines.tagHDKTQuestionCastNotify obj) {
        // This part runs on the calling thread, not the UI thread. The write-board manager gets
        // the projection list before the active view is notified on the UI thread.
        FrmHDKTWriteBoardManagement writeBoardManagement = FrmHDKTWriteBoardManagement.getWriteBoardManagement();
        Log.d("magewell", ">>>>>>>>>>>>> --------  FrmHDKTUIController sendQuestionCastNotify  ");
        writeBoardManagement.updateOnScreenDevices(obj.data.projections);
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "教师选择书写题学生答案投屏通知:" + obj);
                mFrmHDKTView.sendQuestionCastNotify(obj);
            }
        });
    }

    /**
     * Posts three values to ControllerFragment under the key "set_hdkt_classroom_status". The
     * in-classroom flag is true from SelectSchooled on, and lesson type and class order are filled
     * from Signin on. Earlier statuses send false, 0 and -1. For example, Signin with class type 2
     * and order 3 sends true, 2, 3. Enum compareTo follows declaration order, so these checks
     * depend on the order of LoginStatus.
     */
    public void updateHDKTClassroomStatus(LoginCacheEntity.LoginStatus roleStatus) {
        boolean isAtClassRoom = false;
        int lessType = 0;
        int classOrder = -1;
        if (roleStatus.compareTo(LoginCacheEntity.LoginStatus.SelectSchooled) >= 0) {
            isAtClassRoom = true;
            if (roleStatus.compareTo(LoginCacheEntity.LoginStatus.Signin) >= 0) {
                lessType = getLessonType();
                classOrder = getClassOrder();
            }
        }

        mControllerFragment.obtainSelfMessage().setKey("set_hdkt_classroom_status").setBool(isAtClassRoom).setArg1(lessType).setArg2(classOrder).sendToTarget();
    }


    /**
     * Types 5 and 6 show the ClassQuestion itself as a result. Other types fetch the full Question
     * by lessonQuestionId and tag it with selectEduUuid. Types 1 to 4 and 7 then go to the commit
     * view, and 8 and 9 to the result view. Any other type, a null question, or a null reply shows
     * nothing.
     */
    public void showResultLayout(final HDKTModuleDefines.ClassQuestion question, final String selectEduUuid) {
        if (question == null) {
            return;
        }
        if (question.questionType == 6 || question.questionType == 5) {
            showHDKTLayout(Show_Type.ShowResult, question);
        } else {
            HDKTModuleDefines.tagHDKTLessonQuestion body =
                    new HDKTModuleDefines.tagHDKTLessonQuestion();
            body.interactiveQuestionId = question.lessonQuestionId;
            FrmHomeHDKTController.sendMessage(body, new KTMessage.UICallback() {
                @Override
                public void onEvent(Object obj) {
                    LogUtils.v("ccc " + "showResultLayout obj:" + obj);
                    if (obj != null) {
                        HDKTModuleDefines.tagHDKTLessonQuestionResponse resp =
                                (HDKTModuleDefines.tagHDKTLessonQuestionResponse) obj;
                        if (resp.errCode != 0) {
                            LogUtils.v("ccc " + "发生错误　resp.Result:" + resp.Result);
                            handleError(resp.errCode, resp.reason);
                        } else {
                            Question data = resp.data;
                            if (data != null) {
                                data.selectEduUuid = selectEduUuid;
                                switch (data.questionType) {
                                    /*单选题  2.多选3.判断4.算术*/
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 7:
                                        showHDKTLayout(Show_Type.ShowCommit, data);
                                        break;
                                    case 8:
                                        //书写题
                                    case 9:
                                        //填空题
                                        showHDKTLayout(Show_Type.ShowResult, data);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Requests the current lesson question without an id and stores it in mQuestion. It then opens
     * the matching view: commit for 1 to 4 and 7, the random views for 5 and 6, and the writing
     * layouts for 8 and 9. On success with no data, mQuestion becomes null and no view changes.
     */
    public void showCurrentLayout() {
        HDKTModuleDefines.tagHDKTLessonQuestion body =
                new HDKTModuleDefines.tagHDKTLessonQuestion();
        FrmHomeHDKTController.sendMessage(body, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc " + "showCurrentLayout obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTLessonQuestionResponse resp =
                            (HDKTModuleDefines.tagHDKTLessonQuestionResponse) obj;
                    if (resp.errCode != 0) {
                        LogUtils.v("ccc " + "发生错误　resp.Result:" + resp.Result);
                        handleError(resp.errCode, resp.reason);
                    } else {
                        mQuestion = resp.data;
                        if (mQuestion != null) {
                            switch (mQuestion.questionType) {
                                /*单选题  2.多选3.判断4.算术*/
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 7:
                                    showHDKTLayout(Show_Type.ShowCommit, mQuestion);
                                    break;
                                case 5:
                                    //随机提问
                                    showHDKTQuestionView(RandomQuestionViewType.WaitRandom);
                                    break;
                                case 6:
                                    //选人回答
                                    showHDKTQuestionView(RandomQuestionViewType.WaitResponder);
                                    break;
                                case 8:
                                    //书写题
                                    showHDKTQuestionLayout(HDKT_Question_Type.WritingProblem);
                                    break;
                                case 9:
                                    showHDKTQuestionLayout(HDKT_Question_Type.ShortAnswer);
                                    //填空题
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies a new classroom status on the UI thread. The steps are: check the account when
     * entering the classroom, notify the active view, post the classroom status and button state,
     * then handle the status itself (close views on Idle or WaitingMaster, one-time sync on
     * InClassed or StartQuestioning). Each branch that returns skips the later steps.
     */
    @Override
    public void sendHDKTStatusNotify(final LoginCacheEntity.LoginStatus roleStatus) {
        LogUtils.v("ccc roleStatus:" + roleStatus);
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "状态变化通知 " + mCurrentHDKTStatus + " --> " + roleStatus);
                // The stored status is updated before any other step, so the views and helpers
                // called below already see the new status.
                LoginCacheEntity.LoginStatus oldStatus = mCurrentHDKTStatus;
                mCurrentHDKTStatus = roleStatus;

                // Runs only when the status crosses upward over SelectSchooled and a local login
                // cache exists. It fetches the lesson header and compares its teacherAccountId
                // with the user ids from the login cache. No match, or an empty or null id list,
                // disconnects. For example, a header account "X" with local ids ["Y"] disconnects.
                if (oldStatus.compareTo(LoginCacheEntity.LoginStatus.SelectSchooled) < 0 &&
                        mCurrentHDKTStatus.compareTo(LoginCacheEntity.LoginStatus.SelectSchooled) >= 0) {
                    LogUtils.v("ccc " + "正式上课！");

//                    请求一次课堂头信息，检测盒子账户是否与本地账户一致
                    SettingPreferences.LoginSuccessInfo info = Common.s_SettingPreferences.GetLoginBeanCache();
                    LogUtils.v("ccc " + "检测本地是否成功登录过HDKT info:" + info);
                    if (info != null) {
                        HDKTModuleDefines.tagHDKTLessonHeader body = new HDKTModuleDefines.tagHDKTLessonHeader();
                        body.Caller = "FrmHDKT";
                        FrmHomeHDKTController.sendMessage(body,
                                new KTMessage.UICallback() {
                                    @Override
                                    public void onEvent(Object obj) {
                                        LogUtils.v("ccc " + "hdkt obj:" + obj);
                                        if (obj != null) {
                                            HDKTModuleDefines.tagHDKTLessonHeaderResponse resp =
                                                    (HDKTModuleDefines.tagHDKTLessonHeaderResponse) obj;
                                            if (resp.Result == 0) {
                                                if (resp.data != null) {
                                                    String accountId = resp.data.teacherAccountId;
                                                    LogUtils.v("ccc " + "盒子账户:" + accountId);
                                                    List<String> userIds = FrmHDKTUIController.getInstance().mFrmHomeHDKTController.getUserIdByLoginBeanCache();
                                                    LogUtils.v("ccc " + "本地账户数据库:" + userIds);
                                                    boolean isOK = false;
                                                    if (userIds != null && !userIds.isEmpty()) {
                                                        for (String item : userIds) {
                                                            if (item.equals(accountId)) {
                                                                isOK = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (!isOK) {
                                                        LogUtils.v("ccc " + "账号不一致，遥控器断开连接");
                                                        mControllerFragment.dealDisconnect();
                                                    }
                                                }
                                            } else {
                                                // A nonzero Result goes to handleError with errCode
                                                // and reason; the account check is skipped.
                                                handleError(resp.errCode, resp.reason);
                                            }
                                        }
                                    }
                                });
                    }
                }

                // The active view receives the status before any of the closing steps below.
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendHDKTStatusNotify(roleStatus);
                }

                updateHDKTClassroomStatus(roleStatus);

                // The button shows "starting" exactly when the new status is StartQuestioning.
                setInteractiveStatus(
                        mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.StartQuestioning);

                // Idle closes the active view. It disconnects only when the old status was
                // SelectSchooled or later, so going from a pre-classroom status to Idle does not
                // disconnect.
                if (mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.Idle) {//下课处理
                    if (mFrmHDKTView != null) {
                        LogUtils.v("ccc " + "关闭当前界面");
                        mFrmHDKTView.dismiss();
                    }
                    if (oldStatus.compareTo(LoginCacheEntity.LoginStatus.SelectSchooled) >= 0 &&
                            mCurrentHDKTStatus.compareTo(LoginCacheEntity.LoginStatus.SelectSchooled) < 0) {
                        LogUtils.v("ccc " + "下课，断开连接");
                        mControllerFragment.dealDisconnect();
                    }
                }
                // On Signin, any view other than the register layout is dismissed. If the register
                // layout is current the method returns. Otherwise none of the later branches
                // match, so this handler opens nothing more. Within this class, the register
                // layout is opened by sendSigninViewShowNotify with operatingFlag 2.
                if (mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.Signin) {//签到处理
                    if (mFrmHDKTView != null && !(mFrmHDKTView instanceof FrmHDKTRegisterLayout)) {
                        LogUtils.v("ccc " + "不是签到界面．先关闭 mFrmHDKTView:" + mFrmHDKTView);
                        mFrmHDKTView.dismiss();
                    }
                    LogUtils.v("ccc " + "检测签到界面是否已显示 mFrmHDKTView:" + mFrmHDKTView);
                    //这里的签到界面如果已经显示，即可返回
                    if (mFrmHDKTView != null && mFrmHDKTView instanceof FrmHDKTRegisterLayout) {
                        LogUtils.v("ccc " + "签到界面已经显示");
                        return;
                    } else {
                        LogUtils.v("ccc " + "show签到界面");
                    }
                } else if (mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.WaitingMaster) {
                    LogUtils.v("ccc " + "进入等待主讲教师进入界面，此时关闭所有hdktView");
                    dissmissHDKTView();
                    FrmOLCRUIController.getInstance().closeView();
                    return;
                } else if (mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.InClassed) {
                    if (mIsAlreadySync) {
                        LogUtils.v("ccc " + "首次登录已经同步完成");
                        return;
                    } else {
                        mIsAlreadySync = true;
                        LogUtils.v("ccc " + "---首次登录同步---");
                        //关闭页面
                        if (mFrmHDKTView != null) {
                            LogUtils.v("ccc " + "关闭当前界面");
                            mFrmHDKTView.dismiss();
                        }
                        return;
                    }
                }

                // The first arrival after reset sets the sync flag and fetches and opens the
                // current question. Later arrivals return here, and newly started questions are
                // opened by sendStartQuestionNotify.
                if (mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.StartQuestioning) {
                    if (mIsAlreadySync) {
                        LogUtils.v("ccc " + "首次登录已经同步完成");
                        return;
                    } else {
                        mIsAlreadySync = true;
                        LogUtils.v("ccc " + "---首次登录同步---");
                    }

                    //在这里请求题目，并显示对应题目
                    HDKTModuleDefines.tagHDKTLessonQuestion body =
                            new HDKTModuleDefines.tagHDKTLessonQuestion();
                    // Fetches the current question and stores it in mQuestion, using the same type
                    // routing as showCurrentLayout.
                    FrmHomeHDKTController.sendMessage(body, new KTMessage.UICallback() {
                        @Override
                        public void onEvent(Object obj) {
                            LogUtils.v("ccc obj:" + obj);
                            if (obj != null) {
                                HDKTModuleDefines.tagHDKTLessonQuestionResponse resp =
                                        (HDKTModuleDefines.tagHDKTLessonQuestionResponse) obj;
                                if (resp.errCode != 0) {
                                    LogUtils.v("ccc " + "发生错误　resp.Result:" + resp.Result);
                                    handleError(resp.errCode, resp.reason);
                                } else {
                                    mQuestion = resp.data;
                                    if (mQuestion != null) {
                                        switch (mQuestion.questionType) {
                                            /*单选题  2.多选3.判断4.算术*/
                                            case 1:
                                            case 2:
                                            case 3:
                                            case 4:
                                                //投票
                                            case 7:
                                                showHDKTLayout(Show_Type.ShowCommit, mQuestion);
                                                break;
                                            case 5:
                                                //随机提问
                                                showHDKTQuestionView(RandomQuestionViewType.WaitRandom);
                                                break;
                                            case 6:
                                                //选人回答
                                                showHDKTQuestionView(RandomQuestionViewType.WaitResponder);
                                                break;
                                            case 8:
                                                //书写题
                                                showHDKTQuestionLayout(HDKT_Question_Type.WritingProblem);
                                                break;
                                            case 9:
                                                showHDKTQuestionLayout(HDKT_Question_Type.ShortAnswer);
                                                //填空题
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }

                        }
                    });

                }
            }
        });
    }


    /**
     * Reads the type from mQuestion directly, so mQuestion must be set; the private overload is
     * the one that tolerates a missing question.
     */
    public int getQuestionType() {
        return mQuestion.questionType;
    }

    public Question getQuestion() {
        return mQuestion;
    }

    public void setQuestion(Question question) {
        mQuestion = question;
    }

    /**
     * A question counts as starting when its currentStatus is 0 or 4. No question, or any other
     * status, gives false.
     */
    public boolean isQuestionStarting() {
        return mQuestion != null && (mQuestion.currentStatus == 0 || mQuestion.currentStatus == 4);
    }

    /**
     * 作用：收到开始批注时，关闭所有需要关闭的界面
     */
    public void dealStartAnnotation() {
        // The file manager and upload view are closed at once, before the request, so they close
        // even if no reply arrives.
        destroyCloudFileManagerFragment(mActivity);
        destroyCloudFileUploadView();

        //请求一次当前题目，按其状态关闭界面
        HDKTModuleDefines.tagHDKTLessonQuestion body =
                new HDKTModuleDefines.tagHDKTLessonQuestion();
        FrmHomeHDKTController.sendMessage(body,
                new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                        LogUtils.v("ccc " + "dealStartAnnotation obj:" + obj+" "+mFrmHDKTView+" "+mFrmHDKTBackView);
                        if (obj != null) {
                            HDKTModuleDefines.tagHDKTLessonQuestionResponse resp =
                                    (HDKTModuleDefines.tagHDKTLessonQuestionResponse) obj;
                            if (resp.Result == 0 && resp.data != null) {
                                int currentStatus = resp.data.currentStatus;
                                // Current and parked views close when the question status is 0, 1
                                // or 4, or when the request fails or returns no question. Other
                                // statuses keep them open, and a null response changes nothing.
                                if (currentStatus == 0 || currentStatus == 1 || currentStatus == 4) {
                                    if (mFrmHDKTView != null) {
                                        mFrmHDKTView.dismiss();
                                    }
                                    if (mFrmHDKTBackView != null) {
                                        mFrmHDKTBackView.dismiss();
                                    }
                                }
                            } else {
                                if (mFrmHDKTView != null) {
                                    mFrmHDKTView.dismiss();
                                }
                                if (mFrmHDKTBackView != null) {
                                    mFrmHDKTBackView.dismiss();
                                }
                            }
                        }

                    }
                });
    }

    @Override
    public void sendStartQuestionNotify(final HDKTModuleDefines.tagHDKTStartQuestionNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                // Builds the view for the started question by type, then closes every dialog on
                // the controller fragment. Unknown types build nothing, but the dialogs are still
                // closed.
                final HDKTModuleDefines.HDKTStartQuestionData data = obj.data;
                LogUtils.v("ccc " + "开始答题通知:" + obj);
                switch (data.questionType) {
                    /*单选题  2.多选3.判断4.算术*/
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                        //投票
                        showHDKTLayout(Show_Type.ShowCommit);
                        // The exact class is compared, so only a plain FrmHDKTResultDetailLayout
                        // gets the type; that is the class ShowCommit builds.
                        if (FrmHDKTResultDetailLayout.class.equals(mFrmHDKTView.getClass())) {
                            FrmHDKTResultDetailLayout frmHDKTResultDetailLayout =
                                    (FrmHDKTResultDetailLayout) mFrmHDKTView;
                            frmHDKTResultDetailLayout.setCurrentQuestionType(data.questionType);
                        }
                        break;
                    case 5:
                        //随机提问
                        showHDKTQuestionView(RandomQuestionViewType.WaitRandom);
                        break;
                    case 6:
                        //选人回答
                        showHDKTQuestionView(RandomQuestionViewType.WaitResponder);
                        break;
                    case 8:
                        //书写题
                        showHDKTQuestionLayout(HDKT_Question_Type.WritingProblem);
                        break;
                    case 9:
                        //填空题
                        showHDKTQuestionLayout(HDKT_Question_Type.ShortAnswer);
                        break;
                    default:
                        break;
                }
                //关闭所有对话框
                mControllerFragment.closeAllDialog();
            }
        });
    }

    @Override
    public void sendSigninViewShowNotify(final HDKTModuleDefines.tagHDKTSigninViewShowNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "签到页面操作通知:" + obj);
                // Acts only when startLessonFlag is 1. operatingFlag 1 closes the register layout
                // if it is current. operatingFlag 2 closes whatever is current and opens a fresh
                // register layout. Other values do nothing.
                if (obj.data.startLessonFlag == 1) {
                    if (obj.data.operatingFlag == 1) {
                        if (mFrmHDKTView != null &&
                                mFrmHDKTView instanceof FrmHDKTRegisterLayout) {
                            mFrmHDKTView.dismiss();
                        }
                    } else if (obj.data.operatingFlag == 2) {
                        if (mFrmHDKTView != null) {
                            mFrmHDKTView.dismiss();
                        }
                        showHDKTLayout(Show_Type.ShowRegister);
                    }
                }
            }
        });
    }

    /**
     * 教师端：选择的书写题学生答案详情
     */
    @Override
    public void sendStudentWriteBoardAnswerShowNotify(final HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowNotify obj) {
        // Forwards the write-board answer details to the active view on the UI thread.
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "书写题学生答案详情回复:" + obj);
                mFrmHDKTView.sendStudentWriteBoardAnswerShowNotify(obj);
            }
        });
    }

    @Override
    public void sendQuestionWriteSetNotify(final HDKTModuleDefines.tagHDKTQuestionWriteSetNotify obj) {
        // Forwards write-question setting changes to the active view on the UI thread.
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "书写题设置变更通知:" + obj);
                mFrmHDKTView.sendQuestionWriteSetNotify(obj);
            }
        });
    }

    /**
     * Passes isUIOneStep as false, so the two re-login codes also open the login view.
     */
    public boolean handleError(int errCode, String reason) {
        return handleError(errCode, reason, false);
    }

    /**
     * 处理所有非正常错误
     *
     * @return 返回值是为了判断是否已处理。默认已处理，如果返回false，则表示未处理
     */
    public boolean handleError(final int errCode, String reason, boolean isUIOneStep) {
        // Returns true when handled, including -1 and 0, which do nothing. Codes 4001, 4002, 4009
        // and 4200 return false with no UI, so the caller deals with them. An unknown code shows
        // reason and returns true when reason is non-empty. Otherwise it shows no_know_error with
        // the code and returns false; for example 999 with an empty reason shows the generic
        // message and returns false. Most cases toast through mRefService.
        LogUtils.v("ccc " + "errCode:" + errCode);
        switch (errCode) {
            case -1:
            case 0://正常忽略
                break;
            case 403:
                mRefService.showCenterToast(R.string.no_license_notice);
                break;
            case 404:
                mRefService.showCenterToast(R.string.resource_no_find);
                break;
            case 4001:
            case 4002:
                return false;
            case 4053:
                mRefService.showCenterToast(R.string.join_failed_class_over);
                break;
            case 4054:
                mRefService.showCenterToast(R.string.join_failed_class_no_start);
                break;
            case -404://远程服务异常
                if (mFrmHomeHDKTController != null) {
                    mRefService.showCenterToast(R.string.remote_network_exception);
                }
                break;
            case -100://网络连接失败
                mRefService.showCenterToast(R.string.network_connect_failed);
                break;
            case 105://请求参数无效
                mRefService.showCenterToast(R.string.request_param_invalid);
                break;
            case 202:
                mRefService.showCenterToast(R.string.hdkt_already_start_class_notice);
                break;
            case 401://登录无效
                mRefService.showCenterToast(R.string.no_license_notice_need_login);
                LogUtils.v("ccc" + "登录信息失效，跳转到登录界面 " + EBoxSdkHelper.get().getConnectClassRoomInfo());
                break;
            case 500://服务器错误
                mRefService.showCenterToast(R.string.server_error);
                break;
            case 3000:
                mRefService.showCenterToast(R.string.hdkt_first_login_to_modify_password_tip);
                break;
            case 4017:
                mRefService.showCenterToast(R.string.no_find_class_info_notice);
                break;
            case 4028:
                mRefService.showCenterToast(R.string.olcr_student_login_not_support);
                break;
            case 4047:
                mRefService.showCenterToast(R.string.edu_id_invalid);
                break;
            case 4200:
                return false;
            case 1001007:
                mRefService.showCenterToast(R.string.join_failed_class_student_is_archive);
                break;
            case 1001008:
                mRefService.showCenterToast(R.string.lesson_no_start);
                break;
            case 1001009:
                mRefService.showCenterToast(R.string.AUTH_BOX_MCU_INIT_FAILED);
                break;
            case 1001010:
                mRefService.showCenterToast(R.string.AUTH_BOX_APPLY_LOCAL_CLASS_FAILED);
                break;
            case 1001011:
                mRefService.showCenterToast(R.string.AUTH_BOX_APPLY_CLASS_NOT_EQUAL);
                break;
            case 1001012:
                mRefService.showCenterToast(R.string.AUTH_BOX_COURSE_IS_END);
                break;
            case 1002001:
                mRefService.showCenterToast(R.string.hdkt_modify_student_device_number_exist_error);
                break;
            case 1002002:
                mRefService.showCenterToast(R.string.start_question_no_signin);
                break;
            case 1002003:
                mRefService.showCenterToast(R.string.start_question_no_board_signin);
                break;
            case 1002004:
                mRefService.showCenterToast(R.string.start_question_no_feedback_signin);
                break;
            case 1002005:
                mRefService.showCenterToast(R.string.start_question_no_weixin_signin);
                break;
            case 536936449:
                mRefService.showCenterToast(R.string.AUTH_SYSTEM_ERROR);
                break;
            case 536936450:
                mRefService.showCenterToast(R.string.AUTH_DATABASE_ERROR);
                break;
            case 536936451:
                mRefService.showCenterToast(R.string.AUTH_RPC_ERROR);
                break;
            case 537001985:
                mRefService.showCenterToast(R.string.AUTH_API_PROTOL_NOSUPPORT);
                break;
            case 537001986:
                mRefService.showCenterToast(R.string.AUTH_API_PARAM_ERROR);
                break;
            case 537001987:
                mRefService.showCenterToast(R.string.AUTH_API_RESOURCE_NOEXIST);
                break;
            case 537067521:
                mRefService.showCenterToast(R.string.AUTH_API_FILE_TYPE_NOSUPPORT);
                break;
            case 537067522:
                mRefService.showCenterToast(R.string.AUTH_API_FILE_CONTENT_ERROR);
                break;
            case 553713665:
                mRefService.showCenterToast(R.string.AUTH_API_MD5_ERROR);
                break;
            case 553713666:
                mRefService.showCenterToast(R.string.AUTH_API_MD5_CAL_ERROR);
                break;
            case 553713667:
                mRefService.showCenterToast(R.string.AUTH_API_FILE_SAVE_ERROR);
                break;
            case 553779201:
                mRefService.showCenterToast(R.string.AUTH_MESSAGE_SEND_FAILED);
                break;
            case 570490881:
                mRefService.showCenterToast(R.string.authc_concurrent_access);
                break;
            case 570490882:
                mRefService.showCenterToast(R.string.authc_account_unknow);
                break;
            case 570490883:
                mRefService.showCenterToast(R.string.authc_account_disabled);
                break;
            case 570490884:
                mRefService.showCenterToast(R.string.authc_account_locked);
                break;
            case 570490885:
                mRefService.showCenterToast(R.string.authc_credentials_incorrect);

                // Unless isUIOneStep is set, opens a re-login view. Its type is FromLoginFragment
                // when no classroom connection exists and FromController when one does.
                LogUtils.v("ccc" + " 登录信息失效，跳转到登录界面 " + EBoxSdkHelper.get().getConnectClassRoomInfo());
                if (!isUIOneStep) {
                    FrmHDKTLogin.LoginShowData body = new FrmHDKTLogin.LoginShowData();
                    if (EBoxSdkHelper.get().getConnectClassRoomInfo() == null) {
                        body.loginType = FrmHDKTLogin.LoginType.FromLoginFragment;
                    } else {
                        body.loginType = FrmHDKTLogin.LoginType.FromController;
                    }
                    body.isReLogin = true;
                    // Cleared before showHDKTLayout, which would otherwise build the login view
                    // and keep it hidden.
                    mIsHasCacheAutoLogin = false;
                    showHDKTLayout(Show_Type.ShowLogin, body);
                }
                break;
            case 570490886:
                mRefService.showCenterToast(R.string.authc_credentials_expired);
                break;
            case 570490887:
                mRefService.showCenterToast(R.string.authc_excessive_attempts);
                break;
            case 570490888:
                mRefService.showCenterToast(R.string.authc_account_no_access);
                break;
            case 570491145:
                mRefService.showCenterToast(R.string.authc_children_need);
                break;
            case 570491146:
                mRefService.showCenterToast(R.string.authc_children_not_exist);
                break;
            case 570556417:
                mRefService.showCenterToast(R.string.authz_unauthorized);
                break;
            case 570556418:
                mRefService.showCenterToast(R.string.authz_unauthticated);
                break;
            case 570556419:
                mRefService.showCenterToast(R.string.authz_host_unauthticated);
                break;
            case 570621953://无效扫描码
                mRefService.showCenterToast(R.string.auth_code_not_exist);
                LogUtils.v("ccc" + " 授权码错误，跳转到登录界面, 重新扫码 " + EBoxSdkHelper.get().getConnectClassRoomInfo());
                // Same re-login path as the code above, also skipped when isUIOneStep is true.
                if (!isUIOneStep) {
                    FrmHDKTLogin.LoginShowData body = new FrmHDKTLogin.LoginShowData();
                    if (EBoxSdkHelper.get().getConnectClassRoomInfo() == null) {
                        body.loginType = FrmHDKTLogin.LoginType.FromLoginFragment;
                    } else {
                        body.loginType = FrmHDKTLogin.LoginType.FromController;
                    }

                    body.isReLogin = true;
                    mIsHasCacheAutoLogin = false;
                    showHDKTLayout(Show_Type.ShowLogin, body);
                }
                break;
            case 570621954://授权码错误
                mRefService.showCenterToast(R.string.auth_code_incorrect);
                break;
            case 570621955://无效的客户端证书
                mRefService.showCenterToast(R.string.auth_code_client_unsupport);
                break;
            case 570621956://未授权
                mRefService.showCenterToast(R.string.auth_code_unauthorized);
                break;
            case 570621957://未绑定
                mRefService.showCenterToast(R.string.auth_code_authorized);
                break;
            case 570687489://老版本扫码认证
                mRefService.showCenterToast(R.string.auth_code_visitor_unsupport);
                break;
            case 587202561:
                mRefService.showCenterToast(R.string.AUTH_MESSAGE_SIGN_CODE_ERROR);
                break;
            case 587202562:
                mRefService.showCenterToast(R.string.AUTH_MESSAGE_UNSIGN_CODE_ERROR);
                break;
            case 587202563:
                mRefService.showCenterToast(R.string.AUTH_MESSAGE_BIND_CODE_ERROR);
                break;
            case 587202817:
                mRefService.showCenterToast(R.string.AUTH_MESSAGE_USER_NOEXIST);
                break;
            case 587399169:
                mRefService.showCenterToast(R.string.AUTH_LOGIN_TOKEN_NOEXIST);
                break;
            case 587399170:
                mRefService.showCenterToast(R.string.AUTH_LOGIN_TOKEN_ERROR);
                break;
            case 587399171:
                mRefService.showCenterToast(R.string.AUTH_SIGN_USER_ALREADY_EXISE);
                break;
            case 587464705:
                mRefService.showCenterToast(R.string.AUTH_EMAIL_NOBIND_EMAIL);
                break;
            case 587464706:
                mRefService.showCenterToast(R.string.AUTH_EMAIL_ALREADY_BIND);
                break;
            case 587530241:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_USER_NAME_ALREADY_EXIST);
                break;
            case 805371905:
                mRefService.showCenterToast(R.string.AUTH_USER_NAME_EXIST);
                break;
            case 805371906:
                mRefService.showCenterToast(R.string.AUTH_ALREADY_BIND_PARENT);
                break;
            case 805371907:
                mRefService.showCenterToast(R.string.AUTH_PASSED_ERROR);
                break;
            case 805437441:
                mRefService.showCenterToast(R.string.AUTH_ORGAN_NAME_EXIST);
                break;
            case 805437442:
                mRefService.showCenterToast(R.string.AUTH_ADMIN_NOEXIST);
                break;
            case 805437697:
                mRefService.showCenterToast(R.string.AUTH_ROLE_EXIST);
                break;
            case 805502977:
                mRefService.showCenterToast(R.string.AUTH_TERM_EXIST);
                break;
            case 805568513:
                mRefService.showCenterToast(R.string.AUTH_PERIOD_NOEXIST);
                break;
            case 805568514:
                mRefService.showCenterToast(R.string.AUTH_PERIOD_NAME_EXIST);
                break;
            case 805568769:
                mRefService.showCenterToast(R.string.AUTH_PERIOD_DELETE_FAILED);
                break;
            case 805634049:
                mRefService.showCenterToast(R.string.AUTH_GRADE_NOEXIST);
                break;
            case 805634050:
                mRefService.showCenterToast(R.string.AUTH_GRADE_NAME_EXIST);
                break;
            case 805699585:
                mRefService.showCenterToast(R.string.AUTH_UPGRADE_FLOW_NOEXIST);
                break;
            case 805699586:
                mRefService.showCenterToast(R.string.AUTH_UPGRADE_FLOW_EXIST);
                break;
            case 805699587:
                mRefService.showCenterToast(R.string.AUTH_UPGRADE_FLOW_NAME_REPEAT);
                break;
            case 805699588:
                mRefService.showCenterToast(R.string.AUTH_PERIOD_HAS_CLASSDATA);
                break;
            case 805699841:
                mRefService.showCenterToast(R.string.AUTH_NODE_NOEXIST);
                break;
            case 805699842:
                mRefService.showCenterToast(R.string.AUTH_FRONT_NODE_NOEXIST);
                break;
            case 805699843:
                mRefService.showCenterToast(R.string.AUTH_NODE_NAME_REPEAT);
                break;
            case 805765121:
                mRefService.showCenterToast(R.string.AUTH_STAFF_NOEXIST);
                break;
            case 805830657:
                mRefService.showCenterToast(R.string.AUTH_STU_NUM_EXIST);
                break;
            case 805830658:
                mRefService.showCenterToast(R.string.AUTH_STU_JOIN_OTHER_CLASS);
                break;
            case 805830913:
                mRefService.showCenterToast(R.string.AUTH_STU_IMPORT_NO_NAME);
                break;
            case 805830914:
                mRefService.showCenterToast(R.string.AUTH_STU_IMPORT_NO_NUMBER);
                break;
            case 805830915:
                mRefService.showCenterToast(R.string.AUTH_STU_IMPORT_NO_CLASSNUMBER);
                break;
            case 805830916:
                mRefService.showCenterToast(R.string.AUTH_STU_IMPORT_NO_CLASS);
                break;
            case 805830917:
                mRefService.showCenterToast(R.string.AUTH_STU_IMPORT_NO_CLASS_JOINTIME);
                break;
            case 805896193:
                mRefService.showCenterToast(R.string.AUTH_TEACHER_ID_EXIST);
                break;
            case 805896449:
                mRefService.showCenterToast(R.string.AUTH_TEACHER_IMPORT_NO_NAME);
                break;
            case 805896450:
                mRefService.showCenterToast(R.string.AUTH_TEACHER_IMPORT_NO_ID);
                break;
            case 805961729:
                mRefService.showCenterToast(R.string.AUTH_LESSON_NAME_EXIST);
                break;
            case 805961730:
                mRefService.showCenterToast(R.string.AUTH_LESSON_NOEXIST);
                break;
            case 806027265:
                mRefService.showCenterToast(R.string.AUTH_TEACHER_RELA_NOEXIST);
                break;
            case 806027266:
                mRefService.showCenterToast(R.string.AUTH_LESSON_HAS_TEACHER);
                break;
            case 806092801:
                mRefService.showCenterToast(R.string.AUTH_CLASS_NOEXIST);
                break;
            case 806092802:
                mRefService.showCenterToast(R.string.AUTH_CLASS_NAME_EXIST);
                break;
            case 806092803:
                mRefService.showCenterToast(R.string.AUTH_CLASS_HAS_FILE);
                break;
            case 806093057:
                mRefService.showCenterToast(R.string.AUTH_STUDY_TIME_NOSUPPORT);
                break;
            case 806093058:
                mRefService.showCenterToast(R.string.AUTH_GRAGE_NUM_TOO_LOW);
                break;
            case 806093313:
                mRefService.showCenterToast(R.string.AUTH_LESSON_HAS_ADD_CLASS);
                break;
            case 806093314:
                mRefService.showCenterToast(R.string.AUTH_LESSON_HAS_ADD_TEAC);
                break;
            case 806093569:
                mRefService.showCenterToast(R.string.AUTH_CLASS_HAS_TEACHER);
                break;
            case 806093570:
                mRefService.showCenterToast(R.string.AUTH_TEACHER_HAS_SETUP);
                break;
            case 806093825:
                mRefService.showCenterToast(R.string.AUTH_STUDENT_HAS_IN_CLASS);
                break;
            case 806093826:
                mRefService.showCenterToast(R.string.AUTH_STUDENT_NO_IN_CLASS);
                break;
            case 806093827:
                mRefService.showCenterToast(R.string.AUTH_CLASS_ID_EXIST);
                break;
            case 806093828:
                mRefService.showCenterToast(R.string.AUTH_WRITEBOARD_ID_EXIST);
                break;
            case 806093829:
                mRefService.showCenterToast(R.string.AUTH_FEEDBACK_ID_EXIST);
                break;
            case 806094085:
                mRefService.showCenterToast(R.string.AUTH_UPGRADE_NO_NODE);
                break;
            case 806158337:
                mRefService.showCenterToast(R.string.AUTH_IMPORT_NOEXIST);
                break;
            case 806158338:
                mRefService.showCenterToast(R.string.AUTH_IMPORT_FILE_NODATA);
                break;
            case 806158339:
                mRefService.showCenterToast(R.string.AUTH_IMPORT_FILE_NO_TOO_BIG);
                break;
            case 806158340:
                mRefService.showCenterToast(R.string.AUTH_IMPORT_FILE_DATA_TOO_BIG);
                break;
            case 822149377:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_LESSON_PROCESS_FAILED);
                break;
            case 822149378:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_NO_EXIST_CLASS);
                break;
            case 822149379:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_NO_STUDENT);
                break;
            case 822149380:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_NO_EXIST_QUESTION);
                break;
            case 822149381:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_UPLOADFILE_FAILED);
                break;
            case 822149382:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_PARAM_ERROR);
                break;
            case 822149383:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_LESSON_ALREADY_EXIST);
                break;
            case 822149384:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_QUESTION_ALREADY_EXIST);
                break;
            case 822149385:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_STUDENT_ALREADY_SIGNIN);
                break;
            case 822149392:
                mRefService.showCenterToast(R.string.the_function_no_license_notice);
                break;
            case 822149393:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_AUTHORIZATION_FULL);
                break;
            case 822149394:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_NOCLASS_STUDEN);
                break;
            case 822149395:
                mRefService.showCenterToast(R.string.AUTH_PRINFO_QRCODE_ALREADY_USED);
                break;
            case 822149396:
                mRefService.showCenterToast(R.string.teacher_in_class);
                break;
            case 822149398:
                mRefService.showCenterToast(R.string.AUTH_WEB_CONNECT_FAILED);
                break;
            case 822149401:
                mRefService.showCenterToast(R.string.AUTH_WEB_NO_CLASS);
                break;
            case 822149410:
                mRefService.showCenterToast(R.string.AUTH_WEB_MEMBER_IS_FULL);
                break;
            case 822149411:
                mRefService.showCenterToast(R.string.AUTH_WEB_ALREADY_IN_ROOM);
                break;
            case 822149412:
                mRefService.showCenterToast(R.string.AUTH_WEB_NOT_IN_COURSE);
                break;
            case 822149414:
                mRefService.showCenterToast(R.string.lesson_no_start);
                break;
            case 822149416:
                mRefService.showCenterToast(R.string.AUTH_WEB_ALREADY_SIGNIN);
                break;
            case 101:
                mRefService.showCenterToast(R.string.error_other_device_operate);
                break;
            case 102:
                mRefService.showCenterToast(R.string.status_error_notice);
                break;
            case 103:
                mRefService.showCenterToast(R.string.try_again_later);
                break;
            case 4009:
                return false;
            case 4010:
                mRefService.showCenterToast(R.string.account_forbidden);
                break;
            case 4011:
                mRefService.showCenterToast(R.string.password_error);
                break;
            case 4041:
                mRefService.showCenterToast(R.string.hdkt_administrator_login_not_support);
                break;
            case 4042:
                mRefService.showCenterToast(R.string.belrenor_id_login_invalid);
                break;
            case 4043:
                mRefService.showCenterToast(R.string.olcr_id_invalid);
                break;
            case 4044:
                mRefService.showCenterToast(R.string.olcr_passwd_invalid);
                break;
            case 4045:
                mRefService.showCenterToast(R.string.olcr_confirm_join);
                break;
            case 1001001:
                mRefService.showCenterToast(R.string.no_license_1);
                break;
            case 1001002://互动教学无授权
                // This code opens a confirm dialog instead of a toast. The dialog has no title and
                // no callback, and is kept in mDialog so dissmissHDKTView can close it.
                DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, null);
                dialog.show();
                dialog.setButtonStatus(false, true);
                dialog.setTitleStatus(View.GONE);
                dialog.setCustomNotice(mActivity.getString(R.string.the_function_no_license_notice));
                mDialog = dialog;
                break;
            case 1001003:
                mRefService.showCenterToast(R.string.join_failed_class_student_is_empty);
                break;
            case 1001004:
                mRefService.showCenterToast(R.string.join_failed_no_network_in_tmp_class);
                break;
            case 1001101://登录返回，显示无授权
                // Opens the no-license view through showHDKTLayout instead of a toast; the code
                // still counts as handled.
                showHDKTLayout(Show_Type.ShowNoLicense);
                break;
            case 1001102:
                mRefService.showCenterToast(R.string.teacher_already_in_class_notice);
                break;
            default:
                //如果有未定义的提示，则使用以下提示
                if (Utils.isNoEmpty(reason)) {
                    mRefService.showCenterToast(reason);
                    return true;
                }
                mRefService.showCenterToast(mActivity.getString(R.string.no_know_error, errCode));
                return false;
        }
        return true;
    }

    public void updateBelrenorLoginInfoUI(String loginName) {
    }

    /**
     * A null or blank name shows no_name. A non-blank school shows in parentheses, and a blank one
     * clears the text. The login head image is hidden in every case.
     */
    public void updateEduLoginInfoUI(String eduName, String schoolName) {
        LogUtils.v("ccc " + "accountName:" + eduName + " schoolName:" + schoolName);

        if (eduName != null && !eduName.trim().isEmpty()) {
            setLoginButtonText(eduName);
        } else {
            setLoginButtonText(mActivity.getString(R.string.no_name));
        }

        if (schoolName != null && !schoolName.trim().isEmpty()) {
            setLoginButtonSchoolNameText("(" + schoolName + ")");
        } else {
            setLoginButtonSchoolNameText("");
        }
        getLoginFragment().getLoginHeadImage().setVisibility(View.GONE);
    }

    /**
     * The dialog is shown before its title, colour, two-line notice and confirm text are set, and
     * is returned already showing.
     */
    public Dialog build202DealDialogAndShow(DialogConfirmNotice.DialogAllCallback callback) {
        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, callback);
        dialog.show();
        dialog.setCustomTitle(mActivity.getString(R.string.reminder));
        dialog.setCustomConfirmColor(mActivity.getResources().getColor(R.color.sky_bule));
        dialog.setCustomNotice(mActivity.getString(R.string.account_already_in_classing)
                + "\n" + mActivity.getString(R.string.account_already_in_classing_notice));
        dialog.setCustomConfirm(mActivity.getString(R.string.end_and_start_new_lesson));
        return dialog;
    }


    /**
     * A head image type of null or 0 shows the default sign head image. Any other type loads the
     * URL with Glide, animation off and the disk cache disabled, so a load that misses the memory
     * cache fetches again. A missing URL shows the other default icon.
     */
    public static void dealHeadImage(Context context, Long headImgType, String headImage, ImageView imageView) {
        if (headImgType == null || headImgType == 0) {
            imageView.setImageResource(R.drawable.icon_default_sign_headimg);
        } else {
            if (headImage != null && !headImage.isEmpty()) {
                Glide.with(context).load(headImage)
                        .dontAnimate().skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.icon_48px_sign_default);
            }
        }
    }

    /**
     * A registered student with a null or empty name shows the seat id. An unregistered student
     * shows studentName as given.
     */
    public static void dealStudentName(boolean isRegistered, String studentName, String seatId, TextView nameText) {
        if (isRegistered) {
            studentName = studentName == null || studentName.isEmpty() ? seatId : studentName;
            nameText.setText(studentName);
        } else {
            nameText.setText(studentName);
        }
    }

    /**
     * The seat id "100000" hides the roll-number text and shows an icon, which differs by
     * registration. Any other id shows the roll-number text, selected when registered. seatId must
     * not be null, since equals is called on it.
     */
    public static void dealClassrollNumber(String seatId, boolean isRegistered, TextView classRollNumTv, ImageView headImageView) {
        if (seatId.equals("100000")) {
            classRollNumTv.setVisibility(View.GONE);
            headImageView.setVisibility(View.VISIBLE);
            classRollNumTv.setSelected(false);
            if (isRegistered) {
                headImageView.setImageResource(R.drawable.icon_48px_sign_default);
            } else {
                headImageView.setImageResource(R.drawable.icon_default_sign_headimg);
            }
        } else {
            headImageView.setVisibility(View.GONE);
            classRollNumTv.setVisibility(View.VISIBLE);
            classRollNumTv.setText(StringUtils.getRightSubString(seatId, 3));
            classRollNumTv.setSelected(isRegistered);
        }
    }

    /**
     * The dialog appears only after 300 ms, and only if no dismiss arrived meanwhile. For example,
     * a reply at 120 ms shows nothing; a reply at 500 ms sees the dialog shown at 300 ms and then
     * dismissed. Repeated calls each post a runnable, but the first to run clears the flag, so the
     * dialog is shown once.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new DialogLoading(mActivity, R.style.dialog_ios_style_t);
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }

        boolean isNeed = isNeedShowLoading;
        isNeedShowLoading = true;
        LogUtils.v("ccc " + "----------------isNeedShowLoading:" + isNeed + " --> " + isNeedShowLoading);
        //延迟显示，在此期间被取消则不显示
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "show loading isNeedShowLoading:" + isNeedShowLoading);
                if (isNeedShowLoading) {
                    isNeedShowLoading = false;
                    mLoadingDialog.show();
                    mLoadingDialog.startTimer();
                }
            }
        }, 300);
    }

    public void dismissLoadingDialog() {
        boolean isNeed = isNeedShowLoading;
        // The flag is cleared first, so a pending delayed show is skipped, and then a visible
        // dialog is dismissed.
        isNeedShowLoading = false;
        LogUtils.v("ccc " + "----------------isNeedShowLoading:" + isNeed + " --> " + isNeedShowLoading);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            LogUtils.v("ccc");
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Codes 1 to 9 map to localized type names; null and any other code give an empty string.
     */
    public String getQuestionTypeStr(Integer questionType) {
        if (questionType == null) {
            return "";
        }
        String cQuestionType = "";

        switch (questionType) {
            case 1:
                cQuestionType = mActivity.getResources().getString(R.string.single_select);
                break;
            case 2:
                cQuestionType = mActivity.getResources().getString(R.string.multiple_select);
                break;
            case 3:
                cQuestionType = mActivity.getResources().getString(R.string.judge);
                break;
            case 4:
                cQuestionType = mActivity.getResources().getString(R.string.arithmetic);
                break;
            case 5:
                cQuestionType = mActivity.getResources().getString(R.string.random_questions);
                break;
            case 6:
                cQuestionType = mActivity.getResources().getString(R.string.responder);
                break;
            case 7:
                cQuestionType = mActivity.getResources().getString(R.string.vote);
                break;
            case 8:
                cQuestionType = mActivity.getResources().getString(R.string.writing_problem);
                break;
            case 9:
                cQuestionType = mActivity.getResources().getString(R.string.short_answer);
                break;
            default:
                break;
        }
        return cQuestionType;
    }

    public String spliceDownloadFileUrl(String fileName) {
        // Without a classroom connection, returns fileName unchanged. Otherwise it builds an image
        // URL on the classroom ipv4 address and port 9072, inserting fileName as is. Locale.US
        // keeps the formatting the same on every device locale.
        ClassRoomInfo classRoomInfo = EBoxSdkHelper.get().getConnectClassRoomInfo();
        if (classRoomInfo == null) {
            return fileName;
        }
        return String.format(Locale.US,
                "http://%s:9072/onlineStatisticsLesson/teacherLesson/getImage?path=%s"
                , classRoomInfo.ipv4, fileName);
    }

    /**
     * The show types used by buildFrmHDKTView. ShowOnceResult has no case there, so it produces no
     * view.
     */
    public enum Show_Type {
        ShowLogin,
        ShowSelectSchool,
        ShowQuestion,
        ShowTeacherHelp,
        ShowSelectClass,
        ShowRegister,
        ShowCommit,
        ShowNoSelectClass,
        ShowNoStudent,
        ShowNoRelationFeedBack,
        ShowNoStartClass,
        ShowNoLicense,
        ShowClassDetail,
        ShowResult,
        ShowOnceResult,
        ShowEditRemoteFrame
    }

    /**
     * showHDKTQuestionLayout acts only on Vote, WritingProblem and ShortAnswer; the other values
     * build no view.
     */
    public enum HDKT_Question_Type {
        Idle,
        SingleSelect,
        MultipleSelect,
        Judge,
        Arithmetic,
        Vote,
        RandomQuestions,
        Responder,
        WritingProblem,
        ShortAnswer
    }

    /**
     * showHDKTQuestionView handles only WaitRandom and WaitResponder.
     */
    public enum RandomQuestionViewType {
        WaitRandom,
        WaitResponder,
        SelectView,
        SetupView
    }

    /**
     * 作用：用于在收到通知时，统一在UI线程进行界面更新，防止崩溃
     */
    private interface SafeCallback {
        void run();
    }


    /**
     * Holds one class and its students; the counts below feed the tab title.
     */
    public static class ClassItem {
        String className;
        String classId;
        List<HDKTStudents> studentsList;

        public ClassItem(String className, String classId, List<HDKTStudents> studentsList) {
            this.className = className;
            this.classId = classId;
            this.studentsList = studentsList;
        }

        /**
         * A null student list counts as zero students.
         */
        public int calcStudentNum() {
            if (studentsList == null) {
                return 0;
            } else {
                return studentsList.size();
            }
        }

        /**
         * Formats class_table_title with the class name (passed through
         * StringUtils.defaultString), the signed-in count and the total. For example, 30 students
         * with 25 signed in give the values 25 and 30.
         */
        public String getTabClassNameStr(Context context) {
            return context.getString(R.string.class_table_title, StringUtils.defaultString(className),
                    calcRegisterNum(), calcStudentNum());
        }

        //统计已签到的学生数
        public int calcRegisterNum() {
            // A student counts as signed in only when scSigninDatetime is non-null and nonzero.
            int registerNum = 0;
            if (studentsList != null) {
                for (HDKTStudents student : studentsList) {
                    if (student.scSigninDatetime != null && student.scSigninDatetime != 0) {
                        registerNum++;
                    }
                }
            }
            return registerNum;
        }
    }

    @Override
    public void sendOLCRMasterEnterNotify(final boolean isEnter) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc Notify:" + isEnter);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendOLCRMasterEnterNotify(isEnter);
                }
            }
        });
    }

    @Override
    public void sendOLCRMemberStatusNotify(final OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "notify:" + obj + " mFrmHDKTView:" + mFrmHDKTView);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendOLCRMemberStatusNotify(obj);
                }
            }
        });
    }

    @Override
    public void sendOLCRNetworkTypeChangedNotify(final OnlineClassroomModuleDefines.tagOLCRNetworkTypeChangedNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "notify:" + obj + " mFrmHDKTView:" + mFrmHDKTView);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendOLCRNetworkTypeChangedNotify(obj);
                }
            }
        });
    }

    @Override
    public void sendOLCRRemainingTimeNotify(final OnlineClassroomModuleDefines.tagOLCRRemainingTimeNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "notify:" + obj + " mFrmHDKTView:" + mFrmHDKTView);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendOLCRRemainingTimeNotify(obj);
                }
            }
        });
    }

    @Override
    public void sendOLCRStatusNotify(final LoginCacheEntity.LoginStatus loginStatus) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "loginStatus:" + loginStatus + " mFrmHDKTView:" + mFrmHDKTView);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendOLCRStatusNotify(loginStatus);
                }
            }
        });
    }

    @Override
    public void sendOLCRMemberSelectNotify(final OnlineClassroomModuleDefines.tagOLCRMemberSelectNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "notify:" + obj + " mFrmHDKTView:" + mFrmHDKTView);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendOLCRMemberSelectNotify(obj);
                }
            }
        });
    }

    @Override
    public void sendOLCRSetRemoteDisplayNotify(final OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify obj) {
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "notify:" + obj + " mFrmHDKTView:" + mFrmHDKTView);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendOLCRSetRemoteDisplayNotify(obj);
                }
            }
        });
    }

    @Override
    public void sendOLCRSetCameraPositionNotify(final OnlineClassroomModuleDefines.tagOLCRSetCameraPositionNotify obj) {
        LogUtils.v("ccc " + "---");
        runSafeThread(new SafeCallback() {
            @Override
            public void run() {
                LogUtils.v("ccc " + "notify:" + obj + " mFrmHDKTView:" + mFrmHDKTView);
                if (mFrmHDKTView != null) {
                    mFrmHDKTView.sendOLCRSetCameraPositionNotify(obj);
                }
            }
        });
    }

    //---OLCR业务
    public boolean isOLCRClass() {
        // Class type 2 marks an OLCR lesson here; isMaster, isSlave and isCanShowInteract all
        // build on this check.
        return mFrmHomeHDKTController.mLoginCacheEntity.classType == 2;
    }

    //是否为本地分校
    public boolean isLocalClass(String loginClassId) {
        // A class is local when the given id equals the logged-in class id.
        return StringUtils.equals(loginClassId, getClassNumber());
    }

    /**
     * Returns 0 when the cache is null. updateHDKTClassroomStatus calls this only from Signin on.
     */
    public int getLessonType() {
        if (mFrmHomeHDKTController.mLoginCacheEntity != null) {
            return mFrmHomeHDKTController.mLoginCacheEntity.classType;
        }
        return 0;
    }

    /**
     * Returns 0 when the cache is null. Before Signin, updateHDKTClassroomStatus sends -1 instead
     * of calling this.
     */
    public int getClassOrder() {
        if (mFrmHomeHDKTController.mLoginCacheEntity != null) {
            return mFrmHomeHDKTController.mLoginCacheEntity.classOrder;
        }
        return 0;
    }

    /**
     * Both role checks first require class type 2, so a non-OLCR lesson is neither master nor
     * slave.
     */
    public boolean isMaster() {
        return isOLCRClass() && mFrmHomeHDKTController.mLoginCacheEntity.isMaster();
    }

    public boolean isSlave() {
        return isOLCRClass() && FrmHDKTUIController.getInstance().mFrmHomeHDKTController.mLoginCacheEntity.isSlave();
    }

    /**
     * Fills two maps owned by the caller, without clearing them first. The first maps eduUuid to
     * member and also gets the LOCAL_SCHOOL_KEY and MASTER_SCHOOL_KEY entries; the second maps
     * classId to eduUuid. For example, members A (master) and B (teacher id) give A, B, MASTER to
     * A and LOCAL to B.
     */
    public static void buildClassroomInfoMap(OnlineClassroomModuleDefines.OLCREnterCourseData data
            , Map<String, OnlineClassroomModuleDefines.OLCREnterCourseDataMember> mapSchoolByEduUuid
            , Map<String, String> mapSchoolByClassId) {
        LogUtils.v("ccc " + "开始构建mMapSchoolByClassId");
        if (data != null && data.memberList != null && !data.memberList.isEmpty()) {
            for (int index = 0; index < data.memberList.size(); index++) {
                OnlineClassroomModuleDefines.OLCREnterCourseDataMember schoolItem = data.memberList.get(index);
                LogUtils.v("ccc " + "schoolItem:" + schoolItem);
                // A later member with the same eduUuid replaces the earlier one under that key.
                mapSchoolByEduUuid.put(schoolItem.eduUuid, schoolItem);
                if (schoolItem.classList != null && !schoolItem.classList.isEmpty()) {
                    for (int i = 0; i < schoolItem.classList.size(); i++) {
                        OnlineClassroomModuleDefines.OLCREnterCourseDataClasses classItem = schoolItem.classList.get(i);
                        LogUtils.v("ccc " + "put 班级id找学校:" + classItem.classId + " " + schoolItem.school);
                        // When two members list the same classId, the later member's eduUuid wins.
                        mapSchoolByClassId.put(classItem.classId, schoolItem.eduUuid);
                    }
                }

                String teacherEduUuid = FrmHDKTUIController.getInstance().getTeacherUserId();
                if (teacherEduUuid == null) {
                    LogUtils.v("ccc " + "----------------------异常！！---注意本地UserId=null!!!无法确定是否是本地教室!!");
                }
                LogUtils.v("ccc " + "比对是否是本地教室　id:" + teacherEduUuid + " vs " + schoolItem.eduUuid);
                //确定本地教室
                if (schoolItem.eduUuid.equals(teacherEduUuid)) {
                    // The containsKey check keeps the first local match. The special keys share
                    // the map with eduUuid keys, so they also block a later put.
                    if (!mapSchoolByEduUuid.containsKey(LOCAL_SCHOOL_KEY)) {
                        mapSchoolByEduUuid.put(LOCAL_SCHOOL_KEY, schoolItem);
                    }
                }
                if (KTUtils.isMaster(schoolItem.lessonIdentityType)) {
                    if (!mapSchoolByEduUuid.containsKey(MASTER_SCHOOL_KEY)) {
                        mapSchoolByEduUuid.put(MASTER_SCHOOL_KEY, schoolItem);
                    }
                }
            }
        }
    }

    /**
     * Returns the eduUuids in member order, keeping duplicates. Null or empty data gives an empty
     * list.
     */
    public static List<String> buildEduUuidList(OnlineClassroomModuleDefines.OLCREnterCourseData data) {
        List<String> memberEduUuidList = new ArrayList<>();
        if (data != null && data.memberList != null && !data.memberList.isEmpty()) {
            for (int index = 0; index < data.memberList.size(); index++) {
                OnlineClassroomModuleDefines.OLCREnterCourseDataMember schoolItem = data.memberList.get(index);
                memberEduUuidList.add(schoolItem.eduUuid);
            }
        }
        return memberEduUuidList;
    }

    /**
     * 构建　初三1班xxx、初三2班xxx班
     */
    public static String buildClassNameFromClassList(List<OnlineClassroomModuleDefines.OLCREnterCourseDataClasses> classList) {
        // Joins gradeName plus the localized which_class of className with commas, with no comma
        // before the first item. For grades "A" and "B" and classes "1" and "2" the result is "A"
        // + which_class("1") + "," + "B" + which_class("2"). A null list gives "".
        String className = "";
        if (classList != null) {
            for (int index = 0; index < classList.size(); index++) {
                OnlineClassroomModuleDefines.OLCREnterCourseDataClasses classItem = classList.get(index);
                if (index != 0) {
                    className += ",";
                }
                className += classItem.gradeName;
                className += mFrmHDKTUIController.getActivity().getString(R.string.which_class, classItem.className + "");
            }
        }

        return className;
    }


    public static String getSlaveClassroomTagName(int position) {
        // Formats olcr_remote_class with the position as text, using the singleton's activity, so
        // init must have run.
        return mFrmHDKTUIController.getActivity().getResources().getString(R.string.olcr_remote_class,  position + "");

    }

    /**
     * Without a cached login user id, shows a dialog whose confirm reports checkFailed with
     * 570490886 and logs out of the OLCR session. With one, it runs checkTeacherHasClassing for
     * that user. The dialog replaces mDialog.
     */
    public void showAlreadyInOtherRoomCheckTeacher(CheckTeacherLessonCallback checkTeacherLessonCallback) {
        SettingPreferences.LoginSuccessInfo infoCache = Common.s_SettingPreferences.GetLoginBeanCache();
        LogUtils.i("ccc showAlreadyInOtherRoom 进入课堂 时已有课程在进行:" + infoCache);
        if (infoCache == null || infoCache.userId == null) {
            mDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style
                    , new DialogConfirmNotice.DialogCallback() {
                @Override
                public void onConfirm() {
                    if (checkTeacherLessonCallback != null) {
                        checkTeacherLessonCallback.checkFailed(570490886);
                    }
                    FrmOLCRController.getInstance().sendOLCRLogout();
                }
            });
            mDialog.show();
            DialogConfirmNotice dialog = (DialogConfirmNotice) mDialog;
            dialog.setCustomTitle(mActivity.getString(R.string.reminder));
            dialog.setCustomConfirmColor(mActivity.getResources().getColor(R.color.color_ffd0021b_80d0021b_np_selector));
            dialog.setCustomNotice(mActivity.getString(R.string.account_already_in_classing)
                    + "\n" + mActivity.getString(R.string.account_already_in_classing_notice));
            dialog.setCustomConfirm(mActivity.getString(R.string.class_over));
        } else {
            checkTeacherHasClassing(infoCache.userId, checkTeacherLessonCallback);
        }
    }

    /**
     * Reads the brand property. For a few brand values it reads a brand-specific name or device
     * property, and for any other brand the model. A null or empty result falls back to the model
     * property.
     */
    public static String getDevicesByGetProp() {
        String typeStr = Common.getSystemProperties("ro.product.brand");
        LogUtils.v("ccc " + "获取brand:" + typeStr);
        String devicesName = "";
        if (typeStr.equalsIgnoreCase("Huawei")) {
            devicesName = Common.getSystemProperties("ro.config.marketing_name");
        } else if (typeStr.equalsIgnoreCase("Honor")) {//荣耀
            devicesName = Common.getSystemProperties("ro.config.marketing_name");
        } else if (typeStr.equalsIgnoreCase("vivo")) {
            devicesName = Common.getSystemProperties("ro.vivo.market_name");
        } else if (typeStr.equalsIgnoreCase("Nokia")) {
            devicesName = Common.getSystemProperties("ro.product.device");
        } else {
            devicesName = Common.getSystemProperties("ro.product.model");
        }
        if (devicesName == null || devicesName.isEmpty()) {
            devicesName = Common.getSystemProperties("ro.product.model");
            LogUtils.v("ccc " + "获取设备名称失败，尝试获取型号:" + devicesName);
        }
        return devicesName;
    }

    public static String getRealQuestionScreenShotWhenStop(String questionScreenShotWhenStop) {
        if (questionScreenShotWhenStop == null) {
            return questionScreenShotWhenStop;
        }
        // replace swaps every occurrence, not only the suffix. For example, "a/q1Thumbnail.jpg"
        // becomes "a/q1screenShotWhenStop.jpg". Null and other names pass through unchanged.
        if (questionScreenShotWhenStop.endsWith("Thumbnail.jpg")) {
            questionScreenShotWhenStop = questionScreenShotWhenStop.replace("Thumbnail.jpg",
                    "screenShotWhenStop.jpg");
        }
        return questionScreenShotWhenStop;
    }


    /**
     * 供教师端使用、启动本地文件管理fragment界面
     */
    public void showCloudFileManagerFragment() {
        showCloudFileManagerFragment(mActivity, mControllerFragment);
    }

    /**
     * 供教师端使用、启动本地文件管理fragment界面
     */
    public void showCloudFileManagerFragment(Activity activity, final ControllerFragment controllerFragment) {
        // A new fragment is made on each call, so isAdded below is false and the add branch runs.
        CloudFileManagerFragment fragment = new CloudFileManagerFragment();
        // The callback forwards file-send choices to the controller fragment. Its layout queries
        // read ScreenLayoutManager and Common at the moment they are called.
        CloudFileManagerFragment.CallBack callBack = new CloudFileManagerFragment.CallBack() {
            @Override
            public void doFileSendSpecialGroup(List<String> fileList, List<String> checkIndex, int type) {
                controllerFragment.showFileSendSpecialGroupDialog((ArrayList) fileList, (ArrayList) checkIndex, type);
            }

            @Override
            public void doFileSendAllGroup(List<String> fileList, List<String> checkIndex, int type) {
                controllerFragment.showFileSendAllGroupDialog((ArrayList) fileList, (ArrayList) checkIndex, type);
            }

            @Override
            public boolean isAutoMode() {
                return ScreenLayoutManager.get().getLayoutMode() == 0;
            }

            @Override
            public ArrayList<Integer> getShowSurfaceIds() {
                return ScreenLayoutManager.get().getCloneSelectIdList();
            }

            @Override
            public int getMaxWindowSum() {
                return Common.getCurrentMaxWindows();
            }
        };
        Bundle bundle = new Bundle();
        // The fragment receives this callback through its arguments under the key "Observer", as a
        // Serializable.
        bundle.putSerializable("Observer", callBack);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.hide(controllerFragment);
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.layoutCenterFrame, fragment, "CloudFileManagerFragment");
        }
        // The back-stack entry is named FRAGMENT_TAG, so destroyCloudFileManagerFragment can pop
        // to it inclusively and remove this entry along with any entries above it.
        fragmentTransaction.addToBackStack(fragment.FRAGMENT_TAG);
        fragmentTransaction.commit();
    }

    /**
     * 供教师端使用、关闭本地文件管理fragment界面
     */
    public void destroyCloudFileManagerFragment(Activity activity) {
        if (activity != null) {
            FragmentManager fm = activity.getFragmentManager();
            // Looks the fragment up by the tag used when adding it. popBackStack is asynchronous,
            // so the fragment is removed only after the pop runs. A missing fragment or activity
            // only logs.
            CloudFileManagerFragment fragment = (CloudFileManagerFragment) fm.findFragmentByTag("CloudFileManagerFragment");
            if (fragment != null) {
                LogUtils.d("popBackStack fragment:" + fragment);
                fm.popBackStack(fragment.FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                LogUtils.e("fragment==null");
            }
        } else {
            LogUtils.e("activity==null");
        }
    }

    /**
     * 供教师端使用、批注文件上传到默认目录
     */
    public void showAnnoCloudFileUploadDialog(final List<String> filePaths, final boolean whiteboard) {
        // An empty file list returns before anything is created.
        if (CollectionUtils.isEmpty(filePaths)) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread. whiteboard true passes mode 1 and false passes mode 2.
                // Only this newest upload view is stored, replacing any earlier reference.
                CloudFileUploadView cloudFileUploadView = CloudFileUploadView.create();
                cloudFileUploadView.show(mActivity);
                cloudFileUploadView.uploadFile2DefaultDir(whiteboard ? 1 : 2
                        , filePaths);
                mCloudFileUploadView = cloudFileUploadView;
            }
        });
    }

    /**
     * 供教师端使用、销毁文件上传弹框
     */
    public void destroyCloudFileUploadView() {
        // Dismisses the stored view and forgets it, so a second call does nothing.
        if (mCloudFileUploadView != null) {
            mCloudFileUploadView.dismiss();
            mCloudFileUploadView = null;
        }
    }

    /**
     * 发起远程画面配置界面
     *
     * @param selectSchools 如果为null，则先请求上课成员列表
     */
    public void startEditRemoteFrame(List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> selectSchools) {
        // With a list, a toast is shown instead of the edit layout when
        // FrmKTHelper.isHasSlaveSpeak returns true for it. Without a list, the members in class
        // are requested and this method is called again with them, so the same check applies. A
        // failed or null reply shows nothing, while an empty member list still opens the layout.
        if (selectSchools != null) {
            if (FrmKTHelper.isHasSlaveSpeak(selectSchools)) {
                mRefService.showCenterToast(R.string.edit_remote_frame_notice);
            } else {
                showHDKTLayout(Show_Type.ShowEditRemoteFrame, selectSchools);
            }
        } else {
            OnlineClassroomModuleDefines.tagOLCRGetCourseInClass request = new OnlineClassroomModuleDefines.tagOLCRGetCourseInClass();
            FrmOLCRUIController.getInstance().requestData(request, new KTMessage.UICallback() {
                @Override
                public void onEvent(Object obj) {
                    LogUtils.v("ccc tagOLCRGetCourseInClass:" + new Gson().toJson(obj));
                    OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse response = (OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse) obj;
                    if (response != null && response.Result == 0 && response.data != null
                            && response.data.memberList != null) {
                        startEditRemoteFrame(response.data.memberList);
                    }
                }
            });
        }
    }
}
