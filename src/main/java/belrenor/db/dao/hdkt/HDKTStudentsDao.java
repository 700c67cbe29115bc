/*
 * Maps HDKTStudents objects to rows of the HDKTSTUDENTS table for greenDAO. The table has 23
 * columns keyed by the text column client_signin_id, plus a unique index over interactive lesson
 * id and client signin id. Writes go through the two bindValues overloads, which bind each
 * non-null field at its 1-based statement slot. Reads go through readKey and the readEntity
 * overloads, which take columns at 0-based offsets from a given start. The Properties ordinals,
 * the column order in createTable, the bind slots and the cursor offsets must all stay aligned. A
 * query cached on this DAO and copied per thread returns the students whose interactive lesson id
 * equals a given value.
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
 * DAO for table "HDKTSTUDENTS".
*/
public class HDKTStudentsDao extends AbstractDao<HDKTStudents, String> {

    /**
     * The SQL below spells the table name out as a literal, so a rename must change it there too.
     */
    public static final String TABLENAME = "HDKTSTUDENTS";

    /**
     * Properties of entity HDKTStudents.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. readEntity reads it at offset plus ordinal,
         * and bindValues binds it at slot ordinal plus one; for example, ordinal 0 binds to slot
         * 1. The true flag marks the primary key. The last argument must match the column name in
         * createTable.
         */
        public final static Property ClientSigninId = new Property(0, String.class, "clientSigninId", true, "client_signin_id");
        public final static Property StudentAccountId = new Property(1, String.class, "studentAccountId", false, "student_account_id");
        public final static Property InteractiveLessonId = new Property(2, String.class, "interactiveLessonId", false, "interactive_lesson_id");
        public final static Property ScInteractiveLessonId = new Property(3, String.class, "scInteractiveLessonId", false, "sc_interactive_lesson_id");
        /**
         * An Integer field stored in an INTEGER column: it widens to long for bindLong and is read
         * back with getInt.
         */
        public final static Property StudentAccountType = new Property(4, Integer.class, "studentAccountType", false, "student_account_type");
        public final static Property ClickerNo = new Property(5, String.class, "clickerNo", false, "clicker_no");
        public final static Property TabletNo = new Property(6, String.class, "tabletNo", false, "tablet_no");
        public final static Property DeviceId = new Property(7, String.class, "deviceId", false, "device_id");
        public final static Property DeviceType = new Property(8, Integer.class, "deviceType", false, "device_type");
        public final static Property StudentName = new Property(9, String.class, "studentName", false, "student_name");
        public final static Property Classroll_number = new Property(10, String.class, "classroll_number", false, "classroll_number");
        public final static Property Headimgurl = new Property(11, String.class, "headimgurl", false, "headimgurl");
        public final static Property WechatHeadImageUrl = new Property(12, String.class, "wechatHeadImageUrl", false, "wechat_head_image_url");
        public final static Property Nickname = new Property(13, String.class, "nickname", false, "nickname");
        public final static Property WechatNickname = new Property(14, String.class, "wechatNickname", false, "wechat_nickname");
        public final static Property UnionId = new Property(15, String.class, "unionId", false, "union_id");
        public final static Property Openid = new Property(16, String.class, "openid", false, "openid");
        public final static Property SigninId = new Property(17, String.class, "signinId", false, "signin_id");
        public final static Property Avatar = new Property(18, String.class, "avatar", false, "avatar");
        public final static Property ClassId = new Property(19, String.class, "classId", false, "class_id");
        public final static Property StudentPhoto = new Property(20, String.class, "studentPhoto", false, "student_photo");
        /**
         * The only Long field; it is bound with bindLong and read with getLong, so the full 64-bit
         * value survives the round trip.
         */
        public final static Property ScSigninDatetime = new Property(21, Long.class, "scSigninDatetime", false, "sc_signin_datetime");
        public final static Property IsDisabled = new Property(22, Integer.class, "isDisabled", false, "is_disabled");
    }

    /**
     * Built on the first call of _queryLessonHeader_HDKTStudents and kept for the life of this DAO
     * as a shared template; each caller works on a per-thread copy.
     */
    private Query<HDKTStudents> lessonHeader_HDKTStudentsQuery;

    public HDKTStudentsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This overload also passes the owning DaoSession to the base class; the other passes only the
     * config.
     */
    public HDKTStudentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so a plain CREATE fails if the table exists. The same
        // prefix is applied to the index statement, so both statements behave alike.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // client_signin_id is TEXT PRIMARY KEY NOT NULL, so an insert with a null key fails; every
        // other column accepts NULL. The unique index after the table leads with
        // interactive_lesson_id, the column the lesson query below filters on.
        db.execSQL("CREATE TABLE " + constraint + "\"HDKTSTUDENTS\" (" + //
                "\"client_signin_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientSigninId
                "\"student_account_id\" TEXT," + // 1: studentAccountId
                "\"interactive_lesson_id\" TEXT," + // 2: interactiveLessonId
                "\"sc_interactive_lesson_id\" TEXT," + // 3: scInteractiveLessonId
                "\"student_account_type\" INTEGER," + // 4: studentAccountType
                "\"clicker_no\" TEXT," + // 5: clickerNo
                "\"tablet_no\" TEXT," + // 6: tabletNo
                "\"device_id\" TEXT," + // 7: deviceId
                "\"device_type\" INTEGER," + // 8: deviceType
                "\"student_name\" TEXT," + // 9: studentName
                "\"classroll_number\" TEXT," + // 10: classroll_number
                "\"headimgurl\" TEXT," + // 11: headimgurl
                "\"wechat_head_image_url\" TEXT," + // 12: wechatHeadImageUrl
                "\"nickname\" TEXT," + // 13: nickname
                "\"wechat_nickname\" TEXT," + // 14: wechatNickname
                "\"union_id\" TEXT," + // 15: unionId
                "\"openid\" TEXT," + // 16: openid
                "\"signin_id\" TEXT," + // 17: signinId
                "\"avatar\" TEXT," + // 18: avatar
                "\"class_id\" TEXT," + // 19: classId
                "\"student_photo\" TEXT," + // 20: studentPhoto
                "\"sc_signin_datetime\" INTEGER," + // 21: scSigninDatetime
                "\"is_disabled\" INTEGER);"); // 22: isDisabled
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HDKTSTUDENTS_interactive_lesson_id_client_signin_id ON \"HDKTSTUDENTS\"" +
                " (\"interactive_lesson_id\",\"client_signin_id\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. DaoMaster passes true during
        // upgrade. Dropping the table also removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HDKTSTUDENTS\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement whose placeholders follow the createTable column order,
     * so slot n holds ordinal n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HDKTStudents entity) {
        // The statement is reused across entities. Because null fields are skipped below, clearing
        // first is what leaves them NULL; without it, a null field would keep the previous
        // entity's value.
        stmt.clearBindings();
 
        String clientSigninId = entity.getClientSigninId();
        if (clientSigninId != null) {
            // If the key is null, slot 1 stays unbound and so is NULL, which the NOT NULL primary
            // key rejects on insert.
            stmt.bindString(1, clientSigninId);
        }
 
        String studentAccountId = entity.getStudentAccountId();
        if (studentAccountId != null) {
            stmt.bindString(2, studentAccountId);
        }
 
        String interactiveLessonId = entity.getInteractiveLessonId();
        if (interactiveLessonId != null) {
            stmt.bindString(3, interactiveLessonId);
        }
 
        String scInteractiveLessonId = entity.getScInteractiveLessonId();
        if (scInteractiveLessonId != null) {
            stmt.bindString(4, scInteractiveLessonId);
        }
 
        Integer studentAccountType = entity.getStudentAccountType();
        if (studentAccountType != null) {
            // The Integer unboxes and widens to long; for example, 2 is stored as INTEGER 2.
            stmt.bindLong(5, studentAccountType);
        }
 
        String clickerNo = entity.getClickerNo();
        if (clickerNo != null) {
            stmt.bindString(6, clickerNo);
        }
 
        String tabletNo = entity.getTabletNo();
        if (tabletNo != null) {
            stmt.bindString(7, tabletNo);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(9, deviceType);
        }
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(10, studentName);
        }
 
        String classroll_number = entity.getClassroll_number();
        if (classroll_number != null) {
            stmt.bindString(11, classroll_number);
        }
 
        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(12, headimgurl);
        }
 
        String wechatHeadImageUrl = entity.getWechatHeadImageUrl();
        if (wechatHeadImageUrl != null) {
            stmt.bindString(13, wechatHeadImageUrl);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(14, nickname);
        }
 
        String wechatNickname = entity.getWechatNickname();
        if (wechatNickname != null) {
            stmt.bindString(15, wechatNickname);
        }
 
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(16, unionId);
        }
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(17, openid);
        }
 
        String signinId = entity.getSigninId();
        if (signinId != null) {
            stmt.bindString(18, signinId);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(19, avatar);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(20, classId);
        }
 
        String studentPhoto = entity.getStudentPhoto();
        if (studentPhoto != null) {
            stmt.bindString(21, studentPhoto);
        }
 
        Long scSigninDatetime = entity.getScSigninDatetime();
        if (scSigninDatetime != null) {
            // Slot 22 matches ordinal 21, so the 64-bit value goes in unchanged.
            stmt.bindLong(22, scSigninDatetime);
        }
 
        Integer isDisabled = entity.getIsDisabled();
        if (isDisabled != null) {
            // Slot 23 is the last one, for ordinal 22, so the statement needs 23 placeholders in
            // column order.
            stmt.bindLong(23, isDisabled);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement. A change to columns or slots must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HDKTStudents entity) {
        // Clears the bindings for the same reason as the other overload: skipped null fields must
        // end up NULL, not hold the previous row's values.
        stmt.clearBindings();
 
        String clientSigninId = entity.getClientSigninId();
        if (clientSigninId != null) {
            stmt.bindString(1, clientSigninId);
        }
 
        String studentAccountId = entity.getStudentAccountId();
        if (studentAccountId != null) {
            stmt.bindString(2, studentAccountId);
        }
 
        String interactiveLessonId = entity.getInteractiveLessonId();
        if (interactiveLessonId != null) {
            stmt.bindString(3, interactiveLessonId);
        }
 
        String scInteractiveLessonId = entity.getScInteractiveLessonId();
        if (scInteractiveLessonId != null) {
            stmt.bindString(4, scInteractiveLessonId);
        }
 
        Integer studentAccountType = entity.getStudentAccountType();
        if (studentAccountType != null) {
            stmt.bindLong(5, studentAccountType);
        }
 
        String clickerNo = entity.getClickerNo();
        if (clickerNo != null) {
            stmt.bindString(6, clickerNo);
        }
 
        String tabletNo = entity.getTabletNo();
        if (tabletNo != null) {
            stmt.bindString(7, tabletNo);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(9, deviceType);
        }
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(10, studentName);
        }
 
        String classroll_number = entity.getClassroll_number();
        if (classroll_number != null) {
            stmt.bindString(11, classroll_number);
        }
 
        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(12, headimgurl);
        }
 
        String wechatHeadImageUrl = entity.getWechatHeadImageUrl();
        if (wechatHeadImageUrl != null) {
            stmt.bindString(13, wechatHeadImageUrl);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(14, nickname);
        }
 
        String wechatNickname = entity.getWechatNickname();
        if (wechatNickname != null) {
            stmt.bindString(15, wechatNickname);
        }
 
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(16, unionId);
        }
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(17, openid);
        }
 
        String signinId = entity.getSigninId();
        if (signinId != null) {
            stmt.bindString(18, signinId);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(19, avatar);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(20, classId);
        }
 
        String studentPhoto = entity.getStudentPhoto();
        if (studentPhoto != null) {
            stmt.bindString(21, studentPhoto);
        }
 
        Long scSigninDatetime = entity.getScSigninDatetime();
        if (scSigninDatetime != null) {
            stmt.bindLong(22, scSigninDatetime);
        }
 
        Integer isDisabled = entity.getIsDisabled();
        if (isDisabled != null) {
            stmt.bindLong(23, isDisabled);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at offset + 0. offset is where this table's columns begin in
        // the cursor row and is not zero when they follow other columns. A NULL key comes back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HDKTStudents readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 23 consecutive columns starting at offset, turning each NULL
        // column into a null field. For example, with offset 5, isDisabled is read from cursor
        // column 27 (5 + 22).
        HDKTStudents entity = new HDKTStudents( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientSigninId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // studentAccountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // interactiveLessonId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scInteractiveLessonId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // studentAccountType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clickerNo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tabletNo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // deviceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // studentName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // classroll_number
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // headimgurl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // wechatHeadImageUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nickname
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // wechatNickname
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unionId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // openid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // signinId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // avatar
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // classId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // studentPhoto
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // scSigninDatetime
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // isDisabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HDKTStudents entity, int offset) {
        // Refreshes an existing entity in place. Every field is overwritten, and any field whose
        // column is NULL is set to null rather than kept.
        entity.setClientSigninId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStudentAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInteractiveLessonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScInteractiveLessonId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStudentAccountType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setClickerNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTabletNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStudentName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClassroll_number(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHeadimgurl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWechatHeadImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNickname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWechatNickname(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnionId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOpenid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSigninId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAvatar(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setClassId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStudentPhoto(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setScSigninDatetime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setIsDisabled(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(HDKTStudents entity, long rowId) {
        // The key comes from the entity and is not generated, so the SQLite rowId is ignored and
        // the existing client signin id is returned.
        return entity.getClientSigninId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(HDKTStudents entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getClientSigninId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HDKTStudents entity) {
        // Unlike getKey, this reads the entity without a null check, so a null entity throws
        // NullPointerException. A null client signin id counts as no key.
        return entity.getClientSigninId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls, which greenDAO matches to rows by the primary key.
        return true;
    }
    
    /** Internal query for the HDKTStudents of a LessonHeader, matched by interactive lesson id. */
    public List<HDKTStudents> _queryLessonHeader_HDKTStudents(String InteractiveLessonId) {
        // Every call takes the lock for the null check, so two first callers cannot both build the
        // template; the build itself runs once.
        synchronized (this) {
            if (lessonHeader_HDKTStudentsQuery == null) {
                QueryBuilder<HDKTStudents> queryBuilder = queryBuilder();
                // eq(null) here only creates parameter 0 as a placeholder; the real value is set
                // on the per-thread copy at each call.
                queryBuilder.where(Properties.InteractiveLessonId.eq(null));
                lessonHeader_HDKTStudentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not affect other threads using the same template.
        Query<HDKTStudents> query = lessonHeader_HDKTStudentsQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause above. It is compared for
        // equality with interactive_lesson_id.
        query.setParameter(0, InteractiveLessonId);
        // Runs the query and turns every matching row into an entity through readEntity; the list
        // is empty when no row matches.
        return query.list();
    }

}
