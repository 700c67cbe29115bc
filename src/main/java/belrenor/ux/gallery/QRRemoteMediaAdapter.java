/*
 * Applies the same 99-item selection cap to RemoteMediaAdapter. A checkbox click past the cap is
 * refused with a toast. Select-all fills a date group only until the cap is reached, stopping at
 * the first item whose time id differs, and deselect-all clears the group. The selected count is
 * rebuilt from the whole list on each click, so it matches however the selections were made.
 */
package belrenor.ux.gallery;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.NetworkService;

public class QRRemoteMediaAdapter extends RemoteMediaAdapter {

    private int MAX_SELECTED_NUM = 99;
    public QRRemoteMediaAdapter(Context context, List<MediaInfo> mediaInfoList, NetworkService RefService){
        super(context, mediaInfoList, RefService);
    }
    @Override
    protected void doClickCheckBox(View view, int position){
        int selectedCount = 0;
        for(int i = 0; i < mediaInfoList.size(); i++){
            if(mediaInfoList.get(i).selected){
                selectedCount++;
            }
        }
        // The CheckBox has already flipped itself to checked by the time this runs, and the base
        // click path does not refresh the grid, so the view is reset by hand to match the
        // unchanged model.
        if(!mediaInfoList.get(position).selected && selectedCount >= MAX_SELECTED_NUM){
            mRefService.showToast(mContext.getString(R.string.select_file_max_num_notice, MAX_SELECTED_NUM));
            ((CheckBox)view).setChecked(false);
        }
        else {
            super.doClickCheckBox(view, position);
        }
    }
    @Override
    protected void doClickSelectAll(String buttonText, int position, int length, long timeId){
        if(buttonText.equals(strSelectAll)){
            int selectedCount = 0;
            for(int i = 0; i < mediaInfoList.size(); i++){
                if(mediaInfoList.get(i).selected){
                    selectedCount++;
                }
            }
            for(int i = position; i < length; i++){
                MediaInfo mediaInfo = mediaInfoList.get(i);
                if(mediaInfo.getTimeId(strDateFormat) == timeId){
                    // Once the count reaches 99 the loop stops and leaves the group's later items
                    // unselected, so after the refresh the header scan still finds an unselected
                    // item and the label stays select all.
                    if(selectedCount < MAX_SELECTED_NUM){
                        if(!mediaInfo.selected){
                            selectedCount++;
                            mediaInfo.selected = true;
                        }
                    }
                    else
                        break;
                }
                else
                    break;
            }
        }
        else{
            for(int i = position; i < length; i++){
                MediaInfo mediaInfo = mediaInfoList.get(i);
                if(mediaInfo.getTimeId(strDateFormat) == timeId){
                    mediaInfo.selected = false;
                }
                else
                    break;
            }
        }
        notifyDataSetChanged();
        if(mOnSelectedNumChangedListener != null){
            mOnSelectedNumChangedListener.onSelectedNumChanged();
        }
    }
}
