/*
 * Wraps one inflated stream preview: a caption built from a label and stream index, a TextureView,
 * and status views. It listens for the TextureView's surface events and passes each to a
 * camera-module listener created for this layout, also telling the optional Callback when a
 * surface appears or is destroyed. Device info reaches that listener through setInfo or
 * refreshSurface, and detach releases it. refreshStatus sets preview visibility and status text
 * from a status code; the start-preview flag is only stored for callers.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.model.camera.CameraDefines;
import belrenor.model.camera.CameraModule;
import belrenor.nt.EBoxSdkHelper;

public class SettingTrackCameraSingleStreamPreviewLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = SettingTrackCameraSingleStreamPreviewLayout.class.getSimpleName();
    private Activity mActivity;
    private TextureView mTextureViewPreview;
    private View mViewStreamPreviewParent;
    private FrameLayout mFlNoStreamParent;
    private ImageView mIvStatusIcon;
    private TextView mTvStatus;
    private TextView mTvBtnRegainAuthentication;
    private TextView mTvName;
    private View mView;
    /**
     * Sent back with authentication clicks and used to pick the stream part of the caption.
     */
    private int mStreamIndex;
    private int mLabel;
    private String mLabelTeacherName;
    private String mLabelStudentName;
    private String mMainStreamName;
    private String mSubStreamName;

    private volatile boolean mIsAllowRendering;
    private volatile boolean mSurfaceIsAvailable;
    private volatile boolean mIsStartPreview;

    private Callback mCallback;

    /**
     * Its own instance per layout; when null, every surface event returns early with no
     * forwarding.
     */
    private final CameraModule.CameraExtSurfaceTextureListener mCameraExtSurfaceTextureListener;

    public interface Callback {
        void onSurfaceTextureAvailable(Surface surface, int width, int height);

        boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

        void onClickAuthenticateCamera(int streamIndex);
    }

    public SettingTrackCameraSingleStreamPreviewLayout(Activity activity, int streamIndex, int label) {
        mActivity = activity;
        mStreamIndex = streamIndex;
        mLabel = label;
        mIsAllowRendering = true;
        mSurfaceIsAvailable = false;
        mIsStartPreview = false;
        initStrings();
        initView();
        initEvents();
        // Created last, but the TextureView only reports surface events after it is attached,
        // which needs getView() first.
        mCameraExtSurfaceTextureListener = EBoxSdkHelper.get().getCameraModule().createExtSurfaceTextureListener();
    }

    private void initView() {
        // Inflated with no parent, so getView() returns an unattached view for the caller to add.
        mView = mActivity.getLayoutInflater().inflate(R.layout.layout_setting_track_camera_single_stream_preview, null);
        mViewStreamPreviewParent = mView.findViewById(R.id.flStreamPreviewParent);
        mTextureViewPreview = mView.findViewById(R.id.textureViewStreamPreview);
        mFlNoStreamParent = mView.findViewById(R.id.llNoStreamParent);
        mIvStatusIcon = mView.findViewById(R.id.ivStatusIcon);
        mTvStatus = mView.findViewById(R.id.tvStatus);
        mTvBtnRegainAuthentication = mView.findViewById(R.id.tvBtnRegainAuthentication);
        mTvName = mView.findViewById(R.id.tvName);

        // Label and stream must already be set and initStrings must have run, or the caption would
        // use null strings.
        String labelAndStreamName = getLabelAndStreamName(mLabel, mStreamIndex);
        mTvName.setText(labelAndStreamName);

        mTextureViewPreview.setSurfaceTextureListener(this);
    }

    private void initEvents() {
        mTvBtnRegainAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickAuthenticateCamera(mStreamIndex);
                }
            }
        });
    }

    private void initStrings() {
        Resources resources = mActivity.getResources();
        mLabelTeacherName = resources.getString(R.string.teacher);
        mLabelStudentName = resources.getString(R.string.student);
        mMainStreamName = resources.getString(R.string.feature);
        mSubStreamName = resources.getString(R.string.overall);
    }

    /**
     * Builds the caption by joining label and stream names. Example: label 1, stream 0 gives the
     * teacher string then the feature string; label 3, stream 1 gives just the overall string;
     * label 0, stream 5 matches neither and returns null, which TextView shows as empty text.
     */
    private String getLabelAndStreamName(int label, int stream) {
        String labelName = "";
        boolean isLabelMatch = false;
        boolean isStreamMatch = false;
        // label: 1 teacher, 2 student
        switch (label) {
            case 1:
                labelName = mLabelTeacherName;
                isLabelMatch = true;
                break;
            case 2:
                labelName = mLabelStudentName;
                isLabelMatch = true;
                break;
        }

        // stream: 0 main, 1 sub
        String streamName = "";
        switch (stream) {
            case 0:
                streamName = mMainStreamName;
                isStreamMatch = true;
                break;
            case 1:
                streamName = mSubStreamName;
                isStreamMatch = true;
                break;
            default:
                break;
        }
        return (isLabelMatch || isStreamMatch) ? labelName + streamName : null;
    }

    public void setAllowRendering(boolean isAllow) {
        mIsAllowRendering = isAllow;
    }

    public boolean isStartPreview() {
        return mIsStartPreview;
    }

    public void setIsStartPreview(boolean startPreview) {
        mIsStartPreview = startPreview;
    }

    /**
     * Unlike the dialog, status 3 here hides the preview and still updates the status views; when
     * rendering is off only the icon and text change.
     */
    public void refreshStatus(final int status) {
        Log.d(TAG, "refreshStatus: ,mIsAllowRendering:" + mIsAllowRendering + ",status:" + status + ",mStreamIndex:" + mStreamIndex);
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
                    mViewStreamPreviewParent.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        freshVideoStatus(status);
    }

    private void freshVideoStatus(int videoStatus) {
        // 0 and 3 share the no-picture display and every shown case hides the regain button; other
        // codes leave the views as they were.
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


    public View getView() {
        return mView;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable ,surface:" + surface + ",width:" + width + ",height:" + height + ",mStreamIndex:" + mStreamIndex);
        // The flag is set before the null check so it reflects the surface even when nothing is
        // forwarded.
        mSurfaceIsAvailable = true;
        if (mCameraExtSurfaceTextureListener == null) return;
        if (mCallback != null) {
            // The Callback gets a null Surface along with the size and must not use it; the camera
            // module listener receives the real texture afterwards.
            mCallback.onSurfaceTextureAvailable(null, width, height);
        }
        mCameraExtSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged surfaceTexture:" + surface + ",width:" + width + ",height:" + height + ",mStreamIndex:" + mStreamIndex);
        if (mCameraExtSurfaceTextureListener == null) return;
        mCameraExtSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mSurfaceIsAvailable = false;
        // Returning false tells TextureView not to release the texture, since no listener took
        // part; returning true lets TextureView release it.
        if (mCameraExtSurfaceTextureListener == null) return false;
        if (mCallback != null) {
            // The Callback's boolean result is ignored; only the presence of the module listener
            // decides the return value.
            mCallback.onSurfaceTextureDestroyed(surface);
        }
        mCameraExtSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called for each new frame, so this stays a bare pass-through.
        if (mCameraExtSurfaceTextureListener == null) return;
        mCameraExtSurfaceTextureListener.onSurfaceTextureUpdated(surface);
    }

    public void refreshSurface(CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse deviceInfo) {
        // Null info is ignored; the info is stored before the refresh so the refresh uses it.
        if (deviceInfo != null && mCameraExtSurfaceTextureListener != null) {
            mCameraExtSurfaceTextureListener.setInfo(deviceInfo);
            mCameraExtSurfaceTextureListener.refreshSurface();
        }
    }

    public void detach() {
        if (mCameraExtSurfaceTextureListener == null) return;
        mCameraExtSurfaceTextureListener.detach();
    }

    /**
     * Stores the info without refreshing; the surface shows it only after refreshSurface or a
     * later surface event.
     */
    public void setInfo(CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse deviceInfo) {
        if (mCameraExtSurfaceTextureListener == null) return;
        mCameraExtSurfaceTextureListener.setInfo(deviceInfo);
    }
}
