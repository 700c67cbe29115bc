/*
 * Defines the method names, operation codes and result codes for bookmark messages, along with the
 * message classes that carry them. Each message class returns one of these name constants from
 * bindMethodName, which keeps every name paired with its class. BookmarkModule registers the
 * response and notify classes under those same names. The list request carries a flag from the
 * OPERA_FLAG set, a WebViewBean and an index, and its reply holds a code from the RESULT_OPERA
 * set. The surface-item request carries an Id and a FORWARD, BACK or FRESH type, and its reply
 * holds a code from the RESULT_SURFACE set.
 */
package belrenor.nt.model.bookmark;

import java.util.List;

import belrenor.nt.Protocol;

/**
 * 书签相关的协议解析和实体对象
 */
public class BookmarkDefines
{
    //网页书签列表
    public static final String METHOD_REMOTE_BOOKMARK_LIST_OPERA_RESPONSE = "RemoteBookMarkListOperaResponse";
    public static final String METHOD_REMOTE_BOOKMARK_LIST_OPERA_REQUEST = "RemoteBookMarkListOperaRequest";
    public static final String METHOD_REMOTE_BOOKMARK_LIST_CHANGED_NOTIFY = "RemoteBookMarkListChangedNotify";

    /**
     * Values for tagRemoteBookMarkListOperaRequest.operaFlag. GETLIST is 0, which is also what the
     * int field holds if it is never set.
     */
    public static final int OPERA_FLAG_GETLIST = 0;
    public static final int OPERA_FLAG_ADD = 1;
    public static final int OPERA_FLAG_MODFIY = 2;
    public static final int OPERA_FLAG_DELETE = 3;
    public static final int OPERA_FLAG_CLEAR = 4;

    /**
     * Codes carried in tagRemoteBookMarkListOperaResponse.Result. Success is 0, so a response
     * object whose Result is left unset reads as success.
     */
    public static final int RESULT_OPERA_SUCCESS = 0;
    public static final int RESULT_OPERA_FAILED = 1;
    public static final int RESULT_OPERA_DATA_NO_EXIST = 2;
    public static final int RESULT_OPERA_DATA_REPEAT = 3;
    
    
    // 远程窗口操作书签
    public static final String METHOD_REMOTE_SURFACE_ITEM_BOOKMARK_OPERATE = "RemoteSurfaceItemBookMarkOperate";
    public static final String METHOD_REMOTE_SURFACE_ITEM_BOOKMARK_OPERATE_RESPONSE = "RemoteSurfaceItemBookMarkOperateResponse";
    
    public static final int REMOTE_SURFACE_ITEM_BOOKMARK_OPERATE_FORWARD = 0; // 书签正向查找
    public static final int REMOTE_SURFACE_ITEM_BOOKMARK_OPERATE_BACK = 1;    // 书签反向查找
    public static final int REMOTE_SURFACE_ITEM_BOOKMARK_OPERATE_FRESH = 2;   // 书签刷新可用数据
    
    /**
     * Codes for tagRemoteSurfaceItemBookMarkOperateResponse.Result. Success is 0 and each failure
     * reason is negative, while the list codes above are all non-negative.
     */
    public static final int RESULT_SURFACE_ITEM_BOOKMARK_OPERATE_SUCCESS = 0;
    public static final int RESULT_SURFACE_ITEM_BOOKMARK_OPERATE_FAILURE = -1;
    public static final int RESULT_SURFACE_ITEM_BOOKMARK_OPERATE_ERROR_ID_NOT_EXIST = -2;
    public static final int RESULT_SURFACE_ITEM_BOOKMARK_OPERATE_ERROR_IS_FIRST_ONE = -3;
    public static final int RESULT_SURFACE_ITEM_BOOKMARK_OPERATE_ERROR_IS_LAST_ONE = -4;

    /**
     * Request for one list operation. Its toString adds the inherited MethodName and Caller to the
     * three local fields.
     */
    public static final class tagRemoteBookMarkListOperaRequest extends Protocol.tagRequestType
    {
        public int operaFlag;
        public WebViewBean item;
        public int index;

        @Override
        public String bindMethodName()
        {
            return METHOD_REMOTE_BOOKMARK_LIST_OPERA_REQUEST;
        }

        @Override
        public String toString()
        {
            return "tagRemoteBookMarkListOperaRequest{" +
                    "operaFlag=" + operaFlag +
                    ", item=" + item +
                    ", index=" + index +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    public static final class tagRemoteBookMarkListOperaResponse extends Protocol.tagRequestType
    {
        public int Result;

        @Override
        public String bindMethodName()
        {
            return METHOD_REMOTE_BOOKMARK_LIST_OPERA_RESPONSE;
        }

        @Override
        public String toString()
        {
            return "tagRemoteBookMarkListOperaResponse{" +
                    "Result=" + Result +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }

    public static final class tagRemoteBookMarkListChangedNotify extends Protocol.tagRequestType
    {
        public List<WebViewBean> bookMarkList;

        @Override
        public String bindMethodName()
        {
            return METHOD_REMOTE_BOOKMARK_LIST_CHANGED_NOTIFY;
        }

        @Override
        public String toString()
        {
            return "tagRemoteBookMarkListChangedNotify{" +
                    "bookMarkList=" + bookMarkList +
                    ", MethodName='" + MethodName + '\'' +
                    ", Caller='" + Caller + '\'' +
                    '}';
        }
    }
    
    /**
     * Asks for a bookmark step on the item with this Id, using OperateType from the
     * FORWARD/BACK/FRESH constants. The reply carries an Id alongside Result.
     */
    public static final class tagRemoteSurfaceItemBookMarkOperate extends Protocol.tagRequestType
    {
        public int Id;
        public int OperateType;

        @Override
        public String bindMethodName()
        {
            return METHOD_REMOTE_SURFACE_ITEM_BOOKMARK_OPERATE;
        }
    }
    
    public static final class tagRemoteSurfaceItemBookMarkOperateResponse extends Protocol.tagRequestType {
        public int Result;
        public int Id;
        
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_SURFACE_ITEM_BOOKMARK_OPERATE_RESPONSE;
        }
    }


    /**
     * Name and URL pair used both as the single item in a list request and as each element of the
     * changed-notify list. The constructor stores the given values as they are, null included.
     */
    public static class WebViewBean {
        public String Name, Url;

        public WebViewBean(String name, String url)
        {
            Name = name;
            Url = url;
        }

        @Override
        public String toString()
        {
            return "WebViewBean{" +
                    "Name='" + Name + '\'' +
                    ", Url='" + Url + '\'' +
                    '}';
        }
    }
}
