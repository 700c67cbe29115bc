package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/**
 * J78 group relay, J79 USB camera, J82 writing boards: set on screen, kept by the box, read back on reopening; J90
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
        // the update page checks on opening; its button asks the box again
        info.getView().findViewById(R.id.check_update).performClick();
        TestApp.waitFor(() -> SettingsPage.received("Option3RdAppCheckUpdate").contains("\"Caller\":\"update\""), 5);
        Host.box().received.clear();
        activity.getFragmentManager().findFragmentByTag("setting_app_update").getView().findViewById(R.id.button_check_dowanload).performClick();
        TestApp.waitFor(() -> !SettingsPage.received("Option3RdAppCheckUpdate").isEmpty(), 5);
        assertTrue(SettingsPage.received("Option3RdAppCheckUpdate").contains("\"Caller\":\"update\""));
    }

    private static boolean usbDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.spinner_usb_camera_config) != null;
    }
}
