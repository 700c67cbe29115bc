/*
 * Backs the bookmark grid by wrapping each bookmark bean in a WebViewBeanItem that carries a
 * selection flag, then binding name, status icon and touch callbacks onto recycled rows in
 * getView. setList rebuilds the wrapped list, and setSelectedList replaces the set of URLs whose
 * status icon is drawn selected. Neither call notifies the grid, so callers follow them with
 * refresh, which runs notifyDataSetChanged on the UI thread. Clicks, long presses and drags on a
 * row go to the Callback installed through setDoSomething, which must be set before a row is
 * clicked.
 */
package belrenor.ux.form.home.bookmark;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Utils;
import belrenor.nt.NetworkService;
import belrenor.nt.model.bookmark.BookmarkDefines;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;

public class BookmarkListAdapter extends BaseAdapter {
    /**
     * @brief Tag
     */
    private static final String TAG =BookmarkListAdapter.class.getSimpleName();
    /**
     * @brief 控制网络 Service 实例引用
     */
    private NetworkService                      mRefService;
    /**
     * @brief Activity 引用
     */
    private Activity                            mActivity;
    /**
     * @brief 书签数据列表
     */
    private List<WebViewBeanItem> mDataList;
    /**
     * @brief 书签实体,带有是否被选中的标记
     */
    public static class WebViewBeanItem {
        /**
         * Set by setList and setSelect; getView draws the status icon from mSelectedList, not from
         * isSelect.
         */
        public BookmarkDefines.WebViewBean webViewBean;
        public boolean                     isSelect;
    }

    /**
     * @brief 需要被选中的书签地址
     */
    private List<String>                mSelectedList;

    /**
     * 重置为是否选中
     * @param list
     */
    public void setSelectedList(List<String> list) {
        // Copies the entries instead of keeping the caller's list, so later changes to the
        // argument do not move the highlight; an empty list clears every highlight.
        mSelectedList.clear();
        mSelectedList.addAll(list);
    }

    /**
     * @brief 界面回调,通知界面上的一系列事件
     */
    private Callback                            mDoSomething;

    /**
     * @brief 被选中的书签地址
     */
    private String   mSelectedWebViewUrl;


    /**
     * Adds a plain click hook to the drag and long-press hooks that LongPressDragRelativeLayout
     * calls on each row.
     */
    public interface Callback extends LongPressDragRelativeLayout.DoSomething {
        void onItemClick(View view);
    }
    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }
    /**
     * Linear scan that needs both Name and Url to match, so a bean with a renamed title is not
     * found; returns the first match, or -1 when nothing matches or the list is empty.
     */
    public int getPositionByBean(BookmarkDefines.WebViewBean bean){
        if(Utils.isNoEmpty(mDataList)) {
            final int size = mDataList.size();
            for(int i = 0;i<size;i++){
                BookmarkDefines.WebViewBean tagItem = mDataList.get(i).webViewBean;
                if(tagItem.Name.equals(bean.Name)&&tagItem.Url.equals(bean.Url)){
                    return i;
                }
            }
        }
        return -1;
    }
    @Override
    public WebViewBeanItem getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        if (mDataList != null) {
            final int size = mDataList.size();
            if (position >= 0 && position < size) {
                return mDataList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever setList reorders or replaces the
        // data.
        return position;
    }


    /**
     * @param activity
     * @param list
     * @brief Contruct a instance of <code>BookmarkListAdapter</code>
     */

    public BookmarkListAdapter(Activity activity, List<BookmarkDefines.WebViewBean> list) {
        mActivity = activity;
        mDataList = new ArrayList<WebViewBeanItem>();

        // Both lists must exist before setList runs, because setList adds into mDataList.
        mSelectedList = new ArrayList<>();
        setList(list);
    }

    /**
     * @brief 设置网络 Service 实例引用
     * @param service
     */
    public void setNetworkService(NetworkService service) {
        mRefService = service;
    }


    /**
     * Clears the old rows and the remembered URL, then wraps each bean with isSelect false; a null
     * list leaves the adapter empty.
     */
    public void setList(List<BookmarkDefines.WebViewBean> list) {
        if (mDataList != null) {
            mSelectedWebViewUrl=null;
            mDataList.clear();
        }
        if (list != null) {
            for (BookmarkDefines.WebViewBean m : list) {
                WebViewBeanItem item = new WebViewBeanItem();
                item.webViewBean = m;
                item.isSelect = false;
                mDataList.add(item);
            }
        }
        Log.d(TAG,"setList ,mDataList:"+mDataList);
    }

    public void refresh() {
        // runOnUiThread runs the notify at once on the UI thread and posts it from any other
        // thread, so refresh can be called from service callbacks.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }



    /**
     * Marks every item whose Url equals the path and clears the rest. mSelectedWebViewUrl changes
     * only on a match, so a miss keeps the previous URL unless setList has reset it.
     */
    public void setSelect(String mSelectedPath) {
        boolean isFind =false;
        if (mDataList != null) {
            for (WebViewBeanItem item : mDataList) {
                if(item.webViewBean.Url.equals(mSelectedPath)){
                    mSelectedWebViewUrl =mSelectedPath;
                    item.isSelect = true;
                    isFind = true;
                }
                else{
                    item.isSelect = false;
                }
            }

        }
        Log.d(TAG, "setSelect , mSelectedWebViewUrl:" + mSelectedWebViewUrl+", isFind:"+isFind);
    }


    public void setDoSomething(Callback cb) {
        mDoSomething = cb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_layout_snapshot_item, parent, false);
            holder.rlThumbParent = (LongPressDragRelativeLayout) convertView.findViewById(R.id.rlThumbParent);
            holder.rlThumbParent.setActivity(mActivity);
            holder.ivThumb = (ImageView) convertView.findViewById(R.id.fileThumb);

            // The default thumbnail is set once, when the row is inflated; recycled rows keep it.
            holder.ivThumb.setImageResource(R.drawable.icon_290px_net_mark_normal);
            holder.statusIcon = convertView.findViewById(R.id.statusIcon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WebViewBeanItem item = getItem(position);
        BookmarkDefines.WebViewBean webViewBean = item.webViewBean;
        if(webViewBean!=null){

            holder.tvName.setText(webViewBean.Name);
            // A URL in mSelectedList selects the icon; the else branch is needed because a
            // recycled row may still show the last bean's state.
            if (mSelectedList.contains(item.webViewBean.Url)) {
                holder.statusIcon.setSelected(true);
            }
            else {
                holder.statusIcon.setSelected(false);
            }

            // 数据，回调
            holder.rlThumbParent.setTag(webViewBean);
            holder.rlThumbParent.setDoSomething(mDoSomething);
            // 点击事件
            holder.rlThumbParent.setOnClickListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View view) {
                    mDoSomething.onItemClick(view);
                }
            });
        }



        return convertView;
    }

    private static class ViewHolder {
        public ImageView                     ivThumb;

        public View                          statusIcon;

        public TextView                      tvName;

        public LongPressDragRelativeLayout   rlThumbParent;
    }

}
