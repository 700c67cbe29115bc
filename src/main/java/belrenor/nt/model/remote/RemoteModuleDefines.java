/*
 * Defines relay-receive status codes and a record pairing a MAC and name with one status.
 */
package belrenor.nt.model.remote;

public final class RemoteModuleDefines {

    public final static int REMOTE_RELAY_RECEIVE_STATUS_IDLE =0;//初始化
    public final static int REMOTE_RELAY_RECEIVE_STATUS_PERMITING =1;//请求中
    public final static int REMOTE_RELAY_RECEIVE_STATUS_RECEIVING =2;//已经接受到了广播

    public static class tagRelayItem{
        public  String Mac; // MAC地址(教室)
        public  String Name; // 班级名称(老师)
        /**
         * Holds one of the REMOTE_RELAY_RECEIVE_STATUS codes above.
         */
        public int RelayReceiveStatus;
    }
}
