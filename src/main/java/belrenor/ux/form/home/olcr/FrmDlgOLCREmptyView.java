/*
 * A frame with no dialog and empty setup hooks. It keeps the base callbacks and error handling,
 * while show does nothing and isShowing reports false.
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;

public class FrmDlgOLCREmptyView extends FrmDlgOLCR {

    /**
     * 构造函数。
     *
     * @param frmOLCRController 在线课堂控制器类
     */
    public FrmDlgOLCREmptyView(Activity activity, FrmHomeOLCRController frmOLCRController) {
        super(activity, frmOLCRController);
        // Clearing the dialog turns the base dismiss into a no-op.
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

    @Override
    public void show() {

    }

}
