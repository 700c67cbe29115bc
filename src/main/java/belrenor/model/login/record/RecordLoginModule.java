/*
 * Sends login requests over the record-login channel unless mUseRecordLive is cleared, in which
 * case the base LoginModule path is used. subscribeModels keeps the base subscriptions and also
 * keys a heartbeat and a login response class under that channel.
 */
package belrenor.model.login.record;

import mw.android.utils.LogUtils;

import belrenor.core.observer.ICastLiveData;
import belrenor.model.login.LoginDefines;
import belrenor.model.login.LoginModule;
import belrenor.nt.Protocol;
import belrenor.nt.module.ModuleHelper;

public class RecordLoginModule extends LoginModule {

    /**
     * Starts true, so record routing applies until setUseRecordLive(false) is called.
     */
    private boolean mUseRecordLive = true;

    protected void registerRecordLoginModule(Object key, Class<?> clazz) {
        registerModule(ModuleHelper.MODEL_RECORD_LOGIN, key, clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T, C extends ICastLiveData<T>> C sendLogin(Object reqData, Class<T> rspClazz) {
        if (!mUseRecordLive) {
            return super.sendLogin(reqData, rspClazz);
        }

        LogUtils.d("send MODEL_RECORD_LOGIN ");
        return sendLiveData(ModuleHelper.MODEL_RECORD_LOGIN, reqData, rspClazz);
    }

    @Override
    public void subscribeModels() {
        // Base registrations run first; the two below are only added to them.
        super.subscribeModels();

        registerRecordLoginModule("HeartResponse", Protocol.tagRequestType.class);
        registerRecordLoginModule("LoginResponse", LoginDefines.tagLoginResponse.class);
    }

    public void setUseRecordLive(boolean useRecordLive) {
        mUseRecordLive = useRecordLive;
    }

    public boolean isUseRecordLive() {
        return mUseRecordLive;
    }
}
