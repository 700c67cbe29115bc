/*
 * Extends the base delegate for home-screen features by remembering each content view under its
 * view id, so subclasses can later change a feature view's selection, visibility, text and
 * background. The single-argument variants assume the view id equals the first feature id. Views
 * are held weakly, so each setter does nothing once a view is collected or was never created.
 */
package belrenor.ux.delegate.core;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 首页功能拓展类（所有首页必须继承）
 */
public abstract class AbsHomeDelegate<P extends AbsMetaPresenter> extends AbsDelegate<P> {

    private final SparseArray<WeakReference<View>> mViewArray;

    public AbsHomeDelegate() {
        mViewArray = new SparseArray<>();
    }

    @Override
    public void onCreateView(View contentView) {
        // The view is recorded before super attaches the click listener; unlike the base method,
        // this one needs a non-null content view.
        mViewArray.put(contentView.getId(), new WeakReference<>(contentView));
        super.onCreateView(contentView);
    }

    protected View getView(int id) {
        WeakReference<View> reference = mViewArray.get(id);
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    protected View getFirstView() {
        return getView(getFirstFuncId());
    }

    protected void setSelected(int id, boolean selected) {
        View v = getView(id);
        if (v == null) {
            return;
        }
        v.setSelected(selected);
    }

    protected void setSelected(boolean selected) {
        setSelected(getFirstFuncId(), selected);
    }

    /**
     * 设置控件隐藏显示
     */
    protected void setGone(int id, boolean gone) {
        View v = getView(id);
        if (v == null) {
            return;
        }
        v.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    protected void setGone(boolean gone) {
        setGone(getFirstFuncId(), gone);
    }

    protected void setText(int id, int textId) {
        // -1 means no resource, which matches the defaults AbsMoreDelegate returns for item text
        // and icons.
        if (textId == -1) {
            return;
        }
        View v = getView(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(textId);
        }
    }

    /**
     * 设置背景
     */
    protected void setBackgroundResource(int id, int resId) {
        if (resId == -1) {
            return;
        }
        View v = getView(id);
        if (v == null) {
            return;
        }
        v.setBackgroundResource(resId);
    }

    @Override
    public int getDefGroup() {
        return 6;
    }
}
