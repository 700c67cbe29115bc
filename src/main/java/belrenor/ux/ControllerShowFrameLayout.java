/*
 * Keeps its height tied to its measured width by the shared video scale factor, so the frame
 * always matches the video's proportions. It also records its on-screen position and size whenever
 * its size changes. Touches that land inside those recorded bounds pass through to the children.
 * Touches outside them are intercepted by this layout.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import belrenor.common.Common;

public class ControllerShowFrameLayout extends FrameLayout{
	private int mShowWidth, mShowHeight;
	int[] mLocationArrays = new int[2];
	public ControllerShowFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ControllerShowFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ControllerShowFrameLayout(Context context) {
		this(context, null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Common.s_VideoScale is used as a height-to-width ratio, because the width is multiplied
		// by it below.
		float fVideoScale = Common.s_VideoScale;;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// height follows the width by the video aspect ratio
		if (widthSize != 0 && widthSize > 1 && fVideoScale > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) (widthSize * fVideoScale + 0.5f),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mShowWidth = w;
		mShowHeight = h;
		// The bounds tested in onInterceptTouchEvent come from here, so they only refresh when the
		// size changes.
		getLocationOnScreen(mLocationArrays);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The comparisons are strict, so a touch exactly on an edge counts as outside and is
		// intercepted.
		if(ev.getRawX() > mLocationArrays[0] && ev.getRawX() < mLocationArrays[0] + mShowWidth
				&& ev.getRawY() > mLocationArrays[1] && ev.getRawY() < mLocationArrays[1] + mShowHeight) {
			return false;
		}else {
			return true;
		}
	}
}
