/*
 * Sends a screenshot to group members end to end. castbox.members names the members offered, and
 * castbox.disk points the box at a temp directory where uploads land. The screenshot button opens
 * a thumbnail dialog, its send-to-group item opens a member choice, and confirming with all
 * members selected starts the send. The test waits on files under group/1 rather than for a fixed
 * time, then checks the send request, the single uploaded snapshot and the success toast.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** A snapshot is sent to the chosen group members: the box takes the task, the file is uploaded to it and is sent. */
@RunWith(RobolectricTestRunner.class)
public class GroupSendFileTest {
    @Test
    public void sendSnapshotToGroupMembers() throws Exception {
        System.setProperty("castbox.group", "1");
        System.setProperty("castbox.members", "Room 2,Room 3");
        // A new temp directory on each run, so group/1 can only hold the file from this test.
        File disk = Files.createTempDirectory("box-disk").toFile();
        System.setProperty("castbox.disk", disk.getPath());
        Activity activity = TestApp.loggedIn();
        activity.findViewById(R.id.home_func_screenshot).performClick();
        // Polls until the thumbnail dialog is the latest one, with the same limit of 10 as the
        // waits below.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof belrenor.ux.ThumbnailScreenShotDialog, 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_send_group).performClick();
        TestApp.idle(1);
        Dialog choice = ShadowDialog.getLatestDialog();
        // Room 3 is the second of the two members and must appear in the choice dialog.
        assertTrue(TestApp.shows(choice.getWindow().getDecorView(), "Room 3"));
        // Select all picks every listed member before confirm.
        choice.findViewById(R.id.allselect_button).performClick();
        Host.box().received.clear();
        choice.findViewById(R.id.textView_confirm).performClick();
        // list() returns null while the directory does not exist yet, so the wait passes over both
        // the null case and the empty case.
        TestApp.waitFor(() -> new File(disk, "group/1").list() != null && new File(disk, "group/1").list().length > 0, 10);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteSendFileToMember ")
                && s.contains("\"FileFrom\":2") && s.contains("group-member-1")));
        File[] uploaded = new File(disk, "group/1").listFiles();
        // Exactly one file, whose name starts with snapshot_.
        assertTrue(uploaded != null && uploaded.length == 1 && uploaded[0].getName().startsWith("snapshot_"));
        // once the file has come the box tells each member sent: the dialog closes with the success toast
        String sent = activity.getString(R.string.send_success);
        TestApp.waitFor(() -> sent.equals(TestApp.toast()), 10);
        assertEquals(sent, TestApp.toast());
        // The dialog closes along with the success toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.clearProperty("castbox.group");
        System.clearProperty("castbox.members");
        System.clearProperty("castbox.disk");
    }
}
