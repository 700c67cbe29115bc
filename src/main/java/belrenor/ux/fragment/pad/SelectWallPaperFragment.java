/*
 * Lets the user pick a wallpaper from one of three tabs and send it as a personal setting: preset
 * wallpapers identified by server IDs, pictures on a remote USB disk, and pictures on local
 * external storage. Preset thumbnails and USB listings are requested through the presenter, and
 * the replies come back through the slot methods, which post their work to the UI thread. Clicking
 * a picture loads it into WallpaperSetView, which is added to mFrameContent as a preview;
 * confirming sends either the preset ID or a base64 copy of the rendered view. Remote USB state is
 * guarded by synchronizing on mRemoteUsbFileItemsMap, and the pending clicked USB picture by
 * mClickRemoteUsbItemLock. setupUiHandlers uses mView and mLocalExternalStorageRootPath, so
 * setupViewGroup has to run before it.
 */
package belrenor.ux.fragment.pad;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.MediaHelper;
import belrenor.liba.CustomApplication;
import belrenor.model.media.MediaDefines;
import belrenor.model.setting.SettingDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.TabWidget;
import belrenor.ux.fragment.AbsSelectWallPaperFragment;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.presenter.WallPaperSdkPresenter;
import belrenor.ux.setting.JsonAsyncImageLoad;

public class SelectWallPaperFragment extends AbsSelectWallPaperFragment<WallPaperSdkPresenter>

{
	/**
	 * Logical tab positions stored in mCurrentTabPosition. They are not the TabWidget indices:
	 * widget index 3 maps to POSITION_Local (2).
	 */
	public static final int POSITION_Presupposition = 0;
	public static final int POSITION_Usb = 1;
	public static final int POSITION_Local = 2;
	private FrameLayout mFrameContent;
	private ImageView mTvBack;
	private ViewGroup mLlBg;
	private TabWidget mTabWidget;
	private WallpaperSetView mWallpaperSetView;
	/**
	 * Read by onConfirm to choose between sending the clicked preset ID and sending the previewed
	 * bitmap as a custom wallpaper.
	 */
	private int mCurrentTabPosition;
	private ViewGroup mPresuppositionTab;
	private ViewGroup mUsbTab;
	private GridView mGvWallpaper;

	private boolean mIsPresupposition = false;

	/**
	 * IDs whose thumbnails still have to be requested from the server. removeCachedWallpaper drops
	 * IDs that already have a file in the cache folder, so this list can be shorter than
	 * mPresuppositionListData.
	 */
	private ArrayList<String> mPresuppositionListId;
	/**
	 * One item per preset ID, in ID order. Path is set for cached files and Data is filled from
	 * thumbnail replies; WallPaperAdapter reads this list directly.
	 */
	private ArrayList<JsonAsyncImageLoad.WallpaperItem> mPresuppositionListData;
	private WallPaperAdapter mPresuppositionAdapter;
	/**
	 * Holds the preset ID or the USB file path of the last clicked picture. onConfirm sends it as
	 * the wallpaper ID only on the preset tab.
	 */
	private String mCurrentClickPicturePath;
	/**
	 * Preset ID that gets the selected overlay in WallPaperAdapter.getView.
	 */
	private String msPresuppositionSelected;
	/**
	 * Set in onServiceConnected. onCreateView sends its initial requests only when this is
	 * non-null.
	 */
	protected NetworkService mRefService;
	private GridView mGvLocalFileItems;

	private FileAdapter fileAdapter;
	private FileAdapter mLocalFileAdapter;
	private LinearLayout mTopScrollView;
	private LinearLayout mLocalTopScrollView;
	private TextView mTvLocalFolder;
	/**
	 * Local browsing is a stack: index 0 of mLocalFileItemLists holds the root listing, and
	 * mCurrentLocalFileItems is the level shown in the grid.
	 */
	private List<FileItem> mCurrentFileItems;
	private List<List<FileItem>> mFileItemLists;
	private List<FileItem> mCurrentLocalFileItems;
	private List<List<FileItem>> mLocalFileItemLists;

	/**
	 * Root of local browsing. It is the external storage directory when mounted, otherwise "/".
	 */
	private String mLocalExternalStorageRootPath;
	private GridView mGvUsbFileItems;
	private View mNoUsbView;
	private LinearLayout mTopScrollViewParent;
	private ViewGroup mLocalTab;
	private Object mClickRemoteUsbItemLock;//保护 mClickRemoteUsbItem 的锁
	/**
	 * Non-null only while a full-size USB picture has been requested and the preview is waiting
	 * for it. slotDiskThumbnailResponse consumes it, and any other click or the preview's back
	 * action clears it.
	 */
	private MediaDefines.tagFileInfo mClickRemoteUsbItem;
	private RemoteFileAdapter mRemoteUsbFileAdapter;
	private List<MediaDefines.tagFileInfo> mRemoteUsbCurrentFileItems;
	/**
	 * Filtered listings of remote USB directories, keyed by the directory path from the reply.
	 * Breadcrumb clicks remove entries deeper than the chosen folder.
	 */
	private Map<String, List<MediaDefines.tagFileInfo>> mRemoteUsbFileItemsMap;
	/**
	 * The value "/" means the root was requested but its real path is not known yet. The first
	 * listing reply replaces it with the reply's DirPath.
	 */
	private String mRemoteUSBCurrentDiskPath;
	/**
	 * The disk currently being browsed. Listing replies for any other disk ID are ignored.
	 */
	private MediaDefines.DiskInfo mRemoteUsbDiskInfo = null;
	/**
	 * The real root path reported by the first listing reply. It is used by processPath to count
	 * depth and to label the root breadcrumb.
	 */
	private String mRemoteUsbRealRootPath;

	/**
	 * One local directory entry: a folder the user can open, or an image file the user can
	 * preview.
	 */
	private class FileItem {
		public String name;
		public String path;

		/**
		 * 0 : image
		 * 1 : folder
		 */
		public int type;

		/**
		 * FileComparator sorts by type descending, so folders (1) come before images (0).
		 */
		public static final int TYPE_IMAGE = 0x00;
		public static final int TYPE_FOLDER = 0x01;

		@Override
		public String toString() {
			return " [name=" + name + ", type=" + type + ", path=" + path + "]";
		}
	}

