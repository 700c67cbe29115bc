/*
 * Shows a course-detail dialog for an interactive classroom session. It displays the course name,
 * teacher, lesson number, class time and signed-in versus total student counts, with buttons for
 * cloud space, course report, member list, remote frame, class over or leave, and cancel. The
 * setup hooks bind the views, create the per-session state objects and attach one shared click
 * listener. loadData sends the lesson-header and sign-in requests through FrmHomeHDKTController,
 * and for classrooms whose classType is not 1 it also sends the in-class course request through
 * mFrmOLCRUIController; the responses fill the text views and decide which buttons become visible.
 * Each showView resets the per-member state, applies the lesson identity to the class-over button
 * and positions the dialog, while member-status notifications update the stored state entries
 * whose eduUuid matches.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.app.Service;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.castbox.controller.pro.R;
import belrenor.common.DialogUtils;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.HDKTStudents;
import belrenor.db.dao.hdkt.LessonHeader;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.MainActivity;
import belrenor.ux.form.home.hdkt.FrmHDKTRegisterLayout;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;
import belrenor.ux.form.home.hdkt.KTUtils;
import belrenor.ux.form.home.hdkt.StringUtils;
import belrenor.ux.form.kt.FrmKTHelper;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * Dialog for the current lesson's details and its actions, built on BaseFrmOLCRDialog, which
 * supplies mView, mDialog, mActivity, mResource and mFrmOLCRUIController.
 */
public class FrmOLCREnterCourseDialog extends BaseFrmOLCRDialog {
    private TextView mTvCourseName;
    private TextView mTvTeacher;
    private TextView mTvCourseId;
    private TextView mTvStudentRegisterNum;
    private TextView mTvStudentAllNum;
    private TextView mTvClassTime;
    private TextView mTvBtCloudSpace;
    private TextView mTvBtCourseReport;
    private TextView mTvBtMemberList;
    private TextView mTvBtRemoteFrame;
    private TextView mTvBtClassOver;
    private TextView mTvBtCancel;

    /**
     * Created false in initData and set back to false by resetData on every showView.
     */
    private AtomicBoolean mbMasterClassNotEnterFirstTip;

    /**
     * 课中班级数据, 由 tagOLCRGetCourseInClass 请求返回
     */
    private OnlineClassroomModuleDefines.OLCREnterCourseData mOLCREnterCourseData;

    /**
     * 教室内的自己的状态
     */
    private OnlineClassroomModuleDefines.OLCRMemberStatusData mInClassedSelfMemberStatusData;

    /**
     * Set true for lesson identity 1 and false for identity 2 by refreshLessonIdentity; any other
     * identity leaves the false value that resetData gave it.
     */
    private AtomicBoolean mbSelfIsMasterLesson;

    /**
     * 教室内的成员状态列表
     */
    private List<OnlineClassroomModuleDefines.OLCRMemberStatusData> mInClassedMasterMemberStatusDataList;

    /**
     * Horizontal offset passed to DialogUtils.showAtPosition when the dialog is shown; initData
     * sets it to 0.
     */
    private int mShowXRelativeScreenRightOffset = 0;

    /**
     * Vertical offset passed to DialogUtils.showAtPosition alongside the horizontal one; also 0
     * after initData.
     */
    private int mShowYRelativeScreenBottomOffset = 0;

    /**
     * Button layouts chosen from the lesson header. In freshButtonType the six Local/Temp/Sync
     * values show cloud space and course report, the two Sync values also show the member list,
     * and the two visitor values show only a re-anchored course report. Both NoSelect values fall
     * to default and change nothing.
     */
    private enum ButtonType {
        AccountLocal,//教育云(局域网)
        AccountTemp,
        AccountSync,//教育云(互联网)
        AccountNoSelect,

        Visitor,//访客
        WXAccountLocal,
        WXAccountTemp,
        WXAccountSync,
        WXAccountNoSelect,

        WXVisitor,//微信访客
    }

    public FrmOLCREnterCourseDialog(Activity activity) {
        super(activity);
    }

    public FrmOLCREnterCourseDialog(Activity activity, FrmOLCRUIController frmOLCRUIController) {
        super(activity, frmOLCRUIController);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
    }

