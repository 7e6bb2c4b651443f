package app.base.common.res.values.ids;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Drawable ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class DrawableIds {
    public static final int ic_page_load_anim = R.drawable.ic_page_load_anim;
    public static final int loading_data = R.drawable.loading_data;
}