	/**
	 * View holder shared by FileAdapter and RemoteFileAdapter, since both inflate the same item
	 * layout.
	 */
	private class FileItemHolder {
		public ImageView ivPicture;
		public ImageView ivFolder;
		public TextView tvName;
	}

	/**
	 * Shows the "no USB" view or the USB breadcrumb bar; exactly one of the two is visible at a
	 * time.
	 */
	private void isHaveRemoteUsb(boolean isHave) {
		if (isHave) {
			mNoUsbView.setVisibility(View.GONE);
			mTopScrollViewParent.setVisibility(View.VISIBLE);
		} else {
			mNoUsbView.setVisibility(View.VISIBLE);
			mTopScrollViewParent.setVisibility(View.GONE);
		}
	}

	/**
	 * When the preview is on top it is closed first and sliding is re-enabled. Otherwise the
	 * fragment itself is popped.
	 */
	@Override
	public void onBackPressed() {
		Log.d("zj", "SelectWallPaperFragment pad onBackPressed() count=" + mFrameContent.getChildCount());
		if (mFrameContent.getChildCount() > 0) {
			mFrameContent.removeAllViews();
			mFractionTranslateLayout.setSlidingStatus(true);
		} else {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Builds the preset lists from the "data_list" and "select" arguments. Example: IDs [a, b, c]
	 * with a cached file named b gives three data items with b.Path set, and an ID list of [a, c],
	 * so only a and c are requested later.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("ccc", "SelectWallPaperFragment onAttach");
		if (getArguments() != null) {
			Log.d("ccc", "SelectWallPaperFragment onAttach getArguments() != null");
			@SuppressWarnings("unchecked")
			ArrayList<String> list = (ArrayList<String>) getArguments().getSerializable("data_list");
			String selected = getArguments().getString("select");
			Log.d("ccc", "SelectWallPaperFragment onAttach list=" + list + ",selected=" + selected);
			if (list != null) {
				mPresuppositionListId = new ArrayList<String>(list);
				msPresuppositionSelected = selected;
				int count = mPresuppositionListId.size();
				mPresuppositionListData = new ArrayList<JsonAsyncImageLoad.WallpaperItem>();
				for (int i = 0; i < count; i++) {
					JsonAsyncImageLoad.WallpaperItem wallpaperItem = new JsonAsyncImageLoad.WallpaperItem();
					wallpaperItem.Id = mPresuppositionListId.get(i);
					mPresuppositionListData.add(wallpaperItem);
				}
				Log.d("ccc", "预设数据已经准备好 mPresuppositionListData:" + mPresuppositionListData);
				removeCachedWallpaper();
			}
		}
	}

	/**
	 * Chooses the local root, inflates the layout and creates the preview view. The preview's
	 * listener sends the choice or closes the preview.
	 */
	@Override
	public void setupViewGroup() {
		Log.d("SelectWallPaperFragment", "onCreateView");
		mCurrentTabPosition = POSITION_Presupposition;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mLocalExternalStorageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			mLocalExternalStorageRootPath = "/";
		}
		Log.d("zj", "mLocalExternalStorageRootPath:" + mLocalExternalStorageRootPath + ",root="
				+ Environment.getExternalStorageDirectory().getAbsolutePath());

		mView = (ViewGroup) mFlater.inflate(R.layout.wallpaper_select, mContainer, false);

		mFrameContent = (FrameLayout) mView.findViewById(R.id.frame_content);

		mWallpaperSetView = new WallpaperSetView(mActivity);
		mWallpaperSetView.setOnSetWallpaperListener(new WallpaperSetView.OnSetWallpaperListener() {
			// Both branches set SetWallpaperSelect to 1. The preset tab sends only the clicked ID;
			// the local and USB tabs send the ID "Custom" with the bitmap rendered from the
			// preview view, encoded to base64.
			@Override
			public void onConfirm() {
				if (mWallpaperSetView != null) {
					SettingDefines.tagOptionPersonalSet settingData = new SettingDefines.tagOptionPersonalSet();
					settingData.SetWallpaperSelect = 1;
					settingData.WallpaperSelect = new SettingDefines.tagWallpaperItem();
					if (mCurrentTabPosition == POSITION_Presupposition) {
						settingData.WallpaperSelect.Id = mCurrentClickPicturePath;
					} else if (mCurrentTabPosition == POSITION_Local || mCurrentTabPosition == POSITION_Usb) {
						Bitmap viewBitmap = mWallpaperSetView.getBitmapFromView();
						settingData.SetWallpaperSelect = 1;
						settingData.WallpaperSelect = new SettingDefines.tagWallpaperItem();
						settingData.WallpaperSelect.Id = "Custom";
						settingData.WallpaperSelect.Data = Common.encodeTobase64(viewBitmap);
					}
					if (getPresenter() != null)
					{
	      	  			getPresenter().sendPersonalSetRequest(settingData);
					}
				}
			}

			// Clearing the pending USB item stops a late full-size reply from replacing a preview
			// opened afterwards.
			@Override
			public void onBack() {
				synchronized (mClickRemoteUsbItemLock) {
					mClickRemoteUsbItem = null;
				}
				mFrameContent.removeAllViews();
				mFractionTranslateLayout.setSlidingStatus(true);
			}
		});
	}

	/**
	 * Calls the disconnect hook before the base teardown.
	 */
	@Override
	public void onDestroy() {
		onServiceDisconnecting();
		super.onDestroy();
	}

	@Override
	public void onServiceDisconnecting() {
	}

