/*
 * Connects a TextureView's surface to the native ShowScreenPlugin binder for remote screen
 * streaming, and exposes LiveData for frame, size, signal, surface and RTSP events. setBinder must
 * run before any path that reaches getBinder, or a RuntimeException is thrown. When a
 * SurfaceTexture becomes available, this module wraps it in its own Surface, hands that to the
 * binder and asks for a full frame. When the texture is destroyed, the binder gets null and the
 * owned Surface is released. sendScreenShowStart sends the start code and then rebinds the current
 * surface.
 */
package belrenor.model.showscreen;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import mw.android.utils.LogUtils;
import mw.android.utils.ObjectUtils;

import belrenor.core.observer.CastLiveData;
import belrenor.nt.ShowScreenPlugin;
import belrenor.nt.module.AbsJsonModule;

public class ShowScreenModule extends AbsJsonModule implements TextureView.SurfaceTextureListener, ShowScreenPlugin.IScreenBinder {

    @Override
    public void subscribeModels() {

    }

    private ShowScreenPlugin mBinder;

    /**
     * The surface currently handed to the binder. It may come from a SurfaceTexture or directly
     * from a caller of setStreamSurface.
     */
    private Surface mSurface;

    /**
     * Holds only surfaces this module created from a SurfaceTexture; only these are ever released
     * here.
     */
    private Surface mOwnedSurface;

    @Override
    public void setBinder(ShowScreenPlugin binder) {
        ObjectUtils.checkNotNull(binder);
        this.mBinder = binder;
    }

    public boolean isInitBinder() {
        return mBinder != null;
    }

    private ShowScreenPlugin getBinder() {
        checkInit();
        return mBinder;
    }

    /**
     * Every binder call goes through getBinder, so a missing setBinder fails here rather than as a
     * NullPointerException.
     */
    private void checkInit() {
        if (mBinder == null) {
            throw new RuntimeException("not init JNI");
        }
    }

    @Override
    public void clearAll() {
        super.clearAll();
    }

    public void sendFullFrame() {
        ShowScreenDefines.tagRemoteFullFrame frame = new ShowScreenDefines.tagRemoteFullFrame();
        sendRemote(frame);
    }

    public CastLiveData<ShowScreenDefines.ShowFrame> getShowFrameNotify() {
        return (CastLiveData) getLiveData(ShowScreenDefines.ShowFrame.class);
    }

    public CastLiveData<ShowScreenDefines.Size> getFrameSizeNotify() {
        return (CastLiveData) getLiveData(ShowScreenDefines.Size.class);
    }

    public CastLiveData<ShowScreenDefines.SignalChange> getSignalChangeNotify() {
        return (CastLiveData) getLiveData(ShowScreenDefines.SignalChange.class);
    }

    public CastLiveData<ShowScreenDefines.SurfaceConnectModel> getSurfaceConnectModelNotify() {
        return (CastLiveData) getLiveData(ShowScreenDefines.SurfaceConnectModel.class);
    }

    public CastLiveData<ShowScreenDefines.RtspDataComing> getRtspDataComingNotify() {
        return (CastLiveData) getLiveData(ShowScreenDefines.RtspDataComing.class);
    }

    /**
     * 发送控屏数据
     * @param sendData
     */
    private void sendRemoteControlData(byte[] sendData) {

        // A null payload is dropped silently instead of reaching the binder.
        if(sendData==null) return;

        getBinder().sendRemoteControlData(sendData);
    }

    /**
     * Does nothing without a surface. Otherwise it reapplies the surface to the binder and
     * requests a full frame.
     */
    private void resetSurfaceView() {

        if (mSurface != null) {
            LogUtils.d("resetSurfaceView");
            getBinder().setRemoteScreenStreamSurfaceView(mSurface);
            sendFullFrame();
        }
    }

    /**
     * 发送ScreenShowStart到设备端
     */
    public void sendScreenShowStart() {

        // The code 5 written little-endian gives the four bytes 05 00 00 00, and that array is the
        // whole message.
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(ShowScreenDefines.SCREEN_SHOW_START);
        sendRemoteControlData(bb.array());

        // The start message goes out before the surface is reapplied and the full frame is
        // requested.
        resetSurfaceView();
    }

    /**
     * 是否开启声音
     * @param enable
     */
    public void setAudioEnable(boolean enable){

        getBinder().setAudioEnable(enable);

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * If either bitmap is null, the copy is skipped without an error.
     */
    public static void fastCopyBitmap(Bitmap src, Bitmap dest) {
        if (src != null && dest != null) {
            ShowScreenPlugin.fastCopyBitmap(src, dest);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        setStreamSurfaceView(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        LogUtils.d("onSurfaceTextureSizeChanged " + i + " : " + i1);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtils.d("onSurfaceTextureDestroyed");
        // Passing null clears the binder's surface and releases the Surface this module created.
        setStreamSurfaceView(null);
        // Returning true tells TextureView that it may release the SurfaceTexture itself after
        // this callback.
        return true;
    }

    public TextureView.SurfaceTextureListener getHomeSurfaceTextureListener() {
        return this;
    }


    public Surface getSurface(){

        return mSurface;

    }

    /**
     * The new Surface is built and handed to the binder before the previous owned one is released,
     * so the binder is switched away from the old Surface before release is called on it.
     */
    public void setStreamSurfaceView(SurfaceTexture surfaceTexture) {

        Surface previous = mOwnedSurface;
        mOwnedSurface = surfaceTexture ==null?null:new Surface(surfaceTexture);
        setStreamSurface(mOwnedSurface);
        if (previous != null) {
            previous.release();
        }
    }

    public void setStreamSurface(Surface surface){

        // Null clears both the field and the binder's surface, and no frame is requested.
        if(surface == null){

            mSurface = null;
            getBinder().setRemoteScreenStreamSurfaceView(null);
        }
        else{

            // A surface passed in directly is not stored in mOwnedSurface, so the caller keeps
            // responsibility for releasing it.
            mSurface = surface;
            LogUtils.d("onSurfaceTextureAvailable,surface:" + mSurface + ",surfaceTexture:" + surface);

            getBinder().setRemoteScreenStreamSurfaceView(mSurface);

            // A full frame is requested right after binding so that the new surface gets a
            // complete picture.
            sendFullFrame();

        }

    }

}
