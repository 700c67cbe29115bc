/*
 * An online-classroom idle view that adds nothing to FrmDlgOLCREmptyView; the constructor only
 * passes its arguments on.
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;

/**
 * 在线课堂空闲状态：与 FrmDlgOLCREmptyView 一样没有对话框显示，只接收控制器的回显（由 FrmDlgOLCR 处理错误码）。
 */
public class FrmDlgOLCRIdle extends FrmDlgOLCREmptyView {

    public FrmDlgOLCRIdle(Activity activity, FrmHomeOLCRController frmOLCRController) {
        super(activity, frmOLCRController);
    }
}
