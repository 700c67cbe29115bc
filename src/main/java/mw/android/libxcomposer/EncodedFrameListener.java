/*
 * Callbacks for encoder output: each encoded buffer with its info, format changes, and end of
 * stream.
 */
package mw.android.libxcomposer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface EncodedFrameListener {
    boolean onEncodedFrame(ByteBuffer encodedData, MediaCodec.BufferInfo info);
    void onFormatChanged(MediaFormat format);
    void onEOS();
}
