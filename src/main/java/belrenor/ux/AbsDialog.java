package belrenor.ux;

import android.app.Dialog;
import android.content.Context;

import belrenor.castbox.controller.pro.R;

/**
 * The dialog that hosts an AbsDialogView (or any content view set on it).
 */
public class AbsDialog extends Dialog {

    public AbsDialog(Context context) {
        this(context, R.style.customDialog);
    }

    public AbsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
