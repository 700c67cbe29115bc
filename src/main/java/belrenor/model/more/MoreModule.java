/*
 * Sends the custom menu requests from MoreDefines and hands back their replies as observable data.
 * subscribeModels pairs both response names with their classes. The send methods pass a request
 * and the expected response class to sendOption and get a one-shot observable back, while
 * getMoreDiyMenuNotify reads the ongoing observable for the menu list class without sending
 * anything.
 */
package belrenor.model.more;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class MoreModule extends AbsJsonModule{
    @Override public void subscribeModels() {
        registerOptionModule(MoreDefines.METHOD_OPTION_GET_MORE_DIY_MENU_RESPONSE, MoreDefines.tagOptionGetMoreDiyMenuResponse.class);
        registerOptionModule(MoreDefines.METHOD_OPTION_CLICK_DIY_MENU_RESPONSE, MoreDefines.tagOptionClickDiyMenuResponse.class);
    }

    /**
     * 获取更多的diy menu
     */
    public CastOnceLiveData<MoreDefines.tagOptionGetMoreDiyMenuResponse> sendGetMoreDiyMenu(){
        return sendOption(new MoreDefines.tagOptionGetMoreDiyMenu(),MoreDefines.tagOptionGetMoreDiyMenuResponse.class);
    }

    /**
     * 更多页diy menu通知
     */
    public CastLiveData<MoreDefines.tagOptionGetMoreDiyMenuResponse> getMoreDiyMenuNotify(){
        return getLiveData(MoreDefines.tagOptionGetMoreDiyMenuResponse.class);
    }
    /**
     * 点击diy menu
     * 调用方法: idName -> 自定义菜单id标识
     */
    public CastOnceLiveData<MoreDefines.tagOptionClickDiyMenuResponse> sendClickDiyMenu(String idName){
        MoreDefines.tagOptionClickDiyMenu o=new MoreDefines.tagOptionClickDiyMenu();
        // The request constructor sets only MethodName, so the id has to be copied in here before
        // sending.
        o.idName=idName;
        return sendOption(o,MoreDefines.tagOptionClickDiyMenuResponse.class);
    }
}
