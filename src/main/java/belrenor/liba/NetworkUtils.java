/*
 * Static IPv4 helpers for Android: find a non-loopback IPv4 address of the device, format an
 * interface's hardware address, check dotted-quad strings, write addresses to and read them from a
 * Parcel, and convert between subnet masks and prefix lengths. maskRawAddress clears host bits in
 * place, and getNetworkPart applies it to the array from getAddress. getPrefixLengthBySubMask and
 * getSubMaskByPrefixLength map between the two mask forms for lengths 1 to 32, and
 * checkNetMaskValid builds on the first. No state is kept besides the log tag.
 */
package belrenor.liba;

import android.os.Parcel;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import belrenor.common.LogUtils;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * Walks each interface and each of its addresses in enumeration order and returns the first
     * IPv4 address that is not loopback; it returns null if there is none or if listing interfaces
     * throws SocketException.
     */
    public static Inet4Address getLocalInet4Address() {
        Inet4Address inet4Address;
        synchronized (NetworkUtils.class) {
            try {
                Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                while (true) {
                    if (!nis.hasMoreElements()) {
                        inet4Address = null;
                        break;
                    }
                    Enumeration<InetAddress> ias = nis.nextElement().getInetAddresses();
                    while (true) {
                        if (!ias.hasMoreElements()) {
                            break;
                        }
                        InetAddress ia = ias.nextElement();
                        if (!ia.isLoopbackAddress() && (ia instanceof Inet4Address)) {
                            return (Inet4Address) ia;
                        }
                    }
                }
            } catch (SocketException e) {
                return null;
            }
        }
        return inet4Address;
    }

    /**
     * Finds the interface that owns ia and renders its hardware address twice: index 0 as
     * colon-separated lowercase hex pairs, index 1 as the same pairs with no separator, e.g.
     * "0a:1b:2c:..." and "0a1b2c...". Exceptions from the lookup propagate to the caller.
     */
    public static synchronized String[] getMACAddress(InetAddress ia) throws Exception {
        String[] str_array;
        synchronized (NetworkUtils.class) {
            NetworkInterface ni = NetworkInterface.getByInetAddress(ia);
            byte[] mac = ni.getHardwareAddress();
            str_array = new String[2];
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer stringBuffer2 = new StringBuffer();
            int i = 0;
            while (i < mac.length) {
                if (i != 0) {
                    stringBuffer.append(":");
                }
                // Masking with 255 turns a negative byte such as -1 into 255 ("ff") rather than a
                // sign-extended int; single hex digits are then padded to two.
                String s = Integer.toHexString(mac[i] & 255);
                stringBuffer.append(s.length() == 1 ? "0" + s : s);
                stringBuffer2.append(s.length() == 1 ? "0" + s : s);
                i++;
            }
            str_array[0] = stringBuffer.toString();
            str_array[1] = stringBuffer2.toString();
            Log.d(TAG, "str_array[0]:" + str_array[0]);
            Log.d(TAG, "str_array[1]:" + str_array[1]);
        }
        return str_array;
    }

    /**
     * Requires exactly four dot-separated decimal parts, each 0 to 255, before calling getByName,
     * so getByName receives a numeric literal rather than a host name; any failure gives null.
     */
    public static InetAddress numericToInetAddress(String address) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        String[] _ips = address.split("\\.");
        if (_ips.length != 4) {
            return null;
        }
        String[] _strs = _ips;
        int _count = _strs.length;
        int _i = 0;
        while (true) {
            int _i2 = _i;
            if (_i2 < _count) {
                try {
                    int _ip = Integer.parseInt(_strs[_i2]);
                    if (_ip < 0 || _ip > 255) {
                        return null;
                    }
                    _i = _i2 + 1;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                try {
                    return InetAddress.getByName(address);
                } catch (UnknownHostException e2) {
                    return null;
                }
            }
        }
    }

    /**
     * Writes the raw address bytes, or a null array for a null address; parcelableFlags is not
     * read. unparcelInetAddress reads the value back.
     */
    public static void parcelInetAddress(Parcel parcel, InetAddress address, int parcelableFlags) {
        byte[] addressArray;
        if (address != null) {
            addressArray = address.getAddress();
        } else {
            addressArray = null;
        }
        parcel.writeByteArray(addressArray);
    }

    /**
     * A null array comes back as null, and a length that getByAddress rejects with
     * UnknownHostException also gives null.
     */
    public static InetAddress unparcelInetAddress(Parcel in) {
        byte[] b = in.createByteArray();
        if (b == null) {
            return null;
        }
        try {
            return InetAddress.getByAddress(b);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Keeps the first prefixLength bits and zeroes the rest in place. Example: {192,168,5,77} with
     * 20 gives offset 2, remainder 4, mask 0xF0, so byte 2 becomes 5&0xF0=0 and byte 3 becomes 0,
     * giving 192.168.0.0.
     */
    public static void maskRawAddress(byte[] array, int prefixLength) {
        if (prefixLength < 0 || prefixLength > array.length * 8) {
            throw new RuntimeException("IP address with " + array.length + " bytes has invalid prefix length " + prefixLength);
        }
        int offset = prefixLength / 8;
        int remainder = prefixLength % 8;
        // With remainder 0 the shift is 8 and the cast leaves 0, so the byte at offset is cleared;
        // with a full-length prefix, offset is past the end and nothing changes.
        byte mask = (byte) (255 << (8 - remainder));
        if (offset < array.length) {
            array[offset] = (byte) (mask & array[offset]);
        }
        while (true) {
            offset++;
            if (offset >= array.length) {
                return;
            }
            array[offset] = 0;
        }
    }

    /**
     * Invalid prefix lengths throw from maskRawAddress before any address is built.
     */
    public static InetAddress getNetworkPart(InetAddress address, int prefixLength) {
        byte[] array = address.getAddress();
        maskRawAddress(array, prefixLength);
        try {
            return InetAddress.getByAddress(array);
        } catch (UnknownHostException e) {
            throw new RuntimeException("getNetworkPart error - " + e.toString());
        }
    }

    /**
     * Picks a classful mask from the first octet: 1 to 126 give class A, 128 to 191 class B, 192
     * to 223 class C; 0, 127 and 224 or more give "0". A non-numeric first part throws
     * NumberFormatException.
     */
    public static String getSubMaskByIpAddr(String ipAddr) {
        LogUtils.d("ll1 ipaddr=" + ipAddr);
        String[] strs = ipAddr.split("\\.");
        int b = Integer.parseInt(strs[0]);
        if (b > 0 && b < 127) {
            return "255.0.0.0";
        }
        if (b >= 128 && b < 192) {
            return "255.255.0.0";
        }
        if (b < 192 || b >= 224) {
            return "0";
        }
        return "255.255.255.0";
    }

    /**
     * Returns the count of leading one bits of a contiguous mask, or -1 for null, a part count
     * other than four, parts out of range or not numeric, a zero count, or ones after the first
     * zero.
     */
    public static int getPrefixLengthBySubMask(String mask) {
        if (mask == null) {
            return -1;
        }
        if (mask.equals("255.255.255.0")) {
            return 24;
        }
        if (mask.equals("255.255.0.0")) {
            return 16;
        }
        if (mask.equals("255.0.0.0")) {
            return 8;
        }
        String[] maskArray = mask.split("\\.");
        if (maskArray == null || maskArray.length != 4) {
            return -1;
        }
        long iMask = 0;
        int cnt = 0;
        for (String m : maskArray) {
            try {
                int temp = Integer.parseInt(m);
                if (temp < 0 || temp > 255) {
                    return -1;
                }
                // The octets are packed big-endian into 32 bits, so bit 31 is the top bit of the
                // first octet.
                iMask = (iMask << 8) | temp;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        // Count the leading one bits of the 32-bit mask
        int i = 31;
        while (true) {
            if (i < 0) {
                break;
            } else if (((iMask >> i) & 1) != 1) {
                break;
            } else {
                cnt++;
                i--;
            }
        }
        if (cnt == 0 || (iMask & ((1L << (32 - cnt)) - 1)) != 0) {
            return -1;
        }
        return cnt;
    }

    public static boolean checkNetMaskValid(String mask) {
        int maskLen;
        // The trailing-dot check matters because split drops trailing empty parts, so
        // "255.255.255.0." would otherwise parse as four octets and return 24.
        return (mask == null || mask.isEmpty() || mask.endsWith(".") || (maskLen = getPrefixLengthBySubMask(mask)) < 0 || maskLen > 32) ? false : true;
    }

    public static String getSubMaskByPrefixLength(int maskLen) {
        if (maskLen <= 0 || maskLen > 32) {
            return "0";
        }
        if (maskLen == 8) {
            return "255.0.0.0";
        }
        if (maskLen == 16) {
            return "255.255.0.0";
        }
        if (maskLen == 24) {
            return "255.255.255.0";
        }
        int mask = 0;
        for (int i = 31; maskLen > 0; i--) {
            mask += 1 << i;
            maskLen--;
        }
        int b1 = (mask >> 24) & 255;
        int b2 = (mask >> 16) & 255;
        int b3 = (mask >> 8) & 255;
        int b4 = mask & 255;
        return b1 + "." + b2 + "." + b3 + "." + b4;
    }

    /**
     * Any exception, including a failed cast, is turned into null, as is a null result from
     * numericToInetAddress.
     */
    public static Inet4Address getIPv4Address(String numericAddress) {
        try {
            return (Inet4Address) numericToInetAddress(numericAddress);
        } catch (Exception e) {
            return null;
        }
    }
}
