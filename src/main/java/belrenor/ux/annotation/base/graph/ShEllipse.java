/*
 * Paints an oval inscribed in the rectangle spanned by two stored points, reusing the inherited
 * rectangle's point handling. draw uses the same scale and offset scheme as the other shapes and
 * paints only when exactly two points have been added; draw2Base writes the base copy without that
 * check.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import belrenor.ux.annotation.base.iinterface.ISbCanvas;

//椭圆
public class ShEllipse extends ShRectangle {
    public ShEllipse(Context context, int w, int h, ISbCanvas surface) {
        super(context, w, h, surface);
        mnMinGap = 1;
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {
        synchronized (mpaint) {
            float fScale = (mSurface.getScale() / mfBaseScale) / mSurface.getCanvasScale();
            float fOffsetX = mSurface.getOffsetX() / mSurface.getCanvasScale();
            float fOffsetY = mSurface.getOffsetY() / mSurface.getCanvasScale();

            if (!mbFinish) {
                // An unfinished oval is drawn at canvas scale only, without the surface scale or
                // offset.
                fScale = 1 / mSurface.getCanvasScale();
                fOffsetX = 0;
                fOffsetY = 0;
            }

            if (mnAddPoints == 2) {
                if (!mbFinish) {
                    RectF mRectDraw = new RectF(mptArray.get(0).x * fScale - fOffsetX, mptArray.get(0).y * fScale - fOffsetY, mptArray.get(1).x * fScale - fOffsetX, mptArray.get(1).y * fScale - fOffsetY);
                    // Sorting swaps the edges so the oval is valid whichever way the points were
                    // dragged, e.g. (50,40) to (10,10) becomes left 10, top 10, right 50, bottom
                    // 40.
                    mRectDraw.sort();
                    mpaint.setStrokeWidth(mnWidth * fScale);
                    canvas.drawOval(mRectDraw, mpaint);
                    if (mbDataFormed && !mbFinish) {
                        // Editing handles are drawn only for a formed, unfinished oval.
                        drawHotShape(canvas);
                    }
                } else {
                    if (mbDataFormed) {
                        RectF mRectDraw = new RectF(mptArray.get(0).x * fScale - fOffsetX, mptArray.get(0).y * fScale - fOffsetY, mptArray.get(1).x * fScale - fOffsetX, mptArray.get(1).y * fScale - fOffsetY);
                        mRectDraw.sort();
                        mpaint.setStrokeWidth(mnWidth * fScale);
                        canvas.drawOval(mRectDraw, mpaint);
                    }
                }
            }
        }
    }

    @Override
    public void draw2Base(Canvas canvas, Rect rect) {
        float fScale = (1 / mfBaseScale) / mSurface.getCanvasScale();
        // Points are scaled back by the base scale and are not offset.
        RectF mRectDraw = new RectF(mptArray.get(0).x * fScale, mptArray.get(0).y * fScale, mptArray.get(1).x * fScale, mptArray.get(1).y * fScale);
        mRectDraw.sort();
        mpaint.setStrokeWidth(mnWidth * fScale);
        canvas.drawOval(mRectDraw, mpaint);
    }
}
