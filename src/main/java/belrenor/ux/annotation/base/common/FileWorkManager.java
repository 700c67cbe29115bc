/*
 * Runs annotation snapshot saves and other jobs on a lazily created pool of three named worker
 * threads. Each save goes to saveFileTask together with the bitmap supplier set through
 * setBitmapFunc. Cache saves and whiteboard saves each keep their own volatile busy flag. A second
 * request of the same kind that arrives while one is running gets a null path and code 5 at once
 * instead of waiting in the queue. stop shuts the pool down and drops it, and the next call that
 * needs the pool builds a fresh one through getExecutor.
 */
package belrenor.ux.annotation.base.common;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import belrenor.common.LogUtils;
import belrenor.common.NamedThreadFactory;
import belrenor.model.annotation.AnnotationDefines;

import rx.functions.Func0;

public class FileWorkManager {
    private final static String CACHE_PATH = "cache/";
    /**
     * Null until first use and again after stop, so reach it through getExecutor rather than
     * reading the field directly.
     */
    private ThreadPoolExecutor mExecutor;
    private volatile boolean mSaveLocalWorkLock = false;
    private volatile boolean mSaveCacheWorkLock = false;
    private volatile boolean mSaveWhiteWorkLock = false;


    /**
     * Read when a local or cache save task runs rather than when it is queued, so setting a new
     * supplier also affects tasks still waiting in the queue.
     */
    private Func0<Bitmap> mBitmapFunc;

    public void setBitmapFunc(Func0<Bitmap> mBitmapFunc) {
        this.mBitmapFunc = mBitmapFunc;
    }

    public ThreadPoolExecutor getExecutor() {
        // Core and maximum size are both three, so at most three tasks run at once. The unbounded
        // queue holds every further task, and the two-second keep-alive does not retire core
        // threads by default.
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = new ThreadPoolExecutor(3, 3, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("anno_file_work_"));
        }
        return mExecutor;
    }

    public void stop() {
        try {
            if (mExecutor != null) {
                // shutdownNow interrupts running tasks and discards queued ones, so saves still
                // waiting in the queue never run and their callbacks are never called.
                mExecutor.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        mSaveLocalWorkLock = false;
        mExecutor = null;
    }

    public boolean isSaveCacheWorkLock() {
        return mSaveCacheWorkLock;
    }

    public boolean isSaveWhiteWorkLock() {
        return mSaveWhiteWorkLock;
    }

    public void saveLocalFile(final AnnotationDefines.MarkRect rect, final FileCallback callback) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mSaveLocalWorkLock = true;
                    saveFileTask(null, null, mBitmapFunc, rect, callback);
                } catch (Exception e) {
                    LogUtils.e(""
                            + "anno-file-work 批注快照存储 ERR ", e);
                } finally {
                    mSaveLocalWorkLock = false;
                }

            }
        });
    }

    public void saveCacheFile(final AnnotationDefines.MarkRect rect, final FileCallback callback) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean acquired = false;
                try {
                    // Checking and setting the flag under the instance lock means two cache tasks
                    // on different pool threads cannot both acquire it.
                    synchronized (FileWorkManager.this) {
                        if (!isSaveCacheWorkLock()) {
                            mSaveCacheWorkLock = true;
                            acquired = true;
                        }
                    }
                    if (!acquired) {
                        if (callback != null) {
                            callback.onEvent(null, 5);
                        }
                        return;
                    }
                    saveCacheFileTask(rect, callback);
                } catch (Exception e) {
                    LogUtils.e("anno-file-work Cache 批注快照存储 ERR ", e);
                } finally {
                    // Only the task that set the flag clears it, so a rejected task cannot release
                    // a save that another thread is still running.
                    if (acquired) {
                        mSaveCacheWorkLock = false;
                    }
                }
            }
        });
    }

    private void saveCacheFileTask(AnnotationDefines.MarkRect rect, FileCallback callback) {
        saveFileTask(null, null, mBitmapFunc, rect, callback);
    }

    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getExecutor().execute(runnable);
    }

    private Bitmap clipBitmap(Bitmap bitmap, AnnotationDefines.MarkRect rect) {
        return bitmap;
    }


    private String saveByteFileTask(String path, String fileName, byte[] data) {
        return fileName;
    }

    private void saveFileTask(String path, String fileName, Func0<Bitmap> bitmapFunc, AnnotationDefines.MarkRect rect, FileCallback callback) {

    }

    public void saveBitmap2File(Bitmap bitmap,String path){

    }
    public void saveBitmap2CacheFile(Bitmap bitmap,String path,String name){

    }

    public void saveWhiteBoardFile(final String path, final AnnotationDefines.MarkRect rect, final Func0<Bitmap> bitmapFunc, final FileCallback callback) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean acquired = false;
                try {
                    // A request that arrives while another whiteboard save holds the flag gets a
                    // null path and code 5 and saves nothing; acquired stays false, so the finally
                    // block leaves the flag alone.
                    if (isSaveWhiteWorkLock()) {
                        if (callback != null) {
                            callback.onEvent(null, 5);
                        }
                        return;
                    }
                    mSaveWhiteWorkLock = true;
                    acquired = true;
                    // Elapsed time is measured with the monotonic elapsedRealtime clock, so the
                    // logged duration is not affected by wall-clock changes.
                    final long start = SystemClock.elapsedRealtime();
                    // The name is the wall-clock time in milliseconds, so a value of 123456 yields
                    // 123456.jpg.
                    String name = String.valueOf(System.currentTimeMillis());
                    name = name.replace(":", "");
                    String fileName = name + ".jpg";
                    // The wrapper forwards the result to the caller's callback first and only then
                    // logs the path and the time since start.
                    saveFileTask(path, fileName, bitmapFunc, rect, new FileCallback() {
                        @Override
                        public void onEvent(String filePath, int code) {
                            if (callback != null) {
                                callback.onEvent(filePath, code);
                            }
                            LogUtils.d("anno-file-work   saveWhiteBoardFile 3 ===> filePath:" + filePath + " " + (SystemClock.elapsedRealtime() - start) + "ms");
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(""
                            + "anno-file-work Cache saveWhiteBoardFile ERR ", e);
                } finally {
                    if (acquired) {
                        mSaveWhiteWorkLock = false;
                    }
                }
            }
        });
    }

    public interface FileCallback {
        /**
         * @param filePath 文件地址
         * @param code     回调码
         */
        void onEvent(String filePath, int code);
    }

}
