/*
 * Drives an annotation overlay with a screen-drawing board, a whiteboard and an on-demand history
 * board. Every board's outgoing packets go through AnnotationModule, and incoming data and command
 * packets are routed back to a board by canvas id. Focus, page and linkage popups are mirrored
 * between devices with sync packets, and some commands carrying the local address are ignored as
 * echoes. History images travel as 256 KiB chunks that are re-ordered, joined and cached under
 * FILEPATH plus "cache/", where timer tasks also save annotated bitmaps. onServiceConnected must
 * run before packets flow, and a pending recovery request waits until slotSetSbCanvas learns the
 * canvas size.
 */
package belrenor.ux.form;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Callback;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.liba.CustomApplication;
import belrenor.liba.NetworkHelper;
import belrenor.liba.ViewUtils;
import belrenor.libj.SignalSlot;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.ANNO_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_CANVAS_TYPE;
import belrenor.model.annotation.AnnotationDefines.ELCSB_PACKET;
import belrenor.model.annotation.AnnotationDefines.MarkRect;
import belrenor.model.annotation.AnnotationModule;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.ux.annotation.ActionBarAnnotationTools;
import belrenor.ux.annotation.AnnotationBoardPageBar;
import belrenor.ux.annotation.AnnotationCommon;
import belrenor.ux.annotation.AnnotationMoreMenuBar;
import belrenor.ux.annotation.FrmAnnotationBoard;
import belrenor.ux.annotation.FrmAnnotationFocusBar;
import belrenor.ux.annotation.FrmAnnotationLinkageBar;
import belrenor.ux.annotation.FrmAnnotationWhiteBoard;
import belrenor.ux.annotation.IAnnoSupportChecker;
import belrenor.ux.annotation.base.AbsAnnotationBoard;
import belrenor.ux.annotation.base.AbsFrmAnnotationView;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.module.AnnotationPacketFactory;

/**
 * Implements the focus-bar and linkage-bar callbacks itself, so clicks and state changes in those
 * popups are reported back into this view.
 */
public class FrmAnnotationView extends AbsFrmAnnotationView<FrmAnnotationBoard> implements FrmAnnotationFocusBar.OnAnnotationFocusCallback, FrmAnnotationLinkageBar.OnAnnotationLinkageClickListener {
    private FrmAnnotationFocusBar mFocusBar;
    private FrmAnnotationLinkageBar mLinkageBar;
    private AnnotationBoardPageBar mBoardPageBar;
    private Toast mToast;

    private FrmAnnotationWhiteBoard mWhiteBoard;//当前激活的白板view(模式)
    private AnnotationModule mModule;
    /**
     * Receives clicks from the more menu, the linkage bar and the focus bar as messages whose what
     * is the clicked view id; while it is null those clicks are dropped.
     */
    private Handler mHomeEventHandler;

    /**
     * Root that every cache path is built from as FILEPATH + "cache/", so it needs a trailing
     * separator and must be set before history images are requested, received or saved.
     */
    public static String FILEPATH;

    private int nScreenWidth;
    private int nScreenHeight;
    /**
     * Sender id put into every outgoing packet and compared with packet.nIPAddr to skip focus and
     * recovery-finish commands this device sent itself; refreshed in onViewCreated, in startView
     * and by the module's local-interface notify.
     */
    private int mdwLocalIpAddress;

    /**
     * Chunk size for sending a history image: a 600000-byte file goes out as 3 chunks, the last
     * one 75712 bytes long.
     */
    private static final int HISTORYBGSECTION = 256 * 1024;
    /**
     * Incoming history-image chunks, kept sorted by nOrder until their count reaches nTotal; it is
     * used both by onRecvCmdPacket's caller and by a Timer thread, so every access locks on the
     * list itself.
     */
    private final ArrayList<AnnotationDefines.ANNO_HISTORY_IMG_RES_PACKET> mImgResList = new ArrayList<>();
    /**
     * Re-emits touch events from the show board and the whiteboard, so outside listeners need only
     * this one signal.
     */
    public final SignalSlot.Signal sigAnnoTouch2Show = new SignalSlot.Signal(MotionEvent.class);

    private boolean mbToolBarTop = true;
    /**
     * Last auto-clean state received; kept so that a history board created later in
     * setHistoryViewIn starts with the same setting.
     */
    private boolean mbAutoClean = false;
    /**
     * Set by startView when a recovery request has to wait for the canvas size; slotSetSbCanvas
     * sends that request and clears the flag.
     */
    private boolean mbNeedSync = false;
    private boolean mbHasSetSbCanvas = false;    //是否设置过sbcanvas

    public FrmAnnotationView(Activity activity) {
        super(activity);
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        this.mFocusBar = new FrmAnnotationFocusBar(mActivity);
        this.mBoardPageBar = new AnnotationBoardPageBar(mActivity);
        this.mToast = new Toast(mActivity);
        this.mLinkageBar = new FrmAnnotationLinkageBar(mActivity);
    }

    @Override
    public void setupUiHandlers() {
        super.setupUiHandlers();

        // Both permanent boards feed the same slots, so all outgoing annotation data reaches
        // mModule by one path; the history board is wired the same way when setHistoryViewIn
        // creates it.
        mFrmABShow.sigSendAnnotationData.connect(this, "slotSendAnnotationData");
        mFrmABShow.sigRedoUndoCleanStatus.connect(this, "slotRedoUndoCleanStatus");
        mFrmABShow.getAnnoTouch2Show().connect(this, "slotAnnoTouch2Show");

        mFrmABWhiteBoard.sigSendAnnotationData.connect(this, "slotSendAnnotationData");
        mFrmABWhiteBoard.sigRedoUndoCleanStatus.connect(this, "slotRedoUndoCleanStatus");
        mFrmABWhiteBoard.getAnnoTouch2Show().connect(this, "slotAnnoTouch2Show");
    }

