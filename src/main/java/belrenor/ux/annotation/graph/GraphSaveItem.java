/*
 * Converts a GraphItem to a flat record and back, for saving graphs and rebuilding them later. Pen
 * width is stored relative to canvas width on a 0 to 65535 scale, so it carries over to a canvas
 * of a different size. Text graphs keep their recovery packet, while other graphs keep their
 * scaled points.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;

import belrenor.nt.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon;

public class GraphSaveItem {
    private int GraphId           = 0;
    private int GraphType         = 0;
    private int GraphIp           = 0;
    private int GraphColor        = 0;
    private int GraphWidth        = 0;
    private float GraphBaseScale  = 1;
    private ArrayList<PointF> GraphPoints = null;
    private AnnotationDefines.ANNO_COMPRESS_DRAWTEXT_PACKET Packet = null;

    public void getDataFromGraphItem(GraphItem item){
        GraphId        = item.mnGraphID;
        GraphType      = item.mnType.ordinal();
        GraphIp        = item.mdwOwnerInterface;
        int count = 0;
        if(null != item.mShgraph){
            GraphColor     = item.mShgraph.getColor();
            // Example: width 30 on a 1080-wide canvas stores (int)(30/1080*65535) = 1820.
            GraphWidth     = (int)((float)item.mShgraph.getWidth()/item.mCanvasWidth*65535);
            GraphBaseScale = item.mShgraph.getBaseScale();
            count = item.mShgraph.mptArray.size();
        }
        if(GraphType == WBShareCommon.DrawType.DT_DRAW_TEXT.ordinal()){
            Packet = ((ShHandWriteText)(item.mShgraph)).getRecoveryPacket();
        }else{
            GraphPoints = new ArrayList<>();
            for(int i=0; i < count; i++){
                PointF pt = item.getPointFInScale(item.mShgraph.mptArray.get(i));
                GraphPoints.add(pt);
            }
        }
    }

    public GraphItem getGraphItem(Context context, int ip, SbCanvas sbCanvas){
        // An ID of -1 yields a placeholder GraphItem, and a DT_NONE type yields null.
        if(GraphId == -1){
            return new GraphItem(true);
        }else{
            if(GraphType == WBShareCommon.DrawType.DT_NONE.ordinal()){
                return null;
            }else{
                GraphItem gItem = new GraphItem(context, "teacher", GraphId, ip, GraphIp, sbCanvas);
                gItem.mbNeedSave = false;
                gItem.setShgraph(GraphType);
                gItem.mnPenWidth = GraphWidth;
                // Rescales the stored width to this canvas: 1820 on a 1920-wide canvas gives
                // (int)53.32 = 53.
                int width = (int)(GraphWidth/65535f*sbCanvas.mnCanvasWidth);
                gItem.mShgraph.setWidth(width);
                gItem.mShgraph.setBaseScale(GraphBaseScale);
                gItem.mShgraph.setColor(GraphColor);
                // The saved owner IP is kept, while the drawer becomes the caller's ip.
                gItem.mShgraph.setOwnerIP(GraphIp);
                gItem.mShgraph.setDrawerIP(ip);
                gItem.mShgraph.setDrawerName("recovery");
                gItem.mShgraph.setOwnerName("client");
                if(GraphType == WBShareCommon.DrawType.DT_DRAW_TEXT.ordinal()){
                    ((ShHandWriteText)(gItem.mShgraph)).addRecoveryPoint(Packet);
                }else{
                    gItem.mShgraph.addRecoveryPoint(GraphPoints);
                }
                // Runs only after the points or the text packet are in place.
                gItem.mShgraph.finishRecoveryGraph();
                return gItem;
            }
        }
    }

}
