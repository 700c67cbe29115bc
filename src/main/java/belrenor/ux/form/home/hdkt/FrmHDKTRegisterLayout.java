/*
 * Drives the sign-in (register) screen for a lesson: it loads the roster and each student's
 * sign-in state through controller messages, shows the students in a grid, and keeps the counters
 * current as notifications arrive. Plain classes fill mStudentList directly. Online classrooms
 * (isOLCRClass) first fetch course data, then sign-in data, and split it by classId into local
 * class tabs plus a strip of remote "slave" classrooms with per-school totals. setupViewGroup must
 * run before setupUiHandlers, because the handlers use the views and the strip that it adds.
 * Loading runs as chained callbacks, and the notify methods patch the shared lists and maps in
 * place rather than reloading.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.HDKTStudents;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.pad.RenameDialog;

/**
 * 内容摘要：签到页
 */
public class FrmHDKTRegisterLayout extends FrmHDKTGridLayout {

    /**
     * Header label of the remote-classroom strip; shows the summed "signed/total" of every slave
     * classroom, and is hidden when this end is not the master.
     */
    protected TextView mTvOnlineClassTitle;
    /**
     * Header label for the local classroom; holds either a 0/0 summary or the single class's tab
     * name, depending on how many local classes exist.
     */
    protected TextView mTvLocalClassTitle;
    /**
     * Remote slave classrooms shown in the top strip, one item per school member, each carrying
     * its own register and total counts; filled only on the master end.
     */
    protected List<FrmHDKTRegisterClassListAdapterManager.SchoolDataItem> mClassList;
    /**
     * Container that freshClassList empties and refills with one inflated item per entry of
     * mClassList.
     */
    private LinearLayout mLyClassList;
    private HorizontalScrollView mHSvClassList;
    /**
     * Holds the local class tabs when there are two or more classes, with a thin white divider
     * View between neighbouring tabs.
     */
    private LinearLayout mTabLayout;
    private LinearLayout mTabLayoutRoot;

    /**
     * 弹出层视图：悬浮在长按Item上面的弹出层。
     */
    private LongPressRegisterItemPopupView mPopLongPressItem;

    /**
     * 适配器
     */
    private DataListAdapter2<HDKTStudents> mStudentAdapter;

    /**
     * Temporary-class flag from the lesson header: while true, grid clicks are ignored, the
     * counter shows only the signed count, and sign-in notifications append unknown students.
     */
    private boolean isTemp = false;
    /**
     * 手写设备编号或者是反馈器设备编号修改的对话框
     */
    private Dialog mDialog;

    /**
     * Rows the grid currently shows: the whole roster for plain classes, or the students of the
     * selected local class in online mode.
     */
    private ArrayList<HDKTStudents> mStudentList;

    /**
     * Every student from the last sign-in response in online mode, across all classes;
     * sendSigninUpdateNotify uses it to learn whether a student was already signed.
     */
    private List<HDKTStudents> mListAllStudent;

    /**
     * 学生登录终端类
     */
    private int mStudentTerminalType;

    /**
     * Edu UUIDs of the course members; a member joining with a UUID missing from this list
     * triggers a full reload.
     */
    private List<String> mEduUuidList;

    private OnlineClassroomModuleDefines.OLCREnterCourseData mOLCREnterCourseData;
    /**
     * classId to that class's students, rebuilt from each sign-in response; local class tabs take
     * their student lists from here.
     */
    private Map<String, List<HDKTStudents>> mMapStudentListByClassId;
    /**
     * Course members by edu UUID; the local school sits under the fixed key read by
     * getLocalSchoolData. Only created in online mode.
     */
    private Map<String, OnlineClassroomModuleDefines.OLCREnterCourseDataMember> mMapSchoolByEduUuid;
    /**
     * classId to signed and total counts, replaced on each sign-in load and then patched by
     * sign-in notifications.
     */
    private Map<String, SignInfo> mMapCurrentSignInfoByClassId;
    /**
     * classId to the owning member's edu UUID, used to find which remote school a notified student
     * belongs to.
     */
    private Map<String, String> mMapEduUuidByClassId;

