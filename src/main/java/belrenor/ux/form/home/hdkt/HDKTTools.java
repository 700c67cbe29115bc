/*
 * Copies a fixed set of student, device, sign-in and profile fields from one HDKTStudents object
 * onto another by plain assignment.
 */
package belrenor.ux.form.home.hdkt;

import belrenor.db.dao.hdkt.HDKTStudents;

public class HDKTTools {

	/**
	 * Overwrites dst in place and returns nothing. Object-typed fields end up pointing at the same
	 * objects as in src. A null src or dst throws NullPointerException on the first assignment.
	 */
	public static void CopyStudent(HDKTStudents src, HDKTStudents dst)
	{
		dst.clientSigninId = src.clientSigninId;
		dst.studentAccountId = src.studentAccountId;
		dst.interactiveLessonId = src.interactiveLessonId;
		dst.scInteractiveLessonId = src.scInteractiveLessonId;
		dst.studentAccountType = src.studentAccountType;
		dst.clickerNo = src.clickerNo;
		dst.tabletNo = src.tabletNo;
		dst.deviceId = src.deviceId;
		dst.deviceType = src.deviceType;
		dst.studentName = src.studentName;
		dst.classroll_number = src.classroll_number;
		dst.headimgurl = src.headimgurl;
		dst.wechatHeadImageUrl = src.wechatHeadImageUrl;
		dst.nickname = src.nickname;
		dst.wechatNickname = src.wechatNickname;
		dst.unionId = src.unionId;
		dst.openid = src.openid;
		dst.signinId = src.signinId;
		dst.avatar = src.avatar;
		dst.classId = src.classId;
		dst.studentPhoto = src.studentPhoto;
		dst.scSigninDatetime = src.scSigninDatetime;
		dst.isDisabled = src.isDisabled;
	}

}
