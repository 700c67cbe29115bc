/*
 * Connects the bookmark messages to the JSON module base. subscribeModels pairs each incoming
 * method name with its class, and the other methods give callers observables. The two send methods
 * issue a request and return a one-shot observable typed to the matching response class.
 * getBookmarkChangedNotify returns the observable for list-change notifications.
 */
package belrenor.nt.model.bookmark;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastOnceLiveData;
import belrenor.nt.module.AbsJsonModule;

public class BookmarkModule extends AbsJsonModule
{
    @Override
    public void subscribeModels()
    {
        // The two request classes are not registered here; only the response and notify classes
        // that this module reads back are.
        registerRemoteModule(BookmarkDefines.METHOD_REMOTE_BOOKMARK_LIST_OPERA_RESPONSE, BookmarkDefines.tagRemoteBookMarkListOperaResponse.class);
        registerRemoteModule(BookmarkDefines.METHOD_REMOTE_BOOKMARK_LIST_CHANGED_NOTIFY, BookmarkDefines.tagRemoteBookMarkListChangedNotify.class);
        registerRemoteModule(BookmarkDefines.METHOD_REMOTE_SURFACE_ITEM_BOOKMARK_OPERATE_RESPONSE, BookmarkDefines.tagRemoteSurfaceItemBookMarkOperateResponse.class);
    }

    public CastOnceLiveData<BookmarkDefines.tagRemoteBookMarkListOperaResponse> sendRemoteBookMarkListRequest(final BookmarkDefines.tagRemoteBookMarkListOperaRequest request) {
        return sendRemote(request, BookmarkDefines.tagRemoteBookMarkListOperaResponse.class);
    }

    public CastOnceLiveData<BookmarkDefines.tagRemoteSurfaceItemBookMarkOperateResponse> sendRemoteSurfaceItemBookMarkOperate(final BookmarkDefines.tagRemoteSurfaceItemBookMarkOperate request) {
        return sendRemote(request, BookmarkDefines.tagRemoteSurfaceItemBookMarkOperateResponse.class);
    }

    /**
     * Returns an ongoing observable keyed by the notify class that subscribeModels registers, not
     * a one-shot result, because these notifications are not tied to a request this module sends.
     */
    public CastLiveData<BookmarkDefines.tagRemoteBookMarkListChangedNotify> getBookmarkChangedNotify() {
        return getLiveData(BookmarkDefines.tagRemoteBookMarkListChangedNotify.class);
    }
}
