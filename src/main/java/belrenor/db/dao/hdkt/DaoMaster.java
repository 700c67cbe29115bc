/*
 * Builds the greenDAO schema for six entity tables and hands out sessions over it. createAllTables
 * and dropAllTables call each DAO's static create or drop method with the same flag. The
 * constructor registers the six DAO classes so their configs land in daoConfigMap, which every new
 * session reuses. The open helpers create all tables on a fresh file. DevOpenHelper rebuilds the
 * whole schema on any version change by dropping and recreating every table, then raises bUpdate.
 * The usual path is newDevSession: open a writable database through DevOpenHelper, wrap it in a
 * DaoMaster, and start a session-scoped DaoSession.
 */
package belrenor.db.dao.hdkt;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1032): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both helper constructors pass this version on, so raising it makes the next open of an older
     * file run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1032;
    /**
     * Set true only after DevOpenHelper.onUpgrade has dropped and recreated every table, so true
     * means stored rows were discarded. It is static, so it covers the whole process, and nothing
     * in this class sets it back to false.
     */
    public static boolean bUpdate = false;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The same ifNotExists flag goes to every table, so all six either skip existing tables or
        // fail on them alike.
        LessonHeaderDao.createTable(db, ifNotExists);
        HDKTStudentsDao.createTable(db, ifNotExists);
        VoteExtDao.createTable(db, ifNotExists);
        StudentAnswersDao.createTable(db, ifNotExists);
        AnswerRecordsDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LessonHeaderDao.dropTable(db, ifExists);
        HDKTStudentsDao.dropTable(db, ifExists);
        VoteExtDao.dropTable(db, ifExists);
        StudentAnswersDao.dropTable(db, ifExists);
        AnswerRecordsDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors fix the version to SCHEMA_VERSION, so callers choose only the file name
     * and an optional cursor factory.
     */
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
            // Passes false because a fresh file has no tables yet, so plain CREATE statements are
            // used and an existing table would make this throw instead of being skipped.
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
            // Uses IF EXISTS so that an upgrade from a file lacking some of the tables does not
            // fail. onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
            bUpdate = true;
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered DAO class gets a DaoConfig in daoConfigMap, and both newSession overloads
     * reuse that map.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LessonHeaderDao.class);
        registerDaoClass(HDKTStudentsDao.class);
        registerDaoClass(VoteExtDao.class);
        registerDaoClass(StudentAnswersDao.class);
        registerDaoClass(AnswerRecordsDao.class);
        registerDaoClass(QuestionDao.class);
    }
    
    public DaoSession newSession() {
        // Session identity scope: loading the same key twice within this session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name){
        // Each call builds a new helper and master. Asking for a writable database is what creates
        // or upgrades the file, so a version change wipes data here.
        Database db = new DaoMaster.DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession session = daoMaster.newSession();
        return session;
    }
}
