/*
 * Right triangle built from two drag points held at indexes 3 and 4 of a five-entry point list;
 * NormalizeGraphData fills vertices 0 to 2.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;

import belrenor.ux.annotation.base.iinterface.ISbCanvas;

/**
 * 直角三角形
 *
 */
public class ShLTriangle extends ShSignGraph{

    public ShLTriangle(Context context, int w, int h, ISbCanvas surface) {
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
        markPtArray.set(0, markPtArray.get(3));	//	首点
        markPtArray.set(1, markPtArray.get(4));	//	终点
        // The third vertex takes the x of the first and the y of the second, which puts the right
        // angle there; e.g. (10,10) and (40,30) give (10,30).
        markPtArray.set(2, new PointF(markPtArray.get(0).x, markPtArray.get(1).y));	//	第三点
    }

    @Override
    public void setGraphScale(float fScaleX, float fScaleY)
    {
    }

    @Override
    public void setGraphOffset(int nOffsetX, int nOffsetY)
    {
    }
}
