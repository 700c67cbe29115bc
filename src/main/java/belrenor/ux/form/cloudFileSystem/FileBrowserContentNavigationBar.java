/*
 * Shows one item for the current cloud directory, with create-folder and upload icons, and passes
 * every tap to a Callback. setupUiHandlers must run before setupUiEvents, because setupUiEvents
 * wires listeners onto the views that setupUiHandlers finds. setDirectoryId must come after both,
 * because the back icon reuses the listener built in setupUiEvents. Set the callback before
 * setDirectoryId too: without it the root check answers false, and a back icon then shows even on
 * the root. The directory item, the create-folder icon and the upload icon all use the current
 * directory id.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;

/**
 * 云文件系统的文件内容导航栏
 */
public class FileBrowserContentNavigationBar extends BaseViewFrame {

	/**
	 * These are hooks for the host. isRootDirectory decides whether a back icon is drawn, and the
	 * other three methods receive the id of the directory that the bar currently shows.
	 */
	public static interface Callback {

		boolean isRootDirectory(String directoryId);

		void onClickDirectoryItem(String directoryId);

		void onClickCreateFolder(String parentDirectoryId);

		void onClickUpload(View anchor, String parentDirectoryId);
	}

	/******************************** Callback ********************************/
	private Callback mCallback;

	/******************************** BaseViewFrame override ********************************/
	public FileBrowserContentNavigationBar(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.file_browser_content_navigation_bar;
	}

	@Override
	public void setupUiHandlers() {
		mNavigationBar = (ViewGroup) getRootView().findViewById(R.id.navigation_bar);
		mDirectoryParent = (ViewGroup) getRootView().findViewById(R.id.directoryParent);
		mIvCreateFolder = (ImageView) getRootView().findViewById(R.id.ivCreateFolder);
		mIvUpload = (ImageView) getRootView().findViewById(R.id.ivUpload);
	}

	@Override
	public void setupUiEvents() {
		mDirectoryItemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The id comes from the tapped view's tag. buildDirectoryItem tags the back icon
				// with the id of the directory being shown, so the callback gets the current id,
				// not a parent's, and must work out the target itself.
				final String directoryId = (String) view.getTag();
				if (mCallback != null) {
					mCallback.onClickDirectoryItem(directoryId);
				}
			}

		};

		mIvCreateFolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onClickCreateFolder(mDirectoryId);
				}
			}
		});

		mIvUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					// The upload icon itself is passed as the anchor view. mDirectoryId is still
					// null if setDirectoryId has not been called yet, and the same holds for
					// create-folder.
					mCallback.onClickUpload(v, mDirectoryId);
				}
			}
		});
	}

	@Override
	public void setupStrings() {
	}

	/******************************** Method ********************************/
	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	/**
	 * 设置当前所在的目录的id
	 * @param directoryId 当前所在的目录的id
	 * @param directoryName 当前所在的目录的名称
	 */
	public void setDirectoryId(String directoryId, String directoryName) {
		this.mDirectoryId = directoryId;

		// Clearing first means the bar holds exactly one item, the latest directory, rather than a
		// trail of visited ones.
		mDirectoryParent.removeAllViews();
		final ViewGroup directoryItem = buildDirectoryItem(directoryId, directoryName);
		mDirectoryParent.addView(directoryItem);
	}

	/**
	 * UI相关的操作
	 */
	public void show() {
		mNavigationBar.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mNavigationBar.setVisibility(View.GONE);
	}

	public void hideCreateDirectoryBtn() {
		mIvCreateFolder.setVisibility(View.GONE);
	}

	public void hideUploadBtn() {
		mIvUpload.setVisibility(View.GONE);
	}

	/******************************** inner ********************************/
	private ViewGroup buildDirectoryItem(String directoryId, String directoryName) {
		// The item is inflated against mNavigationBar only to get layout params, and is not
		// attached there (false). setDirectoryId then adds it to mDirectoryParent.
		ViewGroup directoryItem = (ViewGroup) mLayoutInflater.inflate(R.layout.file_browser_content_navigation_bar_item, mNavigationBar, false);
		TextView tvDirectoryName = (TextView) directoryItem.findViewById(R.id.tvDirectoryName);
		tvDirectoryName.setText(directoryName);
		tvDirectoryName.setTag(directoryId);

		ImageView ivBack = (ImageView) directoryItem.findViewById(R.id.ivBack);
		if (isRootDirectory(directoryId)) {//根目录
			ivBack.setVisibility(View.GONE);
		} else {
			ivBack.setVisibility(View.VISIBLE);
			ivBack.setTag(directoryId);
			ivBack.setOnClickListener(mDirectoryItemClickListener);
		}

		return directoryItem;
	}

	/**
	 * With no callback set, every directory counts as non-root, so the back icon is shown and
	 * tagged.
	 */
	private boolean isRootDirectory(String directoryId) {
		if (mCallback != null) {
			return mCallback.isRootDirectory(directoryId);
		}
		return false;
	}

	/******************************** UI ********************************/
	private ViewGroup mNavigationBar;
	private ViewGroup mDirectoryParent;
	private ImageView mIvCreateFolder;
	private ImageView mIvUpload;

	/******************************** Data ********************************/
	private String mDirectoryId;

	/******************************** Listener ********************************/
	private View.OnClickListener mDirectoryItemClickListener;
}
