/*
 * Relays media center requests from the settings screen to the media module and hands each reply
 * unchanged to the SettingMediaCenterFragment view. The presenter makes no success check on any
 * reply. The record-and-campus format request uses a RecordModule that is looked up on each call
 * rather than cached. The three encode pre-transform setters and the get request share one
 * response type and all report through slotEncodePreTransformResolutionSet, so that slot receives
 * fps, interval and resolution replies alike.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.media.MediaDefines;
import belrenor.model.media.MediaModule;
import belrenor.model.record.RecordDefines;
import belrenor.model.record.RecordModule;
import belrenor.ux.fragment.SettingMediaCenterFragment;

public class MediaCenterPresenter extends AbsBoxPresenter<SettingMediaCenterFragment, MediaModule> {

    public void sendMediaCenterInfoRequest() {
        getModule().sendMediaCenterInfoRequest().observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagMediaCenterInfoResponse>() {
            @Override
            public void onChanged(MediaDefines.tagMediaCenterInfoResponse infoResponse) {
                getView().slotMediaCenterInfo(infoResponse);
            }
        }));
    }

    /**
     * The operate code is passed through without any check here.
     */
    public void sendMediaCenterOperateSetRequest(int operate) {
        getModule().sendMediaCenterOperateSetRequest(operate).observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagMediaCenterOperateSetResponse>() {
            @Override
            public void onChanged(MediaDefines.tagMediaCenterOperateSetResponse operateSetResponse) {
                getView().slotMediaCenterOperateSet(operateSetResponse);
            }
        }));
    }

    /**
     * RecordModule is fetched again on every call, not kept in a field as in MappingSdkPresenter.
     */
    public void sendRecordAndCampusFormatSetRequest(RecordDefines.OptionRecordAndCampusFormatData data) {
        getModule(RecordModule.class).sendRecordAndCampusFormatSetRequest(data)
                .observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordAndCampusFormatSetResponse>() {
                    @Override
                    public void onChanged(RecordDefines.tagOptionRecordAndCampusFormatSetResponse s) {
                        getView().slotOptionRecordAndCampusFormatSetResponse(s);
                    }
                }));
    }

    public void sendEncodePreTransformResolutionSetRequest(int resolution) {
        getModule().sendEncodePreTransformResolutionSetRequest(resolution)
                .observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagEncodePreTransformSetResponse>() {
                    @Override
                    public void onChanged(MediaDefines.tagEncodePreTransformSetResponse response) {
                        getView().slotEncodePreTransformResolutionSet(response);
                    }
                }));
    }

    /**
     * The fps reply goes to the same resolution slot as the other pre-transform replies.
     */
    public void sendEncodePreTransformFpsSetRequest(int fps) {
        getModule().sendEncodePreTransformFpsSetRequest(fps)
                .observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagEncodePreTransformSetResponse>() {
                    @Override
                    public void onChanged(MediaDefines.tagEncodePreTransformSetResponse response) {
                        getView().slotEncodePreTransformResolutionSet(response);
                    }
                }));
    }

    /**
     * The interval reply also lands in the resolution slot. The view cannot tell from the slot
     * alone which setter produced it.
     */
    public void sendEncodePreTransformIntervalSetRequest(int interval) {
        getModule().sendEncodePreTransformIntervalSetRequest(interval)
                .observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagEncodePreTransformSetResponse>() {
                    @Override
                    public void onChanged(MediaDefines.tagEncodePreTransformSetResponse response) {
                        getView().slotEncodePreTransformResolutionSet(response);
                    }
                }));
    }

    /**
     * Sends the module's general pre-transform get request, not an interval-only one. Its reply
     * arrives through the same slot as the set replies.
     */
    public void sendEncodePreTransformIntervalGetRequest() {
        getModule().sendEncodePreTransformGetRequest()
                .observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagEncodePreTransformSetResponse>() {
                    @Override
                    public void onChanged(MediaDefines.tagEncodePreTransformSetResponse response) {
                        getView().slotEncodePreTransformResolutionSet(response);
                    }
                }));
    }
}
