/*
 * Shows the group sources on the screen-switch panel and turns taps on them into requests to the
 * delegate. The views are bound in onBindView. After that, initListener wires the clear and
 * control buttons and the adapter's item and share callbacks, and every outgoing action goes
 * through mDelegate. New data arrives through setNewData, setThumbnailMap and the drag setter,
 * which all feed the single SwitchSurfaceAdapter, and onResumeView asks the delegate to reload.
 * Group control and file clearing ask for confirmation in one shared DialogConfirmNotice, and
 * button visibility follows global Common flags and the sub-screen setup mode.
 */
package belrenor.ux.delegate.switchimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.model.group.GroupDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.ux.GroupControlDialog;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.widget.RectSpaceItemDecoration;

/**
 * <p>
 * 功能描述: 展示投屏的分组信息
 * <p>
 */

public class FrmSwitchMappingGroup extends AbsSwitchFrame implements View.OnClickListener
{
    /**
     * Assigned in onBindView. initListener dereferences both, so binding has to come first.
     */
    private TextView                 mTvClear, mTvControl;
    /**
     * At most one confirmation dialog is held here. Both confirm methods dismiss and drop the
     * previous one before building a new one.
     */
    private DialogConfirmNotice      mDialogConfirmNotice;
    /**
     * Created with null data in the constructor, so it exists before binding and is never null
     * afterwards. Lists, thumbnails and drag handling are all pushed into it later.
     */
    private final SwitchSurfaceAdapter mSurfaceAdapter;
    /**
     * Rebuilt on each tap of the control button. The reference is kept so that dismissAllDialog
     * can close it.
     */
    private GroupControlDialog       mControlDialog;

    @Override
    protected int getViewLayoutId()
    {
        return R.layout.frm_switch_mapping_group;
    }

    public FrmSwitchMappingGroup(ScreenSwitchDelegate iScreenSwitchHost)
    {
        super(iScreenSwitchHost);
        mSurfaceAdapter = new SwitchSurfaceAdapter(null);
    }

