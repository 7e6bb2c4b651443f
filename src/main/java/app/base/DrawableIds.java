package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Drawable ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class DrawableIds {
    public static final int ic_back = R.drawable.ic_back;
}
