/*
 * Holds two independent tests. One logs in, presses back twice, and checks that only the second
 * press finishes the activity and that Heart messages to the box stop. The other overrides
 * ro.product.device before start and checks that the floating button view exists.
 */
package belrenor.ux.form;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** A double back on the home page disconnects and leaves; the OEM device gets its floating home button. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Test
    public void doubleBackDisconnectsAndLeaves() throws Exception {
        Activity activity = TestApp.loggedIn();
        activity.onBackPressed();
        TestApp.idle(0.5);
        assertFalse("one press asks again", activity.isFinishing());
        // Cleared just before the second press, so the noneMatch below covers only messages sent
        // after leaving.
        Host.box().received.clear();
        activity.onBackPressed();
        TestApp.idle(1);
        assertTrue(activity.isFinishing());
        // Six more idle seconds give time for any further Heart message to reach received before
        // the check.
        TestApp.idle(6);
        assertTrue("no more hearts", Host.box().received.stream().noneMatch(s -> s.contains(" Heart ")));
    }

    @Test
    public void theOemDeviceShowsAFloatingHomeButton() throws Exception {
        // Overridden before TestApp.start(), so the property is already set while the activity
        // builds its views.
        ShadowSystemProperties.override("ro.product.device", "jws64");
        Activity activity = TestApp.start();
        assertNotNull(activity.findViewById(R.id.iv_oem_float_btn));
    }
}
