/*
 * Models a straight-line annotation as two points in mptArray, index 0 for the start and index 1
 * for the end. Pointer events go through addPoint: they first build the line via formGraphData
 * (down, move, up), and once the line is formed they pick an endpoint or the body through
 * decideModifyType and then edit it. finishGraph records the surface scale and shifts both points
 * by the current view offset. draw, drawHotShape, getUpdateRect and getLeftBottomBorder then map
 * the points back to the view using scale divided by mfBaseScale, minus the offset. Drawing and
 * finishing both lock on mpaint.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class ShLine extends ShGraph {
	/**
	 * Half-size of the endpoint handle ovals drawn by drawHotShape; setWidth recomputes it.
	 */
	protected int mnDrawRadio = 8;
	protected Path mDrawPath = null;
	/**
	 * Pick radius used by decideModifyType for non-touch input; setWidth keeps it between 5 and 7.
	 */
	protected int mnHotRadio = 10;
	protected Matrix mDrawMatrix;

	/**
	 * Seeds two placeholder points so that index 0 and index 1 exist before formGraphData calls
	 * set on them, since set on an empty list would throw.
	 */
	public ShLine(Context context, int nWidth, int nHeight, ISbCanvas sufC) {
		super(context, nWidth, nHeight, sufC);
		mptArray.add(new PointF(0, 0));// 起点
		mptArray.add(new PointF(0, 0));// 终点
		mbmpGraphIcon = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ic_launcher);
		mDrawPath = new Path();
		mDrawMatrix = new Matrix();
	}

	/**
	 * Traced: width 3 gives hot 5 and draw 8; width 9 gives hot 7 and draw 9; width 12 gives hot 7
	 * and draw 15.
	 */
	@Override
	public void setWidth(int nWidth) {
		super.setWidth(nWidth);
		mnHotRadio = mnWidth;
		mnDrawRadio = mnWidth;
		if (mnHotRadio <= 5)
			mnHotRadio = 5;
		else if (mnHotRadio >= 7)
			mnHotRadio = 7;
		if (mnWidth <= 8)
			mnDrawRadio = 8;
		else if (mnWidth >= 10)
			mnDrawRadio = 15;
	}

	/**
	 * Shifting by the current offset turns view coordinates into stored ones. With offset (100,0)
	 * and equal scales, point (50,20) is stored as (150,20) and drawn back at 150-100=50.
	 */
	@Override
	public boolean finishGraph() {
		if (getPointCount() <= 0)
			return false;
		mbFinish = true;
		mbHalfFinish = true;
		synchronized (mpaint) {
			mfBaseScale = mSurface.getScale();
			float offsetX = mSurface.getOffsetX();
			float offsetY = mSurface.getOffsetY();
			mptArray.get(0).offset(offsetX, offsetY);
			mptArray.get(1).offset(offsetX, offsetY);
			return true;
		}
	}

	/**
	 * Leaves points and mfBaseScale untouched, because addRecoveryPoint already places recovered
	 * points in canvas coordinates.
	 */
	@Override
	public boolean finishRecoveryGraph() {
		mbFinish = true;
		mbHalfFinish = true;
		return true;
	}

	@Override
	public void draw(Canvas canvas, Rect validRect) {
		if (mnAddPoints <= 0)
			return;
		// Same lock as finishGraph, so points are never drawn halfway through being offset.
		synchronized (mpaint) {
			float fScale = mSurface.getScale() / mfBaseScale
					/ mSurface.getCanvasScale();
			float offsetX = mSurface.getOffsetX() / mSurface.getCanvasScale();
			float offsetY = mSurface.getOffsetY() / mSurface.getCanvasScale();
			// Unfinished lines hold raw view coordinates, so only the canvas scale applies to
			// them.
			if (!mbFinish) {
				fScale = 1 / mSurface.getCanvasScale();
				offsetX = 0.0f;
				offsetY = 0.0f;
			}
			// A line that is finished but never formed (a tap whose ends are at most 1 apart)
			// falls into the empty branch and draws nothing.
			if (!mbFinish) {
				mpaint.setStrokeWidth(mnWidth * fScale);
				canvas.drawLine((mptArray.get(0).x * fScale) - offsetX,
						(mptArray.get(0).y * fScale) - offsetY,
						(mptArray.get(1).x * fScale) - offsetX,
						(mptArray.get(1).y * fScale) - offsetY, mpaint);
				// 绘制热点
				if (mbDataFormed && !mbFinish) {
					drawHotShape(canvas);
				}
			} else if (!mbDataFormed)
				;
			else {
				mpaint.setStrokeWidth(mnWidth * fScale);
				canvas.drawLine((mptArray.get(0).x * fScale) - offsetX,
						(mptArray.get(0).y * fScale) - offsetY,
						(mptArray.get(1).x * fScale) - offsetX,
						(mptArray.get(1).y * fScale) - offsetY, mpaint);
			}
		}
	}

	@Override
	public void drawHotShape(Canvas canvas) {
		float fScale = mSurface.getScale() / mfBaseScale
				/ mSurface.getCanvasScale();
		float offsetX = mSurface.getOffsetX() / mSurface.getCanvasScale();
		float offsetY = mSurface.getOffsetY() / mSurface.getCanvasScale();
		if (!mbFinish) {
			fScale = 1 / mSurface.getCanvasScale();
			offsetX = 0.0f;
			offsetY = 0.0f;
		}
		// Padding around the other-owner box is at least 10 pixels.
		int ineffectiveui = Math.max(mnWidth, 10);
		// Different mdwOwnerIP and mdwDrawerIp values give one padded box around the line; equal
		// values give two endpoint ovals.
		if (mdwOwnerIP != mdwDrawerIp) {
			Rect rc = new Rect((int) ((mptArray.get(0).x * fScale) - offsetX),
					(int) ((mptArray.get(0).y * fScale) - offsetY),
					(int) ((mptArray.get(1).x * fScale) - offsetX),
					(int) ((mptArray.get(1).y * fScale) - offsetY));
			// Endpoints may come in any order, so sorting makes left not exceed right before the
			// padding is added.
			rc.sort();
			rc.left -= ineffectiveui;
			rc.right += ineffectiveui;
			rc.top -= ineffectiveui;
			rc.bottom += ineffectiveui;

			canvas.drawRect(rc, mpaintOtherHot);
		} else {
			// 绘制两个热点
			RectF rc = new RectF(((mptArray.get(0).x * fScale) - offsetX)
					- mnDrawRadio, ((mptArray.get(0).y * fScale) - offsetY)
					- mnDrawRadio,
					((mptArray.get(0).x * fScale) - offsetX) + mnDrawRadio,
					((mptArray.get(0).y * fScale) - offsetY) + mnDrawRadio);
			// The start handle uses the modify paint while it is being stretched or while the
			// whole line moves.
			if (GhCommom.ModifyType.MT_LT == mnModifyType
					|| GhCommom.ModifyType.MT_MOVE == mnModifyType)
				canvas.drawOval(rc, mpaintModifyRotate);
			else
				canvas.drawOval(rc, mpaintRotate);
			rc.set(((mptArray.get(1).x * fScale) - offsetX) - mnDrawRadio,
					((mptArray.get(1).y * fScale) - offsetY) - mnDrawRadio,
					((mptArray.get(1).x * fScale) - offsetX) + mnDrawRadio,
					((mptArray.get(1).y * fScale) - offsetY) + mnDrawRadio);
			if (GhCommom.ModifyType.MT_RB == mnModifyType
					|| GhCommom.ModifyType.MT_MOVE == mnModifyType)
				canvas.drawOval(rc, mpaintModifyRotate);
			else
				canvas.drawOval(rc, mpaintRotate);
		}
	}

	/**
	 * Seeding rc with the old update rect and then taking the union with the new one means the
	 * caller repaints both where the line was and where it is.
	 */
	@Override
	public void addPoint(WBShareCommon.MouseState mouseState, Point pt, Rect rc,
			boolean bIsTounchEvent) {
		mbSparePoint = false;
		rc.set(getUpdateRect());
		if (!mbDataFormed) {// 直线绘制未完成，则按照直线生成规则
			formGraphData(mouseState, new PointF(pt.x, pt.y));
		} else {
			switch (mouseState) {
			case MS_LBTNDOWN: {
				// For touch moves, decideModifyType rewrites pt onto the line, so mptModifyOrg
				// keeps the projected point that getModifyPoint later returns.
				mnModifyType = decideModifyType(pt, bIsTounchEvent);
				if (GhCommom.ModifyType.MT_NONE != mnModifyType
						&& GhCommom.ModifyType.MT_MOVE == mnModifyType) {
					mptModifyOrg.x = pt.x;
					mptModifyOrg.y = pt.y;
				}
			}
				break;
			case MS_LBTNMOUSE: {
				modifyGraph(new Point(pt.x, pt.y), mnModifyType);
			}
				break;
			case MS_LBTNUP: {
				modifyGraph(new Point(pt.x, pt.y), mnModifyType);
				// Resetting after release means the next press must pick again.
				mnModifyType = GhCommom.ModifyType.MT_NONE;
			}
				break;
			}
		}
		rc.union(getUpdateRect());
	}

	@Override
	public void addPoint(WBShareCommon.MouseState mouseState, PointF pt, Rect rc,
			boolean bIsTounchEvent) {
		// Coordinates are truncated toward zero, so 3.9 becomes 3.
		Point pt_ = new Point((int) pt.x, (int) pt.y);
		addPoint(mouseState, pt_, rc, bIsTounchEvent);
	}

	/**
	 * On down, both slots hold the same PointF object until a move replaces slot 1. On up with a
	 * gap of at most 1, the graph is marked finished without mbDataFormed, and mnAddPoints stays 1
	 * if no move came.
	 */
	protected void formGraphData(WBShareCommon.MouseState mouseState, PointF pf) {
		mbSparePoint = false;
		switch (mouseState) {
		case MS_LBTNDOWN:
			mptArray.set(0, pf);
			mptArray.set(1, pf);
			mnAddPoints = 1;
			break;
		case MS_LBTNMOUSE:
			mptArray.set(1, pf);
			mnAddPoints = 2;
			mbSparePoint = false;
			break;
		case MS_LBTNUP: {
			mptArray.set(1, pf);
			if (calcGapOfpoints(mptArray.get(0), mptArray.get(1)) <= 1)
				mbFinish = true;
			else {
				mnAddPoints = 2;
				mbHalfFinish = true;
				mbDataFormed = true;
			}
		}
			break;
		}
	}

	@Override
	public void getRecoveryPoint(ArrayList<PointF> arrPtRecovery) {
	}

	/**
	 * Replays stored points as one gesture: the first is a down, the last is an up and the rest
	 * are moves; the dirty rect is discarded. A lone point only produces a down, so the line never
	 * forms. Scaling example: x 13107 on a canvas 1000 wide gives 200.
	 */
	@Override
	public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET packet) {
		ArrayList<PointF> arrPtRecovery = packet.mList;

		Rect rect = new Rect(0, 0, 0, 0);
		int nCount = arrPtRecovery.size();
		for (int i = 0; i < nCount; i++) {
			PointF pt = arrPtRecovery.get(i);
			PointF recoverPoint = new PointF();
			recoverPoint.x = pt.x * mSurface.getCanvasWidth() / 65535f;
			recoverPoint.y = pt.y * mSurface.getCanvasHeight() / 65535f;
			if (i == 0)
				addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, recoverPoint, rect, true);
			else if (i == nCount - 1)
				addPoint(WBShareCommon.MouseState.MS_LBTNUP, recoverPoint, rect, true);
			else
				addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, recoverPoint, rect, true);
		}
	}

	@Override
	public void addRecoveryPoint(ArrayList<PointF> arrPtRecovery) {
		Rect rect = new Rect(0, 0, 0, 0);
		int nCount = arrPtRecovery.size();
		for (int i = 0; i < nCount; i++) {
			PointF pt = arrPtRecovery.get(i);
			PointF recoverPoint = new PointF();
			recoverPoint.x = pt.x * mSurface.getCanvasWidth() / 65535f;
			recoverPoint.y = pt.y * mSurface.getCanvasHeight() / 65535f;
			if (i == 0)
				addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, recoverPoint, rect, true);
			else if (i == nCount - 1)
				addPoint(WBShareCommon.MouseState.MS_LBTNUP, recoverPoint, rect, true);
			else
				addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, recoverPoint, rect, true);
		}
	}

	/**
	 * Gives an empty rect at 0,0 unless both points are set. Otherwise it pads the line's box by
	 * 3% of canvas width, so a width of 1000 gives 30.
	 */
	@Override
	public Rect getUpdateRect() {
		Rect rc = new Rect(0, 0, 0, 0);
		float fScale = mSurface.getScale() / mfBaseScale;
		float offsetX = mSurface.getOffsetX();
		float offsetY = mSurface.getOffsetY();
		if (!mbFinish) {
			fScale = 1.0f;
			offsetX = 0.0f;
			offsetY = 0.0f;
		}
		if (mnAddPoints == 2) {
			rc.set((int) ((mptArray.get(0).x * fScale) - offsetX),
					(int) ((mptArray.get(0).y * fScale) - offsetY),
					(int) ((mptArray.get(1).x * fScale) - offsetX),
					(int) ((mptArray.get(1).y * fScale) - offsetY));
			rc.sort();

			int ineffectiveui = (int) (mSurface.getCanvasWidth() * 0.03);
			rc.left -= ineffectiveui;
			rc.right += ineffectiveui;
			rc.top -= ineffectiveui;
			rc.bottom += ineffectiveui;
		}
		if (null == mRect) {
			mRect = rc;
			return rc;
		} else {
			// When one rect is nested in the other, only the new rect is returned; otherwise the
			// union of old and new is returned. Either way the new rect becomes mRect.
			if (rc.contains(mRect) || mRect.contains(rc)) {
				mRect = rc;
				return rc;
			} else {
				Rect rectUnionM = new Rect();
				rectUnionM.bottom = Math.max(mRect.bottom, rc.bottom);
				rectUnionM.left = Math.min(mRect.left, rc.left);
				rectUnionM.right = Math.max(mRect.right, rc.right);
				rectUnionM.top = Math.min(mRect.top, rc.top);
				mRect = rc;
				return rectUnionM;
			}
		}
	}

	@Override
	protected void stretchGraph(Point point) {
		PointF centerPt = new PointF(point.x, point.y);
		if (GhCommom.ModifyType.MT_LT == mnModifyType)
			mptArray.set(0, centerPt);
		else if (GhCommom.ModifyType.MT_RB == mnModifyType)
			mptArray.set(1, centerPt);
	}

	/**
	 * Checked in this order: the start handle, then the end handle, then the body. Touch uses a
	 * 25-pixel radius, mouse uses mnHotRadio, and a point near both ends counts as the start.
	 */
	@Override
	protected GhCommom.ModifyType decideModifyType(Point point, boolean bIsTounchEvent) {
		GhCommom.ModifyType type = GhCommom.ModifyType.MT_NONE;
		int ineffectiveui = bIsTounchEvent ? 25 : mnHotRadio;
		PointF mouse = new PointF(point);
		float t;

		t = calcGapOfpoints(mouse, mptArray.get(0));
		if (t <= ineffectiveui) {
			type = GhCommom.ModifyType.MT_LT;
			return type;
		}

		t = calcGapOfpoints(mouse, mptArray.get(1));
		if (t <= ineffectiveui) {
			type = GhCommom.ModifyType.MT_RB;
			return type;
		}

		if (isPointAroundLine(mptArray.get(0), mptArray.get(1), mouse,
				bIsTounchEvent)) {
			type = GhCommom.ModifyType.MT_MOVE;
			// Projects the touch onto the line along its dominant axis. Start (0,0), end (100,0)
			// and touch (30,5) give sub_x -100, dx -70 and j 0.7, so the point becomes (30,0).
			if (bIsTounchEvent) {
				// 将触点投影到直线上
				float sub_x, sub_y;
				sub_x = mptArray.get(0).x - mptArray.get(1).x;
				sub_y = mptArray.get(0).y - mptArray.get(1).y;
				float dx, dy;
				float jx, jy;
				if (Math.abs(sub_x) > Math.abs(sub_y)) {
					dx = point.x - mptArray.get(1).x;
					jx = Math.abs(dx) / Math.abs(sub_x);
					jy = jx;
				} else {
					dy = point.y - mptArray.get(1).y;
					jy = Math.abs(dy) / Math.abs(sub_y);
					jx = jy;
				}
				float tempX = mptArray.get(1).x + jx * sub_x - 0;
				float tempY = mptArray.get(1).y + jy * sub_y - 0;
				point.x = (int) tempX;
				point.y = (int) tempY;
			}
			return type;
		} else {
			// A touch that misses reports no operation, while a mouse miss reports none.
			if (bIsTounchEvent)
				type = GhCommom.ModifyType.MT_NO_OPRATION;
			else
				type = GhCommom.ModifyType.MT_NONE;
		}
		return type;
	}

	/**
	 * The foot of the perpendicular must fall inside the segment's bounding box, then lie within
	 * the offset. Touch uses 20; otherwise width 8 gives 4 and width 5 gives 3.
	 */
	private boolean isPointAroundLine(PointF pt1, PointF pt2, PointF mouse,
			boolean istouch) {
		PointF pedal = getPedal(pt1, pt2, mouse);
		float left = Math.min(pt1.x, pt2.x);
		float right = Math.max(pt1.x, pt2.x);
		float top = Math.min(pt1.y, pt2.y);
		float bottom = Math.max(pt1.y, pt2.y);
		int offset = istouch ? 20 : (int) ((Math.max(mnWidth, 5) / 2.0f) + .5f);

		if (pedal.x < left || pedal.x > right || pedal.y < top
				|| pedal.y > bottom)
			return false;
		else {
			double sqrt = Math.sqrt((mouse.x - pedal.x) * (mouse.x - pedal.x)
					+ (mouse.y - pedal.y) * (mouse.y - pedal.y));
			return sqrt <= offset ? true : false;
		}
	}

	/**
	 * Returns the foot of the perpendicular, pt1 + t(pt2-pt1) with t = dot / length². For (0,0) to
	 * (10,0) and mouse (4,3): dot 40, length 10, t 0.4, giving (4,0).
	 */
	private PointF getPedal(PointF pt1, PointF pt2, PointF mouse) {
		double dot = ((pt2.x - pt1.x) * (mouse.x - pt1.x) + (pt2.y - pt1.y)
				* (mouse.y - pt1.y));
		double square = Math.sqrt((pt2.x - pt1.x) * (pt2.x - pt1.x)
				+ (pt2.y - pt1.y) * (pt2.y - pt1.y));
		double t = dot / (square * square);
		float x = pt1.x + ((pt2.x) - pt1.x) * (float) t;
		float y = pt1.y + ((pt2.y) - pt1.y) * (float) t;
		return new PointF(x, y);
	}

	@Override
	public int getPointCount() {
		return mnAddPoints;
	}

	/**
	 * Types other than the two handles and move yield null.
	 */
	@Override
	public Point getModifyPoint() {
		switch (mnModifyType) {
		case MT_LT:
			return new Point((int) (mptArray.get(0).x),
					(int) (mptArray.get(0).y));
		case MT_RB:
			return new Point((int) (mptArray.get(1).x),
					(int) (mptArray.get(1).y));
		case MT_MOVE:
			return new Point(mptModifyOrg.x, mptModifyOrg.y);
		default:
			return null;
		}
	}

	/**
	 * The minimum x and maximum y are truncated to int before the same view transform as
	 * getUpdateRect is applied.
	 */
	@Override
	public Point getLeftBottomBorder() {
		int left = (int) Math.min(mptArray.get(0).x, mptArray.get(1).x);
		int bottom = (int) Math.max(mptArray.get(0).y, mptArray.get(1).y);
		float fScale = mSurface.getScale() / mfBaseScale;
		float offsetX = mSurface.getOffsetX();
		float offsetY = mSurface.getOffsetY();
		if (!mbFinish) {
			fScale = 1.0f;
			offsetX = 0.0f;
			offsetY = 0.0f;
		}
		return new Point((int) (left * fScale - offsetX), (int) (bottom
				* fScale - offsetY));
	}

	@Override
	public void draw2Base(Canvas canvas, Rect rect) {
		// Ignores the view offset and maps stored points by 1/mfBaseScale and the canvas scale
		// alone.
		float fScale = 1 / mfBaseScale / mSurface.getCanvasScale();
		mpaint.setStrokeWidth(mnWidth * fScale);
		canvas.drawLine(mptArray.get(0).x * fScale,
				mptArray.get(0).y * fScale, mptArray.get(1).x * fScale,
				mptArray.get(1).y * fScale, mpaint);
	}

	/**
	 * 基于原始坐标系设置画笔偏移量。
	 */
	@Override
	public void setGraphOffset(int dx, int dy) {
		// Only the first two points are shifted, and only when both exist.
		if (mptArray.size() >= 2) {
			int pointCount = 2;
			for (int i = 0; i < pointCount; i++) {
				PointF point = mptArray.get(i);
				point.x += dx;
				point.y += dy;
			}
		}
	}

	/**
	 * 基于原始坐标系设置画笔缩放比率。
	 */
	@Override
	public void setGraphScale(float xScale, float yScale) {
		if (mptArray.size() >= 2) {
			int pointCount = 2;
			for (int i = 0; i < pointCount; i++) {
				PointF point = mptArray.get(i);
				point.x *= xScale;
				point.y *= yScale;
			}
		}
	}

}
