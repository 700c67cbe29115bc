package belrenor.nt;

import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.host.box.StandInBox;
import belrenor.mrpc.foundation.bridge.ConnectionChannel;
import belrenor.mrpc.foundation.bridge.DiscoveryEngine;
import belrenor.mrpc.foundation.core.ConnectionCallback;

/** The bridge classes reach the box: discovery hears its announcement, a channel connects and gets a reply. */
@RunWith(RobolectricTestRunner.class)
public class BoxLinkTest {
    @Test
    public void discoverConnectAndHeartbeat() throws Exception {
        StandInBox box = new StandInBox().start();
        CountDownLatch found = new CountDownLatch(1);
        DiscoveryEngine engine = new DiscoveryEngine();
        engine.setCallback(json -> { if (json.contains("\"ipv4\":\"127.0.0.1\"")) found.countDown(); });
        engine.startDiscovery("127.0.0.1");
        assertTrue(found.await(5, TimeUnit.SECONDS));

        CountDownLatch up = new CountDownLatch(1);
        CountDownLatch heart = new CountDownLatch(1);
        ConnectionChannel channel = new ConnectionChannel();
        channel.setCallback(new ConnectionCallback() {
            @Override public void onNetStartSucceed(String token) { up.countDown(); }
            @Override public void onNetStartFailed() { }
            @Override public void onNetDisconnect() { }
            @Override public void onReceiveData(int modelId, ByteBuffer data, String token) {
                byte[] b = new byte[data.remaining()];
                data.get(b);
                if (new String(b).contains("HeartResponse")) heart.countDown();
            }
        });
        channel.connect("127.0.0.1", 9060, "127.0.0.1", 5000);
        assertTrue(up.await(5, TimeUnit.SECONDS));
        channel.sendPacket(65537, "{\"MethodName\":\"Heart\"}".getBytes(), null, 2);
        assertTrue(heart.await(5, TimeUnit.SECONDS));
        box.stop();
        engine.release();
    }
}
