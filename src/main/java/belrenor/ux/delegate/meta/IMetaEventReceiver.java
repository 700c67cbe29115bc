/*
 * AbsMetaBus delivers each message by calling onDispatchMetaEvent on the receiver.
 */
package belrenor.ux.delegate.meta;

public interface IMetaEventReceiver {
    /**
     * 接收分发来的事件
     * @param msg 消息
     */
    void onReceiveMetaEvent(MetaMessage msg);

    void onDispatchMetaEvent(MetaMessage msg);
}
