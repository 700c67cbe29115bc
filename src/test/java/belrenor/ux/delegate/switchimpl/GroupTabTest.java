/*
 * On a box set up as a group host with one member, opens the Group tab's page (child 2 of the
 * switch content pager) and then its control dialog. It checks that the command grid has a height,
 * taps the screen-sleep command and expects a RemoteGroupControlRequest at the box.
 */
package belrenor.ux.delegate.switchimpl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** On a group's host box, the Group tab's control dialog sends a command to all member screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupTabTest {
    /**
     * Runs after the test even when an assert fails, so later tests in the same JVM start without
     * the group properties.
     */
    @After
    public void plainBox() {
        System.clearProperty("castbox.group");
        System.clearProperty("castbox.members");
    }

    @Test
    public void controlAllMemberScreens() throws Exception {
        System.setProperty("castbox.group", "1");
        System.setProperty("castbox.members", "Room 2");
        Activity activity = TestApp.loggedIn();
        activity.findViewById(R.id.rb_tab_group).performClick();
        TestApp.idle(1);
        View control = ((ViewGroup) activity.findViewById(R.id.vp_switch_content)).getChildAt(2).findViewById(R.id.tv_group_control);
        assertTrue(control.isShown());
        control.performClick();
        TestApp.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView operations = dialog.findViewById(R.id.gv_control_content);
        // A height of zero would mean the grid got no room in the dialog's layout.
        assertTrue("the commands have room above the Control button", operations.getHeight() > 0);
        Host.box().received.clear();
        // Each item is built through the adapter rather than taken from the grid's children, so
        // every command is reached even if it has no laid-out child. Only the item with id
        // gc_screen_sleep is clicked; if none has that id, nothing is sent and the final assert
        // fails.
        for (int i = 0; i < operations.getAdapter().getCount(); i++) {
            View item = operations.getAdapter().getView(i, null, operations);
            if (item.getId() == R.id.gc_screen_sleep) item.performClick();
        }
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" RemoteGroupControlRequest ")));
    }
}
