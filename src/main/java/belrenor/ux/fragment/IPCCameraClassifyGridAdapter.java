/*
 * Adapts a list of IPC camera entries for a sticky-header grid: each cell shows a device name and
 * IP, and cells are grouped under a header by camera source type. getHeaderId folds source types 1
 * and 2 into group 1 and everything else into group 0, and getHeaderView picks the matching label
 * (index 0 or 1) from the camera_source_type string array. Both cell and header views are recycled
 * through a holder kept in the view tag. The adapter keeps the list reference it was given and
 * reads it on every call.
 */
package belrenor.ux.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.camera.CameraDefines;

public class IPCCameraClassifyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * May be null; getCount then reports 0 and getItem returns null for every position.
     */
    private List<CameraDefines.tagIPCCameraListItem> mIPCCameraList;//IPC 摄像头列表

    /**
     * Header labels; getHeaderView reads indices 0 and 1, so the array resource needs at least two
     * entries.
     */
    private String[] mCameraSourceTypeStrArray;

    public IPCCameraClassifyGridAdapter(Context context, List<CameraDefines.tagIPCCameraListItem> ipcCameraList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mIPCCameraList = ipcCameraList;
        mCameraSourceTypeStrArray = context.getResources().getStringArray(R.array.camera_source_type);
    }

    @Override
    public int getCount() {
        if (mIPCCameraList != null) {
            return mIPCCameraList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mIPCCameraList != null) {
            int count = mIPCCameraList.size();
            if (position >= 0 && position < count) {
                return mIPCCameraList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed ahead
        // of it.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        // Inflate and look up the text views only for a fresh cell; a recycled cell gets its
        // holder back from the tag and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.setting_select_telecameralist_item, viewGroup, false);
            holder.tvCameraName = (TextView) view
                    .findViewById(R.id.textView_name);
            holder.tvCameraIP = (TextView) view
                    .findViewById(R.id.ipAddress);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        CameraDefines.tagIPCCameraListItem item = (CameraDefines.tagIPCCameraListItem) getItem(position);
        // With a null item, a recycled cell keeps the text it showed last time.
        if (item != null) {
            holder.tvCameraName.setText(item.DeviceName);
            holder.tvCameraIP.setText(item.IP);
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal ids share a header. Example: CameraSourceType 2 gives 1, while 0 or 5
        // stays 0.
        long lCameraSourceType = 0;//0 代表内置
        CameraDefines.tagIPCCameraListItem item = (CameraDefines.tagIPCCameraListItem) getItem(position);
        if (item != null) {
            switch (item.CameraSourceType) {
                case 1:
                    lCameraSourceType = 1;// 1代表云台
                    break;
                case 2:
                    lCameraSourceType = 1;// 1代表云台
                    break;
                default:
            }
        }
        return lCameraSourceType;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {

        HeaderViewHolder headerViewHolder;
        View view;
        // Same recycling scheme as getView, using a separate holder type for header views.
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            view = mLayoutInflater.inflate(R.layout.select_classified_camera_grid_header, viewGroup, false);

            headerViewHolder.tvCameraSourceType = (TextView) view
                    .findViewById(R.id.tv_camera_source_type);

            view.setTag(headerViewHolder);

        } else {
            view = convertView;
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        CameraDefines.tagIPCCameraListItem item = (CameraDefines.tagIPCCameraListItem) getItem(position);
        if (item != null) {
            // Same grouping as getHeaderId: 0 uses the first string, 1 and 2 the second. Other
            // types get id 0 there and use the first string here too.
            switch (item.CameraSourceType) {
                case 0:
                    headerViewHolder.tvCameraSourceType.setText(mCameraSourceTypeStrArray[0]);
                    break;
                case 1:
                case 2:
                    headerViewHolder.tvCameraSourceType.setText(mCameraSourceTypeStrArray[1]);
                    break;
                default:
                    headerViewHolder.tvCameraSourceType.setText(mCameraSourceTypeStrArray[0]);
            }
        }
        return view;
    }

    /**
     * Caches the name and IP text views that getView looks up once per inflated cell.
     */
    final class ViewHolder {

        public View llParent;
        public TextView tvCameraName;
        public TextView tvCameraIP;
    }

    /**
     * Caches the label view of a header so recycled headers skip the lookup.
     */
    final class HeaderViewHolder {

        public TextView tvCameraSourceType;
    }
}
