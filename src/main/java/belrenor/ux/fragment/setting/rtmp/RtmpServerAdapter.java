/*
 * Feeds the RTMP server list view with one row for each entry in the list passed to the
 * constructor, plus one trailing add row. The list is held by reference, so the owner changes it
 * and then calls notifyDataSetChanged. Clicks on a row's delete icon go to the registered
 * OnItemInnerClickListener with the icon view, whose tag is that row's entry. Backgrounds are
 * chosen by position: top, center and bottom selectors when entries exist, and a single selector
 * when only the add row is shown.
 */
package belrenor.ux.fragment.setting.rtmp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.rtmp.RtmpDefines.RtmpInfo;

public class RtmpServerAdapter extends BaseAdapter {

    private Activity mActivity;
    private int mType;
    private LayoutInflater mLayoutInflater;
    private List<RtmpInfo> mListDatas;
    /**
     * Height in pixels, applied only to the add row, which is built with explicit layout params.
     */
    private int mItemHeight;

    public interface OnItemInnerClickListener {
        void onItemInnerClick(View view);
    }

    private OnItemInnerClickListener mOnItemInnerClickListener;
    private View.OnClickListener mOnClickListener;

    public RtmpServerAdapter(Activity activity, int type, List<RtmpInfo> list) {
        mActivity = activity;
        mType = type;
        mListDatas = list;
        mLayoutInflater = activity.getLayoutInflater();
        mItemHeight = 0;

        // Default height; a later setItemHeight call affects only add rows built after it.
        setItemHeight(R.dimen.seting_content_item_height);

        // One listener is shared by every delete icon; the row is told apart by the view's tag,
        // not by the listener.
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnItemInnerClickListener != null) {
                    mOnItemInnerClickListener.onItemInnerClick(view);
                }
            }
        };
    }


    public void setItemHeight(int dimens) {
        mItemHeight = mActivity.getResources().getDimensionPixelSize(dimens);
    }

    @Override
    public int getCount() {

        // Always at least 1: a null or empty list still shows the add row.
        if (mListDatas != null) {
            return (mListDatas.size() + 1);
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The add row's position and any out-of-range position give null.
        if (mListDatas != null) {
            int count = mListDatas.size();
            if (count > 0 && position >= 0 && position < count) {
                return mListDatas.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int count = getCount();

        // Add-row views never get a tag, so recycling one gives a null holder, and an entry row is
        // then inflated fresh instead of reusing the wrong layout.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (count <= 0 || position < 0) {
            return null;
        }

        // The last position is always the add row. It is inflated anew on every call without a
        // parent, so its height comes from the layout params set below.
        if (position == count - 1) { // 添加列表项
            convertView = mLayoutInflater.inflate(R.layout.setting_rtmp_server_list_add_item, null);
            final TextView tvAddFlowServerText = convertView.findViewById(R.id.tvAddFlowServerText);
            if (mType == 0) {
                tvAddFlowServerText.setText(R.string.add_push_flow_server);
            } else {
                tvAddFlowServerText.setText(R.string.add_pull_flow_server);
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            convertView.setLayoutParams(layoutParams);

            //设置item的背景
            if (count == 1) {
                convertView.findViewById(R.id.rlParent).setBackgroundResource(
                        R.drawable.ripple_white_single_selector);
            } else {
                convertView.findViewById(R.id.rlParent).setBackgroundResource(
                        R.drawable.ripple_white_bottom_selector);
            }

            return convertView;
        } else if (position < count - 1) {

            if (viewHolder == null) {
                convertView = mLayoutInflater.inflate(R.layout.setting_rtmp_server_list_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.rlParent = convertView.findViewById(R.id.rlParent);
                viewHolder.tvName = convertView.findViewById(R.id.tvRtmpName);
                viewHolder.tvAddress = convertView.findViewById(R.id.tvRtmpAddress);
                viewHolder.ivDelete = convertView.findViewById(R.id.ivDelete);
                convertView.setTag(viewHolder);
            }

            //设置item的背景
            if (count > 1 && position == 0) {
                viewHolder.rlParent.setBackgroundResource(
                        R.drawable.ripple_white_top_selector);
            } else {
                viewHolder.rlParent.setBackgroundResource(
                        R.drawable.ripple_white_center_selector);
            }

            RtmpInfo item = (RtmpInfo) getItem(position);
            // Null only if the list changed under the adapter; the row then keeps just its
            // background.
            if (item == null) {
                return convertView;
            }

            viewHolder.tvAddress.setText(item.Address);
            viewHolder.tvName.setText(item.Name);

            // The tag carries the entry to FlowServerLayout, which opens the delete confirmation
            // for it.
            viewHolder.ivDelete.setTag(item);
            viewHolder.ivDelete.setOnClickListener(mOnClickListener);
            return convertView;
        }

        return null;
    }

    private static class ViewHolder {
        public RelativeLayout rlParent;
        public TextView tvName;
        public TextView tvAddress;
        public ImageView ivDelete;
    }

    public void setOnItemInnerClickListener(OnItemInnerClickListener l) {
        this.mOnItemInnerClickListener = l;
    }

}
