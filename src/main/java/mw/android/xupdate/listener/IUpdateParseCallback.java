package mw.android.xupdate.listener;

import mw.android.xupdate.entity.UpdateEntity;

/**
 * Receives the result of an asynchronous update-response parse.
 */
public interface IUpdateParseCallback {
    void onParseResult(UpdateEntity updateEntity);
}
