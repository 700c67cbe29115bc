/*
 * Stores AnswerRecords objects as rows of the ANSWER_RECORDS SQLite table through greenDAO's
 * AbstractDao, keyed by the caller-supplied String answerRecordId. createTable and dropTable
 * manage the schema. bindValues writes an entity's ten fields into a prepared statement by 1-based
 * index, and the two readEntity methods read them back from a cursor by 0-based offset, so all
 * three must follow the column order set in Properties. attachEntity hands the shared DaoSession
 * to each entity so it can lazily load related rows and call update, delete or refresh on itself.
 * A lazily built, cached query finds the answer records that belong to one lesson question id.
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
 * DAO for table "ANSWER_RECORDS".
*/
public class AnswerRecordsDao extends AbstractDao<AnswerRecords, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "ANSWER_RECORDS";

    /**
     * Properties of entity AnswerRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are the cursor offsets used in readEntity, and each ordinal plus one is
         * the bind index used in bindValues. Only AnswerRecordId has the primary-key flag set to
         * true. Reordering these without reordering createTable and both mappings would read and
         * write the wrong columns.
         */
        public final static Property AnswerRecordId = new Property(0, String.class, "answerRecordId", true, "answer_record_id");
        public final static Property ActionId = new Property(1, String.class, "actionId", false, "action_id");
        public final static Property ClientActionId = new Property(2, String.class, "clientActionId", false, "client_action_id");
        public final static Property LessonQuestionId = new Property(3, String.class, "lessonQuestionId", false, "lesson_question_id");
        public final static Property ScRedoSequence = new Property(4, Long.class, "scRedoSequence", false, "sc_redo_sequence");
        public final static Property ParentId = new Property(5, String.class, "parentId", false, "parent_id");
        public final static Property StartTime = new Property(6, Long.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(7, Long.class, "endTime", false, "end_time");
        /**
         * The Integer properties sit in INTEGER columns; bindValues widens them to long for
         * binding, and readEntity narrows them back with getInt.
         */
        public final static Property CommitTotal = new Property(8, Integer.class, "commitTotal", false, "commit_total");
        public final static Property UpdateToServer = new Property(9, Integer.class, "updateToServer", false, "update_to_server");
    }

    /**
     * Given to every attached entity; it stays null when the single-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built once under this DAO's lock and then reused; each call works on a per-thread copy.
     */
    private Query<AnswerRecords> question_AnswerRecordsQuery;

    /**
     * With no session, attachEntity passes null to entities, so their update, delete, refresh and
     * lazy relation calls throw DaoException.
     */
    public AnswerRecordsDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "ANSWER_RECORDS"
        // (...), so running it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // answer_record_id is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert whose id is
        // null, because bindValues leaves that parameter unbound. The Long and Integer fields
        // share the INTEGER column type.
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_RECORDS\" (" + //
                "\"answer_record_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: answerRecordId
                "\"action_id\" TEXT," + // 1: actionId
                "\"client_action_id\" TEXT," + // 2: clientActionId
                "\"lesson_question_id\" TEXT," + // 3: lessonQuestionId
                "\"sc_redo_sequence\" INTEGER," + // 4: scRedoSequence
                "\"parent_id\" TEXT," + // 5: parentId
                "\"start_time\" INTEGER," + // 6: startTime
                "\"end_time\" INTEGER," + // 7: endTime
                "\"commit_total\" INTEGER," + // 8: commitTotal
                "\"update_to_server\" INTEGER);"); // 9: updateToServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_RECORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnswerRecords entity) {
        // Null fields are skipped below rather than bound, so clearing first makes them NULL.
        // Without it, a reused statement would keep the previous entity's value for any field that
        // is null now.
        stmt.clearBindings();
 
        String answerRecordId = entity.getAnswerRecordId();
        if (answerRecordId != null) {
            // Index 1 is Property ordinal 0; every bind index in this method is the ordinal plus
            // one.
            stmt.bindString(1, answerRecordId);
        }
 
        String actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindString(2, actionId);
        }
 
        String clientActionId = entity.getClientActionId();
        if (clientActionId != null) {
            stmt.bindString(3, clientActionId);
        }
 
        String lessonQuestionId = entity.getLessonQuestionId();
        if (lessonQuestionId != null) {
            stmt.bindString(4, lessonQuestionId);
        }
 
        Long scRedoSequence = entity.getScRedoSequence();
        if (scRedoSequence != null) {
            stmt.bindLong(5, scRedoSequence);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(6, parentId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(7, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(8, endTime);
        }
 
        Integer commitTotal = entity.getCommitTotal();
        if (commitTotal != null) {
            stmt.bindLong(9, commitTotal);
        }
 
        Integer updateToServer = entity.getUpdateToServer();
        if (updateToServer != null) {
            stmt.bindLong(10, updateToServer);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on the Android SQLiteStatement.
     * Keep the two in step whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnswerRecords entity) {
        stmt.clearBindings();
 
        String answerRecordId = entity.getAnswerRecordId();
        if (answerRecordId != null) {
            stmt.bindString(1, answerRecordId);
        }
 
        String actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindString(2, actionId);
        }
 
        String clientActionId = entity.getClientActionId();
        if (clientActionId != null) {
            stmt.bindString(3, clientActionId);
        }
 
        String lessonQuestionId = entity.getLessonQuestionId();
        if (lessonQuestionId != null) {
            stmt.bindString(4, lessonQuestionId);
        }
 
        Long scRedoSequence = entity.getScRedoSequence();
        if (scRedoSequence != null) {
            stmt.bindLong(5, scRedoSequence);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(6, parentId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(7, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(8, endTime);
        }
 
        Integer commitTotal = entity.getCommitTotal();
        if (commitTotal != null) {
            stmt.bindLong(9, commitTotal);
        }
 
        Integer updateToServer = entity.getUpdateToServer();
        if (updateToServer != null) {
            stmt.bindLong(10, updateToServer);
        }
    }

    @Override
    protected final void attachEntity(AnswerRecords entity) {
        // After the base-class step, the entity receives the session, which also sets its myDao to
        // this session's AnswerRecordsDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; SQL NULL there yields a null key instead
        // of a cursor read.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AnswerRecords readEntity(Cursor cursor, int offset) {
        // offset is added to every column index, so with offset 10 answerRecordId comes from
        // column 10 and updateToServer from column 19. Each isNull test turns SQL NULL into a Java
        // null, not 0 or an empty string.
        AnswerRecords entity = new AnswerRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // answerRecordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // actionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clientActionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lessonQuestionId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // scRedoSequence
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // startTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // commitTotal
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // updateToServer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnswerRecords entity, int offset) {
        // Overwrites every field of an existing instance in place, the key included, using the
        // same offsets as the reader that builds a new entity.
        entity.setAnswerRecordId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setActionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClientActionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLessonQuestionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScRedoSequence(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setParentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCommitTotal(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpdateToServer(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AnswerRecords entity, long rowId) {
        // The key is the caller-set string, so the SQLite rowId is ignored and the entity's own id
        // is returned unchanged.
        return entity.getAnswerRecordId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AnswerRecords entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getAnswerRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AnswerRecords entity) {
        // An entity counts as keyless only when answerRecordId is null.
        return entity.getAnswerRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks this entity type as one the DAO may update; AnswerRecords.update
        // goes through that path.
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of Question by lessonQuestionId. */
    public List<AnswerRecords> _queryQuestion_AnswerRecords(String lessonQuestionId) {
        // The lock guards only the one-time build, so two threads cannot both build and store the
        // shared query. Running the query happens outside the lock.
        synchronized (this) {
            if (question_AnswerRecordsQuery == null) {
                QueryBuilder<AnswerRecords> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder that setParameter fills on each
                // call. For example, passing "q1" lists every row whose lesson_question_id is
                // "q1".
                queryBuilder.where(Properties.LessonQuestionId.eq(null));
                question_AnswerRecordsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change the value another thread is using at the same time.
        Query<AnswerRecords> query = question_AnswerRecordsQuery.forCurrentThread();
        query.setParameter(0, lessonQuestionId);
        return query.list();
    }

}
