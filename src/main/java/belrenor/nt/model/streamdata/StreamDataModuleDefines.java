/*
 * Defines the binary layout of a student thumbnail packet. It holds two fixed 64-byte string
 * fields, then four little-endian ints (compress, width, height, payload length), then the payload
 * bytes. read and write walk the fields in the same order, so a buffer filled by write can be
 * decoded by read. size gives the byte count write needs, so the caller can allocate the target
 * buffer first.
 */
package belrenor.nt.model.streamdata;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import belrenor.libj.ByteBufferHelper;
import belrenor.libj.Conv;

/**
 * 流数据包结构定义
 */
public final class StreamDataModuleDefines {



    public static class ZXYB_STUDENT_THUMBNAIL_PACKET {
        public String mCalssName;
        public String mUUID;
        public int mCompress;
        public int mWidth;
        public int mHeight;
        /**
         * Payload byte count; write and size rely on it, so it must not exceed mData.length.
         */
        public int mLenght;
        public byte [] mData;

        /**
         * Leaves the ints at zero and mData null; meant to be filled by read.
         */
        public ZXYB_STUDENT_THUMBNAIL_PACKET(){
            mCalssName = null;
            mUUID = null;
        }

        public ZXYB_STUDENT_THUMBNAIL_PACKET(String name, String uuid, int compress, int width, int height, int lenght, byte [] data){
            mCalssName = name;
            mUUID = uuid;
            mCompress = compress;
            mWidth = width;
            mHeight = height;
            mLenght = lenght;
            mData = data;
        }

        public void read(ByteBuffer buffer) {
            // Switches the caller's buffer to little-endian, and it stays that way after return.
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // Each string field takes exactly 64 bytes, so compress starts at byte 128 of the
            // packet and the payload at byte 144.
            mCalssName = ByteBufferHelper.getCStrAsString(buffer, 64); //读取64bytes的内容
            mUUID = ByteBufferHelper.getCStrAsString(buffer, 64); //读取64bytes的内容

            mCompress = buffer.getInt();
            mWidth = buffer.getInt();
            mHeight = buffer.getInt();

            mLenght = buffer.getInt();
            // The length is checked before allocating, so a negative or oversized value throws
            // instead of allocating. Example: with 100 bytes remaining, a length of 200 throws
            // BufferUnderflowException.
            if (mLenght < 0 || mLenght > buffer.remaining()) {
                throw new BufferUnderflowException();
            }
            mData = new byte[mLenght];
            buffer.get(mData,0, mLenght);
        }

        public void write(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // The name's bytes from Conv.stringToUtf16CStr are copied into a zero-filled 64-byte
            // array, and unused bytes stay zero. A null name writes 64 zeros. An encoding longer
            // than 64 bytes makes put throw BufferOverflowException.
            byte[] calssNameBuf = new byte[64];
            ByteBuffer calssNameByteBuffer = ByteBuffer.wrap(calssNameBuf);
            if (mCalssName != null) calssNameByteBuffer.put(Conv.stringToUtf16CStr(mCalssName));
            ((Buffer) calssNameByteBuffer).rewind();
            buffer.put(calssNameBuf);

            byte[] uuidBuf = new byte[64];
            ByteBuffer uuidByteBuffer = ByteBuffer.wrap(uuidBuf);
            if (mUUID != null) uuidByteBuffer.put(Conv.stringToUtf16CStr(mUUID));
            ((Buffer) uuidByteBuffer).rewind();
            buffer.put(uuidBuf);

            // The ints go out in the same order read expects them.
            buffer.putInt(mCompress);
            buffer.putInt(mWidth);
            buffer.putInt(mHeight);

            buffer.putInt(mLenght);
            // Copies the first mLenght bytes of mData.
            buffer.put(mData, 0, mLenght);
        }

        public int size() {
            // Example: a 1000-byte payload gives 64 + 64 + 16 + 1000 = 1144 bytes.
            int len = 64 + 64 + 4 * 4 + mLenght; //int 4bytes  no align
            return len;
        }

    }
}
