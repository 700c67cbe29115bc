package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** More, Storage: the box's hard disk shows its free space and the recording time it holds, and is chosen for recordings, and shows chosen when opened again. */
@RunWith(RobolectricTestRunner.class)
public class MediaDelegateTest {
    @Test
    public void chooseRecordStorage() throws Exception {
        System.setProperty("castbox.feature1", "9"); // UIBC, a hard disk
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_storage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.relativeLayout_hdd_disk).isShown() && dialog.findViewById(R.id.relativeLayout_hdd_disk).isEnabled());
        assertTrue(TestApp.shows(dialog.getWindow().getDecorView(), activity.getString(R.string.u_disk_not_find)));
        // its free space in the unit of its size in bytes (GB for a disk of gigabytes)
        String free = belrenor.common.FileHelper.formatFileSize(new java.io.File(System.getProperty("user.dir")).getUsableSpace());
        String shown = ((TextView) dialog.findViewById(R.id.marqueeTextView_hdd_disk)).getText().toString();
        assertTrue(shown, shown.matches("[\\d.]+" + free.replaceFirst("^[\\d.]+", "") + " free.*"));
        // and about as long a recording as that space holds at the box's bit rate for 1080p (2 bits a pixel a second)
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("about (?:(\\d+) h )?(\\d+) min").matcher(shown);
        assertTrue(shown, time.find());
        long seconds = (time.group(1) == null ? 0 : Long.parseLong(time.group(1)) * 3600) + Long.parseLong(time.group(2)) * 60;
        long holds = new java.io.File(System.getProperty("user.dir")).getUsableSpace() * 8 / (2L * 1920 * 1080);
        assertTrue(shown + " for " + holds + " s", Math.abs(seconds - holds) <= holds / 50 + 60);
        Host.box().received.clear();
        dialog.findViewById(R.id.relativeLayout_hdd_disk).performClick();
        dialog.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteDiskSetCloudDiskRequest ")
                && s.contains("\"DiskID\":110000")));

        TestApp.more(activity, R.id.home_func_storage);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayout_hdd_disk).isSelected());
        System.clearProperty("castbox.feature1");
    }
}
