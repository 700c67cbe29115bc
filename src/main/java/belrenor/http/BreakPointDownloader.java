/*
 * Downloads one URL into a local file on a CachedAsyncTask worker and can resume a partial file
 * with an HTTP Range header, plus an If-Range header when an ETag or Last-Modified value is known.
 * Callers configure the task through the chained setters first. doInBackground then asks
 * checkFilePreDownload whether to skip, restart or resume, and opens the connection. It takes the
 * write offset and total size from the response's Content-Range and streams the body into a
 * RandomAccessFile at that offset. Progress goes to IDownloadNotify through sendProgressMsg, and
 * response headers go to IDownloadResponseHeader. The result map reaches DataManagerInterface
 * through onDataResult. cancelTask stores a reason in a volatile field that the read loop and the
 * progress callback both read.
 */
package belrenor.http;

import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import belrenor.common.CachedAsyncTask;
import belrenor.common.FileHelper;
import belrenor.http.client.BaseManager;
import belrenor.nt.Protocol;

/**
 * 文件下载公共模块，支持断点续传
 */
public class BreakPointDownloader extends CachedAsyncTask<String, Integer, Map<String, Object>> {
    protected String TAG = this.getClass().getSimpleName() + "-cloud";
    /**
     * Default target, used unless setUrl replaces it before the task runs.
     */
    public String mUrl = "http://download-host.example/cloud_api";

    /**
     * Milliseconds, applied to both the connect timeout and the read timeout, so each can take up
     * to 30 s.
     */
    public int mTimeOut = 30 * 1000;

    private String mRequestType = "GET";

    private String mRequestProperty = "application/x-www-form-urlencoded";

    // 文件下载路径
    private String mDownloadPath;

    /**
     * Expected full size in bytes. checkFilePreDownload compares it with the local file, and
     * doInBackground uses it as the default end offset (mFileSize - 1) and as the total size until
     * the response says otherwise.
     */
    private long mFileSize;

    /**
     * The stream, file and connection are fields rather than locals so that destroy() can close
     * whichever of them were opened, from the finally block of doInBackground.
     */
    private InputStream is;

    private RandomAccessFile file;

    private HttpURLConnection conn = null;

    private boolean mIsHttpStandardBreakPointDownload = true;
    /**
     * When false, doInBackground deletes any existing file, sends no Range header and writes from
     * offset 0.
     */
    private boolean mEnableBreakPointDownload = true;

    /**
     * Inclusive byte offsets for the Range header; null leaves that side of the range open.
     * checkFilePreDownload overwrites the start with the local file length when resuming, or with
     * 0 when restarting.
     */
    private Long mStartPosition = null;
    private Long mEndPosition = null;

    /**
     * Validators for If-Range. When both are null, checkFilePreDownload throws away any partial
     * file instead of resuming.
     */
    private String Etag = null;
    private String LastModified = null;

    /**
     * When true, every response header is logged after the response code arrives.
     */
    private boolean mDebug = false;

    private DataManagerInterface mDataMangerInterface;
    private IDownloadNotify mINotifyProgress;
    private IDownloadResponseHeader mDownloadResponseHeader;

    /**
     * Callers pass the ordinal to cancelTask. sendProgressMsg reports it only with
     * TRANSFER_CANCEL, and every other state carries REASON_NONE.
     */
    public enum CancelReason {
        REASON_NONE,
        REASON_PAUSE_DOWNLOAD,//暂停下载
        REASON_TMP_INTERRUPT_DOWNLOAD,//临时打断下载
        REASON_DELETE_DOWNLOAD,//删除任务
    }

    /**
     * The ordinal is sent as the state argument of notifyProgress.
     */
    public enum TransferAction{
        TRANSFER_START,
        TRANSFER_CANCEL,
        TRANSFER_COMPLETE,
        TRANSFER_FAILURE
    }

