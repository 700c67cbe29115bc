/*
 * Builds a question screen from a shared shell: a bottom bar of action buttons and a progress
 * block, with a layout chosen by the subclass placed above the bar. setupViewGroup inflates the
 * shell and looks up each button. It attaches one listener that routes clicks by view id to
 * overridable click methods, inserts the subclass content, and then hides every button so
 * subclasses reveal only the ones their state needs. The two result-view handlers send a message
 * through FrmHomeHDKTController and pass non-zero results to dealErrorCode. Classroom role and
 * class-type checks read state held by the FrmHDKTUIController singleton.
 */
package belrenor.ux.form.home.hdkt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.LessonHeader;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.kt.controller.KTMessage;

/**
 * 功能:题库基础版式，包含底下的有多少个数字，
 */
public abstract class FrmHDKTBaseLayout extends FrmHDKTFragment {

    //整个底部的条
    protected RelativeLayout mRlBottom;
    //加入课堂的按钮
    protected TextView mTvBtJoinCourse;
    //上讲台按钮
    protected TextView mTvBtOnScreen;
    //签到至按钮
    protected TextView mTvBtSignin;
    //结束按钮
    protected TextView mTvBtFinish;
    //停止讲课按钮
    protected TextView mTvBtStop;
    //取消按钮
    protected TextView mTvBtCancel;
    //大屏显示按钮
    protected TextView mTvBtBigScreen;
    //查看答题详情按钮
    protected TextView mTvBtQuestionDetail;
    //重做按钮
    protected TextView mTvBtRedo;

    //大屏显示结果的通知
    protected TextView mTvBtScreenShowResult;

    //进度条块
    protected LinearLayout mLlProgress;
    //提交情况块
    protected TextView mTvCommitDetail;
    //进度条
    protected ProgressBar mPBCommit;
    //进度提醒
    protected TextView mTvProgressNotice;
    //登记情况文字
    protected TextView mTvRegisterDetail;


    @Override
    public void setupViewGroup() {
        // FrmHDKTFragment's setupViewGroup is empty, so this call adds nothing from that level; it
        // still runs before the shell is inflated.
        super.setupViewGroup();
        // The shell is inflated with no parent, so any layout params on its root tag are not
        // applied until it is attached elsewhere.
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_hdkt_base_layout, null);
        mRlBottom = (RelativeLayout) mView.findViewById(R.id.bottom_layout);
        mTvBtBigScreen = (TextView) mView.findViewById(R.id.big_screen_button);
        mTvBtRedo = (TextView) mView.findViewById(R.id.redo_button);
        mTvBtOnScreen = (TextView) mView.findViewById(R.id.up_screen_button);
        mTvBtJoinCourse = (TextView) mView.findViewById(R.id.join_course_button);
        mTvBtSignin = (TextView) mView.findViewById(R.id.signin_button);
        mTvBtFinish = (TextView) mView.findViewById(R.id.finish_button);
        mTvBtStop = (TextView) mView.findViewById(R.id.stop_button);
        mTvBtCancel = (TextView) mView.findViewById(R.id.cancel_button);

        mTvBtScreenShowResult = (TextView) mView.findViewById(R.id.screen_show_result_notice);

        //进度控制部分
        mLlProgress = (LinearLayout) mView.findViewById(R.id.progress_layout);
        mTvCommitDetail = (TextView) mView.findViewById(R.id.commit_deatil);
        mPBCommit = (ProgressBar) mView.findViewById(R.id.commit_progress);
        mTvProgressNotice = (TextView) mView.findViewById(R.id.progress_notice);
        mTvRegisterDetail = (TextView) mView.findViewById(R.id.register_deatil);
        //查看答题情况
        mTvBtQuestionDetail = (TextView) mView.findViewById(R.id.question_detail_button);


        // One listener instance serves all ten views; buildListener picks the action from the
        // clicked view's id, so a view added here must also get a case there.
        View.OnClickListener listener = buildListener();
        mTvBtBigScreen.setOnClickListener(listener);
        mTvBtRedo.setOnClickListener(listener);
        mTvBtOnScreen.setOnClickListener(listener);
        mTvBtJoinCourse.setOnClickListener(listener);
        mTvBtSignin.setOnClickListener(listener);
        mTvBtFinish.setOnClickListener(listener);
        mTvBtStop.setOnClickListener(listener);
        mTvBtCancel.setOnClickListener(listener);
        mTvBtScreenShowResult.setOnClickListener(listener);
        mTvBtQuestionDetail.setOnClickListener(listener);


