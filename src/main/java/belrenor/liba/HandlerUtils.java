package belrenor.liba;

import android.os.Handler;
import android.os.Looper;

/**
 * Ends the worker thread behind a Handler.
 */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    /**
     * The handler's looper ends once the messages already due are handled; later ones are
     * dropped. Null handlers and the main looper are left alone.
     */
    public static void quitSafely(Handler handler) {
        if (handler == null) {
            return;
        }
        Looper looper = handler.getLooper();
        if (looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }
}
