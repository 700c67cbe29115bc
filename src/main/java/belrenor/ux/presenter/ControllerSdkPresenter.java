/*
 * Connects the controller fragment to the box SDK modules: setupData registers long-lived
 * observers for screen, camera and setting notifications, and the send methods forward user
 * actions to the matching module. The screen-layout module is the presenter's own module; the
 * basic, record, camera and setting modules are fetched lazily into fields on first use, while the
 * bookmark, media and group modules are looked up on every call. Replies either get a one-shot
 * observer that passes them to a fragment slot method, or are dropped through unObserve so the
 * fragment hears nothing from that call. The setting observer also writes the source-name label
 * choice into the shared Common.s_SettingPreferences before telling the fragment.
 */
package belrenor.ux.presenter;

import android.util.Log;

import belrenor.common.AbsBoxPresenter;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.basic.BasicModule;
import belrenor.model.camera.CameraDefines;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.camera.CameraModule;
import belrenor.model.group.GroupDefines.tagRemoteGroupControlRequest;
import belrenor.model.group.GroupModule;
import belrenor.model.media.MediaModule;
import belrenor.model.record.RecordDefines.tagOptionRecordAndCampusFormatInfoResponse;
import belrenor.model.record.RecordModule;
import belrenor.model.screen.ScreenLayoutDefines.tagPiPItem;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteFileMotionEvent;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteLinkageSetResponse;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteScreenTransform;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSecondHDMIOutputNotify;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSecondScreenCleanResponse;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSecondScreenOperateResponse;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSubScreenSetResponse;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSurfaceItemPictureOperateResponse;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSurfaceItemVolumeOperateResponse;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSwitchScreenMode;
import belrenor.model.screen.ScreenLayoutDefines.tagSurfaceItem;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSwitchPiPResponse;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteVideoGetResponse;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteVideoNotify;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteVideoSetRequest;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteVideoSetResponse;
import belrenor.model.screen.ScreenLayoutModule;
import belrenor.model.setting.SettingDefines;
import belrenor.model.setting.SettingDefines.ShowSourceNameLabelBean;
import belrenor.model.setting.SettingModule;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.bookmark.BookmarkDefines;
import belrenor.nt.model.bookmark.BookmarkModule;
import belrenor.nt.model.camera.CameraExtendModule;
import belrenor.ux.fragment.ControllerFragment;

import java.util.ArrayList;
import java.util.List;

public class ControllerSdkPresenter extends AbsBoxPresenter<ControllerFragment, ScreenLayoutModule> {
    /**
     * getScreenNotify is private, so this is the only way the screen notifications get registered;
     * the camera and setting notifications are public and can also be registered directly.
     */
    public void setupData() {
        getNotify();
    }

    private void getNotify() {
        getScreenNotify();
        getCameraNotify();
        getSettingModuleNotify();
    }

    /**
     * Cached basic module, null until getBasicModule first runs.
     */
    private BasicModule mBasicModule;

    /**
     * Looks the module up once and reuses the cached instance on later calls; the record, camera
     * and setting getters below follow the same pattern.
     */
    private BasicModule getBasicModule() {
        if (mBasicModule == null) {
            mBasicModule = getModule(BasicModule.class);
        }
        return mBasicModule;
    }

    private RecordModule mRecordModule;

    private RecordModule getRecordModule() {
        if (mRecordModule == null) {
            mRecordModule = getModule(RecordModule.class);
        }
        return mRecordModule;
    }

    /**
     * 发送待机notify
     */

    public void sendStandby() {
        // Nothing is chained onto this call, so no reply from the standby request reaches the
        // view.
        getBasicModule().sendStandby();
    }

