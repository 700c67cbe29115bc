/*
 * Dialog that hosts the shared audio input and output device picker. It sets its content layout,
 * hands the layout's parent view to AudioInputOutputConfigureView, and relays a device picked
 * there to the Callback set with setCallback. Device lists and defaults are pushed in through the
 * notify methods, which forward them only while the dialog is showing.
 */
package belrenor.ux.form.home.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.basic.BasicDefines.AudioDeviceInfoBean;

public class AudioInputOutputConfigureDialog extends Dialog {
    protected AudioInputOutputConfigureView mAudioInputOutputConfigureView;
    private Activity mActivity;
    private View mViewAudioConfigureParent;
    private Callback mCallback;

    /**
     * This uses the default dialog theme resource.
     */
    public AudioInputOutputConfigureDialog(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    public AudioInputOutputConfigureDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context has to be an Activity or this cast throws ClassCastException; the picker
        // inflates its device rows through the Activity's layout inflater.
        mActivity = (Activity) context;
        // The picker is built in the constructor, so it exists before setCallback is called.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_home_audio_device_configure);
        mViewAudioConfigureParent = findViewById(R.id.viewAudioConfigureParent);
        AudioInputOutputConfigureView.Callback callback = new AudioInputOutputConfigureView.Callback() {
            @Override
            public void setDefaultAudioDevice(AudioDeviceInfoBean newSelectedAudioDevice) {
                // mCallback is read at click time, so a callback set after construction still
                // receives the choice.
                if (mCallback != null) {
                    mCallback.setDefaultAudioDevice(newSelectedAudioDevice);
                }
            }
        };
        mAudioInputOutputConfigureView = new AudioInputOutputConfigureView(mActivity, callback);
        mAudioInputOutputConfigureView.initView(mViewAudioConfigureParent);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void notifyAudioDeviceListChange(List<AudioDeviceInfoBean> audioInputDevices, List<AudioDeviceInfoBean> audioOutputDevices) {
        // Updates sent while the dialog is hidden are dropped, and show() does not redraw the
        // picker, so lists must be pushed again after the dialog is shown.
        if (isShowing() && mAudioInputOutputConfigureView != null) {
            mAudioInputOutputConfigureView.notifyAudioDeviceListChange(audioInputDevices, audioOutputDevices);
        }
    }

    public void notifyDefaultAudioDeviceChange(AudioDeviceInfoBean defaultAudioInputDevice, AudioDeviceInfoBean defaultAudioOutputDevice) {
        // Defaults sent while the dialog is hidden are dropped as well.
        if (isShowing() && mAudioInputOutputConfigureView != null) {
            mAudioInputOutputConfigureView.notifyDefaultAudioDeviceChange(defaultAudioInputDevice, defaultAudioOutputDevice);
        }
    }

    /**
     * The callback receives the picked device; it gets no flag saying whether that device is an
     * input or an output.
     */
    public interface Callback {
        /**
         * @param newSelectedAudioDevice 设置的音频设备
         */
        void setDefaultAudioDevice(AudioDeviceInfoBean newSelectedAudioDevice);
    }
}