    /**
     * Written by cancelTask and read on the worker thread inside the loop and the callbacks;
     * volatile makes the write visible across threads.
     */
    private volatile int mCancelReason;//任务取消原因

    /**
     * The startTime argument actually receives a byte offset (startPos, or the local length on the
     * already-complete path). speed is bytes per second.
     */
    public interface IDownloadNotify{
        void notifyProgress(int state, int cancelReason, long startTime, long downloadSize, long totalSize,double speed, String path);
    }

    /**
     * Receives the raw header values, any of which may be null, before the body is read.
     */
    public interface IDownloadResponseHeader{
        void onGetResponseHeader(String eTag, String lastModified, String md5);
    }

    public BreakPointDownloader(DataManagerInterface dataMangerInterface) {
        setDataMangerInterface(dataMangerInterface);
        // The reason starts as REASON_NONE, so a run that is never cancelled reports that value.
        mCancelReason = CancelReason.REASON_NONE.ordinal();
    }

    public BreakPointDownloader() {
        this(null);
    }


    public void setDataMangerInterface(DataManagerInterface dataMangerInterface) {
        mDataMangerInterface = dataMangerInterface;
    }

    public BreakPointDownloader setINotifyProgress(IDownloadNotify INotifyProgress) {
        mINotifyProgress = INotifyProgress;
        return this;
    }

    public BreakPointDownloader setUrl(String url) {
        mUrl = url;
        return this;
    }


    public BreakPointDownloader setDownloadPath(String path) {
        mDownloadPath = path;
        return this;
    }

    public String getDownloadPath(){
        return mDownloadPath;
    }

    public BreakPointDownloader setFileSize(long size) {
        mFileSize = size;
        return this;
    }

    /**
     * The start offset for the Range header; it only takes effect when break-point download is
     * enabled and checkFilePreDownload does not overwrite it.
     */
    public BreakPointDownloader setStartPosition(Long startPosition) {
        mStartPosition = startPosition;
        return this;
    }

    public BreakPointDownloader setEndPosition(Long endPosition) {
        mEndPosition = endPosition;
        return this;
    }

    public BreakPointDownloader setEtag(String eTag) {
        Etag = eTag;
        return this;
    }

    public BreakPointDownloader setLastModified(String lastModified) {
        LastModified = lastModified;
        return this;
    }

    public BreakPointDownloader setDownloadResponseHeader(IDownloadResponseHeader downloadResponseHeader) {
        mDownloadResponseHeader = downloadResponseHeader;
        return this;
    }

    public BreakPointDownloader setIsHttpStandardBreakPointDownload(boolean isHttpStandardBreakPointDownload) {
        mIsHttpStandardBreakPointDownload = isHttpStandardBreakPointDownload;
        return this;
    }

    public BreakPointDownloader enableBreakPointDownload(boolean enableBreakPointDownload) {
        mEnableBreakPointDownload = enableBreakPointDownload;
        return this;
    }


    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /**
     * 取消文件下载
     *
     */
    public void cancelTask(int reason) {
        // The reason is stored before cancel(true) so that it is already set when the read loop or
        // the exception handler sees the cancelled state and reports it.
        mCancelReason = reason;
        cancel(true);
    }


    /**
     * Runs the same hooks synchronously on the calling thread with no URL arguments and hands the
     * result straight to onDataResult, bypassing onPostExecute and onCancelled.
     */
    public void executeOnCurrentThread() {
        onPreExecute();
        Map<String, Object> result = doInBackground();
        onDataResult(result);
    }

