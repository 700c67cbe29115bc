package belrenor.db.dao.hdkt;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class LessonHeader extends LessonHeaderInRAM{

    @Id(autoincrement = false)
    public String interactiveLessonId;//这个程序内的唯一 ID
    public String scInteractiveLessonId;
    public String onlineInteractiveLessonId;//云端的唯一 ID

    public Integer classType;//课程类型
    public Integer classOrder;//第几课时
    public Integer lessonIdentityType;//课程标识，1-固定，2-自行创建
    public String interactiveLessonNo;//自行创建课程标号
    public String screenCastSn;//申请微课，屏幕码
    public Integer teacherAccountType;//老师账户类型，1-平台，2-第三方
    public String teacherAccountId;//老师该学科平台账号 ID
    public String schoolId;
    public Integer academicYear;//academic year of class
    public String classId;
    public String subjectId;
    public Integer isTemp;//临时课:0-否，1-是
    public Long startTime;
    public Long endTime;
    public Integer studentTerminalType;//1-空中教室，2-微课 app
    public String remark;
    public String teacherName;//老师名字
    public String className;
    public String subjectName;
    public Integer currentQuestionNum;//当前题
    public Integer currentQuestionNumNoCancel;//当前题，不包含已取消这种状态
    public Long durationTime;//课程时长
    public Integer totalStudent;//课程总人数
    public String gradeId;
    public Integer status;//整堂课程状态
    public Integer deviceLicenseCount;

    /**
     * 0：没更新
     * 1：更新了，没同步到服务器
     * 2：更新了，同步到服务器，没同步到教学系统
     * 3：同步到教学系统了
     */
    public Integer updateToServer;//更新给 xx 服务器了
    public Integer updateToServerForSignin;//更新给 xx 服务器了
    public Integer syncToServer;//录制结束后，同步了一次到服务器

    @ToMany(referencedJoinProperty = "interactiveLessonId")
    public List<HDKTStudents> HDKTStudents;

    @ToMany(referencedJoinProperty = "interactiveLessonId")
    public List<Question> Question;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    public transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 945611573)
    public transient LessonHeaderDao myDao;

    @Generated(hash = 568279822)
    public LessonHeader(String interactiveLessonId, String scInteractiveLessonId,
            String onlineInteractiveLessonId, Integer classType, Integer classOrder,
            Integer lessonIdentityType, String interactiveLessonNo, String screenCastSn,
            Integer teacherAccountType, String teacherAccountId, String schoolId,
            Integer academicYear, String classId, String subjectId, Integer isTemp, Long startTime,
            Long endTime, Integer studentTerminalType, String remark, String teacherName,
            String className, String subjectName, Integer currentQuestionNum,
            Integer currentQuestionNumNoCancel, Long durationTime, Integer totalStudent,
            String gradeId, Integer status, Integer deviceLicenseCount, Integer updateToServer,
            Integer updateToServerForSignin, Integer syncToServer) {
        this.interactiveLessonId = interactiveLessonId;
        this.scInteractiveLessonId = scInteractiveLessonId;
        this.onlineInteractiveLessonId = onlineInteractiveLessonId;
        this.classType = classType;
        this.classOrder = classOrder;
        this.lessonIdentityType = lessonIdentityType;
        this.interactiveLessonNo = interactiveLessonNo;
        this.screenCastSn = screenCastSn;
        this.teacherAccountType = teacherAccountType;
        this.teacherAccountId = teacherAccountId;
        this.schoolId = schoolId;
        this.academicYear = academicYear;
        this.classId = classId;
        this.subjectId = subjectId;
        this.isTemp = isTemp;
        this.startTime = startTime;
        this.endTime = endTime;
        this.studentTerminalType = studentTerminalType;
        this.remark = remark;
        this.teacherName = teacherName;
        this.className = className;
        this.subjectName = subjectName;
        this.currentQuestionNum = currentQuestionNum;
        this.currentQuestionNumNoCancel = currentQuestionNumNoCancel;
        this.durationTime = durationTime;
        this.totalStudent = totalStudent;
        this.gradeId = gradeId;
        this.status = status;
        this.deviceLicenseCount = deviceLicenseCount;
        this.updateToServer = updateToServer;
        this.updateToServerForSignin = updateToServerForSignin;
        this.syncToServer = syncToServer;
    }

    @Generated(hash = 1589686551)
    public LessonHeader() {
    }

    public LessonHeader(String interactiveLessonId) {
        this.interactiveLessonId = interactiveLessonId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLessonHeaderDao() : null;
    }

    /*
    * Set/get start
    * */

    public String getInteractiveLessonId() {
        return interactiveLessonId;
    }

    public void setInteractiveLessonId(String interactiveLessonId) {
        this.interactiveLessonId = interactiveLessonId;
    }

    public String getScInteractiveLessonId() {
        return scInteractiveLessonId;
    }

    public void setScInteractiveLessonId(String scInteractiveLessonId) {
        this.scInteractiveLessonId = scInteractiveLessonId;
    }

    public String getOnlineInteractiveLessonId() {
        return onlineInteractiveLessonId;
    }

    public void setOnlineInteractiveLessonId(String onlineInteractiveLessonId) {
        this.onlineInteractiveLessonId = onlineInteractiveLessonId;
    }

    public Integer getClassType() {
        return classType;
    }

    public void setClassType(Integer classType) {
        this.classType = classType;
    }

    public Integer getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(Integer classOrder) {
        this.classOrder = classOrder;
    }

    public Integer getLessonIdentityType() {
        return lessonIdentityType;
    }

    public void setLessonIdentityType(Integer lessonIdentityType) {
        this.lessonIdentityType = lessonIdentityType;
    }

    public String getInteractiveLessonNo() {
        return interactiveLessonNo;
    }

    public void setInteractiveLessonNo(String interactiveLessonNo) {
        this.interactiveLessonNo = interactiveLessonNo;
    }

    public String getScreenCastSn() {
        return screenCastSn;
    }

    public void setScreenCastSn(String screenCastSn) {
        this.screenCastSn = screenCastSn;
    }

    public Integer getTeacherAccountType() {
        return teacherAccountType;
    }

    public void setTeacherAccountType(Integer teacherAccountType) {
        this.teacherAccountType = teacherAccountType;
    }

    public String getTeacherAccountId() {
        return teacherAccountId;
    }

    public void setTeacherAccountId(String teacherAccountId) {
        this.teacherAccountId = teacherAccountId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public Integer getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(Integer academicYear) {
        this.academicYear = academicYear;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public Integer getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(Integer isTemp) {
        this.isTemp = isTemp;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getStudentTerminalType() {
        return studentTerminalType;
    }

    public void setStudentTerminalType(Integer studentTerminalType) {
        this.studentTerminalType = studentTerminalType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Integer getCurrentQuestionNum() {
        return currentQuestionNum;
    }

    public void setCurrentQuestionNum(Integer currentQuestionNum) {
        this.currentQuestionNum = currentQuestionNum;
    }

    public Integer getCurrentQuestionNumNoCancel() {
        return currentQuestionNumNoCancel;
    }

    public void setCurrentQuestionNumNoCancel(Integer currentQuestionNumNoCancel) {
        this.currentQuestionNumNoCancel = currentQuestionNumNoCancel;
    }

    public Long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(Long durationTime) {
        this.durationTime = durationTime;
    }

    public Integer getTotalStudent() {
        return totalStudent;
    }

    public void setTotalStudent(Integer totalStudent) {
        this.totalStudent = totalStudent;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getDeviceLicenseCount() {
        return deviceLicenseCount;
    }

    public void setDeviceLicenseCount(Integer deviceLicenseCount) {
        this.deviceLicenseCount = deviceLicenseCount;
    }

    public Integer getUpdateToServer() {
        return updateToServer;
    }

    public void setUpdateToServer(Integer updateToServer) {
        this.updateToServer = updateToServer;
    }

    public Integer getUpdateToServerForSignin() {
        return updateToServerForSignin;
    }

    public void setUpdateToServerForSignin(Integer updateToServerForSignin) {
        this.updateToServerForSignin = updateToServerForSignin;
    }

    public Integer getSyncToServer() {
        return syncToServer;
    }

    public void setSyncToServer(Integer syncToServer) {
        this.syncToServer = syncToServer;
    }

    /*
    * Set/get end
    * */



    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 642813075)
    public List<HDKTStudents> getHDKTStudents() {
        if (HDKTStudents == null) {
            __throwIfDetached();
            HDKTStudentsDao targetDao = daoSession.getHDKTStudentsDao();
            List<HDKTStudents> HDKTStudentsNew = targetDao
                    ._queryLessonHeader_HDKTStudents(interactiveLessonId);
            synchronized (this) {
                if (HDKTStudents == null) {
                    HDKTStudents = HDKTStudentsNew;
                }
            }
        }
        return HDKTStudents;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1426547537)
    public synchronized void resetHDKTStudents() {
        HDKTStudents = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 60019581)
    public List<Question> getQuestion() {
        if (Question == null) {
            __throwIfDetached();
            QuestionDao targetDao = daoSession.getQuestionDao();
            List<Question> QuestionNew = targetDao._queryLessonHeader_Question(interactiveLessonId);
            synchronized (this) {
                if (Question == null) {
                    Question = QuestionNew;
                }
            }
        }
        return Question;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1847137980)
    public synchronized void resetQuestion() {
        Question = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Throws if the entity is not attached to a DAO. */
    public void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
}
