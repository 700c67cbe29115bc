/*
 * Caps how many items a MediaAdapter lets the user select at MAX_SELECTED_NUM. A checkbox click
 * that would select past the cap shows a centered toast instead of toggling. Select-all on a date
 * group selects items one by one until the cap or the end of the group, while deselect-all clears
 * the whole group. Both paths recount the selected items by scanning the full list on each click.
 */
package belrenor.ux.gallery;

import android.content.Context;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.NetworkService;

public class QRMediaAdapter extends MediaAdapter {

    private int MAX_SELECTED_NUM = 99;

    public QRMediaAdapter(Context context, List<MediaInfo> GVItem_mediaInfoList, NetworkService RefService) {
        super(context, GVItem_mediaInfoList, RefService);
    }

    @Override
    protected void doClickCheckBox(int position) {
        int selectedCount = 0;
        for (int i = 0; i < mediaInfoList.size(); i++) {
            if (mediaInfoList.get(i).selected) {
                selectedCount++;
            }
        }
        // Deselecting is never blocked; only turning an unselected item on is refused once 99
        // items are selected.
        if (!mediaInfoList.get(position).selected && selectedCount >= MAX_SELECTED_NUM) {
            mRefService.showCenterToast(mContext.getString(R.string.select_file_max_num_notice, MAX_SELECTED_NUM));
        } else {
            super.doClickCheckBox(position);
        }
    }

    @Override
    protected void doClickSelectAll(String buttonText, int position, int length, long timeId) {
        if (buttonText.equals(strSelectAll)) {
            int selectedCount = 0;
            for (int i = 0; i < mediaInfoList.size(); i++) {
                if (mediaInfoList.get(i).selected) {
                    selectedCount++;
                }
            }
            // Walks from the group's first position until the time id changes, so the group's
            // items must sit next to each other in the list. Items that are already selected are
            // passed over without being counted twice. For example, with 97 selected and a group
            // of five unselected items, two become selected and the loop then breaks.
            for (int i = position; i < length; i++) {
                MediaInfo mediaInfo = mediaInfoList.get(i);
                if (mediaInfo.getTimeId(strDateFormat) == timeId) {
                    if (selectedCount < MAX_SELECTED_NUM) {
                        if (!mediaInfo.selected) {
                            selectedCount++;
                            mediaInfo.selected = true;
                        }
                    } else
                        break;
                } else
                    break;
            }
        } else {
            for (int i = position; i < length; i++) {
                MediaInfo mediaInfo = mediaInfoList.get(i);
                if (mediaInfo.getTimeId(strDateFormat) == timeId) {
                    mediaInfo.selected = false;
                } else
                    break;
            }
        }
        notifyDataSetChanged();

        if (mOnSelectedNumChangedListener != null) {
            mOnSelectedNumChangedListener.onSelectedNumChanged();
        }
    }
}
