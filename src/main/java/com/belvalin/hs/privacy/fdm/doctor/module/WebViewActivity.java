/*
 * Opens a page in a WebFragment inside a FrameLayout made in code, set up only through intent
 * extras that Builder fills. The BaseActivity hooks split the work: usesTitleBar and
 * createTitleBar set up the bar, and initViews makes the container. initWithState needs that
 * container; it adds or reuses the fragment and links the page title to the bar. The share action
 * and back handling both read the fragment's current state.
 */
package com.belvalin.hs.privacy.fdm.doctor.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.g.fdm.common.view.TitleBar;

import app.base.WebFragment;
import app.net.callback.ToastCallback;

/**
 * Shows a web page (extra "shareUrl") in a WebFragment, under a title bar unless "show_title" is
 * false. The title is the "title" extra, else the page's own title; "show_share" adds a share
 * action for the page address. Back goes back in the page's history first.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "shareUrl";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_TITLE = "show_title";
    public static final String EXTRA_SHOW_SHARE = "show_share";

    /**
     * Lets initWithState find a fragment that the FragmentManager restored after recreation,
     * instead of adding a second one.
     */
    private static final String FRAGMENT_TAG = "web";

    protected WebFragment webFragment;
    private FrameLayout container;

    @Override
    protected boolean usesTitleBar() {
        // A missing extra means the bar is shown.
        return getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_SHARE, false)) {
            titleBar.addAction(new TitleBar.TitleBarAction("分享") {
                @Override
                public void onActionClick(View view) {
                    share();
                }
            });
        }
    }

    @Override
    protected void initViews() {
        container = new FrameLayout(this);
        // The fragment transaction adds into a container by id, so the view made in code needs
        // one.
        container.setId(View.generateViewId());
        setContentView(container);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (webFragment == null) {
            webFragment = new WebFragment();
            webFragment.setUrl(getIntent().getStringExtra(EXTRA_URL));
            getSupportFragmentManager().beginTransaction().add(container.getId(), webFragment, FRAGMENT_TAG).commit();
        } else {
            // After recreation the restored fragment's id is the id of the container it was added
            // to, so the new container takes that id and the fragment can attach to it again.
            container.setId(webFragment.getId());
        }
        // Only when a bar exists and no title extra was given does the page title reported by the
        // fragment fill the bar.
        if (titleBar != null && TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))) {
            webFragment.setTitleListener(new ToastCallback<String>() {
                @Override
                public void onSuccess(String title) {
                    titleBar.setTitle(title);
                }
            });
        }
    }

    private void share() {
        // Shares the address the page has reached if the fragment has one, else the starting
        // extra.
        String url = TextUtils.isEmpty(webFragment.currentUrl) ? getIntent().getStringExtra(EXTRA_URL) : webFragment.currentUrl;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(send, "分享"));
    }

    @Override
    public void onBackPressed() {
        // When the fragment's goBack returns true the press is consumed; otherwise normal back
        // handling runs.
        if (webFragment != null && webFragment.getWebView() != null && webFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    /** Fills the intent that opens a WebViewActivity (or, with setComponent, a subclass). */
    public static class Builder {

        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, WebViewActivity.class);
        }

        public Builder setUrl(String url) {
            intent.putExtra(EXTRA_URL, url);
            return this;
        }

        public Builder setTitle(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
            return this;
        }

        public Builder setShowShare(boolean showShare) {
            intent.putExtra(EXTRA_SHOW_SHARE, showShare);
            return this;
        }

        /**
         * Replacing the component sends the same extras to another activity, such as a subclass
         * that reads them through these keys.
         */
        public Builder setComponent(ComponentName component) {
            intent.setComponent(component);
            return this;
        }

        /**
         * Returns the intent itself, for callers that start it another way or add flags.
         */
        public Intent getIntent() {
            return intent;
        }

        public void start() {
            activity.startActivity(intent);
        }
    }
}
