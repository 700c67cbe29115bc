/*
 * Maps UserInfo objects to rows of the USER_INFO table for greenDAO, keyed by the String id
 * column. createTable and dropTable shape the table. The two bindValues overloads write the seven
 * fields into statement parameters 1 to 7, and readKey and the two readEntity methods read them
 * back from cursor columns offset to offset+6. The order id, login_name, password, name, username,
 * org, edu_id is shared by Properties, the CREATE TABLE text, the bind indexes and the cursor
 * offsets, so all of them must change together. Every column is TEXT and may be NULL except id.
 */
package belrenor.db.dao.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * A QueryBuilder condition names this property to look a row up by the login_name column.
         */
        public final static Property LoginName = new Property(1, String.class, "loginName", false, "login_name");
        public final static Property Password = new Property(2, String.class, "password", false, "password");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Username = new Property(4, String.class, "username", false, "username");
        public final static Property Org = new Property(5, String.class, "org", false, "org");
        public final static Property EduId = new Property(6, String.class, "eduId", false, "edu_id");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table is already there; with true,
        // creation is skipped instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"login_name\" TEXT," + // 1: loginName
                "\"password\" TEXT," + // 2: password
                "\"name\" TEXT," + // 3: name
                "\"username\" TEXT," + // 4: username
                "\"org\" TEXT," + // 5: org
                "\"edu_id\" TEXT);"); // 6: eduId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Parameters not bound below stay NULL only because all bindings are cleared here first; a
        // reused statement would otherwise keep the last entity's values.
        stmt.clearBindings();
 
        // Index 1 is the id column; a null id goes in as NULL and fails the NOT NULL primary key
        // on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(2, loginName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
 
        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(6, org);
        }
 
        String eduId = entity.getEduId();
        if (eduId != null) {
            stmt.bindString(7, eduId);
        }
    }

    /**
     * Binds the same seven indexes as the DatabaseStatement overload; a column added to one must
     * be added to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(2, loginName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
 
        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(6, org);
        }
 
        String eduId = entity.getEduId();
        if (eduId != null) {
            stmt.bindString(7, eduId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column is read, at the row's starting offset, so the primary key must stay
        // the first column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Reads the seven columns in constructor order; with offset 2, id comes from column 2 and
        // eduId from column 8.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // username
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // org
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // eduId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing object and overwrites each field, so a NULL column sets that field
        // back to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLoginName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEduId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(UserInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // The entity must not be null here; only getKey accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
