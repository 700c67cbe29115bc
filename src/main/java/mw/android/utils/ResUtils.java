/*
 * Static helpers that read Android resources and assets, either through a passed Context or
 * through the application context returned by Utils.getApp(). Name lookups go through
 * Resources.getIdentifier in the app's own package and return 0 when nothing matches. Asset and
 * raw reads open a stream and hand it to UtilsBridge to copy, read as bytes or split into lines.
 * Typed-array helpers read parallel array resources index by index and zip them into pairs or
 * three-element tuples, recycling every TypedArray they obtain before returning.
 */
package mw.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.AnyRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import belrenor.common.CollectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *     desc  : 资源相关工具类
 * </pre>
 */
public class ResUtils {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Throwing here blocks instantiation even through reflection, so the class is only ever used
     * through its static members.
     */
    private ResUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Uses the application context, so theme attributes in the drawable resolve against the app
     * theme, not an activity theme.
     */
    public static Drawable getDrawable(@DrawableRes final int id) {
        return ContextCompat.getDrawable(Utils.getApp(), id);
    }

    /**
     * Each of these name lookups searches one resource type in the app package and returns 0 when
     * the name is unknown, e.g. "title" in type "id" yields R.id.title or 0.
     */
    public static int getIdByName(String idStr) {
        return Utils.getApp().getResources().getIdentifier(idStr, "id", Utils.getApp().getPackageName());
    }

    public static int getStringIdByName(String stringIdStr) {
        return Utils.getApp().getResources().getIdentifier(stringIdStr, "string", Utils.getApp().getPackageName());
    }

    public static int getColorIdByName(String colorIdStr) {
        return Utils.getApp().getResources().getIdentifier(colorIdStr, "color", Utils.getApp().getPackageName());
    }

    public static int getDimenIdByName(String dimenIdStr) {
        return Utils.getApp().getResources().getIdentifier(dimenIdStr, "dimen", Utils.getApp().getPackageName());
    }

    public static int getDrawableIdByName(String drawableIdStr) {
        return Utils.getApp().getResources().getIdentifier(drawableIdStr, "drawable", Utils.getApp().getPackageName());
    }

    public static int getMipmapIdByName(String mipmapIdStr) {
        return Utils.getApp().getResources().getIdentifier(mipmapIdStr, "mipmap", Utils.getApp().getPackageName());
    }

    public static int getLayoutIdByName(String layoutIdStr) {
        return Utils.getApp().getResources().getIdentifier(layoutIdStr, "layout", Utils.getApp().getPackageName());
    }

    public static int getStyleIdByName(String styleIdStr) {
        return Utils.getApp().getResources().getIdentifier(styleIdStr, "style", Utils.getApp().getPackageName());
    }

    public static int getAnimIdByName(String animeIdStr) {
        return Utils.getApp().getResources().getIdentifier(animeIdStr, "anim", Utils.getApp().getPackageName());

    }

    public static int getMenuIdByName(String menuIdStr) {
        return Utils.getApp().getResources().getIdentifier(menuIdStr, "menu", Utils.getApp().getPackageName());
    }

