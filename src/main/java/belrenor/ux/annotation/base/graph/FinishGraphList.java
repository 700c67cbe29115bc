/*
 * Graph list that filters its items by finish number and overrides clearing and removal to act
 * directly on mGraphArray.
 */
package belrenor.ux.annotation.base.graph;

import java.util.ArrayList;

public class FinishGraphList extends GraphList {
    protected int mnFinishNo = 0;

    @Override
    public void freeAllGraphItems() {
        mGraphArray.clear();
    }

    public int getFinishNo() {
        return mnFinishNo;
    }

    /**
     * Keeps only items matching a counter that rises on each match: starting at 3 over finish
     * numbers 3, 5, 4 keeps the first and third items and leaves mnFinishNo at 5.
     */
    public void setFinishNo(int nFinishNo) {
        mnFinishNo = nFinishNo;
        ArrayList<GraphItem> tempArray = new ArrayList<GraphItem>();
        int size = mGraphArray.size();
        for (int i = 0; i < size; i++) {
            if (mGraphArray.get(i).mnFinishNo == mnFinishNo) {
                this.mnFinishNo += 1;
                tempArray.add(mGraphArray.get(i));
            }
        }
        mGraphArray.clear();
        mGraphArray = tempArray;
    }

    @Override
    public GraphItem removeGraphItem(int graphId) {
        // ArrayList.remove(int) removes and returns the element at position graphId.
        return mGraphArray.remove(graphId);
    }
}
