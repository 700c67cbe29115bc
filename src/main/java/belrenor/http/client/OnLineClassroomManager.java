/*
 * Sends the app's online-classroom and interactive-classroom requests to a configurable server and
 * turns each JSON reply into a typed response object for the caller's callback. One shared
 * instance from getInstance holds the login token, the school id and a map from request method
 * names to endpoint URLs built from the current server address. Each public request method looks
 * up its URL, adds headers and a JSON body as needed, and runs a NetworkAsyncTask. Most replies go
 * to one of two helpers: setErrMsg when no body arrived, or handleResponseEvent, which parses the
 * body, reports success or failure, and on one error code logs in again with cached credentials
 * and then repeats the original call by reflection. Callers must set the token and school id, and
 * rebuild the map after changing the server address, before making requests that depend on them.
 */
package belrenor.http.client;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.SettingPreferences;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.DataManagerInterface;
import belrenor.http.DataUtils;
import belrenor.http.NetworkAsyncTask;
import belrenor.http.entity.CommonModuleDefines;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.liba.CustomApplication;
import belrenor.liba.VersionHelper;
import belrenor.nt.Protocol;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;

/**
 * Holds the client state that all request methods share. The methods are instance methods reached
 * through the singleton, but DEBUG is static, so that flag belongs to the class as a whole and not
 * to any one object.
 */
public class OnLineClassroomManager {

    /**
     * Created lazily by getInstance under the class lock. The re-login path in handleResponseEvent
     * also reaches the manager through getInstance(), so the token it refreshes is the one the
     * other request methods read.
     */
    private static OnLineClassroomManager mClassCloudManager = null;

    /**
     * Static flag shared by every caller. getInstance loads it from settings when it first creates
     * the singleton, and setDebug changes and stores it. While it is true, many request methods
     * pass the request to handleResponseEventForDebug and send nothing over the network.
     */
    private static boolean DEBUG = false;
    /**
     * Header name passed to addRequestProperty on authenticated calls. Its value is mLoginToken,
     * or in HDKTGeTWeChatToken an optional token supplied by the caller.
     */
    private final String HEADER_AUTHORIZATION = "authorization";
    /**
     * Passed to setRequestProperty on calls that send or expect JSON. That call takes only this
     * value, with no header name.
     */
    private final String HEADER_TEXT_TYPE = "application/json";

    /**
     * Token sent in the authorization header. It is written through setLoginToken, which
     * OLCRLogin's wrapper and the re-login path in handleResponseEvent both call. Each request
     * reads it at the moment the task is built, so a task that is already built keeps the value it
     * was given.
     */
    private String mLoginToken;
    /**
     * School id that fills the first %s of the school-scoped URL templates. It must be set through
     * setSchoolId before those calls, because String.format renders a null as the text null.
     */
    private String mSchoolId;

    /**
     * Built by this field initializer when the object is constructed, from whatever address Common
     * holds at that moment, and rebuilt by getInstance, buildUrlMap and setIpAddr. Each URL is a
     * fixed string once built, so a later change of address is seen only after a rebuild.
     */
    Map<String, String> mUrlMap = getUrlMap();

    // HDKT IP
    public String getIpAddr() {
        // Reads the address from Common on every call. getReportMCUStatusAddress, OLCRGetTimestamp
        // and OLCRHeartBeat build their URLs from it directly, so they follow an address change
        // without a map rebuild.
        return Common.getHDKTEduServerIpAddress();
    }
    /**
     * Updates the shared address held in Common. When isWriteIp is true the address is also
     * written to settings. With false, the change lives only in memory for as long as Common holds
     * it.
     */
    public void setIpAddr(String DownloadIpAddr, boolean isWriteIp) {
        Common.setHDKTEduServerIpAddress(DownloadIpAddr);
        if(isWriteIp) {
            Common.s_SettingPreferences.SetOLCRIpAddr(DownloadIpAddr);
        }
        // The rebuild is needed because every mapped URL embeds the old address as a plain string.
        // Without it, mapped requests would keep going to the previous server.
        mUrlMap = getUrlMap();// 重新构造map
    }

    /**
     * Recomputes the map from the current address. Use it when Common's address was changed by
     * some other means than setIpAddr.
     */
    public void buildUrlMap() {
        mUrlMap = getUrlMap();
    }

    /**
     * Built on each call from the current address and not taken from mUrlMap, so this endpoint has
     * no key in the map.
     */
    private String getReportMCUStatusAddress(){
        return getIpAddr() + "/remoteMcuController/getLessonStatus";
    }

