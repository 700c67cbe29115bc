/*
 * Drives the group share (broadcast) entry and sending files to group members. It reacts to
 * string-keyed meta events: group status refreshes visibility, a surface list refills the member
 * cache, and share, control and file events go to the GroupPresenter or to the send-file forms. It
 * also intercepts other home functions and string actions, blocking them with a toast while this
 * device is receiving or sending a broadcast. Group, sharing and role state come from static
 * fields in Common. The member cache is filled only by "to_set_group_list", so until that event
 * arrives the file checks see an empty group.
 */
package belrenor.ux.delegate.impl;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.group.GroupDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.pad.FrmHomeSendFileChoiceGroup;
import belrenor.ux.form.pad.FrmHomeSendFileToGroup;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.presenter.GroupPresenter;

public class GroupDelegate extends AbsMoreDelegate<GroupPresenter> implements View.OnClickListener {
    /**
     * Member cache holding only surface items whose Type is 8, rebuilt on each "to_set_group_list"
     * event; the member checks and both send paths read it.
     */
    private final ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListGroup = new ArrayList<>();
    /**
     * Kept so that setupGroupList can refresh the choice dialog while it is showing.
     */
    private FrmHomeSendFileChoiceGroup mFrmHomeSendFileChoiceGroup;
    /**
     * Most recent send form; the three slotRemote forwarding methods pass replies only to this one
     * instance.
     */
    private FrmHomeSendFileToGroup mFrmHomeSendFileToGroup;

