package abtest;

import com.jx885.lrjk.model.kv.TestAbKv;

import app.api.ApiClient;

/**
 * Reads the A/B group stored for a test code, or the given default when none is stored; a code
 * with no stored group is asked of the server, and its answer is stored for the next read.
 */
public final class AbTestUtils {

    private AbTestUtils() {
    }

    /**
     * A negative stored group means none is stored. This read then returns the default, while the
     * server answer is stored for later reads. For example, with nothing stored and a default of
     * 0, it returns 0 now.
     */
    public static Integer getValue(String code, int defaultValue) {
        int group = TestAbKv.getContentByCode(code);
        if (group < 0) {
            ApiClient.getInstance().getAbTest(code, value -> TestAbKv.setGroup(code, value));
        }
        return group >= 0 ? group : defaultValue;
    }

    public static Integer getIntegerValue(String code, int defaultValue) {
        return getValue(code, defaultValue);
    }

    public static int getInt(String code, int defaultValue) {
        return getValue(code, defaultValue);
    }

    public static int getAbTestValue(String code, int defaultValue) {
        return getValue(code, defaultValue);
    }

    /**
     * The group as decimal text, for example 2 gives "2". The default is returned when nothing is
     * stored.
     */
    public static String getString(String code, String defaultValue) {
        int group = getValue(code, -1);
        return group >= 0 ? String.valueOf(group) : defaultValue;
    }
}
