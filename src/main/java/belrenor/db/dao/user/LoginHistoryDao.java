/*
 * Maps LoginHistory objects to the LOGIN_HISTORY table through greenDAO's AbstractDao with no
 * primary key, which is why the key type is Void. Rows are told apart only by the unique index on
 * user_name and login_type that createTable adds after the table. Properties fixes the column
 * index of each of the seven fields, and the bind and read methods use those indices in the same
 * order. Adding or moving a field therefore means changing all of them together.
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
 * DAO for table "LOGIN_HISTORY".
*/
public class LoginHistoryDao extends AbstractDao<LoginHistory, Void> {

    public static final String TABLENAME = "LOGIN_HISTORY";

    /**
     * Properties of entity LoginHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * No property is flagged as primary key; ordinals 0 to 6 set each field's statement slot
         * (ordinal+1) and cursor position (offset+ordinal).
         */
        public final static Property LoginType = new Property(0, Integer.class, "loginType", false, "login_type");
        public final static Property EduId = new Property(1, String.class, "eduId", false, "edu_id");
        public final static Property BelrenorId = new Property(2, String.class, "belrenorId", false, "belrenor_id");
        public final static Property UserName = new Property(3, String.class, "userName", false, "user_name");
        public final static Property UserPassword = new Property(4, String.class, "userPassword", false, "user_password");
        public final static Property IsRembemerPassword = new Property(5, Integer.class, "isRembemerPassword", false, "is_rembemer_password");
        public final static Property IsSoftClearUser = new Property(6, Integer.class, "isSoftClearUser", false, "is_soft_clear_user");
    }


    public LoginHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public LoginHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index, so with ifNotExists true both statements
        // tolerate an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index added next rejects a second row with the same user_name and login_type.
        // For example, (teacher01, 1) twice fails, while (teacher01, 1) and (teacher01, 2)
        // coexist. Under SQLite's rules, rows whose user_name or login_type is NULL never collide
        // with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_HISTORY\" (" + //
                "\"login_type\" INTEGER," + // 0: loginType
                "\"edu_id\" TEXT," + // 1: eduId
                "\"belrenor_id\" TEXT," + // 2: belrenorId
                "\"user_name\" TEXT," + // 3: userName
                "\"user_password\" TEXT," + // 4: userPassword
                "\"is_rembemer_password\" INTEGER," + // 5: isRembemerPassword
                "\"is_soft_clear_user\" INTEGER);"); // 6: isSoftClearUser
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LOGIN_HISTORY_user_name_login_type ON \"LOGIN_HISTORY\"" +
                " (\"user_name\",\"login_type\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named; SQLite drops its indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginHistory entity) {
        // Clearing first makes every null field end up as SQL NULL, since null fields are skipped
        // and would otherwise keep the previous entity's binding.
        stmt.clearBindings();
 
        Integer loginType = entity.getLoginType();
        if (loginType != null) {
            // Slots are one-based: loginType at property 0 goes to slot 1, and isSoftClearUser at
            // property 6 goes to slot 7.
            stmt.bindLong(1, loginType);
        }
 
        String eduId = entity.getEduId();
        if (eduId != null) {
            stmt.bindString(2, eduId);
        }
 
        String belrenorId = entity.getBelrenorId();
        if (belrenorId != null) {
            stmt.bindString(3, belrenorId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(5, userPassword);
        }
 
        Integer isRembemerPassword = entity.getIsRembemerPassword();
        if (isRembemerPassword != null) {
            stmt.bindLong(6, isRembemerPassword);
        }
 
        Integer isSoftClearUser = entity.getIsSoftClearUser();
        if (isSoftClearUser != null) {
            stmt.bindLong(7, isSoftClearUser);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginHistory entity) {
        stmt.clearBindings();
 
        Integer loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindLong(1, loginType);
        }
 
        String eduId = entity.getEduId();
        if (eduId != null) {
            stmt.bindString(2, eduId);
        }
 
        String belrenorId = entity.getBelrenorId();
        if (belrenorId != null) {
            stmt.bindString(3, belrenorId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(5, userPassword);
        }
 
        Integer isRembemerPassword = entity.getIsRembemerPassword();
        if (isRembemerPassword != null) {
            stmt.bindLong(6, isRembemerPassword);
        }
 
        Integer isSoftClearUser = entity.getIsSoftClearUser();
        if (isSoftClearUser != null) {
            stmt.bindLong(7, isSoftClearUser);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so null is returned for every row.
        return null;
    }    

    @Override
    public LoginHistory readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first so NULL stays null in the fields; for example, a NULL
        // login_type loads as null rather than 0.
        LoginHistory entity = new LoginHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // loginType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eduId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // belrenorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userPassword
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isRembemerPassword
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // isSoftClearUser
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoginHistory entity, int offset) {
        // Overwrites all seven fields of an existing instance in place, so a NULL column also
        // resets its field to null.
        entity.setLoginType(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setEduId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelrenorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRembemerPassword(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsSoftClearUser(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(LoginHistory entity, long rowId) {
        // The rowId SQLite assigns on insert is discarded because the entity has no key field to
        // store it in.
        return null;
    }
    
    /**
     * Returning null here and false from hasKey means no LoginHistory is ever treated as having a
     * key, whatever its field values.
     */
    @Override
    public Void getKey(LoginHistory entity) {
        return null;
    }

    @Override
    public boolean hasKey(LoginHistory entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
