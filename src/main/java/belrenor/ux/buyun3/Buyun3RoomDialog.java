/*
 * Shows a department tree beside a grid of rooms so the user can pick one room and then confirm it
 * or sign out. setDeptList flattens the department tree into mDeptList. Clicking a department
 * reports its id to the listener and records it as mCurDeptId, along with its full path name.
 * Clicking a room toggles its highlight, stores the room id with the department it was picked
 * under in mSelectRoom, and shows one removable label that enables confirm. Confirm passes the
 * room id to onBind, and cancel calls onLogout and dismisses. As rows are laid out, the department
 * list widens to fit its widest visible row.
 */
package belrenor.ux.buyun3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.ResUtils;
import belrenor.common.TwoModifieTuple;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.libj.StringUtils;
import belrenor.nt.model.buyun3.Buyun3Defines;
import belrenor.ux.DataListAdapter;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.widget.tree.Node;
import belrenor.ux.widget.tree.TreeListViewAdapter;

public class Buyun3RoomDialog extends Dialog implements View.OnClickListener {
    /**
     * Appended after every ancestor name in getFullDeptName, so a path always ends with it and the
     * room name follows directly.
     */
    private static final String LINE = " — ";
    private ListView mLvDeptContent;
    private HorizontalScrollView mHsvDeptContent;
    private GridView mGvContent;
    private DataListAdapter<Buyun3Defines.RoomDTO> mRoomAdapter;
    private LinearLayout mLlSelectedContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Id of the department last activated in the tree; compared with mSelectRoom.second to tell
     * whether the grid still shows the selected room's department.
     */
    private String mCurDeptId;
    /**
     * Flattened pre-order department nodes, cleared and refilled by each non-empty setDeptList and
     * handed to DeptTreeAdapter in initData.
     */
    private final List<Node<String, String>> mDeptList = new ArrayList<>();
    private DeptTreeAdapter mTreeAdapter;
    private Buyun3RoomAdapter mBuyun3RoomAdapter;
    /**
     * first is the selected room id, set to null on removal while the tuple itself is kept; second
     * is the department id that was current when the room was picked.
     */
    private TwoModifieTuple<String, String> mSelectRoom;

    private List<Buyun3Defines.RoomDTO> mRoomList;
    /**
     * Path prefix such as "A — B — " for department B under A; "A — B — Room1" becomes the
     * selected label.
     */
    private String mFullDeptName = "";

    private OnConfirmListener mListener;

    /**
     * Closing by back press or outside touch dismisses without going through onClick, so onLogout
     * is not called on that path.
     */
    public Buyun3RoomDialog(Context context) {
        super(context, R.style.dialog_ios_style);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public static Buyun3RoomDialog create(Context context) {
        return new Buyun3RoomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buyun3_room);
        mLvDeptContent = findViewById(R.id.lv_buyun3_dept_content);
        mHsvDeptContent = findViewById(R.id.hsv_buyun3_dept_content);
        mGvContent = findViewById(R.id.gv_buyun3_content);
        mLlSelectedContent = findViewById(R.id.ll_buyun3_selected_content);
        mTvCancel = findViewById(R.id.textView_cancle);
        mTvConfirm = findViewById(R.id.textView_confirm);

        // The cancel button is relabelled as sign-out; both buttons are routed to onClick.
        mTvCancel.setText(R.string.buyun3_sign_out);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mGvContent.setEmptyView(findViewById(R.id.ll_buyun3_empty));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initData runs on every start, so adapters are rebuilt and any selection is cleared each
        // time the dialog is shown; setters called before show only store data for it.
        initData();
    }

