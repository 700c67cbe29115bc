/*
 * Specializes the long-press drag layout for a screen source item whose tag is a DataHolder: the
 * drag source is thumbnailImageView, and the thumbnail comes from the callback by surface id and
 * path. A drag starts only when the callback, which must implement SrcDoSomething, reports that
 * surface ready; otherwise isReady turns false and further drag attempts stop until the next
 * ACTION_DOWN resets it.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import belrenor.castbox.controller.pro.R;

public class LongPressDragScreenSrcRelativeLayout
		extends LongPressDragRelativeLayout {
	public static class DataHolder {
		//画面分屏编号
		public int position;
		//获取缩略图用到的信息
		public int surfaceId;
		//获取缩略图用到的信息
		public String path;
		public int type;
		@Override
		public String toString() {
			return "DataHolder [position=" + position + ", surfaceId=" + surfaceId + ", path="
					+ path + "]";
		}
	}
	public static interface SrcDoSomething extends DoSomething {
		public boolean isReady(int surfaceId);
		public Bitmap getThumbBitmap(int surfaceId, String path);
	}

	/**
	 * Cleared by doDragStart when the source is not ready; reset to true on every down.
	 */
	private boolean isReady = true;
	
	public LongPressDragScreenSrcRelativeLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LongPressDragScreenSrcRelativeLayout(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LongPressDragScreenSrcRelativeLayout(Context context) {
		this(context, null);
	}
	
	@Override
	protected void dealActionDown(MotionEvent event) {
		super.dealActionDown(event);
		
		isReady = true;
	}
	
	protected void doDragStart(Object param) {
			// The tag passed from dealActionMove must be a DataHolder, and the target view must be
			// a DragAndDropView for the cast below.
			DataHolder holder = (DataHolder) param;

			if (((SrcDoSomething) mDoSomething).isReady(holder.surfaceId)) {
				View cloneSrcView = getSrcView();
				((DragAndDropView) mDoSomething.getTargetView()).initDrag();
				AnimationHelper.initDrag(mActivity, cloneSrcView, ((SrcDoSomething)mDoSomething).getThumbBitmap(holder.surfaceId, holder.path));
				AnimationHelper.dragView(mActivity, cloneSrcView, null, null);
				AnimationHelper.isDrag = true;
			} else {
				isReady = false;
			}
		}
	
	@Override
	protected void dealActionMove(MotionEvent event) {
		if (!AnimationHelper.isDrag && mDoSomething != null && mDoSomething.isCanDrag() && !isShowMenu
				&& isReady) {
			if (isLeftDrag(calcAngle(mStartEvent, event),
					calOffset(mStartEvent, event))) {
				moveTimes++;
				if (moveTimes >= getMaxTimes()) {
					mHandler.removeCallbacks(mLongClickFloatRunnable);
                	requestDisallowInterceptTouchEvent(true);

					// Unlike the base class, which passes null, this passes the view's tag so
					// doDragStart can read the surface id and path.
					doDragStart(this.getTag());
				}
			}
		}

		if (AnimationHelper.isDrag && mDoSomething != null) {
			AnimationHelper.dragView(mActivity, getSrcView(), event, mDoSomething.getTargetView());
		}
	}
	
	protected View getSrcView() {
		return findViewById(R.id.thumbnailImageView);
	}
	
	@Override
	protected int getMaxTimes() {
		return 3;
	}
}
