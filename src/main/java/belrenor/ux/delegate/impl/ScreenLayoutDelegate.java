/*
 * Drives the home screen's layout function button and the dialogs it opens. A click either asks
 * the presenter for the custom layout list, when custom layouts are supported, or opens the layout
 * dialog at once; the presenter's answer comes back through slotCustomLayoutResponse, which opens
 * or refills the dialog on the UI thread. Picks in the dialog's grids become presenter requests,
 * and its buttons open the layout snapshot panel or a confirmation that clears the main or sub
 * screens. mDialog always points at the dialog most recently opened here and is dismissed on
 * disconnect or reset. Remote mode changes reach showUpdateScreen, which pushes the new window
 * rectangles to the controller fragment and posts a notify_screen_switch_id_mode message.
 */
package belrenor.ux.delegate.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.model.screen.CustomLayoutBean;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.ux.AddCustomLayoutDialog;
import belrenor.ux.CustomLayoutDialog;
import belrenor.ux.DialogLayoutAdapter;
import belrenor.ux.delegate.core.AbsHomeDelegate;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.home.HomeLayoutDialog;
import belrenor.ux.form.home.layoutSnapshot.FrmHomeLayoutSnapshotLayout;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.ScreenLayoutPresenter;

/**
 * Description : 布局相关业务
 */
public class ScreenLayoutDelegate extends AbsHomeDelegate<ScreenLayoutPresenter> {

