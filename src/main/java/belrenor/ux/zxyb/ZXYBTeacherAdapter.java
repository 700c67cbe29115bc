/*
 * Backs a list view of device items, one row per entry in the caller's list, showing name, UUID,
 * online state and a selected mark. Selection state lives in the caller-supplied map keyed by
 * UUID. Each entry is seeded from the item's ShowInList the first time its row is drawn, so later
 * map changes by the caller survive row recycling and refreshes. The row's modify and delete
 * buttons emit sigModify (UUID, name) and sigDelete (UUID) rather than changing the list
 * themselves.
 */
package belrenor.ux.zxyb;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belrenor.castbox.controller.pro.R;
import belrenor.libj.SignalSlot;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;

public class ZXYBTeacherAdapter extends BaseAdapter{

	public ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem> mList;
	public Context mContext;
	/**
	 * Maps UUID to a selection flag: 1 draws the row selected, any other value unselected.
	 */
	public HashMap<String, Integer> mMap;
	
	public SignalSlot.Signal sigModify = new SignalSlot.Signal(String.class, String.class);
    public SignalSlot.Signal sigDelete = new SignalSlot.Signal(String.class);
	
	public ZXYBTeacherAdapter(Context context, ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem> data, HashMap<String, Integer> map) {
		mContext = context;
		mList = data;
		mMap = map;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ZXYBModuleDefines.tagZXYBDeviceItem item = mList.get(position);
		// A row is inflated only when no recycled view is offered; a recycled row carries its
		// holder in its tag, which avoids repeated findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zxyb_teacher_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.textView_name);
			holder.tvUUID = (TextView) convertView.findViewById(R.id.textView_uuid);
			holder.tvOnline = (TextView) convertView.findViewById(R.id.textView_online);
			holder.ivSelected = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.btnModify = (ImageView) convertView.findViewById(R.id.imageView_modify);
			holder.btnDelete = (ImageView) convertView.findViewById(R.id.imageView_delete);
			holder.mllBg = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are reset on every call because a recycled row may have shown another
		// position. The click re-reads mList at this position, so it reports whatever item sits
		// there when clicked.
		holder.btnModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sigModify.emit(mList.get(position).UUID, mList.get(position).Name);
			}
		});
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("zxyb", "delete uuid:" + mList.get(position).UUID);
				sigDelete.emit(mList.get(position).UUID);
			}
		});
		// Seed the selection state from the item the first time it is shown
		if (mMap.get(item.UUID) == null) {
			mMap.put(item.UUID, item.ShowInList);
		}
		// Example: an item with ShowInList 1 and no map entry is stored as 1 and drawn selected
		// with the mark visible. If the map later holds 0 for its UUID, that 0 wins over
		// ShowInList.
		if (mMap.get(item.UUID) == 1) {
			holder.mllBg.setSelected(true);
			holder.ivSelected.setVisibility(View.VISIBLE);
		}else {
			holder.mllBg.setSelected(false);
			holder.ivSelected.setVisibility(View.GONE);
		}
		holder.tvName.setText(item.Name);
		holder.tvUUID.setText(item.UUID);
		// Any Online value other than 1 shows as offline.
		if (item.Online == 1) {
			holder.tvOnline.setText(R.string.online);
		}else {
			holder.tvOnline.setText(R.string.offline);
		}
		return convertView;
	}

	
	class ViewHolder{
		TextView tvName;
		TextView tvUUID;
		TextView tvOnline;
		RelativeLayout mllBg;
		ImageView ivSelected;
		ImageView btnModify;
		ImageView btnDelete;
	}
}
