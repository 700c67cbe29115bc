/*
 * Converts between dp or sp and pixels, and doubles the value on very large screens. The adapter
 * methods double a dp or sp value before converting to pixels, and halve it after converting from
 * pixels, when the screen's shortest side is at least SW2000DP dp. The screen size comes from the
 * shared Common.s_Metric when it is set, and otherwise from the context's real display metrics.
 */
package belrenor.ux;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import belrenor.common.Common;

public class DisplayUtils {
    /** 认定是否为4K屏的宽dp */
    public static final int SW2000DP = 2000;

    /**
     * 获取最小宽度dp
     */
    public static int getShortestWidthDp(Context context) {
        // Cached metrics win, so a null context still works once Common.s_Metric is set.
        DisplayMetrics displayMetrics = Common.s_Metric;
        if (null == displayMetrics) {
            displayMetrics = getDisplayMetrics(context);
        }
        if (null != displayMetrics) {
            int shortestWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // For example, a 2160x3840 px screen at density 1.0 gives 2160 dp, which counts as
            // large. The same pixels at density 3.0 give 720 dp.
            int shortestWidthDp = (int) (shortestWidth / displayMetrics.density);
            Log.d("DisplayUtils", "displayMetrics.density:" + displayMetrics.density + ", shortestWidth:" + shortestWidth + ", shortestWidthDp:" + shortestWidthDp);
            return shortestWidthDp;
        }
        // Returns 0 when neither cached metrics nor a context are available, so the adapter
        // methods then apply no scaling.
        return 0;
    }

    /**
     * Real metrics cover the full display size, including areas used by system decorations.
     * Returns null for a null context.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (null != context) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getRealMetrics(displayMetrics);
            return displayMetrics;
        }
        return null;
    }

    public static int dp2pxAdapter(Context context, float dip) {
        // Example: 10 dp on a 2160 dp screen becomes 20 dp before the pixel conversion.
        if (getShortestWidthDp(context) >= SW2000DP) {
            dip *= 2;
        }
        return dp2px(context, dip);
    }

    private static int dp2px(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static int px2dpAdapter(Context context, float px) {
        int dp = px2dp(context, px);
        // Rounding happens first and the integer halving then truncates. For example, 301 px at
        // density 1.0 gives 301, then 150.
        if (getShortestWidthDp(context) >= SW2000DP) {
            dp /= 2;
        }
        return dp;
    }

    public static int px2dp(Context context, float px) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (null != displayMetrics) {
            // Adding 0.5 before the int cast rounds positive results to the nearest whole dp.
            return (int) (px / displayMetrics.density + 0.5f);
        }
        return 0;
    }

    public static int sp2pxAdapter(Context context, float sp) {
        if (getShortestWidthDp(context) >= SW2000DP) {
            sp *= 2;
        }
        return sp2px(context, sp);
    }

    private static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int px2spAdapter(Context context, int px) {
        int sp = px2sp(context, px);
        if (getShortestWidthDp(context) >= SW2000DP) {
            sp /= 2;
        }
        return sp;
    }

    public static int px2sp(Context context, float px) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (null != displayMetrics) {
            // scaledDensity includes the user's font scale, so the result differs from px2dp when
            // that scale is not 1.
            return (int) (px / displayMetrics.scaledDensity + 0.5f);
        }
        return 0;
    }

}
