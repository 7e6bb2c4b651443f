/*
 * Shows a paged list of articles in a pull-to-refresh recycler and opens the tapped one in
 * ArticleWebViewActivity. initWithState creates the API client and an empty ArticleListResponse,
 * then requests mode 0. Pulling the header requests mode 1, and pulling the footer requests mode 2
 * using that holder's more_params. Each response is merged into the same holder, whose list backs
 * both the adapter and the click handler. After every request, the footer's load-more is switched
 * on or off from the holder's more flag.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.HealthSchoolApi;
import com.belvalin.hs.g.fdm.doctor.response.ArticleListResponse;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

/**
 * 中医学苑列表
 */
public class ChineseStudyListActivity extends BaseActivity {

    private PullToRefreshView refreshLayout;
    private BaseRecyclerView recyclerView;
    private ChineseStudyAdapter adapter;
    /**
     * Shared state across requests: refresh merges each response into it, and getList() is the
     * very list the adapter shows and the click handler indexes.
     */
    private ArticleListResponse articleList;

    private HealthSchoolApi apiClient;

    private void bindListeners() {
        refreshLayout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Mode 1 reloads from the start because loadArticles sends no paging params for
                // it.
                loadArticles(1);
            }
        });
        refreshLayout.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(final PullToRefreshView view) {
                // Mode 2 appends the next page using the continuation params kept from the
                // previous response.
                loadArticles(2);
            }
        });

        //点击事件
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                WebViewActivity.Builder builder = new WebViewActivity.Builder(ChineseStudyListActivity.this);
                builder.setComponent(new ComponentName(ChineseStudyListActivity.this, ArticleWebViewActivity.class));
                builder.setTitle("资讯");
                // Position indexes the same list the adapter was built on, so the tapped row and
                // the opened URL match.
                builder.setUrl(articleList.getList().get(position).url);
                // This key is the one ArticleWebViewActivity reads back from its intent.
                builder.getIntent().putExtra("extra_article_id", articleList.getList().get(position).id);
                builder.start();
            }
        });
    }

    /**
     * @param page 0 初始化 1 刷新 2 下一页
     */
    private void loadArticles(final int page) {
        // Only mode 2 sends the holder's more_params; modes 0 and 1 send null and fetch the first
        // page.
        HashMap<String, String> params = page == 2 ? articleList.more_params : null;
        //资讯列表接口
        apiClient.getNewsList("25", params, new ViewGroupCallback<ArticleListResponse>(ChineseStudyListActivity.this, page) {
            @Override
            public void onSuccess(ArticleListResponse model) {
                super.onSuccess(model);
                // refresh merges the response according to the mode; the returned position is
                // passed on to replaceItems.
                int pos = articleList.refresh(page, model);
                if (articleList.isListEmpty()) {
                    showError(true);
                } else {
                    showError(false);
                    // The adapter is created on the first non-empty result and updated in place on
                    // later results.
                    if (adapter == null) {
                        adapter = new ChineseStudyAdapter(ChineseStudyListActivity.this, articleList.getList());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.replaceItems(articleList.getList(), pos);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends only the spinner that started the request: footer for mode 2, header for
                // modes 0 and 1.
                if (page == 2) {
                    refreshLayout.onFooterRefreshComplete();
                } else {
                    refreshLayout.onHeaderRefreshComplete();
                }

                // 是否打开自动加载更多
                refreshLayout.setLoadMoreEnable(articleList.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry restarts from mode 0 whichever mode failed.
                loadArticles(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        apiClient = new HealthSchoolApi();
        articleList = new ArticleListResponse();
        loadArticles(0);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("中医学苑");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chinese_study_list);
        refreshLayout = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_zyxy);
        bindListeners();
    }
}
