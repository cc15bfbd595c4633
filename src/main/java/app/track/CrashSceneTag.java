package app.track;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Provides per-scene crash tagging.
 */
public class CrashSceneTag {

    private static boolean enabled = true;

    /**
     * Attach a numeric scene tag for subsequent crashes.
     *
     * @param context any Context
     * @param tagId   numeric tag representing the current business scene
     */
    public static void setSceneTag(Context context, int tagId) {
        // enabled is always true, so the tag is always forwarded to the crash reporter.
        if (!enabled) return;
        CrashReport.setUserSceneTag(context, tagId);
    }
}
