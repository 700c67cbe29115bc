/*
 * Base presenter that holds its view through a weak reference and looks up its module from the SDK
 * helper. The module class is read from the second generic type argument of the concrete subclass.
 * detachView clears the view and releases everything registered under this presenter with the SDK
 * helper and the signal bus.
 */
package belrenor.common;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import belrenor.core.observer.CastObserver;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.nt.module.ModuleHelper;

public abstract class AbsBoxPresenter<V extends IBoxView<?>, M extends ModuleHelper.IModule> {
    protected WeakReference<V> mView;
    protected final EBoxSdkHelper mSdkHelper = EBoxSdkHelper.get();
    protected final CustomSignalBus mBus = CustomSignalBus.get();
    protected M mModule;


    public void attachView(V view) {
        mView = new WeakReference<>(view);
    }

    protected boolean isAttach() {
        return mView != null && mView.get() != null;
    }

    protected boolean isDetach() {
        return !isAttach();
    }

    public V getView() {
        return mView != null ? mView.get() : null;
    }

    protected <T extends ModuleHelper.IModule> T getModule(Class<T> module) {
        return mSdkHelper.getModule(module);
    }

    /**
     * The module lookup runs only once and its result is cached in mModule.
     */
    protected M getModule() {
        if (mModule == null) {
            mModule = getModule(getModuleClass());
        }
        return mModule;
    }

    private Class<M> getModuleClass() {
        // Requires the concrete class to extend AbsBoxPresenter directly with concrete type
        // arguments. For example, XPresenter extends AbsBoxPresenter<XView, XModule> yields
        // XModule at index 1.
        Type[] actualTypeArguments = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        if (actualTypeArguments == null) {
            return null;
        }
        return (Class<M>) actualTypeArguments[1];
    }

    public void detachView() {
        LogUtils.d("box-sdk destroy:" + getClass().getSimpleName());
        if (mView != null) {
            mView.clear();
            mView = null;
        }
        mSdkHelper.destroyOwner(this);
        mBus.removeOwner(this);
    }

    public <T> CastObserver<T> warpCastObserver(CastObserver<T> observer) {
        // The wrapped observer forwards only non-null data, and only while a view is attached, so
        // callbacks that arrive after detachView are dropped.
        return data -> {
            if (!isDetach() && data != null && observer != null) {
                observer.onChanged(data);
            }
        };
    }
}
