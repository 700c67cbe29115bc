/*
 * Shows a non-cancelable list of rooms, marking each as a classroom or a meeting room, and lets
 * the user bind one through the listener. The caller sets the room list and listener before show.
 * Each onStart builds a new DataListAdapter over that list with the nested Buyun3RoomAdapter,
 * which fills the icon, name and type per row and reports whole-row taps by position. Unlike the
 * lesson list, picking a room does not close the dialog. Closing is left to the footer buttons,
 * where sign-out calls onLogout before dismissing.
 */
package belrenor.buyun3.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import belrenor.buyun3.model.Buyun3Defines;
import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.DataListAdapter;
import belrenor.ux.OnMultiClickListener;

public class Buyun3RoomDialog extends Dialog implements View.OnClickListener {
    public static Buyun3RoomDialog create(Context context) {
        return new Buyun3RoomDialog(context);
    }

    private List<Buyun3Defines.RoomDTO> mRoomList;
    private OnConfirmListener mListener;

    private ListView mListView;
    private DataListAdapter<Buyun3Defines.RoomDTO> mRoomAdapter;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    public Buyun3RoomDialog(@NonNull Context context) {
        super(context, R.style.dialog_ios_style);

        setCanceledOnTouchOutside(false);   // 点击外部区域是否可以取消
        setCancelable(false);               // 能否按返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buyun3_room);  // 设置根布局

        mListView = findViewById(R.id.lv_buyun3_content);

        mTvCancel = findViewById(R.id.textView_cancle);
        mTvConfirm = findViewById(R.id.textView_confirm);
        mTvCancel.setText(R.string.buyun3_sign_out);
        mTvConfirm.setText(R.string.close);
        mTvCancel.setOnClickListener(this);

        mTvConfirm.setOnClickListener(this);
        mListView.setEmptyView(findViewById(R.id.ll_buyun3_empty));
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {
        mRoomAdapter = new DataListAdapter<>(getContext(), new Buyun3RoomAdapter(new OnDataAdapterCallback() {
            @Override
            public void onItem(int position) {
                // The position indexes mRoomList, the list also handed to the adapter, to pick the
                // room of the tapped row.
                Buyun3Defines.RoomDTO room = mRoomList.get(position);
                // A null room, a room with an empty id, or a missing listener leaves the tap
                // without effect. The dialog stays open in every case.
                if (room != null && !TextUtils.isEmpty(room.getId()) && mListener != null) {
                    mListener.onBind(room.getId());
                }
            }
        }), mRoomList);
        // Replacing the adapter on each start shows any list given through setRoomList since the
        // last start.
        mListView.setAdapter(mRoomAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView_cancle) {
            // The sign-out button reports logout before closing, while the close button only
            // dismisses.
            if (mListener != null) {
                mListener.onLogout();
            }
            dismiss();
        } else if (v.getId() == R.id.textView_confirm) {
            dismiss();
        }
    }

    public Buyun3RoomDialog setRoomList(List<Buyun3Defines.RoomDTO> roomList) {
        mRoomList = roomList;
        return this;
    }

    public Buyun3RoomDialog setListener(OnConfirmListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (null != window) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // Example on a 1920 by 1080 metric: height is 1080 × 0.70 = 756 pixels, and width is
            // 1920 × 0.56 = 1075.2, truncated to 1075.
            params.height = (int) (Common.s_Metric.heightPixels * 0.70f);
            params.width = (int) (Common.s_Metric.widthPixels * 0.56f);
            window.setAttributes(params);
        }
    }

    public interface OnConfirmListener {
        void onLogout();
        void onBind(String roomId);
    }

    private interface OnDataAdapterCallback {
        void onItem(int position);
    }

    private static class Buyun3RoomAdapter implements DataListAdapter.ListAdapterInterface<Buyun3Defines.RoomDTO> {

        private final OnDataAdapterCallback mCallback;
        public Buyun3RoomAdapter(OnDataAdapterCallback callback) {
            mCallback = callback;
        }

        @Override
        public int getLayoutId() {
            return R.layout.frm_buyun3_room_item;
        }

        @Override
        public void regesterListeners(DataListAdapter.ViewHolder viewHolder, final int position) {
            // The whole row is the touch target, with the row position captured when listeners are
            // registered.
            viewHolder.root.setOnClickListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View v) {
                    mCallback.onItem(position);
                }
            });
        }

        @Override
        public void initListViewItem(View convertView, DataListAdapter.ViewHolder holder, DataListAdapter<Buyun3Defines.RoomDTO> adapter, int position) {
            Buyun3Defines.RoomDTO item = adapter.getItem(position);
            // A null item clears both texts and removes the icon.
            if (item == null) {
                holder.tvs[0].setText("");
                holder.tvs[1].setText("");
                holder.ivs[0].setImageDrawable(null);
                return;
            }
            // isClassroom picks both the icon and the type label, so any room that is not a
            // classroom is shown as a meeting room.
            holder.ivs[0].setImageResource(item.isClassroom() ? R.drawable.icon_buyun3_classroom : R.drawable.icon_buyun3_meeting_room);
            holder.tvs[0].setText(item.getName());
            holder.tvs[1].setText(item.isClassroom() ? R.string.buyun3_room_class : R.string.buyun3_room_meeting);
        }

        @Override
        public void initLayout(View convertView, DataListAdapter.ViewHolder holder) {
            holder.root = convertView;

            // ivs[0] is the type icon, tvs[0] the name and tvs[1] the type; initListViewItem
            // relies on these indexes.
            holder.ivs = new ImageView[1];
            holder.ivs[0] = convertView.findViewById(R.id.iv_buyun3_room_type);

            holder.tvs = new TextView[2];
            holder.tvs[0] = convertView.findViewById(R.id.tv_room_name);
            holder.tvs[1] = convertView.findViewById(R.id.tv_room_type);
        }

        @Override
        public boolean isSameObject(Buyun3Defines.RoomDTO t1, Buyun3Defines.RoomDTO t2) {
            return false;
        }
    }
}
