/*
 * Replacement for the maker's logging: writes through android.util.Log while logging is enabled,
 * which follows the debug flag (on until the application turns it off).
 */
package sdk;

import android.util.Log;

public class Logger {
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void log(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }
}
