package startup;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Start-up work that needs no user consent: the utility library gets the application.
 */
public class StartupInitializer {

    public static void init(Context context) {
        // Utils.getApp(), which EventLogger falls back on, returns the application set here.
        Utils.init((android.app.Application) context.getApplicationContext());
    }
}
