/*
 * Drives the home annotation and whiteboard functions. A click only asks the presenter for
 * annotation. slotAnnotation later applies a start or stop after 500 ms: it switches the
 * controller's full-screen state and places the lazily created FrmAnnotationView in the center
 * frame under the "ScreenPen" tag. If the controller is hidden when a start arrives, the arguments
 * wait in mbWaitStart until onResume. Menu actions from the annotation view come back as Handler
 * messages on AnnoEventHandler and become presenter snapshot, linkage and share requests, and
 * snapshot results become self messages for dialogs or tips. A controller disconnect forces
 * annotation off.
 */
package belrenor.ux.delegate.impl;

import android.app.Service;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ThreeTuple;
import belrenor.liba.CustomApplication;
import belrenor.libj.CollectionUtils;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.model.record.RecordDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.annotation.FrmAnnotationBoard;
import belrenor.ux.annotation.IAnnoSupportChecker;
import belrenor.ux.annotation.base.graph.AbsGraphManager;
import belrenor.ux.annotation.base.graph.GraphItem;
import belrenor.ux.annotation.base.graph.GraphList;
import belrenor.ux.delegate.core.AbsHomeDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.FrmAnnotationView;
import belrenor.ux.form.FrmMainWork;
import belrenor.ux.form.home.hdkt.StringUtils;
import belrenor.ux.form.home.qrshare.FrmQRShareUIController;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.presenter.AnnotationPresenter;

/**
 * 主页 => "批注"
 */
public class AnnotationDelegate extends AbsHomeDelegate<AnnotationPresenter> {

    /**
     * Tag that marks the annotation view group inside the center frame; showScreenPen sets it and
     * both showScreenPen and hideScreenPen look the view up by it to remove it.
     */
    private final String THAT_TAG = "ScreenPen";

    /***
     * 标识当前是否处于批注模式
     */
    private volatile boolean mbShowAnnotation = false;
    /***
     * 批注界面视图, 首次使用时创建
     */
    private FrmAnnotationView mFrmAnnotationView;

    /***
     * 记录当前是否 '等待'[画笔]/[白板] 显示, 界面重新可见后继续显示
     * first 记录同步标志
     * second 记录是画笔还是白板 , 直接继续显示之前的类型
     * third 记录等待时 Controller 的 Rect
     */
    private ThreeTuple<Boolean, Boolean, Rect> mbWaitStart = null;

    /**
     * Both entries belong to this one delegate; onViewClick tells them apart by view id, and
     * onRemoteSyncController hides them together.
     */
    @Override
    protected void initMetaFuncData() {
        // 1. 普通的画笔功能
        registerMetaFuncData(R.id.home_func_annotation, R.string.annotation, R.drawable.selector_func_annotation);
        // 2. 白板功能
        registerMetaFuncData(R.id.home_func_whiteboard, R.string.anno_white_board, R.drawable.selector_func_anno_white_board);
    }

    /**
     * Builds a multi-line dump of every graph list of the current board: each section is
     * "name:count" followed by one line per item's toString, so a buffer holding two items adds
     * "mGraphBuffer:2" and two item lines. Returns "" when there is no current board.
     */
    public String getDebugStr() {
        FrmAnnotationBoard frmABCurrent = mFrmAnnotationView.getFrmABCurrent();
        if (frmABCurrent == null) {
            return "";
        }
        AbsGraphManager manager = frmABCurrent.getSurfaceDraw().getGraphManager();
        String result = "";
        result = result + this.buildGraphListDebugStr(manager.getGraphListSelfFinish(), "mGraphListSelfFinish");
        result = result + this.buildGraphListDebugStr(manager.getGraphListFinished(), "mGraphListFinished");
        result = result + this.buildGraphListDebugStr(manager.getGraphBuffer(), "mGraphBuffer");
        result = result + this.buildGraphListDebugStr(manager.getGraphListTemp(), "mGraphListTemp");
        result = result + this.buildGraphListDebugStr(manager.getListRedo(), "mListRedo");
        result = result + this.buildGraphListDebugStr(manager.getGraphListOnce(), "mGraphListOnce");
        result = result + this.buildGraphListDebugStr(manager.getGraphListSecond(), "mGraphListSecond");
        return result + this.buildGraphListDebugStr(manager.getGraphListHistory(), "mGraphListHistory");
    }

