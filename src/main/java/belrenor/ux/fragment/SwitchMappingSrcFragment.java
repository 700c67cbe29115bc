/*
 * Drives a tabbed panel for choosing screen sources (cast, group or teacher, file, gallery) and
 * turns the user's clicks and drags into switch-screen requests. It keeps the latest source lists
 * from remote surface updates. It passes callbacks, service connection, updates and dialog
 * dismissal to four child views: cast, file, group, and the gallery owned by the file view. Each
 * tab switch clears a frame container and attaches one child's root view. Clicks and drags rebuild
 * the selected-id list supplied by the host Callback and send it through the SDK presenter with a
 * Caller tag. The response carrying that tag triggers a refresh. Setters and updates that arrive
 * before setupViewGroup are held in fields and applied when the child views are created.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.core.libj.LogUtils;
import belrenor.libj.SignalSlot;
import belrenor.model.camera.CameraDefines;
import belrenor.model.media.MediaDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.AnimationHelper;
import belrenor.ux.DragAndDropView;
import belrenor.ux.FractionTranslateLayout;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.ToolsView;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.home.SwitchMappingSrcCast;
import belrenor.ux.form.home.SwitchMappingSrcFile;
import belrenor.ux.form.home.SwitchMappingSrcGallery;
import belrenor.ux.form.home.SwitchMappingSrcGroup;
import belrenor.ux.presenter.ControllerSdkPresenter;

/**
 * 投屏源切换右侧界面
 */
public class SwitchMappingSrcFragment extends BaseFragment implements View.OnClickListener{
    public static final int TEXTVIEW_OFFSET = 1000;
    //UI
    private LinearLayout mLlGroup;
    private LinearLayout mLlCast;
    private LinearLayout mLlFile;
    private LinearLayout mLlGallery;
    private LinearLayout mLlTeacher;//老师按钮

    /**
     * Only one child root is attached at a time, because every show method calls removeAllViews
     * before addView.
     */
    private FrameLayout mFrameLayoutScreenSrc; // 勾选控件内容
    private SwitchMappingSrcCast mCastView; // 投屏选择
    private SwitchMappingSrcFile mFileView; // 文件选择
    private SwitchMappingSrcGroup mGroupView; // 老师/组员选择区域
    /**
     * 老师 or 组员
     */
    private volatile int mGroupType;

    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnecting. setupViewGroup passes
     * it to the cast and group constructors, so it may be null there; the children then receive
     * the service later through onServiceConnected.
     */
    public NetworkService mRefService;

    /**
     * Kept so setupViewGroup can hand it to the gallery if it was set before the views existed.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Kept so setupViewGroup can apply it to all four child views if it was set before they
     * existed.
     */
    private LongPressDragRelativeLayout.DoSomething mLongPressDragScreenSrcThumbDoSomething;
    /**
     * Assigned only when slotMappingStatusUpdate runs while mCastView is still null.
     * setupViewGroup then replays it into every child.
     */
    private ScreenLayoutDefines.tagRemoteSurfaceUpdate mRemoteSurfaceUpdate;

    /**
     * 最近一次点击的源位置
     */
    private int mClickMappingSrcIndex = -1;
    /**
     * 飞入动画的目标窗口位置
     */
    private int mAnimalTargetIndex = -1;
    /**
     * Run only when a response with Caller "clickSwitchSource" arrives, after the child views are
     * refreshed.
     */
    private DoBack mDoBack;

    /**
     * Emitted when the sliding layout reports a slide-back gesture; wired in setupUiEvents.
     */
    public SignalSlot.Signal sigBack = new SignalSlot.Signal();
    public SignalSlot.Signal sigBtnClick = new SignalSlot.Signal(new Class[]{Integer.class, ScreenLayoutDefines.tagSurfaceItem.class});

    /**
     * Ordinals are stored in mCurrentShowSrcTypeIndex and turned back with values() in
     * showPopMenu, so reordering the constants changes behaviour. NONE exists so setupViewGroup
     * can force the first showCastView to run.
     */
    private enum SrcType {
        CAST,
        GROUP,
        FILE,
        GALLERY,
        NONE,
    }

    /**
     * 投屏，组员，老师，文件列表
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListFrequent = new ArrayList<>();//常用
    /**
     * Holds the NormalTopList items, each marked Top, followed by the NormalList items, in that
     * order.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListCommon = new ArrayList<>();//普通
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListGroup = new ArrayList<>();//组
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListZXYBTeacher = new ArrayList<>();//智学易班老师列表
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListZXYBStudent = new ArrayList<>();//智学易班组员列表
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListHDKTStudent = new ArrayList<>();//互动课堂组员列表
    /**
     * Searched only by isSurfaceIdAtSubScreen. getAllSurfaceList and getTagSurfaceItemBySurfaceId
     * leave it out.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceExtendScreenList = new ArrayList<>();//副屏资源列表
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListFile = new ArrayList<>();//我的文档列表
    //Surfaceid -- Bitmap
    public HashMap<String, Bitmap> mThumbnailMap = new HashMap<>();

    /**
     * pressItem, dragItemtoTarget, dealMappingSwitchModeResponse and the UI refresh in
     * slotMappingStatusUpdate dereference this without a null check, so the host must set it
     * before those paths run.
     */
    private Callback mCallback;

    /**
     * Supplied by the host screen. It exposes the shared selected-id list, the layout mode and
     * sub-mode, and the SDK presenter that carries switch requests.
     */
    public interface Callback {
        DragAndDropView getDragAndDropView();

        ToolsView getToolsView();

        ArrayList<Integer> getSelectIds();

        ArrayList<ScreenLayoutDefines.tagSurfaceItem> getFileList();

        DealDragEvent getTargetView();

        int getLayoutMode();

        int getLayoutSubMode();

        ControllerSdkPresenter getSdkController();

        boolean isPIPType();

        void doFileSendAllGroup(List<String> pathList, boolean bViewSend);

        void doFileSendSpecialGroup(List<String> pathList, boolean bViewSend);

        void dealRemoveSourceForCustomCast(ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceList);

        /**
         * 刷新选择平移分组Dialog 和 选择分组刷新
         */
        void freshChoiceGroupUI();

        List<CameraDefines.tagIPCCameraListItem> getCameraStoredList();
    }

