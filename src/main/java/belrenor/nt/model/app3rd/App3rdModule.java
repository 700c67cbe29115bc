package belrenor.nt.model.app3rd;

import belrenor.libj.UISignalSlot;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;

/**
 * Module for third-party app messages. Reply and notify classes are registered under their method
 * names in subscribeModels. Each getter looks up its signal by the same class, and each send
 * method fills one request object and dispatches it.
 */
public class App3rdModule extends AbsSignalModule {

    /**
     * 初始化模块订阅型号，子类重写
     */
    @Override
    public void subscribeModels() {
        // 远程
        // 3RD App 切换
        registerRemoteModule("RemoteAppSwitchResponse", App3rdDefines.tagRemoteAppSwitchResponse.class);
        // 3RD App 获取列表
        registerRemoteModule("RemoteAppGetListResponse", App3rdDefines.tagRemoteAppGetListResponse.class);
        // 清空后台
        registerRemoteModule("Remote3RdAppCleanResponse", App3rdDefines.tagRemote3RdAppCleanResponse.class);

        // 本地
        // Option 3RD App权限
        registerModule("Option3RdAppPermissionResponse", App3rdDefines.tagOption3RdAppPermissionResponse.class);
        // Option 3RD App获取信息
        registerModule("Option3RdAppGetResponse", App3rdDefines.tagOption3RdAppGetResponse.class);
        // Option 3RD App删除数据
        registerModule("Option3RdAppDeleteDataResponse", App3rdDefines.tagOption3RdAppDeleteDataResponse.class);
        // Option 3RD App删除缓存
        registerModule("Option3RdAppDeleteCacheResponse", App3rdDefines.tagOption3RdAppDeleteCacheResponse.class);
        // Option 3RD App清除数据Notify推送
        registerModule("Option3RdAppDeleteDataNotify", App3rdDefines.tagOption3RdAppDeleteDataNotify.class);
        // Option 3RD App检测新版本安装包
        registerModule("Option3RdAppCheckUpdateResponse", App3rdDefines.tagOption3RDAppCheckUpdateResponse.class);
        // Option 3RD App下载新版本安装包
        registerModule("Option3RdAppDownloadUpdateResponse", App3rdDefines.tagOption3RDAppDownloadUpdateResponse.class);
        // The install reply, the install notify and the download-status reply go through
        // registerModule like the other Option messages, not registerRemoteModule.
        registerModule("Option3RdAppInstallUpdateResponse", App3rdDefines.tagOption3RDAppInstallUpdateResponse.class);
        registerModule("Option3RdAppInstallUpdateNotify", App3rdDefines.tagOption3RdAppInstallUpdateNotify.class);
        registerModule("Option3RdAppDownloadUpdateStatusGetResponse", App3rdDefines.tagOption3RDAppDownloadUpdateStatusGetResponse.class);
        // 3RD App 切换Surface
        registerRemoteModule("RemoteAppSwitchSurfaceResponse", App3rdDefines.tagRemoteAppSwitchSurfaceResponse.class);
    }

    /**
     * 获取 RemoteAppSwitchResponse 信号
     */
    public UISignalSlot.UISignal getRemoteAppSwitchResponse() {
        // The lookup key is the class registered in subscribeModels, so changing the class in one
        // place means changing it in both.
        return getSignal(App3rdDefines.tagRemoteAppSwitchResponse.class);
    }

    /**
     * 获取 RemoteAppSwitchSurfaceResponse 信号
     */
    public UISignalSlot.UISignal getRemoteAppSwitchSurfaceResponse() {
        return getSignal(App3rdDefines.tagRemoteAppSwitchSurfaceResponse.class);
    }

    /**
     * 获取 RemoteAppGetListResponse 信号
     */
    public UISignalSlot.UISignal getRemoteAppGetListResponse() {
        return getSignal(App3rdDefines.tagRemoteAppGetListResponse.class);
    }

    /**
     * 获取 Remote3RDAppCleanResponse 信号
     */
    public UISignalSlot.UISignal getRemote3RDAppCleanResponse() {
        // The method name spells 3RD while the tag class spells 3Rd. Callers must use this method
        // name as written.
        return getSignal(App3rdDefines.tagRemote3RdAppCleanResponse.class);
    }

