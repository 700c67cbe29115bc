/*
 * Shows a full-screen pager over a list of MediaInfo entries and runs the actions for the entry on
 * screen: delete, download to local storage or to USB, share, cast to a screen window, send to a
 * group and play video. The constructor inflates the layout, wires the listeners and installs the
 * inner PagerAdapter over the shared list. It then sets button visibility from the tab position,
 * the caster flags and record-live mode. mnIndex is the shared cursor: the page-change listener
 * moves it and every action reads the entry at that index. Thumbnails, USB transfers, remote
 * deletes and casting go through the FreshAdapterCallBack, while local downloads go through
 * CloudUpdateVersionServer and report through dialogs and toasts.
 */
package belrenor.ux;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.common.MediaHelper;
import belrenor.common.ScreenLayoutManager;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.CloudUpdateVersionServer;
import belrenor.http.INotifyProgress;
import belrenor.libj.SignalSlot;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.fragment.GalleryFragment;
import belrenor.ux.gallery.DialogDeleteConfirm;
import belrenor.ux.gallery.DialogDownloadFail;
import belrenor.ux.gallery.DialogDownloading;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.gallery.MediaInfo;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.setting.Info;

/**
 * The visible UI is the inflated mView group rather than this View itself, so the owner must
 * attach mView. This class also acts as the click listener for the toolbar buttons registered in
 * setupUiEvents.
 */
public class MediaViewPagerView extends View implements View.OnClickListener {

    /**
     * Builds one MediaViewPagerItemView per page from the same list object the outer class holds,
     * so entries removed from mMediaDataList show up here on the next notifyDataSetChanged.
     */
    private class IntruderViewPagerAdapter extends PagerAdapter
    {
        private List<MediaInfo> mDrawableResIdList;

        private Activity mActivity;
        /**
         * Starts true and is cleared once the page at mnIndex plays its entry animation, so
         * scrolling back to that page does not replay it.
         */
        private boolean mbNeedAnimation;
        /**
         * Set by setPrimaryItem and stays null until the pager first reports a primary page.
         */
        private View currentView;

