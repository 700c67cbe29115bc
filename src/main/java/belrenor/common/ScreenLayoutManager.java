/*
 * Holds the current screen layout state as one shared instance from get(): layout mode, sub mode,
 * full screen position, the last switch-mode object and the per-slot list of selected source IDs,
 * where 0 marks an empty slot. setSwitchScreenMode and setSwitchScreenModeResponse overwrite that
 * state, and the query methods read it. The edit helpers work on a list the caller passes in,
 * usually a copy from getCloneSelectIdList, and follow the current mode's rules: mode 0 appends
 * and compacts, mode 1 keeps one entry, and any other mode value is used as a fixed slot count
 * padded with zeros.
 */
package belrenor.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import belrenor.libj.CollectionUtils;
import belrenor.model.screen.ScreenLayoutDefines;

public class ScreenLayoutManager {
    /**
     * Slot order matters: index i is screen position i and 0 means the slot is empty. Both setters
     * clear and refill it while holding this list's lock.
     */
    private final ArrayList<Integer> mSelectIdList = new ArrayList<>();// 当前选中的屏幕ID
    private int mLayoutMode;//屏幕布局参数模式
    private int mLayoutSubMode;//屏幕布局参数子模式
    private int mLayoutFullScreenPos;//全屏显示屏幕位置
    /**
     * After setSwitchScreenMode this is the caller's own object, so a later response writes its
     * fields straight into that object.
     */
    private ScreenLayoutDefines.tagRemoteSwitchScreenMode mLastSwitchScreenMode;//切换屏幕整体布局

    /**
     * Copies six layout fields into the stored mode object, or into a new one if none exists.
     * FullScreenPos goes only into mLayoutFullScreenPos, and SwitchIdList goes only into
     * mSelectIdList. SwitchRectList is shared by reference.
     */
    public void setSwitchScreenModeResponse(ScreenLayoutDefines.tagRemoteSwitchScreenModeResponse responseMode) {
        if (this.mLastSwitchScreenMode == null) {
            this.mLastSwitchScreenMode = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        }
        this.mLastSwitchScreenMode.LayoutMode = responseMode.LayoutMode;
        this.mLastSwitchScreenMode.Mode = responseMode.Mode;
        this.mLastSwitchScreenMode.SubMode = responseMode.SubMode;
        this.mLastSwitchScreenMode.ScreenLayout = responseMode.ScreenLayout;
        this.mLastSwitchScreenMode.ToolbarLocation = responseMode.ToolbarLocation;
        this.mLastSwitchScreenMode.SwitchRectList = responseMode.SwitchRectList;
        this.mLayoutMode = responseMode.Mode;
        this.mLayoutSubMode = responseMode.SubMode;
        this.mLayoutFullScreenPos = responseMode.FullScreenPos;
        Log.v("ccc", "CF slotRemoteSwitchModeResponse 布局参数已经更新到最新 ");
        // A null SwitchIdList leaves the selection empty rather than keeping the old entries.
        synchronized (mSelectIdList) {
            mSelectIdList.clear();
            if (responseMode.SwitchIdList!=null) {
                mSelectIdList.addAll(responseMode.SwitchIdList);
            }
        }
        Log.v("ccc", "CF slotRemoteSwitchModeResponse mSelectIdList已经更新到最新:" + mSelectIdList);
    }

    /**
     * mode must be non-null, since the log line reads mode.Caller. The reference itself is stored,
     * not a copy.
     */
    public void setSwitchScreenMode(ScreenLayoutDefines.tagRemoteSwitchScreenMode mode) {
        Log.v("ccc", "CF slotRemoteSwitchScreenMode mode:" + mode + " caller:" + mode.Caller);
        this.mLastSwitchScreenMode = mode;
        this.mLayoutMode = mode.Mode;
        this.mLayoutSubMode = mode.SubMode;
        this.mLayoutFullScreenPos = mode.FullScreenPos;
        // The snapshot is taken before the list is cleared and is used only by the log line below.
        ArrayList<Integer> oldSelectId = (ArrayList<Integer>) mSelectIdList.clone();
        synchronized (mSelectIdList) {
            mSelectIdList.clear();
            if (mode.SwitchIdList!=null) {
                mSelectIdList.addAll(mode.SwitchIdList);
            }
        }
        LogUtils.v("ccc SwitchIdList:" + oldSelectId + " ---> " + mSelectIdList);
    }

