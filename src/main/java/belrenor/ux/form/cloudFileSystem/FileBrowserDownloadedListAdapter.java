/*
 * Binds downloaded-file entries to list rows. Each row shows a type icon, the name, the downloaded
 * size and the local path, plus a choice icon that is visible and clickable only while edit mode
 * is on. buildViewHolder caches a row's views and refreshViewItemData fills them for each
 * position. isEquals and copy let an existing entry be matched by id and updated in place from a
 * newer one.
 */
package belrenor.ux.form.cloudFileSystem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.nt.model.file.DownloadFileModuleDefines.DownloadFileEntity;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;

/**
 * 云文件系统的已下载文件列表
 */
public class FileBrowserDownloadedListAdapter extends BaseAdapterFrame<DownloadFileEntity> {

	/******************************** BaseAdapterFrame override ********************************/
	@Override
	protected AbstractViewHolder buildViewHolder(ViewGroup root) {
		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.root = (ViewGroup) root.findViewById(R.id.root);
		viewHolder.ivIcon = (ImageView) root.findViewById(R.id.ivIcon);
		viewHolder.tvName = (TextView) root.findViewById(R.id.tvName);
		viewHolder.tvFileSize = (TextView) root.findViewById(R.id.tvFileSize);
		viewHolder.tvDownloadPath = (TextView) root.findViewById(R.id.tvDownloadPath);
		viewHolder.ivChoice = (ImageView) root.findViewById(R.id.ivChoice);

		return viewHolder;
	}

	/**
	 * ViewHolder
	 */
	private static class ViewHolder extends AbstractViewHolder {
		public ImageView ivIcon;
		public TextView tvName;
		public TextView tvFileSize;
		public TextView tvDownloadPath;
		public ImageView ivChoice;
	}

	@Override
	protected void refreshViewItemData(int position, AbstractViewHolder viewHolder, DownloadFileEntity vo) {
		final ViewHolder viewHolder2 = (ViewHolder) viewHolder;

		//复用view的state可能导致的显示问题
		viewHolder2.ivChoice.setTag(com.google.android.material.R.id.position, position);
		viewHolder2.ivChoice.setTag(R.id.rank, 2);
		// Edit mode starts on, so choice icons show until setEnableEdit(false) is called. When
		// edit mode is off, the listener is cleared as well as the icon hidden, so a recycled view
		// cannot fire it.
		if (mEnableEdit) {
			viewHolder2.ivChoice.setVisibility(View.VISIBLE);
			viewHolder2.ivChoice.setOnClickListener(mInnerDefaultMultipleChoiceListener);
		} else {
			viewHolder2.ivChoice.setVisibility(View.GONE);
			viewHolder2.ivChoice.setOnClickListener(null);
		}

		//fill the data...
		if (vo != null) {
			// The entity's type is used as the icon's drawable level.
			viewHolder2.ivIcon.setImageLevel(vo.type);

			viewHolder2.tvName.setVisibility(View.GONE);
			viewHolder2.tvName.setText(vo.name);
			viewHolder2.tvName.setVisibility(View.VISIBLE);

			updateFileSize(viewHolder2.tvFileSize, vo.downloadedSize);
			updateFileDownloadPath(viewHolder2.tvDownloadPath, vo.path);
		}
	}

	/******************************** util ********************************/
	private void updateFileSize(final TextView tvFileSize, long fileSize) {
		tvFileSize.setText(FileHelper.formatFileSize(fileSize));
	}

	private void updateFileDownloadPath(final TextView tvDownloadPath, String path) {
		tvDownloadPath.setText(path);
	}

	/**
	 * Formats a millisecond epoch timestamp with the caller's DateFormat. DateFormat instances are
	 * not thread-safe, so one instance should be shared only within a single thread.
	 */
	public static String formatTime(DateFormat dateFormat, long timeStamp) {
		return dateFormat.format(new Date(timeStamp));
	}

	/******************************** method ********************************/
	protected volatile boolean mEnableEdit = true;

	public void setEnableEdit(boolean enableEdit) {
		mEnableEdit = enableEdit;
	}

	/******************************** BaseAdapterFrame override ********************************/
	@Override
	protected int getLayoutId() {
		return R.layout.layout_file_browser_downloaded_list_item;
	}

	@Override
	protected boolean isEquals(DownloadFileEntity vo1, DownloadFileEntity vo2) {
		// Entries match only through a non-null id. An entry whose id is null never matches any
		// entry, itself included.
		return (vo1 != null && vo2 != null && vo1.id != null && vo1.id.equals(vo2.id));
	}

	@Override
	protected boolean copy(DownloadFileEntity vo1, DownloadFileEntity vo2) {
		// Overwrites vo1's status, sizes, speed, path and name with vo2's values, and leaves vo1's
		// id and type unchanged. The method returns true even when either entry is null and
		// nothing was copied.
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
