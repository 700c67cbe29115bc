package belrenor.liba;

import mw.android.utils.LogUtils;

/**
 * Debug log of the annotation board, under the tag "anno".
 */
public final class LogX {
    private static final String TAG_ANNO = "anno";
    // frames from LogUtils.log up to the caller of dAnno
    private static final int CALLER_DEPTH = 2;

    private LogX() {
    }

    public static void dAnno(String msg) {
        LogUtils.log(LogUtils.LEVEL_DEBUG, TAG_ANNO, msg, null, CALLER_DEPTH);
    }
}