    @Override
    protected Map<String, Object> doInBackground(String... strings) {
        Log.d(TAG, "doInBackground enter " + Arrays.toString(strings)
                + ",startPosition:" + (mStartPosition == null ? null : mStartPosition.longValue())
                + ",endPosition:" + (mEndPosition == null ? null : mEndPosition.longValue())
                + ",mFileSize:" + mFileSize + ",etag:" + Etag + ",LastModified:" + LastModified
                + ",mDownloadPath:" + mDownloadPath
        );
        // Both entries are stored as strings. onDataResult parses responseCode back to an int.
        Map<String, Object> result = new HashMap<>();

        // A local copy, so that the decision for this run (no Range when checkFilePreDownload
        // returns 0) never changes the configured field.
        boolean enableBreakPointDownload = mEnableBreakPointDownload;
        if(mEnableBreakPointDownload){
            // -1 means the local file already has mFileSize bytes, so no request is made. 1 means
            // resume from the local length. 0 means download the whole file.
            int ret = checkFilePreDownload();
            if(ret == -1){
                result.put("responseCode","200");
                result.put("responseBody",buildResponseJson(0,"file exist and complete"));
                return result;
            }
            enableBreakPointDownload = ( ret == 0 ? false : true );
        }else{
            FileHelper.deleteFileSafely(mDownloadPath);
        }

        conn = null;
        // Defaults before the response is seen: with no positions set and mFileSize 1000, the
        // range is 0..999 and totalSize is 1000.
        long startPos = ((mStartPosition == null) ? 0 : mStartPosition);
        long endPos = ((mEndPosition == null) ? mFileSize - 1 : mEndPosition);
        long totalSize = mFileSize;
        long downloadSize = 0;
        double downloadSpeed = 0.0;
        try {
            URL url = new URL(mUrl);
            // The connection type depends on the URL scheme; see generateHttpURLConnection.
            conn = generateHttpURLConnection(url);
            Log.d(TAG, "doInBackground: conn " + conn + ",mDownloadPath:" + mDownloadPath);
            conn.setRequestMethod(mRequestType);
            conn.setConnectTimeout(mTimeOut);
            conn.setReadTimeout(mTimeOut);
            conn.setRequestProperty("Content-Type", mRequestProperty);
            conn.setRequestProperty("connection", "keep-alive");  // 希望保持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            // Becomes true only when setRequestRange actually added a Range header. If-Range is
            // sent only in that case, because it has no meaning without Range.
            boolean isSetRequestRangeEnhancedVerification = false;
            if (enableBreakPointDownload) {
                isSetRequestRangeEnhancedVerification = setRequestRange(conn);
                if (isSetRequestRangeEnhancedVerification) {//增强验证机制
                    setRequestRangeEnhancedVerification(conn);
                }
            }
            conn.setDoInput(true);
            // getResponseCode sends the request and waits for the status line, so every request
            // header must be set above this line.
            int responseCode = conn.getResponseCode();
            result.put("responseCode", "" + responseCode);
            Log.d(TAG, "doInBackground: conn, code:" + responseCode + ",mDownloadPath:" + mDownloadPath);
            if (mDebug) {
                printAllHeader(conn);
            }
            String responseBodyStr = null;
            boolean isErrorResponse = false;
            // The validators are handed to the caller before the body is read, so the caller can
            // store them and pass them back through setEtag/setLastModified for a later resume.
            String eTag = conn.getHeaderField("ETag");
            String lastModified = conn.getHeaderField("Last-Modified");
            String md5 = conn.getHeaderField("Content-MD5");
            if(mDownloadResponseHeader!=null){
                mDownloadResponseHeader.onGetResponseHeader(eTag, lastModified, md5);
            }

            String AcceptRanges = conn.getHeaderField("Accept-Ranges");
            // This is an int from HttpURLConnection and is -1 when the length is unknown; it
            // becomes totalSize when no Content-Range is present.
            long contentLength = conn.getContentLength();
            String contentRange = conn.getHeaderField("Content-Range");
            Log.d(TAG, "Accept-Ranges:" + AcceptRanges
                    + ",contentLength:" + contentLength
                    + ",Content-Range:" + contentRange
                    + ",mDownloadPath:" + mDownloadPath
            );

            // For example, "bytes 500-999/1000" gives startPos 500, endPos 999 and totalSize 1000,
            // which replace the values guessed before the request.
            long[] startPosEndPosTotalSize = parseResponseContentRange(contentRange);
            if (startPosEndPosTotalSize != null) {
                startPos = startPosEndPosTotalSize[0];
                endPos = startPosEndPosTotalSize[1];
                totalSize = startPosEndPosTotalSize[2];
            } else {
                // 无Content-Range时以响应内容长度作为总大小
                totalSize = contentLength;
            }

            // 200 is a full body, which is also what a server sends when the If-Range validator no
            // longer matches.
            if (responseCode == 200) {
                //正常获取数据 http的响应代码
                is = conn.getInputStream();
                // Without Content-Range the body starts at byte 0, so the old partial file is
                // removed and writing restarts at offset 0 to avoid mixing old and new content.
                if (contentRange == null) {//服务器不支持断点下载
                    FileHelper.deleteFileSafely(mDownloadPath);
                    startPos = 0;
                }
            } else if (responseCode == 206) {
                //PartialContent 根据断点 自动指向增量文件
                is = conn.getInputStream();
            } else if (responseCode == 416) {//Requested Range Not Satisfiable 如果开启增强验证，Range超出标识，请求长度失败
                // 416 means the requested range cannot be served. The error body is decoded as
                // UTF-8 and the run is reported as a failure.
                responseBodyStr = getStringByBytes(getBytesByInputStream(is = conn.getErrorStream()));//解析错误数据
                isErrorResponse = true;
            } else {
                // Any other status takes the same failure path, with the server's error body as
                // responseBody.
                responseBodyStr = getStringByBytes(getBytesByInputStream(is = conn.getErrorStream()));//解析错误数据
                isErrorResponse = true;
            }

            if (!isErrorResponse) {
                // The start event reports the write offset and zero bytes so far.
                sendProgressMsg(TransferAction.TRANSFER_START,startPos,0,totalSize,downloadSpeed);
                /**
                 * 跟踪已经下载的文件长度
                 */
                file = new RandomAccessFile(mDownloadPath, "rw");
                // localFileSize is only logged. The write position comes from startPos, not from
                // the file length.
                long localFileSize = file.length();
                int len;
                byte[] buffer = new byte[1024];
                Log.d(TAG, "doInBackground "
                        + ",localFileSize:" + localFileSize
                        + ",startPos:" + startPos
                        + ",endPos:" + endPos
                        + ",totalSize:" + totalSize
                        + ",mDownloadPath:" + mDownloadPath
                );
                // Bytes are written at their absolute offset. When resuming from 500, the first
                // received byte lands at index 500 of the file.
                file.seek(startPos);
                long preUpdateProgressTime = SystemClock.uptimeMillis();
                long startUpdateProgressTime = preUpdateProgressTime;
                boolean isCancel = false;
                while (true) {
                    // A chunk is read before the cancel check, so the chunk in hand when
                    // cancellation is seen is dropped, not written.
                    if ((len = is.read(buffer)) == -1) {
                        break;
                    }
                    if (isCancelled()) {//检查到取消状态,立即取消
                        Log.d(TAG, "检查到取消状态,立即取消,mDownloadPath:" + mDownloadPath);
                        isCancel = true;
                        break;
                    }
                    file.write(buffer, 0, len);
                    downloadSize += len;
                    long updateProgressTime = SystemClock.uptimeMillis();
                    // Progress is reported at most once per 1000 ms of uptime. Speed is the
                    // average since the loop began: for example, 2,000,000 bytes after 2000 ms
                    // gives 1,000,000.0 bytes/s. The divisor is at least 1000 here, so it is never
                    // zero.
                    if (updateProgressTime - preUpdateProgressTime >= 1000) {
                        preUpdateProgressTime = updateProgressTime;
                        downloadSpeed = (downloadSize * 1000.0) / (preUpdateProgressTime - startUpdateProgressTime);
                        sendProgressMsg(TransferAction.TRANSFER_START,startPos,downloadSize,totalSize,downloadSpeed);
                    }
                }
                // The file is closed before completion is reported, so the listener sees a fully
                // flushed file. destroy() closes it again later.
                file.close();
                Log.d(TAG, "doInBackground normal exit isCancel:" + isCancel
                        + ",cancelReason:" + mCancelReason
                        + ",readSize:" + len
                        + ",totalSize:" + totalSize
                        + ",mDownloadPath:" + mDownloadPath
                );

                // On success the server's own code (200 or 206) stays in the map and only the body
                // is set.
                if (!isCancel) {//下载完成
                    responseBodyStr = buildResponseJson(0,"file write successfully");
                    result.put("responseBody", responseBodyStr);
                    sendProgressMsg(TransferAction.TRANSFER_COMPLETE,startPos,downloadSize,totalSize,0.0);
                } else {
                    // 下载不完整
                    responseBodyStr = buildResponseJson(601, "file writing but cancel");
                    // Cancellation replaces the HTTP code with 601, so the receiver can tell a
                    // stopped transfer from a finished one.
                    result.put("responseCode", "601");
                    result.put("responseBody", responseBodyStr);
                    sendProgressMsg(TransferAction.TRANSFER_CANCEL,startPos,downloadSize,totalSize,0.0);
                }
            } else {
                // On an error response nothing was written, so the failure event reports zero
                // downloaded bytes.
                downloadSize = 0;
                result.put("responseBody", responseBodyStr);
                Log.d(TAG, "doInBackground normal exit responseCode error"
                        + ",mDownloadPath:" + mDownloadPath
                );
                sendProgressMsg(TransferAction.TRANSFER_FAILURE,startPos,downloadSize,totalSize,0.0);
            }
        } catch (FileNotFoundException fnfe) {
            // 602 covers FileNotFoundException, for example RandomAccessFile being unable to open
            // mDownloadPath because its directory does not exist.
            String responseBodyStr = buildResponseJson(602, "" + fnfe);
            result.put("responseCode", "602");
            result.put("responseBody", responseBodyStr);
            Log.d(TAG, "FileNotFoundException " + fnfe + ",mDownloadPath:" + mDownloadPath);
            sendProgressMsg(TransferAction.TRANSFER_FAILURE,startPos,downloadSize,totalSize,0.0);
        } catch (Exception e) {
            // cancel(true) can make a blocking read throw. Any exception seen after cancellation
            // is reported as a 601 cancel, and otherwise as a 603 failure carrying the exception
            // text.
            boolean isCancel = isCancelled();
            Log.d(TAG, "Exception " + e + ",isCanceled:" + isCancel + ",cancelReason:" + mCancelReason
                    + ",mDownloadPath:" + mDownloadPath
            );
            if (!isCancel) {
                String responseBodyStr = buildResponseJson(603, "" + e);
                result.put("responseCode", "603");
                result.put("responseBody", responseBodyStr);
                sendProgressMsg(TransferAction.TRANSFER_FAILURE,startPos,downloadSize,totalSize,0.0);
            } else {
                String responseBodyStr = buildResponseJson(601, "cancel by interrupted exception");
                result.put("responseCode", "601");
                result.put("responseBody", responseBodyStr);
                sendProgressMsg(TransferAction.TRANSFER_CANCEL,startPos,downloadSize,totalSize,0.0);
            }
        } finally {
            // Runs on every path, including the early exceptions, so the connection, stream and
            // file are released exactly here.
            destroy();
            Log.d(TAG, "doInBackground finally exit,cancelReason:" + mCancelReason + ",result:" + result
                    + ",mDownloadPath:" + mDownloadPath
            );
        }

        return result;
    }


