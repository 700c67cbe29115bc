/*
 * Extends the base module with the four inspect messages it can receive, registering each class
 * under its method-name constant in subscribeModels. sendInspectOperate and sendInspectGetItemInfo
 * build a request, pass it to sendRemote together with the expected response class, and return the
 * CastOnceLiveData that call yields. The two getters instead return CastLiveData for the pushed
 * sync and net-speed notifies.
 */
package belrenor.nt.model.basic;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.model.basic.BasicModule;

/**
 * 基本功能模块
 */
public class BoxBasicModule extends BasicModule {

    @Override
    public void subscribeModels() {
        // Runs the BasicModule registrations first, so this override adds the inspect messages to
        // them instead of replacing them.
        super.subscribeModels();
        registerRemoteModule(BoxBasicDefines.METHOD_REMOTE_INSPECT_OPERATE_RESPONSE , BoxBasicDefines.tagRemoteInspectOperateResponse.class);
        registerRemoteModule(BoxBasicDefines.METHOD_REMOTE_INSPECT_SYNC_NOTIFY , BoxBasicDefines.tagRemoteInspectSyncNotify.class);

        registerRemoteModule(BoxBasicDefines.METHOD_REMOTE_INSPECT_GET_ITEM_INFO_RESPONSE , BoxBasicDefines.tagRemoteInspectGetItemInfoResponse.class);

        registerRemoteModule(BoxBasicDefines.METHOD_REMOTE_INSPECT_NET_SPEED_NOTIFY , BoxBasicDefines.tagRemoteInspectNetSpeedNotify.class);
    }

    /**
     * 发送 诊断 设备操作 请求 <br>
     * Remote-Response-请求
     *
     * @param type    检测项。 {@link BoxBasicDefines#INSPECT_TYPE_MEM}.. {@link
     *                BoxBasicDefines#INSPECT_TYPE_VIDEO_KT_CAST}
     * @param operate 检测操作。 {@link BoxBasicDefines#INSPECTION_OPERATE_START}.. {@link
     *                BoxBasicDefines#INSPECTION_OPERATE_TYPE_ALL}
     */
    public CastOnceLiveData<BoxBasicDefines.tagRemoteInspectOperateResponse> sendInspectOperate(int type ,int operate){
        BoxBasicDefines.tagRemoteInspectOperateRequest request = new BoxBasicDefines.tagRemoteInspectOperateRequest();
        request.Type = type;
        request.Operate = operate;
        // The result of sendRemote is cast, and only the CastOnceLiveData class is checked at
        // runtime, not its type argument. The response class passed here must therefore match the
        // declared generic type.
        return (CastOnceLiveData<BoxBasicDefines.tagRemoteInspectOperateResponse>)sendRemote(request , BoxBasicDefines.tagRemoteInspectOperateResponse.class );
    }

    /**
     * 诊断 设备信息数据 推送设置消息 <br>
     * Remote-Response-推送设置消息
     */
    public CastLiveData<BoxBasicDefines.tagRemoteInspectSyncNotify> getInspectSyncNotify(){
        // Passes false as the second argument, whereas getInspectNetSpeedNotify uses the
        // one-argument overload of getLiveData.
        return (CastLiveData<BoxBasicDefines.tagRemoteInspectSyncNotify> ) getLiveData( BoxBasicDefines.tagRemoteInspectSyncNotify.class, false);
    }

    /**
     * 诊断 获取检测项数据 请求 <br>
     * Remote-Response-请求
     */
    public CastOnceLiveData<BoxBasicDefines.tagRemoteInspectGetItemInfoResponse> sendInspectGetItemInfo(int infoType){
        BoxBasicDefines.tagRemoteInspectGetItemInfoRequest request = new BoxBasicDefines.tagRemoteInspectGetItemInfoRequest();
        request.InfoType = infoType;
        return (CastOnceLiveData<BoxBasicDefines.tagRemoteInspectGetItemInfoResponse>)sendRemote(request ,BoxBasicDefines.tagRemoteInspectGetItemInfoResponse.class);
    }

    public CastLiveData<BoxBasicDefines.tagRemoteInspectNetSpeedNotify> getInspectNetSpeedNotify(){
        return (CastLiveData<BoxBasicDefines.tagRemoteInspectNetSpeedNotify> )getLiveData(BoxBasicDefines.tagRemoteInspectNetSpeedNotify.class);
    }
}
