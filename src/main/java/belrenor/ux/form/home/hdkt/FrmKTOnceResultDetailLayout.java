/*
 * Shows the result detail of one class question: stem preview, student avatar or number text,
 * name, correct or wrong mark, and classroom tag with grade and class name. The question comes
 * from the constructor, and loadData passes it to showData. showOLCRCourseData only stores the
 * member list, which showData reads to find the question's class, so class details appear only if
 * that list is set before showData runs. Tapping the preview opens a photo dialog, which dismiss
 * also closes.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

public class FrmKTOnceResultDetailLayout extends FrmHDKTOlcrBaseClassLayout {
    public static final String TAG = "FrmKTImageResultDetailLayout";
    private final HDKTModuleDefines.ClassQuestion mCq;
    private ImageView mIvClassPreview;
    private ImageView mIvHeadImage;
    private TextView mTvHeadText;
    private TextView mTvStudentName;
    private TextView mTvClassName;
    private ImageView mIvResult;
    private TextView mTvResult;

    /**
     * Kept so dismiss can close the photo dialog.
     */
    private Dialog mDetailImgDialog;
    /**
     * Replaced only when the response has non-null data and memberList; otherwise the previous
     * list stays.
     */
    public List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> mMemberList;


    public FrmKTOnceResultDetailLayout(HDKTModuleDefines.ClassQuestion cq) {
        mCq = cq;
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        ViewUtils.hideView(true, mSvTabContent);// 无内容区
        mIvClassPreview = (ImageView) mView.findViewById(R.id.iv_class_preview);
        mIvHeadImage = (ImageView) mView.findViewById(R.id.iv_student_head_image);
        mTvHeadText = (TextView) mView.findViewById(R.id.tv_student_head_text);
        mTvStudentName = (TextView) mView.findViewById(R.id.tv_student_name);
        mTvClassName = (TextView) mView.findViewById(R.id.tv_class_name);
        mTvResult = (TextView) mView.findViewById(R.id.tv_result);
        mIvResult = (ImageView) mView.findViewById(R.id.iv_result);
        ViewUtils.hideView(true, mRlBottom);// 底部栏
    }

    @Override
    public void setupUiHandlers() {
        super.setupUiHandlers();
    }


    @Override
    public void setupUiEvents() {
        super.setupUiEvents();
        mIvClassPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview();
            }
        });
    }

    /**
     * The full image address comes from FrmHDKTUIController using the question's stemContent.
     */
    private void showPreview() {
        if (mCq == null) {
            return;
        }
        mDetailImgDialog = ViewUtils.showPhotoImage(mView.getContext(), FrmHDKTUIController.getRealQuestionScreenShotWhenStop(mCq.stemContent));
    }


    @Override
    protected void clickBackButton() {
        dismiss();
    }

    /**
     * The parent dismiss runs first; the field is cleared only when the dialog was still showing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mDetailImgDialog != null && mDetailImgDialog.isShowing()) {
            mDetailImgDialog.dismiss();
            mDetailImgDialog = null;
        }
    }

    @Override
    protected void loadData() {
        showData(mCq);
    }

    @Override
    protected void showOLCRCourseData(OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse response, String messageId) {
        if (response != null && response.data != null && response.data.memberList != null) {
            mMemberList = response.data.memberList;
        }
    }

    public void showData(HDKTModuleDefines.ClassQuestion cq) {
        if (cq == null) {
            return;
        }

        // Reads mCq rather than the cq argument, so the view always reflects the constructor's
        // question.
        Glide.with(mIvClassPreview.getContext()).load(ViewUtils.getRealImageUrl(mCq.stemContent)).into(mIvClassPreview);

        // Without a head image URL, the avatar slot falls back to text taken from the student
        // number.
        if (TextUtils.isEmpty(mCq.studentHeadImgUrl)) {
            ViewUtils.hideView(true, mIvHeadImage);
            ViewUtils.hideView(false, mTvHeadText);
            mTvHeadText.setText(StringUtils.getRightSubString(mCq.studentNumber, 3));
        } else {
            ViewUtils.hideView(false, mIvHeadImage);
            ViewUtils.hideView(true, mTvHeadText);
            Glide.with(mIvHeadImage.getContext()).load(mCq.studentHeadImgUrl).into(mIvHeadImage);
        }

        mTvStudentName.setText(StringUtils.defaultString(mCq.studentName));
        // When rightAnswer is null, the result icon and text stay hidden.
        ViewUtils.hideView(mCq.rightAnswer == null, mIvResult, mTvResult);

        if (mCq.rightAnswer != null) {
            // Only "1" counts as correct; any other non-null value, such as "0", shows the error
            // icon, error text and selected text state.
            boolean isTrue = "1".equals(mCq.rightAnswer);
            mIvResult.setImageResource(isTrue ? R.drawable.icon_20px_correct_normal : R.drawable.icon_20px_error_normal);
            mTvResult.setSelected(!isTrue);
            mTvResult.setText(isTrue ? R.string.answer_correct : R.string.answer_error);

        }
        // With no member list, the head and class name keep the values set above.
        if (CollectionUtils.isEmpty(mMemberList)) {
            return;
        }

        // 查找与题目所属班级对应的成员
        OnlineClassroomModuleDefines.OLCREnterCourseDataClasses clazz = null;
        OnlineClassroomModuleDefines.OLCREnterCourseDataMember member = null;
        for (OnlineClassroomModuleDefines.OLCREnterCourseDataMember m : mMemberList) {
            if (CollectionUtils.isEmpty(m.classList)) {
                continue;
            }
            OnlineClassroomModuleDefines.OLCREnterCourseDataClasses c = m.classList.get(0);
            if (StringUtils.equals(mCq.classId, c.classId)) {

                clazz = c;
                member = m;
                break;
            }
        }

        // With no match or no class name, the view keeps the student-number text.
        if (clazz == null || clazz.className == null || member == null) {
            return;
        }
        ViewUtils.mutuallyVisibility(true, mTvHeadText, mIvHeadImage);
        // From here the head text shows a classroom tag instead of the student number.
        mTvHeadText.setTextColor(mTvHeadText.getResources().getColor(R.color.olcr_lesson_status_inclassing_text_color));
        // Identity type 1 shows the speaker label; any other type takes its tag from the member's
        // classOrder.
        if (KTUtils.isMaster(member.lessonIdentityType)) {// 主讲课堂显示主讲标签
            TextView mTvHeadText = this.mTvHeadText;
            ViewUtils.setupTextViewAutoSize(mTvHeadText, mTvHeadText.getResources().getDimension(R.dimen.dp40), R.string.speaker_classroom_2);

        } else {
            TextView mTvHeadText = this.mTvHeadText;
            ViewUtils.setupTextViewAutoSize(mTvHeadText, mTvHeadText.getResources().getDimension(R.dimen.dp40), FrmHDKTUIController.getSlaveClassroomTagName(member.classOrder));

        }

        // The grade and class name fill the olcr_grade_class format in that order, with
        // defaultString applied to each.
        mTvClassName.setText(mView.getResources().getString(R.string.olcr_grade_class,
                StringUtils.defaultString(clazz.gradeName),
                StringUtils.defaultString(clazz.className)));
    }

    @Override
    public int getClassContentId() {
        return R.layout.frm_once_result_detail_layout;
    }
}
