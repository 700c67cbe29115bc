/*
 * Reports an enabled second HDMI output from the box. It then checks that More's "Sub screen" item
 * sends RemoteSubScreenSet with Start 1 and shows the sub-screen toolbar, and that Exit sends
 * Start 0 and hides the toolbar again.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.box.StandInBox;

/** With an extended display on the box, More's "Sub screen" enters its editing mode and Exit leaves it. */
@RunWith(RobolectricTestRunner.class)
public class SubScreenDelegateTest {
    @Test
    public void editTheSubScreen() throws Exception {
        Activity activity = TestApp.loggedIn();
        // The toolbar is hidden before the notify, so showing it later is due to the sub-screen
        // flow.
        assertFalse(activity.findViewById(R.id.relativeLayout_home_subscreen_tool).isShown());
        JsonObject hdmi2 = new JsonObject();
        hdmi2.addProperty("MethodName", "RemoteSecondHDMIOutputNotify");
        hdmi2.addProperty("HDMI2Enable", 1);
        hdmi2.addProperty("HDMI2Mode", 1);
        // The notify goes out on MODEL_REMOTE, and the idle after it lets the app handle it before
        // More is opened.
        Host.box().push(StandInBox.MODEL_REMOTE, hdmi2);
        TestApp.idle(1);
        // Cleared after the notify, so both anyMatch checks see only requests from the More tap
        // and from Exit.
        Host.box().received.clear();
        TestApp.more(activity, R.id.home_func_sub_screen);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteSubScreenSet ") && s.contains("\"Start\":1")));
        assertTrue(activity.findViewById(R.id.relativeLayout_home_subscreen_tool).isShown());
        activity.findViewById(R.id.subscreen_exit).performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteSubScreenSet ") && s.contains("\"Start\":0")));
        assertFalse(activity.findViewById(R.id.relativeLayout_home_subscreen_tool).isShown());
    }
}
