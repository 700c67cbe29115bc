package belrenor.ux.form.kt.olcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** The online classroom: a teacher creates an online lesson for a teaching course; the box is then in class (its sign-in page). */
@RunWith(RobolectricTestRunner.class)
public class CreateOnlineLessonTest {
    @Test
    public void teacherCreatesAnOnlineLesson() throws Exception {
        System.setProperty("castbox.feature6", "1");
        System.setProperty("castbox.classes", "Class 3/Math");
        Activity activity = TestApp.teacherLoggedIn();

        // class button, "My class" page: create an online lesson of the teaching course
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnCreate).performClick();
        TestApp.idle(1);
        Dialog create = ShadowDialog.getLatestDialog();
        assertEquals("Math", ((TextView) create.findViewById(R.id.tvBtnTeachingCourseDropDown)).getText().toString());
        ((EditText) create.findViewById(R.id.etInputLessonDuration)).setText("40");
        ((EditText) create.findViewById(R.id.etInputClassNum)).setText("2");
        Host.box().received.clear();
        create.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(3);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.startsWith("65543 OLCRCreateCourse ")
                && r.contains("\"courseId\":\"course-Math\"") && r.contains("\"durationSecond\":2400") && r.contains("\"classroomCount\":2")));
        assertFalse(create.isShowing());
        assertEquals(activity.getString(R.string.having_class),
                ((TextView) activity.findViewById(R.id.home_olcr_class_begin)).getText().toString());

        // the lesson carries the course's name; its "Members", led from here, refresh as the remote screen's state comes in
        ListView members = TestApp.courseMembers(activity, "Math");
        assertEquals(2, members.getAdapter().getCount());
        View main = null;
        View row = null;
        for (int i = 0; i < members.getChildCount(); i++) if (TestApp.shows(members.getChildAt(i), "This classroom")) main = members.getChildAt(i);
        assertTrue("the main row has room for its name", main.findViewById(R.id.tv_class_name).getWidth() > 0);
        for (int i = 0; i < members.getChildCount(); i++) if (TestApp.shows(members.getChildAt(i), "Math")) row = members.getChildAt(i);
        android.graphics.drawable.Drawable offScreen = ((android.widget.ImageView) row.findViewById(R.id.statusIcon)).getDrawable().getCurrent();
        // the box's extended screen (1000) is on its screen; a tap puts the listening room on it: its row shows it
        Host.box().cast(1000, "Extended screen", 3);
        row.findViewById(R.id.content_layout).performClick();
        TestApp.idle(2);
        for (int i = 0; i < members.getChildCount(); i++) if (TestApp.shows(members.getChildAt(i), "Math")) row = members.getChildAt(i);
        assertTrue(row.findViewById(R.id.statusIcon).isSelected());
        assertNotSame("the on-screen mark shows", offScreen, ((android.widget.ImageView) row.findViewById(R.id.statusIcon)).getDrawable().getCurrent());
        // a second tap takes it off: the mark goes, the list still open
        row.findViewById(R.id.content_layout).performClick();
        TestApp.idle(2);
        for (int i = 0; i < members.getChildCount(); i++) if (TestApp.shows(members.getChildAt(i), "Math")) row = members.getChildAt(i);
        assertFalse(row.findViewById(R.id.statusIcon).isSelected());

        // The sign-in page: this box leads, its class (the one chosen) is the speaker classroom's, with its students and
        // how many signed in; the course's other room listens, with no class of its own
        members.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        View register = TestApp.signInPage(activity);
        assertEquals(activity.getString(R.string.class_table_title, activity.getString(R.string.which_class, "Class 3"), 3, 3),
                ((TextView) register.findViewById(R.id.local_class_title)).getText().toString());
        assertEquals(3, ((android.widget.GridView) register.findViewById(R.id.student_gridview)).getAdapter().getCount());
        assertEquals(activity.getString(R.string.online_listener_class_, 0, 0), ((TextView) register.findViewById(R.id.online_class_title)).getText().toString());
        View classroom = ((android.view.ViewGroup) register.findViewById(R.id.class_list_root)).getChildAt(0);
        assertEquals("0/0", ((TextView) classroom.findViewById(R.id.register_number)).getText().toString());
    }
}
