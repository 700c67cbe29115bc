/*
 * Defines a five-pointed star sign graph. The constructor loads ten vertices of a template star
 * about 66.6 by 63.3 units, plus two corner points at indexes 10 and 11. NormalizeGraphData scales
 * the template into the box those corners span. Offset and scale requests are ignored.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.ux.annotation.SbCanvas;

public class Sh5Stars  extends ShSignGraph {

    public Sh5Stars(Context context, int nGraphID, int nOwnerIP, SbCanvas sbCanvas) {
        super(context, nGraphID, nOwnerIP, sbCanvas);

        mnNeedPts=10;
        mptArray.add(new PointF(33.287f, 0.0f));
        mptArray.add(new PointF(25.429f, 24.184f));
        mptArray.add(new PointF(0.0f, 24.184f));
        mptArray.add(new PointF(20.573f, 39.131f));
        mptArray.add(new PointF(12.715f, 63.316f));
        mptArray.add(new PointF(33.287f, 48.369f));
        mptArray.add(new PointF(53.859f, 63.316f));
        mptArray.add(new PointF(46.001f, 39.131f));
        mptArray.add(new PointF(66.574f, 24.184f));
        mptArray.add(new PointF(41.145f, 24.184f));
        mptArray.add(new PointF(0.0f, 0.0f));
        mptArray.add(new PointF(0.0f, 0.0f));
    }

    @Override
    protected void NormalizeGraphData(ArrayList<PointF> fData){
        // Points 0 to 9 must still hold template units. Example: corners (10,20) and
        // (143.148,146.632) give ratios of 2 and 2, so vertex 0 becomes (76.574,20). Equal corners
        // collapse every vertex onto one point.
        float l = Math.min(fData.get(10).x, fData.get(11).x);
        float t = Math.min(fData.get(10).y, fData.get(11).y);
        float w = fData.get(8).x - fData.get(2).x;
        float h = fData.get(6).y - fData.get(0).y;

        float dstW = Math.abs(fData.get(10).x-fData.get(11).x);
        float dstH = Math.abs(fData.get(10).y-fData.get(11).y);

        float ratioX = dstW / w;
        float ratioY = dstH / h;

        for(int i=0; i < mnNeedPts;i++){
            float x = fData.get(i).x * ratioX + l;
            float y = fData.get(i).y * ratioY + t;
            fData.set(i, new PointF(x, y));
        }
    }

    @Override
    protected Rect getFormedUpdateRect() {
        Rect rect = new Rect();
        // Vertices 2, 0, 8 and 4 are the star's leftmost, top, rightmost and lowest points; sort()
        // puts the edges in order.
        rect.left   = (int)mptArray.get(2).x;
        rect.top    = (int)mptArray.get(0).y;
        rect.right  = (int)mptArray.get(8).x;
        rect.bottom = (int)mptArray.get(4).y;
        rect.sort();
        return rect;
    }

    @Override
    public void setGraphOffset(int x, int y) {

    }

    @Override
    public void setGraphScale(float x, float y) {

    }
}
