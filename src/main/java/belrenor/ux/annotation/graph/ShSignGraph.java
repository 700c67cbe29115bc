/*
 * Holds a closed shape built from a drag's start and current points, turning them into the shape's
 * vertices through a subclass's NormalizeGraphData, then letting the formed shape be moved or
 * rotated. addPoint sends touch input to formGraphData until the data is formed, and to the move
 * and rotate handling after that, widening the update rectangle each time. finishGraph shifts the
 * vertices by the surface offset and records the scale at that moment. draw can then map each
 * vertex to the screen as point times current-over-base scale minus offset, and draw2Base maps it
 * by one over base scale. The mpaint monitor guards changes to mptArray against a draw in
 * progress.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.AnnotationCommon;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon;

public abstract class ShSignGraph extends ShGraph
{
    /**
     * Starts with no vertices required, a reusable path, and the pen bitmap as the tool icon.
     */
    public ShSignGraph(Context context, int width, int height, SbCanvas sbSurface)
    {
        super(context, width, height, sbSurface);
        mnNeedPts = 0;
        mpenPath = new Path();
        mbmpGraphIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.anno_pen_normal);
    }

    @Override
    public boolean finishGraph()
    {
        // If no point was added there is nothing to keep, and the caller gets false.
        if (this.getPointCount() <= 0)
        {
            return false;
        }

        mbFinish = true;
        mbHalfFinish = true;

        synchronized (mpaint)
        {
            // Stores the scale at completion, which draw divides the later scale by; finishing at
            // 2.0 and zooming to 3.0 draws vertices 1.5 times larger.
            mfBaseScale = mSurface.mfScale;
            // Despite their names these hold the surface scroll offsets. Adding them makes the
            // stored vertices independent of scrolling, and draw subtracts the offset again.
            float fScaleX = mSurface.mnOffsetX;
            float fScaleY = mSurface.mnOffsetY;
            PointF tAnchor;
            for (int i = 0; i < mnNeedPts; i++)
            {
                tAnchor = mptArray.get(i);
                tAnchor.x = tAnchor.x + fScaleX;
                tAnchor.y = tAnchor.y + fScaleY;
            }
        }

        return true;
    }

    @Override
    public boolean finishRecoveryGraph()
    {
        mbFinish = true;
        mbHalfFinish = true;
        return true;
    }

    @Override
    public void draw(Canvas canvas, Rect rcUpdate)
    {
        // With one point or none there is no drag to draw yet.
        if (mnAddPoints <= 1)
            return;

        synchronized (mpaint)
        {
            float fScale = mSurface.mfScale / mfBaseScale;
            float fScaleX;
            float fScaleY;
            float fReciprocalRatio = 1.0f / 1.0f;		// ratio is fixed at 1
            fScale = fScale * fReciprocalRatio;
            fScaleX = mSurface.mnOffsetX * fReciprocalRatio;
            fScaleY = mSurface.mnOffsetY * fReciprocalRatio;
            // Before finishing, vertices are still in screen coordinates, so they are drawn
            // untransformed.
            if (!mbFinish)
            {
                fScale = 1.0f;
                fScaleX = 0;
                fScaleY = 0;
            }
            mpaint.setStrokeWidth(mnWidth * fScale);
            ArrayList<PointF> mptPrc;
            // Once formed, mptArray holds the vertices. During the drag, the normalized preview is
            // copied under its own lock so formGraphData can rebuild it while this loop reads.
            if (mbDataFormed)
            {
                mptPrc = mptArray;
            }
            else
            {
                synchronized (mptArrayTemp)
                {
                    mptPrc = (ArrayList<PointF>) mptArrayTemp.clone();
                }
            }
            PointF ptTemp = new PointF();
            for (int i = 0; i < mnNeedPts; i++)
            {
                ptTemp.x = mptPrc.get(i).x * fScale - fScaleX;
                ptTemp.y = mptPrc.get(i).y * fScale - fScaleY;
                if (i == 0)
                {
                    mpenPath.moveTo(ptTemp.x, ptTemp.y);
                }
                else
                {
                    mpenPath.lineTo(ptTemp.x, ptTemp.y);
                }
            }
            // Returning to the first vertex closes the outline.
            ptTemp.x = mptPrc.get(0).x * fScale - fScaleX;
            ptTemp.y = mptPrc.get(0).y * fScale - fScaleY;
            mpenPath.lineTo(ptTemp.x, ptTemp.y);
            // A formed but unfinished shape also shows its hot shape unless half-finished. A
            // finished shape is drawn only if formed, so a release within 4 pixels of the press
            // leaves nothing drawn.
            if (!mbFinish)
            {
                canvas.drawPath(mpenPath, mpaint);
                if (mbDataFormed)
                {
                    if (!mbHalfFinish)
                    {
                        drawHotShape(canvas);
                    }
                }
            }
            else
            {
                if (mbDataFormed)
                {
                    canvas.drawPath(mpenPath, mpaint);
                }
            }
            // mpenPath is shared by both draw methods, so it must be emptied after each use or the
            // next call would append to these segments.
            mpenPath.reset();
        }
    }

    @Override
    public void draw2Base(Canvas canvas, Rect rcUpdate)
    {
        // Same guard as draw: no drag yet, nothing to paint.
        if (mnAddPoints <= 1)
            return;
        // draw graph
        {
            // Draws onto the base layer with no offset, dividing by the scale recorded at finish;
            // a base scale of 2 halves every coordinate and the stroke width.
            float fScale = 1.0f / mfBaseScale;
            float fReciprocalRatio = 1 / 1.0f;	// ratio is fixed at 1
            fScale = fScale * fReciprocalRatio;
            mpaint.setStrokeWidth(mnWidth * fScale);
            ArrayList<PointF> mptPrc = mptArray;
            PointF ptTemp = new PointF();
            for (int i = 0; i < mnNeedPts; i++)
            {
                ptTemp.x = mptPrc.get(i).x * fScale;
                ptTemp.y = mptPrc.get(i).y * fScale;
                if (i == 0)
                {
                    mpenPath.moveTo(ptTemp.x, ptTemp.y);
                }
                else
                {
                    mpenPath.lineTo(ptTemp.x, ptTemp.y);
                }
            }
            ptTemp.x = mptPrc.get(0).x * fScale;
            ptTemp.y = mptPrc.get(0).y * fScale;
            mpenPath.lineTo(ptTemp.x, ptTemp.y);
            canvas.drawPath(mpenPath, mpaint);
            mpenPath.reset();

        }
    }

    @Override
    public void addPoint(WBShareCommon.MouseState nMouseType, PointF ptCur, Rect rcUpdate, boolean bChangeMode)
    {
        // Coordinates are truncated toward zero, so 10.9 becomes 10.
        addPoint(nMouseType, new Point((int) ptCur.x, (int) ptCur.y), rcUpdate, bChangeMode);
    }

    @Override
    public void addPoint(WBShareCommon.MouseState nMouseType, Point ptCur, Rect rcUpdate, boolean bChangeMode)
    {
        mbSparePoint = false;
        // rcUpdate starts as the area before this event and is unioned with the area after it at
        // the end, so both old and new positions are repainted.
        rcUpdate.set(getUpdateRect());
        if (!mbDataFormed)
        {
            formGraphData(nMouseType, ptCur);
        }
        else
        {
            switch (nMouseType)
            {
                case MS_LBTNDOWN:
                {
                    // A press that selects no modification (MT_NONE) ends editing.
                    GhCommom.ModifyType nModifyType = decideModifyType(ptCur, bChangeMode);
                    if (GhCommom.ModifyType.MT_NONE == nModifyType)
                    {
                        mbFinish = true;
                        mbHalfFinish = true;
                    }
                    else
                    {
                        GhCommom.ModifyType nOldModifyType = mnModifyType;
                        if ((GhCommom.ModifyType.MT_MOVE == nModifyType) || (GhCommom.ModifyType.MT_ROTATE == nModifyType))
                        {
                            // When a move or rotate starts after a different kind of modification,
                            // the current mfRotateAngle is applied to the graph first through
                            // adjustGraph.
                            if ((GhCommom.ModifyType.MT_MOVE != nOldModifyType) && (GhCommom.ModifyType.MT_NONE != nOldModifyType))
                            {
                                adjustGraph(mfRotateAngle);
                            }
                            if (GhCommom.ModifyType.MT_MOVE == nModifyType)
                            {
                                // Records the press point in mptModifyOrg as the start of the
                                // move.
                                mptModifyOrg.x = ptCur.x;
                                mptModifyOrg.y = ptCur.y;
                            }
                        }
                    }
                    mnModifyType = nModifyType;
                    break;
                }
                case MS_LBTNMOUSE:
                {
                    modifyGraph(new Point(ptCur.x, ptCur.y), mnModifyType);
                    GhCommom.ModifyType nOldModifyType = GhCommom.ModifyType.MT_MOVE;
                    GhCommom.ModifyType nModifyType = mnModifyType;
                    break;
                }
                case MS_LBTNUP:
                {
                    modifyGraph(new Point(ptCur.x, ptCur.y), mnModifyType);
                    // Release applies the last position and clears the mode, so the next press
                    // starts from MT_NONE.
                    mnModifyType = GhCommom.ModifyType.MT_NONE;
                    break;
                }
                default:
                    break;
            }
        }
        rcUpdate.union(getUpdateRect());
    }

    protected void formGraphData(WBShareCommon.MouseState nMouseType, Point ptCur)
    {
        mbSparePoint = false;
        // The last two entries of mptArray are the drag's start and current points, so it must
        // hold at least two; with an empty list the input is ignored.
        int nSize = mptArray.size();
        if (nSize <= 0)
        {
            return;
        }
        int anCurIndex = nSize - 1;    //the last point
        if (WBShareCommon.MouseState.MS_LBTNDOWN == nMouseType)
        {
            // A press puts both drag points at the press position and counts one point.
            mptArray.set(anCurIndex - 1, new PointF(ptCur));
            mptArray.set(anCurIndex, new PointF(ptCur));
            mnAddPoints = 1;
        }
        else
        {
            // Moves and releases count only after a press. They update the current point and
            // rebuild the normalized preview from a copy, leaving mptArray raw until release.
            if (mnAddPoints >= 1)
            {
                mptArray.set(anCurIndex, new PointF(ptCur));
                mnAddPoints = 2;
                synchronized (mptArrayTemp)
                {
                    mptArrayTemp.clear();
                    for (PointF tPointF : mptArray)
                    {
                        PointF tNewFPoint = new PointF(tPointF.x, tPointF.y);
                        mptArrayTemp.add(tNewFPoint);
                    }
                    NormalizeGraphData(mptArrayTemp);
                }
                if (WBShareCommon.MouseState.MS_LBTNUP == nMouseType)
                {
                    // A release within 4 pixels of the press finishes the graph without forming a
                    // shape.
                    float fGap = calcGapOfpoints(mptArray.get(anCurIndex - 1), mptArray.get(anCurIndex));
                    if (fGap <= 4.0f)
                    {
                        mbFinish = true;
                    }
                    else
                    {
                        // With six entries the last index is 5, so the count becomes 4, matching
                        // the size left once entries 5 and 4 are removed.
                        mnAddPoints = anCurIndex - 1;//设置为减去最后的两点
                        synchronized (mpaint)
                        {
                            // Normalization runs on the full list, drag points included, before
                            // they are removed, all under the lock draw takes.
                            NormalizeGraphData(mptArray);
                            //去掉构成图形时的最后两点
                            mptArray.remove(anCurIndex);
                            mptArray.remove(anCurIndex - 1);
                            mbDataFormed = true;
                        }
                        //设置Hot区域在线宽的基础上外延AnnotationCommon.s_nAnnotationContentWidth * 0.005像素。
                        setHotData((int) (mnWidth + 0.005f * AnnotationCommon.s_nAnnotationContentWidth), (int) (mnWidth + 0.005f * AnnotationCommon.s_nAnnotationContentWidth));
                    }
                    mbSparePoint = false;
                }
            }
        }
    }

    @Override
    public void addRecoveryPoint(AnnotationDefines.ANNO_RECOVERY_PACKET tAnnoRecoveryPacket)
    {
        ArrayList<PointF> ptRecovery = tAnnoRecoveryPacket.mList;
        int nRecoveryCount = ptRecovery.size();
        // A point list whose size differs from mnNeedPts is ignored. Values are written into the
        // existing PointF objects, so mptArray must already hold that many.
        if (nRecoveryCount != mnNeedPts)
        {
            return;
        }
        for (int i = 0; i < nRecoveryCount; i++)
        {
            PointF tPoint = ptRecovery.get(i);
            // Scales from the 0 to 65535 range to the canvas size: x of 65535 maps to
            // mnCanvasWidth, and 32767.5 maps to half of it.
            mptArray.get(i).x = tPoint.x * mSurface.mnCanvasWidth / 65535f;
            mptArray.get(i).y = tPoint.y * mSurface.mnCanvasHeight / 65535f;
        }
        mnAddPoints = nRecoveryCount;
        mbDataFormed = true;
    }

    @Override
    public void addRecoveryPoint(ArrayList<PointF> lstPointFClone)
    {
        // Same count check and 65535-based mapping as the packet form, taking the list directly.
        int nRecoveryCount = lstPointFClone.size();
        if (nRecoveryCount != mnNeedPts)
        {
            return;
        }
        for (int i = 0; i < nRecoveryCount; i++)
        {
            PointF tPoint = lstPointFClone.get(i);
            mptArray.get(i).x = tPoint.x * mSurface.mnCanvasWidth / 65535f;
            mptArray.get(i).y = tPoint.y * mSurface.mnCanvasHeight / 65535f;
        }
        mnAddPoints = nRecoveryCount;
        mbDataFormed = true;
    }

    @Override
    public void getRecoveryPoint(ArrayList<PointF> targetPoints)
    {

    }

    @Override
    public Rect getUpdateRect()
    {

        // Uses the same screen mapping as draw, with the identity before finishing.
        float fScale = 1.0f;
        float fScaleX = 0.0f;
        float fScaleY = 0.0f;
        fScale = mSurface.mfScale / mfBaseScale;
        fScaleX = mSurface.mnOffsetX;
        fScaleY = mSurface.mnOffsetY;
        if (!mbFinish)
        {
            fScale = 1.0f;
            fScaleX = 0;
            fScaleY = 0;
        }
        Rect rcTemp;
        if (!mbDataFormed)
        {
            rcTemp = new Rect(0, 0, 0, 0);
            int nSize = mptArray.size();
            // Two points give the box between start and current points, padded by the larger of 10
            // and three stroke widths: width 5 pads by 15, width 2 by 10. One point gives a box
            // from one width before to two widths after the press point. With no point the rect
            // stays empty.
            if (mnAddPoints == 2)
            {
                rcTemp.set((int) (mptArray.get(nSize - 1).x * fScale - fScaleX), (int) (mptArray.get(nSize - 1).y * fScale - fScaleY),
                                (int) (mptArray.get(nSize - 2).x * fScale - fScaleX), (int) (mptArray.get(nSize - 2).y * fScale - fScaleY));
                rcTemp.sort();
                int nOffset = Math.max(10, mnWidth * 3);
                rcTemp.left -= nOffset;
                rcTemp.right += nOffset;
                rcTemp.top -= nOffset;
                rcTemp.bottom += nOffset;
            }
            else if (mnAddPoints == 1)
            {
                rcTemp.set((int) (mptArray.get(nSize - 2).x * fScale - fScaleX) - mnWidth, (int) (mptArray.get(nSize - 2).y * fScale - fScaleY) - mnWidth,
                        (int) (mptArray.get(nSize - 2).x * fScale - fScaleX) + mnWidth * 2, (int) (mptArray.get(nSize - 2).y * fScale - fScaleY) + mnWidth * 2);
            }

        }
        else
        {
            // A formed shape uses its hot rectangle mapped to the screen, with the same padding.
            int nOffset = Math.max(10, mnWidth * 3);
            rcTemp = new Rect(0, 0, 0, 0);
            rcTemp.set((int) (mrcHot.left * fScale - fScaleX), (int) (mrcHot.top * fScale - fScaleY),
                    (int) (mrcHot.right * fScale - fScaleX), (int) (mrcHot.bottom * fScale - fScaleY));
            rcTemp.sort();
            rcTemp.left -= nOffset;
            rcTemp.right += nOffset;
            rcTemp.top -= nOffset;
            rcTemp.bottom += nOffset;
        }
        Log.d("update", "nSize  " + mnAddPoints + "  " + rcTemp.toString());
        // The first call only remembers the rect.
        if (mRect == null)
        {
            mRect = rcTemp;
            Rect destRect = rcTemp;
            return destRect;
        }
        // When neither rect contains the other, the bounding box of both is returned so the area
        // the shape left is repainted too. In every branch mRect keeps only the latest rect.
        if (!(rcTemp.contains(mRect) || mRect.contains(rcTemp)))
        {
            Rect rcUnion = new Rect();
            rcUnion.bottom = Math.max(mRect.bottom, rcTemp.bottom);
            rcUnion.left = Math.min(mRect.left, rcTemp.left);
            rcUnion.right = Math.max(mRect.right, rcTemp.right);
            rcUnion.top = Math.min(mRect.top, rcTemp.top);
            mRect = rcTemp;
            return rcUnion;
        }
        mRect = rcTemp;
        return rcTemp;
    }

    /**
     * @brief 取得构成图形的点的个数
     */
    @Override
    public int getPointCount()
    {
        // Counts the points added so far, not mnNeedPts; finishGraph refuses to finish at zero.
        return mnAddPoints;
    }

    /**
     * Rewrites the points in place into the shape's vertices. It is called on the preview copy
     * during a drag and once on mptArray at release.
     */
    protected abstract void NormalizeGraphData(ArrayList<PointF> ptArray);

    protected abstract Rect getFormedUpdateRect();

    // 随后新加数据的个数
    protected int mnNeedPts;

    /**
     * Scratch path rebuilt on each draw call and reset afterwards.
     */
    protected Path mpenPath;
    /**
     * Normalized preview of the shape during a drag, guarded by its own monitor, separate from the
     * mpaint lock.
     */
    protected ArrayList<PointF> mptArrayTemp = new ArrayList<>();
}
