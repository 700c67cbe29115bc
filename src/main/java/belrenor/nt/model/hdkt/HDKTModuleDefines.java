/*
 * Defines the vocabulary of the interactive-classroom protocol. It holds integer result and
 * authorization codes, small int enumerations, method-name strings, and plain message classes that
 * carry public fields. Request and notify classes extend Protocol.tagRequestType, and most
 * responses extend tagOLCRResponseType. Most constructors write the matching METHOD_ string into
 * MethodName, and most response constructors also pass a caller string to the parent. Each payload
 * class is shared by the request, response and notify messages of one operation, so changing its
 * fields changes all of them. Beyond data, the code here only renders text (toString, ToJson),
 * returns method names (bindMethodName) and classifies question types (ClassQuestion).
 */
package belrenor.nt.model.hdkt;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import belrenor.db.dao.hdkt.HDKTStudents;
import belrenor.db.dao.hdkt.LessonHeader;
import belrenor.db.dao.hdkt.Question;
import belrenor.db.dao.hdkt.QuestionInRAM;
import belrenor.db.dao.hdkt.StudentAnswers;
import belrenor.db.dao.hdkt.VoteExt;
import belrenor.db.dao.user.TeachingClassInfo;
import belrenor.db.dao.user.UserInfo;
import belrenor.nt.Protocol;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetCaptcha;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRLogout;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRLogoutResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRResponseType;
import belrenor.ux.zxyb.ZXYBCopyCanvas;

/**
 * Every nested type is static, so messages and payloads are created without an enclosing
 * HDKTModuleDefines instance. The outer class only groups them with the constants.
 */
public final class HDKTModuleDefines {
    /**
     * Remote result codes. Zero is success and -1 is a general failure. The small positive values
     * 101 to 105 and the seven-digit values from 1001001 upward each name one specific refusal.
     * The class only names these values and attaches no messages or handling to them.
     */
    public static final int REMOTE_RESULT_SUCCESS = 0;
    public static final int REMOTE_RESULT_FAILED = -1;
    public static final int REMOTE_RESULT_OTHER_DEVICE_OPERATE = 101;
    public static final int REMOTE_RESULT_STATUS_ERR = 102;
    public static final int REMOTE_RESULT_HANDLE_ERR = 103;
    public static final int REMOTE_RESULT_PARAMS_ERR = 105;
    public static final int REMOTE_RESULT_NO_LICENSE = 1001001;
    public static final int REMOTE_RESULT_ENTER_COURSE_NO_DEVICE_LICENSE = 1001002;
    public static final int REMOTE_RESULT_ENTER_COURSE_STUDENT_IS_EMPTY = 1001003;
    public static final int REMOTE_RESULT_ENTER_TMP_COURSE_OFFLINE = 1001004;
    public static final int REMOTE_RESULT_ENTER_LICENSE_NOT_ENOUGH = 1001005;
    /**
     * This code sits among the refusal codes even though its name says success. A check that
     * accepts only REMOTE_RESULT_SUCCESS (0) treats it as a non-success result.
     */
    public static final int REMOTE_RESULT_RELOGIN_SUCCESS = 1001006;
    public static final int REMOTE_RESULT_ENTER_COURSE_STUDENT_IS_ARCHIVE = 1001007;
    public static final int REMOTE_RESULT_ENTER_COURSE_NOT_START = 1001008;
    public static final int REMOTE_RESULT_ENTER_COURSE_MCU_INIT_FAILED = 1001009;
    public static final int REMOTE_RESULT_APPLY_COURSE_NOT_OLCR_COURSE = 1001010;
    public static final int REMOTE_RESULT_APPLY_COURSE_CLASS_NOT_EQUAL = 1001011;
    public static final int REMOTE_RESULT_ENTER_COURSE_COURSE_IS_END = 1001012;
    public static final int REMOTE_RESULT_NO_HDKT_PERMISSION = 1001101;
    public static final int REMOTE_RESULT_ENTER_COURSE_COURSE_ALREADY_IN_OTHRE_ROOM = 1001102;
    public static final int REMOTE_RESULT_DEVICE_ID_CANNOT_EQUAL = 1002001;
    /**
     * The four START_QUESTION codes 1002002 to 1002005 differ only in their name suffix, so they
     * are told apart purely by value.
     */
    public static final int REMOTE_RESULT_START_QUESTION_NO_SIGNIN = 1002002;
    public static final int REMOTE_RESULT_START_QUESTION_NO_BOARD_SIGNIN = 1002003;
    public static final int REMOTE_RESULT_START_QUESTION_NO_FEEDBACK_SIGNIN = 1002004;
    public static final int REMOTE_RESULT_START_QUESTION_NO_WEIXIN_SIGNIN = 1002005;
    /**
     * This one is a String, not an int, so it is matched with String.equals against text such as a
     * class roll number, never with == against the int codes above.
     */
    public static final String REMOTE_HDKT_NULL_CLASSROLL_NUMBER = "100000";
    /**
     * Both network codes are negative and differ from -1, so they cannot collide with
     * REMOTE_RESULT_FAILED or with any positive server code.
     */
    public static final int REMOTE_NETWORK_ERR = -404;
    public static final int NETWORK_CONNECT_FAILED = -100;
    /**
     * AUTH_CODE_NONE and REMOTE_RESULT_SUCCESS are both 0, so a zero code reads as no error under
     * either set of names. Every nonzero authorization code below is a positive nine-digit value
     * and cannot overlap the seven-digit remote codes. Apart from that shared zero, the values in
     * these blocks are pairwise distinct, so a switch over them compiles.
     */
    public static final int AUTH_CODE_NONE = 0;
    /**
     * The AUTH_CODE_ values form the run 570621953 to 570621957. The one value missing from this
     * stretch, 570621955, is declared at the very end of the list as AUTH_CODE_CLIENT_UNSUPPORT,
     * so search the whole list before choosing a new value.
     */
    public static final int AUTH_CODE_NOT_EXIST = 570621953;
    public static final int AUTH_CODE_INCORRECT = 570621954;
    public static final int AUTH_CODE_UNAUTHORIZED = 570621956;
    public static final int AUTH_CODE_AUTHORIZED = 570621957;
    /**
     * AUTHC_ codes run consecutively from 570490881 to 570490888. The two AUTHC_CHILDREN_ codes
     * further down continue at 570491145 and 570491146, not right after this run.
     */
    public static final int AUTHC_CONCURRENT_ACCESS = 570490881;
    public static final int AUTHC_ACCOUNT_UNKNOW = 570490882;
    public static final int AUTHC_ACCOUNT_DISABLED = 570490883;
    public static final int AUTHC_ACCOUNT_LOCKED = 570490884;
    public static final int AUTHC_CREDENTIALS_INCORRECT = 570490885;
    public static final int AUTHC_CREDENTIALS_EXPIRED = 570490886;
    public static final int AUTHC_EXCESSIVE_ATTEMPTS = 570490887;
    public static final int AUTHC_ACCOUNT_NO_ACCESS = 570490888;
    /**
     * The three AUTHZ_ codes are consecutive, 570556417 to 570556419.
     */
    public static final int AUTHZ_UNAUTHORIZED = 570556417;
    public static final int AUTHZ_UNAUTHTICATED = 570556418;
    public static final int AUTHZ_HOST_UNAUTHTICATED = 570556419;
    public static final int AUTHC_CHILDREN_NEED = 570491145;
    public static final int AUTHC_CHILDREN_NOT_EXIST = 570491146;
    /**
     * The name keeps its trailing underscore. Its neighbours 536936450 and 536936451 are declared
     * much later as AUTH_DATABASE_ERROR and AUTH_RPC_ERROR.
     */
    public static final int AUTH_SYSTEM_ERROR_ = 536936449;
    /**
     * Declaration order does not follow numeric order: 805371907 is listed before 805371906. Never
     * infer a constant's value from its position.
     */
    public static final int AUTH_USER_NAME_EXIST = 805371905;
    public static final int AUTH_PASSED_ERROR = 805371907;
    public static final int AUTH_ALREADY_BIND_PARENT = 805371906;
    public static final int AUTH_EMAIL_NOBIND_EMAIL = 587464705;
    public static final int AUTH_EMAIL_ALREADY_BIND = 587464706;
    public static final int AUTH_NODE_NOEXIST = 805699841;
    public static final int AUTH_NODE_NAME_REPEAT = 805699843;
    public static final int AUTH_UPGRADE_FLOW_NOEXIST = 805699585;
    public static final int AUTH_UPGRADE_FLOW_EXIST = 805699586;
    public static final int AUTH_UPGRADE_FLOW_NAME_REPEAT = 805699587;
    public static final int AUTH_FRONT_NODE_NOEXIST = 805699842;
    public static final int AUTH_GRADE_NOEXIST = 805634049;
    public static final int AUTH_ROLE_EXIST = 805437697;
    public static final int AUTH_FEEDBACK_ID_EXIST = 806093829;
    public static final int AUTH_CLASS_ID_EXIST = 806093827;
    public static final int AUTH_PERIOD_NOEXIST = 805568513;
    public static final int AUTH_PERIOD_NAME_EXIST = 805568514;
    public static final int AUTH_PERIOD_DELETE_FAILED = 805568769;
    public static final int AUTH_TEACHER_RELA_NOEXIST = 806027265;
    public static final int AUTH_STU_IMPORT_NO_NAME = 805830913;
    public static final int AUTH_STUDY_TIME_NOSUPPORT = 806093057;
    public static final int AUTH_STU_NUM_EXIST = 805830657;
    public static final int AUTH_STU_JOIN_OTHER_CLASS = 805830658;
    public static final int AUTH_CLASS_NOEXIST = 806092801;
    public static final int AUTH_STUDENT_HAS_IN_CLASS = 806093825;
    public static final int AUTH_TEACHER_ID_EXIST = 805896193;
    public static final int AUTH_TEACHER_IMPORT_NO_NAME = 805896449;
    public static final int AUTH_TEACHER_IMPORT_NO_ID = 805896450;
    public static final int AUTH_CODE_VISITOR_UNSUPPORT = 570687489;
    public static final int AUTH_LESSON_NAME_EXIST = 805961729;
    public static final int AUTH_LESSON_NOEXIST = 805961730;
    public static final int AUTH_LOGIN_TOKEN_NOEXIST = 587399169;
    public static final int AUTH_LOGIN_TOKEN_ERROR = 587399170;
    public static final int AUTH_SIGN_USER_ALREADY_EXISE = 587399171;
    public static final int AUTH_PRINFO_USER_NAME_ALREADY_EXIST = 587530241;
    /**
     * The Chinese trailing comments on this and later lines are the only descriptions of these
     * codes. The values themselves carry no text.
     */
    public static final int AUTH_ORGAN_NAME_EXIST = 805437441;//      机构名称已存在
    public static final int AUTH_ADMIN_NOEXIST = 805437442;//         机构管理员不存在
    public static final int AUTH_TERM_EXIST = 805502977;//            学年名称已存在
    public static final int AUTH_GRADE_NAME_EXIST = 805634050;//      年级名称已存在
    public static final int AUTH_STAFF_NOEXIST = 805765121;//         职员不存在
    public static final int AUTH_CLASS_HAS_TEACHER = 806093569;//     对应班级已添加教师
    public static final int AUTH_TEACHER_HAS_SETUP = 806093570;//     该员工已经是教师
    /**
     * 806093058 follows AUTH_STUDY_TIME_NOSUPPORT (806093057) numerically, although the two are
     * declared far apart.
     */
    public static final int AUTH_GRAGE_NUM_TOO_LOW = 806093058;
    public static final int AUTH_WRITEBOARD_ID_EXIST = 806093828;//   书写板ID 已存在
    public static final int AUTH_IMPORT_FILE_DATA_TOO_BIG = 806158340;//导入文件使文件内数量超出限制
    public static final int AUTH_CLASS_NAME_EXIST = 806092802;//      班级名称已存在
    public static final int AUTH_CLASS_HAS_FILE = 806092803;
    public static final int AUTH_LESSON_HAS_TEACHER = 806027266;//    课程下已有教师
    public static final int AUTH_LESSON_HAS_ADD_CLASS = 806093313;//    班级已经开设此课程
    public static final int AUTH_LESSON_HAS_ADD_TEAC = 806093314;//    老师已经开设此课程
    public static final int AUTH_STUDENT_NO_IN_CLASS = 806093826;//   学生还没有加入此班级
    /**
     * LESSON_ALREADY_START (822149396) closes the run 822149392 to 822149396 that otherwise
     * belongs to the AUTH_PRINFO_ codes. LESSON_NOT_START (822149414) lies outside that run.
     */
    public static final int LESSON_ALREADY_START = 822149396;//  课程已经开始
    public static final int LESSON_NOT_START = 822149414;
    /**
     * AUTH_PRINFO_ codes 822149377 to 822149385 are consecutive. A new code in this group must
     * avoid both this run and the 822149392 to 822149396 run declared below.
     */
    public static final int AUTH_PRINFO_LESSON_PROCESS_FAILED = 822149377;// 老师课程操作失败异常
    public static final int AUTH_PRINFO_NO_EXIST_CLASS = 822149378;// 教师没有所选择班级异常
    public static final int AUTH_PRINFO_NO_STUDENT = 822149379;// 班级没有学生异常
    public static final int AUTH_PRINFO_NO_EXIST_QUESTION = 822149380;// 问题不存在
    public static final int AUTH_PRINFO_UPLOADFILE_FAILED = 822149381;// 文件上传失败异常
    public static final int AUTH_PRINFO_PARAM_ERROR = 822149382;// 参数错误
    public static final int AUTH_PRINFO_LESSON_ALREADY_EXIST = 822149383;// 当前上课已经存在
    public static final int AUTH_PRINFO_QUESTION_ALREADY_EXIST = 822149384;// 当前问题已经存在
    public static final int AUTH_PRINFO_STUDENT_ALREADY_SIGNIN = 822149385;// 当前学生已经在其他课堂中签到
    /**
     * The import codes 806158337 to 806158340 appear in reverse order. The highest of them,
     * AUTH_IMPORT_FILE_DATA_TOO_BIG, is declared earlier in the list.
     */
    public static final int AUTH_IMPORT_FILE_NO_TOO_BIG = 806158339;
    public static final int AUTH_IMPORT_FILE_NODATA = 806158338;
    public static final int AUTH_IMPORT_NOEXIST = 806158337;
    /**
     * The AUTH_API_ codes form three separate consecutive runs: 537001985 to 537001987, 537067521
     * to 537067522, and 553713665 to 553713667.
     */
    public static final int AUTH_API_PROTOL_NOSUPPORT = 537001985;
    public static final int AUTH_API_PARAM_ERROR = 537001986;
    public static final int AUTH_API_RESOURCE_NOEXIST = 537001987;
    public static final int AUTH_API_FILE_TYPE_NOSUPPORT = 537067521;
    public static final int AUTH_API_FILE_CONTENT_ERROR = 537067522;
    public static final int AUTH_API_MD5_ERROR = 553713665;
    public static final int AUTH_API_MD5_CAL_ERROR = 553713666;
    public static final int AUTH_API_FILE_SAVE_ERROR = 553713667;
    public static final int AUTH_PRINFO_UNAUTHORIZED = 822149392;//		无权限操作异常
    public static final int AUTH_PRINFO_AUTHORIZATION_FULL = 822149393;//	授权码不足异常
    public static final int AUTH_PRINFO_NOCLASS_STUDEN = 822149394;//	学生不在指定班级
    public static final int AUTH_PRINFO_QRCODE_ALREADY_USED = 822149395;//	二维码绑定已存在
    public static final int AUTH_PERIOD_HAS_CLASSDATA = 805699588;//    时间设置已有数据
    public static final int AUTH_DATABASE_ERROR = 536936450;//    数据库异常
    public static final int AUTH_RPC_ERROR = 536936451;//    用户信息信息rpc调用异常
    /**
     * The student import codes 805830913 to 805830917 are split across two places in the list.
     * AUTH_STU_IMPORT_NO_NAME (805830913) is declared earlier.
     */
    public static final int AUTH_STU_IMPORT_NO_NUMBER = 805830914;//    导入的班级中没有考勤号
    public static final int AUTH_STU_IMPORT_NO_CLASSNUMBER = 805830915;
    public static final int AUTH_STU_IMPORT_NO_CLASS = 805830916;//    班级没有行政班名称
    public static final int AUTH_STU_IMPORT_NO_CLASS_JOINTIME = 805830917;//    班级没有入学时间
    public static final int AUTH_UPGRADE_NO_NODE = 806094085;//           升学没有节点
    /**
     * The message codes 587202561 to 587202563 are consecutive, and AUTH_MESSAGE_USER_NOEXIST
     * jumps to 587202817. The name of 587202562 keeps its trailing underscore.
     */
    public static final int AUTH_MESSAGE_SIGN_CODE_ERROR = 587202561;
    public static final int AUTH_MESSAGE_UNSIGN_CODE_ERROR_ = 587202562;
    public static final int AUTH_MESSAGE_BIND_CODE_ERROR = 587202563;
    public static final int AUTH_MESSAGE_USER_NOEXIST = 587202817;
    public static final int AUTH_MESSAGE_SEND_FAILED = 553779201;//    发送请求失败
    /**
     * This fills the 570621955 slot of the AUTH_CODE_ run declared near the top.
     */
    public static final int AUTH_CODE_CLIENT_UNSUPPORT = 570621955;