    /**
     * 获取 Option3RD AppPermissionResponse 信号
     */
    public UISignalSlot.UISignal get3RdAppPermissionResponse() {
        return getSignal(App3rdDefines.tagOption3RdAppPermissionResponse.class);
    }

    /**
     * 获取 Option3RD AppGetResponse 信号
     */
    public UISignalSlot.UISignal get3RdAppGetResponse() {
        return getSignal(App3rdDefines.tagOption3RdAppGetResponse.class);
    }

    /**
     * 获取 Option3RD AppDeleteDataResponse 信号
     */
    public UISignalSlot.UISignal get3RdAppDeleteDataResponse() {
        return getSignal(App3rdDefines.tagOption3RdAppDeleteDataResponse.class);
    }

    /**
     * 获取 Option3RD AppDeleteCacheResponse 信号
     */
    public UISignalSlot.UISignal get3RdAppDeleteCacheResponse() {
        return getSignal(App3rdDefines.tagOption3RdAppDeleteCacheResponse.class);
    }

    /**
     * 获取 Option3RD AppDeleteDataNotify 信号
     */
    public UISignalSlot.UISignal get3RdAppDeleteDataNotify() {
        return getSignal(App3rdDefines.tagOption3RdAppDeleteDataNotify.class);
    }

    /**
     * 获取 Option3RD AppCheckUpdateResponse 信号
     */
    public UISignalSlot.UISignal get3RDAppCheckUpdateResponse() {
        return getSignal(App3rdDefines.tagOption3RDAppCheckUpdateResponse.class);
    }

    /**
     * 获取 Option3RD AppDownloadUpdateResponse 信号
     */
    public UISignalSlot.UISignal get3RDAppDownloadUpdateResponse() {
        return getSignal(App3rdDefines.tagOption3RDAppDownloadUpdateResponse.class);
    }

    /**
     * 获取 Option3RD AppInstallUpdateResponse 信号
     */
    public UISignalSlot.UISignal get3RDAppInstallUpdateResponse() {
        return getSignal(App3rdDefines.tagOption3RDAppInstallUpdateResponse.class);
    }

    /**
     * 获取 Option3RdAppInstallUpdateNotify 信号
     */
    public UISignalSlot.UISignal get3RdAppInstallUpdateNotify() {
        return getSignal(App3rdDefines.tagOption3RdAppInstallUpdateNotify.class);
    }

    /**
     * Signal for the reply to sendOption3RdAppDownloadUpdateStatusGetRequest.
     */
    public UISignalSlot.UISignal get3RDAppDownloadUpdateStatusGetResponse() {
        return getSignal(App3rdDefines.tagOption3RDAppDownloadUpdateStatusGetResponse.class);
    }


    /**
     * 发送 3RDApp 切换请求
     *
     * @param appPkgName 包名
     * @param isStart    是否开始
     */
    public void sendAppSwitchRequest(String appPkgName, boolean isStart, int fromType) {
        App3rdDefines.tagRemoteAppSwitchRequest request = new App3rdDefines.tagRemoteAppSwitchRequest();
        request.AppPkgName = appPkgName;
        request.IsStart = isStart;
        request.fromType = fromType;
        // fromType is passed through unchecked and is not listed in the doc comment above.
        sendRemote(request);
    }

    /**
     * 发送 3RDApp 切换Surface请求
     *
     * @param SurfaceId    surface Id
     * @param IsUpScreen   是否向上屏推流
     * @param IsMainScreen 是否主屏应用
     */
    public void sendAppSwitchSurfaceRequest(int SurfaceId, boolean IsUpScreen, boolean IsMainScreen) {
        App3rdDefines.tagRemoteAppSwitchSurfaceRequest request = new App3rdDefines.tagRemoteAppSwitchSurfaceRequest();
        request.SurfaceId = SurfaceId;
        request.IsUpScreen = IsUpScreen;
        request.IsMainScreen = IsMainScreen;
        sendRemote(request);
    }

    /**
     * 发送 3RDApp 获取列表请求（特别的，该请求无请求参数）
     */
    public void sendRemoteAppGetListRequest() {
        sendRemote(new App3rdDefines.tagRemoteAppGetListRequest());
    }

    /**
     * 发送 3RDApp 清空后台请求（特别的，该请求无请求参数）
     */
    public void sendRemote3RdAppCleanRequest() {
        // Unlike the list request, this request class is built through a String constructor
        // argument.
        sendRemote(new App3rdDefines.tagRemote3RdAppClean(""));
    }