    /**
     * Returns the live list, so any change a caller makes alters the manager's state.
     */
    public ArrayList<Integer> getSelectIdList() {
        return mSelectIdList;
    }

    /**
     * Shallow copy for callers that edit and then submit the result.
     */
    public ArrayList<Integer> getCloneSelectIdList() {
        return (ArrayList<Integer>) mSelectIdList.clone();
    }

    public ScreenLayoutDefines.tagRemoteSwitchScreenMode getLastSwitchScreenMode() {
        return mLastSwitchScreenMode;
    }

    public int getLayoutMode() {
        return mLayoutMode;
    }

    public int getLayoutSubMode() {
        return mLayoutSubMode;
    }

    public int getLayoutFullScreenPos() {
        return mLayoutFullScreenPos;
    }

    public boolean isPipMode() {
        return mLayoutMode == 2 && mLayoutSubMode == 1;
    }

    /**
     * 选中源列表是否为空
     */
    public boolean isSelectEmpty() {
        return CollectionUtils.isEmpty(mSelectIdList);
    }

    /**
     * Counts zero entries toward the size, so auto mode with [0] is single, but [0,0] is not.
     */
    public boolean isSingeLayoutMode() {
        return (mLayoutMode == 0 && mSelectIdList.size() <= 1) || mLayoutMode == 1;
    }

    /**
     * Auto mode with [0] is not empty, because the list has one entry.
     */
    public boolean isLayoutEmpty() {//如果单屏显示是空布局。考虑极限状态，需要判断历史布局是0
        return mLayoutMode == 0 && mLayoutSubMode == 0 && mSelectIdList.isEmpty();
    }

    /**
     * 检查对应索引的位置是否已经存在源
     * 如果存在则返回源ID，否则返回空
     * @param index
     */
    public Integer getSelectByIndex(int index) {
        // An index past the end and an empty slot both give null. A negative index passes the size
        // check and throws from get.
        if (index < mSelectIdList.size() && mSelectIdList.get(index) != 0) {
            return mSelectIdList.get(index);
        }
        return null;
    }

