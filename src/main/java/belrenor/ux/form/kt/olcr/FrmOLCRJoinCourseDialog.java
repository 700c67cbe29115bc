/*
 * Runs the join-course dialog, which has three panels: entering the course number and access code,
 * confirming the course found, and showing the join result. loadData fetches the teacher's own
 * classes into a grid where at most one class can be checked. Each confirm button sends an apply
 * request with the checked class's id, first with confirm false and then, from the confirmation
 * panel, with confirm true. dealOLCRApplyCourseResponse uses the reply code and flag to switch
 * panels, enter the course, or jump to the course list. setupUiHandlers must run before
 * setupUiEvents, because the listeners attach to the views it looks up.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.app.Service;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity.LoginStatus;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRApplyCourseData;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRGetCurrentClassesData;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRGetOwnClassesData;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRApplyCourse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCREnterCourse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCREnterCourseResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetOwnClasses;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetOwnClassesResponse;
import belrenor.ux.CustomPopupMenu;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.StringUtils;
import belrenor.ux.form.home.olcr.OLCRSelectOwnClassItemAdapter;
import belrenor.ux.form.home.olcr.OLCRSelectOwnClassItemAdapter.OLCRSelectOwnClassItemInfo;
import belrenor.ux.form.kt.controller.KTMessage;

/**
 * 加入课堂界面
 */
public class FrmOLCRJoinCourseDialog extends BaseFrmOLCRDialog {

    public FrmOLCRJoinCourseDialog(Activity parent){
        super(parent);
    }

    /**
     * Every request in this class goes through mFrmOLCRUIController, so dialogs built with this
     * constructor can send requests.
     */
    public FrmOLCRJoinCourseDialog(Activity parent, FrmOLCRUIController controller){
        super(parent, controller);
    }

    /**显示界面: 输入加入课程信息*/
    private View mViewInputInfoParent;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView mTvCancel;
    /**
     * Enabled only while both the course number and the password have non-blank text after
     * trimming.
     */
    private TextView mTvConfirm;
    private EditText mEtCourseId;
    private EditText mEtCoursePassword;

    /**显示界面: 确定要加入的课程信息*/
    private View mViewShowCourseInfoParent;
    private TextView mTvShowJoinSchoolName;
    private TextView mTvShowJoinCourseName;
    private TextView mTvShowJoinClass;
    private TextView mTvCancel1;
    private TextView mTvConfirm1;

    /**显示界面: 加入课程结果*/
    private View mViewJoinCourseResultParent;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView mTvClose;

    /**
     * Shown when the own-class list has entries, while mLlEmptyClass is shown in the opposite
     * case; dealOLCRGetOwnClassesResponse keeps the two in step.
     */
    LinearLayout mLlOwnClass;
    LinearLayout mLlEmptyClass;

    /**
     * Pixel sizes and the column count used to size the class grid; setupStrings fills them in.
     */
    private int mClassItemHeight;
    private int mClassItemColumnsNum;
    private int mClassItemVerticalSpacing;
    private int mClassHeaderItemHeight;

    //全部班级
    private GridView mGridViewSelectOwnClass;
    private LinearLayout mLlOwnClassParent;
    private OLCRSelectOwnClassItemAdapter mAdapterSelectOwnClass;
    /**
     * The same list object is handed to the grid adapter, so updateOwnClassesList clears and
     * refills it in place instead of assigning a new list.
     */
    private List<OLCRSelectOwnClassItemInfo> mOLCRSelectOwnClassItemInfo;
    /**
     * Format string for a class label, applied to the class name in splitClassName when no remark
     * is given.
     */
    private String mFormatStrWhichClass;

    private List<OLCRGetOwnClassesData> mOwnClassesDataList;
    private List<OLCRGetCurrentClassesData> mCurrentClassesData;
    private CustomPopupMenu mPopupWindowSelectClass;

    private OLCRGetCurrentClassesData mSelectedClassData;
    /**
     * Taken from the show argument; when the own classes arrive, the grid item whose grade id and
     * class id both match this one starts checked.
     */
    private OLCRGetCurrentClassesData mInitialSelectedClassData;
    /**
     * Set to -1 by resetData and otherwise copied from the show argument.
     */
    private int mOLCRClassCheckedGroupIndex;
    /**
     * Grid position of the checked class, or -1 for none; both confirm buttons read it to choose
     * the classId they send.
     */
    private AtomicInteger mAtomCheckedChildIndex;

