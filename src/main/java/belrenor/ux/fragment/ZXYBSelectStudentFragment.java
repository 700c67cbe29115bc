/*
 * Shows the class list received from the remote module in a grid and keeps one chosen class name
 * in a one-slot list that it shares with the grid adapter. It sends create, select and delete
 * requests as JSON through the remote module and reacts to the matching write-board response
 * signals. Once the service connects, it subscribes to those signals and, after a short delay,
 * requests the class list and the disk status. List responses and notifications refill the grid
 * and mark the selected entry. Successful creation and the import dialog both lead to slotModify,
 * which opens the student list for a class. Teardown disconnects the signals and dismisses any
 * open dialogs.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.Service;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.presenter.WriteBoardSdkPresenter;
import belrenor.ux.sdkview.IWriteBoardView;
import belrenor.ux.zxyb.ZXYBClassAdapter;
import belrenor.ux.zxyb.ZXYBClassTempletDialog;

/**
 * 班级管理界面
 */
public class ZXYBSelectStudentFragment extends BaseFragment<WriteBoardSdkPresenter> implements View.OnClickListener, IWriteBoardView {

    public static final String TAG = ZXYBSelectStudentFragment.class.getSimpleName();
    /**
     * The adapter holds this same list instance, so the slots must clear and refill it in place;
     * assigning a new list here would leave the grid showing the old data.
     */
    private ArrayList<ZXYBModuleDefines.tagZXYBClassItem> mClassList;
    private ImageView mIvReturn;
    private TextView mTvConfirm, mTvAdd;
    private TextView mTvImport;
    private ZXYBClassTempletDialog mImportClassTempletDialog;
    /**
     * Holds 100000 when the latest disk response listed a disk with that ID, and 0 otherwise; the
     * import dialog is built with a flag taken from it.
     */
    private int mDiskId;
    /**
     * One field is shared by the add-class dialog and the delete dialog, so opening either one
     * first dismisses whichever is still showing.
     */
    private Dialog mDeleteDialog;
    private ZXYBClassAdapter mAdapter;
    private GridView mGridView;
    protected NetworkService mRefService;
    //持有一个单选列表
    public ArrayList<String> mSelectList;

    @Override
    public void setupViewGroup() {

        mClassList = new ArrayList<ZXYBModuleDefines.tagZXYBClassItem>();
        mSelectList = new ArrayList<>();
        // Slot 0 always exists, so every get(0) and set(0) stays in range; an empty string means
        // no class is chosen. The adapter is given this list and reads the choice from it.
        mSelectList.add("");
        mView = mFlater.inflate(R.layout.zxyb_student, mContainer, false);
        mIvReturn = mView.findViewById(R.id.imageView_back);
        mTvAdd = (TextView) mView.findViewById(R.id.textView_add);
        mTvImport = (TextView) mView.findViewById(R.id.textView_import);
        mTvConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
        mGridView = mView.findViewById(R.id.gridView1);
    }

    @Override
    public void setupUiHandlers() {
        // The adapter gets both lists by reference; the changes made here only appear in the grid
        // after notifyDataSetChanged is called.
        mAdapter = new ZXYBClassAdapter(mActivity, mClassList, mSelectList);
        // The handlers are named as strings, so these must keep matching the names slotDelete and
        // slotModify.
        mAdapter.sigDelete.connect(this, "slotDelete");
        mAdapter.sigModify.connect(this, "slotModify");
        mGridView.setAdapter(mAdapter);

    }

    @Override
    public void setupUiEvents() {
        mIvReturn.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvImport.setOnClickListener(this);
        mGridView.setEmptyView(mView.findViewById(R.id.empty_view));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZXYBModuleDefines.tagZXYBClassItem item = mClassList.get(position);
                // 再次点击已选中的班级则取消选中
                synchronized (mSelectList) {
                    // The tap toggles the choice. With an empty slot, tapping A stores "A".
                    // Tapping A again resets the slot to "". Tapping B while "A" is stored
                    // replaces it with "B".
                    String selectName = mSelectList.get(0);
                    if (selectName == null || "".equals(selectName)) {
                        mSelectList.set(0, item.Name);
                    } else {
                        if (selectName.equals(item.Name)) {
                            mSelectList.set(0, "");
                        } else
                            mSelectList.set(0, item.Name);
                    }
                }
                // Redraws the grid so the adapter shows the new choice from mSelectList.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setupStrings() {

    }
    /**
     * Both requests are answered asynchronously, through slotRemoteZXYBClassListGetResponse and
     * slotDiskResponse. The class-list request is skipped until onServiceConnected has set
     * mRefService.
     */
    public void loadData(){
        if (mRefService != null) {
            ZXYBModuleDefines.tagRemoteZXYBClassListGet classListGet = new ZXYBModuleDefines.tagRemoteZXYBClassListGet(null);
            String json = new Gson().toJson(classListGet);
            EBoxSdkHelper.get().getRemoteModule().send(json);
        }
        if (getPresenter() != null) {
            getPresenter().sendDiskRequest();
        }
    }

