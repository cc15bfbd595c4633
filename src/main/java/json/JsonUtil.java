/*
 * Static wrappers that pass each call through unchanged to app.common.JsonUtils.
 */
package json;

import java.util.List;

import app.common.JsonUtils;

/** JSON conversions under the names some screens call, done by app.common.JsonUtils. */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static String toJson(Object src) {
        // Uses toJson2, not toJson.
        return JsonUtils.toJson2(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return JsonUtils.fromJson2(json, classOfT);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        return JsonUtils.fromJsonList(json, cls);
    }

    /**
     * Same result as fromJsonList.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        return JsonUtils.fromJsonList(json, cls);
    }
}
