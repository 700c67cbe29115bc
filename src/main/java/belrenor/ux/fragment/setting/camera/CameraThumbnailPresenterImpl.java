/*
 * Passes every view request straight to a CameraThumbnailModelImpl it creates, and passes the
 * model's data callbacks back to the view. The constructor builds the model with the listener from
 * getOnDataListener, so requests flow from view to presenter to model and results flow from model
 * to listener to view. Init must come first for the model's observers to deliver anything, and
 * Uninit stops polling and detaches them.
 */
package belrenor.ux.fragment.setting.camera;

import android.graphics.Bitmap;

import java.util.List;

import belrenor.model.camera.CameraDefines;
import belrenor.nt.NetworkService;

public class CameraThumbnailPresenterImpl implements ICameraThumbnailPresenter {
    private ICameraThumbnailView mCameraThumbnailView;
    private OnDataListener mOnDataListener;
    private ICameraThumbnailModel mCameraThumbnailModel;

    public CameraThumbnailPresenterImpl(ICameraThumbnailView cameraThumbnailView, NetworkService service) {
        mCameraThumbnailView = cameraThumbnailView;
        // The view is stored first; the listener built here reads mCameraThumbnailView each time
        // it fires, so it reaches whichever view the field holds at that moment.
        mCameraThumbnailModel = new CameraThumbnailModelImpl(getOnDataListener(), service);
    }

    @Override
    public void Init(boolean isRequestScreenSnapshot) {
        // Registers the model's observers; thumbnail and stored-list results only reach the view
        // after this.
        mCameraThumbnailModel.Init(isRequestScreenSnapshot);
    }

    @Override
    public void Uninit() {
        // Stops the model's polling timer and detaches its observers from the camera module.
        mCameraThumbnailModel.Uninit();
    }

    @Override
    public void loadCameraStoredList() {
        mCameraThumbnailModel.loadCameraStoredList();
    }

    @Override
    public List<CameraDefines.tagIPCCameraListItem> GetBinderHostAndSubCameraDevice(String uuid) {
        return mCameraThumbnailModel.GetBinderHostAndSubCameraDevice(uuid);
    }

    @Override
    public CameraDefines.tagIPCCameraListItem GetBinderUniqueCameraDevice(String uuid) {
        return mCameraThumbnailModel.GetBinderUniqueCameraDevice(uuid);
    }

    @Override
    public List<CameraDefines.tagIPCCameraListItem> GetBinderCategoryHostCameraDevices(int cameraSourceCategory) {
        // Category 0 yields null from the model rather than an empty list, so callers must check
        // for null.
        return mCameraThumbnailModel.GetBinderCategoryHostCameraDevices(cameraSourceCategory);
    }

    @Override
    public void StartRequestThumbnailTiming(boolean isPassiveRequestThumbnail, boolean isRequestScreenSnapshot, String screenSnapshotUuid, boolean isRequestTrackCameraAutoDirectorThumbnail, String trackCameraAutoDirectorUuid) {
        // No timer starts when the request is passive with neither a snapshot nor a track
        // thumbnail asked for.
        mCameraThumbnailModel.StartRequestThumbnailTiming(isPassiveRequestThumbnail, isRequestScreenSnapshot, screenSnapshotUuid,
                isRequestTrackCameraAutoDirectorThumbnail, trackCameraAutoDirectorUuid);
    }

    @Override
    public void StopRequestThumbnailTiming() {
        mCameraThumbnailModel.StopRequestThumbnailTiming();
    }

    @Override
    public void requestCameraThumbnail(String uuid) {
        mCameraThumbnailModel.requestCameraThumbnail(uuid);
    }

    @Override
    public void ModifyCameraReAuthenticate(String uuid, String userName, String password) {
        mCameraThumbnailModel.ModifyCameraReAuthenticate(uuid, userName, password);
    }

    @Override
    public void DeleteCamera(String uuid, int tag) {
        mCameraThumbnailModel.DeleteCamera(uuid, tag);
    }

    @Override
    public void RebootCamera(String uuid, int tag) {
        mCameraThumbnailModel.RebootCamera(uuid, tag);
    }

    @Override
    public void ModifyCameraName(String uuid, int tag, String name) {
        mCameraThumbnailModel.ModifyCameraName(uuid, tag, name);
    }

    @Override
    public void ModifyCameraLabel(String uuid, int tag, int newLabel) {
        mCameraThumbnailModel.ModifyCameraLabel(uuid, tag, newLabel);
    }

    @Override
    public void ModifyCameraProperty(String uuid, int tag, int newProperty, int sourceCategory) {
        mCameraThumbnailModel.ModifyCameraProperty(uuid, tag, newProperty, sourceCategory);
    }

    private OnDataListener getOnDataListener() {
        // Built once and reused, so the model and any later caller share the same listener
        // instance.
        if (mOnDataListener == null) {
            mOnDataListener = new OnDataListener() {
                // Each callback only forwards its arguments to the view; there is no thread switch
                // here, so the view runs on whatever thread the model delivered on.
                @Override
                public void onReceiveCameraThumbnail(String sUuid, String thumbnail) {
                    mCameraThumbnailView.onReceiveCameraThumbnail(sUuid, thumbnail);
                }

                @Override
                public void onReceiveCameraThumbnail(String sUuid, Bitmap thumbnail) {
                    mCameraThumbnailView.onReceiveCameraThumbnail(sUuid, thumbnail);
                }

                @Override
                public void onCameraStoredListChange(List<CameraDefines.tagIPCCameraListItem> deviceList) {
                    mCameraThumbnailView.onCameraStoredListChange(deviceList);
                }

                @Override
                public void onSetCameraResult(CameraDefines.tagOptionIPCCameraDeviceSetResponse result) {
                    mCameraThumbnailView.onSetCameraResult(result);
                }

                @Override
                public void onDataUpdate() {
                    mCameraThumbnailView.onDataUpdate();
                }
            };
        }

        return mOnDataListener;
    }
}
