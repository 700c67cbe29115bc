package belrenor.ux.form.home.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.nt.module.ModuleHelper;

/** More, Live opens the box's campus-live page; a live the box joins opens its page and blocks the layouts. */
@RunWith(RobolectricTestRunner.class)
public class CampusLiveTest {
    @Test
    public void livePageFollowsTheBoxStatus() throws Exception {
        System.setProperty("castbox.feature11", "1"); // the box receives campus broadcasts
        Activity activity = TestApp.loggedIn();
        TestApp.more(activity, R.id.home_func_live);
        CampusLiveFragment live = (CampusLiveFragment) activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CampusLiveFragment).findFirst().get();
        assertTrue(live.isVisible());
        WebView page = (WebView) ((FrameLayout) live.getView().findViewById(R.id.frameLayout)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        String box = "http://" + System.getProperty("castbox.ip", "127.0.0.1") + ":9074/#/";
        assertTrue(url, url.startsWith(box + "home?"));

        // the box joins a live as a viewer: the page turns to it (still told what the box supports), and the layouts
        // are refused while it runs
        Host.box().push(ModuleHelper.MODEL_CAMPUS_LIVE, JsonParser.parseString("{\"MethodName\":\"CampusLiveStatusNotify\","
                + "\"data\":{\"status\":1,\"role\":2,\"type\":1,\"id\":\"live-7\"}}").getAsJsonObject());
        TestApp.idle(1);
        url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(box + "detail?id=live-7&") && url.contains("&receiveEnable=open"));
        activity.onBackPressed();
        TestApp.idle(1);
        activity.findViewById(R.id.home_func_layout).performClick();
        assertEquals(activity.getString(R.string.now_receiving_campus_live), ShadowToast.getTextOfLatestToast());
    }
}
