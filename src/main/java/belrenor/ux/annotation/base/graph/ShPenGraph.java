/*
 * Builds a freehand stroke from pointer events. formGraphData turns a down, moves and an up into a
 * Path of quadratic segments, and keeps the raw points in mptArray. getUpdateRect works out from
 * those points the screen area to repaint. Recovered strokes arrive as points normalized to
 * 0..65535 and are replayed through addPoint, so live and recovered strokes are built the same
 * way. Appends to mpenPath happen under a lock on that path, and subclasses take the same lock
 * while reading it to draw.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public abstract class ShPenGraph extends ShGraph {

	/*
	 * 绘图轨迹容器，对点数据拟合成曲线，并存入路径
	 */
	protected final Path mpenPath;
	/**
	 * Scratch path and matrix that subclasses reuse on every draw, so the stored stroke in
	 * mpenPath is never transformed in place.
	 */
	protected final Path mDrawPath;
	protected final Matrix mDrawMatrix;

	/**
	 * Last point added; it is updated on every down and move.
	 */
	protected float mcurx = 0;
	protected float mcury = 0;
	protected final float TOUCH_TOLERANCE = 4;
	/**
	 * Stays true only while every move since the down has landed on the same integer pixel as the
	 * down.
	 */
	private boolean mbNeedIncress = false;
	/**
	 * Down position truncated to integers, compared with later points to detect a stroke that
	 * never moved.
	 */
	private Point mInitPoint = new Point(0, 0);
	/**
	 * Previous raw point, used as the control point of the next quadratic segment.
	 */
	protected PointF mPoint = new PointF(0, 0);

	public ShPenGraph(Context context, int nbitmapwidth, int nbitmapHeight,
			ISbCanvas pSurface) {
		super(context, nbitmapwidth, nbitmapHeight, pSurface);
		mpenPath = new Path();
		mDrawPath = new Path();
		mDrawMatrix = new Matrix();
	}

	@Override
	public void setGraphScale(float scaleX, float scaleY) {
		// The path and the points in mptArray, which getUpdateRect reads, are scaled together.
		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY);
		mpenPath.transform(matrix);
		for (PointF p : mptArray) {
			p.x *= scaleX;
			p.y *= scaleY;
		}
	}

	@Override
	public boolean finishGraph() {
		// With no points there is nothing to finish, and the caller gets false.
		if (getPointCount() <= 0) {
			return false;
		}
		mbDataFormed = true;
		// Marks the stroke formed and gives it a fixed 32 by 32 hot area, unlike the pen-width
		// based size set on an up.
		setHotData(32, 32);
		mbFinish = true;
		mbHalfFinish = true;
		return true;
	}

	/**
	 * A replayed stroke that included an up already got its hot data there, so only the flags are
	 * set.
	 */
	@Override
	public boolean finishRecoveryGraph() {
		mbFinish = true;
		mbHalfFinish = true;
		return true;
	}

	@Override
	public void addPoint(WBShareCommon.MouseState emouseStatus, Point ppos, Rect updateRect,
			boolean bNeedSpare) {
		// Once the stroke is finished, further points are dropped. A new PointF is made so later
		// edits (the one-unit nudge on an up, scaling, offsetting) never touch the caller's
		// object.
		if (!mbFinish)
			formGraphData(emouseStatus, new PointF(ppos.x, ppos.y), updateRect,
					bNeedSpare);
	}

	@Override
	public void addPoint(WBShareCommon.MouseState emouseStatus, PointF ppos,
			Rect updateRect, boolean bNeedSpare) {
		if (!mbFinish)
			formGraphData(emouseStatus, new PointF(ppos.x, ppos.y), updateRect,
					bNeedSpare);
	}

	protected void formGraphData(WBShareCommon.MouseState emouseStatus, PointF ppos,
			Rect updateRect, boolean bNeedSpare) {
		// The latest segment's area is added both before and after the change, so the caller
		// repaints where the stroke tip was and where it is now.
		updateRect.union(getUpdateRect());

		switch (emouseStatus) {
		case MS_LBTNDOWN:
			synchronized (mpenPath) {
				mpenPath.moveTo(ppos.x, ppos.y);
			}
			mcurx = ppos.x;
			mcury = ppos.y;
			mInitPoint.x = (int) ppos.x;
			mInitPoint.y = (int) ppos.y;
			mptArray.add(ppos);
			mbNeedIncress = true;
			break;
		case MS_LBTNMOUSE:
			// A move that arrives before any down is ignored.
			if (mptArray.size() > 0) {
				float dx = Math.abs(ppos.x - mcurx);
				float dy = Math.abs(ppos.y - mcury);
				if (mbNeedIncress && (mInitPoint.x == (int) ppos.x)
						&& (mInitPoint.y == (int) ppos.y)) {
					mbNeedIncress = true;
				} else {
					mbNeedIncress = false;
				}
					synchronized (mpenPath) {
						// Each move adds a curve whose control point is the previous point and
						// which ends halfway to the new one, which rounds off corners. With
						// previous (10,10) and new (20,30), the control point is (10,10) and the
						// curve ends at (15,20).
						mpenPath.quadTo(mPoint.x, mPoint.y, (ppos.x + mPoint.x) / 2,
								(ppos.y + mPoint.y) / 2);
						mcurx = ppos.x;
						mcury = ppos.y;
						mptArray.add(ppos);
					}
			}
			break;
		case MS_LBTNUP:
			// If the up lands on the down's own pixel and no move ever left it, the point is moved
			// one unit right. The final lineTo then gives the stroke a nonzero length instead of a
			// single point.
			if (mbNeedIncress && (mInitPoint.x == (int) ppos.x)
					&& (mInitPoint.y == (int) ppos.y)) {
				ppos.x = ppos.x + 1;
				mbNeedIncress = false;
			}
			mptArray.add(ppos);

			if (mptArray.size() > 0) {
				synchronized (mpenPath) {
					mpenPath.lineTo(ppos.x, ppos.y);
				}
				// Once the stroke has an end, its hot area is sized at twice the pen width.
				setHotData(mnWidth * 2, mnWidth * 2);
			}
			// With bNeedSpare the up also finishes the stroke; otherwise finishGraph must still be
			// called.
			if (bNeedSpare) {
				mbFinish = true;
				mbHalfFinish = true;
			}
			break;
		}
		// Kept as the control point for the next move.
		mPoint = ppos;
		updateRect.union(getUpdateRect());
	}

	/**
	 * Normalized coordinates are scaled to the canvas: 32768 on a 1024-wide canvas gives about
	 * 512. The first point is replayed as a down, the last as an up and the rest as moves, so a
	 * single point yields only a down. The collected update area is thrown away.
	 */
	@Override
	public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET pkt) {
		ArrayList<PointF> tmpPoints = pkt.mList;
		Rect updateRect = new Rect(0, 0, 0, 0);

		int nPointN = tmpPoints.size();
		for (int i = 0; i < nPointN; i++) {
			PointF sourcePX = tmpPoints.get(i);
			PointF destPX = new PointF();
			destPX.x = sourcePX.x * mSurface.getCanvasWidth() / 65535;
			destPX.y = sourcePX.y * mSurface.getCanvasHeight() / 65535;

			if (i == 0) {
				addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, destPX, updateRect, true);
			} else if (i == nPointN - 1) {
				addPoint(WBShareCommon.MouseState.MS_LBTNUP, destPX, updateRect, true);
			} else {
				addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, destPX, updateRect, true);
			}
		}
	}
	
	/**
	 * Same replay as the packet overload, taking the point list directly.
	 */
	@Override
	public void addRecoveryPoint(ArrayList<PointF> tmpPoints) {
		Rect updateRect = new Rect(0, 0, 0, 0);

		int nPointN = tmpPoints.size();
		for (int i = 0; i < nPointN; i++) {
			PointF sourcePX = tmpPoints.get(i);
			PointF destPX = new PointF();
			destPX.x = sourcePX.x * mSurface.getCanvasWidth() / 65535;
			destPX.y = sourcePX.y * mSurface.getCanvasHeight() / 65535;

			if (i == 0) {
				addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, destPX, updateRect, true);
			} else if (i == nPointN - 1) {
				addPoint(WBShareCommon.MouseState.MS_LBTNUP, destPX, updateRect, true);
			} else {
				addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, destPX, updateRect, true);
			}
		}
	}

	@Override
	public Rect getUpdateRect() {
		Rect updateRect = new Rect(0, 0, 0, 0);
		int nPointCount = mptArray.size();

		// While drawing, the area spans the newest point and the point two (or one) before it.
		// Once finished, it is mrcHot.
		if (nPointCount >= 2) {
			if (!mbFinish) {
				if (nPointCount >= 3) {
					updateRect.set((int) mptArray.get(nPointCount - 1).x,
							(int) mptArray.get(nPointCount - 1).y,
							(int) mptArray.get(nPointCount - 3).x,
							(int) mptArray.get(nPointCount - 3).y);
				} else {
					updateRect.set((int) mptArray.get(nPointCount - 1).x,
							(int) mptArray.get(nPointCount - 1).y,
							(int) mptArray.get(nPointCount - 2).x,
							(int) mptArray.get(nPointCount - 2).y);
				}

				updateRect.sort();
				// Boxes thinner than the pen width are widened by mnWidth on each side. For
				// example, (100,100) and (104,100) with mnWidth 5 give 95..109 by 95..105.
				if (updateRect.width() < mnWidth) {
					updateRect.left -= mnWidth;
					updateRect.right += mnWidth;
				}
				if (updateRect.height() < mnWidth) {
					updateRect.top -= mnWidth;
					updateRect.bottom += mnWidth;
				}
			} else {
				updateRect.set(mrcHot);
			}
		} else if (mptArray.size() == 1) {
			updateRect.set((int) mptArray.get(0).x, (int) mptArray.get(0).y,
					(int) mptArray.get(0).x, (int) mptArray.get(0).y);
			updateRect.sort();
			if (updateRect.width() < mnWidth) {
				updateRect.left -= mnWidth;
				updateRect.right += mnWidth;
			}
			if (updateRect.height() < mnWidth) {
				updateRect.top -= mnWidth;
				updateRect.bottom += mnWidth;
			}
		}

		// Every side then grows by at least 30, so the example becomes 65..139 by 65..135. With no
		// points, the result is a 30-unit box around the origin.
		int nMaxWidth = Math.max(30, mnWidth);// 变化区域加上画笔宽度
		updateRect.left -= nMaxWidth;
		updateRect.right += nMaxWidth;
		updateRect.top -= nMaxWidth;
		updateRect.bottom += nMaxWidth;

		// Stored points are at the base scale. They are mapped to the screen by the zoom relative
		// to mfBaseScale, minus the scroll offset, and the box is re-sorted in case the edges
		// swapped.
		float scale = mSurface.getScale() / mfBaseScale;
		float fOffX = mSurface.getOffsetX();
		float fOffY = mSurface.getOffsetY();
		updateRect.left = (int) (updateRect.left * scale - fOffX);
		updateRect.right = (int) (updateRect.right * scale - fOffX);
		updateRect.top = (int) (updateRect.top * scale - fOffY);
		updateRect.bottom = (int) (updateRect.bottom * scale - fOffY);
		updateRect.sort();
		return updateRect;
	}

	/**
	 * Returns a 30 by 30 box whose bottom-left corner is the last point, in stored coordinates
	 * with no zoom or offset applied. It is empty when there are no points.
	 */
	protected Rect getDisIconRect() {
		Rect updateRect = new Rect(0, 0, 0, 0);
		int nPointCount = mptArray.size();
		if (nPointCount >= 1) {
			updateRect.set((int) mptArray.get(nPointCount - 1).x,
					(int) mptArray.get(nPointCount - 1).y - 30,
					(int) mptArray.get(nPointCount - 1).x + 30,
					(int) mptArray.get(nPointCount - 1).y);
		} 
		return updateRect;
	}

	@Override
	public void setGraphOffset(final int offx, final int offy) {
		mpenPath.offset(offx, offy);
		// The path and the points both move on the calling thread before this returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int nCount = mptArray.size();
				for (int i = 0; i < nCount; i++) {
					PointF sPoint = mptArray.get(i);
					sPoint.x += offx;
					sPoint.y += offy;
				}
			}
		}, Thread.currentThread().getStackTrace()[2].getFileName()).run();
	}

	@Override
	public void getRecoveryPoint(ArrayList<PointF> list)
	{
		
	}
}
