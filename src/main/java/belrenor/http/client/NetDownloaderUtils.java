/*
 * Downloads files from a device's HTTP file service, on port 9075 by default, into the app's
 * external download/cache directory and keeps an in-memory index, keyed by remote URL, of what was
 * fetched. init must run first, since it creates that index and the thread pool that
 * executeCacheFileDownloadTask submits to. A request first looks for a completed entry whose file
 * still checks out and reports it as finished. Otherwise it reserves a unique save name, starts a
 * BreakPointDownloader, and then updates or drops the entry as the download completes, fails or is
 * cancelled. Index lookups and updates lock on mCacheFileMap.
 */
package belrenor.http.client;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.BreakPointDownloader;
import belrenor.liba.CustomApplication;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.file.DownloadFileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.GlideUtils;

public class NetDownloaderUtils {
    private static final String TAG = "NetDownloaderUtils";
    public static final int SERVER_PORT = 9075;
    private static final String URL_PLACEHOLDER = "http://%s:%d";

    public static final String DOWNLOAD_RELATIVE_PATH = "/download";
    public static final String DOWNLOAD_CACHE_RELATIVE_PATH = DOWNLOAD_RELATIVE_PATH + "/cache";
    private static NetDownloaderUtils sInstance;
    private String mUrl;
    private ExecutorService mThreadPool;
    private volatile String mLoginToken = null;
    /**
     * Maps each remote URL to the entities registered for it, in insertion order; each init
     * replaces it with an empty map.
     */
    private Map<String, List<DownloadFileModuleDefines.DownloadFileEntity>> mCacheFileMap;

