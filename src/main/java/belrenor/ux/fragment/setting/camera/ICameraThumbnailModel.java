/*
 * Operations on the stored camera list, grouped as loading, thumbnail fetching, per-device edits
 * (delete, rename, label, property, re-authentication, reboot), device lookups, Init/Uninit
 * lifecycle, and a start/stop pair for timed thumbnail requests. Only the three GetBinder lookups
 * return data; every other method is void.
 */
package belrenor.ux.fragment.setting.camera;

import java.util.List;

import belrenor.model.camera.CameraDefines;

public interface ICameraThumbnailModel {
    void loadCameraStoredList();

    void requestCameraThumbnail(String isSub);

    void DeleteCamera(String uuid,int timeout);

    void ModifyCameraName(String uuid,int timeout,String strName);

    void ModifyCameraLabel(String uuid,int timeout,int iLabelType);

    void ModifyCameraProperty(String uuid, int timeout, int iOptionType, int iDeviceProperty);

    void ModifyCameraReAuthenticate(String uuid, String strUserName, String strPassword);

    void RebootCamera(String uuid,int timeout);

    List<CameraDefines.tagIPCCameraListItem> GetBinderHostAndSubCameraDevice(String uuid);
    CameraDefines.tagIPCCameraListItem GetBinderUniqueCameraDevice(String uuid);

    List<CameraDefines.tagIPCCameraListItem> GetBinderCategoryHostCameraDevices(int category);

    void Init(boolean register);

    void Uninit();

    /**
     * Takes the host UUID and thumbnail URL together with flags for an immediate fetch and for
     * sub-camera thumbnails.
     */
    void StartRequestThumbnailTiming(boolean getThumbImmediately, boolean getSubThumbnail, String HostUUID, boolean subStatusOn, String thumbURL);

    void StopRequestThumbnailTiming();
}
