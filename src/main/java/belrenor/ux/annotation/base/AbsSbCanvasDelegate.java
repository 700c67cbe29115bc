/*
 * Turns touches into annotation shapes, renders them through off-screen layer bitmaps onto a
 * SurfaceView or TextureView, and exchanges packets with peers through SignalSlot signals.
 * onTouchEvent hands points to handleNormalGraphPoint, which feeds the current ShGraph and emits
 * begin, middle and finish packets. A finished graph goes to the subclass-made graph manager,
 * which holds history, undo and redo, and a new graph of the same type then starts. Dirty
 * rectangles merge into mrcRefresh, and a RefreshThread drains refresh keys by calling
 * refreshCanvas. Bitmap work locks on the mSurfaceHolder view, and mObjectSyn guards swaps of
 * mgraph.
 */
package belrenor.ux.annotation.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.ExpandGestureDetector;
import belrenor.common.LogUtils;
import belrenor.liba.LogX;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.annotation.base.common.BoardSaveMsgTask;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.graph.AbsGraphManager;
import belrenor.ux.annotation.base.graph.CSize;
import belrenor.ux.annotation.base.graph.FinishGraphList;
import belrenor.ux.annotation.base.graph.FontInfo;
import belrenor.ux.annotation.base.graph.GhCommom;
import belrenor.ux.annotation.base.graph.GraphItem;
import belrenor.ux.annotation.base.graph.GraphList;
import belrenor.ux.annotation.base.graph.GraphPenManager;
import belrenor.ux.annotation.base.graph.GraphSaveItem;
import belrenor.ux.annotation.base.graph.Sh5Stars;
import belrenor.ux.annotation.base.graph.Sh6Side;
import belrenor.ux.annotation.base.graph.Sh6Stars;
import belrenor.ux.annotation.base.graph.ShArrow;
import belrenor.ux.annotation.base.graph.ShDArrow;
import belrenor.ux.annotation.base.graph.ShEllipse;
import belrenor.ux.annotation.base.graph.ShGraph;
import belrenor.ux.annotation.base.graph.ShHandWriteText;
import belrenor.ux.annotation.base.graph.ShHighLightPen;
import belrenor.ux.annotation.base.graph.ShITriangle;
import belrenor.ux.annotation.base.graph.ShLTriangle;
import belrenor.ux.annotation.base.graph.ShLine;
import belrenor.ux.annotation.base.graph.ShPenGraph;
import belrenor.ux.annotation.base.graph.ShPencil;
import belrenor.ux.annotation.base.graph.ShRectangle;
import belrenor.ux.annotation.base.graph.ShRoundRect;
import belrenor.ux.annotation.base.graph.ShTransparentEraser;
import belrenor.ux.annotation.base.iinterface.ISbCanvasView;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;
import belrenor.ux.annotation.base.module.AnnotationPacketFactory;
import belrenor.ux.annotation.base.pop.HandWritingHandler;

/**
 * Base drawing delegate, parameterised by the graph manager type G that the subclass returns from
 * createGraphManager. The constructor registers it as the view callback, so surface and size
 * events from ISbCanvasView arrive here. Subclasses must also supply fastCopyBitmap, which is used
 * when a refresh covers the whole canvas.
 */
