/*
 * Connects the home screen's inspection function to a FrmInspectionLayout and to the presenter. A
 * click builds six fresh entities, shows them in the layout, and asks the presenter to start
 * inspecting. The layout is created once and reused, and its dismiss callback asks the presenter
 * to stop. The public refresh, show and update methods forward data to the layout only once it
 * exists, and most of them only while it is showing. The send methods pass requests to the
 * presenter whenever one is attached.
 */
package belrenor.ux.delegate.inspection;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ThreeTuple;
import belrenor.common.TwoTuple;
import belrenor.libj.CollectionUtils;
import belrenor.nt.model.basic.BoxBasicDefines;
import belrenor.ux.delegate.core.AbsMoreDelegate;

public class InspectionDelegate extends AbsMoreDelegate<InspectionPresenter> {

    /**
     * Stays null until the first getInspectionLayout call that has an Activity, and the null
     * checks in the other methods depend on that.
     */
    private FrmInspectionLayout mInspectionLayout;

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_inspection, R.string.home_inspection, R.drawable.selector_func_inspection);
    }

    @Override
    public void onViewClick(int vid) {
        // getInspectionLayout() is evaluated before generateEntity(), so the layout already exists
        // when addCheckItem checks for it, even on the first click.
        getInspectionLayout().setNewData(generateEntity()).show();
        if(getPresenter()!=null) getPresenter().sendInspectStart();
    }

    @Override
    public void onDisconnectController() {
        dismiss();
    }

    public FrmInspectionLayout getInspectionLayout() {
        Activity activity = getActivity();
        if(activity==null) return null;
        if(mInspectionLayout==null){
            mInspectionLayout = new FrmInspectionLayout(activity, this);
            // Every dismissal of the layout, including the one triggered by
            // onDisconnectController, sends the stop request.
            mInspectionLayout.setDismissRun(new Runnable() {
                @Override
                public void run() {
                    releaseInspectionData();
                }
            });
        }
        return mInspectionLayout;
    }

    private void releaseInspectionData() {
        if(getPresenter()!=null) getPresenter().sendInspectStop();
    }

    /**
     * Insertion order sets row order: memory, CPU, disk, network, video, then sound.
     */
    private List<InspectionEntity> generateEntity() {
        ArrayList<InspectionEntity> entities = new ArrayList<>(6);
        addCheckItem(entities, R.id.inspect_item_mem, R.drawable.icon_inspect_mem);
        addCheckItem(entities, R.id.inspect_item_cpu, R.drawable.icon_inspect_cpu);
        addCheckItem(entities, R.id.inspect_item_hard, R.drawable.icon_inspect_hdd);
        addCheckItem(entities, R.id.inspect_item_network, R.drawable.icon_inspect_network);
        addCheckItem(entities, R.id.inspect_item_video_quality, R.drawable.icon_inspect_video);
        addCheckItem(entities, R.id.inspect_item_sound_quality, R.drawable.icon_inspect_sound);
        return entities;
    }

    /**
     * The entity is always added to the list. The initial title and data are pushed only when the
     * layout already exists.
     */
    private void addCheckItem(List<InspectionEntity> entities, int entityId, int icon){
        InspectionEntity item = InspectionEntity.create().setId(entityId).setIcon(icon);
        entities.add(item);
        if (mInspectionLayout == null) return;
        mInspectionLayout.refreshTitle(item, InspectionUtility.mapperItemTitleObj(entityId, null));

        // Every item except video quality starts with 0L in both slots, while video starts with
        // null in both. Both kinds of value are Long or null, not Integer or CharSequence.
        Object data1 = null, data2 = 0L;
        if (entityId == R.id.inspect_item_video_quality){
            data2 = null;
        }else {
            data1 = 0L;
        }
        mInspectionLayout.refreshData(item, data1, data2);
    }

    public void refreshItemTitle(int entityId, Object extra) {
        if (mInspectionLayout == null) return;
        // The title is rebuilt through the mapper with the caller's extra value, while
        // addCheckItem passes null for it.
        mInspectionLayout.refreshItemTitle(entityId, InspectionUtility.mapperItemTitleObj(entityId, extra));
    }

    public void refreshItemData(int entityId, Object data1, Object data2) {
        if (mInspectionLayout == null) return;
        mInspectionLayout.refreshItemData(entityId, data1, data2);
    }

    public boolean isShowing() {
        // Also confirms that the layout is non-null, which is why the methods guarded by it can
        // dereference mInspectionLayout directly.
        return mInspectionLayout != null && mInspectionLayout.isShowing();
    }

    private void dismiss(){
        if(mInspectionLayout!=null && mInspectionLayout.isShowing()){
            mInspectionLayout.dismiss();
        }
    }

    public void showInspectNetSpeedLevel(int netLevel) {
        if(!isShowing()) return;
        mInspectionLayout.refreshItemStatus(netLevel);
    }

    public void startNetTestChecker() {
        if(getPresenter()!=null) getPresenter().sendInspectNetStart();
    }

    public void stopNetTestChecker() {
        if(getPresenter()!=null) getPresenter().sendInspectNetStop();
    }

    public void showVideoInfo(List<ThreeTuple<String, String, String>> info) {
        if(mInspectionLayout!=null) mInspectionLayout.showInspectionVideoInfoPop(info);
    }

    public void sendGetVideoInfo() {
        if(getPresenter()!=null) getPresenter().sendInspectGetVideoInfo();
    }

    public void sendGetVideoTabList() {
        if(getPresenter()!=null) getPresenter().sendInspectGetVideoTabList();
    }

    public void sendGetSoundTabList() {
        if(getPresenter()!=null) getPresenter().sendInspectGetSoundTabList();
    }

    /**
     * Video and sound tab lists open the same chart dialog method and differ only in which
     * presenter request produced them.
     */
    public void showVideoTabChartData(List<TwoTuple<Integer, String>> tabs) {
        if(!isShowing()) return;
        mInspectionLayout.showInspectionChartDialog(tabs);
    }

    public void showSoundTabChartData(List<TwoTuple<Integer, String>> tabs) {
        if(!isShowing()) return;
        mInspectionLayout.showInspectionChartDialog(tabs);
    }

    public void sendGetInfoDataByType(int type) {
        if(getPresenter()!=null) getPresenter().sendInspectGetInfoByType(type);
    }

    /**
     * A null or empty list is ignored. Any type other than microphone or speaker is sent to the
     * video chart setup.
     */
    public void showChartInfoData(int type, List<InspectionLineChartDialog.GroupItem> items) {
        if(!isShowing()) return;
        if(items==null || CollectionUtils.isEmpty(items)) return;
        // The mic and speaker types are the sound quality types
        if((type == BoxBasicDefines.INSPECT_TYPE_SOUND_MIC) || (type == BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER))
            mInspectionLayout.setupSoundChartDialogData(type, items);
        else
            mInspectionLayout.setupVideoChartDialogData(type, items);
    }

    public void updateChartInfoData(int type, InspectionLineChartDialog.LineItem dot) {
        if(!isShowing()) return;
        // Adds one point to an open line chart dialog; it is dropped while the layout is not
        // showing.
        mInspectionLayout.updateLineChartDialogData(type, dot);
    }

    public void sendUnsubscribeInfoNotify(int type) {
        if(getPresenter()!=null) getPresenter().sendUnsubscribeInfoNotify(type);
    }

    @Override
    public int getDefGroup() {
        return 4;
    }
}
