/*
 * Shows the students of one writing-board class in a grid and lets the user add or edit a student,
 * rename the class and delete several students, all through requests to the write-board module of
 * EBoxSdkHelper. Requests can only go out after onServiceConnected has stored the NetworkService
 * and hooked up the four slot methods, whose replies refresh the list, close the last dialog or
 * toast an error. mStudentList holds the current students. isDeleteSelectStatus switches the
 * toolbar between normal and selection mode through freshEditStatus. mDialog keeps the latest
 * dialog so a successful reply can dismiss it, and setClassName must run before the view is built
 * because the title and every request use mClassName.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.Service;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBClassTempletRenameResponse;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBStudentSetResponse;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagZXYBDeviceItem;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.zxyb.ZXYBStudentDialog;

public class ZXYBStudentListFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ZXYBStudentListFragment";

    private ImageView mIvBack;//返回
    private GridView mGvStudent;//学生列表
    private TextView mTvCancel;//取消操作
    private TextView mTvTitle;//课堂标题
    private TextView mTvAdd;//添加
    private TextView mTvDelete;//删除
    private TextView mTvRename;//重命名
    private TextView mTvSelecte;//全选

    private String mClassName;//课堂名称
    private boolean isDeleteSelectStatus = false;//是否处于多选删除状态

    /**
     * Created in setupUiEvents; besides the rows it holds which positions are selected in
     * selection mode, and the toolbar reads that selection.
     */
    private DataListAdapter2<tagZXYBDeviceItem> mAdapter;
    /**
     * Copy of the last student list from a get response or member-change notification; its size
     * drives the 80-student add limit and whether delete is enabled.
     */
    private ArrayList<tagZXYBDeviceItem> mStudentList = new ArrayList<>();

    /**
     * Most recently shown dialog; reply slots dismiss it only while it is showing, and item taps
     * are ignored while it is open.
     */
    private Dialog mDialog;
    /**
     * Null until onServiceConnected, so loadData sends nothing before the service is bound.
     */
    protected NetworkService mRefService;

    /**
     * Must be called before setupUiEvents, which writes this name into the title and requests this
     * class's students.
     */
    public void setClassName(String className) {
        this.mClassName = className;
    }

    /**
     * Same effect as the back icon: pops this fragment off the back stack.
     */
    public void onBackPressed() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.zxyb_student_list, mContainer, false);
    }

    @Override
    public void setupUiHandlers() {
        mGvStudent = (GridView) (mView.findViewById(R.id.student_gridView));
        mIvBack = (ImageView) (mView.findViewById(R.id.imageView_back));
        mTvCancel = (TextView) (mView.findViewById(R.id.student_cancel_edit));
        mTvTitle = (TextView) (mView.findViewById(R.id.student_list_title));
        mTvAdd = (TextView) (mView.findViewById(R.id.student_add));
        mTvDelete = (TextView) (mView.findViewById(R.id.student_delete));
        mTvRename = (TextView) (mView.findViewById(R.id.class_rename));
        mTvSelecte = (TextView) (mView.findViewById(R.id.textView_all_selected));
        View emptyView = mView.findViewById(R.id.empty_view);
        // The grid shows this view instead of items whenever the adapter has no rows.
        mGvStudent.setEmptyView(emptyView);

        // Runs while isDeleteSelectStatus is still false, so mAdapter, which is null until
        // setupUiEvents, is not touched; the selection-mode branch would need it.
        freshEditStatus();
    }

    @Override
    public void setupUiEvents() {
        mIvBack.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvRename.setOnClickListener(this);
        mTvSelecte.setOnClickListener(this);

        mTvTitle.setText(mClassName);

        mAdapter = getAdapter();
        mGvStudent.setAdapter(mAdapter);

        // The student list arrives later in slotRemoteZXYBClassInfoGetResponse, not from this
        // call.
        loadData();
    }

    /**
     * Asks the module for the students of mClassName; the answer is asynchronous and nothing is
     * sent while the service is not connected.
     */
    public void loadData() {
        if (mRefService != null) {
            //获取班级学生列表
            EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBClassInfoGetRequest(mClassName);
        }
    }

    /**
     * Builds the grid adapter: initLayout binds one item's views into a holder, initListViewItem
     * fills them, and regesterListeners attaches the tap handler.
     */
    private DataListAdapter2<tagZXYBDeviceItem> getAdapter() {
        return new DataListAdapter2<>(mRefService, new DataListAdapter2.ListAdapterInterface<tagZXYBDeviceItem>() {
            @Override
            public void regesterListeners(ViewHolderInterface vhi, final int position) {
                ZXYBStudentListViewHolder holder = (ZXYBStudentListViewHolder) vhi;
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In selection mode a tap goes to setPickSelected, then the select-all
                        // label follows the counts: 3 of 5 selected shows all_select, 5 of 5 shows
                        // cancel_all_select.
                        if (isDeleteSelectStatus) {
                            mAdapter.setPickSelected(position);
                            int selectCount = mAdapter.getSelectedList().size();
                            int allCount = mAdapter.getCount();
                            if (allCount != selectCount) {
                                mTvSelecte.setText(R.string.all_select);
                            } else {
                                mTvSelecte.setText(R.string.cancel_all_select);
                            }
                        } else {

                            // A tap while any dialog is showing does nothing, so only one edit
                            // dialog can be open.
                            if(mDialog!=null&&mDialog.isShowing()){
                                return;
                            }
                            final tagZXYBDeviceItem item = mAdapter.getItem(position);
                            final ZXYBStudentDialog dialog = new ZXYBStudentDialog(mActivity, R.style.dialog_ios_style);
                            dialog.setMSG(item.Name, item.UUID);
                            dialog.show(mActivity.getString(R.string.modify_student), new OnMultiClickListener.OnClick() {
                                @Override
                                public void onMultiClick(View v) {
                                    // Only changed fields are sent and unchanged ones go as null:
                                    // renaming "A" to "B" with the same UUID sends Name "B" and
                                    // UUID null.
                                    String UUID = null;
                                    if (!dialog.getUUID().equals(item.UUID)) {
                                        UUID = dialog.getUUID();
                                    }
                                    String Name = null;
                                    if (!dialog.getName().equals(item.Name)) {
                                        Name = dialog.getName();
                                    }
                                    // Nothing changed, so the dialog closes without a request.
                                    if (UUID == null && Name == null) {
                                        dialog.dismiss();
                                        LogUtils.v("ccc 配置信息没有变化,直接关闭");
                                        return;
                                    }
                                    //向模组发送学生修改请求
                                    EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBStudentModfiyRequest(mClassName, item.Name, item.UUID, Name, UUID);
                                }
                            });
                            // Kept so a successful set response can close it; on a failed result
                            // the dialog stays open and a toast explains why.
                            mDialog = dialog;
                        }
                    }
                });
            }

            @Override
            public void initListViewItem(View v, ViewHolderInterface vhi, DataListAdapter2<tagZXYBDeviceItem> adapter, int position) {
                ZXYBStudentListViewHolder holder = (ZXYBStudentListViewHolder) vhi;
                tagZXYBDeviceItem item = adapter.getItem(position);

                holder.tvName.setText(item.Name);
                holder.tvUuid.setText(item.UUID);
                // Only Online == 1 counts as online; any other value shows offline with the label
                // disabled.
                if (item.Online == 1) {
                    holder.tvOnline.setText(R.string.online);
                    holder.tvOnline.setEnabled(true);
                } else {
                    holder.tvOnline.setText(R.string.offline);
                    holder.tvOnline.setEnabled(false);
                }
                // Highlight is set in both branches because item views are reused for other
                // positions.
                if (mAdapter.isContainPosition(position))
                {
                    holder.ivSelect.setSelected(true);
                    holder.mllBg.setSelected(true);
                }
                else
                {
                    holder.ivSelect.setSelected(false);
                    holder.mllBg.setSelected(false);
                }

                // Each bind also refreshes the title and delete button: in selection mode delete
                // is disabled with nothing selected and the title shows the count, e.g. 2
                // formatted into zxyb_class_delete_title_notice; in normal mode delete stays
                // enabled because it is the way into selection mode.
                if (isDeleteSelectStatus)
                {
                    int count = mAdapter.getSelectedList().size();
                    if (count == 0) {
                        mTvDelete.setEnabled(false);
                    } else {
                        mTvDelete.setEnabled(true);
                    }
                    mTvTitle.setText(mActivity.getResources().getString(R.string.zxyb_class_delete_title_notice, count));
                }else {
                    mTvDelete.setEnabled(true);
                    mTvTitle.setText(mClassName);
                }
            }

            @Override
            public void initLayout(View v, ViewHolderInterface vhi) {
                ZXYBStudentListViewHolder holder = (ZXYBStudentListViewHolder) vhi;
                holder.root = v;
                holder.tvName = (TextView) (v.findViewById(R.id.textView_name));
                holder.tvUuid = (TextView) (v.findViewById(R.id.textView_uuid));
                holder.tvOnline = (TextView) (v.findViewById(R.id.textView_online));
                holder.mllBg = (RelativeLayout) (v.findViewById(R.id.relativeLayout));
                holder.ivSelect = (ImageView) (v.findViewById(R.id.imageView1));
            }

            @Override
            public ViewHolderInterface createViewHolder() {
                return new ZXYBStudentListViewHolder(ZXYBStudentListFragment.this);
            }

            @Override
            public int getLayoutId() {
                return R.layout.zxyb_class_list_item;
            }

            @Override
            public boolean isSameObject(tagZXYBDeviceItem a, tagZXYBDeviceItem b) {
                // Returns false for every pair of items.
                return false;
            }
        });
    }

    /**
     * Result 0 is success; Type 0 (add), 1 (delete) and 2 (modify) all reload the list, and delete
     * first leaves selection mode so freshEditStatus restores the normal toolbar. Any other Result
     * is toasted and the open dialog stays.
     */
    public void slotRemoteZXYBStudentSetResponse(tagRemoteZXYBStudentSetResponse student) {
        LogUtils.v("ccc 设置学生回复:" + student);
        if (student.Result == 0) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            //增加
            if (student.Type == 0) {
                loadData();
            } else if (student.Type == 1) {
                //删除
                isDeleteSelectStatus = false;
                freshEditStatus();
                loadData();
            } else if (student.Type == 2) {
                //修改
                loadData();
            }
        } else {
            dealErrResult(student.Result);
        }
    }

    /**
     * Maps result codes 1, 2, 7 and 13 to specific toasts and every other code to set_fail; used
     * by both the student set and class rename replies.
     */
    private void dealErrResult(int result) {
        switch (result) {
            case 1://ID重复
                mRefService.showToast(R.string.zxyb_id_repeat);
                break;
            case 2://名称重复
                mRefService.showToast(R.string.zxyb_name_repeat);
                break;
            case 7://班级不存在
                mRefService.showToast(R.string.class_not_exist);
                break;
            case 13://学生添加失败 超出数量上限
                mRefService.showToast(R.string.zxyb_student_max_add_tip);
                break;
            default:
                mRefService.showToast(R.string.set_fail);
                break;
        }
    }

    /**
     * On success the name from the reply replaces mClassName, so later requests address the
     * renamed class.
     */
    public void slotRemoteZXYBClassTempletRenameResponse(tagRemoteZXYBClassTempletRenameResponse rename) {
        LogUtils.v("ccc 班级重命名回复:" + rename);

        if (rename.Result == 0) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mClassName = rename.ClassName;
            mTvTitle.setText(mClassName);
        } else {
            dealErrResult(rename.Result);
        }
    }


    public void slotRemoteZXYBClassInfoNotify(tagRemoteZXYBClassInfoNotify notify) {
        LogUtils.v("ccc 班级信息变化通知:" + notify);
        // Notifications for other classes are ignored; the match uses the current name before
        // ConfigureChange replaces it with ClassNewName.
        if (notify.ClassName.equals(mClassName)) {
            if (notify.ConfigureChange == 1)//配置信息变化
            {
                mClassName = notify.ClassNewName;
                // In selection mode the title shows the selected count, so the new name only
                // reaches the title later.
                if (!isDeleteSelectStatus) {
                    mTvTitle.setText(mClassName);
                }

            }
            if (notify.MemberChange == 1)//成员信息变化
            {
                mStudentList.clear();
                mStudentList.addAll(notify.StudentList);
                // The adapter gets the notification's list, while mStudentList holds a separate
                // copy of its items.
                mAdapter.setShowDataList(notify.StudentList);
            }

            freshButtonStatus();
        }
    }

    //根据学生数量刷新 删除按钮的状态
    private void freshButtonStatus() {

        // An empty class has nothing to delete, so the delete button is disabled.
        if (mStudentList.size() == 0) {
            mTvDelete.setEnabled(false);
        } else {
            mTvDelete.setEnabled(true);
        }
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void restoreUi() {
    }

    /**
     * Stores the service and connects the four module signals to this fragment's slots; the slots
     * are named by string, so those strings and the method names must stay the same.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassInfoGetResponse().connect(this, "slotRemoteZXYBClassInfoGetResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassInfoNotify().connect(this, "slotRemoteZXYBClassInfoNotify");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBStudentSetResponse().connect(this, "slotRemoteZXYBStudentSetResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassTempletRenameResponse().connect(this, "slotRemoteZXYBClassTempletRenameResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassInfoGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassInfoNotify().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBStudentSetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassTempletRenameResponse().disconnectReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unhooks the slots so module replies stop reaching this fragment after it is destroyed.
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches the toolbar: normal mode shows back, add and rename with the class name as title;
     * selection mode shows cancel and select-all, resets its label and enables delete only with a
     * selection. The selection branch needs mAdapter.
     */
    private void freshEditStatus() {
        if (!isDeleteSelectStatus) {
            mIvBack.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);
            mTvAdd.setVisibility(View.VISIBLE);
            mTvRename.setVisibility(View.VISIBLE);
            mTvSelecte.setVisibility(View.GONE);
            mTvTitle.setText(mClassName);
            LogUtils.v("ccc 正常状态 mClassName:" + mClassName + " mTvTitle:" + mTvTitle.getText());
        } else {
            LogUtils.v("ccc 删除状态");
            mIvBack.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvAdd.setVisibility(View.GONE);
            mTvRename.setVisibility(View.GONE);
            mTvSelecte.setVisibility(View.VISIBLE);
            mTvSelecte.setText(R.string.all_select);
            int count = mAdapter.getSelectedList().size();
            if (count == 0) {
                mTvDelete.setEnabled(false);
            } else {
                mTvDelete.setEnabled(true);
            }
            mTvTitle.setText(mActivity.getResources().getString(R.string.zxyb_class_delete_title_notice, count));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that happen while the sliding layout is moving are dropped.
        if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
            Log.d("sliding", " sliding   triggered  onClick");
            return;
        }
        switch (v.getId()) {
            case R.id.imageView_back://返回
                getFragmentManager().popBackStack();
                break;
            case R.id.student_add://添加学生
                // Adding is refused locally at 80 or more students, with the same toast as server
                // result 13.
                if (mStudentList.size() >= 80) {
                    mRefService.showToast(R.string.zxyb_student_max_add_tip);
                    return;
                }
                showAddStudentDialog();
                break;
            case R.id.class_rename://课堂重命名
                showClassRenameDialog();
                break;
            case R.id.student_cancel_edit://学生编辑状态的取消
                // Cancel leaves selection mode and clears the selection; notifyDataSetChanged
                // rebinds every item so highlights and the title reset.
                isDeleteSelectStatus = false;
                freshEditStatus();
                mAdapter.clearSelection();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.student_delete://删除学生
                // Delete has two roles: the first press enters selection mode, and the second
                // press asks to confirm deleting the selected students.
                if (isDeleteSelectStatus) {
                    //提示删除信息
                    showDeleteStudentDialog(mAdapter.getSelectedDatas());
                } else {
                    isDeleteSelectStatus = true;
                    freshEditStatus();
                }
                break;
            case R.id.textView_all_selected://全选
                if (isDeleteSelectStatus) {
                    // Select-all toggles: if not every item is selected it selects all, otherwise
                    // it clears the selection; it does nothing outside selection mode.
                    if (mAdapter.getCount() != mAdapter.getSelectedList().size()) {
                        mAdapter.setSelectedAll();
                        mTvSelecte.setText(R.string.cancel_all_select);
                    } else {
                        mAdapter.clearSelection();
                        mAdapter.notifyDataSetChanged();
                        mTvSelecte.setText(R.string.all_select);
                    }

                }
                break;
        }
    }

    /**
     * Rename dialog prefilled with the current name; an unchanged name just closes it, otherwise
     * the trimmed name is sent and the dialog stays open until the rename reply.
     */
    private void showClassRenameDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.dialog_ios_style);
        dialog.setContentView(R.layout.dialog_zxyb_class_rename);

        final TextView confirm = (TextView) (dialog.findViewById(R.id.textView_confirm));
        TextView cancel = (TextView) (dialog.findViewById(R.id.textView_cancle));
        final EditText name = (EditText) (dialog.findViewById(R.id.editText_name));
        name.setText(mClassName);
        name.setSelection(name.getText().toString().length());
        name.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable Editable) {
                String str = Editable.toString();
                // Whitespace-only text such as "   " disables confirm.
                if (str.trim().length() > 0) {
                    confirm.setEnabled(true);
                }else {
                    confirm.setEnabled(false);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String NewClassName = name.getText() + "";
                // Compares trimmed text, so " Math " counts as unchanged when the class is "Math".
                if (mClassName.equals(NewClassName.trim())) {
                    dialog.dismiss();
                    LogUtils.v("ccc 班级名称一样,直接消失");
                } else {
                    //向模组发送重命名请求
                    EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBClassTempletRenameRequest(mClassName, NewClassName.trim());
                }
            }
        });
        // Starts enabled because the text watcher was added after the prefill and only reacts to
        // later edits.
        confirm.setEnabled(true);
        dialog.show();
        mDialog = dialog;
    }

    /**
     * Sends the name and UUID as typed; the dialog is kept in mDialog and closes only when the set
     * response reports success.
     */
    private void showAddStudentDialog() {
        final ZXYBStudentDialog dialog = new ZXYBStudentDialog(mActivity, R.style.dialog_ios_style);
        dialog.show(mActivity.getString(R.string.add_student), new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBStudentAddRequest(mClassName, dialog.getName(), dialog.getUUID());
            }
        });

        mDialog = dialog;
    }

    /**
     * Confirmation dialog that, on confirm, sends the UUIDs of the selected students; a null or
     * empty selection sends nothing. Selection mode ends only when the delete reply succeeds.
     */
    private void showDeleteStudentDialog(final List<tagZXYBDeviceItem> list) {

        final DialogConfirmNotice el = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                List<String> studentList = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    for (tagZXYBDeviceItem student : list) {
                        studentList.add(student.UUID);
                    }
                    EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBStudentDeleteRequest(mClassName, studentList);
                }

            }
        });
        el.show();
        el.setCustomTitle(mActivity.getString(R.string.delete_student));
        el.setCustomNotice(mActivity.getString(R.string.zxyb_student_delete_tip));
        el.setCustomConfirm(mActivity.getString(R.string.confirm));
        mDialog = el;
    }

    /**
     * Replaces the whole list with the reply's students, updates the delete button, then hands
     * mStudentList to the adapter; the reply's class is not checked against mClassName.
     */
    public void slotRemoteZXYBClassInfoGetResponse(tagRemoteZXYBClassInfoGetResponse response) {
        LogUtils.v("ccc 获取班级学生列表:" + response);
        mStudentList.clear();
        mStudentList.addAll(response.StudentList);
        freshButtonStatus();
        mAdapter.setShowDataList(mStudentList);
    }
}
