/*
 * Carries one bus message: an int code, a string key, int and boolean arguments, an object, sender
 * uids, an optional Bundle, explicit receiver ids and the sending bus. Instances come from the
 * obtain methods, which reuse objects from a static pool. They go back through recycle, which
 * resets the fields. Setters return this for chaining, and sendToTarget hands the message to its
 * bus, which recycles it after dispatch.
 */
package belrenor.ux.delegate.meta;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能消息模型
 * @see android.os.Message
 */
public final class MetaMessage {

    /**
     * Guards sPool and sPoolSize; obtain and recycleUnchecked both lock on it.
     */
    public static final Object S_POOL_SYNC = new Object();

    private int what;
    private String key;
    private int arg1;
    private int arg2;
    private boolean bool;
    private Object obj;
    private int sendingUid = -1;
    // 发件者
    private int fromUid = -1;
    Bundle data;
    AbsMetaBus target;
    // 自已定义的收件的功能id
    List<Integer> receiverIds;
    long when;
    int flags;
    /**
     * Links pooled messages into a stack headed by sPool. It is null while the message is in use.
     */
    MetaMessage next;

    /**
     * Recycled messages beyond this count are not pooled and are left to the garbage collector.
     */
    private static final int MAX_POOL_SIZE = 50;
    private static int sPoolSize = 0;
    private static MetaMessage sPool;

    private MetaMessage(){

    }

    /**
     * Pops the pool head under the lock. When the pool is empty, a new instance is made outside
     * the lock.
     */
    public static MetaMessage obtain(){
        synchronized (S_POOL_SYNC){
            if(sPool != null){
                MetaMessage m = sPool;
                sPool = sPool.next;
                m.next = null;
                m.flags = 0;
                sPoolSize--;
                return m;
            }
        }
        return new MetaMessage();
    }

    /**
     * Copies the payload and target but not receiverIds, when or flags. The Bundle is copied, so
     * puts on the copy do not reach orig.
     */
    public static MetaMessage obtain(MetaMessage orig){
        MetaMessage m = obtain();
        m.what = orig.what;
        m.key = orig.key;
        m.arg1 = orig.arg1;
        m.arg2 = orig.arg2;
        m.bool = orig.bool;
        m.obj = orig.obj;
        m.sendingUid = orig.sendingUid;
        m.fromUid = orig.fromUid;
        if(orig.data != null){
            m.data = new Bundle(orig.data);
        }
        m.target = orig.target;
        return m;
    }

    public static MetaMessage obtain(AbsMetaBus target){
        MetaMessage message = obtain();
        message.target = target;
        return message;
    }

    public static MetaMessage obtain(AbsMetaBus target, int fromUid){
        MetaMessage message = obtain();
        message.target = target;
        message.fromUid = fromUid;
        return message;
    }

    /**
     * After this call the instance may be handed out by the next obtain, so the caller must drop
     * its reference.
     */
    public void recycle(){
        recycleUnchecked();
    }

