/*
 * Panel listing device cast surfaces. It binds a vertical list backed by a SwitchSurfaceAdapter
 * and forwards a tapped surface and its position to the delegate's switch call. Clearing all
 * surfaces goes through a confirmation dialog held in mConfirmDialog, which dismissAllDialog can
 * close from outside. Rows, thumbnails and the long-press drag action come in through setters from
 * the owner, and resuming asks the delegate for fresh device surfaces.
 */
package belrenor.ux.delegate.switchimpl;

import android.app.Dialog;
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
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.widget.RectSpaceItemDecoration;

public class FrmSwitchMappingCast extends AbsSwitchFrame implements View.OnClickListener {

    /**
     * Built together with the frame, so setters work before getView; the empty-view check only
     * takes effect once the list is bound.
     */
    private final SwitchSurfaceAdapter mSurfaceAdapter = new SwitchSurfaceAdapter(null);

    private TextView mTvClear;
    /**
     * Holds the latest confirmation dialog so a repeat tap and dismissAllDialog can close it.
     */
    private Dialog mConfirmDialog;

    public FrmSwitchMappingCast(ScreenSwitchDelegate delegate) {
        super(delegate);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mTvClear = view.findViewById(R.id.tv_cast_clear);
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
    }

    @Override
    protected void initListener() {
        mTvClear.setOnClickListener(OnMultiClickListener.createClick(this));
        mSurfaceAdapter.setListener(new OnItemClickListener<SwitchItemEntity>() {
            @Override
            public void onItemClick(SwitchItemEntity item, BaseViewHolder holder) {
                if (item == null || !(item.getData() instanceof ScreenLayoutDefines.tagSurfaceItem)) {
                    return;
                }
                // Positions outside 0 to 99 are ignored, including the -1 that getAdapterPosition
                // returns for a holder being removed.
                int posFlag = holder.getAdapterPosition();
                if (posFlag >= 0 && posFlag < 100) {
                    mDelegate.sendSwitchSurfaceCastScreen((ScreenLayoutDefines.tagSurfaceItem) item.getData(), posFlag);
                }
            }
        });
    }

    @Override
    public void onResumeView() {
        if (mDelegate != null) {
            // Refreshes device surfaces each time the panel resumes.
            mDelegate.updateDeviceSurface();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tap only opens the dialog; the delegate is called once the user confirms.
        if (R.id.tv_cast_clear == id) {
            showClearAllDialog(v);
        }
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
        ViewUtils.hideView(ControllerFragment.isSetupSubScreen, mTvClear);
    }

    public List<SwitchItemEntity> getCastNewData() {
        if (mSurfaceAdapter != null) {
            return mSurfaceAdapter.getData();
        }
        return null;
    }

    //region clear dialog

    private void showClearAllDialog(View animView) {
        // Closes a dialog that is still showing before building a new one, so this frame never
        // shows two at once.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        //展示弹出框
        mConfirmDialog = new Dialog(animView.getContext(), R.style.dialog_ios_style);
        mConfirmDialog.setContentView(R.layout.dialog_confirm_notice);
        TextView title = mConfirmDialog.findViewById(R.id.title_tv);
        TextView content = mConfirmDialog.findViewById(R.id.notice);
        TextView confirmTv = mConfirmDialog.findViewById(R.id.textView_confirm);
        TextView cancleTv = mConfirmDialog.findViewById(R.id.textView_cancle);
        title.setText(R.string.delete_all);
        content.setText(R.string.clean_device_source_tip);
        // Confirm dismisses the dialog first and then sends the clear request; cancel only
        // dismisses it.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                if (mDelegate != null) {
                    mDelegate.sendClearSurfaceOperate();
                }
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.show();
    }

    //endregion

    public void dismissAllDialog() {
        // Hands the current dialog to DialogManager, so the owner can close it, for example when
        // leaving the screen.
        DialogManager.dismissDialog(mConfirmDialog);
    }

    //region implement parent fun

    @Override
    protected int getViewLayoutId() {
        // Supplies the layout that getView inflates; it must contain the list, the empty view and
        // the clear button ids used in onBindView.
        return R.layout.frm_switch_mapping_cast;
    }

    //endregion

}
