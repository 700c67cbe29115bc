/*
 * The login home screen: it inflates the layout, can host a class-view frame supplied by a
 * subclass, and keeps the login button, head image and school-name label in step with the login
 * record cached in the shared preferences. During setup, and each time the fragment is shown
 * again, it rereads that cache, checks the network and sends a login request through the HDKT
 * controller; the asynchronous callback then updates the UI and rewrites or clears the cache. The
 * login button's text also serves as login state: it equals the localized login string exactly
 * when nobody is logged in. The network service arrives through onServiceConnected, before or
 * after setupViewGroup, and is passed on to the class view and to each child fragment this screen
 * opens.
 */
package belrenor.ux.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.AbsBoxFrame;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.SettingPreferences;
import belrenor.db.dao.user.LoginHistory;
import belrenor.db.dao.user.LoginHistoryDao;
import belrenor.db.dao.user.UserInfo;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.client.OnLineClassroomManager;
import belrenor.http.entity.CommonModuleDefines;
import belrenor.liba.CustomApplication;
import belrenor.libj.SignalSlot;
import belrenor.nt.NetworkService;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.nt.module.NetStatusCheck;
import belrenor.ux.FragmentHelper;
import belrenor.ux.LoginPopupWindow;
import belrenor.ux.MorePopupWindow;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.home.hdkt.FrmHDKTLogin;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTInterface;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.presenter.LoginSdkPresenter;

/**
 * The presenter comes from setupPresenter. The fragment is also the click listener handed to the
 * More popup, so that popup's item clicks arrive in onClick below.
 */
public class LoginFragment extends BaseFragment<LoginSdkPresenter> implements OnClickListener{
    private TextView mTvMore, mTvDebug;
    private TextView mTvLogin;
    private FrameLayout mFlDevice;

    /**
     * Null unless a subclass overrides getFrmClassView. Every use below checks for null first.
     */
    private AbsBoxFrame<LoginSdkPresenter> mFrmClassView;

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnecting. A child fragment created
     * while this is still null is given null.
     */
    private NetworkService mRefService;

    private MorePopupWindow mPopMore;

    /**
     * Counts taps on the debug label. The debug fragment opens once the count is at least five on
     * a tap that passes the 500 ms gate.
     */
    private int mMomentCount;
    private ImageView mIvHeadImage;
    private TextView mTvSchoolName;