    /**
     * Lesson operating flags take the values 0 to 4. Because 0 is also Java's default for an int,
     * an operatingFlag field that is never assigned compares equal to Operating_Flag_Starting.
     */
    public final static int Operating_Flag_Starting = 0;//上课中
    public final static int Operating_Flag_Stop = 1;//暂停上课
    public final static int Operating_Flag_Cancel = 2;//取消上课
    public final static int Operating_Flag_End = 3;//下课
    public final static int Operating_Flag_Restart = 4;//恢复上课

    /**
     * Lookup selectors 1 to 4. None of them is 0, so the int type field of
     * tagHDKTGetScreenCastLessonInfo, which defaults to 0, matches none of these until it is set.
     */
    public final static int GetScreenCastLessonInfo_By_ScreenCastSn=1;
    public final static int GetScreenCastLessonInfo_By_TeacherAccountId=2;
    public final static int GetScreenCastLessonInfo_By_InteractiveLessonId=3;
    public final static int GetScreenCastLessonInfo_By_LoginId=4;

    /**
     * The account types start at 1. The int studentAccountType and teacherAccountType fields in
     * the payloads below default to 0, which matches no account type.
     */
    public final static int Account_Type_Edu = 1;
    public final static int Account_Type_Weixin_Visitor = 2;
    public final static int Account_Type_Visitor = 3;

    /**
     * Terminal types 1 to 3, likewise without a 0 value. tagHDKTSigninResponse.studentTerminalType
     * and HDKTEnterCourseData.studentTerminalType are plain ints that start at 0.
     */
    public final static int Terminal_Type_Feedback = 1;
    public final static int Terminal_Type_WriteBoard = 2;
    public final static int Terminal_Type_Weixin = 3;

    /**
     * Question types 1 to 9. ClassQuestion's two classifiers split them between themselves: 5 and
     * 6 count as once types, and every other value from 1 to 9 counts as a multi type.
     */
    public final static int Question_Type_Signle_Choice = 1;
    public final static int Question_Type_Multiple_Choice = 2;
    public final static int Question_Type_TrueFalse = 3;
    public final static int Question_Type_Number = 4;
    public final static int Question_Type_Random = 5;
    public final static int Question_Type_Quiz = 6;
    public final static int Question_Type_Vote = 7;
    public final static int Question_Type_HandWriting = 8;
    public final static int Question_Type_Short_Answer = 9;

    /**
     * The only truth constant declared here. The int flag fields below are not tied to it by any
     * code in this class.
     */
    public final static int YES = 1;