    /**
     * Creates a new map on every call; nothing is cached here. The keys are request method names.
     * Most request methods look them up with request.MethodName, so a MethodName that is not among
     * these keys makes get return null. Templates that contain %s are completed later by
     * String.format: with mSchoolId, and for OLCRGetCourseInClass with lessonId as well.
     */
    public Map<String, String> getUrlMap() {
        LogUtils.v("ccc -----构造接口Map-----");
        // Stored once in a final local so that the initializer of the anonymous map can use it.
        // The whole map therefore reflects the address as it was at this moment.
        final String URL_CLOUD = getIpAddr();
        // The double-brace form creates an anonymous HashMap subclass whose instance initializer
        // runs the put calls below. Because it is created inside an instance method, that subclass
        // also keeps a reference to this manager.
        Map<String,String> urlMap = new HashMap<String, String>() {{
            put("OLCRGetCaptcha", URL_CLOUD + "/public/login/captcha");/*获取验证码*/
            put("OLCRGetTodayCourse", URL_CLOUD + "/school/%s/myOnlineCourse/mostConcern");/*获取首页的内容*/
            put("OLCRGetAllClasses", URL_CLOUD + "/school/%s/mystudent/teachingClassesAndAllClasses");/*获取所有课程列表*/
            put("OLCRApplyCourse", URL_CLOUD + "/school/%s/myOnlineCourse/apply");/*申请课程*/
            put("OLCRGetUuid", URL_CLOUD + "/profile/eduUuid");/*获取uuid*/
            put("OLCREnterCourse", URL_CLOUD + "/school/%s/myOnlineCourse/enter");/*申请参课*/
            put("OLCRGetCourseInClass", URL_CLOUD + "/school/%s/myOnlineCourse/lesson/%s/roomInfo");/*获取课堂内容*/
            put("HDKTWeChatTokenGet", URL_CLOUD + "/profile/wechatVisitorToken");/*获取微信token*/
            put("HDKTSyncAccount", URL_CLOUD + "/profile/teachingRelationshipSync/school/%s");/*同步教学关系*/
            put("HDKTQRCode", URL_CLOUD + "/public/qrcodeToken");/*二维码*/
            put("HDKTVisitorLogin", URL_CLOUD + "/public/visitorToken");/*游客登陆结果返回*/
            put("HDKTGetBoxToken", URL_CLOUD + "/profile/screenboxLoginToken");/*获取登陆盒子返回*/
            // Unlike the other entries, this one removes every occurrence of /eduacct from the
            // base address before appending its path. A base that ends in that segment is
            // shortened first; a base without it is used unchanged.
            put("HDKTGetScreenCastLessonInfo", URL_CLOUD .replace("/eduacct","")+ "/getInteractiveLessonScreenCastLessonInfo");/*获取课程返回*/
            put("CommonCheckSnLegal", URL_CLOUD + "/public/checkSnLegal");
            put("CommonHashCodeToken", URL_CLOUD + "/auth/enterprise/login");/*登陆*/
            put("HDKTGetPersonalInfo", URL_CLOUD + "/organization/profile");/*获取用户的个人信息*/
            put("EduModfiyResetPasswd", URL_CLOUD + "/organization/profile/password/change");/*修改密码*/
            put("HDKTGetTeacherLessonList", URL_CLOUD + "/lesson/list/teaching");/*获取用户的课程列表*/
            put("HDKTTeacherLessonOver", URL_CLOUD + "/lesson/over");/*结束课程*/
        }};
        return urlMap;
    }

    /**
     * Only stores the id. mUrlMap is not touched, so the new id is used by the next request that
     * formats a school-scoped template, with no rebuild.
     */
    public void setSchoolId(String schoolId) {
        LogUtils.d("ll1 shcoold="+schoolId);
        mSchoolId = schoolId;
    }

    /**
     * Only assigns the field. OLCRLogin's wrapper and the re-login path call it after a login
     * reply that reports success.
     */
    public void setLoginToken(String token) {
        mLoginToken = token;
    }

    /**
     * Builds a new login body from the three caller values plus device data read at call time.
     * That data is the serial number from VersionHelper, the app version from the application
     * context, the build fingerprint, a device name from FrmHDKTUIController and the SDK level as
     * text, along with fixed client and platform codes. The method is static and reads no instance
     * state, which lets handleResponseEvent use it to rebuild a login from cached credentials.
     */
    public static CommonModuleDefines.tagCommonHashCodeToken
    generateLoginRequest(String loginName, String credential, String students_id) {
        CommonModuleDefines.tagCommonHashCodeToken requestData = new CommonModuleDefines.tagCommonHashCodeToken();
        requestData.deviceSn = VersionHelper.getSN();
        requestData.loginName = loginName;
        requestData.credential = credential;
        requestData.client = 2003;
        requestData.clientVersion = VersionHelper.GetAppMajorMinorVersion(CustomApplication.getInstance().getApplicationContext());
        requestData.deviceIdentity = Build.FINGERPRINT;
        requestData.deviceName = FrmHDKTUIController.getDevicesByGetProp();
        requestData.platform = 2001;
        requestData.platformVersion = "" + Build.VERSION.SDK_INT;
        // childId is assigned only for a value that is neither null nor empty. Otherwise the field
        // keeps whatever value the new object was created with.
        if (students_id != null && !students_id.isEmpty()) {
            requestData.childId = students_id;
        }
        LogUtils.v("ccc -------------------------tagCommonHashCodeToken:" + requestData);
        return requestData;
    }

