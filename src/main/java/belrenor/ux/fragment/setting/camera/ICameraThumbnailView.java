/*
 * View-side callbacks for list changes, thumbnails and set results, plus getViewGroup, which
 * returns the view's root View.
 */
package belrenor.ux.fragment.setting.camera;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import belrenor.model.camera.CameraDefines;

public interface ICameraThumbnailView {

    /**
     * 当摄像头列表中的摄像头的某些参数设置后达到某个条件时刷新数据
     */
    void onDataUpdate();

    void onCameraStoredListChange(List<CameraDefines.tagIPCCameraListItem> tagIPCCameraListItems);

    void onReceiveCameraThumbnail(String strCamUUID, String strThumbPath);
    /**
     * Overload for a thumbnail delivered as a decoded Bitmap instead of a file path.
     */
    void onReceiveCameraThumbnail(String strCamUUID, Bitmap bitmap);

    View getViewGroup();

    void onSetCameraResult(CameraDefines.tagOptionIPCCameraDeviceSetResponse response);
}
