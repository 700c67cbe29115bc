/*
 * Top bar of the preview, with a back button, a "position / total" title and a choice toggle.
 * Clicks go to Callback, and setData syncs the title and toggle when the page changes.
 * toolbarAnimation fades the bar in or out; the fade-out sets the bar GONE only when the animation
 * ends.
 */
package belrenor.ux.form.cloudFileSystem.showBigPicture;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;

/**
 * 大图预览标题栏
 */

public class ShowBigPictureTitleBar extends BaseViewFrame {

    private Callback mCallback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvChoice;

    public ShowBigPictureTitleBar(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_show_big_picture_title_bar;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mIvBack = (ImageView) getRootView().findViewById(R.id.ivBack);
        mTvTitle = (TextView) getRootView().findViewById(R.id.tvTitle);
        mIvChoice = (ImageView) getRootView().findViewById(R.id.ivChoice);
    }

    @Override
    public void setupUiEvents() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onBack();
                }
            }
        });

        mIvChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon flips only when a callback is set, so without one the click leaves both
                // the icon and the selection unchanged; the callback receives the new state.
                boolean isSelected = mIvChoice.isSelected();
                if (mCallback != null) {
                    mIvChoice.setSelected(!isSelected);
                    mCallback.onClickChoice(!isSelected);
                }
            }
        });
    }

    /**
     * position is zero-based, so position 0 of 5 reads "1 / 5". The null checks cover calls made
     * before setupUiHandlers has found the views.
     */
    public void setData(boolean isSelected, int position, int savePathListSize) {
        if (mTvTitle != null) {
            mTvTitle.setText((position + 1) + " / " + savePathListSize);
        }
        if (mIvChoice != null) {
            mIvChoice.setSelected(isSelected);
        }
    }

    public void toolbarAnimation(boolean showMode) {
        if (showMode) {
            topAnimationIn();
        } else {
            topAnimationOut();
        }
    }

    public void topAnimationIn() {
        // An already visible bar needs nothing, so a repeat call doesn't restart the fade.
        if (isVisible()) {
            return;
        }
        // The bar is made visible before the fade starts, so the fade-in can be seen.
        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_show);//加载动画
        getRootView().startAnimation(animation);
    }

    private void topAnimationOut() {
        // Skips when already hidden, so no exit animation plays on a hidden bar.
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
                // Hiding waits for the fade to end; hiding at once would cut the fade-out off.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getRootView().startAnimation(animation);
    }

    public interface Callback {
        void onBack();

        void onClickChoice(boolean isOpen);
    }
}
