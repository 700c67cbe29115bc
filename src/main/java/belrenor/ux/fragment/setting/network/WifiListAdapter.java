/*
 * Feeds a list view with one row per Wi-Fi configuration plus one extra trailing row for adding a
 * network by hand. getCount and getView both treat the last position as that extra row, so n
 * entries yield n+1 rows and the row at index n comes from a separate layout. Data rows cache
 * their child views in a ViewHolder stored as the row's tag. Each row's info icon carries its
 * tagWifiConfig as its own tag and forwards clicks through one shared listener to whatever
 * OnItemInnerClickListener is registered. Until setItemHeight is called, the trailing row is laid
 * out with a height of 0 pixels.
 */
package belrenor.ux.fragment.setting.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.network.NetworkDefines;

public class WifiListAdapter extends BaseAdapter
{
    private static final String TAG = "WifiListAdapter-zj";
    /**
     * May be null; getCount and getItem treat null like an empty list, which leaves only the
     * trailing row.
     */
    private List<NetworkDefines.tagWifiConfig> mListDatas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private View.OnClickListener mClickListener;
    private OnItemInnerClickListener mOnItemInnerClickListener;
    /**
     * Pixel height applied only to the trailing row; data rows take their height from their
     * layout.
     */
    private int mItemHeight;

    /**
     * Receives the clicked info icon view, whose tag holds the tagWifiConfig of that row.
     */
    interface OnItemInnerClickListener
    {
        void onItemInnerClick(View v);
    }

    public WifiListAdapter(Context context, List<NetworkDefines.tagWifiConfig> listDatas)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        mListDatas = listDatas;

        mItemHeight = 0;