        //需要显示的布局
        ViewGroup content = (ViewGroup) mFlater.inflate(getContentLayout(), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The ABOVE rule keeps the content from overlapping the bottom bar, but it is honoured
        // only when the shell's root is a RelativeLayout; the cast on the next line needs only a
        // ViewGroup.
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
        ((ViewGroup) mView).addView(content, params);

        // Hiding runs last, after the content is added. Subclasses that call super.setupViewGroup
        // first then choose which buttons to show.
        this.hideAllButton();
    }


    /**
     * Does not make mLlProgress visible, and hideAllButton hides it, so callers must show it
     * themselves. Example: progress 7, maxProgress 20 gives 7 * 100.0f / 20 = 35.0, so the bar is
     * set to 35 and the notice reads "35%". Float division keeps 7/20 from truncating to 0. With
     * maxProgress 0 and progress above 0 the quotient is Infinity, which the int cast turns into
     * Integer.MAX_VALUE; 0/0 is NaN, which casts to 0.
     */
    protected void setProgress(int progress, int maxProgress) {
        mTvCommitDetail.setText(getString(R.string.commit_number, progress, maxProgress));
        int intProgress = (int) (progress * 100.0f / maxProgress);
        mPBCommit.setProgress(intProgress);
        mTvProgressNotice.setText(intProgress + "%");
    }

    //消除所有按钮
    protected void hideAllButton() {
        // Besides the buttons, this also hides the whole progress block and the register text, so
        // a later setProgress call stays invisible until mLlProgress is shown again.
        mTvBtScreenShowResult.setVisibility(View.GONE);
        mLlProgress.setVisibility(View.GONE);
        mTvBtBigScreen.setVisibility(View.GONE);
        mTvBtRedo.setVisibility(View.GONE);
        mTvBtOnScreen.setVisibility(View.GONE);
        mTvBtJoinCourse.setVisibility(View.GONE);
        mTvBtSignin.setVisibility(View.GONE);
        mTvBtFinish.setVisibility(View.GONE);
        mTvBtStop.setVisibility(View.GONE);
        mTvBtCancel.setVisibility(View.GONE);
        mTvRegisterDetail.setVisibility(View.GONE);
        mTvBtQuestionDetail.setVisibility(View.GONE);
    }

