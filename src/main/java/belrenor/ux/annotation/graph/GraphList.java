/*
 * Keeps the graphs of one drawing in an ArrayList and offers lookups by graph ID, by ID plus owner
 * IP, by graph number and by index, along with inserts and removals. insertGraphItem keeps the
 * list ascending by graph ID, while addGraphItem and insertGraphItemWithNoOrder append without
 * keeping that order. removeDiscardGraphItems ties the list to the packet layer by dropping each
 * graph whose ID a discarded packet names. Lookups scan the list in order and return null when
 * nothing matches.
 */
package belrenor.ux.annotation.graph;

import java.util.ArrayList;

import belrenor.ux.annotation.CSize;
import belrenor.ux.annotation.PACKET_INFO;

public class GraphList {
    protected ArrayList<GraphItem> mGraphArray;

    public GraphList(){
        mGraphArray = new ArrayList<>();
    }

    public int getGraphCount(){
        return mGraphArray.size();
    }

    public GraphItem getFirstGraphItem(){
        return mGraphArray.size()>0?mGraphArray.get(0):null;
    }

    public GraphItem getGraphItem(int graphId){
        GraphItem aFoundGraph = null;
        int size = mGraphArray.size();
        for (int i=0; i < size; i++){
            if(mGraphArray.get(i).getGraphID() == graphId){
                aFoundGraph = mGraphArray.get(i);
                break;
            }
        }
        return aFoundGraph;
    }

    /**
     * Returns the item with this ID whose graph owner IP equals ip. If no such item has that
     * owner, the last item with the ID is returned, and null if no item has the ID. mShgraph must
     * be non-null for every item with a matching ID.
     */
    public GraphItem getGraphItem(int graphId, int ip){
        GraphItem aFoundGraph = null;
        int size = mGraphArray.size();
        for (int i=0; i < size; i++){
                GraphItem item = mGraphArray.get(i);
                if (item.getGraphID() == graphId) {
                    aFoundGraph = mGraphArray.get(i);
                    if (aFoundGraph.mShgraph.mdwOwnerIP == ip) {
                        break;
                    }
            }
        }
        return aFoundGraph;
    }

    /**
     * Clears the old list unless it is the same object, then adopts the given list itself rather
     * than a copy. Other holders of the old list see it emptied, and later changes through either
     * reference affect both.
     */
    public void setGraphList(ArrayList<GraphItem> list){
        if (mGraphArray != list) {
            mGraphArray.clear();
        }
        mGraphArray = list;
    }

    /**
     * Keeps ascending graph-ID order. For example, with IDs [2,5,9], ID 1 goes first and 12 goes
     * last, while 7 is placed between 5 and 9 by the scan for the neighbouring pair it falls
     * strictly between.
     */
    public void insertGraphItem(GraphItem item)
    {
        int cnt = mGraphArray.size();
        if(cnt == 0)
        {
            mGraphArray.add(item);
        }
        else
        {
            if(item.getGraphID() < mGraphArray.get(0).getGraphID())
            {
                //insert front
                mGraphArray.add(0, item);
            }
            else if(item.getGraphID() > mGraphArray.get(cnt - 1).getGraphID())
            {
                //insert back
                mGraphArray.add(cnt, item);
            }
            else
            {
                for (int i = 0; i < cnt - 1; i++) {
                    if (item.getGraphID() > mGraphArray.get(i).getGraphID() && item.getGraphID() < mGraphArray.get(i + 1).getGraphID()) {
                        mGraphArray.add(i + 1, item);
                        break;
                    }
                }
            }
        }
    }

    public void insertGraphItemWithNoOrder(GraphItem item){
        mGraphArray.add(item);
    }

    public GraphItem getGraphByIndex(int index) {
        return index >= 0 && index < mGraphArray.size() ? mGraphArray.get(index) : null;
    }

    public GraphItem getGraphItemByGraphNo(int graphNo){
        GraphItem aFoundGraph = null;
        int size = mGraphArray.size();
        for (int i=0; i < size; i++){
            if(mGraphArray.get(i).getGraphNo() == graphNo){
                aFoundGraph = mGraphArray.get(i);
                break;
            }
        }
        return aFoundGraph;
    }

    /**
     * Removes the first entry that is the same object, comparing by reference rather than by ID;
     * nothing happens if the item is absent.
     */
    public void removeGraphItem(GraphItem item){
        int size = mGraphArray.size();
        for (int i=0; i < size; i++){
            if(mGraphArray.get(i) == item){
                mGraphArray.remove(i);
                break;
            }
        }
    }

    /**
     * The index must be in range, or ArrayList throws IndexOutOfBoundsException.
     */
    public GraphItem removeGraphItem(int graphIndex) {
        return mGraphArray.remove(graphIndex);
    }

    public void freeAllGraphItems(){
        mGraphArray.clear();
    }

    public void addGraphItem(GraphItem item){
        mGraphArray.add(item);
    }

    public void addGraphItem(int index, GraphItem item){
        mGraphArray.add(index, item);
    }

    /**
     * Keeps only graphs whose ID no discarded packet names, and removes each matched packet from
     * the caller's list, so that packet is consumed. Example: graphs 1,2,3 with discards for 2 and
     * 7 leave graphs 1,3 and a discard list holding only 7. With either list empty nothing
     * changes.
     */
    public void removeDiscardGraphItems(ArrayList<PACKET_INFO> discardPacketArray){
        int graphCount = mGraphArray.size();
        int discardCount = discardPacketArray.size();
        if(graphCount > 0 && discardCount > 0){
            ArrayList<GraphItem> notMatch = new ArrayList<GraphItem>();
            for (int i=0; i < graphCount; i++){
                boolean match = false;
                for(int j=0; j < discardCount; j++){
                    if(mGraphArray.get(i).getGraphID() == discardPacketArray.get(j).mPacket.mnGraphID){
                        // each discarded packet matches one graph only
                        discardPacketArray.remove(j);
                        discardCount--;
                        match = true;
                        break;
                    }
                }
                if(!match)
                    notMatch.add(mGraphArray.get(i));
            }
            // The old list is emptied before being swapped for the survivors, so earlier holders
            // of it see an empty list.
            mGraphArray.clear();
            mGraphArray = notMatch;
        }
    }

    /**
     * Passes the same CSize object to every graph.
     */
    public void setGraphItemsCanvasSize(CSize cs){
        int count = mGraphArray.size();
        for(int i=0; i < count; i++){
            mGraphArray.get(i).setCanvasSize(cs);
        }
    }
}
