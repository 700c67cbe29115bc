/*
 * Toggles keyboard and mouse control from one entry whose label and icon follow
 * Common.s_nUIBCStatus. Status 0 shows the turn-on text and the normal icon, and any other value
 * shows the turn-off text and the stop icon. A tap sends a set request. showUibcStatusTip reports
 * the result and, on success, resends the label and icon and dismisses the Miracast hint.
 */
package belrenor.ux.delegate.impl;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.presenter.UibcPresenter;

/**
 * 功能 - 键鼠代理管理类
 *
 */
public class UibcDelegate extends AbsMoreDelegate<UibcPresenter> {

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_uibc, R.string.uibc_turn_on, R.drawable.selector_func_uibc);
    }

    @Override
    public void onViewClick(int funcId) {
        if (getPresenter() != null) {
            getPresenter().sendSetRequest();
        }
    }

    @Override
    public boolean onCheckSupport(int funcId) {
        return Common.isSupportFeature1(1);
    }

    @Override
    public int onBindMoreItemText(int funcId) {
        if (0 == Common.s_nUIBCStatus) {
            return R.string.uibc_turn_on;
        } else {
            return R.string.uibc_turn_off;
        }
    }

    @Override
    public int onBindMoreItemIcon(int funcId) {
        if (0 == Common.s_nUIBCStatus) {
            return R.drawable.selector_func_uibc;
        } else {
            return R.drawable.selector_func_uibc_stop;
        }
    }

    public void updateUibcStatus(int uibcStatus) {
        // The text and icon are recomputed from Common.s_nUIBCStatus, not from the uibcStatus
        // argument, so that global has to be updated before this runs.
        obtainSelfMessage().setKey("set_more_item_text").setArg1(getFirstFuncId()).setArg2(onBindMoreItemText(getFirstFuncId())).sendToTarget();
        obtainSelfMessage().setKey("set_more_item_icon").setArg1(getFirstFuncId()).setArg2(onBindMoreItemIcon(getFirstFuncId())).sendToTarget();

        ControllerFragment controllerFragment = findControllerFragment();

        // 关闭开启成功后，遥控端主动隐藏Miracast收起键盘鼠标遥控提示
        if (controllerFragment != null) {
            controllerFragment.dismissMiracast();
        }
    }

    public void showUibcStatusTip(boolean result, int uibcStatus) {
        if (result) {
            // uibcStatus 1 is reported as turned on; any other value is reported as turned off.
            if (uibcStatus == 1) {
                // 开启UIBC成功
                mRefService.showToast(R.string.uibc_turn_on_tip);
            } else {
                // 关闭UIBC成功
                mRefService.showToast(R.string.uibc_turn_off_tip);
            }
            updateUibcStatus(uibcStatus);
        } else {
            // On failure only a toast is shown, and the entry keeps its current text and icon.
            mRefService.showToast(R.string.set_fail);
        }
    }

    @Override
    public int getDefGroup() {
        return 3;
    }
}
