/*
 * Static helpers for HDKT student records and lesson identity codes, which come as integers.
 */
package belrenor.ux.form.home.hdkt;

import belrenor.db.dao.hdkt.HDKTStudents;

public class KTUtils {
    /**
     * Assigns each listed field from src into an existing dist, so both must be non-null. Object
     * fields end up shared rather than copied, and any field not listed keeps dist's old value.
     */
    public static void CopyStudent(HDKTStudents src, HDKTStudents dist) {
        dist.clientSigninId = src.clientSigninId;
        dist.studentAccountId = src.studentAccountId;
        dist.interactiveLessonId = src.interactiveLessonId;
        dist.scInteractiveLessonId = src.scInteractiveLessonId;
        dist.studentAccountType = src.studentAccountType;
        dist.clickerNo = src.clickerNo;
        dist.tabletNo = src.tabletNo;
        dist.deviceId = src.deviceId;
        dist.deviceType = src.deviceType;
        dist.studentName = src.studentName;
        dist.classroll_number = src.classroll_number;
        dist.headimgurl = src.headimgurl;
        dist.wechatHeadImageUrl = src.wechatHeadImageUrl;
        dist.nickname = src.nickname;
        dist.wechatNickname = src.wechatNickname;
        dist.unionId = src.unionId;
        dist.openid = src.openid;
        dist.signinId = src.signinId;
        dist.avatar = src.avatar;
        dist.classId = src.classId;
        dist.studentPhoto = src.studentPhoto;
        dist.scSigninDatetime = src.scSigninDatetime;
        dist.isDisabled = src.isDisabled;

    }

    //  class lessonIdentityType
    public static boolean isMaster(int lessonIdentityType) {
        // Only code 1 counts as master.
        if (lessonIdentityType == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSlave(int lessonIdentityType) {
        // Codes 2 and 3 count as slave; 0 or any other code is neither master nor slave.
        if (lessonIdentityType == 2 || lessonIdentityType == 3) {
            return true;
        } else {
            return false;
        }
    }
}
