package belrenor.libj;

/**
 * 数组操作工具类
 * <p>
 * 提供简单的数组查询功能。
 * </p>
 */
public class ArrayUtils {

    /**
     * 表示元素未找到的哨兵值
     * <p>
     * 当数组查询操作未找到目标元素时，返回此值。
     * </p>
     */
    public static final int INDEX_NOT_FOUND = -1;

    /**
     * 检查数组是否包含指定值
     *
     * @param array 要搜索的数组（可为 null）
     * @param value 要查找的值
     * @return 如果数组包含指定值返回 {@code true}，否则返回 {@code false}
     */
    public static boolean contains(final int[] array, final int value) {
        // Returns true only when indexOf finds a match, so a null array always gives false.
        return indexOf(array, value) != INDEX_NOT_FOUND;
    }

    /**
     * 查找指定值在数组中第一次出现的索引
     *
     * @param array     要搜索的数组（可为 null）
     * @param valueToFind 要查找的值
     * @return 值在数组中的索引，如果不存在或数组为 null 则返回 {@link #INDEX_NOT_FOUND}
     */
    public static int indexOf(final int[] array, final int valueToFind) {
        // Searches the whole array from index 0.
        return indexOf(array, valueToFind, 0);
    }

    /**
     * 从指定位置开始查找指定值在数组中第一次出现的索引
     * <p>
     * 如果 {@code startIndex} 为负数，则从索引 0 开始搜索。
     * 如果 {@code startIndex} 大于数组长度，则不会找到元素。
     * </p>
     *
     * @param array     要搜索的数组（可为 null）
     * @param valueToFind 要查找的值
     * @param startIndex  开始搜索的位置
     * @return 值在数组中的索引（大于等于 {@code startIndex}），如果不存在或数组为 null 则返回 {@link #INDEX_NOT_FOUND}
     */
    public static int indexOf(final int[] array, final int valueToFind, int startIndex) {
        if (array == null) {
            return INDEX_NOT_FOUND;
        }
        // A negative start is clamped to 0. A start at or past the array length skips the loop and
        // gives INDEX_NOT_FOUND.
        if (startIndex < 0) {
            startIndex = 0;
        }
        // Returns the first match at or after startIndex. For example, searching {3, 5, 3} for 3
        // from index 1 returns 2.
        for (int i = startIndex; i < array.length; i++) {
            if (valueToFind == array[i]) {
                return i;
            }
        }
        return INDEX_NOT_FOUND;
    }

}
