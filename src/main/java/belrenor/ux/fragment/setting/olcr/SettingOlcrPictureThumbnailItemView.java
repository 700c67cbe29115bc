/*
 * Builds and drives one inflated item view for a single camera slot, identified by the int
 * property passed at construction. The constructor inflates the layout, looks up the child views
 * and attaches click listeners in that order. Clicks on add, re-authenticate, delete and the
 * thumbnail are forwarded to a Callback together with that property. The owner then calls the
 * public methods to switch the add/delete arrangement, show a status for states 0 to 2, and set or
 * clear the thumbnail bitmap.
 */
package belrenor.ux.fragment.setting.olcr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.ViewUtils;
import belrenor.ux.OnMultiClickListener;

public class SettingOlcrPictureThumbnailItemView {
    private static final String TAG = "SettingOlcrPictureThumbnailItemView";
    private Activity mActivity;
    private View mView;

    private View mNoThumbnailParent;
    /** 摄像头状态图标 */
    private ImageView mIvStatusIcon;
    /** 摄像头状态文字 */
    private TextView mTvStatus;
    /** 重新认证按钮 */
    private TextView mTvBtnRegainAuthentication;
    /** 摄像头预览图片视图 */
    private ImageView mIvRatioThumbnail;
    /** 添加摄像头按钮 */
    private ImageView mIvBtnAdd;
    /** 移除摄像头按钮 */
    private TextView mTvBtnDelete;
    /** 摄像头名称 */
    private TextView mTvThumbnailName;
    /** 摄像头类型 */
    private int mCameraProperty;
    private Callback mCallback;

    public SettingOlcrPictureThumbnailItemView(Activity mActivity, int mCameraProperty) {
        this.mActivity = mActivity;
        this.mCameraProperty = mCameraProperty;
        init();
    }

    /**
     * initView must run before initEvent, because the listeners are attached to views that are
     * only looked up in initView; the reverse order would throw a NullPointerException.
     */
    private void init() {
        initView();
        initEvent();
    }

    private void initView() {
        // Inflated with a null parent, so layout attributes on the root element are not applied
        // until the caller adds getView() to a parent.
        mView = mActivity.getLayoutInflater().inflate(R.layout.setting_olcr_picture_thumbnail_item, null);
        mNoThumbnailParent = mView.findViewById(R.id.llNoThumbnailParent);
        mIvStatusIcon = (ImageView) mView.findViewById(R.id.ivStatusIcon);
        mTvStatus = (TextView) mView.findViewById(R.id.tvStatus);
        mTvBtnRegainAuthentication = (TextView) mView.findViewById(R.id.tvBtnRegainAuthentication);
        mIvRatioThumbnail = (ImageView) mView.findViewById(R.id.ivRatioThumbnail);
        mIvBtnAdd = (ImageView) mView.findViewById(R.id.ivBtnAdd);
        mTvBtnDelete = (TextView) mView.findViewById(R.id.tvBtnDelete);
        mTvThumbnailName = (TextView) mView.findViewById(R.id.tvName);

        // Uses the same argument order as onDeleteOlcrCamera, so a new item starts with the
        // add/delete buttons arranged as for a removed camera.
        ViewUtils.mutuallyVisibility(mIvBtnAdd, mTvBtnDelete);
    }

