/*
 * Shows the device list held by the remote box in a grid and lets the user add, rename, delete and
 * import entries. loadData sends a JSON list request. Replies arrive through slot methods
 * connected in onServiceConnected, are posted to the UI thread, and refill mZxybDeviceList and the
 * adapter. A normal mode and a delete mode share one grid: mbDeleteMode decides whether a tap
 * opens the edit dialog or toggles that row's selection, and the delete-mode title, select-all
 * label and delete button follow the adapter's selection. Add, modify and delete all go out as the
 * same set message with a different Type value.
 */
package belrenor.ux.fragment.setting.zxyb;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.WriteBoardSdkPresenter;
import belrenor.ux.sdkview.IWriteBoardView;
import belrenor.ux.zxyb.ZXYBClassTempletDialog;
import belrenor.ux.zxyb.ZXYBStudentDialog;

/**
 * 菜单设置中ZXYB设备管理的fragment
 */
public class SettingManageZxybDevicesFragment extends BaseFragment<WriteBoardSdkPresenter> implements IWriteBoardView {
    private static final String TAG = "SettingManageZxybDevicesFragment-zj";
    /**
     * 在通常模式下，标题栏父容器
     */
    private RelativeLayout mRlNormalModeTitleParent;
    /**
     * 标题返回的按钮
     */
    private ImageView mIvBtnBack;
    /**
     * 增加ZXYB设备按钮
     */
    private TextView mTvBtnAdd;

    /**
     * 删除按钮
     */
    private TextView mTvBtnDelete;

    /**
     * 导入模板按钮
     */
    private TextView mTvBtnImport;

    /**
     * 显示ZXYB设备列表内容的GridView
     */
    private GridView mGridViewZxybDevices;

    /**
     * ZXYB设备列表的Adapter
     */
    private DataListAdapter2<ZXYBModuleDefines.tagZXYBDeviceItem> mAdapter;

    /**
     * 在删除模式下，标题栏父容器
     */
    private RelativeLayout mRlDeleteModeTitleParent;
    /**
     * 删除模式下取消删除模式的按钮
     */
    private TextView mTvBtnCancelDeleteMode;

    /**
     * 删除模式下标题的文本显示
     */
    private TextView mTvBtnDeleteModeTitle;
    /**
     * 删除模式下可以点击实现全选的按钮
     */
    private TextView mTvBtnDeleteModeAllSelect;
    /**
     * 删除模式下点击则执行删除选择的条目的按钮
     */
    private TextView mTvBtnDeleteModeDelete;

    /**
     * 是否在删除模式中的状态,false为非删除状态，true为删除状态
     */
    private volatile boolean mbDeleteMode;

    /**
     * Owned copy of the latest list received from the box. updateZxybDeviceList replaces its
     * contents, and its size is what the add button checks against the 100-device limit.
     */
    private ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem> mZxybDeviceList;

    /**
     * Set in onServiceConnected. loadData sends nothing while it is null. The add-limit toast, the
     * error toast and the success toast call it without a null check.
     */
    private NetworkService mRefService;

    /**
     * The one add, modify or delete dialog currently open. destoryDialog closes it, and a
     * successful set reply from this side also closes it through destoryDialog.
     */
    private Dialog mDialog;

    /**
     * ZXYB导入文件对话框
     */
    private ZXYBClassTempletDialog mImportClassTempletDialog;

    /**
     * Becomes 100000 when the last disk reply listed a disk with that ID, and 0 otherwise. The
     * import dialog is created with the flag mDiskId == 100000.
     */
    private int mDiskId;

    @Override
    public void setupViewGroup() {
        // Inflated without attaching; mFlater, mContainer and mView are base-class fields.
        mView = mFlater.inflate(R.layout.setting_manage_zxyb_devices, mContainer, false);
    }