	/**
	 * Looks up views and resets state. The preset lists default to empty so WallPaperAdapter has a
	 * list to count when no arguments were given. The USB tab stays hidden until a listing reply
	 * for the tracked disk arrives.
	 */
	@Override
	public void setupUiHandlers() {

		mTvBack = (ImageView) mView.findViewById(R.id.back);
		mLlBg = (ViewGroup) mView.findViewById(R.id.linearLayout_bg);
		mTabWidget = (TabWidget) mView.findViewById(R.id.tab_bar);
		mPresuppositionTab = (ViewGroup) mView.findViewById(R.id.linearLayout_current_bg);
		mGvWallpaper = (GridView) mView.findViewById(R.id.gridView_wallpaper);
		if (mPresuppositionListId == null) {
			mPresuppositionListId = new ArrayList<String>();
		}
		if (mPresuppositionListData == null) {
			mPresuppositionListData = new ArrayList<JsonAsyncImageLoad.WallpaperItem>();
		}
		mPresuppositionAdapter = new WallPaperAdapter();
		mGvWallpaper.setAdapter(mPresuppositionAdapter);
		mUsbTab = (ViewGroup) mView.findViewById(R.id.usb_tab);
		mGvUsbFileItems = (GridView) mView.findViewById(R.id.gv_file_items);
		mNoUsbView = mView.findViewById(R.id.no_usb);
		mRemoteUsbFileItemsMap = new HashMap<String, List<MediaDefines.tagFileInfo>>();
		mRemoteUSBCurrentDiskPath = null;
		mRemoteUsbRealRootPath = null;
		mRemoteUsbDiskInfo = null;
		mRemoteUsbCurrentFileItems = null;
		mTopScrollViewParent = (LinearLayout) mView.findViewById(R.id.folder_list);
		mTopScrollView = (LinearLayout) mView.findViewById(R.id.top_scrollView);
		isHaveRemoteUsb(false);
		// The lock object is created here, so the click handlers and slots that synchronize on it
		// must not run before this method.
		mClickRemoteUsbItemLock = new Object();
		mClickRemoteUsbItem = null;

		mLocalTab = (ViewGroup) mView.findViewById(R.id.local_tab);
		mGvLocalFileItems = (GridView) mView.findViewById(R.id.gv_local_file_items);
		mLocalTopScrollView = (LinearLayout) mView.findViewById(R.id.local_top_scrollView);
		mTvLocalFolder = (TextView) mView.findViewById(R.id.tv_local_folder);

		// 初始化本地图片加载部分
		mLocalFileItemLists = new ArrayList<List<FileItem>>();
		// Pushes the root listing as stack level 0. If the root is missing or is a file the result
		// is null, and no adapter is attached to the local grid.
		mCurrentLocalFileItems = getCurrentFolderDataList(mLocalExternalStorageRootPath);
		if (mCurrentLocalFileItems != null) {
			mLocalFileItemLists.add(mCurrentLocalFileItems);
			mLocalFileAdapter = new FileAdapter(mCurrentLocalFileItems);
			mGvLocalFileItems.setAdapter(mLocalFileAdapter);
		}

	}

