// Stands in for RxHttp (rxhttp.wrapper), not served: only the members the app calls, on okhttp/gson.
package rxhttp.wrapper.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** null on bad JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        return getObject(json, (Type) type);
    }

    public static <T> T getObject(String json, Class<T> type) {
        return getObject(json, (Type) type);
    }

    /** null on bad JSON. */
    public static <T> T getObject(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
