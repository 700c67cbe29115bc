/*
 * Sends share-file requests to a server: a JSON duplicate-name check and multipart uploads of file
 * lists with a JSON "upLoadParam" field. Each request method builds a new async task and stores it
 * in a field so cancelTask can stop it. A null result goes to setErrMsg; any text result goes to
 * handleResponseEvent with the matching response class. Module URLs come from mUrlMap, keyed by
 * the request's MethodName and rebuilt whenever setIpAddr changes the base, while the screen and
 * group uploads build their URL from a host argument instead. The login token stored by
 * setLoginToken goes into every request's authorization header.
 */
package belrenor.http.client;

import android.os.StrictMode;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.common.LogUtils;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.DataManagerInterface;
import belrenor.http.DataUtils;
import belrenor.http.INotifyProgress;
import belrenor.http.NetworkAsyncTask;
import belrenor.http.UploadAsyncTask;
import belrenor.nt.module.ShareFileModuleDefines.tagScreenFileUploadFiles;
import belrenor.nt.module.ShareFileModuleDefines.tagScreenFileUploadFilesParam;
import belrenor.nt.module.ShareFileModuleDefines.tagScreenFileUploadFilesResponse;
import belrenor.nt.module.ShareFileModuleDefines.tagSendFileToGroupByUploadFile;
import belrenor.nt.module.ShareFileModuleDefines.tagSendFileToGroupByUploadFileParam;
import belrenor.nt.module.ShareFileModuleDefines.tagSendFileToGroupByUploadFileResponse;
import belrenor.nt.module.ShareFileModuleDefines.tagShareFileCheckDuplicate;
import belrenor.nt.module.ShareFileModuleDefines.tagShareFileCheckDuplicateResponse;
import belrenor.nt.module.ShareFileModuleDefines.tagShareFileUploadFiles;
import belrenor.nt.module.ShareFileModuleDefines.tagShareFileUploadFilesAdd;
import belrenor.nt.module.ShareFileModuleDefines.tagShareFileUploadFilesAddResponse;
import belrenor.nt.module.ShareFileModuleDefines.tagShareFileUploadFilesParam;
import belrenor.nt.module.ShareFileModuleDefines.tagShareFileUploadFilesResponse;

public class ShareFileManager extends BaseManager {
    /**
     * Base address that URL_CLOUD and every mUrlMap entry are built from; setIpAddr replaces it.
     */
    private String URL_PLACEHOLDER = "http://203.0.113.10:18083";
    private String Module_Prefix = "/shareFile";
    /**
     * Computed once when the field is initialized, so it stays at the old base unless setIpAddr
     * recomputes it after URL_PLACEHOLDER changes.
     */
    private String URL_CLOUD = URL_PLACEHOLDER+Module_Prefix;
    /**
     * Passed to setRequestProperty for the JSON duplicate check only; the upload methods do not
     * use it.
     */
    private final String HEADER_TEXT_TYPE = "application/json";
    /**
     * Shared instance created lazily by getInstance; the public constructor can still create
     * separate instances.
     */
    private static ShareFileManager mShareFileManager;
    /**
     * Sent as the authorization header on each request; it holds whatever setLoginToken last
     * stored, or null before that.
     */
    private String mLoginToken;

    /**
     * Most recent JSON request task, replaced on each ShareFileCheckDuplicate call; cancelTask
     * reads it.
     */
    private NetworkAsyncTask mNetworkAsyncTask;

    /**
     * Most recent upload task, replaced by each of the four upload methods, so cancelTask reaches
     * only the last one started.
     */
    private UploadAsyncTask mUploadAsyncTask;

    public void setIpAddr(String ipAddr) {
        URL_PLACEHOLDER = ipAddr;
        URL_CLOUD = URL_PLACEHOLDER + Module_Prefix;
        if (URL_PLACEHOLDER.contains("https")){
            LogUtils.d("ll1 https ipAddr=" + ipAddr);
        }else {
            LogUtils.d("ll1 http ipAddr=" + ipAddr);
        }
        mUrlMap = getUrlMap();
    }

