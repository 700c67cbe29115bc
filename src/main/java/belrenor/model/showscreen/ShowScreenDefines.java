/*
 * Defines the data types for the remote screen channel. They cover notification payloads for
 * signal changes, surface connection and frame size; a 24-byte ShowFrame record read and written
 * as six little-endian ints; a request type bound to the RemoteFullFrame method name; and integer
 * codes for screen messages. ShowScreenModule sends tagRemoteFullFrame through sendRemote and
 * sends SCREEN_SHOW_START as a 4-byte little-endian payload.
 */
package belrenor.model.showscreen;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import belrenor.nt.Protocol;

public class ShowScreenDefines {

    public static final String METHOD_REMOTE_FULLFRAME = "RemoteFullFrame";

    static public class SignalChange {

        public int modelId;
        public boolean connected;

        public SignalChange(int model, boolean connected) {

            this.modelId = model;
            this.connected = connected;

        }
    }

    static public class SurfaceConnectModel {

        public int modelId;
        public boolean connected;
        public String devName;

        public SurfaceConnectModel(int model, boolean connected, String devName) {

            this.modelId = model;
            this.connected = connected;
            this.devName= devName;
        }
    }

    static public class Size {
        public final int width;
        public final int height;

        public Size(int w, int h) {
            this.width = w;
            this.height = h;
        }

        /**
         * Produces JSON-shaped text, for example width 1920 and height 1080 give
         * {"width":1920,"height":1080}.
         */
        @Override
        public String toString() {
            StringBuilder bui = new StringBuilder();
            bui.append("{");
            bui.append("\"width\":").append(width);
            bui.append(",\"height\":").append(height);
            bui.append("}");
            return bui.toString();
        }
    }

    static public final class ShowFrame {
        public int mnDataType;
        public int mnX0;
        public int mnY0;
        public int mnX1;
        public int mnY1;
        public int mnScale;

        /**
         * Reads six ints from the buffer's current position, advancing it by 24 bytes. The
         * caller's buffer is switched to little-endian and stays that way afterwards. With fewer
         * than 24 bytes remaining, getInt throws BufferUnderflowException.
         */
        public void read(ByteBuffer bb){
            ByteBuffer byteBuffer=bb;
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            this.mnDataType=byteBuffer.getInt();
            this.mnX0=byteBuffer.getInt();
            this.mnY0=byteBuffer.getInt();
            this.mnX1=byteBuffer.getInt();
            this.mnY1=byteBuffer.getInt();
            this.mnScale=byteBuffer.getInt();

        }

        /**
         * Writes the fields in the same order read expects, so a write followed by a read of the
         * same bytes restores every field. With fewer than 24 bytes of room, putInt throws
         * BufferOverflowException.
         */
        public void write(ByteBuffer bb){
            ByteBuffer byteBuffer=bb;
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            byteBuffer.putInt(this.mnDataType);
            byteBuffer.putInt(this.mnX0);
            byteBuffer.putInt(this.mnY0);
            byteBuffer.putInt(this.mnX1);
            byteBuffer.putInt(this.mnY1);
            byteBuffer.putInt(this.mnScale);

        }

        /**
         * Six fields of 4 bytes each gives 24; this must change whenever read or write gains or
         * loses a field.
         */
        public static int size(){
            return 24;
        }
    }

    /**
     * Carries no fields; its only content is the method name the request is bound to.
     */
    static public final class tagRemoteFullFrame extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_FULLFRAME;
        }
    }

    public static class RtspDataComing {

    }

    /**
     * Message type codes. ShowScreenModule sends SCREEN_SHOW_START alone as a 4-byte little-endian
     * int.
     */
    public static final int SCREEN_SHOW_REQUEST_FULLFRAME = 0;
    public static final int SCREEN_SHOW_DATA_H264 = 1;
    public static final int SCREEN_CONTROL = 2;
    public static final int SCREEN_SHOWFRAME_SET = 3;
    public static final int SCREEN_SHOWFRAME_GET = 4;
    public static final int SCREEN_SHOW_START = 5;
    public static final int SCREEN_SHOW_STOP = 6;

}
