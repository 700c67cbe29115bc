/*
 * Mirrors the remote device's speaker volume, microphone, test-audio playback, mic listening and
 * audio device choices into a volume delegate. Replies to this class's own requests and
 * unsolicited change notifications go through the same deal methods. Those methods cache the
 * latest values in fields and refresh the view, so the view shows whichever value arrived last.
 * loadData replays the cache to an attached view and starts level metering, and releaseData stops
 * metering and forgets the list a picker was showing. A device is picked by its index in whichever
 * list getAudioDeviceList last chose.
 */
package belrenor.ux.presenter;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.core.observer.CastObserver;
import belrenor.libj.CollectionUtils;
import belrenor.model.basic.BasicDefines;
import belrenor.model.basic.BasicModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.volume.VolumeDelegate;

public class VolumePresenter extends AbsMetaPresenter<VolumeDelegate, BasicModule> {

	/**
	 * Last mute flags and levels the device reported. The mute setters resend these levels so that
	 * toggling mute leaves the level as it was.
	 */
	private boolean mbVolumeMuted;
	private int mnVolumeValue;
	private boolean mbMicMuted;
	private int mnMicValue;
	/**
	 * Volatile, so a read on another thread sees the latest value the deal methods wrote.
	 */
	private volatile boolean mbPlayTestAudioEnable;
	private volatile boolean mbMicListeningEnable;

	/**
	 * Returned when no devices are known, so a picker always has one placeholder row. The string
	 * resource is read once, when the presenter is built.
	 */
	protected final List<String> EMPTY_LIST = Collections.singletonList(ResUtils.getString(R.string.none));
	protected List<BasicDefines.AudioDeviceInfoBean> mAudioInputDevices;
	protected List<BasicDefines.AudioDeviceInfoBean> mAudioOutputDevices;
	protected BasicDefines.AudioDeviceInfoBean mDefaultAudioInputDevice;
	protected BasicDefines.AudioDeviceInfoBean mDefaultAudioOutputDevice;
	/**
	 * The list the user is choosing from. getAudioDeviceList sets it, and the list notification
	 * compares it by identity with the two lists above. It is null before any pick and after
	 * releaseData.
	 */
	protected List<BasicDefines.AudioDeviceInfoBean> mCurAudioDevices;