    @Override
    public void setupStrings(){

    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        if (isOLCRClass()) {
            RelativeLayout rlLayout = (RelativeLayout) mView.findViewById(R.id.content_layout_parent);
            ViewGroup vg = (ViewGroup) mFlater.inflate(R.layout.frm_home_hdkt_register_top_class_gridview, null);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.BELOW, R.id.title_layout);
            rlLayout.addView(vg, rlp);

            rlp = (RelativeLayout.LayoutParams) mGvStudent.getLayoutParams();
            rlp.addRule(RelativeLayout.BELOW, R.id.student_gridview_top);
            rlp.topMargin = 0;
            rlp.leftMargin = 0;
            rlp.rightMargin = 0;
            mGvStudent.setLayoutParams(rlp);
            mTabLayout = (LinearLayout) vg.findViewById(R.id.tab_layout);
            mTabLayoutRoot = (LinearLayout) vg.findViewById(R.id.tab_layout_root);
            mLyClassList = (LinearLayout) vg.findViewById(R.id.class_list_root);
            mHSvClassList = (HorizontalScrollView) vg.findViewById(R.id.class_list_root_sv);
            mTvOnlineClassTitle = (TextView) vg.findViewById(R.id.online_class_title);
            mTvLocalClassTitle = (TextView) vg.findViewById(R.id.local_class_title);

            rlp = (RelativeLayout.LayoutParams) mGvStudent.getLayoutParams();
            rlp.addRule(RelativeLayout.BELOW, R.id.student_gridview_top);
            mGvStudent.setLayoutParams(rlp);
            freshOnlineClassTitleNumber(0, 0);
            freshLocalClassTitleNumber(0, 0);
        }
        // The sign-in button is relabelled as a show/hide toggle; the null check allows a layout
        // without that button.
        if (null != mTvBtSignin)
            mTvBtSignin.setText(R.string.olcr_show_hide_register);
    }

    @Override
    public void setupUiEvents(){
    }

    @Override
    public void setupUiHandlers(){
        // The collections are created here, before any load callback can run, because loadSignInfo
        // and the notify methods write into them.
        mMapStudentListByClassId = new ConcurrentHashMap<>();
        mStudentList = new ArrayList<>();
        mListAllStudent = new ArrayList<>();
        mClassList = new ArrayList<>();
        if (isOLCRClass()) {
            mMapSchoolByEduUuid = new HashMap<>();
            mMapEduUuidByClassId = new HashMap<>();
            // The online adapter gets no list yet; dealClickClass binds mStudentList to it once a
            // local class is chosen.
            mStudentAdapter = new DataListAdapter2<>(mActivity, new FrmHDKTRegisterStudentListAdapterManager());

        } else {
            mStudentAdapter = new DataListAdapter2<>(mActivity, new FrmHDKTRegisterStudentListAdapterManager(), mStudentList);
        }
        mGvStudent.setAdapter(mStudentAdapter);

        // Tapping a student opens a popup with device-number actions, positioned at the tapped
        // cell's centre.
        mGvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Temporary classes don't allow editing device numbers, so the tap is ignored.
                if (isTemp)
                    return;
                mPopLongPressItem = new LongPressRegisterItemPopupView(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Closes the popup first so only the rename dialog stays on screen; v is
                        // the popup button pressed, and it decides which number is edited.
                        mPopLongPressItem.dismiss();
                        RenameDialog renameDialog = new RenameDialog(mActivity, R.style.dialog_ios_style,
                                new RenameDialog.DialogCallback() {
                                    @Override
                                    public void onConfirm(String value) {
                                        HDKTModuleDefines.tagHDKTStudentDeviceUpdate object = new HDKTModuleDefines.tagHDKTStudentDeviceUpdate();
                                        object.data = new HDKTModuleDefines.tagHDKTStudentDeviceUpdate.Data();
                                        // The student is read again through position when confirm
                                        // is pressed, so it refers to whatever mStudentList holds
                                        // at that moment.
                                        object.data.studentAccountId = mStudentList.get(position).studentAccountId;
                                        switch (v.getId()) {
                                            case R.id.change_feedback_devices_num:
                                                // Feedback device numbers are sent with deviceType 1
                                                // and must be whole numbers from 1 to 999.
                                                object.data.deviceType = 1;
                                                int showValue = 0;
                                                try {
                                                    // Text that does not parse becomes 0, and 0 fails
                                                    // the range check below; for example "abc" gives 0
                                                    // and shows the out-of-range toast, without sending.
                                                    showValue = Integer.parseInt(value);
                                                } catch (Exception ex) {
                                                    showValue = 0;
                                                }
                                                LogUtils.v("ccc value:" + showValue);
                                                if (showValue < 1 || showValue > 999) {
                                                    mRefService.showCenterToast(R.string.input_feedback_number_out_of_range_tip);
                                                    return;
                                                }
                                                // Normalises the text to the parsed number, so "007"
                                                // is sent as "7".
                                                value = "" + showValue;
                                                break;
                                            case R.id.change_handwrite_devices_num:
                                                // Handwriting device numbers are sent as free text
                                                // with deviceType 2 and no range check.
                                                object.data.deviceType = 2;
                                                break;
                                            default:
                                                break;
                                        }
                                        object.data.deviceId = value;
                                        // Only failures are handled in the reply: when Result is
                                        // not 0 the error goes to dealErrorCode; on success this
                                        // code leaves the local list unchanged.
                                        FrmHomeHDKTController.sendMessage(object, new KTMessage.UICallback() {
                                            @Override
                                            public void onEvent(Object obj) {
                                                LogUtils.v("ccc hdkt obj:" + obj);
                                                if (null != obj) {
                                                    HDKTModuleDefines.tagHDKTStudentDeviceUpdateResponse rep = (HDKTModuleDefines.tagHDKTStudentDeviceUpdateResponse) obj;
                                                    if (rep.Result != 0) {
                                                        LogUtils.v("ccc 发生错误 error:" + rep.errCode);
                                                        dealErrorCode(rep.errCode, rep.reason);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                        // The dialog is shown before its title, old value and limits are set; the
                        // feedback number gets a 3-character limit and a numeric keyboard, while
                        // the handwriting number allows 32 characters.
                        renameDialog.show();
                        if (v.getId() == R.id.change_feedback_devices_num) {
                            renameDialog.setOldName(mStudentList.get(position).clickerNo);
                            renameDialog.setCustomTitle(mView.getResources().getString(R.string.update_feedback_devices_num));
                            renameDialog.setNameMaxLength(3);
                        } else {
                            renameDialog.setOldName(mStudentList.get(position).tabletNo);
                            renameDialog.setCustomTitle(mView.getResources().getString(R.string.update_handwrite_devices_num));
                            renameDialog.setNameMaxLength(32);
                        }
                        if (v.getId() == R.id.change_feedback_devices_num) {
                            renameDialog.setEditTextType(InputType.TYPE_CLASS_NUMBER);
                        }
                        mDialog = renameDialog;
                    }
                });
                // The popup anchor is the centre of the tapped cell in screen coordinates; for a
                // 100x80 cell at (200, 300) it is (250, 340).
                int location[] = new int[2];
                view.getLocationOnScreen(location);
                int xPos = location[0] + view.getWidth() / 2;
                int yPos = location[1] + view.getHeight() / 2;
                mPopLongPressItem.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, xPos, yPos);
            }
        });

        mTvTitle.setText(R.string.register);
        // Runs before any data has arrived, so the counter starts at "0/0" (or "0" for a temporary
        // class) until loading finishes.
        updateRegisterNumber();
        if (isOLCRClass()) {
            loadDataForOLCR();
        } else {
            loadData();
        }
    }

    /**
     * Non-temporary classes show "signed/roster", such as "12/40"; temporary classes have no fixed
     * roster, so only "12" is shown.
     */
    private void updateRegisterNumber() {
        if (isTemp) {
            mTvRegisterDetail.setText("" + getRegisterNum(mStudentList));
        } else {
            mTvRegisterDetail.setText(getRegisterNum(mStudentList) + "/" + mStudentList.size());
        }
    }

    /**
     * Counts students whose scSigninDatetime is neither null nor 0; for times {null, 0, 1700} the
     * result is 1. Null or empty input gives 0.
     */
    public static int getRegisterNum(List<HDKTStudents> studentList) {

        int registerNum = 0;

        if (studentList != null && studentList.isEmpty() == false) {
            for (HDKTStudents item : studentList) {
                if (item.scSigninDatetime != null && item.scSigninDatetime != 0)
                    registerNum++;
            }
        }
        return registerNum;
    }

    /*
     * @Description: 初始化状态
     */
    private void initStatus() {
        // Button visibility follows the order of the LoginStatus enum: statuses up to Signin form
        // the before-class case, and statuses from InClassed on form the in-class case.
        LoginCacheEntity.LoginStatus status = mFrmHDKTUIController.mCurrentHDKTStatus;
        LogUtils.v("ccc status:" + status);

        mTvTitle.setText(R.string.register);
        hideAllButton();

        mTvRegisterDetail.setVisibility(View.VISIBLE);
        // In the before-class case, the back and sign-in buttons appear only for an online class
        // waiting for its master. Join-course is hidden on an online end that is not the master
        // classroom.
        if (status.compareTo(LoginCacheEntity.LoginStatus.Signin) <= 0) {
            LogUtils.v("ccc 登录模式进入签到界面，显示进入课堂按钮");
            if (isOLCRClass() && status == LoginCacheEntity.LoginStatus.WaitingMaster) {
                mTvBtBack.setVisibility(View.VISIBLE);
                mTvBtSignin.setVisibility(View.VISIBLE);
            } else
                mTvBtBack.setVisibility(View.GONE);

            if (isOLCRClass() && isMasterClassroom() == false)
                mTvBtJoinCourse.setVisibility(View.GONE);
            else
                mTvBtJoinCourse.setVisibility(View.VISIBLE);
        } else if (status.compareTo(LoginCacheEntity.LoginStatus.InClassed) >= 0) {
            mTvBtBack.setVisibility(View.VISIBLE);
            mTvBtJoinCourse.setVisibility(View.GONE);
            mTvBtSignin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void clickSigninButton() {
        // Asks the controller to show the sign-in view with startLessonFlag 2; errors in the reply
        // go to dealErrorCode.
        HDKTModuleDefines.tagHDKTSigninViewShow signinViewShow = new HDKTModuleDefines.tagHDKTSigninViewShow();
        signinViewShow.data = new HDKTModuleDefines.HDKTSigninViewShowData();
        signinViewShow.data.startLessonFlag = 2;

        FrmHomeHDKTController.sendMessage(signinViewShow, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc hdkt obj:" + obj);
                if (null != obj) {
                    HDKTModuleDefines.tagHDKTSigninViewShowResponse rep = (HDKTModuleDefines.tagHDKTSigninViewShowResponse) obj;
                    if (rep.Result != 0) {
                        LogUtils.v("ccc 发生错误　errCode:" + rep.errCode);
                        dealErrorCode(rep.errCode, rep.reason);
                    }
                }
            }
        });
    }

    @Override
    protected void clickBackButton() {
        dismiss();
    }

    @Override
    protected void clickJoinCourseButton() {
        // Same message as the sign-in button but with startLessonFlag 1 and operatingFlag 1, which
        // is how the join-course request is sent.
        HDKTModuleDefines.tagHDKTSigninViewShow signinViewShow = new HDKTModuleDefines.tagHDKTSigninViewShow();
        signinViewShow.data = new HDKTModuleDefines.HDKTSigninViewShowData();
        signinViewShow.data.startLessonFlag = 1;
        signinViewShow.data.operatingFlag = 1;

        FrmHomeHDKTController.sendMessage(signinViewShow, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc hdkt obj:" + obj);
                if (null != obj) {
                    HDKTModuleDefines.tagHDKTSigninViewShowResponse rep = (HDKTModuleDefines.tagHDKTSigninViewShowResponse) obj;
                    if (rep.Result != 0) {
                        LogUtils.v("ccc 发生错误　errCode:" + rep.errCode);
                        dealErrorCode(rep.errCode, rep.reason);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.v("ccc 按下系统返回键等于按下进入课堂");
        LoginCacheEntity.LoginStatus status = mFrmHDKTUIController.mCurrentHDKTStatus;
        LogUtils.v("ccc status:" + status);

        // Follows the same status split as initStatus: before class, Back acts as join course; in
        // class, it closes this screen. Statuses between the two do nothing.
        if (status.compareTo(LoginCacheEntity.LoginStatus.Signin) <= 0) {
            clickJoinCourseButton();
        } else if (status.compareTo(LoginCacheEntity.LoginStatus.InClassed) >= 0) {
            clickBackButton();
        }
    }

    private void loadDataForOLCR() {
        // First step of the online chain: fetches the course members, builds the UUID list and
        // both lookup maps, and shows the remote strip only on the master end. It then requests
        // the lesson header and, if that has no error, loads sign-in data.
        FrmOLCRController.sendMessage(new OnlineClassroomModuleDefines.tagOLCRGetCourseInClass(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc 获取到同步课堂数据:" + new Gson().toJson(obj));
                // This reply is cast and read without a null check, unlike the later replies, so
                // mOLCREnterCourseData is always taken from it.
                OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse rep = (OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse) obj;
                mOLCREnterCourseData = rep.data;
                mEduUuidList = FrmHDKTUIController.buildEduUuidList(mOLCREnterCourseData);
                FrmHDKTUIController.buildClassroomInfoMap(mOLCREnterCourseData, mMapSchoolByEduUuid, mMapEduUuidByClassId);

                if (KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType)) {
                    LogUtils.v("ccc 是主讲端");
                    mHSvClassList.setVisibility(View.VISIBLE);
                    mTvOnlineClassTitle.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.v("ccc 是听课端");
                    mHSvClassList.setVisibility(View.GONE);
                    mTvOnlineClassTitle.setVisibility(View.GONE);
                }

                FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLessonHeader(), new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                        LogUtils.v("ccc -------------hdkt obj:" + obj);
                        if (null != obj) {
                            HDKTModuleDefines.tagHDKTLessonHeaderResponse rep = (HDKTModuleDefines.tagHDKTLessonHeaderResponse) obj;
                            if (rep.errCode != 0) {
                                dealErrorCode(rep.errCode, rep.reason);
                            } else {
                                // This path runs only for online classes, so the isTemp assignment
                                // is skipped here and isTemp keeps its value.
                                if (isOLCRClass() == false)
                                    isTemp = rep.data.isTemp ==1 ? true: false;
                                loadSignInfo();
                            }
                        }
                    }
                });
            }
        });
    }

    private void loadData() {

        // Plain-class chain: lesson header first, so isTemp is known before loadSignInfo decides
        // whether to append or replace the roster.
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLessonHeader(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc -------------hdkt obj:" + obj);
                if (null != obj) {
                    HDKTModuleDefines.tagHDKTLessonHeaderResponse rep = (HDKTModuleDefines.tagHDKTLessonHeaderResponse) obj;
                    if (rep.errCode != 0) {
                        dealErrorCode(rep.errCode, rep.reason);
                    } else {
                        // A null isTemp in the header counts as not temporary.
                        isTemp = rep.data.isTemp != null && rep.data.isTemp == 1 ? true : false;
                        loadSignInfo();
                    }
                }
            }
        });
    }

    public void loadSignInfo() {
        // Fetches every student's sign-in state; a non-zero Result goes to dealErrorCode and
        // nothing is changed.
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTSignin(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc hdkt obj:" + obj);
                if (null != obj) {
                    HDKTModuleDefines.tagHDKTSigninResponse rep = (HDKTModuleDefines.tagHDKTSigninResponse) obj;
                    if (rep.Result != 0) {
                        dealErrorCode(rep.errCode, rep.reason);
                    } else {
                        if (isOLCRClass()) {
                            mListAllStudent.clear();
                            mListAllStudent.addAll(rep.students);

                            // Order matters here: the student map must exist before the local
                            // class list is built, and the sign-in map must exist before the
                            // remote counts are summed in getSlaveClassroomList.
                            buildStudentMap(rep.students);
                            mMapCurrentSignInfoByClassId = buildSignInfoByClassIdMap(rep.students);
                            LogUtils.v("ccc ----");

                            if (KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType)) {
                                List<FrmHDKTRegisterClassListAdapterManager.SchoolDataItem> schoolDataList = getSlaveClassroomList(mOLCREnterCourseData);
                                LogUtils.v("ccc schoolDataList:" + schoolDataList);
                                mClassList.clear();
                                if (null != schoolDataList) {
                                    mClassList.addAll(schoolDataList);
                                    freshClassList(mClassList);
                                }
                            }
                            List<FrmHDKTUIController.ClassItem> localclassList = getClassroomLocalClassList();
                            LogUtils.v("ccc localclassList:" + localclassList);
                            // Tab clicks mark only the pressed tab as selected (dividers are
                            // cleared too) and then load that class's students into the grid.
                            initLocalClassTab(localclassList, new OnMultiClickListener.OnClick() {
                                @Override
                                public void onMultiClick(View v) {
                                    int c = mTabLayout.getChildCount();
                                    for (int i = 0; i < c; i++) {
                                        View view = mTabLayout.getChildAt(i);
                                        if (view.equals(v))
                                            view.setSelected(true);
                                        else
                                            view.setSelected(false);
                                    }
                                    dealClickClass((FrmHDKTUIController.ClassItem) v.getTag());
                                }
                            });

                            // Remote totals are summed only on the master end, where mClassList
                            // was just filled.
                            if (KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType))
                                freshSlaveClassRegisterNum();
                            freshLocalClassRegisterNum();

                            updateRegisterNumber();
                            initStatus();
                        } else {
                            if (isTemp) {
                                LogUtils.v("ccc 是临时班级");
                                // Temporary classes append without clearing, so a repeated load
                                // can add the same students again; the regular path replaces the
                                // whole list.
                                mStudentList.addAll(rep.students);
                            } else {
                                LogUtils.v("ccc 不是临时班级");
                                mStudentList.clear();
                                mStudentList.addAll(rep.students);
                            }

                            LogUtils.v("ccc mStudentList:" + mStudentList);

                            // The fixed terminal type is also written into the shared login cache,
                            // so other code that reads the cache sees it.
                            mStudentTerminalType = 3;
                            mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.studentTerminalType = mStudentTerminalType;

                            updateRegisterNumber();
                            initStatus();

                            mStudentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Redraws the strip from scratch. Each inflate attaches a new child to mLyClassList, and since
     * the container was emptied first, child i is the view just added for item i.
     */
    private void freshClassList(List<FrmHDKTRegisterClassListAdapterManager.SchoolDataItem> mClassList) {

        mLyClassList.removeAllViews();
        for (int i = 0; i < mClassList.size(); i++) {

            FrmHDKTRegisterClassListAdapterManager.SchoolDataItem item = mClassList.get(i);

            mFlater.inflate(R.layout.frm_home_hdkt_register_top_class_gridview_item, mLyClassList);
            View layoutItem = mLyClassList.getChildAt(i);
            TextView tvOlcrMark = (TextView) layoutItem.findViewById(R.id.olcr_mark);
            TextView tvSchoolName = (TextView) layoutItem.findViewById(R.id.school_name);
            TextView tvClassName = (TextView) layoutItem.findViewById(R.id.class_name);
            TextView tvRegisterNumber = (TextView) layoutItem.findViewById(R.id.register_number);
            TextView tvConnectStatus = (TextView) layoutItem.findViewById(R.id.connect_status);

            tvOlcrMark.setText(item.olcrMark);
            tvSchoolName.setText(item.schoolName);
            // Falls back to the member's username when no class name was built.
            tvClassName.setText(StringUtils.defaultEmptyString(item.className, item.username));
            if (item.isShowRegisterNum) {
                tvRegisterNumber.setVisibility(View.VISIBLE);
                tvRegisterNumber.setText(item.registerNumber + "/" + item.totalNumber);
            } else
                tvRegisterNumber.setVisibility(View.GONE);

            tvConnectStatus.setVisibility(View.VISIBLE);
            // connectStatus 1 shows online and enabled, 2 shows offline; any other value shows the
            // leave text. Both non-online states are disabled.
            if (item.connectStatus == 1) {
                tvConnectStatus.setText(R.string.online);
                tvConnectStatus.setEnabled(true);
            } else if (item.connectStatus == 2) {
                tvConnectStatus.setText(R.string.offline);
                tvConnectStatus.setEnabled(false);
            } else {
                tvConnectStatus.setText(R.string.leave);
                tvConnectStatus.setEnabled(false);
            }

            // Only the first item gets a leading dp10 margin, which sets the strip's start padding
            // without adding gaps between items.
            if (i == 0) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) layoutItem.getLayoutParams();
                llp.leftMargin = (int) mView.getResources().getDimension(R.dimen.dp10);
                layoutItem.setLayoutParams(llp);
            }
        }
    }

    /**
     * With no local class the header shows 0/0 under the speaker-classroom label (master end) or
     * the local school's username. One class puts its tab name in the header. Two or more update
     * each tab's text.
     */
    private void freshLocalClassRegisterNum() {
        List<FrmHDKTUIController.ClassItem> classItemList = getClassroomLocalClassList();
        if (classItemList.isEmpty()) {
            LogUtils.v("ccc 本地没有班级");
            // getLocalSchoolData can return null on a non-master end that has no local school
            // entry; the username is read from it without a check.
            String title = mView.getResources().getString(R.string.class_table_title, isMasterClassroom() ? mView.getResources().getString(R.string.speaker_classroom_2) : (getLocalSchoolData().username), 0, 0);
            mTvLocalClassTitle.setText(title);
        } else if (classItemList.size() == 1) {
            FrmHDKTUIController.ClassItem ci = classItemList.get(0);
            mTvLocalClassTitle.setText(ci.getTabClassNameStr(mActivity));
        } else {
            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                View view = mTabLayout.getChildAt(i);
                // The tab row also holds plain divider Views, so only TextViews, which carry a
                // ClassItem tag, are relabelled.
                if (view instanceof TextView) {
                    FrmHDKTUIController.ClassItem ci = (FrmHDKTUIController.ClassItem) view.getTag();
                    ((TextView) view).setText(ci.getTabClassNameStr(mActivity));
                }
            }
        }
    }

    /**
     * Adds up every remote classroom's counts for the strip header; items showing 8/10 and 5/12
     * give 13/22, and an empty list gives 0/0.
     */
    private void freshSlaveClassRegisterNum() {
        int total = 0;
        int registerNum = 0;
        if (mClassList != null && !mClassList.isEmpty()) {
            for (int i = 0; i < mClassList.size(); i++) {
                FrmHDKTRegisterClassListAdapterManager.SchoolDataItem item = mClassList.get(i);
                registerNum += item.registerNumber;
                total += item.totalNumber;
            }
        }
        freshOnlineClassTitleNumber(registerNum, total);
    }

    private void freshOnlineClassTitleNumber(int registerNum, int total) {
        String title = mView.getResources().getString(R.string.online_listener_class_, registerNum, total);
        mTvOnlineClassTitle.setText(title);
    }

    private void freshLocalClassTitleNumber(int registerNum, int total) {
        String title = mView.getResources().getString(R.string.local_speaker_classroom_, registerNum, total);
        mTvLocalClassTitle.setText(title);
    }


    /**
     * Rebuilds the tab row. An empty list leaves it empty. A single class is selected at once with
     * no tab. Two or more get one tab each with a 1dp divider before every tab except the first,
     * and the header moves to the end.
     */
    private void initLocalClassTab(List<FrmHDKTUIController.ClassItem> localClassList, View.OnClickListener listener) {
        mTabLayout.removeAllViews();
        if (localClassList == null || localClassList.isEmpty()) {
            mTvLocalClassTitle.setGravity(Gravity.CENTER);
        } else if (localClassList.size() == 1) {
            //只有1个班级的时候，直接进第一个班级
            FrmHDKTUIController.ClassItem ci = localClassList.get(0);
            mTvLocalClassTitle.setGravity(Gravity.CENTER);
            dealClickClass(ci);
        } else {
            mTvLocalClassTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            for (int i = 0; i < localClassList.size(); i++) {
                if (i != 0) {
                    View lineView = new View(mActivity);
                    lineView.setBackgroundColor(Color.WHITE);
                    mTabLayout.addView(lineView, new ViewGroup.LayoutParams((int) mView.getResources().getDimension(R.dimen.dp1), ViewGroup.LayoutParams.MATCH_PARENT));
                }

                FrmHDKTUIController.ClassItem ci = localClassList.get(i);
                TextView btClass = new TextView(mActivity);
                btClass.setText(ci.className);
                btClass.setTag(ci);
                btClass.setOnClickListener(listener);

                btClass.setGravity(Gravity.CENTER);
                btClass.setBackgroundResource(R.drawable.bg_rect_2_selector);
                btClass.setTextColor(mView.getResources().getColorStateList(R.color.color_ff333333_ffffffff_ns_selector));
                btClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, mView.getResources().getDimension(R.dimen.sp20));
                int padding = (int) mView.getResources().getDimension(R.dimen.dp10);
                btClass.setPadding(padding, 0, padding, 0);


                mTabLayout.addView(btClass, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Copies the class's students into mStudentList, the list the grid shows; a class with no
     * students in the map (null list) shows an empty grid.
     */
    private void dealClickClass(FrmHDKTUIController.ClassItem classItem) {
        LogUtils.v("ccc 点击了班级classItem:" + classItem.classId);
        mStudentList.clear();
        if (classItem.studentsList != null) {
            mStudentList.addAll(classItem.studentsList);
        }
        mStudentAdapter.setShowDataList(mStudentList);
    }

    private OnlineClassroomModuleDefines.OLCREnterCourseDataMember getLocalSchoolData() {
        return mMapSchoolByEduUuid.get("local_school_key");
    }

    /**
     * Builds one ClassItem per class of the local school, with a display name made from the grade
     * name plus the formatted class name and the class's students from mMapStudentListByClassId.
     * Returns an empty list when there is no local school.
     */
    private List<FrmHDKTUIController.ClassItem> getClassroomLocalClassList() {
        List<FrmHDKTUIController.ClassItem> localClassList = new ArrayList<>();
        OnlineClassroomModuleDefines.OLCREnterCourseDataMember localschool = getLocalSchoolData();
        if (localschool != null) {
            List<OnlineClassroomModuleDefines.OLCREnterCourseDataClasses> localclassList = localschool.classList;
            if (null != localclassList && !localclassList.isEmpty()) {
                for (int i = 0; i < localclassList.size(); i++) {
                    OnlineClassroomModuleDefines.OLCREnterCourseDataClasses localClasses = localclassList.get(i);
                    String className = localClasses.gradeName + mView.getResources().getString(R.string.which_class, "" + localClasses.className);
                    localClassList.add(new FrmHDKTUIController.ClassItem(className, localClasses.classId, mMapStudentListByClassId.get(localClasses.classId)));
                }
            }
        }
        return localClassList;
    }

    /**
     * Makes a strip item for each course member that KTUtils.isSlave accepts, taking its counts
     * from the current sign-in map; the master's own entry is skipped. Null course data or no
     * members gives an empty list.
     */
    private List<FrmHDKTRegisterClassListAdapterManager.SchoolDataItem> getSlaveClassroomList(OnlineClassroomModuleDefines.OLCREnterCourseData courseData) {
        List<FrmHDKTRegisterClassListAdapterManager.SchoolDataItem> schoolDataList = new ArrayList<>();

        if (courseData != null) {
            List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> memberList = courseData.memberList;
            if (memberList != null && memberList.isEmpty() == false) {
                for (int i = 0; i < memberList.size(); i++) {
                    OnlineClassroomModuleDefines.OLCREnterCourseDataMember member = memberList.get(i);
                    if (KTUtils.isSlave(member.lessonIdentityType)) {
                        FrmHDKTRegisterClassListAdapterManager.SchoolDataItem item = new FrmHDKTRegisterClassListAdapterManager.SchoolDataItem();
                        item.schoolName = member.school.schoolName;
                        item.className = FrmHDKTUIController.buildClassNameFromClassList(member.classList);
                        item.olcrMark = FrmHDKTUIController.getSlaveClassroomTagName(member.classOrder);
                        item.eduUuid = member.eduUuid;
                        item.connectStatus = member.status;
                        item.username = member.username;
                        int[] num = calcSignInNumAndTotal(member.classList);
                        item.registerNumber = num[0];
                        item.totalNumber = num[1];
                        item.isShowRegisterNum = true;
                        schoolDataList.add(item);
                    }
                }
            } else
                LogUtils.v("ccc 异常！memberList无数据！");
        }
        return schoolDataList;
    }

    /**
     * Sums signed and total counts over a member's classes. A class with no sign-in entry adds
     * nothing; classes with 3/5 and 4/6 return {7, 11}.
     */
    private int[] calcSignInNumAndTotal(List<OnlineClassroomModuleDefines.OLCREnterCourseDataClasses> classList) {
        int signInNumSum = 0;
        int totalNumSum = 0;
        if (classList != null && classList.isEmpty() == false) {
            for (int i = 0; i < classList.size(); i++) {
                OnlineClassroomModuleDefines.OLCREnterCourseDataClasses classInfo = classList.get(i);
                if (mMapCurrentSignInfoByClassId.containsKey(classInfo.classId)) {
                    SignInfo si = mMapCurrentSignInfoByClassId.get(classInfo.classId);
                    signInNumSum += si.signNum;
                    totalNumSum += si.totalNum;
                } else
                    LogUtils.v("ccc 异常！给定的classId:" + classInfo.classId + "不在Map中，流程可能有异常！");
            }
        }
        return new int[]{signInNumSum, totalNumSum};
    }

    /**
     * Builds a fresh classId-to-counts map from the whole roster; null or empty input gives an
     * empty map.
     */
    private Map<String, SignInfo> buildSignInfoByClassIdMap(List<HDKTStudents> studentsList) {
        LogUtils.v("ccc 生成统计签到信息Map");
        Map<String, SignInfo> map = new HashMap<>();
        if (null != studentsList && !studentsList.isEmpty()) {
            for (int i = 0; i < studentsList.size(); i++) {
                addOneStudentToSignInMap(studentsList.get(i), map);
            }
        }
        LogUtils.v("ccc 统计签到信息Map构建完成:" + map);
        return map;
    }

    /**
     * The first student of a class creates its entry as 1/1 or 0/1; later students always add to
     * the total and add to the signed count only when signed. Signed, unsigned, signed gives 2/3.
     */
    private void addOneStudentToSignInMap(HDKTStudents student, Map<String, SignInfo> map) {
        if (map.containsKey(student.classId) == false) {
            SignInfo signInfo = new SignInfo();
            signInfo.signNum = student.isNoSign() ? 0 : 1;
            signInfo.totalNum = 1;

            LogUtils.v("ccc 生成map " + student.studentName + " " + student.deviceType + " 是否签到　" + (!student.isNoSign()) + " class:" + student.classId + " signNum:" + signInfo.signNum + " totalNum:" + signInfo.totalNum);
            map.put(student.classId, signInfo);
        } else {
            SignInfo signInfo = map.get(student.classId);
            if (!student.isNoSign()) {
                signInfo.signNum = signInfo.signNum + 1;
            }
            signInfo.totalNum = signInfo.totalNum + 1;
            LogUtils.v("ccc 生成map " + student.studentName + " " + student.deviceType + " 是否签到　" + (!student.isNoSign()) + " class:" + student.classId + " signNum:" + signInfo.signNum + " totalNum:" + signInfo.totalNum);
        }
    }

    /**
     * Groups the roster by classId, keeping response order inside each class. On null or empty
     * input it returns before clearing, so the previous map is kept.
     */
    private void buildStudentMap(ArrayList<HDKTStudents> studentsList) {

        LogUtils.v("ccc 开始构建mMapStudent,以及mLocalClassListKey");

        if (studentsList == null || studentsList.isEmpty())
            return;

        mMapStudentListByClassId.clear();
        for (int i = 0; i < studentsList.size(); i++) {
            HDKTStudents item = studentsList.get(i);
            if (!mMapStudentListByClassId.containsKey(item.classId)) {
                List<HDKTStudents> studentList = new ArrayList<>();
                studentList.add(item);
                mMapStudentListByClassId.put(item.classId, studentList);

                LogUtils.v("ccc map-->加入新班级:" + item.classId);
                LogUtils.v("ccc map-->class:" + item.classId + "-->加入学生:" + item.studentName);
            } else {
                mMapStudentListByClassId.get(item.classId).add(item);
                LogUtils.v("ccc map-->class:" + item.classId + "-->加入学生:" + item.studentName);
            }
        }
    }

    /**
     * @Description: 学生设备信息更新通知
     */
    @Override
    public void sendStudentDeviceUpdateNotify(HDKTModuleDefines.tagHDKTStudentDeviceUpdateNotify notify) {
        LogUtils.v("ccc notify:" + notify);

        // Matches by studentAccountId in the visible list only and copies the three device fields;
        // a student not currently shown is ignored.
        HDKTStudents newStudent = notify.data;
        for (HDKTStudents student : mStudentList) {
            if (student.studentAccountId.equals(newStudent.studentAccountId)) {
                student.deviceId = newStudent.deviceId;
                student.clickerNo = newStudent.clickerNo;
                student.tabletNo = newStudent.tabletNo;

                updateRegisterNumber();
                mStudentAdapter.notifyDataSetChanged();

                break;
            }
        }
    }

    @Override
    public void sendOLCRMemberStatusNotify(OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify notify) {
        LogUtils.v("ccc 班级成员发生变化:" + notify);
        // Status 1 is joining, 2 is dropping offline, and any other value is leaving.
        OnlineClassroomModuleDefines.OLCRMemberStatusData data = notify.data;
        LogUtils.v("ccc EduUuid:" + data.eduUuid + (data.status == 1 ? "加入课堂" : (data.status == 2 ? "被动离线" : "离开课堂")));
        //如果是新加入的成员，不在列表中，重新请求数据。
        if (data.status == 1 && mEduUuidList.contains(data.eduUuid) == false) {
            loadDataForOLCR();
        } else {
            for (int i = 0; i < mClassList.size(); i++) {
                FrmHDKTRegisterClassListAdapterManager.SchoolDataItem item = mClassList.get(i);
                if (item.eduUuid.equals(data.eduUuid)) {
                    item.connectStatus = data.status;
                    break;
                }
            }
            freshClassList(mClassList);
        }
    }

    @Override
    public void sendSigninUpdateNotify(HDKTModuleDefines.tagHDKTSigninUpdateNotify notify) {
        // Handles a sign-in notification in one of three modes (online, temporary, regular). A
        // signinSuccessFlag of 9 is ignored in the first two modes.
        HDKTStudents newStudent = notify.data;
        if (isOLCRClass()) {
            if (notify.data.signinSuccessFlag == 9) {
                LogUtils.d("ll1 full");
                return;
            }
            //判断新的学生是否属于本地班级。
            List<FrmHDKTUIController.ClassItem> classItemList = getClassroomLocalClassList();
            boolean isLocalClassNewStudent = false;
            for (int i = 0; i < classItemList.size(); i++) {
                FrmHDKTUIController.ClassItem ci = classItemList.get(i);
                if (ci.classId.equals(newStudent.classId)) {
                    isLocalClassNewStudent = true;
                    break;
                }
            }

            //刷新全部学生列表中的数据。
            boolean wasSigned = false;
            boolean isKnownStudent = false;
            for (HDKTStudents student : mListAllStudent) {
                if (student.studentAccountId.equals(newStudent.studentAccountId)) {
                    // The previous signed state is taken before CopyStudent overwrites the stored
                    // record, so a repeated sign-in is not counted twice.
                    wasSigned = !student.isNoSign();
                    isKnownStudent = true;
                    KTUtils.CopyStudent(newStudent, student);
                    break;
                }
            }
            if (!isKnownStudent)
                mListAllStudent.add(newStudent);
            // For a class already in the map only signNum grows here and totalNum is left as it
            // is. The counter changes only when the incoming student counts as signed and was not
            // counted as signed before.
            SignInfo signInfo = mMapCurrentSignInfoByClassId.get(newStudent.classId);
            if (signInfo == null) {
                addOneStudentToSignInMap(newStudent, mMapCurrentSignInfoByClassId);
            } else if (!wasSigned && !newStudent.isNoSign()) {
                signInfo.signNum = signInfo.signNum + 1;
            }

            // A local student only needs the tab or header text and the grid refreshed, since the
            // grid rows share the student objects that were just updated.
            if (isLocalClassNewStudent) {
                freshLocalClassRegisterNum();
                mStudentAdapter.notifyDataSetChanged();
            } else {
                if (mClassList != null && !mClassList.isEmpty()) {
                    // Finds the remote school through classId, then edu UUID, recomputes that one
                    // school's counts from the sign-in map, and redraws the strip and, on the
                    // master end, the summed header.
                    String eduUuid = mMapEduUuidByClassId.get(newStudent.classId);
                    OnlineClassroomModuleDefines.OLCREnterCourseDataMember member = mMapSchoolByEduUuid.get(eduUuid);
                    for (int i = 0; i < mClassList.size(); i++) {
                        FrmHDKTRegisterClassListAdapterManager.SchoolDataItem item = mClassList.get(i);
                        if (mClassList.get(i).eduUuid.equals(member.eduUuid)) {
                            int[] num = calcSignInNumAndTotal(member.classList);
                            item.registerNumber = num[0];
                            item.totalNumber = num[1];
                            break;
                        }
                    }
                }
                freshClassList(mClassList);
                if (KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType))
                    freshSlaveClassRegisterNum();
            }
            updateRegisterNumber();
            // Returns early, so the online path never reaches the final notify below; the local
            // branch refreshes the grid itself.
            return;
        } else if (isTemp) {
            if (notify.data.signinSuccessFlag == 9) {
                LogUtils.d("ll1 full");
                return;
            }
            // Temporary mode: a known student gets only the new sign-in time; an unknown one is
            // appended, which grows both sides of the counter.
            boolean isExistStudent = false;

            //处理新的学生信息更新到本地列表
            for (HDKTStudents student : mStudentList) {
                if (student.studentAccountId.equals(newStudent.studentAccountId)) {
                    student.scSigninDatetime = newStudent.scSigninDatetime;
                    isExistStudent = true;
                    break;
                }
            }
            if (isExistStudent == false) {
                mStudentList.add(newStudent);
            }
            updateRegisterNumber();
        } else {
            //处理新的学生的在本地列表中对应的位置。
            int position = -1;
            // Regular mode replaces a known student's whole record at its position; a student not
            // on the roster is dropped, because the roster is fixed.
            for (int i = 0; i < mStudentList.size(); i++) {
                HDKTStudents student = mStudentList.get(i);
                LogUtils.v("ccc studentAccountId:" + student.studentAccountId + " vs " + newStudent.studentAccountId);
                if (student.studentAccountId.equals(newStudent.studentAccountId)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                mStudentList.set(position, newStudent);
            }
            updateRegisterNumber();
        }

        LogUtils.v("ccc 最新签到列表:" + mStudentList);
        mStudentAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Also closes the popup and the rename dialog this screen opened, so neither stays on
        // screen without it.
        super.dismiss();
        if (mPopLongPressItem != null && mPopLongPressItem.isShowing())
            mPopLongPressItem.dismiss();

        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Signed and total counts for one class, as kept in mMapCurrentSignInfoByClassId and summed
     * per school by calcSignInNumAndTotal.
     */
    private class SignInfo {
        int signNum;
        int totalNum;

        @Override
        public String toString() {
            return "SignInfo{" +
                    "signNum=" + signNum +
                    ", totalNum=" + totalNum +
                    '}';
        }
    }
}
