package app.track;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps the live room puts on the messages it sends. */
public class TrackUtils {

    public static String getDateString() {
        // A new formatter per call, because SimpleDateFormat isn't thread-safe. Uses the device
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
