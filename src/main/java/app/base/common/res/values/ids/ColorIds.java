package app.base.common.res.values.ids;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Colour ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class ColorIds {
    public static final int tc3 = R.color.tc3;
}
