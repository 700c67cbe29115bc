/*
 * Drives the QR-share modal: callers set the share source, status and file list through the
 * setters, then call doUpdateViewForUIThread, which posts updateView to the UI thread to show
 * exactly one content panel. updateView picks the panels and the preview: a single image loaded by
 * URL, a single video thumbnail from cache or requested, or a grid backed by the adapter's shared
 * list. Button taps go to the FrmQRShareUIController singleton, and most of them first check that
 * the SDK is logged in. When the service connects, the fragment subscribes once to disk thumbnail
 * notifications and unsubscribes on destroy. A video preview is refreshed only when a response's
 * cache key matches the ImageView tag.
 */
package belrenor.ux.form.home.qrshare;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.Utils;
import belrenor.core.observer.CastObserver;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.gallery.MediaInfo;
import belrenor.ux.gallery.RemoteMediaAdapter;

public class FrmQRShareModalLayout extends BaseFragment {

	/**
	 * Content panels: updateView shows one of server share, network error, uploading, result or
	 * failed.
	 */
	private LinearLayout mLlServerShare;//server 端分享
	private LinearLayout mLlNetworkError;//网络问题分享 失败
	private LinearLayout mLlUploding;//上传过程中
	private RelativeLayout mRlShowResult;//显示分享后的结果
	private LinearLayout mLlShowGrid;//显示分享多张图片
	private LinearLayout mLlShowFailed;//显示分享失败
	private LinearLayout mLlShareLoading;//加载分享中
	
	
	private TextView mTvSetting;//设置二维码分享
	private TextView mTvSelectPic;//选择分享内容
	private TextView mTvStopShare;//停止分享
	private TextView mTvShowShareTip; //显示显示分享的tip
	private ImageView mIvSharePic; //显示分享的图片
	private ImageView mIvVideoIcon; //显示分享视频的图标
	private GridView mGridView;//显示网格
	private ImageView mIvAnimalIn ,mIvAnimalOut;
	private TextView mTvUploadProgress;

	// 启动二维码分享的来源
	public static final int QR_SHARE_TYPE_FROM_ANNOTATION = 0;// 标注
	public static final int QR_SHARE_TYPE_FROM_GALLERY    = 1;// 图库
	public static final int QR_SHARE_TYPE_FROM_RETRY      = 2;// 二维码分享失败，重试
	private int mShareType;//分享的类型 QR_SHARE_TYPE_FROM_ANNOTATION QR_SHARE_TYPE_FROM_GALLERY QR_SHARE_TYPE_FROM_RETRY

	// 二维码分享的状态
	public static final int QR_SHARE_STATUS_STOP        = 0;    //停止分享中
	public static final int QR_SHARE_STATUS_UPLOADING   = 1;    //上传中
	public static final int QR_SHARE_STATUS_FAILED      = 2;    //上传失败
	public static final int QR_SHARE_STATUS_NETWORK_ERROR = 3   ;  //网络错误
	public static final int QR_SHARE_STATUS_UPLOAD_END  = 4;    //上传结束
	/**
	 * Defaults to 0 (QR_SHARE_STATUS_STOP), which no case in updateView's switch handles, so the
	 * panel visibility stays as it was.
	 */
	private int mShareStatus;

	// 上传二维码分享的网络来源
	public static final int QR_SHARE_SOURCE_CONTROLLER = 1;//手控
	public static final int QR_SHARE_SOURCE_SERVER     = 2;   //服务器
	/**
	 * Any value other than QR_SHARE_SOURCE_SERVER, including the default 0, takes updateView's
	 * QR-share branch.
	 */
	private int mShareSource;

	public static final String TAG = "QRShare";
	
	private Dialog mSettingDialog;
	private NetworkService mRefService;
	
	/**
	 * Remembered so that updateView can reapply the loading overlay after it redraws the panels.
	 */
	private boolean IsShowLoading;
	/**
	 * Holds the list object the caller passed in (no copy is made); a single entry gives a single
	 * preview, two or more give the grid.
	 */
	private ArrayList<MediaDefines.tagFileInfo>  mListPath;//当前图片分享地址列表
	/**
	 * Compared with a single entry's Path to decide whether the tip should say a screenshot is
	 * being shared.
	 */
	private String mSharePath; //当前共享的屏幕截图路经
	private RemoteMediaAdapter mAdapter;
	/**
	 * The same list instance is handed to the adapter, so setFilePathList refills it in place and
	 * notifyDataSetChanged shows the new items.
	 */
	private List<MediaInfo> mListMediaInfo = new ArrayList<>();

