/*
 * Shows the group sources in a grid and turns taps, drags and long-press menu choices on them into
 * remote requests: casting group files to screen slots, rearranging the slot selection, group
 * control commands and file deletion. Incoming updates arrive through the slot methods, which
 * switch to the UI thread, refill mSurfaceListGroup in place or patch thumbnail views found by
 * tag. Outgoing requests go through the callback's SDK controller, or, for file casts, as Gson
 * JSON through the remote module. The constructor connects the service before building the
 * adapter. setCallback, setLongPressDragScreenSrcThumbDoSomething and setupUiHandlers must run
 * before the click, drag and popup paths that use what they set.
 */
package belrenor.ux.form.home;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.libj.Utitly;
import belrenor.liba.FrameHelper;
import belrenor.libj.SignalSlot;
import belrenor.model.camera.CameraDefines;
import belrenor.model.group.GroupDefines.tagRemoteGroupControlRequest;
import belrenor.model.media.MediaDefines.ThumbnailInfo;
import belrenor.model.media.MediaDefines.tagRemoteDiskThumbnailResponse;
import belrenor.model.media.MediaDefines.tagRemoteFileCastRequest;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSurfaceThumbnail;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSurfaceUpdate;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteSwitchScreenMode;
import belrenor.model.screen.ScreenLayoutDefines.tagSurfaceItem;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.AnimationHelper;
import belrenor.ux.DragAndDropView;
import belrenor.ux.FractionTranslateLayout;
import belrenor.ux.GroupControlDialog;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.LongPressDragScreenSrcRelativeLayout;
import belrenor.ux.MappingGridView;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.LongPressItemPopupView;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.SwitchGridAdapter;
import belrenor.ux.fragment.SwitchMappingSrcFragment;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.DialogRename;

/**
 * Serves as the click listener for both header buttons, the group control text and the clear
 * button, which onClick tells apart by view id.
 */
public class SwitchMappingSrcGroup extends FrameHelper.AbsFrame implements View.OnClickListener {

    /**
     * Set through setCallback. The drag and file-click paths dereference it without a null check,
     * so it must be set before those run.
     */
    private SwitchMappingSrcFragment.Callback mCallback;
    private MappingGridView mGvGroup;//分组向上映射的列表
    private SwitchGridAdapter mGroupAdapter;
    private LinearLayout mLlGroup;
    private LinearLayout mLlGroupTop;
    private TextView mTvGroupControl; //分组控制
    private FractionTranslateLayout mFractionTranslateLayout;
    private DialogRename mRenameDialog;
    private LongPressItemPopupView mPopLongPressItem;
    public static final int TEXTVIEW_OFFSET = 1000;
    private LongPressDragRelativeLayout.DoSomething mLongPressDragScreenSrcThumbDoSomething;
    private DialogConfirmNotice mDialogConfirmNotice;
    private TextView mTvGroupClean;
    private volatile int mGroupType;
    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnecting. handleGroupControl,
     * the rename confirm and sendRemoteFileCastRequest send nothing while it is null.
     */
    public NetworkService mRefService;

    public SwitchMappingSrcGroup(Activity act, SwitchMappingSrcFragment parentFragment, NetworkService ref) {
        super(act);
        mSwitchMappingSrcFragment = parentFragment;
        // Runs before the adapter is built because getSwitchGridAdapter passes mRefService into
        // the adapter at construction time.
        onServiceConnected(ref);
        // Copies the reference, so this frame, its adapter and the parent fragment share one
        // thumbnail map object.
        mThumbnailMap = mSwitchMappingSrcFragment.mThumbnailMap;
        // When no callback is set yet, getSelectIds returns a fresh empty list, so the adapter
        // starts with no selection.
        mGroupAdapter = getSwitchGridAdapter(mSurfaceListGroup, getSelectIds(), mThumbnailMap, SwitchGridAdapter.SourceType.GroupSource);
        mGvGroup.setAdapter(mGroupAdapter);
    }

    /**
     * The adapter's callbacks read mCallback each time they are called, not when the adapter is
     * created, so a callback set later through setCallback is still used.
     */
    protected SwitchGridAdapter getSwitchGridAdapter(ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceList, ArrayList<Integer> selectedIds, HashMap<String, Bitmap> thumbnailMap, SwitchGridAdapter.SourceType group) {
        return new SwitchGridAdapter(mRefService, surfaceList, selectedIds, thumbnailMap, group,
                new SwitchGridAdapter.AdapterCallBack() {
                    @Override
                    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> getFileList() {
                        return mCallback.getFileList();
                    }

                    @Override
                    public List<CameraDefines.tagIPCCameraListItem> getCameraStoredList() {
                        return mCallback != null ? mCallback.getCameraStoredList() : null;
                    }
                });
    }

    /**
     * Re-evaluates both the clean row and the group control bar from the static flags.
     */
    public void dealSubScreenStatusChanged() {
        freshSupportUIStatus();
    }

    private SwitchMappingSrcFragment mSwitchMappingSrcFragment;

    public HashMap<String, Bitmap> mThumbnailMap;
    /**
     * The grid's data list. It is filled only by clearing and re-adding, never by being replaced,
     * so the adapter keeps seeing the same instance.
     */
    public ArrayList<tagSurfaceItem> mSurfaceListGroup;

    /**
     * Emitted when the sliding layout reports a slide back.
     */
    public SignalSlot.Signal sigBack = new SignalSlot.Signal();
    public SignalSlot.Signal sigBtnClick = new SignalSlot.Signal(Integer.class, tagSurfaceItem.class);

    public void setCallback(SwitchMappingSrcFragment.Callback callback) {
        mCallback = callback;
    }

