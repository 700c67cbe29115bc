/*
 * Shows a dialog where the user picks one layout, either a fixed layout or a saved layout
 * snapshot, from a grid backed by LayoutSnapshotThumbnailListAdapter. The caller sets the current
 * choice with setDefaultLayout and the snapshots with setLayoutSnapshotList, then calls show().
 * Each show rebuilds the grid and preselects that choice. Taps move the highlight directly on the
 * tagged item views. Confirm turns the selected position back into a (flag, value) pair and
 * reports it through Callback only when it differs from the pair it started with.
 */
package belrenor.ux.fragment.setting.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.screen.ScreenLayoutDefines;

/**
 * 选择布局快照弹框
 */
public class SettingSelectLayoutSnapShotDialog extends Dialog {
    private static final String TAG = SettingSelectLayoutSnapShotDialog.class.getSimpleName();
    private LayoutSnapshotThumbnailListAdapter mLayoutSnapshotThumbnailListAdapter;
    private Callback mCallback;
    private Activity mActivity;

    private LinearLayout mLlContent;
    private GridView mGridView;
    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;

    /** 是否选择了布局快照 */
    private int mIsLayoutSnapshotId = 0;
    /** 固定布局项的位置 */
    private int mDefaultLayout = 1;

    /** 截屏列表 */
    private List<ScreenLayoutDefines.LayoutSnapshot> mLayoutSnapshotList;


    /**
     * Builds views, then wires the buttons that initView looked up, then sizes the window; the
     * listeners need the views to exist first.
     */
    public SettingSelectLayoutSnapShotDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws ClassCastException; the adapter
        // uses it to inflate rows and to load images.
        mActivity = (Activity) context;

        initView();

        initEvents();

        initWidthAndHeightByPercent();
    }

    public SettingSelectLayoutSnapShotDialog(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        super.show();

        // The grid is rebuilt after the dialog becomes visible, so each show reflects the latest
        // default and list.
        resetGridView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * onConfirm gets (0, n) for a fixed layout, where n is 1 for automatic and 2 for single
     * screen, or (1, id) for a snapshot.
     */
    public interface Callback {
        void onConfirm(int isLayoutSnapshotId, int defaultLayout);
        void onCancel();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** 设置默认的选择项
     * @param isLayoutSnapshotId 是否选择了布局快照
     * @param defaultLayout 固定布局项的位置
     */
    public void setDefaultLayout(int isLayoutSnapshotId, int defaultLayout) {
        // When isLayoutSnapshotId is nonzero, defaultLayout is a snapshot id; otherwise it is the
        // 1-based fixed layout number.
        mIsLayoutSnapshotId = isLayoutSnapshotId;
        mDefaultLayout = defaultLayout;
    }

    public void setLayoutSnapshotList(List<ScreenLayoutDefines.LayoutSnapshot> list) {
        mLayoutSnapshotList = list;
        // While hidden, the list is only stored and reaches the adapter on the next show(). While
        // visible, it is pushed and redrawn at once.
        if (isShowing() && mLayoutSnapshotThumbnailListAdapter != null) {
            mLayoutSnapshotThumbnailListAdapter.setLayoutSnapshotList(mLayoutSnapshotList, true);
        }
    }

    /**根据屏幕比例设置宽高 */
    private void initWidthAndHeightByPercent() {
        int screenWidth = Common.s_Metric.widthPixels;
        int screenHeight = Common.s_Metric.heightPixels;
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, a 1920x1080 screen gives a 1152x810 dialog.
        layoutParams.width = (int) (screenWidth * 3 / 5.0f);
        layoutParams.height = (int) (screenHeight * 3 / 4.0f);
        window.setAttributes(layoutParams);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    private void initView() {
        setContentView(R.layout.dialog_setting_select_layout_snap_shot);
        mLlContent = (LinearLayout) findViewById(R.id.llContent);
        mGridView = (GridView) findViewById(R.id.gridView);
        mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
    }

    private void resetGridView() {
        if (mLayoutSnapshotThumbnailListAdapter == null) {
            mLayoutSnapshotThumbnailListAdapter = new LayoutSnapshotThumbnailListAdapter(mActivity);
            mLayoutSnapshotThumbnailListAdapter.setGridView(mGridView);
        }
        else {
            // Resetting to 0 keeps setLayoutSnapshotList from restoring the previous show's
            // snapshot by id, so the default applied below decides the selection.
            mLayoutSnapshotThumbnailListAdapter.setSelectedPosition(0);
        }
        mLayoutSnapshotThumbnailListAdapter.setLayoutSnapshotList(mLayoutSnapshotList, false);

        // Example: (0, 2) selects position 1, single screen. (1, 42) selects the snapshot whose id
        // is 42, or position 0 if none matches.
        if (mIsLayoutSnapshotId != 0) {
            mLayoutSnapshotThumbnailListAdapter.setSelectedLayoutSnapshotId(mDefaultLayout);
        }
        else {
            mLayoutSnapshotThumbnailListAdapter.setSelectedPosition(mDefaultLayout - 1);
        }
        mGridView.setAdapter(mLayoutSnapshotThumbnailListAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int lastSelectPosition = mLayoutSnapshotThumbnailListAdapter.getSelectedPosition();
                LogUtils.d("resetGridView ,lastSelectPosition:" + lastSelectPosition +",position:" + position);
                // Tapping the already selected item changes nothing. A previous item that has
                // scrolled away was never highlighted on screen, so the adapter state alone is
                // updated for it.
                if (lastSelectPosition == -1) {
                    mGridView.findViewWithTag(position).setSelected(true);
                    mLayoutSnapshotThumbnailListAdapter.setSelectedPosition(position);
                }
                else if (lastSelectPosition != position) {
                    // 上次选中项可能已滚出可见区域,此时找不到对应的视图
                    View lastSelectView = mGridView.findViewWithTag(lastSelectPosition);
                    if (lastSelectView != null) {
                        lastSelectView.setSelected(false);
                    }
                    mGridView.findViewWithTag(position).setSelected(true);
                    mLayoutSnapshotThumbnailListAdapter.setSelectedPosition(position);
                }

            }
        });
    }

    private void initEvents() {
        mTvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });

        mTvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int isLayoutSnapshotId = 0;
                int defaultLayout = 1;

                int  position = mLayoutSnapshotThumbnailListAdapter.getSelectedPosition();
                // Positions above 1 are snapshots. A null item yields id 0.
                if (position > 1) {
                    isLayoutSnapshotId = 1;
                    ScreenLayoutDefines.LayoutSnapshot layoutSnapshot = (ScreenLayoutDefines.LayoutSnapshot) mLayoutSnapshotThumbnailListAdapter.getItem(position);
                    defaultLayout = layoutSnapshot==null ? 0 : (int) layoutSnapshot.id;
                }
                else {//adapter里panel是以1开始的,position要+1
                    isLayoutSnapshotId = 0;
                    // Example: position 0 gives (0, 1) and position 1 gives (0, 2). With no
                    // selection, -1 gives (0, 0).
                    defaultLayout = position + 1;
                }
                //参数都相等,直接退出不回调
                if (isLayoutSnapshotId == mIsLayoutSnapshotId && mDefaultLayout == defaultLayout) {
                    // An unchanged choice closes without calling back, so the caller only hears
                    // about real changes.
                    dismiss();
                    return;
                }

                if (mCallback != null) {
                    mCallback.onConfirm(isLayoutSnapshotId, defaultLayout);
                }
                dismiss();
            }
        });
    }

}
