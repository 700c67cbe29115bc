/*
 * Runs the main controller screen for a remote display: it builds the home layout, hosts a
 * VideoFragment that shows the remote screen, and turns taps, flings, toolbar clicks and
 * bottom-bar buttons into presenter or SDK requests for the window that was touched. Replies and
 * notifications come back as slot methods. Many are bound by name in onServiceConnected and
 * released in onServiceDisconnecting, and several of them switch to the UI thread before they
 * touch views. Window data is looked up through the ScreenSwitchDelegate from the meta router, and
 * layout state comes from ScreenLayoutManager. onServiceConnected must run before setupViewGroup,
 * because it creates the VideoFragment that setupViewGroup commits. Full-screen, annotation and
 * sub-screen states live in fields and static flags, and adjustShowViewLayoutParams recomputes the
 * video area whenever they change.
 */
package belrenor.ux.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.common.Utils;
import belrenor.http.UploadAsyncTask;
import belrenor.liba.CustomApplication;
import belrenor.libj.CollectionUtils;
import belrenor.model.basic.BasicDefines;
import belrenor.model.camera.CameraDefines;
import belrenor.model.display.DisplayDefines;
import belrenor.model.network.NetworkDefines;
import belrenor.model.record.RecordDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.nt.model.bookmark.BookmarkDefines;
import belrenor.nt.model.cms.CmsDefines;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;
import belrenor.ux.AbsDialog;
import belrenor.ux.CustomDialog;
import belrenor.ux.DataListAdapter;
import belrenor.ux.DragAndDropView;
import belrenor.ux.FragmentHelper;
import belrenor.ux.NavigationBarHelper;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.ScaleNoticeView;
import belrenor.ux.ToolsView;
import belrenor.ux.delegate.DelegateMetaRouter;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.delegate.impl.AnnotationDelegate;
import belrenor.ux.delegate.impl.BookmarkDelegate;
import belrenor.ux.delegate.impl.ScreenLayoutDelegate;
import belrenor.ux.delegate.meta.MetaFuncData;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.delegate.switchimpl.ScreenSwitchDelegate;
import belrenor.ux.delegate.switchimpl.SwitchMappingFragment;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.MainActivity;
import belrenor.ux.form.home.campus.CampusLiveUIController;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.form.kt.olcr.FrmOLCRUIController;
import belrenor.ux.pad.CustomReminderDialog;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.ControllerSdkPresenter;
import belrenor.ux.widget.DrawableTextView;

/**
 * The generic parameter ties getPresenter() to the ControllerSdkPresenter built by setupPresenter.
 * Most call sites check getPresenter() for null. setupViewGroup, the sub-screen exit button,
 * resetViewStatus, showCameraAdjustFragment and the stored-devices handler call it without a
 * check, so the presenter must exist by then.
 */
public class ControllerFragment extends BaseFragment<ControllerSdkPresenter> {

    /**
     * 拖拽后等待200ms再更新矩形列表
     */
    public static final int DRAP_DROP_WAIT_TIME = 200;

    /**
     * Return codes of onBackPressed. ONBACKDONOTHING is returned when the back press closed the
     * common dialog or was refused during annotation, and ONBACKCHECKOUT is returned otherwise.
     */
    public static final int ONBACKPOPBACKSTACK = 1;
    public static final int ONBACKCHECKOUT = 2;
    public static final int ONBACKDONOTHING = 3; // 不需要返回

    /**
     * Static, so the value is shared by all instances. It is written only through
     * setSetupSubScreenStatus from slotRemoteSubScreenNotify, and isShowLinkageIcon reads it to
     * hide the linkage icon while sub-screen setup is active.
     */
    public static boolean isSetupSubScreen; // 是否在副屏设置模式中
    /**
     * Also static. setSubScreenLinkageStatus changes it when the remote side reports linkage, not
     * when the request is sent. While it is true, flings show a toast instead of moving windows to
     * or from the second screen, and the linkage button sends 0.
     */
    public static boolean isSubScreenLinkage;

    private DialogConfirmNotice confirmUpdateCCMSDialog;
    /**
     * Adapter for the camera position grid. initPositionDialog creates it, so it stays null until
     * the first non-empty position list arrives and the dialog is built.
     */
    private DataListAdapter<CameraDefines.tagIPCCameraPositionItem> mAdapterPositionList;
    private AbsDialog mCommonDialog;
    /**
     * UUID of the camera whose position list was opened last. It is overwritten only when the
     * toolbar's current surface resolves to an item, so otherwise the previous value remains.
     */
    private String mCurrentUUID;
    protected Dialog mDialog;
    protected DragAndDropView mDragAndDropView;
    protected FrameLayout mFlControlView;
    protected FrameLayout mFlShowView;
    protected FrameLayout mFlToolTopDock;
    private ImageView mIvQuit;
    protected ImageView mIvQuitFullScreen;
    private LinearLayout mLLClassRoot;
    protected RelativeLayout mLlTitle;
    protected LinearLayout mLlVideoParent;
    private CustomReminderDialog mOLCRSwitchToWifiReminderDialog;
    private CustomDialog mPositionListDialog;
    /**
     * Record-live layout data: normalized switch rectangles plus a parallel uuid list. It stays
     * null until slotOptionRecordAndCampusFormatInfoResponse gets Result 0, and
     * dealShowToolsViewForRecordLive returns early while it is null.
     */
    private RecordDefines.OptionRecordAndCampusFormatData mRecordAndCampusFormatData;
    protected NetworkService mRefService;
    protected RelativeLayout mRlDragRemove;
    protected RelativeLayout mRlHomeSubscreenTool;
    protected LinearLayout mRlHomeTool;
    protected RelativeLayout mRlSubScreenSetupTop;
    protected RelativeLayout mRlVideoContent;
    private ScaleNoticeView mScaleNoticeView;
    private ToolsView mToolsView;
    private TextView mTvBtAutoMode;
    private TextView mTvBtExit;
    private TextView mTvBtOneMode;
    protected TextView mTvDeviceName;
    protected TextView mTvDisconnect;
    protected TextView mTvDisconnectTip;
    protected VideoFragment mVideoFragment;
    private RelativeLayout mVideoLy;
    protected View mViewFeelDragRemoveLeave;
    protected View mViewSubScreenSetupLine;
    protected int mnVisibility;
    /**
     * Set through setShowAnnotation. While it is true, sub-screen notifications are ignored, back
     * is refused with a toast, and setFullScreenStatusFromCampusLive leaves the windowed layout
     * alone.
     */
    private boolean mbShowAnnotation = false;
    /**
     * Created in the field initializer, so it posts to the looper of the thread that constructs
     * the fragment. updateScreenLayoutMode uses it to delay rect updates right after a drag.
     */
    private Handler mHandler = new Handler();
    protected boolean mbFullScreen = false;
    protected float mfRatio = 0.5625f; //默认视频比例 16:9
    /**
     * volatile covers only the reference. slotOptionIPCCameraStoredDevicesResponse clears and
     * refills the same ArrayList, and getCameraStoredList returns this list itself, so callers see
     * later refills.
     */
    private volatile List<CameraDefines.tagIPCCameraListItem> mCameraStoredList = new ArrayList<>();

