/*
 * Holds the row views of one app list entry, which SettingAppFragment's adapter fills in
 * initLayout and reads when binding each row.
 */
package belrenor.ux.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.ux.DataListAdapter2;

class AppItemViewHolder implements DataListAdapter2.ListAdapterInterface.ViewHolderInterface {
	View root;
	ImageView ivAPPIcon;
	TextView tvAppName;
	TextView tvAppSize;
	View divider;
	final SettingAppFragment fragment;

	AppItemViewHolder(SettingAppFragment fragment) {
		this.fragment = fragment;
	}


}