	@Override
	public void setupUiEvents() {
		mTvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		// Returning true consumes every touch on the background, so touches do not fall through to
		// views beneath the fragment.
		mLlBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Exactly one tab container is visible after a handled index. Any index other than 0, 1 or
		// 3 leaves the tabs unchanged.
		mTabWidget.setOnTabChangeListener(new TabWidget.OnTabChangeListener() {

			@Override
			public void onTabChange(int index) {
				if (index == 0) {
					mPresuppositionTab.setVisibility(View.VISIBLE);
					mUsbTab.setVisibility(View.INVISIBLE);
					mLocalTab.setVisibility(View.INVISIBLE);
					mCurrentTabPosition = POSITION_Presupposition;
				} else if (index == 1) {
					mPresuppositionTab.setVisibility(View.INVISIBLE);
					mUsbTab.setVisibility(View.VISIBLE);
					mLocalTab.setVisibility(View.INVISIBLE);
					mCurrentTabPosition = POSITION_Usb;
				} else if (index == 3) {
					mPresuppositionTab.setVisibility(View.INVISIBLE);
					mUsbTab.setVisibility(View.INVISIBLE);
					mLocalTab.setVisibility(View.VISIBLE);
					mCurrentTabPosition = POSITION_Local;
					// Only notifies the existing adapter; the directory is not listed again.
					refreshLocalData();
				}
			}
		});

		// Handles a click in the USB grid under the map lock. A folder click only sends a listing
		// request, and the grid changes when slotDiskPathResponse returns that path. A picture
		// click copies the entry so it stays valid if the list is cleared afterwards.
		mGvUsbFileItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean isFile = false;
				MediaDefines.tagFileInfo clickFileInfo = null;
				synchronized (mRemoteUsbFileItemsMap) {
					if (mRemoteUsbCurrentFileItems != null && mRemoteUsbCurrentFileItems.size() > position) {
						MediaDefines.tagFileInfo fileInfo = mRemoteUsbCurrentFileItems.get(position);
						Log.d("zj", "Usb gridView onItemClick fileInfo=" + fileInfo);
						if (fileInfo.Type == 1) {
							// Setting the current path first is what lets slotDiskPathResponse
							// recognise the reply for this folder and show it.
							mRemoteUSBCurrentDiskPath = fileInfo.Path;
							sendRemoteDiskPathRequest(mRemoteUsbFileAdapter.mDiskID, fileInfo.Path);
						} else if (fileInfo.Type == 2) {//是图片
							clickFileInfo = new MediaDefines.tagFileInfo();
							clickFileInfo.Count = fileInfo.Count;
							clickFileInfo.Name = fileInfo.Name;
							clickFileInfo.Path = fileInfo.Path;
							clickFileInfo.Size = fileInfo.Size;
							clickFileInfo.IsDir = fileInfo.IsDir;
							clickFileInfo.Type = fileInfo.Type;
							clickFileInfo.Count = fileInfo.Count;
							clickFileInfo.ModifyTime = fileInfo.ModifyTime;
							isFile = true;
						}
					}
				}

				if (isFile) {
					// The original picture is looked up in the ImageLoader cache under the file
					// path plus "origin".
					String originId = clickFileInfo.Path + "origin";
					Bitmap bitmap = ImageLoader.getInstance().getBitmapById(originId, null);
					if (bitmap == null) {
						// 原图未缓存，记录点击项，等原图返回后再显示
						synchronized (mClickRemoteUsbItemLock) {
							// Records the click so that the type-1 (full-size) reply in
							// slotDiskThumbnailResponse knows to fill the preview.
							mClickRemoteUsbItem = clickFileInfo;
						}
						ArrayList<String> idList = new ArrayList<String>();
						idList.add(clickFileInfo.Path);
						Log.d("zj ", "Usb gridView onItemClick picture DiskID="
								+ mRemoteUsbFileAdapter.mDiskID + ",FilePathList=" + idList);
						// Paired with sendMessage(2), which is sent when the requested picture
						// arrives.
						CustomApplication.getInstance().sendMessage(1);
						sendRemoteDiskThumbnailRequest(mRemoteUsbFileAdapter.mDiskID, 1, idList);
					} else {
						synchronized (mClickRemoteUsbItemLock) {
							mClickRemoteUsbItem = null;
						}
					}
					// The preview opens straight away, even with a null bitmap; the full-size
					// reply fills it in later.
					mCurrentClickPicturePath = clickFileInfo.Path;
					mWallpaperSetView.setBitmap(bitmap);

					mFrameContent.addView(mWallpaperSetView.getViewGroup());
					mFractionTranslateLayout.setSlidingStatus(false);
				}
			}
		});

		// A folder click pushes a new stack level and adds a breadcrumb tagged with the new stack
		// size. An image click opens the preview with the file path.
		mGvLocalFileItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = null;
				boolean isImage = true;
				synchronized (mLocalFileItemLists) {
					FileItem fileItem = mCurrentLocalFileItems.get(position);
					if (fileItem.type == FileItem.TYPE_FOLDER) {
						mCurrentLocalFileItems = getCurrentFolderDataList(fileItem.path);
						mLocalFileItemLists.add(mCurrentLocalFileItems);
						mLocalFileAdapter = new FileAdapter(mCurrentLocalFileItems);
						mGvLocalFileItems.setAdapter(mLocalFileAdapter);

						// Each breadcrumb's tag equals its stack size when it was added, and views
						// in mLocalTopScrollView line up with stack indices. Example: with a stack
						// of 4, clicking the button tagged 2 removes indices 3 and 2 from both,
						// and shows level 1.
						View folderButton = getFolderButton(fileItem.name, mLocalFileItemLists.size(),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Integer pos = (Integer) v.getTag();
										for (int i = mLocalFileItemLists.size(); i > pos; i--) {
											mLocalFileItemLists.remove(i - 1);
											mLocalTopScrollView.removeViewAt(i - 1);
										}
										mCurrentLocalFileItems = mLocalFileItemLists.get(pos - 1);
										mLocalFileAdapter = new FileAdapter(mCurrentLocalFileItems);
										mGvLocalFileItems.setAdapter(mLocalFileAdapter);
									}
								});
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						mLocalTopScrollView.addView(folderButton, layoutParams);
						isImage = false;
					} else {
						path = fileItem.path;
						mIsPresupposition = false;
					}
				}
				if (isImage) {
					synchronized (mClickRemoteUsbItemLock) {
						mClickRemoteUsbItem = null;
					}
					mWallpaperSetView.setPath(path);

					mFrameContent.addView(mWallpaperSetView.getViewGroup());
					mFractionTranslateLayout.setSlidingStatus(false);
				}
			}
		});

		// Clicking the root label collapses the stack to level 0. The label is added back after
		// removeAllViews so it stays at view index 0, which keeps views lined up with stack
		// indices.
		mTvLocalFolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				synchronized (mLocalFileItemLists) {
					if (mLocalFileItemLists.size() > 1) {
						mCurrentLocalFileItems = mLocalFileItemLists.get(0);
						mLocalFileItemLists.clear();
						mLocalFileItemLists.add(mCurrentLocalFileItems);
						mLocalTopScrollView.removeAllViews();
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						mLocalTopScrollView.addView(mTvLocalFolder, layoutParams);
						mLocalFileAdapter = new FileAdapter(mCurrentLocalFileItems);
						mGvLocalFileItems.setAdapter(mLocalFileAdapter);
					}
				}
			}
		});

		// The preview first shows the small image, read from the cached file or decoded from the
		// base64 thumbnail. It then asks for the full-size picture (true), which
		// slotWallpaperDataGetResponse puts into the preview.
		mGvWallpaper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.v("ccc 点击了预设壁纸");
				JsonAsyncImageLoad.WallpaperItem wallpaperItem = mPresuppositionListData.get(position);
				Bitmap bm = null;
				if (wallpaperItem.Path != null) {//从本地拿
					bm = BitmapFactory.decodeFile(wallpaperItem.Path);
				} else if (wallpaperItem.Data != null) {//从服务器返回的数据拿
					bm = Common.decodeBase64(wallpaperItem.Data);
				}

				synchronized (mClickRemoteUsbItemLock) {
					mClickRemoteUsbItem = null;
				}
				mCurrentClickPicturePath = wallpaperItem.Id;
				mWallpaperSetView.setBitmap(bm);

				mFrameContent.addView(mWallpaperSetView.getViewGroup());
				mFractionTranslateLayout.setSlidingStatus(false);

				//开始获取大图
				ArrayList<String> Id = new ArrayList<String>();
				Id.add(wallpaperItem.Id);
				if (getPresenter() != null) {
					getPresenter().sendRequestGetWallpaperData(Id, true);
				}
			}
		});
	}

	/**
	 * With the service connected, requests thumbnails for the uncached preset IDs and the remote
	 * disk list, then lets the base class build the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("ccc", "onCreateView mRefService=" + this.mRefService + " mPresuppositionListId:" + mPresuppositionListId);
		if (null != mRefService) {
			//获取预设壁纸的缩略图
			if (mPresuppositionListId != null && mPresuppositionListId.size() > 0) {
				Log.d("ccc", "onCreateView sendRequestGetWallpaperData 请求预设缩略图");
				if (getPresenter() != null) {
					getPresenter().sendRequestGetWallpaperData(mPresuppositionListId, false);
				}
			}
			//获取USB内容
			if (getPresenter() != null)
			{
				getPresenter().sendDiskRequest();
			}
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public WallPaperSdkPresenter setupPresenter() {
		return new WallPaperSdkPresenter();
	}

	/**
	 * Grid adapter for preset wallpapers. It reads the fragment's mPresuppositionListData
	 * directly, so changes to that list appear after notifyDataSetChanged.
	 */
	class WallPaperAdapter extends BaseAdapter {
		private Bitmap mBitmaps;
		private JsonAsyncImageLoad asyncImageLoader;

		public WallPaperAdapter() {
			// The loading placeholder is decoded once and shared by every cell that has no bitmap
			// yet.
			mBitmaps = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.image_loading);
		}

		public int getCount() {
			if (mPresuppositionListData == null) {
				return 0;
			}
			return mPresuppositionListData.size();
		}

		public Object getItem(int position) {
			if (mPresuppositionListData != null && mPresuppositionListData.size() > position) {
				return mPresuppositionListData.get(position);
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The convertView tag holds the selected overlay. imageView1 is looked up on each call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView selected;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.wallpaper_item, parent, false);
				selected = (ImageView) convertView.findViewById(R.id.imageView_selected);
				convertView.setTag(selected);
			} else {
				selected = (ImageView) convertView.getTag();
			}
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			// The async loader is created lazily on first use and given the shared data list.
			if (asyncImageLoader == null && mPresuppositionListData != null) {
				asyncImageLoader = new JsonAsyncImageLoad(mPresuppositionListData, mActivity.getResources());
			}

			// The placeholder is shown when loadBitmap returns null; the callback sets the image
			// when it supplies one later.
			Bitmap bitmap = null;
			if (mPresuppositionListData != null) {
				// 更新预设壁纸的显示
				bitmap = asyncImageLoader.loadBitmap(new JsonAsyncImageLoad.ImageCallback() {

					public void imageLoaded(Bitmap imageDrawable, String path) {
						imageView.setImageBitmap(imageDrawable);
					}
				}, position);
			}

			if (bitmap == null) {
				imageView.setImageBitmap(mBitmaps);
			} else {
				imageView.setImageBitmap(bitmap);
			}

			// Shows the overlay only on the item whose ID equals the selected preset ID.
			if (mPresuppositionListData.get(position).Id.equals(msPresuppositionSelected)) {
				selected.setVisibility(View.VISIBLE);
			} else {
				selected.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	@Override
	public void setupStrings() {
	}

	@Override
	public void restoreUi() {
	}

	@Override
	public void enableWallPaperSelected() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Keeps the service reference needed by onCreateView and asks the presenter for notifications.
	 */
	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService) service;
		if (getPresenter() != null) {
			getPresenter().getNotify();
		}
	}

	/**
	 * A null or empty list is ignored. Otherwise both lists are rebuilt from the new IDs, cached
	 * files are applied, and thumbnails are requested for the IDs that remain.
	 */
	@Override
	public void setWallpaperIdList(ArrayList<String> wallpaperIdList) {
		if (wallpaperIdList != null && !wallpaperIdList.isEmpty()) {
			mPresuppositionListId.clear();
			mPresuppositionListId.addAll(wallpaperIdList);
			if (mPresuppositionListId != null) {
				int count = mPresuppositionListId.size();
				mPresuppositionListData.clear();
				for (int i = 0; i < count; i++) {
					JsonAsyncImageLoad.WallpaperItem wallpaperItem = new JsonAsyncImageLoad.WallpaperItem();
					wallpaperItem.Id = mPresuppositionListId.get(i);
					mPresuppositionListData.add(wallpaperItem);
				}
			}

			removeCachedWallpaper();

			LogUtils.d("zj-wzw" + " mPresuppositionListData:" + mPresuppositionListData.size()
					+ " mPresuppositionListId.size():" + mPresuppositionListId.size());

			if (getPresenter() != null) {
				if (mPresuppositionListId != null && mPresuppositionListId.size() > 0) {
					Log.d("ccc", "setWallpaperIdList sendRequestGetWallpaperData");
					//从服务器获取预设壁纸的缩略图
					getPresenter().sendRequestGetWallpaperData(mPresuppositionListId, false);
				}
			}
		}
	}

	/**
	 * Redraws the grid so the overlay moves to the new selection.
	 */
	@Override
	public void setWallpaperIdSelected(String selected) {
		Log.v("ccc", "SelectWallPaperFragment setWallpaperIdSelected selected=" + selected);
		msPresuppositionSelected = selected;
		if (mPresuppositionAdapter != null) {
			mPresuppositionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	/**
	 * Handles preset replies on the UI thread. A thumbnail reply copies Data into every data item
	 * with a matching ID and then redraws the grid. A full-size reply decodes only its first entry
	 * into the preview.
	 */
	public void slotWallpaperDataGetResponse(final SettingDefines.tagOptionWallpaperDataGetResponse res) {
		Log.v("ccc", "SelectWallPaperFragment slotWallpaperDataGetResponse 预设图片数据获取 res" + res);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (res.WallpaperList == null) {
					return;
				}

				if (res.BigPic == false) {
					//遍历列表
					int resSize = res.WallpaperList.size();
					int getSize = mPresuppositionListData.size();
					for (int i = 0; i < resSize; i++) {
						SettingDefines.tagWallpaperItem item = res.WallpaperList.get(i);
						for (int m = 0; m < getSize; m++) {
							if (item.Id.equals(mPresuppositionListData.get(m).Id)) {
								mPresuppositionListData.get(m).Data = item.Data;
							}
						}
					}
					mPresuppositionAdapter.notifyDataSetChanged();
				} else {
					Bitmap bitmap = Common.decodeBase64(res.WallpaperList.get(0).Data);
					LogUtils.v(new StringBuilder("ccc  预设壁纸大图来到 bitmap:").append(bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()).toString());
					mWallpaperSetView.setBitmap(bitmap);
				}
			}
		});

	}

	/**
	 * Only Result 0 is handled; any other result is just logged. The disk list is scanned for disk
	 * ID 100000. If that disk is not the one already tracked, all USB state is reset and its root
	 * "/" is requested. If the disk is absent, the state is cleared and the "no USB" view is
	 * shown.
	 */
	public void slotDiskResponse(final MediaDefines.tagRemoteDiskResponse remoteDiskResponse) {
		if (remoteDiskResponse.Result == 0) {
			Log.v("zj", "slotDiskResponse------------请求磁盘数据有返回：" + remoteDiskResponse.Result + ",size=" + remoteDiskResponse.DiskList.size());
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					synchronized (mRemoteUsbFileItemsMap) {
						for (MediaDefines.DiskInfo diskInfo : remoteDiskResponse.DiskList) {
							if (diskInfo.DiskID == 100000)//暂时只处理U盘盘符的值为100000时的逻辑
							{
								if (mRemoteUsbDiskInfo == null || mRemoteUsbDiskInfo.DiskID != diskInfo.DiskID) {
									mRemoteUsbFileItemsMap.clear();
									mTopScrollView.removeAllViews();
									mRemoteUSBCurrentDiskPath = null;
									mRemoteUsbRealRootPath = null;
									mRemoteUsbDiskInfo = null;
									if (mRemoteUsbCurrentFileItems != null) {
										mRemoteUsbCurrentFileItems.clear();
									}
									if (mRemoteUsbFileAdapter != null) {
										mRemoteUsbFileAdapter.notifyDataSetChanged();
									}

									mRemoteUsbDiskInfo = diskInfo;
									mRemoteUSBCurrentDiskPath = "/";
									sendRemoteDiskPathRequest(diskInfo.DiskID, mRemoteUSBCurrentDiskPath);
								}
								// Returning here ends both the scan and the runnable, so the
								// clearing code below runs only when the disk is absent.
								return;
							}
						}
						mRemoteUsbFileItemsMap.clear();
						mRemoteUSBCurrentDiskPath = null;
						mRemoteUsbRealRootPath = null;
						mRemoteUsbDiskInfo = null;
						if (mRemoteUsbCurrentFileItems != null) {
							mRemoteUsbCurrentFileItems.clear();
						}
						if (mRemoteUsbFileAdapter != null) {
							mRemoteUsbFileAdapter.notifyDataSetChanged();
						}
						isHaveRemoteUsb(false);
					}
				}
			});
		} else {
			LogUtils.e("zj-SelectWallPaperFragment slotDiskResponse\u3000remoteDiskResponse.Result:" + remoteDiskResponse.Result);
		}
	}

	/**
	 * Handles a directory listing for the tracked disk on the UI thread. Entries are filtered to
	 * types 1 and 2, and the listing replaces any previous one stored for that path. Only a reply
	 * for the current path adds a breadcrumb and becomes the grid's content.
	 */
	public void slotDiskPathResponse(final MediaDefines.tagRemoteDiskPathResponse info) {
		Log.v("zj", "slotDiskPathResponse------------请求磁盘数据有返回："
				+ info.DiskID + ",DirPath=" + info.DirPath + ",mRemoteUsbDiskInfo.DiskID="
				+ (mRemoteUsbDiskInfo == null ? null : mRemoteUsbDiskInfo.DiskID));
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (info == null) {
					return;
				}
				switch (info.Result) {
					case 0:
						if (mRemoteUsbDiskInfo == null || info.DiskID != mRemoteUsbDiskInfo.DiskID) {
							break;
						}

						// Only type 1 (folder) and type 2 (picture) entries are kept, so the grid
						// and the click handler see nothing else.
						List<MediaDefines.tagFileInfo> tmpList = new ArrayList<MediaDefines.tagFileInfo>();
						if (info.DataList != null) {
							int size = info.DataList.size();
							for (int i = 0; i < size; i++) {
								MediaDefines.tagFileInfo file = info.DataList.get(i);
								// 只保留文件夹和图片
								if (file.Type == 1
										|| file.Type == 2) {
									tmpList.add(file);
								}
							}
						}

						synchronized (mRemoteUsbFileItemsMap) {
							if (mRemoteUsbFileItemsMap != null) {
								Iterator<Map.Entry<String, List<MediaDefines.tagFileInfo>>> it = mRemoteUsbFileItemsMap.entrySet().iterator();
								while (it.hasNext()) {
									Map.Entry<String, List<MediaDefines.tagFileInfo>> entry = it.next();
									if (entry.getKey().equals(info.DirPath)) {
										it.remove();
										break;
									}
								}
								mRemoteUsbFileItemsMap.put(info.DirPath, tmpList);
							}
							// The first reply after requesting "/" fixes both the current path and
							// the real root to the path the disk reports.
							if (mRemoteUSBCurrentDiskPath == null || mRemoteUSBCurrentDiskPath.equals("/")) {
								mRemoteUSBCurrentDiskPath = info.DirPath;
								mRemoteUsbRealRootPath = info.DirPath;
							}
							Log.d("zj", "RemoteModuleDefines.RESULT_SUCCUCE mRemoteUSBCurrentDiskPath=" + mRemoteUSBCurrentDiskPath + ",info.DirPath=" + info.DirPath);
							if (mRemoteUSBCurrentDiskPath.equals(info.DirPath)) {
								// The root gets the string resource label; any other folder uses
								// its last path segment, for example "/r/a/b" gives "b".
								String folderName;
								if (info.DirPath.equals(mRemoteUsbRealRootPath)) {
									folderName = getString(R.string.usb_folder_name);
								} else {
									String[] pathArray = info.DirPath.split("/");
									folderName = pathArray[pathArray.length - 1];
								}
								TextView remoteUsbFolderButton = getRemoteUsbFolderButton(folderName, info.DirPath, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// A breadcrumb click prunes cached listings deeper than
										// its path, shows its stored listing again, and keeps only
										// the first processPath(path) buttons.
										String path = (String) v.getTag();
										int pos = processPath(path);
										synchronized (mRemoteUsbFileItemsMap) {
											for (Iterator<Map.Entry<String, List<MediaDefines.tagFileInfo>>> iterator = mRemoteUsbFileItemsMap.entrySet().iterator(); iterator
													.hasNext(); ) {
												Map.Entry<String, List<MediaDefines.tagFileInfo>> entry = iterator.next();
												if (entry.getKey().startsWith(path) && entry.getKey().length() > path.length()) {
													iterator.remove();
												}
											}
											mRemoteUSBCurrentDiskPath = path;
											mRemoteUsbCurrentFileItems = mRemoteUsbFileItemsMap.get(path);
											mRemoteUsbFileAdapter = new RemoteFileAdapter(mRemoteUsbCurrentFileItems, info.DiskID);
											mGvUsbFileItems.setAdapter(mRemoteUsbFileAdapter);
										}

										for (int i = mTopScrollView.getChildCount(); i > pos; i--) {
											mTopScrollView.removeViewAt(i - 1);
										}
									}
								});
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.MATCH_PARENT);
								mTopScrollView.addView(remoteUsbFolderButton, layoutParams);

								isHaveRemoteUsb(true);
								mRemoteUsbCurrentFileItems = tmpList;
								mRemoteUsbFileAdapter = new RemoteFileAdapter(mRemoteUsbCurrentFileItems, info.DiskID);
								mGvUsbFileItems.setAdapter(mRemoteUsbFileAdapter);
							}
						}
						break;
					// Result -1 for disk 100000 clears USB state and shows the "no USB" view.
					// mRemoteUsbRealRootPath and the breadcrumb views are left as they are.
					case -1:
						if (info.DiskID == 100000) {
							synchronized (mRemoteUsbFileItemsMap) {
								mRemoteUsbFileItemsMap.clear();
								mRemoteUSBCurrentDiskPath = null;
								mRemoteUsbDiskInfo = null;
								if (mRemoteUsbCurrentFileItems != null) {
									mRemoteUsbCurrentFileItems.clear();
								}
								if (mRemoteUsbFileAdapter != null) {
									mRemoteUsbFileAdapter.notifyDataSetChanged();
								}
								isHaveRemoteUsb(false);
							}
						}
						break;
				}
			}
		});
	}

	/**
	 * Bitmaps are decoded on the calling thread and cached on the UI thread, under a key built
	 * from disk ID, path and the reply's Type. Only disk 100000 and entries with ThumbStatus 1 are
	 * used.
	 */
	public void slotDiskThumbnailResponse(final MediaDefines.tagRemoteDiskThumbnailResponse remoteDiskThumbnailResponse) {
		Log.v("ccc", "slotDiskThumbnailResponse------------请求磁盘数据有返回：" + remoteDiskThumbnailResponse);
		if (remoteDiskThumbnailResponse == null || remoteDiskThumbnailResponse.ThumbnailList == null
				|| remoteDiskThumbnailResponse.ThumbnailList.isEmpty()) {
			return;
		}
		for (MediaDefines.ThumbnailInfo thumbnail : remoteDiskThumbnailResponse.ThumbnailList) {
			if (remoteDiskThumbnailResponse.DiskID == 100000  // 目前只处理U盘
					&& thumbnail.ThumbStatus == 1) {
				final String key = ImageLoader.buildKeyByType
						(remoteDiskThumbnailResponse.DiskID, thumbnail.Path, remoteDiskThumbnailResponse.Type);
				final Bitmap bitmap = Common.decodeBase64(thumbnail.Thumbnail);


				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ImageLoader.getInstance().putBitmapToAllCache(key, bitmap);
						// 类型 0 为缩略图，其余为点击后请求的原图
						if (remoteDiskThumbnailResponse.Type == 0) {
							// Type 0 thumbnails go to the grid cell tagged with the same key by
							// RemoteFileAdapter.getView; if the cell has been recycled, nothing is
							// found and only the cache is updated.
							View remoteUsb = mGvUsbFileItems.findViewWithTag(key);
							if (remoteUsb != null && remoteUsb instanceof ImageView) {
								((ImageView) remoteUsb).setImageBitmap(bitmap);
							}
						} else {
							// Any other type is the full-size picture. It goes into the preview
							// only while a click is pending, and the pending item is then cleared.
							synchronized (mClickRemoteUsbItemLock) {
								if (mClickRemoteUsbItem != null) {
									CustomApplication.getInstance().sendMessage(2);
									LogUtils.v(new StringBuilder("ccc USB壁纸大图来到 bitmap:").append(bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()).toString());
									mWallpaperSetView.setBitmap(bitmap);
									mClickRemoteUsbItem = null;

								}
							}
						}
					}
				});
			}
		}


	}

	/**
	 * The tag is the stack size the local breadcrumb handler trims back to.
	 */
	private TextView getFolderButton(String name, int index, View.OnClickListener onClickListener) {
		TextView button = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.folder_button, null);
		button.setText(name + " >");
		button.setTag(index);
		button.setOnClickListener(onClickListener);
		return button;
	}

	/**
	 * Returns null when the path is missing or is a file. Otherwise it returns folders and image
	 * files sorted by FileComparator; when listFiles returns null the result is an empty list.
	 */
	private List<FileItem> getCurrentFolderDataList(String folderPath) {
		File localExternalStorage = new File(folderPath);
		if (!localExternalStorage.exists() || localExternalStorage.isFile()) {
			return null;
		}
		List<FileItem> fileItems = new ArrayList<FileItem>();
		File[] files = localExternalStorage.listFiles();
		if (files != null) {
			for (File file : files) {
				String path = file.getPath();
				if (file.isDirectory()) {
					FileItem fileItem = new FileItem();
					fileItem.path = path;
					fileItem.name = file.getName();
					fileItem.type = FileItem.TYPE_FOLDER;
					fileItems.add(fileItem);
				} else if (MediaHelper.isImageFileType(path)) {
					FileItem fileItem = new FileItem();
					fileItem.path = path;
					fileItem.name = file.getName();
					fileItem.type = FileItem.TYPE_IMAGE;
					fileItems.add(fileItem);
				}
			}
			Collections.sort(fileItems, new FileComparator());
		}
		Log.d("zj", "SelectWallPaperFragment getCurrentFolderDataList:path=" + folderPath + ",size=" + fileItems.size() + ",fileItems=" + fileItems);
		return fileItems;
	}

	/**
	 * Adapter for the local grid. It keeps a reference to the given list, so the click handlers
	 * create a new adapter for each level.
	 */
	private class FileAdapter extends BaseAdapter {
		private List<FileItem> fileItems;

		public FileAdapter(List<FileItem> fileItems) {
			this.fileItems = fileItems;
		}

		@Override
		public int getCount() {
			if (fileItems == null) {
				return 0;
			}
			return fileItems.size();
		}

		@Override
		public Object getItem(int position) {
			if (fileItems == null || fileItems.size() <= position) {
				return null;
			}
			return fileItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileItemHolder viewHolder = new FileItemHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wallpaper_file_item, parent, false);
				viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.imageView_picture);
				viewHolder.ivFolder = (ImageView) convertView.findViewById(R.id.imageView_folder);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FileItemHolder) convertView.getTag();
			}
			if (fileItems != null && fileItems.size() > position) {
				FileItem fileItem = fileItems.get(position);
				if (fileItem.type == FileItem.TYPE_FOLDER) {
					viewHolder.ivPicture.setVisibility(View.GONE);
					viewHolder.ivFolder.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ivPicture.setVisibility(View.VISIBLE);
					viewHolder.ivFolder.setVisibility(View.GONE);

					// Glide's signature uses the file's last-modified time, so a changed file gets
					// a new cache key instead of showing the old cached image.
					File picFile = new File(fileItem.path);
					Glide.with(getActivity())
							.load(picFile)
							.asBitmap()
							.dontAnimate()
							.centerCrop()
							.signature(new MediaStoreSignature("image/jpeg", picFile.lastModified(), 0))
							.into(viewHolder.ivPicture);
				}
				viewHolder.tvName.setText(fileItem.name + "\u3000");
			}
			return convertView;
		}
	}

	/**
	 * Adapter for the remote USB grid. mDiskID is also read by the USB click handler to address
	 * its requests.
	 */
	private class RemoteFileAdapter extends BaseAdapter {
		private List<MediaDefines.tagFileInfo> remoteFileItems;
		private ImageLoader imageLoader;
		private int mDiskID;

		public RemoteFileAdapter(List<MediaDefines.tagFileInfo> tmpList, int diskID) {
			this.remoteFileItems = tmpList;
			imageLoader = ImageLoader.getInstance();
			mDiskID = diskID;
		}

		@Override
		public int getCount() {
			if (remoteFileItems == null) {
				return 0;
			}
			return remoteFileItems.size();
		}

		@Override
		public Object getItem(int position) {
			if (remoteFileItems == null || remoteFileItems.size() <= position) {
				return null;
			}
			return remoteFileItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileItemHolder viewHolder = new FileItemHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wallpaper_file_item, parent, false);
				viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.imageView_picture);
				viewHolder.ivFolder = (ImageView) convertView.findViewById(R.id.imageView_folder);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FileItemHolder) convertView.getTag();
			}
			if (remoteFileItems != null && remoteFileItems.size() > position) {
				MediaDefines.tagFileInfo fileItem = remoteFileItems.get(position);
				if (fileItem.Type == 1) {
					viewHolder.ivPicture.setVisibility(View.GONE);
					viewHolder.ivFolder.setVisibility(View.VISIBLE);
				} else if (fileItem.Type == 2) {
					viewHolder.ivPicture.setVisibility(View.VISIBLE);
					viewHolder.ivFolder.setVisibility(View.GONE);
					// The key uses type 0, so it matches the keys slotDiskThumbnailResponse builds
					// for thumbnail replies.
					final String key = ImageLoader.buildKeyByType(mDiskID, fileItem.Path, 0);
					// The image is cleared when a recycled cell switches to another key, so the
					// previous file's thumbnail is not shown while the new one loads.
					if (viewHolder.ivPicture.getTag() == null) {
						viewHolder.ivPicture.setTag(key);
					} else if (!viewHolder.ivPicture.getTag().toString().equals(key)) {
						viewHolder.ivPicture.setTag(key);
						viewHolder.ivPicture.setImageBitmap(null);
					}
					Bitmap bitmap = imageLoader.getBitmapById(key, null);
					if (bitmap != null) {
						viewHolder.ivPicture.setImageBitmap(bitmap);
					} else {
						ArrayList<String> idList = new ArrayList<String>();
						idList.add(fileItem.Path);
						// On a cache miss a thumbnail is requested; slotDiskThumbnailResponse
						// finds this cell by its key tag.
						sendRemoteDiskThumbnailRequest(mDiskID, 0, idList);
					}
				}
				viewHolder.tvName.setText(fileItem.Name + "\u3000");
			}
			return convertView;
		}
	}

	/**
	 * Folders sort first. Within one type, names use String.compareTo, which is case-sensitive, so
	 * "B" comes before "a".
	 */
	public class FileComparator implements Comparator<FileItem> {

		@Override
		public int compare(FileItem lhs, FileItem rhs) {
			if (lhs.type > rhs.type) {
				return -1;
			} else if (lhs.type == rhs.type) {
				return lhs.name.compareTo(rhs.name);
			}
			return 1;
		}
	}

	/**
	 * The tag holds the folder path that the breadcrumb click handler reads back.
	 */
	private TextView getRemoteUsbFolderButton(String name, String path, View.OnClickListener onClickListener) {
		TextView button = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.folder_button, null);
		button.setText(name + " >");
		button.setTag(path);
		button.setOnClickListener(onClickListener);
		return button;
	}

	private void refreshLocalData() {
		if(mLocalFileAdapter != null)
		{
			mLocalFileAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Type 0 asks for thumbnails and 1 for the full-size picture. The request is dropped when
	 * there is no presenter.
	 */
	private void sendRemoteDiskThumbnailRequest(int diskId, int thumbnailType, List<String> filePathList) {
		MediaDefines.tagRemoteDiskThumbnailRequest request = new MediaDefines.tagRemoteDiskThumbnailRequest();
		request.DiskID = diskId;
		request.Type = thumbnailType;
		request.FilePathList = filePathList;
		if (getPresenter() != null)
		{
			getPresenter().sendDiskThumbnailRequest(request);
		}
		
	}

	/**
	 * The listing reply arrives in slotDiskPathResponse. The request is dropped when there is no
	 * presenter.
	 */
	private void sendRemoteDiskPathRequest(int diskId, String path) {
		if (getPresenter() != null)
		{
			getPresenter().sendDiskPathRequest(diskId, path);
		}
	}

	/**
	 * @param path 路径
	 * @return 一共几层
	 */
	private int processPath(String path) {
		// Counts the breadcrumb buttons to keep for path, which is one for the root plus one per
		// segment below it. For root "/r", "/r/a/b" gives "a/b", so 2 + 1 = 3, and "/r" itself
		// gives 1. mRemoteUsbRealRootPath must be set and path must start with it.
		int position;
		String path1 = path.substring(mRemoteUsbRealRootPath.length());
		if (path1.startsWith("/")) {
			path1 = path1.substring(1);
		}
		if (path1.length() > 0) {
			position = path1.split("/").length + 1;
		} else {
			position = 1;
		}
		return position;
	}

	/**
	 * 预设壁纸如果在本地缓存目录已经存在，则记录其本地路径，并从待请求的Id列表中移除
	 */
	private void removeCachedWallpaper() {

		//取SD卡路径
		String path = Environment.getExternalStorageDirectory().getPath() + "/CastController/wallpaper/";
		// The cache folder is created if missing. A preset counts as cached when a file name
		// equals its ID; its Path is then set, and the ID is removed from the list still to
		// request. It must run after mPresuppositionListData is built.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String[] fileNames = file.list();
		if (fileNames == null || fileNames.length == 0) {
			return;
		}
		int count = mPresuppositionListData.size();
		for (int i = 0; i < count; i++) {
			for (int j = fileNames.length - 1; j >= 0; j--) {
				if (mPresuppositionListData.get(i).Id.equals(fileNames[j])) {
					mPresuppositionListData.get(i).Path = path + fileNames[j];
					mPresuppositionListId.remove(fileNames[j]);
					break;
				}
			}
		}

	}


}
