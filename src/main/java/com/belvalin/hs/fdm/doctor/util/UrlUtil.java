package com.belvalin.hs.fdm.doctor.util;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public class UrlUtil {

    /**
     * The names of the query parameters, in order; none for a URI without a query part such as
     * "tel:..." (where Uri itself would throw).
     */
    public static Set<String> getQueryNames(Uri uri) {
        if (uri.isOpaque()) return Collections.emptySet();
        return uri.getQueryParameterNames();
    }
}
