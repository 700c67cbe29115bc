/*
 * Binds file beans to simple rows, each showing a name and an icon whose drawable level is the
 * bean's type. buildViewHolder caches both views for a row, and refreshViewItemData fills them for
 * each position.
 */
package belrenor.ux.form.cloudFileSystem;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.file.FileModuleDefines.FileBean;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;

/**
 * 此类用于文件浏览中。
 */
public class FileBrowserFolderListAdapter extends BaseAdapterFrame<FileBean> {

	/**
	 * This is a non-static inner class, so each holder keeps a reference to its adapter.
	 */
	private class ViewHolder extends AbstractViewHolder {
		private ImageView ivIcon;
		private TextView tvName;
	}

	@Override
	protected void refreshViewItemData(int position, AbstractViewHolder viewHolder, FileBean vo) {
		final ViewHolder holder = ((ViewHolder) viewHolder);
		// A null bean skips the fill, so a recycled row keeps the name and icon of the row it
		// showed before.
		if (vo != null) {
			holder.tvName.setText(vo.name);
			holder.ivIcon.setImageLevel(vo.type);
		}

	}

	@Override
	protected AbstractViewHolder buildViewHolder(ViewGroup root) {
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvName = (TextView) root.findViewById(R.id.tvName);
		viewHolder.ivIcon = (ImageView) root.findViewById(R.id.ivIcon);
		return viewHolder;
	}

	@Override
	protected boolean isEquals(FileBean vo1, FileBean vo2) {
		return false;
	}

	@Override
	protected boolean copy(FileBean vo1, FileBean vo2) {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.file_browser_folder_list_item;
	}
}
