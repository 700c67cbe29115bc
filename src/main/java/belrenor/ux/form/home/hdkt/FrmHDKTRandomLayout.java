/*
 * Shows one round of a random call or a rush-to-answer question and lets the teacher score the
 * student who answers. The constructor's flag picks the title, notice and starting bottom-bar
 * visibility. setupUiHandlers then loads the current question; in an OLCR class it first fetches
 * the synchronized classroom data so the classId and eduUuid maps are filled before any answer is
 * drawn. An answer comes either from the loaded question's first answer record or from
 * sendStudentAnswerNotify; both store it in mStudentAnswers and call updateUI. The scoring buttons
 * send a confirm with isRight, finish and cancel request question operations 3 and 2, and an
 * operation notify with flag 2 or 3 closes the form.
 */
package belrenor.ux.form.home.hdkt;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.Question;
import belrenor.db.dao.hdkt.StudentAnswers;
import belrenor.nt.model.hdkt.HDKTModuleDefines.HDKTQuestionConfirmData;
import belrenor.nt.model.hdkt.HDKTModuleDefines.HDKTQuestionOperationData;
import belrenor.nt.model.hdkt.HDKTModuleDefines.HDKTQuestionResultViewShowData;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTLessonQuestion;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTLessonQuestionResponse;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTQuestionConfirm;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTQuestionConfirmNotify;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTQuestionConfirmResponse;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTQuestionOperationNotify;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTQuestionResultViewShow;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTQuestionResultViewShowResponse;
import belrenor.nt.model.hdkt.HDKTModuleDefines.tagHDKTStudentAnswerNotify;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCREnterCourseData;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCREnterCourseDataMember;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetCourseInClass;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse;
import belrenor.ux.OnMultiClickListener.OnClick;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.DialogConfirmNotice.DialogCallback;

/**
 * 主要包括3个部分
 * 1：显示内容
 * 2：按钮显示和隐藏
 * 3：用户通信(通知)
 * 
 */
public class FrmHDKTRandomLayout extends FrmHDKTBaseLayout {

	private RelativeLayout mLyResult;
	private TextView mTvTitle;
	private TextView mTvContentNotice;
	private ImageView mIvHeadImage;
	private TextView mTvStudentNumber;
	private TextView mTvStudentName;
	private RelativeLayout mRlBtCorrent;
	private RelativeLayout mRlBtError;

	private boolean mIsRandomQuestion;	//本次交互是否为随机点名
	private Question mQuestion;
	private StudentAnswers mStudentAnswers;
	
	private DialogConfirmNotice mCancelConfirmNoticeDialog;
	
	private OLCREnterCourseData mOLCREnterCourseData;//同步课堂数据
	
	/**
	 * Both maps are created in setupUiHandlers only for OLCR classes and filled in place by
	 * buildClassroomInfoMap; updateUI reads them only under the same isOLCRClass check.
	 */
	private Map<String, String> mMapEduUuidByClassId;
	private Map<String, OLCREnterCourseDataMember> mMapSchoolByEduUuid;

	/**
	 * A null data leaves mIsRandomQuestion false, which selects the responder mode; a non-null
	 * value must be a Boolean, or the cast throws ClassCastException.
	 */
	public FrmHDKTRandomLayout(Object data) {
		if (data != null) {
			mIsRandomQuestion = (boolean) data;
		}
	}

	@Override
	public void setupViewGroup() {
		super.setupViewGroup();
		mLyResult = (RelativeLayout) mView.findViewById(R.id.result_layout);
		mTvTitle = (TextView) mView.findViewById(R.id.title);
		mTvContentNotice = (TextView) mView.findViewById(R.id.notice);
		mIvHeadImage = (ImageView) mView.findViewById(R.id.student_headimage);
		mTvStudentNumber = (TextView) mView.findViewById(R.id.student_number);
		mTvStudentName = (TextView) mView.findViewById(R.id.student_name);
		mRlBtCorrent = (RelativeLayout) mView.findViewById(R.id.correct_button);
		mRlBtError = (RelativeLayout) mView.findViewById(R.id.error_button);
	}

