/*
 * Shows a dialog with a grid of group surfaces, taken from the callback, from which the user picks
 * the groups that should receive a file. Rows whose FixSourceStatus is 1 are fixed sources: they
 * are drawn disabled, they never count toward the all-select or confirm state, and they are
 * removed from the selection before it reaches clickConfirm. The adapter's notifyDataSetChanged is
 * overridden so that each refresh also recomputes the all-select and confirm buttons, which keeps
 * them in step with the selection. The view fields are filled by setupViewGroup, which has to run
 * inside the base constructor before this constructor wires up the adapter.
 */
package belrenor.ux.form.pad;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.FrameHelper;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.ux.CustomDialog;
import belrenor.ux.DataListAdapter;
import belrenor.ux.OnMultiClickListener;

/**
 * 班级分桌窗口
 *
 */
public class FrmHomeSendFileChoiceGroup extends FrameHelper.AbsFrame {

    /**
     * Supplies the group list at construction and on updateUI, and receives the confirmed
     * selection; it is checked for null only on confirm.
     */
    private Callback mCallback;

    private DataListAdapter<ScreenLayoutDefines.tagSurfaceItem> mAdapter;

    private GridView mGvGroup;

    private TextView mTvCancel;

    private TextView mTvConfirm;

    private TextView mTvAllSelect;

    /**
     * Dialog that hosts this frame's view; show, dismiss and isShowing all delegate to it.
     */
    public Dialog mDialog;

    public interface Callback {

        /**
         * Receives the selected items with every fixed-source item (FixSourceStatus 1) already
         * removed.
         */
        void clickConfirm(List<ScreenLayoutDefines.tagSurfaceItem> selectedGroupItemList);

        List<ScreenLayoutDefines.tagSurfaceItem> getGroupSurfaceList();

    }