    /**
     * Argument type that preProcessArguments accepts; it prefills both inputs and the preselected
     * class.
     */
    final public static class OLCRJoinCourseData{
        public String olcrCourseId;
        public String olcrPassword;
        public OLCRGetCurrentClassesData classData;
        public int olcrClassCheckedGroupIndex;
    }

    /**
     * Callers show exactly one of the three panels at a time by calling all three show methods
     * together.
     */
    private void showInputCourseInfo(boolean visible){
        if(visible){
            mViewInputInfoParent.setVisibility(View.VISIBLE);

        }else{
            mViewInputInfoParent.setVisibility(View.GONE);
        }
    }

    private OLCRApplyCourseData mOLCRApplyCourseData;
    /**
     * Fills the confirmation panel from the latest apply reply; when classInfo is present, its
     * school name replaces the one taken from onlineCourse.
     */
    private void showConfirmCourseInfo(boolean visible){
        if(visible){
            mViewShowCourseInfoParent.setVisibility(View.VISIBLE);
            if(mOLCRApplyCourseData != null){
                if(mOLCRApplyCourseData.onlineCourse != null && mOLCRApplyCourseData.onlineCourse.school != null){
                    mTvShowJoinSchoolName.setText(mOLCRApplyCourseData.onlineCourse.school.schoolName);//设置学校名称
                }

                if(mOLCRApplyCourseData.onlineCourse != null){
                    mTvShowJoinCourseName.setText(mOLCRApplyCourseData.onlineCourse.name);//课程名称
                }

                if(mOLCRApplyCourseData.classInfo != null){//加入班级
                    String className = splitClassName(mFormatStrWhichClass,
                            mOLCRApplyCourseData.classInfo.gradeName,
                            mOLCRApplyCourseData.classInfo.className,
                            mOLCRApplyCourseData.classInfo.remark);

                    // The class label falls back to the user name when splitClassName yields an
                    // empty string, for example when the class name, remark and grade are all
                    // missing.
                    mTvShowJoinClass.setText(TextUtils.isEmpty(className) ? StringUtils.defaultString(mOLCRApplyCourseData.classInfo.userName) : className);

                    mTvShowJoinSchoolName.setText(mOLCRApplyCourseData.classInfo.schoolName);//设置学校名称
                }
            }

        }else{
            mViewShowCourseInfoParent.setVisibility(View.GONE);
            // The school name is not cleared when the panel hides; the next showing overwrites it
            // only if the reply carries a school.
            mTvShowJoinClass.setText(null);
            mTvShowJoinCourseName.setText(null);
        }
    }

    private void showJoinCourseResult(boolean visible){
        if(visible){
            mViewJoinCourseResultParent.setVisibility(View.VISIBLE);
        }else{
            mViewJoinCourseResultParent.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at the start of setupUiHandlers; the index starts at -1 so that no class counts as
     * checked.
     */
    private void initData(){
        mOwnClassesDataList = new ArrayList<>();
        mCurrentClassesData = new ArrayList<>();
        mAtomCheckedChildIndex = new AtomicInteger(-1);
    }

    /**
     * Clears the selection left from the previous showing, so a showing with no OLCRJoinCourseData
     * argument starts with no preselected class.
     */
    private void resetData() {
        mSelectedClassData = null;
        mInitialSelectedClassData = null;
        mOLCRClassCheckedGroupIndex = -1;
    }

    /**
     * Builds a class label. Example with format "Class %s": grade "G1", class "3" and an empty
     * remark give "G1Class 3", with no separator. A non-empty remark replaces the formatted class
     * name, so grade "G1" with remark "Lab" gives "G1Lab". A null grade returns the label alone,
     * and a null class with no remark gives "".
     */
    static public String splitClassName(String formatStrWhichClass, String gradeName, String className, String remark) {
        className = (className == null) ? "" : className;

        if ((remark == null) || (remark.isEmpty())) {
            if(className == null || className.equals("") || formatStrWhichClass == null || formatStrWhichClass.equals("")) {
                remark = className;
            } else {
                remark = String.format(formatStrWhichClass, className);
            }
        }
        if (gradeName == null) {
            return remark;
        }
        return gradeName + remark;
    }

    /**
     * The reply arrives through the controller's callback and is cast to the apply response type
     * before it is handled.
     */
    private void requestOLCRJoinCourse(tagOLCRApplyCourse data){
        mFrmOLCRUIController.requestData(data, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object object) {
                tagOLCRApplyCourseResponse response = (tagOLCRApplyCourseResponse)object;
                dealOLCRApplyCourseResponse(response);
            }
        });
    }