    void recycleUnchecked(){
        flags = 0;
        what = 0;
        key = null;
        arg1 = 0;
        arg2 = 0;
        bool = false;
        obj = null;
        receiverIds = null;
        sendingUid = -1;
        fromUid = -1;
        when = 0;
        data = null;
        target = null;
        // Example: with 50 messages already pooled, the pool stays at 50 and this reset message is
        // simply dropped.
        synchronized (S_POOL_SYNC){
            if(sPoolSize < MAX_POOL_SIZE){
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * Unlike obtain(orig), this copies flags and receiverIds but keeps this message's own target
     * and when. receiverIds and data get new containers, so later adds to o do not show here.
     */
    public void copyFrom(MetaMessage o){
        flags = o.flags;
        what = o.what;
        key = o.key;
        arg1 = o.arg1;
        arg2 = o.arg2;
        bool = o.bool;
        obj = o.obj;
        sendingUid = o.sendingUid;
        fromUid = o.fromUid;
        if(o.data != null){
            data = (Bundle)o.data.clone();
        }else{
            data = null;
        }
        if(o.receiverIds != null){
            receiverIds = new ArrayList<>(o.receiverIds);
        }else{
            receiverIds = null;
        }
    }

    public long getWhen(){
        return when;
    }

    public void setTarget(AbsMetaBus target) {
        this.target = target;
    }

    public AbsMetaBus getTarget() {
        return target;
    }

    public int getFromUid() {
        return fromUid;
    }

    public MetaMessage setFromUid(int fromUid) {
        this.fromUid = fromUid;
        return this;
    }

    public int getWhat() {
        return what;
    }

    public MetaMessage setWhat(int what) {
        this.what = what;
        return this;
    }

    public MetaMessage setKey(String key){
        this.key = key;
        return this;
    }

    public String getKey(){
        return key;
    }

    public int getArg1() {
        return arg1;
    }

    public MetaMessage setArg1(int arg1) {
        this.arg1 = arg1;
        return this;
    }

    public int getArg2() {
        return arg2;
    }

    public MetaMessage setArg2(int arg2) {
        this.arg2 = arg2;
        return this;
    }

    public boolean isBool() {
        return bool;
    }

    public MetaMessage setBool(boolean bool) {
        this.bool = bool;
        return this;
    }

    public Object getObj() {
        return obj;
    }

    public MetaMessage setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public int getSendingUid() {
        return sendingUid;
    }

    public MetaMessage setSendingUid(int sendingUid) {
        this.sendingUid = sendingUid;
        return this;
    }

    /**
     * Creates the Bundle on first use, so callers always get a non-null one. peekData returns the
     * field without creating it.
     */
    public Bundle getData() {
        if(data == null){
            data = new Bundle();
        }
        return data;
    }

    public MetaMessage setData(Bundle data) {
        this.data = data;
        return this;
    }

    /**
     * The put helpers write through getData, and setData then stores the same Bundle back.
     */
    public MetaMessage putDataString(String key, ArrayList<String> value){
        Bundle data = getData();
        data.putStringArrayList(key, value);
        return setData(data);
    }

    public MetaMessage putDataString(String key, String value){
        Bundle data = getData();
        data.putString(key, value);
        return setData(data);
    }

    /**
     * Stores an int through putInt; getDataInt reads it back.
     */
    public MetaMessage putDataInt(String key, int value){
        Bundle data = getData();
        data.putInt(key, value);
        return setData(data);
    }

    public String getDataString(String key){
        return data != null ? data.getString(key) : null;
    }

    public ArrayList<String> getDataStringArrayList(String key){
        return data != null ? data.getStringArrayList(key) : null;
    }

    /**
     * Returns -1 only when no Bundle exists. With a Bundle, a missing key gives Bundle.getInt's
     * default of 0; for example, after putDataString("a", "x"), getDataInt("b") returns 0.
     */
    public int getDataInt(String key){
        return data != null ? data.getInt(key) : -1;
    }

    public Bundle peekData(){
        return data;
    }

    public List<Integer> getReceiverIds() {
        return receiverIds;
    }

    /**
     * Any receiver id makes AbsMetaBus.sendMessage skip its registry lookup. Ids are kept in
     * insertion order, including duplicates.
     */
    public MetaMessage addReceiverId(int receiverId) {
        if(receiverIds == null){
            receiverIds = new ArrayList<>(2);
        }
        this.receiverIds.add(receiverId);
        return this;
    }

    /**
     * Needs a target from obtain(target) or setTarget. A recycled message has none, so calling
     * this on it throws NullPointerException.
     */
    public void sendToTarget(){
        target.sendMessage(this);
    }

    @Override
    public String toString() {
        return "MetaMessage{" +
                "what=" + what +
                ", key=" + key +
                ", arg1=" + arg1 +
                ", arg2=" + arg2 +
                ", bool=" + bool +
                ", obj=" + obj +
                ", sendingUid=" + sendingUid +
                ", fromUid=" + fromUid +
                ", receiverIds=" + receiverIds +
                '}';
    }
}