        public IntruderViewPagerAdapter(Activity activity, List<MediaInfo> drawableResIdList) {
            super();
            mActivity = activity;
            mDrawableResIdList = drawableResIdList;
            mbNeedAnimation = true;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            if(mDrawableResIdList!=null)
                return mDrawableResIdList.size();
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key object for each page is the page's root view group, because instantiateItem
            // returns the same group it adds to the pager.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // A position past the end of the list, or an entry with a null Path, adds no view and
            // returns null.
            if (mDrawableResIdList != null && position < mDrawableResIdList.size()) {
                final String path = mDrawableResIdList.get(position).Path;
                final String name = mDrawableResIdList.get(position).Name;
                if(path!=null)
                {
                    MediaViewPagerItemView itemView = new MediaViewPagerItemView(mActivity);
                    itemView.mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);// 底图自适应屏幕大小
                    // Tab 2 loads the bitmap straight from the file path. Other tabs tag the photo
                    // view with an ImageLoader key built from the disk id and path, then look that
                    // key up in the cache.
                    if (mTabPosition == 2) { // 本地
                        itemView.setBitmapPath(path);
                    } else {
                        MediaInfo mediaInfo = mDrawableResIdList.get(position);
                        final String key = ImageLoader.buildKeyByType(mediaInfo.DiskID,
                                mediaInfo.Path,
                                1);
                        itemView.mPhotoView.setTag(key);

                        if (GalleryFragment.isSupportVideoType(mediaInfo.Path)) {
                            itemView.mPlay.setVisibility(View.VISIBLE);// 显示出播放按钮
                        } else {
                            itemView.mPlay.setVisibility(View.GONE);
                        }

                        // On a cache miss this page gets no bitmap here and the callback is asked
                        // to fetch a thumbnail. Because getItemPosition returns POSITION_NONE, a
                        // later notifyDataSetChanged rebuilds the page and checks the cache again.
                        Bitmap bitmap = ImageLoader.getInstance().getBitmapById(key, null);
                        if (bitmap == null) {
                            if(mCallBack!=null){
                                mCallBack.getThumbnail(mediaInfo.DiskID, mediaInfo.Path);
                            }
                        } else {
                            itemView.mPhotoView.setImageBitmap(bitmap);
                        }
                    }
                    // Tab 2 plays the file where it is. Other tabs play the copy already
                    // downloaded to the local folder if one exists, and otherwise open a popup
                    // that offers to download it first. The media id mDiskID_name matches the
                    // prefix used for local file names.
                    itemView.mPlay.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // 播放视频、网络视频
                            if(mTabPosition == 2){
                                showVideoFragment(path, name);
                            } else {
                                if (isCurrentItemDownload()){
                                    showVideoFragment(getLocalDownloadPath(name),
                                            mDiskID + "_" + name);
                                }else {
                                    mPop.setContentView(getDownloadVedioConfirmView());
                                    Common.showWindow(mPop, mView, mActivity.getWindow());
                                }
                            }
                        }
                    });
                    itemView.mPhotoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            toolbarAnimation();
                        }
                    });

                    // Zoom is turned on only for files that are not video.
                    if (!MediaHelper.isVideoFileType(path)) {
                        itemView.setScaleEnable();// 图片可以放大
                    }

                    // The position tag lets code find out later which entry a page view shows.
                    itemView.getViewGroup().setTag(position);// 当前页面的索引

                    itemView.mPhotoView.setFocusableInTouchMode(true);
                    itemView.mPhotoView.requestFocus();

                    // Only the page at the starting index animates in, and only once for each
                    // adapter.
                    if (position == mnIndex && mbNeedAnimation) {// 入场动画
                        itemView.startAnimationIn(mInfoIn);
                        mbNeedAnimation = false;
                    }

                    ViewPager viewPager = (ViewPager) container;
                    // mlp is created in setupViewGroup, which the constructor runs before this
                    // adapter exists, so every page fills the pager.
                    viewPager.addView(itemView.getViewGroup(), mlp);
                    return itemView.getViewGroup();
                }
            }
            return null;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            // Removes the page by scanning the pager's children for the exact object
            // instantiateItem returned. A null object, from a position that built no view, is
            // skipped.
            if (null == object) {
                return;
            }
            ViewPager viewPager = (ViewPager) container;
            final int count = viewPager.getChildCount();
            View tmp;
            for (int i = 0; i < count; i++) {
                tmp = viewPager.getChildAt(i);
                if (tmp == object) {
                    viewPager.removeView(tmp);
                    return;
                }
            }
        }

        /**
         * Keeps a reference to the page now on screen so startAnimationOut and getDrawable can
         * reach its PhotoView.
         */
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // 记录当前显示的页面
            super.setPrimaryItem(container, position, object);
            this.currentView = (View) object;
        }

        public View getPrimaryItem() {
            return currentView;
        }

        /**
         * Nothing is restored. Pages are rebuilt from the list and mnIndex.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged after a delete
            // destroys and recreates all pages instead of keeping views whose positions have
            // shifted.
            return POSITION_NONE;
        }
    }

    /**
     * Folder under the external storage root that holds local downloads. getLocalDownloadPath,
     * isLocalCanWrite and getLocalStorageSpace all append to it.
     */
    private static final String DOWNLOAD_PATH = "/CastController/ScreenCast/";

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnecting. Toasts for downloads,
     * sharing and casting go through it, so it must be set before those results arrive.
     */
    private NetworkService mRefService;

    private TextView mTvDownloadLocal,mTvDownloadUsb,mTvShare,mTvOnScreen,mTvSelectedNum,mTvSendGroup;
    private CheckBox mCheckBox;
    protected RelativeLayout mLlBottom;
    protected Handler mHandler = new Handler();
    protected final Activity mActivity;
    protected final Resources mResource;
    protected final LayoutInflater mFlater;

    private LinearLayout.LayoutParams mlp;
    protected View mRlTop;
    private ImageView mImgBack;
    private TextView mTvName;
    private ImageView mIvDetail;
    public ViewGroup mView;
    private LinearLayout mLlBg;
    public ViewPager mViewPager;
    private Info mInfoIn;
    /**
     * Index of the entry on screen. Every action reads it, and only the page-change listener moves
     * it.
     */
    private int mnIndex;
    /**
     * Emitted when the back button is pressed or when a delete or refresh leaves the list empty,
     * so the owner can close this view.
     */
    public SignalSlot.Signal sigReturn = new SignalSlot.Signal();
    private ViewGroup mVgVideoWraper, mNormalToolBar, mSelectToolBar;

    public boolean needRefreshUsbData = false;//需要刷新usb里面的数据
    public boolean needRefreshLocalData = false;//需要刷新本地数据
    /**
     * True while a local download runs only so it can be shared. When the download reaches 100 it
     * calls shareMedia instead of showing the success toast.
     */
    private boolean mIsPrepareShareData = false;
    /**
     * Tells the cancel and retry callbacks whether the running transfer is a local download or a
     * USB one.
     */
    private boolean mIsDownloadLocal = false;

    public boolean isShowVedio = false;
    /**
     * Set by the download choice in the video prompt, so the finished download starts playback.
     */
    private boolean mNeedPlay = false;
    private ShowVideoView sv;
    private PopupWindow mPop;

    private FreshAdapterCallBack mCallBack;
    private boolean mInUsb = false;
    private boolean mHasUsb = false;

    private ArrayList<MediaInfo> mMediaDataList;
    /**
     * Tab position drives the behaviour. 2 works on local files directly, 0 shows only the local
     * download button, and 1 and 3 share the cancel handling for both kinds of download.
     */
    private int mTabPosition,mDiskID;

    private String mStrSelected;
    /**
     * Count of selected entries. setupUiHandlers seeds it from the list, and each checkbox change
     * moves it by one.
     */
    private int mSelectedNum;

    private DialogDeleteConfirm mDialogDeleteConfirm;
    private IntruderViewPagerAdapter mAdapter;
    private DialogDownloading mDialogDownloading;
    private DialogDownloadFail mDialogDownloadFail;
    private boolean mIsSelect;

    /**
     * mediaDatas must not be empty and index must be a valid position, because the constructor
     * reads that entry for the title and the checkbox. setupViewGroup must run first, since the
     * other setup steps use the views it finds.
     */
    public MediaViewPagerView(Activity activity, ArrayList<MediaInfo> mediaDatas, int index, Info infoIn, boolean isSelect,
                              int tabPosition, int diskID, boolean hasUsb, boolean hasCasterDevice, FreshAdapterCallBack callBack) {
        super(activity);
        mActivity = activity;
        mCallBack = callBack;
        Log.i("Temp","MediaViewPagerView  tabPosition:"+tabPosition);
        Log.i("Temp","MediaViewPagerView  list.size():"+mediaDatas.size());
        mResource = activity.getResources();
        mFlater = LayoutInflater.from(activity);
        mInfoIn = infoIn;
        mnIndex = index;
        mMediaDataList = mediaDatas;
        mIsSelect = isSelect;
        mTabPosition = tabPosition;
        mDiskID = diskID;
        mInUsb = tabPosition == 0;
        mHasUsb = hasUsb;

        setupViewGroup();
        setupUiHandlers();
        setupUiEvents();
        setupStrings();

        mAdapter = new IntruderViewPagerAdapter(activity,mMediaDataList);
        mViewPager.setAdapter(mAdapter);
        // Moves the pager to the starting entry. instantiateItem compares positions with the same
        // mnIndex to decide which page plays the entry animation.
        mViewPager.setCurrentItem(mnIndex);

        // With a caster device, the on-screen button follows the file-cast flag. Send-group is
        // hidden when the group status is 2, and otherwise needs both relay and advanced-group
        // support. Each setter still forces GONE in record-live mode.
        if (hasCasterDevice) {
            if (Common.s_bSupportFileCast == 1) {
                setBtnOnScreenViewStatus(View.VISIBLE);
            } else {
                setBtnOnScreenViewStatus(View.GONE);
            }
            if (Common.s_nGroupStatus == 2)
                setBtnSendGroupViewStatus(View.GONE);
            else if (Common.s_bSupportRelay && Common.s_bSupportAdvancedGroup == 1) {
                setBtnSendGroupViewStatus(View.VISIBLE);
            } else {
                setBtnSendGroupViewStatus(View.GONE);
            }
        } else {
            setBtnOnScreenViewStatus(View.GONE);
            setBtnSendGroupViewStatus(View.GONE);
        }

        // Tab 2 hides both download buttons, tab 0 shows only the local one, and any other tab
        // shows both, with the USB button subject to record-live mode.
        if(tabPosition == 2){
            mTvDownloadLocal.setVisibility(GONE);
            setBtnDownloadUsbViewStatus(View.GONE);
        } else if(tabPosition == 0){
            mTvDownloadLocal.setVisibility(VISIBLE);
            setBtnDownloadUsbViewStatus(View.GONE);
        } else {
            mTvDownloadLocal.setVisibility(VISIBLE);
            setBtnDownloadUsbViewStatus(View.VISIBLE);
        }

        // Select mode swaps in the toolbar with the checkbox and selected count in place of the
        // normal toolbar.
        if(mIsSelect){
            mSelectToolBar.setVisibility(View.VISIBLE);
            mNormalToolBar.setVisibility(View.GONE);
        } else {
            mSelectToolBar.setVisibility(View.GONE);
            mNormalToolBar.setVisibility(View.VISIBLE);
        }

        setTitle();
        mDialogDeleteConfirm = new DialogDeleteConfirm(activity);
        mDialogDownloading = new DialogDownloading(activity);
        mDialogDownloadFail = new DialogDownloadFail(activity);

        mDialogDeleteConfirm.setDialogCallback(new DialogDeleteConfirm.DialogCallback() {
            @Override
            public void onConfirm() {
                deleteCurrentFile();
            }
        });

        mDialogDownloading.setIndexGone();
        // In tabs 1 and 3, a local download is cancelled on the download server and the dialog is
        // closed, while a USB transfer is cancelled through the callback with the current path. In
        // tab 0 only a local download is cancelled here. In any other case the dialog is left as
        // it is.
        mDialogDownloading.setDialogCallback(new DialogDownloading.DialogCallback() {
            @Override
            public void onCancel() {
                if(mTabPosition == 1 || mTabPosition == 3){
                    if(mIsDownloadLocal){
                        LogUtils.v("ccc 取消在云盘或硬盘界面下载到本地");
                        mDialogDownloading.dismiss();
                        mIsPrepareShareData = false;
                        CloudUpdateVersionServer.getInstance().cancelTask();
                        return;
                    }else{
                        LogUtils.v("ccc 取消在云盘或硬盘下载到U盘");
                        MediaInfo mediaInfo = mMediaDataList.get(mnIndex);
                        if(mCallBack!=null)
                            mCallBack.downloadCancel(mDiskID,mediaInfo.Path);
                    }
                }else{
                    if(mTabPosition == 0 && mIsDownloadLocal){
                        LogUtils.v("ccc 取消在U盘界面下载到本地");
                        mIsPrepareShareData = false;
                        mDialogDownloading.dismiss();
                        CloudUpdateVersionServer.getInstance().cancelTask();
                    }
                }
            }
        });

    	// Retry restarts whichever transfer mIsDownloadLocal says was running. Cancel clears both
    	// flags, so a later download does not get shared by mistake.
    	mDialogDownloadFail.setDialogCallback(new DialogDownloadFail.DialogCallback() {

			@Override
			public void onConfirm() {
				if(mIsDownloadLocal){
					startDownloadLocal();
				} else {
					downloadUsb();
				}
			}

			@Override
			public void onCancel() {
				mIsDownloadLocal = false;
				mIsPrepareShareData = false;
			}
		});

        mCheckBox.setChecked(mMediaDataList.get(mnIndex).selected);
        // The popup width is 9/11 of the screen width. Multiplying first keeps the integer
        // division from truncating to zero: 1080 px gives 9720 / 11 = 883 px.
        mPop = new PopupWindow(Common.s_Metric.widthPixels*9/11, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        // Outside-touch dismissal depends on the popup having a background, so an empty
        // BitmapDrawable is set.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Undoes whatever Common.showWindow changed on the activity window when the popup
                // opened.
                Common.dismissWindow(mActivity.getWindow());
            }
        });
        setSelectedNum();
        // Runs after the tab and caster choices above. Outside record-live mode, its VISIBLE calls
        // override those choices for the USB download, send-group and share buttons.
        if (isReocrdLiveMode()) {
            mTvDownloadUsb.setVisibility(View.GONE);
            mTvSendGroup.setVisibility(View.GONE);
            mTvShare.setVisibility(View.GONE);
        } else {
            mTvDownloadUsb.setVisibility(View.VISIBLE);
            mTvSendGroup.setVisibility(View.VISIBLE);
            mTvShare.setVisibility(View.VISIBLE);
        }
    }

    private boolean isReocrdLiveMode() {
        return EBoxSdkHelper.get().isRecordLiveMode();
    }

    /**
     * Each of the three status setters applies the requested visibility unless record-live mode is
     * on, which forces GONE.
     */
    private void setBtnOnScreenViewStatus(int visible) {
        if(isReocrdLiveMode()) {
            visible = View.GONE;
        }
        mTvOnScreen.setVisibility(visible);
    }

    private void setBtnSendGroupViewStatus(int visible) {
        if(isReocrdLiveMode()) {
            visible = View.GONE;
        }
        mTvSendGroup.setVisibility(visible);
    }

    private void setBtnDownloadUsbViewStatus(int visible) {
        if(isReocrdLiveMode()) {
            visible = View.GONE;
        }
        mTvDownloadUsb.setVisibility(visible);
    }

    public int getTabPosition(){
        return mTabPosition;
    }

    /**
     * methods for ui operation
     */
	public void setupViewGroup() {
        // Inflated without a parent, so the owner has to attach mView. The later setup steps and
        // the adapter use every view found here.
        mView = (ViewGroup) mFlater.inflate(R.layout.show_media_view, null);
        mRlTop = mView.findViewById(R.id.relativeLayout_title);//top
        mLlBottom = (RelativeLayout) mView.findViewById(R.id.tool_bar_layout);//bottom
        mImgBack = (ImageView) mView.findViewById(R.id.img_back);
        mTvName = (TextView) mView.findViewById(R.id.textView_title);
        mIvDetail= (ImageView) mView.findViewById(R.id.iv_detail);
        mTvSelectedNum = (TextView) mView.findViewById(R.id.tv_selected_num);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        mLlBg = (LinearLayout) mView.findViewById(R.id.linearLayout_bg);
        // Layout params for each page root, filling the pager in both directions.
        mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mVgVideoWraper = (ViewGroup) mView.findViewById(R.id.frame_video_wraper);
        mTvOnScreen = (TextView) mView.findViewById(R.id.on_screen);
        mTvSendGroup = ( TextView) mView.findViewById(R.id.send_group);
        mTvDownloadLocal = (TextView) mView.findViewById(R.id.download_local);
        mTvDownloadUsb = (TextView) mView.findViewById(R.id.download_usb);
        mTvShare = (TextView) mView.findViewById(R.id.share);
        mCheckBox = (CheckBox) mView.findViewById(R.id.checkbox);
        mNormalToolBar = (ViewGroup) mView.findViewById(R.id.normal_tool_bar);
        mSelectToolBar = (ViewGroup) mView.findViewById(R.id.select_tool_bar);
    }
    
    public void setupUiHandlers() {
		// Recounts from the list so the counter matches the selected flags. Both bars start hidden
		// and appear through a tap or startAnimationIn.
		mSelectedNum = 0;
		for(MediaInfo media : mMediaDataList){
			if(media.selected){
				mSelectedNum ++;
			}
		}

        mRlTop.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
    }

    public void setupUiEvents() {
        mImgBack.setOnClickListener(this);
        mViewPager.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Only a real page change moves the cursor, and the checkbox and title then follow
                // the new entry.
                if (mnIndex != arg0) {
                    mnIndex = arg0;
                    mCheckBox.setChecked(mMediaDataList.get(arg0).selected);
                    setTitle();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        // Consumes every touch on the background so it does not pass through to views underneath.
        mLlBg.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        mTvSendGroup.setOnClickListener(this);
        mTvOnScreen.setOnClickListener(this);
		mTvDownloadLocal.setOnClickListener(this);
        mTvDownloadUsb.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mIvDetail.setOnClickListener(this);
		mView.findViewById(R.id.delete).setOnClickListener(this);
		
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Returns early when the box already matches the entry, so a setChecked call made
				// on a page change leaves the count alone. For example, moving to a selected entry
				// sets the box to true, the flags match, and mSelectedNum is unchanged.
				if (arg1 == mMediaDataList.get(mnIndex).selected) {
					return;
				}
				
		    	mMediaDataList.get(mnIndex).selected = arg1;
				if (arg1) {
					mSelectedNum++;
				} else {
					mSelectedNum--;
				}
				setSelectedNum();
				// Unlike most call sites, this one has no null check, so a callback must be
				// supplied whenever the checkbox can be used.
				mCallBack.updateSelectUI();
			}
        });
    }
    
    public void setupStrings() {
		mStrSelected = mResource.getString(R.string.selected_num);
    }
    
	public void onServiceConnected(Service refServiceIn) {
        // The service passed in must be a NetworkService, because it is cast directly.
        mRefService = (NetworkService) refServiceIn;
    }
    
    public void onServiceDisconnecting() {
        mRefService = null;
    }

    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.delete:
                // The delete confirmation reuses the shared popup with fresh content each time.
                mPop.setContentView(getDeleteConfirmView());
                Common.showWindow(mPop, mView, mActivity.getWindow());
                break;
            case R.id.download_local:
            	startDownloadLocal();
                break;
            case R.id.download_usb:
                downloadUsb();
                break;
            case R.id.img_back:
                sigReturn.emit();
                break;
            case R.id.iv_detail:
                showPathDialog();
                break;
            case R.id.on_screen:
                onScreenCurrentFile();
                break;
            case R.id.send_group: {
                String path = mMediaDataList.get(mnIndex).Path;
                // Send-group passes only the current entry's path to the callback.
                mCallBack.doFileSendGroup(path);
                break;
            }
            case R.id.share:
            	// Tab 2 shares the file at once. Other tabs first download it locally with
            	// mIsPrepareShareData set, and the finished download shares it. chageToShare runs
            	// after startDownloadLocal has shown the dialog.
            	if(mTabPosition == 2){
            		shareMedia();
            	}else{
            		mIsPrepareShareData = true;
            		startDownloadLocal();
            		mDialogDownloading.chageToShare();
            	}
                break;
            default:
                break;
        }
    }

    private void showPathDialog() {
        // A notice dialog showing the current entry's full path, whose confirm does nothing.
        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
            }
        });
        dialog.show();
        dialog.setCustomTitle(mActivity.getString(R.string.file_path));
        dialog.setCustomNotice(mMediaDataList.get(mnIndex).Path);
    }

    /**
     * Builds the title as name, seven spaces, then the 1-based position over the count. For
     * example, entry "a.jpg" at mnIndex 2 of 5 shows "a.jpg       3 / 5".
     */
    private void setTitle(){
    	int count = mMediaDataList.size();
        String strFile = mMediaDataList.get(mnIndex).Name;
        mTvName.setText(strFile + "       " + (mnIndex + 1) + " / " + count);
    }
    
    
	/**
	 * Only select mode shows a count. mStrSelected is a format string with one integer argument,
	 * so setupStrings must run before this.
	 */
	private void setSelectedNum() {
		if (mIsSelect) {
			mTvSelectedNum.setText(String.format(mStrSelected, mSelectedNum));
		}
	}


    /**
     * The top bar's visibility alone decides the direction, and both bars move together.
     */
    protected void toolbarAnimation() {
        if (mRlTop.getVisibility() == View.GONE) {
            topAnimationIn();
            bottomAnimationIn();
        } else {
            topAnimationOut();
            bottomAnimationOut();
        }
    }

    /**
     * 入场动画
     *
     * @param infoIn
     */
    public void startAnimationIn(Info infoIn) {
        // Shows both bars and fades the whole view in with the same animation the bars use.
        mRlTop.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_show);
        mView.startAnimation(anim);
    }

    /**
     * 出场动画
     *
     * @param end
     */
    public void startAnimationOut(Info info, Runnable end) {
    	// Animates the current page's PhotoView to info through animaTo, passing end along. If no
    	// page is primary yet, or the page has no PhotoView, nothing happens and end is not run
    	// here.
    	View view = mAdapter.getPrimaryItem();
    	if(view!=null){
    		PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView1);
    		if (photoView != null) {
    			photoView.animaTo(info, end);
    		}
    	}
    }
    
	protected ShowVideoView getShowSnapshotVideoFragment(String path, String mediaId) {
		ShowVideoView svf = new ShowVideoView(mActivity, path, mediaId);
		svf.setmOnOutListener(new ShowVideoView.OnOutListener() {
            @Override
            public void onOut(final boolean arg0) {
            	// The out callback may come off the UI thread, so the view work is posted to it.
            	// The player is removed either way, and a false result also shows a play error
            	// toast.
            	mActivity.runOnUiThread(new Runnable () {
                    @Override
                    public void run() {
                        isShowVedio = false;
                        mVgVideoWraper.removeAllViews();
                        if (! arg0) {
                            Toast.makeText(mActivity, R.string.play_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });
		return svf;
	}
    
	private void showVideoFragment(String path, String name) {
		// Adds the player inside the video wrapper on top of the pager. The out listener and
		// onBackPressed remove it again.
		sv = getShowSnapshotVideoFragment(path, name);
		mVgVideoWraper.addView(sv.getViewGroup());
		isShowVedio = true;
	}
    
    public Drawable getDrawable() {
    	// Reads the image from the current page's PhotoView, or returns null if that page has
    	// none.
    	PhotoView photoView = (PhotoView) mAdapter.getPrimaryItem().findViewById(R.id.photoView1);
    	if(photoView!=null){
    		return photoView.getDrawable();
    	}
    	return null;
    }
    
    /** 删除当前文件 */
    private void deleteCurrentFile() {
        // Tab 2 deletes the file at once and removes its entry while mnIndex stays put, so the
        // pager then shows the entry that moved into that index. An empty list makes the owner
        // close through sigReturn. Other tabs only ask the callback, and the list changes later
        // through refreshView.
        if(mTabPosition == 2){
            LogUtils.v("ccc 删除单个文件");
            FileHelper.delFile(mMediaDataList.get(mnIndex).Path);
            mMediaDataList.remove(mnIndex);
            if (mMediaDataList.size() < 1) {
                sigReturn.emit();
            } else {
                mAdapter.notifyDataSetChanged();
                setTitle();
            }
        }else
        {
            MediaInfo mediaInfo = mMediaDataList.get(mnIndex);
            if(mCallBack!=null)
                mCallBack.deleteMedia(mDiskID,mediaInfo.Path);
        }
    }

    /**
     * In a non-zero layout mode, the first selected id equal to 0 marks a free window, and the
     * file is cast to that window as position i+1. For example, ids [3,0,5] pick position 2. If no
     * id is 0, a max-reached toast is shown. In mode 0 the file goes to position 0 when fewer
     * windows are selected than the maximum or a 0 id is present. In every case the fragment back
     * stack is popped afterwards.
     */
    private void onScreenCurrentFile(){
        MediaInfo mediaInfo = mMediaDataList.get(mnIndex);
        ArrayList<Integer> selectIds = ScreenLayoutManager.get().getCloneSelectIdList();
        Log.d("ccc", "regesterListeners fileInfo.Path=" + mediaInfo.Path + ", 上屏");
        LogUtils.v("ccc selectIds:"+selectIds);
        int currentMode = ScreenLayoutManager.get().getLayoutMode();
        if (currentMode != 0) {
            int i = 0;
            for(;i < selectIds.size();i++){
                if (selectIds.get(i) == 0) {
                    if (mTabPosition == 2) {
                        // Local files are uploaded through the callback, while remote ones are
                        // cast by path.
                        if (mCallBack != null) mCallBack.upLoadFile(mediaInfo.Path, i+1);
                    } else {
                        sendRemoteFileCastRequest("SwitchMapping", mediaInfo.Path, i+1);
                    }
                    break;
                }
            }
            // 没有空闲的窗口位置
            if (i >= selectIds.size()) {
                mRefService.showToast(R.string.mapping_select_max);
            }
        } else {
            if (selectIds.size() < Common.getCurrentMaxWindows() || isIncludeZero(selectIds)) {
                if (mTabPosition == 2) {
                    LogUtils.v("ccc 上屏单个本地文件");
                    if (mCallBack != null) mCallBack.upLoadFile(mediaInfo.Path, 0);
                } else {
                    Log.d("ccc", "regesterListeners fileInfo.Path=" + mediaInfo.Path + ", 11发送上屏");
                    sendRemoteFileCastRequest("SwitchMapping", mediaInfo.Path, 0);
                }
            }else{
                mRefService.showToast(R.string.mapping_select_max);
                Log.d("ccc", "regesterListeners fileInfo.Path=" + mediaInfo.Path + ", 11上屏已达到最大数量");
            }
        }
        mActivity.getFragmentManager().popBackStack();
    }


    /**
     * A null or empty list gives false.
     */
    private boolean isIncludeZero(ArrayList<Integer> selectIds){
        boolean result = false;
        if(selectIds!=null&&!selectIds.isEmpty()) {
            for(Integer integer:selectIds){
                if(integer == 0){
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Hands the path and window position to the callback's sendFileCast. Nothing is sent when no
     * callback is set.
     */
    private void sendRemoteFileCastRequest(String caller, String remotePath, int position) {
        MediaDefines.tagRemoteFileCastRequest cast = new MediaDefines.tagRemoteFileCastRequest();
        cast.Caller = caller;
        cast.Path = remotePath;
        cast.Position = position;
        if(mCallBack!=null)
            mCallBack.sendFileCast(remotePath,position);
    }

    /**
     * 顶部工具栏入场动画
     */
    private void topAnimationIn() {
        // The guard stops a bar that is already visible from fading in again.
        if (mRlTop.getVisibility() == View.VISIBLE)
            return;
        mRlTop.setVisibility(View.VISIBLE);
        
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_show);
        mRlTop.startAnimation(anim);
    }

    /**
     * 顶部工具栏出场动画
     */
    private void topAnimationOut() {
        if (mRlTop.getVisibility() == View.GONE)
            return;
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_exit);
        // The bar is set to GONE only when the fade ends, so the fade stays visible.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRlTop.setVisibility(View.GONE);
            }
        });
        mRlTop.startAnimation(anim);
    }

    /**
     * 底部工具栏入场动画
     */
    private void bottomAnimationIn() {
        if (mLlBottom.getVisibility() == View.VISIBLE)
            return;
        mLlBottom.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_show);
        // Syncs the checkbox with the current entry each time the bottom bar appears.
        mCheckBox.setChecked(mMediaDataList.get(mnIndex).selected);
        mLlBottom.startAnimation(anim);
    }

    /**
     * 底部工具栏出场动画
     */
    private void bottomAnimationOut() {
        if (mLlBottom.getVisibility() == View.GONE){
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_exit);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLlBottom.setVisibility(GONE);
            }
        });
        mLlBottom.startAnimation(anim);
    }

    /**
     * Counts as downloaded when the local copy named by getLocalDownloadPath exists, whatever its
     * size.
     */
    private boolean isCurrentItemDownload() {
        MediaInfo mediaInfo = mMediaDataList.get(mnIndex);

        String localFileNamePath = getLocalDownloadPath(mediaInfo.Name);
        File file = new File(localFileNamePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private String getLocalDownloadPath(String name) {
        // Only the last path segment of the name is kept, prefixed with the disk id. For example,
        // disk 3 and "dir/clip.mp4" give the storage root plus
        // "/CastController/ScreenCast/3_clip.mp4". A null name gives "3_null" through string
        // concatenation.
        String fileName = name == null ? null : new File(name).getName();
        return Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + mDiskID + "_" + fileName;
    }


    public void cancelDownload() {
        // Only closes the progress dialog. The transfer itself is cancelled through the dialog's
        // own cancel callback.
        if(mDialogDownloading!=null && mDialogDownloading.isShowing()){
            mDialogDownloading.dismiss();
        }
    }


    private View getDeleteConfirmView() {
        View confirmView = LayoutInflater.from(mActivity).inflate(R.layout.pop_delete_file, null);
        TextView cancel = (TextView) confirmView.findViewById(R.id.textView_cancle);
        TextView confirm = (TextView) confirmView.findViewById(R.id.textView_confirm);
        confirm.setText(R.string.delete);
        confirm.setTextColor(getResources().getColor(R.color.pop_button_red_text_color));
        cancel.setOnClickListener(new OnClickListener() {
             
            @Override
             public void onClick(View v) {
                 mPop.dismiss();
             }
         });

         // Confirm deletes the current entry, closes the popup and asks the owner to refresh its
         // adapter.
         confirm.setOnClickListener(new OnClickListener() {
             
             @Override
             public void onClick(View v) {
            	 deleteCurrentFile();
                 mPop.dismiss();
                 mCallBack.freshAdapter();
             }
         });
         return confirmView;
    }
    
    private View getDownloadVedioConfirmView() {
        View confirmView = LayoutInflater.from(mActivity).inflate(R.layout.pop_download_vedio_confirm, null);
        TextView cancel = (TextView) confirmView.findViewById(R.id.textView_cancle);
        TextView confirm = (TextView) confirmView.findViewById(R.id.textView_confirm);
        // The cancel-labelled button is relabelled as download to local. It sets mNeedPlay, so the
        // finished download starts playback, while the confirm-labelled button just closes the
        // popup.
        cancel.setText(R.string.download_to_local);
        cancel.setOnClickListener(new OnClickListener() {
             
            @Override
             public void onClick(View v) {
                 mNeedPlay = true;
                 startDownloadLocal();
                 mPop.dismiss();
             }
         });

         confirm.setOnClickListener(new OnClickListener() {
             
             @Override
             public void onClick(View v) {
                 mPop.dismiss();
             }
         });
         return confirmView;
    }

	/**
	 * Called after a callback-driven delete. An empty list closes the view, and otherwise every
	 * page is rebuilt and the title is refreshed.
	 */
	public void refreshView() {
		if (mMediaDataList.size() < 1) {
            sigReturn.emit();
        } else {
            mAdapter.notifyDataSetChanged();
            setTitle();
        }
	}
	
	public void refreshDownloadProgress(int progressPercent, Long size) {
        Log.i("ccc","refreshDownloadProgress  result:"+progressPercent);
		// A code of 0 means size holds the bytes transferred so far. The percent is size*100/Size
		// in integer maths, so 512 of 2048 gives 25. The dialog closes with a success toast only
		// when size equals the entry's Size.
		if(progressPercent == 0){
			mDialogDownloading.refresh((int)(size * 100 / mMediaDataList.get(mnIndex).Size));
            Log.i("ccc","size:"+size);
            Log.i("ccc","mMediaDataList.get(mnIndex).Size:"+mMediaDataList.get(mnIndex).Size);
            Log.i("ccc","(size == mMediaDataList.get(mnIndex).Size):"+(size == mMediaDataList.get(mnIndex).Size));
			if(size == mMediaDataList.get(mnIndex).Size){ // 下载成功
				mDialogDownloading.dismiss();
				mRefService.showToast(R.string.download_sucess);
			}
			return;
		}
		// 下载失败
		if(progressPercent == -4){
			mRefService.showToast(R.string.download_failed_disk_unwrite);
		}else if(progressPercent == -3){
			mRefService.showToast(R.string.download_failed_storage_full);
		}else if(progressPercent == -2){
			mRefService.showToast(R.string.download_failed_path_is_not_exist);
		}else if(progressPercent == -1){
			mRefService.showToast(R.string.find_no_record_device);
		}else
			mRefService.showToast(R.string.download_failed);
		downloadFail();
	}

	private void shareMedia(){
		String path,local_path;
		Uri uri;
		// Tab 2 shares the original file. Other tabs share the downloaded copy, which must already
		// exist under the local download folder.
		if(mTabPosition == 2){ // 本地设备
			path = mMediaDataList.get(mnIndex).Path;
			uri = Uri.fromFile(new File(path));
		}else{
			local_path = getLocalDownloadPath(mMediaDataList.get(mnIndex).Name);
			uri = Uri.fromFile(new File(local_path));
			path = local_path;
		}
		
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// The MIME type is chosen from the file type, and anything that is not video is sent as an
		// image.
		if (MediaHelper.isVideoFileType(path)) {
			shareIntent.setType("video/*");
		}else{
			shareIntent.setType("image/*");
		}
		// Failure to open the chooser shows a toast instead of crashing.
		try{
			mActivity.startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_to)));
		}catch(Exception e) {
			// 无法打开分享
			mRefService.showToast(R.string.no_way_to_share);
		}
	}
	
	private void startDownloadLocal(){
		// Sets the flags and shows the dialog at 0 before starting, so downloadLocal's early
		// failures can go straight to the fail dialog.
		needRefreshLocalData = true;
		mIsDownloadLocal = true;
    	mDialogDownloading.show();
		mDialogDownloading.refresh(0);
		downloadLocal();
	}
	
	private boolean isLocalCanWrite(){
    	// Tests writability by creating and deleting a test folder. mkdir reports failure by
    	// return value rather than by throwing, so the exists check is what decides the result.
    	boolean flag = false;
    	File f = new File(Environment.getExternalStorageDirectory() + MediaViewPagerView.DOWNLOAD_PATH + "mkdir_test");
		try{
			f.mkdir();
			flag = true;
			LogUtils.v("ccc 创建成功");
		}catch(Exception e){
			LogUtils.v("ccc 创建失败");
		}
		if(!f.exists()){
			flag = false;
			LogUtils.v("ccc 创建的文件夹不存在");
		}
		if(flag){
			try{
				f.delete();
				LogUtils.v("ccc 创建的文件夹已删除");
			}catch(Exception e){}
		}
		return flag;
    }
	
	private long getLocalStorageSpace(){
    	String path = Environment.getExternalStorageDirectory() + MediaViewPagerView.DOWNLOAD_PATH;
		long[] sdCardInfo = FileHelper.getStorageSpace(path);

		// Index 2 of the array from FileHelper.getStorageSpace is the value downloadLocal compares
		// with the file size.
		return sdCardInfo[2];
    }
    
	/**
	 * 下载到本地
	 */
    private void downloadLocal() {
    	// Checks run in order: storage must be writable, element 2 of the storage info must cover
    	// the file size, and the callback must report a connection. Only then does the download
    	// start, from the callback's source path to the local download path.
    	final MediaInfo mediaInfo = mMediaDataList.get(mnIndex);
        Log.e("Temp", "downloadLocalNext  1111111111111111111111111111111:"+"  mediaInfo.Path:"+mediaInfo.Path);

        if(!isLocalCanWrite()) // 本地盘不可写
        {
        	mRefService.showToast(R.string.record_device_not_write);
        	downloadFail();
            return;
        }
        
        if(getLocalStorageSpace() < mediaInfo.Size) //本地盘已满
        {
        	mRefService.showToast(R.string.record_device_not_full);
        	downloadFail();
            return;
        }
        
		if(mCallBack.isConnected()){
			String origins = "";
			if(mCallBack!=null)
				origins = mCallBack.getDownloadPath(mediaInfo.Path);
			CloudUpdateVersionServer.getInstance().downloadFile(new AppUpdateVersionServer.CloudInterface() {
				
				@Override
				public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus arg0, Object arg1) {
					LogUtils.v("ccc arg0:" + arg0);
					// On any non-success status the partial local file is deleted. Canceled
					// returns without the fail dialog because the user stopped the download.
					if(arg0 != AppUpdateVersionServer.CloudResponseStatus.Succ){
						try {
							String fileNamePath = getLocalDownloadPath(mediaInfo.Name);
							File file = new File(fileNamePath);
							if (file.exists()) {
								file.delete();
							}
							LogUtils.v("ccc 删除缓存文件成功:" + fileNamePath);
						} catch (Exception e) {
							LogUtils.v("ccc 删除缓存文件失败");
						}
						switch (arg0) {
						case ErrorNetwork:
							mRefService.showToast(R.string.network_exception_download_failed);
							break;
						case FileNotFoundException:
							mRefService.showToast(R.string.source_file_is_not_exist);
							break;
						case Canceled:
							LogUtils.v("ccc 已取消");
							return;
						default:
							mRefService.showToast(R.string.download_failed);
							break;                    		
						}
				        downloadFail();
					}
				}
			}, new INotifyProgress() {
				
				@Override
				public void notifyProgress(int arg0, int arg1) {
                    // Each progress report updates the dialog. At 100 the local flag clears, the
                    // dialog closes, and the file is shared or a success toast is shown. If the
                    // video prompt asked for it, the file then plays once it exists.
                    mDialogDownloading.refresh(arg0);
                    Log.i("ccc","notifyProgress   progress:"+arg0);
					if(arg0 == 100){
                        Log.i("ccc","downloadLocalNext  progress == 100");
					    mIsDownloadLocal = false;
						mDialogDownloading.dismiss();
						if(mIsPrepareShareData){
							mIsPrepareShareData = false;
							shareMedia();
						}else{
							mRefService.showToast(R.string.download_sucess);
						}
						if(mNeedPlay) {
                            mNeedPlay = false;
                            if (isCurrentItemDownload()) {
                                showVideoFragment(getLocalDownloadPath(mediaInfo.Name),
                                        mDiskID + "_" + mediaInfo.Name);
                            }
                        }
					}
				}
			}, getLocalDownloadPath(mediaInfo.Name),
					origins, (int)mediaInfo.Size);
		}else{
            mRefService.showToast(R.string.network_exception_download_failed);
		    LogUtils.v("ccc 发生网络异常,下载失败");
		    downloadFail();
	    }	
    }

    private void downloadUsb() {
        // Clears the local flag first so cancel and retry treat this as a USB transfer. Progress
        // and errors come back through refreshDownloadProgress.
        mIsDownloadLocal = false;
        if (mHasUsb) {
        	needRefreshLocalData = true;
            MediaInfo mediaInfo = mMediaDataList.get(mnIndex);
            if(mCallBack!=null)
            	mCallBack.download(mDiskID,mediaInfo.Path);
        	mDialogDownloading.show();
        } else {
            // Without USB, only a toast is shown and no dialog opens.
            mRefService.showToast(R.string.no_usb);
        }
    }
	
    private void downloadFail(){
    	mDialogDownloading.dismiss();
    	mDialogDownloadFail.show();
    	// The fail dialog gets a one-entry list holding the current entry, so a retry acts on that
    	// same file.
    	ArrayList<MediaInfo> medias = new ArrayList<MediaInfo>();
    	medias.add(mMediaDataList.get(mnIndex));
    	mDialogDownloadFail.setFailMediaDatas(medias);
    }
    
	/**
	 * The owner's hooks for the work this view does not do itself: thumbnails, remote delete and
	 * download, upload, casting, group send and refreshing the owner's selection UI.
	 */
	public interface FreshAdapterCallBack{
		void freshAdapter();
		void deleteMedia(int diskID, String path);
		void download(int diskID, String path);
		void upLoadFile(String path, int position);
		void getThumbnail(int diskID,String path);
		String getDownloadPath(String path);
		void downloadCancel(int diskID,String path);
		boolean isConnected();
		void doFileSendGroup(String path);
		void sendFileCast(String path, int location);
		void updateSelectUI();
	}

	public void onDiskMount(Integer path, Integer eventType) {

	}

    public void restoreUi() {

    }

    public void onBackPressed() {
        // Removes any player that showVideoFragment added and clears the video flag.
        mVgVideoWraper.removeAllViews();
        isShowVedio = false;
    }
}
