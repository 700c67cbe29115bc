/*
 * Sends the cast-check request and hands its one response to the view, and also registers an
 * ongoing observer for surface-remove notifications. When a removed surface of Type 3 carries this
 * device's Wi-Fi IP as its UUID, it stops screen capture and local casting. The static flag
 * Common.s_bLocalCasting gates that stop and is cleared after it.
 */
package belrenor.ux.presenter;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.liba.CustomApplication;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.model.screen.ScreenLayoutModule;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.CastDelegate;

/**
 * 投屏操作相关协议
 */
public class CastPresenter extends AbsMetaPresenter<CastDelegate, ScreenLayoutModule> {
    /**
     * 发送请求是否能进行投屏的协议
     */
    public void sendCastCheckRequest(){
        getModule().sendCastCheckRequest()
                .observeOnce(this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteCastCheckResponse>() {
                    @Override
                    public void onChanged(ScreenLayoutDefines.tagRemoteCastCheckResponse value) {
                        getView().slotRemoteCastCheckResponse(value);
                    }
                }));

        //移除流，若包含本机，则停止投屏捕获屏幕
        getModule().getSurfaceRemoveNotify().observe(this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSurfaceRemoveNotify>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagRemoteSurfaceRemoveNotify value) {
                LogUtils.v("ccc 接收到移除源notify:" + value.removeList);
                // Null or empty remove lists are skipped before any Wi-Fi lookup.
                if (value.removeList != null && !value.removeList.isEmpty()) {
                    dealRemoveScreenForCast(value.removeList);
                }
            }
        }));
    }

    public void dealRemoveScreenForCast(ArrayList<ScreenLayoutDefines.tagSurfaceItem> removeList) {
        LogUtils.v("ccc 处理移除普通源时是否需要停止本机投屏:" + removeList);
        CustomApplication application = CustomApplication.getInstance();
        // The service or its connection info may be null; then nothing is compared or stopped.
        WifiManager wifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            // Converts the integer Wi-Fi address to a string so it can match the surface's UUID
            // text.
            String localIP = Common.intToIp(wifiManager.getConnectionInfo().getIpAddress());
            for (ScreenLayoutDefines.tagSurfaceItem tempSurface : removeList) {
                if (tempSurface.Type == 3
                        && localIP.equals(tempSurface.UUID)) {
                    LogUtils.v("ccc 移除的就是自己,则停止本机投屏 localIP:" + localIP + " Common.s_bLocalCasting:" + Common.s_bLocalCasting);
                    // Only acts while local casting is flagged, so repeated notifications do not
                    // send the stop again.
                    if (Common.s_bLocalCasting) {
                        if(getView() != null){
                            getView().stopScreenCapture();
                        }
                        EBoxSdkHelper.get().getDataModule().sendStopLocalCast();
                        Common.s_bLocalCasting = false;
                    }
                    // The loop ends at the first match whether or not casting was active.
                    break;
                }
            }
        }
    }
}
