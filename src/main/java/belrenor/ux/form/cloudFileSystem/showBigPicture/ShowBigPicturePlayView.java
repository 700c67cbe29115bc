/*
 * Hosts one video player at a time inside this frame's root view for the preview screen.
 * showVideoFragment clears the container, drops the old player and adds the view group of a new
 * ShowVideoView. When that player reports it is done, its view is removed on the container's
 * thread, and an abnormal end shows an error toast.
 */
package belrenor.ux.form.cloudFileSystem.showBigPicture;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.CustomApplication;
import belrenor.ux.ShowVideoView;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;

/**
 * 大图预览播放视频VideoView
 */

public class ShowBigPicturePlayView extends BaseViewFrame {

    /**
     * Root view set in setupUiHandlers; showVideoFragment and removePlayView both need it set
     * first.
     */
    private ViewGroup mContainer;
    private ShowVideoView mShowVideoFragment;


    public ShowBigPicturePlayView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_show_big_picture_play_view;
    }

    @Override
    public void setupStrings() {

    }

    /**
     * Drops the player reference and empties the container.
     */
    public void deInit() {
        destroyVideoFragment();
        removePlayView();
    }

    @Override
    public void setupUiHandlers() {
        mContainer = getRootView();
    }

    public void showVideoFragment(String path, String name) {
        removePlayView();
        destroyVideoFragment();
        mShowVideoFragment = getShowSnapshotVideoFragment(path, name);
        mContainer.addView(mShowVideoFragment.getViewGroup());
    }

    private void destroyVideoFragment() {
        if (mShowVideoFragment != null) {
            // 视频销毁
            mShowVideoFragment = null;
        }
    }

    private void removePlayView() {
        try {
            // Any exception here is logged, so teardown continues.
            mContainer.removeAllViews();
        } catch (Exception e) {
            Log.e(TAG, "removePlayView: e:" + e);
        }
    }

    @Override
    public void setupUiEvents() {

    }

    protected ShowVideoView getShowSnapshotVideoFragment(String path, String name) {
        // 新建界面播放
        ShowVideoView showVideoFragment = new ShowVideoView(mContext, path,name);
        showVideoFragment.setmOnOutListener(new ShowVideoView.OnOutListener() {
            @Override
            public void onOut(final boolean isNormal) {
                // Posting moves the removal onto the container's UI thread, whatever thread onOut
                // is called from.
                mContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        removePlayView();
                        // isNormal false means playback ended abnormally, so the user sees
                        // play_error; a normal end only removes the view.
                        if (!isNormal) {
                            showToast(R.string.play_error);
                        }
                    }
                });
            }
        });

        return showVideoFragment;
    }

    public void showToast(int strID) {
        showToast(mContext.getString(strID));
    }

    public void showToast(String str) {
        CustomApplication.getInstance().sendMessage(3, str);
    }

}
