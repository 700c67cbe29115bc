/*
 * Draws a freehand highlighter stroke: the inherited pen path in a semi-transparent version of the
 * pen colour, stroked at twice the pen width. Both draw methods scale mpenPath into mDrawPath
 * through mDrawMatrix and stroke the copy. draw also shifts the copy by the surface offset;
 * draw2Base leaves it at scale 1 without offset. setColor keeps the reduced alpha whenever the
 * colour changes.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.SbCanvas;

/**************************************************************************
* [Description]
*       ShHighLightPen - 高亮笔画图类
*------------------------------------------------------------------------
* [Inherit]        ----> ShPenGraph
*------------------------------------------------------------------------
**************************************************************************/
public class ShHighLightPen extends ShPenGraph
{
	public ShHighLightPen(Context context, int npenIP, int npageIndex, SbCanvas surface) 
	{
		super(context, npenIP, npageIndex, surface);
		
		// Alpha 100 of 255 keeps the stroke translucent so content under it stays visible; only
		// the RGB of mclr is kept.
		mpaint.setColor(Color.argb(100, Color.red(mclr), Color.green(mclr), Color.blue(mclr)));
		
		mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.anno_pen_normal);
		
	}
	
	@Override
	public void draw(Canvas canvas, Rect updateRect)
	{
		// 有效区域绘制，
		float fScale = mSurface.mfScale / mfBaseScale / 1.0f;
		// Unlike the shape classes, the path is always scaled by current/base and offset, with no
		// separate in-progress case.
		float fScaleAim = fScale;
		int mnOffsetX = (int)((float)(mSurface.mnOffsetX) / 1.0f);	//矫正后的偏移
		int mnOffsetY = (int)((float)(mSurface.mnOffsetY) / 1.0f);
		
		mDrawMatrix.setScale(fScaleAim, fScaleAim);
		// Only the copy into mDrawPath happens under the mpenPath lock; the offset and the drawing
		// then work on mDrawPath outside it.
		synchronized(mpenPath){
			mpenPath.transform(mDrawMatrix, mDrawPath);
		}
		mDrawPath.offset(-mnOffsetX, -mnOffsetY);
		// A doubled width makes the highlighter broader than a normal pen of the same setting,
		// e.g. width 5 at ratio 1 gives a 10-pixel stroke.
		mpaint.setStrokeWidth(mnWidth * 2 * fScaleAim);
		canvas.drawPath(mDrawPath, mpaint);
	}
	
	@Override
	public void setColor(int color)
	{
		super.setColor(color);
		// The colour is set again after super.setColor so the 100 alpha replaces whatever the base
		// class applied to mpaint.
		mpaint.setColor(Color.argb(100, Color.red(color), Color.green(color), Color.blue(color)));
	}
	
	@Override
	public void draw2Base(Canvas canvas, Rect updateRect)
	{
		// Ratio 1/mfBaseScale undoes the scale recorded when the stroke was stored. No offset is
		// applied, so the output is in unzoomed coordinates.
		float fScale = 1.0f / mfBaseScale / 1.0f;	//相对基准放大绘制的比例
		float fScaleAim = fScale;
		
		mDrawMatrix.setScale(fScaleAim, fScaleAim);
		synchronized(mpenPath)
		{
			mpenPath.transform(mDrawMatrix, mDrawPath);
		}
		mpaint.setStrokeWidth(mnWidth * 2 * fScaleAim);
		canvas.drawPath(mDrawPath, mpaint);
	}
}
