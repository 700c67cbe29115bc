/*
 * Shows the result of creating a lesson. setSuccessful and setError both go through setResult,
 * which switches the icon, the visibility of the course id and error groups, and the button text.
 * They also record mIsError so that the close button's callback reports the outcome. The callback
 * is read at click time, so it can be set after construction.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class FrmOLCRCreateLessonResultView {
    private Activity mActivity;
    private View mView;
    private ImageView mIvResult;
    private TextView mTvCourseId;
    private TextView mTvResultTip;
    private LinearLayout mLlErrorParent;
    private TextView mTvResultErrorCode;
    private TextView mTvBtnClose;
    /**
     * Stays false until a setter runs, so a click before either setter reports success.
     */
    private boolean mIsError;
    private Callback mCallback;

    public interface Callback {

        void onClose(boolean isError);
    }

    public FrmOLCRCreateLessonResultView(Activity activity) {
        mActivity = activity;
        initView();
        initEvent();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private void initView() {
        mView = mActivity.getLayoutInflater().inflate(R.layout.layout_create_olcr_lesson_result_view, null);
        mIvResult = (ImageView) mView.findViewById(R.id.ivResult);
        mTvCourseId = (TextView) mView.findViewById(R.id.tvResultCourseId);
        mTvResultTip = (TextView) mView.findViewById(R.id.tvResultTip);
        mLlErrorParent = (LinearLayout) mView.findViewById(R.id.llErrorParent);
        mTvResultErrorCode = (TextView) mView.findViewById(R.id.tvErrorCode);

        // 确定
        mTvBtnClose = (TextView) mView.findViewById(R.id.textView_confirm);
    }

    private void initEvent() {
        mTvBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the click is ignored.
                if (mCallback != null) {
                    mCallback.onClose(mIsError);
                }
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void setSuccessful(String courseId) {
        setResult(false);
        mTvCourseId.setText(courseId);
    }

    public void setError(int errCode) {
        setResult(true);
        // Shown as a plain decimal string; for example -3 appears as "-3".
        mTvResultErrorCode.setText(errCode + "");
    }

    /**
     * Each branch sets the icon, both visibilities and the button text, so switching from error to
     * success, or back, leaves nothing stale from the other state.
     */
    private void setResult(boolean isError) {
        mIsError = isError;
        if (isError) {
            mIvResult.setImageResource(R.drawable.icon_create_olcr_failure);
            mLlErrorParent.setVisibility(View.VISIBLE);
            mTvCourseId.setVisibility(View.GONE);

            mTvBtnClose.setText(R.string.cancel);
        } else {
            mIvResult.setImageResource(R.drawable.icon_create_olcr_successful);
            mLlErrorParent.setVisibility(View.GONE);
            mTvCourseId.setVisibility(View.VISIBLE);
            mTvBtnClose.setText(R.string.confirm);
        }
    }
}
