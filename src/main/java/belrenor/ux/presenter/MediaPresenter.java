/*
 * Turns media actions into requests on the presenter's module and routes each reply to the view.
 * Most remote calls attach a one-shot observer (observeOnce) that forwards the response to a
 * matching view slot. Directory and gallery replies first have their disk ID written into each
 * file entry. subscribeObserves sets up long-lived observers for disk and thumbnail notifications.
 * Local browsing runs on new background threads: one lists a storage directory, filtered and
 * sorted with directories first, and the other queries MediaStore for images and MP4 videos
 * grouped by parent folder. Uploads go through ShareFileManager to the ipv4 address from
 * mSdkHelper.getConnectClassRoomInfo().
 */
package belrenor.ux.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.core.observer.CastObserver;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.client.ShareFileManager;
import belrenor.liba.CustomApplication;
import belrenor.libj.CollectionUtils;
import belrenor.model.media.MediaDefines.tagFileInfo;
import belrenor.model.media.MediaDefines.tagRemoteDiskDeleteResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskGalleryResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskPathResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskSetDiskResponse;
import belrenor.model.media.MediaDefines.tagRemoteDiskThumbnailResponse;
import belrenor.model.media.MediaDefines.tagRemoteFileCastResponse;
import belrenor.model.media.MediaDefines.tagRemoteUSBDiskResponse;
import belrenor.model.media.MediaDefines.tagUSBDiskOperationResponse;
import belrenor.model.media.MediaModule;
import belrenor.nt.module.ShareFileModuleDefines.tagScreenFileUploadFiles;
import belrenor.nt.module.ShareFileModuleDefines.tagScreenFileUploadFilesParam;
import belrenor.nt.module.ShareFileModuleDefines.tagScreenFileUploadFilesResponse;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.MediaDelegate;

/**
 * 媒体推送服务控制请求
 */
public class MediaPresenter extends AbsMetaPresenter<MediaDelegate, MediaModule> {

    /**
     * Result value in a file-cast reply that makes sendFileCastRequest show the receiving tip; any
     * other Result is ignored.
     */
    public static final int RESULT_SWITCH_SCREEN_LIVING = 4;//文件投到副屏

