/*
 * Bridges the interactive-classroom screens to the shared FrmKTController message channel, the
 * HDKT module and the OnLineClassroomManager cloud calls, as one lazily built singleton. Outgoing
 * requests (message Type 1) are checked against the login status, then either run here by
 * reflection on a matching public slot method or sent through the HDKT module, with the caller's
 * callback stored in Utils. Incoming data (Type 2) is either a response, matched to its stored
 * callback by method name plus caller, or a notification, passed by reflection to the listener's
 * send method. Login state lives in a LoginCacheEntity shared with FrmKTController, and status
 * changes reach the listener through setOLCRStatusWorkStatus and onStatusChange. Cloud replies
 * come back through HDKTCloudInterface, which sends them into the communication module as Type 0
 * direct-callback messages.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.SettingPreferences;
import belrenor.db.dao.hdkt.HDKTStudents;
import belrenor.db.dao.hdkt.LessonHeader;
import belrenor.db.dao.hdkt.Question;
import belrenor.db.dao.user.DaoSession;
import belrenor.db.dao.user.LoginHistoryDao;
import belrenor.db.dao.user.UserInfo;
import belrenor.db.dao.user.UserInfoDao;
import belrenor.http.AppUpdateVersionServer.CloudInterface;
import belrenor.http.AppUpdateVersionServer.CloudResponseStatus;
import belrenor.http.DataUtils;
import belrenor.http.client.OnLineClassroomManager;
import belrenor.http.entity.CommonModuleDefines;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity.LoginStatus;
import belrenor.liba.CustomApplication;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.form.kt.controller.FrmKTController;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.form.kt.controller.KTMessage.Callback;
import belrenor.ux.form.kt.controller.KTMessage.UICallback;
import belrenor.ux.form.kt.controller.Utils;

public class FrmHomeHDKTController {
	/**
	 * Built once by getInstance. The constructor also registers it with FrmKTController, so that
	 * controller can forward HDKT messages here.
	 */
	private static FrmHomeHDKTController mFrmHomeHDKTController;
	private NetworkService mRefService;
	/**
	 * Created with no Looper argument, so it binds to the thread that first calls getInstance.
	 * UICallback events are posted to that thread, and that thread must have a Looper.
	 */
	private Handler mHandler = new Handler();
	private Question mQuestion;
	private LessonHeader mLessonHeader;
	public final String SOURCE_TYPE = "App";
	
	private boolean mbOnline = true;	//默认联网，flase表示本地
	private FrmHomeHDKTControllerInterface mFrmHomeHDKTControllerInterface;
	private Activity mActivity;
	
	private ArrayList<HDKTStudents> mStudentList = new ArrayList<HDKTStudents>();
	private FrmKTController mFrmKTController;
	/**
	 * Set from FrmKTController when this object is built, so login data written here is seen by
	 * both controllers.
	 */
	public LoginCacheEntity mLoginCacheEntity;
	
	/**
	 * Static, but assigned in the private constructor, so it is only valid after getInstance has
	 * run once.
	 */
	public static UserInfoDao mUserDao;
	public static LoginHistoryDao mLoginHistoryDao;
	
	/**
	 * The DAOs must be read before FrmKTController is linked, because slotCommonHashCodeToken and
	 * requestHDKTLogin query and insert through mUserDao.
	 */
	private FrmHomeHDKTController() {
		DaoSession daoSession = CustomApplication.getInstance().getUserDaoSession();
    	mUserDao = daoSession.getUserInfoDao();
		mLoginHistoryDao = daoSession.getLoginHistoryDao();
		
		initFrmKTController(FrmKTController.getInstance());
	}
	
	public interface KeJieDetailCallback{
		void onClickKeJieDetail(String lessonId);
	}
	
	private boolean checkInClassStatus(LoginStatus status){
		return mFrmKTController.checkInClassStatus(status);
	}
	
	private boolean checkIsLoginStatus(LoginStatus status){
		return mFrmKTController.checkIsLoginStatus(status);
	}
	
	public LessonHeader getLessonHeader() {
		return mLessonHeader;
	}
	
	public void setLessonHeader(LessonHeader lessonHeader) {
		this.mLessonHeader = lessonHeader;
	}
	
	public boolean isOnline(){
		return mbOnline;
	}
	
	public Question getQuestion() {
		return mQuestion;
	}

	public void setQuestion(Question question) {
		this.mQuestion = question;
	}
	
	/**
	 * Sends a result to a caller. A UICallback is posted to mHandler's thread, and any other
	 * callback runs at once on the current thread. A null callback only produces the log line, and
	 * exceptions thrown by the callback are printed, not passed on.
	 */
	private void Callback(final Callback callback, final Object obj) {
		Log.d("magewell", "FrmHomeHDKTController send data:" + (obj == null ? null : obj.getClass().getSimpleName()));
		if (callback != null) {
			if (UICallback.class.isInstance(callback)) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.onEvent(obj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				try {
					callback.onEvent(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//===================================HomeHDKt用来通知个人中心=================================
	/**
	 * 用来通知个人中心的监听
	 */
	public interface FrmHomeHDKTControllerInterface{
		void sendHDKTStatusNotify(LoginStatus loginStatus);
		
		void sendQuestionCastNotify(HDKTModuleDefines.tagHDKTQuestionCastNotify tag);
		
		void sendStartQuestionNotify(HDKTModuleDefines.tagHDKTStartQuestionNotify tag);

		void sendSigninViewShowNotify(HDKTModuleDefines.tagHDKTSigninViewShowNotify tag);

		void sendSigninUpdateNotify(HDKTModuleDefines.tagHDKTSigninUpdateNotify tag);

		void sendVoteStemUpdateNotify(HDKTModuleDefines.tagHDKTVoteStemUpdateNotify tag);
		
		void sendStemCountUpdateNotify(HDKTModuleDefines.tagHDKTStemCountUpdateNotify tag);

		void sendStudentAnswerNotify(HDKTModuleDefines.tagHDKTStudentAnswerNotify tag);

		void sendQuestionWriteSetNotify(HDKTModuleDefines.tagHDKTQuestionWriteSetNotify tag);

		void sendStudentWriteBoardAnswerShowNotify(HDKTModuleDefines.tagHDKTStudentWriteBoardAnswerShowNotify tag);

		void sendQuestionOperationNotify(HDKTModuleDefines.tagHDKTQuestionOperationNotify tag);

		void sendQuestionConfirmNotify(HDKTModuleDefines.tagHDKTQuestionConfirmNotify tag);

		void sendRightAnswerUpdateNotify(HDKTModuleDefines.tagHDKTRightAnswerUpdateNotify tag);

		void sendStudentDeviceUpdateNotify(HDKTModuleDefines.tagHDKTStudentDeviceUpdateNotify tag);

	}
	
	public void setFrmHomeHDKTControllerInterface(FrmHomeHDKTControllerInterface frmHomeHDKTControllerInterface){
		this.mFrmHomeHDKTControllerInterface = frmHomeHDKTControllerInterface;
	}
	/**
	 * 单例模式
	 */
	public static FrmHomeHDKTController getInstance() {
		// Double-checked creation: the outer test skips locking once the instance exists, and the
		// inner test stops a second construction when two threads pass the outer test together.
		if (mFrmHomeHDKTController == null) {
			synchronized (FrmHomeHDKTController.class) {
				if (mFrmHomeHDKTController == null) {
					mFrmHomeHDKTController = new FrmHomeHDKTController();
				}
			}
		}

		return mFrmHomeHDKTController;
	}

	/**
	 * Copies the login cache reference and registers this object as FrmKTController's HDKT
	 * controller, which is how handleMessage and onStatusChange receive traffic.
	 */
	private void initFrmKTController(FrmKTController frmKTController){
		mFrmKTController = frmKTController;
		mLoginCacheEntity = mFrmKTController.mLoginCacheEntity;
		mFrmKTController.setFrmHDKTController(this);
	}
	
	public void init(Activity activity) {
		this.mActivity = activity;
	}

	//==========================发送消息给http============================
    public static void sendMessage(Object data) {
        // Chains down the overloads: sendMessage(data) becomes sendMessage(1, null, data, null),
        // which calls FrmKTController.sendMessage(1, 1, null, data, null). Type 1 is the
        // client-to-server channel that handleMessage checks for.
        sendMessage(data, (Callback) null);
    }

    public static void sendMessage(Object data, Callback event) {
        sendMessage(1, null, data, event);
    }

    public static void sendMessage(int type, String token, Object data, Callback event) {
    	FrmKTController.sendMessage(1, type, token, data, event);
    }

    //==========================接收服务器返回的数据============================
    public void onStatusChange(LoginStatus workStatus) {
    	// Moving to Idle drops the current lesson header before the listener hears of the change,
    	// so getLessonHeader returns null after a logout.
    	if (workStatus == LoginStatus.Idle) {
			setLessonHeader(null);
		}
    	
    	if (mFrmHomeHDKTControllerInterface != null) {
    		mFrmHomeHDKTControllerInterface.sendHDKTStatusNotify(workStatus);
		}
    	
    }
    
    /**
     * Called by FrmKTController for each message on this channel. Type 1 carries a
     * Protocol.tagRequestType request, and Type 2 carries data coming back from the server.
     */
    public void handleMessage(KTMessage msg) {
    	if (msg.Type == 1) {//客户端，发送到服务器的通道。
    		Protocol.tagRequestType req = (Protocol.tagRequestType)msg.Data;
        	
        	LogUtils.d("ll1 type=" + msg.Type + " method=" + req.MethodName);
        	
        	boolean isLocalHandle = false;
        	//需要处于答题状态的请求
        	LoginStatus loginStatus = null;
        	// The switch has no default case. Any method not listed keeps loginStatus null and
        	// isLocalHandle false, so it is sent to the HDKT module with no status check.
        	switch (req.MethodName) {
        	case "HDKTQuestionCast":
        	case "HDKTQuestionOperation":
        	case "HDKTVoteStemUpdate":
        	case "HDKTQuestionConfirm":
        		// Question-control requests go out only when FrmKTController reports the
        		// StartQuestioning state.
        		loginStatus = LoginStatus.StartQuestioning;
        		break;
        	case "HDKTQRCode"://本地处理
        	case "EduModfiyResetPasswd":
        	case "OLCRLogout":
        	case "OLCRGetCaptcha":
        	case "HDKTGetTeacherLessonList":
        	case "HDKTGetScreenCastLessonInfo":
        	case "HDKTTeacherLessonOver":
        	case "OLCRGetTimestamp":
        	case "HDKTSyncAccount":
        	case "CommonHashCodeToken":
        		// These requests never go through the HDKT module's send here. Instead handleEvent
        		// runs the matching slot method, which mostly calls the cloud manager.
        		isLocalHandle = true;
        	}
        	
            // A null loginStatus means no state is required. A failed check takes the else branch,
            // which replies with error 102 and registers no callback.
            if ((loginStatus == null || checkIsLoginStatus(loginStatus))) {
            	try {
					// The key is registered before sending so a fast reply can find it. For
					// example, MethodName "HDKTSyncAccount" with Caller "c1" gives
					// "HDKTSyncAccountResponsec1", which the Type 2 branch rebuilds as MethodName
					// + Caller from the reply.
					Utils.addCallback(req.MethodName + "Response" + req.Caller, msg.Event);
					LogUtils.v("ccc name=" + req.MethodName + "Response" + " msg.Event=" + msg.Event);
					if (isLocalHandle) {
						 handleEvent(msg);
					}else{
						EBoxSdkHelper.get().getHDKTModule().send(msg.Data, msg.Token);
					}
				} catch (Exception e) {
					// If sending or slot dispatch throws, the caller gets error 103 and the key is
					// removed, so a late reply finds no callback.
					e.printStackTrace();
					try {
						Log.d("magewell", "FrmHomeHDKTController handle data err");
						sendErrMessage(msg.Event, req, 103);
						Utils.removeCallback(req.MethodName + "Response" + req.Caller);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			} else {
				 try {
					sendErrMessage(msg.Event, req, 102);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	}else if (msg.Type == 2) {//服务器，返回客户端的通道。
			try {
				LogUtils.d("ll1 type=" + msg.Type + " method=" + msg.Data);
	    		// Class-status notifications are received but deliberately not passed on.
	    		if (HDKTModuleDefines.tagHDKTClassStatusNotify.class.isInstance(msg.Data)) {
	    			//课堂状态包不做处理
				}else if(OnlineClassroomModuleDefines.tagOLCRResponseType.class.isInstance(msg.Data)){
					// Each reply is delivered once, and its key is removed right after. A second
					// reply with the same method and caller finds no callback, and Callback then
					// only logs.
					OnlineClassroomModuleDefines.tagOLCRResponseType temp = (OnlineClassroomModuleDefines.tagOLCRResponseType)msg.Data;
					String callbackId = temp.MethodName + temp.Caller;
					Callback callback = Utils.get(callbackId);
					LogUtils.v("ccc name=" + temp.MethodName + " msg.Event=" + callback);
					
					Callback(callback, temp);
					
					Utils.removeCallback(callbackId);
				}else{
					//通过反射分发给个人中心对应的send方法
					String fieldString = "send" + ((Protocol.tagRequestType)msg.Data).MethodName.replace("HDKT", "");
					LogUtils.v("ccc fieldString:" + fieldString);
					
					LogUtils.v("ccc msg.Data:" + msg.Data);
					Method declaredMethod = mFrmHomeHDKTControllerInterface.getClass().getMethod(fieldString, msg.Data.getClass());
					declaredMethod.invoke(mFrmHomeHDKTControllerInterface, msg.Data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }

	/**
	 * Builds an error reply of the request's own response type by name. For example, "HDKTQRCode"
	 * resolves to HDKTModuleDefines$tagHDKTQRCodeResponse. That class needs a String (caller)
	 * constructor and must extend tagOLCRResponseType. The callback runs directly, not through
	 * Callback, so a UICallback runs on the current thread.
	 */
	private void sendErrMessage(Callback callback, Protocol.tagRequestType req, int errorCode) throws Exception {
		String string = "belrenor.nt.model.hdkt.HDKTModuleDefines$tag" + req.MethodName + "Response" ;
		Class<?> forName = Class.forName(string);
		Constructor<?> declaredConstructor = forName.getDeclaredConstructor(String.class);
		declaredConstructor.setAccessible(true);
		OnlineClassroomModuleDefines.tagOLCRResponseType obj = (OnlineClassroomModuleDefines.tagOLCRResponseType) declaredConstructor.newInstance(req.Caller);
		obj.errCode = errorCode;
		callback.onEvent(obj);
	}


	/**
	 * Reflection dispatch: "OLCRLogout" calls slotOLCRLogout(KTMessage). getMethod only finds
	 * public methods, so every slot for a local request must be public and take exactly one
	 * KTMessage.
	 */
	private void handleEvent(KTMessage msg) throws Exception{
    	String tagRequestType = ((Protocol.tagRequestType)msg.Data).MethodName;
		String methodName = "slot" + tagRequestType ;
		LogUtils.d("ll1  mMapEvent len=" + Utils.getSize());
		Log.d("magewell", "FrmHomeHDKTController type=" + msg.Type + " receive data:" + tagRequestType);
		Method method = getClass().getMethod(methodName, KTMessage.class);
		method.invoke(this, msg);
	}

	/**
	 * Setting Idle notifies the listener before the logout reply is sent.
	 */
	public void slotOLCRLogout(KTMessage msg){
		setOLCRStatusWorkStatus(LoginStatus.Idle);
		Callback(msg.Event, new OnlineClassroomModuleDefines.tagOLCRLogoutResponse(""));
	}
	
	/**
	 * Routes a login by loginStatus. A value of 1 goes online through requestHDKTLogin; any other
	 * value checks the local database. The account type is set before routing: loginStatus 2 gives
	 * 3, and anything else gives 1. For example, loginStatus 0 gives an offline check with account
	 * type 1.
	 */
	public void slotCommonHashCodeToken(KTMessage msg) {
    	CommonModuleDefines.tagCommonHashCodeToken tagCommonHashCodeToken = (CommonModuleDefines.tagCommonHashCodeToken)msg.Data;
    	LogUtils.v("ccc 登录请求:" + tagCommonHashCodeToken.loginName );
    	
		mbOnline = tagCommonHashCodeToken.loginStatus == 1;
		//此处直接保存账户类型
		mLoginCacheEntity.teacherAccountType = (tagCommonHashCodeToken.loginStatus == 2 ? 3 : 1);
		LogUtils.d("ll1 login mbOnline=" + mbOnline + " tagOLCRLogin.loginStatus=" + tagCommonHashCodeToken.loginStatus);
		
		if (mbOnline) {//联网登录
			requestHDKTLogin(msg);
		}else{
			CommonModuleDefines.tagCommonHashCodeTokenResponse responseData = new CommonModuleDefines.tagCommonHashCodeTokenResponse(tagCommonHashCodeToken.Caller);
			LogUtils.v("ccc 本地数据库查找tagOLCRLogin.loginName:" + tagCommonHashCodeToken.loginName);
			// Offline login matches the credential against the password stored in the local table.
			// requestHDKTLogin writes that password from the credential of the last successful
			// online login.
			UserInfo unique = mUserDao.queryBuilder()
			.where(UserInfoDao.Properties.LoginName.eq(tagCommonHashCodeToken.loginName))
			.unique();
			LogUtils.v("ccc 找到的user:" + (unique != null));
			if (unique == null) {//不通过,账号不存在
				LogUtils.v("ccc 找不到账户");
				// Offline failures set the same code in errCode and Result, then return without
				// touching the login cache.
				responseData.errCode = 570490882;
				responseData.Result = 570490882;
				Callback(msg.Event,responseData);
				return ;
			}
			if (!tagCommonHashCodeToken.credential.equals(unique.password)) {
				LogUtils.v("ccc 密码不正确");
				responseData.errCode = 570490885;  
				responseData.Result = 570490885;
				Callback(msg.Event,responseData);
				return ;
			}
			
			LogUtils.d("ll1 tagOLCRLogin.credential verified");
			
			CommonModuleDefines.CommonHashCodeTokenResponseData data = new CommonModuleDefines.CommonHashCodeTokenResponseData();
			data.children = new ArrayList<UserInfo>();
			data.children.add(unique);
			responseData.data = data;
			LogUtils.v("ccc userInfo存入缓存:" + unique.loginName);
			// On success the found user becomes the cached user, and the reply carries that user
			// as its only child. No token is stored on this path.
			mLoginCacheEntity.userInfo = unique;
			Callback(msg.Event,responseData);
		}
	}
	
	public void slotEduModfiyResetPasswd(final KTMessage msg){
		CommonModuleDefines.tagEduModfiyResetPasswd tagEduModfiyResetPasswd = (CommonModuleDefines.tagEduModfiyResetPasswd)msg.Data;
		// Pass-through: the cloud reply object is handed to the caller unchanged once
		// HDKTCloudInterface routes it back.
		OnLineClassroomManager.getInstance().EduModFiyResetPasswd(new HDKTCloudInterface() {

			@Override
			public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
				LogUtils.v("ccc 网络返回的内容:" + data);
				Callback(msg.Event, data);
			}
		}, tagEduModfiyResetPasswd);
	}
	
	public void slotHDKTGetTeacherLessonList(final KTMessage msg){
		HDKTModuleDefines.tagHDKTGetTeacherLessonList tagHDKTGetTeacherLessonList = (HDKTModuleDefines.tagHDKTGetTeacherLessonList)msg.Data;
		LogUtils.v("ccc tag:" + tagHDKTGetTeacherLessonList);
		// Pass-through request for the teacher's lesson list. The reply reaches the caller
		// unchanged.
		OnLineClassroomManager.getInstance().GetTeacherLessonList(new HDKTCloudInterface() {
			
			@Override
			public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
				LogUtils.v("ccc 网络返回的内容:" + data);
				Callback(msg.Event, data);
			}
		}, tagHDKTGetTeacherLessonList);
	}

	public void slotHDKTTeacherLessonOver(final KTMessage msg){
		HDKTModuleDefines.tagHDKTTeacherLessonOver tagHDKTTeacherLessonOver = (HDKTModuleDefines.tagHDKTTeacherLessonOver)msg.Data;
		LogUtils.v("ccc tag:" + tagHDKTTeacherLessonOver);
		// Pass-through request that ends the lesson. Nothing in the local state changes here.
		OnLineClassroomManager.getInstance().TeacherLessonOver(new HDKTCloudInterface() {

			@Override
			public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
				LogUtils.v("ccc 网络返回的内容:" + data);
				Callback(msg.Event, data);
			}
		}, tagHDKTTeacherLessonOver);
	}
	
	/**
	 * 链接云端请求
	 * @param msg
	 */
	private void requestHDKTLogin(final KTMessage msg){
		final CommonModuleDefines.tagCommonHashCodeToken tagCommonHashCodeToken = (CommonModuleDefines.tagCommonHashCodeToken)msg.Data;
		OnLineClassroomManager.getInstance().OLCRLogin(new HDKTCloudInterface() {
			
			@Override
			public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
				LogUtils.v("ccc 网络返回到Token内容:" + status);
				final CommonModuleDefines.tagCommonHashCodeTokenResponse response = (CommonModuleDefines.tagCommonHashCodeTokenResponse)data;
				if (response.Result == 0) {
					HDKTModuleDefines.tagHDKTGetPersonalInfo personalInfo = new HDKTModuleDefines.tagHDKTGetPersonalInfo();
					OnLineClassroomManager.getInstance().HDKTGetPersonalInfo(new HDKTCloudInterface() {
						
						@Override
						public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
							CommonModuleDefines.tagCommonHashCodeToken tagCommonHashCodeToken = (CommonModuleDefines.tagCommonHashCodeToken)msg.Data;
							if (status == CloudResponseStatus.Succ) {
								LogUtils.v("ccc 获取个人信息:" + status);
								HDKTModuleDefines.tagHDKTGetPersonalInfoResponse tagHDKTGetPersonalInfoResponse = (HDKTModuleDefines.tagHDKTGetPersonalInfoResponse)data;

								LogUtils.v("ccc 存入缓存");
								// The cached user is built from the profile reply, then
								// overwritten with the request's credential, login name and
								// childId, and the teacher's name. This lets a later offline login
								// compare against this stored credential.
								mLoginCacheEntity.userInfo = tagHDKTGetPersonalInfoResponse.data.user;
								mLoginCacheEntity.userInfo.password = tagCommonHashCodeToken.credential;
								mLoginCacheEntity.userInfo.name = tagHDKTGetPersonalInfoResponse.data.teacher.name;
								mLoginCacheEntity.userInfo.eduId = tagCommonHashCodeToken.childId;
								mLoginCacheEntity.userInfo.loginName = tagCommonHashCodeToken.loginName;

								FrmHDKTUIController.getInstance().saveTeacherUserId(tagHDKTGetPersonalInfoResponse.data.user.id);


								//插入本地数据
								mUserDao.insertOrReplace(mLoginCacheEntity.userInfo);

								// The token comes from the first login response, not the profile
								// reply, and is stored only after the profile has been cached.
								setLoginCache(response.data.token);

								Callback(msg.Event, response);

							}else{
								// If the profile fetch fails, the whole login counts as failed
								// even though the token request succeeded: status returns to Idle
								// and the login response carries REMOTE_RESULT_HANDLE_ERR.
								setOLCRStatusWorkStatus(LoginStatus.Idle);
								response.errCode = HDKTModuleDefines.REMOTE_RESULT_HANDLE_ERR;
								response.Result = HDKTModuleDefines.REMOTE_RESULT_HANDLE_ERR;
								Callback(msg.Event, response);
							}
						}
					}, personalInfo);
				}else{
					Callback(msg.Event, response);
				}
			} 
		}, tagCommonHashCodeToken);
	}
	
	/**
	 * Finishes a login whose token response is already at hand. Success stores the token, failure
	 * resets the status to Idle, and the caller receives the response either way.
	 */
	private void loginRequestedFromWeb(final KTMessage msg, CloudResponseStatus status, CommonModuleDefines.tagCommonHashCodeTokenResponse response){
		final CommonModuleDefines.tagCommonHashCodeToken tagCommonHashCodeToken = (CommonModuleDefines.tagCommonHashCodeToken)msg.Data;
		if (status == CloudResponseStatus.Succ) {
			setLoginCache(response.data.token);
			Callback(msg.Event, response);
		}else{
			setOLCRStatusWorkStatus(LoginStatus.Idle);//设置为Idle状态
			Callback(msg.Event, response);
		}
	}
	
	/**
	 * 设置登陆Token
	 * @param token
	 */
	private void setLoginCache(String token){
		//登陆成功,保存登录缓存
		if(token != null){
			// A null token leaves the previous token in the cache and in OnLineClassroomManager.
			mLoginCacheEntity.loginToken =  token;
			LogUtils.v("ccc 存入Token");
			OnLineClassroomManager.getInstance().setLoginToken(mLoginCacheEntity.loginToken);
		}
	}
	
	/**
	 * 获取投屏课程信息
	 */
	public void slotHDKTGetScreenCastLessonInfo(final KTMessage msg){
		HDKTModuleDefines.tagHDKTGetScreenCastLessonInfo tagHDKTGetScreenCastLessonInfo = (HDKTModuleDefines.tagHDKTGetScreenCastLessonInfo)msg.Data;
		// Pass-through request for the screen-cast lesson info. The cloud reply reaches the caller
		// unchanged.
		OnLineClassroomManager.getInstance().HDKTGetScreenCastLessonInfo(new HDKTCloudInterface() {
			
			@Override
			public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
				Callback(msg.Event, data);
			}
		}, tagHDKTGetScreenCastLessonInfo);
	}
	
	/**
	 * 获取验证码
	 * @param msg
	 */
	public void slotOLCRGetCaptcha(final KTMessage msg){
		final HDKTModuleDefines.tagHDKTGetCaptcha tagHDKTGetCaptcha = (HDKTModuleDefines.tagHDKTGetCaptcha)msg.Data;
		OnLineClassroomManager.getInstance().OLCRGetCaptcha(new HDKTCloudInterface() {
			
			@Override
			public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
				// The request's loginType is copied onto the cloud reply. A Gson round trip then
				// rebuilds the reply as the HDKT captcha response class, carrying fields across by
				// JSON name.
				OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse temp = (OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse)data;
				temp.loginType = tagHDKTGetCaptcha.loginType;
				String json = new Gson().toJson(temp);
				//直接转换即可
				Object object = DataUtils.getObject(HDKTModuleDefines.tagHDKTGetCaptchaResponse.class, json );
				
				Callback(msg.Event, object);
			}
		}, tagHDKTGetCaptcha);
	}
	
	/**
	 * 获取二维码
	 * @param msg
	 */
	public void slotHDKTQRCode(final KTMessage msg){
		HDKTModuleDefines.tagHDKTQRCode tagHDKTQRCode = (HDKTModuleDefines.tagHDKTQRCode)msg.Data;
		// The QR code is fetched through the online-classroom manager. Its reply object goes
		// straight back to the caller.
		OnLineClassroomManager.getInstance().OLCRGetQRCode(new HDKTCloudInterface() {
			
			@Override
			public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
				Callback(msg.Event, data);
			}
		}, tagHDKTQRCode);
	}
	
	/**
	 * 同步账号
	 * @param msg
	 */
	public void slotHDKTSyncAccount(KTMessage msg){
		// Though listed as a local request, this one only forwards the request and token to the
		// HDKT module. The reply returns on the Type 2 path and finds the callback handleMessage
		// registered.
		HDKTModuleDefines.tagHDKTSyncAccount tagHDKTSyncAccount = (HDKTModuleDefines.tagHDKTSyncAccount)msg.Data;
		
		LogUtils.v("ccc ～～～～～～～～～～～～～～～～～～req:" + tagHDKTSyncAccount);
		EBoxSdkHelper.get().getHDKTModule().send(tagHDKTSyncAccount, msg.Token);
	}
	
	/**
	 * 获取时间戳
	 * @param msg
	 */
	public void slotOLCRGetTimestamp(final KTMessage msg){
		// The request data is not read. Only the callback is needed.
		OnLineClassroomManager.getInstance().OLCRGetTimestamp(new HDKTCloudInterface() {
			
			@Override
			public void HDKTCloudCallback(CloudResponseStatus status, Object data) {
				LogUtils.d("ll1 arg1=" + data);
				Callback(msg.Event, data);
			}
		
		});
	}
	
	/**
	 * Connected by name in onServiceConnected, so renaming it or changing its Boolean parameter
	 * breaks that connection.
	 */
	public void slotNetWorkStatusChanged(Boolean connected){
    	
    }
	
	/**Service Binding*/
	public void onServiceConnected(Service service) {
        
        // The service must be a NetworkService, or the cast throws.
        mRefService = (NetworkService) service;
        mRefService.sigWifiStatusChanged.connect(this, "slotNetWorkStatusChanged");
    }
    public void onServiceDisconnecting() {
        
        // Requires onServiceConnected to have run first, since mRefService is only set there.
        mRefService.sigWifiStatusChanged.disconnectReceiver(this);
    }
    
    /**
     * Cloud replies are never handled inside cloudCallback itself. Each reply is wrapped as a
     * direct-callback message, so HDKTCloudCallback runs wherever the communication module
     * dispatches Type 0 callbacks.
     */
    public static abstract class HDKTCloudInterface implements CloudInterface{
    	/** 统一通过通信模块回调 */
    	@Override
    	public final void cloudCallback(final CloudResponseStatus status, final Object data){
    		sendDirectCallbackMessage(new Callback() {
    			@Override
    			public void onEvent(Object o) {
    				try {
    					// An exception thrown by the subclass's handler is printed, so the
    					// caller's callback is then never invoked for that reply.
    					HDKTCloudCallback(status, data);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
    	}
    	
    	public abstract void HDKTCloudCallback(CloudResponseStatus status, Object data);
    }
    
    public void setOLCRStatusWorkStatus(LoginStatus workStatus) {
    	// Defaults to notifying, so onStatusChange runs and Idle clears the lesson header.
    	setOLCRStatusWorkStatus(workStatus, true);
	}
    
    public void setOLCRStatusWorkStatus(LoginStatus workStatus, boolean notify) {
    	// The previous status is kept in lastLoginStatus before being replaced, even when the new
    	// status equals the old one.
    	mLoginCacheEntity.lastLoginStatus = mLoginCacheEntity.loginStatus;
    	mLoginCacheEntity.loginStatus = workStatus;
    	LogUtils.v("ccc workStatus=" + workStatus);
    	if (notify) {
    		onStatusChange(workStatus);
    	}
	}
    
    /**
	 * 仅调用通信模块直接回调，不支持UICallback。
	 */
	public static void sendDirectCallbackMessage(Callback callback){
		// The callback must be non-null and must not be a UICallback, because it is invoked
		// without going through mHandler.
		if (callback == null) {
			throw new RuntimeException("Callback event can't is null!");
		}
		
		if (UICallback.class.isInstance(callback) == true) {
			throw new RuntimeException("DirectCallback not support UICallback!");
		}
		// Sends as FrmKTController.sendMessage(1, 0, null, null, callback), a Type 0 message with
		// no token or data.
		sendMessage(0, null, null, callback);
	}
	
	/**
	 * 获取最后一次成功登陆的用户数据键值
	 * @return
	 */
	public List<String> getUserIdByLoginBeanCache(){
		// Reads the last successful login from preferences and returns it as a one-element list
		// holding that user's userId.
		SettingPreferences.LoginSuccessInfo lastLoginUser = Common.s_SettingPreferences.GetLoginBeanCache();
		LogUtils.v("ccc 取出本地：" + lastLoginUser);
		List<String> lastLoginUserIds = new ArrayList<String>();
		lastLoginUserIds.add(lastLoginUser.userId);
		return lastLoginUserIds;
	}

	

}
