/*
 * Plays a 3D swap between two annotation boards using two ImageViews in a CustomOrderFrameLayout
 * that show snapshots of the boards. setSwapAnimation must run before startAnimation. It captures
 * the snapshots, builds the outgoing and incoming Rotate3dAnimation, and wires the listeners. Once
 * the incoming animation passes its halfway point, it calls setReverseOrder(true) on the layout.
 * When it ends, it resets that order and hands the outgoing and incoming boards to the
 * AnimationCallBack. reset puts the two image views back and clears their snapshots.
 */
package belrenor.ux.annotation.base.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import belrenor.ux.annotation.base.AbsAnnotationBoard;
import belrenor.ux.annotation.base.iinterface.AnimationCallBack;

public class SwapAnimationView {

    private CustomOrderFrameLayout mContentshow;
    private ImageView mViewIn;
    private ImageView mViewOut;
    private AbsAnnotationBoard<?> mViewLeft;
    private AbsAnnotationBoard<?> mViewRight;
    private float mfOffset;
    Rotate3dAnimation mrSwapOut;
    Rotate3dAnimation mrSwapIn;
    private AnimationCallBack mCallback;

    public interface TransformationListener {
        void OnTransformation(float fTrans);
    }
    /**
     * Empties the container, then adds mViewIn before mViewOut. reset repeats the same order.
     */
    public SwapAnimationView(CustomOrderFrameLayout content, AnimationCallBack callback){
        mCallback = callback;
        mContentshow = content;
        content.removeAllViews();
        mViewOut = new ImageView(content.getContext());
        mViewIn = new ImageView(content.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewOut.setLayoutParams(params);
        mViewIn.setLayoutParams(params);
        mContentshow.addView(mViewIn);
        mContentshow.addView(mViewOut);
    }

    /**
     * Both animations keep their end state, so this is setSwapAnimation itself.
     */
    public void setSwapAnimationFillAfter(AbsAnnotationBoard<?> viewIn, AbsAnnotationBoard<?> viewOut, float offset) {
        setSwapAnimation(viewIn, viewOut, offset);
    }

    public void setSwapAnimation(AbsAnnotationBoard<?> viewIn,AbsAnnotationBoard<?> viewOut,float offset){
        // The horizontal travel is 1.5 times the given offset, so 200 becomes a peak camera shift
        // of 300.
        mfOffset = offset *1.5f;
        // The outgoing board is passed first and the incoming board second to animationEnd.
        mViewLeft = viewOut;
        mViewRight = viewIn;
        // Snapshots are taken once here, so later drawing on either board does not appear during
        // the animation.
        mViewIn.setBackground(new BitmapDrawable(viewIn.getCurrentBitmapWithBg()));
        mViewOut.setBackground(new BitmapDrawable(viewOut.getCurrentBitmapWithBg()));

        // The outgoing board's view-group centre serves as the pivot, and centerX also serves as
        // the camera depth.
        final float centerX = viewOut.getViewGroup().getWidth() / 2.0f;
        final float centerY = viewOut.getViewGroup().getHeight() / 2.0f;

        // The outgoing animation swings toward +36 degrees and the incoming one toward -36. Both
        // angles follow sin(pi*t), so they peak at t = 0.5 and return to 0 at the end.
        mrSwapOut = new Rotate3dAnimation(
                mfOffset, 0, 36, centerX, centerY,centerX, false);
        mrSwapIn = new Rotate3dAnimation(
                mfOffset, 0, -36, centerX, centerY,centerX, true);

        mrSwapOut.setDuration(1000);
        // fillAfter keeps the final frame. At t = 1 the outgoing view stays pushed back by the
        // full depth, while the incoming one is back at depth 0.
        mrSwapOut.setFillAfter(true);
        mrSwapOut.setInterpolator(new AccelerateInterpolator());

        mrSwapIn.setDuration(1000);
        mrSwapIn.setFillAfter(true);
        mrSwapIn.setInterpolator(new AccelerateInterpolator());
        mrSwapIn.setTransformationListener(new TransformationListener() {
            @Override
            public void OnTransformation(float fTrans) {
                // Runs on every frame with the interpolated time. With AccelerateInterpolator's
                // t-squared curve, 0.5 is reached after about 707 of the 1000 ms. From then on
                // setReverseOrder(true) is called again on each frame.
                if (fTrans >= 0.5f) {
                    mContentshow.setReverseOrder(true);
                }
            }
        });
        mrSwapIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the incoming animation is listened to. Both start together and last 1000
                // ms, so its end marks the end of the swap.
                mContentshow.setReverseOrder(false);
                mCallback.animationEnd(mViewLeft, mViewRight);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Must follow setSwapAnimation, which creates both animations.
     */
    public void startAnimation() {
        mViewOut.startAnimation(mrSwapOut);
        mViewIn.startAnimation(mrSwapIn);
    }

    /**
     * Setting background resource 0 drops the snapshot bitmaps from both image views.
     */
    public void reset(){
        mContentshow.removeAllViews();
        mContentshow.addView(mViewIn);
        mContentshow.addView(mViewOut);
        mViewIn.setBackgroundResource(0);
        mViewOut.setBackgroundResource(0);
    }
    /**
     * Combines a Y-axis rotation with a camera translation whose direction and depth depend on
     * whether the view is coming in or going out.
     */
    private class Rotate3dAnimation extends Animation {
        private float mFromDegrees;
        private float mToDegrees;
        private float mCenterX;
        private float mCenterY;
        private float mDepthZ;
        private float mfOffset;
        private boolean mbSwapIn;
        private Camera mCamera;

        TransformationListener mTransformationListener;

        public void setTransformationListener(TransformationListener listener) {
            mTransformationListener = listener;
        }

        public Rotate3dAnimation(float offset, float fromDegrees, float toDegrees,
                                 float centerX, float centerY, float depthZ, boolean swapIn) {
            mfOffset = offset;
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepthZ = depthZ;
            mbSwapIn = swapIn;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = mFromDegrees;
            // The angle rises and falls with sin(pi*t). For a target of -36: t = 0.25 gives about
            // -25.5, t = 0.5 gives -36, and t = 1 gives 0.
            float degrees = fromDegrees + (mToDegrees - fromDegrees) * (float) Math.sin(Math.PI * interpolatedTime);
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            final Matrix matrix = t.getMatrix();
            TransformationListener listener = mTransformationListener;
            if (listener != null) {
                listener.OnTransformation(interpolatedTime);
            }
            // The save and restore pair keeps each frame's translate and rotate from piling up on
            // the shared Camera.
            camera.save();
            // The incoming view slides right by offset*sin(pi*t) while its depth shrinks from
            // depthZ to 0 as depthZ*(1 - t*t). The outgoing view slides left by the same amount
            // while its depth grows from 0 to depthZ*t*t. With depth 540, the incoming view at t =
            // 0.5 sits at 405.
            if (mbSwapIn) {
                camera.translate(mfOffset * (float) (Math.sin(Math.PI * interpolatedTime)), 0.0f, mDepthZ -
                        (mDepthZ * interpolatedTime * interpolatedTime));
            } else {
                camera.translate(-mfOffset * (float) (Math.sin(Math.PI * interpolatedTime)), 0.0f, mDepthZ * interpolatedTime * interpolatedTime);
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moves the view centre to the origin before the camera transform and back afterwards,
            // so the rotation turns about the centre, not the top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

        }
    }

}
