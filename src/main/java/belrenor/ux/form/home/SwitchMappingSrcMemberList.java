/*
 * Shows the classroom's members as a paged list inside the switch-mapping screen and lets the
 * master classroom act on them. update() turns course data into member items, passes them to
 * PageExManager with a page size derived from the list's measured size, and shows the current page
 * through the adapter. Network notifications either patch items in mMemberList in place or start a
 * course re-fetch whose result flows back into update(). A TimerHandler reloads thumbnails through
 * Glide for the shown items, and a ScreenMemberRemoteMiddleCoordinator exists only in the master
 * classroom. setupViewGroup must run before setupUiHandlers and update, because both use the views
 * and the list it creates.
 */
package belrenor.ux.form.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.TimerHandler;
import belrenor.common.Utils;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.switchimpl.SwitchMappingFragment;
import belrenor.ux.form.LongPressItemClassPopupView;
import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.ux.form.home.hdkt.FrmClassListAdapterManagerBase;
import belrenor.ux.form.home.hdkt.FrmHDKTView;
import belrenor.ux.form.home.hdkt.FrmMemberListAdapterManager;
import belrenor.ux.form.kt.FrmKTHelper;
import belrenor.ux.form.kt.ListViewUtils;
import belrenor.ux.form.kt.controller.FrmOLCRController;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.form.kt.olcr.FrmOLCRUIController;
import belrenor.ux.pad.RenameDialog;

/**
 * Lifecycle hooks of FrmHDKTView are overridden here; several are empty, and isShowing always
 * returns true, so refreshes are gated only by the adapter, the paging manager and the
 * coordinator.
 */
public class SwitchMappingSrcMemberList extends FrmHDKTView {

    // 成员列表
    private ListView mListViewMember;
    /**
     * Holds only the current page's items, so positions it reports are relative to that page and
     * not to mMemberList.
     */
    private DataListAdapter2<FrmKTHelper.MemberItem> mMemberAdapter;


    /**
     * 分页功能控制
     */
    private PageExManager mPageExManager;
    // buttons
    private TextView mTvBtLastPage;
    /**
     * Both page buttons share one listener that dispatches on the view id.
     */
    private TextView mTvBtNextPage;

    /**
     * Created lazily by the first update; resetData finishes it, and the next update restarts it
     * because startTimerForFreshThumb checks isRunning.
     */
    private TimerHandler mTimerHandler;


    // 用户管理popView
    private LongPressItemClassPopupView mLongPressPopupView;

    // 重命名弹窗
    private RenameDialog mRenameDialog;
    /**
     * Last course data applied; also used to look up a member's name without its alias when
     * renaming or when an alias is cleared.
     */
    private OnlineClassroomModuleDefines.OLCREnterCourseData mOLCREnterCourseData;
    /**
     * Full member list across all pages, rebuilt on every update; status and camera notifications
     * change its items in place.
     */
    private ArrayList<FrmKTHelper.MemberItem> mMemberList;
    /**
     * Its root view is returned as the bound view for the member list's popup handling.
     */
    private SwitchMappingFragment mSwitchMappingFragment;

    // 上屏、遥控协调器，仅主讲课堂创建
    private ScreenMemberRemoteMiddleCoordinator mMiddleCoordinator;


    /**
     * Only stores references; views and lists are created later in setupViewGroup.
     */
    public SwitchMappingSrcMemberList(Activity activity, SwitchMappingFragment switchMappingFragment) {
        super(activity);
        mSwitchMappingFragment = switchMappingFragment;
    }

    /**
     * Stores the data without refreshing; the one-time layout listener later passes it to update.
     */
    public void setOLCREnterCourseData(OnlineClassroomModuleDefines.OLCREnterCourseData dataClass) {
        mOLCREnterCourseData = dataClass;
    }

