/*
 * List adapter for choosing one school account. Each row shows the school name and the account
 * name, and shows a checkmark plus a selected background and icon when the item is checked. It
 * renders OLCRSelectJyySchoolItemInfo from the caller's list, held by reference, and reuses row
 * views through ViewHolder tags. Selection state lives in the items and is only read here.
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

public class OLCRSelectJyySchoolItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OLCRSelectJyySchoolItemInfo> mOLCRSelectJyySchoolItemInfoList;

    public OLCRSelectJyySchoolItemAdapter(Context context, List<OLCRSelectJyySchoolItemInfo> OLCRSelectJyySchoolItemInfoList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mOLCRSelectJyySchoolItemInfoList = OLCRSelectJyySchoolItemInfoList;
    }

    @Override
    public int getCount() {
        // A null list means no rows.
        if (mOLCRSelectJyySchoolItemInfoList != null) {
            return mOLCRSelectJyySchoolItemInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mOLCRSelectJyySchoolItemInfoList != null) {
            int count = mOLCRSelectJyySchoolItemInfoList.size();
            // A position outside 0..size-1 returns null, and getView then leaves the recycled row
            // unchanged.
            if (position >= 0 && position < count) {
                return mOLCRSelectJyySchoolItemInfoList.get(position);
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
        // Widgets are looked up once per inflated row and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.frm_home_dlg_olcr_selectjyy_school_item, parent, false);
            holder.flParent = convertView.findViewById(R.id.fl_parent);
            holder.ivIcon = convertView.findViewById(R.id.iv_school_icon);
            holder.tvSchoolName = convertView.findViewById(R.id.tv_school_name);
            holder.tvAccountName = convertView.findViewById(R.id.tv_account_name);
            holder.ivSelectedSchool = convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OLCRSelectJyySchoolItemInfo info = (OLCRSelectJyySchoolItemInfo) getItem(position);
        if (info != null) {

            // isChecked drives three widgets together. The else branch resets all of them, so a
            // reused row does not keep the previous row's checked look.
            if (info.isChecked) {
                holder.ivSelectedSchool.setVisibility(View.VISIBLE);
                holder.ivIcon.setSelected(true);
                holder.flParent.setSelected(true);
            } else {
                holder.ivSelectedSchool.setVisibility(View.GONE);
                holder.ivIcon.setSelected(false);
                holder.flParent.setSelected(false);

            }

            // eduName fills the account-name field and schoolName fills the school field.
            holder.tvAccountName.setText(info.eduName);
            holder.tvSchoolName.setText(info.schoolName);
        }

        return convertView;
    }

    final class ViewHolder {
        public View flParent;
        public TextView tvSchoolName;
        public ImageView ivSelectedSchool;
        public ImageView ivIcon;
        public TextView tvAccountName;
    }

    /**
     * schoolId and userId are carried for the caller; getView reads only eduName, schoolName and
     * isChecked.
     */
    public static final class OLCRSelectJyySchoolItemInfo {
        public String eduName;
        public String schoolId;
        public String schoolName;
        public String userId;

        public boolean isChecked;
    }
}
