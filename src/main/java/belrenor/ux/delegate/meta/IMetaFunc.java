/*
 * A routable func: supplies MetaFuncData entries, accepts its router, receives and intercepts.
 */
package belrenor.ux.delegate.meta;

import java.util.List;

public interface IMetaFunc extends IMetaFuncInterceptor, IMetaEventReceiver {

    List<MetaFuncData> getMetaFuncData();

    void setFuncRouter(AbsMetaRouter router);
}
