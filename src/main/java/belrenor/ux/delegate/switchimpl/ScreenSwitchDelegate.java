/*
 * Keeps the source lists that the remote side pushes in slotRemoteStatusUpdate, maps them into
 * SwitchItemEntity data for the SwitchMappingFragment it owns, and turns clicks, drags and
 * long-press menu actions into self messages or presenter requests. Meta events received in
 * onReceiveMetaEvent, such as caller responses, disk, thumbnail and sub-screen changes, re-map
 * that data in place. The lists, the thumbnail and media maps and the two animation indices are
 * state shared across these paths: a click stores the indices and the later "clickSwitchSource"
 * response consumes them to play the fly animation. onViewCreated must run before the fragment is
 * shown, and onServiceConnected and onServiceDisconnecting connect and drop the service and CMS
 * slots as a pair.
 */
package belrenor.ux.delegate.switchimpl;

import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.common.Utils;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.libj.CollectionUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.model.group.GroupDefines;
import belrenor.model.media.MediaDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.model.screen.ScreenLayoutDefines.tagSurfaceItem;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.cms.CmsDefines;
import belrenor.ux.AnimationHelper;
import belrenor.ux.DragAndDropView;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;
import belrenor.ux.LongPressDragScreenSrcRelativeLayout;
import belrenor.ux.NavigationBarHelper;
import belrenor.ux.PermissionManager;
import belrenor.ux.delegate.core.AbsHomeDelegate;
import belrenor.ux.delegate.impl.BookmarkDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.presenter.ScreenSwitchPresenter;

/**
 * Implements both long-press drag callback interfaces, and onViewCreated hands this instance to
 * the fragment for each of them, so drags and long presses on source rows and file thumbnails call
 * back into the methods below.
 */
public class ScreenSwitchDelegate extends AbsHomeDelegate<ScreenSwitchPresenter> implements LongPressDragScreenSrcRelativeLayout.SrcDoSomething, LongPressDragFileThumbRelativeLayout.FileDoSomething {
    /**
     * List position of the clicked source for the fly animation. It is -1 when there is none, -2
     * when the selection was already full, and it is cleared back to -1 by doScreenUpAnimation.
     */
    private int mClickMappingSrcIndex = -1;
    /**
     * Target slot index for the fly animation, computed by ScreenUtility.analyseNewSelectIds from
     * the old and new selection. The app path sets it to -1, so no animation follows an app click.
     */
    private int mAnimalTargetIndex = -1;
    /**
     * Set by the "enter_home" event and consumed once by onLoggedController, so the tab and data
     * reset happens only on the first login after entering home.
     */
    private boolean mbEnterHomeFlag = false;
    /** 常用屏幕列表 */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListFrequent = new ArrayList<>();
    /** 普通源列表（含置顶） */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListCommon = new ArrayList<>();
    /** 班组投屏列表 */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListGroup = new ArrayList<>();
    /** 智讯宝教师端列表 */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListZXYBTeacher = new ArrayList<>();
    /** 智讯宝学生端表 */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListZXYBStudent = new ArrayList<>();
    /** 互动课堂表 */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListHDKTStudent = new ArrayList<>();
    /** 扩展屏幕列表 */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceExtendScreenList = new ArrayList<>();
    /** 投屏列表（置顶源+常用源+智讯宝教师端+普通源）*/
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mDeviceSurfaceList = new ArrayList<>();
    /**
     * App sources, replaced from notify.AppList on each push. getScreenList, getMainScreenList and
     * getSubScreenList also search it for items that carry an origin file path.
     */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mAppSurfaceList = new ArrayList<>();
    /**
     * CMS sources, replaced from notify.CmsList. They are mapped the same way as app sources but
     * are not part of the path-based screen lists.
     */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mCmsSurfaceList = new ArrayList<>();
    /**
     * Sources that are files. getScreenList matches selected ones by path to decide whether a file
     * click casts the file up or takes it down.
     */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListFile = new ArrayList<>();

    /**
     * Thumbnails keyed by ScreenUtility.getSourceItemTag(surfaceId). The same map object is handed
     * to the fragment in onViewCreated, so puts in slotUpdateThumbnail are visible there without
     * copying.
     */
    private final HashMap<String, Bitmap> mThumbnailMap = new HashMap<>();
    /**
     * Gallery files grouped by directory path. Only the "notify_disk_file_list" event with type -5
     * and a HashMap payload refills it, and updateAlbumDataByPath reads it by directory key.
     */
    private final HashMap<String, List<MediaDefines.tagFileInfo>> mMediaMap = new HashMap<>();

    /**
     * Created at field initialisation so the constructor can already push data into it. This class
     * never reassigns it, so the null checks around it always pass.
     */
    private SwitchMappingFragment mSwitchMapping = new SwitchMappingFragment();

    /**
     * Calls setupDelegate before the data pushes so the fragment already knows its delegate. The
     * four lists are still empty here, so the fragment starts with empty device, group, app and
     * CMS data.
     */
    public ScreenSwitchDelegate() {
        mSwitchMapping.setupDelegate(this);

        //启动时先更新一遍数据
        updateDeviceSurface(mDeviceSurfaceList);
        updateGroupSurface(mSurfaceListGroup);
        updateAppSurface(mAppSurfaceList);
        updateCmsSurface(mCmsSurfaceList);
    }

    @Override
    public ScreenSwitchPresenter setupPresenter() {
        return new ScreenSwitchPresenter();
    }

