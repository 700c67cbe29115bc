/*
 * Keeps a cache of the stored IP cameras and runs periodic thumbnail requests for them through the
 * camera module. Init registers observers for stored-device, thumbnail and device-change
 * notifications with this object as owner. Uninit stops the timer and calls removeOwner(this) on
 * the module. loadCameraStoredList and each device operation send one request and route its single
 * reply into the same slot methods the observers use. Stored-device replies replace the cache and,
 * outside passive mode with a timer running, refill the timer task's uuid list. Thumbnail replies
 * update the cached JpegData, results reach the UI through the OnDataListener given at
 * construction, and the lookup methods read the cache under mLock.
 */
package belrenor.ux.fragment.setting.camera;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import belrenor.common.Common;
import belrenor.core.observer.CastObserver;
import belrenor.libj.MWTimer;
import belrenor.model.camera.CameraDefines;
import belrenor.model.camera.CameraModule;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;

public class CameraThumbnailModelImpl implements ICameraThumbnailModel {

    private MWTimer mTimer;
    private String TAG = "CameraThumbnailModelImpl";
    /**
     * Current periodic task; it is null when no timer runs, and the stored-devices slot checks
     * this before refilling a request list.
     */
    private CameraThumbnailRequestTask mCameraThumbnailCheckTask;
    private OnDataListener mOnDataListener;

    private CameraModule mCameraModule;
    private NetworkService mRefService;
    /**
     * Holds the contents of the last successful stored-devices reply; every read and write of it
     * here takes mLock.
     */
    private List<CameraDefines.tagIPCCameraListItem> mCameraStoredList;
    private Object mLock;
    /**
     * Mode recorded by the last StartRequestThumbnailTiming call; when true, stored-devices
     * replies do not refill the task's request list.
     */
    private boolean mIsPassiveRequestThumbnail;

    public CameraThumbnailModelImpl(OnDataListener onDataListener, NetworkService service) {
        // Appending the identity hash gives each instance its own log tag, so logs from two models
        // alive at once can be told apart.
        TAG += hashCode();
        mRefService = service;
        this.mOnDataListener = onDataListener;
        mLock = new Object();
        mCameraStoredList = new ArrayList<>();
        mIsPassiveRequestThumbnail = false;
    }

    /* 获取摄像机模块 */
    public CameraModule getCameraModule() {
        // Fetched lazily and cached; it may stay null, and every public operation checks for that
        // first and then does nothing.
        if (mCameraModule == null) {
            mCameraModule = EBoxSdkHelper.get().getModule(CameraModule.class);
        }
        return mCameraModule;
    }

    //更新mCameraStoredList 里某一项的缩略图  信号槽slotIPCCameraThumbnailResponse 传下来的jpg数据
    private void onUpdateThumbnail(String uuid, String jpegData) {
        // Only the first camera with a matching Uuid is updated; an unknown uuid leaves the cache
        // unchanged.
        synchronized (mLock) {
            for (CameraDefines.tagIPCCameraListItem camera : mCameraStoredList) {
                if (camera.Uuid.equals(uuid)) {
                    camera.JpegData = jpegData;
                    break;
                }
            }
        }
    }
    //更新mCameraStoredList 里某一项的缩略图  Bitmap 编码成base64
    private void onUpdateThumbnail(String uuid, Bitmap jpegData) {
        synchronized (mLock) {
            for (CameraDefines.tagIPCCameraListItem camera : mCameraStoredList) {
                if (camera.Uuid.equals(uuid)) {
                    camera.JpegData = Common.encodeTobase64(jpegData, 80);
                    break;
                }
            }
        }
    }

    private void StartThumbnailCheck(boolean isPassiveRequestThumbnail, boolean isRequestScreenSnapshot, String screenSnapshotUuid, boolean isRequestTrackCameraAutoDirectorThumbnail, String trackCameraAutoDirectorUuid) {
        // Stopping first ensures at most one timer and task exist; without it a second start would
        // leave the old timer polling.
        StopThumbnailCheck();
        // The new task holds only the snapshot and track uuids; stored camera uuids are added when
        // the next stored-devices reply arrives, because replies received before this point were
        // not copied into any task.
        mCameraThumbnailCheckTask = new CameraThumbnailRequestTask(getCameraModule(), isPassiveRequestThumbnail, isRequestScreenSnapshot, screenSnapshotUuid,
                isRequestTrackCameraAutoDirectorThumbnail, trackCameraAutoDirectorUuid);
        mCameraThumbnailCheckTask.setCallback(new CameraThumbnailRequestTask.Callback() {
            @Override
            public void onUpdateScreenSnapshot(String label, Bitmap thumbnail) {
                mOnDataListener.onReceiveCameraThumbnail(label, thumbnail);
            }
        });

        mTimer = new MWTimer("camera_thumbnail_timing");
        // First tick after 1000 ms, then every PERIOD, 5000 ms by default.
        mTimer.schedule(mCameraThumbnailCheckTask, 1000L, CameraThumbnailRequestTask.PERIOD);
    }