    /**
     * Sends a login body the caller has already prepared. Unlike OLCRLogin, this method stores no
     * token itself; it leaves that to the callback. The URL comes from the request's own
     * MethodName. The reply goes through handleResponseEvent, so that method's error branches, the
     * re-login branch included, apply to this call too.
     */
    public void CommonHashCodeToken(final AppUpdateVersionServer.CloudInterface cloudInterface, final CommonModuleDefines.tagCommonHashCodeToken tagCommonHashCodeToken) {
        new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                // A null body skips parsing and goes to setErrMsg, which reports ErrorNetwork with
                // both codes set to -100.
                if (responseBody == null) {
                    setErrMsg(cloudInterface, CommonModuleDefines.tagCommonHashCodeTokenResponse.class, tagCommonHashCodeToken);
                    return;
                }
                handleResponseEvent(cloudInterface, tagCommonHashCodeToken
                        , responseBody, CommonModuleDefines.tagCommonHashCodeTokenResponse.class);
            }
        }).setUrl(mUrlMap.get(tagCommonHashCodeToken.MethodName))
                .setRequestBody(DataUtils.beanToJson(tagCommonHashCodeToken))
                .setRequestType(0)
                .execute();
    }

    /**
     * Lazy creation under the class lock. The first call constructs the manager, rebuilds its map
     * and loads DEBUG from settings; later calls only return the existing object. DEBUG is loaded
     * only at that first call, so a later change to the setting takes effect only through
     * setDebug.
     */
    public static synchronized OnLineClassroomManager getInstance(){
        if (mClassCloudManager == null) {
            mClassCloudManager = new OnLineClassroomManager();
            mClassCloudManager.buildUrlMap();
            DEBUG = Common.s_SettingPreferences.GetOLCRDebug();
        }
        return mClassCloudManager;
    }

    /**
     * Reports a request that received no body. The response object is created by reflection
     * through a public constructor that takes one String, given the request's Caller; when
     * messageBack is null, a plain base response is created instead. Both codes are set to -100
     * and the status is ErrorNetwork. If reflection fails, for example because the class has no
     * such constructor, the callback gets ErrorNetwork with null content. A null cloudInterface
     * means neither path reports anything.
     */
    final void setErrMsg(final AppUpdateVersionServer.CloudInterface cloudInterface
            , Class<? extends OnlineClassroomModuleDefines.tagOLCRResponseType> messageBack
            , final Protocol.tagRequestType tagRequestType) {
        try {
            OnlineClassroomModuleDefines.tagOLCRResponseType Result = null;
            if (messageBack == null) {
                Result = new OnlineClassroomModuleDefines.tagOLCRResponseType();
            }else{
                Result = messageBack.getConstructor(String.class).newInstance(tagRequestType.Caller);
            }
            // -100 is the value this class sets whenever no parsable reply is available. It goes
            // into both fields, so callers that check either Result or errCode see the same
            // number.
            Result.Result = -100;
            Result.errCode = -100;
            if (null != cloudInterface) {
                cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.ErrorNetwork, Result);
            }
        } catch (Exception e) {
            if (null != cloudInterface) {
                cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.ErrorNetwork, null);
            }
            e.printStackTrace();
        }
    }

    /**
     * Central reply handler. It parses responseBody into messageBack with DataUtils.getObject,
     * copies the request's Caller, names the reply after the request's MethodName with Response
     * added, and copies the server's errorCode into errCode and Result. It then reports Succ for
     * 0, starts a re-login for 570556418, and reports Failed with the parsed object for any other
     * code. With a null cloudInterface nothing is reported, but the parsed object is still
     * returned.
     */
    final OnlineClassroomModuleDefines.tagOLCRResponseType handleResponseEvent(
            final AppUpdateVersionServer.CloudInterface cloudInterface
            , final Protocol.tagRequestType tagRequestType, String responseBody
            , Class<? extends OnlineClassroomModuleDefines.tagOLCRResponseType> messageBack) {
        OnlineClassroomModuleDefines.tagOLCRResponseType Result = null;
        try {
            // If getObject throws, or returns null so that the next line throws, the failure lands
            // in the catch block below, which reports ErrorNetwork. A body that cannot be parsed
            // therefore never reaches the success branch.
            Result = (OnlineClassroomModuleDefines.tagOLCRResponseType) DataUtils.getObject(messageBack, responseBody);
            Result.Caller = tagRequestType.Caller;
            // Example: a request whose MethodName is OLCRGetUuid produces a reply named
            // OLCRGetUuidResponse.
            Result.MethodName = tagRequestType.MethodName + "Response";
            // errorCode is the field filled from the JSON. errCode and Result are copies of it, so
            // a callback can read any of the three and get the same number; a body with errorCode
            // 0 leaves all three at 0 and is reported as Succ.
            Result.errCode = Result.errorCode;
            Result.Result = Result.errCode;
            LogUtils.d("ll1 Net Res="+new Gson().toJson(Result));
            if (null != cloudInterface) {
                // 在这里重新刷新token
                if (Result.errCode == 0) {
                    cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, Result);
                } else {
                    // 570556418 is the only code that triggers an automatic retry. The username
                    // and password from the home controller's login cache and the childId from the
                    // settings cache go to generateLoginRequest, and the resulting login is sent
                    // through CommonHashCodeToken. Both caches must be filled: if either is null,
                    // the NullPointerException raised here falls into the catch block and the
                    // caller gets ErrorNetwork.
                    if (Result.errCode == 570556418) {
                        final LoginCacheEntity loginCacheEntity = FrmHDKTUIController.getInstance().mFrmHomeHDKTController.mLoginCacheEntity;
                        SettingPreferences.LoginSuccessInfo loginSuccessInfo = Common.s_SettingPreferences.GetLoginBeanCache();
                        CommonModuleDefines.tagCommonHashCodeToken request = generateLoginRequest(loginCacheEntity.userInfo.username, loginCacheEntity.userInfo.password, loginSuccessInfo.childId);
                        // This handler captures the first caller's cloudInterface and
                        // tagRequestType. That capture is how the retry later reports back to the
                        // original caller instead of to the login flow.
                        getInstance().CommonHashCodeToken(new FrmHomeHDKTController.HDKTCloudInterface() {
                            @Override
                            public void HDKTCloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object Content) {
                                if (status == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                                    CommonModuleDefines.tagCommonHashCodeTokenResponse result = (CommonModuleDefines.tagCommonHashCodeTokenResponse) Content;
                                    // The new token is stored only when the reply actually carries
                                    // one. A Succ reply without data.token still goes on to the
                                    // replay, which then sends the old mLoginToken.
                                    if (result != null && result.data != null && result.data.token != null) {
                                        loginCacheEntity.loginToken = result.data.token;
                                        // Updating the manager's token matters because the
                                        // replayed method reads mLoginToken when it builds its
                                        // task. If only the cache were updated, the retry would
                                        // send the token that was just rejected.
                                        getInstance().setLoginToken(loginCacheEntity.loginToken);
                                    }
                                    String methodName = tagRequestType.MethodName;
                                    Log.d("magewell", "invoke " + methodName + " again");
                                    try {
                                        // The replay finds a public method named exactly as the
                                        // request's MethodName, with parameters exactly
                                        // (CloudInterface, runtime class of the request), because
                                        // getMethod does not match supertypes. If none matches,
                                        // the exception is printed and cloudInterface gets Failed
                                        // with a fresh base response. The original callback and request are passed
                                        // on, so the replayed call reports to the first caller.
                                        OnLineClassroomManager.this.getClass().getMethod(methodName, AppUpdateVersionServer.CloudInterface.class, tagRequestType.getClass()).invoke(OnLineClassroomManager.this, cloudInterface, tagRequestType);
                                    } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                                        e.printStackTrace();
                                        OnlineClassroomModuleDefines.tagOLCRResponseType failedResponse = new OnlineClassroomModuleDefines.tagOLCRResponseType(tagRequestType.Caller);
                                        // Result is copied from whatever errCode the constructor
                                        // set, so the two fields stay equal, as they do everywhere
                                        // else in this class.
                                        failedResponse.Result = failedResponse.errCode;
                                        cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, failedResponse);
                                    }
                                } else {
                                    // When the re-login itself does not succeed, the original
                                    // request is not retried. The first caller gets Failed with a
                                    // base response that carries its Caller, and the server's
                                    // first reply is dropped.
                                    OnlineClassroomModuleDefines.tagOLCRResponseType responseType = new OnlineClassroomModuleDefines.tagOLCRResponseType(tagRequestType.Caller);
                                    responseType.Result = responseType.errCode;
                                    cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, responseType);
                                }
                            }
                        }, request);
                    } else {
                        // Any other nonzero code is passed back unchanged as Failed, together with
                        // the parsed object, so the caller can read errCode and the other fields
                        // of the body.
                        cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, Result);
                    }

                }
            }
        } catch (Exception e) {

            // Reached on any exception thrown in the try block: a parse failure, a null result, an
            // empty login cache during re-login, or an exception thrown by
            // cloudInterface.cloudCallback itself.
            try {

                // Same fallback as setErrMsg: a -100 response of the expected type, or null
                // content if that type cannot be built through a String constructor.
                if (messageBack == null) {
                    Result = new OnlineClassroomModuleDefines.tagOLCRResponseType();
                }else{
                    Result = messageBack.getConstructor(String.class).newInstance(tagRequestType.Caller);
                }

                Result.Result = -100;
                Result.errCode = -100;
                if (null != cloudInterface) {
                    cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.ErrorNetwork, Result);
                }

            } catch (Exception e2) {
                if (null != cloudInterface) {
                    cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.ErrorNetwork, null);
                }
                e2.printStackTrace();
            }

        }
        // Returns the parsed object, the -100 fallback, or null when even the fallback could not
        // be built. On the re-login branch it returns before the retry finishes, so the value
        // reflects the first reply only.
        return Result;
    }

    /**
     * Returns the static flag as last loaded by getInstance or set by setDebug.
     */
    public boolean getDebug() {return DEBUG;}

    /**
     * Changes the flag for every caller at once and stores it in settings, so a newly created
     * singleton loads the same value.
     */
    public void setDebug(boolean isDebug) {
        DEBUG = isDebug;
        Common.s_SettingPreferences.SetOLCRDebug(isDebug);
    }

    /**
     * Login entry point. The body is rebuilt by generateLoginRequest, so only loginName,
     * credential, childId and the captcha come from the caller's request, and the device fields are read fresh.
     * The wrapper stores the token on success before passing the reply on.
     */
    public void OLCRLogin(final AppUpdateVersionServer.CloudInterface cloudInterface, final CommonModuleDefines.tagCommonHashCodeToken request) {
        CommonModuleDefines.tagCommonHashCodeToken loginRequest = generateLoginRequest(request.loginName,request.credential,request.childId);
        loginRequest.captchaToken = request.captchaToken;
        loginRequest.captchaValue = request.captchaValue;
        // The body that is sent is loginRequest, but the caller's request is what
        // handleResponseEvent and setErrMsg receive. The reply's Caller and MethodName therefore
        // come from the caller's object.
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                LogUtils.v("ccc arg0:" + arg0 + " responseBody received:" + (responseBody != null));
                if (responseBody == null) {
                    setErrMsg(cloudInterface, CommonModuleDefines.tagCommonHashCodeTokenResponse.class, request);
                    return;
                }
                // The wrapper sees the reply before the caller does. For non-null content whose
                // Result is 0 it stores data.token, and in every case it forwards the status and
                // content unchanged. ErrorNetwork replies carry Result -100, so they leave the
                // token as it was.
                handleResponseEvent(new AppUpdateVersionServer.CloudInterface() {
                                        @Override
                                        public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object Content) {
                                            if (Content != null) {
                                                CommonModuleDefines.tagCommonHashCodeTokenResponse Result = (CommonModuleDefines.tagCommonHashCodeTokenResponse)Content;
                                                if (Result.Result == 0) {
                                                    LogUtils.v("ccc 获取到token，设置到mLoginToken");
                                                    setLoginToken(Result.data.token);
                                                }
                                            }
                                            cloudInterface.cloudCallback(status, Content);
                                        }
                                    }
                        , request, responseBody
                        , CommonModuleDefines.tagCommonHashCodeTokenResponse.class);
            }
        });
        // The URL is fetched with the fixed key CommonHashCodeToken and not with
        // request.MethodName, so the caller's MethodName only names the reply.
        LogUtils.d("ll1 download="+ mUrlMap.get("CommonHashCodeToken")+" mm=CommonHashCodeToken");
        lNetworkAsyncTask.setUrl(mUrlMap.get("CommonHashCodeToken"))
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestBody(DataUtils.beanToJson(loginRequest))
                .setRequestType(0)
                .execute();
    }

    /**
     * Authenticated read with no body, the token in the authorization header, and request type 1.
     * The URL comes from request.MethodName, which must be HDKTGetPersonalInfo to select the
     * profile endpoint in the map.
     */
    public void HDKTGetPersonalInfo(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTGetPersonalInfo request) {
        // With DEBUG set, nothing is sent over the network and the request is handed to
        // handleResponseEventForDebug.
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTGetPersonalInfoResponse.class);
            return;
        }
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTGetPersonalInfoResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface, request, responseBody , HDKTModuleDefines.tagHDKTGetPersonalInfoResponse.class);
            }
        });
        LogUtils.v("ccc mLoginToken set:"+(mLoginToken != null));
        lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(1)
                .execute();
    }

    /**
     * Sends the caller's request as the JSON body with the token. The URL uses the fixed key
     * EduModfiyResetPasswd instead of request.MethodName, so this literal must keep the same
     * spelling as the key in getUrlMap.
     */
    public void EduModFiyResetPasswd(final AppUpdateVersionServer.CloudInterface cloudInterface, final CommonModuleDefines.tagEduModfiyResetPasswd request) {
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                LogUtils.v("ccc arg0:" + arg0 + " responseBody:" + responseBody);
                if (responseBody == null) {
                    setErrMsg(cloudInterface, CommonModuleDefines.tagEduModfiyResetPasswdResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface,request, responseBody
                        , CommonModuleDefines.tagEduModfiyResetPasswdResponse.class);
            }
        });
        LogUtils.v("ccc token set:"+(mLoginToken != null));
        lNetworkAsyncTask.setUrl(mUrlMap.get("EduModfiyResetPasswd"))
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestBody(DataUtils.beanToJson(request))
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(0)
                .execute();
    }

    /**
     * Authenticated read whose only parameter is request.userId, appended as-is after ?userId=. A
     * null userId is sent as the text null.
     */
    public void GetTeacherLessonList(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTGetTeacherLessonList request) {
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                LogUtils.v("ccc arg0:" + arg0 + " responseBody:" + responseBody);
                if (responseBody == null) {
                    setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTGetTeacherLessonListResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface,request, responseBody
                        , HDKTModuleDefines.tagHDKTGetTeacherLessonListResponse.class);
            }
        });
        lNetworkAsyncTask
                .setUrl(mUrlMap.get("HDKTGetTeacherLessonList")+"?userId="+request.userId)
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestType(1)
                .execute();
    }

    /**
     * Posts the request as JSON with the token. The URL uses the fixed key HDKTTeacherLessonOver,
     * so the request's MethodName affects only the name of the reply.
     */
    public void TeacherLessonOver(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTTeacherLessonOver request) {
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                LogUtils.v("ccc arg0:" + arg0 + " responseBody:" + responseBody);
                if (responseBody == null) {
                    setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTTeacherLessonOverResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface,request, responseBody
                        , HDKTModuleDefines.tagHDKTTeacherLessonOverResponse.class);
            }
        });
        lNetworkAsyncTask
                .setUrl(mUrlMap.get("HDKTTeacherLessonOver"))
                .setRequestProperty(HEADER_TEXT_TYPE)
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestBody(DataUtils.beanToJson(request))
                .setRequestType(0)
                .execute();
    }

    /**
     * Fetches a captcha without a token. The reply is passed through a wrapper that only forwards
     * status and content, so the caller sees exactly what handleResponseEvent produced.
     */
    public void OLCRGetCaptcha(final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagOLCRGetCaptcha request) {

        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse.class);
            return;
        }

        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

            @Override
            public void getDataOnResult(int arg0, String responseBody) {

                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse.class, request);
                    return;
                }

                handleResponseEvent(new AppUpdateVersionServer.CloudInterface() {
                                        @Override
                                        public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object Content) {
                                            cloudInterface.cloudCallback(status, Content);
                                        }
                                    }
                        , request, responseBody, OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse.class);

            }
        });


        // The URL is set only when loginType is 1. For any other value, the task is executed with
        // no setUrl call.
        if (request.loginType == 1) {
            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName));
        }

        lNetworkAsyncTask
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestType(1)
                .execute();
    }

    /**
     * A non-null authorization replaces mLoginToken in the header; null falls back to mLoginToken.
     * The leading String parameter gives this method a different signature from the
     * (CloudInterface, request) pair that the reflective replay in handleResponseEvent looks up.
     */
    public void HDKTGeTWeChatToken(final String authorization, final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagHDKTWeChatTokenGet request) {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, OnlineClassroomModuleDefines.tagHDKTWeChatTokenGetResponse.class);
            return;
        }
        NetworkAsyncTask lNetworkAsyncTask = new NetworkAsyncTask(new DataManagerInterface() {
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagHDKTWeChatTokenGetResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface, request, responseBody, OnlineClassroomModuleDefines.tagHDKTWeChatTokenGetResponse.class);
            }
        });

        lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                .addRequestProperty(HEADER_AUTHORIZATION, authorization == null ? mLoginToken : authorization)
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestType(0)
                .setRequestBody(DataUtils.beanToJson(request))
                .execute();
    }

    /**
     * Authenticated read of the school's course summary. The URL is the school template filled
     * with mSchoolId, followed by a timezoneOffset query parameter.
     */
    public void OLCRGetTodayCourse(final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagOLCRGetTodayCourse request) {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse.class);
            return;
        }
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface,request, responseBody
                        , OnlineClassroomModuleDefines.tagOLCRGetTodayCourseResponse.class);
            }
        });
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        // getOffset takes the zone's offset at the current time.
        // Integer division drops any fraction of an hour. Example: UTC+8 gives 28800000 / 3600000
        // = 8, and UTC+5:30 gives 19800000 / 3600000 = 5.
        int timezoneOffset = tz.getOffset(System.currentTimeMillis()) / (3600 * 1000);
        // Negative zones also truncate toward zero: UTC-3:30 is -12600000 ms, which gives -3 and
        // not -4. For UTC+8 the URL ends in ?timezoneOffset=8.
        lNetworkAsyncTask.setUrl(String.format(mUrlMap.get(request.MethodName), mSchoolId)+"?timezoneOffset="+timezoneOffset)
                .setRequestProperty(HEADER_TEXT_TYPE)
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(1)
                .execute();
    }

    /**
     * Authenticated read whose URL needs only mSchoolId; no body is sent.
     */
    public void OLCRGetAllClasses(final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagOLCRGetAllClasses request) {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, OnlineClassroomModuleDefines.tagOLCRGetAllClassesResponse.class);
            return;
        }
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagOLCRGetAllClassesResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface,request, responseBody
                        , OnlineClassroomModuleDefines.tagOLCRGetAllClassesResponse.class);
            }
        });
        lNetworkAsyncTask.setUrl(String.format(mUrlMap.get(request.MethodName), mSchoolId))
                .setRequestProperty(HEADER_TEXT_TYPE)
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(1)
                .execute();
    }


    /**
     * The offset is written into the caller's own request object before the DEBUG check, so both
     * paths see it. It is stored as a whole-hour string computed the same way as in
     * OLCRGetTodayCourse, so UTC-5 gives "-5".
     */
    public void OLCRApplyCourse(final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagOLCRApplyCourse request) {
        if (request != null) {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            request.timezoneOffset = ""+ tz.getOffset(System.currentTimeMillis()) / (3600 * 1000);
        }
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse.class);
            return;
        }
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface
                            , request, responseBody, OnlineClassroomModuleDefines.tagOLCRApplyCourseResponse.class);
            }
        });
        // The body is serialised after the offset was set above, so here the offset travels in the
        // JSON body, whereas OLCRGetTodayCourse sends it in the query string.
        lNetworkAsyncTask.setUrl(String.format(mUrlMap.get(request.MethodName), mSchoolId))
                .setRequestBody(DataUtils.beanToJson(request))
                .setRequestProperty(HEADER_TEXT_TYPE)
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(0)
                .execute();
    }

    /**
     * Posts the request as JSON with the token to the school-scoped enter endpoint. Only mSchoolId
     * fills the template.
     */
    public void OLCREnterCourse(final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagOLCREnterCourse request) {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, OnlineClassroomModuleDefines.tagOLCREnterCourseResponse.class);
            return;
        }

        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {

                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagOLCREnterCourseResponse.class, request);
                    return;
                }

                handleResponseEvent(cloudInterface
                        , request, responseBody, OnlineClassroomModuleDefines.tagOLCREnterCourseResponse.class);

            }
        });

        lNetworkAsyncTask.setUrl(String.format(mUrlMap.get(request.MethodName), mSchoolId))
                .setRequestBody(DataUtils.beanToJson(request))
                .setRequestProperty(HEADER_TEXT_TYPE)
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(0)
                .execute();
    }

    /**
     * Authenticated read of one lesson's room information. The template's two %s take mSchoolId
     * first and request.lessonId second, in that order.
     */
    public void OLCRGetCourseInClass(final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagOLCRGetCourseInClass request) {
        LogUtils.d("ll1 cloud token set="+(mLoginToken != null));
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse.class);
            return;
        }
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface,request, responseBody, OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse.class);
            }
        });

        lNetworkAsyncTask.setUrl(String.format(mUrlMap.get(request.MethodName), mSchoolId, request.lessonId))
                .setRequestProperty(HEADER_TEXT_TYPE)
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(1)
                .execute();
    }

    /**
     * Posts the request as JSON with the token to the endpoint named by request.MethodName.
     */
    public void OLCRGetUuid(final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagOLCRGetUuid request) {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, OnlineClassroomModuleDefines.tagOLCRGetUuidResponse.class);
            return;
        }
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagOLCRGetUuidResponse.class, request);
                    return;
                }
                handleResponseEvent(cloudInterface
                            , request, responseBody, OnlineClassroomModuleDefines.tagOLCRGetUuidResponse.class);
            }
        });
        lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestBody(DataUtils.beanToJson(request))
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(0)
                .execute();
    }

    /**
     * Takes no request object. A new tagOLCRGetTimestamp is created on each reply path only to
     * supply Caller and MethodName to the response. The URL is built from the current address, not
     * from mUrlMap, and is sent without a token.
     */
    public void OLCRGetTimestamp(final AppUpdateVersionServer.CloudInterface cloudInterface) {
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    setErrMsg(cloudInterface, OnlineClassroomModuleDefines.tagOLCRGetTimestampResponse.class, new OnlineClassroomModuleDefines.tagOLCRGetTimestamp());
                    return;
                }
                handleResponseEvent(cloudInterface, new OnlineClassroomModuleDefines.tagOLCRGetTimestamp(), responseBody, OnlineClassroomModuleDefines.tagOLCRGetTimestampResponse.class);
            }
        });
        lNetworkAsyncTask.setUrl(getIpAddr() + "/public/currentTimestamp")
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestType(1)
                .execute();
    }

    /**
     * Fire-and-forget authenticated call. The reply handler is empty, so neither success nor
     * failure is reported to anyone.
     */
    public void OLCRHeartBeat() {
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
            }
        });
        lNetworkAsyncTask.setUrl(getIpAddr() + "/profile/heartbeat")
                .setRequestProperty(HEADER_TEXT_TYPE)
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(1)
                .execute();
    }

    /**
     * Posts an MCU status report with the token. The reply bypasses handleResponseEvent: it is
     * parsed as the base response type and reported as Succ whatever errCode it holds, with no
     * Caller or MethodName copied and no re-login attempt.
     */
    public void OLCRReportMCUStatus(final AppUpdateVersionServer.CloudInterface cloudInterface, final OnlineClassroomModuleDefines.tagOLCRReportMCUStatus request) {
        NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){
            @Override
            public void getDataOnResult(int arg0, String responseBody) {
                if (responseBody == null) {
                    // A null messageBack makes setErrMsg build a base response, so the empty
                    // tagRequestType it is given is never read on that path.
                    setErrMsg(cloudInterface, null, new Protocol.tagRequestType());
                    return;
                }
                OnlineClassroomModuleDefines.tagOLCRResponseType Result =
                        (OnlineClassroomModuleDefines.tagOLCRResponseType) DataUtils.getObject(OnlineClassroomModuleDefines.tagOLCRResponseType.class, responseBody);
                // A null parse result reaches the callback as null content with status Succ.
                // cloudInterface must be non-null, because this path does not check it.
                cloudInterface.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, Result);
            }
        });
        lNetworkAsyncTask.setUrl(getReportMCUStatusAddress())
                .setRequestProperty(HEADER_TEXT_TYPE)
                .setRequestBody(DataUtils.beanToJson(request))
                .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                .setRequestType(0)
                .execute();
    }

    /**
     * Posts the request as JSON without an authorization header. The URL is the entry whose base
     * had /eduacct removed in getUrlMap.
     */
    public void HDKTGetScreenCastLessonInfo(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTGetScreenCastLessonInfo request) {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTGetScreenCastLessonInfoResponse.class);
        } else {
            NetworkAsyncTask lNetworkAsyncTask = new NetworkAsyncTask(new DataManagerInterface() {
                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if (responseBody == null) {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTGetScreenCastLessonInfoResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTGetScreenCastLessonInfoResponse.class);
                }
            });
            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestBody(DataUtils.beanToJson(request))
                    .setRequestType(0)
                    .execute();
        }
    }

    /**
     * Posts the QR-code request as JSON with the token. The URL comes from request.MethodName, and
     * the reply is typed as the QR-code response.
     */
    public void OLCRGetQRCode(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTQRCode request) {
        LogUtils.d("ll1 DEBUG="+DEBUG);
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface,request,HDKTModuleDefines.tagHDKTQRCodeResponse.class);
        } else {
            
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTQRCodeResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface,request,responseBody,HDKTModuleDefines.tagHDKTQRCodeResponse.class);

                }
            });


            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestProperty(HEADER_TEXT_TYPE)
                    .setRequestBody(DataUtils.beanToJson(request))
                    .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                    .setRequestType(0)
                    .execute();
        }
    }

    /**
     * Posts the visitor-login request as JSON with no authorization header, so this call needs no
     * stored token.
     */
    public void HDKTVisitorLogin(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTVisitorLogin request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTVisitorLoginResponse.class);
        }
        else {

            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface,HDKTModuleDefines.tagHDKTVisitorLoginResponse.class,request);
                        return;
                    }

                    handleResponseEvent(cloudInterface,request,responseBody,HDKTModuleDefines.tagHDKTVisitorLoginResponse.class);

                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestBody(DataUtils.beanToJson(request))
                    .setRequestProperty(HEADER_TEXT_TYPE)
                    .setRequestType(0)
                    .execute();
        }
    }

    /**
     * Authenticated call with neither a body nor the content-type value. The request supplies only
     * its MethodName for the URL and its Caller for the reply.
     */
    public void HDKTGetBoxToken(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTGetBoxToken request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTGetBoxTokenResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface,HDKTModuleDefines.tagHDKTGetBoxTokenResponse.class, request);
                        return;
                    }

                    handleResponseEvent(cloudInterface,request,responseBody,HDKTModuleDefines.tagHDKTGetBoxTokenResponse.class);

                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .addRequestProperty(HEADER_AUTHORIZATION, mLoginToken)
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Like the methods that follow, this one sends neither a body nor headers. The request
     * supplies only MethodName, which selects the URL, and Caller, which handleResponseEvent
     * copies into the reply, so its other fields are not sent.
     */
    public void HDKTEnterCourse(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTEnterCourse request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTEnterCourseResponse.class);
        }
        else {

            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface,HDKTModuleDefines.tagHDKTEnterCourseResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface,request,responseBody,HDKTModuleDefines.tagHDKTEnterCourseResponse.class);

                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }

    }
    /**
     * Same bare pattern as HDKTEnterCourse: nothing from request is serialised, and only its
     * MethodName selects the URL.
     */
    public void HDKTSigninUpdate(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTSigninUpdate request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTSigninUpdateResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface,HDKTModuleDefines.tagHDKTSigninUpdateResponse.class, request);
                        return;
                    }

                    handleResponseEvent(cloudInterface,request,responseBody,HDKTModuleDefines.tagHDKTSigninUpdateResponse.class);

                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }

    }
    /**
     * Same shape again. Only the response class given to setErrMsg and handleResponseEvent
     * differs, and for the no-body path to return a typed -100 reply that class needs a public
     * String constructor.
     */
    public void HDKTStartQuestion(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTStartQuestion request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTStartQuestionResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTStartQuestionResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTStartQuestionResponse.class);
                }
            });
            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Same bare pattern. Without a token or a body, whatever the server needs must be carried by
     * the URL that MethodName selects.
     */
    public void HDKTStemCountUpdate(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTStemCountUpdate request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTStemCountUpdateResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {

                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTStemCountUpdateResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTStemCountUpdateResponse.class);
                }
            });
            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Same bare pattern. The reply is typed as the vote-stem response, and a null body yields the
     * -100 ErrorNetwork reply of that type.
     */
    public void HDKTVoteStemUpdate(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTVoteStemUpdate request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTVoteStemUpdateResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTVoteStemUpdateResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTVoteStemUpdateResponse.class);
                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Same bare pattern. Its reply, like the others, can trigger the re-login branch in
     * handleResponseEvent and then be replayed through reflection by MethodName.
     */
    public void HDKTRightAnswerUpdate(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTRightAnswerUpdate request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTRightAnswerUpdateResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {

                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTRightAnswerUpdateResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTRightAnswerUpdateResponse.class);

                }
            });
            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Same bare pattern. With DEBUG set, the request goes to the debug handler and nothing is
     * sent.
     */
    public void HDKTQuestionOperation(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTQuestionOperation request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTQuestionOperationResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {

                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTQuestionOperationResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTQuestionOperationResponse.class);
                }
            });
            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Same bare pattern. Request type 0 is set, but no body is attached.
     */
    public void HDKTStudentAnswer(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTStudentAnswer request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTStudentAnswerResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTStudentAnswerResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTStudentAnswerResponse.class);
                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Same bare pattern. The URL is looked up at call time in the current mUrlMap, so an address
     * change becomes visible only after a map rebuild.
     */
    public void HDKTQuestionConfirm(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTQuestionConfirm request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTQuestionConfirmResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTQuestionConfirmResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTQuestionConfirmResponse.class);
                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Same bare pattern. Only the response class differs from the neighbouring methods.
     */
    public void HDKTQuestionCast(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTQuestionCast request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTQuestionCastResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTQuestionCastResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTQuestionCastResponse.class);
                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }
    /**
     * Same bare pattern as the methods above. The reply is typed as the stop-class response, and
     * all of its handling comes from setErrMsg and handleResponseEvent.
     */
    public void HDKTStopClass(final AppUpdateVersionServer.CloudInterface cloudInterface, final HDKTModuleDefines.tagHDKTStopClass request)
    {
        if (DEBUG) {
            handleResponseEventForDebug(cloudInterface, request, HDKTModuleDefines.tagHDKTStopClassResponse.class);
        }
        else {
            NetworkAsyncTask lNetworkAsyncTask =  new NetworkAsyncTask(new DataManagerInterface(){

                @Override
                public void getDataOnResult(int arg0, String responseBody) {
                    if(responseBody==null)
                    {
                        setErrMsg(cloudInterface, HDKTModuleDefines.tagHDKTStopClassResponse.class, request);
                        return;
                    }
                    handleResponseEvent(cloudInterface, request, responseBody, HDKTModuleDefines.tagHDKTStopClassResponse.class);
                }
            });

            lNetworkAsyncTask.setUrl(mUrlMap.get(request.MethodName))
                    .setRequestType(0)
                    .execute();
        }
    }


    private OnlineClassroomModuleDefines.tagOLCRResponseType handleResponseEventForDebug(final AppUpdateVersionServer.CloudInterface cloudInterface, final Protocol.tagRequestType request, Class<?> responseType)
    {
        OnlineClassroomModuleDefines.tagOLCRResponseType Result = null;
        return Result;
    }
}
