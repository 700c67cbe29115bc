/*
 * Binds inspection items to list rows, giving each item a checker sub-layout chosen by its id and
 * inflated into a ViewStub when the holder is created. getItemViewType turns the entity id into a
 * layout resource. onCreateDefViewHolder inflates that layout into the stub. converter then draws
 * the entity and resets the row's shared widgets. The public refresh methods redraw only the
 * title, unit and data parts whose flags are set on the entity, and they clear those flags, so
 * callers can push later changes into an already bound holder. Clicks on the action text and the
 * info icon go to two optional listeners.
 */
package belrenor.ux.delegate.inspection;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemViewClickListener;
import belrenor.liba.ViewUtils;
import belrenor.ux.OnMultiClickListener;

public class InspectionAdapter extends BaseAdapter<InspectionEntity> {

    /**
     * Read inside the click callback, not at bind time, so a listener set after rows are bound
     * still gets clicks; while null, action clicks do nothing.
     */
    private OnItemViewClickListener<InspectionEntity> mOnItemViewClickListener;
    /**
     * Only ever called for the video quality row, because initListeners attaches the info click to
     * no other item.
     */
    private OnItemViewClickListener<InspectionEntity> mOnItemInfoClickListener;

    public InspectionAdapter(List<InspectionEntity> list) {
        super(list, R.layout.item_inspection_checker);
    }

    /**
     * The view type is a layout resource id rather than a small index. onCreateDefViewHolder
     * passes it to the ViewStub, and refreshItemDataView compares holder.getItemViewType() against
     * the same layout ids. A null item falls back to the base default type.
     */
    @Override
    public int getItemViewType(int position) {
        InspectionEntity itemEntity = getItem(position);
        if(itemEntity==null) return super.getDefItemViewType(position);
        return getCheckerLayoutId(itemEntity.id);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateDefViewHolder(parent, viewType);
        ViewStub viewStub = viewHolder.getView(R.id.vs_checker_content);
        // viewType is the checker layout id, -1 when none was found
        if(viewStub!=null && viewType != -1){
            // The layout must be set before the stub is made visible, because making a ViewStub
            // visible inflates whatever layout it holds at that moment.
            viewStub.setLayoutResource(viewType);
            viewStub.setVisibility(View.VISIBLE);
        }
        return viewHolder;
    }

    @Override
    protected void converter(BaseViewHolder holder, InspectionEntity item) {
        // Title and data are written first, then the shared widget states below are reset, then
        // the per-id settings are applied.
        refreshItemView(holder, item);
        // The info icon's gone state depends on whether this is the video quality item, which is
        // the same test initListeners uses to attach the info click.
        holder.setBackgroundColor(R.id.v_checker_content, ResUtils.getColor(R.color.white))
                .setGone(R.id.iv_checker_info, item.id == R.id.inspect_item_video_quality)
                .setGone(R.id.tv_inspect_status, false)
                .setGone(R.id.tv_inspect_action, true)
                .setGone(R.id.tv_inspect_up, true)
                .setGone(R.id.tv_inspect_down, true)
                .setGone(R.id.g_inspect_up, true)
                .setActivated(R.id.tv_inspect_action, false)
        ;
        if(item.id == R.id.inspect_item_sound_quality){
            holder.setDrawableLeftOrNull(R.id.tv_inspect_up, -1)
                    .setDrawableLeftOrNull(R.id.tv_inspect_down, -1)
            ;
        }else if(item.id == R.id.inspect_item_network){
            // Network rows get a dp10 down icon, super-small down text and the speed-test label on
            // the action text.
            holder.setGone(R.id.g_inspect_up, true)
                    .setViewSize(R.id.iv_inspect_down, ResUtils.getDimensionPixelSize(R.dimen.dp10))
                    .setTextSize(R.id.tv_inspect_down, ResUtils.getDimension(R.dimen.text_size_super_small))
                    .setSafeText(R.id.tv_inspect_action, R.string.inspection_speed_test)
                    .setGone(R.id.tv_inspect_action, true);
        }else if(item.id == R.id.inspect_item_cpu){
            // The CPU chart is set up again on every bind: it gets no marker and a Y maximum of
            // 200, then receives data2 as a raw List.
            LineChart lineChart = holder.getView(R.id.lc_inspect_polyline);
            if(lineChart!=null){
                InspectionUtility.setupNoneLineChartMark(lineChart);
                InspectionUtility.setupAxisYMaximum(lineChart, 200);
                //noinspection unchecked
                InspectionUtility.updateLineChartData(lineChart,(List) item.data2);
            }
        }
    }

