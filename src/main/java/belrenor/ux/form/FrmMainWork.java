/*
 * Switches one screen between a login fragment, a controller fragment and a sender-controller
 * fragment, using fragment transactions driven by signals. setupViewGroup inflates the layout,
 * creates the three fragments, hands the controller fragment to the singleton UI controllers and
 * adds the login fragment. Once the network service is bound, onServiceConnected forwards it to
 * the fragments and controllers and connects the login-success, disconnect and logout signals to
 * the slot methods by name; onServiceDisconnecting undoes both. A sender disconnect whose screen
 * switch throws is remembered and redone in onResume.
 */
package belrenor.ux.form;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import belrenor.castbox.controller.pro.R;
import belrenor.common.AbsBoxFrame;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.ux.form.home.campus.CampusLiveUIController;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;
import belrenor.ux.form.home.qrshare.FrmQRShareUIController;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.LoginFragment;
import belrenor.ux.fragment.SenderControllerFragment;
import belrenor.ux.fragment.pad.LoginFragmentForPad;
import belrenor.ux.fragment.pad.SenderControllerFragmentForPad;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.presenter.MainSdkPresenter;

public class FrmMainWork extends AbsBoxFrame<MainSdkPresenter>
{
    private FrameLayout mLayoutCenterFrame;

    private LoginFragment mLoginFragment;
    private ControllerFragment mControlerFragment;
    private SenderControllerFragment mSenderControlerFragment;

    private NetworkService mRefService;
    /**
     * Set when slotSenderNetDisconnect throws before committing its switch back to login; onResume
     * clears it and repeats that switch.
     */
    private boolean mbDisConnectUpdateViewFailed = false;
    public FrmMainWork(Activity activity)
    {
        super(activity);
    }

    public String getDebugStr() {
        if (mControlerFragment!=null) {
            return mControlerFragment.getDebugStr();
        }else {
            return null;
        }
    }

    @Override
    public void setupViewGroup()
    {
        mView = (ViewGroup)mFlater.inflate(R.layout.frm_mainwork, null);

        mLayoutCenterFrame = (FrameLayout)mView.findViewById(R.id.layoutCenterFrame);

        // The fragments are created before the singleton controllers below, which receive
        // mControlerFragment and need it non-null.
        mLoginFragment = new LoginFragmentForPad();
        mControlerFragment  = new ControllerFragment();
        mSenderControlerFragment = new SenderControllerFragmentForPad();

        initFrmHDKTController();
        initFrmHDKTUIController();

        LogUtils.v("ccc 构造单例FrmQRShareUIController－－－");
        FrmQRShareUIController.getInstance(mActivity).init(mActivity,mControlerFragment);
        //初始化直播单例类
        CampusLiveUIController.getInstance().init(mActivity, mControlerFragment);

        // Slots are bound by method name, so renaming slotBack2Login means changing this string
        // too; the login fragment's sigTeacherHasLogged signal sends the screen back to login.
        mLoginFragment.sigTeacherHasLogged.connect(this, "slotBack2Login");

        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();

        if (mLoginFragment.isAdded())
        {
            transaction.show(mLoginFragment);
        }
        else
        {
            // On first use the login fragment is added to the login frame and a back-stack entry
            // is pushed, so popping that entry removes it again.
            transaction.add(R.id.layoutLoginFrame, mLoginFragment, "LoginFragment");
            transaction.addToBackStack("LoginFragment");
        }

        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws once the
        // activity has saved its state, at the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public LoginFragment getLoginFragment() {
        return mLoginFragment;
    }

    @Override
    public void onServiceConnected(Service service)
    {
        // The cast fails for any other Service type; mRefService also marks the connected state
        // that onServiceDisconnecting and the slots check.
        mRefService = (NetworkService)service;

        mLoginFragment.onServiceConnected(service);
        mControlerFragment.onServiceConnected(service);
        FrmHDKTUIController.getInstance().onServiceConnected(service);
        FrmQRShareUIController.getInstance(mActivity).onServiceConnected(service);
        CampusLiveUIController.getInstance().onServiceConnected(service);
        mSenderControlerFragment.onServiceConnected(service);
        // Each connection is owned by this frame, which is what removeOwner and destroyOwner
        // release on disconnect.
        CustomSignalBus.get().getLoggedSuccess().connect(this, "slotControllerLoggedSuccess");
        CustomSignalBus.get().getNetDisconnect().connect(this, "slotControllerNetDisconnect");
        EBoxSdkHelper.get().getSenderLoginModule().getLoggedSuccess().connect(this,"slotSenderLoggedSuccess");
        EBoxSdkHelper.get().getSenderLoginModule().getNetDisconnect().connect(this, "slotSenderNetDisconnect");
        mRefService.sigLogout.connect(this, "slotBack2Login");


    }

