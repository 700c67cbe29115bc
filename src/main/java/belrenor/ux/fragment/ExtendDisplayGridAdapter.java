/*
 * Adapts a list of extended-display entries to an AdapterView, one row per entry showing its Name
 * and IPv4 text. The list reference is held as given, and a null list behaves like an empty one.
 * getView inflates a row only when no recycled view is offered. It caches the row's two TextViews
 * in a ViewHolder tag so that reused rows skip findViewById.
 */
package belrenor.ux.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.display.DisplayDefines;

public class ExtendDisplayGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<DisplayDefines.ExtendDisplayInfo> mExtendDisplayList;

    public ExtendDisplayGridAdapter(Context context, List<DisplayDefines.ExtendDisplayInfo> extendDisplayList) {
        super();
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        mExtendDisplayList = extendDisplayList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (mExtendDisplayList != null) {
            return mExtendDisplayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list return null instead of throwing. getView checks
        // for that null and then leaves the row's existing text untouched.
        if (mExtendDisplayList != null) {
            int sz = mExtendDisplayList.size();
            if (position >= 0 && position < sz) {
                return mExtendDisplayList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view already carries its holder in the tag set below, so only new views are
        // inflated and searched.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.setting_select_extend_display_item, parent, false);
            holder.tvCameraName = (TextView) convertView.findViewById(R.id.textView_name);
            holder.tvCameraIP = (TextView) convertView.findViewById(R.id.ipAddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DisplayDefines.ExtendDisplayInfo info = (DisplayDefines.ExtendDisplayInfo) getItem(position);
        if (info != null) {
            holder.tvCameraName.setText(info.Name);
            holder.tvCameraIP.setText(info.IPv4);
        }

        return convertView;
    }

    /**
     * tvCameraName receives the entry's Name and tvCameraIP its IPv4.
     */
    final class ViewHolder {
        public View llParent;
        public TextView tvCameraName;
        public TextView tvCameraIP;
    }

    final class HeaderViewHolder {
        public TextView tvCameraSourceType;
    }

}