    /**
     * Type codes for a new custom layout. They are compared with the type AddCustomLayoutDialog
     * reports and are passed to CustomLayoutDialog and CustomLayoutBean, so the editor and the
     * stored bean agree on the kind.
     */
    private final int ADD_LAYOUT_COMMON = 0;
    private final int ADD_LAYOUT_DRAW_INTO = 1;
    /**
     * Holds either the HomeLayoutDialog or, after a clear button is pressed, the
     * DialogConfirmNotice that replaced it. Code that needs the layout dialog checks it with
     * instanceof or casts it, so the field's current type matters.
     */
    protected Dialog mDialog;
    /**
     * Stays null if no activity exists in onCreateView, which is why every use checks it first.
     */
    private FrmHomeLayoutSnapshotLayout mFrmHomeLayoutSnapshotLayout;

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_layout, R.string.layout, R.drawable.selector_func_layout);
    }

    @Override
    public int getDefGroup() {
        return 1;
    }

    @Override
    public void onCreateView(View rootView) {
        super.onCreateView(rootView);
        // Built once the view exists so the snapshot slots, onDestroy, reset and disconnect can
        // reach it.
        initHomeLayoutSnapshot();
    }

    /**
     * Only one delete confirmation is kept; an earlier one is dismissed before a new one is built.
     */
    private Dialog mDeleteCustomLayoutDialog;
    /**
     * View size from the last custom layout response. It is zero until the first response and is
     * handed to the editor dialogs when a layout is added.
     */
    private int mCustomLayoutViewWidth;
    private int mCustomLayoutViewHeight;

    @Override
    public void onViewCreated(Context context) {
        super.onViewCreated(context);
        final ControllerFragment controllerFragment = findControllerFragment();
        // Connects the drag-and-drop signal to slotSwitchSelectedId by its method name, so
        // renaming that method silently breaks the connection.
        if(controllerFragment != null && controllerFragment.getDragAndDropView() != null){
            controllerFragment.getDragAndDropView().sigSwitch.connect(this,"slotSwitchSelectedId");
        }
    }

    @Override
    protected void onViewClick(View view) {
        // With custom layouts, the view is marked selected only when the response arrives in
        // slotCustomLayoutResponse. Without them, it is selected now and the dialog opens without
        // custom data.
        if(Common.s_bSupportCustomLayout){
            getPresenter().sendCustomLayoutRequest(view);
        }else {
            view.setSelected(true);
            showLayoutDialog(view);
        }
    }

    @Override
    public void onLoggedController() {
        super.onLoggedController();

    }

    @Override
    public void onDisconnectController() {
        // Any open dialog from this delegate closes and the snapshot panel is hidden, since a lost
        // controller leaves nothing to act on.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mFrmHomeLayoutSnapshotLayout != null) {
            mFrmHomeLayoutSnapshotLayout.hide();
        }
    }

    @Override
    public void onResetController() {
        // Same as disconnect, except that the snapshot panel is reset rather than just hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mFrmHomeLayoutSnapshotLayout != null) {
            mFrmHomeLayoutSnapshotLayout.reset();
        }
    }

    @Override
    protected void initMetaEvent() {
        // Only these three keys reach onReceiveMetaEvent.
        registerFirstMetaEvent(new String[]{"set_switch_layout_mode", "to_cast_screen_source", "to_cast_screen_source_list"});
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage msg) {
        switch (msg.getKey()) {
            case "set_switch_layout_mode":
                // Every case drops the event when there is no presenter yet.
                if (null == getPresenter()) return;
                getPresenter().sendSwitchLayoutMode(msg.getArg1(), msg.getArg2());
                break;
            case "to_cast_screen_source":
                if (null == getPresenter()) return;
                // Arg1 and arg2 travel with a String obj, in the same order as received.
                getPresenter().sendScreenSourceToCast(msg.getArg1(), msg.getArg2(), (String) msg.getObj());
                break;
            case "to_cast_screen_source_list":
                if (null == getPresenter()) return;
                // The caller string comes from the message data, and obj must be a list of Integer
                // ids for the cast to succeed.
                String caller_screenlayout = msg.getDataString("caller");
                getPresenter().sendScreenSourceToCast((ArrayList<Integer>) msg.getObj(), caller_screenlayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFrmHomeLayoutSnapshotLayout != null) {
            // Lets the snapshot panel release its service link before the delegate goes away.
            mFrmHomeLayoutSnapshotLayout.onServiceDisconnecting();
        }
    }

    private void initHomeLayoutSnapshot() {
        if (getActivity() != null) {
            mFrmHomeLayoutSnapshotLayout = new FrmHomeLayoutSnapshotLayout(getActivity());
            // The panel shares this delegate's presenter. It is connected to the service only if
            // mRefService is already set at this point.
            mFrmHomeLayoutSnapshotLayout.setPresenter(getPresenter());
            if (mRefService != null) {
                mFrmHomeLayoutSnapshotLayout.onServiceConnected(mRefService);
            }
        }
    }

    protected void showLayoutDialog(View anchorView, ScreenLayoutDefines.tagCustomLayoutGetResponse response) {
        // The size is stored before the null-anchor branch, so a refill also updates the size
        // later used by the add-layout editors.
        mCustomLayoutViewWidth = response.CustomLayoutViewWidth;
        mCustomLayoutViewHeight = response.CustomLayoutViewHeight;
        // A null anchor only refills the custom list, and only while mDialog still holds a
        // HomeLayoutDialog. showUpdateScreen sends its null request only after checking that.
        if(anchorView == null){
            if (mDialog instanceof HomeLayoutDialog) {
                ((HomeLayoutDialog) mDialog).setCustomLayoutData(response.CustomLayoutList, response.CurrentCustomRects);
            }
            return;
        }
        // Each call with an anchor builds a fresh HomeLayoutDialog and points mDialog at it; the
        // custom grid is filled only after showAtView.
        ControllerFragment controllerFragment = findControllerFragment();
        if (controllerFragment != null && getPresenter() != null) {
            mDialog = new HomeLayoutDialog(anchorView.getContext(), R.style.dialog_ios_style_t);
            // Restores the last normal layout mode into the dialog when the presenter has one.
            ScreenLayoutDefines.tagRemoteSwitchScreenMode normalLayoutMode = getPresenter().getNormalLayoutMode();
            if(normalLayoutMode != null){
                ((HomeLayoutDialog)mDialog).updateLayout(normalLayoutMode);
            }
            GridView gv_layout = mDialog.findViewById(R.id.gridView_layout);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog clears the function button's selected state and tells
                    // DialogManager that the HomeLayoutDialog class is gone.
                    setSelected(false);
                    DialogManager.get().dismissDialog(HomeLayoutDialog.class);
                }
            });
            ((HomeLayoutDialog) mDialog).setDialogCallback(new HomeLayoutDialog.DialogCallback() {
                @Override
                public void onPopClick(boolean isPop) {
                    if (getPresenter() != null) {
                        // The pop toggle becomes a screen-mode switch request carrying the flag.
                        getPresenter().sendSwitchScreenModeRequest(isPop);
                    }
                }
            });
            Button layoutSnapshotButton = mDialog.findViewById(R.id.tv_bt_layoutshot);
            layoutSnapshotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClickLayoutSnapshot();
                }
            });

            Button clearMainButton = mDialog.findViewById(R.id.tv_bt_clean_mainscreen);
            clearMainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealClickClearMainScreen();
                }
            });
            Button clearSubButton = mDialog.findViewById(R.id.tv_bt_clean_subscreen);
            clearSubButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealClickClearSubScreen();
                }
            });
            // Sizes the three action buttons according to whether the extended-screen clear is
            // shown.
            freshButtonUI(layoutSnapshotButton, clearMainButton, clearSubButton);

            gv_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Log.v("ccc","点击切换布局 position：" + position);
                    DialogLayoutAdapter.Bean bean = (DialogLayoutAdapter.Bean) gv_layout.getAdapter().getItem(position);
                    LogUtils.v("ccc bean:" + bean);
                    // Server layouts swap the first two positions and shift the rest up by one:
                    // position 0 sends 2, 1 sends 1, 2 sends 3 and 5 sends 6.
                    if(bean.isServerLayout){

                        int layoutType;
                        if (position == 0) {
                            layoutType = 2;
                        } else if (position == 1) {
                            layoutType = 1;
                        } else {
                            layoutType = position + 1;
                        }
                        if (getPresenter() != null) {
                            getPresenter().sendScreenLayoutRequest(layoutType);
                        }

                    }else{
                        // Local layouts turn the position into a pair of mode values, which are
                        // sent as two arguments.
                        int[] modes = HomeLayoutDialog.getLayoutModeByPosition(position);
                        if (getPresenter() != null) {
                            getPresenter().sendSwitchLayoutMode(modes[0], modes[1]);
                        }
                    }
                    // Any pick in the standard grid closes the dialog, whether or not a request
                    // was sent.
                    mDialog.dismiss();
                }
            });
            final GridView customLayoutGridView = (GridView) mDialog.findViewById(R.id.gridView_layout_custom);
            customLayoutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CustomLayoutBean cbean = (CustomLayoutBean) customLayoutGridView.getAdapter().getItem(position);
                    // A type of 0 marks the add entry. The add dialog opens and the layout dialog
                    // closes, so the chosen editor starts on its own.
                    if(cbean.getType() == 0){//点击添加
                        showCustomLayoutDialog();
                        mDialog.dismiss();
                    }else{
                        // A deletable entry only asks for confirmation, and the layout dialog
                        // stays open; other entries switch to that layout and close the dialog.
                        if(cbean.isDeletable()){
                            //删除自定义布局
                            showDeleteCustomLayoutTip(cbean);
                        }else{
                            //选中并切换到自定义布局
                            if (getPresenter() != null) {
                                getPresenter().sendSwitchLayoutMode(cbean);
                            }
                            mDialog.dismiss();
                        }
                    }
                }
            });
            ((HomeLayoutDialog) mDialog).showAtView(anchorView);
            ((HomeLayoutDialog) mDialog).setCustomLayoutData(response.CustomLayoutList, response.CurrentCustomRects);

        }
    }

    /**
     * This overload has the same wiring as the one above but no custom grid and no custom data. A
     * change to the shared parts must be made in both.
     */
    protected void showLayoutDialog(View anchorView) {
        ControllerFragment controllerFragment = findControllerFragment();
        if (controllerFragment != null && getPresenter() != null) {
            mDialog = new HomeLayoutDialog(anchorView.getContext(), R.style.dialog_ios_style_t);
            ScreenLayoutDefines.tagRemoteSwitchScreenMode normalLayoutMode = getPresenter().getNormalLayoutMode();
            if(normalLayoutMode != null){
                ((HomeLayoutDialog)mDialog).updateLayout(normalLayoutMode);
            }
            GridView gv_layout = mDialog.findViewById(R.id.gridView_layout);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setSelected(false);
                    DialogManager.get().dismissDialog(HomeLayoutDialog.class);
                }
            });
            ((HomeLayoutDialog) mDialog).setDialogCallback(new HomeLayoutDialog.DialogCallback() {
                @Override
                public void onPopClick(boolean isPop) {
                    if (getPresenter() != null) {
                        getPresenter().sendSwitchScreenModeRequest(isPop);
                    }
                }
            });
            Button layoutSnapshotButton = mDialog.findViewById(R.id.tv_bt_layoutshot);
            layoutSnapshotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClickLayoutSnapshot();
                }
            });

            Button clearMainButton = mDialog.findViewById(R.id.tv_bt_clean_mainscreen);
            clearMainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealClickClearMainScreen();
                }
            });
            Button clearSubButton = mDialog.findViewById(R.id.tv_bt_clean_subscreen);
            clearSubButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealClickClearSubScreen();
                }
            });
            freshButtonUI(layoutSnapshotButton, clearMainButton, clearSubButton);

            gv_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Log.v("ccc","点击切换布局 position：" + position);
                    DialogLayoutAdapter.Bean bean = (DialogLayoutAdapter.Bean) gv_layout.getAdapter().getItem(position);
                    LogUtils.v("ccc bean:" + bean);
                    if(bean.isServerLayout){

                        int layoutType;
                        if (position == 0) {
                            layoutType = 2;
                        } else if (position == 1) {
                            layoutType = 1;
                        } else {
                            layoutType = position + 1;
                        }
                        if (getPresenter() != null) {
                            getPresenter().sendScreenLayoutRequest(layoutType);
                        }

                    }else{
                        int[] modes = HomeLayoutDialog.getLayoutModeByPosition(position);
                        if (getPresenter() != null) {
                            getPresenter().sendSwitchLayoutMode(modes[0], modes[1]);
                        }
                    }
                    mDialog.dismiss();
                }
            });
            ((HomeLayoutDialog) mDialog).showAtView(anchorView);
        }
    }

    private void showDeleteCustomLayoutTip(final CustomLayoutBean customLayoutBean) {
        // Keeps at most one delete confirmation on screen.
        if(mDeleteCustomLayoutDialog != null){
            mDeleteCustomLayoutDialog.dismiss();
        }
        mDeleteCustomLayoutDialog = new Dialog(getActivity(), R.style.dialog_ios_style);
        mDeleteCustomLayoutDialog.setContentView(R.layout.dialog_delete_custom_layout);
        mDeleteCustomLayoutDialog.findViewById(R.id.textView_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getPresenter() != null){
                    // Operation code 2 goes with the bean being removed; the add paths use code 1.
                    getPresenter().sendCustomLayoutOperateRequest(2,customLayoutBean);
                }
                // On confirm, both the confirmation and the layout dialog close. The cast assumes
                // mDialog still holds the HomeLayoutDialog that opened this confirmation.
                mDeleteCustomLayoutDialog.dismiss();
                ((HomeLayoutDialog)mDialog).dismiss();
            }
        });
        mDeleteCustomLayoutDialog.findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On cancel, only the confirmation closes and the layout dialog redraws its custom
                // list.
                mDeleteCustomLayoutDialog.dismiss();
                ((HomeLayoutDialog)mDialog).refreshCusomLayout();
            }
        });
        mDeleteCustomLayoutDialog.setCanceledOnTouchOutside(false);
        mDeleteCustomLayoutDialog.show();
    }

    private void showCustomLayoutDialog() {
        // The type given to onConfirm picks the editor: ADD_LAYOUT_COMMON opens the common editor
        // and ADD_LAYOUT_DRAW_INTO the picture-in-picture one. Any other value does nothing.
        AddCustomLayoutDialog customLayoutDialog = new AddCustomLayoutDialog(getActivity(),0);
        customLayoutDialog.setDialogCallback(new AddCustomLayoutDialog.DialogCallback() {
            @Override
            public void onConfirm(int type) {
                if(type ==ADD_LAYOUT_COMMON){
                    //打开普通编辑
                    addCommonLayout();
                }else if(type == ADD_LAYOUT_DRAW_INTO){
                    //打开画中画编辑
                    addDrawintoLayout();
                }
            }
        });
        customLayoutDialog.show();
    }

    private void addCommonLayout() {
        // The editor is sized from the width and height of the last custom layout response, which
        // are zero if none has arrived.
        CustomLayoutDialog customLayoutDialog = new CustomLayoutDialog(getActivity(),R.style.dialog_ios_style,ADD_LAYOUT_COMMON,mCustomLayoutViewWidth,mCustomLayoutViewHeight);
        customLayoutDialog.setDialogCallback(new CustomLayoutDialog.DialogCallback() {
            @Override
            public void onConfirm(List<RectF> windowsInfos) {
                //添加自定义布局
                if(getPresenter() != null){
                    // The new layout is built from the drawn rectangles, marked selected, and sent
                    // with operation code 1.
                    CustomLayoutBean item =new CustomLayoutBean(ADD_LAYOUT_COMMON,windowsInfos);
                    item.setSelected(true);
                    getPresenter().sendCustomLayoutOperateRequest(1,item);
                }
            }
        });
        customLayoutDialog.show();
    }

    private void addDrawintoLayout() {
        // Matches addCommonLayout except for the ADD_LAYOUT_DRAW_INTO type, which goes to both the
        // editor and the bean.
        CustomLayoutDialog customLayoutDialog = new CustomLayoutDialog(getActivity(),R.style.dialog_ios_style,ADD_LAYOUT_DRAW_INTO,mCustomLayoutViewWidth,mCustomLayoutViewHeight);
        customLayoutDialog.setDialogCallback(new CustomLayoutDialog.DialogCallback() {
            @Override
            public void onConfirm(List<RectF> windowsInfos) {
                //添加自定义布局
                if(getPresenter() != null){
                    CustomLayoutBean item =new CustomLayoutBean(ADD_LAYOUT_DRAW_INTO,windowsInfos);
                    item.setSelected(true);
                    getPresenter().sendCustomLayoutOperateRequest(1,item);
                }
            }
        });
        customLayoutDialog.show();
    }

    /**
     * With the extended-screen clear shown, all three buttons get the dp130 width; otherwise the
     * sub-screen button is hidden and the other two get dp150. The buttons' layout params must be
     * LinearLayout.LayoutParams for these casts to work.
     */
    private void freshButtonUI(View layoutSnapshotButton, View clearMainButton, View clearSubButton) {
        final Resources res = layoutSnapshotButton.getResources();
        if (Common.isShowClearExtScreen()) {
            int w = (int) res.getDimension(R.dimen.dp130);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutSnapshotButton.getLayoutParams();
            lp.width = w;
            layoutSnapshotButton.setLayoutParams(lp);
            lp = (LinearLayout.LayoutParams) clearMainButton.getLayoutParams();
            lp.width = w;
            clearMainButton.setLayoutParams(lp);
            clearSubButton.setVisibility(View.VISIBLE);
            lp = (LinearLayout.LayoutParams) clearSubButton.getLayoutParams();
            lp.width = w;
            clearSubButton.setLayoutParams(lp);
        } else {
            int w = (int) res.getDimension(R.dimen.dp150);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutSnapshotButton.getLayoutParams();
            lp.width = w;
            layoutSnapshotButton.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) clearMainButton.getLayoutParams();
            lp.width = w;
            clearMainButton.setLayoutParams(lp);
            clearSubButton.setVisibility(View.GONE);
        }
    }

    private void doClickLayoutSnapshot() {
        ControllerFragment controllerFragment = findControllerFragment();
        if (controllerFragment != null) {
            // The layout dialog closes before the snapshot panel appears over the control view.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (mFrmHomeLayoutSnapshotLayout != null) {
                View rootView = mFrmHomeLayoutSnapshotLayout.getViewGroup();
                // The panel's root is added to the control view only the first time; later clicks
                // find it already attached and just show it.
                if (rootView.getParent() == null) {
                    controllerFragment.getFlControlView().addView(rootView);
                }
                mFrmHomeLayoutSnapshotLayout.show();
            }
        }
    }

    private void dealClickClearMainScreen() {
        if (getActivity() == null) {
            return;
        }
        // The layout dialog closes first, and the confirmation then takes its place in mDialog so
        // that disconnect or reset can dismiss it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        DialogConfirmNotice dialogConfirmNotice = new DialogConfirmNotice(getActivity(), R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                LogUtils.v("ccc 确认清除所有主屏画面");
                if (getPresenter() != null) {
                    getPresenter().sendClearAllSourceRequest();
                }
                // The toast shows as soon as the user confirms, without waiting for a reply;
                // mDialog here is the confirmation itself.
                mRefService.showToast(R.string.clear_all_main_screen_tips);
                mDialog.dismiss();
            }
        });
        dialogConfirmNotice.show();
        // Title and notice text are set after show().
        dialogConfirmNotice.setCustomTitle(ResUtils.getString(R.string.delete_all));
        dialogConfirmNotice.setCustomNotice(ResUtils.getString(R.string.is_clear_all_main_screen));
        mDialog = dialogConfirmNotice;
    }

    private void dealClickClearSubScreen() {
        if (getActivity() == null) {
            return;
        }
        // Same flow as the main-screen clear, but with the sub-screen request, text and toast.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        DialogConfirmNotice dialogConfirmNotice = new DialogConfirmNotice(getActivity(), R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                LogUtils.v("ccc 确认清除所有副屏画面");
                if (getPresenter() != null) {
                    getPresenter().sendClearAllSubSourceRequest();
                }
                mRefService.showToast(R.string.clear_all_sub_screen_tips);
                mDialog.dismiss();
            }
        });
        dialogConfirmNotice.show();
        dialogConfirmNotice.setCustomTitle(ResUtils.getString(R.string.delete_all));
        dialogConfirmNotice.setCustomNotice(ResUtils.getString(R.string.is_clear_all_sub_screen));
        mDialog = dialogConfirmNotice;
    }

    /**
     * 更新视图样式
     * @param caller            来自哪里的切换
     */
    public void showUpdateScreen(final ArrayList<Integer> newSelectedList, final boolean fromSwitchSource, final String caller) {
        final ControllerFragment controllerFragment = findControllerFragment();
        if (controllerFragment != null) {
            ScreenLayoutDefines.tagRemoteSwitchScreenMode mode = ScreenLayoutManager.get().getLastSwitchScreenMode();
            // A missing mode counts as layout mode 0.
            int layoutMode = mode == null ? 0 : mode.LayoutMode;
            // While the layout dialog is open in mode 0, it is updated in place and the custom
            // list is requested with a null view. The reply then reaches showLayoutDialog with no
            // anchor, which only refills the list.
            if(mDialog instanceof HomeLayoutDialog && layoutMode == 0){
                HomeLayoutDialog layoutDialog = (HomeLayoutDialog) mDialog;
                layoutDialog.updateLayout(mode);
                getPresenter().sendCustomLayoutRequest(null);
            }
            // The fragment updates run only when a mode exists, and they are posted to the UI
            // thread.
            if (mode != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A SetKeepToolBarShow of 1 keeps the tools view shown for NewSurfaceID.
                        controllerFragment.setKeepToolsView(mode.SetKeepToolBarShow == 1, mode.NewSurfaceID);
                        controllerFragment.updateScreenLayoutMode(mode.SwitchRectList, newSelectedList, fromSwitchSource);
                        if(mFrmHomeLayoutSnapshotLayout != null){
                            mFrmHomeLayoutSnapshotLayout.onSwitchMode(mode.LayoutMode);
                        }
                        // The sub-screen UI is refreshed only once a sub-screen has been set up.
                        if (ControllerFragment.isSetupSubScreen) {
                            controllerFragment.updateSubModeUI();
                        }
                        // Passes the selected ids, the layout mode and the caller on to other
                        // delegates.
                        obtainSelfMessage().setKey("notify_screen_switch_id_mode")
                                .setObj(newSelectedList)
                                .setArg1(mode.LayoutMode).putDataString("caller", caller).sendToTarget();
                    }
                });
            }
        }
    }

    public void slotRemoteScreenLayoutSnapshotOperateResponse(ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateResponse pkg) {
        if (mFrmHomeLayoutSnapshotLayout != null) {
            // Passes the snapshot operation result to the panel, if one exists.
            mFrmHomeLayoutSnapshotLayout.slotRemoteScreenLayoutSnapshotOperateResponse(pkg);
        }
    }

    public void slotScreenLayoutSnapshotOperateNotify(ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateNotify pkg) {
        if (mFrmHomeLayoutSnapshotLayout != null) {
            // Passes the snapshot change notice to the panel, if one exists.
            mFrmHomeLayoutSnapshotLayout.slotRemoteScreenLayoutSnapshotOperateNotify(pkg);
        }
    }

    public void slotSecondScreenCleanResponse(ScreenLayoutDefines.tagRemoteSecondScreenCleanResponse pkg) {
        LogUtils.v("ccc pkg:" + pkg);
        // Only a Result of 0 shows the sub-screen cleared toast.
        if (pkg.Result == 0) {
            mRefService.showToast(R.string.clear_all_sub_screen_tips);
        }
    }

    public void resetPipTimer(){
        ControllerFragment controllerFragment = findControllerFragment();
        // Does nothing when no controller fragment is found.
        if(controllerFragment == null) return;
        controllerFragment.resetPipTimer();
    }

    public void slotSwitchSelectedId(ArrayList<Integer> newSelectedList) {
        LogUtils.v("ccc slotSwitchSelevtedId newSelectedList:" + newSelectedList);
        if(getPresenter() != null){
            // Drag-and-drop switches are sent with the caller tag "dragScreenToswitch".
            getPresenter().sendScreenSourceToCast(newSelectedList,"dragScreenToswitch");
        }
    }

    public void slotCustomLayoutResponse(final View view, final ScreenLayoutDefines.tagCustomLayoutGetResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is null when the request came from showUpdateScreen, and
                // showLayoutDialog then only refills the open dialog.
                if(view != null){
                    view.setSelected(true);
                }
                showLayoutDialog(view,response);
            }
        });
    }

    public void closeLayoutSnapshot(){
        if(mFrmHomeLayoutSnapshotLayout != null){
            // Hides the snapshot panel, if one exists.
            mFrmHomeLayoutSnapshotLayout.hide();
        }
    }

    public void showReceivingTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is posted to the UI thread, since callers may be on another thread.
                mRefService.showToast(R.string.now_receiving_campuslive);
            }
        });
    }
}
