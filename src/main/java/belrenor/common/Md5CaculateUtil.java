package belrenor.common;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's content.
 */
public final class Md5CaculateUtil {
    private Md5CaculateUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** The MD5 of the rest of the stream as 32 lower-case hex digits, null when it cannot be read; the stream is closed. */
    public static String getHash(InputStream in) {
        try (InputStream is = in) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.e("getHash", e);
            return null;
        }
    }
}
