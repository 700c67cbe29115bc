/*
 * With castbox.group set, the home Share button toggles. The first tap must send a share request
 * with Type 1, select the button and show the start toast. The second tap must send Type 2,
 * deselect the button and show the stop toast.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** On a group host, Share broadcasts the screen to the group, and a second tap stops it. */
@RunWith(RobolectricTestRunner.class)
public class GroupDelegateTest {
    @Test
    public void shareScreenToGroup() throws Exception {
        System.setProperty("castbox.group", "1");
        Activity activity = TestApp.loggedIn();
        View share = activity.findViewById(R.id.home_func_share);
        // Cleared only once, before the first tap, so both share requests stay in the list.
        Host.box().received.clear();
        share.performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteShareRequest ") && s.contains("\"Type\":1")));
        assertTrue(share.isSelected());
        assertEquals(activity.getString(R.string.share_has_start), TestApp.toast());

        share.performClick();
        TestApp.idle(2);
        // Matches on Type 2 because the Type 1 request from the first tap is still in the list.
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteShareRequest ") && s.contains("\"Type\":2")));
        assertFalse(share.isSelected());
        assertEquals(activity.getString(R.string.share_has_stop), TestApp.toast());
        System.clearProperty("castbox.group");
    }
}
