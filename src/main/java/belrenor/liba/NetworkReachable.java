package belrenor.liba;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Finds out on a worker thread why a server can or cannot be reached: a bad address, a name
 * that does not resolve, a host that does not answer, a port that refuses, or all well.
 */
public final class NetworkReachable {
    private static final int DEFAULT_PORT = 80;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    /** Exactly one method is called, on the worker thread. */
    public interface Callback {
        void onInvalidAddress();

        void onDnsFailure();

        void onIpUnReachable();

        void onPortUnReachable();

        void onCongratulations();
    }

    private NetworkReachable() {
    }

    /**
     * @param address "host", "host:port" or either followed by "/path"; the port is 80 when none
     *                is given
     */
    public static void isHostReachable(final String address, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check(address, callback);
            }
        }, "NetworkReachable").start();
    }

    private static void check(String address, Callback callback) {
        String hostPort = address == null ? "" : address.trim();
        int slash = hostPort.indexOf('/');
        if (slash >= 0) {
            hostPort = hostPort.substring(0, slash);
        }
        String host = hostPort;
        int port = DEFAULT_PORT;
        int colon = hostPort.lastIndexOf(':');
        if (colon >= 0) {
            host = hostPort.substring(0, colon);
            try {
                port = Integer.parseInt(hostPort.substring(colon + 1));
            } catch (NumberFormatException e) {
                port = -1;
            }
        }
        if (host.isEmpty() || port <= 0 || port > 65535) {
            callback.onInvalidAddress();
            return;
        }

        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            callback.onDnsFailure();
            return;
        }

        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(inetAddress, port), CONNECT_TIMEOUT_MS);
            callback.onCongratulations();
        } catch (ConnectException e) {
            // a refusal comes from the host itself, so only the port is closed
            if (String.valueOf(e.getMessage()).contains("refused")) {
                callback.onPortUnReachable();
            } else {
                callback.onIpUnReachable();
            }
        } catch (IOException e) {
            callback.onIpUnReachable();
        }
    }
}
