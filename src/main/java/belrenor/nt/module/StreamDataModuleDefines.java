/*
 * Defines the wire layout of a student thumbnail packet and converts it to and from little-endian
 * byte buffers. The layout is a 64-byte class name, a 64-byte UUID, four ints (compress, width,
 * height, data length) and then the data bytes. read and write walk the fields in the same order,
 * and size gives the byte count of that layout.
 */
package belrenor.nt.module;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import belrenor.libj.ByteBufferHelper;
import belrenor.libj.Conv;

public final class StreamDataModuleDefines {

    public static class ZXYB_STUDENT_THUMBNAIL_PACKET {

        public String mCalssName = null;
        public String mUUID = null;
        public int mCompress;
        public int mWidth;
        public int mHeight;
        public int mLenght;
        public byte[] mData;

        public ZXYB_STUDENT_THUMBNAIL_PACKET() {
        }

        public ZXYB_STUDENT_THUMBNAIL_PACKET(String ClassName, String UUID, int Compress, int nWidth, int nHeight, int DataLen, byte[] Data) {
            mCalssName = ClassName;
            mUUID = UUID;
            mCompress = Compress;
            mWidth = nWidth;
            mHeight = nHeight;
            mLenght = DataLen;
            mData = Data;
        }

        public void read(ByteBuffer bf) {
            bf.order(ByteOrder.LITTLE_ENDIAN);
            mCalssName = ByteBufferHelper.getCStrAsString(bf,64);
            mUUID = ByteBufferHelper.getCStrAsString(bf,64);
            mCompress = bf.getInt();
            mWidth = bf.getInt();
            mHeight = bf.getInt();
            mLenght = bf.getInt();
            // The declared length is checked against the bytes left, so a negative or oversized
            // value fails before the array is allocated.
            if (mLenght < 0 || mLenght > bf.remaining()) {
                throw new BufferUnderflowException();
            }
            mData = new byte[mLenght];
            bf.get(mData, 0, mLenght);
        }

        public void write(ByteBuffer bf) {
            bf.order(ByteOrder.LITTLE_ENDIAN);
            byte[] byteTempName = new byte[64];
            // The name is copied into a zeroed 64-byte array, so shorter strings are zero-padded.
            // An encoded name longer than 64 bytes makes put throw.
            ByteBuffer bfTempName = ByteBuffer.wrap(byteTempName);
            if (mCalssName != null) {
                byte[] byteClassName = Conv.stringToUtf16CStr(mCalssName);
                bfTempName.put(byteClassName);
            }
            ((Buffer) bfTempName).rewind();
            bf.put(byteTempName);

            byte[] byteTempUUID = new byte[64];
            ByteBuffer bfTempUUID = ByteBuffer.wrap(byteTempUUID);
            if (mUUID != null) {
                byte[] byteUUID = Conv.stringToUtf16CStr(mUUID);
                bfTempUUID.put(byteUUID);
            }
            ((Buffer) bfTempUUID).rewind();
            bf.put(bfTempUUID);



            bf.putInt(mCompress);
            bf.putInt(mWidth);
            bf.putInt(mHeight);
            bf.putInt(mLenght);
            // This writes mLenght bytes, not mData.length, so mData must hold at least that many
            // bytes.
            bf.put(mData, 0, mLenght);
        }

        public int size() {
            // The fixed part is 144 bytes, so 1000 data bytes give a size of 1144.
            return (64 + 64 + 4 * 4 + mLenght);
        }

    }

}
