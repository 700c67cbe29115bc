/*
 * Holds the list of GraphItem drawings for an annotation canvas, with lookups by graph ID, graph
 * number, owner IP or index, ordered and unordered insertion, and removal. Most methods touch
 * mGraphArray without locking. Only getGraphItemSynchronized, addGraphItemSynchronized and
 * getGraphArray lock on this, so callers on several threads must use those or take the same lock
 * themselves.
 */
package belrenor.ux.annotation.base.graph;

import java.util.ArrayList;

import belrenor.model.annotation.AnnotationDefines;

public class GraphList {
	/**
	 * Public and replaceable: setGraphList and removeDiscardGraphItems swap in a different list
	 * object, so a reference held across those calls still points to the old list.
	 */
	public ArrayList<GraphItem> mGraphArray;

	public GraphList() {
		mGraphArray = new ArrayList<GraphItem>();
	}
	
	public int getGraphCount() {
		return mGraphArray.size();
	}

    public GraphItem getFirstGraphItem() {
		if (mGraphArray.size() > 0) {
			return mGraphArray.get(0);
		}
		return null;
    }
    
	public GraphItem getGraphItem(int nGraphID) {
		int nLength = mGraphArray.size();
		for (int i = 0; i < nLength; i++) {
			if (mGraphArray.get(i).getGraphID() == nGraphID) {
				return mGraphArray.get(i);
			}
		}
		return null;
	}
	
	public GraphItem getGraphItemSynchronized(int nGraphID){
		GraphItem item=null;
		synchronized (this) {
			item= getGraphItem(nGraphID);
		}
		return item;
	}
	
	/**
	 * Prefers an item that matches both ID and owner IP. If no owner matches, it returns the last
	 * item with that ID, or null when no ID matches at all.
	 */
	public GraphItem getGraphItem(int nGraphID, int dwOwnerIP ) {
		int nLength = mGraphArray.size();
		GraphItem target = null;
		
		for (int i = 0; i < nLength; i++) {
			if (mGraphArray.get(i).getGraphID() == nGraphID) {
				target =  mGraphArray.get(i);
				
				if(target.mShgraph.mdwOwnerIP == dwOwnerIP)
					return target;
			}
		}
		
		return target;
	}
	
	/**
	 * Adopts items by reference instead of copying it. When it is a different object, the old list
	 * is cleared first, so anyone still holding the old list sees it empty.
	 */
	public void setGraphList(final ArrayList<GraphItem> items) {
		if (mGraphArray != items) {
			mGraphArray.clear();
		}
		mGraphArray = items;
	}
	
	/**
	 * Keeps ascending graph ID order, provided the list is already sorted. Example with IDs 2, 5,
	 * 9: inserting 7 finds 5 < 7 < 9 and goes to index 2. An ID equal to an existing one matches
	 * no branch and is not added.
	 */
	public void insertGraphItem(GraphItem item){
		final int NCount = mGraphArray.size();
		
		if(NCount == 0){
			mGraphArray.add(item);
			return;
		}
		
		if(item.getGraphID() < mGraphArray.get(0).getGraphID()){
			mGraphArray.add(0, item);
			return;
		}
		
		if(item.getGraphID() > mGraphArray.get(NCount -1).getGraphID()){
			mGraphArray.add(NCount, item);
			return;
		}
		
		for(int i = 0; i < NCount - 1; i ++){
			if(item.getGraphID() > mGraphArray.get(i).getGraphID() 
					&& item.getGraphID() < mGraphArray.get(i + 1).getGraphID()){
				mGraphArray.add(i + 1, item);
				return;
			}
		}
	}
    
	public void insertGraphItemWithNoOrder(GraphItem item){
        this.mGraphArray.add(item);
    }

	public GraphItem getGraphByIndex(int idx){
		if(idx < 0 || idx >= mGraphArray.size()){
			return null;
		}
		return mGraphArray.get(idx);
	}
	
    public GraphItem getGraphItemByGraphNo(int nGraphNo) {
        int nLength = mGraphArray.size();
        for (int i = 0; i < nLength; i++) {
            if (mGraphArray.get(i).getGraphNo() == nGraphNo) {
                return mGraphArray.get(i);
            }
        }
        return null;
    }
    
	/**
	 * Matches by reference, not by ID, and removes only the first occurrence.
	 */
	public void removeGraphItem(GraphItem graphitem) {
		int nLength = mGraphArray.size();
		for (int i = 0; i < nLength; i++) {
			if (mGraphArray.get(i) == graphitem) {
				mGraphArray.remove(i);
				return;
			}
		}
	}

	/**
	 * The index must be in range, since List.remove throws otherwise.
	 */
	public GraphItem removeGraphItem(int idx) {
		return  mGraphArray.remove(idx);
	}
	
	public void freeAllGraphItems() {
		mGraphArray.clear();
	}
	
	public void addGraphItem(GraphItem item) {
		this.mGraphArray.add(item);
	}
	
	public void addGraphItemSynchronized(GraphItem item) {
		synchronized (this) {
			this.mGraphArray.add(item);
		}
	}

	public void addGraphItem(int pos, GraphItem item) {
		this.mGraphArray.add(pos, item);
	}
	
	/**
	 * Drops each graph whose ID appears in arrayDiscard and builds a new list of the survivors.
	 * Each matched discard entry is removed from the caller's list, so one entry removes at most
	 * one graph: with two graphs of ID 4 and one discard entry for 4, the second graph survives.
	 * Nothing changes if either list is empty.
	 */
	public void removeDiscardGraphItems(final ArrayList<AnnotationDefines.PACKET_INFO> arrayDiscard) {
		int j = 0, k;
		boolean isExistent;

		k = mGraphArray.size();
		int size = arrayDiscard.size();

		if (k > 0 && size > 0) {
			ArrayList<GraphItem> newArray = new ArrayList<GraphItem>();
			
			for (int i = 0; i < k; i++) {
				isExistent = false;
				for (j = 0; j < size; j++) {
					GraphItem tmp = this.mGraphArray.get(i);
					if (tmp.getGraphID() == arrayDiscard.get(j).mPacket.mnGraphID) {
						isExistent = true;
						arrayDiscard.remove(j);
						size--;
						break;
					}
				}

				if (!isExistent) {
					newArray.add(this.mGraphArray.get(i));
				}
			}
			
			mGraphArray.clear();
			mGraphArray = newArray;
		}
	}
    
	public void setGraphItemsCanvasSize(final CSize size) {
		final int NCount = this.mGraphArray.size();
		for(int i = 0; i < NCount; i++){
    		 mGraphArray.get(i).setCanvasSize(size);
		}
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate it while others add through
	 * addGraphItemSynchronized.
	 */
	public ArrayList<GraphItem> getGraphArray() {
		ArrayList<GraphItem> items = new ArrayList<GraphItem>();
		synchronized (this) {
			items.addAll(mGraphArray);
		}
		return items;
	}

}
