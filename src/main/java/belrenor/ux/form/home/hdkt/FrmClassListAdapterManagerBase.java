/*
 * Default binder for rows of FrmKTHelper.MemberItem in a DataListAdapter2. It supplies the row
 * layout and looks up the row's views into a BaseViewHolder. It then fills in the name, the
 * thumbnail or status text, and the index badge for the item at the given position in the
 * adapter's shown list. Status 2 and 3 show offline and exited notices, and any other status shows
 * the platform or student bitmap chosen by videoSource. isSameObject always returns false and
 * regesterListeners does nothing here, so subclasses add the listeners. dealShowBitmap and
 * dealShowIndex are static and public so other code can reuse them.
 */
package belrenor.ux.form.home.hdkt;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.ViewUtils;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;
import belrenor.ux.form.kt.FrmKTHelper;

public class FrmClassListAdapterManagerBase implements DataListAdapter2.ListAdapterInterface<FrmKTHelper.MemberItem> {

    public FrmClassListAdapterManagerBase() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frm_class_listview_tools_item;
    }

    /**
     * Binding reads the fields set here, so this must run on a holder before initListViewItem uses
     * it.
     */
    @Override
    public void initLayout(View vRoot, ViewHolderInterface holder) {
        BaseViewHolder vh = (BaseViewHolder)holder;
        vh.vRoot = vRoot;
        vh.rlContent = vRoot.findViewById(R.id.content_layout);
        vh.tvClassName = vRoot.findViewById(R.id.tv_class_name);
        vh.tvClassIndex = vRoot.findViewById(R.id.tv_class_index);
        vh.ivFileThumb = vRoot.findViewById(R.id.iv_file_thumb);
        vh.tvClassStatus = vRoot.findViewById(R.id.tv_class_status);
    }

    public class BaseViewHolder implements ViewHolderInterface
    {
        public View vRoot;
        public LongPressDragFileThumbRelativeLayout rlContent;
        public TextView tvClassName;
        public TextView tvClassIndex;
        public ImageView ivFileThumb;
        public TextView tvClassStatus;
    }

    @Override
    public void initListViewItem(View vRoot, ViewHolderInterface holder, DataListAdapter2<FrmKTHelper.MemberItem> adapter, int position) {
        // position indexes getDataShowList(), so it must be within that list's size.
        final FrmKTHelper.MemberItem item = adapter.getDataShowList().get(position);
		BaseViewHolder vh = (BaseViewHolder)holder;
        vh.tvClassName.setText(item.name);

        // Status text is set only when no picture is shown. When a bitmap is shown, the text view
        // is left as it was.
        dealShowBitmap(item, vh.ivFileThumb, vh.tvClassStatus);

        dealShowIndex(item, vh.tvClassIndex);
    }

    @Override
    public ViewHolderInterface createViewHolder() {
        return new BaseViewHolder();
    }

    public static void dealShowBitmap(FrmKTHelper.MemberItem item, ImageView ivClassThumb, TextView tvClassStatus) {
        // Holds the resource id R.dimen.dp19, not a size in pixels, and that id is what ViewUtils
        // receives.
        int pixel = R.dimen.dp19;
        // status 2: offline, status 3: exited
        if (item.status == 2) {
            // Status 2 clears the image to transparent and shows the offline text and icon.
            ivClassThumb.setImageResource(R.color.transparent);
            tvClassStatus.setText(R.string.classroom_offline);
            ViewUtils.setCompoundLeftDrawables(tvClassStatus, R.drawable.icon_19px_offline, pixel);
        } else if (item.status == 3) {
            // Status 3 does the same with the exited text and icon.
            ivClassThumb.setImageResource(R.color.transparent);
            tvClassStatus.setText(R.string.classroom_leave);
            ViewUtils.setCompoundLeftDrawables(tvClassStatus, R.drawable.icon_19px_exit, pixel);
        } else {
            Bitmap bitmap;
            // videoSource 1 picks platformBitmap, and any other value picks studentBitmap. For
            // example, status 1 with videoSource 1 and a null platformBitmap falls through to the
            // no-picture notice.
            if (item.videoSource == 1) {
                bitmap = item.platformBitmap;
            } else {
                bitmap = item.studentBitmap;
            }
            if (bitmap != null) {
                ivClassThumb.setImageBitmap(bitmap);
            } else {
                ivClassThumb.setImageResource(R.color.transparent);
                tvClassStatus.setText(R.string.classroom_no_picture);
                ViewUtils.setCompoundLeftDrawables(tvClassStatus, R.drawable.icon_19px_no_picture, pixel);
            }
        }
    }

    public static void dealShowIndex(FrmKTHelper.MemberItem item, TextView tvClassIndex) {
        // Master members get one badge background and the master label, and others get a different
        // background and their index, so index 3 shows "3".
        if (item.isMaster()) {
            tvClassIndex.setBackgroundResource(R.drawable.bg_rect_solid_ff0078ff_corner_2px);
            tvClassIndex.setText(R.string.master);
        } else {
            tvClassIndex.setBackgroundResource(R.drawable.bg_rect_solid_ff1cb95e_corner_2px);
            // Appending "" gives setText a CharSequence, so the number is shown as text;
            // setText(int) would instead look an int up as a string resource id.
            tvClassIndex.setText(item.index + "");

        }
    }

    @Override
    public boolean isSameObject(FrmKTHelper.MemberItem o1, FrmKTHelper.MemberItem o2) {
        // Returning false reports any two items as different objects, even the same one.
        return false;
    }

    /**
     * Does nothing here; FrmClassListAdapterManager overrides it to wire clicks.
     */
    @Override
    public void regesterListeners(final ViewHolderInterface holder,final int position) {

    }

}
