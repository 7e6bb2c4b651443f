package app.base.common.res.values.ids;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Dimension ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class DimenIds {
    public static final int actionbar_height = R.dimen.actionbar_height;
}