    /**
     * Uses a second check inside the class lock so that concurrent first callers share one object.
     */
    public static NetDownloaderUtils getInstance() {
        if (sInstance == null) {
            synchronized (NetDownloaderUtils.class) {
                if (sInstance == null) {
                    sInstance = new NetDownloaderUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only drops the reference and does not call deInit, so a running pool keeps its tasks; the
     * next getInstance builds a fresh object in state 0.
     */
    public static void destroyInstance() {
        Log.d(TAG, "destroyInstance begin ,sInstance:" + sInstance);
        if (sInstance != null) {
            sInstance = null;
        }
        Log.d(TAG, "destroyInstance end ,sInstance:" + sInstance);
    }

    public static final String Download_Module_Prefix = "/file";

    private volatile int mInitialized; //0:Not init,1:inited,process as 1,2:De-init,process as 0 .

    /**
     * Always returns 0. State 1 also reaches the setup block, so calling init while already
     * initialized replaces the index and pool and hands the cache directory to deleteDirSafely
     * again.
     */
    public int init() {
        int ret = 0;
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        if (mInitialized == 0) {
            mInitialized = 1;//Initalization in process
        } else if (mInitialized == 2) { //De-init in process
            deInit();
            mInitialized = 1;
        }

        if (mInitialized == 1) {
            mCacheFileMap = new HashMap<>();
            // The new index knows no earlier files, so the cache directory is handed to
            // deleteDirSafely before any download is queued.
            FileHelper.deleteDirSafely(getCacheParentPath(), false);

            mThreadPool = Executors.newCachedThreadPool();
        }
        return ret;
    }

    public void deInit() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        // After shutdown, already submitted tasks still run, but the pool's execute throws
        // RejectedExecutionException for new download tasks until init creates a new pool.
        mInitialized = 2;
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }
    }

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    /**
     * 设置板子的IP地址，并配置请求的URL参数
     *
     * @param ip 板子的IP地址
     * @return 返回设置的URL地址
     */
    public String setServerIp(String ip) {
        return setServerIp(ip, SERVER_PORT);
    }

    /**
     * 设置板子的IP地址，并配置请求的URL参数
     *
     * @param ip   板子的IP地址
     * @param port 板子服务的端口号
     * @return 返回设置的URL地址
     */
    public String setServerIp(String ip, int port) {
        mUrl = String.format(URL_PLACEHOLDER, ip, port);
        return mUrl;
    }

    public void setLoginToken(String loginToken) {
        LogUtils.d("ll1 mLoginToken=" + mLoginToken + ",loginToken:" + loginToken);
        mLoginToken = loginToken;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public String getCacheParentPath() {
        StringBuilder builder = new StringBuilder();
        // Every save path is built under this directory.
        return builder.append(CustomApplication.getInstance().getExternalFilesDir(null))
                .append(DOWNLOAD_CACHE_RELATIVE_PATH).toString();
    }

    /**
     * Returns the first entry marked Complete whose file passes getLocalFileIntegrity. Entries
     * still downloading, or whose file was removed or changed size, are skipped, so the caller
     * downloads again.
     */
    private DownloadFileModuleDefines.DownloadFileEntity getExistCacheFileBean(String url) {
        if (url == null) {
            return null;
        }
        DownloadFileModuleDefines.DownloadFileEntity result = null;
        synchronized (mCacheFileMap) {
            List<DownloadFileModuleDefines.DownloadFileEntity> downloadFileEntities = mCacheFileMap.get(url);
            int size = downloadFileEntities == null ? -1 : downloadFileEntities.size();
            Log.d(TAG, "getExistCacheFileBean ,url:" + url + ",size;" + size);
            if (size > 0) {
                for (DownloadFileModuleDefines.DownloadFileEntity entity : downloadFileEntities) {
                    if (url.equals(entity.url)) {
                        if (entity.status == DownloadFileModuleDefines.DownloadStatus.Complete.ordinal() &&
                                getLocalFileIntegrity(entity.path, entity.size) == 0) {
                            result = entity;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The first entry for a URL keeps fileName. Later entries get "(n)" before the extension, with
     * n starting at the list size and rising until the name is unused. With two entries and
     * "a.pdf", the first try is "a(2).pdf"; without an extension it would be "a(2)".
     */
    private DownloadFileModuleDefines.DownloadFileEntity addCacheFileBean(String url, String fileName) {
        if (url == null || fileName == null) {
            return null;
        }
        DownloadFileModuleDefines.DownloadFileEntity entity;
        synchronized (mCacheFileMap) {
            String suffix;
            String saveName;
            List<DownloadFileModuleDefines.DownloadFileEntity> downloadFileEntities = mCacheFileMap.get(url);
            int size = downloadFileEntities == null ? -1 : downloadFileEntities.size();
            Log.d(TAG, "addCacheFile ,url:" + url + ",name:" + fileName + ",size;" + size);
            if (size > 0) {
                String fileNameNoEx = FileHelper.getFileNameNoEx(fileName);
                suffix = FileHelper.getExtensionName(fileName);
                int index = size;
                do {
                    if (suffix != null) {
                        saveName = fileNameNoEx + "(" + index + ")." + suffix;
                    } else {
                        saveName = fileNameNoEx + "(" + index + ")";
                    }
                    index++;
                } while (isSaveNameUsed(downloadFileEntities, saveName));
            } else {
                downloadFileEntities = new ArrayList<>();
                mCacheFileMap.put(url, downloadFileEntities);
                saveName = fileName;
            }
            entity = new DownloadFileModuleDefines.DownloadFileEntity();
            entity.url = url;
            entity.name = fileName;
            entity.saveName = saveName;
            downloadFileEntities.add(entity);
        }
        return entity;
    }

    private static boolean isSaveNameUsed(List<DownloadFileModuleDefines.DownloadFileEntity> entities, String saveName) {
        for (DownloadFileModuleDefines.DownloadFileEntity e : entities) {
            if (saveName.equals(e.saveName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only if the entity was in its URL's list; after a cancel or failure this lets
     * the next request download again.
     */
    private boolean removeCacheFileBean(DownloadFileModuleDefines.DownloadFileEntity removeEntity) {
        if (removeEntity == null) {
            return false;
        }
        boolean result = false;
        synchronized (mCacheFileMap) {
            List<DownloadFileModuleDefines.DownloadFileEntity> downloadFileEntities = mCacheFileMap.get(removeEntity.url);
            int size = downloadFileEntities == null ? -1 : downloadFileEntities.size();
            Log.d(TAG, "removeCacheFile ,url:" + removeEntity.url + ",name:" + removeEntity.name + ",size;" + size);
            if (size > 0) {
                result = downloadFileEntities.remove(removeEntity);
            }
        }
        return result;
    }

    /**
     * @param path
     * @param size 本地文件的大小，
     * @return 0:成功
     * -1:不是文件，是目录
     * -2:路径参数null或文件不存在
     * -3:文件大小和网络服务的文件大小不一
     */
    private int getLocalFileIntegrity(String path, long size) {
        int result = -2;
        if (path != null) {
            File file = new File(path);
            if (file.isDirectory()) {
                result = -1;
            } else if (file.exists()) {
                // A negative size skips the length check, so any existing regular file counts as
                // complete. Size -1 returns 0, while size 100 for a 90-byte file returns -3.
                if (size >= 0 && size != file.length()) {
                    result = -3;
                } else {
                    result = 0;
                }
            }
        }
        Log.d(TAG, "getLocalFileIntegrity ,result:" + result);
        return result;
    }

    /**
     * 通过板子的文件服务下载远程文件到本地缓存目录，
     * 已缓存且完整的文件直接通知下载完成。
     *
     * @return 1.BreakPointDownloader下载器
     * 2.null ，无法获取ip || remoteDownloadUrl==null || name==null
     */
    public BreakPointDownloader executeCacheFileDownloadTask(
            String ip, String remoteDownloadUrl, String name,
            final AppUpdateVersionServer.CloudInterface cloudInterface,
            final BreakPointDownloader.IDownloadNotify downloadNotify) {
        // When the URL or name is missing, or no ip can be found (including from the connected
        // classroom), this returns null and queues nothing.
        if (remoteDownloadUrl != null && name != null) {
            if (ip == null) {
                ClassRoomInfo connectInfo = EBoxSdkHelper.get().getConnectClassRoomInfo();
                ip = connectInfo != null ? connectInfo.ipv4 : null;
                if (ip == null) {
                    Log.e(TAG, "executeCacheFileDownloadTask: ip==null");
                    return null;
                }
            }
            String url = setServerIp(ip) + Download_Module_Prefix;
            Map<String, Object> params = new HashMap<>();
            params.put("url", remoteDownloadUrl);
            params.put("name", name);
            if (params.size() > 0) {
                String formData = BaseManager.convert2FormData(params);
                if (formData != null && !formData.isEmpty()) {
                    url += "?" + formData;
                }
            }
            final String newUrl = url;
            // Derived from the full request URL rather than from name, this becomes the fileName
            // registered in the index.
            final String cacheName = GlideUtils.getSafeCacheFileName(url);
            // The downloader is returned before the pooled task configures and starts it, so its
            // path and URL may not be set yet; this code never starts it on a cache hit.
            final BreakPointDownloader downloader = new BreakPointDownloader();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    String cacheParentPath = getCacheParentPath();
                    File cacheParent = new File(cacheParentPath);
                    if (!cacheParent.exists()) {
                        cacheParent.mkdirs();
                    }
                    // Looked up by remoteDownloadUrl, not the request URL. Two overlapping
                    // requests for one URL both miss, since the first entry is not Complete yet,
                    // and the second is saved under a "(1)" name.
                    DownloadFileModuleDefines.DownloadFileEntity exist = getExistCacheFileBean(remoteDownloadUrl);
                    if (exist != null) {
                        Log.d(TAG, "executeCacheFileDownloadTask has exist:" + exist);
                        if (downloadNotify != null) {
                            // A cache hit is reported as an instant complete transfer: zero bytes
                            // moved, total and size both set to the stored size, and the cached
                            // path.
                            downloadNotify.notifyProgress(
                                    BreakPointDownloader.TransferAction.TRANSFER_COMPLETE.ordinal(),
                                    BreakPointDownloader.CancelReason.REASON_NONE.ordinal(),
                                    0, exist.size, exist.size, 0, exist.path);
                        }
                    } else {
                        final DownloadFileModuleDefines.DownloadFileEntity entity = addCacheFileBean(remoteDownloadUrl, cacheName);
                        final String savePath = cacheParentPath + File.separator + entity.saveName;
                        BreakPointDownloader.IDownloadNotify notify = new BreakPointDownloader.IDownloadNotify() {
                            @Override
                            public void notifyProgress(int action, int reason, long transferred, long total, long size, double transSpeed, String savePath) {
                                if (action == BreakPointDownloader.TransferAction.TRANSFER_CANCEL.ordinal()
                                        || action == BreakPointDownloader.TransferAction.TRANSFER_FAILURE.ordinal()) {
                                    // Deleting the partial file and dropping the entry lets the
                                    // next request for this URL start over.
                                    FileHelper.deleteFileSafely(savePath);
                                    removeCacheFileBean(entity);
                                } else if (action == BreakPointDownloader.TransferAction.TRANSFER_COMPLETE.ordinal()) {
                                    // Written under the map lock because getExistCacheFileBean
                                    // reads status, size and path under that lock from other
                                    // threads.
                                    synchronized (mCacheFileMap) {
                                        entity.status = DownloadFileModuleDefines.DownloadStatus.Complete.ordinal();
                                        entity.size = size;
                                        entity.path = savePath;
                                    }
                                }
                                if (downloadNotify != null) {
                                    downloadNotify.notifyProgress(action, reason, transferred, total, size, transSpeed, savePath);
                                }
                            }
                        };
                        BaseManager.DefaultDataManager defaultDataManager = null;
                        // Without a cloudInterface, the downloader is given null instead of a
                        // DefaultDataManager.
                        if (cloudInterface != null) {
                            defaultDataManager = new BaseManager.DefaultDataManager(cloudInterface);
                            defaultDataManager.setLogTag(TAG + "-executeCacheFileDownloadTask");
                        }
                        downloader.setDataMangerInterface(defaultDataManager);
                        downloader.setDownloadPath(savePath)
                                .setUrl(newUrl)
                                .enableBreakPointDownload(false)
                                .setINotifyProgress(notify);
                        downloader.executeOnCachedExecutor();
                    }
                }
            };
            mThreadPool.execute(task);
            return downloader;
        } else {
            Log.e(TAG, "executeCacheFileDownloadTask: ,remoteDownloadUrl:" + remoteDownloadUrl + ",name:" + name);
            return null;
        }
    }

}
