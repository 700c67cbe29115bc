/*
 * Shows a list of RtmpInfo servers as rows with a name, an address line, a status text and an
 * auto-push switch. Rows whose Type is not 0 show only the name and address. Switch toggles go to
 * the OnSwitchChangeListener as the row position plus the new state, and SelectRtmpServerDialog
 * maps that position back to its list.
 */
package belrenor.ux.form.home.rtmp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.rtmp.RtmpDefines.RtmpInfo;

public class SelectRtmpServerAdapter extends BaseAdapter {
    private Context mContext;
    private List<RtmpInfo> mListData;
    /**
     * When this is null, switch toggles are ignored.
     */
    private OnSwitchChangeListener mOnSwitchChangeListener;

    public SelectRtmpServerAdapter(Context context, List<RtmpInfo> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView instead of an exception.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing, so getView has
        // to handle a null item.
        if (mListData != null) {
            int size = mListData.size();
            if (position >= 0 && position < size) {
                return mListData.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the list order and change when the list is
        // refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled, so the looked-up child views are cached in a ViewHolder stored
        // in the view's tag and reused on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_rtmp_server_list_item, parent, false);
            holder.tvName = convertView.findViewById(R.id.tvRtmpName);
            holder.tvAddress = convertView.findViewById(R.id.tvRtmpAddress);
            holder.tvStatus = convertView.findViewById(R.id.tv_rtmp_status);
            holder.swPush = convertView.findViewById(R.id.sw_auto_push);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RtmpInfo info = (RtmpInfo) getItem(position);
        if (info != null) {
            holder.tvAddress.setText(mContext.getString(R.string.server_is_, info.Address));
            holder.tvName.setText(info.Name);
        }

        /**
         * 拉流不显示
         */
        if (info.Type != 0) {
            // Rows with a Type other than 0 return early without binding status or switch, and the
            // views are hidden rather than removed.
            holder.swPush.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);
            return convertView;
        }else{
            // Recycled rows can come from a hidden row, so both views must be made visible again
            // here or a Type 0 row could stay without its switch.
            holder.swPush.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
        }
        /**
         * 设置Status
         */
        if (info.status == 2){
            // Status 2 shows connect success, 1 shows waiting, and any other value, for example 0,
            // shows stopped.
            holder.tvStatus.setText(R.string.rtmp_connect_success);
        }else if(info.status == 1){
            holder.tvStatus.setText(R.string.record_wait);
        }else {
            holder.tvStatus.setText(R.string.rtmp_connect_stop);
        }


        // The old listener is removed first because setChecked on a recycled switch would
        // otherwise fire the listener holding the previous row's position.
        holder.swPush.setOnCheckedChangeListener(null);
        holder.swPush.setChecked(info.AutoPush);
        holder.swPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnSwitchChangeListener != null) {
                    // The position is the one captured when this row was last bound.
                    mOnSwitchChangeListener.onSwitchChanged(position, isChecked);
                }
            }
        });


        holder.swPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping only moves focus to the switch; the checked state change is reported by
                // the listener above.
                v.requestFocus();
            }
        });
        return convertView;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.mOnSwitchChangeListener = listener;
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(int position, boolean isChecked);
    }


    private static class ViewHolder {
        public TextView tvName;
        public TextView tvAddress;
        public TextView tvStatus;
        public Switch swPush;
    }
}