    /**
     * Stores the callback and forwards it to whichever child views already exist. setupViewGroup
     * forwards it to children created later, so either call order works.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
        if (mCastView != null) {
            mCastView.setCallback(mCallback);
        }
        if (mFileView != null) {
            mFileView.setCallback(mCallback);
        }
        if (mGroupView != null) {
            mGroupView.setCallback(mCallback);
        }
        if (mFileView != null) {
            SwitchMappingSrcGallery gallery = mFileView.getSwitchMappingSrcGallery();
            if (gallery != null) {
                gallery.setCallback(mCallback);
            }
        } else {
            Log.d("ccc", "setCallback mFileView == null");
        }
    }

    /**
     * Only the gallery receives this listener. It is forwarded now if the file view exists, and
     * again in setupViewGroup.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        if (mFileView != null) {
            SwitchMappingSrcGallery gallery = mFileView.getSwitchMappingSrcGallery();
            if (gallery != null) {
                gallery.setOnClickListener(mOnClickListener);
            }
        }
    }

    /**
     * Same deferred pattern as setCallback: applied to existing children now and to new ones in
     * setupViewGroup.
     */
    public void setLongPressDragScreenSrcThumbDoSomething(LongPressDragRelativeLayout.DoSomething doSomething) {
        this.mLongPressDragScreenSrcThumbDoSomething = doSomething;
        if (mCastView != null) {
            mCastView.setLongPressDragScreenSrcThumbDoSomething(doSomething);
        }
        if (mGroupView != null) {
            mGroupView.setLongPressDragScreenSrcThumbDoSomething(doSomething);
        }
        if (mFileView != null) {
            mFileView.setLongPressDragScreenSrcThumbDoSomething(doSomething);
        }
        if (mFileView != null) {
            SwitchMappingSrcGallery gallery = mFileView.getSwitchMappingSrcGallery();
            if (gallery != null) {
                gallery.setLongPressDragScreenSrcThumbDoSomething(doSomething);
            }
        }
    }

    public interface DoBack {
        void dothing();
    }

    /**
     * Returns a new list with the teacher entries first, then the student entries. The item
     * objects are shared with the fields.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> getZXYBSurfaceItem() {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> zxybList = new ArrayList<>();
        zxybList.addAll(mSurfaceListZXYBTeacher);
        zxybList.addAll(mSurfaceListZXYBStudent);
        return zxybList;
    }

    /**
     * Builds a fresh list in this order: frequent, common, file, teacher, student, HDKT, group.
     * The extend-screen list is not included.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> getAllSurfaceList() {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> allSurfaceList = new ArrayList<>();
        allSurfaceList.addAll(mSurfaceListFrequent);
        allSurfaceList.addAll(mSurfaceListCommon);
        allSurfaceList.addAll(mSurfaceListFile);
        allSurfaceList.addAll(mSurfaceListZXYBTeacher);
        allSurfaceList.addAll(mSurfaceListZXYBStudent);
        allSurfaceList.addAll(mSurfaceListHDKTStudent);
        allSurfaceList.addAll(mSurfaceListGroup);
        return allSurfaceList;
    }

    /**
     * A null id list returns without touching any child, so update(null) has no effect here. With
     * a list, all four children must already exist, which means setupViewGroup must have run.
     */
    public void update(ArrayList<Integer> surfaceId) {
        if (surfaceId != null) {
            mCastView.update(surfaceId);
            mGroupView.update(surfaceId);
            mFileView.getSwitchMappingSrcGallery().update(surfaceId);
            mFileView.update(surfaceId);
        }
    }

    /**
     * Requires setupViewGroup to have run, because the four children are used without null checks.
     */
    public void dismissAllDialog() {
        mCastView.dismissAllDialog();
        mFileView.dismissAllDialog();
        mGroupView.dismissAllDialog();
        mFileView.getSwitchMappingSrcGallery().dismissAllDialog();
    }

    public void setDoBack(DoBack doBack) {
        this.mDoBack = doBack;
    }

    /**
     * Returns the group view's grid only on the group tab; for every other tab, including file and
     * gallery, it returns the cast view's grid.
     */
    public GridView getGridView() {
        if(mCurrentShowSrcTypeIndex == SrcType.CAST.ordinal())
            return mCastView.getGridView();
        else if(mCurrentShowSrcTypeIndex == SrcType.GROUP.ordinal())
            return mGroupView.getGridView();
        else
            return mCastView.getGridView();
    }

    public void setUDiskVisibility(boolean visibility) {
        if (mFileView != null) {
            mFileView.setUDiskVisibility(visibility);
        }
    }

    @Override
    public void restoreUi() {
        //暂时没有数据缓存，不用之前的数据恢复界面
    }

    /**
     * Inflates the layout, creates the three child views and the file view's gallery, then replays
     * every value cached before this point: callback, service, last surface update, long-press
     * handler and click listener.
     */
    @Override
    public void setupViewGroup() {
        Log.d("zj-qwe", "mapping  setupViewGroup time:" + SystemClock.currentThreadTimeMillis());
        mView = mFlater.inflate(R.layout.switch_mapping_src_fragment, mContainer, false);

        mFrameLayoutScreenSrc = mView.findViewById(R.id.screenSrcContent);
        mLlCast = mView.findViewById(R.id.linearLayout_cast);
        mLlGroup = mView.findViewById(R.id.linearLayout_group);
        mLlFile = mView.findViewById(R.id.linearLayout_file);
        mLlGallery = mView.findViewById(R.id.linearLayout_gallery);
        mLlTeacher = mView.findViewById(R.id.linearLayout_teacher);

        // The children get mRefService as it is now, possibly null. The onServiceConnected call
        // below, or a later one, supplies it.
        mCastView = new SwitchMappingSrcCast( mActivity, this ,mRefService);
        mFileView = new SwitchMappingSrcFile(mActivity);
        mGroupView = new SwitchMappingSrcGroup(mActivity ,this ,mRefService);


        // The gallery is owned by the file view, so it can only be fetched after mFileView is
        // constructed.
        SwitchMappingSrcGallery gallery = mFileView.getSwitchMappingSrcGallery();
        if (mCallback != null) {
            mCastView.setCallback(mCallback);
            mFileView.setCallback(mCallback);
            mGroupView.setCallback(mCallback);
            gallery.setCallback(mCallback);
        }
        if (mRefService != null) {
            mCastView.onServiceConnected(mRefService);
            mFileView.onServiceConnected(mRefService);
            mGroupView.onServiceConnected(mRefService);
            gallery.onServiceConnected(mRefService);
        }
        // Replays an update that arrived before the children existed. Without this the first lists
        // would stay empty until the next remote update.
        if (null != mRemoteSurfaceUpdate) {
            mCastView.slotMappingStatusUpdate(mRemoteSurfaceUpdate);
            mGroupView.slotMappingStatusUpdate(mRemoteSurfaceUpdate);
            mFileView.slotMappingStatusUpdate(mRemoteSurfaceUpdate);
            gallery.slotMappingStatusUpdate(mRemoteSurfaceUpdate);
        }
        if (null != mLongPressDragScreenSrcThumbDoSomething) {
            mCastView.setLongPressDragScreenSrcThumbDoSomething(mLongPressDragScreenSrcThumbDoSomething);
            mGroupView.setLongPressDragScreenSrcThumbDoSomething(mLongPressDragScreenSrcThumbDoSomething);
            mFileView.setLongPressDragScreenSrcThumbDoSomething(mLongPressDragScreenSrcThumbDoSomething);
            gallery.setLongPressDragScreenSrcThumbDoSomething(mLongPressDragScreenSrcThumbDoSomething);
        }
        if (null != mOnClickListener) {
            gallery.setOnClickListener(mOnClickListener);
        }

        // The field starts at 0, which equals CAST's ordinal. Without resetting to NONE,
        // showCastView would return at its same-tab check and never attach the cast view.
        mCurrentShowSrcTypeIndex = SrcType.NONE.ordinal();
        showCastView();
    }

