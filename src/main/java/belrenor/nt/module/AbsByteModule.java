/*
 * Adapts the module base to binary payloads: the three-argument invoke drops the JSON text and
 * passes the model id and buffer to the subclass's abstract invoke, while registerModule hands
 * this module to the management session.
 */
package belrenor.nt.module;

import java.nio.ByteBuffer;

import belrenor.core.observer.CastLiveData;

/**
 * 处理二进制数据协议的实现类
 */
public abstract class AbsByteModule extends AbsModule
    implements ModuleHelper.IByteModule {

    @Override
    public void invoke(int modelId, ByteBuffer byteBuffer, String json) {
        invoke(modelId, byteBuffer);
    }

    protected abstract void invoke(int modelId, ByteBuffer byteBuffer);

    protected <T> CastLiveData<T> sendStream(
        Object caller, Class<T> dataClass) {
        return findLiveData(dataClass);

    }

    protected void registerModule(int modelId, Integer callbackLevel) {
        getManagement().registerModule(modelId, callbackLevel, this);
    }

}
