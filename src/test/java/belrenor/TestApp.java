package belrenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** Drives the app as a person would in the tests: start it, let time pass, log in to the stand-in box. */
public final class TestApp {
    private TestApp() {
    }

    /** Starts the app (services, MainActivity) beside the stand-in box and waits for the login page. */
    public static Activity start() throws Exception {
        Activity activity = Host.launch().get();
        waitFor(() -> {
            android.app.Fragment login = activity.getFragmentManager().findFragmentByTag("LoginFragment");
            return login != null && login.isVisible();
        }, 5);
        return activity;
    }

    /** Lets the app run until the condition holds (or the seconds pass), then a little more to settle. */
    public static void waitFor(java.util.function.BooleanSupplier condition, double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) idle(0.1);
        idle(0.5);
    }

    /** Lets the main looper and the app's background threads run for about this long. */
    public static void idle(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Starts the app, taps the stand-in box on the login page and waits for the home page. */
    public static Activity loggedIn() throws Exception {
        return logIn(start());
    }

    /** Signs the teacher in to the stand-in classroom cloud (the app's custom-server choice), then logs in to the box. */
    public static Activity teacherLoggedIn() throws Exception {
        useStandInCloud();
        Activity activity = start();
        signInTeacher(activity);
        return logIn(activity);
    }

    /** Starts the stand-in servers and points the app's custom-server setting at the classroom cloud. */
    public static void useStandInCloud() throws Exception {
        Host.servers();
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Settings", android.content.Context.MODE_PRIVATE).edit()
                .putString("DebugHDKTAddressType", "3").putString("OLCRIpAddr", Host.cloud().baseUrl()).commit();
    }

    /** On the login page: the teacher signs in through the login form; returns the login text, which shows the name. */
    public static TextView signInTeacher(Activity activity) throws Exception {
        TextView login = activity.findViewById(R.id.textView_login);
        login.performClick();
        idle(1);
        Dialog form = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) form.findViewById(R.id.accountEt)).setText("teacher");
        ((android.widget.EditText) form.findViewById(R.id.passwordEt)).setText("teacher");
        form.findViewById(R.id.login_button).performClick();
        waitFor(() -> !form.isShowing() && "teacher".equals(login.getText().toString()), 10);
        return login;
    }

    /** On the login page: waits for the stand-in box to be listed, taps it and waits for the home page. */
    public static Activity logIn(Activity activity) throws Exception {
        GridView grid = activity.findViewById(R.id.gridView_apps);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag("ControlerFragment");
            return f != null && f.isVisible();
        }, 10);
        idle(1);
        Fragment home = activity.getFragmentManager().findFragmentByTag("ControlerFragment");
        assertTrue("home page shown", home != null && home.isVisible());
        return activity;
    }

    /** On the home page: taps "More" on the bottom bar, then the item with this id in the More dialog. */
    public static void more(Activity activity, int itemId) throws Exception {
        activity.findViewById(R.id.home_func_more).performClick();
        idle(1);
        Dialog more = ShadowDialog.getLatestDialog();
        // the items stand in a RecyclerView: lay it out so that each of them is made
        View grid = more.findViewById(R.id.rv_multi_content);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1600, 1000);
        more.findViewById(itemId).performClick();
        idle(2);
    }

    /** In a course: the class button's in-course panel is titled with the course; its "Members" list, opened. */
    public static android.widget.ListView courseMembers(Activity activity, String course) throws Exception {
        activity.findViewById(R.id.home_func_class).performClick();
        idle(2);
        org.junit.Assert.assertEquals(course, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_course_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt_member_list).performClick();
        idle(2);
        return activity.findViewById(R.id.listview_memberlist);
    }

    /** In a lesson: the class button's panel opens the sign-in page (FrmHDKTRegisterLayout); its view. */
    public static View signInPage(Activity activity) throws Exception {
        activity.findViewById(R.id.home_func_class).performClick();
        idle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_student_register_num).performClick();
        idle(3);
        return activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof belrenor.ux.form.home.hdkt.FrmHDKTRegisterLayout).findFirst().get().getView();
    }

    /** In the name dialog shown last (input_new_name_et): types the text and confirms. */
    public static void enterName(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_new_name_et)).setText(text);
        dialog.findViewById(R.id.textView_confirm).performClick();
    }

    /** Whether a shown TextView under this view holds the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The text of the toast shown last (the app shows its messages in one toast whose text it changes). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_message_toast);
        return text instanceof TextView ? ((TextView) text).getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
