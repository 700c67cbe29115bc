package belrenor.db.dao.hdkt;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for one row of ANSWER_RECORDS. Columns are read and written by AnswerRecordsDao. Its
 * student answers come through the DaoSession attached when the DAO loads or inserts it.
 */
public class AnswerRecords {
    // answerRecordId is the primary key; it is not auto-incremented and must be set by the caller
    public String answerRecordId;

    public String actionId;
    public String clientActionId;
    public String lessonQuestionId;
    public Long scRedoSequence;
    public String parentId;
    public Long startTime;
    public Long endTime;
    public Integer commitTotal;
    public Integer updateToServer;


    public AnswerRecords() {
    }
    public AnswerRecords(String answerRecordId) {
        this.answerRecordId = answerRecordId;
    }
    public AnswerRecords(String answerRecordId, String actionId,
            String clientActionId, String lessonQuestionId, Long scRedoSequence,
            String parentId, Long startTime, Long endTime, Integer commitTotal,
            Integer updateToServer) {
        this.answerRecordId = answerRecordId;
        this.actionId = actionId;
        this.clientActionId = clientActionId;
        this.lessonQuestionId = lessonQuestionId;
        this.scRedoSequence = scRedoSequence;
        this.parentId = parentId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.commitTotal = commitTotal;
        this.updateToServer = updateToServer;
    }
    public String getAnswerRecordId() {
        return this.answerRecordId;
    }
    public void setAnswerRecordId(String answerRecordId) {
        this.answerRecordId = answerRecordId;
    }
    public String getActionId() {
        return this.actionId;
    }
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
    public String getClientActionId() {
        return this.clientActionId;
    }
    public void setClientActionId(String clientActionId) {
        this.clientActionId = clientActionId;
    }
    public String getLessonQuestionId() {
        return this.lessonQuestionId;
    }
    public void setLessonQuestionId(String lessonQuestionId) {
        this.lessonQuestionId = lessonQuestionId;
    }
    public Long getScRedoSequence() {
        return this.scRedoSequence;
    }
    public void setScRedoSequence(Long scRedoSequence) {
        this.scRedoSequence = scRedoSequence;
    }
    public String getParentId() {
        return this.parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public Long getStartTime() {
        return this.startTime;
    }
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
    public Long getEndTime() {
        return this.endTime;
    }
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
    public Integer getCommitTotal() {
        return this.commitTotal;
    }
    public void setCommitTotal(Integer commitTotal) {
        this.commitTotal = commitTotal;
    }
    public Integer getUpdateToServer() {
        return this.updateToServer;
    }
    public void setUpdateToServer(Integer updateToServer) {
        this.updateToServer = updateToServer;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<StudentAnswers> getStudentAnswers() {
        // Lazy load with a double check. The query runs outside the lock, so two threads may both
        // query, but only the first list stored is kept and returned.
        if (studentAnswers == null) {
            // Throws DaoException for an entity never attached by a DAO, such as one built with a
            // constructor and not yet inserted.
            __throwIfDetached();
            StudentAnswersDao targetDao = daoSession.getStudentAnswersDao();
            List<StudentAnswers> studentAnswersNew = targetDao
                    ._queryAnswerRecords_StudentAnswers(answerRecordId);
            // The lock is shared with resetStudentAnswers, so a reset cannot interleave with
            // storing a freshly loaded list.
            synchronized (this) {
                if (studentAnswers == null) {
                    studentAnswers = studentAnswersNew;
                }
            }
        }
        return studentAnswers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStudentAnswers() {
        // The next getStudentAnswers call queries the database again instead of returning the
        // cached list.
        studentAnswers = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. After that, delete, update, refresh and
        // getStudentAnswers all throw DaoException.
        myDao = daoSession != null ? daoSession.getAnswerRecordsDao() : null;
    }

    /** Throws if this entity is not attached to a DAO. */
    public void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Transient, so the session and DAO are not serialized with the entity. A deserialized copy is
     * detached.
     */
    public transient DaoSession daoSession;
    public transient AnswerRecordsDao myDao;
    /**
     * Cached result of getStudentAnswers. Null means not loaded yet or reset.
     */
    public List<StudentAnswers> studentAnswers;

}
