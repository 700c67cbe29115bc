/*
 * Turns raw data about files, disks, screen groups and device sources into SwitchItemEntity rows
 * for a screen-switching list, and refreshes those rows' selection and sharing flags later. Mapper
 * methods build new rows. The update methods re-run the same state rules on rows that already
 * exist. Cast state comes from the ScreenSwitchDelegate passed in, while selection and group state
 * also come from ScreenLayoutManager and static Common fields. The class also provides tag
 * builders for thumbnails, lookups that find a surface item by id or path, a builder for
 * group-control requests, and lookup tables that map disk ids and file types to icons and strings.
 */
package belrenor.ux.delegate.switchimpl;

import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.ResUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.libj.CollectionUtils;
import belrenor.libj.DateUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.model.group.GroupDefines;
import belrenor.model.media.MediaDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.form.home.hdkt.StringUtils;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.setting.camera.CameraUtils;

public class ScreenUtility {


    public final static String TAG_BELRENOR = "belrenor";
    public final static int TEXTVIEW_OFFSET = 1000;

    /**
     * Marks a string entry inside a surface item's UUID text. The value after it runs to the next
     * ';' or to the end of the text, and it is URL-decoded before use.
     */
    private final static String INTENT_ORIGIN_FILE_PATH_KEY = "S.mw_origin_file_path=";

    /**
     * Returns null when src or delegate is null. Sorting happens in place, so the caller's list is
     * reordered too.
     */
    public static List<SwitchItemEntity> mapperDiskFileList2SourceItem(ScreenSwitchDelegate delegate, int browserType,
                                                                       List<MediaDefines.tagFileInfo> src, boolean isSubScreen) {
        if (src == null || delegate == null) {
            return null;
        }
        //排序
        switch (browserType) {
            // Picture, camera and video disk ids sort newest first. Id -4 sorts folders first and
            // then by name. Any other id keeps the incoming order.
            case -5:
            case -6:
            case -7:
                Collections.sort(src, new FileInfoComparator());
                break;
            case -4:
                Collections.sort(src, new FileComparator());
                break;
            default:
                break;
        }

        // 云文件按日期分组显示
        boolean label = browserType == -3;
        long lastTime = -1;
        List<SwitchItemEntity> result = new ArrayList<>(src.size());
        for (MediaDefines.tagFileInfo fileInfo : src) {
            // Null entries and entries with Type 0 are dropped before lastTime is updated, so they
            // never affect where headers go.
            if (fileInfo == null || fileInfo.Type == 0) {
                continue;
            }
            if (label && !DateUtils.isSameDay(lastTime, fileInfo.ModifyTime)) {
                // Type 1 is the header row type, the same one used for the group and "other"
                // headers further down.
                SwitchItemEntity labelItem = new SwitchItemEntity(1, DateUtils.formatDayString(fileInfo.ModifyTime));
                result.add(labelItem);
            }

            SwitchItemEntity item;
            // Folders become type 5 rows and get no thumb tag, path or icon. Files become type 6
            // rows.
            if (fileInfo.IsDir) {
                item = new SwitchFileEntity(5, fileInfo);
            } else {
                item = new SwitchFileEntity(6, fileInfo);
                ((SwitchFileEntity) item).tag = getSourceFileThumbTag(fileInfo.DiskID, fileInfo.Path);
                // Remote files get a URL built by EBoxSdkHelper. Local files use their path
                // directly.
                if (!fileInfo.LocalFile) {
                    ((SwitchFileEntity) item).realPath = EBoxSdkHelper.get().spliceImageFileUrl(fileInfo.Path, "");
                } else {
                    ((SwitchFileEntity) item).realPath = fileInfo.Path;
                }
                boolean isCasting = delegate.hasCastAppScreenFile(fileInfo.Path);
                boolean isMainScreenCasting = delegate.hasCastSubScreenFile(fileInfo.Path);
                boolean isSubScreenCasting = delegate.hasCastMainScreenFile(fileInfo.Path);

                // If the app screen is casting the file, the row is selected when either screen
                // check is true, and the sub-screen flag takes the check for the list being shown.
                // Otherwise only the selected flag changes. For example, on the sub-screen list
                // (isSubScreen true), a file is selected when delegate.hasCastSubScreenFile
                // returns true.
                if (isCasting) {
                    ((SwitchFileEntity) item).setSelected(isSubScreenCasting || isMainScreenCasting);
                    if (isSubScreen) {
                        ((SwitchFileEntity) item).setSubScreen(isSubScreenCasting);
                    } else {
                        ((SwitchFileEntity) item).setSubScreen(isMainScreenCasting);
                    }
                } else {
                    isCasting = isSubScreen ? isMainScreenCasting : isSubScreenCasting;
                    ((SwitchFileEntity) item).setSelected(isCasting);
                }
                ((SwitchFileEntity) item).iconId = getIconResourceId(fileInfo.Type, false);
            }
            // Only kept entries update lastTime, so the next header check compares against the
            // last file actually shown.
            lastTime = fileInfo.ModifyTime;
            result.add(item);
        }
        return result;
    }

