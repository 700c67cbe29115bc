/*
 * Supplies one cell per entry of the given app list to a grid. A cell is built once in code as a
 * vertical column of an icon over a one-line name and is then reused, and each bind decodes the
 * icon string with Common.decodeBase64 and sets the name.
 */
package belrenor.ux;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.common.Common;
import belrenor.nt.model.app3rd.App3rdDefines;

/**
 * The grid of the box's apps in the app dialog: each cell shows the app's icon (sent as base64)
 * over its name.
 */
public class DialogAppsAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<App3rdDefines.RemoteAppInfo> mList;

    public DialogAppsAdapter(Context context, ArrayList<App3rdDefines.RemoteAppInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public App3rdDefines.RemoteAppInfo getItem(int position) {
        // Expects a position below getCount; a null list never gets here because getCount then
        // returns 0.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // 48 dp turned into pixels for both sides of the icon; at density 2.0 this is 96 px,
            // with any fraction dropped.
            int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // Child order matters: index 0 is the icon and index 1 the name, and the binding lines
            // below reach them by index.
            cell.addView(new ImageView(mContext), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            cell.addView(name);
        }
        // The icon is decoded again on every bind, also for a reused cell.
        App3rdDefines.RemoteAppInfo info = getItem(position);
        ((ImageView) cell.getChildAt(0)).setImageBitmap(Common.decodeBase64(info.AppIcon));
        ((TextView) cell.getChildAt(1)).setText(info.AppName);
        return cell;
    }
}
