package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Dimension ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class DimenIds {
    public static final int photo_grid_spacing = R.dimen.photo_grid_spacing;
}
