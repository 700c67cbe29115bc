/*
 * Drives a settings panel with three switches for audio processing options, identified by types 1,
 * 2 and 3, and keeps each in step with the other side through a Callback. Tapping a row flips its
 * switch at once; if no request for that type is pending, it sends the new value and marks the
 * type pending by clearing its mbCanSwitch flag. Results arrive through
 * onGetOlcrAudioConfigureListResult and onSetOlcrAudioConfigureResult, which move to the UI
 * thread. A get result forces every switch and clears all pending marks. A set result clears the
 * mark when the switch matches the reported value, or resends the switch's current value when it
 * does not.
 */
package belrenor.ux.fragment.setting.olcr;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.onlineclassroom.OnlineClassroomOptionModuleDefines;

public class SettingOlcrAudioLayout {
	private static final String TAG = SettingOlcrAudioLayout.class.getSimpleName();
	private Activity mActivity;
	private View mView;

	private List<OnlineClassroomOptionModuleDefines.OlcrAudioConfigureBean> mOlcrAudioConfigureList;

	/**
	 * True means no set request is outstanding for that type; false from the tap that sends a
	 * request until a matching response, a get result or hide().
	 */
	private volatile boolean mbCanSwitchOlcrAudioAECEnable;
	private volatile boolean mbCanSwitchOlcrAudioAGCEnable;
	private volatile boolean mbCanSwitchOlcrAudioNSEnable;

	private TextView mTvOlcrAudioAECName;
	private TextView mTvOlcrAudioAECEnableTip;
	private LinearLayout mLlOlcrAudioAECParent;
	private Switch mSwitchAudioAEC;

	private TextView mTvOlcrAudioAGCName;
	private TextView mTvOlcrAudioAGCEnableTip;
	private LinearLayout mLlOlcrAudioAGCParent;
	private Switch mSwitchAudioAGC;

	private TextView mTvOlcrAudioNSName;
	private TextView mTvOlcrAudioNSEnableTip;
	private LinearLayout mLlOlcrAudioNSParent;
	private Switch mSwitchAudioNS;

	public interface Callback{
		void sendOlcrAudioConfigureSet(int OlcrAudioConfigureType,boolean OlcrAudioConfigureEnable);
	}
	/**
	 * Null until setCallback; a tap then still flips the switch and marks the type pending, but
	 * nothing is sent.
	 */
	private Callback mCallback;
	public SettingOlcrAudioLayout(Activity activity)
	{
		mActivity = activity;

		// initView must run before initAudioConfigEvent, because the click listeners attach to
		// views found during initAudioConfigView.
		initAudioConfigData();

		initView();
		initAudioConfigEvent();
	}

	public void show(){}

