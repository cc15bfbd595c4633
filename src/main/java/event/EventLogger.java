package event;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Small persistent store of values the app keeps across starts (login history, the user's
 * creation time ...): any value is kept as JSON with its class, and read back as that class.
 * Started once from the Application; before that it starts on first use.
 */
public class EventLogger {

    private static final String FILE = "event_logger";
    private static final Gson GSON = new Gson();
    private static SharedPreferences prefs;

    private final Context context;

    private EventLogger(Context context) {
        // The application context is kept so that no activity is held. The given context is used
        // only when the application context is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static EventLogger get(Context context) {
        return new EventLogger(context);
    }

    /**
     * Binds the shared store. Every instance writes the same static field.
     */
    public void start() {
        synchronized (EventLogger.class) {
            prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
    }

    /**
     * When start() has not run, the store opens through the utility library's application, so
     * Utils must be set up by then.
     */
    private static SharedPreferences prefs() {
        synchronized (EventLogger.class) {
            if (prefs == null) {
                prefs = com.blankj.utilcode.util.Utils.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE);
            }
            return prefs;
        }
    }

    /** Keeps the value under the key; null removes the key. */
    public static void save(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
            return;
        }
        // Stored as kind|class name|JSON, e.g. "O|java.lang.Long|42". A list takes its element
        // class from its first element. An empty list, or one whose first element is null, is kept
        // as a list of Object.
        String kind;
        String type;
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            kind = "L";
            type = list.isEmpty() || list.get(0) == null ? Object.class.getName() : list.get(0).getClass().getName();
        } else {
            kind = "O";
            type = value.getClass().getName();
        }
        prefs().edit().putString(key, kind + "|" + type + "|" + GSON.toJson(value)).apply();
    }

    /** The value kept under the key, as the class it was saved as; null when there is none. */
    public static Object read(String key) {
        String stored = prefs().getString(key, null);
        if (stored == null) {
            return null;
        }
        // The limit of 3 keeps any '|' inside the JSON in the last part.
        String[] parts = stored.split("\\|", 3);
        if (parts.length < 3) {
            return null;
        }
        try {
            Class<?> type = Class.forName(parts[1]);
            if ("L".equals(parts[0])) {
                return GSON.fromJson(parts[2], TypeToken.getParameterized(List.class, type).getType());
            }
            return GSON.fromJson(parts[2], type);
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The default is returned when nothing is kept or the entry cannot be read back.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        Object value = read(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return (T) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** A number kept under the key (whatever number type it was saved as), else the default. */
    public static Long getLong(String key, Long defaultValue) {
        Object value = read(key);
        // Any Number is accepted, so a value saved as Integer or Double also reads back. A Double
        // loses its fraction.
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : defaultValue;
    }

    /**
     * These names all store the value exactly as save does.
     */
    public static void setProperty(String key, Object value) {
        save(key, value);
    }

    public static void record(String key, Object value) {
        save(key, value);
    }

    public static void logEvent(String key, Object value) {
        save(key, value);
    }

    public static void reportPageEvent(String key, Object value) {
        save(key, value);
    }
}
