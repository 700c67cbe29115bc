/*
 * Connects the annotation native layer to observers and remote requests. Native callbacks parse
 * byte payloads into AnnotationDefines packets and publish them with postValue, where the
 * getXxxNotify accessors expose live data per type. Outgoing packets are written into a buffer of
 * header plus payload size and passed to the static native sender. Certain command types show a
 * loading indicator when sent, and a recovery-finish command received back hides it, both through
 * delayed application messages. Remote JSON requests for starting annotation and for screenshots
 * go through sendRemote, with mark rectangles scaled to a 0..65535 range.
 */
package belrenor.nt.model.annotation;

import android.graphics.Rect;

import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import belrenor.common.LogUtils;
import belrenor.core.libj.Utitly;
import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.liba.CustomApplication;
import belrenor.liba.LogX;
import belrenor.nt.AnnotationJNIBinder;
import belrenor.nt.module.AbsJsonModule;
import belrenor.nt.module.ModuleHelper;
import belrenor.model.annotation.AnnotationDefines.PACKET_INFO;

public class AnnotationModule extends AbsJsonModule implements ModuleHelper.IAnnotationModule {
    /**
     * Set through setBinder; getBinder throws until then, while sendAnnoData returns without
     * sending.
     */
    private AnnotationJNIBinder mBinder;
    private Thread mReceiveThread;
    /**
     * Last value from a NEV_FUNCTION_SET_ANNOTATION_PARAMS event, also posted as an Integer to
     * getLocalInterfaceNotify observers.
     */
    public int mdwLocalInterface = 0;
    private boolean mbResetFinishNo = false;
    private int mWbState = -1;
    /**
     * A single instance overwritten by each onPutFrame call; it holds a reference to the caller's
     * array rather than a copy.
     */
    private final AnnotationDefines.FRAME_DATA mFrameData = new AnnotationDefines.FRAME_DATA();

    @Override
    public void setBinder(AnnotationJNIBinder binder) {
        Utitly.checkNotNull(binder);
        mBinder = binder;
    }

    AnnotationJNIBinder getBinder(){
        checkInit();
        return mBinder;
    }

    @Override
    public void onAddSelfPacket(byte[] data, int dataLen) {
        // The self packet is read little-endian and wrapped with its own declared size into
        // PACKET_INFO, which reaches getPacketInfoNotify observers.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Uses the fully qualified class from belrenor.model.annotation, whereas the unqualified
        // AnnotationDefines elsewhere in this file resolves to this package's class.
        belrenor.model.annotation.AnnotationDefines.ELCSB_PACKET datapacket =
                new belrenor.model.annotation.AnnotationDefines.ELCSB_PACKET();
        datapacket.read(byteBuffer);

        PACKET_INFO packet = new PACKET_INFO(datapacket,datapacket.mnPacketSize);
        LogX.dAnno("onAddSelfPacket:" + packet);
        postValue(packet);
    }

    @Override
    public void onPutFrame(int dataType, byte[] data, int dataLen, int dwIpAddress) {
        mFrameData.pData = data;
        mFrameData.cbFrame = dataLen;
        mFrameData.dwIpAddress = dwIpAddress;

        // dataType is compared with enum ordinals; any other type still updates mFrameData but
        // posts nothing.
        if(dataType == AnnotationDefines.ANNOTATION_DATA_TYPE.ATDT_DATA.ordinal())
        {
            // Unlike onAddSelfPacket, this buffer keeps the default big-endian order when read.
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            AnnotationDefines.ELCSB_PACKET datapacket = new AnnotationDefines.ELCSB_PACKET();
            datapacket.read(byteBuffer);
            LogUtils.v("ccc onRecvData:" + new Gson().toJson(datapacket));
            postValue(datapacket);
        }
        else if(dataType == AnnotationDefines.ANNOTATION_DATA_TYPE.ATDT_CMD.ordinal())
        {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            AnnotationDefines.ANNO_CMD_PACKET cmdpacket = new AnnotationDefines.ANNO_CMD_PACKET();
            cmdpacket.read(byteBuffer);
            LogX.dAnno("onRecvCmd:" + new Gson().toJson(cmdpacket));
            postValue(cmdpacket);
            // Only ANNOCMD_RECOVERY_RESP_FINISH hides the loading indicator; other commands are
            // just posted.
            hideLoading(cmdpacket.nCMDType);
        }
    }

    @Override
    public void onNotify(int type, byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // type is used as a NATIVE_EVENT ordinal; only the annotation-params event is handled and
        // the rest are ignored.
        AnnotationDefines.NATIVE_EVENT event = AnnotationDefines.NATIVE_EVENT.values()[type];
        switch (event){
            case NEV_FUNCTION_SET_ANNOTATION_PARAMS:
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // Payload starts with a little-endian int holding the interface value.
                mdwLocalInterface = byteBuffer.getInt();
                LogX.dAnno("onNetParamChanged:" + mdwLocalInterface);
                postValue(mdwLocalInterface);
                break;
        }
    }

    private void checkInit(){
        if(mBinder == null)
            throw new RuntimeException("not init JNI");
    }

    @Override
    public void subscribeModels() {
        // Binds each remote message name to the type that getNotify and the send methods rely on
        // for responses.
        registerRemoteModule("RemoteAnnotation", AnnotationDefines.tagRemoteAnnotation.class);
        registerRemoteModule("RemoteAnnotationResponse", AnnotationDefines.tagRemoteAnnotationResponse.class);
        registerRemoteModule("RemoteAnnotationScreenshotResponse", AnnotationDefines.tagRemoteAnnotationScreenshotResponse.class);
    }

