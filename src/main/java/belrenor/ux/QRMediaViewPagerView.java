/*
 * Shows a full-screen pager of media items, one page per MediaInfo, starting at a given index, and
 * lets the user mark items for sharing when select mode is on. The constructor inflates the
 * layout, counts the items already selected, wires the listeners, and then builds the inner
 * adapter over the same list it was given, so selected flags are written straight into the
 * caller's list. A page's image comes from Glide for items carrying a fixed ModifyTime marker,
 * from a file path on tab 2, or otherwise from the ImageLoader cache or a thumbnail request.
 * Tapping a photo fades the top and bottom bars in or out. The back button and an emptied list
 * emit sigReturn, and accepted selection changes call back through FreshAdapterCallBack. mnIndex
 * tracks the current page and is shared by the page listener, the select toggle and the adapter.
 */
package belrenor.ux;

import android.app.Activity;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.MediaHelper;
import belrenor.libj.SignalSlot;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.fragment.GalleryFragment;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.gallery.MediaInfo;
import belrenor.ux.setting.Info;

/**
 * The UI lives in mView, which is inflated without a parent; nothing here attaches it, so the
 * owner must add mView to a view hierarchy itself.
 */
public class QRMediaViewPagerView extends View implements View.OnClickListener {
    public ViewGroup mView;
    protected Handler mHandler = new Handler();

    protected RelativeLayout mLlBottom;
    private LinearLayout mLlBg;


    protected View mRlTop;
    private TextView mTvName;
    private ImageView mImgBack;
    private ViewGroup mVgVideoWraper;

    public ViewPager mViewPager;
    private IntruderViewPagerAdapter mAdapter;
    private PopupWindow mPop;


    private ViewGroup mSelectToolBar;
    private TextView mTvSelected;
    /**
     * Number of items whose selected flag is true. It is seeded in setupUiHandlers and kept in
     * step by the select toggle, and only additions are capped at MAX_SELECT_NUM.
     */
    private int mSelectedNum;
    private static final int MAX_SELECT_NUM = 99;
    private String mStrSelected;
    protected final Activity mActivity;
    protected final Resources mResource;
    protected final LayoutInflater mFlater;


    /**
     * Emitted when the back image is clicked, and by refreshView when the list has become empty.
     */
    public SignalSlot.Signal sigReturn = new SignalSlot.Signal();
    private Info mInfoIn;
    private LinearLayout.LayoutParams mlp;
    private ArrayList<MediaInfo> mMediaDataList;
    /**
     * Index of the page on screen. It starts as the constructor argument and changes only when
     * onPageSelected reports a different page.
     */
    private int mnIndex;
    private boolean mIsSelect;
    /**
     * Decides how pages load their images. Tab 2 uses Glide URLs or file paths directly and is the
     * only tab whose play button works; every other value goes through ImageLoader keys and
     * thumbnail requests.
     */
    private int mTabPosition;
    private int mDiskID;
    private boolean mInUsb;
    private boolean mHasUsb;
    private NetworkService mRefService;
    public boolean needRefreshUsbData = false;
    public boolean needRefreshLocalData = false;
    private FreshAdapterCallBack mCallBack;


    /**
     * Hooks back into the owner. Only updateSelectUI is called from this class, after each
     * accepted select toggle.
     */
    public interface FreshAdapterCallBack {
        void freshAdapter();

        void updateSelectUI();

        boolean isConnected();
    }

    private static final String DOWNLOAD_PATH = "/CastController/ScreenCast/";

    public int getTabPosition() {
        return mTabPosition;
    }