    /**
     * Progress is delivered through IDownloadNotify from the worker thread instead of through this
     * hook, so the hook does nothing.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onCancelled(Map<String, Object> result) {
        super.onCancelled(result);
        Log.d(TAG, "onCancelled enter 下载线程任务被取消 ,cancelReason:" + mCancelReason + ",result:" + result
                + ",mDownloadPath:" + mDownloadPath
        );
        // A cancelled run still delivers its map, so the data interface also learns about 601
        // results.
        onDataResult(result);
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);
        // Forwards the finished map to the data interface, the same path cancelled runs take.
        onDataResult(result);
    }

    /**
     * 传给主线程的网络响应数据
     *
     * @param result
     */
    private void onDataResult(Map<String, Object> result) {
        // 700 stands for a result with no code at all, including a null map. A non-numeric string
        // gives 400. Both String and Integer values are accepted.
        int responseCode = 700;
        Object responseCodeObj = (result == null ? null : result.get("responseCode"));
        if (responseCodeObj != null) {
            if (String.class.isInstance(responseCodeObj)) {
                try {
                    responseCode = Integer.parseInt((String) responseCodeObj);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "onDataResult NumberFormatException " + e
                            + ",mDownloadPath:" + mDownloadPath
                    );
                    responseCode = 400;
                }
            } else if (Integer.class.isInstance(responseCodeObj)) {
                responseCode = ((Integer) responseCodeObj).intValue();
            }
        } else {
            responseCode = 700;
        }

