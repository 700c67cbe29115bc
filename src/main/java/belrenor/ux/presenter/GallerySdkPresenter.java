/*
 * Connects the gallery fragment to the media module for browsing, downloading, deleting, casting
 * and previewing files on the box. getNotify registers three long-lived observers for disk
 * listings, folder download sizes and thumbnails. The request methods either attach a one-shot
 * observer that passes the reply to a fragment slot, or send without forwarding any reply.
 * Download URLs are built from the IPv4 address of the connected classroom, with an empty host
 * when there is none.
 */
package belrenor.ux.presenter;

import android.net.Uri;

import java.util.List;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.media.MediaDefines.tagRemoteDiskDeleteResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskDownloadCancelRequest;
import belrenor.model.media.MediaDefines.tagRemoteDiskDownloadCancelResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskDownloadRequest;
import belrenor.model.media.MediaDefines.tagRemoteDiskDownloadResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskDownloadSizeResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskGalleryResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskThumbnailRequest;
import belrenor.model.media.MediaDefines.tagRemoteDiskThumbnailResponse;
import belrenor.model.media.MediaDefines.tagRemoteUpScreenFileRequest;
import belrenor.model.media.MediaDefines.tagRemoteUpScreenFileResponse;
import belrenor.model.media.MediaModule;
import belrenor.nt.ClassRoomInfo;
import belrenor.ux.fragment.GalleryFragment;

public class GallerySdkPresenter extends AbsBoxPresenter<GalleryFragment, MediaModule> {

    /**
     * 获取媒体库相关瓜通知
     */
    public void getNotify() {
        //媒体库信息返回
        getModule().getDiskNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteDiskResponse>() {
            @Override
            public void onChanged(tagRemoteDiskResponse bean) {
                getView().slotDiskResponse(bean);
            }
        }));
        //计算某个文件夹的大小返回
        getModule().getDiskDownloadSizeNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteDiskDownloadSizeResponse>() {
            @Override
            public void onChanged(tagRemoteDiskDownloadSizeResponse bean) {
                getView().slotDiskDownloadSizeResponse(bean);
            }
        }));
        //获取预览图返回
        getModule().getDiskThumbnailNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteDiskThumbnailResponse>() {
            @Override
            public void onChanged(tagRemoteDiskThumbnailResponse bean) {

                // Thumbnails reach the fragment only through this notification, because
                // sendDiskThumbnailRequest attaches no observer to its request.
                getView().slotDiskThumbnailResponse(bean);
            }
        }));
    }

    //发送媒体库请求
    public void sendDiskRequest() {
        // No reply is forwarded from this call; slotDiskResponse is fed only by the disk
        // notification observer in getNotify.
        getModule().sendDiskRequest().unObserve();
    }

    //发送取消下载文件
    public void sendDiskDownloadCancelRequest(tagRemoteDiskDownloadCancelRequest bean) {
        getModule().sendDiskDownloadCancelRequest(bean).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteDiskDownloadCancelResponse>() {
            @Override
            public void onChanged(tagRemoteDiskDownloadCancelResponse bean) {
                getView().slotDiskDownloadCancelResponse(bean);
            }
        }));
    }

    //文件转码请求
    public void sendUpScreenFileRequest(tagRemoteUpScreenFileRequest bean) {
        getModule().sendUpScreenFileRequest(bean).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteUpScreenFileResponse>() {
            @Override
            public void onChanged(tagRemoteUpScreenFileResponse bean) {
                getView().slotRemoteUpScreenFileeResponse(bean);
            }
        }));
    }


    /**
     * 发送删除文件请求
     *
     * @param type     文件类型
     * @param fileList 文件list
     */
    public void sendDiskDeleteRequest(int type, List<String> fileList) {
        // The type and file list go to the module unchanged, and the single delete reply goes to
        // slotDiskDeleteResponse.
        getModule().sendDiskDeleteRequest(type, fileList).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteDiskDeleteResponse>() {
            @Override
            public void onChanged(tagRemoteDiskDeleteResponse bean) {
                getView().slotDiskDeleteResponse(bean);
            }
        }));
    }

    //请求文件下载
    public void sendDiskDownloadRequest(tagRemoteDiskDownloadRequest bean) {
        getModule().sendDiskDownloadRequest(bean).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteDiskDownloadResponse>() {
            @Override
            public void onChanged(tagRemoteDiskDownloadResponse bean) {
                getView().slotDiskDownloadResponse(bean);
            }
        }));
    }

    //请求文件下载目录
    public void sendDiskGalleryRequest(int type) {
        getModule().sendDiskGalleryRequest(type).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteDiskGalleryResponse>() {
            @Override
            public void onChanged(tagRemoteDiskGalleryResponse bean) {
                // The one gallery reply is delivered to slotGalleryDiskPathResponse.
                getView().slotGalleryDiskPathResponse(bean);
            }
        }));
    }


    /**
     * 发送操作请求
     *
     * @param path
     * @param requestCode
     */
    public void sendFileCastRequest(String path, int requestCode) {
        // The cast request's reply is dropped through unObserve, so the fragment gets no slot call
        // from it.
        getModule().sendFileCastRequest(path, requestCode).unObserve();
    }

    /**
     * 预览图请求需发到服务器
     *
     * @param bean
     */
    public void sendDiskThumbnailRequest(tagRemoteDiskThumbnailRequest bean) {
        // Nothing is chained onto this call; the preview arrives later through the thumbnail
        // notification.
        getModule().sendDiskThumbnailRequest(bean);
    }


    public ClassRoomInfo getClassRoomInfo(){
        // May return null, which getDownloadPath handles by using an empty host.
        return mSdkHelper.getConnectClassRoomInfo();
    }

    public String getDownloadPath(String fileSavePath) {
        // The path is encoded with "/" left as is, so for example "my clips/a b.mp4" becomes
        // "my%20clips/a%20b.mp4" before it is joined with the classroom IPv4 address.
        return MediaModule.spliceDownloadFileUrl(getClassRoomInfo()!= null ? getClassRoomInfo().ipv4 : "", Uri.encode(fileSavePath, "/"));
    }
}