    @Override
    public void setupUiHandlers() {
        mRlNormalModeTitleParent = (RelativeLayout) mView.findViewById(R.id.rl_normal_mode_title_parent);
        mIvBtnBack = (ImageView) mView.findViewById(R.id.imageView_return);
        mTvBtnAdd = (TextView) mView.findViewById(R.id.tv_btn_add);
        mTvBtnDelete = (TextView) mView.findViewById(R.id.tv_btn_delete);
        mTvBtnImport = (TextView) mView.findViewById(R.id.tv_btn_import);
        mGridViewZxybDevices = (GridView) mView.findViewById(R.id.gridViewZxybDevices);

        mRlDeleteModeTitleParent = (RelativeLayout) mView.findViewById(R.id.rl_delete_mode_title_parent);
        mTvBtnCancelDeleteMode = (TextView) mView.findViewById(R.id.tv_cancel_delete_mode);
        mTvBtnDeleteModeTitle = (TextView) mView.findViewById(R.id.tv_delete_mode_title);
        mTvBtnDeleteModeAllSelect = (TextView) mView.findViewById(R.id.tv_btn_all_selected);
        mTvBtnDeleteModeDelete = (TextView) mView.findViewById(R.id.tv_btn_delete_mode_delete);


        initData();
        loadData();
    }

    /**
     * Resets the fragment to normal mode with an empty list and no disk. The adapter receives
     * whatever mRefService holds at this moment.
     */
    private void initData() {
        mbDeleteMode = false;
        mZxybDeviceList = new ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem>();
        mDiskId = 0;
        mAdapter = getAdapter();
        // The grid shows this view whenever the adapter has no items, for example before the first
        // list reply.
        mGridViewZxybDevices.setEmptyView(mView.findViewById(R.id.empty_view));
        mGridViewZxybDevices.setAdapter(mAdapter);
        clickToggleMode(mbDeleteMode);
    }

