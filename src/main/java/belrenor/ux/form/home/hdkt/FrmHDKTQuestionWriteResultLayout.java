/*
 * Shows the answers students gave to a writing question (type 8) or a short-answer question (type
 * 9) as a grid of cards, with class tabs and a detail dialog for each student. Question data
 * arrives through showLessonQuestionData or showOlcrLessonQuestionData, which copy the newest
 * answer record into mAllStudentList; the second also groups it by classId in
 * mMapStudentListByClassId. onTabChanged passes either the full list or one class's list to
 * handleQuestionAnswerRecords, which refills mShowStudentList, the list the grid adapter reads,
 * and then calls UpdateUI. updateGridView derives columns, margins and the card height from the
 * screen width. StudentListAdapterInterface reads that height and the orientation back through a
 * weak reference.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.AnswerRecords;
import belrenor.db.dao.hdkt.Question;
import belrenor.db.dao.hdkt.StudentAnswers;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.nt.NetworkService;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.DataListAdapter;

public class FrmHDKTQuestionWriteResultLayout extends FrmHDKTOlcrBaseClassLayout {
    /**
     * Thumbnail size codes held in mThunbnailSize. setupUiHandlers only ever assigns the small
     * one, and updateGridView lays out any other value, including the initial 0, like the large
     * one.
     */
    private static final int CONFIGURE_THUMBNAIL_SMALL = 1;
    private static final int CONFIGURE_THUMBNAIL_MIDLLE = 2;
    private static final int CONFIGURE_THUMBNAIL_LARGE = 3;

    /**
     * The ratio of these two, 594 / 420 ≈ 1.414, is the scale applied on both axes to answer
     * images in vertical orientation, both in grid cards and in the detail dialog.
     */
    public static final int THUMBNAIL_WIDTH = 594;
    public static final int THUMBNAIL_HEIGHT = 420;
    /**
     * Orientation codes held in mOrientation. Horizontal cards are 210 wide by 148 high in
     * proportion, and vertical ones are 148 by 210.
     */
    private static final int CONFIGURE_ORIENTATION_HORIZONTAL = 1;
    private static final int CONFIGURE_ORIENTATION_VERTICAL = 2;
    protected TextView mTvAnswerCount;
    protected GridView mGvStudent;
    protected TextView mTvQuestionInfo;
    /**
     * Set by showQuestion to 0 or 1 from the question's currentStatus; any other status value
     * leaves it as it was.
     */
    private int mStatus = 0;

    /**
     * Screen width in pixels, refreshed from Common.s_Metric on each updateGridView call.
     */
    private int mContentWidth;//内容区域宽度
    /**
     * Card content height in pixels. updateGridView computes it, and the adapter applies it to
     * each card's result container.
     */
    private int mItemContentHeight;


    private Question mQuestion;
    /**
     * Copied from the question at construction. 8 selects the writing layout and 9 the
     * short-answer layout, and most branches below test only for 9.
     */
    private int mQuestionType;
    private Dialog mDetailDialog;
    private DataListAdapter<StudentAnswers> mAdapter;
    private int mOrientation;//类型1代表横向，2代表纵向
    private int mThunbnailSize;//1代表小图，2代表中图，3代表大图

    /**
     * Answers from the newest answer record across all classes. getClassStudentCount also falls
     * back to its size.
     */
    protected ArrayList<StudentAnswers> mAllStudentList;
    /**
     * Backing list of the grid adapter: a synchronized wrapper created in setupUiEvents and
     * refilled only by handleQuestionAnswerRecords.
     */
    protected List<StudentAnswers> mShowStudentList;
    /**
     * The same answers as mAllStudentList grouped by classId. Only showOlcrLessonQuestionData
     * builds it, and it stays null until then.
     */
    private Map<String, List<StudentAnswers>> mMapStudentListByClassId;
    /**
     * Dialog showing the question stem screenshot; it is replaced on each tap on the question info
     * text.
     */
    private Dialog mDetailImgDialog;

    /**
     * A null question leaves mQuestion null and mQuestionType 0. In that case setupUiHandlers sets
     * no title or layout mode, and getQuestionId returns null.
     */
    public FrmHDKTQuestionWriteResultLayout(Question question) {
        if (question == null) {
            return;
        }
        mQuestion = question;
        mQuestionType = mQuestion.questionType;
    }

    @Override
    protected int getClassContentId() {
        return R.layout.frm_kt_question_write_result_layout;
    }


    /**
     * The three views are looked up only when the base class has a class content view; otherwise
     * they stay null. The bottom bar is hidden in every case.
     */
    @Override
    public void setupViewGroup() {
        super.setupViewGroup();

        if (mVClassContent != null) {
            mGvStudent = (GridView) mView.findViewById(R.id.student_gridview);
            mTvAnswerCount = (TextView) mView.findViewById(R.id.tv_answer_count);
            mTvQuestionInfo = (TextView) mView.findViewById(R.id.tv_question_info);
        }
        //不需要底部栏
        ViewUtils.hideView(true, this.mRlBottom);
    }

    @Override
    protected boolean useSyncTabSelected() {
        return false;
    }



    @Override
    public void setupStrings() {

    }

    /**
     * Chooses the title and layout mode by question type. Writing uses small thumbnails in
     * vertical orientation, and short answer uses small thumbnails in horizontal orientation. Any
     * other type keeps both fields at 0. The base class's join, on-screen, register, result and
     * sign-in buttons are hidden here.
     */
    @Override
    public void setupUiHandlers() {
        super.setupUiHandlers();

        if (mQuestionType == 8) {
            setTitle(R.string.writing_problem);
            mThunbnailSize = CONFIGURE_THUMBNAIL_SMALL;
            mOrientation = CONFIGURE_ORIENTATION_VERTICAL;
        }else if (mQuestionType == 9){
            setTitle(R.string.short_answer);
            mThunbnailSize = CONFIGURE_THUMBNAIL_SMALL;
            mOrientation = CONFIGURE_ORIENTATION_HORIZONTAL;
        }
        mTvBtJoinCourse.setVisibility(View.GONE);
        mTvBtOnScreen.setVisibility(View.GONE);
        mTvRegisterDetail.setVisibility(View.GONE);
        mTvBtScreenShowResult.setVisibility(View.GONE);
        mTvBtSignin.setVisibility(View.GONE);
        showBack(true);
    }

    /**
     * Creates the adapter's backing list and the adapter before anything fills them, then sizes
     * the grid through UpdateUI(adapter, true). Tapping a card opens its detail dialog, and
     * tapping the question info text shows the stem screenshot.
     */
    @Override
    public void setupUiEvents() {
        super.setupUiEvents();

        mShowStudentList = Collections.synchronizedList(new ArrayList<StudentAnswers>());
        mAllStudentList = new ArrayList<>();
        mAdapter = new DataListAdapter<>(mActivity, new StudentListAdapterInterface(this),
                mShowStudentList);

        // Runs updateGridView, which casts the grid's layout params to LinearLayout.LayoutParams,
        // so the grid must sit inside a LinearLayout in the layout.
        UpdateUI(mAdapter, true);
        mGvStudent.setVerticalSpacing(mActivity.getResources()
                .getDimensionPixelSize(R.dimen.dp40));
        mGvStudent.setAdapter(mAdapter);
        mGvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position whose item is null opens nothing.
                StudentAnswers item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                showDetailDialog(item);
            }
        });
        mTvQuestionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuestion == null) {
                    return;
                }

                // Only a dialog that is still showing is dismissed here; the field is overwritten
                // by the new dialog either way.
                if (mDetailImgDialog != null) {
                    if (mDetailImgDialog.isShowing()) {
                        mDetailImgDialog.dismiss();
                        mDetailImgDialog = null;
                    }
                }
                mDetailImgDialog = ViewUtils.showPhotoImage(getActivity(),
                        FrmHDKTUIController.getRealQuestionScreenShotWhenStop(mQuestion.stemContent));

            }
        });
    }



    /**
     * Keeps the bound network service in mRefService; disconnection clears nothing.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }


    /**
     * Splits the screen width into columns: item width = (width − 2 × side margin − spacing ×
     * (columns − 1)) / columns, which is then turned into a card height. Example for short answers
     * with a 1920 px width, 70 px margins, 30 px spacing and 4 columns: (1920 − 140 − 90) / 4 =
     * 422, and × 4 / 3 gives a height of 562.
     */
    private void updateGridView() {
        mContentWidth = Common.s_Metric.widthPixels;

        int spacing;
        int sidesMargin;
        int column;
        // Short answers always use 4 columns and a 3:4 width-to-height card; thumbnail size and
        // orientation play no part.
        if (mQuestionType == 9) {
            spacing = mActivity.getResources()
                    .getDimensionPixelSize(R.dimen.dp30);
            sidesMargin = mActivity.getResources()
                    .getDimensionPixelSize(R.dimen.dp70);
            column = 4;
            int itemContent = (mContentWidth - sidesMargin * 2 - spacing * (column - 1))
                    / column;
            itemContent = itemContent * 4 / 3;//宽:高为3:4
            this.mItemContentHeight = mActivity.getResources()
                    .getDimensionPixelSize(R.dimen.dp210);
            this.mItemContentHeight = itemContent;
        } else {
            // default is stacked on the large case, so an unset size (0) lays out as large: 1
            // column when horizontal, 2 when vertical.
            switch (mThunbnailSize) {
                default:
                case CONFIGURE_THUMBNAIL_LARGE:
                    if (mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL) {
                        spacing = mActivity.getResources()
                                .getDimensionPixelSize(R.dimen.dp10);
                        sidesMargin = mActivity.getResources()
                                .getDimensionPixelSize(R.dimen.dp148);
                        column = 1;
                    } else {
                        sidesMargin = mActivity.getResources()
                                .getDimensionPixelSize(R.dimen.dp64);
                        spacing = mActivity.getResources()
                                .getDimensionPixelSize(R.dimen.dp30);
                        column = 2;
                    }
                    break;
                case CONFIGURE_THUMBNAIL_MIDLLE:
                    spacing = mActivity.getResources()
                            .getDimensionPixelSize(R.dimen.dp30);
                    sidesMargin = mActivity.getResources()
                            .getDimensionPixelSize(R.dimen.dp30);
                    //横向摆放为2列，纵向摆放为3列
                    if (mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL) {
                        column = 2;
                    } else {
                        column = 3;
                    }
                    break;
                case CONFIGURE_THUMBNAIL_SMALL:
                    //横向摆放为3列，纵向摆放为4列
                    spacing = mActivity.getResources()
                            .getDimensionPixelSize(R.dimen.dp30);
                    if (mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL) {
                        sidesMargin = mActivity.getResources()
                                .getDimensionPixelSize(R.dimen.dp24);
                        column = 3;
                    } else {
                        sidesMargin = mActivity.getResources()
                                .getDimensionPixelSize(R.dimen.dp70);
                        column = 4;
                    }
                    break;
            }
            int itemContent = (mContentWidth - sidesMargin * 2 - spacing * (column - 1))
                    / column;
            // 8 dp is taken off the item width before the height is derived from it.
            itemContent -= mActivity.getResources()
                    .getDimensionPixelSize(R.dimen.dp8);
            int height;
            // Horizontal cards keep a 210:148 width-to-height ratio, and vertical ones 148:210.
            // itemContent * height is integer arithmetic before the float division. For example, a
            // 400 px item gives 400 × 148 / 210 = 281 px horizontally and 400 × 210 / 148 = 567 px
            // vertically.
            if (mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL) {
                height = 148;
                int width = 210;
                height = (int) (itemContent * height / (width * 1.0f));
            } else {
                int width = 148;
                height = 210;
                height = (int) (itemContent * height / (width * 1.0f));
            }
            this.mItemContentHeight = height;
            Log.e("hdkt", "FrmHDKTQuestionWriteLayout  UpdateUImContentWidth:" + mContentWidth + " itemwidth:" + itemContent
                    + "  mItemContentHeight:" + mItemContentHeight);
        }
        // Applies the chosen margins, a 16 dp top margin, the spacing and the column count.
        // sidesMargin and spacing are assigned on every branch above, so the grid always receives
        // a full set.
        LinearLayout.LayoutParams gradeViewParams = (LinearLayout.LayoutParams) mGvStudent
                .getLayoutParams();
        gradeViewParams.leftMargin = sidesMargin;
        gradeViewParams.rightMargin = sidesMargin;
        int gridTopPadding = mActivity.getResources()
                .getDimensionPixelSize(R.dimen.dp16);
        gradeViewParams.topMargin = gridTopPadding;
        mGvStudent.setLayoutParams(gradeViewParams);
        mGvStudent.setHorizontalSpacing(spacing);
        mGvStudent.setNumColumns(column);
    }



    /**
     * With notify true the grid is measured again first; false only refreshes the counts and the
     * adapter. For short answers it shows the submitted count against the class size and a
     * percentage. For example, 12 shown of 40 gives (int)(12 / 40f × 100) = 30%. With no answers
     * and a class size of 0, the division gives NaN, which the int cast turns into 0. Writing
     * questions hide the progress views.
     */
    public void UpdateUI(DataListAdapter<StudentAnswers> adapter, boolean notify) {
        if (notify) {
            updateGridView();
        }
        if (mQuestionType == 9) {
            mTvCommitDetail.setVisibility(View.VISIBLE);
            mTvCommitDetail.setText(mView.getResources()
                    .getString(R.string.commit_number, mShowStudentList.size(),
                            getClassStudentCount()));
            int precess = (int) (mShowStudentList.size() / (float) getClassStudentCount() * 100);
            mPBCommit.setProgress(precess);
            mTvProgressNotice.setText(precess + "%");
        } else {
            ViewUtils.hideView(true, this.mPBCommit, this.mTvProgressNotice, this.mTvCommitDetail);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 多班课时，获得当前班级人数
     */
    private int getClassStudentCount() {
        // Returns the current tab's class list size from the map. If the map or tab item is
        // missing, or the class has no entry, the count falls back to all answers. It counts
        // answer entries in the record, not a separate roster.
        if (mClassItem != null && mMapStudentListByClassId != null) {
            List<StudentAnswers> list = mMapStudentListByClassId.get(mClassItem.classId);
            if (list == null) {
                return mAllStudentList.size();
            } else {
                return list.size();
            }
        }
        return mAllStudentList.size();
    }

    /**
     * Builds a fresh detail dialog for one student, closing any open one first so only one exists.
     * Short answers show the first text answer, while writing answers load the image with Glide.
     * The content box size is derived from the screen size, and the window is given the same
     * width.
     */
    private void showDetailDialog(StudentAnswers studentAnswers) {
        if (mDetailDialog != null) {
            mDetailDialog.dismiss();
            mDetailDialog = null;
        }
        mDetailDialog = new Dialog(mActivity, R.style.dialog_ios_style);
        mDetailDialog.setContentView(R.layout.dialog_home_kt_write_result_detail);
        mDetailDialog.setCanceledOnTouchOutside(true);

        ImageView ivIcon = (ImageView) mDetailDialog.findViewById(R.id.iv_icon);
        TextView tvIcon = (TextView) mDetailDialog.findViewById(R.id.tv_icon);
        TextView tvName = (TextView) mDetailDialog.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) mDetailDialog.findViewById(R.id.tv_time);
        ImageView ivWriteResult = (ImageView) mDetailDialog
                .findViewById(R.id.iv_write_result);
        RelativeLayout layout = (RelativeLayout) mDetailDialog
                .findViewById(R.id.relativeLayout_result);
        TextView tvResult = (TextView) mDetailDialog
                .findViewById(R.id.tv_result);
        ScrollView scResult = (ScrollView) mDetailDialog
                .findViewById(R.id.sc_result);
        ImageView imageView = (ImageView) mDetailDialog.findViewById(R.id.iv_close);


        // Type 9 shows text in the scroll view and other types show the answer image; the choice
        // between the two views is passed to ViewUtils.mutuallyVisibility.
        boolean shortAnswer = mQuestionType == 9;
        ViewUtils.mutuallyVisibility(shortAnswer, scResult, ivWriteResult);
        ViewUtils.hideView(true, tvTime);
        ViewGroup.LayoutParams ivResultRLParams = layout.getLayoutParams();
        int screenWidth = Common.s_Metric.widthPixels;
        int screenHeight = Common.s_Metric.heightPixels;
        Resources resource = getActivity().getResources();
        if (shortAnswer) {
            //设置内容
            if (studentAnswers.answerItemList != null) {
                tvResult.setText(studentAnswers.answerItemList.get(0));

            }
            // Short-answer box: the height is the screen height minus 108 dp and 50 dp, and the
            // width is 4/5 of that. For example, a 1000 px height gives an 800 px wide box.
            screenHeight = screenHeight - resource.getDimensionPixelSize(R.dimen.dp108)
                    - resource.getDimensionPixelSize(R.dimen.dp50);
            screenWidth = screenHeight * 4 / 5;
            ivResultRLParams.width = screenWidth;
            ivResultRLParams.height = screenHeight;
        } else {
            Glide.with(this).load(ViewUtils.getRealImageUrl(studentAnswers.answerItems))
                    .into(ivWriteResult);
            // Vertical writing starts from the available height and a 148:210 width. If that is
            // wider than the screen minus 216 dp, the width is clamped and the height recomputed
            // as width × 210 / 148 plus 50 dp. For example, 700 px gives 993 px plus 50 dp. The
            // width then shrinks 100 px at a time until the height fits within the screen height
            // minus 80 dp.
            if (mOrientation != CONFIGURE_ORIENTATION_HORIZONTAL) {
                screenHeight = screenHeight - resource.getDimensionPixelSize(R.dimen.dp80)
                        - resource.getDimensionPixelSize(R.dimen.dp50);
                screenWidth = (int) (screenHeight * 148 / 210f);
                Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog 1 width:" + screenWidth + "  height:" + screenHeight);
                if (screenWidth > Common.s_Metric.widthPixels - resource.getDimensionPixelSize(R.dimen.dp216)) {
                    screenWidth = Common.s_Metric.widthPixels - resource.getDimensionPixelSize(R.dimen.dp216);
                    screenHeight = screenWidth * 210 / 148 + resource.getDimensionPixelSize(R.dimen.dp50);
                    Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog 2 width:" + screenWidth + "  height:" + screenHeight);
                    while (screenHeight > Common.s_Metric.heightPixels - resource.getDimensionPixelSize(R.dimen.dp80)) {
                        screenWidth -= 100;
                        screenHeight = screenWidth * 210 / 148 + resource.getDimensionPixelSize(R.dimen.dp50);
                    }
                    Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog 3 width:" + screenWidth + "  height:" + screenHeight);
                }

                // The vertical image is rotated by WriteBoardUtils.getDegree and scaled by 594 /
                // 420 ≈ 1.414 on both axes, as in the grid cards.
                ivWriteResult.setRotation(WriteBoardUtils.getDegree(mOrientation));
                ivWriteResult.setScaleY(THUMBNAIL_WIDTH / (THUMBNAIL_HEIGHT * 1.0f));
                ivWriteResult.setScaleX(THUMBNAIL_WIDTH / (THUMBNAIL_HEIGHT * 1.0f));

            } else {
                // Horizontal writing: the height is the screen height minus 180 dp, and the width
                // is that height less 50 dp, scaled by 210 / 148.
                screenHeight = screenHeight - resource.getDimensionPixelSize(R.dimen.dp180);
                screenWidth = (int) ((screenHeight - resource.getDimensionPixelSize(R.dimen.dp50)) * 210 / 148f);
            }
            ivResultRLParams.width = screenWidth;
            ivResultRLParams.height = screenHeight;
            Log.d("hdkt", "FrmHDKTQuestionWriteLayout showDetailDialog rl width:" + screenWidth + "  height:" + screenHeight);
        }
        layout.setLayoutParams(ivResultRLParams);
        // Clearing the field on dismiss lets showDetailDialog and dismiss() see that no dialog is
        // open, however it was closed.
        mDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDetailDialog = null;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetailDialog != null) {
                    if (mDetailDialog.isShowing()) {
                        mDetailDialog.dismiss();
                    }
                }
            }
        });

        // Students with deviceType 3 get a head image loaded from their sign-in time and image
        // URL. All other students go through dealClassrollNumber with visible false.
        if (studentAnswers.deviceType != null && studentAnswers.deviceType == 3) {
            tvIcon.setVisibility(View.INVISIBLE);
            ivIcon.setVisibility(View.VISIBLE);
            FrmHDKTUIController.dealHeadImage(getActivity(), studentAnswers.scSigninDatetime, studentAnswers.headimgurl, ivIcon);
        } else {
            boolean visible = false;
            FrmHDKTUIController.dealClassrollNumber(studentAnswers.classroll_number, visible, tvIcon, ivIcon);
        }
        // The same deviceType 3 test decides the first argument passed to dealStudentName.
        boolean processClassroll = false;
        if (studentAnswers.deviceType != null && studentAnswers.deviceType == 3) {
            processClassroll = true;
        }
        FrmHDKTUIController.dealStudentName(processClassroll, studentAnswers.studentName,
                studentAnswers.nickname, tvName);
        // The window's attributes are read and changed after show(). If there is no window, the
        // method returns and the width keeps its default.
        mDetailDialog.show();
        if (mDetailDialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = mDetailDialog.getWindow().getAttributes();
        params.width = screenWidth;
        mDetailDialog.getWindow().setAttributes(params);
    }

    /**
     * Single-class path: copies the answers of the newest (last) answer record into
     * mAllStudentList. With no records it logs and returns, leaving the previous list in place.
     * The class map is not touched.
     */
    @Override
    protected void showLessonQuestionData(Question question) {
        List<AnswerRecords> answerRecords = question.answerRecords;
        if (CollectionUtils.isEmpty(answerRecords)) {
            LogUtils.e("kt-hdkt FrmHDKTQuestionWriteLayout ---- setupUiE " + " list is null");
            return;
        }
        AnswerRecords answerRecord = answerRecords.get(answerRecords.size() - 1);
        if (mAllStudentList == null) {
            mAllStudentList = new ArrayList<>();
        }
        mAllStudentList.clear();
        mAllStudentList.addAll(answerRecord.studentAnswers);
    }

    /**
     * Multi-class path: the class map is cleared on every call. When records exist, the newest one
     * refills mAllStudentList, and each answer is grouped under its classId, with a list created
     * the first time a class appears. With no records, mAllStudentList keeps its earlier contents.
     */
    @Override
    protected void showOlcrLessonQuestionData(Question question) {
        if (mMapStudentListByClassId == null) {
            mMapStudentListByClassId = new HashMap<>();//重新建立一个数据列表
        }
        mMapStudentListByClassId.clear();
        List<AnswerRecords> answerRecords = question.answerRecords;
        if (!CollectionUtils.isEmpty(answerRecords)) {
            AnswerRecords answerRecord = answerRecords.get(answerRecords.size() - 1);
            LogUtils.v("ccc " + "mMapStudentListByClassId:" + mMapStudentListByClassId + " list: " + answerRecords + " " + "mQuestionType:" + mQuestionType);
            if (mAllStudentList == null) {
                mAllStudentList = new ArrayList<>();
            }
            mAllStudentList.clear();

            List<StudentAnswers> studentAnswerList = answerRecord.studentAnswers;
            for (StudentAnswers studentAnswers : studentAnswerList) {
                mAllStudentList.add(studentAnswers);
                List<StudentAnswers> studentAnswersList = mMapStudentListByClassId.get(studentAnswers.classId);
                if (studentAnswersList == null) {
                    studentAnswersList = new ArrayList<>();
                    mMapStudentListByClassId.put(studentAnswers.classId, studentAnswersList);
                }
                studentAnswersList.add(studentAnswers);
            }
        }
    }

    /**
     * Refills the grid's backing list from one list of answers. The list is cleared first, so a
     * null list or a missing question leaves an empty grid after UpdateUI.
     */
    private void handleQuestionAnswerRecords(List<StudentAnswers> studentAnswersList) {
        mShowStudentList.clear();
        if (studentAnswersList == null || mQuestion == null) {
            LogUtils.e("kt-hdkt FrmHDKTQuestionWriteLayout ---- setupUiE  list is null");
            UpdateUI(mAdapter, false);
            return;
        }

        // Short answers: a null answer list becomes an empty list so later code can read it. Only
        // answers with a positive firstCommitedDatetime are shown.
        if (mQuestionType == 9) {
            for (StudentAnswers studentAnswers : studentAnswersList) {
                //设置空数据
                if (studentAnswers.answerItemList == null) {
                    studentAnswers.answerItemList = new ArrayList<>();
                }
                //针对刷新页面初始化，要求只有提交的才显示出来
                if (studentAnswers.firstCommitedDatetime != null && studentAnswers.firstCommitedDatetime > 0) {
                    mShowStudentList.add(studentAnswers);
                }
            }
        } else {
            // Writing answers: every entry is shown, whether or not it was submitted.
            for (StudentAnswers studentAnswers : studentAnswersList) {
                mShowStudentList.add(studentAnswers);
                if (studentAnswers.onScreen != null && studentAnswers.onScreen == 1) {
                    HDKTModuleDefines.Projections projection = new HDKTModuleDefines.Projections();
                    projection.studentAccountId = studentAnswers.studentAccountId;
                    projection.studentAccountType = studentAnswers.studentAccountType;
                }
            }
        }
        // notify false refreshes the counts and the adapter without recomputing the grid layout.
        UpdateUI(mAdapter, false);
    }

    @Override
    public void sendQuestionOperationNotify(HDKTModuleDefines.tagHDKTQuestionOperationNotify notify) {

    }

    @Override
    public void sendQuestionWriteSetNotify(HDKTModuleDefines.tagHDKTQuestionWriteSetNotify notify) {

    }

    /**
     * Refreshes only when the notification names this form's lesson and question. equals is called
     * on the notification's ids, so those must be non-null.
     */
    @Override
    public void sendQuestionCastNotify(HDKTModuleDefines.tagHDKTQuestionCastNotify notify) {
        super.sendQuestionCastNotify(notify);
        String interactiveLessonId = mQuestion.interactiveLessonId;
        String interactiveQuestionId = mQuestion.lessonQuestionId;
        Log.d("magewell", "sendQuestionCastNotify  interactiveLessonId:" + interactiveLessonId + "  noti interactiveLessonId:" + notify.data.interactiveLessonId);
        Log.d("magewell", "sendQuestionCastNotify  interactiveQuestionId:" + interactiveQuestionId + "  noti interactiveQuestionId:" + notify.data.interactiveQuestionId);
        if (notify.data.interactiveLessonId.equals(interactiveLessonId) && notify.data.interactiveQuestionId.equals(interactiveQuestionId)) {
            UpdateUI(mAdapter, false);
        }
    }

    @Override
    public void sendStudentAnswerNotify(HDKTModuleDefines.tagHDKTStudentAnswerNotify notify) {

    }

    @Override
    public void sendStudentWriteBoardAnswerShowNotify(HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowNotify notify) {

    }


    @Override
    protected void clickStopButton() {

    }

    @Override
    protected void clickOnscreenButton() {

    }

    @Override
    protected void clickFinishButton() {

    }

    @Override
    protected void clickCancelButton() {

    }


    /**
     * Chooses which answers the grid shows for the selected tab: all answers for a null or
     * all-class tab, otherwise that class's list from the map. Nothing happens while there are no
     * answers. A class with no entry in the map passes null, which empties the grid.
     */
    @Override
    protected void onTabChanged(FrmHDKTOlcrBaseClassLayout.ClassItem classItem, int prePosition) {
        super.onTabChanged(classItem, prePosition);

        if (CollectionUtils.isEmpty(mAllStudentList)) {
            return;
        }
        if (classItem == null || classItem.isAllClass()) {
            handleQuestionAnswerRecords(mAllStudentList);
        } else {
            if (mMapStudentListByClassId != null) {
                List<StudentAnswers> studentList = mMapStudentListByClassId.get(classItem.classId);
                LogUtils.v("ccc " + "classId: " + classItem.classId + " list:" + studentList + " " + mFrmHDKTUIController.getClassNumber());
                handleQuestionAnswerRecords(studentList);
            }
        }
    }


    /**
     * The empty body means the base class's version does not run, and nothing is added to array
     * here.
     */
    @Override
    protected void addAllClassItem(List<FrmHDKTOlcrBaseClassLayout.ClassItem> array) {
    }

    /**
     * 课堂互动多班课,获取题目id
     *
     * @return 当前题目id
     */
    @Override
    protected String getQuestionId() {
        if (mQuestion != null) {
            return mQuestion.lessonQuestionId;
        }

        return null;
    }

    /**
     * Looks only at the answers currently shown and returns the deviceId of the first matching
     * account, or null.
     */
    public String getUUIDByAccountId(String studentAccountId) {
        for (StudentAnswers student : mShowStudentList) {
            if (student.studentAccountId.equals(studentAccountId)) {
                return student.deviceId;
            }
        }
        return null;
    }

    /**
     * Builds a Projections holding the account id and type of the first shown answer with this
     * account, or returns null when none matches.
     */
    public HDKTModuleDefines.Projections getProjectionByAccountId(String studentAccountId) {
        Log.d("magewell", "getProjectionByUUID  studentAccountId:" + studentAccountId);
        for (StudentAnswers student : mShowStudentList) {
            Log.d("magewell", "getProjectionByUUID  studentAccountId:" + student.studentAccountId);
            if (student.studentAccountId.equals(studentAccountId)) {
                try {
                    HDKTModuleDefines.Projections projection = new HDKTModuleDefines.Projections();
                    projection.studentAccountId = student.studentAccountId;
                    projection.studentAccountType = student.studentAccountType;
                    return projection;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The question's own selectEduUuid, when set, takes priority over the value passed in.
     */
    @Override
    protected void loadCourseInClassData(String selectEduUuid) {
        super.loadCourseInClassData((mQuestion != null && mQuestion.selectEduUuid != null)
                ? mQuestion.selectEduUuid : selectEduUuid);
    }

    /**
     * Sizes the grid and refreshes the counts first, then hands the stored question to
     * showQuestion.
     */
    @Override
    protected void loadData() {
        UpdateUI(mAdapter, true);
        if (mQuestion != null) {
            showQuestion(mQuestion);
        }
    }

    /**
     * Stores the question and records status 0 or 1 before the base class processes it.
     */
    @Override
    protected void showQuestion(Question question) {
        mQuestion = question;
        int currentStatus = question.currentStatus;
        switch (currentStatus) {
            case 0:
                mStatus = 0;
                break;
            case 1:
                mStatus = 1;
                break;
        }
        super.showQuestion(question);
    }



    /**
     * Closes both dialogs this form may own before the base dismiss runs. Each field is cleared
     * only if its dialog was still showing.
     */
    @Override
    public void dismiss() {
        if (mDetailDialog != null) {
            if (mDetailDialog.isShowing()) {
                mDetailDialog.dismiss();
                mDetailDialog = null;
            }
        }
        if (mDetailImgDialog != null) {
            if (mDetailImgDialog.isShowing()) {
                mDetailImgDialog.dismiss();
                mDetailImgDialog = null;
            }
        }
        super.dismiss();
    }

    /**
     * Binds one student answer to a grid card. The form is held through a WeakReference, which
     * does not keep it from being garbage collected, and binding does nothing once it is gone.
     */
    public static class StudentListAdapterInterface implements DataListAdapter.ListAdapterInterface<StudentAnswers> {
        private final WeakReference<FrmHDKTQuestionWriteResultLayout> mWeakReference;

        public StudentListAdapterInterface(FrmHDKTQuestionWriteResultLayout mFrmHDKTQuestionWriteLayout) {
            mWeakReference = new WeakReference<>(mFrmHDKTQuestionWriteLayout);
        }
        @Override
        public void initLayout(View root, DataListAdapter.ViewHolder holder) {
            // Index map used when binding: tvs 0 is the answer text, 1 the name, 2 the time and 3
            // the roll number; ivs 0 is the answer image, 1 the head image and 2 the on-screen
            // marker; rls 0 is the result container and 1 the background.
            holder.root = root;
            holder.tvs = new TextView[4];
            holder.tvs[0] = (TextView) root.findViewById(R.id.tv_result);
            holder.tvs[1] = (TextView) root.findViewById(R.id.tv_name);
            holder.tvs[2] = (TextView) root.findViewById(R.id.tv_time);
            holder.tvs[3] = (TextView) root.findViewById(R.id.tv_icon);
            holder.ivs = new ImageView[3];
            holder.ivs[0] = (ImageView) root.findViewById(R.id.imageView1);
            holder.ivs[1] = (ImageView) root.findViewById(R.id.iv_icon);
            holder.ivs[2] = (ImageView) root.findViewById(R.id.iv_onscreen);
            holder.rls = new RelativeLayout[2];
            holder.rls[0] = (RelativeLayout) root.findViewById(R.id.relativeLayout_result);
            holder.rls[1] = (RelativeLayout) root.findViewById(R.id.relativeLayout_bg);
        }

        @Override
        public int getLayoutId() {
            return R.layout.frm_home_hdkt_write_problem_item;
        }

        @Override
        public void initListViewItem(View view, DataListAdapter.ViewHolder holder,
                                     DataListAdapter<StudentAnswers> adapter, int position) {
            if (mWeakReference.get() == null) {
                return;
            }
            // The on-screen marker is hidden on every bind.
            holder.ivs[2].setVisibility(View.GONE);
            FrmHDKTQuestionWriteResultLayout formWrite = mWeakReference.get();

            LogUtils.v("ccc " + "position:" + position + " name:" + adapter.getItem(position));
            StudentAnswers studentAnswers = adapter.getItem(position);


            // Short-answer cards show the first text answer; handleQuestionAnswerRecords has
            // replaced null lists with empty ones before these items reach the list.
            if (formWrite.mQuestionType == 9) {
                holder.ivs[0].setVisibility(View.GONE);//隐藏图像
                holder.tvs[2].setVisibility(View.GONE);
                holder.tvs[0].setVisibility(View.VISIBLE);
                holder.tvs[0].setText(studentAnswers.answerItemList.get(0));
                RelativeLayout.LayoutParams rlParams =
                        (RelativeLayout.LayoutParams) holder.rls[0].getLayoutParams();
                rlParams.height = formWrite.mItemContentHeight;//设置答案显示的高
                holder.rls[0].setLayoutParams(rlParams);
            } else {
                holder.ivs[0].setVisibility(View.VISIBLE);
                holder.tvs[2].setVisibility(View.GONE);
                holder.tvs[0].setVisibility(View.GONE);
                Glide.with(holder.ivs[0].getContext()).load(
                        ViewUtils.getRealImageUrl(studentAnswers.answerItems)).into(
                        holder.ivs[0]);
                // Horizontal images are rotated by getDegree at scale 1, and vertical ones also
                // get the 594 / 420 scale on both axes. Each branch sets the scale explicitly, so
                // no earlier value stays on the view.
                if (formWrite.mOrientation == CONFIGURE_ORIENTATION_HORIZONTAL) {
                    holder.ivs[0]
                            .setRotation(
                                    WriteBoardUtils.getDegree(formWrite.mOrientation));
                    holder.ivs[0].setScaleX(1);
                    holder.ivs[0].setScaleY(1);
                } else {
                    holder.ivs[0].setRotation(
                            WriteBoardUtils.getDegree(formWrite.mOrientation));
                    holder.ivs[0].setScaleX(
                            THUMBNAIL_WIDTH / (THUMBNAIL_HEIGHT * 1.0f));
                    holder.ivs[0].setScaleY(
                            THUMBNAIL_WIDTH / (THUMBNAIL_HEIGHT * 1.0f));
                }
                // The card height comes from the form's last updateGridView run.
                RelativeLayout.LayoutParams rlParams =
                        (RelativeLayout.LayoutParams) holder.rls[0].getLayoutParams();
                rlParams.height = formWrite.mItemContentHeight;
                holder.rls[0].setLayoutParams(rlParams);
            }

            FrmHDKTUIController.dealStudentName(
                    studentAnswers.deviceType != null && studentAnswers.deviceType == 3,
                    studentAnswers.studentName,
                    studentAnswers.nickname, holder.tvs[1]);

            FrmHDKTWriteBoardManagement.getWriteBoardManagement();
            // deviceType 3 shows the head image and hides the roll-number text; all other students
            // go through dealClassrollNumber.
            if (studentAnswers.deviceType != null && studentAnswers.deviceType == 3) {
                holder.tvs[3].setVisibility(View.INVISIBLE);
                holder.ivs[1].setVisibility(View.VISIBLE);
                FrmHDKTUIController.dealHeadImage(view.getContext(),
                        studentAnswers.scSigninDatetime, studentAnswers.headimgurl, holder.ivs[1]);
            } else {
                FrmHDKTUIController.dealClassrollNumber(studentAnswers.classroll_number, false, holder.tvs[3],
                        holder.ivs[1]);
            }


        }

        @Override
        public void regesterListeners(DataListAdapter.ViewHolder holder, int position) {

        }

        /**
         * Reports no pair of items as the same object.
         */
        @Override
        public boolean isSameObject(StudentAnswers itemOld, StudentAnswers itemNew) {
            return false;
        }
    }
}
