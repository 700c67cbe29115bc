/*
 * Adds the remote apps entry to the home function panel and runs its flow: a click asks the
 * presenter for the remote app list, and when that list returns through showAppListData a dialog
 * of apps opens. From it an app is switched onto a screen window, or the remote apps are cleared.
 * The mbNeedShowAppDialog flag ties each response to a click. showRunningApp puts a
 * RunningThridPartyAppFragment tagged "APP" over the controller fragment, and the
 * "to_close_application" event finds it again by that tag to close it.
 */
package belrenor.ux.delegate.impl;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.app3rd.App3rdDefines;
import belrenor.ux.DialogAppsAdapter;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.RunningThridPartyAppFragment;
import belrenor.ux.presenter.ApplicationPresenter;

/**
 * 应用
 */
public class ApplicationDelegate extends AbsMoreDelegate<ApplicationPresenter> {
    /**
     * Set by a click and cleared by the first showAppListData call, so a list response that no
     * click asked for is dropped and one click opens at most one dialog.
     */
    private boolean mbNeedShowAppDialog = false;

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_application, R.string.apps, R.drawable.selector_func_application);
    }

    @Override
    protected void initMetaEvent() {
        // Subscribes to the close event handled in onReceiveMetaEvent; the key string must match
        // the one checked there.
        registerFirstMetaEvent(
                new String[]{"to_close_application"}
        );
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage message) {
        if ("to_close_application".equals(message.getKey())) {
            closeApplication();
        }
    }

    @Override
    public void onViewClick(int viewId) {
        LogUtils.v("ccc s_nSharing:" + Common.s_nSharing
                + " s_nShareScreenRole:" + Common.s_nShareScreenRole
                + " s_nGroupStatus:" + Common.s_nGroupStatus);
        // Set before the request so the reply handled in showAppListData knows it was asked for;
        // with a null presenter the flag stays set until the next list response arrives.
        mbNeedShowAppDialog = true;
        if (getPresenter() != null)
            getPresenter().sendRemoteAppGetListRequest();
    }

    @Override
    public boolean onCheckSupport(int viewId) {
        return Common.s_bSupportOtherApps;
    }

    public void showAppListData(final App3rdDefines.tagRemoteAppGetListResponse response) {
        // Clearing the flag here, before posting to the UI thread, means a second response
        // arriving before the dialog shows is ignored.
        if (getActivity() == null || !mbNeedShowAppDialog) return;
        mbNeedShowAppDialog = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAppListDialog(getActivity(), response);
            }
        });
    }

    /**
     * 显示应用列表
     */
    protected void showAppListDialog(final Activity activity, final App3rdDefines.tagRemoteAppGetListResponse response) {
        if (activity == null) return;
        // Any open Dialog is dismissed first so only one app list is on screen; showCleanTips uses
        // the same call to close it.
        dismissDialog(Dialog.class);
        final Dialog dialog = new Dialog(activity, R.style.dialog_ios_style);
        dialog.setContentView(R.layout.dialog_home_app);
        GridView gridViewApps = (GridView) dialog.findViewById(R.id.gridView_apps);
        TextView textView_cancel = (TextView) dialog.findViewById(R.id.textView_cancel);
        TextView textView_clear_app = (TextView) dialog.findViewById(R.id.textView_clear_app);
        // The adapter and the item click handler both read response.RemoteAppGetInfoList, so a
        // grid position is also an index into that list.
        DialogAppsAdapter appsAdapter = new DialogAppsAdapter(activity, (ArrayList) response.RemoteAppGetInfoList);
        gridViewApps.setAdapter(appsAdapter);
        textView_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        gridViewApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
                //查看是否还有可用的窗口
                ArrayList<Integer> mOccupiedIdList = ScreenLayoutManager.get().getCloneSelectIdList();
                // Layout mode 0 limits by count: with a current maximum of 4 windows and 4 ids
                // already selected, 4 < 4 is false, so a toast shows and the handler returns with
                // the dialog still open; other modes ask the layout manager whether an
                // upper-screen position is free.
                if (ScreenLayoutManager.get().getLayoutMode() == 0) {
                    boolean maxSelected = mOccupiedIdList.size() < Common.getCurrentMaxWindows();
                    if (!maxSelected) {
                        mRefService.showToast(R.string.mapping_select_max);
                        return;
                    }
                } else {
                    if (!ScreenLayoutManager.get().hasAvailablePosForUpScreen()) {
                        mRefService.showToast(R.string.mapping_select_max);
                        return;
                    }
                }

                // On a connection error only a toast is shown and no switch request is sent, but
                // the dialog is still dismissed below.
                if (EBoxSdkHelper.get().isConnectErr()) {
                    //判断网络
                    mRefService.showToast(R.string.network_exception);
                } else {
                    if (getPresenter() != null) {
                        getPresenter().sendAppSwitchRequest(response.RemoteAppGetInfoList.get(index).AppPkgName, true,
                                0);
                    }
                }
                dialog.dismiss();
            }
        });
        // Clearing goes through the presenter; the dialog stays open until showCleanTips shows the
        // notice and dismisses it.
        textView_clear_app.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().sendRemote3RdAppCleanRequest();
                }
            }
        });
        showDialog(dialog);
    }

    private void showRunningAppFrament(String appPkgName, int fromType) {
        Log.d("app", "ControllerFragment showRunningAppFrament going to  show ");
        // Nothing happens without a controller fragment, or when a fragment tagged "APP" already
        // exists, so repeated calls do not stack running-app screens.
        ControllerFragment Controller = findControllerFragment();
        if (Controller != null) {
            RunningThridPartyAppFragment appfrm = (RunningThridPartyAppFragment) findFragmentByTag("APP");
            if (appfrm == null) {
                RunningThridPartyAppFragment runningThridPartyAppFragment = new RunningThridPartyAppFragment();
                runningThridPartyAppFragment.setAppPkgName(appPkgName);
                runningThridPartyAppFragment.setFromType(fromType);
                runningThridPartyAppFragment.onServiceConnected(mRefService);

                FragmentTransaction fragmentTransaction = Controller.getFragmentManager().beginTransaction();

                ControllerFragment.initFragmentTransaction(fragmentTransaction, true);

                // The controller is hidden rather than removed, and addToBackStack below lets a
                // back press undo the transaction and show it again.
                fragmentTransaction.hide(Controller);

                if (runningThridPartyAppFragment.isAdded()) {
                    fragmentTransaction.show(runningThridPartyAppFragment);
                } else {
                    fragmentTransaction.add(R.id.layoutCenterFrame, runningThridPartyAppFragment, "APP");
                }

                fragmentTransaction.addToBackStack("APP");

                fragmentTransaction.commit();
            }
        }
    }

    /**
     * With no activity attached yet, a background thread polls every 100 ms until one is, then
     * hands the fragment work to the UI thread; an interrupt is only printed and the loop keeps
     * waiting.
     */
    public void showRunningApp(final String appPkgName, final int fromType) {
        if (getActivity() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (getActivity() == null) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRunningAppFrament(appPkgName, fromType);
                        }
                    });
                }
            }).start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRunningAppFrament(appPkgName, fromType);
                }
            });
        }
    }

    private void closeApplication() {
        // Uses the same "APP" tag as showRunningAppFrament, and asks the fragment to close only
        // when it is both found and added.
        RunningThridPartyAppFragment thridframent = (RunningThridPartyAppFragment) findFragmentByTag("APP");
        if (null != thridframent) {
            if (thridframent.isAdded()) {
                thridframent.closeApp();
            }
        }
    }

    /**
     * 提示已清除并关闭应用列表对话框
     */
    public void showCleanTips() {
        mRefService.showToast(R.string.clear_app_notice);
        // 关闭应用列表对话框
        dismissDialog(Dialog.class);
    }

    @Override
    public int getDefGroup() {
        // Default group of this entry; BookmarkDelegate returns 3.
        return 2;
    }
}
