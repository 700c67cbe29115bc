package belrenor.ux.form.home.olcr;

import android.app.Activity;

/**
 * 在线课堂空闲状态：没有对话框显示，只接收控制器的回显（由 FrmDlgOLCR 处理错误码）。
 */
public class FrmDlgOLCRIdle extends FrmDlgOLCR {

    public FrmDlgOLCRIdle(Activity activity, FrmHomeOLCRController frmOLCRController) {
        super(activity, frmOLCRController);
        // Idle shows nothing, so show, dismiss and isShowing do nothing.
        mDialog = null;
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupViewGroup() {
    }

    @Override
    public void setupUiHandlers() {
    }

    @Override
    public void setupUiEvents() {
    }
}
