/*
 * Same throttling with a 1000 ms window and its own private timestamp, shared by both listener
 * types regardless of which view is clicked. Example: a click at 0 ms runs, any click or item
 * click at 900 ms is dropped, and one at 1000 ms runs.
 */
package belrenor.ux;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * 防止快速点击
 */
public class OnMultiClickListenerForOneSecond {
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	// 标记上一次点击时间
	private static long lastClickTime;

	

	public static abstract class OnClick implements View.OnClickListener {

		public abstract void onMultiClick(View v);

		@Override
		public void onClick(View v) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
				Log.v("ccc", "(curClickTime - lastClickTime)=:" + (currentTime - lastClickTime));
				lastClickTime = currentTime;
				onMultiClick(v);
			}
		}
	}

	public  static abstract class OnItemClick implements  AdapterView.OnItemClickListener{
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
