package belrenor.host.box;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import belrenor.model.annotation.AnnotationDefines.ANNOTATION_DATA_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_DATA_TYPE;
import belrenor.model.annotation.AnnotationDefines.NATIVE_EVENT;
import belrenor.model.annotation.AnnotationDefines.WhitePageOperate;
import belrenor.nt.AnnotationPlugin;

/**
 * Stand-in for the native half of AnnotationPlugin (lib belrenor_annotation): after connect it tells the app
 * its own interface, sent annotation packets reach the box's log, and the codec keeps data as it is. The box keeps
 * the whiteboard's page count: each page operation is answered with a page sync, as from the big screen, and each
 * recovery request, page operation or canvas switch with the end of a recovery (the app's loading closes on it).
 */
@Implements(AnnotationPlugin.class)
public class ShadowAnnotationPlugin {
    /** ANNO_PACKETs the app sent (int32 LE data type first), newest last. */
    public static final List<byte[]> SENT = new CopyOnWriteArrayList<>();
    private static Object sPlugin;
    private static int sPage;
    private static int sTotal = 1;

    @Implementation
    protected long JNICreateBridge() {
        return LoopbackNet.HANDLES.getAndIncrement();
    }

    @Implementation
    protected static void JNIJTCInitJNI(int serverAddr, long nSession, Object object, long nativePtr) {
        sPlugin = object;
        sPage = 0;
        sTotal = 1;
        byte[] ip = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(serverAddr).array();
        ReflectionHelpers.callInstanceMethod(object, "JNICTJNativeNotify", from(int.class, NATIVE_EVENT.NEV_FUNCTION_SET_ANNOTATION_PARAMS.ordinal()),
                from(byte[].class, ip));
    }

    @Implementation
    protected static void JNIJTCSendAnnotationData(byte[] pSend, int iLen, long nativePtr) {
        byte[] copy = new byte[iLen];
        System.arraycopy(pSend, 0, copy, 0, iLen);
        SENT.add(copy);
        ByteBuffer in = ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN);
        if (iLen >= 28 && in.getInt(0) == ANNO_DATA_TYPE.ANNO_CMD.ordinal()
                && in.getInt(4) == ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_OPERATE.ordinal()) {
            WhitePageOperate operate = WhitePageOperate.values()[in.getInt(20)];
            sTotal = operate == WhitePageOperate.CLEAR ? 1 : operate == WhitePageOperate.ADD ? sTotal + 1 : sTotal;
            sPage = Math.max(0, Math.min(in.getInt(24), sTotal - 1));
            byte[] sync = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_SYNC.ordinal()).putInt(in.getInt(8)).putInt(24)
                    .putInt(0).putInt(sPage).putInt(sTotal).array();
            putFrame(ANNOTATION_DATA_TYPE.ATDT_CMD.ordinal(), sync);
        }
        // a recovery request, page operation or canvas switch is followed by the box's recovery, which finishes at once
        // (its answer carries no controller's address: here all share this machine's one address)
        if (iLen >= 12 && in.getInt(0) == ANNO_DATA_TYPE.ANNO_CMD.ordinal() && java.util.Arrays.asList(ANNO_CMD_TYPE.ANNOCMD_RECOVERY_REQ,
                ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_OPERATE, ANNO_CMD_TYPE.ANNOCMD_CANVAS_SWITCH).contains(ANNO_CMD_TYPE.values()[in.getInt(4)])) {
            recoveryFinished(in.getInt(8));
        }
    }

    /** The box's recovery of this canvas ends: it keeps no strokes to send before. */
    public static void recoveryFinished(int canvasId) {
        if (sPlugin == null) return;
        putFrame(ANNOTATION_DATA_TYPE.ATDT_CMD.ordinal(), ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(ANNO_CMD_TYPE.ANNOCMD_RECOVERY_RESP_FINISH.ordinal()).putInt(canvasId).putInt(16).putInt(0).array());
    }

    /** The box hands the app a packet (type 0 drawing data, 1 command), from its own thread as the library does. */
    public static void putFrame(int type, byte[] packet) {
        Object plugin = sPlugin;
        new Thread(() -> ReflectionHelpers.callInstanceMethod(plugin, "JNICTJPutFrame", from(int.class, type),
                from(byte[].class, packet), from(int.class, 0), from(int.class, 0))).start();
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
