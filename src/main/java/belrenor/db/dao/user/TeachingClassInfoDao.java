/*
 * Maps TeachingClassInfo objects to rows of the TEACHING_CLASS_INFO table for greenDAO, with the
 * String id column as the key. createTable and dropTable shape the table. The two bindValues
 * overloads write an entity's four fields into statement parameters 1 to 4, and readKey and the
 * two readEntity methods read them back from cursor columns offset to offset+3. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all follow one
 * order, so a new column must go in at the same place in each. classM is never written or read
 * here, so it is null on every loaded entity.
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
 * DAO for table "TEACHING_CLASS_INFO".
 */
public class TeachingClassInfoDao extends AbstractDao<TeachingClassInfo, String> {

    public static final String TABLENAME = "TEACHING_CLASS_INFO";

    /**
     * Properties of entity TeachingClassInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both id's place in the column list and its cursor offset from the row
         * start; only this property is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property ClassId = new Property(1, String.class, "classId", false, "class_id");
        public final static Property CourseId = new Property(2, String.class, "courseId", false, "course_id");
        public final static Property Course = new Property(3, String.class, "course", false, "course");
    }

    public TeachingClassInfoDao(DaoConfig config) {
        super(config);
    }

    public TeachingClassInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "TEACHING_CLASS_INFO" (...), so calling it on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHING_CLASS_INFO\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"class_id\" TEXT," + // 1: classId
                "\"course_id\" TEXT," + // 2: courseId
                "\"course\" TEXT);"); // 3: course
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHING_CLASS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeachingClassInfo entity) {
        // Clearing first leaves a parameter NULL when its field is null; without it a reused
        // statement would keep the previous entity's value for that column.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }
 
        String course = entity.getCourse();
        if (course != null) {
            stmt.bindString(4, course);
        }
    }

    /**
     * Binds the same indexes as the DatabaseStatement overload above, so both paths store a row
     * alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeachingClassInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }
 
        String course = entity.getCourse();
        if (course != null) {
            stmt.bindString(4, course);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TeachingClassInfo readEntity(Cursor cursor, int offset) {
        // The offset lets the row start anywhere in the cursor: with offset 4, id comes from
        // column 4 and course from column 7.
        TeachingClassInfo entity = new TeachingClassInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // course
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TeachingClassInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClassId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourse(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(TeachingClassInfo entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(TeachingClassInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeachingClassInfo entity) {
        // The entity must not be null here; only getKey accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
