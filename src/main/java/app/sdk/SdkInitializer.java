package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.BaseApplication;

/**
 * Holds the application context for code that has none at hand, and opens SharedPreferences
 * files with it.
 */
public class SdkInitializer {

    private static Context context;

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    /**
     * Before init, the running application is used.
     */
    public static SharedPreferences getPreferences(String name) {
        Context c = context != null ? context : BaseApplication.getInstance();
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
