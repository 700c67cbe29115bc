/*
 * Shows the answers to one interactive classroom question as a bar chart. Each answer option gets
 * a bar, plus buckets for invalid, other and uncommitted answers, and tapping bars lists the
 * students behind them. The question arrives through the constructor or is fetched from
 * FrmHomeHDKTController; dealQuestion then buildUIData rebuild mButtonList, the per-option result
 * maps and the bar views, and dealClickGraph turns the selected bars back into the student grids.
 * For OLCR lessons the classroom info is fetched first, students are grouped by classId, and a tab
 * row filters the chart by classroom; from the master side a tab tap is sent out and applied only
 * when the select notify returns. Server notifications patch mQuestion in place and redraw,
 * relying on mButtonList, mGraphViewList, mButtonViewList and the bar container's children staying
 * index-aligned.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.AnswerRecords;
import belrenor.db.dao.hdkt.Question;
import belrenor.db.dao.hdkt.StudentAnswers;
import belrenor.liba.ViewUtils;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.DataListAdapter;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * Subclass that fills the base layout's setup hooks and reacts to its button clicks and
 * notifications. The button views, progress views, mView, mActivity, mFlater and
 * mFrmHDKTUIController it uses are inherited.
 */
public class FrmHDKTResultDetailLayout extends FrmHDKTBaseLayout {

    /**
     * Written from the constructor, loadData and startDealOLCR, and read when choosing the notice
     * text and the cancel-dialog wording; volatile so a write from a callback thread is visible to
     * the UI thread.
     */
    private volatile int mCurrentQuestionType = 0;

    public int getCurrentQuestionType() {
        return mCurrentQuestionType;
    }

    public void setCurrentQuestionType(int currentQuestionType) {
        mCurrentQuestionType = currentQuestionType;
    }

    private HorizontalScrollView mSvTabContent;
    private RadioGroup mRgTabClass;
    private RelativeLayout mRlStudentRoot;
    private RelativeLayout mRlGraphRoot;
    private ScrollView mSvStudent;
    private TextView mTvLocalClassTitle;
    private Dialog mDetailImgDialog;
    private LinearLayout mTabLayout;
    private LinearLayout mTabLayoutRoot;

    /**
     * MAXSelectNum stops the + request in createListener and disables the + button. MINSelectNum
     * is used only by setSelectItemNum to disable the − button.
     */
    public static final int MAXSelectNum = 6;
    public static final int MINSelectNum = 2;
    /**
     * Option letters are taken by position, so buildUIData reads SelectItemStr[i] for i below
     * stemItemCount, which therefore must stay at most 6.
     */
    public static final String[] SelectItemStr = new String[]{"A", "B", "C", "D", "E", "F"};
    /**
     * TrueStr and FalseStr are the answer values of a type 3 question and also its bar keys. The
     * three sentinel keys below are appended after the real options so that buildResultMap can
     * skip them by counting from the end of the list.
     */
    public static final String TrueStr = "1";
    public static final String FalseStr = "0";
    public static final String InvalidStr = "Invalid";
    public static final String OthersStr = "Others";
    public static final String NoCommitStr = "NoCommit";
    private TextView mTvOperationNotice;
    private TextView mTvGridOneTitle;
    private TextView mTvGridTwoTitle;
    private TextView mTvTitle;
    private TextView mTvItemCount;
    private ImageView mTvItemCountAdd;
    private ImageView mTvItemCountDec;
    private TextView mTvBack;
    private LinearLayout mLyBarGraph;
    /**
     * Pixel height added to every bar, so a bar at 0% is still drawn with this minimum height.
     */
    private int mLyBarGraphZeroHeight;
    private LinearLayout mLyOptionNumber;
    private LinearLayout mLySetupResult;

    private Question mQuestion;
    private DialogConfirmNotice mCancelConfirmNoticeDialog;

    private DataListAdapter<StudentAnswers> mAdapterStudentOne;
    private DataListAdapter<StudentAnswers> mAdapterStudentTwo;
    private GridView mGvStudentOne;
    private GridView mGvStudentTwo;
    //<选项 作答学生>
    private Map<String, List<StudentAnswers>> mFirstResultMap = new HashMap<>();
    /**
     * The first map buckets the students of the first answer record and the second map those of
     * the second record. Each map holds one key per mButtonList entry, and both are cleared and
     * rebuilt on every buildUIData.
     */
    private Map<String, List<StudentAnswers>> mSecondResultMap = new HashMap<>();

    /**
     * Built by startDealOLCR from answerRecords[0] and keyed by classId. The OLCR views use it to
     * pick one classroom's students without filtering the full list again.
     */
    private Map<String, List<StudentAnswers>> mMapOneStudentListByClassId;
    /**
     * Built only when the question has exactly two answer records; otherwise it keeps whatever an
     * earlier build left, possibly null.
     */
    private Map<String, List<StudentAnswers>> mMapTwoStudentListByClassId;

    /**
     * Position i in all three lists is the same option: mButtonList holds its key, mButtonViewList
     * the option button under the bar, and mGraphViewList the clickable bar root whose tag is i.
     */
    private List<String> mButtonList = new ArrayList<>();
    private List<View> mButtonViewList = new ArrayList<>();
    private List<View> mGraphViewList = new ArrayList<>();
    // 当前选中的柱子对应的选项
    private List<String> mSelectBar = new ArrayList<>();

    /**
     * One entry in the classroom tab row. The all-classroom entry carries a null eduUuid, and
     * buttonStr is either one of the two marker constants, translated in setupClassTab, or a
     * display name shown as is.
     */
    public class ClassroomButtonItem{
        String eduUuid;
        String buttonStr;

        public ClassroomButtonItem(String eduUuid, String buttonStr) {
            this.eduUuid = eduUuid;
            this.buttonStr = buttonStr;
        }

        /**
         * ALL_MEMBER doubles as the eduUuid sentinel for "all classrooms" in dealSelectMember,
         * getCurrentEduUuid and getButtonListForMathQuestion.
         */
        public static final String ALL_MEMBER = "allMember";
        public static final String MASTER_CLASS = "MasterClass";

        @Override
        public String toString() {
            return "ClassroomButtonItem{" +
                    "eduUuid='" + eduUuid + '\'' +
                    ", buttonStr='" + buttonStr + '\'' +
                    '}';
        }
    }

    /**
     * Filled only from buildClassroomButtonList, so index 0 is the all-classroom entry. The tab
     * RadioGroup's child order matches this list, which lets a child index be used directly as a
     * list index.
     */
    protected List<ClassroomButtonItem> mClassList;
    /**
     * 0 means the all-classroom tab. Bar clicks are ignored and student lists are unfiltered in
     * that state.
     */
    private int mCurrentClassroomIndex = 0;

    private void setCurrentClassroomIndex(int currentClassroomIndex) {
        LogUtils.v("ccc 选中的班级下标发生变化　index:" + mCurrentClassroomIndex + " ---> " + currentClassroomIndex);
        mCurrentClassroomIndex = currentClassroomIndex;
    }

    private OnlineClassroomModuleDefines.OLCREnterCourseData mOLCREnterCourseData;
    /**
     * Created in setupUiHandlers for OLCR lessons only, and filled by
     * FrmHDKTUIController.buildClassroomInfoMap once the course data arrives. Lookups are by
     * eduUuid, plus the two fixed keys read below.
     */
    private Map<String, OnlineClassroomModuleDefines.OLCREnterCourseDataMember> mMapSchoolByEduUuid;
    private Map<String, String> mMapEduUuidByClassId;

    /* 获取本地学校数据 */
    private OnlineClassroomModuleDefines.OLCREnterCourseDataMember getLocalSchoolData() {
        return mMapSchoolByEduUuid.get("local_school_key");
    }

    /* 获取主讲学校数据 */
    private OnlineClassroomModuleDefines.OLCREnterCourseDataMember getMasterSchoolData() {
        return mMapSchoolByEduUuid.get("master_school_key");
    }

