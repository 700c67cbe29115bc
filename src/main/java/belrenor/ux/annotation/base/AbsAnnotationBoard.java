/*
 * Hosts an annotation drawing surface inside a layered view stack (background image, drawing
 * canvas, a foreground snapshot, plus laser-pen and eraser markers) and turns pinch and drag
 * gestures into zoom and pan of that surface. Subclasses supply the canvas and the save-file path.
 * The canvas reports its events back through signal/slot connections. Pen changes and other
 * commands are recorded through a save task and replayed on start to rebuild the board. View
 * updates from gestures, timers and replay go through one Handler and are applied on that
 * Handler's thread. The board is driven in this order: onCreateBoard, onStartBoard or
 * onResumeBoard, onStopBoard, destroyBoard.
 */
package belrenor.ux.annotation.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ExpandGestureDetector;
import belrenor.common.LogUtils;
import belrenor.liba.FrameHelper;
import belrenor.liba.ViewUtils;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_DATA_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_PACKET;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.nt.NetworkService;
import belrenor.ux.MyAbsLayout;
import belrenor.ux.annotation.base.common.BoardSaveMsgTask;
import belrenor.ux.annotation.base.common.WBShareCommon.MouseState;
import belrenor.ux.annotation.base.graph.CmdSaveItem;
import belrenor.ux.annotation.base.graph.GraphPenManager;
import belrenor.ux.annotation.base.graph.GraphSaveItem;
import belrenor.ux.annotation.base.iinterface.IAnnotationBoard;
import belrenor.ux.annotation.base.iinterface.IBoardSaveMsg;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;
import belrenor.ux.annotation.base.module.AnnotationPacketFactory;
import belrenor.ux.annotation.pop.FinishOperateView;

/**
 * Generic over the canvas type V so subclasses can reach their own canvas methods through
 * getSurfaceDraw() without casts.
 */
