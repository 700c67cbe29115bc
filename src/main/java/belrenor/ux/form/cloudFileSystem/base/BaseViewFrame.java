/*
 * Controller for a view tree outside the fragment system: loadLayout either inflates getLayoutId
 * or adopts an existing ViewGroup as the root, then runs the setup hooks and records whether the
 * frame counts as added. addToParent and removeFromParent move the root in and out of a parent,
 * calling onAddView and onRemoveView, while setVisibility reports changes through onHiddenChanged.
 * The mIsAdded flag is only what setIsAdded last recorded, whereas isAdded checks whether the root
 * currently has a parent.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：流程Frame基类 <br>
 */

public abstract class BaseViewFrame implements IViewFrame {

    protected String TAG = getClass().getSimpleName();
    protected boolean mDebug = false; // debug 相关

    protected Context mContext;
    protected Resources mResource;
    protected LayoutInflater mLayoutInflater;
    private ViewGroup mRootView;

    protected volatile boolean mIsAdded;

    public BaseViewFrame(Context context) {
        mContext = context;
        mResource = mContext.getResources();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int loadLayout(ViewGroup parentView, boolean attached, boolean bLoadFromXml) {
        if (bLoadFromXml) {
            if (getLayoutId() != 0) {
                // With a non-null parentView and attached true, inflate returns parentView itself,
                // so mRootView becomes the parent rather than the inflated layout.
                mRootView = (ViewGroup) mLayoutInflater.inflate(getLayoutId(), parentView, attached);
                // Added counts as true only when a parent was given and the layout was attached to
                // it; inflate with a null parent or attached false yields false.
                boolean bAdd = parentView == null || !attached ? false : true;
                initView(bAdd);
            } else {
                Log.e(TAG, "loadLayout: parentView==null,bLoadFromXml:" + bLoadFromXml);
                return -1;
            }
        } else {
            if (parentView != null) {
                // Without inflation the given ViewGroup is used as the root and marked added.
                mRootView = parentView;
                initView(true);
            } else {
                Log.e(TAG, "loadLayout: parentView==null,bLoadFromXml:" + bLoadFromXml);
                return -1;
            }
        }

        return 0;
    }

    /**
     * 1.控件初始化
     * 2.应用控件值或静态参数
     * 3.设置监听器
     */
    private void initView(boolean isAdd) {
        if (mDebug)
            Log.d(TAG, "initView enter isAdded:" + isAdd + ",mIsAdded:" + mIsAdded);
        setupStrings();
        setupUiHandlers();
        setupUiEvents();

        if (mDebug) Log.d(TAG, "initView setIsAdded isAdded:" + isAdd);
        // Hooks run first so onAddView, fired by setIsAdded, sees fully set-up views.
        setIsAdded(isAdd);
        if (mDebug)
            Log.d(TAG, "initView exit isAdded:" + isAdd + ",mIsAdded:" + mIsAdded);
    }

    public void setIsAdded(boolean isAdd) {
        if (mDebug)
            Log.d(TAG, "setIsAdded enter isAdded:" + isAdd + ",mIsAdded:" + mIsAdded);
        mIsAdded = isAdd;
        // Only the true case fires a callback; removeFromParent calls onRemoveView itself after
        // setting false.
        if (mIsAdded) {
            onAddView();
        }
    }

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * 添加当前页到parentView
     *
     * @param parentView
     */
    public boolean addToParent(ViewGroup parentView) {
        // Does nothing and returns false when the root already has a parent or parentView is null.
        if (!isAdded() && parentView != null) {
            parentView.addView(getRootView());
            if (mDebug) Log.d(TAG, "addToParent setIsAdded isAdded:true");
            setIsAdded(true);
            return true;
        }
        return false;
    }

    /**
     * 是否添加页
     *
     * @return
     */
    public boolean isAdded() {
        return getRootView() != null && getRootView().getParent() != null;
    }

    /**
     * 添加到parent之前回调该方法
     */
    protected void onAddView() {
        if (mDebug) Log.d(TAG, "onAddView ");
    }

    public void setVisibility(int visibility) {
        if (isAdded()) {
            getRootView().setVisibility(visibility);
            // Any value other than VISIBLE, such as INVISIBLE or GONE, reports hidden as true;
            // nothing happens while the root has no parent.
            if (visibility == View.VISIBLE) {
                onHiddenChanged(false);
            } else {
                onHiddenChanged(true);
            }
        }
    }

    protected void onHiddenChanged(boolean bHidden) {
        if (mDebug) Log.d(TAG, "onHiddenChanged ,hidden:" + bHidden);
    }

    public boolean isVisible() {
        if (isAdded()) {
            if (getRootView().getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从parentView移除当前页
     *
     * @param parentView
     */
    public boolean removeFromParent(ViewGroup parentView) {

        if (parentView != null) {
            if (isAdded()) {
                parentView.removeView(getRootView());
                if (mDebug) Log.d(TAG, "removeFromParent setIsAdded isAdded:false");
                setIsAdded(false);
                onRemoveView();
                return true;
            }
        }
        return false;
    }

    protected void onRemoveView() {
        if (mDebug) Log.d(TAG, "onRemoveView ");
    }

}
