/*
 * Shows the home video surface inside an AbsoluteLayout and lets the user zoom and pan it, while
 * keeping the zoom in step with a remote box in both directions. TouchListener sorts each gesture
 * at ACTION_DOWN. Touches on draggable file sources are sent as normalized motion events. All
 * other touches go to a GestureDetector and a ScaleGestureDetector, which change the shared fields
 * mTotalScale, mWidth, mHeight, mLeft and mTop. Every local change goes through doScreenTransform,
 * which resizes the surface, informs the CallBack and publishes a frame in 0..65535 units through
 * zoomRemoteControl. Frames coming from the box overwrite the same fields without sending anything
 * back. onServiceConnected must run before touches arrive, and setCallBack before any touch or
 * transform.
 */
package belrenor.ux.form;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.liba.FrameHelper;
import belrenor.libj.SignalSlot;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.model.showscreen.ShowScreenDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.ux.DragAndDropView;
import belrenor.ux.NavigationBarHelper;
import belrenor.ux.ShowSourceNameLabelView;
import belrenor.ux.presenter.ControllerSdkPresenter;

public class FrmShowView extends FrameHelper.AbsFrame {

    /**
     * Container for the surface view and the name label, in that child order so the label draws on
     * top; its measured size is the unzoomed reference size.
     */
    private AbsoluteLayout mAbsltContentView;
    /**
     * Holds the last value passed to slotSwitchSurfaceView; while it is false the container is
     * empty and setFullScreen does nothing.
     */
    private boolean mbOpenShowView = true;

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_show_view, null);
        // The label view is created once here and added again every time the container's children
        // are cleared.
        mShowSourceNameLabelView = new ShowSourceNameLabelView(mActivity);
    }

    public FrmShowView(Activity activity) {
        super(activity);
    }

    @Override
    public void setupUiHandlers() {
        mAbsltContentView = (AbsoluteLayout) mView.findViewById(R.id.layoutSurfaceView);

        ViewTreeObserver vto = mAbsltContentView.getViewTreeObserver();
        // The listener removes itself on its first call, so the original size is captured once,
        // after the first layout pass, when getWidth and getHeight are no longer zero.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mAbsltContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mOriginalWidth = mAbsltContentView.getWidth();
                mOriginalHeight = mAbsltContentView.getHeight();
                LogUtils.v("ccc ------改变mOriginalWidth,mOriginalHeight----- mAbsltContentView尺寸发生变化:" + mOriginalWidth + "x" + mOriginalHeight);
            }
        });

        // MATCH_PARENT at 0,0 makes the label cover the whole container whatever the zoom; it
        // moves its labels itself through onScreenTransform.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        mAbsltContentView.addView(mShowSourceNameLabelView, params);
    }

    //// zoom
    private boolean mOnce = true;
    /**
     * Set once a box frame has been applied through synchronizeLayoutParams, so the first touch
     * does not overwrite that size and offset.
     */
    private boolean mIsSynchronization = false;
    /**
     * Scaled surface size, equal to the original size times mTotalScale; -1 until first computed.
     */
    private int mWidth = -1, mHeight = -1;
    /**
     * Pixel position of the surface's top-left corner inside the container; zero or negative while
     * zoomed in, and pulled back into bounds by onCheckFrameSync.
     */
    private int mLeft, mTop;
    private int mOriginalWidth, mOriginalHeight;

    private float mTotalScale = 1.0f; // 图片总缩放的倍数

    /**
     * A pinch is clamped to 0.5..4.0, but onCheckFrameSync snaps any scale below 1 back to 1 when
     * a finger lifts, so values under 1 only last during the gesture.
     */
    private static float SCALE_MAX = 4.0f; // 最大放大倍数
    private static float SCALE_MIN = 0.5f; // 最小缩小倍数
    private GestureDetector mGestureDetector = null;
    private ScaleGestureDetector mScaleGestureDetector = null;
    private NetworkService mRefService;
    private View.OnTouchListener mListener;
    private Handler mHandler;
    /**
     * Layout slot under the last single tap; the delayed single-tap runnable skips showToolsView
     * only when it is -1.
     */
    private int mTapIndex;
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private Runnable mSingleTapRunnable;
    /**
     * Assigned only in record-live mode, then passed to showToolsView by the delayed runnable.
     */
    private MotionEvent mTapMotionEvent;
    /**
     * Last normalized frame, either received from the box or built locally in zoomRemoteControl;
     * updateSize reads X0/Y0 from it to recompute pixel offsets after a resize. It is null until
     * one of those sets it.
     */
    private ScreenLayoutDefines.tagRemoteScreenTransform mTagRemoteScreenTransform;

    /**
     * Carries the double-tap point scaled to 0..65535 of the container, for example x=540 in a
     * 1080-wide container gives 32767.
     */
    public SignalSlot.Signal sigDoubleTap = new SignalSlot.Signal(new Class[] { int.class, int.class });
    public ShowSourceNameLabelView mShowSourceNameLabelView;

    public View getAbsltContentView() {
        return mAbsltContentView;
    }

    public void updateZXYBShowName(ArrayList<Rect> retList, ArrayList<Integer> showIdList) {
        mShowSourceNameLabelView.onSwitchShowSurfaceId(retList, showIdList);
    }

    public void switchShowSourceNameLabel(int index, int show_id) {
         mShowSourceNameLabelView.switchShowSourceNameLabel(index, show_id);
    }

    /**
     * Called through the service's sigSwitchSurfaceView. Opening rebuilds the children as surface
     * first and label second; closing leaves the container empty.
     */
    public void slotSwitchSurfaceView(Boolean open) {
        LogUtils.v("ccc slotSwitchSurfaceView open:" + open);
        //先移除再添加
        mbOpenShowView = open;
        if (open) {
            mAbsltContentView.removeAllViews();
            EBoxSdkHelper.get().getHomeSurfaceDelegate().mbRtspType = false;
            LogUtils.v("ccc mSurfaceView 被加入到mAbsltContentView（AbsoluteLayout） 缩放尺寸:" + mTagRemoteScreenTransform);
            mAbsltContentView.addView(EBoxSdkHelper.get().getHomeSurfaceDelegate().getSurfaceView(mActivity));

            // false reapplies the current zoom to the new surface and the local frame signal,
            // without sending it to the box.
            doScreenTransform(false);

            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
            mAbsltContentView.addView(mShowSourceNameLabelView, params);
        } else {
            mAbsltContentView.removeAllViews();
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // 添加VideoSurfaceView到mAbsltContentView

        mAbsltContentView.removeAllViews();

        LogUtils.v("ccc mSurfaceView 被加入到mAbsltContentView（AbsoluteLayout）");
        mAbsltContentView.addView(EBoxSdkHelper.get().getHomeSurfaceDelegate().getSurfaceView(service));

        // 添加名字mShowSourceNameLabelView
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        mAbsltContentView.addView(mShowSourceNameLabelView, params);

        initLocalGesture(service);

        // The receiver method is passed by name, so a rename of slotControllerLoggedSuccess has to
        // be made here as well.
        CustomSignalBus.get().getLoggedSuccess().connect(this,"slotControllerLoggedSuccess");
        // Registered with this object as owner, the same key that onServiceDisconnecting passes to
        // destroyOwner.
        EBoxSdkHelper.get().getHomeSurfaceDelegate().getShowFrameNotify().observe(this,new CastObserver<ShowScreenDefines.ShowFrame>(){

            @Override
            public void onChanged(ShowScreenDefines.ShowFrame res) {
                slotNetShowFrameSet(res);
            }
        });

        LogUtils.v("sigRemoteScreenTransform槽连接成功， 开始同步");
        // Sent only after the subscriptions above, so the box's reply reaches slotNetShowFrameSet.
        EBoxSdkHelper.get().sendStatusSync();
        mRefService.sigSwitchSurfaceView.connect(this, "slotSwitchSurfaceView");
    }

    @Override
    public void onServiceDisconnecting() {
        // Teardown happens only while a service is held, so a second disconnect does nothing after
        // mRefService has been cleared.
        if (mRefService != null) {
            CustomSignalBus.get().removeOwner(this);
            EBoxSdkHelper.get().destroyOwner(this);
            mRefService.sigSwitchSurfaceView.disconnectReceiver(this);
            mRefService = null;

            mAbsltContentView.removeAllViews();
        }
    }

    public void setControlEnable(boolean isEnable) {
        if (isEnable) {
            // mListener is created in initLocalGesture; enabling before onServiceConnected
            // attaches a null listener, and touches are then ignored.
            mAbsltContentView.setOnTouchListener(mListener);
            mAbsltContentView.setLongClickable(true);
        } else {
            mAbsltContentView.setOnTouchListener(null);
            mAbsltContentView.setLongClickable(false);
        }
    }

    /**
     * The scale is multiplied by 1/mTotalScale around focus (0,0), which gives mLeft times px. For
     * example, at scale 2 with mLeft -400, px 0.5 gives scale 1, width equal to the original and
     * mLeft -200. onCheckFrameSync then sees the right edge short and sets mLeft to 0, so two
     * frames are sent.
     */
    public void resetZoomInfoSync() {
        LogUtils.v("ccc resetZoomInfoSync 恢复100%显示比例 同步到盒子");
        onZoomSync( 1 / mTotalScale, 0, 0);

        //判断移出范围
        onCheckFrameSync();
    }

    public float getScreenTransformScale() {
        return mTotalScale;
    }

    /**
     * The container's parent must use RelativeLayout params. The surface is resized only once the
     * show-screen module is initialized; otherwise only the container and the zoom fields change.
     */
    public void setFullScreen(boolean isFull, int width, int height) {
        LogUtils.v("ccc FrmShowView setFullScreen, full:" + isFull + " w:" + width + " h:" + height + " Scale:" + mTotalScale);
        if (!mbOpenShowView) {
            LogUtils.v("ccc mbOpenShowView为false 直接return");
            return;
        }       
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAbsltContentView.getLayoutParams();
        LogUtils.v("ccc lp:" + lp.width + "x" + lp.height);
        lp.width = width;
        lp.height = height;
        mAbsltContentView.setLayoutParams(lp);

        updateSize(lp.width, lp.height); //AbsoluteLayout的布局参数是绝对坐标的

        if (EBoxSdkHelper.get().isInitShowScreenModule()) {
            AbsoluteLayout.LayoutParams slp = (AbsoluteLayout.LayoutParams) EBoxSdkHelper.get().getHomeSurfaceDelegate().getSurfaceView(mActivity).getLayoutParams();
            slp.width = mWidth;
            slp.height = mHeight;
            slp.x = mLeft;
            slp.y = mTop;

            LogUtils.v("-----FrmShowView lp:" + lp.width + "x" + lp.height + " Left:" + mLeft + " Top:" + mTop + ", Common.s_Metric.widthPixels:" + Common.s_Metric.widthPixels + " 2:"
                    + mActivity.getResources().getDimensionPixelSize(R.dimen.right_frame_layout_width) + ", 3:" + Common.dip2px(mActivity, 20) + " 4:"
                    + NavigationBarHelper.getNavigationBarViewHeight(mActivity));

            LogUtils.v("-----设置mSurfaceView大小 slp:" + slp.width + "x" + slp.height + " left:" + slp.x + " top:" + slp.y);
            EBoxSdkHelper.get().getHomeSurfaceDelegate().getSurfaceView(mActivity).setLayoutParams(slp);
        }

    }

    /**
     * When a remote frame exists the offsets are recomputed from its fractions. For example,
     * original 1000x500, scale 2 and X0 16384 give mWidth 2000 and mLeft -(0.25*2000) = -500.
     * Without a remote frame the old mLeft and mTop are kept.
     */
    public void updateSize(int oriWidth, int oriHeight) {
        mOriginalWidth = oriWidth;
        mOriginalHeight = oriHeight;

        mWidth = (int) (mOriginalWidth * mTotalScale);
        mHeight = (int) (mOriginalHeight * mTotalScale);
        if (mTagRemoteScreenTransform != null) {
            /**
             * 说明远端有过设置，则更新到新的宽高
             * */
            mLeft = (int) (-(mTagRemoteScreenTransform.X0 / 65535.0f) * mWidth);
            mTop = (int) (-(mTagRemoteScreenTransform.Y0 / 65535.0f) * mHeight);

        }
        LogUtils.v("ccc updateSize 源宽度发生变化更新到新的宽高左上 Original:" + mOriginalWidth + "x" + mOriginalHeight + " -> mWidth:" + mWidth + " mHeight:" + mHeight + " mLeft:" + mLeft
                + " mTop:" + mTop + " mTagRemoteScreenTransform:" + mTagRemoteScreenTransform);

    }

    /**
     * Scale arrives in millionths (2000000 means 2.0). X0 and Y0 are fractions of the scaled size
     * in 0..65535, the inverse of what zoomRemoteControl builds.
     */
    public void slotRemoteScreenTransform(final ScreenLayoutDefines.tagRemoteScreenTransform res) {
        LogUtils.v("slotRemoteScreenTransform 来自盒子端的屏幕信息 res:" + res);

        // The field is stored before the null check, so a null frame clears the saved transform
        // and updateSize stops recomputing offsets from it.
        mTagRemoteScreenTransform = res;
        if (res == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Clearing mOnce stops the next touch from resetting the offsets that were just
                // applied.
                mOnce = false;
                mTotalScale = res.Scale / 1000000f;
                mWidth = (int) (mOriginalWidth * mTotalScale);
                mHeight = (int) (mOriginalHeight * mTotalScale);
                mLeft = (int) (-(res.X0 / 65535.0f) * mWidth);
                mTop = (int) (-(res.Y0 / 65535.0f) * mHeight);
                LogUtils.v("ccc slotRemoteScreenTransform 宽高左上已经被放大校准: mWidth：" + mWidth + " mHeight:" + mHeight);
                LogUtils.v("slotRemoteScreenTransform mWidth：" + mWidth+" mHeight:" + mHeight+" mTotalScale:" + mTotalScale+" mLeft:" + mLeft+" mTop:" + mTop+" mOriginalWidth:" + mOriginalWidth+" mOriginalHeight:" + mOriginalHeight);

                // false, because the box already holds this frame.
                doScreenTransform(false);
            }
        });

    }

    public void slotControllerLoggedSuccess(Boolean succcess) {
        Log.d("ShowScreenJNIBinder", "resetSurfaceView");
        EBoxSdkHelper.get().getHomeSurfaceDelegate().sendScreenShowStart();
    }

    /**
     * Runs an event from another view through the same touch pipeline; its coordinates are read as
     * relative to the container.
     */
    public void slotAnnoTouch2Show(MotionEvent motionEvent) {
        if (mListener != null)
            mListener.onTouch(mAbsltContentView, motionEvent);
    }

    public void slotNetShowFrameSet(final ShowScreenDefines.ShowFrame res) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AbsoluteLayout.LayoutParams slp = (AbsoluteLayout.LayoutParams) EBoxSdkHelper.get().getHomeSurfaceDelegate().getSurfaceView(mActivity).getLayoutParams();

                int scopeWidth = mAbsltContentView.getWidth();
                int scopeHeight = mAbsltContentView.getHeight();

                // Here X0 is a fraction of the unzoomed width. For example, width 1000, X0 16384
                // and mnScale 2000000 give originx 250 and slp.x -500, the same offset updateSize
                // would compute.
                float originx = (scopeWidth * (float) res.mnX0) / 65535;
                float originy = (scopeHeight * (float) res.mnY0) / 65535;

                double newscale = res.mnScale / 1000000f;

                slp.width = (int) (scopeWidth * newscale);
                slp.height = (int) (scopeHeight * newscale);

                slp.x = (int) -((float) (originx * newscale));
                slp.y = (int) -((float) (originy * newscale));

                // Updates the shared fields without calling doScreenTransform, so nothing is
                // echoed back to the box and the first touch skips its reset.
                synchronizeLayoutParams(newscale, slp.width, slp.height, slp.x, slp.y);

                LogUtils.v("ccc ---------slotNetShowFrameSet 设置mSurfaceView大小:" + slp.width + "x" + slp.height);
                EBoxSdkHelper.get().getHomeSurfaceDelegate().getSurfaceView(mActivity).setLayoutParams(slp);
                EBoxSdkHelper.get().getHomeSurfaceDelegate().mSurfaceOffset = new PointF((float) res.mnX0  / 65535, (float) res.mnY0 / 65535);
                EBoxSdkHelper.get().getHomeSurfaceDelegate().mSurfaceScale = res.mnScale;

                if (mView.getWindowVisibility() == View.VISIBLE && mView.getVisibility() == View.VISIBLE) {
                    // mnScale/10000 gives a percentage, for example 2000000 becomes "200 %".
                    int wp = res.mnScale / 10000;
                    String strmsg = String.format("%d %%", wp);

                    mRefService.showToast(strmsg);
                }
            }
        });
    }

    private void synchronizeLayoutParams(double newscale, int width, int height, int left, int top) {
        LogUtils.v("ccc synchronizeLayoutParams");
        mTotalScale = (float) newscale;
        mWidth = width;
        mHeight = height;
        mLeft = left;
        mTop = top;
        LogUtils.v("synchronizeLayoutParams 宽高左上已经被放大校准 mWidth：" + mWidth + " mHeight:" + mHeight + " mTotalScale:" + mTotalScale + " mLeft:" + mLeft + " mTop:" + mTop);
        mIsSynchronization = true;
    }

    private void initLocalGesture(Context context) {
        /**
         * 重置信息
         * */
        mOnce = true;
        mIsSynchronization = false;

        mTotalScale = 1.0f; // 图片总缩放的倍数
        mIsShowFramOnTouch = false;

        LogUtils.v("initLocalGesture mWidth：" + mWidth + " mHeight:" + mHeight + " mTotalScale:" + mTotalScale + " mLeft:" + mLeft + " mTop:" + mTop);

        mHandler = new Handler();
        // Single taps wait 300 ms so that onDoubleTap can cancel them; a double tap therefore
        // never also opens the tools view.
        mSingleTapRunnable = new Runnable() {
            public void run() {
                LogUtils.v("FrmShowView 300ms内没有接到双击事件, 响应单击:"+mTapIndex);
                if (mTapIndex != -1) {
                    mCallBack.showToolsView(mTapIndex, mTapMotionEvent);
                }
            }
        };

        mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            // Drag only starts at scale 1, outside record-live mode, with box control supported
            // and divider lines present; a negative slot index is ignored.
            public void onLongPress(MotionEvent e) {
                DragAndDropView dragAndDropView = mCallBack.getDragAndDropView();
                LogUtils.v("FrmShowView onLongPress action:" + e.getAction() + " mCallBack.isSupportOnBoxControl():" + mCallBack.isSupportOnBoxControl()
                        + " dragAndDropView.isDrawLineExist():" + dragAndDropView.isDrawLineExist() + " isNormalScale:" + isNormalScale());
                if (!isReocrdLiveMode() && mCallBack.isSupportOnBoxControl() && dragAndDropView.isDrawLineExist() && isNormalScale()) {
                    int index = dragAndDropView.calcIndexForEvent(e, mCallBack.getLayoutMode(), mCallBack.getLayoutSubMode());
                    LogUtils.v("FrmShowView onLongPress index=" + index);
                    if (index < 0) {
                        return;
                    }

                    //Miracast和ProCap控件在UIBC开启时不进入长按拖动
                    int showId = mCallBack.getSelectedList().get(index);

                    // Miracast and ProCap sources are kept out of dragging only while the UIBC
                    // status is 1, when their touches are forwarded instead.
                    if (!(Common.IsMiracast(showId) || Common.IsProCap(showId))
                            || Common.s_nUIBCStatus != 1) {
                        dragAndDropView.onLongPressCustom(index);
                    }
                }

            }

            // Panning happens only while zoomed, with one pointer and not on a file source.
            // distanceX is the previous x minus the current x, so a drag 10 px to the right gives
            // -10 and raises mLeft by 10. Bounds are fixed later by onCheckFrameSync on lift.
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if (e1 == null || e2 == null) {
                    LogUtils.v("onScroll e1:" + e1 + " e2:" + e2);
                    return false;
                }

                if (mTotalScale != 1.0f && e2.getPointerCount()<=1 && !isTouchFileSource) {
                    Log.v("ccc", "onScroll e1 action:" + e1.getAction() + ", " + e1.getX() + "," + e1.getY() + " PointCount:" + e1.getPointerCount());
                    mLeft -= distanceX;
                    mTop -= distanceY;
                    doScreenTransform(true);
                } else {
                    LogUtils.v("--------------- touch in fileSource -----------------isTouchFileSource:"+isTouchFileSource);
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtils.v("FrmShowView 单击:"+mTapIndex);
                if( mCallBack.isSupportOnBoxControl()) {
                    if (isReocrdLiveMode()) {
                        mTapIndex = 0;
                        mTapMotionEvent = e;
                        mHandler.postDelayed(mSingleTapRunnable, 300);
                    } else {
                        mTapIndex = mCallBack.getDragAndDropView().calcIndexForEvent(e, mCallBack.getLayoutMode(), mCallBack.getLayoutSubMode());

                        LogUtils.v("FrmShowView 启动长按计时");
                        mHandler.postDelayed(mSingleTapRunnable, 300);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mCallBack.dismissToolsView();

                mHandler.removeCallbacks(mSingleTapRunnable);
                LogUtils.v("FrmShowView 双击 isTouchFileSource:"+isTouchFileSource);

                // Touches on a file source have already been forwarded to the box, so the double
                // tap is consumed here.
                if (isTouchFileSource) {
                    LogUtils.v("双击文件源，不需要处理，已经发送了坐标");
                    return true;
                }

                // At scale 1 the tap is sent as a normalized point; when zoomed, the double tap
                // resets the zoom to 100%.
                if (mTotalScale == 1.0f) {
                    EBoxSdkHelper.get().getHomeSurfaceDelegate().getSurfaceView(mActivity);
                    sigDoubleTap.emit((int)(e.getX() * 65535 / mOriginalWidth), (int)(e.getY() * 65535 / mOriginalHeight));
                } else {
                    resetZoomInfoSync();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            	LogUtils.v("ccc e1.getRaw():" + e1.getRawX() + "," + e1.getRawY() + " e2.getRaw():" + e2.getRawX() + "," + e2.getRawY()
                        + " velocity:" + velocityX + "," + velocityY + " angle:" + Common.getRotationBetweenLines(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY()));
            	// A fling is passed on only at scale 1 with the extended screen usable, so flings
            	// made while panning a zoomed frame are not used.
            	if(Common.isCanUseExtendScreen() && isNormalScale() && mCallBack != null){
            		LogUtils.v("ccc 检测到速滑事件");
            		mCallBack.dealOnFling(e1, e2, velocityX, velocityY);
            	}
            	
            	return super.onFling(e1, e2, velocityX, velocityY);
            }

        };

        mGestureDetector = new GestureDetector(context, mSimpleOnGestureListener);

        mScaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());

        mListener = new TouchListener();

    }

    private boolean isReocrdLiveMode() {
        return EBoxSdkHelper.get().isRecordLiveMode();
    }

    /**
     * Example with original 1000x500, scale 2, mLeft -500 and mTop -250: X0 = 500*65535/2000 =
     * 16383, Y0 = 16383, X1 = 32767.5 - 16383 = 16384 and Scale = 2000000.
     */
    private void zoomRemoteControl(float scale, boolean isSend) {
        ScreenLayoutDefines.tagRemoteScreenTransform tag = new ScreenLayoutDefines.tagRemoteScreenTransform();
        tag.X0 = (int) ((0 - mLeft) * 65535 / (mOriginalWidth * scale));
        tag.Y0 = (int) ((0 - mTop) * 65535 / (mOriginalHeight * scale));
        tag.X1 = (int) ((65535 / scale) - tag.X0);
        tag.Y1 = (int) ((65535 / scale) - tag.Y0);
        tag.Scale = (int) (scale * 1000000);

        if (mTagRemoteScreenTransform == null) {
            mTagRemoteScreenTransform = new ScreenLayoutDefines.tagRemoteScreenTransform();
        }
        // The saved frame is updated in place, so a later updateSize keeps the offsets the user
        // made locally.
        mTagRemoteScreenTransform.X0 = tag.X0;
        mTagRemoteScreenTransform.Y0 = tag.Y0;
        mTagRemoteScreenTransform.X1 = tag.X1;
        mTagRemoteScreenTransform.Y1 = tag.Y1;
        mTagRemoteScreenTransform.Scale = tag.Scale;

        // Nothing is published before the service connects. The local signal is emitted on every
        // call, but the box only gets the frame when isSend is true and the SDK reports no
        // connection error.
        if (mRefService != null) {
            CustomSignalBus.get().getLocalShowFrameSet().emit(tag);
            if (EBoxSdkHelper.get().isConnectErr() == false && isSend) {
                if (mCallBack != null && mCallBack.getSdkController() != null) {
                    mCallBack.getSdkController().sendScreenTransform(tag);
                }
            }

            EBoxSdkHelper.get().getHomeSurfaceDelegate().mSurfaceOffset = new PointF((float) tag.X0 / (float) 65535, (float) tag.Y0 / (float) 65535);
            EBoxSdkHelper.get().getHomeSurfaceDelegate().mSurfaceScale = tag.Scale;
        }
    }

    private void doSendFileMotionEvent(MotionEvent event) {
        LogUtils.v("手势在可拖拽文件源内，需要发送手势到盒子 e1 action:" + event.getAction() + ", " + event.getX() + "," + event.getY() + " PointCount:" + event.getPointerCount()
                + " left:" + mLeft + " top:" + mTop + " mOriginal:" + mOriginalWidth + "x" + mOriginalHeight + " mTotalScale:" + mTotalScale + " mWidth:" + mWidth);
        ScreenLayoutDefines.tagRemoteFileMotionEvent tagEvent = new ScreenLayoutDefines.tagRemoteFileMotionEvent();
        tagEvent.PointerCounts = event.getPointerCount();
        // 坐标换算到放大后画面内的0~65535范围
        tagEvent.X1 = (int) ((event.getX() - mLeft) * 65535.0f / mWidth);
        tagEvent.Y1 = (int) ((event.getY() - mTop) * 65535.0f / mHeight);
        if (tagEvent.PointerCounts > 1) {
            tagEvent.X2 = (int) ((event.getX(1) - mLeft) * 65535.0f / mWidth);
            tagEvent.Y2 = (int) ((event.getY(1) - mTop) * 65535.0f / mHeight);
            // With two or more pointers the masked action is sent and the pointer-index bits are
            // dropped; a single pointer sends the raw action.
            tagEvent.Action = event.getActionMasked();
        } else {
            tagEvent.Action = event.getAction();
        }
        LogUtils.v("tagEvent:" + tagEvent);
        if (mCallBack != null && mCallBack.getSdkController() != null) {
            mCallBack.getSdkController().sendFileMotionEvent(tagEvent);
        }
    }

    /**
     * Gesture class chosen at ACTION_DOWN: 0 none yet, 1 ordinary area, 2 draggable file, 3
     * ProCap, 4 Miracast or USB. It is reset to 0 on UP or CANCEL.
     */
    private int mDownEventFrom = 0;
    /**
     * Set when a second finger lands on a forwarded source; while it is set, the rest of the
     * gesture skips the local detectors.
     */
    private boolean mDoubleFingerEnter;
    /**
     * True from a DOWN that reaches the detectors until UP, CANCEL or POINTER_UP; initLocalGesture
     * clears it.
     */
    public static boolean mIsShowFramOnTouch;
    private boolean isTouchFileSource = false;  //标记是否当前是文件源，在onScroll回调时根据此标志来决定执行缩放还是发送触控，0：在文件源外拖动，允许缩放移动。1：在文件源中拖动，不允许缩放
    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ArrayList<Integer> showIdList = mCallBack.getSelectedList();
            LogUtils.d("ll1 event.getAction()= " + (event.getAction()) + " m=" + event.getActionMasked());
            // The size is read again on every event, so a resize between gestures is used at once.
            mOriginalWidth = mAbsltContentView.getWidth();
            mOriginalHeight = mAbsltContentView.getHeight();
            // Only the first touch after initLocalGesture resets size and offset, before a file
            // touch is sent with them. It skips the reset if a box frame has already been applied
            // through synchronizeLayoutParams, and slotRemoteScreenTransform clears mOnce for the
            // same reason.
            if (mOnce) {
                if (!mIsSynchronization) {
                    mWidth = (int) (mOriginalWidth * mTotalScale);
                    mHeight = (int) (mOriginalHeight * mTotalScale);
                    mLeft = 0;
                    mTop = 0;
                    LogUtils.v("ccc onTouch 宽高左上已经被放大校准: mWidth：" + mWidth + " mHeight:" + mHeight);
                    LogUtils.v("首次初始化 mWidth：" + mWidth + " mHeight:" + mHeight + " mTotalScale:" + mTotalScale + " mLeft:" + mLeft + " mTop:" + mTop);
                }

                mOnce = false;
            }
            // Any file-class gesture (2, 3 or 4) sends its last event here, whatever the UIBC
            // status, and then resets to 0 so step two does not send it again.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (mDownEventFrom >= 2) {
                    mDownEventFrom = 0;

                    LogUtils.v("--------------------------离开拖拽文件源模式--------------------------0");
                    doSendFileMotionEvent(event);
                    if(mDoubleFingerEnter){
                        mDoubleFingerEnter = false;
                    }
                } else if (mDownEventFrom == 1) {
                    mDownEventFrom = 0;
                    LogUtils.v("--------------------------离开普通模式--------------------------0");
                }
                isTouchFileSource = false;
            }

            // 第一步需要判断分为是否处于拖拽文件源模式
            int index = -2;
            if (mDownEventFrom == 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
                for (Integer id : showIdList) {
                    // 文件源类型：文件、ProCap、Miracast、USB设备、HDKT_Student、自定义源
                    if (Common.IsScreenFile(id) || Common.IsProCap(id) || Common.IsMiracast(id) || Common.IsUsbClick(id) || Common.IsHDKTStudent(id) || Common.IsCustom(id)) {
                        if (index == -2) {
                            // 获取view在屏幕上的坐标, 根据该坐标来计算实际坐标
                            int[] location = new int[2];
                            getViewGroup().getLocationOnScreen(location);
                            // Undoes the zoom and adds the view's screen position. For example, at
                            // scale 2 with mLeft -500, x 100 maps to 300 plus location[0].
                            int x = (int) ((event.getX() - mLeft) / mTotalScale) + location[0];
                            int y = (int) ((event.getY() - mTop) / mTotalScale) + location[1];
                            index = mCallBack.getDragAndDropView().calcIndexForEvent(x, y, mCallBack.getLayoutMode(), mCallBack.getLayoutSubMode());
                            Log.v("ccc", "首次计算点击位置下标：" + index + " showIdList:" + showIdList + " raw:" + x + "," + y + " location:" + location[0] + "," + location[1] + " mDownEventFrom:" + mDownEventFrom);
                        }
                        boolean bDraggableFile = mCallBack.isDraggableFile(id);
                        if (index >= 0 && showIdList.get(index) == id && id != 0 && bDraggableFile) {
                            mDownEventFrom = 2;
                            isTouchFileSource = true;
                            // ProCap is marked 3 and counts as a file source only while UIBC is 1;
                            // otherwise zoom and pan stay active.
                            if(Common.IsProCap(id)){
                                mDownEventFrom = 3;
                                if(Common.s_nUIBCStatus == 1){
                                    isTouchFileSource = true;
                                }else{
                                    isTouchFileSource = false;
                                }

                            }
                            else if(Common.IsMiracast(id) || Common.IsUsbClick(id)){
                                // Miracast and USB are marked 4 and keep zoom and pan active;
                                // their events are forwarded only while UIBC is 1.
                                mDownEventFrom = 4;
                                isTouchFileSource = false;
                            }
                            LogUtils.v("--------------------------点击到支持拖拽的文件源--------------------------2");
                            break;
                        }
                    }
                }
                // No draggable source under the finger, so the gesture is ordinary and goes only
                // to the local detectors.
                if (mDownEventFrom == 0) {
                    mDownEventFrom = 1;
                    isTouchFileSource = false;
                    LogUtils.v("--------------------------点击到其他源--------------------------1");
                }
            }

           // 第二步 在文件源区域滑动(能找到下标）或者是取消事件，需要发送移动到盒子
            if (mDownEventFrom == 2 || mDownEventFrom == 3 && Common.s_nUIBCStatus == 1 || mDownEventFrom == 4 && Common.s_nUIBCStatus == 1) {
                doSendFileMotionEvent(event);
            }

            if (mDownEventFrom == 2 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                    || mDownEventFrom == 3 && Common.s_nUIBCStatus == 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                    || mDownEventFrom == 4 && Common.s_nUIBCStatus == 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                mDoubleFingerEnter = true;

                // A copy marked CANCEL makes both detectors drop any pending long press, tap or
                // scale once a second finger arrives on a forwarded source.
                MotionEvent e = MotionEvent.obtain(event);
                e.setAction(MotionEvent.ACTION_CANCEL);
                mGestureDetector.onTouchEvent(e);
                mScaleGestureDetector.onTouchEvent(e);
                e.recycle();

                return false;
            } else if (mDoubleFingerEnter) {
                return false;
            }

            LogUtils.v("任意透传");

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mIsShowFramOnTouch = true;
            }


            mGestureDetector.onTouchEvent(event);

            mScaleGestureDetector.onTouchEvent(event);

            // Each finger lift brings the frame back into bounds and sends the result if anything
            // changed.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                mIsShowFramOnTouch = false;
                onCheckFrameSync();
            }

            return true;
        }

    }

    // 通知图片判断
    public void onCheckFrameSync() {

        boolean bRet = false;
        if (mTotalScale < 1.0f) {
            bRet = true;
            mTotalScale = 1.0f;

            mWidth = mOriginalWidth;
            mHeight = mOriginalHeight;
            mLeft = 0;
            mTop = 0;

        } else {

            // 过左
            if (mLeft > 0) {
                bRet = true;
                mLeft = 0;
            }

            // 过上
            if (mTop > 0) {
                bRet = true;
                mTop = 0;
            }

            // 过右
            if (mLeft + mWidth < mOriginalWidth) {
                bRet = true;
                mLeft = mOriginalWidth - mWidth;
            }

            // 过下
            if (mTop + mHeight < mOriginalHeight) {
                bRet = true;
                mTop = mOriginalHeight - mHeight;
            }
        }

        if (bRet) {
            doScreenTransform(true);
        }
    }

    // 用于通知更新动作
    public void onZoomSync(float px, float x, float y) {
        mTotalScale *= px;

        mWidth = (int) (mOriginalWidth * mTotalScale);
        mHeight = (int) (mOriginalHeight * mTotalScale);

        mLeft -= ((x - mLeft) * (px - 1));

        mTop -= ((y - mTop) * (px - 1));

        doScreenTransform(true);

    }

    // 每次全局宽高放大缩小移动后都需要回调
    private void doScreenTransform(boolean isSend) {

        if (mCallBack.isPIPType()) {
            DragAndDropView view = mCallBack.getDragAndDropView();
            if (isNormalScale() && !mCallBack.isShowAnnotation()) {
                view.showPipMoveHandlerView();
            } else {
                view.hidePipMoveHandlerView();
            }
        }
        mCallBack.doScreenTransform(mTotalScale);

        TextureView frameSurface = EBoxSdkHelper.get().getHomeSurfaceDelegate().getSurfaceView(mActivity);
        if (frameSurface.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) frameSurface.getLayoutParams();
            LogUtils.v("ccc 是绝对布局，说明mSurfaceView在Controller界面");
            lp.width = mWidth;
            lp.height = mHeight;
            lp.x = mLeft;
            lp.y = mTop;
            LogUtils.v("ccc -------doScreenTransform 设置mSurfaceView大小 lp.width:" + lp.width + " lp.height:" + lp.height + " lp.x:" + lp.x + " lp.y:" + lp.y
                    + " mTotalScale:" + mTotalScale + " mLeft:" + mLeft + " mTop:" + mTop + " mOriginalWidth:" + mOriginalWidth + " mOriginalHeight:" + mOriginalHeight + " isPIPType():" + mCallBack.isPIPType());

            frameSurface.setLayoutParams(lp);
        } else if (frameSurface.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            LogUtils.v("ccc 是相对布局，说明mSurfaceView在摄像机界面，或机位调整界面, 此时不做缩放");
        } else {
            LogUtils.v("ccc 不是绝对布局，也不是相对布局，异常状态");
        }

        Log.d("zoom", "========= doScreenTransform  isSend = " + isSend);

        zoomRemoteControl(mTotalScale, isSend);
        mShowSourceNameLabelView.onScreenTransform(mLeft, mTop, mTotalScale);
    }

    class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Span at the previous onScale call, so px is the change since the last event, not since
         * the gesture began.
         */
        private float mfFrontDistance;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isTouchFileSource) {
                return true;
            }
            float f = 1.0f;

            float fCur = detector.getCurrentSpan();

            // getCurrentSpan is the hypotenuse of the x and y spans, so it is within 1 px of spanY
            // only when the horizontal gap is near zero; for example spanX 0 and spanY 300 give
            // 300 - 300 = 0, and the event is skipped without updating mfFrontDistance.
            float y = Math.abs(fCur - detector.getCurrentSpanY());
            if (y < 1.0f) {
                // 双指水平并排时不缩放
                return true;
            }

            // Example: a span going from 200 to 220 gives px 1.1.
            float px = fCur / mfFrontDistance;

            // The step is clamped so the total stays in range. For example, scale 3.8 with px 1.1
            // would give 4.18, so px becomes 4/3.8 ≈ 1.053.
            if (mTotalScale < SCALE_MAX && px > 1.0f || mTotalScale > SCALE_MIN && px < 1.0f) {
                if (mTotalScale * px <= SCALE_MIN) {
                    px = SCALE_MIN / mTotalScale;
                }
                if (mTotalScale * px >= SCALE_MAX) {
                    px = SCALE_MAX / mTotalScale;
                }

                if (px != f) {
                    onZoomSync(px, detector.getFocusX(), detector.getFocusY());

                }
            }

            mfFrontDistance = fCur;
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mfFrontDistance = detector.getCurrentSpan();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * Exact float comparison; the reset paths assign 1.0f directly so this holds afterwards.
     */
    public boolean isNormalScale() {
        return mTotalScale == 1.0f;
    }

    @Override
    public void setupUiEvents() {
    }

    @Override
    public void restoreUi() {
        
    }

    /**
     * Supplied by the host: layout mode and slot lookup, the SDK controller for sending, and UI
     * hooks for tools, PIP and annotation state.
     */
    public interface CallBack {
        void showToolsView(int index, MotionEvent e);

        void dismissToolsView();

        void dealOnFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean isPIPType();

        boolean isShowAnnotation();

        void doScreenTransform(float scale);

        int getLayoutMode();

        int getLayoutSubMode();

        ControllerSdkPresenter getSdkController();

        boolean isDraggableFile(int id);

        boolean isSupportOnBoxControl();

        DragAndDropView getDragAndDropView();

        ArrayList<Integer> getSelectedList();
    }
}
