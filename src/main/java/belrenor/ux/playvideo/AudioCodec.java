/*
 * Plays a video file's audio on the phone. prepare selects the first track whose MIME equals the
 * set type, starts a decoder for it and opens an AudioTrack that is already playing. doExtract
 * then pumps samples through the decoder into the track on the calling thread until the stream
 * ends or the running flag is cleared. setEncodeType and setIOPath must be called before prepare.
 * The flag is volatile, so stopDecordeThread and release can be called from another thread;
 * release frees the decoder, the extractor and the track.
 */
package belrenor.ux.playvideo;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The sound of a played video: the file's audio track of the set type (for example
 * "audio/mp4a-latm", AAC) is decoded with MediaCodec and played on the phone while the picture goes
 * to the box. doExtract runs until the track ends or stopDecordeThread is called.
 */
public class AudioCodec {
    /**
     * This is 10 ms, given in microseconds as MediaCodec expects. It bounds each dequeue so the
     * loop soon gets back to its mRunning check.
     */
    private static final int TIMEOUT_USEC = 10000;

    private String mEncodeType;
    private String mPath;
    private MediaExtractor mExtractor;
    private MediaCodec mDecoder;
    private AudioTrack mAudioTrack;
    /**
     * The flag starts true and is only ever set to false. Once doExtract has returned, a second
     * call leaves at once.
     */
    private volatile boolean mRunning = true;

    public static AudioCodec newInstance() {
        return new AudioCodec();
    }

    public void setEncodeType(String encodeType) {
        mEncodeType = encodeType;
    }

    public void setIOPath(String path) {
        mPath = path;
    }

    public void prepare() throws IOException {
        mExtractor = new MediaExtractor();
        mExtractor.setDataSource(mPath);
        MediaFormat format = null;
        for (int i = 0; i < mExtractor.getTrackCount(); i++) {
            MediaFormat trackFormat = mExtractor.getTrackFormat(i);
            // A null type matches no track, so prepare then throws IOException.
            if (mEncodeType != null && mEncodeType.equals(trackFormat.getString(MediaFormat.KEY_MIME))) {
                mExtractor.selectTrack(i);
                format = trackFormat;
                break;
            }
        }
        if (format == null) {
            throw new IOException("no " + mEncodeType + " track in " + mPath);
        }
        mDecoder = MediaCodec.createDecoderByType(mEncodeType);
        mDecoder.configure(format, null, null, 0);
        mDecoder.start();
        // The track's sample rate and channel count set the AudioTrack's format: one channel gives
        // mono, and any other count gives stereo.
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelMask = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1
                ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        mAudioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(channelMask).build())
                .setBufferSizeInBytes(AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT))
                .build();
        mAudioTrack.play();
    }

    /**
     * Feeds the track to the decoder and plays what it decodes (AudioTrack.write blocks, which
     * keeps the pace).
     */
    public void doExtract() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (mRunning) {
            if (!inputDone) {
                int inIndex = mDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inIndex >= 0) {
                    // A negative size means the extractor has no more samples. An end-of-stream
                    // buffer is then queued, and no more input is fed.
                    int size = mExtractor.readSampleData(mDecoder.getInputBuffer(inIndex), 0);
                    if (size < 0) {
                        mDecoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        mDecoder.queueInputBuffer(inIndex, 0, size, mExtractor.getSampleTime(), 0);
                        mExtractor.advance();
                    }
                }
            }
            int outIndex = mDecoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
            if (outIndex >= 0) {
                ByteBuffer pcm = mDecoder.getOutputBuffer(outIndex);
                // Buffers with no data, such as a bare end-of-stream buffer, are released without
                // anything being written.
                if (pcm != null && info.size > 0) {
                    byte[] chunk = new byte[info.size];
                    // Setting the position to info.offset and then calling get(chunk) copies
                    // exactly info.size bytes from the valid region.
                    pcm.position(info.offset);
                    pcm.get(chunk);
                    mAudioTrack.write(chunk, 0, chunk.length);
                }
                // The buffer is released only after the write, so the decoder can reuse it. The
                // false flag is used because this output goes to no surface.
                mDecoder.releaseOutputBuffer(outIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        // The flag is cleared on the way out too, so the object reads as stopped whether the loop
        // ended at end of stream or by request.
        mRunning = false;
    }

    public void stopDecordeThread() {
        mRunning = false;
    }

    public void release() {
        mRunning = false;
        if (mDecoder != null) {
            try {
                // stop can throw in some codec states. That is ignored so that release below still
                // frees the codec.
                mDecoder.stop();
            } catch (Exception ignored) {
            }
            mDecoder.release();
            mDecoder = null;
        }
        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
