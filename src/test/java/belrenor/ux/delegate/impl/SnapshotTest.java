/*
 * Presses the bottom bar's Snapshot button while the box is set up as a group host with one
 * member, "Room 2". It then checks four results: the RemoteSnapshot request the box received, the
 * success toast, a fresh snapshot_ file in the Snapshot folder under the working directory, and
 * the thumbnail dialog with its "send to group" control showing. Both properties are set before
 * TestApp.loggedIn() and cleared at the end of the test.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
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
import belrenor.ux.ThumbnailScreenShotDialog;

/** The bottom bar's Snapshot button. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {
    /** A snapshot of the box screen is saved and, on a group host, its thumbnail opens with "send to group". */
    @Test
    public void snapshotOpensThumbnail() throws Exception {
        System.setProperty("castbox.group", "1");
        System.setProperty("castbox.members", "Room 2");
        Activity activity = TestApp.loggedIn();
        // Emptied after sign-in, so the later anyMatch sees only messages sent because of the tap.
        Host.box().received.clear();
        // Taken before the tap, so the file check accepts only a snapshot written during this run.
        long start = System.currentTimeMillis();
        activity.findViewById(R.id.home_func_screenshot).performClick();
        // The request and toast are checked only after the thumbnail dialog is the latest one and
        // showing, which is the last visible step of the flow.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ThumbnailScreenShotDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteSnapshot ")));
        assertEquals(activity.getString(R.string.screen_shot_success_hdd_tips), TestApp.toast());
        // the box keeps it in its disk's Snapshot folder (the working folder)
        java.io.File[] shots = new java.io.File(System.getProperty("user.dir"), "Snapshot").listFiles();
        // start is rounded down to a whole second, so a file stamp with second resolution still
        // passes: start 12345678 ms becomes 12345000, and a file stamped 12345000 counts.
        assertTrue(shots != null && java.util.Arrays.stream(shots).anyMatch(f -> f.getName().startsWith("snapshot_") && f.lastModified() >= start / 1000 * 1000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ThumbnailScreenShotDialog && dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tv_dialog_send_group).isShown());
        System.clearProperty("castbox.group");
        System.clearProperty("castbox.members");
    }
}
