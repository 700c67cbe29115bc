/*
 * Shows the list of teacher write-board devices as a grid and lets the user add, rename, delete
 * and pick which teachers are shown. The lists come from the remote module, and the edits and
 * selections go back to it as Gson-encoded JSON requests. Replies arrive through three write-board
 * signals that are wired up in onServiceConnected and feed the slot methods. mTeacherList holds
 * the items and mSelectMap holds UUID-to-0/1 flags; the adapter shares both. mCustomMap keeps the
 * user's own toggles, so a list refresh that rebuilds mSelectMap from the server's ShowInList
 * values does not undo them.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.Service;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.zxyb.ZXYBStudentDialog;
import belrenor.ux.zxyb.ZXYBTeacherAdapter;

public class ZXYBSelectTeacherFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ZXYBSelectTeacherFragment";
    private ImageView mIvReturn;
    private TextView mTvAdd, mTvConfirm;

    /**
     * Refilled in place with clear and addAll by both list slots, so it stays the same object that
     * was handed to the adapter.
     */
    private ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem> mTeacherList;
    private ZXYBTeacherAdapter mAdapter;
    protected NetworkService mRefService;
    private GridView mGridView;
    private ZXYBStudentDialog mTeacherDialog;
    private Dialog mDeleteDialog;
    /**
     * Maps UUID to 1 when the teacher is selected and to 0 or null otherwise; reads and writes are
     * wrapped in synchronized blocks on this map.
     */
    public HashMap<String, Integer> mSelectMap;
    /**
     * Holds only the toggles made by grid clicks, keyed by UUID. It is never cleared, so it is
     * reapplied after every list refresh.
     */
    public HashMap<String, Integer> mCustomMap;

    @Override
    public void setupViewGroup() {
        // The collections must exist before setupUiHandlers passes them to the adapter.
        mTeacherList = new ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem>();
        mSelectMap = new HashMap<String, Integer>();
        mCustomMap = new HashMap<String, Integer>();
        mView = mFlater.inflate(R.layout.zxyb_teacher, mContainer, false);
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_back);
        mTvAdd = (TextView) mView.findViewById(R.id.textView_add);
        mTvConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
        mGridView = (GridView) mView.findViewById(R.id.gridView1);
    }

    public void onBackPressed() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupUiHandlers() {
        mAdapter = new ZXYBTeacherAdapter(mActivity, mTeacherList, mSelectMap);
        // The string arguments name the public slot methods of this class, so renaming slotDelete
        // or slotModify needs the string changed too.
        mAdapter.sigDelete.connect(this, "slotDelete");
        mAdapter.sigModify.connect(this, "slotModify");
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void setupUiEvents() {
        mIvReturn.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mGridView.setEmptyView(mView.findViewById(R.id.empty_view));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counts the teachers already selected, for the limit check below.
                List<String> selectUUIDList = new ArrayList<String>();
                synchronized (mSelectMap) {
                    for (String UUID : mSelectMap.keySet()) {
                        Integer integer = mSelectMap.get(UUID);
                        if (integer != null && integer == 1) {
                            selectUUIDList.add(UUID);
                        }
                    }
                }
                int curSize = EBoxSdkHelper.get().getWriteBoardModule().getCurrentSelectedClassStudentSize();
                int supportTotal = EBoxSdkHelper.get().getWriteBoardModule().getSupportMaxWriteBoards();
                LogUtils.v("ccc 点击了老师 当前已经选中老师数量:" + selectUUIDList.size() + " 已上屏班级学生数:" + curSize + " 最大授权数:" + supportTotal);
                ZXYBModuleDefines.tagZXYBDeviceItem zxybDeviceItem = mTeacherList.get(position);
                synchronized (mSelectMap) {
                    Integer integer = mSelectMap.get(zxybDeviceItem.UUID);
                    LogUtils.v("ccc bb:" + integer);
                    // Only a click that would select a teacher is limited; deselecting always goes
                    // through. For example, with supportTotal 4, curSize 2 and two teachers
                    // selected, 2 + 2 >= 4 shows the toast and changes nothing.
                    if (integer == null || integer == 0) {
                        if (selectUUIDList.size() + curSize >= supportTotal) {
                            mRefService.showToast(R.string.zxyb_max_show_num);
                            return;
                        }
                    }
                    // A known entry flips between 0 and 1 through mCustomMap, and updateSelectMap
                    // copies the new value into mSelectMap. An entry with no value yet starts at 1
                    // in both maps.
                    if (integer != null) {
                        LogUtils.v("ccc bb1:" + integer);
                        mCustomMap.put(zxybDeviceItem.UUID, 1 - integer);
                    } else {
                        LogUtils.v("ccc bb2:" + integer);
                        mCustomMap.put(zxybDeviceItem.UUID, 1);
                        mSelectMap.put(zxybDeviceItem.UUID, 1);
                    }
                    updateSelectMap();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        loadData();
    }

    /**
     * Overlays the user's toggles onto mSelectMap, but only for keys already in it, so toggles for
     * teachers missing from the latest list are ignored. Putting a value for an existing key does
     * not structurally change the HashMap, so writing during the keySet loop does not throw. Every
     * caller holds the mSelectMap lock.
     */
    private void updateSelectMap() {
        for (String key : mSelectMap.keySet()) {
            if (mCustomMap.get(key) != null) {
                mSelectMap.put(key, mCustomMap.get(key));
            }
        }
    }

    /**
     * Asks the remote side for the teacher list; the reply arrives in
     * slotRemoteZXYBTeacherListGetResponse. Nothing is sent while no service is connected.
     */
    public void loadData() {
        if (mRefService != null) {
            ZXYBModuleDefines.tagRemoteZXYBTeacherListGet sendHeard = new ZXYBModuleDefines.tagRemoteZXYBTeacherListGet(null);
            String json = new Gson().toJson(sendHeard);
            EBoxSdkHelper.get().getRemoteModule().send(json);
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        // mRefService is also used for toasts in the click and reply handlers.
        mRefService = (NetworkService) service;
        // Each reply type is routed to the slot method with the matching name in this class.
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherListGetResponse().connect(this, "slotRemoteZXYBTeacherListGetResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherSetResponse().connect(this, "slotRemoteZXYBTeacherSetResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherNotify().connect(this, "slotRemoteZXYBTeacherNotify");
    }

    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherListGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherSetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherNotify().disconnectReceiver(this);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects the reply signals and the adapter signals so that no slot reaches this
        // fragment after it is destroyed.
        onServiceDisconnecting();
        if (mAdapter != null) {
            mAdapter.sigDelete.disconnectAll();
            mAdapter.sigModify.disconnectAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are reused across clicks, so they are dismissed here and do not stay open
        // once the view is gone.
        if (mTeacherDialog != null) {
            mTeacherDialog.dismiss();
        }
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the translate layout is sliding.
        if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
            Log.d("sliding", " sliding   triggered  onClick");
            return;
        }
        switch (v.getId()) {
            case R.id.imageView_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.textView_add:
                // The add button is refused locally once 100 teachers are listed; the remote side
                // can also refuse with Result 9.
                if (mTeacherList.size() >= 100) {
                    mRefService.showToast(R.string.zxyb_teacher_max_add_tip);
                    return;
                }
                if (mTeacherDialog == null) {
                    mTeacherDialog = new ZXYBStudentDialog(mActivity, R.style.dialog_ios_style);
                }
                // The shared dialog is cleared with empty values, because slotModify may have
                // filled it earlier.
                mTeacherDialog.setMSG("", "");
                mTeacherDialog.show(mActivity.getString(R.string.zxybTeacher_add), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 asks to add a teacher. The dialog stays open until a Type 0 reply
                        // with Result 0 dismisses it, so on an error the user sees a toast and can
                        // edit the entries again.
                        ZXYBModuleDefines.tagRemoteZXYBTeacherSet sendHeard = new ZXYBModuleDefines.tagRemoteZXYBTeacherSet(null);
                        sendHeard.Type = 0;
                        sendHeard.UUID = mTeacherDialog.getUUID();
                        sendHeard.Name = mTeacherDialog.getName();
                        String json = new Gson().toJson(sendHeard);
                        EBoxSdkHelper.get().getRemoteModule().send(json);
                    }
                });
                break;
            case R.id.textView_confirm:
                // Sends every UUID flagged 1 as the selected list and leaves the screen right
                // away, without waiting for a reply.
                ZXYBModuleDefines.tagRemoteZXYBTeacherSelectSet tagRemoteZXYBTeacherSelectSet = new ZXYBModuleDefines.tagRemoteZXYBTeacherSelectSet(null);
                tagRemoteZXYBTeacherSelectSet.UUIDList = new ArrayList<String>();
                synchronized (mSelectMap) {
                    for (String UUID : mSelectMap.keySet()) {
                        Integer integer = mSelectMap.get(UUID);
                        if (integer != null && integer == 1) {
                            tagRemoteZXYBTeacherSelectSet.UUIDList.add(UUID);
                        }
                    }
                }
                String json = new Gson().toJson(tagRemoteZXYBTeacherSelectSet);
                EBoxSdkHelper.get().getRemoteModule().send(json);
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Replaces the list with the server's, rebuilds the flags from each item's ShowInList and then
     * reapplies local toggles. For example, if the server says 0 for a teacher the user toggled to
     * 1, it stays 1.
     */
    public void slotRemoteZXYBTeacherListGetResponse(ZXYBModuleDefines.tagRemoteZXYBTeacherListGetResponse tagRemoteZXYBTeacherListGetResponse) {
        LogUtils.v("ccc 接收到教师列表:" + tagRemoteZXYBTeacherListGetResponse);
        mTeacherList.clear();
        mTeacherList.addAll(tagRemoteZXYBTeacherListGetResponse.TeacherList);
        LogUtils.v("ccc 接收到教师列表 2");
        synchronized (mSelectMap) {
            mSelectMap.clear();
            for (ZXYBModuleDefines.tagZXYBDeviceItem item : mTeacherList) {
                LogUtils.v("ccc 接收到教师列表 3:" + item.Name);
                mSelectMap.put(item.UUID, item.ShowInList);
            }
            updateSelectMap();
        }
        LogUtils.v("ccc 接收到教师列表 4");
        mAdapter.notifyDataSetChanged();
    }

    public void slotRemoteZXYBTeacherSetResponse(ZXYBModuleDefines.tagRemoteZXYBTeacherSetResponse tagRemoteZXYBTeacherSetResponse) {
        // Type gives the request kind (0 add, 1 delete, 2 modify) and Result its outcome. Result 0
        // dismisses the edit dialog, and each other handled code maps to a toast; codes not listed
        // here are not handled.
        switch (tagRemoteZXYBTeacherSetResponse.Type) {
            case 0:
                if (tagRemoteZXYBTeacherSetResponse.Result == 0) {
                    if (mTeacherDialog != null && mTeacherDialog.isShowing()) {
                        mTeacherDialog.dismiss();
                    }
                } else if (tagRemoteZXYBTeacherSetResponse.Result == 9) {
                    mRefService.showToast(R.string.zxyb_teacher_max_add_tip);
                } else if (tagRemoteZXYBTeacherSetResponse.Result == 2) {
                    mRefService.showToast(R.string.zxyb_name_repeat);
                } else if (tagRemoteZXYBTeacherSetResponse.Result == 1) {
                    mRefService.showToast(R.string.zxyb_id_repeat);
                }
                break;
            case 1:
                // A delete shows only the device-not-exist case; its dialog was already closed
                // when the request was sent.
                if (tagRemoteZXYBTeacherSetResponse.Result == 8) {
                    mRefService.showToast(R.string.zxyb_device_not_exist);
                }
                break;
            case 2:
                if (tagRemoteZXYBTeacherSetResponse.Result == 0) {
                    if (mTeacherDialog != null && mTeacherDialog.isShowing()) {
                        mTeacherDialog.dismiss();
                    }
                } else if (tagRemoteZXYBTeacherSetResponse.Result == 8) {
                    mRefService.showToast(R.string.zxyb_device_not_exist);
                } else if (tagRemoteZXYBTeacherSetResponse.Result == 2) {
                    mRefService.showToast(R.string.zxyb_name_repeat);
                } else if (tagRemoteZXYBTeacherSetResponse.Result == 1) {
                    mRefService.showToast(R.string.zxyb_id_repeat);
                }
                break;
        }
    }

    /**
     * Handles a pushed list update with the same rebuild as the list reply, so local toggles also
     * survive here.
     */
    public void slotRemoteZXYBTeacherNotify(ZXYBModuleDefines.tagRemoteZXYBTeacherNotify tagRemoteZXYBTeacherNotify) {
        mTeacherList.clear();
        mTeacherList.addAll(tagRemoteZXYBTeacherNotify.TeacherList);
        synchronized (mSelectMap) {
            mSelectMap.clear();
            for (ZXYBModuleDefines.tagZXYBDeviceItem item : mTeacherList) {
                mSelectMap.put(item.UUID, item.ShowInList);
            }
            updateSelectMap();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The delete dialog is created once and reused, and any showing instance is dismissed before
     * its buttons are rewired for this uuid.
     */
    public void slotDelete(final String uuid) {
        if (mDeleteDialog == null) {
            mDeleteDialog = new Dialog(mActivity, R.style.dialog_ios_style);
            mDeleteDialog.setContentView(R.layout.dialog_zxyb_delete);
        }
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
        final TextView confirmTextView = (TextView) mDeleteDialog.findViewById(R.id.textView_confirm);
        TextView cancelTextView = (TextView) mDeleteDialog.findViewById(R.id.textView_cancle);
        TextView titleTV = (TextView) mDeleteDialog.findViewById(R.id.title_tv);
        titleTV.setText(R.string.zxyb_delete);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteDialog.dismiss();
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 deletes by UUID alone. The dialog closes as soon as the request is sent,
                // and errors arrive later as toasts.
                ZXYBModuleDefines.tagRemoteZXYBTeacherSet tagRemoteZXYBTearcherSet = new ZXYBModuleDefines.tagRemoteZXYBTeacherSet(null);
                tagRemoteZXYBTearcherSet.Type = 1;
                tagRemoteZXYBTearcherSet.UUID = uuid;
                String json = new Gson().toJson(tagRemoteZXYBTearcherSet);
                EBoxSdkHelper.get().getRemoteModule().send(json);
                mDeleteDialog.dismiss();
            }
        });
        confirmTextView.setEnabled(true);
        mDeleteDialog.show();
    }

    /**
     * Reuses the shared edit dialog, filled with the current name and UUID, under the modify
     * title.
     */
    public void slotModify(final String uuid, final String name) {
        if (mTeacherDialog == null) {
            mTeacherDialog = new ZXYBStudentDialog(mActivity, R.style.dialog_ios_style);
        }
        mTeacherDialog.dismiss();
        mTeacherDialog.setMSG(name, uuid);
        mTeacherDialog.show(mActivity.getString(R.string.zxybTeacher_modify), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZXYBModuleDefines.tagRemoteZXYBTeacherSet sendHeard = new ZXYBModuleDefines.tagRemoteZXYBTeacherSet(null);
                sendHeard.Type = 2;
                sendHeard.UUID = uuid;
                sendHeard.Name = name;
                // Only changed fields are sent; an unchanged one goes as null next to the original
                // UUID and Name. For example, renaming "A" to "B" with UUID "u1" kept sends
                // NewName "B" and a null NewUUID.
                sendHeard.NewUUID = mTeacherDialog.getUUID().equals(uuid) ? null : mTeacherDialog.getUUID();
                sendHeard.NewName = mTeacherDialog.getName().equals(name) ? null : mTeacherDialog.getName();
                // When neither field changed, the dialog closes without a request; otherwise it
                // waits for a Type 2 reply with Result 0.
                if (sendHeard.NewUUID == null && sendHeard.NewName == null) {
                    LogUtils.v("ccc 配置信息没有变化,直接关闭");
                    mTeacherDialog.dismiss();
                } else {
                    String json = new Gson().toJson(sendHeard);
                    EBoxSdkHelper.get().getRemoteModule().send(json);
                }
            }
        });
    }
}
