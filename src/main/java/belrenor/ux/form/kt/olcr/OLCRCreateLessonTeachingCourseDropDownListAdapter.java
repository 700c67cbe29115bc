/*
 * Feeds a drop-down of teaching courses, inflating one layout per row and showing each bean's
 * course field. setList replaces the whole list, and getItem returns null for out-of-range
 * positions; in that case getView leaves a recycled row's text unchanged.
 */
package belrenor.ux.form.kt.olcr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;

public class OLCRCreateLessonTeachingCourseDropDownListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private List<TeachingCourseBean> mList;
    private int mSelectPosition = 0;

    public OLCRCreateLessonTeachingCourseDropDownListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mSelectPosition = 0;
    }

    /**
     * Keeps the caller's list reference. It does not call notifyDataSetChanged, so the caller must
     * do that after changing the list.
     */
    public void setList(List<TeachingCourseBean> list, int selectPosition) {
        mList = list;
        mSelectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        Object itemObj = null;

        if (mList != null) {
            final int menuCount = mList.size();
            // Out-of-range positions yield null instead of throwing.
            if (position >= 0 && position < menuCount) {
                itemObj = mList.get(position);
            }
        }

        return itemObj;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when none is recycled; the holder stored in the tag lets reused
        // rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.layout_drop_down_olcr_item, parent, false);
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TeachingCourseBean bean = (TeachingCourseBean) getItem(position);
        if (bean != null) {
            viewHolder.tvName.setText(bean.course);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView tvName;
    }
}
