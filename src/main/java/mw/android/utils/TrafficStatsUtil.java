/*
 * Reads per-interface packet and byte counters from android.net.TrafficStats through reflection,
 * calling its static methods that take an interface name. Each public getter first calls
 * ensureClassExistence, then looks up its own Method and caches it in a static field, then invokes
 * it. If the class or method is missing or the call throws, the getter prints the stack trace and
 * returns -1, so callers get -1 when no reading was made.
 */
package mw.android.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TrafficStatsUtil {
    private static Class sClass = null;
    /**
     * Remembers a failed class load so Class.forName is not retried on every call; this flag is
     * set only on the path where sClass stays null.
     */
    private static boolean sClassNotFound = false;
    private static Method sMethod_getRxPackets;
    private static Method sMethod_getTxPackets;
    private static Method sMethod_getTxBytes;
    private static Method sMethod_getRxBytes;

    /**
     * Returns true if the class is already cached or loads now. After the first
     * ClassNotFoundException, every later call returns false at once.
     */
    private static boolean ensureClassExistence() {
        if (sClass != null) {
            return true;
        }
        if (sClassNotFound) {
            return false;
        }
        try {
            sClass = Class.forName("android.net.TrafficStats");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            sClassNotFound = true;
            return false;
        }
        return true;
    }

    public static long getRxPackets(String ifname) {
        if (!ensureClassExistence()) {
            return -1;
        }
        // The Method is cached only after a lookup succeeds, so a missing method is looked up
        // again on each call.
        if (null == sMethod_getRxPackets) {
            try {
                sMethod_getRxPackets = sClass.getDeclaredMethod("getRxPackets", String.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return -1;
            }
        }
        try {
            // The receiver is null because the target is invoked as a static method; the cast
            // unboxes the Long that invoke returns.
            return (long) sMethod_getRxPackets.invoke(null, ifname);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static long getTxPackets(String ifname) {
        if (!ensureClassExistence()) {
            return -1;
        }
        if (null == sMethod_getTxPackets) {
            try {
                sMethod_getTxPackets = sClass.getDeclaredMethod("getTxPackets", String.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return -1;
            }

        }
        try {
            return (long) sMethod_getTxPackets.invoke(null, ifname);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static long getTxBytes(String ifname) {
        if (!ensureClassExistence()) {
            return -1;
        }
        if (null == sMethod_getTxBytes) {
            try {
                sMethod_getTxBytes = sClass.getDeclaredMethod("getTxBytes", String.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return -1;
            }
        }
        try {
            return (long) sMethod_getTxBytes.invoke(null, ifname);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static long getRxBytes(String ifname) {
        if (!ensureClassExistence()) {
            return -1;
        }
        if (null == sMethod_getRxBytes) {
            try {
                sMethod_getRxBytes = sClass.getDeclaredMethod("getRxBytes", String.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return -1;
            }
        }
        try {
            return (long) (sMethod_getRxBytes.invoke(null,ifname));
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
