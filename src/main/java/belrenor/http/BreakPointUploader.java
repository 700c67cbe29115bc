/*
 * Sends one multipart/form-data POST on a background task: JSON data fields first, then files,
 * each optionally resumed from a byte offset. Callers configure it through chained setters and run
 * it with params that are only logged. doInBackground opens the connection and writes each
 * mDataMap entry as a part. It streams each mFileMap file through readFileToOutputStream, then
 * writes the closing boundary and reads the reply. Progress, cancel and failure go to the optional
 * IUploadNotify, and the final code and body go through onDataResult to DataManagerInterface. The
 * connection and input stream are shared fields that destroy releases after every run.
 */
package belrenor.http;

import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import belrenor.common.CachedAsyncTask;
import belrenor.common.FileHelper;
import belrenor.http.client.BaseManager;
import belrenor.nt.Protocol;

/**
 * 多文件\数据断点文件上传
 */
public class BreakPointUploader extends CachedAsyncTask<String, Integer, Map<String, Object>> {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    protected String TAG = this.getClass().getSimpleName() + "-cloud";
    /**
     * Receives the final response code and body in onDataResult; when null, the result is only
     * logged.
     */
    private DataManagerInterface mDataMangerInterface;
    private IFileParameterHandler mFileParameterHandler;
    private IDataParameterHandler mDataParameterHandler;
    private IUrlHandler mUrlHandler;
    /**
     * Default endpoint, replaced by setUrl; an IUrlHandler can still rewrite it on each run.
     */
    public String NETWORK_URL = "http://server.example/cloud_api";
    /**
     * Milliseconds, used for both the connect and the read timeout (30 * 1000 = 30000 ms).
     */
    public int mTimeOut = 30 * 1000;
    private String mRequestType = "POST";
    /**
     * Used in the Content-Type header and in every part delimiter; a header set through
     * setRequestProperty must name this same boundary, or the server cannot split the parts.
     */
    public final String BOUNDARY = "*****";
    private String mRequestProperty = "multipart/form-data; boundary=" + BOUNDARY;
    private Map<String, String> mMapProperty;
    private Map<String, Object> mDataMap;
    private Map<String, String> mFileMap;
    private InputStream inputStream;
    private OutputStream outputStream;
    private HttpURLConnection conn = null;
    /**
     * Only reported as totalSize in the START, FAILURE and CANCEL notifications sent from
     * doInBackground; per-file progress uses the file's own length instead.
     */
    private long mFileSize;
    private boolean mEnableBreakPointUpload = true;
    /**
     * A null start counts as offset 0; the offset is applied to every file in mFileMap.
     */
    private Long mStartPosition = null;
    private Long mEndPosition = null;
    private boolean mDebug = false;
    /**
     * Holds a CancelReason ordinal; volatile because cancelTask writes it on the caller's thread
     * while the background thread reads it in notifyCancel.
     */
    private volatile int mCancelReason;
    private IUploadNotify mINotifyProgress;

    /**
     * 当前取消原因
     */
    public enum CancelReason {
        /**
         * 当前执行未取消
         */
        REASON_NONE,

        /**
         * 用于暂停当前传
         */
        REASON_PAUSE,

        /**
         * 用于当前传输因为某些原因强制中断
         */
        REASON_TMP_INTERRUPT,

        /**
         * 用户删除操作
         */
        REASON_DELETE
    }

    /**
     * 当前执行状态
     */
    public enum Action {
        /**
         * 开始执行
         */
        START,

        /**
         * 手动或系统取消执行
         */
        CANCEL,

        /**
         * 当前任务传输完毕(注此处除包标识外包尾未传)
         */
        COMPLETE,

        /**
         * 当前执行发生异常
         */
        FAILURE
    }

    /**
     * 通知当前执行状态
     */
    public interface IUploadNotify {
        /**
         * action and cancelReason carry ordinals of Action and CancelReason; speed is bytes per
         * second, computed as an int in readFileToOutputStream.
         */
        void notifyProgress(int action, int cancelReason, long beginPosition, long uploadPosition, long totalSize, double speed);
    }

    public interface IFileParameterHandler {
        /**
         * Runs on the background thread just before the files are sent, so it can edit the map in
         * place; keys become form field names and values become file paths, and null paths are
         * skipped.
         */
        void onHandlerParameter(Map<String, String> filesMap);
    }

