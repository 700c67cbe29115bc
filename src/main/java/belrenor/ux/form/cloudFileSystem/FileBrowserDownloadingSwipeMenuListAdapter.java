/*
 * Binds in-progress download rows the same way as the plain downloading adapter: icon, name, size
 * ratio with progress bar, speed, and a status button that edit mode swaps for a choice icon. This
 * version serves a list whose rows have a swipe menu. Swiping is allowed only outside edit mode,
 * so a row offers either selection or its swipe menu, never both. Lookups by position go through
 * getRootViewByPositionTag, and getItemViewByPosition moves one level up to the view that wraps
 * the row. isEquals and copy match entries by id and refresh their progress in place.
 */
package belrenor.ux.form.cloudFileSystem;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.nt.model.file.DownloadFileModuleDefines.DownloadFileEntity;
import belrenor.nt.model.file.DownloadFileModuleDefines.DownloadStatus;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;

/**
 * CloudFileSystem 下载列表文件适配器
 */
public class FileBrowserDownloadingSwipeMenuListAdapter extends BaseAdapterFrame<DownloadFileEntity> {

	/**
	 * Rows bound before this call keep the old listener, or none, until they are bound again.
	 */
	public void setPauseClickListener(View.OnClickListener pauseClickListener) {
		mPauseClickListener = pauseClickListener;
	}

	/******************************** BaseAdapterFrame override ********************************/
	@Override
	protected AbstractViewHolder buildViewHolder(ViewGroup root) {
		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.ivIcon = (ImageView) root.findViewById(R.id.ivIcon);
		viewHolder.tvName = (TextView) root.findViewById(R.id.tvName);
		viewHolder.tvFileSizeRatio = (TextView) root.findViewById(R.id.tvFileSizeRatio);
		viewHolder.pbFileSizeProgress = (ProgressBar) root.findViewById(R.id.progress_bar_h);
		viewHolder.tvDownloadSpeed = (TextView) root.findViewById(R.id.tvDownloadSpeed);
		viewHolder.ivChoice = (ImageView) root.findViewById(R.id.ivChoice);
		viewHolder.ivDownloadStatus = (ImageView) root.findViewById(R.id.ivBtnDownloadStatus);

		return viewHolder;
	}

	/**
	 * ViewHolder
	 */
	private static class ViewHolder extends AbstractViewHolder {
		public ImageView ivIcon;
		public TextView tvName;
		public TextView tvFileSizeRatio;
		public ProgressBar pbFileSizeProgress;
		public TextView tvDownloadSpeed;
		public ImageView ivChoice;
		public ImageView ivDownloadStatus;
	}

	/**
	 * 刷新Item的View
	 * @param position 位置
	 * @param viewHolder 该Item的ViewHolder
	 * @param vo 数据实体对象
	 */
	@Override
	protected void refreshViewItemData(int position, AbstractViewHolder viewHolder, DownloadFileEntity vo) {
		final ViewHolder viewHolder2 = (ViewHolder) viewHolder;

		//复用view的state可能导致的显示问题
		viewHolder2.ivChoice.setTag(com.google.android.material.R.id.position, position);
		viewHolder2.ivChoice.setTag(R.id.rank, 2);
		// In edit mode the status button is hidden, and its tag and listener are cleared so a
		// recycled row cannot report a stale entity. Otherwise the choice icon is hidden and its
		// listener removed.
		if (mEnableEdit) {
			viewHolder2.ivDownloadStatus.setVisibility(View.GONE);
			viewHolder2.ivChoice.setVisibility(View.VISIBLE);
			viewHolder2.ivChoice.setOnClickListener(mInnerDefaultMultipleChoiceListener);

			viewHolder2.ivDownloadStatus.setTag(null);
			viewHolder2.ivDownloadStatus.setOnClickListener(null);
		} else {
			viewHolder2.ivChoice.setVisibility(View.GONE);
			viewHolder2.ivChoice.setOnClickListener(null);

			viewHolder2.ivDownloadStatus.setVisibility(View.VISIBLE);
			// The entity is set as the button's tag so the pause listener can tell which download
			// was tapped. The tag is null when vo is null.
			viewHolder2.ivDownloadStatus.setTag(vo);
			viewHolder2.ivDownloadStatus.setOnClickListener(mPauseClickListener);
		}

		//fill the data...
		if (vo != null) {
			viewHolder2.ivIcon.setImageLevel(vo.type);

			viewHolder2.tvName.setVisibility(View.GONE);
			viewHolder2.tvName.setText(vo.name);
			viewHolder2.tvName.setVisibility(View.VISIBLE);

			updateFileSize(viewHolder2.tvFileSizeRatio, viewHolder2.pbFileSizeProgress, vo.downloadedSize, vo.size);
			updateFileDownloadSpeed(viewHolder2.tvDownloadSpeed, vo.speed);
			updateDownloadStatus(viewHolder2.ivDownloadStatus, vo.status);
		}
	}

