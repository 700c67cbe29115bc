/*
 * Shows two live camera previews side by side, one pane for a host camera's main stream and one
 * for its sub stream. init filters the given pair and builds one
 * SettingTrackCameraSingleStreamPreviewLayout per stream, and addChild places both in a row.
 * onServiceConnected subscribes to stored device changes. show(true) sends one device info request
 * per stream; each response is moved to the UI thread, cached by uuid in mAllStreamInfoList, and
 * used to start, restart or stop a preview and refresh its status. mIsShow gates all incoming
 * responses, and deInit tears down the dialog, both panes and the observers.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Activity;
import android.app.Service;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.core.observer.CastObserver;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraStoredDevicesResponse;
import belrenor.model.camera.CameraModule;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;

/**
 * 画面识别摄像机预览控制器
 */
public class SettingTrackCameraAllStreamPreviewController {

    private static final String TAG = SettingTrackCameraAllStreamPreviewController.class.getSimpleName();
    /**
     * 所有主副流信息
     */
    private List<tagIPCCameraListItem> mAllStreamList;

    /**
     * 主副流信息的有效数据列表
     */
    private List<tagOptionIPCCameraDeviceInfoGetResponse> mAllStreamInfoList;
    /**
     * 摄像机功能模块接口
     */
    private CameraModule mCameraModule;

    /**
     * 以下为主流区域
     */
    private SettingTrackCameraSingleStreamPreviewLayout mSettingTrackCameraMainStreamPreviewLayout;    // 主流布局控制

    /**
     * 以下为副流区域
     */
    private SettingTrackCameraSingleStreamPreviewLayout mSettingTrackCameraSubStreamPreviewLayout;    // 副流布局控制

    private Activity mActivity;
    private NetworkService mRefService;                        // 网络服务

    // 摄像机授权dialog
    private CameraAuthenticationDialog mCameraAuthenticationDialog;

    /**
     * Set by show and read by the response slots, which may be called off the UI thread; while
     * false, every device info and stored list response is dropped.
     */
    private volatile boolean mIsShow;

