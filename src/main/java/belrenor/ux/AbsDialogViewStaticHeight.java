/*
 * Dialog view that always inflates the abs_static_height_dialog layout as its root, so its height
 * comes from that layout.
 */
package belrenor.ux;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import belrenor.castbox.controller.pro.R;

/**
 * 静态高度的AbsDialogView (不可自定义高度)
 */
public class AbsDialogViewStaticHeight extends AbsDialogViewAutoDismiss {

	public AbsDialogViewStaticHeight(Context context) {
		super(context);
	}
	
	@Override
	protected ViewGroup inflateRootView() {
		// Inflated with a null parent, so the layout params of the layout's own root are not
		// applied here.
		return (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.abs_static_height_dialog,null);
	}
}
