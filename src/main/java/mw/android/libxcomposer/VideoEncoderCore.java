/*
 * Runs a MediaCodec H.264 (video/avc) encoder that takes input from a Surface and hands its output
 * to a registered listener. The constructor configures and starts the codec. Callers draw into
 * getInputSurface and call drainEncoder regularly to pull finished buffers, which forwards format
 * changes and samples to the listener. Passing true signals end of input, keeps draining until the
 * end-of-stream buffer appears, and then calls onEOS. release stops and frees the codec.
 */
package mw.android.libxcomposer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    private static final boolean VERBOSE = false;
    private static final String MIME_TYPE = "video/avc";
    /**
     * Both values go into the format; KEY_I_FRAME_INTERVAL is in seconds, so a key frame is
     * requested every 5 seconds.
     */
    private static final int FRAME_RATE = 30;
    private static final int IFRAME_INTERVAL = 5;

    private MediaCodec mEncoder;
    private Surface mInputSurface;

    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Fetched on the first drain and refreshed on INFO_OUTPUT_BUFFERS_CHANGED; indexes from
     * dequeueOutputBuffer point into this array.
     */
    private ByteBuffer[] mEncoderOutputBuffers;

    private EncodedFrameListener mListener;

    public VideoEncoderCore(int width, int height, int bitrate) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        try {
            // createInputSurface is only valid between configure and start, which fixes this
            // order.
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            mInputSurface = mEncoder.createInputSurface();

            mEncoder.start();
        } catch (RuntimeException e) {
            // On failure, the surface and codec built so far are freed before rethrowing, leaving
            // mEncoder null.
            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
            mEncoder.release();
            mEncoder = null;
            throw e;
        }
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public void release() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }

    public void drainEncoder(boolean endOfStream) {
        final int TIMEOUT_USEC = 5000;

        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }

        if (mEncoderOutputBuffers == null) {
            mEncoderOutputBuffers = mEncoder.getOutputBuffers();
        }
        while (true) {
            Trace.beginSection("dequeueOutputBuffer");
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            Trace.endSection();
            // Without end of stream, an empty output means all available data is drained; at end
            // of stream the loop keeps polling until the end-of-stream flag appears.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                mEncoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = mEncoder.getOutputFormat();

                if (mListener != null) {
                    mListener.onFormatChanged(newFormat);
                }
                Log.d(TAG, "encoder output format changed: " + newFormat);
            } else if (encoderStatus < 0) {
                Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
            } else { // encoderStatus >= 0
                ByteBuffer encodedData = mEncoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                // Codec-config data is already carried in the output format, so its size is zeroed
                // and it is not forwarded.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }

                if (mBufferInfo.size != 0) {
                    encodedData.position(mBufferInfo.offset);
                    encodedData.limit(mBufferInfo.offset + mBufferInfo.size);

                    if (mListener != null) {
                        Trace.beginSection("onEncodedFrame");
                        mListener.onEncodedFrame(encodedData, mBufferInfo);
                        Trace.endSection();
                    }
                }

                // Hands the buffer back to the codec once the listener returns, so the listener
                // must not keep the ByteBuffer.
                mEncoder.releaseOutputBuffer(encoderStatus, false);

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                    }
                    break;      // out of while
                }
            }
        }

        if (endOfStream) {
            if (mListener != null) {
                mListener.onEOS();
            }
        }
    }

    public void registerEncodedFrameListener(EncodedFrameListener listener) {
        mListener = listener;
    }

    public void clearEncodedFrameListener() {
        mListener = null;
    }

}
