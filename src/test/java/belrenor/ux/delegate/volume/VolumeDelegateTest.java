/*
 * Opens the Volume panel from More and clicks the speaker row's icon, then expects a
 * RemoteVolumeControlSet message with Type 5 at the box. It then dismisses and reopens the panel
 * and checks that the speaker icon is selected.
 */
package belrenor.ux.delegate.volume;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** More, Volume: the speaker is muted on the box, and the panel shows the box's state when opened again. */
@RunWith(RobolectricTestRunner.class)
public class VolumeDelegateTest {
    @Test
    public void muteSpeakerAndReadBack() throws Exception {
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_volume);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        Host.box().received.clear();
        // Scoping the lookup to cl_volume_speaker picks that row's icon, not a view with the same
        // id in another row.
        panel.findViewById(R.id.cl_volume_speaker).findViewById(R.id.iv_volume_icon).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteVolumeControlSet ") && s.contains("\"Type\":5")));
        panel.dismiss();
        TestApp.idle(1);

        // A new panel opens, so getLatestDialog now returns it and not the dismissed one.
        TestApp.more(activity, R.id.home_func_volume);
        View speaker = ShadowDialog.getLatestDialog().findViewById(R.id.cl_volume_speaker);
        assertTrue(speaker.findViewById(R.id.iv_volume_icon).isSelected());
    }
}
