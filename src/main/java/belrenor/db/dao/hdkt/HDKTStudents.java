/*
 * Holds one student's record as public fields with matching getters and setters, and extends
 * HDKTStudentsInRAM, so it also carries that class's in-memory fields. The three constructors
 * build an empty record, a record with only clientSigninId, or a record with every field here in
 * declaration order. Sign-in state is not stored as a flag: isNoSign works it out from deviceType
 * alone, so signinId, scSigninDatetime and signinSuccessFlag do not affect its answer.
 */
package belrenor.db.dao.hdkt;

public class HDKTStudents extends HDKTStudentsInRAM {

    // 主键
    public String clientSigninId;

    public String studentAccountId;
    public String interactiveLessonId;
    public String scInteractiveLessonId;
    /**
     * Nullable like every Integer field here, so a caller must check for null before unboxing it.
     */
    public Integer studentAccountType;
    public String clickerNo;
    public String tabletNo;
    public String deviceId;
    /**
     * isNoSign reads only this field, so changing deviceType alone flips the reported sign-in
     * state.
     */
    public Integer deviceType;
    public String studentName;
    /**
     * The underscore name is matched by getClassroll_number and setClassroll_number; renaming one
     * without the others breaks the pairing.
     */
    public String classroll_number;
    public String headimgurl;
    public String wechatHeadImageUrl;
    public String nickname;
    public String wechatNickname;
    public String unionId;
    public String openid;
    public String signinId;
    public String avatar;
    public String classId;
    public String studentPhoto;
    public Long scSigninDatetime;
    /**
     * Kept as a nullable Integer, not a boolean; nothing in this class interprets its value.
     */
    public Integer isDisabled;

    /**
     * Every field here starts null, including clientSigninId, while the inherited
     * signinSuccessFlag is 0 and bOnlyReceivedata is false. A fresh record therefore reports
     * isNoSign true.
     */
    public HDKTStudents() {
    }

    /**
     * Sets only clientSigninId. Because deviceType stays null, isNoSign returns true for such a
     * record.
     */
    public HDKTStudents(String clientSigninId) {
        this.clientSigninId = clientSigninId;
    }

    /**
     * Arguments are assigned strictly in field order. Most neighbours are Strings, so swapping two
     * of them still compiles but stores each value in the wrong field. Passing deviceType 1 makes
     * isNoSign return false.
     */
    public HDKTStudents(String clientSigninId, String studentAccountId,
            String interactiveLessonId, String scInteractiveLessonId,
            Integer studentAccountType, String clickerNo, String tabletNo,
            String deviceId, Integer deviceType, String studentName,
            String classroll_number, String headimgurl,
            String wechatHeadImageUrl, String nickname, String wechatNickname,
            String unionId, String openid, String signinId, String avatar,
            String classId, String studentPhoto, Long scSigninDatetime,
            Integer isDisabled) {
        this.clientSigninId = clientSigninId;
        this.studentAccountId = studentAccountId;
        this.interactiveLessonId = interactiveLessonId;
        this.scInteractiveLessonId = scInteractiveLessonId;
        this.studentAccountType = studentAccountType;
        this.clickerNo = clickerNo;
        this.tabletNo = tabletNo;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.studentName = studentName;
        this.classroll_number = classroll_number;
        this.headimgurl = headimgurl;
        this.wechatHeadImageUrl = wechatHeadImageUrl;
        this.nickname = nickname;
        this.wechatNickname = wechatNickname;
        this.unionId = unionId;
        this.openid = openid;
        this.signinId = signinId;
        this.avatar = avatar;
        this.classId = classId;
        this.studentPhoto = studentPhoto;
        this.scSigninDatetime = scSigninDatetime;
        this.isDisabled = isDisabled;
    }
    public String getClientSigninId() {
        return this.clientSigninId;
    }
    public void setClientSigninId(String clientSigninId) {
        this.clientSigninId = clientSigninId;
    }
    public String getStudentAccountId() {
        return this.studentAccountId;
    }
    public void setStudentAccountId(String studentAccountId) {
        this.studentAccountId = studentAccountId;
    }
    public String getInteractiveLessonId() {
        return this.interactiveLessonId;
    }
    public void setInteractiveLessonId(String interactiveLessonId) {
        this.interactiveLessonId = interactiveLessonId;
    }
    public String getScInteractiveLessonId() {
        return this.scInteractiveLessonId;
    }
    public void setScInteractiveLessonId(String scInteractiveLessonId) {
        this.scInteractiveLessonId = scInteractiveLessonId;
    }
    public Integer getStudentAccountType() {
        return this.studentAccountType;
    }
    public void setStudentAccountType(Integer studentAccountType) {
        this.studentAccountType = studentAccountType;
    }
    public String getClickerNo() {
        return this.clickerNo;
    }
    public void setClickerNo(String clickerNo) {
        this.clickerNo = clickerNo;
    }
    public String getTabletNo() {
        return this.tabletNo;
    }
    public void setTabletNo(String tabletNo) {
        this.tabletNo = tabletNo;
    }
    public String getDeviceId() {
        return this.deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public Integer getDeviceType() {
        return this.deviceType;
    }
    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }
    public String getStudentName() {
        return this.studentName;
    }
    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
    public String getClassroll_number() {
        return this.classroll_number;
    }
    public void setClassroll_number(String classroll_number) {
        this.classroll_number = classroll_number;
    }
    public String getHeadimgurl() {
        return this.headimgurl;
    }
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
    public String getWechatHeadImageUrl() {
        return this.wechatHeadImageUrl;
    }
    public void setWechatHeadImageUrl(String wechatHeadImageUrl) {
        this.wechatHeadImageUrl = wechatHeadImageUrl;
    }
    public String getNickname() {
        return this.nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getWechatNickname() {
        return this.wechatNickname;
    }
    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }
    public String getUnionId() {
        return this.unionId;
    }
    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
    public String getOpenid() {
        return this.openid;
    }
    public void setOpenid(String openid) {
        this.openid = openid;
    }
    public String getSigninId() {
        return this.signinId;
    }
    public void setSigninId(String signinId) {
        this.signinId = signinId;
    }
    public String getAvatar() {
        return this.avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getClassId() {
        return this.classId;
    }
    public void setClassId(String classId) {
        this.classId = classId;
    }
    public String getStudentPhoto() {
        return this.studentPhoto;
    }
    public void setStudentPhoto(String studentPhoto) {
        this.studentPhoto = studentPhoto;
    }
    public Long getScSigninDatetime() {
        return this.scSigninDatetime;
    }
    public void setScSigninDatetime(Long scSigninDatetime) {
        this.scSigninDatetime = scSigninDatetime;
    }

    /**
     * The null test runs before the comparison, so deviceType is unboxed only when it is non-null
     * and a null field never throws. For example, deviceType 2 gives false, while 0 or null gives
     * true.
     */
    @Override
    public boolean isNoSign() {
        //deviceType为空或为0时视为未签到
        return deviceType == null || deviceType == 0;
    }

    /**
     * Returns the raw nullable Integer; callers must handle null before unboxing.
     */
    public Integer getIsDisabled() {
        return this.isDisabled;
    }
    public void setIsDisabled(Integer isDisabled) {
        this.isDisabled = isDisabled;
    }

}