    /**
     * Binds every view field, so it must run before any method that touches them. The confirm
     * button becomes the class-over button, with a red colour selector and the class-over text;
     * refreshLessonIdentity may later change that text to leave.
     */
    @Override
    public void setupUiHandlers() {
        mTvCourseName = mView.findViewById(R.id.tv_course_name);
        mTvTeacher = mView.findViewById(R.id.tv_teacher_name);
        mTvCourseId = mView.findViewById(R.id.tv_course_id);
        mTvStudentRegisterNum = mView.findViewById(R.id.tv_student_register_num);
        mTvStudentAllNum = mView.findViewById(R.id.tv_student_all_num);
        mTvClassTime = mView.findViewById(R.id.tv_course_time);
        mTvBtCloudSpace = mView.findViewById(R.id.tv_bt_cloud_space);
        mTvBtCourseReport = mView.findViewById(R.id.tv_bt_course_report);
        mTvBtMemberList = mView.findViewById(R.id.tv_bt_member_list);
        mTvBtRemoteFrame = mView.findViewById(R.id.tv_bt_remote_frame);
        mTvBtClassOver = mView.findViewById(R.id.textView_confirm);
        mTvBtCancel = mView.findViewById(R.id.textView_cancle);
        mTvBtClassOver.setTextColor(mView.getResources().getColor(R.color.color_ffd0021b_80d0021b_np_selector));
        mTvBtClassOver.setText(R.string.class_over);
    }

    /**
     * initData creates the objects that resetData mutates, so it must have run before showView
     * resets them; the listeners are then attached once for the dialog's lifetime.
     */
    @Override
    public void setupUiEvents() {
        initData();
        refreshClassDetailAndStudentBtn();
    }

    /**
     * The two HDKT requests are sent for every classroom. The in-class course request is skipped
     * for local classrooms, so for them mOLCREnterCourseData stays null and the member-list count
     * is never filled in.
     */
    @Override
    protected void loadData() {
        requestLessonHeader();
        requestSignInfo();
        if (!isLocalClassRoom()) {
            requestOLCRGetCourseInClass();
        }
    }

