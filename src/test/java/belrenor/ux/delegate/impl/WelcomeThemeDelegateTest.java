/*
 * Pushes a RemoteWelcomeThemeNotify from the box and follows the WelcomeTheme fragment it brings
 * up. Its play button must send a music-list request with Play 1. Its exit button must send the
 * exit request, hide the fragment and leave ControlerFragment visible.
 */
package belrenor.ux.delegate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.box.StandInBox;

/** The box shows its welcome theme; the app follows it, plays its music list and exits it. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeThemeDelegateTest {
    @Test
    public void welcomeThemePlayAndExit() throws Exception {
        Activity activity = TestApp.loggedIn();
        // Status 1 with MusicListStatus 0 and a two-entry list; in this state the play button is
        // expected to read play_music, as asserted below.
        Host.box().push(StandInBox.MODEL_REMOTE, JsonParser.parseString("{\"MethodName\":\"RemoteWelcomeThemeNotify\",\"Status\":1,"
                + "\"MusicListStatus\":0,\"MusicListSize\":2}").getAsJsonObject());
        TestApp.idle(2);
        Fragment theme = activity.getFragmentManager().findFragmentByTag("WelcomeTheme");
        assertTrue(theme != null && theme.isVisible());
        TextView play = theme.getView().findViewById(R.id.tvPlayMusicList);
        assertEquals(activity.getString(R.string.play_music), play.getText().toString());

        // Cleared just before the tap, so the Play 1 match comes from this click and not from
        // traffic at sign-in.
        Host.box().received.clear();
        play.performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteWelcomeThemePlayMusicListRequest ")
                && s.contains("\"Play\":1")));

        // The exit button is looked up again on the same fragment's view, because the fragment
        // held in theme is the one whose visibility is checked afterwards.
        theme.getView().findViewById(R.id.tvExitWelcomeTheme).performClick();
        TestApp.idle(2);
        assertTrue(Host.box().received.stream().anyMatch(s -> s.startsWith("65540 RemoteWelcomeThemeExitRequest ")));
        assertTrue(!theme.isVisible());
        assertTrue(activity.getFragmentManager().findFragmentByTag("ControlerFragment").isVisible());
    }
}