    /**
     * extra must be a Question or null. With null, mQuestion stays unset and setupUiEvents fetches
     * the question instead of drawing right away.
     */
    public FrmHDKTResultDetailLayout(Object extra) {
        if (extra != null) {
            mQuestion = (Question) extra;
            LogUtils.v("ccc 外部传入的mQuestion:" + new Gson().toJson(mQuestion));
            LogUtils.v("ccc mQuestion.selectEduUuid:" + mQuestion.selectEduUuid);
            mCurrentQuestionType = mQuestion.questionType;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.frm_home_hdkt_answer_result_layout;
    }

    /**
     * Binds every view used later and reads the zero-bar height. It creates the empty mClassList
     * that startDealOLCR fills, and installs the classroom tab listener.
     */
    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        mView.measure(0, 0);
        mTvTitle = (TextView) mView.findViewById(R.id.title);
        mTvBack = (TextView) mView.findViewById(R.id.textView_back);
        mLyBarGraph = (LinearLayout) mView.findViewById(R.id.bar_graph_layout);
        mSvStudent = (ScrollView) mView.findViewById(R.id.student_scrollview);
        mTvOperationNotice = (TextView) mView.findViewById(R.id.operation_notice);
        mTvGridOneTitle = (TextView) mView.findViewById(R.id.student_gridview_one_title);
        mTvGridTwoTitle = (TextView) mView.findViewById(R.id.student_gridview_two_title);
        mTvItemCount = (TextView) mView.findViewById(R.id.item_count);
        mTvItemCountAdd = (ImageView) mView.findViewById(R.id.item_count_add);
        mTvItemCountDec = (ImageView) mView.findViewById(R.id.item_count_dec);
        mGvStudentOne = (GridView) mView.findViewById(R.id.student_gridview_one);
        mGvStudentTwo = (GridView) mView.findViewById(R.id.student_gridview_two);
        mLyOptionNumber = (LinearLayout) mView.findViewById(R.id.options_number_layout);
        mLySetupResult = (LinearLayout) mView.findViewById(R.id.setup_result_layout);
        mSvTabContent = (HorizontalScrollView) mView.findViewById(R.id.sv_tab_content);
        mRgTabClass = (RadioGroup) mView.findViewById(R.id.rg_tab_class);
        mRlStudentRoot = (RelativeLayout) mView.findViewById(R.id.rl_student_root);
        mRlGraphRoot = (RelativeLayout) mView.findViewById(R.id.graph_layout);
        mTvLocalClassTitle = (TextView) mView.findViewById(R.id.local_class_title);
        mTabLayout = (LinearLayout) mView.findViewById(R.id.tab_layout);
        mTabLayoutRoot = (LinearLayout) mView.findViewById(R.id.tab_layout_root);

        mLyBarGraphZeroHeight = (int) mView.getResources().getDimension(R.dimen.bar_graph_zero_used_height);
        mClassList = new ArrayList<>();

        // The tab row and the per-classroom title row apply only to OLCR lessons, so the first
        // argument is true outside them.
        ViewUtils.hideView(!isOLCRClass(), mSvTabContent);
        ViewUtils.hideView(!isOLCRClass(), mTabLayoutRoot);

        mRadioGroupListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when its check is cleared; only a real selection should
                // change the classroom.
                if (-1 == checkedId) {  // 取消选中不应该执行
                    return;
                }
                // setupClassTab adds the buttons in mClassList order, so the child index is also
                // the mClassList index.
                int pos = group.indexOfChild(group.findViewById(checkedId));
                if (pos >= 0) {
                    LogUtils.v("ccc 点击坐标 pos:" + pos);
                    ClassroomButtonItem item = mClassList.get(pos);
                    String eduUuid;
                    // Tab 0 stands for all classrooms; its item has a null eduUuid, so the
                    // sentinel is used in its place.
                    if (pos == 0) {
                        eduUuid = ClassroomButtonItem.ALL_MEMBER;
                    } else {
                        eduUuid = item.eduUuid;
                    }

                    // A slave side, or a master side once the question status is 3, switches only
                    // its own view. In every other case a select request is sent and its callback
                    // only logs, so the view changes when sendOLCRMemberSelectNotify comes back,
                    // even though the tapped button already shows as checked.
                    if (KTUtils.isSlave(mOLCREnterCourseData.lessonIdentityType) ||
                            (KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType)
                                    && mQuestion.currentStatus == 3)) {  // 听课端，或主讲端且题目状态为3时，仅本地切换
                        dealSelectMember(eduUuid);
                    } else {
                        /* 主讲端请求设置选中教室 */
                        OnlineClassroomModuleDefines.tagOLCRMemberSelect request = new OnlineClassroomModuleDefines.tagOLCRMemberSelect();
                        request.eduUuid = eduUuid;
                        LogUtils.v("ccc 发送选中班级设置请求:" + request.eduUuid);
                        FrmOLCRController.sendMessage(request, new KTMessage.UICallback() {
                            @Override
                            public void onEvent(Object obj) {
                                LogUtils.v("ccc 设置结果:" + new Gson().toJson(obj));
                            }
                        });
                    }
                }
            }
        };
        mRgTabClass.setOnCheckedChangeListener(mRadioGroupListener);

        mTvBack.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        // On a phone outside OLCR, the chart area is pushed down by the dp60 dimension.
        if (!isOLCRClass() && !Common.isPad(mActivity)) {  // 非远程的手机版，图表区域下移60dp
            Resources resources = mView.getResources();
            int height = (int) resources.getDimension(R.dimen.dp60);
            mRlGraphRoot.setPadding(0,height,0,0);
        }
    }

    private RadioGroup.OnCheckedChangeListener mRadioGroupListener;

    /**
     * Checking a button from code would fire onCheckedChanged and send another select request. The
     * listener is detached around the check to prevent that loop.
     */
    private void setRadioSelect(int currentClassroomIndex){
        mRgTabClass.setOnCheckedChangeListener(null);
        ((RadioButton)mRgTabClass.getChildAt(currentClassroomIndex)).setChecked(true);
        mRgTabClass.setOnCheckedChangeListener(mRadioGroupListener);
    }

    /* (点击)设置选中教室 */
    private void dealSelectMember(String eduUuid){
        // Choosing all classrooms hides the per-classroom student area and title row, leaving only
        // the chart. The same happens for both master and slave sides.
        if(eduUuid.equals(ClassroomButtonItem.ALL_MEMBER)){  // 全部教室
            setCurrentClassroomIndex(0);
            if(KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType)){  // 主讲班级，点击全部教室
                LogUtils.v("ccc 主讲班级,点击了全部教室,只显示柱状图");
                mRlStudentRoot.setVisibility(View.GONE);
                mTabLayoutRoot.setVisibility(View.GONE);
            }else{  // 听课班级，点击全部教室
                LogUtils.v("ccc 听课班级,点击了全部教室,只显示柱状图");
                mRlStudentRoot.setVisibility(View.GONE);
                mTabLayoutRoot.setVisibility(View.GONE);
            }
            setRadioSelect(0);  // 选中全部教室
        }else{
            // Finds the tab whose eduUuid matches. If none matches, the index and the tab stay as
            // they were, and buildUIData below still redraws with the old selection.
            if(mClassList != null){
                for(int i = 0; i < mClassList.size(); i++){
                    ClassroomButtonItem item = mClassList.get(i);
                    if(item.eduUuid != null && item.eduUuid.equals(eduUuid)){
                        mRlStudentRoot.setVisibility(View.VISIBLE);
                        mTabLayoutRoot.setVisibility(View.VISIBLE);
                        // Looked up by the item's eduUuid, so the map must hold every eduUuid that
                        // buildClassroomButtonList put into mClassList.
                        OnlineClassroomModuleDefines.OLCREnterCourseDataMember data = mMapSchoolByEduUuid.get(item.eduUuid);
                        {
                            mTvLocalClassTitle.setGravity(Gravity.CENTER);
                            // An empty classroom shows "(0/0)". Otherwise the title is the joined
                            // class names followed by committed/total over all its classes; for
                            // example, 12 of 30 students gives "(12/30)".
                            if (data.isEmptyClass()) {
                                mTvLocalClassTitle.setText(data.username + "(" + "0/0" + ")");
                            } else {
                                int num[] = calcSchoolCommitNumAndTotal(data.classList);
                                String buttonStr = FrmHDKTUIController.buildClassNameFromClassList(data.classList);
                                mTvLocalClassTitle.setText(buttonStr + "(" + num[0] + "/" + num[1] + ")");
                            }
                        }

                        if(KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType)){  // 主讲班级,点击了某个教室
                            LogUtils.v("ccc 主讲班级,点击了某个教室,显示班级Table,显示柱状图");
                        }else{  // 听课班级,点击了某个教室
                            LogUtils.v("ccc 听课班级,点击了某个教室,显示班级Table,显示柱状图");
                        }

                        setCurrentClassroomIndex(i);
                        setRadioSelect(i);
                        break;
                    }
                }
            }
        }

        // Runs for every path, including an unmatched eduUuid, so the chart always reflects the
        // current index after this call.
        buildUIData();
    }

    /* 设置选中班级(全员、主讲教室、学生本地教室) */
    @Override
    public void sendOLCRMemberSelectNotify(OnlineClassroomModuleDefines.tagOLCRMemberSelectNotify notify) {
        FrmHDKTUIController.getInstance();
        boolean b = FrmHDKTUIController.isMainThread();
        LogUtils.v("ccc 是否是主线程:" + b);
        LogUtils.v("ccc 接收到教室设置通知:" + new Gson().toJson(notify));

        // Notifies are applied only in an OLCR master classroom whose tab list already exists;
        // otherwise they are dropped.
        if(!isOLCRClass() || !isMasterClassroom() || mClassList == null){
            return;
        }

        dealSelectMember(notify.data.eduUuid);
    }

    /* 计算学校的提交数 & 总数 */
    private int[] calcSchoolCommitNumAndTotal(List<OnlineClassroomModuleDefines.OLCREnterCourseDataClasses> classList){
        // Sums committed and total students over the given classes. It uses the second record's
        // class map when the question has exactly two records, and the first map otherwise, so the
        // count follows the latest round. For example, classes at 3/5 and 4/6 give {7, 11}; a
        // class missing from the map adds 0/0.
        int commitNum = 0;
        int total = 0;
        if (classList != null && !classList.isEmpty()) {
            for(int i = 0; i < classList.size(); i++){
                OnlineClassroomModuleDefines.OLCREnterCourseDataClasses oneClass = classList.get(i);

                List<StudentAnswers> studentList = null;
                if(mQuestion.answerRecords.size() != 2){
                    studentList = mMapOneStudentListByClassId.get(oneClass.classId);  // 第一列数据
                }else{
                    studentList = mMapTwoStudentListByClassId.get(oneClass.classId);  // 第二列数据（可能为空）
                }
                commitNum += calcStudentListCommitNum(studentList);
                total += calcStudentLisTotalNum(studentList);

            }
        }

        return new int[]{commitNum, total};
    }

    /* 计算学生的已提交人数 */
    private int calcStudentListCommitNum(List<StudentAnswers> studentList){
        // Counts students whose isCommit() is true; a null list counts as 0.
        int commitNum = 0;
        if(studentList != null){
            for(StudentAnswers item: studentList) {
                if (item.isCommit()) {
                    commitNum++;
                }
            }
        }
        return commitNum;
    }

    /* 计算学生的总数 */
    private int calcStudentLisTotalNum(List<StudentAnswers> studentList){
        // A null list counts as 0 students.
        int total = 0;
        if(studentList == null){
            total = 0;
        }else{
            total = studentList.size();
        }
        return total;
    }

    /* 设置班级标签 */
    protected void setupClassTab(List<ClassroomButtonItem> classList) {
        // An empty or null list hides the tab scroll view and leaves any old buttons in place.
        if (classList == null || classList.isEmpty()) {
            mSvTabContent.setVisibility(View.GONE);
        } else {
            mSvTabContent.setVisibility(View.VISIBLE);
            // Old buttons are cleared first, so rebuilding after a refresh does not duplicate
            // tabs.
            mRgTabClass.removeAllViewsInLayout();
            for (int i = 0; i < classList.size(); i++) {
                ClassroomButtonItem item = classList.get(i);
                LayoutInflater from = LayoutInflater.from(mView.getContext());
                RadioButton rbItem = (RadioButton) from.inflate(R.layout.frm_hdkt_olcr_base_class_tab_item, mRgTabClass, false);
                {
                    if(item.buttonStr.equals(ClassroomButtonItem.ALL_MEMBER)){
                        rbItem.setText(mView.getResources().getString(R.string.all_classroom_2));  // 全部教室
                    }else if(item.buttonStr.equals(ClassroomButtonItem.MASTER_CLASS)){
                        rbItem.setText(mView.getResources().getString(R.string.speaker_classroom_2));  // 主讲教室
                    }else{
                        rbItem.setText(item.buttonStr);
                    }
                }
                // Each button needs a unique id because RadioGroup tracks the checked child by id,
                // and the tab listener resolves the position from that id.
                rbItem.setId(View.generateViewId());
                mRgTabClass.addView(rbItem, i);
                // setChecked(true) on an already checked button changes nothing, so tapping the
                // current tab again does not reach the tab listener.
                rbItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((RadioButton) view).setChecked(true);
                    }
                });
            }
        }
    }

    /**
     * Shows the big-screen, stop and cancel buttons first; updateButton replaces them once the
     * question status is known. The OLCR maps are created here because loadDataForOLCR hands them
     * to buildClassroomInfoMap to fill.
     */
    @Override
    public void setupUiHandlers() {
        hideAllButton();
        mTvBtBigScreen.setVisibility(View.VISIBLE);
        mTvBtStop.setVisibility(View.VISIBLE);
        mTvBtCancel.setVisibility(View.VISIBLE);
        if (isOLCRClass()) {
            mMapSchoolByEduUuid = new HashMap<>();
            mMapEduUuidByClassId = new HashMap<>();
            mLlProgress.setVisibility(View.GONE);
        }else{
            mLlProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupStrings() {
    }

    /**
     * Toggles the selection of a tapped bar and then rebuilds the student grids from the full
     * selection.
     */
    private View.OnClickListener mOnGraphClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // In the all-classroom view, bar taps do nothing.
            if(isOLCRClass() && mCurrentClassroomIndex == 0){ // 远程点击了全部教室
                return;
            }

            // Type 2, and a vote marked multi-choice, allow several bars to be selected together.
            if (mQuestion.questionType == 2 || (mQuestion.questionType == 7 && mQuestion.voteExt != null
                    && mQuestion.voteExt.isMultiChoice == 1)) {
                if (view.isSelected()) {
                    view.setSelected(false);
                } else {
                    // The tag is the bar's index in mButtonList, set when the bar view was
                    // created.
                    int index = ((int) view.getTag());
                    // Selecting Invalid or NoCommit clears every other bar, and selecting a real
                    // option clears those two buckets. The selection is therefore either a set of
                    // real options or a single sentinel bucket, which dealClickGraph depends on.
                    if (mButtonList.get(index).equals(InvalidStr) || mButtonList.get(index).equals(NoCommitStr)) {
                        for (View bView : mGraphViewList) {
                            bView.setSelected(false);
                        }
                    } else {
                        for (int i = 0; i < mButtonList.size(); i++) {
                            if (mButtonList.get(i).equals(InvalidStr) || mButtonList.get(i).equals(NoCommitStr)) {
                                mGraphViewList.get(i).setSelected(false);
                            }
                        }
                    }
                    view.setSelected(true);
                }
            } else {
                // Every other type allows at most one selected bar: tapping a new bar clears the
                // rest, and tapping the selected bar clears it.
                if (view.isSelected()) {
                    view.setSelected(false);
                } else {
                    for (View bView : mGraphViewList) {
                        bView.setSelected(false);
                    }
                    view.setSelected(true);
                }
            }

            dealClickGraph();
        }
    };

    /**
     * Sets up both student grids and the option count controls, then picks how data arrives. A
     * passed-in Question is drawn at once, or after the course data for OLCR; without one, the
     * question is requested first.
     */
    @Override
    public void setupUiEvents() {
        LogUtils.v("ccc ----------");
        mTvGridOneTitle.setText(mActivity.getString(R.string.student_grid_one_title, SelectItemStr[0]));
        mAdapterStudentOne = initAdapter();
        mGvStudentOne.setAdapter(mAdapterStudentOne);

        mTvGridTwoTitle.setText(mActivity.getString(R.string.student_grid_two_title, SelectItemStr[0]));
        mAdapterStudentTwo = initAdapter();
        mGvStudentTwo.setAdapter(mAdapterStudentTwo);

        mSvStudent.setVisibility(View.GONE);
        mTvOperationNotice.setVisibility(View.VISIBLE);

        View.OnClickListener listener = createListener();
        mTvItemCountAdd.setOnClickListener(listener);
        mTvItemCountDec.setOnClickListener(listener);
        mLySetupResult.setOnClickListener(listener);

        if (mQuestion != null) {
            LogUtils.v("ccc 已传入数据");
            if (isOLCRClass()) {
                loadDataForOLCR(false);
            } else {
                dealQuestion();
            }
        } else {
            if (isOLCRClass()) {
                loadDataForOLCR(false);
            } else {
                loadData();
            }
        }

        // The vote-style notice is shown for type 7 and on an OLCR slave side; every other case
        // gets the plain chart notice.
        if (mCurrentQuestionType != 7 && (!isOLCRClass() || !isSlave())) {
            mTvOperationNotice.setText(mActivity.getText(R.string.graph_operation_notice));
        } else {
            mTvOperationNotice.setText(mActivity.getText(R.string.vote_question_graph_operation_notice));
        }
    }

    private FrmHDKTKeyBoardPopupView mFrmHDKTKeyBoardPopupView;

    /**
     * One listener serves the +, − and set-result views. The first two send a stem count update
     * but leave mQuestion.stemItemCount unchanged, since sendStemCountUpdateNotify applies the new
     * value later.
     */
    private View.OnClickListener createListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HDKTModuleDefines.tagHDKTStemCountUpdate request = new HDKTModuleDefines.tagHDKTStemCountUpdate();
                request.data = new HDKTModuleDefines.HDKTStemCountUpdateData();
                request.data.interactiveLessonId = mQuestion.interactiveLessonId;
                request.data.interactiveQuestionId = mQuestion.lessonQuestionId;
                switch (v.getId()) {
                    case R.id.item_count_add:
                        // For example, a count of 4 sends 5 here, while a count of 6 sends
                        // nothing.
                        if (mQuestion.stemItemCount >= MAXSelectNum) {
                            return;
                        }
                        request.data.stemItemCount = mQuestion.stemItemCount + 1;
                        break;
                    case R.id.item_count_dec:
                        // The lower limit here is 1.
                        if (mQuestion.stemItemCount <= 1) {
                            return;
                        }
                        request.data.stemItemCount = mQuestion.stemItemCount - 1;
                        break;
                    // Opens the keypad popup for entering the right answer. It returns early so
                    // the stem count request below is never sent for this view.
                    case R.id.setup_result_layout:
                        mFrmHDKTKeyBoardPopupView = new FrmHDKTKeyBoardPopupView(mActivity, new FrmHDKTKeyBoardPopupView.DialogCallback() {
                            @Override
                            public View getPurposeView() {
                                return v;
                            }
                            @Override
                            public void confirm(String valueStr) {
                                HDKTModuleDefines.tagHDKTRightAnswerUpdate updateRequest = new HDKTModuleDefines.tagHDKTRightAnswerUpdate();
                                updateRequest.data = new HDKTModuleDefines.HDKTRightAnswerUpdateData();
                                updateRequest.data.rightAnswerItem = new ArrayList<>();
                                // An empty entry sends an empty rightAnswerItem list; a non-empty
                                // entry sends it as the single right answer.
                                if (valueStr != null && valueStr.length() != 0) {
                                    updateRequest.data.rightAnswerItem.add(valueStr);
                                }
                                if(mQuestion != null){
                                    updateRequest.data.interactiveQuestionId = mQuestion.lessonQuestionId;
                                }
                                FrmHomeHDKTController.sendMessage(updateRequest, new KTMessage.UICallback() {
                                    @Override
                                    public void onEvent(Object obj) {
                                        LogUtils.v("ccc obj:" + obj);
                                        if (obj != null) {
                                            HDKTModuleDefines.tagHDKTRightAnswerUpdateResponse response = (HDKTModuleDefines.tagHDKTRightAnswerUpdateResponse) obj;
                                            if (!(response.Result == 0)) {
                                                LogUtils.v("ccc 失败");
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        mFrmHDKTKeyBoardPopupView.show();
                        // The popup is filled with the first current right answer, or null when
                        // there is none.
                        String value = null;
                        if (mQuestion != null
                                && mQuestion.rightAnswerList != null
                                && !mQuestion.rightAnswerList.isEmpty()) {
                            value = mQuestion.rightAnswerList.get(0);
                        }
                        mFrmHDKTKeyBoardPopupView.setValueStr(value);
                        return;
                    default:
                        break;
                }
                FrmHomeHDKTController.sendMessage(request, new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object obj) {
                        LogUtils.v("ccc obj:" + new Gson().toJson(obj));
                        if (obj != null) {
                            HDKTModuleDefines.tagHDKTStemCountUpdateResponse response = (HDKTModuleDefines.tagHDKTStemCountUpdateResponse) obj;
                            if (!(response.Result == 0)) {
                                LogUtils.v("ccc 失败");
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * A null first list keeps the grid's previous contents. A null second list hides the second
     * grid, which is how single-record questions show one grid.
     */
    private void showStudent(List<StudentAnswers> studentListOne, List<StudentAnswers> studentListTwo) {
        if (studentListOne != null) {
            mAdapterStudentOne.setShowDataList(studentListOne);
        }
        if (studentListTwo != null) {
            mGvStudentTwo.setVisibility(View.VISIBLE);
            mAdapterStudentTwo.setShowDataList(studentListTwo);
        } else {
            mGvStudentTwo.setVisibility(View.GONE);
        }
    }

    /**
     * A null second text means one answer record, so only the first title is shown. Sentinel keys
     * get fixed strings; any other text, such as the concatenated "AC", is formatted into the
     * title resource.
     */
    private void setGvTitle(String isCommitStrOne, String isCommitStrTwo) {
        LogUtils.v("ccc context:" + isCommitStrOne + " secondContext:" + isCommitStrTwo);
        if (isCommitStrTwo == null) {
            if (isCommitStrOne.equals(NoCommitStr)) {
                mTvGridOneTitle.setText(R.string.no_commit_student);
            } else if (isCommitStrOne.equals(InvalidStr)) {
                mTvGridOneTitle.setText(R.string.commit_Invalid_student);
            } else if (isCommitStrOne.equals(OthersStr)) {
                mTvGridOneTitle.setText(R.string.other);
            } else {
                mTvGridOneTitle.setText(mActivity.getString(R.string.student_grid_title, isCommitStrOne));
            }
            mTvGridTwoTitle.setVisibility(View.GONE);
        } else {
            if (isCommitStrOne.equals(NoCommitStr)) {
                mTvGridOneTitle.setText(R.string.first_no_commit_student);
                mTvGridTwoTitle.setText(R.string.second_no_commit_student);
            } else if (isCommitStrOne.equals(InvalidStr)) {
                mTvGridOneTitle.setText(R.string.first_commit_Invalid_student);
                mTvGridTwoTitle.setText(R.string.second_commit_Invalid_student);
            } else if (isCommitStrOne.equals(OthersStr)) {
                mTvGridOneTitle.setText(R.string.first_commit_Others_student);
                mTvGridTwoTitle.setText(R.string.second_commit_Others_student);
            } else {
                mTvGridOneTitle.setText(mActivity.getString(R.string.student_grid_one_title, isCommitStrOne));
                mTvGridTwoTitle.setText(mActivity.getString(R.string.student_grid_two_title, isCommitStrTwo));
            }
            mTvGridTwoTitle.setVisibility(View.VISIBLE);
        }
    }

    /* 接收学生作答通知 */
    @Override
    public void sendStudentAnswerNotify(HDKTModuleDefines.tagHDKTStudentAnswerNotify notify) {
        // Called when a student's answer arrives. OLCR lessons patch the latest record in place
        // and redraw; local lessons refetch the whole question.
        LogUtils.v("ccc notify:" + notify);
        if (isOLCRClass()) {  // 远程题目信息立即更新
            StudentAnswers notifyData = notify.data;
            // 根据通知信息，修改数据源
            AnswerRecords answerRecords = mQuestion.answerRecords.get(mQuestion.answerRecords.size() - 1);
            // Only the first student with a matching studentAccountId is updated, and an unknown
            // id changes nothing. The classId maps hold these same instances, so they see the
            // update without a rebuild.
            List<StudentAnswers> studentAnswers = answerRecords.studentAnswers;
            for(int i = 0; i < studentAnswers.size(); i++){
                StudentAnswers single = studentAnswers.get(i);
                if(single.studentAccountId.equals(notifyData.studentAccountId)){
                    single.update(notifyData);
                    break;
                }
            }

            // The per-classroom title is recounted only when the student's classId equals the
            // first class of the classroom on screen.
            if(mCurrentClassroomIndex != 0){  // UI上的班级不是全部教室
                OnlineClassroomModuleDefines.OLCREnterCourseDataMember data = mMapSchoolByEduUuid.get(mClassList.get(mCurrentClassroomIndex).eduUuid);
                if(!data.isEmptyClass() && data.classList.get(0).classId.equals(notifyData.classId)){
                    LogUtils.v("ccc 当前学生就是当前所在展示班级，需要重新统计签到数");
                    String buttonStr = FrmHDKTUIController.buildClassNameFromClassList(data.classList);
                    int result[] = calcSchoolCommitNumAndTotal(data.classList);
                    mTvLocalClassTitle.setGravity(Gravity.CENTER);
                    mTvLocalClassTitle.setText(buttonStr + "(" + result[0] + "/" + result[1] + ")");
                }
            }
            // Progress, buttons and chart are refreshed from the latest record, in the same order
            // dealQuestion uses.
            updateCommitNumber(mQuestion.answerRecords.get(mQuestion.answerRecords.size() - 1).studentAnswers);
            updateButton(mQuestion.currentStatus, mQuestion.questionType, mQuestion.isHasRightAnswer(), mQuestion.isHasRedo());
            buildUIData();
        } else {
            loadData();
        }
    }

    /* 远程教室数据加载 */
    private void loadDataForOLCR(boolean isFresh) {
        /* 获取课堂班级信息(mMapSchoolByEduUuid) */
        FrmOLCRController.sendMessage(new OnlineClassroomModuleDefines.tagOLCRGetCourseInClass(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                // The course data must be in place first, because startDealOLCR builds the tabs
                // from it and dealSelectMember reads the school map. With isFresh, or no question
                // yet, the question is fetched before the OLCR build runs.
                LogUtils.v("ccc 获取到同步课堂数据:" + new Gson().toJson(obj));
                OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse response = (OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse) obj;
                mOLCREnterCourseData = response.data;
                FrmHDKTUIController.buildClassroomInfoMap(mOLCREnterCourseData, mMapSchoolByEduUuid, mMapEduUuidByClassId);

                if(KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType)){
                    LogUtils.v("ccc 是主讲端");
                }else{
                    LogUtils.v("ccc 是听课端,教室不可选");
                }

                // Refetching on isFresh is used after a stop or redo notify, when the stored
                // question is stale.
                if(mQuestion == null || isFresh){  // 传入的为空，或者需要刷新，则重新加载题目
                    FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLessonQuestion(), new KTMessage.UICallback() {
                        @Override
                        public void onEvent(Object obj) {
                            LogUtils.v("ccc obj:" + obj);
                            if (obj != null) {
                                HDKTModuleDefines.tagHDKTLessonQuestionResponse response = (HDKTModuleDefines.tagHDKTLessonQuestionResponse) obj;
                                if (response.Result == 0) {
                                    mQuestion = response.data;
                                    startDealOLCR();
                                    requestCurrentMemberSelect();
                                }
                            }
                        }
                    });
                }else{
                    startDealOLCR();

                    // A passed-in question that already names a selected classroom is applied
                    // directly, without asking the server.
                    if (mQuestion.selectEduUuid != null) {
                        dealSelectMember(mQuestion.selectEduUuid);
                    } else {
                        requestCurrentMemberSelect();
                    }
                }
            }
        });
    }

    /* 请求获取当前选中教室 */
    private void requestCurrentMemberSelect(){
        // On the master classroom, the server is asked for the currently selected classroom. A
        // nonzero Result leaves the view as startDealOLCR drew it; a slave side falls back to all
        // classrooms.
        if(isMasterClassroom()){  // 主讲教室向服务请求当前选中教室
            LogUtils.v("ccc 主讲教室需要获取当前选中教室");
            FrmOLCRController.sendMessage(new OnlineClassroomModuleDefines.tagOLCRMemberSelectGet(), new KTMessage.UICallback() {
                @Override
                public void onEvent(Object obj) {
                    LogUtils.v("ccc 获取到当前教室的选中结果:" + new Gson().toJson(obj));
                    OnlineClassroomModuleDefines.tagOLCRMemberSelectGetResponse response = (OnlineClassroomModuleDefines.tagOLCRMemberSelectGetResponse) obj;
                    if (response.Result == 0) {
                        dealSelectMember(response.data.eduUuid);
                    }
                }
            });
        }else{  // 听课班级默认全部班级
            LogUtils.v("ccc 听课教室默认全部班级");
            dealSelectMember(ClassroomButtonItem.ALL_MEMBER);
        }
    }

    /* 按班级构建学生集合 */
    private Map<String, List<StudentAnswers>> buildMapStudentListByClassId(List<StudentAnswers> studentListSource) {
        // Groups students by classId and keeps their input order inside each group. For example,
        // classes c1, c2, c1 give {c1:[s1, s3], c2:[s2]}. The lists reference the same
        // StudentAnswers objects as the source.
        Map<String, List<StudentAnswers>> studentListMap = new HashMap<>();

        for(StudentAnswers studentAnswers : studentListSource){
            if(!studentListMap.isEmpty() && studentListMap.containsKey(studentAnswers.classId)){
                studentListMap.get(studentAnswers.classId).add(studentAnswers);
                LogUtils.v("ccc StudentMap-->class:" + studentAnswers.classId + "-->加入学生:" + studentAnswers.studentName);
            }else{
                List<StudentAnswers> studentList = new ArrayList<>();
                studentList.add(studentAnswers);
                studentListMap.put(studentAnswers.classId, studentList);
                LogUtils.v("ccc StudentMap-->加入新班级:" + studentAnswers.classId);
                LogUtils.v("ccc StudentMap-->class:" + studentAnswers.classId + "-->加入学生:" + studentAnswers.studentName);
            }
        }
        return studentListMap;
    }

    /**
     * Requires both mQuestion and mOLCREnterCourseData. It rebuilds the classId maps, the tab list
     * and the tab buttons, then runs the common dealQuestion path.
     */
    private void startDealOLCR(){
        mCurrentQuestionType = mQuestion.questionType;
        mMapOneStudentListByClassId = buildMapStudentListByClassId(mQuestion.answerRecords.get(0).studentAnswers);
        LogUtils.v("ccc 构建完成mMapOneStudentListByClassId:" + mMapOneStudentListByClassId);
        if (mQuestion.answerRecords.size() == 2) {  // 双柱状图
            mMapTwoStudentListByClassId = buildMapStudentListByClassId(mQuestion.answerRecords.get(1).studentAnswers);
            LogUtils.v("ccc 构建完成mMapTwoStudentListByClassId:" + mMapTwoStudentListByClassId);
        }

        mClassList.clear();
        mClassList.addAll(buildClassroomButtonList());  // 可选班级集合
        setupClassTab(mClassList);

        dealQuestion();
    }

    /* 本地题目数据加载 */
    private void loadData() {
        // Fetches the current question and redraws it; a null reply or a nonzero Result leaves the
        // screen as it was.
        FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLessonQuestion(), new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTLessonQuestionResponse response = (HDKTModuleDefines.tagHDKTLessonQuestionResponse) obj;
                    if (response.Result == 0) {
                        mQuestion = response.data;
                        mCurrentQuestionType = mQuestion.questionType;
                        dealQuestion();
                    }
                }
            }
        });
    }

    /**
     * Uses the last answer record for the commit progress, so after a redo the progress counts the
     * latest round.
     */
    private void dealQuestion() {
        updateSetupButton(mQuestion.questionType);
        updateTitle(mQuestion.questionType);
        updateCommitNumber(mQuestion.answerRecords.get(mQuestion.answerRecords.size() - 1).studentAnswers);
        updateButton(mQuestion.currentStatus, mQuestion.questionType, mQuestion.isHasRightAnswer(), mQuestion.isHasRedo());
        buildUIData();
    }

    /**
     * Types 3 and 7 show neither option count nor result setup; type 4 shows only result setup;
     * every other type shows only the option count. On an OLCR slave side, both controls end up
     * hidden for every type.
     */
    private void updateSetupButton(int type) {
        if (3 == type || 7 == type) {
            mLyOptionNumber.setVisibility(View.GONE);
            mLySetupResult.setVisibility(View.GONE);
        } else if (4 == type) {
            mLyOptionNumber.setVisibility(View.GONE);
            if (isOLCRClass() && isSlave()) {  // 远程班级听课端不能进行题目结果设置
                mLySetupResult.setVisibility(View.GONE);
            } else {
                mLySetupResult.setVisibility(View.VISIBLE);
            }
        } else {
            mLyOptionNumber.setVisibility(View.VISIBLE);
            mLySetupResult.setVisibility(View.GONE);
        }
        if (isOLCRClass()) {
            if (mOLCREnterCourseData != null && KTUtils.isSlave(mOLCREnterCourseData.lessonIdentityType)) {
                mLyOptionNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts from all buttons hidden. Status 0 or 4 shows the stop and cancel controls plus
     * progress; status 1 shows the result controls; status 3 shows back and question detail. Any
     * other status leaves everything hidden.
     */
    private void updateButton(int currentStatus, int questionType, boolean isHasRightAnswer, boolean isHasRedo) {
        hideAllButton();
        ViewUtils.hideView(true, mTvBack);
        if (currentStatus == 0 || currentStatus == 4) {
            mTvBtBigScreen.setVisibility(View.VISIBLE);
            if (isOLCRClass() && !isMasterClassroom()) {  // [远程主讲端]才能具备结束、取消题目
                mTvBtStop.setVisibility(View.GONE);
                mTvBtCancel.setVisibility(View.GONE);
            } else {
                mTvBtStop.setVisibility(View.VISIBLE);
                mTvBtCancel.setVisibility(View.VISIBLE);
            }
            if (isOLCRClass()) {
                mLlProgress.setVisibility(View.GONE);
            }else {
                mLlProgress.setVisibility(View.VISIBLE);
            }
            mPBCommit.setVisibility(View.VISIBLE);
            mTvProgressNotice.setVisibility(View.VISIBLE);
        } else if (currentStatus == 1) {
            if (isOLCRClass() && !isMasterClassroom()) {  // 远程听课端不显示操作按钮
                mTvBtScreenShowResult.setVisibility(View.GONE);
                mTvBtRedo.setVisibility(View.GONE);
                mTvBtFinish.setVisibility(View.GONE);
            } else {
                mTvBtScreenShowResult.setVisibility(View.VISIBLE);
                if (questionType != 7) {
                    mTvBtRedo.setVisibility(View.VISIBLE);
                    // Redo stays visible but is disabled once a right answer is set or a redo has
                    // already happened.
                    if (isHasRightAnswer || isHasRedo) {
                        mTvBtRedo.setEnabled(false);
                    } else {
                        mTvBtRedo.setEnabled(true);
                    }
                }
                mTvBtFinish.setVisibility(View.VISIBLE);
            }
            mTvBtBigScreen.setVisibility(View.VISIBLE);
            if (isOLCRClass()) {
                mLlProgress.setVisibility(View.GONE);
            }else {
                mLlProgress.setVisibility(View.VISIBLE);
            }
            mPBCommit.setVisibility(View.GONE);
            mTvProgressNotice.setVisibility(View.GONE);
        } else if (currentStatus == 3) {
            mTvBack.setVisibility(View.VISIBLE);
            mTvBtQuestionDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes an open detail dialog before showing a new one, so at most one is kept in
     * mDetailImgDialog.
     */
    @Override
    protected void clickQuestionDetailButton() {
        LogUtils.v("ccc 点击了题目详情");
        if (mQuestion == null) {
            return;
        }
        if (mDetailImgDialog != null && mDetailImgDialog.isShowing()) {
            mDetailImgDialog.dismiss();
            mDetailImgDialog = null;
        }
        mDetailImgDialog = ViewUtils.showPhotoImage(getActivity(), FrmHDKTUIController.getRealQuestionScreenShotWhenStop(mQuestion.stemContent));
    }

    /**
     * Maps the question type 1 to 8 to its title resource.
     */
    private void updateTitle(int type) {
        int resId = 0;
        switch (type) {
            case 1:
                resId = R.string.single_select;
                break;
            case 2:
                resId = R.string.multiple_select;
                break;
            case 3:
                resId = R.string.judge;
                break;
            case 4:
                resId = R.string.arithmetic;
                break;
            case 5:
                resId = R.string.random_questions;
                break;
            case 6:
                resId = R.string.responder;
                break;
            case 7:
                resId = R.string.vote;
                break;
            case 8:
                resId = R.string.writing_problem;
                break;
            default:
                break;
        }

        mTvTitle.setText(resId);
    }

    /**
     * Only local lessons show the progress bar. The ratio is committed students over all students
     * in the given list.
     */
    private void updateCommitNumber(List<StudentAnswers> studentList) {
        if (!isOLCRClass()) {
            setProgress(calcStudentListCommitNum(studentList), studentList.size());
        }
    }

    /**
     * Operation codes sent here are 1 for stop, 2 for confirmed cancel, 3 for finish and 4 for
     * redo. sendQuestionOperationNotify reacts to the same values coming back.
     */
    @Override
    protected void clickStopButton() {
        mFrmHDKTUIController.requestQuestionOperation(1);
    }

    @Override
    protected void clickCancelButton() {
        // Votes, type 7, get their own cancel wording.
        String title, notice;
        if (mCurrentQuestionType == 7) {
            title = mActivity.getString(R.string.is_cancel_vote_question);
            notice = mActivity.getString(R.string.cancel_vote_question_notice);
        } else {
            title = mActivity.getString(R.string.is_cancel_question);
            notice = mActivity.getString(R.string.cancel_question_notice);
        }
        mCancelConfirmNoticeDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                mFrmHDKTUIController.requestQuestionOperation(2);
            }
        });
        mCancelConfirmNoticeDialog.show();
        mCancelConfirmNoticeDialog.setCustomTitle(title);
        mCancelConfirmNoticeDialog.setCustomNotice(notice);
    }

    /**
     * Both student grids use this adapter. deviceType null or 0 shows name and roll number; 3
     * shows a head image with a nickname-aware name; 1 or 2 shows number and name. Any other value
     * leaves the reused row as it was.
     */
    private DataListAdapter<StudentAnswers> initAdapter() {
        return new DataListAdapter<StudentAnswers>(mActivity, new DataListAdapter.ListAdapterInterface<StudentAnswers>() {
            @Override
            public void regesterListeners(DataListAdapter.ViewHolder holder, int itemPosition) {
            }

            @Override
            public void initListViewItem(View view, DataListAdapter.ViewHolder holder, DataListAdapter<StudentAnswers> ad, int position) {
                StudentAnswers studentAnswers = ad.getItem(position);
                if (studentAnswers.deviceType == null || studentAnswers.deviceType.intValue() == 0) {
                    holder.tvs[0].setText(studentAnswers.studentName);
                    FrmHDKTUIController.getInstance().dealClassrollNumber(studentAnswers.classroll_number, false, holder.tvs[1], holder.ivs[0]);
                } else if (studentAnswers.deviceType.intValue() == 3) {
                    holder.ivs[0].setVisibility(View.VISIBLE);
                    FrmHDKTUIController.dealStudentName(true, studentAnswers.studentName, studentAnswers.nickname, holder.tvs[0]);
                    FrmHDKTUIController.dealHeadImage(mView.getContext(), studentAnswers.scSigninDatetime, studentAnswers.headimgurl, holder.ivs[0]);
                } else if (studentAnswers.deviceType.byteValue() == 2 || studentAnswers.deviceType.byteValue() == 1) {
                    FrmHDKTUIController.getInstance().dealClassrollNumber(studentAnswers.classroll_number, false, holder.tvs[1], holder.ivs[0]);
                    FrmHDKTUIController.getInstance().dealStudentName(false, studentAnswers.studentName, studentAnswers.nickname, holder.tvs[0]);
                }
            }

            @Override
            public void initLayout(View view, DataListAdapter.ViewHolder holder) {
                holder.root = view;
                holder.tvs = new TextView[2];
                holder.ivs = new ImageView[1];
                holder.tvs[0] = (TextView) view.findViewById(R.id.student_name);
                holder.tvs[1] = (TextView) view.findViewById(R.id.student_number);
                holder.ivs[0] = (ImageView) view.findViewById(R.id.student_head_image);
            }

            @Override
            public boolean isSameObject(StudentAnswers lhs, StudentAnswers rhs) {
                return false;
            }

            @Override
            public int getLayoutId() {
                return R.layout.frm_home_hdkt_register_weixin_gridview_item;
            }
        });
    }

    @Override
    protected void clickFinishButton() {
        mFrmHDKTUIController.requestQuestionOperation(3);
    }

    @Override
    protected void clickRedoButton() {
        mFrmHDKTUIController.requestQuestionOperation(4);
    }

    /**
     * Decides per committed student whether they count toward the math answer buckets; a null
     * callback counts everyone.
     */
    public interface AddStudentCallBack {
        boolean isAddStudent(StudentAnswers stu);
    }

    /**
     * Builds the answer buttons of a type 4 question from the last answer record. It groups
     * committed students by their first answer, orders groups by size, keeps the top four, and
     * makes sure the first right answer is among them.
     */
    public static List<String> buildMathQuestionData(Question question, AddStudentCallBack callBack) {
        List<String> buttonList = new ArrayList<>();
        Map<String, List<StudentAnswers>> mathResultMap = new TreeMap<>();  // 选项-学生集合

        List<StudentAnswers> studentListNow = question.answerRecords.get(question.answerRecords.size() - 1).studentAnswers;
        for (int i = 0; i < studentListNow.size(); i++) {
            StudentAnswers stu = studentListNow.get(i);
            if (stu.isCommit()) {
                // Only the first answer item is used as the key, so a committed student needs a
                // non-empty answer list.
                String key = studentListNow.get(i).answerItemList.get(0);
                if (mathResultMap.containsKey(key)) {
                    if (callBack == null || callBack.isAddStudent(stu)) {
                        List<StudentAnswers> student = mathResultMap.get(key);
                        student.add(stu);
                    }
                } else {
                    if (callBack == null || callBack.isAddStudent(stu)) {
                        List<StudentAnswers> student = new ArrayList<>();
                        student.add(stu);
                        mathResultMap.put(key, student);
                    }
                }
            }
        }

        // The TreeMap gives ascending string order; sortForMathQuestion reorders by group size and
        // returns an insertion-ordered map.
        mathResultMap = sortForMathQuestion(mathResultMap);
        LogUtils.v("ccc 排序后的:" + mathResultMap);

        {
            int i = 1;
            Set<Map.Entry<String, List<StudentAnswers>>> entrySet = mathResultMap.entrySet();
            Iterator<Map.Entry<String, List<StudentAnswers>>> iterator = entrySet != null ? entrySet.iterator(): null;
            while (iterator.hasNext()) {
                // Takes keys in sorted order and stops after the fourth.
                Map.Entry<String, List<StudentAnswers>> next = iterator.next();
                buttonList.add(next.getKey());
                LogUtils.v("ccc buttonList:" + buttonList);
                if (i >= 4) {
                    break;
                }
                i++;
            }
        }
        /* 此处假设只会有一个正确答案 */
        if (question.rightAnswerList != null && !question.rightAnswerList.isEmpty()) {
            // Only the first right answer is checked. If it is not already a button, it is
            // appended when fewer than four exist, or replaces the fourth. For example, keys [12,
            // 10, 8, 7] with right answer 9 become [12, 10, 8, 9].
            String rightStr = question.rightAnswerList.get(0);
            if (!buttonList.contains(rightStr)) {
                if (buttonList.size() < 4) {
                    buttonList.add(rightStr);
                } else {
                    buttonList.remove(3);
                    buttonList.add(rightStr);
                }
            }
            LogUtils.v("ccc 加入正确答案！　buttonList:" + buttonList);
        }
        return buttonList;
    }

    /**
     * Limits math buckets to the selected classroom by comparing each student's classId with the
     * classroom's first class id. ALL_MEMBER accepts every student.
     */
    private List<String> getButtonListForMathQuestion(String eduUuid) {
        String finalCurrentClassId = null;

        if (!eduUuid.equals(ClassroomButtonItem.ALL_MEMBER)) {
            OnlineClassroomModuleDefines.OLCREnterCourseDataMember data = mMapSchoolByEduUuid.get(eduUuid);
            {
                if (data.isEmptyClass()) {
                    finalCurrentClassId = "";
                } else {
                    finalCurrentClassId = data.classList.get(0).classId;
                }
            }
        }

        String finalCurrentClassId1 = finalCurrentClassId;
        return buildMathQuestionData(mQuestion, new AddStudentCallBack() {
            @Override
            public boolean isAddStudent(StudentAnswers stu) {
                if (eduUuid.equals(ClassroomButtonItem.ALL_MEMBER)) {
                    return true;
                }
                if (finalCurrentClassId1.equals(stu.classId)) {
                    return true;
                }
                return false;
            }
        });

    }

    /* 构建UI数据 - 刷新操作 */
    private void buildUIData() {
        // Redraws the chart for types 1, 2, 3, 4 and 7; other types leave it untouched. Button
        // keys are built first, then both result maps, then the bars and their right-answer
        // colours, and finally the earlier bar selection is restored by name.
        if(mQuestion.questionType == 1
                || mQuestion.questionType == 2
                || mQuestion.questionType == 3
                || mQuestion.questionType == 4
                || mQuestion.questionType == 7) {
            mButtonList.clear();
            // Type 3 buttons are fixed: true, false, then the uncommitted bucket.
            if (mQuestion.questionType == 3) {  // 判断题,按钮列表固定,TrueStr,FalseStr,NoCommitStr
                mButtonList.add(TrueStr);
                mButtonList.add(FalseStr);
                mButtonList.add(NoCommitStr);
            } else if(mQuestion.questionType == 4) {  // 数学题,按钮列表不固定,结合正确答案字符串,再加OthersStr,NoCommitStr
                // For OLCR, the top four math answers are computed from the selected classroom's
                // students only.
                if (isOLCRClass()) {  // 远程教室，按当前选中教室构建
                    mButtonList.addAll(getButtonListForMathQuestion(getCurrentEduUuid()));
                } else {  // 本地教室，最多4个答案选项
                    mButtonList.addAll(buildMathQuestionData(mQuestion, null));
                }
                mButtonList.add(OthersStr);
                mButtonList.add(NoCommitStr);
                LogUtils.v("ccc mButtonList:" + mButtonList);
            } else {  // 多选、单选、投票
                // Types 1, 2 and 7 get one letter per option. For example, stemItemCount 4 gives
                // A, B, C, D, Invalid, NoCommit for type 1, or A, B, C, D, NoCommit for a vote.
                int optionNum = mQuestion.stemItemCount;
                for (int i = 0; i < optionNum; i++) {
                    mButtonList.add(SelectItemStr[i]);
                }
                setSelectItemNum(mQuestion.stemItemCount);

                /* 投票不提供无效答案按钮 */
                if (mQuestion.questionType != 7) {
                    mButtonList.add(InvalidStr);
                }
                mButtonList.add(NoCommitStr);
            }

            /* 构建数据 */
            {
                // First List
                mFirstResultMap.clear();
                // Every key gets an empty list up front, so buildResultMap and the bar code can
                // call get(key).add without null checks.
                for (int i = 0; i < mButtonList.size(); i++) {
                    List<StudentAnswers> students = new ArrayList<>();
                    mFirstResultMap.put(mButtonList.get(i), students);
                }
                // In OLCR this list is already limited to the selected classroom, so bars show
                // that classroom's share.
                List<StudentAnswers> studentList = getFirstStudentAnswerList();
                FrmHDKTResultDetailLayout.this.buildResultMap(mFirstResultMap, studentList, mButtonList);

                LogUtils.v("ccc 构建结束：mButtonList：" + mButtonList);
                LogUtils.v("ccc 构建结束：mFirstResultMap：" + mFirstResultMap);
                // Old bars are removed before the update methods add new ones, so child i of the
                // container always matches mButtonList index i.
                mLyBarGraph.removeAllViews();
                // Second List
                if (mQuestion.answerRecords.size() == 2) {
                    // With two answer records, each option draws a pair of bars, one per record.
                    mSecondResultMap.clear();
                    for (int i = 0; i < mButtonList.size(); i++) {
                        List<StudentAnswers> students = new ArrayList<>();
                        mSecondResultMap.put(mButtonList.get(i), students);
                    }
                    List<StudentAnswers> studentList2 = getSecondStudentAnswerList();
                    buildResultMap(mSecondResultMap, studentList2, mButtonList);
                    updateDoubleBarGraph();
                } else {
                    updateSingleBarGraph();
                }
                dealRightAnswerUpdateNotify(mQuestion.rightAnswerList);
            }

            LogUtils.v("ccc 高亮之前选中的柱子 mSelectBar:" + mSelectBar);
            // mSelectBar holds option names rather than indices, so the selection survives a
            // rebuild that changes the bar count or order. It is not restored on the OLCR
            // all-classroom tab.
            if (mSelectBar.size() != 0) {
                if (!isOLCRClass() || (isOLCRClass() && mCurrentClassroomIndex != 0)) {
                    for (int i = 0; i < mGraphViewList.size(); i++) {
                        String btnStr = mButtonList.get(i);
                        View viewN = mGraphViewList.get(i);
                        {
                            for (String sbStr : mSelectBar) {
                                if (sbStr.equals(btnStr)) {
                                    LogUtils.v("ccc 高亮柱子 :" + btnStr);
                                    viewN.setSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                    dealClickGraph();
                }
            }
        }

    }

    /**
     * Index 0 maps to ALL_MEMBER; other indices use that tab's eduUuid.
     */
    private String getCurrentEduUuid() {
        String eduUuid;
        if (mCurrentClassroomIndex == 0) {
            eduUuid = ClassroomButtonItem.ALL_MEMBER;  // 全部教室
        } else {
            eduUuid = mClassList.get(mCurrentClassroomIndex).eduUuid;
        }
        return eduUuid;
    }

    /* 获取第一列数据集合 */
    private List<StudentAnswers> getFirstStudentAnswerList() {
        // In OLCR, a classroom is matched through its first class id. A class with no students
        // yields an empty list, so bars draw at 0% instead of failing. Outside OLCR, the first
        // record's own list is returned, and buildResultMap sorts that list in place.
        List<StudentAnswers> studentList = null;
        if(isOLCRClass()){
            String eduUuid = getCurrentEduUuid();
            LogUtils.v("ccc currentEduUuid:" + eduUuid);
            if(eduUuid.equals(ClassroomButtonItem.ALL_MEMBER)){
                studentList = mQuestion.answerRecords.get(0).studentAnswers;  // 所有数据
            }else{
                {
                    List<StudentAnswers> studentAnswers = mMapOneStudentListByClassId.get(getClassroomClassIdByEduUuid(eduUuid));
                    studentList = studentAnswers == null ? new ArrayList<StudentAnswers>() : studentAnswers;  // 针对查询出来的没数据的班级
                }
            }
        }else{
            studentList = mQuestion.answerRecords.get(0).studentAnswers;
        }

        return studentList;
    }

    /**
     * Only the first class of a school is used. An empty classroom returns null, which finds no
     * entry in the classId maps.
     */
    private String getClassroomClassIdByEduUuid(String eduUuid){
        OnlineClassroomModuleDefines.OLCREnterCourseDataMember data = mMapSchoolByEduUuid.get(eduUuid);
        if(data.isEmptyClass()){
            return null;
        }else{  // 取第一个班级
            return data.classList.get(0).classId;
        }
    }

    /* 获取第二列数据集合 */
    private List<StudentAnswers> getSecondStudentAnswerList() {
        // Same lookup as the first list, against the second record and
        // mMapTwoStudentListByClassId; callers reach it only when there are two records.
        List<StudentAnswers> studentList2 = null;
        if(isOLCRClass()){
            String eduUuid = getCurrentEduUuid();
            LogUtils.v("ccc currentEduUuid:" + eduUuid);
            if(eduUuid.equals(ClassroomButtonItem.ALL_MEMBER)) {
                studentList2 = mQuestion.answerRecords.get(1).studentAnswers;
            } else {
                List<StudentAnswers> list = mMapTwoStudentListByClassId.get(getClassroomClassIdByEduUuid(eduUuid));
                studentList2 = list == null ? new ArrayList<StudentAnswers>() : list;
            }
        } else {
            studentList2 = mQuestion.answerRecords.get(1).studentAnswers;
        }
        return studentList2;
    }

    /**
     * Orders groups by size, largest first. Ties are broken by numeric key value, larger first, so
     * tied keys must parse as BigDecimal. If either key is null or empty the pair counts as equal,
     * and the stable sort keeps their incoming order. For example, {3:[x], 7:[y], 12:[a,b]} orders
     * as 12, 7, 3.
     */
    public static <T> Map<String, List<T>> sortForMathQuestion(Map<String, List<T>> unsortMap) {
        {
            List<Map.Entry<String, List<T>>> list = new ArrayList<Map.Entry<String, List<T>>>(unsortMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, List<T>>>() {
                @Override
                public int compare(Map.Entry<String, List<T>> student1, Map.Entry<String, List<T>> student2) {
                    List<T> list1 = student1.getValue();
                    List<T> list2 = student2.getValue();

                    int compareValue = (list2.size() - list1.size());
                    if (compareValue == 0) {
                        if (student1.getKey() != null && !student1.getKey().isEmpty() && student2.getKey() != null && !student2.getKey().isEmpty()) {
                            BigDecimal left = new BigDecimal(student1.getKey());
                            BigDecimal right = new BigDecimal(student2.getKey());
                            compareValue = right.compareTo(left);
                        }
                    }

                    return compareValue;
                }
            });
            Iterator<Map.Entry<String, List<T>>> iterator = list.iterator();
            // A LinkedHashMap keeps the sorted order for the caller's iteration.
            Map<String, List<T>> result = new LinkedHashMap<String, List<T>>();
            while (iterator.hasNext()) {
                Map.Entry<String, List<T>> entry = iterator.next();
                result.put(entry.getKey(), entry.getValue());
            }
            return result;
        }
    }

    /**
     * Rebuilds mSelectBar and the two student lists from the currently selected bars, then shows
     * or hides the grid area and sets its titles.
     */
    private void dealClickGraph() {
        boolean isOneList = (mQuestion.answerRecords.size() == 1);
        List<StudentAnswers> studentListOne = new ArrayList<>();
        List<StudentAnswers> studentListTwo = new ArrayList<>();
        List<Integer> selectIndexList = new ArrayList<>();
        mSelectBar.clear();
        /* 选项中选中数量 studentListOne studentListTwo */
        if (mQuestion.questionType == 2 || (mQuestion.questionType == 7 && mQuestion.voteExt != null && mQuestion.voteExt.isMultiChoice == 1)) {
            // The bar and key lists are read by the same index, so this depends on mGraphViewList
            // and mButtonList staying aligned.
            for (int i = 0; i < mGraphViewList.size(); i++) {
                String name = mButtonList.get(i);
                View view = mGraphViewList.get(i);
                if (view.isSelected()) {
                    selectIndexList.add(i);

                    mSelectBar.add(name);
                }
            }

            // A selected sentinel bucket shows its own students. The click rules keep it as the
            // only selection.
            if (mSelectBar.contains(NoCommitStr)) {
                studentListOne.addAll(mFirstResultMap.get(NoCommitStr));
                if (!isOneList) {
                    studentListTwo.addAll(mSecondResultMap.get(NoCommitStr));
                }
            } else if (mSelectBar.contains(InvalidStr)) {
                studentListOne.addAll(mFirstResultMap.get(InvalidStr));
                if (!isOneList) {
                    studentListTwo.addAll(mSecondResultMap.get(InvalidStr));
                }
            } else {
                // With real options selected, a student is listed only if their answers include
                // every selected option. For example, selecting A and C matches an answer of A, B,
                // C but not A alone.
                if (selectIndexList.size() != 0) {
                    if(isOLCRClass()){
                        List<StudentAnswers> studentList1 = getFirstStudentAnswerList();
                        for(int i = 0; i < studentList1.size(); i++){
                            StudentAnswers ite = studentList1.get(i);
                            if (ite.getAnswerItemList() != null){
                                if (ite.getAnswerItemList().containsAll(mSelectBar)) {
                                    studentListOne.add(ite);
                                }
                            }
                        }

                        if (!isOneList) {
                            List<StudentAnswers> studentList2 = getSecondStudentAnswerList();
                            for(int i = 0; i < studentList2.size(); i++){
                                StudentAnswers ite = studentList2.get(i);
                                if (ite.getAnswerItemList() != null){
                                    if (ite.getAnswerItemList().containsAll(mSelectBar)) {
                                        studentListTwo.add(ite);
                                    }
                                }
                            }
                        }
                    }else{
                        // Outside OLCR both records are scanned in full; record 0 feeds the first
                        // grid and every later record feeds the second.
                        for (int recordIndex = 0; recordIndex < mQuestion.answerRecords.size(); recordIndex++) {
                            List<StudentAnswers> singleList = mQuestion.answerRecords.get(recordIndex).studentAnswers;
                            for (StudentAnswers ite : singleList) {
                                if (ite.getAnswerItemList() != null)
                                    if (ite.getAnswerItemList().containsAll(mSelectBar)) {
                                        if (recordIndex == 0) {
                                            studentListOne.add(ite);
                                        } else {
                                            studentListTwo.add(ite);
                                        }
                                    }
                            }
                        }
                    }
                }
            }
            LogUtils.v("ccc studentListOne:" + studentListOne);
            LogUtils.v("ccc studentListTwo:" + studentListTwo);
        } else {
            LogUtils.v("ccc 点击的单选类型的题目");
            // Single-choice types list the union of the selected buckets, at most one bar in
            // practice.
            for (int i = 0; i < mGraphViewList.size(); i++) {
                String name = mButtonList.get(i);
                View view = mGraphViewList.get(i);
                if (view == null) {
                    continue;
                }
                if (view.isSelected()) {
                    selectIndexList.add(i);
                    mSelectBar.add(name);

                    studentListOne.addAll(mFirstResultMap.get(name));
                    if (!isOneList) {
                        studentListTwo.addAll(mSecondResultMap.get(name));
                    }
                }
            }
        }

        LogUtils.v("ccc 目标展示答案：" + mSelectBar + " 选中序列:" + selectIndexList);
        // No selection hides the grids and shows the operation notice again.
        if (selectIndexList.size() == 0) {
            mSvStudent.setVisibility(View.GONE);
            mTvOperationNotice.setVisibility(View.VISIBLE);
        } else {
            mSvStudent.setVisibility(View.VISIBLE);
            mTvOperationNotice.setVisibility(View.GONE);

            String buttonName = "";
            showStudent(studentListOne, isOneList ? null : studentListTwo);
            /* 设置gridView上方的描述 */
            for (int i = 0; i < selectIndexList.size(); i++) {
                // Bar names are concatenated for the title, so A and C give "AC". Type 3 replaces
                // its true and false keys with the correct and error strings.
                int position = selectIndexList.get(i);
                if (mButtonList.get(position).equals(TrueStr) && mQuestion.questionType == 3) {
                    buttonName += mView.getResources().getString(R.string.correct);
                } else if (mButtonList.get(position).equals(FalseStr) && mQuestion.questionType == 3) {
                    buttonName += mView.getResources().getString(R.string.error);
                } else {
                    buttonName += mButtonList.get(position);
                }
            }

            if (isOneList) {
                setGvTitle(buttonName, null);
            } else {
                setGvTitle(buttonName, buttonName);
            }
        }
    }

    /**
     * Sorts studentList in place, which may be a list held by mQuestion. It then files every
     * student into resultMap under the keys of buttonList, which must end with the sentinel keys
     * buildUIData appends.
     */
    private void buildResultMap(Map<String, List<StudentAnswers>> resultMap, List<StudentAnswers> studentList, List<String> buttonList) {
        if (mQuestion.isTemp != null && mQuestion.isTemp.intValue() == 1) {
            LogUtils.v("ccc 是临时班级，则按微信昵称排列,逐个字母按Ascii排，先数字，再汉字，再字母");
            // Temporary classes sort by nickname using the Chinese collator, with a missing
            // nickname treated as an empty name.
            Collections.sort(studentList, new Comparator<StudentAnswers>() {
                @Override
                public int compare(StudentAnswers o1, StudentAnswers o2) {
                    Collator collator = Collator.getInstance(Locale.CHINA);
                    return collator.compare(o1.nickname == null ? "" : o1.nickname,
                            o2.nickname == null ? "" : o2.nickname);
                }
            });
        } else {
            LogUtils.v("ccc 不是临时班级，则有学号，按学号从小到大排列");
            Collections.sort(studentList, new Comparator<StudentAnswers>() {
                @Override
                public int compare(StudentAnswers left, StudentAnswers right) {
                    // Other classes sort by roll number ascending, so every classroll_number must
                    // parse as an int.
                    int compare1 = Integer.parseInt(left.classroll_number);
                    int compare2 = Integer.parseInt(right.classroll_number);
                    return compare1 - compare2;
                }
            });
        }

        // A null or empty answer list puts the student in NoCommit. Otherwise each answer item is
        // filed separately, so a multi-select student can appear under several options and bar
        // totals can exceed 100%.
        for (StudentAnswers students : studentList) {
            if (students.answerItemList != null && !students.answerItemList.isEmpty()) {
                boolean isIntoInvalid = false;
                for (int i = 0; i < students.answerItemList.size(); i++) {
                    String answerItems = students.answerItemList.get(i);

                    // The bound covers only real options: type 3 and 7 skip the trailing NoCommit,
                    // and other types skip the trailing two sentinels. For type 1 with A to D, j
                    // runs from 0 to 3.
                    for (int j = 0; j < ((mQuestion.questionType == 3 || mQuestion.questionType == 7) ? (buttonList
                            .size() - 1) : (buttonList.size() - 2)); j++) {
                        if (answerItems.equals(buttonList.get(j))) {
                            resultMap.get(answerItems).add(students);
                            break;
                        } else {
                            // Reaching the last real option without a match sends the item to
                            // Others for type 4. For other types it goes to Invalid, at most once
                            // per student thanks to isIntoInvalid. For example, answers A and E
                            // land the student under both A and Invalid.
                            boolean lastPosition = (j == ((mQuestion.questionType == 3 || mQuestion.questionType == 7)
                                    ? (buttonList.size() - 1 - 1) : (buttonList.size() - 2 - 1)));
                            if (mQuestion.questionType == 4 && lastPosition) {
                                resultMap.get(OthersStr).add(students);
                            } else if (lastPosition && !isIntoInvalid && resultMap.get(InvalidStr) != null) {
                                resultMap.get(InvalidStr).add(students);
                                isIntoInvalid = true;
                            }
                        }
                    }
                }

                // Votes add a count check on top of the item check. Multi-choice votes need
                // between minItemCount and maxItemCount items, where 0 means no limit;
                // single-choice votes allow one. A failing student is added to Invalid only when
                // the map has that key.
                if (mQuestion.questionType == 7 && isIntoInvalid == false) {
                    boolean isMultiChoice = mQuestion.voteExt != null && mQuestion.voteExt.isMultiChoice == 1;
                    int answerSize = students.answerItemList.size();

                    if (isMultiChoice) {
                        int minValue = mQuestion.voteExt != null ? mQuestion.voteExt.minItemCount : 0;
                        int maxValue = mQuestion.voteExt != null ? mQuestion.voteExt.maxItemCount : 0;
                        if (minValue != 0 && answerSize < minValue || maxValue != 0 && answerSize > maxValue) {
                            LogUtils.v("ccc add InvalidStr :" + students.studentName + " allSize:" + studentList.size());
                            if (resultMap.get(InvalidStr) != null) {
                                resultMap.get(InvalidStr).add(students);
                            }
                        }
                    } else {
                        if (answerSize > 1) {  // 单选投票选了多项视为无效
                            if (resultMap.get(InvalidStr) != null) {
                                resultMap.get(InvalidStr).add(students);
                            }
                        }
                    }
                }
            } else {
                resultMap.get(NoCommitStr).add(students);
            }
        }
    }

    /**
     * Shows the count and sets the step buttons: 6 or more disables +, 2 or less disables −, and
     * values in between enable both.
     */
    private void setSelectItemNum(int count) {
        mTvItemCount.setText(count + "");
        if (count >= MAXSelectNum) {
            mTvItemCountAdd.setEnabled(false);
            mTvItemCountDec.setEnabled(true);
        } else if (count <= MINSelectNum) {
            mTvItemCountDec.setEnabled(false);
            mTvItemCountAdd.setEnabled(true);
        } else {
            mTvItemCountDec.setEnabled(true);
            mTvItemCountAdd.setEnabled(true);
        }
    }

    public void updateSingleBarGraph() {
        // Tapping an option button proposes it as the right answer. OLCR slave classrooms cannot
        // do this.
        View.OnClickListener listener = new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                if (isOLCRClass() && !isMasterClassroom()) {  // 远程听课端不能设置答案
                    return;
                }
                int index = ((int) v.getTag());
                dealClickButton(index, v.isSelected());
            }
        };
        // Percentages are relative to the students on screen. For example, 7 of 28 gives 25%, and
        // no students gives 0 for every bar.
        List<StudentAnswers> studentList = getFirstStudentAnswerList();
        int total = studentList == null ? 0 : studentList.size();

        mGraphViewList.clear();
        mButtonViewList.clear();
        for (int i = 0; i < mButtonList.size(); i++) { // 创建单柱状图
            int count = mFirstResultMap.get(mButtonList.get(i)).size();
            float value = 0;
            if (total != 0) {
                value = count * 100f / total;
            } else {
                value = 0;
            }
            createSingleBarGraph(i, value, mFirstResultMap.get(mButtonList.get(i)).size(), mButtonList.get(i), mOnGraphClickListener, listener);
        }
    }

    public void updateDoubleBarGraph() {
        // Same click rule as the single chart.
        View.OnClickListener listener = new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                if (isOLCRClass() && !isMasterClassroom()) {  // 远程听课端不能设置答案
                    return;
                }
                int index = ((int) v.getTag());
                dealClickButton(index, v.isSelected());
            }
        };

        List<StudentAnswers> studentList = getFirstStudentAnswerList();
        int first = 0;
        if(studentList == null){
            first = 0;
        }else{
            first = studentList.size();
        }

        List<StudentAnswers> studentList2 = getSecondStudentAnswerList();
        int second = 0;
        if(studentList2 == null){
            second = 0;
        }else{
            second = studentList2.size();
        }

        mGraphViewList.clear();
        mButtonViewList.clear();
        for (int i = 0; i < mButtonList.size(); i++) { // 创建双柱状图
            // value2 comes from the second record and is passed first, so graph_one and
            // graph_text_one show the second round.
            double value2 = second != 0 ? mSecondResultMap.get(mButtonList.get(i)).size() * 100.0 / second : 0;
            double value1 = first != 0 ? mFirstResultMap.get(mButtonList.get(i)).size() * 100.0 / first : 0;
            LogUtils.v("ccc registerTotal1:" + first + " registerTotal2:" + second + " value1:" + value2 + " value2:" + value1);

            createDoubleBarGraph(i, value2, value1, mButtonList.get(i), mOnGraphClickListener, listener);
        }

    }

    private void createSingleBarGraph(int index, float value, int count, String bText, View.OnClickListener clickListener, View.OnClickListener listener) {
        // Inflating with no parent gives no layout params. Adding the view first makes
        // LinearLayout supply default ones, so getLayoutParams below returns non-null.
        View view = mFlater.inflate(R.layout.frm_home_hdkt_answer_result_single_bar_graph, null);

        mLyBarGraph.addView(view);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        int width = (int) getResources().getDimension(R.dimen.bar_graph_single_layout_width);
        layoutParams.width = width;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        view.setLayoutParams(layoutParams);
        TextView graphTextTop = (TextView) view.findViewById(R.id.graph_text_top);
        View driver = view.findViewById(R.id.driver);
        TextView graphText = (TextView) view.findViewById(R.id.graph_text);
        View graph = view.findViewById(R.id.graph);

        View graphViewRoot = view.findViewById(R.id.graph_view_root);
        graphViewRoot.setOnClickListener(clickListener);
        graphViewRoot.setTag(index);

        // Votes also show the raw count above the bar instead of the divider.
        if (mQuestion.questionType == 7) {
            graphTextTop.setVisibility(View.VISIBLE);
            driver.setVisibility(View.GONE);
            graphTextTop.setText(count + "");
        }

        graphViewRoot.setOnClickListener(clickListener);
        graphViewRoot.setTag(index);
        double formatValue = StringUtils.getRoundDecimal(value, 1);
        LogUtils.v("ccc value1:" + value + " formatValue:" + formatValue);
        graphText.setText(formatValue + "%");

        view.measure(0, 0);
        mGraphViewList.add(graphViewRoot);
        ViewGroup.LayoutParams params = graph.getLayoutParams();
        int useHeight = (int) getResources().getDimension(R.dimen.bar_graph_used_height);
        // Bar height scales linearly with the percentage on top of the zero height. For example,
        // 25% of a 200 px range plus a 4 px base gives 54 px.
        params.height = (int) ((value / 100.0) * useHeight + mLyBarGraphZeroHeight);
        graph.setLayoutParams(params);

        createBarGraphButton(index, view, bText, listener);
    }

    private void createDoubleBarGraph(int index, double value2, double value1, String bText, View.OnClickListener clickListener, View.OnClickListener listener) {
        View view = mFlater.inflate(R.layout.frm_home_hdkt_answer_result_double_bar_graph, null);

        mLyBarGraph.addView(view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        int width = (int) getResources().getDimension(R.dimen.bar_graph_double_layout_width);
        layoutParams.width = width;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        view.measure(0, 0);
        TextView graphText1 = (TextView) view.findViewById(R.id.graph_text_one);
        TextView graphText2 = (TextView) view.findViewById(R.id.graph_text_two);
        View graph1 = view.findViewById(R.id.graph_one);
        View graph2 = view.findViewById(R.id.graph_two);
        View graphClick = view.findViewById(R.id.graph_click);
        graphClick.setTag(index);
        graphClick.setOnClickListener(clickListener);

        mGraphViewList.add(graphClick);
        double formatValue2 = StringUtils.getRoundDecimal(value2, 1);
        double formatValue1 = StringUtils.getRoundDecimal(value1, 1);
        graphText1.setText(formatValue2 + "%");
        graphText2.setText(formatValue1 + "%");

        // Each bar of the pair is scaled the same way as the single bar.
        int useHeight = (int) getResources().getDimension(R.dimen.bar_graph_used_height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) graph1.getLayoutParams();
        params.height = (int) ((value2 / 100) * useHeight + mLyBarGraphZeroHeight);
        graph1.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) graph2.getLayoutParams();
        params.height = (int) ((value1 / 100) * useHeight + mLyBarGraphZeroHeight);
        graph2.setLayoutParams(params);

        createBarGraphButton(index, view, bText, listener);
    }

    /**
     * Adds the option button under a bar and records it in mButtonViewList at the bar's index.
     */
    private void createBarGraphButton(int index, View view, String bText, View.OnClickListener listener) {
        TextView graphButton = (TextView) view.findViewById(R.id.button_text);
        graphButton.setTag(index);

        // Sentinel buttons get icons and no click listener, so they can never be picked as right
        // answers.
        if (bText.equals(NoCommitStr)) {
            graphButton.setBackgroundResource(R.drawable.icon_28px_no_commit);
            graphButton.setText("");
        } else if (bText.equals(InvalidStr)) {
            graphButton.setBackgroundResource(R.drawable.icon_28px_invalid);
            graphButton.setText("");
        } else if (bText.equals(OthersStr)) {
            graphButton.setBackgroundResource(R.drawable.icon_28px_other_selector);
            graphButton.setText("");
        } else if (mQuestion.questionType == 3) {
            graphButton.setBackgroundResource(bText.equals(TrueStr) ? R.drawable.icon_40px_true_selector : R.drawable.icon_40px_false_selector);
            graphButton.setOnClickListener(listener);
            graphButton.setText("");
        } else if (mQuestion.questionType == 4) {
            graphButton.setText(bText);
            graphButton.setOnClickListener(listener);
            graphButton.setBackgroundResource(R.drawable.bg_ovil_gradient_green_special_3_selector);
        } else {
            graphButton.setText(bText);
            graphButton.setOnClickListener(listener);
            graphButton.setVisibility(View.VISIBLE);
        }

        mButtonViewList.add(graphButton);
    }

    /**
     * Builds the full new right-answer list from a button tap and sends it; the screen changes
     * only when sendRightAnswerUpdateNotify arrives. isSelected is the button's current
     * right-answer state.
     */
    private void dealClickButton(int index, boolean isSelected) {
        LogUtils.v("ccc index:" + index + " isSelected:" + isSelected);
        HDKTModuleDefines.tagHDKTRightAnswerUpdate request = new HDKTModuleDefines.tagHDKTRightAnswerUpdate();
        request.data = new HDKTModuleDefines.HDKTRightAnswerUpdateData();
        request.data.interactiveQuestionId = mQuestion.lessonQuestionId;
        request.data.rightAnswerItem = new ArrayList<>();
        // Types 1, 3 and 4 allow one right answer: tapping an unselected button sets it alone, and
        // tapping the selected one sends an empty list that clears it.
        if (mQuestion.questionType == 1 || mQuestion.questionType == 3
                || mQuestion.questionType == 4) {
            if (!isSelected) {
                request.data.rightAnswerItem.add(mButtonList.get(index));
            }
        } else if (mQuestion.questionType == 2) {
            // Type 2 toggles the tapped option within the current set. For example, with A and C
            // selected, tapping B sends [A, B, C] and tapping C sends [A].
            if (!isSelected) {
                for (int i = 0; i < mButtonViewList.size(); i++) {
                    if (mButtonViewList.get(i).isSelected() || i == index) {
                        request.data.rightAnswerItem.add(mButtonList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < mButtonViewList.size(); i++) {
                    if (mButtonViewList.get(i).isSelected() && i != index) {
                        request.data.rightAnswerItem.add(mButtonList.get(i));
                    }
                }
            }
        } else {
            // Any other type, such as votes, sends nothing.
            return;
        }
        LogUtils.v("ccc request:" + new Gson().toJson(request));
        FrmHomeHDKTController.sendMessage(request, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTRightAnswerUpdateResponse response = (HDKTModuleDefines.tagHDKTRightAnswerUpdateResponse) obj;
                    if (!(response.Result == 0)) {
                        LogUtils.v("ccc 发生错误");
                        dealErrorCode(response.errCode, response.reason);
                    }
                }
            }
        });
    }

    /**
     * The notify's flag becomes the question status before branching. Flags 2 and 3 close the
     * screen, 4 runs the redo path, and 1 closes any cancel dialog and refetches the question.
     */
    @Override
    public void sendQuestionOperationNotify(HDKTModuleDefines.tagHDKTQuestionOperationNotify notify) {
        LogUtils.v("ccc notify:" + notify);
        HDKTModuleDefines.HDKTQuestionOperationData response = notify.data;
        mQuestion.currentStatus = response.operatingFlag;
        if (response.operatingFlag == 3) {
            dismiss();
        } else if (response.operatingFlag == 4) {
            dealRedo();
        } else if (response.operatingFlag == 1) {
            if (mCancelConfirmNoticeDialog != null && mCancelConfirmNoticeDialog.isShowing()) {
                mCancelConfirmNoticeDialog.dismiss();
            }
            if (isOLCRClass()) {
                loadDataForOLCR(true);
            } else {
                loadData();
            }
        } else if (response.operatingFlag == 2) {
            dismiss();
        }
    }

    /**
     * Closes both dialogs this screen owns before the base dismiss, so neither outlives it.
     */
    @Override
    public void dismiss() {
        if (mCancelConfirmNoticeDialog != null && mCancelConfirmNoticeDialog.isShowing()) {
            mCancelConfirmNoticeDialog.dismiss();
        }
        if (mDetailImgDialog != null && mDetailImgDialog.isShowing()) {
            mDetailImgDialog.dismiss();
            mDetailImgDialog = null;
        }
        super.dismiss();
    }

    /**
     * Types 1 to 4 redraw from a fresh fetch; a vote switches to the vote question layout; other
     * types do nothing.
     */
    private void dealRedo() {
        switch (mQuestion.questionType) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (isOLCRClass()) {
                    loadDataForOLCR(true);
                } else {
                    loadData();
                }
                break;
            case 7:
                mFrmHDKTUIController.showHDKTQuestionLayout(FrmHDKTUIController.HDKT_Question_Type.Vote);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the new option count and redraws. Local lessons also hide the student grids, since
     * the bars they referred to may have changed.
     */
    @Override
    public void sendStemCountUpdateNotify(HDKTModuleDefines.tagHDKTStemCountUpdateNotify notify) {
        mQuestion.stemItemCount = notify.data.stemItemCount;
        buildUIData();
        if (!isOLCRClass()) {
            mSvStudent.setVisibility(View.GONE);
            mTvOperationNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the new right answers. Type 4 rebuilds the whole chart because the answer can add a
     * bar and displays its first value; other types only recolour. The buttons are updated either
     * way, since redo depends on whether a right answer exists.
     */
    @Override
    public void sendRightAnswerUpdateNotify(HDKTModuleDefines.tagHDKTRightAnswerUpdateNotify notify) {
        mQuestion.rightAnswerList = notify.data.rightAnswerItem;
        if (mQuestion.questionType == 4) {
            buildUIData();
            if (mQuestion.isHasRightAnswer()) {
                TextView tvResult = (TextView) mLySetupResult.findViewById(R.id.right_answer);
                tvResult.setText(notify.data.rightAnswerItem.get(0));
            } else {
                TextView tvResult = (TextView) mLySetupResult.findViewById(R.id.right_answer);
                tvResult.setText("");
            }
        } else {
            dealRightAnswerUpdateNotify(mQuestion.rightAnswerList);
        }
        updateButton(mQuestion.currentStatus, mQuestion.questionType, mQuestion.isHasRightAnswer(), mQuestion.isHasRedo());
    }

    /**
     * Recolours bars and option buttons from the right answers by index, relying on bar container
     * child i matching mButtonList i. Double charts recolour only graph_one, the second-round bar.
     */
    private void dealRightAnswerUpdateNotify(List<String> rightAnswer) {
        LogUtils.v("ccc rightAnswer:" + rightAnswer);
        boolean isOneList = (mQuestion.answerRecords.size() == 1);
        for (int i = 0; i < mButtonList.size(); i++) {
            String button = mButtonList.get(i);
            // With right answers set, listed options turn green and selected while all others,
            // sentinels included, turn yellow and unselected. For example, [B] over A to D,
            // Invalid, NoCommit marks only B. An empty or null list makes every bar green with no
            // button selected.
            if (rightAnswer != null && !rightAnswer.isEmpty() && !rightAnswer.contains(button)) {
                LogUtils.v("ccc rightAnswer:" + rightAnswer.size());
                if (isOneList) {
                    mLyBarGraph.getChildAt(i).findViewById(R.id.fl_graph).setBackgroundResource(R.drawable.bg_rect_gradient_yellow_special_selector);
                } else {
                    mLyBarGraph.getChildAt(i).findViewById(R.id.graph_one).setBackgroundResource(R.drawable.bg_rect_gradient_fffad961_fff76b1c);
                }
                mButtonViewList.get(i).setSelected(false);
            } else {
                LogUtils.v("ccc rightAnswer:" + rightAnswer);
                if (isOneList) {
                    mLyBarGraph.getChildAt(i).findViewById(R.id.fl_graph).setBackgroundResource(R.drawable.bg_rect_gradient_green_special_selector);
                } else {
                    mLyBarGraph.getChildAt(i).findViewById(R.id.graph_one).setBackgroundResource(R.drawable.bg_rect_gradient_ff5dd31a_ff16a80b);
                }
                if (rightAnswer != null && !rightAnswer.isEmpty()) {
                    mButtonViewList.get(i).setSelected(true);
                } else {
                    mButtonViewList.get(i).setSelected(false);
                }
            }
        }
    }

    /* 构建班级选项卡：全部教室、主讲教室、各听课教室 */
    private List<ClassroomButtonItem> buildClassroomButtonList(){
        // Builds the tab order: all classrooms, then the master classroom, then each slave member
        // in memberList order, labelled by its classOrder. The tab listener and
        // mCurrentClassroomIndex rely on this order.
        List<ClassroomButtonItem> classroomButtonList = new ArrayList<>();
        classroomButtonList.clear();
        classroomButtonList.add(new ClassroomButtonItem(null, ClassroomButtonItem.ALL_MEMBER));  // 全部教室
        classroomButtonList.add(new ClassroomButtonItem(getMasterSchoolData().eduUuid, ClassroomButtonItem.MASTER_CLASS));  // 主讲教室
        List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> allSlaveList = mOLCREnterCourseData.memberList;
        for(int i = 0; i < allSlaveList.size(); i++){
            OnlineClassroomModuleDefines.OLCREnterCourseDataMember data = allSlaveList.get(i);
            if(KTUtils.isSlave(data.lessonIdentityType)){
                classroomButtonList.add(new ClassroomButtonItem(data.eduUuid, FrmHDKTUIController.getSlaveClassroomTagName(data.classOrder)));
            }
        }

        return classroomButtonList;
    }

}