    public void onBackPressed() {
        getFragmentManager().popBackStack();
    }

    /**
     * The UI work is posted to mView, so the dialog and mDiskId are updated on the main thread.
     * For example, disks with IDs {1, 100000} set mDiskId to 100000 and tell a showing import
     * dialog that a disk exists. A null or empty list, or a list without that ID, sets 0 and
     * reports no disk.
     */
    public void slotDiskResponse(final MediaDefines.tagRemoteDiskResponse response) {
        LogUtils.v("ccc ZXYB获取到磁盘状态:" + response);
        mView.post(new Runnable() {
            @Override
            public void run() {
                List<MediaDefines.DiskInfo> mDiskList = response.DiskList;
                if (mDiskList == null || mDiskList.isEmpty()) {
                    mDiskId = 0;
                    if (mImportClassTempletDialog != null && mImportClassTempletDialog.isShowing()) {
                        mImportClassTempletDialog.setUSBDiskExistStatus(false);
                    }
                    return;
                }
                // DiskID 100000 表示U盘
                for (int i = 0; i < mDiskList.size(); i++) {
                    // The first match ends the scan, so the fallback after the loop only runs when
                    // no disk had this ID.
                    if (mDiskList.get(i).DiskID == 100000) {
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
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // The receivers are connected before the delayed loadData call starts, so the list
        // response has a handler when it arrives.
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassListGetResponse().connect(this, "slotRemoteZXYBClassListGetResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassSelectedResponse().connect(this, "slotRemoteZXYBClassSelectedResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassNotify().connect(this, "slotRemoteZXYBClassNotify");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassCreateResponse().connect(this, "slotRemoteZXYBClassCreateResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassDeleteResponse().connect(this, "slotRemoteZXYBClassDeleteResponse");
        if (getPresenter() != null) {
            getPresenter().getMediaNotify();
        }
        // loadData runs on a background thread after a 100 ms pause. If the sleep is interrupted,
        // the stack trace is printed and the data is still loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                loadData();
            }
        }).start();
    }

    @Override
    public void onServiceDisconnecting() {
        // Mirrors the five connects made in onServiceConnected; onDestroy also calls this method.
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassListGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassSelectedResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassNotify().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassCreateResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassDeleteResponse().disconnectReceiver(this);

    }

    @Override
    public WriteBoardSdkPresenter setupPresenter() {
        return new WriteBoardSdkPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the write-board signals and the adapter's signals so they stop calling into
        // this destroyed fragment.
        onServiceDisconnecting();
        if (mAdapter != null) {
            mAdapter.sigDelete.disconnectAll();
            mAdapter.sigModify.disconnectAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are tied to this fragment's views, so they are closed when the view is torn
        // down.
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
        if (mImportClassTempletDialog != null) {
            mImportClassTempletDialog.dismiss();
        }
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive while the sliding layout is still moving are ignored.
        if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
            Log.d("sliding", " sliding   triggered  onClick");
            return;
        }
        switch (view.getId()) {
            case R.id.imageView_back:
                getFragmentManager().popBackStack();
                break;
            // Once the list has 20 entries, a tip is shown instead of opening the add dialog.
            case R.id.textView_add: {
                // 班级添加按钮
                if (mClassList.size() >= 20) {
                    mRefService.showToast(R.string.zxyb_class_max_add_tip);
                    return;
                }
                showAddClassDialog();
            }
            break;
            case R.id.textView_confirm:
                //确定
                doClickFinish();
                break;
            case R.id.textView_import:
                //导入班级模板
                LogUtils.v("ccc 导入班级:" + mDiskId);
                // A new dialog is built on each tap, with the disk flag set to true only when
                // mDiskId is 100000. Later disk responses update it through setUSBDiskExistStatus
                // while it is showing. gotoClass opens the student list for the chosen class, and
                // getClassNum reports the current count, or 0 if the list is null.
                mImportClassTempletDialog = new ZXYBClassTempletDialog(mActivity, R.style.dialog_ios_style, (mDiskId == 100000),  new ZXYBClassTempletDialog.CallBack() {
                    @Override
                    public void gotoClass(String className) {
                        slotModify(className);
                    }

                    @Override
                    public int getClassNum() {
                        if (mClassList != null)
                            return mClassList.size();
                        else
                            return 0;
                    }
                });
                // The service is handed to the dialog before it is shown.
                mImportClassTempletDialog.onServiceConnected(mRefService);
                mImportClassTempletDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a select request from the slot. If the slot is empty, it finds the first item with
     * Selected 1 and sends Operation 1 for it. If the slot holds a name, it sends Operation 0 only
     * for an item with that name whose Selected is 0. For example, slot "B" with B at Selected 0
     * sends Operation 0 for B; if B is already at 1, nothing is sent.
     */
    private void doClickFinish() {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletSelect select = new ZXYBModuleDefines.tagRemoteZXYBClassTempletSelect(null);

        synchronized (mSelectList) {
            if ("".equals(mSelectList.get(0))) {
                for (ZXYBModuleDefines.tagZXYBClassItem item : mClassList) {
                    if (item.Selected == 1) {
                        select.Operation = 1;
                        select.ClassName = item.Name;
                        break;
                    }
                }
            } else {
                for (ZXYBModuleDefines.tagZXYBClassItem item : mClassList) {
                    if (item.Name.equals(mSelectList.get(0)) && item.Selected == 0) {
                        select.Operation = 0;
                        select.ClassName = item.Name;
                    }
                }
            }
        }
        // No class was picked for the request, so the fragment closes without sending anything.
        if (select.ClassName == null || "".equals(select.ClassName)) {
            getFragmentManager().popBackStack();
            return;
        }
        String json = new Gson().toJson(select);
        // The fragment stays open until slotRemoteZXYBClassSelectedResponse pops it on Result 0.
        EBoxSdkHelper.get().getRemoteModule().send(json);
    }

    private void showAddClassDialog() {
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
        mDeleteDialog = new Dialog(mActivity, R.style.dialog_ios_style);
        mDeleteDialog.setContentView(R.layout.dialog_zxyb_class_rename);
        final TextView confirm = mDeleteDialog.findViewById(R.id.textView_confirm);
        TextView cancel = mDeleteDialog.findViewById(R.id.textView_cancle);
        final EditText name = mDeleteDialog.findViewById(R.id.editText_name);
        name.setText("");
        // Confirm is enabled only when the trimmed text is non-empty, so a name made only of
        // spaces cannot be submitted.
        name.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.trim().length() > 0) {
                    confirm.setEnabled(true);
                } else {
                    confirm.setEnabled(false);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletCreate create = new ZXYBModuleDefines.tagRemoteZXYBClassTempletCreate(null);
                // The dialog stays open after sending; slotRemoteZXYBClassCreateResponse dismisses
                // it on success.
                create.ClassName = name.getText().toString().trim();
                String json = new Gson().toJson(create);
                EBoxSdkHelper.get().getRemoteModule().send(json);
            }
        });
        // Starts disabled because the name field starts empty.
        confirm.setEnabled(false);
        mDeleteDialog.show();
    }


    protected void initFragmentTransaction(FragmentTransaction ft, boolean isEnter) {
        // The four animations are applied in the order enter, exit, pop-enter, pop-exit, so going
        // back reverses the slide.
        ft.setCustomAnimations(R.animator.fragment_slide_right_in,
                R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in,
                R.animator.fragment_slide_right_out);
    }

    public void slotRemoteZXYBClassListGetResponse(ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse response) {
        // Refills the shared list in place. If several items have Selected 1, the last one wins.
        // If none does, the slot keeps its previous value.
        mClassList.clear();
        mClassList.addAll(response.ClassList);
        synchronized (mSelectList) {
            for (ZXYBModuleDefines.tagZXYBClassItem item : mClassList) {
                if (item.Selected == 1) {
                    mSelectList.set(0, item.Name);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    public void slotRemoteZXYBClassSelectedResponse(ZXYBModuleDefines.tagRemoteZXYBClassTempletSelectResponse resp) {
        // Result 7 means the class is missing: a tip is shown and the fragment stays open.
        if(resp.Result == 7)
        {
            mRefService.showToast(R.string.class_not_exist);
            return;
        }
        if (resp.Result == 0) {
            // When names repeat, the last matching item is used.
            ZXYBModuleDefines.tagZXYBClassItem targetItem = null;
            for (ZXYBModuleDefines.tagZXYBClassItem item : mClassList) {
                if (item.Name.equals(resp.ClassName)) {
                    targetItem = item;
                }
            }
            if (targetItem != null && resp.Operation == 0) {
                int spec = EBoxSdkHelper.get().getWriteBoardModule().getSupportMaxWriteBoards();
                int current = EBoxSdkHelper.get().getWriteBoardModule().getZXYBTeachers();
                // For example, a limit of 10, 6 current teachers and a class TotalSize of 7 gives
                // a shortfall of 3, which is shown in the tip; the fragment still closes.
                if (current + targetItem.TotalSize > spec) {
                    int lost = current + targetItem.TotalSize - spec;
                    mRefService.showToast(mActivity.getString(R.string.zxyb_select_class_no_enough_auth_tip, lost));
                }

            }
            // Any Result other than 0 or 7 is ignored, and the fragment stays open.
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 创建班级的返回
     */
    public void slotRemoteZXYBClassCreateResponse(ZXYBModuleDefines.tagRemoteZXYBClassTempletCreateResponse resp) {
        // Result 0 closes the name dialog and opens the student list for the new class. Results 12
        // and 6 show the class-limit and duplicate-name tips. Any other result is ignored, and the
        // dialog stays open.
        if (resp.Result == 0) {
            // 创建成功之后跳转到列表
            if (mDeleteDialog != null)
                mDeleteDialog.dismiss();
            slotModify(resp.ClassName);
        } else if (resp.Result == 12) {
            mRefService.showToast(R.string.zxyb_class_max_add_tip);
        } else if (resp.Result == 6) {
            mRefService.showToast(R.string.zxyb_name_repeat);
        }
    }

    /**
     * 删除班级的返回
     */
    public void slotRemoteZXYBClassDeleteResponse(ZXYBModuleDefines.tagRemoteZXYBClassTempletDeleteResponse resp) {
        // Only Result 7 is handled; any other result does nothing here.
        if(resp.Result == 7)
        {
            mRefService.showToast(R.string.class_not_exist);
            return;
        }
    }

    public void slotRemoteZXYBClassNotify(ZXYBModuleDefines.tagRemoteZXYBClassNotify notify) {
        // Same refill and selection rule as slotRemoteZXYBClassListGetResponse, so the last item
        // with Selected 1 sets the slot.
        mClassList.clear();
        mClassList.addAll(notify.ClassList);
        synchronized (mSelectList) {
            for (ZXYBModuleDefines.tagZXYBClassItem item : mClassList) {
                if (item.Selected == 1) {
                    mSelectList.set(0, item.Name);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Opens a confirmation dialog. The value from the adapter's sigDelete is sent as ClassName in
     * the delete request.
     */
    public void slotDelete(final String uuid) {
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
        mDeleteDialog = new Dialog(mActivity, R.style.dialog_ios_style);
        mDeleteDialog.setContentView(R.layout.dialog_zxyb_delete);
        final TextView confirm = mDeleteDialog.findViewById(R.id.textView_confirm);
        TextView cancel = mDeleteDialog.findViewById(R.id.textView_cancle);
        TextView title = mDeleteDialog.findViewById(R.id.title_tv);
        TextView tip = mDeleteDialog.findViewById(R.id.textView_tip);
        title.setText(R.string.class_delete);
        tip.setText(R.string.zxyb_class_delete_tip);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZXYBModuleDefines.tagRemoteZXYBClassTempletDelete delete = new ZXYBModuleDefines.tagRemoteZXYBClassTempletDelete(null);
                delete.ClassName = uuid;
                String json = new Gson().toJson(delete);
                EBoxSdkHelper.get().getRemoteModule().send(json);
                // The dialog closes right after sending, without waiting for
                // slotRemoteZXYBClassDeleteResponse.
                mDeleteDialog.dismiss();
            }
        });
        confirm.setEnabled(true);
        mDeleteDialog.show();
    }

    /**
     * Opens a new student list fragment for className on top of this one. This is the shared
     * target of the adapter's sigModify, the import dialog's gotoClass and a successful create
     * response.
     */
    public void slotModify(String className) {

        // Applies any queued transactions first, so this one runs on the current fragment state.
        getFragmentManager().executePendingTransactions();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        initFragmentTransaction(ft, true);
        ZXYBStudentListFragment fragment = new ZXYBStudentListFragment();
        fragment.setClassName(className);
        // The new fragment receives the service directly, since it is created here rather than
        // through a service connection.
        fragment.onServiceConnected(mRefService);
        ft.hide(this);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.layoutCenterFrame, fragment,
                    "ZXYBStudentListFragment");
        }
        // Adding to the back stack means that popping it shows this hidden fragment again.
        ft.addToBackStack("ZXYBStudentListFragment");
        ft.commit();


    }

}
