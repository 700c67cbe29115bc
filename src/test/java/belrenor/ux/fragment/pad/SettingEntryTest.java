/*
 * Walks one admin password through its life on the System settings page under Robolectric: it is
 * set with a hint, refused when a wrong old one is given to modify it or switch it off, and then
 * demanded by a verify dialog when settings are opened again. Each step clicks a view, lets the
 * app idle through TestApp.idle, and only then fetches the newest dialog from ShadowDialog. This
 * way a dialog is read only after the idle that lets it appear.
 */
package belrenor.ux.fragment.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;

/** An admin password set on the System page is asked for on the way back into settings; a wrong old one changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class SettingEntryTest {
    @Test
    public void adminPasswordGuardsSettings() throws Exception {
        // SettingsPage.open taps More, then Setup, and hands back the same activity; no password
        // is set yet, so the System page is reached at once.
        Activity activity = SettingsPage.open(TestApp.loggedIn());
        View system = SettingsPage.item(activity, R.id.rl_setting_item_system);
        system.findViewById(R.id.linearLayout_security_password_protection).performClick();
        TestApp.idle(1);
        Dialog set = ShadowDialog.getLatestDialog();
        // Both entry fields must mask their input before anything is typed.
        hidesTyping(set, R.id.input_password_et, R.id.input_password_again_et);
        ((TextView) set.findViewById(R.id.input_password_et)).setText("2468");
        ((TextView) set.findViewById(R.id.input_password_again_et)).setText("2468");
        ((TextView) set.findViewById(R.id.input_password_tip_et)).setText("even digits");
        // The switch check below relies on the two entries matching at 2468.
        set.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertTrue(((Switch) system.findViewById(R.id.switch_password_protection)).isChecked());

        // a wrong old password is refused: no change, no switching off
        system.findViewById(R.id.linearLayout_security_modify_password).performClick();
        TestApp.idle(1);
        Dialog modify = ShadowDialog.getLatestDialog();
        // All three password fields of the modify dialog must mask their input too.
        hidesTyping(modify, R.id.input_original_password_et, R.id.input_new_password_et, R.id.input_new_password_again_et);
        ((TextView) modify.findViewById(R.id.input_original_password_et)).setText("1111");
        ((TextView) modify.findViewById(R.id.input_new_password_et)).setText("9999");
        ((TextView) modify.findViewById(R.id.input_new_password_again_et)).setText("9999");
        ((TextView) modify.findViewById(R.id.input_password_tip_et)).setText("nines");
        modify.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        // The old password 1111 does not match the stored 2468, so the dialog stays open and shows
        // its tip line instead of closing.
        assertTrue(modify.isShowing());
        assertEquals(View.VISIBLE, modify.findViewById(R.id.textView_tip).getVisibility());
        modify.findViewById(R.id.textView_cancle).performClick();
        // With protection on, the same row now asks for the admin password before it switches
        // protection off.
        system.findViewById(R.id.linearLayout_security_password_protection).performClick();
        TestApp.idle(1);
        Dialog off = ShadowDialog.getLatestDialog();
        ((TextView) off.findViewById(R.id.input_admin_password_et)).setText("1111");
        off.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        // 1111 is wrong, so the switch stays on.
        assertTrue(((Switch) system.findViewById(R.id.switch_password_protection)).isChecked());
        off.findViewById(R.id.textView_cancle).performClick();

        activity.findViewById(R.id.imageView_setting_return).performClick();
        TestApp.idle(1);
        // After return, the Setting fragment may be removed or only hidden; either passes.
        assertTrue(SettingsPage.settings(activity) == null || !SettingsPage.settings(activity).isVisible());
        SettingsPage.open(activity);
        // Now that a password is set, opening settings stops at a verify dialog.
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify.isShowing());
        ((TextView) verify.findViewById(R.id.input_admin_password_et)).setText("1357");
        verify.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        // A wrong entry of 1357 shows the stored hint, and settings stay hidden behind the dialog.
        assertEquals("even digits", ((TextView) verify.findViewById(R.id.password_tip_content_tv)).getText().toString());
        assertFalse(SettingsPage.settings(activity) != null && SettingsPage.settings(activity).isVisible());
        ((TextView) verify.findViewById(R.id.input_admin_password_et)).setText("2468");
        verify.findViewById(R.id.textView_confirm).performClick();
        TestApp.idle(2);
        assertFalse(verify.isShowing());
        assertTrue(SettingsPage.settings(activity).isVisible());
    }

    /** A password field shows dots, not what is typed. */
    private static void hidesTyping(Dialog dialog, int... fields) {
        // An empty list of fields checks nothing; otherwise the first field that does not mask its
        // input fails the test.
        for (int field : fields) {
            assertTrue(((TextView) dialog.findViewById(field)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }
}
