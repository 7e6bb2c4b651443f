/*
 * Shows one resident's feed, chosen by the identity extras in the launching intent. The list can
 * be filtered by a type code and paged through pull-to-refresh. loadList requests a page, merges
 * it into listResponse, and then creates the adapter or refreshes it. Filter options come from a
 * dictionary request and start with an "all" entry. Tapping a pending notice opens a confirm
 * dialog. Confirming sends the message, and the list reloads from the start when the send
 * finishes, whether it succeeded or failed.
 */
package com.belvalin.hs.g.fdm.doctor.module.pengyouquan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.PengyouquanItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.DictItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.FriendCircleApi;
import com.belvalin.hs.g.fdm.doctor.response.PengyouquanListResponse;

import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PengyouquanDetailActivity extends BaseActivity {

    private TextView nameView;
    private ImageView avatarView;
    private LinearLayout filterView;
    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;

    private String idNumber;
    private String name;
    private String gender;
    /**
     * Stays null until the first filter confirmation, and is passed to every list request.
     */
    private String typeCode;

    /**
     * Filter options. The list is empty until the dictionary request returns at least one entry.
     */
    private List<SimpleCodeValueItem> dictItems = new ArrayList<>();
    /**
     * Holds every page loaded so far. It is created in initWithState before the first loadList,
     * because onSuccess and load-more requests read it.
     */
    private PengyouquanListResponse listResponse;
    /**
     * Created on the first non-empty result and reused for later loads.
     */
    private PengyouquanDetailAdapter adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("签约居民朋友圈");
    }

    @Override protected void initViews() {
        setContentView(R.layout.activity_pengyouquan_detail);
        nameView = (TextView) findViewById(R.id.tv_name);
        avatarView = (ImageView) findViewById(R.id.iv_avater);
        filterView = (LinearLayout) findViewById(R.id.ll_filter);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);

        // Listeners are bound after the views are found, because they are attached to refreshView
        // and filterView.
        bindListeners();
    }

    @Override protected void initWithState(Bundle savedInstanceState) {
        // The name, gender code and id number come from intent extras. Gender codes other than "1"
        // and "2" leave the avatar from the layout.
        name = getIntent().getStringExtra("xm");
        gender = getIntent().getStringExtra("xb");
        idNumber = getIntent().getStringExtra("sfzh");
        nameView.setText(name);
        if ("1".equals(gender)) {
            avatarView.setImageResource(R.mipmap.avater_male);
        } else if ("2".equals(gender)) {
            avatarView.setImageResource(R.mipmap.avater_female);
        }

        listResponse = new PengyouquanListResponse();
        loadDictItems();
        loadList(0);
    }

    private void loadDictItems() {
        FriendCircleApi.getInstance().getCircleTypeDicts(new ActivityCallback<DictItem>(this) {
            @Override public void onListLoaded(List<DictItem> datas) {
                super.onListLoaded(datas);
                // A null or empty result keeps the earlier options; at first that means the filter
                // dialog has none to offer.
                if (datas == null || datas.size() <= 0) return;
                dictItems.clear();
                // The first option is allCode. Each returned type code with its name follows, in
                // the order received.
                dictItems.add(new SimpleCodeValueItem(DictionaryManager.allCode, "全部"));
                for (DictItem dict : datas) {
                    SimpleCodeValueItem item = new SimpleCodeValueItem(dict.getType(), dict.getTypeName());
                    dictItems.add(item);
                }
            }

            @Override public boolean showsSuccessMessage() {
                return false;
            }

            @Override public void onFailure(Exception exception) {
                super.onFailure(exception);
            }
        });
    }

    private void bindListeners() {

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override public void onHeaderRefresh(PullToRefreshView view) {
                // Page code 1 marks a pull-down refresh and page code 2 marks loading more.
                // loadList uses these codes to choose request params and which indicator to
                // complete.
                loadList(1);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override public void onFooterRefresh(PullToRefreshView view) {
                loadList(2);
            }
        });

        filterView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The current typeCode is preselected, and allCode is given as the default choice.
                DialogToastUtils.showFilterDialog(PengyouquanDetailActivity.this, dictItems, typeCode, DictionaryManager.allCode, new DialogToastUtils.OnFilterConfirmListener() {
                    @Override public void onFilterConfirm(View view, String nowValue) {
                        // A new type restarts the list from page code 0.
                        typeCode = nowValue;
                        loadList(0);
                    }
                });
            }
        });
    }

    /**
     * A loading dialog is shown from onStart until onFinish. onFinish also reloads page 0, so it
     * runs after both success and failure.
     */
    private void sendItem(final PengyouquanItem item) {
        FriendCircleApi.getInstance().sendCircleMessage(item, new ToastCallback() {
            @Override public boolean showsGenericError() {
                return false;
            }

            @Override public boolean showsSuccessMessage() {
                return false;
            }

            @Override public void onFailure(Exception exception) {
                super.onFailure(exception);
            }

            @Override public void onSuccess(Object object) {
                super.onSuccess(object);
            }

            @Override public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PengyouquanDetailActivity.this, "正在推送");
            }

            @Override public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(PengyouquanDetailActivity.this);
                loadList(0);
            }
        });
    }

    /**
     * nowPage is 0 for the first load, a filter change, a retry or a finished send; 1 for
     * pull-down; and 2 for load-more. Only 2 sends listResponse.more_params, while the others send
     * null params.
     */
    private void loadList(final int nowPage) {
        HashMap params = null;
        if (nowPage == 2) {
            params = listResponse.more_params;
        }

        FriendCircleApi.getInstance().getCircleList(params, idNumber, typeCode, new ViewGroupCallback<PengyouquanListResponse>(refreshView, nowPage) {

            @Override public void onFinish() {
                super.onFinish();
                if (nowPage == 2) {
                    // Completes the refresh indicator that matches the request: the footer for
                    // load-more, and the header otherwise.
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
            }

            @Override public void onRetry() {
                super.onRetry();
                loadList(0);
            }

            @Override public void onFailure(Exception exception) {
                super.onFailure(exception);
            }

            @Override public void onSuccess(PengyouquanListResponse response) {
                super.onSuccess(response);
                // A response with fewer than 10 rows turns load-more off, so 7 rows disables it
                // and 10 enables it. A null response takes the else branch and enables it.
                if (response != null && response.getList().size() < 10) {
                    refreshView.setLoadMoreEnable(false);
                } else {
                    refreshView.setLoadMoreEnable(true);
                }
                // Merges the response into listResponse according to nowPage, and returns the
                // position that is passed on to replaceItems.
                int position = listResponse.refresh(nowPage, response);
                if (listResponse.getList().size() == 0) {
                    // An empty merged list shows the error state instead of updating the adapter.
                    showError(true);
                } else if (adapter == null) {
                    // The adapter shares listResponse's list, and its notice listener is attached
                    // only once, here.
                    adapter = new PengyouquanDetailAdapter(PengyouquanDetailActivity.this, listResponse.getList());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnNoticeClickListener(new PengyouquanDetailAdapter.OnNoticeClickListener() {
                        @Override public void onNoticeClick(int position) {
                            final PengyouquanItem item = listResponse.getList().get(position);
                            // The state is checked again on the current list before the confirm
                            // dialog opens, so only pending, unsent items can be sent.
                            if ("1".equals(item.getState()) && "0".equals(item.getSendStatus())) {
                                DialogToastUtils.showConfirmDialog2(PengyouquanDetailActivity.this, item.getSendMsg(), new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        sendItem(item);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Later loads hand the merged list and the position from refresh to the
                    // existing adapter.
                    adapter.replaceItems(listResponse.getList(), position);
                }
            }
        });
    }

}
