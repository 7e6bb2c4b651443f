/*
 * Shows an article in the inherited web view and fixes its title to 资讯, once by writing a title
 * extra into the launch intent before base creation runs and again on the title bar after the base
 * views are built.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import android.os.Bundle;

import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

/**
 * 显示资讯文章的WebView
 */
public class ArticleWebViewActivity extends WebViewActivity {

    private void initArticle() {
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        super.initWithState(savedInstanceState);
        getIntent().getStringExtra("extra_article_id");
        initArticle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Written before super.onCreate so the title extra is already in the intent when the
            // base class runs its creation steps.
            getIntent().putExtra("title", "资讯");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setTitle("资讯");
    }
}
