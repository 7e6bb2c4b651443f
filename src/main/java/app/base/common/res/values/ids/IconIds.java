package app.base.common.res.values.ids;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Icon ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class IconIds {
    public static final int ic_network_failed = R.mipmap.ic_network_failed;
    public static final int ic_no_data = R.mipmap.ic_no_data;
}
