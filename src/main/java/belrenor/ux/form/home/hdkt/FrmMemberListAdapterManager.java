/*
 * Binds the rows of a member list. In master mode each row gets the file drag handler, a
 * video-source icon, a status-icon state from onScreen and, for non-master members, a mute icon.
 * In non-master mode both icons are hidden. initLayout fills the ViewHolder made by
 * createViewHolder, so it must run before initListViewItem touches those views. Row taps are
 * passed to MemberFileDoSomething by position.
 */
package belrenor.ux.form.home.hdkt;

import android.view.View;
import android.widget.ImageView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;
import belrenor.ux.form.kt.FrmKTHelper;

public class FrmMemberListAdapterManager extends FrmClassListAdapterManagerBase {

    /**
     * Changed by setMaster; it takes effect the next time each row is bound.
     */
    private boolean isMaster;
    private FrmMemberListAdapterManager.MemberFileDoSomething mFileDoSomething;

    public void setMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public FrmMemberListAdapterManager(boolean isMaster, FrmMemberListAdapterManager.MemberFileDoSomething fileDoSomething) {
        this.isMaster = isMaster;
        mFileDoSomething = fileDoSomething;
    }

    @Override
    public void regesterListeners(DataListAdapter2.ListAdapterInterface.ViewHolderInterface vhi, int position) {
        ViewHolder viewHolder = (ViewHolder) vhi;
        viewHolder.rlContent.setTag(R.id.tag_value, position);
        viewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFileDoSomething != null)
                    mFileDoSomething.onMemberItemClick(position);
            }
        });
    }

    @Override
    public void initListViewItem(View convertView, DataListAdapter2.ListAdapterInterface.ViewHolderInterface vhi, DataListAdapter2<FrmKTHelper.MemberItem> adapter, int position) {
        super.initListViewItem(convertView, vhi, adapter, position);
        // Reads from the adapter's shown list, so position is an index into that list.
        FrmKTHelper.MemberItem memberItem = adapter.getDataShowList().get(position);
        ViewHolder viewHolder = (ViewHolder) vhi;
        // The status icon is updated only in master mode; in student mode it keeps whatever state
        // it had.
        if (isMaster) {
            // 主讲老师界面,文件支持
            viewHolder.rlContent.setDoSomething(mFileDoSomething);
            viewHolder.ivVideoSource.setVisibility(View.VISIBLE);
            setStatus(viewHolder, memberItem.onScreen);

            // Master members never show a mute icon; videoSource 1 picks the teacher icon and any
            // other value the students icon.
            if (memberItem.isMaster()) {
                // 隐藏静音图标
                viewHolder.ivMute.setVisibility(View.GONE);
                if (memberItem.videoSource == 1) {
                    // 老师图标
                    viewHolder.ivVideoSource.setImageResource(R.drawable.icon_20px_teacher);
                } else {
                    //学生图标
                    viewHolder.ivVideoSource.setImageResource(R.drawable.icon_20px_students);
                }
            } else {
                // 获取静音
                viewHolder.ivMute.setVisibility(View.VISIBLE);
                // A true micStatus shows the muted icon; false shows the unmuted one.
                if (memberItem.micStatus) {
                    // 静音，
                    viewHolder.ivMute.setImageResource(R.drawable.icon_20px_mute);
                } else {
                    // 取消静音
                    viewHolder.ivMute.setImageResource(R.drawable.icon_20px_cancel_mute);
                }
                // For other members, videoSource 1 shows the platform icon instead of the teacher
                // icon.
                if (memberItem.videoSource == 1) {
                    // 讲台图标
                    viewHolder.ivVideoSource.setImageResource(R.drawable.icon_20px_platform);
                } else {
                    //学生图标
                    viewHolder.ivVideoSource.setImageResource(R.drawable.icon_20px_students);
                }
            }
        } else {
            // 学生端界面
            viewHolder.ivVideoSource.setVisibility(View.GONE);
            viewHolder.ivMute.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout(View layoutView, DataListAdapter2.ListAdapterInterface.ViewHolderInterface vhi) {
        super.initLayout(layoutView, vhi);
        ViewHolder viewHolder = (ViewHolder) vhi;
        viewHolder.ivMute = (ImageView) layoutView.findViewById(R.id.iv_mute);
        viewHolder.ivVideoSource = (ImageView) layoutView.findViewById(R.id.iv_video_source);
        viewHolder.vStatusIcon = (View) layoutView.findViewById(R.id.statusIcon);
    }

    @Override
    public DataListAdapter2.ListAdapterInterface.ViewHolderInterface createViewHolder() {
        return new ViewHolder();
    }


    /**
     * Static, so callers can refresh a row's status icon outside a full bind; a null holder is
     * ignored.
     */
    public static void setStatus(ViewHolder viewHolder, boolean isRecard) {
        if (viewHolder == null) {
            return;
        }
        viewHolder.vStatusIcon.setSelected(isRecard);

    }

    /**
     * Adds the row-click callback to the drag-file callback, so one object handles both.
     */
    public interface MemberFileDoSomething extends LongPressDragFileThumbRelativeLayout.FileDoSomething {
        public void onMemberItemClick(int position);
    }

    /**
     * Extends the base holder with the three views that initLayout looks up.
     */
    public class ViewHolder extends BaseViewHolder {
        public ImageView ivMute;
        public ImageView ivVideoSource;
        public View vStatusIcon;
    }
}
