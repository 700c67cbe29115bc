/*
 * Variant of the base dialog that inflates dialog_campus_live_end with only a confirm button,
 * whose press reaches the shared callback with onlyClose true.
 */
package belrenor.ux.form.home.campus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class CampusLiveEndDialog extends CampusLiveBaseDialog{
    public CampusLiveEndDialog(Context context, int themeResId, DialogCallback callback) {
        super(context, themeResId, callback);
    }

    public CampusLiveEndDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        // Only the confirm view is bound, so the title, notice and cancel fields stay null and the
        // base setters that use them must not be called.
        setContentView(R.layout.dialog_campus_live_end);
        mTvBtConfirm = (TextView) findViewById(R.id.textView_confirm);
        mTvBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onConfirm(CampusLiveEndDialog.this,true);
            }
        });
    }

}