    /**
     * Builds one type 6 row from a java.io.File, even when the File is a directory. No thumb tag,
     * realPath or icon is set here. Returns null if either argument is null.
     */
    public static SwitchItemEntity mapperFileList2SourceItem(ScreenSwitchDelegate delegate, File fileInfo) {
        if (fileInfo == null || delegate == null) {
            return null;
        }
        MediaDefines.tagFileInfo info = new MediaDefines.tagFileInfo(fileInfo.getName(), fileInfo.getPath(), fileInfo.lastModified(),
                FileHelper.getFileTypeByPath(fileInfo.getPath(), fileInfo.isDirectory()), true);

        SwitchFileEntity item;
        item = new SwitchFileEntity(6, info);
        // The row counts as selected when the file is cast on the main screen or on the
        // sub-screen. The sub-screen flag reflects only the sub-screen check.
        boolean isMainScreenCasting = delegate.hasCastScreenFile(fileInfo.getPath()) || delegate.hasCastSubScreenFile(fileInfo.getPath());
        boolean isSubScreenCasting = delegate.hasCastSubScreenFile(fileInfo.getPath());
        item.setSelected(isMainScreenCasting);
        item.setSubScreen(isSubScreenCasting);
        return item;
    }

    /**
     * 更新文件（图片，文件，视频）列表。
     *
     * @param src         源文件
     * @param isSubScreen 是否为副屏
     */
    public static void updateDiskFileList2SourceItem(ScreenSwitchDelegate delegate, List<SwitchItemEntity> src, boolean isSubScreen) {
        // Only selection flags are recomputed. Tags, paths and icons stay as they are, and the
        // list is not rebuilt or reordered.
        if (src == null || delegate == null) {
            return;
        }
        for (SwitchItemEntity item : src) {
            // Header and disk rows are skipped because they are not SwitchFileEntity. The row's
            // data is then assumed to be a tagFileInfo.
            if (item == null || !(item instanceof SwitchFileEntity) || item.getData() == null) {
                continue;
            }

            String filePath = ((MediaDefines.tagFileInfo) item.getData()).Path;
            boolean isCasting = delegate.hasCastAppScreenFile(filePath);
            boolean isMainScreenCasting = delegate.hasCastSubScreenFile(filePath);
            boolean isSubScreenCasting = delegate.hasCastMainScreenFile(filePath);

            // Uses the same selection rules as the initial mapping, so a refreshed row ends up in
            // the same state as a freshly built one.
            if (isCasting) {
                item.setSelected(isSubScreenCasting || isMainScreenCasting);
                if (isSubScreen) {
                    item.setSubScreen(isSubScreenCasting);
                } else {
                    item.setSubScreen(isMainScreenCasting);
                }
            } else {
                isCasting = isSubScreen ? isMainScreenCasting : isSubScreenCasting;
                item.setSelected(isCasting);
            }
        }
    }

