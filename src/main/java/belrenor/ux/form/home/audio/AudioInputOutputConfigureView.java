/*
 * Builds a two-tab picker that shows audio input devices and audio output devices as rows and
 * marks the current default in each list. initView must run first: it binds the views, sets the
 * tag key, creates the tab and row click listeners, and opens on the input tab. The notify methods
 * store the lists and defaults, rebuild the rows, and mark the row whose plain tag equals the
 * default's DeviceId. Clicking an unmarked row marks only that row and reports the bean attached
 * to it through Callback. show(true) redraws both lists from the stored state.
 */
package belrenor.ux.form.home.audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.basic.BasicDefines;
import belrenor.model.basic.BasicDefines.AudioDeviceInfoBean;

/**
 * <pre>
 *     desc   : 音频输入输出选择器的公共View
 * </pre>
 */

public class AudioInputOutputConfigureView {
    private static final String TAG = "AudioInputOutputConfigureView";
    private Activity mActivity;
    private View mView;
    private Callback mCallback;
    private TextView mTvInputTab;
    private TextView mTvOutputTab;
    private View mViewInputDevicesParent;
    private ListView mListViewInputDevices;
    private View mViewOutputDevicesParent;
    private ListView mListViewOutputDevices;

    protected LinearLayout mLlAudioInputDevices;
    protected LinearLayout mLlAudioOutputDevices;
    protected int mKeyJustUpdateUIResId = 0;
    /**
     * This is the resource id used as the key for View.setTag(int, Object), which Android requires
     * to be an application resource id. It is zero until initAudioInputOutputConfigureView runs,
     * so rows can only be tagged after initView.
     */
    protected int mKeyBeanResId = 0;


    /**
     * 可选音频输入设备列表
     */
    protected List<AudioDeviceInfoBean> mAudioInputDevices;
    /**
     * 可选音频输出设备列表
     */
    protected List<AudioDeviceInfoBean> mAudioOutputDevices;

    /**
     * 默认音频输入设备
     */
    protected AudioDeviceInfoBean mDefaultAudioInputDevice;
    /**
     * 默认音频输出设备
     */
    protected AudioDeviceInfoBean mDefaultAudioOutputDevice;

    /**
     * These listeners are created during init and attached to each row when the row is built, so
     * rows must be built after initView.
     */
    protected OnClickListener mAudioInputDevicesOnClickListener;
    protected OnClickListener mAudioOutputDevicesOnClickListener;

    /**
     * The constructor only stores references; no view is touched until one of the initView
     * overloads runs.
     */
    public AudioInputOutputConfigureView(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * The layout is inflated with no parent, so the root's layout parameters are not applied here.
     */
    public void initView() {
        mView = mActivity.getLayoutInflater().inflate(R.layout.layout_audio_input_output_configure, null);
        initChildView();
    }

    /**
     * The given view must contain all the ids looked up below, or the later calls on them fail.
     */
    public void initView(View outerView) {
        mView = outerView;
        initChildView();
    }

    /**
     * The steps run in order: views are bound, then the tag key and row containers are set, then
     * listeners are created. The tab is selected last because it needs the tab views and list
     * parents.
     */
    private void initChildView() {
        mTvInputTab = mView.findViewById(R.id.tvInputTab);
        mTvOutputTab = mView.findViewById(R.id.tvOutputTab);
        mViewInputDevicesParent = mView.findViewById(R.id.llInputDevicesParent);
        mListViewInputDevices = mView.findViewById(R.id.listViewInputDevices);
        mViewOutputDevicesParent = mView.findViewById(R.id.llOutputDevicesParent);
        mListViewOutputDevices = mView.findViewById(R.id.listViewOutputDevices);

        initData();
        initAudioInputOutputConfigureView();
        initEvent();

        // 仅做UI初始化
        setSelectedTab(R.id.tvInputTab);
    }

    private void initData() {

    }

    /**
     * Subclasses that override this must still set mKeyBeanResId and both row containers, since
     * tagging, clearing and marking rows all depend on them.
     */
    protected void initAudioInputOutputConfigureView() {
        mTvInputTab = mView.findViewById(R.id.tvInputTab);
        mTvOutputTab = mView.findViewById(R.id.tvOutputTab);
        mViewInputDevicesParent = mView.findViewById(R.id.llInputDevicesParent);
        mViewOutputDevicesParent = mView.findViewById(R.id.llOutputDevicesParent);
        mKeyJustUpdateUIResId = R.string.just_update_ui;
        mKeyBeanResId = R.string.bean;
        mLlAudioInputDevices = mView.findViewById(R.id.llAudioInputDevices);
        mLlAudioOutputDevices = mView.findViewById(R.id.llAudioOutputDevices);
    }

    private void initEvent() {
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the tab that is already selected does nothing.
                if (v.isSelected()) {
                    return;
                }
                setSelectedTab(v.getId());
            }
        };
        mTvInputTab.setOnClickListener(onClickListener);
        mTvOutputTab.setOnClickListener(onClickListener);

