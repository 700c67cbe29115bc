package belrenor.ux.form.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.box.StandInBox;
import belrenor.ux.pad.DialogPinPassword;

/** The login page's rules: PIN, a box in use, QR entry (J9), the recent list and disconnect (J7, J15), record-live (J12), casting (J13). */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Test
    public void aWrongPinIsRefusedAndTheRightOneLogsIn() throws Exception {
        StandInBox box = Host.box();
        box.pin = "1234";
        Activity activity = TestApp.start();
        TestApp.idle(3);
        tap(activity, 0);
        Dialog pin = ShadowDialog.getLatestDialog();
        assertTrue("PIN asked", pin instanceof DialogPinPassword && pin.isShowing());
        type(pin, "9999");
        assertEquals(activity.getString(R.string.login_pin_erroe), toast());
        assertTrue("asked again", pin.isShowing());
        for (int i = 0; i < 4; i++) pin.findViewById(R.id.tv_pin_keyboard_delete).performClick();
        type(pin, "1234");
        assertTrue(box.received.stream().anyMatch(s -> s.contains("\"Password\":\"1234\"")));
        assertTrue(home(activity).isVisible());
    }

    @Test
    public void aBoxInUseIsNotConnected() throws Exception {
        StandInBox box = Host.box();
        box.announce("status", 1);
        Activity activity = TestApp.start();
        TestApp.idle(3);
        box.received.clear();
        tap(activity, 0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(notice).contains(activity.getString(R.string.can_not_control_with_other_device_connect)));
        assertTrue("no login", box.received.stream().noneMatch(s -> s.contains(" Login ")));
    }

    @Test
    public void aScannedQrCodeConnectsToItsBox() throws Exception {
        Activity activity = TestApp.start();
        TestApp.idle(3);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.ivScanQRCode).performClick();
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "http://box.invalid/#/c?hwid=NONE"));
        TestApp.idle(1);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.connect_failed_notice)));
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.ivScanQRCode).performClick();
        scan = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "http://box.invalid/c?hwid=STANDIN-HWID-1"));
        TestApp.idle(5);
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
        other.start();
        TestApp.idle(3);
        assertEquals("Aardvark box", name(activity, 0));
        tap(activity, 1);
        TestApp.idle(5);
        Fragment home = home(activity);
        assertTrue(home.isVisible());
        home.getView().findViewById(R.id.imageView_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_disconnect).performClick();
        TestApp.idle(3);
        assertTrue(activity.getFragmentManager().findFragmentByTag("LoginFragment").isVisible());
        assertTrue(!home.isVisible());
        assertEquals("recent box first", "Stand-in Box", name(activity, 0));
    }

    @Test
    public void recordLiveConnectsWithoutTheBottomBar() throws Exception {
        Host.box().announce("record_status", 1);
        Activity activity = TestApp.start();
        TestApp.idle(3);
        GridView grid = activity.findViewById(R.id.gridView_apps);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, more.findViewById(R.id.textView_record_live).getVisibility());
        more.findViewById(R.id.textView_record_live).performClick();
        TestApp.idle(5);
        assertTrue(home(activity).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_home_tool).getVisibility());
        assertTrue(Host.box().received.stream().anyMatch(s -> s.contains(" OptionRecordAndCampusFormatInfoRequest ")));
    }

    @Test
    public void castingLogsInAsSender() throws Exception {
        Activity activity = TestApp.start();
        TestApp.idle(3);
        GridView grid = activity.findViewById(R.id.gridView_apps);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_cast).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        assertEquals(2, consent.requestCode);
        shadow.receiveResult(consent.intent, Activity.RESULT_OK, Host.screenCaptureAllowed());
        TestApp.idle(4);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("131073 SenderLogin ")));
        Fragment sender = activity.getFragmentManager().findFragmentByTag("mSenderControlerFragment");
        assertTrue(sender != null && sender.isVisible());
    }

    static void tap(Activity activity, int position) throws Exception {
        GridView grid = activity.findViewById(R.id.gridView_apps);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        TestApp.idle(2);
    }

    static String name(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView_apps);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.box_name)).getText().toString();
    }

    static void type(Dialog pin, String digits) throws Exception {
        int[] keys = {R.id.tv_pin_keyboard_0, R.id.tv_pin_keyboard_1, R.id.tv_pin_keyboard_2, R.id.tv_pin_keyboard_3,
            R.id.tv_pin_keyboard_4, R.id.tv_pin_keyboard_5, R.id.tv_pin_keyboard_6, R.id.tv_pin_keyboard_7,
            R.id.tv_pin_keyboard_8, R.id.tv_pin_keyboard_9};
        // the last digit sends the PIN
        for (char c : digits.toCharArray()) pin.findViewById(keys[c - '0']).performClick();
        TestApp.idle(4);
    }

    static Fragment home(Activity activity) {
        return activity.getFragmentManager().findFragmentByTag("ControlerFragment");
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message_toast)).getText().toString();
    }

    /** Every text the dialog shows, one string. */
    static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(android.view.View v, StringBuilder all) {
        if (v instanceof TextView) all.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), all);
        }
    }
}