    public interface IDataParameterHandler {
        /**
         * Runs before the data parts are written; each value is written through
         * StringBuffer.append, that is, as its string form.
         */
        void onHandlerParameter(Map<String, Object> packetMap);
    }

    public interface IUrlHandler {
        /**
         * Gets NETWORK_URL on each run; the returned string is parsed into a URL, so a malformed
         * result ends the run with code 604.
         */
        String onHandlerUrl(String oldUrl);
    }

    public BreakPointUploader setINotifyProgress(IUploadNotify mINotifyProgress) {
        this.mINotifyProgress = mINotifyProgress;
        return this;
    }

    public BreakPointUploader setFileParameterHandler(IFileParameterHandler fileParameterHandler) {
        this.mFileParameterHandler = fileParameterHandler;
        return this;
    }

    public BreakPointUploader setDataParameterHandler(IDataParameterHandler dataParameterHandler) {
        this.mDataParameterHandler = dataParameterHandler;
        return this;
    }

    public BreakPointUploader setUrlHandler(IUrlHandler urlHandler) {
        this.mUrlHandler = urlHandler;
        return this;
    }

    public BreakPointUploader setUrl(String url) {
        this.NETWORK_URL = url;
        return this;
    }

    public BreakPointUploader setRequestProperty(String property) {
        this.mRequestProperty = property;
        return this;
    }

    /**
     * Creates the map on first use; a repeated key replaces the earlier value. The headers are
     * added after the fixed ones.
     */
    public BreakPointUploader addRequestProperty(String key, String value) {
        if (mMapProperty == null) {
            mMapProperty = new HashMap<>();
        }
        mMapProperty.put(key, value);
        return this;
    }

    public BreakPointUploader setFileMap(Map<String, String> map) {
        this.mFileMap = map;
        return this;
    }

    public BreakPointUploader setDataMap(Map<String, Object> map) {
        this.mDataMap = map;
        return this;
    }

    public BreakPointUploader setFileSize(long size) {
        this.mFileSize = size;
        return this;
    }

    /**
     * The same offset is skipped in every file, not just the first.
     */
    public BreakPointUploader setStartPosition(Long startPosition) {
        this.mStartPosition = startPosition;
        return this;
    }

    public BreakPointUploader setEndPosition(Long endPosition) {
        this.mEndPosition = endPosition;
        return this;
    }

    public BreakPointUploader enableBreakPointUpload(boolean enable) {
        mEnableBreakPointUpload = enable;
        return this;
    }

    public BreakPointUploader setTimeOut(int timeOut) {
        this.mTimeOut = timeOut;
        return this;
    }

    public void setDebug(boolean mDebug) {
        this.mDebug = mDebug;
    }

    /**
     * A new task starts with no cancel reason, so notifyCancel reports REASON_NONE unless
     * cancelTask runs first.
     */
    public BreakPointUploader(DataManagerInterface dataManagerInterface) {
        this.mDataMangerInterface = dataManagerInterface;
        mCancelReason = CancelReason.REASON_NONE.ordinal();
    }