    /**
     * 映射盘信息–》DiskItemEntity。
     */
    public static List<SwitchItemEntity> mapperDiskList2SourceItem(List<Integer> src) {
        // Returns null for a null list. Otherwise the first row is always the local-files title,
        // even when src is empty.
        if (src == null) {
            return null;
        }

        List<SwitchItemEntity> result = new ArrayList<SwitchItemEntity>(src.size());
        //第一个要加个本地文件分类
        result.add(new SwitchItemEntity(3, ResUtils.getString(R.string.screen_local_files)));
        for (Integer disk : src) {
            if (disk == null) {
                continue;
            }
            // Disk -3 gets its own title row just before it. For example, [-1, -3, 1] gives: local
            // title, gallery, downloaded title, cloud file, USB.
            if (disk == -3) {
                result.add(new SwitchItemEntity(3, ResUtils.getString(R.string.screen_local_downloaded_file)));
            }
            // Each disk row takes its status, icon and name from the switch tables below. An
            // unknown id gets Default status and -1 for both icon and name.
            DiskItemEntity data = new DiskItemEntity(disk, ScreenUtility.getDiskTypeStatus(disk),
                    ScreenUtility.getDiskTypeIcon(disk), ScreenUtility.getDiskTypeName(disk));
            SwitchItemEntity item = new SwitchItemEntity(4, data);
            result.add(item);
        }
        return result;
    }

    /**
     * Returns an immutable empty list when delegate is null or src is empty. isSupportQueryBoxProp
     * is passed through as the isSubScreen argument of the entity mapper.
     */
    public static List<SwitchItemEntity> mapperGroupSurfaceItemList2SourceItem(ScreenSwitchDelegate delegate, List<ScreenLayoutDefines.tagSurfaceItem> src, boolean isSupportQueryBoxProp) {
        if (delegate == null || CollectionUtils.isEmpty(src)) {
            return Collections.emptyList();
        }
        List<SwitchItemEntity> target = new ArrayList<>(src.size());
        // 是否已添加“其他”标题
        boolean hasHead = false;
        // The host label is shown when this device is a group guest, and the guest label
        // otherwise.
        int groupId = Common.isGroupGuest() ? R.string.screen_group_host : R.string.screen_group_guest;
        for (ScreenLayoutDefines.tagSurfaceItem item : src) {
            if (item == null) {
                continue;
            }
            SwitchItemEntity sourceEntity = mapperSurfaceItem2SwitchSourceEntity(delegate, item, isSupportQueryBoxProp);
            if (sourceEntity == null) {
                continue;
            }
            // The group header is added only when the first kept row is a screen group. If a
            // non-group row comes first, later groups get no group header.
            if (Common.IsScreenGroup(item.Id) && target.size() == 0) {
                target.add(new SwitchItemEntity(1, ResUtils.getString(groupId)));
            }
            // The "other" header is added once, before the first non-group row. For example,
            // [group A, group B, camera C] gives: group header, A, B, other, C.
            if (!hasHead && !Common.IsScreenGroup(item.Id)) {
                target.add(new SwitchItemEntity(1, ResUtils.getString(R.string.other)));
                hasHead = true;
            }
            target.add(sourceEntity);
        }
        return target;
    }

    /**
     * Null items are skipped and no headers are added. Delegate may be null here only if every
     * item has Type 30, because the other branches of updateSwitchSourceEntity call it.
     */
    public static List<SwitchItemEntity> mapperSurfaceItem2SwitchSourceEntity(ScreenSwitchDelegate delegate, List<ScreenLayoutDefines.tagSurfaceItem> src, boolean isSubScreen) {
        if (CollectionUtils.isEmpty(src)) {
            return Collections.emptyList();
        }
        List<SwitchItemEntity> result = new ArrayList<>(src.size());
        for (ScreenLayoutDefines.tagSurfaceItem item : src) {
            if (item == null) {
                continue;
            }
            result.add(mapperSurfaceItem2SwitchSourceEntity(delegate, item, isSubScreen));
        }
        return result;
    }

    public static SwitchItemEntity mapperSurfaceItem2SwitchSourceEntity(ScreenSwitchDelegate delegate, ScreenLayoutDefines.tagSurfaceItem src, boolean isSubScreen) {
        if (src == null) {
            return null;
        }
        // Type 2 is the source row type. Its state is filled by the same routine the refresh path
        // uses.
        SwitchItemEntity target = new SwitchSourceEntity(2, src);
        updateSwitchSourceEntity((SwitchSourceEntity) target, delegate, isSubScreen);

        return target;
    }

