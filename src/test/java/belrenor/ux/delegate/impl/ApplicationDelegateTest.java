/*
 * Drives the More menu against the test host's box. One test lists and starts the box apps named
 * by the castbox.apps system property, and the other switches the HDMI2 output mode. Both tests
 * read the request lines the box received from Host.box().received. They clear that list first, so
 * only requests from the step under test can match.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** More's apps and the HDMI2 copy/extend toggle. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDelegateTest {
    @After
    public void plainBox() {
        // Runs after every test, including a failed one, because a system property set in one test
        // stays set for the rest of the JVM.
        System.clearProperty("castbox.apps");
    }

    /** The box's apps are listed; a tap starts one on the box and its page shows. */
    @Test
    public void startBoxAppShowsItsPage() throws Exception {
        // Two comma-separated entries, so the grid below must hold 2 items, and the text after the
        // second entry's colon is what the start request has to carry.
        System.setProperty("castbox.apps", "Browser:org.standin.browser,Notes:org.standin.notes");
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_application);
        TestApp.idle(1);
        GridView apps = ShadowDialog.getLatestDialog().findViewById(R.id.gridView_apps);
        assertEquals(2, apps.getAdapter().getCount());
        Host.box().received.clear();
        // Position 1 is the second entry, Notes, so the request must name org.standin.notes and
        // not the first app.
        apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteAppSwitchRequest ")
                && s.contains("org.standin.notes")));
        // The app page is found by its fragment tag and must be both present and visible.
        Fragment page = activity.getFragmentManager().findFragmentByTag("APP");
        assertTrue(page != null && page.isVisible());
    }

    /** The toggle asks the box for extend mode and shows the mode the box reports. */
    @Test
    public void hdmi2TogglesToExtend() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().received.clear();
        // Tapping the display-mode item is enough to send the request; no confirm step follows.
        TestApp.more(activity, R.id.home_func_display_mode);
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" OptionDisplaySet ")
                && s.contains("\"HDMI2OutputType\":1")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.extend_mode)));
        // More is opened again to check that the menu item's label also follows the mode the box
        // reported, not only the toast.
        activity.findViewById(R.id.home_func_more).performClick();
        TestApp.idle(1);
        TextView item = ShadowDialog.getLatestDialog().findViewById(R.id.home_func_display_mode);
        assertEquals(activity.getString(R.string.extend_mode), item.getText().toString());
    }
}