        // One listener shared by every row; it reads mOnItemInnerClickListener at click time, so a
        // listener registered after rows exist still receives clicks.
        mClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mOnItemInnerClickListener != null)
                {
                    mOnItemInnerClickListener.onItemInnerClick(v);
                }
            }
        };
    }

    /**
     * Takes a dimension resource id, not a pixel count; getDimensionPixelSize converts it to whole
     * pixels.
     */
    public void setItemHeight(int resId)
    {
        mItemHeight = mContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Only replaces the reference; nothing here notifies the list view, so the rows shown change
     * only once the adapter's observers are notified or the list redraws.
     */
    public void setData(List<NetworkDefines.tagWifiConfig> listDatas){
        mListDatas = listDatas;
    }

    @Override
    public int getCount()
    {
        // Starts at 1 for the trailing row: a null list gives 1, a list of 3 gives 4.
        int count = 1;

        if(null != mListDatas)
        {
            count = mListDatas.size() + 1; // 最后要多一项用于显示手动添加Wi-Fi热点

        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        if(null != mListDatas)
        {
            int count = mListDatas.size();
            // The trailing row's index equals size, so it returns null, as do out-of-range
            // positions; with 3 entries, position 3 gives null.
            if(count > 0 && position >= 0 && position < count)
            {
                return mListDatas.get(position);
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    class ViewHolder
    {
        TextView tvSSID;
        TextView tvConnected;
        ImageView ivLock;
        ImageView ivWifiInfo;
        ImageView ivMore;
        ImageView ivStretch;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View result = null;
        ViewHolder holder = null;
        int count = getCount();

        // A holder is found only when the recycled view is a data row; the trailing row sets no
        // tag, so recycling it yields a null holder and a fresh data row is inflated below.
        if(null != convertView)
        {
            holder = (ViewHolder)convertView.getTag();
        }

        if(count > 0 && position >= 0)
        {
            // The last position is always the add row, inflated fresh on each call without reusing
            // convertView. Inflating with a null root drops the XML layout params, so width and
            // height are set explicitly here.
            if(position == (count - 1))
            {
                // 列表最后一项手动添加
                result = mLayoutInflater.inflate(R.layout.setting_network_add_ap_item, null);
                result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
                // A count of 1 means no networks, so the add row stands alone and takes the
                // single-item background; otherwise it closes the group with the bottom
                // background.
                if(count == 1){
                    result.setBackgroundResource(R.drawable.ripple_white_single_selector);
                } else{
                    result.setBackgroundResource(R.drawable.ripple_white_bottom_selector);
                }
            }
            else if(position < (count - 1))
            {
                if(null == holder)
                {
                    convertView = mLayoutInflater.inflate(R.layout.setting_network_ap_item, parent, false);

                    holder = new ViewHolder();
                    holder.tvSSID = (TextView)convertView.findViewById(R.id.textView_ap_ssid);
                    holder.tvConnected = (TextView)convertView.findViewById(R.id.textView_ap_connect);
                    holder.ivLock = (ImageView)convertView.findViewById(R.id.imageView_ap_lock);
                    holder.ivStretch = (ImageView)convertView.findViewById(R.id.imageView_ap_stretch);
                    holder.ivWifiInfo = (ImageView)convertView.findViewById(R.id.imageView_ap_info);
                    convertView.setTag(holder);
                }

                // Every data row ends up with the same center background in each branch; only the
                // trailing row's background varies.
                if(count > 1)
                {
                    if(position == 0)
                    {
                        // 第一项
                        convertView.setBackgroundResource(R.drawable.ripple_white_center_selector);
                    }
                    else
                    {
                        // 中间项
                        convertView.setBackgroundResource(R.drawable.ripple_white_center_selector);
                    }
                }
                else
                {
                    convertView.setBackgroundResource(R.drawable.ripple_white_center_selector);
                }

                // Here position < size, so getItem returns the entry rather than null unless the
                // list changed meanwhile.
                NetworkDefines.tagWifiConfig wifi = (NetworkDefines.tagWifiConfig)getItem(position);
                if(null != wifi)
                {
                    holder.tvSSID.setText(wifi.WifiSsid);

                    // Resets visibility and selection first because a recycled row keeps its
                    // previous state; a row that showed a connected network must lose its info
                    // icon when reused for another network.
                    holder.tvConnected.setVisibility(View.VISIBLE);
                    holder.tvSSID.setSelected(false);
                    holder.tvConnected.setSelected(false);
                    holder.ivWifiInfo.setVisibility(View.GONE);
                    // Only the connected status shows the info icon. Every other known status
                    // except NONE shows its text with the selected state, and NONE or unknown
                    // values hide the text.
                    if(wifi.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTED)
                    {
                        holder.ivWifiInfo.setVisibility(View.VISIBLE);
                        holder.tvConnected.setSelected(true);
                        holder.tvConnected.setText(R.string.connected);
                    }
                    else if (wifi.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_NOT_IN_RANGE)
                    {
                        holder.tvConnected.setSelected(true);
                        holder.tvConnected.setText(R.string.not_ranged);
                    }
                    else if (wifi.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATING)
                    {
                        holder.tvConnected.setSelected(true);
                        holder.tvConnected.setText(R.string.wifi_authenticating);
                    }
                    else if (wifi.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_AUTHENTICATION_FAILURE)
                    {
                        holder.tvConnected.setSelected(true);
                        holder.tvConnected.setText(R.string.wifi_disabled_password_failure);
                    }
                    else if(wifi.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_CONNECTING)
                    {
                        holder.tvConnected.setSelected(true);
                        holder.tvConnected.setText(R.string.wifi_connecting);
                    }
                    else if (wifi.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SUSPENDED)
                    {
                        holder.tvConnected.setSelected(true);
                        holder.tvConnected.setText(R.string.wifi_suspended);
                    }
                    else if (wifi.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_SAVED_AND_IN_RANGE)
                    {
                        holder.tvConnected.setSelected(true);
                        holder.tvConnected.setText(R.string.saved);
                    }
                    else if(wifi.WifiStatus == NetworkDefines.NETWORK_WIFI_STATUS_NONE)
                    {
                        holder.tvConnected.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.tvConnected.setVisibility(View.GONE);
                    }

                    if (wifi.WifiSecurity != NetworkDefines.NETWORK_WIFI_SECURITY_NONE)
                    {
                        holder.ivLock.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // INVISIBLE keeps the lock icon's space in the layout, unlike GONE.
                        holder.ivLock.setVisibility(View.INVISIBLE);
                    }

                    // The absolute level maps 4 to network_wifi_3, 3 to network_wifi_2 and 2 to
                    // network_wifi_1, and any other value such as 0, 1 or 5 to network_wifi_0; a
                    // level of -3 is treated as 3.
                    if(Math.abs(wifi.WifiRssiLevel) == 4){
                        holder.ivStretch.setImageResource(R.drawable.network_wifi_3);
                    } else if(Math.abs(wifi.WifiRssiLevel) == 3){
                        holder.ivStretch.setImageResource(R.drawable.network_wifi_2);
                    } else if(Math.abs(wifi.WifiRssiLevel) == 2){
                        holder.ivStretch.setImageResource(R.drawable.network_wifi_1);
                    } else{
                        holder.ivStretch.setImageResource(R.drawable.network_wifi_0);
                    }

                    // The tag is how the inner click listener learns which network's info icon was
                    // tapped.
                    holder.ivWifiInfo.setTag(wifi);
                    holder.ivWifiInfo.setOnClickListener(mClickListener);
                }

                result = convertView;
            }
        }

        return result;
    }

    public void setOnItemInnerClickListener(OnItemInnerClickListener listener)
    {
        mOnItemInnerClickListener = listener;
    }
}
