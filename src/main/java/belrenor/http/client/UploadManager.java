/*
 * Runs file uploads from one background HandlerThread. startUploadFile posts a job that builds an
 * UploadAsyncTask, starts it and records it by id; stopUploadFile posts a job that removes that
 * task and cancels it. Both jobs run on the same looper in the order they were posted, so only
 * that thread reads or writes the id map. init must run before any upload, because getWorkHandler
 * returns null while no worker thread exists. The stored login token is read as each upload is
 * built and sent as the authorization header.
 */
package belrenor.http.client;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import belrenor.common.LogUtils;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.DataUtils;
import belrenor.http.UploadAsyncTask;
import belrenor.nt.model.file.UploadFileModuleDefines;

/**
 * 上传文件管理类。
 * 使用流程：
 * 1. 通过getInstance获取或创建实列；
 * 2. 调用init()初始化；
 * 3. 设置服务器地址；
 * 4. 设置登入令牌；
 * 5. 开始/暂停上传。
 */
public class UploadManager {

    private static final String TAG = "UploadManager";

    public static final String HTTP_POST_REQUEST_HEADER_UPLOAD_TYPE = "multipart/form-data";
    public static final String HTTP_POST_REQUEST_HEADER_JSON_TYPE = "application/json";
    public static final String HTTP_REQUEST_HEADER_FORMAT_TYPE = "application/x-www-form-urlencoded";

    /**
     * Port used by setServerIp(ip), and therefore by every startUploadFile URL.
     */
    public static final int SERVER_PORT = 9075;
    private static UploadManager sInstance = null;
    protected final String HEADER_AUTHORIZATION = "authorization";
    protected String HEADER_TEXT_TYPE = "application/json";

    /**
     * Volatile because the worker thread writes mWorkThreadHandler in onLooperPrepared while
     * callers read these fields from other threads.
     */
    private volatile HandlerThread mWorkThread;
    private volatile Handler mWorkThreadHandler;
    private final String URL_PLACEHOLDER = "http://%s:%d";
    private String mUrl;
    private volatile String mLoginToken = null;
    /**
     * Lifecycle state: 0 means never initialized, 1 running, 2 after deInit. Only 1 counts as
     * initialized.
     */
    private volatile int mInitialized;

    /**
     * Maps an upload id to its task. A second upload with the same id replaces the entry, so only
     * the newer task can be stopped by that id.
     */
    private Map<String, UploadAsyncTask> mUploadTaskMap = new HashMap<>();

    private UploadManager() {
    }

