/*
 * Checks how greenDAO's "user-db" stores the teacher's login history under Robolectric. Rows are
 * written with insertOrReplace and then read back through query builders filtered on login type
 * and user name.
 */
package belrenor.db;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belrenor.db.dao.user.DaoMaster;
import belrenor.db.dao.user.LoginHistory;
import belrenor.db.dao.user.LoginHistoryDao;

/** The user database (user-db) keeps the teacher's login history: one row per account and type, the last save wins. */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {
    @Test
    public void loginHistoryIsSavedAndReadBack() {
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "user-db").getWritableDb();
        LoginHistoryDao dao = new DaoMaster(db).newSession().getLoginHistoryDao();
        // As the queries below show, the first argument is the login type and the sixth is the
        // remember-password flag.
        dao.insertOrReplace(new LoginHistory(1, "", null, "teacher1", "pw", 0, 0));
        // This row has the same type and user as the previous one, so insertOrReplace overwrites
        // it: one row remains, holding "pw2" and flag 1.
        dao.insertOrReplace(new LoginHistory(1, "", null, "teacher1", "pw2", 1, 0));
        // A different login type for the same user adds a second row rather than replacing one.
        dao.insertOrReplace(new LoginHistory(2, "", null, "teacher1", "pw", 0, 0));

        List<LoginHistory> local = dao.queryBuilder().where(LoginHistoryDao.Properties.LoginType.eq(1)).list();
        assertEquals(1, local.size());
        assertEquals("pw2", local.get(0).userPassword);
        assertEquals(Integer.valueOf(1), local.get(0).isRembemerPassword);
        // The two rows are the replaced type-1 row and the type-2 row.
        assertEquals(2, dao.queryBuilder().where(LoginHistoryDao.Properties.UserName.eq("teacher1")).list().size());
    }
}
