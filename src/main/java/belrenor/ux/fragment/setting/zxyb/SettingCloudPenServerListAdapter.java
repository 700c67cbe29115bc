/*
 * Shows cloud pen server entries in a settings list, one row per CloudPenServerBean, each with a
 * title chosen from the bean's deviceType, the wired and wireless IP addresses, the bean's port
 * and an edit button. The adapter keeps its own copy of the entries. The IPs and network mode are
 * adapter-wide state set through updateNetworkInfo, and every row reads them while it is bound.
 * One click listener, built in the constructor, is attached to every edit button; each button
 * carries its bean as the view tag, and the listener passes the clicked view to the registered
 * OnItemInnerClickListener.
 */
package belrenor.ux.fragment.setting.zxyb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.CloudPenServerBean;

/**
 * 云笔服务列表适配器
 */

public class SettingCloudPenServerListAdapter extends BaseAdapter
{
    // region 外部接口
    private OnItemInnerClickListener mOnItemInnerClickListener;

    /**
     * The listener may be set or replaced at any time, since the shared click handler reads this
     * field on each click; while it is null, edit button clicks do nothing.
     */
    public void setOnItemInnerClickListener(OnItemInnerClickListener onItemInnerClickListener)
    {
        this.mOnItemInnerClickListener = onItemInnerClickListener;
    }
    // endregion

    private Activity mActivity;
    /**
     * The adapter's own copy of the entries; setDataList copies into it, so later changes to the
     * caller's list only show after another setDataList call.
     */
    private List<CloudPenServerBean> mDataList;
    private String mWiredIP;
    private String mWirelessIP;
    /**
     * Compared against 2 in updateIPView, and only when Common.isSupportFeature1(16) is true, to
     * decide whether the wireless row is shown.
     */
    private int mNetworkMode;
    private View.OnClickListener mOnClickListener;

    public SettingCloudPenServerListAdapter(Activity activity, List<CloudPenServerBean> dataList)
    {
        this.mActivity = activity;
        setDataList(dataList);
        initEvent();
    }

    /**
     * Replaces the content by clearing the internal list and copying all given entries; a null
     * argument leaves the adapter empty. It does not call notifyDataSetChanged, so a list already
     * on screen changes only once the caller does.
     */
    public void setDataList(List<CloudPenServerBean> dataList)
    {
        if (mDataList == null) mDataList = new ArrayList<>();
        if (mDataList != null) mDataList.clear();
        if (dataList != null)  mDataList.addAll(dataList);
    }

    /**
     * Only stores the values; rows pick them up the next time getView binds them, so the caller
     * must refresh the list for visible rows to change.
     */
    public void updateNetworkInfo(String wiredIP, String wirelessIP, int networkMode)
    {
        this.mWiredIP = wiredIP;
        this.mWirelessIP = wirelessIP;
        this.mNetworkMode = networkMode;
    }

    /**
     * 获取条目总数
     */
    @Override
    public int getCount()
    {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * 根据指定position获取到对应的条目数据</br>
     */
    @Override
    public Object getItem(int position)
    {
        if (mDataList != null)
        {
            int count = mDataList.size();
            // Out-of-range positions yield null instead of throwing, and getView then skips
            // binding that row.
            if (position >= 0 && position < count)
            {
                return mDataList.get(position);
            }
        }

        return null;
    }

    /**
     * 根据指定position获取到条目对应的ID</br>
     */
    @Override
    public long getItemId(int position)
    {
        // IDs are simply positions, so an ID refers to a different entry after setDataList
        // replaces the content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;
        ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
        // stored as the tag, while a reused convertView gets its holder back from that tag.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            itemView = mActivity.getLayoutInflater().inflate(R.layout.setting_cloudpen_server_list_item, parent, false);
            viewHolder.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            viewHolder.itemParent = itemView.findViewById(R.id.llItemParent);
            viewHolder.tvWiredIP = (TextView) itemView.findViewById(R.id.tvWiredIP);
            viewHolder.tvWirelessIP = (TextView) itemView.findViewById(R.id.tvWirelessIP);
            viewHolder.tvPort = (TextView) itemView.findViewById(R.id.tvPort);
            viewHolder.tvBtnServerEdit = (TextView) itemView.findViewById(R.id.tvBtnServerEdit);

            itemView.setTag(viewHolder);
        }
        else
        {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }

        CloudPenServerBean cloudPenServer = (CloudPenServerBean) getItem(position);
        if (cloudPenServer != null)
        {
            updateTitleView(viewHolder.tvTitle, cloudPenServer.deviceType);
            // Every row shows the same adapter-wide addresses; only the title and port come from
            // the bean.
            updateIPView(viewHolder.tvWiredIP, viewHolder.tvWirelessIP);
            viewHolder.tvPort.setText(mActivity.getString(R.string.zxybServerPort_) + cloudPenServer.port);
            // The bean rides on the button as its tag, so the OnItemInnerClickListener can get the
            // clicked server back through view.getTag().
            viewHolder.tvBtnServerEdit.setTag(cloudPenServer);
            viewHolder.tvBtnServerEdit.setOnClickListener(mOnClickListener);
        }
        return itemView;
    }