    @Override
    protected void onBindView(View rootView)
    {
        super.onBindView(rootView);
        mTvClear = rootView.findViewById(R.id.tv_group_clear);
        mTvControl = rootView.findViewById(R.id.tv_group_control);

        // Two spacing decorations are added, one for fixed type 1 and one for fixed type 2. They
        // differ in left gap (15 dp vs 10 dp) and top gap (30 dp vs 18 dp), while both keep a 15
        // dp right gap.
        mRvContent.addItemDecoration(RectSpaceItemDecoration.create()
                .setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setTopSpace(ResUtils.getDimensionPixelSize(R.dimen.dp30))
                .setFixedType(1));
        mRvContent.addItemDecoration(RectSpaceItemDecoration.create()
                .setLeftSpace(ResUtils.getDimensionPixelSize(R.dimen.dp10))
                .setRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp15))
                .setTopSpace(ResUtils.getDimensionPixelSize(R.dimen.dp18))
                .setFixedType(2));
        mRvContent.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        mRvContent.setAdapter(mSurfaceAdapter);
    }

    @Override
    protected void initListener()
    {
        // Both buttons route to onClick, which branches on the view id.
        mTvClear.setOnClickListener(OnMultiClickListener.createClick(this));
        mTvControl.setOnClickListener(OnMultiClickListener.createClick(this));
        mSurfaceAdapter.setListener(new OnItemClickListener<SwitchItemEntity>()
        {
            @Override
            public void onItemClick(SwitchItemEntity model, BaseViewHolder baseViewHolder)
            {
                // Taps on entries whose data is not a tagSurfaceItem are ignored.
                if (model == null
                        || !(model.getData() instanceof ScreenLayoutDefines.tagSurfaceItem)
                )
                {
                    return;
                }
                LogUtils.v("ccc 点击源上分组 item " + model);
                // RecyclerView reports -1 here when the holder is not bound to a position.
                int pos = baseViewHolder.getAdapterPosition();
                // 类型 7 表示分组文件
                if (((ScreenLayoutDefines.tagSurfaceItem) model.getData()).Type == 7)
                {
                    LogUtils.v("ccc 是分组文件  pos " + pos);
                    // The file path and position go straight to the delegate. This branch returns
                    // before the range check below.
                    mDelegate.sendSwitchFileCastScreen(((ScreenLayoutDefines.tagSurfaceItem) model.getData()).FilePath, pos);
                    return;
                }
                // Positions outside 0..99 are dropped. For example, the -1 from an unbound holder
                // never reaches sendSwitchSurfaceCastScreen.
                if (pos < 0 || pos >= 100)
                {
                    return;
                }
                //通知Fragment 点击切屏
                mDelegate.sendSwitchSurfaceCastScreen(((ScreenLayoutDefines.tagSurfaceItem) model.getData()), pos);
            }
        });
        mSurfaceAdapter.setOnGroupShareListener(new SwitchSurfaceAdapter.OnGroupShareListener()
        {
            @Override
            public void onShareClick(SwitchSourceEntity entity, BaseViewHolder baseViewHolder)
            {
                // An entity without data has no UUID to send, so it is skipped.
                if (entity == null || entity.getData() == null || mDelegate == null)
                {
                    return;
                }
                // Requests the opposite of the entity's current sharing flag, so a tap on a
                // sharing group asks to stop sharing. The flag itself is not changed here.
                mDelegate.sendGroupItemShare(entity.getData().UUID, !entity.sharing);
            }
        });
    }

    @Override
    public void onResumeView()
    {
        if (mDelegate != null)
        {
            // The group list is reloaded from the delegate every time the view resumes.
            mDelegate.loadGroupSurfaceList();
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (R.id.tv_group_clear == id)
        {
            showClearReceiveFileConfirmDialog(v.getContext());

        }
        else if (R.id.tv_group_control == id)
        {
            // A fresh dialog is built on each tap. The selected type is applied to all groups.
            mControlDialog = new GroupControlDialog(v.getContext());
            mControlDialog.setDialogCallback(new GroupControlDialog.DialogCallback()
            {
                @Override
                public void onSelectChange(int type)
                {
                    // -1 表示对所有分组操作
                    handleGroupControl(-1, type);
                }
            });
            mControlDialog.showAtView(v);
        }
    }

    public void setNewData(List<SwitchItemEntity> data)
    {
        // Data pushed before onBindView has set mRvContent is dropped without being stored.
        if (mSurfaceAdapter != null && mRvContent != null)
        {
            LogUtils.v("ccc 更新分组源界面 " + data);
            mSurfaceAdapter.setNewData(data);
            CollectionUtils.isNotEmpty(data);
            // Button visibility is refreshed on every data update, because the global group state
            // may have changed with it.
            checkContentData();
            freshGroupButton();
        }
    }

    protected void freshGroupButton()
    {
        // While sub-screen setup is active, both buttons are hidden whatever the group flags say.
        if (ControllerFragment.isSetupSubScreen)
        {
            ViewUtils.hideView(true, mTvClear, mTvControl);
        }
        else
        {
            // The control button shows only when relay is supported, s_bSupportAdvancedGroup is
            // exactly 1 and this device is the group host. For example, a host with the flag at 0
            // still hides it. The clear button shows only when s_nGroupStatus is 2.
            ViewUtils.hideView(!Common.s_bSupportRelay || (Common.s_bSupportAdvancedGroup != 1 || !Common.isGroupHost()), mTvControl);
            ViewUtils.hideView(Common.s_nGroupStatus != 2, mTvClear);
        }
    }

    public void setThumbnailMap(HashMap<String, Bitmap> bitmapMap)
    {
        if (mSurfaceAdapter == null)
        {
            return;
        }
        mSurfaceAdapter.setThumbnailMap(bitmapMap);
    }

    public void setLongPressDragScreenSrcDoSomeing(LongPressDragRelativeLayout.DoSomething doSomething)
    {
        if (mSurfaceAdapter == null)
        {
            return;
        }
        mSurfaceAdapter.setLongPressDragScreenSrcDoSomeing(doSomething);
    }

    public void handleGroupControl(int index, int type)
    {
        LogUtils.d(" handleGroupControl( " + index + "," + ResUtils.getIdStrById(type) + ")");
        // The request's OperateType, derived from the menu choice, decides below whether a
        // confirmation is needed.
        GroupDefines.tagRemoteGroupControlRequest req = ScreenUtility.generateGroupControl(type);
        // With index -1 the request keeps whatever GroupUUIDList the generator set. Any other
        // index is treated as a surface id and narrowed to that one group's UUID.
        boolean allGroup = index == -1;
        if (!allGroup)
        {
            String uuid = mDelegate.getGroupUUIDBySurfaceId(index);
            req.GroupUUIDList = new ArrayList<>();
            req.GroupUUIDList.add(uuid);
        }
        int title = -1;
        int notice = -1;
        // Operate types 4, 5 and 1 get a confirmation title and notice, using the all-group
        // variants when index is -1. Type 1 uses the same notice either way. Any other type leaves
        // title at -1 and the request is sent at once.
        switch (req.OperateType)
        {
            case 4:
                title = (allGroup ? R.string.group_control_all_reboot : R.string.reboot);
                notice = (allGroup ? R.string.group_control_all_reboot_tips : R.string.group_control_reboot_tips);
                break;
            case 5:
                title = (allGroup ? R.string.group_control_all_shutdown : R.string.shutdown);
                notice = (allGroup ? R.string.group_control_all_shutdown_tips : R.string.group_control_shutdown_tips);
                break;
            case 1:
                title = allGroup ? R.string.group_control_all_clear : R.string.delete_all;
                notice = R.string.group_control_clear_file_tips;
                break;
        }
        if (title != -1)
        {
            showGroupControlConfirmDialog(ResUtils.getString(title), ResUtils.getString(notice), req);
        }
        else
        {
            if (mDelegate != null)
            {
                mDelegate.sendGroupControlOperate(req);
            }
        }
    }


    /**
     * 组控制二次确认
     */
    private void showGroupControlConfirmDialog(final String title, final String notice, final GroupDefines.tagRemoteGroupControlRequest req)
    {
        // The dialog borrows the list view's context, so nothing is shown before binding.
        if (getRvContent() == null)
        {
            return;
        }
        // Replacing any open confirmation means a clear prompt and a control prompt can never both
        // be pending.
        if (mDialogConfirmNotice != null)
        {
            mDialogConfirmNotice.dismiss();
            mDialogConfirmNotice = null;
        }
        mDialogConfirmNotice = new DialogConfirmNotice(getRvContent().getContext(), R.style.dialog_ios_style);
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback()
        {
            @Override
            public void onConfirm()
            {
                if (mDelegate != null)
                {
                    // The request object captured at creation is the one sent, so later choices
                    // cannot alter it.
                    mDelegate.sendGroupControlOperate(req);
                }
            }
        });
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(title);
        mDialogConfirmNotice.setCustomNotice(notice);
    }

    private void showClearReceiveFileConfirmDialog(Context context)
    {
        // The context comes from the tapped view. A null context shows nothing and sends nothing.
        if (context == null)
        {
            return;
        }
        if (mDialogConfirmNotice != null)
        {
            mDialogConfirmNotice.dismiss();
            mDialogConfirmNotice = null;
        }
        mDialogConfirmNotice = new DialogConfirmNotice(context, R.style.dialog_ios_style);
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback()
        {
            @Override
            public void onConfirm()
            {
                if (mDelegate != null)
                {
                    // Clearing group files is sent only after the user confirms.
                    mDelegate.sendClearGroupFile();
                }
            }
        });
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(ResUtils.getString(R.string.delete_all));
        mDialogConfirmNotice.setCustomNotice(ResUtils.getString(R.string.is_clear_teacher_distribute_file));

    }

    public void dismissAllDialog()
    {
        // Both dialogs are closed through DialogManager, but the fields keep their references.
        DialogManager.dismissDialog(mControlDialog);
        DialogManager.dismissDialog(mDialogConfirmNotice);
    }

    public List<SwitchItemEntity> getGroupNewData()
    {
        if (mSurfaceAdapter != null)
        {
            // Returns the adapter's own list as currently held, not a separate copy.
            return mSurfaceAdapter.getData();
        }
        return null;
    }

    public void dealSubScreenStatusChanged()
    {
        // Re-evaluates button visibility when the sub-screen setup state changes, without touching
        // the list data.
        freshGroupButton();
    }

}
