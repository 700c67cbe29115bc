/*
 * Decodes a file's video into an encoder's input surface through OpenGL ES. SurfaceDecoderPrePare
 * selects the first track whose MIME starts with "video/" and builds an OutputSurface on the
 * encoder's surface. It then starts a decoder that renders into that OutputSurface's
 * SurfaceTexture. Building the OutputSurface makes its EGL context current on the constructing
 * thread, so the GL methods (awaitNewImage, drawImage, setPresentationTime, swapBuffers) work on
 * that thread, one frame at a time. release stops and frees the decoder, the extractor and the EGL
 * objects, and it skips whatever prepare never created.
 */
package belrenor.ux.playvideo;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import belrenor.common.LogUtils;

/**
 * The video decoder of a played file: extractor reads the file's video track (DecodetrackIndex),
 * decoder decodes it into outputSurface, which draws each frame on the encoder's input surface
 * (EGL and GLES). EncodeDecodeVideo runs the loop.
 */
public class SurfaceDecoder {
    public MediaExtractor extractor;
    public MediaCodec decoder;
    /**
     * The index stays -1 until prepare finds a video track, and it remains -1 if prepare throws
     * for lack of one.
     */
    public int DecodetrackIndex = -1;
    public OutputSurface outputSurface;

    public void SurfaceDecoderPrePare(Surface encoderSurface, String path) throws IOException {
        extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                DecodetrackIndex = i;
                format = trackFormat;
                break;
            }
        }
        if (format == null) {
            throw new IOException("no video track in " + path);
        }
        // Selecting the track makes readSampleData and advance walk only the video samples.
        extractor.selectTrack(DecodetrackIndex);
        // The OutputSurface is built before the decoder because configure needs its Surface.
        // Building it also makes the EGL context current on this thread.
        outputSurface = new OutputSurface(encoderSurface);
        decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        // Passing a Surface makes the decoder render frames into the SurfaceTexture rather than
        // hand out byte buffers.
        decoder.configure(format, outputSurface.getSurface(), null, 0);
        decoder.start();
    }

    public void release() {
        try {
            // A failing stop is only logged, so release still frees the codec's resources
            // afterwards.
            if (decoder != null) {
                decoder.stop();
            }
        } catch (Exception e) {
            LogUtils.e("SurfaceDecoder release: " + e);
        }
        if (decoder != null) {
            decoder.release();
        }
        // Each field is set to null after its release, so a second call to release skips it.
        decoder = null;
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }
    }

    /**
     * The decoder's output (a SurfaceTexture on an external texture) drawn on a window surface on
     * the encoder's input, in an EGL context of the calling thread.
     */
    public static class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
        /**
         * This asks for an EGL config whose surfaces can feed a video encoder's input.
         */
        private static final int EGL_RECORDABLE_ANDROID = 0x3142;
        /**
         * The vertex shader passes positions through unchanged. It maps texture coordinates
         * through uSTMatrix, the SurfaceTexture's transform, which drawImage sets for each frame.
         */
        private static final String VERTEX_SHADER =
                "uniform mat4 uSTMatrix;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec4 aTextureCoord;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "void main() {\n"
                        + "  gl_Position = aPosition;\n"
                        + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                        + "}\n";
        /**
         * The fragment shader samples the external OES texture that the SurfaceTexture fills. The
         * extension line is required for samplerExternalOES.
         */
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "uniform samplerExternalOES sTexture;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                        + "}\n";
        /** x, y, u, v of the four corners. */
        private static final float[] QUAD = {
                -1f, -1f, 0f, 0f,
                1f, -1f, 1f, 0f,
                -1f, 1f, 0f, 1f,
                1f, 1f, 1f, 1f,
        };

        private EGLDisplay mEglDisplay;
        private EGLContext mEglContext;
        private EGLSurface mEglSurface;
        private SurfaceTexture mSurfaceTexture;
        private Surface mSurface;
        private int mProgram;
        private int mTextureId;
        /**
         * The matrix is refreshed from the SurfaceTexture on each draw. It is a 4x4 column-major
         * matrix, so index 5 is the v scale and index 13 the v offset.
         */
        private final float[] mSTMatrix = new float[16];
        /**
         * This is a direct, native-order buffer, as glVertexAttribPointer needs. It holds QUAD
         * interleaved, 16 bytes per vertex.
         */
        private final FloatBuffer mQuad;
        private final Object mFrameLock = new Object();
        /**
         * onFrameAvailable may arrive on a different thread from awaitNewImage, so this flag is
         * only read and written under mFrameLock.
         */
        private boolean mFrameAvailable;

        OutputSurface(Surface encoderSurface) {
            mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // eglInitialize fills version[0] and version[1] with the EGL major and minor version.
            if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
                throw new IllegalStateException("eglInitialize failed");
            }
            int[] configAttribs = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Only one matching config is asked for, and the first one is used; if none match, the
            // constructor throws.
            if (!EGL14.eglChooseConfig(mEglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
                throw new IllegalStateException("no EGL config");
            }
            // This is an ES 2 context, matching the renderable type asked for in the config and
            // the GLES20 calls below.
            mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // A window surface is created over the encoder's input Surface, so each swapBuffers
            // hands one frame to the encoder.
            mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], encoderSurface,
                    new int[]{EGL14.EGL_NONE}, 0);
            // The context must be current before the GL calls below that create the program and
            // the texture.
            makeCurrent(1);

            mProgram = createProgram();
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // The SurfaceTexture wraps the external texture. The decoder writes into its Surface,
            // and each updateTexImage latches the newest frame into mTextureId.
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(this);
            mSurface = new Surface(mSurfaceTexture);
            // Each float takes 4 bytes, so the 16 floats take 64 bytes.
            mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mQuad.put(QUAD).position(0);
        }

        Surface getSurface() {
            return mSurface;
        }

        /**
         * Makes the EGL context current on this thread with the encoder's surface (surface 1, the
         * only one).
         */
        public void makeCurrent(int surface) {
            // The argument only labels the error message; the same display, surface and context
            // are bound every time.
            if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
                throw new IllegalStateException("eglMakeCurrent failed for surface " + surface);
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (mFrameLock) {
                mFrameAvailable = true;
                // notifyAll wakes the thread blocked in awaitNewImage.
                mFrameLock.notifyAll();
            }
        }

        /**
         * Waits (2.5 s at most) for the decoder's next frame and latches it into the texture.
         */
        public void awaitNewImage() {
            synchronized (mFrameLock) {
                // The deadline is fixed once, so after a spurious wakeup the loop waits only for
                // the time that is left.
                long deadline = System.currentTimeMillis() + 2500;
                while (!mFrameAvailable) {
                    long wait = deadline - System.currentTimeMillis();
                    if (wait <= 0) {
                        throw new IllegalStateException("frame wait timed out");
                    }
                    try {
                        mFrameLock.wait(wait);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                // The flag is cleared under the lock, so each notified frame is used up by a
                // single wait.
                mFrameAvailable = false;
            }
            // This runs outside the lock, on the thread whose GL context owns mTextureId. A
            // frame-wait timeout throws above and never reaches this latch.
            mSurfaceTexture.updateTexImage();
        }

        /**
         * Draws the latched frame over the whole surface; invert turns it upside down.
         */
        public void drawImage(boolean invert) {
            mSurfaceTexture.getTransformMatrix(mSTMatrix);
            if (invert) {
                // Flips the v axis by negating the v scale and setting the v offset to one minus
                // itself, which maps v to 1 - v. For example, scale 1 and offset 0 become scale -1
                // and offset 1.
                mSTMatrix[5] = -mSTMatrix[5];
                mSTMatrix[13] = 1.0f - mSTMatrix[13];
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(mProgram);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
            mQuad.position(0);
            // The stride is 16 bytes per vertex. Positions start at float 0, and texture
            // coordinates start at float 2, reached by moving the buffer's position.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(position);
            mQuad.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uSTMatrix"), 1, false, mSTMatrix, 0);
            // Four vertices drawn as a strip form two triangles covering clip space from -1 to 1,
            // which is the whole surface.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        public void setPresentationTime(long nsecs) {
            // Stamps the frame sent by the next swapBuffers with this time in nanoseconds, which
            // the encoder takes as that frame's timestamp.
            EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, nsecs);
        }

        public boolean swapBuffers() {
            // Hands the drawn frame to the encoder's input, and returns false if EGL reports a
            // failure.
            return EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
        }

        void release() {
            // The context is unbound before the surface and the context are destroyed and the
            // display is terminated. The check skips the EGL teardown once the display has been
            // reset.
            if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
                EGL14.eglDestroyContext(mEglDisplay, mEglContext);
                EGL14.eglTerminate(mEglDisplay);
            }
            mEglDisplay = EGL14.EGL_NO_DISPLAY;
            mSurface.release();
            mSurfaceTexture.release();
        }

        private static int createProgram() {
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            // A failed link throws with the driver's program log.
            if (linked[0] != GLES20.GL_TRUE) {
                throw new IllegalStateException("program link failed: " + GLES20.glGetProgramInfoLog(program));
            }
            return program;
        }

        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A zero status means the compile failed, and the exception carries the shader log.
            if (compiled[0] == 0) {
                throw new IllegalStateException("shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            }
            return shader;
        }
    }
}
