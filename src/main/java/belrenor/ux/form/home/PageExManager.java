/*
 * Pins an optional top item to the head of every page and pages the other items with one fewer
 * slot. Call setTopItem before setDataList so the item is removed from the data. Page counts then
 * use mPageSize-1 slots.
 */
package belrenor.ux.form.home;

import java.util.ArrayList;
import java.util.List;

import belrenor.common.LogUtils;

/**
 * 额外添加数据固定在第一位的分页逻辑
 */
public class PageExManager<T> extends PageManager<T> {
    private T mTopItem;

    public void setTopItem(T topItem){
        mTopItem = topItem;
    }

    @Override
    public void setDataList(List<T> mDataList) {
        this.mDataList.clear();
        List<T> tempList = new ArrayList<>();
        tempList.addAll(mDataList);
        //避免ban的设置数据顶端还有数据
        if (mTopItem != null && tempList.contains(mTopItem)){
            tempList.remove(mTopItem);
        }
        this.mDataList.addAll(tempList);
    }

    //这里也要-1
    @Override
    public void startSubPage() {
        if (mDataList.isEmpty()) {
            mAllPageNum = 1;
        } else {
            // Ceiling division over mPageSize-1 slots: 7 items with page size 4 give (7+3-1)/3 = 3
            // pages.
            mAllPageNum = ((mDataList.size()+(mPageSize-1)-1) / (mPageSize-1));
        }
    }

    @Override
    public List<T> getPageList(int pageNum) {
        // The returned page is a subList view of this copy, so prepending the top item leaves
        // mDataList untouched.
        List<T> tempList = new ArrayList<>();
        tempList.addAll(mDataList);
        return SubPage(tempList, pageNum + 1, mPageSize - 1 );
    }

    @Override
    public List<T> getCurrentPageList() {
        List<T> tempList = getPageList(mCurrentPageNum);
        LogUtils.v("ccc Top:"+mTopItem);
        LogUtils.v("ccc 分页前list:"+tempList);
        if (tempList != null && mTopItem != null){
            tempList.add(0,mTopItem);
        }
        return tempList;
    }
}
