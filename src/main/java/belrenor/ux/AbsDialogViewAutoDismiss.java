/*
 * Dialog view whose confirm step closes the dialog directly through dismiss.
 */
package belrenor.ux;

import android.content.Context;

/**
 * 自动Dismiss的AbsDialogView
 */
public class AbsDialogViewAutoDismiss extends AbsDialogView {

	public AbsDialogViewAutoDismiss(Context context) {
		super(context);
	}

	@Override
	protected void confirmDismiss() {
		this.dismiss();
	}

}
