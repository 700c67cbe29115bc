/*
 * AsyncTask base whose tasks can run on one shared, unbounded cached thread pool instead of the
 * platform default executor, so several tasks run in parallel.
 */
package belrenor.common;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CachedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static final ExecutorService sThreadPoolExecutor = Executors.newCachedThreadPool();

    public AsyncTask<Params, Progress, Result> executeOnCachedExecutor(Params... params) {
        return executeOnExecutor(sThreadPoolExecutor, params);
    }
}
