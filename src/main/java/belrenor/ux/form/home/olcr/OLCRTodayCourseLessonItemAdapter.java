/*
 * Binds a list of lesson records into rows of a list view, picking each row's status label and
 * colour from the lesson's classStatus code. getView reuses rows through a ViewHolder kept in the
 * row's tag, and tags each enter button with its row position. Clicks on that button go to the
 * adapter's onClick, which hands them on to the listener set by setOnItemInnerClickListener.
 * Static helpers turn millisecond strings into formatted dates or differences, and fall back to
 * zero when parsing fails.
 */
package belrenor.ux.form.home.olcr;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

public class OLCRTodayCourseLessonItemAdapter extends BaseAdapter implements View.OnClickListener
{
    public static final class InnerTodayCourseLessonTag
    {
        public int itemPosition;
        public int index;
    }

    public static final class OLCRLessonInfo
    {
        public String masterClassId;
        public String masterClassName;
        public String masterClassNameRemark;
        public String masterGradeName;

        public String masterTeacherId;
        public String masterTeacherName;

        public String classId;

        public String onlineCourseId;
        public String onlineCourseName;
        public String onlineCourseNo;

        /**
         * getView reads lessonNo, lessonName, startTime, duration and classStatus from this
         * without a null check, so every entry must carry a lesson.
         */
        public OnlineClassroomModuleDefines.OLCRLesson lesson;
    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OLCRLessonInfo> mOLCRLessonInfoList;

    /**
     * These defaults are replaced by resource colours in the constructor.
     */
    private int mLessonStatusNotBegin = 0xFFF5A623;
    private int mLessonStatusInclassing = 0xFF0078FF;
    private int mLessonStatusEnd = 0xFF999999;

    private String mWhichCourseSectionFormatStr = null;
    private String mDotStr;

    /**
     * getView reads indexes 0 to 3, so the resource array needs at least four entries.
     */
    private String[] mLessonStatusStrArray;

    /**
     * Holds 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes, and fits in an int before it
     * is widened.
     */
    private long mBaseTimeMs;

    /**
     * Stored as the row's tag, so a recycled row can skip the findViewById lookups.
     */
    final class ViewHolder
    {
        public TextView tvLessonSequence;
        public TextView tvCourseName;
        public TextView tvMasterTeacherName;
        public TextView tvCourseLessonCreateFailure;
        public TextView tvLessonStatus;
        public LinearLayout llLessonParent;
        public TextView tvLessonName;
        public TextView tvLessonStartingTime;
        public TextView tvLessonDuration;
        public TextView tvEnterLesson;
    }


    private OnItemInnerClickListener mListener;
    private DateFormat mDateFormat;

    /**
     * Keeps the caller's list itself, so later changes to that list show up in getCount and
     * getView.
     */
    public OLCRTodayCourseLessonItemAdapter(Context context, List<OLCRLessonInfo> list)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        mOLCRLessonInfoList = list;

        Resources r = context.getResources();

        mWhichCourseSectionFormatStr = r.getString(R.string.which_course_section);

        mLessonStatusNotBegin = r.getColor(R.color.olcr_lesson_status_not_begin_text_color);
        mLessonStatusInclassing = r.getColor(R.color.olcr_lesson_status_inclassing_text_color);
        mLessonStatusEnd = r.getColor(R.color.olcr_lesson_status_end_text_color);

        mDotStr = r.getString(R.string.dot);

        mLessonStatusStrArray = r.getStringArray(R.array.lesson_status);

        // The pattern gives year-month-day hour:minute in the device's default time zone. getTime
        // and formatTime both use it.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        mBaseTimeMs = 30 * 60 * 1000;
    }


