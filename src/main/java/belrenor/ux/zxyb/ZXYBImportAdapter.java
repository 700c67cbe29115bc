/*
 * A list adapter with two modes chosen by the constructor: it lists files and folders for an
 * import, or lists rows describing why import entries failed. getCount and getView read only the
 * list for the active mode, and the other list stays null. File rows show a folder or xls icon and
 * the name without a trailing .xls, while failure rows show a message for the failure type
 * together with its row number.
 */
package belrenor.ux.zxyb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.libj.SignalSlot;
import belrenor.model.media.MediaDefines;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;
import belrenor.ux.MarqueeTextView;

public class ZXYBImportAdapter extends BaseAdapter
{
    public Context mContext;
    public ArrayList<MediaDefines.tagFileInfo> mFileList;
    public ArrayList<ZXYBModuleDefines.ImportStudentFailedResult> mResultList;
    /**
     * True when the file-list constructor was used; it picks which list the adapter reads.
     */
    private boolean mbFile;

    public SignalSlot.Signal sigModify = new SignalSlot.Signal(String.class);
    public SignalSlot.Signal sigDelete = new SignalSlot.Signal(String.class);

    public ZXYBImportAdapter(Context c, ArrayList<MediaDefines.tagFileInfo> list){
        mContext = c;
        mFileList = list;
        mbFile = true;
    }

    /**
     * The value of b is never read; it only selects this constructor over the file-list one.
     */
    public ZXYBImportAdapter(Context c, ArrayList<ZXYBModuleDefines.ImportStudentFailedResult> list, boolean b){
        mContext = c;
        mResultList = list;
        mbFile = false;
    }

    public int getCount()
    {
        if(mbFile){
            return mFileList.size();
        }
        else {
            return mResultList.size();
        }
    }

    public Object getItem(int position)
    {
        // Always null; callers read the list for the active mode by position.
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        final MediaDefines.tagFileInfo fileEntity;
        final ZXYBModuleDefines.ImportStudentFailedResult result;
        final ViewHolder viewHolder;
        if(mbFile){
            // Only the active mode's item is fetched, and the other stays null for the whole call.
            fileEntity = mFileList.get(position);
            result = null;
        }
        else {
            result = mResultList.get(position);
            fileEntity = null;
        }

        if(v == null)
        {
            LayoutInflater vi = LayoutInflater.from(mContext);
            // With no parent given, layout_ attributes on the item's root are not turned into
            // layout params at inflation.
            v = vi.inflate(R.layout.zxyb_import_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvText = (MarqueeTextView) v.findViewById(androidx.loader.R.id.text);
            viewHolder.ivIcon = (ImageView) v.findViewById(androidx.loader.R.id.icon);
            viewHolder.driver = v.findViewById(R.id.driver);
            v.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) v.getTag();
        }

        if (mbFile)
        {
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            if(fileEntity.IsDir){
                viewHolder.ivIcon.setImageResource(R.drawable.zxyb_folder);
            }
            else{
                viewHolder.ivIcon.setImageResource(R.drawable.zxyb_xls);
            }
            String name = fileEntity.Name;
            // Only a lower-case .xls ending is cut, 4 characters long, so class1.xls shows as
            // class1 while class1.xlsx or class1.XLS stays unchanged.
            if(name.endsWith(".xls")){
                name = name.substring(0, (name.length() - 4));
            }
            viewHolder.tvText.setText(name);
            // The divider is hidden on the last row only.
            viewHolder.driver.setVisibility(position != (mFileList.size() - 1) ? View.VISIBLE : View.GONE);
        }
        else {
            viewHolder.ivIcon.setVisibility(View.GONE);
            String res = "";
            // Failure types outside 1 to 7 leave the text empty.
            switch (result.FailedType){
                case 1:
                    res = mContext.getString(R.string.zxyb_import_error_miss_name, result.Row);
                    break;
                case 2:
                    res = mContext.getString(R.string.zxyb_import_error_miss_id, result.Row);
                    break;
                case 3:
                    res = mContext.getString(R.string.zxyb_import_error_name_over_flow, result.Row);
                    break;
                case 4:
                    res = mContext.getString(R.string.zxyb_import_error_id_over_flow, result.Row);
                    break;
                case 5:
                    res = mContext.getString(R.string.zxyb_import_error_repeat_name, result.Row);
                    break;
                case 6:
                    res = mContext.getString(R.string.zxyb_import_error_repeat_id, result.Row);
                    break;
                case 7:
                    res = mContext.getString(R.string.zxyb_import_error_num_over_flow, result.Row);
                    break;
            }
            viewHolder.tvText.setText(res);
            viewHolder.driver.setVisibility(position != (mResultList.size() - 1) ? View.VISIBLE : View.GONE);
        }

        return v;
    }

    class ViewHolder
    {
        MarqueeTextView tvText;
        ImageView ivIcon;
        View driver;
    }
}
