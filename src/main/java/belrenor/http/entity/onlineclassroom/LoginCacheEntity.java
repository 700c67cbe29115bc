/*
 * Holds one user's login session in memory: the fetched UserInfo, the token, the chosen class,
 * subject, lesson and question, the current and previous LoginStatus, and the lesson identity. The
 * identity goes through a setter that logs every change, and isMaster and isSlave read it. reset
 * returns most fields to their starting values so the object can serve a new login.
 */
package belrenor.http.entity.onlineclassroom;

import java.io.Serializable;

import belrenor.common.LogUtils;
import belrenor.db.dao.user.UserInfo;

public class LoginCacheEntity implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * These are the steps a login passes through, from Idle through logging in, choosing a child
	 * account or school, waiting, roll call and being in class.
	 */
	public enum LoginStatus
	{
		Idle, // 待机
		Logining, // 处于登录过程中
		Logined, // 登录完成
		SelectAccounted, // #选择子账号流程
		SelectSchooling, // #选择校园流程
		SelectSchooled, // #选择校园流程
		WaitingMaster, // 登录成功，但是等待班长进入班级
		Signin, // 点名
		InClassed, // 处于教学云画面
		InitialClassed, //#在获取班级信息后设置
		StartQuestioning // #在学生主动向教师提问后设置
	}

	/**
	 * These are the values for classType. reset sets classType to 0, which matches neither of
	 * them.
	 */
	public static final int TYPE_LOCAL_CLASS = 1; // 标示班级类型
	public static final int TYPE_OLCR_CLASS = 2;

	public UserInfo userInfo = new UserInfo(); // 用户登录获取的信息
	private int mLessonIdentityType;
	/**
	 * The old and new values are logged before the new one is stored, so every identity change can
	 * be traced in the log.
	 */
	public void setLessonIdentityType(int lessonIdentityType)
	{
		LogUtils.v("ccc lessonIdentityType状态发生变化:"+mLessonIdentityType+" --->"+lessonIdentityType);
		mLessonIdentityType = lessonIdentityType;
	}
	public int getLessonIdentityType()
	{
		return mLessonIdentityType ;
	}
	
	
	/**
	 * A value of -1 means no class entry has been picked, and reset restores it.
	 */
	public int classOrder = -1; // 班级信息列表的某一项的"班级的序号"
	public int classType;
	public int courseMode; // 班级状态(云端班级状态): 上课 未上课 已下课. 通过获取班级信息来设置的
	public LoginStatus loginStatus = LoginStatus.Idle;
	public LoginStatus lastLoginStatus = LoginStatus.Idle;
	public int networkType;
	public String jyyForgetPasswordAddr; // 教育云登陆界面上忘记密码转向的网页地址
	public String belrenorIdForgetPasswordAddr; // 麦哲伦登陆界面上忘记密码转向的网页地址
	public int studentTerminalType; // 学生注册账号类型
	public int teacherAccountType = 1 ; 	// 老师账号登录方式

	public String loginToken; // 登录的token
	
	public String userId;
	public String eduName; // 用户登录时的eduName
	
	public String classId;
	public String subjectId;
	public String lessonId;
	public String questionId;
	/**
	 * Clears the session for reuse: a fresh UserInfo, identity 0, classOrder -1, loginStatus Idle,
	 * and the other ids and addresses set to null or 0. lastLoginStatus, teacherAccountType,
	 * loginToken and userId keep their values.
	 */
	public void reset()
	{
		LogUtils.v("ccc ");
		userInfo =new UserInfo();
		mLessonIdentityType=0;
		classOrder = -1;
		classType=0;
        courseMode = 0;
        loginStatus = LoginStatus.Idle;
		networkType = 0;
		jyyForgetPasswordAddr = null;
		belrenorIdForgetPasswordAddr = null;
		studentTerminalType = 0;
		eduName = null;
		classId = null;
		subjectId = null;
		lessonId = null;
		questionId = null;		
	}
	/**
	 * Identity 1 counts as master and 2 as slave. The 0 left by reset is neither.
	 */
	public boolean isMaster()
	{
		return mLessonIdentityType == 1 ;
	}
	public boolean isSlave()
	{
		return mLessonIdentityType == 2 ;
	}
	@Override
	public String toString()
	{
		return "LoginCacheEntity [userInfo=" + userInfo + ", lessonIdentityType=" + mLessonIdentityType
				+ ", courseMode=" + courseMode + ", loginStatus=" + loginStatus
				+ ", networkType=" + networkType + ", jyyForgetPasswordAddr="
				+ jyyForgetPasswordAddr + ", belrenorIdForgetPasswordAddr="
				+ belrenorIdForgetPasswordAddr + ", studentTerminalType="
				+ studentTerminalType
				+ ", teacherAccountType=" + teacherAccountType
				+ ", loginToken=" + loginToken + ", userId=" + userId
				+ ", eduName=" + eduName + ", classId=" + classId
				+ ", subjectId=" + subjectId + ", lessonId=" + lessonId
				+ ", questionId=" + questionId + ",classType:"+classType+",classOrder:"+classOrder+"]";
	}	
}