	@Override
	protected View getRootViewByPosition(int position, AbsListView pullRefreshListView) {
		// Resolves a position to this adapter's row root through the tag-based lookup.
		return getRootViewByPositionTag(position, pullRefreshListView);
	}

	@Override
	protected ViewGroup getItemViewByPosition(int position, AbsListView pullRefreshListView) {
		// Returns the parent of the root view found by tag, cast to ViewGroup, or null when the
		// lookup finds no view.
		final View view = getRootViewByPositionTag(position, pullRefreshListView);
		return view == null ? null : (ViewGroup) view.getParent();
	}

	/******************************** util ********************************/
	private void updateFileSize(final TextView tvFileSizeRatio, ProgressBar pbFileSizeProgress, long downloadedSize, long fileSize) {
		// The percentage is downloaded*100/total, truncated: 512 of 2048 gives 25, and 999 of 1000
		// gives 99. If the total is zero or negative, or downloaded exceeds the total, the bar
		// shows 0.
		pbFileSizeProgress.setProgress((int) ((fileSize > 0 && downloadedSize <= fileSize) ? (downloadedSize * 100.0f / fileSize) : 0.0f));

		final String downloadedSizeFormatStr = FileHelper.formatFileSize(downloadedSize);
		final String fileSizeFormatStr = FileHelper.formatFileSize(fileSize);
		tvFileSizeRatio.setText(tvFileSizeRatio.getResources().getString(R.string.storage_usage_ratio, downloadedSizeFormatStr, fileSizeFormatStr));
	}

	private void updateFileDownloadSpeed(final TextView tvDownloadSpeed, double speedInByte) {
		// The cast drops the fractional part of the byte rate, and "PS" is appended to the
		// formatted size.
		tvDownloadSpeed.setText(FileHelper.formatFileSize((long) speedInByte) + "PS");
	}

	private void updateDownloadStatus(ImageView imageView, int status) {
		// status holds a DownloadStatus ordinal, so reordering that enum changes the icon. Wait
		// and Start each get their own icon, and every other value gets the plain download icon.
		if (status == DownloadStatus.Wait.ordinal()) {
			imageView.setImageResource(R.drawable.icon_30px_file_browser_download_wait_selector);
		} else if (status == DownloadStatus.Start.ordinal()) {
			imageView.setImageResource(R.drawable.icon_30px_file_browser_download_pause_selector);
		} else {
			imageView.setImageResource(R.drawable.icon_30px_file_browser_download_selector);
		}
	}

	/**
	 * Formats a millisecond epoch timestamp with the caller's DateFormat. DateFormat instances are
	 * not thread-safe.
	 */
	public static String formatTime(DateFormat dateFormat, long timeStamp) {
		return dateFormat.format(new Date(timeStamp));
	}

	/******************************** method ********************************/
	protected volatile boolean mEnableEdit = true;

	public void setEnableEdit(boolean enableEdit) {
		mEnableEdit = enableEdit;
	}

	@Override
	public boolean getSwipeEnableByPosition(int position) {
		// Position is only logged. The answer depends solely on mEnableEdit, so every row gets the
		// same answer.
		if (mDebug) {
			Log.d(TAG, "getSwipeEnableByPosition: position:" + position + ",mEnableEdit:" + mEnableEdit);
		}
		return !mEnableEdit;// 编辑状态禁止侧滑菜单
	}

	/******************************** Data ********************************/
	private View.OnClickListener mPauseClickListener;

	/******************************** BaseAdapterFrame override ********************************/
	@Override
	protected int getLayoutId() {
		return R.layout.layout_file_browser_downloading_list_item;
	}

	@Override
	protected boolean isEquals(DownloadFileEntity vo1, DownloadFileEntity vo2) {
		// An entry whose id is null never matches any entry, itself included.
		return (vo1 != null && vo2 != null && vo1.id != null && vo1.id.equals(vo2.id));
	}

	@Override
	protected boolean copy(DownloadFileEntity vo1, DownloadFileEntity vo2) {
		// Copies status, sizes, speed, path and name from vo2 onto vo1, keeping vo1's id and type.
		// The method returns true even when nothing was copied.
		if (vo1 != null && vo2 != null) {
			vo1.status = vo2.status;
			vo1.size = vo2.size;
			vo1.downloadedSize = vo2.downloadedSize;
			vo1.speed = vo2.speed;
			vo1.path = vo2.path;
			vo1.name = vo2.name;
		}
		return true;
	}
}
