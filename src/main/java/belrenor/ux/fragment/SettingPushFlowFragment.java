/*
 * Builds a settings page holding two FlowServerLayout lists, one for server type 0 (push) and one
 * for type 1 (pull). Each list is wired to send its operate requests to the RtmpSdkPresenter and
 * its toasts to the connected NetworkService. On resume, and whenever the page is shown again, it
 * asks the presenter for both server lists from a background thread. Operate responses arriving
 * through slotOptionPushPullFlowOperateResponse are passed to every layout in
 * mFlowServerLayoutList. mRefService is set only by onServiceConnected, and each layout gets
 * whatever value it holds when that layout is created.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.rtmp.RtmpDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.setting.rtmp.FlowServerLayout;
import belrenor.ux.presenter.RtmpSdkPresenter;

public class SettingPushFlowFragment extends BaseFragment<RtmpSdkPresenter> {

    /**
     * Set only in onServiceConnected and never cleared here. While it is null, both toast
     * callbacks drop their message.
     */
    private NetworkService mRefService;
    /**
     * Created on the first add and null until setupUiHandlers runs, which is why the response slot
     * checks it. After setup it holds the push layout first, then the pull layout.
     */
    private List<FlowServerLayout> mFlowServerLayoutList;

    public SettingPushFlowFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_push_flow, mContainer, false);
    }

    @Override
    public void setupUiEvents() {
    }

    @Override
    public void setupUiHandlers() {
        // The push list is built before the pull list, so it sits at index 0 of
        // mFlowServerLayoutList.
        addPushFlowServerListLayoutChild((ViewGroup) mView.findViewById(R.id.llPushFlowServerListParent));
        addPullFlowServerListLayoutChild((ViewGroup) mView.findViewById(R.id.llPullFlowServerListParent));
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onServiceDisconnecting() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The override of onServiceDisconnecting here is empty, so this call releases nothing.
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("ccc onResume");
        // Every resume triggers a fresh fetch of both lists, so data changed elsewhere shows up
        // when the page comes back.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.d("ccc onHiddenChanged");
            loadData();
        }
    }

    private void addPushFlowServerListLayoutChild(ViewGroup parent) {
        // server type 0: push flow servers
        FlowServerLayout child = new FlowServerLayout(mActivity, 0);
        // Operate requests are sent on unchanged to the presenter path. Toasts need the service
        // and are skipped while it is not connected.
        child.setCallback(new FlowServerLayout.Callback() {
            @Override
            public void sendOptionPushFlowServerOperateRequest(int enOperateRequestType, int enPushPullFlowServerType, RtmpDefines.RtmpInfo refRtmpInfo) {
               sendOperatePushFlowServer(enOperateRequestType, enPushPullFlowServerType, refRtmpInfo);
            }

            @Override
            public void showToast(int resId) {
                if (mRefService != null){
                    mRefService.showToast(resId);
                }
            }

            @Override
            public void showToast(String text) {
                if (mRefService != null){
                    mRefService.showToast(text);
                }
            }
        });
        child.loadLayout(parent);
        // Passes the current mRefService, which is still null if the service connects after the
        // views are set up.
        child.onServiceConnected(mRefService);

        // Both add methods share this lazy creation, so it does not matter which one runs first.
        if (mFlowServerLayoutList == null) {
            mFlowServerLayoutList = new ArrayList<>();
        }
        mFlowServerLayoutList.add(child);
    }

    private void addPullFlowServerListLayoutChild(ViewGroup parent) {
        // server type 1: pull flow servers
        FlowServerLayout child = new FlowServerLayout(mActivity, 1);
        child.setCallback(new FlowServerLayout.Callback() {
            @Override
            public void sendOptionPushFlowServerOperateRequest(int enOperateRequestType, int enPushPullFlowServerType, RtmpDefines.RtmpInfo refRtmpInfo) {
                sendOperatePushFlowServer(enOperateRequestType, enPushPullFlowServerType, refRtmpInfo);
            }

            @Override
            public void showToast(int resId) {
                if (mRefService != null){
                    mRefService.showToast(resId);
                }
            }

            @Override
            public void showToast(String text) {
                if (mRefService != null){
                    mRefService.showToast(text);
                }
            }
        });
        child.loadLayout(parent);
        child.onServiceConnected(mRefService);

        if (mFlowServerLayoutList == null) {
            mFlowServerLayoutList = new ArrayList<>();
        }
        mFlowServerLayoutList.add(child);
    }

    /**
     * Asks for the type 0 list, waits 200 ms, then asks for the type 1 list, all off the UI
     * thread. If the thread is interrupted during the wait, it restores the interrupt flag and
     * skips the type 1 request.
     */
    public void loadData() {
        new Thread(() -> {
            sendGetPushFlowServerList(0);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            sendGetPushFlowServerList(1);
        }).start();
    }

    @Override
    public RtmpSdkPresenter setupPresenter() {
        return new RtmpSdkPresenter();
    }

    @Override
    public void onServiceConnected(Service refService) {
        mRefService = (NetworkService) refService;
    }

    /**
     * Each layout in the list receives the same response object. Before setupUiHandlers has run,
     * the response is ignored.
     */
    public void slotOptionPushPullFlowOperateResponse(RtmpDefines.tagOptionPushPullFlowOperateResponse refPushPullFlowOperateResponse) {
        if (mFlowServerLayoutList == null) return;
        for (FlowServerLayout flowServerLayout : mFlowServerLayoutList) {
            flowServerLayout.slotOptionPushPullFlowOperateResponse(refPushPullFlowOperateResponse);
        }
    }

    private void sendGetPushFlowServerList(int enPushPullFlowServerType) {
        // operate request type 4: get the server list
        sendOperatePushFlowServer(4, enPushPullFlowServerType, null);
    }

    /**
     * Every request from this page goes through this method. A request is silently dropped when
     * getPresenter() returns null.
     */
    private void sendOperatePushFlowServer(int enOperateRequestType, int enPushPullFlowServerType, RtmpDefines.RtmpInfo refRtmpInfo) {
        if (getPresenter() != null){
            getPresenter().sendOperatePushPullFlowServerRequest(enOperateRequestType, enPushPullFlowServerType, refRtmpInfo);
        }
    }
}
