/*
 * Connects MediaModule disk, format, backup and cloud-disk requests to an IStorageView. Disk
 * notifies use a long-lived observer that is registered only when getNotify is called, since this
 * class does not override subscribeObserves. Each one-off request observes a single response and
 * forwards it only when the view is a SettingStorageFragment, because those slot methods are
 * called on that class rather than on IStorageView.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.media.MediaDefines;
import belrenor.model.media.MediaModule;
import belrenor.ux.fragment.SettingStorageFragment;
import belrenor.ux.sdkview.IStorageView;

public class StorageSdkPresenter extends AbsBoxPresenter<IStorageView, MediaModule> {

    public void getNotify(){
        // observe rather than observeOnce, so every disk notify after subscribing reaches
        // slotDiskResponse.
        getModule().getDiskNotify().observe(this, warpCastObserver(new CastObserver<MediaDefines.tagRemoteDiskResponse>() {
            @Override
            public void onChanged(MediaDefines.tagRemoteDiskResponse data) {
                getView().slotDiskResponse(data);
            }
        }));
    }

    public void sendDiskRequest() {
        // unObserve is called on the returned value instead of observing it; in this class,
        // slotDiskResponse is called only from the observer set in getNotify.
        getModule().sendDiskRequest().unObserve();
    }

    public void sendRecordHardDiskFormatRequest(int device_id){
        getModule().sendRecordHardDiskFormatRequest(device_id).observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagOptionRecordHardDiskFormatResponse>() {
            @Override
            public void onChanged(MediaDefines.tagOptionRecordHardDiskFormatResponse data) {
                // Views that are not a SettingStorageFragment get no callback for the format
                // result; the backup and cloud-disk handlers below use the same check.
                if(getView() instanceof SettingStorageFragment){
                    ((SettingStorageFragment)getView()).slotOptionRecordHardDiskFormatResponse(data);
                }
            }
        }));
    }

    public void sendRecordAutoBackupRequest(int disk_id){
        getModule().sendRecordAutoBackupRequest(disk_id).observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagOptionRecordAutoBackupResponse>() {
            @Override
            public void onChanged(MediaDefines.tagOptionRecordAutoBackupResponse data) {
                if(getView() instanceof SettingStorageFragment){
                    ((SettingStorageFragment)getView()).slotOptionRecordHardAutoBackupResponse(data);
                }
            }
        }));
    }

    public void sendDiskSelectCloudDiskRequest(MediaDefines.tagRemoteDiskSelectCloudDiskRequest request){
        getModule().sendDiskSelectCloudDiskRequest(request).observeOnce(StorageSdkPresenter.this, warpCastObserver(new CastObserver<MediaDefines.tagRemoteDiskSelectCloudDiskResponse>() {
            @Override
            public void onChanged(MediaDefines.tagRemoteDiskSelectCloudDiskResponse data) {
                if(getView() instanceof SettingStorageFragment){
                    ((SettingStorageFragment)getView()).slotCloudDiskSelectResponse(data);
                }
            }
        }));
    }

    public void sendDiskRemoveCloudDiskRequest(int device_id){
        getModule().sendDiskRemoveCloudDiskRequest(device_id).observeOnce(StorageSdkPresenter.this, warpCastObserver(new CastObserver<MediaDefines.tagRemoteDiskRemoveCloudDiskResponse>() {
            @Override
            public void onChanged(MediaDefines.tagRemoteDiskRemoveCloudDiskResponse data) {
                if(getView() instanceof SettingStorageFragment){
                    ((SettingStorageFragment)getView()).slotCloudDiskRemoveResponse(data);
                }
            }
        }));
    }

}
