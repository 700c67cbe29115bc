package mw.android.utils;

/**
 * V4L2 four-character codes: the first character is the lowest byte ("YUYV").
 */
public final class FourCcUtil {
    private FourCcUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String LongToString(long fourcc) {
        char[] chars = new char[4];
        for (int i = 0; i < 4; i++) {
            chars[i] = (char) ((fourcc >> (8 * i)) & 0xFF);
        }
        return new String(chars);
    }

    public static long StringToLong(String fourcc) {
        if (fourcc == null || fourcc.length() != 4) {
            throw new IllegalArgumentException("not a fourcc: " + fourcc);
        }
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value |= (long) (fourcc.charAt(i) & 0xFF) << (8 * i);
        }
        return value;
    }
}
