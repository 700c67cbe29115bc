/*
 * Binds HDKTStudents rows to grid items with a name, a classroll number and a head image, choosing
 * what to show from the student's deviceType. DataListAdapter2 creates the ViewHolder, initLayout
 * looks up the three views once, and initListViewItem fills them per position through
 * FrmHDKTUIController helpers.
 */
package belrenor.ux.form.home.hdkt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.db.dao.hdkt.HDKTStudents;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.DataListAdapter2.ListAdapterInterface;
import belrenor.ux.DataListAdapter2.ListAdapterInterface.ViewHolderInterface;

public class FrmHDKTRegisterStudentListAdapterManager implements ListAdapterInterface<HDKTStudents> {

    @Override
    public void initListViewItem(View view, ViewHolderInterface inViewHolder, DataListAdapter2<HDKTStudents> adapter,
                                 int position) {
        HDKTStudents obj = adapter.getItem(position);
        ViewHolder viewHolder = (ViewHolder) inViewHolder;
        // The instance is used in this method only as the Context source for loading the head
        // image.
        FrmHDKTUIController controller = FrmHDKTUIController.getInstance();
        // A null or 0 deviceType goes to the else branch: the plain studentName, and the classroll
        // number with false as the flag, where the tablet branch passes true.
        if(obj.deviceType != null && obj.deviceType != 0) {
            if(obj.deviceType == 3) {//微信端
                viewHolder.ivHeadImage.setVisibility(View.VISIBLE);
                // (obj.deviceType == 3) is always true here and always false in the branch below,
                // so each call passes a fixed flag.
                FrmHDKTUIController.dealStudentName((obj.deviceType == 3), obj.studentName, obj.nickname, viewHolder.tvStudentName);
                FrmHDKTUIController.dealHeadImage(controller.getActivity(),obj.scSigninDatetime, obj.headimgurl, viewHolder.ivHeadImage);
            } else if(obj.deviceType == 2 || obj.deviceType == 1){//电脑质控端or互动组件平板
                FrmHDKTUIController.getInstance().dealClassrollNumber(obj.classroll_number, true, viewHolder.tvStudentNumber,viewHolder.ivHeadImage);//设置编号
                FrmHDKTUIController.getInstance().dealStudentName((obj.deviceType == 3), obj.studentName, obj.nickname, viewHolder.tvStudentName);//设置名称
            }
        } else {
            viewHolder.tvStudentName.setText(obj.studentName);
            FrmHDKTUIController.dealClassrollNumber(obj.classroll_number, false, viewHolder.tvStudentNumber,viewHolder.ivHeadImage);//设置编号
        }
    }

    @Override
    public void initLayout(View layoutView, ViewHolderInterface inViewHolder) {
        ViewHolder viewHolder = (ViewHolder) inViewHolder;
        viewHolder.root = layoutView;
        viewHolder.tvStudentName = (TextView) layoutView.findViewById(R.id.student_name);
        viewHolder.tvStudentNumber = (TextView) layoutView.findViewById(R.id.student_number);
        viewHolder.ivHeadImage = (ImageView) layoutView.findViewById(R.id.student_head_image);
    }

    @Override
    public ViewHolderInterface createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frm_home_hdkt_register_weixin_gridview_item;
    }

    @Override
    public boolean isSameObject(HDKTStudents dataItem1, HDKTStudents dataItem2) {
        // Returns false for every pair, even the same object twice.
        return false;
    }

    @Override
    public void regesterListeners(ViewHolderInterface holder, int position) {
    }

    class ViewHolder implements ViewHolderInterface {
        View root;
        TextView tvStudentNumber;//编号
        TextView tvStudentName;//姓名
        ImageView ivHeadImage;//头像
    }
}
