/*
 * Erases along a freehand pen stroke instead of painting it: the inherited path is redrawn with a
 * paint whose CLEAR transfer mode makes the pixels it covers fully transparent. draw scales the
 * path by current-over-base scale and shifts it by the scroll offset for the screen. draw2Base
 * scales it by one over the base scale for the base layer.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.SbCanvas;

public class ShTransparentEraser extends ShPenGraph
{
    /**
     * Kept apart from the inherited paint; its stroke width is set again on each draw.
     */
    private Paint paintClean;

    public ShTransparentEraser(Context context, int width, int height, SbCanvas sbSurface)
    {
        super(context, width, height, sbSurface);
        mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        paintClean = new Paint();
        paintClean.setStrokeWidth(mnWidth);
        paintClean.setAntiAlias(true);
        paintClean.setStyle(Paint.Style.STROKE);
        paintClean.setStrokeJoin(Paint.Join.ROUND);
        paintClean.setStrokeCap(Paint.Cap.ROUND);
        paintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw(Canvas canvas, Rect rcUpdate)
    {
        synchronized (mpenPath)
        {
            float fScale = mSurface.mfScale / mfBaseScale;
            float fScaleX;
            float fScaleY;
            float fReciprocalRatio = 1.0f / 1.0f;        // ratio is fixed at 1
            fScale = fScale * fReciprocalRatio;
            fScaleX = mSurface.mnOffsetX * fReciprocalRatio;
            fScaleY = mSurface.mnOffsetY * fReciprocalRatio;

            mDrawMatrix.setScale(fScale, fScale);
            // 变换路径
            synchronized (mpenPath)
            {
                // The scaled copy goes into mDrawPath, leaving mpenPath in its stored coordinates.
                mpenPath.transform(mDrawMatrix, mDrawPath);
            }
            // 偏移路径到指定位置
            mDrawPath.offset(-fScaleX, -fScaleY);
            // The stroke is twice the pen width, scaled with the path: width 4 at scale 1.5 gives
            // 12 pixels.
            paintClean.setStrokeWidth(mnWidth * 2 * fScale);
            canvas.drawPath(mDrawPath, paintClean);
        }
    }

    @Override
    public void draw2Base(Canvas canvas, Rect rcUpdate)
    {
        float fScale = 1.0f / mfBaseScale;
        float fReciprocalRatio = 1 / 1.0f;    // ratio is fixed at 1
        fScale = fScale * fReciprocalRatio;
        mDrawMatrix.setScale(fScale, fScale);
        // 变换路径
        synchronized (mpenPath)
        {
            // Same copy-and-scale as draw, but with no offset, since the base layer is not
            // scrolled.
            mpenPath.transform(mDrawMatrix, mDrawPath);
        }
        paintClean.setStrokeWidth(mnWidth * 2 * fScale);
        canvas.drawPath(mDrawPath, paintClean);
    }
}
