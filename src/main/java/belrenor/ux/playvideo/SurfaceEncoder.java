package belrenor.ux.playvideo;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;

/**
 * The H.264 encoder of a played video: the decoder draws each frame on its input surface, and
 * drainEncoder sends every encoded frame to the box the way the screen cast does ("H264" and the
 * frame).
 */
public class SurfaceEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final int TIMEOUT_USEC = 10000;

    private MediaCodec mEncoder;
    private Surface mEncoderSurface;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    /**
     * The frames go to the box through EBoxSdkHelper, so the caller's surface and service are not
     * kept.
     */
    public SurfaceEncoder(Surface surface, NetworkService service) {
    }

    public void VideoEncodePrepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, WIDTH, HEIGHT);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4 * 1024 * 1024);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoderSurface = mEncoder.createInputSurface();
        mEncoder.start();
    }

    public Surface getEncoderSurface() {
        return mEncoderSurface;
    }

    /**
     * Sends what the encoder has ready; endOfStream first ends the input and then waits for the
     * encoder's last frame.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }
        while (true) {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                if (data != null && mBufferInfo.size > 0) {
                    data.position(mBufferInfo.offset);
                    data.limit(mBufferInfo.offset + mBufferInfo.size);
                    byte[] frame = new byte[mBufferInfo.size + 4];
                    frame[0] = 'H';
                    frame[1] = '2';
                    frame[2] = '6';
                    frame[3] = '4';
                    data.get(frame, 4, mBufferInfo.size);
                    if (EBoxSdkHelper.get().isInitSenderDataModule()) {
                        EBoxSdkHelper.get().getDataModule().sendData(frame);
                    }
                }
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    public void release() {
        try {
            if (mEncoder != null) {
                try {
                    mEncoder.stop();
                } finally {
                    mEncoder.release();
                }
            }
        } catch (Exception e) {
            LogUtils.e("SurfaceEncoder release: " + e);
        }
        mEncoder = null;
        if (mEncoderSurface != null) {
            mEncoderSurface.release();
            mEncoderSurface = null;
        }
    }
}