    /**
     * 导航栏显示状态变化时，重新调整视图大小
     */
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Reacts to changes of the navigationbar_is_min system setting registered in
            // initOther. Both branches only log; the resizing below runs either way.
            if (NavigationBarHelper.getNavigationBarShowStatus(mActivity)) {
                LogUtils.v("导航键显示了:" + NavigationBarHelper.getNavigationBarViewHeight(mActivity));
            } else {
                LogUtils.v("导航键隐藏了:" + NavigationBarHelper.getNavigationBarViewHeight(mActivity));
            }
            // setFullScreen first lays out the video area again for the mode it was in. In
            // windowed mode the drag view is then resized to the space left beside the right
            // frame.
            setFullScreen(mbFullScreen);
            if (!mbFullScreen) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragAndDropView.getLayoutParams();
                // Width is the screen width minus the navigation bar height, the right frame width
                // and a 20dp gap, and height follows mfRatio. Example: a 2000 px screen, a 100 px
                // bar, a 400 px frame and a 40 px gap give 1460 wide and 1460 × 0.5625 = 821 high
                // after the int cast.
                layoutParams.width = (int) (Common.s_Metric.widthPixels
                        - NavigationBarHelper.getNavigationBarViewHeight(mActivity)
                        - mActivity.getResources().getDimension(R.dimen.right_frame_layout_width)
                        - Common.dip2px(mActivity, 20.0f));
                layoutParams.height = (int) (layoutParams.width * mfRatio);
                layoutParams.gravity = Gravity.CENTER;
                mDragAndDropView.setLayoutParams(layoutParams);
                LogUtils.v("ColltrollerFragmentForPad setDragAndDropViewParams mfRatio:" + mfRatio + ", width:"
                        + layoutParams.width + ", height:" + layoutParams.height + ", Common.s_Metric.widthPixels:"
                        + Common.s_Metric.widthPixels);
                // resetRectList needs the laid-out size, so it waits for the next global layout.
                // The listener removes itself first, so it runs once per setting change.
                mDragAndDropView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mDragAndDropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mDragAndDropView.resetRectList();
                    }
                });
            }
        }
    };

    private List<CameraDefines.tagIPCCameraPositionItem> mDataListPosition = new ArrayList<>();

    /**
     * Click handler for the generic toolbar, attached by dealShowToolsView and by
     * initForRecordLive. Each case acts on getCurrentSurfaceId, so the toolbar must have been set
     * up for a surface before a click arrives.
     */
    private View.OnClickListener mToolsViewListener = new OnMultiClickListener.OnClick() {
        @Override
        public void onMultiClick(View view) {
            switch (view.getId()) {
                case R.id.adjust_position: {
                    Log.v("ccc", "点击了调整机位按钮");
                    // showCameraAdjustFragment reads the item's UUID directly, so the toolbar's
                    // surface must resolve to an item here.
                    int currentSurfaceId = mToolsView.getCurrentSurfaceId();
                    showCameraAdjustFragment(currentSurfaceId);
                    break;
                }
                case R.id.imageView_rotate:
                    Log.v("ccc", "点击了旋转按钮");
                    if (getPresenter() != null) {
                        getPresenter().sendSrcRotationRequest(mToolsView.getCurrentSurfaceId());
                    }
                    break;
                case R.id.imageview_backoff:
                case R.id.imageview_forward:
                case R.id.imageview_fresh:
                    if (getPresenter() != null) {
                        // Bookmark step code sent for the current surface: backoff sends 1, fresh
                        // sends 2, and forward falls through to 0. The reply only logs in
                        // slotRemoteSurfaceItemBookMarkOperateResponse.
                        int operate;
                        if (view.getId() == R.id.imageview_backoff) {
                            operate = 1;
                        } else if (view.getId() == R.id.imageview_fresh) {
                            operate = 2;
                        } else {
                            operate = 0;
                        }
                        getPresenter().sendRemoteSurfaceItemBookMarkOperate(mToolsView.getCurrentSurfaceId(), operate);
                    }
                    break;
                case R.id.imageview_clear_notes: {
                    LogUtils.v("ccc 点击清除笔记");
                    // Clearing notes goes through a confirmation dialog, and the clean request is
                    // sent only from onConfirm. slotRemoteSrcCleanResponse then closes the toolbar
                    // and shows a toast when Result is 1.
                    DialogConfirmNotice notice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style,
                            new DialogConfirmNotice.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    LogUtils.v("ccc 确认清除笔记");
                                    EBoxSdkHelper.get().getWriteBoardModule().sendRemoteSrcCleanRequest(mToolsView.getCurrentSurfaceId());
                                }
                            });
                    // Title and notice are set after show(), and the dialog is then handed to
                    // DialogManager through showSingleTopDialog.
                    notice.show();
                    notice.setCustomTitle(mActivity.getString(R.string.zxyb_clean_draw));
                    notice.setCustomNotice(mActivity.getString(R.string.zxyb_clean_draw_tip));
                    DialogManager.get().showSingleTopDialog(notice);
                    break;
                }
                case R.id.imageview_extend_screen: {
                    int currentSurfaceId = mToolsView.getCurrentSurfaceId();
                    ScreenLayoutDefines.tagSurfaceItem item = getTagSurfaceItemBySurfaceId(currentSurfaceId);
                    if (item != null && getPresenter() != null) {
                        // Toggles second-screen placement from the item's current flag: 0 sends
                        // operate 1, any other value sends 0. Nothing is sent when the surface has
                        // no item. The icon changes only when
                        // slotRemoteSecondScreenOperateResponse reports success for the same
                        // surface.
                        if (item.ShowInSecondScreen == 0) {
                            getPresenter().sendSecondScreenOperateRequest(1, currentSurfaceId, "");
                        } else {
                            getPresenter().sendSecondScreenOperateRequest(0, currentSurfaceId, "");
                        }
                    }
                    break;
                }
                case R.id.left_arrow:
                case R.id.right_arrow: {
                    int currentSurfaceId = mToolsView.getCurrentSurfaceId();
                    boolean isLeft = view.getId() == R.id.left_arrow;
                    // Writing-board student and teacher surfaces and HDKT student surfaces use the
                    // same switch request, 0 for the left arrow and 1 for the right. The reply is
                    // handled in slotRemoteSrcSwitchResponse.
                    if (Common.IsZXYBStudent(currentSurfaceId) || Common.IsZXYBTeacher(currentSurfaceId)) {
                        LogUtils.v("ccc 切换学生云笔");
                        EBoxSdkHelper.get().getWriteBoardModule().sendRemoteSrcSwitchRequest(currentSurfaceId, isLeft ? 0 : 1);
                    } else if (Common.IsHDKTStudent(currentSurfaceId)) {
                        LogUtils.v("ccc 切换HDKT学生视频源");
                        EBoxSdkHelper.get().getWriteBoardModule().sendRemoteSrcSwitchRequest(currentSurfaceId, isLeft ? 0 : 1);
                    } else if (Common.IsScreenFile(currentSurfaceId)) {
                        ScreenLayoutDefines.tagSurfaceItem item = getTagSurfaceItemBySurfaceId(currentSurfaceId);
                        int fileType = item != null ? item.FileType : 0;
                        LogUtils.v("ccc 上屏文件 工具条左右箭头箭头点击 surfaceItem:" + item + ",fileType:" + fileType);
                        // Only Type 7 items page here. FileType 2 sends picture operate 2 for left
                        // and 1 for right; office or PDF files send 1 for left and 0 for right.
                        // Other file types and other surfaces ignore the arrows.
                        if (item != null && item.Type == 7) {
                            if (fileType == 2) {
                                // 图片上一张/下一张
                                if (getPresenter() != null) {
                                    getPresenter().sendSurfaceItemPictureOperateRequest(mToolsView.getCurrentSurfaceId(), isLeft ? 2 : 1);
                                }
                            } else if (FileHelper.isOfficePdfFileByType(item.Type, fileType)) {
                                // 文档上一页/下一页
                                if (getPresenter() != null) {
                                    getPresenter().sendSurfaceItemOfficeOperateRequest(currentSurfaceId, isLeft ? 1 : 0);
                                }
                            }
                        }
                    }
                    break;
                }
                case R.id.linkage:
                    LogUtils.v("ccc 点击PPT副屏联动按钮");
                    // This only asks for the change. isSubScreenLinkage flips later, when
                    // slotRemoteLinkageNotify arrives, so two quick clicks both send the same
                    // value.
                    if (isSubScreenLinkage) {
                        LogUtils.v("ccc 发送关闭联动命令");
                        if (getPresenter() != null) {
                            getPresenter().sendRemoteLinkageSet(0);
                        }
                    } else {
                        LogUtils.v("ccc 发生启动联动命令");
                        if (getPresenter() != null) {
                            getPresenter().sendRemoteLinkageSet(1);
                        }
                    }
                    break;
                case R.id.position_list:
                    Log.v("ccc", "点击了机位列表按钮");
                    if (getPresenter() != null) {
                        // Asks for the camera's device info. The reply opens the position list in
                        // slotOptionIPCCameraDeviceInfoGetResponse.
                        getPresenter().sendRequestDeviceInfo(mToolsView.getCurrentSurfaceId());
                    }
                    break;
                case R.id.uibc_back:
                    if (getPresenter() != null) {
                        getPresenter().sendSurfaceItemBackRequest(mToolsView.getCurrentSurfaceId());
                    }
                    break;
                case R.id.volume_switch: {
                    // The volume toggle sends 4 when the toolbar shows mute and 5 otherwise. The
                    // resulting state comes back through
                    // slotRemoteSurfaceItemVolumeOperateResponse, which updates the icon.
                    int operate = mToolsView.isCurrentMute() ? 4 : 5;
                    if (getPresenter() != null) {
                        getPresenter().sendSurfaceItemVolumeOperateRequest(mToolsView.getCurrentSurfaceId(), operate);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Handler for the audio and video file toolbar. Each click builds a fresh
     * tagRemoteVideoSetRequest, and only the Set* flag raised for that button tells the remote
     * side which field to apply.
     */
    private View.OnClickListener mToolsViewForVideoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ScreenLayoutDefines.tagRemoteVideoSetRequest request = new ScreenLayoutDefines.tagRemoteVideoSetRequest();
            request.SurfaceId = mToolsView.getCurrentSurfaceId();
            switch (view.getId()) {
                case R.id.imageView_loop:
                    Log.v("ccc", "点击了循环按钮");
                    request.SetLoop = 1;
                    // Loop and pause send the opposite of the toolbar's current state. Looping now
                    // sends Loop 0 and not looping sends 1; likewise, not paused sends Status 1
                    // and paused sends 0.
                    request.Loop = !mToolsView.isCurrentLoop() ? 1 : 0;
                    if (getPresenter() != null) {
                        getPresenter().sendVideoSetRequest(request);
                    }
                    break;
                case R.id.imageView_puase:
                    request.SetStatus = 1;
                    request.Status = !mToolsView.isCurrentPause() ? 1 : 0;
                    if (getPresenter() != null) {
                        getPresenter().sendVideoSetRequest(request);
                    }
                    break;
                case R.id.imageView_rotate:
                    Log.v("ccc", "点击了旋转按钮");
                    if (getPresenter() != null) {
                        getPresenter().sendSrcRotationRequest(mToolsView.getCurrentSurfaceId());
                    }
                    break;
                case R.id.imageview_extend_screen: {
                    int currentSurfaceId = mToolsView.getCurrentSurfaceId();
                    ScreenLayoutDefines.tagSurfaceItem item = getTagSurfaceItemBySurfaceId(currentSurfaceId);
                    if (item != null && getPresenter() != null) {
                        if (item.ShowInSecondScreen == 0) {
                            getPresenter().sendSecondScreenOperateRequest(1, currentSurfaceId, "");
                        } else {
                            getPresenter().sendSecondScreenOperateRequest(0, currentSurfaceId, "");
                        }
                    }
                    break;
                }
                case R.id.volume_switch:
                    // The reply's Mute value, not this request, drives the volume icon through
                    // slotRemoteVideoSetResponse.
                    request.SetMute = 1;
                    request.Mute = mToolsView.isCurrentMute() ? 1 : 0;
                    if (getPresenter() != null) {
                        getPresenter().sendVideoSetRequest(request);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A seek is sent only when the user releases the thumb; progress changes while dragging send
     * nothing.
     */
    private SeekBar.OnSeekBarChangeListener mToolsViewSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ScreenLayoutDefines.tagRemoteVideoSetRequest request = new ScreenLayoutDefines.tagRemoteVideoSetRequest();
            request.SurfaceId = mToolsView.getCurrentSurfaceId();
            request.SetSecond = 1;
            // 进度条范围为0~1000
            request.Second = (int) (mToolsView.getCurrentMaxSecond() * seekBar.getProgress() / 1000.0f);
            Log.v("ccc", "CF onStopTrackingTouch " + seekBar.getProgress() + " 发送新的second：" + request.Second);
            if (getPresenter() != null) {
                getPresenter().sendVideoSetRequest(request);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Shared click handler for the quit, quit-full-screen and disconnect views, wired in
     * setupUiHandlers. OnMultiClickListener wraps it before it forwards to onMyClick.
     */
    public OnMultiClickListener.OnClick mListener = new OnMultiClickListener.OnClick() {
        @Override
        public void onMultiClick(View view) {
            onMyClick(view);
        }
    };

    /**
     * These bit values match the masks tested in slotRemoteStatusSync: 64 and 128 against
     * SupportFeature1, and 4, 8 and 16 against SupportFeature11.
     */
    private final int SupportShowDefaultRecordStorage = 64;
    private final int SupportRecordHighEnd = 128;
    private final int SupportNetworkWirelessRouteAndDaulAp = 4;
    private final int SupportAppUpAndDownScreenControl = 8;
    private final int SupportCustomLayout = 16;

    /**
     * True when the screen was full before annotation or sharing started, so leaving them should
     * return to full screen. slotSwitMappigBack sets it; onMyClick's exit path and
     * resetOldFullScreenStatusForAnnotationAndShare clear it.
     */
    private boolean mOldFullScreenStatusForAnnotationAndShare = false;

    /**
     * Cleared at the start of each slotRemoteStatusSync run.
     */
    private ArrayList<ScreenLayoutDefines.tagSurfaceItem> SurfaceList = new ArrayList<>();

    /**
     * Delegates to ScreenLayoutManager. Both the drag view callback and the video fragment
     * callback read PiP state through this method.
     */
    public boolean isPIPMode() {
        return ScreenLayoutManager.get().isPipMode();
    }

    /**
     * Builds the home view, and the order matters. initOther must run before the scale notice is
     * added because it assigns mRlVideoContent. mVideoFragment must already exist, which happens
     * in onServiceConnected.
     */
    @Override
    public void setupViewGroup() {
        LogUtils.v("ccc －－－构建－－－");
        mView = mFlater.inflate(R.layout.controller_home, mContainer, false);

        mLlTitle = (RelativeLayout) mView.findViewById(R.id.linearLayout_title);
        mTvDeviceName = (TextView) mView.findViewById(R.id.textView_name);
        mFlShowView = (FrameLayout) mView.findViewById(R.id.frameLayout_show);
        mFlControlView = (FrameLayout) mView.findViewById(R.id.frameLayout_controller);
        mIvQuit = (ImageView) mView.findViewById(R.id.imageView_logout);
        mIvQuitFullScreen = (ImageView) mView.findViewById(R.id.imageView_quit_full_screen);
        mDragAndDropView = (DragAndDropView) mView.findViewById(R.id.myDragAndDropView);

        // mRlHomeTool must be found before setupHomeBottomTool, which inflates the configured
        // buttons from router group 1 into it.
        mRlHomeTool = (LinearLayout) mView.findViewById(R.id.linearLayout_home_tool);
        mFlToolTopDock = (FrameLayout) mView.findViewById(R.id.fl_home_tool_top_dock);

        /** 底部栏改为使用配置 **/
        setupHomeBottomTool(getMetaRouter().getMetaByGroup(1));

        // The class panel is handed to the router just like each bottom button, so delegates can
        // attach to it.
        mLLClassRoot = (LinearLayout) mView.findViewById(R.id.home_func_class);
        getMetaRouter().onCreateView(mLLClassRoot);


        mTvDisconnect = (TextView) mView.findViewById(R.id.textView_disconnect);
        mTvDisconnectTip = (TextView) mView.findViewById(R.id.textView_net_not_work);
        mVideoLy = (RelativeLayout) mView.findViewById(R.id.linearLayout_video);
        mLlVideoParent = (LinearLayout) mView.findViewById(R.id.linearLayout_video_parent);
        mRlDragRemove = (RelativeLayout) mView.findViewById(R.id.drag_remove_layout);
        mViewFeelDragRemoveLeave = mView.findViewById(R.id.frameLayout_show_top);
        initOther();

        // The scale notice reads and resets zoom through mVideoFragment's show view, so it works
        // only once that fragment has built its view.
        mScaleNoticeView=new ScaleNoticeView(mActivity, new ScaleNoticeView.CallBack() {
            @Override
            public float getTagRemoteScreenTransformScale() {
                return mVideoFragment.getFrmShowView().getScreenTransformScale();
            }

            @Override
            public void doClickRestore() {
                mVideoFragment.getFrmShowView().resetZoomInfoSync();
            }
        });
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP,R.id.frameLayout_show);
        mRlVideoContent.addView(mScaleNoticeView.getView(),params);


        // The toolbar sits inside mFlShowView at 50dp high and starts hidden. dealShowToolsView
        // and dealShowToolsViewForRecordLive later show it under a chosen window.
        mToolsView = new ToolsView(mActivity);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (mActivity.getResources().getDimension(R.dimen.dp50)));
        mFlShowView.addView(mToolsView.getView(), p);
        mToolsView.dismiss();
        mnVisibility = mFlShowView.getSystemUiVisibility();
        mIvQuitFullScreen.setVisibility(View.GONE);
        // 加入新的VideoFragment
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
        // Puts the video fragment into frameLayout_video. commit runs later, so the fragment's
        // view may not exist yet when this method continues.
        transaction.replace(R.id.frameLayout_video, mVideoFragment);
        transaction.commit();

        // Gives the drag view layout state from ScreenLayoutManager and thumbnails from the switch
        // delegate. getThumbMap returns null when that delegate is missing.
        mDragAndDropView.setCallBack(new DragAndDropView.CallBack() {
            @Override
            public boolean isPIPType() {
                return isPIPMode();
            }

            @Override
            public int getLayoutMode() {
                return ScreenLayoutManager.get().getLayoutMode();
            }

            @Override
            public int getLayoutSubMode() {
                return ScreenLayoutManager.get().getLayoutSubMode();
            }

            @Override
            public int getFullScreenPos() {
                return ScreenLayoutManager.get().getLayoutFullScreenPos();
            }

            @Override
            public ArrayList<Integer> getSelectId() {
                return ScreenLayoutManager.get().getCloneSelectIdList();
            }

            @Override
            public HashMap<String, Bitmap> getThumbMap() {
                ScreenSwitchDelegate metaFunc = (ScreenSwitchDelegate) getMetaRouter().getMetaFunc(R.id.home_func_switch);
                if (metaFunc != null) {
                    return metaFunc.getThumbnailMap();
                }
                return null;
            }

            @Override
            public boolean isNormalScale() {
                return mVideoFragment.getFrmShowView().isNormalScale();
            }

            @Override
            public NetworkService getRefService() {
                return mRefService;
            }

            @Override
            public View getDragRemoveLayout() {
                return mRlDragRemove;
            }

            @Override
            public void dismissToolsView() {
                if (mToolsView != null && mToolsView.isShowing()) {
                    mToolsView.dismiss();
                }
            }

            @Override
            public void setMyDragEventListener(View.OnDragListener onDragListener) {
                // During a drag, the remove area is shown and the same listener is attached to it,
                // to the SwitchMapping fragment's view if present, and to the strip above the show
                // view. A drop on any of them reaches one handler.
                mRlDragRemove.setVisibility(View.VISIBLE);
                mRlDragRemove.setOnDragListener(onDragListener);

                Fragment switchmapping = findFragmentByTag("SwitchMapping");
                if (switchmapping != null) {
                    switchmapping.getView().setOnDragListener(onDragListener);
                }
                mViewFeelDragRemoveLeave.setOnDragListener(onDragListener);
            }

            @Override
            public boolean isShowAnnotation() {
                return mbShowAnnotation;
            }

            @Override
            public ControllerSdkPresenter getSdkController() {
                return getPresenter();
            }

            @Override
            public boolean isSupportOnBoxControl() {
                return true;
            }
        });

        // The OLCR controllers and the sub-screen bar are set up after the main views. The
        // router's onViewCreated comes next, once all home views exist.
        initFrmOLCRController();
        initFrmOLCRUIController();
        initSubScreenUI();
        getMetaRouter().onViewCreated(mActivity);
        LogUtils.v("isReocrdLiveMode:"+isReocrdLiveMode());
        // Record-live mode hides the bottom bar and asks for the record layout that
        // dealShowToolsViewForRecordLive needs. The network and display requests that follow fill
        // caches through slotNetworkGetResponse and slotDisplayGetResponse.
        if (isReocrdLiveMode()) {
            //隐藏底部按钮栏
            LogUtils.v("-------------------------------");
            setRlHomeToolsStatus(View.GONE);
            getPresenter().sendRecordAndCampusFormatInfoRequest();
        } else {
            setRlHomeToolsStatus(View.VISIBLE);
        }

        //拉取网络信息
        getPresenter().sendNetworkRequest();
        //拉取扩展屏模式
        getPresenter().sendDisplayRequest();

    }

    /**
     * 是否是录播模式，此种模式隐藏底部按钮栏
     *
     * @return
     */
    private boolean isReocrdLiveMode(){
        return EBoxSdkHelper.get().isRecordLiveMode();
    }

    /**
     * 根据配置配置底部按钮
     */
    private void setupHomeBottomTool(List<MetaFuncData> toolDatas) {
        // A null or empty config leaves the bottom bar with no buttons.
        if (CollectionUtils.isEmpty(toolDatas)) {
            return;
        }
        for (MetaFuncData datum : toolDatas) {
            LogUtils.v("ccc datum:" + datum);
            if (datum == null) {
                return;
            }
            DrawableTextView tv = (DrawableTextView) LayoutInflater.from(mRlHomeTool.getContext()).inflate(R.layout.item_home_bottom_tool, mRlHomeTool, false);
            // Each view takes the config id as its view id, so router delegates and
            // getScreenHDKTInteractiveView can find it. An icon or text id of -1 leaves that part
            // unset.
            tv.setId(datum.id);
            if (datum.iconId != -1) {
                tv.setDrawableTop(datum.iconId);
            }
            if (datum.textId != -1) {
                tv.setText(datum.textId);
            }
            getMetaRouter().onCreateView(tv);
            mRlHomeTool.addView(tv);
        }
    }


    /**
     * Binds the sub-screen setup bar. All three buttons share one listener from
     * buildSubscreenListener.
     */
    private void initSubScreenUI() {
        mRlSubScreenSetupTop = (RelativeLayout) mView.findViewById(R.id.subscreen_setup_layout);
        mViewSubScreenSetupLine = mView.findViewById(R.id.subscreen_highlight);
        mRlHomeSubscreenTool = (RelativeLayout) mView.findViewById(R.id.relativeLayout_home_subscreen_tool);
        mTvBtAutoMode = (TextView) mView.findViewById(R.id.subscreen_auto_mode);
        mTvBtOneMode = (TextView) mView.findViewById(R.id.subscreen_one_mode);
        mTvBtExit = (TextView) mView.findViewById(R.id.subscreen_exit);

        View.OnClickListener l = buildSubscreenListener();
        mTvBtAutoMode.setOnClickListener(l);
        mTvBtOneMode.setOnClickListener(l);
        mTvBtExit.setOnClickListener(l);
    }

    private View.OnClickListener buildSubscreenListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                // Auto and single mode post set_switch_layout_mode to the root target with arg1 0
                // or 1. Exit sends sub-screen set 0, and the bar is hidden only when
                // slotRemoteSubScreenNotify later reports Start 0.
                switch (view.getId()) {
                    case R.id.subscreen_auto_mode:
                        obtainSelfMessage().setKey("set_switch_layout_mode").setArg1(0).setArg2(0).sendToTarget();
                        return;
                    case R.id.subscreen_exit:
                        getPresenter().sendRemoteSubScreenSet(0);
                        return;
                    case R.id.subscreen_one_mode:
                        obtainSelfMessage().setKey("set_switch_layout_mode").setArg1(1).setArg2(0).sendToTarget();
                        return;
                    default:
                        return;
                }
            }
        };
    }

    public RelativeLayout getVideoLayout() {
        return mVideoLy;
    }

    public TextView getScreenHDKTInteractiveView() {
        // Finds the interactive button among the configured bottom views by id, so the result is
        // null when the config has no such entry.
        return (TextView) mRlHomeTool.findViewById(R.id.home_func_interactive);
    }

    protected void initOther() {
        mRlVideoContent = (RelativeLayout) mView.findViewById(R.id.relativelayout_video_content);

        // Registered with notify-for-descendants set to true and unregistered in onDestroy. The
        // log that follows only reports navigation bar facts.
        mActivity.getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"),
                true, mNavigationStatusObserver);
        Log.v("ccc",
                "判断是否有导航栏:" + NavigationBarHelper.checkDeviceHasNavigationBar(mActivity) + ", 高度:"
                        + NavigationBarHelper.getNavigationBarHeight(mActivity) + ", 是否显示:"
                        + NavigationBarHelper.getNavigationBarShowStatus(mActivity) + ", 是否是华为:"
                        + NavigationBarHelper.isHUAWEI());
    }


    private void initFrmOLCRController() {
        FrmOLCRController.getInstance().init(mActivity);
    }

    private void initFrmOLCRUIController() {
        LogUtils.v("ccc 构造单例mFrmOLCRUIController－－－");
        FrmOLCRUIController.getInstance().init(mActivity, this);
    }

    public void OnOLCRMasterEnterStatusChanged(int nNetType) {
    }

    /**
     * Only type 2 reacts. The reminder dialog is built once and reused, and it is shown as
     * non-cancelable only when it is not already on screen, so repeated notifications do not stack
     * it.
     */
    public void OnOLCRNetworkTypeChanged(int nNetType) {
        Log.d("ControllerFragment", "OLCRNetworkTypeChanged nNetType:" + nNetType);
        //没有WIFI
        if (nNetType == 2) {
            if (mOLCRSwitchToWifiReminderDialog == null) {
                mOLCRSwitchToWifiReminderDialog = new CustomReminderDialog(mActivity);
                mOLCRSwitchToWifiReminderDialog.setCustomTitle(mActivity.getString(R.string.reminder));
                mOLCRSwitchToWifiReminderDialog.setContent(mActivity.getString(R.string.olcr_switch_to_wifi_alert));
            }
            if (!mOLCRSwitchToWifiReminderDialog.isShowing()) {
                mOLCRSwitchToWifiReminderDialog.setCancelable(false);
                mOLCRSwitchToWifiReminderDialog.setCanceledOnTouchOutside(false);
                mOLCRSwitchToWifiReminderDialog.show();
            }
        }
    }

    @Override
    public void setupUiHandlers() {
        // All three views share mListener, which routes by view id in onMyClick.
        this.mIvQuit.setOnClickListener(this.mListener);
        this.mIvQuitFullScreen.setOnClickListener(this.mListener);
        this.mTvDisconnect.setOnClickListener(this.mListener);
    }

    @Override
    public void setupStrings() {
        // The name is filled only when both the service and the classroom info exist; otherwise
        // the title keeps its previous text.
        if (mRefService != null && EBoxSdkHelper.get().getConnectClassRoomInfo() != null) {
            LogUtils.v("-------------");
            this.mTvDeviceName.setText(EBoxSdkHelper.get().getConnectClassRoomInfo().friend_name);
        }

        // The signal is connected by method name, so renaming slotVideoDoubleTap breaks the
        // double-tap route to sendScreenMotionEvent.
        this.mDragAndDropView.sigDoubleTap.connect(this, "slotVideoDoubleTap");
    }

    @Override
    public void restoreUi() {
    }

    @Override
    public void setupUiEvents() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.v("ccc onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The router receives the same saved-state bundle as the fragment.
        getMetaRouter().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initOther, so the observer does not outlive the fragment.
        mActivity.getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        getMetaRouter().onDestroy();
    }

    /**
     * 还没使用
     *
     * @param srcView
     * @param targetView
     * @return
     */
    private Rect getAnimalTarget(View srcView, View targetView) {
        // Fits the source aspect ratio (height over width) inside the target view and returns
        // screen coordinates. Example: source 100×50 gives 0.5, and a 200×200 target at (10,20)
        // has ratio 1.0, so the fitted height is 100, the top offset is 50, and the rect is
        // (10,70)-(210,170).
        float scalde = srcView.getHeight() * 1.0f / srcView.getWidth();
        if (scalde < targetView.getHeight() * 1.0f / targetView.getWidth()) {
            Rect rect = new Rect();
            int location[] = new int[2];
            targetView.getLocationOnScreen(location);
            float targetHeight = targetView.getWidth() * scalde;
            float top = (targetView.getHeight() * 1.0f - targetHeight) / 2;
            rect.left = location[0];
            rect.top = (int) (location[1] + top);
            rect.right = location[0] + targetView.getWidth();
            rect.bottom = (int) (rect.top + targetHeight);
            Log.v("ccc", "若目标View比源View更窄,意味着需要对目标View进行裁剪 rect:" + rect);
            return rect;
        } else {
            Rect rect = new Rect();
            int location[] = new int[2];
            targetView.getLocationOnScreen(location);
            // In the other case, the width is derived from the target height, and half the
            // leftover width becomes the left offset.
            float targetWidth = targetView.getHeight() * 1.0f / scalde;
            float left = (targetView.getWidth() * 1.0f - targetWidth) / 2;
            rect.left = (int) (location[0] + left);
            rect.top = location[1];
            rect.right = (int) (location[0] + targetWidth);
            rect.bottom = rect.top + targetView.getHeight();
            Log.v("ccc", "若目标View比源View更扁,意味着需要对目标View进行裁剪 rect:" + rect);
            return rect;
        }
    }

    public void slotRemoteSrcSwitchResponse(ZXYBModuleDefines.tagRemoteSrcSwitchResponse tagRemoteSrcSwitchResponse) {
        LogUtils.v("ccc 切换云笔源回复:" + tagRemoteSrcSwitchResponse);
        // Result 0 stays silent. Results 1 to 3 each pick a specific toast, and any other value
        // shows the generic operation error.
        switch (tagRemoteSrcSwitchResponse.Result) {
            case 0:
                break;
            case 1:
                mRefService.showToast(R.string.zxyb_device_not_exist);
                break;
            case 2:
                mRefService.showToast(R.string.zxyb_show_no_forward);
                break;
            case 3:
                mRefService.showToast(R.string.zxyb_show_no_backward);
                break;
            default:
                mRefService.showToast(R.string.operation_exception);
                break;
        }
    }


    public void slotRemoteSrcCleanResponse(ZXYBModuleDefines.tagRemoteSrcCleanResponse tagRemoteSrcCleanResponse) {
        LogUtils.v("ccc 清除笔记回复:" + tagRemoteSrcCleanResponse);
        // The toolbar closes on any reply, before the result is checked.
        if (mToolsView != null && mToolsView.isShowing()) {
            mToolsView.dismiss();
        }
        if (tagRemoteSrcCleanResponse.Result == 1) {
            mRefService.showToast(R.string.zxyb_device_not_exist);
        }
    }

    private boolean isUpSource() {
        if (ScreenLayoutManager.get().isUpSource())
            return true;
        return false;
    }

    public boolean isShowLinkageIcon(int currentId) {
        // All four conditions must hold: extended screen is usable, the layout is in single mode,
        // the surface is a file item with FileType 14, and no sub-screen setup is in progress.
        return Common.isCanUseExtendScreen() && ScreenLayoutManager.get().isSingeLayoutMode() && isHasPPTFile(currentId) && !isSetupSubScreen;
    }

    /**
     * 判断是否是ppt文档
     *
     * @param surfaceID
     * @return
     */
    public boolean isHasPPTFile(int surfaceID) {
        // Non-file surfaces return false without looking up an item.
        if (Common.IsScreenFile(surfaceID)) {
            ScreenLayoutDefines.tagSurfaceItem surfaceItem = getTagSurfaceItemBySurfaceId(surfaceID);
            if (surfaceItem != null && surfaceItem.FileType == 14) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onServiceConnected(Service service) {
        // Called on each service connection. The VideoFragment and its callback are created only
        // the first time; later calls only pass in the new service.
        mRefService = (NetworkService) service;

        if (mVideoFragment == null) {
            mVideoFragment = new VideoFragment();
            mVideoFragment.setCallBack(new VideoFragment.CallBack() {
                @Override
                public int getLayoutSubMode() {
                    return ScreenLayoutManager.get().getLayoutSubMode();
                }

                @Override
                public int getLayoutMode() {
                    return ScreenLayoutManager.get().getLayoutMode();
                }

                @Override
                public DragAndDropView getDragAndDropView() {
                    return mDragAndDropView;
                }

                @Override
                public boolean isPIPType() {
                    return isPIPMode();
                }

                @Override
                public void showToolsView(int index, MotionEvent motionEvent) {
                    //工具条需要根据点击的窗口位置动态显示
                    if (isReocrdLiveMode()) {
                        // Record-live mode finds the window from the touch position against the
                        // record layout; otherwise the window index computed by the video view is
                        // used.
                        dealShowToolsViewForRecordLive(motionEvent);
                    } else {
                        dealShowToolsView(index);
                    }
                }

                @Override
                public void doScreenTransform(float scale) {
                    Log.v("ccc", "刷新缩放比例 " + scale);
                    // Any zoom other than 1.0 hides the toolbar, because its anchor no longer
                    // matches the window. The scale notice is refreshed either way.
                    if (scale != 1.0f && mToolsView.isShowing()) {//缩放状态下不显示toolsView
                        mToolsView.dismiss();
                    }
                    mScaleNoticeView.doScreenTransform();
                }

                @Override
                public void dismissToolsView() {
                    if (mToolsView.isShowing()) {
                        mToolsView.dismiss();
                    }
                }

                @Override
                public ArrayList<Integer> getSelectedList() {
                    return ScreenLayoutManager.get().getCloneSelectIdList();
                }

                @Override
                public boolean isDraggableFile(int surfaceId) {
                    ScreenLayoutDefines.tagSurfaceItem item = getTagSurfaceItemBySurfaceId(surfaceId);
                    if (item == null) {
                        return false;
                    }
                    LogUtils.v("ccc item:" + item.Id + " Source:" + item.Source);
                    // Under Type 7, FileType 11 to 15 and 99 are draggable. Types 2, 4 and 16 are
                    // draggable with any file type, and Type 3 only with Source 1. Unknown
                    // surfaces are not draggable.
                    return (item.Type == 7
                            && (item.FileType == 13
                            || item.FileType == 15
                            || item.FileType == 14
                            || item.FileType == 11
                            || item.FileType == 12
                            || item.FileType == 99))
                            || (item.Type == 4)
                            || (item.Type == 2)
                            || (item.Type == 16)
                            || (item.Type == 3 && item.Source == 1);
                }

                @Override
                public boolean isShowAnnotation() {
                    return mbShowAnnotation;
                }

                @Override
                public void dealOnFling(MotionEvent downEvent, MotionEvent currentMotionEvent, float velX, float velY) {
                    // A fling counts only while a source is up, and it needs at least 500 velocity
                    // and 50 px of travel on the same axis. Example: velX 800 with 60 px of
                    // horizontal travel qualifies; velX 800 with 30 px does not unless the
                    // vertical pair passes.
                    if (mDragAndDropView != null && isUpSource() && (Math.abs(velX) >= 500 && Math.abs(downEvent.getRawX() - currentMotionEvent.getRawX()) >= 50 || Math.abs(velY) >= 500 && Math.abs(downEvent.getRawY() - currentMotionEvent.getRawY()) >= 50)) {
                        int index = mDragAndDropView.calcIndexForEvent(downEvent, ScreenLayoutManager.get().getLayoutMode(), ScreenLayoutManager.get().getLayoutSubMode());
                        int degree = Common.getRotationBetweenLines(downEvent.getRawX(), downEvent.getRawY(), currentMotionEvent.getRawX(), currentMotionEvent.getRawY());
                        // Angles 340–360, 0–20 and 160–200 from getRotationBetweenLines send
                        // operate 1 for the window under the down event, the same value the
                        // extend-screen button sends for an item not yet placed. Angles 250–290
                        // send 0, but only for an item whose ShowInSecondScreen is 1.
                        if ((degree >= 340 && degree <= 360)
                                || (degree >= 0 && degree < 20)
                                || (degree >= 160 && degree < 200)) {//横滑，操作副屏显示
                            Integer mSelectIdList = ScreenLayoutManager.get().getSelectByIndex(index);
                            if (mSelectIdList != null) {
                                LogUtils.v("ccc 横滑来自:" + index + " mSelectIdList:" + mSelectIdList);
                                //副屏联动模式禁止操作
                                if (isSubScreenLinkage) {
                                    // Linkage blocks the horizontal fling: a toast replaces the
                                    // request, and the downward branch does the same with its own
                                    // message.
                                    mRefService.showToast(R.string.current_in_link_tip);
                                    return;
                                }
                                if (getPresenter() != null) {
                                    getPresenter().sendSecondScreenOperateRequest(1, mSelectIdList, "");
                                }
                            }
                        } else if (degree >= 250 && degree < 290) {//下滑，操作已上副屏的源
                            Integer mSelectIdList = ScreenLayoutManager.get().getSelectByIndex(index);
                            if (mSelectIdList != null) {
                                ScreenLayoutDefines.tagSurfaceItem item = getTagSurfaceItemBySurfaceId(mSelectIdList);
                                if (item != null && item.ShowInSecondScreen == 1) {//该窗口是副屏窗口,才可隐藏
                                    LogUtils.v("ccc 下滑来自:" + index + " mSelectIdList:" + mSelectIdList);
                                    if (!isSubScreenLinkage) {
                                        if (getPresenter() != null) {
                                            getPresenter().sendSecondScreenOperateRequest(0, mSelectIdList, "");
                                        }
                                    } else {
                                        mRefService.showToast(R.string.current_in_link_tip2);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public ControllerSdkPresenter getSdkPresenter() {
                    return getPresenter();
                }

                @Override
                public boolean isSupportOnBoxControl() {
                    return true;
                }
            });
        }
        // Runs on every connection, so the fragment holds the current service even when it was
        // created earlier.
        mVideoFragment.onServiceConnected(mRefService);//更新mVideoFragment持有的mRefService
        if (getPresenter() != null) {
            getPresenter().setupData();
        }

        // These slots are bound by method name, so each string must match a method below. The SDK
        // and bus connections are released in onServiceDisconnecting through destroyOwner and
        // removeOwner with this fragment as owner.
        EBoxSdkHelper.get().getSenderLoginModule().getSenderToControllerResponse().connect(this, "slotSwitchToController");
        CustomSignalBus.get().getLoggedSuccess().connect(this, "slotControllerLoggedSuccess");
        CustomSignalBus.get().getNetDisconnect().connect(this, "slotControllerNetDisconnect");
        CustomSignalBus.get().getStatusSync().connect(this, "slotRemoteStatusSync");
        // Unlike the others, these two service signals are disconnected one by one in
        // onServiceDisconnecting.
        mRefService.sigStopMediaProjectionConnect(this, "slotStopMediaProjection");

        mRefService.sigBroadCastOpera.connect(this, "slotBroadCastOpera");

        EBoxSdkHelper.get().getWriteBoardModule().getRemoteSrcSwitchResponse().connect(this, "slotRemoteSrcSwitchResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteSrcCleanResponse().connect(this, "slotRemoteSrcCleanResponse");
        EBoxSdkHelper.get().getCmsModule().getOptionRemoteCCMSUpdateNotify().connect(this, "slotOptionRemoteCCMSUpdateNotify");
        EBoxSdkHelper.get().getCmsModule().getOptionRemoteCCMSUpdateConfirmNotify().connect(this, "slotOptionRemoteCCMSUpdateConfirmNotify");
        EBoxSdkHelper.get().getCmsModule().getOptionRemoteCCMSUpdateSetResponse().connect(this, "slotOptionRemoteCCMSUpdateSetResponse");
        EBoxSdkHelper.get().getNetworkModule().getNetworkGetResponse().connect(this, "slotNetworkGetResponse");
        EBoxSdkHelper.get().getNetworkModule().getNetworkAPSupportGetResponse().connect(this, "slotNetworkAPSupportGetResponse");
        EBoxSdkHelper.get().getNetworkModule().getNetworkModeInfoGetResponse().connect(this, "slotNetworkModeInfoGetResponse");
        EBoxSdkHelper.get().getDisplayModule().getDisplayGetResponse().connect(this, "slotDisplayGetResponse");

        LogUtils.v("ccc **************ControllerFragment **************************** ");
    }

    /**
     * Maps a touch onto the record layout. The touch is made relative to mFlShowView's on-screen
     * rect. Each stored rectangle is then scaled from the 0 to 0xffff range to the view's pixel
     * size until one contains the point.
     */
    private void dealShowToolsViewForRecordLive(MotionEvent motionEvent) {
        LogUtils.v("mRecordAndCampusFormatData:" + mRecordAndCampusFormatData);
        if (mRecordAndCampusFormatData == null) {
            return;
        }
        Rect videoViewRect = new Rect();
        mFlShowView.getGlobalVisibleRect(videoViewRect);
        float xInVideoView = motionEvent.getX() - videoViewRect.left;
        float yInVideoView = motionEvent.getY() - videoViewRect.top;
        LogUtils.v("得到相对坐标 x:" + xInVideoView + " y:" + yInVideoView);
        //目的是遍历出落点对应的index
        int index = -1;
        Rect sizeRect = null;
        for (int i = 0; i < mRecordAndCampusFormatData.SwitchRectList.size(); i++) {
            // Example: a stored left of 32767 in a 1280 px wide view becomes 32767 × 1280 / 65535
            // = 639 px, truncated by integer math. The first rectangle that contains the point
            // wins.
            Rect itemRect = mRecordAndCampusFormatData.SwitchRectList.get(i);
            //将落点对应的rect实际大小计算出来
            sizeRect = new Rect(itemRect.left * videoViewRect.width() / 0xffff, itemRect.top * videoViewRect.height() / 0xffff
                    , itemRect.right * videoViewRect.width() / 0xffff, itemRect.bottom * videoViewRect.height() / 0xffff);
            LogUtils.v("比对 itemRect:" + itemRect + " purposeRect:" + sizeRect);
            if (sizeRect.contains((int) xInVideoView, (int) yInVideoView)) {
                index = i;
                LogUtils.v("index:" + index);
                break;
            }
        }
        // The hit index must also exist in uuidList. The surface is then found by uuid in the
        // switch delegate's frequent list, and that delegate is cast and used without a null
        // check.
        if (index != -1 && Utils.isNoEmpty(mRecordAndCampusFormatData.uuidList) && mRecordAndCampusFormatData.uuidList.size() > index) {
            String uuid = mRecordAndCampusFormatData.uuidList.get(index);
            ScreenLayoutDefines.tagSurfaceItem surfaceItem = ((ScreenSwitchDelegate) getMetaRouter().getMetaFunc(R.id.home_func_switch)).getSurfaceItemFromFrequent(uuid);
            LogUtils.v("uuid:" + uuid + " surfaceItem:" + surfaceItem);
            // A showing toolbar closes when the tap hits its own surface or a rectangle with no
            // surface, and any zoom closes it. Otherwise it reopens under the hit rectangle, which
            // is the sizeRect left when the loop broke.
            if (mToolsView.isShowing() && ((surfaceItem == null) || (mToolsView.getCurrentSurfaceId() == surfaceItem.Id))
                    || !mVideoFragment.getFrmShowView().isNormalScale()) {
                mToolsView.dismiss();
            } else {
                if (surfaceItem != null) {
                    mToolsView.initForRecordLive(surfaceItem.Id, mToolsViewListener);
                    mToolsView.showCenterDown(sizeRect);
                }
            }
        } else {
            // Taps outside all rectangles can only close the toolbar, never open it.
            if (mToolsView.isShowing() || !mVideoFragment.getFrmShowView().isNormalScale()) {
                mToolsView.dismiss();
            }
        }
    }

    private void dealShowToolsView(int index) {
        // Taps are ignored while s_nGroupStatus is 2 and s_nShareScreenRole is 1. setFullScreen
        // and doShowGalleryFragment test the same pair.
        if (Common.s_nGroupStatus == 2 && Common.s_nShareScreenRole == 1) {
            //广播接收端状态，忽略
            return;
        }
        // No window at this index means there is nothing to show.
        Integer mSelectIdList = ScreenLayoutManager.get().getSelectByIndex(index);
        if (mSelectIdList == null) {
            return;
        }
        // A second tap on the same window closes the toolbar, so taps toggle it. Any zoom also
        // closes it.
        if ((mToolsView.isShowing() && mToolsView.getCurrentSurfaceId() == mSelectIdList)
                || !mVideoFragment.getFrmShowView().isNormalScale()
                ) {//点击同一个窗体或者缩放不为1，隐藏
            mToolsView.dismiss();
        } else {//显示
            ScreenLayoutDefines.tagSurfaceItem item = getTagSurfaceItemBySurfaceId(mSelectIdList);
            Log.v("ccc", "CF 点击窗体视频源,弹出工具栏于指定窗体底部：" + index + " item:" + item + " surfaceId:" + mSelectIdList + " mSelectIdList:" + mSelectIdList);
            if (item != null) {
                if (item.Type == 6) {//音乐源
                    mToolsView.initTools(mSelectIdList, item.Type, item.Source, item.FileType, mToolsViewListener, null, 0,
                            (item.ShowInSecondScreen == 1), false);
                    mToolsView.showCenterDown(mDragAndDropView.getImageListItem(index));
                    //获得音量静音情况信息
                    if (getPresenter() != null) {
                        getPresenter().sendSurfaceItemVolumeOperateRequest(mSelectIdList, 0);
                    }
                } else if (item.Type == 7) {//文件源，要判断具体的文件类型
                    if (item.FileType == 2// 图片
                            || item.FileType == 99) {
                        mToolsView.initTools(mSelectIdList, item.Type, item.Source, item.FileType, mToolsViewListener, null, 0,
                                (item.ShowInSecondScreen == 1), false);
                        mToolsView.showCenterDown(mDragAndDropView.getImageListItem(index));
                    } else if (item.FileType == 3 // 音频
                            || item.FileType == 4) {// 视频
                        // Audio and video files are not shown here. sendVideoGetRequest carries
                        // the index, and slotRemoteVideoGetResponse shows the toolbar at that
                        // index once the play state arrives.
                        mToolsView.initTools(mSelectIdList, item.Type, item.Source, item.FileType, mToolsViewForVideoListener, mToolsViewSeekBarListener, 0,
                                (item.ShowInSecondScreen == 1), false);
                        if (getPresenter() != null) {
                            //先显示UI，视频进度由回复刷新
                            getPresenter().sendVideoGetRequest(index);
                        }
                    } else {// 非图片与音视频文件
                        // Other files get a toolbar only when it would have a button. Office or
                        // PDF paging adds two when feature bit 32 is set, and second-screen
                        // placement adds one when extended screen is usable and feature bit 4 is
                        // set. Example: a PDF without extended screen scores 2 and shows; an
                        // unsupported type without it scores 0 and shows nothing.
                        int buttonNumber = 0;
                        if (Common.isSupportFeature1(32) && FileHelper.isOfficePdfFileByType(item.Type, item.FileType)) {
                            Log.v("ccc", "CF 非图片与音视频文件:office文档 支持翻页功能需要显示上一页和下一页按钮");
                            buttonNumber += 2;
                        }
                        if (Common.isCanUseExtendScreen() && Common.isSupportFeature1(4)) {//添加到副屏 前提是扩展屏可用
                            buttonNumber += 1;
                        }
                        Log.v("ccc", "CF 非图片与音视频文件 toolsBtnCount:" + buttonNumber);
                        if (buttonNumber > 0) {
                            // FileType 14 items also pass the linkage icon flag from
                            // isShowLinkageIcon to initTools.
                            if (item.FileType == 14) {
                                mToolsView.initTools(mSelectIdList, item.Type, item.Source, item.FileType, mToolsViewListener, null, 0,
                                        (item.ShowInSecondScreen == 1), false, isShowLinkageIcon(mSelectIdList));
                            } else {
                                mToolsView.initTools(mSelectIdList, item.Type, item.Source, item.FileType, mToolsViewListener, null, 0,
                                        (item.ShowInSecondScreen == 1), false);
                            }
                            mToolsView.showCenterDown(mDragAndDropView.getImageListItem(index));
                        }
                    }
                } else if (item.Type == 9) {
                    LogUtils.v("ccc 点击的是云笔手写板");
                    mToolsView.initTools(mSelectIdList, item.Type, item.Source, item.FileType, mToolsViewListener, null, 0,
                            (item.ShowInSecondScreen == 1), false);
                    mToolsView.showCenterDown(mDragAndDropView.getImageListItem(index));
                } else if (item.Type == 30) {
                    // Type 30 returns without touching the toolbar, so a toolbar shown for another
                    // window stays where it is.
                    LogUtils.v("ccc 应用不支持反控");
                    return;
                } else {
                    // Remaining types tell initTools whether an HDKT question is in progress, and
                    // they query the volume after the toolbar is shown.
                    mToolsView.initTools(mSelectIdList, item.Type, item.Source, item.FileType, mToolsViewListener, null, 0,
                            (item.ShowInSecondScreen == 1), FrmHDKTUIController.getInstance().isQuestionStarting());
                    mToolsView.showCenterDown(mDragAndDropView.getImageListItem(index));

                    if (getPresenter() != null) {
                        getPresenter().sendSurfaceItemVolumeOperateRequest(mSelectIdList, 0);
                    }
                }
            }
        }

    }

    /**
     * The update dialog is built once. Each notify shows it again, reapplies its texts and colors,
     * and restarts the countdown.
     */
    public void slotOptionRemoteCCMSUpdateNotify(CmsDefines.tagOptionRemoteCCMSUpdateNotify tagOptionRemoteCCMSUpdateNotify) {
        LogUtils.v("ccc notify:" + tagOptionRemoteCCMSUpdateNotify);
        if (confirmUpdateCCMSDialog == null) {
            confirmUpdateCCMSDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.TimerDialogCallback() {
                @Override
                public void onConfirm() {
                    LogUtils.v("ccc onConfirm");
                    // Confirm accepts the update with true and closes the dialog; cancel sends
                    // false. onUpdate rewrites the confirm label with the remaining seconds out of
                    // the 30 second maximum.
                    EBoxSdkHelper.get().getCmsModule().sendOptionRemoteCCMSUpdateSetRequest(true);
                    confirmUpdateCCMSDialog.dismiss();
                }

                @Override
                public void onUpdate(int second) {
                    LogUtils.v("ccc onConfirm second:" + second);
                    confirmUpdateCCMSDialog.setCustomConfirm(getString(R.string.update_second, second));
                }

                @Override
                public void onCancel() {
                    LogUtils.v("ccc onCancel");
                    EBoxSdkHelper.get().getCmsModule().sendOptionRemoteCCMSUpdateSetRequest(false);
                }

                @Override
                public int getMaxSecond() {
                    return 30;
                }
            });
        }
        confirmUpdateCCMSDialog.show();
        confirmUpdateCCMSDialog.setCanceledOnTouchOutside(false);
        confirmUpdateCCMSDialog.setCustomNotice(getString(R.string.ccms_update_notice));
        confirmUpdateCCMSDialog.setCustomTitle(getString(R.string.auto_update));
        confirmUpdateCCMSDialog.setCustomConfirmColor(getResources().getColor(R.color.sky_bule));
        confirmUpdateCCMSDialog.setCustomCancel(getString(R.string.give_up));
        confirmUpdateCCMSDialog.startTimer();
    }

    /**
     * A confirm notification that arrives closes the update dialog if it is on screen.
     */
    public void slotOptionRemoteCCMSUpdateConfirmNotify(CmsDefines.tagOptionRemoteCCMSUpdateConfirmNotify tagOptionRemoteCCMSUpdateNotify) {
        LogUtils.v("ccc notify:" + tagOptionRemoteCCMSUpdateNotify);
        if (confirmUpdateCCMSDialog != null && confirmUpdateCCMSDialog.isShowing()) {
            confirmUpdateCCMSDialog.dismiss();
        }
    }

    public void slotOptionRemoteCCMSUpdateSetResponse(CmsDefines.tagOptionRemoteCCMSUpdateSetResponse tagOptionRemoteCCMSUpdateNotify) {
        LogUtils.v("ccc response:" + tagOptionRemoteCCMSUpdateNotify);
    }

    public void slotOptionRecordAndCampusFormatInfoResponse(RecordDefines.tagOptionRecordAndCampusFormatInfoResponse optionRecordAndCampusFormatInfoResponse) {
        LogUtils.v("拉取到录制布局参数 response:" + optionRecordAndCampusFormatInfoResponse);
        // Failed replies keep the previous layout data, and so the previous hit areas.
        if (optionRecordAndCampusFormatInfoResponse.Result == 0) {
            mRecordAndCampusFormatData = optionRecordAndCampusFormatInfoResponse.data;
        }
    }

    public void slotOptionIPCCameraDeviceInfoGetResponse(CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse dataCast) {
        // Replies are ignored after detach or on failure. An empty list shows a toast instead of
        // opening an empty dialog.
        if (mActivity == null || dataCast.isNotSuccess()) {
            return;
        }
        if (dataCast.PositionList == null || dataCast.PositionList.isEmpty()) {
            mRefService.showToast(R.string.position_list_empty);
            return;
        }
        if (mToolsView.isShowing()) {
            mToolsView.dismiss();
        }
        // Creating the dialog also creates mAdapterPositionList through initPositionDialog, so the
        // adapter is valid from here on.
        if (mPositionListDialog == null) {
            mPositionListDialog = new CustomDialog(mActivity, R.style.customDialog, R.layout.dialog_position_list);
            mPositionListDialog.setCancelable(false);
            mPositionListDialog.setCanceledOnTouchOutside(false);
            initPositionDialog(mPositionListDialog);
        }
        ScreenLayoutDefines.tagSurfaceItem surfaceItem = getTagSurfaceItemBySurfaceId(mToolsView.getCurrentSurfaceId());
        if (surfaceItem != null) {
            mCurrentUUID = surfaceItem.UUID;
        }
        Log.v("ccc", "记录当前相机UUID：" + mCurrentUUID);
        // The grid data is replaced with each reply before the dialog is shown.
        mAdapterPositionList.setShowDataList(dataCast.PositionList);
        mPositionListDialog.show();
    }

    /**
     * Wires the close button to dismiss and builds the grid adapter over mDataListPosition. Each
     * cell shows a snapshot decoded from Base64 and the position name.
     */
    private void initPositionDialog(final CustomDialog dialog) {
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        GridView mGVGroup = (GridView) dialog.findViewById(R.id.positionGridView);
        mAdapterPositionList = new DataListAdapter<>(mActivity, new DataListAdapter.ListAdapterInterface<CameraDefines.tagIPCCameraPositionItem>() {

            @Override
            public void initListViewItem(View view, DataListAdapter.ViewHolder holder, DataListAdapter<CameraDefines.tagIPCCameraPositionItem> adapter, int position) {
                CameraDefines.tagIPCCameraPositionItem data = adapter.getItem(position);
                // A missing snapshot clears the image, so a reused cell does not keep the picture
                // of another position.
                if (data.JpegPositonSnapshot != null) {
                    Bitmap tmp = Common.decodeBase64(data.JpegPositonSnapshot);
                    if (tmp != null) {
                        holder.ivs[0].setImageBitmap(tmp);
                    }
                } else {
                    holder.ivs[0].setImageDrawable(null);
                }
                holder.tvs[0].setText(data.Name);
                holder.tvs[0].setTextColor(0xFF000000);
            }

            @Override
            public void regesterListeners(final DataListAdapter.ViewHolder holder, final int position) {
                holder.ivs[0].setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {
                        Log.v("ccc", "点击了机位：" + mAdapterPositionList.getItem(position).Index);
                        if (getPresenter() != null) {
                            // Choosing a position sends a move to that position's Index for the
                            // toolbar's surface, then closes the dialog.
                            // slotOptionIPCCameraDeviceMoveResponse forwards the reply to the
                            // adjust fragment.
                            getPresenter().sendDeviceMoveToHomeIndex(null, mToolsView.getCurrentSurfaceId(), mAdapterPositionList.getItem(position).Index, mAdapterPositionList.getItem(position).Name);
                        }
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void initLayout(View view, DataListAdapter.ViewHolder holder) {
                holder.root = view;
                holder.tvs = new TextView[1];
                holder.ivs = new ImageView[1];

                holder.tvs[0] = (TextView) view.findViewById(R.id.textView_name);

                holder.ivs[0] = (ImageView) view.findViewById(R.id.imageView_pic);
            }

            @Override
            public int getLayoutId() {
                return R.layout.setting_telecamera_position_list_item;
            }

            @Override
            public boolean isSameObject(CameraDefines.tagIPCCameraPositionItem a, CameraDefines.tagIPCCameraPositionItem b) {
                return false;
            }
        }, mDataListPosition);
        mGVGroup.setAdapter(mAdapterPositionList);
    }

    /**
     * Looks up the bound camera by the surface's UUID and opens the adjust screen with the surface
     * id and camera item as arguments. The tag lets slotOptionIPCCameraDeviceMoveResponse find it.
     * The surface must resolve to an item because its UUID is read directly.
     */
    private void showCameraAdjustFragment(int surfaceID) {
        ScreenLayoutDefines.tagSurfaceItem surfaceItem = getTagSurfaceItemBySurfaceId(surfaceID);
        CameraDefines.tagIPCCameraListItem listItem = getPresenter().GetBinderUniqueCameraDevice(surfaceItem.UUID);
        SettingCameraPositionInfoFragmentForTools settingCameraPositionInfoFragmentForTools = new SettingCameraPositionInfoFragmentForTools();
        settingCameraPositionInfoFragmentForTools.onServiceConnected(mRefService);
        Bundle args = new Bundle();
        args.putSerializable("surfaceID", surfaceID);
        args.putSerializable("list_item", listItem);
        settingCameraPositionInfoFragmentForTools.setArguments(args);
        FragmentHelper.showFragment(mActivity, settingCameraPositionInfoFragmentForTools, null, "SettingCameraPositionInfoFragmentForTools");
    }

    public void setSubScreenLinkageStatus(boolean newStatus) {
        LogUtils.v("ccc isSubScreenLinkage:" + isSubScreenLinkage + " ---> " + newStatus);
        isSubScreenLinkage = newStatus;
    }

    /**
     * 开启或者关闭联动
     *
     * @param setLinkage
     */
    public void slotRemoteLinkageSetResponse(ScreenLayoutDefines.tagRemoteLinkageSetResponse setLinkage) {
        LogUtils.v("ccc 开启或者关闭联动状态结果：" + setLinkage);
        if (setLinkage.Result == 0) {
            LogUtils.v("ccc 设置成功");
        }
    }

    /**
     * The static flag is set on the calling thread; the toolbar and annotation updates then run on
     * the UI thread.
     */
    public void slotRemoteLinkageNotify(final boolean linkageStatus) {
        setSubScreenLinkageStatus(linkageStatus);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 联动后，不显示工具条
                if (mToolsView != null && mToolsView.isShowing()) {
                    mToolsView.dismiss();
                }
                AnnotationDelegate d = (AnnotationDelegate) getMetaRouter().getMetaFunc(R.id.home_func_annotation);
                if (d != null) {
                    d.setAnnotationLinkageStatus(linkageStatus);
                }
            }
        });
    }

    public void slotRemoteSecondScreenCleanResponse(ScreenLayoutDefines.tagRemoteSecondScreenCleanResponse secondScreenCleanResponse) {
        LogUtils.v("ccc " + secondScreenCleanResponse);
    }

    public void slotRemoteSubScreenSetResponse(ScreenLayoutDefines.tagRemoteSubScreenSetResponse subScreenResponse) {
        LogUtils.v("ccc 开启或者关闭副屏设置结果：" + subScreenResponse);
        // Result 0 and Result 1 only log, because the requested state already holds for 1; Result
        // 2 shows a toast.
        if (subScreenResponse.Result == 0) {
            LogUtils.v("ccc 设置成功");
        } else if (subScreenResponse.Result == 1) {
            if (subScreenResponse.Start == 1) {
                LogUtils.v("ccc 当前已经是副屏模式，不操作");
            } else {
                LogUtils.v("ccc 副屏模式已经关闭，不操作");
            }
        } else if (subScreenResponse.Result == 2) {
            mRefService.showToast(R.string.current_no_into_subscreen_tip);
        }
    }

    public void setSetupSubScreenStatus(boolean newStatus) {
        LogUtils.v("ccc isSetupSubScreen状态发生变化:" + isSetupSubScreen + " ---> " + newStatus);
        isSetupSubScreen = newStatus;
    }

    /**
     * 副屏设置状态变化通知
     *
     * @param subScreenNotify
     */
    public void slotRemoteSubScreenNotify(final ScreenLayoutDefines.tagRemoteSubScreenNotify subScreenNotify) {
        LogUtils.v("ccc 开启或者关闭副屏设置通知：" + subScreenNotify);
        // Ignored during annotation. The static flag is updated before the UI work is queued, so
        // isShowLinkageIcon sees the change at once.
        if (subScreenNotify == null || mbShowAnnotation) {
            return;
        }
        setSetupSubScreenStatus(subScreenNotify.Start == 1);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Entering setup swaps the bottom bar for the sub-screen bar, highlights the
                // current mode, and closes the layout snapshot and bookmark list. Leaving restores
                // the bottom bar and hides the sub-screen views.
                if (subScreenNotify.Start == 1) {
                    setRlHomeToolsStatus(View.INVISIBLE);
                    mRlHomeSubscreenTool.setVisibility(View.VISIBLE);
                    mRlSubScreenSetupTop.setVisibility(View.VISIBLE);
                    mViewSubScreenSetupLine.setVisibility(View.VISIBLE);
                    updateSubModeUI();
                    //进入副屏模式，侧边栏退出
                    closeSideLayoutView();
                } else {
                    setRlHomeToolsStatus(View.VISIBLE);
                    mRlHomeSubscreenTool.setVisibility(View.GONE);
                    mRlSubScreenSetupTop.setVisibility(View.GONE);
                    mViewSubScreenSetupLine.setVisibility(View.GONE);
                }
            }
        });
    }


    private void closeSideLayoutView() {
        //关闭快照
        ScreenLayoutDelegate delegate = (ScreenLayoutDelegate) getMetaRouter().getMetaFunc(R.id.home_func_layout);
        if (delegate != null) {
            delegate.closeLayoutSnapshot();
        }
        //关闭书签列表
        BookmarkDelegate bookmarkDelegate = (BookmarkDelegate) getMetaRouter().getMetaFunc(R.id.home_func_bookmark);
        if (bookmarkDelegate != null) {
            bookmarkDelegate.closeBookmarkList();
        }
    }

    /**
     * 副屏操作响应
     *
     * @param response
     */
    public void slotRemoteSecondScreenOperateResponse(ScreenLayoutDefines.tagRemoteSecondScreenOperateResponse response) {
        LogUtils.v("ccc " + response);
        if (response != null) {
            // Success updates the icon only if the toolbar is still on the affected surface,
            // showing it as placed when Operate is 1. Result 2 shows the limit toast.
            if (response.Result == 0) {
                if (mToolsView != null && mToolsView.isShowing() && mToolsView.getCurrentSurfaceId() == response.SurfaceId) {
                    mToolsView.updateExtendScreenIcon(response.Operate == 1, true);
                }
            } else if (response.Result == 2) {
                mRefService.showToast(R.string.mapping_select_max);
            }
        }

    }

    /**
     * Reads the current item's flag again, for callers that changed second-screen state elsewhere.
     */
    public void updateExtendScreenIcon() {
        if (mToolsView != null && mToolsView.isShowing()) {
            ScreenLayoutDefines.tagSurfaceItem item = getTagSurfaceItemBySurfaceId(mToolsView.getCurrentSurfaceId());
            if (item != null) {
                mToolsView.updateExtendScreenIcon(item.ShowInSecondScreen == 1, true);
            }
        }
    }

    /**
     * 副屏输出信息通知
     *
     * @param tag
     */
    public void slotRemoteSecondHDMIOutputNotify(ScreenLayoutDefines.tagRemoteSecondHDMIOutputNotify tag) {
        LogUtils.v("ccc " + tag);
        // HDMI2 state is stored globally first. The toolbar icon then follows the delegate's
        // record of sub-screen surfaces, and the root target receives NOTIFY_HDMI_OUTPUT_STATUS.
        Common.s_isHDMI2Enable = (tag.HDMI2Enable == 1);
        Common.s_HDMI2Mode = tag.HDMI2Mode;
        ScreenSwitchDelegate delegate = (ScreenSwitchDelegate) getMetaRouter().getMetaFunc(R.id.home_func_switch);
        if (mToolsView != null && mToolsView.isShowing() && delegate != null) {
            LogUtils.v("ccc 判断当前工具条所在源是否已上副屏");
            if (delegate.isSurfaceIdAtSubScreen(mToolsView.getCurrentSurfaceId()))
                mToolsView.updateExtendScreenIcon(true, true);
            else
                mToolsView.updateExtendScreenIcon(false, true);
        }
        obtainSelfMessage().setKey("NOTIFY_HDMI_OUTPUT_STATUS").sendToTarget();
    }

    /**
     * Releases the service signals and every SDK and bus connection owned by this fragment,
     * closes mDialog and stops the toolbar's and the scale notice's timers.
     */
    @Override
    public void onServiceDisconnecting() {
        if (mRefService != null) {
            mRefService.sigStopMediaProjectionDisconnect(this);
            LogUtils.v("ccc 解除连接sigRemoteRTMPNotify");
            mRefService.sigBroadCastOpera.disconnectReceiver(this);
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mToolsView != null) {
            mToolsView.onServiceDisconnecting();
        }
        if (mScaleNoticeView != null) {
            mScaleNoticeView.dismiss();
        }
        EBoxSdkHelper.get().destroyOwner(this);
        CustomSignalBus.get().removeOwner(this);
    }

    /**
     * 视频源Notify，服务端主动通知
     *
     * @param remoteVideoNotify
     */
    public void slotRemoteVideoNotify(final ScreenLayoutDefines.tagRemoteVideoNotify remoteVideoNotify) {
        Log.v("ccc", "CF slotRemoteVideoNotify 视频播放信息盒子主动同步: " + remoteVideoNotify);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress updates pushed by the remote side matter only while the toolbar is
                    // showing; otherwise they are dropped.
                    if (remoteVideoNotify != null && mToolsView != null && mToolsView.isShowing() && remoteVideoNotify.RemoteVideoGetInfoList != null) {
                        dealVideoGetResponse(remoteVideoNotify.RemoteVideoGetInfoList);
                    }
                }
            });
        }
    }

    /**
     * Only the entry for the toolbar's surface is applied. A Status other than 0 counts as
     * playing, Mute 0 as sound on, and Loop 1 as looping. Status 2 resets the seek bar to 0 while
     * keeping MaxSecond.
     */
    private void dealVideoGetResponse(List<ScreenLayoutDefines.RemoteVideoGetInfo> list) {
        for (ScreenLayoutDefines.RemoteVideoGetInfo getInfo : list) {
            if (getInfo.SurfaceId == mToolsView.getCurrentSurfaceId()) {
                mToolsView.updatePlayUI(getInfo.Status != 0);
                mToolsView.updateVolumeUI(getInfo.Mute == 0);
                mToolsView.updateLoopUI(getInfo.Loop == 1);
                if (getInfo.Status == 2) {
                    mToolsView.updateSeekBar(0, getInfo.MaxSecond);
                } else {
                    mToolsView.updateSeekBar(getInfo.Second, getInfo.MaxSecond);
                }
            }
        }
    }

    /**
     * 视频源请求回复
     *
     * @param remoteVideoGetResponse
     * @param index
     */
    public void slotRemoteVideoGetResponse(final ScreenLayoutDefines.tagRemoteVideoGetResponse remoteVideoGetResponse, final int index) {
        Log.v("ccc", "CF slotRemoteVideoGetResponse 视频播放信息查询回复: " + remoteVideoGetResponse + " index:" + index);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteVideoGetResponse != null && remoteVideoGetResponse.RemoteVideoGetInfoList != null) {
                        // The index comes from the request made in dealShowToolsView. If the
                        // window list shrank in the meantime, the toolbar is not shown.
                        if (index < mDragAndDropView.getImageListSize()) {
                            dealVideoGetResponse(remoteVideoGetResponse.RemoteVideoGetInfoList);
                            mToolsView.showCenterDown(mDragAndDropView.getImageListItem(index));
                        }
                    }
                }
            });
        }
    }

    /**
     * 视频源设置回复
     *
     * @param remoteVideoSetResponse
     */
    public void slotRemoteVideoSetResponse(final ScreenLayoutDefines.tagRemoteVideoSetResponse remoteVideoSetResponse) {
        Log.v("ccc", "CF slotRemoteVideoSetResponse 视频播放信息设置回复: " + remoteVideoSetResponse);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replies for another surface, or replies after the toolbar closed, are
                    // dropped. Only fields whose Set flag is 1 are applied, and the seek bar gets
                    // -1 as its max.
                    if (remoteVideoSetResponse != null && mToolsView.isShowing() && mToolsView.getCurrentSurfaceId() == remoteVideoSetResponse.SurfaceId) {
                        if (remoteVideoSetResponse.SetStatus == 1) {
                            mToolsView.updatePlayUI(remoteVideoSetResponse.Status == 1);
                        }
                        if (remoteVideoSetResponse.SetMute == 1) {
                            mToolsView.updateVolumeUI(remoteVideoSetResponse.Mute == 0);
                        }
                        if (remoteVideoSetResponse.SetLoop == 1) {
                            mToolsView.updateLoopUI((remoteVideoSetResponse.Loop == 1));
                        }
                        if (remoteVideoSetResponse.SetSecond == 1) {

                            mToolsView.updateSeekBar(remoteVideoSetResponse.Second, -1);
                        }

                    }
                }
            });
        }
    }

    public void slotRemoteSurfaceItemVolumeOperateResponse(final ScreenLayoutDefines.tagRemoteSurfaceItemVolumeOperateResponse remoteSurfaceItemVolumeOperateResponse) {
        Log.v("ccc", "CF slotRemoteSurfaceItemVolumeOperateResponse 投屏源音量信息请求回复: " + remoteSurfaceItemVolumeOperateResponse);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reply's Id is matched against the toolbar surface, and the VolumeMute
                    // flag is passed to updateVolumeUI.
                    if (remoteSurfaceItemVolumeOperateResponse != null && mToolsView.isShowing() && mToolsView.getCurrentSurfaceId() == remoteSurfaceItemVolumeOperateResponse.Id) {
                        mToolsView.updateVolumeUI(remoteSurfaceItemVolumeOperateResponse.VolumeMute == 1);//1是静音
                    }
                }
            });
        }
    }

    public void slotRemoteSurfaceItemPictureOperateResponse(final ScreenLayoutDefines.tagRemoteSurfaceItemPictureOperateResponse remoteSurfacePictureVolumeOperateResponse) {
        Log.v("ccc", "CF slotRemoteSurfaceItemPictureOperateResponse 设置图片上一张下一张请求回复: " + remoteSurfacePictureVolumeOperateResponse);
        if (mActivity != null && remoteSurfacePictureVolumeOperateResponse != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Results 1 to 3 each show a toast; other results stay silent.
                    if (remoteSurfacePictureVolumeOperateResponse.Result == 1) {
                        mRefService.showToast(R.string.file_is_not_exist);
                    } else if (remoteSurfacePictureVolumeOperateResponse.Result == 2) {
                        mRefService.showToast(R.string.current_is_first_one);
                    } else if (remoteSurfacePictureVolumeOperateResponse.Result == 3) {
                        mRefService.showToast(R.string.current_is_last_one);
                    }
                }
            });
        }
    }

    private void showCommonDialog(View view) {
        showCommonDialog(view, false);
    }

    /**
     * One AbsDialog is reused. Each call swaps in the new content view, sets outside-touch cancel,
     * shows the dialog, then adjusts its window through Common.showWindow.
     */
    private void showCommonDialog(View view, boolean cancelable) {
        if (mCommonDialog == null) {
            mCommonDialog = new AbsDialog(mActivity);
        }
        mCommonDialog.setCanceledOnTouchOutside(cancelable);
        mCommonDialog.setContentView(view);
        mCommonDialog.show();
        Common.showWindow(mCommonDialog.getWindow(), false);
    }

    public void onMyClick(View v) {
        onMyClick(v.getId());
    }

    public void onMyClick(int id) {
        Log.v("ccc", "ControllerFragment:" + id);
        // Dialogs of class Dialog held by DialogManager are closed before the click is handled.
        DialogManager.get().dismissDialog(android.app.Dialog.class);
        // Disconnect and gallery return early. About and quit-full-screen fall through to the exit
        // steps below, which clear the saved full-screen flag and lay the video out beside the
        // control panel.
        switch (id) {
            case R.id.imageView_logout:
            case R.id.textView_disconnect:
                showCommonDialog(getDisconnectView());
                return;
            case R.id.imageView_quit_full_screen:
                break;
            case R.id.linearLayout_about:
                getMetaRouter().onMoreViewClick(R.id.home_func_about);
                break;
            case R.id.linearLayout_gallery:
                doShowGalleryFragment();
                return;
            default:
                return;
        }
        // 退出全屏
        mOldFullScreenStatusForAnnotationAndShare = false;
        LogUtils.v("ccc -------------点击了退出全屏 更新全屏状态:" + mOldFullScreenStatusForAnnotationAndShare);
        mIvQuitFullScreen.setVisibility(View.GONE);
        mFlControlView.setVisibility(View.VISIBLE);
        adjustShowViewLayoutParams(false);
    }

    public void doShowGalleryFragment() {
        //强制执行挂起的事务
        getFragmentManager().executePendingTransactions();

        // Pending transactions were flushed just before, so findFragmentByTag sees a Picture
        // fragment that was already added.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // A broadcast receiver gets a toast and the method returns before anything is added.
        if (Common.s_nGroupStatus == 2 && Common.s_nShareScreenRole == 1) {
            mRefService.showToast(R.string.now_receiving_broadcast);
            return;
        }
        initFragmentTransaction(transaction, true);
        GalleryFragment picFragment = (GalleryFragment) getFragmentManager().findFragmentByTag("Picture");
        if (picFragment == null) {
            Log.v("ccc", "CF new一个Gallery");
            picFragment = getShowFileImageFragment();
            picFragment.setArguments(new Bundle());
            picFragment.onServiceConnected(mRefService);
        }
        // This fragment is hidden rather than removed, and the step goes on the back stack, so
        // back returns here with its state intact.
        transaction.hide(this);
        if (picFragment.isAdded()) {
            transaction.show(picFragment);
        } else {
            transaction.add(R.id.layoutCenterFrame, picFragment, "Picture");
        }
        transaction.addToBackStack(null);
        transaction.commit();
    }

    protected GalleryFragment getShowFileImageFragment() {
        return new GalleryFragment(false, new GalleryFragment.GalleryCallBack() {
            @Override
            public boolean isConnected() {
                // Connection is inferred from the disconnect tip: a visible tip means
                // disconnected.
                return (mTvDisconnectTip.getVisibility() != View.VISIBLE);
            }

            @Override
            public void doFileSendGroup(List<String> listPath, boolean flagAllGroup) {
                // Sends to all groups use mode 2 and others use 1. The name list is passed as
                // null.
                int nMode = (flagAllGroup ? 2 : 1);
                showFileSendSpecialGroupDialog((ArrayList<String>) listPath, null, nMode);
            }
        });
    }

    public void setMfRatio(float ratio) {
        Log.v("ccc", "ControllerFragment setMfRatio:" + ratio + ", oldRatio:" + mfRatio);
        // A change applies only once the view is built and the value differs. The navigation bar
        // observer uses the new ratio on its next run.
        if (mFlShowView != null && mfRatio != ratio) {
            mfRatio = ratio;
        }
    }

    protected void resetControllerFragment() {
        LogUtils.d("ll1 resetControllerFragment");
        // Teardown order: uploads stop; local capture and casting stop if capture was running; the
        // video fragment is shown again; the casting flag is cleared; then the root target gets
        // reset_controller.
        UploadAsyncTask.clearNetworkAsyncTaskList();//停止上传

        if (mRefService.stopScreenCapture()) {
            EBoxSdkHelper.get().getDataModule().sendStopLocalCast();
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mVideoFragment != null) {
            transaction.show(mVideoFragment);
        }
        transaction.commit();

        Common.s_bLocalCasting = false;
        obtainSelfMessage().setKey("reset_controller").sendToTarget();
    }

    /**
     * 源名称标签显示设置变更通知
     */
    public void slotOptionShowSourceNameLabelChanged(final int OptionType, final int OptionValue) {
        Log.d("ControllerFragment", "slotOptionShowSourceNameLabelChanged ,showSourceNameLabelType:" + OptionType + ",showSourceNameLabel:" + OptionValue + ",mActivity:" + mActivity);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoFragment.switchShowSourceNameLabel(OptionType, OptionValue);
                }
            });
        }
    }

    public void slotSwitchToController(SenderLoginModuleDefines.tagSenderToControllerResponse tagSenderToControllerResponse) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvDisconnectTip.setVisibility(View.GONE);
            }
        });
    }

    public void slotControllerLoggedSuccess(Boolean isLogged) {
        // Only a false value runs the recovery steps: the camera sync lock signal, the
        // logged_controller message, the class list request and hiding the disconnect tip. True is
        // ignored.
        if (!isLogged) {

            mRefService.sigConnectRecoverSyncCameraInfoLock.emit();

            getMetaRouter().obtainSelfMessage().setKey("logged_controller").sendToTarget();

            EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBClassListGetRequest();

            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvDisconnectTip.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    public void slotControllerNetDisconnect() {
        if (mActivity == null) {
            return;
        }
        // The tip and dialogs change on the UI thread, while the disconnect message is posted
        // straight away from the calling thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvDisconnectTip.setVisibility(View.VISIBLE);
                dissmissAlldialog();
            }
        });
        obtainSelfMessage().setKey("disconnect_controller").sendToTarget();
    }

    /**
     * Closes both owned dialogs and the OLCR and HDKT views. The toolbar and the position dialog
     * are left as they are.
     */
    public void dissmissAlldialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
        }
        FrmOLCRUIController.getInstance().closeView();
        FrmHDKTUIController.getInstance().dissmissHDKTView();
    }

    public void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
    }

    /**
     * Forwards double taps from the drag view as motion type 2 at the tap point.
     */
    public void slotVideoDoubleTap(int x, int y) {
        if (getPresenter() != null) {
            getPresenter().sendScreenMotionEvent(2, x, y);
        }
    }

    public void slotPersonalNameResponse(final String returnPersonalName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvDeviceName.setText(returnPersonalName);
            }
        });
    }

    public void slotRemoteStatusSync(final BasicDefines.tagRemoteStatusSyncResponse res) {
        LogUtils.v("ccc slotRemoteStatusSync:" + res);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Capabilities are copied into Common statics on the UI thread. Fields compared
                // with 1 become booleans, and the others are stored raw.
                SurfaceList.clear();
                Common.PackageName = res.PackageName;
                Common.ScreenWidthPixels = res.ScreenWidthPixels;
                Common.ScreenHeightPixels = res.ScreenHeightPixels;
                Common.s_bSupportHDRecord = res.SupportHDRecord == 1;
                Common.s_bSupportRelay = res.SupportRelay == 1;

                Common.s_bSupportIPCCamera = res.SupportIPCamera == 1;
                Common.s_bSupportUDisk = res.SupportUDisk == 1;
                Common.s_bSupportAnnotation = res.SupportAnnotation == 1;
                Common.s_bSupportOtherApps = res.SupportOtherApps == 1;
                Common.s_bSupportRTMPLive = res.SupportRTMPLive == 1;

                Common.s_bSupportInteract = res.SupportInteract;
                Common.s_bSupportMaxInteractClients = res.SupportMaxInteractClients;
                Common.s_bSupportMaxWritingBoards = res.SupportMaxWritingBoards;
                Common.s_bSupportMaxWechaters = res.SupportMaxWechaters;
                Common.s_bSupportMaxClickers = res.SupportMaxClickers;
                Common.s_bSupportSupportMaxWindows = res.SupportMaxWindows;
                Common.s_bSupportSupportMaxExtWindows = res.SupportMaxExtWindows;
                Common.s_bSupportSupportWriteBoards = res.SupportWriteBoard;
                Common.s_bSupportRemoteManagement = res.SupportRemoteManagement;
                Common.s_bSupportLocalManagement = res.SupportLocalManagement;
                Common.s_bSupportQRSharing = res.SupportQRSharing;
                Common.s_bSupportAdvancedGroup = res.SupportAdvancedGroup;
                Common.s_bSupportFileCast = res.SupportFileCast;
                Common.s_bSupportOfficeViewer = res.SupportOfficeViewer;
                Common.s_bSupportRecordingPlatform = res.SupportRecordingPlatform;
                Common.s_bSupportOnlineInspector = res.SupportOnlineInspector == 1;

                //新功能位
                Common.s_bSupportFeature1 = res.SupportFeature1;
                // The raw Feature1 word is stored before bits 128 and 64 are tested, because
                // isSupportFeature1 is called right after the assignment.
                Common.s_bSupportRecordHighEnd = Common.isSupportFeature1(128);
                Common.s_bSupportShowDefaultRecordStorage = Common.isSupportFeature1(64);

                Common.s_bSupportFeature6 = res.SupportFeature6;
                Common.s_bSupportClassRecording = (res.SupportFeature6 & 8) == 8;

                // Each Feature11 bit drives one flag. Example: 21 (binary 10101) sets broadcast
                // receive, wireless route with dual AP, and custom layout, while broadcast send
                // and up/down screen control stay false.
                Common.s_bSupportCampusBroadCastReceive = (res.SupportFeature11 & 1) == 1;
                Common.s_bSupportCampusBroadCastSend = (res.SupportFeature11 & 2) == 2;
                Common.s_bSupportNetworkWirelessRouteAndDaulAp = (res.SupportFeature11 & 4) == 4;
                Common.s_bSupportAppUpAndDownScreenControl = (res.SupportFeature11 & 8) == 8;
                Common.s_bSupportCustomLayout = (res.SupportFeature11 & 16) == 16;

                Common.s_nGroupStatus = res.GroupStatus;
                obtainSelfMessage().setKey("notify_share_status").sendToTarget();

                int test = Common.s_bSupportSupportWriteBoards;

                LogUtils.v("ccc 同步完成后检测V6新特性");

                // A pending HDKT select-class callback runs once and is then cleared. onResume and
                // onHiddenChanged do the same, but only after s_bSupportSyncComplete is true,
                // which is set just below.
                if (FrmHDKTUIController.getInstance().mShowSelectClassCallback != null) {
                    LogUtils.v("ccc 检测到有mShowSelectClassCallback，执行");
                    FrmHDKTUIController.getInstance().mShowSelectClassCallback.doSomething();
                    FrmHDKTUIController.getInstance().mShowSelectClassCallback = null;
                }

                LogUtils.v("ccc 已同步完成所有状态 s_bSupportOtherApps:" + Common.s_bSupportOtherApps + " s_bSupportRTMPLive:" + Common.s_bSupportRTMPLive);
                // Set before remote_status_sync is posted, so handlers of that message see sync as
                // complete.
                Common.s_bSupportSyncComplete = true;
                obtainSelfMessage().setKey("remote_status_sync").setObj(res).sendToTarget();
            }
        });
    }

    public void slotSwitchPiPResponse(ScreenLayoutDefines.tagRemoteSwitchPiPResponse remoteSwitchPiPResponse) {
        Log.v("ccc", "----slotSwitchPiPResponse:" + remoteSwitchPiPResponse);
    }

    public void updateSubModeUI() {

        // Layout mode 0 selects the auto button; any other mode selects the single button.
        if (ScreenLayoutManager.get().getLayoutMode() == 0) {
            mTvBtAutoMode.setSelected(true);
            mTvBtOneMode.setSelected(false);
        } else {
            mTvBtAutoMode.setSelected(false);
            mTvBtOneMode.setSelected(true);
        }
    }

    public void slotNetDisconnect() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCommonDialog != null) {
                    if (mCommonDialog.isShowing()) {
                        mCommonDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 当前是否在显示批注窗口
     *
     * @return
     */
    public boolean IsShowingAnnotation() {
        AnnotationDelegate annotationDelegate = (AnnotationDelegate) getMetaRouter().getMetaFunc(R.id.home_func_annotation);
        return annotationDelegate != null && annotationDelegate.isShowingAnnotation();
    }

    public void slotBroadCastOpera(final NetworkService.BroadCastOperaType type) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Annotation and slave-observer events close all dialogs. Host, slave-share and
                // record events keep the storage dialog open.
                if (type == NetworkService.BroadCastOperaType.FromAnnotation
                        || type == NetworkService.BroadCastOperaType.FromBroadCastSlaveObserver) {
                    closeAllDialog();
                } else if (type == NetworkService.BroadCastOperaType.FromBroadCastHost
                        || type == NetworkService.BroadCastOperaType.FromBroadCastSlaveShare
                        || type == NetworkService.BroadCastOperaType.FromRecord) {
                    closeAllDialogButStorageDialog();
                }
            }
        });
    }

    /**
     * Posts to_close_application, hides the toolbar and position list, closes mDialog, and then
     * has DialogManager close its dialogs.
     */
    public void closeAllDialog() {
        obtainSelfMessage().setKey("to_close_application").sendToTarget();
        if (mToolsView != null) {
            mToolsView.dismiss();
        }
        if (mPositionListDialog != null) {
            if (mPositionListDialog.isShowing()) {
                mPositionListDialog.dismiss();
            }
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        //窗口关闭
        DialogManager.get().dismissAllDialog();
    }

    /**
     * 关闭所有弹窗，除存储管理弹窗
     */
    private void closeAllDialogButStorageDialog() {
        // Same as closeAllDialog, except mDialog is kept and DialogManager spares the dialog tied
        // to storage_title.
        obtainSelfMessage().setKey("to_close_application").sendToTarget();
        if (mToolsView != null) {
            mToolsView.dismiss();
        }
        if (mPositionListDialog != null) {
            if (mPositionListDialog.isShowing()) {
                mPositionListDialog.dismiss();
            }
        }
        DialogManager.get().dismissAllDialog(R.id.storage_title);
    }

    public void resetOldFullScreenStatusForAnnotationAndShare() {
        LogUtils.v("ccc mOldFullScreenStatusForAnnotationAndShare 被置位为false");
        mOldFullScreenStatusForAnnotationAndShare = false;
    }

    /**
     * 复位录播状态UI
     */
    public void resetViewStatus() {
        ScreenSwitchDelegate switchMapping = (ScreenSwitchDelegate) getMetaRouter().getMetaFunc(R.id.home_func_switch);
        LogUtils.v("复位录播状态UI");
        if (isReocrdLiveMode()) {
            //隐藏底部按钮栏
            setRlHomeToolsStatus(View.GONE);
            getPresenter().sendRecordAndCampusFormatInfoRequest();
        }
        // The switch delegate is cast and used without a null check, so it must be registered
        // before this runs.
        switchMapping.resetViewStatus();
    }

    // START 校园广播相关
    public void setFullScreenStatusFromCampusLive(boolean fullScreenStatus) {
        // Full screen keeps the right panel in record-live mode. Windowed mode first restores a
        // saved full screen, and otherwise returns to the split layout unless annotation is
        // showing.
        if (fullScreenStatus) {//全屏
            mIvQuitFullScreen.setVisibility(View.GONE);
            if (isReocrdLiveMode()) {
                mFlControlView.setVisibility(View.VISIBLE);
            } else {
                LogUtils.v("非录播模式才完全全屏, 否则保留右侧三个按钮");
                mFlControlView.setVisibility(View.GONE);
            }
            adjustShowViewLayoutParams(true);
        } else {//非全屏
            if (mOldFullScreenStatusForAnnotationAndShare) {
                LogUtils.v("ccc 直播收看模式，本来是全屏，恢复全屏");
                mIvQuitFullScreen.setVisibility(View.VISIBLE);
                mFlControlView.setVisibility(View.GONE);
                adjustShowViewLayoutParams(true);
                return;
            }
            if (!mbShowAnnotation) {
                LogUtils.v("ccc 直播收看模式，本来不是全屏，恢复非全屏:");
                mIvQuitFullScreen.setVisibility(View.GONE);
                mFlControlView.setVisibility(View.VISIBLE);
                adjustShowViewLayoutParams(false);
            }
        }
    }
    // END 校园广播相关

    public Rect setFullScreen(boolean fullScreen) {
        // Variant without annotation: forWindow is false, so the video stays centred.
        return setFullScreen(fullScreen, false);
    }

    /**
     * 全屏切换
     *
     * @param fullScreen 是否全屏
     * @param forWindow  是否批注时候
     * @return
     */
    public Rect setFullScreen(boolean fullScreen, boolean forWindow) {
        Log.v("ccc", "CF setFullScreen:" + fullScreen + " mfRatio:" + mfRatio + " Common.s_nSharing:" + Common.s_nSharing + " s_nGroupStatus:" + Common.s_nGroupStatus + " s_nShareScreenRole:" + Common.s_nShareScreenRole);
        if (mFlShowView == null) {
            return null;
        }
        // mbFullScreen is stored before any view change, so the navigation bar observer reapplies
        // the same mode later.
        mbFullScreen = fullScreen;
        // show becomes true only when the control panel is made visible, and only then does the
        // windowed layout apply. Example: leaving annotation with
        // mOldFullScreenStatusForAnnotationAndShare set keeps show false, so the video still fills
        // the screen with the quit button visible.
        boolean show = false;
        if (fullScreen) {
            mLlTitle.setVisibility(View.INVISIBLE);
            mTvDeviceName.setVisibility(View.INVISIBLE);
            mIvQuitFullScreen.setVisibility(View.GONE);
            mFlControlView.setVisibility(View.GONE);
            setRlHomeToolsStatus(View.GONE);
            if (mVideoLy != null) {
                mVideoLy.requestLayout();
            }
        } else {
            mLlTitle.setVisibility(View.VISIBLE);
            mTvDeviceName.setVisibility(View.VISIBLE);
            LogUtils.v("ccc setFullScreen 0 旧全屏状态：" + mOldFullScreenStatusForAnnotationAndShare);

            if (mOldFullScreenStatusForAnnotationAndShare) {
                // 从全屏状态进入批注或共享时, 退出后保持全屏不变
                LogUtils.v("ccc setFullScreen 是从全屏状态下进入的，退出的时候仍然要保持全屏，并显示退出全屏按钮");
                mIvQuitFullScreen.setVisibility(View.VISIBLE);
            } else {
                mIvQuitFullScreen.setVisibility(View.GONE);
                if (!(Common.s_nGroupStatus == 2 && Common.s_nShareScreenRole == 1)
                        && !isTeachMode()
                        && !CampusLiveUIController.getInstance().isLiveWatchAndNoIdleStatus()) {
                    LogUtils.d("ccc 不是从机观察者模式, 也不是听课教室讲课模式, 也不是校园广播收看端非空闲模式，自己退出批注, 在非全屏标志下需要显示视频源列表");
                    mFlControlView.setVisibility(View.VISIBLE);
                    show = true;//展示视频源列表
                }
            }
            setRlHomeToolsStatus(View.VISIBLE);
            if (mVideoLy != null) {
                mVideoLy.requestLayout();
            }
        }
        // These checks run after both branches and override them. For broadcast receivers, teach
        // mode and non-idle campus live watching, setFullScreen ends with the quit button hidden.
        if (Common.s_nGroupStatus == 2 && Common.s_nShareScreenRole == 1) {//广播接收端不显示
            mIvQuitFullScreen.setVisibility(View.GONE);
        }

        if (isTeachMode()) {
            mIvQuitFullScreen.setVisibility(View.GONE);
        }

        if (CampusLiveUIController.getInstance().isLiveWatchAndNoIdleStatus()) {
            mIvQuitFullScreen.setVisibility(View.GONE);
        }

        // 仅在显示视频源列表时按非全屏布局
        return adjustShowViewLayoutParams(!show, forWindow);
    }

    public void slotControllerButtonsClickEvent(View v) {
        onMyClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK turns local casting on; any other result clears it and shows the failure
            // toast.
            Common.s_bLocalCasting = true;
        } else {
            Common.s_bLocalCasting = false;
            mRefService.showCustomToast(mActivity, R.string.sender_local_screen_failed);
        }
    }

    public void slotStopMediaProjection() {
        Common.s_bLocalCasting = false;
        mRefService.showCustomToast(mActivity, R.string.stop_local_screen);
    }

    public void slotSwitMappigBack() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records that full screen was active, so a later setFullScreen(false) or
                // campus-live restore keeps full screen.
                mOldFullScreenStatusForAnnotationAndShare = true;
                Log.v("ccc", "-------------slotSwitMappigBack 进入全屏状态:" + mOldFullScreenStatusForAnnotationAndShare);
                mFlControlView.setVisibility(View.GONE);
                mIvQuitFullScreen.setVisibility(View.VISIBLE);
                adjustShowViewLayoutParams(true);
            }
        });
    }

    public static void initFragmentTransaction(FragmentTransaction transaction) {
        // Both helpers set slide animations. The two-argument form uses left slides for exit and
        // pop enter, which suits pushing a screen that will be popped back.
        transaction.setCustomAnimations(
                R.animator.fragment_slide_right_in, R.animator.fragment_slide_static, R.animator.fragment_slide_static, R.animator.fragment_slide_right_out);
    }

    public static void initFragmentTransaction(FragmentTransaction transaction, boolean push) {
        transaction.setCustomAnimations(
                R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
    }

    public Rect adjustShowViewLayoutParams(final boolean isFull) {
        // A zero width means layout has not happened yet. The call is then retried once from a
        // self-removing layout listener, and null is returned. Either path uses forWindow false.
        if (mView.getWidth() == 0) {
            //宽度尚未确定，等布局完成后再调整
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mView.removeOnLayoutChangeListener(this);
                    LogUtils.v("-------------------------------");
                    adjustShowViewLayoutParams(isFull, false);
                }
            });
            return null;
        } else {
            return adjustShowViewLayoutParams(isFull, false);
        }
    }

    /**
     * Computes the largest box with ratio Common.s_VideoScale that fits the free area, then
     * applies it to mFlShowView and mVideoFragment. When b is true, the right panel width is not
     * subtracted.
     */
    public Rect adjustShowViewLayoutParams(boolean b, boolean forWindow) {
        LogUtils.v("CF  adjustShowViewLayoutParams " + b + " mView:" + mView.getWidth() + " mRlHomeTool.isVisible:" + mRlHomeTool.getVisibility());
        RelativeLayout.LayoutParams pShow = (RelativeLayout.LayoutParams) mFlShowView.getLayoutParams();
        LogUtils.v("getMeasuredWidth:" + mView.getMeasuredWidth() + " getWidth:" + mView.getWidth() + " lp.width:" + pShow.width + " " + mView);
        int x = mView.getWidth();
        int y = mView.getHeight();
        //全屏时mFlControlView为GONE，不需要减掉其宽度
        if (!b) {
            // Record-live mode subtracts its own switch bar width instead of the right frame
            // width.
            if (isReocrdLiveMode()) {
                //减掉录播系列视频源右侧宽度
                x -= mView.getResources().getDimensionPixelSize(R.dimen.switch_mapping_right_bar_width);
                LogUtils.v("随心录模式:parentWidth" + x);
            } else {
                x -= mView.getResources().getDimensionPixelSize(R.dimen.right_frame_layout_width);
            }
        }
        LogUtils.v("ccc 初始父容器尺寸:" + x + "x" + y);

        // In record-live mode the height loses only the title bar, ignoring forWindow and the
        // bottom bar. Otherwise annotation subtracts its toolbar instead of the title, and a
        // bottom bar that is not GONE is subtracted as well.
        if (isReocrdLiveMode()) {
            //只减掉标题栏高度
            y =
                    mView.getHeight() - mView.getResources().getDimensionPixelSize(R.dimen.home_title_bar_height);
        } else {
            if (forWindow) {
                y -= mView.getResources().getDimensionPixelSize(R.dimen.eboxToolbarHeight); // 批注状态高度
                LogUtils.v("ccc 批注模式,减去批注工具栏高度:" + x + "x" + y);
            } else {
                //如果没有标题栏，则不应该减掉标题栏高度
                if (!(mTvDeviceName.getVisibility() == View.GONE)) {
                    y -= mView.getResources().getDimensionPixelSize(R.dimen.home_title_bar_height);// 标题栏状态高度
                    LogUtils.v("ccc 若标题栏目不在,减去标题栏高度:" + x + "x" + y);
                }
            }
            if (!(mRlHomeTool.getVisibility() == View.GONE)) {
                y -= mView.getResources().getDimensionPixelSize(R.dimen.home_toolbar_height);//工具条状态高度
                LogUtils.v("ccc 若工具栏不在,减去工具栏高度:" + x + "x" + y);
            }
        }

        // Annotation anchors the video to the bottom centre, below its toolbar; otherwise the
        // video is centred.
        if (forWindow) {
            pShow.removeRule(RelativeLayout.CENTER_IN_PARENT); // 批注时居下
            pShow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pShow.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            pShow.addRule(RelativeLayout.CENTER_IN_PARENT);
            pShow.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pShow.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        // The box is bound by height when s_VideoScale × x exceeds y. Example: x 1520, y 1020 and
        // scale 0.5625 give 855 ≤ 1020, so the box is 1520×855; with y 800 it becomes 800 high and
        // 800 / 0.5625 = 1422 wide.
        if (Common.s_VideoScale * x > y) {//若高度超出,则按高度适配比例
            pShow.width = (int) (y / Common.s_VideoScale);
            pShow.height = y;
        } else {
            pShow.width = x;
            pShow.height = (int) (x * Common.s_VideoScale);
        }
        // Margins are cleared only for the windowed layout.
        if (!b) {
            pShow.setMargins(0, 0, 0, 0);
        }
        LogUtils.v("ccc 按16:9比例最大展示面积设置mFlShowView的宽高:" + pShow.width + "x" + pShow.height);
        mFlShowView.setLayoutParams(pShow);//设置宽高比
        mVideoFragment.setFullScreen(b, pShow.width, pShow.height);//刷新视频窗口
        // The returned rect carries only the size, at origin 0,0.
        return new Rect(0, 0, pShow.width, pShow.height);
    }

    public View getDisconnectView() {
        View view = LayoutInflater.from(this.mActivity).inflate(R.layout.pop_disconnect_device, null);
        final Button bt_disconnect = (Button) view.findViewById(R.id.button_disconnect);
        final Button bt_disconnect_standby = (Button) view.findViewById(R.id.button_disconnect_and_standby);
        Button bt_cancel = (Button) view.findViewById(R.id.button_cancel);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout_pop_name);
        layout.setBackgroundResource(R.drawable.pop_bg_corner);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonDialog != null) {
                    if (mCommonDialog.isShowing()) {
                        mCommonDialog.dismiss();
                    }
                }

            }
        });
        bt_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealDisconnect();
            }
        });
        // Standby differs from a plain disconnect only by sending sendStandby first. Both reset
        // the fragment before clearing the classroom info and disconnecting, and both emit
        // sigLogout last.
        bt_disconnect_standby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().sendStandby();
                }
                resetControllerFragment();
                EBoxSdkHelper.get().setConnectClassRoomInfo(null);
                EBoxSdkHelper.get().disconnect();
                if (mCommonDialog != null) {
                    if (mCommonDialog.isShowing()) {
                        mCommonDialog.dismiss();
                    }
                }
                //更新UI
                mRefService.sigLogout.emit();

            }
        });
        return view;
    }

    public void dealDisconnect() {
        // The reset runs while the service and SDK are still connected, because it may send
        // sendStopLocalCast.
        resetControllerFragment();
        EBoxSdkHelper.get().setConnectClassRoomInfo(null);
        EBoxSdkHelper.get().disconnect();
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
        //更新UI
        mRefService.sigLogout.emit();
    }

    public void slotOptionIPCCameraStoredDevicesResponse(final CameraDefines.tagOptionIPCCameraStoredDevicesResponse info) {
        LogUtils.d("ccc 拉到摄像机设备 已绑定的存储列表  ,info:" + info + ",mActivity:" + mActivity);
        if (info != null) {
            // With an activity, the list swap and the to_update_cast_data message run on the UI
            // thread. Without one, the list is swapped directly and no message is posted.
            if (info.Result == 0) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d("ccc 拉到摄像机设备 已绑定的存储列表 update begin ,info:" + String.valueOf(info));
                            mCameraStoredList.clear();
                            if (info.DeviceList != null) {
                                mCameraStoredList.addAll(info.DeviceList);
                            }

                            obtainSelfMessage().setKey("to_update_cast_data").sendToTarget();

                            LogUtils.d("ccc 拉到摄像机设备 已绑定的存储列表 update end ,info:" + String.valueOf(info));
                        }
                    });

                } else {
                    if (mCameraStoredList != null) {
                        mCameraStoredList.clear();
                        if (info.DeviceList != null) {
                            mCameraStoredList.addAll(info.DeviceList);
                        }
                    }
                }

                //录播模式下更新布局信息
                if (isReocrdLiveMode()) {
                    // Record-live mode also asks for the record layout again after each successful
                    // reply.
                    getPresenter().sendRecordAndCampusFormatInfoRequest();
                }
            }
        }

    }

    public int onBackPressed() {
        // An open common dialog consumes the back press first. Annotation then refuses it with a
        // toast; otherwise the caller is told to check out.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            return ONBACKDONOTHING;
        }

        LogUtils.d("ll1 onback");

        mActivity.getFragmentManager().findFragmentByTag("SwitchMapping");
        if (mbShowAnnotation) {
            mRefService.showToast(R.string.back_not_work_annotation);
            return ONBACKDONOTHING;
        } else {
            return ONBACKCHECKOUT;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMetaRouter().onResume();

        // The pending select-class callback waits for status sync. Whichever of resume, unhide or
        // sync happens once both conditions hold runs it, and it runs only once.
        if (FrmHDKTUIController.getInstance().mShowSelectClassCallback != null && Common.s_bSupportSyncComplete) {
            LogUtils.v("ccc 检测到有mShowSelectClassCallback，执行");
            FrmHDKTUIController.getInstance().mShowSelectClassCallback.doSomething();
            FrmHDKTUIController.getInstance().mShowSelectClassCallback = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Home audio follows visibility, and the router is resumed or paused to match. Landscape
        // orientation is requested in both cases.
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getHomeSurfaceDelegate().setAudioEnable(!hidden);
        }
        if (!hidden) {
            getMetaRouter().onResume();

            if (FrmHDKTUIController.getInstance().mShowSelectClassCallback != null && Common.s_bSupportSyncComplete) {
                LogUtils.v("ccc 检测到有mShowSelectClassCallback，执行");
                FrmHDKTUIController.getInstance().mShowSelectClassCallback.doSomething();
                FrmHDKTUIController.getInstance().mShowSelectClassCallback = null;
            }
        } else {
            getMetaRouter().onPause();
        }
        setOrientationSensorLandScape();
    }

    @Override
    public ControllerSdkPresenter setupPresenter() {
        return new ControllerSdkPresenter();
    }

    public void slotRemoteScreenTransform(ScreenLayoutDefines.tagRemoteScreenTransform remoteScreenTransform) {
        if (mVideoFragment != null) {
            mVideoFragment.slotRemoteScreenTransform(remoteScreenTransform);
        }
    }

    public void slotOptionIPCCameraDeviceMoveResponse(CameraDefines.tagOptionIPCCameraDeviceMoveResponse deviceMoveResponse) {
        if (mActivity != null) {
            SettingCameraPositionInfoFragmentForTools settingCameraPositionInfoFragmentForTools = (SettingCameraPositionInfoFragmentForTools) mActivity.getFragmentManager().findFragmentByTag("SettingCameraPositionInfoFragmentForTools");
            if (settingCameraPositionInfoFragmentForTools != null) {
                settingCameraPositionInfoFragmentForTools.slotOptionIPCCameraDeviceMoveResponse(deviceMoveResponse);
            }
        }
    }

    public void slotAnnoTouch2Show(MotionEvent event) {
        if (mVideoFragment != null) {
            mVideoFragment.slotAnnoTouch2Show(event);
        }
    }

    public String getDebugStr() {
        String str = "ScreenMode:" + ScreenLayoutManager.get().getLayoutMode() + "-" + ScreenLayoutManager.get().getLayoutSubMode()
                + " FullPos:" + ScreenLayoutManager.get().getLayoutFullScreenPos()
                + " mSelectIdList:" + ScreenLayoutManager.get().getSelectIdList()
                + " Max:" + Common.s_bSupportSupportMaxWindows
                + "\n";

        // The delegate parts are wrapped in a try block, so a failure there still returns the
        // layout summary.
        try {
            str += "\n";
            if (mDragAndDropView != null) {
                str += "mDragAndDropView:" + mDragAndDropView.getImageListSize() + "\n";
                str += "\n";
            }
            ScreenSwitchDelegate p = (ScreenSwitchDelegate) getMetaRouter().getMetaFunc(R.id.home_func_switch);
            if (p != null) {
                str += p.getDebugStr();
            }
            AnnotationDelegate a = (AnnotationDelegate) getMetaRouter().getMetaFunc(R.id.home_func_annotation);
            if (a != null) {
                str += a.getDebugStr();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return str;
    }

    public DelegateMetaRouter getMetaRouter() {
        MainActivity activity = null;
        // Looks for MainActivity in mActivity, then in getActivity(), then in the application's
        // current activity. If none is found it throws, so any call that reaches getMetaRouter,
        // including obtainSelfMessage, can throw here.
        if (mActivity instanceof MainActivity) {
            activity = (MainActivity) mActivity;
        }
        if (activity == null && getActivity() instanceof MainActivity) {
            activity = (MainActivity) getActivity();
        }
        if (activity == null) {
            activity = CustomApplication.getInstance().getCurrentActivity();
        }
        if (activity == null) {
            throw new RuntimeException("not found MainActivity");
        }
        return activity.getDelegateMetaRouter();
    }

    public MetaMessage obtainSelfMessage() {
        // Messages from this fragment go to the home_func_root target.
        return getMetaRouter().obtainMessage(R.id.home_func_root);
    }

    public boolean isFragmentVisible(String tag) {
        if (tag == null) {
            return false;
        }
        Fragment f = getFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            return false;
        }
        // True only when the tagged fragment is both added and visible. A null tag or a missing
        // fragment gives false.
        if (f.isAdded() && f.isVisible()) {
            LogUtils.v("ccc show-" + tag + " " + f + " isAdded:" + f.isAdded() + " isHidden:" + f.isHidden() + " isVisible:" + f.isVisible());
            return true;
        }
        return false;
    }

    public LinearLayout getHomeBottomView() {
        return mRlHomeTool;
    }

    //录播系列不显示底部按钮栏
    private void setRlHomeToolsStatus(int visibility) {
        // Record-live mode forces GONE whatever is requested, so callers cannot show the bottom
        // bar there.
        if (isReocrdLiveMode()) {
            visibility = View.GONE;
        }
        mRlHomeTool.setVisibility(visibility);
    }

    public void updateControlSkeletonView(boolean isFull) {
        // false gives the whole screen to the video, with no panel or quit button. true restores
        // the saved full screen or the split layout, unless annotation is showing.
        if (!isFull) {
            mIvQuitFullScreen.setVisibility(View.GONE);
            mFlControlView.setVisibility(View.GONE);
            adjustShowViewLayoutParams(true); // 整个屏幕都独占使用
        } else {
            if (!IsShowingAnnotation()) { //批注时不刷新视图
                if (mOldFullScreenStatusForAnnotationAndShare) {
                    LogUtils.v("ccc 广播模式，非批注状态下 本来是全屏，恢复全屏");
                    mIvQuitFullScreen.setVisibility(View.VISIBLE);
                    mFlControlView.setVisibility(View.GONE);
                    adjustShowViewLayoutParams(true);
                } else {
                    LogUtils.v("ccc 广播模式，非批注状态下 本来不是全屏，恢复非全屏");
                    mIvQuitFullScreen.setVisibility(View.GONE);
                    mFlControlView.setVisibility(View.VISIBLE);
                    adjustShowViewLayoutParams(false);
                }
            } else {
                LogUtils.v("ccc 广播模式 批注状态下 不做处理");
            }
        }
    }

    public FrameLayout getFlControlView() {
        return mFlControlView;
    }

    public FrameLayout getFlToolTopDock() {
        return mFlToolTopDock;
    }

    public void updateScreenLayoutMode(final ArrayList<Rect> rectList, ArrayList<Integer> selectIdList, final boolean resetIdList) {
        Log.v("ccc", "CF slotRemoteSwitchScreenMode1");
        // Drag callbacks arrive late, so an update within 200 ms of the last drop is posted 200 ms
        // later. Example: for a drop 50 ms ago the update applies 200 ms from now; for a drop 300
        // ms ago it applies at once.
        if (System.currentTimeMillis() - mDragAndDropView.mlDrapTime > DRAP_DROP_WAIT_TIME) {//拖拽事件回调有延时，拖拽后等待一段时间再更新
            Log.v("ccc", "CF slotRemoteSwitchScreenMode 更新mode数据到 mDragAndDropView");
            mDragAndDropView.setRectList(rectList, resetIdList);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v("ccc", "CF slotRemoteSwitchScreenMode 更新mode数据到 mDragAndDropView");
                    mDragAndDropView.setRectList(rectList, resetIdList);
                }
            }, DRAP_DROP_WAIT_TIME);
        }

        Log.v("ccc", "CF slotRemoteSwitchScreenMode 更新mode数据到 mSwitchMapping");
        // Source name labels are refreshed only when the switch delegate is present.
        if (getMetaRouter().getMetaFunc(R.id.home_func_switch) != null) {
            mVideoFragment.updateZXYBShowName(rectList, selectIdList);
        }
    }

    public void resetPipTimer() {
        LogUtils.v("ccccc 立即隐藏把手, 重新计时");
        // Hides the PiP move handle now and starts its timer again.
        mDragAndDropView.hidePipMoveHandlerView();
        mDragAndDropView.resetTimer();
    }

    public void setKeepToolsView(boolean keepToolsView, int viewTag) {
        // Keeping the toolbar tags it without showing it; not keeping it closes it if it is
        // showing.
        if (keepToolsView) {
            mToolsView.setViewTag(viewTag);
        }
        if (!keepToolsView && mToolsView.isShowing()) {
            mToolsView.dismiss();
        }
    }

    public void dismissMiracast() {
        // Closes the toolbar only when it sits on a Miracast surface.
        if (mToolsView.isShowing() && Common.IsMiracast(mToolsView.getCurrentSurfaceId())) {
            mToolsView.dismiss();
        }
    }

    public void slotAnnoSurfaceItemOfficeOperateResponse(ScreenLayoutDefines.tagRemoteSurfaceItemOfficeOperateResponse officeOperateResponse) {
        if (officeOperateResponse.isSuccess()) {
            // On success, message 1 is sent to the application after 300 ms. Results -3 and -4
            // show the first-page and last-page toasts.
            CustomApplication.getInstance().sendMessageDelay(1, 300);
        }
        if (officeOperateResponse.Result == -3) {
            mRefService.showToast(R.string.current_is_first_page);
        } else if (officeOperateResponse.Result == -4) {
            mRefService.showToast(R.string.current_is_last_page);
        }
    }

    public void setShowAnnotation(boolean isShowAnnotation) {
        // Passes the new flag to the scale notice as well, so the notice can switch its text for
        // annotation.
        this.mbShowAnnotation = isShowAnnotation;
        if (mScaleNoticeView != null) {
            mScaleNoticeView.setScaleNoticeStrId(mbShowAnnotation);
        }
    }

    public boolean isShowAnnotation() {
        return mbShowAnnotation;
    }

    public List<CameraDefines.tagIPCCameraListItem> getCameraStoredList() {
        return mCameraStoredList;
    }

    public DragAndDropView getDragAndDropView() {
        return mDragAndDropView;
    }


    private Fragment findFragmentByTag(String tag) {
        return getFragmentManager().findFragmentByTag(tag);
    }

    private ScreenLayoutDefines.tagSurfaceItem getTagSurfaceItemBySurfaceId(int surfaceId) {
        // Returns null when the switch delegate is missing or has no item for the id, and callers
        // check for that.
        ScreenSwitchDelegate p = (ScreenSwitchDelegate) getMetaRouter().getMetaFunc(R.id.home_func_switch);
        if (p != null) {
            return p.getTagSurfaceItemBySurfaceId(surfaceId);
        }
        return null;
    }

    public SwitchMappingFragment getSwitchMapping() {
        // No null check here, so the switch delegate must be registered before this is called.
        ScreenSwitchDelegate p = (ScreenSwitchDelegate) getMetaRouter().getMetaFunc(R.id.home_func_switch);
        return p.getSwitchMapping();
    }

    public void showFileSendSpecialGroupDialog(ArrayList<String> path, ArrayList<String> name, int flagGroup) {
        // Both send helpers post path, name and group flag to the root target and differ only in
        // the message key.
        obtainSelfMessage().setKey("show_file_send_special_group_dialog")
                .putDataString("path", path)
                .putDataString("name", name)
                .setArg1(flagGroup).sendToTarget();
    }

    public void showFileSendAllGroupDialog(ArrayList<String> path, ArrayList<String> name, int flagGroup) {
        obtainSelfMessage().setKey("show_file_send_all_group_dialog")
                .putDataString("path", path)
                .putDataString("name", name)
                .setArg1(flagGroup).sendToTarget();
    }

    public void slotRemoteSurfaceItemBookMarkOperateResponse(BookmarkDefines.tagRemoteSurfaceItemBookMarkOperateResponse remoteSurfaceItemBookMarkOperateResponse) {
        LogUtils.v("ccc response:" + remoteSurfaceItemBookMarkOperateResponse + " " + FrmHDKTUIController.isMainThread());
    }

    public void updateShowSourceNameLableViewAllList(ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceItemList) {
        mVideoFragment.getFrmShowView().mShowSourceNameLabelView.updateAllSurfaceItemList(surfaceItemList);
    }

    public void slotNetworkGetResponse(NetworkDefines.tagOptionNetworkGetResponse networkGetResponse) {
        // The three network replies are cached in the shared setting preferences without any
        // check.
        Common.s_SettingPreferences.SetNetworkCache(networkGetResponse);
    }

    public void slotNetworkAPSupportGetResponse(NetworkDefines.tagOptionNetworkAPSupportConfigGetResponse apSupportConfigGetResponse) {
        Common.s_SettingPreferences.SetNetworkAPSupportCache(apSupportConfigGetResponse);
    }

    public void slotNetworkModeInfoGetResponse(NetworkDefines.tagOptionNetworkModeInfoGetResponse networkModeInfoGetResponse) {
        Common.s_SettingPreferences.SetNetworkModeInfoCache(networkModeInfoGetResponse);
    }

    public void slotDisplayGetResponse(DisplayDefines.tagOptionDisplayGetResponse displayGetResponse) {
        // The output type is stored only when the query flag is 1.
        if (displayGetResponse.GetHDMI2OutputType == 1) { //获取成功
            Common.s_isExtendDisplayMode = displayGetResponse.HDMI2OutputType;
        }
    }

    private boolean isTeachMode() {
        return false;
    }

    protected int getMaxNum() {
        return 13;
    }

    public void slotShotsnapBack() {
    }

    public void slotVideoPopBack() {
    }
}
