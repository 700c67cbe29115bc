/*
 * Binds a list of T items to an AbsListView item layout, tracking which items are selected as a
 * list of Integer positions, not as data objects. Selection follows one of two modes: single
 * choice keeps at most one position, and multiple choice toggles each position independently.
 * getView inflates each item and builds the subclass view holder. It tags the item with that
 * holder and the holder's root with its position, then paints the selected state and asks the
 * subclass to bind data. Click, select-all and update calls all change mSelectedPositionList
 * first. They then find the on-screen root through the container captured in getView, flip its
 * selected flag, and report to the OnChoiceListener.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.material.R;

import java.util.ArrayList;
import java.util.List;

import belrenor.ux.form.cloudFileSystem.utils.DataUtils;

public abstract class BaseAdapterFrame<T> extends BaseAdapter {
    protected String TAG = this.getClass().getSimpleName();

    protected List<T> mDataList = new ArrayList<>();//the data bind by adapter
    /**
     * Holds positions into mDataList, not objects, so any change to mDataList order or size must
     * be followed by replacing this list, as setDataList does.
     */
    protected List<Integer> mSelectedPositionList = new ArrayList<>();//the index of object selected in data list

    /**
     * Set from the first parent passed to getView, so it stays null until the list has drawn at
     * least once and every lookup that falls back to it returns nothing before then.
     */
    protected AbsListView mContainer;//container maybe null
    /**
     * Meant to be attached by subclasses to clickable views inside an item; each click is routed
     * through doChoiceClickInnerChildView using the tags on the clicked view.
     */
    protected View.OnClickListener mInnerDefaultMultipleChoiceListener;

    protected volatile boolean mDebug;

    //implements this Interface,can receive selected event
    public interface OnChoiceListener {
        void onClickItem(boolean isSelected, int clickPosition);

        void onNotifySelectedPositionList(List<Integer> selectedPositionList);//for binding data
    }

    //view holder model
    public static abstract class AbstractViewHolder {
        public ViewGroup root;
    }

    protected volatile boolean mEnableChoice;
    protected volatile boolean mEnableMultipleChoice;
    protected volatile boolean mEnableCancelChoice;
    protected OnChoiceListener mOnChoiceListener;

    public BaseAdapterFrame() {
        this.setEnableChoice(true, true, true);
        mDebug = false;
        initEvent();
    }

    /**
     * Multiple choice requires cancel to be allowed, because a multiple-choice click always
     * toggles; a request for multiple without cancel is dropped entirely and the previous three
     * flags all stay as they were.
     */
    public void setEnableChoice(boolean enableChoice, boolean enableMultipleChoice, boolean enableCancelChoice) {
        Log.d(TAG, "setEnableChoice: ,enableMultipleChoice:" + enableMultipleChoice + ",enableCancelChoice:" + enableCancelChoice + ",enableChoice:" + enableChoice);
        if (enableMultipleChoice && !enableCancelChoice) {
            return; //muliti-select true but cannot cancel select,force return
        }
        mEnableChoice = enableChoice;
        mEnableMultipleChoice = enableMultipleChoice;
        mEnableCancelChoice = enableCancelChoice;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public List<T> getDataListClone() {
        List<T> tempList = new ArrayList<>();
        if (mDataList != null) {
            tempList.addAll(mDataList);
        }
        return tempList;
    }

    public List<Integer> getSelectedPositionList() {
        return mSelectedPositionList;
    }

    public List<Integer> getSelectedPositionListClone() {
        List<Integer> tempList = new ArrayList<>();
        if (mSelectedPositionList != null) {
            tempList.addAll(mSelectedPositionList);
        }
        return tempList;
    }

    /**
     * The given positions are copied as they are, without checking them against the new list size.
     */
    public void setDataList(List<T> dataList, List<Integer> selectedPositionList, boolean bNeedRefresh) {
        // If the caller passes our own list back, copy it first, because the clear below would
        // otherwise empty the source and leave no data.
        if (dataList != null && dataList == mDataList) {
            dataList = new ArrayList<>(dataList);
        }

        //first clear old data
        if (mDataList != null) {
            mDataList.clear();
        }

        if (dataList != null) {
            mDataList.addAll(dataList);
        }

        //clear selected data
        clearFromSelectedPositionList();

        //refresh new selected data
        addAllToSelectedPositionList(selectedPositionList);

        if (bNeedRefresh) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * With bKeepSelected the selection is carried over by item identity (isEquals), not by
     * position, so items that moved keep their selected state.
     */
    public void setDataList(List<T> dataList, boolean bKeepSelected, boolean bNeedRefresh) {
        if (!bKeepSelected) {
            this.setDataList(dataList, null, bNeedRefresh);
        } else {
            List<Integer> oldDataSelectList = pickOldSelectPositionList(mDataList, dataList, mSelectedPositionList);
            this.setDataList(dataList, oldDataSelectList, bNeedRefresh);
        }
    }

    /**
     * Returns null when any input is null, which setDataList treats as no selection. Example: old
     * [A,B,C] with selected [0,2], new [C,D,A]; C matches at 0 and A at 2, giving [0,2].
     */
    protected List<Integer> pickOldSelectPositionList(List<T> oldDataList, List<T> newDataList, List<Integer> oldSelectedPositionList) {
        if (newDataList == null) {
            return null;
        } else if (oldDataList == null) {
            return null;
        } else if (oldSelectedPositionList == null) {
            return null;
        }

        List<Integer> selectedPositionList = new ArrayList<>();

        List<T> selectedDataList = DataUtils.getSelectedDataList(oldDataList, oldSelectedPositionList);

        int count = newDataList.size();

        // Every pair is compared, so a new item that matches several selected items adds its index
        // once per match and can appear more than once.
        for (int i = 0; i < count; i++) {
            final T dataInList = newDataList.get(i);

            for (T selectedData : selectedDataList) {
                if (isEquals(selectedData, dataInList)) {
                    selectedPositionList.add(i);//保持选中状态
                }
            }
        }

        return selectedPositionList;
    }

    /**
     * Copies data into every item that isEquals matches, but index keeps the last match, so only
     * that one is redrawn. Returns 1 when it is redrawn, 0 when it matched but is off screen or no
     * container is known, and -1 when nothing matched.
     */
    public int updateData(T data, AbsListView containerFromMethod, boolean bNeedRefresh) {
        boolean bFind = false;

        int index = 0;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            T dataInList = mDataList.get(i);
            if (isEquals(dataInList, data)) {
                copy(dataInList, data);
                bFind = true;
                index = i;
            }
        }

        int updateFlag = 0;

        if (bFind) {
            ViewGroup itemView = getItemViewByPosition(index, containerFromMethod);
            if (itemView != null) {
                refreshViewItemByItemView(index, itemView, data, bNeedRefresh);
                updateFlag = 1;
            }
        } else {
            updateFlag = -1;
        }

        return updateFlag;
    }

    //return what object have been selected
    public List<T> getSelectedDataList() {
        return DataUtils.getSelectedDataList(mDataList, mSelectedPositionList);
    }

    /**
     * Returns the index inside mSelectedPositionList, negative when the position is absent;
     * callers use that index, not the position, for removal.
     */
    public int isSelected(int position) {
        return DataUtils.isSelected(position, mSelectedPositionList);
    }

    /**
     * The int argument selects List.remove by index, so passing a position instead of an index
     * would remove the wrong entry.
     */
    protected int removeFromSelectedPositionList(int index) {
        return mSelectedPositionList.remove(index);
    }

    protected void addToSelectedPositionList(int position) {
        mSelectedPositionList.add(position);
    }

    protected void clearFromSelectedPositionList() {
        if (mSelectedPositionList != null) {
            mSelectedPositionList.clear();
        }
    }

    protected void addAllToSelectedPositionList(List<Integer> selectedPositionList) {
        if (mSelectedPositionList != null && selectedPositionList != null) {
            mSelectedPositionList.addAll(selectedPositionList);
        }
    }

    /**
     * Only allowed in multiple-choice mode; it rebuilds the list as 0..count-1, notifies the
     * adapter if asked, then reports the whole list to the listener.
     */
    public void setSelectAll(boolean notifyDataSetChanged) {
        if (!mEnableChoice) {
            Log.e(TAG, "setSelectAll 目前不使能选择");
        } else if (!mEnableMultipleChoice) {
            Log.e(TAG, "setSelectAll 目前不使能多项选择");
        } else {
            clearFromSelectedPositionList();
            int count = mDataList.size();
            for (int i = 0; i < count; i++) {
                T dataInList = mDataList.get(i);
                addToSelectedPositionList(i);
            }

            if (notifyDataSetChanged) {
                this.notifyDataSetChanged();
            }

            notifySelectedPositionList();
        }
    }

    public void setDeselectAll(boolean notifyDataSetChanged) {
        if (!mEnableChoice) {
            Log.e(TAG, "setDeselectAll 目前不使能选择");
        } else if (!mEnableMultipleChoice) {
            Log.e(TAG, "setDeselectAll 目前不使能多项选择");
        } else {
            clearFromSelectedPositionList();

            if (notifyDataSetChanged) {
                this.notifyDataSetChanged();
            }

            notifySelectedPositionList();
        }
    }

    //return 1：success
    //       0：UI select status not changed
    //       2：don't need change select status
    //       -2：abnormal
    public int setSelectItem(boolean isSelect, int position, boolean bUpdateUISelect) {
        // Returns -2 when choice or multiple choice is off or the position is past the end. It
        // returns 2 when the state already matches, 1 when it changed and the visible root was
        // updated, and 0 when it changed but the UI was not touched.
        if (mDebug) {
            Log.d(TAG, "setSelectItem enter ,isSelect:" + isSelect + ", position:" + position + ",bRefresh:" + bUpdateUISelect);
        }

        int resultFlag = 1;

        if (!mEnableChoice) {
            Log.e(TAG, "setSelectItem abnormal exit 目前不使能选择");
            resultFlag = -2;
        } else if (!mEnableMultipleChoice) {
            Log.e(TAG, "setSelectItem abnormal exit 目前不使能多项选择");
            resultFlag = -2;
        } else if (position >= this.getCount()) {
            Log.e(TAG, "setSelectItem abnormal exit position:" + position + ",getCount:" + this.getCount());
            resultFlag = -2;
        } else {
            int index = isSelected(position);

            int oldClickPositionBindDataSelectStatus;

            if (index >= 0) {
                //last status is select
                if (!isSelect) {
                    //modify to deselect
                    removeFromSelectedPositionList(index);
                    oldClickPositionBindDataSelectStatus = 0;
                } else {
                    oldClickPositionBindDataSelectStatus = -1;
                }
            } else {
                //last status is deselect
                if (isSelect) {
                    //modify to select
                    addToSelectedPositionList(position);
                    oldClickPositionBindDataSelectStatus = 1;
                } else {
                    oldClickPositionBindDataSelectStatus = -1;
                }
            }

            // An unchanged state skips both the listener and the UI so no event is sent for a
            // no-op.
            if (oldClickPositionBindDataSelectStatus == -1) {
                Log.e(TAG, "setSelectItem normal exit position:" + position + ",isSelect:" + isSelect + ",选中状态无变化");
                resultFlag = 2;
            } else {
                // The list is reported before the row is repainted, and the later UI update is
                // told not to report it a second time.
                notifySelectedPositionList();

                boolean newStatus = oldClickPositionBindDataSelectStatus == 0 ? false : true;

                View clickRootView = null;

                // A row that is off screen is repainted later by getView from the list, so leaving
                // it untouched here only changes the return value to 0.
                if (bUpdateUISelect) {
                    clickRootView = getRootViewByPosition(position, null);
                    if (clickRootView != null) {
                        updateUISelectStatus(newStatus, position, clickRootView, false, false);
                    } else {
                        resultFlag = 0;
                    }
                } else {
                    resultFlag = 0;
                }

                Log.d(TAG,
                        "setSelectItem normal exit ,isSelect:" + isSelect + ",position:" + position + ",bRefresh:" + bUpdateUISelect + ",newIsSelect:" + newStatus + ",rootView:" + clickRootView);
            }
        }

        return resultFlag;
    }

    private void updateUISelectStatus(boolean newStatus, int position, View clickRootView, boolean bUserClick, boolean bNotifySelectedList) {
        //refresh select state UI
        setViewSelect(clickRootView, newStatus);

        onNotifySelectItem(newStatus, position, bUserClick);

        if (bNotifySelectedList) {
            notifySelectedPositionList();
        }
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.mOnChoiceListener = listener;
    }

    protected void setViewSelect(View view, boolean select) {
        if (view != null) {
            view.setSelected(select);
        }
    }

    protected void onNotifySelectItem(boolean isSelected, int clickPosition, boolean isUserClick) {
        if (mOnChoiceListener != null) {
            mOnChoiceListener.onClickItem(isSelected, clickPosition);
        }
    }

    protected void notifySelectedPositionList() {
        if (mOnChoiceListener != null) {
            mOnChoiceListener.onNotifySelectedPositionList(mSelectedPositionList);
        }
    }

    /**
     * Reads the position from the tag keyed by R.id.position on the clicked view, a different slot
     * from the plain tag that refreshViewItem puts on the root. The rank tag says how far the view
     * sits from the root and defaults to 2, meaning a child of the root.
     */
    private void doChoiceClickInnerChildView(View clickChild) {
        Object clickPositionTag = clickChild.getTag(R.id.position);
        Object clickChildRankTag = clickChild.getTag(belrenor.castbox.controller.pro.R.id.rank);

        if (clickPositionTag == null) {
            Log.e(TAG, "doChoiceClickInnerChildView clickPositionTag==null,mSelectedPositionList:" + mSelectedPositionList);
        } else if (!(clickPositionTag instanceof Integer)) {
            Log.e(TAG, "doChoiceClickInnerChildView clickPositionTag not Integer ,mSelectedPositionList:" + mSelectedPositionList);
        } else {
            int clickPosition = (Integer) clickPositionTag;
            int clickChildRank = 2;

            if (clickChildRankTag != null) {
                clickChildRank = (Integer) clickChildRankTag;
            }
            if (mDebug) {
                Log.d(TAG, "doChoiceClickInnerChildView clickPosition:" + clickPosition + ",viewRank:" + clickChildRank + ",mSelectedPositionList:" + mSelectedPositionList);
            }

            doChoiceClick(clickPosition, clickChild, clickChildRank, true);
        }
    }

    /**
     * Rank 0 means the item view, 1 means the root, and anything else means a direct child of the
     * root. bUserClick is passed through to onNotifySelectItem.
     */
    public void doChoiceClick(int clickPosition, View clickView, int viewRank, boolean bUserClick) {
        if (!mEnableChoice) {
            Log.e(TAG, "doChoiceClick 目前不使能选择");
        } else if (mEnableMultipleChoice) {
            doMultipleChoiceClick(clickPosition, clickView, viewRank, bUserClick);
        } else {
            doSingleChoiceClick(clickPosition, clickView, viewRank, bUserClick);
        }
    }

    /**
     * Single choice reads only the first list entry. Clicking the same selected position clears it
     * if cancel is allowed and otherwise does nothing. Clicking a new position deselects the old
     * one first.
     */
    private void doSingleChoiceClick(int clickPosition, View clickChild, int clickChildRank, boolean bUserClick) {
        if (mEnableMultipleChoice) {
            Log.e(TAG, "doSingleChoiceClick 目前是多项使能选择");
        } else {

            int findPosition = -1;

            //in single choice mode only the first entry is used
            int lastSelectPosiiton;
            if (mSelectedPositionList.size() <= 0) {
                lastSelectPosiiton = -1;
            } else {
                lastSelectPosiiton = mSelectedPositionList.get(0);
            }

            boolean bValidClick = false;
            boolean isSelect = false;

            if (lastSelectPosiiton == -1) {
                //not find
                addToSelectedPositionList(clickPosition);
                bValidClick = true;
                findPosition = clickPosition;
                isSelect = true;
            } else if (lastSelectPosiiton == clickPosition) {
                //find
                if (mEnableCancelChoice) {
                    clearFromSelectedPositionList();
                    bValidClick = true;
                    findPosition = clickPosition;
                    isSelect = false;
                } else {
                    //only re-select
                    bValidClick = false;
                    isSelect = true;
                }
            } else {
                //have select other view,clean it first
                int lastSelectPosition = lastSelectPosiiton;
                clearFromSelectedPositionList();

                if (mDebug) {
                    Log.d(TAG, "doSingleChoiceClick 取消旧的位置 exit oldSelectedPosition:" + lastSelectPosition + mSelectedPositionList);
                }
                // The old row may be off screen, giving a null view; setViewSelect ignores null,
                // but the listener still hears the deselect.
                View lastClickView = getRootViewByPosition(lastSelectPosition, mContainer);
                updateUISelectStatus(false, lastSelectPosition, lastClickView, bUserClick, false);

                addToSelectedPositionList(clickPosition);
                bValidClick = true;
                findPosition = clickPosition;
                isSelect = true;
            }

            if (mDebug) {
                Log.d(TAG, "doSingleChoiceClick exit ,viewRank:" + clickChildRank + ",clickPosition:" + clickPosition + ",isSelected:" + isSelect + ",mEnableCancelChoice:" + mEnableCancelChoice + ",bValidClick:" + bValidClick + ",isUserClick:" + bUserClick + ",mSelectedPositionList:" + mSelectedPositionList);
            }

            // Only a click that changed the selection repaints and reports the full list, so
            // re-clicking the single selected item without cancel is silent.
            if (bValidClick) {
                View needRefreshRootView = null;

                // Example: with rank 0 the clicked item view's first child is repainted, while
                // with rank 3 the clicked view's parent is repainted.
                if (clickChildRank == 0) {
                    //convertview was clicked,so root is its first child
                    needRefreshRootView = this.getRootViewByItemView((ViewGroup) clickChild);
                } else if (clickChildRank == 1) {
                    //root view was clicked,so root also root
                    needRefreshRootView = clickChild;
                } else {
                    needRefreshRootView = getRootViewByChild(clickChild);
                }

                updateUISelectStatus(isSelect, findPosition, needRefreshRootView, bUserClick, true);
            }
        }
    }

    /**
     * Toggles without consulting mEnableCancelChoice, which setEnableChoice guarantees is true
     * whenever multiple choice is on.
     */
    private void doMultipleChoiceClick(int clickPosition, View clickChild, int clickChildRank, boolean isUserClick) {
        if (mEnableMultipleChoice) {

            boolean isSelect;

            boolean bValidClick = true;

            int indexInSelectedPostionList = isSelected(clickPosition);

            if (indexInSelectedPostionList >= 0) {
                //already select
                isSelect = true;
            } else {
                //not select
                isSelect = false;
            }

            //set this position data select status
            if (!isSelect) {
                addToSelectedPositionList(clickPosition);
            } else {
                removeFromSelectedPositionList(indexInSelectedPostionList);
            }

            if (mDebug) {
                Log.d(TAG, "doMultipleChoiceClick exit ,viewRank:" + clickChildRank + ",clickPosition:" + clickPosition + ",isSelected:" + !isSelect + ",mEnableCancelChoice:" + mEnableCancelChoice + ",bValidClick:" + bValidClick + ",isUserClick:" + isUserClick + ",mSelectedPositionList:" + mSelectedPositionList);
            }

            if (clickChildRank == 0) {
                //convertview was clicked,so root is its first child
                clickChild = this.getRootViewByItemView((ViewGroup) clickChild);
            } else if (clickChildRank != 1) {
                //button was clicked
                clickChild = getRootViewByChild(clickChild);
            }

            // isSelect holds the state before the toggle, so the negation is the new state.
            updateUISelectStatus(!isSelect, clickPosition, clickChild, isUserClick, true);
        }
    }

    //get rootView by a view(maybe not root)
    protected View getRootViewByChild(View view) {
        // Assumes the clicked view is a direct child of the root; deeper views would return an
        // intermediate parent.
        return (View) view.getParent();
    }

    /**
     * Treats the item view's first child as the root that carries the selected flag.
     */
    private View getRootViewByItemView(ViewGroup itemView) {
        if (itemView == null) {
            return null;
        }

        return itemView.getChildAt(0);
    }

    protected View getRootViewByPosition(int position, AbsListView containerFromAdapter) {
        View rootView = getRootViewByItemView(getItemViewByPosition(position, containerFromAdapter));
        return rootView;
    }

    /**
     * Finds the root by the Integer position that refreshViewItem sets as its plain tag;
     * findViewWithTag compares with equals, so the boxed value matches.
     */
    protected View getRootViewByPositionTag(int position, AbsListView containerFromAdapter) {
        AbsListView absListView = containerFromAdapter;

        if (absListView == null) {
            absListView = mContainer;
        }

        if (absListView == null) {
            return null;
        }

        //为了兼容ListView与GridView setTag(int)
        return absListView.findViewWithTag(position);
    }

    /**
     * Returns null when no container is known or the position is not on screen, because
     * AbsListView children exist only for visible rows.
     */
    protected ViewGroup getItemViewByPosition(int position, AbsListView containerFromMethod) {
        ViewGroup itemView = null;

        AbsListView absListView = containerFromMethod;
        if (absListView == null) {
            absListView = mContainer;
        }

        if (absListView == null) {
            return itemView;
        }

        // Children are indexed from the first visible row. Example: with rows 10..15 visible,
        // position 12 is child 2.
        int firstPosition = absListView.getFirstVisiblePosition();
        int lastPosition = absListView.getLastVisiblePosition();

        //only views on screen can be found
        if (position >= firstPosition && position <= lastPosition) {
            //GridView or ListView is different,can get ViewGroup only in this way
            itemView = (ViewGroup) absListView.getChildAt(position - firstPosition);
        }

        if (mDebug) {
            Log.d(TAG, "getItemViewByPosition,position:" + position + ",firstVisiblePosition:" + firstPosition + ",lastVisiblePosition:" + lastPosition + ",itemView:" + itemView);
        }

        return itemView;
    }

    private void initEvent() {
        //default click listener for choice views inside the items
        mInnerDefaultMultipleChoiceListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doChoiceClickInnerChildView(view);
            }
        };
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null && mDataList.size() > 0
                && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract int getLayoutId();

    /**
     * Returns null when the inflated layout has no view with id root, so every item layout must
     * contain one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Captured once; an adapter later attached to another list keeps pointing at the first
        // one.
        if (mContainer == null) {
            mContainer = (AbsListView) parent;//get container object

            if (mDebug) {
                Log.d(TAG, "getView parent:" + parent);
            }
        }

        View retView = null;

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            retView = layoutInflater.inflate(getLayoutId(), parent, false);

            ViewGroup root = (ViewGroup) retView.findViewById(belrenor.castbox.controller.pro.R.id.root);
            if (root == null) {
                Log.e(TAG, "getView root==null");
                return null;
            }

            AbstractViewHolder holder = buildViewHolder(root);
            holder.root = root;

            // The holder lives in the item view's plain tag, which is what
            // refreshViewItemByItemView reads back when updateData redraws a row.
            retView.setTag(holder);
        } else {
            retView = convertView;
        }

        AbstractViewHolder mViewHolder = (AbstractViewHolder) retView.getTag();

        refreshViewItem(position, mViewHolder, null, true);

        return retView;
    }

    /**
     * Passes bNeedRefresh through as the flag that repaints the selected state, not as a full
     * redraw.
     */
    private void refreshViewItemByItemView(int position, ViewGroup itemView, T dataObject, boolean bNeedRefresh) {
        if (itemView == null) {
            Log.e(TAG, "refreshViewItemByItemView ,root==null");
        } else {
            Object tagObj = itemView.getTag();
            if (AbstractViewHolder.class.isInstance(tagObj)) {
                AbstractViewHolder mViewHolder = (AbstractViewHolder) itemView.getTag();
                refreshViewItem(position, mViewHolder, dataObject, bNeedRefresh);
            } else {
                Log.e(TAG, "refreshViewItemByItemView ,tagObj:" + tagObj);
            }
        }
    }

    /**
     * Uses the supplied object when given, as updateData does, and otherwise the item at position.
     * The position tag is reset on every bind because recycled views move between positions.
     */
    private void refreshViewItem(int position, AbstractViewHolder mViewHolder, final T dataObject, boolean isRefreshSelectStatus) {
        if (isRefreshSelectStatus) {
            //刷新当前项的选中状态
            refreshViewItemSelect(position, mViewHolder);
        }

        //设置position tag
        mViewHolder.root.setTag(position);

        //刷新绑定数据
        refreshViewItemData(position, mViewHolder, dataObject != null ? dataObject : (T) getItem(position));
    }

    protected void refreshViewItemSelect(int position, AbstractViewHolder mViewHolder) {
        refreshViewItemSelect(position, mViewHolder.root);
    }

    /**
     * The Integer list entry is unboxed for ==, so values are compared, not object identity; null
     * entries are skipped.
     */
    private void refreshViewItemSelect(int position, View rootView) {
        if (mSelectedPositionList != null && mSelectedPositionList.size() > 0) {
            boolean bFind = false;
            for (Integer tempPosition : mSelectedPositionList) {
                if (tempPosition == null) {
                    continue;
                } else if (tempPosition == position) {
                    bFind = true;
                    break;
                }
            }

            setViewSelect(rootView, bFind);
        } else {
            setViewSelect(rootView, false);
        }
    }

    //下面的两个是设置高度自适应的方法
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums each child's measured height with an unspecified measure spec, then adds one
        // divider between each pair of rows. Example: three rows of 100 px with a 2 px divider
        // give 300 + 2 * 2 = 304 px.
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项view 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Height comes from fixed row figures instead of measuring, using rows = ceil(count /
     * columns). Example: 7 items in 3 columns give (7 - 1) / 3 + 1 = 3 rows, so 3 * itemHeight + 2
     * * spacing. An empty adapter yields 0, and the column count must be above zero because it is
     * divided by.
     */
    public static void setGridViewHeightBaseOnChildren(GridView gridView, int relace_columnCount, int relace_itemHeight, int realce_verticalSpacing) {
        if (gridView == null) {
            return;
        }

        //获取listview对应的adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        //rows = (count - 1) / columns + 1
        int rows;
        int count = listAdapter.getCount();
        if (count > 0) {
            int columns = relace_columnCount;
            rows = (count - 1) / columns + 1;
            totalHeight = rows * relace_itemHeight + (rows - 1) * realce_verticalSpacing;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Called once per inflated layout with the view whose id is root; the base class fills in the
     * holder's root field afterward.
     */
    protected abstract AbstractViewHolder buildViewHolder(ViewGroup root);

    /**
     * Defines item identity for carrying selection across setDataList and for finding the item to
     * update in updateData.
     */
    protected abstract boolean isEquals(T srcObject, T dstObject);

    /**
     * Receives the list element first and the incoming object second, so the update is written
     * into the item already in the list.
     */
    protected abstract boolean copy(T dstObject, T srcObject);

    protected abstract void refreshViewItemData(int position, AbstractViewHolder holder, final T dataObject);

    /**
     * Default is no swipe for any position.
     */
    public boolean getSwipeEnableByPosition(int position) {
        return false;
    }
}
