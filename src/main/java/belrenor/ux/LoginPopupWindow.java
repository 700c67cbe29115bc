/*
 * Shows a dropdown login menu built from the top_login_bar layout, whose exit-login and
 * switch-user rows both report clicks to the listener given to the constructor. show toggles the
 * popup: a call while it is open closes it, otherwise setShowType first sets which rows are
 * visible and resizes the window, then the popup opens below the anchor.
 */
package belrenor.ux;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;

public class LoginPopupWindow {

	/**
	 * Picks the rows setShowType makes visible: All shows both rows, NoSwitchUser hides the
	 * switch-user row.
	 */
	public static enum ShowType {
		//只显示登录相关
		All,
		//无切换用户
		NoSwitchUser
	}
	private PopupWindow mPopupWindow;
	
	public LoginPopupWindow(Activity activity, View.OnClickListener listener) {
		mPopupWindow = new CustomPopupWindow(activity, R.layout.top_login_bar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initPopup(listener);
	}
	
    public void show(Activity activity, View anchor, LoginPopupWindow.ShowType type) {
    	if (mPopupWindow.isShowing()) {
    		mPopupWindow.dismiss();
    	} else {
    		setShowType(type);
    		// The x offset shifts the popup left by half the anchor width less 9 dp; for a 100 px
    		// anchor with dip2px returning 27, the offset is -(50 - 27) = -23.
    		mPopupWindow.showAsDropDown(anchor, -(anchor.getWidth() / 2 - Common.dip2px(activity, 9)), 0);
    	}
    }
    
    public void initPopup(View.OnClickListener listener) {
		View view = mPopupWindow.getContentView();
		LinearLayout linearLayout_exit_login = (LinearLayout)view.findViewById(R.id.linearLayout_exit_login);
		LinearLayout linearLayout_switch_user = (LinearLayout)view.findViewById(R.id.linearLayout_switch_user);
        linearLayout_exit_login.setOnClickListener(listener);
        linearLayout_switch_user.setOnClickListener(listener);
	}

    public void setShowType(LoginPopupWindow.ShowType type) {
    	View view = mPopupWindow.getContentView();
		LinearLayout linearLayout_exit_login = (LinearLayout)view.findViewById(R.id.linearLayout_exit_login);
		LinearLayout linearLayout_switch_user = (LinearLayout)view.findViewById(R.id.linearLayout_switch_user);

        if (type == ShowType.All) {
        	linearLayout_exit_login.setVisibility(View.VISIBLE);
        	linearLayout_switch_user.setVisibility(View.VISIBLE);
        } else if (type == ShowType.NoSwitchUser) {
        	linearLayout_exit_login.setVisibility(View.VISIBLE);
        	linearLayout_switch_user.setVisibility(View.GONE);
        }

		// Remeasure after the visibility change so the window height, created as WRAP_CONTENT,
		// fits only the rows now shown.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
        int h = view.getMeasuredHeight(); 
		if(h != LinearLayout.LayoutParams.MATCH_PARENT) {
			mPopupWindow.setHeight(h + view.getPaddingBottom() + view.getPaddingTop());
		}
    }

    public void dismiss() {
    	if (mPopupWindow != null) {
    		mPopupWindow.dismiss();
    	}
    }
}