    /**
     * Opens the class-selection layout through the shared HDKT controller.
     */
    private void gotoTodayCourseLessonView(){
        //跳转到课程列表
        FrmHDKTUIController.getInstance().showHDKTLayout(FrmHDKTUIController.Show_Type.ShowSelectClass);
    }

    @Override
    public void showView(Object arg) {
        //重置数据
        resetData();
        // The selection is reset before the base class handles the new argument.
        super.showView(arg);
    }

    @Override
    protected void preProcessArguments(){
        super.preProcessArguments();
        // The class must match exactly, so a null argument, a subclass or any other type leaves
        // the inputs and the selection untouched.
        if(mArg == null || !mArg.getClass().equals(OLCRJoinCourseData.class)){
            return;
        }
        OLCRJoinCourseData olcrJoinCourseData = (OLCRJoinCourseData)mArg;
        mEtCourseId.setText(olcrJoinCourseData.olcrCourseId);
        mEtCoursePassword.setText(olcrJoinCourseData.olcrPassword);
        mSelectedClassData = olcrJoinCourseData.classData;
        mInitialSelectedClassData = olcrJoinCourseData.classData;
        mOLCRClassCheckedGroupIndex = olcrJoinCourseData.olcrClassCheckedGroupIndex;

        //mTvConfirm 按钮enable设置
        int courseIdLen = 0;
        int passwordLen = 0;
        if(olcrJoinCourseData.olcrCourseId != null){
            courseIdLen = olcrJoinCourseData.olcrCourseId.trim().length();
        }
        if(olcrJoinCourseData.olcrPassword != null){
            passwordLen = olcrJoinCourseData.olcrPassword.trim().length();
        }

        if(courseIdLen > 0 && passwordLen > 0){
            mTvConfirm.setEnabled(true);
        }else{
            mTvConfirm.setEnabled(false);
        }
    }

