/*
 * Shows a cancelable detail dialog for one lesson, with a close button and a stop-lesson button,
 * and reports both stopping and dismissal to one listener. The caller builds it with create, sets
 * the lesson and listener through the chained setters, then calls show. onStart fills the name,
 * time and lecturer text each time the dialog starts, so the lesson must be set before show.
 * Because the dialog is its own dismiss listener, every way of closing it ends in the listener's
 * onDismiss, whether a button, a back press or an outside tap.
 */
package belrenor.buyun3.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import belrenor.buyun3.model.Buyun3Defines;
import belrenor.castbox.controller.pro.R;

public class Buyun3LessonDetailDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    public static Buyun3LessonDetailDialog create(Context context) {
        return new Buyun3LessonDetailDialog(context);
    }

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private OnConfirmListener mListener;

    private TextView mTvLessonName;
    private TextView mTvLessonTime;
    private TextView mTvLessonTeacher;

    private Buyun3Defines.LessonInfo mLessonInfo;
    public Buyun3LessonDetailDialog(@NonNull Context context) {
        super(context, R.style.dialog_ios_style);
        setOnDismissListener(this); // 设置监听
        setCancelable(true);        // 能否按返回键
        setCanceledOnTouchOutside(true);    // 点击外部区域是否可以取消
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buyun3_lesson_detail_info);  // 设置根布局

        mTvCancel = findViewById(R.id.textView_cancle);
        mTvConfirm = findViewById(R.id.textView_confirm);
        mTvCancel.setText(R.string.close);
        mTvConfirm.setText(R.string.buyun3_lesson_stop);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);


        mTvLessonName = findViewById(R.id.tv_lesson_name_content);
        mTvLessonTime = findViewById(R.id.tv_lesson_time_content);
        mTvLessonTeacher = findViewById(R.id.tv_lesson_teacher_content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {
        // With no lesson set, the three fields keep whatever text the layout gave them.
        if (mLessonInfo != null) {
            mTvLessonName.setText(Buyun3UIController.get().trimToEmpty(mLessonInfo.getName()));
            // The time line fills two format arguments: the text from formatLessonDate and the
            // duration in minutes.
            mTvLessonTime.setText(getContext().getString(R.string.buyun3_lesson_minutes, Buyun3UIController.formatLessonDate(mLessonInfo), mLessonInfo.getDurationMin()));
            mTvLessonTeacher.setText(Buyun3UIController.get().trimToEmpty(mLessonInfo.getLecturerName()));
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * The lesson is read only in onStart, so a new lesson set while the dialog is showing appears
     * only after the dialog next starts.
     */
    public Buyun3LessonDetailDialog setLessonInfo(Buyun3Defines.LessonInfo lessonInfo) {
        mLessonInfo = lessonInfo;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView_cancle) {
            dismiss();

        } else if (v.getId() == R.id.textView_confirm) {
            // The stop callback runs before dismiss, so the listener gets onStopLesson first and
            // then onDismiss. The lesson passed is null if setLessonInfo was never called.
            if (mListener != null) {
                mListener.onStopLesson(mLessonInfo);
            }
            dismiss();
        }
    }

    public Buyun3LessonDetailDialog setListener(OnConfirmListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onDismiss();
        void onStopLesson(@Nullable Buyun3Defines.LessonInfo lessonInfo);
    }
}
