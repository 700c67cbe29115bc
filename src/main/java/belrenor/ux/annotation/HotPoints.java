/*
 * Holds nine mutable points: four edge midpoints, four corners and one more point, mptRotate. Each
 * starts at (0,0). set copies another instance's coordinates into this instance's own PointF
 * objects.
 */
package belrenor.ux.annotation;

import android.graphics.PointF;

public class HotPoints {
    public PointF mptTC = null;     // Top Center
    public PointF mptBC = null;     // Bottom Center
    public PointF mptLC = null;     // Left Center
    public PointF mptRC = null;     // Right Center
    public PointF mptLT = null;     // Left Top
    public PointF mptLB = null;     // Left Bottom
    public PointF mptRT = null;     // Right Top
    public PointF mptRB = null;     // Right Bottom
    /**
     * Ninth point, copied together with the others by set.
     */
    public PointF mptRotate = null;

    public HotPoints() {
        mptTC = new PointF(0, 0);
        mptBC = new PointF(0, 0);
        mptLC = new PointF(0, 0);
        mptRC = new PointF(0, 0);
        mptLT = new PointF(0, 0);
        mptLB = new PointF(0, 0);
        mptRT = new PointF(0, 0);
        mptRB = new PointF(0, 0);
        mptRotate = new PointF(0, 0);
    }

    /**
     * Copies x and y values, not references, so set itself never makes two instances share PointF
     * objects. The argument and every one of its points must be non-null.
     */
    public void set(HotPoints hotPoints) {
        mptTC.x = hotPoints.mptTC.x;
        mptTC.y = hotPoints.mptTC.y;

        mptBC.x = hotPoints.mptBC.x;
        mptBC.y = hotPoints.mptBC.y;

        mptLC.x = hotPoints.mptLC.x;
        mptLC.y = hotPoints.mptLC.y;

        mptRC.x = hotPoints.mptRC.x;
        mptRC.y = hotPoints.mptRC.y;

        mptLT.x = hotPoints.mptLT.x;
        mptLT.y = hotPoints.mptLT.y;

        mptLB.x = hotPoints.mptLB.x;
        mptLB.y = hotPoints.mptLB.y;

        mptRT.x = hotPoints.mptRT.x;
        mptRT.y = hotPoints.mptRT.y;

        mptRB.x = hotPoints.mptRB.x;
        mptRB.y = hotPoints.mptRB.y;

        mptRotate.x = hotPoints.mptRotate.x;
        mptRotate.y = hotPoints.mptRotate.y;
    }
}
