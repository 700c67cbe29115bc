/*
 * Shows a marker bitmap on the annotation surface and sends its position as the user drags it. The
 * marker starts at the middle of the screen size the constructor is given. A touch down on the
 * marker keeps the finger's grip on it, and a touch elsewhere jumps the marker to the finger. Each
 * down and move clamps the point to the screen bounds, redraws, and emits a cover-focus command
 * packet through sigSendAnnotationData. setCover moves the marker without emitting anything.
 */
package belrenor.ux.annotation.base.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import belrenor.castbox.controller.pro.R;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.AnnotationCommon;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;

/**
 * Focus point cover: a marker the user drags over the content. Each move is sent as a cover-focus
 * command with the point on the 0..65535 scale of the content size.
 */
public class PreCoverPoint extends PreCover {
    /**
     * Decoded once in the constructor. If decoding fails it stays null, so onDraw draws nothing
     * and isPointInCover reports no hit.
     */
    private final Bitmap mBmpPoint;

    public PreCoverPoint(Context context, int nScreenWidth, int nScreenHeight, ISurfaceDrawCanvas surface) {
        super(context, surface);
        this.nScreenWidth = nScreenWidth;
        this.nScreenHeight = nScreenHeight;
        mBmpPoint = BitmapFactory.decodeResource(getResources(), R.drawable.anno_cover_point_show);
        // The screen size is stored before this call so the marker can start centred; a 1920x1080
        // screen puts it at (960, 540).
        setCover(nScreenWidth / 2, nScreenHeight / 2);
    }

    /**
     * Moves the marker without sending anything.
     */
    public void setCover(int cx, int cy) {
        x = cx;
        y = cy;
        // ACTION_DOWN measures the grip offset from nCenterX/nCenterY and isPointInCover tests
        // against them, so they must follow x and y on every move.
        nCenterX = x;
        nCenterY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBmpPoint != null) {
            canvas.drawBitmap(mBmpPoint, x - mBmpPoint.getWidth() / 2f, y - mBmpPoint.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                nDownX = event.getX();
                nDownY = event.getY();
                // The offset is kept for the whole drag so the marker does not jump under the
                // finger: a down at (510, 300) on a marker centred at (500, 290) gives (10, 10).
                nOffX = nDownX - nCenterX;
                nOffY = nDownY - nCenterY;
                isPointInCover = isPointInCover(nDownX, nDownY);
                if (!isPointInCover) {
                    // A touch beside the marker moves it there.
                    nOffX = 0;
                    nOffY = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // UP, CANCEL and every other action are consumed without moving the marker or sending.
            default:
                return true;
        }
        // ACTION_DOWN falls through to here, so a down already moves the marker and sends a
        // packet.
        x = Math.max(0, Math.min(nScreenWidth, event.getX() - nOffX));
        y = Math.max(0, Math.min(nScreenHeight, event.getY() - nOffY));
        nCenterX = x;
        nCenterY = y;
        invalidate();

        AnnotationDefines.ANNO_PACKET packet = new AnnotationDefines.ANNO_PACKET();
        packet.nDataType = AnnotationDefines.ANNO_DATA_TYPE.ANNO_CMD.ordinal();
        packet.mCMDPacket = new AnnotationDefines.ANNO_CMD_PACKET();
        packet.mCMDPacket.nCMDType = AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_COVER_FOCUS.ordinal();
        packet.mCMDPacket.mCoverFocusPacket = new AnnotationDefines.ANNO_COVER_FOCUS_PACKET();
        // x is a fraction of the content width scaled to 0..65535: x = 480 with a content width of
        // 960 gives 0.5 * 65535 = 32767.5, cast to 32767.
        packet.mCMDPacket.mCoverFocusPacket.mPoint = new AnnotationDefines.POINT(
                (int) (x / AnnotationCommon.s_nAnnotationContentWidth * 65535),
                (int) (y / AnnotationCommon.s_nAnnotationContentHeight * 65535));
        packet.mCMDPacket.nSize = AnnotationDefines.ANNO_CMD_PACKET.size()
                + AnnotationDefines.ANNO_COVER_FOCUS_PACKET.size();
        sigSendAnnotationData.emit(new Object[]{packet});
        return true;
    }

    @Override
    public boolean isPointInCover(float px, float py) {
        if (mBmpPoint == null) {
            return false;
        }
        // The hit box is the bitmap's rectangle centred on the marker; the strict comparison
        // leaves its edge out.
        return Math.abs(px - nCenterX) < mBmpPoint.getWidth() / 2f
                && Math.abs(py - nCenterY) < mBmpPoint.getHeight() / 2f;
    }

    @Override
    protected boolean isPointInColseBtn(float px, float py) {
        // The handler closes the focus point; the view has no close button.
        return false;
    }
}
