/*
 * Wraps camera management in request and notify calls. Each send* method fills a request object
 * from CameraDefines and hands it to the inherited sendOption or sendOptionNormal. Each get*Notify
 * method returns the inherited live data for a response class that subscribeModels registered
 * under its message name. Video display goes through the ShowScreenPlugin binder, which setBinder
 * must supply before any surface call, because getBinder throws otherwise. The two nested
 * TextureView listeners wrap a SurfaceTexture in a Surface, bind it to the binder's remote, RTSP
 * or extended RTSP stream, and unbind and release it when the texture goes away. The device-set
 * helpers share one request type whose Type field is 1 for the add helpers, 2 for the modify
 * helpers, 3 for delete and 5 for reboot.
 */
package belrenor.model.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

import mw.android.utils.LogUtils;
import mw.android.utils.ObjectUtils;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceSet;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDiscoveredDevicesRequest;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDiscoveredDevicesResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraStoredDevicesRequest;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraStoredDevicesResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraThumbnailResponse;
import belrenor.model.showscreen.ShowScreenDefines;
import belrenor.nt.ShowScreenPlugin;
import belrenor.nt.module.AbsJsonModule;

/**
 * 摄像头
 */

@SuppressWarnings("unused")
public class CameraModule extends AbsJsonModule
        implements ShowScreenPlugin.IScreenBinder {
    /**
     * Shared by the log calls of both static nested listeners as well as the module itself.
     */
    private static String TAG = "CameraModule";
    /**
     * Stays null until setBinder runs. isInitBinder reports that state, and checkInit turns it
     * into an exception.
     */
    private ShowScreenPlugin mBinder;

    @Override
    public void setBinder(@NonNull ShowScreenPlugin binder) {
        ObjectUtils.checkNotNull(binder);
        mBinder = binder;
    }

    /**
     * Every surface-binding path below goes through here, so calling any of them before setBinder
     * ends in the RuntimeException from checkInit rather than in a NullPointerException deeper in.
     */
    private ShowScreenPlugin getBinder() {
        checkInit();
        return mBinder;
    }

    private void checkInit() {
        if (mBinder == null) {
            throw new RuntimeException("not init JNI");
        }
    }

    /**
     * Lets callers test for the binder instead of catching the exception that getBinder would
     * throw.
     */
    public boolean isInitBinder() {
        return mBinder != null;
    }

    @Override
    public void subscribeModels() {
        // Registers the response class for each camera message name; the send* and get*Notify
        // methods below pass these same classes to sendOption and getLiveData.
        // ClassCameraOperateResponse alone goes through registerRemoteModule instead of
        // registerOptionModule.
        registerOptionModule("OptionIPCCameraStoredDevicesResponse", CameraDefines.tagOptionIPCCameraStoredDevicesResponse.class);
        registerOptionModule("OptionIPCCameraDiscoveredDevicesResponse", CameraDefines.tagOptionIPCCameraDiscoveredDevicesResponse.class);
        registerOptionModule("OptionIPCCameraDeviceSetResponse", CameraDefines.tagOptionIPCCameraDeviceSetResponse.class);
        registerOptionModule("OptionIPCCameraThumbnailResponse", CameraDefines.tagOptionIPCCameraThumbnailResponse.class);

        registerOptionModule("OptionIPCCameraDeviceInfoGetResponse", CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse.class);

        registerOptionModule("OptionIPCCameraDevicePositionSetResponse", CameraDefines.tagOptionIPCCameraDevicePositionSetResponse.class);
        registerOptionModule("OptionIPCCameraDeviceSortPositionResponse", CameraDefines.tagOptionIPCCameraDeviceSortPositionResponse.class);
        registerOptionModule("OptionIPCCameraDeviceMoveResponse", CameraDefines.tagOptionIPCCameraDeviceMoveResponse.class);
        registerOptionModule("OptionIPCCameraDeviceRequestEnterPermissionResponse", CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse.class);
        registerOptionModule("OptionIPCCameraDeviceSpeedGetResponse", CameraDefines.tagOptionIPCCameraDeviceSpeedGetResponse.class);
        registerOptionModule("OptionIPCCameraDeviceSpeedSetResponse", CameraDefines.tagOptionIPCCameraDeviceSpeedSetResponse.class);

        registerOptionModule("OptionHDMIUSBStreamResponse", CameraDefines.tagOptionHDMIUSBStreamResponse.class);

        registerOptionModule("OptionUsbCameraConfigGetResponse", CameraDefines.tagOptionUsbCameraConfigGetResponse.class);
        registerOptionModule("OptionUsbCameraConfigSetResponse", CameraDefines.tagOptionUsbCameraConfigSetResponse.class);

        registerOptionModule("AddRtspCameraResponse", CameraDefines.tagAddRtspCameraResponse.class);

        registerRemoteModule("ClassCameraOperateResponse", CameraDefines.tagClassCameraOperateResponse.class);

    }

    /**
     * Rtsp数据返回通知
     */
    public CastLiveData<ShowScreenDefines.RtspDataComing> getRtspDataComingNotify() {
        // Unchecked cast of the inherited live data: the element type is fixed only by the class
        // key passed to getLiveData. Every get*Notify below uses the same pattern.
        return (CastLiveData) getLiveData(ShowScreenDefines.RtspDataComing.class);
    }

    /**
     * 发送刷新关键帧请求
     */
    public void sendFullFrame() {
        // Goes through sendRemote and returns nothing, unlike the sendOption requests below.
        sendRemote(new ShowScreenDefines.tagRemoteFullFrame());
    }

    /**
     * Binding a non-null surface also sends a key frame request right after it. Passing null only
     * unbinds and sends no request.
     */
    private void setRemoteStreamSurfaceView(@Nullable Surface surface) {
        getBinder().setRemoteStreamSurfaceView(surface);
        if (surface != null)
            sendFullFrame();
    }

    /**
     * Extended RTSP path, used by CameraExtSurfaceTextureListener for cameras whose Uuid
     * CameraUtils does not report as host; passing all nulls unbinds.
     */
    private void setRtspStreamSurfaceViewExt(@Nullable Surface surface, @Nullable String url, @Nullable String username, @Nullable String password) {
        getBinder().setRtspStreamSurfaceViewExt(surface, url, username, password);
    }

    /**
     * Plain RTSP path, used for source type 0 in CameraSurfaceTextureListener and for host cameras
     * in CameraExtSurfaceTextureListener; the detach methods pass all nulls to unbind.
     */
    private void setRtspStreamSurfaceView(@Nullable Surface surface, @Nullable String url, @Nullable String username, @Nullable String password) {
        getBinder().setRTSPStreamSurfaceView(surface, url, username, password);
    }

    /**
     * A device type of 0 makes the listener play info.RtspAddress over RTSP. Any other value binds
     * the remote stream and never reads info's address.
     */
    public CameraSurfaceTextureListener createSurfaceTextureListener(int mDeviceType, tagOptionIPCCameraDeviceInfoGetResponse info){
        return new CameraSurfaceTextureListener(mDeviceType, this, info);
    }

    /**
     * Holds at most one Surface at a time, created from the TextureView's SurfaceTexture and bound
     * through the module. setSourceType and setInfo can replace the type and info later, and
     * refreshSurface rebinds the current surface with the new values.
     */
    public static class CameraSurfaceTextureListener implements TextureView.SurfaceTextureListener {
        private int mDeviceType;
        private Surface mSurface;
        private final CameraModule mModule;
        private tagOptionIPCCameraDeviceInfoGetResponse mInfo;

        public CameraSurfaceTextureListener(int mDeviceType, CameraModule mModule, tagOptionIPCCameraDeviceInfoGetResponse mInfo) {
            this.mDeviceType = mDeviceType;
            this.mModule = mModule;
            this.mInfo = mInfo;
        }

        @Override
        public void onSurfaceTextureAvailable(@Nullable SurfaceTexture surfaceTexture, int width, int height) {
            // Without this, a second availability callback would leave the earlier Surface
            // unreleased when the field is overwritten.
            if (mSurface != null)
                mSurface.release();
            mSurface = new Surface(surfaceTexture);
            LogUtils.d(TAG, "onSurfaceTextureAvailable ,surfaceTexture:" + surfaceTexture
                    + ",width:" + width + ",height:" + height + ",CameraSourceType:" + mDeviceType + ",strUrl:"
                    + (this.mInfo != null ? this.mInfo.RtspAddress : "") + ",surface:" + mSurface);
            // 0: network camera, played via RTSP
            if (mDeviceType == 0) {
                // With no info or no RTSP address nothing is bound, yet the Surface is kept, so a
                // later setInfo followed by refreshSurface can still bind it.
                if (this.mInfo != null && this.mInfo.RtspAddress != null)
                    mModule.setRtspStreamSurfaceView(mSurface, this.mInfo.RtspAddress,
                            this.mInfo.UserName, this.mInfo.Password);
            } else {
                // Any non-zero type, e.g. 1, uses the remote stream, which also sends a key frame
                // request because the surface is non-null.
                mModule.setRemoteStreamSurfaceView(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@Nullable SurfaceTexture surfaceTexture, int width, int height) {
            LogUtils.d(TAG, "onSurfaceTextureSizeChanged surfaceTexture:" + surfaceTexture + ",width:" + width + ",height:" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@Nullable SurfaceTexture surfaceTexture) {
            LogUtils.d(TAG, "onSurfaceTextureDestroyed surfaceTexture:" + surfaceTexture);
            // Unbinds and releases the Surface before returning true. Returning true tells the
            // TextureView to release the SurfaceTexture itself, so no binding may still point at
            // it.
            detach();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@Nullable SurfaceTexture surfaceTexture) {

        }

        @Nullable
        public Surface getSurface() {
            return mSurface;
        }

        /**
         * Does nothing before onSurfaceTextureAvailable has created a surface, or after detach.
         * Otherwise it re-sends the binding for the current source type; e.g. after
         * setSourceType(1) on a listener built with 0, the same surface is bound to the remote
         * stream.
         */
        public void refreshSurface() {
            if (mSurface != null) {
                if (mDeviceType != 0) {
                    mModule.setRemoteStreamSurfaceView(mSurface);
                } else {
                    if (this.mInfo != null && this.mInfo.RtspAddress != null)
                        mModule.setRtspStreamSurfaceView(mSurface, this.mInfo.RtspAddress,
                                this.mInfo.UserName, this.mInfo.Password);
                }
            }
        }

        /**
         * Unbinds the current type's path before releasing the Surface, so the binder drops its
         * reference first. It calls the binder even when no surface exists, so it throws if
         * setBinder never ran.
         */
        public void detach(){
            if (mDeviceType == 0) {
                mModule.setRtspStreamSurfaceView(null, null, null, null);
            } else {
                mModule.setRemoteStreamSurfaceView(null);
            }
            if (mSurface != null)
                mSurface.release();
            mSurface = null;
        }

        /**
         * Takes effect only on the next onSurfaceTextureAvailable, refreshSurface or detach call.
         */
        public void setSourceType(int mDeviceType) {
            this.mDeviceType = mDeviceType;
        }

        /**
         * Only stores the info; nothing is rebound until refreshSurface or the next availability
         * callback.
         */
        public void setInfo(tagOptionIPCCameraDeviceInfoGetResponse mInfo) {
            this.mInfo = mInfo;
        }

        public int getSourceType() {
            return mDeviceType;
        }

        public tagOptionIPCCameraDeviceInfoGetResponse getInfo() {
            return mInfo;
        }
    }

    public CameraExtSurfaceTextureListener createExtSurfaceTextureListener(){
        return new CameraExtSurfaceTextureListener(this);
    }

    /**
     * Has no source type: the route comes from the Uuid of the current camera info. The info sits
     * in an AtomicReference, so setInfo may run on another thread than the TextureView callbacks.
     */
    public static class CameraExtSurfaceTextureListener implements TextureView.SurfaceTextureListener {
        private Surface mSurface;
        private final AtomicReference<tagOptionIPCCameraDeviceInfoGetResponse> mInfo = new AtomicReference<>();
        private final CameraModule mModule;

        public CameraExtSurfaceTextureListener(CameraModule mModule) {
            this.mModule = mModule;
        }

        @Override
        public void onSurfaceTextureAvailable(@Nullable SurfaceTexture surfaceTexture, int width, int height) {
            if (mSurface != null)
                mSurface.release();
            // The Surface is created even when no info is set yet, so that a later refreshSurface
            // has something to bind.
            mSurface = new Surface(surfaceTexture);
            // Each method reads the reference once into a local, so the host check and the
            // address, user name and password all come from the same info object even if setInfo
            // runs meanwhile.
            tagOptionIPCCameraDeviceInfoGetResponse info = mInfo.get();
            // With no info, the new Surface is kept but not bound; setInfo followed by
            // refreshSurface can bind it later.
            if (mModule == null || info == null) {
                return;
            }
            // Routing depends on CameraUtils.isHostCameraDevice: host cameras use the plain RTSP
            // view, all others the extended one.
            final boolean isHost = CameraUtils.isHostCameraDevice(info.Uuid);
            LogUtils.d(TAG, "onSurfaceTextureAvailable ,surfaceTexture:" + surfaceTexture
                    + ",width:" + width + ",height:" + height + ",isHost:" + isHost + ",strUrl:"
                    + info.RtspAddress + ",surface:" + mSurface);
            if (isHost) {
                mModule.setRtspStreamSurfaceView(mSurface, info.RtspAddress, info.UserName, info.Password);
            } else {
                mModule.setRtspStreamSurfaceViewExt(mSurface, info.RtspAddress, info.UserName, info.Password);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@Nullable SurfaceTexture surfaceTexture, int width, int height) {
            LogUtils.d(TAG, "onSurfaceTextureSizeChanged surfaceTexture:" + surfaceTexture + ",width:" + width + ",height:" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@Nullable SurfaceTexture surfaceTexture) {
            LogUtils.d(TAG, "onSurfaceTextureDestroyed surfaceTexture:" + surfaceTexture);
            // detach returns early when no info is set and leaves the Surface alive, so it is
            // released here as well. After a full detach mSurface is already null and this block
            // is skipped.
            detach();
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@Nullable SurfaceTexture surfaceTexture) {
        }

        @Nullable
        public Surface getSurface() {
            return mSurface;
        }

        /**
         * Needs both a surface and info. It rebinds using the current info, so calling setInfo
         * then refreshSurface points the same Surface at another camera.
         */
        public void refreshSurface() {
            tagOptionIPCCameraDeviceInfoGetResponse info = mInfo.get();
            if (mSurface != null && info != null) {
                final boolean isSelf = CameraUtils.isHostCameraDevice(info.Uuid);
                LogUtils.d(TAG, "resetSurface ,surfaceTexture:" + mSurface + ",isHost:"
                        + isSelf + ",strUrl:" + info.RtspAddress);
                if (isSelf) {
                    mModule.setRtspStreamSurfaceView(mSurface, info.RtspAddress, info.UserName, info.Password);
                } else {
                    mModule.setRtspStreamSurfaceViewExt(mSurface, info.RtspAddress, info.UserName, info.Password);
                }
            }
        }

        /**
         * When no info is set, nothing is unbound and the Surface is neither released nor cleared.
         * onSurfaceTextureDestroyed handles that case by releasing the Surface itself.
         */
        public void detach() {
            tagOptionIPCCameraDeviceInfoGetResponse info = mInfo.get();
            if (mModule == null || info == null)
                return;
            final boolean isHost = CameraUtils.isHostCameraDevice(info.Uuid);
            if (isHost) {
                mModule.setRtspStreamSurfaceView(null, null, null, null);
            } else {
                mModule.setRtspStreamSurfaceViewExt(null, null, null, null);
            }
            if (mSurface != null)
                mSurface.release();
            mSurface = null;
        }

        /**
         * Only stores the info; nothing is rebound until refreshSurface or the next availability
         * callback.
         */
        public void setInfo(@Nullable tagOptionIPCCameraDeviceInfoGetResponse info) {
            mInfo.set(info);
        }

        public @Nullable tagOptionIPCCameraDeviceInfoGetResponse getInfo() {
            return mInfo.get();
        }
    }

    /**
     * 是否为本地摄像头
     */
    public static boolean isHostCameraDevice(String cameraDeviceUuid) {
        // Null and empty ids count as host; otherwise only the suffix decides, e.g. "CAM1" gives
        // true and "CAM1_SUB" gives false. The nested listeners call
        // CameraUtils.isHostCameraDevice, not this method.
        return cameraDeviceUuid == null || cameraDeviceUuid.isEmpty() || !cameraDeviceUuid.endsWith("_SUB");
    }

    /**
     * 是否为自动导播摄像头
     */
    public static boolean isAutoDirectorTrackCamera(String cameraDeviceUuid) {
        // Exact string match against a fixed id. Null gives false because equals is called on the
        // literal.
        return "20000".equals(cameraDeviceUuid);
    }

    /**
     * 拿到已存储的摄像头
     */
    public CastLiveData<tagOptionIPCCameraStoredDevicesResponse> getStoredDevicesNotify() {
        // Long-lived live data for stored-device responses, apart from the CastOnceLiveData that
        // each sendStoredDevicesRequest call returns.
        return (CastLiveData) getLiveData(tagOptionIPCCameraStoredDevicesResponse.class);
    }

    /**
     * 发送获取已存储摄像头列表请求
     */
    public CastOnceLiveData<tagOptionIPCCameraStoredDevicesResponse> sendStoredDevicesRequest() {
        tagOptionIPCCameraStoredDevicesRequest request = new tagOptionIPCCameraStoredDevicesRequest();
        // Leaves CameraProperty at the request's default; the overload below sets it from the
        // caller.
        return (CastOnceLiveData) sendOption(request, tagOptionIPCCameraStoredDevicesResponse.class);
    }

    /**
     * 发送获取已存储摄像头列表请求
     */
    public CastOnceLiveData<tagOptionIPCCameraStoredDevicesResponse> sendStoredDevicesRequest(int cameraProperty) {
        tagOptionIPCCameraStoredDevicesRequest request = new tagOptionIPCCameraStoredDevicesRequest();
        request.CameraProperty = cameraProperty;
        return (CastOnceLiveData) sendOption(request, tagOptionIPCCameraStoredDevicesResponse.class);
    }

    /**
     * 拿到网络上发现的摄像头列表
     */
    public CastLiveData<tagOptionIPCCameraDiscoveredDevicesResponse> getDiscoveredDevicesNotify() {
        return (CastLiveData) getLiveData(tagOptionIPCCameraDiscoveredDevicesResponse.class);
    }

    /**
     * 发送发现网络上的摄像头列表请求
     */
    public CastOnceLiveData<tagOptionIPCCameraDiscoveredDevicesResponse> sendDiscoveredDevicesRequest() {
        tagOptionIPCCameraDiscoveredDevicesRequest request = new tagOptionIPCCameraDiscoveredDevicesRequest();
        return (CastOnceLiveData) sendOption(request, tagOptionIPCCameraDiscoveredDevicesResponse.class);
    }

    /**
     * 拿到摄像头变化通知
     */
    public CastLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> getDeviceChangeNotify() {
        return (CastLiveData) getLiveData(CameraDefines.tagOptionIPCCameraDeviceSetResponse.class);
    }

    /**
     * 发送摄像头设置请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendDeviceSetRequest(CameraDefines.tagOptionIPCCameraDeviceSet request) {
        // Common sink for the device-set helpers below. They all expect
        // tagOptionIPCCameraDeviceSetResponse, the same type that getDeviceChangeNotify observes.
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionIPCCameraDeviceSetResponse.class);
    }

    /**
     * 发送添加网络摄像头请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendNetDeviceAddRequest(String uuid, int mDeviceType, String strUsername, String strPwd) {
        CameraDefines.tagOptionIPCCameraDeviceSet request = new CameraDefines.tagOptionIPCCameraDeviceSet();
        // Uses Type 1, as sendDeviceAddRequest does, and sends both credentials with their Set
        // flags at 1. The source type is fixed to 0, the value CameraSurfaceTextureListener plays
        // over RTSP, while mDeviceType becomes the source category.
        request.Type = 1;

        request.Uuid = uuid;
        request.SetUserName = 1;
        request.UserName = strUsername;
        request.SetPassword = 1;
        request.Password = strPwd;

        request.CameraSourceType = 0;
        request.CameraSourceCategory = mDeviceType;
        return sendDeviceSetRequest(request);
    }

    /**
     * 发送添加摄像头请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendDeviceAddRequest(String uuid, int mSourceType, int mDeviceType) {
        CameraDefines.tagOptionIPCCameraDeviceSet request = new CameraDefines.tagOptionIPCCameraDeviceSet();
        // Same Type 1 as sendNetDeviceAddRequest, but without credentials, and the caller chooses
        // the source type.
        request.Type = 1;
        request.Uuid = uuid;
        request.CameraSourceType = mSourceType;
        request.CameraSourceCategory = mDeviceType;
        return sendDeviceSetRequest(request);
    }

    /**
     * 发送删除摄像头请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendDeviceDeleteRequest(String uuid, int mSourceType) {
        tagOptionIPCCameraDeviceSet request = new tagOptionIPCCameraDeviceSet();
        // Type 3, with only the id and source type filled in.
        request.Type = 3;

        request.Uuid = uuid;
        request.CameraSourceType = mSourceType;
        return sendDeviceSetRequest(request);
    }

    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendDeviceModifyLabelRequest(String uuid, int label, int mSourceType) {
        CameraDefines.tagOptionIPCCameraDeviceSet request = new CameraDefines.tagOptionIPCCameraDeviceSet();
        // A Type 2 modify that changes only the label, marked by SetLabel = 1. The other modify
        // helpers follow the same flag pattern for property, name and credentials.
        request.Type = 2;

        request.Uuid = uuid;
        request.CameraSourceType = mSourceType;
        request.SetLabel = 1;
        request.Label = label;
        return sendDeviceSetRequest(request);
    }

    /**
     * 发送修改摄像头属性请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendDeviceModifyPropertyRequest(String uuid, int cameraProperty, int mSourceType) {
        CameraDefines.tagOptionIPCCameraDeviceSet request = new CameraDefines.tagOptionIPCCameraDeviceSet();
        request.Type = 2;

        request.Uuid = uuid;
        request.CameraSourceType = mSourceType;
        request.SetCameraProperty = 1;
        request.CameraProperty = cameraProperty;
        return sendDeviceSetRequest(request);
    }

    /**
     * 发送修改摄像头名称请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendDeviceRenameRequest(String uuid, String strDeviceName, int mSourceType) {
        CameraDefines.tagOptionIPCCameraDeviceSet request = new CameraDefines.tagOptionIPCCameraDeviceSet();
        request.Type = 2;

        request.Uuid = uuid;
        request.CameraSourceType = mSourceType;
        request.SetDeviceName = 1;
        request.DeviceName = strDeviceName;
        return sendDeviceSetRequest(request);
    }

    /**
     * 发送摄像头重启请求
     */

    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendDeviceRebootRequest(String uuid, int mSourceType) {
        CameraDefines.tagOptionIPCCameraDeviceSet request = new CameraDefines.tagOptionIPCCameraDeviceSet();
        // Type 5, carrying only the id and source type.
        request.Type = 5;

        request.Uuid = uuid;
        request.CameraSourceType = mSourceType;
        return sendDeviceSetRequest(request);
    }

    /**
     * 修改校验摄像头校验信息
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSetResponse> sendModifyCameraAuthentication(String uuid, String username, String password) {
        CameraDefines.tagOptionIPCCameraDeviceSet request = new CameraDefines.tagOptionIPCCameraDeviceSet();
        // Type 2 with both SetUserName and SetPassword at 1, so the two credentials always travel
        // together.
        request.Type = 2;
        request.Uuid = uuid;
        request.SetUserName = 1;
        request.SetPassword = 1;

        request.UserName = username;
        request.Password = password;

        return sendDeviceSetRequest(request);
    }

    /**
     * 拿到摄像头截图通知
     */
    public CastLiveData<tagOptionIPCCameraThumbnailResponse> getThumbnailGetNotify() {
        // Passes false as the extra getLiveData argument, unlike the other notify getters in this
        // class.
        return (CastLiveData) getLiveData(tagOptionIPCCameraThumbnailResponse.class, false);
    }

    /**
     * 发送获取摄像头截图请求
     */
    public CastOnceLiveData<tagOptionIPCCameraThumbnailResponse> sendThumbnailGetRequest(String uuid) {
        CameraDefines.tagOptionIPCCameraThumbnailGet request = new CameraDefines.tagOptionIPCCameraThumbnailGet();
        request.Uuid = uuid;
        // Uses sendOptionNormal rather than sendOption, while still returning live data for the
        // response class.
        return (CastOnceLiveData) sendOptionNormal(request, tagOptionIPCCameraThumbnailResponse.class);
    }

    /**
     * Sends the same request as sendThumbnailGetRequest through the sendOptionNormal overload that
     * takes no response class, so it returns nothing. Thumbnail responses are observed through
     * getThumbnailGetNotify.
     */
    public void sendThumbnailGetRequestNormal(String uuid) {
        CameraDefines.tagOptionIPCCameraThumbnailGet request = new CameraDefines.tagOptionIPCCameraThumbnailGet();
        request.Uuid = uuid;
        sendOptionNormal(request);
    }

    /**
     * 发送查看摄像头信息请求
     */
    public CastOnceLiveData<tagOptionIPCCameraDeviceInfoGetResponse> sendDeviceInfoGetRequest(String uuid, int surfaceViewID) {
        CameraDefines.tagOptionIPCCameraDeviceInfoGet request = new CameraDefines.tagOptionIPCCameraDeviceInfoGet();
        request.Uuid = uuid;
        // The returned info carries the RtspAddress, UserName, Password and Uuid fields that both
        // listeners read when they bind a surface.
        request.SurfaceId = surfaceViewID;
        return (CastOnceLiveData) sendOption(request, tagOptionIPCCameraDeviceInfoGetResponse.class);
    }

    /**
     * 获取摄像头位置变化通知
     */
    public CastLiveData<CameraDefines.tagOptionIPCCameraDevicePositionSetResponse> getDevicePositionChangeNotify() {
        return (CastLiveData) getLiveData(CameraDefines.tagOptionIPCCameraDevicePositionSetResponse.class);
    }

    /**
     * 发送摄像头位置设置请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDevicePositionSetResponse> sendDevicePositionSetRequest(CameraDefines.tagOptionIPCCameraDevicePositionSet request) {
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionIPCCameraDevicePositionSetResponse.class);
    }

    /**
     * 发送摄像头拖拽请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSortPositionResponse> sendDeviceSortPositionRequest(String uuid, int nOldIndex, int nNewIndex) {
        // Moves the camera from nOldIndex to nNewIndex; e.g. 0 and 2 drag the first entry to the
        // third slot. The indexes are sent as given, without any range check here.
        CameraDefines.tagOptionIPCCameraDeviceSortPosition request = new CameraDefines.tagOptionIPCCameraDeviceSortPosition();
        request.Uuid = uuid;
        request.OldIndex = nOldIndex;
        request.NewIndex = nNewIndex;
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionIPCCameraDeviceSortPositionResponse.class);
    }

    /**
     * 获取摄像头移动结果通知
     */
    public CastLiveData<CameraDefines.tagOptionIPCCameraDeviceMoveResponse> getDeviceMoveNotify() {
        return (CastLiveData) getLiveData(CameraDefines.tagOptionIPCCameraDeviceMoveResponse.class);
    }

    /**
     * 发送摄像头移动请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceMoveResponse> sendDeviceMoveRequest(CameraDefines.tagOptionIPCCameraDeviceMove request) {
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionIPCCameraDeviceMoveResponse.class);
    }

    /**
     * 发送摄像头请求进入权限请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse> sendDeviceEnterPermissionRequest(String uuid, int nAction) {
        CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermission request = new CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermission();
        request.Uuid = uuid;
        request.Action = nAction;
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse.class);
    }

    /**
     * 发送获取摄像头移动速度请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSpeedGetResponse> sendDeviceSpeedGetRequest() {
        CameraDefines.tagOptionIPCCameraDeviceSpeedGet request = new CameraDefines.tagOptionIPCCameraDeviceSpeedGet();
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionIPCCameraDeviceSpeedGetResponse.class);
    }

    /**
     * 发送设置摄像头移动速度请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionIPCCameraDeviceSpeedSetResponse> sendDeviceSpeedSetRequest(int nSpeed) {
        CameraDefines.tagOptionIPCCameraDeviceSpeedSet request = new CameraDefines.tagOptionIPCCameraDeviceSpeedSet();
        request.Speed = nSpeed;
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionIPCCameraDeviceSpeedSetResponse.class);
    }

    /**
     * 发送获取USB相机配置请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionUsbCameraConfigGetResponse> sendUsbCameraConfigGetRequest() {
        CameraDefines.tagOptionUsbCameraConfigGet request = new CameraDefines.tagOptionUsbCameraConfigGet();
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionUsbCameraConfigGetResponse.class);
    }

    /**
     * 发送设置USB相机配置请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionUsbCameraConfigSetResponse> sendUsbCameraConfigSetRequest(int nEnabled, int nVideoDecord, int nResolution) {
        // The three ints are passed through unchanged as the enabled flag, the decoder setting and
        // the resolution setting.
        CameraDefines.tagOptionUsbCameraConfigSet request = new CameraDefines.tagOptionUsbCameraConfigSet();
        request.USBCameraEnabled = nEnabled;
        request.USBCameraVideoDecord = nVideoDecord;
        request.USBCameraResolution = nResolution;
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionUsbCameraConfigSetResponse.class);
    }

    /**
     * 发送添加RTSP地址的请求
     */
    public CastOnceLiveData<CameraDefines.tagAddRtspCameraResponse> sendAddRtspCameraRequest(int nCameraCategory, String strAddress, String strAccount, String strPassword) {
        CameraDefines.tagAddRtspCameraRequest request = new CameraDefines.tagAddRtspCameraRequest();
        request.CameraSourceCategory = nCameraCategory;
        request.Address = strAddress;
        request.Account = strAccount;
        request.Password = strPassword;

        // Uses its own request and response types rather than the device-set request, with the
        // address, account and password as given.
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagAddRtspCameraResponse.class);
    }

    /**
     * 发送主控操作摄像头属性的请求
     */
    public void sendClassCameraOperateRequest(int nOperate, String strUuid, int nPropertyType) {
        // Sent through sendOptionNormal with no return value; its ClassCameraOperateResponse is
        // registered as a remote module in subscribeModels.
        CameraDefines.tagClassCameraOperateRequest request = new CameraDefines.tagClassCameraOperateRequest();
        request.Operate = nOperate;
        request.CameraUuid = strUuid;
        request.CameraPropertyType = nPropertyType;
        sendOptionNormal(request);
    }

    /**
     * 发送开启或关闭HDMI/USB设备推流的请求
     */
    public CastOnceLiveData<CameraDefines.tagOptionHDMIUSBStreamResponse> sendHdmiUsbStreamRequest(String strUuid, boolean bStreamPush) {
        CameraDefines.tagOptionHDMIUSBStreamRequest request = new CameraDefines.tagOptionHDMIUSBStreamRequest();
        request.Uuid = strUuid;
        // Open carries the boolean directly: true starts pushing the stream and false stops it.
        request.Open = bStreamPush;
        return (CastOnceLiveData) sendOption(request, CameraDefines.tagOptionHDMIUSBStreamResponse.class);
    }

}
