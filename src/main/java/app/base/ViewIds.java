package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * View ids of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class ViewIds {
    public static final int btn_confirm_left = R.id.btn_confirm_left;
    public static final int btn_confirm_right = R.id.btn_confirm_right;
    public static final int btn_left = R.id.btn_left;
    public static final int btn_right = R.id.btn_right;
    public static final int cb_code = R.id.cb_code;
    public static final int cb_photo_lpsi = R.id.cb_photo_lpsi;
    public static final int content = R.id.content;
    public static final int et_content = R.id.et_content;
    public static final int img_notice = R.id.img_notice;
    public static final int iv_album_la = R.id.iv_album_la;
    public static final int iv_cover = R.id.iv_cover;
    public static final int iv_index_la = R.id.iv_index_la;
    public static final int iv_photo_lpsi = R.id.iv_photo_lpsi;
    public static final int iv_progressbar = R.id.iv_progressbar;
    public static final int ll_cancle = R.id.ll_cancle;
    public static final int photoview = R.id.photoview;
    public static final int rg_filter = R.id.rg_filter;
    public static final int rg_filter_one = R.id.rg_filter_one;
    public static final int rg_filter_two = R.id.rg_filter_two;
    public static final int rv_ywjj = R.id.rv_ywjj;
    public static final int text_notice_tip = R.id.text_notice_tip;
    public static final int titlebar = R.id.titlebar;
    public static final int tv_camera_vc = R.id.tv_camera_vc;
    public static final int tv_confirm_msg = R.id.tv_confirm_msg;
    public static final int tv_confirm_title = R.id.tv_confirm_title;
    public static final int tv_count_la = R.id.tv_count_la;
    public static final int tv_date = R.id.tv_date;
    public static final int tv_name1 = R.id.tv_name1;
    public static final int tv_name2 = R.id.tv_name2;
    public static final int tv_name_la = R.id.tv_name_la;
    public static final int tv_ywmc = R.id.tv_ywmc;
    public static final int tv_ywzl = R.id.tv_ywzl;
    public static final int txtv_loading_text = R.id.txtv_loading_text;
    public static final int webView = R.id.webView;
    public static final int webview_progressBar = R.id.webview_progressBar;
}
