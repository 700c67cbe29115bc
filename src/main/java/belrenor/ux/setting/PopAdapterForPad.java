/*
 * Popup list variant that shows selection by swapping the check icon between a checked and an
 * unchecked image.
 */
package belrenor.ux.setting;

import android.content.Context;

import java.util.List;

import belrenor.castbox.controller.pro.R;

public class PopAdapterForPad extends PopAdapter {

    public PopAdapterForPad(List<String> list, Context context, int nSelected) {
        super(list, context, nSelected);
    }

    @Override
    protected void dealSelected(boolean bSelected, PopAdapter.ViewHolder holder) {
        // Unlike the base, this leaves the text color and icon visibility as the layout sets them.
        if (bSelected) {
            holder.ivSelected.setImageResource(R.drawable.setting_single_checked);
        } else {
            holder.ivSelected.setImageResource(R.drawable.setting_single_unchecked);
        }
    }
}
