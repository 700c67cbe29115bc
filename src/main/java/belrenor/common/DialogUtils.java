/*
 * Window helpers for dialogs. One makes a dialog full height with content width and no decor
 * padding; the other places it by gravity plus offsets and then shows it.
 */
package belrenor.common;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {
    public static void setDialogShowInAppRect(Dialog dialog) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    public static void showAtPosition(Dialog dialog, int horizontalGravity, int rightX, int verticalGravity, int bottomY) {
        if (dialog == null) return;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The horizontal and vertical flags are ORed into one gravity, for example RIGHT | BOTTOM,
        // and x and y are then offsets measured inward from those edges.
        int gravity = horizontalGravity | verticalGravity;
        dialogWindow.setGravity(gravity);
        layoutParams.x = rightX;
        layoutParams.y = bottomY;
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }
}
