/*
 * Launches the app with Host.launch() and runs the main looper through three seconds of simulated
 * time so that work posted at start can finish. It then checks the Application class and that a
 * fragment tagged LoginFragment is added and visible.
 */
package belrenor.ux.form;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.host.Host;
import belrenor.liba.CustomApplication;

/** The app starts its Application and MainActivity and shows the login page. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsToTheLoginPage() throws Exception {
        Activity activity = Host.launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.getApplication() instanceof CustomApplication);
        Fragment login = activity.getFragmentManager().findFragmentByTag("LoginFragment");
        assertNotNull(login);
        assertTrue(login.isVisible());
    }
}
