/*
 * Builds and paints a filled double-headed arrow between the two points in mptArray, and lets it
 * be edited after it is created. prepareDrawData lays the ten outline vertices along the unrotated
 * x axis from the first point, out to the distance between the points, and stores the rotation
 * angle from calcRotateAngle. draw and draw2Base then scale that path, rotate the canvas about the
 * first point and fill the path, restoring the canvas matrix and paint style afterwards. addPoint
 * sends touch input either into forming the shape or into modifying it, and reports the area to
 * repaint. Head size depends on the line width, so setWidth must recompute it.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

/**
 * 双箭头 类封装
 *
 */
public class ShDArrow extends ShLine {
    /**
     * Unrotated closed outline, rebuilt by prepareDrawData before each paint and cleared after it.
     */
    protected Path mPathDraw = new Path();
    private int mnNeedPts = 10;    /** 图元生成时所需点数量*/
    private double mdStartEndGap = 0;        /** 边框起点和终点的GAP值 */
    /**
     * Cleared and refilled in prepareDrawData, so the placeholder point added by the constructor
     * is never drawn.
     */
    private ArrayList<PointF> mArray = new ArrayList<PointF>();//实际存储10个点数据的数组
    /**
     * Read once from a dimension resource and truncated to whole pixels; its halves use integer
     * division, e.g. 25 / 2 gives 12.
     */
    private final int EDGE_CONSTANT;/** 边线高度[起始点和终点的两上下直边的高度] */
    private double mnArrowLen;            /** 箭头等边三角形的高（边长 * 0.866） */
    private double mnArrowEdgeLen;    /** 起始点和终点的两上下直边的长度 */

