/*
 * Builds one DAO for each of six entity types over a single database and registers each DAO under
 * its entity class. For each type, the constructor takes the config from the supplied map by DAO
 * class and clones it, so this session's identity scope stays separate from other sessions. It
 * sets up the scope before building the DAO with this session, which lets those DAOs attach the
 * session to the entities they load. clear empties all six identity scopes, and each getter
 * returns the same DAO instance on every call.
 */
package belrenor.db.dao.hdkt;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig lessonHeaderDaoConfig;
    private final DaoConfig hDKTStudentsDaoConfig;
    private final DaoConfig voteExtDaoConfig;
    private final DaoConfig studentAnswersDaoConfig;
    private final DaoConfig answerRecordsDaoConfig;
    private final DaoConfig questionDaoConfig;

    private final LessonHeaderDao lessonHeaderDao;
    private final HDKTStudentsDao hDKTStudentsDao;
    private final VoteExtDao voteExtDao;
    private final StudentAnswersDao studentAnswersDao;
    private final AnswerRecordsDao answerRecordsDao;
    private final QuestionDao questionDao;

    /**
     * daoConfigMap needs an entry for each of the six DAO classes. A missing entry makes get
     * return null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The same IdentityScopeType is applied to all six configs, so either every DAO in this
        // session caches entity instances or none does.
        lessonHeaderDaoConfig = daoConfigMap.get(LessonHeaderDao.class).clone();
        lessonHeaderDaoConfig.initIdentityScope(type);

        hDKTStudentsDaoConfig = daoConfigMap.get(HDKTStudentsDao.class).clone();
        hDKTStudentsDaoConfig.initIdentityScope(type);

        voteExtDaoConfig = daoConfigMap.get(VoteExtDao.class).clone();
        voteExtDaoConfig.initIdentityScope(type);

        studentAnswersDaoConfig = daoConfigMap.get(StudentAnswersDao.class).clone();
        studentAnswersDaoConfig.initIdentityScope(type);

        answerRecordsDaoConfig = daoConfigMap.get(AnswerRecordsDao.class).clone();
        answerRecordsDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        lessonHeaderDao = new LessonHeaderDao(lessonHeaderDaoConfig, this);
        hDKTStudentsDao = new HDKTStudentsDao(hDKTStudentsDaoConfig, this);
        voteExtDao = new VoteExtDao(voteExtDaoConfig, this);
        studentAnswersDao = new StudentAnswersDao(studentAnswersDaoConfig, this);
        answerRecordsDao = new AnswerRecordsDao(answerRecordsDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);

        // Registration ties each entity class to its DAO, so generic session calls that take only
        // an entity can find the right DAO.
        registerDao(LessonHeader.class, lessonHeaderDao);
        registerDao(HDKTStudents.class, hDKTStudentsDao);
        registerDao(VoteExt.class, voteExtDao);
        registerDao(StudentAnswers.class, studentAnswersDao);
        registerDao(AnswerRecords.class, answerRecordsDao);
        registerDao(Question.class, questionDao);
    }
    
    /**
     * Drops only the cached entity instances, not database rows; entities loaded afterwards are
     * new instances rather than ones already held.
     */
    public void clear() {
        lessonHeaderDaoConfig.clearIdentityScope();
        hDKTStudentsDaoConfig.clearIdentityScope();
        voteExtDaoConfig.clearIdentityScope();
        studentAnswersDaoConfig.clearIdentityScope();
        answerRecordsDaoConfig.clearIdentityScope();
        questionDaoConfig.clearIdentityScope();
    }

    public LessonHeaderDao getLessonHeaderDao() {
        return lessonHeaderDao;
    }

    public HDKTStudentsDao getHDKTStudentsDao() {
        return hDKTStudentsDao;
    }

    public VoteExtDao getVoteExtDao() {
        return voteExtDao;
    }

    public StudentAnswersDao getStudentAnswersDao() {
        return studentAnswersDao;
    }

    public AnswerRecordsDao getAnswerRecordsDao() {
        return answerRecordsDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

}
