/*
 * Defines the message vocabulary for an online-classroom module: integer codes, method-name
 * strings, and plain data classes that pair a request with its response and carry payload objects.
 * Request and notify types extend Protocol.tagRequestType and response types extend
 * tagOLCRResponseType. In almost all of them an instance initializer writes the matching METHOD_*
 * string into MethodName, so the class chosen fixes the name it carries, with no constructor
 * argument. Responses take the caller's name in their constructor and can turn themselves into
 * JSON through Gson. Gson reads fields by reflection, so the public field names here are the JSON
 * keys and renaming one changes the wire format.
 */
package belrenor.nt.module;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import belrenor.nt.Protocol;

/**
 * Holder for constants and nested static classes only; nothing here keeps state between calls, so
 * every message object is independent and owned by whoever builds it.
 */
public final class OnlineClassroomModuleDefines {
	
	/**
	 * Course-mode codes. The courseMode fields further down are plain ints, so nothing in those
	 * types limits them to 1 or 2.
	 */
	public static final int COURSE_MODE_TEACHING = 1;
	public static final int COURSE_MODE_SELF_STUDY = 2;
	
	/**
	 * Lesson-identity codes, 1 and 2. No type in this file checks a value against them.
	 */
	public static final int LESSON_IDENTITY_MASTER = 1;
	public static final int LESSON_IDENTITY_SLAVE = 2;
	
	public static final int LOGIN_TYPE_JYY = 1;     // 网校登录
	public static final int LOGIN_TYPE_BELRENOR_ID = 2; // BELRENOR-ID登录
	
	/**
	 * Network-type codes 1 to 3, which OLCRNetworkTypeChangedData.networkType can be compared
	 * against. NETWORK_CONNECT_FAILED is negative, so it can never be mistaken for one of these.
	 */
	public static final int NETWORK_STATUS_ETHERNET = 1;
	public static final int NETWORK_STATUS_WIFI = 2;
	public static final int NETWORK_STATUS_BRLAN = 3;
	
	public static final int NETWORK_CONNECT_FAILED = -100;
	
	/**
	 * Result codes: 0 is success, negatives mark failure and network error, and 101 to 103 are
	 * specific refusals. A success test must compare with REMOTE_RESULT_SUCCESS (0), not test for
	 * a positive value, because 101 is positive yet is not success.
	 */
	public final static int YES = 1;
    public final static int REMOTE_RESULT_FAILED = (-1);
    public final static int REMOTE_RESULT_SUCCESS = 0;
    public final static int REMOTE_RESULT_OTHER_DEVICE_OPERATE = 101;
    public final static int REMOTE_RESULT_STATUS_ERR = 102;
    public final static int REMOTE_RESULT_HANDLE_ERR = 103;
    public final static int REMOTE_NETWORK_ERR = -404;
	
	/**
	 * Each request name has a partner made by appending "Response", for example "OLCRLogout" and
	 * "OLCRLogoutResponse". The names ending in Notify and the changed and remaining-time names
	 * have no partner.
	 */
	public final static String METHOD_OLCR_STATUS_NOTIFY = "OLCRStatusNotify";
	public final static String METHOD_OLCR_GET_CAPTCHA = "OLCRGetCaptcha";
	public final static String METHOD_OLCR_GET_CAPTCHA_RESPONSE = "OLCRGetCaptchaResponse";
	public final static String METHOD_OLCR_LOGOUT = "OLCRLogout";
	public final static String METHOD_OLCR_LOGOUT_RESPONSE = "OLCRLogoutResponse";
	
	public final static String METHOD_OLCR_GET_TODAY_COURSE = "OLCRGetTodayCourse";
	public final static String METHOD_OLCR_GET_TODAY_COURSE_RESPONSE = "OLCRGetTodayCourseResponse";
	
	public final static String METHOD_OLCR_GET_COURSE = "OLCRGetCourse";
	public final static String METHOD_OLCR_GET_COURSE_RESPONSE = "OLCRGetCourseResponse";

	public final static String METHOD_OLCR_GET_COURSE_INFO = "OLCRGetCourseInfo";
	public final static String METHOD_OLCR_GET_COURSE_INFO_RESPONSE = "OLCRGetCourseInfoResponse";
	
	public final static String METHOD_OLCR_GET_CURRENT_CLASSES = "OLCRGetCurrentClasses";
	public final static String METHOD_OLCR_GET_CURRENT_CLASSES_RESPONSE = "OLCRGetCurrentClassesResponse";
	
	public final static String METHOD_OLCR_GET_ALL_CLASSES = "OLCRGetAllClasses";
	public final static String METHOD_OLCR_GET_ALL_CLASSES_RESPONSE = "OLCRGetAllClassesResponse";
	
	public final static String METHOD_OLCR_APPLY_COURSE = "OLCRApplyCourse";
	public final static String METHOD_OLCR_APPLY_COURSE_RESPONSE = "OLCRApplyCourseResponse";
	
	public final static String METHOD_OLCR_GET_UUID = "OLCRGetUuid";
	public final static String METHOD_OLCR_GET_UUID_RESPONSE = "OLCRGetUuidResponse";
	
