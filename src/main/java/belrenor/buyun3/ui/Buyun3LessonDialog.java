/*
 * Shows a non-cancelable list of lessons in which each row's enter button hands an enterable
 * lesson to the listener and closes the dialog. The caller sets the lesson list and listener, then
 * calls show. Every onStart builds a new DataListAdapter over that list. The nested
 * Buyun3LessonAdapter fills each row's name, time and enter state and reports button taps by
 * position through OnDataAdapterCallback. The two footer buttons either sign out, which calls
 * onLogout before closing, or just close.
 */
package belrenor.buyun3.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import belrenor.buyun3.model.Buyun3Defines;
import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.ux.DataListAdapter;
import belrenor.ux.OnMultiClickListener;

public class Buyun3LessonDialog extends Dialog implements View.OnClickListener {
    private OnConfirmListener mListener;

    private List<Buyun3Defines.LessonInfo> mLessonList;
    private ListView mListView;
    private DataListAdapter<Buyun3Defines.LessonInfo> mLessonAdapter;

    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Cleared in onStop, so no callback queued on it runs after the dialog stops.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public Buyun3LessonDialog(@NonNull Context context) {
        super(context, R.style.dialog_ios_style);

        setCanceledOnTouchOutside(false);   // 点击外部区域是否可以取消
        setCancelable(false);               // 能否按返回键
    }

    public static Buyun3LessonDialog create(Context context) {
        return new Buyun3LessonDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buyun3_lesson);  // 设置根布局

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
        mLessonAdapter = new DataListAdapter<>(getContext(), new Buyun3LessonAdapter(new OnDataAdapterCallback() {
            @Override
            public void onItem(int position) {
                // The callback reads mLessonList, the list also handed to the adapter, at the
                // tapped row's position.
                Buyun3Defines.LessonInfo lesson = mLessonList.get(position);
                // A null lesson, a lesson without an id, or one that cannot be entered is ignored,
                // and the dialog stays open.
                if (lesson != null && !TextUtils.isEmpty(lesson.getId()) && lesson.isCanEnter()) {
                    if (mListener != null) {
                        mListener.onStartLesson(lesson);
                    }
                    dismiss();
                }
            }
        }), mLessonList);
        mListView.setAdapter(mLessonAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView_cancle) {
            if (mListener != null) {
                mListener.onLogout();
            }
            dismiss();
        } else if (v.getId() == R.id.textView_confirm) {
            dismiss();
        }
    }

    public Buyun3LessonDialog setLessonList(List<Buyun3Defines.LessonInfo> lessonList) {
        mLessonList = lessonList;
        return this;
    }

    public Buyun3LessonDialog setListener(OnConfirmListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (null != window) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // The window is sized after super.show, as a share of the screen. On a 1920 by 1080
            // metric it gets 756 pixels high (1080 × 0.70) and 1267 wide (1920 × 0.66 = 1267.2,
            // truncated by the cast).
            params.height = (int) (Common.s_Metric.heightPixels * 0.70f);
            params.width = (int) (Common.s_Metric.widthPixels * 0.66f);
            window.setAttributes(params);
        }
    }

    public interface OnConfirmListener {
        void onLogout();
        void onStartLesson(@NonNull Buyun3Defines.LessonInfo lessonInfo);
    }

    private interface OnDataAdapterCallback {
        void onItem(int position);
    }

    private static class Buyun3LessonAdapter implements DataListAdapter.ListAdapterInterface<Buyun3Defines.LessonInfo> {

        private final OnDataAdapterCallback mCallback;
        public Buyun3LessonAdapter(OnDataAdapterCallback callback) {
            mCallback = callback;
        }

        @Override
        public int getLayoutId() {
            return R.layout.frm_buyun3_lesson_item;
        }

        @Override
        public void regesterListeners(DataListAdapter.ViewHolder viewHolder, final int position) {
            // Only the enter button is clickable, and the row position is captured when listeners
            // are registered for that row.
            viewHolder.tvs[2].setOnClickListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View v) {
                    mCallback.onItem(position);
                }
            });
        }

        @Override
        public void initListViewItem(View convertView, DataListAdapter.ViewHolder holder, DataListAdapter<Buyun3Defines.LessonInfo> adapter, int position) {
            Buyun3Defines.LessonInfo item = adapter.getItem(position);
            // A null item blanks the name and time but leaves the enter button's text and enabled
            // state as they were.
            if (item == null) {
                holder.tvs[0].setText("");
                holder.tvs[1].setText("");
                return;
            }

            holder.tvs[0].setText(item.getName());
            // The enter button is disabled for lessons that cannot be entered, in addition to the
            // isCanEnter check in the callback.
            holder.tvs[2].setEnabled(item.isCanEnter());
            holder.tvs[2].setText(R.string.buyun3_classroom_enter);
            if (item.getScheduledStartTime() != null) {
                holder.tvs[1].setText(holder.root.getContext().getString(R.string.buyun3_lesson_minutes, Buyun3UIController.formatLessonDate(item), item.getDurationMin()));
                // getHandler returns null while the view is not attached to a window, so pending
                // input events are cancelled only on an attached button.
                if (holder.tvs[2].getHandler() != null) {
                    holder.tvs[2].cancelPendingInputEvents();
                }
            } else {
                // A lesson without a scheduled start time shows an empty time line rather than a
                // formatted date.
                holder.tvs[1].setText("");
            }
        }

        @Override
        public void initLayout(View convertView, DataListAdapter.ViewHolder holder) {
            holder.root = convertView;

            // Index 0 is the name, 1 the time and 2 the enter button, matching the indexes used in
            // initListViewItem and regesterListeners.
            holder.tvs = new TextView[3];
            holder.tvs[0] = convertView.findViewById(R.id.tv_lesson_name);
            holder.tvs[1] = convertView.findViewById(R.id.tv_lesson_time);
            holder.tvs[2] = (CheckedTextView) convertView.findViewById(R.id.tv_lesson_enter);
        }

        @Override
        public boolean isSameObject(Buyun3Defines.LessonInfo t1, Buyun3Defines.LessonInfo t2) {
            return false;
        }
    }
}
