package belrenor.common;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    protected CollectionUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    // isEmpty
    // -----------------------------------------------------------------------
    /**
     * 判断 Map 是否为空.
     *
     * @param coll the To判断的 Map
     * @return {@code true}: 空<br> {@code false}: 不空
     */
    public static boolean isEmpty(Map coll) {
        return coll == null || coll.size() == 0;
    }

    public static boolean isNotEmpty(Map coll) {
        return !isEmpty(coll);
    }

    /**
     * 判断 List 是否为空.
     *
     * @param list the To判断的 List
     * @return {@code true}: 空<br> {@code false}: 不空
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }


    public static boolean isNotEmpty(List list) {
        return !isEmpty(list);
    }


    /**
     * 判断 数组 是否为空.
     *
     * @param arr the To判断的 数组
     * @return {@code true}: 空<br> {@code false}: 不空
     */
    public static <T> boolean isEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }


    public static <T> boolean isNotEmpty(T[] arr) {
        return !isEmpty(arr);
    }

    /**
     * Sorts the array with the given comparator; null arrays and arrays shorter than 2 are left as they are.
     *
     * @param arr the array to be sorted.
     * @param <T> the class of data.
     */
    public static <T> void sort(T[] arr, Comparator<? super T> comparator) {
        if (arr != null && arr.length >= 2) {
            Arrays.sort(arr, comparator);
        }
    }

    /**
     * Gets the size of the collection/map/array.
     *
     * <p>This method can handles objects as follows
     * <ul>
     * <li>Collection - the collection size
     * <li>Map - the map size
     * <li>Array - the array size
     * <li>Iterator - the number of elements remaining in the iterator
     * <li>Enumeration - the number of elements remaining in the enumeration
     * <li>
     * </ul>
     *
     * @param object the object to get the size of, may be null
     * @return the size of the specified collection or 0 if the object was null
     * @throws IllegalArgumentException thrown if object is not recognised
     *                                  object is not recognised
     */
    public static int size(Object object) {

        int total = 0;

        if (object == null) {
            return 0;
        }
        if (object instanceof Map) {
            total = ((Map) object).size();
        } else if (object instanceof Collection) {
            total = ((Collection) object).size();
        } else if (object instanceof Object[]) {
            total = ((Object[]) object).length;
        } else if (object instanceof Iterator) {
            Iterator it = (Iterator) object;
            while (it.hasNext()) {
                total++;
                it.next();
            }
        } else if (object instanceof Enumeration) {
            Enumeration it = (Enumeration) object;
            while (it.hasMoreElements()) {
                total++;
                it.nextElement();
            }
        } else if (object == null) {
            throw new IllegalArgumentException("Unsupported object type: null");
        } else {
            // Primitive arrays are counted here; any other type throws.
            try {
                total = Array.getLength(object);
            } catch (IllegalArgumentException ex) {
                throw new IllegalArgumentException("Unsupported object type: " + object.getClass().getName());
            }
        }
        return total;
    }


    // get
    // -----------------------------------------------------------------------
    /**
     * Gets the indexed object in the collection/array/iterator/map.
     *
     * <p>This method can handles objects as follows
     * <ul>
     * <li>Collection - get the specified element, using an iterator
     * <li>Array - use <code>Array.get</code>
     * <li>Map - get the specified entry by index
     * <li>EntrySet from a Map - get the specified element
     * <li>Iterator - get the specified element, complexity O(n)
     * <li>Enumeration - get the specified element, complexity O(n)
     * <li>
     * </ul>
     * This method can't handles objects as follows, null will return.
     * <ul>
     * <li>Not support type object.
     * <li>Normal Object.
     * <li>
     * </ul>
     *
     * @param object the to get the element from, may be null
     * @param index the index to get
     * @return the object at the specified index,
     * or null when index less than 0 or
     * the ml does not have that many objects
     */
    public static Object get(Object object, int index) {
        if (index < 0) {
            return null;
        }
        // Map entries come back as Map.Entry objects in the map's iteration order.
        if (object instanceof Map) {
            Map map = (Map) object;
            Iterator iterator = map.entrySet().iterator();
            return get(iterator, index);
        } else if (object instanceof List) {
            List list = (List) object;
            if (list.size() <= index) {
                return null;
            }
            return list.get(index);
        } else if (object instanceof Object[]) {
            Object[] array = (Object[]) object;
            if (array.length <= index) {
                return null;
            }
            return array[index];
        } else if (object instanceof Iterator) {
            Iterator it = (Iterator) object;
            while (it.hasNext()) {
                // Counting down to -1 picks the element at the original index: index 2 returns the
                // third element after two skips.
                if (--index == -1) {
                    return it.next();
                }
                it.next();
            }
            return null;
        } else if (object instanceof Collection) {
            Iterator iterator = ((Collection) object).iterator();
            return get(iterator, index);
        } else if (object instanceof Enumeration) {
            Enumeration it = (Enumeration) object;
            while (it.hasMoreElements()) {
                if (--index == -1) {
                    return it.nextElement();
                }
                it.nextElement();
            }
            return null;
        } else if (object == null) {
            return null;
        } else {
            // Primitive arrays come back boxed; any other unsupported type gives null.
            try {
                return Array.get(object, index);
            } catch (IllegalArgumentException ex) {
                return null;
            }
        }
    }

    /** The element at index, null when the list is null or the index is out of range. */
    @SuppressWarnings("unchecked")
    public static <T> T get(List<T> list, int index) {
        return (T) get((Object) list, index);
    }

    /**
     * Returns -1 for a null array or an out-of-range index, which cannot be told apart from a
     * stored -1.
     */
    public static int getArrayInt(int[] array, int index) {
        if (array == null || index < 0 || array.length <= index) {
            return -1;
        }
        return array[index];
    }

    /** 从Iterator中构造出一个ArrayList。*/
    public static <E> List<E> toList(Iterator<E> it) {
        // The iterator must not be null and is used up.
        List<E> list = new ArrayList<>();
        while (it.hasNext()) {
            E element = it.next();
            list.add(element);
        }
        return list;
    }

    /**
     * 将一种collection快捷地转换成ArrayList.(Generic Type)
     */
    public static <E> List<E> collectionToList(Collection<E> capacityComponents) {
        // The result is a new list, so later changes to the argument do not affect it.
        return new ArrayList<>(capacityComponents);
    }

    /**
     * A simple method to initiate an ArrayList.
     */
    @SafeVarargs
    public static <T> List<T> newList(T... arr) {
        // Null or empty input gives a new mutable empty list; null elements are kept.
        if (CollectionUtils.isEmpty(arr)) {
            return new ArrayList<>();
        }
        List<T> list = new ArrayList<>(arr.length);
        Collections.addAll(list, arr);
        return list;
    }

    /**
     * A simple method to initiate an ArrayList, skipping null elements.
     */
    @SafeVarargs
    public static <T> List<T> newNotNullList(T... arr) {
        if (CollectionUtils.isEmpty(arr)) {
            return new ArrayList<>();
        }
        List<T> list = new ArrayList<>(arr.length);
        for (T t : arr) {
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    /** A new mutable list holding just the given element. */
    public static <T> ArrayList<T> singletonArrayList(T t) {
        ArrayList<T> list = new ArrayList<>(1);
        list.add(t);
        return list;
    }

    /**
     * A null array gives an empty list rather than null.
     */
    public static List<Integer> newWrapIntList(int... arr) {
        if (arr == null) {
            return new ArrayList<>();
        }
        List<Integer> list = new ArrayList<>(arr.length);
        for (int i : arr) {
            list.add(i);
        }
        return list;
    }

    public static List<String> newWrapStringList(CharSequence... arr) {
        if (arr == null) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>(arr.length);
        for (CharSequence cs : arr) {
            if (cs != null) {
                list.add(cs.toString());
            }
        }
        return list;
    }

    /**
     * 在一个数组上循环累加值，newlyValue赋给尾部，其余数值向前移动一格。下标从0开始。
     *
     * @param origin         :Integer[] 源数组.
     * @param newCount       ：int 总共有多少个数值（用于新建时取此大小）.
     * @param newlyAddedValue：int 最新加入的整数.
     * @return :Integer[] 新的数组，origin
     */
    public static Integer[] addCircleArr(Integer[] origin, int newCount, int newlyAddedValue) {
        // Example: origin [1,2,3], newCount 3, value 9 gives [2,3,9], so the first value is
        // dropped. A null origin of size 3 with value 5 gives [0,0,5]. Only the first newCount
        // slots move, and origin needs at least newCount elements.
        boolean isNew = false;
        if (origin == null) {
            origin = new Integer[newCount];
            isNew = true;
        }
        // 腾挪并赋值.
        Integer newlyValue = newlyAddedValue;
        Integer nextVal;
        int currentIndex = newCount - 1;
        for (int i = currentIndex; i >= 0; i--) {
            nextVal = origin[i];
            origin[i] = newlyValue;
            // Nulls become 0 only in a freshly created array; existing nulls in a passed array
            // keep shifting as nulls.
            newlyValue = (isNew && nextVal == null) ? 0 : nextVal;
        }
        return origin;
    }

    /**
     * Overwrites only the first length slots; origin needs at least length elements.
     */
    public static Integer[] fill(Integer[] origin, int length, int filledValue) {
        if (origin == null) {
            origin = new Integer[length];
        }
        for (int i = length - 1; i >= 0; i--) {
            origin[i] = filledValue;
        }
        return origin;
    }

    /**
     * 将Ingeter数组自动转成Long数组.
     *
     * @param array :Integer[].
     * @return :Long[].
     */
    public static Long[] transform2LongArr(Integer[] array) {
        if (array == null) {
            return null;
        }
        Long[] longArr = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            // Null elements stay null; unboxing them would throw.
            longArr[i] = array[i] == null ? null : (long) array[i];
        }
        return longArr;
    }

    /**
     * 将Ingeter数组自动转成String数组.
     *
     * @param array :Integer[].
     * @return :String[].
     */
    public static String[] transform2StrArr(Integer[] array) {
        if (array == null) {
            return null;
        }
        String[] strArr = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            strArr[i] = array[i] == null ? null : array[i].toString();
        }
        return strArr;
    }

    /**
     * 寻找两个数组中不同的第一个数组里的值。
     *
     * @return 第一个不相同的值在srcArray中的数值。
     */
    public static <T> T findFirstDifference(T[] srcArray, List<T> secList) {
        // Matching uses equals through contains. A null result means no difference, a null input,
        // or a null element missing from secList.
        if (srcArray != null && secList != null) {
            for (T t : srcArray) {
                if (!secList.contains(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    public static <T> T findFirstDifference(List<T> srcList, List<T> secList) {
        if (srcList != null && secList != null) {
            for (T t : srcList) {
                if (!secList.contains(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * A result of -1 means no difference or a null input, and it also matches a missing element
     * that is itself -1.
     */
    public static int findFirstDifference(int[] srcArray, List<Integer> secList) {
        if (srcArray != null && secList != null) {
            for (int i : srcArray) {
                if (!secList.contains(i)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