    @Override
    protected void loadData() {
        // Requests the teacher's own classes; the reply is handled in
        // dealOLCRGetOwnClassesResponse.
        tagOLCRGetOwnClasses data = new tagOLCRGetOwnClasses();
        mFrmOLCRUIController.requestData(data, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object object) {
                tagOLCRGetOwnClassesResponse response = (tagOLCRGetOwnClassesResponse)object;
                dealOLCRGetOwnClassesResponse(response);
            }
        });
    }

    private void dealOLCRGetOwnClassesResponse(tagOLCRGetOwnClassesResponse response){
        // Code 0 refreshes the grid, code 101 means another terminal is operating and is only
        // logged, and any other code logs its error message.
        if(response.errCode == 0){
            // The first element is true when the data list is null or empty, so the empty-class
            // view is shown in both of those cases.
            boolean[] r = updateOwnClassesList(response.data);
            boolean isEmptyOwnClassesData = r[0];
            if(!isEmptyOwnClassesData){
                mLlOwnClass.setVisibility(View.VISIBLE);
            }else{
                mLlOwnClass.setVisibility(View.GONE);
            }

            if(isEmptyOwnClassesData){
                mLlEmptyClass.setVisibility(View.VISIBLE);
            }else{
                mLlEmptyClass.setVisibility(View.GONE);
            }

        }else if(response.errCode == 101){
            LogUtils.e("获取当前老师任教的班级列表时, 其他终端在操作");

        }else{
            LogUtils.e("获取当前老师任教的班级列表失败 errorCode:" + response.errCode + ",errMsg:" + response.errMsg);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frm_home_dlg_olcr_join_course;
    }

    @Override
    public void setupUiHandlers() {
        // Creates the shared lists and the checked index before any view or listener can use them.
        initData();

        mViewInputInfoParent = mView.findViewById(R.id.ll_join_course_input_info_parent);
        mTvCancel = (TextView)mView.findViewById(R.id.textView_cancle);
        mTvConfirm = (TextView)mView.findViewById(R.id.textView_confirm);
        mTvConfirm.setEnabled(false);//初始为disabled
        mEtCourseId = (EditText)mView.findViewById(R.id.et_join_course_id);
        mEtCoursePassword = (EditText)mView.findViewById(R.id.et_course_password);

        //confirm course info
        mViewShowCourseInfoParent = mView.findViewById(R.id.ll_join_course_get_course_info_parent);//确定加入课程信息
        mTvShowJoinSchoolName = (TextView)mView.findViewById(R.id.tv_get_course_info_join_school_name);
        mTvShowJoinCourseName = (TextView)mView.findViewById(R.id.tv_get_course_info_course_name);
        mTvShowJoinClass = (TextView)mView.findViewById(R.id.tv_get_course_info_join_class_name);
        mTvCancel1 = (TextView)mView.findViewById(R.id.textView_cancel1);
        mTvConfirm1 = (TextView)mView.findViewById(R.id.textView_confirm1);

        //result course info
        mViewJoinCourseResultParent = mView.findViewById(R.id.ll_join_course_result_parent);//加入课程结果
        mTvClose = (TextView)mView.findViewById(R.id.textView_close);

        mLlOwnClass = (LinearLayout)mView.findViewById(R.id.ll_own_class);
        mLlEmptyClass = (LinearLayout)mView.findViewById(R.id.ll_empty_class);
    }

    @Override
    public void setupUiEvents() {
        // Closes the dialog and returns the controller to its Idle view.
        mTvCancel.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                closeView();
                //取消按钮退出到“待机”界面
                mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Idle);
            }
        });

        // First step of joining. A 4045 reply opens the confirmation panel, whose button resends
        // the same fields with confirm set to true.
        mTvConfirm.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                tagOLCRApplyCourse data = new tagOLCRApplyCourse();
                int ownClassGridViewlastCheckedIndex = mAtomCheckedChildIndex.get();//!=-1表示有选中班级
                // With no class checked, classId keeps its default value in the request.
                if(ownClassGridViewlastCheckedIndex != -1){//有选中班级
                    OLCRSelectOwnClassItemInfo olcrSelectOwnClassItemInfo = mOLCRSelectOwnClassItemInfo.get(ownClassGridViewlastCheckedIndex);
                    LogUtils.v("ccc 选中的班级：" + olcrSelectOwnClassItemInfo);

                    data.classId = olcrSelectOwnClassItemInfo.ownClassData.classId;//班级id
                }else{//没有选择班级
                    LogUtils.v("ccc 未选中班级");
                }
                data.accessCode = mEtCoursePassword.getText().toString().trim();//访问码(课程密码)
                data.onlineCourseNo = mEtCourseId.getText().toString().trim();//课程编号
                data.confirm = false;

                requestOLCRJoinCourse(data);
            }
        });

        // The selected state gives the input a filled-in background; the confirm button needs both
        // trimmed fields to be non-empty.
        mEtCourseId.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                int courseIdLen = s.toString().trim().length();
                int pwdLen = mEtCoursePassword.getText().toString().trim().length();
                if(courseIdLen > 0){
                    mEtCourseId.setSelected(true);//输入框有内容背景设置
                }else{
                    mEtCourseId.setSelected(false);
                }
                //mTvConfirm 按钮enable设置
                if(courseIdLen > 0 && pwdLen > 0){
                    mTvConfirm.setEnabled(true);
                }else{
                    mTvConfirm.setEnabled(false);
                }
            }
        });

        // Mirrors the course-id watcher, reading the other field directly from its EditText.
        mEtCoursePassword.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                int courseIdLen = mEtCourseId.getText().toString().trim().length();
                int pwdLen = s.toString().trim().length();
                if(pwdLen > 0){
                    mEtCoursePassword.setSelected(true);//输入框有内容背景设置
                }else{
                    mEtCoursePassword.setSelected(false);
                }
                //mTvConfirm 按钮enable设置
                if(courseIdLen > 0 && pwdLen > 0){
                    mTvConfirm.setEnabled(true);
                }else{
                    mTvConfirm.setEnabled(false);
                }
            }
        });

        // The backing list is created here, so updateOwnClassesList does nothing if it runs before
        // setupUiEvents.
        mOLCRSelectOwnClassItemInfo = new ArrayList<OLCRSelectOwnClassItemInfo>();

        mGridViewSelectOwnClass = (GridView)mView.findViewById(R.id.gridView_own_class);
        mAdapterSelectOwnClass = new OLCRSelectOwnClassItemAdapter(mActivity, mOLCRSelectOwnClassItemInfo);
        mGridViewSelectOwnClass.setAdapter(mAdapterSelectOwnClass);

        // Clicking the checked item unchecks it; clicking another item moves the check. Example:
        // with index 2 checked, a click on 2 sets -1, and a click on 4 checks 4. unCheck clears
        // every flag first, so at most one item shows as checked.
        mGridViewSelectOwnClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {//选择班级
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mOLCRSelectOwnClassItemInfo == null){
                    return;
                }
                int totalItemsNum = mOLCRSelectOwnClassItemInfo.size();
                // Rejects positions outside the list, which can happen if a click arrives while
                // the list is being rebuilt.
                if(position < 0 || position >=  totalItemsNum){
                    LogUtils.e("点击选择全部班级的position:" + position + " 处于非正常范围(0~" + totalItemsNum + ")");
                    return;
                }
                unCheck();
                OLCRSelectOwnClassItemInfo selectedClassInfo = mOLCRSelectOwnClassItemInfo.get(position);
                if(mAtomCheckedChildIndex.get() == position){//取消
                    mAtomCheckedChildIndex.set(-1);
                }else{
                    //设置选中
                    mAtomCheckedChildIndex.set(position);
                    selectedClassInfo.isChecked = true;
                }
                //刷新
                mAdapterSelectOwnClass.notifyDataSetChanged();


            }
        });

        //确定加入课程信息
        mTvCancel1.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                //换成输入课程信息框
                showInputCourseInfo(true);
                showConfirmCourseInfo(false);
                showJoinCourseResult(false);
            }
        });

        //确定加入课程
        mTvConfirm1.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                tagOLCRApplyCourse data = new tagOLCRApplyCourse();

                int ownClassGridViewlastCheckedIndex = mAtomCheckedChildIndex.get();//!=-1表示有选中班级
                if(ownClassGridViewlastCheckedIndex != -1) {//有选中班级
                    OLCRSelectOwnClassItemInfo olcrSelectOwnClassItemInfo = mOLCRSelectOwnClassItemInfo.get(ownClassGridViewlastCheckedIndex);
                    LogUtils.v("ccc 选中的班级：" + olcrSelectOwnClassItemInfo);

                    data.classId = olcrSelectOwnClassItemInfo.ownClassData.classId;//班级id
                }else{//没有选择班级
                    LogUtils.v("ccc 未选中班级");
                }
                data.accessCode = mEtCoursePassword.getText().toString().trim();//访问码(课程密码)
                data.onlineCourseNo = mEtCourseId.getText().toString().trim();//课程编号
                data.confirm = true;

                requestOLCRJoinCourse(data);
            }
        });

        //关闭加入课程结果界面
        mTvClose.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                closeView();
                //关闭按钮退出到“待机”界面
                mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Idle);
            }
        });
    }

    /**
     * 更新所属班级列表
     * @param classInfo 所属班级数据
     * @return {是否没有班级, 是否有选中的班级}
     */
    private boolean[] updateOwnClassesList(List<OLCRGetOwnClassesData> classInfo){
        boolean isEmptyOwnClassesData = true;
        boolean hasCheckedItem = false;
        if(classInfo != null && mOLCRSelectOwnClassItemInfo != null){
            mOLCRSelectOwnClassItemInfo.clear();
            if (classInfo.size() > 0) {
                isEmptyOwnClassesData = false;
                int childIndex = 0;
                for (OLCRGetOwnClassesData ownClasses : classInfo) {
                    if (ownClasses != null && !isExistClass(ownClasses.classId)) {
                        OLCRSelectOwnClassItemInfo tmpOLCRSelectOwnClassItemInfo = new OLCRSelectOwnClassItemInfo();
                        tmpOLCRSelectOwnClassItemInfo.ownClassData = ownClasses;
                        // Both the grade id and the class id must be non-null and equal;
                        // hasCheckedItem keeps later matches unchecked.
                        if(!hasCheckedItem && mInitialSelectedClassData != null && mInitialSelectedClassData.gradeId != null
                                && mInitialSelectedClassData.classId != null && mInitialSelectedClassData.gradeId.equals(ownClasses.gradeId)
                                && mInitialSelectedClassData.classId.equals(ownClasses.classId)) {
                            tmpOLCRSelectOwnClassItemInfo.isChecked = true;
                            hasCheckedItem = true;
                            mAtomCheckedChildIndex.set(childIndex);//记录所选班级索引
                        }
                        mOLCRSelectOwnClassItemInfo.add(tmpOLCRSelectOwnClassItemInfo);
                        childIndex++;
                    }
                }
                //更新gridView的高度 - 全部班级用到
                setGridViewHeighBaseOnChilden(mGridViewSelectOwnClass, mClassItemColumnsNum, mClassItemHeight, mClassItemVerticalSpacing);
            } else {
                //空班级logo显示
                isEmptyOwnClassesData = true;
                hasCheckedItem = false;
            }
            // The adapter is notified even when the list was emptied, so old items disappear from
            // the grid.
            mAdapterSelectOwnClass.notifyDataSetChanged();
        }
        return new boolean[]{isEmptyOwnClassesData, hasCheckedItem};
    }

    // 自己计算GridView控件的高度
    static public void setGridViewHeighBaseOnChilden(GridView gridView, int columnsNum, int itemHeight, int vecticalSpacing) {
        if(gridView == null) {
            return;
        }

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        int listSize = listAdapter.getCount();

        if(listSize > 0) {
            //有班级
            int maxRows = (listSize - 1) / columnsNum + 1;
            totalHeight = itemHeight * maxRows +  vecticalSpacing * (maxRows - 1);
        }

        // Set list view height
        ViewGroup.LayoutParams new_params = gridView.getLayoutParams();
        new_params.height = totalHeight;
        gridView.setLayoutParams(new_params);
    }

    @Override
    public void setupStrings() {
        mFormatStrWhichClass = mActivity.getResources().getString(R.string.which_class);
        mClassItemHeight = mResource.getDimensionPixelSize(R.dimen.olcr_select_all_class_grid_item_height);
        mClassItemColumnsNum = 3;

        mClassItemVerticalSpacing = mResource.getDimensionPixelSize(R.dimen.olcr_select_all_class_grid_item_vertical_spacing);

        mClassHeaderItemHeight = mResource.getDimensionPixelSize(R.dimen.olcr_select_all_class_grid_header_item_height);
    }

    /**
     * Service and login-status callbacks are left empty; this dialog does not react to them.
     */
    @Override
    public void onServiceConnected(Service service) {

    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void sendOLCRStatusNotify(LoginStatus state) {

    }

    /**
     * Code 101 is only logged. Code 4045 with data opens the confirmation panel. Code 0 with data
     * acts on data.flag, and any other code logs the error. The reply data is kept in
     * mOLCRApplyCourseData so that the confirmation panel and the enter-course request can read
     * it.
     */
    private void dealOLCRApplyCourseResponse(tagOLCRApplyCourseResponse response) {
        if(response.errCode == 101){
            LogUtils.e("加入同步课堂时, 其他终端在操作");

        }else if(response.errCode == 4045){
            if(response.data != null){
                mOLCRApplyCourseData = response.data;
                //显示确认课程信息界面
                showInputCourseInfo(false);
                showConfirmCourseInfo(true);
                showJoinCourseResult(false);
            }
        }else if(response.errCode == 0){
            if(response.data != null){
                mOLCRApplyCourseData = response.data;
                int bizType = response.data.flag;
                // Flags other than 1, 2 and 3 leave the dialog unchanged.
                switch (bizType){
                    case 1://直接加入，进入课程
                    {
                        //调用进入课程接口
                        tagOLCREnterCourse data = new tagOLCREnterCourse();
                        // classId is null when the reply has no class. lesson and onlineCourse are
                        // read without checks, so a flag-1 reply must include both.
                        data.classId = (mOLCRApplyCourseData.classInfo == null) ? null : mOLCRApplyCourseData.classInfo.classId;
                        data.lessonId = mOLCRApplyCourseData.lesson.lessonId;
                        data.onlineCourseNo = mOLCRApplyCourseData.onlineCourse.onlineCourseNo;
                        data.name = mOLCRApplyCourseData.onlineCourse.name;
                        data.lessonType = mOLCRApplyCourseData.lesson.lessonType;

                        mFrmOLCRUIController.requestData(data, new KTMessage.UICallback() {
                            @Override
                            public void onEvent(Object object) {
                                tagOLCREnterCourseResponse response = (tagOLCREnterCourseResponse)object;
                                dealOLCREnterCourseResponse(response);
                            }
                        });
                    }
                    break;

                    case 2://显示加入结果界面
                    {
                        showInputCourseInfo(false);
                        showConfirmCourseInfo(false);
                        showJoinCourseResult(true);
                    }
                    break;

                    case 3://加入成功，跳转到课程列表
                    {
                        // The dialog closes before moving to the course list and showing the
                        // success toast.
                        closeView();
                        gotoTodayCourseLessonView();
                        mFrmOLCRUIController.showToast(R.string.join_course_success_and_look_into_joined_course);
                    }
                    break;
                }
            }
        }else{
            if(response.errCode == 101){
                LogUtils.e("222加入同步课堂时, 其他终端在操作");

            }else{
                LogUtils.e("222加入同步课堂失败 errCode:" + response.errCode + ",errMsg:" + response.errMsg);
            }
        }

    }

    /**
     * Only network types 1 and 3 lead to the enter-course view.
     */
    private boolean isEnterCourseStatus(){
        int networkType = mFrmOLCRUIController.getNetworkType();
        return networkType == 1 || networkType == 3;
    }

    /**
     * A null reply is ignored. handleError sees every code first. On success the dialog closes and
     * shows the enter-course view for types 1 and 3 or Idle for type 2; any other type only
     * closes. Failures with code 101 or 401 are logged and leave the dialog open. Other failures
     * close it and open the course list.
     */
    private void dealOLCREnterCourseResponse(tagOLCREnterCourseResponse response) {
        if(response == null) {
            return;
        }
        handleError(response.errCode);

        if(response.errCode == 0) {
            closeView();
            if (isEnterCourseStatus()) {//进入课程(等待界面)
                mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.EnterCourse);
            } else if (mFrmOLCRUIController.getNetworkType() == 2) {
                mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Idle);
            }
        }else{
            if(response.errCode == 101){
                LogUtils.e("进入同步课堂(加入课程界面)时, 其他终端在操作");

            }else{
                LogUtils.e("进入同步课堂(加入课程界面)失败 errCode:" + response.errCode + ",errMsg:" + response.errMsg);
                if(response.errCode != 401){
                    closeView();
                    //跳转到课程列表
                    gotoTodayCourseLessonView();
                }
            }
        }
    }

    /**
     * Clears only the flags; the caller updates mAtomCheckedChildIndex itself.
     */
    private void unCheck(){
        for(OLCRSelectOwnClassItemInfo tmp : mOLCRSelectOwnClassItemInfo){
            tmp.isChecked = false;
        }
    }

    /**
     * Linear scan by classId. Each stored item needs a non-null classId, and a null argument never
     * matches.
     */
    private boolean isExistClass(String classId){
        if(mOLCRSelectOwnClassItemInfo != null){
            for(OLCRSelectOwnClassItemInfo tmp : mOLCRSelectOwnClassItemInfo){
                if(tmp.ownClassData.classId.equals(classId)){
                    return true;
                }
            }
        }
        return false;
    }
}
