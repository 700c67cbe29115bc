/*
 * Shows a swipeable pager of cloud files with a "current / total" title, a top title bar and a
 * bottom toolbar. Toolbar actions are forwarded to a listener set from outside, with the file
 * under the current page attached as the view's tag. The view keeps its own copy of the file list:
 * setDataList replaces it and the delete callbacks shrink it, and each change goes to the pager
 * adapter and refreshes the title. setupUiHandlers must run before setupUiEvents, because
 * setupUiEvents wires listeners onto the views and adapter that setupUiHandlers creates. A play
 * tap on a video item adds a player view to a container, which is cleared when playback ends.
 * Download progress arrives through onNotifyDownload, which updates or closes the download dialog.
 */
package belrenor.ux.form.cloudFileSystem.mediaPreview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnViewTapListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.CustomApplication;
import belrenor.nt.model.file.DownloadFileModuleDefines.DownloadFileEntity;
import belrenor.nt.model.file.DownloadFileModuleDefines.DownloadStatus;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.nt.model.file.FileModuleDefines.FileBean;
import belrenor.ux.ShowVideoView;
import belrenor.ux.form.cloudFileSystem.adapter.MediaPreviewPagerAdapter;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;
import belrenor.ux.gallery.DialogDownloadFail;
import belrenor.ux.gallery.DialogDownloading;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 *
 * @brief 素材预览页面
 */

public class MediaPreviewView extends BaseViewFrame {

    /**
     * Receives the toolbar actions, the back press as Action.Close, and confirmed deletions; every
     * caller checks it for null, so these events are dropped until setActionListener is called.
     */
    private ActionListener mActionListener;

    private MediaPreviewToolbar mMediaPreviewToolbar;

    private ViewPager mViewPager;

    private MediaPreviewPagerAdapter mMediaPreviewPagerAdapter ;

    /**
     * Holds the player view; removePlayView empties it before a new player is added and again
     * after playback ends.
     */
    private ViewGroup mContainer;

    /**
     * Last player built by showVideoFragment; only the reference is kept here, while its view
     * lives in mContainer.
     */
    private ShowVideoView mShowVideoFragment;

    private ViewGroup mTopParent;

    private ImageView mIvBack;

    private TextView mTvTitle;

    //当前展示的界面的位置
    private volatile int mCurrentShowPosition = 0;

    private int mFirstShowIndex;

    /**
     * The view's own copy of the files, never null; pager positions index into it and its size is
     * the title's total.
     */
    private List<FileBean> mDataList = new ArrayList<>();

    private String mStrTipFirst;

    private String mStrTipLast;

    private DialogConfirmNotice mDialogDeleteConfirm;

    private DialogDownloading mDialogDownloading;

    private DialogDownloadFail mDialogDownloadFail;

    private String mCachePath;

