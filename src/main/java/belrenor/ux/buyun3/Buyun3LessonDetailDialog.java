/*
 * Shows one lesson's name, time and lecturer in a cancelable dialog and reports the user's choice
 * through OnConfirmListener. The caller hands the lesson in with setLessonInfo before showing.
 * onCreate binds the views, and onStart copies the lesson into them each time the dialog becomes
 * visible. The dialog is its own dismiss listener, so every way of closing it ends with the
 * listener's onDismiss, including the confirm path after onStopLesson.
 */
package belrenor.ux.buyun3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.buyun3.Buyun3Defines;
import belrenor.ux.delegate.impl.Buyun3ClassDelegate;

public class Buyun3LessonDetailDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvLessonName;
    private TextView mTvLessonTime;
    private TextView mTvLessonTeacher;
    private Buyun3Defines.LessonInfo mLessonInfo;
    private OnConfirmListener mListener;

    public static Buyun3LessonDetailDialog create(Context context) {
        return new Buyun3LessonDetailDialog(context);
    }

    public Buyun3LessonDetailDialog(Context context) {
        super(context, R.style.dialog_ios_style);
        // Registering itself means back, outside touch and both buttons all funnel into onDismiss
        // below.
        this.setOnDismissListener(this);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_buyun3_lesson_detail_info);
        this.mTvCancel = this.findViewById(R.id.textView_cancle);
        this.mTvConfirm = this.findViewById(R.id.textView_confirm);
        this.mTvCancel.setText(R.string.close);
        this.mTvConfirm.setText(R.string.buyun3_lesson_stop);
        this.mTvCancel.setOnClickListener(this);
        this.mTvConfirm.setOnClickListener(this);
        this.mTvLessonName = this.findViewById(R.id.tv_lesson_name_content);
        this.mTvLessonTime = this.findViewById(R.id.tv_lesson_time_content);
        this.mTvLessonTeacher = this.findViewById(R.id.tv_lesson_teacher_content);
    }

    protected void onStart() {
        super.onStart();
        this.initData();
    }

    private void initData() {
        // With no lesson set, the views keep whatever text the layout gives them.
        if (this.mLessonInfo == null) {
            return;
        }

        this.mTvLessonName.setText(Buyun3ClassDelegate.trimToEmpty(this.mLessonInfo.getName()));
        // The format resource receives the formatted date first and the duration in minutes
        // second.
        String time =
                this.getContext().getString(R.string.buyun3_lesson_minutes, Buyun3ClassDelegate.formatLessonDate(this.mLessonInfo), this.mLessonInfo.getDurationMin());
        this.mTvLessonTime.setText(time);
        this.mTvLessonTeacher.setText(Buyun3ClassDelegate.trimToEmpty(this.mLessonInfo.getLecturerName()));
    }

    public void show() {
        super.show();
    }

    public void onDismiss(DialogInterface dialog) {
        if (this.mListener == null) {
            return;
        }
        this.mListener.onDismiss();
    }

    /**
     * Must be called before show for the values to appear, since they are copied into the views in
     * onStart; returns this for chaining.
     */
    public Buyun3LessonDetailDialog setLessonInfo(Buyun3Defines.LessonInfo lessonInfo) {
        this.mLessonInfo = lessonInfo;
        return this;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.textView_cancle) {
            this.dismiss();
        } else if (view.getId() == R.id.textView_confirm) {
            // onStopLesson runs before dismiss, so a listener sees onStopLesson and then
            // onDismiss, in that order.
            if (this.mListener != null) {
                this.mListener.onStopLesson(mLessonInfo);
            }
            this.dismiss();
        }
    }

    public Buyun3LessonDetailDialog setListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onStopLesson(Buyun3Defines.LessonInfo lessonInfo);

        void onDismiss();
    }
}
