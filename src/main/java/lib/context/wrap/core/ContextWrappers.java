package lib.context.wrap.core;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Wraps an activity's base context so that its resources use font scale 1: the system font size
 * does not change the app's layouts.
 */
public class ContextWrappers {

    public static Context wrap(Context base) {
        Configuration config = base.getResources().getConfiguration();
        if (config.fontScale == 1f) return base;
        Configuration fixed = new Configuration(config);
        fixed.fontScale = 1f;
        return base.createConfigurationContext(fixed);
    }
}