    /**
     * 取消当前执行的任务
     *
     * @param cancelReason 任务取消原因(可零:CancelReason.REASON_NONE)
     */
    public void cancelTask(int cancelReason) {
        // The reason is stored before cancel(true) so that, once the background thread sees
        // isCancelled, notifyCancel reports this reason and not the old one.
        this.mCancelReason = cancelReason;
        this.cancel(true);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Log.d(TAG, "doInBackground enter " + Arrays.toString(params) + ",startPosition:" + (mStartPosition == null ? null : mStartPosition.longValue()) + ",endPosition:" + (mEndPosition == null ? null : mEndPosition.longValue()) + ",mFileSize:" + mFileSize + ",mFileMap:" + mFileMap);

        // Each path below puts responseCode and responseBody into this map as strings, which
        // onDataResult parses back.
        Map<String, Object> mapResult = new HashMap<>();
        // 每次传输前清理conn链接
        conn = null;
        long startPosition = mStartPosition == null ? 0 : mStartPosition.longValue();
        long endPosition = mEndPosition == null ? 0 : mEndPosition.longValue();
        // Opens the run with uploadPosition 0 and speed 0.0; per-file progress follows from
        // readFileToOutputStream.
        notifyProgress(Action.START.ordinal(), CancelReason.REASON_NONE.ordinal(), startPosition, 0, mFileSize, 0.0);
        try {
            String urlStr = NETWORK_URL;
            if (mUrlHandler != null) {
                urlStr = mUrlHandler.onHandlerUrl(NETWORK_URL);
            }
            //获取url
            URL url = new URL(urlStr);

            //获取conn
            conn = generateHttpURLConnection(url);

            Log.d(TAG, "doInBackground: conn " + conn + ",mFileMap:" + mFileMap);

            conn.setRequestMethod(mRequestType);
            conn.setConnectTimeout(mTimeOut);
            conn.setReadTimeout(mTimeOut);
            conn.setDoInput(true);
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);

            //使用POST请求
            conn.setChunkedStreamingMode(256 * 1024);// 256KB
            conn.setRequestProperty("Content-Type", mRequestProperty);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The second call overrides the 256 KB one, so the body goes out in 10 KB chunks.
            // Chunked mode streams the body without needing a Content-Length.
            conn.setChunkedStreamingMode(10 * 1024);// 10KB
            // addRequestProperty appends rather than replaces, so a custom key that matches a
            // fixed header adds a second value.
            if (mMapProperty != null) {
                Set<String> keys = mMapProperty.keySet();
                for (String key : keys) {
                    conn.addRequestProperty(key, mMapProperty.get(key));
                }
            }

            conn.setDoOutput(true);
            // Opens the connection, so every header and setting above must be in place before this
            // call.
            outputStream = conn.getOutputStream();

            Log.d(TAG, "doInBackground mDataMap:" + mDataMap + " mFileMap=" + mFileMap);
            //json数据
            if (mDataMap != null) {
                if (mDataParameterHandler != null) {
                    mDataParameterHandler.onHandlerParameter(mDataMap);
                }
                Iterator<Map.Entry<String, Object>> iterator = mDataMap.entrySet().iterator();
                while (iterator.hasNext()) { // 获取map中的数据
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    // One part per entry: boundary line, disposition with the key as field name,
                    // JSON content type, blank line, then the value and CRLF; getBytes uses the
                    // platform default charset.
                    StringBuffer sb = new StringBuffer();
                    sb.append("--" + BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\"").append("\r\n");
                    sb.append("Content-Type: application/json; charset=utf-8").append("\r\n");
                    sb.append("\r\n");
                    sb.append(value).append("\r\n");

                    outputStream.write(sb.toString().getBytes());
                }
            }

            // 循环写文件
            int status = -1;
            if (mFileMap != null) {
                if (mFileParameterHandler != null) {
                    mFileParameterHandler.onHandlerParameter(mFileMap);
                }
                Iterator<Map.Entry<String, String>> iterator = mFileMap.entrySet().iterator();
                while (iterator.hasNext()) // 获取map中的数据
                {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();

                    // A null path is skipped without changing status, so the next file is still
                    // tried.
                    if (value == null) {
                        continue;
                    }

                    // readFileToOutputStream returns 1 on a finished file, 0 on cancel and a
                    // negative code on error; the first result that is not 1 stops the loop, and
                    // the remaining files are not sent.
                    status = readFileToOutputStream(key, value, startPosition, outputStream);
                    if (status != 1) {
                        break;
                    }
                }
            }

            // The closing boundary is written only after every file reached its end;
            // getResponseCode then completes the request and waits for the reply.
            if (status == 1) {
                byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();// 定义最后数据分隔线
                outputStream.write(end_data);
                outputStream.flush();
                int responseCode = conn.getResponseCode();
                Log.d(TAG, "doInBackground: conn.getResponseCode:" + responseCode + ",mFileMap:" + mFileMap);
                // Only 2xx codes read the normal body; every other code reads the error stream.
                if (responseCode >= 200 && responseCode < 300) {
                    inputStream = conn.getInputStream();
                } else {
                    inputStream = conn.getErrorStream();
                }
                // getErrorStream may return null; getBytesByInputStream then yields an empty
                // array, so the body becomes an empty string.
                byte[] responseBodyBytes = getBytesByInputStream(inputStream);
                String responseBodyStr = getStringByBytes(responseBodyBytes);
                mapResult.put("responseCode", responseCode + "");
                mapResult.put("responseBody", responseBodyStr);

            } else if (status < 0) {
                notifyProgress(Action.FAILURE.ordinal(), CancelReason.REASON_NONE.ordinal(), startPosition, 0, mFileSize, 0.0);
                String responseBodyStr = buildResponseJson(-status, "file writing happen exception");

                mapResult.put("responseCode", -status + "");
                mapResult.put("responseBody", responseBodyStr);
            } else if (status == 0) {
                String responseBodyStr = buildResponseJson(601, "file writing but cancel");

                mapResult.put("responseCode", 601 + "");
                mapResult.put("responseBody", responseBodyStr);

                notifyCancel(startPosition, 0, mFileSize);
            }

        } catch (MalformedURLException e) {
            String responseBodyStr = buildResponseJson(604, e + "");
            Log.d(TAG, "doInBackground MalformedURLException " + e);

            mapResult.put("responseCode", 604 + "");
            mapResult.put("responseBody", responseBodyStr);

            notifyProgress(Action.FAILURE.ordinal(), CancelReason.REASON_NONE.ordinal(), startPosition, 0, mFileSize, 0.0);
        } catch (Exception e) {
            boolean isCanceled = isCancelled();
            Log.d(TAG, "doInBackground Exception " + e + ",isCanceled:" + isCanceled);

            if (!isCanceled) {
                String responseBodyStr = buildResponseJson(603, e + "");
                mapResult.put("responseCode", 603 + "");
                mapResult.put("responseBody", responseBodyStr);

                notifyProgress(Action.FAILURE.ordinal(), CancelReason.REASON_NONE.ordinal(), startPosition, 0, mFileSize, 0.0);
            } else {
                notifyCancel(startPosition, 0, mFileSize);

                String responseBodyStr = buildResponseJson(601, "cancel by interrupted exception");

                mapResult.put("responseCode", 601 + "");
                mapResult.put("responseBody", responseBodyStr);
            }
        } finally {
            // Runs on every path, so the connection is disconnected and any response stream closed
            // whether the run succeeded, failed or was cancelled.
            destroy();
            Log.d(TAG, "doInBackground finally exit,isCanceled:" + isCancelled() + ",cancelReason:" + mCancelReason + ",result:" + mapResult);
        }

