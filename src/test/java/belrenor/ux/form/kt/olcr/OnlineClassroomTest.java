package belrenor.ux.form.kt.olcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.form.home.olcr.FrmDlgOLCREnterCourse;
import belrenor.ux.form.home.olcr.FrmHomeOLCRController;

/** The online classroom: join a course by its number and access code, see it among today's courses, enter it, list its members, leave it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineClassroomTest {
    @Test
    public void teacherJoinsACourseThenEntersIt() throws Exception {
        // a box with the online classroom (feature6 bit 1), the teacher signed in to the stand-in cloud
        System.setProperty("castbox.feature6", "1");
        System.setProperty("castbox.classes", "7/Geology,4/Poetry");
        Activity activity = TestApp.teacherLoggedIn();

        // class button: today's courses, none yet; join one
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(3);
        Dialog classes = ShadowDialog.getLatestDialog();
        ListView today = classes.findViewById(R.id.listview_olcr_course);
        assertEquals(0, today.getAdapter().getCount());
        assertNotEquals("the chosen tab is marked", ((TextView) classes.findViewById(R.id.id_tab_online_classroom)).getCurrentTextColor(),
                ((TextView) classes.findViewById(R.id.id_tab_my_class)).getCurrentTextColor());
        classes.findViewById(R.id.tvBtnJoin).performClick();
        TestApp.idle(2);
        Dialog join = ShadowDialog.getLatestDialog();
        ((EditText) join.findViewById(R.id.et_join_course_id)).setText("1001");
        ((EditText) join.findViewById(R.id.et_course_password)).setText("9999");
        join.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue("a wrong access code is refused", join.isShowing());
        ((EditText) join.findViewById(R.id.et_course_password)).setText("1234");
        // the grid lists the teacher's classes; Class 7 is chosen for this classroom
        android.widget.GridView own = join.findViewById(R.id.gridView_own_class);
        assertEquals(2, own.getAdapter().getCount());
        View class7 = own.getAdapter().getView(0, null, own);
        assertEquals(activity.getString(R.string.which_class, "7"), ((TextView) class7.findViewById(R.id.tv_class_name)).getText().toString());
        own.performItemClick(class7, 0, own.getAdapter().getItemId(0));
        Host.box().received.clear();
        join.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(3);
        assertFalse(join.isShowing());

        // the joined course is listed among today's courses; entering it asks the box for that lesson
        Dialog listed = ShadowDialog.getLatestDialog();
        today = listed.findViewById(R.id.listview_olcr_course);
        assertEquals(1, today.getAdapter().getCount());
        View row = today.getAdapter().getView(0, null, today);
        assertEquals("Stand-in Course", ((TextView) row.findViewById(R.id.tvCourse)).getText().toString());
        assertEquals("its minutes", "45", ((TextView) row.findViewById(R.id.tvDuration)).getText().toString());
        row.findViewById(R.id.tvBtnEnter).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(r -> r.startsWith("65543 OLCREnterCourse ") && r.contains("\"onlineCourseNo\":\"1001\"")));
        assertFalse(listed.isShowing());

        // In the course, the in-course panel, titled with the course, and its "Members" lists the course's classrooms
        java.util.Set<Thread> running = Thread.getAllStackTraces().keySet();
        ListView members = TestApp.courseMembers(activity, "Stand-in Course");
        assertEquals(2, members.getAdapter().getCount());
        assertTrue(TestApp.shows(members, "This classroom"));
        members.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // the home page's source panel reset (as on the next login) stops the members' thumbnail polling
        ((belrenor.ux.form.MainActivity) activity).getFrmMainWork().getControlerFragment().getSwitchMapping().resetData();
        TestApp.idle(1);
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> !running.contains(t) && t.getName().startsWith("Timer-")));
        // The sign-in page lists the class chosen, its students and how many signed in
        View register = TestApp.signInPage(activity);
        assertEquals(activity.getString(R.string.class_table_title, activity.getString(R.string.which_class, "7"), 3, 3),
                ((TextView) register.findViewById(R.id.local_class_title)).getText().toString());
        assertEquals(3, ((android.widget.GridView) register.findViewById(R.id.student_gridview)).getAdapter().getCount());
        activity.onBackPressed();
        TestApp.idle(1);

        // leaving the course (one joined is followed from here): the box's course ends, so the class button no longer
        // opens the course
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.leave), ((TextView) logout.findViewById(R.id.tvTitle)).getText().toString());
        logout.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.listener_lesson_logout_success_tip), TestApp.toast());
        activity.findViewById(R.id.home_func_class).performClick();
        TestApp.idle(2);
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after.isShowing());
        assertNull(after.findViewById(R.id.tv_course_name));
    }

    /** The older in-course dialog shows a master class its course mode and the switch to the other one. */
    @Test
    public void olderInCourseDialogShowsTheMasterClassItsMode() throws Exception {
        Activity activity = TestApp.loggedIn();
        FrmHomeOLCRController controller = new FrmHomeOLCRController(null);
        FrmHomeOLCRController.mLoginCacheEntity.setLessonIdentityType(1);
        FrmHomeOLCRController.mLoginCacheEntity.courseMode = 1;
        FrmDlgOLCREnterCourse inCourse = new FrmDlgOLCREnterCourse(activity, controller);
        inCourse.show();
        TestApp.idle(1);
        assertTrue(TestApp.shows(inCourse.getViewGroup(), activity.getString(R.string.teaching_mode)));
        assertTrue(TestApp.shows(inCourse.getViewGroup(), activity.getString(R.string.switch_to_self_study_mode)));
    }

    /** A course's details from the cloud: its classes' names are text, as everywhere in the classroom messages. */
    @Test
    public void courseInfoReadsItsClassNames() {
        belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetCourseInfoResponse info = new com.google.gson.Gson().fromJson(
                "{\"MethodName\":\"OLCRGetCourseInfoResponse\",\"data\":{\"name\":\"Geology\",\"slaveClasses\":[{\"className\":\"Class 2\",\"gradeName\":\"Grade 7\"}]}}",
                belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetCourseInfoResponse.class);
        assertEquals("Class 2", info.data.slaveClasses.get(0).className);
    }
}
