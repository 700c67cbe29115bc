/*
 * Toggles local screen casting from one function button, using the global Common.s_bLocalCasting
 * flag to pick the path. When not casting, a click sends a check through the presenter, and
 * slotRemoteCastCheckResponse launches the system screen-capture consent screen if the check
 * passes. When casting, a click stops the capture service and local cast at once and clears the
 * flag. The same flag picks the label of the more-menu item, and a registered meta event carrying
 * a list is forwarded to the presenter.
 */
package belrenor.ux.delegate.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.presenter.CastPresenter;

/**
 * 无线投屏
 */
public class CastDelegate extends AbsMoreDelegate<CastPresenter> {
    /**
     * Key registered in initMetaEvent and matched in onReceiveMetaEvent.
     */
    private static final String EVENT_REMOVE_SCREEN_FOR_CAST = "to_remove_screen_for_cast";

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_cast, R.string.cast, R.drawable.selector_func_cast);
    }

    @Override
    public void onViewClick(int funId) {
        // Without private support, the casting flag is cleared and a toast is shown instead of any
        // action.
        if (!onCheckSupport(funId)) {
            Common.s_bLocalCasting = false;
            mRefService.showToast(R.string.unsupportprivate);
            return;
        }

        if (!Common.s_bLocalCasting) {
            // 发起检测请求
            if (getPresenter() != null) {
                getPresenter().sendCastCheckRequest();
            }
        } else {
            // 取消投屏直接关闭录屏服务
            mRefService.stopScreenCapture();
            // 取消投屏
            EBoxSdkHelper.get().getDataModule().sendStopLocalCast();
            Common.s_bLocalCasting = false;
        }
    }

    @Override
    public boolean onCheckSupport(int idFunc) {
        // Support comes from the connected classroom's support_private being 1; idFunc is ignored.
        return EBoxSdkHelper.get().getConnectClassRoomInfo().support_private == 1;
    }

    @Override
    public int onBindMoreItemText(int idFunc) {
        // Returns -1 for other ids; the cast item's label follows the casting flag.
        if (idFunc != R.id.home_func_cast) return -1;

        return Common.s_bLocalCasting ? R.string.casting : R.string.sender_only;
    }

    @Override
    protected void initMetaEvent() {
        registerFirstMetaEvent(new String[]{EVENT_REMOVE_SCREEN_FOR_CAST});
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage msg) {
        final String event = msg.getKey();
        if (EVENT_REMOVE_SCREEN_FOR_CAST.equals(event) && getPresenter() != null) {
            // The event payload is cast to a raw ArrayList, so senders must put an ArrayList in
            // the message.
            getPresenter().dealRemoveScreenForCast((ArrayList) msg.getObj());
        }
    }

    public void slotRemoteCastCheckResponse(ScreenLayoutDefines.tagRemoteCastCheckResponse checkResponse) {
        Context context = getActivity();
        // 投屏检测结果
        if (context == null) return;

        // 检测通过则可以投屏，否则弹信息提示
        if (checkResponse.Result == 0) {
            MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (projectionManager == null) return;

            Intent intent;
            // From API 34 the intent uses the user-choice config, letting the user pick a whole
            // screen or a single app; older versions use the plain intent. The result returns to
            // the activity with request code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                intent = projectionManager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForUserChoice());
            } else {
                intent = projectionManager.createScreenCaptureIntent();
            }
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            // A non-zero check result only shows a toast, and no capture is started.
            mRefService.showToast(R.string.login_exceed_limit);
        }
    }

    public void stopScreenCapture() {
        if (mRefService != null) mRefService.stopScreenCapture();
    }

    @Override
    public int getDefGroup() {
        return 3;
    }
}
