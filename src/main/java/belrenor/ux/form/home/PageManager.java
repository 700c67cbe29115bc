/*
 * Splits a stored list into fixed-size pages and tracks a zero-based current page and the page
 * total. Callers set the data and page size, then call startSubPage to compute the total. They
 * step with previousPage and nextPage and read getCurrentPageList, which maps to the one-based
 * SubPage.
 */
package belrenor.ux.form.home;

import java.util.ArrayList;
import java.util.List;

public class PageManager<T> {
    protected List<T> mDataList = new ArrayList<T>();
    protected int mPageSize; /** 每页大小 */
    protected int mCurrentPageNum = 0;/** 当前页 */
    protected int mAllPageNum = 0;/** 总页数 */

    public PageManager() {
    }

    /**
     * startSubPage runs last because it needs both the data and the page size.
     */
    public PageManager(List<T> list, int mPageSize) {
        this();
        setDataList(list);
        setPageSize(mPageSize);
        startSubPage();
    }

    public void setDataList(List<T> mDataList) {
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public void startSubPage() {
        // Ceiling division: 10 items with size 4 give 13/4 = 3 pages.
        mAllPageNum = ((mDataList.size() + mPageSize - 1) / mPageSize);
    }

    public List<T> getPageList(int pageNum) {
        return SubPage(mDataList, pageNum + 1, mPageSize);
    }

    public List<T> getCurrentPageList() {
        return getPageList(mCurrentPageNum);
    }

    /**
     * Returns a subList view backed by the given list, or a new empty list for null or empty
     * input. The last page ends at the list size, so 10 items with size 4 on page 3 span indices 8
     * to 10.
     */
    public static List SubPage(List list, Integer PageIndex, Integer PageSize) {
        if (list == null) {
            return new ArrayList();
        }
        if (list.size() == 0) {
            return new ArrayList();
        }
        Integer count = list.size();//记录总数
        Integer pageCount = 0;//页数
        if (count % PageSize == 0) {
            pageCount = count / PageSize;
        } else {
            pageCount = count / PageSize + 1;
        }
        int fromIndex = 0;// 开始索引
        int toIndex = 0;// 结束索引

        if (!PageIndex.equals(pageCount)) {
            fromIndex = (PageIndex - 1) * PageSize;
            toIndex = fromIndex + PageSize;
        } else {
            fromIndex = (PageIndex - 1) * PageSize;
            toIndex = count;
        }
        List pageList = list.subList(fromIndex, toIndex);
        return pageList;
    }

    public int getCurrentPageNum() {
        return mCurrentPageNum;
    }

    public int getAllPageNum() {
        return mAllPageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * Returns -1 without moving when already on the first page, otherwise the new index.
     */
    public int previousPage() {
        if (mCurrentPageNum <= 0) {
            return -1;
        } else {
            return --mCurrentPageNum;
        }
    }

    public int nextPage() {
        if (mCurrentPageNum >= mAllPageNum - 1) {
            return -1;
        } else {
            return ++mCurrentPageNum;
        }
    }

    public void resetData() {
        mCurrentPageNum = mAllPageNum = 0;
        mDataList.clear();
        mPageSize = 0;
    }
}