    /**
     * 检查是否有源已经上屏（单屏，多屏，全部）
     * @return boolean
     */
    public boolean isUpSource() {
        if (mSelectIdList.isEmpty()) {
            return false;
        }
        // Only a nonzero entry counts as a source on screen, so [0,0] gives false.
        for (Integer id : mSelectIdList) {
            if (id != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查源是否已经上屏
     * 只要有一个位置存在该源，则认为已有上屏
     * @param surfaceId
     */
    public boolean hasScreenSelect(int surfaceId) {
        if (mSelectIdList.isEmpty()) {
            return false;
        }
        for (Integer id : mSelectIdList) {
            if (id == surfaceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取普通布局模式
     */
    public ScreenLayoutDefines.tagRemoteSwitchScreenMode getNormalLayoutMode() {
        // Tests the object's LayoutMode field, not mLayoutMode. Gives null both when nothing has
        // been set yet and when LayoutMode is nonzero.
        final int layoutMode = mLastSwitchScreenMode == null ? 0 : mLastSwitchScreenMode.LayoutMode;
        if (layoutMode == 0) {
            return mLastSwitchScreenMode;
        }
        return null;
    }

    /**
     * 检查拖拽添加了新的源,并设置对应的选择值
     * @param newSurfaceId 拖拽者源ID
     * @param targetIndex 拖拽上屏的位置索引
     */
    public ArrayList<Integer> setSelectNewCastSurfaceId(int newSurfaceId,int targetIndex) {
        // Works on a copy and returns it, so the manager's own list is unchanged until the caller
        // applies the result.
        ArrayList<Integer> oldSelectIds = getCloneSelectIdList();
        Log.v("ppp", "拖拽视频源上屏 oldSelectIds:" + oldSelectIds+" mCallback.getLayoutMode():"+getLayoutMode());

        if (this.getLayoutMode() == 1) {
            LogUtils.v("ppp 22 surfaceId:"+newSurfaceId);
            oldSelectIds.clear();
            oldSelectIds.add(newSurfaceId);
            return oldSelectIds;

        } else {
            LogUtils.v("ppp 11");
            if (oldSelectIds.isEmpty()) {
                LogUtils.v("ppp 说明是AUTO模式下,全空直接拖拽上屏");
                oldSelectIds.add(newSurfaceId);
                return oldSelectIds;
            }

            // The loop only acts at the last index when the ID is absent, or at the first index
            // where it is found. Example: [3,5,8] with new 9 and target 1 becomes [3,9,8].
            // targetIndex must be below the size.
            for (int i = 0; i < oldSelectIds.size(); i++) {
                if (oldSelectIds.get(i) != newSurfaceId) {
                    if (i == oldSelectIds.size() - 1) {
                        //遍历到了数组末尾,说明拖拽的新源没有在已选择源中存在,直接替换目标位置即可
                        oldSelectIds.remove(targetIndex);
                        oldSelectIds.add(targetIndex,newSurfaceId);
                    }
                }else{
                    //在oldSelectIds中找到了newSurfaceId时,说明该源在已选择源中已经存在了
                    //交换原有源位置
                    int target_old_surfaceId = oldSelectIds.get(targetIndex);
                    // When the target slot already holds a source, this search records the last
                    // index of the new ID, so the two IDs swap. Example: [3,5,8] with new 8 and
                    // target 0 becomes [8,5,3]. When the target slot is 0, the ID simply moves:
                    // [0,5,8] becomes [8,5,0].
                    int newSurfaceIndex_old = 0;
                    if (target_old_surfaceId != 0) { //说明目标位置原位置本来是有源的
                        //遍历查找新源原在位置
                        for(int k=0;k<oldSelectIds.size();k++){
                            if (oldSelectIds.get(k) == newSurfaceId) {
                                newSurfaceIndex_old = k;
                            }
                        }
                    }
                    //目标索引位置替换为新源ID
                    oldSelectIds.remove(i);
                    oldSelectIds.add(i, 0);
                    oldSelectIds.remove(targetIndex);
                    oldSelectIds.add(targetIndex,newSurfaceId);
                    if (target_old_surfaceId != 0) {
                        //新源原先位置 替换为 目标位置原源
                        oldSelectIds.remove(newSurfaceIndex_old);
                        oldSelectIds.add(newSurfaceIndex_old, target_old_surfaceId);
                    }
                    break;
                }
            }

        }

        return oldSelectIds;
    }

    /**
     * Acts as a toggle on the given list. An ID already present is removed and true is returned.
     * Otherwise the result of addSurfaceId is returned.
     */
    public boolean sortNewCastSurfaceId(int newSurfaceId, List<Integer> oldSelectIds) {
        //拖拽的源是已经存在的,先移除,在添加
        if (removeSurfaceId(newSurfaceId, oldSelectIds)) {
            return true;
        }

        return addSurfaceId(newSurfaceId, oldSelectIds);
    }


    /**
     * Returns one of three values. null means a zero slot exists, and index[0] is that slot plus
     * one (1-based). false means no room. true means proceed, with index[0] set to 0 in auto mode,
     * to the list size in mode 1, or to the list size plus one otherwise. Example: mode 4 with
     * [3,5,0,8] gives null and 3. With [3,5] it gives true and 3.
     */
    public Boolean sortNewFileCastSurfaceId(Integer newSurfaceId, List<Integer> oldSelectIds, int[] index) {
        // A non-null ID is removed if present, and true is returned without writing index.
        if (newSurfaceId != null) {
            // 拖拽的源是已经存在的,先移除
            removeSurfaceId(newSurfaceId, oldSelectIds);
            return true;

        }
        if (getLayoutMode() == 0) {//auto模式下
            // Same capacity rule as addSurfaceId: a full list still passes if it contains a zero
            // slot.
            if (oldSelectIds.size() >= Common.getCurrentMaxWindows() && !isIncludeZero(oldSelectIds)) {
                //已达到最大窗口数
                return false;
            }

            if (index != null && index.length == 1) {
                index[0] = 0;
            }

            return true;
        }else {
            for (int i = 0; i < oldSelectIds.size(); i++) {
                if (oldSelectIds.get(i) == 0) {
                    //是空位,说明在选择源中有空位
                    if (index != null && index.length == 1) {
                        index[0] = i + 1;
                    }
                    return null;
                }
            }

            //在已选择源中没有空位,说明全满
            if (oldSelectIds.size() >= getLayoutMode() && getLayoutMode() != 1) {
                return false;
            }
            if (index != null && index.length == 1) {
                index[0] = getLayoutMode() == 1 ? oldSelectIds.size() : oldSelectIds.size() + 1;
            }

            return true;
        }


    }
    /**
     * True when any current slot is 0. Auto-mode lists with no zeros give false even if more
     * windows could be added.
     */
    public Boolean hasAvailablePosForUpScreen() {
        if (getCloneSelectIdList().contains(0)) {
            return true;
        }
        return false;
    }

    public static boolean isIncludeZero(List<Integer> oldSelectIds) {
        if (oldSelectIds != null && !oldSelectIds.isEmpty()) {
            for (Integer oldSelectId : oldSelectIds) {
                if (oldSelectId == 0) {
                    //已经存在0了,不需要在压入了
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Changes the given list in place. A null list gives false.
     */
    public Boolean addSurfaceId(int newSurfaceId, List<Integer> oldSelectIds) {
        if (oldSelectIds == null) {
            return false;
        }

        //如果是自动布局模式,直接压入
        if (isAutoLayoutMode()) {

            // In auto mode the ID is appended at the end even when a zero slot exists. The zero is
            // not filled, so the list can grow past the window limit.
            if (oldSelectIds.size() >= Common.getCurrentMaxWindows() && !isIncludeZero(oldSelectIds)) {
                //已达到最大窗口数
                return false;
            }

            oldSelectIds.add(newSurfaceId);
            return true;
        }

        if (getLayoutMode() == 1) {
            //1:全屏 直接覆盖之前的显示
            oldSelectIds.clear();
            oldSelectIds.add(newSurfaceId);
            return true;
        }

        //补0
        while (oldSelectIds.size() < getLayoutMode()) {
            oldSelectIds.add(0);
        }

        //检查 oldSelectIds中对应位置是否为空,如果为空,直接替换,如果不为空,不做操作
        for (int i = 0; i < oldSelectIds.size(); i++) {
            if (oldSelectIds.get(i) == 0) {
                //是空位,说明在选择源中有空位,直接替换该位置
                oldSelectIds.set(i,newSurfaceId);
                return true;
            }
        }

        return false;
    }

    /**
     * 移除对应的位置ID
     */
    public boolean removeSurfaceId(int closeSurfaceId,List<Integer> oldSelectIds) {
        // A null or empty list gives false.
        if (CollectionUtils.isEmpty(oldSelectIds)) {
            return false;
        }
        for (int i = 0; i < oldSelectIds.size(); i++) {
            Integer oldSelectId = oldSelectIds.get(i);
            //移除空屏布局
            if (isAutoLayoutMode() && oldSelectId==0) {
                oldSelectIds.remove(i);
                i--;
            }
            //找到对应值
            else if (oldSelectId.equals(closeSurfaceId)) {
                if (isAutoLayoutMode()) {
                    //自动布局模式下,直接移除源
                    oldSelectIds.remove(i);
                } else {
                    //非自动布局模式下,定点存0
                    oldSelectIds.set(i,0);
                }
                return true;
            }
        }
        return false;
    }

    public boolean isAutoLayoutMode() {
        return getLayoutMode() == 0;
    }

    /**
     * Compares values in order. Two null lists also give false.
     */
    public boolean isSameSelectIdSort(List<Integer> selectIdList, List<Integer> toList) {
        if (selectIdList != null && toList != null) {
            int size = selectIdList.size();
            if (size != toList.size()) {
                return false;
            } else {
                for(int i = 0; i < size; ++i) {
                    if (selectIdList.get(i).intValue() != toList.get(i).intValue()) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The instance is created once, when Holder is first initialised on the first call here.
     */
    public static ScreenLayoutManager get() {
        return ScreenLayoutManager.Holder.HOLDER;
    }

    private static final class Holder {
        private static final ScreenLayoutManager HOLDER = new ScreenLayoutManager();

        private Holder() {
        }
    }
}
