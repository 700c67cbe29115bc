/*
 * Builds a freehand stroke from pointer events and keeps it in two forms under one lock on
 * mpenPath: a Path for drawing and the list of points in mptArray. A down event starts the path,
 * each move adds a smoothed quadratic segment, and an up event closes it with a straight line and
 * may finish the graph. Recovery packets replay stored points through the same addPoint path.
 * getUpdateRect tells the caller which screen area to repaint. Once mbFinish is set, no further
 * points are taken.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.nt.model.annotation.AnnotationDefines.ANNO_RECOVERY_PACKET;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon.MouseState;

public abstract class ShPenGraph extends ShGraph {
	/**
	 * The stroke in unscaled coordinates; subclasses transform it into mDrawPath for drawing, so
	 * it is never changed by a redraw.
	 */
	protected Path mpenPath = null;
	protected Path mDrawPath = null;
	protected float mcurx = 0;
	protected float mcury = 0;
	protected final float TOUCH_TOLERANCE = 4.0f;
	/**
	 * True only while every event since the down has landed on the down point's integer position;
	 * it lets a plain tap be given a visible length on release.
	 */
	private boolean mbNeedIncress = false;
	private Point mInitPoint = new Point(0, 0);
	/**
	 * The previous point added, used as the quadratic control point for the next move segment.
	 */
	protected PointF mPoint = new PointF(0, 0);
	protected Matrix mDrawMatrix;

	public ShPenGraph(Context context, int w, int h, SbCanvas surface) {
		super(context, w, h, surface);
		mpenPath = new Path();
		mDrawPath = new Path();
		mDrawMatrix=new Matrix();
	}

	@Override
	public void setGraphScale(float sx, float sy) {
		// The path and the points in mptArray are scaled together.
		Matrix matrix=new Matrix();
		matrix.setScale(sx, sy);
		mpenPath.transform(matrix);
		for (PointF p : mptArray) {
			p.x *= sx;
			p.y *= sy;
		}
	}

	@Override
	public boolean finishGraph() {
		// At least one point must have been recorded before the stroke can be finished.
		if (getPointCount() <= 0)// 图形的点数小于1
			return false;
		mbDataFormed = true;//数据构成
		setHotData(32, 32);
		mbFinish = true;
		mbHalfFinish = true;
		return true;
	}

	@Override
	public boolean finishRecoveryGraph() {
		mbFinish = true;
		mbHalfFinish = true;
		return true;
	}

	@Override
	public void addPoint(MouseState ms, Point point, Rect rc, boolean bForce) {
		if (mbFinish)
			return;

		formGraphData(ms, new PointF(point.x, point.y), rc, bForce);
	}

	@Override
	public void addPoint(MouseState ms, PointF point, Rect rc, boolean bForce) {
		if (mbFinish)
			return;

		formGraphData(ms, new PointF(point.x, point.y), rc, bForce);
	}

	protected void formGraphData(MouseState ms, PointF point, Rect rc,
			boolean bForce) {
		// The caller's rect is grown both before and after the change, so it covers the old and
		// the new area to repaint.
		rc.union(getUpdateRect());//返回ShPenGraph的rect
		switch (ms) {
		case MS_LBTNDOWN: {
			synchronized (mpenPath) {
				mpenPath.moveTo(point.x, point.y);
			}
			mcurx = point.x;
			mcury = point.y;

			mInitPoint.x = (int) point.x;
			mInitPoint.y = (int) point.y;
			{// 记录点序列
				mptArray.add(point);
				mbNeedIncress = true;
			}
			break;
		}
		case MS_LBTNMOUSE: {
			if (mptArray.size() > 0) {
				float dx = Math.abs(point.x - mcurx);
				float dy = Math.abs(point.y - mcury);

			    {
					// A move back onto the start pixel keeps the flag only if it was still set;
					// any move elsewhere clears it for good.
					if (mbNeedIncress && mInitPoint.x == (int) point.x
							&& mInitPoint.y == (int) point.y)
						mbNeedIncress = true;
					else
						mbNeedIncress = false;
					synchronized (mpenPath) {
						// The previous point is the control point and the midpoint to the new
						// point is the end, which smooths the curve; previous (0,0) and new (10,4)
						// give quadTo(0,0,5,2).
						mpenPath.quadTo(mPoint.x, mPoint.y,
								(point.x + mPoint.x) / 2,
								(point.y + mPoint.y) / 2);
						mcurx = point.x;
						mcury = point.y;

						mptArray.add(point);
					}
				}
			}
			break;
		}
		case MS_LBTNUP: {
			if (mbNeedIncress && mInitPoint.x == (int) point.x
					&& mInitPoint.y == (int) point.y) {
				// A tap that never left the start pixel is nudged one unit right, so the final
				// lineTo draws a segment of non-zero length.
				point.x++;
				mbNeedIncress = false;
			}

			mptArray.add(point);
			if (mptArray.size() > 0)// 记录点序列
			{
				synchronized (mpenPath) {
					mpenPath.lineTo(point.x, point.y);
				}
				setHotData(mnWidth * 2, mnWidth * 2);
			}
			// Replayed recovery points pass bForce as true, so the up event finishes the stroke.
			if (bForce) {
				mbFinish = true;
				mbHalfFinish = true;
			}
			break;
		}
		default:
			break;
		}

		// The same PointF object is kept here and in mptArray, so the x nudge made on release
		// shows up in both.
		mPoint = point;

		rc.union(getUpdateRect());
	}
	
	@Override
	public void addRecoveryPoint(ANNO_RECOVERY_PACKET mAnnoRecovery) {
		//记录点序列
			    ArrayList<PointF> ptArray = mAnnoRecovery.mList;
			    MouseState ms = MouseState.MS_LBTNDOWN;
			    Rect rc = new Rect(0,0,0,0);
			    int total = ptArray.size();
			    for(int i = 0; i < total; i++)
			    {
					PointF point = (PointF)ptArray.get(i);	
					PointF pt = new PointF();
					// Stored coordinates span 0 to 65535 and are mapped onto the canvas size; with
					// a canvas width of 1000, x = 13107 becomes 13107 * 1000 / 65535 = 200.
					pt.x = (point.x*mSurface.mnCanvasWidth)/65535.0f;
					pt.y = (point.y*mSurface.mnCanvasHeight)/65535.0f;
					// The first point is replayed as a down, the last as an up and the rest as
					// moves; a one-point packet only produces a down, so the stroke stays
					// unfinished.
					if(i == 0)
					{
						ms = MouseState.MS_LBTNDOWN;
						addPoint(ms, pt, rc, true);
					}
					else if(i == total -1)
					{  
						ms = MouseState.MS_LBTNUP;
						addPoint(ms, pt, rc, true);
					}
					else
					{
						ms = MouseState.MS_LBTNMOUSE;
						addPoint(ms, pt, rc, true);
					}
			    } 
    }
	
	@Override
	public void addRecoveryPoint(ArrayList<PointF> ptArray) {
			    MouseState ms = MouseState.MS_LBTNDOWN;
			    Rect rc = new Rect(0,0,0,0);
			    int total = ptArray.size();
			    for(int i = 0; i < total; i++)
			    {
					PointF point = (PointF)ptArray.get(i);	
					PointF pt = new PointF();
					pt.x = (point.x*mSurface.mnCanvasWidth)/65535.0f;
					pt.y = (point.y*mSurface.mnCanvasHeight)/65535.0f;
					if(i == 0)
					{
						ms = MouseState.MS_LBTNDOWN;
						addPoint(ms, pt, rc, true);
					}
					else if(i == total -1)
					{  
						ms = MouseState.MS_LBTNUP;
						addPoint(ms, pt, rc, true);
					}
					else
					{
						ms = MouseState.MS_LBTNMOUSE;
						addPoint(ms, pt, rc, true);
					}
			    }
    }
	

	@Override
	public Rect getUpdateRect() {
		Rect rc = new Rect(0, 0, 0, 0);
		int nCount = mptArray.size();
		// While drawing, only the newest point and the one two steps back (or the one just before,
		// with only two points) are covered, since only the newest segment changed.
		if (nCount >= 2) {
			if (!mbFinish) {
				int d = 2;
				if (nCount >= (d + 1)) {
					rc.set((int) mptArray.get(nCount - 1).x, (int) mptArray
							.get(nCount - 1).y, (int) mptArray
							.get(nCount - d - 1).x, (int) mptArray
							.get(nCount - d - 1).y);
				} else {
					rc.set((int) mptArray.get(nCount - 1).x, (int) mptArray
							.get(nCount - 1).y, (int) mptArray.get(nCount - 2).x, 
							(int) mptArray.get(nCount - 2).y);
				}

				rc.sort();


				// A box thinner than the pen width is widened by mnWidth on each side.
				if (rc.width() < mnWidth) {
					rc.left = rc.left - mnWidth ;
					rc.right = rc.right + mnWidth ;
				}
				if (rc.height() < mnWidth) {
					rc.top = rc.top - mnWidth;
					rc.bottom = rc.bottom + mnWidth;
				}
			}
			else
				rc.set(mrcHot);
		} else if (mptArray.size() == 1) {
			rc.set((int) mptArray.get(0).x, (int) mptArray.get(0).y,
					(int) mptArray.get(0).x, (int) mptArray.get(0).y);
			rc.sort();
			if (rc.width() < mnWidth) {
				rc.left = rc.left - mnWidth ;
				rc.right = rc.right + mnWidth ;
			}
			if (rc.height() < mnWidth) {
				rc.top = rc.top - mnWidth ;
				rc.bottom = rc.bottom + mnWidth ;
			}
		}
		// For example, unfinished points (100,100), (105,140) and pen width 4 give
		// (100,100,105,140), which the 30 padding makes (70,70,135,170); with a scale ratio of 2
		// and an offset of (10,20), that becomes (130,120,260,320).
		int dis = Math.max(30, mnWidth);
		rc.left -= dis;
		rc.right += dis;
		rc.top -= dis;
		rc.bottom += dis;

		// The box is then mapped from stroke coordinates to screen coordinates using the ratio of
		// the current surface scale to the base scale, minus the surface offset.
		float mnScale = mSurface.mfScale / mfBaseScale;
		float mnOffsetX = mSurface.mnOffsetX;
		float mnOffsetY = mSurface.mnOffsetY;;
	   
		rc.left = (int) (rc.left * mnScale - mnOffsetX);
		rc.right = (int) (rc.right * mnScale - mnOffsetX);
		rc.top = (int) (rc.top * mnScale - mnOffsetY);
		rc.bottom = (int) (rc.bottom * mnScale - mnOffsetY);

		rc.sort();

		return rc;
	}

	/**
	 * Returns a 30 by 30 box whose bottom-left corner is the last point, or an empty rect when
	 * there are no points.
	 */
	protected Rect getDisIconRect() {
		Rect rc = new Rect(0, 0, 0, 0);
		int nCount = mptArray.size();
		if (nCount >= 1) {
			int l = 30;
			int h = 30;
			rc.set((int) mptArray.get(nCount - 1).x, (int) mptArray
					.get(nCount - 1).y - h, (int) mptArray.get(nCount - 1).x
					+ l, (int) mptArray.get(nCount - 1).y);
		}

		return rc;
	}

	@Override
	public void setGraphOffset(final int offX, final int offY) {
		// The path is shifted here and the points inside the Runnable; both must move together, or
		// hit testing and drawing go out of step.
		mpenPath.offset(offX, offY);

		// The path and the points in mptArray are both moved on the calling thread before this
		// returns.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				int nCount = mptArray.size();

				for (int i = 0; i < nCount; i++) {
					PointF p = mptArray.get(i);
					p.x += offX;
					p.y += offY;
				}
			}
		});

		t.run();
	}
	@Override
	public void getRecoveryPoint(ArrayList<PointF> ptArray) {
}
}
