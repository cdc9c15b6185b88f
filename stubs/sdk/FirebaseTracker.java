/*
 * Stand-in for the maker's analytics tracker (the analytics service is not rebuilt here): each
 * event is recorded with its parameters as one line in the log under its own tag.
 */
package sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class FirebaseTracker {
    public static final String TAG = "FirebaseTracker";

    public FirebaseTracker(Activity activity) {
    }

    public void logEvent(String event) {
        Log.i(TAG, event);
    }

    public void logEvent(String event, String param, String value) {
        Log.i(TAG, event + " " + param + "=" + value);
    }

    public void logEvent(String event, String mark) {
        Log.i(TAG, event + " mark=" + mark);
    }

    public void logEvent(String event, Bundle params) {
        StringBuilder line = new StringBuilder(event);
        for (String key : params.keySet()) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, line.toString());
    }
}