	@Override
	public void setupViewGroup() {
		mView = mFlater.inflate(R.layout.frm_qrshare_modal_layout, null);
		mLlServerShare = mView.findViewById(R.id.show_server_share);
		mLlNetworkError = mView.findViewById(R.id.show_network_error);
		mLlUploding = mView.findViewById(R.id.show_upload_process);
		mRlShowResult = mView.findViewById(R.id.show_share_pic);

		mLlShowGrid = mView.findViewById(R.id.show_share_pic_grid);
		mLlShowFailed = mView.findViewById(R.id.show_share_failed);
		mLlShareLoading = mView.findViewById(R.id.share_loading);
		
		mTvSetting = mView.findViewById(R.id.tv_setting);
		mTvSelectPic = mView.findViewById(R.id.tv_bt_cancel);
		mTvStopShare = mView.findViewById(R.id.tv_bt_confirm);
		mTvShowShareTip =  mView.findViewById(R.id.show_share_pic_tip);
		mIvSharePic =  mView.findViewById(R.id.share_pic);
		mIvVideoIcon = mView.findViewById(R.id.video_icon);
		mGridView = mView.findViewById(R.id.gridView1);
		mIvAnimalIn = mView.findViewById(R.id.animal_in_view);
		mIvAnimalOut = mView.findViewById(R.id.animal_out_view);
		mTvUploadProgress = mView.findViewById(R.id.upload_progress);

		// The loading overlay starts hidden; showLoading switches it, and updateView reapplies the
		// stored flag.
		mLlShareLoading.setVisibility(View.GONE);

		// The adapter holds mListMediaInfo itself rather than a copy, and MODE_NO_TITLE hides its
		// titles in the grid.
		mAdapter = new RemoteMediaAdapter(mActivity,mListMediaInfo,mRefService);
		//隐藏title
		mAdapter.setMode(RemoteMediaAdapter.MODE_NO_TITLE);
		mGridView.setAdapter(mAdapter);
	}

