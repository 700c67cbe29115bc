/*
 * Implements a handwriting pad view. Touch strokes are drawn locally as a preview and are also
 * forwarded to a ShHandWriteText graph, drawn on the ISurfaceDrawCanvas and sent as HWB data in
 * page coordinates. Page x adds nOffset*OFFSET and page y adds nEnter*nHeight, so the small pad
 * writes into a longer text area. Writing into the right fifth arms a delayed horizontal shift: a
 * Timer posts through mHandler, and onDraw performs nextOffset once the pen stroke is finished.
 * nextLine starts a blank row, and undo/redo rebuild the local bitmap from a list of strokes and
 * shift/line markers.
 */
package belrenor.ux.annotation.base.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.ux.annotation.base.common.ShareCommon;
import belrenor.ux.annotation.base.common.WBShareCommon.HandWB_Type;
import belrenor.ux.annotation.base.common.WBShareCommon.MouseState;
import belrenor.ux.annotation.base.graph.GraphNormalPen;
import belrenor.ux.annotation.base.graph.GraphUndo;
import belrenor.ux.annotation.base.graph.PathMSG;
import belrenor.ux.annotation.base.graph.ShHandWriteText;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;

public class PreHandWriting extends PreCover {
    /**
     * All three constructors give mPaint the same round-capped red stroke at nPenWidth, which is 2
     * here because field initialisers run before the constructor body. They also build mPaintClean
     * in CLEAR mode, which onDraw uses to wipe mBitmapTmp to transparent.
     */
    public PreHandWriting(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(nPenWidth);
        mPaintClean = new Paint();
        mPaintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public PreHandWriting(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(nPenWidth);
        mPaintClean = new Paint();
        mPaintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public PreHandWriting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(nPenWidth);
        mPaintClean = new Paint();
        mPaintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * No point ever counts as inside the cover or on its close button for this view.
     */
    @Override
    public boolean isPointInCover(float eventX, float eventY) {
        return false;
    }

    @Override
    protected boolean isPointInColseBtn(float eventX, float x) {
        return false;
    }

    private int nPenWidth = 2;
    private Paint mPaint = new Paint();
    private Paint mPaintClean;
    /**
     * bitmap holds the committed strokes of the current row at the current offset. mBitmapTmp
     * holds only the stroke in progress and is cleared on every onDraw. Both are allocated by
     * setWidthAndHeight.
     */
    private Bitmap bitmap;
    private Canvas mCanvas = null;
    private Bitmap mBitmapTmp;
    private Canvas mCanvasTmp = null;
    private int nWidth;
    private int nHeight;
    /**
     * Number of rows started by nextLine; each one adds nHeight to the y coordinate sent to
     * mGraph.
     */
    private int nEnter = 0;
    /**
     * Strokes and shift/line markers are kept in the order they happened. Any new entry clears the
     * redo list.
     */
    private ArrayList<GraphUndo> marrayUndoInfo = new ArrayList<GraphUndo>();
    private ArrayList<GraphUndo> marrayRedoInfo = new ArrayList<GraphUndo>();
    /**
     * Set by undo and redo so that the next onDraw neither draws the pen nor records an undo
     * entry.
     */
    private boolean mBUndo = false;
    private GraphNormalPen mPenHWB;

    /**
     * Must be set, along with mGraph, before any touch, nextOffset or nextLine call, because those
     * calls use it without a null check.
     */
    private ISurfaceDrawCanvas mSDraw;

    public void setmSDraw(ISurfaceDrawCanvas mSDraw) {
        this.mSDraw = mSDraw;
    }

    public ShHandWriteText getmGraph() {
        return mGraph;
    }

    public void setmGraph(ShHandWriteText mGraph) {
        this.mGraph = mGraph;
    }

    private ShHandWriteText mGraph;

    /**
     * Horizontal shift in pixels per offset step. It is static, so setWidthAndHeight on any
     * instance changes it for all instances.
     */
    public static int OFFSET = 200;
    private int nOffset = 0;
    private int nMaxOffset = 0;
    /**
     * mBNeedNextOffset means a stroke reached the right fifth and mGraph allowed a shift.
     * mBNextOffset means the timer fired and the shift is due. mBNextOffOrLine means a shift or
     * new row just happened.
     */
    private boolean mBNeedNextOffset = false;
    private boolean mBNextOffset = false;
    private boolean mBNextOffOrLine = false;
    // 延时触发下一个OFFSET
    public static int TIMEDELAY = 500;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Created on the constructing thread, so the timer task's posted work runs on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();

    // 手写轨迹计算类
    {
        // Runs after super() but before the constructor bodies, while nWidth and nHeight are still
        // 0. setWidthAndHeight replaces this pen with the real size.
        mPenHWB = new GraphNormalPen(getContext(), nWidth, nHeight);
    }

    /**
     * Moves the pad one OFFSET step to the right in page space. It slides the committed bitmap
     * left, records a shift marker for undo, tells mGraph with a path-less PathMSG and sends
     * HWB_NEXTOFFSET.
     */
    private void nextOffset() {
        nOffset++;
        if (nMaxOffset < nOffset)
            nMaxOffset = nOffset;

        // Drawing at x = -OFFSET keeps only the right part. With width 1000 and OFFSET 600, pixels
        // 600..999 land at 0..399.
        Bitmap tmpBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(tmpBitmap);
        tmpCanvas.drawBitmap(bitmap, (0 - OFFSET), 0, mPaint);
        Bitmap tmp = bitmap;
        bitmap = tmpBitmap;
        mCanvas = new Canvas(bitmap);

        tmp.recycle();

        // add undo info
        GraphUndo undo = new GraphUndo();
        // undo and redo treat an entry with a null mDrawPath as a marker, and read mBNextLine to
        // decide between a left shift and a blank row.
        undo.nOffset = nOffset;
        undo.nEnter = nEnter;
        undo.mBNextLine = false;

        addNextLineUndoInfo(undo);

        PathMSG pathMsg = new PathMSG();
        pathMsg.path = null;
        pathMsg.isNewLine = false;
        pathMsg.color = mPaint.getColor();
        pathMsg.width = (int) mPaint.getStrokeWidth();

        mGraph.addOnePathAndDraw(pathMsg, mSDraw.getCanvasCurrent());
        mSDraw.refreshCanvas(null);

        // Makes the following onDraw skip pen drawing and undo recording once, because the pen's
        // last stroke was already handled.
        mBNextOffOrLine = true;
        invalidate();

        // send msg
        mSDraw.sendHWBTextGraphData(HandWB_Type.HWB_NEXTOFFSET, MouseState.MS_LBTNUP, new Point(0, 0));
    }

    public void nextLine() {
        // When mGraph refuses a new line, nothing changes and nothing is sent.
        boolean bNextLine = mGraph.isNextLine();
        if (!bNextLine) {
            return;
        }

        // A shift already pending from the old row would otherwise move the fresh row.
        nEnter++;

        // A shift requested on the previous line does not apply to the new blank line.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mBNeedNextOffset = false;
        mBNextOffset = false;

        // nMaxOffset is updated before nOffset is reset to 0.
        if (nMaxOffset < nOffset)
            nMaxOffset = nOffset;

        Bitmap tmpBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        Bitmap tmp = bitmap;
        bitmap = tmpBitmap;
        tmp.recycle();
        // The existing canvas is retargeted to the blank bitmap instead of building a new one.
        mCanvas.setBitmap(bitmap);
        nOffset = 0;

        // add undo info
        GraphUndo undo = new GraphUndo();
        undo.nOffset = nOffset;
        undo.nEnter = nEnter;
        undo.mBNextLine = true;

        addNextLineUndoInfo(undo);

        PathMSG pathMsg = new PathMSG();
        pathMsg.path = null;
        // isNewLine true distinguishes this marker from the shift marker sent by nextOffset.
        pathMsg.isNewLine = true;
        pathMsg.color = mPaint.getColor();
        pathMsg.width = (int) mPaint.getStrokeWidth();

        mGraph.addOnePathAndDraw(pathMsg, mSDraw.getCanvasCurrent());
        mSDraw.refreshCanvas(null);

        mBNextOffOrLine = true;
        invalidate();

        // send msg
        mSDraw.sendHWBTextGraphData(HandWB_Type.HWB_NEXTLINE, MouseState.MS_LBTNUP, new Point(0, 0));
    }

    /**
     * Updates the preview paint and mGraph, but not mPenHWB; setMPaintWidth updates the pen
     * instead.
     */
    public void setnPenWidth(int nPenWidth) {
        this.nPenWidth = nPenWidth;

        mPaint.setStrokeWidth(nPenWidth);

        mGraph.setWidth(nPenWidth);
    }

    public void setnPenColor(int color) {
        mPaint.setColor(color);

        mGraph.setColor(color);
    }

    /**
     * Sets OFFSET to three fifths of the width, e.g. width 1000 gives OFFSET 600. Bitmaps are
     * allocated only on the first call; later calls change the sizes, OFFSET and pen but keep the
     * existing bitmaps.
     */
    public void setWidthAndHeight(int nWidth, int nHeight) {
        this.nWidth = nWidth;
        this.nHeight = nHeight;

        OFFSET = 3 * nWidth / 5;

        mPenHWB = new GraphNormalPen(getContext(), this.nWidth, this.nHeight);

        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(this.nWidth, this.nHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(bitmap);
            mBitmapTmp = Bitmap.createBitmap(this.nWidth, this.nHeight, Bitmap.Config.ARGB_8888);
            mCanvasTmp = new Canvas(mBitmapTmp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The local pen gets view coordinates; mGraph and the sent data get page coordinates.
        PointF pt = new PointF(event.getX(), event.getY());

        ShareCommon.TouchState mState = ShareCommon.TouchState.ACTION_NONE;
        MouseState msMouseState = MouseState.MS_CLEAR;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mState = ShareCommon.TouchState.ACTION_DOWN;
                msMouseState = MouseState.MS_LBTNDOWN;

                // A new stroke that starts within TIMEDELAY stops the pending shift.
                // mBNeedNextOffset stays true, so the next ACTION_UP schedules it again.
                if (mBNeedNextOffset && null != mTimer) {
                    mTimer.cancel();
                    mTimer = null;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                mState = ShareCommon.TouchState.ACTION_MOVE;
                msMouseState = MouseState.MS_LBTNMOUSE;

                // The right fifth triggers a shift, e.g. x > 800 on a 1000-pixel-wide pad.
                if (event.getX() > (4 * nWidth / 5)) {
                    if (mGraph.isNextOffset()) {
                        mBNeedNextOffset = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                mState = ShareCommon.TouchState.ACTION_UP;
                msMouseState = MouseState.MS_LBTNUP;

                // Any earlier timer is cancelled so that only one delayed shift is pending at a
                // time.
                if (mBNeedNextOffset) {
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mTimer = new Timer();
                    mTask = new OffsetTimerTask();
                    mTimer.schedule(mTask, TIMEDELAY);
                }

                break;
            default:
                break;
        }

        mPenHWB.addPoint(pt, mState);

        // 添加路径显示
        PointF ptf = new PointF(event.getX() + nOffset * OFFSET, event.getY() + nEnter * nHeight);
        mGraph.addPointFromHandWritingBoard(msMouseState, ptf, true);
        // Draws only mGraph's update rectangle onto the shared canvas, then asks it to refresh.
        mGraph.draw(mSDraw.getCanvasCurrent(), mGraph.getUpdateRect());
        mSDraw.refreshCanvas(null);

        invalidate();

        // send msg
        mSDraw.sendHWBTextGraphData(HandWB_Type.HWB_DRAW, msMouseState,
                new Point((int) (event.getX() + nOffset * OFFSET), (int) (event.getY() + nEnter * nHeight)));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != bitmap) {
            // Order matters. First the stroke layer is wiped and the pen redrawn. Then the
            // committed bitmap and the stroke layer are painted. Once the pen reports finished,
            // the stroke layer is copied into the committed bitmap.
            mCanvasTmp.drawPaint(mPaintClean);

            if (!mBUndo && !mBNextOffOrLine) {
                mPenHWB.draw(mCanvasTmp, mPaint);
            }

            canvas.drawBitmap(bitmap, 0, 0, mPaint);
            if (null != mBitmapTmp) {
                canvas.drawBitmap(mBitmapTmp, 0, 0, mPaint);
                if (mPenHWB.isFinshed()) {
                    mCanvas.drawBitmap(mBitmapTmp, 0, 0, mPaint);
                }
            }

            // After a shift or new row, the flag is only cleared. After undo/redo, the frame
            // returns without recording. Otherwise, a finished stroke either triggers the due
            // shift or is recorded for undo.
            if (!mBNextOffOrLine) {
                if (mBUndo) {
                    mBUndo = false;
                    return;
                }

                if (mPenHWB.isFinshed()) {
                    if (mBNextOffset) {
                        nextOffset();
                        // Repaints at once so the shifted bitmap shows in this frame.
                        canvas.drawBitmap(bitmap, 0, 0, mPaint);
                        mBNextOffset = false;
                        mBNeedNextOffset = false;
                    } else {
                        addUndoInfo();
                    }
                }
            } else {
                mBNextOffOrLine = false;
            }
        }
    }

    /**
     * The colour goes to the pen through setBkColor, and not to mGraph as in setnPenColor.
     */
    public void setMPaintColor(int color) {
        if (null == mPaint) {
            return;
        }

        mPaint.setColor(color);
        mPenHWB.setBkColor(color);
    }

    public void setMPaintWidth(int width) {
        if (null == mPaint) {
            return;
        }

        mPaint.setStrokeWidth(width);
        mPenHWB.setWidth(width);
    }

    /**
     * Takes the pen's finished stroke, stamps it with the current paint width, colour and row, and
     * appends it. If the pen returns no entry, nothing is recorded.
     */
    private void addUndoInfo() {
        GraphUndo undo = mPenHWB.getUndoInfo();
        if (null == undo) {
            return;
        }

        undo.mnPaintWidth = (int) mPaint.getStrokeWidth();
        undo.mnPaintColor = mPaint.getColor();
        undo.nEnter = nEnter;
        marrayUndoInfo.add(undo);
        if (0 != marrayRedoInfo.size()) {
            marrayRedoInfo.clear();
        }
    }

    private void addNextLineUndoInfo(GraphUndo undo) {
        marrayUndoInfo.add(undo);

        if (0 != marrayRedoInfo.size()) {
            marrayRedoInfo.clear();
        }
    }

    /**
     * Rebuilds only this view's bitmap; mGraph and mSDraw are not called here. The last entry
     * moves to the redo list, and the remaining entries of the current row are replayed onto a
     * blank bitmap.
     */
    public void undo() {
        Paint undoPaint = new Paint();
        undoPaint.setAntiAlias(true);
        undoPaint.setStyle(Paint.Style.STROKE);
        undoPaint.setStrokeJoin(Paint.Join.ROUND);
        undoPaint.setStrokeCap(Paint.Cap.ROUND);

        int nEndIndex = marrayUndoInfo.size();
        if (nEndIndex <= 0) {
            return;
        }

        // The row to show is taken from the entry that becomes last, or row 0 when the list
        // empties.
        if (1 == nEndIndex) {
            nEnter = 0;
        } else {
            nEnter = marrayUndoInfo.get(nEndIndex - 2).nEnter;
        }

        marrayRedoInfo.add(marrayUndoInfo.remove(nEndIndex - 1));

        Bitmap tmpBitmap = bitmap;
        bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        tmpBitmap.recycle();
        mBUndo = true;
        nOffset = 0;

        mCanvas = new Canvas(bitmap);

        int nSize = marrayUndoInfo.size();

        // Entries from earlier rows are skipped because they are not visible on this row. For
        // example, with the list [stroke row 0, newline row 1, stroke row 1], undo leaves nEnter
        // 1, and replay begins with the newline marker, which gives a blank bitmap with nOffset 0.
        for (int i = 0; i < nSize; i++) {
            GraphUndo undo = marrayUndoInfo.get(i);
            if (undo.nEnter < nEnter) {
                continue;
            }

            if (null == undo.mDrawPath) {
                Bitmap bitmap1 = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(bitmap1);

                // A shift marker slides the rebuilt bitmap left by OFFSET, just as nextOffset did.
                // A newline marker leaves it blank. Both restore the recorded nOffset.
                if (!undo.mBNextLine) {
                    cv.drawBitmap(bitmap, (0 - OFFSET), 0, mPaint);
                }

                bitmap = bitmap1;
                mCanvas = new Canvas(bitmap);

                nOffset = undo.nOffset;
            } else {
                // 绘制
                undoPaint.setColor(undo.mnPaintColor);
                undoPaint.setStrokeWidth(undo.mnPaintWidth);

                // Strokes are replayed with the colour and width that were recorded for them.
                mCanvas.drawPath(undo.mDrawPath, undoPaint);
            }
        }
        invalidate();
    }

    /**
     * Moves the most recent redo entry back and applies only that entry on top of the current
     * bitmap, without a full replay.
     */
    public void redo() {
        Paint redoPaint = new Paint();
        redoPaint.setAntiAlias(true);
        redoPaint.setStyle(Paint.Style.STROKE);
        redoPaint.setStrokeJoin(Paint.Join.ROUND);
        redoPaint.setStrokeCap(Paint.Cap.ROUND);

        // An empty redo list makes this a no-op.
        if (marrayRedoInfo.size() > 0) {
            marrayUndoInfo.add(marrayRedoInfo.remove(marrayRedoInfo.size() - 1));
            mBUndo = true;
            mCanvas = new Canvas(bitmap);
            GraphUndo undo = marrayUndoInfo.get(marrayUndoInfo.size() - 1);
            nEnter = undo.nEnter;
            if (null == undo.mDrawPath) {
                Bitmap bitmap1 = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(bitmap1);

                if (!undo.mBNextLine) {
                    cv.drawBitmap(bitmap, (0 - OFFSET), 0, mPaint);
                }

                bitmap = bitmap1;
                mCanvas = new Canvas(bitmap);

                nOffset = undo.nOffset;
                nEnter = undo.nEnter;
            } else {
                // 绘制
                redoPaint.setColor(undo.mnPaintColor);
                redoPaint.setStrokeWidth(undo.mnPaintWidth);

                mCanvas.drawPath(undo.mDrawPath, redoPaint);
            }

            invalidate();
        }
    }

    /**
     * Runs once on the Timer thread and moves the work to mHandler's thread, where onDraw reads
     * the flags.
     */
    class OffsetTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The timer has fired once and is no longer needed.
                    if (mTask == OffsetTimerTask.this && null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // The shift itself happens in onDraw, once the pen reports its stroke
                    // finished.
                    mBNextOffset = true;
                    invalidate();
                }
            });
        }
    }
}
