/*
 * Shows the extend displays bound to the box in a grid and lets the user pick the screen receive
 * mode, rename or delete a display, or open a search screen to add one. When the network service
 * connects, the fragment connects its slot methods to the SDK display module's signals by method
 * name. loadData runs on resume and whenever the fragment is shown again, and sends the
 * stored-devices and receive-type requests whose answers come back through those slots. Device
 * lists replace the contents of mExtendDisplayBoundList, which feeds the grid adapter, and receive
 * types check the matching radio button. Rename and delete requests go out through the option
 * module from dialogs opened from each item's more menu.
 */
package belrenor.ux.fragment;

import android.app.FragmentTransaction;
import android.app.Service;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.ViewUtils;
import belrenor.model.display.DisplayDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.setting.extendDisplay.ExtendDisplayBoundListAdapter;
import belrenor.ux.fragment.setting.extendDisplay.ExtendDisplayMoreMenu;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.RenameDialog;
import belrenor.ux.widget.NoteRadioButton;
import belrenor.ux.widget.NoteRadioGroup;

public class SettingExtendDisplayFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "SettingExtendDisplayFragment";

    /**
     * Clickable row that opens SelectExtendDisplayFragment through doClickSearchExtendDisplay.
     */
    private View mAddParent;
    // 屏幕接收模式
    private NoteRadioGroup mRgScreenReceive;
    private NoteRadioButton mRbReceiveRecord, mRbReceiveOlcr;
    /**
     * Divider shown or hidden together with mRbReceiveOlcr in setupUiHandlers.
     */
    private View mVDividerRecord;

    private GridView mGridViewBoundExtendDisplay;
    // 数据
    private List<DisplayDefines.ExtendDisplayInfo> mExtendDisplayBoundList;
    /**
     * Built over mExtendDisplayBoundList, which updateBoundExtendDisplayList changes in place
     * before calling notifyDataSetChanged on this adapter.
     */
    private ExtendDisplayBoundListAdapter mExtendDisplayBoundListAdapter;

    private ExtendDisplayMoreMenu mExtendDisplayMoreMenu;

    /**
     * Set in onServiceConnected and null before that; used for the delete-failed toast and handed
     * to the search fragment.
     */
    protected NetworkService mRefService;

    private RenameDialog mDialogRename;
    private CustomAlertDialog mDialogUnbind;

    /**
     * Filled by setupStrings and read when the rename and unbind dialogs are built, so they stay
     * null if setupStrings has not run.
     */
    private String mRenameTitle, mUnbindTitle, mUnbindAlertContent;

    @Override
    public void setupViewGroup() {
        LogUtils.d("");
        mView = mFlater.inflate(R.layout.setting_extend_display_multiple, null);
        mRgScreenReceive = (NoteRadioGroup) mView.findViewById(R.id.rg_screen_receive);
        mRbReceiveRecord = (NoteRadioButton) mView.findViewById(R.id.rb_screen_receive_record);
        mVDividerRecord = mView.findViewById(R.id.v_divider_record);
        mRbReceiveOlcr = (NoteRadioButton) mView.findViewById(R.id.rb_screen_receive_olcr);
    }

    @Override
    public void setupUiHandlers() {
        mAddParent = mView.findViewById(R.id.ll_add_extend_display_parent);

        mGridViewBoundExtendDisplay = (GridView) mView.findViewById(R.id.gridView);

        // The list is created once here, and every later update clears and refills this same
        // instance.
        mExtendDisplayBoundList = new ArrayList<>();
        mExtendDisplayBoundListAdapter = new ExtendDisplayBoundListAdapter(mActivity, mExtendDisplayBoundList);
        mGridViewBoundExtendDisplay.setAdapter(mExtendDisplayBoundListAdapter);

        // When Common.isSupportFeature6(1) is false, the olcr button and its divider are hidden
        // through hideView.
        ViewUtils.hideView(!Common.isSupportFeature6(1), mRbReceiveOlcr, mVDividerRecord);
        // The group's last child, whether or not it is visible, gets the bottom ripple background;
        // the check covers a group with no children.
        View lastChildView = mRgScreenReceive.getChildAt(mRgScreenReceive.getChildCount() - 1);
        if (lastChildView != null) {
            lastChildView.setBackgroundResource(R.drawable.ripple_white_bottom_selector);
        }
    }

    @Override
    public void setupUiEvents() {
        mAddParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickSearchExtendDisplay();
            }
        });
        mExtendDisplayBoundListAdapter.setCallback(new ExtendDisplayBoundListAdapter.Callback() {
            @Override
            public void onClickMore(String hwid, String name, View anchor) {
                showMoreMenu(hwid, name, anchor);
            }
        });
        // Only NoteRadioButton children get this fragment as click listener, and onClick sends the
        // chosen type to the device; the button checked afterwards is the one the device reports
        // back through setupScreenReceiveType.
        for (int i=0; i< mRgScreenReceive.getChildCount(); i++) {
            if (mRgScreenReceive.getChildAt(i) instanceof NoteRadioButton) {
                mRgScreenReceive.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {
        mRenameTitle = mActivity.getString(R.string.edit_extend_display);
        mUnbindTitle = mActivity.getString(R.string.delete_extend_display);
        mUnbindAlertContent = mActivity.getString(R.string.delete_extend_display_alert_content);
    }

    @Override
    public void onServiceConnected(Service service) {
        // When the cast service is null, no slots are connected and the fragment gets no display
        // responses.
        mRefService = (NetworkService) service;
        if (mRefService != null) {
            // The strings are slot method names, so each must match a public method of this class
            // with the matching parameter type.
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplayStoredDevicesResponse().connect(this, "slotExtendDisplayStoredDevicesResponse");
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplaySetNameResponse().connect(this, "slotExtendDisplaySetNameResponse");
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplayDeleteResponse().connect(this, "slotExtendDisplayDeleteResponse");
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplayActionNotify().connect(this, "slotExtendDisplayActionNotify");
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplayGetScreenReceiveTypeResponse().connect(this, "slotExtendDisplayGetScreenReceiveTypeResponse");
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplaySetScreenReceiveTypeResponse().connect(this, "slotExtendDisplaySetScreenReceiveTypeResponse");
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // removeOwner drops every connection this fragment made on the display module; it is
        // skipped when the SDK is not initialised.
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getDisplayModule().removeOwner(this);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d("");
        // Disconnecting here stops the SDK from calling slots on a destroyed fragment.
        onServiceDisconnecting();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("");
        // Dialogs and the menu are dismissed and nulled with the view so none outlives it; the
        // next open builds new ones.
        if (mDialogRename != null) {
            mDialogRename.dismiss();
            mDialogRename = null;
        }

        if (mDialogUnbind != null) {
            mDialogUnbind.dismiss();
            mDialogUnbind = null;
        }

        if (mExtendDisplayMoreMenu != null) {
            mExtendDisplayMoreMenu.dismiss();
            mExtendDisplayMoreMenu = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("hidden:" + hidden);
        if(!hidden){ //当fragment从隐藏到显示的时候刷新界面
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both onResume and onHiddenChanged(false) reload, so the grid and mode are refreshed each
        // time this screen appears.
        loadData();
    }

    /**
     * On success the whole grid is replaced by response.ExtendDisplayList; on failure the result
     * is only logged and the list stays as it was.
     */
    public void slotExtendDisplayStoredDevicesResponse(DisplayDefines.tagExtendDisplayStoredDevicesResponse response) {
        if(response != null){
            if(response.isSuccess()){
                updateBoundExtendDisplayList(response.ExtendDisplayList);
            }else{
                LogUtils.e("ExtendDisplayStoredDevicesList result:" + response.Result);
            }
        }
    }

    /**
     * This slot leaves the grid unchanged; the list only changes through the stored-devices
     * response and the action notify.
     */
    public void slotExtendDisplaySetNameResponse(DisplayDefines.tagExtendDisplaySetNameResponse info) {
        if(info != null){
            LogUtils.d("info.Result:" + info.Result);
            info.isSuccess();
        }else{
            LogUtils.d("info == null");
        }
    }

    /**
     * Logs the delete result only; a failed delete is reported to the user from the action notify
     * instead.
     */
    public void slotExtendDisplayDeleteResponse(DisplayDefines.tagExtendDisplayDeleteResponse info) {
        if(info != null){
            LogUtils.d("info.Result:" + info.Result);
            info.isSuccess();
        }
    }

    public void slotExtendDisplayActionNotify(DisplayDefines.tagExtendDisplayActionNotify info) {
        LogUtils.d(" ExtendDisplayActionNotify=" + info.Action
                + ", actionResult:" + info.ActionResult);
        // ActionResult 0 means success; on action 2 a result of 3 means the delete failed
        switch (info.Action) {
            case 1:
                if (info.ActionResult == 0) {
                    updateBoundExtendDisplayList(info.ExtendDisplayList);
                }
                break;
            case 2:
                if (info.ActionResult == 0) {
                    updateBoundExtendDisplayList(info.ExtendDisplayList);
                } else if (info.ActionResult == 3) {
                    // The toast goes through the service, so it is skipped when no service is
                    // connected.
                    if (mRefService != null) {
                        mRefService.showToast(R.string.delete_faild);
                    }
                }
                break;

            case 3:
                if (info.ActionResult == 0) {
                    updateBoundExtendDisplayList(info.ExtendDisplayList);
                }
                break;

            case 5:
                if(info.ActionResult == 0){
                    updateBoundExtendDisplayList(info.ExtendDisplayList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The get and set responses both pass through setupScreenReceiveType, so the radio group
     * always follows the type the device reports.
     */
    public void slotExtendDisplayGetScreenReceiveTypeResponse(DisplayDefines.tagExtendDisplayGetScreenReceiveTypeResponse response) {
        setupScreenReceiveType(response.ReceiveType);
    }

    public void slotExtendDisplaySetScreenReceiveTypeResponse(DisplayDefines.tagExtendDisplaySetScreenReceiveTypeResponse response) {
        setupScreenReceiveType(response.ReceiveType);
    }

    private void loadData() {
        // Both requests are asynchronous; their results arrive later in the stored-devices and
        // get-receive-type slots.
        EBoxSdkHelper.get().getDisplayModule().sendRequestExtendDisplayStoredDevices();
        EBoxSdkHelper.get().getDisplayModule().sendRequestExtendDisplayGetScreenReceiveType();
    }

    /**
     * The parameter shadows the field, so this. marks the field; a null argument leaves the grid
     * empty, because the clear always runs.
     */
    private void updateBoundExtendDisplayList(List<DisplayDefines.ExtendDisplayInfo> mExtendDisplayBoundList) {
        this.mExtendDisplayBoundList.clear();
        if (mExtendDisplayBoundList != null) {
            this.mExtendDisplayBoundList.addAll(mExtendDisplayBoundList);
        }
        if (mExtendDisplayBoundListAdapter != null) {
            mExtendDisplayBoundListAdapter.notifyDataSetChanged();
        }
    }

    private void showRenameDialog(final String hwid, final String oldName) {
        // Any open rename dialog is closed first so only one exists at a time.
        if (mDialogRename != null) {
            mDialogRename.dismiss();
            mDialogRename = null;
        }
        mDialogRename = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
            @Override
            public void onConfirm(String name) {
                // The entered name and the captured hwid are sent as a SetName request through the
                // option module, not the display module.
                DisplayDefines.tagExtendDisplaySetName info = new DisplayDefines.tagExtendDisplaySetName();
                info.Name = name;
                info.HWID = hwid;
                EBoxSdkHelper.get().getOptionModule().send(info, null);
            }
        });
        mDialogRename.show();
        mDialogRename.setCustomTitle(mRenameTitle);
        mDialogRename.setOldName(oldName);
        // The dialog is shown before its title, old name and 20-character limit are set.
        mDialogRename.setNameMaxLength(20);
    }

    private void showUnbindDialog(final String hwid) {
        if (mDialogUnbind != null) {
            mDialogUnbind.dismiss();
            mDialogUnbind = null;
        }
        // This check is always true after the block above, so each call builds a new dialog bound
        // to the current hwid.
        if (mDialogUnbind == null) {
            mDialogUnbind = new CustomAlertDialog(getActivity(), R.style.dialog_ios_style);
            mDialogUnbind.setDialogCallback(new CustomAlertDialog.CustomAlertDialogCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    DisplayDefines.tagExtendDisplayDelete info = new DisplayDefines.tagExtendDisplayDelete();
                    info.HWID = hwid;
                    EBoxSdkHelper.get().getOptionModule().send(info, null);
                }
            });
            mDialogUnbind.setTitle(mUnbindTitle);
            mDialogUnbind.setContent(mUnbindAlertContent);
        }
        // With both flags off, the back key and taps outside do not close the dialog, so only its
        // cancel or confirm buttons close it.
        mDialogUnbind.setCancelable(false);
        mDialogUnbind.setCanceledOnTouchOutside(false);
        mDialogUnbind.show();
    }

    private void doClickSearchExtendDisplay() {
        // Each click builds a new fragment, so isAdded is false and the add branch runs; the
        // service is handed over directly because the new fragment is not attached yet.
        SelectExtendDisplayFragment extendDisplayFragment = new SelectExtendDisplayFragment();
        extendDisplayFragment.onServiceConnected(mRefService);
        android.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        if (extendDisplayFragment.isAdded()) {
            LogUtils.d("click to show SelectExtendDisplayFragment()");
            transaction.show(extendDisplayFragment);
        } else {
            LogUtils.d("click to add SelectExtendDisplayFragment()");
            transaction.add(R.id.layoutCenterFrame, extendDisplayFragment, "");
        }
        // This fragment is hidden and the transaction goes on the back stack, so going back shows
        // it again and onHiddenChanged(false) reloads the data.
        transaction.hide(SettingExtendDisplayFragment.this);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showMoreMenu(final String hwid, final String name, View anchor) {
        // The menu is created once and reused, but its listener is replaced on each call so Rename
        // and Delete act on the item just tapped.
        if (mExtendDisplayMoreMenu == null) {
            mExtendDisplayMoreMenu = new ExtendDisplayMoreMenu(mActivity);
        }
        if (mExtendDisplayMoreMenu != null) {
            mExtendDisplayMoreMenu.setEventListener(new ExtendDisplayMoreMenu.EventListener() {
                @Override
                public boolean onClick(ExtendDisplayMoreMenu.Type type) {
                    switch (type) {
                    case Rename:
                        showRenameDialog(hwid, name);
                        break;
                    case Delete:
                        showUnbindDialog(hwid);
                        break;
                        default:
                        break;
                    }
                    return true;
                }
            });
        }
        mExtendDisplayMoreMenu.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The home id is handled even though the class keeps no field for that button.
            case R.id.rb_screen_receive_home:
            case R.id.rb_screen_receive_record:
            case R.id.rb_screen_receive_olcr:
                EBoxSdkHelper.get().getDisplayModule().sendRequestExtendDisplaySetScreenReceiveType(getScreenReceiveType(v.getId()));
                break;
        }
    }

    // receive type: 1 home, 2 record, 3 olcr
    private void setupScreenReceiveType(int type) {
        // A type outside 1 to 3, for example 4, leaves toCheckId at -1, and the current check
        // stays as it is.
        if (mRgScreenReceive != null) {
            int toCheckId = -1;
            switch (type) {
                case 1:
                    toCheckId = R.id.rb_screen_receive_home;
                    break;
                case 2:
                    toCheckId = R.id.rb_screen_receive_record;
                    break;
                case 3:
                    toCheckId = R.id.rb_screen_receive_olcr;
                    break;
            }
            if (toCheckId != -1) {
                mRgScreenReceive.check(toCheckId);
            }
        }
    }

    /**
     * The reverse of setupScreenReceiveType; onClick passes only the three handled ids, so -1 is
     * returned only for any other id.
     */
    private int getScreenReceiveType(int viewId) {
        switch (viewId) {
            case R.id.rb_screen_receive_home:
                return 1;
            case R.id.rb_screen_receive_record:
                return 2;
            case R.id.rb_screen_receive_olcr:
                return 3;
        }
        return -1;
    }

}
