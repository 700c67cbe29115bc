package belrenor.ux.form.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;

/**
 * The album list of the local pictures: each entry is an album's folder path (or the "all" label)
 * and shows the folder's name, the text after the last "/".
 */
public class LocalAlbumAdapter extends BaseAdapter {

    private final List<String> mAlbumList;

    public LocalAlbumAdapter(Context context, List<String> albumList) {
        this(albumList);
    }

    public LocalAlbumAdapter(List<String> albumList) {
        mAlbumList = albumList;
    }

    @Override
    public int getCount() {
        return mAlbumList == null ? 0 : mAlbumList.size();
    }

    @Override
    public String getItem(int position) {
        return mAlbumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
        }
        String path = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvMenu)).setText(path.substring(path.lastIndexOf('/') + 1));
        return convertView;
    }
}
