/*
 * Shows a dialog in which a teacher picks a class to start an interactive lesson. A pager holds up
 * to two pages: an online-classroom page built from the today-course view, and a list of the
 * teacher's classes. The constructor stores an optional class list and wraps the inflated view in
 * a CustomDialog. It then calls loadData, which either uses that list or requests the account's
 * classes, and buildShowData turns each entry into a row. Tapping a row sends an enter-course
 * request through doJoinClass. Certain result codes open a follow-up dialog whose confirm path
 * calls doJoinClass again, and dismiss closes the notice dialog as well as the wrapping dialog.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.LessonHeader;
import belrenor.db.dao.user.MClassInfo;
import belrenor.db.dao.user.StudentInfo;
import belrenor.db.dao.user.TeachingClassInfo;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.CustomDialog;
import belrenor.ux.DataListAdapter;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.form.kt.olcr.BaseFrmOLCRView;
import belrenor.ux.form.kt.olcr.FrmOLCRTodayCourseView;
import belrenor.ux.form.kt.olcr.FrmOLCRUIController;
import belrenor.ux.pad.DialogConfirmNotice;

public class FrmHDKTSelectClassDialog extends FrmHDKTView {

    /**
     * Row model for the class list, holding one entry per TeachingClassInfo; buildShowData fills
     * it by copying the class id, class object, its students and the course id and name.
     */
    public class HDKTObject {
        public String classId;
        public MClassInfo classInfo;
        public List<StudentInfo> students;
        public String subjectId;
        public String subjectName;
        @Override
        public String toString() {
            return "HDKTObject [classId=" + classId + ", classInfo=" + classInfo + ", students=" + students
                    + ", subjectId=" + subjectId + ", subjectName=" + subjectName + "]";
        }
    }

    private ViewPager mViewPagerClass;
    private PagerAdapter mPagerAdapterLogin;
    private List<View> mClassPagerTabsList;

    private TextView mTvTabMyClass;
    private TextView mTvTabOLCR;
    private TextView mTvBtCancel;
    private DataListAdapter<HDKTObject> mHDKTAdapter;
    private DataListAdapter<TeachingClassInfo> mOLCRAdapter;

    /**
     * This is the same list instance handed to mHDKTAdapter, so buildShowData clears and refills
     * it in place and then only needs notifyDataSetChanged; it is created in setupUiHandlers,
     * which therefore has to run before buildShowData.
     */
    private List<HDKTObject> mMyClassList;
    /**
     * Holds the last list given to buildShowData; the create-lesson footer passes it on to the
     * create-lesson view and refuses to open when it is null or empty.
     */
    private ArrayList<TeachingClassInfo> mTeachingClassInfoList;

    private String mFormatStrWhichClass;
    private DialogConfirmNotice mConnectIdentifCodeDialog;
    /**
     * Holds the most recent notice dialog (no-license or license-shortage), so that dismiss can
     * close it together with this dialog.
     */
    private Dialog mNoticeDialog;
    /**
     * Holds the class list passed to the constructor; when it is non-null, loadData shows it
     * directly instead of asking for the account's classes.
     */
    private ArrayList<TeachingClassInfo> mOLCRList;
    /**
     * Set only when initOLCRTab2 builds the online page, and null otherwise, which is why every
     * closeView call checks it first.
     */
    private FrmOLCRTodayCourseView mFrmOLCRTodayCourseView;
    private Dialog mDialog;

    /**
     * The data argument must be null or an ArrayList of TeachingClassInfo, since it is cast
     * without a type check; any other type fails at the cast.
     */
    public FrmHDKTSelectClassDialog(Activity activity,  Object data){
        super(activity);
        if (data!=null){
            mOLCRList = (ArrayList<TeachingClassInfo>) data;
            if (mOLCRList!=null){
                LogUtils.v("ccc 传入班级信息：");
                for (TeachingClassInfo tinfo : mOLCRList){
                    LogUtils.v("ccc info:"+tinfo);
                }
            }
        }else{
            LogUtils.v("ccc 没有传入班级信息");
        }
        // Cancelling the wrapping dialog (for example with the back key) closes the today-course
        // view with false, the same as the cancel button does.
        mDialog = new CustomDialog(activity);
        mDialog.setContentView(getViewGroup());
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mFrmOLCRTodayCourseView != null){
                    mFrmOLCRTodayCourseView.closeView(false);
                }
            }
        });
        // Runs last so the dialog and its views exist before rows are built; when data was passed,
        // the rows are filled synchronously here.
        loadData();
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();

        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_dlg_hdkt_select_class, null);
        // The minimum height is 60% of the screen below the status bar; for example, a 1920 px
        // screen with a 60 px status bar gives (1920 - 60) * 0.6 = 1116 px.
        int screenHeight = Common.s_Metric.heightPixels;
        int statusBarHeight = Common.getVisiableStatusBarHeight(mActivity);
        int dialogMinHeight = (int) ((screenHeight - statusBarHeight) * 0.6f);
        mView.setMinimumHeight(dialogMinHeight);
        Log.d("zj","setupViewGroup: ,dialogMinHeight:"+dialogMinHeight+",screenHeight:"+screenHeight+",statusBarHeight:"+statusBarHeight);
        mViewPagerClass = (ViewPager) mView.findViewById(R.id.class_viewpager);
        mTvTabMyClass = (TextView) mView.findViewById(R.id.id_tab_my_class);
        mTvTabOLCR = (TextView) mView.findViewById(R.id.id_tab_online_classroom);
        mTvBtCancel = (TextView) mView.findViewById(R.id.textView_cancel);
    }

    @Override
    public void setupUiHandlers() {

        // Created before initViewPage so that the adapter built in initMyClassTab wraps this
        // instance.
        mMyClassList = new ArrayList<HDKTObject>();

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tab ids map to fixed pager indexes: online classroom to 0 and my class to 1.
                // That mapping only holds when both pages exist, which is also the only case in
                // which the tab bar is visible.
                switch (v.getId()){
                    case R.id.id_tab_my_class:
                        mViewPagerClass.setCurrentItem(1);
                        break;
                    case R.id.textView_cancel:
                        dismiss();
                        // Closes the today-course view as well, because it is held open outside
                        // this dialog's own view.
                        if (mFrmOLCRTodayCourseView != null){
                            mFrmOLCRTodayCourseView.closeView(false);
                        }
                        break;
                    case R.id.id_tab_online_classroom:
                        mViewPagerClass.setCurrentItem(0);
                        break;
                    default:
                        break;
                }
            }
       };

       mTvTabMyClass.setOnClickListener(listener);
       mTvTabOLCR.setOnClickListener(listener);
       mTvBtCancel.setOnClickListener(listener);

       initViewPage();

        // These are the same conditions under which initViewPage adds both pages, so the tab bar
        // is shown exactly when there are two pages to switch between.
        if (isOnline() && Common.isSupportFeature6(1) && Common.s_bSupportInteract == 1){
            mView.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
        }else{
            mView.findViewById(R.id.tab_layout).setVisibility(View.GONE);
        }

    }

    private View initMyClassTab(){
        View view = mFlater.inflate(R.layout.frm_home_dlg_hdkt_class_tab, null);

        ListView listView = (ListView)view.findViewById(R.id.listView);

        mHDKTAdapter = new DataListAdapter<HDKTObject>(mActivity, new DataListAdapter.ListAdapterInterface<HDKTObject>() {

            @Override
            public void regesterListeners(DataListAdapter.ViewHolder holder, int position) {
                // Reads from mMyClassList directly, which is the list the adapter shows, so
                // position indexes the same row.
                final HDKTObject object = mMyClassList.get(position);
                holder.tvs[0].setOnClickListener(new OnMultiClickListener.OnClick() {

                    @Override
                    public void onMultiClick(View v) {
                        LogUtils.v("ccc 点击的课堂:"+String.valueOf(object)+" s_bSupportInteract:"+Common.s_bSupportInteract+" s_bSupportMaxClickers:"+Common.s_bSupportMaxClickers+" s_bSupportMaxWritingBoards:"+Common.s_bSupportMaxWritingBoards+" s_bSupportMaxWechaters:"+Common.s_bSupportMaxWechaters);

                        // The first attempt always uses forceEnter 0; only the license-shortage
                        // dialog retries with 1.
                        doJoinClass(object.classId, object.subjectId, 0);
                    }
                });
            }

            @Override
            public void initListViewItem(View convertView, DataListAdapter.ViewHolder holder, DataListAdapter<HDKTObject> adapter,
                    int position) {
                final HDKTObject object = adapter.getItem(position);
                // Builds the label from the grade name plus the alias or the formatted class name;
                // see splitClassName.
                String className = splitClassName(mFormatStrWhichClass, object.classInfo.gradeName, object.classInfo.name, object.classInfo.aliasName);
                holder.tvs[1].setText(object.subjectName);
                holder.tvs[2].setText(className);
            }

            @Override
            public void initLayout(View convertView, DataListAdapter.ViewHolder holder) {
                // Index 0 is the join button, 1 is the subject name and 2 is the class name,
                // matching how regesterListeners and initListViewItem use them.
                holder.tvs = new TextView[4];
                holder.sp = new Spinner[1];
                holder.tvs[0] = (TextView)convertView.findViewById(R.id.goto_course);
                holder.tvs[1] = (TextView)convertView.findViewById(R.id.courseName);
                holder.tvs[2] = (TextView)convertView.findViewById(R.id.className);
            }

            @Override
            public int getLayoutId() {
                return R.layout.frm_home_dlg_hdkt_select_class_my_class_item;
            }

            @Override
            public boolean isSameObject(HDKTObject object1, HDKTObject object2) {
                return false;
            }
        }, mMyClassList);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View temporaryView = inflater.inflate(R.layout.frm_home_dlg_hdkt_select_class_my_class_temporary, null);
        temporaryView.findViewById(R.id.join_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the interaction license, only a confirm-only notice is shown and no
                // request is sent.
                if (Common.s_bSupportInteract == 0){
                    DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, null);
                    mNoticeDialog = dialog;
                    dialog.show();
                    dialog.setButtonStatus(false,true);
                    dialog.setTitleStatus(View.GONE);
                    dialog.setCustomNotice(mActivity.getString(R.string.the_function_no_license_notice));
                    return;
                }
                // A temporary class request sets only isTemp to 1, with no class or subject id, so
                // the server side picks the class.
                HDKTModuleDefines.tagHDKTEnterCourse request = new HDKTModuleDefines.tagHDKTEnterCourse();
                request.data = new HDKTModuleDefines.HDKTEnterCourseData();
                request.data.isTemp = 1;
                mFrmHDKTUIController.showLoadingDialog();
                FrmHomeHDKTController.sendMessage(
                        request, new KTMessage.UICallback() {
                            @Override
                            public void onEvent(Object obj) {
                                LogUtils.v("ccc obj:" + obj);
                                mFrmHDKTUIController.dismissLoadingDialog();
                                // A null response only hides the loading dialog and leaves this
                                // dialog open with no error shown.
                                if (obj == null) {
                                    return;
                                }
                                HDKTModuleDefines.tagHDKTEnterCourseResponse response = (HDKTModuleDefines.tagHDKTEnterCourseResponse) obj;
                                if (response.Result == 0) {
                                    dismiss();
                                } else {
                                    dealErrorCode(response.errCode, response.reason);
                                }
                            }
                        });
            }
        });
        // Both footers are added only when online, and before setAdapter, which older ListView
        // versions require for footers.
        if (isOnline()) {
            listView.addFooterView(temporaryView);
        }
        View createView = inflater.inflate(R.layout.layout_select_lesson_create_olcr_lesson_item, null);
        createView.findViewById(R.id.tvBtnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog and the today-course view are closed before the list check, so an
                // empty list leaves only the toast on screen.
                dismiss();
                if (mFrmOLCRTodayCourseView != null){
                    mFrmOLCRTodayCourseView.closeView(false);
                }
                if (!hasTeachingCourse(mTeachingClassInfoList)) {
                    mRefService.showCenterToast(R.string.please_setting_teaching_course);
                    return;
                }
                FrmOLCRUIController.getInstance().showView(FrmOLCRUIController.ViewType.CreateLesson, mTeachingClassInfoList);
            }
        });
        if (isOnline()) {
            listView.addFooterView(createView);
        }

        listView.setAdapter(mHDKTAdapter);
        mHDKTAdapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Sends one enter-course request for a fixed class and subject. Result 0 closes the dialog,
     * 1001005 opens the license-shortage dialog, 1001102 opens the already-in-another-room check,
     * and any other result goes to dealErrorCode. Both follow-up dialogs can call this method
     * again, so a single tap may lead to several requests.
     */
    private void doJoinClass(final String classId, final String subjectId, int forceEnter) {
        HDKTModuleDefines.tagHDKTEnterCourse request = new HDKTModuleDefines.tagHDKTEnterCourse();
        request.data = new HDKTModuleDefines.HDKTEnterCourseData();
        request.data.forceEnter = forceEnter;
        request.data.classId = classId;
        request.data.subjectId = subjectId;
        request.data.isTemp = 0;
        request.data.teacherAccountType = 1;
        LogUtils.v("ccc request.data:"+request.data);
        mFrmHDKTUIController.showLoadingDialog();
        FrmHomeHDKTController.sendMessage(
                request, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc obj:" + obj);
                // The loading dialog is hidden before the null check, so it never stays up after a
                // response arrives.
                mFrmHDKTUIController.dismissLoadingDialog();
                if (obj == null) {
                    return;
                }
                HDKTModuleDefines.tagHDKTEnterCourseResponse response = (HDKTModuleDefines.tagHDKTEnterCourseResponse) obj;
                if (response.Result == 0) {
                    dismiss();
                } else {
                    if (response.Result == 1001005) {
                        showAuthorization(classId, subjectId, response.notEnoughLicenseCount);
                    } else {
                        if (response.Result == 1001102) {
                            showAlreadyInOtherRoom(classId, subjectId);
                        } else {
                            // 发生错误的处理
                            LogUtils.v("ccc 发生错误　errCode:" + response.errCode);
                            dealErrorCode(response.errCode, response.reason);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the check to the UI controller. When it reports that a new lesson may start, the same
     * class is joined again with forceEnter 0; when the check fails, its code goes to
     * dealErrorCode with an empty reason.
     */
    private void showAlreadyInOtherRoom(final String classId, final String subjectId) {
        mFrmHDKTUIController.showAlreadyInOtherRoomCheckTeacher(
                new FrmHDKTUIController.CheckTeacherLessonCallback() {
                    @Override
                    public void startNewLesson() {
                        doJoinClass(classId, subjectId, 0);
                    }

                    @Override
                    public void checkFailed(int errorCode) {
                        LogUtils.v("ccc showAlreadyInOtherRoom 发生错误　errCode:" + errorCode);
                        dealErrorCode(errorCode, "");
                    }
                }
        );
    }

    /**
     * Only confirming retries the join, with forceEnter 1. The notice text is formatted with
     * Common.s_bSupportMaxInteractClients followed by the notEnoughLicenseCount from the response.
     */
    private void showAuthorization(final String classId, final String subjectId,int maxClient){
        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style,
                new DialogConfirmNotice.DialogCallback(){
                    @Override
                    public void onConfirm() {
                        doJoinClass(classId, subjectId, 1);
                    }}
                );
        // Stored so that dismiss also closes this dialog if it is still showing.
        mNoticeDialog = dialog;
        dialog.show();
        //授权不足
        dialog.setCustomConfirm(mActivity.getString(R.string.continue_goto_class));
        dialog.setCustomConfirmColor(mActivity.getResources().getColor(R.color.sky_bule));
        dialog.setCustomTitle(mActivity.getString(R.string.need_more_student_license_number));
        dialog.setCustomNotice(mActivity.getString(R.string.need_more_student_license_number_notice,Common.s_bSupportMaxInteractClients,maxClient));
    }

    private View initOLCRTab2(){
        // The view comes from the OLCR controller rather than being inflated here; when it is
        // destroyed, this whole dialog is dismissed.
        FrmOLCRTodayCourseView frmOLCRTodayCourseView = (FrmOLCRTodayCourseView) FrmOLCRUIController.getInstance().showView(FrmOLCRUIController.ViewType.ShowTodayCourseView);
        frmOLCRTodayCourseView.addViewCallback(new BaseFrmOLCRView.ViewCallback() {
            @Override
            public void OnViewDestroy() {
                dismiss();
            }
        });
        // Today's course data is requested only for teacher account types other than 2 and 3; for
        // those two types the page is shown without that request.
        if (mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.teacherAccountType != 3 &&
                mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.teacherAccountType != 2) {
            frmOLCRTodayCourseView.requestOLCRGetTodayCourseData();
        }
        mFrmOLCRTodayCourseView = frmOLCRTodayCourseView;
        return frmOLCRTodayCourseView.getViewGroup();
    }

    private void initViewPage(){
        // Page order is fixed: the online page, if added, comes first, and the class list second.
        // With only one page, that page sits at index 0.
        mClassPagerTabsList = new ArrayList<View>();
        if (isOnline() && Common.isSupportFeature6(1)){
            mClassPagerTabsList.add(initOLCRTab2());
        }

        if (Common.s_bSupportInteract == 1)
            mClassPagerTabsList.add(initMyClassTab());

        // The pages are built once and kept in mClassPagerTabsList, so instantiateItem and
        // destroyItem just attach and detach the same view objects, and isViewFromObject compares
        // identity.
        mPagerAdapterLogin = new PagerAdapter() {
            @Override
            public int getCount() {
                return mClassPagerTabsList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mClassPagerTabsList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                    Object object) {
                container.removeView(mClassPagerTabsList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        };
        mViewPagerClass.setAdapter(mPagerAdapterLogin);
        // Starts on page 0 with the online-classroom tab marked selected, matching the
        // index-to-tab mapping used in onPageSelected.
        mViewPagerClass.setCurrentItem(0);
        mTvTabMyClass.setSelected(false);
        mTvTabOLCR.setSelected(true);
        mViewPagerClass.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("FrmHDKTSelectClassDialog", "onPageSelected: "+position);
                // Both tabs are cleared first and then one is marked from the current item, so
                // exactly one is selected for index 0 or 1 and none for any other index.
                int showItem = mViewPagerClass.getCurrentItem();
                mTvTabMyClass.setSelected(false);
                mTvTabOLCR.setSelected(false);
                switch (showItem){
                    case 0:
                        mTvTabOLCR.setSelected(true);
                        break;
                    case 1:
                        mTvTabMyClass.setSelected(true);
                        break;
                    default:
                        break;
                }

                mViewPagerClass.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The list must be non-null and each entry's classM must be non-null, since both are
     * dereferenced without checks. Rows are rebuilt from scratch on each call, so calling it twice
     * does not duplicate them.
     */
    private void buildShowData(ArrayList<TeachingClassInfo> list) {
        mTeachingClassInfoList = list;
        mMyClassList.clear();
        LogUtils.v("ccc list.size:" + list.size());
        for(TeachingClassInfo classinfo: list) {
            HDKTObject hktObject = new HDKTObject();
            hktObject.classId = classinfo.classId;
            hktObject.classInfo = classinfo.classM;
            hktObject.students = classinfo.classM.students;
            hktObject.subjectId = classinfo.courseId;
            hktObject.subjectName = classinfo.course;
            mMyClassList.add(hktObject);
        }

        LogUtils.v("ccc mMyClassList:"+mMyClassList);

        // The adapter is null when the class-list page was not built (interaction not supported);
        // the rows are still kept in mMyClassList.
        if (mHDKTAdapter != null) {
            mHDKTAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A passed-in list takes precedence and needs no network. Otherwise an account-sync request
     * with startNewLesson 0 is sent, and the rows appear only when its response arrives with
     * Result 0.
     */
    private void loadData() {
        if (mOLCRList != null) {
            buildShowData(mOLCRList);
            return;
        }
        LogUtils.v("ccc 教师助手或者互动提醒进来的 cache:" + mFrmHDKTUIController.getLoginCacheEntity());
        HDKTModuleDefines.tagHDKTSyncAccount syncAccountCmd = new HDKTModuleDefines.tagHDKTSyncAccount();
        syncAccountCmd.data = new HDKTModuleDefines.tagHDKTSyncAccount.Data();
        syncAccountCmd.data.startNewLesson   = 0;
        LogUtils.v("ccc tagHDKTSyncAccount:" + syncAccountCmd);
        FrmHomeHDKTController.sendMessage(
                syncAccountCmd,
                new KTMessage.UICallback(){
                    @Override
                    public void onEvent(Object oriResponse) {
                        LogUtils.v("ccc hdkt obj:"+oriResponse);
                        // A null response is ignored without an error; a non-zero Result goes to
                        // dealErrorCode and leaves the existing rows unchanged.
                        if (oriResponse != null) {
                            HDKTModuleDefines.tagHDKTSyncAccountResponse response = (HDKTModuleDefines.tagHDKTSyncAccountResponse) oriResponse;
                            if (response.Result == 0) {
                                buildShowData(response.data);
                            } else {
                                dealErrorCode(response.errCode, response.reason);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void show() {
        mDialog.show();
    }

    /**
     * The base dismiss runs first, then any open notice dialog is closed, and finally the wrapping
     * dialog is closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
            mNoticeDialog.dismiss();
        }
        mDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        // Reports the wrapping dialog's state, because show and dismiss also act on that dialog.
        return mDialog.isShowing();
    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupStrings() {
        // Format string passed to splitClassName with the class name as its only argument.
        mFormatStrWhichClass = mActivity.getString(R.string.which_class);
    }

    /**
     * True only for a non-null, non-empty list.
     */
    private boolean hasTeachingCourse(List<TeachingClassInfo> list) {
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the displayed class name: grade name followed by the alias, or by the
     * class name formatted with formatName when no alias is set.
     */
    public static String splitClassName(String formatName, String gradeName, String className, String alias) {
        // With alias "Rockets" and grade "Grade 1", the result is "Grade 1Rockets", with no
        // separator. With an empty alias, className "3" and format "(%s)", it is "Grade 1(3)".
        // With null className, an empty alias and null grade, it is an empty string.
        String name = (className == null ? "" : className);
        String classNum = alias;
        // A non-empty alias always wins over the class name and the format. The format is applied
        // only when both it and the class name are non-empty; otherwise the raw class name is
        // used, or an empty string if it is null.
        if (classNum == null || classNum.isEmpty()) {
            if (className != null && !className.equals("") && formatName != null && !formatName.equals("")) {
                classNum = String.format(formatName, className);
            } else {
                classNum = name;
            }
        }
        // A null grade name is simply left out rather than printed as "null".
        if (gradeName == null) {
            return classNum;
        } else {
            return gradeName + classNum;
        }
    }

    private boolean isOnline() {
        // The current lesson header decides when one exists, and only an isOnline value of 1
        // counts as online. Without a header, the controller's own online state is used.
        LessonHeader lessonHeader = FrmHomeHDKTController.getInstance().getLessonHeader();
        if (lessonHeader == null) {
            return FrmHDKTUIController.getInstance().mFrmHomeHDKTController.isOnline();
        } else {
            return lessonHeader.isOnline != null && lessonHeader.isOnline == 1;
        }
    }

    private void showConnectIdentifCode(String code) {}
}
