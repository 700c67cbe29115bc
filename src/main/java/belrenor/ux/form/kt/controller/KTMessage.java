/*
 * Value object carried on FrmKTController's queue. It holds a fixed type and token plus a writable
 * module, payload and callback. Int constants name the message types and modules, and a Callback
 * interface has a UICallback sub-interface that marks callbacks to run on the main thread.
 */
package belrenor.ux.form.kt.controller;

public class KTMessage {
    /** 直接消息**/
    public static final int TYPE_DIRECT = 0;
    /** 注册回调 UI线程提交到逻辑线程 **/
    public static final int TYPE_UI = 1;
    /** 网络消息**/
    public static final int TYPE_NET = 2;
    /** WebServer**/
    public static final int TYPE_WEBSERVER = 3;
    public static final int TYPE_FKQ = 4;
    public static final int TYPE_ZXYB = 5;
    /** 逻辑线程**/
    public static final int TYPE_LOGIC = 6;

    /** 互动课堂模块**/
    public static final int MODULE_HDKT = 1;
    /** 在线课堂**/
    public static final int MODULE_OLCR = 2;
    /** 账号模块**/
    public static final int MODULE_ACCOUNT = 3;

    public final int Type;
    public int Module;
    public final String Token;
    public Object Data;
    public Callback Event;

    /**
     * Maps Type to its constant's name for logging; any value outside the seven constants gives an
     * empty string.
     */
    public String getType() {
        String strRet = "";
        switch (Type) {
            case TYPE_DIRECT:
                strRet = "TYPE_DIRECT";
                break;
            case TYPE_UI:
                strRet = "TYPE_UI";
                break;
            case TYPE_NET:
                strRet = "TYPE_NET";
                break;
            case TYPE_WEBSERVER:
                strRet = "TYPE_WEBSERVER";
                break;
            case TYPE_FKQ:
                strRet = "TYPE_FKQ";
                break;
            case TYPE_ZXYB:
                strRet = "TYPE_ZXYB";
                break;
            case TYPE_LOGIC:
                strRet = "TYPE_LOGIC";
                break;
        }
        return strRet;
    }

    public void setEvent(Callback event) {
        Event = event;
    }

    public KTMessage(int module, int type, String token, Object data, Callback event) {
        Type = type;
        Module = module;
        Token = token;
        Data = data;
        Event = event;
    }

    @Override
    public String toString() {
        return "KTMessage{" +
                "Type=" + Type +
                ", Module=" + Module +
                ", Token='" + Token + '\'' +
                ", Data=" + Data +
                ", Event=" + Event +
                '}';
    }

    public interface Callback {
        /**
         * Receives the reply payload, or null for direct messages.
         */
        void onEvent(Object data);
    }

    /**
     * Adds no methods; it exists only for the instanceof checks that post results to the main
     * thread or reject direct sends.
     */
    public interface UICallback extends Callback {
    }
}
