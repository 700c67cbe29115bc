/*
 * Drives the wallpaper picker. Wallpaper data queries and personal-setting writes go through the
 * settings module, while disk and thumbnail browsing goes through a media module fetched on first
 * use. getNotify must be called to register the disk and thumbnail observers. sendDiskRequest and
 * sendDiskThumbnailRequest attach no reply handler, so in this class those observers are the only
 * route from disk and thumbnail data to the fragment. Path listings and wallpaper data come back
 * through single-reply handlers.
 */
package belrenor.ux.presenter;

import java.util.ArrayList;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.media.MediaDefines;
import belrenor.model.media.MediaModule;
import belrenor.model.setting.SettingDefines;
import belrenor.model.setting.SettingModule;
import belrenor.ux.fragment.pad.SelectWallPaperFragment;

public class WallPaperSdkPresenter extends AbsBoxPresenter<SelectWallPaperFragment, SettingModule> {

    private MediaModule mMediaModule;

    public void getNotify() {

        getMediaModule().getDiskNotify().observe(this, warpCastObserver(new CastObserver<MediaDefines.tagRemoteDiskResponse>() {
            @Override public void onChanged(MediaDefines.tagRemoteDiskResponse response) {
                getView().slotDiskResponse(response);
            }
        }));
        getMediaModule().getDiskThumbnailNotify().observe(this, warpCastObserver(new CastObserver<MediaDefines.tagRemoteDiskThumbnailResponse>() {
            @Override public void onChanged(MediaDefines.tagRemoteDiskThumbnailResponse response) {
                getView().slotDiskThumbnailResponse(response);
            }
        }));

    }

    public void sendPersonalSetRequest(SettingDefines.tagOptionPersonalSet tagOptionPersonalSet) {
        // unObserve is called on the result and no handler is attached, so nothing here reports
        // the outcome to the fragment.
        getModule().sendPersonalSetRequest(tagOptionPersonalSet).unObserve();
    }

    public void sendRequestGetWallpaperData(ArrayList<String> wallpaperInfos, boolean isLocal) {

        getModule().sendWallpaperDataGetRequest(wallpaperInfos, isLocal).observeOnce(this, warpCastObserver(new CastObserver<SettingDefines.tagOptionWallpaperDataGetResponse>() {
            @Override
            public void onChanged(SettingDefines.tagOptionWallpaperDataGetResponse tagWallpaperDataGetResponse) {
                getView().slotWallpaperDataGetResponse(tagWallpaperDataGetResponse);
            }
        }));

    }


    /**
     * Created on first use and cached; getNotify and every disk request use it.
     */
    private MediaModule getMediaModule() {
        if (mMediaModule == null) {
            mMediaModule = getModule(MediaModule.class);
        }
        return mMediaModule;
    }


    public void sendDiskPathRequest(int type, String path) {
        // Unlike the other replies in this presenter, this handler goes straight to observeOnce
        // without warpCastObserver.
        getMediaModule().sendDiskPathRequest(type, path).observeOnce(this, new CastObserver<MediaDefines.tagRemoteDiskPathResponse>() {

            @Override public void onChanged(MediaDefines.tagRemoteDiskPathResponse response) {
                getView().slotDiskPathResponse(response);
            }
        });
    }

    public void sendDiskThumbnailRequest(MediaDefines.tagRemoteDiskThumbnailRequest tagRemoteDiskThumbnailRequest) {
        getMediaModule().sendDiskThumbnailRequest(tagRemoteDiskThumbnailRequest);
    }

    public void sendDiskRequest() {
        getMediaModule().sendDiskRequest().unObserve();
    }
}
