/*
 * Erases by stroking the pen path inherited from ShPenGraph with a paint in CLEAR transfer mode,
 * which turns the covered pixels transparent. The path is scaled and offset the same way other
 * shapes map their points, either for the screen or for the base canvas. The erase stroke is twice
 * the shape's width.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.Objects;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class ShTransparentEraser extends ShPenGraph {

    /**
     * A separate paint, so the CLEAR mode never reaches mpaint.
     */
    private final Paint paintClean;
    private Path mPathDash;
    private Matrix mMatrix;

    public ShTransparentEraser(Context context, int nId, int nType, ISbCanvas icanvas) {
        super(context, nId, nType, icanvas);
        mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        paintClean = new Paint();
        resetWidth(mnWidth);
        paintClean.setAntiAlias(true);
        paintClean.setStyle(Paint.Style.STROKE);
        paintClean.setStrokeJoin(Paint.Join.ROUND);
        paintClean.setStrokeCap(Paint.Cap.ROUND);
        paintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    // 将需要绘制的图形在canvas上绘出
    // 记得首先锁定变量
    // canvas表示画布
    public void draw(Canvas canvas, Rect rc) {
        float scale = mSurface.getScale() / mfBaseScale / mSurface.getCanvasScale();
        float fOffX = mSurface.getOffsetX() / mSurface.getCanvasScale();
        float fOffY = mSurface.getOffsetY() / mSurface.getCanvasScale();
        // The stored path is scaled into mDrawPath from live zoom over base zoom and then offset,
        // which leaves mpenPath itself unchanged. The copy is taken under the mpenPath lock.
        mDrawMatrix.setScale(scale, scale);
        synchronized (mpenPath) {
            mpenPath.transform(mDrawMatrix, mDrawPath);
        }
        mDrawPath.offset(-fOffX, -fOffY);

        // The width is recomputed on every draw for the current zoom.
        resetWidth(mnWidth * scale);
        canvas.drawPath(mDrawPath, paintClean);

    }

    public void draw2Base(Canvas canvas, Rect rc) {
        float scale = 1 / mfBaseScale / mSurface.getCanvasScale();
        // No offset is applied here, so the stroke lands in base canvas coordinates.
        mDrawMatrix.setScale(scale, scale);
        synchronized (mpenPath) {
            mpenPath.transform(mDrawMatrix, mDrawPath);
        }
        resetWidth(mnWidth * scale);
        canvas.drawPath(mDrawPath, paintClean);
    }

    /**
     * Changes only the erase paint. draw sets it again from mnWidth, so this width holds until the
     * next draw.
     */
    public void setStrokeWidth(int nWidth) {
        resetWidth(nWidth);
    }

    private void resetWidth(float value) {
        // The paint gets twice the given value, so 3 becomes 6. When the paint already has that
        // exact width it is left as it is.
        if (Objects.equals(value*2,paintClean.getStrokeWidth())){
            return ;
        }
        paintClean.setStrokeWidth(value*2);
    }


}