    private void initEvent() {
        mIvBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setCallback may come after construction;
                // clicks before that are silently dropped.
                if (mCallback != null) {
                    mCallback.onClickAddOlcrCamera(mCameraProperty);
                }
            }
        });

        mTvBtnRegainAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickAuthenticateCamera(mCameraProperty);
                }
            }
        });

        mTvBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickDeleteOlcrCamera(mCameraProperty);
                }
            }
        });

        mIvRatioThumbnail.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickOlcrThumbnailView(mCameraProperty);
                }
            }
        });
    }

    /**
     * Returns the same root instance inflated once in the constructor.
     */
    public View getView() {
        return mView;
    }

    public void setThumbnailName(String name) {
        mTvThumbnailName.setText(name);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** 刷新摄像头的缩略图 */
    public void onBitmapLoaded(String uuid, Bitmap bitmap) {
        // The uuid is only logged and is never compared with this item's camera, so the caller
        // must route each bitmap to the right item; a null bitmap leaves the previous image in
        // place.
        if (mIvRatioThumbnail != null) {
            if (bitmap != null) {
                mIvRatioThumbnail.setImageBitmap(bitmap);
            } else {
                Log.v(TAG, "onBitmapLoaded  uuid:" + uuid + ",bitmap==null");
            }
        } else {
            Log.v(TAG, "onBitmapLoaded  uuid:" + uuid + ",没有找到imageView");
        }
    }

    public void onDeleteOlcrCamera() {
        Log.d(TAG, "onDeleteOlcrCamera ,mCameraProperty:" + mCameraProperty);
        // Mirrors onAddOlcrCamera, which passes the two views in the opposite order and shows the
        // placeholder parent and thumbnail again instead of hiding them.
        ViewUtils.mutuallyVisibility(mIvBtnAdd, mTvBtnDelete);

        mNoThumbnailParent.setVisibility(View.GONE);
        mIvRatioThumbnail.setVisibility(View.GONE);
    }

    public void onAddOlcrCamera() {
        Log.d(TAG, "onAddOlcrCamera ,mCameraProperty:" + mCameraProperty);
        ViewUtils.mutuallyVisibility(mTvBtnDelete, mIvBtnAdd);

        mNoThumbnailParent.setVisibility(View.VISIBLE);
        mIvRatioThumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新摄像头状态
     * @param olcrCameraState
     * 0: 未获取到预览画面 / 1: 离线 / 2: 权限已变更
     */
    public void onRefreshOlcrStatus(int olcrCameraState) {
        Log.d(TAG, "onRefreshOlcrStatus ,mCameraProperty:" + mCameraProperty + ",status:" + olcrCameraState);
        // Only state 0 keeps the current thumbnail image; states 1 and 2 clear it, and only state
        // 2 shows the re-authenticate button. Any other value is logged but changes no view.
        if (olcrCameraState == 0) {
            mIvStatusIcon.setImageResource(R.drawable.camera_no_picture);
            mTvStatus.setText(R.string.not_getting_a_preview_screen);
            mTvBtnRegainAuthentication.setVisibility(View.GONE);
        } else if (olcrCameraState == 1) {
            mIvStatusIcon.setImageResource(R.drawable.camera_offline);
            mTvStatus.setText(R.string.camera_offline);
            mTvBtnRegainAuthentication.setVisibility(View.GONE);
            mIvRatioThumbnail.setImageDrawable(null);
        } else if (olcrCameraState == 2) {
            mIvStatusIcon.setImageResource(R.drawable.camera_no_permission);
            mTvStatus.setText(R.string.camera_permissions_have_been_changed);
            mTvBtnRegainAuthentication.setVisibility(View.VISIBLE);
            mIvRatioThumbnail.setImageDrawable(null);
        }
    }

    public void updateThumbnailBitmapOnFirst(Bitmap thumbnailBitmapOnFirst) {
        if (mIvRatioThumbnail == null) {
            return;
        }
        // Unlike onBitmapLoaded, a null argument here clears the image instead of keeping the old
        // one.
        if (thumbnailBitmapOnFirst != null) {
            mIvRatioThumbnail.setImageBitmap(thumbnailBitmapOnFirst);
        } else {
            mIvRatioThumbnail.setImageDrawable(null);
        }
    }

    /**
     * Every method receives the camera property this item was constructed with, so one Callback
     * can serve several items.
     */
    public interface Callback {
        /** 添加摄像头 */
        void onClickAddOlcrCamera(int cameraProperty);

        /** 重新认证摄像头 */
        void onClickAuthenticateCamera(int cameraProperty);

        /** 移除摄像头 */
        void onClickDeleteOlcrCamera(int cameraProperty);

        /** 点击缩略图 */
        void onClickOlcrThumbnailView(int cameraProperty);
    }
}
