/*
 * Tracks annotation drawings as GraphItem objects and moves each one through several lists as its
 * packets arrive and as the canvas is drawn. Remote packets enter through putFrame and
 * processPacket, are grouped by graph ID in a buffer and an active drawing list, and on their
 * finishing packet move to a finished list, which drawGraphics drains into the current history
 * page after drawing them. Shapes drawn locally wait in a self list until their own finishing
 * packet comes back. History is a list of pages in mListFinishList, with mGraphListHistory naming
 * the current page: cleaning the screen moves forward a page, undoing a clean moves back, and
 * undo/redo move items between the current page, the self list and a redo stack. Recovery packets
 * rebuild the history and redo state, and a restartable 500 ms timer then refreshes the canvas and
 * replays the redo stack as save commands.
 */
package belrenor.ux.annotation.base.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.common.LogUtils;
import belrenor.liba.LogX;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_RECOVERY_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_RECOVERY_TYPE;
import belrenor.model.annotation.AnnotationDefines.Data_Type;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.model.annotation.AnnotationDefines.ELCSB_BEGIN_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_COMPRESS_MIDDLE_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_FINISH_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_GRAPHIC_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_HWB_MIDDLE_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_MIDDLE_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_SETBKPIC_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_SETCLR_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_SETWIDTH_PACKET;
import belrenor.model.annotation.AnnotationDefines.PACKET_INFO;
import belrenor.model.annotation.AnnotationDefines.Packet_Type;
import belrenor.model.annotation.AnnotationModule;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

/**
 * Implements the ListFinishPackets callback so packet order can be checked against items already
 * held here; subclasses supply receiveSelfGraph, which processPacket calls for each local
 * finishing packet.
 */
public abstract class AbsGraphManager implements ListFinishPackets.ICallback {

    /**
     * Dirty region built up by union with each processed item's update rectangle; drawBaseBitmap
     * and redrawBaseBitmap hand it to every shape, and only resetUpdateRect or reset empties it.
     */
    protected final Rect mrcUpdate = new Rect(0, 0, 0, 0);
    /**
     * Current show-name and show-icon settings; insertGraphItem2DrawList applies both to every
     * item entering the drawing list, so items that arrive later match what was last set.
     */
    protected boolean mbDisName = false;
    protected boolean mbDisIcon = false;
    /**
     * 完结数据的增长数
     */
    protected int mnFinishNo = 0;
    /**
     * 本地接口
     */
    protected int mdwLocalInterface = 0;
    /**
     * 画笔昵称
     */
    protected String mszDrawerName = null;
    /**
     * 画布尺寸
     */
    protected CSize mcsCanvas = new CSize();
    /**
     * 一次图形队列
     */
    protected final GraphList mGraphListOnce = new GraphList();
    /**
     * 二次图形队列
     */
    protected final GraphList mGraphListSecond = new GraphList();
    /**
     * 图形临时缓存
     */
    protected final GraphList mGraphBuffer = new GraphList();
    /**
     * 自身完结未显示图形队列
     */
    protected final GraphList mGraphListSelfFinish = new GraphList();
    /**
     * Redo stack: undo pushes onto the end, and redoHistoryDrawItem() pops from the end.
     * Clean-screen markers built with new GraphItem(true) are stored here too.
     */
    protected List<GraphItem> mListRedo = new ArrayList<GraphItem>();
    /**
     * 完结图形的临时列表
     */
    protected final FinishGraphList mGraphListFinished = new FinishGraphList();

    /**
     * Collects recovery UNDO items until an UNDO packet with graph ID -1 inserts this list into
     * the page list as a page of its own and starts a fresh one.
     */
    protected FinishGraphList mGraphListTemp = new FinishGraphList();
    /**
     * History pages in order; mGraphListHistory is always one of them, and its index tells whether
     * an earlier page exists to return to.
     */
    protected List<FinishGraphList> mListFinishList = new ArrayList<FinishGraphList>();
    /**
     * 图形数据包组
     */
    protected final ArrayList<PACKET_INFO> mPacketArray = new ArrayList<PACKET_INFO>();
    /**
     * 历史存盘图形列表
     */
    protected FinishGraphList mGraphListHistory;
    protected final Context mContext;
    protected final ISbCanvas mSurface;

    /**
     * 恢复URCTimer
     */
    protected Timer mRecoveryURCTimer = null;

    /**
     * Starts with one empty history page, which is both the current page and the only entry in the
     * page list.
     */
    public AbsGraphManager(final Context context, ISbCanvas surface) {
        mContext = context;
        mSurface = surface;
        mGraphListHistory = new FinishGraphList();
        mListFinishList.add(mGraphListHistory);
    }

    /**
     * Called by processPacket with the graph ID of each finishing packet that carries the local
     * interface address, before the matching item is looked up.
     */
    protected abstract void receiveSelfGraph(int graphNo);

    /**
     * Tells ListFinishPackets whether a packet may be applied now. Local packets and order-0
     * packets always pass. Any other packet passes only when an item with its graph ID exists in
     * the once or second list and expects exactly that order: an item expecting order 3 accepts
     * order 3 and rejects order 5, and an unknown graph ID with a non-zero order is rejected.
     */
    @Override
    public boolean isNextPacketTobe(final ELCSB_PACKET packet) {
        if (packet.mdwIpAddress == mdwLocalInterface) {
            return true;
        }
        if (packet.mnPacketOrder == 0) {
            return true;
        }
        GraphItem item = mGraphListOnce.getGraphItem(packet.mnGraphID);
        if (item == null) {
            item = mGraphListSecond.getGraphItem(packet.mnGraphID);
        }
        return (item != null && packet.mnPacketOrder == item.getPacketOrder());
    }


    /**
     * Only packets whose magic equals the PT_GRAPH ordinal reach processPacket; any other packet
     * is ignored.
     */
    public void putFrame(final ELCSB_PACKET packet) {
        if (Packet_Type.PT_GRAPH.ordinal() != packet.mdwMagic)
            return;
        processPacket(packet);
    }

    /**
     * Draws in three stages, each under the lock of its own list: finished items are drawn and
     * moved into history, active remote items are drawn, then local self items are drawn.
     */
    public void drawGraphics(Bitmap canvasBitmap, Bitmap dynBitmap,
                             Canvas canvas, Canvas dynamicCanvas, Rect rect) {

        synchronized (mGraphListFinished) {
            if (mGraphListFinished.getGraphCount() > 0) {
                int count = mGraphListFinished.getGraphCount();
                drawFinishGraphlist(mGraphListFinished, canvasBitmap,
                        dynBitmap, canvas, dynamicCanvas, rect);
                // The count is read before drawing, so deleted items that drawFinishGraphlist
                // throws away still count: four items with one deleted raise the total by four.
                mnFinishNo += count;
            }
        }
        synchronized (mGraphListSecond) {
            if (mGraphListSecond.getGraphCount() > 0) {
                drawGraphList(mGraphListSecond, canvasBitmap, dynBitmap,
                        canvas, dynamicCanvas, rect);
            }
        }
        synchronized (mGraphListSelfFinish) {
            if (mGraphListSelfFinish.getGraphCount() > 0) {
                drawSelfFinishGraphlist(mGraphListSelfFinish, canvasBitmap,
                        dynBitmap, canvas, dynamicCanvas, rect);
            }
        }
    }

    /**
     * Rescales the shapes on every history page and on the redo stack. Items in the once, second,
     * self and finished lists are not rescaled here.
     */
    public void setItemsScale(float rw, float rh) {
        int size = mListFinishList.size();
        for (int i = 0; i < size; i++) {
            FinishGraphList temp = mListFinishList.get(i);
            int count2 = temp.getGraphCount();
            for (int j = 0; j < count2; j++) {
                GraphItem item = temp.getGraphByIndex(j);
                if (item != null && item.mShgraph != null) {
                    item.mShgraph.setGraphScale(rw, rh);
                }
            }
        }
        // Redo items are rescaled as well, so a shape that is redone later is drawn at the current
        // scale.
        size = mListRedo.size();
        for (int i = 0; i < size; i++) {
            GraphItem item = mListRedo.get(i);
            if (item != null && item.mShgraph != null) {
                item.mShgraph.setGraphScale(rw, rh);
            }
        }
    }

    public Rect getUpdateRect() {
        return mrcUpdate;
    }

