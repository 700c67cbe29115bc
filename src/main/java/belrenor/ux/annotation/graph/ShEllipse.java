/*
 * Draws an ellipse annotation inscribed in the rectangle spanned by the first two points of
 * mptArray. It reuses ShRectangle's point handling and only replaces the two rendering paths. draw
 * places the points on the current screen. draw2Base renders them at a neutral scale with no
 * offset.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import belrenor.ux.annotation.SbCanvas;

/**************************************************************************
* [Description]
*       ShEllipse - 椭圆绘画类
*------------------------------------------------------------------------
* [Inherit]        ----> ShRectangle
*------------------------------------------------------------------------
* [Methods]
*       draw           - 绘画椭圆
*       draw2Base      - 按基准比例绘画椭圆
*
**************************************************************************/
public class ShEllipse extends ShRectangle 
{
	public ShEllipse(Context context, int npenIP, int npageIndex, SbCanvas surface)
	{
		super(context, npenIP, npageIndex, surface);
		
		mnMinGap = 1;
	}
	
	@Override
	public void draw(Canvas canvas, Rect updateRect)
	{
		synchronized(mpaint)
		{
			// Points of a finished shape are stored at mfBaseScale, so they are multiplied by the
			// current-to-base ratio and shifted by the surface offset. Example: base 1, current 2,
			// point (100,50), offset (30,0) gives screen (170,100).
			float fScale = mSurface.mfScale / mfBaseScale / 1.0f;	//相对基准放大绘制的比例
			float fScaleAim = fScale;
			int mnOffsetXa = (int)((float)(mSurface.mnOffsetX) / 1.0f);	//矫正后的偏移
			int mnOffsetYa = (int)((float)(mSurface.mnOffsetY) / 1.0f);
			
			// While the shape is still being dragged, its points are already in screen
			// coordinates, so no scaling or offset may be applied.
			if (false == mbFinish) {
				fScaleAim = 1.0f;
				mnOffsetXa = 0;
				mnOffsetYa = 0;
			}
			
			// Nothing is drawn until both corners exist, so a press with no move yet shows no
			// ellipse.
			if (mnAddPoints == 2) {	//有两个点的数据才能画draw
				
				if (false == mbFinish) {
					RectF rect = new RectF(mptArray.get(0).x * fScaleAim - mnOffsetXa, mptArray.get(0).y * fScaleAim - mnOffsetYa,
							               mptArray.get(1).x * fScaleAim - mnOffsetXa, mptArray.get(1).y * fScaleAim - mnOffsetYa);
					// 经过验证，调用sort可以确保矫正左上角点一定是矩形的左上角
					rect.sort();
					mpaint.setStrokeWidth(mnWidth * fScaleAim);
					canvas.drawOval(rect, mpaint);
					
					if (mbDataFormed && mbFinish == false) {
						drawHotShape(canvas);
					}
				}
				else {	//完成的矩形体才会进行放大绘制
					// A finished shape is drawn only if its data was formed; a finished but
					// unformed shape stays invisible.
					if (mbDataFormed) {
						RectF rect = new RectF(mptArray.get(0).x * fScaleAim - mnOffsetXa, mptArray.get(0).y * fScaleAim - mnOffsetYa,
								               mptArray.get(1).x * fScaleAim - mnOffsetXa, mptArray.get(1).y * fScaleAim - mnOffsetYa);
						// 经过验证，调用sort可以确保矫正左上角点一定是矩形的左上角
						rect.sort();
						mpaint.setStrokeWidth(mnWidth * fScaleAim);
						canvas.drawOval(rect, mpaint);
					}
				}
			}
		}
	}
	
	@Override
	public void draw2Base(Canvas canvas, Rect updateRect)
	{
			// Maps stored points back to scale 1 without the surface offset. Example: mfBaseScale
			// 2 turns (200,100) into (100,50), and a width of 4 into a stroke of 2.
			float fScale = 1.0f / mfBaseScale / 1.0f;	//相对基准放大绘制的比例
			float fScaleAim = fScale;
			
			RectF rect = new RectF(mptArray.get(0).x * fScaleAim, mptArray.get(0).y * fScaleAim,
					               mptArray.get(1).x * fScaleAim, mptArray.get(1).y * fScaleAim);
			rect.sort();
			mpaint.setStrokeWidth(mnWidth * fScaleAim);
			canvas.drawOval(rect, mpaint);
	}
}