    @Override
    public void onServiceDisconnecting()
    {
        // The null check makes a second call, or a call without a prior connect, do nothing.
        if (mRefService != null)
        {
            mLoginFragment.onServiceDisconnecting();
            mControlerFragment.onServiceDisconnecting();
            FrmHDKTUIController.getInstance().onServiceDisconnecting();
            FrmQRShareUIController.getInstance(mActivity).onServiceDisconnecting();
            CampusLiveUIController.getInstance().onServiceDisconnecting();
            mSenderControlerFragment.onServiceDisconnecting();

            CustomSignalBus.get().removeOwner(this);
            EBoxSdkHelper.get().destroyOwner(this);

            mRefService = null;
        }
    }

    private void initFrmHDKTController() {
        FrmHomeHDKTController.getInstance().init(mActivity);
    }
    private void initFrmHDKTUIController() {
        LogUtils.v("ccc 构造单例FrmHDKTUIController－－－");
        FrmHDKTUIController.getInstance().init(mActivity, mControlerFragment);
    }

    private void initFrmOLCRController() {
        FrmOLCRController.getInstance();
    }

    public void slotNoWaitLoginAgain()
    {
        // 清除已保存的教室连接信息
        if (mRefService!=null){
            EBoxSdkHelper
                    .get()
                    .setConnectClassRoomInfo(null);
            EBoxSdkHelper
                    .get()
                    .setConnectClassRoomInfo(null);
        }
    }

