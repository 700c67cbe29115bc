/*
 * Draws pen strokes as semi-transparent, double-width lines. The colour keeps its RGB, but alpha
 * is fixed at 100 out of 255, and the stroke is twice the set width. draw transforms the inherited
 * pen path by the surface scale and offset; draw2Base writes it at base scale.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

/**
 * 用于高亮笔的绘制显示类封装
 *
 */
public class ShHighLightPen extends ShPenGraph {

    public ShHighLightPen(Context context, int w, int h, ISbCanvas surface) {
        super(context, w, h, surface);

        mpaint.setColor(Color.argb(100, Color.red(mclr), Color.green(mclr), Color.blue(mclr)));

        /*高亮笔的绘制图标BMP资源*/
        mbmpGraphIcon= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {

        float fScale = (mSurface.getScale() / mfBaseScale) / mSurface.getCanvasScale();
        float fOffsetX = mSurface.getOffsetX() / mSurface.getCanvasScale();
        float fOffsetY = mSurface.getOffsetY() / mSurface.getCanvasScale();
        mDrawMatrix.setScale(fScale, fScale);

        synchronized (mpenPath) {
            mpenPath.transform(mDrawMatrix, mDrawPath);
        }
        mDrawPath.offset(-fOffsetX, -fOffsetY);
        // The width is doubled here and in draw2Base, so a width of 5 at scale 1 strokes 10
        // pixels.
        mpaint.setStrokeWidth(mnWidth * 2 * fScale);
        canvas.drawPath(mDrawPath, mpaint);
    }

    /**
     * 设置颜色，高亮笔使用半透明
     */
    @Override
    public void setColor(int nColor) {
        super.setColor(nColor);
        // Alpha is re-applied after the superclass call, so the paint ends at alpha 100 whatever
        // colour is passed in.
        mpaint.setColor(Color.argb(100, Color.red(nColor), Color.green(nColor), Color.blue(nColor)));
    }

    @Override
    public void draw2Base(Canvas canvas, Rect rect) {
        float fScale = (1 / mfBaseScale) / mSurface.getCanvasScale();
        mDrawMatrix.setScale(fScale, fScale);
        synchronized (mpenPath) {
            mpenPath.transform(mDrawMatrix, mDrawPath);
        }
        mpaint.setStrokeWidth(mnWidth * 2 * fScale);
        canvas.drawPath(mDrawPath, mpaint);
    }
}
