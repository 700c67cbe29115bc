/*
 * Floating playback and control toolbar for one cast surface. It inflates a layout, shows or hides
 * its buttons by surface type and file type, sends every button to one click listener from the
 * caller, and places itself centred at the bottom inside an anchor view. Callers push player state
 * in through the update methods, which cache mute, loop, pause, position and length and swap
 * icons. A self-repeating one-second Handler tick then advances the cached second while playback
 * is not paused and redraws the seek bar. showCenterDown registers a touch-outside hook on the
 * hosting MainActivity that hides the toolbar, and it remembers the anchor so a later refresh can
 * place it again.
 */
package belrenor.ux;

import android.app.Activity;
import android.app.Service;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.liba.ViewUtils;
import belrenor.nt.NetworkService;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.ControllerFragment;

public class ToolsView {

    /**
     * Inflated once in the constructor with no parent; every button lookup in this class goes
     * through it.
     */
    private View mView;
    private NetworkService mRefService;
    /**
     * Surface this toolbar currently serves; setViewTag sets it together with the view tag.
     */
    private int mCurrentSurfaceId;
    /**
     * Cached player state, written by the update methods. initTools reads it back when redrawing
     * icons, and the tick reads the pause flag each second.
     */
    private boolean isCurrentMute, isCurrentLoop, isCurrentPause;

    private Activity mActivity;

    /**
     * Current playback position in whole seconds; the tick increments it and updateSeekBar
     * overwrites it.
     */
    private int mSecond;

