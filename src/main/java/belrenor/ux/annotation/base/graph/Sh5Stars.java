/*
 * Five-pointed star sign shape. The constructor loads a fixed ten-vertex outline followed by two
 * placeholder points. NormalizeGraphData stretches that outline into the box spanned by the last
 * two points, overwriting the first mnNeedPts entries in place.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;

import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class Sh5Stars extends ShSignGraph{
	
	public Sh5Stars(Context context, int penWidth, int penColor, ISbCanvas surface) {

		super(context, penWidth, penColor, surface);
		
		mnNeedPts = 10;
		
		mptArray.add(new PointF(33.287f,0.0f));
		mptArray.add(new PointF(25.429f,24.184f));
		mptArray.add(new PointF(0.0f,24.184f));
		mptArray.add(new PointF(20.573f,39.131f));
		mptArray.add(new PointF(12.715f,63.316f));
		mptArray.add(new PointF(33.287f,48.369f));
		mptArray.add(new PointF(53.859f,63.316f));
		mptArray.add(new PointF(46.001f,39.131f));
		mptArray.add(new PointF(66.574f,24.184f));
		mptArray.add(new PointF(41.145f,24.184f));
		// Indices 10 and 11 are read as opposite corners of the drawn box; either diagonal works
		// because min and abs are taken.
		mptArray.add(new PointF(0.0f,0.0f));
		mptArray.add(new PointF(0.0f,0.0f));
	}
	
	@Override
	protected void NormalizeGraphData(ArrayList<PointF> ptOriArray) {

		float dwLeftTopX = Math.min(ptOriArray.get(10).x, ptOriArray.get(11).x);
		float dwLeftTopY = Math.min(ptOriArray.get(10).y, ptOriArray.get(11).y);
		// Template extents are 66.574 wide (point 8 minus point 2) and 63.316 tall (point 6 minus
		// point 0), read before the loop overwrites those points. Example: a box from (100,50) to
		// (233.148,176.632) gives scale 2 on both axes, so point 0 (33.287,0) becomes
		// (166.574,50).
		float dwOriWidth = ptOriArray.get(8).x - ptOriArray.get(2).x;
		float dwOriHeight = ptOriArray.get(6).y - ptOriArray.get(0).y;
		float dwDrawWidth = Math.abs(ptOriArray.get(10).x - ptOriArray.get(11).x);
		float dwDrawHeight = Math.abs(ptOriArray.get(10).y - ptOriArray.get(11).y);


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
