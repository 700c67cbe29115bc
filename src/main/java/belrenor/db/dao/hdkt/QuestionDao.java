/*
 * Maps Question objects to rows of the QUESTION table through greenDAO's AbstractDao, keyed by the
 * text column lesson_question_id. On write, bindValues copies the 23 entity fields into a prepared
 * statement by position; on read, readEntity rebuilds or refills an entity from a cursor row
 * starting at a column offset. The column order declared in Properties, createTable, the bind
 * indexes and the cursor offsets must stay in step, so any new column has to be added at the same
 * position in all four. The deep-loading methods join VOTE_EXT and attach the matching VoteExt to
 * each Question, using the DaoSession and a cached SELECT prefix.
 */
package belrenor.db.dao.hdkt;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "QUESTION".
 */
public class QuestionDao extends AbstractDao<Question, String> {

    /**
     * Table name used by createTable and dropTable; the deep SELECT and the relationship query
     * refer to the same table, so a rename must change those too.
     */
    public static final String TABLENAME = "QUESTION";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal: it equals the cursor offset in
         * readEntity and is one less than the bind index in bindValues. For example, ordinal 0 is
         * read at offset + 0 and bound at index 1.
         */
        public final static Property OnlineLessonQuestionId = new Property(0, String.class, "onlineLessonQuestionId", false, "online_lesson_question_id");
        /**
         * The only property flagged as primary key (the true argument), which makes getKey,
         * hasKey, readKey and updateKeyAfterInsert all use lessonQuestionId.
         */
        public final static Property LessonQuestionId = new Property(1, String.class, "lessonQuestionId", true, "lesson_question_id");
        public final static Property InteractiveLessonId = new Property(2, String.class, "interactiveLessonId", false, "interactive_lesson_id");
        public final static Property ScLessonQuestionId = new Property(3, String.class, "scLessonQuestionId", false, "sc_lesson_question_id");
        public final static Property ScInteractiveLessonId = new Property(4, String.class, "scInteractiveLessonId", false, "sc_interactive_lesson_id");
        public final static Property ActionId = new Property(5, String.class, "actionId", false, "action_id");
        /**
         * Integer-typed properties are stored as SQLite INTEGER; they are written with bindLong
         * and read back with getInt.
         */
        public final static Property IsTemp = new Property(6, Integer.class, "isTemp", false, "is_temp");
        public final static Property QuestionType = new Property(7, Integer.class, "questionType", false, "question_type");
        public final static Property StemType = new Property(8, Integer.class, "stemType", false, "stem_type");
        public final static Property StemContent = new Property(9, String.class, "stemContent", false, "stem_content");
        public final static Property StemItemCount = new Property(10, Integer.class, "stemItemCount", false, "stem_item_count");
        /**
         * The datetime properties are Long values stored as INTEGER, read with getLong, so they
         * keep their full 64-bit range.
         */
        public final static Property FirstStartDatetime = new Property(11, Long.class, "firstStartDatetime", false, "first_start_datetime");
        public final static Property FirstEndDatetime = new Property(12, Long.class, "firstEndDatetime", false, "first_end_datetime");
        public final static Property EndDatetime = new Property(13, Long.class, "endDatetime", false, "end_datetime");
        public final static Property RightAnswer = new Property(14, String.class, "rightAnswer", false, "right_answer");
        public final static Property CreatedDatetime = new Property(15, Long.class, "createdDatetime", false, "created_datetime");
        public final static Property UpdateDatetime = new Property(16, Long.class, "updateDatetime", false, "update_datetime");
        public final static Property DeleteDatetime = new Property(17, Long.class, "deleteDatetime", false, "delete_datetime");
        public final static Property LastRedoId = new Property(18, String.class, "lastRedoId", false, "last_redo_id");
        public final static Property IsValid = new Property(19, Integer.class, "isValid", false, "is_valid");
        public final static Property CurrentStatus = new Property(20, Integer.class, "currentStatus", false, "current_status");
        public final static Property UpdateToServer = new Property(21, Integer.class, "updateToServer", false, "update_to_server");
        public final static Property UpdateStemToServer = new Property(22, Integer.class, "updateStemToServer", false, "update_stem_to_server");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * read it, so those paths need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Lazily built in _queryLessonHeader_Question and then reused for every interactiveLessonId;
     * each thread gets its own copy through forCurrentThread.
     */
    private Query<Question> lessonHeader_QuestionQuery;

