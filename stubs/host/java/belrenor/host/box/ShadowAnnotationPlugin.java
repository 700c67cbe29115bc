package belrenor.host.box;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import belrenor.nt.AnnotationPlugin;

/**
 * Stand-in for the native half of AnnotationPlugin (lib belrenor_annotation): after connect it tells the app
 * its own interface, sent annotation packets reach the box's log, and the codec keeps data as it is.
 */
@Implements(AnnotationPlugin.class)
public class ShadowAnnotationPlugin {
    /** ANNO_PACKETs the app sent (int32 LE data type first), newest last. */
    public static final List<byte[]> SENT = new CopyOnWriteArrayList<>();

    @Implementation
    protected long JNICreateBridge() {
        return LoopbackNet.HANDLES.getAndIncrement();
    }

    @Implementation
    protected static void JNIJTCInitJNI(int serverAddr, long nSession, Object object, long nativePtr) {
        byte[] ip = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(serverAddr).array();
        ReflectionHelpers.callInstanceMethod(object, "JNICTJNativeNotify", from(int.class, 1), from(byte[].class, ip));
    }

    @Implementation
    protected static void JNIJTCSendAnnotationData(byte[] pSend, int iLen, long nativePtr) {
        byte[] copy = new byte[iLen];
        System.arraycopy(pSend, 0, copy, 0, iLen);
        SENT.add(copy);
    }

    /** No compression: the caller keeps its data when the result equals the input length. */
    @Implementation
    protected static int JNIJTCCompress(byte[] in, byte[] out, int len) {
        return in.length;
    }

    @Implementation
    protected static int JNIJTCUncompress(byte[] in, byte[] out) {
        int n = Math.min(in.length, out.length);
        System.arraycopy(in, 0, out, 0, n);
        return n;
    }
}
