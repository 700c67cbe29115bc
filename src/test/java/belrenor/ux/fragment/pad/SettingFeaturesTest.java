package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/**
 * On a box with the newer features: J70 network (V7), J75 media center, J81 extend display, J89 recorded-lesson
 * server, J94 firmware update check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFeaturesTest {
    @After
    public void plainBox() {
        System.clearProperty("castbox.feature1");
        System.clearProperty("castbox.feature6");
    }

    @Test
    public void featurePagesWork() throws Exception {
        System.setProperty("castbox.feature1", String.valueOf(16 | 512));
        System.setProperty("castbox.feature6", "4");
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        Host.box().received.clear();
        View network = SettingsPage.item(activity, R.id.rl_setting_item_network);
        assertTrue(network.findViewById(R.id.linearLayout_multicast_policy) != null);
        assertFalse(SettingsPage.received("OptionNetworkModeInfoGet").isEmpty());

        View media = SettingsPage.item(activity, R.id.rl_setting_item_media_center);
        TestApp.idle(2);
        assertEquals(activity.getResources().getStringArray(R.array.extend_display)[0],
                ((TextView) media.findViewById(R.id.tv_extend_display)).getText().toString());

        View extend = SettingsPage.item(activity, R.id.rl_setting_item_extend_display);
        extend.findViewById(R.id.rb_screen_receive_record).performClick();
        View lesson = SettingsPage.item(activity, R.id.rl_setting_buyun3_recorded_lesson);
        lesson.findViewById(R.id.tv_buyun3_lesson_deploy).performClick();
        TestApp.idle(1);
        Dialog address = ShadowDialog.getLatestDialog();
        ((TextView) address.findViewById(R.id.et_address_input)).setText("127.0.0.1:8090");
        address.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(1);

        SettingsPage.item(activity, R.id.rl_setting_item_system).findViewById(R.id.linearLayout_system_update).performClick();
        TestApp.idle(2);
        assertEquals(activity.getString(R.string.current_is_last_version), ShadowToast.getTextOfLatestToast());

        SettingsPage.reopen(activity);
        extend = SettingsPage.item(activity, R.id.rl_setting_item_extend_display);
        assertEquals(R.id.rb_screen_receive_record, ((RadioGroup) extend.findViewById(R.id.rg_screen_receive)).getCheckedRadioButtonId());
        lesson = SettingsPage.item(activity, R.id.rl_setting_buyun3_recorded_lesson);
        assertEquals("127.0.0.1:8090", ((TextView) lesson.findViewById(R.id.tv_buyun3_lesson_content)).getText().toString());
    }
}
