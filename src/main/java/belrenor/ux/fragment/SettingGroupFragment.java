/*
 * Drives a group settings page. It inflates one layout and shows an ungrouped panel, a host panel
 * or a guest panel according to Common.s_nGroupStatus, and fills two grids: devices already in the
 * group, and groups that can be joined. User actions open dialogs whose confirm callbacks call the
 * GroupSdkPresenter; these actions are create, rename, dissolve, leave, remove a member, join by a
 * four-digit PIN and toggle the two auto-broadcast options. Results come back through the public
 * slot methods, which update the cached host item and member list and post view updates through
 * mHander. Data is requested in onResume and onServiceConnected, and relay status again in
 * onHiddenChanged.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.group.GroupDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.cms.CMSTeacherInfo;
import belrenor.nt.model.cms.CmsDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.MainActivity;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.PowerOnRelaySetupDialog;
import belrenor.ux.pad.RenameDialog;
import belrenor.ux.presenter.GroupSdkPresenter;

/**
 * One click listener serves every button, checkbox and the more icon, and onClick tells them apart
 * by view id.
 */
public class SettingGroupFragment extends BaseFragment<GroupSdkPresenter> implements OnClickListener {
    // 页面UI
    public LinearLayout mLlNoGroup;     // 未分组的父组件
    public LinearLayout mLlInGroup;     // 已分组的父组件
    public LinearLayout mLlGroupHost;   // 分组房主的子组件
    public RelativeLayout mLlGroupGuest;   // 分组加入者的子组件
    public TextView mTvHostGroupName;   // 房主分组的组名
    public TextView mTvGuestGroupName;   // 加入者分组的组名
    public TextView mTvPIN;             // 房主分组的PIN码
    public ImageView mIvMore;          // 分组加入者的设置按钮
    public Button mBtnCreateGroup;      // 创建分组的按钮
    public TextView mTvJoinDevices;     // 加入该组的设备GridView的头部提示文字
    public TextView mTvCanJoinTip;      // 可加入组GridView的头部提示文字
    /**
     * These two checkboxes only show confirmed device state: a tap is undone at once and the box
     * changes only when a relay response arrives.
     */
    private CheckBox mCbConnAutoBroadcast; //连接后自动广播
    private CheckBox mCbUpScrrenAutoBroadcast; //上墙后自动广播
    /**
     * Tags passed to showAutoBroadcastWarningDialog so its shared confirm callback knows which of
     * the two flags to switch on.
     */
    private final int CONN_AUTO_BROADCAST_TYPE = 0;
    private final int UP_SCREEN_AUTO_BROADCAST_TYPE = 1;
    public TextView mTvCanJoinTip2;     // 可加入组GridView的头部提示文字
    public Button mBtnRenameHost;       // 房主分组重命名的按钮
    public Button mBtnLeaveGroup;   // 退出分组的按钮
    public Button mBtnDissolveGroup;    // 解散分组的按钮
    public GridView mGridViewDevices;   // 已加入该组的设备列表
    public GridView mGridViewGroups;    // 可加入的组的列表
    public Dialog mDialog;   // 创建分组或加入分组的对话框
    private DialogConfirmNotice mDialogConfirmNotice;
    private PowerOnRelaySetupDialog mPowerOnRelaySetupDialog;
    /**
     * Last PowerOnRelay value reported by a get or set response; showPowerOnRelayDialog passes it
     * to the popup.
     */
    private boolean mIsPowerOnRelay;

    // 分组房主的信息
    private GroupDefines.tagGroupItem mGroupHostItem;

    // PIN码输入
    private ArrayList<TextView> mKeylist;
    /**
     * Index of the next empty PIN slot, from 0 to 4; 4 means all digits are entered, and
     * KeyAdapter enables the OK key only then.
     */
    private int mnKeyListIndex;
    private int mnCanJoinListIndex;

    // 设备列表
    public ArrayList<GroupDefines.tagGroupItem> mGroupListHasJoin;
    public ArrayList<GroupDefines.tagGroupItem> mGroupListCanJoin;

    /**
     * Created with the page, as the device list asked for in onServiceConnected can answer before
     * setupViewGroup, and again in setupViewGroup, bound to that thread's looper. Every view update
     * below is posted through it so that slots can call them from any thread.
     */
    private Handler mHander = new Handler();
    /**
     * Set when the service binds; the toasts in slotDestoryResponse and the join tile use it.
     */
    private NetworkService mRefService;
    /**
     * Non-null once a CMS info response has arrived; while set, tapping a joinable group shows a
     * toast instead of the PIN dialog.
     */
    private CMSTeacherInfo mCMSTeacherInfo;

