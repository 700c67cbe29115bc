/*
 * Draws a freehand pen stroke as a smoothed Path built from touch events, and tracks the bounding
 * box of the points added since the last copy. addPoint feeds down, move and up events into the
 * path, and draw and copy paint it. getUndoInfo hands the stroke to a GraphUndo and empties the
 * path for the next stroke.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import belrenor.ux.annotation.base.common.ShareCommon;

public class GraphNormalPen extends GraphBace {
	private static final float TOUCH_TOLERANCE = 2;
	private Path mDrawPath;
	private PointF mPoint = new PointF(0, 0);

	public GraphNormalPen(Context context, int nPenWidth,int nPenColor) {
		super(context, nPenWidth,nPenColor);
		mDrawPath = new Path();
	}

	private void touch_start(PointF point) {
		mDrawPath.moveTo(point.x, point.y);
		mPoint = point;
	}

	private void touch_up(PointF point) {
		mDrawPath.lineTo(point.x, point.y);
		mBFinshed = true;
	}

	/**
	 * The curve uses the previous point as control and ends at the midpoint, which rounds corners
	 * between samples. A move under 2 px on both axes adds no curve and keeps mPoint, so slow
	 * moves add up until they reach the tolerance.
	 */
	private void touch_move(PointF point) {
		float dx = Math.abs(point.x - mPoint.x);
		float dy = Math.abs(point.y - mPoint.y);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mDrawPath.quadTo(mPoint.x, mPoint.y, (point.x + mPoint.x) / 2,
					(point.y + mPoint.y) / 2);
			mPoint = point;
		}
	}

	@Override
	public void addPoint(final PointF point, final ShareCommon.TouchState ts) {
		switch (ts) {
		case ACTION_DOWN:
			touch_start(point);
			// A down event restarts the bounding box at the touch point, and the min/max checks
			// below then grow it with each later point.
			mLeftPos = mRightPos = point.x;
			mTopPos = mBottomPos = point.y;
			mBFinshed = false;
			break;
		case ACTION_UP:
			touch_up(point);
			mBFinshed = true;
			break;
		case ACTION_MOVE:
			touch_move(point);
			break;
		}

		if (mLeftPos > point.x)
			mLeftPos = point.x;

		if (mRightPos < point.x)
			mRightPos = point.x;

		if (mTopPos > point.y)
			mTopPos = point.y;

		if (mBottomPos < point.y)
			mBottomPos = point.y;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawPath(mDrawPath, paint);
	}

	@Override
	public void copy(Canvas canvas, Paint paint) {
		canvas.drawPath(mDrawPath, paint);

		// Inverts the box, with left at the canvas width and right at 0, so the next addPoint
		// collapses it onto that point and getUpdateRect covers only the points added after the
		// copy.
		mLeftPos = mnCanvasWidth;
		mTopPos = mnCanvasHeight;
		mRightPos = 0;
		mBottomPos = 0;
	}

	@Override
	public Rect getUpdateRect() {
		return new Rect((int) mLeftPos, (int) mTopPos, (int) mRightPos,
				(int) mBottomPos);
	}

	@Override
	public GraphUndo getUndoInfo() {
		// The GraphUndo constructor copies the path, so resetting mDrawPath afterwards leaves the
		// undo record intact.
		GraphUndo result = new GraphUndo(mColorDraw
, mnDrawWidth, mDrawPath);
		mDrawPath.reset();
		result.setDrawType(ShareCommon.DrawType.DT_NORMALPEN);
		return result;
	}
}
