/*
 * Shows a movable, resizable rectangular cut-out over the annotation surface and reports its
 * geometry as a cover-rectangle command packet. onTouchEvent reads a gesture (drag inside the
 * rectangle, pinch with two fingers, or pull one of four edge handles), updates the centre and
 * size, clamps them to the screen and emits the packet. onDraw punches the rectangle out of the
 * layer drawn by the base class, then draws the handles and the close button. The hit tests for
 * the handles and the close button use the same geometry as the drawing, so they must change
 * together.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import belrenor.castbox.controller.pro.R;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.AnnotationCommon;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;
import belrenor.ux.annotation.base.pop.PreCover;

public class PreCoverRectangle extends PreCover {

    private static final int RIMSCALE = 3;
    /**
     * Thickness of each edge handle; the rectangle is also kept at least this far inside every
     * screen edge.
     */
    private final int RIMWIDTH = 60;
    /**
     * Length of each edge handle along its edge, centred on that edge's midpoint.
     */
    private final int RIMLENGTH = 150;
    private float nWidth;
    private float nHeight;
    /**
     * Which handle the current press grabbed, as returned by getPointRim: 6 right, 4 left, 3 top,
     * 5 bottom, 0 none.
     */
    private int pull;
    /**
     * Width, height and centre captured on a press that grabs a handle; each move rebuilds the
     * size from them, so the drag is measured from the press point and does not add up step by
     * step.
     */
    private float nTempCenterX;
    private float nTempCenterY;
    private float nTempWidth;
    private float nTempHeight;

    public PreCoverRectangle(Context context) {
        super(context);
    }

    /**
     * Starts as a 600 by 400 rectangle centred on the screen, over the surface's current bitmap.
     */
    public PreCoverRectangle(Context context, int nScreenWidth, int nScreenHeight, ISurfaceDrawCanvas iSurface) {
        super(context, iSurface);

        this.nScreenWidth = nScreenWidth;
        this.nScreenHeight = nScreenHeight;
        this.nCenterX = nScreenWidth / 2;
        this.nCenterY = nScreenHeight / 2;

        this.nHeight = 400;
        this.nWidth = 600;
        this.x = nCenterX;
        this.y = nCenterY;

        mBitmapBg = iSurface.getCurBitmapShow();
        mRectBtn = new Rect((int)nCenterX, (int)nCenterY, (int)nCenterX + 50, (int)nCenterY + 50);
    }

    public PreCoverRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreCoverRectangle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the surface reports no active cover, touches are consumed and ignored.
        if (!mSurface.checkPopPreCover())
            return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            // 单点、按下
            case MotionEvent.ACTION_DOWN:
                nDownX = event.getX();
                nDownY = event.getY();
                nOffX = nDownX - nCenterX;
                nOffY = nDownY - nCenterY;
                // Recorded even when the press is inside the rectangle, since getPointRim only
                // matches areas outside its edges.
                pull = getPointRim(nDownX, nDownY);
                if(pull != 0) {
                    nTempHeight = nHeight;
                    nTempWidth = nWidth;
                    nTempCenterX = nCenterX;
                    nTempCenterY = nCenterY;
                }
                isPointInCover = isPointInCover(nDownX, nDownY);
                if (isPointInCover) {
                    nMode = 2;
                }
                isPointInColseBtn = isPointInColseBtn(nDownX, nDownY);
                break;

            // 多点、按下
            case MotionEvent.ACTION_POINTER_DOWN:
                nMode = 1;
                pull = 0;
                oldDist = spacing(event);
                break;

            // 单点、抬起
            case MotionEvent.ACTION_UP:
                // A release that began on the close button and also ends on it clears the screen;
                // any other release falls through and is handled like a pointer release.
                if (isPointInColseBtn) {
                    if (isPointInColseBtn(event.getX(), event.getY())) {
                        // 删除控件 OnClickListener
                        cleanScreen();
                    }
                    return true;
                }
            // 多点、抬起
            case MotionEvent.ACTION_POINTER_UP:
                isPointInCover = false;
                nMode = 0;
                // During a handle drag nCenterX and nCenterY stay at their press values while the
                // new centre is kept in nTempCenterX and nTempCenterY, so the centre is only
                // committed here on release.
                if(pull != 0) {
                    nCenterX = nTempCenterX;
                    nCenterY = nTempCenterY;
                    x = nCenterX;
                    y = nCenterY;
                    invalidate();
                }
                pull = 0;
                break;

            // 移动
            case MotionEvent.ACTION_MOVE:
                if (nMode == 1)
                {
                    // 多点放大缩小
                    int newDist = spacing(event);
                    // Both sides grow or shrink by half the change in finger spacing; for example
                    // spacing going from 200 to 260 adds 30 to width and height.
                    nWidth = nWidth + (newDist - oldDist) / 2;
                    nHeight = nHeight + (newDist - oldDist) / 2;
                    oldDist = newDist;
                    x = nCenterX;
                    y = nCenterY;
                    invalidate();
                    break;
                }
                else if (nMode == 2)
                {
                    // 单个移动
                    if (isPointInCover) {
                        x = event.getX() - nOffX;
                        y = event.getY() - nOffY;
                        nCenterX = x;
                        nCenterY = y;
                        invalidate();
                    }
                    break;
                }
                //改变矩形的宽度和高度
                if(pull != 0) {
                    nTempCenterX = nCenterX;
                    nTempCenterY = nCenterY;
                    nHeight = nTempHeight;
                    nWidth = nTempWidth;
                    switch (pull) {
                        case 6:
                            nWidth = nTempWidth + (event.getX() - nDownX);
                            nTempCenterX += (event.getX() - nDownX) / 2;
                            x = nTempCenterX;
                            y = nTempCenterY;
                            invalidate();
                            break;
                        case 4:
                            nWidth = nTempWidth + (nDownX - event.getX());
                            nTempCenterX -= (nDownX - event.getX()) / 2;
                            x = nTempCenterX;
                            y = nTempCenterY;
                            invalidate();
                            break;
                        case 3:
                            nHeight = nTempHeight + (nDownY - event.getY());
                            nTempCenterY -= (nDownY - event.getY()) / 2;
                            x = nTempCenterX;
                            y = nTempCenterY;
                            invalidate();
                            break;
                        case 5:
                            nHeight = nTempHeight + (event.getY() - nDownY);
                            nTempCenterY += (event.getY() - nDownY) / 2;
                            x = nTempCenterX;
                            y = nTempCenterY;
                            invalidate();
                            break;
                    }
                }
                break;
        }
        // 判断是否超出边界
        if (nWidth > nScreenWidth - 2 * RIMWIDTH) {
            nWidth = nScreenWidth - 2 * RIMWIDTH;
        }
        if (nHeight > nScreenHeight - 2 * RIMWIDTH) {
            nHeight = nScreenHeight - 2 * RIMWIDTH;
        }
        if (x - nWidth / 2 - RIMWIDTH < 0) {
            x = nWidth / 2 + RIMWIDTH;
            nCenterX = x;
        }
        if (x + nWidth / 2 + RIMWIDTH > nScreenWidth) {
            x = nScreenWidth - nWidth / 2 - RIMWIDTH;
            nCenterX = x;
        }
        if (y - nHeight / 2 - RIMWIDTH < 0) {
            y = nHeight / 2 + RIMWIDTH;
            nCenterY = y;
        }
        if (y + nHeight / 2 + RIMWIDTH > nScreenHeight) {
            y = nScreenHeight - nHeight / 2 - RIMWIDTH;
            nCenterY = y;
        }
        if (nWidth <= 50) {
            nWidth = 50;
        }
        if (nHeight <= 50) {
            nHeight = 50;
        }

        // Not sent for gestures that started on the close button; otherwise every event, including
        // presses and releases, sends the current geometry.
        if (!isPointInColseBtn) {
            // 向服务器发送数据包
            AnnotationDefines.ANNO_PACKET mAnnoPacket = new AnnotationDefines.ANNO_PACKET();
            mAnnoPacket.nDataType = AnnotationDefines.ANNO_DATA_TYPE.ANNO_CMD.ordinal();
            mAnnoPacket.mCMDPacket = new AnnotationDefines.ANNO_CMD_PACKET();
            mAnnoPacket.mCMDPacket.nCMDType = AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_COVER_RECT.ordinal();
            mAnnoPacket.mCMDPacket.mCoverRectPacket = new AnnotationDefines.ANNO_COVER_RECT_PACKET();

            // Position and size are scaled to 0..65535 of the annotation content size; for example
            // x = 540 with a content width of 1080 gives 32767.
            int nX = (int) ((x / AnnotationCommon.s_nAnnotationContentWidth) * 65535);
            int nY = (int) ((y / AnnotationCommon.s_nAnnotationContentHeight) * 65535);
            mAnnoPacket.mCMDPacket.mCoverRectPacket.mPoint = new AnnotationDefines.POINT(nX, nY);
            mAnnoPacket.mCMDPacket.mCoverRectPacket.nWidth = (int) ((nWidth / AnnotationCommon.s_nAnnotationContentWidth) * 65535);
            mAnnoPacket.mCMDPacket.mCoverRectPacket.nHeigh = (int) ((nHeight / AnnotationCommon.s_nAnnotationContentHeight) * 65535);
            // The size field counts the command header plus the cover-rectangle body.
            mAnnoPacket.mCMDPacket.nSize = AnnotationDefines.ANNO_CMD_PACKET.size() + AnnotationDefines.ANNO_COVER_RECT_PACKET.size();
            sigSendAnnotationData.emit(new Object[]{ mAnnoPacket });
        }

        return true;// 处理了触摸信息，消息不再传递
    }

    // 重载绘图函数
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With XOR and the Paint's default opaque colour, the filled rectangle clears the pixels
        // it overlaps, leaving a transparent window in what the base class drew; the +0.5 rounds
        // each edge to the nearest pixel.
        Paint eraser = new Paint();
        eraser.setAntiAlias(true);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawRect((int) (x - nWidth / 2 + 0.5), (int) (y - nHeight / 2 + 0.5),
                (int) (x + nWidth / 2 + 0.5), (int) (y + nHeight / 2 + 0.5), eraser);

        drawCoverRim(x, y, canvas);

        // The close button goes below the rectangle unless too little room remains beneath it, in
        // which case it goes above; isPointInColseBtn makes the same choice.
        if (y >= nScreenHeight - 2 * 50 - nHeight / 2 - RIMWIDTH){
            drawCloseBtn(x + nWidth / 2 - 50, y - nHeight / 2 - 50
                    - RIMWIDTH, canvas);
        } else {
            drawCloseBtn(x + nWidth / 2 - 50, y + nHeight / 2 + 50
                    + RIMWIDTH, canvas);
        }
    }

    @Override
    public boolean isPointInCover(float x, float y) {
        // Strict comparisons, so points exactly on an edge count as outside.
        if (Math.abs(x - nCenterX) < nWidth / 2 && Math.abs(y - nCenterY) < nHeight / 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Draws the four handles centred on the midpoints of the edges, just outside the rectangle,
     * matching the areas tested by getPointRim.
     */
    public void drawCoverRim(float posX, float posY, Canvas canvas) {
        if (!mSurface.checkPopPreCover())
            return;
        Bitmap imgCoverRim_V = BitmapFactory.decodeResource(getResources(),
                R.drawable.anno_cover_rim_v);
        Bitmap imgCoverRim_H = BitmapFactory.decodeResource(getResources(),
                R.drawable.anno_cover_rim_h);
        Matrix mat1 = new Matrix();
        Matrix mat2 = new Matrix();
        // 整数缩放比例
        float scaleW_V = RIMWIDTH / imgCoverRim_V.getWidth(); // 获得宽缩放比例
        float scaleH_V = RIMLENGTH / imgCoverRim_V.getHeight(); // 获得高缩放比例
        mat1.postScale(scaleW_V, scaleH_V);
        float scaleW_H = RIMLENGTH / imgCoverRim_H.getWidth(); // 获得宽缩放比例
        float scaleH_H = RIMWIDTH / imgCoverRim_H.getHeight(); // 获得高缩放比例
        mat2.postScale(scaleW_H, scaleH_H);
        imgCoverRim_V = Bitmap.createBitmap(imgCoverRim_V, 0, 0, imgCoverRim_V.getWidth(),
                imgCoverRim_V.getHeight(), mat1, true);
        imgCoverRim_H = Bitmap.createBitmap(imgCoverRim_H, 0, 0, imgCoverRim_H.getWidth(),
                imgCoverRim_H.getHeight(), mat2, true);
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawBitmap(imgCoverRim_H, posX - RIMLENGTH/2, posY - nHeight / 2 - RIMWIDTH, paint);
        canvas.drawBitmap(imgCoverRim_H, posX - RIMLENGTH/2, posY + nHeight / 2, paint);
        canvas.drawBitmap(imgCoverRim_V, posX - nWidth / 2 - RIMWIDTH, posY - RIMLENGTH/2, paint);
        canvas.drawBitmap(imgCoverRim_V, posX + nWidth / 2, posY - RIMLENGTH/2, paint);
    }

    @Override
    protected boolean isPointInColseBtn(float x, float y) {
        // The button is a circle of radius 50 (2500 is 50 squared), set 50 in from the right edge
        // and 50 past the handle band above or below.
        float posX = nCenterX + nWidth / 2 - 50;
        float posY;
        if (nCenterY < nScreenHeight - 2 * 50 - nHeight/2 - RIMWIDTH) {
            posY = nCenterY + nHeight / 2 + RIMWIDTH + 50;
        } else {
            posY = nCenterY - nHeight / 2 - RIMWIDTH - 50;
        }
        float x1 = x - posX;
        float y1 = y - posY;

        if (x1 * x1 + y1 * y1 < 2500) {
            return true;
        }
        return false;
    }

    /**
     * Each handle area is RIMWIDTH deep outside its edge and RIMLENGTH long, centred on the edge;
     * the right side is tested first, then left, top and bottom.
     */
    private int getPointRim(float x, float y){
        if(x > nCenterX + nWidth/2 && x < nCenterX + nWidth/2 + RIMWIDTH &&
                y > nCenterY - RIMLENGTH/2 && y < nCenterY + RIMLENGTH/2){
            return 6;
        }
        else if(x < nCenterX - nWidth/2 && x > nCenterX - nWidth/2 - RIMWIDTH &&
                y > nCenterY - RIMLENGTH/2 && y < nCenterY + RIMLENGTH/2){
            return 4;
        }
        else if(y > nCenterY - nHeight/2 - RIMWIDTH && y < nCenterY - nHeight/2 &&
                x < nCenterX + RIMLENGTH/2 && x > nCenterX - RIMLENGTH/2){
            return 3;
        }
        else if(y > nCenterY + nHeight/2 && y < nCenterY + nHeight/2 + RIMWIDTH &&
                x < nCenterX + RIMLENGTH/2 && x > nCenterX - RIMLENGTH/2){
            return 5;
        }
        else{
            return 0;
        }
    }

    /**
     * Sets the drawn position and size directly, with no clamping and no packet sent.
     */
    public void setCover(int x1, int y1, int width, int height)
    {
        x = x1;
        y = y1;
        nWidth = width;
        nHeight = height;
        invalidate();
    }
}
