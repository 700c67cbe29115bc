package belrenor.ux;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * The system navigation bar: whether the device has one, its height, and whether it shows.
 */
public class NavigationBarHelper {

    public static boolean checkDeviceHasNavigationBar(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * The height the system gives the bar, shown or not.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean getNavigationBarShowStatus(Activity activity) {
        return getNavigationBarViewHeight(activity) > 0;
    }

    /**
     * The height the shown bar takes from the window now; 0 when it is hidden.
     */
    public static int getNavigationBarViewHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        return insets.getSystemWindowInsetBottom();
    }

    public static boolean isHUAWEI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
