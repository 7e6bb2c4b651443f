package app.base.common.res.values.ids;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Style ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class StyleIds {
    public static final int FullScreenDialog = R.style.FullScreenDialog;
    public static final int menuDialog = R.style.menuDialog;
    public static final int menuUpDialog = R.style.menuUpDialog;
    public static final int top_dialog = R.style.top_dialog;
}
