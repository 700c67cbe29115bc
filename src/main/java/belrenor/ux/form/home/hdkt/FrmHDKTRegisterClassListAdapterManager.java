/*
 * Binds SchoolDataItem rows to grid items showing a synchronized classroom's mark, school, class,
 * registration count and connection state. DataListAdapter2 drives it: createViewHolder and
 * initLayout build a ViewHolder and look up its views once, then initListViewItem writes each
 * row's data into that holder. The CallType given at construction decides whether the connection
 * status column appears.
 */
package belrenor.ux.form.home.hdkt;

import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.DataListAdapter2.ListAdapterInterface;
import belrenor.ux.DataListAdapter2.ListAdapterInterface.ViewHolderInterface;

public class FrmHDKTRegisterClassListAdapterManager implements ListAdapterInterface<FrmHDKTRegisterClassListAdapterManager.SchoolDataItem> {
    /**
     * Set once in the constructor; only CallFromSignIn shows the connection status.
     */
    private CallType mCallType;
    
    public enum CallType {
        CallFromSignIn,
        CallFromCommit
    }

    /**
     * Plain row data; its fields are package-private, so only this package can fill them, and
     * toString leaves out username.
     */
    public static class SchoolDataItem {
        String olcrMark;//同步课堂编号
        String schoolName;// 学校名称
        String className;// 班级名称
        String username;
        int registerNumber;//注册人数
        int totalNumber;//总人数
        boolean isShowRegisterNum;//是否显示 注册人数和总人数
        int connectStatus;//互动课堂连接状态
        String eduUuid;
        
        @Override
        public String toString() {
            return "SchoolDataItem{" +
                    "olcrMark='" + olcrMark + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", className='" + className + '\'' +
                    ", registerNumber=" + registerNumber +
                    ", totalNumber=" + totalNumber +
                    ", isShowRegisterNum=" + isShowRegisterNum +
                    ", connectStatus=" + connectStatus +
                    ", eduUuid='" + eduUuid + '\'' +
                    '}';
        }
    }

    public FrmHDKTRegisterClassListAdapterManager(CallType callType){
        mCallType = callType;
    }
    
    @Override
    public void initListViewItem(final View view, ListAdapterInterface.ViewHolderInterface inViewHolder, DataListAdapter2<SchoolDataItem> adapter, final int dataIndex) {
        SchoolDataItem tempItem = adapter.getDataShowList().get(dataIndex);
        ViewHolder viewHolder = (ViewHolder) inViewHolder;
        viewHolder.tvOlcrMark.setText(tempItem.olcrMark);
        viewHolder.tvSchoolName.setText(tempItem.schoolName);
        // username is passed as the default for className to StringUtils.defaultEmptyString, so
        // the row can show the username in place of the class name.
        viewHolder.tvClassName.setText(StringUtils.defaultEmptyString(tempItem.className,tempItem.username));

        if(tempItem.isShowRegisterNum) {
            viewHolder.tvRegisterNumber.setVisibility(View.VISIBLE);
            // Shown as registered/total, so 12 registered out of 40 reads 12/40.
            viewHolder.tvRegisterNumber.setText(tempItem.registerNumber+"/"+tempItem.totalNumber);
        } else {
            viewHolder.tvRegisterNumber.setVisibility(View.GONE);
        }
        if(mCallType == CallType.CallFromSignIn) {
            viewHolder.tvConnectStatus.setVisibility(View.VISIBLE);
            // connectStatus 1 shows online and enables the view; 2 shows offline; any other value,
            // including the int default 0, shows leave. Both non-online states disable the view.
            if(tempItem.connectStatus == 1) {
                viewHolder.tvConnectStatus.setText(R.string.online);
                viewHolder.tvConnectStatus.setEnabled(true);
            } else if(tempItem.connectStatus == 2) {
                viewHolder.tvConnectStatus.setText(R.string.offline);
                viewHolder.tvConnectStatus.setEnabled(false);
            } else {
                viewHolder.tvConnectStatus.setText(R.string.leave);
                viewHolder.tvConnectStatus.setEnabled(false);
            }
        } else {
            // Commit calls hide the status column entirely.
            viewHolder.tvConnectStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout(View layoutView, ViewHolderInterface inViewHolder) {
        ViewHolder viewHolder = (ViewHolder) inViewHolder;
        viewHolder.root = layoutView;
        viewHolder.tvOlcrMark = (TextView) layoutView.findViewById(R.id.olcr_mark);
        viewHolder.tvSchoolName = (TextView) layoutView.findViewById(R.id.school_name);
        viewHolder.tvClassName = (TextView) layoutView.findViewById(R.id.class_name);
        viewHolder.tvRegisterNumber = (TextView) layoutView.findViewById(R.id.register_number);
        viewHolder.tvConnectStatus = (TextView) layoutView.findViewById(R.id.connect_status);
    }

    @Override
    public ViewHolderInterface createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frm_home_hdkt_register_top_class_gridview_item;
    }

    @Override
    public boolean isSameObject(SchoolDataItem dataItem1, SchoolDataItem dataItem2) {
        // Returns false for every pair, even the same object twice.
        return false;
    }

    @Override
    public void regesterListeners(ViewHolderInterface holder, int position) {
    }

    /**
     * Holds one row's views; initLayout fills it once from the item layout and initListViewItem
     * reuses it.
     */
    class ViewHolder implements ViewHolderInterface {
        public View root;
        TextView tvOlcrMark;//同步课堂
        TextView tvSchoolName;
        TextView tvClassName;
        TextView tvRegisterNumber;//注册人数
        TextView tvConnectStatus;//互动课堂连接状态
    }
}
