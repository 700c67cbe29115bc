/*
 * Shows an oval cover whose size and position are set by touch. One finger inside the box drags
 * it, one finger on one of the four edge handles stretches that side, and a second finger
 * pinch-scales it while keeping its aspect ratio. nMode holds the gesture picked on ACTION_DOWN or
 * ACTION_POINTER_DOWN through the moves until release. After each handled event the box is clamped
 * and nCenterX/nCenterY are copied from x/y. Unless the gesture began on the close button, a
 * round-cover command packet is then emitted with coordinates scaled to 0..65535 of the annotation
 * content size.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.AnnotationCommon;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;
import belrenor.ux.annotation.base.pop.PreCover;

public class PreCoverRound extends PreCover {
	public static final int WIDTH = 5;
	private int nWidth;
	private int nHeight;

	public PreCoverRound(Context context) {
		super(context);
	}

	public PreCoverRound(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreCoverRound(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PreCoverRound(Context context, int nScreenWidth, int nScreenHeight,
			ISurfaceDrawCanvas surface) {
		super(context, surface);
		this.nScreenWidth = nScreenWidth;
		this.nScreenHeight = nScreenHeight;
		nCenterX = nScreenWidth / 2;
		nCenterY = nScreenHeight / 2;
		// Starting size is 200x200, centred on the screen.
		nWidth = 200;
		nHeight = 200;

		// Paints an opaque black full-screen bitmap, then copies it at alpha 200 onto a second
		// bitmap, so mBitmapBg ends up translucent black; the first bitmap is only an
		// intermediate.
		Paint paint = new Paint();
		Bitmap b = Bitmap.createBitmap(nScreenWidth, nScreenHeight,
				Bitmap.Config.ARGB_8888);
		Canvas ca = new Canvas(b);
		ca.drawColor(Color.BLACK);
		paint.setAlpha(200);
		Bitmap bitmapTemp = Bitmap.createBitmap(nScreenWidth, nScreenHeight,
				Bitmap.Config.ARGB_8888);
		Canvas caTemp = new Canvas(bitmapTemp);
		caTemp.drawBitmap(b, 0, 0, paint);
		mBitmapBg = bitmapTemp;

		mRectBtn = new Rect((int) nCenterX, (int) nCenterY,
				(int) nCenterX + 50, (int) nCenterY + 50);
		x = nScreenWidth / 2;
		y = nScreenHeight / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		// In XOR mode, pixels where both the oval and the content drawn so far are opaque become
		// transparent, so the opaque default paint cuts the oval out of whatever is beneath.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		canvas.drawOval(x - nWidth / 2, y - nHeight / 2, x + nWidth / 2, y
				+ nHeight / 2, p);
		// The close button sits 50 px past the box edge, so it needs about 100 px of room; e.g. on
		// a 1080 px screen with a 200 px box, any x of 880 or more moves it to the left.
		if (x >= nScreenWidth - nWidth / 2 - 100) { // 如果裁切框太靠右无法显示关闭按钮就放在左侧
			drawCloseBtn(x - nWidth / 2 - 50, y + nHeight / 2 - 50, canvas);
		} else {
			drawCloseBtn(x + nWidth / 2 + 50, y + nHeight / 2 - 50, canvas);
		}
		drawRim(canvas);
	}

	private void drawRim(Canvas canvas) {
		// Each handle is a 10x10 square just outside an edge midpoint, placed from
		// nCenterX/nCenterY.
		if (mSurface.checkPopPreCover()) {
			Rect top = new Rect((int) nCenterX - WIDTH, (int) nCenterY
					- nHeight / 2 - 10, (int) nCenterX + WIDTH,
					(int) nCenterY - nHeight / 2);
			Rect left = new Rect((int) nCenterX - nWidth / 2 - 10,
					(int) nCenterY - WIDTH, (int) nCenterX
							- nWidth / 2, (int) nCenterY + WIDTH);
			Rect bottom = new Rect((int) nCenterX - WIDTH, (int) nCenterY
					+ nHeight / 2, (int) nCenterX + WIDTH,
					(int) nCenterY + nHeight / 2 + 10);
			Rect right = new Rect((int) nCenterX + nWidth / 2, (int) nCenterY
							- WIDTH, (int) nCenterX + nWidth / 2 + 10,
					(int) nCenterY + WIDTH);
			Paint p = new Paint();
			p.setStrokeWidth(2);
			p.setColor(Color.RED);
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeJoin(Paint.Join.ROUND);
			p.setStrokeCap(Paint.Cap.ROUND);
			// The handle for the active stretch mode (3 top, 4 left, 5 bottom, 6 right) is drawn
			// green, then the colour goes back to red for the others.
			if (nMode == 3) {
				p.setColor(Color.GREEN);
				canvas.drawRect(top, p);
				p.setColor(Color.RED);
			} else {
				canvas.drawRect(top, p);
			}
			if (nMode == 4) {
				p.setColor(Color.GREEN);
				canvas.drawRect(left, p);
				p.setColor(Color.RED);
			} else {
				canvas.drawRect(left, p);
			}
			if (nMode == 5) {
				p.setColor(Color.GREEN);
				canvas.drawRect(bottom, p);
				p.setColor(Color.RED);
			} else {
				canvas.drawRect(bottom, p);
			}
			if (nMode == 6) {
				p.setColor(Color.GREEN);
				canvas.drawRect(right, p);
				p.setColor(Color.RED);
			} else {
				canvas.drawRect(right, p);
			}
		}
	}

	// 判断那个拉伸的框被选中，上下左右
	private int getStrentchMode(float x, float y) {
		// Each test takes a point within 5 px (exclusive) of a handle centre, which lies 5 px
		// outside the edge; e.g. centre y 960, height 200, touch y 852 gives |852-860+5| = 3, so
		// top (3). The first match wins, and 0 means no handle.
		if (Math.abs(x - nCenterX) < 5
				&& Math.abs(y - (nCenterY - nHeight / 2) + 5) < 5) // Top
			return 3;
		else if (Math.abs(x - nCenterX) < 5
				&& Math.abs(y - (nCenterY + nHeight / 2) - 5) < 5) // Bottom
			return 5;
		else if (Math.abs(x - (nCenterX - nWidth / 2) + 5) < 5
				&& Math.abs(y - nCenterY) < 5) // Left
			return 4;
		else if (Math.abs(x - (nCenterX + nWidth / 2) - 5) < 5
				&& Math.abs(y - nCenterY) < 5) // Right
			return 6;
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While checkPopPreCover() is false, events are consumed with no change.
		if (!mSurface.checkPopPreCover()) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			nDownX = (int) event.getX();
			nDownY = (int) event.getY();
			// The grab offset from the centre keeps the touched point under the finger while
			// dragging.
			nOffX = nDownX - (float) nCenterX;
			nOffY = nDownY - (float) nCenterY;
			isPointInColseBtn = isPointInColseBtn(nDownX, nDownY);
			nMode = getStrentchMode(nDownX, nDownY);
			// A touch inside the box becomes a drag (mode 2), replacing any handle result.
			isPointInCover = isPointInCover(nDownX, nDownY);
			if (isPointInCover) {
				nMode = 2;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger always switches to scaling, whatever the first finger started.
			nMode = 1;
			oldDist = spacing(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (nMode == 1) // 缩放
			{
				// Width grows by half the change in finger spacing, and height follows the old
				// ratio; e.g. 200x100 with spacing 300 to 340 gives 220x110, about the unchanged
				// centre.
				float degxy = (float) nWidth / (float) nHeight;
				int newDist = spacing(event);
				nWidth += (newDist - oldDist) / 2;
				nHeight = (int) (nWidth / degxy);
				oldDist = newDist;
				x = nCenterX;
				y = nCenterY;
			} else if (nMode == 2 && isPointInCover)// 移动点坐标
			{
				x = (int) event.getX() - nOffX;
				y = (int) event.getY() - nOffY;
			} else if (nMode == 3) { // 上高边
				// Moving up gives a positive dp, which grows the height. Shifting y by half of dp
				// keeps the bottom edge fixed. dp is limited so height stays at least 50, and
				// resetting nDownY makes each move apply only the new delta.
				float dp = nDownY - event.getY();
				if (nHeight + dp < 50)
					dp = 50 - nHeight;
				nHeight += dp;
				y -= dp / 2.0f;
				nDownY = event.getY();
			} else if (nMode == 4) { // 左高边
				float dp = nDownX - event.getX();
				if (nWidth + dp < 50)
					dp = 50 - nWidth;
				nWidth += dp;
				x -= dp / 2.0f;
				nDownX = event.getX();
			} else if (nMode == 5) { // 下高边
				float dp = event.getY() - nDownY;
				if (nHeight + dp < 50)
					dp = 50 - nHeight;
				nHeight += dp;
				y += dp / 2.0f;
				nDownY = event.getY();
			} else if (nMode == 6) { // 右高边
				float dp = event.getX() - nDownX;
				if (nWidth + dp < 50)
					dp = 50 - nWidth;
				nWidth += dp;
				x += dp / 2.0f;
				nDownX = event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A press that began on the close button clears the screen only if it is also released
			// on it. It returns early, skipping the clamping, the redraw and the packet; otherwise
			// the case falls through to reset the mode.
			if(isPointInColseBtn){
				if(isPointInColseBtn(event.getX(),event.getY()))
					cleanScreen();
				nMode = 0;
				return true;
			}
		case MotionEvent.ACTION_POINTER_UP:
			isPointInCover = false;
			nMode = 0;
			break;
		}
		invalidate();
		// Keeps the box on screen with 100 px spare on the right for the close button; a box too
		// wide for the spare keeps its left edge on screen. Position is clamped with the size
		// before the size limits below change it.
		if (x - nWidth/2 < 0) {
			x = nWidth/2;
		}
		if (x + nWidth/2 + 100 > nScreenWidth) {
			x = Math.max(nScreenWidth - nWidth/2 - 100, nWidth/2);
		}
		if (y - nHeight/2 < 0) {
			y = nHeight/2;
		}
		if (y + nHeight/2 > nScreenHeight) {
			y = nScreenHeight - nHeight/2;
		}
		// The size limits are applied after the position clamp: at least 50 and below the screen
		// size; e.g. a width of 1080 on a 1080 px screen becomes 1070.
		if(nHeight <=50 )
			nHeight = 50;
		if(nWidth <=50 )
			nWidth = 50;
		if(nWidth >=nScreenWidth )
			nWidth = (int)(nScreenWidth - 10.0f);
		if(nHeight >=nScreenHeight )
			nHeight = (int)(nScreenHeight - 10.0f);
		// drawRim, getStrentchMode and isPointInColseBtn read the centre from these fields.
		nCenterX = x;
		nCenterY = y;
		// isPointInColseBtn still holds the value from ACTION_DOWN, so no packet is sent for any
		// event of a gesture that began on the close button.
		if (!isPointInColseBtn) {
			AnnotationDefines.ANNO_PACKET packet = new AnnotationDefines.ANNO_PACKET();
			packet.nDataType = AnnotationDefines.ANNO_DATA_TYPE.ANNO_CMD.ordinal();
			packet.mCMDPacket = new AnnotationDefines.ANNO_CMD_PACKET();
			packet.mCMDPacket.nCMDType = AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_COVER_ROUND
					.ordinal();
			packet.mCMDPacket.mCoverRectPacket = new AnnotationDefines.ANNO_COVER_RECT_PACKET();
			// mPoint carries the box centre, not a corner, normalised to 0..65535; e.g. x 540 over
			// a content width of 1080 gives 32767.
			int left = (int)((x) / AnnotationCommon.s_nAnnotationContentWidth * 65535);
			int top = (int)((y) / AnnotationCommon.s_nAnnotationContentHeight * 65535);
			packet.mCMDPacket.mCoverRectPacket.mPoint = new AnnotationDefines.POINT(left, top);
			// The float cast avoids integer division, which would give 0 for any width smaller
			// than the content width.
			packet.mCMDPacket.mCoverRectPacket.nWidth = (int) ((float)nWidth / AnnotationCommon.s_nAnnotationContentWidth * 65535);
			packet.mCMDPacket.mCoverRectPacket.nHeigh = (int) ((float)nHeight / AnnotationCommon.s_nAnnotationContentHeight * 65535);
			packet.mCMDPacket.nSize = AnnotationDefines.ANNO_CMD_PACKET.size()
					+ AnnotationDefines.ANNO_COVER_RECT_PACKET.size();
			sigSendAnnotationData.emit(new Object[] { packet });// 发送遮罩数据
		}
		return true;
	}

	/**
	 * Sets the centre and size directly, with no clamping and no packet emitted.
	 */
	public void setCover(int cx, int cy, int w, int h) {
		x = cx;
		y = cy;
		nWidth = w;
		nHeight = h;
		nCenterX = x;
		nCenterY = y;
		invalidate();
	}
	@Override
	public boolean isPointInCover(float x, float y) {
		// Tests the oval's bounding rectangle, so the corners outside the oval also count. Left
		// and top are inclusive, right and bottom exclusive.
		Rect r = new Rect((int)(this.x - nWidth / 2), (int)(this.y - nHeight / 2),
				(int)(this.x + nWidth / 2), (int)(this.y + nHeight / 2));
		if (r.contains((int) x, (int) y)) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	protected boolean isPointInColseBtn(float x,
			float y) {
		float cx, cy;
		// Uses the same placement rule as onDraw, so the hit area follows the drawn button.
		if (nCenterX >= nScreenWidth - nWidth/2 - 100) { // 如果裁切框太靠右无法显示关闭按钮就放在左侧
			cx = nCenterX - nWidth/2 - 50;
			cy = nCenterY + nHeight/2 - 50;
		} else {
			cx = nCenterX + nWidth/2 + 50;
			cy = nCenterY + nHeight/2 - 50;
		}
		// 2500 is 50 squared, so the hit area is a circle of radius 50 px.
		if ((x - cx) * (x - cx) + (y - cy) * (y - cy) < 2500) {
			return true;
		} else {
			return false;
		}
	}
}
