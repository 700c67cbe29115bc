/*
 * Registers a file entry for the menu in default group 3, whose click does nothing and whose
 * support check reports false for every function id.
 */
package belrenor.ux.delegate.impl;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.delegate.core.AbsMoreDelegate;

public class FileDelegate extends AbsMoreDelegate {
    //region init
    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(
                R.id.home_func_file,
                R.string.file,
                R.drawable.selector_func_file
        );
    }
    //endregion

    //region override - MoreItem
    @Override
    public int getDefGroup() {
        return 3;
    }

    @Override
    public void onViewClick(int funcId) {

    }

    @Override
    public boolean onCheckSupport(int funcId) {
        // The result does not depend on any device or group state.
        return false;
    }
    //endregion
}
