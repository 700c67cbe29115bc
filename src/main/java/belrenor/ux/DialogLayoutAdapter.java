/*
 * Supplies the rows of a dialog list, each one a freshly inflated list_dialog_layout_item built
 * from a Bean at the same position in mList. getCount chooses the row count in one of two ways. In
 * layout mode it comes from a table keyed by Common.getCurrentMaxWindows(). Otherwise it is the
 * list size. getView reads mList at every position up to that count, so the list must hold at
 * least that many beans. Server-layout beans also take a label from mStringList by position, and
 * may show a "more" icon that uses the listener given to setOnClicListener.
 */
package belrenor.ux;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;

public class DialogLayoutAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Bean> mList;
    /**
     * When true, getCount ignores mList and uses the window-count table. Both the constructor
     * default and setData can set it.
     */
    private boolean mIsShowLayout = true;
    /**
     * Row labels for server-layout beans, read by row position. It holds four entries, so
     * server-layout beans must sit at positions 0 to 3.
     */
    private ArrayList<String> mStringList;

    private View.OnClickListener mMoreClickListener;

    public DialogLayoutAdapter(Context context, ArrayList<Bean> list) {
        mContext = context;
        mList = list;
        mStringList = new ArrayList<>();
        mStringList.add(context.getString(R.string.all_screen));
        mStringList.add(context.getString(R.string.show_tool_bar));
        mStringList.add(context.getString(R.string.discuss_left));
        mStringList.add(context.getString(R.string.discuss_right));
        if(mList != null)
        {
            LogUtils.d("ll1 mList="+mList.size());
        }else {
            LogUtils.d("ll1 mList is null");
        }

    }

    /**
     * Swaps the backing list and the count mode in one step. Nothing here notifies observers, so
     * the list view keeps its old rows until notifyDataSetChanged is called.
     */
    public void setData(ArrayList<Bean> list, boolean isShowLayout) {
        mList = list;
        mIsShowLayout = isShowLayout;
    }

    public void setOnClicListener(View.OnClickListener listener) {
        mMoreClickListener = listener;
    }

    @Override
    public int getCount() {
        if (mIsShowLayout) {
            // Maps the maximum window count to a row count. For example, 4 windows gives 10 rows
            // and 9 gives 13. A count of 16, or any value the table does not list (such as 5),
            // gives 14.
            switch (Common.getCurrentMaxWindows()) {
                case 1 :
                    return 1;
                case 2 :
                    return 5;
                case 3 :
                    return 8;
                case 4 :
                    return 10;
                case 6 :
                    return 11;
                case 8 :
                    return 12;
                case 9 :
                    return 13;
                case 16 :
                default :
                    return 14;
            }
        } else {
            // In this mode mList must be non-null, although the constructor accepts null.
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.v("ppp","DialogLayoutAdapter getView position:"+position);

        // convertView is ignored, so every call builds a new row view and no state from an earlier
        // row carries over.
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_dialog_layout_item, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);
        Bean bean = mList.get(position);
        Log.v("ppp","DialogLayoutAdapter getView bean"+bean);

        // Server-layout rows show a label, an optional "more" icon and a separate status icon.
        // Other rows only swap between two drawables.
        if (bean.isServerLayout) {
            imageView.setImageResource(bean.imageNomal);
            ImageView imageViewMore = (ImageView) v.findViewById(R.id.imageView_more);
            TextView textView = (TextView) v.findViewById(R.id.textView1);
            textView.setVisibility(View.VISIBLE);
            textView.setText(mStringList.get(position));
            if (bean.isShowMore) {
                imageViewMore.setVisibility(View.VISIBLE);
                imageViewMore.setOnClickListener(mMoreClickListener);
            } else {
                imageViewMore.setVisibility(View.GONE);
            }
            // Selection is shown through the selected state of statusIcon rather than a different
            // image. It is cleared first so every row starts unselected.
            View iconSelect = v.findViewById(R.id.statusIcon);
            iconSelect.setSelected(false);
            if (bean.isSelected) {
                iconSelect.setSelected(true);
            }
        } else {
            if (bean.isSelected) {
                imageView.setImageResource(bean.imageSelected);
            } else {
                imageView.setImageResource(bean.imageNomal);
            }
        }
        return v;
    }

    /**
     * Inner, non-static class, so each Bean needs an enclosing adapter instance. The first
     * constructor makes a plain icon row with separate normal and selected drawables. The second
     * makes a server-layout row whose imageSelected stays 0 and whose isShowMore flag decides
     * whether the "more" icon appears.
     */
    public class Bean {
        public int imageSelected;
        public int imageNomal;
        public boolean isSelected;
        public boolean isServerLayout;
        public boolean isShowMore;

        public Bean(int nomal, int selected) {
            imageNomal = nomal;
            imageSelected = selected;
            isSelected = false;
            isServerLayout = false;
        }

        public Bean(int nomal, boolean isShowMore) {
            imageNomal = nomal;
            isSelected = false;
            isServerLayout = true;
            this.isShowMore = isShowMore;
        }

        @Override
        public String toString() {
            // Used by the verbose log in getView, which concatenates the bean.
            return "[" + Bean.class.getSimpleName() + ": imageNomal:" + imageNomal + "" +
                    "  imageSelected:" + imageSelected + "" +
                    "  isSelected:" + isSelected + "" +
                    "  isServerLayout:" + isServerLayout + "" +
                    "  isShowMore:" + isShowMore + "]";
        }
    }
}
