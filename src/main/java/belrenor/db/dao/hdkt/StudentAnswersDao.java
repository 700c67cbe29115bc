/*
 * Maps StudentAnswers objects to rows of the STUDENT_ANSWERS SQLite table through greenDAO's
 * AbstractDao, keyed by the Long student_answer_id. Properties, the CREATE TABLE column list, the
 * bindValues binding indexes and the readEntity cursor offsets all follow one order of twenty
 * columns. Changing one of them without the others moves values into the wrong columns. Writes go
 * through bindValues, reads through readEntity and readKey, and after an insert
 * updateKeyAfterInsert copies the row id back into the entity. A cached query lists the rows whose
 * answer_record_id equals a given value.
 */
package belrenor.db.dao.hdkt;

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
 * DAO for table "STUDENT_ANSWERS".
*/
public class StudentAnswersDao extends AbstractDao<StudentAnswers, Long> {

    /**
     * Table name used in the generated SQL of createTable and dropTable, where it is quoted.
     */
    public static final String TABLENAME = "STUDENT_ANSWERS";

    /**
     * Properties of entity StudentAnswers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor column read by readEntity and one less than the binding
         * index used by bindValues: AnswerItems has ordinal 9, is read from offset + 9 and bound
         * at index 10. Only StudentAnswerId has the primary-key flag, and its column is declared
         * INTEGER PRIMARY KEY.
         */
        public final static Property StudentAnswerId = new Property(0, Long.class, "studentAnswerId", true, "student_answer_id");
        public final static Property AnswerRecordId = new Property(1, String.class, "answerRecordId", false, "answer_record_id");
        public final static Property ScRedoSequence = new Property(2, Long.class, "scRedoSequence", false, "sc_redo_sequence");
        public final static Property StudentAccountType = new Property(3, Integer.class, "studentAccountType", false, "student_account_type");
        public final static Property StudentAccountId = new Property(4, String.class, "studentAccountId", false, "student_account_id");
        public final static Property CommitedDatetime = new Property(5, Long.class, "commitedDatetime", false, "commited_datetime");
        public final static Property FirstCommitedDatetime = new Property(6, Long.class, "firstCommitedDatetime", false, "first_commited_datetime");
        public final static Property CommitedCount = new Property(7, Long.class, "commitedCount", false, "commited_count");
        public final static Property AnswerType = new Property(8, Integer.class, "answerType", false, "answer_type");
        public final static Property AnswerItems = new Property(9, String.class, "answerItems", false, "answer_items");
        public final static Property ClassId = new Property(10, String.class, "classId", false, "class_id");
        public final static Property IsRight = new Property(11, Integer.class, "isRight", false, "is_right");
        public final static Property Classroll_number = new Property(12, String.class, "classroll_number", false, "classroll_number");
        public final static Property DeviceId = new Property(13, String.class, "deviceId", false, "device_id");
        public final static Property DeviceType = new Property(14, Integer.class, "deviceType", false, "device_type");
        public final static Property StudentName = new Property(15, String.class, "studentName", false, "student_name");
        public final static Property Durationtime = new Property(16, Long.class, "durationtime", false, "durationtime");
        public final static Property StudentPhoto = new Property(17, String.class, "studentPhoto", false, "student_photo");
        public final static Property OnScreen = new Property(18, Integer.class, "onScreen", false, "on_screen");
        public final static Property ScSigninDatetime = new Property(19, Long.class, "scSigninDatetime", false, "sc_signin_datetime");
    }

    /**
     * Created on the first call to _queryAnswerRecords_StudentAnswers and reused by every later
     * call on this DAO.
     */
    private Query<StudentAnswers> answerRecords_StudentAnswersQuery;

    public StudentAnswersDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao along with the config; the single-argument
     * constructor passes only the config.
     */
    public StudentAnswersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared NOT NULL, so any field may be stored as NULL, which is why
        // readEntity checks isNull for every column. The column order here must match the Property
        // ordinals and the binding indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDENT_ANSWERS\" (" + //
                "\"student_answer_id\" INTEGER PRIMARY KEY ," + // 0: studentAnswerId
                "\"answer_record_id\" TEXT," + // 1: answerRecordId
                "\"sc_redo_sequence\" INTEGER," + // 2: scRedoSequence
                "\"student_account_type\" INTEGER," + // 3: studentAccountType
                "\"student_account_id\" TEXT," + // 4: studentAccountId
                "\"commited_datetime\" INTEGER," + // 5: commitedDatetime
                "\"first_commited_datetime\" INTEGER," + // 6: firstCommitedDatetime
                "\"commited_count\" INTEGER," + // 7: commitedCount
                "\"answer_type\" INTEGER," + // 8: answerType
                "\"answer_items\" TEXT," + // 9: answerItems
                "\"class_id\" TEXT," + // 10: classId
                "\"is_right\" INTEGER," + // 11: isRight
                "\"classroll_number\" TEXT," + // 12: classroll_number
                "\"device_id\" TEXT," + // 13: deviceId
                "\"device_type\" INTEGER," + // 14: deviceType
                "\"student_name\" TEXT," + // 15: studentName
                "\"durationtime\" INTEGER," + // 16: durationtime
                "\"student_photo\" TEXT," + // 17: studentPhoto
                "\"on_screen\" INTEGER," + // 18: onScreen
                "\"sc_signin_datetime\" INTEGER);"); // 19: scSigninDatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS "STUDENT_ANSWERS" and is
        // quiet when the table is absent. With false, SQLite reports an error in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDENT_ANSWERS\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity with one parameter per column in
     * Property order. Binding index = ordinal + 1 because SQL parameters are numbered from 1 while
     * cursor columns start at 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StudentAnswers entity) {
        // Resets every parameter to NULL first. Null fields below are skipped rather than bound,
        // so without this a reused statement would keep the previous entity's values in those
        // slots.
        stmt.clearBindings();
 
        Long studentAnswerId = entity.getStudentAnswerId();
        if (studentAnswerId != null) {
            // A null key leaves parameter 1 as NULL; on insert SQLite then picks the row id, which
            // updateKeyAfterInsert writes back.
            stmt.bindLong(1, studentAnswerId);
        }
 
        String answerRecordId = entity.getAnswerRecordId();
        if (answerRecordId != null) {
            stmt.bindString(2, answerRecordId);
        }
 
        Long scRedoSequence = entity.getScRedoSequence();
        if (scRedoSequence != null) {
            stmt.bindLong(3, scRedoSequence);
        }
 
        Integer studentAccountType = entity.getStudentAccountType();
        if (studentAccountType != null) {
            // Integer values are widened to long because bindLong is the statement's only integral
            // binder; readEntity turns them back into Integer with getInt.
            stmt.bindLong(4, studentAccountType);
        }
 
        String studentAccountId = entity.getStudentAccountId();
        if (studentAccountId != null) {
            stmt.bindString(5, studentAccountId);
        }
 
        Long commitedDatetime = entity.getCommitedDatetime();
        if (commitedDatetime != null) {
            stmt.bindLong(6, commitedDatetime);
        }
 
        Long firstCommitedDatetime = entity.getFirstCommitedDatetime();
        if (firstCommitedDatetime != null) {
            stmt.bindLong(7, firstCommitedDatetime);
        }
 
        Long commitedCount = entity.getCommitedCount();
        if (commitedCount != null) {
            stmt.bindLong(8, commitedCount);
        }
 
        Integer answerType = entity.getAnswerType();
        if (answerType != null) {
            stmt.bindLong(9, answerType);
        }
 
        // getAnswerItems returns the stored string, not the parsed answerItemList, so a list
        // changed only through setAnswerItemList is not what gets written.
        String answerItems = entity.getAnswerItems();
        if (answerItems != null) {
            stmt.bindString(10, answerItems);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(11, classId);
        }
 
        Integer isRight = entity.getIsRight();
        if (isRight != null) {
            stmt.bindLong(12, isRight);
        }
 
        String classroll_number = entity.getClassroll_number();
        if (classroll_number != null) {
            stmt.bindString(13, classroll_number);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(14, deviceId);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(15, deviceType);
        }
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(16, studentName);
        }
 
        Long durationtime = entity.getDurationtime();
        if (durationtime != null) {
            stmt.bindLong(17, durationtime);
        }
 
        String studentPhoto = entity.getStudentPhoto();
        if (studentPhoto != null) {
            stmt.bindString(18, studentPhoto);
        }
 
        Integer onScreen = entity.getOnScreen();
        if (onScreen != null) {
            stmt.bindLong(19, onScreen);
        }
 
        Long scSigninDatetime = entity.getScSigninDatetime();
        if (scSigninDatetime != null) {
            stmt.bindLong(20, scSigninDatetime);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; both
     * overloads must keep the same indexes and order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudentAnswers entity) {
        // Cleared for the same reason as in the other overload: any field that is skipped because
        // it is null must end up as NULL.
        stmt.clearBindings();
 
        Long studentAnswerId = entity.getStudentAnswerId();
        if (studentAnswerId != null) {
            stmt.bindLong(1, studentAnswerId);
        }
 
        String answerRecordId = entity.getAnswerRecordId();
        if (answerRecordId != null) {
            stmt.bindString(2, answerRecordId);
        }
 
        Long scRedoSequence = entity.getScRedoSequence();
        if (scRedoSequence != null) {
            stmt.bindLong(3, scRedoSequence);
        }
 
        Integer studentAccountType = entity.getStudentAccountType();
        if (studentAccountType != null) {
            stmt.bindLong(4, studentAccountType);
        }
 
        String studentAccountId = entity.getStudentAccountId();
        if (studentAccountId != null) {
            stmt.bindString(5, studentAccountId);
        }
 
        Long commitedDatetime = entity.getCommitedDatetime();
        if (commitedDatetime != null) {
            stmt.bindLong(6, commitedDatetime);
        }
 
        Long firstCommitedDatetime = entity.getFirstCommitedDatetime();
        if (firstCommitedDatetime != null) {
            stmt.bindLong(7, firstCommitedDatetime);
        }
 
        Long commitedCount = entity.getCommitedCount();
        if (commitedCount != null) {
            stmt.bindLong(8, commitedCount);
        }
 
        Integer answerType = entity.getAnswerType();
        if (answerType != null) {
            stmt.bindLong(9, answerType);
        }
 
        String answerItems = entity.getAnswerItems();
        if (answerItems != null) {
            stmt.bindString(10, answerItems);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(11, classId);
        }
 
        Integer isRight = entity.getIsRight();
        if (isRight != null) {
            stmt.bindLong(12, isRight);
        }
 
        String classroll_number = entity.getClassroll_number();
        if (classroll_number != null) {
            stmt.bindString(13, classroll_number);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(14, deviceId);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(15, deviceType);
        }
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(16, studentName);
        }
 
        Long durationtime = entity.getDurationtime();
        if (durationtime != null) {
            stmt.bindLong(17, durationtime);
        }
 
        String studentPhoto = entity.getStudentPhoto();
        if (studentPhoto != null) {
            stmt.bindString(18, studentPhoto);
        }
 
        Integer onScreen = entity.getOnScreen();
        if (onScreen != null) {
            stmt.bindLong(19, onScreen);
        }
 
        Long scSigninDatetime = entity.getScSigninDatetime();
        if (scSigninDatetime != null) {
            stmt.bindLong(20, scSigninDatetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null for a NULL value, without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StudentAnswers readEntity(Cursor cursor, int offset) {
        // Builds a new object through the twenty-argument constructor, whose parameter order is
        // the column order. offset shifts every column: with offset 20, answerItems comes from
        // column 29. Each column is tested with isNull first because getLong and getInt return
        // primitives and cannot yield null.
        StudentAnswers entity = new StudentAnswers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // studentAnswerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // answerRecordId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // scRedoSequence
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // studentAccountType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // studentAccountId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // commitedDatetime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // firstCommitedDatetime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // commitedCount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // answerType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // answerItems
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // classId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isRight
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // classroll_number
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deviceId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // deviceType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // studentName
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // durationtime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // studentPhoto
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // onScreen
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // scSigninDatetime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudentAnswers entity, int offset) {
        // Refreshes an existing object through its setters in the same column order.
        // setAnswerItems also clears the cached answerItemList, so the list is parsed again from
        // the newly read string. The other in-memory fields keep their values.
        entity.setStudentAnswerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerRecordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScRedoSequence(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStudentAccountType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStudentAccountId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommitedDatetime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFirstCommitedDatetime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCommitedCount(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAnswerType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAnswerItems(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClassId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsRight(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setClassroll_number(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeviceId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setStudentName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDurationtime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setStudentPhoto(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOnScreen(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setScSigninDatetime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StudentAnswers entity, long rowId) {
        // rowId is the id SQLite gave the new row. Because student_answer_id is INTEGER PRIMARY
        // KEY, SQLite makes it the row id, so the entity now carries the key it was stored under.
        entity.setStudentAnswerId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StudentAnswers entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getStudentAnswerId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StudentAnswers entity) {
        // Unlike getKey, this reads the key without a null check, so entity must be non-null. The
        // result is false while no id is set, as with an object made by the no-argument
        // constructor.
        return entity.getStudentAnswerId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "StudentAnswers" to-many relationship of AnswerRecords. */
    public List<StudentAnswers> _queryAnswerRecords_StudentAnswers(String answerRecordId) {
        // Locking on the DAO lets only one thread create the cached query, even when several call
        // this method at once.
        synchronized (this) {
            if (answerRecords_StudentAnswersQuery == null) {
                QueryBuilder<StudentAnswers> queryBuilder = queryBuilder();
                // Adds a single equality condition on answer_record_id. Its value is replaced on
                // each call through setParameter(0, ...), so one built query serves every
                // answerRecordId.
                queryBuilder.where(Properties.AnswerRecordId.eq(null));
                answerRecords_StudentAnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance bound to the calling thread, so setting its
        // parameter does not affect callers on other threads that share the cached query.
        Query<StudentAnswers> query = answerRecords_StudentAnswersQuery.forCurrentThread();
        // Parameter 0 is the value of the only where condition. Passing null matches no rows,
        // since SQL equality with NULL is never true.
        query.setParameter(0, answerRecordId);
        // Runs the query and loads every matching row into a new list through readEntity.
        return query.list();
    }

}
