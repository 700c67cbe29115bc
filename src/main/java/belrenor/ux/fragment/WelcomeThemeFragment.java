/*
 * Shows the welcome-theme controls for a remote device: notify messages set the play/pause label,
 * whether the bottom action row and group-display checkbox are visible, and whether buttons are
 * enabled, while the buttons send play/pause, exit and group-show requests through the remote
 * module. Each request disables its button and sets a volatile flag; the matching response slot
 * runs on the UI thread, uses that flag to choose the new label, re-enables the button and clears
 * the flag. The last notify and the shown flag are saved with the instance state and replayed in
 * onCreate. The response slots are attached when the service connects and detached on disconnect
 * or destroy.
 */
package belrenor.ux.fragment;

import android.app.FragmentManager;
import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.welcome.WelcomeDefines;
import belrenor.ux.form.BaseFragment;

public class WelcomeThemeFragment extends BaseFragment {

    private final static String TAG = WelcomeThemeFragment.class.getSimpleName();
    private NetworkService mRefService;
    private TextView mTvPlayMusicList, mTvExitWelcomeTheme;
    private LinearLayout mLlBottomAction;
    // 标识请求播放/暂停列表
    private volatile boolean mbRequestingPlayMusicList = false, mbRequestingPauseMusicList = false;
    /**
     * Set when an exit request is sent and cleared when its response arrives.
     */
    private volatile boolean mbRequestingExitWelcomeTheme = false;
    /**
     * Changed only by show() and close(), and saved under "isShow".
     */
    private volatile boolean mbShow = false;//是否在欢迎主题显示
    /**
     * Last notify received or restored; the play button chooses between play and pause from it,
     * and while it is null a click only logs.
     */
    private WelcomeDefines.tagRemoteWelcomeThemeNotify mNotify;
    private CheckedTextView mCtGroupDisplay;

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        // Passing false leaves attaching the inflated view to the container to the caller.
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_view_welcome_theme_layout, mContainer, false);
    }

    @Override
    public void setupUiHandlers() {
        mTvPlayMusicList = (TextView) mView.findViewById(R.id.tvPlayMusicList);
        mTvExitWelcomeTheme = (TextView) mView.findViewById(R.id.tvExitWelcomeTheme);
        mLlBottomAction = (LinearLayout) mView.findViewById(R.id.llBottomAction);
        mCtGroupDisplay = (CheckedTextView) mView.findViewById(R.id.ctGroupDisplay);
    }

    @Override
    public void setupUiEvents() {

        mTvPlayMusicList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mNotify != null){
                    // No request is sent once the theme reports the exit status.
                    if(mNotify.Status != WelcomeDefines.WELCOMETHEME_EXIT_STATUS){
                        WelcomeDefines.tagRemoteWelcomeThemePlayMusicListRequest request = new WelcomeDefines.tagRemoteWelcomeThemePlayMusicListRequest();
                        // Example: if MusicListStatus is the play status, Play = 0 (pause) is sent
                        // and the pause flag is set; the pause status sends Play = 1 and sets the
                        // play flag; any other status returns without sending and without
                        // disabling the button.
                        if(mNotify.MusicListStatus == WelcomeDefines.WELCOMETHEME_MUSIC_PLAY_STATUS){
                            mbRequestingPauseMusicList = true;
                            request.Play = 0;
                        }else if(mNotify.MusicListStatus == WelcomeDefines.WELCOMETHEME_MUSIC_PAUSE_STATUS){
                            mbRequestingPlayMusicList = true;
                            request.Play = 1;
                        }else{
                            return;
                        }
                        // Disabled until the response slot handles the reply, so a second request
                        // cannot be sent while one is pending.
                        mTvPlayMusicList.setEnabled(false);
                        EBoxSdkHelper.get().getRemoteModule().sendRemoteWelcomeThemePlayMusicList(request);
                    }else{
                        Log.d(TAG,"点击播放按钮时 ,mNotify.Status==WELCOMETHEME_EXIT_STATUS");
                    }
                }else{
                    Log.e(TAG,"点击播放按钮时 ,mNotify==null");
                }

            }
        });
        mTvExitWelcomeTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enabled by the exit response slot whatever its result.
                mTvExitWelcomeTheme.setEnabled(false);
                mbRequestingExitWelcomeTheme = true;
                WelcomeDefines.tagRemoteWelcomeThemeExitRequest request = new WelcomeDefines.tagRemoteWelcomeThemeExitRequest();
                EBoxSdkHelper.get().getRemoteModule().sendRemoteWelcomeThemeExit(request);
            }
        });
        mCtGroupDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the inverse of the current checked state without toggling the checkbox;
                // its check mark changes only when a later notify reaches changeGroupDisplay.
                EBoxSdkHelper.get().getRemoteModule().sendRemoteGroupWelcomeShow(!mCtGroupDisplay.isChecked());
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {
        Log.d(TAG, "onServiceConnected");
        mRefService = (NetworkService) service;
        if (mRefService != null) {
            // Slots are bound by method name as a string, so renaming either slot method means
            // changing these strings too.
            EBoxSdkHelper.get().getRemoteModule().getRemoteWelcomeThemePlayMusicListResponse().connect(this, "slotRemoteWelcomeThemePlayMusicListResponse");
            EBoxSdkHelper.get().getRemoteModule().getRemoteWelcomeThemeExitResponse().connect(this, "slotRemoteWelcomeThemeExitResponse");
        }
    }

    @Override
    public void onServiceDisconnecting() {
        Log.d(TAG, "onServiceDisconnecting");

        // Detaches only if a service was received in onServiceConnected.
        if (mRefService != null) {
            EBoxSdkHelper.get().getRemoteModule().getRemoteWelcomeThemePlayMusicListResponse().disconnectReceiver(this);
            EBoxSdkHelper.get().getRemoteModule().getRemoteWelcomeThemeExitResponse().disconnectReceiver(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notify is rebuilt from the "notify" sub-bundle written by onSaveInstanceState;
        // GroupShowStatus is not among the saved keys, so it keeps whatever value the notify's
        // constructor gives it.
        if(savedInstanceState != null) {
            mbShow = savedInstanceState.getBoolean("isShow",false);
            Bundle notifyBundle = savedInstanceState.getBundle("notify");
            if(notifyBundle != null){
                mNotify = new WelcomeDefines.tagRemoteWelcomeThemeNotify();
                mNotify.Status = notifyBundle.getInt("Status");
                mNotify.MusicListSize = notifyBundle.getInt("MusicListSize");
                mNotify.MusicListStatus = notifyBundle.getInt("MusicListStatus");
            }else{
                mNotify = null;
            }
            Log.d(TAG,"onCreate " + mbShow + ",notifyBundle:" + String.valueOf(notifyBundle));
        }else{
            Log.d(TAG, "onCreate " + mbShow + ",mNotify:" + mNotify + ",savedInstanceState==null");
        }

        // Replays the restored notify so the labels and visibility match the state before
        // recreation.
        if(mNotify != null)
            slotRemoteWelcomeThemeNotify(mNotify);
    }
    @Override
    public void restoreUi() {

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();

        // Detaches the response slots so they stop firing on this destroyed fragment.
        onServiceDisconnecting();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isShow",mbShow);
        // Only three notify fields are written, under the keys onCreate reads back; with no notify
        // the "notify" key is absent and onCreate restores null.
        if(mNotify != null){
            Bundle notifyBundle = new Bundle();
            notifyBundle.putInt("Status",mNotify.Status);
            notifyBundle.putInt("MusicListSize",mNotify.MusicListSize);
            notifyBundle.putInt("MusicListStatus",mNotify.MusicListStatus);
            outState.putBundle("notify",notifyBundle);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * May be called off the UI thread, so every view change is posted with runOnUiThread. Result
     * -2 resets the label to play and keeps the button disabled; -1 re-enables it and leaves the
     * label unchanged; 0 sets the label from whichever request flag is set; other values change no
     * view. Both flags are cleared in every case.
     */
    public void slotRemoteWelcomeThemePlayMusicListResponse(final WelcomeDefines.tagRemoteWelcomeThemePlayMusicListResponse resp) {
        if (resp != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(resp.Result == -2){
                        mTvPlayMusicList.setText(mActivity.getString(R.string.play_music));
                        mTvPlayMusicList.setEnabled(false);
                    }else{
                        if(resp.Result == -1){
                            Log.e(TAG,"slotRemoteWelcomeThemePlayMusicListResponse 请求播放/暂停失败");
                            mTvPlayMusicList.setEnabled(true);
                        }else if(resp.Result == 0){
                            Log.e(TAG,"slotRemoteWelcomeThemePlayMusicListResponse 请求播放/暂停成功");
                            // Example: a successful pause request has only the pause flag set, so
                            // the label becomes play_music.
                            if(mbRequestingPlayMusicList){
                                mTvPlayMusicList.setText(mActivity.getString(R.string.pause_music));
                                mTvPlayMusicList.setEnabled(true);

                            }else if(mbRequestingPauseMusicList){
                                mTvPlayMusicList.setText(mActivity.getString(R.string.play_music));
                                mTvPlayMusicList.setEnabled(true);
                            }
                        }
                    }
                    mbRequestingPauseMusicList = false;
                    mbRequestingPlayMusicList = false;
                }
            });
        }
    }

    /**
     * Only Result 0 marks the fragment closed and pops back-stack entries down to and including
     * the one named "WelcomeTheme"; any other result just re-enables the button.
     */
    public void slotRemoteWelcomeThemeExitResponse(final WelcomeDefines.tagRemoteWelcomeThemeExitResponse resp) {
        if (resp != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mbRequestingExitWelcomeTheme = false;
                    mTvExitWelcomeTheme.setEnabled(true);
                    if(resp.Result == 0){//退出欢迎主题成功，关闭该fragment
                        FragmentManager fm = getFragmentManager();
                        Log.d(TAG, "slotRemoteWelcomeThemeExitResponse close,fm:" + fm);
                        close();
                        // getFragmentManager returns null once the fragment is detached; the pop
                        // is then skipped, but close() has already cleared mbShow.
                        if(fm != null)
                            fm.popBackStack("WelcomeTheme", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            });
        }
    }

    /**
     * Stores the notify even when no view can be updated, so later clicks and onSaveInstanceState
     * still see it. Edit status disables the play button; group-show status while
     * Common.s_nGroupStatus is 2 hides the bottom row and the checkbox; show status makes them
     * visible and sets the play button from MusicListSize and MusicListStatus; any other status
     * leaves the views as they are.
     */
    public void slotRemoteWelcomeThemeNotify(WelcomeDefines.tagRemoteWelcomeThemeNotify notify){
        mNotify = notify;
        Log.d(TAG, "slotRemoteWelcomeThemeNotify ,mbRequestingPlayMusicList:" + mbRequestingPlayMusicList + ",mbRequestingPauseMusicList:" + mbRequestingPauseMusicList + ",mActivity:" + mActivity);
        if(mActivity != null && notify != null) {
            // Runs before the visibility changes below, so the checkbox is updated only if an
            // earlier notify left it visible.
            changeGroupDisplay(notify.GroupShowStatus);
            if(notify.Status == WelcomeDefines.WELCOMETHEME_EDIT_STATUS){
                mTvPlayMusicList.setText(mActivity.getString(R.string.play_music));
                mTvPlayMusicList.setEnabled(false);
            }else {
                if (Common.s_nGroupStatus == 2 && notify.Status == WelcomeDefines.WELCOMETHEME_GROUP_SHOW_STATUS) {
                    mLlBottomAction.setVisibility(View.GONE);
                    mCtGroupDisplay.setVisibility(View.GONE);
                } else {
                    if (notify.Status == WelcomeDefines.WELCOMETHEME_SHOW_STATUS) {
                        mLlBottomAction.setVisibility(View.VISIBLE);
                        mCtGroupDisplay.setVisibility(View.VISIBLE);
                        // A list size of zero or less leaves nothing to play, so the button is
                        // disabled and shows the play label.
                        if (notify.MusicListSize <= 0) {
                            mTvPlayMusicList.setText(mActivity.getString(R.string.play_music));
                            mTvPlayMusicList.setEnabled(false);
                        } else {
                            mTvPlayMusicList.setEnabled(true);
                            // A music status other than play or pause enables the button but keeps
                            // its previous label.
                            if (notify.MusicListStatus == WelcomeDefines.WELCOMETHEME_MUSIC_PLAY_STATUS) {
                                mTvPlayMusicList.setText(mActivity.getString(R.string.pause_music));
                            } else if (notify.MusicListStatus == WelcomeDefines.WELCOMETHEME_MUSIC_PAUSE_STATUS) {
                                mTvPlayMusicList.setText(mActivity.getString(R.string.play_music));
                            }
                        }
                    }
                }
            }
        }
    }

    public void onBackPressed(){
        Log.d(TAG,"onBackPressed");
    }

    /**
     * Reflects show(), close() and a successful exit, not whether the view is visible.
     */
    public boolean isShow(){
        return mbShow;
    }

    public void show(){
        mbShow = true;
    }

    public void close(){
        mbShow = false;
    }

    // Group
    public void changeGroupDisplay(int status){
        // Acts only while an activity is attached and the checkbox is visible; status -1 unchecks
        // and disables it, 1 enables and checks it, and any other value enables it unchecked.
        if(mActivity != null && mCtGroupDisplay.getVisibility() == View.VISIBLE) {
            if (status == -1) {
                mCtGroupDisplay.setChecked(false);
                mCtGroupDisplay.setEnabled(false);
            } else{
                mCtGroupDisplay.setEnabled(true);
                mCtGroupDisplay.setChecked(status == 1);
            }
        }
    }

}
