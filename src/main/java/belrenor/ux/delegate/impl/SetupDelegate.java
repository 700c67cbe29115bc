/*
 * Owns the settings entry and the admin-password gate in front of the settings screen. A tap asks
 * the presenter for admin data. showVerifyAdminPassword, showVerifyAdminResult and showSetting are
 * the later steps: they show the password dialog, report a check message inside it, and swap the
 * controller fragment for the settings fragment. The static
 * SettingControlFragment.mGotoRecodeForSetting is set by the go_to_setting event and reset to 0 on
 * interception, remote sync or password cancel.
 */
package belrenor.ux.delegate.impl;

import android.app.FragmentTransaction;
import android.util.Log;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.pad.SettingControlFragment;
import belrenor.ux.pad.DialogVerifyAdminPassword;
import belrenor.ux.presenter.SetupPresenter;

/**
 * 其他功能 - 设置功能管理类
 *
 */
public class SetupDelegate extends AbsMoreDelegate<SetupPresenter> {

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_setup, R.string.setting, R.drawable.selector_func_setup);
    }

    @Override
    protected void initMetaEvent() {
        registerFirstMetaEvent(new String[]{"go_to_setting"});
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage event) {
        switch (event.getKey()) {
            case "go_to_setting":
                //推拉流点“去添加”跳转设置界面
                SettingControlFragment.mGotoRecodeForSetting = event.getArg1();
                getRouter().onMoreViewClick(R.id.home_func_setup);
                break;
        }
    }

    @Override
    public void onViewClick(int funcId) {
        if (getPresenter() != null) {
            getPresenter().sendAdminGetRequest();
        }
    }

    @Override
    public void onViewClickIntercepted(int funcId) {
        // 清理 gotoRecode 进入的界面标识
        SettingControlFragment.mGotoRecodeForSetting = 0;
    }

    /**
     * Clearing here stops a page chosen before the sync from leaking into a later settings visit.
     */
    @Override
    public void onRemoteSyncController() {
        // 清理 gotoRecode 进入的界面标识
        SettingControlFragment.mGotoRecodeForSetting = 0;
    }

    /**
     * 显示验证管理员密码弹窗
     */
    public void showVerifyAdminPassword() {
        if (getActivity() == null) {
            return;
        }

        DialogVerifyAdminPassword dialog = new DialogVerifyAdminPassword(getActivity(), R.style.dialog_ios_style);
        dialog.setTitle(ResUtils.getString(R.string.input_admin_password_to_setting));
        dialog.setDialogCallback(new DialogVerifyAdminPassword.DialogCallback() {
            @Override
            public boolean onConfirm(String inputValue) {
                if (getPresenter() != null) {
                    getPresenter().sendAdminCheckRequest(inputValue);
                }
                // The callback only sends the check and returns false. The result comes back
                // later, through showVerifyAdminResult with a message or through showSetting,
                // which dismisses this dialog.
                return false;
            }

            @Override
            public void onCancel() {
                // 清理 gotoRecode 进入的界面标识
                SettingControlFragment.mGotoRecodeForSetting = 0;
            }
        });
        // Neither the back key nor an outside touch can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is registered with DialogManager, where showVerifyAdminResult and showSetting
        // look it up by class.
        DialogManager.get().showSingleDialog(dialog);
    }

    public void showVerifyAdminResult(String msg) {
        // A null message does nothing. Otherwise the message is pushed into the password dialog,
        // but only if that dialog is still showing.
        if (msg != null) {
            DialogVerifyAdminPassword dialog = DialogManager.get().getDialog(DialogVerifyAdminPassword.class);
            if (dialog != null && dialog.isShowing()) {
                dialog.setVerifyPasswordResult(1, msg, true);
            }
        }
    }

    public void showSetting() {
        // Closes the password dialog before navigating.
        DialogManager.get().dismissDialog(DialogVerifyAdminPassword.class);

        ControllerFragment controllerFragment = findControllerFragment();
        // Nothing happens unless the controller fragment exists and is visible.
        if ( controllerFragment != null && !controllerFragment.isHidden()){
            // Pending transactions are flushed so the tag lookup below sees fragments from earlier
            // commits.
            controllerFragment.getFragmentManager().executePendingTransactions();
            FragmentTransaction ft = controllerFragment.getFragmentManager().beginTransaction();
            ControllerFragment.initFragmentTransaction(ft, true);

            SettingControlFragment settingFragment = (SettingControlFragment) controllerFragment.getFragmentManager()
                    .findFragmentByTag("Setting");
            Log.d("zj", "ControllerFragment doClickSetting mSettingFragment:" + settingFragment);
            // A settings fragment found under the tag is reused. A new one is connected to the
            // service before it is added.
            if (settingFragment == null) {
                settingFragment = new SettingControlFragment();
                settingFragment.onServiceConnected(mRefService);
            }
            ft.hide(controllerFragment);
            if (settingFragment.isAdded()) {
                ft.show(settingFragment);
            } else {
                ft.add(R.id.layoutCenterFrame, settingFragment, "Setting");
            }
            // The back-stack entry lets back navigation undo the hide and the show or add.
            ft.addToBackStack("Setting");
            ft.commit();
        }
    }

    @Override
    public int getDefGroup() {
        return 4;
    }
}