    public SettingTrackCameraAllStreamPreviewController(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param allStreamList 所有的主副流信息。
     */
    public void init(List<tagIPCCameraListItem> allStreamList) {
        // The list is rebuilt empty first, so input that is not exactly two items, or that lacks a
        // host camera which is not an auto director track camera plus a non-host camera, leaves no
        // streams and no panes.
        mAllStreamList = new ArrayList<>();
        if (allStreamList != null && allStreamList.size() == 2) {
            boolean isFindMainStream = false;
            tagIPCCameraListItem newMainItem = null;
            tagIPCCameraListItem newSubItem = null;
            // Host items that are auto director track cameras are skipped; if both items are
            // non-host, the later one becomes the sub item but no main is found, so nothing is
            // kept.
            for(tagIPCCameraListItem item:allStreamList){
                if (CameraUtils.IsHostCameraDevice(item.Uuid)){
                    if (!CameraUtils.isAutoDirectorTrackCamera(item.Uuid)){
                        newMainItem = item;
                        isFindMainStream = true;
                    }
                }else {
                    newSubItem = item;
                }
            }
            // The pair is stored main first whatever the input order, so [sub, main] becomes
            // [main, sub]; the items are the same objects the caller passed in.
            if (isFindMainStream&&newMainItem!=null&&newSubItem!=null){
                mAllStreamList.add(newMainItem);
                mAllStreamList.add(newSubItem);
            }
        }
        // Starts empty and fills only from device info responses received while shown.
        mAllStreamInfoList = new ArrayList<>();
        initView();
    }

    /**
     * The fragment calls show(false) before this, so late responses are already being dropped
     * while the panes are detached and the observers are removed.
     */
    public void deInit() {
        if (mAllStreamInfoList != null) {
            mAllStreamInfoList.clear();
        }
        if (mCameraAuthenticationDialog != null) {
            mCameraAuthenticationDialog.dismiss();
            mCameraAuthenticationDialog = null;
        }
        if (mSettingTrackCameraSubStreamPreviewLayout != null) {
            mSettingTrackCameraSubStreamPreviewLayout.detach();
        }
        if (mSettingTrackCameraMainStreamPreviewLayout != null) {
            mSettingTrackCameraMainStreamPreviewLayout.detach();
        }
        onServiceDisconnecting();
    }

    /**
     * 显示和隐藏摄像机预览控制器
     */
    public void show(boolean isShow) {
        // Showing allows rendering and sets both panes to status 3 before requesting data; hiding
        // clears the cache, so on the next show every response is treated as new and each surface
        // is started again.
        mIsShow = isShow;
        if (mIsShow) {
            mSettingTrackCameraMainStreamPreviewLayout.setAllowRendering(true);
            mSettingTrackCameraMainStreamPreviewLayout.refreshStatus(3);
            mSettingTrackCameraSubStreamPreviewLayout.setAllowRendering(true);
            mSettingTrackCameraSubStreamPreviewLayout.refreshStatus(3);
            loadData();
        } else {
            mAllStreamInfoList.clear();
        }
    }



    private void initView() {
        // Routes each kept item by uuid: a host camera that is not an auto director track camera
        // gets pane index 0, and every other item gets index 1. The item is captured in the final
        // itemTmp so each callback matches only its own uuid.
        int size = mAllStreamList.size();
        for (int i = 0; i < size; i++) {
            final tagIPCCameraListItem itemTmp = mAllStreamList.get(i);
            // 主流
            if (CameraUtils.IsHostCameraDevice(itemTmp.Uuid)) {
                if (CameraUtils.isAutoDirectorTrackCamera(itemTmp.Uuid)){
                    continue;
                }
                mSettingTrackCameraMainStreamPreviewLayout = new SettingTrackCameraSingleStreamPreviewLayout(mActivity, 0, itemTmp.Label);
                mSettingTrackCameraMainStreamPreviewLayout.setCallback(new SettingTrackCameraSingleStreamPreviewLayout.Callback() {
                    @Override
                    public void onSurfaceTextureAvailable(Surface surface, int width, int height) {
                        Log.d(TAG, "MainStreamPreview onSurfaceTextureAvailable ,surface:" + surface + ",width:" + width + ",height:" + height);
                        // 只有当uuid相同的视频区域是主流时，才展开这个新数据
                        if (mAllStreamInfoList != null) {
                            for (tagOptionIPCCameraDeviceInfoGetResponse info : mAllStreamInfoList) {
                                if (info.Uuid.equals(itemTmp.Uuid)) {
                                    mSettingTrackCameraMainStreamPreviewLayout.setInfo(info);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        Log.d(TAG, "MainStreamPreview onSurfaceTextureDestroyed ,surface:" + surface);
                        return false;
                    }

                    @Override
                    public void onClickAuthenticateCamera(int index) {
                    }
                });
            }
            // 副流
            else {
                mSettingTrackCameraSubStreamPreviewLayout = new SettingTrackCameraSingleStreamPreviewLayout(mActivity, 1, itemTmp.Label);
                mSettingTrackCameraSubStreamPreviewLayout.setCallback(new SettingTrackCameraSingleStreamPreviewLayout.Callback() {
                    @Override
                    public void onSurfaceTextureAvailable(Surface surface, int width, int height) {
                        Log.d(TAG, "SubStreamPreview onSurfaceTextureAvailable ,surface:" + surface + ",width:" + width + ",height:" + height);
                        // 只有当uuid相同的视频区域是副流时，才展开这个新数据
                        if (mAllStreamInfoList != null) {
                            for (tagOptionIPCCameraDeviceInfoGetResponse info : mAllStreamInfoList) {
                                if (info.Uuid.equals(itemTmp.Uuid)) {
                                    mSettingTrackCameraSubStreamPreviewLayout.setInfo(info);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        Log.d(TAG, "SubStreamPreview onSurfaceTextureDestroyed ,surface:" + surface);
                        return false;
                    }

                    @Override
                    public void onClickAuthenticateCamera(int index) {
                    }
                });
            }
        }
    }

    /**
     * Needs the list from init and the service from onServiceConnected; without the service it
     * returns quietly, so show(true) before the service arrives sends nothing. Each request is
     * observed once with this controller as owner, and the reply goes through the same slot used
     * for other info responses.
     */
    public void loadData() {
        if (mAllStreamList == null) {
            return;
        }
        if (mRefService == null) {
            return;
        }
        for (tagIPCCameraListItem item : mAllStreamList) {
            getCameraModule().sendDeviceInfoGetRequest(item.Uuid,0).observeOnce(this, new CastObserver<tagOptionIPCCameraDeviceInfoGetResponse>() {
                @Override
                public void onChanged(tagOptionIPCCameraDeviceInfoGetResponse infoGetResponse) {
                    slotOptionIPCCameraDeviceInfoGetResponse(infoGetResponse);
                }
            });
        }
    }

    /**
     * 刷新某个摄像机小视频UI的状态
     *
     * @param uuid   uuid
     * @param status 摄像机状态
     */
    private void onCameraStatusChange(final String uuid, final int status) {
        // Host uuids update the main pane and all other uuids update the sub pane.
        if (CameraUtils.IsHostCameraDevice(uuid)) {
            mSettingTrackCameraMainStreamPreviewLayout.refreshStatus(status);
        } else {
            mSettingTrackCameraSubStreamPreviewLayout.refreshStatus(status);
        }
    }

    /**
     * 获得预览窗口绑定的摄像机信息
     *
     * @param uuid uuid
     * @return 摄像机信息
     */
    private tagIPCCameraListItem getPreviewCameraDeviceItem(String uuid) {
        // Linear search over at most two items; it returns null for a null uuid or for a uuid that
        // init did not keep, which makes onGetNewCameraDeviceInfo ignore the response.
        if (uuid != null) {
            if (mAllStreamList != null) {
                for (tagIPCCameraListItem item : mAllStreamList) {
                    if (uuid.equals(item.Uuid)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 摄像机数据库列表发生了变化
     *
     * @param cameraList new 摄像机数据库列表
     */
    private void onCameraStoredListChange(List<tagIPCCameraListItem> cameraList) {
        // A null list is treated as every camera removed: each kept item is set to status 1 and
        // its pane refreshed.
        if (cameraList == null) {
            Log.d(TAG, "onCameraStoredListChange list==null");
            // 所有的摄像机都从数据库中删除了，那么就所有的小视频窗口都断开（停止）
            int size = mAllStreamList.size();
            for (int i = 0; i < size; i++) {
                tagIPCCameraListItem itemTmp = mAllStreamList.get(i);
                Log.d(TAG, "onCameraStoredListChange 11 uuid:" + itemTmp.Uuid + ",摄像机已删除:" + ",oldStatus:" + itemTmp.Status + ",newStatus:" + 1);
                itemTmp.Status = 1;
                onCameraStatusChange(itemTmp.Uuid, itemTmp.Status);
            }
        } else {
            // Otherwise each kept item is matched by uuid. A found item changes only if its status
            // differs, for example cached 0 and new 2 sets 2 and refreshes the pane. An item
            // missing from the new list is set to status 1 as if removed. Items are changed in
            // place, so the caller's list objects see the same values.
            int size = mAllStreamList.size();
            for (int i = 0; i < size; i++) {
                tagIPCCameraListItem info = mAllStreamList.get(i);
                tagIPCCameraListItem infoNew = null;
                boolean isFind = false;
                for (tagIPCCameraListItem item : cameraList) {
                    if (item.Uuid.equals(info.Uuid)) {
                        isFind = true;
                        infoNew = item;
                        break;
                    }
                }
                if (isFind) {
                    // 两者都存在，比较状态识别状态（只有状态变化才更新）
                    if (infoNew.Status != info.Status) {
                        Log.d(TAG, "onCameraStoredListChange uuid:" + info.Uuid + ",状态改变:" + ",oldStatus:" + info.Status + ",newStatus:" + infoNew.Status);
                        info.Status = infoNew.Status;
                        onCameraStatusChange(info.Uuid, info.Status);
                    }
                } else {
                    Log.d(TAG, "onCameraStoredListChange uuid:" + info.Uuid + ",摄像机已删除:" + ",oldStatus:" + info.Status + ",newStatus:" + 1);
                    // info之前缓存过，现在没搜索到，视为已断开，还需要更新UI
                    info.Status = 1;
                    onCameraStatusChange(info.Uuid, info.Status);
                }
            }
        }
    }

    /**
     * 刷新视频流
     *
     * @param info 摄像机设备信息
     */
    private void refreshSurface(tagOptionIPCCameraDeviceInfoGetResponse info) {
        // Picks the pane with CameraModule.isHostCameraDevice and skips a pane that was never
        // built.
        if (CameraModule.isHostCameraDevice(info.Uuid)) {
            if (mSettingTrackCameraMainStreamPreviewLayout != null) {
                mSettingTrackCameraMainStreamPreviewLayout.refreshSurface(info);
            }
        } else {
            if (mSettingTrackCameraSubStreamPreviewLayout != null) {
                mSettingTrackCameraSubStreamPreviewLayout.refreshSurface(info);
            }
        }
    }

    /**
     * 停止视频流播放
     *
     * @param info 摄像机设备信息
     */
    private void stopPreview(tagOptionIPCCameraDeviceInfoGetResponse info) {
        // Detaches the matching pane; used when a response carries no RTSP address.
        if (CameraModule.isHostCameraDevice(info.Uuid)) {
            if (mSettingTrackCameraMainStreamPreviewLayout != null) {
                mSettingTrackCameraMainStreamPreviewLayout.detach();
            }
        } else {
            if (mSettingTrackCameraSubStreamPreviewLayout != null) {
                mSettingTrackCameraSubStreamPreviewLayout.detach();
            }
        }
    }

    /**
     * Runs on the UI thread from the info slot. A first response for a uuid is appended, starts
     * the surface if it has an RTSP address, and always pushes its status. A later response is
     * compared with the cached entry: for cached address A, new B restarts the surface, new null
     * detaches the pane, and new A leaves the pane running.
     */
    public void onGetNewCameraDeviceInfo(tagOptionIPCCameraDeviceInfoGetResponse infoNow) {
        // 获得预览窗口绑定的摄像机信息
        tagIPCCameraListItem camera = getPreviewCameraDeviceItem(infoNow.Uuid);
        // 没有找到对应的camera,或者是已经断开
        if (camera == null || mAllStreamInfoList == null) {
            return;
        }
        // 获得视频选择器中的摄像机信息
        tagOptionIPCCameraDeviceInfoGetResponse infoOld = null;
        boolean isFindOldInfo = false;
        int index = 0;
        for (int i = 0; i < mAllStreamInfoList.size(); i++) {
            tagOptionIPCCameraDeviceInfoGetResponse infoTmp = mAllStreamInfoList.get(i);
            if (infoTmp.Uuid.equals(infoNow.Uuid)) {
                isFindOldInfo = true;
                infoOld = infoTmp;
                index = i;
                break;
            }
        }

        // RTSP地址改变
        if (isFindOldInfo) {
            if (infoNow.RtspAddress != null && !infoNow.RtspAddress.equals(infoOld.RtspAddress)) {
                Log.d(TAG, "onGetNewCameraDeviceInfo 信息改变 ,rtsp改变:,oldRtsp:" + infoOld.RtspAddress + ",newRtsp:" + infoNow.RtspAddress);
                refreshSurface(infoNow);
            } else if(infoNow.RtspAddress == null) {
                Log.d(TAG, "onGetNewCameraDeviceInfo 信息改变 ,rtsp改变2:,oldRtsp:" + infoOld.RtspAddress + ",newRtsp:" + infoNow.RtspAddress);
                stopPreview(infoNow);
            }

            // Status is compared with the kept list item, not the cached info, and written back to
            // that item so onCameraStoredListChange compares against the same value.
            if (infoNow.Status != camera.Status) {
                Log.d(TAG, "onGetNewCameraDeviceInfo 信息改变 ,状态改变:,oldStatus:" + camera.Status + ",newStatus:" + infoNow.Status);
                camera.Status = infoNow.Status;
                onCameraStatusChange(infoNow.Uuid, camera.Status);
            }
            // Replacing in place keeps one entry per uuid, so the surface callbacks find the
            // newest info.
            mAllStreamInfoList.set(index,infoNow);
        } else {
            Log.d(TAG, "onGetNewCameraDeviceInfo 获得信息 ,info:" + infoNow);
            mAllStreamInfoList.add(infoNow);
            if (infoNow.RtspAddress != null) {
                refreshSurface(infoNow);
            }
            // 当前摄像机状态要实时更新。其余摄像机只有状态改变才更新（这里的更新可能也会有对UI的刷新）
            onCameraStatusChange(infoNow.Uuid, infoNow.Status);
        }
    }

    public void addChild(LinearLayout child) {
        // Both panes get width 0 and weight 1, so they split the row equally; the two inner
        // margins add up to twice dp10 between them. Both panes must have been built by init.
        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams0.weight = 1;
        layoutParams0.rightMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.dp10);
        child.addView(mSettingTrackCameraMainStreamPreviewLayout.getView(), layoutParams0);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.dp10);
        layoutParams1.weight = 1;
        child.addView(mSettingTrackCameraSubStreamPreviewLayout.getView(), layoutParams1);
    }


    /**
     * Stores the service that loadData checks, then subscribes to stored device updates with this
     * controller as owner. The subscription lasts until onServiceDisconnecting calls removeOwner
     * with the same owner.
     */
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        if (getCameraModule() != null) {
            getCameraModule().getStoredDevicesNotify().observe(this, new CastObserver<tagOptionIPCCameraStoredDevicesResponse>() {
                @Override
                public void onChanged(tagOptionIPCCameraStoredDevicesResponse response) {
                    slotOptionIPCCameraStoredDevicesResponse(response);
                }
            });
        }
    }

    public void onServiceDisconnecting() {
        // Only acts if the module was ever fetched; this is the same owner object given to observe
        // and observeOnce.
        if (mCameraModule != null) {
            mCameraModule.removeOwner(this);
        }
    }

    /**
     * 接收摄像机信息
     *
     * @param info 新的摄像机信息
     */
    public void slotOptionIPCCameraDeviceInfoGetResponse(final tagOptionIPCCameraDeviceInfoGetResponse info) {
        // Null, failed and hidden-time responses are dropped before switching to the UI thread,
        // where the cache and panes are touched.
        if (info == null) {
            return;
        }
        if (info.isNotSuccess()) {
            // 对话匹配失败
            return;
        }
        if (!mIsShow){
            return;
        }

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onGetNewCameraDeviceInfo(info);
                }
            });
        }
    }

    public void slotOptionIPCCameraStoredDevicesResponse(final tagOptionIPCCameraStoredDevicesResponse info) {
        if (info == null) {
            return;
        }
        // A Result other than 0 is ignored; the device list is then handled on the UI thread like
        // the info responses.
        if (info.Result != 0) {
            return;
        }
        if (!mIsShow){
            return;
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCameraStoredListChange(info.DeviceList);
                }
            });
        }
    }

    public CameraModule getCameraModule() {
        // Fetched lazily from EBoxSdkHelper and cached; it can still be null, which
        // onServiceConnected checks.
        if (mCameraModule == null) {
            mCameraModule = EBoxSdkHelper.get().getModule(CameraModule.class);
        }
        return mCameraModule;
    }

}
