/*
 * Root delegate that guards entry to the application and setup functions. While the SDK reports a
 * connection error, it blocks them with a network toast. It also closes every dialog held by the
 * shared DialogManager on destroy, disconnect and reset.
 */
package belrenor.ux.delegate.impl;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.delegate.core.AbsDelegate;
import belrenor.ux.delegate.core.DialogManager;

public class ControllerDelegate extends AbsDelegate {

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_root, -1, -1);
    }

    @Override
    protected void initFuncInterceptor() {
        // Registers both ids so that onInterceptActionFunc is consulted before they run.
        addFirstFuncInterceptor(R.id.home_func_application, R.id.home_func_setup);
    }

    @Override
    public boolean onInterceptActionFunc(int idFunc) {
        // Returning true marks the action as handled so it does not proceed; other cases defer to
        // the base class.
        if ((idFunc == R.id.home_func_application || idFunc == R.id.home_func_setup) && EBoxSdkHelper.get().isConnectErr()) {
            mRefService.showToast(R.string.network_exception);
            return true;
        }
        return super.onInterceptActionFunc(idFunc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes all shared dialogs once the base teardown has run.
        DialogManager.get().dismissAllDialog();
    }

    @Override
    public void onDisconnectController() {
        DialogManager.get().dismissAllDialog();
    }

    @Override
    public void onResetController() {
        DialogManager.get().dismissAllDialog();
    }

    @Override
    public int getDefGroup() {
        return 6;
    }
}
