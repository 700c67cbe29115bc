/*
 * Opens More, About through TestApp.more on a logged-in app and checks the version text from the
 * package info and the update item. The About icon tagged 1 counts taps: seven give a toast and
 * the eighth puts FactoryTestFragment into the center frame. Clicks on its rows must each leave a
 * toast and send an OptionDebugMode request; the log radio picked must still show after the page
 * is left and reopened.
 */
package belrenor.ux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;

/** More, About shows the app's version; eight taps on its second icon open factory test, whose rows send debug modes to the box; the log radio chosen is read back. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFactoryTest {
    @Test
    public void aboutOpensFactoryTestWhichSendsDebugModes() throws Exception {
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_about);
        Fragment about = activity.getFragmentManager().findFragmentByTag("LoginAbout");
        assertTrue(about != null && about.isVisible());
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertTrue(((TextView) about.getView().findViewById(R.id.textView_version)).getText().toString().contains(version));
        assertTrue(TestApp.shows(about.getView().findViewById(R.id.linearLayout_check_update), "check for updates"));
        // both items stand side by side, each with room to show
        android.view.ViewGroup items = (android.view.ViewGroup) ((android.view.ViewGroup) about.getView().findViewById(R.id.ll_content)).getChildAt(0);
        // A width above zero means each item was laid out with room.
        assertTrue(items.getChildAt(0).getWidth() > 0 && items.getChildAt(1).getWidth() > 0);

        // The icon is found by its tag, the Integer 1.
        View icon = about.getView().findViewWithTag(1);
        for (int i = 0; i < 7; i++) {
            icon.performClick();
        }
        // Seven taps must be one short of opening the page, shown by the toast.
        TestApp.idle(0.6);
        assertEquals("点击1次进入工厂模式", TestApp.toast());
        icon.performClick();
        TestApp.idle(1);
        Fragment factory = activity.getFragmentManager().findFragmentById(R.id.layoutCenterFrame);
        assertTrue(factory instanceof FactoryTestFragment && factory.isVisible());
        // the page hides About under it
        assertTrue(factory.getView().getBackground() != null);

        // Clearing first leaves only the requests these rows send.
        Host.box().received.clear();
        factory.getView().findViewById(R.id.ll_debug_mode).performClick();
        TestApp.idle(1);
        assertEquals("Send succ!", TestApp.toast());
        factory.getView().findViewById(R.id.ll_log_mode).performClick();
        TestApp.idle(1);
        assertEquals("Copy to usb disk succ!", TestApp.toast());
        String sent = String.join("\n", Host.box().received);
        // The debug row sends type "D" and the log row type "L"; the joined list is the failure
        // message.
        assertTrue(sent, sent.contains("OptionDebugMode {") && sent.contains("\"type\":\"D\"") && sent.contains("\"type\":\"L\""));

        // the log radio chosen is kept by the box: told back, and again when the page opens anew
        factory.getView().findViewById(R.id.ll_log_radio).performClick();
        TestApp.idle(1);
        // The radio grid is looked up in the center frame's current fragment, the page the log
        // radio row shows.
        android.widget.GridView radios = activity.getFragmentManager().findFragmentById(R.id.layoutCenterFrame).getView().findViewById(R.id.gridView);
        // Picks position 2 with no view; the label must then read "2".
        radios.performItemClick(null, 2, 2);
        TestApp.idle(1);
        assertEquals("2", ((TextView) factory.getView().findViewById(R.id.tv_log_radio)).getText().toString());
        factory.getView().findViewById(R.id.imageView_return).performClick();
        TestApp.idle(1);
        // Eight more taps reopen the factory page, and the label must still read "2".
        for (int i = 0; i < 8; i++) {
            icon.performClick();
        }
        TestApp.idle(1);
        factory = activity.getFragmentManager().findFragmentById(R.id.layoutCenterFrame);
        assertTrue(factory instanceof FactoryTestFragment && factory.isVisible());
        assertEquals("2", ((TextView) factory.getView().findViewById(R.id.tv_log_radio)).getText().toString());
    }
}
