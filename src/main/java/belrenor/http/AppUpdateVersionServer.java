/*
 * Checks an update server for a newer version and downloads the offered package, reporting each
 * outcome to a CloudInterface as a status plus an object. requestUpdateImage posts to whatever
 * address the last setServerAddress call built. downloadFile resumes from the local file's length
 * and runs at most one DownloadAsyncTask at a time. The shared listener list works as the busy
 * flag: it is non-empty while a download runs, later callers only join it, and it is emptied on
 * completion or failure. Task progress covers only the remaining bytes, so it is rescaled to the
 * whole file before it goes to every listener.
 */
package belrenor.http;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import belrenor.common.LogUtils;
import mw.android.update.RequestUpdateEntity;
import mw.android.update.ResponseUpdateEntity;

public class AppUpdateVersionServer
{
    public AppUpdateVersionServer()
    {


    }
    /**
     * obj is a ResponseUpdateEntity from requestUpdateImage, the String body from a finished
     * download, or null on failures.
     */
    public interface CloudInterface
    {
        public void cloudCallback(CloudResponseStatus status, Object obj);
    }

    /**
     * Download codes map to these values: 404 gives FileNotFoundException, 426 (from a cancelled
     * task) gives Canceled, and any other null-body result gives ErrorNetwork.
     */
    public enum CloudResponseStatus
    {
        Succ, // 网络通讯成功
        Failed, // 接口调用失败
        ErrorNetwork, //网络错误
        FileNotFoundException, //网络资源不存在
        NoUpdate, // 不需要更新
        Canceled, // 更新已取消
    }

    /**
     * Gives exactly one slash before "update": a base ending in '/' gets "update" and any other
     * base gets "/update".
     */
    public void setServerAddress(String URL) {
        URL_PLACEHOLDER = URL;
        URL_REQUEST_NEW_VERSION = URL_PLACEHOLDER + (URL_PLACEHOLDER.endsWith("/") ? "update" : "/update");
    }

    private String URL_PLACEHOLDER = "http://192.168.0.240:9090";

    /**
     * Created on the first downloadFile call; an empty list means no download is running, so
     * registerNotifyProgress and downloadFile both check it.
     */
    private List<INotifyProgress> mINotifyProgressList;

    /**
     * Only the most recently started task; cancelTask acts on this one alone.
     */
    private DownloadAsyncTask mDownloadAsyncTask;

    private String URL_REQUEST_NEW_VERSION = URL_PLACEHOLDER + "/update";