    public void resetUpdateRect() {
        mrcUpdate.setEmpty();
    }

    /**
     * Stores the size object itself, not a copy, and passes it to the five working lists. History
     * pages are not updated; reset later zeroes this same object in place.
     */
    public void setCanvasSize(CSize cs) {
        mcsCanvas = cs;
        mGraphListOnce.setGraphItemsCanvasSize(cs);
        mGraphListSecond.setGraphItemsCanvasSize(cs);
        mGraphBuffer.setGraphItemsCanvasSize(cs);
        mGraphListSelfFinish.setGraphItemsCanvasSize(cs);
        mGraphListFinished.setGraphItemsCanvasSize(cs);
    }

    /**
     * 设置画笔昵称
     */
    public void setDrawerName(String szName) {
        mszDrawerName = szName;
    }

    /**
     * 设置本机接口地址
     */
    public void setLocalInterFace(int interFace) {
        mdwLocalInterface = interFace;
    }

    /**
     * Reports whether any item in the once or second list already has a finished shape. Every
     * entry in both lists must be non-null and have a shape for this check to run.
     */
    public boolean hasFinishedGraph() {
        int size = mGraphListOnce.getGraphCount();
        for (int i = 0; i < size; i++) {
            if (mGraphListOnce.getGraphByIndex(i).mShgraph.isFinished()) {
                return true;
            }
        }
        size = mGraphListSecond.getGraphCount();
        for (int i = 0; i < size; i++) {
            if (mGraphListSecond.getGraphByIndex(i).mShgraph.isFinished()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any of the once, second, finished or self lists holds an item. The buffer and
     * history pages are not checked.
     */
    public boolean hasGraph() {
        return mGraphListOnce.getGraphCount() > 0
                || mGraphListSecond.getGraphCount() > 0
                || mGraphListFinished.getGraphCount() > 0
                || mGraphListSelfFinish.getGraphCount() > 0;
    }

    /**
     * Sets name display on the once and second lists, then stores the setting for items added
     * later.
     */
    public void showDrawerName(boolean bShow) {
        int size = mGraphListOnce.getGraphCount();

        for (int i = 0; i < size; i++) {
            GraphItem item = mGraphListOnce.getGraphByIndex(i);
            // A null item or an item without a shape ends the method at once, which leaves later
            // items and the stored setting unchanged.
            if (item == null || item.mShgraph == null)
                return;
            item.showDrawerName(bShow);
        }
        size = mGraphListSecond.getGraphCount();
        for (int i = 0; i < size; i++) {
            GraphItem item = mGraphListSecond.getGraphByIndex(i);
            if (item == null || item.mShgraph == null)
                return;
            item.showDrawerName(bShow);
        }
        mbDisName = bShow;
    }

    /**
     * Same pattern as showDrawerName, applied to the drawer icon, with the same early return on a
     * null item or shape.
     */
    public void showDrawerIcon(boolean bShow) {
        int size = mGraphListOnce.getGraphCount();
        for (int i = 0; i < size; i++) {
            GraphItem item = mGraphListOnce.getGraphByIndex(i);
            if (item == null || item.mShgraph == null) {
                return;
            }
            item.showDrawerIcon(bShow);
        }
        size = mGraphListSecond.getGraphCount();
        for (int i = 0; i < size; i++) {
            GraphItem item = mGraphListSecond.getGraphByIndex(i);

            if (item == null || item.mShgraph == null)
                return;
            item.showDrawerIcon(bShow);
        }
        mbDisIcon = bShow;
    }

    /**
     * 把自身图形数据加入图形列表
     *
     * @param nGraphHis 历史笔锋图形NO
     * @param graphId   图形ID
     */
    public void insertSelfGraph2GraphList(final ShGraph shGraph,
                                          final DrawType type, int nGraphHis, final int graphId,
                                          boolean bDelete, boolean bAutoClean) {
        // The item is created with history number 0 and owner set to the local interface, then
        // takes nGraphHis as its graph number. processPacket later finds the item by that number
        // when the local finishing packet comes back.
        GraphItem item = new GraphItem(mContext, mszDrawerName, 0,
                mdwLocalInterface, mdwLocalInterface, mSurface);
        shGraph.setFinish(false);
        item.mShgraph = shGraph;
        item.mnType = type;
        // Highlighter strokes get alpha 100 so they stay see-through; every other type is fully
        // opaque at 255.
        if (DrawType.DT_HIGHLIGHTPEN == type) {
            item.mShgraph.mnalpha = 100;
        } else {
            item.mShgraph.mnalpha = 255;
        }
        item.mnGraphID = graphId;
        item.mbDelete = bDelete;
        item.mbAutoClean = bAutoClean;
        item.mShgraph.mbAutoClean = bAutoClean;
        item.setGraphNo(nGraphHis);
        // Added without ordering under the self-list lock, so drawGraphics keeps showing the
        // stroke as unfinished until its finishing packet arrives.
        synchronized (mGraphListSelfFinish) {
            mGraphListSelfFinish.insertGraphItemWithNoOrder(item);
        }

    }

    /**
     * 添加自绘已完结图形
     */
    public GraphItem insertSelfGraph2FinishList(final ShGraph shGraph,
                                                final DrawType type, int nHisNo, final int graphId,
                                                boolean bDelete, boolean bAutoClean) {
        // Unlike insertSelfGraph2GraphList, the shape is marked finished and the item skips the
        // self list. The next drawGraphics draws it and moves it into history.
        GraphItem item = new GraphItem(mContext, mszDrawerName, nHisNo,
                mdwLocalInterface, mdwLocalInterface, mSurface);
        shGraph.setFinish(true);
        item.mShgraph = shGraph;
        item.mnType = type;
        if (DrawType.DT_HIGHLIGHTPEN == type) {
            item.mShgraph.mnalpha = 100;
        } else {
            item.mShgraph.mnalpha = 255;
        }
        item.mnGraphID = graphId;
        item.mbDelete = bDelete;
        item.mbAutoClean = bAutoClean;
        item.mShgraph.mbAutoClean = bAutoClean;
        item.setGraphNo(nHisNo);
        // Locked because drawGraphics drains this list while holding the same monitor.
        synchronized (mGraphListFinished) {
            mGraphListFinished.addGraphItem(item);
        }
        Log.w("qwe", "insertSelfGraph2FinishList GraphID " + graphId + " size:" + mGraphListFinished.getGraphCount());
        return item;
    }

    /**
     * Rebuilds the shared packet array on each call and returns that same array, so a later call
     * overwrites what an earlier caller holds.
     */
    public ArrayList<PACKET_INFO> getFeedBackPacketArray() {

        formPacektArray();
        return mPacketArray;
    }

    public int getFinishNo() {
        return this.mnFinishNo;
    }

    /**
     * Only the once, second and self lists are checked; items still in the finished list or the
     * buffer do not count as unfinished.
     */
    public boolean isIsAllItemsFinished() {
        return mGraphListOnce.getGraphCount() == 0
                && mGraphListSecond.getGraphCount() == 0
                && mGraphListSelfFinish.getGraphCount() == 0;
    }

    /**
     * 绘制图形列表
     */
    protected void drawGraphList(final GraphList list, Bitmap canvasBitmap,
                                 Bitmap dynamicViewBitmap, Canvas canvasBitmapCanvas,
                                 Canvas dynamicViewBitmapCanvas, Rect updateRect) {
        // Draws each live item and builds a fresh list from the ones drawn, then swaps it in, so
        // deleted items are dropped from the list as a side effect of drawing.
        int graphNum = list.getGraphCount();
        ArrayList<GraphItem> tlist = new ArrayList<GraphItem>();
        int i;
        for (i = 0; i < graphNum; i++) {
            GraphItem item = list.getGraphByIndex(i);
            // A null entry returns before the swap, so the list keeps every item, including
            // deleted ones, until the next full pass.
            if (item == null) {
                Log.e("<<Annotation>>", "drawGraphList get graphitem erro");
                return;
            }
            // Auto-clean items whose timer has fired and whose alpha has faded to 5 or below are
            // removed. i and graphNum step back by one so the item that moves into this index is
            // not skipped.
            if (item.mbAutoCleanTimeOut && item.mShgraph.mnalpha <= 5) {
                list.removeGraphItem(item);
                i--;
                graphNum--;
                continue;
            }

            if (!item.mbDelete) {
                item.mShgraph.draw(canvasBitmap, dynamicViewBitmap,
                        canvasBitmapCanvas, dynamicViewBitmapCanvas,
                        updateRect, false);
                tlist.add(item);
            }
        }
        // Only items drawn in this pass stay in the list.
        list.setGraphList(tlist);
    }

    /**
     * 自身历史图形的获取队列
     */
    public GraphItem getHistoryDrawItem(int owner) {
        // Scans the current page from newest to oldest and returns the first drawable item owned
        // by the given IP; a null entry stops the search with null.
        for (int i = mGraphListHistory.getGraphCount() - 1; i >= 0; i--) {
            GraphItem item = mGraphListHistory.getGraphByIndex(i);
            if (item == null) {
                Log.e("<<Annotation>>",
                        "GraphManager  getHistoryDrawItem  item is null ");
                return null;
            }
            if (item.mShgraph != null
                    && item.mShgraph.mdwOwnerIP == owner
                    && item.mShgraph.mbDrawable) {
                return mGraphListHistory.getGraphByIndex(i);
            }
        }
        return null;
    }

    /**
     * Undo picks its target in order: the newest drawable self item, then the newest drawable item
     * on the current page, then a clean-screen marker when an earlier page exists. Each target is
     * pushed onto the redo stack before it is returned.
     */
    public GraphItem undoHistoryDrawItem() {
        for (int i = mGraphListSelfFinish.getGraphCount() - 1; i >= 0; i--) {
            GraphItem item = mGraphListSelfFinish.getGraphByIndex(i);
            if (item == null) {
                Log.e("<<Annotation>>",
                        "GraphManager  getSelfDrawItem  item is null ");
                continue;
            }

            // Finished auto-clean items only fade away and are never undone, so the scan passes
            // over them to older strokes.
            if (item.mShgraph != null && item.mShgraph.mbFinish
                    && item.mbAutoClean) {
                continue;
            }

            // Removed by index without taking the self-list lock.
            if (item.mShgraph != null && item.mShgraph.mbDrawable) {
                mGraphListSelfFinish.removeGraphItem(i);
                mListRedo.add(item);
                return item;
            }
        }

        // With no self item to undo, the newest drawable item on the current page is removed and
        // returned.
        for (int i = mGraphListHistory.getGraphCount() - 1; i >= 0; i--) {
            GraphItem item = mGraphListHistory.getGraphByIndex(i);
            if (item == null) {
                Log.e("<<Annotation>>",
                        "GraphManager  getHistoryDrawItem  item is null ");
                continue;
            }

            if (item.mShgraph != null && item.mShgraph.mbDrawable) {
                mListRedo.add(item);
                synchronized (mGraphListHistory) {
                    mGraphListHistory.removeGraphItem(i);
                    return item;
                }
            }
        }
        // On the first page with nothing left there is nothing to undo, so null is returned and
        // the redo stack is unchanged.
        if (mListFinishList.indexOf(mGraphListHistory) == 0) {
            return null;
        }
        // The marker stands for undoing a screen clean; redoing it later calls cleanScreen again.
        GraphItem item = new GraphItem(true);
        mListRedo.add(item);
        return item;
    }

    /**
     * Undo requested by graph ID and owner, with no fallback to the self list or to earlier pages.
     */
    public GraphItem undoHistoryDrawItem(int nGraphID, int owner) {

        // Graph ID -1 means the undo reverses a screen clean, so a clean-screen marker is pushed
        // instead of removing an item.
        if (nGraphID == -1) {
            GraphItem item = new GraphItem(true);
            mListRedo.add(item);
            return item;
        }

        for (int i = mGraphListHistory.getGraphCount() - 1; i >= 0; i--) {
            GraphItem item = mGraphListHistory.getGraphByIndex(i);
            // A null entry ends the search and returns null, even when an older entry might match.
            if (item == null) {
                Log.e("<<Annotation>>",
                        "GraphManager  undoHistoryDrawItem getHistoryDrawItem  item is null ");
                return null;
            }
            if (item.mShgraph != null
                    && item.mShgraph.mdwOwnerIP == owner
                    && item.mShgraph.mbDrawable) {
                // Only a drawable item owned by the given IP with this exact graph ID is moved
                // onto the redo stack; when nothing matches, null is returned and no list changes.
                if (item.getGraphID() == nGraphID) {
                    mListRedo.add(item);
                    synchronized (mGraphListHistory) {
                        mGraphListHistory.removeGraphItem(i);
                        return item;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Pops the newest redo entry and puts it back where it came from, or repeats the clean when
     * the entry is a marker.
     */
    public GraphItem redoHistoryDrawItem() {
        GraphItem item;
        if (mListRedo.size() < 1) {
            return null;
        }
        item = mListRedo.remove(mListRedo.size() - 1);
        // A clean-screen marker redoes the clean by moving to a new or the next page.
        if (item != null && item.isMbCleanScreen()) {
            cleanScreen();
            return item;
        }
        // Entries without a shape are popped and returned but placed in no list.
        if (null == item || null == item.mShgraph) {
            return item;
        }
        // Finished shapes go back to the current page; unfinished ones return to the self list,
        // where undoHistoryDrawItem() took them from.
        if (item.mShgraph.mbFinish)
            mGraphListHistory.addGraphItemSynchronized(item);
        else
            mGraphListSelfFinish.addGraphItem(item);
        return item;
    }

    /**
     * Removes the newest redo entry owned by localInterface with the given graph ID. Entries newer
     * than the match stay on the stack.
     */
    public GraphItem redoHistoryDrawItem(int graphID, int localInterface) {
        GraphItem item = null;
        if (mListRedo.size() < 1) {
            return null;
        }
        // Searches from the top of the stack down; item ends up null when no entry matches.
        for (int i = mListRedo.size() - 1; i >= 0; i--) {
            item = mListRedo.get(i);
            if (item != null) {
                if (item.mdwOwnerInterface == localInterface
                        && item.mnGraphID == graphID) {
                    item = mListRedo.remove(i);
                    break;
                } else {
                    // Cleared so a non-matching entry seen last is not taken for a match when the
                    // loop ends.
                    item = null;
                }
            }
        }
        if (item == null) {
            return null;
        }
        // A matching clean-screen marker redoes the clean instead of being stored.
        if (item.isMbCleanScreen()) {
            cleanScreen();
            return item;
        }
        // Unlike redoHistoryDrawItem(), the item always goes to the current page, whether or not
        // its shape is finished.
        mGraphListHistory.addGraphItemSynchronized(item);
        return item;
    }

    public void cleanRedoList() {
        if (mListRedo.size() > 0) {
            mListRedo.clear();
        }
    }

    /**
     * True when the current page holds items or any earlier page exists, that is, when anything
     * remains that undo could reach.
     */
    public boolean hasGraphItemLeftInAll() {

        int indexOfCurrent = mListFinishList.indexOf(mGraphListHistory);

        int size = mGraphListHistory.getGraphCount();

        return (indexOfCurrent > 0 || size > 0);
    }

    /**
     * Looks only at the current page and the self list, so earlier pages reached through
     * undoCleanScreen are not counted.
     */
    public boolean hasGraphItemLeft() {
        if (mGraphListHistory.getGraphCount() > 0) {
            return true;
        }
        if (mGraphListSelfFinish.getGraphCount() > 0) {
            return true;
        }
        return false;
    }

    public boolean isRedoListHasItem() {
        return mListRedo.size() > 0;
    }

    /**
     * Returns the current-page item at index only when it has a shape; otherwise logs and returns
     * null.
     */
    public GraphItem getHistoryItem(int index) {
        GraphItem item = mGraphListHistory.getGraphByIndex(index);
        if (item != null && item.mShgraph != null) {
            return item;

        }
        Log.e("<<Annotation>>",
                "GraphManager  getHistoryDrawItem  item is null ");
        return null;
    }

    public int getRedoListSize() {
        return mListRedo.size();
    }

    /**
     * No bounds check is made, so index must be between 0 and getRedoListSize() - 1.
     */
    public GraphItem getRedoItem(int index) {
        return mListRedo.get(index);
    }


    /**
     * Number of history pages, counting the current one.
     */
    public int getListFinishedListSize() {

        return mListFinishList.size();
    }

    public FinishGraphList getListFinishListItem(int index) {

        return mListFinishList.get(index);
    }

    public int getHistoryListSize() {
        return mGraphListHistory.getGraphCount();
    }

    public int getFinishedListSize() {
        return mGraphListFinished.getGraphCount();
    }

    /**
     * 获取全部自绘完结图元
     */
    public GraphList getAllSelfFinishItems() {
        // Builds a list of every unfinished self-drawn item across all pages plus the self list.
        // Clean-screen markers are placed between pages so that replaying the list in order
        // rebuilds the page breaks.
        GraphList items = new GraphList();

        GraphItem item;
        //获取整个白板历史 自绘未完结图元
        for (int j = 0, finishListCount = mListFinishList.size(); j < finishListCount; j++) {
            FinishGraphList finishGraphList = mListFinishList.get(j);
            //已有数据时，插入一个清屏图元分隔各页
            if (items.getGraphCount() > 0) {
                item = new GraphItem(true);
                items.addGraphItem(item);
            }
            int count = finishGraphList.getGraphCount();
            if (count < 1) {
                //第一页为空时插入一个清屏图元
                if (items.getGraphCount() == 0) {
                    item = new GraphItem(true);
                    items.addGraphItem(item);
                }
                continue;
            }
            GraphItem lastItem = finishGraphList.getGraphByIndex(count - 1);
            //最后一个图元已经完结，整个列表都是完结图元
            if (lastItem != null && lastItem.mShgraph != null && !lastItem.mShgraph.mbFinish) {//最后一个是未完结的才需要处理
                for (int i = 0; i < count; i++) {
                    GraphItem graphItem = finishGraphList.getGraphByIndex(i);
                    if (graphItem != null && graphItem.mShgraph != null && !graphItem.mShgraph.mbFinish) {
                        // When this is the first item collected from any page and it sits at index
                        // 0 of its page, a marker is placed before it so the replay starts on a
                        // cleared screen.
                        if (items.getGraphCount() == 0 && i == 0) {
                            item = new GraphItem(true);
                            items.addGraphItem(item);
                        }
                        items.addGraphItem(graphItem);
                    }
                }
            }
        }

        //获取存在列表中未完结的自绘图元（未清除）
        int count = mGraphListSelfFinish.getGraphCount();
        // Self-list items are added last, finished or not, without taking the self-list lock.
        for (int i = 0; i < count; i++) {
            items.addGraphItem(mGraphListSelfFinish.getGraphByIndex(i));
        }
        return items;
    }

    /**
     * 获取没完结数据
     */
    public GraphList getUnfinishedItem() {
        GraphList items = new GraphList();
        GraphItem item;
        // Copies the second list's items into a new list in order. The count is read once and the
        // lock is taken for each element, not for the whole loop.
        int count = mGraphListSecond.getGraphCount();
        for (int i = 0; i < count; i++) {
            synchronized (mGraphListSecond) {
                item = mGraphListSecond.getGraphByIndex(i);
                items.addGraphItem(item);
            }
        }
        return items;
    }

    /**
     * 获取完结数据
     */
    public GraphItem getFinishedItem(int index) {
        GraphItem item = mGraphListFinished.getGraphByIndex(index);
        if (item != null && item.mShgraph != null) {
            return item;

        }
        Log.e("<<Annotation>>",
                "GraphManager  getHistoryDrawItem  item is null ");
        return null;
    }


    public int getSelfFinishListSize() {
        return mGraphListSelfFinish.getGraphCount();
    }

    /**
     * 获取自绘完结数据
     */

    public GraphList getSelfFinishItems() {
        GraphList items = new GraphList();
        GraphItem item;
        int count = mGraphListSelfFinish.getGraphCount();
        for (int i = 0; i < count; i++) {
            synchronized (mGraphListSelfFinish) {
                // Always removes index 0 while looping count times, so the self list is emptied in
                // order and the items move to the returned list.
                item = mGraphListSelfFinish.removeGraphItem(0);
                Log.w("qwe", "GraphManager  getSelfFinishItems  mGraphListSelfFinish remove ");
                items.addGraphItem(item);
            }
        }

        return items;
    }


    /**
     * 获取没完结数据
     */
    public GraphList getUnfinishedItems() {
        GraphList items = new GraphList();
        GraphItem item;
        // Same snapshot as getUnfinishedItem: the count is read once and each element is copied
        // under the lock.
        int count = mGraphListSecond.getGraphCount();
        for (int i = 0; i < count; i++) {
            synchronized (mGraphListSecond) {
                item = mGraphListSecond.getGraphByIndex(i);
                items.addGraphItem(item);
            }
        }

        return items;
    }

    /**
     * 绘制自绘完结数据
     */
    protected void drawSelfFinishGraphlist(final GraphList list,
                                           Bitmap canvasBitmap, Bitmap dynamicViewBitmap,
                                           Canvas canvasBitmapCanvas,
                                           Canvas dynamicViewBitmapCanvas, Rect updateRect) {
        // Draws self items in place and leaves them in the list; only faded auto-clean items are
        // removed.
        int size = list.getGraphCount();
        for (int i = 0; i < size; i++) {

            GraphItem item = list.getGraphByIndex(i);
            if (item == null) {
                Log.e("<<Annotation>>", "drawGraphList get graphitem erro");
                return;
            }
            // Deleted items are skipped but stay in the list.
            if (!item.isDeleted()) {
                // An auto-clean item whose timer has fired and whose alpha is 5 or below is
                // removed, and i and size step back so the next item is not skipped.
                if (item.mbAutoCleanTimeOut && item.mShgraph.mnalpha <= 5) {
                    list.removeGraphItem(item);
                    i--;
                    size--;
                    continue;
                }
                item.mShgraph.draw(canvasBitmap, dynamicViewBitmap,
                        canvasBitmapCanvas, dynamicViewBitmapCanvas,
                        updateRect, false);
            }
        }
    }

    /**
     * 绘制完结数据
     */
    protected void drawFinishGraphlist(final GraphList list,
                                       Bitmap canvasBitmap, Bitmap dynamicViewBitmap,
                                       Canvas canvasBitmapCanvas,
                                       Canvas dynamicViewBitmapCanvas, Rect updateRect) {
        // Drains the list from the front: each pass takes index 0 and removes it, so after size
        // passes every item has been drawn or dropped.
        int size = list.getGraphCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Always index 0, because the previous pass removed the earlier head item.
                GraphItem item = list.getGraphByIndex(0);
                if (item == null) {
                    Log.e("<<Annotation>>",
                            " GraphManager   drawFinishGraphlist  pItem  NULL  ");
                    return;
                }

                // Deleted items are removed without drawing and never reach history.
                if (item.isDeleted()) {
                    list.removeGraphItem(item);
                    continue;
                }

                if (item.mShgraph != null) {
                    item.mShgraph.draw(canvasBitmap, dynamicViewBitmap,
                            canvasBitmapCanvas, dynamicViewBitmapCanvas,
                            updateRect, true);
                }
                // Removed before saving and archiving, so the item is never in both this list and
                // a history page.
                list.removeGraphItem(item);

                // Items flagged for saving are handed to the surface after they are drawn.
                if (item.mbNeedSave) {
                    mSurface.saveGraphData(item);
                }

                if (item.mShgraph != null) {
                    if (item.mShgraph.mdwOwnerIP == 0) {
                        Log.e("<<Annotation>>",
                                " GraphManager  drawFinishGraphlist  item IP is null  ");
                    }
                    // Only items with a shape are archived to the current page; shapeless ones are
                    // dropped here. An owner IP of 0 is logged but still archived.
                    mGraphListHistory.addGraphItemSynchronized(item);
                }

            }
        }

    }


    public void drawHistoryGraphlist(Bitmap canvasBitmap,
                                     Bitmap dynamicViewBitmap, Canvas canvasBitmapCanvas,
                                     Canvas dynamicViewBitmapCanvas, Rect updateRect) {

        // Repaints every live item on the current page onto the bitmap canvas, in stored order.
        final GraphList list = mGraphListHistory;
        int size = list.getGraphCount();
        LogUtils.d("anno-graph  drawHistoryGraphlist ===> graphList:" + size);
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                GraphItem item = list.getGraphByIndex(i);
                // Null and deleted entries are skipped but stay on the page.
                if (item == null || item.isDeleted())
                    continue;

                if (item.mShgraph != null) {
                    // Shapes not marked drawable stay on the page and are not painted.
                    if (item.mShgraph.mbDrawable) {
                        item.mShgraph.drawHistory(canvasBitmapCanvas, updateRect);
                    }
                } else if (item.mSpecialPacketInfo != null) {
                    ELCSB_GRAPHIC_PACKET gp = item.mSpecialPacketInfo.mPacket.mgraphPacket;
                    // The type is range-checked before Data_Type.values() is indexed, so an
                    // out-of-range packet type is skipped rather than throwing.
                    if (gp.mdwType < 0 || gp.mdwType >= Data_Type.values().length) {
                        continue;
                    }
                    if (Data_Type.DATA_SETBKPIC == Data_Type.values()[gp.mdwType]) {
                    } else if (Data_Type.DATA_SETBKCLR == Data_Type.values()[gp.mdwType]) {
                    }
                }
            }

        }

    }

    // ///////////////redraw/////////
    public void drawBaseBitmap(Canvas canvas) {
        // Paints drawable, non-deleted items from the finished list onto the given canvas, using
        // the shared dirty rectangle.
        int c = mGraphListFinished.getGraphCount();
        for (int i = 0; i < c; i++) {
            GraphItem item = mGraphListFinished.getGraphByIndex(i);
            if (item == null || item.mShgraph == null) {
                continue;
            }
            if (item.mShgraph.mbDrawable && !item.mbDelete) {
                item.mShgraph.draw2Base(canvas, getUpdateRect());
            }
        }
    }

    public void redrawBaseBitmap(Canvas canvas) {
        // Same as drawBaseBitmap but over the current history page, which rebuilds the base image
        // from stored history.
        int c = mGraphListHistory.getGraphCount();
        for (int i = 0; i < c; i++) {
            GraphItem item = mGraphListHistory.getGraphByIndex(i);
            if (item == null || item.mShgraph == null) {
                continue;
            }

            if (item.mShgraph.mbDrawable && !item.mbDelete) {
                item.mShgraph.draw2Base(canvas, getUpdateRect());
            }
        }
    }

    public void updateHistoryBitmap(Canvas canvas) {
        // With 503 items on the current page, the three oldest are painted into the canvas and
        // removed, leaving 500.
        GraphItem item;
        // 历史图元超过500个时，把最早的图元画到历史位图上并移除
        while (mGraphListHistory.getGraphCount() > 500) {
            synchronized (mGraphListHistory) {
                item = mGraphListHistory.getFirstGraphItem();
                mGraphListHistory.removeGraphItem(item);
            }
            // An item removed without a shape is simply dropped.
            if (item != null && item.mShgraph != null) {
                item.mShgraph.drawHistory(canvas,
                        item.mShgraph.getUpdateRect());
            }
        }
    }

    /**
     * 清屏
     */
    public void cleanScreen() {
        // Returns early when both the current page and the self list are empty, so a second clean
        // in a row does not open another page.
        if (mGraphListHistory.getGraphCount() < 1
                && mGraphListSelfFinish.getGraphCount() < 1) {
            return;
        }
        // Page position and count are read before the self list is drained, because the current
        // page is replaced further down.
        int count = mGraphListSelfFinish.getGraphCount();
        int xpos_page;
        int xcount_page;
        xpos_page = mListFinishList.indexOf(mGraphListHistory);
        xcount_page = mListFinishList.size();
        for (int i = 0; i < count; i++) {

            GraphItem item;
            item = mGraphListSelfFinish.removeGraphItem(0);
            if (item == null)
                continue;
            // Non-auto-clean self items are archived to the page being left; auto-clean items are
            // dropped.
            if (!item.mbAutoClean) {
                mGraphListHistory.addGraphItem(item);
            }
        }

        // When a later page already exists, for example one inserted by recovery, it becomes
        // current; pages [A, B, C] with A current move to B.
        if (xpos_page < xcount_page - 1) {
            synchronized (mGraphListHistory) {
                mGraphListHistory = mListFinishList.get(xpos_page + 1);
            }
        } else if (xpos_page == xcount_page - 1) {
            // On the last page a new empty page is appended and becomes current.
            synchronized (mGraphListHistory) {
                mGraphListHistory = new FinishGraphList();
                mListFinishList.add(mGraphListHistory);
            }
        }

    }

    /**
     * Drops the redo stack and every page except the current one, which is emptied and becomes the
     * only page.
     */
    public void cleanCSMsg() {
        mListRedo.clear();
        mListFinishList.clear();
        // Clears the page's backing array directly, without the list's lock.
        mGraphListHistory.mGraphArray.clear();
        mListFinishList.add(mGraphListHistory);
    }

    /**
     * 撤销清屏
     */
    public void undoCleanScreen() {
        // On the first page there is nothing to undo.
        int xcurrent = mListFinishList.indexOf(mGraphListHistory);
        if (xcurrent <= 0)
            return;

        GraphItem item;
        synchronized (mGraphListHistory) {
            // With pages [A, B] and B current, A becomes current and B is removed, so the items on
            // B are discarded.
            mGraphListHistory = mListFinishList.get(xcurrent - 1);
            mListFinishList.remove(xcurrent);

            int c = mGraphListHistory.getGraphCount();
            // Walks the restored page from its end down to index 0 and stops at the first finished
            // item. Each unfinished item is moved to the front of the self list, so the original
            // order is kept: trailing items X, Y end up as X, Y.
            for (int j = c - 1; j >= 0; j--) {
                item = mGraphListHistory.getGraphByIndex(j);
                if (item == null) {
                    continue;
                }
                if (item.mShgraph != null) {
                    if (item.mShgraph.mbFinish) {
                        return;
                    }
                    mGraphListHistory.removeGraphItem(j);
                    mGraphListSelfFinish.addGraphItem(0, item);
                }
            }
        }
    }

    /**
     * 判断是否可以撤销清屏操作
     */
    public boolean isUndoCleanScreenEnable() {
        // Same test undoCleanScreen uses: an earlier page must exist.
        return mListFinishList.indexOf(mGraphListHistory) > 0;
    }

    protected void formPacektArray() {
        // Cleared first, then filled from the once list, the second list and the buffer in that
        // order, each of the first two under its own lock.
        mPacketArray.clear();

        synchronized (mGraphListOnce) {
            appendPacketArray(mPacketArray, mGraphListOnce);

        }

        synchronized (mGraphListSecond) {
            appendPacketArray(mPacketArray, mGraphListSecond);
        }
        // The buffer is read without a lock.
        appendPacketArray(mPacketArray, mGraphBuffer);
    }

    protected void moveTheGraphItemFromBuf2DrawList(final GraphItem item) {

        // Items with no shape yet stay in the buffer until a later packet creates one.
        if (item == null || item.mShgraph == null)
            return;

        insertGraphItem2DrawList(item);
        // Removed from the buffer after insertion, so the item is never missing from both lists at
        // once.
        mGraphBuffer.removeGraphItem(item);
    }

    protected void insertGraphItem2DrawList(GraphItem item) {

        // 设置图形是否需要显示绘图者图标和名字
        item.showDrawerIcon(mbDisIcon);
        // Display settings are applied before the type check, so items of other types get them
        // too.
        item.showDrawerName(mbDisName);

        // Only the listed drawing types go into the second list. The item's current type value
        // decides placement.
        switch (item.mnType) {
            case DT_NORMALPEN:
            case DT_ERASER:
            case DT_HIGHLIGHTPEN:
            case DT_LINE:
            case DT_ELLIPSE:
            case DT_RECTANGLE:
            case DT_ROUNDRECT:
            case DT_LTRIANGLE:
            case DT_ITRIANGLE:
            case DT_5SIDES:
            case DT_6SIDES:
            case DT_5STARS:
            case DT_6STARS:
            case DT_DRAW_TEXT:
            case DT_LINE_ARROW:
            case DT_LINE_DARROW:
                synchronized (mGraphListSecond) {
                    mGraphListSecond.insertGraphItem(item);
                }
                break;
            // Any other type is placed in no list; because moveTheGraphItemFromBuf2DrawList then
            // removes it from the buffer, no list here holds it any more.
            default:
                break;
        }

    }

    /**
     * Collects each item's handled and pending packets. For items that have a shape, background
     * pictures are compressed and every packet's size is recomputed from its header sizes before
     * the packets are added.
     */
    protected void appendPacketArray(ArrayList<PACKET_INFO> packetArray,
                                     GraphList list) {
        int graphListCount = list.getGraphCount();
        for (int i = 0; i < graphListCount; i++) {
            GraphItem tempItem = list.getGraphByIndex(i);
            // Stops at the first null entry, so the items after it contribute no packets.
            if (tempItem == null)
                break;

            // Items without a shape contribute their packets unchanged, handled ones first.
            if (tempItem.mShgraph == null) {
                mPacketArray.addAll(tempItem.mDealedPacketArray);
                mPacketArray.addAll(tempItem.mPacketArray);
            } else {
                // Packets are gathered into a local list first so their sizes can be adjusted
                // before they are added.
                ArrayList<PACKET_INFO> packetinfo = new ArrayList<PACKET_INFO>();
                packetinfo.addAll(tempItem.mDealedPacketArray);
                packetinfo.addAll(tempItem.mPacketArray);
                int countpacket = packetinfo.size();
                for (int j = 0; j < countpacket; j++) {
                    ELCSB_PACKET tempPacket = packetinfo.get(j).mPacket;
                    if (tempPacket.mgraphPacket != null) {

                        // 压缩背景图片数据包
                        if (tempPacket.mgraphPacket.mSetBkPicPacket != null
                                && !tempItem.hasCompressed()
                                && isUnCompressSizeInRange(tempPacket.mgraphPacket.mSetBkPicPacket)) {
                            // Marked before compressing, so each item's background picture is
                            // compressed at most once across calls.
                            tempItem.setCompress(true);
                            // The output buffer has the uncompressed size; isUnCompressSizeInRange
                            // has already checked that this size is non-negative and no larger
                            // than the data.
                            byte[] out = new byte[tempPacket.mgraphPacket.mSetBkPicPacket.mnUnCompressSize];
                            tempPacket.mgraphPacket.mSetBkPicPacket.mnCompressSize = AnnotationModule
                                    .compress(
                                            tempPacket.mgraphPacket.mSetBkPicPacket.mData,
                                            out,
                                            2);

                            // The data is replaced only when the returned size differs from the
                            // uncompressed size; otherwise the original bytes are kept.
                            if (tempPacket.mgraphPacket.mSetBkPicPacket.mnCompressSize != tempPacket.mgraphPacket.mSetBkPicPacket.mnUnCompressSize) {
                                tempPacket.mgraphPacket.mSetBkPicPacket.mData = out;
                            }

                            // Size is the three header sizes plus the payload: with headers
                            // summing to H and a 1000-byte image compressed to 400, the size
                            // becomes H + 400.
                            tempPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET
                                    .size()
                                    + ELCSB_SETBKPIC_PACKET.size()
                                    + ELCSB_PACKET.size()
                                    + tempPacket.mgraphPacket.mSetBkPicPacket.mnCompressSize;
                        }

                        // Checks middle, begin, compressed-middle, width, colour, finish and HWB
                        // sub-packets in that order, and the first non-null one sets the size; a
                        // packet with none of them keeps its previous size.
                        if (tempPacket.mgraphPacket.mMiddlePacket != null)
                            tempPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET
                                    .size()
                                    + ELCSB_MIDDLE_PACKET.size()
                                    + ELCSB_PACKET.size();
                        else if (tempPacket.mgraphPacket.mbeginPacket != null)
                            tempPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET
                                    .size()
                                    + ELCSB_BEGIN_PACKET.size()
                                    + ELCSB_PACKET.size();
                        else if (tempPacket.mgraphPacket.mcomMiddlePacket != null)
                            tempPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET
                                    .size()
                                    + ELCSB_COMPRESS_MIDDLE_PACKET.size()
                                    + ELCSB_PACKET.size();
                        else if (tempPacket.mgraphPacket.msetWidthPacket != null)
                            tempPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET
                                    .size()
                                    + ELCSB_SETWIDTH_PACKET.size()
                                    + ELCSB_PACKET.size();
                        else if (tempPacket.mgraphPacket.msetclrPacket != null)
                            tempPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET
                                    .size() + ELCSB_SETCLR_PACKET.size()
                                    + ELCSB_PACKET.size();
                        else if (tempPacket.mgraphPacket.mfinishPacket != null)
                            tempPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET
                                    .size() + ELCSB_FINISH_PACKET.size()
                                    + ELCSB_PACKET.size();
                        else if (tempPacket.mgraphPacket.mHWBMiddlePacket != null)
                            tempPacket.mnPacketSize = ELCSB_GRAPHIC_PACKET
                                    .size()
                                    + ELCSB_HWB_MIDDLE_PACKET.size()
                                    + ELCSB_PACKET.size();
                    }
                }

                // Handled packets come before pending ones for each item, matching the shapeless
                // case above.
                mPacketArray.addAll(packetinfo);
            }
        }

    }

    /**
     * Guards the allocation and compression above: a negative size would make the array allocation
     * throw, and data of 1000 bytes with an uncompressed size of 1200 is skipped.
     */
    private static boolean isUnCompressSizeInRange(ELCSB_SETBKPIC_PACKET bkPicPacket) {
        return bkPicPacket.mData != null
                && bkPicPacket.mnUnCompressSize >= 0
                && bkPicPacket.mnUnCompressSize <= bkPicPacket.mData.length;
    }

    /**
     * Locked because drawGraphics drains this list under the same monitor.
     */
    protected void putGraphItemToFinishList(GraphItem item) {
        synchronized (mGraphListFinished) {
            mGraphListFinished.addGraphItem(item);
        }
    }

    /**
     * Sends remote packets to normal or background-picture handling. For local packets only
     * finishing ones are handled, by finding the local item and completing it; other local packets
     * change nothing here.
     */
    protected void processPacket(final ELCSB_PACKET packet) {
        ELCSB_GRAPHIC_PACKET gp = packet.mgraphPacket;
        if (packet.mbFinish) {
            LogX.dAnno("xpxp GraphManager processPacket LocalIP:" + mdwLocalInterface + "  Packet IP:" + packet.mdwIpAddress);
        }
        // Any packet whose IP differs from the local interface counts as remote, including any
        // packet received before setLocalInterFace was called.
        if (packet.mdwIpAddress != mdwLocalInterface) {
            // Only background-picture packets take the special path; every other type, background
            // colour included, is handled as a normal graph.
            if (Data_Type.DATA_SETBKPIC.ordinal() != gp.mdwType) {
                processNormalGraph(packet);
            } else {
                processSpecialGraph(packet);
            }
        } else if (packet.mbFinish) {
            // The subclass is told first, before the local lists are searched.
            receiveSelfGraph(packet.mnGraphID);

            GraphItem item = null;
            boolean bHistoryItem = false;
            // The self list is searched by graph number, the value set by
            // insertSelfGraph2GraphList, rather than by graph ID.
            synchronized (mGraphListSelfFinish) {
                item = mGraphListSelfFinish
                        .getGraphItemByGraphNo(packet.mnGraphNo);
            }
            if (item != null) {
                if (item.mShgraph == null) {
                    return;
                }
                // Marks that the item came from the self list; only those items are moved to the
                // finished list below.
                bHistoryItem = true;
                synchronized (mGraphListSelfFinish) {
                    // Auto-clean items stay in the self list so drawSelfFinishGraphlist keeps
                    // drawing them while they fade.
                    if (!item.mbAutoClean) {
                        mGraphListSelfFinish.removeGraphItem(item);
                    }
                }
            } else {
                // 在重做队列中查找图形
                item = findGraphItemInRedoList(mdwLocalInterface,
                        packet.mnGraphID);
                if (item != null) {
                    if (item.mShgraph == null) {
                        return;
                    }
                } else {
                    // 在历史图形队列中查找图形
                    item = findGraphItemInListHistoryList(mdwLocalInterface,
                            packet.mnGraphID);
                    if (item == null || item.mShgraph == null) {
                        return;
                    }
                }
            }

            // Items found on the redo stack or a history page only receive the packet, because a
            // list already holds them.
            if (item != null) {
                item.addPacket(packet);
                // A non-auto-clean item from the self list goes to the finished list to be drawn
                // and archived; auto-clean items start their fade timer instead.
                if (!item.mbAutoClean) {
                    if (bHistoryItem) {
                        putGraphItemToFinishList(item);
                    }
                } else {
                    item.startAutoCleanTimer();
                }
                // The item's dirty rectangle is added to the shared region and sent to the
                // surface, then cleared so it is not reported twice.
                mrcUpdate.union(item.getUpDateRect());
                mSurface.sendRefreshCanvas(0, item.getUpDateRect());
                item.resetUpdateRect();

            }
        }
    }

    /**
     * Returns the oldest matching entry on the redo stack. Every entry must be non-null, because
     * the loop reads fields without a null check.
     */
    private GraphItem findGraphItemInRedoList(int localInterface, int graphID) {
        int size = mListRedo.size();
        for (int i = 0; i < size; i++) {
            GraphItem item = mListRedo.get(i);
            if (item.mdwOwnerInterface == localInterface
                    && item.mnGraphID == graphID) {
                return item;
            }
        }
        return null;
    }

    /**
     * Used by processPacket only after the self list and the redo stack both fail to match a local
     * finishing packet.
     */
    private GraphItem findGraphItemInListHistoryList(int localInterface,
                                                     int graphID) {
        int nCount = mListFinishList.size();
        // Every page before the last is searched, each from the newest item down to index 0, so
        // only the last page is never
        // examined. Null or shapeless entries are removed during the scan, and the first finished
        // item met ends the whole search with null, because unfinished self items are kept only at
        // the tail of a page.
        for (int i = nCount - 2; i >= 0; i--) {
            FinishGraphList items = mListFinishList.get(i);
            int size = items.getGraphCount();
            for (int j = size - 1; j >= 0; j--) {
                GraphItem item = items.getGraphByIndex(j);
                if (item == null || item.mShgraph == null) {
                    items.removeGraphItem(j);
                    continue;
                }
                if (item.mShgraph.mbFinish) {
                    return null;
                }
                if (item.mdwOwnerInterface == localInterface
                        && item.mnGraphID == graphID) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Sorts a recovery packet by its type ordinal: undo data goes to the temporary page, redo data
     * to the redo stack, and draw data to the current page. Every packet restarts the refresh
     * timer.
     */
    public void processRecoverPacket(ANNO_CMD_PACKET packet) {
        if (packet.mRecoveryPacket.nType == ANNO_RECOVERY_TYPE.ANNO_RECOVERY_UNDO
                .ordinal()) {
            // 接受恢复数据包
            if (packet.mRecoveryPacket.nGraphID == -1) {

                // Graph ID -1 marks a page break: the collected temporary page is placed just
                // before the current page, so [P0, H] becomes [P0, T, H], and undoCleanScreen can
                // later step back to it.
                mListFinishList.remove(mGraphListHistory);
                mListFinishList.add(mGraphListTemp);
                mListFinishList.add(mGraphListHistory);
                mGraphListTemp = new FinishGraphList();

                processRecoverPacketClearAllCmd();
            } else {
                // Other undo items are collected on the temporary page until the next page break.
                processPacketSaveData(packet.mRecoveryPacket, mGraphListTemp);
            }
        } else if (packet.mRecoveryPacket.nType == ANNO_RECOVERY_TYPE.ANNO_RECOVERY_REDO
                .ordinal()) {
            // 接受重做数据包
            GraphItem item;
            // A redo entry with graph ID -1 is a clean-screen marker, so redoing it later repeats
            // the clean.
            if (packet.mRecoveryPacket.nGraphID == -1) {
                item = new GraphItem(true);
                item.processRecoverPacket(packet.mRecoveryPacket);
            } else {
                // Other redo entries become items owned by the packet's IP address.
                item = createTeacherGraphItem(packet.mRecoveryPacket);
            }
            // Locked because getListRedo copies the stack on the timer thread.
            synchronized (mListRedo) {
                mListRedo.add(item);
            }
        } else if (packet.mRecoveryPacket.nType == ANNO_RECOVERY_TYPE.ANNO_RECOVERY_DRAW
                .ordinal()) {
            // 接受绘制历史数据包
            processPacketSaveData(packet.mRecoveryPacket, mGraphListHistory);
        }

        // Restarted on every packet, so a burst of recovery packets leads to one refresh 500 ms
        // after the last.
        startRecoveryUrcTask();
    }

    protected void startRecoveryUrcTask() {

        // Any earlier pending task is cancelled, so only the newest schedule runs.
        if (mRecoveryURCTimer != null) {
            mRecoveryURCTimer.cancel();
        }
        mRecoveryURCTimer = new Timer();
        mRecoveryURCTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread: the surface is asked to redraw, then the
                // redo stack snapshot is replayed as save commands.
                mSurface.refreshDrawCanvas();
                sendListRedoCmd(getListRedo());
            }
        }, 500);
    }

    /**
     * Stores the reconnect data on the current page, saving it when the item asks, and empties the
     * redo stack.
     */
    public void processReconnectPacket(ANNO_CMD_PACKET packet) {

        saveRecoveryPacket(packet.mRecoveryPacket, mGraphListHistory);
        synchronized (mListRedo) {
            mListRedo.clear();
        }
    }

    public void processRecoveryItem(GraphSaveItem saveItem) {
        if (saveItem == null) {
            return;
        }

        // The stored item is turned back into a live GraphItem bound to the local interface and
        // surface.
        GraphItem item = saveItem.getGraphItem(mContext, mdwLocalInterface,
                mSurface);
        // Added to the current page without the lock that addGraphItemSynchronized would take.
        mGraphListHistory.addGraphItem(item);
    }

    /**
     * 吧废弃的图元从图元队列中删除
     */
    protected void removeDisGrardGraphItems(ArrayList<PACKET_INFO> discardList) {
        // Removes items tied to discarded packets from the once list, second list and buffer; the
        // buffer is not locked.
        synchronized (mGraphListOnce) {
            mGraphListOnce.removeDiscardGraphItems(discardList);
        }
        synchronized (mGraphListSecond) {
            mGraphListSecond.removeDiscardGraphItems(discardList);
        }
        mGraphBuffer.removeDiscardGraphItems(discardList);

    }

    /**
     * Finds the item for this graph ID in the once list, the second list or the buffer, creating
     * one when none exists, then applies the packet and completes the item if the packet finishes
     * it.
     */
    protected void processNormalGraph(final ELCSB_PACKET packet) {
        GraphItem item = null;

        // / 在一次队列中寻找存不存在对应packet的item
        item = mGraphListOnce.getGraphItemSynchronized(packet.mnGraphID);
        // Found in the once list, so the packet is only added; the item is not moved.
        if (item != null) {
            item.addPacket(packet);
        } else {
            item = mGraphListSecond.getGraphItemSynchronized(packet.mnGraphID);
            if (item != null) {
                item.addPacket(packet);
            } else {
                // //// 在缓存队列中寻找图元
                item = mGraphBuffer.getGraphItem(packet.mnGraphID);
                // A buffered item moves to the drawing list as soon as a packet gives it a shape.
                if (item != null) {
                    item.addPacket(packet);
                    if (item.mShgraph != null)
                        moveTheGraphItemFromBuf2DrawList(item);
                } else {//////////////// 新图元
                    // New items are labelled with the local drawer name and enter the buffer, then
                    // move straight on when the first packet already created a shape.
                    item = createDrawerNameGraphItem(packet, mszDrawerName);
                    mGraphBuffer.insertGraphItem(item);

                    if (item.mShgraph != null)
                        moveTheGraphItemFromBuf2DrawList(item);
                }
            }
        }

        // On a finishing packet the item is always non-null, since every branch above assigns one.
        if (packet.mbFinish) {
            if (!item.mbAutoClean) {
                // 图形完结时清空重做队列
                if (mListRedo.size() > 0) {
                    mListRedo.clear();
                }
                // The surface is told a graph finished, and the item is queued for drawing and
                // archiving.
                mSurface.finishGraphStatus();
                putGraphItemToFinishList(item);

            } else {
                // Auto-clean items start their fade timer instead of being archived.
                item.startAutoCleanTimer();
            }

            // Removed from the once list in every case.
            synchronized (mGraphListOnce) {
                mGraphListOnce.removeGraphItem(item);
            }

            synchronized (mGraphListSecond) {
                // Auto-clean items stay in the second list so drawGraphList can fade them and drop
                // them when the timer has expired.
                if (!item.mbAutoClean) {
                    mGraphListSecond.removeGraphItem(item);
                }
            }

        }

        // The dirty rectangle is added to the shared region and sent for refresh, then cleared.
        if (item != null) {
            mrcUpdate.union(item.getUpDateRect());
            mSurface.sendRefreshCanvas(0, item.getUpDateRect());
            item.resetUpdateRect();
        }

    }

    /**
     * Background picture and background colour packets each become a new item in one step, without
     * the buffer or drawing lists.
     */
    protected void processSpecialGraph(final ELCSB_PACKET packet) {
        ELCSB_GRAPHIC_PACKET gp = packet.mgraphPacket;
        GraphItem item = null;

        if (Data_Type.DATA_SETBKPIC.ordinal() == gp.mdwType
                || Data_Type.DATA_SETBKCLR.ordinal() == gp.mdwType) {

            // Each packet creates a new item; nothing looks for an earlier item with the same
            // graph ID.
            item = createDrawerNameGraphItem(packet, mszDrawerName);
            if (!item.mbAutoClean) {
                putGraphItemToFinishList(item);
            }

            // The dirty region grows but no refresh is sent to the surface here, unlike
            // processNormalGraph.
            if (item != null) {
                mrcUpdate.union(item.getUpDateRect());
                item.resetUpdateRect();
            }
        }
    }

    /**
     * Frees the items in every working list and the current history page, each under its own lock,
     * then clears the packet array. Earlier pages and the redo stack are kept.
     */
    public void resetAllGraphItems() {
        synchronized (mGraphBuffer) {
            mGraphBuffer.freeAllGraphItems();
        }
        synchronized (mGraphListOnce) {
            mGraphListOnce.freeAllGraphItems();
        }
        synchronized (mGraphListSecond) {
            mGraphListSecond.freeAllGraphItems();
        }
        synchronized (mGraphListSelfFinish) {
            mGraphListSelfFinish.freeAllGraphItems();
        }
        synchronized (mGraphListFinished) {
            mGraphListFinished.freeAllGraphItems();
        }
        // Locks whichever page is current when this line runs.
        synchronized (mGraphListHistory) {
            mGraphListHistory.freeAllGraphItems();
        }
        mPacketArray.clear();
    }

    /**
     * Empties the second list only.
     */
    public void resetGraphListSecondItems() {
        synchronized (mGraphListSecond) {
            mGraphListSecond.freeAllGraphItems();
        }
    }

    /**
     * Empties the self list only.
     */
    public void resetSelfGraphItems() {
        synchronized (mGraphListSelfFinish) {
            mGraphListSelfFinish.freeAllGraphItems();
        }
    }

    /**
     * Empties the current history page only; earlier pages are kept.
     */
    public void resetHistoryGraphItems() {
        synchronized (mGraphListHistory) {
            mGraphListHistory.freeAllGraphItems();
        }
    }

    /**
     * Frees the remote items still in progress in the buffer, once list and second list, leaving
     * finished items and history alone.
     */
    public void resetUnfinishNetworkGraphItems() {
        synchronized (mGraphBuffer) {
            mGraphBuffer.freeAllGraphItems();
        }
        synchronized (mGraphListOnce) {
            mGraphListOnce.freeAllGraphItems();
        }
        synchronized (mGraphListSecond) {
            mGraphListSecond.freeAllGraphItems();
        }
    }

    /**
     * Returns to one page holding the emptied current page, clears display settings, counter,
     * dirty region and identity, and zeroes the canvas size.
     */
    public void reset() {
        resetAllGraphItems();
        mListFinishList.clear();
        mListFinishList.add(mGraphListHistory);
        mbDisName = false;
        mbDisIcon = false;
        mnFinishNo = 0;
        mrcUpdate.setEmpty();
        mdwLocalInterface = 0;
        mszDrawerName = null;
        // The size object is changed in place, so the CSize passed to setCanvasSize also reads 0
        // by 0 afterwards.
        mcsCanvas.cx = 0;
        mcsCanvas.cy = 0;
    }

    /**
     * Recovery items are labelled with a fixed drawer name, and the packet's graph ID and IP
     * address set the item's history number and owner.
     */
    protected GraphItem createTeacherGraphItem(ANNO_RECOVERY_PACKET packet) {
        GraphItem item = new GraphItem(mContext, "teacher", packet.nGraphID,
                mdwLocalInterface, packet.nIpAddr, mSurface);
        item.processRecoverPacket(packet);
        return item;
    }

    /**
     * Packet items take the packet's graph ID and IP as history number and owner, get the current
     * canvas size, and take the packet at once, which may already create their shape.
     */
    protected GraphItem createDrawerNameGraphItem(final ELCSB_PACKET packet,
                                                  final String drawname) {
        GraphItem item = new GraphItem(mContext, drawname, packet.mnGraphID,
                mdwLocalInterface, packet.mdwIpAddress, mSurface);
        item.setCanvasSize(mcsCanvas);
        item.addPacket(packet);
        return item;
    }

    /**
     * Stores a recovery packet on the given list and saves it when the item asks.
     */
    protected void processPacketSaveData(ANNO_RECOVERY_PACKET packet,
                                         FinishGraphList list) {
        saveRecoveryPacket(packet, list);
    }

    protected void saveRecoveryPacket(ANNO_RECOVERY_PACKET packet,
                                      FinishGraphList list) {
        saveRecoveryPacket(packet, list, true);
    }

    protected void saveRecoveryPacket(ANNO_RECOVERY_PACKET packet,
                                      FinishGraphList list, boolean bSave) {
        // A null packet or list makes this a no-op.
        if (null == packet || null == list) {
            return;
        }

        // Added under the list's lock because the draw and recovery paths can reach the same page.
        GraphItem item = createTeacherGraphItem(packet);
        list.addGraphItemSynchronized(item);
        // Saving happens only when bSave is true and the item itself asks to be saved.
        if (bSave && item.mbNeedSave)
            mSurface.saveGraphData(item);
    }

    /**
     * Records a clear-all command on the surface for a recovery page break.
     */
    protected void processRecoverPacketClearAllCmd() {
        mSurface.saveGraphCmd(ANNO_CMD_TYPE.ANNOCMD_CLEARALL);
    }

    /**
     * Works on the copy made by getListRedo, so changes to the real stack during the loop do not
     * affect it.
     */
    protected void sendListRedoCmd(List<GraphItem> mListRedo) {
        // Replays entries from newest to oldest, then records one undo per entry: three entries
        // give three saves followed by three UNDO commands, and an empty list gives neither.
        int size = mListRedo.size() - 1;
        for (int i = size; i >= 0; i--) {
            GraphItem item = mListRedo.get(i);
            if (item.isMbCleanScreen()) {
                mSurface.saveGraphCmd(ANNO_CMD_TYPE.ANNOCMD_CLEARALL);
            } else {
                mSurface.saveGraphData(item);
            }
        }

        // Continues counting down from the same start value, so the number of undo commands equals
        // the number of entries.
        for (; size >= 0; size--) {
            mSurface.saveGraphCmd(ANNO_CMD_TYPE.ANNOCMD_UNDO);
        }
    }


    public GraphList getGraphListOnce() {
        return mGraphListOnce;
    }


    public GraphList getGraphListSecond() {
        return mGraphListSecond;
    }


    public GraphList getGraphBuffer() {
        return mGraphBuffer;
    }


    public GraphList getGraphListSelfFinish() {
        return mGraphListSelfFinish;
    }


    /**
     * Returns a copy made under the redo-stack lock, so callers on the timer thread can iterate
     * it.
     */
    public List<GraphItem> getListRedo() {
        List<GraphItem> list = new ArrayList<GraphItem>();
        synchronized (mListRedo) {
            list.addAll(mListRedo);
        }
        return list;
    }


    public FinishGraphList getGraphListFinished() {
        return mGraphListFinished;
    }


    public FinishGraphList getGraphListTemp() {
        return mGraphListTemp;
    }


    public FinishGraphList getGraphListHistory() {
        return mGraphListHistory;
    }

    /**
     * Callback methods for showing the drawn-content indicator, inserting a picture at a position,
     * setting a background picture from a packet, and returning to region selection.
     */
    public interface IGraphManagerCallBack {

        void setHasDrawSymbol(boolean visible);

        void insertPicture(Bitmap bm, int x, int y);

        void setBkPicByPacket(ELCSB_SETBKPIC_PACKET packet);

        void resetToRgnSelection();
    }
}