    public CastLiveData<AnnotationDefines.tagRemoteAnnotationResponse> getNotify() {
        return (CastLiveData) getLiveData(AnnotationDefines.tagRemoteAnnotationResponse.class);
    }

    public CastOnceLiveData<AnnotationDefines.tagRemoteAnnotationResponse> sendRequest(int start, Integer boardDrawType) {
        AnnotationDefines.tagRemoteAnnotation remoteAnnotation = new AnnotationDefines.tagRemoteAnnotation();
        remoteAnnotation.Start = start;
        // boardDrawType may be null and is stored as given.
        remoteAnnotation.BoardDrawType = boardDrawType;
        return (CastOnceLiveData) sendRemote(remoteAnnotation, AnnotationDefines.tagRemoteAnnotationResponse.class);
    }

    public CastOnceLiveData<AnnotationDefines.tagRemoteAnnotationScreenshotResponse> sendScreenshotRequest(AnnotationDefines.MarkRect markRect) {
        AnnotationDefines.tagRemoteAnnotationScreenshotRequest remoteAnnotationScreenshotRequest = new AnnotationDefines.tagRemoteAnnotationScreenshotRequest();
        // A null or empty mark leaves MarkRect at its default, so no region is sent.
        if(markRect != null && !markRect.isEmpty()) {
            // Each edge is scaled to 0..65535 of the viewport and truncated; left 480 in a
            // 1920-wide viewport gives 480 / 1920 * 65535 = 16383.75, sent as 16383.
            int left = (int) (markRect.rect.left * 1.0F / markRect.viewportWidth * 65535.0F);
            int top = (int) (markRect.rect.top * 1.0F / markRect.viewportHeight * 65535.0F);
            int right = (int) (markRect.rect.right * 1.0F / markRect.viewportWidth * 65535.0F);
            int bottom = (int) (markRect.rect.bottom * 1.0F / markRect.viewportHeight * 65535.0F);
            remoteAnnotationScreenshotRequest.MarkRect = new Rect(left, top, right, bottom);
        }
        return (CastOnceLiveData) sendRemote(remoteAnnotationScreenshotRequest, AnnotationDefines.tagRemoteAnnotationScreenshotResponse.class);
    }

    public CastLiveData<Integer> getLocalInterfaceNotify() {
        return (CastLiveData) getLiveData(Integer.class, false);
    }

    public CastLiveData<PACKET_INFO> getPacketInfoNotify() {
        return (CastLiveData) getLiveData(PACKET_INFO.class, false);
    }

    public CastLiveData<AnnotationDefines.ELCSB_PACKET> getPacketDataNotify() {
        return (CastLiveData) getLiveData(AnnotationDefines.ELCSB_PACKET.class, false);
    }

    public CastLiveData<AnnotationDefines.ANNO_CMD_PACKET> getPacketCmdNotify() {
        return (CastLiveData) getLiveData(AnnotationDefines.ANNO_CMD_PACKET.class, false);
    }

    public int getLocalInterface() {
        return mdwLocalInterface;
    }

    public void sendAnnoData(AnnotationDefines.ANNO_PACKET packet) {
        // A null packet or unset binder means nothing is sent and no loading indicator is shown.
        if(packet == null || mBinder == null)
            return;

        LogX.dAnno("sendAnnoData:" + packet);

        if(packet.mCMDPacket != null)
        {
            // Loading is requested before sending, so it can appear even if the native send later
            // fails.
            showLoading(packet.mCMDPacket.nCMDType);
        }

        int annoPacketSize = AnnotationDefines.ANNO_PACKET.size();
        int dataSize = 0;
        // Payload size comes from the board packet for ANNO_DATA and from the command packet
        // otherwise; a non-data packet therefore must carry mCMDPacket.
        if (packet.nDataType == AnnotationDefines.ANNO_DATA_TYPE.ANNO_DATA.ordinal()) {
            dataSize = packet.mSBPacket.mnPacketSize;
        } else {
            dataSize = packet.mCMDPacket.nSize;
        }
        // The buffer is exactly header plus payload; if write puts more bytes than that,
        // ByteBuffer throws BufferOverflowException.
        int packetSize = annoPacketSize + dataSize;
        ByteBuffer outPutBuffer = ByteBuffer.allocate(packetSize);
        packet.write(outPutBuffer);

        sendAnnotationData(outPutBuffer.array(),packetSize);
        // clear only resets position and limit; the backing array has already been handed to the
        // native call.
        outPutBuffer.clear();
    }

    private void showLoading(int nCMDType)
    {
        // These three request types post message 1 with a 300 ms delay to show loading.
        if ((nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY_REQ.ordinal()) ||
                (nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_OPERATE.ordinal()) ||
                (nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_CANVAS_SWITCH.ordinal())) {
            // 1: 显示加载
            CustomApplication.getInstance().sendMessageDelay(1, 300);
        }
    }

    private void hideLoading(int nCMDType)
    {
        // Posts message 2 with a 1000 ms delay to hide the loading indicator.
        if (nCMDType == AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY_RESP_FINISH.ordinal()) {
            // 2: 隐藏加载
            CustomApplication.getInstance().sendMessageDelay(2, 1000);
        }
    }

    public void sendAnnotationData(byte[] data,int dataSize)
    {
        // A static native call, so it does not need mBinder to be set.
        AnnotationJNIBinder.JNIJTCSendAnnotationData(data,dataSize);
    }
    
    public static int compress(byte[] src,byte[] dest,int destLen)
    {
        // Returns the native result unchanged; dest must have room for destLen bytes of output.
        return AnnotationJNIBinder.JNIJTCCompress(src,dest,destLen);
    }

    public static int uncompress(byte[] src,byte[] dest)
    {
        return AnnotationJNIBinder.JNIJTCUncompress(src,dest);
    }
}
