package belrenor.http;

import com.google.gson.Gson;

/**
 * JSON conversion of the HTTP request and response beans, through one Gson with default settings.
 */
public class DataUtils {

    private static final Gson GSON = new Gson();

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * Malformed text throws JsonSyntaxException; empty text gives null.
     */
    public static Object getObject(Class<?> type, String json) {
        return GSON.fromJson(json, type);
    }
}