    /**
     * Updates rows in place. Headers and any SwitchSourceEntity whose data is not a tagSurfaceItem
     * are left unchanged.
     */
    public static void updateSurfaceItemList2SourceItem(ScreenSwitchDelegate delegate, List<SwitchItemEntity> sources, boolean isSubScreen) {
        if (sources == null || delegate == null) {
            return;
        }
        for (SwitchItemEntity source : sources) {
            if (source instanceof SwitchSourceEntity) {
                if (!(source.getData() instanceof ScreenLayoutDefines.tagSurfaceItem)) {
                    continue;
                }
                updateSwitchSourceEntity((SwitchSourceEntity) source, delegate, isSubScreen);
            }
        }
    }

    /**
     * Picks one of three branches by item.Type: 7 for a cast file, 30 for a fixed source that has
     * main and sub-screen flags, and anything else for devices and screen groups.
     */
    public static void updateSwitchSourceEntity(SwitchSourceEntity source, ScreenSwitchDelegate delegate, boolean isSubScreen) {
        if (source == null) {
            return;
        }
        ScreenLayoutDefines.tagSurfaceItem item = source.getData();
        if (item == null) {
            return;
        }
        if (item.Type == 7) {
            // For FileType 2 and 3, extraIcon stays as getResourceByType's image_loading
            // placeholder and a thumb tag is set. Every other type has extraIcon replaced in the
            // default branch.
            source.extraIcon = getResourceByType(item.FileType);
            switch (item.FileType) {
                case 2:
                case 3:
                    // Uses the single-argument tag overload with its fixed disk id, so this tag
                    // matches rows built from local file paths.
                    source.tag = getSourceFileThumbTag((item.FilePath));
                    break;
                default:
                    source.extraIcon = getIconResourceId(item.FileType, false);
                    break;
            }
            // A file source is selected only when the delegate reports the path as cast.
            source.setSelected(delegate.hasCastScreenFile(item.FilePath));
        } else if (item.Type == 30) {
            source.tag = getSourceItemTag(item.Id);
            source.extraName = item.Name;
            // This source is online only when FixSourceStatus is 0.
            source.online = item.FixSourceStatus == 0;
            boolean mainScreenCasting = item.ShowInSecondScreen == 1;
            boolean subScreenCasting = item.ShowInMainScreen == 1;
            boolean casting = mainScreenCasting || subScreenCasting;
            source.setSelected(casting);
            // On the sub-screen list, the sub-screen flag follows ShowInMainScreen. Otherwise it
            // follows ShowInSecondScreen. The row is selected if either flag is 1.
            if (isSubScreen) {
                source.setSubScreen(subScreenCasting);
            } else {
                source.setSubScreen(mainScreenCasting);
            }

            source.canShare = false;
            source.sharing = false;
        } else {
            source.tag = getSourceItemTag(item.Id);
            String extraName = item.Name;
            // The camera suffix is non-null only for IP cameras with a matching stored entry in
            // category 2. When present, it is appended straight onto the name.
            String suffix = getDeviceSourceExtraInfo(item, delegate.getCameraStoredList());
            if (suffix != null) {
                extraName += suffix;
            }
            source.extraName = extraName;
            // Screen groups count as online unless FixSourceStatus is 1, while other sources need
            // exactly 0. For example, status 10 leaves a group online but a device offline.
            if (Common.IsScreenGroup(item.Id)) {
                source.online = item.FixSourceStatus != 1;
            } else {
                source.online = item.FixSourceStatus == 0;
            }
            //屏组每次选中都要重新去更新状态
            source.setSelected(ScreenLayoutManager.get().hasScreenSelect(item.Id));
            source.canShare = false;
            // Sharing applies only to Type 8 items when Common.s_nGroupStatus is 1. Otherwise
            // canShare stays false and sharing keeps whatever value it had before.
            if (item.Type == 8 && Common.s_nGroupStatus == 1) {
                source.sharing = Common.s_nSharing == 1 && item.FixSourceStatus == 10;
                // A row that is both sharing and selected cannot share, and the method returns
                // early.
                if (source.sharing && source.isSelected()) {
                    source.canShare = false;
                    return;
                }
                // Sharing is offered unless the sub-screen setup flag is set.
                source.canShare = ControllerFragment.isSetupSubScreen ? false : true;
            }
        }
    }

