/*
 * Shows today's list of synchronized classroom courses and lets the user enter one or switch to
 * the join-course view. Course data arrives through sendOLCRGetTodayCourseResponse, which refills
 * mOLCRLessonInfoList. The adapter holds that same list instance, so notifyDataSetChanged is
 * enough to redraw it. Tapping an item builds an enter-course request from its list entry and
 * sends it through the controller. sendOLCREnterCourseResponse then closes the dialog and picks
 * the next view from the cached network type. Both the item tap and the join button first check a
 * feature licence and show a notice dialog instead when it is missing.
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.pad.DialogConfirmNotice;

public class FrmDlgOLCRTodayCourse extends FrmDlgOLCR {

    private TextView mTvClose;
    private ListView mListViewOLCRTodayCourse;
    private TextView mTvJoinOLCRCourse;

    /**
     * Backing list shared with mAdapterLesson. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing its contents.
     */
    private List<OLCRTodayCourseLessonItemAdapter.OLCRLessonInfo> mOLCRLessonInfoList = new ArrayList<OLCRTodayCourseLessonItemAdapter.OLCRLessonInfo>();
    private OLCRTodayCourseLessonItemAdapter mAdapterLesson = null;
    private android.view.View mEmptyView;
    private LinearLayout mLlJoinOLCRCourseParent;
    /**
     * Holds only the licence notice opened by the join button, so cancelView can close it; the
     * notice opened from a list item is not stored here.
     */
    private Dialog mNoticeDialog;

    public FrmDlgOLCRTodayCourse(Activity activity, FrmHomeOLCRController controller) {
        super(activity, controller);
        // The list view and empty view are used right after super returns, so setupUiHandlers must
        // already have bound them by then. The empty view is shown while the list has no items.
        mAdapterLesson = new OLCRTodayCourseLessonItemAdapter(mActivity, mOLCRLessonInfoList);
        mListViewOLCRTodayCourse.setAdapter(mAdapterLesson);
        mListViewOLCRTodayCourse.setEmptyView(mEmptyView);
        mDialog.setContentView(getViewGroup());
        //设置对话框消失监听
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        //设置对话框因点击退出物理按钮(或其他监听)监听
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlg) {
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        });

        mAdapterLesson.setOnItemInnerClickListener(new OLCRTodayCourseLessonItemAdapter.OnItemInnerClickListener(){
            public void onItemInnerClick(android.view.View view) {
                // Without the feature licence, a notice with no title is shown and no enter-course
                // request is sent.
                if (!Common.isSupportFeature6(1)){
                    DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style,null);
                    dialog.show();
                    dialog.setButtonStatus(false, true);
                    dialog.setTitleStatus( android.view.View.GONE);
                    dialog.setCustomNotice(mActivity.getString(R.string.the_function_no_license_notice));
                    return;
                }
                if(view != null){
                    // The adapter is expected to tag each clickable view with its Integer row
                    // position. The bounds check drops stale positions, for example position 3
                    // after the list shrank to 2 items.
                    int nPosition = (Integer) view.getTag();
                    if(mOLCRLessonInfoList != null)
                    {
                        int lessonSize = mOLCRLessonInfoList.size();
                        android.util.Log.d("FrmDlgOLCRTodayCourse", "onItemInnerClick ,lessonSize=" + lessonSize+"position="+nPosition);
                        if((nPosition >=0) && (nPosition < lessonSize)){
                            OLCRTodayCourseLessonItemAdapter.OLCRLessonInfo info
                                    = mOLCRLessonInfoList.get(nPosition);
                            // The request carries the lesson id from the nested lesson plus the
                            // course number and name. The outcome comes back in
                            // sendOLCREnterCourseResponse.
                            OnlineClassroomModuleDefines.tagOLCREnterCourse tagOLCREnterCourse = new OnlineClassroomModuleDefines.tagOLCREnterCourse();
                            tagOLCREnterCourse.lessonId = info.lesson.lessonId;
                            tagOLCREnterCourse.onlineCourseNo = info.onlineCourseNo;	//当前同步课堂课程编号
                            tagOLCREnterCourse.name = info.onlineCourseName;
                            mFrmHomeOLCRController.slotOLCREnterCourse(tagOLCREnterCourse, null);
                        }
                    }
                }
            }
        });
    }

    public void hideJoinOLCRCourseView(){
        mLlJoinOLCRCourseParent.setVisibility(android.view.View.GONE);
    }

    public void cancelView(){
        // The stored notice may never have been created or may already be closed, so it is
        // dismissed only when present and showing.
        if (mNoticeDialog != null&& mNoticeDialog.isShowing()) {
            mNoticeDialog.dismiss();
        }
        showView(FrmHomeOLCRLayout.ViewType.Idle);
    }

    @Override
    public void show(){
        // The join section is hidden on every show, before the base class displays the dialog.
        hideJoinOLCRCourseView();
        super.show();
    }

    @Override
    public void setupUiEvents() {
        mTvClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Dismiss only closes the dialog, so the Idle view is requested separately.
                Dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        });



        mTvJoinOLCRCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same licence gate as list items, but this notice is kept in
                // mNoticeDialog so cancelView can close it.
                if (!Common.isSupportFeature6(1)){
                    DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style,null);
                    dialog.show();
                    mNoticeDialog = dialog;
                    dialog.setButtonStatus(false, true);
                    dialog.setTitleStatus( android.view.View.GONE);
                    dialog.setCustomNotice(mActivity.getString(R.string.the_function_no_license_notice));
                    return;
                }
                Dismiss();
                showView(FrmHomeOLCRLayout.ViewType.JoinCourse);
            }
        });
    }

    /**
     * Closes the dialog without changing the home layout's view; callers choose the next view
     * themselves.
     */
    public void Dismiss(){
        mDialog.dismiss();
    }

    @Override
    public void setupUiHandlers() {
        mTvClose = (TextView)mView.findViewById(R.id.textView_close);
        mLlJoinOLCRCourseParent = (LinearLayout)mView.findViewById(R.id.ll_join_olcr_course_parent);
        mTvJoinOLCRCourse = (TextView)mView.findViewById(R.id.tv_join_olcr_course);
        // Resets the scroll container to the top each time the views are bound.
        ScrollView sv = (ScrollView)mView.findViewById(R.id.scrollView);
        sv.smoothScrollTo(0, 0);

        mListViewOLCRTodayCourse = (ListView)mView.findViewById(R.id.listview_olcr_course);
        mEmptyView = mView.findViewById(R.id.ll_empty_olcr_course);
    }

    @Override
    public void setupStrings() {

    }

    public void loadData(){

    }



    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_dlg_olcr_today_course, null);
    }


    @Override
    public void sendOLCRGetTodayCourseResponse(OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse level, String asynReqNo) {
        super.sendOLCRGetTodayCourseResponse(level, asynReqNo);
        LogUtils.v("ccc response:" + level + " token:" + asynReqNo);
        // Only a successful reply with a request number rebuilds the list. A null data list leaves
        // the previous entries in place, while an empty one clears them.
        if (level.errCode == 0){
            if (asynReqNo != null){
                List<OnlineClassroomModuleDefines.OLCRGetTodayCourseData> listCourseData = level.data;
                if (listCourseData != null){
                    if (mOLCRLessonInfoList != null) {
                        mOLCRLessonInfoList.clear();
                        for (OnlineClassroomModuleDefines.OLCRGetTodayCourseData courseData:listCourseData){
                            if (courseData != null){
                                // Each flat course record is split into course-level fields on
                                // OLCRLessonInfo and a nested OLCRLesson holding the lesson
                                // fields. Null records are skipped, so 3 records with one null
                                // give 2 rows.
                                OLCRTodayCourseLessonItemAdapter.OLCRLessonInfo lessonInfo = new OLCRTodayCourseLessonItemAdapter.OLCRLessonInfo();
                                lessonInfo.onlineCourseId = courseData.onlineCourseId;
                                lessonInfo.onlineCourseNo = courseData.onlineCourseNo;
                                lessonInfo.onlineCourseName = courseData.onlineCourseName;
                                lessonInfo.masterClassId = courseData.masterClassId;
                                lessonInfo.masterTeacherId = courseData.masterTeacherId;
                                lessonInfo.masterTeacherName = courseData.masterTeacherName;
                                lessonInfo.masterGradeName = courseData.masterGradeName;
                                lessonInfo.masterClassName = courseData.masterClassName;
                                lessonInfo.masterClassNameRemark = courseData.masterClassNameRemark;
                                OnlineClassroomModuleDefines.OLCRLesson lesson = new OnlineClassroomModuleDefines.OLCRLesson();
                                lesson.lessonId = courseData.lessonId;
                                lesson.lessonName = courseData.lessonName;
                                lesson.lessonNo = courseData.lessonNo;
                                lesson.startTime = courseData.startTime;
                                lesson.duration = courseData.duration;
                                lesson.classStatus = courseData.classStatus;
                                lessonInfo.lesson = lesson;
                                mOLCRLessonInfoList.add(lessonInfo);
                            }
                        }
                        mAdapterLesson.notifyDataSetChanged();
                    }
                }
            }
        }else if (level.errCode == 101) {
            LogUtils.e("获取当天同步课堂课程时, 其他终端在操作");
        }else{
            LogUtils.e("获取当天同步课堂课程失败"
                    + " errCode:" + level.errCode
                    + ",errMsg:" + level.errMsg);
        }
    }

    @Override
    public void sendOLCREnterCourseResponse(OnlineClassroomModuleDefines.tagOLCREnterCourseResponse response, String asynReqNo){
        super.sendOLCREnterCourseResponse(response, asynReqNo);
        // As with the list reply, success is acted on only when a request number is present.
        if (response.errCode == 0){
            if (asynReqNo != null){
                Dismiss();
                // networkType 1 or 3 goes to the EnterCourse view, and 2 goes back to Idle. Any
                // other value leaves the dialog closed with no view change.
                switch (mFrmHomeOLCRController.mLoginCacheEntity.networkType){
                    case 1:
                    case 3:
                        showView(FrmHomeOLCRLayout.ViewType.EnterCourse);
                        break;
                    case 2:
                        showView(FrmHomeOLCRLayout.ViewType.Idle);
                        break;
                    default:
                        break;
                }
            }
        } else if (response.errCode == 101) {
            LogUtils.e("进入同步课堂时, 其他终端在操作");
        }else{
            LogUtils.e("进入同步课堂失败"
                    + " errCode:" + response.errCode
                    + ",errMsg:" + response.errMsg);
        }
    }

    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus loginStatus, int lessonIdentityType) {
        super.sendOLCRStatusNotify(loginStatus, lessonIdentityType);
        // Only identity type 1 is handled. Reaching InClassed or falling back to Idle closes the
        // list and returns the layout to Idle; other statuses leave it open.
        if (loginStatus != null && lessonIdentityType == 1) {
            if (loginStatus == LoginCacheEntity.LoginStatus.InClassed
                    || loginStatus == LoginCacheEntity.LoginStatus.Idle) {
                Dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        }
    }
  
}
