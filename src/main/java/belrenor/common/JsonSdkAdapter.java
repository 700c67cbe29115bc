/*
 * Implements IJsonAdapter by passing both directions of JSON conversion to one Gson instance,
 * created in the constructor and reused for every call.
 */
package belrenor.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import belrenor.core.common.IJsonAdapter;

public class JsonSdkAdapter implements IJsonAdapter {


    private final Gson M_GSON;

    public JsonSdkAdapter(){
        M_GSON = new Gson();
    }

    @Override
    public <T> T fromJson(String jsonStr, Type type) {
        return M_GSON.fromJson(jsonStr,type);
    }

    @Override
    public String toJson(Object o) {
        return M_GSON.toJson(o);
    }
}
