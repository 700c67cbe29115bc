package belrenor.core.libj;

import java.util.Objects;

/**
 * The object helpers of mw.android.utils.ObjectUtils under the name the core code uses, with
 * equal() as that code spells it.
 */
public final class Utitly extends mw.android.utils.ObjectUtils {
    private Utitly() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
