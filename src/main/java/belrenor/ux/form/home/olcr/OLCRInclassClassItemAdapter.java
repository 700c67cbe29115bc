/*
 * Adapter for the in-class member list. Each row shows a master badge or a class order number, the
 * school name, the class text, and, for non-master classes of a master lesson, a mic icon. Rows
 * are built from OLCREnterCourseDataClassesItemInfo items in the caller's list and reuse views
 * through ViewHolder tags. Mic icon clicks go through one shared listener to the
 * OnItemInnerClickListener set by the caller, and the row position is stored as the icon's tag.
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
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.home.hdkt.StringUtils;

public class OLCRInclassClassItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * This is the caller's list itself, held by reference; a null list is shown as empty.
     */
    private List<OLCREnterCourseDataClassesItemInfo> mOLCREnterCourseDataClassesItemInfoList;
    private String mFormatStrWhichClass;
    private OnItemInnerClickListener mOnItemInnerClickListener;

    /**
     * One instance serves every row's mic icon, which is why the row position travels in the view
     * tag.
     */
    private MyOnMultiClickListener mMyOnMultiClickListener;

    public OLCRInclassClassItemAdapter(Context context, List<OLCREnterCourseDataClassesItemInfo> OLCREnterCourseDataClassesItemInfoList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mOLCREnterCourseDataClassesItemInfoList = OLCREnterCourseDataClassesItemInfoList;
        mFormatStrWhichClass = mContext.getResources().getString(R.string.which_class);

        mMyOnMultiClickListener = new MyOnMultiClickListener();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (mOLCREnterCourseDataClassesItemInfoList != null) {
            return mOLCREnterCourseDataClassesItemInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mOLCREnterCourseDataClassesItemInfoList != null) {
            int count = mOLCREnterCourseDataClassesItemInfoList.size();
            // Out-of-range positions return null, and getView then leaves the row's widgets as
            // they were.
            if (position >= 0 && position < count) {
                return mOLCREnterCourseDataClassesItemInfoList.get(position);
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
        // On first use the row is inflated and its widgets are cached in a ViewHolder tag;
        // recycled rows read the tag back instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.layout_olcr_inclass_member_item, parent, false);
            holder.convertView = convertView;
            holder.tvMemberTypeIcon = convertView.findViewById(R.id.tvMemberTypeIcon);
            holder.tvSchoolName = convertView.findViewById(R.id.tv_school_name);
            holder.tvClass = convertView.findViewById(R.id.tv_class);

            holder.llMicParent = convertView.findViewById(R.id.ll_mic_parent);
            holder.ivMic = convertView.findViewById(R.id.iv_mic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OLCREnterCourseDataClassesItemInfo info = (OLCREnterCourseDataClassesItemInfo) getItem(position);

        if (info != null) {
            // Only enterStatus 1 enables the row and its mic icon; 0 or any other value disables
            // both.
            if(info.enterStatus == 1) {
                holder.convertView.setEnabled(true);
                holder.ivMic.setEnabled(true);
            } else {
                holder.convertView.setEnabled(false);
                holder.ivMic.setEnabled(false);
            }

            // There are four cases from two flags. In a master lesson, a non-master class shows
            // its order number and a mic toggle. A master class, or any class of a non-master
            // lesson, hides the mic area. Recycled rows may carry the previous row's state, so
            // each case sets the badge text, background and mic visibility.
            if (info.bMasterLesson) {
                //主讲课程
                if (info.bMasterClassItemFlag) {
                    //是主讲身份的班级
                    holder.tvMemberTypeIcon.setText(R.string.master);
                    holder.tvMemberTypeIcon.setBackgroundResource(R.drawable.bg_ovil_solid_ff999999_and_ff0079fe_enable_selector);
                    holder.llMicParent.setVisibility(View.GONE);
                } else {
                    //是上课老师或者协作老师班级
                    holder.tvMemberTypeIcon.setText("" + info.classOrder);
                    holder.tvMemberTypeIcon.setBackgroundResource(R.drawable.bg_ovil_solid_ff999999_and_ff2fcc71_enable_selector);

                    holder.llMicParent.setVisibility(View.VISIBLE);
                    if (info.micStatus) {
                        holder.ivMic.setImageResource(R.drawable.olcr_inclass_lesson_mic_open_icon);
                    } else {
                        holder.ivMic.setImageResource(R.drawable.olcr_inclass_lesson_mic_close_icon);
                    }
                    // The tag lets the inner-click listener tell from the clicked view which row's
                    // mic was tapped.
                    holder.ivMic.setTag(position);
                    holder.ivMic.setOnClickListener(mMyOnMultiClickListener);
                }
            } else {
                // Setting the mic area to GONE also makes any listener and tag left on a recycled
                // row's icon unreachable.
                holder.llMicParent.setVisibility(View.GONE);
                if (info.bMasterClassItemFlag) {
                    //是主讲身份的班级
                    holder.tvMemberTypeIcon.setText(R.string.master);
                    holder.tvMemberTypeIcon.setBackgroundResource(R.drawable.bg_ovil_solid_ff999999_and_ff0079fe_enable_selector);
                } else {
                    //是上课老师或者协作老师班级
                    holder.tvMemberTypeIcon.setText("" + info.classOrder);
                    holder.tvMemberTypeIcon.setBackgroundResource(R.drawable.bg_ovil_solid_ff999999_and_ff2fcc71_enable_selector);
                }
            }

            String subjectName = info.schoolName;
            holder.tvSchoolName.setText(subjectName);

            if(info.inclassClassData == null) {
                holder.tvClass.setText("");
            }

            String className = StringUtils.defaultEmptyString(info.classInfo, info.username);
            holder.tvClass.setText(className);
        }

        return convertView;
    }

    public void setOnItemInnerClickListener(OnItemInnerClickListener onItemInnerClickListener) {
        mOnItemInnerClickListener = onItemInnerClickListener;
    }

    /**
     * Receives the clicked mic ImageView, whose tag holds the row position.
     */
    public interface OnItemInnerClickListener {
        void onItemInnerClick(View view);
    }

    final class ViewHolder {
        public TextView tvMemberTypeIcon;
        public TextView tvSchoolName;
        public TextView tvClass;
        public View llMicParent;
        public ImageView ivMic;
        public View convertView;
    }

    class MyOnMultiClickListener extends OnMultiClickListener.OnClick {

        /**
         * Does nothing until setOnItemInnerClickListener has been called.
         */
        @Override
        public void onMultiClick(View v) {
            if (mOnItemInnerClickListener != null) {
                mOnItemInnerClickListener.onItemInnerClick(v);
            }
        }
    }

    /**
     * Row model built by the caller. getView reads the two flags, micStatus, classOrder,
     * enterStatus, schoolName, classInfo and username; eduUuid and courseMode are not read here.
     */
    public static final class OLCREnterCourseDataClassesItemInfo {
        
        public OnlineClassroomModuleDefines.OLCREnterCourseDataClasses inclassClassData;
        
        public String eduUuid;
        public String schoolName;
        public int courseMode;
        public String classInfo;
        public String username;

        /**
         * 是否为主讲课程
         */
        public boolean bMasterLesson;
        /**
         * 是否属于主讲班级，false=不属于，true=属于
         */
        public boolean bMasterClassItemFlag;
        /**
         * 麦克风是否开启
         */
        public boolean micStatus;
        /**
         * 班级列表的排序
         */
        public int classOrder;
        /**
         * 进入状态，为1时条目可用
         */
        public int enterStatus;
    }
}
