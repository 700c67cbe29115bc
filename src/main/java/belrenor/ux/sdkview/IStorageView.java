/*
 * View type bound to StorageSdkPresenter that must accept a remote disk response through
 * slotDiskResponse.
 */
package belrenor.ux.sdkview;

import belrenor.common.IBoxView;
import belrenor.model.media.MediaDefines;
import belrenor.ux.presenter.StorageSdkPresenter;

public interface IStorageView extends IBoxView<StorageSdkPresenter> {

    void slotDiskResponse(MediaDefines.tagRemoteDiskResponse tagRemoteDiskResponse);
}
