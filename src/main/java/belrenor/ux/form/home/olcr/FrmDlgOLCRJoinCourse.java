/*
 * Runs a join-course dialog with three panels: input, confirmation, and result. The input panel
 * takes a course number, a password and an optional class. Confirm sends an apply request with
 * confirm false. The controller's response callbacks then switch panels. The confirmation panel
 * resends the request with confirm true. In a successful apply response, flag chooses whether to
 * enter the course, show the result panel or return to today's courses. The selected class and its
 * group index are carried through the class-selection view in OLCRJoinCourseData and restored by
 * show().
 */
package belrenor.ux.form.home.olcr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.TextWatcherAdapter;

public class FrmDlgOLCRJoinCourse extends FrmDlgOLCR {

	/**
	 * Holds the dialog's inputs while the class-selection view is open. It is filled by the
	 * select-class click handler and read back in show() when passed as mObject.
	 */
	public static final class OLCRJoinCourseData {

		public String olcrCourseId;
		public String olcrPassword;
		public OnlineClassroomModuleDefines.OLCRGetCurrentClassesData classData;
		/**
		 * show() resets this to -1 before restoring it, so -1 is the value when no saved data is
		 * passed.
		 */
		public int olcrClassCheckedGroupIndex;
	}
	
	//用于停留在"加入课堂"界面时的控件
	private	TextView	mTvCancel;					//取消
	private TextView	mTvConfirm;					//确认
	private EditText 	mEtCourseId;				//课堂号码
	private EditText 	mEtCoursePassword;			//课堂密码
	private ImageView	mIvSelectAttendClass; 		//点击选择听课班级
	private TextView	mTvShowJoinSchoolName;		//显示学校名称
	private TextView	mTvShowJoinCourseName;		//显示课程名称
	private TextView	mTvShowJoinClass; 			//显示班级名称
	/**
	 * Format string from R.string.which_class, applied to className when a class has no remark.
	 */
	private String		mFormatStrWhichClass;
	private List<OnlineClassroomModuleDefines.OLCRGetOwnClassesData>	mOwnClassesDataList;		//当前老师的任教班级列表
	private List<OnlineClassroomModuleDefines.OLCRGetCurrentClassesData>	mCurrentClassesData;	//获取当前学年的班级列表
	/**
	 * Null until a class is chosen; the apply requests then send a null classId.
	 */
	private OnlineClassroomModuleDefines.OLCRGetCurrentClassesData mSelectedClassData;			//保存选中的班级信息
	private int 		mOLCRClassCheckedGroupIndex;	//保存选中班级的索引																	

	//用于显示加入课程信息界面的控件
	private TextView	mTvCancel1;				//取消
	private TextView	mTvConfirm1;			//确认
	/**
	 * Last apply response data, stored for errCode 4045 and 0; the confirmation panel reads its
	 * course, class and school fields.
	 */
	private OnlineClassroomModuleDefines.OLCRApplyCourseData mOLCRApplyCourseData;	

	//加入课程成功
	private TextView	mTvLookIntoJoinedCourse;	//点击查看已加入的课程
	private TextView	mTvClose;					//点击关闭
	
	private View		mViewShowCourseInfoParent;
	private View    	mViewInputInfoParent;
	private View 		mViewJoinCourseResultParent;