    /**
     * Reads the host's live list; callers that edit the result must clone it first, as pressItem
     * does.
     */
    private ArrayList<Integer> getSelectIds() {
        return mCallback.getSelectIds();
    }

    /**
     * Relays a secondary-screen status change to each child that exists; the gallery is not
     * included.
     */
    public void dealSubScreenStatusChanged() {
        if (mCastView != null) {
            mCastView.dealSubScreenStatusChanged();
        }
        if (mGroupView != null) {
            mGroupView.dealSubScreenStatusChanged();
        }
        if (mFileView != null) {
            mFileView.dealSubScreenStatusChanged();
        }
    }

    /**
     * The teacher and group tabs both route to showGroupView in onClick;
     * freshGroupTabViewVisibility shows only one of them at a time.
     */
    @Override
    public void setupUiEvents() {
        mLlCast.setOnClickListener(this);
        mLlGroup.setOnClickListener(this);
        mLlFile.setOnClickListener(this);
        mLlGallery.setOnClickListener(this);
        mLlTeacher.setOnClickListener(this);

        // The sliding layout comes from the base fragment and may be absent, hence the null check.
        if (null != mFractionTranslateLayout) {
            mFractionTranslateLayout.setOnSlidingBackListener(new FractionTranslateLayout.OnSlidingBackListener() {
                @Override
                public void onSlidingBack() {
                    sigBack.emit();
                }
            });
        }
    }

