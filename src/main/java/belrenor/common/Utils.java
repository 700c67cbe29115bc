/*
 * Answers whether strings, collections, arrays or rectangles are empty, treating null as empty;
 * the isNoEmpty methods are the negations.
 */
package belrenor.common;

import android.graphics.RectF;

import java.util.Collection;

/**
 * Null-safe emptiness checks.
 */
public final class Utils {
    private Utils() {
        // Throwing here means even reflective instantiation cannot produce an instance.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Object[] arr) {
        return arr == null || arr.length == 0;
    }

    /** A rectangle without area counts as empty. */
    public static boolean isEmpty(RectF rect) {
        // For example, a RectF from (0,0) to (0,5) has zero width, so it counts as empty.
        return rect == null || rect.isEmpty();
    }

    public static boolean isNoEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNoEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNoEmpty(Object[] arr) {
        return !isEmpty(arr);
    }

    /**
     * An int[] is not an Object[], so primitive arrays need their own overload.
     */
    public static boolean isNoEmpty(int[] arr) {
        return arr != null && arr.length > 0;
    }
}
