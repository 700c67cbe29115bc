/*
 * Shows and hides the soft keyboard through InputMethodManager, either at once, after a short
 * delay on the UI thread, or for a whole window when nothing in it has focus.
 */
package belrenor.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘帮助类，用于显示、隐藏、切换软键盘
 * 
 */
public class SoftKeyboardUtils {
	/**
	 * 显示或隐藏软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void toggleSoftKeyboard( Context context, View view, boolean isShow )
	{
		if( context == null || view == null )
		{
			return;
		}
		InputMethodManager imm = (InputMethodManager)context.getSystemService( Context.INPUT_METHOD_SERVICE );
		if( imm != null )
		{
			if( isShow )
			{
				// showSoftInput acts on the focused view, so the target takes focus first;
				// SHOW_IMPLICIT marks the request as not coming directly from the user.
				view.requestFocus();
				imm.showSoftInput(
						view,
						InputMethodManager.SHOW_IMPLICIT );
			}
			else
			{
				// Hiding needs only the window token of the view, not focus.
				imm.hideSoftInputFromWindow(
						view.getWindowToken(),
						0 );
			}
		}
	}
	/**
	 * 延迟显示或隐藏软键盘
	 * @param activity
	 * @param view
	 */
	public static void toggleSoftKeyboardDelay( final Activity activity, final View view, final boolean isShow ){
		// Posting to the decor view runs the toggle on the UI thread about 50 ms later.
		activity.getWindow().getDecorView().postDelayed(
				new Runnable()
				{

					@Override
					public void run()
					{
						toggleSoftKeyboard(activity, view, isShow);
					}
				},
				50 );
	}
	/** 强制隐藏软键盘 **/
	public static void hideSoftInput( Window window )
	{
		View currentFocus = window.getCurrentFocus();
		if( currentFocus == null )
		{
			// 获取根视图
			View root = window.getDecorView();
			// With no focused view, a zero-size EditText tagged "keyboardTagView" is added once at
			// index 0 of the decor view and reused on later calls, then focused so there is a view
			// to hide the keyboard from.
			currentFocus = root.findViewWithTag( "keyboardTagView" );// 先查找是否已经创建过
			if( currentFocus == null )
			{
				currentFocus = new EditText( window.getContext() );
				currentFocus.setTag( "keyboardTagView" );
				((ViewGroup)root).addView(
						currentFocus,
						0,
						0 );
			}
			currentFocus.requestFocus();
		}
		hideSoftInput( currentFocus );
	}

	/** 隐藏软键盘 **/
	public static void hideSoftInput( final View view )
	{
		// Fetches the input method service through the application context.
		InputMethodManager imm = (InputMethodManager)view.getContext().getApplicationContext()
				.getSystemService( Context.INPUT_METHOD_SERVICE );

		if( imm == null )
		{
			return;
		}
		imm.hideSoftInputFromWindow(
				view.getWindowToken(),
				0 );
	}
}
