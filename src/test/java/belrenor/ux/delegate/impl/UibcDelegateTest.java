/*
 * Turns UIBC on from the More menu. It checks the RemoteUIBCSetRequest with TurnOn 1 and the
 * confirmation toast, then that reopening More relabels the item to turn UIBC off.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** More, UIBC. */
@RunWith(RobolectricTestRunner.class)
public class UibcDelegateTest {
    /** UIBC turns on at the box, and the More item then offers to turn it off. */
    @Test
    public void uibcTurnsOnAndOff() throws Exception {
        // Set before sign-in and cleared at the end of the test.
        System.setProperty("castbox.feature1", "9"); // UIBC, a hard disk
        Activity activity = TestApp.loggedIn();
        Host.box().received.clear();
        TestApp.more(activity, R.id.home_func_uibc);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteUIBCSetRequest ") && s.contains("\"TurnOn\":1")));
        assertEquals(activity.getString(R.string.uibc_turn_on_tip), TestApp.toast());
        // More is opened again because the label is read from the new dialog, the latest one
        // shown, not from the dialog used for the first tap.
        activity.findViewById(R.id.home_func_more).performClick();
        TestApp.idle(1);
        TextView item = ShadowDialog.getLatestDialog().findViewById(R.id.home_func_uibc);
        assertEquals(activity.getString(R.string.uibc_turn_off), item.getText().toString());
        System.clearProperty("castbox.feature1");
    }
}
