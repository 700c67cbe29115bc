/*
 * Passes push/pull flow server operations from SettingPushFlowFragment to RtmpModule and hands
 * each reply to the fragment without filtering on result or operation type.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.rtmp.RtmpDefines;
import belrenor.model.rtmp.RtmpModule;
import belrenor.ux.fragment.SettingPushFlowFragment;

public class RtmpSdkPresenter extends AbsBoxPresenter<SettingPushFlowFragment, RtmpModule> {

	public void sendOperatePushPullFlowServerRequest(final int operaType, int type, RtmpDefines.RtmpInfo rtmpInfo) {
		// The caller chooses operaType, so the fragment must check the reply's operation type and
		// result itself.
		getModule().sendOptionPushPullFlowOperateRequest(operaType, type, rtmpInfo).observeOnce(this, warpCastObserver(new CastObserver<RtmpDefines.tagOptionPushPullFlowOperateResponse>(){
            @Override
            public void onChanged(RtmpDefines.tagOptionPushPullFlowOperateResponse rsp) {
            	getView().slotOptionPushPullFlowOperateResponse(rsp);
            }}));
	}


}
