/*
 * Opens More on a box whose castbox.feature1 is 9 and checks the menu. Seven function items must
 * be present and the File item must be absent. Tapping Storage must close the menu and send a USB
 * disk request to the box.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.ux.form.home.more.MoreMenuDialog;

/** The More menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreDelegateTest {
    /** More lists the functions the box supports (never the File stub); a tap closes it and runs the item. */
    @Test
    public void moreMenuListsSupportedFunctions() throws Exception {
        System.setProperty("castbox.feature1", "9"); // UIBC, a hard disk
        Activity activity = TestApp.loggedIn();
        activity.findViewById(R.id.home_func_more).performClick();
        TestApp.idle(1);
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreMenuDialog && more.isShowing());
        // Each of these ids must be in the menu's view tree; findViewById gives null for any item
        // the menu did not add.
        for (int id : new int[]{R.id.home_func_bookmark, R.id.home_func_push_flow, R.id.home_func_inspection,
                R.id.home_func_volume, R.id.home_func_storage, R.id.home_func_uibc, R.id.home_func_setup}) {
            assertNotNull(more.findViewById(id));
        }
        // Absent even though the box has these features set.
        assertNull(more.findViewById(R.id.home_func_file));
        // Cleared so the match below can only come from the Storage tap.
        Host.box().received.clear();
        more.findViewById(R.id.home_func_storage).performClick();
        TestApp.idle(2);
        // Checked after idle so both the dismiss and the request have happened.
        assertFalse(more.isShowing());
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteUsbDiskRequest ")));
        System.clearProperty("castbox.feature1");
    }
}