    public MediaPreviewView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_media_preview;
    }

    public void init() {
    }

    /**
     * The player container is cleared first, then the dialogs are dismissed and the adapter is
     * destroyed; if setupUiHandlers never ran, removePlayView logs the failure instead of
     * throwing.
     */
    public void deInit() {
        Log.d(TAG,"deInit");
        destroyVideoFragment();
        removePlayView();

        if(mDialogDeleteConfirm != null){
            mDialogDeleteConfirm.dismiss();
            mDialogDeleteConfirm = null;
        }

        if(mDialogDownloading != null){
            mDialogDownloading.dismiss();
            mDialogDownloading = null;
        }

        if(mMediaPreviewPagerAdapter != null){
            mMediaPreviewPagerAdapter.destroy();
        }
    }

    /**
     * Copies the caller's list so later deletions here do not touch it; a null list leaves the
     * view with no files.
     */
    public void setDataList(List<FileBean> dataList, int firstShowFileIndex){
        mDataList.clear();
        if(dataList != null){
            mDataList.addAll(dataList) ;
        }
        mFirstShowIndex = firstShowFileIndex;
        if(mMediaPreviewPagerAdapter != null){

            mMediaPreviewPagerAdapter.setDataList(dataList);
        }
        if(mViewPager != null){

            // If setupUiEvents has registered its page listener and the index differs,
            // onPageSelected updates mCurrentShowPosition before the title below is drawn.
            mViewPager.setCurrentItem(firstShowFileIndex);
        }

        setTitle();
    }

    /**
     * Removes only the first file whose id equals fileId, and an unknown id changes nothing;
     * item.id must not be null, because equals is called on it.
     */
    public void onDeleteData(String fileId){

        Iterator<FileBean> it = mDataList.iterator();
        while (it.hasNext()) {
            FileBean item = it.next();
            if (item.id.equals(fileId)) {
                it.remove();
                break;
            }
        }

        if(mMediaPreviewPagerAdapter != null){

            mMediaPreviewPagerAdapter.setDataList(mDataList);
        }

        setTitle();
    }

    /**
     * Removes every file whose id is in fileIdList. The inner break ensures it.remove() runs at
     * most once per file, since a second call for the same element throws IllegalStateException.
     * For example, 50 files and 3 ids take up to 150 comparisons.
     */
    public void onDeleteDataList(List<String> fileIdList){
        Iterator<FileBean> it = mDataList.iterator();
        while (it.hasNext()) {
            FileBean item = it.next();
            for(String fileId : fileIdList){
                if (item.id.equals(fileId)) {
                    it.remove();
                    break;
                }
            }
        }

        if(mMediaPreviewPagerAdapter != null){

            mMediaPreviewPagerAdapter.setDataList(mDataList);
        }

        setTitle();
    }

    /**
     * 通知下载状态
     * @param status 下载状态
     * @param percent 下载进度百分比
     */
    public void onNotifyDownload(int status, int percent){

        // Status is compared with DownloadStatus ordinals, so the caller must use the same enum
        // order; other values are ignored. With no dialog the progress is dropped, but a failure
        // still shows the toast.
        if(status == DownloadStatus.Complete.ordinal()){
            if(mDialogDownloading != null){
                mDialogDownloading.dismiss();
            }

        }else if(status == DownloadStatus.Start.ordinal()){
            if(mDialogDownloading != null){
                mDialogDownloading.refresh(percent);
            }

        }else if(status == DownloadStatus.Failure.ordinal()){
            if(mDialogDownloading != null){
                mDialogDownloading.dismiss();
            }
            showToast(R.string.download_failed);
        }
    }

    /**
     * 通知当前下载进度
     * @param progress
     */
    public void onNotifyDownload(DownloadFileEntity progress){
        // Percent stays 0 when the size is unknown or the downloaded count exceeds it; for
        // example, 1000 of 3000 bytes gives 33.33, which is passed on as 33 after the int cast.
        float percent = 0;
        if(progress.size >0 && progress.downloadedSize <= progress.size){
            percent = progress.downloadedSize * 100.0F / progress.size ;
        }

        if(progress.status == DownloadStatus.Complete.ordinal()){
            if(mDialogDownloading != null){
                mDialogDownloading.dismiss();
            }

        }else if(progress.status == DownloadStatus.Start.ordinal()){
            if(mDialogDownloading != null){
                mDialogDownloading.refresh((int)percent);
            }

        }else if(progress.status == DownloadStatus.Failure.ordinal()){
            // Unlike the int overload, a failure here only closes the dialog and shows no toast.
            if(mDialogDownloading != null){
                mDialogDownloading.dismiss();
            }
        }
    }

    /**
     * 设置本地化路径
     * @param cachePath 缓存路径
     */
    public void setCachePath(String cachePath){
        mCachePath = cachePath;
        // The adapter is built later in setupUiHandlers without a cache path, so a path set before
        // then stays only in the field.
        if(mMediaPreviewPagerAdapter != null){
            mMediaPreviewPagerAdapter.setCachePath(cachePath);
        }
    }

    @Override
    public void setupUiHandlers() {
        // Every later method reads these view fields, which is why this must run before
        // setupUiEvents.
        mViewPager = (ViewPager) getRootView().findViewById(R.id.viewPager);
        mTopParent = (ViewGroup) getRootView().findViewById(R.id.relativeLayout_title);

        mIvBack = (ImageView) getRootView().findViewById(R.id.img_back);
        mTvTitle = (TextView) getRootView().findViewById(R.id.textView_title);

        //底部功能栏
        ViewGroup parent = (ViewGroup) getRootView().findViewById(R.id.ll_media_preview_toolbar);
        mMediaPreviewToolbar = new MediaPreviewToolbar(mContext);
        mMediaPreviewToolbar.loadLayout(parent, false, false);
        initMediaPreviewToolbar();

        //视频播放容器
        mContainer= (ViewGroup) getRootView().findViewById(R.id.frame_video_wraper);

        // The new adapter gets no data here; only a later setDataList or deletion passes the list
        // to it.
        mMediaPreviewPagerAdapter = new MediaPreviewPagerAdapter(mContext);
        mViewPager.setAdapter(mMediaPreviewPagerAdapter);

        setTitle();
    }

    @Override
    public void setupUiEvents() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActionListener != null){

                    mActionListener.onClick(Action.Close, null);
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: ,state:"+state);
                if(state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // 拖动屏幕时停止加载
                    Glide.with(mContext).pauseRequests();
                }
                else if(state == ViewPager.SCROLL_STATE_SETTLING) {
                    // 在切换时允许加载
                    Glide.with(mContext).resumeRequests();
                }
                else if(state == ViewPager.SCROLL_STATE_IDLE){
                    // A drag released exactly on a page can go from DRAGGING straight to IDLE, so
                    // resuming here too keeps image requests from staying paused.
                    Glide.with(mContext).resumeRequests();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Kept only for the title; the toolbar actions read mViewPager.getCurrentItem()
                // instead.
                mCurrentShowPosition = position;
                Log.d(TAG, "onPageSelected: ,position:"+position);
                setTitle();
            }
        });

        OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                Log.d(TAG, "点击图片监听 onPhotoTap ");
            }
        };

        OnViewTapListener viewTapListener = new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                Log.d(TAG, "点击图片外围（无图片处）监听 onViewTap ");
                // Each view tap reported by the adapter toggles both bars together.
                toolbarAnimation();
            }
        };

        View.OnClickListener playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isInstance is false for a null tag, so a view without a FileBean tag is ignored.
                if(FileBean.class.isInstance(v.getTag())){
                    FileBean fileBean = (FileBean) v.getTag();
                    // 类型 3、4 为视频
                    if(fileBean.type == 4 ||
                            fileBean.type == 3){
                        // The old player view is removed before a new one is added, which keeps at
                        // most one player in the container.
                        removePlayView();
                        showVideoFragment(fileBean.path, fileBean.name);
                    }else if(FileModuleDefines.isOfficeDocument(fileBean.type)){
                        // Office documents only get a toast; any other non-video type does nothing
                        // on play.
                        showToast(R.string.can_not_preview);
                    }
                }
            }
        } ;

        mMediaPreviewPagerAdapter.setOnPhotoTapListener(photoTapListener);
        mMediaPreviewPagerAdapter.setOnViewTapListener(viewTapListener);
        mMediaPreviewPagerAdapter.setPlayClickListener(playClickListener);


        ActionListener actionListener = new ActionListener() {
            @Override
            public void onClick(Action action, View v) {
                // The range check drops the click when the list is empty or shorter than the
                // pager's index.
                int position = mViewPager.getCurrentItem();
                if(position < 0 || position >= mDataList.size()){
                    return;
                }

                if(action == Action.Delete){
                    // The current pager index, checked above, is used directly as a list index.
                    FileBean fileBean = mDataList.get(position);
                    // The file travels as the view's tag so the outer listener knows what to
                    // delete; it is forwarded only after the user confirms in the dialog.
                    v.setTag(fileBean);

                    showDeleteDialog(fileBean, v);

                }else if(action == Action.Download){

                    FileBean fileBean = mDataList.get(position);
                    v.setTag(fileBean);
                    if(mActionListener != null){
                        mActionListener.onClick(action, v);
                    }
                }else {

                    // OnScreen and both Send actions land here and are forwarded at once with the
                    // current file as tag, the same way as Download.
                    FileBean fileBean = mDataList.get(position);

                    v.setTag(fileBean);

                    if(mActionListener != null){
                        mActionListener.onClick(action, v);
                    }
                }

            }
        };

        mMediaPreviewToolbar.setActionListener(actionListener);
    }

    @Override
    public void setupStrings() {
        mStrTipFirst = null;
        mStrTipLast = null;
    }

    private void initMediaPreviewToolbar(){

        List<Action> actions = new ArrayList<>();
        actions.add(Action.OnScreen);
        actions.add(Action.SendToSpecialGroup);
        actions.add(Action.SendToAllGroup);
        actions.add(Action.Download);
        actions.add(Action.Delete);

        mMediaPreviewToolbar.showItems(0, actions);

    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Shows the one-based position over the total: position 2 of 5 files reads "3 / 5", and with
     * no files it reads "1 / 0". Does nothing until setupUiHandlers assigns mTvTitle.
     */
    protected void setTitle(){
        if(mTvTitle != null){

            String indexStr = String.valueOf(mCurrentShowPosition+1);
            String totalStr = String.valueOf(mDataList.size());
            mTvTitle.setText(indexStr + " / " + totalStr);
        }
    }

    /**
     * The toolbar's visibility picks the direction for both bars, so they hide or show together;
     * each half then returns early if it is already in that state.
     */
    protected void toolbarAnimation(){
        if (mMediaPreviewToolbar.isVisible()) {
            topAnimationOut();
            bottomAnimationOut();
        }else {
            topAnimationIn();
            bottomAnimationIn();
        }
    }

    /**
     * Visibility is set before the fade starts so the fade-in is drawn.
     */
    private void topAnimationIn() {
        if(mTopParent.getVisibility() == View.VISIBLE){
            return;
        }
        mTopParent.setVisibility(View.VISIBLE);
        Animation topAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_show);
        mTopParent.startAnimation(topAnimation);
    }

    private void topAnimationOut() {
        if(mTopParent.getVisibility() == View.GONE){
            return;
        }
        // The bar stays VISIBLE during the fade and becomes GONE only in onAnimationEnd, so a
        // second call during the fade passes the GONE check and restarts it.
        Animation mAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_exit);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTopParent.setVisibility(View.GONE);
            }
        });
        mTopParent.startAnimation(mAnimationOut);
    }

    private void bottomAnimationIn() {
        if(mMediaPreviewToolbar.isVisible() ){
            return;
        }
        mMediaPreviewToolbar.setVisibility(View.VISIBLE);
        Animation topAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_show);
        mMediaPreviewToolbar.getRootView().startAnimation(topAnimation);
    }

    private void bottomAnimationOut() {
        if (!mMediaPreviewToolbar.isVisible()){
            return;
        }

        // Same pattern as topAnimationOut: the fade runs on the toolbar's root view, and GONE is
        // applied through the toolbar when the fade ends.
        Animation bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_exit);
        bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMediaPreviewToolbar.setVisibility(View.GONE);
            }
        });

        mMediaPreviewToolbar.getRootView().startAnimation(bottomOutAnimation);
    }

    /**
     * Callers clear the container with removePlayView first; this drops the old reference, builds
     * a player for the path and adds its view.
     */
    private void showVideoFragment(String play, String videoName) {
        destroyVideoFragment();

        mShowVideoFragment = getShowSnapshotVideoFragment(play, videoName);
        mContainer.addView(mShowVideoFragment.getViewGroup());
    }

    private void destroyVideoFragment(){
        // Only the reference is cleared; taking the player's view off the screen is left to
        // removePlayView.
        if(mShowVideoFragment != null){
            mShowVideoFragment = null;
        }
    }

    private void removePlayView(){
        // Exceptions are logged, not thrown, so this also returns quietly while mContainer is
        // still null.
        try {
            mContainer.removeAllViews();
        } catch(Exception e) {
            Log.e(TAG, "removePlayView: e:"+e);
        }
    }

    /**
     * 初始化视频播放界面ShowVideoView对象
     * @param path
     * @param videoName
     * @return
     */
    protected ShowVideoView getShowSnapshotVideoFragment(String path, String videoName) {

        ShowVideoView showSnapshotVideoFragment = new ShowVideoView(mContext, path, videoName);

        //截屏预览播放结束
        showSnapshotVideoFragment.setmOnOutListener(new ShowVideoView.OnOutListener() {
            @Override
            public void onOut(boolean isNormal) {
                // Posting to mContainer runs the removal on the UI thread, after the current
                // callback returns, whatever thread calls onOut.
                mContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        removePlayView();
                        // Only an abnormal end shows the play error toast after the view is
                        // removed.
                        if(!isNormal){
                            showToast(R.string.play_error);
                        }
                    }
                });
            }
        });
        return showSnapshotVideoFragment;
    }

    public void showToast(int msgId){
        String msg = mContext.getString(msgId);
        showToast(msg);
    }

    public void showToast(String msg){
        // The text goes to the application object with message code 3, and that handler decides
        // how it is shown.
        CustomApplication.getInstance().sendMessage(3, msg);
    }


    private void showDeleteDialog(FileBean fileBean, View v){
        // Any open confirm dialog is dismissed and replaced, so at most one exists.
        if(mDialogDeleteConfirm != null){
            mDialogDeleteConfirm.dismiss();
            mDialogDeleteConfirm = null;
        }
        mDialogDeleteConfirm = new DialogConfirmNotice(mContext, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                // The delete is forwarded only from onConfirm, with v still carrying the FileBean
                // set as its tag by the toolbar handler.
                if(mActionListener != null){
                    mActionListener.onClick(Action.Delete, v);
                }
            }
        });

        // Title and notice are set after show(); the notice puts the file name into the
        // delete_one_file_tip format.
        mDialogDeleteConfirm.show();
        mDialogDeleteConfirm.setCustomTitle(mContext.getString(R.string.delete));
        String tip = mContext.getString(R.string.delete_one_file_tip, fileBean.name);
        mDialogDeleteConfirm.setCustomNotice(tip);
    }

    private void showDownloadLoadingDialog(FileBean fileBean, View v){
        // Any existing dialog is dismissed and a fresh one is built, so the progress starts again
        // at 0.
        if(mDialogDownloading != null){
            mDialogDownloading.dismiss();
            mDialogDownloading = null;
        }
        if(mDialogDownloading == null){
            mDialogDownloading = new DialogDownloading(mContext);
            mDialogDownloading.setIndexGone();

            mDialogDownloading.setDialogCallback(new DialogDownloading.DialogCallback() {
                @Override
                public void onCancel() {

                    // A cancel forwards Action.CancelDownload with v, and the dialog closes on
                    // cancel only when a listener is set.
                    if(mActionListener != null){
                        mActionListener.onClick(Action.CancelDownload, v);
                        mDialogDownloading.dismiss();
                    }
                }
            });
        }
        mDialogDownloading.show();
        mDialogDownloading.refresh(0);
    }
}