    /**
     * 发送 3RDApp 权限请求
     *
     * @param PkgName 包名
     * @param Lock    是否锁定
     * @param Caller  设置的标记
     */
    public void sendOption3RdAppPermissionRequest(String PkgName, boolean Lock, String Caller) {
        // Option requests go out through send, not sendRemote, matching their registration with
        // registerModule.
        App3rdDefines.tagOption3RdAppPermission tag = new App3rdDefines.tagOption3RdAppPermission("");
        tag.PkgName = PkgName;
        // Lock travels as an int: true becomes 1 and false becomes 0.
        tag.Lock = Lock ? 1 : 0;
        tag.Caller = Caller;
        send(tag);
    }

    /**
     * 发送 3RDApp 获取信息请求
     *
     * @param Caller 设置的标记
     */
    public void sendOption3RdAppGetRequest(String Caller) {
        App3rdDefines.tagOption3RdAppGet tag = new App3rdDefines.tagOption3RdAppGet("");
        tag.Caller = Caller;
        send(tag);
    }

    /**
     * 发送 3RDApp 删除数据请求
     *
     * @param PkgName 包名
     */
    public void sendOption3RdAppDeleteDataRequest(String PkgName) {
        App3rdDefines.tagOption3RdAppDeleteData tag = new App3rdDefines.tagOption3RdAppDeleteData("");
        tag.PkgName = PkgName;
        send(tag);
    }

    /**
     * 发送 3RDApp 删除缓存请求
     *
     * @param PkgName 包名
     */
    public void sendOption3RdAppDeleteCacheRequest(String PkgName) {
        App3rdDefines.tagOption3RdAppDeleteCache tag = new App3rdDefines.tagOption3RdAppDeleteCache("");
        tag.PkgName = PkgName;
        send(tag);
    }

    /**
     * 发送 3RDApp 检测新版本安装包 请求
     *
     * @param PkgName 包名
     * @param Caller  调用者
     */
    public void sendOption3RdAppCheckUpdateRequest(String PkgName, String Caller) {
        App3rdDefines.tagOption3RDAppCheckUpdate tag = new App3rdDefines.tagOption3RDAppCheckUpdate();
        tag.Caller = Caller;
        tag.PkgName = PkgName;
        send(tag);
    }

    /**
     * 发送 3RDApp 下载新版本安装包 请求
     *
     * @param PkgName        包名
     * @param UpdateVersion  更新版本
     * @param isDownloadStop 是否停止下载
     */
    public void sendOption3RdAppDownloadUpdateRequest(String PkgName, String UpdateVersion, boolean isDownloadStop) {
        App3rdDefines.tagOption3RDAppDownloadUpdate tag = new App3rdDefines.tagOption3RDAppDownloadUpdate();
        tag.PkgName = PkgName;
        tag.UpdateVersion = UpdateVersion;
        // The flag is inverted on the wire: isDownloadStop true sends DownloadAction 0, and false
        // sends 1.
        tag.DownloadAction = isDownloadStop ? 0 : 1;
        send(tag);
    }

    /**
     * 发送 3RDApp 安装新版本安装包 请求
     *
     * @param PkgName       包名
     * @param UpdateVersion 更新版本
     */
    public void sendOption3RdAppInstallUpdateRequest(String PkgName, String UpdateVersion) {
        App3rdDefines.tagOption3RDAppInstallUpdate tag = new App3rdDefines.tagOption3RDAppInstallUpdate();
        tag.PkgName = PkgName;
        tag.UpdateVersion = UpdateVersion;
        send(tag);
    }

    /**
     * 发送 3RDApp 获取下载更新状态信息 请求
     *
     * @param PkgName 包名
     * @param Caller  调用者
     */
    public void sendOption3RdAppDownloadUpdateStatusGetRequest(String PkgName, String Caller) {
        // The order of these two assignments does not matter; both fields are plain strings copied
        // as given.
        App3rdDefines.tagOption3RDAppDownloadUpdateStatusGet tag = new App3rdDefines.tagOption3RDAppDownloadUpdateStatusGet();
        tag.Caller = Caller;
        tag.PkgName = PkgName;
        send(tag);
    }


    @Override
    protected int modelId() {
        // Fixed id handed to the base class for this module; it returns the same value on every
        // call.
        return ModuleHelper.MODEL_OPTION;
    }
}
