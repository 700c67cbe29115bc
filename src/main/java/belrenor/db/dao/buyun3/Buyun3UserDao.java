/*
 * Maps Buyun3User to the BUYUN3_USER table for greenDAO. Column positions 0 to 3 (id, account,
 * password, remember) are shared by Properties, the CREATE statement, the bind methods and the
 * read methods. Bind parameters are 1-based, so column 0 binds at index 1. The id is the SQLite
 * row key and is written back into the entity after insert.
 */
package belrenor.db.dao.buyun3;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class Buyun3UserDao extends AbstractDao<Buyun3User, Long> {

    public static final String TABLENAME = "BUYUN3_USER";

    /**
     * Property ordinals must match the column positions that readEntity reads; Id maps to the
     * "_id" primary key column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "account");
        public final static Property Password = new Property(2, String.class, "password", false, "password");
        public final static Property Remember = new Property(3, Integer.class, "remember", false, "remember");
    }


    public Buyun3UserDao(DaoConfig config) {
        super(config);
    }
    
    public Buyun3UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so repeated calls with true leave
        // an existing schema as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on account makes a plain insert of a second row with the same account
        // fail; SQLite still allows several rows with a null account.
        db.execSQL("CREATE TABLE " + constraint + "\"BUYUN3_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"account\" TEXT," + // 1: account
                "\"password\" TEXT," + // 2: password
                "\"remember\" INTEGER);"); // 3: remember
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BUYUN3_USER_account ON \"BUYUN3_USER\"" +
                " (\"account\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUYUN3_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Buyun3User entity) {
        // Clearing first matters because a null field is skipped rather than bound. An unbound
        // parameter is NULL in SQLite, so no value from a previous entity carries over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so AUTOINCREMENT assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        Integer remember = entity.getRemember();
        if (remember != null) {
            stmt.bindLong(4, remember);
        }
    }

    /**
     * Same binding as above for a raw Android SQLiteStatement; both must stay in step with the
     * column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Buyun3User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        Integer remember = entity.getRemember();
        if (remember != null) {
            stmt.bindLong(4, remember);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Buyun3User readEntity(Cursor cursor, int offset) {
        Buyun3User entity = new Buyun3User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // remember
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Buyun3User entity, int offset) {
        // Refreshes an existing entity in place from the same column positions as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemember(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Buyun3User entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 7 leaves getId()
        // returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Buyun3User entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Buyun3User entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
