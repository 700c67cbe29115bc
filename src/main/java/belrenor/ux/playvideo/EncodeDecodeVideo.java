/*
 * Plays a media file on two worker threads: one feeds video samples to a decoder at the file's own
 * rate, draws each decoded frame onto the encoder's input surface and drains the encoder, while
 * the other hands the same path to the audio codec. startDecodeVideo builds new decoder, encoder
 * and audio objects and then starts both threads. stopDecodeVideo clears the run flag that the
 * video loop polls and tells the audio codec to stop. mbThreadRun and mbStopRequested are shared
 * between the caller and the video thread.
 */
package belrenor.ux.playvideo;

import android.media.MediaCodec;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import belrenor.nt.NetworkService;

//Play Video
public class EncodeDecodeVideo {
	private static final String TAG = "EncodeDecodeSurface";
	private static final boolean VERBOSE = false; 

	private Surface mSurface;
	private NetworkService mReService;
	private SurfaceDecoder SDecoder;
	private SurfaceEncoder SEncoder;
	private AudioCodec ACodec;
	private String msSrcPath;
	/**
	 * Polled by the video loop on every pass; it is set only after preparation succeeds and is
	 * cleared by a stop or by normal completion.
	 */
	private volatile boolean mbThreadRun = false;
	/**
	 * Records a stop that arrives while the video thread is still preparing, so the thread does
	 * not then set mbThreadRun and start looping.
	 */
	private volatile boolean mbStopRequested = false;

	public PlayVideoCompleteCallback mCallback; // callback for stop video and do something
	public interface PlayVideoCompleteCallback { 
		void onComplete();
	}

	public EncodeDecodeVideo(Surface surface, NetworkService service){
		mSurface = surface;
		mReService = service;
	}

	public void setSurface(Surface surface){
		mSurface = surface;
	}

	public void setOnCompleteCallback(PlayVideoCompleteCallback callback) {
		mCallback = callback;
	}

	public void startDecodeVideo(String filePath){
		msSrcPath = filePath;
		// Cleared so that a start following an earlier stop can run again.
		mbStopRequested = false;

		SDecoder = new SurfaceDecoder();
		SEncoder = new SurfaceEncoder(mSurface,mReService);
		ACodec = AudioCodec.newInstance();

		try{
			// Each runTest returns as soon as its thread is started, so video and audio are
			// prepared and extracted concurrently.
			EncodeDecodeVideoWrapper.runTest(this);
			EncodeDecodeAudioWrapper.runTest(this);
		}
		catch(Throwable th){
			th.printStackTrace();
		}
	}

	private static class EncodeDecodeVideoWrapper implements Runnable{
		private Throwable mThrowable;
		private EncodeDecodeVideo mTest;

		private EncodeDecodeVideoWrapper(EncodeDecodeVideo test){
			mTest = test;
		}

		@Override
		public void run(){
			try{
				mTest.PrepareVideo();
			}
			catch(Throwable th){
				mThrowable = th;
			}
		}

		public static void runTest(EncodeDecodeVideo test) throws Throwable {
			EncodeDecodeVideoWrapper wrapper = new EncodeDecodeVideoWrapper(test);
			Thread th = new Thread(wrapper, "codec test");
			th.start();
			if(wrapper.mThrowable != null)
				throw wrapper.mThrowable;
		}
	}

	private static class EncodeDecodeAudioWrapper implements Runnable{
		private Throwable mThrowable;
		private EncodeDecodeVideo mTest;

		private EncodeDecodeAudioWrapper(EncodeDecodeVideo test){
			mTest = test;
		}

		@Override
		public void run(){
			try{
				mTest.PrepareAudio();
			}
			catch(Throwable th){
				mThrowable = th;
			}
		}

		public static void runTest(EncodeDecodeVideo test) throws Throwable {
			EncodeDecodeAudioWrapper wrapper = new EncodeDecodeAudioWrapper(test);
			Thread th = new Thread(wrapper, "codec test");
			th.start();
			if(wrapper.mThrowable != null)
				throw wrapper.mThrowable;
		}
	}

	private void PrepareVideo(){
		try{
			SEncoder.VideoEncodePrepare();
			SDecoder.SurfaceDecoderPrePare(SEncoder.getEncoderSurface(),msSrcPath);
			// Checked under the same lock that stopDecodeVideo takes; if a stop came first,
			// mbThreadRun stays false and doExtract exits at once.
			synchronized (this) {
				if (!mbStopRequested) {
					mbThreadRun = true;
				}
			}
			doExtract();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			SEncoder.release();
			SDecoder.release();
		}
	}

	private void PrepareAudio(){
		try{
			ACodec.setEncodeType("audio/mp4a-latm");
			ACodec.setIOPath(msSrcPath);
			ACodec.prepare();
			ACodec.doExtract();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			ACodec.release();
		}
	}

	public void stopDecodeVideo(){
		synchronized (this) {
			mbStopRequested = true;
			mbThreadRun = false;
		}
		ACodec.stopDecordeThread();
	}