    /**
     * Returns null for non-IP-camera ids, for cameras with no stored entry under the fixed
     * source's UUID, and for any category other than 2.
     */
    private static String getDeviceSourceExtraInfo(ScreenLayoutDefines.tagSurfaceItem fixSrcItem, List<CameraDefines.tagIPCCameraListItem> cameraStoredList) {
        if (fixSrcItem == null) {
            return null;
        }
        boolean isIPCCamera = Common.IsIPCamera(fixSrcItem.Id);
        if (!isIPCCamera) {
            return null;
        }
        CameraDefines.tagIPCCameraListItem cameraItem = GetBinderUniqueCameraDevice(fixSrcItem.UUID, cameraStoredList); //这里要用固定源的UUID
        if (cameraItem != null && cameraItem.CameraSourceCategory == 2) {
            return getTrackCameraLabelAndStreamName(cameraItem);
        }
        return null;
    }

    /**
     * Returns null for auto-director track cameras and for category values other than 2. A host
     * camera gets the "feature" label and any other camera gets "overall", each wrapped as "(
     * label )".
     */
    private static String getTrackCameraLabelAndStreamName(CameraDefines.tagIPCCameraListItem cameraItem) {
        if (cameraItem == null) {
            return null;
        }
        if (CameraUtils.isAutoDirectorTrackCamera(cameraItem.Uuid)) {
            return null;
        }
        if (cameraItem.CameraSourceCategory != 2) {
            return null;
        }
        String extraName = ResUtils.getString(R.string.feature);
        String overall = ResUtils.getString(R.string.overall);
        if (CameraUtils.IsHostCameraDevice(cameraItem.Uuid)) {
            if (CameraUtils.isAutoDirectorTrackCamera(cameraItem.Uuid)) {
                extraName = "";
            }
        } else {
            extraName = overall;
        }
        return "( " + extraName + " )";
    }

    /**
     * Linear search that returns the first non-null stored camera whose Uuid equals uuid. It
     * returns null for a null or empty uuid, when nothing matches, and when the list is null
     * (after logging).
     */
    private static CameraDefines.tagIPCCameraListItem GetBinderUniqueCameraDevice(String uuid, List<CameraDefines.tagIPCCameraListItem> cameraStoredList) {
        if (uuid == null || uuid.isEmpty()){
            return null;
        }
        if ( cameraStoredList != null) {
            int nCount = cameraStoredList.size();
            for (int i = 0; i < nCount; i++) {
                CameraDefines.tagIPCCameraListItem cameraItem = cameraStoredList.get(i);
                if (cameraItem == null) {
                    continue;
                }
                if ( uuid.equals(cameraItem.Uuid)) {
                    return cameraItem;
                }
            }
        }else{
            Log.e("ccc","GetBinderUniqueCameraDevice end uuid:"+uuid+",cameraStoredList==null");

        }
        return null;
    }

