/*
 * List adapter that shows each directory path as one menu_item row, labelled with its last path
 * segment.
 */
package belrenor.ux.form.cloudFileSystem;

import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseAdapterFrame;

public class LocalAlbumDirectoryListAdapter extends BaseAdapterFrame<String> {

    @Override
    protected AbstractViewHolder buildViewHolder(ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        holder.tvMenu = (TextView) parent.findViewById(R.id.tvMenu);

        return holder;
    }

    @Override
    protected void refreshViewItemData(int position, final AbstractViewHolder viewHolder, String data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (null != data) {
            // Keeps only the text after the last separator: a path ending in /DCIM/Camera shows
            // Camera. A string with no separator is shown whole, and a null item leaves the row's
            // earlier text.
            int index = data.lastIndexOf(File.separator);
            if(index >= 0){
                data = data.substring(index + 1);
            }
            holder.tvMenu.setText(data);
        }
    }

    @Override
    protected boolean copy(String from, String to) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_item;
    }

    @Override
    protected boolean isEquals(String arg0, String arg1) {
        return false;
    }

    private class ViewHolder extends AbstractViewHolder {
        public TextView tvMenu;
    }
}
