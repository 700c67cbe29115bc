/*
 * Draws a freehand pen stroke as one Path. addPoint receives touch down, move and up events,
 * builds the path from smoothed quadratic segments, and widens a bounding box around every point
 * it sees. draw and copy paint the path, and getUpdateRect reports the box for redraw. getUndoInfo
 * hands the path to a GraphUndo and then empties it for the next stroke.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import belrenor.ux.annotation.ShareCommon;

public class GraphNormalPen extends GraphBace {
    private Path mDrawPath = new Path();
    private static final float TOUCH_TOLERANCE = 2;
    private PointF mPoint = new PointF(0, 0);

    public GraphNormalPen(Context context, int nGraphID, int nOwnerIP) {
        super(context, nGraphID, nOwnerIP);
        mDrawPath = new Path();
    }

    @Override
    public void addPoint(PointF pt, ShareCommon.TouchState touchState) {
        // A down event resets the box to the single point and marks the stroke unfinished; an up
        // event closes it with a straight line to the last point.
        switch (touchState) {
            case ACTION_DOWN:
                touch_start(pt);
                mLeftPos = pt.x;
                mRightPos = pt.x;
                mTopPos = pt.y;
                mBottomPos = pt.y;
                mBFinshed = false;
                break;
            case ACTION_MOVE:
                touch_move(pt);
                break;
            case ACTION_UP:
                touch_up(pt);
                mBFinshed = true;
                break;
            default:

                break;
        }

        // These checks run for every event, so the box covers each point passed since the last
        // down or copy.
        if(mLeftPos > pt.x){
            mLeftPos = pt.x;
        }
        if(mRightPos < pt.x){
            mRightPos = pt.x;
        }
        if(mTopPos > pt.y){
            mTopPos = pt.y;
        }
        if(mBottomPos < pt.y){
            mBottomPos = pt.y;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawPath(mDrawPath, paint);
    }

    @Override
    public void copy(Canvas canvas, Paint paint) {
        canvas.drawPath(mDrawPath, paint);
        // Sets the box inverted, with left at the canvas width and right at 0, so the next points
        // pulled in by the min/max checks define it afresh.
        mLeftPos = mnCanvasWidth;
        mTopPos = mnCanvasHeight;
        mRightPos = 0;
        mBottomPos = 0;
    }

    @Override
    public Rect getUpdateRect() {
        Rect rect = new Rect(
                (int) mLeftPos,
                (int) mTopPos,
                (int) mRightPos,
                (int) mBottomPos);
        return rect;
    }

    @Override
    public GraphUndo getUndoInfo() {
        // GraphUndo copies the path before it is reset here, so the undo record keeps the stroke;
        // reversing these steps would store an empty path.
        GraphUndo Undo = new GraphUndo(mColorDraw, mnDrawWidth, mDrawPath);
        mDrawPath.reset();                                                                          //重置绘制路径
        Undo.setDrawType(ShareCommon.DrawType.DT_NORMALPEN);                                        //设置撤消恢复的图形类型
        return Undo;
    }

    private void touch_start(PointF pt) {
        mDrawPath.moveTo(pt.x, pt.y);
        mPoint = pt;
    }

    /**
     * Each segment uses the previous point as control and ends halfway to the new one; from (0,0)
     * to (10,4) it ends at (5,2). Moves under 2 on both axes add no segment and keep the previous
     * point, so slow moves add up until they reach the tolerance.
     */
    private void touch_move(PointF pt) {
        float dx = Math.abs(pt.x - mPoint.x);
        float dy = Math.abs(pt.y - mPoint.y);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mDrawPath.quadTo(mPoint.x, mPoint.y, (pt.x + mPoint.x) / 2, (pt.y + mPoint.y) / 2);
            mPoint = pt;
        }
    }

    private void touch_up(PointF pt) {
        mDrawPath.lineTo(pt.x, pt.y);
        mBFinshed = true;
    }
}
