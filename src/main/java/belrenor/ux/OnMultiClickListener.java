/*
 * Click throttling with state shared by every listener in the process through the static
 * lastClickTime and lastClickView. OnClick drops a second click on the same view within 500 ms but
 * runs a click on a different view at once. OnItemClick checks only the time, so a button click
 * followed within 500 ms by a list item click drops the item click.
 */
package belrenor.ux;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * 防止快速点击
 */
public class OnMultiClickListener {
	public static final int MIN_CLICK_DELAY_TIME = 500;
	// 标记上一次点击时间
	public static long lastClickTime;
	public static View lastClickView;

	//更新点击时间(使用外层控件时，因按键与内部按键同时存在，使用此方法更新内部按钮的点击时间，防止快速点击)
	public static void updateLastClickTime() {
		// Updates only the time, not lastClickView, so a following click on another view still
		// runs while OnItemClick waits out the window.
		lastClickTime = System.currentTimeMillis();
	}

	//包装普通的OnClickListener，使其具备防快速点击功能
	public static View.OnClickListener createClick(View.OnClickListener onClickListener) {
	    // A null listener yields a listener that does nothing but still records the click time and
	    // view.
	    return new OnClick() {
			@Override
			public void onMultiClick(View v) {
				if (null != onClickListener) {
					onClickListener.onClick(v);
				}}
	    };
	}

	//同一View在500ms内的重复点击不响应，不同View立即响应
	public static abstract class OnClick implements View.OnClickListener {

		public abstract void onMultiClick(View v);

		@Override
		public void onClick(View v) {

			long currentTime = System.currentTimeMillis();
			long Distance = currentTime - lastClickTime;

			if (v.equals(lastClickView)){
				Log.v("ccc", "--和上一次点击的是同一个View---间隔时间=:" + Distance + "-----");
				// Example: view A clicked at 0 ms runs; A again at 300 ms is dropped and leaves
				// the time at 0; A at 600 ms runs.
				if ((Distance) >= MIN_CLICK_DELAY_TIME){
					lastClickTime = currentTime;
					lastClickView = v;
					onMultiClick(v);
				}else {
					Log.v("ccc", "-----未到500ms,不响应-----");
				}
			}else {
				Log.v("ccc", "--和上一次点击的不是同一个View---立即响应-----间隔时间=:" + Distance + "-----");
				lastClickTime = currentTime;
				lastClickView = v;
				onMultiClick(v);
			}

		}
	}

	public  static abstract class OnItemClick implements  AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			long currentTimeMillis = System.currentTimeMillis();
			if (currentTimeMillis - lastClickTime >= MIN_CLICK_DELAY_TIME){
				lastClickTime = currentTimeMillis;
				 onMultiClick(parent,view, position, id);
			}
		}

		public abstract void onMultiClick(AdapterView<?> parent, View view, int position, long id);
	}

}
