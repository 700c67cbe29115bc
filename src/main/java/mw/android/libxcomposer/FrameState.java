/*
 * Names the stages a frame passes through, from unavailable to posted.
 */
package mw.android.libxcomposer;

public enum FrameState {
    NOT_AVAILABLE,
    ACQUIRED,
    RETRIVE_LATER,
    RENDERING,
    POSTED,
}