    @Override
    public void setupViewGroup() {
        // update calls clear() on this list, so update depends on setupViewGroup having run first.
        mMemberList = new ArrayList<>();
        mPageExManager = new PageExManager();

        mView = (ViewGroup) mFlater.inflate(R.layout.switch_mapping_member_list, null);
        mListViewMember = mView.findViewById(R.id.listview_memberlist);

        mTvBtLastPage = mView.findViewById(R.id.tv_bt_last_page);
        mTvBtNextPage = mView.findViewById(R.id.tv_bt_next_page);

    }

    @Override
    public void setupUiEvents() {
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupUiHandlers() {
        View.OnClickListener listener = buildListener();
        // 上一页
        mTvBtLastPage.setOnClickListener(listener);
        // 下一页
        mTvBtNextPage.setOnClickListener(listener);

        // listview
        mListViewMember.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Fires once, because it removes itself; by then the list has a real height, so
            // calcPageItemNum can compute the page size instead of falling back to 4.
            @Override
            public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                // 数据初始化时候，listview的高度为0，要重拉数据
                mListViewMember.removeOnLayoutChangeListener(this);
                update(mOLCREnterCourseData);
            }
        });

        // The master flag is captured when the manager is built; updateAdapterClassType refreshes
        // it later.
        FrmMemberListAdapterManager manager = buildMemberListAdapterManager();
        mMemberAdapter = new DataListAdapter2<>(mActivity, manager);
        mListViewMember.setAdapter(mMemberAdapter);

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public boolean isShowing() {
        return true;
    }

    /**
     * Reads the login cache on every call, so the answer can change between calls; every
     * coordinator path checks it again instead of relying on the coordinator's existence alone.
     */
    public boolean isMasterClassroom() {
        boolean isMaster = FrmOLCRController.getInstance().mLoginCacheEntity.isMaster();
        return isMaster;
    }

    @Override
    public void show() {
    }

    /**
     * Rebuilds mMemberList from the course data, reconfigures paging, refreshes the shown page,
     * syncs remote screen state and starts the thumbnail timer. With null data or an empty
     * memberList, the list stays empty and an empty page is shown.
     */
    public void update(OnlineClassroomModuleDefines.OLCREnterCourseData dataClass) {
        mOLCREnterCourseData = dataClass;
        mMemberList.clear();
        // The coordinator is created once and kept across later updates until resetData destroys
        // it; a non-master classroom never gets one.
        if (mMiddleCoordinator == null && isMasterClassroom()) {
            // 仅主讲课堂创建协调器
            mMiddleCoordinator = new ScreenMemberRemoteMiddleCoordinator();
            mMiddleCoordinator.setOnMemberStatusObserver(new ScreenMemberRemoteMiddleCoordinator.OnMemberStatusObserver() {
                @Override
                public void onMemberStatusChanged() {
                    // Called from the network thread too (the remote screen's reply); the list is touched only on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Guards the refresh again on the UI thread because the classroom may
                            // have stopped being master since the callback was registered.
                            if (isShowing() && isShowMemberList() && isMasterClassroom()) {
                                freshAdapter();
                            }
                        }
                    });
                }
            });
        }

        if (mOLCREnterCourseData != null && Utils.isNoEmpty(mOLCREnterCourseData.memberList)) {
            // Converts a snapshot of memberList, so the loop works on its own list and not on the
            // list held by the course data.
            List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> tmpList = new ArrayList<>();
            tmpList.addAll(mOLCREnterCourseData.memberList);
            int size = tmpList.size();
            FrmKTHelper.MemberItem tmpMember;
            for (int i = 0; i < size; i++) {
                OnlineClassroomModuleDefines.OLCREnterCourseDataMember tmpOlianMember = tmpList.get(i);
                tmpMember = FrmKTHelper.buildClassItemByMember(mActivity, tmpOlianMember);
                mMemberList.add(tmpMember);
            }
        }

        if (mPageExManager != null) {
            // The first member whose isMaster is true is passed as the top item; null when no
            // member is master.
            mPageExManager.setTopItem(getMasterItem());
            mPageExManager.setDataList(mMemberList);
            // The page size is recomputed on every update from the list's current size, falling
            // back to 4 before the first layout.
            int itemCanView = calcPageItemNum();
            mPageExManager.setPageSize(itemCanView);
            mPageExManager.startSubPage();
        }
        if (isShowing()) {
            freshAdapter();
        }
        // Remote screen state is synced only after the new page has been handed to the adapter.
        if (mMiddleCoordinator != null && isMasterClassroom()) {
            // 同步远程上屏状态
            mMiddleCoordinator.syncRemoteUpScreen();
        }

        // Called on every update, but the timer is started only when it is not already running.
        startTimerForFreshThumb();
    }

    /**
     * Estimates how many 16:9 rows fit: n rows need n*h + (n-1)*m, so n ≤ (H+m)/(h+m), and adding
     * h/2 also counts a row that is at least half visible. Example: width 400, height 1000, margin
     * 28 px gives h=225 and (1000+28+112.5)/253 ≈ 4.5, so 4. The result is 0 when the height is
     * under half a row.
     */
    private int calcPageItemNum() {

        int allHeight = mListViewMember.getHeight();
        int allWidth = mListViewMember.getWidth();
        // Before the first layout, the width and height are 0, so a default page size of 4 is
        // used.
        if (allHeight == 0 || allWidth == 0) {
            return 4;
        }
        int margin = (int) mActivity.getResources().getDimension(R.dimen.dp14);

        int itemHeight = 0;
        itemHeight = (int) (0.5625 * allWidth);
        double pageItemNum = (allHeight + margin + itemHeight * 0.5) / (itemHeight + margin);

        int intNum = (int) pageItemNum;

        LogUtils.v("ccc allWidth:" + allWidth + " allheight:" + allHeight + " itemHeight:" + itemHeight + " margin:" + margin + " pageItemNum:" + intNum);
        return intNum;
    }

    /**
     * Clears the shown rows and the paging state and destroys the coordinator, so the next update
     * in a master classroom builds a new one; mMemberList itself is cleared by that next update.
     */
    public void resetData() {
        if (mMemberAdapter != null) {
            mMemberAdapter.clearAll();
        }
        if (mPageExManager != null) {
            mPageExManager.resetData();
        }
        if (mMiddleCoordinator != null) {
            mMiddleCoordinator.destroy();
            mMiddleCoordinator = null;
        }
        // The next update starts the thumbnail timer again.
        if (mTimerHandler != null) {
            mTimerHandler.finish();
        }
    }

    /**
     * Call this after the classroom's master status may have changed; the cast relies on the
     * adapter having been built with the manager from buildMemberListAdapterManager.
     */
    public void updateAdapterClassType() {
        FrmMemberListAdapterManager manager = (FrmMemberListAdapterManager) mMemberAdapter.getManager();
        manager.setMaster(isMasterClassroom());
    }

    /**
     * Scans in list order and returns the first member marked master, or null when the list is
     * empty or none is marked.
     */
    private FrmKTHelper.MemberItem getMasterItem() {
        if (Utils.isNoEmpty(mMemberList)) {
            int size = mMemberList.size();
            FrmKTHelper.MemberItem target = null;
            for (int i = 0; i < size; i++) {
                target = mMemberList.get(i);
                if (target.isMaster()) {
                    return target;
                }
            }
        }
        return null;
    }


    // managers ############################################################################################################
    private FrmMemberListAdapterManager buildMemberListAdapterManager() {

        // The master flag here only seeds the manager; click handling below checks
        // isMasterClassroom again at click time.
        boolean isMaster = isMasterClassroom();
        FrmMemberListAdapterManager manager = new FrmMemberListAdapterManager(isMaster, new FrmMemberListAdapterManager.MemberFileDoSomething() {
            @Override
            public View getBoundView() {
                // The fragment's root view is handed out as the bound view.
                return mSwitchMappingFragment.getView();
            }

            @Override
            public void showPopMenu(MotionEvent event, Object object, View view) {
                LogUtils.v("ccc v:" + view + " param:" + object);
                // The row's position is read from its tag_value tag and resolved against the
                // adapter's current page, not against mMemberList.
                Integer integer = (Integer) view.getTag(R.id.tag_value);
                final FrmKTHelper.MemberItem item = mMemberAdapter.getItem(integer);
                LogUtils.v("ccc click " + item);
                doClickToolsCameraPosition(event, view, item);
            }

            @Override
            public void onMemberItemClick(int position) {
                LogUtils.v("ccc 点击了：" + position);
                final FrmKTHelper.MemberItem item = mMemberAdapter.getItem(position);
                LogUtils.v("ccc onMemberItemClick " + item + " mMiddleCoordinator:" + mMiddleCoordinator);
                if (item != null && mMiddleCoordinator != null) {
                    if (!isMasterClassroom()) {
                        LogUtils.v("ccc 非主讲无法点击");
                        return;
                    }
                    if (FrmKTHelper.isHasSpeaker(mMemberList)) {
                        LogUtils.v("ccc 有发言人在无法点击");
                        return;
                    }
                    mMiddleCoordinator.doClickMemberItem(item);
                }
            }

            @Override
            public Bitmap getThumbBitmap(View v) {
                return null;
            }

            // Dragging is disabled for this list, so the drag callbacks below supply no bitmap or
            // target and ignore drag ends.
            @Override
            public boolean isCanDrag() {
                return false;
            }

            @Override
            public DealDragEvent getTargetView() {
                return null;
            }

            @Override
            public void dealDragEnd(MotionEvent motionEvent, Object param) {
            }

            @Override
            public boolean isCanShowPopMenu() {
                // Allows the long-press popup for every member row.
                return true;
            }
        });

        return manager;
    }

    /**
     * Builds a new popup for each long press, sets its buttons from the item and shows it at the
     * touch's raw screen position, kept within mView; every button dismisses the popup before
     * acting.
     */
    private void doClickToolsCameraPosition(MotionEvent event, View tag, final FrmKTHelper.MemberItem item) {
        mLongPressPopupView = new LongPressItemClassPopupView(mActivity, new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                mLongPressPopupView.dismiss();
                switch (v.getId()) {

                    case R.id.tv_bt_video_source:

                        // 切换摄像头

                        OnlineClassroomModuleDefines.tagOLCRSetCameraPosition tagOLCRSetCameraPosition = new OnlineClassroomModuleDefines.tagOLCRSetCameraPosition();
                        tagOLCRSetCameraPosition.userId = item.uuid;
                        // Toggles the source: 1 becomes 2, and any other value, such as 2 or 0,
                        // becomes 1.
                        tagOLCRSetCameraPosition.videoSource = item.videoSource != 1 ? 1 : 2;
                        FrmOLCRUIController.getInstance().requestData(tagOLCRSetCameraPosition, new KTMessage.UICallback() {
                            @Override
                            public void onEvent(Object object) {
                                OnlineClassroomModuleDefines.tagOLCRSetCameraPositionResponse response = (OnlineClassroomModuleDefines.tagOLCRSetCameraPositionResponse) object;
                                // The response only reports errors; the item's videoSource changes
                                // only when sendOLCRSetCameraPositionNotify arrives.
                                dealErrorResultForOLCR(response.Result, response.reason);
                            }

                        });

                        break;

                    case R.id.tv_bt_mute:

                        // 设置静音
                        OnlineClassroomModuleDefines.tagOLCRMicControl tagOLCRMicControl = new OnlineClassroomModuleDefines.tagOLCRMicControl();
                        tagOLCRMicControl.eduUuid = item.uuid;
                        // Requests the opposite of the member's current microphone state; the item
                        // itself is left unchanged here.
                        tagOLCRMicControl.open = !item.micStatus;
                        FrmOLCRUIController.getInstance().requestData(tagOLCRMicControl, new KTMessage.UICallback() {
                            @Override
                            public void onEvent(Object object) {
                                OnlineClassroomModuleDefines.tagOLCRMicControlResponse response = (OnlineClassroomModuleDefines.tagOLCRMicControlResponse) object;
                                dealErrorResultForOLCR(response.Result, response.reason);

                            }
                        });

                        break;

                    case R.id.tv_bt_alias:
                        // 成员重命名
                        doClickToolsRename(item);
                        break;

                    case R.id.tv_bt_master:
                        // 切换主讲
                        OnlineClassroomModuleDefines.tagOLCRSetMaster setMaster = new OnlineClassroomModuleDefines.tagOLCRSetMaster();
                        setMaster.userId = item.uuid;
                        // A lessonIdentityType of 3 sends type 2; any other value sends type 1.
                        setMaster.type = item.lessonIdentityType != 3 ? 1 : 2;
                        FrmOLCRUIController.getInstance().requestData(setMaster, new KTMessage.UICallback() {
                            @Override
                            public void onEvent(Object object) {
                                OnlineClassroomModuleDefines.tagOLCRSetMasterResponse syn = (OnlineClassroomModuleDefines.tagOLCRSetMasterResponse) object;
                                dealErrorResultForOLCR(syn.Result, syn.reason);
                            }
                        });

                        break;
                }
            }
        });

        mLongPressPopupView.setButtonStatus(item);

        mLongPressPopupView.showAtLocationWithinBoundView(tag, mView, Gravity.LEFT | Gravity.TOP, (int) event.getRawX(), (int) event.getRawY());

    }

    /**
     * Opens a rename dialog whose confirm sends a member update with the new remark name for this
     * item's uuid; errors are reported through dealErrorResultForOLCR.
     */
    private void doClickToolsRename(final FrmKTHelper.MemberItem item) {
        LogUtils.v("ccc item:" + item);
        mRenameDialog = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
            @Override
            public void onConfirm(String newName) {
                final OnlineClassroomModuleDefines.tagOLCRMemberUpdate tagOLCRMemberUpdate = new OnlineClassroomModuleDefines.tagOLCRMemberUpdate();
                tagOLCRMemberUpdate.userId = item.uuid;
                tagOLCRMemberUpdate.remarkName = newName;
                FrmOLCRUIController.getInstance().requestData(tagOLCRMemberUpdate, new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object object) {
                        LogUtils.v("ccc 设置班级重命名:" + new Gson().toJson(object));
                        OnlineClassroomModuleDefines.tagOLCRMemberUpdateResponse response = (OnlineClassroomModuleDefines.tagOLCRMemberUpdateResponse) object;
                        dealErrorResultForOLCR(response.Result, response.reason);

                    }
                });
            }
        });

        // 清空就显示输入框提示信息
        OnlineClassroomModuleDefines.OLCREnterCourseDataMember courseDataMember = FrmKTHelper.getDataMemberByCourseData(mOLCREnterCourseData, item.uuid);
        // The hint is the member's name ignoring any alias, looked up by uuid in the last course
        // data.
        String noCareAliasName = FrmKTHelper.getMemberNameNoCareAlias(mActivity, courseDataMember);
        mRenameDialog.setEmptyAutoDisable(false).showView().setOldName(item.name).setHint(noCareAliasName).setNameMaxLength(30)
                .setCustomTitle(mActivity.getString(R.string.please_input_name));

    }


    /**
     * Runs on the UI thread and updates the first member whose uuid matches, then reloads that
     * member's thumbnail for the new source at once. When nothing matches, nothing happens and no
     * re-fetch is started, unlike member status notifications.
     */
    @Override
    public void sendOLCRSetCameraPositionNotify(final OnlineClassroomModuleDefines.tagOLCRSetCameraPositionNotify notify) {
        LogUtils.v("ccc notify:" + notify);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowMemberList() || !Utils.isNoEmpty(mMemberList)) {
                    return;
                }
                int size = mMemberList.size();
                FrmKTHelper.MemberItem target = null;
                boolean changed = false;
                for (int i = 0; i < size; i++) {
                    target = mMemberList.get(i);
                    if (target.uuid.equals(notify.userId)) {
                        target.videoSource = notify.videoSource;
                        changed = true;
                        break;
                    }
                }
                if (changed) {
                    // target is the matched item here, because the loop breaks as soon as it finds
                    // it.
                    loadUrl(target.uuid, target.videoSource, target.getThumbUrl());
                    if (mMemberAdapter != null) {
                        mMemberAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


    }

    @Override
    public void sendOLCRMemberStatusNotify(final OnlineClassroomModuleDefines.tagOLCRMemberStatusNotify notify) {
        LogUtils.v("ccc notify:" + notify);
        // A null notify or one without data is dropped before anything is posted to the view.
        if (notify == null || notify.data == null) {
            return;
        }
        final OnlineClassroomModuleDefines.OLCRMemberStatusData data = notify.data;
        mView.post(new Runnable() {
            @Override
            public void run() {
                // Item changes are applied before the set-master check, so they still take effect
                // when the coordinator takes over the refresh; false means a course re-fetch was
                // started instead.
                boolean refresh = refreshInClassedMemberStatus(data);
                // 设置主讲命令交由协调器处理
                if (mMiddleCoordinator != null && isMasterClassroom() && data.isSetMasterCommand()) {
                    mMiddleCoordinator.doMemberStatusChanged();
                    return;
                }
                // Only repaints when an item was found; a re-fetch refreshes through update
                // instead.
                if (refresh && mMemberAdapter != null) {
                    mMemberAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Runs on the calling thread and is forwarded only in the master classroom.
     */
    @Override
    public void sendOLCRSetRemoteDisplayNotify(OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify notify) {
        if (mMiddleCoordinator != null && isMasterClassroom()) {
            mMiddleCoordinator.updateRemoteUpScreen(notify);
        }

    }

    /**
     * Screen surface changes are forwarded to the coordinator only in the master classroom.
     */
    public void sendShowSurfaceChangedNotify(ArrayList<Integer> viewType) {

        if (mMiddleCoordinator != null && isMasterClassroom()) {
            mMiddleCoordinator.updateOnScreenChanged();
        }
    }


    // 处理成员状态的改变
    private boolean refreshInClassedMemberStatus(OnlineClassroomModuleDefines.OLCRMemberStatusData data) {
        LogUtils.v("ccc mMemberList:" + mMemberList);
        boolean find = false;
        if (Utils.isNoEmpty(mMemberList)) {
            final int size = mMemberList.size();
            FrmKTHelper.MemberItem item = null;
            for (int i = 0; i < size; i++) {
                item = mMemberList.get(i);
                // The loop does not break in the all-mute case, so every member is visited.
                if (data.isSetAllMuteOrNoMuteStatus()) {
                    if (!item.isMaster()) {
                        item.micStatus = data.micStatus;
                    }
                    find = true;
                } else if (item.uuid.equals(data.eduUuid)) {
                    find = true;
                    dealMemberNotifyByCommand(data, item);

                    LogUtils.v("ccc item:" + item);
                    break;
                }

            }

        }
        if (!find) {
            // 未找到对应成员，重新拉取课堂数据
            loadDataForOLCRClass();

            return false;
        }
        return true;
    }

    /**
     * Applies one field per command id: 1001 sets the video source, 2001 the microphone, 1 the
     * status, 2 the name, and 3001 or 4001 the identity and microphone. Any other id leaves the
     * item unchanged.
     */
    private void dealMemberNotifyByCommand(OnlineClassroomModuleDefines.OLCRMemberStatusData data, FrmKTHelper.MemberItem item) {
        int commandId = data.commandId;
        if (commandId == 1001) {

            item.videoSource = data.videoSource;
        } else if (commandId == 2001) {

            item.micStatus = data.micStatus;
        } else if (commandId == 1) {

            item.status = data.status;
        } else if (commandId == 2) {

            // This assignment is overwritten by both branches below; an empty alias falls back to
            // the member's name without an alias, taken from the course data.
            item.name = data.aliasName;
            if (Utils.isEmpty(data.aliasName)) {
                OnlineClassroomModuleDefines.OLCREnterCourseDataMember courseDataMember = FrmKTHelper.getDataMemberByCourseData(mOLCREnterCourseData, item.uuid);
                item.name = FrmKTHelper.getMemberNameNoCareAlias(mActivity, courseDataMember);
            } else {
                item.name = data.aliasName;
            }
        } else if (commandId == 3001 || commandId == 4001) {
            // Every member whose lessonIdentityType is not 1 is reset to 2 before the target
            // receives its new type. For example, types [1,3,2] with the second member receiving 3
            // become [1,2,2] and then [1,3,2].
            if (Utils.isNoEmpty(mMemberList)) {
                int size = mMemberList.size();
                FrmKTHelper.MemberItem memberItem;
                for (int i = 0; i < size; i++) {
                    memberItem = mMemberList.get(i);
                    if (memberItem.lessonIdentityType != 1) {
                        memberItem.lessonIdentityType = 2;
                    }
                }
            }
            item.lessonIdentityType = data.lessonIdentityType;
            item.micStatus = data.micStatus;
        }
    }


    /**
     * Fetches the full course state; the callback replaces mOLCREnterCourseData and rebuilds
     * everything through update.
     */
    private void loadDataForOLCRClass() {
        final OnlineClassroomModuleDefines.tagOLCRGetCourseInClass tag = new OnlineClassroomModuleDefines.tagOLCRGetCourseInClass();
        FrmOLCRUIController.getInstance().requestData(tag, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object object) {
                LogUtils.v("ccc tagOLCRGetCourseInClass:" + new Gson().toJson(object));
                OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse response = (OnlineClassroomModuleDefines.tagOLCRGetCourseInClassResponse) object;
                mOLCREnterCourseData = response.data;
                update(mOLCREnterCourseData);
            }
        });
    }


    /**
     * previousPage returns -1 on the first page, which shows a toast instead of refreshing.
     */
    private void doClickPreviousPage() {
        int previous = mPageExManager.previousPage();
        if (previous == -1) {
            FrmOLCRUIController.getInstance().showToast(R.string.current_is_first_page);
        } else {
            freshAdapter();
        }
    }

    /**
     * The coordinator receives the current page and whether any member in the full list is a
     * speaker before the adapter is given that page.
     */
    private void freshAdapter() {
        if (isShowing() && mMemberAdapter != null) {
            List<FrmKTHelper.MemberItem> list = mPageExManager.getCurrentPageList();
            LogUtils.v("ccc list:" + list);
            if (mMiddleCoordinator != null && isMasterClassroom()) {
                mMiddleCoordinator.handleMemberItemList(list, FrmKTHelper.isHasSpeaker(mMemberList));
            }
            mMemberAdapter.setShowDataList(list);
        }
    }

    /**
     * nextPage returns -1 on the last page, which shows a toast instead of refreshing.
     */
    private void doClickNextPage() {
        int next = mPageExManager.nextPage();
        if (next == -1) {
            FrmOLCRUIController.getInstance().showToast(R.string.current_is_last_page);
        } else {
            freshAdapter();
        }
    }


    /**
     * Sends a class-wide microphone request with no eduUuid. open is true only for the
     * cancel-all-mute button, and any other id requests mute.
     */
    public void doClickAllMute(int id) {
        final OnlineClassroomModuleDefines.tagOLCRMicControl tag = new OnlineClassroomModuleDefines.tagOLCRMicControl();
        // 全体静音接口
        tag.open = id == R.id.tv_bt_cancel_all_mute;
        LogUtils.v("ccc tag.open:" + tag.open);
        FrmOLCRUIController.getInstance().requestData(tag, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object object) {
                LogUtils.v("ccc 设置班级全员静音状态:" + new Gson().toJson(object));
                OnlineClassroomModuleDefines.tagOLCRMicControlResponse response = (OnlineClassroomModuleDefines.tagOLCRMicControlResponse) object;
                dealErrorResultForOLCR(response.Result, response.reason);
            }
        });
    }

    /**
     * Code 0 is silent, -1 shows a generic failure toast, and any other code goes to handleError
     * together with the server's reason.
     */
    private void dealErrorResultForOLCR(int code, String msg) {
        if (code == 0) {
            // 成功时不提示
        } else if (code == -1) {
            FrmOLCRUIController.getInstance().showToast(R.string.setup_failed);
        } else {
            FrmOLCRUIController.getInstance().handleError(code, msg);
        }
    }

    /**
     * The timer callback is built once and reloads thumbnails only for the adapter's shown page; a
     * 5000 ms timer is started only when none is running.
     */
    private void startTimerForFreshThumb() {
        if (mTimerHandler == null) {
            mTimerHandler = new TimerHandler(new TimerHandler.TimerHandlerCallback() {
                @Override
                public void doHandler(Message msg) {
                    List<FrmKTHelper.MemberItem> dataShowList = mMemberAdapter.getDataShowList();
                    if (Utils.isNoEmpty(dataShowList)) {
                        int size = dataShowList.size();
                        FrmKTHelper.MemberItem item;
                        for (int i = 0; i < size; i++) {
                            item = dataShowList.get(i);
                            loadUrl(item.uuid, item.videoSource, item.getThumbUrl());
                        }
                    }
                }
            });
        }

        LogUtils.v("ccc 启动");
        if (!mTimerHandler.isRunning()) {
            mTimerHandler.startTimer(5000L);
        }
    }

    /**
     * 拉取缩图及格式化Bitmap
     */
    private void loadUrl(final String uuid, final int videoSource, final String url) {
        LogUtils.v("ccc 拉取缩图uuid:" + uuid + " url:" + url);
        Glide.with(mView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtils.v("ccc 拿到缩图Bitmap：" + resource + " uuid:" + uuid);
                        Bitmap bitmap = FrmKTHelper.drawableToBitmap(resource);
                        if (Utils.isNoEmpty(mMemberList)) {
                            int count = mMemberList.size();
                            FrmKTHelper.MemberItem target;
                            for (int j = 0; j < count; j++) {
                                target = mMemberList.get(j);
                                if (uuid.equals(target.uuid)) {
                                    if (videoSource == 1) {
                                        target.platformBitmap = bitmap;
                                    } else {
                                        target.studentBitmap = bitmap;
                                    }
                                    break;
                                }
                            }
                        }

                        List<FrmKTHelper.MemberItem> list = mMemberAdapter.getDataShowList();
                        // With no shown rows, the bitmap is only stored on the member.
                        if (!Utils.isNoEmpty(list)) {
                            return;
                        }

                        int count = list.size();
                        FrmKTHelper.MemberItem target;
                        for (int i = 0; i < count; i++) {
                            target = list.get(i);
                            if (uuid.equals(list.get(i).uuid)) {
                                // The row is found by its page position; if no view is returned,
                                // the row is not redrawn.
                                View itemView = ListViewUtils.getItemView(i, mListViewMember);
                                if (itemView != null) {
                                    FrmMemberListAdapterManager.ViewHolder holder = (FrmMemberListAdapterManager.ViewHolder) itemView.getTag();
                                    FrmClassListAdapterManagerBase.dealShowBitmap(target, holder.ivFileThumb, holder.tvClassStatus);
                                }
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    // onclick #############################################################################################################

    private View.OnClickListener buildListener() {
        // Only the two page buttons are handled; clicks from other ids fall through without
        // action.
        return new OnMultiClickListener.OnClick() {

            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {

                    case R.id.tv_bt_next_page:
                        doClickNextPage();
                        break;

                    case R.id.tv_bt_last_page:
                        doClickPreviousPage();
                        break;

                }
            }
        };
    }


    /**
     * Always true, so every check that uses it passes.
     */
    private boolean isShowMemberList() {
        return true;
    }


}
