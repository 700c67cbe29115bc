/*
 * Builds one or two thumbnail grids for a chosen camera screen and connects them to a
 * CameraThumbnailPresenterImpl, acting as the view the presenter reports back to. User actions in
 * a grid go through one shared listener, either to the presenter (rename, delete, reboot, property
 * changes) or to the outer Callback (selection, jumps, missing cameras). Presenter results
 * (thumbnails, stored lists, set results, data updates) are sent to every grid, and some also go
 * to the Callback. The public Init must run first, because it creates the presenter and starts
 * requests through show(true). Uninit stops the presenter and releases the grids.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceSetResponse;
import belrenor.nt.NetworkService;

public class CameraThumbnailController implements ICameraThumbnailView {
    private static final String TAG = CameraThumbnailController.class.getSimpleName();

    /**
     * Selects the grids that Init builds, the flags that show passes to the presenter, and the
     * property value that the four-argument ModifyCameraProperty writes.
     */
    public enum CameraThumbnailViewType {
        Record,
        RecordStrategy,
        OlcrTeacher,
        OlcrStudent,
        CameraList,
        MicroClass,
    }

    private Activity mActivity;
    private List<CameraThumbnailLayout> mCameraThumbnailLayoutList;
    private ICameraThumbnailPresenter mCameraThumbnailPresenter;
    private NetworkService mRefService;
    /**
     * Only Init's OlcrTeacher/OlcrStudent branch reads this, so isMediaCenterClassCamera must be
     * called before Init to have any effect; the other types pass false.
     */
    private boolean mIsMediaCenterClassCamera = false;
    /**
     * Gates delivery of thumbnails and set results. It is volatile so that a change made by show
     * or Uninit is seen by whichever thread delivers presenter results.
     */
    private volatile boolean mIsShow = false;

    private CameraThumbnailViewType mViewType;
    /**
     * Copied into Init and show and passed to the presenter. Nothing in this class assigns it
     * after its initializer, so both pass false.
     */
    private static boolean sIsPassiveRequestThumbnail = false;
    /**
     * May be null; every use checks it first, so events are simply dropped when no callback is
     * set.
     */
    private Callback mCallback;

    /**
     * @param activity
     * @param service
     * @param callback 点击CameraThumbnailLayout的回调事件回调
     */
    public CameraThumbnailController(Activity activity, NetworkService service, Callback callback) {
        LogUtils.v("ccc activity:" + activity + " service:" + service);
        this.mActivity = activity;
        this.mRefService = service;
        this.mCameraThumbnailLayoutList = new ArrayList<>();
        this.mCallback = callback;
        mIsShow = false;
    }

    public void isMediaCenterClassCamera(boolean isMediaCenterClassCamera) {
        this.mIsMediaCenterClassCamera = isMediaCenterClassCamera;
    }

    /**
     * Receives the events that the grids raise and the presenter results that this controller
     * passes on; each call happens only when mCallback is non-null.
     */
    public interface Callback {
        void onThumbnailSelect(int type, tagIPCCameraListItem IPCCameraListItem, boolean isSelect);

        void onReceiveCameraThumbnail(String uuid, Bitmap thumbnail);

        void onReceiveCameraThumbnail(String uuid, String json);

        void onSetCameraResult(tagOptionIPCCameraDeviceSetResponse response);

        void OnCheckedIsNotExist(String uuid);

        void OnCheckedIsNotExist(List<String> uuidList);

        void JumpToCameraPosition(List<tagIPCCameraListItem> list);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * @param service                service
     * @param viewType               该CameraThumbnailController类显示类型
     * @param numColumns             列数
     * @param maxSelectNumber        允许最大选中的个数
     * @param SelectedCategoryPoints 预选中的位置
     */
    public void Init(NetworkService service, CameraThumbnailViewType viewType,
                     int numColumns, int maxSelectNumber, List<String> SelectedCategoryPoints) {
        // Turns the view type into grid visibility flags. For example, CameraList shows only the
        // camera-list grid, while Record, RecordStrategy and MicroClass show the teacher, student
        // and strategy columns.
        mViewType = viewType;
        boolean isShowOlcrTeacher, isShowOlcrStudent, isShowCameraList;
        boolean isShowRecordStrategy;
        switch (viewType) {
            case Record:
            case RecordStrategy:
            case MicroClass:
                isShowCameraList = false;
                isShowOlcrTeacher = true;
                isShowOlcrStudent = true;
                isShowRecordStrategy = true;
                Init(service, numColumns, maxSelectNumber, SelectedCategoryPoints, isShowCameraList,
                        isShowOlcrTeacher, isShowOlcrStudent, isShowRecordStrategy, false, viewType);
                break;
            case CameraList:
                isShowCameraList = true;
                isShowOlcrTeacher = false;
                isShowOlcrStudent = false;
                isShowRecordStrategy = false;
                Init(service, numColumns, maxSelectNumber, SelectedCategoryPoints, isShowCameraList,
                        isShowOlcrTeacher, isShowOlcrStudent, isShowRecordStrategy, false, viewType);
                break;
            case OlcrTeacher:
            case OlcrStudent:
                // Both Olcr types use the same flags: the teacher column is hidden even for
                // OlcrTeacher. This is the only branch that forwards mIsMediaCenterClassCamera.
                isShowOlcrTeacher = false;
                isShowOlcrStudent = true;
                isShowCameraList = false;
                isShowRecordStrategy = true;
                Init(service, numColumns, maxSelectNumber, SelectedCategoryPoints, isShowCameraList,
                        isShowOlcrTeacher, isShowOlcrStudent, isShowRecordStrategy, mIsMediaCenterClassCamera, viewType);
                break;
        }
    }

    private void Init(NetworkService service, int numColumns, int maxSelectNumber, List<String> SelectedCategoryPoints,
                      boolean isShowCameraList, boolean isShowOlcrTeacher, boolean isShowOlcrStudent,
                      boolean isShowRecordStrategy, boolean isMediaCenterClassCamera, CameraThumbnailViewType viewType) {
        // The methods read mCameraThumbnailPresenter when they are called, not when the listener
        // is built. The presenter assigned further down is therefore the one they use, even though
        // it does not exist yet at this point.
        CameraThumbnailLayout.EventListener eventListener = new CameraThumbnailLayout.EventListener() {
            @Override
            public void ModifyCameraReAuthenticate(String uuid, String userName, String password) {
                mCameraThumbnailPresenter.ModifyCameraReAuthenticate(uuid, userName, password);
            }

            @Override
            public void DeleteCamera(String uuid, int CameraSourceType) {
                mCameraThumbnailPresenter.DeleteCamera(uuid, CameraSourceType);
            }

            @Override
            public void RebootCamera(String uuid, int CameraSourceType) {
                mCameraThumbnailPresenter.RebootCamera(uuid, CameraSourceType);
            }

            @Override
            public void ModifyCameraName(String uuid, int CameraSourceType, String cameraName) {
                mCameraThumbnailPresenter.ModifyCameraName(uuid, CameraSourceType, cameraName);
            }

            @Override
            public void ModifyCameraLabel(String uuid, int CameraSourceType, int label) {
                mCameraThumbnailPresenter.ModifyCameraLabel(uuid, CameraSourceType, label);
            }

            @Override
            public void ModifyCameraProperty(int type, tagIPCCameraListItem data, boolean isChecked) {
                // Routes by property type. Types 1, 2, 16 and 32 only notify the callback, type 4
                // only writes the property, and type 8 does both. Any other type is ignored.
                switch (type) {
                    case 1:
                    case 2:
                        if (mCallback != null) {
                            mCallback.onThumbnailSelect(type, data, isChecked);
                        }
                        break;
                    case 4:
                        CameraThumbnailController.this.ModifyCameraProperty(type, data, isChecked);
                        break;
                    // The property is written first and the selection reported next. When it is
                    // checked, the bitmap already cached in any grid is handed to the callback so
                    // that it gets an image without waiting for the next refresh; that bitmap may
                    // be null.
                    case 8:
                        CameraThumbnailController.this.ModifyCameraProperty(type, data, isChecked);
                        if (mCallback != null) {
                            mCallback.onThumbnailSelect(type, data, isChecked);
                            if (isChecked) {
                                Bitmap bitmap = getCameraThumbnailBitmap(data.Uuid);
                                mCallback.onReceiveCameraThumbnail(data.Uuid, bitmap);
                            }
                        }
                        break;
                    case 16:
                    case 32:
                        if (mCallback != null) {
                            mCallback.onThumbnailSelect(type, data, isChecked);
                        }
                        break;
                }
            }

            @Override
            public void JumpToCameraPosition(String uuid, int numColumns) {
                // In CameraList the column count picks the lookup: 2 returns the host and its sub
                // cameras, and 1 returns a single device. Any other count leaves the list null,
                // and the null list is still passed on. Other view types always send a one-item
                // list.
                if (mCallback != null) {
                    List<tagIPCCameraListItem> cameraList = null;
                    if (mViewType == CameraThumbnailViewType.CameraList) {
                        if (numColumns == 2) {
                            cameraList = mCameraThumbnailPresenter.GetBinderHostAndSubCameraDevice(uuid);
                        } else if (numColumns == 1) {
                            cameraList = new ArrayList<tagIPCCameraListItem>();
                            cameraList.add(mCameraThumbnailPresenter.GetBinderUniqueCameraDevice(uuid));
                        }
                    } else {
                        cameraList = new ArrayList<tagIPCCameraListItem>();
                        cameraList.add(mCameraThumbnailPresenter.GetBinderUniqueCameraDevice(uuid));
                    }
                    mCallback.JumpToCameraPosition(cameraList);
                }
            }

            @Override
            public void OnCheckedIsNotExist(List<String> uuidList) {
                if (mCallback != null) {
                    mCallback.OnCheckedIsNotExist(uuidList);
                }
            }
        };

        // Read once here so that the grids' setup and the presenter's Init see the same value.
        boolean isPassiveRequestThumbnail = sIsPassiveRequestThumbnail;
        // A non-list view gets a single grid, built with the enum type and given the max-select
        // limit and the preselected positions. The camera list instead gets two grids, built with
        // the integer types 1 and 2, and neither selection setting is applied to them.
        if (!isShowCameraList) {
            CameraThumbnailLayout cameraThumbnailLayout = new CameraThumbnailLayout(mActivity, service,
                    isShowOlcrTeacher, isShowOlcrStudent, isShowRecordStrategy, isMediaCenterClassCamera, viewType);
            cameraThumbnailLayout.setIsUseCustomThumbnailCache(true);
            cameraThumbnailLayout.setCallback(eventListener);
            cameraThumbnailLayout.setNumColumns(numColumns);
            cameraThumbnailLayout.setMaxSelectNumber(maxSelectNumber);
            cameraThumbnailLayout.setSelectPositions(SelectedCategoryPoints);
            this.mCameraThumbnailLayoutList.add(cameraThumbnailLayout);
        } else {
            // the camera list uses two layouts, one for each layout type (1 and 2)
            CameraThumbnailLayout cameraThumbnailLayout = new CameraThumbnailLayout(mActivity, service,
                    isShowOlcrTeacher, isShowOlcrStudent, isShowRecordStrategy, isMediaCenterClassCamera, 1);
            cameraThumbnailLayout.setIsUseCustomThumbnailCache(true);
            cameraThumbnailLayout.setCallback(eventListener);
            cameraThumbnailLayout.setNumColumns(numColumns);
            this.mCameraThumbnailLayoutList.add(cameraThumbnailLayout);

            // Added second, so getViewGroup(1) returns this grid and getViewGroup(0) the type-1
            // grid.
            CameraThumbnailLayout cameraThumbnailLayoutSubToSub = new CameraThumbnailLayout(mActivity, service,
                    isShowOlcrTeacher, isShowOlcrStudent, isShowRecordStrategy, isMediaCenterClassCamera, 2);
            cameraThumbnailLayoutSubToSub.setIsUseCustomThumbnailCache(true);
            cameraThumbnailLayoutSubToSub.setCallback(eventListener);
            cameraThumbnailLayoutSubToSub.setNumColumns(numColumns);
            this.mCameraThumbnailLayoutList.add(cameraThumbnailLayoutSubToSub);
        }
        // Created after the grids and before show(true), because show calls the presenter
        // directly. Calling Init again replaces the presenter and adds more grids to the list.
        mCameraThumbnailPresenter = new CameraThumbnailPresenterImpl(this, service);
        mCameraThumbnailPresenter.Init(isPassiveRequestThumbnail);
        show(true);
    }

    /**
     * Clears mIsShow first so that any late presenter results are ignored while the timer stops
     * and the presenter and grids are torn down. The grids are not removed from the list.
     */
    public void Uninit() {
        mIsShow = false;
        if (mCameraThumbnailPresenter != null) {
            mCameraThumbnailPresenter.StopRequestThumbnailTiming();
            mCameraThumbnailPresenter.Uninit();
        }
        if (mCameraThumbnailLayoutList != null) {
            for (CameraThumbnailLayout view : mCameraThumbnailLayoutList) {
                view.deInit();
            }
        }
    }

    /**
     * Needs Init to have created the presenter. show(true) starts timed thumbnail requests and
     * then loads the stored camera list; show(false) only stops the timer and leaves the grids and
     * presenter in place.
     */
    public void show(boolean show) {
        this.mIsShow = show;
        if (show) {
            boolean isPassiveRequestThumbnail = sIsPassiveRequestThumbnail;
            boolean isExistOlcrProperty = true;
            String requestThumbnailNeedException = "10000";
            boolean isExistOlsProperty = false;
            String requestThumbnailOfOlsNeedException = "20000";
            // Only isExistOlcrProperty differs by type: it is true for Record, RecordStrategy and
            // MicroClass and false for the rest. The other three values are the same in every
            // branch.
            switch (mViewType) {
                case Record:
                case RecordStrategy:
                case MicroClass:
                    isExistOlcrProperty = true;
                    requestThumbnailNeedException = "10000";
                    isExistOlsProperty = false;
                    requestThumbnailOfOlsNeedException = "20000";
                    break;
                case OlcrTeacher:
                case OlcrStudent:
                case CameraList:
                    isExistOlcrProperty = false;
                    requestThumbnailNeedException = "10000";
                    isExistOlsProperty = false;
                    requestThumbnailOfOlsNeedException = "20000";
                    break;
                default:
                    return;
            }
            mCameraThumbnailPresenter.StartRequestThumbnailTiming(isPassiveRequestThumbnail,
                    isExistOlcrProperty, requestThumbnailNeedException, isExistOlsProperty,
                    requestThumbnailOfOlsNeedException);
            mCameraThumbnailPresenter.loadCameraStoredList();
        } else {
            mCameraThumbnailPresenter.StopRequestThumbnailTiming();
        }
    }

    /**
     * Pushes the same selection to every grid; it does the same as setSelectPositions.
     */
    public void resetSelectPositions(List<String> selectPositions) {
        for (CameraThumbnailLayout cameraThumbnailLayout : mCameraThumbnailLayoutList) {
            cameraThumbnailLayout.setSelectPositions(selectPositions);
        }
    }

    public void resetMaxSelectNumber(int maxSelectNumber) {
        for (CameraThumbnailLayout cameraThumbnailLayout : mCameraThumbnailLayoutList) {
            cameraThumbnailLayout.setMaxSelectNumber(maxSelectNumber);
        }
    }

    public void setSelectPositions(List<String> selectPositions) {
        for (CameraThumbnailLayout cameraThumbnailLayout : mCameraThumbnailLayoutList) {
            cameraThumbnailLayout.setSelectPositions(selectPositions);
        }
    }

    /**
     * Returns the first non-null bitmap found, checking grids in list order. A null or empty uuid,
     * or no match, gives null.
     */
    public Bitmap getCameraThumbnailBitmap(String uuid) {
        Bitmap bitmap = null;
        if (uuid != null && !uuid.isEmpty()) {
            if (mCameraThumbnailLayoutList != null) {
                for (CameraThumbnailLayout view : mCameraThumbnailLayoutList) {
                    bitmap = view.getThumbnailBitmap(uuid);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Uses the item's current CameraProperty as the old value and converts isChecked into 1 or 0.
     * The type given by the caller is the property to change.
     */
    public void ModifyCameraProperty(int cameraPropertyTpye, tagIPCCameraListItem item, boolean isChecked) {
        Log.e(TAG, "ModifyCameraProperty ,viewType:" + mViewType + ",cameraPropertyTpye:" + cameraPropertyTpye + ",item:" + item + ",isChecked:" + isChecked);
        if (item == null) {
            return;
        }
        // An item whose Uuid equals "10000" is skipped before any property change; this is the
        // same string that show passes as requestThumbnailNeedException.
        if ("10000".equals(item.Uuid)) {
            return;
        }
        ModifyCameraProperty(item.Uuid, item.CameraSourceType, item.CameraProperty, cameraPropertyTpye, isChecked ? 1 : 0);
    }

    /**
     * Unlike the item overload, this derives the property to change from the current view type
     * rather than from the caller.
     */
    public void ModifyCameraProperty(String uuid, int cameraSourceType, int oldCameraProperty, boolean isCheck) {
        Log.e(TAG, "ModifyCameraProperty ,viewType:" + mViewType + ",cameraSourceType:" + cameraSourceType + ",oldCameraProperty:" + oldCameraProperty + ",isChecked:" + isCheck);
        if ("10000".equals(uuid)) {
            return;
        }
        if ("20000".equals(uuid)) {
            return;
        }
        int setCameraProperty;
        // Maps the view type to a property value: Record 8, OlcrTeacher 1, OlcrStudent 2,
        // CameraList 4. RecordStrategy and MicroClass reach the default branch and change nothing.
        switch (mViewType) {
            case Record:
                setCameraProperty = 8;
                break;
            case OlcrTeacher:
                setCameraProperty = 1;
                break;
            case OlcrStudent:
                setCameraProperty = 2;
                break;
            case CameraList:
                setCameraProperty = 4;
                break;
            default:
                return;
        }
        ModifyCameraProperty(uuid, cameraSourceType, oldCameraProperty, setCameraProperty, isCheck ? 1 : 0);
    }

    /**
     * The shared last step for both public overloads. It combines the old value, the property
     * being set and the 1/0 state into a new property.
     */
    private void ModifyCameraProperty(String uuid, int cameraSourceType, int oldCameraProperty, int setCameraProperty, int cameraProperty) {
        Log.e(TAG, "ModifyCameraProperty ,viewType:" + mViewType + ",cameraSourceType:" + cameraSourceType + ",oldCameraProperty:" + oldCameraProperty + ",setCameraProperty:" + setCameraProperty + ",cameraProperty:" + cameraProperty);
        int newCameraProperty = CameraUtils.GetNewCameraProperty(oldCameraProperty, setCameraProperty, cameraProperty);
        // A result of -1 from GetNewCameraProperty means no request is sent to the presenter.
        if (newCameraProperty != -1) {
            mCameraThumbnailPresenter.ModifyCameraProperty(uuid, cameraSourceType, newCameraProperty, setCameraProperty);
        }
    }

    @Override
    public View getViewGroup() {
        return getViewGroup(0);
    }

    /**
     * Returns null when no grid exists yet, for example before Init. An index past the last grid
     * throws IndexOutOfBoundsException; only CameraList has an index 1.
     */
    public View getViewGroup(int index) {
        if (!mCameraThumbnailLayoutList.isEmpty()) {
            return mCameraThumbnailLayoutList.get(index).getViewGroup();
        }
        return null;
    }

    /**
     * Returns null if Init has not yet created the presenter; otherwise the presenter answers.
     */
    public List<tagIPCCameraListItem> GetBinderCategoryHostCameraDevices(int type) {
        if (mCameraThumbnailPresenter != null) {
            return mCameraThumbnailPresenter.GetBinderCategoryHostCameraDevices(type);
        }
        return null;
    }

    public tagIPCCameraListItem GetBinderUniqueCameraDevice(String cameraUUID) {
        if (mCameraThumbnailPresenter != null) {
            return mCameraThumbnailPresenter.GetBinderUniqueCameraDevice(cameraUUID);
        }
        return null;
    }

    @Override
    public void onReceiveCameraThumbnail(String uuid, String thumbnail) {
        // Results that arrive while hidden, or after Uninit, reach neither the grids nor the
        // callback.
        if (mIsShow) {
            for (CameraThumbnailLayout view : mCameraThumbnailLayoutList) {
                view.onReceiveCameraThumbnail(uuid, thumbnail);
            }
            if (mCallback != null) {
                mCallback.onReceiveCameraThumbnail(uuid, thumbnail);
            }
        }
    }

    @Override
    public void onReceiveCameraThumbnail(String uuid, Bitmap thumbnail) {
        if (mIsShow) {
            for (CameraThumbnailLayout view : mCameraThumbnailLayoutList) {
                view.onReceiveCameraThumbnail(uuid, thumbnail);
            }
            if (mCallback != null) {
                mCallback.onReceiveCameraThumbnail(uuid, thumbnail);
            }
        }
    }

    /**
     * Not gated by mIsShow, so the grids' camera lists stay current while hidden. The callback is
     * not told.
     */
    @Override
    public void onCameraStoredListChange(List<tagIPCCameraListItem> vecCameraStoredList) {
        for (CameraThumbnailLayout view : mCameraThumbnailLayoutList) {
            view.onCameraStoredListChange(vecCameraStoredList);
        }
    }

    /**
     * Every grid sees the set result before the callback does, and only while shown.
     */
    @Override
    public void onSetCameraResult(tagOptionIPCCameraDeviceSetResponse response) {
        if (mIsShow) {
            for (CameraThumbnailLayout view : mCameraThumbnailLayoutList) {
                view.onSetCameraResult(response);
            }
            if (mCallback != null) {
                mCallback.onSetCameraResult(response);
            }
        }
    }

    /**
     * Like stored-list changes, this reaches the grids whether or not they are shown, and the
     * callback is not told.
     */
    @Override
    public void onDataUpdate() {
        for (CameraThumbnailLayout view : mCameraThumbnailLayoutList) {
            view.onDataUpdate();
        }
    }
}
