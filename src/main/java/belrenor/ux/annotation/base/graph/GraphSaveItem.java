/*
 * Converts a GraphItem into a compact record and rebuilds a GraphItem from that record, possibly
 * on a canvas of a different size. The record holds the ID, type ordinal, owner, color, width
 * relative to the canvas, base scale and points. Text graphs keep their recovery packet instead of
 * points.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;

import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class GraphSaveItem
{
	private int GraphId;
	private int GraphType;
	private int GraphIp;
	private int GraphColor;
	private int GraphWidth;
	private float GraphBaseScale;
	
	private ArrayList<PointF> GraphPoints;
	private AnnotationDefines.ANNO_COMPRESS_DRAWTEXT_PACKET Packet;
	
	public GraphSaveItem(){
		
		GraphId = 0;
		GraphType = 0;
		GraphIp = 0; 
		GraphColor = 0; 
		GraphWidth = 0;
		GraphBaseScale = 1;
		GraphPoints = null;
		Packet = null;
	}
	
	public void getDataFromGraphItem(GraphItem item){	
		
		int count = 0;
		
		GraphId = item.mnGraphID;
		GraphType = item.mnType.ordinal();
		GraphIp = item.mdwOwnerInterface;
		
		if(item.mShgraph != null){
			GraphColor = item.mShgraph.getColor();
			// width is stored relative to the canvas width, scaled to 0..65535
			GraphWidth = (int)(((float)item.mShgraph.getWidth()/(float)item.mCanvasWidth)*65535);
			GraphBaseScale = item.mShgraph.getBaseScale();		
			count = item.mShgraph.mptArray.size();		
		}
		
		if(GraphType == AnnotationDefines.DrawType.DT_DRAW_TEXT.ordinal()){			
			Packet = ((ShHandWriteText)item.mShgraph).getRecoveryPacket();
		}
		else{
			GraphPoints = new ArrayList<PointF>();
			
			for(int i = 0; i < count; i++){
				// Points are stored as returned by getPointFInScale, not as the raw values in
				// mptArray.
				final PointF point = item.getPointFInScale(item.mShgraph.mptArray.get(i));
				GraphPoints.add(point);			
			}
		}
	}
	
	public GraphItem getGraphItem(Context context, int drawerIp, ISbCanvas canvas) {
		GraphItem item = null;
		
		// An ID of -1 yields GraphItem(true) with none of the saved fields applied. A DT_NONE type
		// returns null.
		if(GraphId == -1){
			item = new GraphItem(true);
		}
		else{						
			if(GraphType == AnnotationDefines.DrawType.DT_NONE.ordinal()){	return item;	}
			
			item = new GraphItem(context, "teacher", GraphId, drawerIp, GraphIp, canvas);
			item.mbNeedSave = false;
			item.setShgraph(GraphType);
			item.mnPenWidth = GraphWidth;
			// Reverses the 0..65535 scaling against the target canvas and rounds the result.
			// Example: width 10 on a 1000 px canvas is saved as 655. Restored on a 2000 px canvas,
			// 655/65535*2000 is about 19.99, and adding 0.5 before truncation gives 20.
			int width = (int)((float)GraphWidth/65535.0F*(float)canvas.getCanvasWidth() + 0.5);
			item.mShgraph.setWidth(width);
			
			item.mShgraph.setBaseScale(GraphBaseScale);
			item.mShgraph.setColor(GraphColor);
			item.mShgraph.setOwnerIP(GraphIp);
			item.mShgraph.setDrawerIP(drawerIp);
			item.mShgraph.setDrawerName("recovery");
			item.mShgraph.setOwnerName("client");
			
			if(GraphType == AnnotationDefines.DrawType.DT_DRAW_TEXT.ordinal()){
				((ShHandWriteText)item.mShgraph).addRecoveryPoint(Packet);
			}
			else{
				item.mShgraph.addRecoveryPoint(GraphPoints);
			}
			
			// Runs only after every field and point is applied, to finish the rebuilt graph.
			item.mShgraph.finishRecoveryGraph();
		}
		
		return item;
	}
}
