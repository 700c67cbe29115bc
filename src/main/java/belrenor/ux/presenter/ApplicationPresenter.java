/*
 * Forwards third-party app requests (list, start or stop, background clean) to App3rdModule and
 * turns the replies into ApplicationDelegate calls. subscribeObserves binds each reply signal to a
 * slot method on this presenter by its name as a string, so those strings and the public slot
 * method names must stay in step. Start and stop replies go through a filter chain. The chain
 * shows the running app in the view, or, when up-and-down screen control is supported, asks the
 * EBox SDK to switch to home instead.
 */
package belrenor.ux.presenter;

import android.util.Log;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.app3rd.App3rdDefines;
import belrenor.nt.model.app3rd.App3rdModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.ApplicationDelegate;

public class ApplicationPresenter extends AbsMetaPresenter<ApplicationDelegate, App3rdModule> {

    @Override
    public void subscribeObserves() {
        // Each string must match a public slot method below exactly, since the binding is by name
        // and not by a method reference.
        getModule().getRemoteAppSwitchResponse().connect(this, "slotRemoteAppSwitchResponse");
        getModule().getRemoteAppGetListResponse().connect(this, "slotRemoteAppGetListResponse");
        getModule().getRemote3RDAppCleanResponse().connect(this, "slotRemote3RDAppCleanResponse");
    }

    /**
     * 发送查询应用列表的请求
     */
    public void sendRemoteAppGetListRequest() {
        getModule().sendRemoteAppGetListRequest();
    }

    /**
     * 启动／停止当前应用
     *
     * @param packageName 应用包名
     * @param start       true启动  false停止
     */
    public void sendAppSwitchRequest(String packageName, boolean start, int fromType) {
        // fromType is passed through untouched and comes back in the reply, where the switch-reply
        // handler reuses it.
        getModule().sendAppSwitchRequest(packageName, start, fromType);
    }

    public void sendRemote3RdAppCleanRequest() {
        getModule().sendRemote3RdAppCleanRequest();
    }

    /**
     * 展示应用列表
     *
     * @param response 应用列表回复
     */
    public void slotRemoteAppGetListResponse(App3rdDefines.tagRemoteAppGetListResponse response) {
        getView().showAppListData(response);
    }

    /**
     * 处理应用启停回复
     *
     * @param response 应用启停回复
     */
    public void slotRemoteAppSwitchResponse(App3rdDefines.tagRemoteAppSwitchResponse response) {

        Log.d("app", "ControllerFragment slotRemoteAppSwitchResponse going to  start " + response.AppPkgName);
        Log.d("app", "ControllerFragment slotRemoteAppSwitchResponse going to  start " + response.Result);
        Log.d("app", "ControllerFragment slotRemoteAppSwitchResponse going to  start " + response.IsStart);

        // 只处理结果为0或2的回复
        if (response.Result != 2 && response.Result != 0) {
            return;
        }

        // 停止App时返回
        if (!response.IsStart) {
            Log.d("app", "ControllerFragment slotRemoteAppSwitchResponse stop  return ");
            return;
        }

        // 启动Home时返回
        if (response.IsStart && "home".equals(response.AppPkgName)) {
            Log.d("app", "ControllerFragment slotRemoteAppSwitchResponse home  return ");
            return;
        }

        // 不支持上下屏控制时直接显示运行中的应用
        Log.d("app", "ControllerFragment slotRemoteAppSwitchResponse going to  start " + response.AppPkgName);
        // A static flag decides between showing the running app locally and redirecting the EBox
        // to home.
        if (!Common.s_bSupportAppUpAndDownScreenControl) {
            getView().showRunningApp(response.AppPkgName, response.fromType);
            return;
        }

        // 否则让EBox切回Home
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getApp3rdModule().sendAppSwitchRequest("home", true, response.fromType);
        }

    }

    public void slotRemote3RDAppCleanResponse(App3rdDefines.tagRemote3RdAppCleanResponse response) {
        LogUtils.v("ccc 清除后台应用回复");
        // Only Result 0 shows the clean tip; any other result is ignored after the log line.
        if (response.Result != 0) {
            return;
        }

        getView().showCleanTips();
    }
}
