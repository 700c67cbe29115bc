/*
 * Shows the photo and video files of a remote disk in a grid and lets the user tap or drag a file
 * to cast it into a window of the current screen layout, or tap a file already on screen to take
 * it off. onServiceConnected builds the grid adapter over mMediaDataList and asks for the disk
 * list. slotDiskResponse then picks mSelectedDisk and switches between the no-storage view and the
 * grid. updateGalleryData asks for that disk's files, and slotGalleryDiskPathResponse fills the
 * grid. slotMappingStatusUpdate keeps mSurfaceListFile, the files now on screen, which both the
 * item highlighting and the tap handling match by path. Layout mode, sub mode, the window id list
 * and the SDK controller all come from mCallback, so it and setupViewGroup must be in place before
 * service and slot calls arrive.
 */
package belrenor.ux.form.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.FrameHelper;
import belrenor.libj.SignalSlot;
import belrenor.model.media.MediaDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.AnimationHelper;
import belrenor.ux.DragAndDropView;
import belrenor.ux.FractionTranslateLayout;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.LongPressItemFilePopupView;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.SwitchGridAdapter;
import belrenor.ux.fragment.SwitchMappingSrcFragment;
import belrenor.ux.gallery.CastSourceGalleryAdapter;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.gallery.MediaInfo;
import belrenor.ux.pad.DialogRename;

public class SwitchMappingSrcGallery extends FrameHelper.AbsFrame {
    public static final int TEXTVIEW_OFFSET = 1000;

    private FractionTranslateLayout mFractionTranslateLayout;
    private View.OnClickListener mOnClickListener;
    private TextView mTvWatchAll;
    private FrameLayout mFlGridViewWrapper;
    private FrameLayout mFlNoStorageLocationWrapper;
    private DialogRename mRenameDialog;
    private LongPressItemFilePopupView mPopLongPressItem;
    public NetworkService mRefService;
    /**
     * Id of the disk whose files are listed; -1 until a disk response arrives, and any value of 0
     * or below shows the no-storage view. Gallery and delete responses for any other disk id are
     * ignored.
     */
    private int mSelectedDisk;
    /**
     * Items behind the grid, passed to the adapter when it is built; every change in this class
     * happens inside runOnUiThread and is followed by notifyDataSetChanged.
     */
    private ArrayList<MediaInfo> mMediaDataList = new ArrayList<>();
    private CastSourceGalleryAdapter mAdapter;
    private GridView mGvGallery;
    /**
     * Surface items currently on screen, replaced wholesale by each mapping status update; gallery
     * entries are matched against their FilePath.
     */
    private ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListFile = new ArrayList<>();
    /**
     * Index of the pressed mapping source, with -1 as the reset value; read and written from
     * outside through the getter and setters below.
     */
    private int mClickMappingSrcIndex = -1;
    /**
     * Target window index for the fly animation, with -1 as the reset value used by
     * resetAnimalTargetIndex.
     */
    private int mAnimalTargetIndex = -1;
    /**
     * Emitted by the back button after open dialogs and the popup are closed.
     */
    public SignalSlot.Signal sigBack = new SignalSlot.Signal();
    private Dialog mConfirmDialog;
    private ImageView mIvBack;
    /**
     * Supplies the window id list, layout mode, sub mode, drag view and SDK controller.
     * dealDragEnd, clickRemoteFile, dragItemtoTarget and the popup handler call it without a null
     * check, so it must be set before those run.
     */
    private SwitchMappingSrcFragment.Callback mCallback;
    private LongPressDragRelativeLayout.DoSomething mLongPressDragScreenSrcThumbDoSomething;

    public void setCallback(SwitchMappingSrcFragment.Callback callback) {
        this.mCallback = callback;
    }

    public void setLongPressDragScreenSrcThumbDoSomething(LongPressDragRelativeLayout.DoSomething longPressDragScreenSrcThumbDoSomething) {
        this.mLongPressDragScreenSrcThumbDoSomething = longPressDragScreenSrcThumbDoSomething;
    }

    public SwitchMappingSrcGallery(Activity activity) {
        super(activity);
    }

    /**
     * May be called before or after setupViewGroup: the listener is stored and applied here if the
     * button exists, and again in setupUiHandlers, so the watch-all button gets it in either
     * order.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        Log.v("ppp", " SwitchMappingSrcGallery  setOnClickListener  mTvWatchAll:" + mTvWatchAll);
        if (mTvWatchAll != null) {
            mTvWatchAll.setOnClickListener(mOnClickListener);
        }
    }


    /**
     * The argument is not read; this only makes the adapter redraw every item, so updateUI
     * reevaluates which files are on screen.
     */
    public void update(ArrayList<Integer> selectIds) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupViewGroup() {
        Log.d("zj-qwe", "mapping  setupViewGroup time:" + SystemClock.currentThreadTimeMillis());
        mView = (ViewGroup) mFlater.inflate(R.layout.switch_mapping_src_gallery, null);

        mFractionTranslateLayout = (FractionTranslateLayout) mView.findViewById(R.id.fractionTranslateLayout);
        mIvBack = (ImageView) mView.findViewById(R.id.ivBack);
        mTvWatchAll = (TextView) mView.findViewById(R.id.textView_watch_all);
        mFlGridViewWrapper = (FrameLayout) mView.findViewById(R.id.flGridviewWrapper);
        mFlNoStorageLocationWrapper = (FrameLayout) mView.findViewById(R.id.flNoDiskWrapper);
        mGvGallery = (GridView) mView.findViewById(R.id.gridView_gallery);
        // With no items in the adapter the grid hides itself and shows this empty view, whose text
        // freshSupportUIStatus sets.
        mGvGallery.setEmptyView(mView.findViewById(R.id.gridView_group_empty_view));

        freshSupportUIStatus();
        // Reset before onChangeStorageLocation so the no-storage view shows until slotDiskResponse
        // reports a disk.
        mSelectedDisk = -1;
        //显示或隐藏没有本地文件存储位置的视图
        onChangeStorageLocation();
        //设置副屏时隐藏查看全部按钮
        freshWatchAllButton();
    }

