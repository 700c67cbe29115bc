/*
 * Shows the log radio choices as a one-column list, marks the current choice and, when a row is
 * tapped, sends it as a LogcatRadio debug-mode command and returns to the previous screen. Rows
 * come only from the KEY_DATA_LIST argument read by GridFragment, since loadData does nothing. The
 * preselected text comes from KEY_STRING_SELECT. Both row drawing and the tap handler need the
 * NetworkService set through onServiceConnected.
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
import belrenor.ux.DataListAdapter;

public class FactoryTestLogRadioFragment extends GridFragment<SettingDefines.tagZoneItem> {
	public static final String KEY_STRING_SELECT = "string_select";
	/**
	 * This String hides GridFragment's int mSelected. Code in this class reads only this one and
	 * compares it with each row's DisplayName.
	 */
	private String mSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are optional; without them mSelected stays null and no row is marked.
        if (getArguments() != null) {
            mSelected = getArguments().getString(KEY_STRING_SELECT);
        }
        
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public void setupViewGroup() {
		super.setupViewGroup();
		// Removes the gaps between rows of the grid set up by the parent class.
		mGridView.setVerticalSpacing(0);
	}
	
	@Override
	public int getTitleStringId() {
		return R.string.log_radio;
	}

	@Override
	public void loadData() {
    }
	
	@Override
	public View getEmptyView(ViewGroup container) {
		return null;
	}

    public void setTimeZoneList(ArrayList<SettingDefines.tagZoneItem> datalist) {
        // Replaces the rows the adapter shows. mAdapter exists only after setupUiHandlers, so this
        // must be called after that.
        mAdapter.setShowDataList(datalist);
    }

    public void setTimeZoneSelect(String select) {
        // The highlight is computed in initListViewItem, so a redraw is needed for the new
        // selection to show.
        mSelected = select;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the chosen row, mapping Disable to 0 and sending any other name, 1 to 5 in the list
     * FactoryTestFragment builds, unchanged. Nothing is sent while no service is connected.
     */
    private void sendTimeZoneSet(SettingDefines.tagZoneItem tagZoneItem) {
        SettingDefines.tagOptionTimeSet timeset = new SettingDefines.tagOptionTimeSet();
        timeset.SetZoneSelect = 1;
        timeset.ZoneSelect = tagZoneItem.Id;
        if (mRefService != null) {
        	EBoxSdkHelper.get().getOptionModule().sendDebugMode("LogcatRadio", (tagZoneItem.DisplayName.equals("Disable"))?"0":tagZoneItem.DisplayName);
        }
    }

    @Override
    public DataListAdapter.ListAdapterInterface<SettingDefines.tagZoneItem> getListAdapterInterface() {
        return new DataListAdapter.ListAdapterInterface<SettingDefines.tagZoneItem>() {

            @Override
            public void regesterListeners(DataListAdapter.ViewHolder holder, int position) {

            }

            @Override
            public void initListViewItem(View convertView, DataListAdapter.ViewHolder holder, DataListAdapter<SettingDefines.tagZoneItem> adapter, int pos) {
                SettingDefines.tagZoneItem tagZoneItem = adapter.getItem(pos);
                holder.tvs[0].setText(tagZoneItem.DisplayName);
                // Uses an exact text match. The selected row gets the highlight colour and its
                // check icon, and every other row is reset, which matters because row views are
                // reused.
                if (tagZoneItem.DisplayName.equals(mSelected)) {
                    holder.tvs[0].setTextColor(mRefService.getResources().getColor(R.color.pop_list_text_selected_color));
                    holder.ivs[0].setVisibility(View.VISIBLE);
                } else {
                    holder.tvs[0].setTextColor(mRefService.getResources().getColor(R.color.pop_list_text_color));
                    holder.ivs[0].setVisibility(View.GONE);
                }

            }

            @Override
            public boolean isSameObject(SettingDefines.tagZoneItem old, SettingDefines.tagZoneItem news) {
                // Returns false for every pair, so no two items are ever treated as the same
                // object.
                return false;
            }

            @Override
            public void initLayout(View convertView, DataListAdapter.ViewHolder holder) {
                // Each row has one text and one icon, and initListViewItem reads index 0 of each.
                holder.tvs = new TextView[1];
                holder.ivs = new ImageView[1];
                holder.tvs[0] = (TextView) convertView.findViewById(R.id.textView_name);
                holder.ivs[0] = (ImageView) convertView.findViewById(R.id.imageView_pop_list_select);
            }

            @Override
            public int getLayoutId() {
                return R.layout.setting_timezone_item;
            }
        };
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClick() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made during a slide are ignored, as on the parent screen.
                if (FactoryTestLogRadioFragment.this.mFractionTranslateLayout != null
                        && FactoryTestLogRadioFragment.this.mFractionTranslateLayout.isSliding()) {
                    Log.d("sliding", " sliding   triggered  onClick");
                    return;
                }
                sendTimeZoneSet(mAdapter.getItem(position));
                // Returns right after sending. The parent screen's label changes only when a
                // LogcatRadio response arrives there.
                FactoryTestLogRadioFragment.this.getFragmentManager().popBackStack();
            }
        };
    }

	@Override
	public void onServiceConnected(Service service) {
		mRefService = (NetworkService)service;
	}

	@Override
	public void onServiceDisconnecting() {
		
	}

}
