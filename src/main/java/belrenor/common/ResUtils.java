/*
 * Static shortcuts for reading strings, dimensions, colors, drawables and typed resource arrays.
 * Most lookups have a Context overload plus a form without one that uses
 * CustomApplication.getInstance(), so the no-Context forms need that instance to exist first. The
 * array readers obtain a TypedArray, copy resource ids or colors into plain arrays, and recycle
 * the TypedArray on every return path. getResIdsPair and getResIdsTuple zip parallel arrays by
 * index.
 */
package belrenor.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenor.liba.CustomApplication;
import belrenor.libj.ArrayUtils;
import belrenor.ux.form.home.hdkt.StringUtils;

public final class ResUtils {

	public static String getString(@NonNull Context context,@StringRes int format_id,@StringRes int resId){
		// Resolves resId first and passes it as the single format argument of format_id.
		return context.getString(format_id, context.getString(resId));
	}

	public static String getString(@NonNull Context context,@StringRes int id){
		return context.getString(id);
	}

	public static String getString(@StringRes int id){
	    return getString(CustomApplication.getInstance(), id);
    }

	public static String getString(@NonNull Context context,@StringRes int id,Object... args){
		return context.getString(id,args);
	}

	public static String getString(@StringRes int id,Object... args){
		return getString(CustomApplication.getInstance(), id, args);
	}

	public static String getStringByName(Context context, String name) {
		if (StringUtils.isEmpty(name)) {
			return "";
		}
		// Looks the name up as a string resource under a fixed package name rather than the
		// context's own. getIdentifier returns 0 for an unknown name, which maps to an empty
		// string, as an empty name does.
		@SuppressLint("DiscouragedApi") int id = context.getResources().getIdentifier(name, "string", "belrenor.castbox.controller.pro");
		if (id <= 0) {
			return "";
		}
		return getString(context, id);
	}

	public static String getStringByName(String name) {
		return getStringByName(CustomApplication.getInstance(), name);
	}

	public static int getDimensionPixelSize(@NonNull Context context,@DimenRes int id){
		return context.getResources().getDimensionPixelSize(id);
	}

	public static int getDimensionPixelSize(@DimenRes int id){
	    return getDimensionPixelSize(CustomApplication.getInstance(), id);
    }

	public static float getDimension(@NonNull Context context,@DimenRes int id){
		return context.getResources().getDimension(id);
	}

	public static float getDimensionDb(@NonNull Context context,@DimenRes int id){
		// Reads the dimension in pixels and converts it back through Common.px2dip.
		return Common.px2dip(context,getDimension(context, id));
	}

	public static float getDimensionDb(@DimenRes int id){
	    return getDimensionDb(CustomApplication.getInstance(), id);
    }

    /**
	 * 对应dimens中的dimen,单位px
	 * @param dimen
	 */
	public static float getDimension(@DimenRes int dimen){
	    return getDimension(CustomApplication.getInstance(), dimen);
    }

	/**
	 * 获得资源数组
	 * @param context
	 * @param arrayId
	 */
	public static @NonNull int[] getResIdsArray(@NonNull Context context,
			@ArrayRes int arrayId) {
		TypedArray typedArray = context.getResources().obtainTypedArray(
				arrayId);
		int resIds[] = new int[typedArray.length()];
		for (int j = 0; j < resIds.length; j++) {
			// Entries that are not resource references read as -1 here, while getDrawableArray
			// uses 0 for the same case.
			resIds[j] = typedArray.getResourceId(j, -1);
		}
		typedArray.recycle();
		return resIds;
	}

	public static @NonNull int[] getDrawableArray(@ArrayRes int arrayId){
		// The Context always comes from CustomApplication.getInstance(); this reader has no
		// Context overload.
		Context context = CustomApplication.getInstance();
		TypedArray a = context.getResources().obtainTypedArray(arrayId);
		int len = a.length();
		int[] ids = new int[len];

		for (int i = 0; i < ids.length; i++) {
			ids[i] = a.getResourceId(i, 0);
		}
		a.recycle();
		return ids;
	}

	public static @NonNull int[] getColorsArray(@NonNull Context context,@ArrayRes int arrayId){
		TypedArray a = context.getResources().obtainTypedArray(arrayId);
		int[] colorArray = new int[a.length()];
		for (int i=0;i<colorArray.length;i++){
			// Missing entries default to -1, which is 0xFFFFFFFF, opaque white, so they can't be
			// told apart from a real white entry.
			colorArray[i] = a.getColor(i, -1);
		}
        a.recycle();
        return colorArray;
	}

	public static @NonNull int[] getColorsArray(@ArrayRes int arrayId){
		return getColorsArray(CustomApplication.getInstance(), arrayId);
	}

	public static @ColorInt int getColor(@ColorRes int id){
		return getColor(CustomApplication.getInstance(), id);
	}

	public static @ColorInt int getColor(@NonNull Context context,@ColorRes int id){
		// Resolves without a theme, through the single-argument Resources.getColor.
		return context.getResources().getColor(id);
	}

