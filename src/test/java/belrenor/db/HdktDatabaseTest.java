/*
 * Checks that the classroom database created by greenDAO's development helper under Robolectric
 * writes entities and reads them back from storage. Each test opens its own writable "hdkt-db",
 * starts a session, inserts one entity, clears the session and loads the entity again.
 */
package belrenor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belrenor.db.dao.hdkt.DaoMaster;
import belrenor.db.dao.hdkt.DaoSession;
import belrenor.db.dao.hdkt.LessonHeader;
import belrenor.db.dao.hdkt.StudentAnswers;

/** The classroom database (hdkt-db) keeps a lesson and gives it back. */
@RunWith(RobolectricTestRunner.class)
public class HdktDatabaseTest {
    @Test
    public void lessonIsStoredAndReadBack() {
        // The helper creates the tables on first open, so no schema setup is needed before the DAO
        // session is built.
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "hdkt-db").getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();
        LessonHeader lesson = new LessonHeader();
        lesson.interactiveLessonId = "L1";
        lesson.className = "Class 3";
        lesson.startTime = 1000L;
        session.getLessonHeaderDao().insert(lesson);
        // Clearing the session's identity scope makes the following load read the row from the
        // database instead of returning the cached object that was just inserted.
        session.clear();
        // The lesson is loaded by the same "L1" it was inserted with, so its interactive lesson id
        // serves as the key.
        LessonHeader back = session.getLessonHeaderDao().load("L1");
        assertEquals("Class 3", back.className);
        assertEquals(Long.valueOf(1000L), back.startTime);
    }

    @Test
    public void aStoredAnswerReadsBackAsCommitted() {
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "hdkt-db").getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();
        StudentAnswers answer = new StudentAnswers();
        answer.answerItems = "B";
        // For this entity, insert returns the generated row id, and the later load uses that id.
        long id = session.getStudentAnswersDao().insert(answer);
        session.clear();
        // Only the answer text was set, so a true here must come from the entity or DAO default,
        // not from the test.
        assertTrue(session.getStudentAnswersDao().load(id).isCommit());
    }
}