    @Override
    public void setupUiHandlers() {
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 获取组源列表
    public List<ScreenLayoutDefines.tagSurfaceItem> getGroupSourceList() {
        List<ScreenLayoutDefines.tagSurfaceItem> list = new ArrayList<>();
        // Keeps only items whose Type is 8. Other entries in the group list, such as the Type 7
        // file items that showPopMenu matches by path, are skipped.
        if (mSurfaceListGroup != null && !mSurfaceListGroup.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListGroup) {
                if (item.Type == 8) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * 是否没有组员
     *
     * @return true 没有组员
     */
    public boolean isNoGroupMember() {
        // True when the group status is 0, or when it is 1 and no Type 8 member exists. Any other
        // status, for example 2, gives false even with an empty list.
        return (Common.s_nGroupStatus == 0
                || (Common.s_nGroupStatus == 1 && getGroupSourceList().size() == 0));
    }

    /**
     * 是否全部离线
     */
    public boolean isGroupMemberAllOffline() {
        LogUtils.v("ccc 是否组员全都离线mSurfaceListGroup:" + mSurfaceListGroup);
        List<ScreenLayoutDefines.tagSurfaceItem> groupSourceList = getGroupSourceList();
        // Starts as true, so an empty member list counts as all offline. Any member whose
        // FixSourceStatus is not 1 makes it false.
        boolean allOffline = true;
        for (int i = 0; i < groupSourceList.size(); i++) {
            if (groupSourceList.get(i).FixSourceStatus != 1) {
                allOffline = false;
                break;
            }
        }
        return allOffline;
    }

    @Override
    public void onDestroy() {
        // Only the file view gets a destroy call here.
        super.onDestroy();
        if (mFileView != null) {
            mFileView.onDestory();
        }
    }


    // 显示组视图
    private void showGroupView() {
        // Tapping the already-shown tab returns early, so the container is not rebuilt. The same
        // guard appears in each show method.
        if (mCurrentShowSrcTypeIndex != SrcType.GROUP.ordinal()) {
            mCurrentShowSrcTypeIndex = SrcType.GROUP.ordinal();
        } else {
            return;
        }
        mLlCast.setSelected(false);
        mLlFile.setSelected(false);
        mLlGallery.setSelected(false);
        // The group and teacher tabs are selected together through updateSrcGroupView rather than
        // one by one like the others.
        updateSrcGroupView(true);

        mFrameLayoutScreenSrc.removeAllViews();
        mFrameLayoutScreenSrc.addView(mGroupView.getViewGroup());
        mGroupView.update(null);

    }

    /**
     * Volatile because updateGroupStatusChange may post from a background thread; the value is
     * read on the UI thread. It starts at 0, which is also CAST.
     */
    private volatile int mCurrentShowSrcTypeIndex = 0;

    /**
     * 显示投屏选择
     */
    private void showCastView() {
        if (mCurrentShowSrcTypeIndex != SrcType.CAST.ordinal()) {
            mCurrentShowSrcTypeIndex = SrcType.CAST.ordinal();
        } else {
            return;
        }
        mLlCast.setSelected(true);
        mLlFile.setSelected(false);
        mLlGallery.setSelected(false);
        // Passing false clears the selected state of the group and teacher tabs while the cast tab
        // is highlighted.
        updateSrcGroupView(false);

        mFrameLayoutScreenSrc.removeAllViews();
        mFrameLayoutScreenSrc.addView(mCastView.getViewGroup());
        mCastView.update(null);
    }

    /**
     * 显示本地文件选择
     */
    private void showFileView() {
        if (mCurrentShowSrcTypeIndex != SrcType.FILE.ordinal()) {
            mCurrentShowSrcTypeIndex = SrcType.FILE.ordinal();
        } else {
            return;
        }
        mLlCast.setSelected(false);
        mLlFile.setSelected(true);
        mLlGallery.setSelected(false);
        updateSrcGroupView(false);

        mFrameLayoutScreenSrc.removeAllViews();
        mFrameLayoutScreenSrc.addView(mFileView.getViewGroup());
        mFileView.update(null);
    }

    private void showGalleryView() {
        if (mCurrentShowSrcTypeIndex != SrcType.GALLERY.ordinal()) {
            mCurrentShowSrcTypeIndex = SrcType.GALLERY.ordinal();
        } else {
            return;
        }
        mLlCast.setSelected(false);
        mLlFile.setSelected(false);
        mLlGallery.setSelected(true);
        updateSrcGroupView(false);

        mFrameLayoutScreenSrc.removeAllViews();
        // The gallery has no field of its own; it is always reached through the file view.
        SwitchMappingSrcGallery gallery = mFileView.getSwitchMappingSrcGallery();
        mFrameLayoutScreenSrc.addView(gallery.getViewGroup());
        gallery.update(null);
    }

    // 更新组/老师UI
    public void updateGroupStatusChange() {
        // Before the fragment is attached there is no activity to post to, so the change is
        // dropped. The next call reads the status again.
        if (null == mActivity) {
            return;
        }

        // Runs directly on the main thread; otherwise it posts so the tab views are touched only
        // on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            internalUpdateGroupStatusChange(Common.s_nGroupStatus);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the status when the runnable executes, not when it was posted, so the
                    // latest value wins.
                    internalUpdateGroupStatusChange(Common.s_nGroupStatus);
                }
            });
        }
    }

    /**
     * Stores the status and keeps the group tab's selected state matching whether the group view
     * is currently shown.
     */
    private void internalUpdateGroupStatusChange(int status) {
        mGroupType = status;
        updateSrcGroupView(mCurrentShowSrcTypeIndex == SrcType.GROUP.ordinal());
    }

    /**
     * 组视图刷新
     */
    private void updateSrcGroupView(boolean select) {
        freshGroupTabViewVisibility(mGroupType);

        mLlGroup.setSelected(select);
        mLlTeacher.setSelected(select);
    }

    /**
     * Without relay support both tabs are hidden. With it, status 2 shows the teacher tab in place
     * of the group tab, and any other status shows the group tab.
     */
    private void freshGroupTabViewVisibility(int status) {
        if (!Common.s_bSupportRelay) {
            mLlGroup.setVisibility(View.GONE);
            mLlTeacher.setVisibility(View.GONE);
            return;
        }
        if (status != 2) {
            mLlGroup.setVisibility(View.VISIBLE);
            mLlTeacher.setVisibility(View.GONE);
        } else {
            mLlGroup.setVisibility(View.GONE);
            mLlTeacher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拖拽源
     */
    public void dragItemtoTarget(int surfaceId, int targetIndex) {
        LogUtils.v("ccc surfaceId:" + surfaceId + " targetIndex:" + targetIndex);

        // Drops drags while a fly-in animation runs, so the slot list is not changed under it.
        if (AnimationHelper.isFlyAnimationWorking) {
            return;
        }

        // This is the host's list itself, not a copy; every edit below changes it in place before
        // it is sent. oldSelectIds is the same object.
        ArrayList<Integer> selectIds = mCallback.getSelectIds();
        ArrayList<Integer> oldSelectIds = selectIds;
        Log.v("ccc", "拖拽视频源上屏 oldSelectIds:" + oldSelectIds + " mCallback.getLayoutMode():" + mCallback.getLayoutMode());
        // In single-window mode (1) the list is replaced by the dragged id. Other modes swap or
        // insert by slot.
        if (mCallback.getLayoutMode() != 1) {
            LogUtils.v("ccc 11");
            if (!selectIds.isEmpty()) {
                for (int i = 0; i < selectIds.size(); i++) {
                    if (selectIds.get(i) == surfaceId) {
                        // targetIndex must be a valid slot index, or get and remove throw.
                        int oldSrc = selectIds.get(targetIndex);
                        int oldIndex = 0;
                        if (oldSrc != 0) {
                            for (int j = 0; j < selectIds.size(); j++) {
                                if (selectIds.get(j) == surfaceId) {
                                    oldIndex = j;
                                }
                            }
                        }

                        // Swap example: [5,0,7], drag 5 to slot 2. oldSrc is 7 and oldIndex is 0.
                        // Clearing slot 0 gives [0,0,7], placing 5 gives [0,0,5], and moving 7
                        // back gives [7,0,5].
                        selectIds.remove(i);
                        selectIds.add(i, 0);
                        selectIds.remove(targetIndex);
                        selectIds.add(targetIndex, surfaceId);
                        if (oldSrc != 0) {
                            selectIds.remove(oldIndex);
                            selectIds.add(oldIndex, oldSrc);
                        }
                        break;
                    } else {
                        // Reached only when the id was not found in any slot, because a match
                        // breaks first. The target slot is then overwritten: [5,0,7] with 9
                        // dropped on slot 1 becomes [5,9,7].
                        if (i == selectIds.size() - 1) {
                            selectIds.remove(targetIndex);
                            selectIds.add(targetIndex, surfaceId);
                        }
                    }
                }
            } else { // 说明是AUTO模式下,全空直接拖拽上屏
                // With no slots the target index is ignored and the id is simply appended.
                LogUtils.v("ccc 说明是AUTO模式下,全空直接拖拽上屏");
                selectIds.add(surfaceId);
            }
        } else {
            LogUtils.v("ccc 22");
            selectIds.clear();
            selectIds.add(surfaceId);
        }
        // The Caller value is what dealMappingSwitchModeResponse matches to refresh the children
        // when the reply arrives.
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mode.Mode = mCallback.getLayoutMode();
        mode.SubMode = mCallback.getLayoutSubMode();
        mode.SwitchIdList = selectIds;
        mode.Caller = "dragScreenToUp";
        Log.v("ccc", "拖拽视频源上屏 mode:" + mode);
        sendSwitchScreen(mode);
    }

    /**
     * 拖拽分组资料到 组
     */
    public void doDragGroupFileSource(int groupindex, int fileIndex) {
        // Passes the group and file indices to the group view without checks.
        mGroupView.doDragFileSource(groupindex, fileIndex);
    }

    /**
     * 根据点击的元素，重组视频源ID
     */
    public void pressItem(int clickIndex, ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceList) {

        Log.v("ccc", "pressItem 按下：" + clickIndex);
        // The guards run in this order: fly animation, index beyond the list, observer role,
        // offline source (status 1), and an IP camera awaiting authorisation (status 2). Each
        // rejected case returns before any request is sent.
        if (AnimationHelper.isFlyAnimationWorking) {
            return;
        }
        if (clickIndex >= surfaceList.size()) {
            return;
        }
        if (Common.isObserverRole()) {
            mRefService.showToast(R.string.cannot_goto_switch_screen_when_sharing);
            return;
        }
        if (surfaceList.get(clickIndex).FixSourceStatus == 1) {
            mRefService.showCustomToast(mActivity, R.string.switch_screen_offline_tip);
            return;
        }
        if (Common.IsIPCamera(surfaceList.get(clickIndex).Id) && surfaceList.get(clickIndex).FixSourceStatus == 2) {
            mRefService.showCustomToast(mActivity, R.string.switch_screen_auth_tip);
            return;
        }

        // Reset first, so a rejected add leaves it at -1 at the end.
        mClickMappingSrcIndex = -1;

        // Both are clones, so the host's list is untouched until the response comes back. The old
        // copy also lets analyseNewSelectIds compare before and after.
        ArrayList<Integer> selectIds = (ArrayList<Integer>) getSelectIds().clone();
        ArrayList<Integer> oldSelectIds = (ArrayList<Integer>) getSelectIds().clone();
        boolean isOperate = false;
        // Mode 0 has no fixed slots. Placeholders are removed and the click toggles membership:
        // [3,0,5] and a click on 5 gives [3]; a click on 8 with room gives [3,5,8].
        if (mCallback.getLayoutMode() == 0) {
            for (int i = 0; i < selectIds.size(); i++) {//先移除所有占位符
                if (selectIds.get(i) == 0) {
                    selectIds.remove(i);
                    // Stepping i back after remove keeps the element that shifted into index i
                    // from being skipped.
                    i--;
                } else {
                    if (selectIds.get(i) == surfaceList.get(clickIndex).Id) {
                        selectIds.remove(i);
                        i--;
                        isOperate = true;
                    }
                }
            }
            if (!isOperate) {
                // The cap comes from Common.getCurrentMaxWindows. At the cap, -2 marks the click
                // as rejected so it is not recorded below.
                if (selectIds.size() < Common.getCurrentMaxWindows()) {
                    selectIds.add(surfaceList.get(clickIndex).Id);
                } else {
                    mRefService.showToast(R.string.mapping_select_max);
                    mClickMappingSrcIndex = -2;
                }
            }
        } else {
            // In fixed-slot modes, clicking a source already on screen empties its slot to 0
            // rather than shortening the list.
            for (int i = 0; i < selectIds.size(); i++) {
                if (selectIds.get(i) == surfaceList.get(clickIndex).Id) {
                    selectIds.remove(i);
                    selectIds.add(i, 0);
                    isOperate = true;
                    break;
                }
            }
            if (!isOperate) {//说明当前点击的源，不在窗口上
                // The layout mode value doubles as the slot count. For mode 4 and [3], padding
                // gives [3,0,0,0] and a click on 8 fills the first empty slot: [3,8,0,0].
                int maxSize = mCallback.getLayoutMode();
                while (selectIds.size() < maxSize) {
                    selectIds.add(0);
                }

                for (int i = 0; i < selectIds.size(); i++) {
                    if (selectIds.get(i) == 0) {
                        selectIds.remove(i);
                        selectIds.add(i, surfaceList.get(clickIndex).Id);
                        isOperate = true;
                        break;
                    }
                }

                // Single-window mode always replaces the one slot, even if the fill above already
                // placed the id.
                if (mCallback.getLayoutMode() == 1) {
                    selectIds.clear();
                    selectIds.add(surfaceList.get(clickIndex).Id);
                    isOperate = true;
                }

                // No empty slot was found, so the screen is full and nothing is added.
                if (!isOperate) {
                    mRefService.showToast(R.string.mapping_select_max);
                    mClickMappingSrcIndex = -2;
                }
            }
        }

        // After an accepted click the index of the clicked item is kept; after a rejected one it
        // is -1.
        if (mClickMappingSrcIndex != -2) {
            mClickMappingSrcIndex = clickIndex;
        } else {
            mClickMappingSrcIndex = -1;
        }

        // 判断新添加或者是移除的位置
        analyseNewSelectIds(oldSelectIds, selectIds);
        Log.v("ccc", "SMSF 点击投屏源  oldSelectIds:" + oldSelectIds + " selectIds:" + selectIds + " selectIds.size:" + selectIds.size() + " position:" + clickIndex + " mClickMappingSrcIndex:" + mClickMappingSrcIndex + " mAnimalTargetIndex:" + mAnimalTargetIndex);

        // Caller "clickSwitchSource" makes the response handler refresh the children and run
        // mDoBack.
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mode.Mode = mCallback.getLayoutMode();
        mode.SubMode = mCallback.getLayoutSubMode();
        mode.SwitchIdList = selectIds;
        mode.Caller = "clickSwitchSource";
        sendSwitchScreen(mode);
    }

    // 判断新添加或者是移除的位置,只判断了一个
    private void analyseNewSelectIds(ArrayList<Integer> oldSelectIds, ArrayList<Integer> selectIds) {
        // Returns without touching mAnimalTargetIndex when either list is empty or the sizes
        // differ. This is common in mode 0, where placeholders are removed.
        if (null == oldSelectIds || oldSelectIds.isEmpty() ||
                null == selectIds || selectIds.isEmpty() ||
                oldSelectIds.size() != selectIds.size()) {
            return;
        }

        // Records the first slot that was 0 before and now holds an id; old [3,0,0,0] and new
        // [3,8,0,0] give 1. If no slot matches, the previous value is kept.
        for (int i = 0; i < oldSelectIds.size(); i++) {
            if (oldSelectIds.get(i).intValue() == 0 && oldSelectIds.get(i).intValue() != selectIds.get(i).intValue()) {
                mAnimalTargetIndex = i; // 只判断了一个
                return;
            }
        }
    }

    /**
     * Connected by name in onServiceConnected, so renaming this method breaks the link. The type
     * is ignored: every broadcast operation closes all child dialogs on the UI thread.
     */
    public void slotBroadCastOpera(NetworkService.BroadCastOperaType type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCastView.dismissAllDialog();
                mFileView.dismissAllDialog();
                mGroupView.dismissAllDialog();
                mFileView.getSwitchMappingSrcGallery().dismissAllDialog();
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {
        Log.d("zj", "SwitchMappingSrcFragment onServiceConnected");
        // Connects the slot only when the service instance changes, so the same service does not
        // get this receiver twice.
        if (mRefService == null || mRefService != service) {
            mRefService = (NetworkService) service;
            mRefService.sigBroadCastOpera.connect( this ,"slotBroadCastOpera");
        }
        if (mCastView != null) {
            mCastView.onServiceConnected(mRefService);
        }
        if (mGroupView != null) {
            mGroupView.onServiceConnected(mRefService);
        }
        if (mFileView != null) {
            mFileView.onServiceConnected(mRefService);
            SwitchMappingSrcGallery gallery = mFileView.getSwitchMappingSrcGallery();
            if (gallery != null) {
                gallery.onServiceConnected(mRefService);
            }
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // Children are told first, then this fragment disconnects its slot and drops the service
        // reference.
        if (mCastView != null) {
            mCastView.onServiceDisconnecting();
        }
        if (mCastView != null) {
            mCastView.onServiceDisconnecting();
        }
        if (mGroupView != null) {
            mGroupView.onServiceDisconnecting();
        }
        if (mFileView != null) {
            mFileView.onServiceDisconnecting();
            SwitchMappingSrcGallery gallery = mFileView.getSwitchMappingSrcGallery();
            if (gallery != null) {
                gallery.onServiceDisconnecting();
            }
        }
        if (mRefService != null) {
            mRefService.sigBroadCastOpera.disconnectReceiver( this );
            mRefService = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The teacher and group ids share one case, because both tabs show the same group view.
        switch (v.getId()) {
            case R.id.linearLayout_cast:
                showCastView();
                break;
            case R.id.linearLayout_teacher:
            case R.id.linearLayout_group:
                showGroupView();
                break;
            case R.id.linearLayout_file:
                showFileView();
                break;
            case R.id.linearLayout_gallery:
                showGalleryView();
                break;
        }
    }

    /**
     * 发送拖拽交换后的源列表
     */
    public void sendSwitchedSelectedIds(ArrayList<Integer> ids) {
        // Does nothing without a service. The ids are sent as given, with Caller
        // "dragScreenToswitch" for the response handler.
        if (mRefService != null) {
            ScreenLayoutDefines.tagRemoteSwitchScreenMode mode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
            mode.Mode = mCallback.getLayoutMode();
            mode.SubMode = mCallback.getLayoutSubMode();
            mode.SwitchIdList = ids;
            mode.Caller = "dragScreenToswitch";
            Log.v("ccc", "交换模式拖拽 发送新的切屏请求：mode：" + mode);
            sendSwitchScreen(mode);
        }
    }

    /**
     * 处理主控发回的 请求切换模式的回应消息
     */
    public void dealMappingSwitchModeResponse(ScreenLayoutDefines.tagRemoteSwitchScreenModeResponse res) {
        // Every known Caller refreshes the children from the host's current selection; only
        // "clickSwitchSource" also runs mDoBack. A null or unknown Caller is ignored.
        Log.v("ccc", "SMSF dealMappingSwitchModeResponse res:" + res);
        if (res.Caller != null && res.Caller.equals("clearAllSource")) {
            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 移除所有源响应 刷新三大适配器");
            update(mCallback.getSelectIds());
        } else if (res.Caller != null && res.Caller.equals("switchMode")) {
            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 切换模式响应 刷新三大适配器");
            update(mCallback.getSelectIds());
        } else if (res.Caller != null && res.Caller.equals("dragScreenToUp")) {
            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 拖拽上屏模式响应 刷新三大适配器");
            update(mCallback.getSelectIds());
        } else if (res.Caller != null && res.Caller.equals("dragScreenToswitch")) {
            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 拖拽移除模式响应 刷新三大适配器");
            update(mCallback.getSelectIds());
        } else if (res.Caller != null && res.Caller.equals("clickSwitchSource")) {
            Log.v("ccc", "slotMappingSwitchModeResponse 点击投屏源响应 刷新三大适配器 selectIds:" + mCallback.getSelectIds());
            update(mCallback.getSelectIds());
            if (mDoBack != null) {
                mDoBack.dothing();
            }
        }
    }

    /**
     * 通过SurfaceId 找到对应的TagSurfaceItem
     *
     * @return ScreenLayoutDefines.tagSurfaceItem
     */
    public ScreenLayoutDefines.tagSurfaceItem getTagSurfaceItemBySurfaceId(int surfaceId) {
        // Searches in this order: frequent, common, group, file, teacher, student, HDKT. The first
        // match wins and the extend-screen list is not searched. Returns null if no list holds the
        // id.
        if (mSurfaceListFrequent != null && !mSurfaceListFrequent.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListFrequent) {
                if (item.Id == surfaceId) {
                    LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListFrequent 找到：" + item);
                    return item;
                }
            }
        }
        if (mSurfaceListCommon != null && !mSurfaceListCommon.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListCommon) {
                if (item.Id == surfaceId) {
                    LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListCommon 找到：" + item);
                    return item;
                }
            }
        }
        if (mSurfaceListGroup != null && !mSurfaceListGroup.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListGroup) {
                if (item.Id == surfaceId) {
                    LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListGroup 找到：" + item);
                    return item;
                }
            }
        }
        if (mSurfaceListFile != null && !mSurfaceListFile.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListFile) {
                if (item.Id == surfaceId) {
                    LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListFile 找到：" + item);
                    return item;
                }
            }
        }
        if (mSurfaceListZXYBTeacher != null && !mSurfaceListZXYBTeacher.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListZXYBTeacher) {
                if (item.Id == surfaceId) {
                    LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListZXYBTeacher 找到：" + item);
                    return item;
                }
            }
        }
        if (mSurfaceListZXYBStudent != null && !mSurfaceListZXYBStudent.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListZXYBStudent) {
                if (item.Id == surfaceId) {
                    LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListZXYBStudent 找到：" + item);
                    return item;
                }
            }
        }
        if (mSurfaceListHDKTStudent != null && !mSurfaceListHDKTStudent.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListHDKTStudent) {
                if (item.Id == surfaceId) {
                    LogUtils.v("ccc getTagSurfaceItemBySurfaceId 找到：" + item);
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 数据更新
     */
    public void slotMappingStatusUpdate(final ScreenLayoutDefines.tagRemoteSurfaceUpdate update) {
        LogUtils.v("ccc update:" + update + ",mActivity:" + mActivity);
        if (mCastView != null) {
            mCastView.slotMappingStatusUpdate(update);
        } else {
            // No cast view means setupViewGroup has not run yet, so the update is kept for replay.
            mRemoteSurfaceUpdate = update;
        }
        if (mGroupView != null) {
            mGroupView.slotMappingStatusUpdate(update);
        }
        if (mFileView != null) {
            if (mFileView.getSwitchMappingSrcGallery() != null) {
                mFileView.getSwitchMappingSrcGallery().slotMappingStatusUpdate(update);
            }
            mFileView.slotMappingStatusUpdate(update);
        }
        // Every list is rebuilt from this update. FixedList, NormalTopList, NormalList,
        // ExtendScreenList, GroupList and FileList are read without null checks; the teacher,
        // student and HDKT lists may be null.
        mSurfaceListFrequent.clear();
        mSurfaceListFrequent.addAll(update.FixedList);
        mSurfaceListCommon.clear();
        // Top is set on the item objects themselves before they are merged; showPopMenu later
        // reads this flag.
        for (ScreenLayoutDefines.tagSurfaceItem s : update.NormalTopList) {
            s.Top = true;
        }
        mSurfaceListCommon.addAll(update.NormalTopList);
        mSurfaceListCommon.addAll(update.NormalList);

        mSurfaceExtendScreenList.clear();
        mSurfaceExtendScreenList.addAll(update.ExtendScreenList);

        mSurfaceListGroup.clear();
        mSurfaceListGroup.addAll(update.GroupList);

        mSurfaceListZXYBTeacher.clear();
        if (update.ZXYBTeacherList != null) {
            mSurfaceListZXYBTeacher.addAll(update.ZXYBTeacherList);
            //老师按姓名排序
            Comparator<Object> sortComparator = new TeacherSortComparator();
            // Sorts teacher names by Chinese-locale collation, so their display order does not
            // depend on the order received.
            Collections.sort(mSurfaceListZXYBTeacher , sortComparator);
        }
        mSurfaceListZXYBStudent.clear();
        if (update.ZXYBStudentList != null)
            mSurfaceListZXYBStudent.addAll(update.ZXYBStudentList);
        mSurfaceListHDKTStudent.clear();
        if (update.HDKTStudentList != null)
        {
            mSurfaceListHDKTStudent.addAll(update.HDKTStudentList);
        }

        if(update.FileList != null) {
            for(int i=0;i<update.FileList.size();i++)
            {
                Log.d("zj","SwitchMappingSrcFragment slotMappingStatusUpdate update.FileList["+i+"] Id="+update.FileList.get(i).Id+",path="+update.FileList.get(i).FilePath);
            }
        }
        mSurfaceListFile.clear();
        mSurfaceListFile.addAll(update.FileList);

        // The lists are already current, but the UI refresh needs an activity to post to.
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("ccc", "SwitchMappingSrcFragment slotMappingStatusUpdate 刷新适配器");
                update(null);

                // If the tools panel is open, its extend-screen icon is recomputed against the new
                // extend-screen list for the source it shows.
                ToolsView toolsView = mCallback.getToolsView();
                if (toolsView != null && toolsView.isShowing()) {

                    int currentSurfaceId = toolsView.getCurrentSurfaceId();
                    if (isSurfaceIdAtSubScreen(currentSurfaceId))//说明在副屏
                        toolsView.updateExtendScreenIcon(true, true);
                    else
                        toolsView.updateExtendScreenIcon(false, true);
                }
                mCallback.freshChoiceGroupUI();
            }
        });
    }

    /**
     * 判断SurfaceId的视频源是否在副屏上
     * @return true:是,false：否
     */
    public boolean isSurfaceIdAtSubScreen(int surfaceId) {
        // Linear search over a copy of the extend-screen list; an id not in it, or an empty list,
        // gives false.
        boolean isSubScreen = false;
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> subScreenItems = new ArrayList<>();
        subScreenItems.addAll(mSurfaceExtendScreenList);
        for (int i = 0; i < subScreenItems.size(); i++) {
            if (subScreenItems.get(i).Id == surfaceId) {
                isSubScreen = true;
                break;
            }
        }
        return isSubScreen;
    }

    /**
     * 缩略图更新
     */
    public void slotUpdateThumbnail(final ScreenLayoutDefines.tagRemoteSurfaceThumbnail res) {
        // The cast view is updated on the caller's thread. The Base64 decode also runs there, and
        // only the map and view updates are posted to the UI thread.
        if (mCastView != null) {
            mCastView.slotUpdateThumbnail(res);
        }

        if (mActivity == null) {
            return;
        }
        final Bitmap bitmap = Common.decodeBase64(res.JpegData);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The "belrenor" + Id key is also used to look up the grid item view by tag, so
                // both sides must use the same format.
                String id = "belrenor" + res.Id;
                // The new bitmap is stored and shown before the old one is recycled, so neither
                // the map nor the image view keeps a recycled bitmap. The group grid is searched
                // only when the cast grid has no match.
                Bitmap oldBitmap = mThumbnailMap.get(id);
                mThumbnailMap.put(id, bitmap);
                //update
                ImageView iv = null;
                if (mCastView != null) {
                    iv = (ImageView) mCastView.findGridItemViewByTag(id);
                }
                if (iv == null && mGroupView != null) {
                    iv = (ImageView) mGroupView.findGridItemViewByTag(id);
                }
                if (iv != null) {
                    iv.setImageBitmap(bitmap);
                }
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
            }
        });
    }

    /**
     * Holds the list index of the last click that produced a request, or -1 when there is none.
     */
    public int getClickMappingSrcIndex() {
        return mClickMappingSrcIndex;
    }

    public void setClickMappingSrcIndex(int mClickMappingSrcIndex) {
        this.mClickMappingSrcIndex = mClickMappingSrcIndex;
    }

    public void resetClickMappingSrcIndex() {
        mClickMappingSrcIndex = -1;
    }


    /**
     * Holds the slot index found by analyseNewSelectIds for the fly-in animation, or -1 after a
     * reset.
     */
    public int getAnimalTargetIndex() {
        return mAnimalTargetIndex;
    }

    public void setAnimalTargetIndex(int mAnimalTargetIndex) {
        this.mAnimalTargetIndex = mAnimalTargetIndex;
    }

    public void resetAnimalTargetIndex() {
        mAnimalTargetIndex = -1;
    }

    /**
     * 显示源的弹出菜单
     */
    public void showPopMenu(MotionEvent event, int surfaceId, int fileType, String path , int count, View v) {
        ScreenLayoutDefines.tagSurfaceItem tagSurface = null;
        // An id of 0 marks a group file item. It is matched by Type 7 and an exact FilePath,
        // because the id alone cannot tell such items apart.
        if (surfaceId == 0) {
            if (mSurfaceListGroup != null && !mSurfaceListGroup.isEmpty()) {
                for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListGroup) {
                    if (item.Id == surfaceId && item.Type == 7) {
                        if (path != null && path.equals(item.FilePath)) {
                            tagSurface = item;
                            LogUtils.v("ccc showPopMenu mSurfaceListGroup 找到："+tagSurface);
                            break;
                        }
                    }
                }
            }
        } else {
            tagSurface = getTagSurfaceItemBySurfaceId(surfaceId);
        }

        if (tagSurface == null) {
            return;
        }
        boolean top = tagSurface.Top;
        boolean normal = true;
        // Teacher mode (group status 2) shows the non-normal menu variant in both the cast and
        // group views.
        if(mGroupType == 2)//老师模式
            normal = false;
        // Only the cast and group tabs have menus; on the file, gallery or NONE tab nothing is
        // shown.
        switch (SrcType.values()[mCurrentShowSrcTypeIndex]) {
            case CAST:
                if (mCastView != null) {
                    mCastView.showPopMenu(event, surfaceId, top, normal ,v);
                }
                break;
            case FILE:
                break;
            case GROUP:
                int state = getTagSurfaceItemBySurfaceId(surfaceId).FixSourceStatus;
                Log.v("ccc", "showPopMenu isReady() surfaceId:" + surfaceId + " fixSourceStatus:" + state);

                // In normal mode, no menu is shown for an offline source (status 1); teacher mode
                // still shows it.
                if (normal && state == 1) {
                    return;
                }

                if (mGroupView != null) {
                    mGroupView.showPopMenu(event, surfaceId , fileType , path , count,top, normal ,v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Without a callback or SDK controller the request is dropped silently.
     */
    private void sendSwitchScreen(final ScreenLayoutDefines.tagRemoteSwitchScreenMode mode) {
        if (null != mCallback && null != mCallback.getSdkController()) {
            mCallback.getSdkController().sendSwitchScreenModeRequest(mode);
        }
    }
    public void slotDiskResponse(MediaDefines.tagRemoteDiskResponse res) {
        if (mFileView != null) {
            mFileView.slotDiskResponse(res);
        }
    }
    public void slotDiskPathResponse(MediaDefines.tagRemoteDiskPathResponse res) {
        if (mFileView != null) {
            mFileView.slotDiskPathResponse(res);
        }
    }

    /**
     * Disk thumbnails go to both the file view and the group view, since both can show file
     * entries.
     */
    public void slotDiskThumbnailResponse(MediaDefines.tagRemoteDiskThumbnailResponse res) {
        if (mFileView != null) {
            mFileView.slotDiskThumbnailResponse(res);
        }
        if(mGroupView != null)
        {
            mGroupView.slotDiskThumbnailResponse(res);
        }

    }

    public void slotDiskDeleteResponse(MediaDefines.tagRemoteDiskDeleteResponse res) {
        if (mFileView != null) {
            mFileView.slotDiskDeleteResponse(res);
        }
    }

    public void slotGalleryDiskPathResponse(MediaDefines.tagRemoteDiskGalleryResponse res) {
        if (mFileView != null) {
            mFileView.slotGalleryDiskPathResponse(res);
        }
    }

    /**
     * Refreshes the group view's source UI after a remote share notification; otherwise nothing
     * happens.
     */
    public void slotRemoteShareNotify()
    {
        if (mGroupView!=null)
        {
            mGroupView.updateGroupSourceUI();
        }
    }

    public void hideZXYBView(boolean hide)
    {

    }

    public void freshSupportUIStatus() {
        // Passing 0 shows the group tab whenever relay is supported, whatever mGroupType currently
        // holds.
        freshGroupTabViewVisibility(0);
        if(mGroupView != null)
        {
            mGroupView.freshSupportUIStatus();
        }
        if(mFileView != null)
        {
            mFileView.freshSupportUIStatus();
        }
    }

    public void freshGalleryData()
    {
        // Requires setupViewGroup to have created the file view.
        mFileView.freshGalleryData();
    }

    public static class TeacherSortComparator implements java.util.Comparator<Object>
    {
        @Override
        public int compare(Object lhs, Object rhs) {
            ScreenLayoutDefines.tagSurfaceItem lClient =  ((ScreenLayoutDefines.tagSurfaceItem)lhs);
            ScreenLayoutDefines.tagSurfaceItem rClient =  ((ScreenLayoutDefines.tagSurfaceItem)rhs);
            // Casts both arguments, so the list being sorted must contain only tagSurfaceItem.
            // Names are ordered by Chinese-locale collation.
            return Collator.getInstance(Locale.CHINA).compare(lClient.Name, rClient.Name);
        }
    }

    public Bitmap getGroupFileThumb(String getFileName)
    {
        // Requires setupViewGroup to have created the group view.
        return  mGroupView.getGroupFileThumb(getFileName);
    }
}