    /**
     * Does nothing until the annotation view exists, unlike showLinkageBar, which creates the view
     * through getFrmAnnotationView.
     */
    public void setAnnotationLinkageStatus(boolean isDrawLine) {
        if (mFrmAnnotationView != null) {
            mFrmAnnotationView.setLinkageSelected(isDrawLine);
        }
    }

    /**
     * Unwraps the GraphList to its item list so both overloads share one formatter.
     */
    private String buildGraphListDebugStr(GraphList list, String prefix) {
        return buildGraphListDebugStr(list.getGraphArray(), prefix);
    }

    private String buildGraphListDebugStr(List<GraphItem> list, String prefix) {
        String result = prefix + ":" + list.size() + "\n";
        int len = list.size();
        for (int i = 0; i < len; i++) {
            GraphItem graphItem = list.get(i);
            result = result + this.buildGraphItemDebugStr(graphItem);
        }
        return result;
    }

    private String buildGraphItemDebugStr(GraphItem graphItem) {
        return graphItem + "\n";
    }

    /**
     * Goes through getFrmAnnotationView, so connecting the service is also what creates the
     * annotation view and hands it the service.
     */
    @Override
    public void onServiceConnected(Service refService) {
        super.onServiceConnected(refService);
        getFrmAnnotationView().onServiceConnected(refService);

    }

    /**
     * Also goes through the lazy getter, so the view is created here if the connect step never
     * ran.
     */
    @Override
    public void onServiceDisconnecting() {
        super.onServiceDisconnecting();
        getFrmAnnotationView().onServiceDisconnecting();
    }

    /**
     * Only sends the request, with the second flag true just for the whiteboard button;
     * mbShowAnnotation changes only in slotAnnotationInner.
     */
    @Override
    protected void onViewClick(View view) {
        if (getPresenter() != null) {
            getPresenter().sendAnnotationRequest(true, view.getId() == R.id.home_func_whiteboard);
        }


    }

    /**
     * Finishes a start that slotAnnotationInner deferred while the controller was hidden, but only
     * if annotation mode is still on. mbWaitStart is cleared here, so a later resume does not start
     * again. showScreenPen removes any tagged view first.
     */
    @Override
    public void onResume() {
        if (mbWaitStart != null && mbShowAnnotation) {
            LogUtils.d("anno-delegate onResume 可见后执行等待逻辑 waitStart=" + mbWaitStart);
            // Boolean.TRUE.equals treats a null tuple member as false rather than failing on
            // unboxing.
            startAnnotation(Boolean.TRUE.equals(mbWaitStart.first), Boolean.TRUE.equals(mbWaitStart.second), mbWaitStart.third);
            mbWaitStart = null;
        }
    }