	@Override
	public void setupUiHandlers() {
		super.setupUiHandlers();
		// The maps must exist before loadDataForOLCR is sent, because its callback passes them to
		// buildClassroomInfoMap to be filled.
		if (isOLCRClass()) {
			mMapSchoolByEduUuid = new HashMap<>();
			mMapEduUuidByClassId = new HashMap<>();
		}
		if (mIsRandomQuestion) {
			mTvTitle.setText(R.string.random_questions);
			mTvContentNotice.setText(R.string.being_selected_);
			// In random mode the bottom bar starts hidden and only comes back when loadData or an
			// answer notify calls freshButtonUI.
			mRlBottom.setVisibility(View.GONE);
		} else {
			mTvTitle.setText(R.string.responder);
			mTvContentNotice.setText(R.string.wait_responder);
			mRlBottom.setVisibility(View.VISIBLE);
		}

		// In a listening classroom of a synchronized class the scoring buttons are hidden and get
		// no listener, so only the master classroom can score.
		if(isOLCRClass() && !isMasterClassroom()) {
			mRlBtCorrent.setVisibility(View.GONE);
			mRlBtError.setVisibility(View.GONE);	//主讲时才显示
		} else {
			View.OnClickListener listener = buildListener();
			mRlBtCorrent.setOnClickListener(listener);
			mRlBtError.setOnClickListener(listener);
		}
		//加载同步课堂数据
		if(isOLCRClass()) {
			// On the OLCR path loadData is called from loadDataForOLCR's callback, so the question
			// is loaded only after the classroom maps are built.
			loadDataForOLCR();
		} else {
			loadData();
		}
	}

	/**
	 * 获取同步课堂的数据
	 */
	private void loadDataForOLCR(){
		tagOLCRGetCourseInClass obj = new tagOLCRGetCourseInClass();
		FrmOLCRController.sendMessage(obj, new KTMessage.UICallback() {
			@Override
			public void onEvent(Object newObj) {
				LogUtils.v("ccc 获取到同步课堂数据:"+new Gson().toJson(newObj));
				tagOLCRGetCourseInClassResponse data = (tagOLCRGetCourseInClassResponse)newObj;
				// The course data fills the two lookup maps; the master check after it only logs
				// and changes no state.
				mOLCREnterCourseData = data.data;
				FrmHDKTUIController.buildClassroomInfoMap(mOLCREnterCourseData,mMapSchoolByEduUuid,mMapEduUuidByClassId);
				if(KTUtils.isMaster(mOLCREnterCourseData.lessonIdentityType)) {
					LogUtils.v("ccc 是主讲端");
				} else {
					LogUtils.v("ccc 是听课端,教室不可选");
				}
				//获取本地数据
				loadData();
			}
		});
	}

	/**
	 * Asks the home controller for the current lesson question; Result 0 stores it in mQuestion,
	 * and any other Result sends its errCode and reason to dealErrorCode.
	 */
	private void loadData(){
		tagHDKTLessonQuestion obj = new tagHDKTLessonQuestion();
		FrmHomeHDKTController.sendMessage(obj, new KTMessage.UICallback() {
			@Override
			public void onEvent(Object newObj) {
				LogUtils.v("ccc obj:"+newObj);
				if (newObj != null) {
					tagHDKTLessonQuestionResponse dataObj = (tagHDKTLessonQuestionResponse) newObj;
					if (dataObj.Result == 0) {
						mQuestion = dataObj.data;
						// Status 1 sets the received-answer buttons before any answer is found, so
						// finish shows even when no student has committed yet and the result area
						// stays hidden. get(0) requires at least one answer record.
						if(mQuestion.currentStatus.intValue() == 1) {
							freshButtonUI(true);
							//发送成功的题目,有2种可能(1收到答案,2未收到答案)
							for(StudentAnswers answer : mQuestion.answerRecords.get(0).studentAnswers) {
								// Null and 0 both count as not committed; the break keeps only the
								// first committed answer.
								if(answer.commitedDatetime != null && answer.commitedDatetime != 0) {
									mStudentAnswers = answer;
									updateUI();
									break;
								}
							}
						} else if(mQuestion.currentStatus.intValue() == 0) {
							//及时题直接隐藏
							if(mQuestion.questionType.intValue() == 5) {
								mRlBottom.setVisibility(View.GONE);
							} else {
								// Status 0 with any other questionType takes the not-yet-answered
								// branch of freshButtonUI.
								freshButtonUI(false);
							}
						}
					} else {
						LogUtils.v("ccc 发生错误 errCode:"+dataObj.errCode);
						dealErrorCode(dataObj.errCode,dataObj.reason);
					}
				}
			}
		});
	}
	
