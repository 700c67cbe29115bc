/*
 * Abstract Android base screen for annotation: it hosts a draw board and a whiteboard board (and,
 * in subclasses, an optional history board), shows one of them inside mContentShow and drives a
 * toolbar with color, width, slide-clear and more-menu popups. Toolbar clicks and popup callbacks
 * flow into setPenStatus, which records the chosen DrawType, pushes color and width from
 * GraphPenManager to the current board and refreshes the popups. Switching boards goes through
 * swapAnnotationBoard, which prepares a swap animation on FileWorkManager's executor and then, on
 * mHandler's thread, brings the target board to the front. Canvas switches received as
 * ANNO_CMD_PACKET are applied by processSwitchCanvasCmd, while local changes are turned into
 * packets and handed to the slotSendAnnotationData hook. Subclasses supply the layout, the boards,
 * the toolbar, the more menu and the packet transport.
 */
package belrenor.ux.annotation.base;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.FrameHelper.AbsFrame;
import belrenor.liba.ViewUtils;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_PACKET;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.model.annotation.AnnotationDefines.ELCSB_CANVAS_TYPE;
import belrenor.nt.NetworkService;
import belrenor.ux.annotation.ActionBarAnnotationTools;
import belrenor.ux.annotation.ActionBarAnnotationTools.OnAnnotationToolsClickListener;
import belrenor.ux.annotation.AnnotationMoreMenuBar;
import belrenor.ux.annotation.AnnotationMoreMenuBar.OnAnnotationMoreClickListener;
import belrenor.ux.annotation.AnnotationSlideClearBar;
import belrenor.ux.annotation.AnnotationSlideClearBar.OnAnnotationSlideClearCallback;
import belrenor.ux.annotation.AnnotationToolColorBar;
import belrenor.ux.annotation.AnnotationToolColorBar.OnAnnotationPenCallback;
import belrenor.ux.annotation.AnnotationToolWidthBar;
import belrenor.ux.annotation.AnnotationToolWidthBar.OnAnnotationPenWidthCallback;
import belrenor.ux.annotation.base.AbsAnnotationBoard.IGetFrmAnnotionAbout;
import belrenor.ux.annotation.base.common.FileWorkManager;
import belrenor.ux.annotation.base.graph.GraphPenManager;
import belrenor.ux.annotation.base.iinterface.AnimationCallBack;
import belrenor.ux.annotation.base.iinterface.IAnnotationBoard;
import belrenor.ux.annotation.base.module.AnnotationPacketFactory;
import belrenor.ux.annotation.base.widget.CustomOrderFrameLayout;
import belrenor.ux.annotation.base.widget.SwapAnimationView;

import rx.functions.Func0;

/**
 * 标注View基类
 */
