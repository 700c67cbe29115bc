/*
 * Maps LessonHeader objects to rows of the LESSON_HEADER SQLite table for greenDAO, whose
 * AbstractDao base class runs inserts, updates and loads through the hooks defined here. Each of
 * the 32 columns has one Property whose ordinal n is the column's position in the CREATE TABLE
 * statement, the statement parameter n+1 written by both bindValues overloads, and the cursor
 * column offset+n read by both readEntity methods, so these four places must change together. The
 * String primary key interactive_lesson_id comes from the entity itself rather than from SQLite,
 * which is why updateKeyAfterInsert ignores the row id. Entities that are loaded or inserted
 * receive the DaoSession given to the two-argument constructor.
 */
package belrenor.db.dao.hdkt;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LESSON_HEADER".
 */
public class LessonHeaderDao extends AbstractDao<LessonHeader, String> {

    /**
     * Table name used by the greenDAO base class when it builds its SQL; it must equal the quoted
     * name in createTable and dropTable.
     */
    public static final String TABLENAME = "LESSON_HEADER";

    /**
     * Properties of entity LessonHeader.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name. Only this property passes true, matching the PRIMARY KEY column, and its ordinal 0
         * makes it the first statement parameter and the column that readKey reads.
         */
        public final static Property InteractiveLessonId = new Property(0, String.class, "interactiveLessonId", true, "interactive_lesson_id");
        public final static Property ScInteractiveLessonId = new Property(1, String.class, "scInteractiveLessonId", false, "sc_interactive_lesson_id");
        public final static Property OnlineInteractiveLessonId = new Property(2, String.class, "onlineInteractiveLessonId", false, "online_interactive_lesson_id");
        public final static Property ClassType = new Property(3, Integer.class, "classType", false, "class_type");
        public final static Property ClassOrder = new Property(4, Integer.class, "classOrder", false, "class_order");
        public final static Property LessonIdentityType = new Property(5, Integer.class, "lessonIdentityType", false, "lesson_identity_type");
        public final static Property InteractiveLessonNo = new Property(6, String.class, "interactiveLessonNo", false, "interactive_lesson_no");
        public final static Property ScreenCastSn = new Property(7, String.class, "screenCastSn", false, "screen_cast_sn");
        public final static Property TeacherAccountType = new Property(8, Integer.class, "teacherAccountType", false, "teacher_account_type");
        public final static Property TeacherAccountId = new Property(9, String.class, "teacherAccountId", false, "teacher_account_id");
        public final static Property SchoolId = new Property(10, String.class, "schoolId", false, "school_id");
        public final static Property AcademicYear = new Property(11, Integer.class, "academicYear", false, "academic_year");
        public final static Property ClassId = new Property(12, String.class, "classId", false, "class_id");
        public final static Property SubjectId = new Property(13, String.class, "subjectId", false, "subject_id");
        public final static Property IsTemp = new Property(14, Integer.class, "isTemp", false, "is_temp");
        /**
         * Long-typed properties (StartTime, EndTime, DurationTime) are read with getLong and
         * Integer-typed ones with getInt, so changing a property's Java type also means changing
         * the matching cursor getter in both readEntity methods and the bind call in both
         * bindValues overloads.
         */
        public final static Property StartTime = new Property(15, Long.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(16, Long.class, "endTime", false, "end_time");
        public final static Property StudentTerminalType = new Property(17, Integer.class, "studentTerminalType", false, "student_terminal_type");
        public final static Property Remark = new Property(18, String.class, "remark", false, "remark");
        public final static Property TeacherName = new Property(19, String.class, "teacherName", false, "teacher_name");
        public final static Property ClassName = new Property(20, String.class, "className", false, "class_name");
        public final static Property SubjectName = new Property(21, String.class, "subjectName", false, "subject_name");
        public final static Property CurrentQuestionNum = new Property(22, Integer.class, "currentQuestionNum", false, "current_question_num");
        public final static Property CurrentQuestionNumNoCancel = new Property(23, Integer.class, "currentQuestionNumNoCancel", false, "current_question_num_no_cancel");
        public final static Property DurationTime = new Property(24, Long.class, "durationTime", false, "duration_time");
        public final static Property TotalStudent = new Property(25, Integer.class, "totalStudent", false, "total_student");
        public final static Property GradeId = new Property(26, String.class, "gradeId", false, "grade_id");
        public final static Property Status = new Property(27, Integer.class, "status", false, "status");
        public final static Property DeviceLicenseCount = new Property(28, Integer.class, "deviceLicenseCount", false, "device_license_count");
        public final static Property UpdateToServer = new Property(29, Integer.class, "updateToServer", false, "update_to_server");
        public final static Property UpdateToServerForSignin = new Property(30, Integer.class, "updateToServerForSignin", false, "update_to_server_for_signin");
		/**
		 * Last ordinal is 31, giving 32 columns in total; a new property would take ordinal 32,
		 * parameter 33 in bindValues and column offset+32 in readEntity, and would need a column
		 * appended at the end of createTable.
		 */
		public final static Property SyncToServer = new Property(31, Integer.class, "syncToServer", false, "sync_to_server");
    }

