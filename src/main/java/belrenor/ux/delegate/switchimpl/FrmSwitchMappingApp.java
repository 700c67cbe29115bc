/*
 * Panel listing app surfaces that can be switched to the screen. It binds a vertical list backed
 * by a SwitchSurfaceAdapter, forwards a tapped surface and its position to the delegate, and sends
 * a clear request when the clear button is tapped. The owner pushes rows and thumbnails in through
 * the setters and receives a delegate refresh on resume. The clear button's visibility follows the
 * static sub-screen flag.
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
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.widget.RectSpaceItemDecoration;

public class FrmSwitchMappingApp extends AbsSwitchFrame implements View.OnClickListener {

    /**
     * Built together with the frame, so data can be pushed in before getView. Until then,
     * setNewData fills the adapter but skips the empty-view check, because the list is not bound
     * yet.
     */
    private final SwitchSurfaceAdapter mSurfaceAdapter = new SwitchSurfaceAdapter(null);

    private TextView mTvClear;

    public FrmSwitchMappingApp(ScreenSwitchDelegate delegate) {
        super(delegate);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mTvClear = view.findViewById(R.id.tv_app_clear);
        // The first decoration fixes position 0 with a 20dp top and 6dp bottom. The second ignores
        // position 0 and gives every other row 6dp above and below. Both add 12dp on each side.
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
                // getAdapterPosition is -1 for a holder being removed, so the range check drops
                // such taps as well as any position of 100 or more.
                int posFlag = holder.getAdapterPosition();
                if (posFlag >= 0 && posFlag < 100) {
                    mDelegate.sendAppSwitchSurfaceCastScreen((ScreenLayoutDefines.tagSurfaceItem) item.getData(), posFlag);
                }
            }
        });
    }

    @Override
    public void onResumeView() {
        if (mDelegate != null) {
            // Asks the delegate to refresh the app surfaces each time the panel becomes visible
            // again.
            mDelegate.updateAppSurface();
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the clear request immediately, with no confirmation step.
        if (R.id.tv_app_clear == v.getId() && mDelegate != null) {
            mDelegate.sendClearAppSurfaceOperate();
        }
    }

    public void setNewData(List<SwitchItemEntity> data) {
        if (mSurfaceAdapter == null) {
            return;
        }
        mSurfaceAdapter.setNewData(data);
        // Runs after the adapter has the new list, so the empty view matches the new item count,
        // e.g. an empty list shows the empty view.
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
        // Passes the static sub-screen flag to hideView along with the clear button.
        ViewUtils.hideView(ControllerFragment.isSetupSubScreen, mTvClear);
    }

    public List<SwitchItemEntity> getAppNewData() {
        if (mSurfaceAdapter != null) {
            return mSurfaceAdapter.getData();
        }
        return null;
    }

    //region implement parent fun

    @Override
    protected int getViewLayoutId() {
        return R.layout.frm_switch_mapping_app;
    }

    //endregion
}
