/*
 * Registers the About entry of the home More menu. A click shows LoginAboutFragment in the
 * controller's center frame in place of the controller fragment. The handler reuses a fragment
 * already tagged "LoginAbout" or makes one through an overridable factory. It then hides the
 * controller and adds or shows the about fragment in one back-stack transaction, so Back brings
 * the controller back.
 */
package belrenor.ux.delegate.impl;

import android.app.FragmentTransaction;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.LoginAboutFragment;

/**
 * 主页 => "更多" => 关于
 */
public class AboutDelegate extends AbsMoreDelegate {

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_about, R.string.login_about,R.drawable.selector_func_about);
    }

    @Override
    public void onViewClick(int viewId) {
        // "关于" 内容要添加到 Controller界面，所以, 需要从中心的 FrameLayout中执行添加操作
        ControllerFragment controllerFragment = findControllerFragment();
        if (controllerFragment == null) {
            return;
        }
        final FragmentTransaction aboutTransaction = controllerFragment.getFragmentManager().beginTransaction();
        LoginAboutFragment loginAboutFragment = (LoginAboutFragment) controllerFragment.getFragmentManager().findFragmentByTag("LoginAbout");
        // Only a newly created fragment is handed mRefService here; a fragment found by the tag is
        // reused as it is.
        if(loginAboutFragment == null){
            loginAboutFragment = getLoginAboutFragment();
            loginAboutFragment.onServiceConnected(mRefService);
        }
        ControllerFragment.initFragmentTransaction(aboutTransaction, true);
        aboutTransaction.hide(controllerFragment);
        // Adding a fragment that is already added would fail, so an existing one is only shown
        // again.
        if (!loginAboutFragment.isAdded()) {
            aboutTransaction.add(R.id.layoutCenterFrame, loginAboutFragment, "LoginAbout");
        } else {
            aboutTransaction.show(loginAboutFragment);
        }
        aboutTransaction.addToBackStack(null);
        aboutTransaction.commit();
    }

    @Override
    public int getDefGroup() {
        return 3;
    }

    /**
     * Factory hook so a subclass can supply its own LoginAboutFragment subclass.
     */
    protected LoginAboutFragment getLoginAboutFragment() {
        return new LoginAboutFragment();
    }

}
