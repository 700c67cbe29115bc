/*
 * Receives binary packets for the stream model and turns student thumbnail packets into signal
 * emissions. subscribeModels registers three proxy ids under the stream model id. invoke then
 * switches on the proxy id of each incoming buffer. Only the third id, MODULE_HDKT_ZXYB_THUMBNAIL,
 * is decoded, through StreamDataModuleDefines.ZXYB_STUDENT_THUMBNAIL_PACKET.read. Its fields are
 * then broadcast on the static sigStreamHDKTZXYBStudentThumbnailUpdate, so any listener connected
 * to that signal gets every decoded thumbnail.
 */
package belrenor.nt.model.streamdata;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import belrenor.libj.ByteBufferHelper;
import belrenor.libj.SignalSlot;
import belrenor.nt.module.AbsByteModule;
import belrenor.nt.module.ModuleHelper;

/**
 * Function: 流数据管理模块，接收并转发流数据。
 */

public class StreamDataManagement extends AbsByteModule {
    /**
     * Proxy ids under the stream model id; subscribeModels registers each one and invoke's switch
     * matches on the same values.
     */
    private static final int MODULE_ZXYB_THUMBNAIL     = 0;
    private static final int MODULE_IPC_THUMBNAIL      = 1;
    private static final int MODULE_HDKT_ZXYB_THUMBNAIL = 2;


    /**
     * Compression codes; invoke passes the packet's mCompress through to the signal without
     * checking it against these.
     */
    public final static int COMPRESS_NONE = 0x0000;
    public final static int COMPRESS_JPEG   = 0x0001;
    public final static int COMPRESS_PNG   = 0x0002;
    public final static int COMPRESS_ZIP   = 0x0003;
    public final static int COMPRESS_7Z   = 0x0004;

    //hdkt中信云被代理端定义的STREAM数据包信号
    public static SignalSlot.Signal sigStreamHDKTZXYBStudentThumbnailUpdate = new SignalSlot.Signal(String.class, String.class, int.class, int.class, int.class, byte[].class);

    //中信云版本被代理端定义的STREAM数据包信号
    public SignalSlot.Signal sigStreamZXYBStudentThumbnailUpdate = new SignalSlot.Signal(String.class, int.class, int.class, int.class, byte[].class);

    public int modelId() {
        return ModuleHelper.MODEL_STREAM;
    }

    @Override
    public void subscribeModels() {
        // Each registration pairs the stream model id with one proxy id, which is the value invoke
        // later receives as proxy.
        registerModule(modelId(),MODULE_ZXYB_THUMBNAIL);
        registerModule(modelId(),MODULE_IPC_THUMBNAIL);
        registerModule(modelId(), MODULE_HDKT_ZXYB_THUMBNAIL);
    }

    @Override
    public void invoke(int proxy, ByteBuffer data) {

        // Any exception while decoding is caught here, such as the BufferUnderflowException that
        // read throws for a bad length. The packet is then dropped after a stack trace and no
        // signal is emitted.
        try {
            Log.d("magewell", "StreamDataManagement module " +proxy+ "  senderToken:");
            switch (proxy) {
                case MODULE_ZXYB_THUMBNAIL:
                    break;
                case MODULE_IPC_THUMBNAIL:
                    break;
                case MODULE_HDKT_ZXYB_THUMBNAIL:
                    Log.d("hdkt", "StreamDataManagement onReceive  MODULE_HDKT_ZXYB_THUMBNAIL");
                    // A fresh packet is built per call, so no decoded state is kept between
                    // packets.
                    StreamDataModuleDefines.ZXYB_STUDENT_THUMBNAIL_PACKET pkg = new StreamDataModuleDefines.ZXYB_STUDENT_THUMBNAIL_PACKET();
                    pkg.read(data);
                    // The argument order is class name, UUID, width, height, compress, data. Width
                    // and height come before compress here, unlike the packet's wire order, and
                    // this matches the signal's String, String, int, int, int, byte[] declaration.
                    sigStreamHDKTZXYBStudentThumbnailUpdate.emit(pkg.mCalssName, pkg.mUUID, pkg.mWidth, pkg.mHeight, pkg.mCompress, pkg.mData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readString(ByteBuffer buffer, int length){
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        String readStr = ByteBufferHelper.getCStrAsString(buffer, length * 2);
        return readStr;
    }

}
