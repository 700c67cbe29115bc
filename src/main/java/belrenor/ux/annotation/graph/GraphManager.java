/*
 * Handles incoming graph packets, finds graph items, and swaps the whole set of drawn graphs out
 * and back in. putFrame processes a graph-type frame, then drains any packets that the
 * ListFinishPackets buffer now marks as ready. setFinishNo passes the new finish number to that
 * buffer, removes the graph items it reports as discarded, and then updates the finished list.
 * upLoadGraphs hands the current lists to a CanvasSaveInfo and leaves fresh empty state behind;
 * downLoadGraphs installs a saved set. Refresh and status updates go to the canvas delegate.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.SbCanvasDelegate;
import belrenor.ux.annotation.base.graph.AbsGraphManager;
import belrenor.ux.annotation.base.graph.FinishGraphList;
import belrenor.ux.annotation.base.graph.GraphItem;
import belrenor.ux.annotation.base.graph.ListFinishPackets;

public class GraphManager extends AbsGraphManager{
    protected ListFinishPackets mListFinishPackets;

    private SbCanvasDelegate mSurface;

    public GraphManager(Context context, SbCanvasDelegate surfaceCanvas) {
        super(context, surfaceCanvas);
        mListFinishPackets = new ListFinishPackets();
        mSurface = surfaceCanvas;
        // Registers this manager with the packet buffer as its callback.
        mListFinishPackets.SetCallBack(this);
    }

    @Override
    public void putFrame(AnnotationDefines.ELCSB_PACKET frame){
        // Only frames whose magic equals the PT_GRAPH ordinal are handled; every other frame is
        // ignored without a log.
        if (AnnotationDefines.Packet_Type.PT_GRAPH.ordinal() == frame.mdwMagic) {
            processPacket(frame);
            // Processing the new frame can leave buffered packets ready for handling, so they are
            // processed in array order right after it.
            if(mListFinishPackets.getNeedDealPacketCount() > 0){
                ArrayList<AnnotationDefines.PACKET_INFO> packets_array = mListFinishPackets.getNeedDealPacketArray();
                int packetLen = packets_array.size();
                for(int i=0; i<packetLen; i++){
                    processPacket(packets_array.get(i).mPacket);
                }
                // Clearing the array after the loop keeps the next frame from processing the same
                // packets again.
                mListFinishPackets.resetNeedDealPacketArray();
            }
        }
    }

    public void setFinishNo(int finishNo){
        mnFinishNo = finishNo;
        // The buffer must receive the number before it is asked for discards, because the discard
        // count is read right after this call.
        mListFinishPackets.setFinishNo(mnFinishNo);
        if(mListFinishPackets.getDisCardFinishPacketCount() > 0){
            removeDisGrardGraphItems(mListFinishPackets.getDisCardPacketArray());
            mListFinishPackets.resetDisCardPacketArray();
        }
        mGraphListFinished.setFinishNo(finishNo);
    }

    @Override
    protected void receiveSelfGraph(final int finishNo) {
        mSurface.receiveSelfGraph( finishNo);
    }

    public GraphItem findGraphItem(int graphOwner, int graphID){
        FinishGraphList graphList = null;
        GraphItem graphItem = null;
        // The finished lists are searched from the newest to the oldest and each list from its
        // last item down. Scanning backwards lets an invalid item at j be removed without skipping
        // the entries still to be checked.
        int len = mListFinishList.size() - 1;
        int childLen = 0;
        for(int i=len; i>=0; i--){
            graphList = mListFinishList.get(i);
            childLen = graphList.getGraphCount() - 1;
            for(int j=childLen; j>=0; j--){
                graphItem = graphList.getGraphByIndex(j);
                // The search also cleans up: null items, or items with a null mShgraph, are
                // removed instead of compared.
                if(graphItem == null || graphItem.mShgraph == null){//发现无效图元，则删除掉。
                    graphList.removeGraphItem(j);
                    continue;
                }
                if(graphItem.mnGraphID == graphID && graphItem.mdwOwnerInterface == graphOwner) {
                    return graphItem;
                }
            }
        }

        // This list is scanned forwards, so after a removal j and childLen are both stepped back
        // to revisit the index the next item shifted into.
        childLen = mGraphListSelfFinish.getGraphCount();
        for(int j=0; j<childLen; j++){
            graphItem = mGraphListSelfFinish.getGraphByIndex(j);
            if(graphItem == null || graphItem.mShgraph == null){//发现无效图元，则删除掉。
                mGraphListSelfFinish.removeGraphItem(j);
                j--;
                childLen--;
                continue;
            }
            if(graphItem.mnGraphID == graphID && graphItem.mdwOwnerInterface == graphOwner) {
                return graphItem;
            }
        }

        // The redo list uses the same forward removal pattern. The first item matching both owner
        // and ID is returned; null means no match in any of the three lists.
        len = mListRedo.size();
        for(int i=0; i<len; i++){
            graphItem = mListRedo.get(i);
            if(graphItem == null || graphItem.mShgraph == null){//发现无效图元，则删除掉。
                mListRedo.remove(i);
                i--;
                len--;
                continue;
            }
            if(graphItem.mnGraphID == graphID && graphItem.mdwOwnerInterface == graphOwner) {
                return graphItem;
            }
        }
        return null;
    }

    @Override
    public void processReconnectPacket(AnnotationDefines.ANNO_CMD_PACKET mCMDPacket) {
        //保存恢复包中的数据
        if(mCMDPacket.mRecoveryPacket.nType == AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_DRAW.ordinal()){
            // Draw-type recovery data goes into the history list, and history drawing is switched
            // on before the refresh so the canvas draws it.
            saveRecoveryPacket(mCMDPacket.mRecoveryPacket, mGraphListHistory);
            mSurface.setMbDrawHistory(true);
            mSurface.sendRefreshCanvas(0, null);
        }
        // Cancelling the pending timer means a burst of reconnect packets triggers one
        // refreshURCStatus call, 500 ms after the last packet. The call runs on the Timer's own
        // thread.
        if(mRecoveryURCTimer != null){
            mRecoveryURCTimer.cancel();
        }

        mRecoveryURCTimer = new Timer();
        mRecoveryURCTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mSurface.refreshURCStatus();
            }
        }, 500);
    }

    @Override
    public void resetAllGraphItems(){
        super.resetAllGraphItems();
        mListFinishPackets.fressAllGraphics();
    }

    /**
     * The returned lists are no longer referenced here; the manager restarts with an empty redo
     * list and a single new, empty history list.
     */
    public CanvasSaveInfo upLoadGraphs(){
        CanvasSaveInfo saveInfo = new CanvasSaveInfo();
        saveInfo.mListFinishList = mListFinishList;
        saveInfo.mListRedo = mListRedo;
        mListRedo = new ArrayList<>();
        mListFinishList = new ArrayList<>();
        mGraphListHistory = new FinishGraphList();
        // The history list is kept as the last element, which is the layout downLoadGraphs
        // expects.
        mListFinishList.add(mGraphListHistory);
        return saveInfo;
    }

    public void downLoadGraphs(CanvasSaveInfo saveInfo){
        if(saveInfo == null) {
            Log.w("download", "CanvasSave Info  null");
            return;
        }
        if(saveInfo.mListFinishList == null){
            Log.w("download", "list null");
            return;
        }

        mListFinishList = saveInfo.mListFinishList;
        // The saved finish list must hold at least one list; its last one becomes the history
        // list.
        mGraphListHistory = mListFinishList.get(mListFinishList.size() - 1);
        // A null redo list keeps the current redo list in place.
        if(saveInfo.mListRedo != null){
            mListRedo = saveInfo.mListRedo;
        }
    }

    @Override
    protected void sendListRedoCmd(List<GraphItem> listRedo) {

    }

    @Override
    protected void processPacketSaveData(AnnotationDefines.ANNO_RECOVERY_PACKET recoveryPacket, FinishGraphList graphItems) {
        saveRecoveryPacket(recoveryPacket, graphItems, false);
    }

    @Override
    protected void processRecoverPacketClearAllCmd() {

    }
}