    @Override
    protected void initListeners(BaseViewHolder holder, InspectionEntity item) {
        // Forwards the holder, the item and the clicked view, so the listener can pass the same
        // holder back into the refresh methods.
        holder.setOnClickListener(R.id.tv_inspect_action, new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                if(mOnItemViewClickListener != null){
                    mOnItemViewClickListener.onItemClick(holder, item, v);
                }
            }
        });
        if(item.id == R.id.inspect_item_video_quality){
            holder.setOnClickListener(R.id.iv_checker_info, new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View v) {
                    if(mOnItemInfoClickListener != null){
                        mOnItemInfoClickListener.onItemClick(holder, item, v);
                    }
                }
            });
        }
    }

    /**
     * A linear scan that returns the first entity whose id matches, so if ids repeat the earlier
     * row wins; it returns null when there is no match.
     */
    public InspectionEntity findEntityById(int id){
        int size = getDataSize();
        for(int i=0;i<size;++i){
            InspectionEntity entity = getItem(i);
            if(entity!=null && entity.id==id){
                return entity;
            }
        }
        return null;
    }

    /**
     * Uses the same scan as findEntityById but returns the position, or -1 when no entity has the
     * id.
     */
    public int findEntityIndexById(int id){
        int size = getDataSize();
        for(int i=0;i<size;++i){
            InspectionEntity entity = getItem(i);
            if(entity!=null && entity.id==id){
                return i;
            }
        }
        return -1;
    }

    /**
     * Each half checks its own flag on the entity, so calling this with nothing changed writes
     * nothing to the views.
     */
    public void refreshItemView(BaseViewHolder holder, InspectionEntity item) {
        refreshItemTitleView(holder, item);
        refreshItemDataView(holder, item);
    }

    public void refreshItemTitleView(BaseViewHolder holder, InspectionEntity item) {
        // 如果数据没有更新，则不再刷新
        if(!item.updateTitle) return;
        // The flag is cleared before the views are written, so the next call does nothing until
        // setTitle stores a different title or setUpdateTitle(true) forces a redraw.
        item.updateTitle = false;
        holder.setImageResource(R.id.iv_checker_icon, item.icon)
                .setText(R.id.tv_checker_title, item.title);
    }

    public void refreshItemDataView(BaseViewHolder holder, InspectionEntity item) {
        // Unit texts are drawn only for the network item, and only after setUnit1 or setUnit2 has
        // changed a value.
        if(item.updateUnit && item.id == R.id.inspect_item_network){
            item.updateUnit = false;
            holder.setSafeText(R.id.tv_inspect_up_unit, item.unit1)
                    .setSafeText(R.id.tv_inspect_down_unit, item.unit2);
        }
        // 如果数据没有更新，则不再刷新
        if(!item.updateData) return;
        item.updateData = false;
        // The holder's view type is the layout id from getItemViewType, and it decides what data1
        // and data2 must hold. Progress layouts take text and an Integer, up/down layouts take two
        // texts, and line layouts take text and a List. A value of any other type is skipped
        // without error. For example, text "45%" with the Integer 45 sets both the label and the
        // bar, but a data2 of 0L is a Long, so the progress bar is left unchanged.
        int viewType = holder.getItemViewType();
        if(viewType == R.layout.layout_inspect_progress_checker){
            if(item.data1 instanceof CharSequence) {
                holder.setSafeText(R.id.tv_inspect_used, (CharSequence) item.data1);
            }
            if(item.data2 instanceof Integer){
                holder.setProgress(R.id.pb_inspect_used, (Integer) item.data2);
            }
        }else if(viewType == R.layout.layout_inspect_up_down_checker
                || viewType == R.layout.layout_inspect_net_up_down_checker){

            if(item.data1 instanceof CharSequence) {
                holder.setSafeText(R.id.tv_inspect_up, (CharSequence) item.data1);
            }
            if(item.data2 instanceof CharSequence) {
                holder.setSafeText(R.id.tv_inspect_down, (CharSequence) item.data2);
            }
        }else if(viewType == R.layout.layout_inspect_line_checker){
            if(item.data1 instanceof CharSequence) {
                holder.setSafeText(R.id.tv_inspect_used, (CharSequence) item.data1);
            }
            if(item.data2 instanceof List){
                LineChart lineChart = holder.getView(R.id.lc_inspect_polyline);
                //noinspection unchecked
                InspectionUtility.updateLineChartData(lineChart,(List) item.data2);
                // The chart is made visible only once it holds data, and only if it is currently
                // GONE. The change is posted to the view's queue rather than applied during this
                // call.
                if(lineChart != null && lineChart.getVisibility() == View.GONE){
                    lineChart.post(new Runnable() {
                        @Override
                        public void run() {
                            lineChart.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * bTesting becomes the action view's activated state, which refreshItemStatusView requires
     * before it shows any status.
     */
    public void refreshItemActionView(BaseViewHolder holder, String text, boolean bTesting) {
        holder.setSafeText(R.id.tv_inspect_action, text)
                .setActivated(R.id.tv_inspect_action, bTesting);
    }

    public void refreshItemStatusView(BaseViewHolder holder, String status) {
        TextView action = holder.getView(R.id.tv_inspect_action);
        // A status that arrives while the action view is not activated is dropped. The activated
        // state is not cleared here, so each later call replaces the status text again.
        if(action!=null && action.isActivated()){
            ViewUtils.setSafeText(action, R.string.done);
            holder.setSafeVisibleText(R.id.tv_inspect_status, status);
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<InspectionEntity> l) {
        mOnItemViewClickListener = l;
    }

    public void setOnItemInfoClickListener(OnItemViewClickListener<InspectionEntity> l) {
        mOnItemInfoClickListener = l;
    }

    /**
     * Memory, disk and any unknown id all fall through to the progress layout, so this switch
     * never returns -1.
     */
    private int getCheckerLayoutId(int entityId) {
        switch (entityId) {
            case R.id.inspect_item_video_quality:
            case R.id.inspect_item_sound_quality:
                return R.layout.layout_inspect_up_down_checker;
            case R.id.inspect_item_network:
                return R.layout.layout_inspect_net_up_down_checker;
            case R.id.inspect_item_cpu:
                return R.layout.layout_inspect_line_checker;
            case R.id.inspect_item_mem:
            case R.id.inspect_item_hard:
            default:
                return R.layout.layout_inspect_progress_checker;
        }
    }
}