    /**
     * Session handed to each attached entity; it stays null when the one-argument constructor is
     * used, and attachEntity then passes null on.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession unset, so entities attached through this DAO receive a null session.
     */
    public LessonHeaderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity needs it for every entity it
     * attaches.
     */
    public LessonHeaderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "LESSON_HEADER"
        // (...), so running it against an existing table does nothing instead of failing with a
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is what the ordinals rely on: ordinal n in Properties must be the n-th
        // column counting from 0, so remark at ordinal 18 is the nineteenth column. Every column
        // except the key is nullable, which is what lets bindValues leave unset fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_HEADER\" (" + //
                "\"interactive_lesson_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: interactiveLessonId
                "\"sc_interactive_lesson_id\" TEXT," + // 1: scInteractiveLessonId
                "\"online_interactive_lesson_id\" TEXT," + // 2: onlineInteractiveLessonId
                "\"class_type\" INTEGER," + // 3: classType
                "\"class_order\" INTEGER," + // 4: classOrder
                "\"lesson_identity_type\" INTEGER," + // 5: lessonIdentityType
                "\"interactive_lesson_no\" TEXT," + // 6: interactiveLessonNo
                "\"screen_cast_sn\" TEXT," + // 7: screenCastSn
                "\"teacher_account_type\" INTEGER," + // 8: teacherAccountType
                "\"teacher_account_id\" TEXT," + // 9: teacherAccountId
                "\"school_id\" TEXT," + // 10: schoolId
                "\"academic_year\" INTEGER," + // 11: academicYear
                "\"class_id\" TEXT," + // 12: classId
                "\"subject_id\" TEXT," + // 13: subjectId
                "\"is_temp\" INTEGER," + // 14: isTemp
                "\"start_time\" INTEGER," + // 15: startTime
                "\"end_time\" INTEGER," + // 16: endTime
                "\"student_terminal_type\" INTEGER," + // 17: studentTerminalType
                "\"remark\" TEXT," + // 18: remark
                "\"teacher_name\" TEXT," + // 19: teacherName
                "\"class_name\" TEXT," + // 20: className
                "\"subject_name\" TEXT," + // 21: subjectName
                "\"current_question_num\" INTEGER," + // 22: currentQuestionNum
                "\"current_question_num_no_cancel\" INTEGER," + // 23: currentQuestionNumNoCancel
                "\"duration_time\" INTEGER," + // 24: durationTime
                "\"total_student\" INTEGER," + // 25: totalStudent
                "\"grade_id\" TEXT," + // 26: gradeId
                "\"status\" INTEGER," + // 27: status
				"\"device_license_count\" INTEGER," +// 28 : deviceLicenseCount
                "\"update_to_server\" INTEGER," + // 29: updateToServer
                "\"update_to_server_for_signin\" INTEGER," + // 30: updateToServerForSignin
				"\"sync_to_server\" INTEGER);"); // 31: syncToServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with a SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON_HEADER\"";
        db.execSQL(sql);
    }

    /**
     * Used on greenDAO's Database abstraction path; the SQLiteStatement overload below must bind
     * the same values at the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LessonHeader entity) {
        // Clearing first matters because greenDAO reuses prepared statements: without it, a null
        // field would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameter positions are 1-based, so each value goes to its Property ordinal plus one. A
        // null primary key leaves parameter 1 as NULL, which the NOT NULL constraint on
        // interactive_lesson_id rejects on insert.
        String interactiveLessonId = entity.getInteractiveLessonId();
        if (interactiveLessonId != null) {
            stmt.bindString(1, interactiveLessonId);
        }
 
        String scInteractiveLessonId = entity.getScInteractiveLessonId();
        if (scInteractiveLessonId != null) {
            stmt.bindString(2, scInteractiveLessonId);
        }
 
        String onlineInteractiveLessonId = entity.getOnlineInteractiveLessonId();
        if (onlineInteractiveLessonId != null) {
            stmt.bindString(3, onlineInteractiveLessonId);
        }
 
        // The null check must come before binding because passing a null Integer to bindLong would
        // throw a NullPointerException while unboxing.
        Integer classType = entity.getClassType();
        if (classType != null) {
            // The Integer is unboxed and widened to long, since SQLite statements bind every
            // integer column as a 64-bit value.
            stmt.bindLong(4, classType);
        }
 
        Integer classOrder = entity.getClassOrder();
        if (classOrder != null) {
            stmt.bindLong(5, classOrder);
        }
 
        Integer lessonIdentityType = entity.getLessonIdentityType();
        if (lessonIdentityType != null) {
            stmt.bindLong(6, lessonIdentityType);
        }
 
        String interactiveLessonNo = entity.getInteractiveLessonNo();
        if (interactiveLessonNo != null) {
            stmt.bindString(7, interactiveLessonNo);
        }
 
        String screenCastSn = entity.getScreenCastSn();
        if (screenCastSn != null) {
            stmt.bindString(8, screenCastSn);
        }
 
        Integer teacherAccountType = entity.getTeacherAccountType();
        if (teacherAccountType != null) {
            stmt.bindLong(9, teacherAccountType);
        }
 
        String teacherAccountId = entity.getTeacherAccountId();
        if (teacherAccountId != null) {
            stmt.bindString(10, teacherAccountId);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(11, schoolId);
        }
 
        Integer academicYear = entity.getAcademicYear();
        if (academicYear != null) {
            stmt.bindLong(12, academicYear);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(13, classId);
        }
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(14, subjectId);
        }
 
        Integer isTemp = entity.getIsTemp();
        if (isTemp != null) {
            stmt.bindLong(15, isTemp);
        }
 
        // Long values need no widening; SQLite INTEGER columns hold 64-bit values, so start_time,
        // end_time and duration_time keep their full range.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(16, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(17, endTime);
        }
 
        Integer studentTerminalType = entity.getStudentTerminalType();
        if (studentTerminalType != null) {
            stmt.bindLong(18, studentTerminalType);
        }
 
        // Example: an entity whose remark is null skips this bind, so parameter 19 stays NULL
        // after clearBindings and the remark column is stored as NULL.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(19, remark);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(20, teacherName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(21, className);
        }
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(22, subjectName);
        }
 
        Integer currentQuestionNum = entity.getCurrentQuestionNum();
        if (currentQuestionNum != null) {
            stmt.bindLong(23, currentQuestionNum);
        }
 
        Integer currentQuestionNumNoCancel = entity.getCurrentQuestionNumNoCancel();
        if (currentQuestionNumNoCancel != null) {
            stmt.bindLong(24, currentQuestionNumNoCancel);
        }
 
        Long durationTime = entity.getDurationTime();
        if (durationTime != null) {
            stmt.bindLong(25, durationTime);
        }
 
        Integer totalStudent = entity.getTotalStudent();
        if (totalStudent != null) {
            stmt.bindLong(26, totalStudent);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(27, gradeId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(28, status);
        }
 
        // deviceLicenseCount at ordinal 28 goes to parameter 29; the three remaining fields follow
        // at 30, 31 and 32, and 32 is the last parameter in the statement.
        Integer deviceLicenseCount = entity.getDeviceLicenseCount();
        if (deviceLicenseCount != null) {
            stmt.bindLong(29, deviceLicenseCount);
        }
 

        Integer updateToServer = entity.getUpdateToServer();
        if (updateToServer != null) {
            stmt.bindLong(30, updateToServer);
        }
 
        Integer updateToServerForSignin = entity.getUpdateToServerForSignin();
        if (updateToServerForSignin != null) {
            stmt.bindLong(31, updateToServerForSignin);
        }
 
        // syncToServer at ordinal 31 binds to parameter 32 and corresponds to the last column
        // created by createTable.
        Integer syncToServer = entity.getSyncToServer();
        if (syncToServer != null) {
            stmt.bindLong(32, syncToServer);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, used when greenDAO works directly on an
     * Android SQLiteStatement; both overloads must keep identical order and positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LessonHeader entity) {
        // Same reason as in the other overload: a reused statement would otherwise carry values
        // from the previous entity into fields that are null now.
        stmt.clearBindings();
 
        String interactiveLessonId = entity.getInteractiveLessonId();
        if (interactiveLessonId != null) {
            stmt.bindString(1, interactiveLessonId);
        }
 
        String scInteractiveLessonId = entity.getScInteractiveLessonId();
        if (scInteractiveLessonId != null) {
            stmt.bindString(2, scInteractiveLessonId);
        }
 
        String onlineInteractiveLessonId = entity.getOnlineInteractiveLessonId();
        if (onlineInteractiveLessonId != null) {
            stmt.bindString(3, onlineInteractiveLessonId);
        }
 
        Integer classType = entity.getClassType();
        if (classType != null) {
            stmt.bindLong(4, classType);
        }
 
        Integer classOrder = entity.getClassOrder();
        if (classOrder != null) {
            stmt.bindLong(5, classOrder);
        }
 
        Integer lessonIdentityType = entity.getLessonIdentityType();
        if (lessonIdentityType != null) {
            stmt.bindLong(6, lessonIdentityType);
        }
 
        String interactiveLessonNo = entity.getInteractiveLessonNo();
        if (interactiveLessonNo != null) {
            stmt.bindString(7, interactiveLessonNo);
        }
 
        String screenCastSn = entity.getScreenCastSn();
        if (screenCastSn != null) {
            stmt.bindString(8, screenCastSn);
        }
 
        Integer teacherAccountType = entity.getTeacherAccountType();
        if (teacherAccountType != null) {
            stmt.bindLong(9, teacherAccountType);
        }
 
        String teacherAccountId = entity.getTeacherAccountId();
        if (teacherAccountId != null) {
            stmt.bindString(10, teacherAccountId);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(11, schoolId);
        }
 
        Integer academicYear = entity.getAcademicYear();
        if (academicYear != null) {
            stmt.bindLong(12, academicYear);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(13, classId);
        }
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(14, subjectId);
        }
 
        Integer isTemp = entity.getIsTemp();
        if (isTemp != null) {
            stmt.bindLong(15, isTemp);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(16, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(17, endTime);
        }
 
        Integer studentTerminalType = entity.getStudentTerminalType();
        if (studentTerminalType != null) {
            stmt.bindLong(18, studentTerminalType);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(19, remark);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(20, teacherName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(21, className);
        }
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(22, subjectName);
        }
 
        Integer currentQuestionNum = entity.getCurrentQuestionNum();
        if (currentQuestionNum != null) {
            stmt.bindLong(23, currentQuestionNum);
        }
 
        Integer currentQuestionNumNoCancel = entity.getCurrentQuestionNumNoCancel();
        if (currentQuestionNumNoCancel != null) {
            stmt.bindLong(24, currentQuestionNumNoCancel);
        }
 
        Long durationTime = entity.getDurationTime();
        if (durationTime != null) {
            stmt.bindLong(25, durationTime);
        }
 
        Integer totalStudent = entity.getTotalStudent();
        if (totalStudent != null) {
            stmt.bindLong(26, totalStudent);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(27, gradeId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(28, status);
        }
 
        Integer deviceLicenseCount = entity.getDeviceLicenseCount();
        if (deviceLicenseCount != null) {
            stmt.bindLong(29, deviceLicenseCount);
        }
 
        Integer updateToServer = entity.getUpdateToServer();
        if (updateToServer != null) {
            stmt.bindLong(30, updateToServer);
        }
 
        Integer updateToServerForSignin = entity.getUpdateToServerForSignin();
        if (updateToServerForSignin != null) {
            stmt.bindLong(31, updateToServerForSignin);
        }
 
        // Parameter 32 matches ordinal 31 and the final sync_to_server column, the same as in the
        // DatabaseStatement overload.
        Integer syncToServer = entity.getSyncToServer();
        if (syncToServer != null) {
            stmt.bindLong(32, syncToServer);
        }
    }

    /**
     * greenDAO calls this when an entity is loaded or inserted, after which the entity holds the
     * session this DAO was built with.
     */
    @Override
    protected final void attachEntity(LessonHeader entity) {
        super.attachEntity(entity);
        // Passes null if this DAO was built with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0 because interactive_lesson_id is ordinal 0; a NULL column
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LessonHeader readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor: with offset 0
        // syncToServer comes from column 31, and with offset 10, when these columns follow ten
        // others in a query, it comes from column 41. Constructor arguments are positional, so
        // they must stay in ordinal order. Each SQL NULL becomes a Java null rather than whatever
        // getInt or getLong would return for it.
        LessonHeader entity = new LessonHeader( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // interactiveLessonId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scInteractiveLessonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // onlineInteractiveLessonId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // classType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // classOrder
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // lessonIdentityType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // interactiveLessonNo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // screenCastSn
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // teacherAccountType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // teacherAccountId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // schoolId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // academicYear
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // classId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subjectId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isTemp
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // startTime
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // endTime
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // studentTerminalType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // remark
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // teacherName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // className
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // subjectName
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // currentQuestionNum
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // currentQuestionNumNoCancel
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // durationTime
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // totalStudent
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // gradeId
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // status
                cursor.isNull(offset +  + 28) ? null : cursor.getInt(offset + 28),
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // update_to_server
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // updateToServerForSignin
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31) // syncToServer

        );
        // Returns a new instance on every call; the overload below refills an existing instance
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LessonHeader entity, int offset) {
        // Refills an existing entity from the same column layout as the constructor-based
        // readEntity, so both must keep the same order; a field whose column is NULL is
        // overwritten with null rather than left as it was.
        entity.setInteractiveLessonId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScInteractiveLessonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOnlineInteractiveLessonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setClassOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLessonIdentityType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setInteractiveLessonNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScreenCastSn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTeacherAccountType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTeacherAccountId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSchoolId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAcademicYear(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setClassId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubjectId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsTemp(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setStartTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setEndTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setStudentTerminalType(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setRemark(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTeacherName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setClassName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSubjectName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCurrentQuestionNum(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setCurrentQuestionNumNoCancel(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setDurationTime(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setTotalStudent(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setGradeId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStatus(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setDeviceLicenseCount(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setUpdateToServer(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setUpdateToServerForSignin(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        // Reads the last column, offset+31, matching ordinal 31 and bind parameter 32.
        entity.setSyncToServer(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LessonHeader entity, long rowId) {
        // The key is the entity's own interactiveLessonId, not the SQLite rowId, because a TEXT
        // primary key is not an alias for the rowid; the key must therefore already be set before
        // insert, and rowId is not used.
        return entity.getInteractiveLessonId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LessonHeader entity) {
        // A null entity yields a null key instead of throwing, unlike hasKey below.
        if(entity != null) {
            return entity.getInteractiveLessonId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LessonHeader entity) {
        // Dereferences entity directly, so a null entity throws NullPointerException; a non-null
        // entity without an interactiveLessonId reports that it has no key.
        return entity.getInteractiveLessonId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update operations run for this entity type, which match
        // rows by the interactive_lesson_id primary key.
        return true;
    }
    
}
