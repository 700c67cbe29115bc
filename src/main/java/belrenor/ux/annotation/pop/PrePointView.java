/*
 * Draws a single marker image centred on the point last given to showPoint; the image is decoded
 * from a drawable resource and decoded again if it has been freed.
 */
package belrenor.ux.annotation.pop;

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

public class PrePointView extends View
{
	private Paint mPaintPoint;
	private Bitmap mBmpPoint;

	private int nX;
	private int nY;

	public PrePointView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mPaintPoint = new Paint();
		mPaintPoint.setAntiAlias(true);
		mBmpPoint = BitmapFactory.decodeResource(getResources(), R.drawable.anno_cover_point_show);
	}

	public PrePointView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaintPoint = new Paint();
		mPaintPoint.setAntiAlias(true);
		mBmpPoint = BitmapFactory.decodeResource(getResources(), R.drawable.anno_cover_point_show);
	}

	public PrePointView(Context context)
	{
		super(context);
		mPaintPoint = new Paint();
		mPaintPoint.setAntiAlias(true);
		mBmpPoint = BitmapFactory.decodeResource(getResources(), R.drawable.anno_cover_point_show);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Before any showPoint call, nX and nY are 0, so the marker sits at the top-left corner.
		mPaintPoint = new Paint();
		mPaintPoint.setAntiAlias(true);
		canvas.drawBitmap(mBmpPoint, nX, nY, mPaintPoint);
		Log.w("wwww", "sssss---PrePointView   onDraw   ");

	}

	/**
	 * Ignores null. The top-left corner is the point minus half the image size, e.g. a 40 by 40
	 * marker at (100, 200) is drawn from (80, 180).
	 */
	public void showPoint(Point pt)
	{
		if (pt != null) {
			// Decodes the image again if it is missing or recycled, before its size is read.
			if (mBmpPoint == null || mBmpPoint.isRecycled()) {
				mBmpPoint = BitmapFactory.decodeResource(getResources(), R.drawable.anno_cover_point_show);
			}
			nX = pt.x - mBmpPoint.getWidth() / 2;
			nY = pt.y - mBmpPoint.getHeight() / 2;
			Log.w("wwww", "sssss---showPoint   nX: " + nX + "   nY:" + nY + "  ww:" + mBmpPoint.getWidth());
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