    /**
     * The setup calls must keep this order. setupViewGroup creates the views that the later steps
     * use, setupUiHandlers counts the selections, and setupStrings supplies the format string that
     * setSelectedNum needs. index must be a valid position in the list because it is read
     * directly.
     */
    public QRMediaViewPagerView(Activity activity, ArrayList<MediaInfo> mediaInfoArrayList,
                                int index, Info info, boolean isSelect, int tabPosition, int diskID,
                                boolean hasUsb, FreshAdapterCallBack freshAdapterCallBack) {
        super(activity);
        mActivity = activity;
        mCallBack = freshAdapterCallBack;
        Log.i("Temp", "MediaViewPagerView  tabPosition:" + tabPosition);
        Log.i("Temp", "MediaViewPagerView  list.size():" + mediaInfoArrayList.size());
        mResource = mActivity.getResources();
        mFlater = LayoutInflater.from(mActivity);
        mInfoIn = info;

        mnIndex = index;
        mMediaDataList = mediaInfoArrayList;
        mIsSelect = isSelect;
        mTabPosition = tabPosition;
        mDiskID = diskID;
        mInUsb = tabPosition == 0 ? true : false;
        mHasUsb = hasUsb;
        setupViewGroup();
        setupUiHandlers();
        setupUiEvents();
        setupStrings();

        // The adapter shares mMediaDataList, so after the caller edits the list, refreshView's
        // notifyDataSetChanged shows the change.
        mAdapter = new IntruderViewPagerAdapter(activity, mMediaDataList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mnIndex);

        if (mIsSelect) {
            mSelectToolBar.setVisibility(VISIBLE);
        } else {
            mSelectToolBar.setVisibility(GONE);
        }
        // Shows the starting item's selected flag on the toggle; an out-of-range index throws
        // here.
        mTvSelected.setSelected(mMediaDataList.get(mnIndex).selected);
        // The popup is 9/11 of the width in Common.s_Metric, using integer math; for example, 1080
        // px gives 9720 / 11 = 883 px.
        mPop = new PopupWindow(Common.s_Metric.widthPixels * 9 / 11, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        // A non-null background lets a touch outside the popup dismiss it.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Common.dismissWindow(mActivity.getWindow());
            }
        });
        setSelectedNum();
    }

    /**
     * Inflates qr_show_media_view and caches its child views. mlp is the MATCH_PARENT size used
     * when pages are added to the pager.
     */
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.qr_show_media_view, null);
        mRlTop = mView.findViewById(R.id.relativeLayout_title);
        mLlBottom = (RelativeLayout) mView.findViewById(R.id.tool_bar_layout);
        mImgBack = (ImageView) mView.findViewById(R.id.img_back);
        mTvName = (TextView) mView.findViewById(R.id.textView_title);
        mTvSelected = (TextView) mView.findViewById(R.id.tv_selected);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        mLlBg = (LinearLayout) mView.findViewById(R.id.linearLayout_bg);
        mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mVgVideoWraper = (ViewGroup) mView.findViewById(R.id.frame_video_wraper);
        mSelectToolBar = (ViewGroup) mView.findViewById(R.id.select_tool_bar);
    }

    /**
     * Counts selections from scratch; for example, flags true, false, true give 2. Both bars start
     * hidden, so the first tap on a photo fades them in.
     */
    public void setupUiHandlers() {
        mSelectedNum = 0;
        for (MediaInfo info : mMediaDataList) {
            if (info.selected) {
                mSelectedNum++;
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
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a real page change updates mnIndex and the toggle, so repeated callbacks
                // for the same page have no effect.
                if (mnIndex != position) {
                    mnIndex = position;
                    mTvSelected.setSelected(mMediaDataList.get(position).selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Consume touches on the background so they don't reach views beneath
        mLlBg.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        mTvSelected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wanted state comes from the toggle view, and the click is dropped when it
                // already equals the stored flag. For example, an item stored as false with the
                // toggle shown unselected gives newSelected = true, which differs from false, so
                // the click goes ahead.
                boolean originSelected = mMediaDataList.get(mnIndex).selected;
                boolean newSelected = !v.isSelected();

                if (newSelected == originSelected) return;

                if (!v.isSelected()) {
                    // Only adding is capped: at 99 picks a new pick shows a notice, but
                    // deselecting still works. The notice uses mRefService while the service is
                    // connected, and a plain toast otherwise.
                    if (mSelectedNum >= MAX_SELECT_NUM) {
                        String notice = mActivity.getString(R.string.select_file_max_num_notice, MAX_SELECT_NUM);
                        if (mRefService != null) {
                            mRefService.showCenterToast(notice);
                        } else {
                            Toast.makeText(mActivity, notice, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    mSelectedNum++;
                } else {
                    mSelectedNum--;
                }

                // The view, the data flag, the counter and the title are updated together, and
                // then the owner refreshes its own select UI.
                v.setSelected(newSelected);
                mMediaDataList.get(mnIndex).selected = newSelected;
                setSelectedNum();
                mCallBack.updateSelectUI();
            }
        });
    }

    /**
     * mStrSelected is a format string that takes the selected count and the cap; setSelectedNum
     * uses it.
     */
    public void setupStrings() {
        mStrSelected = mResource.getString(R.string.select_need_share_file);
    }

    /**
     * Keeps the bound service so that selection notices can use its centered toast; s must be a
     * NetworkService or the cast fails.
     */
    public void onServiceConnected(Service s) {
        mRefService = (NetworkService) s;
    }

    /**
     * After this call, selection notices fall back to a plain Toast.
     */
    public void onServiceDisconnecting() {
        mRefService = null;
    }

    /**
     * Only the back image reacts here; the pager is also registered as a listener but falls to the
     * default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                sigReturn.emit();
                break;
            default:
                break;
        }
    }

    /**
     * Call this after the shared list changes. An empty list leaves through sigReturn; otherwise
     * the pager rebuilds its pages.
     */
    public void refreshView() {
        if (mMediaDataList.size() < 1) {
            sigReturn.emit();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The title shows progress only in select mode; for example, 3 picks with the cap of 99 fill
     * the format string with 3 and 99.
     */
    private void setSelectedNum() {

        if (mIsSelect) {
            mTvName.setText(String.format(mStrSelected, mSelectedNum, MAX_SELECT_NUM));
        }
    }

    /**
     * Removes any embedded video view and clears isShowVideo, which the video's own exit listener
     * also does.
     */
    public void onBackPressed() {
        mVgVideoWraper.removeAllViews();
        isShowVideo = false;
    }

    public void restoreUi() {
    }

    /**
     * The top bar's visibility alone decides the direction, so both bars fade in or out together.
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
     * Makes both bars visible at once and fades in the whole view.
     */
    public void startAnimationIn(Info info) {

        mRlTop.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(mActivity,
                R.anim.pop_alpha_show);
        mView.startAnimation(a);
    }

    /**
     * Hands the exit animation to the current page's PhotoView. When there is no primary page, or
     * it has no photoView1, the method returns and returnRunnable is never run.
     */
    public void startAnimationOut(Info info, final Runnable returnRunnable) {
        View view = mAdapter.getPrimaryItem();
        if (view == null) {
            return;
        }
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView1);
        if (photoView == null) {
            return;
        }
        photoView.animaTo(info, returnRunnable);
    }

    /**
     * Builds the video view with an exit listener that switches to the UI thread, removes the
     * video, clears isShowVideo, and shows play_error when onOut reports false.
     */
    protected ShowVideoView getShowSnapshotVideoFragment(String path,
                                                         String name) {
        ShowVideoView shootVideoFragment = new ShowVideoView(mActivity, path, name);
        shootVideoFragment.setmOnOutListener(new ShowVideoView.OnOutListener() {

            @Override
            public void onOut(final boolean tag) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        isShowVideo = false;
                        mVgVideoWraper.removeAllViews();
                        if (!tag) {
                            Toast.makeText(mActivity, R.string.play_error,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        return shootVideoFragment;
    }

    /**
     * The last video view created; it is held while its view group sits in mVgVideoWraper.
     */
    private ShowVideoView sv;
    /**
     * True from showVideoFragment until onBackPressed or the video's exit listener clears it.
     */
    public boolean isShowVideo = false;

    /**
     * Reached only from the play button when mTabPosition is 2.
     */
    private void showVideoFragment(String path, String name) {
        sv = getShowSnapshotVideoFragment(path, name);
        mVgVideoWraper.addView(sv.getViewGroup());
        isShowVideo = true;
    }

    /**
     * Builds one MediaViewPagerItemView per position of the shared list, remembers the primary
     * page, and keeps no saved state.
     */
    private class IntruderViewPagerAdapter extends PagerAdapter {

        private List<MediaInfo> mDrawableResIdList;
        private Activity mActivity;
        /**
         * Lets the entry animation play only once, on the first build of the starting page; later
         * rebuilds skip it.
         */
        private boolean mbNeedAnimation;

        public IntruderViewPagerAdapter(Activity activity, List<MediaInfo> drawableResIdList) {
            mActivity = activity;
            mDrawableResIdList = drawableResIdList;
            mbNeedAnimation = true;
        }

        @Override
        public int getCount() {

            // A null list counts as empty.
            int nReturn = 0;
            if (mDrawableResIdList != null) {
                nReturn = mDrawableResIdList.size();
            }
            return nReturn;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Each page is identified by its own root view, which is the object instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // Stays null, and nothing is added, when the position is past the end of the list or
            // the item's Path is null.
            ViewGroup nReturn = null;
            if (mDrawableResIdList != null
                    && position < mDrawableResIdList.size()) {
                final String path = mDrawableResIdList.get(position)
                        .Path;
                final String name = mDrawableResIdList.get(position)
                        .Name;
                if (path != null) {
                    MediaViewPagerItemView itemView = new MediaViewPagerItemView(mActivity);
                    itemView.mPhotoView.setScaleType(ImageView.ScaleType.FIT_XY);

                    if (mTabPosition == 2) {
                        MediaInfo temp = mDrawableResIdList.get(position);
                        // Items whose ModifyTime equals this exact value are fetched over HTTP
                        // from the ipv4 in getConnectClassRoomInfo. All other tab-2 items load
                        // their path directly.
                        if (temp.ModifyTime == 4070880000000L) {
                            // Uri.encode keeps '/' unescaped, so a/b c.jpg becomes a/b%20c.jpg in
                            // the query.
                            String url = "http://" + EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4 + ":9072/file?path=" + Uri.encode(temp.Path, "/");
                            LogUtils.v("ccc FrmQRShareModalLayout updateView 111  url:" + url);
                            // URL-loaded pages carry no ImageLoader key in their tag, and on this
                            // tab the play button is hidden.
                            itemView.mPhotoView.setTag(null);
                            itemView.mPlay.setVisibility(View.GONE);
                            Glide.with(mActivity).load(url).into(itemView.mPhotoView);
                        } else {
                            itemView.setBitmapPath(path);
                        }

                    } else {
                        MediaInfo temp = mDrawableResIdList.get(position);
                        // The cache key is built from the disk ID, the path and type 1, and it is
                        // stored in the photo view's tag.
                        String key = ImageLoader
                                .buildKeyByType(temp.DiskID, temp.Path, 1);
                        itemView.mPhotoView.setTag(key);
                        // The play button is shown only for paths that GalleryFragment accepts as
                        // video.
                        if (GalleryFragment.isSupportVideoType(temp.Path)) {
                            itemView.mPlay.setVisibility(View.VISIBLE);
                        } else {
                            itemView.mPlay.setVisibility(View.GONE);
                        }
                        Bitmap cacheBm = ImageLoader.getInstance().getBitmapById(key, null);
                        // A cached bitmap is shown at once. On a miss, marker items use Glide and
                        // all others send a type-1 thumbnail request for this one path.
                        if (cacheBm == null) {
                            if (temp.ModifyTime == 4070880000000L) {
                                String url = "http://" + EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4 + ":9072/file?path=" + Uri.encode(temp.Path, "/");
                                LogUtils.v("ccc FrmQRShareModalLayout updateView 111  url:" + url);
                                itemView.mPhotoView.setTag(null);
                                Glide.with(mActivity).load(url).into(itemView.mPhotoView);
                            } else {
                                // 缓存中没有，从服务端请求缩略图
                                MediaDefines.tagRemoteDiskThumbnailRequest request = new MediaDefines.tagRemoteDiskThumbnailRequest();
                                request.DiskID = temp.DiskID;
                                request.Type = 1;
                                ArrayList<String> fileList = new ArrayList<String>();
                                fileList.add(temp.Path);
                                request.FilePathList = fileList;
                                EBoxSdkHelper.get().getMediaModule().sendDiskThumbnailRequest(request);
                            }
                        } else {
                            itemView.mPhotoView.setImageBitmap(cacheBm);
                        }

                    }

                    // Taps on the play button do nothing unless the tab is 2.
                    itemView.mPlay.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (mTabPosition == 2) {
                                showVideoFragment(path, name);
                            }
                        }
                    });
                    // Tapping the photo fades the top and bottom bars in or out.
                    itemView.mPhotoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toolbarAnimation();
                        }
                    });
                    // Zoom is enabled only for paths that are not video files.
                    if (!MediaHelper.isVideoFileType(path)) {
                        itemView.setScaleEnable();
                    }
                    itemView.getViewGroup().setTag(position);
                    itemView.mPhotoView.setFocusableInTouchMode(true);
                    itemView.mPhotoView.requestFocus();
                    // Only the starting page animates in from mInfoIn, and only on its first
                    // build.
                    if (position == mnIndex && mbNeedAnimation) {
                        itemView.startAnimationIn(mInfoIn);
                        mbNeedAnimation = false;

                    }
                    ((ViewPager) container).addView(itemView.getViewGroup(), mlp);
                    nReturn = (ViewGroup) itemView.getViewGroup();
                }

            }

            return nReturn;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            // Removes the page's root view if it is still a child of the container, stops at the
            // first match, and ignores a null object.
            if (object != null) {
                ViewGroup group = (ViewGroup) container;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = group.getChildAt(i);
                    if (child == object) {
                        group.removeView(child);
                        return;
                    }
                }
            }
        }

        /**
         * Root view of the page the pager last reported as primary; it stays null until the first
         * setPrimaryItem call. startAnimationOut and getDrawable read it.
         */
        private View currentView;

        @Override
        public void setPrimaryItem(final ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentView = (View) object;
        }

        public View getPrimaryItem() {
            return currentView;
        }

        /**
         * Returning null means the pager keeps no adapter state across saves.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {


        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * Always reports POSITION_NONE so every page is recreated on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Each show and hide helper returns early when its bar is already in the target state, so
     * repeated taps do not restart a fade.
     */
    private void topAnimationIn() {
        if (mRlTop.getVisibility() == View.VISIBLE) {
            return;
        }
        mRlTop.setVisibility(VISIBLE);
        Animation a = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_show);
        mRlTop.startAnimation(a);
    }

    /**
     * The bar stays VISIBLE while it fades and is set to GONE only in onAnimationEnd, so
     * toolbarAnimation treats it as visible until the fade ends.
     */
    private void topAnimationOut() {
        if (mRlTop.getVisibility() == View.GONE) {
            return;
        }
        Animation a = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_exit);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRlTop.setVisibility(GONE);
            }
        });
        mRlTop.startAnimation(a);
    }

    /**
     * Each time the bar appears, it also syncs the select toggle with the current item.
     */
    private void bottomAnimationIn() {

        if (mLlBottom.getVisibility() == View.VISIBLE) {
            return;
        }

        mLlBottom.setVisibility(VISIBLE);
        Animation a = AnimationUtils.loadAnimation(mActivity,
                R.anim.pop_alpha_show);

        mTvSelected.setSelected(mMediaDataList.get(mnIndex).selected);

        mLlBottom.startAnimation(a);
    }

    /**
     * Like the top bar, this bar is hidden only when the exit fade ends.
     */
    private void bottomAnimationOut() {

        if (mLlBottom.getVisibility() == View.GONE) {
            return;
        }
        Animation a = AnimationUtils.loadAnimation(mActivity, R.anim.pop_alpha_exit);
        a.setAnimationListener(new Animation.AnimationListener() {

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
        mLlBottom.startAnimation(a);
    }

    /**
     * Returns the drawable of the current page's PhotoView, or null when that page has no
     * photoView1.
     */
    public Drawable getDrawable() {
        View view = mAdapter.getPrimaryItem();
        PhotoView photo = (PhotoView) view.findViewById(R.id.photoView1);
        if (photo == null) {
            return null;
        }

        Drawable d = photo.getDrawable();
        return d;

    }

    public void onDiskMount(Integer i, Integer s) {
    }

}
