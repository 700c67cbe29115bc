/*
 * Shows the time-zone list in a grid, highlights the entry whose display name equals the selected
 * name, and applies a zone when a row is tapped. The selected name first comes from the "select"
 * argument and can later be replaced through setTimeZoneSelect. The rows themselves are handed in
 * through setTimeZoneList, since loadData fetches nothing. A tap sends a time-set request carrying
 * the zone's Id with the zone-select flag set, then pops this fragment off the back stack; the
 * request goes out only once onServiceConnected has stored the service.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.model.setting.SettingDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.module.OptionModuleDefines;
import belrenor.ux.DataListAdapter;

public class SettingTimeZoneFragment extends GridFragment<SettingDefines.tagZoneItem> {
    /**
     * Display name of the current zone; rows are matched against it by DisplayName, not by Id.
     */
    private String mSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; without arguments it stays null, so no row is highlighted.
        if (getArguments() != null) {
            mSelected = getArguments().getString("select");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setupViewGroup(){
        super.setupViewGroup();
        // Set after the base setup so rows stack with no vertical gap.
        mGridView.setVerticalSpacing(0);
    }

    @Override
    public void loadData() {

    }



    @Override
    public DataListAdapter.ListAdapterInterface<SettingDefines.tagZoneItem> getListAdapterInterface() {
        return new DataListAdapter.ListAdapterInterface<SettingDefines.tagZoneItem>() {
            @Override
            public int getLayoutId() {
                return R.layout.setting_timezone_item;
            }

            @Override
            public void regesterListeners(DataListAdapter.ViewHolder viewHolder, int position) {

            }

            @Override
            public void initListViewItem(View convertView, DataListAdapter.ViewHolder holder, DataListAdapter<SettingDefines.tagZoneItem> adapter, int position) {
                SettingDefines.tagZoneItem info = adapter.getItem(position);
                holder.tvs[0].setText(info.DisplayName);
                // Both branches set the color and the check image, so a reused row never keeps the
                // other row's highlight state.
                if (info.DisplayName.equals(mSelected)) {
                    holder.tvs[0].setTextColor(mRefService.getResources().getColor(R.color.pop_list_text_selected_color));
                    holder.ivs[0].setVisibility(View.VISIBLE);
                } else {
                    holder.tvs[0].setTextColor(mRefService.getResources().getColor(R.color.pop_list_text_color));
                    holder.ivs[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void initLayout(View convertView, DataListAdapter.ViewHolder holder) {
                // One text view and one image view per row, looked up once and kept in the holder.
                holder.tvs = new TextView[1];
                holder.ivs = new ImageView[1];
                holder.tvs[0] = (TextView) convertView.findViewById(R.id.textView_name);
                holder.ivs[0] = (ImageView) convertView.findViewById(R.id.imageView_pop_list_select);


            }

            @Override
            public boolean isSameObject(SettingDefines.tagZoneItem t1, SettingDefines.tagZoneItem t2) {
                // Reports every pair of zone items as different.
                return false;
            }
        };
    }

    public void setTimeZoneList(ArrayList<SettingDefines.tagZoneItem> list) {
        // Replaces the displayed rows wholesale with the given list.
        mAdapter.setShowDataList(list);
    }

    public void setTimeZoneSelect(String selectName) {
        mSelected = selectName;
        // Rebinds rows so the highlight moves to the new name.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getTitleStringId() {
        return R.string.time_zone;
    }

    private void sendTimeZoneSet(SettingDefines.tagZoneItem item) {
        SettingDefines.tagOptionTimeSet tagOptionTimeSet = new SettingDefines.tagOptionTimeSet();
        tagOptionTimeSet.SetZoneSelect = OptionModuleDefines.VALUE_YES;
        tagOptionTimeSet.ZoneSelect = item.Id;
        // The service reference only gates the send; the request goes through the SDK helper's
        // settings module, and its returned object is unobserved at once instead of being listened
        // to.
        if (mRefService != null) {
            EBoxSdkHelper.get().getSettingModule().sendTimeSetRequest(tagOptionTimeSet).unObserve();
        }
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive while the translate layout is sliding are ignored, so a drag
                // does not pick a zone.
                if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
                    Log.d("sliding", " sliding   triggered  onClick");

                    return;
                }
                sendTimeZoneSet(mAdapter.getItem(position));
                // Closes right after sending, without waiting for any reply.
                getFragmentManager().popBackStack();
            }
        };
    }

    @Override
    public View getEmptyView(ViewGroup viewGroup) {
        // No placeholder view is supplied for an empty list.
        return null;
    }

    @Override
    public void onServiceConnected(Service service) {
        // The cast requires the bound service to be a NetworkService.
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }
}
