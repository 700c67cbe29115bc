/*
 * Wraps a SettingOlcrAudioLayout view, forwards its audio-configuration toggles to the SDK option
 * module, and routes the module's results back into that layout. The owner calls the constructor,
 * then Init to build the layout, and then onServiceConnected to store the service and subscribe to
 * set responses. show and hide flip mIsShow, which gates both incoming result paths, so results
 * arriving while hidden are dropped. getView and hide use the layout directly, so Init must run
 * before either of them.
 */
package belrenor.ux.fragment.setting.olcr;

import android.app.Activity;
import android.app.Service;
import android.util.Log;
import android.view.View;

import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.onlineclassroom.OnlineClassroomOptionModuleDefines;

public class SettingOlcrAudioManager {
    private static final String TAG = SettingOlcrAudioManager.class.getSimpleName();
    /**
     * Written by show and hide, and read by both result handlers, which ignore responses while it
     * is false; volatile makes a write visible to a handler running on another thread.
     */
    private  volatile boolean mIsShow = false;
    private NetworkService mRefService;
    private SettingOlcrAudioLayout mSettingOlcrAudioLayout;
    private Activity mActivity;

    public SettingOlcrAudioManager(Activity activity){
        mActivity = activity;
    }

    private void initOlcrAudioConfigureLayout() {
        mSettingOlcrAudioLayout = new SettingOlcrAudioLayout(mActivity);
        mSettingOlcrAudioLayout.setCallback(new SettingOlcrAudioLayout.Callback() {
            @Override
            public void sendOlcrAudioConfigureSet(int type, boolean enable) {
                // With no connected service the toggle is dropped without sending anything, and
                // the layout gets no result for it.
                if (mRefService != null) {
                    OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioConfigureSet audioConfigureSet = new OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioConfigureSet();
                    // The set flag goes with a bean that carries the layout's type and an int
                    // enable flag, e.g. type 2 switched on is sent as type 2, enable 1.
                    audioConfigureSet.SetOlcrAudioCofigure = 1;
                    OnlineClassroomOptionModuleDefines.OlcrAudioConfigureBean olcrAudioConfigureBean = new OnlineClassroomOptionModuleDefines.OlcrAudioConfigureBean();
                    olcrAudioConfigureBean.OlcrAudioConfigureType = type;
                    olcrAudioConfigureBean.OlcrAudioConfigureEnable = enable ? 1 : 0;
                    audioConfigureSet.OlcrAudioConfigure = olcrAudioConfigureBean;

                    EBoxSdkHelper.get().getOptionModule().send(audioConfigureSet, null);
                }
            }
        });
    }

    public void Init() {
        initOlcrAudioConfigureLayout();
    }

    /**
     * Only hides the layout; unsubscribing from set responses is done separately in
     * onServiceDisconnecting.
     */
    public void DeInit() {
        hide();
    }

    public void show(){
        mIsShow = true;
    }

    public void hide(){
        mIsShow = false;
        mSettingOlcrAudioLayout.hide();
    }

    public View getView() {
        return mSettingOlcrAudioLayout.getView();
    }

    public void onGetOlcrAudioConfigureListResult(OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioAndVideoConfigureGetResponse resp){
        Log.d(TAG, "onGetOlcrAudioConfigureListResult resp:" + resp + ",mIsShow:" + mIsShow);
        if (resp == null || !mIsShow) {
            return;
        }
        mSettingOlcrAudioLayout.onGetOlcrAudioConfigureListResult(resp);
    }

    public void onServiceConnected(Service service){
        mRefService = (NetworkService) service;
        // The slot is named by string, so slotOptionOlcrAudioSetResponse must keep exactly this
        // name and signature for responses to arrive.
        EBoxSdkHelper.get().getOptionModule().getOptionOlcrAudioSetResponse().connect(SettingOlcrAudioManager.this, "slotOptionOlcrAudioSetResponse");
    }

    public void onServiceDisconnecting(){
        // Unsubscribes only if onServiceConnected has stored a service, which is the only place
        // the subscription is made.
        if(mRefService != null) {
            EBoxSdkHelper.get().getOptionModule().getOptionOlcrAudioSetResponse().disconnectReceiver(this);
        }
    }

    public void slotOptionOlcrAudioSetResponse(OnlineClassroomOptionModuleDefines.tagOptionOLCRAudioConfigureSetResponse response) {
        Log.d(TAG, "slotOptionOlcrAudioSetResponse resp:" + response + ",mActivity:" + mActivity + ",mIsShow:" + mIsShow);
        // Null responses, or responses arriving while hidden, are discarded rather than applied to
        // the layout.
        if (response == null || !mIsShow) {
            return;
        }
        mSettingOlcrAudioLayout.onSetOlcrAudioConfigureResult(response);
    }
}
