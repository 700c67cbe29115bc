/*
 * Shows today's online classroom courses in a list and sends an enter-course request when a row's
 * inner button is tapped. requestOLCRGetTodayCourseData asks the controller for data, and its
 * callback passes the response to dealOLCRGetTodayCourseResponse, which rebuilds mCourseLessonList
 * and notifies the adapter. setupUiHandlers has to run before setupUiEvents, because setupUiEvents
 * uses the list view and join button that setupUiHandlers looks up. Each tap action first checks
 * the licence through isSupportOLCR, which shows a reusable notice dialog when the feature is
 * missing. Enter responses close the view, or, on code 1001102, ask the user to confirm leaving
 * another room and then resend the same request.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.app.Service;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRGetTodayCourseData;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRLesson;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCREnterCourse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCREnterCourseResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetTodayCourse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.olcr.OLCRTodayCourseLessonItemAdapter;
import belrenor.ux.form.home.olcr.OLCRTodayCourseLessonItemAdapter.OLCRLessonInfo;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.form.kt.olcr.CourseLessonListAdapter.CourseLessonInfo;
import belrenor.ux.pad.DialogConfirmNotice;

public class FrmOLCRTodayCourseView extends BaseFrmOLCRView {
	private static final String TAG = FrmOLCRTodayCourseView.class.getSimpleName();
	
	private LinearLayout mLlJoinOLCRCourseParent;
	private TextView mTvJoinOLCRCourse;
	private TextView mTvClose;
	private ListView mListViewOLCRTodayCourse;
	private View mEmptyView;
	/**
	 * Backing rows for CourseLessonListAdapter, handed to it through setDataList;
	 * updateCourseLessonList clears and refills it and then notifies the adapter.
	 */
	private List<CourseLessonListAdapter.CourseLessonInfo> mCourseLessonList;
	private CourseLessonListAdapter mCourseLessonListAdapter;
	
	//用于记录专递课堂课程列表
	private List<OLCRLessonInfo> mOLCRLessonInfoList;
	private OLCRTodayCourseLessonItemAdapter mAdapterOLCRTodayCourseLesson;
	private DialogConfirmNotice mNoticeDialog;
	
	public FrmOLCRTodayCourseView(Activity activity) {
		super(activity);
	}

	public FrmOLCRTodayCourseView(Activity activity, FrmOLCRUIController frmOLCRUIController) {
		super(activity, frmOLCRUIController);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.frm_home_dlg_olcr_today_course_for_view;
	}

	/**
	 * Must run before getCourseLessonListAdapter first creates the adapter, so the adapter
	 * receives a non-null list; setupUiEvents calls them in that order.
	 */
	private void initCourseLessonList() {
		mCourseLessonList = new ArrayList<CourseLessonInfo>();
	}

	private void resetCourseLessonListAdapter() {
		BaseAdapter adapter = getCourseLessonListAdapter();
		mListViewOLCRTodayCourse.setAdapter(adapter);
	}

	/**
	 * Creates the adapter lazily on the first call only; later calls return the same instance, so
	 * the data list and click listener stay attached.
	 */
	private BaseAdapter getCourseLessonListAdapter() {
		if(mCourseLessonListAdapter == null) {
			mCourseLessonListAdapter = new CourseLessonListAdapter(mActivity);
			mCourseLessonListAdapter.setDataList(mCourseLessonList);
		}
		return mCourseLessonListAdapter;
	}

	/**
	 * Does nothing if the adapter has not been created yet, which is why setupUiEvents calls this
	 * after resetCourseLessonListAdapter.
	 */
	private void initCourseLessonListAdapterListener() {
		if(mCourseLessonListAdapter == null) return;
		mCourseLessonListAdapter.setOnItemInnerClickListener(new CourseLessonListAdapter.OnItemInnerClickListener() {
			@Override
			public void onItemInnerClick(View view) {
				LogUtils.v("ccc 点击了课程的进入按钮");
				if(isSupportOLCR() == false) return;
				if(view == null) return;
				// The row position comes from the clicked view's tag and is bounds-checked against
				// the current list, so with 3 lessons only positions 0 to 2 go on to send a
				// request.
				int position = (int)view.getTag();
				if(mCourseLessonList == null) return;
				int lessonSize = mCourseLessonList.size();
				Log.d(TAG, "onItemInnerClick ,lessonSize=" + lessonSize + ",position=" + position);
				if(position < 0 || position >= lessonSize) return;
				CourseLessonInfo lessonInfo = mCourseLessonList.get(position);
				// 根据所点击的课堂,向服务端发送进入同步课堂请求
				OLCRGetTodayCourseData data = lessonInfo.data;
				// The enter request is built from the tapped row's course data; subjectId takes
				// the course's courseId.
				tagOLCREnterCourse req = new tagOLCREnterCourse();
				req.lessonId = data.lessonId;
				req.onlineCourseNo = data.onlineCourseNo;
				req.name = data.onlineCourseName;
				req.classId = data.classId;
				req.lessonType = data.lessonType;
				req.subjectId = data.courseId;
				sendOLCREnterCourse(req);
			}
		});
	}

	private String getLoginUserId() {
		String userId = mFrmOLCRUIController.getLoginUserId();
		Log.d(TAG, "getUserId: " + userId);
		return userId;
	}

	/**
	 * Rebuilds the rows from the response, skipping null entries. A row is marked isMaster only
	 * when the logged-in user id equals its masterTeacherId; a null user id leaves every row
	 * unmarked.
	 */
	private void updateCourseLessonList(List<OLCRGetTodayCourseData> datalist) {
		if(mCourseLessonList == null) return;
		mCourseLessonList.clear();
		String userId = getLoginUserId();
		for(OLCRGetTodayCourseData data: datalist) {
			if(data == null) continue;
			CourseLessonInfo dataNew = new CourseLessonInfo();
			dataNew.data = data;
			if(userId != null && userId.equals(data.masterTeacherId)) {
				dataNew.isMaster = true;
			}
			mCourseLessonList.add(dataNew);
		}
		mCourseLessonListAdapter.notifyDataSetChanged();
	}

	private void initOLCRTodayCourseLessonList() {
		mOLCRLessonInfoList = new ArrayList<OLCRTodayCourseLessonItemAdapter.OLCRLessonInfo>();
	}

	private void resetOLCRTodayCourseLessonAdapter() {
		BaseAdapter adapter = getOLCRTodayCourseLessonAdapter();
		mListViewOLCRTodayCourse.setAdapter(adapter);

	}

	private BaseAdapter getOLCRTodayCourseLessonAdapter() {
		if(mAdapterOLCRTodayCourseLesson == null) {
			mAdapterOLCRTodayCourseLesson = new OLCRTodayCourseLessonItemAdapter(mActivity,mOLCRLessonInfoList);

		}
		return mAdapterOLCRTodayCourseLesson;
	}
	private void initOLCRTodayCourseLessonAdapterListener() {
		if(mAdapterOLCRTodayCourseLesson == null) return;
		mAdapterOLCRTodayCourseLesson.setOnItemInnerClickListener(new OLCRTodayCourseLessonItemAdapter.OnItemInnerClickListener() {
			@Override
			public void onItemInnerClick(View view) {
				LogUtils.v("ccc 点击了课程的进入按钮");
				if(isSupportOLCR() == false) return;
				if(view == null) return;
				int position = (int)view.getTag();
				if(mOLCRLessonInfoList == null) return;
				int lessonSize = mOLCRLessonInfoList.size();
				Log.d(TAG, "onItemInnerClick ,lessonSize=" + lessonSize + ",position=" + position);
				if(position < 0 || position >= lessonSize) return;
				OLCRLessonInfo lessonInfo = mOLCRLessonInfoList.get(position);
				LogUtils.d("ll1 lessonInfo="+lessonInfo);
				// 根据所点击的课堂,向服务端发送进入同步课堂请求
				tagOLCREnterCourse req = new tagOLCREnterCourse();
				req.lessonId = lessonInfo.lesson.lessonId;
				req.onlineCourseNo = lessonInfo.onlineCourseNo;
				req.name = lessonInfo.onlineCourseName;
				req.classId = lessonInfo.classId;
				req.lessonType = lessonInfo.lesson.lessonType;
				req.subjectId = lessonInfo.lesson.courseId;
				sendOLCREnterCourse(req);
			}
		});
	}
	/**
	 * Sets Caller to "FromEnterCourse" on every send, including resends after the other-room
	 * confirmation, and forwards the response with a null callerReq so the success branch runs.
	 */
	private void sendOLCREnterCourse(final tagOLCREnterCourse req) {
		LogUtils.v("ccc 发送课程进入请求:" + req);
		req.Caller = "FromEnterCourse";
		mFrmOLCRUIController.requestData(req, new KTMessage.UICallback() {
			@Override
			public void onEvent(Object response) {
				tagOLCREnterCourseResponse resp = (tagOLCREnterCourseResponse) response;
				LogUtils.v("ccc 请求进入课程结果:" + new Gson().toJson(resp));
				dealOLCREnterCourseResponse(resp,null,req);
			}
		});
	}

	/**
	 * Flattens each course record into an OLCRLessonInfo that carries the course and master class
	 * fields, with the lesson id, name, number, start time, duration and class status moved into a
	 * nested OLCRLesson.
	 */
	private void updateOLCRTodayCourseLessonList(List<OLCRGetTodayCourseData> datalist) {
		if(mOLCRLessonInfoList == null) return;
		mOLCRLessonInfoList.clear();
		for(OLCRGetTodayCourseData data: datalist) {
			if(data == null) continue;
			OLCRLessonInfo dataNew = new OLCRLessonInfo();
			dataNew.onlineCourseId = data.onlineCourseId;
			dataNew.onlineCourseNo = data.onlineCourseNo;
			dataNew.onlineCourseName = data.onlineCourseName;
			dataNew.masterClassId = data.masterClassId;
			dataNew.masterTeacherId = data.masterTeacherId;
			dataNew.masterTeacherName = data.masterTeacherName;
			dataNew.masterGradeName = data.masterGradeName;
			dataNew.masterClassName = data.masterClassName;
			dataNew.masterClassNameRemark = data.masterClassNameRemark;

			OLCRLesson lesson = new OLCRLesson();
			lesson.lessonId = data.lessonId;
			lesson.lessonName = data.lessonName;
			lesson.lessonNo = data.lessonNo;
			lesson.startTime = data.startTime;
			lesson.duration = data.duration;
			lesson.classStatus = data.classStatus;
			dataNew.lesson = lesson;
			mOLCRLessonInfoList.add(dataNew);
		}
		mAdapterOLCRTodayCourseLesson.notifyDataSetChanged();
	}

	public void hideJoinOLCRCourseView() {
		mLlJoinOLCRCourseParent.setVisibility(View.GONE);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void setupUiHandlers() {
		mTvClose = (TextView) mView.findViewById(R.id.textView_close);

		// 加入同步课堂组件
		mLlJoinOLCRCourseParent = (LinearLayout) mView.findViewById(R.id.ll_join_olcr_course_parent);
		mTvJoinOLCRCourse = (TextView) mView.findViewById(R.id.tvBtnJoin);

		// Scrolls the page back to the top each time the handlers are set up.
		ScrollView scrollView = (ScrollView) mView.findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0,0);
		mListViewOLCRTodayCourse= (ListView) mView.findViewById(R.id.listview_olcr_course);
		mEmptyView = mView.findViewById(R.id.ll_empty_olcr_course);
		// The ListView shows this empty view whenever the adapter has no rows, for example before
		// the first response arrives or when there are no courses today.
		mListViewOLCRTodayCourse.setEmptyView(mEmptyView);

	}

	@Override
	public void setupUiEvents() {
		initCourseLessonList();
		resetCourseLessonListAdapter();
		initCourseLessonListAdapterListener();

		if(mTvClose != null) {
			mTvClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes this view first and then switches the controller back to its Idle
					// view.
					closeView();

					// 返回首页OLCR的功能表界面
					mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Idle);
				}
			});
		}
		// 加入同步课堂按钮
		mTvJoinOLCRCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.v("ccc 点击加入课程按钮");
				// The licence check runs before closeView, so when the feature is missing the
				// notice dialog appears and this view stays open.
				if(isSupportOLCR() == false) return;
				closeView();
				mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.JoinCourse);
			}
		});
	}

	@Override
	public void setupStrings() {
	}

	@Override
	public void onServiceConnected(Service rootService) {
	}

	@Override
	public void onServiceDisconnecting() {
	}

	/**
	 * 请求当天的同步课程列表.
	 */
	public void requestOLCRGetTodayCourseData() {
		LogUtils.v("ccc 开始拉取今天的同步课程");
		// The request carries no fields; the callback passes a null caller so that a successful
		// response refreshes the list.
		tagOLCRGetTodayCourse req = new tagOLCRGetTodayCourse();
		mFrmOLCRUIController.requestData(req, new KTMessage.UICallback() {
			@Override
			public void onEvent(Object response) {
				tagOLCRGetTodayCourseResponse resp = (tagOLCRGetTodayCourseResponse) response;
				dealOLCRGetTodayCourseResponse(resp,null);
			}
		});
	}

	private void requestOLCREnterCourse() {

	}


	/**
	 * 处理响应
	 */
	public void dealOLCRGetTodayCourseResponse(tagOLCRGetTodayCourseResponse response,String callerReq) {
		// Every non-null response goes to handleError before its code is checked, including
		// errCode 0.
		if(response != null) {
			handleError(response.errCode);
		}
		LogUtils.v("ccc response:" + response);
		if(response == null) return;
		if(response.errCode == 0) {
			// The list is updated only when callerReq is null; if data is null the rows shown
			// before stay unchanged.
			if(callerReq == null) {
				List<OLCRGetTodayCourseData> datalist = response.data;
				if(datalist == null) return;
				updateCourseLessonList(datalist);
			}
		}else if(response.errCode == 101){
			LogUtils.e("获取当天同步课堂课程时, 其他终端在操作");
		} else {
			LogUtils.e("获取当天同步课堂课程失败 errCode:" + response.errCode + ",errMsg:" + response.errMsg);
		}
	}


	public void dealOLCREnterCourseResponse(tagOLCREnterCourseResponse response, String callerReq,tagOLCREnterCourse req) {
		if(response != null) {
			handleError(response.errCode);
		}
		if(response == null) return;
		if(response.errCode == 0) {
			if(callerReq == null) {
				closeView();
				int netModel = mFrmOLCRUIController.getNetworkType();
				LogUtils.d("OLCRNetworkType:"+netModel);
				// After a successful enter, network type 2 returns the controller to its Idle
				// view; types 1 and 3, and any other value, only close this view.
				if (netModel == 1||netModel==3){
					// 网络类型为 1 或 3 时不再打开主页
				}else if (netModel ==2){
					mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Idle);
				}

			}
		}else if(response.errCode == 101){
			LogUtils.e("进入同步课堂时, 其他终端在操作");
		}else if(response.errCode == 1001102){
			// 已在其他课堂中, 让用户确认是否进入新课堂
			showAlreadyInOtherRoom(req);
		}else {
			LogUtils.e("进入同步课堂失败 errCode:" + response.errCode + ",errMsg:" + response.errMsg);
		}
	}
	/**
	 * Hands the confirmation to the FrmHDKTUIController singleton. If the user chooses to start
	 * the new lesson, the same request is sent again through sendOLCREnterCourse, and the reply
	 * goes through dealOLCREnterCourseResponse as before; check failures go to handleError.
	 */
	private void showAlreadyInOtherRoom(final tagOLCREnterCourse req) {
		FrmHDKTUIController.getInstance().showAlreadyInOtherRoomCheckTeacher(new FrmHDKTUIController.CheckTeacherLessonCallback() {
			@Override
			public void startNewLesson() {
				sendOLCREnterCourse(req);
			}

			@Override
			public void checkFailed(int errorCode) {
				LogUtils.v("ccc showAlreadyInOtherRoom 发生错误　errCode:" + errorCode);
				handleError(errorCode);
			}
		});
	}

	@Override
	public void closeView(boolean anim) {
		super.closeView(anim);
		if(mNoticeDialog != null) {
			mNoticeDialog.dismiss();
		}
	}

	/**
	 * Besides returning the controller's licence flag, a false result shows the notice dialog as a
	 * side effect, so callers only need to return early.
	 */
	private boolean isSupportOLCR() {
		boolean isSupportOLCR = mFrmOLCRUIController.isSupportOLCR();
		if(isSupportOLCR == false) {//未获得同步课堂功能权限时,弹出确认框
			showConfirmNoticeDialog();
		}
		return isSupportOLCR;
	}

	/**
	 * The first call builds, shows and caches the dialog; later calls show the cached instance
	 * again instead of creating a new one.
	 */
	private void showConfirmNoticeDialog() {
		if (mNoticeDialog != null) {
			mNoticeDialog.show();
		} else {
			DialogConfirmNotice commonDialog = new DialogConfirmNotice(mActivity,R.style.dialog_ios_style,null);
			commonDialog.show();
			commonDialog.setButtonStatus(false,true);
			commonDialog.setCustomTitle(mActivity.getString(R.string.reminder));
			commonDialog.setCustomNotice(mActivity.getString(R.string.the_function_no_license_notice));
			mNoticeDialog = commonDialog;
		}

	}

	/**
	 * Null status or info is ignored. Only the InClassed and Idle statuses close this view and
	 * return to Idle, and that work is posted to the UI thread with runOnUiThread.
	 */
	public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus loginStatus, String info) {
		if(loginStatus == null || info == null) return;
		if(loginStatus==LoginCacheEntity.LoginStatus.InClassed||loginStatus==LoginCacheEntity.LoginStatus.Idle){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeView();
					mFrmOLCRUIController.showView(FrmOLCRUIController.ViewType.Idle);
				}
			});
		}
	}

}
