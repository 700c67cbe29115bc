/*
 * Binds StaRouteWifiLayout rows to recycled item views, caching each view's children in a
 * ViewHolder. An add row shows only its label. A content row shows the SSID, its state text via
 * getSummary, a lock when Security is non-zero, and a signal icon. It also shows an info button
 * for the connected network only, whose tap passes the row data to OnItemInnerClickListener; the
 * fragment uses that to open the advanced options. The list is held by reference, not copied.
 */
package belrenor.ux.fragment.setting.network;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Utils;
import belrenor.model.network.StaRouteWifiData;

public class StaRouteWifiListAdapter extends BaseAdapter {
    private static final String TAG = "StaRouteWifiListAdapter";
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<StaRouteWifiLayout> mListDatas;         //数据源
    private OnItemInnerClickListener mOnItemInnerClickListener;

    public StaRouteWifiListAdapter(Context context, List<StaRouteWifiLayout> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mListDatas = list;
    }

    /**
     * Replaces the list reference and redraws the rows; the fragment passes back the same instance
     * it already shares.
     */
    public void setData(List<StaRouteWifiLayout> list) {
        mListDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return mListDatas == null ? 0 : mListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view gets a holder stored in its tag; a recycled view reuses that holder, so
        // findViewById runs once per view.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.setting_network_sta_route_wifi_item, parent, false);
            holder = new ViewHolder();
            holder.tvSSID = convertView.findViewById(R.id.textView_ap_ssid);
            holder.tvConnected = convertView.findViewById(R.id.textView_ap_connect);
            holder.ivLock = convertView.findViewById(R.id.imageView_ap_lock);
            holder.ivStretch = convertView.findViewById(R.id.imageView_ap_stretch);
            holder.ivWifiInfo = convertView.findViewById(R.id.imageView_ap_info);
            holder.viewLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StaRouteWifiLayout layout = (StaRouteWifiLayout) getItem(position);
        // Views are recycled between add and content rows, so each branch sets every child's
        // visibility explicitly. Without the VISIBLE resets below, a content row drawn into a
        // former add row would keep its icons hidden.
        if (layout.getLayoutType() == StaRouteWifiLayout.STA_ROUTE_WIFI_LAYOUT_ADD) {
            holder.tvSSID.setText(mContext.getString(R.string.wifi_add_network));
            holder.tvConnected.setVisibility(View.INVISIBLE);
            holder.ivLock.setVisibility(View.INVISIBLE);
            holder.ivStretch.setVisibility(View.INVISIBLE);
            holder.ivWifiInfo.setVisibility(View.INVISIBLE);
            holder.viewLine.setVisibility(View.INVISIBLE);
        } else {
            holder.tvConnected.setVisibility(View.VISIBLE);
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.ivStretch.setVisibility(View.VISIBLE);
            holder.ivWifiInfo.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);

            final StaRouteWifiData data = layout.getData();
            holder.tvSSID.setText(data.Ssid == null ? "" : data.Ssid);
            // A null or empty State shows no text. Known states map to strings, and any other
            // state appears raw.
            String state = TextUtils.isEmpty(data.State) ? "" : getSummary(data.State);
            holder.tvConnected.setText(state);
            if (Utils.isEmpty(state)) {
                holder.tvConnected.setVisibility(View.GONE);
            } else {
                holder.tvConnected.setVisibility(View.VISIBLE);
            }

            if (data.Security == 0) {
                holder.ivLock.setVisibility(View.GONE);
            } else {
                holder.ivLock.setVisibility(View.VISIBLE);
            }

            int level;
            // Level is used only for the info-button test below. Unparseable text and
            // Integer.MAX_VALUE both become -1; for example, "-55" stays -55, while null or "abc"
            // becomes -1.
            try {
                level = Integer.parseInt(data.Level);
            } catch (Exception e) {
                level = -1;
            }
            if (level == Integer.MAX_VALUE) {
                level = -1;
            }
            int stat[] = new int[]{};
            // The icon is driven by SignalLevel through the image level, not by the parsed Level.
            holder.ivStretch.setImageLevel(data.SignalLevel);
            holder.ivStretch.setImageResource(R.drawable.wifi_signal);
            holder.ivStretch.setImageState(stat, true);

            holder.ivWifiInfo.setVisibility(View.GONE);
            // The test compares the displayed text, so only State "connected" qualifies:
            // "selected" maps to the connecting string instead. For example, NetworkId 3, Level
            // "-55" and State "connected" show the button; NetworkId -1 hides it.
            if (data.NetworkId != -1 && level != -1 && holder.tvConnected.getText().equals(mContext.getString(R.string.connected))) {
                holder.ivWifiInfo.setVisibility(View.VISIBLE);
            }
            holder.viewLine.setVisibility(View.VISIBLE);

            // The listener is set on every bind so that a recycled view reports the row it now
            // shows, not the one it was created for.
            holder.ivWifiInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemInnerClickListener.onItemInnerClick(data);
                }
            });
        }
        return convertView;
    }

    public void setOnItemInnerClickListener(OnItemInnerClickListener onItemInnerClickListener) {
        mOnItemInnerClickListener = onItemInnerClickListener;
    }

    /**
     * Package-private, so only classes in this package can implement it; the fragment does so to
     * open the advanced options.
     */
    interface OnItemInnerClickListener {
        void onItemInnerClick(StaRouteWifiData data);
    }

    static class ViewHolder {
        TextView tvSSID;
        TextView tvConnected;
        ImageView ivLock;
        ImageView ivStretch;
        ImageView ivWifiInfo;
        View viewLine;
    }

    /**
     * "selected" shares the connecting text. Any state not listed is returned unchanged and shown
     * as is.
     */
    private String getSummary(String state) {
        if ("connected".equals(state)) {
            return mContext.getString(R.string.connected);
        } else if ("connecting".equals(state)) {
            return mContext.getString(R.string.connecting);
        } else if ("wrong_key".equals(state)) {
            return mContext.getString(R.string.wifi_disabled_password_failure);
        } else if ("selected".equals(state)) {
            return mContext.getString(R.string.connecting);
        } else if ("saved".equals(state)) {
            return mContext.getString(R.string.saved);
        }
        return state;
    }
}
