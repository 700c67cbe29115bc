/*
 * Holds the user dao for one greenDAO session. The dao is built from a clone of the shared config,
 * so each session keeps its own identity scope.
 */
package belrenor.buyun3.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig buyun3UserDaoConfig;

    private final Buyun3UserDao buyun3UserDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions made from the same
        // config map.
        buyun3UserDaoConfig = daoConfigMap.get(Buyun3UserDao.class).clone();
        // The type decides whether loaded entities are cached and reused within this session.
        buyun3UserDaoConfig.initIdentityScope(type);

        buyun3UserDao = new Buyun3UserDao(buyun3UserDaoConfig, this);

        // Registering lets the generic session methods find this dao by entity class.
        registerDao(Buyun3User.class, buyun3UserDao);
    }

    public void clear() {
        // Drops the cached entities so later loads read fresh rows; stored data is untouched.
        buyun3UserDaoConfig.clearIdentityScope();
    }

    public Buyun3UserDao getBuyun3UserDao() {
        return buyun3UserDao;
    }

}
