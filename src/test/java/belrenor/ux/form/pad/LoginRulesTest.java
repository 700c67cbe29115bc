package belrenor.ux.form.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.host.Host;
import belrenor.host.box.StandInBox;
import belrenor.ux.pad.DialogPinPassword;

/**
 * The login page's rules: PIN, a box in use, QR entry, the recent list and disconnect,
 * record-live, casting and its control page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * The box demands "1234"; "9999" must bring the error toast and leave the dialog open, and the
     * right code, once the old digits are erased, must log in and be stored.
     */
    @Test
    public void aWrongPinIsRefusedAndTheRightOneLogsIn() throws Exception {
        StandInBox box = Host.box();
        box.pin = "1234";
        Activity activity = TestApp.start();
        tap(activity, 0);
        // The PIN dialog need not exist right after the tap, so the test waits until the latest
        // dialog is a DialogPinPassword before using it.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogPinPassword, 5);
        Dialog pin = ShadowDialog.getLatestDialog();
        assertTrue("PIN asked", pin instanceof DialogPinPassword && pin.isShowing());
        type(pin, "9999");
        assertEquals(activity.getString(R.string.login_pin_erroe), TestApp.toast());
        assertTrue("asked again", pin.isShowing());
        // the digits stay: the key that shows "Delete" (not the one that shows "OK") erases them
        assertTrue(key(pin, "Delete") != key(pin, "OK"));
        // One Delete press per digit of "9999"; fewer would leave old digits in front of the new
        // ones.
        for (int i = 0; i < 4; i++) key(pin, "Delete").performClick();
        type(pin, "1234");
        TestApp.waitFor(() -> home(activity) != null && home(activity).isVisible(), 8);
        // The PIN must reach the box as the "Password" field of a recorded request.
        assertTrue(box.received.stream().anyMatch(s -> s.contains("\"Password\":\"1234\"")));
        assertTrue(home(activity).isVisible());
        assertEquals("the PIN is kept for the next login", "1234", Common.s_SettingPreferences.GetFixPwd());
    }

    /**
     * A box announcing status 1 must only show the in-use notice: no request containing " Login "
     * may be recorded.
     */
    @Test
    public void aBoxInUseIsNotConnected() throws Exception {
        StandInBox box = Host.box();
        box.announce("status", 1);
        Activity activity = TestApp.start();
        tap(activity, 0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.shows(notice.getWindow().getDecorView(),
                activity.getString(R.string.can_not_control_with_other_device_connect)));
        assertTrue("no login", box.received.stream().noneMatch(s -> s.contains(" Login ")));
    }

    @Test
    public void aScannedQrCodeConnectsToItsBox() throws Exception {
        Activity activity = TestApp.start();
        listed(activity);
        scan(activity, "http://box.invalid/#/c?hwid=NONE");
        assertTrue(TestApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.connect_failed_notice)));
        // Dismissing the failure notice before the second scan keeps it from lingering; the second
        // result is judged by the home fragment.
        ShadowDialog.getLatestDialog().dismiss();
        scan(activity, "http://box.invalid/c?hwid=STANDIN-HWID-1");
        TestApp.waitFor(() -> home(activity) != null && home(activity).isVisible(), 8);
        assertTrue(home(activity).isVisible());
    }

    @Test
    public void disconnectGoesBackToLoginWithTheBoxAmongTheRecent() throws Exception {
        // a second box whose name sorts first while neither is recent
        System.setProperty("castbox.name", "Aardvark box");
        System.setProperty("castbox.port", "9061");
        StandInBox other = new StandInBox();
        System.clearProperty("castbox.name");
        System.clearProperty("castbox.port");
        Activity activity = TestApp.start();
        // The second box starts after the activity, so it joins a list that is already being
        // filled.
        other.start();
        GridView grid = activity.findViewById(R.id.gridView_apps);
        // Both rows must be readable: nameOrNull gives null while row 1 cannot yet be built.
        // Sorted by name, "Aardvark box" is row 0, so the tap on row 1 picks the default box.
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 2 && nameOrNull(activity, 1) != null, 5);
        assertEquals("Aardvark box", name(activity, 0));
        tap(activity, 1);
        TestApp.waitFor(() -> home(activity) != null && home(activity).isVisible(), 8);
        Fragment home = home(activity);
        TextView disconnect = home.getView().findViewById(R.id.textView_disconnect);
        assertEquals(activity.getString(R.string.disconnect), disconnect.getText().toString());
        disconnect.performClick();
        // The disconnect label only opens a confirmation; its button_disconnect carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_disconnect).performClick();
        // the list is emptied and filled again from the box's answers: wait until it reads whole
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 2 && "Stand-in Box".equals(nameOrNull(activity, 0)), 8);
        assertTrue(activity.getFragmentManager().findFragmentByTag("LoginFragment").isVisible());
        assertFalse(home.isVisible());
        // After the disconnect the box just used comes before "Aardvark box", so being recent
        // outranks name order.
        assertEquals("recent box first", "Stand-in Box", name(activity, 0));
    }

    /**
     * With record_status 1 announced, row 0's "more" dialog offers record live, whose login must
     * hide the bottom tool bar and ask for the record format info.
     */
    @Test
    public void recordLiveConnectsWithoutTheBottomBar() throws Exception {
        Host.box().announce("record_status", 1);
        Activity activity = TestApp.start();
        Dialog more = deviceMore(activity);
        assertEquals(View.VISIBLE, more.findViewById(R.id.textView_record_live).getVisibility());
        more.findViewById(R.id.textView_record_live).performClick();
        TestApp.waitFor(() -> home(activity) != null && home(activity).isVisible(), 8);
        assertTrue(home(activity).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_home_tool).getVisibility());
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" OptionRecordAndCampusFormatInfoRequest ")));
    }

    @Test
    public void castingLogsInAsSenderThenSwitchesToController() throws Exception {
        Activity activity = TestApp.start();
        deviceMore(activity).findViewById(R.id.textView_cast).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        assertEquals(2, consent.requestCode);
        // Answers the consent request (request code 2) as granted, with the data
        // Host.screenCaptureAllowed() builds, as a user allowing capture would.
        shadow.receiveResult(consent.intent, Activity.RESULT_OK, Host.screenCaptureAllowed());
        TestApp.waitFor(() -> sender(activity) != null && sender(activity).isVisible(), 5);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("131073 SenderLogin ")));
        assertTrue(sender(activity).isVisible());
        // casting runs: the label's first tap stops it
        assertEquals(activity.getString(R.string.stop_local_screen),
                ((TextView) sender(activity).getView().findViewById(R.id.tv_sender)).getText().toString());

        // The controller label must send SenderToController and bring up the home fragment.
        sender(activity).getView().findViewById(R.id.tv_controller).performClick();
        TestApp.waitFor(() -> home(activity) != null && home(activity).isVisible(), 5);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("131073 SenderToController ")));
        assertTrue(home(activity).isVisible());
    }

    /**
     * Used by tap and deviceMore so they never build a row from an empty adapter.
     */
    private static void listed(Activity activity) throws Exception {
        GridView grid = activity.findViewById(R.id.gridView_apps);
        TestApp.waitFor(() -> grid.getAdapter().getCount() > 0, 5);
    }

    private static void tap(Activity activity, int position) throws Exception {
        listed(activity);
        GridView grid = activity.findViewById(R.id.gridView_apps);
        // The row view comes fresh from the adapter, and position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        TestApp.idle(2);
    }

    private static Dialog deviceMore(Activity activity) throws Exception {
        listed(activity);
        GridView grid = activity.findViewById(R.id.gridView_apps);
        // Only row 0's more icon is used; the dialog it opens is taken as the latest one.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void scan(Activity activity, String code) throws Exception {
        activity.findViewById(R.id.ivScanQRCode).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent scanner = shadow.getNextStartedActivityForResult().intent;
        // Returns RESULT_OK with the code in the zxing Intents.Scan.RESULT extra, as a scanner
        // would.
        shadow.receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        TestApp.idle(1);
    }

    /**
     * Any RuntimeException becomes null, so polling conditions can call this while the list is
     * still filling.
     */
    private static String nameOrNull(Activity activity, int position) {
        try {
            return name(activity, position);
        } catch (RuntimeException stillFilling) {
            return null;
        }
    }

    private static String name(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView_apps);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.box_name)).getText().toString();
    }

    /** Types on the PIN keypad, each key showing its digit; the last digit sends the PIN. */
    private static void type(Dialog pin, String digits) throws Exception {
        // Indexed by digit value: c - '0' maps '7' to 7 and so tv_pin_keyboard_7; a character
        // outside '0' to '9' falls outside the array.
        int[] keys = {R.id.tv_pin_keyboard_0, R.id.tv_pin_keyboard_1, R.id.tv_pin_keyboard_2, R.id.tv_pin_keyboard_3,
            R.id.tv_pin_keyboard_4, R.id.tv_pin_keyboard_5, R.id.tv_pin_keyboard_6, R.id.tv_pin_keyboard_7,
            R.id.tv_pin_keyboard_8, R.id.tv_pin_keyboard_9};
        for (char c : digits.toCharArray()) {
            TextView key = pin.findViewById(keys[c - '0']);
            // Checking the key's label catches a keypad whose keys are laid out in another order
            // before the wrong one is clicked.
            assertEquals(String.valueOf(c), key.getText().toString());
            key.performClick();
        }
        // Gives the work started by the last digit time to finish before the caller checks.
        TestApp.idle(3);
    }

    /** The one keypad key that shows this word (an image key's word is its description). */
    private static View key(Dialog pin, String word) {
        ArrayList<View> keys = new ArrayList<>();
        // Android matches content descriptions case-insensitively by containment, not by equality.
        pin.getWindow().getDecorView().findViewsWithText(keys, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one match is required, so an absent or shared word fails here instead of
        // clicking the wrong key.
        assertEquals(1, keys.size());
        return keys.get(0);
    }

    /**
     * Null until the home page has been added; callers check for null before isVisible.
     */
    private static Fragment home(Activity activity) {
        return activity.getFragmentManager().findFragmentByTag("ControlerFragment");
    }

    /**
     * Null until casting has shown the sender page, which callers also check first.
     */
    private static Fragment sender(Activity activity) {
        return activity.getFragmentManager().findFragmentByTag("mSenderControlerFragment");
    }
}
