/*
 * Runs the account login dialog for the HDKT home screen. It shows an account, password and
 * captcha form and keeps the login and visitor buttons in step with what is typed and with a
 * repeating network check. It sends login, captcha, password-reset and account-sync messages
 * through FrmHomeHDKTController.sendMessage and handles each reply in a KTMessage.UICallback. A
 * successful login writes the session to the login cache in Common.s_SettingPreferences and to the
 * local login-history table. It then either hands control to a connect-box callback, which later
 * runs syncAccount, or syncs the account itself and moves on to school or class selection.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.SettingPreferences;
import belrenor.db.dao.user.LoginHistory;
import belrenor.db.dao.user.LoginHistoryDao;
import belrenor.db.dao.user.UserInfo;
import belrenor.db.dao.user.UserInfoDao;
import belrenor.http.entity.CommonModuleDefines;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.libj.MWTimer;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.nt.module.NetStatusCheck;
import belrenor.ux.CustomDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.DialogSetResetPassword;

/**
 * The names used here but not declared in this class are inherited from FrmHDKTView: mView,
 * mActivity, mFlater, mResource, mFrmHDKTUIController, mRefService, mCallback and dealErrorCode.
 * The setup* overrides bind the inflated layout, and the rest of the class reads those bound
 * views.
 */
public class FrmHDKTLogin extends FrmHDKTView {

    private static final String ACCOUNT = "Account";

    //-------------------- Fragment传参数 --------------------

    private LoginType mLoginType = LoginType.FromController;
    //重新登录时，同步账户使用startNewLesson=3
    private boolean isReLogin = false;
    /**
     * Says which screen opened the dialog. FromLoginFragment hides the visitor entry and takes the
     * local-login branch in dealSchoolResult. FromStartNewLesson makes dealSchoolResult use the
     * inherited mCallback in place of the callback passed to doLogin. The field defaults to
     * FromController when the constructor gets no LoginShowData.
     */
    public enum LoginType {
        FromLoginFragment, //登录Fragment
        FromStartNewLesson, //从左上角StartNewLesson进入
        FromController, //从盒子主页控制Fragment里显示Login Controller
    }

    /**
     * The object passed to the constructor. The constructor casts the argument straight to this
     * type, so any other non-null object causes a ClassCastException.
     */
    public static class LoginShowData {
        public LoginType loginType;
        public boolean isReLogin = false;
    }

    /**
     * Groups the fields of one login attempt. The code in this class never builds or reads it.
     */
    public static class LoginData {
        public int loginType;
        public String loginAccount;
        public String loginPassword;
        public String loginCaptchaValue;
        public OnlineClassroomModuleDefines.OLCRGetCaptchaData olcrGetCaptchaData;
    }
    //--------------------

    private View mLlLoginParent;
    private TextView mTvBtLogin;
    private TextView mTvBtVisitor;
    private TextView mTvVisitorNotice;

    /**
     * Set only by setNetworkStatus. It decides the login button text, the loginStatus sent in each
     * login request (2 when offline, 1 when online), the isOnline argument to syncAccount, and
     * whether history is saved after a login.
     */
    private boolean mIsOffline = false;
    /**
     * Hold the credentials of the login request in flight. disableLoginBtnIfNetRequest sets them
     * and enableLoginBtnIfNetResponse clears them.
     */
    private String mLoginingAccount = null;
    private String mLoginingPassword = null;
    private AutoCompleteTextView mEtAccount;
    private EditText mEtPassword;
    /**
     * Every login-history row of login types 1 and 2, loaded by initHistoryAccount. It is the
     * source for resetHistoryAccountFilterResult, the password fill-in when a suggestion is
     * picked, and the soft-clear marking.
     */
    private List<LoginHistory> mHistoryAccountLists;
    /**
     * Distinct account names that are not soft-cleared, built from mHistoryAccountLists. The
     * autocomplete adapter is created over this list.
     */
    private List<String> mHistoryAccountFilterLists;
    private HDKTLoginDropDownAdapterWithFilter<String> mHistoryAccountFilterAdapter;

    /**
     * True while a cached login replays through autoLogin. A manual click resets it to false.
     * While it is true, dealLoginResult skips the password-reset prompt, dealSchoolResult skips
     * saving history, and a failed login with the dialog hidden resets the cache.
     */
    private boolean isAutoLogin = false;
    private CheckBox mCheckBoxRememberPasswd;
    private View mLlCaptchaParent;
    private EditText mEtCaptcha;
    private ImageView mIvCaptcha;
    private View mLlForgetPasswordParent;

    /**
     * Loaded in setupUiHandlers from string resources. Nothing else in this class reads them.
     */
    private String mStrEducationCloudFindHelpText;
    private String mStrEducationCloudFindHelpWebsite;
    private String mStrBelrenorIDFindHelpText;
    private String mStrBelrenorIDFindHelpWebsite;

    /**
     * Captcha data from the last successful sendCaptchaRequest. When it is non-null, doLogin
     * attaches its captchaToken and the typed captcha value to the login request.
     */
    private OnlineClassroomModuleDefines.OLCRGetCaptchaData mOLCRJyyCaptchaData;
    private OnlineClassroomModuleDefines.OLCRGetCaptchaData mOLCRBelrenorIdCaptchaData;
    private Drawable mTransparentDrawable;

    /**
     * The dialog that hosts the login view. show, isShowing and dismiss all act on it.
     * showSetResetPasswordView replaces it with the reset dialog, so later dismiss and isShowing
     * calls act on that dialog instead.
     */
    private Dialog mDialog;
    /**
     * The license notice opened by the visitor button. dismiss closes it together with mDialog.
     */
    private Dialog mOthersDialog;
    private TextView mTvFindPassordHelp;
    private TextView mTvFindPasswordHelpWebsite;
    private TextView mTvForgetPassword;
    private TextView mTvForgetPasswordClose;

