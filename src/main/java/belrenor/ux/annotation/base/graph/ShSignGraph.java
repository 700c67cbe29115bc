/*
 * Base class for closed shapes drawn as a polygon through the first mnNeedPts points, whose
 * vertices come from a subclass's NormalizeGraphData. While the shape is being formed, addPoint
 * hands each drag to formGraphData. It keeps the drag start and end in the last two list entries
 * and writes a normalized copy into mptArrayTemp for preview. On a long enough release it
 * normalizes the real list, drops the two drag entries and marks the data formed; later presses,
 * moves and releases edit the shape instead. finishGraph fixes the base zoom and moves points into
 * offset-free coordinates, which draw and getUpdateRect then map back with the live zoom and
 * offset. mpaint serves as the lock between building, normalizing and drawing.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public abstract class ShSignGraph extends ShGraph {
    /**
     * Reused for every draw; it is rebuilt from the points and reset at the end of each call.
     */
    protected Path mpenPath = null;     //画图使用的笔
    /**
     * Number of vertices that draw, draw2Base and finishGraph read from the point list. It stays
     * zero here, so the vertex loops add nothing until it is given a value.
     */
    protected int mnNeedPts = 0;        //需要点的个数
    /**
     * Preview copy of the working points. It has its own lock because formGraphData refills it
     * while draw clones it.
     */
    protected ArrayList<PointF> mptArrayTemp = new ArrayList<PointF>();//记录临时数组

    public ShSignGraph(Context context, int nId, int nType,ISbCanvas icanvas) {
        super(context, nId, nType, icanvas);
        mpenPath = new Path();
        mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.anno_pen_normal);
    }

    /**
     * Returns false when no point was added. Otherwise it records the current zoom as the base
     * scale and adds the current offset to each vertex. Example: with offset 30, a vertex at x 100
     * is stored as 130, and draw at the same zoom and canvas scale 1 gives 130 - 30 = 100, the
     * same spot.
     */
    public boolean finishGraph() {
        int nSize = getPointCount();
        if (nSize <= 0) {
            return false;
        }
        mbFinish = true;
        mbHalfFinish = true;
        synchronized (mpaint) {
            //保存基准比例
            mfBaseScale = mSurface.getScale();
            //画板偏移由绘制时偏移改为存储时偏移
            float offx = mSurface.getOffsetX();
            float offy = mSurface.getOffsetY();
            for (int i = 0; i < mnNeedPts; i++) {
                PointF pt = mptArray.get(i);
                pt.x += offx;
                pt.y += offy;
            }
        }
        return true;
    }

    /**
     * Only sets the finish flags. Unlike finishGraph, it changes neither mfBaseScale nor the
     * points, which addRecoveryPoint has already placed in canvas coordinates.
     */
    public boolean finishRecoveryGraph() {
        mbFinish = true;
        mbHalfFinish = true;
        return true;
    }

    public void draw(Canvas canvas, Rect rc) {
        // At least two added points are needed, which means the drag has an end point.
        if (mnAddPoints <= 1) {
            return;
        }
        synchronized (mpaint) {
            float scale = mSurface.getScale() / mfBaseScale / mSurface.getCanvasScale();
            float fOffX = mSurface.getOffsetX() / mSurface.getCanvasScale();
            float fOffY = mSurface.getOffsetY() / mSurface.getCanvasScale();
            if (!mbFinish) {
                scale = 1 / mSurface.getCanvasScale();
                fOffX = 0;
                fOffY = 0;
            }
            mpaint.setStrokeWidth(mnWidth * scale);
            ArrayList<PointF> mptArrayDraw = null;
            // Formed data is drawn from the real list. Otherwise a clone of the preview is taken
            // under its lock, so the loop never sees formGraphData halfway through a refill.
            if (mbDataFormed)
            {
                mptArrayDraw = mptArray;
            }
            else
            {
                synchronized (mptArrayTemp)
                {
                    mptArrayDraw = (ArrayList<PointF>) mptArrayTemp.clone();
                }
            }
            PointF pt = new PointF();
            for (int i = 0 ; i < mnNeedPts ; ++i)
            {
                pt.x = mptArrayDraw.get(i).x * scale - fOffX;
                pt.y = mptArrayDraw.get(i).y * scale - fOffY;
                if (i == 0)
                {
                    mpenPath.moveTo(pt.x, pt.y);
                }
                else
                {
                    mpenPath.lineTo(pt.x, pt.y);
                }
            }
            // A final line back to the first vertex closes the polygon.
            pt.x = mptArrayDraw.get(0).x * scale - fOffX;
            pt.y = mptArrayDraw.get(0).y * scale - fOffY;
            mpenPath.lineTo(pt.x, pt.y);
            // Before finish the path is always drawn, with handles only for formed shapes that are
            // not half-finished. After finish only formed data is drawn, so a drag released as too
            // short (finished but never formed) shows nothing.
            if (!mbFinish) {
                canvas.drawPath(mpenPath, mpaint);

                //热点绘制
                if (mbDataFormed && !mbHalfFinish) {
                    drawHotShape(canvas);
                }
            } else {
                if (mbDataFormed) {
                    canvas.drawPath(mpenPath, mpaint);
                }
            }
            //重置path
            mpenPath.reset();
        }
    }

    public void draw2Base(Canvas canvas, Rect rc) {
        if (mnAddPoints <= 1) {
            return;
        }
        // The offsets stay zero, so stored points only get the zoom undone and land in base canvas
        // coordinates.
        float scale = 1 / mfBaseScale / mSurface.getCanvasScale();
        float fOffX = 0;
        float fOffY = 0;
        mpaint.setStrokeWidth(mnWidth * scale);
        ArrayList<PointF> mptArrayDraw = mptArray;

        PointF pt = new PointF();
        for (int i = 0; i < mnNeedPts; ++i) {
            pt.x = mptArrayDraw.get(i).x * scale - fOffX;
            pt.y = mptArrayDraw.get(i).y * scale - fOffY;
            if (i == 0) {
                mpenPath.moveTo(pt.x, pt.y);
            } else {
                mpenPath.lineTo(pt.x, pt.y);
            }
        }

        pt.x = mptArrayDraw.get(0).x * scale - fOffX;
        pt.y = mptArrayDraw.get(0).y * scale - fOffY;
        mpenPath.lineTo(pt.x, pt.y);
        canvas.drawPath(mpenPath, mpaint);

        //重置path
        mpenPath.reset();
    }

    public void addPoint(WBShareCommon.MouseState nState, PointF pt, Rect rc, boolean bRight) {
        // Float coordinates are truncated to whole pixels before use.
        Point ptl = new Point((int) pt.x, (int) pt.y);
        addPoint(nState, ptl, rc, bRight);
    }

    public void addPoint(WBShareCommon.MouseState enState, Point pt, Rect rc, boolean bRight) {
        mbSparePoint = false;
        // rc first gets the area before the change, and the union at the end adds the area after
        // it, so the caller repaints both the old and the new position.
        rc.set(this.getUpdateRect());

        if (!mbDataFormed) {
            formGraphData(enState, pt);
        } else {
            switch (enState) {
                case MS_LBTNMOUSE: {
                    modifyGraph(new Point(pt.x, pt.y), mnModifyType);
                    break;
                }
                case MS_LBTNUP: {
                    modifyGraph(new Point(pt.x, pt.y), mnModifyType);
                    mnModifyType = GhCommom.ModifyType.MT_NONE;
                    break;
                }
                case MS_LBTNDOWN: {
                    //判断修改类型
                    GhCommom.ModifyType type = decideModifyType(pt, bRight);
                    GhCommom.ModifyType oldType = mnModifyType;
                    // A press that hits no handle ends editing and finishes the shape.
                    if (GhCommom.ModifyType.MT_NONE == type) {
                        mbFinish = true;
                        mbHalfFinish = true;
                    } else if (GhCommom.ModifyType.MT_MOVE == type || GhCommom.ModifyType.MT_ROTATE == type) {
                        // Before switching to move or rotate, a pending modification of any other
                        // kind is applied with the current rotation angle.
                        if (GhCommom.ModifyType.MT_MOVE != oldType && GhCommom.ModifyType.MT_NONE != oldType) {
                            adjustGraph(mfRotateAngle);
                        }
                        if (GhCommom.ModifyType.MT_MOVE == type) {
                            mptModifyOrg.x = pt.x;
                            mptModifyOrg.y = pt.y;
                        }
                    }
                    mnModifyType = type;
                    break;
                }
            }
        }

        rc.union(getUpdateRect());
    }

    protected void formGraphData(WBShareCommon.MouseState enState, Point pt) {
        mbSparePoint = false;
        // The list must already end with two working slots for the drag start and end. An empty
        // list is ignored.
        int nSize = mptArray.size();
        if (nSize > 0) {
            // A press puts the point in both slots and counts one added point.
            if (enState == WBShareCommon.MouseState.MS_LBTNDOWN) {
                mptArray.set(nSize - 2, new PointF(pt));
                mptArray.set(nSize - 1, new PointF(pt));
                mnAddPoints = 1;
            } else {
                // Moves and releases count only after a press. The end slot is updated, and the
                // preview is rebuilt from new PointF copies, so normalizing it leaves the real
                // list untouched.
                if (mnAddPoints >= 1) {
                    mptArray.set(nSize - 1, new PointF(pt));
                    mnAddPoints = 2;

                    synchronized (mptArrayTemp)
                    {
                        mptArrayTemp.clear();
                        Iterator<PointF> ite = mptArray.iterator();
                        while (ite.hasNext())
                        {
                            PointF pt3 = ite.next();
                            PointF pt4 = new PointF(pt3.x, pt3.y);
                            mptArrayTemp.add(pt4);
                        }

                        NormalizeGraphData(mptArrayTemp);
                    }

                    if (enState == WBShareCommon.MouseState.MS_LBTNUP) {
                        float fDis = calcGapOfpoints(mptArray.get(nSize - 2), mptArray.get(nSize - 1));
                        // A release within 4 units of the press drops the shape: it is finished
                        // but never formed.
                        if (fDis <= 4)
                        {
                            mbFinish = true;
                        }
                        else
                        {
                            // mnAddPoints becomes the number of entries before the two drag slots.
                            mnAddPoints = nSize - 2;

                            synchronized (mpaint) {
                                NormalizeGraphData(mptArray);

                                //删除保存数据
                                mptArray.remove(nSize - 1);
                                mptArray.remove(nSize - 2);
                                mbDataFormed = true;
                            }
                            // Handle size is the stroke width plus 0.5% of the content width.
                            // Example: width 4 and content width 1920 give (int)(4 + 9.6) = 13.
                            setHotData((int)(mnWidth + mSurface.getContentWidth() * 0.005f), (int) (mnWidth + mSurface.getContentWidth() * 0.005f));
                        }
                        mbSparePoint = false;
                    }
                }
            }
        }
    }

    protected abstract void NormalizeGraphData(ArrayList<PointF> ptArray);

    public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET pkt) {
        ArrayList<PointF> ptArray = pkt.mList;
        int nCount = ptArray.size();
        LogUtils.v("ccc ------------------nCount:" + nCount + " mnNeedPts:" + mnNeedPts);
        for (int i = 0; i< nCount; i++) {
            float fX = ptArray.get(i).x;
            float fY = ptArray.get(i).y;
            // Incoming coordinates run from 0 to 65535 and are scaled to the canvas; on a
            // 1920-wide canvas, 65535 maps to 1920. Values are written into existing entries, so
            // mptArray must already hold at least nCount points.
            mptArray.get(i).x = ( fX * mSurface.getCanvasWidth()  / 65535) ;
            mptArray.get(i).y = ( fY * mSurface.getCanvasHeight() / 65535) ;
        }
        mnAddPoints = nCount;
        mbDataFormed = true;
    }

    public void addRecoveryPoint(ArrayList<PointF> ptArray) {
        int nCount = ptArray.size();
        LogUtils.v("ccc -------------------nCount:" + nCount + " mnNeedPts:" + mnNeedPts);
        for (int i = 0; i < nCount; i++) {
            float fX = ptArray.get(i).x;
            float fY = ptArray.get(i).y;
            mptArray.get(i).x = (fX * mSurface.getCanvasWidth() / 65535);
            mptArray.get(i).y = (fY * mSurface.getCanvasHeight() / 65535);
        }
        mnAddPoints = nCount;
        mbDataFormed = true;
    }


    public void getRecoveryPoint(ArrayList<PointF> ptArray) {

    }

    public Rect getUpdateRect() {
        Rect rcReal = null;
        // The scale and offsets match draw but without the canvas scale, so the result is in
        // surface coordinates.
        float fScale = mSurface.getScale() / mfBaseScale;
        float fOffX = mSurface.getOffsetX();
        float fOffY = mSurface.getOffsetY();
        if (!mbFinish) {
            fScale = 1;
            fOffX = 0;
            fOffY = 0;
        }

        // While forming, two points give the drag box padded by max(10, 3 * width), so width 5
        // pads 15 on each side. One point gives a box around the press point from -width to +2 *
        // width. With no point the box is empty.
        if (!mbDataFormed) {
            rcReal = new Rect(0, 0, 0, 0);
            int nSize = mptArray.size();
            if (mnAddPoints == 2) {
                rcReal.set((int) (mptArray.get(nSize - 1).x * fScale - fOffX), (int) (mptArray.get(nSize - 1).y * fScale - fOffY),
                        (int) (mptArray.get(nSize - 2).x * fScale - fOffX), (int) (mptArray.get(nSize - 2).y * fScale - fOffY));
                rcReal.sort();
                int nAdd = Math.max(10,3 * mnWidth);
                rcReal.left -= nAdd;
                rcReal.right += nAdd;
                rcReal.top -= nAdd;
                rcReal.bottom += nAdd;
            } else if (mnAddPoints == 1) {
                rcReal.set((int) (mptArray.get(nSize - 2).x * fScale - fOffX) - mnWidth, (int) (mptArray.get(nSize - 2).y * fScale - fOffY) - mnWidth,
                        (int) (mptArray.get(nSize - 2).x * fScale - fOffX) + 2 * mnWidth, (int) (mptArray.get(nSize - 2).y * fScale - fOffY) + 2 * mnWidth);
            }
        } else {
            // Once formed, the hot rectangle is mapped the same way and padded with the same
            // margin.
            int nAdd = Math.max(10,3 * mnWidth);
            rcReal = new Rect(0, 0, 0, 0);
            rcReal.set((int) (mrcHot.left * fScale - fOffX), (int) (mrcHot.top * fScale - fOffY),
                    (int) (mrcHot.right * fScale - fOffX), (int) (mrcHot.bottom * fScale - fOffY));
            rcReal.sort();

            rcReal.left -= nAdd;
            rcReal.right += nAdd;
            rcReal.top -= nAdd;
            rcReal.bottom += nAdd;
        }

        Log.d("update", "nSize  " + mnAddPoints + "  " + rcReal.toString());
        // mRect remembers the last result. When either rectangle holds the other, the new one is
        // returned; otherwise their union is returned so the area the shape left is repainted,
        // while only the new rectangle is stored.
        if (mRect == null) {
            mRect = rcReal;
            return rcReal;
        } else {
            if (rcReal.contains(mRect) || mRect.contains(rcReal)) {
                mRect = rcReal;
                return rcReal;
            } else {
                Rect rcTmp = new Rect();
                rcTmp.bottom = Math.max(mRect.bottom, rcReal.bottom);
                rcTmp.left = Math.min(mRect.left, rcReal.left);
                rcTmp.right = Math.max(mRect.right, rcReal.right);
                rcTmp.top = Math.min(mRect.top, rcReal.top);
                mRect = rcReal;
                return rcTmp;
            }
        }
    }

    public int getPointCount() {
        return mnAddPoints;
    }
}
