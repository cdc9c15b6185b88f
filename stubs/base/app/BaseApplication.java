/*
 * Replacement for the maker's application base: at start it initializes Firebase (here the
 * remote-config replacement in stubs/com/google/firebase), as Firebase's own start-up does.
 */
package base.app;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
