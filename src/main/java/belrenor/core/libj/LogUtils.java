package belrenor.core.libj;

/**
 * The project's logger under the name the core/SDK code uses: every member is inherited from
 * mw.android.utils.LogUtils, so the caller's class still gives the tag.
 */
public final class LogUtils extends mw.android.utils.LogUtils {
    private LogUtils() {
    }
}
