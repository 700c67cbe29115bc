/*
 * With castbox.private set, checks that More's Cast item first sends a cast check request to the
 * box. It then checks that the item starts an activity for result with request code 1, read from
 * Robolectric's record of started activities.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** More, Cast: the box allows the phone's screen, and the app asks the system to capture it. */
@RunWith(RobolectricTestRunner.class)
public class CastDelegateTest {
    @Test
    public void castChecksAndAsksForCapture() throws Exception {
        System.setProperty("castbox.private", "1");
        Activity activity = TestApp.loggedIn();
        Host.box().received.clear();
        TestApp.more(activity, R.id.home_func_cast);
        // No idle call comes before this check; the request is expected to have reached the box
        // right after the tap.
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteCastCheckRequest ")));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The result of the capture comes back under this code, and the test expects 1.
        assertEquals(1, capture.requestCode);
        assertTrue(capture.intent != null);
        System.clearProperty("castbox.private");
    }
}
