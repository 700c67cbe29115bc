/*
 * Returning true makes AbsMetaRouter.doInterceptFunc stop asking later interceptors for that key.
 */
package belrenor.ux.delegate.meta;

public interface IMetaFuncInterceptor {

    boolean onInterceptActionFunc(Object key);
}
