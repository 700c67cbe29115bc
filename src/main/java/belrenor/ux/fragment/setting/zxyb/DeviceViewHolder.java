/*
 * Holds the cached child views of one device row in the grid, filled by the fragment's initLayout
 * and read when binding a row or registering its click listener.
 */
package belrenor.ux.fragment.setting.zxyb;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belrenor.ux.DataListAdapter2;

/**
 * ZXYB设备ListView item的缓存界面的ViewHolder
 */
class DeviceViewHolder implements DataListAdapter2.ListAdapterInterface.ViewHolderInterface {
    RelativeLayout mllBg;
    TextView tvName;
    TextView tvUuid;
    TextView tvOnline;
    ImageView ivSelect;
    View root;

}