public abstract class AbsSbCanvasDelegate<G extends AbsGraphManager> implements ISurfaceDrawCanvas,
        ISbCanvasView.OnViewCallback {
    /**
     * Status codes sent as the first argument of sigRedoUndoCleanStatus, together with the new
     * enabled flag, by setMbCleanAllEnable, setMbUndoEnable and setMbRedoEnable.
     */
    public static final int CLEANSTATUS = 0;
    public static final int UNDOSTATUS = 1;
    public static final int REDOSTATUS = 2;
    /**
     * Message code for PreViewHandler; handlePreMsg reads the message obj as the update Rect, and
     * a null obj means the whole canvas.
     */
    public static final int REFRESH_CANVAS = 5;
    private static final int CLEANALL = 8;
    /**
     * Preview message codes; putCMDFrame posts PREVIEW_ROUND, PREVIEW_RECT and PREVIEW_POINT with
     * the converted point in obj and sizes in arg1 and arg2.
     */
    private static final int PREVIEW_DISMISS = 0;
    private static final int PREVIEW_MAGNIFIER = 1;
    private static final int PREVIEW_ROUND = 2;
    private static final int PREVIEW_RECT = 3;
    private static final int PREVIEW_POINT = 4;
    private static final int SHOW_LOCALMAGNIFIER = 6;
    protected final ISbCanvasView mSbCanvas;
    public static int s_nAnnotationSurfaceTextureUpdated = 0;
    public static int HISTORYCOUNT = 500;
    /**
     * 生成标注集合相关，如历史记录，redo,undo等
     */
    protected final G mGraphManager;
    /**
     * Screen size used by getPreViewShowLocation to shift canvas points by half the gap between
     * screen and canvas width.
     */
    public int nScreenWidth;
    public int nScreenHeight;
    /**
     * Graph being drawn right now. It is null for the laser pen, for DT_NONE and between finishing
     * one graph and startNextGraph. Writers clear it under mObjectSyn so that refreshDrawBitmap
     * can take a stable reference while another thread swaps it.
     */
    protected ShGraph mgraph = null;
    public HandWritingHandler mHandWritingHandler;
    protected final Context mContext;
    /**
     * Pen width in pixels, derived in setWidth from a per-mille value of the canvas width.
     */
    protected int mnWidth = 1;
    protected int mColor = Color.RED;
    /**
     * Becomes true once a single finger has moved 30 px or more from where it went down. From then
     * on onTouchMultiPointEvent no longer treats a second finger as a gesture.
     */
    protected boolean mbdraw;
    /**
     * True while a multi-finger gesture owns the touch stream. checkTouchEvent returns it, so
     * single-point handling is skipped until ACTION_UP resets it.
     */
    protected boolean mbZoom2Show;
    protected NetworkService mRefService;
    protected int nHandWritingColor;
    protected int nHandWritingWidth;
    /**
     * 当前触屏的位置
     */
    private PointF mCurPos = new PointF(0.0f, 0.0f);
    /**
     * 按下的位置
     */
    private Point mPointDown = new Point(0, 0);
    /**
     * Laser position in view pixels. refreshLaser divides it by the canvas scale before drawing
     * into the layer bitmap.
     */
    protected Point mPointLaser = new Point(0, 0);
    private Point mPointEraser = new Point(0, 0);
    /**
     * Paint with the CLEAR transfer mode; drawPaint with it wipes every pixel of a canvas to
     * transparent.
     */
    protected final Paint mPaintClean;
    private Point mPointNet = new Point(0, 0);
    private Point mMagnifierPointDown = new Point(0, 0);
    private Timer mSprayGunTimer = new Timer();
    private Timer mBitmapBaseReDrawTimer = new Timer();
    private Timer mBitmapReleaseTimer = new Timer();
    /**
     * Size used to normalise outgoing point coordinates. setSbCanvas sets it to the canvas size,
     * and zoomSbCanvas sets it to canvas size times scale.
     */
    private int mnAnnotationVirtualWidth, mnAnnotationVirtualHeight;
    private ExpandGestureDetector mExpandGestureDetector = null;
    /**
     * While true, refreshCanvas returns at once, so nothing is drawn to the surface;
     * refreshCanvasZoom sets it.
     */
    private volatile boolean mbZoomAndHide;
    private AnnotationDefines.ELCSB_CANVAS_TYPE mCanvasType = AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_NONE;
    private Handler mSprayTimerHandler = new Handler();
    /**
     * 当前的画笔类型
     */
    protected AnnotationDefines.DrawType mnType = AnnotationDefines.DrawType.DT_NORMALPEN;
    /**
     * 上一次画笔类型
     */
    private AnnotationDefines.DrawType mnOldType = AnnotationDefines.DrawType.DT_NORMALPEN;
    private WBShareCommon.PREVIEW_LOCATION_TYPE mPreViewShowType = WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_NONE;
    private Bitmap mBmpInsert = null;// 需要插入的位图
    private Bitmap mAnnotationBg = null;
    private PointF mptInsertBmp = new PointF(0.0f, 0.0f);
    private Rect mrcUpdate = new Rect(0, 0, 0, 0);
    private Rect mrcSelfUpdate = new Rect(0, 0, 0, 0);
    private boolean mbBkAndForeImgFormed = false;
    private boolean mbCanvasResized = false;
    /**
     * When true, multi-finger events go to the ExpandGestureDetector; when false, they are
     * forwarded through sigAnnoTouch2Show.
     */
    private boolean mbHoldGesture = true;
    private boolean mbRedoEnable = false;
    protected boolean mbUndoEnable = false;
    private boolean mbCleanallEnable = false;
    private boolean mbBoundary = true; // 是否画边框
    protected boolean mbShowPoint = false;
    protected Bitmap mBmpLaser = null;// 激光笔位图
    protected int mnGraphNo = 0;
    /**
     * Order number stamped on outgoing stroke packets. sendBeginGraphData resets it to 0, and each
     * packet factory call takes the next value atomically.
     */
    protected AtomicInteger mnPacketOrder = new AtomicInteger(0); // 消息顺序号
    protected int mdwLocalInterface = 0;// 标注本地IP
    private String mszDrawerName = "client";// 画笔者
    private AnnotationDefines.ANNO_PACKET mAnnoDataPacket = null;
    public boolean mbCooperation = false;
    public boolean mbHoldPoint = false;
    public int mnPencilWidth = 4;//铅笔图形的宽度
    private Bitmap mbmpBkPic = null;
    /**
     * 双屏合作 标注缩放相关 param
     */
    private float mfScale = 1.0f;// 比例
    private Point mptDragOrg = new Point(0, 0);
    private Point mptActionDown = new Point(0, 0);
    // 记录自画图形的packet
    protected final ArrayList<AnnotationDefines.PACKET_INFO> mSelfPacketArray = new ArrayList<>(8);
    private Bitmap mUnderBitmap = null;
    /**
     * Fixed layer. refreshDrawBitmap copies it into the current layer as the first step of each
     * composition.
     */
    private Bitmap mBitmapFixed = null;
    /**
     * Current layer: the composed frame that drawCurrentBitmap scales onto the surface.
     */
    protected Bitmap mBitmapCurrent = null;
    /**
     * Base layer, rebuilt by the graph manager in ReDrawBaseBitmap and in draw.
     */
    private Bitmap mBitmapBase = null;
    private Canvas mCanvasFixed = null;
    private Canvas mCanvasCurrent = null;
    private Canvas mCanvasBase = null;
    private int mnCanvasId = 1;// 置画布ID 根据不同的区域来定
    /**
     * Graph id of the stroke being sent. sendBeginGraphData pre-increments it, so the first graph
     * uses id 0.
     */
    protected int mnGraphId = -1;// 图形id
    private int mnCanvasRecordIndex = -1;
    private int mnScrollPosX = 0; // 横向位置
    private int mnScrollPosY = 0; // 纵向位置
    /**
     * Canvas size in view pixels. The layer bitmaps are this size divided by getCanvasScale.
     */
    private int mnCanvasWidth = 0;// 画布宽
    private int mnCanvasHeight = 0; // 画布高
    /**
     * Gap between canvas and window. adjustNormalPoint subtracts it, together with the scroll
     * position, to map view points into canvas points, and adjustUpdateRect applies the inverse.
     */
    private int mnCanvasMarginX = 0; // 画布与窗口X方向缝隙
    private int mnCanvasMarginY = 0;// 画布与窗口Y方向缝隙
    private Paint mpaintMargin = null;
    protected Paint mpaintDrawBitmap = null;
    private int mcrMargin = Color.rgb(128, 128, 128);// 留边颜色
    private WBShareCommon.STRECH_TYPE mnStretchType = WBShareCommon.STRECH_TYPE.STRETCH_NONE;
    private Point mPtStretchTouchPos = new Point();
    private Rect mrcStretchFrame = new Rect(0, 0, 0, 0);
    private boolean mbPickClolor = false;
    /**
     * When set, the next refreshDrawBitmap clears the flag and replays the whole history into the
     * fixed and current layers before composing.
     */
    protected boolean mbDrawHistory = false;// 是否需要重绘历史
    private boolean mbHasDrawContent = false;// 是否有过画内容
    private boolean mbAotuClean = false;// 自动清除
    /**
     * Pen width as a fraction of the canvas width; it is sent in begin and set-width packets.
     */
    protected float mfWidthScale = 0.0f;
    /*
     * 是否允许触屏绘制
     */
    private boolean mbDrawable = true;
    /**
     * Zoom offset set by zoomSbCanvas. handleNormalGraphPoint adds it to ShPenGraph points and
     * passes it to the graph on ACTION_DOWN.
     */
    private int mnOffsetX = 0; //canvas画布的偏移量
    private int mnOffsetY = 0;

    /**
     * createGraphManager runs here, during superclass construction and before any subclass field
     * initialisers, so an implementation can rely only on state that exists at this point.
     */
    public AbsSbCanvasDelegate(Context context, ISbCanvasView view) {
        this.mSbCanvas = view;
        this.mContext = context;
        mGraphManager = createGraphManager();
        mPaintClean = new Paint();
        mPaintClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The view returned here doubles as the drawing target for lockCanvas and
        // unlockCanvasAndPost and as the monitor for bitmap work.
        mSurfaceHolder = view.createSurfaceHolder();
        // The handler binds to the looper of the constructing thread, so messages posted to it run
        // on that thread.
        mPreViewHandler = new PreViewHandler(this);
        view.setOnViewCallback(this);
    }

    /**
     * Frees the fixed and current layers to lower memory use. getCurBitmapShow and getFixedBitmap
     * rebuild them on demand when the canvas is at least 10 by 10.
     */
    public void stop() {
        // 让CANVAS释放它拥有的BITMAP, 这样可以防止内存一直高涨
        if (mBitmapFixed != null && !mBitmapFixed.isRecycled()) {
            mCanvasFixed = null;
            mBitmapFixed.recycle();
            mBitmapFixed = null;
        }
        if (mBitmapCurrent != null && !mBitmapCurrent.isRecycled()) {
            mCanvasCurrent = null;
            mBitmapCurrent.recycle();
            mBitmapCurrent = null;
        }
        System.gc();
    }

    public boolean isMbZoomAndHide() {
        return mbZoomAndHide;
    }

    @Override
    public void setMbZoomAndHide(boolean mbZoomAndHide) {
        this.mbZoomAndHide = mbZoomAndHide;
    }

    public boolean isMbDrawHistory() {
        return mbDrawHistory;
    }

    @Override
    public void setMbDrawHistory(boolean mbDrawHistory) {
        this.mbDrawHistory = mbDrawHistory;
    }

    public boolean isMbBoundary() {
        return mbBoundary;
    }

    @Override
    public boolean isDrawable() {
        return mbDrawable;
    }

    @Override
    public void setDrawable(boolean mbDrawable) {
        this.mbDrawable = mbDrawable;
    }

    @Override
    public void setBoundary(boolean mbBoundary) {
        this.mbBoundary = mbBoundary;
    }

    /**
     * Re-reads the redo state from the graph manager without emitting; setMbRedoEnable is the
     * variant that notifies listeners.
     */
    @Override
    public boolean isRedoEnable() {
        mbRedoEnable = mGraphManager.isRedoListHasItem();
        return mbRedoEnable;
    }

    public void setMbRedoEnable(boolean mbRedoEnable) {
        this.mbRedoEnable = mbRedoEnable;
        sigRedoUndoCleanStatus.emit(REDOSTATUS, mbRedoEnable);
    }

    @Override
    public boolean isUndoEnable() {
        mbUndoEnable = mGraphManager.hasGraphItemLeftInAll();
        return mbUndoEnable;
    }

    public void setMbUndoEnable(boolean mbUndoEnable) {
        this.mbUndoEnable = mbUndoEnable;
        sigRedoUndoCleanStatus.emit(UNDOSTATUS, mbUndoEnable);
    }

    @Override
    public boolean isCleanAllEnable() {
        mbCleanallEnable = mGraphManager.hasGraphItemLeft();
        return mbCleanallEnable;
    }

    public void setMbCleanAllEnable(boolean mbCleanallEnable) {
        this.mbCleanallEnable = mbCleanallEnable;
        sigRedoUndoCleanStatus.emit(CLEANSTATUS, mbCleanallEnable);
    }

    @Override
    public ExpandGestureDetector getExpandGestureDetector() {
        return mExpandGestureDetector;
    }

    @Override
    public void setExpandGestureDetector(ExpandGestureDetector expandGestureDetector) {
        this.mExpandGestureDetector = expandGestureDetector;
    }

    public boolean isMbHoldGesture() {
        return mbHoldGesture;
    }

    @Override
    public void setHoldGesture(boolean mbHoldGesture) {
        this.mbHoldGesture = mbHoldGesture;
    }

    @Override
    public Canvas getCanvasCurrent() {
        return mCanvasCurrent;
    }

    /**
     * 设置网络服务指针
     *
     * @param refService
     */
    @Override
    public void setRefService(NetworkService refService) {
        this.mRefService = refService;
    }

    @Override
    public boolean isAutoClean() {
        return mbAotuClean;
    }

    @Override
    public void setAutoClean(boolean mbAotuClean) {
        this.mbAotuClean = mbAotuClean;
    }

    @Override
    public float getScale() {
        return mfScale;
    }

    @Override
    public int getOffsetX() {
        return mnOffsetX;
    }

    @Override
    public int getOffsetY() {
        return mnOffsetY;
    }

    @Override
    public int getCanvasWidth() {
        return mnCanvasWidth;
    }

    @Override
    public int getCanvasHeight() {
        return mnCanvasHeight;
    }

    /**
     * Width of the layer bitmaps. For example, a canvas 1920 wide with a scale of 2 gives 960.
     */
    public int getCanvasScaleWidth() {
        return (int) (getCanvasWidth() / getCanvasScale());
    }

    public int getCanvasScaleHeight() {
        return (int) (getCanvasHeight() / getCanvasScale());
    }

    @Override
    public void saveGraphData(GraphItem graphItem) {
        if (mBoardSaveMsgTask == null) {
            return;
        }
        mBoardSaveMsgTask.addGraphData(graphItem);
    }

    @Override
    public void saveGraphCmd(AnnotationDefines.ANNO_CMD_TYPE nCmdType) {
        if (mBoardSaveMsgTask == null) {
            return;
        }
        mBoardSaveMsgTask.addGraphCmd(nCmdType);
    }

    /**
     * Calls handleMessage directly rather than queueing the message, so the refresh request runs
     * synchronously on the caller's thread.
     */
    @Override
    public void sendRefreshCanvas(int spotX, Rect updateRect) {
        if (mPreViewHandler == null) {
            return;
        }
        Message m = Message.obtain();
        m.what = REFRESH_CANVAS;
        m.arg1 = spotX;
        m.obj = updateRect;
        mPreViewHandler.handleMessage(m);
    }

    /**
     * Updates the button states, flags a full history replay, posts an empty REFRESH_CANVAS (its
     * null obj makes flushCanvas cover the whole canvas) and schedules a base-layer rebuild.
     */
    @Override
    public void refreshDrawCanvas() {
        if (mPreViewHandler == null) {
            return;
        }
        refreshURCStatus();
        setMbDrawHistory(true);
        mPreViewHandler.sendEmptyMessage(REFRESH_CANVAS);
        reDrawBaseBitmap();
    }

    // 设置按钮状态
    @Override
    public void finishGraphStatus() {
        setMbRedoEnable(false);
        setMbUndoEnable(true);
        setMbCleanAllEnable(true);
    }

    /**
     * Receiver for graph data and commands to persist. When it is null, saveGraphData,
     * saveGraphCmd and the undo, redo and clear recording steps do nothing.
     */
    private BoardSaveMsgTask mBoardSaveMsgTask;

    @Override
    public void setBoardSaveMsgTask(BoardSaveMsgTask boardSaveMsgTask) {
        this.mBoardSaveMsgTask = boardSaveMsgTask;
    }

    /**
     * 设置虚拟画布大小
     *
     * @param virtualWidth
     */
    @Override
    public void setVirtualWidth(int virtualWidth) {
        this.mnAnnotationVirtualWidth = virtualWidth;
    }

    /**
     * 设置虚拟画布大小
     *
     * @param virtualHeight
     */
    @Override
    public void setVirtualHeight(int virtualHeight) {
        this.mnAnnotationVirtualHeight = virtualHeight;
    }

    /**
     * 获取虚拟画布大小
     */
    @Override
    public int getVirtualWidth() {
        return mnAnnotationVirtualWidth;
    }

    /**
     * 获取虚拟画布大小
     */
    @Override
    public int getVirtualHeight() {
        return mnAnnotationVirtualHeight;
    }

    /**
     * 点对点发送标注消息包
     *
     * @param packet
     */
    @Override
    public void sendPacket(AnnotationDefines.ANNO_PACKET packet, String TA) {
        Log.w("<<Annotation JNI>>", "sbcanvas  sendPacket ##### ");
        sigP2PSendAnnotationData.emit(packet, TA);
    }

    @Override
    public void setCanRefreshed(boolean canRefreshed) {
        this.mbCanRefreshed = canRefreshed;
    }

    public boolean isCanRefreshed() {
        return mbCanRefreshed;
    }

    @Override
    public View getView() {
        return mSbCanvas.getView();
    }

    final public SignalSlot.Signal sigShowFinishOperationView = new SignalSlot.Signal(Point.class);

    @Override
    public SignalSlot.Signal getShowFinishOperationView() {
        return sigShowFinishOperationView;
    }

    final public SignalSlot.Signal sigHideFinishOperationView = new SignalSlot.Signal();

    @Override
    public SignalSlot.Signal getHideFinishOperationView() {
        return sigHideFinishOperationView;
    }

    final public SignalSlot.Signal sigRestore2NormalPen = new SignalSlot.Signal();

    @Override
    public SignalSlot.Signal getRestore2NormalPen() {
        return sigRestore2NormalPen;
    }

    final public SignalSlot.Signal sigRestore2OldDrawType = new SignalSlot.Signal(AnnotationDefines.DrawType.class);

    public final SignalSlot.Signal sigSendAnnotationData = new SignalSlot.Signal(
            AnnotationDefines.ANNO_PACKET.class);

    @Override
    public SignalSlot.Signal getSendAnnotationData() {
        return sigSendAnnotationData;
    }

    final public SignalSlot.Signal sigLaserPenLocation = new SignalSlot.Signal(int.class, int.class);

    @Override
    public SignalSlot.Signal getLaserPenLocation() {
        return sigLaserPenLocation;
    }

    final public SignalSlot.Signal sigEraserLocation = new SignalSlot.Signal(int.class, int.class);

    @Override
    public SignalSlot.Signal getEraserLocation() {
        return sigEraserLocation;
    }

    public final SignalSlot.Signal sigShowPreview = new SignalSlot.Signal(Bitmap.class, Point.class, Point.class,
            Integer.class);

    public final SignalSlot.Signal sigHidePreview = new SignalSlot.Signal();

    @Override
    public SignalSlot.Signal getHidePreview() {
        return sigHidePreview;
    }

    final public SignalSlot.Signal sigRedoUndoCleanStatus = new SignalSlot.Signal(Integer.TYPE, Boolean.TYPE);

    @Override
    public SignalSlot.Signal getRedoUndoCleanStatus() {
        return sigRedoUndoCleanStatus;
    }

    final public SignalSlot.Signal sigBoardStatusChanged = new SignalSlot.Signal();

    @Override
    public SignalSlot.Signal getBoardStatusChanged() {
        return sigBoardStatusChanged;
    }

    final public SignalSlot.Signal sigBoardShow = new SignalSlot.Signal(Boolean.TYPE);

    @Override
    public SignalSlot.Signal getBoardShow() {
        return sigBoardShow;
    }

    public final SignalSlot.Signal sigP2PSendAnnotationData = new SignalSlot.Signal(
            AnnotationDefines.ANNO_PACKET.class, String.class);

    @Override
    public SignalSlot.Signal getP2PSendAnnotationData() {
        return sigP2PSendAnnotationData;
    }

    final public SignalSlot.Signal sigCanvasReady = new SignalSlot.Signal();

    final public SignalSlot.Signal sigCanvashasChanged = new SignalSlot.Signal(int.class);

    final public SignalSlot.Signal sigCanvasReset = new SignalSlot.Signal();

    final public SignalSlot.Signal sigAnnoTouch2Show = new SignalSlot.Signal(MotionEvent.class);

    @Override
    public SignalSlot.Signal getAnnoTouch2Show() {
        return sigAnnoTouch2Show;
    }

    final public SignalSlot.Signal sigSizeChanged = new SignalSlot.Signal(int.class, int.class, int.class, int.class);

    @Override
    public SignalSlot.Signal getSizeChanged() {
        return sigSizeChanged;
    }

    // 刷新CANVAS
    protected RefreshThread mRefreshThread = null;
    protected final Rect mrcRefresh = new Rect();
    protected Rect mrcRefresh2 = new Rect();
    /**
     * Gate checked by refreshDrawBitmap, refreshCanvas and refreshCanvasZoom; volatile because
     * refresh runs on the RefreshThread and on timer threads.
     */
    private volatile boolean mbCanRefreshed = false;
    // 保护mgraph的同步锁
    private final Object mObjectSyn = new Object();

    /**
     * Touch points buffered while the finger is held inside the 30 px hold zone; they are replayed
     * in order once the finger moves out of it.
     */
    private List<PointMSG> mListPoint = new ArrayList<PointMSG>();

    /**
     * One buffered touch: the raw getAction value and the point already mapped to canvas
     * coordinates.
     */
    class PointMSG {
        int mAction;
        Point mPoint;
    }

    /**
     * 更新所有按钮状态
     */
    @Override
    public void refreshURCStatus() {
        if (!mGraphManager.hasGraphItemLeftInAll()) {
            setMbUndoEnable(false);
        } else {
            setMbUndoEnable(true);
        }
        if (mGraphManager.isRedoListHasItem()) {
            setMbRedoEnable(true);
        } else {
            setMbRedoEnable(false);
        }
        if (!mGraphManager.hasGraphItemLeft()) {
            setMbCleanAllEnable(false);
        } else {
            setMbCleanAllEnable(true);
        }
    }

    public Handler mPreViewHandler;

    /**
     * Holds the delegate through a WeakReference, so pending messages do not keep it alive. Once
     * the delegate is collected, messages are dropped.
     */
    static class PreViewHandler extends Handler {
        private final WeakReference<AbsSbCanvasDelegate<?>> mReference;

        public PreViewHandler(AbsSbCanvasDelegate<?> sbCanvas) {
            super(Looper.myLooper());
            mReference = new WeakReference<AbsSbCanvasDelegate<?>>(sbCanvas);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference.get() == null) {
                return;
            }
            mReference.get().handlePreMsg(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    }

    // 重新绘制 mBitmapBase mCanvasBase 相关资源
    @Override
    public void reDrawBaseBitmap() {
        if (mBitmapBaseReDrawTimer != null) {
            mBitmapBaseReDrawTimer.cancel();
        }
        mBitmapBaseReDrawTimer = new Timer();
        mBitmapBaseReDrawTimer.schedule(new ReDrawBaseBitmap(), 10);
    }

    /**
     * Runs on the timer thread, holding the same mSurfaceHolder lock as refreshCanvas and
     * setSbCanvas. This keeps the base bitmap from being recycled or replaced while the graph
     * manager redraws it.
     */
    class ReDrawBaseBitmap extends TimerTask {
        @Override
        public void run() {
            synchronized (mSurfaceHolder) {
                if (mBitmapBase != null && !mBitmapBase.isRecycled() && mCanvasBase != null) {
                    resetPaintCanvas(mCanvasBase);
                    mGraphManager.redrawBaseBitmap(mCanvasBase);
                }
            }
        }
    }

    /*
     * 抽象函数region
     */
    protected abstract G createGraphManager();

    /**
     * Called by refreshDrawBitmap when the update covers the full canvas; any exception it throws
     * is caught and printed there.
     */
    protected abstract void fastCopyBitmap(Bitmap bitmapFixed, Bitmap bitmapCurrent) throws Exception;

    /**
     * 设置canvas宽高
     *
     * @param canvasWidth  宽
     * @param canvasHeight 高
     */
    @Override
    public void setSbCanvas(int canvasWidth, int canvasHeight) {
        // An unchanged size returns early, so repeated calls do not discard the layers.
        if (mnCanvasHeight == canvasHeight && mnCanvasWidth == canvasWidth) {
            return;
        }
        // Existing items are rescaled only when an earlier valid size (10 or more each way)
        // exists. For example, going from 1000x600 to 2000x1200 calls setItemsScale(2.0, 2.0).
        if (mnCanvasHeight >= 10 && mnCanvasWidth >= 10) {
            mGraphManager.setItemsScale((float) canvasWidth / mnCanvasWidth, (float) canvasHeight / mnCanvasHeight);
        }
        mnCanvasHeight = canvasHeight;
        mnCanvasWidth = canvasWidth;
        // 实际的画布暂定100%缩放，
        mnAnnotationVirtualWidth = canvasWidth;
        mnAnnotationVirtualHeight = canvasHeight;
        mnOffsetX = 0;
        mnOffsetY = 0;
        // The old layers are recycled and new ones allocated under the surface lock, so the timer
        // redraw and refreshCanvas never see a half-replaced set.
        synchronized (mSurfaceHolder) {
            this.resetBitmapAndCanvas();
            initCanvasAndBitmaps();
        }
        // The laser bitmap depends on the canvas width, so it is rebuilt after a resize.
        mBmpLaser = createLaserBitmap();
        setMbDrawHistory(true);
        refreshCanvas(null);
        LogUtils.d("anno-sb setSbCanvas" + " mnCanvasHeight:" + mnCanvasHeight
                + " mnCanvasWidth:" + mnCanvasWidth + " mnOffsetX " + mnOffsetX
                + " mnOffsetY:" + mnOffsetY);
    }

    protected Bitmap createLaserBitmap() {
        return createDrawableBitmap(0.03f, 0.03f, 0.0f, R.drawable.anno_cover_point_show);
    }

    /**
     * Both sides come from the canvas width, so equal ratios give a square bitmap. For example,
     * width 1200, scale 1 and ratio 0.03 give 36x36. The computed size must be at least 1, because
     * Bitmap.createBitmap rejects zero sizes. The decoded resource is stretched to fit and then
     * recycled.
     */
    protected Bitmap createDrawableBitmap(float sizeXRatio, float sizeYRatio, float screenRatio, int drawableId) {
        float sizeX = (int) (getCanvasWidth() * sizeXRatio / getCanvasScale());
        float sizeY = (int) (getCanvasWidth() * sizeYRatio / getCanvasScale());
        Bitmap bmp = Bitmap.createBitmap((int) sizeX, (int) sizeY, Bitmap.Config.ARGB_8888);
        Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
        Rect srcRect = new Rect(0, 0, temp.getWidth(), temp.getHeight());
        Rect dstRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(temp, srcRect, dstRect, mpaintDrawBitmap);
        temp.recycle();
        return bmp;
    }

    /*
     * 取得当前显示的图象(此图包括浮动层及背后层)
     */
    @Override
    public Bitmap getCurBitmapShow() {
        if (mBitmapCurrent == null || mBitmapCurrent.isRecycled()) {
            if (mnCanvasWidth < 10 || mnCanvasHeight < 10) {
                return null;
            }
            initCanvasAndBitmaps();
            setMbDrawHistory(true);
            recoveryBitmap(null);
        }
        return mBitmapCurrent;
    }

    public Bitmap getFixedBitmap() {
        if (mBitmapFixed == null || mBitmapFixed.isRecycled()) {
            if (mnCanvasWidth < 10 || mnCanvasHeight < 10) {
                return null;
            }
            initCanvasAndBitmaps();
            setMbDrawHistory(true);
            recoveryBitmap(null);
        }
        return mBitmapFixed;
    }

    /**
     * When mUnderBitmap exists, the current layer is drawn onto it and that copy is returned;
     * otherwise the live current layer itself is returned.
     */
    public Bitmap getMagnifierBgBitmap() {
        if (mUnderBitmap == null) {
            return mBitmapCurrent;
        }
        new Canvas(mUnderBitmap).drawBitmap(mBitmapCurrent, 0, 0, mpaintDrawBitmap);
        return mUnderBitmap;
    }

    /*
     * 如果有正在弹出的弹出框则让它消失
     */
    @Override
    public boolean dismissPopWindow() {
        if (mHandWritingHandler != null && mHandWritingHandler.isShowing()) {
            mHandWritingHandler.dissmiss();
            mgraph.setFinish(true);
            refreshCanvas(mgraph.getUpdateRect());
            finishCurrentGraph();
            return true;
        }
        return false;
    }

    /**
     * Debounced by 500 ms: a pending run is cancelled before a new one is scheduled.
     * taskFeedbackData then sends the data and schedules taskSetCanvasFile another 500 ms later.
     */
    public void SendFeedBackPacket2Student() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new taskFeedbackData(), 500);
    }

    private Timer timer = null;

    private class taskFeedbackData extends TimerTask {
        @Override
        public void run() {
            sendFeedBackData();
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new taskSetCanvasFile(), 500);
        }
    }

    private class taskSetCanvasFile extends TimerTask {
        @Override
        public void run() {
        }
    }

    private void formCompressPacket(ArrayList<AnnotationDefines.PACKET_INFO> packetInfos,
                                    AnnotationDefines.PACKET_INFO zipPacket_info) {
    }

    private void setCanvasMargin(int newWidth, int newHeight) {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w <= 0 || h <= 0) {
            return;
        }
        LogUtils.d(" anno-sb-canvas onSizeChanged:" + w + "," + h + "," + oldw
                + "," + oldh);
        setCanvasMargin(w, h);
        adjustHscrollInfo(mnCanvasWidth, w);
        adjustVscrollInfo(mnCanvasHeight, h);
        getSizeChanged().emit(w, h, oldw, oldh);
    }

    /**
     * 调整横向卷动信息
     *
     * @param newCanvasWidth 画布宽
     * @param newWidth       窗口宽
     */
    private void adjustHscrollInfo(int newCanvasWidth, int newWidth) {
        // Keeps the window inside the canvas. With canvas 2000, window 800 and scroll 1500, the
        // sum 2300 exceeds 2000, so scroll becomes 1200. When the window is at least as wide as
        // the canvas, scroll is 0.
        if (newWidth < newCanvasWidth) {
            if (mnScrollPosX + newWidth >= newCanvasWidth) {
                mnScrollPosX = newCanvasWidth - newWidth;
            }
        } else {
            mnScrollPosX = 0;
        }
    }

    /**
     * 调整纵向卷动信息
     *
     * @param newCanvasHeight 画布高
     * @param newHeight       窗口高
     */
    private void adjustVscrollInfo(int newCanvasHeight, int newHeight) {
        if (newHeight < newCanvasHeight) {
            if (mnScrollPosY + newHeight >= newCanvasHeight) {
                mnScrollPosY = newCanvasHeight - newHeight;
            }
        } else {
            mnScrollPosY = 0;
        }
    }

    /**
     * 调整点位置
     *
     * @param point
     */
    private void adjustNormalPoint(Point point) {
        // View-to-canvas mapping: adds the scroll and removes the margin. adjustUpdateRect applies
        // the exact inverse to a canvas rect.
        point.offset(mnScrollPosX - mnCanvasMarginX, mnScrollPosY - mnCanvasMarginY);
    }

    protected void adjustUpdateRect(Rect updateRect) {
        updateRect.offset(-mnScrollPosX + mnCanvasMarginX, -mnScrollPosY
                + mnCanvasMarginY);
    }

    /**
     * Classifies the touch before drawing. Down starts a hold, records the tracked pointer id and
     * empties the point buffer. Move releases the hold once the tracked pointer leaves the 30 px
     * box: from (100,100), a move to (120,125) keeps the hold, but (135,100) ends it and sets
     * mbdraw. Up forwards a finished gesture.
     */
    protected void preProcessTouchEvent(MotionEvent event) {
        int Action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (Action) {
            case MotionEvent.ACTION_DOWN: {
                mbdraw = false;
                mMagnifierPointDown.set((int) event.getX(), (int) event.getY());
                mbHoldPoint = true;
                mbZoom2Show = false;
                mListPoint.clear();
                int index = MotionEventCompat.getActionIndex(event);
                mnPointId = MotionEventCompat.getPointerId(event, index);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Multi-finger moves and moves inside an active gesture leave the hold state
                // untouched; onTouchMultiPointEvent deals with them.
                if (event.getPointerCount() >= 2) {
                    return;
                }
                if (mbZoom2Show) {
                    return;
                }
                int pointerIndex = MotionEventCompat.findPointerIndex(event, mnPointId);

                if (pointerIndex == -1) {
                    return;
                }
                Point tempPoint = new Point((int) MotionEventCompat.getX(event, pointerIndex),
                        (int) MotionEventCompat.getY(event, pointerIndex));
                if (Math.abs(tempPoint.x - mMagnifierPointDown.x) < 30
                        && Math.abs(tempPoint.y - mMagnifierPointDown.y) < 30) {
                    return;
                }
                mbHoldPoint = false;
                mbdraw = true;
                return;
            }
            case MotionEvent.ACTION_UP: {
                if (mbZoom2Show) {
                    sendAnnoTouch2Show(event);
                }
                mbHoldPoint = false;
                mbZoom2Show = false;
                break;
            }
            default:
                break;
        }
    }

    protected void sendAnnoTouch2Show(MotionEvent event) {
        sigAnnoTouch2Show.emit(event);
    }

    private int mnPointId;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mbDrawable) {
            return true;
        }

        // Shape draw types are drawn through another path, so touches are swallowed here before
        // any state changes.
        if (GraphPenManager.isShapeDrawType(mnType)) {
            return true;
        }

        preProcessTouchEvent(event);

        LogUtils.i(" abs sb-canvas onTouchEvent 111");

        // 处理双点手势移动
        if (onTouchMultiPointEvent(event)) {
            return true;
        }

        LogUtils.i(" abs sb-canvas onTouchEvent 222");

        if (checkTouchEvent()) {
            return true;
        }

        // 处理单点手势移动，找不到按下时的手指则不处理
        int pointerIndex = MotionEventCompat.findPointerIndex(event, mnPointId);
        if (pointerIndex == -1) {
            return true;
        }
        // 获取当前触屏点位置坐标
        Point tempPoint = new Point((int) MotionEventCompat.getX(event, pointerIndex),
                (int) MotionEventCompat.getY(event, pointerIndex));

        LogUtils.i(" abs sb-canvas onTouchEvent 333 " + tempPoint);

        // The eraser location is reported in view coordinates, before scroll and margin mapping.
        if (mgraph instanceof ShTransparentEraser)
        {
            LogUtils.i(" abs sb-canvas onTouchEvent 444 板擦 " + mbHoldPoint + " " + event.getAction());
            setEraserPoint(tempPoint.x, tempPoint.y);
        }

        // The laser follows the finger in view coordinates and creates no graph; the hold check
        // keeps small jitters after touch-down from moving it.
        if (mbShowPoint && !mbHoldPoint) {
            handleLaserPoint(tempPoint);
            return true;
        }

        adjustNormalPoint(tempPoint);

        LogUtils.i(" abs sb-canvas onTouchEvent 444 " + tempPoint);

        if (mgraph == null)
            return true;

        if (mgraph.isFinished())
            return true;

        // 如果不是结束而且不在画布位置，不再处理消息
        if (!((tempPoint.x < mnCanvasWidth && tempPoint.x > 0 && tempPoint.y < mnCanvasHeight
                && tempPoint.y > 0) || (mgraph.getPointCount() > 0))) {
            return true;
        }

        Rect rcUpdate = new Rect(0, 0, 0, 0);
        // During the hold, points are buffered instead of drawn; the first event after the hold
        // ends replays them in arrival order before handling itself.
        if (mbHoldPoint) {
            PointMSG p = new PointMSG();
            p.mAction = event.getAction();
            p.mPoint = tempPoint;
            mListPoint.add(p);
            return true;
        } else {
            if (mListPoint.size() > 0) {// 处理按住期间缓存的点
                int count = mListPoint.size();
                for (int i = 0; i < count; i++) {
                    PointMSG msg = mListPoint.remove(0);
                    handleNormalGraphPoint(msg.mAction, msg.mPoint, rcUpdate);
                }
            }
            final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
            // When the tracked finger lifts while others stay down, the event is handled as
            // ACTION_UP (1) so the graph ends with that finger.
            if (actionCode == MotionEvent.ACTION_POINTER_UP) {
                int index = MotionEventCompat.getActionIndex(event);
                int pointID = MotionEventCompat.getPointerId(event, index);
                if (mnPointId == pointID) {
                    handleNormalGraphPoint(1, tempPoint, rcUpdate);
                } else {
                    handleNormalGraphPoint(event.getAction(), tempPoint, rcUpdate);
                }
            } else {
                handleNormalGraphPoint(event.getAction(), tempPoint, rcUpdate);
            }

        }

        // A graph can finish inside handleNormalGraphPoint. It is then stored and replaced, and
        // pen graphs also send a finish packet. Otherwise the update rect is mapped back to view
        // coordinates and queued for the refresh thread.
        if (mgraph.isFinished()) {
            if (mgraph instanceof ShPenGraph) {
                sendFinishGraphPacket();
            }
            doWidthFinishGraph();
            startNextGraph();
        } else {
            adjustUpdateRect(rcUpdate);
            mrcSelfUpdate.set(rcUpdate);
            LogUtils.i(" abs sb-canvas onTouchEvent 555 " + rcUpdate);
            flushDraw();
        }
        return true;
    }

    protected void handleLaserPoint(Point tempPoint) {
        if (tempPoint == null) {
            return;
        }
        // Half-side of the square repainted around the laser. For a canvas 1200 wide: 1200 * 0.03
        // / 2 + 10 = 28.
        int touchSize = (int) (mnCanvasWidth * 0.03f / 2 + 10);
        // The focus packet carries the point normalised by the canvas size, so (600,300) on a
        // 1200x600 canvas becomes (0.5, 0.5).
        sendFocusPacket(tempPoint.x, tempPoint.y, null);
        Rect oldTouchArea = new Rect(tempPoint.x - touchSize, tempPoint.y - touchSize, tempPoint.x + touchSize,
                tempPoint.y + touchSize);
        mPointLaser = tempPoint;
        oldTouchArea.union(mPointLaser.x - touchSize, mPointLaser.y - touchSize, mPointLaser.x + touchSize,
                mPointLaser.y + touchSize);
        handleRefreshCanvas(oldTouchArea);
    }

    /**
     * Two or more pointers count as a gesture only if no single-finger stroke has started. Pending
     * buffered points are dropped, and a transformation packet goes out when a second pointer
     * lands.
     */
    protected boolean onTouchMultiPointEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return false;
        }
        if (mbdraw) {
            return false;
        }
        mbZoom2Show = true;
        mListPoint.clear();
        if (mbHoldGesture) {
            if (mExpandGestureDetector != null) {
                Log.d("qwe", "onTouchEvent mExpandGestureDetector  get event");
                mExpandGestureDetector.onTouchEvent(event, mfScale);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                    sendCanvasTransDownPacket();
                }
            }
        } else {
            sendAnnoTouch2Show(event);
        }
        return true;
    }

    protected boolean checkTouchEvent() {
        return mbZoom2Show;
    }

    /**
     * Graphs without points are not stored. The stored graph takes the current graph number, which
     * then increments. mgraph is cleared under the lock, so the caller must call startNextGraph to
     * draw again.
     */
    protected void doWidthFinishGraph() {
        if (mgraph == null || mgraph.getPointCount() <= 0) {
            return;
        }
        insertSelfGraph2GraphList(mgraph, mnType, mnGraphNo, mnGraphId, false, mbAotuClean);
        mnGraphNo++;
        synchronized (mObjectSyn) {
            mgraph = null;
        }
        mbHasDrawContent = true;
    }

    protected void insertSelfGraph2GraphList(ShGraph graph, AnnotationDefines.DrawType type, int graphNO, int graphId,
            boolean recordCmdItem, boolean cleanFinishList) {
        mGraphManager.insertSelfGraph2GraphList(graph, type, graphNO, graphId, recordCmdItem, cleanFinishList);

    }

    /**
     * Recomposes the current layer under the surface lock; it does nothing until both layer
     * canvases exist.
     */
    private void recoveryBitmap(Rect updateRect) {
        if (mCanvasCurrent == null || mCanvasFixed == null) {
            return;
        }

        synchronized (mSurfaceHolder) {
            refreshDrawBitmap(updateRect, mCanvasCurrent, false);
        }
    }


    /**
     * Composes a frame into canvas. Order: optional history replay, clip to the scaled update
     * rect, clear to background, copy the fixed layer, let the manager draw its graphics, draw the
     * in-progress graph, then the laser. A null rect means the whole canvas.
     */
    protected void refreshDrawBitmap(Rect updateRect, Canvas canvas, boolean border) {
        if (canvas == null) {
            return;
        }

        if (!isCanRefreshed()) {
            return;
        }
        if (updateRect == null) {
            updateRect = new Rect(0, 0, getCanvasWidth(), getCanvasHeight());
        }
        Rect updateRectTmp = viewRect2CanvasRect(updateRect);
        // The flag is cleared before the replay, so a replay requested during it is not lost.
        if (isMbDrawHistory()) {
            setMbDrawHistory(false);
            reDrawHistory();
        }

        // Scales the view rect down to layer pixels. With scale 2, (100,50,300,250) becomes
        // (50,25,150,125).
        Rect circle = new Rect(updateRect);
        circle.left = (int) (updateRect.left / getCanvasScale());
        circle.right = (int) (updateRect.right / getCanvasScale());
        circle.top = (int) (updateRect.top / getCanvasScale());
        circle.bottom = (int) (updateRect.bottom / getCanvasScale());
        canvas.save();


        canvas.clipRect(circle);
        resetPaintCanvas(canvas);

        // A full-canvas update copies the fixed layer through the subclass fast path; smaller
        // updates draw it through the clip instead.
        if (updateRect.width() == getCanvasWidth() && updateRect.height() == getCanvasHeight()) {
            try {
                fastCopyBitmap(mBitmapFixed, mBitmapCurrent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            canvas.drawBitmap(mBitmapFixed, 0, 0, mpaintDrawBitmap);
        }
        draw(updateRectTmp);

        // 在锁内取得当前图形，避免绘制时被其他线程置空
        ShGraph temp;
        synchronized (mObjectSyn) {
            temp = this.mgraph;
        }
        if (temp != null && !temp.isFinished()) {
            temp.draw(mBitmapFixed, mBitmapCurrent, mCanvasFixed, canvas, updateRectTmp, false);
        }
        refreshLaser(canvas, border);

        canvas.restore();
    }

    /**
     * The laser bitmap is centred on the point after scaling down. Its reported location differs
     * by border: with the point at (500,300), a 36x36 bitmap and scale 1, border gives (482,282)
     * and the other branch gives (464,264).
     */
    protected void refreshLaser(Canvas canvas, boolean border) {
        if (mbShowPoint && mBmpLaser != null) {
            canvas.drawBitmap(mBmpLaser, mPointLaser.x / getCanvasScale() - mBmpLaser.getWidth() / 2.0f, mPointLaser.y
                    / getCanvasScale() - mBmpLaser.getHeight() / 2.0f, mpaintDrawBitmap);
            if (border) {
                sigLaserPenLocation.emit((int) (mPointLaser.x - mBmpLaser.getWidth() * getCanvasScale() / 2), (int) (mPointLaser.y - mBmpLaser.getHeight() * getCanvasScale() / 2));
            } else {
                sigLaserPenLocation.emit(mPointLaser.x - mBmpLaser.getWidth(), mPointLaser.y
                        - mBmpLaser.getHeight());
            }
        }
    }

    /*
     * 重绘历史图形
     */
    public void reDrawHistory() {

        resetPaintCanvas(mCanvasFixed);
        resetPaintCanvas(mCanvasCurrent);
        adjustHscrollInfo(mnCanvasWidth, getWidth());
        adjustVscrollInfo(mnCanvasHeight, getHeight());
        setCanvasMargin(getWidth(), getHeight());
        Rect viewBd = new Rect(mnCanvasMarginX, mnCanvasMarginY, getWidth() - mnCanvasMarginX,
                getHeight() - mnCanvasMarginY);
        Rect canvasBd = viewRect2CanvasRect(viewBd);
        mGraphManager.drawHistoryGraphlist(mBitmapFixed, mBitmapCurrent, mCanvasFixed, mCanvasCurrent, canvasBd);
    }

    /**
     * Sets the hide flag first, so later refreshCanvas calls skip drawing, then clears the surface
     * to the background once.
     */
    public void refreshCanvasZoom() {
        setMbZoomAndHide(true);
        if (!isCanRefreshed()) {
            return;
        }
        synchronized (mSurfaceHolder) {
            Canvas canvas = lockCanvas();
            if (canvas == null) {
                return;
            }
            resetPaintCanvas(canvas);
            unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Only SurfaceView and TextureView targets are handled. For other views the lockCanvas methods
     * return null, and the refresh paths stop on null.
     */
    protected void unlockCanvasAndPost(Canvas canvas) {
        if (mSurfaceHolder instanceof SurfaceView) {
            ((SurfaceView) mSurfaceHolder).getHolder().unlockCanvasAndPost(canvas);
        } else if (mSurfaceHolder instanceof TextureView) {
            ((TextureView) mSurfaceHolder).unlockCanvasAndPost(canvas);
        }
    }

    protected Canvas lockCanvas(Rect rect) {
        if (mSurfaceHolder instanceof SurfaceView) {
            return ((SurfaceView) mSurfaceHolder).getHolder().lockCanvas(rect);
        } else if (mSurfaceHolder instanceof TextureView) {
            return ((TextureView) mSurfaceHolder).lockCanvas(rect);
        }
        return null;
    }

    protected Canvas lockCanvas() {
        if (mSurfaceHolder instanceof SurfaceView) {
            return ((SurfaceView) mSurfaceHolder).getHolder().lockCanvas();
        } else if (mSurfaceHolder instanceof TextureView) {
            return ((TextureView) mSurfaceHolder).lockCanvas();
        }
        return null;
    }

    // 将绘图的内容显示在Canvas内. rect为要绘图的位置
    @Override
    public void refreshCanvas(Rect updateRect) {
        LogUtils.v("ccccc refreshCanvas rct=" + updateRect + " "
                + (updateRect != null ? updateRect.width() + "x" + updateRect.height() : "") + " " + mfScale + " " + mbZoomAndHide);
        if (!isCanRefreshed() || mCanvasCurrent == null || mCanvasFixed == null) {
            return;
        }
        if (mbZoomAndHide) {
            return;
        }


        synchronized (mSurfaceHolder) {
            Canvas canvas = null;
            Rect rect = null;
            if (updateRect != null) {
                canvas = lockCanvas();
            } else {
                canvas = lockCanvas();
                rect = new Rect(0, 0, mnCanvasWidth, mnCanvasHeight);
            }


            if (canvas == null) {
                return;
            }
            // A full-size rect makes refreshDrawBitmap take the fastCopyBitmap path.
            Rect tmpRect = new Rect(0, 0, mnCanvasWidth, mnCanvasHeight);
            refreshBitmap(tmpRect);

            if (mBitmapCurrent != null && !mBitmapCurrent.isRecycled()) {
                resetPaintCanvas(canvas);

                drawCurrentBitmap(canvas, mBitmapCurrent, mpaintDrawBitmap);
            }
            unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Stretches the scaled-down layer back to canvas size; with scale 2, a 960x540 layer fills
     * 1920x1080.
     */
    protected void drawCurrentBitmap(Canvas canvas, Bitmap mBitmapCurrent, Paint mpaintDrawBitmap2) {
        Rect src = new Rect(0, 0, mBitmapCurrent.getWidth(), mBitmapCurrent.getHeight());
        Rect des = new Rect(0, 0, mnCanvasWidth, mnCanvasHeight);
        canvas.drawBitmap(mBitmapCurrent, src, des, mpaintDrawBitmap2);
    }

    protected void refreshBitmap(Rect updateRect) {
        if (mCanvasCurrent != null && mCanvasFixed != null && mnCanvasWidth != 0 && mnCanvasHeight != 0) {
            refreshDrawBitmap(updateRect, mCanvasCurrent, true);
        }
    }

    /**
     * Clamps the rect in place to the canvas. The manager learns a new canvas size once, after a
     * resize, before drawing base and graphics.
     */
    private void draw(Rect updateRect) {
        updateRect.left = Math.max(updateRect.left, 0);
        updateRect.right = Math.min(updateRect.right, mnCanvasWidth);
        updateRect.top = Math.max(updateRect.top, 0);
        updateRect.bottom = Math.min(updateRect.bottom, mnCanvasHeight);

        if (mbCanvasResized) {
            mGraphManager.setCanvasSize(new CSize(mnCanvasWidth, mnCanvasHeight));
            mbCanvasResized = false;
        }
        mGraphManager.drawBaseBitmap(mCanvasBase);
        mGraphManager.drawGraphics(mBitmapFixed, mBitmapCurrent, mCanvasFixed, mCanvasCurrent, updateRect);
    }

    /**
     * When the graph accepts finishing, a finish packet goes out (a handwriting finish message for
     * text), the graph is stored and, if asked, its rect is repainted in view coordinates. mgraph
     * is cleared either way.
     */
    protected void finishGraph(boolean updateRectReqd) {
        LogUtils.v("ccc bRefresh:" + updateRectReqd + " mgraph:" + mgraph + " mObjectSyn:" + mObjectSyn);
        if (mgraph != null) {
            if (mgraph.finishGraph()) {
                // The rect is read before doWidthFinishGraph clears mgraph.
                Rect rect = mgraph.getUpdateRect();
                if (AnnotationDefines.DrawType.DT_DRAW_TEXT == mnType) {
                    sendHWBTextGraphData(WBShareCommon.HandWB_Type.HWB_FINISH, WBShareCommon.MouseState.MS_LBTNUP, new Point(0, 0));
                } else {
                    sendFinishGraphPacket();
                }
                doWidthFinishGraph();
                if (updateRectReqd) {
                    LogUtils.v("ccc ----");
                    adjustUpdateRect(rect);
                    refreshCanvas(rect);
                }
            }
            synchronized (mObjectSyn) {
                LogUtils.v("ccc ----");
                mgraph = null;
            }
        }

        mSprayGunTimer.purge();
    }

    /**
     * Builds a fresh graph for the type, sized to the canvas and owned by this delegate, then
     * applies width, colour, alpha and drawer identity. Leaving the laser pen hides its point, and
     * the list of own packets is reset.
     */
    protected void setGraphType(AnnotationDefines.DrawType type) {
        if (mbShowPoint && AnnotationDefines.DrawType.DT_LASERPEN != type) {
            mbShowPoint = false;
        }

        int nWidth = 1;// 临时值

        switch (type) {
            case DT_NORMALPEN: {
                mgraph = new ShPencil(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_HIGHLIGHTPEN: {
                mgraph = new ShHighLightPen(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_LINE: {
                mgraph = new ShLine(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_ELLIPSE: {
                mgraph = new ShEllipse(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_RECTANGLE: {
                mgraph = new ShRectangle(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_ROUNDRECT: {
                mgraph = new ShRoundRect(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_ITRIANGLE: {
                mgraph = new ShITriangle(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_LTRIANGLE: {
                mgraph = new ShLTriangle(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_6SIDES: {
                mgraph = new Sh6Side(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_5STARS: {
                mgraph = new Sh5Stars(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_6STARS: {
                mgraph = new Sh6Stars(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_LINE_ARROW: {
                mgraph = new ShArrow(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_LINE_DARROW: {
                mgraph = new ShDArrow(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            case DT_DRAW_TEXT: {
                ShHandWriteText tempShHandWriteText = new ShHandWriteText(mContext, mnCanvasWidth / 2,
                        mnCanvasHeight / 3, this);
                mgraph = tempShHandWriteText;
                // The connection is made by method name, so renaming slotShowHandWritingView
                // breaks the popup.
                tempShHandWriteText.mSigShowHandWriteBoard.connect(this, "slotShowHandWritingView");
                nWidth = mnPencilWidth;
                break;
            }
            case DT_ERASER: {
                // If the previous graph was an eraser, its marker is moved back to the canvas
                // centre and announced before the new eraser replaces it.
                if (mgraph instanceof ShTransparentEraser) {
                    setEraserPoint(getCanvasWidth() / 2, getCanvasHeight() / 2);
                }
                mgraph = new ShTransparentEraser(mContext, mnCanvasWidth, mnCanvasHeight, this);
                nWidth = mnPencilWidth;
                break;
            }
            // The laser pen has no graph; its point starts at the canvas centre.
            case DT_LASERPEN: {
                mgraph = null;
                mbShowPoint = true;
                mPointLaser.set(mnCanvasWidth / 2, mnCanvasHeight / 2);
                break;
            }
            default:
                break;
        }
        if (mgraph != null) {
            mgraph.setWidth(nWidth);// 临时值
            mgraph.setColor(mColor);
            if (AnnotationDefines.DrawType.DT_HIGHLIGHTPEN == type) {
                // The highlighter draws at alpha 100 out of 255, and other graphs are opaque.
                mgraph.mnalpha = 100;
            } else {
                mgraph.mnalpha = 255;
            }
            mgraph.setDrawerIP(mdwLocalInterface);
            mgraph.setOwnerIP(mdwLocalInterface);
            mgraph.setDrawerName(getDrawerName());
            mgraph.setOwnerName(getDrawerName());
        }
        // The previous type changes only on a real switch, so re-applying the same type, as
        // startNextGraph does, keeps the last different type.
        if (mnType != type) {
            mnOldType = mnType;
            mnType = type;
        }

        // 重置自画包
        freeSelfPackets();
    }

    @Override
    public void setEraserPoint(int x, int y) {
        mPointEraser.set(x, y);
        getEraserLocation().emit(x, y);
        sendFocusPacket(x, y, null);
    }

    /**
     * 恢复上一次画笔状态
     */
    public void setLastDrawType() {
        setDrawType(mnOldType);
    }

    /**
     * 获取上一次画笔状态
     */
    @Override
    public AnnotationDefines.DrawType getLastDrawType() {
        return mnOldType;
    }

    @Override
    public void setDrawType(final AnnotationDefines.DrawType type) {
        if (!type.equals(mnType)) {
            finishGraph(true);
            HideFinishOperationView();
        } else if (mgraph == null && type == AnnotationDefines.DrawType.DT_LASERPEN) {
            return;
        }
        if (type == AnnotationDefines.DrawType.DT_DRAW_TEXT) {

            if (mHandWritingHandler == null || !mHandWritingHandler.isShowing()) {
                setGraphType(type);
            }
        } else {
            setGraphType(type);
        }
        refreshCanvas(null);

    }

    public void setDrawType() {
        setDrawType(mnType);
    }

    /**
     * 获取画笔的线宽,单位，像素
     *
     * @return
     */
    @Override
    public int getShWidth() {
        return mnWidth;
    }

    @Override
    public void setWidth(int nWidth) {
        mfWidthScale = (float) nWidth / 1000.0f;
        mnWidth = (int) (mfWidthScale * mnCanvasWidth);

        if (mgraph != null && mnType != AnnotationDefines.DrawType.DT_ERASER) {
            mgraph.setWidth(mnWidth);
            nHandWritingWidth = mnWidth;
            if (mHandWritingHandler != null) {
                mHandWritingHandler.setHandWritingWidth(nHandWritingWidth);
            }
            if (mgraph.getPointCount() > 0) {
                sendSetWidthPacket();
            }

        }
        // 保存铅笔图形的当前宽度
        mnPencilWidth = mnWidth;
    }

    @Override
    public int getShColor() {
        return mColor;
    }

    /**
     * 设置当前画笔颜色
     *
     * @param color RGB 颜色
     */
    @Override
    public void setColor(int color) {
        mColor = color;

        if (mgraph != null) {
            mgraph.setColor(mColor);
            adjustUpdateRect(mgraph.getUpdateRect());
            if (mgraph.getPointCount() > 0) {
                sendSetColorPacket();
            }

        }
    }

    /**
     * Turning the picker on remembers the current type and drops to DT_NONE; restore2OldDrawType
     * later asks listeners to restore it.
     */
    public void setPicColorState(boolean pickcolor) {
        mbPickClolor = pickcolor;
        if (mbPickClolor) {
            mnOldType = mnType;
            setDrawType(AnnotationDefines.DrawType.DT_NONE);
        }
    }

    public void setDragCanvasState(boolean enable) {
        if (enable) {
            setDrawType(AnnotationDefines.DrawType.DT_NONE);
        }
    }

    public void setBkGroungColor(int color) {
        restore2OldDrawType();
    }

    public void setBkGroundImg(Bitmap mbmpBkPic, WBShareCommon.BKPIC_MODE mode) {
        this.mbmpBkPic = mbmpBkPic;
        restore2OldDrawType();
    }

    @Override
    public void finishCurrentGraph() {
        LogUtils.v("ccc ");
        finishGraph(false);
        startNextGraph();
        if (mHandWritingHandler != null && mHandWritingHandler.isShowing()) {
            mHandWritingHandler.dissmiss();
        }
    }

    /**
     * Restores the background on the fixed and base layers, then repaints the surface if the
     * refresh thread runs, or only recomposes the bitmap otherwise.
     */
    public void setGroundClean() {
        if (mnCanvasWidth < 1 || mnCanvasHeight < 1) {
            return;
        }
        cleanCanvasBg(mCanvasFixed);
        cleanCanvasBg(mCanvasBase);
        if (isRefreshThreadRunning()) {
            refreshCanvas(null);
        } else {
            refreshBitmap(null);
        }
    }

    protected void cleanCanvasBg(Canvas canvas) {
        // Clears to transparent, then stretches mAnnotationBg, when set, over the whole canvas;
        // this is what resetPaintCanvas means by clean.
        if (canvas == null || canvas.getWidth() == 0 || canvas.getHeight() == 0) {
            return;
        }
        canvas.drawPaint(mPaintClean);
        if (mAnnotationBg != null) {
            LogX.dAnno("anno-sb " + getClass().getName() + " id:" + getCanvasId() + " canvas:" + getCanvasName(canvas) + " cleanCanvasBg w:" + getWidth() + " h:"
                    + getHeight() + " cw:" + mnCanvasWidth + " ch:" + mnCanvasHeight + " bg-w:" + mAnnotationBg.getWidth()
                    + " canvas-w:" + canvas.getWidth() + " canvas-h:" + canvas.getHeight());
            Rect src = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(mAnnotationBg, null, src, mpaintDrawBitmap);
        }
    }

    protected void cleanCanvas(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.drawPaint(mPaintClean);
    }

    protected void resetPaintCanvas(Canvas canvas) {
        cleanCanvasBg(canvas);
    }

    /**
     * Centres the bitmap in the view on each axis: a larger bitmap is cropped centrally, a smaller
     * one is placed in the middle. Width 1000 in an 800 view gives src 100..900 and dst 0..800;
     * width 600 gives dst 100..700.
     */
    private void calcCenterModePos(Rect dst, Rect src, Rect viewRect, Rect BmpRect) {
        if (BmpRect.width() > viewRect.width()) {
            dst.left = 0;
            dst.right = 0 + viewRect.width();
            src.left = (BmpRect.width() - viewRect.width()) / 2;
            src.right = src.left + viewRect.width();
        } else {
            dst.left = (viewRect.width() - BmpRect.width()) / 2;
            dst.right = dst.left + BmpRect.width();
            src.left = 0;
            src.right = BmpRect.width();
        }
        if (BmpRect.height() > viewRect.height()) {
            dst.top = 0;
            dst.bottom = viewRect.bottom;
            src.top = (BmpRect.height() - viewRect.height()) / 2;
            src.bottom = src.top + viewRect.height();
        } else {
            dst.top = (viewRect.height() - BmpRect.height()) / 2;
            dst.bottom = dst.top + BmpRect.height();
            src.top = 0;
            src.bottom = BmpRect.height();
        }
    }

    public AnnotationDefines.DrawType getOldDrawType() {
        return mnOldType;
    }

    @Override
    public AnnotationDefines.DrawType getDrawType() {
        return mnType;
    }

    /**
     * 结束未完成的图形
     */
    public void removeUnFinishGraph(boolean bRefresh) {
        if (mgraph != null) {
            if (!mgraph.isFinished()) {
                mgraph.setFinish(true);
                if (mgraph.isFinished()) {
                    doWidthFinishGraph();
                    startNextGraph();
                } else if (bRefresh) {
                    refreshCanvas(null);
                }
            }
        }
    }

    public void resetCanvasPacketInfo() {
        if (mgraph != null) {
            removeUnFinishGraph(false);
            startNextGraph();
        }
        clearCurGraphItems();
        mnGraphNo = 0;
        refreshCanvas(null);
        sigCanvasReset.emit();
    }

    public boolean isCanvasReady() {
        return mbBkAndForeImgFormed;
    }

    /**
     * 清除当前画布上所有graphitem
     */
    public void clearCurGraphItems() {
        mGraphManager.resetAllGraphItems();
    }

    /**
     * Each field is nulled before its bitmap is recycled. The canvases still point at the recycled
     * bitmaps, so initCanvasAndBitmaps must follow, as setSbCanvas does under the same lock.
     */
    private void resetBitmapAndCanvas() {
        if (mBitmapCurrent != null && !mBitmapCurrent.isRecycled()) {
            Bitmap bitmap = mBitmapCurrent;
            mBitmapCurrent = null;
            bitmap.recycle();
        }

        if (mBitmapFixed != null && !mBitmapFixed.isRecycled()) {
            Bitmap bitmap = mBitmapFixed;
            mBitmapFixed = null;
            bitmap.recycle();
        }

        if (mBitmapBase != null && !mBitmapBase.isRecycled()) {
            Bitmap bitmap = mBitmapBase;
            mBitmapBase = null;
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * Returns the delegate to its initial state: no graph, red colour, DT_NONE, zero sizes, and
     * all layer and picture bitmaps recycled. A null drawer name makes getDrawerName fall back to
     * "client".
     */
    public void reset() {
        synchronized (mObjectSyn) {
            mgraph = null;
        }
        mColor = Color.RED;
        mnType = AnnotationDefines.DrawType.DT_NONE;
        mnOldType = AnnotationDefines.DrawType.DT_NONE;
        mCurPos.x = 0;
        mCurPos.y = 0;
        mptInsertBmp.x = 0;
        mptInsertBmp.y = 0;
        mrcUpdate.setEmpty();
        mbPickClolor = false;
        mbCanvasResized = false;
        mbBkAndForeImgFormed = false;
        mnGraphNo = 0;

        mszDrawerName = null;
        mdwLocalInterface = 0;
        mnPencilWidth = 4;

        if (mbmpBkPic != null) {
            mbmpBkPic.recycle();
            mbmpBkPic = null;
        }

        mptDragOrg.x = 0;
        mptDragOrg.y = 0;
        mnScrollPosX = 0;
        mnScrollPosY = 0;
        mnCanvasWidth = 0;
        mnCanvasHeight = 0;
        mnCanvasMarginX = 0;
        mnCanvasMarginY = 0;

        if (mBmpInsert != null) {
            mBmpInsert.recycle();
            mBmpInsert = null;
        }
        if (mBitmapBase != null) {
            mBitmapBase.recycle();
            mBitmapBase = null;
        }
        if (mBitmapFixed != null) {
            mCanvasFixed = null;
            mBitmapFixed.recycle();
            mBitmapFixed = null;
        }
        if (mBitmapCurrent != null) {
            mCanvasCurrent = null;
            mBitmapCurrent.recycle();
            mBitmapCurrent = null;
        }
        System.gc();
        mSprayGunTimer.purge();
        mGraphManager.reset();
    }

    /*
     * 自已的画缓存队列 start
     */
    @Override
    public void addSelfPacket(AnnotationDefines.PACKET_INFO info) {
        if (info == null) {
            return;
        }
        synchronized (mSelfPacketArray) {
            mSelfPacketArray.add(info);
            if (info.mPacket.mbFinish) {
                mSelfPacketArray.clear();
            }
        }
    }

    /**
     * Renumbers the buffered packets from 0 and sets their graph id to 0.
     */
    public void resetSelPacketArrayNo() {
        synchronized (mSelfPacketArray) {
            for (int indexStatic = 0; indexStatic < mSelfPacketArray.size(); indexStatic++) {
                mSelfPacketArray.get(indexStatic).mPacket.mnPacketNo = indexStatic;
                mSelfPacketArray.get(indexStatic).mPacket.mnGraphID = 0;
            }
        }
    }

    @Override
    public void setCanvasId(int canvasId) {
        mnCanvasId = canvasId;
    }

    public int getCanvasId() {
        return mnCanvasId;
    }

    /*
     * 自已的画缓存队列 end
     */
    public boolean isAllItemsFinished() {
        return mGraphManager.isIsAllItemsFinished();
    }

    /**
     * The canvas id is the ordinal of the canvas type.
     */
    public void setCanvasType(AnnotationDefines.ELCSB_CANVAS_TYPE type) {
        mCanvasType = type;
        setCanvasId(mCanvasType.ordinal());
    }

    public void freeSelfPackets() {
        synchronized (mSelfPacketArray) {
            mSelfPacketArray.clear();
        }
    }

    /**
     * Only layers that are absent or recycled are created, each sized to the scaled canvas and
     * cleared to the background. The manager is always told the unscaled canvas size.
     */
    protected void initCanvasAndBitmaps() {
        mpaintDrawBitmap = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mpaintDrawBitmap.setAntiAlias(true);
        mpaintDrawBitmap.setFilterBitmap(true);

        // 初始化固定层的内存位图及画布
        if (mBitmapFixed == null || mBitmapFixed.isRecycled()) {
            mBitmapFixed = Bitmap.createBitmap(getCanvasScaleWidth(), getCanvasScaleHeight(), Bitmap.Config.ARGB_8888);
            if (mBitmapFixed != null) {
                mCanvasFixed = new Canvas();
                mCanvasFixed.setBitmap(mBitmapFixed);
                cleanCanvasBg(mCanvasFixed);
            }
        }

        // 初始化浮动层的内存位图及画布
        if (mBitmapCurrent == null || mBitmapCurrent.isRecycled()) {
            mBitmapCurrent = Bitmap.createBitmap(getCanvasScaleWidth(), getCanvasScaleHeight(), Bitmap.Config.ARGB_8888);
            if (mBitmapCurrent != null) {
                mCanvasCurrent = new Canvas();
                mCanvasCurrent.setBitmap(mBitmapCurrent);
                cleanCanvasBg(mCanvasCurrent);
            }
        }

        // 初始化底板层的内存位图及画布
        if (mBitmapBase == null || mBitmapBase.isRecycled()) {
            mBitmapBase = Bitmap.createBitmap(getCanvasScaleWidth(), getCanvasScaleHeight(), Bitmap.Config.ARGB_8888);
            if (mBitmapBase != null) {
                mCanvasBase = new Canvas();
                mCanvasBase.setBitmap(mBitmapBase);
                cleanCanvasBg(mCanvasBase);
            }
        }
        mpaintMargin = new Paint(Paint.ANTI_ALIAS_FLAG);
        mpaintMargin.setStyle(Paint.Style.FILL);
        mpaintMargin.setColor(mcrMargin);
        mGraphManager.setCanvasSize(new CSize(mnCanvasWidth, mnCanvasHeight));
    }

    /**
     * Reports earlier content, resets packets and items, and returns scroll to the origin. The
     * fixed and current layers are reallocated at the WBShareCommon original size when the size
     * differs or no fixed layer exists.
     */
    public void setEmptyCanvas() {
        if (mbHasDrawContent) {
            sigCanvashasChanged.emit(mnCanvasRecordIndex);
        }
        mbHasDrawContent = false;
        resetCanvasPacketInfo();
        clearCurGraphItems();
        mnCanvasRecordIndex = -1;
        mnScrollPosX = 0;
        mnScrollPosY = 0;

        if (WBShareCommon.CANVAS_ORG_WIDTH != mnCanvasWidth || WBShareCommon.CANVAS_ORG_HEIGHT != mnCanvasHeight
                || mBitmapFixed == null) {
            Bitmap oldbmpFixed = mBitmapFixed;
            mnCanvasWidth = WBShareCommon.CANVAS_ORG_WIDTH;
            mnCanvasHeight = WBShareCommon.CANVAS_ORG_HEIGHT;
            // The new layer is assigned before the old one is recycled, so the field never refers
            // to a recycled bitmap.
            mBitmapFixed = Bitmap.createBitmap(getCanvasScaleWidth(), getCanvasScaleHeight(), Bitmap.Config.ARGB_8888);
            // 清掉之前一个
            if (oldbmpFixed != null) {
                oldbmpFixed.recycle();
                oldbmpFixed = null;
            }
            mCanvasFixed = new Canvas(mBitmapFixed);

            Bitmap oldbmpCurr = mBitmapCurrent;
            mBitmapCurrent = Bitmap.createBitmap(getCanvasScaleWidth(), getCanvasScaleHeight(), Bitmap.Config.ARGB_8888);
            // 清掉之前一个
            if (oldbmpCurr != null) {
                oldbmpCurr.recycle();
                oldbmpCurr = null;
            }
            mCanvasCurrent = new Canvas(mBitmapCurrent);
            cleanCanvasBg(mCanvasCurrent);

            // 通知垃圾收集
            System.gc();
        }
        cleanCanvasBg(mCanvasFixed);
        adjustHscrollInfo(mnCanvasWidth, getWidth());
        adjustVscrollInfo(mnCanvasHeight, getHeight());
        setCanvasMargin(getWidth(), getHeight());
        refreshCanvas(null);
    }

    public void setDrawerName(String szDrawerName) {
        mszDrawerName = szDrawerName;
        mGraphManager.setDrawerName(szDrawerName);
    }

    public String getDrawerName() {
        if (mszDrawerName == null)
            mszDrawerName = "client";
        return mszDrawerName;
    }

    /**
     * The down event that brings the point count to 1 starts the graph and sends a begin packet;
     * every other event becomes a middle packet.
     */
    private void sendMouseGraphData(WBShareCommon.MouseState nMouseState, Point tempPoint) {
        if (WBShareCommon.MouseState.MS_LBTNDOWN == nMouseState && 1 == mgraph.getPointCount()) {
            sendBeginGraphData(nMouseState, tempPoint);
        } else {
            sendMiddleGraphData(nMouseState, tempPoint);
        }
    }

    /**
     * Coordinates are normalised by the virtual size; with a virtual size of 960x540, point
     * (480,270) goes out as (0.5, 0.5).
     */
    private void sendMiddleGraphData(WBShareCommon.MouseState nMouseState, Point tempPoint) {
        mAnnoDataPacket = AnnotationPacketFactory.createMiddleGraphData(nMouseState, mdwLocalInterface,
                mnCanvasId, (float) tempPoint.x / mnAnnotationVirtualWidth, (float) tempPoint.y
                        / mnAnnotationVirtualHeight, mnGraphId, mnGraphNo, false, mgraph.isSparePoint(),
                mnPacketOrder.getAndIncrement());
        sigSendAnnotationData.emit(mAnnoDataPacket);
    }

    @Override
    public void sendHWBTextGraphData(WBShareCommon.HandWB_Type msgType, WBShareCommon.MouseState nMouseState,
            Point tempPoint) {

        if (!(mgraph instanceof ShRectangle)) {
            Log.e("<<Annotation>>", "sendTextGraphData erro");
            return;
        }
        Object[] array = new Object[1];
        array[0] = AnnotationPacketFactory.createMiddleGraphData(nMouseState, 0, mnCanvasId,
                (float) tempPoint.x / (mnCanvasWidth / 2.0f), (float) tempPoint.y / (mnCanvasHeight / 3.0f), 0, mnGraphNo,
                mgraph.isFinished(), false, mnPacketOrder.getAndIncrement());
        sigSendAnnotationData.emit(array);
    }

    protected void sendDeletePacket() {
        mAnnoDataPacket = getAnnoDataPacket(AnnotationDefines.Data_Type.DATA_DELETE);
        Object[] array = new Object[1];
        array[0] = mAnnoDataPacket;
        sigSendAnnotationData.emit(array);
    }

    /**
     * Starts a new graph on the wire: the order resets to 0, the graph id is pre-incremented, and
     * type, colour, width fraction and zoom scale travel with the first point.
     */
    private void sendBeginGraphData(WBShareCommon.MouseState nMouseState, Point tempPoint) {
        mnPacketOrder.set(0);
        mAnnoDataPacket = AnnotationPacketFactory.createBeginGraphData(mnCanvasId, mdwLocalInterface,
                ++mnGraphId, mnGraphNo, mgraph.isFinished(), mnPacketOrder.getAndIncrement(), mnType, nMouseState, mColor,
                mfWidthScale, this.mfScale, (float) tempPoint.x / mnAnnotationVirtualWidth, (float) tempPoint.y
                        / mnAnnotationVirtualHeight);

        Object[] array = new Object[1];
        array[0] = mAnnoDataPacket;
        sigSendAnnotationData.emit(array);
    }

    /**
     * Reports a two-finger stretch as two down/up pairs, moving the left-top and right-bottom hot
     * points from their original to their new positions.
     */
    private void sendMultiTouchConvertPoints(Point originHotLTpoint, Point hotLTpoint, Point originHotRBpoint, Point hotRBpoint) {
        sendMiddleGraphData(WBShareCommon.MouseState.MS_LBTNDOWN, originHotLTpoint);
        sendMiddleGraphData(WBShareCommon.MouseState.MS_LBTNUP, hotLTpoint);
        sendMiddleGraphData(WBShareCommon.MouseState.MS_LBTNDOWN, originHotRBpoint);
        sendMiddleGraphData(WBShareCommon.MouseState.MS_LBTNUP, hotRBpoint);
    }

    /**
     * 发送set pen width packet
     */
    protected void sendSetWidthPacket() {
        sendSetWidthPacket(mfWidthScale);
    }

    /**
     * 发送set pen width packet
     */
    protected void sendSetWidthPacket(float width) {
        mAnnoDataPacket = AnnotationPacketFactory.createSetWidthPacket(
                getCanvasId(), mdwLocalInterface, mnGraphNo,
                mgraph.isFinished(), mnPacketOrder.getAndIncrement(), width);
        Object[] array = new Object[1];
        array[0] = mAnnoDataPacket;
        sigSendAnnotationData.emit(array);
    }


    /**
     * 发送set pen color packet
     */
    protected void sendSetColorPacket() {
        sendSetColorPacket(mColor);
    }

    protected void sendSetColorPacket(int color) {
        mAnnoDataPacket = AnnotationPacketFactory.createSetColorPacket(mnCanvasId, mdwLocalInterface, mnGraphNo,
                mgraph.isFinished(), mnPacketOrder.getAndIncrement(), color);
        Object[] array = new Object[1];
        array[0] = mAnnoDataPacket;
        sigSendAnnotationData.emit(array);
    }

    /**
     * Coordinates are normalised by the canvas size. A null group array broadcasts the packet;
     * otherwise it goes point to point to the first name.
     */
    protected void sendFocusPacket(int x, int y, String[] TAToGroupName) {
        AnnotationDefines.ANNO_PACKET focusPacket = AnnotationPacketFactory.createFocusPacket(mnCanvasId,
                mdwLocalInterface, x / (float) mnCanvasWidth, y / (float) mnCanvasHeight);
        if (TAToGroupName == null) {
            Object[] array = new Object[1];
            array[0] = focusPacket;
            sigSendAnnotationData.emit(array);
        } else {
            sigP2PSendAnnotationData.emit(focusPacket, TAToGroupName[0]);
        }
    }

    protected AnnotationDefines.ANNO_PACKET getAnnoDataPacket(AnnotationDefines.Data_Type nType) {
        return AnnotationPacketFactory.createDataPacket(getCanvasId(), mdwLocalInterface, mnGraphId,
                mnGraphNo, mnPacketOrder.getAndIncrement(), nType);
    }
    protected AnnotationDefines.ANNO_PACKET getAnnoDataFinishPacket(AnnotationDefines.Data_Type nType) {
        return AnnotationPacketFactory.createDataFinishPacket(getCanvasId(), mdwLocalInterface,
                mnGraphNo, mnGraphId, mnPacketOrder.getAndIncrement(), nType,mbAotuClean);
    }
    protected void sendFinishGraphPacket() {
        mAnnoDataPacket = getAnnoDataFinishPacket(AnnotationDefines.Data_Type.DATA_FINISH);
        Object[] array = new Object[1];
        array[0] = mAnnoDataPacket;
        sigSendAnnotationData.emit(array);
    }

    @Override
    public void setLocalInterface(int dwLocal) {
        this.mdwLocalInterface = dwLocal;
        mGraphManager.setLocalInterFace(dwLocal);
    }

    /**
     * Re-applies the current type. As the type is unchanged, setDrawType builds a fresh graph
     * without finishing anything; for the laser pen with no graph it returns early.
     */
    protected void startNextGraph() {
        setDrawType(mnType);
    }

    /**
     * When both types are DT_NONE, listeners are asked to restore the normal pen; otherwise they
     * get the old type.
     */
    private void restore2OldDrawType() {
        if (AnnotationDefines.DrawType.DT_NONE == mnType && AnnotationDefines.DrawType.DT_NONE == mnOldType) {
            sigRestore2NormalPen.emit();
        } else {
            sigRestore2OldDrawType.emit(mnOldType);
        }
    }

    private void handlePickColorPoint(MotionEvent event) {
        PointF ptScreen = new PointF((int) event.getX(), (int) event.getY());
        // 位移转变换
        ptScreen.offset(mnScrollPosX - mnCanvasMarginX, mnScrollPosY - mnCanvasMarginY);
    }

    /**
     * 计算预览窗的显示位置
     *
     * @param point : 触屏点
     * @return 预览窗左上角位置
     */
    private Point getPreViewShowLocation(Point point) {
        Point location = new Point();
        Point screenPoint = new Point();
        screenPoint.x = point.x;
        screenPoint.y = point.y;
        screenPoint.x += (nScreenWidth - mnCanvasWidth) / 2;
        screenPoint.y += (nScreenWidth - mnCanvasWidth) / 2;
        int showX;
        int showY;
        if (mnCanvasWidth < 1200) {
            showX = mnCanvasWidth / 2 - WBShareCommon.PREVIEW_WIDTH / 2 + (nScreenWidth - mnCanvasWidth) / 2;
            mPreViewShowType = WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_TOP;
            showY = 0;
        } else if (mPreViewShowType != WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_NONE
                && mPreViewShowType != WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_TOP) {
            if (mPreViewShowType == WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_LEFT) {
                showY = screenPoint.y - 300;
                showX = screenPoint.x - WBShareCommon.PREVIEW_WIDTH;
                if (showX < 50) {
                    showX = screenPoint.x - WBShareCommon.PREVIEW_WIDTH / 2;
                    showY = screenPoint.y - WBShareCommon.PREVIEW_HEIGHT - 100;
                    mPreViewShowType = WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_TOP;
                    if (showY < 0) {
                        showY = screenPoint.y - 300;
                        showX = screenPoint.x + WBShareCommon.PREVIEW_WIDTH / 2;
                        mPreViewShowType = WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_RIGHT;
                    }
                }
            } else {
                showY = screenPoint.y - 300;
                showX = screenPoint.x + WBShareCommon.PREVIEW_WIDTH / 2;
                if (showX > mnCanvasWidth - 100) {
                    showX = screenPoint.x - WBShareCommon.PREVIEW_WIDTH / 2;
                    showY = screenPoint.y - WBShareCommon.PREVIEW_HEIGHT - 100;
                    mPreViewShowType = WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_TOP;
                    if (showY < 0) {
                        showY = screenPoint.y - 300;
                        showX = screenPoint.x - WBShareCommon.PREVIEW_WIDTH;
                        mPreViewShowType = WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_LEFT;
                    }
                }
            }
        } else {
            showX = screenPoint.x - WBShareCommon.PREVIEW_WIDTH / 2;
            showY = screenPoint.y - WBShareCommon.PREVIEW_HEIGHT - 100;
            if (showY < 0) {
                showY = screenPoint.y - 300;
                if (screenPoint.x - WBShareCommon.PREVIEW_WIDTH < 0) {
                    showX = screenPoint.x + WBShareCommon.PREVIEW_WIDTH / 2;
                    mPreViewShowType = WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_RIGHT;
                } else {
                    showX = screenPoint.x - WBShareCommon.PREVIEW_WIDTH;
                    mPreViewShowType = WBShareCommon.PREVIEW_LOCATION_TYPE.SHOW_LEFT;
                }
            }
        }
        location.x = showX;
        location.y = showY;
        return location;
    }

    /**
     * Pen graphs get the zoom offset added. Down seeds the graph with offset and scale, and sends
     * a packet only when the graph reports a modification. Up ends the stroke, clears the redo
     * list and updates the buttons unless auto-clean is on. Moves are dropped for untouched or
     * multi-stretch graphs.
     */
    protected void handleNormalGraphPoint(int event_Action, Point tempPoint, final Rect rcUpdate) {

        if (mgraph instanceof ShPenGraph) {
            tempPoint.offset(mnOffsetX, mnOffsetY);
        }
        mCurPos.x = tempPoint.x;
        mCurPos.y = tempPoint.y;

        LogUtils.i(" abs sb-canvas onTouchEvent 666 handleNormalGraphPoint  OffsetX:" + mnOffsetX + " OffsetY:" + mnOffsetY + " mfScale:" + mfScale);

        switch (event_Action) {
            case MotionEvent.ACTION_DOWN:
                mPointDown = tempPoint;
                mgraph.setOffset(mnOffsetX, mnOffsetY);
                mgraph.setBaseScale(mfScale);
                mgraph.addPoint(WBShareCommon.MouseState.MS_LBTNDOWN, mPointDown, rcUpdate, true);
                // 如果有修正的点
                if (GhCommom.ModifyType.MT_NO_OPRATION != mgraph.getModifyType()) {
                    Point modifyPoint = mgraph.getModifyPoint();
                    if (modifyPoint != null) {
                        mPointDown.x = modifyPoint.x;
                        mPointDown.y = modifyPoint.y;
                    }
                    sendMouseGraphData(WBShareCommon.MouseState.MS_LBTNDOWN, mPointDown);
                }
                break;
            case MotionEvent.ACTION_UP:


                if (mgraph.getPointCount() > 0) {
                    GhCommom.ModifyType type = mgraph.getModifyType();
                    if (GhCommom.ModifyType.MT_NO_OPRATION != type) {
                        boolean multiTouch = handleNormalGraphPointMultiStretch(type);
                        if (!multiTouch) {
                            mgraph.addPoint(WBShareCommon.MouseState.MS_LBTNUP, tempPoint, rcUpdate, true);
                            sigBoardStatusChanged.emit();
                            sendMouseGraphData(WBShareCommon.MouseState.MS_LBTNUP, tempPoint);
                        }

                        // The finish view appears once the graph holds enough data, except for
                        // text, which uses the handwriting popup.
                        if(mgraph.isDataFormed() && AnnotationDefines.DrawType.DT_DRAW_TEXT != mnType)
                        {
                            showFinishOperationView();
                        }

                    }


                }
                //清除所有redo图元
                if (mGraphManager.getRedoListSize() > 0) {
                    mGraphManager.cleanRedoList();
                }

                if (!mbAotuClean) {
                    setMbUndoEnable(true);
                    setMbRedoEnable(false);
                    setMbCleanAllEnable(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mgraph.getPointCount() > 0) {
                    GhCommom.ModifyType type = mgraph.getModifyType();

                    if (GhCommom.ModifyType.MT_MULTI_STRETCH == type
                            || GhCommom.ModifyType.MT_NO_OPRATION == type) {
                        break;
                    }
                    mgraph.addPoint(WBShareCommon.MouseState.MS_LBTNMOUSE, tempPoint, rcUpdate, true);
                    sendMouseGraphData(WBShareCommon.MouseState.MS_LBTNMOUSE, tempPoint);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Returns false for other modify types, so the caller adds the up point itself. For a
     * multi-stretch it returns true and sends the four converted hot points only when a scale
     * gesture was actually started.
     */
    protected boolean handleNormalGraphPointMultiStretch(GhCommom.ModifyType type) {
        if (GhCommom.ModifyType.MT_MULTI_STRETCH != type) {
            return false;
        }
        if (!mgraph.isStartMultiScaleState()) {
            return true;
        }

        mgraph.stopMultiScale();
        mgraph.setSparePoint(false);

        Point originHotLTpoint = mgraph.getOriginHotLTpoint();
        Point hotLTpoint = mgraph.getHotLTpoint();
        Point originHotRBpoint = mgraph.getOriginHotRBpoint();
        Point hotRBpoint = mgraph.getHotRBpoint();

        mgraph.transformPoint(originHotLTpoint);
        mgraph.transformPoint(hotLTpoint);
        mgraph.transformPoint(originHotRBpoint);
        mgraph.transformPoint(hotRBpoint);

        sendMultiTouchConvertPoints(originHotLTpoint, hotLTpoint, originHotRBpoint, hotRBpoint);
        return true;
    }

    /**
     * 重置画布状态为初始状态
     */
    public void resetCanvasState() {
        mbBkAndForeImgFormed = false;
        if (mgraph != null) {
            synchronized (mObjectSyn) {
                mgraph = null;
            }
        }
        setDrawType(mnType);
        mGraphManager.resetAllGraphItems();
    }

    public void showDrawerIcon(boolean bShow) {
        mGraphManager.showDrawerIcon(bShow);
    }

    public void showDrawerName(boolean bShow) {
        mGraphManager.showDrawerName(bShow);
    }

    /**
     * 转换view坐标区域到画布坐标区域
     *
     * @param viewRect : view坐标区域
     * @return : 画布转换
     */
    protected Rect viewRect2CanvasRect(Rect viewRect) {
        Rect rect = new Rect(viewRect);
        // 调整to视图
        rect.offset(mnScrollPosX - mnCanvasMarginX, mnScrollPosY - mnCanvasMarginY);
        if (rect.left <= 0) {
            rect.left = 0;
        }
        if (rect.top <= 0) {
            rect.top = 0;
        }
        if (rect.right >= mnCanvasWidth) {
            rect.right = mnCanvasWidth;
        }
        if (rect.bottom >= mnCanvasHeight) {
            rect.bottom = mnCanvasHeight;
        }
        return rect;
    }

    public void startShare(boolean bShare) {
        sendFeedBackData();
    }

    /**
     * Joins the own unfinished packets with the manager's feedback list under the own-list lock,
     * and emits the compressed packet when one is produced.
     */
    protected void sendFeedBackData() {
        synchronized (mSelfPacketArray) {
            ArrayList<AnnotationDefines.PACKET_INFO> data = new ArrayList<AnnotationDefines.PACKET_INFO>();
            data.addAll(mSelfPacketArray);
            ArrayList<AnnotationDefines.PACKET_INFO> historyPacketInfos = mGraphManager.getFeedBackPacketArray();
            data.addAll(historyPacketInfos);
            if (data.size() > 0) {
                AnnotationDefines.PACKET_INFO zipPacket = new AnnotationDefines.PACKET_INFO();
                formCompressPacket(data, zipPacket);
                if (zipPacket.mPacket != null) {
                    sigSendAnnotationData.emit(zipPacket.mPacket);
                }
                System.gc();
            }
        }
    }

    /**
     * 标注缩放事件 进行对canvas转换处理
     *
     * @param nX       getOffsetX
     * @param nY       getOffsetY
     * @param fScale   getScale
     * @param bRefresh 是否刷新canvas
     */
    @Override
    public void zoomSbCanvas(int nX, int nY, float fScale, boolean bRefresh) {
        mnOffsetX = nX;
        mnOffsetY = nY;
        mfScale = fScale;
        mnAnnotationVirtualWidth = (int) (mnCanvasWidth * fScale);
        mnAnnotationVirtualHeight = (int) (mnCanvasHeight * fScale);
        if (bRefresh && !mbZoomAndHide) {
            refreshCanvasZoom();
        }
    }

    @Override
    public void processRecoveryItem(GraphSaveItem recoverItem) {
        if (recoverItem == null) {
            return;
        }
        this.mGraphManager.cleanRedoList(); // 处理恢复消息前 清除掉redo list
        this.mGraphManager.processRecoveryItem(recoverItem);
    }

    @Override
    public Bitmap getBitmapBase() {
        if (mBitmapBase != null && !mBitmapBase.isRecycled()) {
            return mBitmapBase;
        }
        if (mnCanvasWidth >= 10 && mnCanvasHeight >= 10) {
            Bitmap bitmap = Bitmap.createBitmap(mnCanvasWidth, mnCanvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mGraphManager.redrawBaseBitmap(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    public Bitmap getAnnotationBg() {
        return mAnnotationBg;

    }

    /**
     * Resets the canvas packet state when the resource decodes to a bitmap; a null decode leaves
     * everything as is.
     */
    public void openResource(int resourceID) {
        Bitmap mbmpBkPic = BitmapFactory.decodeResource(mContext.getResources(), resourceID);
        if (mbmpBkPic == null) {
            return;
        }
        resetCanvasPacketInfo();
    }

    private void sendMagnifierShowPacket(Point screenPoint, boolean bNewMagnifier) {
        Object[] array = new Object[1];
        array[0] = AnnotationPacketFactory.createMagnifierShowPacket(getCanvasId(), mdwLocalInterface, bNewMagnifier, (float) screenPoint.x / mnCanvasWidth,
                (float) screenPoint.y / mnCanvasHeight);

        sigSendAnnotationData.emit(array);
    }

    private void sendMagnifierDismissPacket() {
        sigSendAnnotationData.emit(AnnotationPacketFactory.createMagnifierDismissPacket(getCanvasId(), mdwLocalInterface));

    }

    private void adjustCanvas(int nCanvasWidth, int nCanvasHeight) {
        mnCanvasHeight = nCanvasHeight;
        mnCanvasWidth = nCanvasWidth;
    }


    /**
     * A smaller request gets a centred rect: canvas 1000x800 with 500x400 gives (250,200,750,600).
     * A larger one shrinks the canvas size itself to fit the requested ratio: 2000x1000 on
     * 1000x800 makes the canvas 1000x500.
     */
    private Rect getCanvasDisplayRect(int nWidth, int nHeight) {
        Rect rect = new Rect(0, 0, mnCanvasWidth, mnCanvasHeight);
        if (nWidth < mnCanvasWidth) {
            rect.left = (mnCanvasWidth - nWidth) / 2;
            rect.right = rect.left + nWidth;
        }

        if (nHeight < mnCanvasHeight) {
            rect.top = (mnCanvasHeight - nHeight) / 2;
            rect.bottom = rect.top + nHeight;
        }

        if (nWidth <= mnCanvasWidth && nHeight <= mnCanvasHeight) {
            return rect;
        }

        int tmpWidth = 0;
        int tmpHeight = 0;

        if (nWidth > nHeight) {
            tmpWidth = mnCanvasWidth;
            tmpHeight = nHeight * tmpWidth / nWidth;
            if (tmpHeight > mnCanvasHeight) {
                tmpHeight = mnCanvasHeight;
                tmpWidth = nWidth * tmpHeight / nHeight;
            }
        } else {
            tmpHeight = mnCanvasHeight;
            tmpWidth = nWidth * tmpHeight / nHeight;
        }

        mnCanvasWidth = tmpWidth;
        mnCanvasHeight = tmpHeight;
        rect.set(0, 0, mnCanvasWidth, mnCanvasHeight);
        return rect;
    }

    /**
     * Emits the record index only if something was drawn since the last save, then clears that
     * flag.
     */
    public void saveCanvas() {
        // 如果该画布有过内容的话，保存
        if (mbHasDrawContent) {
            sigCanvashasChanged.emit(mnCanvasRecordIndex);
        }
        mbHasDrawContent = false;
    }

    /**
     * 将固定层图像按扩展名保存为png或jpg文件
     *
     * @param path 文件路径
     */
    public void saveCanvas(String path) {
        FileOutputStream stream = null;
        try {
            int length = path.length();
            String ext = path.substring(length - 4);
            String longExt = path.substring(length - 5);
            if (ext.equalsIgnoreCase(".png")) {
                stream = new FileOutputStream(path);
                if (mBitmapFixed.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    stream.flush();
                }
            } else if (ext.equalsIgnoreCase(".jpg") || longExt.equalsIgnoreCase(".jpeg")) {
                stream = new FileOutputStream(path);
                if (mBitmapFixed.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    stream.flush();
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Common.closeQuietly(stream);
        }
    }

    protected void clearScreenBefore() {
    }

    protected void clearScreenAfter() {
    }

    private int getHeight() {
        return mSbCanvas.getHeight();
    }

    private int getWidth() {
        return mSbCanvas.getWidth();
    }

    @Override
    public boolean dismissHandWriting() {
        return false;
    }

    @Override
    public boolean checkPopPreCover() {
        return true;
    }

    @Override
    public void destroyDrawingCache() {
    }

    @Override
    public void destroySbCanvas() {
        reset();
        mSprayGunTimer.cancel();
        mBitmapBaseReDrawTimer.cancel();
        mBitmapReleaseTimer.cancel();
    }

    @Override
    public void setAnnotationBg(Bitmap pBitmap) {
        if (mAnnotationBg != null && !mAnnotationBg.isRecycled()) {
            mAnnotationBg.recycle();
        }
        mAnnotationBg = pBitmap;
    }

    public void setText(String szText, FontInfo fontInfo) {
    }

    /**
     * The view created by ISbCanvasView, used both as drawing target and as the lock for layer
     * work.
     */
    protected final View mSurfaceHolder;

    /**
     * Single consumer of refresh keys. KEY_REFRESH runs handleRefreshMsg on this thread and
     * KEY_CLOSE ends the loop. The delegate is held weakly, so the loop stops once it is
     * collected.
     */
    protected static final class RefreshThread extends Thread {

        public static final int KEY_REFRESH = 1;
        public static final int KEY_CLOSE = -1;
        private final LinkedBlockingQueue<Integer> mQueue = new LinkedBlockingQueue<Integer>();
        private final WeakReference<AbsSbCanvasDelegate<?>> mReference;
        protected transient boolean mIsRunning = false;
        private boolean mbHoldThread = false;

        public RefreshThread(AbsSbCanvasDelegate<?> sbCanvas) {
            super(sbCanvas.getClass().getName());
            mReference = new WeakReference<AbsSbCanvasDelegate<?>>(sbCanvas);
        }

        @Override
        public void run() {
            if (mReference.get() == null)
                return;
            try {
                renderLoop();
            } catch (Exception ex) {
                LogUtils.e("anno-sb RefreshThread ERR :", ex);
            }
        }

        public void holdThread(boolean bIsHold) {
            mbHoldThread = bIsHold;
        }

        /**
         * take blocks until a key arrives; holding polls every 200 ms without consuming keys. The
         * loop ends on the close key or once mIsRunning is false.
         */
        public void renderLoop() throws Exception {
            while (true) {
                if (mbHoldThread) {
                    Thread.sleep(200);
                    continue;
                }
                if (mReference.get() == null)
                    return;
                final Integer msg = mQueue.take();
                if (mIsRunning && msg != null && msg != KEY_CLOSE) {
                    mReference.get().handleRefreshMsg(msg);
                } else {
                    break;
                }
            }
        }

        public boolean isRunning() {
            return mIsRunning;
        }

        public void sendFlushMsg() {
            sendMsgWait(KEY_REFRESH);
        }

        public void sendMsg(final int key) {
            try {
                mQueue.put(key);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * A key already pending is not queued again. Repeated flushes coalesce because flushDraw
         * has already merged their rects into mrcRefresh.
         */
        public void sendMsgWait(final int key) {
            if (!mQueue.contains(key)) {
                sendMsg(key);
            }
        }

        /**
         * Clears pending keys, queues KEY_CLOSE and waits for the loop to end. It must be called
         * from another thread, as a thread joining itself would wait forever.
         */
        public void close() {
            try {
                mQueue.clear();
                sendMsg(KEY_CLOSE);
                this.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            mQueue.clear();
            mIsRunning = false;
        }

        @Override
        public synchronized void start() {
            // mIsRunning is set before the thread starts, so the loop sees true on its first key.
            mIsRunning = true;
            super.start();
        }
    }

    @Override
    public void onSurfaceAvailable() {
        sigBoardShow.emit(true);
        mRefreshThread = new RefreshThread(this);
        mRefreshThread.setPriority(Thread.MAX_PRIORITY);
        mRefreshThread.start();
        refreshCanvas(null);
    }

    @Override
    public void onSurfaceChanged() {
        refreshCanvas(null);
    }

    @Override
    public void onSurfaceDestroyed() {
        sigBoardShow.emit(false);
        if (mRefreshThread != null) {
            mRefreshThread.close();
            mRefreshThread = null;
        }
    }

    /**
     * REFRESH_CANVAS merges its rect, or the whole canvas when null, and flushes. PREVIEW_POINT
     * shows the laser at the new point and repaints the union of old and new squares: with a
     * half-side of 28, moving from (100,100) to (200,100) repaints (72,72,228,128).
     */
    protected void handlePreMsg(int key, int x, int y, Object value) {
        final Rect rect;
        switch (key) {
            case REFRESH_CANVAS:
                rect = (Rect) value;
                flushCanvas(rect);
                break;
            case PREVIEW_POINT:
                mbShowPoint = true;
                Point point = (Point) value;
                int touchSize = (int) (mnCanvasWidth * 0.03f / 2 + 10);
                rect = new Rect(mPointLaser.x - touchSize, mPointLaser.y - touchSize, mPointLaser.x + touchSize,
                        mPointLaser.y + touchSize);
                mPointLaser = point;
                Rect newArea = new Rect();
                newArea.set(mPointLaser.x - touchSize, mPointLaser.y - touchSize, mPointLaser.x + touchSize,
                        mPointLaser.y + touchSize);
                newArea.union(rect);
                flushPreviewPoint(newArea);
                break;
            case CLEANALL:
                clearScreen(true);
            default:
                break;
        }
    }


    /**
     * 刷新预览点区域
     *
     * @param rect
     */
    protected void flushPreviewPoint(Rect rect) {
        if (rect == null) {
            return;
        }
        mrcUpdate.union(rect);
        flushDraw();
    }

    /**
     * 执行refresh矩形
     *
     * @param updateRect : 刷新区域，为null时刷新整个画布
     */
    protected void flushCanvas(Rect updateRect) {
        if (null == updateRect) {
            mrcUpdate.union(0, 0, mnCanvasWidth, mnCanvasHeight);
        } else {
            mrcUpdate.union(updateRect);
        }
        flushDraw();
    }

    /**
     * The pending rect is moved out under the lock, so producers can keep adding while this thread
     * repaints.
     */
    protected void handleRefreshCanvas() throws Exception {
        synchronized (mrcRefresh) {
            mrcRefresh2.set(mrcRefresh);
            mrcRefresh.setEmpty();
        }
        handleRefreshCanvas(mrcRefresh2);
    }

    protected void handleRefreshMsg(int key) throws Exception {
        switch (key) {
            case RefreshThread.KEY_REFRESH:
                handleRefreshCanvas();
                break;
            default:
                break;
        }
    }

    protected void handleRefreshCanvas(Rect rect) {
        refreshCanvas(rect);
    }

    protected boolean isRefreshThreadRunning() {
        return mRefreshThread != null && mRefreshThread.isRunning();
    }

    @Override
    public void flushDrawScreen(Rect rect) {
        if (rect == null) {
            mrcUpdate.set(0, 0, mnCanvasWidth, mnCanvasHeight);
        } else {
            mrcUpdate.union(rect);
        }
        flushDraw();
    }

    /**
     * Moves both pending rects into mrcRefresh under its lock and wakes the refresh thread.
     * Without a thread, the area stays in mrcRefresh for a later flush.
     */
    protected void flushDraw() {
        synchronized (mrcRefresh) {
            mrcRefresh.union(mrcUpdate);
            mrcRefresh.union(mrcSelfUpdate);
        }
        if (mRefreshThread != null) {
            mRefreshThread.sendFlushMsg();
        }
        mrcUpdate.setEmpty();
        mrcSelfUpdate.setEmpty();
    }


    public void removeHistoryRecord()
    {
        mGraphManager.resetHistoryGraphItems();
    }

    /**
     * 执行图像清空所有
     */
    @Override
    public boolean clearScreen(boolean addToGraphSaveList)
    {
        if(!isCleanAllEnable())
        {
            return false;
        }
        setMbCleanAllEnable(false);
        setMbRedoEnable(false);
        if (mGraphManager.hasGraphItemLeftInAll()) {
            setMbUndoEnable(true);
        } else {
            setMbUndoEnable(false);
        }
        mGraphManager.cleanScreen();
        clearScreenBefore();
        HideFinishOperationView();
        clearCurGraphItems();
        setGroundClean();
        clearScreenAfter();
        if (addToGraphSaveList) {
            if (mBoardSaveMsgTask != null) {
                mBoardSaveMsgTask.addGraphCmd(AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_CLEARALL);
            }
        }
        sigBoardStatusChanged.emit();
        return true;
    }

    @Override
    public void cleanAll() {
        removeUnFinishGraph();
        HideFinishOperationView();
        clearCurGraphItems();
        setGroundClean();
        mGraphManager.cleanCSMsg();
    }

    protected void removeUnFinishGraph() {
        removeUnFinishGraph(false);
    }


    @Override
    public void putCMDFrame(AnnotationDefines.ANNO_CMD_PACKET cmdFrame)
    {
        final AnnotationDefines.ANNO_CMD_TYPE[] cmdTypes = AnnotationDefines.ANNO_CMD_TYPE.values();
        if (cmdFrame.nCMDType < 0 || cmdFrame.nCMDType >= cmdTypes.length) {
            Log.w("AnnoJNIReceive", "sbcanvas  putCMDFrame  unknown type = " + cmdFrame.nCMDType);
            return;
        }
        Log.w("AnnoJNIReceive", "sbcanvas  putCMDFrame  type = " + cmdTypes[cmdFrame.nCMDType]);
        final AnnotationDefines.ANNO_CMD_TYPE nCMDType = cmdTypes[cmdFrame.nCMDType];
        Point point;
        Message message;
        switch (nCMDType)
        {
            case ANNOCMD_REDO: //级联
            case ANNOCMD_REDO_SELF:
                AnnotationDefines.ANNO_REDO_UNDO_PACKET rePacket = cmdFrame.mRedoUndoPacket;
                // Remote redo and undo name the graph by id and owner IP, and bCmd true records
                // them in the save task.
                redo(rePacket.nGraphID, rePacket.IPAddr, true);
                break;
            case ANNOCMD_UNDO: //级联
            case ANNOCMD_UNDO_SELF:
                AnnotationDefines.ANNO_REDO_UNDO_PACKET unPacket = cmdFrame.mRedoUndoPacket;
                undo(unPacket.nGraphID, unPacket.IPAddr, true);
                break;
            case ANNOCMD_CLEARALL: //级联
            case ANNOCMD_CLEARALL_SELF:
                clearScreen(true);
                break;
            case ANNOCMD_MAGNIFIER:
                final AnnotationDefines.ANNO_MAGNIFIER_TYPE[] magnifierTypes = AnnotationDefines.ANNO_MAGNIFIER_TYPE.values();
                if (cmdFrame.mMagnifierPacket.nType >= 0 && cmdFrame.mMagnifierPacket.nType < magnifierTypes.length) {
                    magnifierTypes[cmdFrame.mMagnifierPacket.nType].ordinal();
                }
                break;
            case ANNOCMD_RECOVERY:
                mGraphManager.processRecoverPacket(cmdFrame);
                break;
            case ANNOCMD_COVER_ROUND:
                int radius = (int) (cmdFrame.mCoverRectPacket.nWidth * getContentWidth() / 65535.0f);
                int height = (int) (cmdFrame.mCoverRectPacket.nHeigh * getContentHeight() / 65535.0f);
                int x = (int) (cmdFrame.mCoverRectPacket.mPoint.x / 65535.0f * getContentWidth());
                int y = (int) (cmdFrame.mCoverRectPacket.mPoint.y / 65535.0f * getContentHeight());
                point = new Point(x, y);
                message = new Message();
                message.what = PREVIEW_ROUND;
                message.arg2 = height;
                message.arg1 = radius;
                message.obj = point;
                mPreViewHandler.sendMessage(message);
                break;
            case ANNOCMD_COVER_RECT:
                int width = (int) (cmdFrame.mCoverRectPacket.nWidth * getContentWidth() / 65535.0f);
                height = (int) (cmdFrame.mCoverRectPacket.nHeigh * getContentHeight() / 65535.0f);
                x = (int) (cmdFrame.mCoverRectPacket.mPoint.x / 65535.0f * getContentWidth());
                y = (int) (cmdFrame.mCoverRectPacket.mPoint.y / 65535.0f * getContentHeight());
                point = new Point(x, y);
                message = new Message();
                message.what = PREVIEW_RECT;
                message.arg1 = width;
                message.arg2 = height;
                message.obj = point;
                mPreViewHandler.sendMessage(message);
                break;
            case ANNOCMD_COVER_FOCUS:
                // The focus point scales by the canvas size, not the content size used for the
                // cover shapes.
                x = (int) (cmdFrame.mCoverFocusPacket.mPoint.x / 65535.0f * mnCanvasWidth);
                y = (int) (cmdFrame.mCoverFocusPacket.mPoint.y / 65535.0f * mnCanvasHeight);
                point = new Point(x, y);
                message = new Message();
                message.obj = point;
                message.what = PREVIEW_POINT;
                mPreViewHandler.sendMessage(message);
                break;
            case ANNOCMD_COVER_CLOSE:
                mbShowPoint = false;
                mPreViewHandler.sendEmptyMessage(REFRESH_CANVAS);
                break;
            default:
                break;
        }
    }

    @Override
    public void putFrame(AnnotationDefines.ELCSB_PACKET packet) {
        LogX.dAnno("<<Annotation JNI>> sbcanvas  putFrame  type = " + packet.mdwMagic + " thread:" + Thread.currentThread().getName());
        final AnnotationDefines.Packet_Type[] packetTypes = AnnotationDefines.Packet_Type.values();
        if (packet.mdwMagic < 0 || packet.mdwMagic >= packetTypes.length) {
            return;
        }
        final AnnotationDefines.Packet_Type nType = packetTypes[packet.mdwMagic];
        switch (nType)
        {
            case PT_GRAPH:
                mGraphManager.putFrame(packet);
                Rect updateRect = mGraphManager.getUpdateRect();
                Rect rc = new Rect(updateRect.left, updateRect.top,updateRect.right, updateRect.bottom);
                mGraphManager.resetUpdateRect();
                mbHasDrawContent = true;
                adjustUpdateRect(rc);
                mrcUpdate.union(rc);
                break;
            default:
                break;
        }
    }

    /**
     * Offsets are normalised by the canvas size, and the packet goes through
     * slotSendAnnotationData so the canvas id is stamped on it.
     */
    private void sendCanvasTransDownPacket() {
        slotSendAnnotationData(AnnotationPacketFactory.createTransformationCmdPacket(mdwLocalInterface, getCanvasId(), WBShareCommon.MouseState.MS_POINTER_DOWN, 1.0f,
                mfScale, (float) mnOffsetX / mnCanvasWidth, (float) mnOffsetY / mnCanvasHeight));
    }

    public void setStretchType(WBShareCommon.STRECH_TYPE type) {
        this.mnStretchType = type;
    }

    /**
     * 调整位置
     */
    void formStretchPTs(CSize sizeDst, CSize lastSize, Point ptNow, Point ptOrg) {
        switch (mnStretchType) {// 右 下 右下 4
            case STRETCH_NONE:
            case STRETCH_RB:
            case STRETCH_BC:
            case STRETCH_RC:
                ptOrg.y = ptOrg.x = 0;
                ptNow.y = ptNow.x = 0;
                break;
            case STRETCH_LC:
            case STRETCH_LT:
            case STRETCH_TC: // 左上 上 左 3
                if (lastSize.cx > sizeDst.cx)
                    ptOrg.x = lastSize.cx - sizeDst.cx;
                else
                    ptNow.x = sizeDst.cx - lastSize.cx;
                if (lastSize.cy > sizeDst.cy)
                    ptOrg.y = lastSize.cy - sizeDst.cy;
                else
                    ptNow.y = sizeDst.cy - lastSize.cy;
                break;
            case STRETCH_LB:
                if (lastSize.cx > sizeDst.cx)
                    ptOrg.x = lastSize.cx - sizeDst.cx;
                else
                    ptNow.x = sizeDst.cx - lastSize.cx;
                break;
            case STRETCH_RT:
                if (lastSize.cy > sizeDst.cy)
                    ptOrg.y = lastSize.cy - sizeDst.cy;
                else
                    ptNow.y = sizeDst.cy - lastSize.cy;
                break;
            default:
                break;
        }
    }

    /**
     * 记录上一次画笔状态，保存作为调色板结束后恢复画笔状态
     */
    public void rememberAndResetDrawState() {
        mnOldType = mnType;
        setDrawType(AnnotationDefines.DrawType.DT_NONE);
    }

    /**
     * Converts the graph's left-bottom corner to screen coordinates by adding the view's screen
     * position and undoing scroll and margin.
     */
    protected void showFinishOperationView()
    {

        final int[] screenPos = new int[2];
        mSbCanvas.getView().getLocationOnScreen(screenPos); //求在屏幕上的位置
        Object[] ObjectArray = new Object[1];

        Point tp = mgraph.getLeftBottomBorder();
        tp.offset(screenPos[0] - mnScrollPosX + mnCanvasMarginX, screenPos[1] - mnScrollPosY + mnCanvasMarginY);
        ObjectArray[0] = tp;
        sigShowFinishOperationView.emit(ObjectArray);
    }


    protected HandWritingHandler createHandWritingHandler(int topSpace)
    {
        return new HandWritingHandler(mContext, AbsSbCanvasDelegate.this,
                R.layout.annotate_handwriting,
                (ShHandWriteText) mgraph, mnCanvasWidth / 2, (mnCanvasHeight / 3) + topSpace);
    }


    protected void HideFinishOperationView()
    {
        sigHideFinishOperationView.emit();
    }



    /**
     * Invoked by name through the text graph's signal. Any open popup is closed first. The new one
     * sits below the text when its bottom is above two thirds of the height minus 100, else at
     * 200: with height 900, fEndY 300 gives 500 and fEndY 600 gives 200.
     */
    public void slotShowHandWritingView(Point ptScreen) {
        //获取shHandWriteText的高度，确保弹窗不被挡住
        int fEndY = (int) ((ShHandWriteText) mgraph).getfEndY();

        //下面这行消除叠加的弹窗
        if (mHandWritingHandler != null && mHandWritingHandler.isShowing()) {
            mHandWritingHandler.dissmiss();
        }

        // 显示handWriting的弹窗
        int topSpace = (int) mContext.getResources().getDimension(R.dimen.handwritingboard_head_height);
        mHandWritingHandler = new HandWritingHandler(mContext, this, R.layout.annotate_handwriting,
                (ShHandWriteText) mgraph, mnCanvasWidth / 2, mnCanvasHeight / 3 + topSpace);

        mHandWritingHandler.setHandWritingColor(nHandWritingColor);
        mHandWritingHandler.setHandWritingWidth(nHandWritingWidth);
        mHandWritingHandler.show(mnCanvasWidth / 4, fEndY < mnCanvasHeight * 2 / 3 - 100 ? mnCanvasHeight * 2 / 3 - 100
                : 200);

    }

    // 手写板：发出信号调用主类中的方法
    public void slotSendAnnotationData(final AnnotationDefines.ANNO_PACKET packet) {


        if (packet.mCMDPacket != null) {
            packet.mCMDPacket.nCanvasId = mnCanvasId;
        }

        if (packet.mSBPacket != null) {
            packet.mSBPacket.mdwCanvasId = mnCanvasId;
        }
        sigSendAnnotationData.emit(packet);
    }

    @Override
    public void setHandWritingPenWidth(int width) {
        mfWidthScale = (float) width / 1000.0f;
        mnWidth = nHandWritingWidth = (int) (mfWidthScale * mnCanvasWidth);
        if (mHandWritingHandler != null) {
            mHandWritingHandler.setHandWritingWidth(nHandWritingWidth);
            sendSetWidthPacket(width);
        }

    }

    @Override
    public void setHandWritingPenColor(int color) {
        mColor = color;
        nHandWritingColor = color;
        if (mHandWritingHandler != null) {
            mHandWritingHandler.setHandWritingColor(color);
            sendSetColorPacket(color);
        }
    }

    @Override
    public void undo(boolean bCmd)
    {
        if (mgraph != null && mgraph.isHalfFinished()) {
            mgraph = null;
            sigHidePreview.emit();
            startNextGraph();
            refreshCanvas(null);
            sendDeletePacket();
        } else {
            // 将Draw Item 从图中删除并加入到Redo list中
            GraphItem item = mGraphManager.undoHistoryDrawItem();
            if (item == null)// 判断是否为undo
            {
                Log.d("draw" , "SbCanvas Undo return null");
                return;
            }
            if (item.isMbCleanScreen()) {
                mGraphManager.undoCleanScreen();
            }
            refreshURCStatus();
            setMbDrawHistory(true);
            refreshCanvas(null);
            sendUndoPacket(item.getGraphID(), item.mdwOwnerInterface);
            sigBoardStatusChanged.emit();
        }
        if(bCmd) {
            if (mBoardSaveMsgTask != null) {
                mBoardSaveMsgTask.addGraphCmd(AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_UNDO);
            }
        }
        reDrawBaseBitmap();
    }

    @Override
    public void undo(int nGraphId, int graphOwner, boolean bCmd) {
        GraphItem item = mGraphManager.undoHistoryDrawItem(nGraphId, graphOwner);
        if (item == null)// 判断是否为undo
        {
            return;
        }
        if (item.isMbCleanScreen()) {
            mGraphManager.undoCleanScreen();
        }
        refreshURCStatus();
        setMbDrawHistory(true);
        refreshCanvas(null);
        if(bCmd) {
            if (mBoardSaveMsgTask != null) {
                mBoardSaveMsgTask.addGraphUndoCmd(nGraphId, graphOwner);
            }
        }
        reDrawBaseBitmap();
    }

    @Override
    public void redo(boolean bCmd) {
        GraphItem item = mGraphManager.redoHistoryDrawItem();
        if (item == null)// 判断是否为redo
            return;
        refreshURCStatus();
        setMbDrawHistory(true);
        refreshCanvas(null);
        sendRedoPacket(item.getGraphID(), item.mdwOwnerInterface);
        sigBoardStatusChanged.emit();
        if(bCmd) {
            if (mBoardSaveMsgTask != null) {
                mBoardSaveMsgTask.addGraphCmd(AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_REDO);
            }
        }
        reDrawBaseBitmap();
    }

    @Override
    public void redo(int nGraphID, int owner, boolean bCmd) {
        GraphItem item = mGraphManager.redoHistoryDrawItem(nGraphID, owner);
        if (item == null)// 判断是否为redo
            return;
        refreshURCStatus();
        setMbDrawHistory(true);
        refreshCanvas(null);
        if(bCmd) {
            if (mBoardSaveMsgTask != null) {
                mBoardSaveMsgTask.addGraphRedoCmd(nGraphID, owner);
            }
        }
        reDrawBaseBitmap();
    }

    protected void sendUndoPacket(int nGraphID, int graphOwner) {
        sigSendAnnotationData.emit(AnnotationPacketFactory.createUndoPacket(getCanvasId(), mdwLocalInterface, nGraphID,
                graphOwner));
    }

    protected void sendRedoPacket(int nGraphId, int graphOwner) {
        sigSendAnnotationData.emit(AnnotationPacketFactory.createRedoPacket(getCanvasId(), mdwLocalInterface, nGraphId,
                graphOwner));
    }

    @Override
    public void sendRecoverZoomPacket(String TAToGroupName) { // 计算当前的变换状态，发给前端
        if (mnOffsetX == 0 && mnOffsetY == 0 && mfScale == 1.0) {
            return;
        }
        sigP2PSendAnnotationData.emit(AnnotationPacketFactory.createRecoverZoomPacket(
                getCanvasId(), mdwLocalInterface, (float) mnOffsetX
                        / mnCanvasWidth, (float) mnOffsetY / mnCanvasHeight, mfScale), TAToGroupName);
    }


    @Override
    public void sendRecoverPacket(String TAToGroupName) {
        String[] Ta = new String[]{TAToGroupName};
        sendFinishedGraphPacket(Ta);
        sendTeacherUnFinishGraphPacket(Ta);
        sendSelfUnFinishGraphPacket(Ta);
        if (AnnotationDefines.DrawType.DT_LASERPEN == mnType) {
            sendFocusPacket(mPointLaser.x, mPointLaser.y, Ta);
        }
    }

    /**
     * Every finish list but the last is sent as undo-type recovery items, each list followed by a
     * GraphItem(true) marker; with three lists, lists 0 and 1 go out. History and finished items
     * follow as draw, then redo items as redo.
     */
    private void sendFinishedGraphPacket(String[] TAToGroupName) {
        GraphItem tmpItem;
        if (mGraphManager.getListFinishedListSize() > 1) {
            FinishGraphList list;
            int indexList;
            GraphItem item;
            for (indexList = 0; indexList < mGraphManager.getListFinishedListSize() - 1; indexList++) {
                list = mGraphManager.getListFinishListItem(indexList);
                int count = list.getGraphCount();
                for (int i = 0; i < count; i++) {
                    item = list.getGraphByIndex(i);
                    if (item != null) {
                        sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_UNDO, item, TAToGroupName);
                    }
                }
                tmpItem = new GraphItem(true);
                sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_UNDO, tmpItem, TAToGroupName);
            }
        }
        GraphItem item;
        for (int i = 0; i < mGraphManager.getHistoryListSize(); i++) {
            item = mGraphManager.getHistoryItem(i);
            if (item != null) {
                sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_DRAW, item, TAToGroupName);
            }
        }
        for (int i = 0; i < mGraphManager.getFinishedListSize(); i++) {
            item = mGraphManager.getFinishedItem(i);
            if (item != null) {
                sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_DRAW, item, TAToGroupName);
            }
        }
        if (mGraphManager.getRedoListSize() > 0) {
            int redoListSize = mGraphManager.getRedoListSize();
            for (int i = 0; i < redoListSize; i++) {
                item = mGraphManager.getRedoItem(i);
                if (item != null) {
                    sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE.ANNO_RECOVERY_REDO, item, TAToGroupName);
                    Log.d("recovery", "  SbCanvas  sendFinishedGraphPacket   redo");
                }
            }
        }
    }

    /**
     * Resends the raw packets already processed for each unfinished graph held by the manager.
     */
    private void sendTeacherUnFinishGraphPacket(String[] TAToGroupName) {
        GraphItem item;
        GraphList tmp = mGraphManager.getUnfinishedItem();
        int count = tmp.getGraphCount();
        for (int i = 0; i < count; i++) {
            item = tmp.getGraphByIndex(i);
            if (item != null) {
                int size = item.mDealedPacketArray.size();
                AnnotationDefines.ELCSB_PACKET tempPacket;
                for (int j = 0; j < size; j++) {
                    tempPacket = item.mDealedPacketArray.get(j).mPacket;
                    if (tempPacket != null) {
                        sigP2PSendAnnotationData.emit(AnnotationPacketFactory.createDataPacket(tempPacket), TAToGroupName[0]);
                    }
                }
            }
        }
    }


    /**
     * Copies the list under its lock so the packets are emitted without holding it.
     */
    private void sendSelfUnFinishGraphPacket(String[] TAToGroupName) {
        ArrayList<AnnotationDefines.PACKET_INFO> temp;
        synchronized (mSelfPacketArray) {
            temp = new ArrayList<AnnotationDefines.PACKET_INFO>(mSelfPacketArray);
        }
        int size = temp.size();
        AnnotationDefines.ELCSB_PACKET tempPacket;
        for (int i = 0; i < size; i++) {
            tempPacket = temp.get(i).mPacket;

            if (tempPacket != null) {
                sigP2PSendAnnotationData.emit(AnnotationPacketFactory.createDataPacket(tempPacket), TAToGroupName[0]);
            }
        }
    }


    private void sendFinishItemPacket(AnnotationDefines.ANNO_RECOVERY_TYPE type, GraphItem item, String[] TAToGroupName) {
        AnnotationDefines.ANNO_PACKET a_packet;
        a_packet = getAnnoPacket(type, item, AnnotationDefines.ANNO_CMD_TYPE.ANNOCMD_RECOVERY);
        if (a_packet == null) {
            return;
        }
        sigP2PSendAnnotationData.emit(a_packet, TAToGroupName[0]);
    }

    protected AnnotationDefines.ANNO_PACKET getAnnoPacket(AnnotationDefines.ANNO_RECOVERY_TYPE type, GraphItem item,
            AnnotationDefines.ANNO_CMD_TYPE cmdType) {
        return AnnotationPacketFactory.createGraphPacket(getCanvasId(), mdwLocalInterface, type, item, cmdType, getPenManager());
    }

    private AbsAnnotationBoard.IGetFrmAnnotionAbout mGetFrmAnnotionAbout;

    @Override
    public void setFrmAnnotionAbout(AbsAnnotationBoard.IGetFrmAnnotionAbout m_FrmAnnotionAbout) {
        this.mGetFrmAnnotionAbout = m_FrmAnnotionAbout;
    }


    @Override
    public GraphPenManager getPenManager() {
        return mGetFrmAnnotionAbout.getPenManager();
    }

    public G getGraphManager() {
        return mGraphManager;
    }



    /**
     * Compares by reference to name the layer canvas in log output; unknown canvases are reported
     * as "Canvas".
     */
    private String getCanvasName(Canvas canvas) {
        if (canvas == null) {
            return "";
        }
        if (canvas.equals(mCanvasBase)) {
            return "mCanvasBase";
        } else if (canvas.equals(mCanvasFixed)) {
            return "mCanvasFixed";
        } else if (canvas.equals(mCanvasCurrent)) {
            return "mCanvasCurrent";
        }
        return "Canvas";
    }

    @Override
    public void setVisibility(int visibility) {

    }
}