    /**
     * Uses mGroupAdapter, so it must be called after the constructor. It replaces the adapter's
     * item click behaviour with the listener below.
     */
    public void setLongPressDragScreenSrcThumbDoSomething(
            LongPressDragRelativeLayout.DoSomething doSomething) {
        mLongPressDragScreenSrcThumbDoSomething = doSomething;

        mGroupAdapter.setChildFunction(mActivity,
                R.layout.listview_screencast_item,
                mLongPressDragScreenSrcThumbDoSomething,
                // 重写单击行为
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("ccc v:" + v + " v.getTag():" + v.getTag());
                        // The share status icon carries the item's list index as an Integer tag.
                        // The id at that index is turned into the group UUID that the share
                        // request needs.
                        if (v.getId() == R.id.groupShareStatus) {
                            LogUtils.v("ccc 点击源上分组广播图标");
                            ArrayList<String> selectedId_StringList = new ArrayList<>();
                            Integer surfaceIndex = (Integer) v.getTag();
                            selectedId_StringList.add(getGroupUUIDBySurfaceId(mSurfaceListGroup.get(surfaceIndex).Id));
                            if (null != mCallback && null != mCallback.getSdkController()) {
                                // Toggles the share state: an icon that is selected now sends type
                                // 0, and an unselected one sends type 1.
                                int type = v.isSelected() ? 0 : 1;
                                mCallback.getSdkController().sendShareRequest(type, selectedId_StringList);
                            }
                        } else {
                            LogUtils.v("ccc 点击源上分组");
                            // Any other click comes from the item layout, whose tag is a
                            // DataHolder holding the grid position.
                            int position = ((LongPressDragScreenSrcRelativeLayout.DataHolder) v.getTag()).position;
                            LogUtils.v("ccc position:" + position);
                            tagSurfaceItem item = mSurfaceListGroup.get(position);
                            LogUtils.v("ccc item:" + item);
                            // Type 7 entries are files and go to clickFile together with their
                            // thumbnail view, which the fly animation uses. Other types go to the
                            // parent fragment.
                            if (item.Type == 7) {
                                View srcView = v.findViewById(R.id.thumbnailImageView);
                                LogUtils.v("ccc 是分组文件 找到的缩略图srcView:" + srcView);
                                clickFile(position, (ImageView) srcView);
                            } else {
                                // Positions outside 0 to 99 are ignored and nothing is sent.
                                if (position >= 0 && position < 100) {
                                    mSwitchMappingSrcFragment.pressItem(position, mSurfaceListGroup);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 拖拽到目标切换视频源
     *
     * @param leftSrcMovedSurfaceIndex 拖拽的源
     * @param targetIndex              拖拽到的目标位置
     */
    public void doDragFileSource(int targetIndex, int leftSrcMovedSurfaceIndex) {
        LogUtils.v("ccc targetIndex:" + targetIndex + " position:" + leftSrcMovedSurfaceIndex);

        // Reads the layout mode, sub mode and selection from mCallback, so a callback must already
        // be set.
        int layoutMode = mCallback.getLayoutMode();
        int layoutSubMode = mCallback.getLayoutSubMode();
        LogUtils.v("ccc targetIndex:" + targetIndex + " layoutMode:" + layoutMode + " layoutSubMode:" + layoutSubMode + " getSelectIds:" + mCallback.getSelectIds());

        tagSurfaceItem fileInfo = mSurfaceListGroup.get(leftSrcMovedSurfaceIndex);
        // A non-negative target is a screen slot. The request position is 1-based, so slot 0 is
        // sent as position 1.
        if (targetIndex >= 0) {
            // 拖拽到具体屏幕
            String caller = "";
            sendRemoteFileCastRequest(caller, fileInfo.FilePath, targetIndex + 1);
        } else {
            // A drop with no target casts at position 0 only when mode and sub mode are both 0 and
            // nothing is selected. In every other case nothing is sent.
            if (layoutMode == 0 && layoutSubMode == 0 && mCallback.getSelectIds().isEmpty()) {//AUTO模式且全空
                LogUtils.v("ccc 是在AUTO模式且全空状态拖拽文件,直接上屏");
                String caller = "";
                sendRemoteFileCastRequest(caller, fileInfo.FilePath, 0);
            }
        }
    }

    /**
     * Decides from the current screen state whether a tapped group file goes up or comes down. A
     * file whose FilePath is already in the callback's file list is taken down. Otherwise a cast
     * request is sent, with the position chosen by layout mode. A position past the end of
     * mSurfaceListGroup does nothing.
     */
    private void clickFile(int position, ImageView imageView) {
        String fileDownScreenPath = "xxx";
        boolean isUpScreen = false;
        int fileId = 0;
        // Works on a clone, so removing or zeroing an entry for the down-screen request leaves the
        // callback's selection list untouched.
        ArrayList<Integer> selectedIds = (ArrayList<Integer>) getSelectIds().clone();
        int selectedIdSize = selectedIds.size();
        Log.d("ccc", "regesterListeners selectedIdSize=" + selectedIdSize);
        tagSurfaceItem fileInfo = null;
        if (mSurfaceListGroup != null &&
                mSurfaceListGroup.size() > position) {
            fileInfo = mSurfaceListGroup.get(position);
            if (fileInfo == null) {
                return;
            }
            ArrayList<tagSurfaceItem> fileList = mCallback.getFileList();
            if (fileList != null) {
                for (int ii = 0; ii < fileList.size(); ii++) {
                    tagSurfaceItem item = fileList.get(ii);
                    // Matches by path, not id. The matched on-screen item's Id is what the
                    // selection list holds, and it is used below to find the slot to clear.
                    if (fileInfo.FilePath.equals(item.FilePath)) {
                        isUpScreen = true;
                        fileId = item.Id;
                        fileDownScreenPath = item.FilePath;
                        break;
                    }
                }
            }
            if (!isUpScreen) {
                Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.FilePath + ", 上屏");
                // In mode 0 the cast uses position 0. It is refused with a toast only when the
                // selection has reached Common.getCurrentMaxWindows() and has no empty (0) slot.
                if (mCallback.getLayoutMode() == 0) {//AUTO模式下
                    if ((selectedIds.size() >= Common.getCurrentMaxWindows())
                            && !isIncludeZero(selectedIds)) {
                        mRefService.showToast(R.string.mapping_select_max);
                        Log.d("ccc",
                                "regesterListeners fileInfo.Path=" + fileInfo.FilePath + ", 11上屏已达到最大数量");
                    } else {
                        Log.d("ccc", "regesterListeners fileInfo.Path=" + fileInfo.FilePath + ", " +
                                "11发送上屏");
                        String caller = "SwitchMapping";
                        sendRemoteFileCastRequest(caller, fileInfo.FilePath, 0);
                    }

                } else {
                    boolean isAddImage = false;
                    // A 0 entry is an empty slot. The first one takes the file at 1-based position
                    // i + 1, e.g. selection [3, 0, 5] casts at position 2.
                    for (int i = 0; i < selectedIdSize; i++) {
                        int itemSelectedId = selectedIds.get(i);
                        if (itemSelectedId == 0) {//判断是否有空屏，有空屏，则上屏
                            Log.d("ccc",
                                    "regesterListeners fileInfo.Path=" + fileInfo.FilePath + ", 22发送上屏");
                            String caller = "SwitchMapping";
                            sendRemoteFileCastRequest(caller, fileInfo.FilePath, i + 1);
                            DragAndDropView dndView = mCallback.getDragAndDropView();

                            // The fly animation runs only when the drag view has images, aiming at
                            // the raw rectangle of slot i.
                            if (dndView != null && dndView.getImageListSize() != 0) {
                                //do animation
                                Rect targetRect = dndView.getRawRect(i);
                                if (null != imageView) {
                                    Log.v("ccc", "CF 点击文件源 执行购物车动画 src:"
                                            + imageView.getWidth() + "," + imageView.getHeight()
                                            + " srcRect:" + imageView.getClipBounds() + " targetRect:" + targetRect + " ImageList-index:" + i);
                                    AnimationHelper.flyAnimation1(mActivity, (View) imageView, targetRect);
                                }
                            }
                            isAddImage = true;
                            break;
                        }
                    }

                    if (!isAddImage) {
                        // The layout mode value is used as the slot count here. With mode 4 and
                        // selection [3, 5, 6, 8] and no empty slot, the toast is shown. Mode 1
                        // never hits the limit.
                        int maxSurfaceNum = mCallback.getLayoutMode();
                        if (selectedIds.size() >= maxSurfaceNum && maxSurfaceNum != 1) {
                            mRefService.showToast(R.string.mapping_select_max);
                            Log.d("ccc",
                                    "regesterListeners fileInfo.Path=" + fileInfo.FilePath + ", 22上屏已达到最大数量");
                        } else {
                            Log.d("ccc",
                                    "regesterListeners fileInfo.Path=" + fileInfo.FilePath + ", 33发送上屏");
                            String caller = "SwitchMapping";
                            // With no empty slot and room left, the position sent is the current
                            // selection size.
                            sendRemoteFileCastRequest(caller, fileInfo.FilePath, selectedIds.size());
                        }
                    }
                }
            }
        }

        // Taking a file down means finding its id among the selected ids and sending a new
        // switch-screen mode built from the edited clone.
        if (isUpScreen) {
            LogUtils.v("ccc fileDownScreenPath=" + fileDownScreenPath + ", 下屏");
            for (int ii = 0; ii < selectedIdSize; ii++) {
                int id = selectedIds.get(ii);
                if (id == fileId) {
                    // Mode 0 removes the slot, so later entries shift left. Other modes set it to
                    // 0 and keep each slot's place.
                    if (mCallback.getLayoutMode() == 0) {
                        selectedIds.remove(ii);
                    } else
                        selectedIds.set(ii, 0);
                    tagRemoteSwitchScreenMode tagRemoteSwitchScreenMode = new tagRemoteSwitchScreenMode();
                    tagRemoteSwitchScreenMode.Mode = mCallback.getLayoutMode();
                    tagRemoteSwitchScreenMode.SubMode = mCallback.getLayoutSubMode();
                    tagRemoteSwitchScreenMode.SwitchIdList = selectedIds;
                    tagRemoteSwitchScreenMode.Caller = "clickSwitchSource";
                    sendSwitchScreen(tagRemoteSwitchScreenMode);
                    break;
                }
            }
        }
    }

    // 发送上/下屏消息
    private void sendRemoteFileCastRequest(String caller, String path, int position) {
        // Builds the cast request and sends it as JSON through the remote module. The
        // connected-service check below decides whether anything is sent at all.
        tagRemoteFileCastRequest tagRemoteFileCastRequest = new tagRemoteFileCastRequest();
        tagRemoteFileCastRequest.Caller = caller;
        tagRemoteFileCastRequest.Path = path;
        tagRemoteFileCastRequest.Position = position;
        if (mRefService != null) {
            Gson gson = new Gson();
            String jsonData = gson.toJson(tagRemoteFileCastRequest);
            EBoxSdkHelper.get().getRemoteModule().send(jsonData);
        }
    }

    /**
     * Returns the UUID of the first item with this id, or null when none matches.
     * handleGroupControl reads null as "all groups".
     */
    public String getGroupUUIDBySurfaceId(int surfaceId) {
        for (tagSurfaceItem tagSurfaceItem : mSurfaceListGroup) {
            if (tagSurfaceItem.Id == surfaceId) {
                return tagSurfaceItem.UUID;
            }
        }
        return null;
    }

    /**
     * A null argument keeps the adapter's current selection and only refreshes the grid and the
     * clean button.
     */
    public void update(final ArrayList<Integer> oldSelectedIdList) {
        if (oldSelectedIdList != null)
            mGroupAdapter.setSelectIds(oldSelectedIdList);
        mGroupAdapter.notifyDataSetChanged();

        freshGroupCleanButton();
    }

    /*
     * 具体控制规则
     * 1、设置从控时，该按钮隐藏
     * 2、分组状态为2时显示，否则隐藏
     * **/
    protected void freshGroupCleanButton() {
        if (ControllerFragment.isSetupSubScreen) {
            mTvGroupClean.setVisibility(View.GONE);
        } else {
            if (Common.s_nGroupStatus == 2) {
                mTvGroupClean.setVisibility(View.VISIBLE);
            } else {
                mTvGroupClean.setVisibility(View.GONE);
            }
        }
    }

    public void updateGroupSourceUI() {
        LogUtils.v("ccc 更新分组源界面");
        mGroupAdapter.notifyDataSetChanged();
    }

    /**
     * The confirm dialog is also set to null, so the next confirmation builds a fresh dialog.
     */
    public void dismissAllDialog() {
        if (mRenameDialog != null && mRenameDialog.isShowing()) {
            mRenameDialog.dismiss();
        }
        if (mPopLongPressItem != null && mPopLongPressItem.isShowing()) {
            mPopLongPressItem.dismiss();
        }
        if(mDialogConfirmNotice != null){
            mDialogConfirmNotice.dismiss() ;
            mDialogConfirmNotice = null ;
        }
    }

    public GridView getGridView() {
        return mGvGroup;
    }

    @Override
    public void setupViewGroup() {
        Log.d("zj-qwe",
                "mapping  setupViewGroup time:" + SystemClock.currentThreadTimeMillis());
        // Creates the frame's views. The fields looked up here are used by every later call that
        // touches a view.
        mView = (ViewGroup) mFlater.inflate(R.layout.switch_mapping_src_group, null);
        mLlGroup = mView.findViewById(R.id.linearLayout_group);
        mLlGroupTop = mView.findViewById(R.id.linearLayout_top);
        mTvGroupControl = mView.findViewById(R.id.textView_group_control);
        mGvGroup = mView.findViewById(R.id.gridView_group);
        mTvGroupClean = mView.findViewById(R.id.tv_btn_clear);

        // The empty view is shown by the GridView whenever the adapter has no items.
        mGvGroup.setEmptyView(mView.findViewById(R.id.gridView_group_empty_view));
        // The one list instance that the adapter and all slot updates work on.
        mSurfaceListGroup = new ArrayList<>();

        Drawable drawable1 = mActivity.getResources().getDrawable(R.drawable.icon_20_set);
        if (drawable1 != null) {
            int dp18 = mActivity.getResources().getDimensionPixelSize(R.dimen.dp18);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to an 18dp
            // square first, or the icon would not size correctly.
            drawable1.setBounds(0, 0, dp18, dp18);
            mTvGroupControl.setCompoundDrawables(null, null, drawable1, null);
        }
        freshSupportUIStatus();
    }

    public void freshSupportUIStatus() {
        if (mView != null) {
            LinearLayout linearLayout = mView.findViewById(R.id.linearLayout_clean);

            // A sub-screen setup hides the clean row in every case. Otherwise it needs relay
            // support and the advanced group flag equal to 1.
            if (ControllerFragment.isSetupSubScreen) {
                linearLayout.setVisibility(View.GONE);
            } else {
                if (Common.s_bSupportRelay
                        && Common.s_bSupportAdvancedGroup == 1
                ) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        }
        // Runs even when mView is null, but it uses mLlGroupTop without a check, so the view setup
        // must already have happened.
        freshControlStatus();
    }

    public void freshControlStatus() {
        if (ControllerFragment.isSetupSubScreen) {//从控时不显示分组控制
            mLlGroupTop.setVisibility(View.GONE);
        } else {
            // The control bar needs group status 1, while freshGroupCleanButton needs status 2, so
            // the two are never visible because of the same status value.
            if (Common.s_bSupportRelay
                    && Common.s_bSupportAdvancedGroup == 1
                    && Common.s_nGroupStatus == 1
            ) {
                mLlGroupTop.setVisibility(View.VISIBLE);
            } else {
                mLlGroupTop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setupUiHandlers() {
        // Creates mPopLongPressItem. isShowMenuPopup, hideMenuPopup and showPopMenu dereference
        // it, so they must not run before this.
        initLongPressPopup();
    }

    @Override
    public void setupUiEvents() {
        if (mFractionTranslateLayout != null)
            mFractionTranslateLayout.setOnSlidingBackListener(new FractionTranslateLayout.OnSlidingBackListener() {
                @Override
                public void onSlidingBack() {
                    sigBack.emit();
                }
            });
        mTvGroupControl.setOnClickListener(this);
        mTvGroupClean.setOnClickListener(this);
    }

    private ArrayList<Integer> getSelectIds() {
        // The empty-list fallback covers calls made before setCallback, such as the one in the
        // constructor.
        return mCallback != null ? mCallback.getSelectIds() : new ArrayList<Integer>();
    }

    /**
     * Rebuilds the slot selection for a source dragged onto a slot and sends it as a switch-screen
     * mode. The argument leftSrcMovedSurfaceIndex is compared against the values in the list, not
     * used as an index.
     */
    public void dragItemtoTarget(int leftSrcMovedSurfaceIndex, int targetIndex) {
        // While a fly animation runs, the drag is dropped and nothing is sent.
        if (!AnimationHelper.isFlyAnimationWorking) {//动画执行中，不能触发上屏
            // Edits the list returned by the callback directly, unlike clickFile, which clones
            // first.
            ArrayList<Integer> oldSelectIds = mCallback.getSelectIds();
            Log.v("ccc", "拖拽视频源上屏 oldSelectIds:" + oldSelectIds + " mCallback.getLayoutMode():" + mCallback.getLayoutMode());
            // In mode 1 the selection becomes just the dragged source. Other modes swap the source
            // into the target slot or place it there.
            if (mCallback.getLayoutMode() != 1) {
                LogUtils.v("ccc 11");
                if (!oldSelectIds.isEmpty()) {
                    search:
                    for (int ii = 0; ii < oldSelectIds.size(); ii++) {
                        if (oldSelectIds.get(ii) == leftSrcMovedSurfaceIndex) {//旧列表中包含它
                            // Worked swap: list [5, 0, 8], source 5, target 2 gives target value
                            // 8, index 0, then [0, 0, 8], [0, 0, 5], and finally [8, 0, 5]. With
                            // target 1 (value 0) the result is [0, 5, 8].
                            int targetSurfaceId = oldSelectIds.get(targetIndex);
                            //那么交换它
                            int index = 0;
                            // The index is taken only when the target holds a source, because only
                            // then does that source move back to the dragged source's old slot.
                            if (targetSurfaceId != 0) {//找到value源的index
                                for (int i = 0; i < oldSelectIds.size(); i++) {
                                    if (oldSelectIds.get(i) == leftSrcMovedSurfaceIndex) {
                                        index = i;
                                    }
                                }
                            }
                            //中间值的替换
                            oldSelectIds.remove(ii);
                            oldSelectIds.add(ii, 0);
                            oldSelectIds.remove(targetIndex);
                            oldSelectIds.add(targetIndex, leftSrcMovedSurfaceIndex);
                            if (targetSurfaceId != 0) {
                                oldSelectIds.remove(index);
                                oldSelectIds.add(index, targetSurfaceId);
                            }
                            break search;
                        }
                        // When the source is not in the list, the last pass overwrites the target
                        // slot, e.g. [5, 0, 8] with source 3 and target 1 becomes [5, 3, 8].
                        if (ii == oldSelectIds.size() - 1) {//遍历到最后一个位置
                            //则添加到目标位置上屏
                            oldSelectIds.remove(targetIndex);
                            oldSelectIds.add(targetIndex, leftSrcMovedSurfaceIndex);
                        }
                    }
                } else {
                    LogUtils.v("ccc 说明是AUTO模式下,全空直接拖拽上屏");
                    // An empty selection just gets the dragged source appended, whatever
                    // targetIndex is.
                    oldSelectIds.add(leftSrcMovedSurfaceIndex);
                }

            } else {
                LogUtils.v("ccc 22");
                // The whole selection is replaced by the single dragged source.
                oldSelectIds.clear();
                oldSelectIds.add(leftSrcMovedSurfaceIndex);
            }

            tagRemoteSwitchScreenMode tagRemoteSwitchScreenMode = new tagRemoteSwitchScreenMode();
            tagRemoteSwitchScreenMode.Mode = mCallback.getLayoutMode();
            tagRemoteSwitchScreenMode.SubMode = mCallback.getLayoutSubMode();
            tagRemoteSwitchScreenMode.SwitchIdList = oldSelectIds;
            tagRemoteSwitchScreenMode.Caller = "dragScreenToUp";
            Log.v("ccc", "拖拽视频源上屏 mode:" + tagRemoteSwitchScreenMode);
            sendSwitchScreen(tagRemoteSwitchScreenMode);
        }
    }

    public void slotBroadCastOpera(NetworkService.BroadCastOperaType op) {
        // The dialog and popup are dismissed on the UI thread, since the call may come from
        // elsewhere.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRenameDialog != null && mRenameDialog.isShowing()) {
                    mRenameDialog.dismiss();
                }
                if (mPopLongPressItem != null && mPopLongPressItem.isShowing()) {
                    mPopLongPressItem.dismiss();
                }
            }
        });
    }

    public Bitmap getGroupFileThumb(String path) {
        Bitmap bitmap = null;
        // The key must equal the tag on the thumbnail view. It returns null when no such view
        // exists, for example when the item is not currently laid out.
        String value = "90000" + path + "thumb";
        View localView = mGvGroup.findViewWithTag(value);
        if (localView != null) {
            bitmap = AnimationHelper.getBitmapFromView(localView);
        }
        return bitmap;
    }

    /**
     * 对我自己源上的分组的文件缩略图
     *
     * @param response
     */
    public void slotDiskThumbnailResponse(final tagRemoteDiskThumbnailResponse response) {
        LogUtils.v("ccc response:" + response);
        // A null response, an empty thumbnail list or no activity is ignored before any UI work is
        // posted.
        if (mActivity != null
                && response != null
                && response.ThumbnailList != null
                && !response.ThumbnailList.isEmpty()) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    for (ThumbnailInfo info : response.ThumbnailList) {
                        // Only Type 0 responses are applied. Others pass through the loop without
                        // effect.
                        if (response.Type == 0) {
                            // The view tag is DiskID + Path + "thumb". A DiskID of 90000 gives the
                            // same key format that getGroupFileThumb looks up.
                            String value = response.DiskID + info.Path + "thumb";
                            View view = mGvGroup.findViewWithTag(value);
                            Log.v("ccc", "view " + view + " id:" + value);
                            if (view != null) {
                                // The file type tag on the view equal to 3 marks a video. That
                                // decides whether the video icon is shown and which fallback image
                                // is used.
                                boolean isVideo = Utitly.equal(3, view.getTag(R.id.tag_thumbnail_file_type));
                                // Status 1 caches the decoded bitmap under the same key and shows
                                // it cropped. The image is set only when decoding gave a bitmap.
                                if (info.ThumbStatus == 1) {//成功更新
                                    Bitmap bitmap = Common.decodeBase64(info.Thumbnail);
                                    ImageLoader.getInstance().putBitmapToAllCache(value, bitmap);
                                    ImageView iv = (ImageView) view;
                                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    if (null != bitmap) {
                                        Log.v("ccc", "获取缩略图成功 " + info.Path);
                                        iv.setImageBitmap(bitmap);
                                    }
                                    if (isVideo) {
                                        ViewGroup itemView = (ViewGroup) view.getParent();
                                        ImageView videoIcon = itemView.findViewById(R.id.videoIcon);
                                        videoIcon.setVisibility(View.VISIBLE);
                                    }
                                } else {//失败，更新缺省图标
                                    // Any other status shows the centred default icon instead of a
                                    // thumbnail.
                                    ImageView iv = (ImageView) view;
                                    iv.setScaleType(ImageView.ScaleType.CENTER);
                                    Log.v("ccc",
                                            "获取缩略图失败 " + info.Path + "video:" + isVideo + " response.Caller:" + response.Caller);
                                    iv.setImageResource(isVideo ? R.drawable.icon_thumb_video : R.drawable.icon_thumb_picture_error);
                                }

                            }
                        }
                    }
                }
            });
        }
    }


