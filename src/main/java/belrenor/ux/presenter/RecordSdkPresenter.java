/*
 * Serves SettingRecordFragment. It sends record and campus-format requests to RecordModule and
 * stored-device requests to a lazily fetched CameraModule, and it passes each reply to a matching
 * slot on the fragment. getNotify sets up the long-lived notification observers, including the
 * stored-devices notify that carries the data sendRequestStoredDevices asks for. The three
 * record-set variants all report to the same fragment slot.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.camera.CameraDefines;
import belrenor.model.camera.CameraModule;
import belrenor.model.display.DisplayDefines;
import belrenor.model.record.RecordDefines;
import belrenor.model.record.RecordModule;
import belrenor.ux.fragment.SettingRecordFragment;

public class RecordSdkPresenter extends AbsBoxPresenter<SettingRecordFragment, RecordModule> {

	/**
	 * Cached by getCameraModule on first use; it stays null until a method that needs the camera
	 * module runs.
	 */
	private CameraModule mCameraModule;

    /**
     * Call once to start receiving format-change and stored-device notifications; both observers
     * persist, unlike the one-shot request handlers.
     */
    public void getNotify() {
        getModule().getRecordAndCampusFormatChangedNotify()
                .observe(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordAndCampusFormatChangedNotify>(){
                    @Override
                    public void onChanged(RecordDefines.tagOptionRecordAndCampusFormatChangedNotify status) {
                        getView().slotOptionRecordAndCampusFormatChangedNotify(status);
                    }}));
        getCameraModule()
                .getStoredDevicesNotify()
                .observe(this, warpCastObserver(new CastObserver<CameraDefines.tagOptionIPCCameraStoredDevicesResponse>(){
                    @Override
                    public void onChanged(CameraDefines.tagOptionIPCCameraStoredDevicesResponse status) {
                        getView().slotOptionIPCCameraStoredDevicesResponse(status);
                    }}));
	}

    public void sendRecordAndCampusFormatSetRequest(RecordDefines.OptionRecordAndCampusFormatData data) {
        getModule().sendRecordAndCampusFormatSetRequest(data)
                .observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordAndCampusFormatSetResponse>(){
                    @Override
                    public void onChanged(RecordDefines.tagOptionRecordAndCampusFormatSetResponse response) {
                        getView().slotOptionRecordAndCampusFormatSetResponse(response);
                    }}));
    }

    /**
     * Sends an Info request and reports the current format, not a change.
     */
    public void sendRecordAndCampusFormatInfoRequest() {
        getModule().sendRecordAndCampusFormatInfoRequest()
                .observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordAndCampusFormatInfoResponse>(){
                    @Override
                    public void onChanged(RecordDefines.tagOptionRecordAndCampusFormatInfoResponse status) {
                        getView().slotOptionRecordAndCampusFormatInfoResponse(status);
                    }}));
    }
    
	/**
	 * Unlike the RecordPresenter version, the reply goes to the fragment without any originating
	 * view.
	 */
	public void sendRecordGetRequest(){
		getModule().sendRecordGetRequest()
        .observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordGetResponse>(){
            @Override
            public void onChanged(RecordDefines.tagOptionRecordGetResponse status) {
            	getView().slotRecordingGetResponse(status);
            }}));
	}
	
	public void sendRecordSetRequest(DisplayDefines.tagResolutionItem item){
		getModule().sendRecordSetRequest(item)
        .observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordSetResponse>(){
            @Override
            public void onChanged(RecordDefines.tagOptionRecordSetResponse status) {
            	getView().slotRecordingSetResponse(status);
            }}));
	}
	
	/**
	 * Shares the response type and fragment slot with sendRecordSetRequest, so the fragment cannot
	 * tell from the callback which request produced the reply.
	 */
	public void sendClickStrategySetRequest(DisplayDefines.tagResolutionItem item){
		getModule().sendClickStrategySetRequest(item)
        .observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordSetResponse>(){
            @Override
            public void onChanged(RecordDefines.tagOptionRecordSetResponse status) {
            	getView().slotRecordingSetResponse(status);
            }}));
	}
	
	/**
	 * Uses the boolean overload of sendRecordSetRequest rather than a dedicated request, and
	 * reports through the same slotRecordingSetResponse.
	 */
	public void sendRecordClassCameraScreenSetRequest(boolean on){
		getModule().sendRecordSetRequest(on)
        .observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordSetResponse>(){
            @Override
            public void onChanged(RecordDefines.tagOptionRecordSetResponse status) {
            	getView().slotRecordingSetResponse(status);
            }}));
	}
	
	/**
	 * Looks up the module once and reuses it afterwards.
	 */
	private CameraModule getCameraModule() {
        if(null == mCameraModule){
            mCameraModule = getModule(CameraModule.class);
        }
        return mCameraModule;
    }

    /**
     * No reply handler is attached to this request; within this class, stored-device results reach
     * the fragment only through the notify observed in getNotify.
     */
    public void sendRequestStoredDevices(int time) {
        getCameraModule().sendStoredDevicesRequest(time).unObserve();
    }


}
