/*
 * Draws a magnified part of a source bitmap inside a rounded mask, with a frame bitmap drawn on
 * top. updateContent stores the bitmap and the focus point, and onDraw cuts a PREVIEW_SCOPE-sized
 * window around that focus, kept inside the bitmap, and scales it into the view inset by 6 px.
 * Each constructor loads the frame drawable.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.base.common.WBShareCommon;

/**
 * 标注框缩放预览
 */
public class Preview extends View {
	private Bitmap mOriginBitmap = null; // 原图
	private Bitmap mIconBitmap = null; // 缩放icon
	private Point mptFocus = new Point(0, 0); // 焦点
	private Paint mpaintDrawBitmap = new Paint(Paint.ANTI_ALIAS_FLAG); // 用于显示图片的画笔
	private Paint mpaintFrame = null; // 用来画边框的画笔
	private Paint mpaintbg = null;
	private int mnBmpWidth = 0;
	private int mnBmpHeight = 0;
	private int mnResIconID = 0; // 图标资源ID
	private Bitmap mBmpFrame;

	public Preview(Context context) {
		super(context);
		mpaintFrame = new Paint();
		mpaintbg = new Paint();
		mpaintFrame.setAntiAlias(true);
		mBmpFrame = BitmapFactory.decodeResource(getResources(),
				R.drawable.anno_enlarge_frame);
	}

	public Preview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mpaintFrame = new Paint();
		mpaintbg = new Paint();
		mpaintFrame.setAntiAlias(true);
		mBmpFrame = BitmapFactory.decodeResource(getResources(),
				R.drawable.anno_enlarge_frame);
	}

	public Preview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mpaintFrame = new Paint();
		mpaintbg = new Paint();
		mpaintFrame.setAntiAlias(true);
		mBmpFrame = BitmapFactory.decodeResource(getResources(),
				R.drawable.anno_enlarge_frame);
	}

	public void updateContent(Bitmap orgnBitmap, Point ptFocus, int nResIconID) {
		// A null bitmap or focus keeps the previous content and skips the redraw; the icon bitmap
		// is recycled and cleared either way.
		if (orgnBitmap != null && ptFocus != null) {
			mOriginBitmap = orgnBitmap;
			mnBmpWidth = orgnBitmap.getWidth();
			mnBmpHeight = mOriginBitmap.getHeight();
			mptFocus.x = ptFocus.x;
			mptFocus.y = ptFocus.y;

			invalidate();
		}

		if (mIconBitmap != null) {
			mIconBitmap.recycle();
		}
		mnResIconID = nResIconID;

		mIconBitmap = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF bgRect = new RectF(0, 0, getWidth(), getHeight());

		// The 6 px inset leaves room for the frame, which is later drawn 5 px outside the image.
		bgRect.left += 6;
		bgRect.top += 6;
		bgRect.right -= 6;
		bgRect.bottom -= 6;

		Paint paint = new Paint();
		paint.setAntiAlias(true); // 去锯齿
		// The offscreen layer lets SRC_IN combine only with the mask drawn in this layer, not with
		// whatever is already on the canvas.
		int nLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
				Canvas.ALL_SAVE_FLAG);
		// The corner radius is half the inset width, so a square view gets a circular mask; e.g.
		// 112 px wide gives a 100 px circle.
		canvas.drawRoundRect(bgRect, (getWidth() - 12) / 2,
				(getWidth() - 12) / 2, paint);
		if (mOriginBitmap != null) {
			Rect rcDest = new Rect((int) bgRect.left, (int) bgRect.top, getWidth()
					- (int) bgRect.left, getHeight() - (int) bgRect.top);

			Rect rcSource = new Rect(mptFocus.x
					- WBShareCommon.PREVIEW_SCOPE_WIDTH / 2, mptFocus.y
					- WBShareCommon.PREVIEW_SCOPE_HEIGHT / 2, mptFocus.x
					+ WBShareCommon.PREVIEW_SCOPE_WIDTH / 2, mptFocus.y
					+ WBShareCommon.PREVIEW_SCOPE_HEIGHT / 2);
			rcSource.sort();
			// Shifts the window back inside the bitmap; e.g. focus x 10 with a scope width of 100
			// gives left -40, which moves to 0..100. Only one side is corrected per axis.
			if (rcSource.left < 0) {// 限定光标在画布范围内
				rcSource.offset(-rcSource.left, 0);
			} else if (rcSource.right > mnBmpWidth) {
				rcSource.offset(mnBmpWidth - rcSource.right, 0);
			}

			if (rcSource.top < 0) {// 竖直方向
				rcSource.offset(0, -rcSource.top);
			} else if (rcSource.bottom > mnBmpHeight) {
				rcSource.offset(0, mnBmpHeight - rcSource.bottom);
			}

			// SRC_IN keeps the bitmap only where the mask is opaque.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(mOriginBitmap, rcSource, rcDest, paint);

			Rect src = new Rect(0, 0, mBmpFrame.getWidth(),
					mBmpFrame.getHeight());
			rcDest.left -= 5;
			rcDest.top -= 5;
			rcDest.right += 5;
			rcDest.bottom += 5;
			canvas.drawBitmap(mBmpFrame, src, rcDest, mpaintDrawBitmap);
		}
		// Restoring merges the masked layer onto the view's canvas.
		canvas.restoreToCount(nLayer);
	}
}
