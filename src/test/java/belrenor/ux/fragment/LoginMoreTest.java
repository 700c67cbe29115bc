package belrenor.ux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/**
 * The login page's more menu; with auto-control on, the app logs in again to the last box it controlled.
 * A teacher logs out of the cloud account; a logged-in teacher starts a new lesson on a box in class.
 * A teacher of two schools chooses one.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMoreTest {
    @After
    public void oneSchool() {
        System.clearProperty("cloud.schools");
    }

    @Test
    public void autoControlLogsInToTheLastBoxAgain() throws Exception {
        Activity activity = TestApp.start();
        View menu = more(activity);
        menu.findViewById(R.id.llAutoCast).performClick();
        menu.findViewById(R.id.llAutoControl).performClick();
        assertTrue(menu.findViewById(R.id.llAutoControl).isSelected());
        assertFalse("one or the other", menu.findViewById(R.id.llAutoCast).isSelected());
        menu.findViewById(R.id.linearLayout_about).performClick();
        TestApp.idle(1);
        Fragment about = activity.getFragmentManager().findFragmentById(R.id.layoutCenterFrame);
        assertTrue(about instanceof LoginAboutFragment && about.isVisible());
        about.getView().findViewById(R.id.imageView_return).performClick();
        TestApp.idle(1);
        assertTrue(activity.getFragmentManager().findFragmentByTag("LoginFragment").isVisible());
        // the Back key returns from About too
        more(activity).findViewById(R.id.linearLayout_about).performClick();
        TestApp.idle(1);
        activity.onBackPressed();
        TestApp.idle(1);
        assertTrue(activity.getFragmentManager().findFragmentByTag("LoginFragment").isVisible() && !activity.isFinishing());

        TestApp.logIn(activity);
        Fragment home = activity.getFragmentManager().findFragmentByTag("ControlerFragment");
        home.getView().findViewById(R.id.imageView_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_disconnect).performClick();
        // the box's next announcement logs in again on its own: look before it comes
        for (int i = 0; i < 50 && home.isVisible(); i++) TestApp.idle(0.1);
        assertFalse(home.isVisible());
        TestApp.waitFor(home::isVisible, 10);
        assertTrue("logged in again on its own", home.isVisible());
    }

    @Test
    public void aTeacherLogsOutAndStartsANewLessonOnABoxInClass() throws Exception {
        TestApp.useStandInCloud();
        Host.box().announce("status", 2);
        Activity activity = TestApp.start();
        TextView login = teacherLogIn(activity);
        // The teacher's name offers exit login
        login.performClick();
        TestApp.idle(2);
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.linearLayout_exit_login).performClick();
        TestApp.waitFor(() -> login.getText().toString().equals(activity.getString(R.string.login)), 5);
        assertEquals(activity.getString(R.string.login), login.getText().toString());
        teacherLogIn(activity);

        // The box is in class; "new class" logs in with a new lesson
        newClass(activity, 1);
    }

    /** A teacher of two schools chooses one at sign-in, then switches to the other. */
    @Test
    public void aTeacherOfTwoSchoolsChoosesOne() throws Exception {
        System.setProperty("cloud.schools", "North School,South School");
        TestApp.useStandInCloud();
        Activity activity = TestApp.start();
        TextView login = TestApp.signInTeacher(activity);
        TextView school = activity.findViewById(R.id.textView_school_name);
        chooseSchool(1);
        assertEquals("teacher", login.getText().toString());
        assertEquals("(South School)", school.getText().toString());
        login.performClick();
        TestApp.idle(2);
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.linearLayout_switch_user).performClick();
        TestApp.idle(2);
        chooseSchool(0);
        assertEquals("(North School)", school.getText().toString());

        // "new class" on a box in class signs the teacher in again on its own, to the school chosen, each time
        Host.box().announce("status", 2);
        newClass(activity, 1);
        Fragment home = activity.getFragmentManager().findFragmentByTag("ControlerFragment");
        home.getView().findViewById(R.id.imageView_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_disconnect).performClick();
        TestApp.waitFor(() -> activity.getFragmentManager().findFragmentByTag("LoginFragment").isVisible(), 5);
        newClass(activity, 2);
        assertEquals("(North School)", school.getText().toString());
    }

    /** On the login page: "new class" on the box's row; the box is asked for a new lesson (the count-th time). */
    private static void newClass(Activity activity, long count) throws Exception {
        GridView grid = activity.findViewById(R.id.gridView_apps);
        // the row's "more" shows once the app has heard that the box is in class
        TestApp.waitFor(() -> grid.getAdapter().getCount() > 0
                && grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView_more).getVisibility() == View.VISIBLE, 5);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_new_class).performClick();
        TestApp.waitFor(() -> Host.box().received.stream().filter(s -> s.contains("\"StartNewLesson\":1")).count() == count, 8);
        assertEquals("not asked for the school again", count, Host.box().received.stream().filter(s -> s.contains("\"StartNewLesson\":1")).count());
    }

    /** The school list the cloud gives: the row of this school tapped. */
    private static void chooseSchool(int row) throws Exception {
        ListView schools = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(2, schools.getAdapter().getCount());
        schools.getAdapter().getView(row, null, schools).performClick();
        TestApp.idle(2);
    }

    private static TextView teacherLogIn(Activity activity) throws Exception {
        TextView login = TestApp.signInTeacher(activity);
        assertEquals("teacher", login.getText().toString());
        return login;
    }

    private static View more(Activity activity) throws Exception {
        activity.getFragmentManager().findFragmentByTag("LoginFragment").getView().findViewById(R.id.textView_more).performClick();
        TestApp.idle(0.5);
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }
}