    @Override
    public void setupViewGroup() {
        mHander = new Handler();

        // 父View
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_group, mContainer, false);

        // 子View
        mLlNoGroup = (LinearLayout) mView.findViewById(R.id.linearLayout_no_group);
        mLlInGroup = (LinearLayout) mView.findViewById(R.id.linearLayout_group);
        mLlGroupHost = (LinearLayout) mView.findViewById(R.id.linearLayout_host);
        mLlGroupGuest = (RelativeLayout) mView.findViewById(R.id.linearLayout_guest);
        mTvHostGroupName = (TextView) mView.findViewById(R.id.textView_group_name1);
        mTvGuestGroupName = (TextView) mView.findViewById(R.id.textView_group_name2);
        mTvPIN = (TextView) mView.findViewById(R.id.textView_pin);
        mIvMore = (ImageView) mView.findViewById(R.id.iv_more);
        mTvJoinDevices = (TextView) mView.findViewById(R.id.textView_join_devices);
        mTvCanJoinTip = (TextView) mView.findViewById(R.id.textView_tip5);
        mTvCanJoinTip2 = (TextView) mView.findViewById(R.id.textView_tip6);
        mBtnCreateGroup = (Button) mView.findViewById(R.id.button_create);
        mBtnRenameHost = (Button) mView.findViewById(R.id.button_rename);
        mBtnDissolveGroup = (Button) mView.findViewById(R.id.button_dissolve);
        mBtnLeaveGroup = (Button) mView.findViewById(R.id.button_exit);
        mGridViewDevices = (GridView) mView.findViewById(R.id.gridView_devices);
        mGridViewGroups = (GridView) mView.findViewById(R.id.gridView_groups);
        // Each grid shows its own empty placeholder layout when its adapter has no items.
        mGridViewDevices.setEmptyView(mView.findViewById(R.id.linearLayout_grid_devices_empty));
        mGridViewGroups.setEmptyView(mView.findViewById(R.id.linearLayout_grid_groups_empty));
        // Both panels stay hidden until initLayoutView picks one from the group status.
        mLlNoGroup.setVisibility(View.GONE);
        mLlInGroup.setVisibility(View.GONE);

        mCbConnAutoBroadcast = (CheckBox) mView.findViewById(R.id.cb_conn_auto_broadcast);
        mCbUpScrrenAutoBroadcast = (CheckBox) mView.findViewById(R.id.cb_up_screen_auto_broadcast);
        // The checkboxes are wired here rather than in setupUiHandlers, so they need this method
        // to have run first.
        mCbConnAutoBroadcast.setOnClickListener(this);
        mCbUpScrrenAutoBroadcast.setOnClickListener(this);
    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupUiHandlers() {
        mBtnCreateGroup.setOnClickListener(this);
        mBtnRenameHost.setOnClickListener(this);
        mBtnLeaveGroup.setOnClickListener(this);
        mBtnDissolveGroup.setOnClickListener(this);
        mBtnCreateGroup.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
    }

    @Override
    public void setupStrings() {
        Resources resources = getResources();
        // Sets a first PIN label; setGroupHostInfo replaces it when a response carries a real PIN.
        mTvPIN.setText(resources.getString(R.string.group_join_pin, "9876"));
    }

