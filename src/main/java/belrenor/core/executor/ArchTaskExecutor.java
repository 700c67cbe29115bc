package belrenor.core.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the main thread apart and runs work on it, for the live data of the SDK modules.
 */
public class ArchTaskExecutor {
    private static volatile ArchTaskExecutor sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ArchTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void postToMainThread(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
