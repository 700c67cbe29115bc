/*
 * Builds screen-mode switch requests from the shared ScreenLayoutManager state, sends them through
 * ScreenLayoutModule, and routes the answers and remote notifies to the ScreenLayoutDelegate view.
 * Every switch variant (toolbar, layout, mode, clear, cast source, custom layout) ends in
 * sendSwitchScreenModeRequest(request), which restores the request's Caller on the response before
 * dealSwitchScreenModeResponse writes it into the manager and refreshes the view. Remote switch
 * notifies take a separate path: dealSwitchModeNotify filters them by the sub-screen flag and then
 * updates the manager. The manager is the single state shared by all methods, read when requests
 * are built and written when responses or notifies arrive.
 */
package belrenor.ux.presenter;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import belrenor.common.LogUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.core.observer.CastObserver;
import belrenor.model.screen.CustomLayoutBean;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.model.screen.ScreenLayoutModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.ScreenLayoutDelegate;
import belrenor.ux.fragment.ControllerFragment;

public class ScreenLayoutPresenter extends AbsMetaPresenter<ScreenLayoutDelegate, ScreenLayoutModule> {

    /**
     * Result code checked first in dealSwitchScreenModeResponse; when it comes back, the view only
     * shows the receiving tip and the manager state is left unchanged.
     */
    public static final int RESULT_SWITCH_SCREEN_LIVING = 4;
    /**
     * Shared singleton holding the current mode, sub mode and selected id list; request builders
     * read from it and responses and notifies write back into it.
     */
    private final ScreenLayoutManager mManager = ScreenLayoutManager.get();

    @Override
    public void subscribeObserves() {

        // Snapshot operate notifies go to the view unchanged, with no manager update.
        getModule().getScreenLayoutSnapshotOperateNotify().observe(
                ScreenLayoutPresenter.this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateNotify>() {
                    @Override
                    public void onChanged(ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateNotify tagRemoteScreenLayoutSnapshotOperateNotify) {
                        getView().slotScreenLayoutSnapshotOperateNotify(tagRemoteScreenLayoutSnapshotOperateNotify);
                    }
                })
        );

