/*
 * Grid adapter for picking classes from all of a school's classes, grouped under sticky grade
 * headers from the StickyGridHeaders library. Each cell shows a class name and a selected state
 * from OLCRSelectAllClassItemInfo. Header IDs come from parsing gradeId, and the header view shows
 * the gradeName of the item at that position. The adapter only renders isChecked; it holds the
 * caller's list and does not change it.
 */
package belrenor.ux.form.home.olcr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

public class OLCRSelectAllClassItemAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OLCRSelectAllClassItemInfo> mOLCRSelectAllClassItemInfo;
    private String mFormatStrWhichClass;

    public OLCRSelectAllClassItemAdapter(Context context, List<OLCRSelectAllClassItemInfo> OLCRSelectJyySchoolItemInfoList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mOLCRSelectAllClassItemInfo = OLCRSelectJyySchoolItemInfoList;
        mFormatStrWhichClass = mContext.getResources().getString(R.string.which_class);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        if (mOLCRSelectAllClassItemInfo != null) {
            return mOLCRSelectAllClassItemInfo.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mOLCRSelectAllClassItemInfo != null) {
            int count = mOLCRSelectAllClassItemInfo.size();
            // Invalid positions return null, so getView leaves the cell unbound and both header
            // methods skip binding or return 0 instead of throwing.
            if (position >= 0 && position < count) {
                return mOLCRSelectAllClassItemInfo.get(position);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.frm_home_dlg_olcr_select_all_class_grid_item, parent, false);
            holder.flParent = convertView.findViewById(R.id.fl_parent);
            holder.tvClassName = convertView.findViewById(R.id.tv_class_name);
            holder.ivSelectedSchool = convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OLCRSelectAllClassItemInfo info = (OLCRSelectAllClassItemInfo) getItem(position);
        if (info != null) {
            // Both branches reset the cell, so a recycled cell does not keep the previous cell's
            // selection.
            if (info.isChecked) {
                holder.flParent.setSelected(true);
                holder.ivSelectedSchool.setVisibility(View.VISIBLE);
            } else {
                holder.flParent.setSelected(false);
                holder.ivSelectedSchool.setVisibility(View.GONE);
            }
            String className;
            // A non-empty remark is shown as the text; otherwise className is inserted into the
            // which_class format string.
            if (info.allClassData.remark == null || info.allClassData.remark.isEmpty()) {
                className = String.format(mFormatStrWhichClass, info.allClassData.className);
            } else {
                className = info.allClassData.remark;
            }

            holder.tvClassName.setText(className);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        OLCRSelectAllClassItemInfo info = (OLCRSelectAllClassItemInfo) getItem(position);
        if (info != null) {
            try {
                return Integer.parseInt(info.allClassData.gradeId);
            } catch (NumberFormatException e) {
                LogUtils.e("getHeaderId Integer.parseInt(info.gradeName) NumberFormatException:" + e);
                return 0;
            }
        }
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Header views are recycled like cells, with the grade TextView kept in a HeaderViewHolder
        // tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.frm_home_dlg_olcr_select_all_class_grid_header, parent, false);
            holder.tvGradeName = convertView.findViewById(R.id.tv_grade_name);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        OLCRSelectAllClassItemInfo info = (OLCRSelectAllClassItemInfo) getItem(position);
        if (info != null) {
            holder.tvGradeName.setText(info.allClassData.gradeName);
        }

        return convertView;
    }

    final class ViewHolder {
        public View flParent;
        public TextView tvClassName;
        public ImageView ivSelectedSchool;
    }

    final class HeaderViewHolder {
        public TextView tvGradeName;
    }

    public static final class OLCRSelectAllClassItemInfo {
        /**
         * Must be non-null for valid positions, because getView and both header methods read it
         * without a check.
         */
        public OnlineClassroomModuleDefines.OLCRGetCurrentClassesData allClassData;
        public boolean isChecked;
    }
}
