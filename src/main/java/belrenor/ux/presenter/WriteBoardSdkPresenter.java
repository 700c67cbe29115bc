/*
 * Presenter for the write-board view that asks the media module for remote disk information and
 * passes the replies on to the view. The media module is looked up once and kept. getMediaNotify
 * registers an observer scoped to this presenter, and that observer forwards disk responses to the
 * current view when the view is one of two fragment types.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.media.MediaDefines;
import belrenor.model.media.MediaModule;
import belrenor.nt.model.writeboard.WriteBoardModule;
import belrenor.ux.fragment.ZXYBSelectStudentFragment;
import belrenor.ux.fragment.setting.zxyb.SettingManageZxybDevicesFragment;
import belrenor.ux.sdkview.IWriteBoardView;

public class WriteBoardSdkPresenter extends AbsBoxPresenter<IWriteBoardView, WriteBoardModule> {

    private MediaModule mMediaModule;

    /**
     * Looks the module up through getModule on first use and reuses the stored instance
     * afterwards.
     */
    private MediaModule getMediaModule() {
        if (mMediaModule == null)
            mMediaModule = getModule(MediaModule.class);
        return mMediaModule;
    }

    /*
     * media module
     */
    public void sendDiskRequest() {
        // Sends the request, then calls unObserve on the returned value instead of observing it.
        getMediaModule().sendDiskRequest().unObserve();
    }

    public void getMediaNotify() {
        getMediaModule().getDiskNotify().observe(this, warpCastObserver(new CastObserver<MediaDefines.tagRemoteDiskResponse>() {
            @Override
            public void onChanged(MediaDefines.tagRemoteDiskResponse tagRemoteDiskResponse) {
                // A view of any other type, or no view at all, gets nothing: the response is
                // dropped.
                if (getView() instanceof SettingManageZxybDevicesFragment)
                    ((SettingManageZxybDevicesFragment) getView()).slotDiskResponse(tagRemoteDiskResponse);
                else if (getView() instanceof ZXYBSelectStudentFragment)
                    ((ZXYBSelectStudentFragment) getView()).slotDiskResponse(tagRemoteDiskResponse);
            }
        }));
    }
}