    private RelativeLayout mRlPrompt;
    private LoginPopupWindow mPopLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ccc", "bundle=" + savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("ccc", "outState=" + outState);
    }

    @Override
    public LoginSdkPresenter setupPresenter() {
        return new LoginSdkPresenter();
    }

    @Override
    public void setupViewGroup() {
        // attachToRoot is false, so the inflated view is not added to mContainer at this point.
        mView = mFlater.inflate(R.layout.login_fragment, mContainer, false);
        mFlDevice = (FrameLayout) mView.findViewById(R.id.frameLayout_device);
        mTvMore = (TextView) mView.findViewById(R.id.textView_more);
        mTvLogin = (TextView) mView.findViewById(R.id.textView_login);
        mTvSchoolName = (TextView) mView.findViewById(R.id.textView_school_name);
        mIvHeadImage = (ImageView) mView.findViewById(R.id.imageView_headimage);
        mTvDebug = (TextView) mView.findViewById(R.id.textView_debug);
        mTvDebug.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The counter rises on every tap, but it is only checked on taps that pass the
                    // gate. Example: taps at 0, 100, 200, 300 and 400 ms bring it to 5, and only
                    // the first passes the gate. A sixth tap at 600 ms makes it 6, passes the gate
                    // (600 - 0 >= 500) and opens the fragment.
                    mMomentCount++;
                    LogUtils.v("ccc mMomentCount:" + mMomentCount);
                    long currentTime = System.currentTimeMillis();
                    // lastClickTime is a static field on OnMultiClickListener, so its value is
                    // shared with every other place that reads or writes it.
                    if (currentTime - OnMultiClickListener.lastClickTime >= 500) {
                        OnMultiClickListener.lastClickTime = currentTime;
                        if (mMomentCount >= 5) {
                            mMomentCount = 0;
                            // 试图返回已有的同tag的fragment,如找不到则返回null
                            DebugFragment df = (DebugFragment) getFragmentManager()
                                    .findFragmentByTag("DebugFragment");
                            // 如果没有,则新建一个
                            if (df == null) {
                                // Only a newly created debug fragment is given the current
                                // service. An instance found by tag is reused as it is.
                                df = new DebugFragment();
                                df.onServiceConnected(mRefService);
                            }
                            LogUtils.v("ll1 about:" + df.isAdded());
                            // The tag must match the one searched for above, or the same instance
                            // will not be found on the next five-tap sequence.
                            FragmentHelper.showFragment(mActivity, df, LoginFragment.this, "DebugFragment");
                        }
                    }
            }
        });

        // GEE CONTROL 不要登录按钮
        if(Common.isGeeControl()){
            mTvLogin.setVisibility(View.GONE);
            mIvHeadImage.setVisibility(View.GONE);
        }else{
            mTvLogin.setVisibility(View.VISIBLE);
            mIvHeadImage.setVisibility(View.VISIBLE);
        }

        // The base version returns null. When a subclass supplies a frame, it gets this fragment's
        // presenter, so both act on one LoginSdkPresenter.
        mFrmClassView = getFrmClassView();
        if (mFrmClassView != null) {
            mFrmClassView.setPresenter(getPresenter());
        }

        // 如果service已经准备好了就传进去
        LogUtils.v("ccccc mRefService:" + mRefService);
        // Covers a service that connected before the view was built. A later connection reaches
        // the frame through onServiceConnected instead.
        if (mRefService != null && mFrmClassView != null) {
            mFrmClassView.onServiceConnected(mRefService);
        }

        //默认显示班级界面
        mFlDevice.removeAllViews();
        // The device frame is emptied first, so it holds at most the one class-view group.
        if(mFrmClassView != null && mFrmClassView.getViewGroup() != null)
            mFlDevice.addView(mFrmClassView.getViewGroup());

        // Passing this fragment as the listener sends the popup's gallery and about clicks to
        // onClick.
        mPopMore = new MorePopupWindow(mActivity, this);
        // Switching user is always requested with isOnline true. For both items, the popup is
        // dismissed right after the asynchronous request is started.
        mPopLogin = new LoginPopupWindow(mActivity, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.linearLayout_switch_user){
                    dealSwitchUser(true);
                    mPopLogin.dismiss();
                }else if(v.getId() == R.id.linearLayout_exit_login){
                    LogUtils.v("ccc 点击退出登录");
                    doLogout();
                    mPopLogin.dismiss();
                }
            }
        });

        // 获取地址模式 设置到Common中
        LogUtils.v("ccc 初始化HDKT接口地址");
        // The stored type chooses the HDKT front and edu server addresses written into Common.
        // Values 0 to 2 use fixed addresses, 3 takes both from the saved preferences, and any
        // other value leaves Common unchanged.
        String hhdktDebugMode = Common.s_SettingPreferences.GetDebugHDKTAddressType();
        if(hhdktDebugMode.equals("0")){
            LogUtils.v("ccc Demo模式");
            Common.setHDKTBelrenorFrontServerIpAddress("http://10.88.254.37/web/edu/#/login");
            Common.setHDKTEduServerIpAddress("http://10.88.254.181");
        }else if(hhdktDebugMode.equals("1")){
            LogUtils.v("ccc 测试模式");
            Common.setHDKTBelrenorFrontServerIpAddress("http://10.88.254.97/web/edu/#/login");
            Common.setHDKTEduServerIpAddress("http://10.88.254.96");
        }else if(hhdktDebugMode.equals("2")){
            LogUtils.v("ccc 生产模式");
            Common.setHDKTBelrenorFrontServerIpAddress("https://cms.vendor.example");
            Common.setHDKTEduServerIpAddress("https://cgi.vendor.example");
        }else if(hhdktDebugMode.equals("3")){
            LogUtils.v("ccc 手动模式");
            Common.setHDKTBelrenorFrontServerIpAddress(Common.s_SettingPreferences.GetOLCRBelrenorIdFrontIpAddr());
            Common.setHDKTEduServerIpAddress(Common.s_SettingPreferences.GetOLCRIpAddr());
        }
        // The debug label shows the same mode that was just applied.
        setDebugModeText();
    }

    /**
     * 切换用户
     * @param isOnline
     */
    private void dealSwitchUser(final boolean isOnline) {
        // Takes two round trips. The first request, without childId, returns the schools for the
        // cached account. The school the user picks is sent back in a second request, and only a
        // zero errorCode on that second response updates the UI and the cache.
        final SettingPreferences.LoginSuccessInfo loginInfo = Common
                .s_SettingPreferences.GetLoginBeanCache();
        final CommonModuleDefines.tagCommonHashCodeToken request = new CommonModuleDefines
                .tagCommonHashCodeToken();
        // loginStatus is 1 for online and 2 for offline; doResetLogin uses the same mapping.
        request.loginStatus = isOnline ? 1 : 2;
        request.loginName = loginInfo.account;
        request.credential = loginInfo.password;
        LogUtils.v("ccc 点击切换用户,现拉学校列表 "+"request:" + request);
        final FrmHDKTUIController mFrmHDKTUIController = FrmHDKTUIController.getInstance();
        // The loading dialog stays up until the first callback, which dismisses it before anything
        // else.
        mFrmHDKTUIController.showLoadingDialog();
        FrmHomeHDKTController.sendMessage(request, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object objs) {
                LogUtils.v("ccc obj:" + objs);
                mFrmHDKTUIController.dismissLoadingDialog();
                CommonModuleDefines.tagCommonHashCodeTokenResponse resp =(CommonModuleDefines.tagCommonHashCodeTokenResponse)objs;
                List<UserInfo> schoolNameList = new ArrayList<>();
                // A Result equal to 570491145 selects the several-children branch, whose schools
                // come from resp.data.children. Any other Result shows only the userInfo held in
                // the HDKT controller's login cache.
                if(resp.Result == 570491145){
                    LogUtils.v("ccc 多个教育云切换");
                    schoolNameList.addAll(resp.data.children);
                }else {
                    LogUtils.v("ccc 单个教育云，直接展示");
                    schoolNameList.add(mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo);
                }
                // Handed to the select-school layout. selectSchool receives the chosen UserInfo;
                // doSomething is empty.
                FrmHomeHDKTInterface.HDKTCallbackForSelectSchoolFromLoginFragment hDKTCallbackForSelectSchoolFromLoginFragment = new FrmHomeHDKTInterface
                        .HDKTCallbackForSelectSchoolFromLoginFragment() {
                            @Override
                            public void selectSchool(final UserInfo info) {
                                LogUtils.v("ccc info:" + info);
                                final CommonModuleDefines.tagCommonHashCodeToken request2 = new CommonModuleDefines
                                        .tagCommonHashCodeToken();
                                request2.loginStatus = isOnline ? 1 : 2;
                                request2.loginName = loginInfo.account;
                                request2.credential = loginInfo.password;
                                // childId is what distinguishes this second request from the first
                                // one.
                                request2.childId = info.id;
                                LogUtils.v("ccc 选中了学校，重新登录:" + request);
                                mFrmHDKTUIController.showLoadingDialog();
                                FrmHomeHDKTController.sendMessage(request2, new KTMessage.UICallback() {
                                    @Override
                                    public void onEvent(Object objs) {
                                        LogUtils.v("ccc 切换账户结果　obj:" + objs);
                                        mFrmHDKTUIController.dismissLoadingDialog();
                                        CommonModuleDefines.tagCommonHashCodeTokenResponse resp =
                                                (CommonModuleDefines.tagCommonHashCodeTokenResponse)objs;
                                        if(resp.errorCode == 0){
                                            LogUtils.v("ccc 成功切换账户！");
                                            // The UI shows the account together with the chosen
                                            // school's username.
                                            mFrmHDKTUIController.updateEduLoginInfoUI(loginInfo.account
                                                    ,info.username);

                                            // 更新缓存 childId token
                                            loginInfo.childId = request2.childId;
                                            // The cached record object is changed in place and
                                            // then written back. Later GetLoginBeanCache reads
                                            // therefore see the new childId and token, and
                                            // doResetLogin sends that childId on the next relogin.
                                            loginInfo.loginToken = resp.data.token;
                                            Common.s_SettingPreferences.SetLoginBeanCache(loginInfo);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void doSomething() {}
                        };
                mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowSelectSchool
                        ,schoolNameList, hDKTCallbackForSelectSchoolFromLoginFragment);
            }
        });
    }

    /**
     * Mode 2 clears the label. A value outside 0 to 3 leaves the label text as it was.
     */
    private void setDebugModeText() {
        String hhdktDebugMode = Common.s_SettingPreferences.GetDebugHDKTAddressType();
        if(hhdktDebugMode.equals("0")){
            mTvDebug.setText("Demo模式");
        }else if(hhdktDebugMode.equals("1")){
            mTvDebug.setText("测试模式");
        }else if(hhdktDebugMode.equals("2")){
            mTvDebug.setText("");
        }else if(hhdktDebugMode.equals("3")){
            mTvDebug.setText("手动模式");
        }
    }

    /**
     * 主界面login的按钮改为用户名。
     * @param text
     */
    public void setLoginButtonText(String text) {
        // Any text other than the localized login string makes isLoginHDKT and the login click
        // handler treat the user as logged in.
        mTvLogin.setText(text);
    }

    /**
     * 主界面显示 学校名称
     * @param text
     */
    public void setLoginButtonSchoolNameText(String text) {
        // Stays visible until clearLoginInfoUI hides it again.
        mTvSchoolName.setText(text);
        mTvSchoolName.setVisibility(View.VISIBLE);
    }

    public ImageView getLoginHeadImage() {
        return mIvHeadImage;
    }

    @Override
    public void setupUiEvents() {
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the More label and opened in NoSetting mode.
                mPopMore.show(mActivity, mTvMore, MorePopupWindow.ShowType.NoSetting);
            }
        });

        // 处理左右滑动
        if (mFractionTranslateLayout != null) {
            // Clears any sliding-back listener on the translate layout.
            mFractionTranslateLayout.setOnSlidingBackListener(null);
        }

        // One shared listener, so the button, head image and school name all behave the same way.
        OnClickListener onClickListener = buildLoginListener();
        mTvLogin.setOnClickListener(onClickListener);
        mIvHeadImage.setOnClickListener(onClickListener);
        mTvSchoolName.setOnClickListener(onClickListener);
        // 初次进入检测是否登录
        freshHDKTLoginUI();
    }

    private OnClickListener buildLoginListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text comparison is the logged-out test. When logged out, the
                // account/password login layout opens with type FromLoginFragment, so the login
                // flow knows it started here.
                if (mTvLogin.getText().toString().equals(mActivity.getString(R.string.login))) {
                    LogUtils.v("ccc 前往登录界面");
                    // 帐号/密码模式登录
                    FrmHDKTLogin.LoginShowData loginShowData = new FrmHDKTLogin.LoginShowData();
                    loginShowData.loginType = FrmHDKTLogin.LoginType.FromLoginFragment;
                    FrmHDKTUIController.getInstance().
                            showHDKTLayout
                                    (FrmHDKTUIController.Show_Type.
                                            ShowLogin, loginShowData);
                } else {
                    SettingPreferences.LoginSuccessInfo info = Common.s_SettingPreferences
                            .GetLoginBeanCache();
                    LogUtils.v("ccc 按当前账户有无child弹出pop菜单 info:" + info);
                    // 当前账户没有child,不能切换用户
                    if(info != null && info.accountType == 1){
                        mPopLogin.show(mActivity, mTvLogin, LoginPopupWindow
                                .ShowType.NoSwitchUser);
                    }else{
                        NetStatusCheck.doNetCheck(new NetStatusCheck.CheckResultCallback() {
                            @Override
                            public void CheckResultNoUIThread(final NetStatusCheck.CheckResult result) {
                                // The check reports off the UI thread, so the popup is shown
                                // through runOnUiThread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result == NetStatusCheck.CheckResult.Congratulations) {
                                            mPopLogin.show(mActivity, mTvLogin, LoginPopupWindow
                                                    .ShowType.All);
                                        }else{
                                            mPopLogin.show(mActivity, mTvLogin, LoginPopupWindow
                                                    .ShowType.NoSwitchUser);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * 注销登录
     */
    private void doLogout() {
        // The response is cast to tagOLCRLogoutResponse. A Result of 0 clears the cache and resets
        // the UI. Any other Result shows the error and calls freshHDKTLoginUI; the cache is still
        // present at that point, so a relogin is started.
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLogout(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object objs) {
                LogUtils.v("ccc 自动登出成功处理结果　obj:" + objs);
                OnlineClassroomModuleDefines.tagOLCRLogoutResponse rep = (OnlineClassroomModuleDefines.tagOLCRLogoutResponse) objs;
                if(rep.Result == 0){
                    // 清空loginBeanCache
                    Common.s_SettingPreferences.SetLoginBeanCache(null);
                    clearLoginInfoUI();
                }else{
                    FrmHDKTUIController.getInstance().handleError(rep.errCode, rep.reason);
                    freshHDKTLoginUI();
                }
            }
        });
    }

    /**
     * 检测本地是否成功登录过HDKT(loginSuccessInfo != null),
     * 是则按当前网络状态重新登录, 否则清空登录信息界面
     */
    public void freshHDKTLoginUI(){
        final SettingPreferences.LoginSuccessInfo info = Common.s_SettingPreferences.GetLoginBeanCache();
        LogUtils.v("ccc 检测本地是否成功登录过HDKT"+ " info:" + info);
        // A cached record leads to a network check followed by a relogin. No record only resets
        // the UI to the logged-out state.
        if(info != null){
            NetStatusCheck.doNetCheck(new NetStatusCheck.CheckResultCallback() {
                @Override
                public void CheckResultNoUIThread(final NetStatusCheck.CheckResult result) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A Congratulations result counts as online; every other result relogs
                            // in offline.
                            doResetLogin(info,result == NetStatusCheck.CheckResult.Congratulations);
                        }
                    });
                }
            });
        }else{
            clearLoginInfoUI();
        }
    }

    /**
     *
     * @param info
     * @param isOnline
     */
    private void doResetLogin(final SettingPreferences.LoginSuccessInfo info, final boolean isOnline) {
        // Sends the cached childId, so the relogin targets the school chosen earlier by
        // dealSwitchUser.
        CommonModuleDefines.tagCommonHashCodeToken requiest = new CommonModuleDefines
                .tagCommonHashCodeToken();
        requiest.loginStatus = isOnline ? 1 : 2;
        requiest.loginName = info.account;
        requiest.credential = info.password;
        requiest.childId = info.childId;

        final FrmHDKTUIController mFrmHDKTUIController = FrmHDKTUIController.getInstance();
        // The loading dialog is dismissed first thing in the callback, on both the success and the
        // failure path.
        mFrmHDKTUIController.showLoadingDialog();
        FrmHomeHDKTController.sendMessage(requiest,new KTMessage.UICallback() {
            @Override
            public void onEvent(Object objs){
                LogUtils.v("ccc obj:" + objs);
                mFrmHDKTUIController.dismissLoadingDialog();
                CommonModuleDefines.tagCommonHashCodeTokenResponse resp =(CommonModuleDefines.tagCommonHashCodeTokenResponse)objs;
                // Success needs both a zero errorCode and non-null data. Any other response
                // deletes the cached record.
                if (resp.errorCode == 0 && resp.data != null) {
                    LogUtils.v("ccc 成功重新登录！");
                    int type = resp.data.type;
                    UserInfo userInfo = mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.userInfo;
                    // Offline, the school name depends on the local history row for this account.
                    // Online, it depends on resp.data.type. Only the online path refreshes the
                    // cached token.
                    if(isOnline == false){
                        // 离线处理
                        LoginHistory loginHistory = FrmHomeHDKTController.mLoginHistoryDao.queryBuilder()
                                .where(LoginHistoryDao.Properties.UserName.eq(info.account)).unique();
                        LogUtils.v("ccc 本地历史账号数据库查找loginName:" + info.account + " 结果:" + loginHistory);
                        String schoolName = null;
                        // unique() returns the single row whose UserName matches. A loginType of 2
                        // in that row means the school name is shown.
                        if (loginHistory.loginType == 2) {
                            schoolName = userInfo.username;
                        }
                        LogUtils.v("ccc 离线状态　schoolName:" + schoolName + " accountType:" + type + " userInfo.username:" + userInfo.username);
                        mFrmHDKTUIController.updateEduLoginInfoUI(info.account, schoolName);
                    }else{
                        String schoolName = null;
                        // Online, a response type of 1 shows the school name; any other type
                        // passes null.
                        if (type == 1) {
                            schoolName = userInfo.username;
                        }
                        LogUtils.v("ccc 在线状态　schoolName:" + schoolName + " accountType:" + type + " userInfo.username:" + userInfo.username);
                        mFrmHDKTUIController.updateEduLoginInfoUI(info.account, schoolName);
                        // 更新登录缓存token
                        info.loginToken = resp.data.token;
                    }
                    // 缓存存储本地
                    Common.s_SettingPreferences.SetLoginBeanCache(info);
                } else {// 登录失败
                    LogUtils.v("ccc 重新登录失败, 删除LoginBeanCache,避免进入后，被比对不一致导致弹出");
                    Common.s_SettingPreferences.SetLoginBeanCache(null);
                }
            }
        });
    }

    /**
     * Putting the login string back makes isLoginHDKT return false and turns the next button click
     * into the login path. The head image is shown except under GEE control.
     */
    public void clearLoginInfoUI() {
        mTvLogin.setText(R.string.login);
        if(!Common.isGeeControl()){
            mIvHeadImage.setVisibility(View.VISIBLE);
        }
        mTvSchoolName.setVisibility(View.GONE);
    }

    /**
     * Reads login state from the button text set by setLoginButtonText and clearLoginInfoUI, not
     * from the cache.
     */
    public boolean isLoginHDKT(){
        if(mTvLogin.getText().toString().equals(mActivity.getString(R.string.login)))
            return false;
        else
            return true;
    }

    @Override
    public void onServiceConnected(Service service) {
        LogUtils.v("ccccc service:" + service);
        // The cast requires a NetworkService. A class frame that already exists gets the service
        // right away; a frame built later gets it in setupViewGroup.
        this.mRefService = (NetworkService) service;
        if (mFrmClassView != null) {
            mFrmClassView.onServiceConnected(service);
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // Does nothing unless a service is held, so a repeated call does not notify the class
        // frame twice.
        if (mRefService != null) {
            if (mFrmClassView != null) {
                mFrmClassView.onServiceDisconnecting();
            }
            mRefService = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.v("ccc 注意！LoginFragment被销毁！");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Being shown again re-syncs the login UI with the cache. The debug label is refreshed on
        // both show and hide.
        super.onHiddenChanged(hidden);
        if(!hidden){
            freshHDKTLoginUI();
        }
        setDebugModeText();
    }

    @Override
    public void restoreUi() {
    }

    @Override
    public void setupUiHandlers() {
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void onClick(View v) {
        Log.v("ccc", "LoginFragment:" + v.getId());
        // The popup is dismissed before any item is handled.
        mPopMore.dismiss();

        FragmentManager fragmentManager = getFragmentManager();
        LoginAboutFragment aboutFragment;
        switch (v.getId()) {
            case R.id.linearLayout_gallery:
                String tag = "LoginPicture";
                // An existing gallery is found by the tag LoginPicture. A new one gets a callback
                // that ignores file sends and reports not connected, because here it only displays
                // pictures.
                GalleryFragment g = (GalleryFragment) fragmentManager.findFragmentByTag(tag);
                if (g == null) {
                    //这里使用的Gallery仅作图片展示,不需要实现Callback
                    GalleryFragment.GalleryCallBack galleryCallBack = new GalleryFragment.GalleryCallBack() {
                        @Override
                        public void doFileSendGroup(List<String> fileList, boolean flag) {
                            //do nothing
                        }

                        @Override
                        public boolean isConnected(){
                            return false;
                        }
                    };
                    g = new GalleryFragment(true, galleryCallBack);
                    Log.v("ccc", "new一个Gallery");
                }
                // Unlike the about fragment, the gallery is given the current service whether it
                // is new or reused.
                g.onServiceConnected(mRefService);
                Log.v("ccc", "显示Gallery");
                // The gallery is placed in layoutCenterFrame under the same tag used for the
                // lookup.
                FragmentHelper.showFragment(mActivity, this, R.id.layoutCenterFrame, g, tag, true);
                break;
            case R.id.linearLayout_about:
                // 试图返回已有的同tag的fragment,如找不到则返回null
                aboutFragment = (LoginAboutFragment) getFragmentManager()
                        .findFragmentByTag("LoginAbout");

                if (aboutFragment == null) {
                    // The factory lets subclasses supply their own about fragment. Only a new
                    // instance is given the service.
                    aboutFragment = getLoginAboutFragment();
                    aboutFragment.onServiceConnected(mRefService);
                }

                LogUtils.v("ll1 about:" + aboutFragment.isAdded());
                FragmentHelper.showFragment(mActivity, aboutFragment, this);
                break;

        }
    }

    /**
     * Subclasses override this to return a different about fragment.
     */
    protected LoginAboutFragment getLoginAboutFragment() {
        return new LoginAboutFragment();
    }

    /**
     * 根据LoginBeanCache查找本地登录历史
     * @return
     */
    private LoginHistory getLoginHistoryByLoginBeanCache() {
        // Looks up the history row by both user name and loginType equal to the cached
        // accountType. Returns null when the cache, the DAO, the account name or the row is
        // missing; each missing case except the name is logged.
        SettingPreferences.LoginSuccessInfo loginSuccessInfo = Common.s_SettingPreferences
                .GetLoginBeanCache();
        if (loginSuccessInfo != null) {
            FrmHomeHDKTController mFrmHomeHDKTController = FrmHDKTUIController
                    .getInstance().mFrmHomeHDKTController;
            LoginHistoryDao loginHistoryDao = FrmHomeHDKTController.mLoginHistoryDao;
            if (loginHistoryDao != null) {
                int accountType = loginSuccessInfo.accountType;
                String accountName = loginSuccessInfo.account;
                LogUtils.d("loginSuccessInfo.ccountName:" + accountName + "," + "loginSuccessInfo.type:" + accountType);
                if(accountName != null){
                    LoginHistory loginHistory = loginHistoryDao.queryBuilder()
                            .where(LoginHistoryDao.Properties.UserName.eq(accountName)
                                    , LoginHistoryDao.Properties.LoginType.eq(accountType))
                            .unique();
                    if (loginHistory != null) {
                        LogUtils.d("loginHistory.loginType:"
                                + loginHistory.loginType + "," + "eduId:"
                                + loginHistory.eduId + "," + "belrenorId:"
                                + loginHistory.belrenorId);
                        return loginHistory;
                    } else {
                        LogUtils.d("LoginFragment loginHistory==null");
                    }
                }else{
                    return null;
                }
            } else {
                LogUtils.d("LoginFragment loginHistoryDao==null");
            }
        } else {
            LogUtils.d("LoginFragment loginSuccessInfo==null");
        }
        return null;
    }

    /**
     * Example: a history row with loginType 1 gives idType 0 and userId eduId; any other loginType
     * gives idType 1 and belrenorId. With no history row, the method logs and returns without
     * opening anything.
     */
    public void gotoWebFragment(final int requestWebType, final Fragment hideFragment) {
        final LoginHistory loginHistory = getLoginHistoryByLoginBeanCache();
        if (loginHistory == null) {
            LogUtils.v("ccc loginHistory is null");
            LogUtils.d("requestWebType:" + requestWebType
                    + ",loginHistory is null ");
            return;
        }

        int loginType = loginHistory.loginType;
        final String userId;
        final int idType;
        if (loginType == 1) {
            idType = 0;
            userId = loginHistory.eduId;
        } else {
            idType = 1;
            userId = loginHistory.belrenorId;
        }

        String loginToken = null;
        SettingPreferences.LoginSuccessInfo loginSuccessInfo = Common.s_SettingPreferences
                .GetLoginBeanCache();
        if (loginSuccessInfo != null) {
            // The token stays null when no login record is cached.
            loginToken = loginSuccessInfo.loginToken;
        }
        LogUtils.v("ccc getToken  loginSuccessInfo:" + loginSuccessInfo);
        LogUtils.d("requestWebType:" + requestWebType + "," + "userId:" + userId
                + "," + "loginType:" + loginType + "," + "idType:" + idType);
        // The WebFragment is created only inside the callback, so nothing opens if the token
        // request fails.
        getToken(userId, loginToken, new CallBack() {
            @Override
            public void callBack(String token) {
                LogUtils.v("ccc getToken success");
                WebFragment web = new WebFragment(requestWebType, token, userId,
                        idType);
                // The new WebFragment is given the service; hideFragment is handed to
                // FragmentHelper together with it.
                web.onServiceConnected(mRefService);
                LogUtils.v("requestWebType:" + requestWebType + ","
                        + "web.isAdded:" + web.isAdded());
                // 原有fragment做隐藏处理.
                FragmentHelper.showFragment(mActivity, web, hideFragment, "WebStatistics");
            }
        });
    }

    /**
     * Carries the token from getToken back to gotoWebFragment.
     */
    private interface CallBack {
        public void callBack(String token);
    }

    /**
     * 获取WeChat登录token
     *
     * @param userId
     * @param loginToken
     * @param callBack
     */
    private String getToken(String userId, String loginToken,
                            final CallBack callBack) {
        // A message is posted to the application before the request, and a second one in the
        // response callback on every path. The return value is always null; the token arrives only
        // through callBack.
        CustomApplication.getInstance().sendMessageDelay(1, 50);
        OnlineClassroomModuleDefines.tagHDKTWeChatTokenGet obj = new OnlineClassroomModuleDefines.tagHDKTWeChatTokenGet();
        obj.data = new OnlineClassroomModuleDefines.HDKTWeChatUserIdData();
        obj.data.userId = userId;
        // userId travels in obj.data, while loginToken is passed as a separate argument.
        OnLineClassroomManager.getInstance().HDKTGeTWeChatToken(loginToken,
                new AppUpdateVersionServer.CloudInterface() {
                    @Override
                    public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object arg1) {
                        LogUtils.v("ccc arg1:" + arg1);
                        CustomApplication.getInstance().sendMessageDelay(2, 50);
                        OnlineClassroomModuleDefines.tagHDKTWeChatTokenGetResponse resp = (OnlineClassroomModuleDefines.tagHDKTWeChatTokenGetResponse) arg1;
                        // On success, callBack runs only when both resp and resp.data are present;
                        // otherwise a server-failure toast is shown.
                        if (status == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                            if (resp == null) {
                                Log.e("hdkt", " LoginFragment ll1 getToken resp :" + resp);
                                mRefService
                                        .showToast(R.string.connect_server_failed);
                                return;
                            }
                            if (resp.data == null) {
                                Log.e("hdkt", " LoginFragment ll1 getToken resp.data :" + resp.data);
                                mRefService
                                        .showToast(R.string.connect_server_failed);
                                return;
                            }
                            Log.e("hdkt", " LoginFragment ll1 getToken token received");

                            if (callBack != null) {
                                callBack.callBack(resp.data.loginToken);
                            }
                        } else {
                            // On failure, a null response shows the server-failure toast. A Result
                            // of -100 shows the network-failure toast in the center of the screen.
                            // Any other Result goes to the controller's error handler.
                            if (resp == null) {
                                mRefService
                                        .showToast(R.string.connect_server_failed);
                            } else {
                                if (resp.Result == -100) {
                                    mRefService
                                            .showCenterToast(R.string.network_connect_failed);
                                    return;
                                }
                                FrmHDKTUIController
                                        .getInstance().handleError(resp.Result, resp.reason);
                            }
                        }
                    }
                }, obj);
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the orientation is applied again whenever the screen returns.
        doOrientation();
        LogUtils.v("ccc ");
    }

    protected void doOrientation() {
        // Subclasses override doOrientation; this default keeps the screen in sensor portrait.
        setOrientationSensorPortrait();
    }

    //region SignalSlots
    //////////////////////////////////////////////////////////////////////////////////信号与槽

    public SignalSlot.Signal sigTeacherHasLogged = new SignalSlot.Signal();

    /**
     * Re-emits the signal to whatever slots are connected to sigTeacherHasLogged.
     */
    public void slotTeacherHasLogged() {
        sigTeacherHasLogged.emit();
    }

    //////////////////////////////////////////////////////////////////////////////////信号与槽
    //endregion


    protected AbsBoxFrame<LoginSdkPresenter> getFrmClassView() {
        // This base version hosts no class frame. Subclasses return one to fill the device frame.
        return null;
    }

    // region dormant

    private class ImageAdapter extends PagerAdapter {

        /**
         * The same ImageView objects are reused for many pager positions.
         */
        private ArrayList<ImageView> viewlist;

        public ImageAdapter(ArrayList<ImageView> list) {
            viewlist = list;
        }

        @Override
        public int getCount() {
            // An endless count lets the pager keep scrolling, while instantiateItem folds each
            // position back into the list.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 索引值不能为负数
            int index = (position % viewlist.size() + viewlist.size())
                    % viewlist.size();
            ImageView iv = viewlist.get(index);
            // A view can have only one parent, so a reused ImageView is detached from its previous
            // container before it is added here.
            ViewParent vp = iv.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(iv);
            }
            container.addView(iv);
            return iv;
        }

        /**
         * Views are left attached here; instantiateItem detaches each one when its position is
         * reused.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
    // endregion
}
