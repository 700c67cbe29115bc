/*
 * A mutable integer width-and-height pair, cx and cy, both defaulting to zero.
 */
package belrenor.ux.annotation;

public class CSize {
	public int cx = 0;
	public int cy = 0;

	public CSize() {
	}

	public CSize(int cx, int cy) {
		this.cx = cx;
		this.cy = cy;
	}

}
