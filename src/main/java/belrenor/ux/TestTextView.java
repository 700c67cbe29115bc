/*
 * Wraps TextView's dispatch and touch handlers and passes the event and result through unchanged.
 * It hands LogUtils.v the action code before each super call and the code plus result after it,
 * with no switch to turn this off.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import belrenor.common.LogUtils;

public class TestTextView extends TextView {

	public TestTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public TestTextView(Context context) {
		this(context, null);
	}

	public TestTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TestTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Both methods send the same text, so their messages are told apart only by order:
		// dispatch enters first and exits last, and touch nests inside it when it runs.
		LogUtils.v("ccc ↓↓↓　event.getAction:" + event.getAction() + "↓↓↓");
		boolean result = super.dispatchTouchEvent(event);
		LogUtils.v("ccc ↑↑↑　event.getAction:" + event.getAction() + " result:" + result);
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.v("ccc ↓↓↓　event.getAction:" + event.getAction() + "↓↓↓");
		boolean result = super.onTouchEvent(event);
		LogUtils.v("ccc ↑↑↑　event.getAction:" + event.getAction() + " result:" + result);
		return result;
	}
}
