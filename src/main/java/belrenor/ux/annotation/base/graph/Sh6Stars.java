/*
 * Six-pointed star sign shape. The constructor loads twelve fixed outline vertices and two
 * placeholder corner points. NormalizeGraphData maps the vertices in place into the box spanned by
 * those corners, scaling each axis by drawn size over template size.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;

import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class Sh6Stars extends ShSignGraph{
	
	public Sh6Stars(Context context, int penWidth, int penColor, ISbCanvas surface) {
		super(context, penWidth, penColor, surface);
		
		mnNeedPts = 12;

		mptArray.add(new PointF(52.000000f, 0.000000f));
		mptArray.add(new PointF(34.000000f, 26.000000f));
		mptArray.add(new PointF(0.000000f, 26.000000f));
		mptArray.add(new PointF(16.000000f, 52.000000f));
		mptArray.add(new PointF(0.000000f, 78.000000f));
		mptArray.add(new PointF(34.000000f, 78.000000f));
		mptArray.add(new PointF(52.000000f, 104.000000f));
		mptArray.add(new PointF(70.000000f, 78.000000f));
		mptArray.add(new PointF(104.000000f, 78.000000f));
		mptArray.add(new PointF(88.000000f, 52.000000f));
		mptArray.add(new PointF(104.000000f, 26.000000f));
		mptArray.add(new PointF(70.000000f, 26.000000f));
		mptArray.add(new PointF(0.000000f, 0.000000f));
		// Indices 12 and 13 hold the drawn box corners read by NormalizeGraphData.
		mptArray.add(new PointF(0.000000f, 0.000000f));
	}
	
	@Override
	protected void NormalizeGraphData(ArrayList<PointF> ptOriArray) {

		float dwLeftTopX = Math.min(ptOriArray.get(12).x, ptOriArray.get(13).x);
		float dwLeftTopY = Math.min(ptOriArray.get(12).y, ptOriArray.get(13).y);
		// Template extents are both 104: point 10 minus point 2 across, point 6 minus point 0
		// down. Example: a 52 by 52 box at (10,10) gives scale 0.5, so point 6 (52,104) becomes
		// (36,62).
		float dwOriWidth = ptOriArray.get(10).x - ptOriArray.get(2).x;
		float dwOriHeight = ptOriArray.get(6).y - ptOriArray.get(0).y;
		float dwDrawWidth = Math.abs(ptOriArray.get(12).x - ptOriArray.get(13).x);
		float dwDrawHeight = Math.abs(ptOriArray.get(12).y - ptOriArray.get(13).y);


		float dwNorOffsetX = 0;
		float dwNorOffsetY = 0;
		float dwNorScaleX = 0;
		float dwNorScaleY = 0;

		dwNorScaleX = dwDrawWidth / dwOriWidth;
		dwNorScaleY = dwDrawHeight / dwOriHeight;

		// The bound is fixed at 12, matching mnNeedPts set in the constructor; changing the vertex
		// count needs both updated.
		for (int i = 0; i < 12; i++)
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
