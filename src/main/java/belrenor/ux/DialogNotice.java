package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A notice with a spinning progress while the box works (installing, importing); it has no
 * buttons: its caller dismisses it when the box answers.
 */
public class DialogNotice extends Dialog {

    private final TextView mTvNotice;

    public DialogNotice(Context context, int themeResId) {
        super(context, themeResId);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mTvNotice = new TextView(context);
        mTvNotice.setPadding(padding, 0, 0, 0);
        layout.addView(mTvNotice);
        setContentView(layout);
    }

    public void setNoticeText(String notice) {
        mTvNotice.setText(notice);
    }
}
