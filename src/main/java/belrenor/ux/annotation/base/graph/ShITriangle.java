/*
 * Isosceles triangle fitted to the box spanned by two drag points. Its point list holds five
 * entries: indexes 3 and 4 are the drag points, and NormalizeGraphData derives vertices 0 to 2
 * from them.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;

import belrenor.ux.annotation.base.iinterface.ISbCanvas;

/**
 * 等腰三角形
 *
 */
public class ShITriangle extends ShSignGraph{

    public ShITriangle(Context context, int w, int h, ISbCanvas surface) {
        super(context, w, h, surface);
        mnNeedPts = 3;
        mptArray.add(new PointF(0,0));
        mptArray.add(new PointF(0,0));
        mptArray.add(new PointF(0,0));

        mptArray.add(new PointF(0,0));
        mptArray.add(new PointF(0,0));
    }

    @Override
    protected void NormalizeGraphData(ArrayList<PointF> markPtArray) {
        //--- 点起始坐标数据矫正(5个数据点，前面3个是目标点，后2个是固定生长2点)	----
        float x0 = Math.min(markPtArray.get(3).x, markPtArray.get(4).x);
        float y0 = Math.min(markPtArray.get(3).y, markPtArray.get(4).y);
        float x1 = Math.max(markPtArray.get(3).x, markPtArray.get(4).x);
        float y1 = Math.max(markPtArray.get(3).y, markPtArray.get(4).y);

        // The apex sits at the top centre and the base runs along the bottom; e.g. drags (10,50)
        // and (30,10) give apex (20,10) and a base from (10,50) to (30,50).
        markPtArray.set(0, new PointF((x0 + x1) / 2, y0));
        markPtArray.set(1, new PointF(x0, y1));
        markPtArray.set(2, new PointF(x1, y1));
    }

    /**
     * Scale and offset requests are ignored by this shape.
     */
    @Override
    public void setGraphScale(float fScaleX, float fScaleY)
    {
    }

    @Override
    public void setGraphOffset(int nOffsetX, int nOffsetY)
    {
    }
}
