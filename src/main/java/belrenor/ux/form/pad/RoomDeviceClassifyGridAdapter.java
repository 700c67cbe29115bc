/*
 * Adapts a list of ClassRoomInfo records to a sticky-header grid. Each cell shows the record's
 * friend_name and a status text, and for status 2 or 3 it swaps the device image for a teacher
 * panel with a name, a photo and a duration string. setData replaces the list reference without
 * notifying observers. getHeaderId groups cells by each record's groupId, and getHeaderView labels
 * groups 0 and 1 from the box_group_type string array. Each cell's more button passes its record
 * and image view to the listener given to setMoreListener.
 */
package belrenor.ux.form.pad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.ClassRoomInfo;

public class RoomDeviceClassifyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied; it stays null until setData is called, and getCount then
     * reports an empty grid.
     */
    private List<ClassRoomInfo> mData;
    /**
     * Loaded once in the constructor. getHeaderView reads only indexes 0 and 1, so those two
     * groups need at least two entries in the array.
     */
    private String[] mGroupTypeStrArray;

    public RoomDeviceClassifyGridAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mGroupTypeStrArray = context.getResources().getStringArray(R.array.box_group_type);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ClassRoomInfo getItem(int position) {
        // Returns null when no list is set, or when position is at or past the end (for example
        // size 3 and position 3); getHeaderId and getHeaderView rely on that null to skip a cell.
        return mData == null ? null : mData.size() <= position ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // info is dereferenced below without a null check, so this relies on the grid only binding
        // positions below getCount.
        final ClassRoomInfo info = getItem(position);

        // A new cell caches its child views in a ViewHolder stored as the view's tag, and recycled
        // cells reuse that holder. For that reason the code below resets visibility, selection,
        // text and image for every bind instead of relying on inflated defaults.
        if (convertView == null) {
            holder = new ViewHolder();
            final View frame = mLayoutInflater.inflate(R.layout.frm_class_view_grid_item, parent, false);
            holder.rlBg = (RelativeLayout) frame.findViewById(R.id.relativeLayout_bg);
            holder.rlTeacher = (RelativeLayout) frame.findViewById(R.id.relativeLayout_teacher);
            holder.ivDeviceMore = (ImageView) frame.findViewById(R.id.imageView_more);
            holder.ivDevice = (ImageView) frame.findViewById(R.id.box_image);
            holder.tvDeviceName = (TextView) frame.findViewById(R.id.box_name);
            holder.tvDeviceStatus = (TextView) frame.findViewById(R.id.box_status);

            holder.tvTeacherName = (TextView) frame.findViewById(R.id.teacher_name);
            holder.tvTeacherTime = (TextView) frame.findViewById(R.id.teacher_time);
            holder.ivTeacherIcon = (ImageView) frame.findViewById(R.id.teacher_icon);
            frame.setTag(holder);
            convertView = frame;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The more button is hidden only when status is 0 and support_private is not 1; status 0
        // with support_private 1, or any non-zero status, shows it.
        if (info.status == 0 && info.support_private != 1) {
            holder.ivDeviceMore.setVisibility(View.GONE);
        }else{
            holder.ivDeviceMore.setVisibility(View.VISIBLE);
        }

        // Resets a recycled cell to its defaults: selected, teacher panel hidden, device image
        // shown. Glide.clear cancels any pending load before the placeholder head icon is set, so
        // an earlier row's request cannot overwrite this row's icon.
        holder.ivDevice.setSelected(true);
        holder.tvDeviceStatus.setSelected(true);
        holder.rlTeacher.setVisibility(View.INVISIBLE);
        holder.ivDevice.setVisibility(View.VISIBLE);
        Glide.clear(holder.ivTeacherIcon);
        holder.ivTeacherIcon.setImageResource(R.drawable.icon_visitor_head);
        holder.tvDeviceName.setText(info.friend_name);
        // Status 1 keeps the selected device look with the in-use text. Status 2 or 3 shows the
        // teacher panel in place of the device image. Any other status, 0 included, clears the
        // selected state and shows the free text.
        if (info.status == 1) {

            holder.tvDeviceStatus.setText(R.string.is_in_use);
        } else if (info.status == 2
                || info.status == 3) {
            holder.rlTeacher.setVisibility(View.VISIBLE);
            holder.ivDevice.setVisibility(View.INVISIBLE);

            // class_teacher_type 3 shows the fixed visitor string in place of class_teacher_name.
            if (info.class_teacher_type == 3) {
                holder.tvTeacherName.setText(R.string.visitor);
            } else {
                holder.tvTeacherName.setText(info.class_teacher_name);
            }
            // Only a non-empty photo path starts a load; otherwise the placeholder set above
            // stays. The URL joins the record's ipv4, port 9072 and the path as is. Disk caching
            // is off, so each bind fetches again unless Glide's memory cache still holds the
            // image.
            if (info.class_teacher_photo != null && !info.class_teacher_photo.isEmpty()) {
                final String url = "http://" + info.ipv4 + ":9072/file?path=" + info.class_teacher_photo;
                Glide.with(parent.getContext())
                        .load(url)
                        .dontAnimate()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.ivTeacherIcon);
            }
            String sTime = getTimeStr(info.class_duration_time, parent.getContext());
            holder.tvTeacherTime.setText(sTime);
            holder.tvDeviceStatus.setText(R.string.is_in_class);
        } else {
            holder.ivDevice.setSelected(false);
            holder.tvDeviceStatus.setSelected(false);
            holder.tvDeviceStatus.setText(R.string.is_free);
        }

        // A fresh listener is attached on each bind so that the captured info matches this row's
        // current record. mMoreListener is read at click time, so setting it after binding still
        // takes effect.
        holder.ivDeviceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMoreListener != null) {
                    mMoreListener.onMore(info, (ImageView) view);
                }
            }
        });

        return convertView;
    }

    /**
     * Splits milliseconds into whole hours and leftover minutes and drops the seconds. For
     * example, 5,400,000 ms gives 1 hour 30 minutes and the hour-and-minute string, while
     * 1,500,000 ms gives 0 hours and 25 minutes and the minutes-only string.
     */
    private String getTimeStr(long timeMills, Context context) {
        String sTime = null;
        String sHours = "";
        String sMinutes = "";
        long hours = timeMills / (60 * 60 * 1000);
        long minutes = (timeMills % (60 * 60 * 1000)) / (60 * 1000);
        sMinutes = context.getString(R.string.take_x_minutes, minutes);
        if (hours != 0) {
            sHours = context.getString(R.string.take_x_hour_x_minutes, hours, minutes);
            sTime = sHours;
        } else {
            sTime = sMinutes;
        }
        return sTime;
    }

    public void setData(List<ClassRoomInfo> data) {
        this.mData = data;
    }

    public interface OnMoreListener {
        public void onMore(ClassRoomInfo info, ImageView view);
    }

    /**
     * Null until setMoreListener is called; until then, clicks on the more button do nothing.
     */
    private OnMoreListener mMoreListener;

    public void setMoreListener(OnMoreListener l) {
        mMoreListener = l;
    }

    public static class ViewHolder {
        public RelativeLayout rlBg;
        public RelativeLayout rlTeacher;
        public ImageView ivDevice;
        public ImageView ivDeviceMore;
        public TextView tvDeviceName;
        public TextView tvDeviceStatus;
        public TextView tvTeacherName;
        public TextView tvTeacherTime;
        public ImageView ivTeacherIcon;
    }


    @Override
    public long getHeaderId(int position) {
        // Consecutive cells with the same groupId fall under one sticky header. A position with no
        // record falls back to header id 1.
        final ClassRoomInfo info = getItem(position);
        if (info != null) {
            return info.groupId;
        }
        return 1;
    }

    final class HeaderViewHolder {
        public TextView tvCameraSourceType;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.select_classified_camera_grid_header, parent, false);
            holder.tvCameraSourceType = (TextView) convertView.findViewById(R.id.tv_camera_source_type);

            // The header text colour is set once at inflation, and recycled headers keep it.
            holder.tvCameraSourceType.setTextColor(convertView.getResources().getColor(R.color.white));
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        final ClassRoomInfo info = getItem(position);
        if (info != null) {
            // Only groupId 0 and 1 set a label; any other value leaves whatever text the recycled
            // header last showed.
            switch (info.groupId) {
                case 0:
                    holder.tvCameraSourceType.setText(mGroupTypeStrArray[0]);
                    break;
                case 1:
                    holder.tvCameraSourceType.setText(mGroupTypeStrArray[1]);
                    break;
            }
        }
        return convertView;
    }
}