    /**
     * Leaves daoSession null, so this form suits only plain loads that do not attach sessions or
     * join VOTE_EXT.
     */
    public QuestionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity and the VOTE_EXT join need it
     * beyond what the superclass stores.
     */
    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "QUESTION" (...),
        // so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals used everywhere else; lesson_question_id is the
        // only NOT NULL column, and all other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION\" (" + //
                "\"online_lesson_question_id\" TEXT," + // 0: onlineLessonQuestionId
                "\"lesson_question_id\" TEXT PRIMARY KEY NOT NULL ," + // 1: lessonQuestionId
                "\"interactive_lesson_id\" TEXT," + // 2: interactiveLessonId
                "\"sc_lesson_question_id\" TEXT," + // 3: scLessonQuestionId
                "\"sc_interactive_lesson_id\" TEXT," + // 4: scInteractiveLessonId
                "\"action_id\" TEXT," + // 5: actionId
                "\"is_temp\" INTEGER," + // 6: isTemp
                "\"question_type\" INTEGER," + // 7: questionType
                "\"stem_type\" INTEGER," + // 8: stemType
                "\"stem_content\" TEXT," + // 9: stemContent
                "\"stem_item_count\" INTEGER," + // 10: stemItemCount
                "\"first_start_datetime\" INTEGER," + // 11: firstStartDatetime
                "\"first_end_datetime\" INTEGER," + // 12: firstEndDatetime
                "\"end_datetime\" INTEGER," + // 13: endDatetime
                "\"right_answer\" TEXT," + // 14: rightAnswer
                "\"created_datetime\" INTEGER," + // 15: createdDatetime
                "\"update_datetime\" INTEGER," + // 16: updateDatetime
                "\"delete_datetime\" INTEGER," + // 17: deleteDatetime
                "\"last_redo_id\" TEXT," + // 18: lastRedoId
                "\"is_valid\" INTEGER," + // 19: isValid
                "\"current_status\" INTEGER," + // 20: currentStatus
                "\"update_to_server\" INTEGER," + // 21: updateToServer
                "\"update_stem_to_server\" INTEGER);"); // 22: updateStemToServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; bind index n holds the property with
     * ordinal n - 1, so the 23 fields take indexes 1 to 23.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Question entity) {
        // Statements are reused between calls, so old bindings are cleared first; a null field is
        // then simply skipped and the parameter stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Each field follows the same pattern: read the getter and bind only when it is non-null,
        // leaving SQL NULL otherwise.
        String onlineLessonQuestionId = entity.getOnlineLessonQuestionId();
        if (onlineLessonQuestionId != null) {
            stmt.bindString(1, onlineLessonQuestionId);
        }
 
        // The key is skipped when null like any other field, so the insert then has a NULL for a
        // NOT NULL primary key column and SQLite rejects it.
        String lessonQuestionId = entity.getLessonQuestionId();
        if (lessonQuestionId != null) {
            stmt.bindString(2, lessonQuestionId);
        }
 
        String interactiveLessonId = entity.getInteractiveLessonId();
        if (interactiveLessonId != null) {
            stmt.bindString(3, interactiveLessonId);
        }
 
        String scLessonQuestionId = entity.getScLessonQuestionId();
        if (scLessonQuestionId != null) {
            stmt.bindString(4, scLessonQuestionId);
        }
 
        String scInteractiveLessonId = entity.getScInteractiveLessonId();
        if (scInteractiveLessonId != null) {
            stmt.bindString(5, scInteractiveLessonId);
        }
 
        String actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindString(6, actionId);
        }
 
        // The Integer is unboxed and widened to long for bindLong; a value of 1 is stored as the
        // INTEGER 1.
        Integer isTemp = entity.getIsTemp();
        if (isTemp != null) {
            stmt.bindLong(7, isTemp);
        }
 
        Integer questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindLong(8, questionType);
        }
 
        Integer stemType = entity.getStemType();
        if (stemType != null) {
            stmt.bindLong(9, stemType);
        }
 
        String stemContent = entity.getStemContent();
        if (stemContent != null) {
            stmt.bindString(10, stemContent);
        }
 
        Integer stemItemCount = entity.getStemItemCount();
        if (stemItemCount != null) {
            stmt.bindLong(11, stemItemCount);
        }
 
        Long firstStartDatetime = entity.getFirstStartDatetime();
        if (firstStartDatetime != null) {
            stmt.bindLong(12, firstStartDatetime);
        }
 
        Long firstEndDatetime = entity.getFirstEndDatetime();
        if (firstEndDatetime != null) {
            stmt.bindLong(13, firstEndDatetime);
        }
 
        Long endDatetime = entity.getEndDatetime();
        if (endDatetime != null) {
            stmt.bindLong(14, endDatetime);
        }
 
        String rightAnswer = entity.getRightAnswer();
        if (rightAnswer != null) {
            stmt.bindString(15, rightAnswer);
        }
 
        Long createdDatetime = entity.getCreatedDatetime();
        if (createdDatetime != null) {
            stmt.bindLong(16, createdDatetime);
        }
 
        Long updateDatetime = entity.getUpdateDatetime();
        if (updateDatetime != null) {
            stmt.bindLong(17, updateDatetime);
        }
 
        Long deleteDatetime = entity.getDeleteDatetime();
        if (deleteDatetime != null) {
            stmt.bindLong(18, deleteDatetime);
        }
 
        String lastRedoId = entity.getLastRedoId();
        if (lastRedoId != null) {
            stmt.bindString(19, lastRedoId);
        }
 
        Integer isValid = entity.getIsValid();
        if (isValid != null) {
            stmt.bindLong(20, isValid);
        }
 
        Integer currentStatus = entity.getCurrentStatus();
        if (currentStatus != null) {
            stmt.bindLong(21, currentStatus);
        }
 
        Integer updateToServer = entity.getUpdateToServer();
        if (updateToServer != null) {
            stmt.bindLong(22, updateToServer);
        }
 
        Integer updateStemToServer = entity.getUpdateStemToServer();
        if (updateStemToServer != null) {
            stmt.bindLong(23, updateStemToServer);
        }
    }

    /**
     * Same binding as the DatabaseStatement version above, for the Android SQLiteStatement type;
     * both must be kept identical when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Question entity) {
        // Clearing first keeps a null field from inheriting the value bound for an earlier entity
        // on this reused statement.
        stmt.clearBindings();
 
        String onlineLessonQuestionId = entity.getOnlineLessonQuestionId();
        if (onlineLessonQuestionId != null) {
            stmt.bindString(1, onlineLessonQuestionId);
        }
 
        String lessonQuestionId = entity.getLessonQuestionId();
        if (lessonQuestionId != null) {
            stmt.bindString(2, lessonQuestionId);
        }
 
        String interactiveLessonId = entity.getInteractiveLessonId();
        if (interactiveLessonId != null) {
            stmt.bindString(3, interactiveLessonId);
        }
 
        String scLessonQuestionId = entity.getScLessonQuestionId();
        if (scLessonQuestionId != null) {
            stmt.bindString(4, scLessonQuestionId);
        }
 
        String scInteractiveLessonId = entity.getScInteractiveLessonId();
        if (scInteractiveLessonId != null) {
            stmt.bindString(5, scInteractiveLessonId);
        }
 
        String actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindString(6, actionId);
        }
 
        Integer isTemp = entity.getIsTemp();
        if (isTemp != null) {
            stmt.bindLong(7, isTemp);
        }
 
        Integer questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindLong(8, questionType);
        }
 
        Integer stemType = entity.getStemType();
        if (stemType != null) {
            stmt.bindLong(9, stemType);
        }
 
        String stemContent = entity.getStemContent();
        if (stemContent != null) {
            stmt.bindString(10, stemContent);
        }
 
        Integer stemItemCount = entity.getStemItemCount();
        if (stemItemCount != null) {
            stmt.bindLong(11, stemItemCount);
        }
 
        Long firstStartDatetime = entity.getFirstStartDatetime();
        if (firstStartDatetime != null) {
            stmt.bindLong(12, firstStartDatetime);
        }
 
        Long firstEndDatetime = entity.getFirstEndDatetime();
        if (firstEndDatetime != null) {
            stmt.bindLong(13, firstEndDatetime);
        }
 
        Long endDatetime = entity.getEndDatetime();
        if (endDatetime != null) {
            stmt.bindLong(14, endDatetime);
        }
 
        String rightAnswer = entity.getRightAnswer();
        if (rightAnswer != null) {
            stmt.bindString(15, rightAnswer);
        }
 
        Long createdDatetime = entity.getCreatedDatetime();
        if (createdDatetime != null) {
            stmt.bindLong(16, createdDatetime);
        }
 
        Long updateDatetime = entity.getUpdateDatetime();
        if (updateDatetime != null) {
            stmt.bindLong(17, updateDatetime);
        }
 
        Long deleteDatetime = entity.getDeleteDatetime();
        if (deleteDatetime != null) {
            stmt.bindLong(18, deleteDatetime);
        }
 
        String lastRedoId = entity.getLastRedoId();
        if (lastRedoId != null) {
            stmt.bindString(19, lastRedoId);
        }
 
        Integer isValid = entity.getIsValid();
        if (isValid != null) {
            stmt.bindLong(20, isValid);
        }
 
        Integer currentStatus = entity.getCurrentStatus();
        if (currentStatus != null) {
            stmt.bindLong(21, currentStatus);
        }
 
        Integer updateToServer = entity.getUpdateToServer();
        if (updateToServer != null) {
            stmt.bindLong(22, updateToServer);
        }
 
        Integer updateStemToServer = entity.getUpdateStemToServer();
        if (updateStemToServer != null) {
            stmt.bindLong(23, updateStemToServer);
        }
    }

    /**
     * Runs when an entity is attached to this DAO, after the superclass has done its part, so the
     * entity can reach other DAOs through the session.
     */
    @Override
    protected final void attachEntity(Question entity) {
        super.attachEntity(entity);
        // If the single-argument constructor was used, the session handed over here is null.
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key column has ordinal 1, so it is read at offset + 1; with a join that puts QUESTION's
     * columns first, offset is 0 and the key sits in the second column.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL key yields null rather than an exception.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order 0 to 22 and must match the Question constructor's
        // parameter order; each NULL column becomes a null wrapper, never 0 or an empty string.
        Question entity = new Question( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // onlineLessonQuestionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lessonQuestionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // interactiveLessonId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scLessonQuestionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scInteractiveLessonId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // actionId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isTemp
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // questionType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // stemType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stemContent
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // stemItemCount
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // firstStartDatetime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // firstEndDatetime
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // endDatetime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rightAnswer
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // createdDatetime
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // updateDatetime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // deleteDatetime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastRedoId
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isValid
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // currentStatus
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // updateToServer
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // updateStemToServer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Overwrites every field of an existing instance from the row, including setting fields to
        // null where the column is NULL, so no value from the previous state survives.
        entity.setOnlineLessonQuestionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLessonQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInteractiveLessonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScLessonQuestionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScInteractiveLessonId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsTemp(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setQuestionType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStemType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStemContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStemItemCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFirstStartDatetime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setFirstEndDatetime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setEndDatetime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setRightAnswer(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatedDatetime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setUpdateDatetime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDeleteDatetime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setLastRedoId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsValid(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCurrentStatus(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setUpdateToServer(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setUpdateStemToServer(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Question entity, long rowId) {
        // The primary key is the text lesson_question_id set by the caller, not the SQLite rowId,
        // so the entity's own key is returned and rowId goes unused.
        return entity.getLessonQuestionId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Question entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getLessonQuestionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Question entity) {
        // Reports whether the entity has a primary key; the entity itself must not be null here.
        return entity.getLessonQuestionId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this type may be refreshed in place, which is what the
        // three-argument readEntity does.
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of LessonHeader to Question. */
    public List<Question> _queryLessonHeader_Question(String interactiveLessonId) {
        // Synchronizing on the DAO makes sure only one thread builds and stores the shared query.
        synchronized (this) {
            if (lessonHeader_QuestionQuery == null) {
                QueryBuilder<Question> queryBuilder = queryBuilder();
                // The null here is only a placeholder so a parameter slot exists; the real value
                // is set per call below.
                queryBuilder.where(Properties.InteractiveLessonId.eq(null));
                lessonHeader_QuestionQuery = queryBuilder.build();
            }
        }
        // The shared query is not used directly; forCurrentThread returns a per-thread copy, so
        // setting its parameter does not disturb other threads.
        Query<Question> query = lessonHeader_QuestionQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause; for example, passing "L1"
        // lists every Question whose interactive_lesson_id is "L1", and null matches no rows
        // because SQL equality with NULL is never true.
        query.setParameter(0, interactiveLessonId);
        return query.list();
    }

    /**
     * Cached SELECT ... FROM ... LEFT JOIN prefix, built once on first use.
     */
    private String selectDeep;

    /**
     * Builds the shared prefix for deep queries: all QUESTION columns under alias T, then all
     * VOTE_EXT columns under alias T0, so a row holds Question columns first and VoteExt columns
     * after them.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Caching is not synchronized; two threads may both build the string, but both produce
            // the same text.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVoteExtDao().getAllColumns());
            builder.append(" FROM QUESTION T");
            // LEFT JOIN keeps questions that have no matching VOTE_EXT row; for those the T0
            // columns are all NULL. The join links QUESTION's sc_lesson_question_id to VOTE_EXT's
            // lesson_question_id.
            builder.append(" LEFT JOIN VOTE_EXT T0 ON T.\"sc_lesson_question_id\"=T0.\"lesson_question_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the Question from offset 0, then the VoteExt from the columns that
     * follow.
     */
    protected Question loadCurrentDeep(Cursor cursor, boolean lock) {
        Question entity = loadCurrent(cursor, 0, lock);
        // VoteExt columns start right after QUESTION's 23 columns, so the offset is 23 as long as
        // both lists keep their current order.
        int offset = getAllColumns().length;

        // When the LEFT JOIN found no VOTE_EXT row, the VoteExt columns are NULL and
        // loadCurrentOther yields no entity, so the Question then gets a null VoteExt.
        VoteExt voteExt = loadCurrentOther(daoSession.getVoteExtDao(), cursor, offset);
        entity.setVoteExt(voteExt);

        return entity;    
    }

    /**
     * Loads one Question by key together with its VoteExt, using the deep prefix plus a WHERE
     * clause on T's key column.
     */
    public Question loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a condition on T's key column with a ? placeholder, which is filled from
        // keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its string form; for example, key 42 is bound as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no match and gives null; more than one row fails, because a single key
            // lookup is expected to find at most one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // The lock argument is true because this single load is not wrapped in the
            // identity-scope lock taken by the list loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Question objects. */
    public List<Question> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front so it does not need to grow while rows are added.
        int count = cursor.getCount();
        List<Question> list = new ArrayList<Question>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room is reserved for count
            // entries, so the per-row loads below use lock false and do not lock again.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Rows are read from the current position through the last row; an empty
                    // cursor skips the loop and returns an empty list.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlock happens in finally so an exception while reading a row cannot leave
                    // the identity scope locked.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Wraps the list loader so the cursor is always closed, even if reading a row throws.
     */
    protected List<Question> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Question> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the deep prefix, so it should start with WHERE
        // or another clause and refer to columns through the aliases T and T0, for example "WHERE
        // T.\"is_valid\"=?" with one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
