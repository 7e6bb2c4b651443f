package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Layout ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class LayoutIds {
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int fragment_webview = R.layout.fragment_webview;
    public static final int item_album = R.layout.item_album;
    public static final int item_dialog_rv = R.layout.item_dialog_rv;
    public static final int item_photo_view = R.layout.item_photo_view;
    public static final int layout_common_search_filter = R.layout.layout_common_search_filter;
    public static final int layout_common_two_search_filter = R.layout.layout_common_two_search_filter;
    public static final int layout_confirm = R.layout.layout_confirm;
    public static final int layout_notice = R.layout.layout_notice;
    public static final int layout_one_edittext = R.layout.layout_one_edittext;
    public static final int layout_photoitem = R.layout.layout_photoitem;
    public static final int layout_reycyclerview_two = R.layout.layout_reycyclerview_two;
    public static final int layout_search_hint = R.layout.layout_search_hint;
    public static final int view_camera = R.layout.view_camera;
}