    /**
     * 屏幕交换指令Notify
     */
    private void getScreenNotify() {
        //屏幕变换
        getModule().getScreenTransformNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteScreenTransform>() {
            @Override
            public void onChanged(tagRemoteScreenTransform bean) {
                LogUtils.v("ccc 接收到缩放相关信息");
                getView().slotRemoteScreenTransform(bean);
            }
        }));

        //第二路HDMI指令
        getModule().getSecondHDMIOutputNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteSecondHDMIOutputNotify>() {
            @Override
            public void onChanged(tagRemoteSecondHDMIOutputNotify bean) {
                // Pushed notifications are registered with observe rather than observeOnce because
                // they are not tied to a single request.
                getView().slotRemoteSecondHDMIOutputNotify(bean);
            }
        }));

        //更新视频参数通知
        getModule().getVideoNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteVideoNotify>() {
            @Override
            public void onChanged(tagRemoteVideoNotify bean) {
                getView().slotRemoteVideoNotify(bean);
            }
        }));

    }


    /**
     * 请求导播录屏信息
     */
    public void sendRecordAndCampusFormatInfoRequest() {
        // The record module is fetched lazily, and the one reply is passed to the fragment through
        // observeOnce.
        getRecordModule().sendRecordAndCampusFormatInfoRequest().observeOnce(this,warpCastObserver(new CastObserver<tagOptionRecordAndCampusFormatInfoResponse>() {
            @Override
            public void onChanged(tagOptionRecordAndCampusFormatInfoResponse bean) {
                getView().slotOptionRecordAndCampusFormatInfoResponse(bean);
            }
        }));
    }

    /**
     * 请求切换画中画
     * @param request
     */
    public void sendSwitchPiPRequest(tagPiPItem request) {
        // Each reply from the screen-layout module goes to the fragment's slotSwitchPiPResponse.
        getModule().sendSwitchPiPRequest(request).observe(this, warpCastObserver(new CastObserver<tagRemoteSwitchPiPResponse>() {
            @Override
            public void onChanged(tagRemoteSwitchPiPResponse bean) {
                getView().slotSwitchPiPResponse(bean);
            }
        }));
    }

    /**
     * 发送设置源音量相关请求
     * @param surfaceItemId
     * @param volume
     */
    public void sendSurfaceItemVolumeOperateRequest(int surfaceItemId, int volume) {
        // Both the surface item id and the volume go to the module, and only the single reply is
        // forwarded to the view.
        getModule().sendSurfaceItemVolumeOperateRequest(surfaceItemId,volume).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteSurfaceItemVolumeOperateResponse>() {
            @Override
            public void onChanged(tagRemoteSurfaceItemVolumeOperateResponse bean) {
                getView().slotRemoteSurfaceItemVolumeOperateResponse(bean);
            }
        }));
    }

    /**
     * 发送源回放
     * @param surfaceItemId
     */
    public void sendSurfaceItemBackRequest(int surfaceItemId) {
        // unObserve is called in place of an observer, so the playback request's reply is not
        // forwarded to the view.
        getModule().sendSurfaceItemBackRequest(surfaceItemId).unObserve();
    }

    /**
     * 发送源图片操作请求
     * @param surfaceItemId
     * @param operateType
     */
    public void sendSurfaceItemPictureOperateRequest(int surfaceItemId, int operateType) {
        getModule().sendSurfaceItemPictureOperateRequest(surfaceItemId,operateType).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteSurfaceItemPictureOperateResponse>() {
            @Override
            public void onChanged(tagRemoteSurfaceItemPictureOperateResponse bean) {
                getView().slotRemoteSurfaceItemPictureOperateResponse(bean);
            }
        }));
    }

    /**
     * 发送源Office操作
     * @param surfaceItemId
     * @param operateType
     */
    public void sendSurfaceItemOfficeOperateRequest(int surfaceItemId, int operateType) {
        getModule().sendSurfaceItemOfficeOperateRequest(surfaceItemId,operateType).unObserve();
    }

    /**
     * 触屏映射找到的源
     * @param bean
     */
    public void sendScreenTransform(tagRemoteScreenTransform bean) {
        // The screen-transform, touch and file-motion senders chain nothing onto the module call,
        // so no reply reaches the view from them.
        getModule().sendScreenTransform(bean);
    }

    /**
     * 触屏指令
     * @param x
     * @param y
     * @param action
     */
    public void sendScreenMotionEvent(int x, int y, int action) {
        getModule().sendScreenMotionEvent(x,y,action);
    }

    /**
     * 发送源放大缩小摇杆画面
     * @param bean
     */
    public void sendFileMotionEvent(tagRemoteFileMotionEvent bean) {
        getModule().sendFileMotionEvent(bean);
    }

    /**
     * 请求设置视频参数
     * @param bean
     */
    public void sendVideoSetRequest(tagRemoteVideoSetRequest bean) {
        getModule().sendVideoSetRequest(bean).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteVideoSetResponse>() {
            @Override
            public void onChanged(tagRemoteVideoSetResponse bean) {
                getView().slotRemoteVideoSetResponse(bean);
            }
        }));
    }

    /**
     *  请求获取视频参数
     */
    public void sendVideoGetRequest(int index) {
        // The index is not sent with the request; the callback captures it and hands it back with
        // the response so the fragment can tell which item asked.
        getModule().sendVideoGetRequest().observeOnce(this, warpCastObserver(new CastObserver<tagRemoteVideoGetResponse>() {
            @Override
            public void onChanged(tagRemoteVideoGetResponse bean) {
                getView().slotRemoteVideoGetResponse(bean,index);
            }
        }));
    }

    /**
     *  发送横向翻转媒体源
     * @param operateType
     */
    //无需发送观察者
    public void sendSrcRotationRequest(int operateType) {
        getModule().sendSrcRotationRequest(operateType).unObserve();
    }

    /**
     * 发送第二路屏幕清屏
     */
    public void sendSecondScreenCleanRequest() {
        // The clean result for the second screen reaches the fragment only through this one-shot
        // observer.
        getModule().sendSecondScreenCleanRequest().observeOnce(this, warpCastObserver(new CastObserver<tagRemoteSecondScreenCleanResponse>() {
            @Override
            public void onChanged(tagRemoteSecondScreenCleanResponse bean) {
                getView().slotRemoteSecondScreenCleanResponse(bean);
            }
        }));
    }

    /**
     * 请求第二路HMDI开关
     * @param enable
     */
    public void sendRemoteSubScreenSet(int enable) {
        getModule().sendRemoteSubScreenSet(enable).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteSubScreenSetResponse>() {
            @Override
            public void onChanged(tagRemoteSubScreenSetResponse bean) {
                getView().slotRemoteSubScreenSetResponse(bean);
            }
        }));
    }

    /**
     * 操作第二路服务的数据
     * @param sourceType
     * @param sourceID
     * @param name
     */
    public void sendSecondScreenOperateRequest(int sourceType, int sourceID, String name) {
        // Source type, id and name are passed to the module unchanged, and the reply goes to
        // slotRemoteSecondScreenOperateResponse.
        getModule().sendSecondScreenOperateRequest(sourceType,sourceID,name).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteSecondScreenOperateResponse>() {
            @Override
            public void onChanged(tagRemoteSecondScreenOperateResponse bean) {
                getView().slotRemoteSecondScreenOperateResponse(bean);
            }
        }));
    }

    /**
     * 设置联动显示模式
     * @param mode
     */
    public void sendRemoteLinkageSet(int mode) {
        // The mode is sent with a fixed second argument of 0; the reply is logged and then
        // forwarded once.
        getModule().sendRemoteLinkageSet(mode,0).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteLinkageSetResponse>() {
            @Override
            public void onChanged(tagRemoteLinkageSetResponse bean) {
                LogUtils.v("ccc -------");
                getView().slotRemoteLinkageSetResponse(bean);
            }
        }));
    }


    /**
     * Holds a CameraExtendModule instance but is declared with the base CameraModule type.
     */
    private CameraModule mCameraModule;

    private CameraModule getCameraModule() {
        if (mCameraModule == null) {
            // The extended class is requested so that the extended calls used in
            // GetBinderUniqueCameraDevice are available.
            mCameraModule = getModule(CameraExtendModule.class);
        }
        return mCameraModule;
    }

    /**
     * 接收一下返回，缺什么添加
     */
    public void getCameraNotify() {
        //存储的设备编号信息
        getCameraModule().getStoredDevicesNotify().observe(this, warpCastObserver(new CastObserver<CameraDefines.tagOptionIPCCameraStoredDevicesResponse>() {
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraStoredDevicesResponse bean) {
                // Stored-device and device-move responses are relayed unchanged; this observer is
                // the only route in this presenter by which move responses reach the view.
                getView().slotOptionIPCCameraStoredDevicesResponse(bean);
            }
        }));
        //发起控制请求响应
        getCameraModule().getDeviceMoveNotify().observe(this, warpCastObserver(new CastObserver<CameraDefines.tagOptionIPCCameraDeviceMoveResponse>() {
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraDeviceMoveResponse bean) {
                getView().slotOptionIPCCameraDeviceMoveResponse(bean);
            }
        }));
    }

    /**
     * Returns null unless the cached camera module is a CameraExtendModule; otherwise it returns
     * whatever that module finds for the uuid. The instanceof check is needed because the field is
     * typed as the base class.
     */
    public CameraDefines.tagIPCCameraListItem GetBinderUniqueCameraDevice(String uuid){
        tagIPCCameraListItem mUniqueCamera = null;

        if (getCameraModule() instanceof CameraExtendModule){
            CameraExtendModule module = (CameraExtendModule) getCameraModule();
            return module.GetBinderUniqueCameraDevice(uuid);
        }
        return mUniqueCamera;
    }


    /**
     * 发送IPC请求，移动到对应机位
     * @param uuid
     * @param surfaceID
     * @param index
     */
    public void sendDeviceMoveToHomeIndex(String uuid, int surfaceID,int index,String name) {
        // Builds a move request from uuid, surface id, index and name with SetMoveToHomePosition
        // set to 1. Its reply is dropped through unObserve, so any outcome reaches the view only
        // through the device-move notification.
        CameraDefines.tagOptionIPCCameraDeviceMove bean = new CameraDefines.tagOptionIPCCameraDeviceMove();
        bean.Uuid = uuid;
        bean.SurfaceId = surfaceID;
        bean.SetMoveToHomePosition = 1;
        bean.PositionHomeIndex = index;
        bean.PositionName = name;
        getCameraModule().sendDeviceMoveRequest(bean).unObserve();
    }

    /**
     * 发送IPC信息请求
     * @param surfaceID
     */
    public void sendRequestDeviceInfo(int surfaceID) {
        // The first argument is passed as null and only the surface id is supplied; the single
        // reply is logged and then forwarded.
        getCameraModule().sendDeviceInfoGetRequest(null,surfaceID).observeOnce(this, warpCastObserver(new CastObserver<CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse>() {
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse bean) {
                Log.v("ccc","CF 获取到机位："+bean);
                getView().slotOptionIPCCameraDeviceInfoGetResponse(bean);
            }
        }));
    }



    /**
     * Cached setting module, filled on the first getSettingModule call.
     */
    private SettingModule mSettingModule;

    private SettingModule getSettingModule() {
        if (mSettingModule == null) {
            mSettingModule = getModule(SettingModule.class);
        }
        return mSettingModule;
    }


    /**
     * 接收台标响应
     */

    public void getSettingModuleNotify() {
        getSettingModule().getPersonalChangeNotify().observe(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionPersonalSetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionPersonalSetResponse bean) {
                // Only changes that set SetShowSourceNameLabel to 1 and carry a non-null label are
                // acted on; for example a change with the flag at 0 is ignored, and so is one with
                // the flag at 1 but a null label.
                if (bean.SetShowSourceNameLabel == 1 && bean.ShowSourceNameLabel != null) {
                    ShowSourceNameLabelBean temp = bean.ShowSourceNameLabel;
                    // The type and label are written to the shared preferences before the fragment
                    // is told, so the stored value and the view get the same pair.
                    Common.s_SettingPreferences.SetShowSourceNameLabel(temp.showSourceNameLabelType,temp.showSourceNameLabel);
                    getView().slotOptionShowSourceNameLabelChanged(temp.showSourceNameLabelType,temp.showSourceNameLabel);

                }
            }
        }));
    }

    /**
     * Unlike the other module getters, nothing is cached here, so getModule runs on every call.
     */
    private BookmarkModule getBookMarkModule() {
        return getModule(BookmarkModule.class);
    }


    /**
     * 标注指令
     * @param surfaceID
     * @param status
     */
    public void sendRemoteSurfaceItemBookMarkOperate(int surfaceID,int status) {
        // The surface id becomes the request Id and the status becomes OperateType.
        BookmarkDefines.tagRemoteSurfaceItemBookMarkOperate bean = new BookmarkDefines.tagRemoteSurfaceItemBookMarkOperate();
        bean.Id = surfaceID;
        bean.OperateType = status;
        getBookMarkModule().sendRemoteSurfaceItemBookMarkOperate(bean).observeOnce(this, warpCastObserver(new CastObserver<BookmarkDefines.tagRemoteSurfaceItemBookMarkOperateResponse>() {
            @Override
            public void onChanged(BookmarkDefines.tagRemoteSurfaceItemBookMarkOperateResponse bean) {
                getView().slotRemoteSurfaceItemBookMarkOperateResponse(bean);
            }
        }));
    }

    /**
     * 请求网络信息
     */

    public void sendNetworkRequest() {
        // These calls go through the EBoxSdkHelper singleton rather than getModule, and they send
        // three network requests in a row; none of their replies is observed here.
        EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetwork();
        EBoxSdkHelper.get().getNetworkModule().sendRequestGetNetworkModeInfo();
        EBoxSdkHelper.get().getNetworkModule().sendRequestGetAPSupport();
    }

    /**
     * 请求屏幕信息
     */
    public void sendDisplayRequest() {
        // The display request is also sent through the singleton, with no reply handled here.
        EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay();
    }

    /**
     * 切换屏幕模式、源操作（源面板 SwitchMappingSrc* 使用）
     */
    public void sendSwitchScreenModeRequest(tagRemoteSwitchScreenMode request) {
        // The reply to the screen-mode switch is dropped through unObserve.
        getModule().sendSwitchScreenModeRequest(request).unObserve();
    }

    public void sendSurfaceOperateRequest(int operateType, ArrayList<tagSurfaceItem> operateList) {
        // The operation type and list go straight to the module, and nothing is chained onto the
        // call.
        getModule().sendSurfaceOperateRequest(operateType, operateList);
    }

    /**
     * 磁盘与文件请求：交给 MediaModule，回复由该模块处理
     */
    public void sendDiskRequest() {
        // Each of the disk and file methods looks up MediaModule again on every call and drops its
        // reply with unObserve.
        getModule(MediaModule.class).sendDiskRequest().unObserve();
    }

    public void sendDiskPathRequest(int diskId, String path) {
        getModule(MediaModule.class).sendDiskPathRequest(diskId, path).unObserve();
    }

    public void sendDiskDeleteRequest(int diskId, List<String> pathList) {
        getModule(MediaModule.class).sendDiskDeleteRequest(diskId, pathList).unObserve();
    }

    public void sendDiskGalleryRequest(int diskId) {
        getModule(MediaModule.class).sendDiskGalleryRequest(diskId).unObserve();
    }

    public void sendFileUnmountRequest() {
        getModule(MediaModule.class).sendFileUnmountRequest().unObserve();
    }

    /**
     * 分组共享与控制：交给 GroupModule
     */
    public void sendShareRequest(int type, List<String> uuidList) {
        // GroupModule is looked up per call and both replies are dropped, so unlike GroupPresenter
        // these share and control requests report neither errors nor success to the view.
        getModule(GroupModule.class).sendShareRequest(type, uuidList).unObserve();
    }

    public void sendControlRequest(tagRemoteGroupControlRequest request) {
        getModule(GroupModule.class).sendControlRequest(request).unObserve();
    }
}
