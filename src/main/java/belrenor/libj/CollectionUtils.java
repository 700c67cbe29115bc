package belrenor.libj;

/**
 * The collection helpers under the name the app code uses: every member is inherited from
 * belrenor.common.CollectionUtils.
 */
public final class CollectionUtils extends belrenor.common.CollectionUtils {
    private CollectionUtils() {
    }
}
