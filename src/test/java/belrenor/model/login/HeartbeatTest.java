package belrenor.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import belrenor.TestApp;
import belrenor.castbox.controller.pro.R;
import belrenor.host.Host;
import belrenor.host.box.StandInBox;
import belrenor.nt.CastBoxSdk;

/** Heartbeat: hearts keep the link past a minute; a dropped link is restored on rediscovery; unanswered hearts report it lost. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    @Test
    public void heartbeatsKeepTheLinkAndALostLinkIsRestored() throws Exception {
        Activity activity = TestApp.start();
        // the heart timer is a java.util.Timer on real time: a 250 ms period stands for the app's 5 s one
        ReflectionHelpers.setField(CastBoxSdk.get(), "heartDelay", 250);
        TestApp.logIn(activity);
        StandInBox box = Host.box();
        View tip = activity.getFragmentManager().findFragmentByTag("ControlerFragment").getView()
                .findViewById(R.id.textView_net_not_work);
        box.received.clear();
        TestApp.waitFor(() -> box.received.stream().filter(s -> s.startsWith("65537 Heart ")).count() >= 12, 6);
        assertTrue("a minute of hearts", box.received.stream().filter(s -> s.startsWith("65537 Heart ")).count() >= 12);
        assertTrue(tip.getVisibility() != View.VISIBLE);

        box.dropClients();
        TestApp.waitFor(() -> activity.getString(R.string.net_reconnected).equals(TestApp.toast()), 6);
        assertEquals(activity.getString(R.string.net_reconnected), TestApp.toast());
        assertTrue("restored", tip.getVisibility() != View.VISIBLE);

        box.answerHeart = false;
        TestApp.waitFor(() -> tip.getVisibility() == View.VISIBLE, 6);
        assertEquals("seven hearts unanswered", View.VISIBLE, tip.getVisibility());
    }
}