    // ///////////////////////////////////////接口重载/////////////////////////////////////////////////////////////
    @Override
    public void onServiceConnected(Service ref) {
        Log.d("ccc", "SwitchMappingSrcGroup onServiceConnected");
        // After this runs, mRefService always equals ref. The comparison only skips a reassignment
        // that would change nothing.
        if (mRefService == null || mRefService != ref)
            mRefService = (NetworkService) ref;
    }

    @Override
    public void onServiceDisconnecting() {
        // Once cleared, the service-gated sends in this frame stop until the next
        // onServiceConnected.
        if (mRefService != null)
            mRefService = null;
    }

    @Override
    public void setupStrings() {

    }


    @Override
    public void restoreUi() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choices from the group control dialog use surface id -1, so they go to all groups.
            case R.id.textView_group_control:
                GroupControlDialog dialog = new GroupControlDialog(mActivity);
                dialog.setDialogCallback(new GroupControlDialog.DialogCallback() {
                    @Override
                    public void onSelectChange(int viewId) {
                        handleGroupControl(-1, viewId);
                    }
                });
                dialog.showAtView(v);
                break;
            case R.id.tv_btn_clear:
                List<String> deletePaths = new ArrayList<>();
                if (null != mSurfaceListGroup && !mSurfaceListGroup.isEmpty()) {
                    for (tagSurfaceItem item : mSurfaceListGroup) {
                        // Only entries with Id 0 and Type 7 count as received files. Their paths
                        // are the ones offered for clearing.
                        if (0 == item.Id && 7 == item.Type) {
                            deletePaths.add(item.FilePath);
                        }
                    }
                }
                showClearReceiveFileConfirmDialog(deletePaths);
                break;
        }
    }

    private void showClearReceiveFileConfirmDialog(final List<String> paths) {
        // Only one confirm dialog exists at a time: the previous one is dismissed before a new one
        // is built.
        if(mDialogConfirmNotice != null){
            mDialogConfirmNotice.dismiss() ;
            mDialogConfirmNotice = null ;
        }
        mDialogConfirmNotice = new DialogConfirmNotice(mActivity,
                R.style.dialog_ios_style) ;
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                // The dialog shows even for an empty list, but confirming it then sends nothing.
                if (null != paths && !paths.isEmpty()) {
                    sendDeleteRecieveFileRequest(paths);
                }
            }
        }) ;
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.delete_all));
        mDialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.is_clear_teacher_distribute_file));
    }

    /**
     * 显示确认框
     *
     * @param filePaths
     */
    private void showDeleteReceiveFileConfirmDialog(final List<String> filePaths) {
        // Same single-dialog handling as the clear dialog, but with the single-delete title and
        // text.
        if(mDialogConfirmNotice != null){
            mDialogConfirmNotice.dismiss() ;
            mDialogConfirmNotice = null ;
        }
        mDialogConfirmNotice = new DialogConfirmNotice(mActivity,
                R.style.dialog_ios_style) ;
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                if (null != filePaths && !filePaths.isEmpty()) {
                    sendDeleteRecieveFileRequest(filePaths);
                }
            }
        }) ;
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.delete));
        mDialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.delete_tip));
    }


    private void sendDeleteRecieveFileRequest(List<String> paths) {
        // Every delete issued from this frame uses type 90010.
        sendDiskDeleteRequest(90010, paths);
    }

    /**
     * 确认后的组控制行为
     *
     * @param title
     * @param msg
     * @param request
     */
    private void showGroupControlConfirmDialog(final String title, final String msg, final tagRemoteGroupControlRequest request) {
        // The request is captured and sent unchanged when the user confirms. Cancelling sends
        // nothing.
        if(mDialogConfirmNotice != null){
            mDialogConfirmNotice.dismiss() ;
            mDialogConfirmNotice = null ;
        }
        mDialogConfirmNotice = new DialogConfirmNotice(mActivity,
                R.style.dialog_ios_style) ;
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                sendControlRequest(request);
            }
        });

        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(title);
        mDialogConfirmNotice.setCustomNotice(msg);
    }

    /**
     * 处理分组控制
     *
     * @param surfaceId
     * @param viewId
     */
    private void handleGroupControl(int surfaceId, int viewId) {
        LogUtils.d(" handleGroupControl( " + surfaceId + "," + viewId + ")");
        // Without a service nothing is built or sent, not even a confirmation.
        if (mRefService == null)
            return;
        String groupUUID = null;
        if (surfaceId != -1) {
            groupUUID = getGroupUUIDBySurfaceId(surfaceId);
        }
        // An id of -1, or one with no matching item, leaves groupUUID null. The request then has
        // no GroupUUIDList, which targets all groups.
        boolean allGroup = groupUUID == null; // 发给全部组

        tagRemoteGroupControlRequest request = new tagRemoteGroupControlRequest();
        if (!allGroup) {
            request.GroupUUIDList = new ArrayList<>();
            request.GroupUUIDList.add(groupUUID);
        }
        int title = -1; // 需要显示的对话框的标题
        int msg = -1; // 需要显示的对话框的提示语

        // Maps the chosen menu view to the operation fields. A view id not listed here still sends
        // the request, with its fields left at their defaults.
        switch (viewId) {
            case R.id.gc_all_screen:
                request.OperateType = 6;
                request.ScreenLayout = 2;
                break;
            case R.id.gc_discuss_left:
                request.OperateType = 6;
                request.ScreenLayout = 3;
                break;
            case R.id.gc_discuss_right:
                request.OperateType = 6;
                request.ScreenLayout = 4;
                break;
            case R.id.gc_show_toolbar:
            case R.id.gc_toolbar_on_the_right:
                request.OperateType = 6;
                request.ScreenLayout = 1;
                request.ToolbarLocation = 1;
                break;

            case R.id.gc_toolbar_on_the_left:
                request.OperateType = 6;
                request.ScreenLayout = 1;
                request.ToolbarLocation = 2;
                break;

            case R.id.gc_screen_sleep:
                request.OperateType = 2;
                break;
            case R.id.gc_wake_up:
                request.OperateType = 3;
                break;
            case R.id.gc_reboot:
                request.OperateType = 4;
                title = allGroup ? R.string.group_control_all_reboot : R.string.reboot;
                msg = allGroup ? R.string.group_control_all_reboot_tips : R.string.group_control_reboot_tips;
                break;
            case R.id.gc_shutdown:
                request.OperateType = 5;
                title = allGroup ? R.string.group_control_all_shutdown : R.string.shutdown;
                msg = allGroup ? R.string.group_control_all_shutdown_tips : R.string.group_control_shutdown_tips;
                break;
            case R.id.gc_start_recording:
                request.OperateType = 9;
                break;
            case R.id.gc_stop_recording:
                request.OperateType = 10;
                break;
            case R.id.gc_mike_mute:
                request.OperateType = 8;
                request.Mute = 1;
                break;
            case R.id.gc_mike_unmute:
                request.OperateType = 8;
                request.Mute = 0;
                break;
            case R.id.gc_speaker_mute:
                request.OperateType = 7;
                request.Mute = 1;
                break;
            case R.id.gc_speaker_unmute:
                request.OperateType = 7;
                request.Mute = 0;
                break;
            case R.id.gc_clean_receive_file:
                request.OperateType = 1;
                title = allGroup ? R.string.group_control_all_clear : R.string.delete_all;
                msg = R.string.group_control_clear_file_tips;
                break;
        }

        // Only reboot, shutdown and clearing received files set a title. Those ask for
        // confirmation with the all-groups or single-group text; every other operation is sent at
        // once.
        if (title != -1) {
            showGroupControlConfirmDialog(mActivity.getString(title), mActivity.getString(msg), request);
        } else {
            sendControlRequest(request);
        }
    }

    /**
     * 映射界面更新
     *
     * @param rms
     */
    public void slotMappingStatusUpdate(final tagRemoteSurfaceUpdate rms) {
        LogUtils.v("ccc update:" + rms);
        // The list is cleared and refilled in place on the UI thread, so the instance given
        // to getSwitchGridAdapter in the constructor stays the one in use. The adapter
        // refresh follows in the same UI thread task.

        //分组文件mock一个拖拽文件映射
        tagSurfaceItem item = new tagSurfaceItem();
        item.Name = "word.doc";
        item.Type = 7;
        item.FileType = 12;

        // Without an activity there is no UI thread to post to, so the update is dropped.
        if (null == mActivity
        ) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Clearing and re-adding run in one UI task together with update(null), so the
                // grid never draws a half-filled list.
                mSurfaceListGroup.clear();

                mSurfaceListGroup.addAll(rms.GroupList);
                Log.v("ccc", "SwitchMappingSrcGroup slotMappingStatusUpdate 刷新适配器 size:" + mSurfaceListGroup.size());
                update(null);
            }
        });
    }


    public void slotUpdateThumbnail(final tagRemoteSurfaceThumbnail rms) {
        // The image is decoded before the UI task is posted, so decoding does not run on the UI
        // thread.
        final Bitmap bitmap = Common.decodeBase64(rms.JpegData);// 解码缩略图
        if (null == mActivity
        ) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Thumbnail views for surfaces are tagged "belrenor" plus the surface id. Items
                // that are not currently laid out are skipped.
                String localTag = "belrenor" + rms.Id;
                ImageView imageView = (ImageView) mGvGroup.findViewWithTag(localTag);
                if (null != imageView
                        ) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Returns true when any slot is 0, i.e. empty. A null or empty list gives false.
     */
    private boolean isIncludeZero(ArrayList<Integer> selectedIds) {
        if (selectedIds != null && !selectedIds.isEmpty()) {
            for (Integer id : selectedIds) {
                if (id == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isShowMenuPopup() {
        return mPopLongPressItem.isShowing();
    }

    public void hideMenuPopup() {
        // Calls both myDismiss and dismiss on the popup, and only while it is showing.
        if (mPopLongPressItem.isShowing()) {
            mPopLongPressItem.myDismiss();
            mPopLongPressItem.dismiss();
        }
    }

    /**
     * The folder flag overrides the type. Known type codes map to their icons, e.g. 13 to the
     * excel icon and 1 to the folder icon, and any other code gives the loading image.
     */
    public static int getIconResourceId(int surfaceType, boolean isFolder) {
        int result;
        if (isFolder) {
            result = R.drawable.switch_screen_folder_normal;
        } else {
            switch (surfaceType) {
                case 11:
                    result = R.drawable.icon_thumb_txt;
                    break;
                case 14:
                    result = R.drawable.icon_thumb_ppt;
                    break;
                case 15:
                    result = R.drawable.icon_thumb_pdf;
                    break;
                case 12:
                    result = R.drawable.icon_thumb_word;
                    break;
                case 13:
                    result = R.drawable.icon_thumb_excel;
                    break;
                case 4:
                    result = R.drawable.icon_thumb_audio;
                    break;
                case 1:
                    result = R.drawable.switch_screen_folder_normal;
                    break;
                default:
                    result = R.drawable.image_loading;
                    break;
            }
        }
        return result;
    }

    /**
     * 长按弹窗相关
     */
    public void showPopMenu(MotionEvent event, int type, int isBroadCast, String broadCastName, int surfaceId, boolean isCurrenIplayer, boolean isAccept, View view) {

        //弹出PopUpWindow
        int direction = 51;

        // 更改弹窗样式
        int resId = Common.IsScreenGroup(type) ? 3 : (type == 0) ? 5 : 4;
        // Style 3 is for screen group types, 5 for type 0 and 4 for anything else. It is applied
        // before the popup is shown.
        mPopLongPressItem.setUIStatus(resId, isCurrenIplayer, isAccept);

        mPopLongPressItem.setCurrentThumbItem(view);

        // Uses raw screen coordinates from the event, and keeps the popup within the frame's root
        // view.
        mPopLongPressItem.showAtLocationWithinBoundView(view, mView,
                type, direction, (int) event.getRawX(), (int) event.getRawY());
    }

    private void initLongPressPopup() {
        // Each menu tap is traced back to its list item: the popup's current thumb view must be
        // exactly a LongPressDragScreenSrcRelativeLayout whose tag is exactly a DataHolder.
        mPopLongPressItem = new LongPressItemPopupView(mActivity, new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {

                LongPressDragScreenSrcRelativeLayout.DataHolder holder = null;
                if (mPopLongPressItem.getCurrentThumbItem() != null) {
                    // getClass().equals rejects subclasses, so a view of any other class only logs
                    // an error and no item is found.
                    if (mPopLongPressItem.getCurrentThumbItem().getClass().equals(LongPressDragScreenSrcRelativeLayout.class)) {
                        Object tag = mPopLongPressItem.getCurrentThumbItem().getTag();
                        if (tag != null) {
                            if (tag.getClass().equals(LongPressDragScreenSrcRelativeLayout.DataHolder.class)) {
                                holder = (LongPressDragScreenSrcRelativeLayout.DataHolder) tag;
                            } else {
                                LogUtils.e("ccc mPopLongPressItem.getCurrentThumbItem().getTag() 不是LongPressDragScreenSrcRelativeLayout.DataHolder对象");
                            }
                        } else {
                            LogUtils.e("ccc mPopLongPressItem.getCurrentThumbItem().getTag() == null");
                        }

                    } else {
                        LogUtils.e("ccc mPopLongPressItem.getCurrentThumbItem() 不是LongPressDragScreenSrcRelativeLayout对象");
                    }
                } else {
                    LogUtils.e("ccc mPopLongPressItem.getCurrentThumbItem() == null");
                }


                tagSurfaceItem item = null;
                if (holder != null) {
                    // Looks up the item by id, and for id 0 also by type and path, so received
                    // files that share id 0 are told apart.
                    item = getTagSurfaceItem(holder.surfaceId, holder.type, holder.path);
                }
                if (null != item) {
                    // Menu entries carrying an Integer tag under key -2 are group control actions,
                    // run against this item's group.
                    Object tagObj = view.getTag(-2);
                    LogUtils.d("tag Object( " + tagObj + ")");
                    if (tagObj instanceof Integer) {
                        handleGroupControl(item.Id, view.getId());
                        mPopLongPressItem.dismiss();
                        return;
                    }
                    int type = 0; // 操作的类型
                    ArrayList<tagSurfaceItem> surfaceItemList = new ArrayList<>();
                    // The target carries only the item's Id, plus the new name for a rename.
                    final tagSurfaceItem operationTarget = new tagSurfaceItem();
                    operationTarget.Id = item.Id;

                    switch (view.getId()) {
                        // Move back sends operation type 9 at once, together with a toast.
                        case R.id.back_to_cast:
                            type = 9;
                            mRefService.showToast(R.string.cast_move_back_tip);
                            surfaceItemList.add(operationTarget);
                            sendSurfaceOperateRequest(type, surfaceItemList);
                            mPopLongPressItem.dismiss();
                            return;
                        case R.id.delete:
                            LogUtils.v("ccc 长按删除源:" + item);
                            // The item is removed through the callback and the popup closed before
                            // the delete confirmation appears. The file delete itself waits for
                            // confirmation.
                            if (null != mCallback &&  null != item) {
                                ArrayList<tagSurfaceItem> removeList = new ArrayList<>();
                                removeList.add(item);
                                mCallback.dealRemoveSourceForCustomCast(removeList);
                            }

                            if (null != mPopLongPressItem) {
                                mPopLongPressItem.dismiss();
                            }

                            List<String> paths = new ArrayList<String>();
                            paths.add(item.FilePath);
                            showDeleteReceiveFileConfirmDialog(paths);
                            return;
                        case R.id.rename:
                            // The rename is sent as operation type 3 only on confirm. The dialog
                            // subclass also closes the popup whenever the rename dialog is
                            // dismissed, confirmed or not.
                            mRenameDialog = new DialogRename(mActivity,
                                    R.style.dialog_ios_style,
                                    new DialogRename.DialogCallback() {

                                        @Override
                                        public void onConfirm(String text) {
                                            operationTarget.Name = text;
                                            surfaceItemList.add(operationTarget);
                                            if (mRefService != null) {
                                                sendSurfaceOperateRequest(3, surfaceItemList);
                                            }
                                            mPopLongPressItem.dismiss();
                                        }
                                    }) {
                                @Override
                                public void dismiss() {
                                    super.dismiss();
                                    mPopLongPressItem.dismiss();
                                }
                            };
                            mRenameDialog.show();
                            mRenameDialog
                                    .setCustomTitle(mActivity.getString(R.string.please_input_video_source_name));
                            mRenameDialog
                                    .setOldName(item != null ? item.Name : null);
                            return;
                        default:
                    }
                    // Any other menu entry sends operation type 0 with the item id.
                    surfaceItemList.add(operationTarget);
                    sendSurfaceOperateRequest(type, surfaceItemList);
                    mPopLongPressItem.dismiss();
                } else {
                    LogUtils.e("ccc 未找到相应的tagSurfaceItem对象");
                }
            }
        });
    }

    /**
     * Returns the first item whose Id matches. For id 0 the type and path must also match, e.g.
     * entries (0, "/a") and (0, "/b") queried with path "/b" return the second. Returns null when
     * nothing matches.
     */
    public ScreenLayoutDefines.tagSurfaceItem getTagSurfaceItem(int surfaceId, int type, String path) {
        boolean hasFindTagSurfaceItem = false;
        tagSurfaceItem result = null;
        if (mSurfaceListGroup != null && !mSurfaceListGroup.isEmpty()) {
            for (tagSurfaceItem tagSurfaceItem : mSurfaceListGroup) {
                if (tagSurfaceItem.Id == surfaceId) {
                    if (0 == surfaceId) { // Id为0时还需比对类型和路径
                        if (type != tagSurfaceItem.Type // 是否类型相同
                                || path == null
                                || !path.equals(tagSurfaceItem.FilePath))
                        {
                            continue;
                        }
                    }
                    hasFindTagSurfaceItem = true;
                    result = tagSurfaceItem;
                    break;
                }
            }
        }
        if (hasFindTagSurfaceItem) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId 找到：" + result);
        }

        return result;
    }

    /**
     * Finds only views the grid currently has, so items outside the laid-out range return null.
     */
    public View findGridItemViewByTag(Object tag) {
        return mGvGroup.findViewWithTag(tag);
    }


    /**
     * This and the helpers below send nothing when there is no callback or no SDK controller.
     */
    private void sendControlRequest(tagRemoteGroupControlRequest request) {
        if (null != mCallback && null != mCallback.getSdkController()) {
            mCallback.getSdkController().sendControlRequest(request);
        }
    }

    private void sendSwitchScreen(tagRemoteSwitchScreenMode mode) {
        if (null != mCallback && null != mCallback.getSdkController()) {
            mCallback.getSdkController().sendSwitchScreenModeRequest(mode);
        }
    }

    private void sendSurfaceOperateRequest(int OperateType, ArrayList<tagSurfaceItem> surfaceList) {
        if (null != mCallback && null != mCallback.getSdkController()) {
            mCallback.getSdkController().sendSurfaceOperateRequest(OperateType, surfaceList);
        }
    }

    private void sendDiskDeleteRequest(int Type, List<String> FileList) {
        if (null != mCallback && null != mCallback.getSdkController()) {
            mCallback.getSdkController().sendDiskDeleteRequest(Type, FileList);
        }
    }
}
