/*
 * Draws a filled arrow with a head at both ends of a line. prepareDrawData lays out a ten-vertex
 * outline horizontally from the start point, as long as the start-end distance, and computes the
 * angle toward the end point. draw and draw2Base rotate the canvas by that angle about the start
 * point and fill the outline. The path is cleared at the start of each prepareDrawData call and
 * again after drawing. Head size depends on pen width, so setWidth recomputes it, and addPoint
 * routes touch events into forming, then moving or finishing, the line.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.common.Common;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon;

public class ShDArrow extends ShLine
{
    protected Path mPathDraw = new Path();
    /**
     * Outline vertex count: both tips, four barbs and four shaft corners.
     */
    private int mnNeedPts = 10;
    private double mdStartEndGap = 0;
    /**
     * Base of each head triangle, mnWidth plus EDGE_CONSTANT; it changes only in the constructor
     * and setWidth.
     */
    private double mnArrowEdgeLen;
    /**
     * Length of each head, 0.866 of the base so the head is close to equilateral; a line needs
     * twice this length to show both heads.
     */
    private double mnArrowLen;
    /**
     * 12 dp converted to pixels; each head reaches EDGE_CONSTANT/2 past either side of the shaft.
     */
    private final int EDGE_CONSTANT;

    /**
     * Outline vertices, rebuilt by each successful prepareDrawData; the first clear discards the
     * constructor's placeholder.
     */
    private ArrayList<PointF> mArray = new ArrayList<PointF>();

    public ShDArrow(Context context, int nCanvasWidth, int nCanvasHeight, SbCanvas surface)
    {
        super(context, nCanvasWidth, nCanvasHeight, surface);
        EDGE_CONSTANT = Common.dip2px(context, 12);
        // Uses the width already set by the superclass constructor; width 4 with 24 px gives base
        // 28 and length 24.25.
        mnArrowLen = (mnArrowEdgeLen = mnWidth + EDGE_CONSTANT) * 0.866;
        mArray.add(new PointF(0, 0));
    }

    @Override
    public void draw(Canvas canvas, Rect rect)
    {
        // Nothing is drawn until the line has received at least one point.
        if (mnAddPoints <= 0)
        {
            return;
        }
        synchronized(mpaint)
        {
            // A false result, from the same start and end object or a line shorter than two heads,
            // skips painting entirely.
            if (!prepareDrawData())
                return;

            float fScale = 1;
            float offsetX = 0;
            float offsetY = 0;
            // An unfinished line stays in raw touch coordinates; a finished one tracks surface
            // zoom and pan relative to mfBaseScale.
            if (mbFinish) {

                fScale = mSurface.mfScale / mfBaseScale / 1.0f;
                offsetX = mSurface.mnOffsetX / 1;
                offsetY = mSurface.mnOffsetY / 1;
            }

            mpaint.setStrokeWidth(mnWidth * fScale);

            if (!mbFinish) {


                mpaint.setStyle(Paint.Style.FILL);
                Matrix matrix = new Matrix();
                // The outline lies along +x, so rotating about the start point, mapped with the
                // same scale and offset, aligns the far tip with the end point.
                matrix.setRotate(mfRotateAngle,
                        mptArray.get(0).x * fScale - offsetX, mptArray.get(0).y
                                * fScale - offsetY);
                canvas.setMatrix(matrix);
                mDrawMatrix.setScale(fScale, fScale);
                synchronized (mPathDraw) {
                    mPathDraw.transform(mDrawMatrix, mDrawPath);
                }
                mDrawPath.offset(-offsetX, -offsetY);
                canvas.drawPath(mDrawPath, mpaint);

                mpaint.setStyle(Paint.Style.STROKE);

                // 恢复画布矩阵，使后续绘图不受影响
                canvas.setMatrix(null);
                // The reset also happens at the top of prepareDrawData, so the next call starts
                // from an empty path either way.
                mPathDraw.reset();

                // Editing handles appear only while a formed line is not yet finished.
                if (mbDataFormed && !mbFinish)
                {
                    drawHotShape(canvas);
                }
            }
            else
            {
                if (mbDataFormed)
                {
                    mpaint.setStyle(Paint.Style.FILL);
                    Matrix matrix = new Matrix();
                    matrix.setRotate(mfRotateAngle,
                                     mptArray.get(0).x * fScale - offsetX, mptArray.get(0).y
                                             * fScale - offsetY);
                    canvas.setMatrix(matrix);
                    mDrawMatrix.setScale(fScale, fScale);
                    synchronized (mPathDraw) {
                        mPathDraw.transform(mDrawMatrix, mDrawPath);
                    }
                    mDrawPath.offset(-offsetX, -offsetY);
                    canvas.drawPath(mDrawPath, mpaint);

                    mpaint.setStyle(Paint.Style.STROKE);

                    // 恢复画布矩阵，使后续绘图不受影响
                    canvas.setMatrix(null);
                    mPathDraw.reset();
                }
            }
        }
    }

    @Override
    public void draw2Base(Canvas canvas, Rect rect)
    {
        if (!prepareDrawData())
            return;

        // Renders into the base canvas at 1/mfBaseScale with no pan offset, and without the
        // mnAddPoints check or the mpaint lock that draw uses.
        float fScale = 1 / mfBaseScale / 1.0f;
        mDrawMatrix.setScale(fScale, fScale);
        mpaint.setStyle(Paint.Style.FILL);
        Matrix matrix = new Matrix();
        matrix.setRotate(mfRotateAngle,
                mptArray.get(0).x * fScale, mptArray.get(0).y * fScale);
        canvas.setMatrix(matrix);
        synchronized (mPathDraw)
        {
            mPathDraw.transform(mDrawMatrix, mDrawPath);
        }
        mpaint.setStrokeWidth(mnWidth * fScale);
        canvas.drawPath(mDrawPath, mpaint);

        mpaint.setStyle(Paint.Style.STROKE);
        canvas.setMatrix(null);
        mPathDraw.reset();
    }

    @Override
    public void setWidth(int width)
    {
        // The head size depends on pen width, and prepareDrawData does not recompute it, so this
        // is the only place after construction where it follows a width change.
        super.setWidth(width);

        // 笔的宽度会改变箭头的大小
        mnArrowLen = (mnArrowEdgeLen = mnWidth + EDGE_CONSTANT) * 0.866;
    }

    private Boolean prepareDrawData()
    {
        // This is a reference comparison, so it rejects only the case where both slots hold the
        // same PointF object.
        if (mptArray.get(0) == mptArray.get(1))
            return false;

        float a = Math.abs(mptArray.get(0).x - mptArray.get(1).x);
        float b = Math.abs(mptArray.get(0).y - mptArray.get(1).y);
        mdStartEndGap = Math.sqrt(a * a + b * b);

        // The path is cleared first so each call builds a fresh outline instead of appending to
        // the last one.
        mPathDraw.reset();

        // 起止点距离不足两个箭头长度时不形成箭头
        if (mdStartEndGap < mnArrowLen * 2)
        {
            // The path keeps a plain segment here, but the false return makes draw and draw2Base
            // skip painting it.
            mPathDraw.moveTo(mptArray.get(0).x, mptArray.get(0).y);
            mPathDraw.lineTo(mptArray.get(1).x, mptArray.get(1).y);
            return false;
        }

        // With mnWidth 4, EDGE_CONSTANT 24, start (100,100) and length 100, the vertices are tail
        // tip (100,100), (124,86), (124,98), (175.5,98), (175.5,86), tip (200,100), (175.5,114),
        // (175.5,102), (124,102) and (124,114).
        PointF p0 = new PointF(mptArray.get(0).x, mptArray.get(0).y);
        PointF p1 = new PointF(p0.x, p0.y);
        // The cast to int drops the fraction of the head length, so 24.25 becomes 24 for the near
        // head.
        p1.offset((int) mnArrowLen, -(mnWidth / 2 + EDGE_CONSTANT / 2));
        PointF p2 = new PointF(p1.x, p1.y);
        p2.offset(0, EDGE_CONSTANT / 2);
        PointF p3 = new PointF(p2.x, p2.y);
        // The shaft spans the distance minus two head lengths; p3 starts from the truncated x, so
        // the far head keeps the dropped fraction.
        p3.offset((float) (mdStartEndGap - mnArrowLen * 2), 0);
        PointF p4 = new PointF(p3.x, p3.y);
        p4.offset(0, -EDGE_CONSTANT / 2);
        PointF p5 = new PointF(mptArray.get(0).x, mptArray.get(0).y);
        p5.offset((float) mdStartEndGap, 0);
        PointF p6 = new PointF(p3.x, p3.y);
        // Going down by mnWidth plus EDGE_CONSTANT/2 from the shaft top places p6 EDGE_CONSTANT/2
        // below the shaft bottom, mirroring p4.
        p6.offset(0, mnWidth + EDGE_CONSTANT / 2);
        PointF p7 = new PointF(p6.x, p6.y);
        p7.offset(0, -EDGE_CONSTANT / 2);
        PointF p8 = new PointF(mptArray.get(0).x, mptArray.get(0).y);
        p8.offset((int) mnArrowLen, mnWidth / 2);
        PointF p9 = new PointF(p8.x, p8.y);
        p9.offset(0, EDGE_CONSTANT / 2);

        mArray.clear();
        mArray.add(0, p0);
        mArray.add(1, p1);
        mArray.add(2, p2);
        mArray.add(3, p3);
        mArray.add(4, p4);
        mArray.add(5, p5);
        mArray.add(6, p6);
        mArray.add(7, p7);
        mArray.add(8, p8);
        mArray.add(9, p9);

        // The angle from start to end in degrees becomes the canvas rotation used by both draw
        // methods.
        mfRotateAngle = calcRotateAngle(mptArray.get(1), mptArray.get(0));

        for (int i = 0; i < mnNeedPts; i++)
        {
            PointF pt = mArray.get(i);
            if (i == 0)
                mPathDraw.moveTo(pt.x, pt.y);
            else
                mPathDraw.lineTo(pt.x, pt.y);
        }
        // Returning to the tail tip closes the polygon before it is filled.
        mPathDraw.lineTo(mArray.get(0).x, mArray.get(0).y);

        return true;
    }

    /**
     * Converts the vector p1 - p2 into degrees measured from +x toward +y, which is clockwise on a
     * y-down screen, as Matrix.setRotate expects. For example, (100,100) gives 45, (100,-100)
     * gives 315, (-100,100) gives 135 and (-100,-100) gives 225.
     */
    protected float calcRotateAngle(PointF p1, PointF p2)
    {
        double angle;
        double fx = p1.x - p2.x;
        double fy = p1.y - p2.y;

        // 逆时针方向，弧度乘以 57.29578 换算为角度
        if (fx > 0)
        {
            // 第四象限
            if (fy > 0)
                angle = Math.abs(Math.atan(fy / fx) * 57.295780490442965);
            // 第一象限
            else
                angle = 270 + Math.abs(Math.atan(fx / fy) * 57.295780490442965);
        }
        else
        {
            // 第二象限
            if (fy > 0)
                angle = 90 + Math.abs(Math.atan(fx / fy) * 57.295780490442965);
            // 第三象限
            else
                angle = 180 + Math.abs(Math.atan(fy / fx) * 57.295780490442965);
        }

        // 正X轴、负X轴、正Y轴、负Y轴
        float fAngle = (float) angle;
        // A rightward vector with |fy| under 0.00001 is set to 360, and a leftward one to 180.
        if (fx > 0 && fy < 0.00001 && fy > -0.00001)
            fAngle = 360;
        else if (fx < 0 && fy < 0.00001 && fy > -0.00001)
            fAngle = 180;
        else if (fy > 0 && fy < 0.00001 && fy > -0.00001)
            fAngle = 90;
        else if (fy < 0 && fy < 0.00001 && fy > -0.00001)
            fAngle = 270;

        return fAngle;
    }

    @Override
    public void addPoint(WBShareCommon.MouseState action, Point pt, Rect rectResult,
                         boolean bGraphOldVersion)
    {
        // 用于标注废点擦除
        mbSparePoint = false;

        // rectResult starts as the area before the change and is unioned with the area after it,
        // so the caller repaints both the old and the new position.
        rectResult.set(getUpdateRect());

        if (!mbDataFormed)
        {
            // Until the line is formed, every event goes to formGraphData to build it.
            formGraphData(action, new PointF(pt.x, pt.y));
        }
        else
        {
            switch (action)
            {
                case MS_LBTNDOWN: {
                    // 判断下用户操作方式，通过鼠标条件判断，不能通过点数判断
                    mnModifyType = decideModifyType(pt, bGraphOldVersion);
                    // When a press is classed MT_NONE, the shape is finished, and mbHalfFinish
                    // marks the matching release to be ignored.
                    if (GhCommom.ModifyType.MT_NONE == mnModifyType)
                    {
                        mbFinish = true;
                        // 忽略这一次的regup
                        mbHalfFinish = true;
                    }
                    else if (GhCommom.ModifyType.MT_MOVE == mnModifyType)
                    {
                        // Records the press position as the origin for an MT_MOVE modification.
                        mptModifyOrg.x = pt.x;
                        mptModifyOrg.y = pt.y;
                    }
                }
                break;
                case MS_LBTNMOUSE: {
                    modifyGraph(new Point(pt.x, pt.y), mnModifyType);
                }
                break;
                case MS_LBTNUP: {
                    // 后面不接着滑动了，使操作点＝鼠标点
                    modifyGraph(new Point(pt.x, pt.y), mnModifyType);
                    // Once the release is applied, the modification ends and the next press
                    // decides a new type.
                    mnModifyType = GhCommom.ModifyType.MT_NONE;
                }
                break;
                default:
                    break;
            }
        }
        rectResult.union(getUpdateRect());
    }
}
