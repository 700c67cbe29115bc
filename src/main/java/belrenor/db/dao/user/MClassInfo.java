package belrenor.db.dao.user;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity of table "MCLASS_INFO": a class. Its students are a to-many relation through
 * RLATClassStudent.
 */
public class MClassInfo {

    public String id;
    public String name;
    public String aliasName;
    public String gradeName;

    public List<StudentInfo> students;

    /** Used to resolve relations */
    public transient DaoSession daoSession;

    public MClassInfo() {
    }

    public MClassInfo(String id, String name, String aliasName, String gradeName) {
        this.id = id;
        this.name = name;
        this.aliasName = aliasName;
        this.gradeName = gradeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<StudentInfo> getStudents() {
        if (students == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<StudentInfo> studentsNew = daoSession.getStudentInfoDao()._queryMClassInfo_Students(id);
            synchronized (this) {
                if (students == null) {
                    students = studentsNew;
                }
            }
        }
        return students;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStudents() {
        students = null;
    }
}
