/*
 * Builds a dialog with two rows of the same layout, one for the speaker and one for the
 * microphone. Each row has a seek bar, an action toggle, a device selector, a mute icon and a
 * level meter. initView finds the two rows, initData fills their labels and initListener wires one
 * set of handlers to both; the handlers tell the rows apart by comparing the holder with
 * mSpeakerHolder. User input goes to the VolumeDelegate in mDelegate, and reported state comes
 * back through the public refresh methods. show builds a fresh Dialog and asks for data; dismissal
 * detaches the view, closes any device popup and runs the dismiss callback.
 */
package belrenor.ux.delegate.volume;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SeekBar;

import java.util.List;
import java.util.Objects;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.core.AbsMetaFrame;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.widget.CustomVolumeView;
import belrenor.ux.widget.SimpleStringPopupMenu;

public class FrmVolumeLayout extends AbsMetaFrame<VolumeDelegate>
        implements DialogInterface.OnDismissListener
{
    /**
     * Built anew on every show and handed to DialogManager when dismissed.
     */
    private Dialog              mDialog;
    /**
     * Optional callback run last in onDismiss; VolumeDelegate uses it to release presenter data.
     */
    private Runnable            mDismissRun;

    /**
     * These stay null until initView runs, hence the null checks around them. Any holder other
     * than mSpeakerHolder is handled as the mic row.
     */
    private BaseViewHolder      mSpeakerHolder;
    private BaseViewHolder      mMicHolder;
    /**
     * Most recently opened device popup, shared by both rows.
     */
    private SimpleStringPopupMenu mPopupMenu;
    /**
     * Indices of popup item clicks are looked up here, so it is replaced together with the popup's
     * data to keep names and indices aligned.
     */
    private List<String>        mPopupList;

    public FrmVolumeLayout(Activity activity, VolumeDelegate delegate)
    {
        super(activity, delegate);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_home_volume;
    }

    @Override
    protected void initView(View v)
    {
        mSpeakerHolder = new BaseViewHolder(v.findViewById(R.id.cl_volume_speaker));
        mMicHolder = new BaseViewHolder(v.findViewById(R.id.cl_volume_mic));
    }

    @Override
    protected void initData()
    {
        if (mSpeakerHolder != null)
        {
            bindSpeakerView(mSpeakerHolder);
        }
        if (mMicHolder != null)
        {
            bindMicView(mMicHolder);
        }
    }

    @Override
    protected void initListener()
    {
        if (mSpeakerHolder != null)
        {
            initListener(mSpeakerHolder);
        }
        if (mMicHolder != null)
        {
            initListener(mMicHolder);
        }
    }

    /**
     * 扬声器
     */
    private void bindSpeakerView(BaseViewHolder holder)
    {
        // Both rows start with the none string as device name until refreshVolumeType supplies the
        // current device.
        holder.setText(R.id.tv_volume_type, R.string.volume_speaker);
        holder.setText(R.id.tv_volume_action, R.string.play_text_audio);
        holder.setText(R.id.tv_volume_spinner, R.string.none);
        holder.setImageResource(R.id.iv_volume_icon, R.drawable.home_dialog_button_volume);
    }

    /**
     * 麦克
     */
    private void bindMicView(BaseViewHolder holder)
    {
        holder.setText(R.id.tv_volume_type, R.string.volume_mic);
        holder.setText(R.id.tv_volume_action, R.string.mic_listening);
        holder.setText(R.id.tv_volume_spinner, R.string.none);
        holder.setImageResource(R.id.iv_volume_icon, R.drawable.home_dialog_button_mic);
    }

    private void initListener(final BaseViewHolder holder)
    {
        // Each anonymous handler captures its own holder, so the same code serves both rows.
        holder.setOnSeekBarChangeListener(R.id.sb_volume_progress, new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean formUser)
            {
                LogUtils.v("func-volume " + " onProgressChanged progress:" + progress + " formUser:" + formUser);
                // The label follows every progress change, including programmatic ones, while the
                // delegate is told only when the drag ends.
                holder.setText(R.id.tv_volume_val, String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                LogUtils.v("func-volume ccc onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                LogUtils.v("func-volume " + " ccc onStopTrackingTouch " + seekBar.getProgress());
                if (mDelegate == null)
                {
                    return;
                }

                // Sending only on release means one slide produces a single volume request instead
                // of one per step.
                if (holder == mSpeakerHolder)
                {
                    mDelegate.setSpeakerValue(seekBar.getProgress());
                } else
                {
                    mDelegate.setMicValue(seekBar.getProgress());
                }
            }
        }).setOnClickListener(R.id.tv_volume_action, new OnMultiClickListener.OnClick()
        {
            @Override
            public void onMultiClick(View v)
            {
                if (v instanceof CheckedTextView)
                {
                    CheckedTextView checkedView = (CheckedTextView) v;
                    if (mDelegate == null)
                    {
                        return;
                    }
                    // The check state is flipped locally first; refreshSpeakerActionView or
                    // refreshMicActionView later set it from the reported state.
                    checkedView.setChecked(!checkedView.isChecked());
                    if (holder == mSpeakerHolder)
                    {
                        mDelegate.setSpeakerPlay(checkedView.isChecked());
                    } else
                    {
                        mDelegate.setMicValuePlay(checkedView.isChecked());
                    }
                }
            }
        }).setOnClickListener(R.id.tv_volume_spinner, new OnMultiClickListener.OnClick()
        {
            @Override
            public void onMultiClick(View v)
            {
                if (mDelegate == null)
                {
                    return;
                }
                // The delegate fetches the device list for this row and calls back
                // showAudioDevicePop with this view as the anchor.
                boolean speaker = holder == mSpeakerHolder;
                mDelegate.getAudioDeviceDeviceData(v, speaker);
            }
        }).setOnClickListener(R.id.iv_volume_icon, new OnMultiClickListener.OnClick()
        {
            @Override
            public void onMultiClick(View v)
            {
                if (mDelegate == null)
                {
                    return;
                }
                // The icon's selected state stands for muted; refreshVolumeView sets the same flag
                // from reported state.
                v.setSelected(!v.isSelected());
                if (holder == mSpeakerHolder)
                {
                    mDelegate.setSpeakerMute(v.isSelected());
                } else
                {
                    mDelegate.setMicMute(v.isSelected());
                }
            }
        });
    }

    @Override
    public void show()
    {
        // mView becomes the content of each new dialog, which is why onDismiss must remove it from
        // its parent; Android refuses a view that already has a parent.
        mDialog = new Dialog(mActivity, R.style.dialog_ios_style);
        mDialog.setOnDismissListener(this);
        mDialog.setContentView(mView);
        mDialog.show();
        // Data is requested after the dialog is shown; results arrive later through the refresh
        // methods.
        if (mDelegate != null)
        {
            mDelegate.refreshData();
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Detaching here lets the next show reuse mView as content.
        if (mView.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        // Closes an open device popup so it does not outlive the dialog.
        if (mPopupMenu != null)
        {
            mPopupMenu.dismiss();
        }
        DialogManager.dismissDialog(mDialog);
        if (mDismissRun != null)
        {
            mDismissRun.run();
        }
    }

    public FrmVolumeLayout setDismissRun(Runnable run)
    {
        mDismissRun = run;
        return this;
    }

    public void refreshSpeakerView(final boolean playVolumeMute, final int playVolumeValue)
    {
        LogUtils.d("refreshPlayVolumeView ,playVolumeMute:" + playVolumeMute + ", playVolumeValue:" + playVolumeValue);
        refreshVolumeView(mSpeakerHolder, playVolumeMute, playVolumeValue);
    }

    public void refreshMicView(final boolean micVolumeMute, final int micVolumeValue)
    {
        LogUtils.d("refreshMicVolumeView ,micVolumeMute:" + micVolumeMute + ", micVolumeValue:" + micVolumeValue);
        refreshVolumeView(mMicHolder, micVolumeMute, micVolumeValue);
    }

    /**
     * Posting to itemView queues the update on the UI thread, so callers need not be on it. When
     * muted, bar and label show 0 whatever the value: muted with 40 shows 0, unmuted with 40 shows
     * 40.
     */
    private void refreshVolumeView(final BaseViewHolder holder, final boolean playVolumeMute, final int playVolumeValue)
    {
        if (holder == null)
        {
            return;
        }
        holder.itemView.post(new Runnable()
        {
            @Override
            public void run()
            {
                holder.setSelected(R.id.iv_volume_icon, playVolumeMute)
                        .setSeekBarProgress(R.id.sb_volume_progress, playVolumeMute ? 0 : playVolumeValue)
                        .setText(R.id.tv_volume_val, String.valueOf(playVolumeMute ? 0 : playVolumeValue));
            }
        });
    }

    /**
     * 刷新扬声器 action
     */
    public void refreshSpeakerActionView(boolean playing)
    {
        if (mSpeakerHolder == null)
        {
            return;
        }
        // While playing, the button offers the stop text; otherwise it offers the play-audio text.
        String text = ResUtils.getString(playing ? R.string.volume_speaker_stop : R.string.play_text_audio);
        refreshActionView(mSpeakerHolder, playing, text);
    }

    /**
     * 刷新麦克 action
     */
    public void refreshMicActionView(boolean listening)
    {
        if (mMicHolder == null)
        {
            return;
        }
        String text = ResUtils.getString(listening ? R.string.volume_mic_stop : R.string.mic_listening);
        refreshActionView(mMicHolder, listening, text);
    }

    private void refreshActionView(BaseViewHolder holder, boolean checked, String text)
    {
        if (holder == null)
        {
            return;
        }
        // Unlike refreshVolumeView, this runs immediately on the calling thread rather than being
        // posted.
        CheckedTextView checkedTextView = (CheckedTextView) holder.getView(R.id.tv_volume_action);
        if (checkedTextView == null)
        {
            return;
        }
        checkedTextView.setText(text);
        checkedTextView.setChecked(checked);
    }

    /**
     * Sets the mic bar's secondary progress to the current progress scaled by value over 32767, in
     * integer math: progress 50 with value 16384 gives 819200 / 32767 = 25, and value 32767 gives
     * the full 50.
     */
    public void refreshSecondaryVolumeView(int value)
    {
        if (mMicHolder == null)
        {
            return;
        }
        SeekBar seekBar = (SeekBar) mMicHolder.getView(R.id.sb_volume_progress);
        if (seekBar == null)
        {
            return;
        }
        int process = seekBar.getProgress();
        int secondProcess = process * value / 32767;
        seekBar.setSecondaryProgress(secondProcess);
    }

    /**
     * 刷新扬声器设备名称
     * 刷新麦克设备名称
     */
    public void refreshVolumeType(String value, boolean speaker)
    {
        // Only the row chosen by the speaker flag is updated.
        if (speaker && mSpeakerHolder != null)
        {
            mSpeakerHolder.setSafeText(R.id.tv_volume_spinner, value);
        }
        if (!speaker && mMicHolder != null)
        {
            mMicHolder.setSafeText(R.id.tv_volume_spinner, value);
        }
    }

    public void showAudioDevicePop(View showView, final List<String> list, final boolean speaker)
    {
        if (showView == null)
        {
            return;
        }
        mPopupList = list;
        mPopupMenu = new SimpleStringPopupMenu(mActivity, R.style.SimpleItemTheme_Volume, list);
        mPopupMenu.setOnSimplePopupItemClickListener(new SimpleStringPopupMenu.OnSimplePopupItemClickListener()
        {
            @Override
            public void onSimplePopupItemClick(int index)
            {
                // The popup closes on any item click, even when the delegate is gone.
                mPopupMenu.dismiss();
                if (mDelegate == null)
                {
                    return;
                }
                // The chosen name is shown at once, before the delegate forwards the index.
                String value = mPopupList.get(index);
                refreshVolumeType(value, speaker);
                mDelegate.setAudioDeviceIndex(index, speaker);
            }
        });
        // The tag records which row opened the popup, so updateAudioDevicePop ignores lists meant
        // for the other row.
        mPopupMenu.setTag(speaker);
        // The popup is dp8 wider than its anchor and shifted dp4 left.
        mPopupMenu.setSimplePopWidth(showView.getWidth() + ResUtils.getDimensionPixelSize(R.dimen.dp8));
        mPopupMenu.showAsDropDown(showView, -ResUtils.getDimensionPixelSize(R.dimen.dp4), 0);
    }

    public void updateAudioDevicePop(List<String> list, boolean speaker)
    {
        if (mPopupMenu == null || !mPopupMenu.isShowing())
        {
            return;
        }
        // The boolean is boxed, so this matches only a Boolean tag with the same value.
        if (!Objects.equals(speaker, mPopupMenu.getTag()))
        {
            return;
        }
        mPopupList = list;
        mPopupMenu.setNewData(list);
    }


    /**
     * 刷新扬声器和麦克的等级  Speaker  进度条刷新
     */
    public void refreshSpeakerProcess(float process)
    {
        refreshVolumeProcess(mSpeakerHolder, process);
    }

    public void refreshMicProcess(float process)
    {
        refreshVolumeProcess(mMicHolder, process);
    }

    /**
     * Drives the level meter; samples are dropped while the dialog is not showing.
     */
    private void refreshVolumeProcess(BaseViewHolder holder, float process)
    {
        if (!isShowing())
        {
            return;
        }
        if (holder == null)
        {
            return;
        }
        final CustomVolumeView speakerLevelView = (CustomVolumeView) holder.getView(R.id.cs_volume_val);
        if (speakerLevelView == null)
        {
            return;
        }
        // Scales the 0..1 style fraction to the meter's range, truncating: max 100 and 0.376 give
        // 37. An unchanged value skips the post, avoiding one redraw per repeated sample.
        final int refreshProcess = (int) (speakerLevelView.getMaxProgress() * process);
        if (speakerLevelView.getProgress() == refreshProcess)
        {
            return;
        }
        speakerLevelView.post(new Runnable()
        {
            @Override
            public void run()
            {
                speakerLevelView.setProcess(refreshProcess);
            }
        });
    }
}
