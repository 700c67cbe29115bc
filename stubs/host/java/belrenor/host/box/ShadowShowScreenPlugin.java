package belrenor.host.box;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import belrenor.nt.ShowScreenPlugin;

/**
 * Stand-in for the native half of ShowScreenPlugin (lib belrenor_showScreen), a renderer: the box screen is
 * a still frame of the stream size, camera previews report their data at once, control bytes reach the box.
 * Methods not written here keep Robolectric's native default (0).
 */
@Implements(ShowScreenPlugin.class)
public class ShadowShowScreenPlugin {
    /** Control packets the app sent (code int32 LE first), newest last. */
    public static final List<byte[]> CONTROL = new CopyOnWriteArrayList<>();
    static volatile int sWidth = 1920;
    static volatile int sHeight = 1080;
    @RealObject
    private ShowScreenPlugin realObject;

    @Implementation
    protected long nativeCreateBridge() {
        return LoopbackNet.HANDLES.getAndIncrement();
    }

    @Implementation
    protected static int nativeJTCFastCopy(Bitmap src, Bitmap dst) {
        new Canvas(dst).drawBitmap(src, 0, 0, null);
        return 0;
    }

    @Implementation
    protected int nativeJTCSetRemoteScreenStreamSurfaceView(Surface surface, long nativePtr) {
        if (surface == null) return 0;
        try {
            Canvas c = surface.lockCanvas(null);
            c.drawColor(Color.DKGRAY);
            surface.unlockCanvasAndPost(c);
        } catch (Throwable ignored) {
            // a surface that can't be drawn here still gets the frame size
        }
        ByteBuffer size = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(sWidth).putInt(sHeight);
        notifyApp(1, size.array());
        return 0;
    }

    @Implementation
    protected void nativeJTCSendRemoteControlData(byte[] bytes, int length, long nativePtr) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, 0, copy, 0, length);
        CONTROL.add(copy);
    }

    @Implementation
    protected int nativeJTCSetRTSPStreamSurfaceViewExt(Surface surface, String uri, String user, String pwd, long nativePtr) {
        return rtsp(surface);
    }

    @Implementation
    protected int nativeJTCSetRTSPStreamSurfaceView(Surface surface, String uri, String user, String pwd, long nativePtr) {
        return rtsp(surface);
    }

    @Implementation
    protected int nativeJTCSetRemoteStreamSurfaceView(Surface surface, long nativePtr) {
        return rtsp(surface);
    }

    private int rtsp(Surface surface) {
        if (surface != null) notifyApp(5, new byte[0]);
        return 0;
    }

    private void notifyApp(int type, byte[] data) {
        ReflectionHelpers.callInstanceMethod(realObject, "JNICTJNativeNotify", from(int.class, type), from(byte[].class, data));
    }
}