        String responseBodyStr = null;
        Object responseBodyStrObj = (result == null ? null : result.get("responseBody"));
        if (responseBodyStrObj != null) {
            // The cast means responseBody must be a String. doInBackground only ever stores JSON
            // strings there.
            responseBodyStr = ((String) responseBodyStrObj).toString();
        }
        Log.d(TAG, "onDataResult enter result:" + result + ",responseCode:" + responseCode
                + ",responseBodyStr:" + responseBodyStr
                + ",mDownloadPath:" + mDownloadPath
        );
        // Without a data interface the result is only logged and then dropped.
        if (mDataMangerInterface != null) {
            mDataMangerInterface.getDataOnResult(responseCode, responseBodyStr);
        }
        Log.d(TAG, "onDataResult exit result:" + result + ",responseCode:" + responseCode
                + ",responseBodyStr:" + responseBodyStr
                + ",mDownloadPath:" + mDownloadPath
        );
    }

    //回调进度给上层，仅取消时带上取消原因
    private void sendProgressMsg(TransferAction state, long startTime, long downloadSize, long totalSize,double speed) {
        // Does nothing when no listener is set. The cancel reason is attached only to
        // TRANSFER_CANCEL, so pause, interrupt and delete can be told apart by the listener.
        if(mINotifyProgress != null){
            int cancelReason = (state == TransferAction.TRANSFER_CANCEL ? mCancelReason : CancelReason.REASON_NONE.ordinal());
            mINotifyProgress.notifyProgress(state.ordinal(),cancelReason,startTime,downloadSize,totalSize,speed,mDownloadPath);
        }
    }

    /**
     * Fills both pairs of fields, errorCode/errCode and reason/errMsg, with the same values, so
     * readers of either naming get the code and message.
     */
    private String buildResponseJson(int code, String responseMsg) {
        Protocol.tagResponseType responseEntity = new Protocol.tagResponseType();
        String responseJson = null;
        responseEntity.errorCode = code;
        /*兼容云课堂字段错误码和错误信息*/
        responseEntity.errCode = code;
        responseEntity.reason = responseMsg;
        /*兼容云课堂字段错误码和错误信息*/
        responseEntity.errMsg = responseMsg;
        Gson gson = new Gson();
        responseJson = gson.toJson(responseEntity);
        return responseJson;
    }

    private String getStringByBytes(byte[] bytes) {
        // Returns the empty string when decoding fails, so callers always get a non-null string.
        String str = "";
        try {
            str = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Reads the stream to its end into memory. On IOException it returns an empty array instead of
     * throwing, and it closes the given stream through bis.
     */
    private byte[] getBytesByInputStream(InputStream is) {
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        byte[] bytes = null;
        try {
            // The loop stops when read returns -1 at the end of the stream.
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            bytes = new byte[0];
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }


    /**
     * Plain http gets an ordinary connection. Any other scheme uses the SSL factory from
     * BaseManager when one is available. Any exception during that choice falls back to a plain
     * openConnection, and a failure there is thrown to doInBackground. Subclasses can override
     * this to supply their own connection.
     */
    protected HttpURLConnection generateHttpURLConnection(URL url) throws IOException {
        try {
            Log.d(TAG, "generateHttpURLConnection protocol=" + url.getProtocol()
                    + ",mDownloadPath:" + mDownloadPath
            );
            if (url.getProtocol().equals("http")) {
                return (HttpURLConnection) url.openConnection();
            } else {
                SSLSocketFactory actSslSocketFactory = (SSLSocketFactory) BaseManager.getSocketFactor();// 公有云https下文件资源
                if (actSslSocketFactory != null) {
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    conn.setSSLSocketFactory(actSslSocketFactory);
                    return conn;
                } else {
                    return (HttpURLConnection) url.openConnection();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "generateHttpURLConnection e=" + e
                    + ",mDownloadPath:" + mDownloadPath
            );
            return (HttpURLConnection) url.openConnection();
        }
    }

    /**
     * @param conn
     * @return true 已设置Range请求头
     */
    private boolean setRequestRange(HttpURLConnection conn) {
        // Builds the Range value from the two positions. Start 500 with no end gives "bytes=500-",
        // 500 and 999 give "bytes=500-999", and an end of 999 alone gives "bytes=-999", which HTTP
        // reads as the last 999 bytes.
        boolean isSetRequestRangeEnhancedVerification = false;
        if (mStartPosition != null || mEndPosition != null) {
            StringBuilder range = new StringBuilder();
            if (mStartPosition != null) {
                range.append(mStartPosition.toString() + "-");
            } else {
                range.append("-");
            }
            if (mEndPosition != null) {
                range.append(mEndPosition.toString());
            }

            conn.setRequestProperty("Range", "bytes=" + range.toString());
            isSetRequestRangeEnhancedVerification = true;
        }
        return isSetRequestRangeEnhancedVerification;
    }

    private void setRequestRangeEnhancedVerification(HttpURLConnection conn) {
        // ETag wins over Last-Modified and is wrapped in double quotes. When both are null the
        // If-Range header is left out.
        StringBuilder ifRange = new StringBuilder();
        if (Etag != null) {
            ifRange.append("\"" + Etag + "\"");
        } else if (LastModified != null) {
            ifRange.append(LastModified);
        }
        String ifRangeStr = ifRange.toString();
        if (ifRangeStr != null && !ifRangeStr.isEmpty()) {
            conn.setRequestProperty("If-Range", ifRangeStr);
        }
    }

    /**
     * Disconnect comes first, then the stream and the file are closed. Close errors are only
     * logged, so cleanup never throws out of the finally block.
     */
    private void destroy() {
        if (conn != null) {
            conn.disconnect();
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "is IOException " + e);
            }
        }

        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                Log.e(TAG, "file IOException " + e);
            }
        }
    }

    //Content-Range 返回响应 部分内容开始、结尾位置、总大小
    private long[] parseResponseContentRange(String contentRange) {
        long[] startEndSize = new long[3];
        String[] startEndSizeStr = (contentRange == null ? null : contentRange.replaceFirst("bytes ", "").split("-|/"));
        long startPos = 0;
        long endPos = 0;
        long totalSize = 0;
        boolean isFormatError = true;
        if (startEndSizeStr != null && startEndSizeStr.length == 3) {
            isFormatError = false;
            try {
                startPos = Long.parseLong(startEndSizeStr[0]);
            } catch (NumberFormatException e) {
                Log.e(TAG, "startPos e:" + e
                        + ",mDownloadPath:" + mDownloadPath
                );
                isFormatError = true;
            }
            try {
                endPos = Long.parseLong(startEndSizeStr[1]);
            } catch (NumberFormatException e) {
                Log.e(TAG, "endPos e:" + e
                        + ",mDownloadPath:" + mDownloadPath
                );
                isFormatError = true;
            }
            try {
                totalSize = Long.parseLong(startEndSizeStr[2]);
            } catch (NumberFormatException e) {
                Log.e(TAG, "totalSize e:" + e
                        + ",mDownloadPath:" + mDownloadPath
                );
                isFormatError = true;
            }
        }
        long[] result;
        if (isFormatError) {
            result = null;
        } else {
            startEndSize[0] = startPos;
            startEndSize[1] = endPos;
            startEndSize[2] = totalSize;
            result = startEndSize;
        }
        return result;
    }

    /**
     * @return -1 文件已下载完整
     * 0 全量下载
     * 1 断点续传
     */
    protected int checkFilePreDownload() {

        // Worked cases with validators set and mFileSize 1000: a local length of 1000 returns -1,
        // 400 returns 1 with mStartPosition = 400, 1200 deletes the file and returns 0, and an
        // absent or empty file returns 0. With no validators, any existing file is deleted and the
        // result is 0.
        File file = new File(mDownloadPath);
        boolean isExist = file.exists();
        long localFileLength = file.length();
        int enableBreakPointDownload = 0;
        if (mFileSize > 0 && isExist && localFileLength == mFileSize) {
            // The already-complete event passes the local length as both offset and total, with
            // zero bytes downloaded.
            sendProgressMsg(TransferAction.TRANSFER_COMPLETE,localFileLength,0,localFileLength,0);
            enableBreakPointDownload = -1;
        }
        if(enableBreakPointDownload != -1){
            if(Etag==null && LastModified==null){
                if(isExist){
                    boolean isDelete = FileHelper.deleteFileSafely(file);
                    Log.d(TAG,"enableBreakPointDownload Etag == null "+" isDelete:"+isDelete
                            + ",mDownloadPath:" + mDownloadPath
                    );
                }
                enableBreakPointDownload = 0;
            }else if (isExist && localFileLength > 0) {//存在 文件内容为空 与删除一致
                // A local file larger than the expected size cannot be a prefix of the current
                // file, so it is discarded. This also happens when mFileSize is 0 (unknown) and
                // any local data exists.
                if(mFileSize < localFileLength){//兼容增强验证机制 标识变化 文件大小与本地缓存大小不一致，删除本地文件
                    boolean isDelete = FileHelper.deleteFileSafely(file);
                    Log.d(TAG,"enableBreakPointDownload Etag != null "+" isDelete:"+isDelete
                            + ",mDownloadPath:" + mDownloadPath
                    );
                    enableBreakPointDownload = 0;
                }else if(mFileSize > localFileLength){
                    mStartPosition = localFileLength;
                    enableBreakPointDownload = 1;
                }
            }
        }
        Log.d(TAG, "enableBreakPointDownload exit  isExist:" + isExist
                + ",localFileLength:" + localFileLength
                + ",mFileSize:" + mFileSize
                + ",ret:" + enableBreakPointDownload
                + ",mDownloadPath:" + mDownloadPath
        );

        // A full download starts from offset 0. Because doInBackground sends no Range when the
        // result is 0, this value only fixes startPos for the write.
        if(enableBreakPointDownload == 0){
            mStartPosition = 0L;
        }
        return enableBreakPointDownload;
    }

    /**
     * Used only when mDebug is on. It logs at error level so the lines show under restrictive log
     * filters.
     */
    private void printAllHeader(HttpURLConnection conn) {
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            Log.e(TAG, "printAllHeader "
                    + " entry.key:" + entry.getKey()
                    + ",value:" + entry.getValue()
                    + ",mDownloadPath:" + mDownloadPath

            );
        }
    }

}
