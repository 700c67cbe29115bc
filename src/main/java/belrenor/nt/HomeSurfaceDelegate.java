/*
 * Wraps a ShowScreenModule for the home screen: it owns one lazily created TextureView wired to
 * the module's surface texture listener, takes screenshots from that view, and forwards start,
 * frame-size, frame and audio calls to the module. The public RTSP, layout size, offset and scale
 * fields hold state for other callers; of them only the layout size is read here, by
 * getScreenShot.
 */
package belrenor.nt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.TextureView;

import mw.android.utils.LogUtils;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.core.observer.CastLiveData;
import belrenor.model.showscreen.ShowScreenDefines;
import belrenor.model.showscreen.ShowScreenModule;

public class HomeSurfaceDelegate {

    private final ShowScreenModule mModule;
    private TextureView mSurfaceView;

    // rtsp 权限验证参数
    public boolean mbRtspType = false;
    public String mRtspUrl = "";
    public String mRtspUser = "";
    public String mRtspPwd = "";
    // 界面尺寸，-1 表示未设置
    public int mSurfaceLayoutWidth = -1;
    public int mSurfaceLayoutHeight = -1;
    // 默认偏移与缩放
    public PointF mSurfaceOffset = new PointF(0, 0);
    public float mSurfaceScale = 1f;



    public HomeSurfaceDelegate(ShowScreenModule module) {
        mModule = module;
    }

    /**
     * 保持返回的TextureView 前后一致否则成切换黑屏
     * @return 混合投屏的TextureView
     */
    public TextureView getSurfaceView(Context context) {
        // Created once and returned on every later call, so a Context passed after the first call
        // is ignored and the listener is attached only once.
        if (mSurfaceView != null) {
            return mSurfaceView;
        }

        mSurfaceView = new TextureView(context);
        mSurfaceView.setId(R.id.surfaceView);
        mSurfaceView.setSurfaceTextureListener(mModule.getHomeSurfaceTextureListener());

        return mSurfaceView;
    }

    /**
     * Returns null until getSurfaceView has run. When both layout sizes are set the bitmap is
     * scaled to them, so 1280 and 720 give getBitmap(1280, 720); if either is still -1 the view's
     * own size is used.
     */
    public Bitmap getScreenShot(){
        LogUtils.d("HomeSurfaceDelegate  getScreenShot");

        Bitmap retBitmap = null;

        if (mSurfaceView != null){

            if (mSurfaceLayoutWidth != -1 && mSurfaceLayoutHeight != -1) {
                retBitmap = mSurfaceView.getBitmap(mSurfaceLayoutWidth, mSurfaceLayoutHeight);
            }else {
                retBitmap = mSurfaceView.getBitmap();
            }

        }else {
            LogUtils.d("HomeSurfaceDelegate getScreenShot return null");
        }

        return retBitmap;

    }

    public void sendScreenShowStart() {
        mModule.sendScreenShowStart();
    }

    public CastLiveData<ShowScreenDefines.Size> getFrameSizeNotify() {
        return mModule.getFrameSizeNotify();
    }

    public CastLiveData<ShowScreenDefines.ShowFrame> getShowFrameNotify() {
        return mModule.getShowFrameNotify();
    }

    public void setAudioEnable(boolean enable){
        // Audio stays off whenever the screen audio preference is off, whatever the caller
        // requests.
        enable = enable && Common.s_SettingPreferences.GetScreenAudio();
        mModule.setAudioEnable(enable);
    }

}