	//点击失败事件，重新调用手控上传
	@Override
	public void setupUiEvents() {
		// Tapping the failed panel shows the loading overlay and asks the controller to retry the
		// upload.
		mLlShowFailed.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View view) {
				// Without a login, a toast is shown and nothing is sent.
				if (!EBoxSdkHelper.get().isLogged()) {
					mRefService.showCenterToast(R.string.net_can_not_work);
					return;
				}

				showLoading(true);
				FrmQRShareUIController.getInstance(mActivity).startQRShareFromFailedRetry();//重新进行上传文件
			}
		});

		//重新设置网络问题分享
		mTvSetting.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View view) {
				if (!EBoxSdkHelper.get().isLogged()) {
					mRefService.showCenterToast(R.string.net_can_not_work);
					return;
				}

				FrmQRShareUIController.getInstance(mActivity).sendQRShareNetworkModeResquest();
			}
		});

		//重新选择分享图片
		mTvSelectPic.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View view) {
				// Reopens the file selection layout and passes the current screenshot path so it
				// can be offered again.
				FrmQRShareUIController.getInstance(mActivity).showShareSelectLayout(FrmQRShareSelectLayout.FromType.SelectFile,mSharePath);
			}
		});

		//停止分享
		mTvStopShare.setOnClickListener(new OnMultiClickListener.OnClick() {
			@Override
			public void onMultiClick(View view) {
				if (!EBoxSdkHelper.get().isLogged()) {
					mRefService.showCenterToast(R.string.net_can_not_work);
					return;
				}

				// Asks the controller to stop sharing; the panels change only when the status is
				// later set and the view updated.
				FrmQRShareUIController.getInstance(mActivity).sendStopQRShareStatus();
			}
		});

	}

	@Override
	public void setupUiHandlers() {
		
	}

	@Override
	public void setupStrings() {
		
	}

	@Override
	public void restoreUi() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// doUpdateViewForUIThread does nothing while the fragment is not resumed, so updates
		// missed in that time are applied here.
		updateView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
		// The dialog is created lazily and may never have been shown, hence the null check.
		if (mSettingDialog != null) {
			mSettingDialog.dismiss();
		}
		// Drops the thumbnail subscription made in onServiceConnected before the adapter is
		// released.
		onServiceDisconnecting();
		mAdapter.release();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Started once the view exists because the animators target the two ring ImageViews.
		startAnima();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		stopAnima();
	}

	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
		if(EBoxSdkHelper.get().isInitialized()) {
			//监听缩略图
			boolean isHasAlreadyObserve = EBoxSdkHelper.get().getMediaModule().getDiskThumbnailNotify().hasObserver(this);
			LogUtils.v("ccc ------------------------------------------------订阅缩图通知 isHasAlreadyObserve:" + isHasAlreadyObserve);
			if(!isHasAlreadyObserve) {
				EBoxSdkHelper.get().getMediaModule().getDiskThumbnailNotify().observe(this, new CastObserver<MediaDefines.tagRemoteDiskThumbnailResponse>() {
					@Override
					public void onChanged(MediaDefines.tagRemoteDiskThumbnailResponse tagRemoteDiskThumbnailResponse) {
						slotDiskThumbnailResponse(tagRemoteDiskThumbnailResponse);
					}
				});
			}
		}
	}

	@Override
	public void onServiceDisconnecting() {
		if(EBoxSdkHelper.get().isInitialized()) {
			// Removes every observer this fragment registered as owner with the media module.
			EBoxSdkHelper.get().getMediaModule().removeOwner(this);
		}
	}

	/**
	 * showSettingDialog
	 * <p>显示设置对话框</p>@param netmode
	 * @return void
	 */
	public void showSettingDialog(final int netmode){
		// The dialog is built once and reused, but the listeners below are bound again on each
		// call so they capture the current netmode.
		if (mSettingDialog == null) {
			mSettingDialog = new Dialog(mActivity, R.style.dialog_ios_style);
			mSettingDialog.setContentView(R.layout.qr_dialog_setting);
		}
		
		RelativeLayout relativelayout_public_network = (RelativeLayout)mSettingDialog.findViewById(R.id.relativelayout_public_network);
		RelativeLayout relativelayout_local_network = (RelativeLayout)mSettingDialog.findViewById(R.id.relativelayout_local_network);
		final ImageView ivPN = (ImageView)mSettingDialog.findViewById(R.id.imageView_public_network);
		final ImageView ivLN = (ImageView)mSettingDialog.findViewById(R.id.imageView_local_network);
		Button button = (Button)mSettingDialog.findViewById(R.id.button_confirm);

		// 1：局域网，2：公网
		if(netmode == 1){
			ivLN.setSelected(true);
			ivPN.setSelected(false);
		} else if (netmode == 2) {
			ivLN.setSelected(false);
			ivPN.setSelected(true);
		} else {
			ivLN.setSelected(false);
			ivPN.setSelected(false);
		}
		
		relativelayout_public_network.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ivLN.setSelected(false);
				ivPN.setSelected(true);
				mSettingDialog.dismiss();
				
				// A request is sent only when the mode changes; with netmode 2, tapping public
				// just closes the dialog.
				if (ivPN.isSelected() && netmode != 2) {					
					FrmQRShareUIController.getInstance(mActivity).sendQRShareSetNetworkModeResquest(2);
				}
			}
		});
		
		relativelayout_local_network.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ivLN.setSelected(true);
				ivPN.setSelected(false);
				mSettingDialog.dismiss();

				if (ivLN.isSelected() && netmode != 1) {
					FrmQRShareUIController.getInstance(mActivity).sendQRShareSetNetworkModeResquest(1);
				}
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSettingDialog.dismiss();
			}
		});
		
		mSettingDialog.show();
	}
	
	private void startAnima() {
		// The inner ring turns clockwise and the outer ring counter-clockwise, one full turn per
		// second, repeating without end.
		ObjectAnimator mAnimatorIn = ObjectAnimator.ofFloat(mIvAnimalIn, "rotation", 0f, 360f);
		mAnimatorIn.setDuration(1000);
		mAnimatorIn.setRepeatCount(ValueAnimator.INFINITE);
		mAnimatorIn.setRepeatMode(ValueAnimator.RESTART);
		mAnimatorIn.setInterpolator(new LinearInterpolator());
		mAnimatorIn.start();
		
		ObjectAnimator mAnimationOut = ObjectAnimator.ofFloat(mIvAnimalOut, "rotation", 0f, -360f);
		mAnimationOut.setDuration(1000);
		mAnimationOut.setRepeatCount(ValueAnimator.INFINITE);
		mAnimationOut.setRepeatMode(ValueAnimator.RESTART);
		mAnimationOut.setInterpolator(new LinearInterpolator());
		mAnimationOut.start();
	}
	
	private void stopAnima(){
		
	}

	/**
	 * The flag is stored even when the overlay view is not yet inflated, so a later updateView
	 * still applies it.
	 */
	public synchronized void showLoading(boolean show) {
		IsShowLoading = show;
		LogUtils.v("ccc FrmQRShareModalLayout  showLoading " + show + "  " +mLlShareLoading);
		if (mLlShareLoading != null) {
			if (show) {
				mLlShareLoading.setVisibility(View.VISIBLE);
			} else {
				mLlShareLoading.setVisibility(View.GONE);
			}
		}
	}
	public void updateLoading(final int pro) {
		// Posted to the view's thread so callers on other threads can report progress; for example
		// pro 45 shows "45%".
		mView.post(new Runnable() {
			@Override
			public void run() {
				mTvUploadProgress.setText(pro + "%");
			}
		});
	}
	private void showSettingButton(boolean show) {
		// On Gee control the setting button is always hidden, whatever show is.
		if (show && !Common.isGeeControl()) {
			mTvSetting.setVisibility(View.VISIBLE);
		} else {
			mTvSetting.setVisibility(View.GONE);
		}

	}

	private void updateView() {
		String picName;
		LogUtils.v("ccc FrmQRShareModalLayout updateView @@@@@@@@@@@@@@@@@@");
		// Server-side sharing shows only the server panel and a stop button; the status is
		// ignored.
		if (mShareSource == QR_SHARE_SOURCE_SERVER) {
			mLlServerShare.setVisibility(View.VISIBLE);
			mLlNetworkError.setVisibility(View.GONE);
			mLlUploding.setVisibility(View.GONE);
			mRlShowResult.setVisibility(View.GONE);
			showSettingButton(false);
			mTvSelectPic.setVisibility(View.GONE);
			mLlShowFailed.setVisibility(View.GONE);
			mTvStopShare.setVisibility(View.VISIBLE);
			mTvStopShare.setText(R.string.stop_share);
		} else {//二维码分享
			showSettingButton(true);
			mTvStopShare.setVisibility(View.VISIBLE);
			mTvStopShare.setText(R.string.close_share);
			// Progress is reset to 0% on every refresh; updateLoading writes later values.
			mTvUploadProgress.setText("0%");

			// QR_SHARE_STATUS_STOP and unknown values match no case and leave the panels
			// unchanged.
			switch (mShareStatus) {
				case QR_SHARE_STATUS_UPLOADING: {
					mLlServerShare.setVisibility(View.GONE);
					mLlShowFailed.setVisibility(View.GONE);
					mLlNetworkError.setVisibility(View.GONE);
					mLlUploding.setVisibility(View.VISIBLE);
					mRlShowResult.setVisibility(View.GONE);
					mTvSelectPic.setVisibility(View.GONE);
					break;
				}
				case QR_SHARE_STATUS_FAILED: {
					mLlServerShare.setVisibility(View.GONE);
					mLlShowFailed.setVisibility(View.VISIBLE);
					mLlNetworkError.setVisibility(View.GONE);
					mLlUploding.setVisibility(View.GONE);
					mRlShowResult.setVisibility(View.GONE);
					mTvSelectPic.setVisibility(View.GONE);
					TextView tvFailed = mView.findViewById(R.id.tv_failed);
					String text = mView.getResources().getString(R.string.share_failed_click_retry);
					// The retry text is a string resource parsed as HTML so that its markup is
					// rendered.
					tvFailed.setText(Html.fromHtml(text));
					break;
				}
				case QR_SHARE_STATUS_NETWORK_ERROR: {
					mLlServerShare.setVisibility(View.GONE);
					mLlShowFailed.setVisibility(View.GONE);
					mLlNetworkError.setVisibility(View.VISIBLE);
					mLlUploding.setVisibility(View.GONE);
					mRlShowResult.setVisibility(View.GONE);
					mTvSelectPic.setVisibility(View.GONE);
					break;
				}
				case QR_SHARE_STATUS_UPLOAD_END: {
					mLlServerShare.setVisibility(View.GONE);
					mLlShowFailed.setVisibility(View.GONE);
					mLlNetworkError.setVisibility(View.GONE);
					mLlUploding.setVisibility(View.GONE);
					mRlShowResult.setVisibility(View.VISIBLE);
					mTvSelectPic.setVisibility(View.VISIBLE);

					//显示结果，分为单张图片和同时分享多张图片
					if (mListPath != null && mListPath.size() != 0) {
						if (mListPath.size() == 1) {
							LogUtils.v("ccc FrmQRShareModalLayout updateView mListPath size 1");
							MediaDefines.tagFileInfo fileInfo = mListPath.get(0);
							//提示文字
							//判断是否显示当前屏幕截图共享
							if (fileInfo.Path.equals(mSharePath)) {
								mTvShowShareTip.setText(R.string.sharing_current_screen_screenshot);

							} else {
								// Here the count is always 1, filled into the sharing_file format
								// string.
								picName =  getString(R.string.sharing_file, mListPath.size());
								mTvShowShareTip.setText(picName);
							}

							mIvSharePic.setVisibility(View.VISIBLE);
							mLlShowGrid.setVisibility(View.GONE);
							// Clearing the tag stops a late thumbnail response for an earlier
							// video from overwriting this preview.
							mIvSharePic.setTag(null);

							// 2：图片，3：视频
							if (fileInfo.Type == 2){
								mIvVideoIcon.setVisibility(View.GONE);
								// Images load straight from the connected classroom's IPv4 address
								// on port 9072, with the encoded path added to the query.
								String url = "http://" + EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4 + ":9072/file?path=" + Uri.encode(fileInfo.Path);
								LogUtils.v("ccc FrmQRShareModalLayout updateView url:" + url);
								Glide.with(mActivity).load(url).into(mIvSharePic);
							} else if (fileInfo.Type == 3) {
								mIvVideoIcon.setVisibility(View.VISIBLE);
								// Type 1 here matches the key slotDiskThumbnailResponse builds for
								// a video response with Type 1, so cached thumbnails are found.
								String tag = ImageLoader.buildKeyByType(fileInfo.DiskID,fileInfo.Path,1);
								LogUtils.v("ccc id:"+ tag);
								Bitmap bm = ImageLoader.getInstance().getBitmapById(tag, null);
								LogUtils.v("ccc bm:"+ bm);
								if (bm != null) {
									mIvSharePic.setImageBitmap(bm);
								} else {
									LogUtils.v("ccc set mIvSharePic tag:"+ tag);
									// The tag marks which thumbnail this view is waiting for, and
									// slotDiskThumbnailResponse compares it before setting the
									// bitmap.
									mIvSharePic.setTag(tag);
									RemoteMediaAdapter.sendThumbnailRequest(fileInfo.Path,fileInfo.DiskID,1);
								}
							}
						} else {
							//显示网格，隐藏图片,提示
							mIvVideoIcon.setVisibility(View.GONE);
							mIvSharePic.setVisibility(View.GONE);
							mLlShowGrid.setVisibility(View.VISIBLE);
							LogUtils.v("ccc FrmQRShareModalLayout updateView mListPath :" + mListPath.size());
							//提示文字
							picName  = getString(R.string.sharing_file, mListPath.size());
							mTvShowShareTip.setText(picName);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						LogUtils.v("ccc FrmQRShareModalLayout updateView mListPath null or size 0");
						mIvVideoIcon.setVisibility(View.GONE);
						mIvSharePic.setVisibility(View.VISIBLE);
						mLlShowGrid.setVisibility(View.GONE);
						// With no screenshot path, the image view is shown but keeps whatever it
						// held before.
						if (mSharePath != null) {
							mTvShowShareTip.setText(R.string.sharing_current_screen_screenshot);
							mIvSharePic.setTag(null);
							//Glide加载图片
							String url = "http://" + EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4 + ":9072/file?path=" + Uri.encode(mSharePath);
							LogUtils.v("ccc FrmQRShareModalLayout updateView 111  url:" + url);
							Glide.with(mActivity).load(url).into(mIvSharePic);
						}
					}
					break;
				}
			}
		}
		// Reapplied last so the overlay stays on top of the panel that was just chosen.
		showLoading(IsShowLoading);
	}

	public void setShareStatus(int shareStatus) {
		this.mShareStatus = shareStatus;
	}

	public void setShareSource(int shareSource) {
		this.mShareSource = shareSource;
	}

	public void  setFilePathList(List<MediaDefines.tagFileInfo> listPath,String sharePath){
		// The cast requires an ArrayList or null; any other List type throws ClassCastException.
		this.mListPath =  (ArrayList<MediaDefines.tagFileInfo>) listPath;
		this.mSharePath = sharePath;
		// The grid list is rebuilt on each call, and a null listPath leaves it empty.
		mListMediaInfo.clear();
		if (mListPath != null) {
			synchronized (mListMediaInfo) {
				for (MediaDefines.tagFileInfo item : mListPath) {
					// Each file's DiskID is passed along so the adapter can address that file's
					// disk.
					MediaInfo mediaInfo = new MediaInfo(item,item.DiskID);
					mListMediaInfo.add(mediaInfo);
				}

			}
		}
	}

	/**
	 * 界面更新显示操作，投递到界面线程执行
	 */
	public void doUpdateViewForUIThread() {
		// Skipped when the view is missing or the fragment is not resumed; onResume calls
		// updateView instead.
		if (mView != null && this.isResumed()) {
			mView.post(new Runnable() {
				@Override
				public void run() {
					updateView();
				}
			});
		}
	}
	/**
	 * 接收缩略图，缓存并刷新视频缩略图显示
	 * @param tagRemoteDiskThumbnailResponse 缩略图响应
	 */
	public void slotDiskThumbnailResponse(final MediaDefines.tagRemoteDiskThumbnailResponse tagRemoteDiskThumbnailResponse) {
		LogUtils.v("ccc FrmQRShareModalLayout slotDiskThumbnailResponse :" + tagRemoteDiskThumbnailResponse);
		if (tagRemoteDiskThumbnailResponse == null
				|| Utils.isEmpty(tagRemoteDiskThumbnailResponse.ThumbnailList)) {
			// A response that is null or has no thumbnails is ignored.
			return;
		}

		for (MediaDefines.ThumbnailInfo info : tagRemoteDiskThumbnailResponse.ThumbnailList) {
			// Only entries with ThumbStatus 1 are decoded from base64 and cached; others are
			// skipped.
			if (info.ThumbStatus == 1) {
				Bitmap bitmap = Common.decodeBase64(info.Thumbnail);
				String thumbnailCacheKey = ImageLoader.buildKeyByType(tagRemoteDiskThumbnailResponse.DiskID, info.Path, tagRemoteDiskThumbnailResponse.Type);
				// 缓存图片
				ImageLoader.getInstance().putBitmapToAllCache(thumbnailCacheKey, bitmap);
				if(tagRemoteDiskThumbnailResponse.Type == 1) {//视频缩略图
					//刷新显示缩略图
					// 赋值可能为空
					if (thumbnailCacheKey != null && mIvSharePic != null && thumbnailCacheKey.equals(mIvSharePic.getTag())) {
						// Posted because the notification may arrive off the UI thread.
						mView.post(new Runnable() {
							@Override
							public void run() {
								mIvSharePic.setImageBitmap(bitmap);
							}
						});
					}
				}
			}
		}
	}
}