    /**
     * The response is dropped unless it is non-null, Result is 0 and data is present. The header
     * is then stored on the shared HDKT controller before it fills this dialog.
     */
    private void requestLessonHeader() {
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLessonHeader(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc hdkt obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTLessonHeaderResponse tagHDKTLessonHeaderResponse = (HDKTModuleDefines.tagHDKTLessonHeaderResponse) obj;
                    if (tagHDKTLessonHeaderResponse.Result == 0) {
                        if (tagHDKTLessonHeaderResponse.data != null) {
                            FrmHDKTUIController.getInstance().mFrmHomeHDKTController.setLessonHeader(tagHDKTLessonHeaderResponse.data);
                            dealLessonHeaderResponse(tagHDKTLessonHeaderResponse.data);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only ever sets views to VISIBLE and never hides them, so any button not named for a type
     * keeps the visibility it already had. The remote-frame button also needs the login cache to
     * report a master login.
     */
    private void freshButtonType(ButtonType buttonType) {
        switch (buttonType) {
            case AccountLocal:
            case AccountTemp:
            case AccountSync:
            case WXAccountLocal:
            case WXAccountTemp:
            case WXAccountSync:
                mTvBtCloudSpace.setVisibility(View.VISIBLE);
                mTvBtCourseReport.setVisibility(View.VISIBLE);

                if (buttonType == ButtonType.AccountSync || buttonType == ButtonType.WXAccountSync) {
                    mTvBtMemberList.setVisibility(View.VISIBLE);
                    if (mFrmOLCRUIController.getLoginCacheEntity().isMaster()) {
                        mTvBtRemoteFrame.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case Visitor:
            case WXVisitor:
                mTvBtCourseReport.setVisibility(View.VISIBLE);
                // The cast relies on the button's parent being a RelativeLayout; the changed
                // params are set back so the course-report button is laid out against the
                // course-id mark and the centre divider with a 5dp end margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvBtCourseReport.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.tv_course_id_mark);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.driver_center);
                layoutParams.setMarginEnd((int) mActivity.getResources().getDimension(R.dimen.dp5));
                mTvBtCourseReport.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
    }

    /**
     * teacherAccountType 3 shows fixed visitor and teacher strings, and 2 shows the visitor course
     * name with the real teacher name. Any other value is treated as an education-cloud account,
     * where the course name is the temporary-class string if isTemp is 1, otherwise subjectName
     * when it is non-empty. For example, type 0 with isTemp null and subjectName "Math" shows
     * "Math", and the button type is picked by isLocalClassRoom.
     */
    private void dealLessonHeaderResponse(LessonHeader tagHDKTLessonHeaderResponse) {
        if (tagHDKTLessonHeaderResponse.teacherAccountType == 3) {
            //访客
            LogUtils.v("ccc 账户访客，显示教师名称为访客");
            mTvCourseName.setText(R.string.visitor);
            mTvTeacher.setText(R.string.buyun3_lesson_teacher);
            freshButtonType(ButtonType.Visitor);
        } else if (tagHDKTLessonHeaderResponse.teacherAccountType == 2) {
            //微信号 微信访客和微信账户
            LogUtils.v("ccc 微信访客，显示教师名称为微信昵称");
            mTvCourseName.setText(R.string.visitor);
            if (tagHDKTLessonHeaderResponse.teacherName != null) {
                setTeacherName(tagHDKTLessonHeaderResponse.teacherName);
            }
            freshButtonType(ButtonType.WXVisitor);
        } else {
            //教育云账号
            LogUtils.v("ccc 是教育云账户，显示老师名称");
            if (isLocalClassRoom()) {//局域网
                freshButtonType(ButtonType.AccountLocal);
            } else {
                freshButtonType(ButtonType.AccountSync);
            }

            if (tagHDKTLessonHeaderResponse.teacherName != null) {
                setTeacherName(tagHDKTLessonHeaderResponse.teacherName);
            }
            // isTemp is boxed, and the null check keeps the comparison with 1 from unboxing a
            // null.
            if (tagHDKTLessonHeaderResponse.isTemp != null && tagHDKTLessonHeaderResponse.isTemp == 1) {
                mTvCourseName.setText(R.string.temporary_class);
            } else if (!TextUtils.isEmpty(tagHDKTLessonHeaderResponse.subjectName)) {
                mTvCourseName.setText(tagHDKTLessonHeaderResponse.subjectName);
            }
        }

        mTvCourseId.setText(tagHDKTLessonHeaderResponse.interactiveLessonNo);
        // setClassTime shows "00:00" if the helper returns null.
        setClassTime(FrmKTHelper.getTimeStr(tagHDKTLessonHeaderResponse.durationTime));
    }

    /**
     * Gives all six action buttons the same listener. When HDKT is not supported, the
     * course-report button is hidden here.
     */
    private void refreshClassDetailAndStudentBtn() {
        View.OnClickListener listener = buildListener();
        mTvBtCourseReport.setOnClickListener(listener);
        mTvBtRemoteFrame.setOnClickListener(listener);
        mTvBtCloudSpace.setOnClickListener(listener);
        mTvBtMemberList.setOnClickListener(listener);
        mTvBtCancel.setOnClickListener(listener);
        mTvBtClassOver.setOnClickListener(listener);
        if (isSupportHDKT()) {
            // While the HDKT status is WaitingMaster the method returns early, so the two
            // student-count views get no listener and cannot open the register screen.
            if (FrmHDKTUIController.getInstance().mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.WaitingMaster) {
                return;
            }
            mTvStudentRegisterNum.setOnClickListener(listener);
            mTvStudentAllNum.setOnClickListener(listener);
        } else {
            mTvBtCourseReport.setVisibility(View.GONE);
        }
    }

    /**
     * This uses KTMessage.Callback rather than UICallback, and the view writes are posted through
     * runOnUiThread. The students are copied into a new list, the total is its size and the
     * signed-in count comes from getRegisterNum. For example, 30 students of whom 25 are
     * registered show "25" and "/30".
     */
    private void requestSignInfo() {
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTSignin(), new KTMessage.Callback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc hdkt obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTSigninResponse tagHDKTSigninResponse = (HDKTModuleDefines.tagHDKTSigninResponse) obj;
                    if (tagHDKTSigninResponse.Result == 0) {
                        List<HDKTStudents> hdktStudentsList = new ArrayList<>();
                        hdktStudentsList.addAll(tagHDKTSigninResponse.students);
                        final int studentAllNum = hdktStudentsList.size();
                        final int studentNum = FrmHDKTRegisterLayout.getRegisterNum(hdktStudentsList);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvStudentRegisterNum.setText("" + studentNum);
                                mTvStudentAllNum.setText("/" + studentAllNum);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * One listener dispatches on the clicked view's id. Every branch closes the dialog before
     * opening the next screen or sending a request, and cancel does only the close.
     */
    private View.OnClickListener buildListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_bt_remote_frame:
                        closeView();
                        // mOLCREnterCourseData is assigned only in requestOLCRGetCourseInClass,
                        // which loadData sends only for non-local classrooms. Without it the
                        // member list is requested by startEditRemoteFrame.
                        FrmHDKTUIController.getInstance().startEditRemoteFrame(mOLCREnterCourseData == null ? null : mOLCREnterCourseData.memberList);
                        break;
                    case R.id.tv_bt_course_report:
                        closeView();
                        LogUtils.v("ccc 进入课节详情");
                        FrmHDKTUIController.getInstance().showHDKTLayout(FrmHDKTUIController.Show_Type.ShowClassDetail);
                        break;
                    case R.id.tv_bt_cloud_space:
                        closeView();
                        doClickCloudSpace();
                        break;
                    case R.id.tv_student_register_num:
                    case R.id.tv_student_all_num:
                        closeView();
                        LogUtils.v("ccc 进入学生界面");
                        FrmHDKTUIController.getInstance().showHDKTLayout(FrmHDKTUIController.Show_Type.ShowRegister);
                        break;
                    case R.id.tv_bt_member_list:
                        closeView();
                        ((MainActivity) mActivity).getFrmMainWork().getControlerFragment().getSwitchMapping().OpenShowOLCRMemberList(mOLCREnterCourseData);
                        break;
                    case R.id.textView_confirm:
                        closeView();
                        doClickClassOver();
                        break;
                    case R.id.textView_cancle:
                        closeView();
                        break;
                }

            }
        };
    }

    /**
     * 上课模式时，成员或者主师机点击下课
     * 局域网教室显示下课确认框, 否则显示退出界面
     */
    private void doClickClassOver() {
        // A confirmation dialog is shown only for local classrooms; confirming sends the
        // stop-class request. A non-zero Result is logged, and every failure except -404 is
        // forwarded to handleError with its errCode and reason.
        if (isLocalClassRoom()) {
            DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
                @Override
                public void onConfirm() {
                    FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTStopClass(), new KTMessage.UICallback() {
                        @Override
                        public void onEvent(Object obj) {
                            LogUtils.v("ccc obj:" + obj);
                            if (obj != null) {
                                HDKTModuleDefines.tagHDKTStopClassResponse tagHDKTStopClassResponse = (HDKTModuleDefines.tagHDKTStopClassResponse) obj;
                                if (tagHDKTStopClassResponse.Result != 0) {
                                    LogUtils.v("ccc 发生错误　errCode:" + tagHDKTStopClassResponse.errCode);
                                    if (tagHDKTStopClassResponse.Result != -404) {
                                        FrmHDKTUIController.getInstance().handleError(tagHDKTStopClassResponse.errCode, tagHDKTStopClassResponse.reason);
                                    }
                                }
                            }
                        }
                    });
                }
            });
            dialog.show();
            dialog.setCustomTitle(mActivity.getString(R.string.reminder));
            dialog.setCustomNotice(mActivity.getString(R.string.is_over_class));
        } else {
            // Non-local classrooms go to the controller's Logout view instead of stopping the
            // class here.
            mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Logout);
        }
    }

    /**
     * classType 1 marks the LAN classroom. It selects the stop-class confirmation, the
     * AccountLocal button layout, and skipping the in-class course request.
     */
    private boolean isLocalClassRoom() {
        return mFrmOLCRUIController.getLoginCacheEntity().classType == 1;
    }

    /**
     * Allocates the mutable state holders once; resetData later reuses these same instances
     * instead of replacing them.
     */
    private void initData() {
        mbSelfIsMasterLesson = new AtomicBoolean(false);
        mInClassedSelfMemberStatusData = new OnlineClassroomModuleDefines.OLCRMemberStatusData();
        mbMasterClassNotEnterFirstTip = new AtomicBoolean(false);
        mInClassedMasterMemberStatusDataList = new ArrayList<>();

        mShowXRelativeScreenRightOffset = 0;
        mShowYRelativeScreenBottomOffset = 0;
    }

    /**
     * Empties the self eduUuid and sets status 2. Until setInClassedSelfMember stores an eduUuid,
     * the self-status updates match only an incoming empty eduUuid.
     */
    private void resetData() {
        mbSelfIsMasterLesson.set(false);
        mInClassedSelfMemberStatusData.eduUuid = "";
        mInClassedSelfMemberStatusData.status = 2;
        mbMasterClassNotEnterFirstTip.set(false);
        mInClassedMasterMemberStatusDataList.clear();
    }

    /**
     * Identity 1 gets the class-over text and 2 gets the leave text. Any other value returns with
     * the flag still false and the button text left as it was.
     */
    private void refreshLessonIdentity() {
        final int identityType = mFrmOLCRUIController.getOLCRLessonIdentityType();
        switch (identityType) {
            case 1://主师机
                mbSelfIsMasterLesson.set(true);
                mTvBtClassOver.setText(R.string.class_over);
                break;
            case 2://从师机
                mbSelfIsMasterLesson.set(false);
                mTvBtClassOver.setText(R.string.leave);
                break;
            default:
                return;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void requestOLCRGetCourseInClass() {
        OnlineClassroomModuleDefines.tagOLCRGetCourseInClass request = new OnlineClassroomModuleDefines.tagOLCRGetCourseInClass();
        mFrmOLCRUIController.requestData(request, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc obj:" + new Gson().toJson(obj));
                OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse response = (OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse) obj;
                mOLCREnterCourseData = response.data;
                dealOLCRGetCourseInClassResponse(response);
            }
        });
    }

    private void doClickCloudSpace() {
        FrmHDKTUIController.getInstance().showCloudFileManagerFragment();
    }

    /**
     * A null name is ignored; otherwise it is put into the teacher_mark format string.
     */
    private void setTeacherName(String str) {
        if (null == str) return;

        if (null != mTvTeacher) {
            mTvTeacher.setText(mResource.getString(R.string.teacher_mark, StringUtils.defaultString(str)));
        }
    }

    //教室内的课程信息
    private void refreshInClassedCourseLessonInfo(OnlineClassroomModuleDefines.OLCREnterCourseData data) {
        if (data.lesson != null) {

            if (KTUtils.isMaster(data.lessonIdentityType)) {
                mTvBtRemoteFrame.setVisibility(View.VISIBLE);
            } else {
                mTvBtRemoteFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null time shows "00:00" rather than leaving the previous value.
     */
    private void setClassTime(String time) {
        if (time == null) {
            mTvClassTime.setText("00:00");
        } else {
            mTvClassTime.setText(time);
        }
    }

    private void setInClassedSelfMember(String eduUuid) {
        mInClassedSelfMemberStatusData.eduUuid = eduUuid;
    }

    //教室内自己的状态
    private void refreshInClassedSelfMemberStatus(String eduUuid, int status) {
        if (eduUuid != null && eduUuid.equals(mInClassedSelfMemberStatusData.eduUuid)) {
            mInClassedSelfMemberStatusData.status = status;
        }
    }

    //教室内自己的麦克风状态
    private void refreshInClassedSelfMemberMicStatus(String eduUuid, boolean micStatus) {
        if (eduUuid != null && eduUuid.equals(mInClassedSelfMemberStatusData.eduUuid)) {
            mInClassedSelfMemberStatusData.micStatus = micStatus;
        }
    }

    private void refreshInClassedMemberStatus(OnlineClassroomModuleDefines.OLCRMemberStatusData statusData) {
    }

    private void refreshInClassedMemberList(List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> memberList) {
        // Writes the member count into the member_list format string, for example 12 members shown
        // through that string.
        mTvBtMemberList.setText(mActivity.getString(R.string.member_list, memberList.size()));
    }

    //教室内 自己的身份的状态
    private void refreshInClassedSelfMemberStatus(OnlineClassroomModuleDefines.OLCRMemberStatusData statusData) {
        if (statusData != null) {
            if (statusData.eduUuid.equals(mInClassedSelfMemberStatusData.eduUuid)) {
                if (mInClassedSelfMemberStatusData.status != 1 && statusData.status == 1) {
                    mInClassedSelfMemberStatusData.micStatus = true;
                }
                mInClassedSelfMemberStatusData.status = statusData.status;
                mInClassedSelfMemberStatusData.micStatus = statusData.micStatus;
            }
        }
    }

    //更新状态列表中对应成员的状态
    private void refreshInClassedMasterMemberStatus(OnlineClassroomModuleDefines.OLCRMemberStatusData statusData) {
        if (statusData != null) {
            for (OnlineClassroomModuleDefines.OLCRMemberStatusData oldStatusData : mInClassedMasterMemberStatusDataList) {
                if (statusData.eduUuid.equals(oldStatusData.eduUuid)) {
                    if (oldStatusData.status != 1 && statusData.status == 1) {
                        oldStatusData.micStatus = true;
                    }
                    oldStatusData.status = statusData.status;
                    oldStatusData.micStatus = statusData.micStatus;
                }
            }
        }
    }

    /**
     * Requests the class status through mFrmOLCRUIController and passes the cast response to
     * dealOLCRInClassedMemberStatusResponse.
     */
    private void requestInClassedMemberListStatus() {
        final OnlineClassroomModuleDefines.tagOLCRGetClassStatus request = new OnlineClassroomModuleDefines.tagOLCRGetClassStatus();
        mFrmOLCRUIController.requestData(request, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                final OnlineClassroomModuleDefines.tagOLCRGetClassStatusResponse response = (OnlineClassroomModuleDefines.tagOLCRGetClassStatusResponse) obj;
                dealOLCRInClassedMemberStatusResponse(response);
            }
        });
    }

    private boolean isSupportHDKT() {
        return mFrmOLCRUIController.isSupportHDKT();
    }

    /**
     * Resets the member state and applies the lesson identity before the base class shows the
     * dialog. Positioning is applied only if the base class has created mDialog.
     */
    @Override
    public void showView(Object o) {
        resetData();
        refreshLessonIdentity();
        super.showView(o);
        if (mDialog != null) {
            DialogUtils.showAtPosition(mDialog, 1, mShowXRelativeScreenRightOffset, 16, mShowYRelativeScreenBottomOffset);
        }
    }

    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus status) {
    }

    /**
     * The base class handles the notification first. A null notification or null data is ignored;
     * otherwise the data updates the self state, then the stored list, then the per-member hook.
     */
    @Override
    public void sendOLCRMemberStatusNotify(OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify tagOLCRMemberStatusNotify) {
        super.sendOLCRMemberStatusNotify(tagOLCRMemberStatusNotify);
        if (tagOLCRMemberStatusNotify != null) {
            OnlineClassroomModuleDefines.OLCRMemberStatusData statusData = tagOLCRMemberStatusNotify.data;
            if (statusData != null) {
                //处理自己的状态
                refreshInClassedSelfMemberStatus(statusData);
                //处理状态列表
                refreshInClassedMasterMemberStatus(statusData);
                refreshInClassedMemberStatus(statusData);
            }
        }
    }

    //进入课堂之后
    private void dealOLCRGetCourseInClassResponse(OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse tagOLCRGetCourseInClassResponse) {
        if (tagOLCRGetCourseInClassResponse.errCode == 0) {

            OnlineClassroomModuleDefines.OLCREnterCourseData data = tagOLCRGetCourseInClassResponse.data;
            if (data == null) return;

            refreshInClassedCourseLessonInfo(data);

            refreshInClassedMemberList(data.memberList);

        } else if (tagOLCRGetCourseInClassResponse.errCode == 101) {
            LogUtils.e("获取课中班级列表(已进入教室)时, 其他终端在操作");
        } else {
            LogUtils.e("获取课中班级列表(已进入教室)失败 errCode:" + tagOLCRGetCourseInClassResponse.errCode + ",errMsg:"
                    + tagOLCRGetCourseInClassResponse.errMsg);
        }
    }

    //进入课堂后, 刷新成员状态
    private void dealOLCRInClassedMemberStatusResponse(OnlineClassroomModuleDefines.tagOLCRGetClassStatusResponse response) {
        if (response.errCode == 0) {

        } else if (response.errCode == 101) {
            LogUtils.e("获取班级上课状态时, 其他终端在操作");
        } else {
            LogUtils.e("获取班级上课状态失败:" + response.errCode + ",errMsg:" + response.errMsg);
        }
    }

    //麦克风操作结果
    private void dealOLCRMicControlResponse(OnlineClassroomModuleDefines.tagOLCRMicControlResponse response) {
        if (response.errCode == 0) {
            OnlineClassroomModuleDefines.OLCRMicControlData data = response.data;
            if (data != null) {
                refreshInClassedSelfMemberMicStatus(data.eduUuid, data.open);
            }
        } else if (response.errCode == 101) {
            LogUtils.e("操作麦克风时, 其他终端在操作");
        } else {
            LogUtils.e("操作麦克风失败:" + response.errCode + ",errMsg:" + response.errMsg);
        }
    }

    @Override
    public void onServiceConnected(Service service) {
    }

    @Override
    public void onServiceDisconnecting() {

    }

    /**
     * Layout inflated by the base class for this dialog; it must contain every view id bound in
     * setupUiHandlers and referenced by the visitor layout rules.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.frm_home_dlg_olcr_detail_new;
    }

}
