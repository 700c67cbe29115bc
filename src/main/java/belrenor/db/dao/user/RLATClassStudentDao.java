/*
 * Maps RLATClassStudent objects to a three-column table keyed by an autoincrementing integer. The
 * column order in createTable, the Property ordinals, the 1-based statement indexes in bindValues
 * and the cursor offsets in readEntity all run _id, class_id, student_id and must stay aligned.
 * The entity carries no session, so unlike MClassInfoDao this DAO keeps none and does not override
 * attachEntity.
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
 * DAO for table "RLATCLASS_STUDENT".
 */
public class RLATClassStudentDao extends AbstractDao<RLATClassStudent, Long> {

    public static final String TABLENAME = "RLATCLASS_STUDENT";

    /**
     * Properties of entity RLATClassStudent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The field id maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, String.class, "classId", false, "class_id");
        public final static Property StudentId = new Property(2, String.class, "studentId", false, "student_id");
    }

    public RLATClassStudentDao(DaoConfig config) {
        super(config);
    }

    public RLATClassStudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never gives a new row the id of a deleted one.
        db.execSQL("CREATE TABLE " + constraint + "\"RLATCLASS_STUDENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"class_id\" TEXT," + // 1: classId
                "\"student_id\" TEXT);"); // 2: studentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RLATCLASS_STUDENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RLATClassStudent entity) {
        // Clearing first leaves any field skipped below as NULL instead of the last entity's
        // value; leaving id null is how an insert lets SQLite pick the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id, 2 is class_id and 3 is student_id, one past each Property ordinal.
            stmt.bindLong(1, id);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        String studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindString(3, studentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RLATClassStudent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        String studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindString(3, studentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; with offset 3, _id is
        // column 3 and student_id column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RLATClassStudent readEntity(Cursor cursor, int offset) {
        RLATClassStudent entity = new RLATClassStudent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // studentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RLATClassStudent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RLATClassStudent entity, long rowId) {
        // Writes the new key into the entity: a link inserted with id null that SQLite numbers 7
        // ends with entity.id at 7, and 7 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RLATClassStudent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RLATClassStudent entity) {
        // false while id is null, as for a new link before insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