    @Override
    public void onDisconnectController() {
        Log.v("ccc", "slotControllerNetDisconnect mbShowAnnotation:" + mbShowAnnotation + " mbWaitAnnotationStart:" + mbWaitStart);
        // The pending start is dropped first so that a later onResume cannot reopen annotation
        // after the connection is lost.
        mbWaitStart = null;
        // 在批注屏的时候网络断开
        if (mbShowAnnotation) {
            // Closes with bWhiteboard false, so the close message carries the annotation id even
            // if the whiteboard was open.
            slotAnnotation(false, false, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mbWaitStart = null;
        // Detaches the event handler and the touch signal so the view no longer calls back into a
        // destroyed delegate.
        if (mFrmAnnotationView != null) {
            // 界面销毁时解除事件处理器和信号连接
            mFrmAnnotationView.setHomeEventHandler(null);
            mFrmAnnotationView.sigAnnoTouch2Show.disconnectReceiver(this);
        }
    }

    @Override
    protected void initMetaEvent() {
        // Subscribes to the two events that onReceiveMetaEvent handles.
        this.registerFirstMetaEvent(new String[]{"notify_share_status", "notify_record_status"});
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage msg) {
        switch (msg.getKey()) {
            case "notify_share_status":
                if (mFrmAnnotationView != null) {
                    // The share state is read from the static fields in Common rather than from
                    // the message.
                    freshShareViewVisibility(Common.s_bSupportRelay, Common.s_nGroupStatus, Common.s_nSharing);
                }
                break;
            case "notify_record_status":
                if (mFrmAnnotationView != null) {
                    mFrmAnnotationView.setRecordStatus(msg.getArg1());
                }
                break;
        }
    }

    @Override
    protected void initFuncInterceptor() {
        addFirstFuncInterceptor("action_do_group_send_file");
    }

    @Override
    public boolean onInterceptActionFunc(String action) {
        // While the annotation view is attached, the group send-file action is consumed here; any
        // other action, or this one with annotation hidden, goes to the superclass.
        if ("action_do_group_send_file".equals(action)) {
            if(isShowingAnnotation()){
                return true;
            }
        }
        return super.onInterceptActionFunc(action);
    }

    @Override
    public void onRemoteSyncController() {
        setGone(!Common.s_bSupportAnnotation);
        setGone(R.id.home_func_whiteboard, !Common.s_bSupportAnnotation);
    }

    /**
     * Maps the global sharing state to view status codes: 0 when sharing is unused or nGroupStatus
     * is 2; otherwise 1 is set and then at once replaced by 2 when bSharing is 1, else 3. For
     * example, true, 0, 1 ends at status 2.
     */
    private void freshShareViewVisibility(boolean bUseSharing, int nGroupStatus, int bSharing) {
        if (mFrmAnnotationView == null) {
            return;
        }
        if (!bUseSharing) {
            mFrmAnnotationView.setShareStatus(0);
        } else {
            if (nGroupStatus == 2) {
                mFrmAnnotationView.setShareStatus(0);
            } else {
                mFrmAnnotationView.setShareStatus(1);
                mFrmAnnotationView.setShareStatus(bSharing == 1 ? 2 : 3);
            }
        }
    }

    /**
     * The switch runs 500 ms later on the annotation handler; the duplicate check in
     * slotAnnotationInner is applied only when the delayed call runs.
     */
    public void slotAnnotation(final boolean start, final boolean bWhiteboard, final boolean bSync) {
        // 延迟 500ms 再处理批注状态切换
        getAnnoEventHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slotAnnotationInner(start, bWhiteboard, bSync);
            }
        }, 500L);
    }

    public void slotAnnotationInner(final boolean start, final boolean bWhiteboard, final boolean bSync) {
        LogUtils.v("ccc slotAnnotation 批注状态更新 mbShowAnnotation：" + mbShowAnnotation + " start：" + start+" sync:"+bSync+" Common.s_nSharing:"+Common.s_nSharing+" s_nGroupStatus:"+Common.s_nGroupStatus+" s_nShareScreenRole:"+Common.s_nShareScreenRole);

        // 防止重复的开关
        if (mbShowAnnotation == start) {
            return;
        }

        // 批注需要调整 Controller 的全屏状态
        ControllerFragment controllerFragment = findControllerFragment();
        if (controllerFragment == null) {
            return;
        }
        // Stop path: it leaves full screen and posts removal of the view, then clears both flags
        // and sends "notify_anno_close" with the id chosen by bWhiteboard. It returns before the
        // broadcast, so the broadcast is only emitted when a start is accepted.
        if (!start) {
            final Rect setResult = controllerFragment.setFullScreen(false);
            LogUtils.v("ccc 退出批注模式:" + (setResult != null ? setResult.width() + "x" + setResult.height() : "null"));
            hideScreenPen();
            mbShowAnnotation = false;
            controllerFragment.setShowAnnotation(false);

            obtainMessage(bWhiteboard ? R.id.home_func_whiteboard : R.id.home_func_annotation)
                    .setKey("notify_anno_close")
                    .sendToTarget();
            return;
        } else {
            // The returned Rect gives the canvas size for the annotation view; a null result
            // aborts the start without changing any state.
            final Rect setResult = controllerFragment.setFullScreen(true, true);
            LogUtils.v("ccc 进入批注模式:" + (setResult != null ? setResult.width() + "x" + setResult.height() : "null") + "  isVisible:" + controllerFragment.isVisible());
            if (setResult == null) {
                LogUtils.v("ccc 批注全屏设置返回参数出现异常,停止进入批注");
                return;
            }
            // The flag is set before the visibility check so that onResume, which requires it, can
            // finish a deferred start.
            mbShowAnnotation = true;
            controllerFragment.setShowAnnotation(true);
            // When the controller is hidden, the start is only recorded; the Picture and
            // LoginAbout checks below merely log which screen covers it.
            if (!controllerFragment.isVisible()) {
                // 界面不可见时先记录下来, 等 onResume 时再显示
                mbWaitStart = ThreeTuple.create(bSync, bWhiteboard, setResult);
                if (controllerFragment.isFragmentVisible("Picture")) {
                    LogUtils.v("ccc 在图库界面，等待需要响应批注");
                } else if (controllerFragment.isFragmentVisible("LoginAbout")) {
                    LogUtils.v("ccc 在关于界面，等待需要响应批注");
                }
            } else {
                startAnnotation(bSync, bWhiteboard, setResult);
                LogUtils.v("ccc 不在其他界面，直接响应批注");
            }
        }
        mRefService.sigBroadCastOpera.emit(NetworkService.BroadCastOperaType.FromAnnotation);
    }

    /**
     * Shows the pen view sized to the full-screen Rect, then sends "notify_anno_open" with the
     * whiteboard or annotation id.
     */
    private void startAnnotation(boolean bSync, final boolean bWhiteboard, final Rect setResult) {
        showScreenPen(setResult.width(), setResult.height(), bSync, bWhiteboard);
        obtainMessage(bWhiteboard ? R.id.home_func_whiteboard : R.id.home_func_annotation)
                .setKey("notify_anno_open")
                .sendToTarget();
    }

    /**
     * The work is posted to centerFrame so it runs on that view's message queue. It needs
     * mFrmAnnotationView to exist already. The tagged view is this same view group, so it is
     * removed before re-adding, because a view that still has a parent cannot be added again. The
     * canvas is sized before the board or pen view starts.
     */
    public void showScreenPen(final int width, final int height, final boolean bSync, final boolean bWhiteboard) {
        FrmMainWork controllerMainWork = findMainWorkView();
        if (controllerMainWork == null) {
            return;
        }

        final FrameLayout centerFrame = controllerMainWork.getLayoutCenterFrame();
        if (centerFrame == null) {
            return;
        }

        centerFrame.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("ccc enter 1  sync:"+bSync+" whiteBoard:"+bWhiteboard);
                View viewScreenPen = centerFrame.findViewWithTag(THAT_TAG);
                if (viewScreenPen != null) {
                    centerFrame.removeView(viewScreenPen);
                }
                mFrmAnnotationView.slotSetSbCanvas(width, height);
                if (bWhiteboard) {
                    mFrmAnnotationView.startWhiteboardView(bSync);
                } else {
                    mFrmAnnotationView.startView(bSync);
                }
                mFrmAnnotationView.getViewGroup().setTag(THAT_TAG);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                centerFrame.addView(mFrmAnnotationView.getViewGroup(), lp);
                LogUtils.d("ccc enter 2");
            }
        });
    }

    /**
     * Posted like showScreenPen, so a hide queued after a show runs after it; the view is stopped
     * before it is taken out of the frame.
     */
    public void hideScreenPen() {
        FrmMainWork controllerMainWork = findMainWorkView();
        if (controllerMainWork == null) {
            return;
        }

        final FrameLayout centerFrame = controllerMainWork.getLayoutCenterFrame();
        if (centerFrame == null) {
            return;
        }

        centerFrame.post(new Runnable() {
            @Override
            public void run() {
                if (mFrmAnnotationView != null) {
                    mFrmAnnotationView.stopView(false);
                }

                View viewScreenPen = centerFrame.findViewWithTag(THAT_TAG);
                centerFrame.removeView(viewScreenPen);
            }
        });
    }

    /**
     * Lazily creates the view and wires it once: the home event handler, the support checker, and
     * the touch signal routed to slotAnnoTouch2Show.
     */
    private FrmAnnotationView getFrmAnnotationView() {
        if (mFrmAnnotationView == null) {
            mFrmAnnotationView = new FrmAnnotationView(getActivity());
            mFrmAnnotationView.setHomeEventHandler(getAnnoEventHandler());
            // The checker answers true unless the matching interceptor action vetoes: type 1
            // checks group send, 2 the cloud disk, 3 QR share; any other type is allowed.
            mFrmAnnotationView.setAnnoSupportChecker(new IAnnoSupportChecker() {
                @Override
                public boolean onSupportChecker(int type) {
                    // 1: 分组发送, 2: 云盘, 3: 扫码分享
                    if (type == 1) {
                        return !doInterceptFuncActionCheck("action_can_group_share_send_file");
                    } else if (type == 2) {
                        return !doInterceptFuncActionCheck("action_can_cloud_file_send_file");
                    }else if (type == 3) {
                        return !doInterceptFuncActionCheck("action_can_qrshare");
                    }
                    return true;
                }
            });
            mFrmAnnotationView.sigAnnoTouch2Show.connect(this, "slotAnnoTouch2Show");
        }

        return mFrmAnnotationView;
    }

    /**
     * The handler binds to Looper.myLooper() on first call, so the first caller must run on a
     * thread with a Looper, and all messages are later handled on that thread.
     */
    public AnnoEventHandler getAnnoEventHandler() {
        if (mAnnoEventHandler == null) {
            mAnnoEventHandler = new AnnoEventHandler(this);
        }
        return mAnnoEventHandler;
    }

    /**
     * Created on first use by getAnnoEventHandler and shared by slotAnnotation's delayed runnable
     * and the annotation view's menu events.
     */
    private AnnoEventHandler mAnnoEventHandler;

    /**
     * Static and holding the delegate only weakly, so messages are dropped once the delegate has
     * been collected; posted Runnables run their own code and do not reach handleMessage.
     */
    private static final class AnnoEventHandler extends Handler {

        private final WeakReference<AnnotationDelegate> mReference;

        public AnnoEventHandler(AnnotationDelegate delegate) {
            super(Looper.myLooper());
            mReference = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference.get() == null) {
                return;
            }
            // msg.what carries the menu view id and msg.obj its payload, the MarkRect for the save
            // and send actions.
            mReference.get().slotAnnotationHomeEvent(msg.what, msg.obj);
        }
    }

    /***
     * 分组截图
     */
    public void slotAnnoGroupSnapshotResponse(int nResponse, String localFile, boolean sendToAll) {
        // A nonzero response becomes an error-tip message carrying the code; an empty path shows a
        // toast. Otherwise the one path is put in a list with arg1 1, and sendToAll picks the
        // all-group or chosen-group dialog key.
        if (nResponse != 0) {
            obtainSelfMessage().setKey("to_show_snapshot_error_tips").setArg1(nResponse).sendToTarget();
            return;
        }

        if (StringUtils.isEmpty(localFile)) {
            LogUtils.v("ccc 截图失败, 直接提示失败");
            mRefService.showToast(R.string.snapshot_fail);
            return;
        }

        obtainSelfMessage().setKey(sendToAll ? "show_file_send_all_group_dialog" : "show_file_send_special_group_dialog")
                .putDataString("path", CollectionUtils.singletonArrayList(localFile))
                .setArg1(1)
                .sendToTarget();
    }

    /***
     * 保存到云盘截图结果通知
     */
    public void slotAnnoCloudFileSnapshotResponse(int nResponse, String localFile, boolean bWhiteBoard) {
        // 截图出错
        if (nResponse != 0) {
            obtainSelfMessage().setKey("to_show_snapshot_error_tips").setArg1(nResponse).sendToTarget();
            return;
        }

        // 未获取到文件名称
        if (StringUtils.isEmpty(localFile)) {
            LogUtils.v("ccc 截图失败, 直接提示失败");
            mRefService.showToast(R.string.snapshot_fail);
            return;
        }

        // Unlike the group case, the path list travels in obj and the whiteboard flag in the bool
        // field.
        obtainSelfMessage().setKey("show_cloud_file_send_dialog")
                .setObj(CollectionUtils.singletonArrayList(localFile))
                .setArg1(1)
                .setBool(bWhiteBoard)
                .sendToTarget();
    }

    /***
     * 截图结果转交给消息处理
     */
    public void slotSnapshotResponse(RecordDefines.tagRemoteSnapshotResponse data) {
        // The response is not handled here; it is queued as a self message keyed
        // "deal_snapshot_response".
        obtainSelfMessage().setKey("deal_snapshot_response").setObj(data).sendToTarget();
    }

    /*
    * 将批注界面的触摸事件转交给 Controller 界面
    */
    public void slotAnnoTouch2Show(MotionEvent event) {
        ControllerFragment controllerFragment = findControllerFragment();
        if (controllerFragment != null) {
            controllerFragment.slotAnnoTouch2Show(event);
        }
    }

    /**
     * Ids not listed are ignored; object is cast to MarkRect only in the save and send cases.
     */
    private void slotAnnotationHomeEvent(int msg, Object object) {
        switch (msg) {
            case R.id.anno_linkage_do:
                // Sends the view's current linkage state as 1 or 0.
                slotAnnotationLinkageDo(mFrmAnnotationView.isLinkageDoing());
                break;
            case R.id.anno_linkage_next:
                slotAnnotationLinkagePage(true);
                break;
            case R.id.anno_linkage_prev:
                slotAnnotationLinkagePage(false);
                break;
            case R.id.anno_menu_qr_share:
                slotQrShareFormAnnotation();
                break;
            case R.id.anno_menu_cloud_save:
                slotSaveCloud((AnnotationDefines.MarkRect) object, getFrmAnnotationView().isWhiteBoard());
                break;
            case R.id.anno_menu_share:
                // Share and record toggles are passed on as key events, not handled here.
                sendKeyEvent("start_or_stop_sharing");
                break;
            case R.id.anno_menu_record:
                sendKeyEvent("start_or_stop_record");
                break;
            case R.id.anno_menu_all_send:
                slotGroupSendAll((AnnotationDefines.MarkRect) object);
                break;
            case R.id.anno_menu_special_send:
                slotGroupSpecialAll((AnnotationDefines.MarkRect) object);
                break;
            case R.id.anno_menu_local_save:
                slotSaveLocal((AnnotationDefines.MarkRect) object);
                break;
        }
    }

    /**
     * True only while the view group has a parent, that is after showScreenPen's posted work ran
     * and before hideScreenPen's; during a deferred start this is false even though
     * mbShowAnnotation is true.
     */
    public boolean isShowingAnnotation() {
        return mFrmAnnotationView != null && mFrmAnnotationView.getViewGroup().getParent() != null;
    }

    /**
     * Both group-send paths need a presenter and no interceptor veto on
     * "action_do_group_share_send_file" before a snapshot is requested.
     */
    private void slotGroupSendAll(AnnotationDefines.MarkRect markRect) {
        if (getPresenter() == null) {
            return;
        }
        if (!checkCanSendGroup()) {
            return;
        }
        // 截取图片
        getPresenter().sendGroupAllSnapshotRequest(markRect);
    }

    private void slotGroupSpecialAll(AnnotationDefines.MarkRect markRect) {
        if (getPresenter() == null) {
            return;
        }
        if (!checkCanSendGroup()) {
            return;
        }
        getPresenter().sendGroupSpecialSnapshotRequest(markRect);
    }

    private void slotSaveCloud(AnnotationDefines.MarkRect markRect, boolean bWhiteBoard) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().sendCloudFileSnapshotRequest(markRect, bWhiteBoard);
    }

    private void slotSaveLocal(AnnotationDefines.MarkRect markRect) {
        if (getPresenter() != null) {
            getPresenter().sendAnnoSnapshotRequest(markRect);
        }
    }

    public void slotQrShareFormAnnotation() {
        LogUtils.v("ccc 来自批注的扫码分享");
        FrmQRShareUIController.getInstance(getActivity()).startQRShareFromAnnotation();
    }

    /**
     * 批注联动远程控制页面
     */
    private void slotAnnotationLinkagePage(boolean up) {
        if (getPresenter() == null) {
            return;
        }
        // Next page is sent as 0 and previous page as 1.
        getPresenter().sendAnnoSurfaceItemOfficeOperateRequest(up ? 0 : 1);
    }

    /**
     * 启动联动
     */
    private void slotAnnotationLinkageDo(boolean arg1) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().sendRemoteLinkageSet(arg1 ? 1 : 0);
    }

    /***
     * 联动翻页操作的结果
     */
    public void slotAnnoSurfaceItemOfficeOperateResponse(ScreenLayoutDefines.tagRemoteSurfaceItemOfficeOperateResponse data) {
        // On success it sends application message 1 after 300 ms. A result of -3 or -4 shows the
        // first-page or last-page toast, and any other result shows nothing.
        if (data.isSuccess()) {
            CustomApplication.getInstance().sendMessageDelay(1, 300);
        }
        if (data.Result == -3) {
            mRefService.showToast(R.string.current_is_first_page);
        } else if (data.Result == -4) {
            mRefService.showToast(R.string.current_is_last_page);
        }
    }

    public void showLinkageBar(boolean show) {
        if (getFrmAnnotationView() != null) {
            getFrmAnnotationView().setLinkageSelected(show);
        }
    }

    private boolean checkCanSendGroup() {
        return !doInterceptFuncActionCheck("action_do_group_share_send_file");
    }

    @Override
    public int getDefGroup() {
        return 1;
    }
}