    /**
     * 订阅Observe
     */
    @Override
    public void subscribeObserves() {
        //磁盘请求响应
        getModule().getDiskNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteDiskResponse>() {
            @Override
            public void onChanged(tagRemoteDiskResponse tagRemoteDiskResponse) {
                // Disk notifications are forwarded as they arrive, without the filtering the
                // thumbnail observer below applies.
                getView().slotDiskResponse(tagRemoteDiskResponse);
            }
        }));

        //文件缩略图请求响应
        getModule().getDiskThumbnailNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteDiskThumbnailResponse>() {
            @Override
            public void onChanged(tagRemoteDiskThumbnailResponse tagRemoteDiskThumbnailResponse) {
                // A null response and a response whose ThumbnailList CollectionUtils.isEmpty
                // reports as empty are dropped, so the view only receives batches that have
                // entries.
                if (tagRemoteDiskThumbnailResponse != null) {
                    if (CollectionUtils.isEmpty(tagRemoteDiskThumbnailResponse.ThumbnailList)) {
                        return;
                    }
                    getView().slotDiskThumbnailResponse(tagRemoteDiskThumbnailResponse);
                }
            }
        }));
    }

    /**
     * 磁盘请求,说明：使用单独Notifier转发，不用Observer
     */
    public void sendDiskRequest() {
        // No observer is attached: unObserve is called on the returned object, so this presenter
        // registers no callback for the reply.
        getModule().sendDiskRequest().unObserve();
    }

    /**
     * 请求文件列表
     *
     * @param diskId 磁盘ID
     * @param dir    目录
     */
    public void sendDiskPathRequest(final int diskId, final String dir) {
        // observeOnce handles only this request's reply; diskId and dir are passed through
        // unchanged.
        getModule().sendDiskPathRequest(diskId, dir).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteDiskPathResponse>() {
            @Override
            public void onChanged(tagRemoteDiskPathResponse tagRemoteDiskPathResponse) {
                // Entries are stamped with the reply's DiskID before the view sees them, so each
                // tagFileInfo carries its disk even when it is passed on alone.
                mapperFileDiskList(tagRemoteDiskPathResponse.DataList, tagRemoteDiskPathResponse.DiskID);
                getView().slotDiskPathResponse(tagRemoteDiskPathResponse);
            }
        }));
    }

    /**
     * 设置存储介质
     *
     * @param diskId 存储介质ID
     */
    public void sendDiskSetDiskRequest(int diskId) {
        getModule().sendDiskSetDiskRequest(diskId).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteDiskSetDiskResponse>() {
            @Override
            public void onChanged(tagRemoteDiskSetDiskResponse tagRemoteDiskSetDiskResponse) {
                getView().slotDiskSetResponse(tagRemoteDiskSetDiskResponse);
            }
        }));
    }

    /**
     * 获取相册列表
     *
     * @param diskId 存储介质ID
     */
    public void sendDiskGalleryRequest(int diskId) {
        getModule().sendDiskGalleryRequest(diskId).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteDiskGalleryResponse>() {
            @Override
            public void onChanged(tagRemoteDiskGalleryResponse tagRemoteDiskGalleryResponse) {
                mapperFileDiskList(tagRemoteDiskGalleryResponse.DataList, tagRemoteDiskGalleryResponse.DiskID);
                getView().slotGalleryDiskPathResponse(tagRemoteDiskGalleryResponse);
            }
        }));
    }

    /**
     * Writes diskID into each non-null entry in place, changing the objects the response holds. A
     * null or empty list and null entries are skipped.
     */
    private void mapperFileDiskList(List<tagFileInfo> tagFileInfoList, int diskID) {
        if (!CollectionUtils.isEmpty(tagFileInfoList)) {
            for (tagFileInfo info : tagFileInfoList) {
                if (info != null) {
                    info.DiskID = diskID;
                }
            }
        }
    }

    /**
     * External storage root, resolved lazily on the first local listing and reused whenever no
     * sub-path is given.
     */
    private String mLocalDiskRealRootPath;

    /**
     * 获取本地硬盘文件列表
     *
     * @param subPath 子路径
     */
    public void loadLocalDiskFileList(String subPath) {
        if (mLocalDiskRealRootPath == null) {
            mLocalDiskRealRootPath = Environment.getExternalStorageDirectory().getPath();
        }
        // A null sub-path, or one equal to the separator, maps to the storage root. Any other
        // value is used as a full path and is not joined to the root: null lists the root, and
        // "/a/b" lists "/a/b".
        final String finalPath = (subPath == null || File.separator.equalsIgnoreCase(subPath)) ? mLocalDiskRealRootPath : subPath;
        // Each call starts a new thread, so the view callback runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(finalPath);
                File[] files = file.listFiles();// 文件列表
                // listFiles returns null when the path is not a readable directory; in that case
                // the view is not notified at all.
                if (files != null) {
                    List<tagFileInfo> fileInfoList = new ArrayList<>();
                    for (File f : files) {
                        tagFileInfo info = new tagFileInfo(f.getName(), f.getPath(), f.lastModified(), FileHelper.getFileTypeByPath(f.getPath(), f.isDirectory()), true);
                        // Entries that FileHelper classifies as type 0 are skipped entirely.
                        if (info.Type != 0) {
                            Log.d("ppp", "#### " + info.Path);
                            // When s_bSupportOfficeViewer is 1, every non-hidden entry is kept.
                            // Otherwise files for which isOfficePdfFileByPath is true are dropped,
                            // while directories always stay. Hidden entries are dropped in both
                            // branches.
                            if (Common.s_bSupportOfficeViewer == 1) {
                                if (!f.isHidden()) {
                                    fileInfoList.add(info);
                                }
                            } else if (f.isDirectory() || !FileHelper.isOfficePdfFileByPath(f.getPath())) {
                                if (!f.isHidden()) {
                                    fileInfoList.add(info);
                                }
                            }
                        }
                    }
                    Collections.sort(fileInfoList, new DirFileSort());
                    // The thread can finish after the view has gone, so the view is checked before
                    // the list is posted.
                    if (getView() != null) {
                        getView().notifyLocalDiskFileList(finalPath, fileInfoList);
                    }
                }
            }
        }).start();
    }

    /**
     * Orders directories before files. Within the same kind, names are compared with
     * String.compareTo, which is case-sensitive by UTF-16 code unit, so "Zeta" sorts before
     * "alpha".
     */
    private static class DirFileSort implements Comparator<tagFileInfo> {
        @Override
        public int compare(tagFileInfo tag1, tagFileInfo tag2) {
            if (tag1.IsDir == tag2.IsDir) {
                return tag1.Name.compareTo(tag2.Name);
            } else if (tag1.IsDir) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * 发送文件推送请求
     *
     * @param path     文件路径
     * @param callMode 呼叫方式
     * @param position 面板位置
     */
    public void sendFileCastRequest(final String path, final int callMode, final int position) {
        // callMode and position go to the module unchanged. Only the reply's Result decides
        // whether the view reacts.
        getModule().sendFileCastRequest(path, callMode, position).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteFileCastResponse>() {
            @Override
            public void onChanged(tagRemoteFileCastResponse tagRemoteFileCastResponse) {
                if (tagRemoteFileCastResponse.Result == RESULT_SWITCH_SCREEN_LIVING) {
                    // 文件投到副屏接口
                    getView().showReceivingTip();
                }
            }
        }));
    }


    /**
     * 发送文件删除请求
     *
     * @param diskId 磁盘ID
     * @param names  需要删除的文件名集合
     */
    public void sendDiskDeleteRequest(int diskId, List<String> names) {
        // names are file names on the disk diskId; the reply is forwarded to the view unmodified.
        getModule().sendDiskDeleteRequest(diskId, names).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteDiskDeleteResponse>() {
            @Override
            public void onChanged(tagRemoteDiskDeleteResponse tagRemoteDiskDeleteResponse) {
                getView().slotDiskDeleteResponse(tagRemoteDiskDeleteResponse);
            }
        }));
    }

    /**
     * 断开文件图片请求,说明：不用Observer
     */
    public void sendFileUnmountRequest() {
        // Like sendDiskRequest, the request is fired and unObserve is called, so no reply callback
        // is registered here.
        getModule().sendFileUnmountRequest().unObserve();
    }


    /**
     * @param filePath 上传文件路径
     * @param position 面板位置
     */
    public void uploadScreenFile(String filePath, int position) {
        // Builds a single-file upload descriptor: files holds exactly this one path, singleFile is
        // 1, upScreenId is fixed at 1, and only position comes from the caller.
        tagScreenFileUploadFiles fileUploadFiles = new tagScreenFileUploadFiles();
        fileUploadFiles.files = new ArrayList<>();
        fileUploadFiles.files.add(filePath);
        fileUploadFiles.upLoadParam = new tagScreenFileUploadFilesParam();
        fileUploadFiles.upLoadParam.upScreenId = 1;
        fileUploadFiles.upLoadParam.singleFile = 1;
        fileUploadFiles.upLoadParam.position = position;
        File file = new File(filePath);
        // Size and name are read from the local file; File.length() returns 0 if the file does not
        // exist.
        fileUploadFiles.upLoadParam.fileSize = file.length();
        fileUploadFiles.upLoadParam.fileName = file.getName();
        Log.v("ppp", "开始上传文件:" + fileUploadFiles);
        // The upload is asynchronous. The callback gets a status plus a response object, and the
        // upload target is the ipv4 of the connected classroom info.
        ShareFileManager.getInstance().ScreenFileUploadFiles(new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus cloudResponseStatus, Object o) {
                Log.v("ppp", "上传结果: cloudResponseStatus :" + cloudResponseStatus + "  @:" + o);
                tagScreenFileUploadFilesResponse filesResponse = (tagScreenFileUploadFilesResponse) o;
                if (cloudResponseStatus == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                    Log.v("ppp", " 文件上传结束");
                } else {
                    Log.v("ppp", "文件上传失败");
                    // On a failed status, only a Result of 111 shows no_support_file_notice; every
                    // other failure is only logged.
                    if (filesResponse.Result == 111) {
                        if (getView() != null) {
                            getView().showErrorTips(R.string.no_support_file_notice);
                        }
                    }
                }

            }
        }, fileUploadFiles, mSdkHelper.getConnectClassRoomInfo().ipv4);
    }


    /**
     * 读取本地图片和视频文件列表
     */
    public void loadLocalImageAndVideo() {
        // One new thread runs both MediaStore queries in order, images first and then videos,
        // filling the same map. A folder holding both therefore lists its images before its
        // videos.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keys are parent-folder paths and values are the media files found in that
                // folder.
                HashMap<String, List<tagFileInfo>> folderList = new HashMap<>(16);
                loadLocalImageItems(folderList);
                loadVideoItems(folderList);
                // If the view has gone by the time the queries finish, the collected map is
                // discarded.
                if (getView() == null) {
                    return;
                }
                getView().notifyLocalImageAndVideo(folderList);
            }
        }).start();
    }

    /**
     * 从Android数据库读取本地图片列表
     *
     * @param folderList 包含图片的文件夹列表
     */
    private void loadLocalImageItems(HashMap<String, List<tagFileInfo>> folderList) {
        // A null map makes this a no-op.
        if (folderList == null) {
            return;
        }
        Log.d("ppp", "SwitchMappingSrcFile loadImageItems in");
        // 只查询jpg、jpe、jpeg、png和bmp的图片
        String[] selectionArgs = new String[]{"%.jpg", "%.jpe", "%.jpeg", "%.png", "%.bmp"};
        Uri CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = CustomApplication.getInstance().getContentResolver().query(CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DATE_MODIFIED,
                        MediaStore.Images.Media.DISPLAY_NAME},
                MediaStore.Images.Media.DATA + " like ?" + " or "
                        + MediaStore.Images.Media.DATA + " like ?" + " or "
                        + MediaStore.Images.Media.DATA + " like ?" + " or "
                        + MediaStore.Images.Media.DATA + " like ?" + " or "
                        + MediaStore.Images.Media.DATA + " like ?",
                selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC "// 按修改时间近期排序
        );
        // The resolver can return a null cursor; the map is then left unchanged.
        if (cursor == null) {
            return;
        }
        // Column indices are looked up once before the loop, not per row.
        int indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);// 图片id
        int indexPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int indexSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int indexDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);// 图片时间
        int indexDisplayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        Log.d("ppp", "SwitchMappingSrcFile loadImageItems indexDisplayName:" + indexDisplayName);
        // Rows arrive newest-modified first, so each folder's image list keeps that order.
        while (cursor.moveToNext()) {
            String path = cursor.getString(indexPath);
            long id = cursor.getLong(indexId);
            long date = cursor.getLong(indexDate);
            String name = cursor.getString(indexDisplayName);
            long size = cursor.getLong(indexSize);
            // The folder key is the path up to the last "/": "/a/b/c.jpg" gives "/a/b".
            String filename = path.substring(0, path.lastIndexOf("/"));
            List<tagFileInfo> it = folderList.get(filename);
            if (it == null) {
                it = new ArrayList<>();
                folderList.put(filename, it);
            }
            // Images get type 2. MediaStore reports DATE_MODIFIED in seconds, while the directory
            // listing passes File.lastModified in milliseconds.
            it.add(new tagFileInfo(name, path, date, 2, true));
        }
        // The cursor is closed once every row has been read.
        cursor.close();
    }

    /**
     * 从Android数据库读取视频列表
     *
     * @param folderList 包含视频的文件夹列表
     */
    private void loadVideoItems(HashMap<String, List<tagFileInfo>> folderList) {
        if (folderList == null) {
            return;
        }
        Log.d("ppp", "SwitchMappingSrcFile loadVideoItems in");
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
        //查询mp4格式的视频
        String selectionMime = "mime_type=?";
        // Only rows whose MIME type is exactly video/mp4 are returned.
        String[] selectionArgs = new String[]{"video/mp4"};
        //查询的结果进行排序，越近期的排在在前
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
        Cursor cursor = CustomApplication.getInstance().getContentResolver().query(uri, projection, selectionMime, selectionArgs, sortOrder);
        if (cursor != null) {
            // Here column indices are resolved again for every row.
            while (cursor.moveToNext()) {
                // 视频的id
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                long dateModify = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                // Uses the same folder key as images, so videos in a folder that already has
                // images are appended after them.
                String fileName = path.substring(0, path.lastIndexOf("/"));
                List<tagFileInfo> it = folderList.get(fileName);
                if (it == null) {
                    it = new ArrayList<>();
                    folderList.put(fileName, it);
                }
                // Videos get type 3.
                it.add(new tagFileInfo(displayName, path, dateModify, 3, true));
            }
            cursor.close();
        }
        Log.d("ppp", "SwitchMappingSrcFile loadVideoItems end");
    }

    /**
     * 获取UsbDisk列表
     */
    public void sendUsbDiskRequest() {
        // The USB disk list reply is forwarded to the view unchanged.
        getModule().sendRemoteUSBDiskRequest().observeOnce(this, warpCastObserver(new CastObserver<tagRemoteUSBDiskResponse>() {
            @Override
            public void onChanged(tagRemoteUSBDiskResponse tagRemoteUSBDiskResponse) {
                getView().slotRemoteUSBDiskResponse(tagRemoteUSBDiskResponse);
            }
        }));
    }

    /**
     * U盘操作
     *
     * @param diskID    磁盘ID
     * @param operateID 操作ID
     */
    public void sendUSBDiskOperationRequest(int diskID, int operateID) {
        // The reply goes to a one-shot observer with an empty body, so the view gets no callback
        // for this operation.
        getModule().sendUSBDiskOperationRequest(diskID, operateID).observeOnce(this, warpCastObserver(new CastObserver<tagUSBDiskOperationResponse>() {
            @Override
            public void onChanged(tagUSBDiskOperationResponse tagUSBDiskOperationResponse) {

            }
        }));
    }

}
