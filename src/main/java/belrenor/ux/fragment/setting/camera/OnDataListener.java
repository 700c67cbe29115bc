/*
 * Declares the same callbacks as ICameraThumbnailView without getViewGroup, so it can be
 * implemented by a listener that owns no view.
 */
package belrenor.ux.fragment.setting.camera;

import android.graphics.Bitmap;

import java.util.List;

import belrenor.model.camera.CameraDefines;

/**
 * 当显示数据更新时回调
 */
public interface OnDataListener {
    void onDataUpdate();
    void onCameraStoredListChange(List<CameraDefines.tagIPCCameraListItem> tagIPCCameraListItems);
    void onReceiveCameraThumbnail(String strCamUUID, String strThumbPath);
    void onReceiveCameraThumbnail(String strCamUUID, Bitmap bitmap);

    void onSetCameraResult(CameraDefines.tagOptionIPCCameraDeviceSetResponse response);
}
