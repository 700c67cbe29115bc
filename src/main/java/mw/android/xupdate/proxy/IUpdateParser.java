package mw.android.xupdate.proxy;

import mw.android.xupdate.entity.UpdateEntity;
import mw.android.xupdate.listener.IUpdateParseCallback;

/**
 * Turns the update server's JSON reply into an UpdateEntity, at once or through a callback.
 */
public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;

    void parseJson(String json, IUpdateParseCallback callback) throws Exception;

    boolean isAsyncParser();
}
