package belrenor.core.liba;

/**
 * The interface and address helpers under the name the core code uses: every member is
 * inherited from belrenor.liba.NetworkHelper.
 */
public final class NetworkHelper extends belrenor.liba.NetworkHelper {
    private NetworkHelper() {
    }
}
