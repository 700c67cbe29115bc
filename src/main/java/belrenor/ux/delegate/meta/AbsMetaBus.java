/*
 * Routes MetaMessage objects to receivers that the abstract getMetaReceiverEvent resolves from
 * integer ids. addRegisterEvent records a set of receiver ids under each sender uid or string key.
 * sendMessage delivers to the ids listed on the message. When the message lists none, it delivers
 * to the union of ids registered for its key and for its fromUid. On both paths the message is
 * recycled once dispatch returns.
 */
package belrenor.ux.delegate.meta;

import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import belrenor.common.LogUtils;
import belrenor.libj.CollectionUtils;

public abstract class AbsMetaBus{

    /**
     * Keys are boxed Integer sender uids or String keys, so int 5 and "5" are separate entries.
     * Each value is a set of receiver ids, iterated in ascending order.
     */
    private final ConcurrentHashMap<Object, ConcurrentSkipListSet<Integer>> mMsgReceiverMap = new ConcurrentHashMap<>(16);

    /**
     * eventKey is stored as the receiver id under each funcId, so a later message whose fromUid
     * equals one of those funcIds reaches that receiver. Example: addRegisterEvent(7, 2, 3) sends
     * messages from uid 2 or 3 to receiver 7.
     */
    public void addRegisterEvent(int eventKey, int... funcIds) {
        if(funcIds != null){
            for (int funcId : funcIds) {
                ConcurrentSkipListSet<Integer> receiverEvents = mMsgReceiverMap.get(funcId);
                if(receiverEvents == null){
                    receiverEvents = new ConcurrentSkipListSet<>();
                    // putIfAbsent lets concurrent callers on one key share a single set: the
                    // caller that loses the race adopts the set already stored instead of its own.
                    final ConcurrentSkipListSet<Integer> existing = mMsgReceiverMap.putIfAbsent(funcId, receiverEvents);
                    if(existing != null) receiverEvents = existing;
                }
                receiverEvents.add(eventKey);
            }
        }
    }

    /**
     * Same as the int overload, but keyed by string and matched against MetaMessage.getKey() when
     * sending.
     */
    public void addRegisterEvent(int eventKey, String... keys) {
        if(keys != null){
            for (String key : keys) {
                ConcurrentSkipListSet<Integer> receiverEvents = mMsgReceiverMap.get(key);
                if(receiverEvents == null){
                    receiverEvents = new ConcurrentSkipListSet<>();
                    final ConcurrentSkipListSet<Integer> existing = mMsgReceiverMap.putIfAbsent(key, receiverEvents);
                    if(existing != null) receiverEvents = existing;
                }
                receiverEvents.add(eventKey);
            }
        }
    }

    public final MetaMessage obtainMessage() {
        return MetaMessage.obtain(this);
    }

    public final MetaMessage obtainMessage(int fromUid) {
        return MetaMessage.obtain(this, fromUid);
    }

    public void sendMessage(MetaMessage msg) {
        if(msg == null) return;

        // An explicit receiver list bypasses the registry. The list is used as is, so a duplicated
        // id is dispatched twice, and the private overload recycles the message.
        if(CollectionUtils.isNotEmpty(msg.getReceiverIds())){
            sendMessage(msg, msg.getReceiverIds(), true);
        }else{
            // ConcurrentHashMap rejects null keys, so a message without a key has no key receivers
            final ConcurrentSkipListSet<Integer> eventKeys = msg.getKey() == null ? null : mMsgReceiverMap.get(msg.getKey());
            // fromUid defaults to -1, so a message without a sender still looks up entries
            // registered under -1.
            final ConcurrentSkipListSet<Integer> uidKeys = mMsgReceiverMap.get(msg.getFromUid());
            // LinkedHashSet drops ids found in both sets and keeps key-registered receivers first.
            // Example: key set {4, 9} and uid set {2, 4} give the order 4, 9, 2.
            final LinkedHashSet<Integer> receiverIds = new LinkedHashSet<>();
            if(eventKeys != null){
                receiverIds.addAll(eventKeys);
            }
            if(uidKeys != null){
                receiverIds.addAll(uidKeys);
            }
            // Receivers must not keep msg after onDispatchMetaEvent returns, because recycle
            // clears it and returns it to the pool.
            sendMessage(msg, receiverIds, false);
            msg.recycle();
        }
    }

    private void sendMessage(MetaMessage msg, Iterable<Integer> receiverIds, boolean autoRecycle){
        LogUtils.d("meta-router sendMessage " + msg + " ids:" + receiverIds);
        if(msg == null) return;

        // A null list still recycles the message, so it goes back to the pool.
        if(receiverIds == null){
            msg.recycle();
            return;
        }

        for (Object receiverId : receiverIds) {
            if(null == receiverId) continue;
            // Ids the subclass cannot resolve yield null and are skipped.
            final IMetaEventReceiver eventReceiver = getMetaReceiverEvent(receiverId);
            if(null == eventReceiver) continue;
            eventReceiver.onDispatchMetaEvent(msg);
        }

        if(autoRecycle){
            msg.recycle();
        }
    }

    /**
     * Maps an id to its receiver, or returns null so dispatch skips that id.
     */
    protected abstract IMetaEventReceiver getMetaReceiverEvent(Object receiverId);
}