    /**
     * 设置副屏时隐藏查看全部按钮
     */
    public void freshWatchAllButton() {
        if (ControllerFragment.isSetupSubScreen) {
            mTvWatchAll.setVisibility(View.GONE);
        } else {
            mTvWatchAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新支持UI状态
     */
    public void freshSupportUIStatus() {
        // Does nothing until setupViewGroup has inflated mView; the empty-view text depends on
        // whether Common.s_bSupportFileCast equals 1.
        if (mView != null) {
            TextView emptyView = (TextView) mView.findViewById(R.id.gridView_group_empty_view_tv);
            if (Common.s_bSupportFileCast == 1) {
                //支持文件投屏，但无文件
                emptyView.setText(R.string.no_file_now);
            } else {
                // 不支持文件投屏
                emptyView.setText(R.string.no_select_storage_devices);
            }
        }
    }

    /**
     * 获取当前选中的投屏源的id集合
     */
    private ArrayList<Integer> getSelectIds() {
        // Returns an empty list when no callback is set. Callers that edit the result
        // (clickRemoteFile, pressItem) clone it first, so the callback's list changes only through
        // a switch request.
        return mCallback != null ? mCallback.getSelectIds() : new ArrayList<Integer>();
    }

    @Override
    public void setupUiHandlers() {
        Log.v("ppp", " SwitchMappingSrcGallery  setupUiHandlers  mOnClickListener:" + mOnClickListener);
        if (mOnClickListener != null) {
            mTvWatchAll.setOnClickListener(mOnClickListener);
        }

        // Creates mPopLongPressItem; showPopMenu, isShowMenuPopup and hideMenuPopup use it without
        // a null check and need this to have run.
        initLongPressPopup();
    }

    protected SwitchGridAdapter getSwitchGridAdapter(ArrayList<ScreenLayoutDefines.tagSurfaceItem> argSurfaceList,
                                                     ArrayList<Integer> argSelectIds,
                                                     HashMap<String, Bitmap> thumbCache,
                                                     SwitchGridAdapter.SourceType srcType) {
        // Builds a switch grid adapter bound to the current service, with null as the last
        // constructor argument.
        return new SwitchGridAdapter(mRefService, argSurfaceList, argSelectIds, thumbCache, srcType, null);
    }

    @Override
    public void setupUiEvents() {
        if (mFractionTranslateLayout != null) {
            // Sliding back triggers no action in this frame.
            mFractionTranslateLayout.setOnSlidingBackListener(new FractionTranslateLayout.OnSlidingBackListener() {
                @Override
                public void onSlidingBack() {
                }
            });
            //阻止底部点击下去进行向上滑动的效果。
            mFractionTranslateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        // Dialogs are closed before the signal so none stays open over whatever the listener shows
        // next.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllDialog();
                sigBack.emit();
            }
        });
    }