    /**
     * Method names travel in each message's MethodName or come from bindMethodName. Most
     * operations have a request name, the same name with a Response suffix, and often one with a
     * Notify suffix. Changing a string renames that message on the wire for every class that uses
     * the constant.
     */
    public final static String METHOD_HDKT_LESSON_HEADER = "HDKTLessonHeader";
    public final static String METHOD_HDKT_LESSON_HEADER_RESPONSE = "HDKTLessonHeaderResponse";
    public final static String METHOD_HDKT_LESSON_QUESTION = "HDKTLessonQuestion";
    public final static String METHOD_HDKT_LESSON_QUESTION_RESPONSE = "HDKTLessonQuestionResponse";
    public final static String METHOD_HDKT_STOP_CLASS = "HDKTStopClass";
    public final static String METHOD_HDKT_STOP_CLASS_RESPONSE = "HDKTStopClassResponse";
    public final static String METHOD_HDKT_CLASS_STATUS_NOTIFY = "HDKTClassStatusNotify";
    public final static String METHOD_HDKT_STUDENT_ANSWER = "HDKTStudentAnswer";
    public final static String METHOD_HDKT_STUDENT_ANSWER_RESPONSE = "HDKTStudentAnswerResponse";
    public final static String METHOD_HDKT_STUDENT_ANSWER_NOTIFY = "HDKTStudentAnswerNotify";
    public final static String METHOD_HDKT_SIGNIN = "HDKTSignin";
    public final static String METHOD_HDKT_SIGNIN_RESPONSE = "HDKTSigninResponse";
    public final static String METHOD_HDKT_SIGNIN_UPDATE_NOTIFY = "HDKTSigninUpdateNotify";
    public final static String METHOD_HDKT_SIGNIN_UPDATE = "HDKTSigninUpdate";
    public final static String METHOD_HDKT_SIGNIN_UPDATE_RESPONSE = "HDKTSigninUpdateResponse";
    public final static String METHOD_HDKT_STUDENT_DEVICE_UPDATE_NOTIFY = "HDKTStudentDeviceUpdateNotify";
    public final static String METHOD_HDKT_STUDENT_DEVICE_UPDATE = "HDKTStudentDeviceUpdate";
    public final static String METHOD_HDKT_STUDENT_DEVICE_UPDATE_RESPONSE = "HDKTStudentDeviceUpdateResponse";
    public final static String METHOD_HDKT_SIGNIN_VIEW_SHOW = "HDKTSigninViewShow";
    public final static String METHOD_HDKT_SIGNIN_VIEW_SHOW_RESPONSE = "HDKTSigninViewShowResponse";
    public final static String METHOD_HDKT_SIGNIN_VIEW_SHOW_NOTIFY = "HDKTSigninViewShowNotify";
    public final static String METHOD_HDKT_START_QUESTION = "HDKTStartQuestion";
    public final static String METHOD_HDKT_START_QUESTION_RESPONSE = "HDKTStartQuestionResponse";
    public final static String METHOD_HDKT_START_QUESTION_NOTIFY = "HDKTStartQuestionNotify";
    public final static String METHOD_HDKT_STEM_COUNT_UPDATE = "HDKTStemCountUpdate";
    public final static String METHOD_HDKT_STEM_COUNT_UPDATE_RESPONSE = "HDKTStemCountUpdateResponse";
    public final static String METHOD_HDKT_STEM_COUNT_UPDATE_NOTIFY = "HDKTStemCountUpdateNotify";
    public final static String METHOD_HDKT_VOTE_STEM_UPDATE = "HDKTVoteStemUpdate";
    public final static String METHOD_HDKT_VOTE_STEM_UPDATE_RESPONSE = "HDKTVoteStemUpdateResponse";
    public final static String METHOD_HDKT_VOTE_STEM_UPDATE_NOTIFY = "HDKTVoteStemUpdateNotify";
    public final static String METHOD_HDKT_RIGHT_ANSWER_UPDATE = "HDKTRightAnswerUpdate";
    public final static String METHOD_HDKT_RIGHT_ANSWER_UPDATE_RESPONSE = "HDKTRightAnswerUpdateResponse";
    public final static String METHOD_HDKT_RIGHT_ANSWER_UPDATE_NOTIFY = "HDKTRightAnswerUpdateNotify";
    public final static String METHOD_HDKT_QUESTION_OPERATION = "HDKTQuestionOperation";
    public final static String METHOD_HDKT_QUESTION_OPERATION_RESPONSE = "HDKTQuestionOperationResponse";
    public final static String METHOD_HDKT_QUESTION_OPERATION_NOTIFY = "HDKTQuestionOperationNotify";
    public final static String METHOD_HDKT_QUESTION_RESULT_VIEW_SHOW = "HDKTQuestionResultViewShow";
    public final static String METHOD_HDKT_QUESTION_RESULT_VIEW_SHOW_RESPONSE = "HDKTQuestionResultViewShowResponse";
    public final static String METHOD_HDKT_QUESTION_RESULT_VIEW_SHOW_NOTIFY = "HDKTQuestionResultViewShowNotify";
    public final static String METHOD_HDKT_STUDENT_WRITE_BOARD_ANSWER_SHOW = "HDKTStudentWriteBoardAnswerShow";
    public final static String METHOD_HDKT_STUDENT_WRITE_BOARD_ANSWER_SHOW_RESPONSE = "HDKTStudentWriteBoardAnswerShowResponse";
    public final static String METHOD_HDKT_STUDENT_WRITE_BOARD_ANSWER_SHOW_NOTIFY = "HDKTStudentWriteBoardAnswerShowNotify";
    /**
     * The Java name carries a REMOTE_ prefix, but the string follows the same HDKT naming as the
     * rest. Only tagHDKTStudentWriteBoardAnswerThumbnailList uses it.
     */
    public final static String METHOD_REMOTE_HDKT_STUDENT_WRITE_BOARD_ANSWER_THUMBNAIL_LIST = "HDKTStudentWriteBoardAnswerThumbnailList";
    public final static String METHOD_HDKT_QUESTION_WRITE_GET = "HDKTQuestionWriteGet";
    public final static String METHOD_HDKT_QUESTION_WRITE_GET_RESPONSE = "HDKTQuestionWriteGetResponse";
    public final static String METHOD_HDKT_QUESTION_WRITE_SET = "HDKTQuestionWriteSet";
    public final static String METHOD_HDKT_QUESTION_WRITE_SET_RESPONSE = "HDKTQuestionWriteSetResponse";
    public final static String METHOD_HDKT_QUESTION_WRITE_SET_NOTIFY = "HDKTQuestionWriteSetNotify";
    public final static String METHOD_HDKT_QUESTION_CAST = "HDKTQuestionCast";
    public final static String METHOD_HDKT_QUESTION_CAST_RESPONSE = "HDKTQuestionCastResponse";
    public final static String METHOD_HDKT_QUESTION_CAST_NOTIFY = "HDKTQuestionCastNotify";
    public final static String METHOD_HDKT_QUESTION_CONFIRM = "HDKTQuestionConfirm";
    public final static String METHOD_HDKT_QUESTION_CONFIRM_RESPONSE = "HDKTQuestionConfirmResponse";
    public final static String METHOD_HDKT_QUESTION_CONFIRM_NOTIFY = "HDKTQuestionConfirmNotify";
    public final static String METHOD_HDKT_TEACHER_LESSON_OVER = "HDKTTeacherLessonOver";
    public final static String METHOD_HDKT_TEACHER_LESSON_OVER_RESPONSE = "HDKTTeacherLessonOverResponse";
    public final static String METHOD_HDKT_GET_TEACHER_LESSON_LIST = "HDKTGetTeacherLessonList";
    public final static String METHOD_HDKT_GET_TEACHER_LESSON_LIST_RESPONSE = "HDKTGetTeacherLessonListResponse";
    public final static String METHOD_HDKT_GET_PERSONAL_INFO = "HDKTGetPersonalInfo";
    public final static String METHOD_HDKT_GET_PERSONAL_INFO_RESPONSE = "HDKTGetPersonalInfoResponse";
    /**
     * Declaration order here (request, notify, response) has no effect. Only the string values
     * matter.
     */
    public final static String METHOD_HDKT_ENTER_COURSE = "HDKTEnterCourse";
    public final static String METHOD_HDKT_ENTER_COURSE_NOTIFY = "HDKTEnterCourseNotify";
    public final static String METHOD_HDKT_ENTER_COURSE_RESPONSE = "HDKTEnterCourseResponse";
    public final static String METHOD_HDKT_SYNC_ACCOUNT = "HDKTSyncAccount";
    public final static String METHOD_HDKT_SYNC_ACCOUNT_RESPONSE = "HDKTSyncAccountResponse";
    public final static String METHOD_HDKT_GET_WECHAT_ACCOUNT_FROM_QR_CODE = "HDKTGetWechatAccountFromQRCode";
    public final static String METHOD_HDKT_GET_WECHAT_ACCOUNT_FROM_QR_CODE_RESPONSE = "HDKTGetWechatAccountFromQRCodeResponse";
    public final static String METHOD_HDKT_QR_CODE = "HDKTQRCode";
    public final static String METHOD_HDKT_QR_CODE_RESPONSE = "HDKTQRCodeResponse";
    public final static String METHOD_HDKT_GET_BOX_TOKEN = "HDKTGetBoxToken";
    public final static String METHOD_HDKT_GET_BOX_TOKEN_RESPONSE = "HDKTGetBoxTokenResponse";
    public final static String METHOD_HDKT_VISITOR_LOGIN = "HDKTVisitorLogin";
    public final static String METHOD_HDKT_VISITOR_LOGIN_RESPONSE = "HDKTVisitorLoginResponse";
    public final static String METHOD_HDKT_GET_SCREENCAST_LESSONINFO = "HDKTGetScreenCastLessonInfo";
    public final static String METHOD_HDKT_GET_SCREENCAST_LESSONINFO_RESPONSE = "HDKTGetScreenCastLessonInfoResponse";

    /**
     * The two KT names lack the HDKT prefix. Their request classes return them from bindMethodName
     * instead of assigning MethodName.
     */
    public final static String METHOD_KTGET_QUESTION_LIST = "KTGetQuestionList";
    public final static String METHOD_KTGET_QUESTION_LIST_RESPONSE = "KTGetQuestionListResponse";
    public final static String METHOD_KTGET_COURSE_IN_CLASS = "KTGetCourseInClass";
    public final static String METHOD_KTGET_COURSE_IN_CLASS_RESPONSE = "KTGetCourseInClassResponse";

    /**
     * KTGetCourseInClass
     */
    public static final class tagKTGetCourseInClass extends Protocol.tagRequestType {
        /**
         * The constructor assigns nothing. Unlike most requests here, the method name comes from
         * bindMethodName, so MethodName keeps whatever the Protocol parent gives it.
         */
        public tagKTGetCourseInClass() {
        }

