/*
 * Builds a six-pointed star sign shape from a 104 by 104 template of twelve vertices that
 * alternate outer tips and inner corners, followed by two points holding the corners of the
 * dragged-out box. NormalizeGraphData maps the twelve vertices into that box using separate x and
 * y ratios plus the box's top-left corner. getFormedUpdateRect bounds the star by its outermost
 * tips.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.ux.annotation.SbCanvas;

public class Sh6Stars extends ShSignGraph {

	public Sh6Stars(Context context, int nCanvasWidth, int nCanvasHeight,
                    SbCanvas surface)
	{
		super(context, nCanvasWidth, nCanvasHeight, surface);
		
		// 初始化六角星：104*104
		mnNeedPts = 12;
		mptArray.add(new PointF(52, 0));
		mptArray.add(new PointF(34, 26));
		mptArray.add(new PointF(0, 26));
		mptArray.add(new PointF(16, 52));
		mptArray.add(new PointF(0, 78));
		mptArray.add(new PointF(34, 78));
		mptArray.add(new PointF(52, 104));
		mptArray.add(new PointF(70, 78));
		mptArray.add(new PointF(104, 78));
		mptArray.add(new PointF(88, 52));
		mptArray.add(new PointF(104, 26));
		mptArray.add(new PointF(70, 26));
		mptArray.add(new PointF(0, 0));
		mptArray.add(new PointF(0, 0));
	}
	
	@Override
	protected void NormalizeGraphData(ArrayList<PointF> aryDrawPts) 
	{
		float orgX = Math.min(aryDrawPts.get(12).x, aryDrawPts.get(13).x);
		float orgY = Math.min(aryDrawPts.get(12).y, aryDrawPts.get(13).y);
		// Template width is vertex 10 minus vertex 2 (104 - 0), and height is vertex 6 minus
		// vertex 0 (104 - 0). Dragging from (0,0) to (208,52) gives ratios 2 and 0.5, which sends
		// vertex 3 (16,52) to (32,26).
		float nSrcWidth = aryDrawPts.get(10).x - aryDrawPts.get(2).x;
		float nSrcHeight = aryDrawPts.get(6).y - aryDrawPts.get(0).y;
		
		float nDstWidth = Math.abs(aryDrawPts.get(12).x-aryDrawPts.get(13).x);
		float nDstHeight = Math.abs(aryDrawPts.get(12).y-aryDrawPts.get(13).y);
		float dWidthRatio = nDstWidth / nSrcWidth;
		float dHeightRatio = nDstHeight / nSrcHeight;
		// The bound 12 equals mnNeedPts, so the box corners at indices 12 and 13 keep their
		// values.
		for (int i=0;i<12;i++)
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
		rect.left = (int)mptArray.get(2).x;
		rect.top = (int)mptArray.get(0).y;
		rect.right = (int)mptArray.get(8).x;
		rect.bottom = (int)mptArray.get(6).y;
		rect.sort();
		return rect;
	}
	
	/**
	 * These empty overrides replace the superclass versions, so scale and offset calls leave the
	 * star unchanged.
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