	public void hide() {
		// Clears every pending mark, so a set response arriving afterwards is ignored by
		// handleOlcrAudioConfigureSetResponse.
		mbCanSwitchOlcrAudioAECEnable = true;
		mbCanSwitchOlcrAudioAGCEnable = true;
		mbCanSwitchOlcrAudioNSEnable = true;
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	private void initView(){
		mView = mActivity.getLayoutInflater().inflate(R.layout.layout_setting_olcr_audio, null);

		initAudioConfigView(mView);
	}

	private void initAudioConfigData() {
		mbCanSwitchOlcrAudioAECEnable = true;
		mbCanSwitchOlcrAudioAGCEnable = true;
		mbCanSwitchOlcrAudioNSEnable= true;

		// The field is null at construction, so this branch does not run then; the list is first
		// created by updateOlcrAudioConfigureList.
		if(mOlcrAudioConfigureList != null) {
			mOlcrAudioConfigureList = new ArrayList<>();
		}
	}

	private void initAudioConfigView(View parent){
		mLlOlcrAudioAECParent = (LinearLayout) parent.findViewById(R.id.ll_audio_aec_config_parent);
		mSwitchAudioAEC = (Switch) parent.findViewById(R.id.switchAudioAEC);

		View aecLayoutView = parent.findViewById(R.id.layout_audio_aec);
		// The three sub-layouts reuse the same inner ids, so these lookups are scoped to each
		// sub-layout view rather than to parent.
		mTvOlcrAudioAECName = (TextView)aecLayoutView.findViewById(R.id.tvOlcrAudioProcessName);
		mTvOlcrAudioAECEnableTip = (TextView)aecLayoutView.findViewById(R.id.tvOlcrAudioProcessEnableTip);

		mLlOlcrAudioAGCParent = (LinearLayout)parent.findViewById(R.id.ll_audio_agc_config_parent);
		mSwitchAudioAGC = (Switch)parent.findViewById(R.id.switchAudioAGC);

		View agcLayoutView = parent.findViewById(R.id.layout_audio_agc);
		mTvOlcrAudioAGCName = (TextView)agcLayoutView.findViewById(R.id.tvOlcrAudioProcessName);
		mTvOlcrAudioAGCEnableTip = (TextView)agcLayoutView.findViewById(R.id.tvOlcrAudioProcessEnableTip);
		mTvOlcrAudioAGCName.setText(R.string.audio_agc);
		mTvOlcrAudioAGCEnableTip.setText(R.string.audio_agc_enable_tip);

		mLlOlcrAudioNSParent = (LinearLayout)parent.findViewById(R.id.ll_audio_ns_config_parent);
		mSwitchAudioNS = (Switch)parent.findViewById(R.id.switchAudioNS);

		View nsLayoutView = parent.findViewById(R.id.layout_audio_ns);
		mTvOlcrAudioNSName = (TextView)nsLayoutView.findViewById(R.id.tvOlcrAudioProcessName);
		mTvOlcrAudioNSEnableTip = (TextView)nsLayoutView.findViewById(R.id.tvOlcrAudioProcessEnableTip);
		mTvOlcrAudioNSName.setText(R.string.audio_ns);
		mTvOlcrAudioNSEnableTip.setText(R.string.audio_ns_enable_tip);
	}

	private void initAudioConfigEvent() {
		View.OnClickListener onAudioClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.ll_audio_aec_config_parent:
						// The state is read before anything changes, and the requested value is
						// its negation; a switch that is off sends (1, true) and becomes checked.
						boolean currentSwitchEnable = mSwitchAudioAEC.isChecked();
						Log.d(TAG, String.format("audio aec click mbCanSwitchOlcrAudioAECEnable:%b, currentSwitchEnable:%b",
								mbCanSwitchOlcrAudioAECEnable, currentSwitchEnable));

						// While a request is pending, no new one is sent but the switch still
						// flips; handleOlcrAudioConfigureSetResponse later sees the mismatch and
						// sends the current value.
						if (mbCanSwitchOlcrAudioAECEnable) {
							mbCanSwitchOlcrAudioAECEnable = false;

							if (mCallback != null) {
								mCallback.sendOlcrAudioConfigureSet(1, !currentSwitchEnable);
							}
						}

						// bForce is true, so the switch flips even while a request for this type
						// is pending.
						updateOlcrAudioAECView(!currentSwitchEnable, true);
						break;

					case R.id.ll_audio_agc_config_parent:
						currentSwitchEnable = mSwitchAudioAGC.isChecked();
						Log.d(TAG, String.format("audio agc click mbCanSwitchOlcrAudioAGCEnable:%b, currentSwitchEnable:%b",
								mbCanSwitchOlcrAudioAGCEnable, currentSwitchEnable));

						if (mbCanSwitchOlcrAudioAGCEnable) {
							mbCanSwitchOlcrAudioAGCEnable = false;

							if (mCallback != null) {
								mCallback.sendOlcrAudioConfigureSet(2, !currentSwitchEnable);
							}
						}

						updateOlcrAudioAGCView(!currentSwitchEnable, true);
						break;

					case R.id.ll_audio_ns_config_parent:
						currentSwitchEnable = mSwitchAudioNS.isChecked();
						Log.d(TAG, String.format("audio ns click mbCanSwitchOlcrAudioNSEnable:%b, currentSwitchEnable:%b",
								mbCanSwitchOlcrAudioNSEnable, currentSwitchEnable));

						if (mbCanSwitchOlcrAudioNSEnable) {
							mbCanSwitchOlcrAudioNSEnable = false;

							if (mCallback != null) {
								mCallback.sendOlcrAudioConfigureSet(3, !currentSwitchEnable);
							}
						}

						updateOlcrAudioNSView(!currentSwitchEnable, true);
						break;

					default:
						break;
				}
			}
		};

		mLlOlcrAudioAECParent.setOnClickListener(onAudioClickListener);
		mLlOlcrAudioAGCParent.setOnClickListener(onAudioClickListener);
		mLlOlcrAudioNSParent.setOnClickListener(onAudioClickListener);
	}

	// Configure types: 1 = AEC, 2 = AGC, 3 = NS
	private void updateOlcrAudioConfigureView(int OlcrAudioConfigureType, int OlcrAudioConfigureEnable, boolean bForce) {
		// Any nonzero value means enabled; 2 maps to true just like 1.
		boolean bEnable = (OlcrAudioConfigureEnable == 0 ? false : true);;
		switch (OlcrAudioConfigureType) {
			case 1:
				updateOlcrAudioAECView(bEnable, bForce);
				break;
			case 2:
				updateOlcrAudioAGCView(bEnable, bForce);
				break;
			case 3:
				updateOlcrAudioNSView(bEnable, bForce);
				break;
			default:
				break;
		}
	}

	/**
	 * Without bForce, a value is applied only when no request for this type is pending, so a
	 * user's unconfirmed tap is not overwritten.
	 */
	private void updateOlcrAudioAECView(boolean bEnable, boolean bForce) {
		if(bForce) {
			mSwitchAudioAEC.setChecked(bEnable);
		} else {
			if(mbCanSwitchOlcrAudioAECEnable) {
				mSwitchAudioAEC.setChecked(bEnable);
			}
		}
	}

	private void updateOlcrAudioAGCView(boolean bEnable, boolean bForce) {
		if(bForce) {
			mSwitchAudioAGC.setChecked(bEnable);
		} else {
			if(mbCanSwitchOlcrAudioAGCEnable) {
				mSwitchAudioAGC.setChecked(bEnable);
			}
		}
	}

	private void updateOlcrAudioNSView(boolean bEnable, boolean bForce) {
		if(bForce) {
			mSwitchAudioNS.setChecked(bEnable);
		} else {
			if(mbCanSwitchOlcrAudioNSEnable) {
				mSwitchAudioNS.setChecked(bEnable);
			}
		}
	}

	/**
	 * Copies element references from list into the cached list, so later edits by
	 * updateOlcrAudioConfigure change the caller's objects too; a null list leaves the cache
	 * empty.
	 */
	private void updateOlcrAudioConfigureList(List<OnlineClassroomOptionModuleDefines.OlcrAudioConfigureBean> list) {
		if(mOlcrAudioConfigureList == null) {
			mOlcrAudioConfigureList = new ArrayList<>();
		}
		if (mOlcrAudioConfigureList != null) {
			mOlcrAudioConfigureList.clear();
		}
		if (list != null) {
			mOlcrAudioConfigureList.addAll(list);
		}
	}

	/**
	 * Copies the enable value into the first cached entry of the same type; no such entry, or a
	 * null list, changes nothing.
	 */
	private void updateOlcrAudioConfigure(OnlineClassroomOptionModuleDefines.OlcrAudioConfigureBean audioConfigure) {
		if(audioConfigure != null) {
			if(mOlcrAudioConfigureList != null) {
				for(OnlineClassroomOptionModuleDefines.OlcrAudioConfigureBean oac : mOlcrAudioConfigureList) {
					if(oac.OlcrAudioConfigureType == audioConfigure.OlcrAudioConfigureType) {
						oac.OlcrAudioConfigureEnable = audioConfigure.OlcrAudioConfigureEnable;

						break;
					}
				}
			}
		}
	}

	private void handleOlcrAudioConfigureSetResponse(OnlineClassroomOptionModuleDefines.OlcrAudioConfigureBean resp) {
		if(resp != null) {
			boolean remoteOlcrAudioConfigureEnable = (resp.OlcrAudioConfigureEnable != 0);
			boolean currentSwitchChecked = false;
			boolean bCanSwitchEnable = true;

			// Types other than 1 to 3 return here without touching any flag or the cache.
			switch (resp.OlcrAudioConfigureType) {
				case 1:
					currentSwitchChecked = mSwitchAudioAEC.isChecked();
					bCanSwitchEnable = mbCanSwitchOlcrAudioAECEnable;
					break;
				case 2:
					currentSwitchChecked = mSwitchAudioAGC.isChecked();
					bCanSwitchEnable = mbCanSwitchOlcrAudioAGCEnable;
					break;
				case 3:
					currentSwitchChecked = mSwitchAudioNS.isChecked();
					bCanSwitchEnable = mbCanSwitchOlcrAudioNSEnable;
					break;
				default:
					return;
			}

			Log.d(TAG, String.format("handleOlcrAudioConfigureSetResponse set respons bCanSwitchEnable:%b, currentSwitchChecked:%b, remoteOlcrAudioConfigureType:%d, remoteOlcrAudioConfigureEnable:%d",
					bCanSwitchEnable, currentSwitchChecked, resp.OlcrAudioConfigureType, resp.OlcrAudioConfigureEnable));

			// A response for a type that is not pending is ignored entirely, cache included.
			if (!bCanSwitchEnable) {
				// When the switch matches the reported value, the request is complete. Otherwise
				// the user tapped again while waiting, so the current value is resent and the type
				// stays pending until a response matches.
				if (currentSwitchChecked == remoteOlcrAudioConfigureEnable) {
					switch (resp.OlcrAudioConfigureType) {
						case 1:
							mbCanSwitchOlcrAudioAECEnable = true;
							break;
						case 2:
							mbCanSwitchOlcrAudioAGCEnable = true;
							break;
						case 3:
							mbCanSwitchOlcrAudioNSEnable = true;
							break;
						default:
							break;
					}
				} else {
					// The switch changed again while waiting; send the current state
					if(mCallback != null) {
						mCallback.sendOlcrAudioConfigureSet(resp.OlcrAudioConfigureType, currentSwitchChecked);
					}
				}

				// The cache takes the reported value in both branches, even when a correction was
				// just resent.
				updateOlcrAudioConfigure(resp);
			}
		}
	}

	public void onGetOlcrAudioConfigureListResult(OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioAndVideoConfigureGetResponse resp) {
		Log.d(TAG, "onGetOlcrAudioConfigureListResult resp:" + resp + ",mActivity:" + mActivity);
		// Only a GetOlcrAudioConfigure of 1 is handled; the work runs on the UI thread because it
		// touches views.
		if(resp != null && resp.GetOlcrAudioConfigure == 1) {
			if(mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateOlcrAudioConfigureList(resp.OlcrAudioConfigureList);

						// updateOlcrAudioConfigureList has just created the cache if needed, so it
						// is non-null here; an empty or null source list changes no switch.
						for(OnlineClassroomOptionModuleDefines.OlcrAudioConfigureBean oac : mOlcrAudioConfigureList) {
							updateOlcrAudioConfigureView(oac.OlcrAudioConfigureType, oac.OlcrAudioConfigureEnable, true);
						}

						// Clearing the pending marks after forcing every switch means any set
						// response still in flight is then ignored.
						mbCanSwitchOlcrAudioAECEnable = true;
						mbCanSwitchOlcrAudioAGCEnable = true;
						mbCanSwitchOlcrAudioNSEnable = true;
					}
				});
			}
		}
	}

	public void onSetOlcrAudioConfigureResult(OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioConfigureSetResponse resp) {
		Log.d(TAG, "onSetOlcrAudioConfigureResult resp:" + resp + ",mActivity:" + mActivity);
		// A value of 0 drops the response with flags unchanged, 1 is checked against the switch,
		// and any other nonzero value clears all three pending marks without changing a switch.
		if(resp != null && resp.SetOlcrAudioCofigure != 0) {
			if(mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(resp.SetOlcrAudioCofigure == 1) {
							handleOlcrAudioConfigureSetResponse(resp.OlcrAudioConfigure);
						} else {
							mbCanSwitchOlcrAudioAECEnable = true;
							mbCanSwitchOlcrAudioAGCEnable = true;
							mbCanSwitchOlcrAudioNSEnable = true;
						}
					}
				});
			}
		}
	}

	/**
	 * Returns the root inflated in the constructor with no parent; the caller must attach it.
	 */
	public View getView() {
		return mView;
	}

}
