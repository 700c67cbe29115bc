/*
 * Base model that lazily looks up an SDK module from the subclass's generic type argument through
 * the shared EBoxSdkHelper, and wraps observers so callbacks stop once destroy has run.
 */
package belrenor.ux.form.cloudFileSystem.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.core.observer.CastObserver;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.module.ModuleHelper;

/**
 * --------------------------------------
 * describe:带泛型管理SdkOwner生命周期的Model
 * --------------------------------------
 */
public class BaseModel<M extends ModuleHelper.IModule> {
    protected EBoxSdkHelper mSdkHelper;
    protected M mModule;
    protected AtomicBoolean mDestroy = new AtomicBoolean(false);

    public BaseModel() {
        mSdkHelper = EBoxSdkHelper.get();
    }

    public void destroy() {
        // The flag is set before destroyOwner so observers wrapped by warpCastObserver drop any
        // value that arrives during or after teardown.
        mDestroy.set(true);
        mSdkHelper.destroyOwner(this);
    }

    protected M getModule() {
        if (mModule == null) {
            mModule = getModule(getModuleClass());
        }
        return mModule;
    }

    protected <T extends ModuleHelper.IModule> T getModule(Class<T> moduleClass) {
        return mSdkHelper.getModule(moduleClass);
    }

    /**
     * 通过泛型获取IModule的Class
     *
     * @return Class<M>
     */
    private Class<M> getModuleClass() {
        // Reads the first type argument of the direct superclass; for class FooModel extends
        // BaseModel<BarModule> this yields BarModule.class, so subclasses must name a concrete
        // module class there.
        Type genericSuperclass = getClass().getGenericSuperclass();

        Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
        if (actualTypeArguments == null) {
            return null;
        }

        return (Class<M>) actualTypeArguments[0];
    }

    protected <T> CastObserver<T> warpCastObserver(CastObserver<T> observer) {
        return new CastObserver<T>() {
            @Override
            public void onChanged(T t) {
                // Null values and a null observer are dropped without any callback.
                if (!mDestroy.get() && t != null && observer != null) {
                    observer.onChanged(t);
                }
            }
        };
    }
}
