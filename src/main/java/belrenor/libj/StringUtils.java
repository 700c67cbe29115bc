package belrenor.libj;

import java.util.Objects;

/**
 * 字符串操作工具类
 * <p>
 * 提供常用的字符串处理方法。
 * </p>
 */
public class StringUtils {

    /**
     * 空字符串常量
     */
    public static final String EMPTY = "";

    /**
     * 检查 CharSequence 是否为空
     * <p>
     * 如果字符串为 {@code null} 或长度为 0 则返回 true。
     * </p>
     *
     * @param cs 要检查的字符串（可为 null）
     * @return 如果字符串为 null 或长度为 0 返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isEmpty(CharSequence cs) {
        // A null or zero-length sequence counts as empty. Whitespace-only text does not.
        return cs == null || cs.length() == 0;
    }

    /**
     * 检查 CharSequence 是否为空白
     * <p>
     * 判断 CharSequence 是否为 {@code null}、长度为 0 或仅包含空白字符。
     * 空白字符包括：空格、制表符、换行符等。
     * </p>
     *
     * @param cs 要检查的字符串（可为 null）
     * @return 如果字符串为 null 或仅包含空白字符返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isBlank(final CharSequence cs) {
        // Null and zero-length input count as blank. Otherwise every char must pass isBlankChar.
        // Chars are checked one UTF-16 unit at a time.
        if (cs == null) {
            return true;
        }
        final int strLen = cs.length();
        if (strLen == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!isBlankChar(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符是否为空白或不可见字符
     * <p>
     * 判断范围包括：
     * <ul>
     *   <li>空白字符（空格、制表符、换行符等）</li>
     *   <li>空格分隔符</li>
     *   <li>字节顺序标记（BOM）</li>
     *   <li>从左到右嵌入</li>
     *   <li>空字符（0）</li>
     * </ul>
     * </p>
     *
     * @param cp 要检查的字符
     * @return 如果是空白或不可见字符返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isBlankChar(char cp) {
        // Widens the char to int and uses the code-point check.
        return isBlankChar((int) cp);
    }

    /**
     * 判断字符是否为空白或不可见字符
     * <p>包含 BOM，LRE，NUL和所有之间的空格定义在Character.isSpaceChar</p>
     *
     * @param cp the character to check
     * @return {@code true} if it is considered a space character or a zero width
     * space character {@code false} otherwise.
     */
    public static boolean isBlankChar(int cp) {
        // BOM: \uFEFF
        // LRE: \u202A
        return Character.isWhitespace(cp) ||
                Character.isSpaceChar(cp) ||
                cp == '\uFEFF' ||
                cp == '\u202A' ||
                cp == '\0';
    }

    /**
     * 将字符串右侧填充
     * <p>
     * 如果字符串长度小于指定长度，则在右侧追加填充字符串，追加次数为两者长度之差。
     * 如果原始字符串长度已大于等于目标长度，则返回原始字符串。
     * </p>
     *
     * @param str     要填充的字符串（可为 null）
     * @param size    目标长度
     * @param padStr  用于填充的字符串（可为 null 或空，默认使用空格）
     * @return 填充后的字符串；如果输入为 null 则返回 null
     */
    public static String rightPad(String str, final int size, String padStr) {
        if (str == null) {
            return null;
        }
        if (isEmpty(padStr)) {
            padStr = " ";
        }
        // A size at or below the current length, including a negative size, returns str unchanged.
        final int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        // padStr is appended once per missing character, so a multi-character pad overshoots the
        // size. For example, "ab", size 5, pad "xy" gives 3 pads and "abxyxyxy" (length 8).
        for (int i = 0; i < pads; i++) {
            str = str.concat(padStr);
        }
        return str;
    }

    /**
     * 使用空格将字符串右侧填充至指定长度
     * <p>
     * 这是 {@link #rightPad(String, int, String)} 的便捷方法，使用空格作为填充字符。
     * </p>
     *
     * @param str   要填充的字符串（可为 null）
     * @param size  目标长度
     * @return 填充后的字符串；如果输入为 null 则返回 null
     */
    public static String rightPad(final String str, final int size) {
        // Same as passing " " to the three-argument form. A null or empty padStr there also falls
        // back to a space.
        return rightPad(str, size, " ");
    }

    /**
     * 如果字符串为空则返回默认字符串
     * <p>
     * 如果 {@code text} 为 null 或空字符串，则返回 {@code defaultText}；
     * 如果 {@code defaultText} 也为空，则返回空字符串常量 {@link #EMPTY}。
     * 否则返回 {@code text}。
     * </p>
     *
     * @param text       要检查的字符串（可为 null）
     * @param defaultText 默认字符串（可为 null）
     * @return 原始字符串或默认字符串；如果都为空则返回空字符串
     */
    public static String defaultEmptyString(String text, String defaultText) {
        // A null or empty defaultText turns into EMPTY, so this never returns null.
        if (isEmpty(text)) {
            return isEmpty(defaultText) ? EMPTY : defaultText;
        } else {
            return text;
        }
    }

    /**
     * 比较两个字符串是否相等
     * <p>
     * 使用 {@link java.util.Objects#equals(Object, Object)} 进行比较，
     * 能够安全处理 null 值。
     * </p>
     *
     * @param a 第一个字符串（可为 null）
     * @param b 第二个字符串（可为 null）
     * @return 如果两个字符串相等（包括都为 null）返回 {@code true}，否则返回 {@code false}
     */
    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }
}
