/*
 * Shows a dialog with one row per send target, each with a name, a progress bar with its text, and
 * a result text. setItemData builds the rows and their holders in list order, and later progress
 * and result calls address rows by that index. These update methods may be called from any thread:
 * each one checks the current looper and either runs at once on the main thread or posts to the
 * row's view. freshButtonStatus switches the footer between a single Cancel button and a Close
 * plus Retry pair, and clicks on these buttons go to OnSendFileProgressCallback.
 */
package belrenor.ux.form.pad;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.ux.CustomDialog;
import belrenor.ux.OnMultiClickListener;

public class FrmHomeSendFileProgressDialog extends CustomDialog {

    /**
     * Percent text for a single file; for example, progress 45 shows "45%", since the doubled % is
     * a literal percent sign.
     */
    private static final String PROGRESS_FORMAT = "%d%%";
    /**
     * Count text for several files; for example, current 3 and total 8 show "3/8".
     */
    private static final String PROGRESS_MULTI_FORMAT = "%d/%d";

    /**
     * Holders in the same order as the names passed to setItemData; the index used by each update
     * method is a position in this list.
     */
    private List<ViewItemHolder> mItemHolders;
    private OnSendFileProgressCallback mOnSendFileProgressCallback;
    // ui
    private LinearLayout mLrLyContext;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvRetry;
    private View mViewBtDriver;

    public FrmHomeSendFileProgressDialog(Context context) {
        super(context, R.style.dialog_ios_style, Gravity.NO_GRAVITY);
        // Touching outside does not close this dialog.
        setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                (int) ResUtils.getDimension(R.dimen.dp480),
                (int) ResUtils.getDimension(R.dimen.dp356)
        );
        setContentView(View.inflate(context, R.layout.frm_home_send_file_to_group, null), params);

        initView();