    @Override
    public GroupSdkPresenter setupPresenter() {
        return new GroupSdkPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            // Data is fetched again on every resume, and relay status is fetched only when a
            // presenter exists.
            getPresenter().getData();
            loadPowerOnRelayStatus();
        }
    }

    /**
     * A box is updated only if its Get flag is 1, so a response without that value leaves the box
     * alone. setChecked does not fire the click listener, so this update sends no new request.
     */
    public void slotOptionPowerOnRelayGetResponse(GroupDefines.tagOptionPowerOnRelayGetResponse response) {
        if (response != null) {
            mIsPowerOnRelay = response.PowerOnRelay == 1;
            //获取当前上墙信源自动广播状态
            if (response.GetSourceUpScreenAutoRelay == 1) {
                mCbUpScrrenAutoBroadcast.setChecked(response.SourceUpScreenAutoRelay == 1);
            }
            //获取当前接入设备自动广播状态
            if (response.GetGroupMemberConnectedAutoRelay == 1) {
                mCbConnAutoBroadcast.setChecked(response.GroupMemberConnectedAutoRelay == 1);
            }
        }
    }

    /**
     * Confirms a change sent from onClick or the warning dialog. This is the only place a user's
     * toggle actually shows, and it applies only when the matching Set flag is 1.
     */
    public void slotOptionPowerOnRelaySetResponse(GroupDefines.tagOptionPowerOnRelaySetResponse response) {
        if (response != null) {
            mIsPowerOnRelay = response.PowerOnRelay == 1;
            //获取当前上墙信源自动广播状态
            if (response.SetSourceUpScreenAutoRelay == 1) {
                mCbUpScrrenAutoBroadcast.setChecked(response.SourceUpScreenAutoRelay == 1);
            }
            //获取当前接入设备自动广播状态
            if (response.SetGroupMemberConnectedAutoRelay == 1) {
                mCbConnAutoBroadcast.setChecked(response.GroupMemberConnectedAutoRelay == 1);
            }
        }
    }

    public void slotCmsInfoGetResponse(final CmsDefines.tagCmsInfoGetResponse resp) {
        // The field is written on the UI thread, where the grid tile click handler also reads it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCMSTeacherInfo = resp.CmsTeacherInfo;
            }
        });
    }

    private void loadPowerOnRelayStatus() {
        if (getPresenter() != null) {
            getPresenter().getPowerOnRelayStatus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Relay status is fetched again whenever visibility changes, in both directions.
        loadPowerOnRelayStatus();
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;

        // The slot is named by a string, so the method slotCmsInfoGetResponse must keep exactly
        // this name; onServiceDisconnecting undoes the connection through removeOwner.
        EBoxSdkHelper.get().getCmsModule().getCmsInfoResponse().connect(this, "slotCmsInfoGetResponse");
        if (getPresenter() != null) {
            getPresenter().getNotifyData();

            // The member list is only worth asking for when this device is in a group (status not
            // 0).
            if (Common.s_nGroupStatus != 0) {
                getPresenter().sendDevicesListGetRequest();
            }
        }
    }

    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getCmsModule().removeOwner(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shown dialogs are dismissed here so that no dialog window outlives the view. The CMS
        // slot is then disconnected, because onDestroyView calls onServiceDisconnecting itself.
        if (mDialog != null)
            mDialog.dismiss();
        if (mPowerOnRelaySetupDialog != null && mPowerOnRelaySetupDialog.isShowing()) {
            mPowerOnRelaySetupDialog.dismiss();
        }
        onServiceDisconnecting();
    }

    // 监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_create:          // 弹出创建分组的对话框
                showCreateGroupDialog();
                break;

            case R.id.textView_cancle:
            case R.id.button_cancel:        // 输入PIN码对话框的，取消按钮
                mDialog.dismiss();
                break;
            case R.id.button_dissolve:                // 解散分组
                showDissolveGroupDialog();
                break;

            case R.id.button_exit:                // 退出分组
                showExitGroupDialog();
                break;

            case R.id.button_rename:          // 修改分组名
                showRenameHostGroupDialog();
                break;
            case R.id.cb_conn_auto_broadcast: //连接后自动广播
                //勾选时先弹出提示，勾选状态先还原，等待设置结果
                if (mCbConnAutoBroadcast.isChecked()) {
                    showAutoBroadcastWarningDialog(CONN_AUTO_BROADCAST_TYPE);
                } else {
                    getPresenter().sendPowerOnRelaySetRequest(0, mCbUpScrrenAutoBroadcast.isChecked() ? 1 : 0);
                }
                mCbConnAutoBroadcast.setChecked(!mCbConnAutoBroadcast.isChecked());

                break;
            // Same flow as above, but for the second argument of sendPowerOnRelaySetRequest; the
            // first keeps the connect checkbox's current value.
            case R.id.cb_up_screen_auto_broadcast://上墙后自动广播
                //勾选时先弹出提示，勾选状态先还原，等待设置结果
                if (mCbUpScrrenAutoBroadcast.isChecked()) {
                    showAutoBroadcastWarningDialog(UP_SCREEN_AUTO_BROADCAST_TYPE);
                } else {
                    getPresenter().sendPowerOnRelaySetRequest(mCbConnAutoBroadcast.isChecked() ? 1 : 0, 0);
                }
                mCbUpScrrenAutoBroadcast.setChecked(!mCbUpScrrenAutoBroadcast.isChecked());
                break;
            case R.id.iv_more: //显示开机中继设置
                showPowerOnRelayDialog(v);
                break;

            default:
                break;
        }
    }

    /**
     * One dialog instance is reused, but the callback is replaced on every call so actionType is
     * current. Confirming sends 1 for the chosen flag and the other checkbox's present state for
     * the other flag.
     */
    private void showAutoBroadcastWarningDialog(final int actionType) {
        if (null == mDialogConfirmNotice) {
            mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        }
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.
                DialogCallback() {

            @Override
            public void onConfirm() {
                if (getPresenter() != null) {
                    if (actionType == CONN_AUTO_BROADCAST_TYPE) {
                        getPresenter().sendPowerOnRelaySetRequest(1, mCbUpScrrenAutoBroadcast.isChecked() ? 1 : 0);
                    } else if (actionType == UP_SCREEN_AUTO_BROADCAST_TYPE) {
                        getPresenter().sendPowerOnRelaySetRequest(mCbConnAutoBroadcast.isChecked() ? 1 : 0, 1);
                    }
                }
            }
        });
        // Neither back nor an outside touch closes it, so it ends only through the dialog's own
        // buttons.
        mDialogConfirmNotice.setCancelable(false);
        mDialogConfirmNotice.setCanceledOnTouchOutside(false);
        mDialogConfirmNotice.show();
        // Title and notice text are chosen by actionType after show, as every dialog in this class
        // does.
        if (actionType == CONN_AUTO_BROADCAST_TYPE) {
            mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.group_member_connected_auto_relay));
            mDialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.group_member_connected_auto_relay_describe));
        } else if (actionType == UP_SCREEN_AUTO_BROADCAST_TYPE) {
            mDialogConfirmNotice.setCustomTitle(mActivity.getString(R.string.source_up_screen_auto_relay));
            mDialogConfirmNotice.setCustomNotice(mActivity.getString(R.string.source_up_screen_auto_relay_describe));
        }
    }

    private void showPowerOnRelayDialog(View view) {
        // Created once and kept; each show anchors it to the tapped view and passes the last known
        // relay state.
        if (null == mPowerOnRelaySetupDialog) {
            mPowerOnRelaySetupDialog = new PowerOnRelaySetupDialog(mActivity, new PowerOnRelaySetupDialog.ClickItemCallBack() {
                @Override
                public boolean clickItem(boolean isChecked) {
                    getPresenter();
                    return true;
                }
            });
        }
        mPowerOnRelaySetupDialog.show(view, mIsPowerOnRelay);
    }

    // 显示对应的布局
    private void initLayoutView() {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("box-Group s_nGroupStatus: " + Common.s_nGroupStatus + " mGroupListCanJoin " + mGroupListCanJoin + " mGroupListHasJoin " + mGroupListHasJoin);
                if (Common.s_nGroupStatus == 0) {           // 未分组状态
                    // 显示“未分组”的父布局
                    mLlNoGroup.setVisibility(View.VISIBLE);
                    mLlInGroup.setVisibility(View.GONE);
                } else if (Common.s_nGroupStatus == 2) {    // 加入者状态
                    // 显示“已分组”的父布局, 和该子布局
                    mLlNoGroup.setVisibility(View.GONE);
                    mLlInGroup.setVisibility(View.VISIBLE);
                    mLlGroupGuest.setVisibility(View.VISIBLE);     // 显示该子布局
                    mLlGroupHost.setVisibility(View.GONE);        // 隐藏房主的子布局
                } else if (Common.s_nGroupStatus == 1) {    // 房主状态
                    // 显示“已分组”的父布局, 和该子布局
                    mLlNoGroup.setVisibility(View.GONE);
                    mLlInGroup.setVisibility(View.VISIBLE);
                    mLlGroupGuest.setVisibility(View.GONE);		// 隐藏加入者的子布局
                    mLlGroupHost.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 设置房主布局信息
    private void setGroupHostInfo(final String name, final String pin) {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                mTvHostGroupName.setText(name);

                if (pin != null) {
                    Resources resources = mActivity.getResources();
                    mTvPIN.setText(resources.getString(R.string.group_join_pin, pin));
                }
            }
        });
    }

    // 设置加入者组信息
    private void setGroupGuestInfo(final String name) {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                mTvGuestGroupName.setText(name);
            }
        });
    }

    private boolean isHostDevice() {
        return Common.s_nGroupStatus == 1;
    }

    // 重置GridView
    private void resetDevicesGridView(final ArrayList<GroupDefines.tagGroupItem> list) {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                // initLayoutView posts again, so the panel switch runs in a later message than
                // this adapter change.
                initLayoutView();

                GroupDevicesAdapter adapter = new GroupDevicesAdapter(isHostDevice(), true, list);
                mGridViewDevices.setAdapter(adapter);

                Resources resources = mActivity.getResources();
                mTvJoinDevices.setText(String.format(resources.getString(R.string.group_join_devices), list.size()));
                if (list.size() > 0)
                    mTvJoinDevices.setVisibility(View.VISIBLE);
                else
                    mTvJoinDevices.setVisibility(View.INVISIBLE);
            }
        });
    }

    // 重置可加入组列表
    private void resetGroupsGridView(final ArrayList<GroupDefines.tagGroupItem> list) {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                initLayoutView();

                GroupDevicesAdapter adapter = new GroupDevicesAdapter(false, false, list);
                mGridViewGroups.setAdapter(adapter);

                Resources resources = mActivity.getResources();
                mTvCanJoinTip.setText(String.format(resources.getString(R.string.group_tip2), list.size()));
                if (list.size() > 0) {
                    mTvCanJoinTip.setVisibility(View.VISIBLE);
                    mTvCanJoinTip2.setVisibility(View.VISIBLE);
                } else {
                    mTvCanJoinTip.setVisibility(View.GONE);
                    mTvCanJoinTip2.setVisibility(View.GONE);
                }
            }
        });
    }


    // 创建分组的对话框
    private void showCreateGroupDialog() {
        // The callback passes the entered name straight to sendCreateRequest; the result arrives
        // in slotCreateResponse.
        RenameDialog renameDialog = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {

            @Override
            public void onConfirm(String str) {
                if (getPresenter() != null)
                    getPresenter().sendCreateRequest(str);
            }
        });
        // Kept in mDialog so onDestroyView and the cancel case in onClick can dismiss it.
        mDialog = renameDialog;
        mDialog.show();
        renameDialog.setCustomTitle(mActivity.getString(R.string.group_create_input_name));
    }

    // 为房主分组重命名
    private void showRenameHostGroupDialog() {
        // Needs mGroupHostItem to be set already, since both the confirm callback and the old-name
        // prefill read it.
        RenameDialog renameDialog = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {

            @Override
            public void onConfirm(String str) {
                if (getPresenter() != null) {
                    getPresenter().sendRenameRequest(mGroupHostItem.UUID, str);
                }
            }
        });
        renameDialog.show();
        renameDialog.setCustomTitle(mActivity.getString(R.string.group_rename));
        renameDialog.setOldName(mGroupHostItem.Name);
    }

    // 为加入者设备重命名
    private void showRenameGuestGroupDialog(final GroupDefines.tagGroupItem item) {
        // Opened from a member tile's rename button, which only host-mode tiles show; the item's
        // UUID identifies the device in the request.
        RenameDialog renameDialog = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {

            @Override
            public void onConfirm(String str) {
                if (getPresenter() != null) {
                    getPresenter().sendRenameRequest(item.UUID, str);
                }
            }
        });
        renameDialog.show();
        renameDialog.setCustomTitle(mActivity.getString(R.string.group_device_rename));
        renameDialog.setOldName(item.Name);
    }

    // 解散分组的对话框
    private void showDissolveGroupDialog() {
        // Confirming sends sendDestroyRequest; slotDestoryResponse handles the outcome.
        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                if (getPresenter() != null) {
                    getPresenter().sendDestroyRequest();
                }
            }
        });
        dialog.show();
        dialog.setCustomTitle(mActivity.getString(R.string.group_dissolve));
        dialog.setCustomNotice(mActivity.getString(R.string.group_dissolve_tip));
    }

    // 退出分组的对话框
    private void showExitGroupDialog() {
        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                if (getPresenter() != null) {
                    getPresenter().sendLeaveRequest();
                }
            }
        });
        dialog.show();
        dialog.setCustomTitle(mActivity.getString(R.string.group_exit));
        // The notice quotes whatever group name the guest label shows at that moment.
        dialog.setCustomNotice(mActivity.getString(R.string.group_exit_tip, mTvGuestGroupName.getText()));
    }

    // 删除分组的成员的对话框
    private void showDeleteGroupDeviceDialog(final GroupDefines.tagGroupItem item) {
        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {

            @Override
            public void onConfirm() {
                // The delete is sent only if the item is still in the current member list, so a
                // member dropped by a later update while the dialog was open is skipped.
                if (mGroupListHasJoin.contains(item)) {
                    if (getPresenter() != null) {
                        getPresenter().sendDeleteRequest(item.UUID);
                    }
                }
            }
        });
        dialog.show();
        dialog.setCustomTitle(mActivity.getString(R.string.group_remove_device));
        dialog.setCustomNotice(R.string.group_remove_device_tip);
    }

    // 加入分组的对话框
    private void showJoinGroupDialog(final String uuid) {
        // The dialog is stored in mDialog so slotJoinResponse can dismiss it or write an error
        // into its textView_tip.
        mDialog = new Dialog(getActivity(), R.style.dialog_ios_style);
        mDialog.setContentView(R.layout.pop_group_pin);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mKeylist = new ArrayList<TextView>();
        // The four TextViews below are the PIN slots, and mnKeyListIndex points at the next slot
        // to fill.
        mnKeyListIndex = 0;			// 从第一位开始输入
        mDialog.setCanceledOnTouchOutside(false);
        mKeylist.add(((TextView) mDialog.findViewById(R.id.textView_pin1)));
        mKeylist.add(((TextView) mDialog.findViewById(R.id.textView_pin2)));
        mKeylist.add(((TextView) mDialog.findViewById(R.id.textView_pin3)));
        mKeylist.add(((TextView) mDialog.findViewById(R.id.textView_pin4)));
        GridView gridView = (GridView) mDialog.findViewById(R.id.gridView1);
        ImageView imageView = (ImageView) mDialog.findViewById(R.id.imageView_close);

        final TextView textView = (TextView) mDialog.findViewById(R.id.textView_tip);
        final KeyAdapter keyAdapter = new KeyAdapter();
        gridView.setAdapter(keyAdapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Any key hides the earlier error tip, so a wrong-PIN message clears as soon as
                // the user edits.
                textView.setVisibility(View.INVISIBLE);
                final int nOldKeyListIndex = mnKeyListIndex;
                // Key map: positions 0 to 8 are digits 1 to 9, 9 is delete, 10 is zero and 11 is
                // OK. Delete at index 4 moves to 3 and blanks slot 3; at index 0 it stays 0 and
                // blanks slot 0.
                if (position == 9) {
                    --mnKeyListIndex;
                    if (mnKeyListIndex < 0) {
                        mnKeyListIndex = 0;
                    }
                    mKeylist.get(mnKeyListIndex).setText(" ");
                } else if (position == 10) {
                    if (mnKeyListIndex < 4) {
                        mKeylist.get(mnKeyListIndex).setText("0");
                        mnKeyListIndex++;
                    }
                } else if (position == 11) {
                    // OK sends only when all four slots are filled; it is how a rejected PIN can
                    // be sent again unchanged.
                    if (mnKeyListIndex == 4) {
                        String str = "";

                        for (int i = 0; i < 4; ++i) {
                            str += mKeylist.get(i).getText().toString();
                        }

                        if (getPresenter() != null) {
                            getPresenter().sendJoinRequest(str, uuid);
                        }
                    }
                } else {
                    if (mnKeyListIndex < 4) {
                        mKeylist.get(mnKeyListIndex).setText("" + (position + 1));
                        mnKeyListIndex++;
                    }
                }

                // Sends automatically on the tap that fills the fourth slot. For example, taps at
                // positions 0,1,2,3 fill "1","2","3","4", and the last moves the index from 3 to
                // 4, so "1234" is sent. The check on the old index stops a resend on later taps
                // while the slots are full.
                if (mnKeyListIndex == 4 && nOldKeyListIndex < 4) {
                    String str = "";

                    for (int i = 0; i < 4; ++i) {
                        str += mKeylist.get(i).getText().toString();
                    }

                    if (getPresenter() != null) {
                        getPresenter().sendJoinRequest(str, uuid);
                    }
                }

                // Redraws the keypad so the OK key's enabled state follows the new index.
                keyAdapter.notifyDataSetChanged();
            }
        });

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE); // 获取屏幕宽、高用
        // For example, a 1920-pixel-wide display gives a dialog 800 pixels wide.
        lp.width = m.getDefaultDisplay().getWidth() * 5 / 12; // 宽度设置为屏幕的5/12
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    // 数字键盘的适配器
    private class KeyAdapter extends BaseAdapter {
        public KeyAdapter() {

        }

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            mActivity.getResources();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.list_group_pin_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            TextView textView = (TextView) view.findViewById(R.id.textView1);

            if (position == 9) {
                imageView.setImageResource(R.drawable.group_pin_del);
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            } else if (position == 11) {
                imageView.setImageResource(R.drawable.group_pin_ok);
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                // The OK key is enabled only when exactly four digits are in, which matches the
                // send rule in the click handler.
                if (mnKeyListIndex == 4) {
                    view.setEnabled(true);
                    imageView.setEnabled(true);
                } else {
                    view.setEnabled(false);
                    imageView.setEnabled(false);
                }
            } else {
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);

                if (position == 10) {
                    textView.setText("0");
                } else {
                    textView.setText("" + (position + 1));
                }
            }

            return view;
        }
    }

    // Grid 设备组件的适配器
    private class GroupDevicesAdapter extends BaseAdapter {
        private boolean mbHost;
        private boolean mbInGroup;
        private ArrayList<GroupDefines.tagGroupItem> mList;

        public GroupDevicesAdapter(boolean bHost, boolean bInGroup, ArrayList<GroupDefines.tagGroupItem> list) {
            this.mbHost = bHost;
            this.mbInGroup = bInGroup;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return this.mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.list_group_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView_delete);
            final ImageView ivDevice = (ImageView) view.findViewById(R.id.imageView1);

            TextView nameView = (TextView) view.findViewById(R.id.textView_name);
            Button button = (Button) view.findViewById(R.id.button_rename);
            nameView.setText(mList.get(position).Name);

            // 该组件是，分组未加入的
            if (mbInGroup == false) {
                ivDevice.setImageResource(R.drawable.group_group);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A stored CMS teacher info blocks joining, and the toast is shown
                        // instead.
                        if (null != mCMSTeacherInfo) {
                            mRefService.showCenterToast(R.string.cms_already_binded);
                        } else {
                            showJoinGroupDialog(mList.get(position).UUID);
                        }
                    }
                });
            } else {
                // Member tiles clear any click listener, because views are not recycled and each
                // starts fresh.
                view.setOnClickListener(null);
                if (mbHost) {
                    ivDevice.setImageResource(R.drawable.group_device_host);
                } else {
                    ivDevice.setImageResource(R.drawable.group_device_guest);
                }
            }

            nameView.setText(mList.get(position).Name);

            // 该组件是，分组已加入的房主
            if (mbHost == true) {
                button.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRenameGuestGroupDialog(mList.get(position));
                    }
                });
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteGroupDeviceDialog(mList.get(position));
                    }
                });
            } else {
                button.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Leaves only afterTextChanged abstract and gives empty bodies for the other two TextWatcher
     * callbacks.
     */
    private abstract class MyTextWatcher implements TextWatcher {
        @Override
        public abstract void afterTextChanged(Editable s);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

    /**
     * initLayoutView reads Common.s_nGroupStatus when its runnable runs, so which panel appears
     * depends on that value at that time. A new group starts with an empty member grid and a host
     * item built from the response.
     */
    public void slotCreateResponse(GroupDefines.tagOptionGroupCreateResponse tag) {
        initLayoutView();
        setGroupHostInfo(tag.GroupName, tag.PINCode);

        // HostItem
        mGroupHostItem = new GroupDefines.tagGroupItem(tag.GroupName, null, tag.UUID);

        // DeviceList
        ArrayList<GroupDefines.tagGroupItem> list = new ArrayList<GroupDefines.tagGroupItem>();
        resetDevicesGridView(list);
    }

    /**
     * Success only re-evaluates the layout. A Result of 10 shows the sending_file_toast message,
     * and every other failure is only logged.
     */
    public void slotDestoryResponse(GroupDefines.tagOptionGroupDestroyResponse tag) {
        if (tag.isSuccess()) {
            initLayoutView();
        } else if (tag.Result == 10) {
            mRefService.showCenterToast(R.string.sending_file_toast);
        } else {

            Log.w("qwe", "Destory Group Failed Code: " + tag.Result);
        }
    }

    public void slotJoinResponse(final GroupDefines.tagOptionGroupJoinResponse tag) {
        // Runs on the UI thread because it touches the PIN dialog directly instead of posting
        // through mHander.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tag.isSuccess()) {
                    if (mDialog != null)
                        mDialog.dismiss();

                    // The host entry is removed inside the for-each and the loop breaks at once,
                    // so iteration never continues after the change.
                    for (GroupDefines.tagGroupItem item : tag.List) {
                        if (item.Host == true) {
                            mGroupHostItem = item;
                            tag.List.remove(item);
                            setGroupGuestInfo(item.Name); // 设置加入者的组信息

                            break;
                        }
                    }

                    initLayoutView();
                } else {
                    Log.w("qwe", "Join Group Failed Code: " + tag.Result);

                    // Results 5, 9 and 7 each put a different tip string into the open PIN dialog;
                    // other failure codes are only logged.
                    if (tag.Result == 5) {
                        if (mDialog != null) {
                            TextView textView = (TextView) mDialog.findViewById(R.id.textView_tip);

                            if (textView != null) {
                                textView.setText(R.string.group_pin_wrong_tip);
                                textView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (tag.Result == 9) {
                        if (mDialog != null) {
                            TextView textView = (TextView) mDialog.findViewById(R.id.textView_tip);

                            if (textView != null) {
                                textView.setText(R.string.group_pin_wrong_tip2);
                                textView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (tag.Result == 7) {
                        if (mDialog != null) {
                            TextView textView = (TextView) mDialog.findViewById(R.id.textView_tip);

                            if (textView != null) {
                                textView.setText(R.string.group_pin_wrong_tip3);
                                textView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    public void slotLeaveResponse(GroupDefines.tagOptionGroupLeaveResponse tag) {
        // Only re-evaluates the layout from the group status; the member grids are left as they
        // are.
        initLayoutView();
    }

    public void slotDeleteResponse(GroupDefines.tagOptionGroupDeleteResponse tag) {
        LogUtils.v("ccc slotDeleteResponse:" + tag.Result);

        // The break right after remove keeps the for-each from going on over a changed list. This
        // needs mGroupListHasJoin to have been set by a device-list slot first.
        for (GroupDefines.tagGroupItem item : mGroupListHasJoin) {
            if (item.UUID.equals(tag.UUID)) {
                mGroupListHasJoin.remove(item);

                break;
            }
        }

        resetDevicesGridView(mGroupListHasJoin);
    }

    public void slotRenameResponse(GroupDefines.tagOptionGroupRenameResponse tag) {
        // 设备的昵称修改
        if (tag.UUID.equals(mGroupHostItem.UUID) == false) {
            for (GroupDefines.tagGroupItem item : mGroupListHasJoin) {
                if (item.UUID.equals(tag.UUID)) {
                    item.Name = tag.NewName;

                    break;
                }
            }
            resetDevicesGridView(mGroupListHasJoin);
        } else {
            // 组信息修改
            mGroupHostItem.Name = tag.NewName;
            setGroupGuestInfo(mGroupHostItem.Name); // 设置加入者的组信息
            setGroupHostInfo(mGroupHostItem.Name, null);
        }
    }

    public void slotDeviceListResponse(String strPinCode, ArrayList<GroupDefines.tagGroupItem> list) {
        // The host entry is moved out of the list into mGroupHostItem. mGroupListHasJoin is
        // replaced only when a host is found; otherwise both keep their earlier values.
        for (GroupDefines.tagGroupItem item : list) {
            if (item.Host == true) {
                mGroupHostItem = item;
                list.remove(item);
                mGroupListHasJoin = list;
                break;
            }
        }

        // A non-empty PIN means this device hosts, so the host label and PIN are filled. For
        // example, PIN "" with [A(host), B] sets the guest label to A and shows member B.
        if (strPinCode != null && "".equals(strPinCode) == false) {
            setGroupHostInfo(mGroupHostItem.Name, strPinCode);
        } else {
            setGroupGuestInfo(mGroupHostItem.Name); // 设置加入者的组信息
        }

        resetDevicesGridView(mGroupListHasJoin);
    }

    public void slotJoinListResponse(ArrayList<GroupDefines.tagGroupItem> list) {
        // The list is stored and shown as given, and the grid header counts its items.
        mGroupListCanJoin = list;
        resetGroupsGridView(mGroupListCanJoin);
    }

    public void slotGroupStatusResponse(GroupDefines.tagOptionGroupStatusGetResponse tag) {

        // Success re-evaluates the layout, and failures are only logged.
        if (tag.isSuccess()) {
            initLayoutView();
        } else {

            Log.w("qwe", "Rename device Failed Code: " + tag.Result);
        }
    }

    public void slotDeviceListUpdate(ArrayList<GroupDefines.tagGroupItem> list) {
        // Like slotDeviceListResponse, but both labels are refreshed because the group status is
        // not known here. The list is stored and shown even when it holds no host entry.
        for (GroupDefines.tagGroupItem item : list) {
            if (item.Host == true) {
                mGroupHostItem = item;
                list.remove(item);
                mGroupListHasJoin = list;

                setGroupGuestInfo(mGroupHostItem.Name);// 设置加入者的组信息
                setGroupHostInfo(mGroupHostItem.Name, null);
                break;
            }
        }

        mGroupListHasJoin = list;
        resetDevicesGridView(list);
    }

    /**
     * Replaces the joinable-group list with the pushed one and redraws that grid.
     */
    public void slotJoinListUpdate(ArrayList<GroupDefines.tagGroupItem> list) {
        mGroupListCanJoin = list;
        resetGroupsGridView(list);
    }

    @Override
    public void restoreUi() {

    }

    public void slotGroupStatusChange(final int nGroupStatus) {
        // Sends a "notify_group_status" self-message through the MainActivity router; nothing is
        // sent if the activity is something else or has no router.
        if (getActivity() instanceof MainActivity
                && ((MainActivity) getActivity()).getDelegateMetaRouter() != null) {
            ((MainActivity) getActivity()).getDelegateMetaRouter().obtainSelfMessage()
                    .setKey("notify_group_status")
                    .sendToTarget();
        }
    }
}
