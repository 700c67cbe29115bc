package mw.android.utils;

/**
 * Stack helpers for logging.
 */
public final class DebugUtils {
    private DebugUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The frame depth levels above the method that calls this one (0 is that method itself, 1 its
     * caller), null when the stack is shorter.
     */
    public static StackTraceElement getCallerStackTrace(int depth) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int index = depth + 1;
        return index >= 0 && index < stack.length ? stack[index] : null;
    }

    /**
     * The depth methods that led to the method calling this one, nearest first, as
     * "Class.method:line Class.method:line ...".
     */
    public static String getCallers(int depth) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 2; i < stack.length && i < depth + 2; i++) {
            String cls = stack[i].getClassName();
            sb.append(cls.substring(cls.lastIndexOf('.') + 1)).append('.').append(stack[i].getMethodName())
                    .append(':').append(stack[i].getLineNumber()).append(' ');
        }
        return sb.toString().trim();
    }
}
