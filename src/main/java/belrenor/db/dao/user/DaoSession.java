/*
 * Builds and owns one DAO for each of six entity types, all sharing the Database passed in. The
 * constructor takes each DAO's config from the supplied map and makes a session copy with an
 * identity scope of the requested type. It then builds the DAO on that copy and registers it under
 * its entity class so session-level calls can find it. clear empties those six identity scopes
 * together.
 */
package belrenor.db.dao.user;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These per-session config copies hold the identity scopes that clear() empties; the DAOs
     * below are built on them.
     */
    private final DaoConfig mClassInfoDaoConfig;
    private final DaoConfig teachingClassInfoDaoConfig;
    private final DaoConfig studentInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig rLATClassStudentDaoConfig;
    private final DaoConfig loginHistoryDaoConfig;

    private final MClassInfoDao mClassInfoDao;
    private final TeachingClassInfoDao teachingClassInfoDao;
    private final StudentInfoDao studentInfoDao;
    private final UserInfoDao userInfoDao;
    private final RLATClassStudentDao rLATClassStudentDao;
    private final LoginHistoryDao loginHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain every one of these six DAO classes: a missing entry makes get
        // return null and clone throw a NullPointerException, aborting construction.
        mClassInfoDaoConfig = daoConfigMap.get(MClassInfoDao.class).clone();
        // Cloning comes first so the identity scope is set up on this session's copy and not on
        // the map's shared entry.
        mClassInfoDaoConfig.initIdentityScope(type);

        teachingClassInfoDaoConfig = daoConfigMap.get(TeachingClassInfoDao.class).clone();
        teachingClassInfoDaoConfig.initIdentityScope(type);

        studentInfoDaoConfig = daoConfigMap.get(StudentInfoDao.class).clone();
        studentInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        rLATClassStudentDaoConfig = daoConfigMap.get(RLATClassStudentDao.class).clone();
        rLATClassStudentDaoConfig.initIdentityScope(type);

        loginHistoryDaoConfig = daoConfigMap.get(LoginHistoryDao.class).clone();
        loginHistoryDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config's identity scope is set above, and receives this
        // session so it can reach back to it.
        mClassInfoDao = new MClassInfoDao(mClassInfoDaoConfig, this);
        teachingClassInfoDao = new TeachingClassInfoDao(teachingClassInfoDaoConfig, this);
        studentInfoDao = new StudentInfoDao(studentInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        rLATClassStudentDao = new RLATClassStudentDao(rLATClassStudentDaoConfig, this);
        loginHistoryDao = new LoginHistoryDao(loginHistoryDaoConfig, this);

        // Registration keys on the entity class, not the DAO class, so session operations given an
        // entity object resolve to its DAO.
        registerDao(MClassInfo.class, mClassInfoDao);
        registerDao(TeachingClassInfo.class, teachingClassInfoDao);
        registerDao(StudentInfo.class, studentInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(RLATClassStudent.class, rLATClassStudentDao);
        registerDao(LoginHistory.class, loginHistoryDao);
    }
    
    /**
     * Drops cached entity instances from all six identity scopes; database rows are not touched.
     */
    public void clear() {
        mClassInfoDaoConfig.clearIdentityScope();
        teachingClassInfoDaoConfig.clearIdentityScope();
        studentInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        rLATClassStudentDaoConfig.clearIdentityScope();
        loginHistoryDaoConfig.clearIdentityScope();
    }

    public MClassInfoDao getMClassInfoDao() {
        return mClassInfoDao;
    }

    public TeachingClassInfoDao getTeachingClassInfoDao() {
        return teachingClassInfoDao;
    }

    public StudentInfoDao getStudentInfoDao() {
        return studentInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public RLATClassStudentDao getRLATClassStudentDao() {
        return rLATClassStudentDao;
    }

    public LoginHistoryDao getLoginHistoryDao() {
        return loginHistoryDao;
    }

}
