/*
 * Ties the home volume function to its dialog and presenter. It registers the menu entry, builds
 * FrmVolumeLayout on the first click and forwards each user action from the layout to a
 * VolumePresenter request. Presenter results go back to the layout only while it is showing;
 * otherwise they are dropped. Presenter data is released when the dialog closes, and on controller
 * disconnect the layout is dismissed and discarded so the next click builds a new one.
 */
package belrenor.ux.delegate.volume;

import android.view.View;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.libj.CollectionUtils;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.presenter.VolumePresenter;

/**音量调节   Speaker和Mic设置
 * AbsMoreDelegate<VolumePresenter>  基类
 */
public class VolumeDelegate extends AbsMoreDelegate<VolumePresenter>
{
    /**
     * Null before the first click and after disconnect; getVolumeLayout recreates it on demand.
     */
    private FrmVolumeLayout mVolumeLayout;

    @Override
    protected void initMetaFuncData()
    {
        registerMetaFuncData(R.id.home_func_volume, R.string.volume_regulate, R.drawable.selector_func_volume);
    }

    /**
     * resId is not checked; every click opens the volume dialog.
     */
    @Override
    public void onViewClick(int resId)
    {
        // 展示音量调节布局
        getVolumeLayout().show();
    }


    @Override
    public void onDisconnectController()
    {
        // Dismissing before clearing the field lets onDismiss still run the release callback.
        dismissVolumeView();
        mVolumeLayout=null;

    }


    /**
     * Returns null when no activity is attached; otherwise creates the layout once and keeps it.
     */
    public FrmVolumeLayout getVolumeLayout()
    {
        if (getActivity() == null)
        {
            return null;
        }
        if (mVolumeLayout == null)
        {
            mVolumeLayout = new FrmVolumeLayout(getActivity(), this);
            // 关闭时释放数据
            mVolumeLayout.setDismissRun(new Runnable()
            {
                @Override
                public void run()
                {
                    releaseVolumeData();
                }
            });
        }
        return mVolumeLayout;
    }

    public void dismissVolumeView()
    {
        if (mVolumeLayout == null || !mVolumeLayout.isShowing())
        {
            return;
        }
        mVolumeLayout.dismiss();
    }

    public boolean isShowing()
    {
        return mVolumeLayout != null && mVolumeLayout.isShowing();
    }

    /**
     * Called from show; loads only when the layout reports it is showing and a presenter exists.
     */
    public void refreshData()
    {
        if (!isShowing() || getPresenter() == null)
        {
            return;
        }
        getPresenter().loadData();
    }

    private void releaseVolumeData()
    {
        if (getPresenter() == null)
        {
            return;
        }
        getPresenter().releaseData();
    }

    /**
     * The speaker flag is not passed on; the presenter receives only the index.
     */
    public void setAudioDeviceIndex(int index, boolean speaker)
    {
        if (getPresenter() == null)
        {
            return;
        }
        getPresenter().sendDefaultAudioDeviceSetRequest(index);
    }

    public void setSpeakerValue(int value)
    {
        if (getPresenter() == null)
        {
            return;
        }
        // Speaker and mic requests both send the same fixed device type 3.
        int deviceType = 3;
        getPresenter().sendVolumeControlSetRequest(deviceType, value);
    }

    public void setMicValue(int value)
    {
        if (getPresenter() == null)
        {
            return;
        }
        int deviceType = 3;
        getPresenter().sendMicControlSetRequest(deviceType, value);
    }

    public void setSpeakerPlay(boolean play)
    {
        if (getPresenter() == null)
        {
            return;
        }
        getPresenter().sendPlayTestAudioSetRequest(play);
    }

    public void setMicValuePlay(boolean play)
    {
        if (getPresenter() == null)
        {
            return;
        }
        getPresenter().sendMicListeningSetRequest(play);
    }

    /**
     * Reached from the layout's device-selector click, so mVolumeLayout is already set.
     */
    public void getAudioDeviceDeviceData(View showView, final boolean speaker)
    {
        if (getPresenter() == null)
        {
            return;
        }
        List<String> list = getPresenter().getAudioDeviceList(speaker);
        mVolumeLayout.showAudioDevicePop(showView, list, speaker);
    }

    public void setSpeakerMute(boolean mute)
    {
        if (getPresenter() == null)
        {
            return;
        }
        getPresenter().sendVolumeSetMuted(mute);
    }

    public void setMicMute(boolean mute)
    {
        if (getPresenter() == null)
        {
            return;
        }
        getPresenter().sendMicSetMuted(mute);
    }


//刷新

    public void refreshSpeakerVolumeView(boolean volumeMuted, int volumeValue)
    {
        if (!isShowing())
        {
            return;
        }
        mVolumeLayout.refreshSpeakerView(volumeMuted, volumeValue);//刷新 Speaker ---muted和volumeValue
    }

    public void refreshPlayTestAudioView(boolean playTestAudioState)
    {
        if (!isShowing())
        {
            return;
        }
        mVolumeLayout.refreshSpeakerActionView(playTestAudioState);//刷新 Speaker 中间 action
    }

    public void refreshMicVolumeView(boolean isMuted, int value)
    {
        if (!isShowing())
        {
            return;
        }
        mVolumeLayout.refreshMicView(isMuted, value);//刷新 Mic ---muted和volumeValue
    }

    public void refreshMicListeningView(boolean listening)
    {
        if (!isShowing())
        {
            return;
        }
        mVolumeLayout.refreshMicActionView(listening);//刷新 Mic 中间 action
    }

    /**
     * Null names fall back to the none string, the same text the rows start with.
     */
    public void refreshDefaultAudioDevice(String mic, String speaker)
    {
        if (!isShowing())
        {
            return;
        }
        if (mic == null)
        {
            mic = ResUtils.getString(R.string.none);
        }
        if (speaker == null)
        {
            speaker = ResUtils.getString(R.string.none);
        }
        mVolumeLayout.refreshVolumeType(mic, false);
        mVolumeLayout.refreshVolumeType(speaker, true);
    }

    public void refreshAudioDeviceList(List<String> listMIC, List<String> listSpeaker)
    {
        if (!isShowing())
        {
            return;
        }
        // Null or empty lists are skipped, so an open popup keeps its previous entries.
        if (CollectionUtils.isNotEmpty(listMIC))
        {
            mVolumeLayout.updateAudioDevicePop(listMIC, false);//更新MIC容器------POP
        }
        if (CollectionUtils.isNotEmpty(listSpeaker))
        {
            mVolumeLayout.updateAudioDevicePop(listSpeaker, true);//更新Speaker容器------POP
        }
    }

    /**
     * 扬声器等级刷新
     */
    public void refreshSpeakerLevel(float level)
    {
        // Level updates arrive often; they are ignored while the dialog is hidden.
        if (!isShowing())
        {
            return;
        }
        mVolumeLayout.refreshSpeakerProcess(level);
    }

    /**
     * 麦克音量刷新
     */
    public void refreshMicLevel(float level)
    {
        if (!isShowing())
        {
            return;
        }
        mVolumeLayout.refreshMicProcess(level);
    }


    @Override
    public int getDefGroup()
    {
        return 4;
    }
}
