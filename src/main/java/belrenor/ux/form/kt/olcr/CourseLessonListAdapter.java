/*
 * List adapter that shows today's course lessons in three row layouts. getItemViewType picks the
 * layout from lessonType and isMaster, and getView inflates or reuses a row through its holder. It
 * then fills the class info for that type, followed by the fields common to every row. Each enter
 * button carries its row position as a tag and forwards clicks to one registered listener;
 * formatTime and getClassName are static helpers.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

/**
 * 课程课件列表展示的适配器
 *
 */
public class CourseLessonListAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = CourseLessonListAdapter.class.getSimpleName();

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference; setDataList does not call notifyDataSetChanged, so the caller must do
     * that after changing it.
     */
    private List<CourseLessonInfo> mDataList;
    /**
     * Uses the default locale and time zone, with minute precision.
     */
    private DateFormat mDateFormat;
    private OnItemInnerClickListener mListener;
    private String mFormatStrWhichClass;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private long mBaseTimeMs;

    public static final int TYPE_LOCAL_COURSE_LESSON = 0;// 本地的教育资源
    public static final int TYPE_MASTER_REMOTE_COURSE_LESSON = 1;// 远程开课
    public static final int TYPE_LISTEN_REMOTE_COURSE_LESSON = 2;//在线听课
    /**
     * Must equal the number of TYPE_ constants, because getItemViewType returns values from 0 to
     * mTypeCount - 1.
     */
    private int mTypeCount = 3;

    public static class CourseLessonInfo {
        public boolean isMaster;// 标记是开课还是听课
        public OnlineClassroomModuleDefines.OLCRGetTodayCourseData data;
    }

    public CourseLessonListAdapter(Activity activity) {
        super();
        mActivity = activity;
        mLayoutInflater = mActivity.getLayoutInflater();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mBaseTimeMs = 30 * 60 * 1000;//默认30分钟
        // Localised format string that getClassName fills with masterClassName.
        mFormatStrWhichClass = mActivity.getString(R.string.which_class);
    }

    public void setDataList(List<CourseLessonInfo> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getViewTypeCount() {
        return mTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Dereferences the item without a null check, so the position must lie inside the data
        // list.
        CourseLessonInfo courseLessonInfo = (CourseLessonInfo) getItem(position);
        // lessonType 0 gives the local layout and 1 is split by isMaster; for example, lessonType
        // 1 with isMaster false gives 2, and any other lessonType falls back to local.
        switch (courseLessonInfo.data.lessonType) {
            case 0:
                return TYPE_LOCAL_COURSE_LESSON;
            case 1:
                if (courseLessonInfo.isMaster) {
                    return TYPE_MASTER_REMOTE_COURSE_LESSON;
                } else {
                    return TYPE_LISTEN_REMOTE_COURSE_LESSON;
                }
        }
        return TYPE_LOCAL_COURSE_LESSON;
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
        if (mDataList == null) {
            return null;
        }
        int size = mDataList.size();
        if (position >= 0 && position < size) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseLessonInfo courseLessonInfo = (CourseLessonInfo) getItem(position);
        int itemViewType = getItemViewType(position);
        // Stays null only in the default branch, which getItemViewType never selects.
        ViewHolder viewHolder = null;
        View view;
        switch (itemViewType) {
            case TYPE_LOCAL_COURSE_LESSON:
                final LocalCourseLessonViewHolder localViewHolder;
                // Because getViewTypeCount is overridden, ListView hands back only a convertView
                // of the same type, so the tag cast below matches.
                if (convertView == null) {
                    localViewHolder = new LocalCourseLessonViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_local_course_lesson_item, parent, false);
                    localViewHolder.tvCourseLessonTypeIcon = (TextView) view.findViewById(R.id.tvCourseLessonTypeIcon);
                    localViewHolder.tvCourse = (TextView) view.findViewById(R.id.tvCourse);
                    localViewHolder.tvCourseLesson = (TextView) view.findViewById(R.id.tvCourseLesson);
                    localViewHolder.tvMasterTeacher = (TextView) view.findViewById(R.id.tvMasterTeacher);
                    localViewHolder.tvMasterClassInfo = (TextView) view.findViewById(R.id.tvMasterClassInfo);
                    localViewHolder.tvStartTime=(TextView) view.findViewById(R.id.tvStartTime);
                    localViewHolder.tvDuration=(TextView) view.findViewById(R.id.tvDuration);
                    localViewHolder.tvBtnEnter = (TextView) view.findViewById(R.id.tvBtnEnter);
                    view.setTag(localViewHolder);
                    viewHolder=localViewHolder;
                } else {
                    localViewHolder = (LocalCourseLessonViewHolder) convertView.getTag();
                    view=convertView;
                    viewHolder=localViewHolder;
                }

                if (courseLessonInfo != null) {
                    // Local rows always show the class info.
                    String className = getClassName(mFormatStrWhichClass, courseLessonInfo.data.masterGradeName, courseLessonInfo.data.masterClassName, courseLessonInfo.data.masterClassNameRemark);
                    localViewHolder.tvMasterClassInfo.setText(className);
                }
                break;
            case TYPE_MASTER_REMOTE_COURSE_LESSON:
                final RemoteMasterCourseLessonViewHolder remoteMasterViewHolder;
                if (convertView == null) {
                    remoteMasterViewHolder = new RemoteMasterCourseLessonViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_remote_master_course_lesson_item, parent, false);
                    remoteMasterViewHolder.tvCourseLessonTypeIcon = (TextView) view.findViewById(R.id.tvCourseLessonTypeIcon);
                    remoteMasterViewHolder.tvCourse = (TextView) view.findViewById(R.id.tvCourse);
                    remoteMasterViewHolder.tvCourseLesson = (TextView) view.findViewById(R.id.tvCourseLesson);
                    remoteMasterViewHolder.tvMasterTeacher = (TextView) view.findViewById(R.id.tvMasterTeacher);
                    remoteMasterViewHolder.tvMasterClassInfo = (TextView) view.findViewById(R.id.tvMasterClassInfo);
                    remoteMasterViewHolder.tvStartTime=(TextView) view.findViewById(R.id.tvStartTime);
                    remoteMasterViewHolder.tvDuration=(TextView) view.findViewById(R.id.tvDuration);
                    remoteMasterViewHolder.tvBtnEnter = (TextView) view.findViewById(R.id.tvBtnEnter);
                    view.setTag(remoteMasterViewHolder);
                    viewHolder=remoteMasterViewHolder;
                } else {
                    remoteMasterViewHolder = (RemoteMasterCourseLessonViewHolder) convertView.getTag();
                    view=convertView;
                    viewHolder=remoteMasterViewHolder;
                }
                if (courseLessonInfo != null) {
                    // Master rows show blank class info when masterClassId is null, and otherwise
                    // show the same text as local rows.
                    if (courseLessonInfo.data.masterClassId == null) {
                        remoteMasterViewHolder.tvMasterClassInfo.setText("");
                    } else {
                        String className = getClassName(mFormatStrWhichClass, courseLessonInfo.data.masterGradeName, courseLessonInfo.data.masterClassName, courseLessonInfo.data.masterClassNameRemark);
                        remoteMasterViewHolder.tvMasterClassInfo.setText(className);
                    }
                }
                break;
            case TYPE_LISTEN_REMOTE_COURSE_LESSON:
                // Listen rows have no class-info view, so the plain ViewHolder is enough.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_remote_listen_course_lesson_item, parent, false);
                    viewHolder.tvCourseLessonTypeIcon = (TextView) view.findViewById(R.id.tvCourseLessonTypeIcon);
                    viewHolder.tvCourse = (TextView) view.findViewById(R.id.tvCourse);
                    viewHolder.tvCourseLesson = (TextView) view.findViewById(R.id.tvCourseLesson);
                    viewHolder.tvMasterTeacher = (TextView) view.findViewById(R.id.tvMasterTeacher);
                    viewHolder.tvStartTime=(TextView) view.findViewById(R.id.tvStartTime);
                    viewHolder.tvDuration=(TextView) view.findViewById(R.id.tvDuration);
                    viewHolder.tvBtnEnter = (TextView) view.findViewById(R.id.tvBtnEnter);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                    view=convertView;
                }
                break;
            default:
                view = null;
                break;
        }
        // 公共字段赋值
        if (courseLessonInfo != null) {
            // Fields common to all three row types are filled here.
            viewHolder.tvCourse.setText(courseLessonInfo.data.onlineCourseName);
            viewHolder.tvCourseLesson.setText(courseLessonInfo.data.lessonName);
            viewHolder.tvMasterTeacher.setText(courseLessonInfo.data.masterTeacherName);
            viewHolder.tvStartTime.setText(formatTime(mDateFormat, courseLessonInfo.data.startTime));
            // Integer division by 60: a duration of 2700 shows 45, and 90 shows 1.
            int duration=courseLessonInfo.data.duration / 60;
            viewHolder.tvDuration.setText(""+duration);
            // The position tag lets the shared click listener find the row, and this adapter is
            // the one listener for every button.
            viewHolder.tvBtnEnter.setTag(position);
            viewHolder.tvBtnEnter.setOnClickListener(this);
        }
        return view;
    }

    /**
     * On a parse failure the timestamp stays 0, so for example "abc" formats as the epoch in the
     * local time zone; the Throwable catch also falls back to 0 without logging.
     */
    public static String formatTime(DateFormat dateFormat, String timestampStr) {
        long timestamp = 0;
        try {
            timestamp = Long.parseLong(timestampStr);
        } catch (NumberFormatException e) {
            LogUtils.e("Long.parseLong(" + timestampStr + ") NumberFormatException:" + e);
        } catch (Throwable t) {
            // 其他异常时使用时间0
        }
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    public static String formatTime(DateFormat dateFormat, long timestamp) {
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * A non-empty remark replaces the formatted class name, so grade "G" with remark "R" gives
     * "GR"; a null grade name is concatenated as the text "null".
     */
    public static String getClassName(String formatStrWhichClass, String masterGradeName, String masterClassName, String masterClassNameRemark) {
        String className;
        if (masterClassNameRemark == null || masterClassNameRemark.isEmpty()) {
            String value = String.format(formatStrWhichClass, masterClassName);
            className = masterGradeName + value;
        } else {
            className = masterGradeName + masterClassNameRemark;
        }
        return className;
    }

    private class ViewHolder {
        public LinearLayout llTimeParent;
        public TextView tvCourseLessonTypeIcon;
        public TextView tvCourse;
        public TextView tvCourseLesson;
        public TextView tvMasterTeacher;
        public TextView tvStartTime;
        public TextView tvDuration;
        public TextView tvBtnEnter;
    }

    private class LocalCourseLessonViewHolder extends ViewHolder {
        public TextView tvMasterClassInfo;
    }

    private class RemoteMasterCourseLessonViewHolder extends ViewHolder {
        public TextView tvMasterClassInfo;
    }

    /**
     * Forwards the clicked view itself, so the listener reads the position from its tag; the click
     * is ignored when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemInnerClick(v);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnItemInnerClickListener {
        void onItemInnerClick(View v);
    }

    public void setOnItemInnerClickListener(OnItemInnerClickListener l) {
        mListener = l;
    }
}
