/*
 * Turns an update-check JSON response into an UpdateEntity, and the synchronous and callback parse
 * methods both use it. Only the first software entry is read. Malformed JSON, a non-zero top-level
 * errcode or an empty software list yields null. A per-software error, or any type other than
 * "NEED_UPDATE", yields an entity marked as having no update.
 */
package mw.android.update;

import java.util.Objects;

import mw.android.utils.LogUtils;
import mw.android.xupdate.entity.UpdateEntity;
import mw.android.xupdate.listener.IUpdateParseCallback;
import mw.android.xupdate.proxy.IUpdateParser;

import org.json.JSONObject;

/**
 * 自定义的更新解析器
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        return getParseResult(json);
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {
        // The callback runs on the calling thread before this returns, and it may receive null.
        callback.onParseResult(getParseResult(json));
    }

    @Override
    public boolean isAsyncParser() {
        // The parser reports itself as not asynchronous, since both parse methods finish their
        // work before returning.
        return false;
    }

    private static UpdateEntity getParseResult(String json) {
        UpdateEntity updateEntity = null;
        ResponseUpdateEntity result = null;
        try {
            // Any parse exception leaves result null, which makes the method return null.
            result = ResponseUpdateEntity.parseJson(new JSONObject(json));
        } catch (Exception e) {
            // 解析失败时返回 null
        }

        if (result != null && result.getErrcode() == 0 && result.getSoftware() != null && !result.getSoftware().isEmpty()) {
            ResponseUpdateEntity.ResponseSoftware software = result.getSoftware().get(0);

            if(software.errcode != 0) {
                LogUtils.e("[mw-update] Error parsing update response: " + software.errmsg + " (code: " + software.errcode + ")");

                updateEntity = new UpdateEntity().setHasUpdate(false);
            } else {
                ResponseUpdateEntity.ResponseSoftware.NewVersion new_version = software.getNew_version();

                // "NEED_UPDATE" with a null new_version falls to the else branch and is logged as
                // no update.
                if (Objects.equals(software.getUpdate_type(), "NEED_UPDATE") && new_version != null) {
                    // hasUpdate is always true here. Size is divided by 1024, so 2048 becomes 2.
                    updateEntity = new UpdateEntity()
                            .setHasUpdate(Objects.equals(software.getUpdate_type(), "NEED_UPDATE"))
                            .setIsIgnorable(false)
                            .setVersionName(new_version.getNumber())
                            .setUpdateContent(new_version.getChange_log())
                            .setDownloadUrl(new_version.getUrl())
                            .setMd5(new_version.getChecksum())
                            .setSize(new_version.getSize() / 1024);
                } else {
                    LogUtils.e("[mw-update] No update available or invalid update type: " + software.getUpdate_type());

                    updateEntity = new UpdateEntity().setHasUpdate(false);
                }
            }
        }
        return updateEntity;
    }
}
