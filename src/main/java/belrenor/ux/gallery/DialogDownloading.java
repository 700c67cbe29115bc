/*
 * Shows a progress dialog, which cannot be cancelled, with a title, an optional index text and a
 * progress bar. Cancel forwards to the callback and leaves dismissing to it. Each onStart resets
 * the title to the downloading text and the progress to 0. So chageToShare and refresh calls meant
 * for a new showing must come after show().
 */
package belrenor.ux.gallery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;

public class DialogDownloading extends Dialog {
    private DialogCallback mCallback;
    private TextView mTvCancel;
    private TextView tvIndex,tvTitle;
    private ProgressBar progressBar;
    public DialogDownloading(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    public DialogDownloading(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // setIndexGone takes effect only if called before show. Nothing in this class sets
        // showIndex back to true.
        if (!showIndex) {
            tvIndex.setVisibility(View.GONE);
        }

        chageToDownload();
        refresh(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        setContentView(R.layout.pop_download_file);
        mTvCancel = (TextView) findViewById(R.id.textView_cancle);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; the callback decides whether to dismiss it.
                if (null != mCallback) {
                    mCallback.onCancel();
                }

            }
        });
    }

    public void setDialogCallback(DialogCallback mCallback) {
        this.mCallback = mCallback;
    }

    public interface DialogCallback {
        void onCancel();
    }

    @Override
    public void show() {
        super.show();
        LogUtils.v("ccc show ");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtils.v("ccc dismiss");
    }

    /**
     * rate goes straight to ProgressBar.setProgress, so it must fit the bar's max.
     */
    public void refresh(String indexText,int rate) {
        tvIndex.setText(indexText);
        progressBar.setProgress(rate);
    }

    private boolean showIndex = true;
    public void refresh(int rate) {
        progressBar.setProgress(rate);
    }

    public void setIndexGone(){
        this.showIndex = false;
    }

    public void chageToShare(){
        tvTitle.setText(R.string.prepare_data);
    }

    public void chageToDownload(){
        tvTitle.setText(R.string.downloading);
    }
}