        return mapResult;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onCancelled(Map<String, Object> mapResult) {
        super.onCancelled(mapResult);
        Log.d(TAG, "onCancelled enter 下载线程任务被取消 ,cancelReason:" + mCancelReason + ",result:" + mapResult + ",mFileMap:" + mFileMap);
        onDataResult(mapResult);
    }

    @Override
    protected void onPostExecute(Map<String, Object> mapResult) {
        super.onPostExecute(mapResult);
        onDataResult(mapResult);
    }

    /**
     * The code defaults to 700 when the map or its code is missing, or holds a type other than
     * String or Integer; an unparsable string gives 400. For example, "201" becomes 201.
     */
    private void onDataResult(Map<String, Object> mapResult) {
        int responseCode = 700;
        String responseBodyStr = null;
        Object responseCodeObj = mapResult == null ? null : mapResult.get("responseCode");
        if (responseCodeObj != null) {
            if (String.class.isInstance(responseCodeObj)) {
                String responseCodeStr = (String) responseCodeObj;
                try {
                    responseCode = Integer.parseInt(responseCodeStr);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "onDataResult NumberFormatException " + e + ",mFileMap:" + mFileMap);
                    responseCode = 400;
                }
            } else if (Integer.class.isInstance(responseCodeObj)) {
                responseCode = (Integer) responseCodeObj;
            }
        }

        Object responseBodyObj = mapResult == null ? null : mapResult.get("responseBody");
        if (responseBodyObj != null) {
            responseBodyStr = (String) responseBodyObj;
        }

        Log.d(TAG, "onDataResult enter result:" + mapResult + ",responseCode:" + responseCode + ",responseBodyStr:" + responseBodyStr + ",mFileMap:" + mFileMap);

        if (mDataMangerInterface != null)
            mDataMangerInterface.getDataOnResult(responseCode, responseBodyStr);

