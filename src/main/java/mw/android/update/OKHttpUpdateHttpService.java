package mw.android.update;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import mw.android.utils.LogUtils;
import mw.android.xupdate.proxy.IUpdateHttpService;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于OKHttp的更新网络服务实现
 * 支持断点续传、失败重试以及临时文件的定时清理
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    private static final String TAG = "OKHttpUpdateHttpService";

    /**
     * Content type for request bodies built by asyncPostJson.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // 下载缓冲区大小
    private static final int BUFFER_SIZE = 16 * 1024;

    // 进度更新间隔
    private static final long PROGRESS_UPDATE_INTERVAL = 100; // 100ms

    // 重试配置
    private static final int MAX_RETRY_COUNT = 3;

    // 最小续传阈值 - 小于此阈值的临时文件不进行续传
    private static final long MIN_RESUME_SIZE = 1024;

    // 临时文件清理配置
    private static final long TEMP_FILE_MAX_AGE_MS = 24 * 60 * 60 * 1000; // 24小时
    /**
     * Both cleanup constants are milliseconds: 24 * 60 * 60 * 1000 = 86,400,000 for the maximum
     * age and 3,600,000 for the delay between scans.
     */
    private static final long TEMP_FILE_CLEANUP_INTERVAL_MS = 60 * 60 * 1000; // 1小时

    // OkHttp客户端
    private final OkHttpClient mClient;

    // 下载任务管理
    private final Map<String, Call> mDownloadCalls = new ConcurrentHashMap<>();
    /**
     * Both maps are keyed by the download URL, so at most one download per URL exists at a time.
     * mDownloadCalls holds the Call of the latest attempt. mDownloadInfoMap holds progress, retry
     * and cancel state until cleanupDownload removes it.
     */
    private final Map<String, DownloadInfo> mDownloadInfoMap = new ConcurrentHashMap<>();

    // 临时文件跟踪
    private final Set<String> mTempFiles = ConcurrentHashMap.newKeySet();

    // 定时清理执行器
    private final ScheduledExecutorService mCleanupExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TempFileCleanup");
        // A daemon thread lets the process end even though the executor is only stopped by
        // shutdown.
        t.setDaemon(true); // 设置为守护线程，不阻止JVM退出
        return t;
    });

    /**
     * Builds the client, then schedules cleanupExpiredTempFiles to run one hour later and again
     * one hour after each run finishes. The immediate extra run finds both tracking collections
     * still empty, so it deletes nothing.
     */
    public OKHttpUpdateHttpService() {
        // Connect and read timeouts are both 20 seconds; a download stalled longer than that fails
        // its read and enters the retry path.
        this.mClient = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .build();

        // 启动定时清理任务
        mCleanupExecutor.scheduleWithFixedDelay(this::cleanupExpiredTempFiles,
                TEMP_FILE_CLEANUP_INTERVAL_MS, TEMP_FILE_CLEANUP_INTERVAL_MS, TimeUnit.MILLISECONDS);

        // 立即执行一次清理
        cleanupExpiredTempFiles();
    }

    @Override
    public void asyncGet(@NonNull String url,
                         @NonNull Map<String, Object> params,
                         @NonNull Callback callBack) {
        // Query parameters are URL-encoded and appended; an empty map leaves the URL unchanged.
        String requestUrl = buildUrlWithParams(url, params);

        Request request = new Request.Builder()
                .url(requestUrl)
                .build();

        Call call = mClient.newCall(request);
        // Both outcomes arrive on OkHttp's callback thread, not the caller's. Transport errors go
        // straight to onError, and any HTTP reply goes through handleResponse.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                handleResponse(response, callBack);
            }
        });
    }

    @Override
    public void asyncPost(@NonNull String url,
                          @NonNull Map<String, Object> params,
                          @NonNull Callback callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value is sent as its toString(), so a null value throws NullPointerException on
            // the calling thread before any request is queued.
            builder.add(entry.getKey(), entry.getValue().toString());
        }

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = mClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                handleResponse(response, callBack);
            }
        });
    }

    @Override
    public void asyncPostJson(@NonNull String url,
                              @NonNull String json,
                              @NonNull Callback callBack) {
        // Unlike asyncGet and asyncPost, exceptions while building the request, such as an invalid
        // URL rejected by Request.Builder, are reported through onError instead of being thrown to
        // the caller.
        try {
            RequestBody requestBody = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Call call = mClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    callBack.onError(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    handleResponse(response, callBack);
                }
            });
        } catch (Exception e) {
            callBack.onError(e);
        }
    }

    @Override
    public void download(@NonNull String url,
                         @NonNull String path,
                         @NonNull String fileName,
                         @NonNull DownloadCallback callback) {

        // Blank arguments are reported through the callback, not thrown, and nothing is registered
        // or tracked for them.
        if (url.trim().isEmpty() || path.trim().isEmpty() || fileName.trim().isEmpty()) {
            callback.onError(new IllegalArgumentException("URL, path and fileName cannot be empty"));
            return;
        }

        // 检查是否有续传记录
        DownloadInfo downloadInfo = getDownloadInfo(url);
        // A second call for a URL still in the map is rejected while that download runs.
        if (downloadInfo != null) {
            callback.onError(new IOException("下载已在进行中: " + url));
            return;
        }
        if (downloadInfo == null) {
            // 新的下载任务
            String filepath = new File(path, fileName).getAbsolutePath();
            downloadInfo = new DownloadInfo(url, filepath);
            // putIfAbsent makes registration atomic. If two callers race past the check above,
            // only one proceeds and the other gets the in-progress error.
            if (mDownloadInfoMap.putIfAbsent(url, downloadInfo) != null) {
                callback.onError(new IOException("下载已在进行中: " + url));
                return;
            }

            // 跟踪新创建的临时文件
            mTempFiles.add(downloadInfo.tempFilePath);
        }

        // A temp file left at the same path by an earlier run is not deleted here, so
        // startDownloadWithResume may resume from it.
        startDownloadWithResume(downloadInfo, callback);
    }

    /**
     * 启动带续传功能的下载
     */
    private void startDownloadWithResume(@NonNull DownloadInfo downloadInfo,
                                         @NonNull DownloadCallback callback) {
        // Runs once per attempt, first from download and later from a retry thread, reusing the
        // same DownloadInfo and temp file each time.
        try {
            File targetFile = new File(downloadInfo.filePath);
            File tempFile = new File(downloadInfo.tempFilePath);

            // 创建目录
            File parentDir = targetFile.getParentFile();
            if (parentDir != null) {
                // The directory is created if missing and must then be writable. Either failure
                // deletes any temp file and reports an error before a request is made.
                if (!parentDir.exists() || !parentDir.canWrite()) {
                    if (!parentDir.exists() && !parentDir.mkdirs()) {
                        // 清理临时文件
                        cleanupTempFileOnError(downloadInfo);
                        callback.onError(new IOException("无法创建目录: " + parentDir.getAbsolutePath()));
                        return;
                    }
                    if (!parentDir.canWrite()) {
                        cleanupTempFileOnError(downloadInfo);
                        callback.onError(new IOException("目录不可写: " + parentDir.getAbsolutePath()));
                        return;
                    }
                }
            }

            // 检查续传
            long downloadedBytes = 0;
            // The resume position is the temp file's length. For example, a 500-byte temp file is
            // under MIN_RESUME_SIZE (1024), so it is deleted and the download starts at byte 0,
            // while a 5000-byte one yields "Range: bytes=5000-".
            if (tempFile.exists() && tempFile.canRead()) {
                downloadedBytes = tempFile.length();

                // 如果临时文件太小，直接重新下载
                if (downloadedBytes < MIN_RESUME_SIZE) {
                    cleanupTempFile(tempFile);
                    downloadedBytes = 0;
                }
            }

            // Reset on every attempt, so the counter matches what is on disk rather than also
            // counting bytes from a failed attempt.
            downloadInfo.downloadedSize.set(downloadedBytes);
            LogUtils.d("开始下载: " + downloadInfo.url + ", 续传位置: " + downloadedBytes);

            // 构建请求
            Request.Builder requestBuilder = new Request.Builder()
                    .url(downloadInfo.url)
                    .tag(downloadInfo.url);

            // 添加断点续传头
            final long finalDownloadedBytes = downloadedBytes;
            if (downloadedBytes > 0) {
                requestBuilder.addHeader("Range", "bytes=" + downloadedBytes + "-");
            }

            Request request = requestBuilder.build();
            Call call = mClient.newCall(request);
            // Overwrites the previous attempt's Call, so cancelDownload reaches the most recent
            // request.
            mDownloadCalls.put(downloadInfo.url, call);

            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Network errors, including the one OkHttp raises for a Call cancelled by
                    // cancelDownload, go to the shared retry-or-fail logic.
                    handleDownloadFailure(downloadInfo, e, tempFile, targetFile, callback);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    handleDownloadResponse(downloadInfo, response, finalDownloadedBytes, tempFile, targetFile, callback);
                }
            });

        } catch (Exception e) {
            // 发生异常时清理临时文件
            cleanupTempFileOnError(downloadInfo);
            // Any exception before enqueueing, such as Request.Builder rejecting the URL, deletes
            // the temp file and drops the URL's registration so it can be downloaded again. It
            // then reports a wrapped IOException.
            cleanupDownload(downloadInfo.url);
            callback.onError(new IOException("下载初始化失败", e));
        }
    }

    /**
     * 处理下载失败
     */
    private void handleDownloadFailure(@NonNull DownloadInfo downloadInfo,
                                       @NonNull IOException exception,
                                       @NonNull File tempFile,
                                       @NonNull File targetFile,
                                       @NonNull DownloadCallback callback) {

        // A cancelled download ends silently: the temp file and registration are removed, but the
        // callback receives neither onError nor onSuccess.
        if (downloadInfo.isCancelled.get()) {
            LogUtils.d("下载已取消: " + downloadInfo.url);
            // 清理临时文件
            cleanupTempFile(tempFile);
            cleanupDownload(downloadInfo.url);
            return;
        }

        // retryCount starts at 0 and is shared by every attempt of this download, so with
        // MAX_RETRY_COUNT of 3 the third failure ends it.
        int retry = downloadInfo.retryCount.incrementAndGet();
        LogUtils.w("下载失败, 重试次数: " + retry + "/" + MAX_RETRY_COUNT, exception);

        if (retry < MAX_RETRY_COUNT) {
            // 指数退避重试
            long delay = Math.min(1000L * (1L << (retry - 1)), 10000L);
            // The wait runs on a new plain thread so the OkHttp callback thread is not blocked;
            // cancellation during the wait is checked after waking.
            new Thread(() -> {
                try {
                    Thread.sleep(delay);
                    if (!downloadInfo.isCancelled.get()) {
                        startDownloadWithResume(downloadInfo, callback);
                    } else {
                        // 取消时清理临时文件
                        cleanupTempFile(tempFile);
                        cleanupDownload(downloadInfo.url);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and abandons the download without calling back,
                    // as a cancel would.
                    Thread.currentThread().interrupt();
                    cleanupTempFile(tempFile);
                    cleanupDownload(downloadInfo.url);
                }
            }).start();
        } else {
            // 达到最大重试次数，清理临时文件
            cleanupTempFile(tempFile);
            cleanupDownload(downloadInfo.url);
            callback.onError(new IOException("下载失败，已达到最大重试次数", exception));
        }
    }

    /**
     * 处理下载响应
     */
    private void handleDownloadResponse(@NonNull DownloadInfo downloadInfo,
                                        @NonNull Response response,
                                        long startingBytes,
                                        @NonNull File tempFile,
                                        @NonNull File targetFile,
                                        @NonNull DownloadCallback callback) {

        // Every IOException from validation, sizing, writing or finishDownload is caught below and
        // counts as one failed attempt.
        try {
            // 验证响应
            validateResponse(response);

            // 服务器未按Range返回部分内容时，从头开始写入
            if (startingBytes > 0 && response.code() != 206) {
                // A 200 reply to a Range request carries the whole file, so writing restarts at
                // offset 0 and the byte counter is reset to match.
                startingBytes = 0;
                downloadInfo.downloadedSize.set(0);
            }

            // 设置文件大小
            setupDownloadSize(downloadInfo, response, startingBytes);

            LogUtils.d("开始写入文件，总大小: " + downloadInfo.totalSize.get() + ", 起始位置: " + startingBytes);

            // 写入数据
            try (InputStream in = response.body().byteStream();
                 RandomAccessFile raf = new RandomAccessFile(tempFile, "rw")) {

                // 只有在续传时才需要seek到指定位置
                if (startingBytes > 0) {
                    // Seeking to the temp file's length appends the 206 body after the bytes
                    // already on disk; "rw" mode opens an existing file without truncating it.
                    raf.seek(startingBytes);
                }

                // 高效数据传输
                performHighEfficiencyDownload(downloadInfo, in, raf, callback);

                // 下载完成
                finishDownload(downloadInfo, tempFile, targetFile, callback);

            }

        } catch (IOException e) {
            // Also reached when the cancel check in the copy loop throws; handleDownloadFailure
            // then treats it as a cancellation rather than a retry.
            response.close();
            handleDownloadFailure(downloadInfo, e, tempFile, targetFile, callback);
        }
    }

    /**
     * 验证响应
     */
    private void validateResponse(@NonNull Response response) throws IOException {
        // isSuccessful covers every 2xx code, so 200 and 206 pass. Anything else, such as 404 or
        // 416, becomes an IOException that the caller sends to the retry logic.
        if (!response.isSuccessful() && response.code() != 206) {
            throw new IOException("服务器响应错误: " + response.code() + " " + response.message());
        }

        if (response.body() == null) {
            throw new IOException("响应体为空");
        }
    }

    /**
     * 设置下载大小
     */
    private void setupDownloadSize(@NonNull DownloadInfo downloadInfo,
                                   @NonNull Response response,
                                   long startingBytes) throws IOException {

        // OkHttp reports -1 when the server sends no length, so such a 200 reply fails the check
        // below. For a 206 the length is only the remaining part, so the total comes from
        // parseTotalSizeFromRange.
        long contentLength = response.body().contentLength();

        // 处理断点续传的内容长度
        if (response.code() == 206) {
            contentLength = parseTotalSizeFromRange(response, startingBytes, contentLength);
        }

        // totalSize must be positive because finishDownload compares the byte count with it and
        // the progress ratio divides by it.
        if (contentLength <= 0) {
            throw new IOException("无效的文件大小: " + contentLength);
        }

        downloadInfo.totalSize.set(contentLength);
    }

    /**
     * 从Range头解析总大小
     */
    private long parseTotalSizeFromRange(@NonNull Response response,
                                         long startingBytes,
                                         long contentLength) {

        // The header has the form "bytes start-end/total". For example, "bytes 5000-9999/10000"
        // splits on "/" into two parts and yields 10000, while a "*" total fails to parse and
        // falls through.
        String contentRange = response.header("Content-Range");
        if (contentRange != null) {
            try {
                String[] parts = contentRange.split("/");
                if (parts.length == 2) {
                    return Long.parseLong(parts[1]);
                }
            } catch (NumberFormatException e) {
                LogUtils.w("解析Content-Range失败", e);
            }
        }

        // Fallback when the header is absent or unparsable: 5000 bytes already on disk plus a
        // 5000-byte body gives 10000.
        return startingBytes + contentLength;
    }

    /**
     * 执行高效下载
     */
    private void performHighEfficiencyDownload(@NonNull DownloadInfo downloadInfo,
                                               @NonNull InputStream inputStream,
                                               @NonNull RandomAccessFile raf,
                                               @NonNull DownloadCallback callback) throws IOException {

        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        long lastProgressUpdate = System.currentTimeMillis();

        // Reads up to 16 KB per pass until read returns -1 at end of stream.
        while ((bytesRead = inputStream.read(buffer)) != -1) {

            // 检查取消
            if (downloadInfo.isCancelled.get()) {
                // Throwing routes through the catch in handleDownloadResponse to
                // handleDownloadFailure, which sees the flag and ends silently. The chunk just
                // read is not written.
                throw new IOException("下载已取消");
            }

            // 写入数据
            raf.write(buffer, 0, bytesRead);

            // The counter continues from the resume offset, so the ratio is overall progress: with
            // a 100,000-byte total, 5000 bytes resumed plus one 16,384-byte chunk gives 21,384, or
            // about 0.21.
            long currentDownloaded = downloadInfo.downloadedSize.addAndGet(bytesRead);

            // 更新进度（有节制地回调）
            long currentTime = System.currentTimeMillis();
            // Callbacks are throttled to one per 100 ms, counted from the loop's start, plus the
            // final call after the loop. They run on the OkHttp thread.
            if (currentTime - lastProgressUpdate >= PROGRESS_UPDATE_INTERVAL) {
                callback.onProgress((float) currentDownloaded / downloadInfo.totalSize.get(), downloadInfo.totalSize.get());
                downloadInfo.lastUpdateTime.set(currentTime);
                lastProgressUpdate = currentTime;
            }
        }

        // 最终进度更新
        callback.onProgress((float) downloadInfo.downloadedSize.get() / downloadInfo.totalSize.get(), downloadInfo.totalSize.get());
    }

    /**
     * 完成下载
     */
    private void finishDownload(@NonNull DownloadInfo downloadInfo,
                                @NonNull File tempFile,
                                @NonNull File targetFile,
                                @NonNull DownloadCallback callback) throws IOException {

        // 验证下载完整性
        long totalSize = downloadInfo.totalSize.get();
        // The byte count must equal totalSize. A stream that ends early throws here, which counts
        // as a failed attempt, and a later attempt may resume from the temp file.
        long downloadedSize = downloadInfo.downloadedSize.get();
        if (downloadedSize != totalSize) {
            throw new IOException("文件下载不完整. 期望: " + totalSize + ", 实际: " + downloadedSize);
        }

        // 移动到目标位置
        if (targetFile.exists()) {
            // A target that cannot be deleted is only logged; the rename that follows then decides
            // success.
            if (!deleteFileQuietly(targetFile.toPath())) {
                LogUtils.w("无法删除已存在的文件: " + targetFile.getAbsolutePath());
            }
        }

        // File.renameTo signals failure by returning false rather than throwing, hence the
        // explicit check.
        if (!tempFile.renameTo(targetFile)) {
            throw new IOException("无法将临时文件重命名为目标文件");
        }

        // Confirms the renamed file exists with exactly totalSize bytes before onSuccess is
        // called.
        if (!targetFile.exists() || targetFile.length() != totalSize) {
            throw new IOException("目标文件验证失败");
        }

        LogUtils.d("下载成功: " + downloadInfo.url + " -> " + targetFile.getAbsolutePath());

        // 清理资源
        mTempFiles.remove(downloadInfo.tempFilePath);
        // cleanupDownload frees the URL so it can be downloaded again, and only then is onSuccess
        // called.
        cleanupDownload(downloadInfo.url);

        callback.onSuccess(targetFile);
    }

    @Override
    public void cancelDownload(@NonNull String url) {
        // 设置取消标志
        DownloadInfo downloadInfo = mDownloadInfoMap.get(url);
        if (downloadInfo != null) {
            // The flag is set before the Call is cancelled, so the failure that cancellation
            // causes is recognised as a cancel rather than retried. Deleting the temp file here
            // means a cancelled download cannot be resumed.
            downloadInfo.isCancelled.set(true);
            // 取消时立即清理临时文件
            cleanupTempFile(new File(downloadInfo.tempFilePath));
        }

        // 取消OkHttp调用
        Call call = mDownloadCalls.get(url);
        // During a retry wait the stored Call is the finished previous attempt, so the flag above
        // is what stops the waiting thread.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }

        // 清理资源
        cleanupDownload(url);

        LogUtils.d("下载已取消: " + url);
    }

    /**
     * 清理下载资源
     */
    private void cleanupDownload(@NonNull String url) {
        // Removes all per-URL state; a second call for the same URL finds nothing and changes
        // nothing.
        mDownloadCalls.remove(url);
        DownloadInfo info = mDownloadInfoMap.remove(url);
        if (info != null) {
            mTempFiles.remove(info.tempFilePath);
        }
    }

    /**
     * 清理单个临时文件
     */
    private void cleanupTempFile(@Nullable File tempFile) {
        // A deletion failure is only logged, and the path is untracked either way; a missing file
        // leaves tracking unchanged.
        if (tempFile != null && tempFile.exists()) {
            if (deleteFileQuietly(tempFile.toPath())) {
                LogUtils.d("临时文件已清理: " + tempFile.getAbsolutePath());
            } else {
                LogUtils.w("无法删除临时文件: " + tempFile.getAbsolutePath());
            }
            mTempFiles.remove(tempFile.getAbsolutePath());
        }
    }

    /**
     * 在错误情况下清理临时文件
     */
    private void cleanupTempFileOnError(@NonNull DownloadInfo downloadInfo) {
        File tempFile = new File(downloadInfo.tempFilePath);
        cleanupTempFile(tempFile);
    }

    /**
     * 清理过期的临时文件
     */
    private void cleanupExpiredTempFiles() {
        // Catches everything because an exception escaping a task scheduled with
        // scheduleWithFixedDelay cancels all later runs.
        try {
            LogUtils.d("开始清理过期临时文件...");
            long currentTime = System.currentTimeMillis();
            int cleanedCount = 0;

            // 清理已知的临时文件
            Iterator<String> iterator = mTempFiles.iterator();
            // A ConcurrentHashMap key-set iterator does not throw ConcurrentModificationException
            // while downloads add or remove paths. Deleted files are dropped from tracking
            // afterwards by removeIf, not through the iterator.
            while (iterator.hasNext()) {
                String tempFilePath = iterator.next();
                File tempFile = new File(tempFilePath);

                // Age is measured from the last modification, so the temp file of a download still
                // writing keeps getting younger.
                if (shouldCleanupTempFile(tempFile, currentTime)) {
                    if (deleteFileQuietly(tempFile.toPath())) {
                        cleanedCount++;
                        LogUtils.d("已清理过期临时文件: " + tempFilePath);
                    }
                }
            }

            // 移除跟踪列表中已不存在的文件
            mTempFiles.removeIf(filePath -> !new File(filePath).exists());

            // 查找并清理孤立的临时文件
            int orphanedCount = cleanupOrphanedTempFiles();
            cleanedCount += orphanedCount;

            if (cleanedCount > 0) {
                LogUtils.i("临时文件清理完成，共清理 " + cleanedCount + " 个文件");
            }
        } catch (Exception e) {
            LogUtils.w("清理临时文件时出错", e);
        }
    }

    /**
     * 清理孤立的临时文件（存在但不在跟踪列表中）
     */
    private int cleanupOrphanedTempFiles() {
        int cleanedCount = 0;
        try {
            // 遍历已知的下载目录中的临时文件
            for (DownloadInfo downloadInfo : mDownloadInfoMap.values()) {
                File originalFile = new File(downloadInfo.filePath);
                File parentDir = originalFile.getParentFile();

                if (parentDir != null && parentDir.exists()) {
                    // listFiles returns null when the directory cannot be listed; the check below
                    // skips that case.
                    File[] tempFiles = parentDir.listFiles((dir, name) -> name.endsWith(".tmp"));
                    if (tempFiles != null) {
                        long currentTime = System.currentTimeMillis();
                        for (File tempFile : tempFiles) {
                            if (!mTempFiles.contains(tempFile.getAbsolutePath())) {
                                if (shouldCleanupTempFile(tempFile, currentTime)) {
                                    if (deleteFileQuietly(tempFile.toPath())) {
                                        cleanedCount++;
                                        LogUtils.d("已清理孤立临时文件: " + tempFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w("清理孤立临时文件时出错", e);
        }
        return cleanedCount;
    }

    /**
     * 判断临时文件是否应该被清理
     */
    private boolean shouldCleanupTempFile(@NonNull File tempFile, long currentTime) {
        // lastModified returns 0 for a missing file, which would otherwise count as expired.
        if (!tempFile.exists()) {
            return false;
        }

        long fileAge = currentTime - tempFile.lastModified();
        // A file modified 25 hours ago has an age of 90,000,000 ms, above 86,400,000, so it is
        // deleted. One modified exactly 24 hours ago is kept because the comparison is strict.
        return fileAge > TEMP_FILE_MAX_AGE_MS;
    }

    /**
     * 获取临时文件统计信息
     */
    public String getTempFileStats() {
        // The tracked count includes paths whose files are gone, while existing and size count
        // only files on disk. For example, two tracked paths with one 1536-byte file yield "跟踪=2,
        // 存在=1, 总大小=1.5 KB".
        int trackedCount = mTempFiles.size();
        int existingCount = 0;
        long totalSize = 0;

        for (String tempFilePath : mTempFiles) {
            File tempFile = new File(tempFilePath);
            if (tempFile.exists()) {
                existingCount++;
                totalSize += tempFile.length();
            }
        }

        return String.format("临时文件统计: 跟踪=%d, 存在=%d, 总大小=%s",
                trackedCount, existingCount, formatFileSize(totalSize));
    }

    /**
     * 手动清理所有临时文件
     */
    public void cleanupAllTempFiles() {
        LogUtils.i("手动清理所有临时文件...");

        // 取消所有下载
        for (String url : mDownloadCalls.keySet()) {
            // cancelDownload removes the key from the map being iterated, which the
            // ConcurrentHashMap key-set iterator tolerates. Only URLs with a registered Call are
            // cancelled.
            cancelDownload(url);
        }

        // 清理所有跟踪的临时文件
        for (String tempFilePath : mTempFiles) {
            File tempFile = new File(tempFilePath);
            // A file that is already gone makes Files.delete throw NoSuchFileException, which
            // deleteFileQuietly only logs.
            deleteFileQuietly(tempFile.toPath());
        }

        mTempFiles.clear();
        LogUtils.i("所有临时文件清理完成");
    }

    /**
     * 关闭服务并清理资源
     */
    public void shutdown() {
        LogUtils.i("正在关闭下载服务...");

        // 关闭定时清理任务
        if (mCleanupExecutor != null && !mCleanupExecutor.isShutdown()) {
            // The executor is stopped first so a scheduled scan cannot run alongside the manual
            // cleanup below. A running scan gets up to 5 seconds before being interrupted.
            mCleanupExecutor.shutdown();
            try {
                if (!mCleanupExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                    mCleanupExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                mCleanupExecutor.shutdownNow();
                // Restores the interrupt status so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }

        // 清理所有资源
        cleanupAllTempFiles();

        LogUtils.i("下载服务已关闭");
    }

    /**
     * 安全删除文件
     */
    private boolean deleteFileQuietly(@NonNull Path path) {
        try {
            // Unlike File.delete, Files.delete throws, including NoSuchFileException for a missing
            // path, so each failure is logged with its reason.
            Files.delete(path);
            return true;
        } catch (IOException e) {
            LogUtils.w("删除文件时出错: " + path, e);
            return false;
        }
    }

    /**
     * 获取下载信息
     */
    @Nullable
    public DownloadInfo getDownloadInfo(@NonNull String url) {
        // Returns null once cleanupDownload has run for the URL, which is also what lets download
        // accept that URL again.
        return mDownloadInfoMap.get(url);
    }

    /**
     * 下载信息类
     */
    private static class DownloadInfo {
        final String url;
        final String filePath;
        final String tempFilePath;
        /**
         * Atomic because these are written on OkHttp callback threads and retry threads and read
         * by cancelDownload from any thread.
         */
        final AtomicBoolean isCancelled;
        final AtomicLong totalSize;
        final AtomicLong downloadedSize;
        final AtomicInteger retryCount;
        final AtomicLong lastUpdateTime;
        final long createTime;

        DownloadInfo(@NonNull String url, @NonNull String filePath) {
            this.url = url;
            this.filePath = filePath;
            // "update.apk" gets "update.apk.tmp"; this ".tmp" suffix is what
            // cleanupOrphanedTempFiles matches.
            this.tempFilePath = filePath + ".tmp";
            this.isCancelled = new AtomicBoolean(false);
            this.totalSize = new AtomicLong(0);
            this.downloadedSize = new AtomicLong(0);
            this.retryCount = new AtomicInteger(0);
            this.lastUpdateTime = new AtomicLong(0);
            this.createTime = System.currentTimeMillis();
        }
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long size) {
        // Thresholds are binary: 1536 gives "1.5 KB" and 1,048,576 gives "1.0 MB". String.format
        // uses the default locale, so the decimal separator may be a comma.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1f KB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1f MB", size / (1024.0 * 1024));
        } else {
            return String.format("%.1f GB", size / (1024.0 * 1024 * 1024));
        }
    }

    /**
     * 格式化下载速度
     */
    public static String formatSpeed(long bytesPerSecond) {
        // 2048 becomes "2.0 KB/s".
        return formatFileSize(bytesPerSecond) + "/s";
    }

    /**
     * 构建带参数的URL
     */
    private String buildUrlWithParams(@NonNull String baseUrl, @NonNull Map<String, Object> params) {
        if (params.isEmpty()) {
            return baseUrl;
        }

        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        urlBuilder.append("?");

        // Each key and value is form-encoded by URLEncoder, so {"v": "a b&c"} appends
        // "v=a+b%26c&". A null value becomes "null" through String.valueOf, and parameters follow
        // the map's iteration order.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlBuilder.append(encodeQueryComponent(entry.getKey()))
                    .append("=")
                    .append(encodeQueryComponent(String.valueOf(entry.getValue())))
                    .append("&");
        }

        // 移除最后一个&
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        return urlBuilder.toString();
    }

    private static String encodeQueryComponent(@NonNull String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only converts the
            // checked exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 处理响应
     */
    private void handleResponse(@NonNull Response response, @NonNull Callback callBack) throws IOException {
        // A 2xx body is read fully by string(), which also closes it. A non-2xx reply is closed
        // unread and reported with the response's description.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    callBack.onError(e);
                    return;
                }
                callBack.onSuccess(result);
            } else {
                callBack.onError(new IOException("Response body is null"));
            }
        } else {
            response.close();
            callBack.onError(new IOException("Unexpected code " + response));
        }
    }
}
