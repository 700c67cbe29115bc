/*
 * Presenter contract declaring the same fifteen signatures as ICameraThumbnailModel, in a
 * different order, so an implementation can pass each call straight through to a model. As in the
 * model, only the GetBinder lookups return data; the others are void.
 */
package belrenor.ux.fragment.setting.camera;

import java.util.List;

import belrenor.model.camera.CameraDefines;

public interface ICameraThumbnailPresenter {
    void loadCameraStoredList();

    void requestCameraThumbnail(String isSub);

    void DeleteCamera(String uuid,int timeout);

    void ModifyCameraName(String uuid,int timeout,String strName);

    void ModifyCameraLabel(String uuid,int timeout,int iLabelType);

    void ModifyCameraProperty(String uuid, int timeout, int iOptionType, int iDeviceProperty);

    void ModifyCameraReAuthenticate(String uuid, String strUserName, String strPassword);

    void RebootCamera(String uuid,int timeout);

    List<CameraDefines.tagIPCCameraListItem> GetBinderHostAndSubCameraDevice(String uuid);

    List<CameraDefines.tagIPCCameraListItem> GetBinderCategoryHostCameraDevices(int category);

    void Init(boolean register);

    CameraDefines.tagIPCCameraListItem GetBinderUniqueCameraDevice(String uuid);

    void Uninit();

    void StartRequestThumbnailTiming(boolean getThumbImmediately, boolean getSubThumbnail, String HostUUID, boolean subStatusOn, String thumbURL);

    void StopRequestThumbnailTiming();
}
