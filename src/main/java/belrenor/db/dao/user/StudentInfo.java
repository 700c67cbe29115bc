/*
 * Holds one student row of STUDENT_INFO as public fields with matching getters and setters. Every
 * field is a boxed or reference type, so a value that is absent reads back as null rather than 0
 * or an empty string. The all-args constructor takes one value per field, and __setDaoSession
 * attaches a session the way MClassInfoDao.attachEntity does for MClassInfo.
 */
package belrenor.db.dao.user;

/**
 * Entity of table "STUDENT_INFO": a student of a class.
 */
public class StudentInfo {

    /**
     * Integer rather than int, so an unknown value stays null; unboxing a null one, as in int t =
     * s.archiveTime, throws NullPointerException.
     */
    public Integer archiveTime;
    public String avatar;
    /**
     * classId and className are stored on the student row itself, apart from any RLATClassStudent
     * link.
     */
    public String classId;
    public String className;
    public String clickerNo;
    public Integer createTime;
    public Integer entryTime;
    public String gradeId;
    public String gradeName;
    public String gradeSetId;
    public Integer graduateTime;
    public String id;
    /**
     * inClassNo is an Integer while studentNo, clickerNo and tabletNo are Strings, so only
     * inClassNo orders numerically; as Strings, "10" sorts before "9".
     */
    public Integer inClassNo;
    public String name;
    public String openId;
    public String orgId;
    public String studentNo;
    public String tabletNo;
    public String termId;
    public String termName;
    public Integer updateTime;
    public String wxAvatar;

    /** Used to resolve relations */
    public transient DaoSession daoSession;

    public StudentInfo() {
    }

    /**
     * Arguments follow field order; sixteen of the 22 are String, so swapping two, say gradeId and
     * gradeName, still compiles but stores the values crossed.
     */
    public StudentInfo(Integer archiveTime, String avatar, String classId, String className,
            String clickerNo, Integer createTime, Integer entryTime, String gradeId,
            String gradeName, String gradeSetId, Integer graduateTime, String id, Integer inClassNo,
            String name, String openId, String orgId, String studentNo, String tabletNo,
            String termId, String termName, Integer updateTime, String wxAvatar) {
        this.archiveTime = archiveTime;
        this.avatar = avatar;
        this.classId = classId;
        this.className = className;
        this.clickerNo = clickerNo;
        this.createTime = createTime;
        this.entryTime = entryTime;
        this.gradeId = gradeId;
        this.gradeName = gradeName;
        this.gradeSetId = gradeSetId;
        this.graduateTime = graduateTime;
        this.id = id;
        this.inClassNo = inClassNo;
        this.name = name;
        this.openId = openId;
        this.orgId = orgId;
        this.studentNo = studentNo;
        this.tabletNo = tabletNo;
        this.termId = termId;
        this.termName = termName;
        this.updateTime = updateTime;
        this.wxAvatar = wxAvatar;
    }

    /**
     * Returns the boxed value; compare two of these with equals, because == on Integer objects can
     * be false for equal values such as 200, which lie outside the cached range.
     */
    public Integer getArchiveTime() {
        return archiveTime;
    }

    public void setArchiveTime(Integer archiveTime) {
        this.archiveTime = archiveTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClickerNo() {
        return clickerNo;
    }

    public void setClickerNo(String clickerNo) {
        this.clickerNo = clickerNo;
    }

    public Integer getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }

    public Integer getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(Integer entryTime) {
        this.entryTime = entryTime;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeSetId() {
        return gradeSetId;
    }

    public void setGradeSetId(String gradeSetId) {
        this.gradeSetId = gradeSetId;
    }

    public Integer getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(Integer graduateTime) {         this.graduateTime = graduateTime;     }
    /**
     * id is a String, so ids match only by equals, and "7" and "07" count as different ids.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getInClassNo() {
        return inClassNo;
    }

    public void setInClassNo(Integer inClassNo) {
        this.inClassNo = inClassNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getTabletNo() {
        return tabletNo;
    }

    public void setTabletNo(String tabletNo) {
        this.tabletNo = tabletNo;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public String getWxAvatar() {
        return wxAvatar;
    }

    public void setWxAvatar(String wxAvatar) {
        this.wxAvatar = wxAvatar;
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Only stores the reference; transient keeps it out of Java serialization, so a
        // deserialized copy has no session.
        this.daoSession = daoSession;
    }
}
