/*
 * Lists lessons in a non-cancelable dialog sized to part of the screen, where the user can enter
 * one lesson, sign out, or close. The caller supplies the list with setLessonList and a listener
 * with setListener before show. Each onStart builds a fresh DataListAdapter over that list, with
 * the nested Buyun3LessonAdapter binding the rows. A row's enter button calls back into the dialog
 * with its position. The dialog looks the lesson up in the same list, checks that it can be
 * entered, then reports onStartLesson and dismisses.
 */
package belrenor.ux.buyun3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.nt.model.buyun3.Buyun3Defines;
import belrenor.ux.DataListAdapter;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.impl.Buyun3ClassDelegate;

public class Buyun3LessonDialog extends Dialog implements View.OnClickListener {
    /**
     * Bound to the main looper; onStop clears every pending callback and message on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private OnConfirmListener mListener;
    private List<Buyun3Defines.LessonInfo> mLessonList;
    private ListView mListView;
    private DataListAdapter<Buyun3Defines.LessonInfo> mLessonAdapter;

    public Buyun3LessonDialog(Context context) {
        super(context, R.style.dialog_ios_style);
        // Back and outside touches are ignored, so the two buttons and a lesson entry are the only
        // ways out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    public static Buyun3LessonDialog create(Context context) {
        return new Buyun3LessonDialog(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_buyun3_lesson);
        this.mListView = this.findViewById(R.id.lv_buyun3_content);
        this.mTvCancel = this.findViewById(R.id.textView_cancle);
        this.mTvConfirm = this.findViewById(R.id.textView_confirm);
        this.mTvCancel.setText(R.string.buyun3_sign_out);
        this.mTvConfirm.setText(R.string.close);
        this.mTvCancel.setOnClickListener(this);
        this.mTvConfirm.setOnClickListener(this);

        // The empty layout is shown in place of the list when the adapter has no rows.
        this.mListView.setEmptyView(this.findViewById(R.id.ll_buyun3_empty));
    }

    protected void onStart() {
        super.onStart();
        this.initData();
    }

    private void initData() {
        this.mLessonAdapter = new DataListAdapter<Buyun3Defines.LessonInfo>(this.getContext(),
                new Buyun3LessonAdapter(new OnDataAdapterCallback() {
                    @Override
                    public void onItem(int position) {
                        // The position indexes mLessonList, the same list handed to the adapter,
                        // so the list must not be replaced or reordered between binding and click.
                        Buyun3Defines.LessonInfo info = mLessonList.get(position);
                        // A null entry, an empty id or a lesson that cannot be entered is ignored,
                        // and the dialog stays open.
                        if (info == null || TextUtils.isEmpty(info.getId()) || !info.isCanEnter()) {
                            return ;
                        }

                        if (Buyun3LessonDialog.this.mListener != null) {
                            Buyun3LessonDialog.this.mListener.onStartLesson(info);
                        }
                        Buyun3LessonDialog.this.dismiss();
                    }
                }), this.mLessonList);

        this.mListView.setAdapter(this.mLessonAdapter);
    }

    protected void onStop() {
        super.onStop();
        this.mHandler.removeCallbacksAndMessages((Object) null);
    }

    public void onClick(View view) {
        // The cancel button carries the sign-out label, so it reports onLogout before closing; the
        // confirm button carries the close label and only dismisses.
        if (view.getId() == R.id.textView_cancle) {
            if (this.mListener != null) {
                this.mListener.onLogout();
            }

            this.dismiss();
        } else if (view.getId() == R.id.textView_confirm) {
            this.dismiss();
        }

    }

    public Buyun3LessonDialog setLessonList(List<Buyun3Defines.LessonInfo> lessonList) {
        this.mLessonList = lessonList;
        return this;
    }

    public Buyun3LessonDialog setListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    public void show() {
        super.show();
        // Sizing happens after super.show so the window exists. For example, a 1080 x 1920 screen
        // gives a height of 1344 and a width of 712, because the int cast cuts off the fraction of
        // 712.8.
        Window window = this.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = (int) ((float) Common.s_Metric.heightPixels * 0.7F);
        attributes.width = (int) ((float) Common.s_Metric.widthPixels * 0.66F);
        window.setAttributes(attributes);
    }

    private static class Buyun3LessonAdapter implements DataListAdapter.ListAdapterInterface<Buyun3Defines.LessonInfo> {
        private final OnDataAdapterCallback mCallback;

        public int getLayoutId() {
            return R.layout.frm_buyun3_lesson_item;
        }

        public Buyun3LessonAdapter(OnDataAdapterCallback callback) {
            this.mCallback = callback;
        }

        public void initLayout(View root, DataListAdapter.ViewHolder holder) {
            holder.root = root;
            // Slot 0 is the name, 1 the time and 2 the enter button; the other methods rely on
            // this order.
            holder.tvs = new TextView[3];
            holder.tvs[0] = root.findViewById(R.id.tv_lesson_name);
            holder.tvs[1] = root.findViewById(R.id.tv_lesson_time);
            holder.tvs[2] = root.findViewById(R.id.tv_lesson_enter);
        }

        public void initListViewItem(View root, DataListAdapter.ViewHolder holder, DataListAdapter<Buyun3Defines.LessonInfo> adapter, int position) {
            Buyun3Defines.LessonInfo info = adapter.getItem(position);
            if (info == null) {
                holder.tvs[0].setText("");
                holder.tvs[1].setText("");
                return;
            }
            holder.tvs[0].setText(info.getName());
            // The enter button is only enabled for lessons that can be entered; onItem checks
            // isCanEnter again.
            holder.tvs[2].setEnabled(info.isCanEnter());
            holder.tvs[2].setText(R.string.buyun3_classroom_enter);

            // Time text is written when a scheduled start time exists, and cleared otherwise.
            if (info.getScheduledStartTime() != null) {
                holder.tvs[1].setText(holder.root.getContext().getString(R.string.buyun3_lesson_minutes,
                        Buyun3ClassDelegate.formatLessonDate(info),
                        info.getDurationMin()));
                // getHandler is null while the view is not attached to a window, so the
                // pending-input cancel runs only for attached rows.
                if (holder.tvs[2].getHandler() != null) {
                    holder.tvs[2].cancelPendingInputEvents();
                }
            } else {
                holder.tvs[1].setText("");
            }
        }

        public void regesterListeners(DataListAdapter.ViewHolder holder, final int position) {
            // The position is captured when listeners are registered, so each click reports the
            // row the listener was attached for.
            holder.tvs[2].setOnClickListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View v) {
                    Buyun3LessonAdapter.this.mCallback.onItem(position);
                }
            });
        }

        public boolean isSameObject(Buyun3Defines.LessonInfo Old, Buyun3Defines.LessonInfo New) {
            return false;
        }
    }

    public interface OnConfirmListener {
        void onStartLesson(Buyun3Defines.LessonInfo lessonInfo);

        void onLogout();
    }

    private interface OnDataAdapterCallback {
        void onItem(int position);
    }
}