        // initListener needs the views from initView, and it also puts the footer in its
        // single-Cancel state.
        initListener();
    }

    private void initView() {
        mLrLyContext = (LinearLayout) findViewById(R.id.context_layout);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvRetry = (TextView) findViewById(R.id.textView_confirm);
        mViewBtDriver = findViewById(R.id.button_driver);

        // The confirm button of the layout is reused as Retry.
        mTvRetry.setText(R.string.retry);
    }

    private void initListener() {
        View.OnClickListener listener = buildListener();
        mTvCancel.setOnClickListener(listener);
        mTvRetry.setOnClickListener(listener);
        freshButtonStatus(false);
    }

    public void setTitle(String title) {
        ViewUtils.setSafeText(mTvTitle, title);
    }

    public void freshButtonStatus(final boolean isNeedRetry) {
        if (mTvCancel == null) return;
        // On the main thread the change applies at once; from any other thread it is posted to
        // mTvCancel's view queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            freshButtonStatusInner(isNeedRetry);
            return;
        }
        mTvCancel.post(new Runnable() {
            @Override
            public void run() {
                freshButtonStatusInner(isNeedRetry);
            }
        });
    }

    private void freshButtonStatusInner(boolean isNeedRetry) {
        if (mTvCancel == null) return;
        // Retry mode: Close and Retry sit side by side with left and right backgrounds and a
        // divider between them.
        if (isNeedRetry) {
            mTvCancel.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.VISIBLE);
            mTvCancel.setBackgroundResource(R.drawable.text_button_left_bg);
            mTvRetry.setBackgroundResource(R.drawable.text_button_right_bg);
            mViewBtDriver.setVisibility(View.VISIBLE);
            mTvCancel.setText(R.string.close);
        } else {
            // Default mode: Retry and the divider are gone, and Cancel takes the full-width
            // background.
            mTvCancel.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.GONE);
            mTvCancel.setBackgroundResource(R.drawable.text_button_bg);
            mViewBtDriver.setVisibility(View.GONE);
            mTvCancel.setText(R.string.cancel);
        }
    }

    public FrmHomeSendFileProgressDialog setItemData(List<String> itemNames) {
        // An empty list, or a missing container, leaves the current rows and holders untouched.
        if (CollectionUtils.isEmpty(itemNames) || mLrLyContext == null) return this;

        // Old rows and holders are dropped together, so indices restart at 0 and follow the
        // itemNames order.
        mLrLyContext.removeAllViews();
        if (mItemHolders == null)
            mItemHolders = new ArrayList<>();
        mItemHolders.clear();
        ViewItemHolder holder;
        LinearLayout.LayoutParams params;
        for (String itemName : itemNames) {
            holder = new ViewItemHolder((ViewGroup)View.inflate(mLrLyContext.getContext(), R.layout.frm_home_send_file_to_group_item, null));
            // A null name hides the name view instead of showing empty text.
            if (itemName != null)
                holder.nameTv.setText(itemName);
            else
                ViewUtils.hideView(true, holder.nameTv);
            // Every new row starts at 0 percent.
            holder.refreshProgress(0);
            mItemHolders.add(holder);
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.topMargin = (int) ResUtils.getDimension(R.dimen.dp15);
            params.bottomMargin = (int) ResUtils.getDimension(R.dimen.dp15);
            mLrLyContext.addView(holder.itemView, params);
        }
        return this;
    }

    public void refreshItemProgress(int itemIndex, final int progress) {
        // Negative indices are ignored, and when no holder comes back for the index, the update is
        // dropped.
        if (itemIndex < 0) return;
        final ViewItemHolder holder = CollectionUtils.get(mItemHolders, itemIndex);
        if (holder == null) return;
        holder.runMainUi(new Runnable() {
            @Override
            public void run() {
                holder.refreshProgress(progress);
            }
        });
    }

    public void refreshMultiProgress(int itemIndex, final int current, final int total) {
        if (itemIndex < 0) return;
        final ViewItemHolder holder = CollectionUtils.get(mItemHolders, itemIndex);
        if (holder == null) return;
        holder.runMainUi(new Runnable() {
            @Override
            public void run() {
                holder.refreshMultiProgress(current, total);
            }
        });
    }

    public void showResult(int itemIndex, final String result, final boolean success) {
        // -1 means no row; the null check below covers any index that has no holder.
        if (itemIndex == -1) {
            return;
        }
        final ViewItemHolder holder = CollectionUtils.get(mItemHolders, itemIndex);
        if (holder == null) return;
        holder.runMainUi(new Runnable() {
            @Override
            public void run() {
                holder.showResult(result, success);
            }
        });
    }

    public void showResult(int itemIndex, int resultId, boolean success) {
        if (itemIndex == -1) return;
        // Resolves the string resource and forwards it to the String overload.
        showResult(itemIndex, ResUtils.getString(resultId), success);
    }

    private View.OnClickListener buildListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {
                    case R.id.textView_cancle: {
                        // Cancel or Close notifies the callback first and then dismisses the
                        // dialog.
                        if (mOnSendFileProgressCallback != null) {
                            mOnSendFileProgressCallback.onCancelSend();
                        }
                        dismiss();
                        break;
                    }
                    case R.id.textView_confirm: {
                        // Retry only notifies the callback and leaves the dialog open.
                        if (mOnSendFileProgressCallback != null) {
                            mOnSendFileProgressCallback.onRetrySend();
                        }
                        break;
                    }
                }
            }
        };
    }

    public FrmHomeSendFileProgressDialog setOnSendFileProgressCallback(OnSendFileProgressCallback callback) {
        mOnSendFileProgressCallback = callback;
        return this;
    }

    public interface OnSendFileProgressCallback {
        void onCancelSend();

        void onRetrySend();
    }

    /**
     * Binds one row's views, each found once by id, and applies progress or result to them; its
     * methods assume the main thread, which runMainUi provides.
     */
    private static class ViewItemHolder {
        final View itemView;
        final TextView nameTv;
        final ProgressBar progressBar;
        final TextView progressTv;
        final TextView resultTv;

        public ViewItemHolder(View itemView) {
            this.itemView = itemView;
            nameTv = (TextView) itemView.findViewById(R.id.group_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            progressTv = (TextView) itemView.findViewById(R.id.progress_value);
            resultTv = (TextView) itemView.findViewById(R.id.result);
        }

        private void refreshProgress(int progress) {
            ViewUtils.mutuallyViewVisibility(false, resultTv, progressBar, progressTv);
            progressBar.setProgress(progress);
            progressTv.setText(String.format(Locale.US, PROGRESS_FORMAT, progress));
        }

        private void refreshMultiProgress(int current, int total) {
            // A zero or negative total is ignored, which avoids division by zero. Example: current
            // 3 of total 8 gives 3*100/8 = 37.5, which the int cast cuts to 37, with the text
            // "3/8".
            if (total <= 0) return;
            ViewUtils.mutuallyViewVisibility(false, resultTv, progressBar, progressTv);
            progressBar.setProgress((int) (current * 100.0f / total));
            progressTv.setText(String.format(Locale.US, PROGRESS_MULTI_FORMAT, current, total));
        }

        private void showResult(String result, boolean success) {
            // A null result leaves the row as it was.
            if (result == null) return;
            ViewUtils.mutuallyViewVisibility(true, resultTv, progressBar, progressTv);
            resultTv.setText(result);
            // The result text is enabled on success and disabled on failure.
            resultTv.setEnabled(success);
        }

        private void runMainUi(Runnable runnable) {
            if (runnable == null) return;
            // Runs directly when already on the main thread; otherwise it posts to itemView so the
            // view is touched only on the main thread.
            if (Looper.getMainLooper() != Looper.myLooper())
                itemView.post(runnable);
            else
                runnable.run();
        }

    }
}