	/**
	 * 根据质控板不同情况更新按钮ui
	 * @param isReceiveAnswer 是否已经收到答案
	 */
	private void freshButtonUI(boolean isReceiveAnswer){
		// A listening classroom of a synchronized class only ever gets the big-screen button,
		// whatever isReceiveAnswer says.
		if(isOLCRClass() && !isMasterClassroom()) {
			hideAllButton();
			mTvBtBigScreen.setVisibility(View.VISIBLE);
			mRlBottom.setVisibility(View.VISIBLE);
		} else {
			if(isReceiveAnswer) {
				// Only this branch calls hideAllButton; the false branch just adds big-screen and
				// cancel, leaving any already visible buttons as they are.
				hideAllButton();
				mTvBtBigScreen.setVisibility(View.VISIBLE);
				mTvBtFinish.setVisibility(View.VISIBLE);
				mRlBottom.setVisibility(View.VISIBLE);
			} else {
				mTvBtBigScreen.setVisibility(View.VISIBLE);
				mTvBtCancel.setVisibility(View.VISIBLE);
				mRlBottom.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void clickBigScreenButton(){
		// operatingFlag 1 is sent, and dismiss runs after sendMessage returns, not in the
		// callback, so the form closes whether or not the response reports an error.
		tagHDKTQuestionResultViewShow obj = new tagHDKTQuestionResultViewShow();
		obj.data = new HDKTQuestionResultViewShowData();
		obj.data.operatingFlag = 1;
		FrmHomeHDKTController.sendMessage(obj, new KTMessage.UICallback() {
			@Override
			public void onEvent(Object newObj) {
				LogUtils.v("ccc obj:"+newObj);
				if (newObj != null) {
					tagHDKTQuestionResultViewShowResponse dataObj = (tagHDKTQuestionResultViewShowResponse) newObj;
					if (dataObj.Result != 0) {
						LogUtils.v("ccc 发生错误 errCode:"+dataObj.errCode);
						dealErrorCode(dataObj.errCode,dataObj.reason);
					}
				}
			}
		});
		dismiss();
	}

	private OnClick buildListener() {
		OnClick listener = new OnClick() {
			@Override
			public void onMultiClick(View view) {
				// The form is dismissed before the confirm is sent, so it closes even if the
				// confirm later fails.
				dismiss();
				switch (view.getId()) {
				case R.id.correct_button://true
					dealClickButton(true);
					break;
				case R.id.error_button://false
					dealClickButton(false);
					break;
				}
			}
		};
		return listener;
	}
	/**
	 * 根据选择的答案情况,通知给服务
	 * @param isTrue 是否登分正确 true：正确，false：错误
	 */
	private void dealClickButton(boolean isTrue) {
		tagHDKTQuestionConfirm obj = new tagHDKTQuestionConfirm();
		obj.data = new HDKTQuestionConfirmData();
		// isRight is encoded as 1 for correct and 2 for error.
		obj.data.isRight = isTrue ? 1 : 2;
		FrmHomeHDKTController.sendMessage(obj, new KTMessage.UICallback() {
			@Override
			public void onEvent(Object newObj) {
				LogUtils.v("ccc obj:"+newObj);
				if (newObj != null) {
					tagHDKTQuestionConfirmResponse dataObj = (tagHDKTQuestionConfirmResponse) newObj;
					if (dataObj.Result == 0) {
						dismiss();
					} else {
						LogUtils.v("ccc 发生错误 errCode:"+dataObj.errCode);
						dealErrorCode(dataObj.errCode,dataObj.reason);
					} 
				}
			}
		});
	}

	@Override
	protected void clickFinishButton() {
		// No dismiss here; sendQuestionOperationNotify closes the form when a notify with
		// operatingFlag 3 arrives.
		mFrmHDKTUIController.requestQuestionOperation(3);
	}

	@Override
	protected void clickCancelButton() {
		// Cancel goes through a confirm dialog; only its onConfirm sends operation 2.
		showCancelConfirmNoticDialog();
	}

	@Override
	public void sendQuestionOperationNotify(tagHDKTQuestionOperationNotify notify) {
		LogUtils.v("ccc notify:"+notify);
		HDKTQuestionOperationData data = notify.data;
		// Flags 2 and 3, the cancel and finish operations this form requests, both close it; any
		// other flag is ignored.
		if(data.operatingFlag == 3){
			dismiss();
		} else if(data.operatingFlag == 2){
			dismiss();
		}
	}

	@Override
	public void sendQuestionConfirmNotify(tagHDKTQuestionConfirmNotify notify) {
		LogUtils.v("ccc notify:"+notify);
	}

	@Override
	public void sendStudentAnswerNotify(tagHDKTStudentAnswerNotify notify) {
		LogUtils.v("ccc notify:"+notify);
		// An open cancel dialog is closed before the answer is shown and the buttons switch to the
		// received-answer set.
		if(mCancelConfirmNoticeDialog != null  && mCancelConfirmNoticeDialog.isShowing()) {
			mCancelConfirmNoticeDialog.dismiss();
		}
		// Each notify replaces mStudentAnswers, so only the latest answer is displayed.
		mStudentAnswers = notify.data;
		updateUI();
		freshButtonUI(true);
	}

	/**
	 * Needs mStudentAnswers set. deviceType 3 gets name and head image, 1 or 2 get classroll
	 * number and name, and any other type leaves those views unchanged.
	 */
	private void updateUI() {
		mLyResult.setVisibility(View.VISIBLE);
		//数据赋值,以及展示内容
		if(mStudentAnswers.deviceType.intValue() == 3) {//微信端
			mIvHeadImage.setVisibility(View.VISIBLE);
			FrmHDKTUIController.dealStudentName(true, mStudentAnswers.studentName, mStudentAnswers.nickname,mTvStudentName);
			FrmHDKTUIController.dealHeadImage(mView.getContext(),mStudentAnswers.scSigninDatetime, mStudentAnswers.headimgurl, mIvHeadImage);
		} else if(mStudentAnswers.deviceType.intValue() == 2 || mStudentAnswers.deviceType.intValue() == 1){//电脑质控端or互动组件平板
			FrmHDKTUIController.getInstance().dealClassrollNumber(mStudentAnswers.classroll_number, false, mTvStudentNumber,mIvHeadImage);//设置编号
			FrmHDKTUIController.getInstance().dealStudentName(false, mStudentAnswers.studentName, mStudentAnswers.nickname,mTvStudentName);//设置名称
		}
		if(isOLCRClass()) {
			// The lookup goes classId → eduUuid → classroom member. Without a member in both maps,
			// no classroom tag is shown.
			OLCREnterCourseDataMember member = mMapSchoolByEduUuid.get(mMapEduUuidByClassId.get(mStudentAnswers.classId));
			if (member == null) {
				return;
			}
			// For an OLCR answer the number view is reused as a classroom tag, replacing the head
			// image or classroll number set above.
			mIvHeadImage.setVisibility(View.GONE);
			mTvStudentNumber.setVisibility(View.VISIBLE);
			// The master classroom gets the speaker label at sp12; any other classroom gets a tag
			// built from classOrder at the smaller sp10.
			if(KTUtils.isMaster(member.lessonIdentityType)) {
				mTvStudentNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, mView.getResources().getDimension(R.dimen.sp12));
				mTvStudentNumber.setText(R.string.speaker_classroom_2);
			} else {
				mTvStudentNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, mView.getResources().getDimension(R.dimen.sp10));	//调整字体大小
				mTvStudentNumber.setText(FrmHDKTUIController.getSlaveClassroomTagName(member.classOrder));
			}
		}
	}

	/**
	 * 点击取消按钮,二次确定弹框
	 */
	private void showCancelConfirmNoticDialog() {
		// The dialog is created on first use and reused; title and notice are set after show on
		// every call.
		if (mCancelConfirmNoticeDialog == null){
			mCancelConfirmNoticeDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogCallback() {
				@Override
				public void onConfirm() {
					//发送取消
					mFrmHDKTUIController.requestQuestionOperation(2);
				}
			});
		}
		mCancelConfirmNoticeDialog.show();
		mCancelConfirmNoticeDialog.setCustomTitle(mActivity.getString(R.string.is_cancel_question));
		mCancelConfirmNoticeDialog.setCustomNotice(mActivity.getString(R.string.cancel_question_notice));
	}

	@Override
	public void dismiss(){
		// Closing the cancel dialog here keeps it from staying open after the form is gone.
		if(mCancelConfirmNoticeDialog != null  && mCancelConfirmNoticeDialog.isShowing()) {
			mCancelConfirmNoticeDialog.dismiss();
		}
		super.dismiss();
	}
	
	@Override
	public int getContentLayout() {
		return R.layout.frm_home_hdkt_random_layout;
	}
}
