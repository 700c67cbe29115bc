/*
 * Draws a rounded rectangle from the first two points in mptArray, using the corner points held by
 * the parent class. draw rebuilds the on-screen outline on every call from four corner arcs and
 * four side lines, all under the paint lock. draw2Base paints the same shape with drawRoundRect in
 * base coordinates.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class ShRoundRect extends ShRectangle {
	private Path mpath = null;
	public ShRoundRect(Context context, int nId, int nType, ISbCanvas iface) {
		super(context, nId, nType, iface);
		mpath = new Path();
	}
	
	
	public void draw(Canvas canvas, Rect rc)
	{
		// Indices 0 and 1 of mptArray are read below, so the list must already hold both corner
		// points even when only one has been added.
		if (mnAddPoints <= 0) {
			return ;
		}
		synchronized (mpaint) {
			// Finished points are stored at the zoom captured as mfBaseScale, so they are mapped
			// by live zoom over base zoom, then shifted by the offset. Unfinished points are raw
			// screen points and only undo the canvas scale. Example: zoom 2, base 1 and canvas
			// scale 1 put a point at x 50 on 100 minus the offset.
			float scale = mSurface.getScale() / mfBaseScale / mSurface.getCanvasScale();
			float fOffX = mSurface.getOffsetX() / mSurface.getCanvasScale();
			float fOffY = mSurface.getOffsetY() / mSurface.getCanvasScale();
			if (!mbFinish) {
				scale = 1 / mSurface.getCanvasScale();
				fOffX = 0;
				fOffY = 0;
			}
			RectF rcDraw = new RectF(mptArray.get(0).x * scale - fOffX,mptArray.get(0).y * scale - fOffY ,mptArray.get(1).x * scale - fOffX,mptArray.get(1).y * scale - fOffY);
			// Sorting lets the drag run in any direction and still gives left below right and top
			// below bottom.
			rcDraw.sort();
			int left = (int) rcDraw.left;
			int top = (int) rcDraw.top;
			int right = (int) rcDraw.right;
			int bottom = (int) rcDraw.bottom;
			// Each corner arc sits in a box that is 20% of the rectangle. A 200 by 100 rectangle
			// gives 40 by 20 boxes, so the arc radii are 20 and 10.
			int nPWidth = (int) (rcDraw.width() * 0.2f);
			int nPHeight = (int) (rcDraw.height() * 0.2f);
			//画圆
			rcDraw.set(left, top,left+nPWidth,top + nPHeight);
			// Angles run clockwise from the positive x axis, so a start of 180 with a sweep of 90
			// traces the top-left corner.
			mpath.addArc(rcDraw, 180, 90);
			//画线
			mpath.moveTo(left+nPWidth/2, top);
			mpath.lineTo(right-nPWidth/2, top);
			rcDraw.set(right-nPWidth, top, right,top + nPHeight);
			mpath.addArc(rcDraw, 270, 90);
			//画线
			mpath.moveTo(right,top+nPHeight/2);
			mpath.lineTo(right, bottom-nPHeight/2);
			rcDraw.set(right-nPWidth, bottom-nPHeight, right,bottom);
			mpath.addArc(rcDraw, 0, 90);
			//画线
			mpath.moveTo(right-nPWidth/2, bottom);
			mpath.lineTo(left + nPWidth/2, bottom);
			rcDraw.set(left,bottom-nPHeight, left+nPWidth,bottom);
			mpath.addArc(rcDraw, 90, 90);
			
			mpath.moveTo(left, bottom - nPHeight/2); 
			mpath.lineTo(left, top+nPHeight/2);
			
			mpaint.setStrokeWidth(mnWidth * scale);
			canvas.drawPath(mpath, mpaint);

			//热点绘制
			if (mbDataFormed && !mbFinish) {
				drawHotShape(canvas);
			}
			//重置path
			mpath.reset();
		}
		
	}

	@Override
	public void draw2Base(Canvas canvas, Rect clipRect) {
		// Drawn in model space without zoom or offset, with the corners draw gives: quarter
		// ellipses whose radii are 10% of the width and height.
		float scale = 1 / mfBaseScale / mSurface.getCanvasScale();
		RectF rc = new RectF(mptArray.get(0).x * scale, mptArray.get(0).y * scale,
				mptArray.get(1).x * scale, mptArray.get(1).y * scale);
		rc.sort();
		mpaint.setStrokeWidth(mnWidth * scale);
		canvas.drawRoundRect(rc, rc.width() * 0.1f, rc.height() * 0.1f, mpaint);
	}
}
