/*
 * Static-height dialog view without bottom buttons. InitRootLayout clears the parent's margins and
 * looks up the button row, and InitBottomLayout hides that row.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import belrenor.castbox.controller.pro.R;

/**
 * 无底部按钮的AbsDialogView
 */
public class AbsDialogViewNoBtn extends AbsDialogViewStaticHeight {

	private View mViewBottom;

	public AbsDialogViewNoBtn(Context context) {
		super(context);
	}

	@Override
	protected void InitRootLayout() {
		// The cast requires mLlParent to sit inside a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mLlParent.getLayoutParams();
		layoutParams.setMargins(0,0,0,0);
		mLlParent.setLayoutParams(layoutParams);
		
		mViewBottom = mRootView.findViewById(R.id.bottom_button);
	}
	
	@Override
	protected void InitBottomLayout(ViewType type, Dialog dialog, PopupWindow pop) {
		// Relies on InitRootLayout having run first, because mViewBottom is only assigned there.
		mViewBottom.setVisibility(View.GONE);
	}
}
