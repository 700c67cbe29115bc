/*
 * Builds and drops the greenDAO schema of the user database, six tables, and creates sessions over
 * it. createAllTables and dropAllTables call the DAOs in the same order, and the constructor
 * registers the same six classes, so a new table has to be added in all three places. OpenHelper
 * creates the tables for a new database file; DevOpenHelper meets a version change by dropping and
 * recreating them, which loses the stored rows.
 */
package belrenor.db.dao.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the user database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version handed to the open helper; bumping it triggers onUpgrade on databases created under
     * the old number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed through unchanged to every DAO's createTable.
        MClassInfoDao.createTable(db, ifNotExists);
        TeachingClassInfoDao.createTable(db, ifNotExists);
        StudentInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        RLATClassStudentDao.createTable(db, ifNotExists);
        LoginHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MClassInfoDao.dropTable(db, ifExists);
        TeachingClassInfoDao.dropTable(db, ifExists);
        StudentInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        RLATClassStudentDao.dropTable(db, ifExists);
        LoginHistoryDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because a database reaching onCreate is new and has none of these
            // tables.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop go through even when an older schema lacked one of the
            // tables.
            dropAllTables(db, true);
            // Recreating straight after the drop leaves the database at the new schema with no
            // rows.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase, then continues in the
        // Database constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MClassInfoDao.class);
        registerDaoClass(TeachingClassInfoDao.class);
        registerDaoClass(StudentInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(RLATClassStudentDao.class);
        registerDaoClass(LoginHistoryDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick another identity scope, such as IdentityScopeType.None, which skips
        // the per-session object cache.
        return new DaoSession(db, type, daoConfigMap);
    }
}
