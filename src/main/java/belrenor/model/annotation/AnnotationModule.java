/*
 * Bridges annotation traffic between a native plugin and observable data, and sends remote
 * annotation requests. A binder must be set through setBinder before any send that goes through
 * getBinder, or that send throws. Inbound frames, self packets and native events are decoded from
 * byte arrays into packet objects or an Integer and posted with postValue. The getters return the
 * live data for each posted type. Outbound packets are serialized into a buffer sized from their
 * header and payload, then passed to the binder.
 */
package belrenor.model.annotation;

import android.graphics.Rect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import mw.android.utils.ObjectUtils;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.model.annotation.AnnotationDefines.*;
import belrenor.nt.AnnotationPlugin;
import belrenor.nt.module.AbsJsonModule;

public class AnnotationModule extends AbsJsonModule implements AnnotationPlugin.IAnnotationModule {
    private AnnotationPlugin mBinder;

    @Override
    public void setBinder(AnnotationPlugin binder) {
        // A null binder is rejected here, so checkInit can treat null as "setBinder has not been
        // called".
        ObjectUtils.checkNotNull(binder);
        this.mBinder = binder;
    }

    /**
     * Goes through checkInit, so it throws a RuntimeException rather than returning null when no
     * binder is set.
     */
    AnnotationPlugin getBinder() {
        checkInit();
        return mBinder;
    }

    /**
     * 查询本机交模块正常的接口执行
     */
    public int mdwLocalInterface = 0;

    @Override
    public void onPutFrame(int dataType, byte[] pData, int cbFrame, int dwIpAddress) {
        // The raw frame is recorded before the type check, so it is kept even when dataType
        // matches neither branch and nothing is posted.
        mFrameData.pData = pData;
        mFrameData.cbFrame = cbFrame;
        mFrameData.dwIpAddress = dwIpAddress;
        // The data type is compared against enum ordinals, so the native side and the
        // ANNOTATION_DATA_TYPE order must agree.
        if (dataType == ANNOTATION_DATA_TYPE.ATDT_DATA.ordinal()) {
            ByteBuffer buffer = ByteBuffer.wrap(pData);
            ELCSB_PACKET data = new ELCSB_PACKET();
            data.read(buffer);
            postValue(data);
        } else if (dataType == ANNOTATION_DATA_TYPE.ATDT_CMD.ordinal()) {
            ByteBuffer buffer = ByteBuffer.wrap(pData);
            ANNO_CMD_PACKET data = new ANNO_CMD_PACKET();
            data.read(buffer);
            postValue(data);
            hideLoading(data.nCMDType);
        }
    }

