package belrenor.ux.annotation.base.common;

import android.graphics.PointF;

/**
 * Holds nine mutable points, each allocated at (0, 0) by the constructor, so the fields are
 * non-null until someone assigns them.
 */
public class HotPoints {
	public PointF mptTC = null;
	public PointF mptBC = null;
	public PointF mptLC = null;
	public PointF mptRC = null;
	public PointF mptLT = null;
	public PointF mptLB = null;
	public PointF mptRT = null;
	public PointF mptRB = null;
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
	 * Copies coordinates into this object's own PointF instances instead of sharing hp's, so later
	 * changes to hp leave this copy untouched. hp and all nine of its points must be non-null.
	 */
	public void set(HotPoints hp) {
		this.mptTC.x = hp.mptTC.x;
		this.mptTC.y = hp.mptTC.y;
		this.mptBC.x = hp.mptBC.x;
		this.mptBC.y = hp.mptBC.y;
		this.mptLC.x = hp.mptLC.x;
		this.mptLC.y = hp.mptLC.y;
		this.mptRC.x = hp.mptRC.x;
		this.mptRC.y = hp.mptRC.y;
		this.mptLT.x = hp.mptLT.x;
		this.mptLT.y = hp.mptLT.y;
		this.mptLB.x = hp.mptLB.x;
		this.mptLB.y = hp.mptLB.y;
		this.mptRT.x = hp.mptRT.x;
		this.mptRT.y = hp.mptRT.y;
		this.mptRB.x = hp.mptRB.x;
		this.mptRB.y = hp.mptRB.y;
		this.mptRotate.x = hp.mptRotate.x;
		this.mptRotate.y = hp.mptRotate.y;
	}
}
