package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;

/**
 * J78 group relay, J79 USB camera, J82 writing boards: set on screen, kept by the box, read back on reopening; J80 the
 * camera speed bar sets the box's speed; J90
 * the box's apps are listed and one opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDevicesTest {
    @Test
    public void deviceSettingsAreKept() throws Exception {
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View group = SettingsPage.item(activity, R.id.rl_setting_item_group);
        group.findViewById(R.id.cb_conn_auto_broadcast).performClick();
        TestApp.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirm).performClick();
        CheckBox relay = group.findViewById(R.id.cb_conn_auto_broadcast);
        TestApp.waitFor(relay::isChecked, 5);
        assertTrue(relay.isChecked());
        View camera = SettingsPage.item(activity, R.id.rl_setting_item_camera);
        camera.findViewById(R.id.ll_usb_camera_config).performClick();
        TestApp.waitFor(SettingDevicesTest::usbDialogShown, 5);
        Dialog usb = ShadowDialog.getLatestDialog();
        ((Spinner) usb.findViewById(R.id.spinner_usb_camera_config)).setSelection(1);
        usb.findViewById(R.id.textView_cancle).performClick();
        TestApp.idle(1);
        assertTrue(SettingsPage.received("OptionUsbCameraConfigSet").contains("\"USBCameraEnabled\":1"));
        SeekBar speed = camera.findViewById(R.id.seekBar_camera_adjust_speed);
        drag(speed, 0.8f);
        TestApp.idle(1);
        assertTrue(speed.getProgress() > 60);
        assertTrue(SettingsPage.received("OptionIPCCameraDeviceSpeedSet").contains("\"Speed\":" + speed.getProgress()));
        View boards = SettingsPage.item(activity, R.id.rl_setting_item_writing_board);
        assertFalse(((Switch) boards.findViewById(R.id.switch_auto_upscreen)).isChecked());
        boards.findViewById(R.id.ll_auto_upscreen).performClick();
        Switch upscreen = boards.findViewById(R.id.switch_auto_upscreen);
        TestApp.waitFor(upscreen::isChecked, 5);
        assertTrue(upscreen.isChecked());

        SettingsPage.reopen(activity);
        group = SettingsPage.item(activity, R.id.rl_setting_item_group);
        assertTrue(((CheckBox) group.findViewById(R.id.cb_conn_auto_broadcast)).isChecked());
        SettingsPage.item(activity, R.id.rl_setting_item_camera).findViewById(R.id.ll_usb_camera_config).performClick();
        TestApp.waitFor(SettingDevicesTest::usbDialogShown, 5);
        assertEquals(1, ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_usb_camera_config)).getSelectedItemPosition());
        boards = SettingsPage.item(activity, R.id.rl_setting_item_writing_board);
        assertTrue(((Switch) boards.findViewById(R.id.switch_auto_upscreen)).isChecked());

        View apps = SettingsPage.item(activity, R.id.rl_setting_item_application);
        ListView list = apps.findViewById(R.id.listView_application);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.linearLayout_ap_item).performClick();
        TestApp.idle(2);
        Fragment info = activity.getFragmentManager().findFragmentByTag("setting_app_info");
        assertTrue(info != null && info.isVisible());
        assertEquals("Browser", ((TextView) info.getView().findViewById(R.id.app_name)).getText().toString());
    }

    /** A finger drags the bar from its start to this share of its width. */
    private static void drag(View bar, float to) {
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
    }

    private static boolean usbDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.spinner_usb_camera_config) != null;
    }
}
