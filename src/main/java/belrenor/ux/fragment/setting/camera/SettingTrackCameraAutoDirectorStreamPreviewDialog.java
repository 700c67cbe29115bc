/*
 * Shows a camera stream preview dialog whose window is sized as a share of the screen, and hands
 * stream start, stop and cast-screen choices to an outside OnCameraCallback. The constructor
 * builds the views and fixes the window size once, so both exist before the first show(). Each
 * show() asks the callback for a stream, then check() syncs the cast toggle from the stored flag
 * and may show a tip based on the device list. onStop() undoes this through DeInit(), which stops
 * the stream and tells the installed SurfaceTextureListener its surface is gone.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.NetworkService;

public class SettingTrackCameraAutoDirectorStreamPreviewDialog extends Dialog {
    private static final String TAG = SettingTrackCameraAutoDirectorStreamPreviewDialog.class.getSimpleName();
    /**
     * Set from the constructor's Context, which must be an Activity or the cast there throws
     * ClassCastException.
     */
    private Activity mActivity;

    private NetworkService mRefService;

    private TextureView mTextureViewPreview;
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;
    private View mViewStreamPreviewParent;
    private FrameLayout mFlNoStreamParent;
    private ImageView mIvStatusIcon;
    private TextView mTvStatus;
    private TextView mTvBtnRegainAuthentication;

    private TextView mTvTips;
    private TextView mTvBtnClose;
    private CheckedTextView mTvCastScreen;

    private List<CameraDefines.tagIPCCameraListItem> mTrackCameraDevices;
    private OnCameraCallback mOnCameraCallback;

    /**
     * Checked by refreshStatus; when false, only the status icon and text change and preview
     * visibility is left alone.
     */
    private volatile boolean mIsAllowRendering;

    /**
     * Stored by setCastScreenCamera and copied onto the toggle by check() on each show().
     */
    private boolean isCastScreenCamera = false;

    /**
     * Implemented by the caller; every call site checks for null, so an unset callback makes
     * stream and toggle requests do nothing.
     */
    public interface OnCameraCallback {
        void requestStream();

        void stopStream();

        void setCastScreenCamera(boolean isCastScreenCamera);
    }


    public SettingTrackCameraAutoDirectorStreamPreviewDialog(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    /**
     * Views, the close handler and the window size are set here rather than in onCreate, so they
     * are ready before any setter or show() runs.
     */
    public SettingTrackCameraAutoDirectorStreamPreviewDialog(Context context, int themeResId) {
        super(context, themeResId);
        mActivity = (Activity) context;
        mIsAllowRendering = true;
        initView();
        initEvents();
        initWidthAndHeightByPercent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        // Each stop undoes show(): the tip is hidden so the next check() decides it again, and
        // DeInit stops the stream.
        super.onStop();
        Log.d(TAG, "onStop");
        mTvTips.setVisibility(View.GONE);
        DeInit();
    }

    @Override
    public void show() {
        // The stream is requested before check() because check() only updates views and cannot
        // start streaming.
        super.show();
        Log.d(TAG, "show");
        requestStream();
        check();
    }

    /**
     * 根据屏幕按百分比设置窗口大小
     */
    private void initWidthAndHeightByPercent() {
        // Example on a tablet of 1920x1080 with a 48 px status bar: width 1920*3/5f = 1152, height
        // (1080-48)*3/4f = 774.
        int width = Common.s_Metric.widthPixels;
        int height = Common.s_Metric.heightPixels;

        int statusBarHeight = Common.getVisiableStatusBarHeight(mActivity);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Common.s_isTable) {
            params.width = (int) (width * 3 / 5f);//宽度按屏幕大小的百分比设置
            params.height = (int) ((height - statusBarHeight) * 3 / 4f);//高度按屏幕大小的百分比设置
        } else {
            params.width = (int) (height * 9 / 10f);//宽度按屏幕大小的百分比设置
            params.height = (int) ((height - statusBarHeight) * 3 / 4f);//高度按屏幕大小的百分比设置
        }

        getWindow().setAttributes(params);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);//消除边距
    }

    private void initView() {
        setContentView(R.layout.dialog_preview_track_camera_auto_director_stream);

        mViewStreamPreviewParent = findViewById(R.id.flStreamPreviewParent);
        mTextureViewPreview = findViewById(R.id.textureViewStreamPreview);
        mFlNoStreamParent = findViewById(R.id.llNoStreamParent);
        mTvBtnRegainAuthentication = findViewById(R.id.tvBtnRegainAuthentication);
        mIvStatusIcon = findViewById(R.id.ivStatusIcon);
        mTvStatus = findViewById(R.id.tvStatus);
        mTvBtnClose = findViewById(R.id.textView_confirm);
        mTvCastScreen = findViewById(R.id.tvCastScreen);
        mTvTips = findViewById(R.id.tvTips);
        mTvTips.setVisibility(View.GONE);

        mTvCastScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips before the callback is checked, so with no callback it still
                // changes state and nothing is told.
                mTvCastScreen.setChecked(!mTvCastScreen.isChecked());
                if (mOnCameraCallback != null) {
                    mOnCameraCallback.setCastScreenCamera(mTvCastScreen.isChecked());
                }
            }
        });

    }

    private void initEvents() {
        mTvBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void requestStream() {
        if (mOnCameraCallback != null) mOnCameraCallback.requestStream();
    }

    private void stopStream() {
        if (mOnCameraCallback != null) mOnCameraCallback.stopStream();
    }

    /**
     * Both endings call setAllowRendering(true) then refreshStatus(3); the early return only skips
     * repeating them, so status 3 always shows the preview container.
     */
    private void check() {
        if (mTvCastScreen != null) {
            mTvCastScreen.setChecked(isCastScreenCamera);
        }
        // A null or empty list shows no tip; one device with Label 0 is enough to show it.
        if (mTrackCameraDevices != null) {
            boolean isHasNoLabel = false;
            for (CameraDefines.tagIPCCameraListItem item : mTrackCameraDevices) {
                if (item.Label == 0) {
                    isHasNoLabel = true;
                    break;
                }
            }
            if (isHasNoLabel) {
                // If the tip view is missing, control falls through to the same two calls below.
                if (mTvTips != null) {
                    mTvTips.setVisibility(View.VISIBLE);
                    mTvTips.setText(R.string.track_camera_no_label);
                    setAllowRendering(true);
                    refreshStatus(3);
                    return;
                }
            }
        }
        setAllowRendering(true);
        refreshStatus(3);
    }

    public void setAllowRendering(boolean isAllow) {
        mIsAllowRendering = isAllow;
    }

    /**
     * With rendering allowed, status 3 returns right after showing the preview and leaves the icon
     * and text unchanged; 0 shows the preview, 1 and 2 hide it, and then the status views update.
     */
    private void refreshStatus(final int status) {
        Log.d(TAG, "refreshStatus: ,mIsAllowRendering:" + mIsAllowRendering + ",status:" + status);
        if (mIsAllowRendering) {
            switch (status) {
                case 0:
                    //隐藏无流父容器
                    mViewStreamPreviewParent.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mViewStreamPreviewParent.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    //隐藏流预览画面，显示无流父容器
                    mViewStreamPreviewParent.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    mViewStreamPreviewParent.setVisibility(View.VISIBLE);
                    return;
            }
        }
        // Reached for statuses 0 to 2, and for any status while rendering is off; a value outside
        // 0 to 3 changes nothing.
        freshVideoStatus(status);
    }

    private void freshVideoStatus(int videoStatus) {
        // 0 and 3 share the no-picture display; every shown case hides the regain-authentication
        // button.
        switch (videoStatus) {
            case 0:
            case 3:
                mIvStatusIcon.setImageResource(R.drawable.camera_no_picture);
                mTvStatus.setText(R.string.not_getting_a_preview_screen);
                mTvBtnRegainAuthentication.setVisibility(View.GONE);
                break;
            case 1:
                mIvStatusIcon.setImageResource(R.drawable.camera_offline);
                mTvStatus.setText(R.string.camera_offline);
                mTvBtnRegainAuthentication.setVisibility(View.GONE);
                break;
            case 2:
                mIvStatusIcon.setImageResource(R.drawable.camera_no_permission);
                mTvStatus.setText(R.string.camera_permissions_have_been_changed_1);
                mTvBtnRegainAuthentication.setVisibility(View.GONE);
                break;
        }
    }

    public void Init(Service extService) {
        // Throws ClassCastException if the service is not a NetworkService.
        this.mRefService = (NetworkService) extService;
    }

    public void DeInit() {
        // The listener gets null as its surface, so it must not rely on that argument; nothing
        // happens if no listener was installed.
        stopStream();
        if (mSurfaceTextureListener != null) {
            mSurfaceTextureListener.onSurfaceTextureDestroyed(null);
        }
    }

    public void setTrackCameraDevices(List<CameraDefines.tagIPCCameraListItem> devices) {
        mTrackCameraDevices = devices;
    }

    /**
     * Only logs the response and whether the dialog is showing; no view changes.
     */
    public void slotOptionHDMIUSBStreamResponse(CameraDefines.tagOptionHDMIUSBStreamResponse info) {
        boolean isShow = isShowing();
        Log.d(TAG, "slotOptionHDMIUSBStreamResponse " + "info:" + info + ",isShow:" + isShow + ",mActivity:" + mActivity);
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        // Passing null clears only this field, so a listener already on the TextureView stays
        // there but DeInit stops notifying it.
        mSurfaceTextureListener = surfaceTextureListener;
        if (mSurfaceTextureListener != null) {
            mTextureViewPreview.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    public void setCastScreenCamera(boolean castScreenCamera) {
        isCastScreenCamera = castScreenCamera;
    }

    public void setOnCameraCallback(OnCameraCallback onCameraCallback) {
        mOnCameraCallback = onCameraCallback;
    }
}