    /**
     * 单例模式
     */
    public static UploadManager getInstance() {
        // Double-checked: the outer test skips locking once an instance exists, and the inner test
        // keeps two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadManager();
                }

            }
        }
        return sInstance;
    }

    /**
     * Quits the worker looper without waiting, so posted jobs that have not run yet are dropped.
     * The next getInstance returns a new, uninitialized manager.
     */
    public static void destroyInstance() {
        Log.d(TAG, "destroyInstance begin ,sInstance:" + sInstance);
        if (sInstance != null) {
            sInstance.stopWorkThread(false);
            sInstance= null;
        }
        Log.d(TAG, "destroyInstance end ,sInstance:" + sInstance);
    }

    public int init() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        // State 2 restarts the worker; calling again in state 1 changes nothing. The return value
        // is always 0.
        if (mInitialized == 0) {
            //未初始化
            mInitialized = 1;
            startWorkThread();
        } else if (mInitialized == 2) {
            //反初始化
            deInit();
            mInitialized = 1;
            startWorkThread();
        } else {
            // 已经初始化
        }
        return 0;
    }

    public void deInit() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        // quit() discards queued jobs, so uploads that were posted but have not run never start.
        // Tasks that have already started are not cancelled here.
        mInitialized = 2;
        stopWorkThread(false);
    }

    public boolean isInitialized() {
        return mInitialized == 1 ? true : false;
    }

    /**
     * Besides returning the URL, both overloads overwrite mUrl.
     */
    public String setServerIp(String ip) {
        return setServerIp(ip, SERVER_PORT);
    }

    public String setServerIp(String ip, int port) {

        mUrl = String.format(URL_PLACEHOLDER, ip, port);
        return mUrl;
    }

    public void setLoginToken(String loginToken) {
        LogUtils.d("ll1 " + "hadLoginToken=" + (mLoginToken != null) + ",hasLoginToken:" + (loginToken != null));
        mLoginToken = loginToken;
    }

    public String getLoginToken(){
        return mLoginToken;
    }

    private void startWorkThread() {
        // Any previous worker is stopped first, so at most one thread is held.
        stopWorkThread(false);
        mWorkThread = new HandlerThread("UploadManager") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                mWorkThreadHandler = new Handler(mWorkThread.getLooper());
            }
        };
        mWorkThread.start();
        // getLooper blocks until the new thread's looper exists, so the handler is ready when this
        // method returns. onLooperPrepared may also assign a handler on the same looper.
        mWorkThreadHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * waitNow true uses quitSafely, which lets messages that are already due still run; false
     * drops every pending message. Afterwards getWorkHandler returns null until startWorkThread
     * runs again.
     */
    private void stopWorkThread(boolean waitNow) {
        if (mWorkThread != null && mWorkThread.isAlive()) {
            if (waitNow) {
                mWorkThread.quitSafely();
            } else {
                mWorkThread.quit();
            }
            mWorkThread = null;
        }
        if (mWorkThreadHandler != null) {
            mWorkThreadHandler = null;
        }
    }

    public Handler getWorkHandler() {
        return mWorkThreadHandler;
    }

    public void startUploadFile(final String ip,
                                final String modulePrefix,
                                final String path,
                                final UploadFileModuleDefines.UploadFileParameter uploadFileParameter,
                                final AppUpdateVersionServer.CloudInterface cloudInterface) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                BaseManager.DefaultDataManager dataManager = null;
                // Without a cloudInterface, the task is built with a null data manager.
                if (cloudInterface != null) {
                    dataManager = new BaseManager.DefaultDataManager(cloudInterface);
                    dataManager.setLogTag(TAG +"-startUploadFile");
                }
                final BaseManager.DefaultDataManager finalDataManager = dataManager;
                UploadAsyncTask task = new UploadAsyncTask(finalDataManager);
                Log.d(TAG, "ll1 " + "startUploadFile"+" hasLoginToken=" + (mLoginToken != null));
                Map<String, String> files = new HashMap<>();
                files.put("files", path);

                Map<String, Object> map = new HashMap<>();
                map.put("upLoadParam", DataUtils.beanToJson(uploadFileParameter));

                task.setUrl(setServerIp(ip)+modulePrefix)
                        .setFileMap(files)
                        .setDataMap(map)
                        .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                        .executeOnCachedExecutor();

                addUploadTask(uploadFileParameter.id,task);
            }
        };
        Handler handler = getWorkHandler();
        // With no worker thread, whether before init or after deInit, the request is dropped
        // without any callback.
        if (handler != null) {
            handler.post(runnable);
        }

    }

    public void stopUploadFile(final String id){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                UploadAsyncTask task = removeUploadTask(id);
                // Null when the id was never registered or was already stopped; cancel(true)
                // allows the running upload to be interrupted.
                if (task != null) {
                    task.cancel(true);
                }

            }
        };
        // Posted to the same worker as startUploadFile, so a stop posted after a start runs only
        // after that start has registered its task.
        getWorkHandler().post(runnable);
    }

    private void addUploadTask(String id,UploadAsyncTask uploadAsyncTask){
        mUploadTaskMap.put(id,uploadAsyncTask);
    }
    private UploadAsyncTask removeUploadTask(String id){
        return mUploadTaskMap.remove(id);
    }
}
