/*
 * Starts the SDK's foreground network service under Robolectric and checks three results together:
 * the foreground notification has a small icon, the last Wi-Fi status published is true, and
 * discovery reports a room named after the box. The assist service is registered with the shadow
 * application first, so the service's bind to it resolves to the binder of a created
 * AssistService. Observers are attached to the SDK singleton's live data, and each value they get
 * is collected into a list before the waiting starts.
 */
package belrenor.nt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import belrenor.TestApp;
import belrenor.host.Host;
import belrenor.model.DiscoveryModule;

/** The foreground SDK service watches this machine's network, binds its address, and the SDK finds the stand-in box. */
@RunWith(RobolectricTestRunner.class)
public class CastBoxNetworkServiceTest {
    @Test
    public void bindsTheNetworkAndFindsTheBox() throws Exception {
        // Called before the service is created so the box already exists when discovery runs; the
        // returned box is not kept.
        Host.box();
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the helper service the foreground promotion asks for
        Intent assist = new Intent(app, CastBoxNetworkService.AssistService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CastBoxNetworkService.AssistService.class),
                Robolectric.buildService(CastBoxNetworkService.AssistService.class, assist).create().get().onBind(assist));
        // Copy-on-write lists, because observers may add to them on another thread while waitFor
        // polls them and the asserts read them.
        List<Boolean> wifi = new CopyOnWriteArrayList<>();
        List<ClassRoomInfo> rooms = new CopyOnWriteArrayList<>();
        Object owner = new Object();

        ServiceController<CastBoxNetworkService> service = Robolectric.buildService(CastBoxNetworkService.class).create();
        CastBoxSdk sdk = CastBoxSdk.get();
        sdk.getWifiStatusLiveData().observe(owner, wifi::add);
        sdk.getModule(DiscoveryModule.class).getDiscoveryNotify().observe(owner, rooms::add);
        // The asserts below assume at least one room and one Wi-Fi value arrived; wifi.get on an
        // empty list would throw.
        TestApp.waitFor(() -> !rooms.isEmpty(), 10);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
        assertEquals(Boolean.TRUE, wifi.get(wifi.size() - 1));
        assertEquals(System.getProperty("castbox.name", "Stand-in Box"), rooms.get(0).friend_name);
        service.destroy();
    }
}
