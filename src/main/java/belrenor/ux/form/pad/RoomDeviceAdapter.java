/*
 * Supplies grid items for a list of classroom devices, one item per ClassRoomInfo. getView reuses
 * recycled items through a ViewHolder kept as the view tag and resets each field it changes, so no
 * row keeps another's state. A row shows a device as free, in use or in class; in class, a teacher
 * panel with name, photo and time in class takes the place of the device image. A tap on a row's
 * more icon passes that row's ClassRoomInfo and the icon itself to the listener set by
 * setMoreListener.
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

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.ClassRoomInfo;

/**
 * 课堂详情适配器
 *
 */
public class RoomDeviceAdapter extends BaseAdapter {

    /**
     * Held by reference; setData stores it without requesting a redraw.
     */
    private List<ClassRoomInfo> mData;
    private OnMoreListener mMoreListener;

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public ClassRoomInfo getItem(int i) {
        if (mData == null) {
            return null;
        }
        // Positions at or past the end give null instead of throwing; getView dereferences the
        // result directly, so it must only be called for positions below getCount.
        if (mData.size() <= i) {
            return null;
        }
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Final so the click listener below captures this row's item.
        final ClassRoomInfo roomInfo = getItem(i);
        // New views are inflated and their children looked up once; recycled views get their
        // holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frm_class_view_grid_item, viewGroup, false);
            viewHolder.rlBg = (RelativeLayout) view.findViewById(R.id.relativeLayout_bg);
            viewHolder.rlTeacher = (RelativeLayout) view.findViewById(R.id.relativeLayout_teacher);
            viewHolder.ivDeviceMore = (ImageView) view.findViewById(R.id.imageView_more);
            viewHolder.ivDevice = (ImageView) view.findViewById(R.id.box_image);
            viewHolder.tvDeviceName = (TextView) view.findViewById(R.id.box_name);
            viewHolder.tvDeviceStatus = (TextView) view.findViewById(R.id.box_status);
            viewHolder.tvTeacherName = (TextView) view.findViewById(R.id.teacher_name);
            viewHolder.tvTeacherTime = (TextView) view.findViewById(R.id.teacher_time);
            viewHolder.ivTeacherIcon = (ImageView) view.findViewById(R.id.teacher_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The more icon is hidden only for status 0 rooms whose support_private is not 1; every
        // other room shows it.
        if (roomInfo.status == 0
                && roomInfo.support_private != 1) {
            viewHolder.ivDeviceMore.setVisibility(View.GONE);
        } else {
            viewHolder.ivDeviceMore.setVisibility(View.VISIBLE);
        }

        final ImageView ivDeviceMore = viewHolder.ivDeviceMore;

        // These defaults are applied on every bind because a recycled view may still carry the
        // in-class or free state of another row.
        viewHolder.ivDevice.setSelected(true);
        viewHolder.tvDeviceStatus.setSelected(true);
        viewHolder.rlTeacher.setVisibility(View.INVISIBLE);
        viewHolder.ivDevice.setVisibility(View.VISIBLE);
        // Drops any pending load, then sets the default head first so a row without a teacher
        // photo does not keep the image from the recycled view.
        Glide.clear(viewHolder.ivTeacherIcon);
        viewHolder.ivTeacherIcon.setImageResource(R.drawable.icon_visitor_head);
        viewHolder.tvDeviceName.setText(roomInfo.friend_name);
        // Status 1 means in use, 2 or 3 means in class, and any other value means free, which also
        // deselects the device image and status text.
        if (roomInfo.status == 1) {
            viewHolder.tvDeviceStatus.setText(R.string.is_in_use);
        } else if (roomInfo.status == 2 || roomInfo.status == 3) {
            //进入课堂
            viewHolder.rlTeacher.setVisibility(View.VISIBLE);
            viewHolder.ivDevice.setVisibility(View.INVISIBLE);
            // Teacher type 3 shows the visitor text in place of a name.
            if (roomInfo.class_teacher_type == 3) {
                //访客模式
                viewHolder.tvTeacherName.setText(R.string.visitor);
            } else {
                viewHolder.tvTeacherName.setText(roomInfo.class_teacher_name);
            }
            if (roomInfo.class_teacher_photo != null
                    && !roomInfo.class_teacher_photo.isEmpty()) {
                // The photo is fetched from port 9072 on the room's own address; with a null or
                // empty path the default head set above stays.
                String path = "http://" + roomInfo.ipv4 + ":9072/file?path=" + roomInfo.class_teacher_photo;
                // With disk caching off, only Glide's memory cache can serve this photo again
                // without a new request.
                Glide.with(viewGroup.getContext())
                        .load(path)
                        .dontAnimate()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.ivTeacherIcon);
            }
            String durationTime = getTimeStr(roomInfo.class_duration_time, viewGroup.getContext());
            viewHolder.tvTeacherTime.setText(durationTime);
            viewHolder.tvDeviceStatus.setText(R.string.is_in_class);
        } else {
            viewHolder.ivDevice.setSelected(false);
            viewHolder.tvDeviceStatus.setSelected(false);
            viewHolder.tvDeviceStatus.setText(R.string.is_free);
        }

        // A new listener is set on each bind so a recycled icon reports the row it now shows, not
        // the one it was built for.
        viewHolder.ivDeviceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMoreListener != null) {
                    mMoreListener.onMore(roomInfo, ivDeviceMore);
                }
            }
        });
        return view;
    }


    /**
     * 根据毫秒数组合时间字符串
     *
     * @param duration 毫秒数
     * @return 时间字符串
     */
    private String getTimeStr(long duration, Context context) {
        // Example: 5,400,000 ms gives hour 1 and minute 30 with the hour text; 1,500,000 ms gives
        // hour 0 and minute 25 with the minutes-only text; leftover seconds are dropped.
        long hour = duration / (60 * 60 * 1000);
        long minute = (duration % (60 * 60 * 1000)) / (60 * 1000);
        if (hour == 0) {
            //1小时之内
            return context.getString(R.string.take_x_minutes, minute);
        } else {
            return context.getString(R.string.take_x_hour_x_minutes, hour, minute);
        }
    }

    public void setData(List<ClassRoomInfo> data) {
        mData = data;
    }

    public void setMoreListener(OnMoreListener listener) {
        mMoreListener = listener;
    }

    /**
     * Receives the tapped row's data and its more icon view.
     */
    public interface OnMoreListener {
        void onMore(ClassRoomInfo roomInfo, ImageView imageView);
    }

    public static class ViewHolder {
        public RelativeLayout rlBg, rlTeacher;
        public ImageView ivDeviceMore;
        public ImageView ivDevice;
        public TextView tvDeviceName, tvDeviceStatus;
        public TextView tvTeacherName, tvTeacherTime;
        public ImageView ivTeacherIcon;
    }
}