    @Override
    public int getCount()
    {
        // A null list counts as an empty list.
        if (mOLCRLessonInfoList != null)
        {
            return mOLCRLessonInfoList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int i)
    {
        if (mOLCRLessonInfoList != null)
        {
            final int size = mOLCRLessonInfoList.size();
            // An index out of range gives null, and getView then leaves the row unbound.
            if (i>=0 && i<size)
            {
                return mOLCRLessonInfoList.get(i);
            }
        }

        return null;
    }

    @Override
    public long getItemId(int i)
    {
        // The id is just the position, so it changes when rows move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // attachToRoot is false because the list view adds the row itself.
            convertView = mLayoutInflater.inflate(R.layout.frm_home_dlg_olcr_today_course_item, container, false);

            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvMasterTeacherName = (TextView) convertView.findViewById(R.id.tv_master_teacher);
            holder.tvCourseLessonCreateFailure = (TextView) convertView.findViewById(R.id.tv_course_lesson_create_failure);
            holder.tvLessonStatus = (TextView) convertView.findViewById(R.id.tv_lesson_status);
            holder.llLessonParent = (LinearLayout) convertView.findViewById(R.id.ll_lesson_parent);

            holder.tvLessonSequence = (TextView) convertView.findViewById(R.id.tv_lesson_sequence);
            holder.tvLessonName = (TextView) convertView.findViewById(R.id.tv_lesson_name);
            holder.tvLessonStartingTime = (TextView) convertView.findViewById(R.id.tv_lesson_starting_time);
            holder.tvLessonDuration = (TextView) convertView.findViewById(R.id.tv_lesson_duration);
            holder.tvLessonStatus = (TextView) convertView.findViewById(R.id.tv_lesson_status);


            holder.tvEnterLesson = (TextView) convertView.findViewById((R.id.tv_lesson_enter));

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // If info is null, the view is returned with whatever a recycled row last showed.
        OLCRLessonInfo info = (OLCRLessonInfo) getItem(position);
        if (info != null)
        {
            // The resource pattern must accept the type of lessonNo. For lesson 3, the 3 is put
            // into the localized pattern.
            String courseSectionStr = String.format(mWhichCourseSectionFormatStr, info.lesson.lessonNo);
            holder.tvLessonSequence.setText(courseSectionStr);

            holder.tvCourseName.setText(info.onlineCourseName);
            holder.tvMasterTeacherName.setText(info.masterTeacherName);

            //creation failure hint is hidden unless the status says otherwise
            holder.tvCourseLessonCreateFailure.setVisibility(View.GONE);

            holder.tvLessonName.setText(info.lesson.lessonName);
            // startTime is a millisecond string. A value that is not a number is shown as the
            // epoch.
            holder.tvLessonStartingTime.setText(formatTime(mDateFormat, info.lesson.startTime));

            holder.tvLessonDuration.setText("" + info.lesson.duration);

            // The label is built as the dot prefix followed by the status text. For example,
            // status 2 gives dot plus array entry 1, in the in-class colour.
            String lessonStatusStr = mDotStr;

            // Codes map as follows: 1 to entry 0, 2 to entry 1, 3 to entry 2, 6 to entry 0 plus
            // the failure hint, and any other code to entry 3 in the end colour.
            if (info.lesson.classStatus == 1)
            {
                // not yet started
                holder.tvLessonStatus.setTextColor(mLessonStatusNotBegin);
                lessonStatusStr += mLessonStatusStrArray[0];

            }
            else if (info.lesson.classStatus == 2)
            {
                // in class
                holder.tvLessonStatus.setTextColor(mLessonStatusInclassing);
                lessonStatusStr += mLessonStatusStrArray[1];
            }
            else if (info.lesson.classStatus == 3)
            {
                // ended
                holder.tvLessonStatus.setTextColor(mLessonStatusEnd);
                lessonStatusStr += mLessonStatusStrArray[2];
            }
            else if (info.lesson.classStatus == 6)
            {
                // creation failed: shown as not started, with the failure hint
                holder.tvLessonStatus.setTextColor(mLessonStatusNotBegin);
                lessonStatusStr += mLessonStatusStrArray[0];

                holder.tvCourseLessonCreateFailure.setVisibility(View.VISIBLE);
            }
            else // any other status
            {
                holder.tvLessonStatus.setTextColor(mLessonStatusEnd);
                lessonStatusStr += mLessonStatusStrArray[3];
            }

            holder.tvLessonStatus.setText(lessonStatusStr);

            // The listener can read this Integer tag to find the row. The listener is set again on
            // every bind because rows are reused.
            holder.tvEnterLesson.setTag(position);
            holder.tvEnterLesson.setOnClickListener(this);
        }

        return convertView;
    }

    @Override
    public void onClick(View view)
    {
        // Until a listener is set, clicks are dropped.
        if (mListener != null)
        {
            mListener.onItemInnerClick(view);
        }
    }

    /**
     * Parses the point in time with the date pattern, not as milliseconds. If parsing fails, the
     * point is 0 and the result equals now in ms.
     */
    private long getDeltaMsOfCurrent(Date now, String pointInTimeMsStr)
    {
        long point = getTime(pointInTimeMsStr);
        long delta = now.getTime() - point;
        return delta;
    }


    /**
     * The finally block runs after the return value in the try has been computed, so a successful
     * result is kept. Only the fallback path formats Date(0). For example, "abc" or null throws
     * NumberFormatException and gives the epoch in local time.
     */
    public static String formatTime(DateFormat format, String timeMsStr)
    {
        Date date = null;

        try
        {
            long timeMs = Long.parseLong(timeMsStr);
            date = new Date(timeMs);
            return format.format(date);
        }
        catch (NumberFormatException ex)
        {
            LogUtils.e("Long.parseLong(" + timeMsStr +") NumberFormatException:" + ex);
            //no return
        }
        finally
        {
            date = new Date(0);
        }

        return format.format(date);
    }

    public static String formatTime(DateFormat format, long timeMs)
    {
        Date date = new Date(timeMs);
        return format.format(date);
    }

    /**
     * Gives now minus start. For example, now at 10,000 ms and "4000" gives 6,000. If parsing
     * fails, the start is treated as 0 and the result is now's full millisecond value.
     */
    public static long getDelta(Date dateNow, String lessonStartTimeStr)
    {
        long timeMs = dateNow.getTime();
        long deltaMs;

        try
        {
            long startTimeMs = Long.parseLong(lessonStartTimeStr);
            deltaMs = timeMs - startTimeMs;
            return deltaMs;
        }
        catch (NumberFormatException ex)
        {
            LogUtils.e("Long.parseLong(" + lessonStartTimeStr + ") NumberFormatException:" + ex);
            //no return
        }
        finally
        {
        }

        deltaMs = timeMs - 0;
        return deltaMs;
    }


    /**
     * Gives start minus enter, and can be negative when start comes first. If enter parses but
     * start does not, the result is minus enter, so "1000" and "x" gives -1000. If enter fails,
     * enterMs stays 0 and the result is 0.
     */
    public static long getDeltaInMs(String enterTimestampStr, String startTimestampStr)
    {
        long enterMs = 0;
        long startMs;

        try
        {
            enterMs = Long.parseLong(enterTimestampStr);
            startMs = Long.parseLong(startTimestampStr);
            return startMs - enterMs;
        }
        catch (NumberFormatException ex)
        {
            LogUtils.e("Long.parseLong(enterTimestampStr:" + enterTimestampStr + ", startTimestampStr="+startTimestampStr +
                    ") NumberFormatException:" + ex);
            //no return
        }
        finally
        {
        }

        return 0 - enterMs;
    }


    /**
     * Returns 0 when the text does not match the pattern, after printing the stack trace.
     */
    private long getTime(String src)
    {
        long times = 0;

        try
        {
            Date date = mDateFormat.parse(src);
            times = date.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        finally
        {
        }

        return times;
    }

    /**
     * Replaces any earlier listener, and passing null turns click forwarding off.
     */
    public void setOnItemInnerClickListener(OnItemInnerClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Receives the clicked enter view, whose tag is the Integer row position set in getView.
     */
    public interface OnItemInnerClickListener
    {
        public void onItemInnerClick(View view);
    }
}