    @Override
    public void onNotify(int dwEvent, byte[] mpEventBuffer) {
        ByteBuffer buffer = ByteBuffer.wrap(mpEventBuffer);
        // The event code indexes NATIVE_EVENT directly, so a code outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        switch (NATIVE_EVENT.values()[dwEvent]) {
            case NEV_FUNCTION_SET_ANNOTATION_PARAMS:
                // The first four bytes are read as a little-endian int, stored, and posted as an
                // Integer, which is the type getLocalInterfaceNotify reads.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                mdwLocalInterface = buffer.getInt();
                postValue(mdwLocalInterface);
                break;
        }
    }

    private final FRAME_DATA mFrameData = new FRAME_DATA();

    private void checkInit() {
        if (mBinder == null) {
            throw new RuntimeException("not init JNI");
        }
    }

    @Override
    public void onAddSelfPacket(byte[] buffer, int nbytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        // Little-endian order is set before the packet is read. The posted PACKET_INFO carries the
        // packet size taken from the decoded packet.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ELCSB_PACKET data = new ELCSB_PACKET();
        data.read(byteBuffer);
        postValue(new PACKET_INFO(data, data.mnPacketSize));
    }

    @Override
    public void subscribeModels() {
        // Each remote model type is registered under a string name; the request and response
        // classes used by sendRequest and sendScreenshotRequest rely on these types.
        registerRemoteModule("RemoteAnnotation", AnnotationDefines.tagRemoteAnnotation.class);
        registerRemoteModule("RemoteAnnotationResponse", AnnotationDefines.tagRemoteAnnotationResponse.class);
        registerRemoteModule("RemoteAnnotationScreenshotResponse", AnnotationDefines.tagRemoteAnnotationScreenshotResponse.class);
    }

    public CastLiveData<tagRemoteAnnotationResponse> getNotify() {
        return (CastLiveData) getLiveData(tagRemoteAnnotationResponse.class);
    }

    public CastOnceLiveData<tagRemoteAnnotationResponse> sendRequest(int Start, Integer BoardDrawType) {
        tagRemoteAnnotation req = new tagRemoteAnnotation();
        req.Start = Start;
        req.BoardDrawType = BoardDrawType;
        return (CastOnceLiveData) sendRemote(req, tagRemoteAnnotationResponse.class);
    }

    public CastOnceLiveData<tagRemoteAnnotationScreenshotResponse> sendScreenshotRequest(MarkRect rect) {
        tagRemoteAnnotationScreenshotRequest req = new tagRemoteAnnotationScreenshotRequest();
        if (rect != null && !rect.isEmpty()) {
            // Each edge is scaled from viewport pixels to 0..65535 and truncated. For example,
            // left 540 on a viewport 1080 wide gives 0.5 × 65535 = 32767.5, which becomes 32767.
            int left = (int) (rect.rect.left * 1.0f / rect.viewportWidth * 65535);
            int top = (int) (rect.rect.top * 1.0f / rect.viewportHeight * 65535);
            int right = (int) (rect.rect.right * 1.0f / rect.viewportWidth * 65535);
            int bottom = (int) (rect.rect.bottom * 1.0f / rect.viewportHeight * 65535);
            req.MarkRect = new Rect(left, top, right, bottom);
        }
        return (CastOnceLiveData) sendRemote(req, tagRemoteAnnotationScreenshotResponse.class);
    }

    public CastLiveData<Integer> getLocalInterfaceNotify() {
        return (CastLiveData) getLiveData(Integer.class, false);
    }

    public CastLiveData<PACKET_INFO> getPacketInfoNotify() {
        return (CastLiveData) getLiveData(PACKET_INFO.class, false);
    }

    public CastLiveData<ELCSB_PACKET> getPacketDataNotify() {
        return (CastLiveData) getLiveData(ELCSB_PACKET.class, false);
    }

    public CastLiveData<ANNO_CMD_PACKET> getPacketCmdNotify() {
        return (CastLiveData) getLiveData(ANNO_CMD_PACKET.class, false);
    }

    public int getLocalInterface() {
        return mdwLocalInterface;
    }

    public void sendAnnoData(ANNO_PACKET pack) {
        // Returns silently, without sending or throwing, when there is no packet or no binder.
        if (pack == null || mBinder == null) {
            return;
        }
        if (pack.mCMDPacket != null) {
            showLoading(pack.mCMDPacket.nCMDType);
        }
        // The size is the fixed header plus the payload chosen by nDataType. Any type other than
        // ANNO_DATA uses mCMDPacket.nSize, so mCMDPacket must then be non-null. For example, a
        // header of H bytes plus mnPacketSize 100 allocates H + 100 bytes.
        int byteLength = ANNO_PACKET.size() + (pack.nDataType == ANNO_DATA_TYPE.ANNO_DATA.ordinal() ? pack.mSBPacket.mnPacketSize : pack.mCMDPacket.nSize);
        ByteBuffer buffer = ByteBuffer.allocate(byteLength);
        pack.write(buffer);
        sendAnnotationData(buffer.array(), byteLength);
        ((Buffer) buffer).clear();
    }

    private void showLoading(int nCMDType) {
        if (nCMDType == ANNO_CMD_TYPE.ANNOCMD_RECOVERY_REQ.ordinal()) {

        } else if (nCMDType == ANNO_CMD_TYPE.ANNOCMD_CANVAS_SWITCH.ordinal()) {

        } else if (nCMDType == ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_OPERATE.ordinal()) {

        }
    }

    private void hideLoading(int nCMDType) {
        if (nCMDType == ANNO_CMD_TYPE.ANNOCMD_RECOVERY_RESP_FINISH.ordinal()) {

        }
    }

    public void sendAnnotationData(byte[] buf, int nLen) {
        getBinder().sendAnnotationData(buf, nLen);
    }

    /**
     * Passes the arrays and length straight to the native routine and returns its int result
     * unchanged.
     */
    public static int compress(byte[] memIn, byte[] memOut, int nLen) {
        return AnnotationPlugin.JNIJTCCompress(memIn, memOut, nLen);
    }

    public static int uncompress(byte[] memIn, byte[] memOut) {
        return AnnotationPlugin.JNIJTCUncompress(memIn, memOut);
    }

    private Thread mReceiveThread;
    private boolean mbResetFinishNo = false;

    private int mWbState = -1;
}
