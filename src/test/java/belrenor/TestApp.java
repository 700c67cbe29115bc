package belrenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.widget.GridView;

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
        idle(3);
        return activity;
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

    /** On the login page: waits for the stand-in box to be listed, taps it and waits for the home page. */
    public static Activity logIn(Activity activity) throws Exception {
        idle(3);
        GridView grid = activity.findViewById(R.id.gridView_apps);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        idle(5);
        Fragment home = activity.getFragmentManager().findFragmentByTag("ControlerFragment");
        assertTrue("home page shown", home != null && home.isVisible());
        return activity;
    }
}