	/**
	 * Needs mView already built, since getViewGroup() is handed to the dialog as its content view.
	 */
	public FrmDlgOLCRJoinCourse(Activity activity, FrmHomeOLCRController otherController) {
		super(activity, otherController);
		mDialog.setContentView(getViewGroup());
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		
		// Back or outside-touch cancel returns the home layout to Idle, matching the Cancel
		// button.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				showView(FrmHomeOLCRLayout.ViewType.Idle);
			}
		});
	}
	
	@Override
	public void show() {
		// These three toggles are always called together so exactly one panel is visible; show()
		// always starts on the input panel.
		showInputCourseInfo(true);
		showConfirmCourseInfo(false);
		showJoinCourseResult(false);
		mSelectedClassData = null;
		mOLCRClassCheckedGroupIndex = -1;
		// Exact class match with a null guard, so any other mObject leaves the fields and
		// selection as they were apart from the reset above.
		if(mObject != null && mObject.getClass().equals(OLCRJoinCourseData.class)) {
			OLCRJoinCourseData olcrJoinCourseData = (OLCRJoinCourseData) mObject;
			mEtCourseId.setText(olcrJoinCourseData.olcrCourseId);
			mEtCoursePassword.setText(olcrJoinCourseData.olcrPassword);
			mSelectedClassData = olcrJoinCourseData.classData;
			mOLCRClassCheckedGroupIndex = olcrJoinCourseData.olcrClassCheckedGroupIndex;

			String strClassName = null;
			if(olcrJoinCourseData.classData != null) {
				if(olcrJoinCourseData.classData.remark != null && !olcrJoinCourseData.classData.remark.isEmpty()) {
					strClassName = olcrJoinCourseData.classData.gradeName + olcrJoinCourseData.classData.remark;
				}else {
					String strClassNumber = String.format(mFormatStrWhichClass, olcrJoinCourseData.classData.className);
					strClassName = olcrJoinCourseData.classData.gradeName + strClassNumber;
				}
			}
			
			// Null or whitespace-only counts as length 0. For example, a password of "   " leaves
			// Confirm disabled, the same rule the text watchers apply.
			int courseIdLength = olcrJoinCourseData.olcrCourseId != null ? olcrJoinCourseData.olcrCourseId.trim().length() : 0;
			int coursePasswordLength = olcrJoinCourseData.olcrPassword != null ? olcrJoinCourseData.olcrPassword.trim().length() : 0;
			if(courseIdLength > 0 && coursePasswordLength > 0) {
				mTvConfirm.setEnabled(true);
			}else {
				mTvConfirm.setEnabled(false);
			}
		}
		// Fields are restored before the base show, so the dialog appears already filled.
		super.show();
	}


	@Override
	public void setupStrings() {
		mFormatStrWhichClass = mActivity.getResources().getString(R.string.which_class);
	}


	@Override
	public void setupUiEvents() {
		mTvCancel.setOnClickListener(new OnMultiClickListener.OnClick()
		{
			@Override
			public void onMultiClick(View view) {
				mDialog.dismiss();
				showView(FrmHomeOLCRLayout.ViewType.Idle);
			}
		});
		
		// First submission uses confirm false, asking the server before committing. The reply
		// arrives in sendOLCRApplyCourseResponse.
		mTvConfirm.setOnClickListener(new OnMultiClickListener.OnClick()
		{
			@Override
			public void onMultiClick(View view) {
				OnlineClassroomModuleDefines.tagOLCRApplyCourse applyCourse = new OnlineClassroomModuleDefines.tagOLCRApplyCourse();  
				applyCourse.classId = mSelectedClassData == null ? null : mSelectedClassData.classId;	
				applyCourse.accessCode = mEtCoursePassword.getText().toString().trim();    
				applyCourse.onlineCourseNo = mEtCourseId.getText().toString().trim(); 		
				applyCourse.confirm = false;					
				mFrmHomeOLCRController.slotOLCRApplyCourse(applyCourse, null);
			}
		});
		
		// Both watchers compute the same enable rule because either field can be edited last.
		// Selected state marks a non-empty field, for example for styling.
		mEtCourseId.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				String courseId = s.toString().trim();
				String coursePassword = mEtCoursePassword.getText().toString().trim();

				int courseIdLength = courseId.length();
				int coursePasswordLength = coursePassword.length();
				if(courseIdLength > 0) {
					mEtCourseId.setSelected(true);
				}else {
					mEtCourseId.setSelected(false);
				}
				
				if(courseIdLength > 0 && coursePasswordLength > 0) {
					mTvConfirm.setEnabled(true);
				}else {
					mTvConfirm.setEnabled(false);
				}
			}
		});
		
		mEtCoursePassword.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				String courseId = mEtCourseId.getText().toString().trim();
				String coursePassword = s.toString().trim();
				int courseIdLength = courseId.length();
				int coursePasswordLength = coursePassword.length();
				
				if(coursePasswordLength > 0) {
					mEtCoursePassword.setSelected(true);
				}else {
					mEtCoursePassword.setSelected(false);
				}
				
				if(courseIdLength > 0 && coursePasswordLength > 0) {
					mTvConfirm.setEnabled(true);
				}else {
					mTvConfirm.setEnabled(false);
				}
			}
		} );
		
		// Dismisses first, then packs the trimmed inputs and current selection so show() can
		// restore them when this dialog is reopened with the data.
		mIvSelectAttendClass.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View view) {
				mDialog.dismiss();

				OLCRJoinCourseData olcrJoinCourseData = new OLCRJoinCourseData();
				olcrJoinCourseData.olcrCourseId = mEtCourseId.getText().toString().trim();
				olcrJoinCourseData.olcrPassword = mEtCoursePassword.getText().toString().trim();
				olcrJoinCourseData.classData = mSelectedClassData;
				olcrJoinCourseData.olcrClassCheckedGroupIndex = mOLCRClassCheckedGroupIndex;
				showView(FrmHomeOLCRLayout.ViewType.SelectAllClasses, olcrJoinCourseData);
			}

		});
		
		// Returns to the input panel. The edit texts are not cleared, so the entered number and
		// password stay.
		mTvCancel1.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View view) {
				showInputCourseInfo(true);
				showConfirmCourseInfo(false);
				showJoinCourseResult(false);
			}
		});
		
		// Same payload as the first Confirm but with confirm true, sent from the confirmation
		// panel reached through errCode 4045.
		mTvConfirm1.setOnClickListener(new OnMultiClickListener.OnClick()
		{
			@Override
			public void onMultiClick(View view) {
				OnlineClassroomModuleDefines.tagOLCRApplyCourse applyCourse = new OnlineClassroomModuleDefines.tagOLCRApplyCourse();  
				applyCourse.classId = mSelectedClassData == null ? null : mSelectedClassData.classId;	
				applyCourse.accessCode = mEtCoursePassword.getText().toString().trim();    
				applyCourse.onlineCourseNo = mEtCourseId.getText().toString().trim(); 		
				applyCourse.confirm = true;					
				mFrmHomeOLCRController.slotOLCRApplyCourse(applyCourse, null);
			}
		});

		mTvClose.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View view) {
				mDialog.dismiss();
				showView(FrmHomeOLCRLayout.ViewType.Idle);
			}
		});
		
		// Opens the URL held in the controller's login cache with ACTION_VIEW, handing it to
		// whatever activity handles that URI.
		mTvLookIntoJoinedCourse.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View view) {
				Intent	intent = new Intent();
				intent.setData(Uri.parse(FrmHomeOLCRController.mLoginCacheEntity.jyyForgetPasswordAddr));
				intent.setAction(Intent.ACTION_VIEW);
				mActivity.startActivity(intent);
			}
		});

	}

	@Override
	public void setupUiHandlers() {
		mViewInputInfoParent = mView.findViewById(R.id.ll_join_course_input_info_parent);
		mTvCancel = (TextView) mView.findViewById(R.id.textView_cancle);
		mTvConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
		// Starts disabled until both fields hold non-blank text.
		mTvConfirm.setEnabled(false);
		mEtCourseId = (EditText) mView.findViewById(R.id.et_join_course_id);
		mEtCoursePassword = (EditText) mView.findViewById(R.id.et_course_password);
		
		// Lists are created here, so the response callbacks' null checks only let updates through
		// after setupUiHandlers has run.
		mOwnClassesDataList = new ArrayList<OnlineClassroomModuleDefines.OLCRGetOwnClassesData>();   
		mCurrentClassesData = new ArrayList<OnlineClassroomModuleDefines.OLCRGetCurrentClassesData>(); 
		
		mViewShowCourseInfoParent = mView.findViewById(R.id.ll_join_course_get_course_info_parent);
		mTvShowJoinSchoolName = (TextView) mView.findViewById(R.id.tv_get_course_info_join_school_name);
		mTvShowJoinCourseName = (TextView) mView.findViewById(R.id.tv_get_course_info_course_name);
		mTvShowJoinClass = (TextView) mView.findViewById(R.id.tv_get_course_info_join_class_name);

		mTvCancel1 = (TextView) mView.findViewById(R.id.textView_cancle1);
		mTvConfirm1 = (TextView) mView.findViewById(R.id.textView_confirm1);
		
		mViewJoinCourseResultParent = mView.findViewById(R.id.ll_join_course_result_parent);
		mTvLookIntoJoinedCourse = (TextView) mView.findViewById(R.id.tv_look_into_joined_course);
		mTvClose = (TextView) mView.findViewById(R.id.textView_close);
	}

	@Override
	public void setupViewGroup() {
		mView = (ViewGroup)mFlater.inflate(R.layout.frm_home_dlg_olcr_join_course, null);
	}
	
	
	/**
	 * On errCode 0 with a non-null tag and data, the cached list's contents are replaced, not
	 * appended. do/while(false) acts as an early exit block. Any other code is only logged.
	 */
	@Override
	public void sendOLCRGetOwnClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetOwnClassesResponse response, String tag) {
		super.sendOLCRGetOwnClassesResponse(response, tag);
		if(response.errCode == 0) {
			do{
				if(tag == null)
					break;

				List<OnlineClassroomModuleDefines.OLCRGetOwnClassesData> getOwnClassesDataList = response.data;
				if(getOwnClassesDataList == null)
					break;
				
				if(mOwnClassesDataList == null)
					break;
				
				mOwnClassesDataList.clear();
				mOwnClassesDataList.addAll(getOwnClassesDataList);
			}while(false);
		}else if(response.errCode == 101) {
			LogUtils.e("获取当前老师的任教班级时, 其他终端在操作");
		}else {
			LogUtils.e("获取当前老师的任教班级失败");
		}
	}
	
	/**
	 * Same pattern as the own-classes handler: a successful tagged response replaces
	 * mCurrentClassesData wholesale.
	 */
	@Override
	public void sendOLCRGetCurrentClassesResponse(OnlineClassroomModuleDefines.tagOLCRGetCurrentClassesResponse response, String tag) {
		super.sendOLCRGetCurrentClassesResponse(response, tag);
		if(response.errCode == 0) {
			do{
				if(tag == null)
					break;

				List<OnlineClassroomModuleDefines.OLCRGetCurrentClassesData> currentClassesDataList = response.data;
				if(currentClassesDataList == null)
					break;
				
				if(mCurrentClassesData == null)
					break;
				
				mCurrentClassesData.clear();
				mCurrentClassesData.addAll(currentClassesDataList);
			}while(false);
		}else if(response.errCode == 101) {
			LogUtils.e("获取学校当前学年的班级列表时, 其他终端在操作");
		}else {
			LogUtils.e("获取学校当前学年的班级列表失败");
		}
	}

	
	@Override
	public void sendOLCRApplyCourseResponse(OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse response,String tag) {
		super.sendOLCRApplyCourseResponse(response, tag);
		// Per its log text, 101 means another terminal is operating. It is only logged, and no
		// panel changes.
		if(response.errCode == 101) {
			LogUtils.e("加入同步课堂时, 其他终端在操作");
		}else if(response.errCode == 4045) {
			// A tagged 4045 reply with data switches to the confirmation panel, which shows this
			// data.
			do{
				if(tag == null)
					break;
				if(response.data == null)
					break;
				mOLCRApplyCourseData = response.data; 
				showInputCourseInfo(false);
				showConfirmCourseInfo(true);
				showJoinCourseResult(false);
			}while(false);
		}else if(response.errCode == 0) {
			do{
				if(tag == null)
					break;
				if(response.data == null)
					break;
				
				mOLCRApplyCourseData = response.data; 
				// Flag 1 enters the course directly. classInfo may be null, but lesson and
				// onlineCourse are dereferenced directly, so a flag-1 reply must carry both.
				if(response.data.flag == 1){
					//此时可以进入课堂  
					OnlineClassroomModuleDefines.tagOLCREnterCourse enterCourse = new OnlineClassroomModuleDefines.tagOLCREnterCourse();
					enterCourse.classId = mOLCRApplyCourseData.classInfo == null ? null : mOLCRApplyCourseData.classInfo.classId;						
					enterCourse.lessonId = mOLCRApplyCourseData.lesson.lessonId;															
					enterCourse.onlineCourseNo = mOLCRApplyCourseData.onlineCourse.onlineCourseNo;											
					enterCourse.name = mOLCRApplyCourseData.onlineCourse.name;	
					mFrmHomeOLCRController.slotOLCREnterCourse(enterCourse, null);
				}else if(response.data.flag == 2){
					showInputCourseInfo(false);
					showConfirmCourseInfo(false);
					showJoinCourseResult(true);
				}else if(response.data.flag == 3){
					//停留在首页显示今日课程界面
					mDialog.dismiss();
					showView(FrmHomeOLCRLayout.ViewType.ShowTodayCourse);
					mRefService.showToast(R.string.join_course_success_and_look_into_joined_course);
				}
			}while(false);
		}else{
			if(response.errCode == 101) {
				LogUtils.e("222加入同步课堂时, 其他终端在操作");
			}else {
				LogUtils.e("222加入同步课堂失败 errCode:" + response.errCode + ",errMsg:" + response.errMsg);
			}
		}

	}
	
	@Override
	public void sendOLCREnterCourseResponse(OnlineClassroomModuleDefines.tagOLCREnterCourseResponse response,String tag) {
		super.sendOLCREnterCourseResponse(response, tag);
		if(response.errCode == 0) {
			do{
				if(tag == null)
					break;
				mDialog.dismiss();
				// Types 1 and 3 open the course view, and type 2 goes to Idle. Any other type
				// leaves the dialog dismissed with no view change.
				if(FrmHomeOLCRController.mLoginCacheEntity.networkType == 1 || FrmHomeOLCRController.mLoginCacheEntity.networkType == 3) {
					//进入课堂  
					showView(FrmHomeOLCRLayout.ViewType.EnterCourse);
				}else if(FrmHomeOLCRController.mLoginCacheEntity.networkType == 2) {
					//加入课堂
					showView(FrmHomeOLCRLayout.ViewType.Idle);
				}
				
			}while(false);
		}else if(response.errCode == 101) {
			LogUtils.e("进入同步课堂(加入课程界面)时, 其他终端在操作");
		}else {
			LogUtils.e("进入同步课堂(加入课程界面)失败 errCode:" + response.errCode + ",errMsg:" + response.errMsg);
			// Failures with a tag, other than 401, close the dialog and fall back to today's
			// courses. On 401 the dialog stays open.
			if(tag != null) {
				if(response.errCode != 401) {
					mDialog.dismiss();
					showView(FrmHomeOLCRLayout.ViewType.ShowTodayCourse);
				}
			}
		}
	}
	
	@Override 
	public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus previousLoginStatus, int nLoginError){
		super.sendOLCRStatusNotify(previousLoginStatus, nLoginError);
		do{
			if(previousLoginStatus == null)
				break;
			if(nLoginError != 1)
				break;
			
			if(previousLoginStatus == LoginCacheEntity.LoginStatus.Idle) {
				mDialog.dismiss();
				showView(FrmHomeOLCRLayout.ViewType.Idle);
			}
		}while(false);
		
	}

	
	//显示加入课程的界面(登录时的界面)  
	private void showInputCourseInfo(boolean show){
		if (show)
		{
			mViewInputInfoParent.setVisibility(View.VISIBLE);
		} 
		else
		{
			mViewInputInfoParent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Showing fills course, class and school text from mOLCRApplyCourseData, leaving old text
	 * where parts are null. A non-empty remark wins: gradeName "G7" with remark "Sci" gives
	 * "G7Sci". Otherwise className is formatted with mFormatStrWhichClass and appended to
	 * gradeName.
	 */
	private void showConfirmCourseInfo(boolean show){
		if (show)
		{
			mViewShowCourseInfoParent.setVisibility(View.VISIBLE);
			if(mOLCRApplyCourseData != null){
				if(mOLCRApplyCourseData.onlineCourse != null)
					mTvShowJoinCourseName.setText(mOLCRApplyCourseData.onlineCourse.name);	//显示课程名称
				
				if(mOLCRApplyCourseData.classInfo != null){
					String strClassName = null;
					if(mOLCRApplyCourseData.classInfo.remark != null && !mOLCRApplyCourseData.classInfo.remark.isEmpty()) {
						strClassName = mOLCRApplyCourseData.classInfo.gradeName + mOLCRApplyCourseData.classInfo.remark;
					}else {
						String strClassNumber = String.format(mFormatStrWhichClass, mOLCRApplyCourseData.classInfo.className);
						strClassName = mOLCRApplyCourseData.classInfo.gradeName + strClassNumber;
					}
					
					mTvShowJoinClass.setText(strClassName);   //显示班级名称   
					mTvShowJoinSchoolName.setText(mOLCRApplyCourseData.classInfo.schoolName); //显示学校名称   
				}
			}
		} 
		else
		{
			// Hiding clears the class and course names but leaves the school name, which is
			// overwritten only when classInfo is present.
			mViewShowCourseInfoParent.setVisibility(View.GONE);
			mTvShowJoinClass.setText(null);   //显示班级名称   
			mTvShowJoinCourseName.setText(null);	//显示课程名称
		}
	}
	
	private void showJoinCourseResult(boolean show) {
		if (show)
		{
			mViewJoinCourseResultParent.setVisibility(View.VISIBLE);
		} 
		else
		{
			mViewJoinCourseResultParent.setVisibility(View.GONE);
		}
	}
}