    //********************Constructor********************
    public FrmHDKTLogin(Activity parentAct, Object obj){
        // The calls below dereference the login and visitor buttons through setNetworkStatus, so
        // the views must already be bound by the time super returns.
        super(parentAct);

        // The cast is unchecked, so the caller must pass a LoginShowData or null. With null, the
        // default FromController type and isReLogin false stay in effect.
        if (obj != null) {
            LoginShowData loginShowData = (LoginShowData) obj;
            mLoginType = loginShowData.loginType;
            isReLogin = loginShowData.isReLogin;
            LogUtils.v("ccc mLoginType:" + mLoginType + " data:" + obj);
        }

        //初始为离线状态
        setNetworkStatus(1);
        // If setupUiHandlers has already created the captcha flag, it is reset to false here.
        // Otherwise a new flag is created, so enableLoginBtnIfNeed never finds it null.
        if (mbShowCaptcha != null) {
            mbShowCaptcha.set(false);
        } else {
            mbShowCaptcha = new AtomicBoolean(false);
        }
        // Clearing the stored captcha data means the first login request carries no captcha token
        // until the server asks for one.
        mOLCRJyyCaptchaData = null;
        mOLCRBelrenorIdCaptchaData = null;
        mTransparentDrawable = new ColorDrawable(Color.TRANSPARENT);

        // The login view is placed inside a CustomDialog. isShowing therefore reports whether this
        // dialog is on screen, which loadData uses to decide whether to start polling.
        mDialog = new CustomDialog(mActivity);
        mDialog.setContentView(getViewGroup());

        //界面关闭时停止网络检测
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Closing the dialog cancels the polling timer, so setNetworkStatus stops updating a
            // view that is no longer shown.
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.v("ccc 界面关闭，停止检测");
                StopNetworkCheck();
            }
        });

        // With a null callback, loadData only checks the network once and tries auto-login if
        // mIsHasCacheAutoLogin is set. It does not force the dialog to show.
        loadData(null);

        // The history must be loaded before the filter list is built, and the filter list before
        // initAutoComplete. The adapter is created over mHistoryAccountFilterLists as it stands at
        // that moment.
        initHistoryAccount();
        resetHistoryAccountFilterResult();
        initAutoComplete(mEtAccount);
    }

    /**
     * True from the moment a login request is sent until its reply arrives. The login click
     * handler drops repeated clicks while it is true.
     */
    private boolean mbLogining = false;
    /**
     * The remember-password checkbox state captured when the request was sent. The reply handler
     * copies it, so unticking the box while waiting does not change what is saved.
     */
    private boolean mbRememberPasswordOnLogin = false;


    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        // The inflated root is stored in mView; setupUiHandlers looks up every child view from it.
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_hdkt_login, null);
    }

    @Override
    public void setupUiHandlers() {
        mLlLoginParent = mView.findViewById(R.id.ll_login_parent);
        mTvBtLogin = mView.findViewById(R.id.login_button);
        // The captcha starts hidden. handleLoginError sets this flag when it sees result code
        // 4200. After that, enableLoginBtnIfNeed requires a non-empty captcha before it enables
        // the login button.
        mbShowCaptcha = new AtomicBoolean(false);//默认验证码是隐藏的
        // The button stays disabled until a text watcher or setNetworkStatus finds both account
        // and password non-empty.
        mTvBtLogin.setEnabled(false);
        mTvBtVisitor = (TextView) mView.findViewById(R.id.visitor_button);
        mTvVisitorNotice = (TextView) mView.findViewById(R.id.visitor_notice);
        mEtAccount = (AutoCompleteTextView) mView.findViewById(R.id.accountEt);
        mEtPassword = (EditText) mView.findViewById(R.id.passwordEt);
        mLlCaptchaParent = mView.findViewById(R.id.ll_captcha_parent);
        mEtCaptcha = (EditText) mView.findViewById(R.id.captchaEt);
        mIvCaptcha = (ImageView) mView.findViewById(R.id.captchaIv);
        mTvForgetPassword = (TextView) mView.findViewById(R.id.tv_forget_password);
        mCheckBoxRememberPasswd = (CheckBox) mView.findViewById(R.id.checkbox);
        mLlForgetPasswordParent = mView.findViewById(R.id.ll_forget_password_parent);
        mTvFindPassordHelp = (TextView) mView.findViewById(R.id.tv_find_password_help);
        mTvFindPasswordHelpWebsite = (TextView) mView.findViewById(R.id.tv_find_password_help_website);
        mTvForgetPasswordClose = mView.findViewById(R.id.textView_close);
        // The help texts and website names for password recovery are read once from resources.
        mStrEducationCloudFindHelpText = mActivity.getString(R.string.find_password_education_cloud_help);
        mStrEducationCloudFindHelpWebsite = mActivity.getString(R.string.education_cloud_website);
        mStrBelrenorIDFindHelpText = mActivity.getString(R.string.find_password_mythwareid_cloud_help);
        mStrBelrenorIDFindHelpWebsite = mActivity.getString(R.string.mythwareid_cloud_website);
    }

    @Override
    public void setupUiEvents() {
        // Login and visitor clicks go through OnMultiClickListener.OnClick, and the handlers below
        // implement onMultiClick.
        mTvBtLogin.setOnClickListener(buildLoginListener());
        mTvBtVisitor.setOnClickListener(buildVisitorListener());
        // All three text watchers recompute the same rule from the current lengths of the three
        // fields. The account and captcha are trimmed, and the password is not. They also mark a
        // field as selected while it holds text.
        mEtAccount.addTextChangedListener(new TextWatcherAdapter(){

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The account is trimmed, so an account of only spaces counts as empty. Example: "
                // " gives length 0, and the login button stays disabled.
                String account = editable.toString().trim();
                String password = mEtPassword.getText().toString();
                int accountLen = account.length();
                int passwordLen = password.length();
                if (accountLen > 0) {
                    mEtAccount.setSelected(true);
                } else {
                    mEtAccount.setSelected(false);
                }
                // Passing true lets the captcha row be shown or hidden again, following the
                // captcha flag, on every keystroke.
                enableLoginBtnIfNeed(accountLen, passwordLen, mEtCaptcha.getText().toString().trim().length(), true);
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String account = mEtAccount.getText().toString().trim();
                String password = editable.toString();
                int accountLen = account.length();
                int passwordLen = password.length();
                if (passwordLen > 0) {
                    mEtPassword.setSelected(true);
                } else {
                    mEtPassword.setSelected(false);
                }
                enableLoginBtnIfNeed(accountLen, passwordLen, mEtCaptcha.getText().toString().trim().length(), true);
            }
        });

        mEtCaptcha.addTextChangedListener(new TextWatcherAdapter(){

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                int accountLen = mEtAccount.getText().toString().trim().length();
                int passwordLen = mEtPassword.getText().toString().length();
                int captchaLen = editable.toString().trim().length();
                if (captchaLen > 0) {
                    mEtCaptcha.setSelected(true);
                } else {
                    mEtCaptcha.setSelected(false);
                }
                enableLoginBtnIfNeed(accountLen, passwordLen, captchaLen, true);
            }
        });

        // Tapping the captcha image asks for a new image. A successful reply replaces
        // mOLCRJyyCaptchaData, so the next login sends the new token.
        mIvCaptcha.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                sendCaptchaRequest();
            }
        });

        // Opens the forgot-password page in an external viewer. The URL is the front server
        // address from Common with "#/forget" appended.
        mTvForgetPassword.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                Intent intent= new Intent();
                // Uri.parse accepts the joined string as it is. If Common returns an address
                // without a scheme, the intent has no scheme.
                intent.setData(Uri.parse(Common.getHDKTBelrenorFrontServerIpAddress() + "#/forget")); //全路径
                intent.setAction(Intent.ACTION_VIEW);
                mActivity.startActivity(intent);
            }
        });

        // Closing the forgot-password panel brings back the login form it replaced.
        mTvForgetPasswordClose.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                mLlLoginParent.setVisibility(View.VISIBLE);
                mLlForgetPasswordParent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setupStrings() {
    }

    //*******************************************
    public void loadData(final FrmHomeHDKTInterface.HDKTCallback callback){
        // When the caller passes a callback or the controller flag is set and no login is cached,
        // the dialog is shown at once. When a login is cached, the dialog stays hidden so the
        // replay in dealLogin can finish quietly.
        LogUtils.v("ccc 有callback或mIsHasCacheAutoLogin, 则有缓存自动登录"
                + " callback:" + callback + " mIsHasCacheAutoLogin:"
                + mFrmHDKTUIController.mIsHasCacheAutoLogin);
        SettingPreferences.LoginSuccessInfo info = Common.s_SettingPreferences.GetLoginBeanCache();

        // This check and the matching one in dealLogin read mIsHasCacheAutoLogin. dealLogin clears
        // the flag later, inside the network callback, so both checks see the same value.
        if (callback != null || mFrmHDKTUIController.mIsHasCacheAutoLogin)
        {
            LogUtils.v("ccc 检测本地是否成功登录过HDKT info:" + info);
            //本地没有登录信息的显示界面
            if (info == null)
            {
                LogUtils.v("ccc 没有缓存,不需要自动登录,直接show");
                // show does nothing if mDialog is null. It does not start polling; polling starts
                // after the first network check, below.
                show();
            }
        }

        LogUtils.v("ccc 开始首次检测网络状态");
        // The result arrives off the UI thread. Every view update, and the login that follows, is
        // posted with runOnUiThread.
        NetStatusCheck.doNetCheck(new NetStatusCheck.CheckResultCallback() {
            @Override
            public void CheckResultNoUIThread(final NetStatusCheck.CheckResult status) {
                //回到主线程更新界面
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtils.v("ccc ");
                        // Only the Congratulations result counts as online. Any other result
                        // switches the form to offline login.
                        if (status == NetStatusCheck.CheckResult.Congratulations)
                            setNetworkStatus(2);
                        else
                            setNetworkStatus(1);

                        // The network status is set before dealLogin. autoLogin then sends the
                        // request with the correct online or offline loginStatus.
                        dealLogin(callback);

                        //初始化网络状态成功后就检测，首个任务启动
                        if (isShowing())
                        {
                            //开始轮询
                            LogUtils.v("ccc 首次检测网络状态完成，显示状态下启动状态轮询Task");
                            // Polling starts only if the dialog is visible at this point. If the
                            // dialog is shown later, nothing here starts the timer.
                            StartNetworkCheck();
                        }
                    }
                });
            }
        });
    }


    //-----------------------------------------------

    private void dealLogin(FrmHomeHDKTInterface.HDKTCallback callback) {
        LogUtils.v("ccc 有callback或mIsHasCacheAutoLogin, 则有缓存自动登录"
                + " callback:" + callback + " mIsHasCacheAutoLogin:"
                + mFrmHDKTUIController.mIsHasCacheAutoLogin);
        // An auto-login is attempted at most once for each setting of mIsHasCacheAutoLogin,
        // because the flag is cleared before the cache is read.
        if (callback != null || mFrmHDKTUIController.mIsHasCacheAutoLogin)
        {
            // Clearing the flag first means a later loadData(null) will not replay the cached
            // login again.
            mFrmHDKTUIController.mIsHasCacheAutoLogin = false;
            SettingPreferences.LoginSuccessInfo info = Common.s_SettingPreferences.GetLoginBeanCache();
            //本地有登录信息则自动登录
            if (info != null)
            {
                LogUtils.v("ccc 有HDKT登录信息,直接自动登录");
                autoLogin(callback);
            }
        }
    }

    /**
     * Accepts 2 (online), 1 (offline) or any other value (both buttons disabled). Both the network
     * polling and the constructor call it, so it may run many times while the dialog is open.
     */
    private void setNetworkStatus(int netStatus) {
        LogUtils.v("ccc mLoginType:" + mLoginType + " status:" + netStatus);
        // Online: both buttons are enabled, the label reads "login" and mIsOffline is cleared.
        if (netStatus == 2) {
            mIsOffline = false;
            mTvBtLogin.setText(R.string.login);
            mTvBtLogin.setEnabled(true);
            mTvBtVisitor.setEnabled(true);
        }
        else if(netStatus == 1) {
            // Offline: the login button switches to the offline-login label, and the visitor
            // button is disabled.
            mIsOffline = true;
            mTvBtLogin.setText(R.string.offline_login);
            mTvBtLogin.setEnabled(true);
            mTvBtVisitor.setEnabled(false);
        } else {
            // The catch-all case changes neither mIsOffline nor the input checks, and it leaves
            // both buttons disabled.
            mTvBtLogin.setText(R.string.login);
            mTvBtLogin.setEnabled(false);
            mTvBtVisitor.setEnabled(false);
        }
        //来自登录Fragment时不显示访客入口
        if (mLoginType == LoginType.FromLoginFragment) {
            // When opened from the login fragment, the visitor button and its notice are hidden
            // whatever the network state.
            mTvBtVisitor.setVisibility(View.GONE);
            mTvVisitorNotice.setVisibility(View.GONE);
        }
        // The two branches above enable the login button without looking at the fields. This call
        // then disables it again unless account and password (and the captcha, if one is required)
        // are filled in. Example: account "t1" with an empty password ends with the button
        // disabled.
        if (netStatus != 0) {
            enableLoginBtnIfNeed(false);
        }
    }

    //自动登录
    private void autoLogin(FrmHomeHDKTInterface.HDKTCallback callback) {
        // The controller is set to the Idle login status before the cached credentials are
        // replayed.
        mFrmHDKTUIController.mFrmHomeHDKTController.setOLCRStatusWorkStatus(LoginCacheEntity.LoginStatus.Idle, false);
        LogUtils.v("ccc 发起自动登录,获取学校列表");
        SettingPreferences.LoginSuccessInfo info = Common.s_SettingPreferences.GetLoginBeanCache();

        // Setting this before doLogin makes dealLoginResult and dealSchoolResult treat the reply
        // as a silent replay. They do not prompt for a password reset or write history.
        isAutoLogin = true;
        LogUtils.v("ccc 自动登录");
        // The cached childId is sent only if it is non-empty. The cached login token is passed in,
        // but doLogin does not add it to the request.
        doLogin(info.account, info.password, info.childId, info.loginToken, callback);
    }

    /**
     * The handler reads the form fields at click time. Only the account is trimmed; the password
     * is sent exactly as typed.
     */
    private View.OnClickListener buildLoginListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                LogUtils.v("ccc 登录");
                // This prevents a second request while one is waiting. enableLoginBtnIfNetResponse
                // clears the guard when the reply arrives.
                if (mbLogining) {
                    LogUtils.d("ccc 上次正在发送登录请求中，但还没有收到响应，不允许再次发登录请求");
                    return;
                }
                // A manual click is never treated as an auto-login, even when it follows a failed
                // replay.
                isAutoLogin = false;
                doLogin(mEtAccount.getText().toString().trim(),
                        mEtPassword.getText().toString(), null, null, null);
            }
        };
    }

    /**
     * Builds the login request, shows the loading dialog, sends the request and marks a login as
     * in progress. The reply goes through enableLoginBtnIfNetResponse and then dealLoginResult.
     * connectServerCallback is null for manual logins and non-null only when autoLogin forwards
     * one.
     */
    private void doLogin(final String account, final String password, String childId, String loginToken, final FrmHomeHDKTInterface.HDKTCallback connectServerCallback) {

        // The loginName and credential fields carry the account and password the caller passed.
        CommonModuleDefines.tagCommonHashCodeToken codeToken = new CommonModuleDefines.tagCommonHashCodeToken();
        codeToken.loginName = account;
        codeToken.credential = password;
        // 有childId时才带上
        if (childId != null && !childId.isEmpty()) {
            codeToken.childId = childId;
        }
        // 已显示验证码时带上验证码
        if (mOLCRJyyCaptchaData != null) {
            // The captcha value comes from the field at send time. If the captcha row is hidden,
            // the value may be empty while the token is still sent.
            codeToken.captchaToken = mOLCRJyyCaptchaData.captchaToken;
            codeToken.captchaValue = mEtCaptcha.getText().toString().trim();
        }

        // Example: after the network check reports offline, loginStatus is 2 and the login is
        // checked offline; otherwise it is 1.
        codeToken.loginStatus = mIsOffline ? 2 : 1;
        // The loading dialog stays up until the reply callback dismisses it.
        mFrmHDKTUIController.showLoadingDialog();
        final KTMessage.UICallback uiCallback = new KTMessage.UICallback() {
            @Override
            public void onEvent(final Object obj) {
                LogUtils.v("ccc obj:" + obj);
                mFrmHDKTUIController.dismissLoadingDialog();
                // The remember flag is read when the reply arrives. disableLoginBtnIfNetRequest
                // has set it to the checkbox state captured when the request was sent.
                final boolean tmpRememberPasswordOnLogin = mbRememberPasswordOnLogin;
                LogUtils.v("ccc tmpRememberPasswordOnLogin:" + tmpRememberPasswordOnLogin);

                // The login button and the in-flight guard are released before the result is
                // handled. A failure therefore leaves the button clickable again.
                enableLoginBtnIfNetResponse();
                dealLoginResult(account, password, tmpRememberPasswordOnLogin, obj, connectServerCallback);
            }
        };
        // sendMessage goes out before disableLoginBtnIfNetRequest runs. The reply handler relies
        // on the remember flag that call stores.
        FrmHomeHDKTController.sendMessage(codeToken, uiCallback);
        LogUtils.v("ccc mCheckBoxRememberPasswd.isChecked():" + mCheckBoxRememberPasswd.isChecked());
        // The remember-password choice is captured here and kept in mbRememberPasswordOnLogin for
        // the reply handler.
        disableLoginBtnIfNetRequest(account, password, mCheckBoxRememberPasswd.isChecked());
    }


    /**
     * The continuation used by showSetResetPasswordView. jump runs when the user skips the forced
     * password change.
     */
    public interface Callback {
        void jump();
    }

    /**
     * Shows a dialog that cannot be cancelled and asks for a new password. Confirming sends a
     * modify-password request with the old password; the reply shows a success or failure toast
     * and closes the dialog. Cancelling runs callback.jump, which carries on with the normal
     * post-login steps. The userId argument is not put into the request.
     */
    private void showSetResetPasswordView(final String userId, final String oldPasswd, final Callback callback) {
        // The dialog uses the dialog_ios_style theme from resources.
        final DialogSetResetPassword dialogSetResetPassword = new DialogSetResetPassword(mActivity, R.style.dialog_ios_style);
        dialogSetResetPassword.setDialogCallback(new DialogSetResetPassword.DialogCallback() {
            @Override
            public void onConfirm(final String newPassword) {
                LogUtils.v("ccc onConfirm");
                // The request carries only the old and new passwords. The server reply decides the
                // toast.
                CommonModuleDefines.tagEduModfiyResetPasswd tagEduModfiyResetPasswd = new CommonModuleDefines.tagEduModfiyResetPasswd();
                tagEduModfiyResetPasswd.password = oldPasswd;
                tagEduModfiyResetPasswd.newPassword = newPassword;
                FrmHomeHDKTController.sendMessage(tagEduModfiyResetPasswd, new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                        LogUtils.v("ccc obj:" + obj);
                        mFrmHDKTUIController.dismissLoadingDialog();
                        CommonModuleDefines.tagEduModfiyResetPasswdResponse response = (CommonModuleDefines.tagEduModfiyResetPasswdResponse)obj;
                        // Result 0 shows the success toast. Any other result shows the failure
                        // toast. The dialog closes in both cases.
                        if (response.Result == 0) {
                            mRefService.showCenterToast(R.string.modfiy_passwd_success_tip);
                        } else {
                            mRefService.showCenterToast(R.string.modfiy_passwd_failed_tip);
                        }
                        dialogSetResetPassword.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling skips the change and goes on with the login that has already
                // succeeded.
                callback.jump();
            }
        });
        // Neither back nor an outside tap can close the dialog; the user must confirm or cancel.
        dialogSetResetPassword.setCancelable(false);
        dialogSetResetPassword.setCanceledOnTouchOutside(false);
        dialogSetResetPassword.show();
        // From here on, dismiss and isShowing refer to the reset dialog and not to the login
        // dialog.
        mDialog = dialogSetResetPassword;
    }

    //处理登录结果
    private void dealLoginResult(final String account, final String password,
                                 final boolean tmpRememberPasswordOnLogin,
                                 Object obj,
                                 final FrmHomeHDKTInterface.HDKTCallback connectServerCallback) {
        // A null reply does nothing more. enableLoginBtnIfNetResponse has already released the
        // button.
        if (obj == null) {
            return;
        }
        // The reply is cast to the login-token response. Its data is read only on the success
        // paths.
        final CommonModuleDefines.tagCommonHashCodeTokenResponse response = (CommonModuleDefines.tagCommonHashCodeTokenResponse)obj;
        final CommonModuleDefines.CommonHashCodeTokenResponseData data = response.data;

        LogUtils.v("ccc 处理登录结果 connectServerCallback:" + connectServerCallback
                + " Result:" + response.Result
                + " isAutoLogin:" + isAutoLogin);

        // Results 0 and 570491145 both go to the success handling. dealSchoolResult then decides
        // by response.errorCode whether a school must be chosen.
        if (response.Result == 0 || response.Result == 570491145) {
            // The reset prompt appears only for a manual login whose account data has type 2 and
            // is flagged certNeedReset. A silent auto-login goes straight to dealSchoolResult.
            if (data.certNeedReset && !isAutoLogin && data.type == 2) {
                dismiss();
                LogUtils.v("ccc 需要修改初始密码");
                // The login dialog is dismissed before the reset dialog is shown. Cancelling the
                // reset then continues to dealSchoolResult with the same response.
                showSetResetPasswordView(mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo.id, password, new Callback() {
                    @Override
                    public void jump() {
                        if (data != null) {
                            dealSchoolResult(response, account, password, connectServerCallback, tmpRememberPasswordOnLogin);
                        }
                    }
                });
            } else {
                // When data is null, the success result is dropped with no further step.
                if (data != null) {
                    dealSchoolResult(response, account, password, connectServerCallback, tmpRememberPasswordOnLogin);
                }
            }
        } else if (isAutoLogin && !isShowing()) {
            LogUtils.v("ccc 隐式自动登录失败，则重启登录界面");
            // Setting the cache to null means dealLogin finds no cached info and will not replay
            // this login again.
            Common.s_SettingPreferences.SetLoginBeanCache(null);
            mFrmHDKTUIController.clearLoginInfoUI();
            dismiss();

            // The controller's handleError gets the first chance at the error. handleLoginError
            // runs only when it returns false.
            if (!mFrmHDKTUIController.handleError(response.errCode, response.reason, true)) {
                handleLoginError(response.Result);
            }

            // The fresh LoginShowData uses FromLoginFragment, so the reopened dialog hides the
            // visitor entry.
            LoginShowData showData = new LoginShowData();
            showData.loginType = LoginType.FromLoginFragment;
            mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowLogin, showData);
            return;
        } else if (response.Result == 570490885) {
            // Result 570490885 shows only the incorrect-credentials toast and returns.
            mRefService.showCenterToast(R.string.authc_credentials_incorrect);
        } else {
            //特殊错误码处理
            if (!dealErrorCode(response.errCode, response.reason)) {
                // Runs only when dealErrorCode does not handle the code. The numeric Result then
                // chooses a toast or a captcha step in handleLoginError.
                handleLoginError(response.Result);
            }
            return;
        }
    }

    /**
     * Routes a successful login by entry type and reply contents. From the login fragment, it
     * records the session locally and closes the dialog, or asks for a school. Otherwise, a
     * visitor-replacement callback, a connect-box callback or a direct syncAccount carries the
     * login onward. Each path that stores a session writes the login cache, and non-auto paths
     * also write history.
     */
    private void dealSchoolResult(final CommonModuleDefines.tagCommonHashCodeTokenResponse response,
                                  final String account, final String password,
                                  final FrmHomeHDKTInterface.HDKTCallback connectServerCallback,
                                  final boolean tmpRememberPasswordOnLogin) {
        LogUtils.v("ccc mLoginType：" + mLoginType +
                " response:" + response +
                " connectServerCallback:" + connectServerCallback);
        // errorCode 570491145 means a school list must be shown. It is read from errorCode, not
        // from the Result that dealLoginResult checked.
        final int errCode = response.errorCode;
        final String token = response.data.token;
        //如果是FromStartNewLesson，替换为构造传入的mCallback
        final List children = response.data.children;

        // type 1 maps to stored account type 2 and shows userInfo.username as the school name. Any
        // other type maps to 1 with no school name. Example: type 1 gives LoginSuccessInfo(2, …).
        final int type = response.data.type;

        // By default, the callback doLogin passed in is used.
        FrmHomeHDKTInterface.HDKTCallback tmpConnectServerCallback = connectServerCallback;
        // For FromStartNewLesson, the inherited mCallback replaces it, even when
        // connectServerCallback was null.
        if (mLoginType == LoginType.FromStartNewLesson) {
            LogUtils.v("ccc 选盒子界面 发起新课堂，替换回调为构造传入的mCallback userInfo:" + mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo);
            tmpConnectServerCallback = mCallback;
        }
        final FrmHomeHDKTInterface.HDKTCallback finalConnectServerCallback = tmpConnectServerCallback;
        // eduId is never assigned after this line. For a type other than 1 in the no-children
        // path, the cached info's last id field is null.
        String eduId = null;
        // The login-fragment path does not connect to a box or sync an account. It only updates
        // the top-left login info, caches the session and closes the dialog.
        if (mLoginType == LoginType.FromLoginFragment) {
            // The select-school layout is shown with the children list. Picking a school sends a
            // second login with that school's id as childId.
            if (errCode == 570491145) {
                LogUtils.v("ccc　需要选学校，选过学校直接刷新一个左上角名称");
                // The select-school callback repeats the login with the same account, password and
                // online status, adding only childId. Its doSomething is empty.
                FrmHomeHDKTInterface.HDKTCallbackForSelectSchoolFromLoginFragment schoolCallback = new FrmHomeHDKTInterface.HDKTCallbackForSelectSchoolFromLoginFragment() {
                    @Override
                    public void selectSchool(UserInfo info) {
                        LogUtils.v("ccc info:" + info);
                        // The request is built from scratch. Any captcha token from the first
                        // attempt is not sent again.
                        CommonModuleDefines.tagCommonHashCodeToken codeToken = new CommonModuleDefines.tagCommonHashCodeToken();
                        codeToken.loginStatus = mIsOffline ? 2 : 1;
                        codeToken.loginName = account;
                        codeToken.credential = password;
                        //企业用户登录需要带的参数
                        codeToken.childId = info.id;
                        // The loading dialog shown below is dismissed in the reply handler
                        // whatever the result.
                        LogUtils.v("ccc 选中了学校，重新登录:" + codeToken);
                        mFrmHDKTUIController.showLoadingDialog();
                        final KTMessage.UICallback uiCallback = new KTMessage.UICallback() {
                            @Override
                            public void onEvent(final Object obj) {
                                LogUtils.v("ccc 选学校结果　obj:" + obj);
                                mFrmHDKTUIController.dismissLoadingDialog();
                                final CommonModuleDefines.tagCommonHashCodeTokenResponse response = (CommonModuleDefines.tagCommonHashCodeTokenResponse) obj;
                                // Only errorCode 0 caches the school session. Other results do
                                // nothing beyond dismissing the loading dialog.
                                if (response.errorCode == 0) {
                                    LogUtils.v("ccc 成功选中学校！");
                                    final UserInfo userInfo = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                                    mFrmHDKTUIController.updateEduLoginInfoUI(account, info.username);
                                    // The cached entry stores type 2, the new token and the chosen
                                    // school id as childId. A later autoLogin replays with that
                                    // school.
                                    Common.s_SettingPreferences.SetLoginBeanCache(new SettingPreferences.LoginSuccessInfo(2, account, password, "", userInfo.id, response.data.token, info.id, mIsOffline));
                                    //自动登录的，不需要保存任何东西
                                    if (!isAutoLogin) {
                                        LogUtils.v("ccc 选完学校，保存极域云登录账号信息 account:" + account);
                                        saveLoginedAccount(2, account, password, tmpRememberPasswordOnLogin, "");
                                    }
                                }
                            }
                        };
                        FrmHomeHDKTController.sendMessage(codeToken, uiCallback);
                    }

                    @Override
                    public void doSomething() {

                    }
                };
                // The dialog is dismissed at the end of this branch, while the select-school
                // layout stays open.
                mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowSelectSchool, children, schoolCallback);
            } else {
                // No school choice is needed: the session for this single or absent school is
                // recorded.
                UserInfo userInfo = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                LogUtils.v("ccc 来自选盒子界面，拿到Token, 刷新一下登录按钮UI就完事了 userInfo:" + userInfo);
                String schoolName = null;
                // Offline, the school name comes from the local history row. It is used only when
                // that row's login type is 2, since an offline reply may not carry the account
                // type.
                if (mIsOffline) {
                    LoginHistoryDao dao = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginHistoryDao;
                    // limit(1).unique() returns at most one row for the account, or null when none
                    // exists.
                    LoginHistory loginHistory = dao.queryBuilder().where(LoginHistoryDao.Properties.UserName.eq(account)).limit(1).unique();
                    LogUtils.v("ccc 本地历史账号数据库查找loginName:" + account + " 结果:" + loginHistory);
                    // Example: a history row for "t1" with loginType 2 makes the top-left label
                    // show userInfo.username. Otherwise no school name is shown.
                    if (loginHistory != null && loginHistory.loginType == 2) {
                        schoolName = userInfo.username;
                    }
                    LogUtils.v("ccc 离线状态　schoolName:" + schoolName + " accountType:" + type + " userInfo.username:" + userInfo.username);
                    mFrmHDKTUIController.updateEduLoginInfoUI(account, schoolName);
                    // Offline logins never call saveLoginedAccount. A ticked remember box instead
                    // restores the existing row: it clears the soft-clear mark and sets
                    // remember-password.
                    if (tmpRememberPasswordOnLogin && loginHistory != null) {
                        //清除标记
                        loginHistory.isSoftClearUser = 0;
                        loginHistory.isRembemerPassword = 1;

                        LogUtils.v("ccc 勾选记住密码，恢复isSoftClearUser标记,置位isRembemerPassword");
                        dao.insertOrReplace(loginHistory);
                    }
                } else {
                    // Online, the reply's own type decides whether the school name is shown.
                    schoolName = type == 1 ? userInfo.username : null;
                    LogUtils.v("ccc 在线状态　schoolName:" + schoolName + " accountType:" + type + " userInfo.username:" + userInfo.username);
                    mFrmHDKTUIController.updateEduLoginInfoUI(account, schoolName);
                }

                //刷新SP里缓存的登录信息
                SettingPreferences.LoginSuccessInfo loginInfo = new SettingPreferences.LoginSuccessInfo(type == 1 ? 2 : 1, account, password, "", userInfo.id, token, userInfo.id, mIsOffline);
                // The login cache is refreshed both online and offline, so the next autoLogin
                // replays this session.
                Common.s_SettingPreferences.SetLoginBeanCache(loginInfo);

                // History is written only for a manual online login. Offline and replayed logins
                // leave it alone.
                if (!isAutoLogin && !mIsOffline) {
                    LogUtils.v("ccc 在线，非自动登录下，即将保存登录信息 account:" + account);
                    saveLoginedAccount(response.data.type == 1 ? 2 : 1, account, password, tmpRememberPasswordOnLogin, "");
                }
            }
            //本地登录成功后，关闭登录框
            dismiss();
        } else {
            // A visitor-replacement callback handles only the case with no children list, and it
            // always returns here. When a children list is present, it takes no action.
            if (finalConnectServerCallback instanceof FrmHomeHDKTInterface.HDKTCallbackForVisitor) {
                //在教育云账户顶访客
                if (children == null) {
                    // The account sync is registered to run once the box connection succeeds.
                    // syncAccount is then called with startNewLesson 2 and no teacher-class check.
                    LogUtils.v("ccc 在教育云下，账户顶访客, 不开新课，直接连接盒子，再sync");
                    mFrmHDKTUIController.mConnectBoxSuccessSyncAccountCallback = new FrmHomeHDKTInterface.HDKTCallback() {
                        @Override
                        public void doSomething() {
                            LogUtils.v("ccc 来自账户顶访客的sync 执行sync");
                            UserInfo userInfo = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                            syncAccount(1, 2, mIsOffline ? 2 : 1, account, password, userInfo.id, false);
                        }
                    };
                    // Calling the callback starts the box connection. The UI controller later runs
                    // mConnectBoxSuccessSyncAccountCallback.
                    finalConnectServerCallback.doSomething();
                }
                // Visitor replacement stops here. Nothing is cached or saved in this branch.
                return;
            }
            LogUtils.v("ccc 访客顶一切(开启新课)，账户顶访客(开启新课)，账户顶账户，或者正常登录");

            LogUtils.v("ccc 选学校 schoolList:" + children);
            // A null children list means no school choice. An empty but non-null list goes to the
            // select-school branch.
            if (children == null) {
                UserInfo userInfo = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                String schoolName = type == 1 ? userInfo.username : null;
                mFrmHDKTUIController.updateEduLoginInfoUI(account, schoolName);

                // For type 1, the stored childId is userInfo.id. For any other type, it is eduId,
                // which is null here.
                SettingPreferences.LoginSuccessInfo loginInfo = new SettingPreferences.LoginSuccessInfo(type == 1 ? 2 : 1, account, password, "", userInfo.id, token, type == 1 ? userInfo.id : eduId, mIsOffline);
                Common.s_SettingPreferences.SetLoginBeanCache(loginInfo);

                if (!isAutoLogin && !mIsOffline) {
                    LogUtils.v("ccc 在线，非自动登录下，即将保存登录信息 account:" + account);
                    saveLoginedAccount(response.data.type == 1 ? 2 : 1, account, password, tmpRememberPasswordOnLogin, "");
                }

                //本地登录成功后，关闭登录框
                dismiss();
                // When a connect callback is present, the sync waits until the box is connected
                // and is sent with needCheck false.
                if (finalConnectServerCallback != null) {
                    mFrmHDKTUIController.mConnectBoxSuccessSyncAccountCallback = new FrmHomeHDKTInterface.HDKTCallback() {
                        @Override
                        public void doSomething() {
                            syncAccount(1, 1, mIsOffline ? 2 : 1, account, password, userInfo.id, false);
                        }
                    };
                    //如果用户未连接盒子，则connectServerCallback不为null，此时需要连盒子，并登录
                    LogUtils.v("ccc 账户顶账户 就一个学校或者没学校，有监听，立即调用连接盒子监听，登录盒子");
                    // Returning here skips the direct syncAccount below; the sync runs later from
                    // the registered callback.
                    finalConnectServerCallback.doSomething();
                    return;
                }

                LogUtils.v("ccc 正常登录选课堂");
                // With no connect callback, the sync starts a new lesson with needCheck true. When
                // online, that first checks whether the teacher is teaching in another classroom.
                syncAccount(1, 1, mIsOffline ? 2 : 1, account, password, userInfo.id, true);
            } else {
                // The login dialog closes before any school is chosen, so the select-school layout
                // takes its place.
                dismiss();

                //选学校时, 关闭登录界面
                if (errCode == 570491145) {
                    // As in the login-fragment branch, picking a school sends the login again with
                    // that school's id. Here a successful reply also syncs the account.
                    LogUtils.v("ccc　需要选学校，选过学校直接刷新一个左上角名称");
                    FrmHomeHDKTInterface.HDKTCallbackForSelectSchoolFromLoginFragment schoolCallback = new FrmHomeHDKTInterface.HDKTCallbackForSelectSchoolFromLoginFragment() {
                        @Override
                        public void selectSchool(UserInfo info) {
                            CommonModuleDefines.tagCommonHashCodeToken codeToken = new CommonModuleDefines.tagCommonHashCodeToken();
                            codeToken.loginStatus = mIsOffline ? 2 : 1;
                            codeToken.loginName = account;
                            codeToken.credential = password;
                            codeToken.childId = info.id;
                            LogUtils.v("ccc 选中了学校，重新登录:" + codeToken);
                            mFrmHDKTUIController.showLoadingDialog();
                            final KTMessage.UICallback uiCallback = new KTMessage.UICallback() {
                                @Override
                                public void onEvent(final Object obj) {
                                    LogUtils.v("ccc 选学校结果　obj:" + obj);
                                    mFrmHDKTUIController.dismissLoadingDialog();
                                    final CommonModuleDefines.tagCommonHashCodeTokenResponse response = (CommonModuleDefines.tagCommonHashCodeTokenResponse) obj;
                                    if (response.errorCode == 0) {
                                        LogUtils.v("ccc 成功选中学校！");
                                        final UserInfo userInfo = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                                        //更新左上角名称
                                        mFrmHDKTUIController.updateEduLoginInfoUI(account, info.username);
                                        // The chosen school's id becomes the cached childId, and
                                        // the new token replaces the first one.
                                        SettingPreferences.LoginSuccessInfo loginInfo = new SettingPreferences.LoginSuccessInfo(2, account, password, "", userInfo.id, response.data.token, info.id, mIsOffline);
                                        Common.s_SettingPreferences.SetLoginBeanCache(loginInfo);

                                        if (!isAutoLogin && !mIsOffline) {
                                            LogUtils.v("ccc 在线，非自动登录下，即将保存登录信息 account:" + account);
                                            saveLoginedAccount(2, account, password, tmpRememberPasswordOnLogin, "");
                                        }


                                        // For StartNewLesson, the sync is registered and the box
                                        // connection starts. The outer callback must not be null
                                        // here, because doSomething is called on it directly.
                                        if (mLoginType == LoginType.FromStartNewLesson) {
                                            mFrmHDKTUIController.mConnectBoxSuccessSyncAccountCallback = new FrmHomeHDKTInterface.HDKTCallback() {
                                                @Override
                                                public void doSomething() {
                                                    UserInfo userInfo = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                                                    syncAccount(1, 1, mIsOffline ? 2 : 1, account, password, userInfo.id, false);
                                                }
                                            };
                                            //如果用户未连接盒子，则connectServerCallback不为null，此时需要连盒子，并登录
                                            LogUtils.v("ccc 账户顶账户 就一个学校或者没学校，有监听，立即调用连接盒子监听，登录盒子");
                                            finalConnectServerCallback.doSomething();
                                            return;
                                        }

                                        LogUtils.v("ccc 正常登录选课堂");
                                        // For other entry types, the chosen school is synced at
                                        // once with the teacher-class check turned on.
                                        syncAccount(1, 1, mIsOffline ? 2 : 1, account, password, userInfo.id, true);
                                    }
                                }
                            };
                            FrmHomeHDKTController.sendMessage(codeToken, uiCallback);
                        }

                        @Override
                        public void doSomething() {

                        }
                    };
                    // The children list feeds the select-school layout. The first login's token is
                    // not cached on this path.
                    mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowSelectSchool, children, schoolCallback);
                } else {
                    // A children list is present but no school choice is required: the account
                    // syncs without caching a session or saving history.
                    LogUtils.v("ccc 不需要选学校，直接sync");
                    UserInfo userInfo = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                    // A connect callback defers the sync until the box is connected, as in the
                    // no-children path above.
                    if (tmpConnectServerCallback != null) {
                        mFrmHDKTUIController.mConnectBoxSuccessSyncAccountCallback = new FrmHomeHDKTInterface.HDKTCallback() {
                            @Override
                            public void doSomething() {
                                syncAccount(1, 1, mIsOffline ? 2 : 1, account, password, userInfo.id, false);
                            }
                        };
                        //如果用户未连接盒子，则connectServerCallback不为null，此时需要连盒子，并登录
                        LogUtils.v("ccc 账户顶账户 就一个学校或者没学校，有监听，立即调用连接盒子监听，登录盒子");
                        tmpConnectServerCallback.doSomething();
                        return;
                    }
                    // No connect callback: sync now with the teacher-class check.
                    syncAccount(1, 1, mIsOffline ? 2 : 1, account, password, userInfo.id, true);
                }
            }
        }
    }


    /**
     * 同步账户，需要时先检测老师账号是否在其他教室上课
     */
    private void syncAccount(final int teacherAccountType, final int startNewLesson,
                             final int isOnline, final String username,
                             final String passwd, final String eduid,
                             final boolean needCheck
    ) {
        // teacherAccountType 1 is used for account logins and 3 for visitors. startNewLesson 1 and
        // 2 come from the callers, and doSyncAccount turns it into 3 when isReLogin is set.
        LogUtils.v("ccc teacherAccountType:" + teacherAccountType +
                " startNewLesson:" + startNewLesson +
                " online:" + isOnline +
                " userName:" + username +
                " eduid:" + eduid +
                " isNeedCheck:" + needCheck);
        //1.检测是否在其他老师已经在上课
        if (isOnline == 1 && teacherAccountType == 1 && needCheck &&
                (startNewLesson == 1 || startNewLesson == 2)) {
            // The check runs only when all of these hold: online (isOnline 1), account type 1,
            // needCheck true, and startNewLesson 1 or 2. Visitor syncs (type 3) therefore never
            // check.
            LogUtils.v("ccc 开始检测老师账号是否在其他教师上课");
            // doSyncAccount runs only from startNewLesson. checkFailed has an empty body, so a
            // failed check ends the flow with no sync and no message.
            FrmHDKTUIController.getInstance().checkTeacherHasClassing(eduid, new FrmHDKTUIController.CheckTeacherLessonCallback() {
                @Override
                public void startNewLesson() {
                    //检测结束，开始syncAccount
                    LogUtils.v("ccc 检测结束，开始syncAccount");
                    doSyncAccount(teacherAccountType, startNewLesson, isOnline, username, passwd, eduid);
                }

                @Override
                public void checkFailed(int errCode) {

                }
            });
        } else {
            // Offline logins, visitors and calls made after a box connection (needCheck false)
            // sync at once.
            LogUtils.v("ccc 直接syncAccount，无需检测");
            doSyncAccount(teacherAccountType, startNewLesson, isOnline, username, passwd, eduid);
        }
    }

    /**
     * Sends the sync-account message and handles the reply. Visitor replies go to sendTempCourse.
     * For accounts, a successful reply either runs the controller's start callback or opens the
     * class list. 1001006 is ignored, and other codes go to dealErrorCode.
     */
    private void doSyncAccount(final int teacherAccountType,
                               final int startNewLesson, final int isOnline,
                               final String username, final String passwd,
                               final String eduid) {
        // The payload fields are filled one by one. name is filled only if a user row exists.
        HDKTModuleDefines.tagHDKTSyncAccount data = new HDKTModuleDefines.tagHDKTSyncAccount();
        data.data = new HDKTModuleDefines.tagHDKTSyncAccount.Data();
        data.data.teacherAccountType = teacherAccountType;
        // A re-login always sends startNewLesson 3, whatever the caller asked for.
        if (isReLogin) {
            data.data.startNewLesson = 3;
        } else {
            data.data.startNewLesson = startNewLesson;
        }
        data.data.isOnline = isOnline;
        data.data.username = username;
        // If no user row matches the username, unique() returns null and reading name throws. The
        // exception is caught and name stays unset. Visitor syncs pass a null username and go the
        // same way.
        try {
            //从本地用户表查询姓名
            data.data.name = mFrmHDKTUIController.mFrmHomeHDKTController.mUserDao.queryBuilder().where(UserInfoDao.Properties.LoginName.eq(username)).limit(1).unique().name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The password goes in the sync payload as the caller passed it. For visitors it is null.
        data.data.password = passwd;
        data.data.eduId = eduid;
        LogUtils.v("ccc 开始同步账户:" + data);

        // For visitor syncs, sendTempCourse takes care of dismissing this loading dialog.
        mFrmHDKTUIController.showLoadingDialog();
        FrmHomeHDKTController.sendMessage(data, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc obj:" + obj);
                // Visitor replies return here before the loading dialog is dismissed.
                // sendTempCourse dismisses it after the temporary course request completes or
                // fails.
                if (teacherAccountType == 3) {
                    sendTempCourse(obj);
                    return;
                }

                // For account syncs, the loading dialog closes before the reply is looked at,
                // including a null reply.
                mFrmHDKTUIController.dismissLoadingDialog();
                if (obj == null) {
                    return;
                }
                HDKTModuleDefines.tagHDKTSyncAccountResponse response = (HDKTModuleDefines.tagHDKTSyncAccountResponse) obj;
                // errCode 0 closes the login dialog and moves on. The next screen depends on
                // whether the controller holds a start callback.
                if (response.errCode == 0) {

                    LogUtils.v("ccc 单或无学校同步账号成功，立即启动ControllerFragment:" + mFrmHDKTUIController.mStartControllerFragmentCallback);
                    // dismiss also closes the license notice if it is open.
                    dismiss();
                    if (mFrmHDKTUIController.mStartControllerFragmentCallback != null) {
                        // When a new lesson is started (startNewLesson 1), opening the class list
                        // is put off through mShowSelectClassCallback, for the controller to run
                        // after the start callback.
                        if (startNewLesson == 1) {
                            mFrmHDKTUIController.mShowSelectClassCallback = new FrmHomeHDKTInterface.HDKTCallback() {
                                @Override
                                public void doSomething() {
                                    mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowSelectClass);
                                }
                            };
                        }

                        //Callback用完后置空
                        mFrmHDKTUIController.mStartControllerFragmentCallback.doSomething();
                        // The start callback is cleared after one use, so a later sync takes the
                        // class-list branch unless another callback is set.
                        mFrmHDKTUIController.mStartControllerFragmentCallback = null;
                    } else {
                        LogUtils.v("ccc 选择了学校，则立即进入选择班级界面");
                        // With no start callback, the class list opens right away, using the sync
                        // reply's data.
                        mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowSelectClass, response.data);
                    }

                } else if (response.errCode != 1001006) {
                    // Codes other than 0 and 1001006 go to dealErrorCode. Its return value is
                    // ignored here.
                    LogUtils.v("ccc 发生错误 errCode:" + response.errCode);
                    dealErrorCode(response.errCode, response.reason);
                }
            }
        });
    }

    /**
     * Finishes a visitor sync. On success it runs the start callback and then asks to enter a
     * temporary course with isTemp 1. Every path through this method, and through the enter-course
     * reply, dismisses the loading dialog that doSyncAccount showed.
     */
    private void sendTempCourse(Object obj) {
        // A null reply still has to close the loading dialog, because doSyncAccount left it open
        // for this method.
        if (obj == null) {
            mFrmHDKTUIController.dismissLoadingDialog();
            return;
        }
        HDKTModuleDefines.tagHDKTSyncAccountResponse response = (HDKTModuleDefines.tagHDKTSyncAccountResponse) obj;
        // On success, the loading dialog stays open across the second request and closes in its
        // reply.
        if (response.errCode == 0) {
            LogUtils.v("ccc 单或无学校同步账号成功，立即启动ControllerFragment:" + mFrmHDKTUIController.mStartControllerFragmentCallback);
            dismiss();
            if (mFrmHDKTUIController.mStartControllerFragmentCallback != null) {

                //Callback用完后置空
                mFrmHDKTUIController.mStartControllerFragmentCallback.doSomething();
                mFrmHDKTUIController.mStartControllerFragmentCallback = null;
            }
            // The enter-course request carries only the isTemp flag set to 1.
            HDKTModuleDefines.tagHDKTEnterCourse data = new HDKTModuleDefines.tagHDKTEnterCourse();
            data.data = new HDKTModuleDefines.HDKTEnterCourseData();
            // isTemp 1 asks to enter a temporary course. No other field of the course data is set.
            data.data.isTemp = 1;
            FrmHomeHDKTController.sendMessage(data, new KTMessage.UICallback() {
                @Override
                public void onEvent(Object obj) {
                    LogUtils.v("ccc obj:" + obj);
                    mFrmHDKTUIController.dismissLoadingDialog();
                    if (obj == null) {
                        return;
                    }
                    HDKTModuleDefines.tagHDKTEnterCourseResponse response = (HDKTModuleDefines.tagHDKTEnterCourseResponse)obj;
                    // Result 0 needs no further action. Any other result goes to dealErrorCode
                    // with the reply's errCode and reason.
                    if (response.Result == 0) {
                        //请求成功不处理
                    } else {
                        dealErrorCode(response.errCode, response.reason);
                    }
                }
            });

        } else if (response.errCode == 1001006) {
            // 1001006 only closes the loading dialog, matching how doSyncAccount ignores that code
            // for accounts.
            mFrmHDKTUIController.dismissLoadingDialog();
        } else {
            mFrmHDKTUIController.dismissLoadingDialog();
            LogUtils.v("ccc 发生错误 errCode:" + response.errCode);
            dealErrorCode(response.errCode, response.reason);
        }

    }

    /**
     * The visitor entry syncs with account type 3 and no credentials, and asks for a new lesson.
     * It is blocked with a notice when Common.s_bSupportInteract is 0.
     */
    private View.OnClickListener buildVisitorListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                LogUtils.v("ccc 访客登录，直接syncAccount mCallBack:" + mCallback);
                // With interaction support switched off, a notice with one button and no title is
                // shown instead. It is kept in mOthersDialog so dismiss can close it.
                if (Common.s_bSupportInteract == 0) {
                    DialogConfirmNotice dialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, null);
                    mOthersDialog = dialogConfirmNotice;
                    dialogConfirmNotice.show();
                    dialogConfirmNotice.setButtonStatus(false, true);
                    dialogConfirmNotice.setTitleStatus(View.GONE);
                    dialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.the_function_no_license_notice));
                    return;
                }
                // When the inherited mCallback is set, the box must be connected first. The sync
                // is registered and runs after the connection, with needCheck false.
                if (mCallback != null) {
                    LogUtils.v("ccc 有Callback, 需要先连接盒子，再执行sync");
                    // The registered callback posts the sync to the UI thread, because syncAccount
                    // shows the loading dialog and may close this one.
                    mFrmHDKTUIController.mConnectBoxSuccessSyncAccountCallback = new FrmHomeHDKTInterface.HDKTCallback() {
                        @Override
                        public void doSomething() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    syncAccount(3, 1, 1, null, null, null, false);
                                }
                            });
                        }
                    };
                    LogUtils.v("ccc 访客开启新课堂 立即调用连接盒子监听，登录盒子");
                    //如果用户未连接盒子，则connectServerCallback不为null，此时需要连盒子，并登录
                    mCallback.doSomething();
                    return;
                }
                LogUtils.v("ccc 没有Callback, 直接sync");
                // With no callback, the visitor syncs right away. needCheck is true, but
                // syncAccount skips the check for account type 3.
                syncAccount(3, 1, 1, null, null, null, true);
            }
        };
    }

    /**
     * 处理登录错误码
     * @param errCode 登录结果码
     */
    private void handleLoginError(int errCode) {
        // Maps a numeric login result to user feedback. Most codes show a toast. 4001, 4002 and
        // 4200 also fetch a new captcha and show the captcha row, and 401 closes the dialog. Codes
        // not listed do nothing.
        LogUtils.v("ccc errCode:" + errCode);
        // The switch is on the login reply's Result, which dealLoginResult passes as errCode.
        switch (errCode) {
            case 4011:
            {
                mRefService.showCenterToast(R.string.password_error);
                break;
            }
            case 4009:
            {
                // 4009 shows a different "account does not exist" message depending on whether the
                // failed login was offline or online.
                if (mIsOffline) {
                    mRefService.showCenterToast(R.string.hdkt_offline_login_account_not_exist);
                } else {
                    mRefService.showCenterToast(R.string.account_not_exist);
                }
                break;
            }
            case 4010:
            {
                mRefService.showCenterToast(R.string.account_forbidden);
                break;
            }
            case 4047:
            {
                mRefService.showCenterToast(R.string.account_not_exist_and_relogin);
                break;
            }
            case 3000:
            {
                mRefService.showCenterToast(R.string.hdkt_first_login_to_modify_password_tip);
                break;
            }
            case -404: {
                mRefService.showCenterToast(R.string.remote_network_exception);
                break;
            }
            case -100:
                mRefService.showCenterToast(R.string.network_connect_failed);
                break;
            //验证码无效
            case 4001: {
                mRefService.showCenterToast(R.string.captcha_invalid);

                // An invalid captcha fetches a new image at once. The stored token is replaced
                // when that reply arrives.
                sendCaptchaRequest();
                mLlCaptchaParent.setVisibility(View.VISIBLE);
                break;
            }
            //验证码错误
            case 4002: {
                mRefService.showCenterToast(R.string.captcha_error);

                sendCaptchaRequest();
                mLlCaptchaParent.setVisibility(View.VISIBLE);
                break;
            }
            // 4200 turns on the captcha requirement. From then on, the login button needs a
            // captcha in addition to account and password.
            case 4200:
                // compareAndSet changes the flag only the first time. Later 4200 replies still
                // fetch a new captcha but do not disable the button again.
                if (mbShowCaptcha.compareAndSet(false, true)) {
                    mTvBtLogin.setEnabled(false);
                }
                //获取验证码并显示验证码输入框
                sendCaptchaRequest();
                mLlCaptchaParent.setVisibility(View.VISIBLE);
                break;
            case 4028:
                mRefService.showCenterToast(R.string.olcr_student_login_not_support);
                break;
            case 4041:
                mRefService.showCenterToast(R.string.hdkt_administrator_login_not_support);
                break;
            case 101:
                mRefService.showToast(R.string.error_other_device_operate);
                break;
            // 401 shows the invalid-login toast and closes whatever mDialog currently holds.
            case 401:
                mRefService.showToast(R.string.olcr_login_invalid);
                //登录框需要关闭
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Asks for a captcha image and, on success, shows it and stores its data for the next login. A
     * null reply, a non-zero Result or empty image content leaves the current captcha unchanged.
     */
    private void sendCaptchaRequest() {
        //直接发送就有一张验证码
        HDKTModuleDefines.tagHDKTGetCaptcha tagHDKTGetCaptcha = new HDKTModuleDefines.tagHDKTGetCaptcha();
        // The request carries only loginType 1.
        tagHDKTGetCaptcha.loginType = 1;
        FrmHomeHDKTController.sendMessage(tagHDKTGetCaptcha, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc obj:" + obj);
                // No retry is made. The user can tap the image to ask again.
                if (obj == null) {
                    return;
                }
                HDKTModuleDefines.tagHDKTGetCaptchaResponse response = (HDKTModuleDefines.tagHDKTGetCaptchaResponse)obj;
                if (response.Result == 0) {
                    OnlineClassroomModuleDefines.OLCRGetCaptchaData data = response.data;
                    // An empty image string is rejected before decoding, so the stored token still
                    // matches the image on screen.
                    if (data == null || data.imageContent == null || data.imageContent.isEmpty()) {
                        return;
                    }
                    // imageContent is a Base64 image, turned into a Bitmap by Common.decodeBase64.
                    Bitmap pic = Common.decodeBase64(data.imageContent);
                    // The data is stored before the image is set. The next doLogin sends this
                    // captchaToken together with whatever is in the captcha field.
                    mOLCRJyyCaptchaData = data;
                    mIvCaptcha.setBackgroundColor(Color.TRANSPARENT);
                    mIvCaptcha.setImageBitmap(pic);
                }
            }
        });
    }


    /**
     * Closes the base view, the current mDialog and the license notice. Each dialog is dismissed
     * only if it exists and is showing, so calling this twice does nothing more.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // If mDialog was replaced by the reset dialog, this closes that dialog and not the login
        // dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The license notice is closed along with the login so it does not stay behind on screen.
        if (mOthersDialog != null && mOthersDialog.isShowing()) {
            mOthersDialog.dismiss();
        }
    }

    /**
     * Reports the state of mDialog, which is set in the constructor.
     */
    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Only shows the dialog. Network polling is started by loadData, not here.
     */
    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Rebuilds mHistoryAccountLists from the DAO: login type 1 rows first, then type 2 rows.
     * Without a DAO it falls back to an empty list, so later loops never see null.
     */
    private void initHistoryAccount() {
        // The old list is cleared before the reference is dropped, so anything still holding that
        // list sees it empty.
        if (mHistoryAccountLists != null) {
            mHistoryAccountLists.clear();
            mHistoryAccountLists = null;
        }
        LoginHistoryDao mLoginHistoryDao = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginHistoryDao;
        if (mLoginHistoryDao != null) {
            // Only types 1 and 2 are loaded. Rows of any other login type never show up as
            // suggestions.
            mHistoryAccountLists = mLoginHistoryDao.queryBuilder().where(LoginHistoryDao.Properties.LoginType.eq(1)).list();
            List<LoginHistory> eduHistoryAccountLists = mLoginHistoryDao.queryBuilder().where(LoginHistoryDao.Properties.LoginType.eq(2)).list();
            // The type 2 rows follow the type 1 rows. When the same name appears in both, the type
            // 1 row is the one found first in later lookups.
            mHistoryAccountLists.addAll(eduHistoryAccountLists);

            LogUtils.v("ccc 教育云历史账户:" + mHistoryAccountLists);
        }
        // The DAO being null leaves the list null. An empty list is created here so the loops do
        // not have to check.
        if(mHistoryAccountLists == null) {
            mHistoryAccountLists = new ArrayList<>();
        }
    }

    /**
     * Builds the suggestion list: each account name once, in history order, skipping rows whose
     * isSoftClearUser is set to a non-zero value.
     */
    private void resetHistoryAccountFilterResult() {
        if(mHistoryAccountFilterLists != null) {
            mHistoryAccountFilterLists.clear();
            mHistoryAccountFilterLists = null;
        }

        // A new list is made on each call. An adapter built over the old list does not see the new
        // one.
        mHistoryAccountFilterLists = new ArrayList<>();
        if (mHistoryAccountLists != null) {
            for (LoginHistory data : mHistoryAccountLists) {
                if (data == null) {
                    continue;
                }
                // A null soft-clear value counts as not cleared. Example: rows ("a", null), ("a",
                // 0), ("b", 1) give the list ["a"].
                if (data.isSoftClearUser == null || data.isSoftClearUser == 0) {
                    String account = data.userName;
                    // contains compares with String.equals, so names differing only in letter case
                    // are both kept.
                    if (mHistoryAccountFilterLists.contains(account)) {
                        LogUtils.v("ccc 已包含此账户:" + account);
                        continue;
                    }
                    LogUtils.v("ccc 加入account：" + account);
                    mHistoryAccountFilterLists.add(account);
                }
            }
        }
    }


    /**
     * Writes a history row with insertOrReplace and appends it to the in-memory list. The result
     * of the username query is only logged.
     */
    private void saveHistoryAccount(LoginHistory data) {
        LogUtils.v("ccc ----------------------保存历史账户：" + data);
        LoginHistoryDao mLoginHistoryDao = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginHistoryDao;
        // The query looks up rows with the same username. Its result does not affect the insert.
        List<LoginHistory> eduHistoryAccountLists = mLoginHistoryDao.queryBuilder().where(LoginHistoryDao.Properties.UserName.eq(data.userName)).list();
        LogUtils.v("ccc 本地历史账号数据库查找结果:" + eduHistoryAccountLists);
        // insertOrReplace decides by the entity's key. A new LoginHistory whose key is not set
        // becomes a new row, even when the username already exists.
        if (mLoginHistoryDao != null) {
            mLoginHistoryDao.insertOrReplace(data);
        }
        // Adding to the in-memory list does not update mHistoryAccountFilterLists; suggestions
        // change after resetHistoryAccountFilterResult runs.
        if (mHistoryAccountLists != null) {
            mHistoryAccountLists.add(data);
        }
    }

    /**
     * Sets up the account dropdown. A suggestion's delete button soft-clears that account. Picking
     * a suggestion fills a remembered password. The dropdown opens on focus or on a tap. The field
     * must be a MyAutoCompleteTextView, because the padding and divider calls at the end cast it.
     */
    private void initAutoComplete(AutoCompleteTextView autoCompleteTextView) {
        // The adapter wraps mHistoryAccountFilterLists. It must be created after
        // resetHistoryAccountFilterResult has built that list.
        mHistoryAccountFilterAdapter = new HDKTLoginDropDownAdapterWithFilter<String>
                (mActivity, mHistoryAccountFilterLists);
        mHistoryAccountFilterAdapter.setOnItemInnerClickListener(new HDKTLoginDropDownAdapterWithFilter.OnItemInnerClickListener() {
            @Override
            public void onItemInnerClick(View view) {
                LogUtils.v("ccc ----------");
                // The inner view's tag must be an Integer position set by the adapter. Anything
                // else fails the cast.
                int position = (int) view.getTag();
                String s = (String) mHistoryAccountFilterAdapter.getItem(position);
                if (s != null) {
                    // The name leaves the dropdown at once, while the database rows stay and are
                    // only marked as soft-cleared.
                    mHistoryAccountFilterAdapter.remove(s);

                    if (mHistoryAccountLists != null) {
                        // Every history row with this username is marked, including both type 1
                        // and type 2 rows. The name then stays out after the next filter rebuild.
                        for (LoginHistory data : mHistoryAccountLists) {
                            if (data != null && s.equals(data.userName)) {
                                //需要做 软清除标记，即不显示，但不删掉记录本地数据库
                                data.isSoftClearUser = 1;//软清除用户标记位,用以记录软清除了此用户，不显示此记录
                                LoginHistoryDao mLoginHistoryDao = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginHistoryDao;
                                LogUtils.v("ccc -----------------修改后的loginHistory:" + data);
                                mLoginHistoryDao.insertOrReplace(data);
                            }
                        }
                    }
                }

                LogUtils.v("ccc 清除后的历史账户:" + String.valueOf(mHistoryAccountLists));
            }
        });
        // The adapter is attached before the listeners, so the first focus already shows history
        // names.
        autoCompleteTextView.setAdapter(mHistoryAccountFilterAdapter);

        // Picking a suggestion fills the password only for the first matching history row, and
        // only if that row remembers its password. Otherwise the password field and checkbox are
        // left as they were.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.v("ccc ----------");
                String account;
                // An out-of-range position or missing adapter gives an empty account, which is
                // only logged.
                if (mHistoryAccountFilterAdapter != null &&
                        position >= 0 && position < mHistoryAccountFilterAdapter.getCount()) {
                    account = (String) mHistoryAccountFilterAdapter.getItem(position);
                } else {
                    account = "";
                }

                if (account != null && !account.isEmpty()) {
                    //查找对应的
                    if (mHistoryAccountLists != null) {
                        for (LoginHistory item : mHistoryAccountLists) {
                            if (item != null && account.equals(item.userName)) {
                                // A null or 0 remember flag leaves the typed password unchanged.
                                // Any other value fills in the stored password and ticks remember.
                                if (item.isRembemerPassword != null && item.isRembemerPassword != 0) {
                                    mEtPassword.setText(item.userPassword);
                                    mCheckBoxRememberPasswd.setChecked(true);
                                }
                                LogUtils.d("ccc onItemClick " + ",position:" + position + ",userName:" + item.userName + ",userId" + item.eduId + ",belrenorId:" + item.belrenorId + ",isRememberPassword:" + item.isRembemerPassword);
                                return;
                            }
                        }
                    }

                    LogUtils.e("ccc onItemClick 历史账户数据库数据集没有账户:" + account + ",position:" + position);
                } else {
                    LogUtils.e("ccc onItemClick 下拉框数据集没有账户:" + account + ",position:" + position);
                }
            }
        });


        //获得焦点或点击时弹出下拉框
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Showing the dropdown on focus makes the history list appear before anything is
            // typed.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.v("ccc hasFocus:" + hasFocus);
                if (hasFocus) {
                    LogUtils.v("ccc showDropDown");
                    ((AutoCompleteTextView) v).showDropDown();
                }
            }
        });

        // A tap on a field that already has focus opens the dropdown again, because focus does not
        // change on that tap.
        autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.v("ccc ");
                AutoCompleteTextView text = (AutoCompleteTextView)v;

                // Taps before the field has focus are left to the focus listener above, so the
                // dropdown is not opened twice.
                if (text.hasFocus()) {
                    LogUtils.v("ccc showDropDown");

                    text.showDropDown();
                }
            }
        });

        // The dropdown list padding comes from dimension resources, and its divider height is set
        // to 0.
        int padding_left_right = mResource.getDimensionPixelSize(R.dimen.login_account_drop_down_padding_left_right);
        int padding_top_bottom = mResource.getDimensionPixelSize(R.dimen.login_account_drop_down_padding_top_bottom);
        ((MyAutoCompleteTextView) autoCompleteTextView).setListViewPadding(padding_left_right, padding_top_bottom, padding_left_right, padding_top_bottom);
        ((MyAutoCompleteTextView) autoCompleteTextView).setListViewDividerHeight(0);
    }

    /**
     * 做启用，禁用按钮的能力
     * @param updateCaptchaVisibility 是否同时更新验证码输入框的显示
     */
    private void enableLoginBtnIfNeed(boolean updateCaptchaVisibility) {
        // Reads the current field lengths, trimming account and captcha but not the password, and
        // applies the rule below.
        enableLoginBtnIfNeed(mEtAccount.getText().toString().trim().length(), mEtPassword.getText().toString().length(), mEtCaptcha.getText().toString().trim().length(), updateCaptchaVisibility);
    }

    /**
     * The login button is enabled only when account and password are both non-empty and, if the
     * captcha flag is set, the captcha is too. The return value says whether it was enabled. When
     * updateCaptchaVisibility is true, the captcha row is shown or hidden to match the flag.
     */
    private boolean enableLoginBtnIfNeed(int accountLen, int passwordLen, int captchaLen, boolean updateCaptchaVisibility) {
        //账号密码都有时，再看是否需要验证码
        if (accountLen > 0 && passwordLen > 0) {
            // A missing flag object returns false without changing the button. The constructor and
            // setupUiHandlers both create it, so this path is only logged.
            if (mbShowCaptcha != null) {
                // Example with the flag set: account "t1", password "p" and an empty captcha
                // disable the button; typing "x" into the captcha enables it.
                if (mbShowCaptcha.get()) {
                    if (updateCaptchaVisibility) {
                        mLlCaptchaParent.setVisibility(View.VISIBLE);
                    }
                    // Only the captcha's trimmed length counts. A captcha of only spaces keeps the
                    // button disabled.
                    if (captchaLen > 0) {
                        mTvBtLogin.setEnabled(true);
                        return true;
                    } else {
                        mTvBtLogin.setEnabled(false);
                        return false;
                    }
                } else {
                    if (updateCaptchaVisibility) {
                        mLlCaptchaParent.setVisibility(View.GONE);
                    }
                    // With no captcha required, account and password are enough, and the captcha
                    // row is hidden when allowed.
                    mTvBtLogin.setEnabled(true);
                    return true;
                }
            } else {
                // Nothing changes here. The button keeps its current state.
                LogUtils.d("enableLoginBtnIfNeed mbShowCaptcha == null");
                return false;
            }
        } else {
            // Missing account or password always disables the button, whatever the captcha state.
            mTvBtLogin.setEnabled(false);
            return false;
        }
    }

    /**
     * Shared between the constructor, setupUiHandlers, handleLoginError and the enable rule. It is
     * only set to true through compareAndSet on result 4200.
     */
    private AtomicBoolean mbShowCaptcha;

    /**
     * Marks a login as in flight and disables the button. This blocks the click handler until
     * enableLoginBtnIfNetResponse runs, and captures the remember-password choice for the reply
     * handler.
     */
    private void disableLoginBtnIfNetRequest(String account, String passwd, boolean rememberPasswordOnLogin) {
        // The click handler checks this guard, so a second tap before the reply sends nothing.
        mbLogining = true;
        mTvBtLogin.setEnabled(false);

        // The credentials are kept only while the request is in flight. The response path clears
        // them.
        mLoginingAccount = account;
        mLoginingPassword = passwd;
        // This value is the only place the reply handler learns whether to remember the password.
        mbRememberPasswordOnLogin = rememberPasswordOnLogin;
        LogUtils.v("ccc 赋值mbRememberPasswordOnLogin:" + mbRememberPasswordOnLogin);
    }

    /**
     * Releases the in-flight guard and enables the login button whatever the field contents. The
     * next keystroke applies the full enable rule again.
     */
    private void enableLoginBtnIfNetResponse() {
        mbLogining = false;
        mTvBtLogin.setEnabled(true);
        mLoginingAccount = null;
        mLoginingPassword = null;
    }

    /**
     * 保存登录成功的账号到历史记录
     */
    private void saveLoginedAccount(
            int accountType,
            String userName,
            String userPassword,
            boolean isRembemerPassword,
            final String eduId)
    {
        // Builds a new history row for a successful login. Saving it goes through
        // saveHistoryAccount, which uses insertOrReplace.
        LoginHistory data = new LoginHistory();
        data.eduId = eduId;
        data.loginType = accountType;
        // The boolean is stored as 1 or 0. The item-click handler treats any non-zero value as
        // remembered.
        data.isRembemerPassword = (isRembemerPassword ? 1 : 0);
        // A fresh save clears any earlier soft-clear, so a deleted suggestion returns after the
        // account logs in again.
        data.isSoftClearUser = 0;
        data.userName = userName;
        data.userPassword = userPassword;
        // The row is saved without rebuilding the suggestion list, so the dropdown changes only
        // after resetHistoryAccountFilterResult runs.
        saveHistoryAccount(data);
    }

    //********************网络检测********************
    private MWTimer mNetworkCheckTimer;
    /**
     * At most one timer and task pair is active. StartNetworkCheck cancels the old pair before it
     * creates a new one.
     */
    private NetworkCheckTask mNetworkCheckTask;

    /**
     * Each run starts an asynchronous network check and posts the result to setNetworkStatus on
     * the UI thread, just as the first check in loadData does.
     */
    private class NetworkCheckTask extends MWTimer.MWTimerTask
    {
        @Override
        public void run() {
            // The check reports its result off the UI thread, so the update is posted with
            // runOnUiThread.
            NetStatusCheck.doNetCheck(new NetStatusCheck.CheckResultCallback() {
                @Override
                public void CheckResultNoUIThread(final NetStatusCheck.CheckResult status) {
                    //回到主线程更新界面
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Congratulations sets the online state and any other result sets
                            // offline, so polling can flip the button label while the dialog is
                            // open.
                            if (status == NetStatusCheck.CheckResult.Congratulations)
                                setNetworkStatus(2);
                            else
                                setNetworkStatus(1);
                        }
                    });
                }
            });
        }
    }

    /**
     * Restarts polling. The first check in loadData starts it, and the dialog's dismiss listener
     * stops it.
     */
    public void StartNetworkCheck()
    {
        // Stopping first keeps repeated starts from leaving extra timers running.
        StopNetworkCheck();
        LogUtils.v("ccc StartNetworkCheck");
        mNetworkCheckTimer = new MWTimer();
        mNetworkCheckTask = new NetworkCheckTask();
        // The task is scheduled with the arguments 1000 and 5000 to MWTimer.schedule, which give
        // its first delay and its repeat period.
        mNetworkCheckTimer.schedule(mNetworkCheckTask, 1000, 5000);
    }

    /**
     * Cancels the task and the timer if they exist and clears both references. A second call finds
     * nothing to cancel.
     */
    public void StopNetworkCheck()
    {
        LogUtils.v("ccc StopNetworkCheck");
        // The task is cancelled before its timer, and both references are cleared, so
        // StartNetworkCheck always begins from a clean state.
        if (mNetworkCheckTask != null)
        {
            mNetworkCheckTask.cancel();
            mNetworkCheckTask = null;
        }
        if (mNetworkCheckTimer != null)
        {
            mNetworkCheckTimer.cancel();
            mNetworkCheckTimer = null;
        }
    }

}
