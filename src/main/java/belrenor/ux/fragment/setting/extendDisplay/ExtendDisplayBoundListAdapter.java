/*
 * Adapts a list of extended-display entries into list rows that show each entry's name and, when
 * the entry is online, its IPv4 text on an online background. getView reuses recycled rows through
 * a ViewHolder kept in the row's tag, and it binds one shared click listener to each row's more
 * icon. That listener reads the row position from the icon's tag, looks the entry up again through
 * getItem, and passes its hardware id, name and the clicked view to the Callback set by
 * setCallback. With no callback set, clicks do nothing.
 */
package belrenor.ux.fragment.setting.extendDisplay;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.display.DisplayDefines;

public class ExtendDisplayBoundListAdapter extends BaseAdapter {

    private static final String TAG = ExtendDisplayBoundListAdapter.class.getSimpleName();
    private Activity mActivity;
    /**
     * Stored as given, not copied, and read on every adapter call, so changes to this list show
     * only after the list view is told to refresh, for example through notifyDataSetChanged.
     */
    private List<DisplayDefines.ExtendDisplayInfo> mDataList;
    private View.OnClickListener mMoreClickListener;
    /**
     * Optional and may be replaced at any time, because the click listener reads it only when a
     * click happens.
     */
    private Callback mCallback;

    public interface Callback {
        void onClickMore(String hwid, String name,View v);
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public ExtendDisplayBoundListAdapter(Activity activity, List<DisplayDefines.ExtendDisplayInfo> labelEntries) {
        mActivity = activity;
        mDataList = labelEntries;
        initEvent();
    }

    private void initEvent() {
        mMoreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position that getView wrote when the row was last bound, so a
                // recycled row reports its current position rather than the one it was first built
                // for.
                int position = (int) v.getTag();
                Log.d(TAG, "onClick more ,position:" + position);

                do {
                    if (mCallback == null) {
                        break;
                    }
                    // The entry is looked up again here rather than captured at bind time, so a
                    // position that is now out of range returns null and is only logged.
                    DisplayDefines.ExtendDisplayInfo item = (DisplayDefines.ExtendDisplayInfo) getItem(position);
                    if (item == null) {
                        Log.e(TAG, "onClick more ,position:" + position + "item==null");
                        break;
                    }

                    mCallback.onClickMore(item.HWID,item.Name,v);
                } while (false);
            }
        };
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or any position outside 0..size-1 returns null instead of throwing, and both
        // callers in this class test for that null.
        if (mDataList != null) {
            int size = mDataList.size();
            if (position >= 0 && position < size) {
                return mDataList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are added or removed ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated only when no recycled view is offered; otherwise its holder comes
        // back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = mActivity.getLayoutInflater();
            // The parent is passed for layout params, but attachToRoot is false because the list
            // view attaches the row itself.
            view = inflater.inflate(R.layout.setting_extend_display_item, parent, false);
            holder.parentView = view.findViewById(R.id.llParent);
            holder.viewStatus = view.findViewById(R.id.viewgroup_bg);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvIp = (TextView) view.findViewById(R.id.tvExtendDisplayIp);
            holder.ivMore = (ImageView) view.findViewById(R.id.ivMore);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        do {
            DisplayDefines.ExtendDisplayInfo item = (DisplayDefines.ExtendDisplayInfo) getItem(position);
            // A null entry leaves the recycled row's earlier content as it was.
            if (item == null) {
                break;
            }
            holder.ivMore.setTag(position);
            // The listener is set again on every bind because the icon's tag changes with the
            // row's position.
            holder.ivMore.setOnClickListener(mMoreClickListener);
            holder.tvName.setVisibility(View.GONE);
            holder.tvName.setText(item.Name);
            holder.tvName.setVisibility(View.VISIBLE);
            // Status 1 shows the IPv4 text and the online background; any other value clears the
            // IP and shows the offline background.
            if (item.Status == 1) {
                holder.tvName.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.tvIp.setText(item.IPv4);
                holder.viewStatus.setBackgroundResource(R.drawable.extend_diplay_online);
            } else {
                holder.tvName.setTextColor(mActivity.getResources().getColor(R.color.grey_text));
                holder.tvIp.setText(null);
                holder.viewStatus.setBackgroundResource(R.drawable.extend_display_offline);
            }

        } while (false);
        return view;
    }

    private static class ViewHolder {
        public TextView tvName;
        public TextView tvIp;
        public View viewStatus;
        public ImageView ivMore;
        public View parentView;
    }
}
