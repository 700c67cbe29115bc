/*
 * Tests the debug page, opened by five taps on a hidden login-page text. While the page is shown,
 * its web server on local port 8000 serves a page and script. Choosing a server type and addresses
 * and confirming stores them in Common, closes the page and stops the server.
 */
package belrenor.ux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;

/** Five taps on the login page's hidden text open the debug page, which runs the debug web server. */
@RunWith(RobolectricTestRunner.class)
public class DebugPageTest {
    /**
     * Reads the whole response body from the local debug server as UTF-8. A refused connection
     * throws IOException, which the end of the test relies on.
     */
    private static String get(String path) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:8000" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void debugPageSetsTheServersAndRunsTheWebServer() throws Exception {
        Activity activity = TestApp.start();
        View hidden = activity.findViewById(R.id.textView_debug);
        // Five clicks with an idle between each, so that each click is handled before the next.
        for (int i = 0; i < 5; i++) {
            hidden.performClick();
            TestApp.idle(0.6);
        }
        Fragment page = activity.getFragmentManager().findFragmentByTag("DebugFragment");
        assertTrue(page != null && page.isVisible());
        assertTrue(get("/").contains("/api/files"));
        assertTrue(get("/debug.js").contains("fetch("));

        View v = page.getView();
        ((Spinner) v.findViewById(R.id.debug_type)).setSelection(3);
        TestApp.idle(0.5);
        EditText edu = v.findViewById(R.id.edu_address_edit);
        assertTrue(edu.isEnabled());
        edu.setText("http://127.0.0.1:9099");
        ((EditText) v.findViewById(R.id.belrenor_front_address_edit)).setText("http://127.0.0.1:9099/front");
        v.findViewById(R.id.confirm).performClick();
        TestApp.idle(1);
        // The confirmation toast text must appear once the settings are saved.
        assertEquals("设置已生效", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:9099", Common.getHDKTEduServerIpAddress());
        assertEquals("http://127.0.0.1:9099", Common.s_SettingPreferences.GetOLCRIpAddr());
        assertEquals("3", Common.s_SettingPreferences.GetDebugHDKTAddressType());
        // Confirming removes the page, which is what should stop its server.
        assertFalse(page.isAdded());
        // Any successful read means the server still answers, and the test fails.
        try {
            get("/");
            fail("the debug web server stops with its page");
        } catch (IOException expected) {
        }
    }
}