	public boolean isPlaying(){
		return mbThreadRun;
	}

	void doExtract() throws IOException{
		final int TIMEOUT_USEC = 10000;
		int friejust = 0;
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		boolean bInputDone = false;
		boolean bOutputDone = false;
		int frameSaveTrackIdx = 0;
		long sampleStartPlayTimeUs = 0; 
		long currentTime = 0;
		long fileDeltaTime = 0; 
		long realVideoPlayTimeMs = 0; 
		long currentTimeStamp = 0;

		// Ends when the decoder signals end of stream or when a stop clears mbThreadRun.
		while (!bOutputDone && mbThreadRun) {
			if (!bInputDone) {
				int inputBufIndex = SDecoder.decoder.dequeueInputBuffer(TIMEOUT_USEC);
				if (inputBufIndex >= 0) {

					ByteBuffer inputBuf = SDecoder.decoder.getInputBuffer(inputBufIndex);
					SDecoder.extractor.selectTrack(SDecoder.DecodetrackIndex);
					int chunkSize = SDecoder.extractor.readSampleData(inputBuf, 0);
					// A negative size means the extractor has no more samples, so an empty
					// end-of-stream buffer is queued instead.
					if (chunkSize < 0) {
						SDecoder.decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						bInputDone = true;
					}
					else {
						if (SDecoder.extractor.getSampleTrackIndex() != SDecoder.DecodetrackIndex) {
							Log.w(TAG, "WEIRD: got sample from track " +
									SDecoder.extractor.getSampleTrackIndex() + ", expected " + SDecoder.DecodetrackIndex);
						}
						// pace input so samples are fed at the file's own rate
						if(friejust == 0){ 
							sampleStartPlayTimeUs = SDecoder.extractor.getSampleTime();
							realVideoPlayTimeMs = System.currentTimeMillis();
							friejust++;
						}
						else{
							// The file's offset from the first sample, in ms, is compared with the
							// wall-clock time elapsed. For example, a sample at 66666 us after a
							// first sample at 0 gives 66 ms; if 40 ms have passed, the thread
							// sleeps 26 ms.
							fileDeltaTime = (SDecoder.extractor.getSampleTime() - sampleStartPlayTimeUs) / 1000;
							currentTime = System.currentTimeMillis();
							long elapsedMs = currentTime - realVideoPlayTimeMs;
							if(elapsedMs < fileDeltaTime){
								try{
									Thread.sleep(fileDeltaTime-elapsedMs);
								}
								catch (Exception e){
								}
							}
						}
						currentTimeStamp = SDecoder.extractor.getSampleTime();
						SDecoder.decoder.queueInputBuffer(inputBufIndex, 0, chunkSize, currentTimeStamp, 0);
						SDecoder.extractor.advance();
					}
				}
			}


			if (!bOutputDone) {
				int decoderStatus = SDecoder.decoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
				if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
				} else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				} else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					SDecoder.decoder.getOutputFormat();
				} else if (decoderStatus < 0) {
					// other negative status codes are ignored
				} else { 
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						bOutputDone = true;
					}

					// Empty output buffers, such as a bare end-of-stream buffer, are released
					// without rendering.
					boolean doRender = (info.size != 0);

					//decode stream and encode YUV data
					SDecoder.decoder.releaseOutputBuffer(decoderStatus, doRender);
					if (doRender) {
						// Each rendered frame is awaited and drawn, the encoder is drained of
						// earlier output, and the frame is then stamped and swapped into the
						// encoder.
						SDecoder.outputSurface.makeCurrent(1);
						SDecoder.outputSurface.awaitNewImage();
						SDecoder.outputSurface.drawImage(true);

						SEncoder.drainEncoder(false);
						SDecoder.outputSurface.setPresentationTime(computePresentationTimeNsec(frameSaveTrackIdx));
						SDecoder.outputSurface.swapBuffers();

						frameSaveTrackIdx++;
					}
				}
			}
		}

		// A final drain with true flushes what the encoder still holds after the loop ends.
		SEncoder.drainEncoder(true);
		// The callback fires only when the loop ended by end of stream; after a stop, mbThreadRun
		// is already false.
		if(this.mbThreadRun && null != this.mCallback) {
			this.mCallback.onComplete();
			this.mbThreadRun = false; // close thread
		}

		long _totalTimeUs = 0;
		int count = frameSaveTrackIdx;
		if(count>MAX_FRAMES){
			count = MAX_FRAMES;
		}
		Log.d(TAG, "Saving " + count + " frames took " +
				(count > 0 ? _totalTimeUs / count / 1000 : 0) + " us per frame");
	}

	private static final int MAX_FRAMES = 400;       // cap on the frame count reported in the log
	private static long computePresentationTimeNsec(int frameIndex) {
		final long ONE_BILLION = 1000000000;
		// ONE_BILLION is a long, so the product cannot overflow as an int would. Frame 45 gives 45
		// * 1e9 / 30 = 1.5e9 ns, a fixed 30 fps timeline.
		return frameIndex * ONE_BILLION / 30;
	}
}