    /**
     * Cancelling with interrupt makes the task call onCancelled, which reports 426; the handler in
     * downloadFile then clears the listeners and reports Canceled.
     */
    public void cancelTask(){
        if(mDownloadAsyncTask != null && !mDownloadAsyncTask.isCancelled()){
            LogUtils.v("ccc 开始取消下载线程");
            mDownloadAsyncTask.cancel(true);
        }

    }
    /**
     * 请求图像升级信息
     */
    public void requestUpdateImage(final CloudInterface cloudInterface, RequestUpdateEntity requestUpdateImage)
    {
        NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(new DataManagerInterface()
        {
            @Override
            public void getDataOnResult(int code, String responseBody)
            {
                // A body is parsed into ResponseUpdateEntity, and errcode 0 alone counts as Succ;
                // the parsed object is passed along in both cases.
                if (cloudInterface != null && responseBody != null)
                {

                    ResponseUpdateEntity object = (ResponseUpdateEntity) DataUtils.getObject(ResponseUpdateEntity.class, responseBody);
                    if (object.getErrcode() == 0)
                    {
                        cloudInterface.cloudCallback(CloudResponseStatus.Succ, object);
                    }
                    else
                    {
                        cloudInterface.cloudCallback(CloudResponseStatus.Failed, object);
                    }
                }
                else if (cloudInterface != null)
                {
                    // With no body, only an HTTP 404 is reported separately; any other code is a
                    // network error.
                    if (code == 404)
                    {
                        cloudInterface.cloudCallback(CloudResponseStatus.FileNotFoundException, null);
                    }
                    else
                    {
                        cloudInterface.cloudCallback(CloudResponseStatus.ErrorNetwork, null);
                    }
                }
            }
        });
        // The request entity is sent as JSON with a 10000 ms timeout, on the thread pool executor
        // instead of AsyncTask's serial default.
        networkAsyncTask.setUrl(URL_REQUEST_NEW_VERSION).setRequestType(0).setRequestBody(DataUtils.beanToJson(requestUpdateImage)).setTimeOut(10000)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 下载文件
     *
     * @param filePath
     *            URL本地路径
     * @param url
     *            下载的URL
     * @param fileSize
     *            完整文件的大小
     */
    public void downloadFile(INotifyProgress INotifyProgress, String filePath, String url, int fileSize)
    {

        // Passes no CloudInterface, so callers of this overload get progress but no success,
        // failure or cancel status.
        downloadFile(null, INotifyProgress, filePath, url, fileSize);
    }

    /**
     * Succeeds only while a download is running; with no running task, or before any download,
     * nothing is added and false is returned.
     */
    public boolean registerNotifyProgress(INotifyProgress iNotifyProgress){
        if(mINotifyProgressList!=null && !mINotifyProgressList.isEmpty()){
            mINotifyProgressList.add(iNotifyProgress);
            return true;
        }
        return false;
    }

    public void downloadFile(final CloudInterface cloudInterface, INotifyProgress INotifyProgress, String filePath, String url, final int fileSize)
    {

        // 断点续传：本地已有的文件长度作为续传起点
        final long fileLen;
        File file = new File(filePath);
        long currentFileLen = file.length();

        // Example with fileSize 1000: a local length of 1200 deletes the file and starts at 0,
        // while 400 resumes at 400.
        if (currentFileLen > fileSize)
        {
            // 原本的文件大于下载的文件，直接删除从头开始下载
            file.delete();
            fileLen = 0;
        }
        else if (currentFileLen == fileSize)
        {
            // 本地文件大小和新文件大小一样，直接回调进度和结果
            fileLen = currentFileLen;
            // An already complete file is reported as done, with no network request.
            if(INotifyProgress!=null) {
                INotifyProgress.notifyProgress(100, 0);
                if (cloudInterface != null) {
                    cloudInterface.cloudCallback(CloudResponseStatus.Succ, "");
                }
                return;
            }
        }
        else
        {
            // 断点续传的检查
            fileLen = currentFileLen;
        }

        if(mINotifyProgressList == null){
            mINotifyProgressList = new ArrayList<>();
        }

        final int finalFileSize = fileSize;

        LogUtils.d("dbg mINotifyProgressList:"+mINotifyProgressList.size());
        // Only the first caller starts a task. A call made while a download is running only adds
        // its listener, and its filePath and url are not used.
        if(mINotifyProgressList.isEmpty()) {
            mINotifyProgressList.add(INotifyProgress);
            mDownloadAsyncTask = new DownloadAsyncTask(new DataManagerInterface() {

                @Override
                public void getDataOnResult(int status, String responseBody) {
                    LogUtils.v("ccc getDataOnResult status:" +status+" responseBody:"+responseBody );
                    // A null body comes from a 404, a 426 cancel or any other error in the task;
                    // clearing the list lets the next downloadFile start a fresh task.
                    if (responseBody == null) {
                        //在失败的前提下，移除所有进度监听
                        mINotifyProgressList.clear();
                        if (cloudInterface != null) {
                            if (status == 404) {
                                cloudInterface.cloudCallback(CloudResponseStatus.FileNotFoundException, null);
                            } else if(status ==426){//进行中途取消
                                cloudInterface.cloudCallback(CloudResponseStatus.Canceled,null);
                            }else {
                                cloudInterface.cloudCallback(CloudResponseStatus.ErrorNetwork, null);
                            }
                        }
                    } else if (cloudInterface != null) {
                        cloudInterface.cloudCallback(CloudResponseStatus.Succ, responseBody);
                    }

                }
            });


            INotifyProgress mINotifyProgress = new INotifyProgress() {

                @Override
                public void notifyProgress(int progress, int speed) {
                    // A 100 reaches every listener once, and the list is then cleared, so the
                    // download counts as finished and a later call starts anew.
                    if(progress ==100){
                        for (INotifyProgress INotifyProgress : mINotifyProgressList) {
                            if (INotifyProgress != null) {
                                INotifyProgress.notifyProgress(100, 0);
                            }
                        }
                        mINotifyProgressList.clear() ;
                    }else {
                        for (INotifyProgress INotifyProgress : mINotifyProgressList) {
                            // 换算为相对完整文件的进度
                            int nowfinalProgress = (int) ((progress / 100F * (finalFileSize - fileLen) + fileLen) / finalFileSize * 100F);
                            if (INotifyProgress != null) {
                                INotifyProgress.notifyProgress(nowfinalProgress, speed);
                            }
                        }
                    }
                }
            };
            mDownloadAsyncTask.setUrl(url).setDownloadPath(filePath).setINotifyProgress(mINotifyProgress).setFileSize(fileSize)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            // 已有下载任务在进行，只追加进度监听
            mINotifyProgressList.add(INotifyProgress);
        }
    }

}