public abstract class AbsFrmAnnotationView<B extends AbsAnnotationBoard<?>> extends AbsFrame
        implements OnAnnotationToolsClickListener, OnAnnotationPenCallback,
        OnAnnotationSlideClearCallback, IGetFrmAnnotionAbout,
        OnAnnotationPenWidthCallback, OnAnnotationMoreClickListener {

    /**
     * Handler
     */
    protected final Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Passed as the sender address in each switch-canvas, pen-sync and history-request packet
     * built here; this class reads it but never assigns it, so it stays 0 unless a subclass sets
     * it.
     */
    protected int mdwLocalIpAddress;
    /**
     * 网络服务
     */
    protected NetworkService mRefService;
    /**
     * 顶级Layout
     */
    protected LinearLayout mLayoutToolbar;
    /**
     * 插入Layout
     */
    protected LinearLayout mLayoutToolbarInsert;
    /**
     * 标注主题要显示View
     */
    protected FrameLayout mContentShow;
    /**
     * 过度动画
     */
    protected SwapAnimationView mSwapAnimation;
    /**
     * 切换动画显示View
     */
    protected CustomOrderFrameLayout mContentSwap;
    /**
     * 标注工具栏
     */
    protected FrameLayout mToolShow;
    /**
     * 工具栏容器View
     */
    protected ViewGroup mToolView;
    /**
     * 顶部工具栏
     */
    protected ActionBarAnnotationTools mToolBar;
    /**
     * 画笔数据管理类
     */
    protected GraphPenManager mPenManager;
    /**
     * 画笔颜色选择條
     */
    protected AnnotationToolColorBar mPenColorBar;
    /**
     * 画笔粗细选择条
     */
    protected AnnotationToolWidthBar mPenWidthBar;
    /**
     * 快速清除
     */
    protected AnnotationSlideClearBar mSlideClearBar;
    /**
     * 文件管理工具类
     */
    protected FileWorkManager mFileWorkManager;
    /**
     * 更多菜单
     */
    protected AnnotationMoreMenuBar mMoreMenuBar;
    /**
     * 当前显示的画布
     */
    protected B mFrmABCurrent;
    /**
     * 画笔
     */
    protected B mFrmABShow;
    /**
     * 白板
     */
    protected B mFrmABWhiteBoard;
    /**
     * 历史
     */
    protected B mFrmABHistory;

    /**
     * 当前画笔类型
     */
    protected DrawType mDrawType = DrawType.DT_NORMALPEN;
    /**
     * 画布点切换时，记录当前画布Type
     */
    protected ELCSB_CANVAS_TYPE mCurrentCanvasType = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW;
    /**
     * 画布点切换时，记录上次画布类型
     */
    protected ELCSB_CANVAS_TYPE mLastCanvasType = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_NONE;
    /**
     * 是否是自动清除
     */
    protected boolean mbAutoClean = false;
    //------------------------------------------------------------------------

    /**
     * @param activity 上下文
     */
    public AbsFrmAnnotationView(Activity activity) {
        // Per Java rules, subclass field initializers have not run yet while this constructor
        // runs, so an onViewCreated override must not rely on subclass fields set in their
        // declarations.
        super(activity);
        // Hook called once the superclass constructor has returned.
        onViewCreated();
    }

    @Override
    public void setupViewGroup() {
        // Hook runs before any layout is inflated, so overrides can prepare state that the
        // abstract factory methods below read.
        onViewCreateBefore();
        mView = (ViewGroup) mFlater.inflate(getViewLayoutIds(), null);
        // annotation_main is inflated twice to get two independent view trees: this one holds the
        // board area and the swap-animation layer.
        ViewGroup viewContent = (ViewGroup) mFlater
                .inflate(R.layout.annotation_main, null);
        // Second, separate copy of annotation_main whose R.id.annotation_main frame becomes
        // mToolShow, the slot that startBoardView fills with mToolBar.
        mToolView = (ViewGroup) mFlater
                .inflate(R.layout.annotation_main, null);

        mContentShow = (FrameLayout) viewContent
                .findViewById(R.id.annotation_main);
        mContentSwap = (CustomOrderFrameLayout) viewContent
                .findViewById(R.id.annotation_main_swap);
        mToolShow = (FrameLayout) mToolView.findViewById(R.id.annotation_main);
        mLayoutToolbar = (LinearLayout) mView
                .findViewById(R.id.LayoutToolbar);
        mLayoutToolbarInsert = (LinearLayout) mView
                .findViewById(R.id.LayoutToolbarInsert);

        ((ViewGroup) mView.findViewById(R.id.annotation_main_layout))
                .addView(viewContent);
        // The tool container goes into the toolbar insert area, so hideToolbar and showToolbar
        // hide or show it together with the toolbar.
        mLayoutToolbarInsert.addView(mToolView);

        // Only the draw board and the whiteboard are created here; mFrmABHistory stays null unless
        // a subclass assigns it, and the code here checks it for null before every use.
        mFrmABShow = createAnnotationBoard(mActivity,
                ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW, this);
        mFrmABWhiteBoard = createAnnotationBoard(mActivity,
                ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD, this);

        // setupUiEvents and toggleToolBar dereference the toolbar, popups and more menu, so they
        // must already exist when those methods run.
        mToolBar = createToolBar(mActivity);
        mPenManager = new GraphPenManager();
        mPenColorBar = new AnnotationToolColorBar(mActivity);
        mPenWidthBar = new AnnotationToolWidthBar(mActivity);
        mSlideClearBar = new AnnotationSlideClearBar(mActivity);
        mFileWorkManager = new FileWorkManager();
        mMoreMenuBar = createMoreMenu(mActivity);

        // create swap animation
        mSwapAnimation = new SwapAnimationView(mContentSwap, new AnimationCallBack() {

            @Override
            public void animationEnd(IAnnotationBoard cur,
                                     IAnnotationBoard target) {
                // Hides the swap layer and clears the animation once the transition finishes,
                // leaving only the board that bringToFrontBoard placed in mContentShow.
                mContentSwap.setVisibility(View.GONE);
                mSwapAnimation.reset();
                // 切换到白板时显示滚动条
                if (target.getCanvasId() == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal()) {
                    // The board's id is an int, so it is compared with the enum's ordinal; the
                    // scroll bar is shown for 1000 ms only when arriving on the whiteboard.
                    target.showScorllBar(1000L);
                }
                System.gc();
            }
        });
    }

    /**
     * 创建工具栏
     */
    abstract protected ActionBarAnnotationTools createToolBar(Activity activity);

    /**
     * 创建标注主題
     */
    abstract protected B createAnnotationBoard(Activity activity, ELCSB_CANVAS_TYPE type, IGetFrmAnnotionAbout src);

    /**
     * 创建更多菜单
     */
    abstract protected AnnotationMoreMenuBar createMoreMenu(Activity activity);

    /**
     * <p>Description:View资源ID <p>
     *
     * @return View资源ID
     */
    protected abstract int getViewLayoutIds();

    @Override
    public void setupUiHandlers() {
        // 创建画布content
        doBoardCreate(mFrmABShow);
        // Boards are created in the same order as their construction; a null board is skipped by
        // doBoardCreate.
        doBoardCreate(mFrmABWhiteBoard);
        // 重置画笔工具状态
        resetDrawStatus();
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupUiEvents() {
        // Registers this object as the single listener for all toolbar and popup callbacks, which
        // land in onToolClick, onPenWidthChanged, onPenColorChanged, onClearBoard and the
        // more-menu handlers.
        mToolBar.setOnAnnotationToolsClickListener(this);
        mPenWidthBar.setPenWidthCallback(this);
        mPenColorBar.setPenCallback(this);
        mSlideClearBar.setOnAnnotationSlideClearCallback(this);
        mMoreMenuBar.setOnAnnotationMoreClickListener(this);
        mMoreMenuBar.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                // Unchecks the "more" tool when its popup closes, however it was closed, so the
                // button state follows the popup.
                mToolBar.setForceCheckedToolId(R.id.anno_tool_more, false);
            }
        });

        mPenWidthBar.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Same as above for the width popup and the width tool button.
                mToolBar.setForceCheckedToolId(R.id.anno_tool_width, false);
            }
        });
        //画布截图
        mFileWorkManager.setBitmapFunc(new Func0<Bitmap>() {
            @Override
            public Bitmap call() {
                // FileWorkManager pulls the screenshot through this callback whenever it needs
                // one, so it always gets the board that is current at that moment, or null when no
                // board is shown.
                return getCurScreenshot();
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {
        // The cast assumes the bound service is a NetworkService; any other service type would
        // throw ClassCastException here.
        mRefService = (NetworkService) service;
        Log.w("<<Annotation>>", "FrmAnnotationView  onServiceConnected   mRefService" + mRefService);
        if (mFrmABShow != null) {
            mFrmABShow.onServiceConnected(service);
        }
        if (mFrmABWhiteBoard != null) {
            mFrmABWhiteBoard.onServiceConnected(service);
        }
    }

    @Override
    public void onServiceDisconnecting() {
        if (mFrmABShow != null) {
            mFrmABShow.onServiceDisconnecting();
        }
        if (mFrmABWhiteBoard != null) {
            mFrmABWhiteBoard.onServiceDisconnecting();
        }
        // Cleared only after both boards have been told, so they can still use the service during
        // their disconnect handling; showToast must not be called after this point.
        mRefService = null;
    }
    /**
     * <p>Description:创建画布<p>
     *
     * @param view 画布
     */
    protected void doBoardCreate(B view) {
        // Null-tolerant wrapper so callers can pass boards that a subclass did not create.
        if (null != view) {
            view.onCreateBoard();
        }
    }
    /**
     * <p>Description:开始画布<p>
     *
     * @param view 画布
     */
    protected void doBoardStart(B view) {
        if (null != view) {
            view.onStartBoard();
        }
    }
    /**
     * <p>Description:停止画布<p>
     *
     * @param view 画布
     */
    protected void doBoardStop(B view) {
        if (null != view) {
            view.onStopBoard();
        }
    }
    /**
     * <p>Description:获取画布的图片<p>
     *
     * @return 画布的图片
     */
    private Bitmap getCurScreenshot() {
        // Delegates to the visible board; returns null when nothing is shown, for example after
        // stopView.
        return mFrmABCurrent != null ? mFrmABCurrent.getCurScreenshot() : null;
    }

    /**
     * Description:重置工具栏状态<p>
     */
    protected void resetToolBarStatus() {
        // Without a current board there is nothing to read undo, redo or clear state from, so the
        // toolbar keeps its previous button states.
        if (mFrmABCurrent == null) {
            return;
        }
        mToolBar.setCleanAllClickable(mFrmABCurrent.isCleanAllEnable());
        mToolBar.setRedoClickable(mFrmABCurrent.isRedoEnable());
        mToolBar.setUndoClickable(mFrmABCurrent.isUndoEnable());
    }

    /**
     * Description:获取当前画布View<p>
     *
     * @return B
     */
    public B getFrmABCurrent() {
        return mFrmABCurrent;
    }

    /**
     * 同步画笔状态
     */
    protected void syncPenStatus() {
        // Falls back to the draw board, so this method also works before any board has been
        // brought to the front.
        if (mFrmABCurrent == null) {
            mFrmABCurrent = mFrmABShow;
        }
        DrawType lastType = mDrawType;
        // The draw type is chosen in three steps: the board's active type, then the board's last
        // type when the active one is DT_NONE, then the type this view held before. For example, a
        // board just swapped out has DT_NONE as its active type, so its last type is used instead.
        mDrawType = mFrmABCurrent.getDrawType();
        if (mDrawType == DrawType.DT_NONE) {
            mDrawType = mFrmABCurrent.getLastDrawType();
        }
        if (mDrawType == DrawType.DT_NONE) {
            mDrawType = lastType;
        }
        // 非画笔类型就直接返回，不进行同步
        if (!GraphPenManager.isPenDrawType(mDrawType)
                && mDrawType != DrawType.DT_ERASER) {
            return;
        }
        LogUtils.d("anno-view  syncPenStatus " + getCurrentCanvasType() + " Type:" + mDrawType);
        mFrmABCurrent.setDrawType(mDrawType);

        // The whiteboard gets the draw type but skips the abstract width and color sync; every
        // other board continues to it.
        if (isWhiteBoard()) {
            return;
        }
        // The width is read with 0 as the second argument of getPenWidth, unlike setPenStatus,
        // which uses the one-argument form that can return null.
        int penWidth = mPenManager.getPenWidth(mDrawType, 0);
        int penColor = mPenManager.getPenColor();
        syncPenStatus(mDrawType, penWidth, penColor);
    }

    /**
     * 同步画笔状态
     */
    abstract protected void syncPenStatus(DrawType drawType, int widthVaule, int color);

    /*
     * 重画笔画类型
     */
    protected void resetDrawStatus() {
        // Puts the normal pen back and resets the manager's stored widths and colors; false keeps
        // this local reset from being reported as a change to send.
        mDrawType = DrawType.DT_NORMALPEN;
        mPenManager.reset();
        setPenStatus(mDrawType.ordinal(), false);
    }

    /**
     * 设置画笔状态
     */
    protected void setPenStatus(final int type, boolean mbSend) {
        // type is a DrawType ordinal; values outside 0..values().length-1 are ignored without any
        // change.
        if (type < 0 || type >= DrawType.values().length) {
            return;
        }

        mDrawType = DrawType.values()[type];
        LogUtils.d("setPenStatus type=" + mDrawType + ",mbSend=" + mbSend);
        // 更新下工具栏
        mToolBar.setSelectType(mDrawType);
        // If the manager has no width for this type, width stays null and the color stays
        // DEF_COLOR; in that case neither is pushed to the board, and the hook receives the null
        // width and DEF_COLOR.
        int color = GraphPenManager.DEF_COLOR;
        Integer width = mPenManager.getPenWidth(mDrawType);
        if (mFrmABCurrent != null) {
            if (mDrawType == DrawType.DT_ERASER) {
                // The eraser width is set first, so a non-null width from the manager below
                // replaces it for the eraser.
                mFrmABCurrent.setWidth(mPenManager.getEarsePenWidth());
            }
            mFrmABCurrent.setDrawType(mDrawType);
            if (null != width) {
                color = mPenManager.getPenColor();
                mFrmABCurrent.setColor(color);
                mFrmABCurrent.setWidth(width);
            }
        }
        // 更新下画笔颜色选择条
        if (GraphPenManager.isColorPenDrawType(mDrawType)) {
            mPenManager.setPenType(mDrawType);
            if (null != mPenColorBar) {
                mPenColorBar.setPenType(mDrawType);
                mPenColorBar.setPenColor(mPenManager.getPenColorIndex());
            }

            if (null != mPenWidthBar) {
                mPenWidthBar.setPenType(mDrawType);
                mPenWidthBar.setWidthData(mPenManager.getPenWidthData(mDrawType));
            }

            mToolBar.setPenBadgePointColor(color);
        }
        LogUtils.v("ccc mDrawType:" + mDrawType + " width:" + width + " color:" + color + " mbSend:" + mbSend);
        // Subclass hook gets the final type, width and color; mbSend tells it whether this change
        // came from a local action that should be sent.
        setupPenStatusChangeAfter(mDrawType, width, color, mbSend);
    }

    /**
     * 设置画笔改变后需要做的操作
     */
    protected void setupPenStatusChangeAfter(DrawType type, Integer width,
                                             int color, boolean mbSend) {
    }

    public void onPenOrColorChanged(DrawType type, int colorIndex) {
        LogUtils.v("ccc drawType:" + type + " colorIndex:" + colorIndex);
        resetPenColorIndex(type, colorIndex);
    }

    @Override
    public void onPenOrShapeChanged(DrawType type) {
        LogUtils.v("ccc drawType:" + type);
        // Ignores a repeat of the current type, so choosing the active pen or shape again does not
        // reapply it or send anything.
        if (mDrawType != type) {
            setPenStatus(type.ordinal(), true);
        }
    }
    /**
     * <p>Description:重置画笔颜色<p>
     *
     * @param colorIndex 颜色index
     */
    public void resetPenColorIndex(int type, int colorIndex) {
        // Same ordinal range check as setPenStatus, applied before the color index is stored, so
        // an invalid type leaves the manager unchanged.
        if (type < 0 || type >= DrawType.values().length) {
            return;
        }
        mPenManager.setPenColorIndex(colorIndex);
        // true marks this as a change to send.
        setPenStatus(type, true);
    }

    /**
     * <p>Description:重置画笔颜色<p>
     *
     * @param colorIndex 颜色index
     */
    public void resetPenColorIndex(DrawType type, int colorIndex) {
        LogUtils.v("ccc type:" + type + " index:" + colorIndex);
        resetPenColorIndex(type.ordinal(), colorIndex);
    }

    /**
     * <p>Description:重置画笔颜色<p>
     *
     * @param color 颜色color
     */
    public void resetPenColor(DrawType type, int color) {
        LogUtils.d("anno-view resetPenColor type:" + type + " color:" + color);
        // Stores a raw color value in the manager, as opposed to the palette index used by
        // resetPenColorIndex.
        mPenManager.setPenColor(color);
        setPenStatus(type.ordinal(), true);
    }

    /**
     * 重置画笔颜色
     */
    public void resetPenColor(int type, int color, int width) {
        // Applies color and width together with mbSend false, so the hook is told not to send; the
        // type is range-checked before it is used to index DrawType.values().
        if (type < 0 || type >= DrawType.values().length) {
            return;
        }
        mPenManager.setPenColor(color);
        mPenManager.setPenWidth(DrawType.values()[type], width);
        setPenStatus(type, false);
    }
    /**
     * <p>Description:开始画笔view 画 初始化<p>
     *
     * @param idx 画布类型
     */
    public void startBoardView(ELCSB_CANVAS_TYPE idx) {
        //初始化
        mContentShow.setBackgroundColor(Color.TRANSPARENT);
        // Clears whatever board was shown and hides any swap animation still in progress before
        // the new board is attached.
        mContentShow.removeAllViewsInLayout();
        mContentSwap.setVisibility(View.GONE);
        mSwapAnimation.reset();
        // 重置白板，并获取当前白板
        B boardView = resetCurrentBoard(idx);
        if (boardView != null) {
            // The board's canvas id indexes the enum, so it must be a valid ELCSB_CANVAS_TYPE
            // ordinal.
            mCurrentCanvasType = ELCSB_CANVAS_TYPE.values()[boardView.getCanvasId()];

            // An Android view can have only one parent and addView throws if the child is still
            // attached, so the board is first detached from wherever it was shown.
            if (boardView.getViewGroup().getParent() instanceof ViewGroup) {
                ViewGroup content = (ViewGroup) boardView.getViewGroup().getParent();
                content.removeView(boardView.getViewGroup());
            }

            // Order matters: start the board, attach it, make it current, then resume it, so
            // onResumeBoard sees it attached and current.
            doBoardStart(boardView);
            mContentShow.addView(boardView.getViewGroup());
            mFrmABCurrent = boardView;
            boardView.onResumeBoard();
        }
        // 重置工具栏按钮以及更多菜单
        resetAllToolStatus();
        // The toolbar view is re-added each time, after any previous child of mToolShow has been
        // removed.
        mToolShow.removeAllViewsInLayout();
        mToolShow.addView(mToolBar);
    }

    /*
     * 停止标注
     */
    public void stopView() {
        // Only the draw board and whiteboard are stopped here; a history board is handled by
        // subclasses.
        doBoardStop(mFrmABShow);
        doBoardStop(mFrmABWhiteBoard);
        LogUtils.d("FrmAnnotationView stopView  ");
        // Command 0 dismisses all four popups before the board reference is dropped.
        toggleToolBar(0);
        // 重画笔画类型
        resetDrawStatus();
        // After this, getCurScreenshot returns null and resetToolBarStatus does nothing until a
        // board is shown again.
        mFrmABCurrent = null;
        System.gc();
        if (null != mFileWorkManager) {
            mFileWorkManager.stop();
        }
    }

    /**
     * Description:重置工具栏<p>
     */
    protected void resetToolBar() {
        // Refreshes undo, redo and clear from the current board, then clears the toolbar's return
        // view.
        resetToolBarStatus();
        mToolBar.setReturnView(false);
    }

    public void stopHistory() {
    }
    /**
     * <p>Description:切换白板和画笔<p>
     */
    protected void swapAnnotationWhiteBoard() {
        // Picks which board is being left (appView) and which is entered (whiteBoard). Leaving the
        // draw or history board always enters the whiteboard; leaving the whiteboard returns to
        // history if that was the previous canvas, otherwise to the draw board.
        B whiteBoard = null;
        B appView = null;
        ELCSB_CANVAS_TYPE type = null;
        if (mCurrentCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW) {
            appView = mFrmABShow;
            whiteBoard = mFrmABWhiteBoard;
        } else if (mCurrentCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY) {
            appView = mFrmABHistory;
            whiteBoard = mFrmABWhiteBoard;
        } else if (mCurrentCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD) {
            appView = mFrmABWhiteBoard;
            if (mLastCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY) {
                whiteBoard = mFrmABHistory;
                // type is set only when leaving the whiteboard; it is then sent as the "from"
                // canvas instead of mLastCanvasType.
                type = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY;
            } else {
                whiteBoard = mFrmABShow;
                type = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW;
            }
        }
        // Covers a missing history board and a current type of NONE, in which case no swap happens
        // and nothing is sent.
        if(null == appView || null == whiteBoard)
        {
            return;
        }
        swapAnnotationBoard(appView,whiteBoard,type);
    }

    /**
     * 切换画笔与白板
     */
    protected void swapAnnotationBoard(B cur, B target, ELCSB_CANVAS_TYPE type) {
        //记录上次屏幕，用于发送切屏
        mLastCanvasType = ELCSB_CANVAS_TYPE.values()[cur.getCanvasId()];
        // For example, going from the draw board to the whiteboard sets mLastCanvasType to DRAW
        // and mCurrentCanvasType to WHITEBOARD before the animation starts, so the packet below
        // reads from DRAW to WHITEBOARD.
        mCurrentCanvasType = ELCSB_CANVAS_TYPE.values()[target.getCanvasId()];

        // false selects the animation whose pivot is half the target board's width.
        swapAnnotationBoard(cur, target, false);
        LogUtils.d("anno-view swapAnnotationBoard end " + "mCurrentCanvasType=" + mCurrentCanvasType + ",mLastCanvasType=" + mLastCanvasType + ")");
        // Sent immediately and not after the animation ends; the target's offsets go into the
        // packet.
        sendSwitchCanvasPacket(type == null ? mLastCanvasType : type, mCurrentCanvasType, target, null);
    }
    /**
     * <p>Description:切换画笔与白板<p>
     *
     * @param cur           当前显示的View
     * @param target        要切换显示的View
     * @param animFillAfter true 动画结束后保持结束状态
     */
    protected void swapAnnotationBoard(final B cur, final B target, final boolean animFillAfter) {
        LogUtils.d("anno-view swapAnnotationBoard(" + "cur=" + cur.getCanvasId() + ",target=" + target.getCanvasId()
                + ",animFillAfter=" + animFillAfter + ")");
        // Stops drawing on the board being left before the transition begins.
        cur.setDrawType(DrawType.DT_NONE);

        // Animation setup runs through FileWorkManager's executor; if the manager is null,
        // postFileExecute drops it and no switch happens.
        postFileExecute(new Runnable() {

            @Override
            public void run() {
                // With animFillAfter the pivot is half the current board's width and the end state
                // is kept; otherwise the pivot is half the target board's width.
                if (animFillAfter) {
                    mSwapAnimation.setSwapAnimationFillAfter(target, cur, cur.getContentWidth() / 2.f);
                } else {
                    mSwapAnimation.setSwapAnimation(target, cur, target.getContentWidth() / 2.f);
                }
                // View changes are posted back to mHandler's looper, the thread that constructed
                // this object.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mContentSwap.setVisibility(View.VISIBLE);
                        // The target becomes current before the animation starts; animationEnd
                        // later hides the swap layer.
                        bringToFrontBoard(target);
                        mSwapAnimation.startAnimation();
                    }
                });
            }
        });
    }

    /**
     * <p>Description:切换要显示的白板<p>
     *
     * @param next 下一个要显示的View
     */
    protected void bringToFrontBoard(B next) {
        // No-op when next is already current, so repeated switch commands do not reattach or
        // resume the same board.
        if (mFrmABCurrent == next) {
            return;
        }
        // Popups are closed first because they are anchored to toolbar views tied to the board
        // being replaced.
        toggleToolBar(0);
        mContentShow.removeAllViewsInLayout();
        mContentShow.addView(next.getViewGroup());
        mFrmABCurrent = next;
        resetToolBar();
        // Called after mFrmABCurrent is updated, so the new board takes on the pen type and,
        // unless it is the whiteboard, the width and color.
        syncPenStatus();
        next.onResumeBoard();
    }
    /**
     * <p>Description:重置工具栏和画笔状态<p>
     */
    protected void resetAllToolStatus() {
        // Toolbar state is refreshed first, then the pen is reset to normal, then that pen is
        // synced to the current board.
        resetToolBar();
        resetDrawStatus();
        syncPenStatus();
    }

    /**
     * 处理切换画布类型
     */
    protected void processSwitchCanvasCmd(ANNO_CMD_PACKET pkg) {
        // Both the sender's canvas id and the requested target id must be valid enum ordinals; any
        // out-of-range value drops the packet.
        int canvasTypeCount = ELCSB_CANVAS_TYPE.values().length;
        if (pkg.nCanvasId < 0 || pkg.nCanvasId >= canvasTypeCount
                || pkg.mCanvasSwitchPacket.dwCanvasId < 0
                || pkg.mCanvasSwitchPacket.dwCanvasId >= canvasTypeCount) {
            return;
        }
        // The sender's canvas is recorded as the last canvas even when the target turns out to be
        // current already.
        mLastCanvasType = ELCSB_CANVAS_TYPE.values()[pkg.nCanvasId];
        // A switch to the canvas already shown does nothing else.
        if (null != mCurrentCanvasType && mCurrentCanvasType.ordinal() == pkg.mCanvasSwitchPacket.dwCanvasId) {
            return;
        }
        mCurrentCanvasType = ELCSB_CANVAS_TYPE.values()[pkg.mCanvasSwitchPacket.dwCanvasId];
        // Posted to mContentShow so the swap runs on the UI thread; the switch reads
        // mCurrentCanvasType and mLastCanvasType when the runnable runs, not when it is posted.
        mContentShow.post(new Runnable() {
            @Override
            public void run() {
                switch (mCurrentCanvasType) {
                    case ELC_CANVAS_TYPE_DRAW:
                        // Entering the draw board always animates from the whiteboard.
                        swapAnnotationBoard(mFrmABWhiteBoard, mFrmABShow, false);
                        break;
                    case ELC_CANVAS_TYPE_WHITEBOARD:
                        // boardview
                        if (mLastCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW) {
                            swapAnnotationBoard(mFrmABShow, mFrmABWhiteBoard, false);
                        }
                        // history
                        else if (mLastCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY) {
                            if (mFrmABHistory != null) {
                                swapAnnotationBoard(mFrmABHistory, mFrmABWhiteBoard, false);
                            } else {
                                bringToFrontBoard(mFrmABWhiteBoard);
                            }
                        }
                        // 显示白板
                        else if (mLastCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD) {
                            bringToFrontBoard(mFrmABWhiteBoard);
                        }
                        break;
                    case ELC_CANVAS_TYPE_HISTORY:
                        if (mFrmABHistory != null) {
                            // History is entered only from the whiteboard, with the end state
                            // kept; with no history board the command is ignored. NONE has no case
                            // and does nothing.
                            swapAnnotationBoard(mFrmABWhiteBoard, mFrmABHistory, true);
                        }
                        break;

                }
            }
        });

    }

    /**
     * 重置白板View
     */
    abstract protected B resetCurrentBoard(ELCSB_CANVAS_TYPE idx);
    abstract protected String getCacheFilePath();

    /**
     * <p>Description:获取上次画布CanvasType<p>
     *
     * @return ELCSB_CANVAS_TYPE
     */
    public ELCSB_CANVAS_TYPE getLastCanvasType() {
        return mLastCanvasType;
    }

    /**
     * <p>Description: 是否是白板<p>
     *
     * @return false：不是白板，true：是白板
     */
    public boolean isWhiteBoard() {
        // Uses the getter, so a null mCurrentCanvasType counts as the draw board, not the
        // whiteboard.
        return getCurrentCanvasType() == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD;
    }

    /**
     * <p>Description: 是否是画笔<p>
     *
     * @return false：不是画笔，true：是画笔
     */
    public boolean isShowBoard() {
        return getCurrentCanvasType() == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW;
    }

    /**
     * <p>Description: 获取当前画布类型<p>
     *
     * @return 当前画布类型，为空时返回画笔画布
     */
    public ELCSB_CANVAS_TYPE getCurrentCanvasType() {
        // Null falls back to the draw canvas, matching the field's initial value.
        return mCurrentCanvasType == null ? ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW : mCurrentCanvasType;
    }

    /**
     * <p>Description:发送同步画笔消息<p>
     *
     * @param type
     * @param width
     * @param color
     * @param text
     */
    protected void sendSyncPenStatusPacket(int type, int width, int color, String text) {
        // The packet is tagged with the current canvas ordinal and mdwLocalIpAddress; text is
        // passed through to the transport hook.
        ANNO_PACKET sendPkg = AnnotationPacketFactory.createSyncPenStatusPacket(mCurrentCanvasType.ordinal(), mdwLocalIpAddress, type, width, color);
        slotSendAnnotationData(sendPkg, text);
    }

    /**
     * Empty transport hook; subclasses override it to deliver the built packet, and str is passed
     * along with it.
     */
    protected void slotSendAnnotationData(ANNO_PACKET mAnnoPacket, String str) {
    }

    /**
     * <p>Description:显示、关闭工具栏<p>
     *
     * @param nCmd 工具栏命令：0 关闭全部，1 画笔，4 橡皮擦，6 更多，10 粗细
     */
    protected void toggleToolBar(int nCmd) {
        // Unknown command values skip the switch but still reach setToolBarStatus; each early
        // return below skips that toolbar update.
        switch (nCmd) {
            case 1:
                // First press with a non-color tool active switches back to the manager's stored
                // pen type and returns; only a press while a color pen is active toggles the color
                // popup.
                if (!GraphPenManager.isColorPenDrawType(mDrawType)) {
                    setPenStatus(mPenManager.getPenTypeInt(), true);
                    return;
                }
                if (null == mPenColorBar) {
                    return;
                }
                if (mPenColorBar.isShowing()) {
                    mPenColorBar.dismissToolBar();
                } else {
                    // The popup is anchored to the toolbar's current compound view.
                    mPenColorBar.showAt(mToolBar.getCompoundCurView());
                }
                break;
            case 4:
                // Selects the eraser if it is not active; when it already is, only the toolbar
                // status is updated.
                if (mDrawType != DrawType.DT_ERASER) {
                    setPenStatus(DrawType.DT_ERASER.ordinal(), true);
                    return;
                }
                break;
            case 6:
                if (mMoreMenuBar.isShowing()) {
                    mMoreMenuBar.dismissToolBar();
                } else {
                    mMoreMenuBar.showBottomAt(mToolBar.getBarMoreView());
                }
                break;
            case 10:
                if (null == mPenWidthBar) {
                    return;
                }
                if (mPenWidthBar.isShowing()) {
                    mPenWidthBar.dismissToolBar();
                } else {
                    mPenWidthBar.showAt(mToolBar.getCompoundCurView());
                    // The selected width is set after the popup is shown, using the index the
                    // manager stores for the current draw type.
                    mPenWidthBar.setWidthByIndex(mPenManager.getPenWidthIndex(mDrawType));
                }
                break;
            case 0:
                // Closes all four popups at once; stopView and bringToFrontBoard use this command.
                mPenColorBar.dismissToolBar();
                mSlideClearBar.dismissToolBar();
                mMoreMenuBar.dismissToolBar();
                mPenWidthBar.dismissToolBar();
                break;
        }
        // 更新一下工具栏状态
        mToolBar.setToolBarStatus(nCmd);
    }

    /**
     * 工具栏上点击item的消息
     */
    @Override
    public void onToolClick(int vid) {
        // Maps toolbar view ids to actions: pen, eraser, more, width and close go through
        // toggleToolBar command codes, while clear, undo and redo act directly on the current
        // board.
        switch (vid) {
            case R.id.anno_tool_clear:
                mFrmABCurrent.clearScreen();
                break;
            case R.id.anno_tool_pen:
                toggleToolBar(1);
                break;
            case R.id.anno_tool_eraser:
                toggleToolBar(4);
                break;
            case R.id.anno_tool_revoke:
                mFrmABCurrent.undo();
                break;
            case R.id.anno_tool_redo:
                mFrmABCurrent.redo();
                break;
            case R.id.anno_tool_close:
                toggleToolBar(0);
                break;
            case R.id.anno_tool_auto_clean:
                // The toolbar's own selected state gives the new auto-clean value.
                processAutoCleanEvent(mToolBar.isAutoCleanSelected());
                break;
            case R.id.anno_tool_more:
                toggleToolBar(6);
                break;
            case R.id.anno_tool_width:
                toggleToolBar(10);
                break;
        }
    }

    @Override
    public void onPenWidthChanged(int width) {
        LogUtils.v("ccc width:" + width + " mPenManager.getPenWidth(mDrawType):" + mPenManager.getPenWidth(mDrawType));
        // The width is stored per draw type, so each pen keeps its own width; setPenStatus then
        // reapplies it and marks the change to send.
        mPenManager.setPenWidth(mDrawType, width);
        setPenStatus(mDrawType.ordinal(), true);
    }

    @Override
    public void onPenColorChanged(int colorIndex) {
        LogUtils.v("ccc colorIndex:" + colorIndex);
        // The palette index applies to whichever pen type is active.
        resetPenColorIndex(mDrawType, colorIndex);
    }

    @Override
    public void onClearBoard() {
        if (null != mFrmABCurrent) {
            mFrmABCurrent.clearScreen();
        }
    }

    /**
     * <p>Description: 隐藏工具栏<p>
     */
    protected void hideToolbar() {
        // When hidden, the toolbar area keeps only a background color and the insert holding the
        // tools is hidden.
        mLayoutToolbar.setBackgroundResource(R.color.graph_black_13);
        ViewUtils.hideView(true, mLayoutToolbarInsert);
    }

    /**
     * <p>Description: 显示工具栏<p>
     */
    protected void showToolbar() {
        mLayoutToolbar.setBackgroundResource(R.color.action_bar_backgd_color);
        ViewUtils.hideView(false, mLayoutToolbarInsert);
    }

    /**
     * <p>Description: 显示toast<p>
     *
     * @param strText 提示文字
     */
    protected void showToast(String strText) {
        // Requires a connected service, since mRefService is null before onServiceConnected and
        // after onServiceDisconnecting.
        mRefService.showCenterToast(strText);
    }

    /**
     * 改变自动清除状态
     */
    protected void processAutoCleanEvent(boolean bAutoClean) {
        // Ignored while no board is shown, so neither the flag nor any board changes then.
        if (mFrmABCurrent == null) {
            return;
        }
        // Auto-clean is one shared flag applied to every existing board, so switching boards keeps
        // the same setting.
        mbAutoClean = bAutoClean;
        if (mFrmABShow != null) {
            mFrmABShow.setAutoClean(mbAutoClean);
        }
        if (mFrmABWhiteBoard != null) {
            mFrmABWhiteBoard.setAutoClean(mbAutoClean);
        }
        if (mFrmABHistory != null) {
            mFrmABHistory.setAutoClean(mbAutoClean);
        }

        String str = null;
        if (!bAutoClean) {
            // The toast says whether auto-clean was stopped or started.
            str = mActivity.getResources().getString(R.string.annotation_stop_aotu_clean);
        } else {
            str = mActivity.getResources().getString(R.string.annotation_start_aotu_clean);
        }
        showToast(str);
    }

    /**
     * 刷新前进、回退、清除状态
     */
    public void slotRedoUndoCleanStatus(int canvasType, final int ruc, final boolean enable) {
        LogUtils.d("slotRedoUndoCleanStatus " + ",mCurrentCanvasType:" + mCurrentCanvasType + ",canvasId:" + canvasType + ",ruc:" + ruc + ",enable:" + enable);
        // Status for a board that is not the current canvas is dropped, so a background board
        // cannot change the toolbar.
        if (canvasType != mCurrentCanvasType.ordinal()) {
            return;
        }
        // The toolbar is updated on mHandler's looper, whatever thread this method was called
        // from.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // ruc selects the button: 0 clear all, 1 undo, 2 redo; any other value is ignored.
                switch (ruc) {
                    case 0:
                        mToolBar.setCleanAllClickable(enable);
                        break;
                    case 1:
                        mToolBar.setUndoClickable(enable);
                        break;
                    case 2:
                        mToolBar.setRedoClickable(enable);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 接收背景已设置成功
     */
    public void slotSetAnnotationBg(Bitmap bitmap) {
        // Only the draw board receives a background; the whiteboard and history boards are not
        // changed.
        if (mFrmABShow != null) {
            mFrmABShow.setAnnotationBg(bitmap, true);
        }
    }

    public void slotSetSbCanvas(int w, int h) {
        // Only logs the size, and only when both sides exceed 10; no state changes.
        if (w > 10 && h > 10) {
            Log.d("qwe", "FrmAnnotationView slotSetSbCanvas w: " + w + "  H:" + h);
        }
    }
    /**
     * <p>Description:初始化onViewCreate之前做一些操作<p>
     *
     */
    protected void onViewCreateBefore() {
    }
    /**
     * <p>Description:初始化onViewCreated之后做一些操作<p>
     *
     */
    protected void onViewCreated() {
    }

    /**
     * <p>Description:发送切换画布命令<p>
     *
     * @param fromCanvasId
     * @param toCanvasId
     * @param b
     * @param title
     */
    protected void sendSwitchCanvasPacket(ELCSB_CANVAS_TYPE fromCanvasId,
                                          ELCSB_CANVAS_TYPE toCanvasId, B b, String title) {
        // Canvas types go into the packet as ordinals, together with the local address, the
        // constant 1 and the target board's scroll offsets.
        ANNO_PACKET sendPkg = AnnotationPacketFactory.createSwitchCanvasPacket(fromCanvasId.ordinal(),
                toCanvasId.ordinal(), mdwLocalIpAddress, 1, b.getOffsetX(),
                b.getOffsetY());
        slotSendAnnotationData(sendPkg, title);
    }
    /**
     * <p>Description:发送获取历史记录图片请求命令<p>
     *
     * @param fileName
     * @param title
     */
    protected void sendHistoryImgReqPacket(String fileName, String title) {
        // The request names the history image file wanted and is sent through the same transport
        // hook.
        ANNO_PACKET sendPkg = AnnotationPacketFactory.createHistoryImgReqPacket(mdwLocalIpAddress, fileName);
        slotSendAnnotationData(sendPkg, title);
    }

    @Override
    public GraphPenManager getPenManager() {
        return mPenManager;
    }

    /**
     * Safe to call before setupViewGroup has built the menu; the call is then dropped.
     */
    public void setShareStatus(int ret) {
        if (null == mMoreMenuBar) {
            return;
        }
        mMoreMenuBar.setShareStatus(ret);
    }

    public void setRecordStatus(int ret) {
        if (null == mMoreMenuBar) {
            return;
        }
        mMoreMenuBar.setRecordStatus(ret);
    }

    public void postFileExecute(Runnable runnable) {
        // A null manager or runnable makes this a silent no-op, which also cancels any board swap
        // that depends on it.
        if (mFileWorkManager != null && runnable != null) {
            mFileWorkManager.execute(runnable);
        }
    }
}
