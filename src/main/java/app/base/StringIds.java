package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * String ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class StringIds {
    public static final int cancel = R.string.cancel;
    public static final int loading = R.string.loading;
    public static final int notice = R.string.notice;
    public static final int notice_load_error = R.string.notice_load_error;
    public static final int notice_no_data = R.string.notice_no_data;
    public static final int notice_search_hint = R.string.notice_search_hint;
    public static final int ok = R.string.ok;
    public static final int scheme = R.string.scheme;
}
