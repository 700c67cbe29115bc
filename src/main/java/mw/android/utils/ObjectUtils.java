package mw.android.utils;

import java.util.Objects;

/**
 * Null-safe object helpers.
 */
public class ObjectUtils {

    protected ObjectUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** Throws NullPointerException when the object is null. */
    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean notEquals(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    /** The object's toString, or nullDefault for null. */
    public static String toString(Object object, String nullDefault) {
        return object == null ? nullDefault : object.toString();
    }
}