    /**
     * Field initializers run before this body, so URL_CLOUD is already set when the map is built.
     */
    public ShareFileManager() {
        mUrlMap = getUrlMap();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one shared instance.
     */
    public synchronized static ShareFileManager getInstance() {
        if (mShareFileManager == null) {
            mShareFileManager = new ShareFileManager();
        }
        return mShareFileManager;
    }

    public void setLoginToken(String loginToken) {
        mLoginToken = loginToken;
    }

    /**
     * Returns a new map on each call, keyed by the MethodName values that request objects carry.
     * The "ShareFileUploadFilesAdd" entry has a %s slot that ShareFileUploadFilesAdd fills with
     * shareId. An unknown MethodName makes mUrlMap.get return null.
     */
    public Map<String, String> getUrlMap() {
        return new HashMap<String, String>() {
            {
                put("ShareFileUploadFiles", URL_CLOUD + "/uploadFiles");
                put("ShareFileCheckDuplicate", URL_CLOUD + "/checkDuplicate");
                put("ShareFileUploadFilesAdd", URL_CLOUD + "/%s/uploadFiles");
            }
        };
    }

    /**
     * Lookup used by the request methods; assigned in the constructor and again in setIpAddr.
     */
    Map<String, String> mUrlMap;

    /**
     * 取消任务多个请求
     *
     */
    public void cancelTask(){
        // The isCancelled check skips a task that is already cancelled; cancel(true) allows a
        // running task to be interrupted.
        if (mNetworkAsyncTask != null && !mNetworkAsyncTask.isCancelled()) {
            LogUtils.v("ccc 扫码分享网络任务被取消");
            mNetworkAsyncTask.cancel(true);
        }
        if (mUploadAsyncTask != null && !mUploadAsyncTask.isCancelled()) {
            LogUtils.v("ccc 扫码分享上传任务被取消");
            mUploadAsyncTask.cancel(true);
        }
    }
    // 扫码分享使用

    /**
     * 检查是否重名
     */
    public void ShareFileCheckDuplicate(AppUpdateVersionServer.CloudInterface cloudInterface, tagShareFileCheckDuplicate obj) {
        // A null result counts as failure and is reported through setErrMsg with the response
        // class. Any non-null text, whatever resultCode is, goes to handleResponseEvent to be
        // parsed into tagShareFileCheckDuplicateResponse.
        mNetworkAsyncTask = new NetworkAsyncTask(new DataManagerInterface() {
            @Override
            public void getDataOnResult(int resultCode, String result) {
                if (result == null) {
                    setErrMsg(cloudInterface, tagShareFileCheckDuplicateResponse.class, obj);
                    return;
                }
                handleResponseEvent(cloudInterface, obj, result, tagShareFileCheckDuplicateResponse.class);
            }
        });
        // The whole request object is serialized as the JSON body, and its MethodName picks the
        // URL, e.g. "ShareFileCheckDuplicate" maps to URL_CLOUD + "/checkDuplicate".
        mNetworkAsyncTask.setUrl(mUrlMap.get(obj.MethodName)).setRequestProperty(HEADER_TEXT_TYPE).setRequestBody(DataUtils.beanToJson(obj))
                .addRequestProperty("authorization", mLoginToken)
                .setRequestType(0)
                .execute();

    }

    /**
     * 批量上传文件
     */
    public void ShareFileUploadFiles(AppUpdateVersionServer.CloudInterface cloudInterface, tagShareFileUploadFiles obj, INotifyProgress iNotifyProgress) {
        // 允许在当前线程访问网络
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Permits every operation, network access included, on the calling thread for as long as
        // that thread keeps this policy.
        StrictMode.setThreadPolicy(policy);

        mUploadAsyncTask = new UploadAsyncTask(new DataManagerInterface() {
            @Override
            public void getDataOnResult(int resultCode, String result) {
                if (result == null) {
                    setErrMsg(cloudInterface, tagShareFileUploadFilesResponse.class, obj);
                    return;
                }
                handleResponseEvent(cloudInterface, obj, result, tagShareFileUploadFilesResponse.class);
            }
        });

        // Logs only whether a token is present, never its value.
        Log.d("cloud", "hasLoginToken=" + (mLoginToken != null));

        // Every path in obj.filePath is sent under the single multipart name "files".
        Map<String, List<String>> files = new HashMap<>();
        files.put("files", obj.filePath);

        Map<String, Object> map = new HashMap<>();
        // A missing upLoadParam is replaced by an empty parameter object, so the "upLoadParam"
        // field is always sent as JSON.
        map.put("upLoadParam", DataUtils.beanToJson(obj.upLoadParam == null ? new tagShareFileUploadFilesParam() : obj.upLoadParam));

        // The URL comes from mUrlMap by MethodName, and upload progress is reported to
        // iNotifyProgress.
        mUploadAsyncTask.setUrl(mUrlMap.get(obj.MethodName))
                .setOneToManyFileMap(files)
                .setDataMap(map)
                .setINotifyProgress(iNotifyProgress).addRequestProperty("authorization", mLoginToken)
                .execute();
    }

    /**
     * 对已经存在的组批量上传文件
     */
    public void ShareFileUploadFilesAdd(AppUpdateVersionServer.CloudInterface cloudInterface, tagShareFileUploadFilesAdd obj, INotifyProgress iNotifyProgress) {
        // Unlike ShareFileUploadFiles, this method leaves the thread's StrictMode policy
        // unchanged.
        mUploadAsyncTask = new UploadAsyncTask(new DataManagerInterface() {
            @Override
            public void getDataOnResult(int resultCode, String result) {
                if (result == null) {
                    setErrMsg(cloudInterface, tagShareFileUploadFilesAddResponse.class, obj);
                    return;
                }
                handleResponseEvent(cloudInterface, obj, result, tagShareFileUploadFilesAddResponse.class);
            }
        });
        Log.d("cloud", "hasLoginToken=" + (mLoginToken != null));

        Map<String, List<String>> files = new HashMap<>();
        files.put("files", obj.filePath);

        Map<String, Object> map = new HashMap<>();
        map.put("upLoadParam", DataUtils.beanToJson(obj.upLoadParam == null ? new tagShareFileUploadFilesParam() : obj.upLoadParam));

        // The "%s" in the mapped URL takes shareId, e.g. shareId "42" gives URL_CLOUD +
        // "/42/uploadFiles".
        mUploadAsyncTask.setUrl(String.format(mUrlMap.get(obj.MethodName), obj.shareId))
                .setDataMap(map)
                .setOneToManyFileMap(files)
                .setINotifyProgress(iNotifyProgress).addRequestProperty("authorization", mLoginToken)
                .execute();
    }
    // (屏传-上传PDF)(群显屏传-上传本地文件)上传原文文件
    public void ScreenFileUploadFiles(AppUpdateVersionServer.CloudInterface cloudInterface, tagScreenFileUploadFiles obj,String school) {
        // 允许在当前线程访问网络
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mUploadAsyncTask = new UploadAsyncTask(new DataManagerInterface() {
            @Override
            public void getDataOnResult(int resultCode, String result) {
                if (result == null) {
                    setErrMsg(cloudInterface, tagScreenFileUploadFilesResponse.class, obj);
                    return;
                }
                handleResponseEvent(cloudInterface, obj, result, tagScreenFileUploadFilesResponse.class);
            }
        });

        Log.d("cloud", "hasLoginToken=" + (mLoginToken != null));

        Map<String, List<String>> files = new HashMap<>();
        // Paths come from obj.files here, not filePath.
        files.put("files", obj.files);

        Map<String, Object> map = new HashMap<>();
        map.put("upLoadParam", DataUtils.beanToJson(obj.upLoadParam == null ? new tagScreenFileUploadFilesParam() : obj.upLoadParam));

        String url="http://"+school+":9072/screenSource/uploadFiles";
        mUploadAsyncTask.setUrl(url)
                .setOneToManyFileMap(files)
                .setDataMap(map).addRequestProperty("authorization", mLoginToken)
                .execute();
    }

    // 群显-上传文件 + 发送
    public void SendFileToGroupByUploadFile(AppUpdateVersionServer.CloudInterface cloudInterface, tagSendFileToGroupByUploadFile obj,String school) {
        // 允许在当前线程访问网络
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mUploadAsyncTask = new UploadAsyncTask(new DataManagerInterface() {
            @Override
            public void getDataOnResult(int resultCode, String result) {
                if (result == null) {
                    setErrMsg(cloudInterface, tagSendFileToGroupByUploadFileResponse.class, obj);
                    return;
                }
                handleResponseEvent(cloudInterface, obj, result, tagSendFileToGroupByUploadFileResponse.class);
            }
        });
        Log.d("cloud", "hasLoginToken=" + (mLoginToken != null));

        Map<String, List<String>> files = new HashMap<>();
        files.put("files", obj.files);

        Map<String, Object> map = new HashMap<>();
        // Uses an empty tagSendFileToGroupByUploadFileParam when upLoadParam is null.
        map.put("upLoadParam", DataUtils.beanToJson(obj.upLoadParam == null ? new tagSendFileToGroupByUploadFileParam() : obj.upLoadParam));

        // Same host-and-port scheme as ScreenFileUploadFiles, with the path "/group/uploadFile".
        String url="http://"+school+":9072/group/uploadFile";
        mUploadAsyncTask.setUrl(url)
                .setOneToManyFileMap(files)
                .setDataMap(map)
                .addRequestProperty("authorization", mLoginToken)
                .execute();
    }
}
