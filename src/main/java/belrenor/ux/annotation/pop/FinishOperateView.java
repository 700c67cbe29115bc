/*
 * Wraps a finish button from the inflated layout and emits sigFinishGraph when that button is
 * clicked.
 */
package belrenor.ux.annotation.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import belrenor.castbox.controller.pro.R;
import belrenor.libj.SignalSlot;
import belrenor.ux.StyleButton;

public class FinishOperateView extends FrameLayout implements View.OnClickListener {

    private StyleButton mbtnFinish;
    public final SignalSlot.Signal sigFinishGraph = new SignalSlot.Signal();

    public FinishOperateView(Context context) {
        super(context);
        mbtnFinish=null;
    }

    public FinishOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishOperateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void setupUiHandlers() {
        mbtnFinish = (StyleButton)findViewById(R.id.annotate_btn_finishgraph);
    }

    protected void setupUiEvents() {
        mbtnFinish.setOnClickListener(this);
    }

    /**
     * Call this only after the layout holding annotate_btn_finishgraph is part of this view.
     * setupUiEvents uses the button that setupUiHandlers looks up, so the lookup has to run first.
     */
    public void init(){
        setupUiHandlers();
        setupUiEvents();
    }

    @Override
    public void onClick(View v) {
        // The signal fires only for the finish button's id, so any other view sharing this
        // listener is ignored.
        if(R.id.annotate_btn_finishgraph==v.getId()) {
            sigFinishGraph.emit();
        }
    }
}
