/*
 * Draws a freehand stroke from its stored path. Both methods transform mpenPath into the scratch
 * mDrawPath while holding the path's lock, then draw that copy. The stroke width is scaled by the
 * same factor, so line thickness follows the zoom.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class ShPencil extends ShPenGraph {

	public ShPencil(Context context, int nbitmapwidth, int nbitmapHeight,
			ISbCanvas pSurface) {
		super(context, nbitmapwidth, nbitmapHeight, pSurface);
		mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
	}

	@Override
	public void draw(Canvas canvas, Rect clipRect) {
		// The screen mapping is the zoom relative to the base scale divided by the canvas scale;
		// the scroll offset, also divided by the canvas scale, is removed after scaling.
		float scale = mSurface.getScale() / mfBaseScale / mSurface.getCanvasScale();
		float offx = mSurface.getOffsetX()/mSurface.getCanvasScale();
		float offy = mSurface.getOffsetY()/mSurface.getCanvasScale();
		mDrawMatrix.setScale(scale, scale);
		synchronized (mpenPath) {
			mpenPath.transform(mDrawMatrix, mDrawPath);
		}
		mDrawPath.offset(-offx, -offy);
		mpaint.setStrokeWidth(mnWidth * scale);
		canvas.drawPath(mDrawPath, mpaint);
	}

	@Override
	public void draw2Base(Canvas canvas, Rect clipRect) {
		// Drawing to the base bitmap ignores zoom and scroll and only undoes the base and canvas
		// scales.
		float scale = 1/mfBaseScale / mSurface.getCanvasScale();
		mDrawMatrix.setScale(scale, scale);
		synchronized (mpenPath) {
			mpenPath.transform(mDrawMatrix,mDrawPath);
		}
		mpaint.setStrokeWidth(mnWidth * scale);
		canvas.drawPath(mDrawPath, mpaint);
	}
}
