/*
 * Draws the freehand stroke of ShPenGraph with a launcher icon as its graph icon. draw maps the
 * stored path to the current zoom and scroll of the surface, and draw2Base maps it to base scale
 * with no offset.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.SbCanvas;

public class ShPencil extends ShPenGraph {

	public ShPencil(Context context, int w, int h, SbCanvas surface) {
		super(context, w, h, surface);
		mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);

	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		float mnScale = (mSurface.mfScale/mfBaseScale)/1;
		float mnOffsetX = mSurface.mnOffsetX/1;
		float mnOffsetY = mSurface.mnOffsetY/1;
		
		{
		    mDrawMatrix.setScale(mnScale, mnScale);
		}
		
		// The lock matches the one formGraphData holds while it extends the path, so the copy
		// never sees a half-added segment.
		synchronized (mpenPath) {
			mpenPath.transform(mDrawMatrix, mDrawPath);
		}
		// The offset is applied to the transformed copy, so mpenPath keeps its own coordinates.
		mDrawPath.offset(-mnOffsetX, -mnOffsetY);

		// The stroke width is scaled by the same ratio as the path, so the line keeps its
		// thickness relative to the drawing as the surface zooms.
		mpaint.setStrokeWidth(mnWidth * mnScale);
		
		canvas.drawPath(mDrawPath, mpaint);
	}
	
	@Override
	public void draw2Base(Canvas canvas, Rect rect) {
		// Base drawing only undoes the base scale and applies no scroll offset.
		float mnScale = (1/mfBaseScale)/1;
		{
		    mDrawMatrix.setScale(mnScale, mnScale);
		}
		
		synchronized (mpenPath) {
			mpenPath.transform(mDrawMatrix, mDrawPath);
		}

		mpaint.setStrokeWidth(mnWidth * mnScale);
		
		canvas.drawPath(mDrawPath, mpaint);

	}
}
