package belrenor.libj;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar days of millisecond times, in the device's time zone.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** The day of the time as "yyyy-MM-dd". */
    public static String formatDayString(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMs));
    }

    public static boolean isSameDay(long timeMs1, long timeMs2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeMs1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timeMs2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
