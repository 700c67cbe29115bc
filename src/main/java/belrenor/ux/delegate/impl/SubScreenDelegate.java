/*
 * Manages the projection-screen entry, which is supported only when the extended screen can be
 * edited. A tap asks the presenter to turn it on unless linkage is active. HDMI output events
 * trigger an item refresh. Remote sub-screen and linkage notifications are passed to the
 * controller fragment, and a sub-screen change is also broadcast as notify_sub_screen_status.
 */
package belrenor.ux.delegate.impl;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.presenter.SubScreenPresenter;

/**
 * 其他功能 - 投影屏管理类
 *
 */
public class SubScreenDelegate extends AbsMoreDelegate<SubScreenPresenter> {

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_sub_screen, R.string.subscreen, R.drawable.selector_func_subscreen);
    }

    @Override
    protected void initMetaEvent() {
        registerFirstMetaEvent(new String[]{"NOTIFY_HDMI_OUTPUT_STATUS"});
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage event) {
        if ("NOTIFY_HDMI_OUTPUT_STATUS".equals(event.getKey())) {
            // Any HDMI output status event only asks for the entry to be refreshed.
            sendKeyEvent("to_refresh_item");
        }
    }

    @Override
    public void onViewClick(int funcId) {
        // While linkage is on, the same tip as error code 2 is shown and no request is sent.
        if( ControllerFragment.isSubScreenLinkage ){
            mRefService.showToast(R.string.current_no_into_subscreen_tip);
            return;
        }
        getPresenter().sendRemoteSubScreenSet(1);
    }

    @Override
    public boolean onCheckSupport(int funcId) {
        return Common.isCanEditExtendScreen();
    }

    /**
     * 显示错误提示
     * @param errCode 2:在联动
     */
    public void showErrTips(int errCode) {
        // Only code 2 shows a tip; every other code is ignored.
        if (errCode == 2) {
            mRefService.showToast(R.string.current_no_into_subscreen_tip);
            return;
        }
    }

    public void slotRemoteSubScreenNotify(ScreenLayoutDefines.tagRemoteSubScreenNotify info) {
        LogUtils.v("ccc 开启或者关闭副屏设置通知：" + info);
        ControllerFragment controllerFragment = findControllerFragment();

        // Without a controller fragment, or with a null info, nothing is forwarded and no status
        // message is sent.
        if (controllerFragment != null) {
            if (info == null) {
                return;
            }

            // While an annotation is showing, the notification is dropped entirely, including the
            // status message.
            if( controllerFragment.isShowAnnotation() ){
                return;
            }
            controllerFragment.slotRemoteSubScreenNotify(info);

            // Start equal to 1 is sent as true; any other value is sent as false.
            obtainSelfMessage().setKey("notify_sub_screen_status").setBool(info.Start == 1 ).sendToTarget();
        }
    }

    public void slotRemoteLinkageNotify(boolean isStart) {
        LogUtils.v("ccc 开启或者关闭联动状态通知：" + isStart);
        ControllerFragment controllerFragment = findControllerFragment();

        if (controllerFragment == null) {
            return;
        }
        controllerFragment.slotRemoteLinkageNotify(isStart);
    }

    @Override
    public int getDefGroup() {
        return 4;
    }
}