    public FrmHomeSendFileChoiceGroup(Activity activity, Callback callback) {
        super(activity);

        mCallback = callback;

        // The list is read once here to seed the adapter; later changes are picked up only through
        // updateUI.
        List<ScreenLayoutDefines.tagSurfaceItem> groupItemList = callback.getGroupSurfaceList();
        LogUtils.v("ccc groupItemList:"+groupItemList);
        mAdapter = buildApadter(groupItemList);
        // mGvGroup is assigned only in setupViewGroup, so this line needs that method to have run
        // during super(activity).
        mGvGroup.setAdapter(mAdapter);
        mGvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is tracked by grid position in the adapter; a tap on a fixed-source
                // row also reaches the adapter here, and such rows are filtered out later on
                // confirm.
                mAdapter.setPickSelected(position);
            }
        });

        // Sets the starting all-select and confirm states from the adapter's initial selection.
        freshAllSelectButton();

        freshConfirmButton();

        // Touching outside closes the dialog, and its content is sized at dp550 by dp370.
        mDialog = new CustomDialog(activity,R.style.dialog_ios_style, Gravity.NO_GRAVITY);
        mDialog.setCanceledOnTouchOutside(true);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                (int)activity.getResources().getDimension(R.dimen.dp550),
                (int)activity.getResources().getDimension(R.dimen.dp370)
        );
        mDialog.setContentView(getViewGroup(), params);
    }

    @Override
    public void onServiceConnected(Service service) {

    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup)mFlater.inflate(R.layout.frm_home_send_file_choice_group, null);
        mGvGroup = (GridView) mView.findViewById(R.id.gridView);
        mTvCancel = (TextView) mView.findViewById(R.id.textView_cancle);
        mTvConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
        mTvAllSelect = (TextView) mView.findViewById(R.id.allselect_button);
    }

    /**
     * Replaces the shown rows with a fresh list read from the callback.
     */
    public void updateUI(){
        mAdapter.setShowDataList(mCallback.getGroupSurfaceList());
    }

    private DataListAdapter<ScreenLayoutDefines.tagSurfaceItem> buildApadter(List<ScreenLayoutDefines.tagSurfaceItem> list) {

        return new DataListAdapter<ScreenLayoutDefines.tagSurfaceItem>(mActivity,
                new DataListAdapter.ListAdapterInterface<ScreenLayoutDefines.tagSurfaceItem>() {

                    @Override
                    public boolean isSameObject(ScreenLayoutDefines.tagSurfaceItem m1, ScreenLayoutDefines.tagSurfaceItem m2) {
                        return false;
                    }

                    @Override
                    public void regesterListeners(DataListAdapter.ViewHolder holder, int position) {
                    }

                    @Override
                    public void initListViewItem(View v, DataListAdapter.ViewHolder holder, DataListAdapter<ScreenLayoutDefines.tagSurfaceItem> adapter, int position) {

                        ScreenLayoutDefines.tagSurfaceItem groupItem = adapter.getDataShowList().get(position);
                        holder.tvs[0].setText(groupItem.Name);

                        // FixSourceStatus 1 marks a fixed source, and its whole row is disabled.
                        // Enabled rows take their selected state from the adapter's position
                        // selection; disabled rows are always shown unselected.
                        if(groupItem != null && groupItem.FixSourceStatus != 1){
                            holder.vs[0].setEnabled(true);
                            holder.tvs[0].setEnabled(true);
                            holder.ivs[0].setEnabled(true);
                            holder.ivs[1].setEnabled(true);

                            if (mAdapter.isContainPosition(position)) {
                                holder.vs[0].setSelected(true);
                            } else {
                                holder.vs[0].setSelected(false);
                            }
                        }else {
                            holder.vs[0].setEnabled(false);
                            holder.tvs[0].setEnabled(false);
                            holder.ivs[0].setEnabled(false);
                            holder.ivs[1].setEnabled(false);
                            holder.vs[0].setSelected(false);
                        }

                    }

                    @Override
                    public void initLayout(View v, DataListAdapter.ViewHolder holder) {
                        // The item layout gives one name text, two icons and one container whose
                        // selected state marks the row as picked; initListViewItem indexes these
                        // arrays.
                        holder.root = v;
                        holder.tvs = new TextView[1];
                        holder.ivs = new ImageView[2];
                        holder.vs = new View[1];

                        holder.tvs[0] = (TextView) v.findViewById(R.id.textView_name);
                        holder.ivs[0] = (ImageView) v.findViewById(R.id.imageView1);
                        holder.ivs[1] = (ImageView) v.findViewById(R.id.imageView2);
                        holder.vs[0] = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.frm_home_send_file_choice_group_item;
                    }
                }, list) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                freshAllSelectButton();
                freshConfirmButton();
            }
        };
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        // One shared listener dispatches by view id for cancel, confirm and all-select.
        View.OnClickListener listener = buildListener();
        mTvCancel.setOnClickListener(listener);
        mTvConfirm.setOnClickListener(listener);
        mTvAllSelect.setOnClickListener(listener);
    }

    @Override
    public void setupUiEvents() {

    }

    private View.OnClickListener buildListener(){
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {

                switch (v.getId()){
                    // Cancel only closes the dialog; no callback is made.
                    case R.id.textView_cancle:{
                        dismiss();
                        break;
                    }
                    case R.id.textView_confirm:{
                        // The dialog closes before the callback runs, even when mCallback is null.
                        dismiss();
                        if(mCallback != null){
                            List<ScreenLayoutDefines.tagSurfaceItem> mselectDatas = mAdapter.getSelectedDatas();
                            // Walks backward so that removing index i does not shift the indices
                            // still to be visited; for example, removing index 2 of 4 leaves
                            // indices 0 and 1 unchanged.
                            for (int i = mselectDatas.size()-1; i >= 0; i--) {
                                if(mselectDatas.get(i).FixSourceStatus == 1){ //固定源不可选
                                    mselectDatas.remove(i);
                                }
                            }
                            mCallback.clickConfirm(mselectDatas);
                        }
                        break;
                    }
                    case R.id.allselect_button:{
                        // Toggles the button first and then applies the new state: selected
                        // selects every row, while unselected clears the selection and redraws.
                        mTvAllSelect.setSelected(!mTvAllSelect.isSelected());
                        if(mTvAllSelect.isSelected()){
                            mAdapter.setSelectedAll();
                        }else{
                            mAdapter.clearSelection();
                            // Redrawing through the overridden notifyDataSetChanged also refreshes
                            // both buttons.
                            mAdapter.notifyDataSetChanged();
                        }
                        // Confirm is refreshed in both branches so that it matches the new
                        // selection.
                        freshConfirmButton();
                    }
                }
            }
        };
    }

    private void freshAllSelectButton(){
        // All-select shows as selected only when every non-fixed row is selected and at least one
        // non-fixed row exists. Example: FixSourceStatus [1,0,0] with positions 1 and 2 selected
        // gives isAllSelected true and isAllUnOptional false, so the button is selected; if every
        // row is fixed, or the list is empty, both flags stay true and the button is unselected.
        boolean isAllSelected = true;
        boolean isAllUnOptional = true;

        List<ScreenLayoutDefines.tagSurfaceItem> groupItemList = mAdapter.getDataShowList();
        for (int i = 0;i < groupItemList.size();i++){
            if(groupItemList.get(i).FixSourceStatus != 1){
                if(!mAdapter.isContainPosition(i)){
                    isAllSelected = false;
                    break;
                }
            }
        }

        // The second pass only checks whether any row can be selected at all.
        for (int i = 0;i < groupItemList.size();i++){
            if(groupItemList.get(i).FixSourceStatus != 1){
                isAllUnOptional = false;
                break;
            }
        }

        mTvAllSelect.setSelected(isAllSelected && !isAllUnOptional);
    }

    private void freshConfirmButton(){
        List<ScreenLayoutDefines.tagSurfaceItem> selectDatas = mAdapter.getSelectedDatas();
        // Confirm is enabled only when the selection holds at least one non-fixed item; a
        // selection that is empty or holds only fixed rows keeps it disabled.
        boolean canClickConfrim = false;
        for (int i = 0;i < selectDatas.size();i++){
            if(selectDatas.get(i).FixSourceStatus != 1){
                canClickConfrim = true;
                break;
            }
        }

        mTvConfirm.setEnabled(canClickConfrim);
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }
}
