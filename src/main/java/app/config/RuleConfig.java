package app.config;

import com.jx885.lrjk.http.model.BeanStaticParamShare;
import com.jx885.lrjk.storage.StaticParamPreferences;

/** The share settings and web jump rules of the server's static parameters. */
public final class RuleConfig {

    private RuleConfig() {
    }

    /**
     * Read from the stored static parameters on each call.
     */
    public static BeanStaticParamShare getShareParam() {
        return StaticParamPreferences.getShare();
    }

    /** The jump rules as a JSON array text, "" when none are stored. */
    public static String getRules() {
        return StaticParamPreferences.getJumpRule();
    }
}
