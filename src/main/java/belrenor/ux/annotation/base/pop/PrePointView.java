/*
 * Shows a single marker image centred on a point. showPoint computes the image's top-left corner
 * from the point and the image size, then requests a redraw, and onDraw paints the image there.
 */
package belrenor.ux.annotation.base.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import belrenor.castbox.controller.pro.R;

public class PrePointView extends View {
    public PrePointView(Context context) {
        this(context, null);
    }

    public PrePointView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PrePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintPoint = new Paint();
        mPaintPoint.setAntiAlias(true);
        mBmpPoint = BitmapFactory.decodeResource(getResources(), R.drawable.anno_cover_point_show);

    }

    private Bitmap mBmpPoint;
    private Paint mPaintPoint;
    /**
     * The image's top-left corner, which stays at 0, 0 until showPoint runs.
     */
    private int nX, nY;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaintPoint = new Paint();
        mPaintPoint.setAntiAlias(true);
        // Draws at the position computed by showPoint.
        canvas.drawBitmap(mBmpPoint, nX, nY, mPaintPoint);
        Log.w("wwww", "sssss---PrePointView   onDraw   ");
    }


    public void showPoint(Point point) {
        // A null point keeps the previous position and skips the redraw.
        if (null == point)
            return;

        // Reloads the marker if it was never decoded or has been recycled, so the size read below
        // comes from a usable bitmap.
        if (null == mBmpPoint || mBmpPoint.isRecycled()) {
            mBmpPoint = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anno_cover_point_show);
        }

        // Centres the image on the point: a 40x40 image at (100, 200) gives a top-left corner of
        // (80, 180).
        nX = point.x - mBmpPoint.getWidth() / 2;
        nY = point.y - mBmpPoint.getHeight() / 2;

        Log.w("wwww", "sssss---showPoint   nX: " + nX + "   nY:" + nY + "  ww:" + mBmpPoint.getWidth());

        invalidate();
    }
}
