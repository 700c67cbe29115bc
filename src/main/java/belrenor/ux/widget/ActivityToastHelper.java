package belrenor.ux.widget;

import android.widget.Toast;

/**
 * Shows the app's toasts (plain or with the app's own toast view).
 */
public class ActivityToastHelper {

    public static void showSupportToast(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
