/*
 * Keeps an ordered list of IMetaFunc objects and resolves the bus's receiver ids to them.
 * addMetaFunc gives each func this router and maps each non-null MetaFuncData id it declares to
 * the func's list index. getMetaFunc, bus dispatch, getMeta and doInterceptFunc all find funcs
 * through those ids. Interceptor registrations map any key to func ids, which doInterceptFunc asks
 * in order.
 */
package belrenor.ux.delegate.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.common.LogUtils;

public class AbsMetaRouter extends AbsMetaBus{

    private int mCurFuncId = -1;
    private final List<IMetaFunc> mFuncList = new ArrayList<>(16);
    /**
     * Maps a MetaFuncData id to the index in mFuncList of the func that declared it. A later func
     * declaring the same id takes that id over.
     */
    private final HashMap<Integer, Integer> mFuncMap = new HashMap<>(16);
    private final HashMap<Object, List<Integer>> mInterceptorMap = new HashMap<>(16);

    /**
     * Only Integer ids resolve. The cast holds because IMetaFunc extends IMetaEventReceiver.
     */
    @Override
    protected IMetaEventReceiver getMetaReceiverEvent(Object receiverId) {
        if(receiverId instanceof Integer){
            return (IMetaEventReceiver)getMetaFunc((Integer)receiverId);
        }
        return null;
    }

    public int getCurFuncId() {
        return mCurFuncId;
    }

    /**
     * Returns the internal list itself. Removing or reordering entries would leave mFuncMap
     * indices pointing at the wrong funcs.
     */
    public List<IMetaFunc> getFuncList() {
        return mFuncList;
    }

    public <I extends IMetaFunc> void addMetaFunc(I metaFunc) {
        if(metaFunc == null) return;
        metaFunc.setFuncRouter(this);
        // The size taken before add is the new func's position; for example, the third func added
        // gets index 2.
        final int index = mFuncList.size();
        mFuncList.add(metaFunc);
        LogUtils.v("ccc func:" + metaFunc);
        // A null list from getMetaFuncData throws NullPointerException, while null entries are
        // skipped. One func may own several ids.
        for (MetaFuncData data : metaFunc.getMetaFuncData()) {
            if(data == null) continue;
            mFuncMap.put(data.id, index);
        }
    }

    /**
     * Each key keeps its interceptor ids in registration order without duplicates, so adding the
     * same id again does nothing.
     */
    public void addFuncInterceptor(int interceptorFuncId, Object... keys){
        if(keys == null) return;
        for (Object key : keys) {
            List<Integer> intercepts = mInterceptorMap.get(key);
            if(intercepts == null){
                intercepts = new ArrayList<>();
                mInterceptorMap.put(key, intercepts);
            }
            if(!intercepts.contains(interceptorFuncId)){
                intercepts.add(interceptorFuncId);
            }
        }
    }

    public <I extends IMetaFunc> I getMetaFunc(int funcId){
        final Integer funcIndex = mFuncMap.get(funcId);
        if(funcIndex == null || funcIndex == -1){
            return null;
        }

        //noinspection unchecked
        return (I)mFuncList.get(funcIndex);
    }

    /**
     * Returns only entries whose id equals a requested id, in request order. Unknown ids are
     * skipped, and getMeta(3, 3) yields id 3's entry twice. Null input returns null rather than an
     * empty list.
     */
    public List<MetaFuncData> getMeta(int... funcIds){
        if(funcIds == null) return null;
        final List<MetaFuncData> list = new ArrayList<>();
        for (int funcId : funcIds) {
            final IMetaFunc func = getMetaFunc(funcId);
            if(func == null) continue;
            for (MetaFuncData data : func.getMetaFuncData()) {
                if(data == null) continue;
                if(funcId == data.id){
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * A group of -1 returns null. Any other group scans every func in list order, including funcs
     * whose ids a later func took over.
     */
    public List<MetaFuncData> getMetaByGroup(int group){
        if(group == -1){
            return null;
        }
        final List<MetaFuncData> list = new ArrayList<>();
        for (IMetaFunc func : mFuncList) {
            if(func == null) continue;
            for (MetaFuncData data : func.getMetaFuncData()) {
                if(data == null || data.group != group){
                    continue;
                }
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Stops at the first interceptor that returns true. Returns false when the key has no
     * interceptors or all of them decline.
     */
    protected boolean doInterceptFunc(Object key){
        final List<Integer> intercepts = mInterceptorMap.get(key);
        if(intercepts == null) return false;
        for (Integer intercept : intercepts) {
            final IMetaFunc func = (IMetaFunc)getMetaFunc(intercept);
            if(func == null) continue;
            if(func.onInterceptActionFunc(key)){
                return true;
            }
        }
        return false;
    }
}
