/*
 * Wraps a PopupWindow that holds a ListView of strings with one row marked selected, and places it
 * in line with an anchor view. Callers build it, fill it with setInitData, setData or
 * setDataForAndroid9, optionally set an item callback, and then show it with show or
 * showAsDropDown. Tapping a row reports its position, makes it the selected row and dismisses the
 * window. Position math lives in calculatePopWindowPos, which reads three static margins. Every
 * constructor writes these margins from dimension resources, so all instances share the values
 * written last.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;

public class DropDownView {
    protected Context mContext;
    protected View mContentView;
    protected PopupWindow mPopupWindow;
    private ListView mListView = null;
    private List<String> mDataList = null;
    private DropdownAdapter mAdapter = null;
    private OnDropdownItemClickCallback mOnDropdownItemClickCallback;
    /**
     * Sizes set from outside through setPopWidth and setPopHeight. A width of 0 makes getmPopSize
     * measure the content instead.
     */
    private int mPopWidth;
    private int mPopHeight;
    public interface OnDropdownItemClickCallback {
        void onItemClick(int position);
    }

    /**
     * Index of the highlighted row. calculatePopWindowPos also uses it to move the window up by
     * one anchor height plus one divider for each row above it.
     */
    private int mSelectedId;
    private int mListItemLayoutResId;

    /**
     * @param width_A      弹出框宽度
     * @param height_A     弹出框高度
     * @param focusable_A
     * @param selectedId_A 传入初始默认选中元素的Id (获取焦点时候字体，图标变化)
     */
    public DropDownView(Context context, int resource, int listItemLayoutResId, int width_A, int height_A, boolean focusable_A, int selectedId_A) {
        mSelectedId = selectedId_A;
        mListItemLayoutResId = listItemLayoutResId;
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.dropdown_popupwindow, null);
        leftMarginWidth = (int) context.getResources().getDimension(R.dimen.dp4);
        int rightMarginWidth = (int) context.getResources().getDimension(R.dimen.dp4);
        // The window is widened by a dp4 margin on each side, so a width of 300 with 12-pixel
        // margins becomes 324.
        width_A = width_A + leftMarginWidth + rightMarginWidth;
        mPopupWindow = new PopupWindow(mContentView, width_A, height_A, focusable_A);
        // Makes the window focusable in every case, whatever focusable_A was.
        mPopupWindow.setFocusable(true);
        mListView = (ListView) mContentView.findViewById(R.id.dropdown_popup_listView);
        initWindow();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before mSelectedId is updated, so during onItemClick
                // mSelectedId still holds the previously selected row.
                if (null != mOnDropdownItemClickCallback) {
                    mOnDropdownItemClickCallback.onItemClick(position);
                }
                mSelectedId = position;
                mPopupWindow.dismiss();
            }
        });
        dividerHeight = (int) context.getResources().getDimension(R.dimen.dp12);
        topMarginHeight = (int) context.getResources().getDimension(R.dimen.dp16);
        mPopWidth = 0;
        mPopHeight = 0;
    }

    public void setInitData(List<String> dataList) {
        mDataList = dataList;
        // The adapter is created and attached only on the first call. Later calls swap its list
        // and refresh it.
        if (mAdapter == null) {
            mAdapter = new DropdownAdapter();
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setData(mDataList);
        mAdapter.notifyDataSetChanged();
    }


    public void setData(List<String> dataList, int selectedId) {
        mDataList = dataList;
        mSelectedId = selectedId;
        if (mAdapter == null) {
            mAdapter = new DropdownAdapter();
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setData(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike setData, this attaches the adapter to the list again on every call instead of calling
     * notifyDataSetChanged.
     */
    public void setDataForAndroid9(List<String> dataList, int selectedId) {
        mDataList = dataList;
        mSelectedId = selectedId;
        if (mAdapter == null) {
            mAdapter = new DropdownAdapter();
        }
        mAdapter.setData(mDataList);
        mListView.setAdapter(mAdapter);
    }

    public void setOnItemClickCallback(OnDropdownItemClickCallback callback) {
        mOnDropdownItemClickCallback = callback;
    }

    protected void initWindow() {
        // A background drawable together with setOutsideTouchable(true) lets a touch outside the
        // window dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Static values in pixels, overwritten by each constructor and read by the static position
     * calculation.
     */
    private static int dividerHeight;
    private static int leftMarginWidth;
    private static int topMarginHeight;

    /**
     * x is the anchor's left edge minus the left margin. y starts at the anchor's top and moves up
     * past the top margin and selectedId rows. For example, anchor y 500, top margin 48, divider
     * 36, anchor height 120 and selectedId 2 give 500 - 48 - 72 - 240 = 140.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView, View rootView, int selectedId) {
        final int pos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        pos[0] = anchorLoc[0] - leftMarginWidth;
        pos[1] = anchorLoc[1] - topMarginHeight - dividerHeight * selectedId - selectedId * anchorHeight;
        return pos;
    }

    public void show(View anchorView, View contentView, View rootView) {
        int pos[] = DropDownView.calculatePopWindowPos(anchorView, mContentView, contentView, mSelectedId);
        // With Gravity.END the x offset is measured from the right screen edge. Screen width 1080,
        // pos[0] 100 and anchor width 300 give 680, putting the window's right edge at x 400, the
        // anchor's right edge less the left margin.
        int xoff = Common.s_Metric.widthPixels - pos[0] - anchorView.getWidth();
        mPopupWindow.showAtLocation(rootView, Gravity.END | Gravity.TOP, xoff, pos[1]);
    }

    /**
     * 与show方法计算 x 轴一致。 不计算y轴
     *
     * @param anchorView
     * @param rootView
     * @return
     */
    public int getLocationX(View anchorView, View rootView) {
        // Uses the same arithmetic as show, so it returns the same right-edge offset that show
        // would pass to showAtLocation.
        int pos[] = DropDownView.calculatePopWindowPos(anchorView, mContentView, rootView, mSelectedId);
        int xoff = Common.s_Metric.widthPixels - pos[0] - anchorView.getWidth();
        return xoff;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    class DropdownAdapter extends BaseAdapter {
        private List<String> mData;

        public void setData(List<String> dataList) {
            mData = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is never asked for a row before data is set.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData != null ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(mListItemLayoutResId, parent, false);
                holder = new ViewHolder();
                holder.dropdownListItemRly = (RelativeLayout) convertView.findViewById(R.id.dropdownListItemRly);
                holder.dropdownItemNameTv = (TextView) convertView.findViewById(R.id.dropdownItemNameTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.dropdownItemNameTv.setText(mData.get(position));
            // The selected state is set or cleared on every bind, because a recycled convertView
            // keeps whatever state its previous row had.
            if (mSelectedId == position) {
                holder.dropdownListItemRly.setSelected(true);
            } else {
                holder.dropdownListItemRly.setSelected(false);
            }
            return convertView;
        }
    }

    class ViewHolder {
        RelativeLayout dropdownListItemRly;
        TextView dropdownItemNameTv;
    }

    private int[] getPopWindowSizeByMeasure() {
        int popMeasuredWidth = 0;
        int popMeasuredHeight = 0;

        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the content reports its own
        // preferred size, independent of the width given to the constructor.
        mPopupWindow.getContentView().measure(0, 0);
        popMeasuredHeight = mPopupWindow.getContentView().getMeasuredHeight();
        popMeasuredWidth = mPopupWindow.getContentView().getMeasuredWidth();
        Log.d("zj", "DropDownView getPopWindowSize  popMeasuredWidth=" + popMeasuredWidth + ",popMeasuredHeight=" + popMeasuredHeight);
        int size[] = new int[2];
        size[0] = popMeasuredWidth;
        size[1] = popMeasuredHeight;
        return size;
    }

    /*
    * 获取pop 宽高
    * */
    public int[] getmPopSize() {
        // Only the width is checked. A nonzero width with no height set returns a height of 0.
        if (mPopWidth == 0) {
            return getPopWindowSizeByMeasure();
        }
        int size[] = new int[2];
        size[0] = mPopWidth;
        size[1] = mPopHeight;
        return size;
    }

    public void setPopWidth(int width) {
        mPopWidth = width;
    }

    public void setPopHeight(int height) {
        mPopHeight = height;
    }
}
