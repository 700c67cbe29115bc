/*
 * Holds negative integer failure codes: RESULT_FAILED is -1, and the connection errors run from
 * -100 to -106, one per failure cause.
 */
package belrenor.nt;

public final class ProtocolErrCode {
    //返回结果--失败
    public static final int RESULT_FAILED = -1;

    //连接错误码
    public static int VALUE_ERROR_NETWORKID_NOT_FOUND = -100;
    public static int VALUE_ERROR_SSID_NOT_FOUND = -101;
    public static int VALUE_ERROR_PARAM_INVALID = -102;
    public static int VALUE_ERROR_OPERATION_FREQUENT = -103;
    public static int VALUE_ERROR_NETWORK_RESTARTING = -104;
    public static int VALUE_ERROR_HTTP_CONNECT_TIMEOUT = -105;
    public static int VALUE_ERROR_HTTP_READ_TIMEOUT = -106;
}
