/*
 * States a sink reports; pipes skip rendering while PAUSED or UNINITIALIZED.
 */
package mw.android.libxcomposer;

public enum SinkState {
    UNINITIALIZED,
    PAUSED,
    RUNNING,
    FRAME_RENDERING,
    FRAME_POSTING,
    FRAME_POSTED
}
