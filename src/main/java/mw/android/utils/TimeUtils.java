package mw.android.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date parsing with one format object per pattern and thread.
 */
public final class TimeUtils {
    private static final ThreadLocal<Map<String, SimpleDateFormat>> SDF_THREAD_LOCAL =
            new ThreadLocal<Map<String, SimpleDateFormat>>() {
                @Override
                protected Map<String, SimpleDateFormat> initialValue() {
                    return new HashMap<>();
                }
            };

    private TimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        Map<String, SimpleDateFormat> map = SDF_THREAD_LOCAL.get();
        SimpleDateFormat format = map.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            map.put(pattern, format);
        }
        return format;
    }

    /** null when the text does not match the format. */
    public static java.util.Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
