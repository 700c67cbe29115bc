/*
 * Draws up to four numbered rectangles over the view and lets the user select one, drag it, resize
 * it with eight handles or step buttons, and double-tap to expand it. The rectangles live in view
 * coordinates in rectF1..rectF4, and currentSelected picks which one getCurrentRectF returns.
 * Every edit path (handle drags, step buttons, moves, double taps) changes that rectangle in place
 * and then calls setPointLocation, which rebuilds the handle points used both for hit tests and
 * for drawing. A layout pass must come before any edit, since initRectF sets the view bounds and
 * size limits that all clamping reads. Each onDraw reports an overlap flag through mCallback, and
 * getCustomLayoutRectFs exports the rectangles as fractions of the view size.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.ResUtils;
import belrenor.common.Utils;

public class CustomLayoutView extends View {


	/**
	 * Screen size captured once at construction; it is the unit for the X/Y/W/H readouts and for
	 * the zoom-button step, by scaling view coordinates as value / viewSize * screenPixels.
	 */
	private final float widthPixels = Common.ScreenWidthPixels;
	private final float heightPixels = Common.ScreenHeightPixels;

	/**
	 * layoutMode starts at 0, so COMMON_LAYOUT_MODE applies unless setLayoutMode picks another
	 * mode first; only COMMON mode enables double-tap expansion and the number label on the
	 * selected rectangle.
	 */
	private final int COMMON_LAYOUT_MODE = 0;
	private final int DRAWINTO_LAYOUT_MODE = 1;

	private int layoutMode;
	/**
	 * Bounds snapshot taken in initRectF from getTop/getBottom/getLeft/getRight; every clamp in
	 * the resize and move methods keeps the rectangles inside these values.
	 */
	private int viewTop, viewBottom, viewLeft, viewRight;


	/**
	 * Size limits set in initRectF; the resize methods keep each edge within minWidth..maxWidth
	 * and minHeight..maxHeight of the opposite edge, while move keeps the size unchanged.
	 */
	private int maxWidth, maxHeight;
	private int minWidth, minHeight;

	/**
	 * Rectangles in view coordinates; a null entry means that window is absent, and setSelected
	 * creates or clears them.
	 */
	private RectF rectF1, rectF2, rectF3, rectF4;
	private Paint mLinePaint;
	private Paint mRectFPaint;
	private Paint mTextPaint;
	private Paint mCirclePaint;

	/**
	 * Handle points of the selected rectangle (four corners and four edge midpoints), recomputed
	 * by setPointLocation after each change so hit tests and drawing share the same positions.
	 */
	private PointF pointLT = new PointF(), pointRT = new PointF(), pointLB = new PointF(), pointRB = new PointF(),
			pointCT = new PointF(), pointCB = new PointF(), pointCL = new PointF(), pointCR = new PointF();

	/**
	 * 0 means nothing is selected and touches are ignored; 1 to 4 select rectF1..rectF4.
	 */
	private int currentSelected = 1;


	/**
	 * Reads handle radii and text sizes from dimension resources; paints and rectangles are
	 * created on the first layout pass instead.
	 */
	public CustomLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);

		circleStrokeRadius = (int) getResources().getDimension(R.dimen.dp4);
		circleFillRadius = (int) getResources().getDimension(R.dimen.dp3);

		rectfNumbeTextSize = (int) getResources().getDimension(R.dimen.sp15);
		rectfLocTextSize = (int) getResources().getDimension(R.dimen.sp10);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs on every layout pass, so rectF1 is rebuilt from the current mode and the selection
		// resets to rectangle 1 each time the view is laid out.
		init();
	}

	private void init() {

		// Order matters: initRectF must fill rectF1 and the bounds before setSelected and
		// setPointLocation read them.
		initPaint();
		initRectF();
		setSelected(1, true);
		setPointLocation();
		invalidate();
	}

	private void initPaint() {
		mLinePaint = new Paint();
		mLinePaint.setStyle(Paint.Style.STROKE);
		// The stroke paint is shared by rectangle outlines and handle rings; drawSelectedRectF and
		// drawRectF recolor it before each use.
		mLinePaint.setStrokeWidth((int) getResources().getDimension(R.dimen.dp2));

		mRectFPaint = new Paint();
		mRectFPaint.setStyle(Paint.Style.FILL);

		mCirclePaint = new Paint();
		mCirclePaint.setColor(ResUtils.getColor(R.color.white));
		mCirclePaint.setStyle(Paint.Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
	}

	/**
	 * 初始化矩形
	 */
	private void initRectF() {
		// These are parent-relative values; the rectangles use viewRight and viewBottom as the far
		// extents of the drawable area.
		viewTop = this.getTop();
		viewBottom = this.getBottom();
		viewLeft = this.getLeft();
		viewRight = this.getRight();
		rectF1 = new RectF();
		if (layoutMode == COMMON_LAYOUT_MODE) {
			// Integer division before the multiply truncates: with viewRight 1079 and viewBottom
			// 607 the rectangle becomes (269, 151, 807, 455).
			rectF1.set(viewRight / 4, viewBottom / 4, viewRight / 4 * 3, viewBottom * 3 / 4);
		} else if (layoutMode == DRAWINTO_LAYOUT_MODE) {
			// Bottom-right third of the view; a 900x600 view gives (600, 400, 900, 600).
			rectF1.set(viewRight / 3 * 2, viewBottom / 3 * 2, viewRight, viewBottom);
		}
		if (layoutMode == COMMON_LAYOUT_MODE) {
			this.minWidth = viewRight / 4;
			this.minHeight = viewBottom / 4;
			this.maxWidth = viewRight;
			this.maxHeight = viewBottom;
		} else if (layoutMode == DRAWINTO_LAYOUT_MODE) {
			// In this mode a rectangle may not grow past a third of the view: with 900x600 its
			// size stays between 225x150 and 300x200.
			this.minWidth = viewRight / 4;
			this.minHeight = viewBottom / 4;
			this.maxWidth = viewRight / 3;
			this.maxHeight = viewBottom / 3;
		}
	}

	/**
	 * 设置控制点位置
	 */
	private void setPointLocation() {
		// Requires a selected rectangle; with currentSelected 0 getCurrentRectF returns null.
		RectF current = getCurrentRectF();
		pointLT.set(current.left, current.top);
		pointLB.set(current.left, current.bottom);
		pointRT.set(current.right, current.top);
		pointRB.set(current.right, current.bottom);
		// Midpoints are left + width / 2; a rectangle from 100 to 300 gives 200.
		pointCT.set(current.left + (current.right - current.left) / 2, current.top);
		pointCB.set(current.left + (current.right - current.left) / 2, current.bottom);
		pointCL.set(current.left, current.top + (current.bottom - current.top) / 2);
		pointCR.set(current.right, current.top + (current.bottom - current.top) / 2);
	}

	/**
	 * Takes effect on the next layout pass, because initRectF is where the mode shapes rectF1 and
	 * the size limits.
	 */
	public void setLayoutMode(int mode) {
		this.layoutMode = mode;
	}

	/**
	 * Selecting makes index current, creates its rectangle at the centre half of the view if it is
	 * null and places the handles; index must be 1 to 4 because setPointLocation reads that
	 * rectangle. Deselecting sets currentSelected to 0 and drops the rectangle for index, removing
	 * it from drawing, overlap checks and export.
	 */
	public void setSelected(int index, boolean isSelect) {
		if (isSelect) {
			currentSelected = index;
			if (index == 1) {
				if (rectF1 == null) {
					rectF1 = new RectF();
					// Newly created rectangles use the centre-half geometry whatever the layout
					// mode.
					rectF1.set(viewRight / 4, viewBottom / 4, viewRight / 4 * 3, viewBottom * 3 / 4);
				}
			} else if (index == 2) {
				if (rectF2 == null) {
					rectF2 = new RectF();
					rectF2.set(viewRight / 4, viewBottom / 4, viewRight / 4 * 3, viewBottom * 3 / 4);
				}
			} else if (index == 3) {
				if (rectF3 == null) {
					rectF3 = new RectF();
					rectF3.set(viewRight / 4, viewBottom / 4, viewRight / 4 * 3, viewBottom * 3 / 4);
				}
			} else if (index == 4) {
				if (rectF4 == null) {
					rectF4 = new RectF();
					rectF4.set(viewRight / 4, viewBottom / 4, viewRight / 4 * 3, viewBottom * 3 / 4);
				}
			}
			setPointLocation();
		} else {
			currentSelected = 0;
			if (index == 1) {
				if (rectF1 != null) {
					rectF1 = null;
				}
			}
			if (index == 2) {
				if (rectF2 != null) {
					rectF2 = null;
				}
			} else if (index == 3) {
				if (rectF3 != null) {
					rectF3 = null;
				}
			} else if (index == 4) {
				if (rectF4 != null) {
					rectF4 = null;
				}
			}
		}
		// Any selection change discards the double-tap restore point, so a later double tap
		// expands afresh instead of restoring old bounds.
		invalidate();
		clearLastRectF();
	}

	/**
	 * Returns null when nothing, or an index outside 1 to 4, is selected.
	 */
	private RectF getCurrentRectF() {
		RectF current = null;
		switch (currentSelected) {
			case 1:
				current = rectF1;
				break;
			case 2:
				current = rectF2;
				break;
			case 3:
				current = rectF3;
				break;
			case 4:
				current = rectF4;
				break;
		}
		return current;
	}

	/**
	 * mActionDown* keeps the press point for the 10-pixel drag threshold; mDown* advances after
	 * each applied move so every step uses the delta since the previous event.
	 */
	private float mActionDownX = 0;
	private float mActionDownY = 0;
	private float mDownX = 0;
	private float mDownY = 0;
	/**
	 * Set on ACTION_DOWN when the press lies inside or on the edge of the selected rectangle; only
	 * then does dragging move it.
	 */
	private boolean isTouchArea;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing selected every event is consumed and nothing changes.
		if (currentSelected == 0) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mActionDownX = event.getX();
			mActionDownY = event.getY();
			mDownX = event.getX();
			mDownY = event.getY();
			// Inclusive bounds test, unlike judgeLocation, which needs the point strictly inside.
			if (mDownY >= getCurrentRectF().top && mDownY <= getCurrentRectF().bottom
					&& mDownX >= getCurrentRectF().left && mDownX <= getCurrentRectF().right) {
				isTouchArea = true;
			}
			// Double tap means two downs strictly inside the selected rectangle within 300 ms, in
			// COMMON mode only; lastTouchDownTime is updated only for such downs, so a tap
			// elsewhere between them does not reset the timer.
			if (layoutMode == COMMON_LAYOUT_MODE && judgeLocation(mDownX, mDownY) > 0) {
				if (System.currentTimeMillis() - lastTouchDownTime < DOUBLE_TAP_TIME_DELTA) {
					onDoubleClick();
				}
				lastTouchDownTime = System.currentTimeMillis();
			}
			// Step buttons are checked first; a hit applies one step and skips the handle search.
			if (findZoomDst((int) event.getX(), (int) event.getY())) {
				return true;
			}
			findPressedDst((int) event.getX(), (int) event.getY());
			// Returning true on down is what makes the view receive the following MOVE and UP
			// events.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Movement under 10 pixels on both axes counts as a tap and is ignored; it is measured
			// from the original down point, not from the last applied one.
			if (Math.abs(event.getX() - mActionDownX) < 10 && Math.abs(event.getY() - mActionDownY) < 10) {
				return false;
			}
			// A held handle resizes; otherwise the body may be dragged.
			if (zoom(event.getX(), event.getY())) {
				return true;
			}
			// A rectangle exactly filling the view bounds is not dragged, and dragging requires
			// the press to have started inside it.
			if ((getCurrentRectF().top != viewTop || getCurrentRectF().bottom != viewBottom
					|| getCurrentRectF().left != viewLeft || getCurrentRectF().right != viewRight) && isTouchArea) {
				move(event.getX() - mDownX, event.getY() - mDownY);
				mDownX = event.getX();
				mDownY = event.getY();
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// pressFlag resets so the next gesture must hit a handle again to resize, while
			// pressRecord is kept so the step buttons of the last used handle stay drawn and
			// clickable.
			isTouchArea = false;
			pressFlag = 0;
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns currentSelected when (fx, fy) lies strictly inside the selected rectangle and 0
	 * otherwise; the other rectangles are never tested. Example: rectangle 2 selected at (100,
	 * 100, 300, 300) gives 2 for (150, 150) and 0 for (100, 150), which is on the edge.
	 */
	private int judgeLocation(float fx, float fy) {
		float index1_x0, index1_y0, index1_x1, index1_y1, index2_x0, index2_y0, index2_x1, index2_y1;
		int index = 1;

		if (currentSelected == 1) {
			index1_x0 = rectF1.left;
			index1_y0 = rectF1.top;
			index1_x1 = rectF1.right;
			index1_y1 = rectF1.bottom;
			if (fx > index1_x0 && fx < index1_x1 && fy > index1_y0 && fy < index1_y1) {
				index = 1;
			} else {
				index = 0;
			}
		} else {
			index = 0;
		}

		if (currentSelected == 2) {
			index2_x0 = rectF2.left;
			index2_y0 = rectF2.top;
			index2_x1 = rectF2.right;
			index2_y1 = rectF2.bottom;
			if (fx > index2_x0 && fx < index2_x1 && fy > index2_y0 && fy < index2_y1) {
				index = 2;
			}
		}
		if (currentSelected == 3) {
			float index3_x0 = rectF3.left;
			float index3_y0 = rectF3.top;
			float index3_x1 = rectF3.right;
			float index3_y1 = rectF3.bottom;
			if (fx > index3_x0 && fx < index3_x1 && fy > index3_y0 && fy < index3_y1) {
				index = 3;

			}
		}
		if (currentSelected == 4) {
			index1_x0 = rectF4.left;
			index1_y0 = rectF4.top;
			index1_x1 = rectF4.right;
			index1_y1 = rectF4.bottom;
			if (fx > index1_x0 && fx < index1_x1 && fy > index1_y0 && fy < index1_y1) {
				index = 4;
			}
		}
		return index;
	}

	/**
	 * Maximum gap in milliseconds between two qualifying downs for a double tap.
	 */
	private static final long DOUBLE_TAP_TIME_DELTA = 300L;

	private long lastTouchDownTime = 0;

	/**
	 * Handle grabbed in the current gesture, 0 when none; the constants below share their numbers
	 * with findPressedDst, findZoomDst and drawZoom, so renumbering one means changing all of
	 * them.
	 */
	private int pressFlag = 0;
	private final int pressLTTag = 1, pressLBTag = 2, pressRTTag = 3, pressRBTag = 4,
			pressCTTag = 5, pressCBTag = 6, pressCLTag = 7, pressCRTag = 8;

	/**
	 * Tests the press against the step buttons of the last grabbed handle (pressRecord): top
	 * buttons for handles 1, 3 and 5, bottom for 2, 4 and 6, left for 1, 2 and 7, right for 3, 4
	 * and 8, matching the edges drawZoom labels. Each target is a dp10 box offset from an edge,
	 * and the groups are tested independently, so a corner handle offers two edges. Handles are
	 * placed and the view redrawn even when nothing is hit.
	 */
	private boolean findZoomDst(float x, float y) {
		RectF current = getCurrentRectF();
		boolean isDownInPoint = false;
		// Top edge: the target nearer the left corner raises the top (zoomTop(false), growing the
		// rectangle) and the one further right lowers it.
		if (pressRecord == 1 || pressRecord == 5 || pressRecord == 3) {
			if (isInPoint(x, y, current.left + (int) getResources().getDimension(R.dimen.dp15),
					current.top - (int) getResources().getDimension(R.dimen.dp10))) {
				zoomTop(false);
				isDownInPoint = true;
			} else if (isInPoint(x, y, current.left + (int) getResources().getDimension(R.dimen.dp48),
					current.top - (int) getResources().getDimension(R.dimen.dp10))) {
				zoomTop(true);
				isDownInPoint = true;
			}
		}
		// Bottom edge: the target further from the right corner moves the bottom down, growing the
		// rectangle, and the nearer one moves it up.
		if (pressRecord == 2 || pressRecord == 6 || pressRecord == 4) {
			if (isInPoint(x, y, current.right - (int) getResources().getDimension(R.dimen.dp48),
					current.bottom + (int) getResources().getDimension(R.dimen.dp10))) {
				zoomBottom(true);
				isDownInPoint = true;
			} else if (isInPoint(x, y, current.right - (int) getResources().getDimension(R.dimen.dp15),
					current.bottom + (int) getResources().getDimension(R.dimen.dp10))) {
				zoomBottom(false);
				isDownInPoint = true;
			}
		}
		// Left edge: the upper target moves the left edge left, growing the rectangle, and the
		// lower one moves it right.
		if (pressRecord == 1 || pressRecord == 7 || pressRecord == 2) {
			if (isInPoint(x, y, current.left - (int) getResources().getDimension(R.dimen.dp15),
					current.bottom - (int) getResources().getDimension(R.dimen.dp35))) {
				zoomLeft(false);
				isDownInPoint = true;
			} else if (isInPoint(x, y, current.left - (int) getResources().getDimension(R.dimen.dp12),
					current.bottom - (int) getResources().getDimension(R.dimen.dp10))) {
				zoomLeft(true);
				isDownInPoint = true;
			}
		}
		// Right edge: the upper target moves the right edge right, growing the rectangle, and the
		// lower one moves it left.
		if (pressRecord == 3 || pressRecord == 8 || pressRecord == 4) {
			if (isInPoint(x, y, current.right + (int) getResources().getDimension(R.dimen.dp15),
					current.top + (int) getResources().getDimension(R.dimen.dp12))) {
				zoomRight(true);
				isDownInPoint = true;
			} else if (isInPoint(x, y, current.right + (int) getResources().getDimension(R.dimen.dp15),
					current.top + (int) getResources().getDimension(R.dimen.dp36))) {
				zoomRight(false);
				isDownInPoint = true;
			}
		}
		setPointLocation();
		invalidate();
		return isDownInPoint;
	}

	/**
	 * Moves the top edge one step of getHeight() / heightPixels view pixels, down when isUp is
	 * true, so a press changes the scaled Y readout by one unit. Example: view height 540 with
	 * heightPixels 1080 gives a 0.5-pixel step, which reads as 1 after scaling by 1080 / 540.
	 */
	private void zoomTop(boolean isUp) {
		RectF current = getCurrentRectF();
		float y0;
		float y1 = current.bottom;
		float x0 = current.left;
		float x1 = current.right;
		if (isUp) {
			y0 = current.top + getHeight() / heightPixels;
		} else {
			y0 = current.top - getHeight() / heightPixels;
		}
		if (y0 >= viewTop && y0 <= y1 - minHeight && y0 >= y1 - maxHeight) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else {
			// Clamps run in the order viewTop, minimum height, maximum height, so a later bound
			// wins when two conflict. Example: bottom 500 and minHeight 150 cap the top at 350.
			if (y0 < viewTop) {
				y0 = viewTop;
			}
			if (y0 > y1 - minHeight) {
				y0 = y1 - minHeight;
			}
			if (y0 < y1 - maxHeight) {
				y0 = y1 - maxHeight;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Same stepping as zoomTop for the bottom edge; isUp true moves it down, growing the
	 * rectangle, and the result stays within viewBottom and the height limits measured from the
	 * fixed top.
	 */
	private void zoomBottom(boolean isUp) {
		RectF current = getCurrentRectF();
		float y0 = current.top;
		float y1;
		if (isUp) {
			y1 = current.bottom + getHeight() / heightPixels;
		} else {
			y1 = current.bottom - getHeight() / heightPixels;
		}
		float x0 = current.left;
		float x1 = current.right;
		if (y1 <= viewBottom && y1 >= y0 + minHeight && y1 <= y0 + maxHeight) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else {
			if (y1 > viewBottom) {
				y1 = viewBottom;
			}
			if (y1 < y0 + minHeight) {
				y1 = y0 + minHeight;
			}
			if (y1 > y0 + maxHeight) {
				y1 = y0 + maxHeight;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Horizontal counterpart of zoomTop: the step is getWidth() / widthPixels, isUp true moves the
	 * left edge right, and clamps keep it at or right of viewLeft and within the width limits of
	 * the fixed right edge.
	 */
	private void zoomLeft(boolean isUp) {
		RectF current = getCurrentRectF();
		float y0 = current.top;
		float y1 = current.bottom;
		float x0, x1;
		if (isUp) {
			x0 = current.left + getWidth() / widthPixels;
		} else {
			x0 = current.left - getWidth() / widthPixels;
		}
		x1 = current.right;
		if (x0 >= viewLeft && x0 <= x1 - minWidth && x0 >= x1 - maxWidth) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else {
			if (x0 < viewLeft) {
				x0 = viewLeft;
			}
			if (x0 > x1 - minWidth) {
				x0 = x1 - minWidth;
			}
			if (x0 < x1 - maxWidth) {
				x0 = x1 - maxWidth;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Moves the right edge one horizontal step, rightward when isUp is true, clamped to viewRight
	 * and to minWidth..maxWidth from the fixed left edge.
	 */
	private void zoomRight(boolean isUp) {
		RectF current = getCurrentRectF();
		float y0 = current.top;
		float y1 = current.bottom;
		float x0 = current.left;
		float x1;
		if (isUp) {
			x1 = current.right + getWidth() / widthPixels;
		} else {
			x1 = current.right - getWidth() / widthPixels;
		}
		if (x1 <= viewRight && x1 >= x0 + minWidth && x1 <= x0 + maxWidth) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else {
			if (x1 > viewRight) {
				x1 = viewRight;
			}
			if (x1 < x0 + minWidth) {
				x1 = x0 + minWidth;
			}
			if (x1 > x0 + maxWidth) {
				x1 = x0 + maxWidth;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Last handle grabbed; unlike pressFlag it survives ACTION_UP and decides which step buttons
	 * drawZoom shows and findZoomDst accepts. It starts at 0, which shows none.
	 */
	private int pressRecord;

	/**
	 * Checks handles in a fixed order (corners LT, LB, RT, RB, then midpoints CT, CB, CL, CR), so
	 * when hit boxes overlap on a small rectangle the earlier one wins. A miss leaves pressFlag
	 * and pressRecord as they were.
	 */
	private boolean findPressedDst(float x, float y) {
		boolean isDownInPoint = false;

		if (isInPoint(x, y, pointLT)) {
			pressFlag = 1;
			isDownInPoint = true;
		} else if (isInPoint(x, y, pointLB)) {
			pressFlag = 2;
			isDownInPoint = true;
		} else if (isInPoint(x, y, pointRT)) {
			pressFlag = 3;
			isDownInPoint = true;
		} else if (isInPoint(x, y, pointRB)) {
			pressFlag = 4;
			isDownInPoint = true;
		} else if (isInPoint(x, y, pointCT)) {
			pressFlag = 5;
			isDownInPoint = true;
		} else if (isInPoint(x, y, pointCB)) {
			pressFlag = 6;
			isDownInPoint = true;
		} else if (isInPoint(x, y, pointCL)) {
			pressFlag = 7;
			isDownInPoint = true;
		} else if (isInPoint(x, y, pointCR)) {
			pressFlag = 8;
			isDownInPoint = true;
		}
		if (isDownInPoint) {
			pressRecord = pressFlag;
		}
		return isDownInPoint;
	}

	/**
	 * Square hit box of dp10 half-size around the point, inclusive on x and exclusive on y; both
	 * overloads serve handles and step buttons alike.
	 */
	private boolean isInPoint(float x, float y, float pointX, float pointY) {
		int radius = (int) getResources().getDimension(R.dimen.dp10);
		return (x >= pointX - radius && x <= pointX + radius) && (y > pointY - radius && y < pointY + radius);
	}

	private boolean isInPoint(float x, float y, PointF pointF) {
		int radius = (int) getResources().getDimension(R.dimen.dp10);
		return (x >= pointF.x - radius && x <= pointF.x + radius) && (y > pointF.y - radius && y < pointF.y + radius);
	}

	/**
	 * Routes the drag delta since the last event to the resize method of the grabbed handle, or
	 * returns false when no handle is held so onTouchEvent falls back to moving. After a resize
	 * mDown advances to this point, so the next delta is incremental.
	 */
	private boolean zoom(float x, float y) {
		switch (pressFlag) {
			case pressLTTag:
				pressLT(x - mDownX, y - mDownY);
				break;
			case pressLBTag:
				pressLB(x - mDownX, y - mDownY);
				break;
			case pressRTTag:
				pressRT(x - mDownX, y - mDownY);
				break;
			case pressRBTag:
				pressRB(x - mDownX, y - mDownY);
				break;
			case pressCTTag:
				pressCT(x - mDownX, y - mDownY);
				break;
			case pressCBTag:
				pressCB(x - mDownX, y - mDownY);
				break;
			case pressCLTag:
				pressCL(x - mDownX, y - mDownY);
				break;
			case pressCRTag:
				pressCR(x - mDownX, y - mDownY);
				break;
			default:
				return false;
		}
		mDownX = x;
		mDownY = y;
		invalidate();
		// A manual resize discards the double-tap restore point.
		clearLastRectF();
		return true;
	}

	/**
	 * Top-left corner: top and left edges follow the finger while the bottom-right stays fixed. If
	 * the vertical value is out of range both axes run through the clamps, which leave an in-range
	 * horizontal value unchanged. Example: top 100, bottom 400, minHeight 150 and a drag of y +200
	 * give y0 300, clamped to 250.
	 */
	private void pressLT(float x, float y) {
		RectF current = getCurrentRectF();
		float y0 = current.top + y;
		float y1 = current.bottom;
		float x0 = current.left + x;
		float x1 = current.right;
		if (y0 >= viewTop && y0 <= y1 - minHeight && y0 >= y1 - maxHeight) {
			if (x0 >= viewLeft && x0 <= x1 - minWidth && x0 >= x1 - maxWidth) {
				getCurrentRectF().set(x0, y0, x1, y1);
			} else {
				if (x0 < viewLeft) {
					x0 = viewLeft;
				}
				if (x0 > x1 - minWidth) {
					x0 = x1 - minWidth;
				}
				if (x0 < x1 - maxWidth) {
					x0 = x1 - maxWidth;
				}
				getCurrentRectF().set(x0, y0, x1, y1);
			}
		} else {
			if (y0 < viewTop) {
				y0 = viewTop;
			}
			if (y0 > y1 - minHeight) {
				y0 = y1 - minHeight;
			}
			if (y0 < y1 - maxHeight) {
				y0 = y1 - maxHeight;
			}
			if (x0 < viewLeft) {
				x0 = viewLeft;
			}
			if (x0 > x1 - minWidth) {
				x0 = x1 - minWidth;
			}
			if (x0 < x1 - maxWidth) {
				x0 = x1 - maxWidth;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Bottom-left corner: bottom and left edges move against the fixed top and right, with the
	 * bottom held within viewBottom and minHeight..maxHeight below the top.
	 */
	private void pressLB(float x, float y) {
		RectF current = getCurrentRectF();
		float y0 = current.top;
		float y1 = current.bottom + y;
		float x0 = current.left + x;
		float x1 = current.right;
		if (y1 <= viewBottom && y1 >= y0 + minHeight && y1 <= y0 + maxHeight) {
			if (x0 >= viewLeft && x0 <= x1 - minWidth && x0 >= x1 - maxWidth) {
				getCurrentRectF().set(x0, y0, x1, y1);
			} else {
				if (x0 < viewLeft) {
					x0 = viewLeft;
				}
				if (x0 > x1 - minWidth) {
					x0 = x1 - minWidth;
				}
				if (x0 < x1 - maxWidth) {
					x0 = x1 - maxWidth;
				}
				getCurrentRectF().set(x0, y0, x1, y1);
			}
		} else {
			if (y1 > viewBottom) {
				y1 = viewBottom;
			}
			if (y1 < y0 + minHeight) {
				y1 = y0 + minHeight;
			}
			if (y1 > y0 + maxHeight) {
				y1 = y0 + maxHeight;
			}
			if (x0 < viewLeft) {
				x0 = viewLeft;
			}
			if (x0 > x1 - minWidth) {
				x0 = x1 - minWidth;
			}
			if (x0 < x1 - maxWidth) {
				x0 = x1 - maxWidth;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Top-right corner: top and right edges move against the fixed bottom and left edges.
	 */
	private void pressRT(float x, float y) {
		RectF current = getCurrentRectF();
		float y0 = current.top + y;
		float y1 = current.bottom;
		float x0 = current.left;
		float x1 = current.right + x;
		if (y0 >= viewTop && y0 <= y1 - minHeight && y0 >= y1 - maxHeight) {
			if (x1 <= viewRight && x1 >= x0 + minWidth && x1 <= x0 + maxWidth) {
				getCurrentRectF().set(x0, y0, x1, y1);
			} else {
				if (x1 > viewRight) {
					x1 = viewRight;
				}
				if (x1 < x0 + minWidth) {
					x1 = x0 + minWidth;
				}
				if (x1 > x0 + maxWidth) {
					x1 = x0 + maxWidth;
				}
				getCurrentRectF().set(x0, y0, x1, y1);
			}
		} else {
			if (y0 < viewTop) {
				y0 = viewTop;
			}
			if (y0 > y1 - minHeight) {
				y0 = y1 - minHeight;
			}
			if (y0 < y1 - maxHeight) {
				y0 = y1 - maxHeight;
			}
			if (x1 > viewRight) {
				x1 = viewRight;
			}
			if (x1 < x0 + minWidth) {
				x1 = x0 + minWidth;
			}
			if (x1 > x0 + maxWidth) {
				x1 = x0 + maxWidth;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Bottom-right corner: bottom and right edges move, so the top-left corner stays anchored.
	 */
	private void pressRB(float x, float y) {
		RectF current = getCurrentRectF();
		float y0 = current.top;
		float y1 = current.bottom + y;
		float x0 = current.left;
		float x1 = current.right + x;
		if (y1 <= viewBottom && y1 >= y0 + minHeight && y1 <= y0 + maxHeight) {
			if (x1 <= viewRight && x1 >= x0 + minWidth && x1 <= x0 + maxWidth) {
				getCurrentRectF().set(x0, y0, x1, y1);
			} else {
				if (x1 > viewRight) {
					x1 = viewRight;
				}
				if (x1 < x0 + minWidth) {
					x1 = x0 + minWidth;
				}
				if (x1 > x0 + maxWidth) {
					x1 = x0 + maxWidth;
				}
				getCurrentRectF().set(x0, y0, x1, y1);
			}
		} else {
			if (y1 > viewBottom) {
				y1 = viewBottom;
			}
			if (y1 < y0 + minHeight) {
				y1 = y0 + minHeight;
			}
			if (y1 > y0 + maxHeight) {
				y1 = y0 + maxHeight;
			}
			if (x1 > viewRight) {
				x1 = viewRight;
			}
			if (x1 < x0 + minWidth) {
				x1 = x0 + minWidth;
			}
			if (x1 > x0 + maxWidth) {
				x1 = x0 + maxWidth;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Top midpoint: only the vertical delta is used, so the rectangle keeps its width.
	 */
	private void pressCT(float x, float y) {
		RectF current = getCurrentRectF();
		float y0 = current.top + y;
		float y1 = current.bottom;
		float x0 = current.left;
		float x1 = current.right;
		if (y0 >= viewTop && y0 <= y1 - minHeight && y0 >= y1 - maxHeight) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else {
			if (y0 < viewTop) {
				y0 = viewTop;
			}
			if (y0 > y1 - minHeight) {
				y0 = y1 - minHeight;
			}
			if (y0 < y1 - maxHeight) {
				y0 = y1 - maxHeight;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Bottom midpoint: moves only the bottom edge by the vertical delta.
	 */
	private void pressCB(float x, float y) {
		RectF current = getCurrentRectF();
		float y0 = current.top;
		float y1 = current.bottom + y;
		float x0 = current.left;
		float x1 = current.right;
		if (y1 <= viewBottom && y1 >= y0 + minHeight && y1 <= y0 + maxHeight) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else {
			if (y1 > viewBottom) {
				y1 = viewBottom;
			}
			if (y1 < y0 + minHeight) {
				y1 = y0 + minHeight;
			}
			if (y1 > y0 + maxHeight) {
				y1 = y0 + maxHeight;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Left midpoint: moves only the left edge by the horizontal delta, keeping the height.
	 */
	private void pressCL(float x, float y) {
		RectF current = getCurrentRectF();
		float y0 = current.top;
		float y1 = current.bottom;
		float x0 = current.left + x;
		float x1 = current.right;
		if (x0 >= viewLeft && x0 <= x1 - minWidth && x0 >= x1 - maxWidth) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else {
			if (x0 < viewLeft) {
				x0 = viewLeft;
			}
			if (x0 > x1 - minWidth) {
				x0 = x1 - minWidth;
			}
			if (x0 < x1 - maxWidth) {
				x0 = x1 - maxWidth;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Right midpoint: moves only the right edge by the horizontal delta.
	 */
	private void pressCR(float x, float y) {
		RectF current = getCurrentRectF();
		float y0 = current.top;
		float y1 = current.bottom;
		float x0 = current.left;
		float x1 = current.right + x;
		if (x1 <= viewRight && x1 >= x0 + minWidth && x1 <= x0 + maxWidth) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else {
			if (x1 > viewRight) {
				x1 = viewRight;
			}
			if (x1 < x0 + minWidth) {
				x1 = x0 + minWidth;
			}
			if (x1 > x0 + maxWidth) {
				x1 = x0 + maxWidth;
			}
			getCurrentRectF().set(x0, y0, x1, y1);
		}
		setPointLocation();
	}

	/**
	 * Translates the selected rectangle without changing its size; one spanning the full height
	 * may still slide sideways, and one spanning the full width may still slide vertically.
	 */
	private void move(float xMove, float yMove) {
		float y0 = getCurrentRectF().top + yMove;
		float y1 = getCurrentRectF().bottom + yMove;
		float x0 = getCurrentRectF().left + xMove;
		float x1 = getCurrentRectF().right + xMove;
		if (y0 >= viewTop && y1 <= viewBottom && x0 >= viewLeft && x1 <= viewRight) {
			getCurrentRectF().set(x0, y0, x1, y1);
		} else if (getCurrentRectF().top == viewTop && getCurrentRectF().bottom == viewBottom
				&& x0 >= viewLeft && x1 <= viewRight) {
			getCurrentRectF().set(x0, viewTop, x1, viewBottom);
		} else if (getCurrentRectF().left == viewLeft && getCurrentRectF().right == viewRight
				&& y0 >= viewTop && y1 <= viewBottom) {
			getCurrentRectF().set(viewLeft, y0, viewRight, y1);
		} else {
			// On overshoot the rectangle is shifted from its pre-move position until it sits flush
			// with each crossed edge, and the other axis's delta is dropped for this event.
			// Example: top 20 with yMove -30 sets the top to viewTop 0 and raises the bottom by
			// 20, leaving x unchanged.
			if (y0 < viewTop) {
				getCurrentRectF().set(getCurrentRectF().left, viewTop, getCurrentRectF().right, getCurrentRectF().bottom + viewTop - getCurrentRectF().top);
			}
			if (y1 > viewBottom) {
				getCurrentRectF().set(getCurrentRectF().left, getCurrentRectF().top + viewBottom - getCurrentRectF().bottom, getCurrentRectF().right, viewBottom);
			}
			if (x0 < viewLeft) {
				getCurrentRectF().set(viewLeft, getCurrentRectF().top, getCurrentRectF().right + viewLeft - getCurrentRectF().left, getCurrentRectF().bottom);
			}
			if (x1 > viewRight) {
				getCurrentRectF().set(getCurrentRectF().left + viewRight - getCurrentRectF().right, getCurrentRectF().top, viewRight, getCurrentRectF().bottom);
			}
		}
		setPointLocation();
		invalidate();
		clearLastRectF();
	}

	/**
	 * Outer radius of the handle rings and radius of the white dots drawn over them.
	 */
	private int circleStrokeRadius;
	private int circleFillRadius;

	// 选中的矩形：蓝色线框和控制点
	private void drawSelectedRectF(Canvas canvas, RectF rectF, String title) {
		// Handle positions come from the stored points, which setPointLocation derives from the
		// selected rectangle, so this is called with that rectangle.
		if (rectF != null) {
			mLinePaint.setColor(ResUtils.getColor(R.color.blue_006));
			canvas.drawRect(rectF, mLinePaint);

			mRectFPaint.setColor(ResUtils.getColor(R.color.graph_blue66_0078));
			canvas.drawRect(rectF, mRectFPaint);

			canvas.drawCircle(pointLT.x, pointLT.y, circleStrokeRadius, mLinePaint);
			canvas.drawCircle(pointLB.x, pointLB.y, circleStrokeRadius, mLinePaint);
			canvas.drawCircle(pointRT.x, pointRT.y, circleStrokeRadius, mLinePaint);
			canvas.drawCircle(pointRB.x, pointRB.y, circleStrokeRadius, mLinePaint);
			canvas.drawCircle(pointCT.x, pointCT.y, circleStrokeRadius, mLinePaint);
			canvas.drawCircle(pointCB.x, pointCB.y, circleStrokeRadius, mLinePaint);
			canvas.drawCircle(pointCL.x, pointCL.y, circleStrokeRadius, mLinePaint);
			canvas.drawCircle(pointCR.x, pointCR.y, circleStrokeRadius, mLinePaint);

			// White dots go on after the rings so each handle shows a white centre inside its
			// ring.
			canvas.drawCircle(pointLT.x, pointLT.y, circleFillRadius, mCirclePaint);
			canvas.drawCircle(pointLB.x, pointLB.y, circleFillRadius, mCirclePaint);
			canvas.drawCircle(pointRT.x, pointRT.y, circleFillRadius, mCirclePaint);
			canvas.drawCircle(pointRB.x, pointRB.y, circleFillRadius, mCirclePaint);
			canvas.drawCircle(pointCT.x, pointCT.y, circleFillRadius, mCirclePaint);
			canvas.drawCircle(pointCB.x, pointCB.y, circleFillRadius, mCirclePaint);
			canvas.drawCircle(pointCL.x, pointCL.y, circleFillRadius, mCirclePaint);
			canvas.drawCircle(pointCR.x, pointCR.y, circleFillRadius, mCirclePaint);
			drawRectFInfo(canvas, rectF, title);
		}
	}

	/**
	 * Receives onResult on every draw; see onDraw.
	 */
	public void setCallback(IOperaCallback l) {
		mCallback = l;
	}

	public IOperaCallback mCallback;

	private int rectfNumbeTextSize;
	private int rectfLocTextSize;

	/**
	 * Rectangles are painted in number order with the selected one via drawSelectedRectF, so
	 * higher-numbered unselected rectangles paint over it where they overlap; the selected
	 * rectangle's info box comes last so it stays on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (currentSelected) {
			case 0:
				drawRectF(canvas, rectF1, "1");// 小窗口1
				drawRectF(canvas, rectF2, "2");// 小窗口2
				drawRectF(canvas, rectF3, "3");// 小窗口3
				drawRectF(canvas, rectF4, "4");// 小窗口4
				break;
			case 1:
				drawSelectedRectF(canvas, rectF1, "1");// 小窗口1
				drawRectF(canvas, rectF2, "2");// 小窗口2
				drawRectF(canvas, rectF3, "3");// 小窗口3
				drawRectF(canvas, rectF4, "4");// 小窗口4
				drawSelectedInfo(canvas, rectF1);
				break;
			case 2:
				drawRectF(canvas, rectF1, "1");// 小窗口1
				drawSelectedRectF(canvas, rectF2, "2");// 小窗口2
				drawRectF(canvas, rectF3, "3");// 小窗口3
				drawRectF(canvas, rectF4, "4");// 小窗口4
				drawSelectedInfo(canvas, rectF2);
				break;
			case 3:
				drawRectF(canvas, rectF1, "1");// 小窗口1
				drawRectF(canvas, rectF2, "2");// 小窗口2
				drawSelectedRectF(canvas, rectF3, "3");// 小窗口3
				drawRectF(canvas, rectF4, "4");// 小窗口4
				drawSelectedInfo(canvas, rectF3);
				break;
			case 4:
				drawRectF(canvas, rectF1, "1");// 小窗口1
				drawRectF(canvas, rectF2, "2");// 小窗口2
				drawRectF(canvas, rectF3, "3");// 小窗口3
				drawSelectedRectF(canvas, rectF4, "4");// 小窗口4
				drawSelectedInfo(canvas, rectF4);
				break;
		}

		// Fires on every draw: 1 when all four rectangles pass Utils.isEmpty, otherwise the
		// checkRectOverlap result (1 when any two overlap, else 0); the second argument is always
		// 0.
		if (mCallback != null) {
			if (Utils.isEmpty(rectF1) && Utils.isEmpty(rectF2) && Utils.isEmpty(rectF3) && Utils.isEmpty(rectF4)) {
				mCallback.onResult(1, 0);
			} else {
				mCallback.onResult(checkRectOverlap(), 0);
			}
		}
	}

	// 选中矩形的位置和尺寸信息
	private void drawSelectedInfo(Canvas canvas, RectF rectF) {
		// The info box sits inside the rectangle's bottom-right when its right edge is past 80% of
		// the view width, and outside to the right otherwise. Example: width 500 and right 450
		// give 0.9, so the box goes inside.
		mRectFPaint.setColor(Color.parseColor("#A1A1A1"));
		mTextPaint.setColor(ResUtils.getColor(R.color.white));
		if (rectF.right / getWidth() > 0.8f) {
			canvas.drawRect(rectF.right - (int) getResources().getDimension(R.dimen.dp90), rectF.bottom - (int) getResources().getDimension
					(R.dimen.dp30), rectF.right - (int) getResources().getDimension(R.dimen.dp10), rectF.bottom, mRectFPaint);

			mTextPaint.setTextSize(rectfLocTextSize);
			// Values are scaled to screen pixels: left 135 in a 540-wide view with widthPixels
			// 1080 reads X:270.
			canvas.drawText("X:" + Math.round(rectF.left / getWidth() * widthPixels) + "\t\tY:" + Math.round(rectF
							.top / getHeight() * heightPixels),
					rectF.right - (int) getResources().getDimension(R.dimen.dp85),
					rectF.bottom - (int) getResources().getDimension(R.dimen.dp17), mTextPaint);

			canvas.drawText("W:" + Math.round((rectF.right - rectF.left) / getWidth() * widthPixels) + "\tH:" +
							Math.round((rectF.bottom - rectF.top) / getHeight() * heightPixels),
					rectF.right - (int) getResources().getDimension(R.dimen.dp85),
					rectF.bottom - (int) getResources().getDimension(R.dimen.dp7), mTextPaint);

		} else {
			canvas.drawRect(rectF.right + (int) getResources().getDimension(R.dimen.dp10), rectF.bottom - (int) getResources().getDimension
					(R.dimen.dp30), rectF.right + (int) getResources().getDimension(R.dimen.dp100), rectF.bottom, mRectFPaint);

			mTextPaint.setTextSize(rectfLocTextSize);
			canvas.drawText("X: " + Math.round(rectF.left / getWidth() * widthPixels) + "\tY: " + Math.round(rectF
							.top / getHeight() * heightPixels),
					rectF.right + (int) getResources().getDimension(R.dimen.dp15),
					rectF.bottom - (int) getResources().getDimension(R.dimen.dp17), mTextPaint);

			canvas.drawText("W: " + Math.round((rectF.right - rectF.left) / getWidth() * widthPixels) + "\tH: " +
							Math.round((rectF.bottom - rectF.top) / getHeight() * heightPixels),
					rectF.right + (int) getResources().getDimension(R.dimen.dp15),
					rectF.bottom - (int) getResources().getDimension(R.dimen.dp7), mTextPaint);
		}

	}

	/**
	 * Interiors must intersect; edges that only touch do not count. Example: r1 from 0 to 100 and
	 * r2 from 100 to 200 give r1's right edge 100 <= r2.left 100, so no overlap.
	 */
	public boolean isOverlap(RectF r1, RectF r2) {
		float r1_rightBorder = r1.left + r1.width();
		float r1_bottomBorder = r1.top + r1.height();
		float r2_rightBorder = r2.left + r2.width();
		float r2_bottomBorder = r2.top + r2.height();
		return !(r1_rightBorder <= r2.left || r2_rightBorder <= r1.left || r1_bottomBorder <= r2.top || r2_bottomBorder <= r1.top);
	}

	/**
	 * Checks each of the six pairs once, skipping rectangles that Utils.isEmpty reports, and
	 * returns 1 at the first overlapping pair, else 0.
	 */
	private int checkRectOverlap() {
		RectF[] rules = {rectF1, rectF2, rectF3, rectF4};
		for (int i = 0; i < 4; i++) {
			for (int j = i + 1; j < 4; j++) {
				if (!Utils.isEmpty(rules[i]) && !Utils.isEmpty(rules[j])) {
					if (isOverlap(rules[i], rules[j])) {
						return 1;
					}
				}
			}
		}
		return 0;
	}

	// 未选中的矩形：灰色线框和编号
	private void drawRectF(Canvas canvas, RectF rectF, String title) {
		// Unselected rectangles get an outline, a translucent fill and a numbered square label at
		// the bottom-left, but no handles or step readouts.
		if (rectF != null) {
			mLinePaint.setColor(Color.parseColor("#4D333333"));
			canvas.drawRect(rectF, mLinePaint);

			mRectFPaint.setColor(Color.parseColor("#66DDDDDD"));
			canvas.drawRect(rectF, mRectFPaint);
			mRectFPaint.setColor(Color.parseColor("#A1A1A1"));
			canvas.drawRect(rectF.left + (int) getResources().getDimension(R.dimen.dp10), rectF.bottom - (int) getResources().getDimension(R.dimen.dp40), rectF.left +
					(int) getResources().getDimension(R.dimen.dp40), rectF.bottom - (int) getResources().getDimension(R.dimen.dp10), mRectFPaint);

			mTextPaint.setColor(ResUtils.getColor(R.color.white));
			mTextPaint.setTextSize((int) getResources().getDimension(R.dimen.sp15));
			canvas.drawText(title, rectF.left + (int) getResources().getDimension(R.dimen.dp20),
					rectF.bottom - (int) getResources().getDimension(R.dimen.dp20), mTextPaint);
		}
	}

	// 编号标签和缩放提示
	private void drawRectFInfo(Canvas canvas, RectF rectF, String title) {
		mRectFPaint.setColor(Color.parseColor("#A1A1A1"));
		mTextPaint.setColor(ResUtils.getColor(R.color.white));
		// The number label on the selected rectangle appears only in COMMON mode; the step
		// readouts are drawn in both modes.
		if (layoutMode == COMMON_LAYOUT_MODE) {

			canvas.drawRect(rectF.left + (int) getResources().getDimension(R.dimen.dp10), rectF.bottom - (int) getResources().getDimension(R.dimen.dp40),
					rectF.left + (int) getResources()
							.getDimension(R.dimen.dp40), rectF.bottom - (int) getResources().getDimension(R.dimen.dp10), mRectFPaint);

			mTextPaint.setTextSize(rectfNumbeTextSize);
			canvas.drawText(title, rectF.left + (int) getResources().getDimension(R.dimen.dp20),
					rectF.bottom - (int) getResources().getDimension(R.dimen.dp20), mTextPaint);
		}
		drawZoom(canvas, rectF);
	}

	/**
	 * Picks readouts from pressRecord: a corner handle shows its two adjacent edges, a midpoint
	 * handle its own edge, and 0 shows none; the positions line up with the hit targets in
	 * findZoomDst.
	 */
	private void drawZoom(Canvas canvas, RectF rectF) {
		mTextPaint.setColor(ResUtils.getColor(R.color.blue_006));
		mTextPaint.setTextSize((int) getResources().getDimension(R.dimen.sp15));
		switch (pressRecord) {
			case 1:
				drawTopZoom(canvas, rectF);
				drawLeftZoom(canvas, rectF);
				break;
			case 2:
				drawBottomZoom(canvas, rectF);
				drawLeftZoom(canvas, rectF);
				break;
			case 3:
				drawTopZoom(canvas, rectF);
				drawRightZoom(canvas, rectF);
				break;
			case 4:
				drawBottomZoom(canvas, rectF);
				drawRightZoom(canvas, rectF);
				break;
			case 5:
				drawTopZoom(canvas, rectF);
				break;
			case 6:
				drawBottomZoom(canvas, rectF);
				break;
			case 7:
				drawLeftZoom(canvas, rectF);
				break;
			case 8:
				drawRightZoom(canvas, rectF);
				break;
		}

	}

	/**
	 * Shows the top edge in scaled screen pixels between the step symbols, just above the
	 * rectangle.
	 */
	private void drawTopZoom(Canvas canvas, RectF rectF) {
		canvas.drawText("\t+\t" + Math.round(rectF.top / getHeight() * heightPixels) + "\t-\t", rectF.left + (int) getResources().getDimension(R.dimen
				.dp5), rectF.top - (int) getResources().getDimension(R.dimen.dp5), mTextPaint);
	}

	private void drawBottomZoom(Canvas canvas, RectF rectF) {
		canvas.drawText("\t+\t" + Math.round(rectF.bottom / getHeight() * heightPixels) + "\t-\t", rectF.right - (int) getResources().getDimension
				(R.dimen.dp60), rectF.bottom + (int) getResources().getDimension(R.dimen.dp15), mTextPaint);
	}

	private void drawLeftZoom(Canvas canvas, RectF rectF) {
		canvas.drawText("\t+\t", rectF.left - (int) getResources().getDimension(R.dimen.dp20), rectF.bottom - (int) getResources().getDimension(R.dimen
				.dp30), mTextPaint);
		// The left-edge value is shifted left by an amount chosen from its digit count so it ends
		// near the edge: 1 digit uses dp12, 2 dp20, 3 dp28 and longer ones dp36. Example: 270 has
		// 3 digits and shifts by dp28.
		String value = String.valueOf(Math.round(rectF.left / getWidth() * widthPixels));
		int length = value.length();
		int space = (int) (length == 1 ? getResources().getDimension(R.dimen.dp12) :
				length == 2 ? getResources().getDimension(R.dimen.dp20) :
						length == 3 ? getResources().getDimension(R.dimen.dp28) :
								getResources().getDimension(R.dimen.dp36));

		canvas.drawText(value, rectF.left - space, rectF.bottom - (int) getResources().getDimension(R.dimen.dp15), mTextPaint);
		canvas.drawText("\t-\t", rectF.left - (int) getResources().getDimension(R.dimen.dp18), rectF.bottom - (int) getResources().getDimension(R
				.dimen.dp5), mTextPaint);
	}

	/**
	 * Stacks the plus symbol, the scaled right coordinate and the minus symbol vertically just
	 * outside the right edge.
	 */
	private void drawRightZoom(Canvas canvas, RectF rectF) {
		canvas.drawText("\t+\t", rectF.right + (int) getResources().getDimension(R.dimen.dp4), rectF.top + (int) getResources().getDimension(R.dimen
				.dp15), mTextPaint);
		canvas.drawText(String.valueOf(Math.round(rectF.right / getWidth() * widthPixels)), rectF.right + (int) getResources().getDimension
				(R.dimen.dp3), rectF.top
				+ (int) getResources().getDimension(R.dimen.dp30), mTextPaint);
		canvas.drawText("\t-\t", rectF.right + (int) getResources().getDimension(R.dimen.dp7), rectF.top + (int) getResources().getDimension(R.dimen
				.dp40), mTextPaint);
	}

	/**
	 * Exports each present rectangle as fractions of the view size, in order 1 to 4 with absent
	 * ones skipped, so a list position need not equal the window number. Example: (135, 0, 405,
	 * 270) in a 540x540 view becomes (0.25, 0, 0.75, 0.5). The values mean something only after
	 * layout, when the size is nonzero, and the entries are new objects, so editing them leaves
	 * the view unchanged.
	 */
	public List<RectF> getCustomLayoutRectFs() {
		List<RectF> rectFs = new ArrayList<>();
		if (rectF1 != null) {
			rectFs.add(new RectF(rectF1.left / getWidth(), rectF1.top / getHeight(), rectF1.right / getWidth(), rectF1.bottom / getHeight()));
		}
		if (rectF2 != null) {
			rectFs.add(new RectF(rectF2.left / getWidth(), rectF2.top / getHeight(), rectF2.right / getWidth(), rectF2.bottom / getHeight()));
		}
		if (rectF3 != null) {
			rectFs.add(new RectF(rectF3.left / getWidth(), rectF3.top / getHeight(), rectF3.right / getWidth(), rectF3.bottom / getHeight()));
		}
		if (rectF4 != null) {
			rectFs.add(new RectF(rectF4.left / getWidth(), rectF4.top / getHeight(), rectF4.right / getWidth(), rectF4.bottom / getHeight()));
		}
		return rectFs;
	}


	/**
	 * Bounds of the selected rectangle before a double-tap expansion; non-null means the next
	 * double tap restores them. Resizes, moves and selection changes clear it.
	 */
	private RectF lastRectF;

	/**
	 * Toggles the selected rectangle between saved bounds and an expanded shape. When another
	 * rectangle crosses it (an edge of one lies strictly within the other's span on both axes) it
	 * expands to the whole view; otherwise autoZoom grows each edge until it meets a neighbour or
	 * the view border.
	 */
	private void onDoubleClick() {
		List<RectF> rectFs = getCurrentRectFs();
		RectF currentRectF = getCurrentRectF();
		boolean isCover = false;
		// The list includes the selected rectangle itself, but every strict comparison with itself
		// is false, so it never counts as covering.
		for (RectF rectF : rectFs) {
			boolean a = (currentRectF.left > rectF.left && currentRectF.left < rectF.right) || (currentRectF.right > rectF.left && currentRectF.right < rectF.right);
			boolean b = (currentRectF.top > rectF.top && currentRectF.top < rectF.bottom) || (currentRectF.bottom > rectF.top && currentRectF.bottom < rectF.bottom);

			boolean c = (rectF.left > currentRectF.left && rectF.left < currentRectF.right) || (rectF.right > currentRectF.left && rectF.right < currentRectF.right);
			boolean d = (rectF.top > currentRectF.top && rectF.top < currentRectF.bottom) || (rectF.bottom > currentRectF.top && rectF.bottom < currentRectF.bottom);
			if ((a && b) || (c && d)) {
				isCover = true;
			}
		}
		if (isCover) {
			// The first double tap saves the bounds and expands; the second restores them and
			// clears the saved copy.
			if (lastRectF == null) {
				lastRectF = new RectF();
				lastRectF.set(currentRectF.left, currentRectF.top, currentRectF.right, currentRectF.bottom);
				getCurrentRectF().set(0, 0, viewRight, viewBottom);
			} else {
				getCurrentRectF().set(lastRectF.left, lastRectF.top, lastRectF.right, lastRectF.bottom);
				clearLastRectF();
			}

		} else {
			if (lastRectF == null) {
				lastRectF = new RectF();
				lastRectF.set(currentRectF.left, currentRectF.top, currentRectF.right, currentRectF.bottom);
				autoZoom(rectFs, currentRectF);
			} else {
				getCurrentRectF().set(lastRectF.left, lastRectF.top, lastRectF.right, lastRectF.bottom);
				clearLastRectF();
			}

		}
		setPointLocation();
		invalidate();
	}

	/**
	 * Takes the selected rectangle out of the scratch list so it is not its own neighbour, then
	 * grows top, bottom, left and right in that order, each step seeing edges already moved by
	 * earlier ones.
	 */
	private void autoZoom(List<RectF> rectFs, RectF currentRectF) {
		rectFs.remove(currentRectF);
		topZoom(rectFs, currentRectF);
		bottomZoom(rectFs, currentRectF);
		leftZoom(rectFs, currentRectF);
		rightZoom(rectFs, currentRectF);
	}

	/**
	 * Sorts neighbours by bottom edge and scans from the largest down, taking the first bottom at
	 * or above the current top as the new top, or 0 if none. Only vertical positions are compared,
	 * so a rectangle off to the side also stops the edge. Example: top 300 with bottoms 100, 250
	 * and 400 gives a new top of 250.
	 */
	private void topZoom(List<RectF> rectFs, RectF currentRectF) {
		Collections.sort(rectFs, new Comparator<RectF>() {
			@Override
			public int compare(RectF o1, RectF o2) {
				return Float.compare(o1.bottom, o2.bottom);
			}
		});
		for (int n = rectFs.size() - 1; n >= 0; n--) {
			RectF rectF = rectFs.get(n);
			if (currentRectF.top >= rectF.bottom) {
				currentRectF.set(currentRectF.left, rectFs.get(n).bottom, currentRectF.right, currentRectF.bottom);
				return;
			}
		}
		currentRectF.set(currentRectF.left, 0, currentRectF.right, currentRectF.bottom);
	}

	/**
	 * Mirror of topZoom: the smallest neighbour top at or below the current bottom becomes the new
	 * bottom, else viewBottom.
	 */
	private void bottomZoom(List<RectF> rectFs, RectF currentRectF) {
		Collections.sort(rectFs, new Comparator<RectF>() {
			@Override
			public int compare(RectF o1, RectF o2) {
				return Float.compare(o1.top, o2.top);
			}
		});
		for (int n = 0; n < rectFs.size(); n++) {
			RectF rectF = rectFs.get(n);
			if (currentRectF.bottom <= rectF.top) {
				currentRectF.set(currentRectF.left, currentRectF.top, currentRectF.right, rectFs.get(n).top);
				return;
			}
		}
		currentRectF.set(currentRectF.left, currentRectF.top, currentRectF.right, viewBottom);
	}

	/**
	 * Takes the largest neighbour right edge at or left of the current left edge as the new left,
	 * else 0.
	 */
	private void leftZoom(List<RectF> rectFs, RectF currentRectF) {
		Collections.sort(rectFs, new Comparator<RectF>() {
			@Override
			public int compare(RectF o1, RectF o2) {
				return Float.compare(o1.right, o2.right);
			}
		});
		for (int n = rectFs.size() - 1; n >= 0; n--) {
			RectF rectF = rectFs.get(n);
			if (currentRectF.left >= rectF.right) {
				currentRectF.set(rectFs.get(n).right, currentRectF.top, currentRectF.right, currentRectF.bottom);
				return;
			}
		}
		currentRectF.set(0, currentRectF.top, currentRectF.right, currentRectF.bottom);
	}

	/**
	 * Takes the smallest neighbour left edge at or right of the current right edge as the new
	 * right, else viewRight.
	 */
	private void rightZoom(List<RectF> rectFs, RectF currentRectF) {
		Collections.sort(rectFs, new Comparator<RectF>() {
			@Override
			public int compare(RectF o1, RectF o2) {
				return Float.compare(o1.left, o2.left);
			}
		});
		for (int n = 0; n < rectFs.size(); n++) {
			RectF rectF = rectFs.get(n);
			if (currentRectF.right <= rectF.left) {
				currentRectF.set(currentRectF.left, currentRectF.top, rectFs.get(n).left, currentRectF.bottom);
				return;
			}
		}
		currentRectF.set(currentRectF.left, currentRectF.top, viewRight, currentRectF.bottom);
	}


	private void clearLastRectF() {
		if (lastRectF != null) {
			lastRectF = null;
		}
	}

	/**
	 * Returns the live rectangle objects, so changing an entry changes the view's rectangle; the
	 * list itself is new, so sorting or removing from it leaves the fields alone.
	 */
	private List<RectF> getCurrentRectFs() {
		List<RectF> rectFs = new ArrayList<>();
		if (rectF1 != null) {
			rectFs.add(rectF1);
		}
		if (rectF2 != null) {
			rectFs.add(rectF2);
		}
		if (rectF3 != null) {
			rectFs.add(rectF3);
		}
		if (rectF4 != null) {
			rectFs.add(rectF4);
		}
		return rectFs;
	}
}