    private void StopThumbnailCheck() {
        // Both references are nulled so repeated stops are harmless and later slot calls see no
        // task.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mCameraThumbnailCheckTask != null) {
            mCameraThumbnailCheckTask.cancel();
            mCameraThumbnailCheckTask = null;
        }
    }

    @Override
    public void Init(boolean isRequestScreenSnapshot) {
        if (getCameraModule() == null) return;
        // Each observer is registered with this as owner, the same owner Uninit passes to
        // removeOwner.
        getCameraModule().getStoredDevicesNotify().observe(this, new CastObserver<CameraDefines.tagOptionIPCCameraStoredDevicesResponse>() {
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraStoredDevicesResponse optionIPCCameraStoredDevicesResponse) {
                slotOptionIPCCameraStoredDevicesResponse(optionIPCCameraStoredDevicesResponse);
            }
        });

        // The shown code receives thumbnail replies only through this observer; the timer task and
        // requestCameraThumbnail send requests without watching for a reply, so Init must run
        // before thumbnails reach the listener.
        getCameraModule().getThumbnailGetNotify().observe(this, new CastObserver<CameraDefines.tagOptionIPCCameraThumbnailResponse>() {
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraThumbnailResponse optionIPCCameraThumbnailResponse) {
                slotIPCCameraThumbnailResponse(optionIPCCameraThumbnailResponse);
            }
        });

        getCameraModule().getDeviceChangeNotify().observe(this, new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
                slotOptionIPCCameraDeviceSetResponse(response);
            }
        });
    }

    @Override
    public void Uninit() {
        // Stops polling before detaching; it reads the field directly so a model that never
        // fetched the module does not fetch it just to unregister.
        StopRequestThumbnailTiming();
        if (mCameraModule != null) {
            mCameraModule.removeOwner(this);
        }
    }

    @Override
    public void loadCameraStoredList() {
        if (getCameraModule() == null) return;
        // The one-shot reply goes to the same slot as the ongoing notification, so both refresh
        // the cache the same way.
        getCameraModule().sendStoredDevicesRequest().observeOnce(this, new CastObserver<CameraDefines.tagOptionIPCCameraStoredDevicesResponse>() {
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraStoredDevicesResponse optionIPCCameraStoredDevicesResponse) {
                slotOptionIPCCameraStoredDevicesResponse(optionIPCCameraStoredDevicesResponse);
            }
        });
    }

    @Override
    public List<CameraDefines.tagIPCCameraListItem> GetBinderHostAndSubCameraDevice(String uuid) {
        List<CameraDefines.tagIPCCameraListItem> tHostCameras = new ArrayList<>();
        // Matching is by prefix of the converted host uuid, so the result holds every stored
        // camera whose Uuid starts with it, both the host itself and any Uuid that continues past
        // that prefix; an empty list, never null, is returned when none match.
        String spiltUuid = CameraUtils.Convert2HostCameraDeviceUUID(uuid);
        Log.d(TAG, "GetBinderHostAndSubCameraDevice uuid:" + uuid + ",spiltUuid:" + spiltUuid);
        boolean isFind = false;
        synchronized (mLock) {
            for (CameraDefines.tagIPCCameraListItem camera : mCameraStoredList) {
                //主摄像机uuid开头有此uuid，说明：主摄像机在BinderHost从摄像机列表里
                if (camera.Uuid.startsWith(spiltUuid)) {
                    Log.v(TAG, "GetBinderHostAndSubCameraDevice mCameraStoredList find(uuid:" + uuid + ")==>camera:" + camera.toString());
                    tHostCameras.add(camera);
                    isFind = true;
                }
            }
        }
        if (!isFind) {
            Log.v(TAG, "GetBinderHostAndSubCameraDevice mCameraStoredList not find(uuid:" + uuid);
        }
        return tHostCameras;
    }

    @Override
    public CameraDefines.tagIPCCameraListItem GetBinderUniqueCameraDevice(String uuid) {
        CameraDefines.tagIPCCameraListItem camera = null;
        boolean isFind = false;
        synchronized (mLock) {
            for (CameraDefines.tagIPCCameraListItem camera1 : mCameraStoredList) {
                // Exact match; the first hit wins and null is returned when no camera matches.
                if (camera1.Uuid.equals(uuid)) {
                    Log.v(TAG, "GetBinderUniqueCameraDevice mCameraStoredList find(uuid:" + uuid + ")==>camera:" + camera1.toString());
                    isFind = true;
                    camera = camera1;
                    break;
                }
            }
        }
        if (!isFind) {
            Log.v(TAG, "GetBinderUniqueCameraDevice mCameraStoredList not find(uuid:" + uuid);
        }
        return camera;
    }

    @Override
    public List<CameraDefines.tagIPCCameraListItem> GetBinderCategoryHostCameraDevices(int cameraSourceCategory) {
        // Category 0 returns null, unlike an unmatched category, which returns an empty list.
        if (cameraSourceCategory == 0) return null;

        List<CameraDefines.tagIPCCameraListItem> tHostCameras = new ArrayList<>();
        boolean isFind = false;
        synchronized (mLock) {
            for (CameraDefines.tagIPCCameraListItem camera : mCameraStoredList) {
                //跳过跟踪摄像机
                if (CameraUtils.isAutoDirectorTrackCamera(camera.Uuid))
                    continue;

                if (camera.CameraSourceCategory != cameraSourceCategory) {
                    continue;
                }
                // Only categories 1 and 2 add anything: 1 takes every camera of that category, 2
                // only host devices; a call with 3 still scans the list but returns an empty list.
                if (cameraSourceCategory == 1) {
                    tHostCameras.add(camera);
                    isFind = true;
                } else if (cameraSourceCategory == 2) {
                    if (CameraUtils.IsHostCameraDevice(camera.Uuid)) {
                        tHostCameras.add(camera);
                        isFind = true;
                    }
                }
            }
        }

        if (!isFind) {
            Log.v(TAG, "GetBinderCategoryHostCameraDevices mCameraStoredList not find(cameraSourceCategory:" + cameraSourceCategory);
        }
        return tHostCameras;
    }

    @Override
    public void StartRequestThumbnailTiming(boolean isPassiveRequestThumbnail, boolean isRequestScreenSnapshot, String screenSnapshotUuid, boolean isRequestTrackCameraAutoDirectorThumbnail, String trackCameraAutoDirectorUuid) {
        StopRequestThumbnailTiming();
        mIsPassiveRequestThumbnail = isPassiveRequestThumbnail;
        // A timer starts unless the request is passive with neither snapshot nor track thumbnail;
        // passive=true, snapshot=false, track=false only stops any old timer and records the
        // passive flag.
        if (isRequestScreenSnapshot || !isPassiveRequestThumbnail || isRequestTrackCameraAutoDirectorThumbnail) {
            StartThumbnailCheck(isPassiveRequestThumbnail, isRequestScreenSnapshot, screenSnapshotUuid, isRequestTrackCameraAutoDirectorThumbnail, trackCameraAutoDirectorUuid);
        }
    }

    @Override
    public void StopRequestThumbnailTiming() {
        StopThumbnailCheck();
    }

    /* 请求摄像机缩略图 */
    @Override
    public void requestCameraThumbnail(String uuid) {
        if (getCameraModule() == null) return;
        // One-off request; its reply comes back through the thumbnail observer registered in Init.
        getCameraModule().sendThumbnailGetRequestNormal(uuid);
    }

    @Override
    public void ModifyCameraReAuthenticate(String uuid, String userName, String password) {
        if (getCameraModule() == null) return;
        // The reply goes through slotOptionIPCCameraDeviceSetResponse, which passes it to
        // onSetCameraResult; the other device operations below follow the same pattern.
        getCameraModule().sendModifyCameraAuthentication(uuid, userName, password)
                .observeOnce(this, new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse optionIPCCameraDeviceSetResponse) {
                        slotOptionIPCCameraDeviceSetResponse(optionIPCCameraDeviceSetResponse);
                    }
                });
    }

    @Override
    public void DeleteCamera(String uuid, int tag) {
        if (getCameraModule() == null) return;
        getCameraModule().sendDeviceDeleteRequest(uuid, tag)
                .observeOnce(this, new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse optionIPCCameraDeviceSetResponse) {
                        slotOptionIPCCameraDeviceSetResponse(optionIPCCameraDeviceSetResponse);
                    }
                });
    }

    @Override
    public void RebootCamera(String uuid, int tag) {
        if (getCameraModule() == null) return;
        getCameraModule().sendDeviceRebootRequest(uuid, tag)
                .observeOnce(this, new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse optionIPCCameraDeviceSetResponse) {
                        slotOptionIPCCameraDeviceSetResponse(optionIPCCameraDeviceSetResponse);
                    }
                });
    }

    @Override
    public void ModifyCameraName(String uuid, int tag, String newName) {
        if (getCameraModule() == null) return;
        getCameraModule().sendDeviceRenameRequest(uuid, newName, tag)
                .observeOnce(this, new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse optionIPCCameraDeviceSetResponse) {
                        slotOptionIPCCameraDeviceSetResponse(optionIPCCameraDeviceSetResponse);
                    }
                });
    }

    @Override
    public void ModifyCameraLabel(String uuid, int tag, int newVal) {
        if (getCameraModule() == null) return;
        getCameraModule().sendDeviceModifyLabelRequest(uuid, newVal, tag).observeOnce(this, new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse optionIPCCameraDeviceSetResponse) {
                slotOptionIPCCameraDeviceSetResponse(optionIPCCameraDeviceSetResponse);
            }
        });
    }

    @Override
    public void ModifyCameraProperty(String uuid, int tag, int modifyProperty, int sourceCategory) {
        if (getCameraModule() == null) return;
        getCameraModule().sendDeviceModifyPropertyRequest(uuid, modifyProperty, tag)
                .observeOnce(this, new CastObserver<CameraDefines.tagOptionIPCCameraDeviceSetResponse>() {
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraDeviceSetResponse optionIPCCameraDeviceSetResponse) {
                        slotOptionIPCCameraDeviceSetResponse(optionIPCCameraDeviceSetResponse);
                    }
                });
        //改变设备属性后，再发送一次摄像机操作请求
        getCameraModule().sendClassCameraOperateRequest(1, uuid, sourceCategory);
    }

    public void slotIPCCameraThumbnailResponse(CameraDefines.tagOptionIPCCameraThumbnailResponse response) {
        // Null or failed replies and replies without JpegData are ignored; the cache is updated
        // under the lock and the listener is called after the lock is released.
        if (response == null || response.isNotSuccess()) return;
        if (response.JpegData != null) {
            onUpdateThumbnail(response.Uuid, response.JpegData);
            if (mOnDataListener != null) {
                mOnDataListener.onReceiveCameraThumbnail(response.Uuid, response.JpegData);
            }
        }

    }

    public void slotOptionIPCCameraStoredDevicesResponse(CameraDefines.tagOptionIPCCameraStoredDevicesResponse response) {
        Log.v(TAG, "拉到摄像机设备 已绑定的存储列表 slotOptionIPCCameraStoredDevicesResponse:" + response);
        if (response == null || response.isNotSuccess()) return;

        synchronized (mLock) {
            // A null DeviceList is swapped for an empty list, so the cache is cleared and the
            // listener always receives a non-null list.
            if (response.DeviceList == null) {
                response.DeviceList = new ArrayList<>();
            }
            // Clear-then-add replaces the contents in place, keeping the same list object that the
            // lookup methods iterate under mLock.
            mCameraStoredList.clear();
            mCameraStoredList.addAll(response.DeviceList);
        }

        if (mOnDataListener != null) {
            mOnDataListener.onCameraStoredListChange(response.DeviceList);
        }

        // In passive mode, or with no timer running, the task's request list is left as it is.
        if (!mIsPassiveRequestThumbnail) {
            if (mCameraThumbnailCheckTask != null) {
                List<String> tempList = new ArrayList<>();
                if (response.DeviceList != null) {
                    for (CameraDefines.tagIPCCameraListItem camera : response.DeviceList) {
                        tempList.add(camera.Uuid);
                    }
                }
                // The task rebuilds its list as snapshot uuid, track uuid, then every stored uuid,
                // with no duplicate removal; snapshot and track enabled with three stored cameras
                // gives five requests per tick.
                mCameraThumbnailCheckTask.updateCameraUuidRequestList(tempList);
            }
        }

    }

    public void slotOptionIPCCameraDeviceSetResponse(CameraDefines.tagOptionIPCCameraDeviceSetResponse result) {
        Log.v(TAG, "修改摄像机设备结果 slotOptionIPCCameraDeviceSetResponse:" + result);
        // Null replies and those where isNotify() is true are dropped before reaching the
        // listener.
        if (result == null || result.isNotify()) return;
        if (mOnDataListener != null) {
            mOnDataListener.onSetCameraResult(result);
        }
    }

    public void slotReportSurfaceThumbnailUpdate(int layType) {
    }


    //请求缩略图 定时任务
    private static class CameraThumbnailRequestTask extends MWTimer.MWTimerTask {
        /**
         * Repeat interval in milliseconds; it is a mutable static, so a change applies to every
         * timer started afterwards.
         */
        public static int PERIOD = 5 * 1000;
        public String mScreenSnapshotUuid;
        /**
         * The task's own lock, separate from the model's mLock; it guards the request list between
         * updateCameraUuidRequestList and run.
         */
        public Object mLock;
        public volatile List<String> mCameraUuidRequestList;
        public boolean mIsRequestScreenSnapshot;
        private final CameraModule mCameraModule;
        private Callback mCallback;
        private boolean mIsPassiveRequestThumbnail;
        private boolean mIsRequestTrackCameraAutoDirectorThumbnail;
        private String mTrackCameraAutoDirectorUuid;

        public CameraThumbnailRequestTask(CameraModule cameraModule, boolean isPassiveRequestThumbnail, boolean isRequestScreenSnapshot, String screenSnapshotUuid,
                                          boolean isRequestTrackCameraAutoDirectorThumbnail, String trackCameraAutoDirectorUuid) {
            mCameraModule = cameraModule;
            mLock = new Object();
            mCameraUuidRequestList = new ArrayList<>();
            mIsPassiveRequestThumbnail = isPassiveRequestThumbnail;
            mScreenSnapshotUuid = screenSnapshotUuid;
            mIsRequestScreenSnapshot = isRequestScreenSnapshot;
            mIsRequestTrackCameraAutoDirectorThumbnail = isRequestTrackCameraAutoDirectorThumbnail;
            mTrackCameraAutoDirectorUuid = trackCameraAutoDirectorUuid;
            // Both modes seed the list with the snapshot and track uuids; passive mode only never
            // adds the stored cameras.
            if (isRequestScreenSnapshot) {
                mCameraUuidRequestList.add(mScreenSnapshotUuid);
            }
            if (isRequestTrackCameraAutoDirectorThumbnail) {
                mCameraUuidRequestList.add(mTrackCameraAutoDirectorUuid);
            }
        }

        public void setCallback(Callback callback) {
            mCallback = callback;
        }

        public void updateCameraUuidRequestList(List<String> uuidList) {
            // In passive mode the rebuilt list holds only uuidList, though the model calls this
            // only outside passive mode.
            synchronized (mLock) {
                mCameraUuidRequestList.clear();
                if (!mIsPassiveRequestThumbnail) {
                    if (mIsRequestScreenSnapshot) {
                        mCameraUuidRequestList.add(mScreenSnapshotUuid);
                    }
                    if (mIsRequestTrackCameraAutoDirectorThumbnail) {
                        mCameraUuidRequestList.add(mTrackCameraAutoDirectorUuid);
                    }
                }
                if (uuidList != null) {
                    mCameraUuidRequestList.addAll(uuidList);
                }
            }
        }

        @Override
        public void run() {
            synchronized (mLock) {
                // Holding the lock for the whole loop stops a concurrent list update from changing
                // the ArrayList mid-iteration; each uuid costs one request per tick, preceded by
                // turning the progress dialog off.
                for (String uuid : mCameraUuidRequestList) {
                    EBoxSdkHelper.get().setShowProgressDialog(false);
                    if (mCameraModule != null) {
                        mCameraModule.sendThumbnailGetRequestNormal(uuid);
                    }
                }
            }
        }




        /**
         * The model sets this to relay a label and Bitmap to the listener's Bitmap overload of
         * onReceiveCameraThumbnail.
         */
        public interface Callback {

            void onUpdateScreenSnapshot(String label, Bitmap thumbnail);
        }

    }

}
