/*
 * Connects the bookmark module to BookmarkDelegate. A long-lived observer forwards bookmark-list
 * change notifications, and a one-shot observer forwards each list-operation reply after stamping
 * it with the requester's Caller. File casts go through MediaModule and their replies are only
 * logged.
 */
package belrenor.ux.presenter;

import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.media.MediaDefines;
import belrenor.model.media.MediaModule;
import belrenor.nt.model.bookmark.BookmarkDefines;
import belrenor.nt.model.bookmark.BookmarkModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.BookmarkDelegate;

public class BookmarkPresenter extends AbsMetaPresenter<BookmarkDelegate, BookmarkModule> {

    @Override
    public void subscribeObserves() {
        getModule().getBookmarkChangedNotify().observe(this, warpCastObserver(new CastObserver<BookmarkDefines.tagRemoteBookMarkListChangedNotify>() {
            @Override
            public void onChanged(BookmarkDefines.tagRemoteBookMarkListChangedNotify notify) {
                dealBookMarkListChangedNotify(notify);
            }
        }));
    }


    public void sendRemoteBookMarkListOperaRequest(BookmarkDefines.tagRemoteBookMarkListOperaRequest param) {
        LogUtils.v("ccc param:" + param);
        // Caller is read before sending so the one-shot observer can stamp it onto the reply.
        String from = param.Caller;
        getModule().sendRemoteBookMarkListRequest(param).observeOnce(this, warpCastObserver(new CastObserver<BookmarkDefines.tagRemoteBookMarkListOperaResponse>() {
            @Override
            public void onChanged(BookmarkDefines.tagRemoteBookMarkListOperaResponse response) {
                // Overwrites whatever Caller the reply carried, so the view sees the value from
                // the request instead.
                response.Caller = from;
                dealBookMarkListOperaResponse(response);
            }
        }));
    }


    private void dealBookMarkListOperaResponse(BookmarkDefines.tagRemoteBookMarkListOperaResponse response) {
        LogUtils.v("ccc response:" + response);
        getView().slotRemoteBookMarkListOperaResponse(response);
    }

    private void dealBookMarkListChangedNotify(BookmarkDefines.tagRemoteBookMarkListChangedNotify notify) {
        LogUtils.v("ccc notify:" + notify);
        getView().slotRemoteBookMarkListChangedNotify(notify);
    }


    public void sendRemoteFileCastRequest(String path, int fileType) {


        // MediaModule is looked up on every call and is not cached in a field.
        MediaModule mediaModule = getModule(MediaModule.class);
        // The reply is only logged and never reaches the view. Unlike the other observers here,
        // this one is passed directly and is not wrapped by warpCastObserver.
        mediaModule.sendFileCastRequest(path, null, 0, fileType, 1)
                .observeOnce(this, new CastObserver<MediaDefines.tagRemoteFileCastResponse>() {
                    @Override
                    public void onChanged(MediaDefines.tagRemoteFileCastResponse response) {
                        LogUtils.v("ccc response:" + response);
                    }
                });

    }

}
