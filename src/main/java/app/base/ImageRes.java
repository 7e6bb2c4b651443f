package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Placeholder image ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class ImageRes {
    public static final int ic_default_large = R.drawable.ic_default_large;
    public static final int ic_default_normal = R.drawable.ic_default_normal;
    public static final int ic_default_small = R.drawable.ic_default_small;
}
