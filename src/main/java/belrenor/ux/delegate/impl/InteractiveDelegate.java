/*
 * Home entry that opens the interactive classroom UI through the shared FrmHDKTUIController
 * singleton. Its visibility is recomputed on group status events and on remote sync, a controller
 * reset hides it, and a click picks a layout from the controller's login status.
 */
package belrenor.ux.delegate.impl;

import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.ux.delegate.core.AbsHomeDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;

public class InteractiveDelegate extends AbsHomeDelegate {
    //region reference
    private final FrmHDKTUIController mController = FrmHDKTUIController.getInstance();
    //endregion

    //region init
    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(
                R.id.home_func_interactive,
                R.string.interactive,
                R.drawable.selector_func_interactive
        );
    }
    //endregion

    //region init event
    @Override
    protected void initMetaEvent() {
        registerFirstMetaEvent(new String[]{
                "notify_group_status"
        });
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage msg) {
        String k = msg.getKey();
        switch (k) {
            case "notify_group_status":
                freshFunctionToolView();
                break;
        }
    }

    @Override
    public void onRemoteSyncController() {
        freshFunctionToolView();
    }
    //endregion

    @Override
    public void onResetController() {
        setGone(true);
    }

    @Override
    protected void onViewClick(View v) {
        // The log line dereferences mFrmHomeHDKTController.mLoginCacheEntity, so both must be
        // non-null before any click.
        LogUtils.v("ccc mFrmHDKTUIController.mCurrentHDKTStatus:" + mController.mCurrentHDKTStatus + " classType=" + mController.mFrmHomeHDKTController.mLoginCacheEntity.classType);

        // The order matters: Idle first, then any status declared before WaitingMaster by enum
        // order, so reordering LoginStatus constants changes which layout shows.
        if (mController.mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.Idle) {
            mController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowNoStartClass);
        } else if (mController.mCurrentHDKTStatus.compareTo(LoginCacheEntity.LoginStatus.WaitingMaster) < 0) {
            mController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowNoSelectClass);
        } else if (mController.mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.StartQuestioning) {
            mController.showCurrentLayout();
        } else if (((TextView) v).getText().toString().equals(ResUtils.getString(R.string.interactive))) {
            mController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowQuestion);
        }
    }

    private void freshFunctionToolView() {
        // Hidden when Common.isSupportFeature6(1) is false and s_bSupportInteract is not 1; either
        // one alone keeps it eligible.
        if (!(Common.isSupportFeature6(1))
                && Common.s_bSupportInteract != 1) {
            setGone(true);
        } else {
            // Status 2 always hides it; otherwise the controller's isCanShowInteract decides.
            if (Common.s_nGroupStatus == 2) {
                setGone(true);
            } else {
                setGone(!FrmHDKTUIController.getInstance().isCanShowInteract());
            }
        }
    }

    //region override - MoreItem
    @Override
    public int getDefGroup() {
        return 1;
    }
    //endregion
}