        Log.d(TAG, "onDataResult exit result:" + mapResult + ",responseCode:" + responseCode + ",responseBodyStr:" + responseBodyStr + ",mFileMap:" + mFileMap);
    }

    /**
     * Does nothing when no listener was set.
     */
    private void notifyProgress(int action, int cancelReason, long beginPosition, long uploadPosition, long totalSize, double speed) {
        if (mINotifyProgress != null) {
            mINotifyProgress.notifyProgress(action, cancelReason, beginPosition, uploadPosition, totalSize, speed);
        }
    }

    /**
     * Reports whatever reason cancelTask last stored, with speed 0.0.
     */
    private void notifyCancel(long beginPosition, long uploadPosition, long totalSize) {
        notifyProgress(Action.CANCEL.ordinal(), mCancelReason, beginPosition, uploadPosition, totalSize, 0.0);
    }

    /**
     * Writes the same code into both errorCode and errCode and the same text into reason and
     * errMsg, then serializes with Gson. For example, (601, "file writing but cancel") gives JSON
     * whose two code fields are both 601.
     */
    private String buildResponseJson(int responseCode, String reason) {
        Protocol.tagResponseType responseType = new Protocol.tagResponseType();
        responseType.errorCode = responseCode;
        responseType.errCode = responseCode;
        responseType.reason = reason;
        responseType.errMsg = reason;
        Gson gson = new Gson();
        return gson.toJson(responseType);
    }

    /**
     * Decodes as UTF-8 and returns an empty string if that charset is rejected.
     */
    private String getStringByBytes(byte[] bytes) {
        String name = "";
        try {
            name = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * A null stream gives an empty array. Read failures are wrapped in RuntimeException, which
     * doInBackground's generic catch turns into code 603 or 601.
     */
    private byte[] getBytesByInputStream(InputStream in) {
        if (in == null) {
            return new byte[0];
        }
        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BufferedOutputStream bos1 = new BufferedOutputStream(bos);

        byte[] buffer = new byte[8 * 1024];
        int c = 0;
        try {
            // Reads until read returns -1 (or 0); throws if reading fails, and then closes
            // both streams.
            while ((c = bis.read(buffer)) > 0) {
                bos1.write(buffer, 0, c);
            }
            bos1.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                bos1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭当前资源
     */
    private void destroy() {
        if (conn != null) {
            conn.disconnect();
        }
        if (inputStream != null) {
            try {
                //关闭InputStream
                inputStream.close();
            } catch (IOException ex2) {
                Log.e(TAG, "is IOException " + ex2);
            }
        }
    }

    /**
     * A protocol of exactly "http" opens a plain connection. Any other protocol uses BaseManager's
     * socket factory when it exists, or the default connection when it is null. Any exception
     * here, such as a failed cast, falls back to a plain openConnection, whose own IOException
     * propagates. The method is protected, so subclasses can supply another connection.
     */
    protected HttpURLConnection generateHttpURLConnection(URL url) throws IOException {
        try {
            Log.d(TAG, "generateHttpURLConnection protocol=" + url.getProtocol());
            //判断http可https请求,如果是https请求，则需要socketFactory
            if (url.getProtocol().equals("http")) {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                return conn;
            } else {//https
                SSLSocketFactory socketFactory = (SSLSocketFactory) BaseManager.getSocketFactor();
                if (socketFactory != null) {
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    conn.setSSLSocketFactory(socketFactory);
                    return conn;
                } else {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    return conn;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "generateHttpURLConnection e=" + e);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            return conn;
        }
    }

    /**
     * 设文件读取start-end之间区间数据
     *
     * @param httpURLConnection 当前链接对象
     * @return 是否当前设置区间读取
     */
    private boolean setRequestRange(HttpURLConnection httpURLConnection) {
        boolean bRet = false;
        if (!(mStartPosition == null && mEndPosition == null)) {
            StringBuilder stringBuilder = new StringBuilder();
            if (mStartPosition != null) {
                stringBuilder.append(mStartPosition.toString() + "-");
            } else {
                stringBuilder.append("-");
            }
            if (mEndPosition != null) {
                stringBuilder.append(mEndPosition.toString());
            }
            httpURLConnection.setRequestProperty("Range", "bytes=" + stringBuilder.toString());

            bRet = true;
        }
        return bRet;
    }

    /**
     * Writes one file part and returns 1 when the file is read to its end, 0 on cancel, -602 if
     * the file cannot be opened and -603 on a write or read failure.
     */
    private int readFileToOutputStream(String fileKey, String fileName, long startPos, OutputStream output) {
        Log.d(TAG, "readFileToOutputStream enter ,key:" + fileKey + ",value:" + fileName + ",startPos:" + startPos + " mFileMap=" + mFileMap);

        int fileRange = 0; // 正常传完为1 中途取消为0 异常情况为负
        File file = new File(fileName); // 文件
        // File.length() gives 0 for a missing file; opening it below then fails with -602.
        long fileLength = file.length();
        String fileMimeType = "";
        String mFileName = file.getName();

        fileMimeType = FileHelper.getMimeType(file.getName());
        Log.d(TAG, "readFileToOutputStream fileName:" + mFileName + ",encodeFileName:null,MimeType:" + fileMimeType + ",fileLength:" + fileLength);

        // Extension overrides apply only when getMimeType gave something other than an empty
        // string; a null result also enters here, and any null left over becomes an empty string
        // below.
        if (!"".equals(fileMimeType)) {
            if (mFileName.endsWith(".png")) {
                fileMimeType = "image/png";
            } else if (mFileName.endsWith(".jpg") || mFileName.endsWith(".jpeg") || mFileName.endsWith(".jpe")) {
                fileMimeType = "image/jpeg";
            } else if (mFileName.endsWith(".gif")) {
                fileMimeType = "image/gif";
            } else if (mFileName.endsWith(".ico")) {
                fileMimeType = "image/image/x-icon";
            }
        }
        if (fileMimeType == null || "".equals(fileMimeType)) {
            fileMimeType = "";
        }

        StringBuffer sb = new StringBuffer();
        // Starts with CRLF, so the part delimiter begins on its own line after the previous
        // content.
        sb.append("\r\n--" + BOUNDARY + "\r\n"); // 定义数据分隔线
        sb.append("Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + mFileName + "\"\r\n");
        sb.append("Content-Type:" + fileMimeType + "\r\n\r\n");
        try {
            output.write(sb.toString().getBytes());
        } catch (IOException e1) {
            Log.d(TAG, "readFileToOutputStream 111 IOException " + e1.toString());
            return -603;
        }

        DataInputStream in;
        try {
            in = new DataInputStream(new FileInputStream(file)); // 文件
        } catch (FileNotFoundException e1) {
            Log.d(TAG, "readFileToOutputStream FileNotFoundException:" + e1.toString());
            return -602;
        }

        int bufferSize = 2 * 1024;
        byte[] buffer = new byte[bufferSize];
        int length = -1, lastnotifyProgress = 0;
        long fileLoadedLength = 0; //文件已加载长度
        long begin = SystemClock.uptimeMillis();

        try {
            // 断点续传：跳过已上传的部分
            in.skip(startPos);
            do {
                if ((length = in.read(buffer)) != -1) {
                    // Checked after a read and before writing it, so the bytes of that read are
                    // dropped and fileRange stays 0.
                    if (isCancelled()) {
                        Log.d(TAG, "readFileToOutputStream 检查到取消状态,立即取消,mFileMap:" + mFileMap);
                        break;
                    }
                    fileLoadedLength += length;
                    output.write(buffer, 0, length);

                    // Notifies only when the whole-number percent rises. For example, with
                    // fileLength 1,000,000, after 10,240 bytes rate is 0.01024, so current is 1 >
                    // 0 and one notification fires. Speed divides bytes by elapsed seconds; at 0
                    // ms elapsed the float division gives Infinity, which the int cast turns into
                    // Integer.MAX_VALUE.
                    float rate = fileLoadedLength / (float) fileLength;
                    int current = (int) (rate * 100);
                    if (current > lastnotifyProgress) {
                        int speed = (int) (fileLoadedLength / ((SystemClock.uptimeMillis() - begin) / (float) 1000));
                        notifyProgress(Action.START.ordinal(), CancelReason.REASON_NONE.ordinal(), startPos, fileLoadedLength, fileLength, speed);
                        lastnotifyProgress = current;
                    }
                } else {
                    // End of file: the status becomes 1 and COMPLETE reports this file's loaded
                    // length against its own size.
                    fileRange = 1;
                    notifyProgress(Action.COMPLETE.ordinal(), CancelReason.REASON_NONE.ordinal(), startPos, fileLoadedLength, fileLength, 0.0);
                    break;
                }
            } while (true);
        } catch (IOException e) {
            Log.d(TAG, "readFileToOutputStream 222 IOException " + e.toString());
            fileRange = -603;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Log.d(TAG, "readFileToOutputStream 333 in.close IOException " + e.toString());
            }
        }

        Log.d(TAG, "readFileToOutputStream exit ,ret:" + fileRange + " mFileMap=" + mFileMap);
        return fileRange;
    }

    private void printAllHeader(HttpURLConnection conn) {
        Set<Map.Entry<String, List<String>>> entrys = conn.getHeaderFields().entrySet();
        Iterator<Map.Entry<String, List<String>>> it = entrys.iterator();
        Map.Entry entry;
        while (it.hasNext()) {
            entry = it.next();
            Log.e(TAG, "printAllHeader  entry.key:" + (String) entry.getKey() + ",value:" + entry.getValue());
        }
    }
}
