/*
 * Bottom bar of the preview, with one upload button whose label and enabled state follow the
 * selection count. setUploadNumber stores the count and redraws the button, and a click sends
 * Action.Upload to the listener. toolbarAnimation fades the bar in or out, hiding it with GONE
 * only after the fade-out ends.
 */
package belrenor.ux.form.cloudFileSystem.showBigPicture;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;

/**
 * 大图预览上传栏
 */

public class ShowBigPictureUploadBar extends BaseViewFrame {

    private ActionListener mActionListener;
    private TextView mTvBtnUpload;
    private volatile int mUploadNumber;

    public ShowBigPictureUploadBar(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener callback) {
        mActionListener = callback;
    }

    /**
     * Must come after setupUiHandlers has found the button; any earlier call reaches
     * refreshUploadBtn, which only logs and returns.
     */
    public void setUploadNumber(int uploadNumber) {
        mUploadNumber = uploadNumber;
        refreshUploadBtn(uploadNumber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_show_big_picture_upload_bar;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mTvBtnUpload = (TextView) getRootView().findViewById(R.id.tvBtnUpload);
    }

    @Override
    public void setupUiEvents() {
        mTvBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if (mActionListener != null) {
                    mActionListener.onClick(Action.Upload, v);
                }
            }
        });
    }

    public void toolbarAnimation(boolean showMode) {
        if (showMode) {
            bottomAnimationIn();
        } else {
            bottomAnimationOut();
        }

    }

    private void bottomAnimationIn() {
        // Same guards as the title bar: a repeated show or hide is skipped, and the bar is made
        // visible before the fade-in starts.
        if (isVisible()) {
            return;
        }
        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_show);//加载动画
        getRootView().startAnimation(animation);
    }

    private void bottomAnimationOut() {
        if (!isVisible()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_exit);//加载动画
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE waits for the fade to end, so the fade-out can be seen.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        getRootView().startAnimation(animation);
    }

    private void refreshUploadBtn(int uploadNumber) {
        if (mTvBtnUpload == null) {
            Log.e(TAG, "refreshUploadBtn mTvBtnUpload ==null");
            return;
        }
        // Zero or less, including -1 for a missing list, disables the button and shows the plain
        // upload label; a count of 3 fills the how_many_upload_numbers format with 3 and enables
        // the button.
        if (uploadNumber <= 0) {
            mTvBtnUpload.setEnabled(false);
            mTvBtnUpload.setText(R.string.upload);
        } else {
            String uploadStr = mContext.getString(R.string.how_many_upload_numbers, uploadNumber);
            mTvBtnUpload.setText(uploadStr);
            mTvBtnUpload.setEnabled(true);
        }
    }

}