	public final static String METHOD_OLCR_ENTER_COURSE = "OLCREnterCourse";
	public final static String METHOD_OLCR_ENTER_COURSE_RESPONSE = "OLCREnterCourseResponse";
	
	public final static String METHOD_OLCR_GET_COURSE_IN_CLASS = "OLCRGetCourseInClass";
	public final static String METHOD_OLCR_GET_COURSE_IN_CLASS_RESPONSE = "OLCRGetCourseInClassResponse";

	/**
	 * Code refers to this pair by the constant names, but the strings are what the message
	 * carries, and tagOLCRGetOwnClasses is the request type that uses them.
	 */
	public final static String METHOD_OLCR_GET_JYY_CLASSES = "OLCRGetOwnClasses";
	public final static String METHOD_OLCR_GET_JYY_CLASSES_RESPONSE = "OLCRGetOwnClassesResponse";
	
	public final static String METHOD_HDKT_WECHAT_TOKEN_GET = "HDKTWeChatTokenGet";
	public final static String METHOD_HDKT_WECHAT_TOKEN_GET_RESPONSE = "HDKTWeChatTokenGetResponse";
	
	public final static String METHOD_OLCR_MIC_CONTROL = "OLCRMicControl";
	public final static String METHOD_OLCR_MIC_CONTROL_RESPONSE = "OLCRMicControlResponse";
	
	public final static String METHOD_OLCR_SET_COURSE_MODE = "OLCRSetCourseMode";
	public final static String METHOD_OLCR_SET_COURSE_MODE_RESPONSE = "OLCRSetCourseModeResponse";
	
	public final static String METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS = "OLCRInClassGetClassStatus";
	public final static String METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS_RESPONSE = "OLCRInClassGetClassStatusResponse";
	public final static String METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS_NOTIFY = "OLCRInClassGetClassStatusNotify";
	public final static String METHOD_OLCR_WHOLE_IN_CLASS_GET_CLASS_STATUS_NOTIFY = "OLCRWholeInClassGetClassStatusNotify";
	
	public final static String METHOD_OLCR_WEB_SERVER_CHANGED_NOTIFY = "OLCRWebServerChangedNotify";
	
	public final static String METHOD_OLCR_REMAINING_TIME_NOTIFY = "OLCRRemainingTimeNotify";
	
	public final static String METHOD_OLCR_NETWORK_TYPE_CHANGED_NOTIFY = "OLCRNetworkTypeChangedNotify";
	
	
	public final static String METHOD_OLCR_GET_TIMESTAMP = "OLCRGetTimestamp";
	public final static String METHOD_OLCR_GET_TIMESTAMP_RESPONSE = "OLCRGetTimestampResponse";
	
	/**
	 * Shared base of every response. It holds two separate error pairs, errorCode/reason and
	 * errCode/errMsg. The toString methods of the subclasses print only errCode and errMsg.
	 */
	public static class tagOLCRResponseType implements Serializable{
		
		public String MethodName;
		public String Caller;
		public int Result;
		public int errorCode;
		public String reason;
		public int errCode;
		public String errMsg;
		
		/**
		 * Leaves every field at its default: the strings are null and Result, errorCode and
		 * errCode are 0. Because 0 equals REMOTE_RESULT_SUCCESS, a Result that was never set reads
		 * as success.
		 */
		public tagOLCRResponseType(){};
		
		/**
		 * Subclasses call this through super(Caller), and their own initializer runs after it.
		 * Once construction ends, both Caller and MethodName are filled.
		 */
		public tagOLCRResponseType(String caller){
			Caller = caller;
		}
		
		/**
		 * Builds a new Gson for each call and writes all non-static fields, including inherited
		 * ones and a subclass's data. With Gson's default settings null fields are left out, so a
		 * logout response whose data is null produces JSON with no "data" key.
		 */
		public String ToJson(){
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	/**
	 * Logout request. It carries only what Protocol.tagRequestType provides, plus its method name.
	 */
	public static class tagOLCRLogout extends Protocol.tagRequestType{
		
		{
			// The instance initializer runs on every construction, right after the superclass
			// constructor. That is how each message type stamps its own name without needing a
			// constructor argument.
			MethodName = METHOD_OLCR_LOGOUT;
		}
	}
	
	public static class tagOLCRLogoutResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_LOGOUT_RESPONSE;
		}
		
		/**
		 * LCRLogoutData has no fields, so when this is non-null Gson writes it as an empty object
		 * {}.
		 */
		public LCRLogoutData data;

		public tagOLCRLogoutResponse(String Caller) {
			super(Caller);
		}

		@Override
		public String toString() {
			return "tagOLCRLogoutResponse [data=" + data + ", MethodName="
					+ MethodName + ", Caller=" + Caller + ", Result=" + Result
					+ ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
		}
		
	}
	
	/**
	 * Empty payload type. It exists so the logout response has a typed data field.
	 */
	public static final class LCRLogoutData {
	}
	
