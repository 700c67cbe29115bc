/*
 * Shows the question history and summary figures for the class chosen in the tab bar: class name,
 * member count, attendance rate and correct-answer rate above a grid of questions. Each tab change
 * calls getClassData, which sends two independent requests through FrmHomeHDKTController; one
 * callback fills the header through showClassPercent and the other fills the grid through
 * showQuestionContent, in whichever order they return. Tapping a question either returns to the
 * current-lesson view or opens its result view. Stem, vote and right-answer notifications set
 * mBackNeedRefresh, and the data is fetched again when the fragment is next unhidden.
 */
package belrenor.ux.form.home.hdkt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.nt.model.hdkt.HDKTModuleDefines.ClassGetPercent;
import belrenor.nt.model.hdkt.HDKTModuleDefines.ClassQuestion;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTRightAnswerUpdateNotify;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTStemCountUpdateNotify;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTVoteStemUpdateNotify;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagKTGetCourseInClass;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagKTGetCourseInClassResponse;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagKTGetQuestionList;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagKTGetQuestionListResponse;
import belrenor.ux.DataListAdapter;
import belrenor.ux.form.kt.controller.KTMessage;

public class FrmHDKTOlcrClassDetailLayout extends FrmHDKTOlcrBaseClassLayout {

    private GridView mGvQuestionContent;
    private View mLlClassDetailContent;
    private TextView mTvClassName;
    private View mVStudentLine;
    private TextView mTvClassStudentCount;
    private TextView mTvClassQuestionCount;
    private LinearLayout mLlClassAttendance;
    private TextView mTvClassAttendance;
    private ProgressBar mPbClassAttendance;
    private View mVClassAttendance;
    private LinearLayout mLLClassCorrectRate;
    private TextView mTvClassCorrectRate;
    private ProgressBar mPbClassCorrectRate;
    /**
     * Set by the three update notifications while this page is in the back stack, and cleared in
     * onHiddenChanged once the refresh has been started.
     */
    private boolean mBackNeedRefresh = false;

    @Override
    protected int getClassContentId() {
        return R.layout.frm_hdkt_olcr_class_detail_layout;
    }

    @Override
    protected boolean useSyncTabSelected() {
        return false;
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        mGvQuestionContent = (GridView) mView.findViewById(R.id.gv_question_content);
        mLlClassDetailContent = mView.findViewById(R.id.ll_class_detail_content);
        mTvClassName = (TextView) mView.findViewById(R.id.tv_class_name);
        mVStudentLine = mView.findViewById(R.id.v_student_line);
        mTvClassStudentCount = (TextView) mView.findViewById(R.id.tv_class_student_count);
        mTvClassQuestionCount = (TextView) mView.findViewById(R.id.tv_class_question_count);
        mLlClassAttendance = (LinearLayout) mView.findViewById(R.id.ll_class_attendance);
        mTvClassAttendance = (TextView) mView.findViewById(R.id.tv_class_attendance);
        mPbClassAttendance = (ProgressBar) mView.findViewById(R.id.pb_class_attendance);
        mVClassAttendance = mView.findViewById(R.id.v_class_attendance);
        mLLClassCorrectRate = (LinearLayout) mView.findViewById(R.id.ll_class_correct_rate);
        mTvClassCorrectRate = (TextView) mView.findViewById(R.id.tv_class_correct_rate);
        mPbClassCorrectRate = (ProgressBar) mView.findViewById(R.id.pb_class_correct_rate);

        // The header must be shaped before any data arrives, because showClassPercent only writes
        // text and progress into views that this choice has left visible or hidden.
        if (isTempClass()) {//临时群聊，不需要显示考勤内容，修改本页面的显示信息
            setupTempClassHeader();
        } else {
            setupHDKTClassHeader();
        }

        //底部按钮始终隐藏
        ViewUtils.hideView(true, mRlBottom);
    }

    @Override
    protected void onTabChanged(ClassItem classItem, int oldPosition) {
        super.onTabChanged(classItem, oldPosition);
        // The base handling runs first, then the header and grid for the new item are requested
        // from the controller again.
        getClassData(classItem);
    }

