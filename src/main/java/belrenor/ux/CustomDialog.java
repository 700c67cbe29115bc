package belrenor.ux;

import android.app.Dialog;
import android.content.Context;

import belrenor.common.DialogUtils;

/**
 * The app's dialog: a Dialog that can be built with its content layout and shown at a position.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * layoutResId, when not 0, becomes the content view.
     */
    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
    }

    /**
     * Shows the dialog with its window placed by the two gravities, x and y being offsets from
     * the edges they pick.
     */
    public void showAtPosition(int horizontalGravity, int x, int verticalGravity, int y) {
        DialogUtils.showAtPosition(this, horizontalGravity, x, verticalGravity, y);
    }
}
