package belrenor.ux.form.home.hdkt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

/**
 * 公用字符串类
 */
public class StringUtils {

    /** 空字符串 The empty String <code>""</code> */
    public static final String EMPTY = "";

    /**
     * 提取字符串中右侧长度为 n 的子字符串。若 s 为 null 或 s 的长度小于等于 n，则不会发生截取，直接返回 s。
     */
    public static String getRightSubString(String s, int n) {
        int pos;
        String t = s;

        // A string whose length equals n is also returned whole, since pos becomes 0. n must not
        // be negative, because pos would pass the end and substring would throw. Example:
        // ("abcdef", 2) gives pos 4 and returns "ef".
        if (null == s || s.length() < n) {
            return t;
        } else {
            pos = s.length() - n;
            t = s.substring(pos);
        }
        return t;
    }


    /**
     * 精确四舍五入,newScale是要保留的小数的位数<br/>
     * 例如:
     * getRoundDecimal(1.1545,3)=1.155;
     * getRoundDecimal(1.1545,2)=1.15;
     */
    public static double getRoundDecimal(double d, int newScale) {
        double t;
        // valueOf goes through Double.toString, so 1.1545 rounds as its printed decimal and gives
        // 1.155. A negative newScale rounds left of the point: scale -1 turns 1234.5 into 1230.0.
        t = BigDecimal.valueOf(d).setScale(newScale, RoundingMode.HALF_UP).doubleValue();
        return t;
    }

    /**
     * 将byte转换成容量字符串,保留两位小数
     */
    public static String byteToSizeString(long k) {
        String sReturn;
        float f = 0;
        String fU = "";

        // Units step by 1024, and negative sizes fall into this branch as "B". Example: 1536
        // becomes 1.5, printed as "1.50KB" with no space before the unit.
        if (k < 1024L) { // B
            f = (float) k;
            fU = "B";
        } else if (k < 1024L * 1024L) { // KB
            f = (float) k / (float) 1024;
            fU = "KB";
        } else if (k < 1024L * 1024L * 1024L) { // MB
            f = (float) k / (float) (1024 * 1024);
            fU = "MB";
        } else if (k < 1024L * 1024L * 1024 * 1024L) { // GB
            f = (float) k / (float) (1024 * 1024 * 1024);
            fU = "GB";
        } else { // >= TB
            // The long cast keeps 1024^4 from overflowing int. A float holds about seven
            // significant digits, so large counts are approximate before rounding.
            f = (float) k / (float) ((long) 1024 * 1024 * 1024 * 1024);
            fU = "TB";
        }

        // new BigDecimal(float) uses the float's exact binary value, so a value that looks like a
        // halfway case may round down.
        BigDecimal db = new BigDecimal(f);
        sReturn = db.setScale(2, RoundingMode.HALF_UP) + fU;
        return sReturn;
    }

    /**
     * <p>
     * Returns either the passed in String, or if the String is <code>null</code>, an empty String ("").
     * </p>
     *
     * <pre>
     * StringUtils.defaultString(null)  = ""
     * StringUtils.defaultString("")    = ""
     * StringUtils.defaultString("bat") = "bat"
     * </pre>
     *
     * @param str the String to check, may be null
     * @return the passed in String, or the empty String if it was <code>null</code>
     */
    public static String defaultString(final String str) {
        return str == null ? EMPTY : str;
    }

    /**
     * <p>
     * Compares two Strings, returning <code>true</code> if they represent equal sequences of characters.
     * </p>
     *
     * <pre>
     * StringUtils.equals(null, null)   = true
     * StringUtils.equals(null, "abc")  = false
     * StringUtils.equals("abc", null)  = false
     * StringUtils.equals("abc", "abc") = true
     * StringUtils.equals("abc", "ABC") = false
     * </pre>
     *
     * @param cs1  the first String, may be null
     * @param cs2  the second String, may be null
     * @return <code>true</code> if the Strings are equal, case sensitive, or both <code>null</code>
     */
    public static boolean equals(final String cs1, final String cs2) {
        return Objects.equals(cs1, cs2);
    }

    /**
     * <p>
     * Returns either the passed in String, or if the String is {@code null}, the value of {@code defaultStr};
     * if {@code defaultStr} is also {@code null}, an empty String ("").
     * </p>
     *
     * <pre>
     * StringUtils.defaultString(null, "NULL")  = "NULL"
     * StringUtils.defaultString("", "NULL")    = ""
     * StringUtils.defaultString("bat", "NULL") = "bat"
     * StringUtils.defaultString(null, null)    = ""
     * </pre>
     *
     * @param str the String to check, may be null
     * @param defaultStr  the default String to return if the input is {@code null}, may be null
     * @return the passed in String, or the default
     */
    public static String defaultString(final String str, final String defaultStr) {
        return str == null ? defaultStr == null ? EMPTY : defaultStr : str;
    }

    /**
     * <p>
     * Returns either the passed in String, or if the String is empty ("") or {@code null},
     * the value of {@code defaultStr}; if {@code defaultStr} is {@code null}, an empty String ("").
     * </p>
     *
     * <pre>
     * StringUtils.defaultEmptyString(null, "NULL")  = "NULL"
     * StringUtils.defaultEmptyString("", "NULL")    = "NULL"
     * StringUtils.defaultEmptyString(" ", "NULL")   = " "
     * StringUtils.defaultEmptyString("bat", "NULL") = "bat"
     * StringUtils.defaultEmptyString("", null)      = ""
     * </pre>
     *
     * @param str the String to check, may be null
     * @param defaultStr  the default String to return
     *  if the input is empty ("") or {@code null}, may be null
     * @return the passed in String, or the default
     */
    public static String defaultEmptyString(final String str, final String defaultStr) {
        return isEmpty(str) ? defaultStr == null ? EMPTY : defaultStr : str;
    }

    /**
     * <p>Checks if a String is empty ("") or null.</p>
     *
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty("")        = true
     * StringUtils.isEmpty(" ")       = false
     * StringUtils.isEmpty("bob")     = false
     * StringUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param str  the String to check, may be null
     * @return {@code true} if the String is empty or null
     */
    public static boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }
}
