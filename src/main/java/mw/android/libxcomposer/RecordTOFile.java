/*
 * Writes encoded video samples to an MP4 file through MediaMuxer, acting as an encoder's frame
 * listener. The muxer is opened in the constructor, gets its single track and starts in
 * onFormatChanged, takes samples in onEncodedFrame, and is stopped and released in onEOS.
 * onFormatChanged must therefore come before any sample.
 */
package mw.android.libxcomposer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import mw.android.Statistics;

public class RecordTOFile implements EncodedFrameListener {
    static final String TAG = "RecordTOFile";
    private File mTargetFile;
    private MediaMuxer mMuxer;
    private int mTrackIndex;
    private boolean mMuxerStarted = false;
    private boolean VERBOSE = false;
    private long mLastCountTs = 0;
    private Statistics mStatistics;

    public RecordTOFile(File file) {
        mTargetFile = file;
        try {
            mMuxer = new MediaMuxer(mTargetFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            // Construction fails unchecked when the file cannot be opened.
            throw new RuntimeException("Cannot open " + mTargetFile, e);
        }
        mStatistics = new Statistics(TimeUnit.NANOSECONDS.convert(4, TimeUnit.SECONDS), mTargetFile.getName());
    }

    @Override
    public boolean onEncodedFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        mMuxer.writeSampleData(mTrackIndex, byteBuffer, bufferInfo);
        long curNs = SystemClock.elapsedRealtimeNanos();
        mStatistics.reportTimeIntervalNs(curNs - mLastCountTs);
        mLastCountTs = curNs;
        if (VERBOSE) Log.d("RecordTOFile", "sent " + bufferInfo.size + " bytes to muxer, ts=" +
                bufferInfo.presentationTimeUs);
        return false;
    }

    @Override
    public void onFormatChanged(MediaFormat newFormat) {
        mTrackIndex = mMuxer.addTrack(newFormat);
        mMuxer.start();
        mMuxerStarted = true;
    }

    @Override
    public void onEOS() {
        // stop is skipped if no format ever arrived, because the muxer never started; release runs
        // either way.
        if (mMuxerStarted) mMuxer.stop();
        mMuxer.release();
    }
}
