package app.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类
 */

public class JsonUtils {
    /**
     * Created lazily without synchronization, so two threads may each build a Gson at first use.
     * Any one of them works.
     */
    private static Gson gson;

    /**
     * @Methods: 解析json对象为单个实体，失败返回null
     * @Params:   json数据
     * @Params:  需要解析的实体类
     * @Return:  实体对象
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        // Any parse error, including malformed JSON, returns null instead of throwing.
        try {
            return getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @Methods: 解析json对象为集合数据，失败返回null
     * @Params:   json数据
     * @Params:  需要解析的实体类
     * @Return:  实体集合
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // A JSON array with no elements returns an empty list. Input that is not an array, or an
        // element that fails to parse, returns null for the whole list.
        List<T> mList = new ArrayList<T>();
        try {
            for (final JsonElement elem : new JsonParser().parse(json).getAsJsonArray()) {
                mList.add(getGson().fromJson(elem, cls));
            }
            return mList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @Methods: 构建int json对象
     * @param name 字段名
     * @param a 数值
     */
    public static JSONObject buildIntJson(String name, int a) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Errors are printed and swallowed, so callers always get an object, possibly missing
            // the field.
            jsonObject.put(name, a);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @Methods: 构建int和String json对象
     * @param name1 字段名1
     * @param a2 数值2
     * @param name2 字段名2
     * @param b 数值b
     */
    public static JSONObject buildIntStringJson(String name1, int a2, String name2, String b){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(name1, a2);
            jsonObject.put(name2, b) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @Methods: 构建String json对象
     * @param name 字段名1
     * @param a 数值
     */
    public static JSONObject buildStringJson(String name, String a) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(name, a);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @Methods: 构建两个String json对象
     * @param name1 字段名1
     * @param a1 数值a1
     * @param name2 字段名2
     * @param a2 数值a2
     */
    public static JSONObject buildTwoStringJson(String name1, String a1, String name2, String a2) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(name1, a1);
            jsonObject.put(name2, a2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @Methods: 构建(String, String, double, int) json对象
     * @param name1 字段名1
     * @param a1 数值a1
     * @param name2 字段名2
     * @param a2 数值a2
     * @param name3 字段名3
     * @param a3 数值a3
     * @param name4 字段名4
     * @param a4 数值a4
     */
    public static JSONObject buildMixedJson (String name1, String a1, String name2, String a2, String name3, double a3, String name4, int a4) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(name1, a1);
            jsonObject.put(name2, a2);
            // JSONObject.put rejects NaN and infinite doubles. In that case a3 and a4 are skipped
            // and the fields put before them remain.
            jsonObject.put(name3, a3);
            jsonObject.put(name4, a4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @Methods: 构建(String, String, double, int, int) json对象
     * @param name1 字段名1
     * @param a1 数值a1
     * @param name2 字段名2
     * @param a2 数值a2
     * @param name3 字段名3
     * @param a3 数值a3
     * @param name4 字段名4
     * @param a4 数值a4
     * @param name5 字段名5
     * @param a5 数值a5
     */
    public static JSONObject buildFullJson (String name1, String a1, String name2, String a2, String name3, double a3, String name4, int a4, String name5, int a5) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(name1, a1);
            jsonObject.put(name2, a2);
            // A NaN or infinite a3 stops here, so a4 and a5 are not added.
            jsonObject.put(name3, a3);
            jsonObject.put(name4, a4);
            jsonObject.put(name5, a5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @Methods: 构建(String, String, int) json对象
     * @param name1 字段名1
     * @param a1 数值a1
     * @param name2 字段名2
     * @param a2 数值a2
     * @param name3 字段名3
     * @param a3 数值a3
     */
    public static JSONObject buildPartialJson (String name1, String a1, String name2, String a2, String name3, int a3) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(name1, a1);
            jsonObject.put(name2, a2);
            jsonObject.put(name3, a3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 为对象生产json格式字符串，如果为空返回空字符串
     *
     * @param obj 对象数据
     * @param <T> 对象类型
     * @return 返回json字符串
     */
    public static <T> String toJsonOrEmpty(T obj) {

        String json = "";
        try {
            // Gson writes null as the text "null", not an empty string, so the empty check rarely
            // applies.
            json = (new Gson()).toJson(obj);
            if (TextUtils.isEmpty(json)) {
                json = "";
            }
        } catch (Exception e) {
            json = "";
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 使用新的Gson实例解析json数据，解析异常直接抛出
     * @param json json字符串
     * @param tClass 目标类型
     * @param <T> 目标类型
     * @return 解析出的对象
     */
    public static <T> T fromJsonStrict(String json, Class<T> tClass) {
        // Parse errors are thrown to the caller. Empty input returns null.
        return (new Gson()).fromJson(json, tClass);
    }


    /**
     * 将对象转换JSON字符串并指定该对象的类型解析为对应对象。
     * 过程：1.将对象转为json字符串
     * 2.将json字符串解析
     * @param obj 对象实例
     * @param tClass 对应类
     * @param <T> 目标类型
     * @return 对应类型的对象
     */
    public static <T> T convertObject(Object obj, Class<T> tClass){
        // This copies the object by converting it to JSON and back. Fields that Gson skips are
        // lost. A serialization failure leaves json empty, and parsing an empty string gives null.
        String json = "";
        try {
            json = (new Gson()).toJson(obj);
            if (TextUtils.isEmpty(json)) {
                json = "";
            }
        } catch (Exception e) {
            json = "";
            e.printStackTrace();
        }
        return (new Gson()).fromJson(json, tClass);
    }

    /**
     * 根据对象转化为对应实体json字符串
     *
     * @param src 对象参数
     * @return 转为gson字符串
     */
    public static String toJson2(final Object src) {
        return getGson().toJson(src);
    }

    // The names below are the forms other screens call; each passes on to the method above that
    // does the same work.

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson2(json, classOfT);
    }

    public static <T> T parseObject(String json, Class<T> classOfT) {
        return fromJson2(json, classOfT);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }

    public static List<Integer> getListInt(String json) {
        return fromJsonList(json, Integer.class);
    }

    public static String toJson(Object src) {
        return toJson2(src);
    }

    public static String getJsonString(Object src) {
        return toJsonOrEmpty(src);
    }

    public static <T> T getObjectFromObject(Object obj, Class<T> tClass) {
        return convertObject(obj, tClass);
    }

    public static JSONObject buildJson(String name, int a) {
        return buildIntJson(name, a);
    }

    public static JSONObject createJson(String name, int a) {
        return buildIntJson(name, a);
    }

    public static JSONObject singleJson(String name, int a) {
        return buildIntJson(name, a);
    }

    public static JSONObject of(String name, int a) {
        return buildIntJson(name, a);
    }

    public static JSONObject toJsonObject(String name, int a) {
        return buildIntJson(name, a);
    }

    public static JSONObject getEventString(String name, String a) {
        return buildStringJson(name, a);
    }

    public static JSONObject pairsJson(String name1, String a1, String name2, String a2, String name3, int a3) {
        return buildPartialJson(name1, a1, name2, a2, name3, a3);
    }
}
