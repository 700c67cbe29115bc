package mw.android.utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Byte, string and address conversions of the box traffic. Fixed string fields are C strings:
 * UTF-16LE unless a charset is given, cut at the first NUL. IPv4 ints are little-endian: the
 * first number of "a.b.c.d" is the lowest byte.
 */
public class ConvertUtils {

    protected ConvertUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** Reads a fixed field of byteCount bytes of UTF-16LE text; the position moves past the whole field. */
    public static String getCStrAsString(ByteBuffer buffer, int byteCount) {
        return getCStrAsString(buffer, byteCount, "UTF-16LE");
    }

    /** Reads a fixed field of byteCount bytes in the given charset; the position moves past the whole field. */
    public static String getCStrAsString(ByteBuffer buffer, int byteCount, String charsetName) {
        byte[] bytes = new byte[byteCount];
        buffer.get(bytes);
        Charset charset = Charset.forName(charsetName);
        int unit = isUtf16(charset) ? 2 : 1;
        int len = 0;
        while (len + unit <= byteCount && !isNul(bytes, len, unit)) {
            len += unit;
        }
        return new String(bytes, 0, len, charset);
    }

    /** Reads a NUL-terminated UTF-8 string; the position moves past the NUL (or to the end). */
    public static String getCStrAsUtf8String(ByteBuffer buffer) {
        int start = buffer.position();
        int end = start;
        while (end < buffer.limit() && buffer.get(end) != 0) {
            end++;
        }
        byte[] bytes = new byte[end - start];
        buffer.get(bytes);
        if (buffer.hasRemaining()) {
            buffer.get();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Decodes all remaining bytes as UTF-8, without the trailing NULs; the buffer is read to its end. */
    public static String getUtf8Str(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        int len = bytes.length;
        while (len > 0 && bytes[len - 1] == 0) {
            len--;
        }
        return new String(bytes, 0, len, StandardCharsets.UTF_8);
    }

    /** UTF-8 bytes, no terminator. */
    public static byte[] stringToBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** UTF-16LE bytes followed by a two-byte NUL. */
    public static byte[] stringToUtf16CStr(String s) {
        byte[] text = s.getBytes(StandardCharsets.UTF_16LE);
        byte[] out = new byte[text.length + 2];
        System.arraycopy(text, 0, out, 0, text.length);
        return out;
    }

    /** "a.b.c.d" to a | b << 8 | c << 16 | d << 24. */
    public static int ipv4StrToIntLE(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not an IPv4 address: " + ip);
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = Integer.parseInt(parts[i]);
            if (b < 0 || b > 255) {
                throw new IllegalArgumentException("not an IPv4 address: " + ip);
            }
            value |= b << (8 * i);
        }
        return value;
    }

    /** The reverse of ipv4StrToIntLE. */
    public static String ipv4IntLEToStr(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    public static String int2HexString(int value) {
        return "0x" + Integer.toHexString(value);
    }

    private static boolean isUtf16(Charset charset) {
        return charset.name().startsWith("UTF-16");
    }

    private static boolean isNul(byte[] bytes, int offset, int unit) {
        for (int i = 0; i < unit; i++) {
            if (bytes[offset + i] != 0) {
                return false;
            }
        }
        return true;
    }
}