        /**
         * The only request field: the class whose course data is asked for. It is null until set.
         */
        public String classId;

        /**
         * Returns the same constant for every instance, so the name cannot vary per request.
         */
        @Override
        public String bindMethodName() {
            return METHOD_KTGET_COURSE_IN_CLASS;
        }
    }

    /**
     * KTGetCourseInClassResponse
     */
    public final static class tagKTGetCourseInClassResponse extends tagOLCRResponseType {
        /**
         * Unlike the other responses in this class, this one takes no caller and never calls
         * super(caller). Caller therefore holds whatever tagOLCRResponseType's no-arg constructor
         * leaves in it.
         */
        public tagKTGetCourseInClassResponse() {
            this.MethodName = METHOD_KTGET_COURSE_IN_CLASS_RESPONSE;
        }

        /**
         * A single summary object rather than a list. It stays null if nothing fills it.
         */
        public ClassGetPercent data;
    }

    /**
     * Carries raw counts and labels for one class, but no ready-made percentage; any rate has to
     * be computed from the counts.
     */
    public static class ClassGetPercent {

        /**
         * Example rate: answerCorrectCount 18 over answerCount 24 gives 0.75. An answerCount of 0
         * has to be checked before dividing, or integer division throws and float division yields
         * NaN.
         */
        public int answerCount;   // 总的回答数
        public int answerCorrectCount;   // 正确的回答数
        public int studentCount;  // 总人数
        /**
         * attendanceCount and studentCount are separate ints. The attendance share is
         * attendanceCount / studentCount, with the same zero check on studentCount.
         */
        public int attendanceCount; //签到人数
        public String remark;



        /**
         * The label fields are Strings that stay null when absent, so print or compare them with
         * null in mind.
         */
        public String className;  //  className 班级
        public String subjectName; // 课程
        public String gradeName; //年级
        public String interactiveLessonId; // 互动课堂ID

    }

    /**
     * A question row that adds class, lesson and result fields to QuestionInRAM. Every number is
     * boxed, so "absent" (null) can be told apart from 0. Code that reads these numbers must
     * null-check before unboxing, as the two classifiers below do.
     */
    public static class ClassQuestion extends QuestionInRAM {
        public ClassQuestion() {
        }

        public String classId;//ID
        /**
         * Boxed counts. Unboxing a null answerCount or answerCorrectCount throws
         * NullPointerException, unlike the int counts of ClassGetPercent, which default to 0.
         */
        public Integer answerCount;   // 总的回答数
        public Integer answerCorrectCount;   // 正确的回答数
        public String interactiveLessonId; // 互动课堂ID
        public String lastRedoId;
        public String lessonQuestionId;
        public String scInteractiveLessonId;
        public Integer stemItemCount;
        public Integer submitCount;  //提交人数
        /**
         * Boxed Long timestamps, null when unset. The unit is not defined by this class.
         */
        public Long firstStartDatetime;
        public Long firstEndDatetime;
        public Long updateDatetime;
        public Long createdDatetime;
        public Long deleteDatetime;
        public String stemContent;
        public String stemContentThumb;
        public Integer stemType;
        public Long endDatetime;
        /**
         * This field is the only input to isMultiQuestionType and isOnceQuestionType. It is
         * compared by value against the Question_Type_ ints.
         */
        public Integer questionType;
        public Integer currentStatus;
        public String studentNumber;
        public String studentName;
        public String studentHeadImgUrl;
        public Integer studentAccountType;
        public Integer isTemp;
        public String rightAnswer;

        /**
         * The null test runs first because comparing a null Integer with an int unboxes it and
         * throws. Each comparison then unboxes and compares values, never references. Example:
         * questionType 7 (vote) returns true; 5 (random) returns false; null returns false.
         */
        public boolean isMultiQuestionType() {
            return this.questionType != null && (this.questionType == Question_Type_Signle_Choice || this.questionType == Question_Type_Multiple_Choice || this.questionType == Question_Type_TrueFalse || this.questionType == Question_Type_Number || this.questionType == Question_Type_Vote || this.questionType == Question_Type_HandWriting || this.questionType == Question_Type_Short_Answer);
        }

        /**
         * Returns true only for 6 (quiz) or 5 (random). Together with isMultiQuestionType this
         * covers every value from 1 to 9 exactly once. Null, 0 or 10 make both methods return
         * false, so a caller branching on them needs a third path.
         */
        public boolean isOnceQuestionType() {
            return this.questionType != null && (this.questionType == Question_Type_Quiz || this.questionType == Question_Type_Random);
        }

    }

    /**
     * KTGetQuestionList
     */
    public static final class tagKTGetQuestionList extends Protocol.tagRequestType {
        /**
         * Same shape as tagKTGetCourseInClass: nothing is assigned here, and the name comes from
         * bindMethodName.
         */
        public tagKTGetQuestionList() {
        }

        /**
         * Identifies the class whose questions are listed. It is null unless set.
         */
        public String classId;

        /**
         * Always returns METHOD_KTGET_QUESTION_LIST.
         */
        @Override
        public String bindMethodName() {
            return METHOD_KTGET_QUESTION_LIST;
        }
    }

    /**
     * KTGetQuestionListResponse
     */
    public final static class tagKTGetQuestionListResponse extends tagOLCRResponseType {
        /**
         * Like the course response, this uses the no-arg parent constructor, so Caller is not set
         * here.
         */
        public tagKTGetQuestionListResponse() {
            this.MethodName = METHOD_KTGET_QUESTION_LIST_RESPONSE;
        }

        /**
         * Each element is a ClassQuestion, so each row can be classified with isMultiQuestionType
         * or isOnceQuestionType. The list is null if the response never fills it.
         */
        public List<ClassQuestion> data;//Question list
    }

    /**
     * HDKTTeacherLessonOver
     */
    public static final class tagHDKTTeacherLessonOver extends Protocol.tagRequestType {

        /**
         * Follows the usual pattern: MethodName is assigned once in the constructor, and the class
         * needs no bindMethodName override.
         */
        public tagHDKTTeacherLessonOver() {
            this.MethodName = METHOD_HDKT_TEACHER_LESSON_OVER;
        }

        /**
         * The lesson to finish. A plain String, null until set.
         */
        public String lessonId;
    }

    public static final class tagHDKTTeacherLessonOverResponse extends tagOLCRResponseType {

        /**
         * super(caller) runs first, and the MethodName assignment after it overrides any name the
         * parent set. Swapping the order is impossible in Java, because super must come first.
         */
        public tagHDKTTeacherLessonOverResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_TEACHER_LESSON_OVER_RESPONSE;
        }

        @Override
        public String toString() {
            // The text is built by hand. Besides MethodName and Caller it prints the inherited
            // Result, errCode, errorCode, reason and errMsg, so all of these must be visible
            // fields of the parent.
            return "tagHDKTGetTeacherLessonListResponse [" + "MethodName="
                    + MethodName + ", " + "Caller="
                    + Caller + ", " + "Result="
                    + Result + ", " + "errCode="
                    + errCode + ", " + "errorCode="
                    + errorCode + ", " + "reason="
                    + reason + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    /**
     * 获取老师的课程
     */
    public static final class tagHDKTGetTeacherLessonList extends Protocol.tagRequestType {
        /**
         * Unlike KTGetQuestionList, this request writes its name into MethodName directly.
         */
        public tagHDKTGetTeacherLessonList() {
            this.MethodName = METHOD_HDKT_GET_TEACHER_LESSON_LIST;
        }

        /**
         * The teacher whose lessons are requested.
         */
        public String userId;

        @Override
        public String toString() {
            // Prints only userId, MethodName and Caller. No other inherited request fields appear.
            return "tagHDKTGetTeacherLessonList [" + "userId=" + userId + ", " + "MethodName=" + MethodName + ", " + "Caller=" + Caller + "]";
        }
    }

    public static final class tagHDKTGetTeacherLessonListResponse extends tagOLCRResponseType {

        /**
         * Same caller-then-name order as the other caller-taking responses.
         */
        public tagHDKTGetTeacherLessonListResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_GET_TEACHER_LESSON_LIST_RESPONSE;
        }

        /**
         * Declared as List<Lesson>, so any List implementation fits. It is null when the response
         * carries no data.
         */
        public List<Lesson> data;

        @Override
        public String toString() {
            // data is rendered through the list's own toString, which for the standard lists calls
            // Lesson.toString on each element. A null list prints as null.
            return "tagHDKTGetTeacherLessonListResponse [" + "data=" + data + ", " + "MethodName=" + MethodName + ", " + "Caller=" + Caller + ", " + "Result=" + Result + ", " + "errCode=" + errCode + ", " + "errorCode=" + errorCode + ", " + "reason=" + reason + ", " + "errMsg=" + errMsg + "]";
        }
    }

    /**
     * Object of {@code data} in {@link tagHDKTGetTeacherLessonListResponse}
     */
    public final static class Lesson {
        /**
         * lessonStatus and lessonType are ints that default to 0. The shown code does not tie them
         * to the Operating_Flag_ constants.
         */
        public int lessonStatus;
        public int lessonType;
        public String lessonId;
        public String lessonName;
        public String userId;
        public String userName;
        public String schoolId;
        public String schoolName;

        @Override
        public String toString() {
            // Wraps each String field in single quotes. A null field therefore prints as 'null',
            // which looks the same as the literal text null.
            return "Lesson{" +
                    "lessonStatus=" + lessonStatus +
                    ", lessonType=" + lessonType +
                    ", lessonId='" + lessonId + '\'' +
                    ", lessonName='" + lessonName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", schoolId='" + schoolId + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    '}';
        }
    }

    /**
     * 获取个人信息
     */
    public static final class tagHDKTGetPersonalInfo extends Protocol.tagRequestType {
        /**
         * Declares no fields, so the request sends only what the Protocol parent holds.
         */
        public tagHDKTGetPersonalInfo() {
            this.MethodName = METHOD_HDKT_GET_PERSONAL_INFO;
        }
    }

    public static final class tagHDKTGetPersonalInfoResponse extends tagOLCRResponseType {

        /**
         * Same constructor pattern: caller goes to the parent, then MethodName is set.
         */
        public tagHDKTGetPersonalInfoResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_GET_PERSONAL_INFO_RESPONSE;
        }

        /**
         * Holds both a user and a teacher record. Either can be null.
         */
        public tagHDKTGetPersonalInfoData data;