    //每秒推进一次播放进度（未暂停且未到结尾时）
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The handler is created without a Looper argument, so it runs on the thread that
            // built this object. Pausing only stops mSecond from growing, and the tick never
            // pushes it past mMaxSecond.
            if (!isCurrentPause && mSecond < mMaxSecond) {
                mSecond++;
                freshSeekBarValue();
            }
            // This re-post runs whatever the state, so the loop keeps going until
            // onServiceDisconnecting removes all messages.
            mHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    };

    public ToolsView(Activity activity) {
        this.mActivity = activity;
        mView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Starts the tick chain right away; onServiceConnected later drops the pending tick before
        // restarting, so only one chain runs.
        mHandler.sendEmptyMessage(0);
    }

    public boolean isCurrentMute() {
        return isCurrentMute;
    }

    public boolean isCurrentLoop() {
        return isCurrentLoop;
    }

    public boolean isCurrentPause() {
        return isCurrentPause;
    }

    public int getCurrentSurfaceId() {
        return mCurrentSurfaceId;
    }

    /**
     * Media length in seconds and the divisor of the progress calculation; only updateSeekBar
     * changes it.
     */
    private int mMaxSecond;

    public int getCurrentMaxSecond() {
        return mMaxSecond;
    }


    public void updateSeekBar(int second, int maxSecond) {
        mSecond = second;
        // A negative maxSecond keeps the previous length, so updateSeekBar(45, -1) only moves the
        // position to 45 s; zero is accepted as a new length.
        if (maxSecond >= 0)
            mMaxSecond = maxSecond;
        freshSeekBarValue();
    }

    /**
     * 根据当前秒数刷新进度条位置
     */
    private void freshSeekBarValue() {
        // Maps seconds to a 0..1000 scale in float before truncating: mSecond 30 and mMaxSecond
        // 120 give 30000 / 120 = 250.
        int nPos = (int) (mSecond * 1000.0f / mMaxSecond);
        // Looked up on every call rather than cached, so the layout must contain seekBar_video.
        SeekBar seekbar = (SeekBar) mView.findViewById(R.id.seekBar_video);
        seekbar.setProgress(nPos);
        Log.v("ccc", "更新进度条UI为 progress：" + nPos + " mSecond:" + mSecond + " mMaxSecond:" + mMaxSecond);

    }

    //更新音量UI
    public void updateVolumeUI(boolean isMute) {
        Log.v("ccc", "更新音量UI为 isMute：" + isMute);
        // Cached before the icon swap so a later initTools redraws the same mute state.
        this.isCurrentMute = isMute;
        ImageView imageViewMute = (ImageView) mView.findViewById(R.id.volume_switch);
        imageViewMute.setImageResource(isMute ? R.drawable.icon_32px_tools_mute_selector
                : R.drawable.icon_32px_tools_volume_selector);
    }

    //更新循环UI
    public void updateLoopUI(boolean isLoop) {
        Log.v("ccc", "更新循环UI为 isLoop：" + isLoop);
        // initTools reads this back when it shows the loop button for audio or video files.
        this.isCurrentLoop = isLoop;
        ImageView imageViewLoop = (ImageView) mView.findViewById(R.id.imageView_loop);
        imageViewLoop.setImageResource(isLoop ? R.drawable.icon_32px_tools_loop_selector
                : R.drawable.icon_32px_tools_unloop_selector);
    }

    //更新播放UI
    public void updatePlayUI(boolean isPause) {
        Log.v("ccc", "更新播放UI为 isPause：" + isPause);
        // The tick checks this flag every second, so true freezes the displayed progress until the
        // flag is cleared or updateSeekBar is called.
        this.isCurrentPause = isPause;
        ImageView imageViewPlay = (ImageView) mView.findViewById(R.id.imageView_puase);
        imageViewPlay.setImageResource(isPause ? R.drawable.icon_32px_tools_play_selector
                : R.drawable.icon_32px_tools_pause_selector);
    }

    //更新副屏UI
    public void updateExtendScreenIcon(boolean isOnExtendScreen, boolean isFresh) {
        Log.v("ccc", "更新副屏UI为 isOnExtendScreen：" + isOnExtendScreen + " isCanExtendScreen:" + Common.isCanUseExtendScreen() + " isSetupSubScreen:" + ControllerFragment.isSetupSubScreen);
        View v = mView.findViewById(R.id.imageview_extend_screen);
        // The selected state mirrors whether the surface is on the extended screen, whether or not
        // the icon ends up visible.
        v.setSelected(isOnExtendScreen);
        // Shown only when the extended screen is usable, feature flag 4 is supported, and
        // ControllerFragment reports neither sub-screen setup nor sub-screen linkage. If any test
        // fails the icon is set to GONE, which also narrows the toolbar.
        if (Common.isCanUseExtendScreen() && Common.isSupportFeature1(4) && !ControllerFragment.isSetupSubScreen && !ControllerFragment.isSubScreenLinkage ) {
            LogUtils.v("ccc 显示");
            v.setVisibility(View.VISIBLE);
        } else {
            LogUtils.v("ccc 隐藏");
            v.setVisibility(View.GONE);
        }

        // Places the toolbar again against the last anchor, because showing or hiding the icon
        // changes the measured width used for centring. mShowOnView survives dismiss, so a refresh
        // also makes a dismissed toolbar visible again.
        if (isFresh && mShowOnView != null) {
            showCenterDown(mShowOnView, mShowPosition);
        }
    }


    public void setShowPosition(int showPosition) {
        this.mShowPosition = showPosition;
    }

    /**
     * -1 is the default and is what the one-argument showCenterDown stores; this class only stores
     * and returns the value and never uses it for layout.
     */
    private int mShowPosition = -1;


    public int getShowPosition() {
        return mShowPosition;
    }


    public View getView() {
        return mView;
    }

    public View findViewById(int viewID) {
        return mView.findViewById(viewID);
    }

    /**
     * Called from the constructor, so an override runs before any subclass field is initialized
     * and must not depend on one.
     */
    protected int getLayoutId() {
        return R.layout.screencast_tools;
    }

    public void onServiceConnected(Service refService) {
        // The cast fails unless the bound service is a NetworkService.
        mRefService = ((NetworkService) refService);
        // Removing the pending tick first keeps a single one-second chain, since the constructor
        // has already started one.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    public void onServiceDisconnecting() {
        // A null token removes every pending message and callback, which ends the tick loop until
        // onServiceConnected restarts it.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setViewTag(int currentSurfaceId) {
        this.mCurrentSurfaceId = currentSurfaceId;
        // The tag is the boxed surface id, so code holding only the view can read which surface it
        // belongs to.
        mView.setTag(currentSurfaceId);

    }

    public void setLinkageIconShow(boolean isShow) {
        View view = mView.findViewById(R.id.linkage);
        view.setVisibility(isShow ? View.VISIBLE :View.GONE);
        // The selected state follows the global linkage flag, not isShow: selected while linkage
        // is active, so the icon offers to cancel it, and unselected to offer starting it.
        if (ControllerFragment.isSubScreenLinkage) {
            LogUtils.v("ccc ------------设置联动icon:取消联动");
            view.setSelected(true);
        }else {
            LogUtils.v("ccc ------------设置联动icon:发起联动");
            view.setSelected(false);
        }
    }


    public void initForRecordLive(int surfaceId, View.OnClickListener onClickListener) {
        setViewTag(surfaceId);
        // Needs the layout root to be a LinearLayout. Only its direct children are checked, so
        // nested views keep their current visibility.
        LinearLayout llt = (LinearLayout) mView;
        for (int indexView = 0; indexView < llt.getChildCount(); indexView++) {
            View v = llt.getChildAt(indexView);
            // Only the two position controls stay visible and get the listener; every other direct
            // child is hidden.
            if (v.getId()== R.id.adjust_position || v.getId()== R.id.position_list ) {
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(onClickListener);
            }else{
                v.setVisibility(View.GONE);
            }
        }
    }

    public void initTools(int surfaceId, int iSurfaceType, int iFlag, int currentFileType,
                          View.OnClickListener onClickListener, SeekBar.OnSeekBarChangeListener mProgressListener
            , int progress, boolean isOnSubscreen, boolean hasBBs) {
        // Delegates with isLinkage false, which hides the linkage button.
        initTools(surfaceId, iSurfaceType, iFlag, currentFileType, onClickListener, mProgressListener, progress,isOnSubscreen, hasBBs,false);
    }
    /**
     * 初始化按钮
     *
     * @param surfaceId         当前surfaceId
     * @param iSurfaceType      多屏类型
     * @param iFlag             为0时不显示UIBC返回按钮
     * @param currentFileType   当前多屏播放的文件类型
     * @param onClickListener   按钮点击回调
     * @param mProgressListener 进度条回调
     * @param progress          进度条进度
     * @param isOnSubscreen     true:在副屏显示多屏，false:主屏显示多屏
     * @param hasBBs            为false时隐藏清除笔记按钮
     * @param isLinkage         是否显示联动按钮
     */
    public void initTools(int surfaceId, int iSurfaceType, int iFlag, int currentFileType, View.OnClickListener onClickListener, SeekBar.OnSeekBarChangeListener mProgressListener
            , int progress, boolean isOnSubscreen, boolean hasBBs, boolean isLinkage) {
        Log.v("ccc", "initTools surfaceId:" + surfaceId + " progress:" + progress);
        View view = mView;
        setViewTag(surfaceId);
        View imageviewBackoff = view.findViewById(R.id.imageview_backoff);
        View imageviewForward = view.findViewById(R.id.imageview_forward);
        View imageviewFresh = view.findViewById(R.id.imageview_fresh);
        View viewLinkageBtn = view.findViewById(R.id.linkage);

        View viewLeftArrow = view.findViewById(R.id.left_arrow);
        View viewRightArrow = view.findViewById(R.id.right_arrow);

        View llAdjustPosition = view.findViewById(R.id.adjust_position);
        View llPositionList = view.findViewById(R.id.position_list);

        View imageviewVolume = view.findViewById(R.id.volume_switch);

        View imageView_puase = view.findViewById(R.id.imageView_puase);

        View seekBar = view.findViewById(R.id.seekBar_video);
        View imageView_loop = view.findViewById(R.id.imageView_loop);
        View imageview_rotate = view.findViewById(R.id.imageView_rotate);
        View imageviewClearNotes = view.findViewById(R.id.imageview_clear_notes);
        View imageviewMultiEdit = view.findViewById(R.id.imageview_class);

        View imageviewExtendScreen = view.findViewById(R.id.imageview_extend_screen);
        View imageviewUibcBack  = view.findViewById(R.id.uibc_back);

        final ImageView imageViewMute = (ImageView) imageviewVolume;
        // The mute icon comes from the cached state, not a parameter, so it reflects whatever
        // updateVolumeUI last set.
        imageViewMute.setImageResource(isCurrentMute?R.drawable.icon_32px_tools_mute_selector :R.drawable.icon_32px_tools_volume_selector);

        // isFresh is false, so this call only sets the icon's visibility and selection and does
        // not move the toolbar.
        updateExtendScreenIcon(isOnSubscreen, false);

        //更新联动按钮
        setLinkageIconShow(isLinkage);

        // Every button shares one listener, which has to tell them apart by view id.
        imageviewBackoff.setOnClickListener(onClickListener);
        imageviewForward.setOnClickListener(onClickListener);
        imageviewFresh.setOnClickListener(onClickListener);
        viewLinkageBtn.setOnClickListener(onClickListener);
        viewLeftArrow.setOnClickListener(onClickListener);
        viewRightArrow.setOnClickListener(onClickListener);
        llAdjustPosition.setOnClickListener(onClickListener);
        llPositionList.setOnClickListener(onClickListener);
        imageviewVolume.setOnClickListener(onClickListener);
        imageView_puase.setOnClickListener(onClickListener);
        imageView_loop.setOnClickListener(onClickListener);
        imageview_rotate.setOnClickListener(onClickListener);
        imageviewClearNotes.setOnClickListener(onClickListener);
        imageviewMultiEdit.setOnClickListener(onClickListener);
        imageviewExtendScreen.setOnClickListener(onClickListener);
        imageviewUibcBack.setOnClickListener(onClickListener);

        // Baseline: hide the buttons that depend on type, then the switch turns on what each
        // surface type needs. Rotate, linkage and extended-screen are not in this reset, so rotate
        // keeps its earlier visibility for type 6 and the default branch.
        imageviewBackoff.setVisibility(View.GONE);
        imageviewForward.setVisibility(View.GONE);
        imageviewFresh.setVisibility(View.GONE);

        viewLeftArrow.setVisibility(View.GONE);
        viewRightArrow.setVisibility(View.GONE);
        llAdjustPosition.setVisibility(View.GONE);
        llPositionList.setVisibility(View.GONE);

        imageviewVolume.setVisibility(View.GONE);
        imageView_puase.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        imageView_loop.setVisibility(View.GONE);

        imageviewClearNotes.setVisibility(View.GONE);
        imageviewMultiEdit.setVisibility(View.GONE);
        imageviewUibcBack.setVisibility(View.GONE);

        // Surface type picks the button set. For example, type 7 with file type 3 shows play, seek
        // bar, volume and loop, while type 11 shows only the arrows.
        switch (iSurfaceType) {
            case 6:
                llAdjustPosition.setVisibility(View.VISIBLE);
                llPositionList.setVisibility(View.VISIBLE);
                imageviewVolume.setVisibility(View.VISIBLE);
                break;
            case 7:
                if (currentFileType == 2) {
                    viewLeftArrow.setVisibility(View.VISIBLE);
                    viewRightArrow.setVisibility(View.VISIBLE);
                } else if (currentFileType == 3 || currentFileType == 4) {
                    //音视频文件：播放、进度、音量、循环
                    imageView_puase.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    imageviewVolume.setVisibility(View.VISIBLE);
                    imageView_loop.setVisibility(View.VISIBLE);
                    ((ImageView)imageView_loop).setImageResource(isCurrentLoop ? R.drawable.icon_32px_tools_loop_selector : R.drawable.icon_32px_tools_unloop_selector );
                    SeekBar bar = (SeekBar) seekBar;
                    // progress is applied as given, without scaling; later ticks overwrite it with
                    // the 0..1000 value from freshSeekBarValue.
                    bar.setProgress(progress);
                    // With a null listener, any seek-bar listener set earlier stays attached.
                    if (mProgressListener != null) {
                        bar.setOnSeekBarChangeListener(mProgressListener);
                    }
                } else if (currentFileType == 99) {
                    // File type 99 gets back, forward and refresh instead of paging arrows.
                    imageviewBackoff.setVisibility(View.VISIBLE);
                    imageviewForward.setVisibility(View.VISIBLE);
                    imageviewFresh.setVisibility(View.VISIBLE);
                    imageview_rotate.setVisibility(View.GONE);
                } else {
                    // Any other file type gets paging arrows only when feature flag 32 is
                    // supported and FileHelper treats the surface and file type pair as an office
                    // or PDF document; rotate is hidden either way.
                    if (Common.isSupportFeature1(32) && FileHelper.isOfficePdfFileByType(
                            iSurfaceType, currentFileType)) {
                        Log.v("ccc", "initTools surfaceId:" + surfaceId + " isOffice");
                        viewLeftArrow.setVisibility(View.VISIBLE);
                        viewRightArrow.setVisibility(View.VISIBLE);
                    }
                    imageview_rotate.setVisibility(View.GONE);
                }
                break;
            case 9:
                // Student surfaces get arrows, clear-notes and the class button, and teacher
                // surfaces get only clear-notes. Rotate is shown for every surface id of this
                // type.
                if (Common.IsZXYBStudent(surfaceId)){
                    viewLeftArrow.setVisibility(View.VISIBLE);
                    viewRightArrow.setVisibility(View.VISIBLE);
                    imageviewClearNotes.setVisibility(View.VISIBLE);
                    imageviewMultiEdit.setVisibility(View.VISIBLE);
                }
                else if (Common.IsZXYBTeacher(surfaceId)) {
                    imageviewClearNotes.setVisibility(View.VISIBLE);
                }

                imageview_rotate.setVisibility(View.VISIBLE);
                break;
            case 10:
            case 14:
                // Clear-notes visibility follows hasBBs through ViewUtils.hideView, and multi-edit
                // is forced off for these types.
                ViewUtils.hideView(!hasBBs, imageviewClearNotes);
                viewLeftArrow.setVisibility(View.VISIBLE);
                viewRightArrow.setVisibility(View.VISIBLE);
                imageviewMultiEdit.setVisibility(View.GONE);
                imageview_rotate.setVisibility(View.VISIBLE);
                break;
            case 11:
            case 15:
                viewLeftArrow.setVisibility(View.VISIBLE);
                viewRightArrow.setVisibility(View.VISIBLE);
                imageviewClearNotes.setVisibility(View.GONE);
                imageviewMultiEdit.setVisibility(View.GONE);
                imageview_rotate.setVisibility(View.GONE);
                break;
            default:
                imageviewVolume.setVisibility(View.VISIBLE);
                break;
        }

        // UIBC back appears only for Miracast surfaces while the global UIBC status is 1 and iFlag
        // is non-zero; otherwise it stays hidden from the reset above.
        if (Common.IsMiracast(surfaceId) && Common.s_nUIBCStatus == 1 && iFlag != 0) {
            imageviewUibcBack.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        Log.v("ccc", "ToolsView dismiss");
        // Only hides the view. The outside-touch hook and the saved anchor stay, so the toolbar
        // can be shown again without running initTools again.
        if (mView != null) {
            Log.v("ccc", "ToolsView dismiss success");
            mView.setVisibility(View.GONE);
        }

    }

    public boolean isShowing(){
        // INVISIBLE and GONE both count as not showing.
        return mView.getVisibility() == View.VISIBLE;
    }

    public void showCenterDown(View version) {
        showCenterDown(version, -1);

    }

    /**
     * Anchor of the last placement. It is null until the two-argument showCenterDown runs, and
     * updateExtendScreenIcon uses it to place the toolbar again.
     */
    private View mShowOnView;

    public void showCenterDown(final View version, int showPosition) {
        //mActivity必须是MainActivity。
        ((MainActivity) mActivity).setOnTouchOutsideViewListener(version, new BossFrameLayout.OnTouchOutsideViewListener() {
            @Override
            public boolean onTouchOutside(View view, MotionEvent event) {
                // Each touch the hook reports is tested against the toolbar's on-screen rect. A
                // touch on the toolbar itself returns false so it is not consumed; any other touch
                // dismisses the toolbar and returns true.
                Rect viewRect = new Rect();
                mView.getGlobalVisibleRect(viewRect);

                Rect windowsRect = new Rect();
                mView.getWindowVisibleDisplayFrame(windowsRect);
                LogUtils.v("ccc ev:" + event.getRawX() + "," + event.getRawY() + " viewRect:" + viewRect + " windowsRect:" + windowsRect);
                // Shifts only the horizontal edges by the window's left offset before comparing
                // with the raw screen coordinates of the touch.
                viewRect.left += windowsRect.left;
                viewRect.right += windowsRect.left;
                LogUtils.v("ccc viewRect:" + viewRect);
                if (viewRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    Log.v("ccc", "点击了外部的自己，不处理");
                    return false;
                }
                Log.v("ccc", "点击了真正外部，dismiss");
                dismiss();
                return true;
            }
        });
        mShowOnView = version;
        mShowPosition = showPosition;
        Rect viewRect = new Rect();
        // The anchor rect is its position in its own parent plus its measured size. It is then
        // used directly as margins in the toolbar's parent, so the two line up only when both
        // parents share coordinates.
        viewRect.left = mShowOnView.getLeft();
        viewRect.top = mShowOnView.getTop();
        viewRect.right = mShowOnView.getLeft() + mShowOnView.getMeasuredWidth();
        viewRect.bottom = mShowOnView.getTop() + mShowOnView.getMeasuredHeight();
        showCenterDown(viewRect);
    }


    public void showCenterDown(Rect viewRect) {
        LogUtils.v("viewRect:" + viewRect);
        mView.setVisibility(View.VISIBLE);
        // The cast needs FrameLayout layout params, meaning the toolbar must sit in a FrameLayout
        // parent.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();

        // measure(0, 0) passes UNSPECIFIED for both sides, so the width is the natural width of
        // the buttons currently visible; height uses the fixed 50dp dimension instead.
        mView.measure(0,0);

        int toolsWidth = mView.getMeasuredWidth();
        int toolsHeight = (int) mActivity.getResources().getDimension(R.dimen.dp50);
        int nPadding = (int) mActivity.getResources().getDimension(R.dimen.dp10);

        int parentWdith = ((ViewGroup) mView.getParent()).getWidth();

        Log.v("ccc", "ToolsView showCenterDown leftMargin:" + lp.leftMargin + " topMargin:" + lp.topMargin + " toolsWidth:" + toolsWidth + " toolsHeight:" + toolsHeight + " mView:" + mView + " Viewheight:" + mView.getHeight() + " parentWdith:" + parentWdith);

        //水平居中于目标区域，贴在其底部内侧
        lp.leftMargin = viewRect.left + (viewRect.width() - toolsWidth) / 2;
        // Example: an anchor at left 100 and top 50, sized 800x600, with a toolbar 400 wide and 50
        // high and 10 padding, gives leftMargin = 100 + (800 - 400) / 2 = 300 and topMargin = 50 +
        // 600 - 50 - 10 = 590.
        lp.topMargin = viewRect.top + viewRect.height() - toolsHeight - nPadding;

        LogUtils.v("ccc 0 lp.leftMargin:" + lp.leftMargin + " lp.topMargin:" + lp.topMargin);

        // Keeps the toolbar horizontally inside the parent with nPadding on each side; a 1000-wide
        // parent allows 10..590. The right clamp runs last, so a parent narrower than the toolbar
        // plus both paddings pushes the margin below nPadding. The top margin is not clamped.
        if (lp.leftMargin < nPadding) {
            lp.leftMargin = nPadding;
        }
        if (lp.leftMargin > parentWdith - nPadding - toolsWidth) {
            lp.leftMargin = parentWdith - nPadding - toolsWidth;
        }
        LogUtils.v("ccc lp.leftMargin:" + lp.leftMargin + " lp.topMargin:" + lp.topMargin);
        mView.setLayoutParams(lp);


    }


}