        // Remote mode switches can arrive without a local request, so they are applied through
        // dealSwitchModeNotify rather than the response path.
        getModule().getSwitchScreenModeNotify().observe(this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSwitchScreenMode>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagRemoteSwitchScreenMode tagRemoteSwitchScreenMode) {
                LogUtils.d(("box-new tagRemoteSwitchScreenMode "+tagRemoteSwitchScreenMode));
                dealSwitchModeNotify(tagRemoteSwitchScreenMode);
            }
        }));
    }

    @Override
    public void loadSyncData() {
        // Initial sync sends one snapshot operate request; its response is delivered to
        // slotRemoteScreenLayoutSnapshotOperateResponse through
        // sendScreenLayoutSnapshotOperateRequest.
        ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate tagRemote = new ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate();
        tagRemote.Caller = "fromAndroidController";
        tagRemote.OperaType = 4;
        sendScreenLayoutSnapshotOperateRequest(tagRemote);
    }

    /**
     * 发送切换屏幕模式请求
     */
    public void sendSwitchScreenModeRequest(ScreenLayoutDefines.tagRemoteSwitchScreenMode request) {
        // Caller is captured here because the response object is filled from this local; this lets
        // showUpdateScreen report which action (for example "switchMode" or "clearAllSource")
        // started the switch.
        String from = request.Caller;
        getModule().sendSwitchScreenModeRequest(request).observeOnce(ScreenLayoutPresenter.this,warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSwitchScreenModeResponse>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagRemoteSwitchScreenModeResponse tagRemoteSwitchScreenModeResponse) {
                tagRemoteSwitchScreenModeResponse.Caller = from;
                dealSwitchScreenModeResponse(tagRemoteSwitchScreenModeResponse);
            }
        }));
    }

    /**
     * 发送切换屏幕模式请求
     */
    public void sendSwitchScreenModeRequest(boolean isBottom) {
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mRequest = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mRequest.Mode = mManager.getLayoutMode();
        mRequest.SubMode = mManager.getLayoutSubMode();
        // Toolbar location is derived from the flag: false gives 1 + 0 = 1, true gives 1 + 1 = 2.
        mRequest.ToolbarLocation = 1 + (isBottom?1:0);
        mRequest.ScreenLayout = 1;
        mRequest.Caller = "switchMode";
        // Current selection is resent unchanged, so only the toolbar location and layout differ
        // from the present state.
        ArrayList<Integer> idList = mManager.getCloneSelectIdList();
        mRequest.SwitchIdList = idList;
        sendSwitchScreenModeRequest(mRequest);
    }

    /**
     * 发送清空所有源请求
     */
    public void sendClearAllSourceRequest() {
        // Builds one 0 entry per slot of the current mode, for example mode 4 gives [0, 0, 0, 0];
        // a mode of 0 or less leaves the list empty.
        ArrayList<Integer> list = new ArrayList<>();
        if (mManager.getLayoutMode() > 0) {
            while (list.size() < mManager.getLayoutMode()) {
                list.add(0);
            }
        }
        // Keeps the current mode and sub mode and replaces only the id list, so every slot is
        // emptied while the layout stays the same.
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mRequest = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mRequest.Caller = "clearAllSource";
        mRequest.Mode = mManager.getLayoutMode();
        mRequest.SubMode = mManager.getLayoutSubMode();
        mRequest.SwitchIdList = list;
        sendSwitchScreenModeRequest(mRequest);
    }

    /**
     * 发送清空所有副源请求
     */
    public void sendClearAllSubSourceRequest() {
        // The secondary clean response goes straight to the view; the manager is not updated here.
        getModule().sendSecondScreenCleanRequest().observeOnce(ScreenLayoutPresenter.this,warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSecondScreenCleanResponse>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagRemoteSecondScreenCleanResponse tagRemoteSecondScreenCleanResponse) {
                getView().slotSecondScreenCleanResponse(tagRemoteSecondScreenCleanResponse);
            }
        }));
    }

    /**
     * 发送切换投屏模式请求
     */
    public void sendScreenLayoutRequest(int layout) {
        // Same as the toolbar variant except that ScreenLayout comes from the argument and
        // ToolbarLocation is left unset.
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mRequest = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mRequest.Mode = mManager.getLayoutMode();
        mRequest.SubMode = mManager.getLayoutSubMode();
        mRequest.ScreenLayout = layout;
        mRequest.Caller = "switchMode";
        ArrayList<Integer> idList = mManager.getCloneSelectIdList();
        mRequest.SwitchIdList = idList;
        sendSwitchScreenModeRequest(mRequest);
    }

    /**
     * 发送切换屏幕布局模式
     */
    public void sendSwitchLayoutMode(int mode, int subMode) {
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mRequest = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mRequest.Mode = mode;
        mRequest.SubMode = subMode;
        //发送切换屏幕LayoutMode模式
        ArrayList<Integer> idList = mManager.getCloneSelectIdList();
        // Fits the selected id list to the slot count of the new mode; mode 0 or a list that
        // already has the right size is sent as is.
        if (mRequest.Mode != 0 &&
                idList.size() != mRequest.Mode) {
            if (idList.size() < mRequest.Mode) {
                // Growing pads the end with 0 entries, for example mode 4 with [5, 7] becomes [5,
                // 7, 0, 0].
                while (idList.size() < mRequest.Mode) {
                    idList.add(0);
                }
            } else {
                // 先移除空位(0)，不足时再从末尾移除
                whileEnd:
                while (idList.size() > mRequest.Mode) {
                    // Each pass removes the first 0 found and restarts the outer loop, so indexes
                    // are not reused after a removal; for example mode 2 with [5, 0, 7, 0] becomes
                    // [5, 7, 0] and then [5, 7].
                    for (int i = 0; i < idList.size(); i++) {
                        if (idList.get(i) == 0) {
                            idList.remove(i);
                            continue whileEnd;
                        }
                    }
                    // Reached only when no 0 is left, so real ids are dropped from the end, for
                    // example mode 1 with [5, 7] becomes [5].
                    idList.remove(idList.size() - 1);
                }
            }
        }
        mRequest.Caller = "switchMode";
        mRequest.SwitchIdList = idList;
        sendSwitchScreenModeRequest(mRequest);
    }

    /**
     * 存在自定义布局 切换回来的,传递这个
     */
    public void sendSwitchLayoutMode(CustomLayoutBean layout) {
        // The custom layout variant sets only the custom layout fields; mode, sub mode and id list
        // are not filled in.
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mRequest = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mRequest.IsSwitchCustomLayout = 1;
        mRequest.SwitchCustomLayout = layout;
        mRequest.Caller = "switchMode";
        sendSwitchScreenModeRequest(mRequest);
    }

    /**
     * 发送屏幕快照操作请求
     */
    public void sendScreenLayoutSnapshotOperateRequest(ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperate data) {
        getModule().sendScreenLayoutSnapshotOperateRequest(data).observeOnce(ScreenLayoutPresenter.this,warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateResponse>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateResponse tagRemoteScreenLayoutSnapshotOperateResponse) {
                getView().slotRemoteScreenLayoutSnapshotOperateResponse(tagRemoteScreenLayoutSnapshotOperateResponse);
            }
        }));
    }

    /**
     * 设置选中的新投屏源
     */
    public void sendScreenSourceToCast(int tSurfaceID, int index, String tCaller) {
        // The manager builds the new selection with the surface id placed at the given index, and
        // the result is sent with the current mode.
        ArrayList<Integer> idList = mManager.setSelectNewCastSurfaceId(tSurfaceID, index);
        sendScreenSourceToCast(idList, tCaller);
    }


    /**
     * 设置选中的新投屏源
     */
    public void sendScreenSourceToCast(ArrayList<Integer> idList, String tCaller) {
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mRequest = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mRequest.Mode = mManager.getLayoutMode();
        mRequest.SubMode = mManager.getLayoutSubMode();
        mRequest.SwitchIdList = idList;
        mRequest.Caller = tCaller;
        Log.v("ppp", "视频源上屏 mode:" + mRequest + " caller:" + tCaller);
        sendSwitchScreenModeRequest(mRequest);
    }

    /**
     * 处理发送切换请求返回
     */
    private void dealSwitchScreenModeResponse(ScreenLayoutDefines.tagRemoteSwitchScreenModeResponse res) {
        // Order matters: the receiving result is tested before isNotSuccess, so it shows the tip
        // even if it is not a success code; other failures return silently, and only success
        // updates the manager and then redraws with refresh set to true.
        Log.v("ccc", "CF slotRemoteSwitchModeResponse res:" + res);
        if (res.Result == RESULT_SWITCH_SCREEN_LIVING) {
            getView().showReceivingTip();
        }
        else {
            if(res.isNotSuccess()){
                return ;
            }
            mManager.setSwitchScreenModeResponse(res);
            getView().showUpdateScreen(mManager.getCloneSelectIdList(), true, res.Caller);
        }
    }

    private void dealSwitchModeNotify(ScreenLayoutDefines.tagRemoteSwitchScreenMode data) {

        // Ignores notifies meant for the other screen: a notify counts as sub-screen data only
        // when IsUseSubData is 1, and it must match the static ControllerFragment.isSetupSubScreen
        // flag; for example flag false and IsUseSubData 1 is dropped.
        if((data.IsUseSubData == 1) != ControllerFragment.isSetupSubScreen){
            return;
        }
        boolean refresh = false;
        // The old selection is read before setSwitchScreenMode so it can be compared with the new
        // one afterwards.
        ArrayList<Integer> oldIdList = mManager.getCloneSelectIdList();
        mManager.setSwitchScreenMode(data);
        ArrayList<Integer> idList = mManager.getCloneSelectIdList();
        // refresh can become true only in PIP mode, and only when the selected ids differ in
        // order; otherwise the view is updated with refresh false.
        if (mManager.isPipMode()) {
            LogUtils.v("ccccc 立即隐藏把手, 重新计时");
            getView().resetPipTimer();
            refresh = !mManager.isSameSelectIdSort(oldIdList, idList);
        }
        getView().showUpdateScreen(idList, refresh, "switchMode");
    }

    public ScreenLayoutDefines.tagRemoteSwitchScreenMode getNormalLayoutMode() {
        return mManager.getNormalLayoutMode();
    }


    /**
     * The anchor view is not used here and is passed back with the response so the view receives
     * both together.
     */
    public void sendCustomLayoutRequest(View anchor) {
        getModule().sendCustomLayoutRequest().observeOnce(ScreenLayoutPresenter.this,warpCastObserver(new CastObserver<ScreenLayoutDefines.tagCustomLayoutGetResponse>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagCustomLayoutGetResponse tagCustomLayoutGetResponse) {
                getView().slotCustomLayoutResponse(anchor,tagCustomLayoutGetResponse);
            }
        }));
    }

    /**
     * 发送自定义布局操作请求
     */
    public void sendCustomLayoutOperateRequest(int operate, CustomLayoutBean customLayoutData) {
        getModule().sendCustomLayoutOperateRequest(operate,customLayoutData).observeOnce(ScreenLayoutPresenter.this,warpCastObserver(new CastObserver<ScreenLayoutDefines.tagCustomLayoutOperateResponse>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagCustomLayoutOperateResponse tagCustomLayoutOperateResponse) {

            }
        }));
    }

}
