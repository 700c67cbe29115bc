/*
 * Passes surface status and thumbnail notifies from ScreenLayoutModule to the ScreenSwitchDelegate
 * view. It also sends surface, third-party app and CMS requests through the matching modules
 * without observing any reply. Thumbnails arrive as base64 JPEG data and are turned into a Bitmap
 * before they reach the view.
 */
package belrenor.ux.presenter;

import android.graphics.Bitmap;

import java.util.ArrayList;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.model.screen.ScreenLayoutModule;
import belrenor.nt.model.app3rd.App3rdModule;
import belrenor.nt.model.cms.CmsModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.switchimpl.ScreenSwitchDelegate;

public class ScreenSwitchPresenter extends AbsMetaPresenter<ScreenSwitchDelegate,ScreenLayoutModule> {

    @Override
    public void subscribeObserves() {
        getModule().getSurfaceUpdateNotify().observe(this,warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSurfaceUpdate>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagRemoteSurfaceUpdate tagRemoteSurfaceUpdate) {
                getView().slotRemoteStatusUpdate(tagRemoteSurfaceUpdate);
            }
        }));


        getModule().getSurfaceThumbnailNotify().observe(ScreenSwitchPresenter.this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSurfaceThumbnail>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagRemoteSurfaceThumbnail tagRemoteSurfaceThumbnail) {
                dealUpdateThumbnail(tagRemoteSurfaceThumbnail);
            }
        }));
    }

    /**
     * The JPEG payload is base64-decoded into a Bitmap by Common.decodeBase64 and handed to the
     * view together with the surface Id, so the view can match the image to its surface.
     */
    private void dealUpdateThumbnail(ScreenLayoutDefines.tagRemoteSurfaceThumbnail data) {
        Bitmap btm = Common.decodeBase64(data.JpegData);
        getView().slotUpdateThumbnail(data.Id, btm);
    }

    /**
     * Fire-and-forget: whatever the module returns is not observed.
     */
    public void sendSurfaceOperateRequest(int oper,ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceList){
        getModule().sendSurfaceOperateRequest(oper,surfaceList);
    }

    @Override
    public void loadSyncData() {
        LogUtils.v("同步完成,处理相关事件");
        // The view may be absent when sync finishes, so the call is forwarded only if one is
        // attached.
        if(getView()!=null){
            getView().loadSyncData();
        }
    }

    public void sendClearBackgroundAppRequest(){
        // mSdkHelper is inherited; when it is null, the clean request is not sent and only a log
        // line is written.
        if(mSdkHelper!=null) {
            mSdkHelper.getApp3rdModule().sendRemote3RdAppCleanRequest();
        }else{
            LogUtils.v("SdkHelper is null");
        }
    }

    public void sendAppSwitchSurfaceRequest(int currentSurfaceId, boolean isSwitch, boolean isSecond){
        // getModule(Class) fetches App3rdModule rather than the presenter's own
        // ScreenLayoutModule; CMS calls below do the same with CmsModule.
        getModule(App3rdModule.class).sendAppSwitchSurfaceRequest(currentSurfaceId,isSwitch,isSecond);
    }

    public void sendCmsInfoGet(){
        getModule(CmsModule.class).sendCmsInfoGet();
    }

    public void sendCmsRemoteOperate(int oper){
        getModule(CmsModule.class).sendCmsRemoteOperate(oper);
    }

}
