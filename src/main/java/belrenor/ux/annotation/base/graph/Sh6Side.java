/*
 * Hexagon sign shape. The constructor loads six fixed vertices plus two placeholder corner points.
 * NormalizeGraphData scales and moves the vertices in place into the box those corners span.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;

import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class Sh6Side extends ShSignGraph{
	
	public Sh6Side(Context context, int penWidth, int penColor, ISbCanvas surface) {

		super(context, penWidth, penColor, surface);
		
		mnNeedPts = 6;

		mptArray.add(new PointF(17.500006f,0.0f));
		mptArray.add(new PointF(0.0f,30.310888f));
		mptArray.add(new PointF(17.499990f,60.621777f));
		mptArray.add(new PointF(52.499996f,60.621784f));
		mptArray.add(new PointF(70.000000f,30.310904f));
		mptArray.add(new PointF(52.500015f,0.0f));
		// Indices 6 and 7 are read as opposite corners of the drawn box; min and abs make their
		// order irrelevant.
		mptArray.add(new PointF(0.0f,0.0f));
		mptArray.add(new PointF(0.0f,0.0f));
	}
	
	@Override
	protected void NormalizeGraphData(ArrayList<PointF> ptOriArray) {

		float dwLeftTopX = Math.min(ptOriArray.get(6).x, ptOriArray.get(7).x);
		float dwLeftTopY = Math.min(ptOriArray.get(6).y, ptOriArray.get(7).y);
		// Template is 70 wide (point 4 minus point 1) and 60.621784 tall (point 3 minus point 5),
		// measured before the loop overwrites points. Example: a box 140 wide at left 10, top 20
		// gives scaleX 2, so point 0 (17.500006,0) becomes (45.000012,20).
		float dwOriWidth = ptOriArray.get(4).x - ptOriArray.get(1).x;
		float dwOriHeight = ptOriArray.get(3).y - ptOriArray.get(5).y;
		float dwDrawWidth = Math.abs(ptOriArray.get(6).x - ptOriArray.get(7).x);
		float dwDrawHeight = Math.abs(ptOriArray.get(6).y - ptOriArray.get(7).y);


		float dwNorOffsetX = 0;
		float dwNorOffsetY = 0;
		float dwNorScaleX = 0;
		float dwNorScaleY = 0;

		dwNorScaleX = dwDrawWidth / dwOriWidth;
		dwNorScaleY = dwDrawHeight / dwOriHeight;

		for (int i = 0; i < mnNeedPts; i++)
		{
			ptOriArray.set(i,new PointF(ptOriArray.get(i).x*dwNorScaleX + dwLeftTopX + dwNorOffsetX,
					ptOriArray.get(i).y*dwNorScaleY + dwLeftTopY + dwNorOffsetY));
		}		
	}

	@Override
	public void	setGraphOffset	(int dwOffsetX,int dwOffsetY){

	}
	@Override
	public void	setGraphScale(float scaleX,float scaleY){

	}
}
