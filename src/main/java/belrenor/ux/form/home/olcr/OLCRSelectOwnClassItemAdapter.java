/*
 * Grid adapter for picking from the teacher's own classes. It shares the all-class grid cell
 * layout but has no grade headers. Each cell shows gradeName joined to either the remark or the
 * formatted class name, plus a selected marker driven by isChecked on items from the caller's
 * list.
 */
package belrenor.ux.form.home.olcr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

public class OLCRSelectOwnClassItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OLCRSelectOwnClassItemInfo> mOLCRSelectOwnClassItemInfo;
    private String mFormatStrWhichClass;

    public OLCRSelectOwnClassItemAdapter(Context context, List<OLCRSelectOwnClassItemInfo> OLCRSelectJyySchoolItemInfoList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mOLCRSelectOwnClassItemInfo = OLCRSelectJyySchoolItemInfoList;
        mFormatStrWhichClass = mContext.getResources().getString(R.string.which_class);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        if (mOLCRSelectOwnClassItemInfo != null) {
            return mOLCRSelectOwnClassItemInfo.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mOLCRSelectOwnClassItemInfo != null) {
            int count = mOLCRSelectOwnClassItemInfo.size();
            // Invalid positions give null, so getView returns the view without binding it.
            if (position >= 0 && position < count) {
                return mOLCRSelectOwnClassItemInfo.get(position);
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

            // Uses the same cell layout and view IDs as the all-class grid.
            convertView = mLayoutInflater.inflate(R.layout.frm_home_dlg_olcr_select_all_class_grid_item, parent, false);
            holder.flParent = convertView.findViewById(R.id.fl_parent);
            holder.tvClassName = convertView.findViewById(R.id.tv_class_name);
            holder.ivSelectedSchool = convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OLCRSelectOwnClassItemInfo info = (OLCRSelectOwnClassItemInfo) getItem(position);
        if (info != null) {
            // Both branches set the selection and the marker visibility, so recycled cells never
            // keep stale state.
            if (info.isChecked) {
                holder.flParent.setSelected(true);
                holder.ivSelectedSchool.setVisibility(View.VISIBLE);
            } else {
                holder.flParent.setSelected(false);
                holder.ivSelectedSchool.setVisibility(View.GONE);
            }

            // ownClassData must be non-null, since it is dereferenced for all three fields.
            String className = getClassName(info.ownClassData.gradeName, info.ownClassData.className, info.ownClassData.remark);
            holder.tvClassName.setText(className);
        }

        return convertView;
    }

    /**
     * Builds the label by plain concatenation with no separator: gradeName "Grade 2" with remark
     * "Blue" gives "Grade 2Blue". With a null or empty remark, className goes through the
     * which_class format string first. A null gradeName is concatenated as the text "null".
     */
    private String getClassName(String gradeName, String className, String remark) {
        String realClassName;
        if (remark == null || remark.isEmpty()) {
            //获取class_name
            realClassName = String.format(mFormatStrWhichClass, className);
        } else {
            realClassName = remark;
        }

        return gradeName + realClassName;
    }

    final class ViewHolder {
        public View flParent;
        public TextView tvClassName;
        public ImageView ivSelectedSchool;
    }

    public static final class OLCRSelectOwnClassItemInfo {

        public OnlineClassroomModuleDefines.OLCRGetCurrentClassesData ownClassData;
        public boolean isChecked;
    }
}
