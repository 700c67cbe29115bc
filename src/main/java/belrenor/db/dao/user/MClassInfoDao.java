/*
 * Maps MClassInfo objects to rows of a four-column table keyed by a text id, for greenDAO. The
 * column order in createTable, the Property ordinals, the 1-based statement indexes in bindValues
 * and the cursor offsets in readEntity all run id, name, alias_name, grade_name, so a new column
 * must go in at the same position in each. attachEntity hands each entity the session it needs to
 * load its students.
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
 * DAO for table "MCLASS_INFO".
 */
public class MClassInfoDao extends AbstractDao<MClassInfo, String> {

    public static final String TABLENAME = "MCLASS_INFO";

    /**
     * Properties of entity MClassInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks Id as the primary key; the last is the SQL column name, which
         * differs from the field name for aliasName and gradeName.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property AliasName = new Property(2, String.class, "aliasName", false, "alias_name");
        public final static Property GradeName = new Property(3, String.class, "gradeName", false, "grade_name");
    }

    /**
     * Kept only to be given to entities in attachEntity; it stays null after the one-argument
     * constructor, and such entities then throw DaoException from getStudents.
     */
    private DaoSession daoSession;

    public MClassInfoDao(DaoConfig config) {
        super(config);
    }

    public MClassInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is TEXT PRIMARY KEY NOT NULL, so an entity needs its id set before it is
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"MCLASS_INFO\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"alias_name\" TEXT," + // 2: aliasName
                "\"grade_name\" TEXT);"); // 3: gradeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MCLASS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MClassInfo entity) {
        // A null field is skipped rather than bound, so clearing the reused statement first makes
        // that column NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based: Property ordinal 0 (id) binds at 1, ordinal 3
            // (gradeName) at 4.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String aliasName = entity.getAliasName();
        if (aliasName != null) {
            stmt.bindString(3, aliasName);
        }
 
        String gradeName = entity.getGradeName();
        if (gradeName != null) {
            stmt.bindString(4, gradeName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MClassInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String aliasName = entity.getAliasName();
        if (aliasName != null) {
            stmt.bindString(3, aliasName);
        }
 
        String gradeName = entity.getGradeName();
        if (gradeName != null) {
            stmt.bindString(4, gradeName);
        }
    }

    @Override
    protected final void attachEntity(MClassInfo entity) {
        super.attachEntity(entity);
        // Gives the entity the session getStudents needs; without it the entity counts as
        // detached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; with offset 0 the key is
        // column 0, the id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MClassInfo readEntity(Cursor cursor, int offset) {
        MClassInfo entity = new MClassInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // aliasName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // gradeName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MClassInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAliasName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGradeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(MClassInfo entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId from the insert is not used.
        return entity.getId();
    }

    @Override
    public String getKey(MClassInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MClassInfo entity) {
        // true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
