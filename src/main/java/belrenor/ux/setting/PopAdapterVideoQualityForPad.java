/*
 * Two-line popup list for video quality: each row shows the base name text and, for the two known
 * resolutions, a caption on a second line. The base getView still handles inflation, the selected
 * state and backgrounds, and it calls back into this class's initViewHolder and dealSelected.
 */
package belrenor.ux.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;

public class PopAdapterVideoQualityForPad extends PopAdapter {

    public PopAdapterVideoQualityForPad(List<String> list, Context context, int nSelected) {
        super(list, context, nSelected);
    }

    @Override
    protected void dealSelected(boolean bSelected, PopAdapter.ViewHolder holder) {
        // Selection shows as a different icon image; the icon's visibility and the text color keep
        // their layout values.
        if (bSelected) {
            holder.ivSelected.setImageResource(R.drawable.item_click_selected);
        } else {
            holder.ivSelected.setImageResource(R.drawable.item_click_normal);
        }
    }

    @Override
    public PopAdapter.ViewHolder initViewHolder(View v) {
        // Adds the second caption line to the fields the base holder fills.
        PopAdapter.ViewHolder viewHolder = new PopAdapter.ViewHolder();
        viewHolder.tvName = (TextView) v.findViewById(R.id.textView_pop_list_name);
        viewHolder.tv2Name = (TextView) v.findViewById(R.id.textView_pop_list_name2);
        viewHolder.ivSelected = (ImageView) v.findViewById(R.id.imageView_pop_list_select);
        return viewHolder;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // The base class fills in the first line, and that text picks the caption. Only the exact
        // strings "720P" and "1080P" match; other rows hide the second line.
        convertView = super.getView(position, convertView, parent);
        TextView tv = (TextView) convertView.findViewById(R.id.textView_pop_list_name);
        TextView tv2 = (TextView) convertView.findViewById(R.id.textView_pop_list_name2);
        if (tv.getText().toString().equals("720P")) {
            tv2.setText(R.string.recording_720p);
            tv2.setVisibility(View.VISIBLE);
        } else if (tv.getText().toString().equals("1080P")) {
            tv2.setText(R.string.recording_1080p);
            tv2.setVisibility(View.VISIBLE);
        } else {
            // Clearing and hiding are needed because a recycled row may still hold an earlier
            // caption.
            tv2.setText("");
            tv2.setVisibility(View.GONE);
        }
        return convertView;
    }
}
