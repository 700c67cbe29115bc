/*
 * Bar with previous, next and a linkage toggle button; every click is sent to the listener by view
 * id. The toggle's state is kept in the selected flag of mTvLinkageDo, and its label changes with
 * that flag. showAt attaches the bar to a root and dismissToolBar detaches it, clearing the
 * toggle.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.ViewUtils;

public class FrmAnnotationLinkageBar extends LinearLayout implements View.OnClickListener {

    private TextView mTvLinkageDo;
    private OnAnnotationLinkageClickListener mClickListener;

    public FrmAnnotationLinkageBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.annotation_tool_linkage_bar, this, true);
        initView();
    }

    private void initView() {
        mTvLinkageDo = findViewById(R.id.anno_linkage_do);
        findViewById(R.id.anno_linkage_prev).setOnClickListener(this);
        findViewById(R.id.anno_linkage_next).setOnClickListener(this);
        mTvLinkageDo.setOnClickListener(this);
    }

    public void showAt(View root) {
        if (!(root instanceof ViewGroup)) {
            return;
        }
        // Called before the bar is added to the root.
        ViewUtils.hideView(false, this);
        ((ViewGroup) root).addView(this);
        LogUtils.d("anno-linkage showAt ");
    }

    public boolean isShowing() {
        // Counts as showing while attached to any parent.
        return getParent() != null;
    }

    public boolean isLinkageDoing() {
        return mTvLinkageDo != null && mTvLinkageDo.isSelected();
    }

    public void dismissToolBar() {
        ViewParent parent = this.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(this);
        // Clears the toggle after removal without notifying the listener, unlike disLinkage.
        setLinkageSelected(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.anno_linkage_do) {
            if (mTvLinkageDo == null) {
                return;
            }
            // The selection flips before the listener runs, so isLinkageDoing already returns the
            // new state inside the callback.
            setLinkageSelected(!mTvLinkageDo.isSelected());
        }
        onClickId(v.getId());
    }

    public void onClickId(int id) {
        if (mClickListener != null) {
            mClickListener.onLinkageClick(id);
        }
    }

    public void setLinkageSelected(boolean selected) {
        if (mTvLinkageDo == null) {
            return;
        }
        mTvLinkageDo.setSelected(selected);
        mTvLinkageDo.setText(selected ? R.string.anno_dislinkage : R.string.anno_linkage);
    }

    public void setInLinkageVisibility(boolean visibility) {
        if (mTvLinkageDo == null) {
            return;
        }
        ViewUtils.setVisible(visibility, mTvLinkageDo);
    }

    public interface OnAnnotationLinkageClickListener {
        void onLinkageClick(int id);
    }

    public void setLinkageClickListener(OnAnnotationLinkageClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void disLinkage() {
        if (isLinkageDoing()) {
            // Goes through onClick, so the selection clears and the listener is notified of the
            // toggle id; does nothing when linkage is already off.
            onClick(mTvLinkageDo);
        }
    }
}