    //region init
    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(
                R.id.home_func_share,
                R.string.share,
                R.drawable.selector_func_share);
    }

    @Override
    protected void onViewClick(View v) {
        // Sharing is toggled only when s_nGroupStatus is 1; otherwise the no-group toast is shown.
        if (Common.s_nGroupStatus == 1) {
            int status = 1;
            // The view's selected state, set by showHostShareStatus, tells whether sharing is on:
            // a selected view requests status 2, an unselected one status 1.
            if (v.isSelected()) {
                status = 2;
            }

            // With no presenter the request is dropped silently.
            if (getPresenter() != null) {
                getPresenter().sendShareRequest(status, null);
            }
        } else {
            mRefService.showCustomToast(getActivity(), R.string.share_error_no_create_group);
        }
    }

    @Override
    protected void initFuncInterceptor() {
        // Function ids and action keys are registered together; the two onInterceptActionFunc
        // overloads below handle each kind.
        addFirstFuncInterceptor(
                R.id.home_func_about,
                R.id.home_func_application,
                R.id.home_func_storage,
                R.id.home_func_layout,
                R.id.home_func_setup,
                "action_do_group_send_file",
                "action_do_group_share_send_file",
                "action_can_group_share_send_file");
    }

    @Override
    public boolean onInterceptActionFunc(String key) {
        if ("action_do_group_share_send_file".equalsIgnoreCase(key)) {
            // The share-send action is intercepted whenever checkCanSendGroup fails.
            return !checkCanSendGroup();
        } else if ("action_can_group_share_send_file".equalsIgnoreCase(key)) {
            // The "can share-send" query is intercepted only while the group status is 2.
            return Common.s_nGroupStatus == 2;
        } else if ("action_do_group_send_file".equalsIgnoreCase(key)) {
            // Group sending is intercepted unless the status is 1 and
            // Common.checkCanSendGroupFile(this, false) passes.
            return Common.s_nGroupStatus != 1 || !Common.checkCanSendGroupFile(this, false);
        }
        return super.onInterceptActionFunc(key);
    }

    @Override
    public boolean onInterceptActionFunc(int id) {
        if (id == R.id.home_func_application ||
                id == R.id.home_func_about ||
                id == R.id.home_func_layout ||
                id == R.id.home_func_setup ||
                id == R.id.home_func_storage) {

            // With status 2 and role 1, all five listed functions are refused with the
            // now_receiving_broadcast toast.
            if (Common.s_nGroupStatus == 2 && Common.s_nShareScreenRole == 1) {
                mRefService.showToast(R.string.now_receiving_broadcast);
                return true;
            }
        }

        if (id == R.id.home_func_application ||
                id == R.id.home_func_setup) {
            // With status 1 and s_nSharing 1, only application and setup are refused; about,
            // layout and storage still pass through to super.
            if (Common.s_nGroupStatus == 1 && Common.s_nSharing == 1) {
                mRefService.showToast(R.string.now_broadcast_screen);
                return true;
            }
        }

        return super.onInterceptActionFunc(id);
    }

    @Override
    protected void initMetaEvent() {
        registerFirstMetaEvent(new String[]{
                "notify_group_status",
                "show_file_send_all_group_dialog",
                "show_file_send_special_group_dialog",
                "start_or_stop_sharing",
                "start_or_stop_item_sharing",
                "to_send_control",
                "to_set_group_list"});
    }


    @Override
    public void onReceiveMetaEvent(MetaMessage msg) {
        switch (msg.getKey()) {
            case "notify_group_status":
                int groupStatus = Common.s_nGroupStatus;
                freshShareViewVisibility(groupStatus);
                break;

            case "to_set_group_list":
                // obj is cast unchecked to a list of tagSurfaceItem; a null obj simply empties the
                // cache.
                List<ScreenLayoutDefines.tagSurfaceItem> list = (List<ScreenLayoutDefines.tagSurfaceItem>) msg.getObj();
                setupGroupList(list);
                break;

            case "start_or_stop_sharing":
                // Replays a click on the first view, so the same status and selection rules apply;
                // without a view nothing happens.
                View view = getFirstView();
                if (view != null) {
                    onViewClick(view);
                }
                break;

            case "to_send_control":
                if (getPresenter() != null) {
                    // obj must hold a tagRemoteGroupControlRequest for this cast to succeed.
                    getPresenter().sendControlRequest((GroupDefines.tagRemoteGroupControlRequest) msg.getObj());
                }

                break;

            case "start_or_stop_item_sharing":
                if (getPresenter() != null) {
                    // Maps the boolean to 1 or 0, unlike the click path, which sends 1 or 2; obj
                    // goes through as an unchecked raw List.
                    getPresenter().sendShareRequest(msg.isBool()
                            ? 1
                            : 0, (List) msg.getObj());
                }
                break;

            case "show_file_send_all_group_dialog":
                // Both file events carry parallel path and name lists in the message data and the
                // file source in arg1, which is passed on as fileFrom.
                ArrayList<String> path = msg.getDataStringArrayList("path");
                ArrayList<String> name = msg.getDataStringArrayList("name");

                showFileSendAllGroup(path, name, msg.getArg1());
                break;

            case "show_file_send_special_group_dialog":
                ArrayList<String> path2 = msg.getDataStringArrayList("path");
                ArrayList<String> name2 = msg.getDataStringArrayList("name");

                showFileSendSpecialGroupDialog(path2, name2, msg.getArg1());
                break;
        }

    }

    @Override
    public void onRemoteSyncController() {
        // Reapplies visibility from the current shared status after a remote sync.
        freshShareViewVisibility(Common.s_nGroupStatus);
    }
    //endregion

    //region base
    private boolean checkCanSendGroup() {
        // The shared file check runs first, and the receiving-broadcast case is tested only after
        // it passes.
        if (!Common.checkCanSendGroupFile(this, true)) {
            return false;
        }

        if (Common.s_nGroupStatus == 2 && Common.s_nShareScreenRole == 1) {
            mRefService.showToast(R.string.now_receiving_broadcast);
            return false;
        }
        return true;
    }


    @Override
    public void onViewClick(int id) {

    }

    private void freshShareViewVisibility(int groupStatus) {
        // Without relay support the entry is always gone; with it, the entry is gone only at
        // status 2, so status 1 yields setGone(false).
        if (Common.s_bSupportRelay) {
            setGone(groupStatus == 2);
        } else {
            setGone(true);
        }
    }

    /**
     * 显示错误信息
     */
    public void showShareScreenError(int errCode) {
        // Codes -1 to -4 each map to a toast; any other code shows nothing.
        if (errCode == -1) {
            mRefService.showToast(R.string.share_error_failed);
        } else if (errCode == -2) {
            mRefService.showToast(R.string.share_error_no_create_group);
        } else if (errCode == -3) {
            mRefService.showToast(R.string.share_error_no_subgroup);
        } else if (errCode == -4) {
            mRefService.showToast(R.string.share_error_no_online_subgroup);
        }

    }

    /**
     * 更新广播主机的共享状态
     *
     * @param isNeedTipUser 是否需要提示用户共享开始/停止
     */
    public void showHostShareStatus(boolean isSharing, boolean isNeedTipUser) {
        LogUtils.v("ccc 广播主机模式");
        // This selection is what onViewClick reads next, so once sharing starts the next click
        // requests status 2.
        setSelected(isSharing);

        if (isNeedTipUser) {
            mRefService.showToast(isSharing ? R.string.share_has_start : R.string.share_has_stop);
        }

        // The broadcast event depends on Common.s_nSharing, not on the isSharing argument.
        if (Common.s_nSharing == 1) {
            mRefService.sigBroadCastOpera.emit(NetworkService.BroadCastOperaType.FromBroadCastHost);
        }

        ControllerFragment frag = findControllerFragment();
        if (frag != null) {
            frag.updateControlSkeletonView(true);
        }

    }

    public void showGuestShareStatus(int shareScreenRole) {
        LogUtils.v("ccc 广播从机模式");

        ControllerFragment frag = findControllerFragment();
        // Without a controller fragment nothing is emitted and no view is updated.
        if (frag == null) {
            return;
        }

        // Role 2 emits the slave-share event and passes true, role 0 only passes true, and any
        // other role, for example 1, emits the observer event and passes false.
        if (shareScreenRole == 2) {
            mRefService.sigBroadCastOpera.emit(NetworkService.BroadCastOperaType.FromBroadCastSlaveShare);
            frag.updateControlSkeletonView(true);
        } else if (shareScreenRole == 0) {
            frag.updateControlSkeletonView(true);
        } else {
            mRefService.sigBroadCastOpera.emit(NetworkService.BroadCastOperaType.FromBroadCastSlaveObserver);
            frag.updateControlSkeletonView(false);
        }

    }


    private void showFileSendAllGroup(List<String> path, List<String> name, int fileFrom) {
        // Both send paths first refuse with a centered toast when there are no members or every
        // member is offline.
        if (isNoGroupMember()) {//当前组无成员
            mRefService.showCenterToast(R.string.no_members_cannot_send_file_to_group);
            return;
        }

        if (isGroupMemberAllOffline()) {
            mRefService.showCenterToast(R.string.members_offline_cannot_send_file_to_group);
            return;
        }

        //如果组成员有在线的
        mFrmHomeSendFileToGroup = new FrmHomeSendFileToGroup(getActivity());
        // The form is given the service and presenter before its UI is built and sending starts.
        mFrmHomeSendFileToGroup.onServiceConnected(mRefService);
        mFrmHomeSendFileToGroup.setPresenter(getPresenter());
        List<ScreenLayoutDefines.tagSurfaceItem> surfaceList = getGroupSourceList();

        mFrmHomeSendFileToGroup.buildGroupItemUI(surfaceList);

        LogUtils.v("ccc 选中的组:" + surfaceList + " path:" + path);


        // UUIDs keep the cache order, and every cached member is targeted, including offline ones.
        List<String> uuidList = new ArrayList<>();
        for (int i = 0; i < surfaceList.size(); i++) {
            uuidList.add(surfaceList.get(i).UUID);
        }


        mFrmHomeSendFileToGroup.startSendFile(uuidList, path, name, false, fileFrom);
    }

    private void showFileSendSpecialGroupDialog(List<String> path, List<String> name, int fileFrom) {
        if (isNoGroupMember()) {//当前组无成员
            mRefService.showCenterToast(R.string.no_members_cannot_send_file_to_group);
            return;
        }

        if (isGroupMemberAllOffline()) {
            mRefService.showCenterToast(R.string.members_offline_cannot_send_file_to_group);
            return;
        }

        // The chosen items come from the dialog; on confirm a new send form is built for them
        // alone, replacing mFrmHomeSendFileToGroup, with path, name and fileFrom captured from
        // this call.
        mFrmHomeSendFileChoiceGroup = new FrmHomeSendFileChoiceGroup(getActivity(), new FrmHomeSendFileChoiceGroup.Callback() {
            @Override
            public void clickConfirm(List<ScreenLayoutDefines.tagSurfaceItem> groupItemList) {
                mFrmHomeSendFileToGroup = new FrmHomeSendFileToGroup(getActivity());
                mFrmHomeSendFileToGroup.onServiceConnected(mRefService);
                mFrmHomeSendFileToGroup.setPresenter(getPresenter());

                List<ScreenLayoutDefines.tagSurfaceItem> surfaceList = groupItemList;
                mFrmHomeSendFileToGroup.buildGroupItemUI(surfaceList);
                LogUtils.v("ccc 选中的组:" + surfaceList + " pathList:" + path);
                List<String> uuidList = new ArrayList<>();
                for (int i = 0; i < surfaceList.size(); i++) {
                    uuidList.add(surfaceList.get(i).UUID);
                }
                mFrmHomeSendFileToGroup.startSendFile(uuidList, path, name, false, fileFrom);
            }

            @Override
            public List<ScreenLayoutDefines.tagSurfaceItem> getGroupSurfaceList() {
                // Returns the live cache, so updateUI after setupGroupList shows the refreshed
                // members.
                return getGroupSourceList();
            }
        });
        mFrmHomeSendFileChoiceGroup.show();
    }

    /**
     * 转发给 FrmHomeSendFileToGroup
     */
    public void slotRemoteSendFileToMemberNotify(GroupDefines.tagRemoteSendFileToMemberNotify t) {
        if (mFrmHomeSendFileToGroup != null) {
            mFrmHomeSendFileToGroup.slotRemoteSendFileToMemberNotify(t);
        }
    }

    /**
     * 转发给 FrmHomeSendFileToGroup
     */
    public void slotRemoteSendFileToMemberResponse(GroupDefines.tagRemoteSendFileToMemberResponse t) {
        if (mFrmHomeSendFileToGroup != null) {
            mFrmHomeSendFileToGroup.slotRemoteSendFileToMemberResponse(t);
        }
    }

    /**
     * 转发给 FrmHomeSendFileToGroup
     */
    public void slotRemoteStopSendFileToMemberResponse(GroupDefines.tagRemoteStopSendFileToMemberResponse t) {
        if (mFrmHomeSendFileToGroup != null) {
            mFrmHomeSendFileToGroup.slotRemoteStopSendFileToMemberResponse(t);
        }
    }

    /**
     * 直控返回提示
     */
    public void slotGroupControlResponse() {
        // Without a service there is nothing to show the toast with, so the response is ignored.
        if (mRefService == null) {
            return;
        }

        mRefService.showToast(R.string.group_control_been_sent);
    }

    //region getter and setter
    private List<ScreenLayoutDefines.tagSurfaceItem> getGroupSourceList() {
        return mSurfaceListGroup;
    }

    public void notifyGroupStatus() {
        sendKeyEvent("notify_group_status");
    }

    public void notifyShareStatus() {
        sendKeyEvent("notify_share_status");
    }


    public boolean isNoGroupMember() {
        // True at status 0, or at status 1 with an empty cache; status 2 never counts as empty
        // here, whatever the cache holds.
        return Common.s_nGroupStatus == 0 || (Common.s_nGroupStatus == 1 && getGroupSourceList().size() == 0);
    }

    public boolean isGroupMemberAllOffline() {
        LogUtils.v("ccc 是否组员全都离线mSurfaceListGroup:" + mSurfaceListGroup);
        //判断是否有在线的组员
        boolean isAllOffline = true;
        List<ScreenLayoutDefines.tagSurfaceItem> surfaceList = getGroupSourceList();
        for (int i = 0; i < surfaceList.size(); i++) {
            ScreenLayoutDefines.tagSurfaceItem item = surfaceList.get(i);
            if (item.FixSourceStatus != 1) {
                isAllOffline = false;
                break;
            }
        }
        return isAllOffline;
    }

    private void setupGroupList(List<ScreenLayoutDefines.tagSurfaceItem> list) {
        // Cleared before the null check, so a null list leaves the cache empty.
        mSurfaceListGroup.clear();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ScreenLayoutDefines.tagSurfaceItem item = list.get(i);
                if (item.Type == 8) {
                    mSurfaceListGroup.add(item);
                }
            }
        }

        // The choice dialog is refreshed only while it is showing, so it reflects the new cache.
        if (mFrmHomeSendFileChoiceGroup != null) {
            if (mFrmHomeSendFileChoiceGroup.isShowing()) {
                mFrmHomeSendFileChoiceGroup.updateUI();
            }
        }
    }
    //endregion


    private boolean isBroadcasting() {
        return (Common.s_nGroupStatus == 1 && Common.s_nSharing == 1 ||
                Common.s_nGroupStatus == 2 && Common.s_nShareScreenRole == 1);

    }
    //endregion

    //region override - MoreItem
    @Override
    public int getDefGroup() {
        return 1;
    }
    //endregion
}