    private void initEvent()
    {
        mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mOnItemInnerClickListener != null)
                {
                    mOnItemInnerClickListener.onItemInnerClick(view);
                }
            }
        };
    }

    /**
     * Maps deviceType 1, 2 and 3 to their server title strings; any other value leaves the text as
     * it was.
     */
    private void updateTitleView(TextView tvTitle, int deviceType)
    {
        switch (deviceType)
        {
            case 1:
                tvTitle.setText(mActivity.getString(R.string.server1));
                break;
            case 2:
                tvTitle.setText(mActivity.getString(R.string.server2));
                break;
            case 3:
                tvTitle.setText(mActivity.getString(R.string.server3));
                break;
        }
    }

    private void updateIPView(TextView tvWiredIP, TextView tvWirelessIP)
    {
        // 无线IP隐藏时不更新其文字
        boolean showWireless = true;
        // With Common.isSupportFeature1(16) true, the wireless row is visible only for
        // mNetworkMode 2 and hidden otherwise; without that feature it is always visible.
        if (Common.isSupportFeature1(16))
        {
            if (mNetworkMode == 2)
            {
                tvWirelessIP.setVisibility(View.VISIBLE);
            }
            else
            {
                tvWirelessIP.setVisibility(View.GONE);
                showWireless = false;
            }
        }
        else
        {
            tvWirelessIP.setVisibility(View.VISIBLE);
        }
        if (showWireless)
        {
            String wirelessIP = mWirelessIP;
            if (!TextUtils.isEmpty(wirelessIP) && !"0.0.0.0".equals(wirelessIP))
            {
                tvWirelessIP.setText(mActivity.getString(R.string.zxyb_wlan_ip, wirelessIP));
            }
            else
            {
                tvWirelessIP.setText(mActivity.getString(R.string.zxyb_wlan_ip, mActivity.getString(R.string.disconnected)));
            }
        }
        // The wired address follows the same rule and is set whether or not the wireless row is
        // visible.
        String wiredIP = mWiredIP;
        // 有线
        if (!TextUtils.isEmpty(wiredIP) && !"0.0.0.0".equals(wiredIP))
        {
            tvWiredIP.setText(mActivity.getString(R.string.zxyb_enth_ip, wiredIP));
        }
        else
        {
            tvWiredIP.setText(mActivity.getString(R.string.zxyb_enth_ip, mActivity.getString(R.string.disconnected)));
        }
    }

    /**
     * Caches a row's child views so getView looks them up once per inflated row, not on each bind.
     */
    private static class ViewHolder
    {
        public View itemParent;
        public TextView tvTitle;
        public TextView tvWiredIP;
        public TextView tvWirelessIP;
        public TextView tvPort;
        public TextView tvBtnServerEdit;
    } // end of inner class ViewHolder

    public interface OnItemInnerClickListener
    {
        void onItemInnerClick(View view);
    }

} // end of class SettingCloudPenServerListAdapter
