package belrenor.ux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.box.StandInBox;

/** The box asks to update its management software; the home page counts down and the teacher confirms. */
@RunWith(RobolectricTestRunner.class)
public class BoxEventsTest {
    @Test
    public void ccmsUpdateCountdownAndConfirm() throws Exception {
        Activity activity = TestApp.loggedIn();
        Host.box().push(StandInBox.MODEL_OPTION, JsonParser.parseString("{\"MethodName\":\"OptionRemoteCCMSUpdateNotify\"}").getAsJsonObject());
        // the countdown ticks once a second on the app's own timer
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm)).getText().toString()
                        .matches(activity.getString(R.string.update_second, "2[89]")), 8);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.auto_update), ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.textView_confirm);
        // 27 is allowed too, since a tick may pass between the wait and this check.
        assertTrue(confirm.getText().toString().matches(activity.getString(R.string.update_second, "2[789]")));

        // Clearing leaves only what the confirm tap sends.
        Host.box().received.clear();
        confirm.performClick();
        TestApp.idle(1);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65541 OptionRemoteCCMSUpdateSetRequest ")
                && s.contains("\"Confirm\":1")));
        assertTrue(!dialog.isShowing());
    }
}
