/*
 * Maps StudentInfo objects to rows of the STUDENT_INFO table through greenDAO, with the String id
 * as primary key. Each field has a fixed position: its Properties ordinal is its column order in
 * createTable, its statement index minus one in bindValues, and its cursor offset in readEntity
 * and readKey. Writes go through the two bindValues overloads, and reads build or refresh entities
 * from a cursor. Loaded entities get the DaoSession in attachEntity. _queryMClassInfo_Students
 * lists a class's students through the RLATClassStudent link table, using one query that is built
 * once and shared.
 */
package belrenor.db.dao.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "STUDENT_INFO".
 */
public class StudentInfoDao extends AbstractDao<StudentInfo, String> {

    /**
     * createTable and dropTable write this name directly in their SQL instead of using the
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "STUDENT_INFO";

    /**
     * Properties of entity StudentInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 21 must agree with the column order in createTable, with bind index
         * ordinal + 1 and with cursor position offset + ordinal. For example, Id has ordinal 11,
         * binds at index 12 and is read from offset + 11. Reordering a property without changing
         * all of these would put values in the wrong columns.
         */
        public final static Property ArchiveTime = new Property(0, Integer.class, "archiveTime", false, "archive_time");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "avatar");
        public final static Property ClassId = new Property(2, String.class, "classId", false, "class_id");
        public final static Property ClassName = new Property(3, String.class, "className", false, "class_name");
        public final static Property ClickerNo = new Property(4, String.class, "clickerNo", false, "clicker_no");
        public final static Property CreateTime = new Property(5, Integer.class, "createTime", false, "create_time");
        public final static Property EntryTime = new Property(6, Integer.class, "entryTime", false, "entry_time");
        public final static Property GradeId = new Property(7, String.class, "gradeId", false, "grade_id");
        public final static Property GradeName = new Property(8, String.class, "gradeName", false, "grade_name");
        public final static Property GradeSetId = new Property(9, String.class, "gradeSetId", false, "grade_set_id");
        public final static Property GraduateTime = new Property(10, Integer.class, "graduateTime", false, "graduate_time");
        /**
         * Id is the only property whose primary-key flag is true. Its String type is why the DAO's
         * key type parameter is String.
         */
        public final static Property Id = new Property(11, String.class, "id", true, "id");
        public final static Property InClassNo = new Property(12, Integer.class, "inClassNo", false, "in_class_no");
        public final static Property Name = new Property(13, String.class, "name", false, "name");
        public final static Property OpenId = new Property(14, String.class, "openId", false, "open_id");
        public final static Property OrgId = new Property(15, String.class, "orgId", false, "org_id");
        public final static Property StudentNo = new Property(16, String.class, "studentNo", false, "student_no");
        public final static Property TabletNo = new Property(17, String.class, "tabletNo", false, "tablet_no");
        public final static Property TermId = new Property(18, String.class, "termId", false, "term_id");
        public final static Property TermName = new Property(19, String.class, "termName", false, "term_name");
        public final static Property UpdateTime = new Property(20, Integer.class, "updateTime", false, "update_time");
        public final static Property WxAvatar = new Property(21, String.class, "wxAvatar", false, "wx_avatar");
    };

    /**
     * Only the two-argument constructor sets this field. With the one-argument constructor it
     * stays null, and attachEntity passes that null to each loaded entity.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first relationship lookup and reused after that. Later calls change only
     * its bound parameter.
     */
    private Query<StudentInfo> mClassInfo_StudentsQuery;

    public StudentInfoDao(DaoConfig config) {
        super(config);
    }
    
    public StudentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Integer properties are stored as INTEGER and String properties as TEXT. The id column is
        // the only one with a constraint, PRIMARY KEY NOT NULL, so every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDENT_INFO\" (" + //
                "\"archive_time\" INTEGER," + // 0: archiveTime
                "\"avatar\" TEXT," + // 1: avatar
                "\"class_id\" TEXT," + // 2: classId
                "\"class_name\" TEXT," + // 3: className
                "\"clicker_no\" TEXT," + // 4: clickerNo
                "\"create_time\" INTEGER," + // 5: createTime
                "\"entry_time\" INTEGER," + // 6: entryTime
                "\"grade_id\" TEXT," + // 7: gradeId
                "\"grade_name\" TEXT," + // 8: gradeName
                "\"grade_set_id\" TEXT," + // 9: gradeSetId
                "\"graduate_time\" INTEGER," + // 10: graduateTime
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 11: id
                "\"in_class_no\" INTEGER," + // 12: inClassNo
                "\"name\" TEXT," + // 13: name
                "\"open_id\" TEXT," + // 14: openId
                "\"org_id\" TEXT," + // 15: orgId
                "\"student_no\" TEXT," + // 16: studentNo
                "\"tablet_no\" TEXT," + // 17: tabletNo
                "\"term_id\" TEXT," + // 18: termId
                "\"term_name\" TEXT," + // 19: termName
                "\"update_time\" INTEGER," + // 20: updateTime
                "\"wx_avatar\" TEXT);"); // 21: wxAvatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDENT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudentInfo entity) {
        // The statement is reused across entities. Because null fields are skipped below rather
        // than bound, clearing first is what leaves them NULL. Without it, a null field would keep
        // the value bound for the previous entity.
        stmt.clearBindings();
 
        Integer archiveTime = entity.getArchiveTime();
        if (archiveTime != null) {
            // The Integer is unboxed and widened to long. SQLite stores it as INTEGER, and
            // readEntity narrows it back with getInt.
            stmt.bindLong(1, archiveTime);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(3, classId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(4, className);
        }
 
        String clickerNo = entity.getClickerNo();
        if (clickerNo != null) {
            stmt.bindString(5, clickerNo);
        }
 
        Integer createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Integer entryTime = entity.getEntryTime();
        if (entryTime != null) {
            stmt.bindLong(7, entryTime);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(8, gradeId);
        }
 
        String gradeName = entity.getGradeName();
        if (gradeName != null) {
            stmt.bindString(9, gradeName);
        }
 
        String gradeSetId = entity.getGradeSetId();
        if (gradeSetId != null) {
            stmt.bindString(10, gradeSetId);
        }
 
        Integer graduateTime = entity.getGraduateTime();
        if (graduateTime != null) {
            stmt.bindLong(11, graduateTime);
        }
 
        String id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so it is written as NULL. The NOT NULL constraint on the
            // id column then makes the insert fail.
            stmt.bindString(12, id);
        }
 
        Integer inClassNo = entity.getInClassNo();
        if (inClassNo != null) {
            stmt.bindLong(13, inClassNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(15, openId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(16, orgId);
        }
 
        String studentNo = entity.getStudentNo();
        if (studentNo != null) {
            stmt.bindString(17, studentNo);
        }
 
        String tabletNo = entity.getTabletNo();
        if (tabletNo != null) {
            stmt.bindString(18, tabletNo);
        }
 
        String termId = entity.getTermId();
        if (termId != null) {
            stmt.bindString(19, termId);
        }
 
        String termName = entity.getTermName();
        if (termName != null) {
            stmt.bindString(20, termName);
        }
 
        Integer updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(21, updateTime);
        }
 
        String wxAvatar = entity.getWxAvatar();
        if (wxAvatar != null) {
            stmt.bindString(22, wxAvatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudentInfo entity) {
        // Same mapping as the DatabaseStatement overload, for Android's own SQLiteStatement. Any
        // change to the indexes or columns must be made in both methods.
        stmt.clearBindings();
 
        Integer archiveTime = entity.getArchiveTime();
        if (archiveTime != null) {
            stmt.bindLong(1, archiveTime);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(3, classId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(4, className);
        }
 
        String clickerNo = entity.getClickerNo();
        if (clickerNo != null) {
            stmt.bindString(5, clickerNo);
        }
 
        Integer createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Integer entryTime = entity.getEntryTime();
        if (entryTime != null) {
            stmt.bindLong(7, entryTime);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(8, gradeId);
        }
 
        String gradeName = entity.getGradeName();
        if (gradeName != null) {
            stmt.bindString(9, gradeName);
        }
 
        String gradeSetId = entity.getGradeSetId();
        if (gradeSetId != null) {
            stmt.bindString(10, gradeSetId);
        }
 
        Integer graduateTime = entity.getGraduateTime();
        if (graduateTime != null) {
            stmt.bindLong(11, graduateTime);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(12, id);
        }
 
        Integer inClassNo = entity.getInClassNo();
        if (inClassNo != null) {
            stmt.bindLong(13, inClassNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(15, openId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(16, orgId);
        }
 
        String studentNo = entity.getStudentNo();
        if (studentNo != null) {
            stmt.bindString(17, studentNo);
        }
 
        String tabletNo = entity.getTabletNo();
        if (tabletNo != null) {
            stmt.bindString(18, tabletNo);
        }
 
        String termId = entity.getTermId();
        if (termId != null) {
            stmt.bindString(19, termId);
        }
 
        String termName = entity.getTermName();
        if (termName != null) {
            stmt.bindString(20, termName);
        }
 
        Integer updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(21, updateTime);
        }
 
        String wxAvatar = entity.getWxAvatar();
        if (wxAvatar != null) {
            stmt.bindString(22, wxAvatar);
        }
    }

    @Override
    protected final void attachEntity(StudentInfo entity) {
        // The base class attaches the entity first. Then the entity gets the session it needs for
        // relationship access.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column, position 11 after offset, without building a whole entity. A
        // NULL id gives a null key.
        return cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }    

    @Override
    public StudentInfo readEntity(Cursor cursor, int offset) {
        // The arguments are positional and follow ordinal order 0 to 21. Each isNull check keeps a
        // NULL column as null, since getInt and getString alone would give 0 or a non-null value.
        // For example, a NULL in_class_no reaches the entity as null, not 0.
        StudentInfo entity = new StudentInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // archiveTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // className
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clickerNo
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // entryTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gradeId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gradeName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gradeSetId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // graduateTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // inClassNo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // openId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // orgId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // studentNo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tabletNo
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // termId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // termName
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // updateTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // wxAvatar
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StudentInfo entity, int offset) {
        // Refreshes an existing instance in place with the same offsets as the constructor form,
        // so every field, including id, is overwritten from the row.
        entity.setArchiveTime(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClickerNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEntryTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGradeId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGradeName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGradeSetId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGraduateTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInClassNo(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOpenId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrgId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStudentNo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTabletNo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTermId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTermName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdateTime(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setWxAvatar(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StudentInfo entity, long rowId) {
        // The key is the entity's own String id, so the SQLite rowId from the insert is ignored.
        // An insert that returns rowId 5 still leaves the key as the entity's id.
        return entity.getId();
    }
    
    @Override
    public String getKey(StudentInfo entity) {
        // Returns null for a null entity instead of throwing an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StudentInfo entity) {
        // Unlike getKey, this requires a non-null entity, because it calls getId directly. An
        // entity without an id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on loaded entities.
        return true;
    }
    
    /** Internal query to resolve the "students" to-many relationship of ClassInfo. */
    public List<StudentInfo> _queryMClassInfo_Students(String classId) {
        // The lock covers only the lazy build, so concurrent first calls create at most one shared
        // query. After that, each call reads the field without taking the lock.
        synchronized (this) {
            if (mClassInfo_StudentsQuery == null) {
                QueryBuilder<StudentInfo> queryBuilder = queryBuilder();
                // Joins link rows whose StudentId equals this table's primary key and keeps only
                // those whose ClassId matches. The classId given here is only the initial
                // parameter value for the first build. Later calls replace it at parameter 0.
                queryBuilder.join(RLATClassStudent.class, RLATClassStudentDao.Properties.StudentId)
                    .where(RLATClassStudentDao.Properties.ClassId.eq(classId));
                // T is the alias greenDAO gives the main table, so students are ordered by
                // in_class_no. In an ascending SQLite sort, rows with a NULL in_class_no come
                // first.
                queryBuilder.orderRaw("T.'in_class_no' ASC");
                mClassInfo_StudentsQuery = queryBuilder.build();
            }
        }
        // The shared query is not used directly. forCurrentThread returns an instance bound to the
        // calling thread, so setting its parameter here does not disturb another thread running
        // the same lookup.
        Query<StudentInfo> query = mClassInfo_StudentsQuery.forCurrentThread();
        // Parameter 0 is the ClassId value from the join condition. For example, a first call with
        // one class id builds the query with that value, and a second call with another id only
        // changes this parameter.
        query.setParameter(0, classId);
        // Runs the query and returns the matching students as a list. It is empty when no link
        // rows match the classId.
        return query.list();
    }


}
