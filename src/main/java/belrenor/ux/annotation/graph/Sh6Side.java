/*
 * Builds a hexagon sign shape from a fixed 70 by 60.62 template of six vertices, followed by two
 * trailing points that hold the corners of the box the user drags out. NormalizeGraphData
 * stretches the six template vertices into that box. getFormedUpdateRect takes the repaint
 * rectangle from the hexagon's leftmost, rightmost, top and bottom vertices.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.ux.annotation.SbCanvas;

public class Sh6Side extends ShSignGraph {

	public Sh6Side(Context context, int nCanvasWidth, int nCanvasHeight,
                   SbCanvas surface)
	{
		super(context, nCanvasWidth, nCanvasHeight, surface);

		// 初始化6：70*60.621
		mnNeedPts = 6;
		mptArray.add(new PointF(17.500006f, 0.0f));
		mptArray.add(new PointF(0.0f, 30.310888f));
		mptArray.add(new PointF(17.49999f, 60.621777f));
		mptArray.add(new PointF(52.499996f, 60.621784f));
		mptArray.add(new PointF(70.0f, 30.310904f));
		mptArray.add(new PointF(52.500015f, 0.0f));
		mptArray.add(new PointF(0, 0));
		mptArray.add(new PointF(0, 0));
	}

	@Override
	protected void NormalizeGraphData(ArrayList<PointF> aryDrawPts)
	{
		float orgX = Math.min(aryDrawPts.get(6).x, aryDrawPts.get(7).x);
		float orgY = Math.min(aryDrawPts.get(6).y, aryDrawPts.get(7).y);
		// The template size comes from the list's own vertices (x of 4 minus 1 gives 70, y of 3
		// minus 5 gives 60.62) and is read before the loop overwrites them. For example, corners
		// (100,50) and (240,171.24) give both ratios as 2, so vertex 0 (17.5,0) lands at (135,50).
		float nSrcWidth = aryDrawPts.get(4).x - aryDrawPts.get(1).x;
		float nSrcHeight = aryDrawPts.get(3).y - aryDrawPts.get(5).y;

		float nDstWidth = Math.abs(aryDrawPts.get(6).x-aryDrawPts.get(7).x);
		float nDstHeight = Math.abs(aryDrawPts.get(6).y-aryDrawPts.get(7).y);
		float dWidthRatio = nDstWidth / nSrcWidth;
		float dHeightRatio = nDstHeight / nSrcHeight;
		for (int i=0;i<mnNeedPts;i++)
		{
			PointF pt = new PointF(
					aryDrawPts.get(i).x * dWidthRatio + orgX,
					aryDrawPts.get(i).y * dHeightRatio + orgY
			);
			aryDrawPts.set(i, pt);
		}
	}

	@Override
	protected Rect getFormedUpdateRect()
	{
		Rect rect = new Rect();
		rect.left = (int)mptArray.get(1).x;
		rect.top = (int)mptArray.get(0).y;
		rect.right = (int)mptArray.get(4).x;
		rect.bottom = (int)mptArray.get(2).y;
		rect.sort();
		return rect;
	}

	/**
	 * These empty overrides replace the superclass versions, so scale and offset calls do nothing
	 * to this shape.
	 */
	@Override
	public void setGraphScale(float scaleX, float scaleY)
	{
	}

	@Override
	public void setGraphOffset(int offsetX, int offsetY)
	{
	}

}
