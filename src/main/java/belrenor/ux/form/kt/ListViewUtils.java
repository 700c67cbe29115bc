/*
 * Looks up the on-screen row view for an adapter position. It returns null when the row is
 * scrolled out of view, because ListView keeps child views only for visible rows.
 */
package belrenor.ux.form.kt;

import android.view.View;
import android.widget.ListView;

import belrenor.common.LogUtils;

public class ListViewUtils {

    /**
     * 1.获得第一条显示的位置FVP和最后一条显示的位置LVP
     *  2.如果更新的项不在这之间的话也就意味着不用更新，因为看不见，等到点击变可视区域的时候会自动刷新
     *  3.通过getCHildAt(index)来获取对应的View
     */
    public static View getItemView(int position, ListView mListView){

        View itemView = null;
        // 第一个可见的位置
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        // 最后一个可见的位置
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            LogUtils.v("ccc 在可视区域，直接刷新");
            // Children are indexed from the first visible row. For example, with first visible
            // position 10, position 12 maps to child 2.
            itemView = mListView.getChildAt(position - firstVisiblePosition);
        } else {
            // 在看不见的区域，等可见的时候自动会刷新
            LogUtils.v("ccc 不在可视区域内，等滑动触发自动刷新");
        }

        return itemView;
    }
}