    /**
     * Builds the adapter from callbacks: createViewHolder and initLayout fill a DeviceViewHolder
     * once per row view, initListViewItem draws one item, and regesterListeners attaches the row's
     * click handler for that position.
     */
    private DataListAdapter2<ZXYBModuleDefines.tagZXYBDeviceItem> getAdapter() {
        return new DataListAdapter2<>(mRefService, new DataListAdapter2.ListAdapterInterface<ZXYBModuleDefines.tagZXYBDeviceItem>() {
            @Override
            public void regesterListeners(ViewHolderInterface vhi, final int position) {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) vhi;
                //根据不同模式设置
                deviceViewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mode is read when the tap happens, not when the row is bound, so one
                        // listener serves both modes without rebinding.
                        if (mbDeleteMode) {
                            mAdapter.setPickSelected(position);
                            //设置全选状态
                            if (mAdapter.getCount() != mAdapter.getSelectedList().size()) {
                                mTvBtnDeleteModeAllSelect.setText(R.string.all_select);
                            } else {
                                mTvBtnDeleteModeAllSelect.setText(R.string.cancel_all_select);
                            }
                            updateViewBySelectedChange();
                        } else {
                            //执行修改信息设置的操作
                            ZXYBModuleDefines.tagZXYBDeviceItem item = mAdapter.getItem(position);
                            showModifyZxybDeviceDialog(item);
                        }
                    }
                });
            }

            @Override
            public void initListViewItem(View convertView, ViewHolderInterface vhi, DataListAdapter2<ZXYBModuleDefines.tagZXYBDeviceItem> mAdapter, int position) {
                // The adapter parameter shadows the field of the same name, so the selection check
                // below names the outer field explicitly.
                DeviceViewHolder mViewHolder = (DeviceViewHolder) vhi;
                final ZXYBModuleDefines.tagZXYBDeviceItem item = mAdapter.getItem(position);
                mViewHolder.tvName.setText(item.Name);
                mViewHolder.tvUuid.setText(item.UUID);
                //设置在线离线状态
                if (item.Online == 1) {
                    mViewHolder.tvOnline.setText(R.string.online);
                    mViewHolder.tvOnline.setEnabled(true);
                } else {
                    mViewHolder.tvOnline.setText(R.string.offline);
                    mViewHolder.tvOnline.setEnabled(false);
                }

                //设置选择需要删除的状态
                if (SettingManageZxybDevicesFragment.this.mAdapter.isContainPosition(position)) {
                    mViewHolder.ivSelect.setSelected(true);
                    mViewHolder.mllBg.setSelected(true);
                } else {
                    mViewHolder.ivSelect.setSelected(false);
                    mViewHolder.mllBg.setSelected(false);
                }
            }

            @Override
            public void initLayout(View root, ViewHolderInterface vhi) {
                DeviceViewHolder mViewHolder = (DeviceViewHolder) vhi;
                // root is kept so regesterListeners can put the click listener on the whole row.
                mViewHolder.root = root;

                mViewHolder.tvName = (TextView) root.findViewById(R.id.textView_name);
                mViewHolder.tvUuid = (TextView) root.findViewById(R.id.textView_uuid);
                mViewHolder.tvOnline = (TextView) root.findViewById(R.id.textView_online);
                mViewHolder.mllBg = (RelativeLayout) root.findViewById(R.id.relativeLayout);
                mViewHolder.ivSelect = (ImageView) root.findViewById(R.id.imageView1);
            }

            @Override
            public ViewHolderInterface createViewHolder() {
                return new DeviceViewHolder();
            }

            @Override
            public int getLayoutId() {
                return R.layout.zxyb_class_list_item;
            }

            @Override
            public boolean isSameObject(ZXYBModuleDefines.tagZXYBDeviceItem t1, ZXYBModuleDefines.tagZXYBDeviceItem t2) {
                //由于刷新是整个清空界面的，固不需要具体比较元素属性了
                return false;
            }
        });
    }

    /**
     * 请求ZXYB设备列表和磁盘状态
     */
    private void loadData() {
        if (mRefService != null) {
            ZXYBModuleDefines.tagRemoteZXYBTeacherListGet remoteZXYBTeacherListGet = new ZXYBModuleDefines.tagRemoteZXYBTeacherListGet("fromController");
            Gson gson = new Gson();
            String json = gson.toJson(remoteZXYBTeacherListGet);
            EBoxSdkHelper.get().getRemoteModule().send(json);
            if (getPresenter() != null) {
                getPresenter().sendDiskRequest();
            }
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        if (mRefService != null) {
            EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherListGetResponse().connect(this, "slotRemoteZXYBTeacherListGetResponse");
            EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherNotify().connect(this, "slotRemoteZXYBTeacherNotify");
            EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherSetResponse().connect(this, "slotRemoteZXYBTeacherSetResponse");
            if (getPresenter() != null) {
                getPresenter().getMediaNotify();
            }
        }
    }

    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getRemoteModule().removeOwner(this);
        EBoxSdkHelper.get().getWriteBoardModule().removeOwner(this);
    }

    @Override
    public void setupUiEvents() {
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止滑动过程中事件穿透造成onClick
                if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
                    Log.d(TAG, " sliding   triggered  onClick");
                    return;
                }
                switch (v.getId()) {
                    case R.id.imageView_return:
                        //返回按钮
                        getFragmentManager().popBackStack();
                        break;
                    case R.id.tv_btn_add:
                        // Cap of 100 devices, counted from the last received list rather than from
                        // the box.
                        if (mZxybDeviceList.size() >= 100) {
                            mRefService.showToast(R.string.zxyb_devices_max_add_tip);
                            return;
                        }
                        //弹出对话框，添加设备
                        showAddZxybDeviceDialog();
                        break;
                    case R.id.tv_btn_delete:
                        //进入删除模式
                        clickToggleMode(true);
                        break;
                    case R.id.tv_btn_import:
                        //导入模板
                        showImportTemplateDialog();
                        break;
                    case R.id.tv_cancel_delete_mode:
                        //退出删除模式
                        if (mAdapter != null) {
                            mAdapter.clearSelection();
                            mAdapter.notifyDataSetChanged();
                        }
                        clickToggleMode(false);
                        break;
                    case R.id.tv_btn_all_selected:
                        //点击全选，则设置全部选择状态，再次点击取消全选，取消全部选择状态
                        clickToggleAllSelectBtn();
                        break;
                    case R.id.tv_btn_delete_mode_delete:
                        // Builds the delete dialog from the adapter's selected items; an empty
                        // selection opens nothing.
                        if (mbDeleteMode) {
                            //执行删除操作,弹出对话框
                            final List<ZXYBModuleDefines.tagZXYBDeviceItem> list = mAdapter.getSelectedDatas();
                            showDeleteZxybDeviceDialog(list);
                        }
                        break;
                }
            }
        };
        mIvBtnBack.setOnClickListener(mOnClickListener);
        mTvBtnAdd.setOnClickListener(mOnClickListener);
        mTvBtnDelete.setOnClickListener(mOnClickListener);
        mTvBtnImport.setOnClickListener(mOnClickListener);
        mTvBtnCancelDeleteMode.setOnClickListener(mOnClickListener);
        mTvBtnDeleteModeAllSelect.setOnClickListener(mOnClickListener);
        mTvBtnDeleteModeDelete.setOnClickListener(mOnClickListener);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged hidden:" + hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach activity:" + activity);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState:" + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        destoryDialog();
        destoryImportDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        onServiceDisconnecting();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    @Override
    public void restoreUi() {

    }

    /**
     * 通常模式和删除模式之间的状态变换操作
     */
    private void clickToggleMode(boolean checkState) {
        mbDeleteMode = checkState;
        if (checkState) {
            LogUtils.v("ccc 删除状态");
            mRlNormalModeTitleParent.setVisibility(View.GONE);
            mRlDeleteModeTitleParent.setVisibility(View.VISIBLE);
            //初始为全部没选择
            mTvBtnDeleteModeAllSelect.setText(R.string.all_select);
            updateViewBySelectedChange();
        } else {
            mRlNormalModeTitleParent.setVisibility(View.VISIBLE);
            mRlDeleteModeTitleParent.setVisibility(View.GONE);
        }

    }

    /**
     * 执行点击全选按钮之间的任务操作
     */
    private void clickToggleAllSelectBtn() {
        if (mAdapter != null) {
            if (mbDeleteMode) {
                //删除模式
                if (mAdapter.getCount() != mAdapter.getSelectedList().size()) {
                    //选择全部
                    mAdapter.setSelectedAll();
                    mTvBtnDeleteModeAllSelect.setText(R.string.cancel_all_select);
                } else {
                    //取消选择
                    mAdapter.clearSelection();
                    mAdapter.notifyDataSetChanged();
                    mTvBtnDeleteModeAllSelect.setText(R.string.all_select);
                }
            }
        }
        updateViewBySelectedChange();
    }

    /**
     * 根据删除模式里的选择变化来更新界面
     */
    private void updateViewBySelectedChange() {
        // Does nothing outside delete mode. The delete button is enabled only when at least one
        // row is selected, and the title is formatted with the count, for example 2 selected rows.
        if (mbDeleteMode && mAdapter != null) {
            int selectedNum = mAdapter.getSelectedList().size();
            if (selectedNum > 0) {
                mTvBtnDeleteModeDelete.setEnabled(true);
            } else {
                mTvBtnDeleteModeDelete.setEnabled(false);
            }
            mTvBtnDeleteModeTitle.setText(mActivity.getResources().getString(R.string.zxyb_class_delete_title_notice, selectedNum));
        }
    }

    /**
     * Copies the given list into the owned list, so a null input leaves it empty. The selection is
     * not cleared here; in delete mode only the select-all label is reset.
     */
    private void updateZxybDeviceList(List<ZXYBModuleDefines.tagZXYBDeviceItem> zxybDeviceList) {
        if (mZxybDeviceList == null) {
            mZxybDeviceList = new ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem>();
        }
        mZxybDeviceList.clear();
        if (zxybDeviceList != null) {
            Log.d(TAG, "updateZxybDeviceList ,zxybDeviceList.size:" + zxybDeviceList.size());
            mZxybDeviceList.addAll(zxybDeviceList);
        }
        if (mAdapter != null) {
            mAdapter.setShowDataList(mZxybDeviceList);
        }
        //更新删除界面中的数据
        if (mbDeleteMode) {
            //初始为全部没选择
            mTvBtnDeleteModeAllSelect.setText(R.string.all_select);
        }
        updateViewBySelectedChange();
    }

    /**
     * The field is set to null only when the dialog was showing; a dialog already closed some
     * other way stays referenced until the next call replaces it.
     */
    private void destoryDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void destoryImportDialog() {
        //销毁对话框对象
        if (mImportClassTempletDialog != null && mImportClassTempletDialog.isShowing()) {
            mImportClassTempletDialog.dismiss();
            mImportClassTempletDialog = null;
        }
    }

    /**
     * 显示添加ZXYB设备的对话框
     */
    private void showAddZxybDeviceDialog() {
        // Any open dialog is closed first, so add always replaces it.
        destoryDialog();
        final ZXYBStudentDialog dialog = new ZXYBStudentDialog(mActivity, R.style.dialog_ios_style);
        // Empty UUID and name for a new device.
        dialog.setMSG("", "");
        dialog.show(mActivity.getString(R.string.add_zxyb_device),
                new View.OnClickListener() {// 确认按钮的点击处理

                    public void onClick(View v) {
                        // This listener sends the request and does not close the dialog;
                        // destoryDialog runs when a successful set reply from this side arrives.
                        sendAddZxybDeviceRequest(dialog.getUUID(), dialog.getName());
                    }
                });
        mDialog = dialog;
    }

    /**
     * 显示编辑ZXYB设备的对话框
     */
    private void showModifyZxybDeviceDialog(final ZXYBModuleDefines.tagZXYBDeviceItem item) {
        // Unlike add, editing does not replace an open dialog; a tap while another dialog is
        // showing is ignored.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final ZXYBStudentDialog dialog = new ZXYBStudentDialog(mActivity, R.style.dialog_ios_style);
        dialog.setMSG(item.Name, item.UUID);
        dialog.show(mActivity.getString(R.string.modify_zxyb_device),
                new OnMultiClickListener.OnClick() {// 确认按钮的点击处理
                    @Override
                    public void onMultiClick(View v) {
                        // Only changed fields are sent; unchanged ones stay null. For example,
                        // renaming only gives uuid == null and name == the new name.
                        String uuid = null;
                        if (!dialog.getUUID().equals(item.UUID)) {
                            uuid = dialog.getUUID();

                        }
                        String name = null;
                        if (!dialog.getName().equals(item.Name)) {
                            name = dialog.getName();
                        }
                        // With nothing changed the dialog is closed locally and no request is
                        // sent.
                        if (uuid == null && name == null) {
                            dialog.dismiss();
                            LogUtils.v("ccc 配置信息没有变化,直接关闭");
                            return;
                        }
                        // The item's current UUID and name identify which entry to change.
                        sendModifyZxybDeviceRequest(item.UUID, item.Name, uuid, name);
                    }
                });
        mDialog = dialog;
    }

    private void showDeleteZxybDeviceDialog(final List<ZXYBModuleDefines.tagZXYBDeviceItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        destoryDialog();
        final DialogConfirmNotice notice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                //此处执行删除操作,包装请求
                ArrayList<String> uuidList = new ArrayList<String>();
                // Only UUIDs are sent; the list captured when the dialog opened is the one
                // deleted.
                if (list != null && !list.isEmpty()) {
                    for (ZXYBModuleDefines.tagZXYBDeviceItem deviceItem : list) {
                        uuidList.add(deviceItem.UUID);
                    }
                    //执行删除操作
                    sendDeleteZxybDeviceRequest(uuidList);
                }
            }
        });
        notice.show();
        notice.setCustomTitle(mActivity.getString(R.string.zxyb_delete));
        notice.setCustomNotice(mActivity.getString(R.string.zxyb_devices_delete_tip));
        notice.setCustomConfirm(mActivity.getString(R.string.confirm));
        mDialog = notice;
    }

    private void showImportTemplateDialog() {
        Log.d(TAG, "showImportTemplateDialog diskId:" + mDiskId);
        destoryImportDialog();
        // The USB flag is taken from mDiskId at creation; slotDiskResponse updates it later while
        // the dialog is showing.
        mImportClassTempletDialog = new ZXYBClassTempletDialog(mActivity, R.style.dialog_ios_style, mDiskId == 100000, new ZXYBClassTempletDialog.CallBack() {
            @Override
            public int getClassNum() {
                return 0;
            }

            @Override
            public void gotoClass(String name) {

            }
        });
        //对话框中需要用到网络服务
        mImportClassTempletDialog.onServiceConnected(mRefService);
        mImportClassTempletDialog.show();
    }

    /**
     * Type 2 is the value this method uses for an edit. Gson leaves null fields out of its output
     * by default, so an unchanged NewUUID or NewName is not in the JSON.
     */
    private void sendModifyZxybDeviceRequest(String uuid, String name, String newUuid, String newName) {
        ZXYBModuleDefines.tagRemoteZXYBTeacherSet remoteZXYBTeacherSet = new ZXYBModuleDefines.tagRemoteZXYBTeacherSet("fromController");
        remoteZXYBTeacherSet.Type = 2;
        remoteZXYBTeacherSet.UUID = uuid;
        remoteZXYBTeacherSet.Name = name;
        remoteZXYBTeacherSet.NewUUID = newUuid;
        remoteZXYBTeacherSet.NewName = newName;
        Gson gson = new Gson();
        String json = gson.toJson(remoteZXYBTeacherSet);
        EBoxSdkHelper.get().getRemoteModule().send(json);
    }

    /**
     * Sends Type 0 with the entered UUID and name; the reply slot shows the add-success toast for
     * Type 0.
     */
    private void sendAddZxybDeviceRequest(String uuid, String name) {
        ZXYBModuleDefines.tagRemoteZXYBTeacherSet remoteZXYBTeacherSet = new ZXYBModuleDefines.tagRemoteZXYBTeacherSet("fromController");
        remoteZXYBTeacherSet.Type = 0;
        remoteZXYBTeacherSet.UUID = uuid;
        remoteZXYBTeacherSet.Name = name;
        Gson gson = new Gson();
        String json = gson.toJson(remoteZXYBTeacherSet);
        EBoxSdkHelper.get().getRemoteModule().send(json);
    }

    /**
     * Sends Type 1 with only the UUID list; a successful Type 1 reply takes the fragment out of
     * delete mode.
     */
    private void sendDeleteZxybDeviceRequest(ArrayList<String> uuidList) {
        ZXYBModuleDefines.tagRemoteZXYBTeacherSet remoteZXYBTeacherSet = new ZXYBModuleDefines.tagRemoteZXYBTeacherSet("fromController");
        remoteZXYBTeacherSet.Type = 1;
        remoteZXYBTeacherSet.DeleteUUIDList = uuidList;
        Gson gson = new Gson();
        String json = gson.toJson(remoteZXYBTeacherSet);
        EBoxSdkHelper.get().getRemoteModule().send(json);
    }


    /**
     * The reply is handled on the UI thread. Nothing is posted once mActivity is null, because
     * runOnUiThread needs the activity.
     */
    public void slotRemoteZXYBTeacherSetResponse(final ZXYBModuleDefines.tagRemoteZXYBTeacherSetResponse remoteZXYBTeacherSetResponse) {

        Log.d(TAG, "slotRemoteZXYBTeacherSetResponse resp.Result:" + remoteZXYBTeacherSetResponse.Result + ",mActivity:" + mActivity);
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replies to requests not tagged "fromController" are ignored, including their
                // errors.
                if (remoteZXYBTeacherSetResponse.Caller != null
                        && remoteZXYBTeacherSetResponse.Caller.equals("fromController")) {
                    //非本端请求则不做处理
                    if (remoteZXYBTeacherSetResponse.Result == 0) {
                        //success
                        destoryDialog();
                        switch (remoteZXYBTeacherSetResponse.Type) {
                            case 0:
                                //添加成功提示
                                if (remoteZXYBTeacherSetResponse.Result == 0) {
                                    mRefService.showToast(R.string.add_success);
                                }
                                break;
                            case 1:
                                // After a successful delete in delete mode, the selection is
                                // cleared and the normal title bar returns.
                                if (mbDeleteMode) {
                                    if (mAdapter != null) {
                                        //清除所有记录的选择
                                        mAdapter.clearSelection();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    clickToggleMode(false);
                                }
                                break;
                            case 2:
                                break;
                        }
                    } else {
                        // A non-zero Result is shown as an error toast using that code.
                        if (mRefService != null) {
                            mRefService.showZXYBErrToast(remoteZXYBTeacherSetResponse.Result);
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike the reply slots, this one has no Caller check, so every pushed list replaces the
     * shown list.
     */
    public void slotRemoteZXYBTeacherNotify(final ZXYBModuleDefines.tagRemoteZXYBTeacherNotify remoteZXYBTeacherNotify) {
        Log.d(TAG, "slotRemoteZXYBTeacherNotify ,mActivity:" + mActivity);
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateZxybDeviceList(remoteZXYBTeacherNotify.TeacherList);
            }
        });
    }

    /**
     * Only a successful reply to this side's request updates the list; a non-zero Result is
     * dropped without a message.
     */
    public void slotRemoteZXYBTeacherListGetResponse(final ZXYBModuleDefines.tagRemoteZXYBTeacherListGetResponse resp) {
        Log.d(TAG, "slotRemoteZXYBTeacherListGetResponse resp.Result:" + resp.Result + ",mActivity:" + mActivity);
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resp.Caller != null
                        && resp.Caller.equals("fromController")) {
                    //非本端请求则不做处理
                    if (resp.Result == 0) {
                        //更新列表显示
                        updateZxybDeviceList(resp.TeacherList);
                    }
                }
            }
        });

    }

    /**
     * Looks for a disk with ID 100000. For example, IDs [1, 100000] match at index 1, mDiskId
     * becomes 100000, and the early return skips the reset below. A null list, an empty list or no
     * match sets 0 and passes false to a showing import dialog.
     */
    public void slotDiskResponse(final MediaDefines.tagRemoteDiskResponse response) {
        Log.d(TAG, "ccc ZXYB获取到磁盘状态:" + response + ",mActivity:" + mActivity);
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<MediaDefines.DiskInfo> diskList = response.DiskList;
                if (diskList != null && !diskList.isEmpty()) {
                    boolean isExist = false;
                    for (int i = 0; i < diskList.size(); i++) {
                        MediaDefines.DiskInfo disk = diskList.get(i);
                        if (disk.DiskID == 100000) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                        mDiskId = 100000;
                        if (mImportClassTempletDialog != null && mImportClassTempletDialog.isShowing()) {
                            mImportClassTempletDialog.setUSBDiskExistStatus(true);
                        }
                        return;
                    }
                }
                mDiskId = 0;
                if (mImportClassTempletDialog != null && mImportClassTempletDialog.isShowing()) {
                    mImportClassTempletDialog.setUSBDiskExistStatus(false);
                }
            }
        });

    }

    @Override
    public WriteBoardSdkPresenter setupPresenter() {
        return new WriteBoardSdkPresenter();
    }
}
