/*
 * Passes every touch event through ScrollView's dispatch, intercept and touch handlers unchanged.
 * When mDebug is set it also builds a message before and after each call, with the action code,
 * the view's resource name and the returned flag, and hands it to LogUtils.v.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import belrenor.common.LogUtils;

public class TestScrollView extends ScrollView {

	/**
	 * Checked before every message; while it is false no message strings are built and each
	 * handler does only its super call.
	 */
	public boolean mDebug       = false;

	/**
	 * The shorter constructors fill the missing arguments with null or 0 and end here.
	 */
	public TestScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public TestScrollView(Context context) {
		this(context, null);
	}

	public TestScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TestScrollView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Down arrows mark entry and up arrows mark exit; three, six or nine arrows tell dispatch,
		// intercept and touch apart when their messages interleave.
		if (mDebug) LogUtils.v("ccc ↓↓↓ action:" + ev.getAction() + ",id:" + getIdName() + " ↓↓↓");
		boolean result = super.dispatchTouchEvent(ev);
		if (mDebug) LogUtils.v("ccc ↑↑↑ action:" + ev.getAction() + ",id:" + getIdName() + " result:" + result + " ↑↑↑");
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mDebug) LogUtils.v("ccc ↓↓↓↓↓↓ action:" + ev.getAction() + ",id:" + getIdName() + " ↓↓↓↓↓↓");
		boolean result = super.onInterceptTouchEvent(ev);
		if (mDebug) LogUtils.v("ccc ↑↑↑↑↑↑ action:" + ev.getAction() + ",id:" + getIdName() + " result:" + result + " ↑↑↑↑↑↑");
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDebug) LogUtils.v("ccc ↓↓↓↓↓↓↓↓↓ action:" + ev.getAction() + ",id:" + getIdName() + " ↓↓↓↓↓↓↓↓↓");
		boolean result = super.onTouchEvent(ev);
		if (mDebug) LogUtils.v("ccc ↑↑↑↑↑↑↑↑↑ action:" + ev.getAction() + ",id:" + getIdName() + " result:" + result + " ↑↑↑↑↑↑↑↑↑");
		return result;
	}

	private String getIdName() {
		String idName = null;
		// -1 means no id is set, so the name stays null and the message shows "null".
		if (getId() != -1) {
			idName = getResources().getResourceName(getId());
		}
		return idName;
	}
}
