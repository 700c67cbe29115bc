package belrenor.liba;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

import belrenor.common.LogUtils;
import mw.android.utils.ConvertUtils;

/**
 * The network interface the box traffic goes over and its IPv4 address.
 */
public class NetworkHelper {

    protected NetworkHelper() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The first interface that is up and has an IPv4 address, preferring one that is not the
     * loopback; null when there is none.
     */
    public static NetworkInterface getNetInterface() {
        NetworkInterface loopback = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            if (nis == null) {
                return null;
            }
            for (NetworkInterface ni : Collections.list(nis)) {
                if (!ni.isUp() || getInet4Address(ni) == null) {
                    continue;
                }
                if (!ni.isLoopback()) {
                    return ni;
                }
                if (loopback == null) {
                    loopback = ni;
                }
            }
        } catch (SocketException e) {
            LogUtils.e("getNetInterface", e);
        }
        return loopback;
    }

    /** The interface's IPv4 address as a little-endian int, 0 when it has none. */
    public static int getLocalIpV4IntLEByNetInterface(NetworkInterface ni) {
        Inet4Address address = getInet4Address(ni);
        return address == null ? 0 : ConvertUtils.ipv4StrToIntLE(address.getHostAddress());
    }

    /** The interface's IPv4 address dotted ("192.168.1.5"), "" when it has none. */
    public static String getLocalIpV4StringByNetInterface(NetworkInterface ni) {
        Inet4Address address = getInet4Address(ni);
        return address == null ? "" : address.getHostAddress();
    }

    private static Inet4Address getInet4Address(NetworkInterface ni) {
        if (ni == null) {
            return null;
        }
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
            if (address instanceof Inet4Address) {
                return (Inet4Address) address;
            }
        }
        return null;
    }
}