	@Override
	public void subscribeObserves() {
		// Notifications reuse the deal methods that handle request replies, so a change made on
		// the device itself updates the cache and view exactly as a reply would.
		getModule().getPlayTestAudioNotify().observe(this, warpCastObserver(new CastObserver<BasicDefines.tagRemotePlayTestAudioNotify>() {
			@Override public void onChanged(BasicDefines.tagRemotePlayTestAudioNotify bean) {
				dealPlayTestAudio(bean.Status);
			}
		}));
		getModule().getMicListeningNotify().observe(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteMicListeningNotify>() {
			@Override public void onChanged(BasicDefines.tagRemoteMicListeningNotify bean) {
				dealMicListening(bean.Status);
			}
		}));
		getModule().getDefaultAudioDeviceNotify().observe(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteDefaultAudioDeviceNotify>() {
			@Override public void onChanged(BasicDefines.tagRemoteDefaultAudioDeviceNotify bean) {
				LogUtils.d("ccc slotDefaultAudioDeviceNotify:" + bean);
				// Both defaults are replaced together, and a null entry sends a null name to the
				// view for that side.
				mDefaultAudioInputDevice = bean.DefaultAudioInputDevice;
				mDefaultAudioOutputDevice = bean.DefaultAudioOutputDevice;
				dealDefaultAudioDevice();
			}
		}));
		getModule().getAudioDeviceListNotify().observe(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteAudioDeviceListNotify>() {
			@Override public void onChanged(BasicDefines.tagRemoteAudioDeviceListNotify bean) {
				LogUtils.d("ccc slotAudioDeviceListNotify:" + bean);
				// An open device popup shows a new non-empty list, so its pick indexes that list.
				if (mCurAudioDevices != null && mCurAudioDevices == mAudioInputDevices && CollectionUtils.isNotEmpty(bean.AudioInputDevices)) {
					mCurAudioDevices = bean.AudioInputDevices;
				} else if (mCurAudioDevices != null && mCurAudioDevices == mAudioOutputDevices && CollectionUtils.isNotEmpty(bean.AudioOutputDevices)) {
					mCurAudioDevices = bean.AudioOutputDevices;
				}
				// The identity checks above compare against the old lists, so they must run before
				// these fields are overwritten.
				mAudioInputDevices = bean.AudioInputDevices;
				mAudioOutputDevices = bean.AudioOutputDevices;
				dealAudioDeviceList();
			}
		}));
		getModule().getMicControlChangeNotify().observe(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteMICControlSetResponse>() {
			@Override public void onChanged(BasicDefines.tagRemoteMICControlSetResponse response) {
				dealMicControl(response.MuteStatus, response.CurrentValue);
			}
		}));
		getModule().getVolumeControlChangeNotify().observe(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteVolumeControlSetResponse>() {
			@Override public void onChanged(BasicDefines.tagRemoteVolumeControlSetResponse response) {
				dealVolumeControl(response.MuteStatus, response.CurrentValue);
			}
		}));
	}

	/**
	 * Queries speaker and mic state, and the replies fill the cache through dealVolumeControl and
	 * dealMicControl.
	 */
	@Override public void loadSyncData() {
		sendVolumeControlGetRequest();
		sendMicControlGetRequest();
	}

	private void sendVolumeLevelSubscribe(boolean subscribe) {
		getModule().sendVolumeLevelSubscribeRequest(subscribe).observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteVolumeLevelSubscribeResponse>() {
			@Override public void onChanged(BasicDefines.tagRemoteVolumeLevelSubscribeResponse response) {
				LogUtils.d("volume-level " + response);
				// After a failed reply nothing changes: no observer is added when subscribing, and
				// none is removed when unsubscribing.
				if (response.isNotSuccess())
					return;
				if (subscribe) {
					// The level observer is attached only after the device confirms the
					// subscription.
					subscribeVolumeLevelNotify();
				} else {
					// The presenter is the owner that subscribeVolumeLevelNotify observes with.
					getModule().getVolumeLevelNotify().removeObserver(VolumePresenter.this);
				}
			}
		}));
	}

	private void subscribeVolumeLevelNotify() {
		getModule().getVolumeLevelNotify().observe(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteVolumeLevelNotify>() {
			@Override public void onChanged(BasicDefines.tagRemoteVolumeLevelNotify response) {
				// A notification may lack either level, and a missing level leaves that meter
				// unchanged.
				if (response.SpeakerLevel != null)
					getView().refreshSpeakerLevel(response.SpeakerLevel);

				if (response.MicLevel != null)
					getView().refreshMicLevel(response.MicLevel);
			}
		}));
	}

	public void sendVolumeControlGetRequest() {
		getModule().sendVolumeControlGetRequest().observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteVolumeControlGetResponse>() {
			@Override public void onChanged(BasicDefines.tagRemoteVolumeControlGetResponse response) {
				dealVolumeControl(response.MuteStatus, response.CurrentValue);
			}
		}));
	}

	public void sendVolumeControlSetRequest(int muteStatus, int value) {
		getModule().sendVolumeControlSetRequest(muteStatus, value).observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteVolumeControlSetResponse>() {
			@Override public void onChanged(BasicDefines.tagRemoteVolumeControlSetResponse response) {
				dealVolumeControl(response.MuteStatus, response.CurrentValue);
			}
		}));
	}
	public void sendVolumeSetMuted(boolean muted){
		// Sends 5 when muting and 4 when unmuting, along with the cached mnVolumeValue, so only
		// the mute state changes. For example, with a cached level of 40, muting sends (5, 40).
		getModule().sendVolumeControlSetRequest(muted?5:4, mnVolumeValue)
				   .observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteVolumeControlSetResponse>() {
					   @Override public void onChanged(BasicDefines.tagRemoteVolumeControlSetResponse response) {
						   dealVolumeControl(response.MuteStatus, response.CurrentValue);
					   }
				   }));
	}

	public void sendPlayTestAudioSetRequest(boolean enable) {
		getModule().sendPlayTestAudioSetRequest(enable).observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemotePlayTestAudioSetResponse>() {
			@Override public void onChanged(BasicDefines.tagRemotePlayTestAudioSetResponse response) {
				dealPlayTestAudio(response.Status);
			}
		}));
	}

	public void sendMicControlGetRequest() {
		getModule().sendMicControlGetRequest().observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteMICControlGetResponse>() {
			@Override public void onChanged(BasicDefines.tagRemoteMICControlGetResponse response) {
				dealMicControl(response.MuteStatus, response.CurrentValue);
			}
		}));
	}

	public void sendMicControlSetRequest(int muteStatus, int value) {
		getModule().sendMicControlSetRequest(muteStatus, value).observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteMICControlSetResponse>() {
			@Override public void onChanged(BasicDefines.tagRemoteMICControlSetResponse response) {
				dealMicControl(response.MuteStatus, response.CurrentValue);
			}
		}));
	}

	public void sendMicSetMuted(boolean muted){
		// Follows the same pattern as sendVolumeSetMuted, resending the cached mnMicValue as the
		// level.
		getModule().sendMicControlSetRequest(muted?5:4, mnMicValue)
				   .observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteMICControlSetResponse>() {
					   @Override public void onChanged(BasicDefines.tagRemoteMICControlSetResponse response) {
						   dealMicControl(response.MuteStatus, response.CurrentValue);
					   }
				   }));
	}

	public void sendMicListeningSetRequest(boolean enable) {
		getModule().sendMicListeningSetRequest(enable).observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteMicListeningSetResponse>() {
			@Override public void onChanged(BasicDefines.tagRemoteMicListeningSetResponse response) {
				dealMicListening(response.Status);
			}
		}));
	}

	public void sendDefaultAudioDeviceSetRequest(int position) {
		// -1 means no selection, so nothing is sent.
		if (position == -1)
			return;

		BasicDefines.AudioDeviceInfoBean audioDeviceInfoBean = CollectionUtils.get(mCurAudioDevices, position);
		// If the index lookup finds no device, nothing is sent.
		if (audioDeviceInfoBean == null)
			return;

		getModule().sendDefaultAudioDeviceSetRequest(audioDeviceInfoBean).observeOnce(this, warpCastObserver(new CastObserver<BasicDefines.tagRemoteDefaultAudioDeviceSetResponse>() {
			// The reply is only logged and changes neither the cache nor the view.
			@Override public void onChanged(BasicDefines.tagRemoteDefaultAudioDeviceSetResponse response) {
				Log.d("ccc", "slotDefaultAudioDeviceSetResponse:" + response);
			}
		}));
	}

	private void dealVolumeControl(int muteStatus, int volumeValue) {
		LogUtils.v("ccc mbVolumeDisable:" + muteStatus + " mnVolumeValue:" + volumeValue);
		// Only a status of exactly 1 counts as muted, and any other value is cached as unmuted.
		mbVolumeMuted = muteStatus == 1;
		mnVolumeValue = volumeValue;
		getView().refreshSpeakerVolumeView(mbVolumeMuted, mnVolumeValue);
	}

	private void dealPlayTestAudio(int status) {
		LogUtils.d("ccc status:" + status);
		// Only status 1 is cached as enabled, and any other value as disabled.
		mbPlayTestAudioEnable = status == 1;
		getView().refreshPlayTestAudioView(mbPlayTestAudioEnable);
	}

	private void dealMicControl(int muteStatus, int value) {
		LogUtils.v("ccc mbMicDisable:" + muteStatus + " mnMicValue:" + value);
		// As in dealVolumeControl, only 1 means muted.
		mbMicMuted = muteStatus == 1;
		mnMicValue = value;
		getView().refreshMicVolumeView(mbMicMuted, mnMicValue);
	}

	private void dealMicListening(int status) {
		LogUtils.d("ccc status:" + status);
		mbMicListeningEnable = status == 1;
		getView().refreshMicListeningView(mbMicListeningEnable);
	}

	private void dealDefaultAudioDevice() {
		// A missing default device still updates the view, with a null name for that side.
		String inputDeviceName = mDefaultAudioInputDevice != null ? mDefaultAudioInputDevice.FriendName : null;
		String outputDeviceName = mDefaultAudioOutputDevice != null ? mDefaultAudioOutputDevice.FriendName : null;
		getView().refreshDefaultAudioDevice(inputDeviceName, outputDeviceName);
	}

	private void dealAudioDeviceList() {
		// A null device list becomes a null name list and an empty one becomes an empty list, so
		// the two cases stay distinct for the view.
		List<String> inputNames = null;
		if (mAudioInputDevices != null) {
			inputNames = new ArrayList<>(mAudioInputDevices.size());
			for (BasicDefines.AudioDeviceInfoBean value : mAudioInputDevices) {
				inputNames.add(value.FriendName);
			}
		}

		List<String> outputNames = null;
		if (mAudioOutputDevices != null) {
			outputNames = new ArrayList<>(mAudioOutputDevices.size());
			for (BasicDefines.AudioDeviceInfoBean value : mAudioOutputDevices) {
				outputNames.add(value.FriendName);
			}
		}

		getView().refreshAudioDeviceList(inputNames, outputNames);
	}

	public void loadData() {
		// Does nothing when no view is attached, because every step below calls getView.
		if (!isAttach())
			return;

		getView().refreshSpeakerVolumeView(mbVolumeMuted, mnVolumeValue);
		getView().refreshPlayTestAudioView(mbPlayTestAudioEnable);
		getView().refreshMicVolumeView(mbMicMuted, mnMicValue);
		getView().refreshMicListeningView(mbMicListeningEnable);
		dealDefaultAudioDevice();
		// Metering starts last, once the cached state is on screen, and releaseData stops it.
		sendVolumeLevelSubscribe(true);
	}

	public List<String> getAudioDeviceList(boolean output) {
		// Also records the chosen list, so a later sendDefaultAudioDeviceSetRequest index refers
		// to it. For example, after getAudioDeviceList(true), position 2 picks the third output
		// device.
		mCurAudioDevices = output ? mAudioOutputDevices : mAudioInputDevices;
		if (CollectionUtils.isEmpty(mCurAudioDevices))
			return EMPTY_LIST;

		List<String> names = new ArrayList<>(mCurAudioDevices.size());
		for (BasicDefines.AudioDeviceInfoBean value : mCurAudioDevices) {
			names.add(value.FriendName);
		}
		return names;
	}

	public void releaseData(){
		// Clearing the chosen list first means a later list notification no longer redirects
		// mCurAudioDevices.
		mCurAudioDevices = null;
		sendVolumeLevelSubscribe(false);
	}


}
