package belrenor.libj;

/**
 * The box traffic's byte and address conversions under the name this code uses: every member is
 * inherited from mw.android.utils.ConvertUtils.
 */
public final class ByteBufferHelper extends mw.android.utils.ConvertUtils {
    private ByteBufferHelper() {
    }
}
