/*
 * Receives binary stream packets for its module and sends student thumbnail updates to listeners.
 * Each buffer starts with a little-endian int that picks the packet kind. StreamDataModuleDefines
 * then parses the rest of the buffer from the current position. Both thumbnail kinds are parsed
 * the same way and differ only in which signal fires.
 */
package belrenor.nt.module;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import belrenor.libj.ByteBufferHelper;
import belrenor.libj.SignalSlot;
import belrenor.nt.NetworkService;

public class StreamDataManagement extends ModuleHelper.Moudle implements ModuleHelper.INetCallback {

	private static String TAG = StreamDataManagement.class.getSimpleName();

	private static final int MODULE_ZXYB_THUMBNAIL = 0x0000;
	private static final int MODULE_IPC_THUMBNAIL = 0x0001;
	private static final int MODULE_HDKT_ZXYB_THUMBNAIL = 0x0002;

    public static final int COMPRESS_NONE = 0;
    public static final int COMPRESS_JPEG = 1;
    public static final int COMPRESS_PNG = 2;
    public static final int COMPRESS_ZIP = 3;
    public static final int COMPRESS_7Z = 4;

    public SignalSlot.Signal sigStreamZXYBStudentThumbnailUpdate = new SignalSlot.Signal(String.class, int.class, int.class, int.class, byte[].class);
    /**
     * This signal is static, so its listeners receive HDKT thumbnails from every instance of this
     * class.
     */
    public static SignalSlot.Signal sigStreamHDKTZXYBStudentThumbnailUpdate = new SignalSlot.Signal(String.class, int.class, int.class, int.class, byte[].class);

    private NetworkService mRefService;

    public StreamDataManagement(NetworkService refService) {
        this.mRefService = refService;
    }

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        super.setNetManagement(netManagement);
        netManagement.addNetCallback(this);
    }

	@Override
	public void onReceive(ByteBuffer buffer, final String senderToken) {
		ByteOrder bOrder = ByteOrder.LITTLE_ENDIAN;
        try {
            // The order is set before the first getInt, so the module id and the packet that
            // follows are read little-endian.
            buffer.order(bOrder);
            int module = buffer.getInt();

			Log.d("magewell","StreamDataManagement module "+module+"  senderToken:"+senderToken);

            // Kind 1 and any unknown kind are read and then dropped without further parsing.
            switch (module) {
				case MODULE_ZXYB_THUMBNAIL: {
					StreamDataModuleDefines.ZXYB_STUDENT_THUMBNAIL_PACKET packet = new StreamDataModuleDefines.ZXYB_STUDENT_THUMBNAIL_PACKET();
					// read moves on from just after the 4-byte module id. A bad length throws
					// BufferUnderflowException, which the catch below logs, and then no signal
					// fires.
					packet.read(buffer);
					sigStreamZXYBStudentThumbnailUpdate.emit(packet.mUUID, packet.mWidth, packet.mHeight, packet.mCompress, packet.mData);
				} break;

				case MODULE_IPC_THUMBNAIL:

					break;
				case MODULE_HDKT_ZXYB_THUMBNAIL:
					Log.d("hdkt","StreamDataManagement onReceive  MODULE_HDKT_ZXYB_THUMBNAIL"  );
					StreamDataModuleDefines.ZXYB_STUDENT_THUMBNAIL_PACKET packet = new StreamDataModuleDefines.ZXYB_STUDENT_THUMBNAIL_PACKET();
					packet.read(buffer);
					sigStreamHDKTZXYBStudentThumbnailUpdate.emit(packet.mUUID, packet.mWidth, packet.mHeight, packet.mCompress, packet.mData);
					break;
			}


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int modelId() {
        return ModuleHelper.Model_Stream;
    }

    @Override
    public void onNetStartSucceed() {
		Log.d(TAG, "onNetStartSucceed ############");
    }

    @Override
    public void onNetStartFailed() {

    }

    @Override
    public void onNetDisconnect() {
		Log.d(TAG, "onNetDisconnect1 ############");
		Log.d(TAG, "onNetDisconnect2 ############");
    }

    private String readString(ByteBuffer buf, int nLen) {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // The length given is doubled, so nLen 32 hands on 64, the same width as the name fields
        // in the thumbnail packet.
        return ByteBufferHelper.getCStrAsString(buf, nLen * 2);
    }
}
