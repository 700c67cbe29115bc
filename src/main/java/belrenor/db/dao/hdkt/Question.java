package belrenor.db.dao.hdkt;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class Question extends QuestionInRAM{
    @Id(autoincrement = false)
    public String lessonQuestionId;//本服务器 ID
    public String onlineLessonQuestionId;//云端的唯一 ID
    public String interactiveLessonId;
    public String scLessonQuestionId;
    public String scInteractiveLessonId;
    public String actionId;
    public Integer isTemp;//是否临时课，0-否，1-是
    public Integer questionType;//课堂类型
    public Integer stemType;
    public String stemContent;
    public Integer stemItemCount;
    public Long firstStartDatetime;
    public Long firstEndDatetime;
    public Long endDatetime;
    public String rightAnswer;
    public Long createdDatetime;
    public Long updateDatetime;
    public Long deleteDatetime;
    public String lastRedoId;
    public Integer isValid;
    public Integer currentStatus;
    public Integer updateToServer;//0-没同步到服务器，1-已经同步到服务器
    public Integer updateStemToServer;//0-没同步到服务器，1-已经同步到服务器

    @ToOne(joinProperty = "scLessonQuestionId")
    public VoteExt voteExt;

    /** Key the cached voteExt was loaded with */
    public transient String voteExt__resolvedKey;

    @ToMany(referencedJoinProperty = "lessonQuestionId")
    public List<AnswerRecords> answerRecords;




    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    public transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 282908870)
    public transient QuestionDao myDao;

    @Generated(hash = 1314554716)
    public Question(String onlineLessonQuestionId, String lessonQuestionId,
            String interactiveLessonId, String scLessonQuestionId,
            String scInteractiveLessonId, String actionId, Integer isTemp,
            Integer questionType, Integer stemType, String stemContent,
            Integer stemItemCount, Long firstStartDatetime, Long firstEndDatetime,
            Long endDatetime, String rightAnswer, Long createdDatetime,
            Long updateDatetime, Long deleteDatetime, String lastRedoId,
            Integer isValid, Integer currentStatus, Integer updateToServer,
            Integer updateStemToServer) {
        this.onlineLessonQuestionId = onlineLessonQuestionId;
        this.lessonQuestionId = lessonQuestionId;
        this.interactiveLessonId = interactiveLessonId;
        this.scLessonQuestionId = scLessonQuestionId;
        this.scInteractiveLessonId = scInteractiveLessonId;
        this.actionId = actionId;
        this.isTemp = isTemp;
        this.questionType = questionType;
        this.stemType = stemType;
        this.stemContent = stemContent;
        this.stemItemCount = stemItemCount;
        this.firstStartDatetime = firstStartDatetime;
        this.firstEndDatetime = firstEndDatetime;
        this.endDatetime = endDatetime;
        this.rightAnswer = rightAnswer;
        this.createdDatetime = createdDatetime;
        this.updateDatetime = updateDatetime;
        this.deleteDatetime = deleteDatetime;
        this.lastRedoId = lastRedoId;
        this.isValid = isValid;
        this.currentStatus = currentStatus;
        this.updateToServer = updateToServer;
        this.updateStemToServer = updateStemToServer;
    }

    @Generated(hash = 102333721)
    public Question() {
    }

    public Question(String lessonQuestionId) {
        this.lessonQuestionId = lessonQuestionId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuestionDao() : null;
    }

    /**
     * 云端的唯一 ID
     */
    public String getOnlineLessonQuestionId() {
        return this.onlineLessonQuestionId;
    }

    /**
     * 云端的唯一 ID
     */
    public void setOnlineLessonQuestionId(String onlineLessonQuestionId) {
        this.onlineLessonQuestionId = onlineLessonQuestionId;
    }

    /**
     * 本服务器 ID
     */
    public String getLessonQuestionId() {
        return this.lessonQuestionId;
    }

    /**
     * 本服务器 ID
     */
    public void setLessonQuestionId(String lessonQuestionId) {
        this.lessonQuestionId = lessonQuestionId;
    }

    public String getInteractiveLessonId() {
        return this.interactiveLessonId;
    }

    public void setInteractiveLessonId(String interactiveLessonId) {
        this.interactiveLessonId = interactiveLessonId;
    }

    public String getScLessonQuestionId() {
        return this.scLessonQuestionId;
    }

    public void setScLessonQuestionId(String scLessonQuestionId) {
        this.scLessonQuestionId = scLessonQuestionId;
    }

    public String getScInteractiveLessonId() {
        return this.scInteractiveLessonId;
    }

    public void setScInteractiveLessonId(String scInteractiveLessonId) {
        this.scInteractiveLessonId = scInteractiveLessonId;
    }

    public String getActionId() {
        return this.actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * 是否临时课，0-否，1-是
     */
    public Integer getIsTemp() {
        return this.isTemp;
    }

    /**
     * 是否临时课，0-否，1-是
     */
    public void setIsTemp(Integer isTemp) {
        this.isTemp = isTemp;
    }

    /**
     * 课堂类型
     */
    public Integer getQuestionType() {
        return this.questionType;
    }

    /**
     * 课堂类型
     */
    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public Integer getStemType() {
        return this.stemType;
    }

    public void setStemType(Integer stemType) {
        this.stemType = stemType;
    }

    public String getStemContent() {
        return this.stemContent;
    }

    public void setStemContent(String stemContent) {
        this.stemContent = stemContent;
    }

    public Integer getStemItemCount() {
        return this.stemItemCount;
    }

    public void setStemItemCount(Integer stemItemCount) {
        this.stemItemCount = stemItemCount;
    }

    public Long getFirstStartDatetime() {
        return this.firstStartDatetime;
    }

    public void setFirstStartDatetime(Long firstStartDatetime) {
        this.firstStartDatetime = firstStartDatetime;
    }

    public Long getFirstEndDatetime() {
        return this.firstEndDatetime;
    }

    public void setFirstEndDatetime(Long firstEndDatetime) {
        this.firstEndDatetime = firstEndDatetime;
    }

    public Long getEndDatetime() {
        return this.endDatetime;
    }

    public void setEndDatetime(Long endDatetime) {
        this.endDatetime = endDatetime;
    }

    /**
     * 给平台
     */
    public String getRightAnswer() {
        return this.rightAnswer;
    }

    /**
     * 给平台
     */
    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public Long getCreatedDatetime() {
        return this.createdDatetime;
    }

    public void setCreatedDatetime(Long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public Long getUpdateDatetime() {
        return this.updateDatetime;
    }

    public void setUpdateDatetime(Long updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    public Long getDeleteDatetime() {
        return this.deleteDatetime;
    }

    public void setDeleteDatetime(Long deleteDatetime) {
        this.deleteDatetime = deleteDatetime;
    }

    public String getLastRedoId() {
        return this.lastRedoId;
    }

    public void setLastRedoId(String lastRedoId) {
        this.lastRedoId = lastRedoId;
    }


    public Integer getIsValid() {
        return this.isValid;
    }

    public void setIsValid(Integer isValid) {
        this.isValid = isValid;
    }

    public Integer getCurrentStatus() {
        return this.currentStatus;
    }

    public void setCurrentStatus(Integer currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * 0-没同步到服务器，1-已经同步到服务器
     */
    public Integer getUpdateToServer() {
        return this.updateToServer;
    }

    /**
     * 0-没同步到服务器，1-已经同步到服务器
     */
    public void setUpdateToServer(Integer updateToServer) {
        this.updateToServer = updateToServer;
    }

    /**
     * 0-没同步到服务器，1-已经同步到服务器
     */
    public Integer getUpdateStemToServer() {
        return this.updateStemToServer;
    }

    /**
     * 0-没同步到服务器，1-已经同步到服务器
     */
    public void setUpdateStemToServer(Integer updateStemToServer) {
        this.updateStemToServer = updateStemToServer;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 954350874)
    public VoteExt getVoteExt() {
        String __key = this.scLessonQuestionId;
        if (voteExt__resolvedKey == null || voteExt__resolvedKey != __key) {
            __throwIfDetached();
            VoteExtDao targetDao = daoSession.getVoteExtDao();
            VoteExt voteExtNew = targetDao.load(__key);
            synchronized (this) {
                voteExt = voteExtNew;
                voteExt__resolvedKey = __key;
            }
        }
        return voteExt;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 812371886)
    public void setVoteExt(VoteExt voteExt) {
        synchronized (this) {
            this.voteExt = voteExt;
            scLessonQuestionId = voteExt == null ? null : voteExt.getLessonQuestionId();
            voteExt__resolvedKey = scLessonQuestionId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 873938094)
    public List<AnswerRecords> getAnswerRecords() {
        if (answerRecords == null) {
            __throwIfDetached();
            AnswerRecordsDao targetDao = daoSession.getAnswerRecordsDao();
            List<AnswerRecords> answerRecordsNew = targetDao
                    ._queryQuestion_AnswerRecords(lessonQuestionId);
            synchronized (this) {
                if (answerRecords == null) {
                    answerRecords = answerRecordsNew;
                }
            }
        }
        return answerRecords;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1158636425)
    public synchronized void resetAnswerRecords() {
        answerRecords = null;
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

    public boolean isHasRightAnswer(){
        return (rightAnswerList != null && !rightAnswerList.isEmpty())
                ? true
                : false;
    }

    public boolean isHasRedo(){
        return (answerRecords != null && answerRecords.size() > 1) ? true : false;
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
