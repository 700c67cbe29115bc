/*
 * Defines a little-endian binary input packet and the constants that fill its fields. An
 * InputPacket has a 12-byte header of three ints. When its input flag is 1 or 2, a 28-byte
 * MouseMessage of seven ints follows. read and write set the buffer's byte order and advance its
 * position, so callers must provide at least size() bytes and process the fields in order.
 */
package belrenor.nt.module;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 手势数据包定义
 */
public final class GestureDefines {

    public static final class InputPacket {

        public int mnDataType;
        public int mdwPacketFlag;
        public int mdwInputFlag;
        public MouseMessage mMouseMessage = null;

        public int size() {
            // Example: flag 1 with a message gives 12 + 28 = 40 bytes; flag 1 with no message, or
            // any other flag, gives 12.
            switch (mdwInputFlag) {
                case 1:
                    if (mMouseMessage == null) return 12;
                    return 12 + MouseMessage.size();
                case 2:
                    if (mMouseMessage == null) return 12;
                    return 12 + MouseMessage.size();

                default:
                    return 12;
            }
        }

        public void read(ByteBuffer byteBuffer) {
            // order() changes the buffer itself, so the caller's buffer stays little-endian
            // afterwards.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            mnDataType = byteBuffer.getInt();
            mdwPacketFlag = byteBuffer.getInt();
            mdwInputFlag = byteBuffer.getInt();
            // Any flag other than 1 or 2 leaves mMouseMessage untouched, so a reused packet keeps
            // its previous message.
            switch (mdwInputFlag) {
                case 1:
                    mMouseMessage = new MouseMessage();
                    mMouseMessage.read(byteBuffer);
                    break;
                case 2:
                    mMouseMessage = new MouseMessage();
                    mMouseMessage.read(byteBuffer);
                    break;
            }
        }

        public void write(ByteBuffer byteBuffer) {
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(mnDataType);
            byteBuffer.putInt(mdwPacketFlag);
            byteBuffer.putInt(mdwInputFlag);
            // With flag 1 or 2 and a null message, only the header is written, matching the 12
            // that size() returns.
            switch (mdwInputFlag) {
                case 1:
                    if (mMouseMessage != null) {
                        mMouseMessage.write(byteBuffer);
                    }
                    break;
                case 2:
                    if (mMouseMessage != null) {
                        mMouseMessage.write(byteBuffer);
                    }
                    break;
            }
        }
    }

    /**
     * Values for mdwInputFlag; both select a MouseMessage payload in size, read and write.
     */
    public static final int MOUSE_MESSAGE = 0x01;
    public static final int SWIPE_MESSAGE = 0x02;

    public static final int MOUSE_UP = 0x01;
    public static final int MOUSE_DOWN = 0x02;
    public static final int MOUSE_CLICK = 0x03;
    public static final int MOUSE_MOVE = 0x04;
    public static final int MOUSE_SCROLL = 0x200;
    public static final int MOUSE_LONGPRESS = 0x100;
    public static final int MOUSE_LEFTBUTTON = 0x010;
    public static final int MOUSE_RIGHTBUTTON = 0x020;

    public static final int GESTURE_SWIPE_RIGHT = 0x01;
    public static final int GESTURE_SWIPE_LEFT = 0x02;
    public static final int GESTURE_SWIPE_UP = 0x04;
    public static final int GESTURE_SWIPE_DOWN = 0x08;

    public static final int INPUT_PACKET_FLAG = 0x2321347C;

    public static final int KEYBD_MESSAGE = 0x10;

    public static final class MouseMessage {

        public int mdwMessage;
        public int mnX;
        public int mnY;
        public int mdwMouseData;
        public int mdwHandHabits;
        public int mnNumberOfTouches;
        public int mnNumberOfTaps;

        public static int size() {
            // Seven 4-byte ints: 7 × 4 = 28.
            return 28;
        }

        public void read(ByteBuffer byteBuffer) {
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Fields are read in declaration order; fewer than 28 remaining bytes throw
            // BufferUnderflowException.
            mdwMessage = byteBuffer.getInt();
            mnX = byteBuffer.getInt();
            mnY = byteBuffer.getInt();
            mdwMouseData = byteBuffer.getInt();
            mdwHandHabits = byteBuffer.getInt();
            mnNumberOfTouches = byteBuffer.getInt();
            mnNumberOfTaps = byteBuffer.getInt();
        }

        public void write(ByteBuffer byteBuffer) {
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Writes in the same order read uses; less than 28 bytes of room throws
            // BufferOverflowException.
            byteBuffer.putInt(mdwMessage);
            byteBuffer.putInt(mnX);
            byteBuffer.putInt(mnY);
            byteBuffer.putInt(mdwMouseData);
            byteBuffer.putInt(mdwHandHabits);
            byteBuffer.putInt(mnNumberOfTouches);
            byteBuffer.putInt(mnNumberOfTaps);
        }
    }
}
