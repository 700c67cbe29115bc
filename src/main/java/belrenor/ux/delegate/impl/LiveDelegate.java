/*
 * Menu entry that opens the campus live fragment and is supported when the device can receive or
 * send campus broadcasts. While CampusLiveUIController reports watching in a non-idle state, it
 * refuses the application and layout functions with a toast.
 */
package belrenor.ux.delegate.impl;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.form.home.campus.CampusLiveUIController;

public class LiveDelegate extends AbsMoreDelegate {
    //region init
    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(
                R.id.home_func_live,
                R.string.live,
                R.drawable.selector_func_live
        );
    }
    //endregion


    //region override - MoreItem
    @Override
    public int getDefGroup() {
        return 2;
    }

    @Override
    public void onViewClick(int funcId) {
        LogUtils.v("打开校园电视台");
        CampusLiveUIController.getInstance().showCampusLiveFragment();
    }

    @Override
    public boolean onCheckSupport(int funcId) {
        LogUtils.v("ccc freshSupportUIStatus s_bSupportCampusBroadCastReceive:" + Common.s_bSupportCampusBroadCastReceive + " s_bSupportCampusBroadCastSend:" + Common.s_bSupportCampusBroadCastSend);
        // Either flag alone is enough for support.
        return Common.s_bSupportCampusBroadCastReceive || Common.s_bSupportCampusBroadCastSend;
    }
    //endregion

    @Override
    protected void initFuncInterceptor() {
        addFirstFuncInterceptor(
                R.id.home_func_application,
                R.id.home_func_layout
        );
    }

    @Override
    public boolean onInterceptActionFunc(int id) {
        // Only the two ids registered in initFuncInterceptor are checked; any other id, or either
        // one outside live watching, falls through to super.
        if ((id == R.id.home_func_application ||
                id == R.id.home_func_layout) &&
                CampusLiveUIController.getInstance().isLiveWatchAndNoIdleStatus()) {
            mRefService.showToast(R.string.now_receiving_campus_live);
            return true;
        }

        return super.onInterceptActionFunc(id);
    }
}