	@SuppressWarnings("unchecked")
	public static @NonNull Pair<Integer, Integer>[] getResIdsPair(@NonNull Context context,
																  @ArrayRes int resArrayId1, @ArrayRes int resArrayId2) {
		TypedArray typedArray1 = context.getResources().obtainTypedArray(
				resArrayId1);
		TypedArray typedArray2 = context.getResources().obtainTypedArray(
				resArrayId2);

		int len = typedArray1.length();

		Pair<Integer, Integer> resIds[] = new Pair[len];
		// On a length mismatch the returned array still has the first array's length, but every
		// slot is null.
		if (len !=  typedArray2.length()) {
			typedArray1.recycle();
			typedArray2.recycle();
			return resIds;
		}
		for (int j = 0; j < resIds.length; j++) {

			// Each pair holds the ids at the same index of both arrays, with -1 for entries that
			// are not resources.
			resIds[j] = Pair.create(typedArray1.getResourceId(j, -1), typedArray2.getResourceId(j, -1));

		}
		typedArray2.recycle();
		typedArray1.recycle();

		return resIds;
	}

	public static @NonNull ThreeTuple<Integer, Integer, Integer>[]
        getResIdsTuple(@NonNull Context context,
                     @ArrayRes int resArrayId1, @ArrayRes int resArrayId2,
					 @ArrayRes int resArrayId3) {
		// An empty exclusion list keeps every entry.
		return getResIdsTuple(context,resArrayId1, resArrayId2, resArrayId3, new int[]{});
	}

	public static @NonNull List<ThreeTuple<Integer, Integer, Integer>>
        getResIdsTupleList(@NonNull Context context,
						   @ArrayRes int resArrayId1, @ArrayRes int resArrayId2,
						   @ArrayRes int resArrayId3) {
		return getResIdsTupleList(context,resArrayId1, resArrayId2, resArrayId3,new int[]{});
	}

	public static @NonNull List<ThreeTuple<Integer, Integer, Integer>>
    	getResIdsTupleList(@NonNull Context context,
                       @ArrayRes int resArrayId1, @ArrayRes int resArrayId2,
		@ArrayRes int resArrayId3,int... excludeResIdOf1) {
		// Excluded entries are null slots in the array from getResIdsTuple; the list is built from
		// that array by CollectionUtils.newNotNullList.
		return belrenor.libj.CollectionUtils.newNotNullList(
				getResIdsTuple(context,resArrayId1, resArrayId2, resArrayId3,excludeResIdOf1)
		);
	}

	public static @NonNull ThreeTuple<Integer, Integer, Integer>[]
        getResIdsTuple(@NonNull Context context,
                       @ArrayRes int resArrayId1, @ArrayRes int resArrayId2,
                       @ArrayRes int resArrayId3,int... excludeResIdOf1) {
		TypedArray typedArray1 = context.getResources().obtainTypedArray(
				resArrayId1);
		TypedArray typedArray2 = context.getResources().obtainTypedArray(
				resArrayId2);
		TypedArray typedArray3 = context.getResources().obtainTypedArray(
				resArrayId3);


		int len = typedArray1.length();

		@SuppressWarnings("unchecked")
		ThreeTuple<Integer, Integer, Integer> resIds[] = new ThreeTuple[len];
		// The second and third arrays must match the first one's length; otherwise every slot in
		// the returned array is null.
		if (len !=  typedArray2.length() ||
				len !=  typedArray3.length()) {
			typedArray1.recycle();
			typedArray2.recycle();
			typedArray3.recycle();
			return resIds;
		}
		for (int j = 0; j < resIds.length; j++) {
			int id1 = typedArray1.getResourceId(j, -1);
			// An id from the first array that is found in excludeResIdOf1 leaves slot j null
			// rather than shortening the array, so callers of the array form must handle nulls.
			if (excludeResIdOf1 != null &&
                    ArrayUtils.contains(excludeResIdOf1, id1)) {
                continue;
			}
			resIds[j] = ThreeTuple.create(id1,
                    typedArray2.getResourceId(j, -1),
                    typedArray3.getResourceId(j, -1));

		}
		typedArray2.recycle();
		typedArray3.recycle();
		typedArray1.recycle();

		return resIds;
	}

	public static List<String> getStringData(int resId) {
	    return getStringData(CustomApplication.getInstance(), resId);
    }

	public static List<String> getStringData(@NonNull Context context,@ArrayRes int resId) {
		String str[] =  context.getResources()
				.getStringArray(resId);
		// Copied into an ArrayList because Arrays.asList is fixed-size, so callers may add or
		// remove items.
		return new ArrayList<String>(Arrays.asList(str));
	}


	public static String[] getStringArray(Context context,@ArrayRes int resId){
		return context.getResources().getStringArray(resId);
	}

	public static String[] getStringArray(@ArrayRes int resId){
	    return getStringArray(CustomApplication.getInstance(), resId);
    }

	public static String getIdStrById(@NonNull Context context,@IdRes int viewId){
        // -1 is the id of a view that has none. Other ids unknown to the resources make
        // getResourceEntryName throw Resources.NotFoundException.
        if (viewId == -1) {
		    return "";
        }
	    return context.getResources().getResourceEntryName(viewId);
	}

    public static String getIdStrById(@IdRes int viewId){
	    return getIdStrById(CustomApplication.getInstance(), viewId);
    }

	public static ColorStateList getColorStateList(@NonNull Context context,@ColorRes int resId){
		return context.getResources().getColorStateList(resId);
	}

    public static ColorStateList getColorStateList(@ColorRes int resId){
	    return getColorStateList(CustomApplication.getInstance(), resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId){
	    return getDrawable(CustomApplication.getInstance(), resId);
    }

    public static Drawable getDrawable(@NonNull Context context,@DrawableRes int resId){
        return context.getResources().getDrawable(resId);
    }

    public static String parseColorInt(@ColorInt int color) {
        // Masks off the alpha byte and prints six uppercase hex digits: 0x80FF0000 gives
        // "#FF0000".
        return String.format("#%06X", (0xFFFFFF & color));
    }

}
