/*
 * Binds a list of class items to rows that show each class's name and its online and total counts.
 * The row whose name matches the first entry of the selected-name list is highlighted. The modify
 * and delete icons emit the clicked class's name through two public signals for outside code to
 * handle. Rows are recycled through a tag-held ViewHolder.
 */
package belrenor.ux.zxyb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.libj.SignalSlot;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;

/**
 * 互动教学教室管理适配器
 */
public class ZXYBClassAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<ZXYBModuleDefines.tagZXYBClassItem> mList;
    public ArrayList<String> mName;

    public ZXYBClassAdapter(Context context, ArrayList<ZXYBModuleDefines.tagZXYBClassItem> list, ArrayList<String> name) {
        super();
        mContext = context;
        mList = list;
        mName = name;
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

    /**
     * Rows are recycled: a new row is inflated only when convertView is null. Otherwise the cached
     * ViewHolder is reused, so every field below is set again on each call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        ZXYBModuleDefines.tagZXYBClassItem mItem = mList.get(position);
        String tmpNumber = "";
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.zxyb_class_item, null);
            mHolder = new ViewHolder();
            mHolder.tvName = (TextView) convertView.findViewById(R.id.class_name);
            mHolder.tvNumber = (TextView) convertView.findViewById(R.id.class_number);
            mHolder.ivSelected = (ImageView) convertView.findViewById(R.id.imageView1);
            mHolder.btnModify = (ImageView) convertView.findViewById(R.id.imageView_modify);
            mHolder.btnDelete = (ImageView) convertView.findViewById(R.id.imageView_delete);
            mHolder.mllBg = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            mHolder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are replaced on each bind because a recycled row may have shown another
        // position. The name is read from mList when the click happens, not when the row is bound.
        mHolder.btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sigModify.emit(mList.get(position).Name);
            }
        });
        mHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sigDelete.emit(mList.get(position).Name);
            }
        });
        mHolder.imageView2.setImageResource(R.drawable.zxyb_class);
        // mName must hold at least one entry, since get(0) is called for every row. A match
        // selects the background and shows the check icon. A non-match clears both, which recycled
        // rows need.
        if (mItem.Name.equals(mName.get(0))) {
            mHolder.mllBg.setSelected(true);
            mHolder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            mHolder.mllBg.setSelected(false);
            mHolder.ivSelected.setVisibility(View.GONE);
        }
        mHolder.tvName.setText(mItem.Name);
        // The format string takes two arguments in order: the online count, then the total count.
        tmpNumber = mContext.getString(R.string.zxybClassNumber, mItem.OnlineSize, mItem.TotalSize);
        mHolder.tvNumber.setText(tmpNumber);
        return convertView;
    }

    /**
     * Emits the class name when a row's modify icon is tapped. Receivers must accept a single
     * String.
     */
    public SignalSlot.Signal sigModify = new SignalSlot.Signal(String.class);

    /**
     * Emits the class name when a row's delete icon is tapped, with the same String argument as
     * sigModify.
     */
    public SignalSlot.Signal sigDelete = new SignalSlot.Signal(String.class);

    /**
     * Caches a row's child views so getView avoids repeated findViewById lookups.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvNumber;
        ImageView ivSelected;
        ImageView btnModify;
        ImageView btnDelete;
        RelativeLayout mllBg;
        ImageView imageView2;
    }

}
