package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Colour ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class ColorIds {
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorTitleBar = R.color.colorTitleBar;
}