    private void initData() {
        // Room click: clears the previously highlighted cell, then toggles the clicked one.
        // Clicking the selected cell again turns it off and removes the selection; clicking
        // another cell highlights it and replaces the selection.
        mBuyun3RoomAdapter = new Buyun3RoomAdapter((view, position) -> {
            Buyun3Defines.RoomDTO item = mRoomAdapter.getItem(position);
            if (item == null) {
                return;
            }
            int selectIndex = mBuyun3RoomAdapter.getSelectIndex();
            // Read before clearing, because when the clicked cell is the previously selected one
            // the clear would switch it off and the toggle would then see the wrong state.
            boolean wasActivated = view.isActivated();
            setListViewItemUnActivated(mGvContent, selectIndex);

            view.setActivated(!wasActivated);
            mBuyun3RoomAdapter.setSelectIndex(position);

            if (view.isActivated()) {
                updateSelectedItem(item.getId(), mFullDeptName + item.getName());
            } else {
                removeSelectedItem();
            }
        });
        mRoomAdapter = new DataListAdapter<>(getContext(), mBuyun3RoomAdapter, mRoomList);
        mGvContent.setAdapter(mRoomAdapter);

        mTreeAdapter = new DeptTreeAdapter(mDeptList);
        mLvDeptContent.setAdapter(mTreeAdapter);
        // Department click: the old row is cleared before the toggle, so clicking the already
        // selected row switches it off and then back on, keeping it active.
        mLvDeptContent.setOnItemClickListener(new OnMultiClickListener.OnItemClick() {
            @Override
            public void onMultiClick(AdapterView<?> parent, View view, int position, long id) {
                Node<String, String> item = (Node<String, String>) mTreeAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                setListViewItemUnActivated(mLvDeptContent, mTreeAdapter.getSelectIndex());
                view.setActivated(!view.isActivated());
                mTreeAdapter.setSelectIndex(position);

                // The listener is told on every click, before mFullDeptName and mCurDeptId are
                // updated.
                if (mListener != null) {
                    mListener.onDeptSelected(item.getId());
                }

                if (view.isActivated()) {
                    mFullDeptName = getFullDeptName(item);
                    mCurDeptId = item.getId();
                }
            }
        });

        mTreeAdapter.setOnExpandItemPaddingChanged(new DeptTreeAdapter.OnExpandItemPaddingChangedListener() {
            @Override
            public void onPaddingChanged(int maxWidth) {
                // Posted so it runs after layout, when the scroll view has a measured width. The
                // list is never made narrower than that viewport: requested 300 with a viewport of
                // 400 gives 400.
                mLvDeptContent.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = mLvDeptContent.getLayoutParams();
                        int spare = mHsvDeptContent.getMeasuredWidth();
                        int max = Math.max(maxWidth, spare);

                        // Layout params are reset only when the width actually changes, since
                        // setupViewLevelPadding can request widths repeatedly during row binding.
                        if (layoutParams != null && max != layoutParams.width) {
                            layoutParams.width = max;
                            mLvDeptContent.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        });

        // Confirm stays disabled until a room is picked, and any selected-room label left from a
        // previous showing is removed.
        mTvConfirm.setEnabled(false);
        mSelectRoom = null;
        mLlSelectedContent.removeAllViewsInLayout();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textView_cancle) {
            if (mListener != null) {
                mListener.onLogout();
            }
            dismiss();
        } else if (view.getId() == R.id.textView_confirm) {
            // Confirm does not dismiss the dialog; the listener receives only the room id, and
            // nothing happens when no room is selected.
            String selectRoomId = getSelectRoomId();
            if (selectRoomId != null & mListener != null) {
                mListener.onBind(selectRoomId);
            }
        } else if (view.getId() == R.id.iv_selected_icon) {
            removeSelectedItem();
        }
    }

    @Override
    public void show() {
        // The size is applied after super.show. It is 65% of screen width and 80% of height; a
        // 1920x1080 metric gives 1248x864.
        super.show();
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (Common.s_Metric.widthPixels * 0.65f);
        layoutParams.height = (int) (Common.s_Metric.heightPixels * 0.8f);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * While showing, the previous room is re-highlighted only if it is in the new list and the
     * same department is still current; otherwise the highlight index becomes -1.
     */
    public Buyun3RoomDialog setRoomList(List<Buyun3Defines.RoomDTO> roomList) {
        this.mRoomList = roomList;
        if (isShowing() && mRoomAdapter != null) {
            if (mBuyun3RoomAdapter != null) {
                mBuyun3RoomAdapter.setSelectIndex(findOldSelectRoomIndex(roomList));
            }
            mRoomAdapter.setShowDataList(roomList);
        }
        return this;
    }

    /**
     * A null or empty list is ignored and the current tree is kept.
     */
    public Buyun3RoomDialog setDeptList(List<Buyun3Defines.DeptTreeNodeDTO> deptList) {
        if (!CollectionUtils.isEmpty(deptList)) {
            mDeptList.clear();
            for (Buyun3Defines.DeptTreeNodeDTO deptTreeNodeDTO : deptList) {
                mapperDeptTreeNode2Node(deptTreeNodeDTO, mDeptList);
            }

            Window window = this.getWindow();
            if (mLvDeptContent != null && window != null && window.getAttributes() != null) {
                ViewGroup.LayoutParams layoutParams = mLvDeptContent.getLayoutParams();
                if (layoutParams != null) {
                    // The department column gets 27% of the window width, so 1248 gives 336.
                    layoutParams.width = (int) (window.getAttributes().width * 0.27f);
                    mLvDeptContent.setLayoutParams(layoutParams);
                }
            }

            if (mTreeAdapter != null) {
                mTreeAdapter.addDataAll(mDeptList, 0);
            }
        }
        return this;
    }

    /**
     * Recursive pre-order walk: each parent is added before its children, and children are visited
     * only when the node reports children and its list is non-empty.
     */
    private void mapperDeptTreeNode2Node(Buyun3Defines.DeptTreeNodeDTO treeNodeDTO, List<Node<String, String>> deptList) {
        if (deptList == null || treeNodeDTO == null) {
            return;
        }
        deptList.add(Node.create(treeNodeDTO.getId(), treeNodeDTO.getParentId(), treeNodeDTO.getTitle()));
        if (treeNodeDTO.isHasChildren() && !CollectionUtils.isEmpty(treeNodeDTO.getChildren())) {
            for (Buyun3Defines.DeptTreeNodeDTO childNodeDTO : treeNodeDTO.getChildren()) {
                mapperDeptTreeNode2Node(childNodeDTO, deptList);
            }
        }
    }

    /**
     * Walks up to the root and joins names with LINE; for C under B under A the result is "A — B —
     * C — ".
     */
    private String getFullDeptName(Node<String, String> node) {
        if (node == null) {
            return "";
        }
        Node<String, String> parent = node.getParent();
        if (parent == null) {
            return node.getName() + LINE;
        }
        return getFullDeptName(parent) + node.getName() + LINE;
    }

    public Buyun3RoomDialog setListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    private String getSelectRoomId() {
        return (mSelectRoom != null) ? mSelectRoom.first : null;
    }

    private void updateSelectedItem(String id, String deptFullName) {
        if (id == null || deptFullName == null) {
            return;
        }
        // The room keeps the department that was current when it was picked, so the selection can
        // be matched after the user browses to another department.
        if (mSelectRoom == null) {
            mSelectRoom = TwoModifieTuple.create(id, mCurDeptId);
        } else {
            mSelectRoom.first = id;
            mSelectRoom.second = mCurDeptId;
        }
        // At most one label is kept: an existing first child is reused and only relabelled, and a
        // new one is inflated only when the container is empty.
        View childAt = mLlSelectedContent.getChildAt(0);
        boolean newChild = false;
        if (childAt == null) {
            newChild = true;
            childAt = View.inflate(mLlSelectedContent.getContext(), R.layout.frm_buyun3_room_selected_item, null);
        }

        childAt.findViewById(R.id.iv_selected_icon).setOnClickListener(this);
        ((TextView) childAt.findViewById(R.id.tv_selected_label)).setText(deptFullName);

        if (newChild) {
            mLlSelectedContent.addView(childAt);
        }

        mTvConfirm.setEnabled(getSelectRoomId() != null);
    }

    /**
     * Acts only when a room is selected. The grid highlight is cleared only if the grid still
     * shows the room's department, since otherwise the stored index belongs to another room list.
     */
    private void removeSelectedItem() {
        if (getSelectRoomId() != null) {
            mSelectRoom.first = null;
            mTvConfirm.setEnabled(false);

            View childAt = mLlSelectedContent.getChildAt(0);
            if (childAt != null) {
                mLlSelectedContent.removeView(childAt);
            }
            if (StringUtils.equals(mSelectRoom.second, mCurDeptId)) {
                setListViewItemUnActivated(mGvContent, mBuyun3RoomAdapter.getSelectIndex());
                mBuyun3RoomAdapter.setSelectIndex(-1);
            }
        }
    }

    /**
     * -1 means nothing is selected. A row scrolled off screen yields no view; its highlight is
     * corrected later when it is bound again from selectIndex.
     */
    private void setListViewItemUnActivated(AbsListView lv, int position) {
        if (lv != null && position != -1) {
            View v = ViewUtils.findListViewByPosition(lv, position);
            if (v != null) {
                v.setActivated(false);
            }
        }
    }

    /**
     * Returns -1 when the list is empty, nothing is selected, or the selection belongs to another
     * department. The loop reads mRoomList, which setRoomList has already set to rooms.
     */
    private int findOldSelectRoomIndex(List<Buyun3Defines.RoomDTO> rooms) {
        if (CollectionUtils.isEmpty(rooms)) {
            return -1;
        }

        String selectedRoomId = StringUtils.equals(mCurDeptId, mSelectRoom != null ? mSelectRoom.second : null) ? getSelectRoomId() : null;
        if (selectedRoomId == null) {
            return -1;
        }

        for (int i = 0; i < rooms.size(); i++) {
            if (StringUtils.equals(mRoomList.get(i).getId(), selectedRoomId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Connects a room-cell click in Buyun3RoomAdapter back to the dialog.
     */
    private interface OnDataAdapterCallback {
        void onItemClick(View v, int position);
    }

    /**
     * onDeptSelected fires on each department click, onBind on confirm with a selected room, and
     * onLogout on the sign-out button.
     */
    public interface OnConfirmListener {
        void onDeptSelected(String id);

        void onBind(String id);

        void onLogout();
    }

    /**
     * Binds room cells for DataListAdapter; selectIndex decides which cell is drawn highlighted,
     * so recycled cells match the selection.
     */
    private static class Buyun3RoomAdapter implements DataListAdapter.ListAdapterInterface<Buyun3Defines.RoomDTO> {
        private final OnDataAdapterCallback mCallback;
        private int selectIndex = -1;

        public Buyun3RoomAdapter(OnDataAdapterCallback callback) {
            mCallback = callback;
        }

        @Override
        public int getLayoutId() {
            return R.layout.frm_buyun3_room_item;
        }

        @Override
        public void initLayout(View convertView, DataListAdapter.ViewHolder cachedHolder) {
            cachedHolder.root = convertView;
            // ivs[0] is the room type icon; tvs[0] holds the name and tvs[1] the type label.
            cachedHolder.ivs = new ImageView[1];
            cachedHolder.ivs[0] = convertView.findViewById(R.id.iv_buyun3_room_type);
            cachedHolder.tvs = new TextView[2];
            cachedHolder.tvs[0] = convertView.findViewById(R.id.tv_room_name);
            cachedHolder.tvs[1] = convertView.findViewById(R.id.tv_room_type);
        }

        @Override
        public void initListViewItem(final View convertView, DataListAdapter.ViewHolder cachedHolder, DataListAdapter<Buyun3Defines.RoomDTO> adpter, int position) {
            Buyun3Defines.RoomDTO item = adpter.getItem(position);
            if (item == null) {
                cachedHolder.tvs[0].setText("");
                cachedHolder.tvs[1].setText("");
                cachedHolder.ivs[0].setImageDrawable(null);
                return;
            }

            // Recomputed on every bind because convert views are recycled between positions.
            convertView.setActivated(selectIndex == position);

            cachedHolder.ivs[0].setImageResource(item.isClassroom() ? R.drawable.icon_buyun3_classroom : R.drawable.icon_buyun3_meeting_room);
            cachedHolder.tvs[0].setText(item.getName());
            cachedHolder.tvs[1].setText(item.isClassroom() ? R.string.buyun3_room_class : R.string.buyun3_room_meeting);
        }

        @Override
        public boolean isSameObject(Buyun3Defines.RoomDTO o1, Buyun3Defines.RoomDTO o2) {
            return false;
        }

        @Override
        public void regesterListeners(DataListAdapter.ViewHolder cachedHolder, final int position) {
            // Each registration captures the position being bound, so a recycled cell reports its
            // current position.
            cachedHolder.root.setOnClickListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View view) {
                    mCallback.onItemClick(view, position);
                }
            });
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        public int getSelectIndex() {
            return selectIndex;
        }
    }

    /**
     * Tree list of departments that tracks the widest row under each parent, so the dialog can
     * widen the list on expand and shrink it on collapse.
     */
    public static class DeptTreeAdapter extends TreeListViewAdapter<String, String> {
        private int selectIndex = -1;
        /**
         * Maps a parent id to the widest row width measured among its children.
         */
        private final HashMap<String, Integer> mLevelWidthArray = new HashMap<>();
        private OnExpandItemPaddingChangedListener mOnExpandItemPaddingChangedListener;

        public DeptTreeAdapter(List<Node<String, String>> datas) {
            super(datas, 0, R.drawable.selector_arrow_gray_down, R.drawable.selector_arrow_right_gray);
        }

        @Override
        public View getConvertView(Node<String, String> node, int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.frm_buyun3_dept_tree_item, parent, false);
                holder = new ViewHolder();
                holder.ivIcon = convertView.findViewById(R.id.iv_node_icon);
                holder.tvLabel = convertView.findViewById(R.id.tv_node_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An icon of -1 means no arrow; INVISIBLE keeps its space so labels stay aligned.
            if (node.getIcon() == -1) {
                holder.ivIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageResource(node.getIcon());
            }

            convertView.setBackgroundResource(node.isRoot() ? R.drawable.bg_solid_ffffffff_ff0078ff_na_selector : R.drawable.bg_solid_fff6f6f6_ff0078ff_na_selector);
            convertView.setActivated(selectIndex == position);

            holder.tvLabel.setText(node.getName());

            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandOrCollapse(position);

                    // After collapsing, shrink the list to the widest width still recorded
                    if (!node.isExpand()) {
                        // Children are recorded under their parent id, which is this node's id, so
                        // collapsing drops that entry. With {A:200, B:350}, collapsing B reports
                        // 200. If nothing remains, nothing is reported and the width is unchanged.
                        mLevelWidthArray.remove(node.getId());
                        int max = -1;
                        for (Integer value : mLevelWidthArray.values()) {
                            if (value == null) {
                                continue;
                            }
                            if (max < value) {
                                max = value;
                            }
                        }
                        if (max != -1) {
                            if (mOnExpandItemPaddingChangedListener != null) {
                                mOnExpandItemPaddingChangedListener.onPaddingChanged(max);
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        protected void setupViewLevelPadding(View convertView, int level, int position, Node<String, String> node) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) holder.ivIcon.getLayoutParams();
            ViewGroup.MarginLayoutParams tvLayoutParams = (ViewGroup.MarginLayoutParams) holder.tvLabel.getLayoutParams();
            // The row's current measured width is the threshold for asking to widen the list.
            int minWidth = convertView.getMeasuredWidth();

            if (imageLayoutParams != null && tvLayoutParams != null) {
                // Indent grows by 5dp per level, starting at one step: level 0 gets 5dp, level 2
                // gets 15dp.
                imageLayoutParams.setMarginStart(ResUtils.getDimensionPixelSize(R.dimen.dp5) * (level + 1));
                holder.tvLabel.measure(0, 0);
                float textWidth = Layout.getDesiredWidth(holder.tvLabel.getText().toString(), holder.tvLabel.getPaint());

                // Row width is icon margins plus icon width plus label text width. Only the widest
                // child per parent is kept.
                int currLevelWidth = (int) (imageLayoutParams.getMarginStart() + imageLayoutParams.getMarginEnd() + holder.ivIcon.getMeasuredWidth() + textWidth);
                if (node.getpId() != null) {
                    Integer levelWidth = mLevelWidthArray.get(node.getpId());
                    if (levelWidth == null || levelWidth < currLevelWidth) {
                        mLevelWidthArray.put(node.getpId(), currLevelWidth);
                    }
                }
                // A wider list is requested only when the row is wider than its current measured
                // width.
                if (mOnExpandItemPaddingChangedListener != null && currLevelWidth > minWidth) {
                    mOnExpandItemPaddingChangedListener.onPaddingChanged(currLevelWidth);
                }
            }
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setOnExpandItemPaddingChanged(OnExpandItemPaddingChangedListener onExpandItemPaddingChangedListener) {
            this.mOnExpandItemPaddingChangedListener = onExpandItemPaddingChangedListener;
        }

        private interface OnExpandItemPaddingChangedListener {
            void onPaddingChanged(int maxWidth);
        }

        private static final class ViewHolder {
            ImageView ivIcon;
            TextView tvLabel;
        }
    }
}
