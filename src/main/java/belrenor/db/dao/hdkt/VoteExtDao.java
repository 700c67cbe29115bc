/*
 * Maps VoteExt objects to the VOTE_EXT table through greenDAO's AbstractDao, with lessonQuestionId
 * as a text primary key. Properties fixes each field's column index, and createTable builds the
 * columns in that same order. The bindValues overloads write fields into statement slots at
 * index+1, and the readEntity pair reads them back at offset+index. Keeping those four orderings
 * in step is what makes a saved row load back into the same fields.
 */
package belrenor.db.dao.hdkt;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VoteExtDao extends AbstractDao<VoteExt, String> {

    public static final String TABLENAME = "VOTE_EXT";

    /**
     * Properties of entity VoteExt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks the primary key; ordinals 0 to 3 are the positions every bind and
         * read method below relies on.
         */
        public final static Property LessonQuestionId = new Property(0, String.class, "lessonQuestionId", true, "lesson_question_id");
        public final static Property IsMultiChoice = new Property(1, Integer.class, "isMultiChoice", false, "is_multi_choice");
        public final static Property MinItemCount = new Property(2, Integer.class, "minItemCount", false, "min_item_count");
        public final static Property MaxItemCount = new Property(3, Integer.class, "maxItemCount", false, "max_item_count");
    }


    public VoteExtDao(DaoConfig config) {
        super(config);
    }
    
    public VoteExtDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOTE_EXT\" (" + //
                "\"lesson_question_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: lessonQuestionId
                "\"is_multi_choice\" INTEGER," + // 1: isMultiChoice
                "\"min_item_count\" INTEGER," + // 2: minItemCount
                "\"max_item_count\" INTEGER);"); // 3: maxItemCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOTE_EXT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoteExt entity) {
        // Clearing first matters because a statement may be reused: a null field skips its bind,
        // so without this it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String lessonQuestionId = entity.getLessonQuestionId();
        if (lessonQuestionId != null) {
            // Slot numbers are one-based, so property 0 binds to slot 1.
            stmt.bindString(1, lessonQuestionId);
        }
 
        Integer isMultiChoice = entity.getIsMultiChoice();
        if (isMultiChoice != null) {
            stmt.bindLong(2, isMultiChoice);
        }
 
        Integer minItemCount = entity.getMinItemCount();
        if (minItemCount != null) {
            stmt.bindLong(3, minItemCount);
        }
 
        Integer maxItemCount = entity.getMaxItemCount();
        if (maxItemCount != null) {
            stmt.bindLong(4, maxItemCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoteExt entity) {
        stmt.clearBindings();
 
        String lessonQuestionId = entity.getLessonQuestionId();
        if (lessonQuestionId != null) {
            stmt.bindString(1, lessonQuestionId);
        }
 
        Integer isMultiChoice = entity.getIsMultiChoice();
        if (isMultiChoice != null) {
            stmt.bindLong(2, isMultiChoice);
        }
 
        Integer minItemCount = entity.getMinItemCount();
        if (minItemCount != null) {
            stmt.bindLong(3, minItemCount);
        }
 
        Integer maxItemCount = entity.getMaxItemCount();
        if (maxItemCount != null) {
            stmt.bindLong(4, maxItemCount);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a query with other
        // columns placed first still reads the right one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public VoteExt readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so a NULL column yields null rather than a
        // primitive default; for example, a NULL max_item_count loads as null, not 0.
        VoteExt entity = new VoteExt( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // lessonQuestionId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // isMultiChoice
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // minItemCount
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // maxItemCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VoteExt entity, int offset) {
        entity.setLessonQuestionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsMultiChoice(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMinItemCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMaxItemCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(VoteExt entity, long rowId) {
        // The key is the caller-supplied text id, so the SQLite rowId is ignored and the entity's
        // own id is returned unchanged.
        return entity.getLessonQuestionId();
    }
    
    @Override
    public String getKey(VoteExt entity) {
        if(entity != null) {
            return entity.getLessonQuestionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VoteExt entity) {
        // Unlike getKey, this dereferences entity, so a null argument is not allowed.
        return entity.getLessonQuestionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