public abstract class AbsAnnotationBoard<V extends ISurfaceDrawCanvas> extends FrameHelper.AbsFrame
        implements ExpandGestureDetector.OnExpandGestureListener, IAnnotationBoard{

    /**
     * Teardown hook each subclass must supply; destroyBoard below frees the canvas, cache,
     * recording and background bitmap.
     */
    public abstract void onDestroyBoard();


    /**
     * Dispatches UI work for the board by message code. It is built on the looper of the thread
     * that constructs the board, so handleUiLoopMsg runs on that thread.
     */
    public static final class AnnoBoardHandler extends Handler {
        public static final int ANNOTATION_ZOOM = 1;
        public static final int ANNOTATION_FORE_SHOW = 2;
        public static final int ANNOTATION_FORE_CLOSE = 3;
        public static final int HIDE_PROGRESS_BAR = 4;
        public static final int ANNOTATION_REFRESH = 5;
        public static final int ANNOTATION_LASERPEN = 6;
        public static final int ANNOTATION_ERASER = 7;
        public static final int ANNOTATION_REFRESH_WAIT = 8;

        /**
         * Held weakly so queued or delayed messages do not keep a discarded board alive; messages
         * that arrive after it is collected are dropped.
         */
        private final WeakReference<AbsAnnotationBoard> mReference;

        public AnnoBoardHandler(AbsAnnotationBoard board) {
            super(Looper.myLooper());
            mReference = new WeakReference<>(board);
        }

        /**
         * The reference is read twice, and the board is only a weak referent; handleUiLoopMsg
         * receives what, arg1 and arg2 as what, x and y.
         */
        @Override
        public void handleMessage(Message m) {
            if (mReference.get() == null) {
                return;
            }
            mReference.get().handleUiLoopMsg(m.what, m.arg1, m.arg2, m.obj);
        }
    }

    /**
     * Emitted while replaying saved pen-status commands, with the pen type, color or width that
     * was restored, so other controls can follow the restored pen.
     */
    public final SignalSlot.Signal sigLocalRecoveryPenType = new SignalSlot.Signal(int.class);
    public final SignalSlot.Signal sigLocalRecoveryColor = new SignalSlot.Signal(int.class);
    public final SignalSlot.Signal sigLocalRecoveryWidth = new SignalSlot.Signal(int.class);
    protected ImageView mImageViewBg;
    private ImageView mImageViewFore;
    private ImageView mLaserPoint;
    private Animation mLaserPointAnimation;
    private ImageView mEraser;
    /**
     * The absolute-position container that stacks background, canvas, foreground snapshot and the
     * laser/eraser markers; its children carry AbsoluteLayout params once positioned.
     */
    protected MyAbsLayout mFrameLayout;
    private PopupWindow mPopFinishOperationView;
    protected NetworkService mRefService;
    private ExpandGestureDetector expandGestureDetector = null;
    /**
     * When true, the background image is resized and moved together with the foreground snapshot
     * on every zoom.
     */
    protected boolean mbZoomImageBg = true;
    /**
     * True while no zoom burst is under way; zoomBoard clears it to show the snapshot once per
     * burst, and the zoom timer sets it back.
     */
    private boolean mbHideImageFore = true;
    /**
     * At most one of this flag and mbShowEraser is true; setDrawType keeps them exclusive and
     * decides which marker view is shown.
     */
    private boolean mbShowLaserPoint = false;
    private boolean mbShowEraser = false;
    /**
     * Boundary mode: zoom uses the snapshot overlay and delayed refresh, and onCheckFrame clamps
     * the pan so the content always covers the canvas.
     */
    protected boolean mbBoundary = true;
    private boolean mbLocalRecordThreadRun = false;
    private boolean mbInternet = false;
    /**
     * Set at the end of onStartBoard and cleared by onCreateBoard and onStopBoard; onResumeBoard
     * starts the board only when this is false.
     */
    protected boolean mbStarting = false;
    /**
     * Compared against ELCSB_CANVAS_TYPE ordinals to pick whiteboard or history behaviour in
     * several places.
     */
    private final int mnCanvasId;
    private V mSurfaceDraw;
    /**
     * Cumulative zoom factor; onZoom multiplies it by each pinch step and onCheckFrame resets it
     * to 1 when it falls below 1 in boundary mode.
     */
    protected float mTotalScale = 1.0f;
    private int mdwLocalIpAddress;
    private ProgressBar mAnnotationPro;
    private TextView mAnnotationProText;
    private LinearLayout mAnnotationProBg;
    /**
     * The only route for view changes from timers and canvas callbacks; see AnnoBoardHandler for
     * the message codes.
     */
    private final Handler mHandler;
    private IGetFrmAnnotionAbout mGetFrmAnnotionAbout;
    private TextView mScorllBar;
    /**
     * Reads and writes the recorded command stream; created in the constructor before any view
     * setup, so getFilePath() must already work at that point.
     */
    protected final BoardSaveMsgTask mBoardSaveMsgTask;
    /**
     * Supplies the pen manager; handed straight to the drawing canvas.
     */
    public interface IGetFrmAnnotionAbout {
        GraphPenManager getPenManager();
    }

    /**
     * Factory for the drawing surface, called from setupViewGroup; the result must be an
     * ISurfaceDrawCanvas whose getView() can be added to the frame layout.
     */
    protected abstract V createSurfaceDrawCanvas(Context activity);

    /**
     * Path of the file where the board's commands are saved, read during construction.
     */
    protected abstract String getFilePath();

    /**
     * canvasId selects whiteboard or history behaviour. The save task is wired so that replayed
     * records are applied and the loading indicator is hidden, and onViewCreated then sets the
     * default pen.
     */
    public AbsAnnotationBoard(Activity activity, int canvasId, IGetFrmAnnotionAbout frmAnnotionAbout) {
        super(activity);
        mnCanvasId = canvasId;
        mBoardSaveMsgTask = createBoardSaveTask(getFilePath(), getCanvasId());
        // Runs when the save task delivers the recorded messages; replay happens first so the
        // loading indicator goes away only after the board is rebuilt.
        mBoardSaveMsgTask.setReadCallback(new belrenor.common.Callback<ArrayList<IBoardSaveMsg>>() {
            @Override
            public void onEvent(ArrayList<IBoardSaveMsg> data) {
                processSaveMsg(data);
                dismissLoadingDialog();
            }
        });
        // Lets subclasses act once the save task has stopped, through onStopBoardTaskAfter.
        mBoardSaveMsgTask.setStopAfterRunnable(new Runnable() {
            @Override
            public void run() {
                onStopBoardTaskAfter();
            }
        });
        mGetFrmAnnotionAbout = frmAnnotionAbout;
        mSurfaceDraw.setFrmAnnotionAbout(mGetFrmAnnotionAbout);
        // Built here, so its messages are handled on the thread running this constructor.
        mHandler = new AnnoBoardHandler(this);
        LogUtils.d(" java FrmAnnotationView ");
        // Sets default pen width 12, red color and normal pen on the canvas, and colors the
        // background by canvas type.
        onViewCreated();

    }

    @Override
    public void setupViewGroup() {

        // Inflates the layout and builds the layer views; setupUiHandlers later places them into
        // mFrameLayout.
        mView = (ViewGroup) mFlater.inflate(R.layout.annotation_show, null);
        mScorllBar = mView.findViewById(R.id.annotation_whiteboard_scroll_bar);
        mAnnotationProBg = mView.findViewById(R.id.annotation_progressBar_bg);
        mAnnotationPro = mView.findViewById(R.id.annotation_progressBar1);
        mAnnotationProText = mView.findViewById(R.id.annotation_progressBar_text);
        mFrameLayout = (MyAbsLayout) mView.findViewById(R.id.frameLayout_annotation);
        mImageViewFore = new ImageView(mActivity);
        mImageViewBg = new ImageView(mActivity);
        mImageViewBg.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViewBg.setAdjustViewBounds(true);
        mLaserPoint = new ImageView(mActivity);
        mEraser = new ImageView(mActivity);
        // The canvas is created here and given the pen-manager source again, so it holds one even
        // when it is recreated outside the constructor.
        mSurfaceDraw = createSurfaceDrawCanvas(mActivity);
        mSurfaceDraw.setFrmAnnotionAbout(mGetFrmAnnotionAbout);
        // Loaded once and restarted on every end by the listener in setupUiEvents while the laser
        // pen is active.
        mLaserPointAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.laserpen_scale_alpha);

    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupUiHandlers() {
        // Every overlay starts hidden; setDrawType, zoomBoard and showScorllBar reveal them later.
        mScorllBar.setVisibility(View.GONE);
        mImageViewFore.setVisibility(View.GONE);
        mImageViewBg.setVisibility(View.GONE);
        mLaserPoint.setImageResource(R.drawable.anno_cover_point_animation);
        mLaserPoint.setVisibility(View.GONE);
        mEraser.setImageResource(R.drawable.imge_anno_eraser);
        mEraser.setScaleType(ImageView.ScaleType.FIT_XY);
        mEraser.setAdjustViewBounds(true);
        // The eraser image is drawn tilted by 45 degrees.
        mEraser.setRotation(45);
        mEraser.setVisibility(View.GONE);
        // Child order sets the drawing order: background below, drawing canvas in the middle,
        // foreground snapshot on top; the laser and eraser markers are added above them later by
        // addTopView.
        mFrameLayout.removeAllViews();
        mFrameLayout.addView(mImageViewBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mFrameLayout.addView(mSurfaceDraw.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mFrameLayout.addView(mImageViewFore, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupUiEvents() {
        mLaserPointAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Restarting on end makes the laser animation loop for as long as mbShowLaserPoint
            // stays true; once it is false the animation runs out and stops.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mbShowLaserPoint) {
                    mLaserPoint.startAnimation(mLaserPointAnimation);
                }
            }
        });
        // The canvas forwards touches to this detector, which calls back onZoom, onDrag and
        // onCheckFrame on this board.
        expandGestureDetector = new ExpandGestureDetector(mActivity, this);
        mSurfaceDraw.setExpandGestureDetector(expandGestureDetector);
        connectAll(getSurfaceDraw());
    }

    /**
     * Connects each canvas signal to the slot method of the same name given as a string, so
     * renaming any slot method here breaks its connection. Both the hide-finish-view and
     * hide-preview signals go to slotHideFinishOperationView.
     */
    protected void connectAll(V surfaceDraw) {
        surfaceDraw.getShowFinishOperationView().connect(this, "slotShowFinishOperationView");
        surfaceDraw.getHideFinishOperationView().connect(this, "slotHideFinishOperationView");
        surfaceDraw.getRestore2NormalPen().connect(this, "slotRestore2NormalPen");
        surfaceDraw.getSendAnnotationData().connect(this, "slotSendAnnotationData");
        surfaceDraw.getLaserPenLocation().connect(this, "slotChangeLaserPenLocation");
        surfaceDraw.getEraserLocation().connect(this, "slotChangeEraserLocation");
        surfaceDraw.getHidePreview().connect(this, "slotHideFinishOperationView");
        surfaceDraw.getRedoUndoCleanStatus().connect(this, "slotRedoUndoCleanStatus");
        surfaceDraw.getBoardStatusChanged().connect(this, "slotBoardStatusChanged");
        surfaceDraw.getBoardShow().connect(this, "slotBoardShowStatusChanged");
        surfaceDraw.getP2PSendAnnotationData().connect(this, "slotP2PSendAnnotationData");
        surfaceDraw.getSizeChanged().connect(this, "slotSizeChanged");
    }

    @SuppressWarnings("unchecked")
    protected void onViewCreated(){
        // Gives the canvas the same save task the board uses, so strokes and board commands go
        // into one record stream.
        mSurfaceDraw.setBoardSaveMsgTask(mBoardSaveMsgTask);
        mSurfaceDraw.setWidth(12);
        mSurfaceDraw.setColor(Color.RED);
        mSurfaceDraw.setDrawType(AnnotationDefines.DrawType.DT_NORMALPEN);
        mSurfaceDraw.setCanvasId(mnCanvasId);
        // Whiteboard gets a white background; history gets black on both the background image and
        // the container, and its background is made visible at once.
        if (mnCanvasId == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal()) {
            mImageViewBg.setBackgroundColor(Color.WHITE);
        } else if (mnCanvasId == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY.ordinal()) {
            mImageViewBg.setBackgroundColor(Color.BLACK);
            mImageViewBg.setVisibility(View.VISIBLE);
            mFrameLayout.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        if (mSurfaceDraw != null) {
            mSurfaceDraw.setRefService(mRefService);
        }
        mFrameLayout.setNetService(mRefService);
    }

    @Override
    public void onServiceDisconnecting() {
    }

    /**
     * Thumbnail at a quarter of the canvas size in each dimension.
     */
    public Bitmap getCurrentBitmapWithBg() {
        return getCurrentBitmapWithBg(getSurfaceDraw().getScale(), 4);
    }

    /**
     * Full-size capture of the current canvas.
     */
    public Bitmap getCurScreenshot() {
        return getCurrentBitmapWithBg(1.0F, 1);
    }

    /**
     * Hook for non-whiteboard canvases: the default returns the blank bitmap it was given;
     * subclasses draw their content onto the canvas and paint passed in.
     */
    protected Bitmap getCurrentBitmapWithBg(int canvasId, Bitmap bitmap, Canvas canvas, Paint paint, int ratio) {
        return bitmap;
    }

    /**
     * 获取绘图，用于截图等
     */
    public Bitmap getCurrentBitmapWithBg(float scale, int ratio) {
        // Returns null while the canvas has no size. Otherwise it makes a bitmap of canvas size
        // divided by ratio (1920x1080 with ratio 4 gives 480x270) and lets the whiteboard path or
        // the subclass hook paint it.
        if (mSurfaceDraw.getCanvasWidth() == 0 || mSurfaceDraw.getCanvasHeight() == 0) {
            return null;
        }
        Bitmap bitmap = createCurrentSurfaceBitmap(ratio);
        Canvas destCanvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal()) {
            return getCurrentWhiteBoardBitmapWithBg(bitmap, destCanvas, paint, ratio);
        } else {
            return getCurrentBitmapWithBg(getCanvasId(), bitmap, destCanvas, paint, ratio);
        }
    }

    protected Bitmap getCurrentWhiteBoardBitmapWithBg(Bitmap bitmap, Canvas destCanvas, Paint paint, int ratio) {
        // The visible bitmap is stretched into the content size divided by ratio, anchored at the
        // top-left; the canvas scale read here does not enter the result.
        int destWidth = getSurfaceDraw().getContentWidth();
        int destHeight = getSurfaceDraw().getContentHeight();
        float scale = getSurfaceDraw().getCanvasScale();
        Bitmap drawBitmap = getCurBitmapShow();
        destCanvas.drawBitmap(drawBitmap, null, new Rect(0, 0, destWidth / ratio, destHeight / ratio),
                paint);
        return bitmap;
    }

    /**
     * Integer division: a dimension smaller than ratio yields zero width or height.
     */
    protected Bitmap createCurrentSurfaceBitmap(int ratio) {
        return Bitmap.createBitmap(mSurfaceDraw.getCanvasWidth() / ratio, mSurfaceDraw.getCanvasHeight() / ratio,
                Bitmap.Config.ARGB_8888);
    }

    /**
     * Forwards only the bitmap to the canvas; the keep flag is not passed on.
     */
    public void setAnnotationBg(Bitmap mWbBackground, boolean keep) {
        getSurfaceDraw().setAnnotationBg(mWbBackground);
    }

    /**
     * Assumes any drawable set on the background view is a BitmapDrawable; another drawable type
     * would make this cast throw.
     */
    public Bitmap getAnnotationBg() {
        if (mImageViewBg.getDrawable() != null) {
            return ((BitmapDrawable) mImageViewBg.getDrawable()).getBitmap();
        } else {
            return null;
        }
    }

    public int getCurrentWidth() {
        return this.getViewGroup().getWidth();
    }

    public int getCurrentHeight() {
        return this.getViewGroup().getHeight();
    }

    public int getCanvasId() {
        return mnCanvasId;
    }

    /**
     * The bar shows at once and starts a 500 ms fade out after offset ms; it becomes GONE when the
     * fade ends.
     */
    public void showScorllBar(long offset) {
        mScorllBar.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setStartOffset(offset);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mScorllBar.setVisibility(View.GONE);
            }
        });
        mScorllBar.startAnimation(animation);
    }

    private void setProgressBarVisible(boolean bVisible) {
        if (bVisible) {
            mAnnotationProBg.setVisibility(View.VISIBLE);
            mAnnotationPro.setVisibility(View.VISIBLE);
            mAnnotationProText.setVisibility(View.VISIBLE);
        } else {
            mAnnotationProBg.setVisibility(View.GONE);
            mAnnotationPro.setVisibility(View.GONE);
            mAnnotationProText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading indicator and rebuilds the finish-graph popup.
     */
    protected void setAnnotationShowView() {
        setProgressBarVisible(false);
        initFinishGraphView();
    }

    /**
     * Each call builds a fresh popup and connects its finish signal to slotFinishGraph; an older
     * popup is dismissed first and then dropped.
     */
    @SuppressLint("InflateParams")
    private void initFinishGraphView() {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.annotation_finish_view, null);
        ((FinishOperateView) view).init();
        ((FinishOperateView) view).sigFinishGraph.connect(this, "slotFinishGraph");
        if (mPopFinishOperationView != null) {
            if (mPopFinishOperationView.isShowing()) {
                mPopFinishOperationView.dismiss();
            }
            mPopFinishOperationView = null;
        }
        // The popup is focusable and given an empty BitmapDrawable background.
        mPopFinishOperationView = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopFinishOperationView.setFocusable(true);
        mPopFinishOperationView.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Returns true when at least one popup was dismissed; callers can use this to tell whether the
     * action was consumed.
     */
    public boolean allPopupWindowDismiss() {
        boolean retValue = false;
        retValue |= annotateBoardPopupWindowDismiss();
        return retValue;
    }

    private boolean annotateBoardPopupWindowDismiss() {
        boolean retValue = false;
        if (getSurfaceDraw() != null) {
            // Whatever popups the canvas owns are dismissed first, and its result is kept.
            retValue |= getSurfaceDraw().dismissPopWindow();
        }
        // Closing a showing finish popup also completes the graph being drawn, the same as
        // pressing finish.
        if (mPopFinishOperationView != null && mPopFinishOperationView.isShowing()) {
            retValue = true;
            mPopFinishOperationView.dismiss();
            getSurfaceDraw().finishCurrentGraph();
        }
        return retValue;
    }

    /**
     * The value is cached here and passed to the canvas; it is placed in the transformation
     * packets sent by onZoom, onDrag and onCheckFrame.
     */
    public void setLocalInterface(int dwLocalIpAddress) {
        mdwLocalIpAddress = dwLocalIpAddress;
        getSurfaceDraw().setLocalInterface(dwLocalIpAddress);
    }

    public int getMdwLocalIpAddress() {
        return mdwLocalIpAddress;
    }

    public V getSurfaceDraw() {
        return mSurfaceDraw;
    }

    /**
     * Overridable so subclasses can use their own save task; it is called from the constructor.
     */
    protected BoardSaveMsgTask createBoardSaveTask(String filePath, int drawFrameType) {
        return new BoardSaveMsgTask(filePath, drawFrameType);
    }

    public Bitmap getCurBitmapShow() {
        return mSurfaceDraw.getCurBitmapShow();
    }

    public Bitmap getBitmapBase() {
        return mSurfaceDraw.getBitmapBase();
    }

    public int getShWidth() {
        return getSurfaceDraw().getShWidth();
    }

    public void setWidth(int width) {
        mSurfaceDraw.setWidth(width);
        // Pen-status records use null or 0 for fields that did not change; replay in
        // processLocalRecoveryCmd skips zero fields for this reason.
        mBoardSaveMsgTask.addGraphPenStatus(null, 0, width);
    }

    public int getShColor() {
        return getSurfaceDraw().getShColor();
    }

    public void setColor(int color) {
        // In text drawing mode the color goes to the handwriting pen; in every other mode it goes
        // to the stroke color.
        if (mSurfaceDraw.getDrawType() != DrawType.DT_DRAW_TEXT) {
            mSurfaceDraw.setColor(color);
        } else {
            mSurfaceDraw.setHandWritingPenColor(color);
        }
        mBoardSaveMsgTask.addGraphPenStatus(null, color, 0);
    }

    /**
     * Does nothing before setupViewGroup has created the view. Picking the laser pen shows only
     * the laser marker, picking the eraser shows only the eraser, and any other type hides both.
     */
    public void setDrawType(final DrawType dtType) {
        if (mView == null) {
            return;
        }
        if (dtType == DrawType.DT_LASERPEN) {
            mbShowLaserPoint = true;
        } else if (dtType == DrawType.DT_ERASER) {
            mbShowEraser = true;
        }
        if (dtType != DrawType.DT_LASERPEN) {
            mbShowLaserPoint = false;
        }
        if (dtType != DrawType.DT_ERASER) {
            mbShowEraser = false;
        }
        toggleDrawTypeExtView();
        this.mSurfaceDraw.setDrawType(dtType);
        // DT_NONE is applied to the canvas but never recorded, so replay cannot restore it.
        if (dtType != DrawType.DT_NONE) {
            mBoardSaveMsgTask.addGraphPenStatus(dtType, 0, 0);
        }
    }

    // 显示/隐藏 激光笔/橡皮擦
    public void toggleDrawTypeExtView() {
        // Posted to the view's queue so visibility changes run on the UI thread after the current
        // work.
        mView.post(new Runnable() {
            @Override
            public void run() {
                // Skipped during replay so markers do not flicker for each replayed pen change;
                // processSaveMsg calls this again once replay ends.
                if (mBoardSaveMsgTask.isReadingSavingMsg()) {
                    return;
                }
                if (mbShowLaserPoint) {
                    mLaserPoint.setVisibility(View.VISIBLE);
                    mLaserPoint.startAnimation(mLaserPointAnimation);
                } else {
                    goneTopView(mLaserPoint);
                }
                if (mbShowEraser) {
                    mEraser.setVisibility(View.VISIBLE);
                } else {
                    goneTopView(mEraser);
                }

            }
        });

    }

    /**
     * Hides the marker and moves it back to the canvas center; a view already GONE is left as is.
     */
    protected void goneTopView(View topView) {
        if(topView==null || topView.getVisibility() == View.GONE){
            return;
        }
        topView.setVisibility(View.GONE);
        // Assumes addTopView placed the view with AbsoluteLayout params; before that the params
        // are null and only the visibility changes.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) topView.getLayoutParams();
        if (lp != null) {
            final int wid = lp.width;
            final int hig = lp.height;
            LogUtils.d("anno-view revertTopView  w:" + wid + " h:" + hig + " lp-w:" + lp.width + " lp-h:" + lp.height);
            // Centering example: a 30 px marker on a 1000 px canvas gets x = 500 - 15 = 485.
            lp.x = mSurfaceDraw.getCanvasWidth() / 2 - wid / 2;
            lp.y = mSurfaceDraw.getCanvasHeight() / 2 - hig / 2;
            topView.setLayoutParams(lp);
        }

    }

    /**
     * Places a marker of wid by hig centered on the canvas; removing it first lets this be called
     * again without adding the view twice.
     */
    protected void addTopView(View topView, final int wid, final int hig) {
        if (topView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = new AbsoluteLayout.LayoutParams(wid, hig, getSurfaceDraw().getCanvasWidth() / 2
                - wid / 2, getSurfaceDraw().getCanvasHeight() / 2 - hig / 2);
        mFrameLayout.removeView(topView);
        mFrameLayout.addView(topView, lp);
        LogUtils.d("anno-view addTopView  width:" + wid + " height:" + hig + " lp-w:" + lp.width);
    }

    /**
     * Applies the current type again, which brings marker visibility back in line with the canvas
     * and records the pen status again.
     */
    public void resetDrawType() {
        DrawType type = mSurfaceDraw.getDrawType();
        setDrawType(type);
    }

    public DrawType getDrawType() {
        return this.mSurfaceDraw.getDrawType();
    }

    public DrawType getLastDrawType() {
        return this.mSurfaceDraw.getLastDrawType();
    }

    public void redo() {
        mSurfaceDraw.redo(true);
    }

    public void undo() {
        mSurfaceDraw.undo(true);
    }

    public int getOffsetX() {
        return mSurfaceDraw.getOffsetX();
    }

    public int getOffsetY() {
        return mSurfaceDraw.getOffsetY();
    }

    public int getContentHeight() {
        return mSurfaceDraw.getContentHeight();
    }

    public int getContentWidth() {
        return mSurfaceDraw.getContentWidth();
    }

    public int getCanvasWidth() {
        return mSurfaceDraw.getCanvasWidth();
    }

    public int getCanvasHeight() {
        return mSurfaceDraw.getCanvasHeight();
    }

    public void setDrawable(boolean bDrawable) {
        getSurfaceDraw().setDrawable(bDrawable);
    }

    public boolean isMbDrawable() {
        return getSurfaceDraw().isDrawable();
    }

    public void setBoundary(boolean bLimit) {
        mbBoundary = bLimit;
        getSurfaceDraw().setBoundary(bLimit);
    }

    public boolean isBoundary() {
        return mbBoundary;
    }

    /**
     * While recorded messages are being replayed the canvas is called with false, and with true
     * otherwise.
     */
    public void clearScreen() {
        mSurfaceDraw.clearScreen(!mBoardSaveMsgTask.isReadingSavingMsg());
    }

    public void cleanAll() {
        mSurfaceDraw.cleanAll();
    }

    public void setAutoClean(boolean bWbAutoClean) {
        mSurfaceDraw.setAutoClean(bWbAutoClean);
    }

    public boolean isAutoClean() {
        return getSurfaceDraw().isAutoClean();
    }

    public boolean isRedoEnable() {
        return getSurfaceDraw().isRedoEnable();
    }

    public boolean isUndoEnable() {
        return getSurfaceDraw().isUndoEnable();
    }

    public boolean isCleanAllEnable() {
        return getSurfaceDraw().isCleanAllEnable();
    }

    public void setInternetEnable(boolean bInternet) {
        mbInternet = bInternet;
    }

    public boolean isInternet() {
        return mbInternet;
    }

    public void setHoldGesture(boolean holdGesture) {
        getSurfaceDraw().setHoldGesture(holdGesture);
    }

    /**
     * After the canvas origin changes, the markers are resized from the new canvas width on the
     * handler thread.
     */
    public void setSbCanvas(int left, int top) {
        getSurfaceDraw().setSbCanvas(left, top);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Laser marker is a square of 3% of canvas width, e.g. 30x30 on a 1000 px canvas.
                int width = (int) (getSurfaceDraw().getCanvasWidth() * 0.03f);
                int height = width;
                addTopView(mLaserPoint, width, height);
                // The eraser gets an exact height of 5% of canvas width (50 px on 1000) with
                // unconstrained width, so its width follows its image's proportions.
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getSurfaceDraw().getCanvasWidth() * 0.05f), View.MeasureSpec.EXACTLY);
                int widthMeasureSpec = View.MeasureSpec.UNSPECIFIED;
                mEraser.measure(widthMeasureSpec, heightMeasureSpec);
                addTopView(mEraser, mEraser.getMeasuredWidth(), mEraser.getMeasuredHeight());

            }
        });
    }

    /**
     * Resets to not-started, enables network use, and turns on held gestures only for the
     * whiteboard; the background is cleared and set back to FIT_XY.
     */
    public void onCreateBoard() {
        LogUtils.d("anno-board  onCreateBoard " + this.getClass().getSimpleName());
        mbStarting = false;
        setInternetEnable(true);
        setHoldGesture(getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal());
        if (mImageViewBg != null) {
            mImageViewBg.setBackground(null);
            mImageViewBg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    public void onStartBoard() {
        // Refreshes stay off during start; processSaveMsg turns them back on after replay.
        getSurfaceDraw().setCanRefreshed(false);
        LogUtils.d("anno-board  onStartBoard " + this.getClass().getSimpleName());
        goneTopView(mEraser);
        goneTopView(mLaserPoint);
        setAutoClean(false);
        cleanAll();
        getSurfaceDraw().setMbZoomAndHide(false);
        // The whiteboard always starts zoomed to scale 2 at origin (0, 0).
        if (getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal()) {
            zoomBoard(0, 0, 2.0f);
        }
        mbStarting = true;
    }

    /**
     * Starts the board first if needed, then refreshes the canvas and its redo/undo/clean status
     * after 100 ms on a timer thread.
     */
    public void onResumeBoard() {
        if (!isStarting()) {
            onStartBoard();
        }
        LogUtils.d("anno-board  onResumeBoard " + this.getClass().getSimpleName());
        refreshDelay(null, 100);
    }

    protected void onStopBoardTaskAfter() {

    }

    /**
     * Mirrors onStartBoard: clears the canvas, puts the whiteboard back to scale 2 at origin,
     * closes popups and marks the board as not started.
     */
    public void onStopBoard() {
        LogUtils.d("anno-board  onStopBoard " + this.getClass().getSimpleName());
        getSurfaceDraw().setCanRefreshed(false);
        setAutoClean(false);
        cleanAll();
        if (getCanvasId() == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal()) {
            zoomBoard(0, 0, 2.0f);
        }
        allPopupWindowDismiss();
        mbStarting = false;

    }

    /**
     * Replays a recorded transform: left and top go to the canvas unchanged, and only in boundary
     * mode is the foreground laid out at the negated offset. mLeft, mTop and mTotalScale stay as
     * they were, and the canvas call passes false where zoomBoard in boundary mode passes true.
     */
    private void zoomBoardRecovery(int left, int top, float scale) {
        if (mbBoundary) {
            mSurfaceDraw.zoomSbCanvas(left, top, scale, false);
            Message message = new Message();
            message.what = AnnoBoardHandler.ANNOTATION_ZOOM;
            message.arg1 = -left;
            message.arg2 = -top;
            this.mHandler.sendMessage(message);
        } else {
            mSurfaceDraw.zoomSbCanvas(left, top, scale, false);
        }
        sendAnnotationRefresh();
    }

    /**
     * Scales around the gesture focus so that the focus point stays still. Example: mLeft -100,
     * focus x 200, factor 1.5 gives -100 - 300 * 0.5 = -250, and the content point 300 px from the
     * origin moves to 450 px, still under x 200.
     */
    @Override
    public void onZoom(float fScaleFactor, float dX, float dY) {
        mTotalScale = mTotalScale * fScaleFactor;
        mLeft = (int) (mLeft - (dX - mLeft) * (fScaleFactor - 1));
        mTop = (int) (mTop - (dY - mTop) * (fScaleFactor - 1));
        zoomBoard(-mLeft, -mTop, mTotalScale);
        // Peers get the step factor, the total scale and the offset as a fraction of canvas size,
        // e.g. mLeft -250 on a 1000 px canvas is sent as 0.25.
        slotSendAnnotationData(AnnotationPacketFactory.createTransformationCmdPacket(this.getMdwLocalIpAddress(),
                this.getCanvasId(), MouseState.MS_MOVE, fScaleFactor, mTotalScale, (float) -mLeft
                        / mSurfaceDraw.getCanvasWidth(), (float) -mTop / mSurfaceDraw.getCanvasHeight()));
    }

    /**
     * Drag distances are added directly to the origin; the step factor is sent as 1 because only
     * the position changed.
     */
    @Override
    public void onDrag(float distanceX, float distanceY) {
        mLeft += distanceX;
        mTop += distanceY;
        zoomBoard(-mLeft, -mTop, mTotalScale);
        slotSendAnnotationData(AnnotationPacketFactory.createTransformationCmdPacket(this.getMdwLocalIpAddress(),
                this.getCanvasId(), MouseState.MS_MOVE, 1.0f, mTotalScale, (float) -mLeft / mSurfaceDraw.getCanvasWidth(), (float) -mTop
                        / mSurfaceDraw.getCanvasHeight()));
    }

    /**
     * Runs when a gesture ends. In boundary mode a zoom below 1 snaps back to 1 at origin;
     * otherwise the origin is clamped so the scaled content covers the canvas. The final state is
     * sent with MS_POINTER_UP even when boundary mode is off.
     */
    @Override
    public void onCheckFrame() {
        if (mbBoundary) {
            if (mTotalScale < 1) {
                mTotalScale = 1;
                mLeft = 0;
                mTop = 0;
            } else {
                if (mLeft > 0) {
                    mLeft = 0;
                }
                if (mTop > 0) {
                    mTop = 0;
                }
                // Clamp example: canvas 1000, virtual width 2000, mLeft -1200 gives a right edge
                // at 800, short of 1000, so mLeft becomes -1000.
                if (mLeft + mSurfaceDraw.getVirtualWidth() < mSurfaceDraw.getCanvasWidth()) {
                    mLeft = mSurfaceDraw.getCanvasWidth() - mSurfaceDraw.getVirtualWidth();
                }
                if (mTop + mSurfaceDraw.getVirtualHeight() < mSurfaceDraw.getCanvasHeight()) {
                    mTop = mSurfaceDraw.getCanvasHeight() - mSurfaceDraw.getVirtualHeight();
                }
            }
            zoomBoard(-mLeft, -mTop, mTotalScale);
        }
        slotSendAnnotationData(AnnotationPacketFactory.createTransformationCmdPacket(this.getMdwLocalIpAddress(),
                getCanvasId(), MouseState.MS_POINTER_UP, 1.0f, mTotalScale, (float) -mLeft / mSurfaceDraw.getCanvasWidth(), (float) -mTop
                        / mSurfaceDraw.getCanvasHeight()));
    }

    @Override
    public void onTap(int mode, int count, float upx, float upy) {
    }

    @Override
    public void onMove(int mode, boolean start, float startX, float startY) {
    }

    @Override
    public void onSwipe(int direction) {
    }

    @Override
    public void onLongPress(int mode, float startX, float startY) {
    }

    @Override
    public void onShowPress(int mode, float upx, float upy) {
    }

    @Override
    public void onScrollMouse(int dwDelta) {
    }

    /**
     * The loading indicator shows until the save task's read callback has replayed the records.
     */
    public void startLocalRecord() {
        showLoadingDialog();
        mBoardSaveMsgTask.startLocalRecord();
    }

    /**
     * Posted to the handler because callers may be off the UI thread; hideView is called with
     * false here and with true in dismissLoadingDialog.
     */
    protected void showLoadingDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAnnotationProBg == null) {
                    return;
                } else {
                    ViewUtils.hideView(false, mAnnotationProBg);
                    LogUtils.d("anno-view ============== showLoadingDialog 1 " + getCanvasId());
                }
            }
        });
    }

    protected void dismissLoadingDialog() {
        if (mAnnotationProBg == null) {
            return;

        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.hideView(true, mAnnotationProBg);
                    LogUtils.d("anno-view ============== dismissLoadingDialog 1 " + getCanvasId());
                }
            });
        }

    }

    public void stopLocalRecord() {
        this.mBoardSaveMsgTask.stopLocalRecord();
    }

    public boolean isStarting() {
        return mbStarting;
    }

    // 恢复本地记录
    protected void processSaveMsg(ArrayList<IBoardSaveMsg> callbackMsg) {
        // An empty or null batch ends the reading state at once, with no redraw.
        if (callbackMsg == null || callbackMsg.size() == 0) {
            mBoardSaveMsgTask.setReadingSavingMsg(false);
            return;
        }
        final long time = SystemClock.elapsedRealtime();
        // Refreshes are off and the reading flag is on for the whole replay, so each command
        // changes state without redrawing, and clearScreen and the marker toggle see the replay.
        getSurfaceDraw().setCanRefreshed(false);
        mBoardSaveMsgTask.setReadingSavingMsg(true);
        int size = callbackMsg.size();
        LogUtils.d("anno-board  processSaveMsg abs ===> 1 num:" + size + " " + (SystemClock.elapsedRealtime() - time)
                + "ms");
        // The size is taken before the loop because each pass removes the head, so the caller's
        // list ends empty.
        for (int i = 0; i < size; i++) {
            IBoardSaveMsg msg = callbackMsg.remove(0);
            processLocalRecovery(msg);
        }
        LogUtils.d("anno-board  processSaveMsg abs ===> 2 DrawType:" + getDrawType() + " "
                + (SystemClock.elapsedRealtime() - time) + "ms");
        // After replay, history drawing is turned on, markers are set from the final pen type, and
        // one refresh redraws everything.
        getSurfaceDraw().setCanRefreshed(true);
        mBoardSaveMsgTask.setReadingSavingMsg(false);
        mSurfaceDraw.setMbDrawHistory(true);
        toggleDrawTypeExtView();
        long sendTime = SystemClock.elapsedRealtime();
        this.sendAnnotationRefresh();
        LogUtils.d("anno-board  processSaveMsg abs ===> 3 " + (SystemClock.elapsedRealtime() - sendTime) + "ms");
    }

    protected void sendAnnotationRefresh() {
        if (mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(AnnoBoardHandler.ANNOTATION_REFRESH);
    }

    /**
     * Debounced: each call cancels the pending message, so the redraw happens 300 ms after the
     * last call.
     */
    protected void sendAnnotationRefreshWait() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(AnnoBoardHandler.ANNOTATION_REFRESH_WAIT);
        mHandler.sendEmptyMessageDelayed(AnnoBoardHandler.ANNOTATION_REFRESH_WAIT, 300);
    }

    // 恢复本地类型
    private void processLocalRecovery(IBoardSaveMsg msg) {
        if (msg == null) {
            return;
        }
        // The stored type is used as an ordinal; command records and graph records take separate
        // paths, and other types are ignored.
        switch (ANNO_DATA_TYPE.values()[msg.getDataType()]) {
            case ANNO_CMD:
                processLocalRecoveryCmd(msg.getCmdSaveItem());
                break;
            case ANNO_DATA:
                processLocalRecoveryData(msg.getGraphSaveItem());
                break;
            default:
                break;
        }
    }

    // 恢复本地类型-图形数据
    private void processLocalRecoveryData(GraphSaveItem graphSaveItem) {
        if (graphSaveItem == null) {
            return;
        }
        mSurfaceDraw.processRecoveryItem(graphSaveItem);
    }

    /**
     * Applies one recorded command to the board; the undo and redo calls here pass false where the
     * public undo() and redo() pass true.
     */
    protected void processLocalRecoveryCmd(CmdSaveItem cmdSaveItem) {
        if (cmdSaveItem == null) {
            return;
        }
        // CMDType is an ANNO_CMD_TYPE ordinal; a value outside the enum's range throws.
        switch (ANNO_CMD_TYPE.values()[cmdSaveItem.CMDType]) {
            case ANNOCMD_CANVAS_TRANSFORMATION:
                Log.d("draw", "Board zoom   X:" + cmdSaveItem.BoardOffsetX + "  Y:" + " "
                        + " scale:" + cmdSaveItem.BoardScale);
                zoomBoardRecovery(cmdSaveItem.BoardOffsetX, cmdSaveItem.BoardOffsetY, cmdSaveItem.BoardScale);
                break;
            case ANNOCMD_AUTOCLEAR:
                setAutoClean(cmdSaveItem.AutoClean);
                break;
            case ANNOCMD_SYNC_PEN_STSTUS:
                // A zero field means the record did not change it (see setWidth and setColor), so
                // only the nonzero pen type, color or width is applied and emitted. A color value
                // of 0 is therefore never restored.
                if (cmdSaveItem.GraphPenType != 0) {
                    DrawType type = DrawType.values()[cmdSaveItem.GraphPenType];
                    setDrawType(type);
                    sigLocalRecoveryPenType.emit(cmdSaveItem.GraphPenType);
                }
                if (cmdSaveItem.GraphPenColor != 0) {
                    setColor(cmdSaveItem.GraphPenColor);
                    sigLocalRecoveryColor.emit(cmdSaveItem.GraphPenColor);
                }
                if (cmdSaveItem.GraphPenWidth != 0) {
                    setWidth(cmdSaveItem.GraphPenWidth);
                    sigLocalRecoveryWidth.emit(cmdSaveItem.GraphPenWidth);
                }
                break;
            case ANNOCMD_UNDO:
                // A nonzero graph IP aims the undo at one graph by id and IP; otherwise the canvas
                // undoes its latest step.
                if (cmdSaveItem.GraphIp != 0) {
                    mSurfaceDraw.undo(cmdSaveItem.GraphId, cmdSaveItem.GraphIp, false);
                } else {
                    mSurfaceDraw.undo(false);
                }
                break;
            case ANNOCMD_REDO:
                if (cmdSaveItem.GraphIp != 0) {
                    mSurfaceDraw.redo(cmdSaveItem.GraphId, cmdSaveItem.GraphIp, false);
                } else {
                    mSurfaceDraw.redo(false);
                }
                break;
            case ANNOCMD_CLEARALL:
                this.clearScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Ignored unless the laser pen is active; the position is handed to the handler as the
     * marker's top-left.
     */
    public void slotChangeLaserPenLocation(int xlen, int ylen) {
        if (!mbShowLaserPoint) {
            return;
        }
        Message message = new Message();
        message.what = AnnoBoardHandler.ANNOTATION_LASERPEN;
        message.arg1 = xlen;
        message.arg2 = ylen;
        this.mHandler.sendMessage(message);
    }

    /**
     * Ignored unless the eraser is active; unlike the laser, the handler centers the eraser marker
     * on this point.
     */
    public void slotChangeEraserLocation(int x, int y) {
        if (!mbShowEraser) {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = AnnoBoardHandler.ANNOTATION_ERASER;
        message.arg1 = x;
        message.arg2 = y;
        this.mHandler.sendMessage(message);
    }

    /**
     * Closes the finish popup and, when a handwriting input was open and dismissed, completes the
     * current graph.
     */
    public void slotHideFinishOperationView() {
        if (mPopFinishOperationView != null) {
            mPopFinishOperationView.dismiss();
        }
        if (getSurfaceDraw().dismissHandWriting()) {
            getSurfaceDraw().finishCurrentGraph();
        }
    }

    /**
     * Shows the popup at p over the canvas view, or moves it if it is already showing; -1 keeps
     * its current size.
     */
    public void slotShowFinishOperationView(Point p) {
        if (!mPopFinishOperationView.isShowing()) {
            mPopFinishOperationView
                    .showAtLocation(getSurfaceDraw().getView(), Gravity.NO_GRAVITY, p.x, p.y);
        } else {
            mPopFinishOperationView.update(p.x, p.y, -1, -1);
        }
    }

    /**
     * Called from the popup's finish button through its signal.
     */
    public void slotFinishGraph() {
        LogUtils.v("ccc slotFinishGraph");
        getSurfaceDraw().finishCurrentGraph();
        mPopFinishOperationView.dismiss();
    }

    /**
     * Switches the canvas only; the board's marker flags and the recorded pen status are not
     * updated.
     */
    public void slotRestore2NormalPen() {
        getSurfaceDraw().setDrawType(DrawType.DT_NORMALPEN);
    }

    /**
     * Receives packets from the canvas and from this board's gesture handlers; the base does
     * nothing, so subclasses send them.
     */
    protected void slotSendAnnotationData(ANNO_PACKET packet) {
    }

    public void slotP2PSendAnnotationData(ANNO_PACKET packet, String strIp) {
    }

    public void slotSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void slotRedoUndoCleanStatus(int id, boolean bRUC) {
    }

    public void slotBoardStatusChanged() {
    }

    public void slotBoardShowStatusChanged(boolean bShow) {
    }

    /**
     * Runs on the handler thread; x and y carry the message's arg1 and arg2.
     */
    private void handleUiLoopMsg(int what, int x, int y, Object obj) {
        switch (what) {
            case AnnoBoardHandler.ANNOTATION_ZOOM:
                handleZoomView(x, y);
                break;
            case AnnoBoardHandler.ANNOTATION_LASERPEN:
                // Marker messages are dropped until addTopView has given the marker layout params.
                if (mLaserPoint.getLayoutParams() == null) {
                    break;
                }
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mLaserPoint.getLayoutParams();
                lp.x = x;
                lp.y = y;
                mLaserPoint.setLayoutParams(lp);
                break;
            case AnnoBoardHandler.ANNOTATION_ERASER:
                if (mEraser.getLayoutParams() == null) {
                    break;
                }
                AbsoluteLayout.LayoutParams lp1 = (AbsoluteLayout.LayoutParams) mEraser.getLayoutParams();
                // Centers the eraser on the point: width 40 at x 300 gives lp1.x = 280.
                lp1.x = x - lp1.width / 2;
                lp1.y = y - lp1.height / 2;
                mEraser.setLayoutParams(lp1);
                break;
            // Shows a static copy of the base bitmap over the canvas so zoom gestures move one
            // image instead of redrawing strokes.
            case AnnoBoardHandler.ANNOTATION_FORE_SHOW:
                mImageViewFore.setImageBitmap(getBitmapBase());
                mImageViewFore.setVisibility(View.VISIBLE);
                break;
            // Hides the snapshot and then, with no break, redraws the canvas like a refresh.
            case AnnoBoardHandler.ANNOTATION_FORE_CLOSE:
                mImageViewFore.setVisibility(View.GONE);
            case AnnoBoardHandler.ANNOTATION_REFRESH:
            case AnnoBoardHandler.ANNOTATION_REFRESH_WAIT:
                flushDrawScreen();
                break;
            case AnnoBoardHandler.HIDE_PROGRESS_BAR:
                break;
            default:
                break;
        }
    }

    /**
     * Pan origin of the content in canvas pixels; zero or negative when the content is moved left
     * or up, and the negated value is what zoomBoard takes as x and y.
     */
    protected int mLeft, mTop;

    /**
     * Sizes the foreground snapshot to the zoomed content and places it at the origin so it
     * follows the gesture; the background follows when mbZoomImageBg is true.
     */
    protected void handleZoomView(int x, int y) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mImageViewFore.getLayoutParams();
        if (lp != null) {
            lp.width = mSurfaceDraw.getVirtualWidth();
            lp.height = mSurfaceDraw.getVirtualHeight();
            lp.x = x;
            lp.y = y;
            mImageViewFore.setLayoutParams(lp);
            if (mbZoomImageBg) {
                mImageViewBg.setLayoutParams(lp);
            }
        }
    }

    /**
     * Puts zoom back to 1 at origin and lays out the foreground to match, with no refresh and no
     * packet sent.
     */
    public void resetZoom() {
        mTop = 0;
        mLeft = 0;
        mTotalScale = 1.0f;
        getSurfaceDraw().zoomSbCanvas(0, 0, mTotalScale, false);

        Message message = new Message();
        message.what = AnnoBoardHandler.ANNOTATION_ZOOM;
        message.arg1 = 0;
        message.arg2 = 0;
        mHandler.sendMessage(message);
    }

    /**
     * x and y are the positive pan, the negated origin. In boundary mode the first call of a burst
     * shows the snapshot, and a 200 ms timer restarted on each call refreshes and hides it once
     * the gesture pauses; otherwise the canvas is refreshed at once.
     */
    public void zoomBoard(int x, int y, float scale) {
        LogUtils.d("anno-board zoom x = " + x + "   y = " + y + "  scale= " + scale + " boundary:" + mbBoundary);
        if (mbBoundary) {
            if (mbHideImageFore) {
                mbHideImageFore = false;
                mHandler.sendEmptyMessage(AnnoBoardHandler.ANNOTATION_FORE_SHOW);
            }
            mSurfaceDraw.zoomSbCanvas(x, y, scale, true);
            Message message = new Message();
            message.what = AnnoBoardHandler.ANNOTATION_ZOOM;
            message.arg1 = -x;
            message.arg2 = -y;
            mHandler.sendMessage(message);
            // Cancelling the previous timer means only the last call in a quick sequence triggers
            // the refresh.
            if (this.mZoomTimer != null) {
                mZoomTimer.cancel();
            }
            mZoomTimer = new Timer();
            mZoomTimer.schedule(new TimerTask() {
                public void run() {
                    sendAnnotationRefresh();
                    mbHideImageFore = true;
                    mHandler.sendEmptyMessage(AnnoBoardHandler.ANNOTATION_FORE_CLOSE);
                }
            }, 200);
        } else {
            mSurfaceDraw.zoomSbCanvas(x, y, scale, false);
            sendAnnotationRefresh();
        }
        // The gesture state is stored as the origin, the opposite sign of the arguments, so later
        // onZoom and onDrag steps build on this call.
        mTop = -y;
        mLeft = -x;
        mTotalScale = scale;
    }

    /**
     * Recreated by each boundary-mode zoomBoard call.
     */
    private Timer mZoomTimer = null;

    /**
     * Turns off zoom-hide mode and redraws the whole canvas with history included.
     */
    protected void flushDrawScreen() {
        mSurfaceDraw.setMbDrawHistory(true);
        mSurfaceDraw.setMbZoomAndHide(false);
        mSurfaceDraw.flushDrawScreen(null);
    }

    /**
     * The refresh is requested before the canvas rebuilds its base bitmap.
     */
    protected void reDrawBaseBitmap() {
        refresh(null);
        mSurfaceDraw.reDrawBaseBitmap();
    }

    public void setEraserPoint(int x, int y) {
        getSurfaceDraw().setEraserPoint(x, y);
    }

    /**
     * Applies to the background and canvas only; the snapshot and markers keep their own
     * visibility.
     */
    public void setVisibility(int visibility) {
        this.mImageViewBg.setVisibility(visibility);
        this.mSurfaceDraw.setVisibility(visibility);
    }

    public void refresh(Rect rect) {
        mSurfaceDraw.refreshCanvas(rect);
    }

    /**
     * Each call starts a new Timer, so the refresh and the redo/undo/clean status update run on
     * that timer's thread after delayTime ms.
     */
    public void refreshDelay(final Rect rct, int delayTime) {
        new Timer().schedule(new TimerTask() {
            public void run() {
                mSurfaceDraw.refreshCanvas(rct);
                mSurfaceDraw.refreshURCStatus();
            }
        }, delayTime);
    }

    /**
     * Frees the canvas and its drawing cache and stops recording; the background bitmap is
     * released afterwards on the view's queue.
     */
    public void destroyBoard() {
        mSurfaceDraw.destroySbCanvas();
        mSurfaceDraw.destroyDrawingCache();
        this.stopLocalRecord();
        if (mImageViewBg.getDrawable() != null) {
            final Bitmap bitmap = ((BitmapDrawable) mImageViewBg.getDrawable()).getBitmap();
            if (bitmap != null) {
                // The image is cleared on the view's thread, and the bitmap is recycled there
                // after the view no longer shows it.
                mImageViewBg.post(new Runnable() {
                    @Override
                    public void run() {
                        mImageViewBg.setImageBitmap(null);
                        bitmap.recycle();
                    }
                });
                // Garbage collection is requested right after the release is posted, which may be
                // before the posted runnable runs.
                System.gc();
            }
        }
    }

}
