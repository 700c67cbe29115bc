/*
 * Registers one more-panel entry for phone screen sharing and shows it only when the global QR
 * sharing flag is 1. A tap opens the gallery-based share flow through the shared controller
 * instance.
 */
package belrenor.ux.delegate.impl;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.form.home.qrshare.FrmQRShareUIController;

/**
 * 其他功能 - 手机投屏功能管理类
 */
public class QrShareDelegate extends AbsMoreDelegate {

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_qrshare, R.string.qr_share, R.drawable.selector_func_qrshare);
    }

    @Override
    protected void initFuncInterceptor() {
        super.initFuncInterceptor();

        // The action string must match the one tested in onInterceptActionFunc.
        addFirstFuncInterceptor("action_can_qrshare");
    }

    @Override
    public boolean onInterceptActionFunc(String action) {
        // 手机投屏 是否能使用
        if ("action_can_qrshare".equals(action)) {
            // This is the negation of onCheckSupport, so it is true whenever s_bSupportQRSharing
            // is anything but 1. Other actions go to the base class.
            return !onCheckSupport(getFirstFuncId());
        }
        return super.onInterceptActionFunc(action);
    }

    @Override
    public void onViewClick(int funcId) {
        // With no activity there is no context for the controller, so the click is silently
        // dropped.
        if (getActivity() == null) {
            return;
        }

        FrmQRShareUIController.getInstance(getActivity()).startQRShareFromGallery();
    }

    @Override
    public boolean onCheckSupport(int funcId) {
        return Common.s_bSupportQRSharing == 1;
    }

    @Override
    public int getDefGroup() {
        return 2;
    }
}