    /**
     * 当存储位置发生改变
     */
    private void onChangeStorageLocation() {
        // Covers the initial -1 as well as 0, so the grid only shows once a positive disk id has
        // been set.
        if (mSelectedDisk <= 0) {
            mFlNoStorageLocationWrapper.setVisibility(View.VISIBLE);
            mFlGridViewWrapper.setVisibility(View.GONE);
        } else {
            mFlNoStorageLocationWrapper.setVisibility(View.GONE);
            mFlGridViewWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当UC发来投屏源更新的消息
     */
    public void slotMappingStatusUpdate(final ScreenLayoutDefines.tagRemoteSurfaceUpdate update) {
        LogUtils.v("ccc slotMappingStatusUpdate FileList:" + update.FileList);
        if (update.FileList != null) {
            for (int i = 0; i < update.FileList.size(); i++) {
                Log.d("zj", "SwitchMappingSrcFragment slotMappingStatusUpdate update.FileList[" + i + "] Id=" + update.FileList.get(i).Id + ",path=" + update.FileList.get(i).FilePath);
            }
        }
        // Without an activity the update is dropped and mSurfaceListFile keeps its old contents.
        if (mActivity == null) {
            return;
        }
        // The list swap runs on the UI thread because updateUI reads mSurfaceListFile while the
        // grid draws.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mSurfaceListFile.clear();
                if (update.FileList != null) {
                    mSurfaceListFile.addAll(update.FileList);
                }
                Log.v("ccc", "SwitchMappingSrcGallery slotMappingStatusUpdate 刷新适配器");
                update(null);
            }
        });
    }


    /**
     * The adapter calls regesterListeners to wire a cell and updateUI to redraw it, both with an
     * index into mMediaDataList.
     */
    private CastSourceGalleryAdapter.PicClickCallback mPicCallBack = new CastSourceGalleryAdapter.PicClickCallback() {
        @Override
        public void regesterListeners(final int position, final CastSourceGalleryAdapter.ViewHolder holder) {
            // A tap goes to clickRemoteFile with the cell view, which also serves as the start
            // point of the fly animation.
            holder.root.setActivity(mActivity);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.v("ccc", "点击了图库文件");
                    clickRemoteFile(position, v);
                }
            });
            // The mapped file info is the payload the long-press layout hands back as obj to
            // showPopMenu and dealDragEnd.
            MediaInfo backupFileinfo = mMediaDataList.get(position);
            MediaDefines.tagFileInfo fileInfo = backupFileinfo.mapperFileInfo();
            holder.root.setFileInfo(fileInfo);
            holder.root.setDoSomething(new LongPressDragRelativeLayout.DoSomething() {
                @Override
                public DealDragEvent getTargetView() {
                    // With no callback there is no drop target, and null is returned.
                    return mCallback != null ? mCallback.getTargetView() : null;
                }

                @Override
                public void showPopMenu(MotionEvent ev, Object obj, View anchor) {
                    // obj is the tagFileInfo set on the cell through setFileInfo above.
                    MediaDefines.tagFileInfo fileInfo = (MediaDefines.tagFileInfo) obj;
                    SwitchMappingSrcGallery.this.showPopMenu(ev, fileInfo, anchor);
                }

                @Override
                public View getBoundView() {
                    // The long-press popup is kept within this frame's root view.
                    return mView;
                }

                @Override
                public void dealDragEnd(MotionEvent ev, Object obj) {
                    // Maps the drop point to a window index for the current mode. A hit at index i
                    // casts the file to Position i+1 (a drop on window 0 sends Position 1). A miss
                    // sends Position 0 only in layout mode 0, sub mode 0, with no window ids
                    // selected; any other miss sends nothing.
                    DragAndDropView view = mCallback.getDragAndDropView();
                    int layoutMode = mCallback.getLayoutMode();
                    int subMode = mCallback.getLayoutSubMode();
                    int index = view.calcIndexForEvent(ev, layoutMode, subMode);
                    LogUtils.v("ccc index:" + index + " layoutMode:" + layoutMode + " layoutSubMode:" + subMode + " getSelectIds:" + mCallback.getSelectIds());
                    if (index >= 0) {
                        Log.v("ccc", "SwitchMappingSrcFragment doDragFileSource event=" + ev.getAction() + " index:" + index);
                        sendRemoteFileCastRequest("", mMediaDataList.get(position).Path, index + 1);
                    } else if (layoutMode == 0 && subMode == 0 && mCallback.getSelectIds().isEmpty()) {//是在AUTO模式下的全空状态，直接上屏
                        LogUtils.v("ccc 是在AUTO模式且全空状态拖拽文件,直接上屏");
                        sendRemoteFileCastRequest("", mMediaDataList.get(position).Path, 0);
                    }
                }

                @Override
                public boolean isCanShowPopMenu() {
                    // The long-press menu is disabled while ControllerFragment.isSetupSubScreen is
                    // set.
                    return !ControllerFragment.isSetupSubScreen;
                }

                @Override
                public boolean isCanDrag() {
                    // Every gallery cell can be dragged.
                    return true;
                }
            });
        }

        @Override
        public void updateUI(int position, CastSourceGalleryAdapter.ViewHolder holder) {
            // Cells are reused for other positions, so the image is first cleared to unselected
            // and only marked again if this file's path equals the FilePath of an on-screen item.
            MediaInfo backupFileinfo = mMediaDataList.get(position);
            MediaDefines.tagFileInfo fileInfo = backupFileinfo.mapperFileInfo();
            holder.root.setFileInfo(fileInfo);
            holder.ivImage.setSelected(false);
            // Nothing is on screen, so the cell stays unselected.
            if (mSurfaceListFile == null || mSurfaceListFile.size() == 0) {

            } else {
                for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListFile) {
                    if (item != null) {
                        if (backupFileinfo.Path.equals(item.FilePath)) {
                            holder.ivImage.setSelected(true);
                            LogUtils.v("ccc position:" + position + " " + backupFileinfo.Path + " 被选中");
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Taps a gallery file. First it looks for the file's path among the on-screen items. If it is
     * not found, it sends a cast request, choosing the window by layout mode. If it is found, it
     * takes that item's id out of the window id list and sends a new switch request.
     */
    private void clickRemoteFile(int position, View v) {
        boolean fileIsOnScreen = false;//文件是否上屏，默认False
        String fileDownScreenPath = "xxx"; //默认无效路径，不起实际作用
        int thisScreenId = 0; //文件ID，默认对应->为对应屏幕ID
        // Works on a copy so the callback's list is only changed by the switch request sent below.
        ArrayList<Integer> selectIds = (ArrayList<Integer>) getSelectIds().clone(); //选中的ID列表的副本
        int selectedIdSize = selectIds.size(); //选中的ID列表大小
        Log.d("ccc", "regesterListeners selectedIdSize=" + selectedIdSize);
        //判断这个文件是否已经上屏，如果上屏将正在执行的窗口删除替换成空的窗口
        if (mMediaDataList != null && mMediaDataList.size() > position) {
            MediaInfo fileInfo = mMediaDataList.get(position);
            if (fileInfo != null) {
                if (mSurfaceListFile != null) { //获取当前的投屏列表
                    int surfaceFileListSize = mSurfaceListFile.size();
                    for (int i = 0; i < surfaceFileListSize; i++) {
                        ScreenLayoutDefines.tagSurfaceItem item = mSurfaceListFile.get(i);
                        // The first item with the same path wins; its Id is what the removal step
                        // searches for in selectIds.
                        if (fileInfo.Path.equals(item.FilePath)) {
                            fileIsOnScreen = true;
                            thisScreenId = item.Id;
                            fileDownScreenPath = item.FilePath;
                            break;
                        }
                    }
                }
                //没有的话发送到黑屏上去，如果上屏已达到最大数量的话给出提示，并禁止上屏。
                if (!fileIsOnScreen) {
                    Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 上屏");
                    // In layout mode 0 the cast is refused only when the list has reached
                    // Common.getCurrentMaxWindows() and holds no 0 slot. With a maximum of 4,
                    // [5,7,9,11] shows the toast, while [5,0,9,11] sends Position 0.
                    if (mCallback.getLayoutMode() == 0) {
                        if (selectIds.size() >= Common.getCurrentMaxWindows() && !isIncludeZero(selectIds)) {
                            mRefService.showToast(R.string.mapping_select_max);
                            Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 11上屏已达到最大数量");
                        } else {
                            Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 11发送上屏");
                            sendRemoteFileCastRequest("SwitchMapping", fileInfo.Path, 0);
                        }
                    } else {
                        // In other modes the first 0 slot i receives the file at Position i+1; for
                        // example, [5,0,9] sends Position 2, and the tapped cell flies to window
                        // i's rectangle.
                        boolean flag = false;
                        for (int i = 0; i < selectedIdSize; i++) {
                            if (selectIds.get(i) == 0) {
                                flag = true;
                                Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 22发送上屏");
                                sendRemoteFileCastRequest("SwitchMapping", fileInfo.Path, i + 1);
                                DragAndDropView dadView = mCallback.getDragAndDropView();
                                if (dadView != null) {
                                    // With no images in the drag view there is no target
                                    // rectangle, so the animation is skipped.
                                    if (dadView.getImageListSize() == 0) {
                                        break;
                                    }
                                    Rect targetRect = dadView.getRawRect(i);
                                    if (v != null) {
                                        Log.v("ccc", "CF 点击文件源 执行购物车动画 src:" + v.getWidth() + "," + v.getHeight() + " srcRect:" + v.getClipBounds() + " targetRect:" + targetRect + " ImageList-index:" + i);
                                        AnimationHelper.flyAnimation1(mActivity, v, targetRect);
                                    }
                                }
                                break;
                            }
                        }//end for
                        if (!flag) {
                            // With no free slot, the layout mode value itself is used as the
                            // window count. The cast is refused when the list is that long, except
                            // in mode 1. Otherwise it goes to Position min(size+1, mode): mode 1
                            // with [5] sends Position 1, and mode 4 with [5,7] sends Position 3.
                            int maxWindows = mCallback.getLayoutMode();
                            if (selectIds.size() >= maxWindows && maxWindows != 1) {
                                mRefService.showToast(R.string.mapping_select_max);
                                Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 22上屏已达到最大数量");
                            } else {
                                Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.Path + ", 33发送上屏");
                                sendRemoteFileCastRequest("SwitchMapping", fileInfo.Path, Math.min(selectIds.size() + 1, maxWindows));
                            }
                        }
                    }
                }
            }
        }
        //如果已经上屏了，点击下屏，清除此文件
        if (fileIsOnScreen) {
            Log.v("ccc", "regesterListeners fileDownScreenPath=" + fileDownScreenPath + ", 下屏");
            for (int i = 0; i < selectedIdSize; i++) {
                if (selectIds.get(i) == thisScreenId) {
                    if (mCallback.getLayoutMode() == 0) {
                        selectIds.remove(i);
                    } else {
                        selectIds.set(i, 0);
                    }
                    //发送新的切屏请求
                    ScreenLayoutDefines.tagRemoteSwitchScreenMode mode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
                    mode.Mode = mCallback.getLayoutMode();
                    mode.SubMode = mCallback.getLayoutSubMode();
                    mode.SwitchIdList = selectIds;
                    mode.Caller = "clickSwitchSource";
                    sendSwitchScreen(mode);
                    break;
                }
            }
        }
    }

    private boolean isIncludeZero(ArrayList<Integer> selectIds) {
        // A null or empty list holds no free slot.
        if (selectIds == null || selectIds.isEmpty()) {
            return false;
        }

        for (Integer id : selectIds) {
            // Unboxes each Integer, so a null entry would throw here.
            if (id == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a file cast request and serializes it with Gson. It is sent through the remote module
     * only while a service is connected, although the service is not otherwise used. Drags pass an
     * empty caller and taps pass "SwitchMapping".
     */
    private void sendRemoteFileCastRequest(String caller, String path, int pos) {
        String message;
        MediaDefines.tagRemoteFileCastRequest remoteFileCastRequest = new MediaDefines.tagRemoteFileCastRequest();
        remoteFileCastRequest.Caller = caller;
        remoteFileCastRequest.Path = path;
        remoteFileCastRequest.Position = pos;
        if (mRefService != null) {
            Gson gson = new Gson();
            message = gson.toJson(remoteFileCastRequest);
            EBoxSdkHelper.get().getRemoteModule().send(message);
        }

    }

    public void showPopMenu(MotionEvent ev, MediaDefines.tagFileInfo fileInfo, View anchor) {
        LogUtils.v("ccc fileInfo:" + fileInfo);
        // The menu is told the master has permission unless Common.s_nGroupStatus equals 2.
        boolean isMasterHasPermission = (Common.s_nGroupStatus != 2);
        mPopLongPressItem.setUIStatus(3, isMasterHasPermission);
        mPopLongPressItem.setCurrentThumbItem(anchor);
        // The file path stored as the item tag is read back from the clicked view's tag in the
        // popup handler set up in initLongPressPopup.
        mPopLongPressItem.setItemTag(fileInfo.Path);
        // Placed at the raw screen coordinates of the touch, kept within mView.
        mPopLongPressItem.showAtLocationWithinBoundView(anchor, mView, Gravity.TOP | Gravity.LEFT, (int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * Puts fileId at targetIndex unless a fly animation is running. Unlike clickRemoteFile, this
     * edits the list from getSelectIds without cloning it, then sends it. targetIndex must be a
     * valid index into a non-empty list.
     */
    public void dragItemtoTarget(int fileId, int targetIndex) {
        if (!AnimationHelper.isFlyAnimationWorking) {
            int tempIndex = 0;
            int tempId = 0;
            ArrayList<Integer> oldSelectIds = mCallback.getSelectIds();//当前的投屏源ID列表
            Log.v("ccc", "拖拽视频源上屏 oldSelectIds:" + oldSelectIds + " mCallback.getLayoutMode():" + mCallback.getLayoutMode());
            // Outside layout mode 1, an id already in the list is moved. Its old slot becomes 0,
            // and any id that was at the target moves into that old slot. For example, [5,7,9]
            // moving 5 to index 2 gives [0,7,9], then [0,7,5], then [9,7,5]. Moving 7 of [5,7,0]
            // to index 2 gives [5,0,7].
            if (mCallback.getLayoutMode() != 1) {
                LogUtils.v("ccc 11");
                if (!oldSelectIds.isEmpty()) {
                    for (int i = 0; i < oldSelectIds.size(); i++) {
                        //判断oldSelectIds中id位置是不是正在拖动的fileId
                        if (oldSelectIds.get(i) == fileId) {
                            tempId = oldSelectIds.get(targetIndex);
                            if (tempId != 0) {
                                for (int m = 0; m < oldSelectIds.size(); m++) {
                                    if (oldSelectIds.get(m) == fileId) {
                                        tempIndex = m;
                                    }
                                }
                            }
                            oldSelectIds.remove(i);
                            oldSelectIds.add(i, 0);  //拖动id的位置变为0
                            oldSelectIds.remove(targetIndex);
                            oldSelectIds.add(targetIndex, fileId);  //将正在拖动的id放在目标黑屏所在位置
                            if (tempId != 0) {
                                oldSelectIds.remove(tempIndex);
                                oldSelectIds.add(tempIndex, tempId);  //将目标位置原有的id放到拖动id原来的位置
                            }
                            break;
                        } else {
                            // Reached only on the last index, once no earlier entry matched, so an
                            // id not yet on screen simply overwrites the target slot.
                            if (i == (oldSelectIds.size() - 1)) {  //列表中没有正在拖动的id时，直接替换目标位置
                                oldSelectIds.remove(targetIndex);
                                oldSelectIds.add(targetIndex, fileId); //将正在拖动的id放在目标黑屏所在位置
                            }
                        }
                    }
                } else {
                    //说明是AUTO模式下,全空直接拖拽上屏
                    LogUtils.v("ccc 说明是AUTO模式下,全空直接拖拽上屏");
                    oldSelectIds.add(fileId);
                }
            } else {
                LogUtils.v("ccc 22");
                // Layout mode 1 shows a single window, so the list becomes just the dragged id.
                oldSelectIds.clear();
                oldSelectIds.add(fileId);
            }
            ScreenLayoutDefines.tagRemoteSwitchScreenMode mode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
            mode.Mode = mCallback.getLayoutMode();
            mode.SubMode = mCallback.getLayoutSubMode();
            mode.SwitchIdList = oldSelectIds;
            mode.Caller = "dragScreenToUp";
            Log.v("ccc", "拖拽视频源上屏 mode:" + mode);
            sendSwitchScreen(mode);
        }
    }


    private void pressItem(int position, ArrayList<ScreenLayoutDefines.tagSurfaceItem> mappingList) {
        Log.v("ccc", "pressItem 按下：" + position);
        if (!AnimationHelper.isFlyAnimationWorking && position < mappingList.size()) {
            boolean canAdd = false;//这个itemid是否成功加入
            if (Common.isObserverRole()) {
                mRefService.showToast(R.string.cannot_goto_switch_screen_when_sharing);
                return;
            }
            ArrayList<Integer> selectIds = (ArrayList<Integer>) getSelectIds().clone(); //获取选中的id列表
            ArrayList<Integer> oldSelectIds = (ArrayList<Integer>) getSelectIds().clone(); //获取选中的id列表
            int mode = mCallback.getLayoutMode();
            if (mode != 0) {  //不在自动模式
                boolean flag = true;
                for (int i = 0; i < selectIds.size(); i++) {
                    if (selectIds.get(i) == mappingList.get(position).Id) {
                        selectIds.remove(i);
                        selectIds.add(i, 0);
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    while (selectIds.size() < mCallback.getLayoutMode()) { //填充在2、3、4模式下的id列表
                        selectIds.add(0);
                    }
                    for (int i = 0; i < selectIds.size(); i++) {
                        if (selectIds.get(i) == 0) {
                            selectIds.remove(i);
                            selectIds.add(i, mappingList.get(position).Id);
                            canAdd = true;
                            break;
                        }
                    }
                    if (mCallback.getLayoutMode() == 1) {
                        selectIds.clear();
                        selectIds.add(mappingList.get(position).Id);
                        canAdd = true;
                    }
                    if (!canAdd) {
                        mRefService.showToast(R.string.mapping_select_max);
                        mClickMappingSrcIndex = -2;
                    }
                }
            } else { //在自动模式下
                boolean flag = false;
                for (int i = 0; i < selectIds.size(); i++) {
                    if (selectIds.get(i) == 0) {
                        selectIds.remove(i);
                        i--;
                        continue;
                    }
                    if (selectIds.get(i) == mappingList.get(position).Id) {
                        selectIds.remove(i);
                        i--;
                        flag = true;
                    }
                }
                if (!flag) {  //自动模式下有没有点击过投影源
                    if (selectIds.size() < Common.getCurrentMaxWindows()) {
                        selectIds.add(mappingList.get(position).Id);
                        canAdd = true;
                    } else {
                        mRefService.showToast(R.string.mapping_select_max);
                        mClickMappingSrcIndex = -2;
                    }
                }
            }
            if (mClickMappingSrcIndex != -2) {
                mClickMappingSrcIndex = position;
            } else {
                mClickMappingSrcIndex = -1;
            }
            analyseNewSelectIds(oldSelectIds, selectIds);
            Log.v("ccc", "SMSF 点击投屏源  oldSelectIds:" + oldSelectIds + " selectIds:" + selectIds + " selectIds.size:" + selectIds.size() + " position:" + position + " mClickMappingSrcIndex:" + mClickMappingSrcIndex + " mAnimalTargetIndex:" + mAnimalTargetIndex);
            ScreenLayoutDefines.tagRemoteSwitchScreenMode switchScreenMode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
            switchScreenMode.Mode = mCallback.getLayoutMode();
            switchScreenMode.SubMode = mCallback.getLayoutSubMode();
            switchScreenMode.SwitchIdList = selectIds;
            switchScreenMode.Caller = "clickSwitchSource";
            sendSwitchScreen(switchScreenMode);
        }
    }

    //统计新选中的id都分析出动画需要的target脚标
    private void analyseNewSelectIds(ArrayList<Integer> oldSelectIds, ArrayList<Integer> newSelectIds) {
        if (oldSelectIds == null || oldSelectIds.isEmpty()) {
            return;
        }
        if (newSelectIds == null || newSelectIds.isEmpty()) {
            return;
        }
        if (oldSelectIds.size() != newSelectIds.size()) {
            return;
        }
        for (int i = 0; i < oldSelectIds.size(); i++) {
            if (oldSelectIds.get(i).intValue() == 0 && oldSelectIds.get(i).intValue() != newSelectIds.get(i).intValue()) {
                mAnimalTargetIndex = i;
                return;
            }
        }
    }


    @Override
    public void onServiceConnected(Service service) {
        Log.d("ccc", "SwitchMappingSrcGallery onServiceConnected");
        // Reconnecting the same service keeps the adapter. A new service releases the old
        // adapter's loaders and builds a fresh one over mMediaDataList, which needs mGvGallery
        // from setupViewGroup.
        if (mRefService != null && mRefService == service) {

        } else {
            mRefService = (NetworkService) service;
            if (mAdapter != null) mAdapter.release();
            mAdapter = new CastSourceGalleryAdapter(mActivity, mMediaDataList, mRefService);
            mGvGallery.setAdapter(mAdapter);
            mAdapter.setCallback(mPicCallBack);
        }

        // Runs on every connection, so the disk choice is refreshed even when the adapter is kept;
        // the reply arrives in slotDiskResponse.
        if (mCallback != null && mCallback.getSdkController() != null) {
            mCallback.getSdkController().sendDiskRequest();
        }


    }

    /**
     * Ends the adapter's loader threads when the screen that holds this view is destroyed.
     */
    public void onDestroy() {
        if (mAdapter != null) mAdapter.release();
    }

    @Override
    public void onServiceDisconnecting() {
        // Once cleared, cast requests and sendSwitchedSelectedIds send nothing until the next
        // connection.
        if (mRefService != null) {
            mRefService = null;
        }
    }


    /**
     * Applies the reported disk on the UI thread, and only when Result is 0. A positive SetDiskID
     * is adopted; anything else clears the file list and is stored as is. The grid or no-storage
     * view is toggled only on a change (-1 to 3 shows the grid, 3 to 3 leaves it). mAdapter is
     * used unchecked, so onServiceConnected must have run.
     */
    public void slotDiskResponse(final MediaDefines.tagRemoteDiskResponse remoteDiskResponse) {
        LogUtils.v("ccc SwitchMappingSrcGallery slotDiskResponse:" + remoteDiskResponse + ",mActivity:" + mActivity);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteDiskResponse.Result == 0) {
                        int fromLocation = mSelectedDisk;
                        if (remoteDiskResponse.SetDiskID > 0) {
                            if (mSelectedDisk != remoteDiskResponse.SetDiskID) {
                                mSelectedDisk = remoteDiskResponse.SetDiskID;
                            }
                        } else {
                            //当没有选中磁盘时，清空数据
                            mMediaDataList.clear();
                            mSelectedDisk = remoteDiskResponse.SetDiskID;
                        }
                        //磁盘位置发生改变时，更新
                        if (fromLocation != mSelectedDisk) {
                            onChangeStorageLocation();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("ccc", "slotDiskResponse   remoteDiskResponse.Result:" + remoteDiskResponse.Result);
                    }
                }
            });
        }

    }

    /**
     * 获取远程磁盘路径信息
     */
    public void updateGalleryData() {
        if (mCallback != null && mCallback.getSdkController() != null) {
            // Sends mSelectedDisk as it stands, including -1 before any disk response; the reply
            // is handled by slotGalleryDiskPathResponse.
            mCallback.getSdkController().sendDiskGalleryRequest(mSelectedDisk);
        }
    }

    /**
     * 更新图库数据
     */
    public void slotGalleryDiskPathResponse(final MediaDefines.tagRemoteDiskGalleryResponse pathResp) {
        LogUtils.v("ccc " + pathResp);
        // Failed replies and replies for a disk other than mSelectedDisk, for example after a disk
        // change, are dropped.
        if (pathResp.Result != 0) {
            return;
        }
        if (mSelectedDisk != pathResp.DiskID) {
            return;
        }
        // The new list is built and sorted in a local list, so the adapter's list is only touched
        // in the UI-thread block below.
        final ArrayList<MediaInfo> mediaDataList = new ArrayList<>();
        for (MediaDefines.tagFileInfo fileInfo : pathResp.DataList) {
            //只显示照片和视频
            if (fileInfo.Type == 2 || fileInfo.Type == 3) {
                MediaInfo mediaInfo = new MediaInfo(fileInfo, pathResp.DiskID);
                mediaDataList.add(mediaInfo);
                LogUtils.v("ccc mMediaDataList数据刷新长度为:" + mMediaDataList.size() + " 加入:" + mediaInfo);
            }
        }
        //先排序再刷新
        Collections.sort(mediaDataList, new FileComparator());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc mAdapter刷新,注意不要在支线中直接变更mAdapter的数据，否则会导致数据变更崩溃");
                mMediaDataList.clear();
                mMediaDataList.addAll(mediaDataList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除文件回执
     */
    public void slotDiskDeleteResponse(final MediaDefines.tagRemoteDiskDeleteResponse deleteResponse) {
        Log.d("ppp", "SwitchMappingSrcGallery slotDiskDeleteResponse runOnUiThread ");
        // Responses for another disk are ignored; the paths go into a set for constant-time
        // lookups.
        if (deleteResponse.DiskID == mSelectedDisk) {
            final HashSet<String> set = new HashSet<String>(deleteResponse.PathList);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<MediaInfo> mediaDataList = new ArrayList<>();
                    mediaDataList.addAll(mMediaDataList);
                    // Walking backwards means each removal leaves the indices of the entries still
                    // to be checked unchanged.
                    for (int i = mediaDataList.size() - 1; i >= 0; i--) {
                        if (set.contains(mediaDataList.get(i).Path)) {
                            mediaDataList.remove(i);
                        }
                    }
                    // Clears and refills rather than replacing mMediaDataList, so the list object
                    // handed to the adapter stays the same.
                    mMediaDataList.clear();
                    mMediaDataList.addAll(mediaDataList);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    public void slotDiskThumbnailResponse(final MediaDefines.tagRemoteDiskThumbnailResponse thumbnailResponse) {
        if (thumbnailResponse == null) {
            return;
        }
        List<MediaDefines.ThumbnailInfo> thumbnailInfoList = thumbnailResponse.ThumbnailList;
        if (thumbnailInfoList == null || thumbnailInfoList.isEmpty()) {
            return;
        }
        // Only entries with ThumbStatus 1 are decoded; each is cached and, for Type 0, pushed to
        // the grid.
        for (MediaDefines.ThumbnailInfo thumbnailInfo : thumbnailInfoList) {
            if (thumbnailInfo.ThumbStatus == 1) {
                // Cache key and view tag: disk id, then path, then "thumb", so disk 3 with path
                // "/a.jpg" gives "3/a.jpgthumb".
                final String id = thumbnailResponse.DiskID + thumbnailInfo.Path + "thumb";
                final Bitmap bitmap = Common.decodeBase64(thumbnailInfo.Thumbnail);
                if (thumbnailResponse.Type == 0) {
                    ImageLoader.getInstance().putBitmapToAllCache(id, bitmap);
                } else {
                    // Other types are cached under the path plus "origin" and do not update any
                    // grid cell.
                    ImageLoader.getInstance().putBitmapToAllCache(thumbnailInfo.Path + "origin", bitmap);
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = null;
                        if (thumbnailResponse.Type == 0) {
                            // Only a cell currently in the grid carrying this tag is updated;
                            // cells off screen take the image from the cache when drawn.
                            view = mGvGallery.findViewWithTag(id);
                        }
                        if (view != null) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }


    /**
     * 按修改时间从新到旧排序图库数据
     */
    public class FileComparator implements Comparator<MediaInfo> {
        @Override
        public int compare(MediaInfo file1, MediaInfo file2) {
            if (file1.ModifyTime == file2.ModifyTime) {
                return 0;
            } else if (file1.ModifyTime > file2.ModifyTime) {
                return -1;
            } else {
                return 1;
            }
        }
    }


    public void sendSwitchedSelectedIds(ArrayList<Integer> selectedIds) {
        // Sends the given list unchanged with the current mode and sub mode, and only while a
        // service is connected.
        if (mRefService != null) {
            ScreenLayoutDefines.tagRemoteSwitchScreenMode mode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
            mode.Mode = mCallback.getLayoutMode();
            mode.SubMode = mCallback.getLayoutSubMode();
            mode.SwitchIdList = selectedIds;
            mode.Caller = "dragScreenToswitch";
            Log.v("ccc", "交换模式拖拽 发送新的切屏请求：mode：" + mode);
            sendSwitchScreen(mode);
        }
    }

    /**
     * Returns the stored press index; -1 after a reset.
     */
    public int getClickMappingSrcIndex() {
        return mClickMappingSrcIndex;
    }

    public void setClickMappingSrcIndex(int mClickMappingSrcIndex) {
        this.mClickMappingSrcIndex = mClickMappingSrcIndex;
    }

    public void resetClickMappingSrcIndex() {
        this.mClickMappingSrcIndex = -1;
    }

    /**
     * Returns the stored animation target; -1 after a reset.
     */
    public int getAnimalTargetIndex() {
        return mAnimalTargetIndex;
    }

    public void setAnimalTargetIndex(int mAnimalTargetIndex) {
        this.mAnimalTargetIndex = mAnimalTargetIndex;
    }

    public void resetAnimalTargetIndex() {
        this.mAnimalTargetIndex = -1;
    }

    /**
     * Needs initLongPressPopup to have run.
     */
    public boolean isShowMenuPopup() {
        return mPopLongPressItem.isShowing();
    }

    public void hideMenuPopup() {
        if (mPopLongPressItem.isShowing()) {
            mPopLongPressItem.myDismiss();
            mPopLongPressItem.dismiss();
        }
    }

    /**
     * 长按弹出PopouWindow
     */
    private void initLongPressPopup() {
        // Builds the long-press popup. Each action reads the clicked view's tag as the file path,
        // and the popup is dismissed after any click, including ids not listed.
        mPopLongPressItem = new LongPressItemFilePopupView(mActivity, new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(final View view) {
                LogUtils.d("ccc v tag=" + view.getTag());

                mPopLongPressItem.getCurrentThumbItem();
                switch (view.getId()) {
                    case R.id.delete:

                        // Any open confirm dialog is closed first, so mConfirmDialog always refers
                        // to the one on screen.
                        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                            mConfirmDialog.dismiss();
                        }
                        mConfirmDialog = new Dialog(mActivity, R.style.dialog_ios_style);
                        mConfirmDialog.setContentView(R.layout.dialog_confirm_notice);
                        TextView title = (TextView) mConfirmDialog.findViewById(R.id.title_tv);
                        TextView notice = (TextView) mConfirmDialog.findViewById(R.id.notice);
                        TextView confirm = (TextView) mConfirmDialog.findViewById(R.id.textView_confirm);
                        TextView cancel = (TextView) mConfirmDialog.findViewById(R.id.textView_cancle);
                        title.setText(R.string.delete);
                        notice.setText(R.string.delete_tip);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mConfirmDialog.dismiss();
                                // Deletes from the disk selected at confirm time; the result is
                                // applied in slotDiskDeleteResponse.
                                sendDiskDeleteRequest(mSelectedDisk, Collections.singletonList((String) view.getTag()));
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mConfirmDialog.dismiss();
                            }
                        });
                        mConfirmDialog.show();

                        break;
                    case R.id.send_to_some:
                        ArrayList<String> fileInfos = new ArrayList<>();
                        String fileInfo = (String) view.getTag();
                        fileInfos.add(fileInfo);
                        // Passes a one-element path list and false to the callback, as does the
                        // send-to-all case below.
                        mCallback.doFileSendSpecialGroup(fileInfos, false);
                        break;
                    case R.id.send_to_all:
                        ArrayList<String> fileInfos2 = new ArrayList<>();
                        String fileInfo2 = (String) view.getTag();
                        fileInfos2.add(fileInfo2);
                        mCallback.doFileSendAllGroup(fileInfos2, false);
                        break;
                }
                mPopLongPressItem.dismiss();
            }
        });
    }

    /**
     * 关闭所有dialog
     */
    public void dismissAllDialog() {
        // Both checks allow a call before the dialogs or popup exist, as from the back button.
        if (mRenameDialog != null && mRenameDialog.isShowing()) {
            mRenameDialog.dismiss();
        }
        if (mPopLongPressItem != null && mPopLongPressItem.isShowing()) {
            mPopLongPressItem.dismiss();
        }
    }


    /**
     * Orders surface items by Name using a collator for the Chinese locale; both arguments must be
     * tagSurfaceItem or the cast throws.
     */
    public static class TeacherSortComparator implements Comparator<Object> {

        @Override
        public int compare(Object left, Object right) {
            ScreenLayoutDefines.tagSurfaceItem leftTeacher = (ScreenLayoutDefines.tagSurfaceItem) left;
            ScreenLayoutDefines.tagSurfaceItem rightTeacher = (ScreenLayoutDefines.tagSurfaceItem) right;
            return Collator.getInstance(Locale.CHINA).compare(leftTeacher.Name, rightTeacher.Name);
        }

    }


    /*
     * 通知删除某个文件
     * */
    private void sendDiskDeleteRequest(int diskId, List<String> fileInfos) {
        // Without a callback or controller the delete request is silently skipped.
        if (mCallback == null || mCallback.getSdkController() == null) return;
        mCallback.getSdkController().sendDiskDeleteRequest(diskId, fileInfos);
    }

    /**
     * All switch requests in this class go through here and are silently skipped without a
     * callback or controller.
     */
    private void sendSwitchScreen(ScreenLayoutDefines.tagRemoteSwitchScreenMode mode) {
        if (mCallback == null || mCallback.getSdkController() == null) return;
        mCallback.getSdkController().sendSwitchScreenModeRequest(mode);
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {

    }
}
