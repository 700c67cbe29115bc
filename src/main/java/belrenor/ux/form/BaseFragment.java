/*
 * Base for fragments that build their view once, up front, and reuse it. onCreate has the subclass
 * inflate mView through setupViewGroup, then runs setupUiHandlers, setupUiEvents and setupStrings
 * in that order. onCreateView only detaches that cached view from any old parent and returns it.
 * The activity stored in onAttach is needed by the inflater, the screen-size receiver, the
 * UI-thread helper and the orientation setters. Custom fragment animators hold the shared
 * AnimationHelper.isDrag flag true while they run, and a sliding-back gesture on a
 * FractionTranslateLayout in the view pops the back stack.
 */
package belrenor.ux.form;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import belrenor.castbox.controller.pro.R;
import belrenor.common.AbsBoxFragment;
import belrenor.common.AbsBoxPresenter;
import belrenor.common.LogUtils;
import belrenor.ux.AnimationHelper;
import belrenor.ux.FractionTranslateLayout;

/**
 * @Description 带presenter的Fragment基类
 */
public abstract class BaseFragment<P extends AbsBoxPresenter<?, ?>> extends AbsBoxFragment<P>
{
    protected ViewGroup mContainer;
    protected Activity mActivity;
    /**
     * Bundle passed to onCreate; it is null on a fresh start, which is the only case in which the
     * view is built.
     */
    protected Bundle mSavedInstanceState;
    /**
     * Bound to the activity in onAttach; because onAttach precedes onCreate, setupViewGroup can
     * already use it.
     */
    protected LayoutInflater mFlater;
    protected FractionTranslateLayout mFractionTranslateLayout;
    /**
     * Root view that setupViewGroup must assign; onCreate reads it straight after, and
     * onCreateView returns it.
     */
    protected View mView;

    public BaseFragment()
    {
    }

    @Override
    public P setupPresenter()
    {
        return null;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        LogUtils.v("ccc mActivity赋值");
        mActivity = activity;
        mFlater = LayoutInflater.from(mActivity);
    }

    /**
     * With nextAnim 0 (no animation resource) the default is used. Otherwise the resource is
     * inflated and wrapped so the shared AnimationHelper.isDrag flag is true from the start to the
     * end of the transition.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
        LogUtils.d("ll1 enter:" + enter + " nextAnim:" + nextAnim + " transit：" +transit);
        if (nextAnim == 0) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }

        final Animator animator = AnimatorInflater.loadAnimator(getActivity(),
                nextAnim);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnimationHelper.isDrag = true;
                LogUtils.d("ll1 start animation");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimationHelper.isDrag = false;
                LogUtils.d("ll1 end animation");
            }
        });
        return animator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mSavedInstanceState = savedInstanceState;

        // After a state restore none of the setup below runs, so the view and its handlers are not
        // rebuilt here.
        if (savedInstanceState != null)
        {
            return;
        }
        setupViewGroup();

        Log.d("xxxx","BaseFragment  onCreate  mView:"+mView);
        // Throws if setupViewGroup left mView null. The lookup is optional: a layout without this
        // id simply gets no swipe-back.
        mFractionTranslateLayout = (FractionTranslateLayout)mView.findViewById(R.id.fractionTranslateLayout);
        if (mFractionTranslateLayout!=null){
            mFractionTranslateLayout.setOnSlidingBackListener(new FractionTranslateLayout.OnSlidingBackListener() {
                @Override
                public void onSlidingBack() {
                    LogUtils.v("ccc onSlidingBack");
                    // Swiping back pops the top entry of this fragment's FragmentManager back
                    // stack.
                    getFragmentManager().popBackStack();
                }
            });
        }


        setupUiHandlers();
        setupUiEvents();
        setupStrings();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The same view object is returned on every view creation, so it must first leave the
        // parent from an earlier one; a view cannot be added to two parents.
        if(mView!=null){
            final ViewGroup parent = (ViewGroup)mView.getParent();
            if(null!=parent){
                LogUtils.v("xxx onCreateView  remove mView from parent");
                parent.removeView(mView);
            }
        }
        return mView;
    }

    /**
     * On each broadcast it receives, reads the real size of the activity's default display, system
     * bars included, and passes width and height to onScreenSwitch.
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {

        public void onReceive(Context context, Intent intent)
        {
            WindowManager wm = mActivity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getRealMetrics(outMetrics);
            onScreenSwitch(outMetrics.widthPixels, outMetrics.heightPixels);
        }

    };


    /**
     * Lets restoreUi be requested from any thread; it runs on the activity's UI thread, so
     * mActivity must already be set by onAttach.
     */
    public void safelyRestoreUi() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoreUi();
            }
        });
    }

    public void onScreenSwitch(int screenWidth, int screenHeight)
    {
    }

    public abstract void onServiceConnected(Service refService);

    public abstract void onServiceDisconnecting();

    /**
     * Each orientation setter does nothing before attach and calls setRequestedOrientation only
     * when the value would change.
     */
    protected void setOrientationSensor() {
        if (mActivity != null) {
            if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    protected void setOrientationSensorPortrait(){
        if (mActivity != null){
            if (mActivity.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT){
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
            }
        }
    }

    protected void setOrientationSensorLandScape(){
        if (mActivity != null && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    protected boolean isVisible;

    /**
     * isVisible mirrors the hint after the framework has stored it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    public void onSwitchSettingMenu(FragmentManager fm, FragmentTransaction ft, boolean bBringOut)
    {
    }

    public abstract void setupViewGroup();

    public abstract void setupUiHandlers();

    public abstract void setupUiEvents();

    public abstract void setupStrings();

    public abstract void restoreUi();
}