    @Override
    public void setupUiEvents() {
        super.setupUiEvents();
        mFocusBar.setAnnotationFocusCallback(this);
        // The focus rectangle is pushed to other devices only while a board is current and the
        // focus bar is visible, with doing=true and the bar's present light-off state.
        mFocusBar.setRectCallback(new Callback<Rect>() {
            @Override
            public void onEvent(Rect rect) {
                if (mFrmABCurrent != null && mFocusBar.isShowing()) {
                    sendFocusStatusSyncPacket(true, mFocusBar.isLightOff(), rect);
                }
            }
        });
        // Closing the page popup by any means restores the tool that was active before the page
        // button was picked.
        mBoardPageBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mToolBar.restoreLastAction();
            }
        });
        mBoardPageBar.setCallback(new AnnotationBoardPageBar.OnAnnotationPageCallback() {
            @Override
            public void onPageSwap(int pageIndex) {
                if (mWhiteBoard != null) {
                    mWhiteBoard.swapPageByIndex(pageIndex);
                }
            }

            @Override
            public void onClearAll() {
                if (mWhiteBoard != null) {
                    mWhiteBoard.clearAllPage();
                }
            }
        });
        mLinkageBar.setLinkageClickListener(this);
    }

    @Override
    public void onServiceConnected(Service service) {
        super.onServiceConnected(service);
        mRefService = (NetworkService) service;

        // Remote screen transforms drive the show board's zoom through slotZoomSbCanvas; this
        // connection is undone in onServiceDisconnecting.
        CustomSignalBus.get().getLocalShowFrameSet().connect(this, "slotZoomSbCanvas");
        mModule = EBoxSdkHelper.get().getAnnotationModule();
        if(null != mModule){
            // Observers are registered with this view as owner, so removeOwner(this) in
            // onServiceDisconnecting can detach them.
            mModule.getLocalInterfaceNotify().observe(this, new CastObserver<Integer>() {
                @Override
                public void onChanged(Integer aLocalImpl) {
                    // A null address is ignored, so mdwLocalIpAddress is never unboxed from null.
                    if (aLocalImpl == null) {
                        return;
                    }
                    slotSetLocalInterface(aLocalImpl);
                }
            });
            mModule.getPacketInfoNotify().observe(this, new CastObserver<AnnotationDefines.PACKET_INFO>() {
                @Override
                public void onChanged(AnnotationDefines.PACKET_INFO aData) {
                    mFrmABCurrent.addSelfPacket(aData);
                }
            });
            // Drawing data and commands arrive on separate notifies and are handled by
            // onRecvDataSbPacket and onRecvCmdPacket respectively.
            mModule.getPacketDataNotify().observe(this, new CastObserver<AnnotationDefines.ELCSB_PACKET>() {
                @Override
                public void onChanged(AnnotationDefines.ELCSB_PACKET aData) {
                    onRecvDataSbPacket(aData);
                }
            });
            mModule.getPacketCmdNotify().observe(this, new CastObserver<AnnotationDefines.ANNO_CMD_PACKET>() {
                @Override
                public void onChanged(AnnotationDefines.ANNO_CMD_PACKET aData) {
                    onRecvCmdPacket(aData);
                }
            });
        }
    }

    @Override
    public void onServiceDisconnecting() {
        super.onServiceDisconnecting();
        // 退出连接以后，清除组件的宽高
        AnnotationCommon.s_nAnnotationContentWidth = 0;
        AnnotationCommon.s_nAnnotationContentHeight = 0;
        if(null != mModule){
            mModule.removeOwner(this);
        }
        CustomSignalBus.get().getLocalShowFrameSet().disconnectReceiver(this);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mdwLocalIpAddress = NetworkHelper.getLocalIpV4IntLEByNetInterface(NetworkHelper.getNetInterface());
    }

    public boolean isMbToolBarTop() {
        return mbToolBarTop;
    }

    public void setMbToolBarTop(boolean mbToolBarTop) {
        this.mbToolBarTop = mbToolBarTop;
    }

    public void startWhiteboardView(boolean bNeedSync) {

        LogUtils.d("<<Annotation>> FrmAnnotationView startWhiteboardView  ");
        startView(AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD, bNeedSync);
    }

    public void startView(boolean bNeedSync) {
        startView(AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW, bNeedSync);
    }

    /**
     * Sets the local address before startBoardView, then records the sync wish. If the canvas size
     * is already known, the recovery request goes out at once and both permanent boards are marked
     * unsynced, so each asks again when bringToFrontBoard shows it; otherwise slotSetSbCanvas
     * sends the request once the size arrives.
     */
    public void startView(AnnotationDefines.ELCSB_CANVAS_TYPE iCanvasType,
                          boolean bNeedSync) {
        CustomApplication.getInstance().sendMessageDelay(1, 300);
        slotSetLocalInterface(NetworkHelper.getLocalIpV4IntLEByNetInterface(NetworkHelper.getNetInterface()));

        startBoardView(iCanvasType);
        mbNeedSync = bNeedSync;
        LogUtils.d("ccc mbNeedSync:" + mbNeedSync +
                   ",mbHasSetSbCanvas:" + mbHasSetSbCanvas);
        if(mbNeedSync && mbHasSetSbCanvas){
            mbNeedSync = false;
            LogUtils.v("ccc 立即发送恢复请求, 同时置位各board的syncFlag");
            mFrmABShow.setSyncDataFinish(false);
            mFrmABWhiteBoard.setSyncDataFinish(false);
            sendRecoverReqPacket();
        }
    }


    /**
     * Save tasks are built before super.stopView() runs, so their constructors read each board's
     * base bitmap first, and only boards whose isCleanAllEnable() is true are saved; the saving
     * itself runs on new Timer threads. The linkage bar is dismissed only if it is showing.
     */
    @Override
    public void stopView() {
        if(mCurrentCanvasType != AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_NONE){
            if ( mFrmABShow != null && mFrmABShow.isCleanAllEnable()) {
                Timer savaAnnotationTimer = new Timer();
                savaAnnotationTimer.schedule(new SaveAnnotationTask(AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW, mFrmABShow), 0);
            }

            if ( mFrmABHistory != null &&  mFrmABHistory.isCleanAllEnable()) {
                Timer savaAnnotationTimer = new Timer();
                savaAnnotationTimer.schedule(new SaveAnnotationTask(AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY, mFrmABHistory), 0);
            }
        }
        super.stopView();
        if (isLinkage()) mLinkageBar.dismissToolBar();
        mFrmABHistory = null;
        System.gc();

        CustomApplication.getInstance().sendMessage(2);
    }

    @Override
    protected String getCacheFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/EDU-Class/teacher/xupu/annotation/";
    }

    @Override
    protected FrmAnnotationBoard createAnnotationBoard(Activity act, AnnotationDefines.ELCSB_CANVAS_TYPE type, AbsAnnotationBoard.IGetFrmAnnotionAbout frmAbout) {
        // The whiteboard type is also stored in mWhiteBoard, which page, focus-explain and
        // page-sync handling use; every board gets its type's ordinal as its id.
        if (type == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD) {
            mWhiteBoard = new FrmAnnotationWhiteBoard(act, type.ordinal(), frmAbout);
            return mWhiteBoard;
        }

        return new FrmAnnotationBoard(act, type.ordinal(), frmAbout);  // 传递该画板的类型（画板、屏幕、白板）
    }

    @Override
    protected ActionBarAnnotationTools createToolBar(Activity act) {
        return ActionBarAnnotationTools.create(act);
    }

    @Override
    protected AnnotationMoreMenuBar createMoreMenu(Activity act) {
        return AnnotationMoreMenuBar.create(act);
    }

    @Override
    protected FrmAnnotationBoard resetCurrentBoard(AnnotationDefines.ELCSB_CANVAS_TYPE type) {
        // Any type other than whiteboard, HISTORY and NONE included, maps to the show board.
        return (type == AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD) ? mFrmABWhiteBoard : mFrmABShow;
    }

    @Override
    protected void syncPenStatus(AnnotationDefines.DrawType type, int penWidth, int penColor) {
        // Choosing the laser pen leaves the board's stored color and width untouched.
        if (type != AnnotationDefines.DrawType.DT_LASERPEN) {
            mFrmABCurrent.setColor(penColor);
            mFrmABCurrent.setWidth(penWidth);
        }
    }

    /**
     * Same save logic as stopView(), but optional, and without dismissing the linkage bar or
     * posting message 2.
     */
    public void stopView(boolean isSave) {
        if (isSave) {
            if(mCurrentCanvasType != AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_NONE){
                if (mFrmABShow != null && mFrmABShow.isCleanAllEnable()) {
                    Timer savaAnnotationTimer = new Timer();
                    savaAnnotationTimer.schedule(new SaveAnnotationTask(AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW, mFrmABShow), 0);
                }

                if (mFrmABHistory != null && mFrmABHistory.isCleanAllEnable()) {
                    Timer savaAnnotationTimer = new Timer();
                    savaAnnotationTimer.schedule(new SaveAnnotationTask(AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY, mFrmABHistory), 0);
                }
            }
        }
        super.stopView();
        mFrmABHistory = null;
        System.gc();
    }

    public void setHomeEventHandler(Handler r) {
        mHomeEventHandler = r;
    }

    // 更多菜单, 点击事件接口
    @Override
    public void onMoreClick(int viewId) {
        // The view id becomes the message what, so the handler has to switch on resource ids.
        if (mHomeEventHandler == null) return;
        mHomeEventHandler.sendEmptyMessage(viewId);
    }

    @Override
    public void onToolClick(int viewId) {
        super.onToolClick(viewId);
        // Focus opens the focus bar through toggleToolBar(5); the page buttons act only when a
        // whiteboard exists, and the page-number label toggles the page popup through
        // toggleToolBar(7).
        if (viewId == R.id.anno_tool_focus) {
            toggleToolBar(5);
        } else if (viewId == R.id.iv_anno_page_prev) {
            if (mWhiteBoard != null) mWhiteBoard.swapPrevPage();
        } else if (viewId == R.id.iv_anno_page_next) {
            if (mWhiteBoard != null) mWhiteBoard.swapNextPage();
        } else if (viewId == R.id.iv_anno_page_add) {
            if (mWhiteBoard != null) {
                if (mWhiteBoard.checkCanAdd()) {

                    mWhiteBoard.addPage();
                } else {
                    // When checkCanAdd refuses, no page is added and a tip string formatted with
                    // 50 as its argument is shown.
                    showToast(mContentShow.getResources().getString(R.string.anno_page_max_save_tips, (byte) 50));
                }
            }
        } else if (viewId == R.id.tv_anno_page_num) {
            toggleToolBar(7);
        } else if (viewId == R.id.anno_tool_close) {
            if (mModule != null) mModule.sendRequest(0, null).unObserve();
        }
    }

    @Override
    protected void toggleToolBar(int toolType) {
        // Type 5 shows the focus bar over the content, 0 dismisses both the focus and page popups,
        // and 7 toggles the page popup anchored to the toolbar's current compound view; every type
        // then reaches the base implementation.
        if (toolType == 5) {
            if (mFocusBar == null) return;
            mFocusBar.showAt(mContentShow);
        } else if (toolType == 0) {
            if (mFocusBar != null) mFocusBar.dismissToolBar();
            if (mBoardPageBar != null) mBoardPageBar.dismissToolBar();
        } else if (toolType == 7) {
            if (mBoardPageBar == null) return;

            if (mBoardPageBar.isShowing()) {
                mBoardPageBar.dismissToolBar();
            } else {
                mBoardPageBar.showAt(mToolBar.getCompoundCurView(), mToolBar.getBarRootView());
            }
        }
        super.toggleToolBar(toolType);
    }

    private void showFocusBar(boolean isLightOff) {
        if (mFocusBar == null) return;
        mFocusBar.showAt(mContentShow, isLightOff);
    }

    // 自擦除标注
    private void sendAutoCleanPacket(boolean bAutoClean){
        ANNO_PACKET autoCleanPacket = AnnotationPacketFactory.createAutoCleanPacket(mdwLocalIpAddress, bAutoClean);
        slotSendAnnotationData(autoCleanPacket);
    }

    public void sendRecoverReqPacket() {
        // The request carries the current canvas type's ordinal along with the local address.
        slotSendAnnotationData(AnnotationPacketFactory.createRecoveryReqPacket(mdwLocalIpAddress, getCurrentCanvasType().ordinal()));
    }

    @Override
    protected void bringToFrontBoard(FrmAnnotationBoard target) {
        super.bringToFrontBoard(target);

        LogUtils.v("ccc target:" + target +
                " isSyncDataFinish:" + target.isSyncDataFinish());
        // A board that has not finished syncing sends a recovery request each time it is brought
        // to the front; startView clears both permanent boards' flags to make this happen.
        if (!target.isSyncDataFinish()) {
            LogUtils.v("ccc 发送同步请求");
            sendRecoverReqPacket();
        }
    }

    private void sendSyncPenStatusPacket(int penColorInt, int penType, int penWidth){
        ANNO_PACKET syncPenStatusPacket = AnnotationPacketFactory.createSyncPenStatusPacket(mCurrentCanvasType.ordinal(),
                                                                                            mdwLocalIpAddress, penColorInt, penType, penWidth);
        slotSendAnnotationData(syncPenStatusPacket);
    }

    private void sendSwitchCanvasPacket(ELCSB_CANVAS_TYPE originType, ELCSB_CANVAS_TYPE targetType, FrmAnnotationBoard target) {
        // Origin and target canvas types are sent as ordinals, together with a literal 1 and the
        // target board's X and Y offsets.
        ANNO_PACKET switchCanvasPacket = AnnotationPacketFactory.createSwitchCanvasPacket(originType.ordinal(), targetType.ordinal(), mdwLocalIpAddress, 1, target.getOffsetX(), target.getOffsetY());
        slotSendAnnotationData(switchCanvasPacket);
    }

    private void sendHistoryImgReqPacket(String sFileName) {
        ANNO_PACKET req_packet = AnnotationPacketFactory.createHistoryImgReqPacket(mdwLocalIpAddress, sFileName);
        slotSendAnnotationData(req_packet);
    }

    private void sendFocusStatusSyncPacket(boolean bDoing, boolean bLightOff, Rect rect) {
        // The current canvas width and height travel with the rectangle; on receipt,
        // processFocusStatusSyncCmd converts rectangles with the receiving device's own canvas
        // size.
        ANNO_PACKET statusSyncPacket = AnnotationPacketFactory.createFocusStatusSyncPacket(mdwLocalIpAddress,
                                                                                            bDoing, bLightOff, rect,
                                                                                            mFrmABCurrent.getCanvasWidth(),
            mFrmABCurrent.getCanvasHeight());
        slotSendAnnotationData(statusSyncPacket);
    }

    /**
     * Answers a request for a cached history image by reading the file on a Timer thread and
     * sending it as numbered chunks; a name that resolves outside the cache folder, or a missing
     * file, sends nothing.
     */
    private void processHistoryImgReq(final String name) {
        Timer sendHistoryImgTimer = new Timer();
        sendHistoryImgTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int count;
                File imgAnnotationFile = resolveCacheFile(name);
                if (imgAnnotationFile != null && imgAnnotationFile.exists()) {

                    try {
                        FileInputStream inputStream = new FileInputStream(imgAnnotationFile);
                        // available() serves as the file size, and files of 200 MiB or more are
                        // only logged, never sent.
                        int nAvailable = inputStream.available();
                        if (nAvailable < 200 * 1024 * 1024) {//only process file < 200MB
                            Log.d("history", " processHistoryImgReq   file  < 200MB ");
                            // The count rounds up: 600000 / 262144 is 2 with remainder 75712, so
                            // count becomes 3.
                            count = nAvailable / HISTORYBGSECTION;
                            if (nAvailable % HISTORYBGSECTION != 0) {
                                count++;
                            }

                            for (int i = 0; i < count; i++) {
                                byte[] buffer = new byte[HISTORYBGSECTION];
                                int nRead = inputStream.read(buffer, 0, buffer.length);
                                // Only a short read is trimmed, so the final 75712-byte chunk goes
                                // out at its real length while full chunks keep the whole buffer.
                                if (nRead > 0 && nRead < buffer.length) {
                                    buffer = Arrays.copyOf(buffer, nRead);
                                }
                                sendHistoryImgResPacket(i, count, buffer, name);
                            }
                        } else {
                            Log.d("history", " processHistoryImgReq   file  >= 200MB ");
                        }
                        inputStream.close();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0);
    }

    /**
     * Keeps a name inside the cache folder: both paths are made canonical, and the file's path
     * must start with the folder's path plus a separator. A name like "../x.png", an I/O error
     * during resolution or a null name all yield null.
     */
    private static File resolveCacheFile(String name) {
        if (name == null) {
            return null;
        }
        File cacheDir = new File(FILEPATH + "cache/");
        File file = new File(cacheDir, name);
        try {
            String base = cacheDir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    private void sendHistoryImgResPacket(int n, int count, byte[] data, String sFileName) {
        ANNO_PACKET res_packet = AnnotationPacketFactory.createHistoryImgResPacket(mdwLocalIpAddress, n, count, data, sFileName);
        slotSendAnnotationData(res_packet);
    }

    private void sendHistoryStartStopPacket(boolean isStart, String sFileName) {
        ANNO_PACKET startStopPacket = AnnotationPacketFactory.createHistoryStartStopPacket(mdwLocalIpAddress, isStart, sFileName);
        slotSendAnnotationData(startStopPacket);
    }

    /**
     * Only sends the start request; the local history board is built later, when an
     * ANNOCMD_HISTORY_START command reaches slotStartHistory.
     */
    public void slotReqStartHistory(String name) {
        ANNO_PACKET history_packet = AnnotationPacketFactory.createReqStartHistory(mdwLocalIpAddress, name);
        slotSendAnnotationData(history_packet);
    }

    public void slotStartHistory(String name) {
        // A running history session is stopped, and saved if it has content, before the new one
        // opens.
        if (mFrmABHistory != null) {
            StopHistory();
        }

        File imgAnnotationFile = resolveCacheFile(name);
        // The board is built on the UI thread with whatever image is cached, null when there is
        // none; if the name resolved but the file is missing, the image is requested and later set
        // as background by processHistoryImgRes.
        setHistoryViewIn(name);
        if (imgAnnotationFile != null && !imgAnnotationFile.exists()) {
            sendHistoryImgReqPacket(name);
            return;
        }
    }

    public void slotStopHistory() {
        StopHistory();
    }

    /**
     * Runs on mHandler so all view changes happen on its thread. The board is fully configured and
     * connected to this view's slots before its view replaces the content; mLastCanvasType keeps
     * the type shown before history, and the current board switches last, followed by a pen and
     * toolbar refresh.
     */
    public void setHistoryViewIn(final String name) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                File imgFile = resolveCacheFile(name);
                Bitmap bitmap = imgFile != null ? BitmapFactory.decodeFile(imgFile.getPath()) : null;

                mFrmABHistory = createAnnotationBoard(mActivity, ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY, FrmAnnotationView.this);
                // The history canvas is sized from its own content size, not from the size passed
                // to slotSetSbCanvas.
                mFrmABHistory.setSbCanvas(mFrmABHistory.getContentWidth(), mFrmABHistory.getContentHeight());
                mFrmABHistory.setAnnotationBg(bitmap, true);
                mFrmABHistory.setInternetEnable(true);
                mFrmABHistory.setHoldGesture(true);
                mFrmABHistory.setAutoClean(mbAutoClean);
                mFrmABHistory.onServiceConnected(mRefService);

                mFrmABHistory.sigRedoUndoCleanStatus.connect(FrmAnnotationView.this, "slotRedoUndoCleanStatus");
                mFrmABHistory.sigSendAnnotationData.connect(FrmAnnotationView.this, "slotSendAnnotationData");

                mContentShow.removeAllViews();

                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.pop_translate_right_show);
                animation.setDuration(500);
                mContentShow.addView(mFrmABHistory.getViewGroup());
                mFrmABHistory.getViewGroup().startAnimation(animation);

                mToolBar.setReturnView(true);
                mLastCanvasType = mCurrentCanvasType;
                mCurrentCanvasType = AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY;
                mFrmABCurrent = mFrmABHistory;

                syncPenStatus();
                resetToolBarStatus();

                mFrmABCurrent.onResumeBoard();

            }
        });
    }

    @Override
    protected void resetToolBar() {
        super.resetToolBar();

        // showPageView is called on every reset with isWhiteBoard(); the page number is written
        // only when that succeeds on a whiteboard, converted from the zero-based current page, so
        // page 0 of 4 shows as 1 of 4.
        boolean isSeccess = mToolBar.showPageView(isWhiteBoard());
        if (isWhiteBoard() && isSeccess)
            mToolBar.setPageNum(mWhiteBoard.getCurPage() + 1, mWhiteBoard.getTotalPage());

        showToolbar();
    }

    /**
     * Always returns to the show board and the DRAW type, clearing mLastCanvasType, whatever
     * canvas was active before history.
     */
    public void setHistoryViewOut(final View v) {
        if (v == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.pop_translate_right_exit);
                animation.setDuration(500);
                v.startAnimation(animation);

                mContentShow.removeAllViews();
                mContentShow.addView(mFrmABShow.getViewGroup());

                mToolBar.setReturnView(false);

                mLastCanvasType = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_NONE;
                mCurrentCanvasType = AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW;
                mFrmABCurrent = mFrmABShow;
                mFrmABCurrent.onResumeBoard();

                syncPenStatus();
                resetToolBarStatus();
                System.gc();
            }
        });
    }

    @Override
    protected void setupPenStatusChangeAfter(AnnotationDefines.DrawType selType, Integer penWidth, int penColor, boolean needSync) {
        // Other devices are told about the new pen only when needSync is set, and the draw type
        // travels as its ordinal.
        if (needSync) {
            sendSyncPenStatusPacket(penColor, selType.ordinal(), penWidth);
        }
    }

    /**
     * Order matters here: the exit animation is posted with the history view captured now, the
     * save task takes its bitmap from the board before destroyBoard, and the signals are
     * disconnected so the destroyed board no longer reaches this view's slots.
     */
    public void StopHistory() {
        if (mFrmABHistory == null) return;

        setHistoryViewOut(mFrmABHistory.getViewGroup());

        if ( mFrmABHistory.isCleanAllEnable()) {
            Timer savaAnnotationTimer = new Timer();
            savaAnnotationTimer.schedule(new SaveAnnotationTask(AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY, mFrmABHistory), 0);
        }

        mFrmABHistory.sigRedoUndoCleanStatus.disconnectAll();
        mFrmABHistory.sigSendAnnotationData.disconnectAll();
        mFrmABHistory.destroyBoard();
        mFrmABHistory = null;//先释放历史流程的资源
    }

    /**
     * @brief 初始化画布尺寸，尺寸变化时更新各画板
     */
    @Override
    public void slotSetSbCanvas(int viewWidth, int viewHeight) {
        LogUtils.v("ccc width:" + viewWidth +
                " height:" + viewHeight);
        // Sizes of 10 pixels or less are ignored, and an unchanged size does nothing, so repeated
        // layout passes with the same size do not call setSbCanvas again.
        if (viewWidth > 10 && viewHeight > 10) {
            if( (AnnotationCommon.s_nAnnotationContentWidth != viewWidth)
               || (AnnotationCommon.s_nAnnotationContentHeight != viewHeight) ){
                AnnotationCommon.s_nAnnotationContentWidth = viewWidth;
                AnnotationCommon.s_nAnnotationContentHeight = viewHeight;
                mbHasSetSbCanvas = true;
                if (mFrmABShow != null) {
                    Log.e("draw", " FrmAnnotaionView    slotSetSbCanvas   setSbCanvas");
                    mFrmABShow.setSbCanvas(viewWidth, viewHeight);
                    // The pen width for the board's current draw type is applied again after
                    // setSbCanvas, and skipped when the pen manager has no width for that type.
                    Integer penWidth = mPenManager.getPenWidth(mFrmABShow.getDrawType());
                    if (null != penWidth) mFrmABShow.setWidth(penWidth);
                }

                if (mFrmABWhiteBoard != null) {
                    mFrmABWhiteBoard.setSbCanvas(viewWidth, viewHeight);
                    Integer penWidth = mPenManager.getPenWidth(mFrmABWhiteBoard.getDrawType());
                    if (null != penWidth) mFrmABWhiteBoard.setWidth(penWidth);
                    // 当前白板的内容界面放大2倍显示
                    mFrmABWhiteBoard.zoomBoard(0, 0, 2.0f);
                }

                LogUtils.v("ccc 是否需要恢复数据？------mbNeedSync:" + mbNeedSync);
                // A recovery request deferred by startView goes out only once, now that the canvas
                // size is known.
                if (mbNeedSync) {
                    mbNeedSync = false;
                    LogUtils.v("ccc 立即发送恢复请求");
                    sendRecoverReqPacket();
                }
            }
        }
    }

    // 标注数据往外发的槽函数
    public void slotSendAnnotationData(ANNO_PACKET packet) {
        // Outgoing packets are dropped without notice while no annotation module is attached, for
        // example before onServiceConnected.
        if(mModule == null) return;
        mModule.sendAnnoData(packet);
    }

    public void slotAnnoTouch2Show(MotionEvent event) {
        sigAnnoTouch2Show.emit(event);
    }

    // 数据通道，收到包处理
    public void onRecvDataSbPacket(ELCSB_PACKET packet) {
        // mdwCanvasId must be a valid ELCSB_CANVAS_TYPE ordinal; NONE and other types are ignored,
        // and history frames are dropped while no history board exists.
        AnnotationDefines.ELCSB_CANVAS_TYPE type = ELCSB_CANVAS_TYPE.values()[packet.mdwCanvasId];

        switch (type) {
            case ELC_CANVAS_TYPE_DRAW:
                mFrmABShow.putFrame(packet);
                break;
            case ELC_CANVAS_TYPE_WHITEBOARD:
                mFrmABWhiteBoard.putFrame(packet);
                break;
            case ELC_CANVAS_TYPE_HISTORY:
                if (mFrmABHistory != null) {
                    mFrmABHistory.putFrame(packet);
                }
                break;
            default:
                break;
        }
    }

    // 命令通道，收到包处理
    public void onRecvCmdPacket(final ANNO_CMD_PACKET packet) {
        // Command types outside the enum are dropped before values() is indexed. Canvas switch and
        // most history, focus, page and linkage commands return early; auto-clear and a recovery
        // finish from another device are handled and then also fall through to the per-canvas
        // dispatch below, as do all other command types.
        if (packet.nCMDType < 0 || packet.nCMDType >= ANNO_CMD_TYPE.values().length) {
            return;
        }
        LogUtils.w("anno-view cmd frmAnnotation onRecvCmdPacket cmd:" + ANNO_CMD_TYPE.values()[packet.nCMDType]);
        if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_CANVAS_SWITCH.ordinal()) {
            processSwitchCanvasCmd(packet);
            return;
        } else if( packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_AUTOCLEAR.ordinal()){
            processAutoClearCmd(packet);
        } if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_SYNC_PEN_STSTUS.ordinal()) {

            final int penType  = packet.mSyncPenPacket.nPenType;
            final int nPenColor = packet.mSyncPenPacket.nPenColor;
            final int finalWidth = packet.mSyncPenPacket.nWidth;

            // 交换红蓝分量
            int b = Color.red(nPenColor);
            int g = Color.green(nPenColor);
            int r = Color.blue(nPenColor);

             // Alpha is forced to 255, so an incoming 0x00112233 becomes 0xFF332211.
             final int finalColor = Color.argb(255, r, g, b);
            LogUtils.d("test === " + packet);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    resetPenColor(penType, finalColor, finalWidth);
                }
            });


            return;

        } else if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_HISTORY_START.ordinal()) {
            slotStartHistory(packet.mImgNamePacket.sFileName);
            return;
        } else if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_HISTORY_STOP.ordinal()) {
            slotStopHistory();
            return;
        } else if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_REQ.ordinal()) {
            processHistoryImgReq(packet.mImgNamePacket.sFileName);
            return;
        } else if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_RES.ordinal()) {
            processHistoryImgRes(packet.mImgResPacket);
            return;
        } else if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_FOCUS_EXPLAIN.ordinal()){
            // Focus explanations this device sent itself are not applied again.
            if(mdwLocalIpAddress == packet.nIPAddr){
                return;
            }
            processFocusExplain(packet.mFocusExplainPacket);
            return;
        } else if(packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_SYNC.ordinal()){
            processWhitePageSync(packet.mWhitePageSyncPacket);
            return;
        } else if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_LINKAGE.ordinal()) {
            processLinkageCmd(packet.mLinkageEnablePacket);
            return;
        } else if(packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_FOCUS_STATUS_SYNC.ordinal()){
            if(packet.nIPAddr == mdwLocalIpAddress){
                return;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    processFocusStatusSyncCmd(packet.mFocusStatusSyncPacket);
                }
            });

            return;
        } else if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_RECOVERY_RESP_FINISH.ordinal()) {

            if(packet.nIPAddr == mdwLocalIpAddress){
                return;
            }

            // Only a recovery finish from another device posts message 2 after 500 ms; the packet
            // then still goes to the board for its canvas.
            CustomApplication.getInstance().sendMessageDelay(2, 500);
        }

        // nCanvasId must be a valid ordinal too. A HISTORY_IMG_NAME for the history canvas that
        // arrives before the history board exists is handed to ProcessSaveNameTask, which waits
        // for the board; otherwise history commands go straight to that board.
        switch (ELCSB_CANVAS_TYPE.values()[packet.nCanvasId]) {
            case ELC_CANVAS_TYPE_DRAW:
                mFrmABShow.putCMDFrame(packet);
                break;
            case ELC_CANVAS_TYPE_WHITEBOARD:
                mFrmABWhiteBoard.putCMDFrame(packet);
                break;
            case ELC_CANVAS_TYPE_HISTORY:
                if (packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_HISTORY_IMG_NAME.ordinal()) {
                    if (mFrmABHistory == null) {
                        Timer processSaveName = new Timer();
                        processSaveName.schedule(new ProcessSaveNameTask(packet), 100);
                    }
                }
                if (mFrmABHistory != null) {
                    mFrmABHistory.putCMDFrame(packet);
                }
                break;
            default:
                break;
        }

        // A reset of this device's own canvas also rebuilds the toolbar, after the board has
        // processed the command.
        if ( packet.nCMDType == ANNO_CMD_TYPE.ANNOCMD_CANVAS_RESET_SELF.ordinal() ) {
            resetToolBar();
        }

    }

    /**
     * The linkage bar counts as active only while it is showing.
     */
    private boolean isLinkage() {
        return mLinkageBar != null && mLinkageBar.isShowing();
    }

    //只有是联动状态，且可见
    public boolean isLinkageDoing() {
        return isLinkage() && mLinkageBar.isLinkageDoing();
    }

    private void processWhitePageSync(final AnnotationDefines.ANNO_WHITE_PAGE_SYNC_PACKET packet) {
        // Page sync is ignored unless the whiteboard is the active canvas and the page popup
        // exists.
        if (!isWhiteBoard() || mBoardPageBar == null) return;

        // A negative page or a zero total is ignored. A valid packet updates the toolbar label
        // (one-based), the page popup and the whiteboard (zero-based) together on the UI thread,
        // so mnPage 2 with mnTotal 5 shows as 3 / 5.
        if (packet.mnPage >= 0 && packet.mnTotal > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mToolBar.setPageNum(packet.mnPage + 1, packet.mnTotal);
                    LogUtils.d("processWhitePageSync  mnPage:" + packet.mnPage + " mnTotal:" + packet.mnTotal);
                    mBoardPageBar.setTotalPage(packet.mnTotal).setCurPage(packet.mnPage);
                    mWhiteBoard.setPageNum(packet.mnPage, packet.mnTotal);
                }
            });
        }
    }

    public void setLinkageSelected(boolean isSelected) {
        if (mLinkageBar != null) mLinkageBar.setLinkageSelected(isSelected);
    }

    //根据网络包同步收到的标注状态，来显示当前聚焦标注状态
    private void processFocusStatusSyncCmd(AnnotationDefines.ANNO_FOCUS_STATUS_SYNC_PACKET packet) {
        if(packet == null){
            return;
        }

        if(mFocusBar == null){
            return;
        }

        // Remote state drives the bar: if it is showing and the sender has stopped, it is closed
        // and nothing else is applied; if it is hidden and the sender is focusing, it opens
        // without light-off, and then the sender's light-off state is applied.
        if(mFocusBar.isShowing() && !packet.mbDoing){

            if(mFocusBar != null){
                mFocusBar.dismissToolBar(false);
            }

            return;
        }

        if(!mFocusBar.isShowing() && packet.mbDoing){
            showFocusBar(false);
        }

        mFocusBar.setLightOff(packet.mbLightOff, false);

        // 根据收到的标记同步更新
        if(packet.mRect != null && !packet.mRect.isEmpty()){
            if(mFocusBar.isShowing()){
                // The rectangle is converted against this device's current canvas size with scale
                // 1 before it is drawn, and is skipped when it is empty or when the bar is not
                // showing.
                AnnotationPacketFactory.computeRealRect(packet.mRect, mFrmABCurrent.getCanvasWidth(), mFrmABCurrent.getCanvasHeight(), 1.f);
                mFocusBar.refreshMarkRect(packet.mRect);
            }
        }
    }

    @Override
    protected void processSwitchCanvasCmd(final ANNO_CMD_PACKET packet) {
        super.processSwitchCanvasCmd(packet);

        // After the base switch, the linkage bar's visibility follows isShowBoard() through
        // ViewUtils.hideView, but only while the linkage bar is showing, and on the content view's
        // thread.
        mContentShow.post(new Runnable() {
            @Override
            public void run() {
                if (isLinkage()) ViewUtils.hideView(!isShowBoard(), mLinkageBar);
            }
        });
    }

    private void processLinkageCmd(final AnnotationDefines.ANNO_LINKAGE_PACKET packet) {
        if (packet == null || mLinkageBar == null) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Enabling while the bar shows refreshes the in-linkage visibility and unhides the
                // bar; enabling while it is hidden shows it on the toolbar root; disabling while
                // it shows dismisses it; disabling while it is hidden does nothing.
                if (isLinkage() && packet.mbEnable) {
                    mLinkageBar.setInLinkageVisibility(packet.mbInLinkageEnable);
                    ViewUtils.hideView(false, mLinkageBar);
                } else if (!isLinkage() && packet.mbEnable) {
                    mLinkageBar.setInLinkageVisibility(packet.mbInLinkageEnable);
                    mLinkageBar.showAt(mToolBar.getBarRootView());
                } else if (isLinkage() && !packet.mbEnable) {
                    mLinkageBar.dismissToolBar();
                }
            }
        });
    }

    private void processFocusExplain(AnnotationDefines.ANNO_FOCUS_EXPLAIN_PACKET packet) {
        if (packet == null || mWhiteBoard == null) {
            return;
        }

        // Only the ADD state creates a new explanation; every other state goes to
        // modifyFocusExplain along with the state value.
        if (packet.mnState == WBShareCommon.FocusExplainState.ADD.ordinal()) {
            mWhiteBoard.addFocusExplain(packet.msFileName, packet.mRect);
        } else {
            mWhiteBoard.modifyFocusExplain(packet.msFileName, packet.mRect, packet.mnState);
        }
    }

    private void processAutoClearCmd(AnnotationDefines.ANNO_CMD_PACKET packet){
        // The flag is stored before it is applied, so a history board created later also picks it
        // up; the toast is built and shown on the UI handler.
        mbAutoClean = packet.mAutoCleanPacket.mbAutoClean;
        if (mFrmABShow != null) mFrmABShow.setAutoClean(mbAutoClean);
        if (mFrmABWhiteBoard != null) mFrmABWhiteBoard.setAutoClean(mbAutoClean);
        if (mFrmABHistory != null) mFrmABHistory.setAutoClean(mbAutoClean);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(mActivity, R.layout.annotate_toast_view, null);
                mToast.setView(view);
                TextView tv = (TextView) view.findViewById(R.id.TextViewInfo);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                if (!mbAutoClean) {
                    tv.setText(mActivity.getResources().getString(R.string.annotation_stop_aotu_clean));
                } else {
                    tv.setText(mActivity.getResources().getString(R.string.annotation_start_aotu_clean));
                }
                mToast.show();
            }
        });

    }

    private void processHistoryImgRes(AnnotationDefines.ANNO_HISTORY_IMG_RES_PACKET packet) {
        boolean bComplete;
        // Inserting and checking completion share one lock, so a Timer thread draining the list
        // cannot run between them. With nTotal 3, chunks 0 and 2 leave the size at 2; chunk 1
        // brings it to 3 and starts the write.
        synchronized (mImgResList) {
            sortHistoryImgResPacket(packet);
            bComplete = mImgResList.size() == packet.nTotal;
        }
        Log.d("history", " processHistoryImgRes   file  name:" + packet.sFileName);
        if (bComplete) {
            final String name = packet.sFileName;
            Timer task = new Timer();
            task.schedule(new TimerTask() {
                @Override
                public void run() {
                    File cacheDir = new File(FILEPATH + "cache/");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    final File saveFile = resolveCacheFile(name);
                    if (saveFile == null) {
                        synchronized (mImgResList) {
                            mImgResList.clear();
                        }
                        return;
                    }
                    try {
                        if (!saveFile.exists()) {
                            saveFile.createNewFile();
                        }
                        // The file is opened in append mode, so bytes are added to any content it
                        // already has; chunks are written in nOrder, using nCompressSize bytes
                        // from each.
                        FileOutputStream currentAnnoFile = new FileOutputStream(saveFile, true);

                        synchronized (mImgResList) {
                            int nSize = mImgResList.size();

                            for (int i = 0; i < nSize; i++) {
                                // Chunks are removed as they are written, leaving the list empty
                                // for the next image; a null entry deletes the partial file and
                                // skips the background update.
                                AnnotationDefines.ANNO_HISTORY_IMG_RES_PACKET removePacket = mImgResList.remove(0);
                                if (removePacket == null) {
                                    currentAnnoFile.flush();
                                    currentAnnoFile.close();
                                    saveFile.delete();
                                    return;
                                }

                                currentAnnoFile.write(removePacket.mData, 0, removePacket.nCompressSize);
                            }
                        }


                        currentAnnoFile.flush();
                        currentAnnoFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        saveFile.delete();

                        Log.d("history", " processHistoryImgRes   IOException");
                    }
                    // The decoded image becomes the history background on the UI thread, and only
                    // if a history board still exists.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mFrmABHistory != null) {
                                Bitmap bmp = BitmapFactory.decodeFile(saveFile.getPath());
                                mFrmABHistory.setAnnotationBg(bmp, true);
                            }
                        }
                    });
                }
            }, 0);
        }
    }

    /**
     * Keeps the list in ascending nOrder: a new chunk goes to the front, to the back, or between
     * the two neighbours that bracket it. Because all comparisons are strict, a chunk whose nOrder
     * is already present is not added and does not count toward nTotal.
     */
    private void sortHistoryImgResPacket(AnnotationDefines.ANNO_HISTORY_IMG_RES_PACKET packet) {
        int nSize = mImgResList.size();
        if (nSize == 0) {
            mImgResList.add(packet);
            return;
        }
        if (packet.nOrder < mImgResList.get(0).nOrder) {
            mImgResList.add(0, packet);
            return;
        }
        if (packet.nOrder > mImgResList.get(nSize - 1).nOrder) {
            mImgResList.add(packet);
            return;
        }

        for (int i = 0; i < nSize - 1; i++) {
            if (mImgResList.get(i).nOrder < packet.nOrder
                    && packet.nOrder < mImgResList.get(i + 1).nOrder) {
                mImgResList.add(i + 1, packet);

                return;
            }
        }
    }


    /**
     * Scale is divided by one million, and X0, Y0 are taken as fractions of 65535 of the scaled
     * content size. Scale 2000000 gives s = 2.0, and X0 32767 with width 1920 gives 32767 * 3840 /
     * 65535 ≈ 1919.97, which truncates to 1919.
     */
    public void slotZoomSbCanvas(ScreenLayoutDefines.tagRemoteScreenTransform RTrans) {
        float s = 1.0f * RTrans.Scale / 1000000;
        int x = (int) (RTrans.X0 * (AnnotationCommon.s_nAnnotationContentWidth * s) / 65535);
        int y = (int) (RTrans.Y0 * (AnnotationCommon.s_nAnnotationContentHeight * s) / 65535);
        Log.d("zoom", "========= slotZoomSbCanvas  x = " + x + "   y = " + y + "   s=" + s);
        if (mFrmABShow != null) mFrmABShow.zoomBoard(x, y, s);
    }

    /**
     * Updates the sender id used for every outgoing packet and for the self-echo checks, then
     * passes it to each board; the show board and the whiteboard are used without a null check, so
     * both must exist when this runs.
     */
    public void slotSetLocalInterface(int LocalIP) {
        LogUtils.d("anno-view FrmAnnotationView  slotSetLocalInterface LocalIP:" + LocalIP);
        mdwLocalIpAddress = LocalIP;
        mFrmABShow.setLocalInterface(LocalIP);
        mFrmABWhiteBoard.setLocalInterface(LocalIP);
        if (mFrmABHistory != null) {
            mFrmABHistory.setLocalInterface(LocalIP);
        }
    }

    @Override
    public void onFocusShow(boolean save) {
        // 当前画笔变为0, 这样就无法画了
        setPenStatus(AnnotationDefines.DrawType.DT_NONE.ordinal(), false);
        hideToolbar();

        // Other devices hear about the focus only when save is true; the packet starts with
        // light-off false and no rectangle.
        if (save) {
            sendFocusStatusSyncPacket(true, false, null);
        }

    }

    @Override
    public void onFocusDismiss(boolean save) {
        // 恢复上一次的画笔
        AnnotationDefines.DrawType lastType = mFrmABCurrent.getLastDrawType();
        // If the board has no previous draw type, the pen stays as it is.
        if (lastType != null) {
            setPenStatus(lastType.ordinal(), false);
        }
        showToolbar();

        if (save) {
            sendFocusStatusSyncPacket(false, false, null);
        }
    }

    @Override
    public void onFocusClick(int viewId) {
        // The explain button turns the current mark rectangle into a whiteboard focus explanation;
        // any other id goes to the home handler with the rectangle as the message object.
        if (viewId == R.id.anno_tool_focus_explain) {
            processWhiteBoardExplain(mFocusBar.getMarkRect());
        } else {
            if (mHomeEventHandler == null) return;
            mHomeEventHandler.obtainMessage(viewId, mFocusBar.getMarkRect()).sendToTarget();
        }
    }

    @Override
    public void onFocusLightChanged(boolean isLightOff, boolean save) {
        // Light changes are sent only while a board is current, the focus bar is showing and save
        // is true.
        if (mFrmABCurrent != null && mFocusBar.isShowing() && save) {
            sendFocusStatusSyncPacket(true, isLightOff, null);
        }
    }

    private void processWhiteBoardExplain(MarkRect rect) {
        if (mWhiteBoard == null) return;

        mWhiteBoard.sendAddWhiteBoardFocusExplain(rect);
    }

    @Override
    protected void swapAnnotationBoard(FrmAnnotationBoard toShow, FrmAnnotationBoard toHide, ELCSB_CANVAS_TYPE curType) {
        super.swapAnnotationBoard(toShow, toHide, curType);
    }

    /**
     * Saves one board to the cache as a PNG named by the board's file name. run() draws the
     * annotation layer, stretched, over a background: for DRAW a getScreenShot() result taken on
     * the UI thread, for HISTORY the board's background bitmap. Every path past the first null
     * check recycles the layer bitmap.
     */
    class SaveAnnotationTask extends TimerTask {
        private FrmAnnotationBoard mBoard;
        private AnnotationDefines.ELCSB_CANVAS_TYPE mCanvasType = ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_NONE;
        private Bitmap mNeedSaveBitmap;

        public SaveAnnotationTask(AnnotationDefines.ELCSB_CANVAS_TYPE type, FrmAnnotationBoard board) {
            super();
            mCanvasType = type;
            mBoard = board;
            // The layer bitmap is made here on the calling thread, before StopHistory calls
            // destroyBoard or stopView reaches the base class, because run() happens later on a
            // Timer thread.
            mNeedSaveBitmap = Bitmap.createBitmap(board.getBitmapBase());
        }

        @Override
        public void run() {
            if (mNeedSaveBitmap == null) {
                return;
            }
            Bitmap bmp = null;
            String name = null;
            if (mCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_HISTORY) {
                // isCleanAllEnable is checked again when the task runs; if it is false, bmp stays
                // null and the task only recycles and returns.
                if (mBoard != null && mBoard.isCleanAllEnable()) {
                    bmp = mBoard.getAnnotationBg();
                    name = mBoard.getFileName();
                }
            } else if (mCanvasType == ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW) {
                if (mBoard != null && mBoard.isCleanAllEnable()) {
                    // The screenshot, drawing and saving happen on the UI thread, and the return
                    // leaves the cleanup to that runnable.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //保存截屏
                            Bitmap bitmap = EBoxSdkHelper.get().getHomeSurfaceDelegate().getScreenShot();
                            String name = mBoard.getFileName();
                            drawSaveBitmap(bitmap, mBoard);
                            saveBitmap2File(bitmap, name);
                            bitmap.recycle();
                            mNeedSaveBitmap.recycle();
                            mNeedSaveBitmap = null;
                            System.gc();
                        }
                    });
                    return;
                }
            } else {
                mNeedSaveBitmap.recycle();
                mNeedSaveBitmap = null;
                return;
            }

            if (bmp == null) {
                Log.e("<<Annotation>>", "SaveAnnotationTask  bmp  is null");
                mNeedSaveBitmap.recycle();
                mNeedSaveBitmap = null;
                return;
            }
            if (name == null) {
                Log.e("<<Annotation>>", "SaveAnnotationTask   name is null");
                mNeedSaveBitmap.recycle();
                mNeedSaveBitmap = null;
                return;
            }

            drawSaveBitmap(bmp, mBoard);
            saveBitmap2File(bmp, name);
            bmp.recycle();
            mNeedSaveBitmap.recycle();
            mNeedSaveBitmap = null;
            System.gc();
        }

        /**
         * Stretches the whole annotation layer over the whole target, so a 960x540 layer on a
         * 1920x1080 screenshot is drawn at twice its size; bmp must be mutable, because Canvas
         * draws into it.
         */
        public void drawSaveBitmap(Bitmap bmp, FrmAnnotationBoard board) {
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Rect src = new Rect(0, 0, mNeedSaveBitmap.getWidth(), mNeedSaveBitmap.getHeight());
            Rect dest = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            canvas.drawBitmap(mNeedSaveBitmap, src, dest, paint);
        }
    }

    /**
     * Holds a history file-name command until setHistoryViewIn has created the history board,
     * checking every 100 ms on the Timer thread with no time limit; an interrupt ends the wait,
     * and the packet is dropped if the board still does not exist.
     */
    class ProcessSaveNameTask extends TimerTask {
        private AnnotationDefines.ANNO_CMD_PACKET mPacket;

        public ProcessSaveNameTask(AnnotationDefines.ANNO_CMD_PACKET packet) {
            mPacket = packet;
        }

        @Override
        public void run() {
            while (mFrmABHistory == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }

            if (mFrmABHistory != null) {
                mFrmABHistory.putCMDFrame(mPacket);
            }
        }
    }

    @Override
    protected int getViewLayoutIds() {
        return R.layout.annotation_toolbar;
    }

    /**
     * Linkage clicks take the same path as more-menu clicks, to the home handler.
     */
    @Override
    public void onLinkageClick(int viewId) {
        onMoreClick(viewId);
    }

    public void setAnnoSupportChecker(IAnnoSupportChecker checker) {
        // The checker goes to whichever of the focus bar and the more menu exist.
        if (mFocusBar != null) mFocusBar.setAnnoSupportChecker(checker);
        if (mMoreMenuBar != null) mMoreMenuBar.setAnnoSupportChecker(checker);
    }

    /**
     * Writes the bitmap as a PNG into the cache folder under name, replacing any earlier content.
     * Nothing is written when the name leaves the folder, external storage is not mounted or the
     * file cannot be written; PNG is lossless, so the quality value 100 has no effect.
     */
    private void saveBitmap2File(Bitmap bitmap, String name) {
        File cacheDir = new File(FILEPATH + "cache/");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File saveFile = resolveCacheFile(name);
        if (saveFile == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        FileOutputStream saveImgOut;
        try {
            saveFile.createNewFile();
            if (saveFile.canWrite()) {
                saveImgOut = new FileOutputStream(saveFile);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, saveImgOut);

                saveImgOut.flush();
                saveImgOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.w("<<Annotation>>", "FileNotFoundException");
        } catch (IOException e) {
            e.printStackTrace();
            Log.w("<<Annotation>>", "IOException");
        }
    }

    /**
     * @brief 网络重新连上以后，通知画板
     **/
    public void OnNetworkReconnect() {
        // Only the show board is told about the reconnect.
        if (mFrmABShow != null) {
            mFrmABShow.onNetworkReconnect();
        }
    }
}