	public static class tagOLCRGetCaptcha extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_GET_CAPTCHA;
		}
		
		/**
		 * Meant to hold one of the LOGIN_TYPE_* codes, 1 or 2. The field is an int that defaults
		 * to 0, and 0 matches neither code.
		 */
		public int loginType;	// 必填 
	}
	
	

	/**
	 * Captcha response. It repeats the request's loginType next to the captcha payload, so the
	 * receiver can tell which login flow the image belongs to.
	 */
	public static class tagOLCRGetCaptchaResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_CAPTCHA_RESPONSE;
		}
		
		public int loginType;    // 必填 
		public OLCRGetCaptchaData data;
		
		public tagOLCRGetCaptchaResponse(String Caller) {
			super(Caller);
		}

		@Override
		public String toString() {
			return "tagOLCRGetCaptchaResponse [loginType=" + loginType
					+ ", data=" + data + ", MethodName=" + MethodName
					+ ", Caller=" + Caller + ", Result=" + Result
					+ ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
		}

	}
	//验证码
	public static final class OLCRGetCaptchaData{
		/**
		 * All three values are strings. The image travels as text in imageContent, and imageType
		 * labels its format.
		 */
		public String imageType;	    //图片类型 string
		public String imageContent;     //图片内容  string
	    public String captchaToken; 	//验证码标识 string 
		@Override
		public String toString() {
			return "OLCRGetCaptchaData [captchaToken=" + captchaToken
					+ ", imageContent=" + imageContent + ", imageType="
					+ imageType + "]";
		}
		
		
	}
	
	//课堂状态信息
	public static final class tagOLCRGetCourseInClass extends Protocol.tagRequestType{
		
		{
			// Asks for the current room state of a lesson. Its three ids are the same as the first
			// three fields of tagOLCREnterCourse.
			MethodName = METHOD_OLCR_GET_COURSE_IN_CLASS;
		}
		
		public String eduUuid;	//@ 设备eduUuid	    string
		public String lessonId;	//@ 课堂表主键ID   string
		public String classId;	//@ 班级ID     	    string
		
	}
	public static class tagOLCRGetCourseInClassResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_COURSE_IN_CLASS_RESPONSE;
		}
		
		/**
		 * Uses the same payload type as the enter-course reply, so code that reads room details
		 * can serve both messages.
		 */
		public OLCREnterCourseData data;  

		public tagOLCRGetCourseInClassResponse(String Caller) {
			super(Caller);
		}

	}
	
	/**
	 * Enter-course request. It adds the stream number, a name and a lesson object to the three ids
	 * used by tagOLCRGetCourseInClass.
	 */
	public static final class tagOLCREnterCourse extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_ENTER_COURSE;
		}
		
		public String eduUuid;	//设备eduUuid	    string
		public String lessonId;	//课堂表主键ID   string
		public String classId;	//班级ID     	    string
		public String onlineCourseNo; //直播流水号  string
		public String name; //名称  string
		public OLCRLesson lesson;//课堂信息对象   对象

		@Override
		public String toString() {
			return "tagOLCREnterCourse [eduUuid=" + eduUuid + ", lessonId="
					+ lessonId + ", classId=" + classId + ", onlineCourseNo="
					+ onlineCourseNo + ", name=" + name + ", lesson=" + lesson
					+ "]";
		}
		
		
		
	}
	/**
	 * Inherits data and the Caller constructor from the course-in-class response. Only the method
	 * name differs between the two.
	 */
	public static final class tagOLCREnterCourseResponse extends tagOLCRGetCourseInClassResponse implements Serializable{
		
		{
			// Runs after the parent's initializer has set OLCRGetCourseInClassResponse, and
			// overwrites it, so an instance of this class ends up with MethodName
			// OLCREnterCourseResponse.
			MethodName = METHOD_OLCR_ENTER_COURSE_RESPONSE;
		}

		public tagOLCREnterCourseResponse(String Caller) {
			super(Caller);
		}
	}

	
	
	
	/**
	 * Room-join details returned for entering a course and for checking a course in class. It also
	 * appears as the room field of OLCRApplyCourseData. Java serialization reaches the member,
	 * class, school and lesson objects through its fields, and each of those types implements
	 * Serializable.
	 */
	public static class OLCREnterCourseData implements Serializable{
		
		public String eduUuid;		  //设备eduUuid		                                                     string
		public String roomUrl;		  //房间链接		                                                         string
		public String roomHost;		  //房间主机和端口		                                                     string
		public String roomPort;		  //房间端口		                                                         string
		public String roomPassword;	  //房间密码		                                                     string
		public String lessonName;     //课堂信息中名称		                                                     string
		public String name;		      //直播流名称		                                                         string
		public String onlineCourseNo; //直播流水号		                                                     string
		public String onlineCourseName;//直播课堂名称		                                                 string
		/**
		 * The result codes in this comment arrive as a String. Comparisons must use the text, for
		 * example "4".equals(mcuStatus), not the number 4.
		 */
		public String mcuStatus;	  //参加课程结果返回码1：mcu未启动     2：加入会议错误当前状态可进入但未进入会议     3：mcu异常未知错误     4：达到上限课堂人满     5：创建设备与白板房间绑定失败     6：调用白板生成堂记录id失败     7：创建房间失败	  string
		public OLCREnterCourseDataMember master;  //主讲教师信息对象, 在师生双讲中非空		       对象
		public List<OLCREnterCourseDataMember> slave;  //听讲班级信息对象	数组，成员有OLCREnterCourseDataMember	
		public OLCRLesson lesson; 			//对应课堂信息对象	   对象
		public String timestamp;	//当前时间		 string
		
	}
	
	/**
	 * One participant. It pairs a device eduUuid and a joinerId with that participant's class and
	 * school.
	 */
	public static class OLCREnterCourseDataMember implements Serializable{
		public String eduUuid;		//设备eduUuid		string
		public String joinerId;	//	参与人ID，通过主讲教师uuid得到的如果joinerId和用户相同，则true，为主讲教室		string
		public OLCREnterCourseDataClasses classInfo; 	//班级对象		   对象
		public OLCRSchoolData school;		//学校对象		                对象
	}
	
	public static class OLCREnterCourseDataClasses implements Serializable{
		public String classId; 	//班级ID	string
		/**
		 * className is an int here and in OLCRGetCurrentClassesData, OLCRGetCourseInfoDataClasses
		 * and OLCRSlaveClass. The JSON value must be numeric, or Gson cannot read it into this
		 * field.
		 */
		public int className;			//班级名称	int
		public String gradeName;		//年级名称	string
		public String remark;			//班级备注	string
	}
	
	//获取连接设备UUID 
	public static final class tagOLCRGetUuid extends Protocol.tagRequestType{
		
		{
			// Requests the device's eduUuid. Other messages in this file, such as enter, apply,
			// mic and mode, send that identifier back in their eduUuid fields.
			MethodName = METHOD_OLCR_GET_UUID;
		}
		
		public String deviceId; 	 // 必填 string  设备id
		public String softwareId;    // 必填 string  AppKey
		public String softwareVer;   // 必填 string  软件版本号
		
	}
	/**
	 * The eduUuid comes back inside OLCRGetUuidData, not as a top-level field of the response.
	 */
	public static final class tagOLCRGetUuidResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_UUID_RESPONSE;
		}
		
		public OLCRGetUuidData data;

		public tagOLCRGetUuidResponse(String Caller) {
			super(Caller);
		}

	}
	public static final class OLCRGetUuidData{
		
		public String eduUuid;     // string
		
	}
	
	/**
	 * Request to join a live stream. Which fields are optional depends on the stream's kind, as
	 * the field comments note.
	 */
	public static final class tagOLCRApplyCourse extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_APPLY_COURSE;
		}
		
		public String eduUuid; 	//必填 eduuuid	                                                     string
		public String onlineCourseNo;//必填 直播流水号id	                                                     string
		/**
		 * A primitive boolean, so a request built without setting it sends false.
		 * OLCRApplyCourseData.flag reports 1 when a conflicting course needs this confirmation.
		 */
		public boolean confirm;	//必填 课堂存在冲突时是否确认进入	                                                     boolean
		public String classId;	//直播流是师生双讲时	string
		public String accessCode;//直播流是师生双讲且有设置访问密码时	string
		public String timezoneOffset;	//必填 时区信息, 如东8区的时值为+8;西8区的时值为-8;如果属于+8.5区, 则值为+8.5;如果属于-3.25区, 则值为-3.25	string
	}
	
	public final static class tagOLCRApplyCourseResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_APPLY_COURSE_RESPONSE;
		}
		
		public OLCRApplyCourseData data;

		public tagOLCRApplyCourseResponse(String Caller) {
			super(Caller);
		}

	}
	
	/**
	 * Reply to an apply request. Read flag before the other fields: according to their comments,
	 * only onlineCourse and classInfo, or only room and lesson, are filled for a given flag.
	 */
	public final static class OLCRApplyCourseData{
		public int flag;		//0:正常进入课堂  1: 需要确认有冲突的课，进行checkbox选择。	int
		public OLCRApplyCourseCourseInfo onlineCourse;  //在线课程流(课程信息对象), 在flag为1时返回学生进入的直播流, 即冲突的直播流。	对象
		/**
		 * Reuses the class-list row type, so a conflict is described with the same fields as the
		 * class lists.
		 */
		public OLCRGetCurrentClassesData classInfo;  //直播教室对象, 在flag为1时返回判断重复的条件	对象
		/**
		 * Reuses the enter-course room type, so a successful apply hands back the same connection
		 * details as entering a course.
		 */
		public OLCREnterCourseData room;   //直播房间对象, 在flag为0时返回学生课堂号、课堂rtmppush地址码、课堂直播地址码、接入码等	对象
		public OLCRLesson lesson;   //课堂信息对象, 在flag为0时返回当前进入课堂的状态和课堂开始和结束时间	对象
	}
	public final static class OLCRApplyCourseCourseInfo{
		public String onlineCourseId;		//直播流ID	string
		public String onlineCourseNo;	//直播流水号	string
		public String name;		//直播流名称	string
		public OLCRSchoolData school;		//学校对象	对象
	}
	
	
	/**
	 * Has no parameters beyond the method name.
	 */
	public final static class tagOLCRGetAllClasses extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_GET_ALL_CLASSES;
		}
		
	}
	/**
	 * Wraps both class lists in a single data object, not in a bare list.
	 */
	public final static class tagOLCRGetAllClassesResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_ALL_CLASSES_RESPONSE;
		}
		public OLCRGetAllClassesData data;
		
		public tagOLCRGetAllClassesResponse(String Caller) {
			super(Caller);
		}
		
		@Override
		public String toString() {
			return "tagOLCRGetAllClassesResponse [data=" + data
					+ ", MethodName=" + MethodName + ", Caller=" + Caller
					+ ", Result=" + Result + ", errCode=" + errCode
					+ ", errMsg=" + errMsg + "]";
		}

	}
	/**
	 * Both lists are declared with the base row type. OLCRGetOwnClassesData instances can be
	 * placed in them, but Gson reading JSON creates the declared type, OLCRGetCurrentClassesData.
	 */
	public final static class OLCRGetAllClassesData{
		public List<OLCRGetCurrentClassesData> teachingClasses;	//主讲教室对象，元素可为OLCRGetOwnClassesData	
		public List<OLCRGetCurrentClassesData> allClasses;//教师所属班级对象，元素可为OLCRGetOwnClassesData		
		@Override
		public String toString() {
			return "OLCRGetAllClassesData [teachingClasses=" + teachingClasses
					+ ", allClasses=" + allClasses + "]";
		}
		
	}
	
	
	
	/**
	 * Request for the class list scoped by a school id.
	 */
	public final static class tagOLCRGetOwnClasses extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_GET_JYY_CLASSES;
		}
		
		public String schoolId; 	//从mythware-id登录流程得到的一个object
	}
	public final static class tagOLCRGetOwnClassesResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_JYY_CLASSES_RESPONSE;
		}
		
		/**
		 * Unlike the all-classes reply, data here is the list itself.
		 */
		public List<OLCRGetOwnClassesData> data;  //主讲教室对象，元素为OLCRGetOwnClassesData

		public tagOLCRGetOwnClassesResponse(String Caller) {
			super(Caller);
		}

	}
	/**
	 * Adds no fields to OLCRGetCurrentClassesData. Only the type differs, so the two JSON shapes
	 * are identical.
	 */
	public final static class OLCRGetOwnClassesData extends OLCRGetCurrentClassesData{
		
		
		
	}
	
	/**
	 * Request for the current classes of one school.
	 */
	public final static class tagOLCRGetCurrentClasses extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_GET_CURRENT_CLASSES;
		}
		
		public String schoolId; 	//学校ID
	}
	public final static class tagOLCRGetCurrentClassesResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_CURRENT_CLASSES_RESPONSE;
		}
		
		public List<OLCRGetCurrentClassesData> data;

		public tagOLCRGetCurrentClassesResponse(String Caller) {
			super(Caller);
		}

	}
	/**
	 * Base row for every class list here. It is not final, so OLCRGetOwnClassesData can extend it.
	 */
	public static class OLCRGetCurrentClassesData{
		public String classId;		//班级ID	string
		public String degreeId;  //@ 学历		string
		public String schoolName; //@ 学校名称		string
		public int className;		//@ 班级名字	int
		public String gradeId;       //@ 年级id		string
		public String gradeName;      //@ 年级名称		string
		public String remark;			//班级备注	string
		@Override
		public String toString() {
			return "OLCRGetCurrentClassesData [classId=" + classId
					+ ", degreeId=" + degreeId
					+ ", schoolName=" + schoolName
					+ ", className=" + className + ", gradeId=" + gradeId
					+ ", gradeName=" + gradeName + ", remark=" + remark + "]";
		}
		
		
	}
	/**
	 * Looks up one live stream, using the onlineCourseId found in course and lesson rows.
	 */
	public final static class tagOLCRGetCourseInfo extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_GET_COURSE_INFO;
		}
		public String onlineCourseId; 	//直播流ID, 来自课堂表/课程表的onlineCourseId  string
	   
	}
	public final static class tagOLCRGetCourseInfoResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_COURSE_INFO_RESPONSE;
		}
		
		public OLCRGetCourseInfoData data;

		public tagOLCRGetCourseInfoResponse(String Caller) {
			super(Caller);
		}

	}
	
	/**
	 * Full description of one stream: its master class and teacher, the listening classes, and the
	 * stream's lessons as OLCRLesson entries.
	 */
	public static final class OLCRGetCourseInfoData{
		
		public String onlineCourseId;      //string	直播流ID
		public int slaveClassMaxCount;       //int	直播最大上限
		public String name;         // string	名称
		public String description;  //   string	描述
		public String accessCode;   // string	访问码
		public String onlineCourseNo;	  //直播流水号	string
		public String masterClassId;		  //主讲教师班级id	string
		public String masterClassName;		  //主讲教师班级名称	string
		public String masterGradeName;		  //主讲教师班级年级	string
		public String masterTeacherName;  //主讲教师名称	string
		public List<OLCRGetCourseInfoDataClasses> slaveClasses;    //直播班级对象集合	数组，元素是OLCRGetCourseInfoDataClasses
		public List<OLCRLesson> lessons;     //课堂信息集合对象	数组，元素是OLCRLesson对象
		
	}
	/**
	 * Listening-class row. Compared with OLCRGetCurrentClassesData it carries no class id.
	 */
	public static class OLCRGetCourseInfoDataClasses{
		public String schoolName;	//学校名称	string
		public int className;			//班级名称	int
		public String gradeName;		//年级名称	string
		public String remark;			//班级备注	string
	}
	
	/**
	 * Paged course query. Each page after the first is requested with the last timestamp of the
	 * page before.
	 */
	public final static class tagOLCRGetCourse extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_GET_COURSE;
		}
		
		public String schoolId;      // string  	学校ID
		public String lastRecordTimestamp;  //  string   上一页数据的最后一条时间戳, 第一页无需传
		/**
		 * hasMaster and hasSlave are strings holding "0" or "1", not booleans, so they must be set
		 * as text.
		 */
		public String hasMaster;    //  string    是否包含主讲双讲, 0:否（默认）;1:是
		public String hasSlave;    //string      是否包含师生双讲,   0:否（默认）;1:是
		/**
		 * An int that defaults to 0 when it is not set.
		 */
		public int pageSize;		// int 每页大小
	}
	/**
	 * data is a list of course rows for one page.
	 */
	public final static class tagOLCRGetCourseResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_COURSE_RESPONSE;
		}
		
		public List<OLCRGetCourseData> data;

		public tagOLCRGetCourseResponse(String Caller) {
			super(Caller);
		}

	}
	/**
	 * Adds nothing to the today's-course row, so paged results and today's results share one
	 * shape.
	 */
	public final static class OLCRGetCourseData extends OLCRGetTodayCourseData{}

	
	/**
	 * Request for today's courses of a school.
	 */
	public final static class tagOLCRGetTodayCourse extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_GET_TODAY_COURSE;
		}
		
		public String schoolId; // 学校id
		
	}
	/**
	 * Today's-course reply. Its data is a list of OLCRGetTodayCourseData rows.
	 */
	public final static class tagOLCRGetTodayCourseResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_TODAY_COURSE_RESPONSE;
		}
		
		public List<OLCRGetTodayCourseData> data;

		public tagOLCRGetTodayCourseResponse(String Caller) {
			super(Caller);
		}

		@Override
		public String toString() {
			return "tagOLCRGetTodayCourseResponse [data=" + data
					+ ", MethodName=" + MethodName + ", Caller=" + Caller
					+ ", Result=" + Result + ", errCode=" + errCode
					+ ", errMsg=" + errMsg + "]";
		}

		
	}
	/**
	 * One row per lesson of a stream. It joins stream fields, master-teacher fields and the
	 * lesson's own fields.
	 */
	public static class OLCRGetTodayCourseData{
		
		public String onlineCourseId; //在线课程id	string
		public String onlineCourseNo; //在线课程流水号	string
		public String onlineCourseName;//在线课程名称	string
		public String name;		//名称	string
		public String masterTeacherId;	//主讲教师id	string
		public String masterClassId;	    //主讲教师班级id	string
		public String masterTeacherName;		//主讲教师名称	string
		public int masterClassName;		//主讲教师班级名称	int
		public String masterClassNameRemark;		//主讲教师班级名称备注	string
		public String masterGradeName;		//主讲教师班级年级	string
		public String lessonId;		//课堂表主键ID	string
		public String lessonName;		//课堂表名称	string
		/**
		 * The lesson's end time is not stored. It follows from startTime plus duration in minutes:
		 * for example, 08:00:00 with a duration of 45 ends at 08:45:00.
		 */
		public String startTime;		//yyyy-MM-dd HH:mm:ss	string
		public int lessonNo;		//课堂序列	int
		public int duration;		//课堂时长，单位：分钟	int
		public int classStatus;		//课堂状态， 1：未开始   2：正在上课   3：停课   4：下课	 int
		@Override
		public String toString() {
			return "OLCRGetTodayCourseData [onlineCourseId=" + onlineCourseId
					+ ", onlineCourseNo=" + onlineCourseNo
					+ ", onlineCourseName=" + onlineCourseName + ", name="
					+ name + ", masterTeacherId=" + masterTeacherId
					+ ", masterClassId=" + masterClassId + ", masterTeacherName="
					+ masterTeacherName + ", masterClassNameRemark="
					+ masterClassNameRemark + ", masterClassName="
					+ masterClassName + ", masterGradeName=" + masterGradeName
					+ ", lessonId=" + lessonId + ", lessonName=" + lessonName
					+ ", startTime=" + startTime + ", lessonNo=" + lessonNo
					+ ", duration=" + duration + ", classStatus=" + classStatus
					+ "]";
		}
		 
	}
	/**
	 * Holds the same six lesson fields as the lesson part of OLCRGetTodayCourseData. It is
	 * Serializable because OLCREnterCourseData and tagOLCREnterCourse hold it.
	 */
	public static class OLCRLesson implements Serializable{
		public String lessonId;
		public String lessonName;
		public String startTime;
		public int lessonNo;
		public int duration;
		public int classStatus;
	}
	
	/**
	 * School reference. It is used by the enter-course member and by the apply-course stream info.
	 */
	public static class OLCRSchoolData implements Serializable{
		
		public OLCRSchoolData(){}
		public String schoolId;
		public String schoolName;
	}
	
	/**
	 * Flat class record. It combines class fields with the joinerId that OLCREnterCourseDataMember
	 * otherwise keeps beside a nested class object.
	 */
	public static class OLCRSlaveClass{
		public String classId;
		public String classNameRemark;
		public int className;
		public String joinerId;
		
	}
	
	/**
	 * Token request keyed by a WeChat user id. The id is nested under data, not sent as a
	 * top-level field.
	 */
	public static class tagHDKTWeChatTokenGet extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_HDKT_WECHAT_TOKEN_GET;
		}
		
		public HDKTWeChatUserIdData data;

	}
	/**
	 * Returns the loginToken for that user inside HDKTWeChatLoginData.
	 */
	public static class tagHDKTWeChatTokenGetResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_HDKT_WECHAT_TOKEN_GET_RESPONSE;
		}
		
		public HDKTWeChatLoginData data;

		public tagHDKTWeChatTokenGetResponse(String Caller) {
			super(Caller);
		}

		@Override
		public String toString() {
			return "tagOLCRJoinSchoolResponse [data=" + data + ", MethodName="
					+ MethodName + ", Caller=" + Caller + ", Result=" + Result
					+ ", errCode=" + errCode + ", errMsg=" + errMsg + "]";
		}
		
	}
	public final static class HDKTWeChatLoginData{
		
		public String loginToken; //belrenor-id的token
		
	}
	
	public final static class HDKTWeChatUserIdData{
		
		public String userId; //微信用户id	
		
	}
	
	
	/**
	 * Switches one device's microphone on or off, chosen by eduUuid and open.
	 */
	public final static class tagOLCRMicControl extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_MIC_CONTROL;
		}
		
		public String eduUuid;
		public boolean open;
	}
	/**
	 * The reply payload repeats eduUuid and open, so the caller can match a reply to the device it
	 * addressed.
	 */
	public final static class tagOLCRMicControlResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_MIC_CONTROL_RESPONSE;
		}
		
		public OLCRMicControlData data;

		public tagOLCRMicControlResponse(String Caller) {
			super(Caller);
		}
		
	}
	public static final class OLCRMicControlData{
		public String eduUuid;
		public boolean open;
	}
	
	
	/**
	 * Sets a device's course mode. courseMode is meant to be COURSE_MODE_TEACHING (1) or
	 * COURSE_MODE_SELF_STUDY (2) and defaults to 0.
	 */
	public final static class tagOLCRSetCourseMode extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_SET_COURSE_MODE;
		}
		public int courseMode;
		public String eduUuid;
	}
	/**
	 * The reply repeats the eduUuid and courseMode that were applied.
	 */
	public final static class tagOLCRSetCourseModeResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_SET_COURSE_MODE_RESPONSE;
		}
		
		public OLCRSetCourseModeData data;

		public tagOLCRSetCourseModeResponse(String Caller) {
			super(Caller);
		}
		
	}
	public final static class OLCRSetCourseModeData{
		public String eduUuid;
		public int courseMode;
	}
	
	/**
	 * The request and its response both carry tagOLCRGetTimestampData, so one payload type serves
	 * both directions.
	 */
	public static class tagOLCRGetTimestamp extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_GET_TIMESTAMP;
		}
		
		public tagOLCRGetTimestampData data;

		@Override
		public String toString() {
			return "tagOLCRGetTimestamp [data=" + data + "]";
		}
		
	}
	public static class tagOLCRGetTimestampData{
		/**
		 * Held as a long, unlike the string startTime and timestamp fields elsewhere in this file.
		 */
		public long currentTimestamp;

		@Override
		public String toString() {
			return "tagOLCRGetTimestampData [currentTimestamp="
					+ currentTimestamp + "]";
		}
		
	}
	
	public static class tagOLCRGetTimestampResponse extends tagOLCRResponseType{
		
		{
			MethodName = METHOD_OLCR_GET_TIMESTAMP_RESPONSE;
		}
		
		public tagOLCRGetTimestampData data;

		public tagOLCRGetTimestampResponse(String Caller) {
			super(Caller);
		}
		
	}
	
	/**
	 * Has no parameters. The response lists the status of every device it reports on.
	 */
	public final static class tagOLCRInClassGetClassStatus extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS;
		}
		
	}
	/**
	 * data holds one OLCRInClassGetClassStatusData entry per device.
	 */
	public final static class tagOLCRInClassGetClassStatusResponse extends tagOLCRResponseType{

		{
			MethodName = METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS_RESPONSE;
		}
		
		public List<OLCRInClassGetClassStatusData> data;

		public tagOLCRInClassGetClassStatusResponse(String Caller) {
			super(Caller);
		}
		
	}
	/**
	 * Entry state, microphone state and course mode for the device named by eduUuid.
	 */
	public final static class OLCRInClassGetClassStatusData{
		public String eduUuid;
		public boolean enterStatus;
		public boolean micStatus;
		public int courseMode;
		
		@Override
		public String toString() {
			return "OLCRInClassGetClassStatusData [eduUuid=" + eduUuid
					+ ", enterStatus=" + enterStatus + ", micStatus="
					+ micStatus + ", courseMode=" + courseMode + "]";
		}
		
	}
	
	/**
	 * Pushed status change for a single device, carried in a request-type object.
	 */
	public final static class tagOLCRInClassGetClassStatusNotify extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_IN_CLASS_GET_CLASS_STATUS_NOTIFY;
		}
		
		public OLCRInClassGetClassStatusNotifyData data;
		
	}
	
	/**
	 * Each boolean state comes with an int set* companion, setEnterStatus for enterStatus and
	 * setMicStatus for micStatus. The two fields of each pair are separate and both are sent.
	 */
	public final static class OLCRInClassGetClassStatusNotifyData{
		public String eduUuid;
		public int setEnterStatus;
		public boolean enterStatus;
		public int setMicStatus;
		public boolean micStatus;
		public boolean bMaster;

		@Override
		public String toString() {
			return "OLCRInClassGetClassStatusNotifyData [eduUuid=" + eduUuid
					+ ",setEnterStatus=" + setEnterStatus + ", enterStatus="
					+ enterStatus + ", setMicStatus=" + setMicStatus
					+ ", micStatus=" + micStatus + "]";
		}
		
	}
	
	
	/**
	 * Pushed change of lesson identity and course mode for a device.
	 */
	public final static class tagOLCRWholeInClassGetClassStatusNotify extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_WHOLE_IN_CLASS_GET_CLASS_STATUS_NOTIFY;
		}
		
		public OLCRWholeInClassGetClassStatusNotifyData data;

		@Override
		public String toString() {
			return "tagOLCRWholeInClassGetClassStatusNotify [data=" + data + "]";
		}
		
	}
	
	/**
	 * Same pattern as the single-device notify: an int set* field next to each value. The
	 * constants at the top give 1 and 2 for both lesson identity and course mode.
	 */
	public final static class OLCRWholeInClassGetClassStatusNotifyData{
		public String eduUuid;
		public int setLessonIdentityType;
		public int lessonIdentityType;
		public int setCourseMode;
		public int courseMode;
		
		@Override
		public String toString() {
			return "OLCRWholeInClassGetClassStatusNotifyData [eduUuid="
					+ eduUuid + ", setLessonIdentityType="
					+ setLessonIdentityType + ", lessonIdentityType="
					+ lessonIdentityType + ", setCourseMode=" + setCourseMode
					+ ", courseMode=" + courseMode + "]";
		}
		
	}
	
	
	/**
	 * Notifies that server addresses changed. Both new addresses travel in one payload.
	 */
	public final static class tagOLCRWebServerChangedNotify extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_WEB_SERVER_CHANGED_NOTIFY;
		}
		
		public OLCRWebServerChangedData data;
		
	}
	
	/**
	 * Addresses are plain strings. Nothing in this file parses or checks them.
	 */
	public static final class OLCRWebServerChangedData{
		public String jyyAddr;
		public String belrenorIdAddr;
	}
	
	
	/**
	 * Pushes a remaining-time count.
	 */
	public final static class tagOLCRRemainingTimeNotify extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_REMAINING_TIME_NOTIFY;
		}
		
		public OLCRRemainingTimeNotifyData data;
		
	}
	
	/**
	 * The count is whole seconds as an int.
	 */
	public static final class OLCRRemainingTimeNotifyData{
		public int second;
	}
	
	/**
	 * Pushes a change of network type.
	 */
	public final static class tagOLCRNetworkTypeChangedNotify extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_NETWORK_TYPE_CHANGED_NOTIFY;
		}
		
		public OLCRNetworkTypeChangedData data;
		
	}
	
	/**
	 * Compare networkType with the NETWORK_STATUS_* codes, 1 to 3.
	 */
	public static final class OLCRNetworkTypeChangedData{
		public int networkType;
	}
	
	
	/**
	 * General status push. Its payload holds two int flags.
	 */
	public final static class tagOLCRStatusNotify extends Protocol.tagRequestType{
		
		{
			MethodName = METHOD_OLCR_STATUS_NOTIFY;
		}
		
		public OLCRStatusNotifyData data;
		
	}
	
	/**
	 * Unlike the other request types here, it has no initializer and no METHOD_* constant. Its
	 * MethodName is whatever Protocol.tagRequestType or the code that builds it assigns.
	 */
	public final static class tagOLCRReportMCUStatus extends Protocol.tagRequestType{
		
		public String lessonId; 	//课堂表主键ID
	}


	/**
	 * Both fields are plain ints. Nothing in this file restricts their values.
	 */
	public static class OLCRStatusNotifyData{
		public int bBoxSend;
		public int workStatus;
	}
		
}
