/*
 * Adapter for a popup list of strings that marks one position as selected. getView reuses row
 * views through a ViewHolder kept in the view tag and styles the selected row through
 * dealSelected. It also gives the first, last and middle rows different background selectors.
 * getLayout, initViewHolder and dealSelected are hooks for subclasses; because getView calls them,
 * a subclass can change how rows look without rewriting getView.
 */
package belrenor.ux.setting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;

public class PopAdapter extends BaseAdapter {
    private List<String> mList;
    /**
     * Index of the highlighted row, 0 by default; a value outside 0..size-1 highlights nothing.
     */
    private int mnSelected = 0;
    protected Context mContext;
    /**
     * When true, a freshly inflated row has its background cleared before the per-position
     * background is applied below.
     */
    private boolean mbTransparentBg;

    /**
     * Caches a row's child views so findViewById runs once per inflated row; the base
     * initViewHolder leaves tv2Name unset.
     */
    class ViewHolder {
        TextView tvName;
        TextView tv2Name;
        ImageView ivSelected;
    }

    public PopAdapter(List<String> list, Context context, int nSelected) {
        this(list, context, nSelected, false);
    }

    public PopAdapter(List<String> list, Context context, int nSelected, boolean bTransparentBg) {
        mList = list;
        mContext = context;
        mnSelected = nSelected;
        mbTransparentBg = bTransparentBg;
    }

    /**
     * Only stores the index. Rows pick it up the next time getView runs, so the caller has to
     * refresh the list, for example with notifyDataSetChanged, to see the change.
     */
    public void setSelected(int nSelected) {
        mnSelected = nSelected;
    }

    @Override
    public int getCount() {
        // Each string in mList is one row, so mList must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object and always id 0, so selection is tracked by position only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getLayout() {
        return R.layout.pop_list_item;
    }

    /**
     * The layout must contain both the name and the select-icon ids.
     */
    public PopAdapter.ViewHolder initViewHolder(View v) {
        PopAdapter.ViewHolder viewHolder = new PopAdapter.ViewHolder();
        viewHolder.tvName = (TextView) v.findViewById(R.id.textView_pop_list_name);
        viewHolder.ivSelected = (ImageView) v.findViewById(R.id.imageView_pop_list_select);
        return viewHolder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopAdapter.ViewHolder holder = null;
        // Inflates only when the list has no view to recycle; a recycled view brings its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    getLayout(), null);
            if (mbTransparentBg)
                convertView.setBackground(null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PopAdapter.ViewHolder) convertView.getTag();
        }

        // Both states are applied, so a recycled view never keeps the selected style from an
        // earlier position.
        if (position == mnSelected) {
            dealSelected(true, holder);
        } else {
            dealSelected(false, holder);
        }

        holder.tvName.setText(mList.get(position));

        // A one-row list takes the first branch and gets the top selector. With two rows, row 0
        // gets the top selector and row 1 the bottom one; only rows in between get the center
        // selector.
        if (position == 0) {
            Log.v("ccc", "position == 0");
            convertView.setBackgroundResource(R.drawable.ripple_white_top_selector);
        } else if (position == mList.size() - 1) {
            Log.v("ccc", "position == mList.size() - 1");
            convertView.setBackgroundResource(R.drawable.ripple_white_bottom_selector);
        } else
        {
            Log.v("ccc", "center");
            convertView.setBackgroundResource(R.drawable.ripple_white_center_selector);
        }
        return convertView;
    }

    /**
     * A selected row gets the highlight color and a visible check icon; other rows get the normal
     * color, and the icon is GONE so it takes no space.
     */
    protected void dealSelected(boolean bSelected, PopAdapter.ViewHolder holder) {
        if (bSelected) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.pop_list_text_selected_color));
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.pop_list_text_color));
            holder.ivSelected.setVisibility(View.GONE);
        }
    }
}
