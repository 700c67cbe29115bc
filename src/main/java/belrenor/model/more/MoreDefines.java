/*
 * Holds the shared vocabulary for the custom menu on the "more" page: method-name strings, the two
 * enum kinds, the menu item record, click result codes and the request and response message
 * classes. Each request class sets its own method name in its constructor, and each response class
 * passes the request id to its base type and sets the matching response name. The response names
 * must stay paired with the classes MoreModule registers under them.
 */
package belrenor.model.more;

import java.io.Serializable;
import java.util.List;

import belrenor.nt.Protocol;

public class MoreDefines {
    // region 更多页

    public static final String METHOD_OPTION_GET_MORE_DIY_MENU = "getMoreDiyMenu";
    public static final String METHOD_OPTION_GET_MORE_DIY_MENU_RESPONSE = "getMoreDiyMenuResponse";

    public static final String METHOD_OPTION_CLICK_DIY_MENU = "clickDiyMenu";
    public static final String METHOD_OPTION_CLICK_DIY_MENU_RESPONSE = "clickDiyMenuResponse";
    public static final String PLASO_DIY_VIDEO_WALL="视频墙";
    /**
     * Not final, so any code may reassign it, and every reader then sees that shared value.
     */
    public static  String NAME_PLASO="CloudClassroom";

    // region 自定义菜单
    public enum DIYSourceType {
        DeviceSource,//设备相关
        GroupSource,
        APPSource,//应用
        BookmarkSource//书签
    }
    public enum DIYUpScreenType {
        Overlap,//覆盖
        add//追加
    }

    /**
     * One custom menu entry as listed in tagOptionGetMoreDiyMenuResponse.DiyMenuList;
     * Serializable, so items can go through Java serialization.
     */
    public static class DIYSourceItem implements Serializable {
        /*自定义菜单名字*/
        public String name;
        /*自定义菜单id标识*/
        public String idName;
        /*类型*/
        public DIYSourceType sourceType;
        /*上大屏类型*/
        public DIYUpScreenType upScreenType;
        /*上屏面id*/
        public int surfaceId;
        public int index;
        /*当类型是网站时，obj是网址*/
        public String obj;

        public boolean isSubjectWeb;
        @Override
        public String toString() {
            // The text is labelled SourceSelectItem and leaves out obj and isSubjectWeb.
            final StringBuilder sb = new StringBuilder("SourceSelectItem{");
            sb.append("idName=").append(idName);
            sb.append(", sourceType=").append(sourceType);
            sb.append(", upScreenType=").append(upScreenType);
            sb.append(", surfaceId=").append(surfaceId);
            sb.append(", index='").append(index).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Integer codes named for click outcomes: 0 for success and a distinct negative value for each
     * failure case.
     */
    public static final int OPTION_CLICK_DIY_MENU_SUCCESS = 0;
    public static final int OPTION_CLICK_DIY_MENU_ERROR_NOT_FOUND = -1;
    public static final int OPTION_CLICK_DIY_MENU_ERROR_COURSE = -2;
    public static final int OPTION_CLICK_DIY_MENU_ERROR_APP_OPEN = -3;
    /**
     * The constructor forwards the request id to the base type and sets MethodName to the same
     * string MoreModule registers this class under.
     */
    public static final class tagOptionGetMoreDiyMenuResponse extends Protocol.tagResponseType {
        /*自定义菜单*/
        public List<DIYSourceItem> DiyMenuList;

        public tagOptionGetMoreDiyMenuResponse(String requestId) {
            super(requestId);
            MethodName = METHOD_OPTION_GET_MORE_DIY_MENU_RESPONSE;
        }

    }
    /**
     * Carries no fields, so only the method name identifies this request.
     */
    public static final class tagOptionGetMoreDiyMenu extends Protocol.tagRequestType {
        public tagOptionGetMoreDiyMenu() {
            MethodName = METHOD_OPTION_GET_MORE_DIY_MENU;
        }
    }
    public static final class tagOptionClickDiyMenuResponse extends Protocol.tagResponseType {
        /*自定义菜单id标识*/
        public String idName;

        public tagOptionClickDiyMenuResponse(String requestId) {
            super(requestId);
            MethodName = METHOD_OPTION_CLICK_DIY_MENU_RESPONSE;
        }
    }
    /**
     * idName is the only payload; MoreModule.sendClickDiyMenu fills it in before sending.
     */
    public static final class tagOptionClickDiyMenu extends Protocol.tagRequestType {
        /*自定义菜单id标识*/
        public String idName;
        public tagOptionClickDiyMenu() {
            MethodName = METHOD_OPTION_CLICK_DIY_MENU;
        }
    }
    // endregion
}
