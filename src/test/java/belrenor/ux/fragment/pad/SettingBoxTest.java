/*
 * Drives the pad settings pages in Robolectric against the box reached through TestApp and Host,
 * clicking rows, switches, dialogs and lists and then checking what the box received or what the
 * widgets show. The first test changes mapping, storage, record, display and server settings and
 * tries a licence key, then reopens the page and reads each value back. The second test pushes a
 * disk reply straight into the box connection and checks the storage page's empty cloud-disk
 * state.
 */
package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;

/**
 * Mapping (random then fixed PIN, MS-MICE, auto up-screen), storage, record (1080p read back after Record, Storage, Record in one session; click strategy), display, server gateway: set on screen, kept by the box, read back
 * on reopening; the box holds no licence and refuses a key.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingBoxTest {
    @Test
    public void boxSettingsAreKeptAndTheLicenceIsRefused() throws Exception {
        // One activity serves the whole test; SettingsPage.item switches the shown settings page
        // and returns its view.
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View mapping = SettingsPage.item(activity, R.id.rl_setting_item_mapping);
        // Before any click the security mode is auto, so the later fixed choice is a real change.
        assertEquals(R.id.radioButton_auto, ((RadioGroup) mapping.findViewById(R.id.radioGroup_security)).getCheckedRadioButtonId());
        // Random is chosen first, so fixed replaces a non-default mode.
        mapping.findViewById(R.id.linearLayout_show_random).performClick();
        TestApp.idle(1);
        // a fixed PIN of the box's PIN length: three digits, the fourth is their checksum
        mapping.findViewById(R.id.linearLayout_show_fixed).performClick();
        TestApp.idle(1);
        // The latest dialog is the PIN keypad opened by the fixed row.
        Dialog pin = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.tv_pin_keyboard_1, R.id.tv_pin_keyboard_2, R.id.tv_pin_keyboard_3}) pin.findViewById(key).performClick();
        pin.findViewById(R.id.tv_pin_keyboard_confirm).performClick();
        mapping.findViewById(R.id.linearLayout_windows_ms_mice_config).performClick();
        mapping.findViewById(R.id.ll_auto_upscreen).performClick();
        TestApp.idle(1);
        View storage = SettingsPage.item(activity, R.id.rl_setting_item_storage);
        storage.findViewById(R.id.rl_auto_backup).performClick();
        Switch backup = storage.findViewById(R.id.switch_auto_backup);
        // The switch flips only once the box's answer arrives, so the check waits for it (limit 5
        // in TestApp.waitFor's units).
        TestApp.waitFor(backup::isChecked, 5);
        assertTrue(backup.isChecked());
        View record = SettingsPage.item(activity, R.id.rl_setting_item_record);
        record.findViewById(R.id.linearLayout_record_1080p).performClick();
        TestApp.idle(1);
        // The record setting sent to the box must carry the 1080 height.
        assertTrue(SettingsPage.received("OptionRecordSet").contains("\"Height\":1080"));
        // Leaving record for storage and coming back must not disturb the record page; the 1080p
        // choice is checked again after the reopen.
        SettingsPage.item(activity, R.id.rl_setting_item_storage);
        SettingsPage.item(activity, R.id.rl_setting_item_record);
        // The record view fetched earlier is reused, so its rows must still respond after the page
        // switches.
        record.findViewById(R.id.ll_click_strategy_parent).performClick();
        Switch click = record.findViewById(R.id.switch_click_strategy);
        TestApp.waitFor(click::isChecked, 5);
        assertTrue(click.isChecked());
        View display = SettingsPage.item(activity, R.id.rl_setting_item_display);
        ListView power = display.findViewById(R.id.listView_power);
        // The power list has three entries; entry 1 is picked here and its check mark is read back
        // after the reopen.
        assertEquals(3, power.getAdapter().getCount());
        power.performItemClick(null, 1, 1);
        View server = SettingsPage.item(activity, R.id.rl_setting_item_server_setup);
        server.findViewById(R.id.ll_local_server_gateway).performClick();
        TestApp.idle(1);
        Dialog gateway = ShadowDialog.getLatestDialog();
        ((TextView) gateway.findViewById(R.id.et_address_input)).setText("127.0.0.1");
        gateway.findViewById(R.id.textView_confirm).performClick();

        View licence = SettingsPage.item(activity, R.id.rl_setting_item_license);
        TextView off = licence.findViewById(R.id.tv_license_off);
        // The label must be on screen with a laid-out width, not just present, and must read
        // license_off.
        assertTrue("the licence label shows its state", off.isShown() && off.getWidth() > 0
                && off.getText().toString().equals(activity.getString(R.string.license_off)));
        off.performClick();
        TestApp.idle(1);
        // The key goes into the text prompt opened by the label.
        TestApp.enterName("ABCD-EFGH");
        TestApp.idle(2);
        // The key does reach the box in the set request, yet the off label stays and the on and
        // activated labels stay gone.
        assertTrue(SettingsPage.received("OptionLicenseSetRequest").contains("ABCD-EFGH"));
        assertEquals(View.VISIBLE, licence.findViewById(R.id.tv_license_off).getVisibility());
        assertEquals(View.GONE, licence.findViewById(R.id.tv_license_on).getVisibility());
        assertEquals(View.GONE, licence.findViewById(R.id.tv_license_activated).getVisibility());

        // Reopening makes the page load again, so each value below comes back from the box and not
        // from the widgets set above.
        SettingsPage.reopen(activity);
        mapping = SettingsPage.item(activity, R.id.rl_setting_item_mapping);
        assertEquals(R.id.radioButton_fixed, ((RadioGroup) mapping.findViewById(R.id.radioGroup_security)).getCheckedRadioButtonId());
        // Keys 1, 2 and 3 read back as the four-digit PIN 1236.
        assertEquals("1236", ((TextView) mapping.findViewById(R.id.textView_fix)).getText().toString());
        assertTrue(((Switch) mapping.findViewById(R.id.switch_windows_ms_mice_config)).isChecked());
        assertTrue(((Switch) mapping.findViewById(R.id.switch_auto_upscreen)).isChecked());
        storage = SettingsPage.item(activity, R.id.rl_setting_item_storage);
        assertTrue(((Switch) storage.findViewById(R.id.switch_auto_backup)).isChecked());
        record = SettingsPage.item(activity, R.id.rl_setting_item_record);
        assertEquals(R.id.radioButton_record_type_1080p, ((RadioGroup) record.findViewById(R.id.radioGroup_record)).getCheckedRadioButtonId());
        Switch clickAgain = record.findViewById(R.id.switch_click_strategy);
        TestApp.waitFor(clickAgain::isChecked, 5);
        assertTrue(clickAgain.isChecked());
        display = SettingsPage.item(activity, R.id.rl_setting_item_display);
        power = display.findViewById(R.id.listView_power);
        // Row 1 is built again from the adapter, and its select icon must be the checked drawable.
        View row = power.getAdapter().getView(1, null, power);
        assertEquals(R.drawable.setting_single_checked, shadowOf(((ImageView) row.findViewById(R.id.imageView_pop_list_select))
                .getDrawable()).getCreatedFromResId());
        server = SettingsPage.item(activity, R.id.rl_setting_item_server_setup);
        assertEquals("127.0.0.1", ((TextView) server.findViewById(R.id.tv_local_server_gateway)).getText().toString());
        // Reopening the page must have sent a fresh licence query.
        assertFalse(SettingsPage.received("OptionLicenseGetRequest").isEmpty());
    }

    /** A disk reply that names a chosen cloud disk its list lacks: the storage page shows no cloud disk. */
    @Test
    public void storageShowsNoCloudDiskTheListLacks() throws Exception {
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View storage = SettingsPage.item(activity, R.id.rl_setting_item_storage);
        // The reply selects cloud disk ID 7, while its list holds only disk 110000.
        belrenor.host.Host.box().push(belrenor.host.box.StandInBox.MODEL_REMOTE, com.google.gson.JsonParser.parseString(
                "{\"MethodName\":\"RemoteDiskResponse\",\"Result\":0,\"SelectCloudDiskID\":7,\"DiskList\":[{\"DiskID\":110000,\"DiskName\":\"hdd\"}]}")
                .getAsJsonObject());
        TestApp.idle(2);
        // With no listed match for the selected ID, the no-cloud-disk frame is shown.
        assertTrue(storage.findViewById(R.id.fl_storage_clouddisk_no).isShown());
    }
}
