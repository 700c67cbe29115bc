/*
 * Mutable pair of integer extents cx and cy, both zero unless given.
 */
package belrenor.ux.annotation.base.graph;

public class CSize {

    public int cx;
    public int cy;

    public CSize() {
        cx = 0;
        cy = 0;
    }

    public CSize(int cx, int cy) {
        this.cx = cx;
        this.cy = cy;
    }
}