    @Override
    protected void loadData() {
        // A saved class list lets the base class restore the selected tab. Without one, passing
        // null makes getClassData send both requests with a null classId.
        if (CollectionUtils.isNotEmpty(mClassItemList)) {
            //如果有保存的班级列表，在显示布局后，使用该班级列表刷新显示
            setupTabSelectedData();
        } else {
            //没有切换班级，第一次显示的时候使用该方法获取班级列表
            onTabChanged(null, 0);
        }
    }

    @Override
    public void setupUiHandlers() {
        super.setupUiHandlers();
        setTitle(R.string.course_detail);
    }

    @Override
    public void setupUiEvents() {
        super.setupUiEvents();
        mGvQuestionContent.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                if (adapter == null) {
                    return;
                }
                ClassQuestion classQuestion = (ClassQuestion) adapter.getItem(position);
                if (classQuestion == null) {
                    return;
                }
                if (isOLCRClass()) {//线上教学
                    // A question whose currentStatus is null, 0, 1 or 4 counts as choosing
                    // members, so the tap leaves this page instead of opening a result view.
                    boolean isChoose = ((classQuestion.currentStatus == null) || (classQuestion.currentStatus == 0) || (classQuestion.currentStatus == 1) || (classQuestion.currentStatus == 4));
                    LogUtils.v("ccc 当前选中的教室是:" + mClassItem);
                    if (isChoose) {//正在上课时是选人
                        // The member-select message is sent for the tab's class before this page
                        // is dismissed, so mClassItem is still the selected item when it is read.
                        sendOLCRMemberSelect(mClassItem);
                        dismiss();
                        mFrmHDKTUIController.showCurrentLayout();
                    } else {//普通模式
                        mFrmHDKTUIController.setFrmHDKTBackView(FrmHDKTOlcrClassDetailLayout.this);//设置当前页面FrmHDKTBackView，做返回时用
                        // The whole-classroom tab is recognised by its localized display name. It
                        // asks for results of "allMember"; any other tab passes its own eduUuid.
                        if (mView.getResources().getString(R.string.all_classroom).equals(mClassItem.className)) {//全部教室
                            mFrmHDKTUIController.showResultLayout(classQuestion, "allMember");
                        } else {//普通模式是跟自己教室内的成员
                            mFrmHDKTUIController.showResultLayout(classQuestion, mClassItem.eduUuid);
                        }
                    }
                } else {//常规功先课
                    // The status test is the same as in the online branch, but no member-select
                    // message is sent here, and the result view gets a null scope.
                    boolean isChoose = ((classQuestion.currentStatus == null) || (classQuestion.currentStatus == 0) || (classQuestion.currentStatus == 1) || (classQuestion.currentStatus == 4));
                    if (isChoose) {//正在上课时是选人
                        dismiss();
                        mFrmHDKTUIController.showCurrentLayout();
                    } else {//普通模式
                        mFrmHDKTUIController.setFrmHDKTBackView(FrmHDKTOlcrClassDetailLayout.this);//设置当前页面FrmHDKTBackView，做返回时用
                        mFrmHDKTUIController.showResultLayout(classQuestion, null);
                    }
                }
            }
        });
        mTvClassStudentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While showClassPercent has disabled this view, taps do not reach this listener.
                clickBackButton();//返回到底层页面
                mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowRegister);//跳转到注册界面，但是不在正在上课界面，需要强制跳转。
            }
        });
    }

    /**
     * For a temporary class, the name, divider and attendance block are hidden, and the
     * correct-rate block gets weight 1 so it fills the freed row.
     */
    private void setupTempClassHeader() {
        // The views were looked up in setupViewGroup, so a missing class-name view means the
        // header is not built and is left as it is.
        if (mTvClassName == null) {
            return;
        }
        ViewUtils.setCompoundRightDrawables(mTvClassStudentCount, -1, -1);//成员人数的箭头不显示
        ViewUtils.hideView(true, mTvClassName, mVStudentLine, mLlClassAttendance, mVClassAttendance);
        ViewGroup.LayoutParams layoutParams = mLLClassCorrectRate.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).weight = 1f;
        }
        // The params are set back on the view so the changed weight is applied to the layout.
        mLLClassCorrectRate.setLayoutParams(layoutParams);
    }

    /**
     * The mirror of setupTempClassHeader: it shows the attendance views again and gives the
     * correct-rate block weight 2.
     */
    private void setupHDKTClassHeader() {
        if (mTvClassName == null) {
            return;
        }
        ViewUtils.setCompoundRightDrawables(mTvClassStudentCount, -1, -1);//成员人数的箭头不显示
        ViewUtils.hideView(false, mTvClassName, mVStudentLine, mLlClassAttendance, mVClassAttendance);
        ViewGroup.LayoutParams layoutParams = mLLClassCorrectRate.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).weight = 2f;
        }
        mLLClassCorrectRate.setLayoutParams(layoutParams);
    }

    private void getClassData(ClassItem classItem) {
        // Only an item that is non-null, not the all-class item and has a null classId takes the
        // empty path. For example, a tab whose classId is null shows zero counts, 0 % rates and an
        // empty grid, and sends no request.
        if ((classItem == null || classItem.isAllClass() || classItem.classId != null) == false) {

            //显示空内容
            showClassPercent(new ClassGetPercent(), isTempClass());
            showQuestionContent(new ArrayList<ClassQuestion>());
            return;
        }

        tagKTGetCourseInClass getCourseInClass = new tagKTGetCourseInClass();
        // A null item, such as the one loadData passes on first display, sends a null classId.
        getCourseInClass.classId = classItem == null ? null : classItem.classId;
        FrmHomeHDKTController.sendMessage(getCourseInClass, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object result) {
                LogUtils.v("hdkt-olcr getClassData-inClass:" + result);
                if (result instanceof tagKTGetCourseInClassResponse == false) {
                    return;
                }
                tagKTGetCourseInClassResponse response = (tagKTGetCourseInClassResponse) result;
                // A response without data is dropped, and the header keeps whatever it last
                // showed.
                ClassGetPercent percent = response.data;
                if (percent == null) {
                    return;
                }
                if (!isOLCRClass()) {
                    // For non-online classes the displayed name is rebuilt from grade, class and
                    // subject through a formatted string, with defaultString applied to each part.
                    // Online classes keep the tab's own name instead.
                    percent.className = mView.getResources().getString(R.string.olcr_grade_class_subject, StringUtils.defaultString(percent.gradeName), StringUtils.defaultString(percent.className), StringUtils.defaultString(percent.subjectName));
                } else {
                    if (classItem != null)
                        percent.className = classItem.className;

                }
                showClassPercent(percent, isTempClass());
            }
        });

        tagKTGetQuestionList getQuestionList = new tagKTGetQuestionList();
        getQuestionList.classId = (classItem == null ? null : classItem.classId);

        // Sent right after the course request without waiting for it, so the grid may update
        // before or after the header.
        FrmHomeHDKTController.sendMessage(getQuestionList, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object result) {
                LogUtils.v("hdkt-olcr getClassData-questionList:" + result);
                if (result instanceof tagKTGetQuestionListResponse == false) {
                    return;
                }
                tagKTGetQuestionListResponse response = (tagKTGetQuestionListResponse) result;
                List<ClassQuestion> questionList = response.data;
                showQuestionContent(questionList);
            }
        });
    }

    private void showQuestionContent(List<ClassQuestion> questionList) {
        LogUtils.d("hdkt-olcr showQuestionContent " + questionList);
        // A null list leaves the grid untouched, while an empty list clears it.
        if (questionList == null) {
            return;
        }
        if (mView == null) {
            return;
        }

        DataListAdapter<ClassQuestion> adapter = null;
        // The adapter is created on the first call and reused afterwards, so later calls only
        // replace its data list.
        if (!(mGvQuestionContent.getAdapter() instanceof DataListAdapter)) {
            adapter = new DataListAdapter<ClassQuestion>(mView.getContext(), new QuestionContentAdapterInterface());
            mGvQuestionContent.setAdapter(adapter);
        } else {
            adapter = (DataListAdapter<ClassQuestion>) mGvQuestionContent.getAdapter();
        }

        //如果第一次的值有内容，之后不清空显示
        if (TextUtils.isEmpty(mTvClassQuestionCount.getText()) || questionList.size() > 0) {
            mTvClassQuestionCount.setText(String.valueOf(questionList.size()));
        }

        adapter.setShowDataList(questionList);
    }

    /**
     * Fills the header from one ClassGetPercent. Both rates are rounded percentages and fall back
     * to 0 when their divisor is zero or negative.
     */
    private void showClassPercent(ClassGetPercent classGetPercent, boolean isTempClass) {
        if (classGetPercent == null || mView == null) {
            return;
        }
        //显示内容
        mTvClassName.setText(StringUtils.defaultString(classGetPercent.className));
        if (isTempClass) {
            mTvClassStudentCount.setText(String.valueOf(classGetPercent.studentCount));
        } else {
            // Regular classes show attendance over total, e.g. 7 attended of 9 gives "7/9".
            // Temporary classes show only the total.
            mTvClassStudentCount.setText(String.format(Locale.US, "%d/%d", classGetPercent.attendanceCount, classGetPercent.studentCount));
        }
        //数量处理
        int attendanceRate, correctRate;
        if (classGetPercent.studentCount <= 0) {
            attendanceRate = 0;
        } else {
            // Example: 7 of 9 gives 0.777… × 100 = 77.78, rounded to 78, so the bar is set to 78
            // and the label reads "78 %".
            attendanceRate = Math.round((classGetPercent.attendanceCount * 1.0f / classGetPercent.studentCount) * 100.0f);
        }

        mPbClassAttendance.setProgress(attendanceRate);
        mTvClassAttendance.setText(String.format(Locale.US, "%d %s", attendanceRate, "%"));

        if (classGetPercent.answerCount <= 0) {
            correctRate = 0;
        } else {
            // Example: 3 correct of 4 answers gives 75, and 2 of 3 rounds 66.67 up to 67.
            correctRate = Math.round((classGetPercent.answerCorrectCount * 1.0f / classGetPercent.answerCount) * 100.0f);
        }

        mPbClassCorrectRate.setProgress(correctRate);
        mTvClassCorrectRate.setText(String.format(Locale.US, "%d %s", correctRate, "%"));

        boolean enabled;
        if (!isOLCRClass()) {
            enabled = true;
        } else if (mClassItem != null && mClassItem.isLocalClass() ? FrmHDKTUIController.getInstance().mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.WaitingMaster : isSlave() || (mClassItem != null && !mClassItem.isAllClass())) {
            enabled = false;
        } else {
            enabled = true;
        }
        // -1 removes the arrow, as in the header setup methods, so the arrow appears only when the
        // count is clickable.
        ViewUtils.setCompoundRightDrawables(mTvClassStudentCount, enabled ? R.drawable.ic_hdkt_arrow_right_black : -1, enabled ? R.dimen.dp12 : -1);//成员人数的箭头
        mTvClassStudentCount.setEnabled(enabled);
    }

    @Override
    public void show() {
        // The tag from getThatTag names the fragment when the controller shows it.
        mFrmHDKTUIController.showFragment(FrmHDKTOlcrClassDetailLayout.this, getThatTag());
    }

    @Override
    public boolean isShowing() {
        return isVisible;
    }

    @Override
    public void sendStemCountUpdateNotify(tagHDKTStemCountUpdateNotify data) {
        mBackNeedRefresh = true;
    }

    @Override
    public void sendVoteStemUpdateNotify(tagHDKTVoteStemUpdateNotify data) {
        mBackNeedRefresh = true;
    }

    @Override
    public void sendRightAnswerUpdateNotify(tagHDKTRightAnswerUpdateNotify data) {
        mBackNeedRefresh = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.v("ccc setFrmHDKTBackView　onHiddenChanged " + hidden + " mBackNeedRefresh:" + mBackNeedRefresh);
        // The refresh runs only when the page becomes visible again, and the flag is cleared first
        // so one round of notifications triggers one reload. Passing -1 as the old position sends
        // the current item back through onTabChanged.
        if (!hidden && mBackNeedRefresh) {
            mBackNeedRefresh = false;
            onTabChanged(mClassItem, -1);//通知界面刷新
        }
    }

    @Override
    public String getThatTag() {
        // The simple class name serves as the fragment tag, so every instance of this class shares
        // it.
        return getClass().getSimpleName();
    }

    private static class QuestionContentAdapterInterface implements DataListAdapter.ListAdapterInterface<ClassQuestion> {
        @Override
        public int getLayoutId() {
            return R.layout.frm_hdkt_class_question_item;
        }

        @Override
        public void regesterListeners(DataListAdapter.ViewHolder holder, int position) {

        }

        @Override
        public void initListViewItem(View itemView, DataListAdapter.ViewHolder holder, DataListAdapter<ClassQuestion> list, int position) {
            // Item views are bound by position from the adapter's current list, and a null entry
            // leaves the recycled view with its previous contents.
            ClassQuestion question = list.getItem(position);
            if (question == null) {
                return;
            }

            Context context = holder.root.getContext();
            //图片加载
            Glide.with(context).load(ViewUtils.getRealImageUrl(question.stemContentThumb)).placeholder(R.drawable.image_loading).into(holder.ivs[0]);

            // Only status 0 or 4 shows the in-progress marker; null or any other value hides it.
            boolean isProcessing = question.currentStatus == null ? false : (question.currentStatus == 0 || question.currentStatus == 4);//是否答题中
            boolean isCorrect = false;//勾选状态
            boolean isError = false;//未设置正确答案

            String remindText = "";//结果文本

            //标题处理
            holder.tvs[0].setText(holder.root.getResources().getString(R.string.olcr_class_detail_index, (list.getCount() - position)));
            holder.tvs[1].setVisibility(isProcessing ? View.VISIBLE : View.GONE);
            holder.tvs[2].setText(FrmHDKTUIController.getInstance().getQuestionTypeStr(question.questionType));
            //不同问题类型的结果内容
            if (question.questionType != null && question.questionType == 8) {
                remindText = "";
            } else if (question.isOnceQuestionType()) {
                remindText = StringUtils.defaultString(question.studentName);
                if (question.rightAnswer != null) {
                    // A rightAnswer of "1" shows the correct label, and any other non-null value
                    // shows the error label.
                    remindText += "\t" + context.getString("1".equals(question.rightAnswer) ? R.string.answer_correct : R.string.answer_error);
                }
                isCorrect = false;
                isError = false;
            } else if (question.questionType != null && (question.questionType == 7 || question.questionType == 9)) {
                // Types 7 and 9 show submitted over answered counts, with nulls replaced by 0, and
                // are drawn as checked.
                remindText = context.getString(R.string.hdkt_question_item_submit_count, (Common.defaultIfNull(question.submitCount, 0)), (Common.defaultIfNull(question.answerCount, 0)));
                isCorrect = true;
            } else {
                if (question.rightAnswer == null) {
                    remindText = context.getString(R.string.no_setup_right_answer);
                    // With no right answer set, the text view is marked activated instead of
                    // checked.
                    isError = true;
                } else {
                    int rate = 0;
                    if (question.answerCorrectCount != null && question.submitCount != null && question.submitCount != 0) {
                        // The rate stays 0 unless both counts are non-null and submitCount is
                        // non-zero. For example, 4 correct of 5 submitted gives 80.
                        rate = Math.round((question.answerCorrectCount * 1.0f / question.submitCount) * 100.0f);
                    }
                    remindText = context.getString(R.string.hdkt_question_item_correct_rate, rate);
                    isCorrect = false;
                }
            }

            holder.tvs[3].setText(remindText);
            holder.tvs[3].setActivated(isError);
            ViewUtils.setCompoundRightDrawables(holder.tvs[3], R.drawable.ic_hdkt_arrow_forward_black, R.dimen.dp16);
            ((CheckedTextView) holder.tvs[3]).setChecked(isCorrect);
        }

        @Override
        public void initLayout(View convertView, DataListAdapter.ViewHolder holder) {
            holder.root = convertView;
            // The array sizes match the indices used in initListViewItem: four text views and one
            // thumbnail image.
            holder.tvs = new TextView[4];
            holder.ivs = new ImageView[1];

            holder.ivs[0] = (ImageView) convertView.findViewById(R.id.iv_olcr_question_thumbnail);

            holder.tvs[0] = (TextView) convertView.findViewById(R.id.tv_olcr_answer_num);
            holder.tvs[1] = (TextView) convertView.findViewById(R.id.tv_olcr_answer_processing);
            holder.tvs[2] = (TextView) convertView.findViewById(R.id.tv_olcr_question_type);
            holder.tvs[3] = (TextView) convertView.findViewById(R.id.tv_olcr_question_answer);
        }

        /**
         * Returning false means no old and new pair is ever reported as the same item.
         */
        @Override
        public boolean isSameObject(ClassQuestion oldItem, ClassQuestion newItem) {
            //每次刷新，都不用检查，直接刷新列表项
            return false;
        }
    }

}