        @Override
        public String toString() {
            // Unlike the teacher-list response, this text leaves out errorCode and reason.
            return "tagHDKTGetPersonalInfoResponse [" + "data=" + data + ", " + "MethodName=" + MethodName + ", " + "Caller=" + Caller + ", " + "Result=" + Result + ", " + "errCode=" + errCode + ", " + "errMsg=" + errMsg + "]";
        }
    }

    public static final class tagHDKTGetPersonalInfoData {
        /**
         * The record printed by toString.
         */
        public UserInfo user;
        /**
         * A second UserInfo that toString leaves out, so logs built from toString do not show it.
         */
        public UserInfo teacher;

        @Override
        public String toString() {
            // Only user appears in the text. To inspect teacher, read the field directly.
            return "tagHDKTGetPersonalInfoData [" + "user=" + user + "]";
        }
    }

    /**
     * A single-question lookup keyed by interactiveQuestionId.
     */
    public static final class tagHDKTLessonQuestion extends Protocol.tagRequestType {
        public tagHDKTLessonQuestion() {
            this.MethodName = METHOD_HDKT_LESSON_QUESTION;
        }

        public String interactiveQuestionId;
    }

    public static final class tagHDKTLessonQuestionResponse extends tagOLCRResponseType {

        public tagHDKTLessonQuestionResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_LESSON_QUESTION_RESPONSE;
        }

        /**
         * The question object returned. It is null when absent.
         */
        public Question data;

        @Override
        public String toString() {
            // Serializes the whole object with a new Gson each call: every non-static,
            // non-transient field, inherited ones included, with nested objects expanded. The
            // output is JSON rather than the bracket format of the other responses.
            return new Gson().toJson(this);
        }
    }

    /**
     * A request without fields. Only the method name and inherited data are sent.
     */
    public final static class tagHDKTLessonHeader extends Protocol.tagRequestType {

        public tagHDKTLessonHeader() {
            this.MethodName = METHOD_HDKT_LESSON_HEADER;
        }

    }

    public final static class tagHDKTLessonHeaderResponse extends tagOLCRResponseType {

        public tagHDKTLessonHeaderResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_LESSON_HEADER_RESPONSE;
        }

        /**
         * Lesson header data. The Gson-based toString expands it fully.
         */
        public LessonHeader data;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * A sign-in request without fields of its own.
     */
    public final static class tagHDKTSignin extends Protocol.tagRequestType {

        public tagHDKTSignin() {
            this.MethodName = METHOD_HDKT_SIGNIN;
        }
    }

    public final static class tagHDKTSigninResponse extends tagOLCRResponseType {

        public tagHDKTSigninResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_SIGNIN_RESPONSE;
        }

        /**
         * Starts at 0, which is none of the Terminal_Type_ values 1 to 3, until something assigns
         * it.
         */
        public int studentTerminalType;
        /**
         * A concrete ArrayList, null when absent. Gson in toString prints it as a JSON array.
         */
        public ArrayList<HDKTStudents> students;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Carries no answer fields of its own; the answers arrive in the response's data.
     */
    public final static class tagHDKTStudentAnswer extends Protocol.tagRequestType {

        public tagHDKTStudentAnswer() {
            this.MethodName = METHOD_HDKT_STUDENT_ANSWER;
        }
    }

    public final static class tagHDKTStudentAnswerResponse extends tagOLCRResponseType {

        public tagHDKTStudentAnswerResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_STUDENT_ANSWER_RESPONSE;
        }

        /**
         * The same StudentAnswers type travels in tagHDKTStudentAnswerNotify, so a change to it
         * affects both messages.
         */
        public StudentAnswers data;

        @Override
        public String toString() {
            // Hand-built text, while the matching notify uses Gson. Output for the same data
            // therefore looks different in the two messages.
            return "tagHDKTStudentAnswerResponse [" + "data=" + data + ", " + "MethodName=" + MethodName + ", " + "Caller=" + Caller + ", " + "Result=" + Result + ", " + "errCode=" + errCode + ", " + "errMsg=" + errMsg + "]";
        }
    }

    /**
     * Notify messages reuse the request base class, not the response base, so they carry no Result
     * or error fields.
     */
    public final static class tagHDKTClassStatusNotify extends Protocol.tagRequestType {

        public tagHDKTClassStatusNotify() {
            this.MethodName = METHOD_HDKT_CLASS_STATUS_NOTIFY;
        }

        public HDKTClassStatusData data;

        @Override
        public String toString() {
            // Prints only data, through HDKTClassStatusData.toString.
            return "tagHDKTClassStatusNotify [" + "data=" + data + "]";
        }
    }

    public final static class HDKTClassStatusData {

        /**
         * All three status fields are ints defaulting to 0. This class gives their values no
         * meaning.
         */
        public int answerStatus;
        public int workStatus;
        public int bBoxSend;

        @Override
        public String toString() {
            return "HDKTClassStatusData [" + "answerStatus="
                    + answerStatus + ", " + "workStatus="
                    + workStatus + ", " + "bBoxSend="
                    + bBoxSend + "]";
        }
    }

    /**
     * A stop request without fields.
     */
    public final static class tagHDKTStopClass extends Protocol.tagRequestType {

        public tagHDKTStopClass() {
            this.MethodName = METHOD_HDKT_STOP_CLASS;
        }
    }

    public final static class tagHDKTStopClassResponse extends tagOLCRResponseType {

        public tagHDKTStopClassResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_STOP_CLASS_RESPONSE;
        }

        @Override
        public String toString() {
            // Prints the base response fields only. The class declares no payload.
            return "tagHDKTStopClassResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    /**
     * HDKTQuestionWriteData is shared by the set request, set response, set notify and get
     * response. Its fields and those of HDKTQuestionBaseData reach all four messages.
     */
    public final static class tagHDKTQuestionWriteSet extends Protocol.tagRequestType {

        public tagHDKTQuestionWriteSet() {
            this.MethodName = METHOD_HDKT_QUESTION_WRITE_SET;
        }

        /**
         * Null unless the sender fills it.
         */
        public HDKTQuestionWriteData data;
    }

    public final static class tagHDKTQuestionWriteSetResponse extends tagOLCRResponseType {

        public tagHDKTQuestionWriteSetResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_QUESTION_WRITE_SET_RESPONSE;
        }

        /**
         * Same payload type as the request. Nothing here copies one into the other.
         */
        public HDKTQuestionWriteData data;
    }

    /**
     * HDKTQuestionWriteSetNotify
     */
    public final static class tagHDKTQuestionWriteSetNotify extends Protocol.tagRequestType {

        public tagHDKTQuestionWriteSetNotify() {
            this.MethodName = METHOD_HDKT_QUESTION_WRITE_SET_NOTIFY;
        }

        /**
         * The notify carries the same payload type as the set request.
         */
        public HDKTQuestionWriteData data;
    }

    /**
     * HDKTQuestionWriteGet
     */
    public static final class tagHDKTQuestionWriteGet extends Protocol.tagRequestType {
        /**
         * The get request declares no payload. Only the response carries HDKTQuestionWriteData.
         */
        public tagHDKTQuestionWriteGet() {
            this.MethodName = METHOD_HDKT_QUESTION_WRITE_GET;
        }
    }

    /**
     * HDKTQuestionWriteGetResponse
     */
    public static final class tagHDKTQuestionWriteGetResponse extends tagOLCRResponseType {
        public tagHDKTQuestionWriteGetResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_QUESTION_WRITE_GET_RESPONSE;
        }

        /**
         * Receives the same type the set messages send.
         */
        public HDKTQuestionWriteData data;
    }

    /**
     * Adds orientation and thumbnailSize to the lesson and question ids inherited from
     * HDKTQuestionBaseData. Both ints default to 0.
     */
    public static final class HDKTQuestionWriteData extends HDKTQuestionBaseData {
        public int orientation;
        public int thumbnailSize;
    }

    public final static class tagHDKTQuestionCast extends Protocol.tagRequestType {

        public tagHDKTQuestionCast() {
            this.MethodName = METHOD_HDKT_QUESTION_CAST;
        }

        /**
         * Shared with tagHDKTQuestionCastNotify.
         */
        public HDKTQuestionCastData data;
    }

    public final static class tagHDKTQuestionCastResponse extends tagOLCRResponseType {

        public tagHDKTQuestionCastResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_QUESTION_CAST_RESPONSE;
        }

        @Override
        public String toString() {
            // The response has no payload, so the text shows only base fields.
            return "tagHDKTQuestionCastResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    public final static class tagHDKTQuestionCastNotify extends Protocol.tagRequestType {

        public tagHDKTQuestionCastNotify() {
            this.MethodName = METHOD_HDKT_QUESTION_CAST_NOTIFY;
        }

        /**
         * Same HDKTQuestionCastData the request sends.
         */
        public HDKTQuestionCastData data;

        @Override
        public String toString() {
            // Delegates to HDKTQuestionCastData.toString, which lists the projections.
            return "tagHDKTQuestionCastNotify [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTQuestionConfirm extends Protocol.tagRequestType {

        public tagHDKTQuestionConfirm() {
            this.MethodName = METHOD_HDKT_QUESTION_CONFIRM;
        }

        /**
         * Shared with tagHDKTQuestionConfirmNotify.
         */
        public HDKTQuestionConfirmData data;
    }

    public final static class tagHDKTQuestionConfirmResponse extends tagOLCRResponseType {

        public tagHDKTQuestionConfirmResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_QUESTION_CONFIRM_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagHDKTQuestionConfirmResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    public final static class tagHDKTQuestionConfirmNotify extends Protocol.tagRequestType {

        public tagHDKTQuestionConfirmNotify() {
            this.MethodName = METHOD_HDKT_QUESTION_CONFIRM_NOTIFY;
        }

        /**
         * Same confirm payload as the request.
         */
        public HDKTQuestionConfirmData data;

        @Override
        public String toString() {
            return "tagHDKTQuestionConfirmNotify [" + "data=" + data + "]";
        }
    }

    /**
     * HDKTStudentWriteBoardAnswerThumbnailList
     */
    public final static class tagHDKTStudentWriteBoardAnswerThumbnailList extends Protocol.tagRequestType {

        /**
         * Uses the REMOTE_-prefixed constant. No response class for this name is declared here.
         */
        public tagHDKTStudentWriteBoardAnswerThumbnailList() {
            this.MethodName = METHOD_REMOTE_HDKT_STUDENT_WRITE_BOARD_ANSWER_THUMBNAIL_LIST;
        }

        /**
         * A list of plain Strings, with no further structure defined here.
         */
        public ArrayList<String> data;
    }

    /**
     * HDKTStudentWriteBoardAnswerShowNotify
     */
    public final static class tagHDKTStudentWriteBoardAnswerShowNotify extends Protocol.tagRequestType {

        public tagHDKTStudentWriteBoardAnswerShowNotify() {
            this.MethodName = METHOD_HDKT_STUDENT_WRITE_BOARD_ANSWER_SHOW_NOTIFY;
        }

        /**
         * Holds the same payload type as the show response.
         */
        public HDKTStudentWriteBoardAnswerShowData data;
        /**
         * A long that sits beside data rather than inside it, defaulting to 0. Its unit is not
         * defined here.
         */
        public long currentTimestamp;
    }

    /**
     * HDKTStudentWriteBoardAnswerShowResponse
     */
    public final static class tagHDKTStudentWriteBoardAnswerShowResponse extends tagOLCRResponseType {

        public tagHDKTStudentWriteBoardAnswerShowResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_STUDENT_WRITE_BOARD_ANSWER_SHOW_RESPONSE;
        }

        /**
         * Same payload type as the notify.
         */
        public HDKTStudentWriteBoardAnswerShowData data;
    }

    /**
     * Object of {@code data} in {@link tagHDKTStudentWriteBoardAnswerShowNotify}
     */
    public final static class HDKTStudentWriteBoardAnswerShowData {
        /**
         * operatingFlag defaults to 0, which compares equal to Operating_Flag_Starting.
         * studentAccountType defaults to 0, which matches no Account_Type_ value.
         */
        public int operatingFlag;
        public String studentAccountId;
        public int studentAccountType;
        public WriteBoardAnswer writeBoardAnswer;

        /**
         * Ties this wire payload to ZXYBCopyCanvas.MyPoint, so changes to that UI type change the
         * message format. The three point lists and picCache can each be null.
         */
        public static class WriteBoardAnswer {
            public int width;
            public int height;
            public String picCache;
            public ArrayList<ZXYBCopyCanvas.MyPoint> newPoints;
            public ArrayList<ZXYBCopyCanvas.MyPoint> pathPoints;
            public ArrayList<ZXYBCopyCanvas.MyPoint> currentPathPoints;
        }
    }

    /**
     * HDKTStudentWriteBoardAnswerShow
     */
    public final static class tagHDKTStudentWriteBoardAnswerShow extends Protocol.tagRequestType {

        public tagHDKTStudentWriteBoardAnswerShow() {
            this.MethodName = METHOD_HDKT_STUDENT_WRITE_BOARD_ANSWER_SHOW;
        }

        /**
         * A request carrying the student account and operating flag in its nested Data.
         */
        public Data data;

        /**
         * Not static, unlike the other nested Data classes. Code outside the enclosing class has
         * to create it as outer.new Data(), tied to a tagHDKTStudentWriteBoardAnswerShow instance.
         */
        public class Data {
            public String studentAccountId;
            public int operatingFlag;
        }
    }

    public final static class tagHDKTStudentAnswerNotify extends Protocol.tagRequestType {

        public tagHDKTStudentAnswerNotify() {
            this.MethodName = METHOD_HDKT_STUDENT_ANSWER_NOTIFY;
        }

        /**
         * Shares StudentAnswers with tagHDKTStudentAnswerResponse.
         */
        public StudentAnswers data;

        @Override
        public String toString() {
            // Gson-rendered, like the other JSON toString methods here. A fresh Gson is built on
            // every call.
            return new Gson().toJson(this);
        }
    }

    /**
     * HDKTQuestionResultViewShow
     */
    public final static class tagHDKTQuestionResultViewShow extends Protocol.tagRequestType {

        public tagHDKTQuestionResultViewShow() {
            this.MethodName = METHOD_HDKT_QUESTION_RESULT_VIEW_SHOW;
        }

        /**
         * Shared with the notify. Only operatingFlag is carried.
         */
        public HDKTQuestionResultViewShowData data;
    }

    /**
     * HDKTQuestionResultViewShowResponse
     */
    public final static class tagHDKTQuestionResultViewShowResponse extends tagOLCRResponseType {

        public tagHDKTQuestionResultViewShowResponse(String caller) {
            super(caller);
            // The response has no payload field.
            MethodName = METHOD_HDKT_QUESTION_RESULT_VIEW_SHOW_RESPONSE;
        }

    }

    /**
     * HDKTQuestionResultViewShowNotify
     */
    public final static class tagHDKTQuestionResultViewShowNotify extends Protocol.tagRequestType {

        public tagHDKTQuestionResultViewShowNotify() {
            this.MethodName = METHOD_HDKT_QUESTION_RESULT_VIEW_SHOW_NOTIFY;
        }

        /**
         * Same payload type as the request.
         */
        public HDKTQuestionResultViewShowData data;
    }

    public final static class HDKTQuestionResultViewShowData {
        /**
         * The only field. Its default of 0 compares equal to Operating_Flag_Starting.
         */
        public int operatingFlag;
    }

    public final static class tagHDKTQuestionOperation extends Protocol.tagRequestType {

        public tagHDKTQuestionOperation() {
            this.MethodName = METHOD_HDKT_QUESTION_OPERATION;
        }

        /**
         * HDKTQuestionOperationData is shared with tagHDKTQuestionOperationNotify.
         */
        public HDKTQuestionOperationData data;
    }

    public final static class tagHDKTQuestionOperationResponse extends tagOLCRResponseType {

        public tagHDKTQuestionOperationResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_QUESTION_OPERATION_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagHDKTQuestionOperationResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    public final static class tagHDKTQuestionOperationNotify extends Protocol.tagRequestType {

        public tagHDKTQuestionOperationNotify() {
            this.MethodName = METHOD_HDKT_QUESTION_OPERATION_NOTIFY;
        }

        /**
         * Same payload type as the request.
         */
        public HDKTQuestionOperationData data;

        @Override
        public String toString() {
            // Prints the payload through HDKTQuestionOperationData.toString.
            return "tagHDKTQuestionOperationNotify [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTRightAnswerUpdate extends Protocol.tagRequestType {

        public tagHDKTRightAnswerUpdate() {
            this.MethodName = METHOD_HDKT_RIGHT_ANSWER_UPDATE;
        }

        /**
         * Shared with tagHDKTRightAnswerUpdateNotify.
         */
        public HDKTRightAnswerUpdateData data;

        @Override
        public String toString() {
            return "tagHDKTRightAnswerUpdate [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTRightAnswerUpdateResponse extends tagOLCRResponseType {

        public tagHDKTRightAnswerUpdateResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_RIGHT_ANSWER_UPDATE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagHDKTRightAnswerUpdateResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    public final static class tagHDKTRightAnswerUpdateNotify extends Protocol.tagRequestType {

        public tagHDKTRightAnswerUpdateNotify() {
            this.MethodName = METHOD_HDKT_RIGHT_ANSWER_UPDATE_NOTIFY;
        }

        /**
         * Same payload as the request.
         */
        public HDKTRightAnswerUpdateData data;

        @Override
        public String toString() {
            return "tagHDKTRightAnswerUpdateNotify [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTVoteStemUpdate extends Protocol.tagRequestType {

        public tagHDKTVoteStemUpdate() {
            this.MethodName = METHOD_HDKT_VOTE_STEM_UPDATE;
        }

        /**
         * HDKTVoteStemUpdateData is shared with the notify.
         */
        public HDKTVoteStemUpdateData data;
    }

    public final static class tagHDKTVoteStemUpdateResponse extends tagOLCRResponseType {

        public tagHDKTVoteStemUpdateResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_VOTE_STEM_UPDATE_RESPONSE;
        }

    }

    public final static class tagHDKTVoteStemUpdateNotify extends Protocol.tagRequestType {

        public tagHDKTVoteStemUpdateNotify() {
            this.MethodName = METHOD_HDKT_VOTE_STEM_UPDATE_NOTIFY;
        }

        /**
         * Same payload as the request.
         */
        public HDKTVoteStemUpdateData data;

        @Override
        public String toString() {
            return "tagHDKTVoteStemUpdateNotify [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTStemCountUpdate extends Protocol.tagRequestType {

        public tagHDKTStemCountUpdate() {
            this.MethodName = METHOD_HDKT_STEM_COUNT_UPDATE;
        }

        /**
         * Shared with tagHDKTStemCountUpdateNotify.
         */
        public HDKTStemCountUpdateData data;
    }

    public final static class tagHDKTStemCountUpdateResponse extends tagOLCRResponseType {

        public tagHDKTStemCountUpdateResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_STEM_COUNT_UPDATE_RESPONSE;
        }

    }

    public final static class tagHDKTStemCountUpdateNotify extends Protocol.tagRequestType {

        public tagHDKTStemCountUpdateNotify() {
            this.MethodName = METHOD_HDKT_STEM_COUNT_UPDATE_NOTIFY;
        }

        /**
         * Same payload as the request.
         */
        public HDKTStemCountUpdateData data;

        @Override
        public String toString() {
            return "tagHDKTStemCountUpdateNotify [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTStartQuestion extends Protocol.tagRequestType {

        public tagHDKTStartQuestion() {
            this.MethodName = METHOD_HDKT_START_QUESTION;
        }

        /**
         * Shared with tagHDKTStartQuestionNotify.
         */
        public HDKTStartQuestionData data;

        @Override
        public String toString() {
            // Prints only data, through HDKTStartQuestionData.toString.
            return "tagHDKTStartQuestion [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTStartQuestionResponse extends tagOLCRResponseType {

        public tagHDKTStartQuestionResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_START_QUESTION_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagHDKTStartQuestionResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    public final static class tagHDKTStartQuestionNotify extends Protocol.tagRequestType {

        public tagHDKTStartQuestionNotify() {
            this.MethodName = METHOD_HDKT_START_QUESTION_NOTIFY;
        }

        public HDKTStartQuestionData data;

        @Override
        public String toString() {
            // Unlike the other notifies here, also prints MethodName and Caller.
            return "tagHDKTStartQuestionNotify [" + "data=" + data
                    + ", " + "MethodName=" + MethodName
                    + ", " + "Caller=" + Caller + "]";
        }
    }

    public final static class tagHDKTSigninViewShow extends Protocol.tagRequestType {

        public tagHDKTSigninViewShow() {
            this.MethodName = METHOD_HDKT_SIGNIN_VIEW_SHOW;
        }

        /**
         * Shared with tagHDKTSigninViewShowNotify.
         */
        public HDKTSigninViewShowData data;
    }

    public final static class tagHDKTSigninViewShowResponse extends tagOLCRResponseType {

        public tagHDKTSigninViewShowResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_SIGNIN_VIEW_SHOW_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagHDKTSigninViewShowResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    public final static class tagHDKTSigninViewShowNotify extends Protocol.tagRequestType {

        public tagHDKTSigninViewShowNotify() {
            this.MethodName = METHOD_HDKT_SIGNIN_VIEW_SHOW_NOTIFY;
        }

        /**
         * Same payload as the request.
         */
        public HDKTSigninViewShowData data;

        @Override
        public String toString() {
            return "tagHDKTSigninViewShowNotify [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTStudentDeviceUpdate extends Protocol.tagRequestType {

        public tagHDKTStudentDeviceUpdate() {
            this.MethodName = METHOD_HDKT_STUDENT_DEVICE_UPDATE;
        }

        /**
         * Static nested, so it can be created without a request instance, unlike the write-board
         * show Data.
         */
        public final static class Data {
            public String studentAccountId;
            public String deviceId;
            /**
             * An int that defaults to 0. No device-type constants are declared in this class.
             */
            public int deviceType;
        }

        /**
         * Null until the caller sets a Data.
         */
        public Data data;
    }

    public final static class tagHDKTStudentDeviceUpdateResponse extends
            tagOLCRResponseType {

        public tagHDKTStudentDeviceUpdateResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_STUDENT_DEVICE_UPDATE_RESPONSE;
        }

        /**
         * A payload type that declares no fields.
         */
        public HDKTStudentDeviceUpdateData data;
    }

    public static final class HDKTStudentDeviceUpdateData {
    }

    public final static class tagHDKTStudentDeviceUpdateNotify extends
            Protocol.tagRequestType {

        public tagHDKTStudentDeviceUpdateNotify() {
            this.MethodName = METHOD_HDKT_STUDENT_DEVICE_UPDATE_NOTIFY;
        }

        /**
         * Uses the same HDKTStudents type as tagHDKTSigninUpdateNotify and the signin response's
         * student list.
         */
        public HDKTStudents data;

        @Override
        public String toString() {
            return "tagHDKTSigninUpdateNotify [" + "data=" + data
                    + ", " + "MethodName=" + MethodName
                    + ", " + "Caller=" + Caller + "]";
        }
    }

    public final static class tagHDKTSigninUpdate extends Protocol.tagRequestType {

        public tagHDKTSigninUpdate() {
            this.MethodName = METHOD_HDKT_SIGNIN_UPDATE;
        }

        /**
         * The sign-in change to apply.
         */
        public HDKTSigninUpdateData data;

        @Override
        public String toString() {
            return "tagHDKTSigninUpdate [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTSigninUpdateResponse extends tagOLCRResponseType {

        public tagHDKTSigninUpdateResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_SIGNIN_UPDATE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagHDKTSigninUpdateResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    public final static class tagHDKTSigninUpdateNotify extends Protocol.tagRequestType {

        public tagHDKTSigninUpdateNotify() {
            this.MethodName = METHOD_HDKT_SIGNIN_UPDATE_NOTIFY;
        }

        /**
         * Same HDKTStudents type as the device update notify.
         */
        public HDKTStudents data;

        @Override
        public String toString() {
            return "tagHDKTSigninUpdateNotify [" + "data=" + data
                    + ", " + "MethodName=" + MethodName
                    + ", " + "Caller=" + Caller + "]";
        }
    }

    /**
     * Not final. The question payloads below inherit both ids from it, so renaming either field
     * renames it in every subclass and every message that carries them.
     */
    public static class HDKTQuestionBaseData {
        public String interactiveLessonId;
        public String interactiveQuestionId;
    }

    public final static class HDKTSigninViewShowData {

        public int operatingFlag;
        /**
         * A second int flag beside operatingFlag. Both default to 0.
         */
        public int startLessonFlag;

        @Override
        public String toString() {
            return "HDKTSigninViewShowData [" + "operatingFlag="
                    + operatingFlag + ", " + "startLessonFlag="
                    + startLessonFlag + "]";
        }
    }

    public final static class HDKTStartQuestionData extends HDKTQuestionBaseData {

        /**
         * Compared with the Question_Type_ values 1 to 9. Its default of 0 is none of them.
         */
        public int questionType;
        public int stemItemCount;
        /**
         * Also carried by HDKTVoteStemUpdateData. It is null unless set.
         */
        public VoteExt voteExt;

        @Override
        public String toString() {
            // Prints interactiveLessonId but not the inherited interactiveQuestionId.
            return "HDKTStartQuestionData [" + "interactiveLessonId="
                    + interactiveLessonId + ", " + "questionType="
                    + questionType + ", " + "stemItemCount="
                    + stemItemCount + ", " + "voteExt=" + voteExt
                    + "]";
        }
    }

    public final static class HDKTStemCountUpdateData extends HDKTQuestionBaseData {

        /**
         * An int count that defaults to 0.
         */
        public int stemItemCount;

        @Override
        public String toString() {
            return "HDKTStemCountUpdateData [" + "interactiveLessonId="
                    + interactiveLessonId + ", " + "interactiveQuestionId="
                    + interactiveQuestionId + ", " + "stemItemCount="
                    + stemItemCount + "]";
        }
    }

    public final static class HDKTVoteStemUpdateData extends HDKTQuestionBaseData {

        public VoteExt voteExt;

        @Override
        public String toString() {
            return "HDKTVoteStemUpdateData [" + "interactiveLessonId="
                    + interactiveLessonId + ", " + "interactiveQuestionId="
                    + interactiveQuestionId + ", " + "voteExt="
                    + voteExt + "]";
        }
    }

    public final static class HDKTRightAnswerUpdateData extends HDKTQuestionBaseData {

        /**
         * A list of answer strings that can be null. It prints through ArrayList.toString.
         */
        public ArrayList<String> rightAnswerItem;

        @Override
        public String toString() {
            return "HDKTRightAnswerUpdateData [" + "interactiveLessonId="
                    + interactiveLessonId + ", " + "interactiveQuestionId="
                    + interactiveQuestionId + ", " + "rightAnswerItem="
                    + rightAnswerItem + "]";
        }
    }

    public final static class HDKTQuestionOperationData extends HDKTQuestionBaseData {

        /**
         * Defaults to 0, equal to Operating_Flag_Starting.
         */
        public int operatingFlag;

        @Override
        public String toString() {
            return "HDKTQuestionOperationData [" + "interactiveLessonId="
                    + interactiveLessonId + ", " + "interactiveQuestionId="
                    + interactiveQuestionId + ", " + "operatingFlag="
                    + operatingFlag + "]";
        }
    }

    public final static class HDKTQuestionConfirmData extends HDKTQuestionBaseData {

        /**
         * The studentAccountType default of 0 matches no Account_Type_ value.
         */
        public int studentAccountType;
        public String studentAccountId;
        /**
         * An int, not a boolean, defaulting to 0. The class gives its values no further meaning.
         */
        public int isRight;

        @Override
        public String toString() {
            return "HDKTQuestionConfirmData [" + "interactiveLessonId="
                    + interactiveLessonId + ", " + "interactiveQuestionId="
                    + interactiveQuestionId + ", " + "studentAccountType="
                    + studentAccountType + ", " + "studentAccountId="
                    + studentAccountId + ", " + "isRight=" + isRight
                    + "]";
        }
    }

    public final static class HDKTQuestionCastData extends HDKTQuestionBaseData {

        /**
         * Student references as plain Strings. The typed Projections class below is not used for
         * this list.
         */
        public ArrayList<String> projections;

        @Override
        public String toString() {
            return "HDKTQuestionCastData [" + "interactiveLessonId="
                    + interactiveLessonId + ", " + "interactiveQuestionId="
                    + interactiveQuestionId + ", " + "projections="
                    + projections + "]";
        }
    }

    /**
     * Pairs an account type with an account id. It is not final.
     */
    public static class Projections {

        public int studentAccountType;
        public String studentAccountId;

        @Override
        public String toString() {
            return "Projections [studentAccountType="
                    + studentAccountType + ", " + "studentAccountId="
                    + studentAccountId + "]";
        }
    }

    public final static class HDKTSigninUpdateData {

        public int studentAccountType;
        public String studentAccountId;
        /**
         * An int that defaults to 0.
         */
        public int flag;

        @Override
        public String toString() {
            return "HDKTSigninUpdateData [" + "studentAccountType="
                    + studentAccountType + ", " + "studentAccountId="
                    + studentAccountId + ", " + "flag=" + flag + "]";
        }
    }

    public final static class tagHDKTEnterCourse extends Protocol.tagRequestType {

        public tagHDKTEnterCourse() {
            this.MethodName = METHOD_HDKT_ENTER_COURSE;
        }

        /**
         * Shared with tagHDKTEnterCourseNotify.
         */
        public HDKTEnterCourseData data;

        @Override
        public String toString() {
            return "tagHDKTEnterCourse [" + "data=" + data + "]";
        }
    }

    public final static class tagHDKTEnterCourseResponse extends tagOLCRResponseType {

        public tagHDKTEnterCourseResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_ENTER_COURSE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagHDKTEnterCourseResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }

        /**
         * Defaults to 0 and is not printed by toString. Read it directly when diagnosing license
         * refusals.
         */
        public int notEnoughLicenseCount;
    }

    public final static class tagHDKTEnterCourseNotify extends Protocol.tagRequestType {

        public tagHDKTEnterCourseNotify() {
            this.MethodName = METHOD_HDKT_ENTER_COURSE_NOTIFY;
        }

        /**
         * Same HDKTEnterCourseData as the request.
         */
        public HDKTEnterCourseData data;

        @Override
        public String toString() {
            return "tagHDKTEnterCourse [" + "data=" + data + "]";
        }
    }

    /**
     * Not final, so subclasses inherit its fields and toString.
     */
    public static class HDKTEnterCourseData {

        public int teacherAccountType;
        public String teacherAccountId;
        public String classId;
        public String subjectId;
        public int studentTerminalType;
        /**
         * forceEnter is not printed by toString, so logs do not show whether it was set.
         */
        public int forceEnter;
        public int isTemp;

        @Override
        public String toString() {
            // The label reads "Data", and isTemp is the last field shown.
            return "Data [" + "teacherAccountType="
                    + teacherAccountType + ", " + "teacherAccountId="
                    + teacherAccountId + ", " + "classId=" + classId
                    + ", " + "subjectId=" + subjectId
                    + ", " + "studentTerminalType="
                    + studentTerminalType + ", " + "isTemp="
                    + isTemp + "]";
        }
    }

    /**
     * HDKTSyncAccount
     */
    public final static class tagHDKTSyncAccount extends Protocol.tagRequestType {

        public tagHDKTSyncAccount() {
            this.MethodName = METHOD_HDKT_SYNC_ACCOUNT;
        }

        /**
         * Null until a Data is attached.
         */
        public Data data;

        @Override
        public String toString() {
            return "tagHDKTSyncAccount [" + "data=" + data + "]";
        }

        /**
         * Holds login fields, including the plain password String.
         */
        public static class Data {
            public int startNewLesson;
            public String username;
            public String password;
            public String eduId;
            public int isOnline;
            public int teacherAccountType;
            public String name;
            /**
             * transient, so Java serialization and Gson with its default settings both leave it
             * out.
             */
            public transient boolean rememberPasswordOnLogin;

            @Override
            public String toString() {
                // The password is printed as *** whatever its value. name and
                // rememberPasswordOnLogin are not printed. isOnline is quoted even though it is an
                // int.
                return "Data{" +
                        "startNewLesson=" + startNewLesson +
                        ", username='" + username + '\'' +
                        ", password='***'" +
                        ", eduId='" + eduId + '\'' +
                        ", isOnline='" + isOnline + '\'' +
                        ", teacherAccountType=" + teacherAccountType +
                        '}';
            }
        }
    }

    /**
     * HDKTSyncAccountResponse
     */
    public final static class tagHDKTSyncAccountResponse extends tagOLCRResponseType {

        public tagHDKTSyncAccountResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_SYNC_ACCOUNT_RESPONSE;
        }

        /**
         * A list of TeachingClassInfo, null if absent.
         */
        public ArrayList<TeachingClassInfo> data;

        @Override
        public String toString() {
            return "tagHDKTSyncAccountResponse [" + "data=" + data + ", " + "MethodName=" + MethodName + ", " + "Caller=" + Caller + ", " + "Result=" + Result + ", " + "errCode=" + errCode + ", " + "errMsg=" + errMsg + "]";
        }
    }

    /**
     * HDKTGetWechatAccountFromQRCode
     */
    public final static class tagHDKTGetWechatAccountFromQRCode extends Protocol.tagRequestType {

        public tagHDKTGetWechatAccountFromQRCode() {
            this.MethodName = METHOD_HDKT_GET_WECHAT_ACCOUNT_FROM_QR_CODE;
        }

        /**
         * Reuses HDKTQRCodeData, the same type the QR code response returns, as the request
         * payload.
         */
        public HDKTQRCodeData data;
    }

    /**
     * HDKTGetWechatAccountFromQRCodeResponse
     */
    public final static class tagHDKTGetWechatAccountFromQRCodeResponse extends tagOLCRResponseType {

        public tagHDKTGetWechatAccountFromQRCodeResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_GET_WECHAT_ACCOUNT_FROM_QR_CODE_RESPONSE;
        }

        /**
         * Returns the login token and login type strings.
         */
        public HDKTGetWechatAccountFromQRCodeData data;
    }

    public final static class HDKTGetWechatAccountFromQRCodeData {
        public String loginToken;
        public String loginType;
    }

    /**
     * HDKTQRCode
     */
    public final static class tagHDKTQRCode extends Protocol.tagRequestType {

        public tagHDKTQRCode() {
            this.MethodName = METHOD_HDKT_QR_CODE;
        }

        /**
         * The spn, pn and sn strings and the int type are sent as they are. This class does not
         * check them.
         */
        public String spn;
        public String pn;
        public String sn;
        public int type;
    }

    /**
     * HDKTQRCodeResponse
     */
    public final static class tagHDKTQRCodeResponse extends tagOLCRResponseType {

        public tagHDKTQRCodeResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_QR_CODE_RESPONSE;
        }

        /**
         * Returns the token that tagHDKTGetWechatAccountFromQRCode sends back as its data.
         */
        public HDKTQRCodeData data;

        @Override
        public String toString() {
            return "tagHDKTQRCodeResponse [" + "data=" + data + ", " + "MethodName=" + MethodName + ", " + "Caller=" + Caller + ", " + "Result=" + Result + ", " + "errCode=" + errCode + ", " + "errMsg=" + errMsg + "]";
        }
    }

    public final static class HDKTQRCodeData {
        public String qrcodeToken;

        @Override
        public String toString() {
            // Prints qrcodeToken in full.
            return "HDKTQRCodeData [" + "qrcodeToken="
                    + qrcodeToken + "]";
        }
    }

    /**
     * HDKTGetBoxToken
     */
    public final static class tagHDKTGetBoxToken extends Protocol.tagRequestType {

        public tagHDKTGetBoxToken() {
            this.MethodName = METHOD_HDKT_GET_BOX_TOKEN;
        }

        /**
         * A single sn string.
         */
        public String sn;
    }

    /**
     * HDKTGetBoxTokenResponse
     */
    public final static class tagHDKTGetBoxTokenResponse extends tagOLCRResponseType {

        public tagHDKTGetBoxTokenResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_GET_BOX_TOKEN_RESPONSE;
        }

        public HDKTGetBoxTokenData data;
    }

    public final static class HDKTGetBoxTokenData {
        /**
         * The token returned for the sn sent.
         */
        public String loginToken;
    }

    /**
     * HDKTVisitorLogin
     */
    public final static class tagHDKTVisitorLogin extends Protocol.tagRequestType {

        public tagHDKTVisitorLogin() {
            this.MethodName = METHOD_HDKT_VISITOR_LOGIN;
        }

        /**
         * The same spn, pn and sn string fields as tagHDKTQRCode, without the type field.
         */
        public String spn;
        public String pn;
        public String sn;
    }

    /**
     * HDKTVisitorLoginResponse
     */
    public final static class tagHDKTVisitorLoginResponse extends tagOLCRResponseType {

        public tagHDKTVisitorLoginResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_VISITOR_LOGIN_RESPONSE;
        }

        public HDKTVisitorLoginData data;
    }

    public final static class HDKTVisitorLoginData {
        /**
         * The visitor's login token.
         */
        public String loginToken;
    }

    /**
     * HDKTGetScreenCastLessonInfo
     */
    public final static class tagHDKTGetScreenCastLessonInfo extends Protocol.tagRequestType {

        public tagHDKTGetScreenCastLessonInfo() {
            this.MethodName = METHOD_HDKT_GET_SCREENCAST_LESSONINFO;
        }

        /**
         * Select with GetScreenCastLessonInfo_By_ values 1 to 4. The default 0 matches none.
         */
        public int type;
        /**
         * A String interpreted according to type.
         */
        public String parameter;
    }

    /**
     * 获取互动课堂ID、课堂流媒体、老师登录账号信息
     */
    public static final class tagHDKTGetScreenCastLessonInfoResponse extends tagOLCRResponseType {

        public tagHDKTGetScreenCastLessonInfoResponse(String caller) {
            super(caller);
            MethodName = METHOD_HDKT_GET_SCREENCAST_LESSONINFO_RESPONSE;
        }

        /**
         * One ScreenCastLessonInfo per match. toString does not print this list.
         */
        public ArrayList<ScreenCastLessonInfo> data;

        @Override
        public String toString() {
            return "tagHDKTSignOffResponse [" + "MethodName="
                    + MethodName + ", " + "Caller=" + Caller
                    + ", " + "Result=" + Result + ", "
                    + "errCode=" + errCode + ", " + "errMsg="
                    + errMsg + "]";
        }
    }

    /**
     * Object of {@code data} in {@link tagHDKTGetScreenCastLessonInfoResponse}
     */
    public final static class ScreenCastLessonInfo {
        /**
         * Three String ids per entry, each null if absent.
         */
        public String screenCastSn;
        public String interactiveLessonId;
        public String teacherAccountId;
    }

    /**
     * HDKTGetCaptcha
     */
    public final static class tagHDKTGetCaptcha extends tagOLCRGetCaptcha {
    }

    /**
     * HDKTGetCaptchaResponse
     */
    public final static class tagHDKTGetCaptchaResponse extends tagOLCRGetCaptchaResponse {

        /**
         * Only forwards the caller. MethodName is whatever the captcha parent sets.
         */
        public tagHDKTGetCaptchaResponse(String caller) {
            super(caller);
        }
    }

    /**
     * Three String fields for the captcha image and its token. This class does not decode them.
     */
    public final static class OLCRGetCaptchaData {
        public String imageContent;
        public String captchaToken;
        public String imageType;
    }

    /**
     * HDKTLogout
     */
    public final static class tagHDKTLogout extends tagOLCRLogout {
    }

    /**
     * HDKTLogoutResponse
     */
    public final static class tagHDKTLogoutResponse extends tagOLCRLogoutResponse {

        /**
         * Only forwards the caller. MethodName is whatever the logout parent sets.
         */
        public tagHDKTLogoutResponse(String caller) {
            super(caller);
        }
    }

    /**
     * Not final, so subclasses inherit the Gson-based ToJson.
     */
    public static class tagHDKTResponseType extends tagOLCRResponseType {
        /**
         * Leaves Caller as the parent's no-arg constructor sets it.
         */
        public tagHDKTResponseType() {
        }

        public tagHDKTResponseType(String caller) {
            // Assigns Caller directly after the implicit super() call, instead of passing it to
            // super(caller) as the other responses do.
            this.Caller = caller;
        }

        @Override
        public String ToJson() {
            // Serializes this object and its inherited fields with a new Gson on each call.
            // Transient and static fields are skipped.
            return (new Gson()).toJson(this);
        }
    }

}