    /**
     * Delegates to the fragment's resetButtonLayoutStatus.
     */
    public void resetViewStatus() {
        mSwitchMapping.resetButtonLayoutStatus();
    }

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_switch, -1, -1);
    }

    @Override
    public void onViewCreated(Context context) {
        if (getActivity() == null) {
            return;
        }

        mSwitchMapping.setThumbnailMap(mThumbnailMap);

        mSwitchMapping.setLongPressDragScreenSrcDoSomething(this);
        mSwitchMapping.setLongPressDragFileThumbDoSomething(this);

        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();


        if (!mSwitchMapping.isAdded()) {
            transaction.add(R.id.frameLayout_controller, mSwitchMapping, "SwitchMapping");
        }
        transaction.commit();
    }

    @Override
    public boolean isReady(int surfaceId) {
        if (getActivity() == null) {
            return false;
        }

        if (Common.IsScreenApp(surfaceId)) {
            return true;
        }
        if (Common.IsAirplay(surfaceId) || Common.IsMiracast(surfaceId) || Common.IsCustom(surfaceId) ||
                Common.IsIPCamera(surfaceId) || Common.IsProCap(surfaceId) || Common.IsScreenGroup(surfaceId)
                || Common.IsZXYBTeacher(surfaceId) || Common.IsDirectCamera(surfaceId)) {
            // The item is looked up across all lists in getTagSurfaceItemBySurfaceId's order; the
            // code reads FixSourceStatus from it directly.
            ScreenLayoutDefines.tagSurfaceItem surfaceItem = getTagSurfaceItemBySurfaceId(surfaceId);
            int status = surfaceItem.FixSourceStatus;
            Log.v("ccc", "isReady() surfaceId:" + surfaceId + " fixSourceStatus:" + status);
            //离线状态需要提示
            if (status == 1) {
                mRefService.showCustomToast(getActivity(), R.string.switch_screen_offline_tip);
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public Bitmap getThumbBitmap(int surfaceId, String filePath) {
        LogUtils.v("ccc －－－－获取缩图：" + surfaceId + " filePath:" + filePath);
        LogUtils.v("ccc Map:"+mThumbnailMap);
        if (filePath == null) {
            String key = ScreenUtility.getSourceItemTag(surfaceId);
            return mThumbnailMap.get(key);
        } else {
            return mSwitchMapping.getGroupFileThumb(ScreenUtility.getSourceFileThumbTag(filePath));
        }
    }

    /**
     * Forwards to the controller fragment with false; it does nothing while that fragment cannot
     * be found.
     */
    public void adjustShowViewLayoutParams() {
        ControllerFragment cf = findControllerFragment();
        if (cf != null) {
            cf.adjustShowViewLayoutParams(false);
        }
    }

    public void dealClickHistoryRecord() {
        ControllerFragment cf = findControllerFragment();
        if (cf != null) {
            cf.doShowGalleryFragment();
        }
    }

    @Override
    public DealDragEvent getTargetView() {
        ControllerFragment cf = findControllerFragment();
        if (cf == null) {
            return null;
        }
        return cf.getDragAndDropView();
    }

    @Override
    public View getBoundView() {
        if (mSwitchMapping == null) {
            return null;
        }
        return mSwitchMapping.getView();
    }

    @Override
    public boolean isCanShowPopMenu() {
        if (mSwitchMapping == null) {
            return false;
        }
        if (mSwitchMapping.isFileTab()) {
            return isFileCanShowPopMenu();
        }
        if (mSwitchMapping != null && mSwitchMapping.isAppTab()) {
            return false;
        }
        if (mSwitchMapping != null && mSwitchMapping.isCmsTab()) {
            return false;
        }

        return !ControllerFragment.isSetupSubScreen;
    }

    @Override
    public void showPopMenu(MotionEvent event, Object param, View view) {
        LogUtils.v("ccc showPopMenu param=" + param);
        if (param instanceof MediaDefines.tagFileInfo) {
            if (mSwitchMapping != null) {
                // Group guests get the file menu with the last argument false; all other users get
                // true.
                if (Common.isGroupGuest()) {
                    mSwitchMapping.showPopFileMenu(event, (MediaDefines.tagFileInfo) param, view, false);
                } else {
                    mSwitchMapping.showPopFileMenu(event, (MediaDefines.tagFileInfo) param, view, true);
                }
            }
            return;
        } else if (param instanceof DiskItemEntity) {
            if (mSwitchMapping != null) {
                mSwitchMapping.showPopDiskMenu(event, (DiskItemEntity) param, view);
            }
            return;
        }
        LongPressDragScreenSrcRelativeLayout.DataHolder holder = (LongPressDragScreenSrcRelativeLayout.DataHolder) param;
        ScreenLayoutDefines.tagSurfaceItem surfaceItem = getGroupOrSurfaceItemBySurfaceId(holder.surfaceId, holder.path);
        if (surfaceItem != null) {
            // isShow is the inverse of the guest flag and is passed on as the fragment's show
            // argument.
            boolean isHide = Common.isGroupGuest();
            boolean isShow = !isHide;
            Log.v("ccc", "showPopMenu isReady() surfaceItem:" + surfaceItem);
            // 非访客时，离线的班组源不弹出菜单
            if (isHide || !Common.IsScreenGroup(surfaceItem.Id) || surfaceItem.FixSourceStatus != 1) {
                if (mSwitchMapping != null) {
                    mSwitchMapping.showPopMenu(event, surfaceItem, view, isShow);
                }
            }
        }
    }

    @Override
    public void dealDragEnd(MotionEvent event, Object param) {
        DragAndDropView cameraImageView = (DragAndDropView) getTargetView();
        if (cameraImageView != null) {
            ScreenLayoutManager smgr = ScreenLayoutManager.get();
            int index = cameraImageView.calcIndexForEvent(event, smgr.getLayoutMode(), smgr.getLayoutSubMode());
            if (param instanceof MediaDefines.tagFileInfo) {
                dealFileDragEnd(index, cameraImageView, smgr, (MediaDefines.tagFileInfo) param);
            } else {
                LongPressDragScreenSrcRelativeLayout.DataHolder holder = (LongPressDragScreenSrcRelativeLayout.DataHolder) param;
                if (index >= 0) {
                    Log.v("ccc", "拖拽视频源上屏 dragItemtoTarget event=" + event.getAction() + " index:" + index);

                    // For type 7, holder.position is used as an index into mSurfaceListGroup
                    // instead of the surface id.
                    if (holder.type == 7) {//班组文件投屏
                        doDragFileSource(index, holder.position, smgr.isLayoutEmpty());
                    } else {
                        dragItemToTarget(holder.surfaceId, index);
                    }
                } else if (smgr.getLayoutMode() == 0 && smgr.getLayoutSubMode() == 0 && smgr.isSelectEmpty() && cameraImageView.getImageListSize() == 0 && holder.type != 7) {
                    //是在AUTO模式且全空状态拖拽,直接上屏
                    dragItemToTarget(holder.surfaceId, index);
                }
            }
        }
    }

    @Override
    public Bitmap getThumbBitmap(View parent) {
        View view2 = parent.findViewById(R.id.iv_file_thumb);
        LogUtils.v("ccc root:" + parent + " v:" + view2);
        return AnimationHelper.getBitmapFromView(view2);
    }

    @Override
    public void onLoggedController() {
        LogUtils.v("ccc onLoggedController");
        if (mbEnterHomeFlag) {
            mbEnterHomeFlag = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSwitchMapping != null) {
                        mSwitchMapping.resetTab();
                        mSwitchMapping.resetData();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnectController() {
    }

    @Override
    public void onRemoteSyncController() {
        loadDiskAndLocalList();
        LogUtils.v("ccc onRemoteSyncController");
        if (mSwitchMapping != null) {
            mSwitchMapping.freshSupportStatus();
        }
    }

    @Override
    public void onResetController() {
        ControllerFragment cf = findControllerFragment();
        if (cf == null || mSwitchMapping == null) {
            return;
        }
        FragmentTransaction transaction = cf.getFragmentManager().beginTransaction();

        transaction.show(mSwitchMapping);
        transaction.commit();
    }

    @Override
    protected void initMetaEvent() {
        registerFirstMetaEvent(new String[]{"notify_screen_switch_id_mode",
                "notify_sub_screen_status",
                "notify_snapshot_or_record_save_result",
                "notify_group_status",
                "notify_share_status",
                "notify_thumbnail_update",
                "notify_disk_and_local_update",
                "notify_disk_take_camera_result",
                "notify_disk_file_list",
                "to_update_cast_data",
                "notify_disk_file_delete_result",
                "NOTIFY_HDMI_OUTPUT_STATUS",
                "enter_home",
        });
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage msg) {
        String key = msg.getKey();
        switch (key) {
            case "notify_screen_switch_id_mode":
                // The caller string decides whether all adapters refresh and whether the fly
                // animation runs. App and CMS data are then refreshed for every caller value,
                // including ones updateCallerData ignores.
                updateCallerData(msg.getDataString("caller"));
                updateAppSurface();
                updateCmsSurface();
                break;
            case "enter_home":
                // Only records the event; the actual reset waits for onLoggedController.
                mbEnterHomeFlag = true;
                break;
            case "notify_sub_screen_status":
                dealSubScreenStatusChanged();
                break;
            case "notify_snapshot_or_record_save_result":
                updateGalleryData();
                break;
            case "notify_group_status":
                updateGroupStatus();
                break;
            case "notify_share_status":
                updateGroupSurface();
                break;
            case "notify_thumbnail_update":
                updateThumbnail(msg.getArg1(), msg.getArg2(), (List<MediaDefines.ThumbnailInfo>) msg.getObj());
                break;
            case "notify_disk_and_local_update":
                updateDiskData((List<Integer>) msg.getObj());
                break;
            case "notify_disk_take_camera_result":
                updateTakeFileDiskData((File) msg.getObj());
                break;
            case "notify_disk_file_list":
                updateFileDiskData(msg.getArg1(), msg.getArg2(), msg.getDataString("dirPath"), msg.getObj());
                break;
            case "notify_disk_file_delete_result":
                dealDiskFileDeleteResult(msg.getArg1(), (List<String>) msg.getObj());
                break;
            case "to_update_cast_data":
            // Both keys fall through to the same device re-mapping.
            case "NOTIFY_HDMI_OUTPUT_STATUS":
                //触发更新投屏数据
                updateDeviceSurface();
                break;
        }
    }


    /**
     * Forwards the delete status and the deleted paths to the fragment.
     */
    private void dealDiskFileDeleteResult(int status, List<String> paths) {
        if (mSwitchMapping != null) {
            mSwitchMapping.dealDiskFileDeleteResult(status, paths);
        }
    }

    /**
     * Refreshes only while the fragment is browsing the gallery disk, by requesting type -1 with
     * no directory.
     */
    private void updateGalleryData() {
        if (mSwitchMapping != null && mSwitchMapping.isInGalleryDisk()) {
            sendGetDiskFileList(-1, null);//刷新图库磁盘文件列表
        }
    }

    /**
     * A null file is ignored; otherwise the file is mapped into a source entity and appended to
     * the camera file data.
     */
    private void updateTakeFileDiskData(File file) {
        if (file == null)
            return;
        if (mSwitchMapping != null) {
            mSwitchMapping.addCameraNewFileData(ScreenUtility.mapperFileList2SourceItem(this, file));
        }
    }

    /**
     * Status -404 switches the fragment to its not-found view. Any other status maps the payload
     * into file entities for the given type and directory.
     */
    private void updateFileDiskData(int type, int status, String dirPath, Object obj) {
        if (mSwitchMapping == null) {
            return;
        }
        if(status == -404)//目录已不存在
            mSwitchMapping.showGalleryDiskNotFound();
        else {//目录读取完，刷新文件列表
            List<MediaDefines.tagFileInfo> list;
            //全部图库文件
            if (type == -5 && obj instanceof HashMap) {
                mMediaMap.clear();
                //重新复制数据回来
                mMediaMap.putAll((Map<String, List<MediaDefines.tagFileInfo>>) obj);
                list = new ArrayList<>();
                for (String key : mMediaMap.keySet()) {
                    list.addAll(mMediaMap.get(key));
                }
            } else {
                //磁盘文件夹列表
                list = (List<MediaDefines.tagFileInfo>) obj;
            }
            mSwitchMapping.setDiskFileNewData(type, dirPath, ScreenUtility.mapperDiskFileList2SourceItem(this, type, list, ControllerFragment.isSetupSubScreen));
        }
    }

    private void updateDiskData(List<Integer> statusList) {
        if (mSwitchMapping == null) {
            return;
        }
        mSwitchMapping.setDiskNewData(ScreenUtility.mapperDiskList2SourceItem(statusList));
    }

    /**
     * Only status 0 is handled. Each entry with ThumbStatus 1 sets its bitmap, and any other
     * ThumbStatus clears the tag with a null string. Tags combine surfaceId with the entry path.
     */
    private void updateThumbnail(int status, int surfaceId, List<MediaDefines.ThumbnailInfo> list) {
        if (status == 0 && mSwitchMapping != null) {
            for (MediaDefines.ThumbnailInfo info : list) {
                if (info.ThumbStatus != 1) {
                    Log.v("ccc", "获取缩略图失败 " + info);
                    mSwitchMapping.updateBitmapByTag(ScreenUtility.getSourceFileThumbTag(surfaceId, info.Path), (String) null);
                } else {
                    Log.v("ccc", "获取缩略图成功 " + info);
                    mSwitchMapping.updateBitmapByTag(ScreenUtility.getSourceFileThumbTag(surfaceId, info.Path), info.Thumbnail);
                }
            }
        }
    }

    /**
     * Passes the current guest flag so the fragment can rebuild its group tab.
     */
    private void updateGroupStatus() {
        if (mSwitchMapping != null) {
            mSwitchMapping.updateGroupTab(Common.isGroupGuest());
        }
    }

    /**
     * The fragment updates first, then every list is re-mapped, because each mapper takes
     * ControllerFragment.isSetupSubScreen and its result depends on it.
     */
    private void dealSubScreenStatusChanged() {
        if (mSwitchMapping == null) {
            return;
        }
        mSwitchMapping.dealSubScreenStatusChanged();
        updateAllData();
    }


//    ------------------------------逻辑区-------------------------------------

    public ScreenLayoutDefines.tagSurfaceItem getSurfaceItemFromFrequent(String uuid) {
        //在常用源列表中查找源
        if (Utils.isNoEmpty(mSurfaceListFrequent)) {
            for (int i = 0; i < mSurfaceListFrequent.size(); i++) {
                ScreenLayoutDefines.tagSurfaceItem item = mSurfaceListFrequent.get(i);
                if (Utils.isNoEmpty(item.UUID)) {
                    if (item.UUID.equals(uuid)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }


    @Override
    public boolean isCanDrag() {
        return true;
    }


    /**
     * Replaces every source list from one push and then re-maps all tabs. FixedList,
     * NormalTopList, NormalList, ExtendScreenList, GroupList and FileList are used without null
     * checks, while the teacher, student, HDKT, app and CMS lists may be null and are then left
     * empty.
     */
    public void slotRemoteStatusUpdate(ScreenLayoutDefines.tagRemoteSurfaceUpdate notify) {
        LogUtils.d("mw-test = " + notify);
        mSurfaceListFrequent.clear();
        mSurfaceListFrequent.addAll(notify.FixedList);
        mSurfaceListCommon.clear();
        // 置顶
        for (int i = 0; i < notify.NormalTopList.size(); i++) {
            // Marks the pushed objects themselves as pinned; sendClearSurfaceOperate relies on
            // this Top flag to spare pinned sources.
            notify.NormalTopList.get(i).Top = true;
        }
        mSurfaceListCommon.addAll(notify.NormalTopList);
        mSurfaceListCommon.addAll(notify.NormalList);

        mSurfaceExtendScreenList.clear();
        mSurfaceExtendScreenList.addAll(notify.ExtendScreenList);

        mSurfaceListGroup.clear();
        mSurfaceListGroup.addAll(notify.GroupList);

        mSurfaceListZXYBTeacher.clear();
        if (notify.ZXYBTeacherList != null) {

            mSurfaceListZXYBTeacher.addAll(notify.ZXYBTeacherList);

            // The sort must come before the device list is built, so the teacher entries appear
            // there in sorted order.
            ScreenUtility.TeacherSortComparator comparator = new ScreenUtility.TeacherSortComparator();
            Collections.sort(mSurfaceListZXYBTeacher, comparator);
        }

        mSurfaceListZXYBStudent.clear();
        if (notify.ZXYBStudentList != null) {
            mSurfaceListZXYBStudent.addAll(notify.ZXYBStudentList);
        }

        mSurfaceListHDKTStudent.clear();
        if (notify.HDKTStudentList != null) {
            mSurfaceListHDKTStudent.addAll(notify.HDKTStudentList);
        }

        if (notify.FileList != null) {
            for (int i = 0; i < notify.FileList.size(); i++) {
                Log.d("zj", "SwitchMappingSrcFragment slotMappingStatusnotify notify.FileList[" + i + "] Id=" + notify.FileList.get(i).Id + ",path=" + notify.FileList.get(i).FilePath);
            }
        }

        mSurfaceListFile.clear();
        mSurfaceListFile.addAll(notify.FileList);

        //投屏源：置顶源 + 常用源 + 智讯宝教师端 + 普通源
        mDeviceSurfaceList.clear();
        mDeviceSurfaceList.addAll(notify.NormalTopList);
        mDeviceSurfaceList.addAll(notify.FixedList);
        mDeviceSurfaceList.addAll(mSurfaceListZXYBTeacher);
        mDeviceSurfaceList.addAll(notify.NormalList);

        mAppSurfaceList.clear();
        if (notify.AppList != null) {
            mAppSurfaceList.addAll(notify.AppList);
        }

        mCmsSurfaceList.clear();
        if (notify.CmsList != null) {
            mCmsSurfaceList.addAll(notify.CmsList);
        }

        // The group list event goes out before the fragment's group data is rebuilt.
        sendKeyObjEvent("to_set_group_list", mSurfaceListGroup);

        updateDeviceSurface(mDeviceSurfaceList);
        updateGroupSurface(mSurfaceListGroup);
        updateAppSurface(mAppSurfaceList);
        updateCmsSurface(mCmsSurfaceList);

        // The disk file entities are re-mapped because their cast state depends on the lists just
        // replaced.
        updateDiskFileSurface();

        // The box may push its surfaces before the home page is added (a new lesson logs in from the login page).
        ControllerFragment cf = findControllerFragment();

        // The bookmark function receives the pushed file list to update its selection marks; it is
        // skipped when the router has no bookmark delegate.
        BookmarkDelegate bookmarkDelegate = (BookmarkDelegate) getRouter().getMetaFunc(R.id.home_func_bookmark);
        if (bookmarkDelegate != null) {
            bookmarkDelegate.updateSelectStatus(notify.FileList);
        }
        // Both the extend-screen icon and the name labels need the controller fragment, so they
        // are skipped when it is absent.
        if (cf != null) {
            cf.updateExtendScreenIcon();
            cf.updateShowSourceNameLableViewAllList(getAllSurfaceList());
        }
    }

    /**
     * Any of the five known caller values refreshes all adapters. Only "clickSwitchSource", the
     * caller this class attaches to to_cast_screen_source_list, also runs the pending fly
     * animation. A null or unknown value does nothing.
     */
    public void updateCallerData(String res) {
        LogUtils.v("ccc SMSF updateAllData res:" + res);
        if (res != null && res.equals("clearAllSource")) {
            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 移除所有源响应 刷新三大适配器");
            updateAllData();
            return;
        }
        if (res != null && res.equals("switchMode")) {
            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 切换模式响应 刷新三大适配器");
            updateAllData();
            return;
        }
        if (res != null && res.equals("dragScreenToUp")) {
            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 拖拽上屏模式响应 刷新三大适配器");
            updateAllData();
            return;
        }
        if (res != null && res.equals("dragScreenToswitch")) {
            Log.v("ccc", "SMSF dealMappingSwitchModeResponse 拖拽移除模式响应 刷新三大适配器");
            updateAllData();
            return;
        }

        if (res != null && res.equals("clickSwitchSource")) {
            Log.v("ccc", "slotRemoteSwitchModeResponse 点击投屏源响应 刷新三大适配器 ");
            updateAllData();
            doScreenUpAnimation();
        }
    }


    /**
     * Re-maps the existing entities of every tab in place, without rebuilding them from the source
     * lists.
     */
    private void updateAllData() {
        updateDeviceSurface();
        updateGroupSurface();
        updateDiskFileSurface();
        updateAppSurface();
        updateCmsSurface();
    }

    /**
     * Takes the fragment's current disk file entities, updates them in place for the sub-screen
     * mode and writes them back. A null list means nothing is loaded yet, so nothing happens.
     */
    public void updateDiskFileSurface() {
        if (mSwitchMapping != null) {
            List<SwitchItemEntity> fileDiskList = mSwitchMapping.getDiskFileData();
            if (fileDiskList != null) {
                ScreenUtility.updateDiskFileList2SourceItem(this, fileDiskList, ControllerFragment.isSetupSubScreen);
                mSwitchMapping.setDiskFileNewData(fileDiskList);
            }
        }
    }

    /**
     * Refreshes the state of the existing cast entities; the private overload below instead
     * rebuilds them from source items.
     */
    public void updateDeviceSurface() {
        if (mSwitchMapping != null) {
            List<SwitchItemEntity> castList = mSwitchMapping.getCastNewData();
            if (castList != null) {
                ScreenUtility.updateSurfaceItemList2SourceItem(this, castList, ControllerFragment.isSetupSubScreen);
                mSwitchMapping.setCastNewData(castList);
            }
        }
    }

    /**
     * Rebuilds the cast entities from tagSurfaceItem data; it runs from the constructor and from
     * slotRemoteStatusUpdate.
     */
    private void updateDeviceSurface(List<ScreenLayoutDefines.tagSurfaceItem> list) {
        if (mSwitchMapping == null) {
            return;
        }
        mSwitchMapping.setCastNewData(ScreenUtility.mapperSurfaceItem2SwitchSourceEntity(this, list, ControllerFragment.isSetupSubScreen));
    }

    /**
     * Rebuilds the group entities from the given list with the current sub-screen mode; the local
     * item is not passed anywhere.
     */
    private void updateGroupSurface(List<ScreenLayoutDefines.tagSurfaceItem> list) {
        if (mSwitchMapping == null) {
            return;
        }
        tagSurfaceItem item = new tagSurfaceItem();
        item.Name = "word.doc";
        item.Type = 7;
        item.FileType = 12;
        {
            mSwitchMapping.setGroupNewData(ScreenUtility.mapperGroupSurfaceItemList2SourceItem(this, list, ControllerFragment.isSetupSubScreen));
        }
    }

    /**
     * Refreshes the state of the fragment's existing group entities in place, and does nothing
     * when they are null.
     */
    public void updateGroupSurface() {
        if (mSwitchMapping != null) {
            List<SwitchItemEntity> groupList = mSwitchMapping.getGroupNewData();
            if (groupList != null) {
                ScreenUtility.updateSurfaceItemList2SourceItem(this, groupList, ControllerFragment.isSetupSubScreen);
                mSwitchMapping.setGroupNewData(groupList);
            }
        }
    }

    /**
     * Rebuilds the group tab from the stored group list without waiting for a new push.
     */
    public void loadGroupSurfaceList() {
        if (mSwitchMapping == null) {
            return;
        }
        updateGroupSurface(mSurfaceListGroup);
    }


    /**
     * Rebuilds the app entities from source items; the no-argument overload below only refreshes
     * their state.
     */
    private void updateAppSurface(List<ScreenLayoutDefines.tagSurfaceItem> list) {
        if (mSwitchMapping == null) {
            return;
        }
        mSwitchMapping.setAppNewData(ScreenUtility.mapperSurfaceItem2SwitchSourceEntity(this, list, ControllerFragment.isSetupSubScreen));
    }

    /**
     * Refreshes the state of the fragment's existing app entities in place.
     */
    public void updateAppSurface() {
        if (mSwitchMapping != null) {
            List<SwitchItemEntity> appList = mSwitchMapping.getAppNewData();
            if (appList != null) {
                ScreenUtility.updateSurfaceItemList2SourceItem(this, appList, ControllerFragment.isSetupSubScreen);
                mSwitchMapping.setAppNewData(appList);
            }
        }
    }


    /**
     * Rebuilds the CMS entities from source items; the no-argument overload only refreshes their
     * state.
     */
    private void updateCmsSurface(List<ScreenLayoutDefines.tagSurfaceItem> list) {
        if (mSwitchMapping == null) {
            return;
        }
        mSwitchMapping.setCmsNewData(ScreenUtility.mapperSurfaceItem2SwitchSourceEntity(this, list, ControllerFragment.isSetupSubScreen));
    }

    /**
     * Refreshes the state of the fragment's existing CMS entities in place.
     */
    public void updateCmsSurface() {
        if (mSwitchMapping != null) {
            List<SwitchItemEntity> cmsList = mSwitchMapping.getCmsNewData();
            if (cmsList != null) {
                ScreenUtility.updateSurfaceItemList2SourceItem(this, cmsList, ControllerFragment.isSetupSubScreen);
                mSwitchMapping.setCmsNewData(cmsList);
            }
        }

    }


    /**
     * Consumes the one-shot indices stored by the click: it animates only when neither is -1, then
     * always resets both so a later response does not replay the animation.
     */
    private void doScreenUpAnimation() {
        if (mSwitchMapping == null) {
            return;
        }

        Log.v("ccc", "CF 执行购物车动画 mSwitchMapping.getClickMappingSrcIndex():" + mClickMappingSrcIndex + " mSwitchMapping.getAnimalTargetIndex():" + mAnimalTargetIndex);
        if (mClickMappingSrcIndex != -1 && mAnimalTargetIndex != -1) {
            doScreenAnimation(mClickMappingSrcIndex, mAnimalTargetIndex, R.id.thumb_layout);
        }
        mClickMappingSrcIndex = -1;
        mAnimalTargetIndex = -1;
    }

    /**
     * Finds the row at the adapter position and takes its child with the given id as the animation
     * start. A -1 id, a missing holder or a holder that is not a BaseViewHolder skips the
     * animation.
     */
    public void doScreenAnimation(int position, int targetIndex, int shareSourceImageViewId) {
        if (mSwitchMapping == null || shareSourceImageViewId == -1) {
            return;
        }

        RecyclerView.ViewHolder holder = mSwitchMapping.findViewHolderForPosition(position);
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            doScreenAnimation(viewHolder.getView(shareSourceImageViewId), targetIndex);
        }
    }

    /**
     * Flies the source view to the raw screen rect of the target slot, but only while the
     * drag-and-drop view already shows at least one image.
     */
    public void doScreenAnimation(View src, int targetIndex) {
        if (src == null || getActivity() == null) {
            return;
        }
        ControllerFragment cf = findControllerFragment();
        if (cf == null) {
            return;
        }
        DragAndDropView cv = cf.getDragAndDropView();
        if (cv != null && cv.getImageListSize() > 0) {
            Rect targetRect = cv.getRawRect(targetIndex);
            Log.v("ccc", "CF 点击文件源 执行购物车动画 src:" + src.getWidth() + "," + src.getHeight()
                    + " srcRect:" + src.getClipBounds()
                    + " targetRect:" + targetRect
                    + " ImageList-index:" + targetIndex);
            AnimationHelper.flyAnimation1(getActivity(), src, targetRect);
        }
    }

    /**
     * Runs on the UI thread. The new bitmap is stored and pushed to the fragment before the old
     * one is recycled, because drawing a recycled bitmap fails on Android.
     */
    public void slotUpdateThumbnail(int surfaceId, Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String key = ScreenUtility.getSourceItemTag(surfaceId);
                Bitmap old = mThumbnailMap.get(key);
                mThumbnailMap.put(key, bitmap);
                mSwitchMapping.updateBitmapByTag(key, bitmap);

                //回收在View后发生
                if (old != null && !old.isRecycled()) {
                    old.recycle();
                }
            }
        });
    }

    /**
     * Returns the live map, so callers see, and can change, the same entries.
     */
    public HashMap<String, Bitmap> getThumbnailMap() {
        return mThumbnailMap;
    }

    /**
     * Returns the controller fragment's stored camera list, or null when that fragment is absent.
     */
    public List<CameraDefines.tagIPCCameraListItem> getCameraStoredList() {
        ControllerFragment cf = findControllerFragment();
        if (cf != null) {
            return cf.getCameraStoredList();
        }
        return null;
    }

    @Override
    public void onServiceConnected(Service service) {
        super.onServiceConnected(service);
        mRefService.sigBroadCastOpera.connect(this, "slotBroadCastOpera");
        mRefService.sigNavigationBarStatusChanged.connect(this, "slotNavigationBarStatusChanged");

        EBoxSdkHelper.get().getCmsModule().getCmsInfoResponse().connect(this,"slotCmsInfoGetResponse");
        EBoxSdkHelper.get().getCmsModule().getCmsRemoteOperateResponse().connect(this,"slotCmsRemoteOperateResponse");
        EBoxSdkHelper.get().getCmsModule().getCmsInfoNotify().connect(this,"slotCmsInfoNotify");
    }

    @Override
    public void onServiceDisconnecting() {
        mRefService.sigBroadCastOpera.disconnectReceiver(this);
        mRefService.sigNavigationBarStatusChanged.disconnectReceiver(this);
        EBoxSdkHelper.get().getCmsModule().removeOwner(this);
        super.onServiceDisconnecting();
    }

    /**
     * Any broadcast operation dismisses the fragment's dialogs; the operation type itself is not
     * examined.
     */
    public void slotBroadCastOpera(NetworkService.BroadCastOperaType opera) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSwitchMapping != null) {
                    mSwitchMapping.dismissAllDialog();
                }
            }
        });
    }


    /**
     * True when relay is supported with advanced group value 1 and group status other than 2, or
     * when the current disk status is UpScreenFile or Gallery. For example, with no relay support
     * the menu shows only in those two browser states.
     */
    public boolean isFileCanShowPopMenu() {
        if (mSwitchMapping == null) {
            return false;
        }
        return (Common.s_bSupportRelay
                && Common.s_bSupportAdvancedGroup == 1 && Common.s_nGroupStatus != 2)
                || mSwitchMapping.getCurDiskStatus() == DiskItemEntity.BrowserStatus.UpScreenFile ||
                mSwitchMapping.getCurDiskStatus() == DiskItemEntity.BrowserStatus.Gallery
                ;
    }


    /**
     * Slots in the drop index are 0-based, while the cast requests take 1-based positions with 0
     * used for the empty automatic layout. A drop on slot 2 therefore sends index 3. Local files
     * are uploaded; remote files are cast by path.
     */
    public void dealFileDragEnd(int index, DragAndDropView cameraImageView, ScreenLayoutManager smgr, MediaDefines.tagFileInfo info) {

        if (index >= 0) {//拖拽上屏

            Log.v("ccc", "SwitchMappingSrcFragment doDragFileSource  index:" + index);
            if (info.LocalFile) {
                sendUploadFile(info.Path, index + 1);
            } else {
                sendRemoteFileCastRequest(info.Path, index + 1);
            }
        } else if (smgr.getLayoutMode() == 0 && smgr.getLayoutSubMode() == 0 && smgr.isSelectEmpty() && cameraImageView.getImageListSize() == 0) {//是在AUTO模式且全空状态拖拽文件,直接上屏
            LogUtils.v("ccc 是在AUTO模式且全空状态拖拽文件,直接上屏");
            //投屏请求
            if (info.LocalFile) {
                sendUploadFile(info.Path, 0);
            } else {
                sendRemoteFileCastRequest(info.Path, 0);
            }
        }
    }

    /**
     * position must be a valid index into mSurfaceListGroup. The same 0-based to 1-based shift
     * applies, and a miss casts with 0 only when isLayoutEmpty is true.
     */
    public void doDragFileSource(int targetIndex, int position, boolean isLayoutEmpty) {
        LogUtils.v("ccc targetIndex:" + targetIndex + " isLayoutEmpty:" + isLayoutEmpty);
        ScreenLayoutDefines.tagSurfaceItem info = mSurfaceListGroup.get(position);
        if (targetIndex >= 0) {//拖拽上屏
            sendRemoteFileCastRequest(info.FilePath, targetIndex + 1);
        } else if (isLayoutEmpty) {//是在AUTO模式且全空状态拖拽文件,直接上屏
            LogUtils.v("ccc 是在AUTO模式且全空状态拖拽文件,直接上屏");
            //投屏请求
            sendRemoteFileCastRequest(info.FilePath, 0);
        }
    }

    /**
     * Passes index to sortNewCastSurfaceId in the same slot the other overload uses for a surface
     * id. The message is sent even when the sort reports the selection is full, after the toast.
     */
    public void sendSwitchSurfaceCastScreen(int index) {
        ArrayList<Integer> newIds = ScreenLayoutManager.get().getCloneSelectIdList();
        boolean flag = ScreenLayoutManager.get().sortNewCastSurfaceId(index, newIds);

        if (!flag) {
            mRefService.showToast(R.string.mapping_select_max);
        }
        obtainSelfMessage().setKey("to_cast_screen_source_list").setObj(newIds).putDataString("caller", "clickSwitchSource").sendToTarget();
    }

    /**
     * 普通 点击投屏源切换投屏状态
     */
    public void sendSwitchSurfaceCastScreen(ScreenLayoutDefines.tagSurfaceItem item, int clickMappingSrcIndex) {
        if (item == null || getActivity() == null) {
            return;
        }
        Log.v("ccc", "pressItem 按下：" + item);

        if (AnimationHelper.isFlyAnimationWorking) {
            return;
        }
        if (Common.isObserverRole()) {
            mRefService.showToast(R.string.cannot_goto_switch_screen_when_sharing);
            return;
        }
        if (item.FixSourceStatus == 1) {
            mRefService.showCustomToast(getActivity(), R.string.switch_screen_offline_tip);
            return;
        }
        if (Common.IsIPCamera(item.Id) && item.FixSourceStatus == 2) {
            mRefService.showCustomToast(getActivity(), R.string.switch_screen_auth_tip);
            return;
        }

        // Cleared first so a stale index from an earlier click can never be animated.
        mClickMappingSrcIndex = -1;

        //点击投屏源 播放动画
        ArrayList<Integer> oldSelectId = ScreenLayoutManager.get().getCloneSelectIdList();
        ArrayList<Integer> newIds = ScreenLayoutManager.get().getCloneSelectIdList();
        // When the sort fails, the index becomes -2 and the message is still sent with the
        // unchanged ids. On success, the clicked row position is kept for doScreenUpAnimation.
        boolean flag = ScreenLayoutManager.get().sortNewCastSurfaceId(item.Id, newIds);
        if (!flag) {
            mClickMappingSrcIndex = -2;
            mRefService.showToast(R.string.mapping_select_max);
        } else {
            mClickMappingSrcIndex = clickMappingSrcIndex;
        }
        // 区别投屏源的位移
        mAnimalTargetIndex = ScreenUtility.analyseNewSelectIds(oldSelectId, newIds);

        obtainSelfMessage().setKey("to_cast_screen_source_list").setObj(newIds).putDataString("caller", "clickSwitchSource").sendToTarget();
    }

    /**
     * app  点击投屏源切换投屏状态
     */
    public void sendAppSwitchSurfaceCastScreen(ScreenLayoutDefines.tagSurfaceItem item, int clickMappingSrcIndex) {
        if (item == null || getActivity() == null) {
            return;
        }
        Log.v("ccc", "pressAppItem 按下：" + item);

        if (AnimationHelper.isFlyAnimationWorking) {
            return;
        }
        if (Common.isObserverRole()) {
            mRefService.showToast(R.string.cannot_goto_switch_screen_when_sharing);
            return;
        }
        if (item.FixSourceStatus == 1) {
            mRefService.showCustomToast(getActivity(), R.string.switch_screen_offline_tip);
            return;
        }
        boolean isMainCast = item.ShowInMainScreen == 1 ? true : false;
        boolean isExtendCast = item.ShowInSecondScreen == 1 ? true : false;
        boolean isMainZxy = false;
        boolean isSubZxy = false;
        // With the sub-screen set up: on the main screen gives main only, on the extend screen
        // gives neither, and on neither gives sub only. Otherwise: on the extend screen gives
        // neither, on the main screen gives main only, and on neither gives both.
        if (ControllerFragment.isSetupSubScreen) {//子屏
            if (isMainCast) {
                isMainZxy = true;
                isSubZxy = false;
            } else if (isExtendCast) {
                isMainZxy = false;
                isSubZxy = false;
            } else {
                isMainZxy = false;
                isSubZxy = true;
            }
        } else {//主屏
            if (isExtendCast) {
                isMainZxy = false;
                isSubZxy = false;
            } else if (isMainCast) {
                isMainZxy = true;
                isSubZxy = false;
            } else {
                isMainZxy = true;
                isSubZxy = true;
            }
        }

        // The target index is -1, so doScreenUpAnimation never animates for an app click.
        mClickMappingSrcIndex = clickMappingSrcIndex;
        mAnimalTargetIndex = -1;
        if (getPresenter() != null) {
            getPresenter().sendAppSwitchSurfaceRequest(item.Id, isSubZxy, isMainZxy);
        }
    }

    /**
     * Ignored while a fly animation runs. The surface id and target slot go in arg1 and arg2, with
     * "dragScreenToUp" as the object.
     */
    public void dragItemToTarget(int Id, int targetIndex) {
        if (AnimationHelper.isFlyAnimationWorking) {
            return;
        }
        obtainSelfMessage().setKey("to_cast_screen_source").setArg1(Id).setObj("dragScreenToUp").setArg2(targetIndex).sendToTarget();
    }

    /**
     * Sends with no caller tag.
     */
    private void sendRemoteFileCastRequest(String FilePath, int Index) {
        sendRemoteFileCastRequest(FilePath, Index, null);
    }

    /**
     * Sends with cx 0.
     */
    private void sendRemoteFileCastRequest(String FilePath, int Index, String find) {
        sendRemoteFileCastRequest(FilePath, Index, 0, find);
    }

    private void sendRemoteFileCastRequest(String FilePath, int Index, int cx, String find) {
        // The path goes in obj, the slot in arg1, cx in arg2 and the caller tag in the "caller"
        // data string.
        obtainSelfMessage().setKey("to_send_file_cast").setObj(FilePath).setArg1(Index).setArg2(cx).putDataString("caller", find).sendToTarget();
    }

    private void loadDiskAndLocalList() {
        obtainSelfMessage().setKey("get_disk_and_local_list").sendToTarget();
    }

    /**
     * Id 0 marks an entry found by path in the group list; any other id searches all lists by id.
     */
    public ScreenLayoutDefines.tagSurfaceItem getGroupOrSurfaceItemBySurfaceId(int id, String path) {
        if (id != 0) {
            return getTagSurfaceItemBySurfaceId(id);
        } else {
            return ScreenUtility.findSurfaceListByPath(mSurfaceListGroup, id, path);
        }
    }

    /**
     * 根据ID 找到 源
     */
    public ScreenLayoutDefines.tagSurfaceItem getTagSurfaceItemBySurfaceId(int SurfaceId) {
        ScreenLayoutDefines.tagSurfaceItem item = null;
        item = ScreenUtility.findSurfaceListById(mSurfaceListFrequent, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListFrequent 找到：" + item);
            return item;
        }
        item = ScreenUtility.findSurfaceListById(mSurfaceListCommon, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListCommon 找到：" + item);
            return item;
        }

        item = ScreenUtility.findSurfaceListById(mSurfaceListGroup, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListGroup 找到：" + item);
            return item;
        }

        item = ScreenUtility.findSurfaceListById(mSurfaceListFile, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListFile 找到：" + item);
            return item;
        }
        //智讯宝教师端
        item = ScreenUtility.findSurfaceListById(mSurfaceListZXYBTeacher, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListZXYBTeacher 找到：" + item);
            return item;
        }
        //智讯宝学生端
        item = ScreenUtility.findSurfaceListById(mSurfaceListZXYBStudent, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId mSurfaceListZXYBStudent 找到：" + item);
            return item;
        }
        item = ScreenUtility.findSurfaceListById(mSurfaceListHDKTStudent, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId 找到：" + item);
            return item;
        }

        item = ScreenUtility.findSurfaceListById(mAppSurfaceList, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId 找到：" + item);
            return item;
        }
        item = ScreenUtility.findSurfaceListById(mCmsSurfaceList, SurfaceId);
        if (item != null) {
            LogUtils.v("ccc getTagSurfaceItemBySurfaceId 找到：" + item);
            return item;
        }
        return null;
    }

    /**
     * 找显示其他界面的源
     */
    public boolean hasCastScreenFile(String fileId) {
        ScreenLayoutDefines.tagSurfaceItem item = ScreenUtility.findSurfaceListByPath(getScreenList(), fileId);
        return item != null;
    }

    /**
     * Unlike hasCastScreenFile, this ignores the selection and checks every file source plus app
     * sources on the main screen.
     */
    public boolean hasCastMainScreenFile(String fileId) {
        ScreenLayoutDefines.tagSurfaceItem item = ScreenUtility.findSurfaceListByPath(getMainScreenList(), fileId);
        return item != null;
    }

    /**
     * Checks every extend-screen source plus app sources on the second screen, whether or not they
     * are selected.
     */
    public boolean hasCastSubScreenFile(String fileId) {
        ScreenLayoutDefines.tagSurfaceItem item = ScreenUtility.findSurfaceListByPath(getSubScreenList(), fileId);
        return item != null;
    }

    /**
     * Checks the app sources by path, without any screen or selection filter.
     */
    public boolean hasCastAppScreenFile(String fileId) {
        ScreenLayoutDefines.tagSurfaceItem item = ScreenUtility.findSurfaceListByPath(mAppSurfaceList, fileId);
        return item != null;
    }

    /**
     * Sends a single-path list with the share flag in the bool field.
     */
    public void sendGroupItemShare(String path, boolean share) {
        obtainSelfMessage().setKey("start_or_stop_item_sharing").setBool(share).setObj(Collections.singletonList(path))
                .sendToTarget();
    }

    /**
     * Remote cast with click resource 0.
     */
    public void sendSwitchFileCastScreen(
            String path,
            int index) {
        sendSwitchFileCastScreen(path, false, index, 0);
    }

    /**
     * 文件上屏或下屏
     *
     * @param path              源文件路径
     * @param local             本地文件上屏
     * @param index             点击的列表位置
     * @param clickMappingResId
     */
    public void sendSwitchFileCastScreen(
            String path,
            boolean local,
            int index,
            int clickMappingResId
    ) {
        if (path == null) {
            return;
        }

        ScreenLayoutManager smgr = ScreenLayoutManager.get();
        ArrayList<Integer> selectedIds = smgr.getCloneSelectIdList();


        LogUtils.d("ccc regesterListeners selectedIdSize=" + selectedIds.size());
        ScreenLayoutDefines.tagSurfaceItem item = ScreenUtility.findSurfaceListByPath(getScreenList(), path);
        Integer surfaceId = null;
        // oldpath only feeds the down-screen log line.
        String oldpath = "xxx";
        if (item != null) {
            surfaceId = item.Id;
            oldpath = item.FilePath;
        }


        // One-element array that sortNewFileCastSurfaceId fills with the slot to cast into.
        int[] newIndex = new int[1];
        Boolean reflag = smgr.sortNewFileCastSurfaceId(surfaceId, selectedIds, newIndex);

        if (surfaceId != null && Boolean.TRUE.equals(reflag)) {
            // 下屏逻辑
            LogUtils.v("ccc fileDownScreenPath=" + oldpath + ", 下屏");
            obtainSelfMessage().setKey("to_cast_screen_source_list").setObj(selectedIds).putDataString("caller", "clickSwitchSource")
                    .sendToTarget();
        } else if (Boolean.FALSE.equals(reflag)) {
            // 已达上限
            mRefService.showToast(R.string.mapping_select_max);
            LogUtils.d("ccc regesterListeners fileInfo.Path=" + path + ", 11上屏已达到最大数量");
        } else {
            // 上屏
            LogUtils.d("ccc regesterListeners fileInfo.Path=" + path + ", 22发送上屏 newIndex:" + Arrays.toString(newIndex));
            if (local) {
                sendUploadFile(path, newIndex[0]);
            } else {
                sendRemoteFileCastRequest(path, newIndex[0], clickMappingResId, "SwitchMapping");
            }
        }

        if (reflag == null) {
            doScreenAnimation(index, newIndex[0] - 1, R.id.thumbnailImageView);
        }
    }

    /**
     * With the sub-screen set up, only extend-screen sources shown on the second screen and
     * selected count. Otherwise, selected file sources and selected app sources with an origin
     * file path count.
     */
    private ArrayList<ScreenLayoutDefines.tagSurfaceItem> getScreenList() {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> castList = new ArrayList<>();
        if (ControllerFragment.isSetupSubScreen) {
            for (tagSurfaceItem item : mSurfaceExtendScreenList) {
                if (item.ShowInSecondScreen == 1) {
                    if (ScreenLayoutManager.get().hasScreenSelect(item.Id)) {
                        castList.add(item);
                    }
                }
            }
        } else {
            for (tagSurfaceItem item : mSurfaceListFile) {
                if (ScreenLayoutManager.get().hasScreenSelect(item.Id)) {
                    castList.add(item);
                }
            }
            for (tagSurfaceItem item : mAppSurfaceList) {
                if (ScreenUtility.hasOriginFilePath(item.UUID)
                        && ScreenLayoutManager.get().hasScreenSelect(item.Id)) {
                    castList.add(item);
                }
            }
        }

        return castList;
    }

    /**
     * Starts from a copy of all file sources and adds app sources with an origin file path that
     * are on the main screen.
     */
    private ArrayList<ScreenLayoutDefines.tagSurfaceItem> getMainScreenList() {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> list = new ArrayList<>(mSurfaceListFile);
        for (tagSurfaceItem item : mAppSurfaceList) {
            if (ScreenUtility.hasOriginFilePath(item.UUID) && item.ShowInMainScreen == 1) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Starts from a copy of the extend-screen list and adds app sources with an origin file path
     * that are on the second screen.
     */
    private ArrayList<ScreenLayoutDefines.tagSurfaceItem> getSubScreenList() {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> list = new ArrayList<>(mSurfaceExtendScreenList);
        for (tagSurfaceItem item : mAppSurfaceList) {
            if (ScreenUtility.hasOriginFilePath(item.UUID) && item.ShowInSecondScreen == 1) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns the fragment's record and live text view, or null without a fragment.
     */
    public TextView getRecordLiveBtText() {
        if (mSwitchMapping == null) {
            return null;
        }
        return mSwitchMapping.getRecordLiveBtText();
    }

    /**
     * 将源移动到班组
     *
     * @param targetId
     */
    public void sendSurfaceMove2Group(int targetId) {
        if (targetId == -1) {
            return;
        }
        sendSurfaceOperate(targetId, 8);
        mRefService.showToast(R.string.cast_move_to_group_tip);
    }

    /**
     * Sends operate 3 with an item that carries only Id and Name.
     */
    public void sendSurfaceRename(int targetId, String newName) {
        if (targetId == -1) {
            return;
        }
        ScreenLayoutDefines.tagSurfaceItem item = new ScreenLayoutDefines.tagSurfaceItem();
        item.Id = targetId;
        item.Name = newName;

        if (getPresenter() != null) {
            getPresenter().sendSurfaceOperateRequest(3, (ArrayList) CollectionUtils.newNotNullList(new tagSurfaceItem[]{item}));
        }
    }

    /**
     * 发送源操作请求
     *
     * @param targetId
     */
    public void sendSurfaceOperate(int targetId, int operate) {
        if (targetId == -1) {
            return;
        }

        if (operate == 9) {
            mRefService.showToast(R.string.cast_move_back_tip);
        } else if (operate == 4) {
            tagSurfaceItem item1 = getTagSurfaceItemBySurfaceId(targetId);
            LogUtils.v("ppp 长按移除源:" + item1);

            if (item1 != null) {//长按移除源 删除源  下屏
                sendKeyObjEvent("to_remove_screen_for_cast", (ArrayList) CollectionUtils.newNotNullList(new tagSurfaceItem[]{item1}));
            }
        }
        tagSurfaceItem item = new tagSurfaceItem();
        item.Id = targetId;

        if (getPresenter() != null) {
            getPresenter().sendSurfaceOperateRequest(operate, (ArrayList) CollectionUtils.newNotNullList(new tagSurfaceItem[]{item}));
        }
    }


    /**
     * The clone is shallow, so the items are shared with mSurfaceListCommon. Pinned items are
     * removed, and the rest are taken off screen and sent as operate 4. For example, [T1, N1, T2,
     * N2] with T pinned leaves [N1, N2]. If every item is pinned, the request still goes out with
     * an empty list.
     */
    public void sendClearSurfaceOperate() {
        ArrayList<tagSurfaceItem> list = (ArrayList<tagSurfaceItem>) mSurfaceListCommon.clone();
        if (!CollectionUtils.isEmpty(list)) {
            LogUtils.v("ccc clone list:" + list);

            //只保留非置顶的源
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).Top) {
                    list.remove(i);
                }
            }

            // 通知下屏
            if (!list.isEmpty()) {
                sendKeyObjEvent("to_remove_screen_for_cast", list);
            }

            if (getPresenter() != null) {
                getPresenter().sendSurfaceOperateRequest(4, list);
            }
        }
    }

    /**
     * 清除后台应用
     */
    public void sendClearAppSurfaceOperate() {
        if (getPresenter() != null) {
            getPresenter().sendClearBackgroundAppRequest();
        }
    }

    /**
     * Both the removal from the cast and the delete of the item's FilePath with type 90010 happen
     * only when the id or path resolves to an item.
     */
    public void sendDeleteGroupFileById(int Id, String Path) {
        tagSurfaceItem item1 = getGroupOrSurfaceItemBySurfaceId(Id, Path);
        LogUtils.v("ccc 长按删除源:" + item1);
        //长按移除源 删除源  下屏
        if (item1 != null) {
            sendKeyObjEvent("to_remove_screen_for_cast", (ArrayList) CollectionUtils.newNotNullList(new tagSurfaceItem[]{item1}));
        }
        if (item1 != null) {
            sendDeleteFile(90010, Collections.singletonList(item1.FilePath));
        }
    }

    private void sendDeleteFile(int type, List<String> Path) {
        obtainSelfMessage()
                .setKey("to_send_delete_file")
                .setArg1(type)
                .setObj(Path)
                .sendToTarget();
    }

    public void doSwitchBack() {
        ControllerFragment cf = findControllerFragment();
        if (cf == null) {
            return;
        }
        cf.slotSwitMappigBack();
    }

    /**
     * Collects the paths of group entries with Id 0 and Type 7; the delete request is sent even
     * when no path was collected.
     */
    public void sendClearGroupFile() {
        List<String> list = new ArrayList<>();

        if (mSurfaceListGroup != null && !mSurfaceListGroup.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem item : mSurfaceListGroup) {
                if (item.Id == 0 && item.Type == 7) {
                    list.add(item.FilePath);
                }
            }
        }

        sendDeleteFile(90010, list);
    }

    /**
     * 发送班组控制请求
     */
    public void sendGroupControlOperate(GroupDefines.tagRemoteGroupControlRequest request) {
        // A null request is dropped; otherwise it is sent as the message object.
        if (request == null) {
            return;
        }
        obtainSelfMessage().setKey("to_send_control").setObj(request).sendToTarget();
    }

    /**
     * Path in obj, 1-based target slot in arg1, where 0 means the empty automatic layout.
     */
    private void sendUploadFile(String path, int index) {
        obtainSelfMessage().setKey("to_upload_screen_file").setObj(path).setArg1(index).sendToTarget();
    }

    /**
     * Type in arg1 and directory in obj; updateGalleryData passes -1 and null.
     */
    public void sendGetDiskFileList(int type, String dirPath) {
        obtainSelfMessage().setKey("get_disk_file_list").setArg1(type).setObj(dirPath).sendToTarget();
    }

    /**
     * Delegates to the fragment's loadSyncData when the fragment exists.
     */
    public void loadSyncData() {
        if (mSwitchMapping != null) {
            mSwitchMapping.loadSyncData();
        }
    }

    /**
     * Returns true only with an activity and granted permission. Otherwise it shows a centred
     * toast when the service is bound and returns false.
     */
    public boolean checkFilePermission() {
        if (getActivity() != null && PermissionManager.checkFilePermission(getActivity().getApplicationContext(), getActivity())) {
            return true;
        }
        if (mRefService != null) {
            mRefService.showCenterToast(R.string.no_local_file_permisson);
        }
        return false;
    }

    public boolean checkPhotoPermission() {
        if (getActivity() != null && PermissionManager.checkPhotoPermission(getActivity().getApplicationContext(), getActivity())) {
            return true;
        }
        if (mRefService != null) {
            mRefService.showCenterToast(R.string.no_local_pic_permisson);
        }
        return false;
    }

    public boolean checkCameraPermission() {
        return checkCameraPermission(null);
    }

    /**
     * The callback is passed through to PermissionManager; the no-argument overload passes null.
     */
    public boolean checkCameraPermission(PermissionManager.PermissionResultCallback callback) {
        if (getActivity() != null && PermissionManager.checkCameraPermission(getActivity().getApplicationContext(), getActivity(), callback)) {
            return true;
        }
        if (mRefService != null) {
            mRefService.showCenterToast(R.string.no_take_a_pic_permisson);
        }
        return false;
    }

    /**
     * 刷新已有的磁盘文件列表
     *
     * @param tabType
     * @param list
     */
    public void updateOldDiskFileList(int tabType, List<SwitchItemEntity> list) {
        if (mSwitchMapping != null) {
            ScreenUtility.updateDiskFileList2SourceItem(this, list, ControllerFragment.isSetupSubScreen);
            mSwitchMapping.setDiskFileNewData(tabType, list);
        }
    }

    /**
     * Sends a fixed arg1 of 123 with the front or back camera choice in the bool field.
     */
    public void sendStartSystemCamera(boolean isBackCamera) {
        obtainSelfMessage().setKey("to_start_system_camera").setArg1(123).setBool(isBackCamera).sendToTarget();
    }

    public void sendFileUnmount() {
        sendKeyEvent("to_unmount_file");
    }

    //批量选择文件后,选择指定班组上屏或上传到班组相册
    public void showFileSendSpecialGroupDialog(List<String> selectedFileList, boolean isUpload) {
        // Upload maps to 2 and on-screen to 1. The raw ArrayList cast needs the caller to pass an
        // ArrayList, or it throws ClassCastException.
        int sendType = isUpload ? 2 : 1;
        obtainSelfMessage().setKey("show_file_send_special_group_dialog").putDataString("path", (ArrayList) selectedFileList).setArg1(sendType).sendToTarget();
    }

    //批量选择文件后,全部班组上屏或上传班组相册
    public void showFileSendAllGroupDialog(List<String> selectedFileList, boolean isUpload) {
        // Same encoding as the special-group dialog, under the all-group key.
        int sendType = isUpload ? 2 : 1;
        obtainSelfMessage().setKey("show_file_send_all_group_dialog").putDataString("path", (ArrayList) selectedFileList).setArg1(sendType).sendToTarget();
    }


    /**
     * 删除投屏文件
     *
     * @param path
     */
    public void sendDeleteCastFile(String path) {
        if (path == null) {
            return;
        }
        sendDeleteCastFile(Collections.singletonList(path));
    }

    /**
     * Uses delete type 90000, while group file deletes use 90010.
     */
    public void sendDeleteCastFile(List<String> path) {
        if (path == null) {
            return;
        }
        sendDeleteFile(90000, path);
    }


    public HashMap<String, List<MediaDefines.tagFileInfo>> getMediaMap() {
        return mMediaMap;
    }

    /**
     * A null dirPath merges the files of every directory, again in HashMap key order. Otherwise
     * only that directory's list is used, which is null for an unknown key.
     */
    public void updateAlbumDataByPath(int tabType, String dirPath) {
        if (mMediaMap == null) {
            return;
        }
        List<MediaDefines.tagFileInfo> list;
        if (dirPath == null) {
            list = new ArrayList<>();
            for (String key : mMediaMap.keySet()) {
                list.addAll(mMediaMap.get(key));
            }
        } else {
            list = mMediaMap.get(dirPath);
        }

        mSwitchMapping.setDiskFileNewData(tabType, ScreenUtility.mapperDiskFileList2SourceItem(this, tabType, list, ControllerFragment.isSetupSubScreen));

    }


    /**
     * Linear scan of a copy of the extend-screen list for a matching id.
     */
    public boolean isSurfaceIdAtSubScreen(int targetId) {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> subScreenList = new ArrayList<>(mSurfaceExtendScreenList);
        for (int i = 0; i < subScreenList.size(); i++) {
            if (subScreenList.get(i).Id == targetId) {
                return true;
            }
        }
        return false;
    }


    /**
     * Concatenates frequent, common, file, teacher, student, HDKT, group and CMS sources in that
     * order. The extend-screen, device and app lists are left out.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> getAllSurfaceList() {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> items = new ArrayList<>();
        items.addAll(mSurfaceListFrequent);
        items.addAll(mSurfaceListCommon);
        items.addAll(mSurfaceListFile);
        items.addAll(mSurfaceListZXYBTeacher);
        items.addAll(mSurfaceListZXYBStudent);
        items.addAll(mSurfaceListHDKTStudent);
        items.addAll(mSurfaceListGroup);
        items.addAll(mCmsSurfaceList);
        return items;
    }


    /**
     * Returns a new list, so callers cannot change mSurfaceListFile through it.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> getSurfaceFileList() {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> items = new ArrayList<>();
        items.addAll(mSurfaceListFile);
        return items;
    }

    /**
     * Appends a tag header and one line per item with id, UUID, path and second-screen flag to
     * debugStr, then returns the extended string.
     */
    private String getSurfaceListDebugStr(String debugStr, String tag, ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceList) {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> list = new ArrayList<>();

        list.addAll(surfaceList);
        debugStr += tag + ":" + "\n";
        for (int i = 0; i < list.size(); i++) {
            ScreenLayoutDefines.tagSurfaceItem item = list.get(i);
            debugStr += "  " + item.Id + " uuid:" + item.UUID + " Path:" + item.FilePath + " isOnExt:" + item.ShowInSecondScreen;
            debugStr += "\n";
        }
        debugStr += "\n";
        return debugStr;
    }

    /**
     * Dumps each stored list except the device, app and CMS lists, in this order.
     */
    public String getDebugStr() {
        String debugStr = "";
        debugStr = getSurfaceListDebugStr(debugStr, "mSurfaceListFrequent", mSurfaceListFrequent);
        debugStr = getSurfaceListDebugStr(debugStr, "mSurfaceListCommon", mSurfaceListCommon);
        debugStr = getSurfaceListDebugStr(debugStr, "mSurfaceListFile", mSurfaceListFile);
        debugStr = getSurfaceListDebugStr(debugStr, "mSurfaceListZXYBTeacher", mSurfaceListZXYBTeacher);
        debugStr = getSurfaceListDebugStr(debugStr, "mSurfaceListZXYBStudent", mSurfaceListZXYBStudent);
        debugStr = getSurfaceListDebugStr(debugStr, "mSurfaceListHDKTStudent", mSurfaceListHDKTStudent);
        debugStr = getSurfaceListDebugStr(debugStr, "mSurfaceListGroup", mSurfaceListGroup);
        debugStr = getSurfaceListDebugStr(debugStr, "mSurfaceExtendScreenList", mSurfaceExtendScreenList);
        return debugStr;
    }

    /**
     * Dialogs are dismissed only when NavigationBarHelper's device check passes; the show flag is
     * not read.
     */
    public void slotNavigationBarStatusChanged(Boolean show) {
        if (NavigationBarHelper.isHUAWEI()) {
            mSwitchMapping.dismissAllDialog();
        }
    }

    public void showGalleryFragment() {
        ControllerFragment cf = findControllerFragment();
        if (cf != null) {
            cf.onMyClick(R.id.linearLayout_gallery);
        }
    }

    public SwitchMappingFragment getSwitchMapping() {
        return mSwitchMapping;
    }

    //根据surfaceId找到所属班组源的 组UUID
    public String getGroupUUIDBySurfaceId(int surfaceId) {
        if (CollectionUtils.isEmpty(mSurfaceListGroup)) {
            return null;
        }
        for (tagSurfaceItem item : mSurfaceListGroup) {
            if (item.Id == surfaceId) {
                return item.UUID;
            }
        }
        return null;
    }

    /**
     * Asks the presenter for CMS info; the answer arrives in slotCmsInfoGetResponse.
     */
    public void sendCmsInfoGet() {
        if (getPresenter() != null) {
            getPresenter().sendCmsInfoGet();
        }
    }

    /**
     * Moves to the UI thread through getActivity. A response with GetGuestRole 1 leaves the
     * teacher binding unchanged.
     */
    public void slotCmsInfoGetResponse(CmsDefines.tagCmsInfoGetResponse response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(response.GetGuestRole == 1) {
                    return;
                }
                mSwitchMapping.setCmsTeacherBindInfo(response.CmsTeacherInfo);
            }
        });
    }

    /**
     * A null notify is ignored on the UI thread; otherwise it is passed to the fragment.
     */
    public void slotCmsInfoNotify(CmsDefines.tagCmsInfoNotify cmsInfoNotify) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(cmsInfoNotify != null) {
                    mSwitchMapping.setCmsInfoNotify(cmsInfoNotify);
                }
            }
        });
    }

    /**
     * The autoSwitch value is forwarded to the presenter unchanged.
     */
    public void sendCmsRemoteOperate(int autoSwitch) {
        if (getPresenter() != null) {
            getPresenter().sendCmsRemoteOperate(autoSwitch);
        }
    }

    /**
     * Only shows the control-sent toast; the response fields are not read.
     */
    public void slotCmsRemoteOperateResponse(CmsDefines.tagCmsRemoteOperateResponse response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefService.showToast(R.string.group_control_been_sent);
            }
        });
    }

}
