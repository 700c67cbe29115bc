// Stand-in for the trustyapp grid-headers library's adapter interface (not served by any registry),
// written from the six adapters that implement it: items that share a header id form one group, and
// TrustyGridGridView shows each group under the view that getHeaderView gives.
package com.trustyapp.gridheaders;

import android.view.View;
import android.view.ViewGroup;

public interface TrustyGridSimpleAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
