/*
 * Inflates the lesson-creation loading layout and starts or stops its Lottie animation, while
 * getView hands the inflated view to the host. startAnimation rewinds to progress 0 only when the
 * animation is not running, so repeated calls don't restart it mid-play, and stopAnimation cancels
 * only a running animation.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import belrenor.castbox.controller.pro.R;

public class FrmOLCRCreateLessonLoadingView {

    private Activity mActivity;
    private View mView;
    private LottieAnimationView mAnimationIv;
    private LinearLayout mAnimationLayout;

    public FrmOLCRCreateLessonLoadingView(Activity activity) {
        mActivity = activity;
        initView();
    }

    private void initView() {
        mView = mActivity.getLayoutInflater().inflate(R.layout.layout_create_olcr_lesson_loading_view, null);
        mAnimationIv = (LottieAnimationView) mView.findViewById(R.id.animation_view);
        mAnimationLayout = (LinearLayout) mView.findViewById(R.id.llAnimationParent);
    }

    public View getView() {
        return mView;
    }

    public void startAnimation() {
        if (!mAnimationIv.isAnimating()) {
            mAnimationIv.setProgress(0);
            mAnimationIv.playAnimation();
        }
    }

    public void stopAnimation() {
        if (mAnimationIv.isAnimating()) {
            mAnimationIv.cancelAnimation();
        }
    }

}