    /**
     * fromSender must be non-null, since it is unboxed below. Example: a controller login (false)
     * while both the login and controller fragments are hidden returns after the network check and
     * leaves the current screen alone; a sender login (true) always goes on and also hides the
     * sender controller.
     */
    public void slotControllerLoggedSuccess(Boolean fromSender)
    {
        LogUtils.d("wzw enter ishidden:"+ mLoginFragment.isHidden()+" controller,ishidden:"+mControlerFragment.isHidden());
        // If the fragment tagged "network" is showing, a fresh Ethernet config is requested, but
        // only while the service is bound.
        if (mActivity.getFragmentManager().findFragmentByTag("network") != null){
            if (!mActivity.getFragmentManager().findFragmentByTag("network").isHidden()) {
                if (mRefService != null) {
                    EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetworkEthConfig();
                }
            }
        }

        if (fromSender==false){
            if(mLoginFragment.isHidden()&&mControlerFragment.isHidden()){
                return;
            }
        }

        final FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
        if(fromSender){
            ft.hide(mSenderControlerFragment);
        }

        if (mLoginFragment.isAdded())
        {
            ft.hide(mLoginFragment);
        }
        if (mControlerFragment.isAdded())
        {
            mControlerFragment.resetOldFullScreenStatusForAnnotationAndShare();

            ft.show(mControlerFragment);
            // The show is committed 500 ms later and only if the activity has not been destroyed;
            // the posted resetViewStatus runs sooner, on the next pass of the UI queue, before the
            // fragment appears.
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!mActivity.isDestroyed()){
                         ft.commitAllowingStateLoss();
                    }
                }
            },500);
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mControlerFragment.resetViewStatus();
                }
            });
        }
        else
        {
            // Not yet added: the controller goes into the center frame and is committed at once.
            ft.add(R.id.layoutCenterFrame, mControlerFragment, "ControlerFragment");
            ft.commit();
        }

        if (null != mLoginFragment.getView())
        {
            // Stops the login root view from consuming clicks; slotBack2Login turns this back on.
            mLoginFragment.getView().setClickable(false);
        }

        if (mPresenter != null)
        {
            mPresenter.setupData();
        }

        // Applies the current Common.s_VideoScale to the controller on the UI thread, after the
        // transaction has been set up.
        mActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.v("ccc","FrmMainWork slotControllerLoggedSuccess setMfRatio:" +Common.s_VideoScale);
                Log.v("ccc","宽高比发生变化的时候调用setMfRatio 111 ↓");
                mControlerFragment.setMfRatio(Common.s_VideoScale);
                Log.v("ccc","宽高比发生变化的时候调用setMfRatio 111 ↑");
            }
        });

    }

    /**
     * On a controller disconnect, resets FrmHDKTUIController to its default state and empties the
     * ImageLoader LRU cache.
     */
    public void slotControllerNetDisconnect()
    {
        LogUtils.d("ccc 断开连接");
        //将互动课堂置为默认情况
        FrmHDKTUIController.getInstance().reset();
        //断开连接时清除缓存
        ImageLoader.getInstance().clearLruCache(false);
    }

    /**
     * Puts the sender controller into the login frame over the hidden login fragment, reusing it
     * if it is already added.
     */
    public void slotSenderLoggedSuccess(int result){
            Log.v("ccc","slotSenderLoggedSuccess");
            FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
            transaction.hide(mLoginFragment);
            if(mSenderControlerFragment.isAdded()){
                transaction.show(mSenderControlerFragment);
            }else{
                transaction.add(R.id.layoutLoginFrame, mSenderControlerFragment, "mSenderControlerFragment");
            }
            transaction.commit();
            // Media projection starts on the UI thread, after the commit above has added the fragment.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mSenderControlerFragment.slotStartMediaProjection();
                }
            });
    }

    /**
     * Reverse of slotSenderLoggedSuccess: stops media projection on the UI thread, hides the
     * sender controller and shows or adds login. commit() throws IllegalStateException if the
     * activity has already saved its state, for example while in the background; the catch records
     * this so onResume can redo the switch.
     */
    public void slotSenderNetDisconnect() {
        try{
            LogUtils.d("wzw enter");
            //断开时如果已跳转到发送端控制页面，则切回登录页面
            FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
            if(mSenderControlerFragment.isAdded()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSenderControlerFragment.slotStopMediaProjection();
                    }
                });

                transaction.hide(mSenderControlerFragment);
            }
            if (mLoginFragment.isAdded())
            {
                transaction.show(mLoginFragment);
            }
            else
            {
                transaction.add(R.id.layoutLoginFrame, mLoginFragment, "LoginFragment");
            }
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
            mbDisConnectUpdateViewFailed = true;
        }
    }
    /**
     * Clears the retry flag before committing, so each failure leads to one retry.
     */
    public void onResume(){
        if (mbDisConnectUpdateViewFailed){
            mbDisConnectUpdateViewFailed = false;
            FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
            if(mSenderControlerFragment.isAdded()) {
                transaction.hide(mSenderControlerFragment);
            }
            if (mLoginFragment.isAdded())
            {
                transaction.show(mLoginFragment);
            }
            else
            {
                transaction.add(R.id.layoutLoginFrame, mLoginFragment, "LoginFragment");
            }
            transaction.commit();
        }
    }

    public void slotBack2Login()
    {
        LogUtils.d("wzw enter");
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();

        // Fragment.isVisible is true only when the fragment is added, not hidden and its view is
        // in a window, so an already hidden controller is left alone.
        if (mControlerFragment.isVisible()) // 如果controller还在显示中，则直接隐藏
        {
            transaction.hide(mControlerFragment);
        }

        if (mLoginFragment.isAdded())
        {
            transaction.show(mLoginFragment);
            if (null != mLoginFragment.getView())
            {
                // Re-enables the clicks that slotControllerLoggedSuccess disabled.
                mLoginFragment.getView().setClickable(true);
            }
        }
        else
        {
            transaction.add(R.id.layoutLoginFrame, mLoginFragment, "LoginFragment");
        }

        transaction.commit();
    }

    @Override
    public void restoreUi()
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 1 goes to the controller; 3 always goes to the sender controller, and 2
        // only once that fragment is added. Any other code is dropped here.
        if(requestCode==1){
            mControlerFragment.onActivityResult(requestCode,resultCode,data);
        }else if(requestCode==3 || (requestCode==2 && mSenderControlerFragment.isAdded())){
            mSenderControlerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setupUiHandlers()
    {
    }

    @Override
    public void setupUiEvents()
    {
    }

    @Override
    public void setupStrings()
    {
    }

    /**
     * Null until setupViewGroup has run.
     */
    public FrameLayout getLayoutCenterFrame() {
        return mLayoutCenterFrame;
    }

    public ControllerFragment getControlerFragment() {
        return mControlerFragment;
    }
}