    /**
     * Returns the first item whose Id equals id, or null for an empty list or no match.
     */
    public static ScreenLayoutDefines.tagSurfaceItem findSurfaceListById(List<ScreenLayoutDefines.tagSurfaceItem> itemList, int id) {
        if (CollectionUtils.isEmpty(itemList)) {
            return null;
        }
        for (ScreenLayoutDefines.tagSurfaceItem item : itemList) {
            if (item.Id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * An item matches if path equals its FilePath or the origin path embedded in its UUID text.
     * The first match wins.
     */
    public static ScreenLayoutDefines.tagSurfaceItem findSurfaceListByPath(List<ScreenLayoutDefines.tagSurfaceItem> itemList, String path) {
        if (CollectionUtils.isEmpty(itemList)) {
            return null;
        }
        for (ScreenLayoutDefines.tagSurfaceItem item : itemList) {
            if (StringUtils.equals(path, item.FilePath) || StringUtils.equals(path, getIntentOriginFilePath(item.UUID))) {
                return item;
            }
        }
        return null;
    }

    /**
     * For example, "...;S.mw_origin_file_path=%2Fsdcard%2Fa.mp4;..." gives "/sdcard/a.mp4". If the
     * key is absent it returns null. If decoding throws, the raw substring is kept.
     */
    private static String getIntentOriginFilePath(String contents) {
        if (contents == null) {
            return null;
        }

        int startIndex = contents.indexOf(INTENT_ORIGIN_FILE_PATH_KEY);
        if (startIndex < 0) {
            return null;
        }

        // Skips past the key so the substring starts at the value itself.
        startIndex += INTENT_ORIGIN_FILE_PATH_KEY.length();
        int endIndex = contents.indexOf(';', startIndex);
        String filePath;
        if (endIndex >= 0) {
            filePath = contents.substring(startIndex, endIndex);
        } else {
            filePath = contents.substring(startIndex);
        }
        try {
            filePath = URLDecoder.decode(filePath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return filePath;
    }

    /**
     * Returns true whenever the key appears anywhere in contents. It does not check whether a
     * value follows.
     */
    public static boolean hasOriginFilePath(String contents) {
        if (contents == null) {
            return false;
        }

        int startIndex = contents.indexOf(INTENT_ORIGIN_FILE_PATH_KEY);
        if (startIndex < 0) {
            return false;
        }
        return true;
    }

    /**
     * All three must match: the same Id, Type 7 (a file source), and an equal FilePath.
     */
    public static ScreenLayoutDefines.tagSurfaceItem findSurfaceListByPath(List<ScreenLayoutDefines.tagSurfaceItem> itemList, int id, String path) {
        if (CollectionUtils.isEmpty(itemList)) {
            return null;
        }
        for (ScreenLayoutDefines.tagSurfaceItem item : itemList) {
            if (item.Id == id && item.Type == 7
                    && StringUtils.equals(path, item.FilePath)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 分析出新增的GroupIds
     */
    public static int analyseNewSelectIds(ArrayList<Integer> old, ArrayList<Integer> cur) {
        // Returns -1 unless both lists are non-empty and the same size. Otherwise it returns the
        // first index that changed from 0 to a non-zero value. For example, old [0,5,0] and cur
        // [0,5,7] give 2.
        if (old == null || old.isEmpty() || cur == null || cur.isEmpty() || old.size() != cur.size()) {
            return -1;
        }
        for (int i = 0; i < old.size(); i++) {
            // 只找出新增的那一个屏组。
            if (old.get(i).intValue() == 0 && old.get(i).intValue() != cur.get(i).intValue()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取文件在本地的缓存Tag（用于所以缓存存储和提取）。
     * 本地文件
     */
    public static String getSourceFileThumbTag(String filePath) {
        // Uses the fixed disk id 90000. For example, "/a.jpg" becomes "90000/a.jpgthumb".
        return getSourceFileThumbTag(90000, filePath);
    }

    /**
     * 按盘ID和路径生成缩略图Tag。
     */
    public static String getSourceFileThumbTag(int diskId, String filePath) {
        // Because filePath is a String, the int is concatenated rather than added. For example,
        // disk 3 with "/pic.png" gives "3/pic.pngthumb".
        return diskId + filePath + "thumb";
    }

    /**
     * 设备的Tag。
     */
    public static String getSourceItemTag(int groupId) {
        // For example groupId 12 gives "belrenor12".
        String tag = TAG_BELRENOR + groupId;
        return tag;
    }

    /**
     * 根据取请求id生成请求内容的实体。
     * 屏组控制(工具栏移位置，工具栏位置左键 ，麦风开关，扬声器，重启，关机）
     */
    public static GroupDefines.tagRemoteGroupControlRequest generateGroupControl(int id) {
        // Starts from a fresh request. An unlisted id returns it with every field at its default
        // value.
        GroupDefines.tagRemoteGroupControlRequest req = new GroupDefines.tagRemoteGroupControlRequest();
        switch (id) {
            case R.id.gc_wake_up:
                req.OperateType = 3;
                break;
            case R.id.gc_screen_sleep:
                req.OperateType = 2;
                break;
            case R.id.gc_all_screen:
                req.OperateType = 6;
                req.ScreenLayout = 2;
                break;
            case R.id.gc_discuss_left:
                req.OperateType = 6;
                req.ScreenLayout = 3;
                break;
            case R.id.gc_discuss_right:
                req.OperateType = 6;
                req.ScreenLayout = 4;
                break;
            // Showing the toolbar and placing it on the right build the same request.
            case R.id.gc_show_toolbar:
            case R.id.gc_toolbar_on_the_right:
                req.OperateType = 6;
                req.ScreenLayout = 1;
                req.ToolbarLocation = 1;
                break;
            case R.id.gc_toolbar_on_the_left:
                req.OperateType = 6;
                req.ScreenLayout = 1;
                req.ToolbarLocation = 2;
                break;
            // Each mute and unmute pair shares an OperateType and differs only in Mute, 1 versus
            // 0.
            case R.id.gc_mike_mute:
                req.OperateType = 8;
                req.Mute = 1;
                break;
            case R.id.gc_mike_unmute:
                req.OperateType = 8;
                req.Mute = 0;
                break;
            case R.id.gc_speaker_mute:
                req.OperateType = 7;
                req.Mute = 1;
                break;
            case R.id.gc_speaker_unmute:
                req.OperateType = 7;
                req.Mute = 0;
                break;
            case R.id.gc_reboot:
                req.OperateType = 4;
                break;
            case R.id.gc_shutdown:
                req.OperateType = 5;
                break;
            case R.id.gc_clean_receive_file:
                req.OperateType = 1;
                break;
            case R.id.gc_start_recording:
                req.OperateType = 9;
                break;
            case R.id.gc_stop_recording:
                req.OperateType = 10;
                break;
            default:
                break;
        }
        return req;
    }

    /**
     * Maps a disk id to its browser status. Any id not listed returns Default.
     */
    public static DiskItemEntity.BrowserStatus getDiskTypeStatus(int id) {
        switch (id) {
            case -6:
                return DiskItemEntity.BrowserStatus.Camera;
            case -7:
                return DiskItemEntity.BrowserStatus.Video;
            case -4:
                return DiskItemEntity.BrowserStatus.LocalFile;
            case -3:
                return DiskItemEntity.BrowserStatus.CloudFile;
            case -1:
                return DiskItemEntity.BrowserStatus.Gallery;
            case -5:
                return DiskItemEntity.BrowserStatus.LocalPic;
            case -2:
                return DiskItemEntity.BrowserStatus.SubjectWeb;
            case 0:
                return DiskItemEntity.BrowserStatus.UpScreenFile;
            case 1:
                return DiskItemEntity.BrowserStatus.UsbDisk;
            case 2:
                return DiskItemEntity.BrowserStatus.CloudDisk;
            case 3:
                return DiskItemEntity.BrowserStatus.HddDisk;
            default:
                return DiskItemEntity.BrowserStatus.Default;
        }
    }

    /**
     * Several ids share a drawable: -6 and -7, -1 and -5, and -2 and 0. An unknown id returns -1,
     * which callers must not pass on as a resource id.
     */
    public static int getDiskTypeIcon(int id) {
        switch (id) {
            case -6:
            case -7:
                return R.drawable.selector_disk_camera;
            case -4:
                return R.drawable.selector_disk_local_file;
            case -3:
                return R.drawable.selector_disk_cloud_file;
            case -1:
                return R.drawable.selector_disk_gallery;
            case -5:
                return R.drawable.selector_disk_gallery;
            case -2:
                return R.drawable.selector_disk_up_screen;
            case 0:
                return R.drawable.selector_disk_up_screen;
            case 1:
                return R.drawable.selector_disk_usb;
            case 2:
                return R.drawable.selector_disk_cloud;
            case 3:
                return R.drawable.selector_disk_hdd;
            default:
                return -1;
        }
    }

    /**
     * An unknown id returns -1 instead of a string resource.
     */
    public static int getDiskTypeName(int id) {
        switch (id) {
            case -6:
                return R.string.take_a_pic;
            case -7:
                return R.string.take_a_video;
            case -4:
                return R.string.screen_local_files;
            case -3:
                return R.string.screen_cloud_file;
            case -1:
                return R.string.gallery;
            case -5:
                return R.string.local_pic;
            case -2:
                return R.string.screen_local_subject_application;
            case 0:
                return R.string.screen_controller;
            case 1:
                return R.string.usb_folder_name;
            case 2:
                return R.string.cloud_storage;
            case 3:
                return R.string.harddisk;
            default:
                return -1;
        }
    }

    /**
     * isFolder takes priority over fileType. Types 2 and 3, and any type not listed, keep the
     * image_loading placeholder.
     */
    public static int getIconResourceId(int fileType, boolean isFolder) {
        int iconResId = R.drawable.image_loading;
        if (isFolder) {
            return R.drawable.switch_screen_folder_normal;
        }
        switch (fileType) {
            case 2:
            case 3:
                break;
            case 4:
                iconResId = R.drawable.icon_thumb_audio;
                break;

            case 11:
                iconResId = R.drawable.icon_thumb_txt;
                break;
            case 12:
                iconResId = R.drawable.icon_thumb_word;
                break;
            case 13:
                iconResId = R.drawable.icon_thumb_excel;
                break;
            case 14:
                iconResId = R.drawable.icon_thumb_ppt;
                break;
            case 15:
                iconResId = R.drawable.icon_thumb_pdf;
                break;
            case 1:
                iconResId = R.drawable.switch_screen_folder_normal;
                break;
            default:
                break;
        }
        return iconResId;
    }

    /**
     * Uses the same table as getIconResourceId but without the folder shortcut, so a folder is
     * recognised only through fileType 1.
     */
    public static int getResourceByType(int fileType) {
        int iconResId = R.drawable.image_loading;
        switch (fileType) {
            case 4:
                iconResId = R.drawable.icon_thumb_audio;
                break;
            case 11:
                iconResId = R.drawable.icon_thumb_txt;
                break;
            case 12:
                iconResId = R.drawable.icon_thumb_word;
                break;
            case 13:
                iconResId = R.drawable.icon_thumb_excel;
                break;
            case 14:
                iconResId = R.drawable.icon_thumb_ppt;
                break;
            case 15:
                iconResId = R.drawable.icon_thumb_pdf;
                break;
            case 1:
                iconResId = R.drawable.switch_screen_folder_normal;
                break;
            case 2:
            case 3:
            default:
                break;
        }
        return iconResId;
    }

    /**
     * 文件排序，按文夹优先，如果都是文件夹或者文件，则按名字排序（中国字体序）。
     */
    public static class FileComparator implements Comparator<MediaDefines.tagFileInfo> {
        /**
         * Folders sort before files. Two items of the same kind are ordered by Name using a
         * Chinese-locale collator.
         */
        @Override
        public int compare(MediaDefines.tagFileInfo obj1, MediaDefines.tagFileInfo obj2) {
            if (obj1.IsDir == obj2.IsDir) {
                return Collator.getInstance(Locale.CHINA).compare(obj1.Name, obj2.Name);
            }
            return (obj1.IsDir ? -1 : 1);
        }
    }

    /**
     * 文件排序，按时间。
     */
    public static class FileInfoComparator implements Comparator<MediaDefines.tagFileInfo> {
        @Override
        public int compare(MediaDefines.tagFileInfo obj1, MediaDefines.tagFileInfo obj2) {
            // Sorts newest first. It compares values instead of subtracting them, so large long
            // timestamps cannot overflow the int result.
            if (obj1.ModifyTime == obj2.ModifyTime) {
                return 0;
            }
            return ((obj1.ModifyTime > obj2.ModifyTime) ? -1 : 1);
        }
    }


    /**
     * 老师的排序方案，按名字排序（中国字体序）。
     */
    public static class TeacherSortComparator implements Comparator<Object> {
        /**
         * Both arguments must be tagSurfaceItem, or the casts throw ClassCastException. Items are
         * ordered by Name using a Chinese-locale collator.
         */
        @Override
        public int compare(Object param1, Object param2) {
            ScreenLayoutDefines.tagSurfaceItem surfaceitem1 = (ScreenLayoutDefines.tagSurfaceItem) param1;
            ScreenLayoutDefines.tagSurfaceItem surfaceitem2 = (ScreenLayoutDefines.tagSurfaceItem) param2;
            return Collator.getInstance(Locale.CHINA).compare(surfaceitem1.Name, surfaceitem2.Name);
        }
    }


}
