package com.belvalin.hs.fdm.common.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings the app's H5 pages need: scripts, DOM storage, pages fitted to the screen, UTF-8.
 */
public class WebViewUtil {

    public static void applyDefaultSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    public static void setupWebView(WebView webView) {
        applyDefaultSettings(webView);
    }
}
