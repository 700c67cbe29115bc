package belrenor.host;

import android.net.TrafficStats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's network-stats service behind android.net.TrafficStats, which Robolectric lacks: the
 * per-interface and total byte and packet counters are this machine's own, read from /proc/net/dev (the network
 * namespace of this process). An interface the machine doesn't have reads TrafficStats.UNSUPPORTED. The rest of
 * TrafficStats stays Robolectric's.
 */
@Implements(TrafficStats.class)
public class ShadowTrafficStats extends org.robolectric.shadows.ShadowTrafficStats {
    // columns of /proc/net/dev after "iface:"
    private static final int RX_BYTES = 0;
    private static final int RX_PACKETS = 1;
    private static final int TX_BYTES = 8;
    private static final int TX_PACKETS = 9;

    /** The counter of one interface, or the sum over all of them for a null name. */
    private static long counter(String iface, int column) {
        long sum = 0;
        boolean found = false;
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/net/dev"))) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim();
                if (iface != null && !iface.equals(name)) continue;
                sum += Long.parseLong(line.substring(colon + 1).trim().split("\\s+")[column]);
                found = true;
            }
        } catch (IOException | RuntimeException e) {
            return TrafficStats.UNSUPPORTED;
        }
        return found ? sum : TrafficStats.UNSUPPORTED;
    }

    @Implementation
    protected static long getRxBytes(String iface) {
        return counter(iface, RX_BYTES);
    }

    @Implementation
    protected static long getRxPackets(String iface) {
        return counter(iface, RX_PACKETS);
    }

    @Implementation
    protected static long getTxBytes(String iface) {
        return counter(iface, TX_BYTES);
    }

    @Implementation
    protected static long getTxPackets(String iface) {
        return counter(iface, TX_PACKETS);
    }

    @Implementation
    protected static long getTotalRxBytes() {
        return counter(null, RX_BYTES);
    }

    @Implementation
    protected static long getTotalRxPackets() {
        return counter(null, RX_PACKETS);
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return counter(null, TX_BYTES);
    }

    @Implementation
    protected static long getTotalTxPackets() {
        return counter(null, TX_PACKETS);
    }
}
