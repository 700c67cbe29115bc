/*
 * Extends the base row binder for class member lists with a status icon and click handling.
 * initLayout adds the status icon view to the holder. initListViewItem sets the icon as selected
 * when the ClassListDoSomething callback reports that the item's uuid is on screen, and it relies
 * on initLayout having filled vStatusIcon on the same holder. regesterListeners hands the row's
 * content layout the activity and the callback, tags it, and reports clicks by position.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.view.View;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.LongPressDragFileThumbRelativeLayout;
import belrenor.ux.form.kt.FrmKTHelper;

public class FrmClassListAdapterManager extends FrmClassListAdapterManagerBase {
    private Activity mActivity;
    /**
     * Used for row clicks and for the on-screen check while binding, so it must not be null.
     */
    private ClassListDoSomething mDoSomething;

    public FrmClassListAdapterManager(Activity activity, ClassListDoSomething doSomething) {
        super();
        mActivity = activity;
        mDoSomething = doSomething;
    }

    @Override
    public void regesterListeners(final ViewHolderInterface holder,final int position) {
        // The holder has to be this class's ViewHolder, which createViewHolder supplies; any other
        // holder throws ClassCastException.
        ViewHolder vh = (ViewHolder)holder;
        vh.rlContent.setActivity(mActivity);
        vh.rlContent.setDoSomething(mDoSomething);
        // The tag bundles the row position with its status icon for code that reads the content
        // view's tag.
        TagParam tag = new TagParam();
        tag.position = position;
        tag.vStatusIcon = vh.vStatusIcon;
        vh.rlContent.setTag(tag);
        // The listener captures position at bind time, and binding the row again replaces it with
        // a new one.
        vh.rlContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                LogUtils.v("ccc 点击了："+position);
                mDoSomething.doClickItem(position);
            }
        });
    }


    /**
     * Adds row clicks and an on-screen query by uuid to the file-drag callbacks.
     */
    public interface ClassListDoSomething extends LongPressDragFileThumbRelativeLayout.FileDoSomething {
        void doClickItem(int position);
        boolean isOnScreen(String uuid);
    }

    public class TagParam
    {
        public int position;
        public View vStatusIcon;
    }


    public class ViewHolder extends BaseViewHolder
    {
        public View vStatusIcon;
    }

    @Override
    public void initListViewItem(View vRoot, ViewHolderInterface holder, DataListAdapter2<FrmKTHelper.MemberItem> adapter, int position) {
        super.initListViewItem(vRoot, holder, adapter, position);
        final FrmKTHelper.MemberItem item = adapter.getDataShowList().get(position);
        ViewHolder vh = (ViewHolder)holder;
        // For example, an item whose uuid isOnScreen reports true gets a selected status icon, and
        // any other item gets an unselected one.
        setStatus(vh, mDoSomething.isOnScreen(item.uuid));
    }

    @Override
    public void initLayout(View vRoot, ViewHolderInterface holder) {
        super.initLayout(vRoot, holder);
        ViewHolder vh = (ViewHolder)holder;
        vh.vStatusIcon = vRoot.findViewById(R.id.statusIcon);
    }

    @Override
    public ViewHolderInterface createViewHolder()
    {
        return new ViewHolder();
    }

    /**
     * Has the same effect as vStatusIcon.setSelected(isOnScreen).
     */
    public static void setStatus(ViewHolder holder, boolean isOnScreen)
    {
        if(isOnScreen)
        {
            holder.vStatusIcon.setSelected(true);
        }
        else
        {
            holder.vStatusIcon.setSelected(false);
        }
    }
}