        initAudioInputOutputConfigureEvent();
    }

    private void initAudioInputOutputConfigureEvent() {
        mAudioInputDevicesOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection mark lives on the row's ivAudioStatus image, not on the row, so
                // every row layout has to contain that id.
                ImageView ivAudioStatus = v.findViewById(R.id.ivAudioStatus);
                boolean lastIsSelected = ivAudioStatus.isSelected();
                // Clicking the row that is already marked sends no callback, so the current
                // default is not sent again.
                if (lastIsSelected) {
                    Log.d(TAG, "onClick "
                            + " user changed default audio input device ,lastIsSelected:" + lastIsSelected + ",clickView:" + v + ",deviceIdTag:" + null + ",bean:" + null);
                    return;
                }
                // Only the input rows are cleared, which keeps a single mark within the input list
                // and leaves the output list alone.
                deSelectAllAudioDeviceItem(mLlAudioInputDevices);
                // The mark shows at once, but mDefaultAudioInputDevice is not changed here. A
                // later list change re-marks the stored default unless the caller pushes the new
                // one through notifyDefaultAudioDeviceChange.
                ivAudioStatus.setSelected(true);

                String deviceIdTag = (String) v.getTag();
                // The bean is null only for a row not tagged by buildAudioDeviceItemView; such a
                // row stays marked but no callback is sent.
                AudioDeviceInfoBean bean = (AudioDeviceInfoBean) v.getTag(mKeyBeanResId);
                Log.d(TAG, "onClick "
                        + " user changed default audio input device ,lastIsSelected:" + lastIsSelected + ",clickView:" + v + ",deviceIdTag:" + deviceIdTag + ",bean:" + bean);
                if (bean != null) {
                    // 执行回调
                    if (mCallback != null) {
                        mCallback.setDefaultAudioDevice(bean);
                    }
                }
            }
        };

        // The output rows follow the same rules as the input rows, but clear and mark within
        // mLlAudioOutputDevices.
        mAudioOutputDevicesOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView ivAudioStatus = v.findViewById(R.id.ivAudioStatus);
                boolean lastIsSelected = ivAudioStatus.isSelected();
                if (lastIsSelected) {
                    Log.d(TAG, "onClick "
                            + " user changed default audio output device ,lastIsSelected:" + lastIsSelected + ",clickView:" + v + ",deviceIdTag:" + null + ",bean:" + null);
                    return;
                }
                deSelectAllAudioDeviceItem(mLlAudioOutputDevices);
                ivAudioStatus.setSelected(true);
                String deviceIdTag = (String) v.getTag();
                AudioDeviceInfoBean bean = (AudioDeviceInfoBean) v.getTag(mKeyBeanResId);
                Log.d(TAG, "onClick "
                        + " user changed default audio output device ,lastIsSelected:" + lastIsSelected + ",clickView:" + v + ",deviceIdTag:" + deviceIdTag + ",bean:" + bean);

                if (bean != null) {
                    if (mCallback != null) {
                        // Input and output choices reach the same callback method, so only the
                        // bean itself tells which list it came from.
                        mCallback.setDefaultAudioDevice(bean);
                    }
                }
            }
        };
    }

    /**
     * Exactly one tab is selected and only its list parent is visible; any other id leaves both
     * unchanged.
     */
    private void setSelectedTab(int tabId) {
        switch (tabId) {
            case R.id.tvInputTab:
                mTvInputTab.setSelected(true);
                mTvOutputTab.setSelected(false);

                mViewInputDevicesParent.setVisibility(View.VISIBLE);
                mViewOutputDevicesParent.setVisibility(View.GONE);
                break;
            case R.id.tvOutputTab:
                mTvInputTab.setSelected(false);
                mTvOutputTab.setSelected(true);

                mViewInputDevicesParent.setVisibility(View.GONE);
                mViewOutputDevicesParent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Each non-null child is expected to contain ivAudioStatus. This only clears marks and does
     * not change any stored default.
     */
    protected void deSelectAllAudioDeviceItem(ViewGroup audioDevicesParent) {
        int childCount = audioDevicesParent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = audioDevicesParent.getChildAt(i);
            if (child == null) {
                continue;
            }
            ImageView ivAudioStatus = child.findViewById(R.id.ivAudioStatus);
            ivAudioStatus.setSelected(false);
        }
    }

    /**
     * All rows are rebuilt and start unmarked, so a call to updateDefaultAudioInputDevice has to
     * follow to restore the mark. A null list leaves the container empty, and null beans are
     * skipped.
     */
    protected void updateAudioInputDeviceListView() {
        Log.d(TAG, "updateAudioInputDeviceListView: "
                + ",mAudioInputDevices:" + mAudioInputDevices);
        mLlAudioInputDevices.removeAllViews();
        if (mAudioInputDevices != null) {
            for (AudioDeviceInfoBean anInfo : mAudioInputDevices) {
                View audioDeviceItemView = buildAudioDeviceItemView(anInfo);
                if (audioDeviceItemView != null) {
                    audioDeviceItemView.setOnClickListener(mAudioInputDevicesOnClickListener);
                    mLlAudioInputDevices.addView(audioDeviceItemView);
                }
            }
        }
    }

    /**
     * This rebuilds the output rows the same way as the input rows; new rows start unmarked.
     */
    protected void updateAudioOutputDeviceListView() {
        Log.d(TAG, "updateAudioOutputDeviceListView: "
                + ",mAudioOutputDevices:" + mAudioOutputDevices);
        mLlAudioOutputDevices.removeAllViews();
        if (mAudioOutputDevices != null) {
            for (AudioDeviceInfoBean anInfo : mAudioOutputDevices) {
                View audioDeviceItemView = buildAudioDeviceItemView(anInfo);
                if (audioDeviceItemView != null) {
                    audioDeviceItemView.setOnClickListener(mAudioOutputDevicesOnClickListener);
                    mLlAudioOutputDevices.addView(audioDeviceItemView);
                }
            }
        }
    }

    /**
     * All marks are cleared first, so a null default, or a DeviceId no row carries, leaves nothing
     * marked. findViewWithTag matches with equals and returns the first hit, so with duplicate
     * DeviceIds only the first row is marked.
     */
    protected void updateDefaultAudioInputDevice(AudioDeviceInfoBean newDefaultAudioInputDevice) {
        deSelectAllAudioDeviceItem(mLlAudioInputDevices);
        if (newDefaultAudioInputDevice != null) {
            View newCheckedView = mLlAudioInputDevices.findViewWithTag(newDefaultAudioInputDevice.DeviceId);
            Log.d(TAG, "updateDefaultAudioInputDevice "
                    + ",newDefaultAudioInputDevice:" + newDefaultAudioInputDevice
                    + ",newCheckedView:" + newCheckedView);
            if (newCheckedView != null) {
                ImageView ivAudioStatus = newCheckedView.findViewById(R.id.ivAudioStatus);
                ivAudioStatus.setSelected(true);
            }
        }
    }

    /**
     * This has the same rules as the input side, applied to the output rows.
     */
    protected void updateDefaultAudioOutputDevice(AudioDeviceInfoBean newDefaultAudioOutputDevice) {
        deSelectAllAudioDeviceItem(mLlAudioOutputDevices);

        if (newDefaultAudioOutputDevice != null) {
            View newCheckedView = mLlAudioOutputDevices.findViewWithTag(newDefaultAudioOutputDevice.DeviceId);
            Log.d(TAG, "updateDefaultAudioOutputDevice "
                    + ",newDefaultAudioOutputDevice:" + newDefaultAudioOutputDevice
                    + ",newCheckedView:" + newCheckedView);
            if (newCheckedView != null) {
                ImageView ivAudioStatus = newCheckedView.findViewById(R.id.ivAudioStatus);
                ivAudioStatus.setSelected(true);
            }
        }
    }

    /**
     * Each list is rebuilt before its default is marked, because marking searches the new rows.
     * The stored defaults carry over. Example: if default "x" is still in the new list its row is
     * marked; if "x" is gone, nothing is marked.
     */
    public void notifyAudioDeviceListChange(List<AudioDeviceInfoBean> audioInputDevices, List<AudioDeviceInfoBean> audioOutputDevices) {
        // 可选音频输入设备列表
        mAudioInputDevices = audioInputDevices;
        updateAudioInputDeviceListView();
        updateDefaultAudioInputDevice(mDefaultAudioInputDevice);

        // 可选音频输出设备列表
        mAudioOutputDevices = audioOutputDevices;
        updateAudioOutputDeviceListView();
        updateDefaultAudioOutputDevice(mDefaultAudioOutputDevice);
    }

    /**
     * If no lists have arrived yet, there is nothing to mark now, but the stored defaults are
     * applied when the lists arrive through notifyAudioDeviceListChange.
     */
    public void notifyDefaultAudioDeviceChange(AudioDeviceInfoBean defaultAudioInputDevice, AudioDeviceInfoBean defaultAudioOutputDevice) {
        mDefaultAudioInputDevice = defaultAudioInputDevice;
        updateDefaultAudioInputDevice(mDefaultAudioInputDevice);

        mDefaultAudioOutputDevice = defaultAudioOutputDevice;
        updateDefaultAudioOutputDevice(mDefaultAudioOutputDevice);

    }

    /**
     * Showing resets to the input tab and rebuilds both lists from the stored fields. Hiding only
     * changes visibility and keeps all data.
     */
    public void show(boolean isShow) {
        if (isShow) {
            mView.setVisibility(View.VISIBLE);

            // 仅做UI初始化
            setSelectedTab(R.id.tvInputTab);

            updateAudioInputDeviceListView();
            updateDefaultAudioInputDevice(mDefaultAudioInputDevice);
            updateAudioOutputDeviceListView();
            updateDefaultAudioOutputDevice(mDefaultAudioOutputDevice);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * The radio button gets the same two tags as the item rows, so the tag lookups and click
     * handling work the same way. It shows the raw FriendType rather than the mapped name from
     * buildFriendName.
     */
    protected void configureRadioButtonText(RadioButton radioButton, AudioDeviceInfoBean bean) {
        if (radioButton == null || bean == null) {
            return;
        }
        Resources resources = mActivity.getResources();
        final int padding = resources.getDimensionPixelSize(R.dimen.dp10);
        radioButton.setPadding(0, padding, 0, padding);
        radioButton.setText(bean.FriendType);
        radioButton.setTextColor(0xFF333333);

        // The dimension is already in pixels, so the PX unit keeps it from being scaled a second
        // time as sp.
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_size_small));
        radioButton.setMaxLines(1);
        radioButton.setEllipsize(TextUtils.TruncateAt.END);
        radioButton.setTag(bean.DeviceId);
        radioButton.setTag(mKeyBeanResId, bean);
    }

    /**
     * The default radio mark is replaced by a transparent drawable, and the icon is set as a left
     * compound drawable with dp10 spacing before the text.
     */
    public static RadioButton buildImageTextSpaceRadioButton(Context context) {
        Resources resources = context.getResources();

        RadioButton radioButton = new RadioButton(context);
        radioButton.setClickable(true);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setBackgroundDrawable(null);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_icon_20px_radio_button), null, null, null);
        radioButton.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.dp10));
        return radioButton;
    }

    /**
     * A null bean returns null, and both list builders skip it. The plain tag holds DeviceId for
     * findViewWithTag, and the keyed tag holds the bean for the click listeners.
     */
    public View buildAudioDeviceItemView(AudioDeviceInfoBean bean) {
        if (bean == null) {
            return null;
        }
        View audioDeviceItemView = mActivity.getLayoutInflater().inflate(R.layout.layout_audio_device_item, null);
        TextView tvAudioName = audioDeviceItemView.findViewById(R.id.tvAudioName);
        tvAudioName.setText(buildFriendName(bean.FriendType, bean.Direction));
        audioDeviceItemView.setTag(bean.DeviceId);
        audioDeviceItemView.setTag(mKeyBeanResId, bean);
        return audioDeviceItemView;
    }

    /**
     * FriendType must not be null, because a switch on a null String throws NullPointerException.
     * Direction matters only for "USB Headset": with AUDIO_OUTPUT it maps to the USB-out speaker
     * string, otherwise "USB Headset" is shown as is. Any unlisted type is shown raw.
     */
    public String buildFriendName(String FriendType, int direction) {
        String friendName;
        switch (FriendType) {
            case "HDMI":
                // 音频输出----HDMI-out Speaker
                friendName = mActivity.getResources().getString(R.string.hdmi_out_speaker);
                break;
            case "LineIn":
                // 音频输入----LineIn Microphone
                friendName = mActivity.getResources().getString(R.string.line_in_microphone);
                break;
            case "LineOut":
                // 音频输出----Lineout Headphone
                friendName = mActivity.getResources().getString(R.string.line_out_headphone);
                break;
            case "USB Headset":
                if (direction == BasicDefines.AudioDeviceInfoBean.AUDIO_OUTPUT) {
                    // 音频输出----USB-out Speaker
                    friendName = mActivity.getResources().getString(R.string.usb_out_speaker);
                } else {
                    friendName = FriendType;
                }
                break;
            default:
                friendName = FriendType;
                break;
        }
        return friendName;

    }

    /**
     * This has the same single method as the dialog's Callback, which lets the dialog relay the
     * choice directly.
     */
    public interface Callback {
        /**
         * @param newSelectedAudioDevice 设置的音频设备
         */
        void setDefaultAudioDevice(AudioDeviceInfoBean newSelectedAudioDevice);
    }


}
