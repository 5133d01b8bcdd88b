/*
 * Converts between JSON strings and objects through one shared Gson instance; callers pass the
 * target Type, such as a TypeToken type for a generic list.
 */
package tr.gov.peltato.android.Helpers;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonHelper {

    private static Gson gson = new Gson();

    public static <T> List<T> ListCast(String response, Type type) {
        return gson.fromJson(response, type);
    }

    public static <T> T ObjectCast(String response, Type type) {
        return gson.fromJson(response, type);
    }

    public static String ToJson(Object object) {
        return gson.toJson(object);
    }
}