    public ShDArrow(Context context, int w, int h, ISbCanvas iSbCanvas) {
        super(context, w, h, iSbCanvas);
        EDGE_CONSTANT= (int)context.getResources().getDimension(R.dimen.dp12);
        // The head edge is the line width plus the constant, and the head length is the height of
        // an equilateral triangle on that edge; e.g. width 4 and constant 24 give edge 28 and
        // length about 24.25.
        mnArrowEdgeLen = mnWidth + EDGE_CONSTANT;
        mnArrowLen = mnArrowEdgeLen * 0.866;
        mArray.add(new PointF(0, 0));
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {

        // Nothing is drawn until at least one point has been added.
        if (mnAddPoints <= 0)
            return;
        synchronized (mpaint) {
            if (!prepareDrawData())
                return;

            // While the arrow is still being edited, the points are only divided by the canvas
            // scale; once it is finished they are also scaled by the surface scale over the base
            // scale and shifted by the surface offset, so the arrow tracks the current zoom and
            // pan.
            float fScale = 1 / mSurface.getCanvasScale();
            float fOffsetX = 0;
            float fOffsetY = 0;

            if (mbFinish) {
                fScale = (mSurface.getScale() / mfBaseScale) / mSurface.getCanvasScale();
                fOffsetX = mSurface.getOffsetX() / mSurface.getCanvasScale();
                fOffsetY = mSurface.getOffsetY() / mSurface.getCanvasScale();
            }

            mpaint.setStrokeWidth(mnWidth * fScale);
            if (!mbFinish) {
                mpaint.setStyle(Paint.Style.FILL);
                // The canvas is rotated about the first point in screen space, because the outline
                // was laid out horizontally from that point; the pivot gets the same scale and
                // offset as the path.
                Matrix mRotate = new Matrix();
                mRotate.setRotate(mfRotateAngle, mptArray.get(0).x * fScale - fOffsetX, mptArray.get(0).y * fScale - fOffsetY);
                canvas.setMatrix(mRotate);
                mDrawMatrix.setScale(fScale, fScale);
                synchronized (mPathDraw) {
                    mPathDraw.transform(mDrawMatrix, mDrawPath);
                }
                mDrawPath.offset(-fOffsetX, -fOffsetY);
                canvas.drawPath(mDrawPath, mpaint);
                mpaint.setStyle(Paint.Style.STROKE);
                // The matrix and stroke style are restored so that later drawing on this canvas
                // and paint is not rotated or filled.
                canvas.setMatrix(null);
                mPathDraw.reset();
                // Editing handles appear only once the shape data is formed.
                if (mbDataFormed && !mbFinish) {
                    drawHotShape(canvas);
                }
            } else {
                // A finished arrow is painted only if its data was formed.
                if (mbDataFormed) {
                    mpaint.setStyle(Paint.Style.FILL);
                    Matrix mRotate = new Matrix();
                    mRotate.setRotate(mfRotateAngle, mptArray.get(0).x * fScale - fOffsetX, mptArray.get(0).y * fScale - fOffsetY);
                    canvas.setMatrix(mRotate);
                    mDrawMatrix.setScale(fScale, fScale);
                    synchronized (mPathDraw) {
                        mPathDraw.transform(mDrawMatrix, mDrawPath);
                    }
                    mDrawPath.offset(-fOffsetX, -fOffsetY);
                    canvas.drawPath(mDrawPath, mpaint);
                    mpaint.setStyle(Paint.Style.STROKE);
                    canvas.setMatrix(null);
                    mPathDraw.reset();
                }
            }
        }
    }

    @Override
    public void draw2Base(Canvas canvas, Rect rect) {

        if (!prepareDrawData())
            return;

        // The base copy uses the points scaled back by the base scale, without any offset.
        float fScale = (1 / mfBaseScale) / mSurface.getCanvasScale();
        mDrawMatrix.setScale(fScale, fScale);

        mpaint.setStyle(Paint.Style.FILL);
        Matrix mRotate = new Matrix();
        mRotate.setRotate(mfRotateAngle, mptArray.get(0).x * fScale, mptArray.get(0).y * fScale);
        canvas.setMatrix(mRotate);
        synchronized (mPathDraw) {
            mPathDraw.transform(mDrawMatrix, mDrawPath);
        }
        mpaint.setStrokeWidth(mnWidth * fScale);
        canvas.drawPath(mDrawPath, mpaint);
        mpaint.setStyle(Paint.Style.STROKE);
        canvas.setMatrix(null);
        mPathDraw.reset();
    }

    @Override
    public void setWidth(int nWidth) {
        super.setWidth(nWidth);
        // Head sizes derive from the width, so they are recomputed here; prepareDrawData reads
        // them on the next paint.
        mnArrowEdgeLen = mnWidth + EDGE_CONSTANT;
        mnArrowLen = mnArrowEdgeLen * 0.866;
    }

    /*
     *根据已有的几个直线点，获取目标图元的各样顶点集合
     */
    private Boolean prepareDrawData() {

        /*两点为同一对象*/
        if (mptArray.get(0) == mptArray.get(1))
            return false;

        // The distance between the two points becomes the arrow's length along the unrotated x
        // axis.
        float dx = Math.abs(mptArray.get(0).x - mptArray.get(1).x);
        float dy = Math.abs(mptArray.get(0).y - mptArray.get(1).y);

        mdStartEndGap = Math.sqrt(dx*dx+dy*dy);

        mPathDraw.reset();

        // If the points are too close to fit both heads, the path holds only the bare segment, but
        // returning false makes draw and draw2Base paint nothing; e.g. with head length 24.25 the
        // points must be at least 48.5 apart.
        if (mdStartEndGap < mnArrowLen * 2) {
            mPathDraw.moveTo(mptArray.get(0).x, mptArray.get(0).y);
            mPathDraw.lineTo(mptArray.get(1).x, mptArray.get(1).y);
            return false;
        }

        /*
         *第一步，这是基于第一个点来假定所有点的集合
         */
        PointF ptStart = new PointF(mptArray.get(0).x, mptArray.get(0).y);

        PointF ptP1 = new PointF(ptStart.x, ptStart.y);
        // The vertices trace the top edge from the start tip to the end tip and come back along
        // the bottom edge. The shaft spans half the width on each side of the axis, and each head
        // reaches half the constant further. The int cast truncates the head length, e.g. 24.25
        // becomes 24.
        ptP1.offset((int) mnArrowLen, -(mnWidth / 2 + EDGE_CONSTANT / 2));

        PointF ptP2 = new PointF(ptP1.x, ptP1.y);
        ptP2.offset(0, EDGE_CONSTANT / 2);

        PointF ptP3 = new PointF(ptP2.x, ptP2.y);
        // The shaft length is the full length minus both heads, so P3 sits one head length short
        // of the end tip.
        ptP3.offset((float) (mdStartEndGap - mnArrowLen * 2), 0);

        PointF ptP4 = new PointF(ptP3.x, ptP3.y);
        ptP4.offset(0, -EDGE_CONSTANT / 2);

        PointF ptEnd = new PointF(mptArray.get(0).x, mptArray.get(0).y);
        ptEnd.offset((float) mdStartEndGap, 0);


        PointF ptP7 = new PointF(ptP3.x, ptP3.y);
        // P7 mirrors P4 below the axis: starting from P3, which is half a width above the axis, it
        // drops a full width plus half the constant.
        ptP7.offset(0, mnWidth + EDGE_CONSTANT / 2);

        PointF ptP8 = new PointF(ptP7.x, ptP7.y);
        ptP8.offset(0, -EDGE_CONSTANT / 2);

        PointF ptP9 = new PointF(mptArray.get(0).x, mptArray.get(0).y);
        ptP9.offset((int) mnArrowLen, mnWidth / 2);

        PointF ptP10 = new PointF(ptP9.x, ptP9.y);
        ptP10.offset(0, EDGE_CONSTANT / 2);

        // The list is refilled in path order; the loop below depends on that order and on
        // mnNeedPts matching the ten entries.
        mArray.clear();

        /*
         * 放回去
         */
        int nIndex = 0;
        mArray.add(nIndex, ptStart);

        nIndex++;
        mArray.add(nIndex, ptP1);        /* 上直边的上点*/
        nIndex++;
        mArray.add(nIndex, ptP2);        /* 上直边的下点*/
        nIndex++;
        mArray.add(nIndex, ptP3);        /* 上边直边的右点*/
        nIndex++;
        mArray.add(nIndex, ptP4);        /* 上边直边的下点*/

        nIndex++;
        mArray.add(nIndex, ptEnd);            /* 真正的终点*/

        nIndex++;
        mArray.add(nIndex, ptP7);        /*下边直边的上点*/
        nIndex++;
        mArray.add(nIndex, ptP8);        /*下边直边的下点*/
        nIndex++;
        mArray.add(nIndex, ptP9);        /*下边直边的右点*/
        nIndex++;
        mArray.add(nIndex, ptP10);        /*下边直边的下点*/

		/*
		 * 获取点relativeStart基于 当前点current所在的极坐标角度
		 */
        mfRotateAngle = calcRotateAngle(mptArray.get(1), mptArray.get(0));
        /*
         *此处获取的目标图元顶点集合，都是以坐标中点的向上伸长线方向为默认的
         */
        for(int i=0; i<mnNeedPts;i++){
            PointF pt = mArray.get(i);
            if (i == 0) {
                mPathDraw.moveTo(pt.x, pt.y);
                continue;
            }
            mPathDraw.lineTo(pt.x, pt.y);
        }
        //形成封闭区域
        mPathDraw.lineTo(mArray.get(0).x, mArray.get(0).y);

        return true;
    }

    /*
     * 计算点relativeStart基于 当前点current所在的极坐标角度
     */
    protected float calcRotateAngle(PointF relativeStart, PointF current) {
        float fAngle;

        // The direction is taken from the first point to the second. Multiplying atan by 57.29578
        // converts radians to degrees, and each branch adds its quadrant's base angle; e.g. an
        // offset of (10, 10) gives 45, (-10, 10) gives 135 and (10, -10) gives 315.
        double dCenterX = relativeStart.x - current.x;
        double dCenterY = relativeStart.y - current.y;
        if (dCenterX > 0)//↑第一 和 第四象限
        {
            if (dCenterY > 0)
                fAngle = (float) Math.abs((Math.atan(dCenterY / dCenterX) * 57.295780490442965));
            else
                fAngle = (float) (Math.abs((Math.atan(dCenterX / dCenterY) * 57.295780490442965)) + 270);
        } else {
            if (dCenterY > 0)    //第二象限↑
                fAngle = (float) (Math.abs((Math.atan(dCenterX / dCenterY) * 57.295780490442965)) + 90);
            else                //第三象限
                fAngle = (float) (Math.abs((Math.atan(dCenterY / dCenterX) * 57.295780490442965)) + 180);
        }

        //特殊角度
        if (dCenterX > 0 && dCenterY < 0.00001 && dCenterY > -0.00001)
        {//360度
            // A purely rightward offset returns 360 rather than 0; rotating by either gives the
            // same drawing.
            return 360;
        }
        if (dCenterX < 0 && dCenterY < 0.00001 && dCenterY > -0.00001)
        {//180度
            // A purely leftward offset is pinned to exactly 180.
            return 180;
        }

        if (dCenterY > 0 && dCenterY < 0.00001 && dCenterY > -0.00001)
        {//90度
            return 90;
        }

        if (dCenterY < 0 && dCenterY < 0.00001 && dCenterY > -0.00001)
        {//270度
            return 270;
        }

        return fAngle;
    }

    @Override
    public void addPoint(WBShareCommon.MouseState nFlag, Point pt, Rect rectUpdate, boolean bShiftFlag) {
        super.mbSparePoint = false;

        // The bounds before the change are recorded first and joined with the bounds after it, so
        // the repaint area covers both the old and the new position.
        rectUpdate.set(getUpdateRect());

        if (!mbDataFormed) {
            // Until the shape is formed, every touch event feeds its construction.
            formGraphData(nFlag, new PointF(pt.x, pt.y));
        } else {
            //已经创建,开始编辑
            switch (nFlag) {
                case MS_LBTNDOWN:
                    // A press decides what the following drag will do; a press that selects no
                    // modification finishes the arrow.
                    mnModifyType = decideModifyType(pt, bShiftFlag);
                    if (GhCommom.ModifyType.MT_NONE == mnModifyType) {
                        mbFinish = true;
                        mbHalfFinish = true;
                    } else if (GhCommom.ModifyType.MT_MOVE == mnModifyType) {
                        // The press position is kept as the origin for a move.
                        mptModifyOrg.x = pt.x;
                        mptModifyOrg.y = pt.y;
                    }
                    break;
                case MS_LBTNMOUSE:
                    modifyGraph(new Point(pt.x, pt.y), mnModifyType);
                    break;
                case MS_LBTNUP:
                    modifyGraph(new Point(pt.x, pt.y), mnModifyType);
                    // Release applies the last position and then clears the mode, so drag events
                    // that arrive without a new press apply MT_NONE.
                    mnModifyType = GhCommom.ModifyType.MT_NONE;
                    break;
                default:
                    break;
            }
        }

        rectUpdate.union(getUpdateRect());
    }
}
