/*
 * Holds the views of one student grid item, which the fragment's initLayout fills and its bind and
 * tap callbacks read, plus the owning fragment.
 */
package belrenor.ux.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belrenor.ux.DataListAdapter2;

class ZXYBStudentListViewHolder implements DataListAdapter2.ListAdapterInterface.ViewHolderInterface {
    final ZXYBStudentListFragment fragment;
    View root;
    TextView tvName;
    TextView tvUuid;
    TextView tvOnline;
    RelativeLayout mllBg;
    ImageView ivSelect;

    ZXYBStudentListViewHolder(ZXYBStudentListFragment fragment)
    {
        this.fragment = fragment;
    }
}
