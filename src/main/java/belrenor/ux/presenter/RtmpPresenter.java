/*
 * Links RtmpFlowDelegate to RtmpModule for push and pull streaming. Persistent notifications
 * update the view, and push/pull status is also mirrored into static fields on Common that other
 * code can read. The request methods send operations through the module: one filters the reply
 * before showing a server list, one only logs the reply, and one ignores the reply entirely.
 */
package belrenor.ux.presenter;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.rtmp.RtmpDefines;
import belrenor.model.rtmp.RtmpModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.RtmpFlowDelegate;

public class RtmpPresenter extends AbsMetaPresenter<RtmpFlowDelegate, RtmpModule> {
    @Override
	public void subscribeObserves() {
		getModule().getPushPullFlowStatusNotify().observe(this, warpCastObserver(new CastObserver<RtmpDefines.tagRemotePushPullFlowNotify>(){
			@Override
			public void onChanged(RtmpDefines.tagRemotePushPullFlowNotify status) {
				LogUtils.v("ccc pull flow notify ,sync:"+status.Sync+",data:"+status.Data);
				// The view is notified before the Common fields are updated, so code that reads
				// those fields during this call still sees the previous values.
				getView().notifyPushPullFlowStatus(status.Sync, status.Data.Type, status.Data.Status,status.Data.Server);
				// Any Type other than 0 is treated as pull and overwrites the pull fields.
				if(status.Data.Type== 0) //推流
				{
					Common.s_bRTMPPushFlowStatus = status.Data.Status;
					Common.s_PushingFlowServer = status.Data.Server;
				}else{
					Common.s_bRTMPPullFlowStatus = status.Data.Status;
					Common.s_PullingFlowServer = status.Data.Server;
				}
			}}));
		getModule().getOptionRtmpPushStatusNotify().observe(this, warpCastObserver(new CastObserver<RtmpDefines.tagOptionRtmpPushStatusNotify>(){
			@Override
			public void onChanged(RtmpDefines.tagOptionRtmpPushStatusNotify status) {	
				getView().notifyRtmpPushStatus(status.Servers, status.PushId, status.PushStatus);
			}}));
	}

	/**
	 * Sends operation type 4 with no RtmpInfo and drops failed replies or replies whose OperaType
	 * is not 4; the caller's status is captured and handed to the view unchanged.
	 */
	public void sendGetPushPullFlowServerListRequest(int typeId,final int status) {
		getModule().sendOptionPushPullFlowOperateRequest(4, typeId, null).observeOnce(this, warpCastObserver(new CastObserver<RtmpDefines.tagOptionPushPullFlowOperateResponse>(){
            @Override
            public void onChanged(RtmpDefines.tagOptionPushPullFlowOperateResponse rsp) {
            	if(rsp.isNotSuccess() || rsp.OperaType != 4) return;
                getView().showSwitchPushPullFlow(rsp.Type, rsp.Servers, status);
            }}));
	}
	
	public void sendSwitchPushPullFlowRequest(int type, int start,
			RtmpDefines.RtmpInfo rtmpInfo) {
		// The reply is only logged; the view learns of the switch through the push/pull
		// notification observed in subscribeObserves.
		getModule().sendRemotePushPullFlowSwitchRequest(type, start, rtmpInfo).observeOnce(this, warpCastObserver(new CastObserver<RtmpDefines.tagRemotePushPullFlowSwitchResponse>(){
            @Override
            public void onChanged(RtmpDefines.tagRemotePushPullFlowSwitchResponse rsp) {
            	LogUtils.v("ccc result:"+rsp.Result+",Start:"+rsp.Start+",type:"+rsp.Type+",Server:"+rsp.Servers);
            }}));
		
	}
	
	public void sendSwitchPushPullFlowAutoPushRequest(int type, int start,
			RtmpDefines.RtmpInfo rtmpInfo) {
		// The reply is received and discarded; observing it only completes the one-shot request.
		getModule().sendRemotePushPullFlowAutoPushSwitchRequest(type, start, rtmpInfo).observeOnce(this, warpCastObserver(new CastObserver<RtmpDefines.tagRemotePushPullFlowSwitchResponse>(){
            @Override
            public void onChanged(RtmpDefines.tagRemotePushPullFlowSwitchResponse rsp) {
            }}));
		
	}


}
