/*
 * Panel for a classroom source: a vertical list of surfaces plus a header showing room, teacher
 * and online status. Class info is requested from the delegate at bind and again on resume, and
 * the reply comes back through setCmsTeacherBindInfo. A tapped surface is switched through the
 * delegate by position. The control button opens a popup whose chosen entry is sent to the
 * delegate as a remote operation.
 */
package belrenor.ux.delegate.switchimpl;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.liba.ViewUtils;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.model.cms.CMSTeacherInfo;
import belrenor.ux.CmsControlDialog;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.widget.RectSpaceItemDecoration;

public class FrmSwitchMappingCms extends AbsSwitchFrame implements View.OnClickListener {

    /**
     * Built together with the frame, so the setters below work before getView; the empty-view
     * check waits until the list is bound.
     */
    private final SwitchSurfaceAdapter mSurfaceAdapter = new SwitchSurfaceAdapter(null);

    private TextView mTvClassroom;
    private TextView mTvTeacher;
    private TextView mTvStatus;
    private TextView mTvControl;
    private CmsControlDialog mControlDialog;

    public FrmSwitchMappingCms(ScreenSwitchDelegate delegate) {
        super(delegate);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mTvClassroom = view.findViewById(R.id.tv_cms_class);
        mTvTeacher = view.findViewById(R.id.tv_cms_teacher);
        mTvStatus = view.findViewById(R.id.tv_cms_status);
        mTvControl = view.findViewById(R.id.tv_cms_control);
        // Position 0 gets its own spacing with a 20dp top; the second decoration skips it and
        // gives every other row 6dp above and below, with 12dp at the sides.
        mRvContent.addItemDecoration(RectSpaceItemDecoration.create().setTopSpace(ResUtils.getDimensionPixelSize(R.dimen.dp20))
                .setBottomSpace(ResUtils.getDimensionPixelSize(R.dimen.dp6)).setLeftRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp12))
                .setFixedPosition(0));
        mRvContent.addItemDecoration(RectSpaceItemDecoration.create()
                .setTopBottomSpace(ResUtils.getDimensionPixelSize(R.dimen.dp6)).setLeftRightSpace(ResUtils.getDimensionPixelSize(R.dimen.dp12))
                .setIgnorePosition(0));
        mRvContent.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRvContent.setAdapter(mSurfaceAdapter);
        // The header is filled only after the delegate replies through setCmsTeacherBindInfo; this
        // request starts that exchange.
        if (mDelegate != null) {
            mDelegate.sendCmsInfoGet();
        }
    }

    @Override
    protected void initListener() {
        mTvControl.setOnClickListener(OnMultiClickListener.createClick(this));
        mSurfaceAdapter.setListener(new OnItemClickListener<SwitchItemEntity>() {
            @Override
            public void onItemClick(SwitchItemEntity item, BaseViewHolder holder) {
                if (item == null || !(item.getData() instanceof ScreenLayoutDefines.tagSurfaceItem)) {
                    return;
                }
                int posFlag = holder.getAdapterPosition();
                // Positions outside 0 to 99 are ignored, including the -1 that getAdapterPosition
                // returns for a holder being removed.
                if (posFlag >= 0 && posFlag < 100) {
                    mDelegate.sendSwitchSurfaceCastScreen((ScreenLayoutDefines.tagSurfaceItem) item.getData(), posFlag);
                }
            }
        });
    }

    @Override
    public void onResumeView() {
        if (mDelegate != null) {
            // Requests the class info again on each resume, so the header stays current.
            mDelegate.sendCmsInfoGet();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_cms_control == id) {
            showCmsControlDialog(v);
        }
    }

    private void showCmsControlDialog(View toolView) {
        // Each tap builds a new popup and replaces the field. dismissAllDialog therefore reaches
        // only the most recent one.
        mControlDialog = new CmsControlDialog(getContext());
        mControlDialog.setDialogCallback(new CmsControlDialog.DialogCallback() {
            @Override
            public void onSelectChange(int pos) {
                if (mDelegate != null) {
                    // pos is the index the popup reports and is sent to the delegate unchanged.
                    mDelegate.sendCmsRemoteOperate(pos);
                }
            }
        });
        mControlDialog.showAtView(toolView);
    }

    public void setNewData(List<SwitchItemEntity> data) {
        if (mSurfaceAdapter == null) {
            return;
        }
        mSurfaceAdapter.setNewData(data);
        checkContentData();
    }

    public void setThumbnailMap(HashMap<String, Bitmap> thumbnailMap) {
        if (mSurfaceAdapter == null) {
            return;
        }
        mSurfaceAdapter.setThumbnailMap(thumbnailMap);
    }

    public void setLongPressDragScreenSrcDoSomeing(LongPressDragRelativeLayout.DoSomething doSomething) {
        if (mSurfaceAdapter == null) {
            return;
        }
        mSurfaceAdapter.setLongPressDragScreenSrcDoSomeing(doSomething);
    }

    public void dealSubScreenStatusChanged() {
        // The control button's visibility follows the static sub-screen flag.
        ViewUtils.hideView(ControllerFragment.isSetupSubScreen, mTvControl);
    }

    public List<SwitchItemEntity> getCmsNewData() {
        if (mSurfaceAdapter != null) {
            return mSurfaceAdapter.getData();
        }
        return null;
    }

    /**
     * Must run after getView, since getContext and the header views are null before then. With
     * status 0, roomName "Room A" and Name "B", the header shows "Room A", the teacher label
     * followed by "B", and the status label followed by the online text.
     */
    public void setCmsTeacherBindInfo(CMSTeacherInfo entity) {
        // status 0 means the teacher is online
        if (entity != null && entity.status == 0) {
            mTvClassroom.setText(entity.roomName);
            mTvTeacher.setText(getContext().getString(R.string.teacher_) + entity.Name);
            mTvStatus.setText(getContext().getString(R.string.status_) + (entity.status == 0
                    ? getContext().getString(R.string.online) : getContext().getString(R.string.offline)));
            mTvTeacher.setVisibility(View.VISIBLE);
            mTvStatus.setVisibility(View.VISIBLE);
        } else {
            // A null entity or any nonzero status falls back to the generic classroom title and
            // hides the teacher and status lines.
            mTvClassroom.setText(getContext().getString(R.string.electronic_classroom));
            mTvTeacher.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.GONE);
        }
    }

    public void dismissAllDialog() {
        // Hands the current popup to DialogManager, so the owner can close it, for example when
        // leaving the screen.
        DialogManager.dismissDialog(mControlDialog);
    }

    //region implement parent fun

    @Override
    protected int getViewLayoutId() {
        // Supplies the layout that getView inflates; it must contain the list, the empty view and
        // the four header ids bound in onBindView.
        return R.layout.frm_switch_mapping_cms;
    }

    //endregion

}