    /**
     * A non-empty listing means the path is a directory, so each child is copied recursively to
     * the same relative path under destFilePath. An empty or null listing is treated as a single
     * file, including an empty directory.
     */
    public static boolean copyFileFromAssets(final String assetsFilePath, final String destFilePath) {
        try {
            String[] assets = Utils.getApp().getAssets().list(assetsFilePath);
            if (assets != null && assets.length > 0) {
                boolean isOk = true;
                for (String asset : assets) {
                    // The &= keeps copying the remaining children after one fails but makes the
                    // overall result false.
                    isOk &= copyFileFromAssets(assetsFilePath + "/" + asset, destFilePath + "/" + asset);
                }
                return isOk;
            } else {
                // The opened asset stream is handed to UtilsBridge.writeFileFromIS, whose result
                // becomes the return value.
                return UtilsBridge.writeFileFromIS(destFilePath, Utils.getApp().getAssets().open(assetsFilePath));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readAssets2String(final String assetsFilePath) {
        return readAssets2String(assetsFilePath, null);
    }

    /**
     * Returns "" when reading fails, when the bytes come back null, or when the charset is
     * unsupported. Unlike readRaw2String, it never returns null.
     */
    public static String readAssets2String(final String assetsFilePath, final String charsetName) {
        try {
            InputStream is = Utils.getApp().getAssets().open(assetsFilePath);
            byte[] bytes = UtilsBridge.inputStream2Bytes(is);
            if (bytes == null) return "";
            // A charset name that UtilsBridge.isSpace treats as blank, including the null passed
            // by the one-argument overload, decodes with the platform default charset.
            if (UtilsBridge.isSpace(charsetName)) {
                return new String(bytes);
            } else {
                try {
                    return new String(bytes, charsetName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static List<String> readAssets2List(final String assetsFilePath) {
        // Passes "" rather than null as the charset, leaving its interpretation to
        // UtilsBridge.inputStream2Lines.
        return readAssets2List(assetsFilePath, "");
    }

    public static List<String> readAssets2List(final String assetsFilePath, final String charsetName) {
        try {
            InputStream is = Utils.getApp().getResources().getAssets().open(assetsFilePath);
            return UtilsBridge.inputStream2Lines(is, charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            // Collections.emptyList is immutable, so callers must not add to the list returned on
            // failure.
            return Collections.emptyList();
        }
    }

    /**
     * openRawResource throws Resources.NotFoundException for an unknown id, and it is not caught
     * here, so it reaches the caller.
     */
    public static boolean copyFileFromRaw(@RawRes final int resId, final String destFilePath) {
        InputStream is = Utils.getApp().getResources().openRawResource(resId);
        return UtilsBridge.writeFileFromIS(destFilePath, is);
    }

    public static String readRaw2String(@RawRes final int resId) {
        return readRaw2String(resId, null);
    }

    public static String readRaw2String(@RawRes final int resId, final String charsetName) {
        InputStream is = Utils.getApp().getResources().openRawResource(resId);
        byte[] bytes = UtilsBridge.inputStream2Bytes(is);
        // Null bytes give null here, whereas an unsupported charset gives "".
        if (bytes == null) return null;
        if (UtilsBridge.isSpace(charsetName)) {
            return new String(bytes);
        } else {
            try {
                return new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static List<String> readRaw2List(@RawRes final int resId) {
        return readRaw2List(resId, "");
    }

    public static List<String> readRaw2List(@RawRes final int resId, final String charsetName) {
        InputStream is = Utils.getApp().getResources().openRawResource(resId);
        return UtilsBridge.inputStream2Lines(is, charsetName);
    }

    public static String getString(Context context, @StringRes int stringId) {
        return context.getString(stringId);
    }

    /**
     * The string from stringId becomes the single format argument of pluralRes. For example, a
     * pluralRes of "Hello %1$s" and a stringId of "World" give "Hello World".
     */
    public static String getString(Context context, @StringRes int pluralRes, @StringRes int stringId) {
        return context.getString(pluralRes, context.getString(stringId));
    }

    /**
     * A call with a Context and two ints binds to the overload above, not this one, because
     * non-varargs overloads win. The second int is then resolved as a string id rather than used
     * as a number.
     */
    public static String getString(Context context, @StringRes int pluralRes, Object... formatArgs) {
        return context.getString(pluralRes, formatArgs);
    }

    public static String getString(@StringRes int stringId) {
        return getString(Utils.getApp(), stringId);
    }

    /**
     * formatArgs arrives as an Object[], so the delegated call matches the Context varargs
     * overload directly and the arguments are used as format arguments.
     */
    public static String getString(@StringRes int pluralRes, Object... formatArgs) {
        return getString(Utils.getApp(), pluralRes, formatArgs);
    }


    /**
     * Looks the name up through the given context's Resources but in the application's package,
     * and returns "" for an empty name or a non-positive id.
     */
    public static String getStringByName(Context context, final String resName) {
        if (StringUtils.isEmpty(resName)) {
            return "";
        }
        int resId = context.getResources().getIdentifier(resName, "string", Utils.getApp().getPackageName());
        if (resId <= 0) return "";
        return getString(context, resId);
    }

    /**
     * Returns 0 for an empty name, which is the same value getIdentifier gives for an unknown one.
     */
    public static int getIdByName(Context context, final String idStr) {
        if (StringUtils.isEmpty(idStr)) {
            return 0;
        }
        return context.getResources().getIdentifier(idStr, "id", Utils.getApp().getPackageName());
    }

    public static String getIdStrById(int id) {
        return getIdStrById(Utils.getApp(), id);
    }

    /**
     * 根据Id获取资源名称
     */
    public static String getIdStrById(Context context, int id) {
        // View.NO_ID (-1) short-circuits to "". Any other id that is not a resource makes
        // getResourceEntryName throw Resources.NotFoundException.
        if (id == View.NO_ID) {
            return "";
        }
        return context.getResources().getResourceEntryName(id);
    }

    public static String getStringByName(final String resName) {
        return getStringByName(Utils.getApp(), resName);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and keeps a non-zero size at least one pixel,
     * whereas getDimension returns the raw float. For example, 1.5px gives 2 here and 1.5f below.
     */
    public static int getDimensionPixelSize(Context context, @DimenRes int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimensionPixelSize(@DimenRes int dimenId) {
        return getDimensionPixelSize(Utils.getApp(), dimenId);
    }

    public static float getDimension(Context context, @DimenRes int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public static float getDimension(@DimenRes int dimenId) {
        return getDimension(Utils.getApp(), dimenId);
    }

    /**
     * Entries that are not resource references read as -1. The TypedArray is recycled back to the
     * framework pool and must not be touched afterwards.
     */
    public static int[] getResIdsArray(Context context, @ArrayRes int resArrayId) {
        TypedArray drawIds = context.getResources().obtainTypedArray(resArrayId);
        int[] resIds = new int[drawIds.length()];
        for (int i = 0; i < resIds.length; i++) {
            resIds[i] = drawIds.getResourceId(i, -1);
        }
        drawIds.recycle();
        return resIds;
    }

    public static int[] getColorsArray(Context context, @ArrayRes int resArrayId) {
        TypedArray drawIds = context.getResources().obtainTypedArray(resArrayId);
        int[] resIds = new int[drawIds.length()];
        for (int i = 0; i < resIds.length; i++) {
            // The default of -1 equals 0xFFFFFFFF, opaque white, so an entry without a color reads
            // the same as a real white.
            resIds[i] = drawIds.getColor(i, -1);
        }
        drawIds.recycle();
        return resIds;
    }

    public static int[] getColorsArray(@ArrayRes int resArrayId) {
        return getColorsArray(Utils.getApp(), resArrayId);
    }

    public static int getColor(@ColorRes int colorId) {
        return getColor(Utils.getApp(), colorId);
    }

    public static int getColor(Context context, @ColorRes int colorId) {
        // Resources.getColor is called without a Theme. For a color state list resource, it
        // returns the list's default color.
        return context.getResources().getColor(colorId);
    }

    public static int[] getDrawableArray(@ArrayRes int resArrayId) {
        TypedArray drawIds = Utils.getApp().getResources().obtainTypedArray(resArrayId);
        int[] resIds = new int[drawIds.length()];
        for (int i = 0; i < resIds.length; i++) {
            // The default is 0 here, not -1 as in getResIdsArray. 0 is never a valid resource id.
            resIds[i] = drawIds.getResourceId(i, 0);
        }
        drawIds.recycle();
        return resIds;
    }

    /**
     * The result length always follows the first array. When the two lengths differ, an array of
     * that length holding only nulls is returned. For example, lengths 3 and 2 give three nulls.
     */
    public static Pair<Integer, Integer>[] getResIdsPair(Context context, @ArrayRes int firstId, @ArrayRes int secondId) {
        TypedArray firstIds = context.getResources().obtainTypedArray(firstId);
        TypedArray secondIds = context.getResources().obtainTypedArray(secondId);
        int firstLen = firstIds.length();
        int secondLen = secondIds.length();
        int len = firstIds.length();
        // Generic arrays cannot be created directly, so a raw Pair array is allocated and assigned
        // unchecked.
        Pair<Integer, Integer>[] resIds = new Pair[len];
        if (firstLen != secondLen) {
            firstIds.recycle();
            secondIds.recycle();
            return resIds;
        }
        for (int i = 0; i < len; i++) {
            @SuppressLint("Recycle")
            Pair<Integer, Integer> pair = Pair.create(
                    firstIds.getResourceId(i, -1),
                    secondIds.getResourceId(i, -1)
            );
            resIds[i] = pair;
        }
        secondIds.recycle();
        firstIds.recycle();
        return resIds;
    }

    @SuppressWarnings("WeakerAccess")
    public static ThreeTuple<Integer, Integer, Integer>[] getResIdsTuple(Context context,
                                                                         @ArrayRes int firstId,
                                                                         @ArrayRes int secondId,
                                                                         @ArrayRes int thirdId) {
        // An empty ignore list means no row is skipped.
        return getResIdsTuple(context, firstId, secondId, thirdId, new int[0]);
    }

    public static List<ThreeTuple<Integer, Integer, Integer>> getResIdsTupleList(Context context,
                                                                                 @ArrayRes int firstId,
                                                                                 @ArrayRes int secondId,
                                                                                 @ArrayRes int thirdId) {
        return getResIdsTupleList(context, firstId, secondId, thirdId, new int[0]);
    }

    public static List<ThreeTuple<Integer, Integer, Integer>> getResIdsTupleList(Context context,
                                                                                 @ArrayRes int firstId,
                                                                                 @ArrayRes int secondId,
                                                                                 @ArrayRes int thirdId,
                                                                                 @AnyRes int... ignoreIds) {
        // The array from getResIdsTuple can hold nulls for skipped or mismatched rows, and it is
        // passed to CollectionUtils.newNotNullList to build the list.
        ThreeTuple<Integer, Integer, Integer>[] tuples = getResIdsTuple(context, firstId, secondId, thirdId, ignoreIds);
        return CollectionUtils.newNotNullList(tuples);
    }

    /**
     * Rows are matched by index across the three arrays. A row whose first id is in ignoreIds is
     * skipped but not compacted. For example, firsts [a,b,c] with ignoreIds {b} give [t(a), null,
     * t(c)]. Mismatched lengths give an all-null array sized by the first array.
     */
    @SuppressWarnings("WeakerAccess")
    public static ThreeTuple<Integer, Integer, Integer>[] getResIdsTuple(Context context,
                                                                         @ArrayRes int firstId,
                                                                         @ArrayRes int secondId,
                                                                         @ArrayRes int thirdId,
                                                                         @AnyRes int... ignoreIds) {
        TypedArray firstIds = context.getResources().obtainTypedArray(firstId);
        TypedArray secondIds = context.getResources().obtainTypedArray(secondId);
        TypedArray thirdIds = context.getResources().obtainTypedArray(thirdId);
        int firstLen = firstIds.length();
        int secondLen = secondIds.length();
        int thirdLen = thirdIds.length();
        int len = firstIds.length();
        ThreeTuple<Integer, Integer, Integer>[] resIds = new ThreeTuple[len];
        if (firstLen != secondLen || firstLen != thirdLen) {
            firstIds.recycle();
            secondIds.recycle();
            thirdIds.recycle();
            return resIds;
        }
        for (int i = 0; i < len; i++) {
            int first = firstIds.getResourceId(i, -1);

            // The null check covers callers who pass an explicit null array for the varargs
            // parameter.
            if (ignoreIds != null && contains(ignoreIds, first)) {
                continue;
            }

            @SuppressLint("Recycle")
            ThreeTuple<Integer, Integer, Integer> tuple = ThreeTuple.create(
                    first,
                    secondIds.getResourceId(i, -1),
                    thirdIds.getResourceId(i, -1)
            );
            resIds[i] = tuple;
        }
        firstIds.recycle();
        secondIds.recycle();
        thirdIds.recycle();
        return resIds;
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean contains(int[] array, int value) {
        // A value is contained exactly when a scan from index 0 finds it.
        return indexOf(array, value, 0) != -1;
    }

    /**
     * A negative start is clamped to 0, and a start at or past the end returns -1 without
     * scanning. The first matching index is returned, e.g. 7 in [7,3,7] from start 1 gives 2.
     */
    public static int indexOf(int[] array, int target, int start) {
        if (array == null) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        for (int i = start; i < array.length; i++) {
            if (target == array[i]) {
                return i;
            }
        }
        return -1;
    }

    public static List<String> getStringData(Context context, @ArrayRes int resArrayId) {
        String[] materialData = context.getResources().getStringArray(resArrayId);
        // The copy into an ArrayList makes the result resizable, unlike the fixed-size view from
        // Arrays.asList.
        return new ArrayList<>(Arrays.asList(materialData));
    }

    public static List<String> getStringData(@ArrayRes int resArrayId) {
        return getStringData(Utils.getApp(), resArrayId);
    }

    public static ColorStateList getColorStateList(@ColorRes int resId) {
        return getColorStateList(Utils.getApp(), resId);
    }

    public static ColorStateList getColorStateList(Context context, @ColorRes int resId) {
        // Calls Resources.getColorStateList without a Theme, so theme attributes in the list are
        // not resolved against a theme.
        return context.getResources().getColorStateList(resId);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        // Calls Resources.getDrawable without a Theme, unlike the ContextCompat path in the
        // one-argument getDrawable.
        return context.getResources().getDrawable(resId);
    }

    public static String[] getStringArray(Context context, @ArrayRes int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return getStringArray(Utils.getApp(), resId);
    }

    public static String parseColorInt(@ColorInt int color) {
        // The mask drops the alpha byte and %06X zero-pads to six hex digits. For example,
        // 0x80FF0000 gives "#FF0000" and 0xFF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Resolves a sibling resource of the same type whose name is the entry name of resId plus
     * suffix, e.g. drawable "icon" with "_dark" looks up drawable "icon_dark". suffix must be
     * non-null, because isEmpty is called on it.
     */
    public static int getResIdBySuffix(Context context, @AnyRes int resId, String suffix) {
        if (suffix.isEmpty()) {
            return resId;
        }
        int result = resId;
        try {
            Resources res = context.getResources();
            // Despite the variable names, type holds the entry name and resIdStr holds the type
            // name, and they are passed to getIdentifier in that order.
            String type = res.getResourceEntryName(resId);
            String name = context.getPackageName();
            String resIdStr = res.getResourceTypeName(resId);
            String resourceName = type + suffix;
            result = context.getResources().getIdentifier(resourceName, resIdStr, name);
        } catch (Exception ignored) {

        }
        // getIdentifier returns 0 when the suffixed name does not exist, and that case falls back
        // to the original resId.
        return result == 0 ? resId : result;
    }
}