    //处理点击结果
    private View.OnClickListener buildListener() {
        // Ids not listed in the switch fall through and do nothing. The click methods it calls are
        // empty here except the two result-view handlers, so subclasses supply the rest.
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                switch (view.getId()) {
                    case R.id.big_screen_button:
                        clickBigScreenButton();
                        break;
                    case R.id.up_screen_button:
                        clickOnscreenButton();
                        break;
                    case R.id.join_course_button:
                        clickJoinCourseButton();
                        break;
                    case R.id.signin_button:
                        clickSigninButton();
                        break;
                    case R.id.finish_button:
                        clickFinishButton();
                        break;
                    case R.id.stop_button:
                        clickStopButton();
                        break;
                    case R.id.cancel_button:
                        clickCancelButton();
                        break;
                    case R.id.redo_button:
                        clickRedoButton();
                        break;
                    case R.id.screen_show_result_notice:
                        clickScreenShowResultButton();
                        break;
                    case R.id.question_detail_button:
                        clickQuestionDetailButton();
                        break;
                }
            }
        };
    }

    /**
     * Must return a layout resource that can be inflated, because setupViewGroup inflates it and
     * adds it to the shell unconditionally.
     */
    public abstract int getContentLayout();

    public static final String getHDKTTag() {
        // show() calls this static method through the class name, so every subclass is shown under
        // the same "BaseLayout" tag. A static method with the same name in a subclass would not
        // change that.
        return "BaseLayout";
    }


    public void onBackPressed() {
        // Only logs the press; it does not dismiss this screen or call popBackStack.
        LogUtils.v("ccc 按下系统返回键");
    }

    @Override
    public void show() {
        mFrmHDKTUIController.showFragment(this, FrmHDKTBaseLayout.getHDKTTag());
    }

    //点击大屏显示按钮,显示结果；在线课堂的从课堂不发送请求
    protected void clickBigScreenButton() {
        // The message is skipped only when the class is an online classroom and this device is a
        // slave. Example: online classroom with slave true sends nothing; a master, or any class
        // for which isOLCRClass is false, sends it. In both cases dismiss runs afterwards.
        if (!isOLCRClass() || !isSlave()) {
            HDKTModuleDefines.tagHDKTQuestionResultViewShow tagHDKTQuestionResultViewShow = new HDKTModuleDefines.tagHDKTQuestionResultViewShow();
            tagHDKTQuestionResultViewShow.data = new HDKTModuleDefines.HDKTQuestionResultViewShowData();
            tagHDKTQuestionResultViewShow.data.operatingFlag = 1;//1代表大屏显示

            FrmHomeHDKTController.sendMessage(tagHDKTQuestionResultViewShow, new KTMessage.UICallback() {
                @Override
                public void onEvent(Object obj) {
                    LogUtils.v("ccc obj:" + obj);
                    // A null reply is ignored without reporting. A reply with Result other than 0
                    // forwards its errCode and reason to the controller's error handling.
                    if (obj != null) {
                        HDKTModuleDefines.tagHDKTQuestionResultViewShowResponse response = (HDKTModuleDefines.tagHDKTQuestionResultViewShowResponse) obj;
                        if (response.Result != 0) {
                            LogUtils.v("ccc 发生错误 errCode:" + response.errCode);
                            dealErrorCode(response.errCode, response.reason);
                        }
                    }
                }
            });

        }
        // The screen closes right after the request is queued, without waiting for the reply, so
        // the callback may run after this fragment has left the back stack.
        dismiss();
    }

    //点击大屏显示结果按钮
    protected void clickScreenShowResultButton() {
        // Unlike clickBigScreenButton, this sends regardless of classroom role and does not
        // dismiss, so the screen stays open.
        HDKTModuleDefines.tagHDKTQuestionResultViewShow tagHDKTQuestionResultViewShow = new HDKTModuleDefines.tagHDKTQuestionResultViewShow();
        tagHDKTQuestionResultViewShow.data = new HDKTModuleDefines.HDKTQuestionResultViewShowData();
        tagHDKTQuestionResultViewShow.data.operatingFlag = 3;//3代表大屏显示结果，还原显示

        FrmHomeHDKTController.sendMessage(tagHDKTQuestionResultViewShow, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTQuestionResultViewShowResponse response = (HDKTModuleDefines.tagHDKTQuestionResultViewShowResponse) obj;
                    if (response.Result != 0) {
                        LogUtils.v("ccc 发生错误 errCode:" + response.errCode);
                        dealErrorCode(response.errCode, response.reason);
                    }
                }
            }
        });
    }

    //点击上下讲台按钮
    protected void clickOnscreenButton() {

    }

    //点击加入课堂的按钮
    protected void clickJoinCourseButton() {

    }

    //点击登记的按钮
    protected void clickSigninButton() {

    }

    //点击结束的按钮
    protected void clickFinishButton() {

    }

    //点击停止讲课的按钮
    protected void clickStopButton() {

    }

    //点击取消按钮
    protected void clickCancelButton() {

    }

    //点击重做按钮
    protected void clickRedoButton() {

    }

    //点击查看答题详情按钮
    protected void clickQuestionDetailButton() {

    }


    @Override
    public boolean isShowing() {
        // Uses Fragment.isVisible, which needs the fragment to be added, not hidden, and its view
        // attached and visible.
        return this.isVisible();
    }


    /**
     * 是否是在线课堂(仅针对在线课堂平台)
     */
    @Override
    public boolean isOLCRClass() {
        // Overrides the constant true from FrmHDKTFragment with the controller's live answer.
        // clickBigScreenButton depends on it.
        return FrmHDKTUIController.getInstance().isOLCRClass();
    }


    /**
     * 是否主课堂(仅针对在线课堂平台)
     */
    public boolean isMasterClassroom() {
        // Reads from the singleton, not from mFrmHDKTUIController, although the FrmHDKTFragment
        // constructor fills that field from the same getInstance call.
        return FrmHDKTUIController.getInstance().isMaster();

    }

    /**
     * 是否从课堂(仅针对在线课堂平台)
     */
    public boolean isSlave() {
        return FrmHDKTUIController.getInstance().isSlave();
    }


    /**
     * 是否是临时班级(只针对在线课堂平台)
     */
    protected boolean isTempClass() {
        // Outcomes: no controller or no inner controller gives true; no login cache gives true;
        // classType 1 with no lesson header gives true; classType 1 with a header gives isTemp ==
        // 1; any other classType gives false. Example: classType 1 and isTemp 0 gives false.
        if (mFrmHDKTUIController != null && mFrmHDKTUIController.mFrmHomeHDKTController != null) {
            if (mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity == null) {
                return true;
            }
            LogUtils.d("hdkt-olcr isTempClass=" + mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.classType + "  ");
            if (mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.classType == 1) {
                final LessonHeader lessonHeader = mFrmHDKTUIController.mFrmHomeHDKTController.getLessonHeader();
                if (lessonHeader == null) {
                    return true;
                } else {
                    return (lessonHeader.isTemp.intValue() == 1);
                }
            }
            return false;
        }
        return true;
    }


}
