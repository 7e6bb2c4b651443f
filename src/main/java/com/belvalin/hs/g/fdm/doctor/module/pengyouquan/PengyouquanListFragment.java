/*
 * Shows a paged list of circle items from FriendCircleApi, with pull-to-refresh, load-more, a name
 * search and a type filter. Every load goes through loadList, whose type argument picks the mode:
 * 0 reloads from the start, 1 is a header pull, and 2 appends the next page using the paging
 * parameters kept in listResponse. The current searchKeyword and filterType go with every load, so
 * changing either one and calling loadList(0) queries again with both. Filter choices come from a
 * separate dictionary request. Pushing a notice for an item, or receiving a SignFinishEvent,
 * reloads the list from the start.
 */
package com.belvalin.hs.g.fdm.doctor.module.pengyouquan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.PengyouquanItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.DictItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignFinishEvent;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.FriendCircleApi;
import com.belvalin.hs.g.fdm.doctor.response.PengyouquanListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PengyouquanListFragment extends BaseFragment {

    private PullToRefreshView refreshLayout;
    private EditText searchEditText;
    private LinearLayout filterLayout;
    private BaseRecyclerView recyclerView;

    /**
     * Both start null and keep their last value, so a new search keeps the chosen filter and a
     * filter change keeps the typed keyword.
     */
    private String filterType, searchKeyword;

    /**
     * Holds the loaded rows across pages. It is created in initData before the first load, because
     * each success merges into it and a load-more reads its more_params.
     */
    private PengyouquanListResponse listResponse;
    private PengyouquanAdapter adapter;
    /**
     * Stays empty until a dictionary request returns at least one entry. The filter click handler
     * treats an empty list as not yet loaded.
     */
    private List<SimpleCodeValueItem> filterOptions = new ArrayList<>();

    /**
     * type 0 reloads from the first page, 1 is a header pull and 2 loads the next page. The
     * callback is given refreshLayout and type together.
     */
    private void loadList(final int type) {

        HashMap more_params = null;
        // Only a load-more sends paging parameters. Types 0 and 1 pass null, so the request starts
        // over.
        if (type == 2) more_params = listResponse.more_params;

        FriendCircleApi.getInstance().getCircleList(more_params, searchKeyword, filterType,
                new ViewGroupCallback<PengyouquanListResponse>(refreshLayout, type) {
                    @Override
                    public void onSuccess(PengyouquanListResponse response) {
                        super.onSuccess(response);
                        // A page of fewer than 10 rows is taken as the last one, so load-more is
                        // switched off. For example, 7 rows disable it and 10 rows enable it. A
                        // null response also enables it.
                        if (response != null && response.getList().size() < 10) {
                            refreshLayout.setLoadMoreEnable(false);
                        } else {
                            refreshLayout.setLoadMoreEnable(true);
                        }
                        // refresh merges the response into the accumulated list according to type.
                        // It returns the position that replaceItems gets below.
                        int itemPosition = listResponse.refresh(type, response);
                        // The error view depends on the merged list rather than on this response
                        // alone.
                        if (listResponse.getList().size() == 0) {
                            showError(true);
                        } else {
                            // The adapter and both listeners are built only once, and later loads
                            // just replace the adapter's items. The listeners read listResponse
                            // when clicked, so a position indexes the current rows.
                            if (null == adapter) {
                                adapter = new PengyouquanAdapter(activity, listResponse.getList());
                                recyclerView.setAdapter(adapter);

                                adapter.setOnNoticeClickListener(new PengyouquanAdapter.OnNoticeClickListener() {
                                    @Override
                                    public void onNoticeClick(int position) {
                                        final PengyouquanItem item = listResponse.getList().get(position);
                                        // Only an item with state "1" and send status "0" offers a
                                        // push. Tapping the notice of any other item does nothing.
                                        if ("1".equals(item.getState()) && "0".equals(item.getSendStatus())) {
                                            DialogToastUtils.showConfirmDialog2(activity, item.getSendMsg(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pushItem(item);
                                                }
                                            });
                                        }
                                    }
                                });
                                adapter.setOnItemClickListener(new PengyouquanAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        PengyouquanItem item = listResponse.getList().get(position);
                                        // The detail screen gets the item's xm, xb and sfzh values
                                        // as extras under those same keys.
                                        Intent intent = new Intent(getActivity(), PengyouquanDetailActivity.class);
                                        intent.putExtra("xm", item.getXm());
                                        intent.putExtra("xb", item.getXb());
                                        intent.putExtra("sfzh", item.getSfzh());
                                        startActivity(intent);
                                    }

                                });
                            } else
                                adapter.replaceItems(listResponse.getList(), itemPosition);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A load-more ends the footer indicator, and types 0 and 1 both end the
                        // header indicator.
                        if (type == 2)
                            refreshLayout.onFooterRefreshComplete();
                        else
                            refreshLayout.onHeaderRefreshComplete();
                    }

                    @Override
                    public void onRetry() {
                        super.onRetry();
                        // A retry always restarts from the first page, whatever type failed.
                        loadList(0);
                    }
                });
    }

    /**
     * type 0 is the silent load at start-up. type 1 comes from a tap on the filter while no
     * options exist, and only then are errors and an empty result reported.
     */
    private void loadFilterOptions(final int type) {
        FriendCircleApi.getInstance().getCircleTypeDicts(new ActivityCallback<DictItem>(activity) {

            @Override
            public boolean showsGenericError() {
                // dataLoaded comes from the callback base class. A generic error shows only for a
                // user-started load that has not yet received data.
                return ! dataLoaded && type == 1;
            }

            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onListLoaded(List<DictItem> list) {
                super.onListLoaded(list);
                if (list != null && list.size() > 0) {
                    // The old options are replaced only when the new list has entries, so an empty
                    // reply keeps what was loaded before. For example, two dictionary entries give
                    // three options, with the all entry first.
                    filterOptions.clear();
                    filterOptions.add(new SimpleCodeValueItem(DictionaryManager.allCode, "全部"));

                    SimpleCodeValueItem item;
                    for (DictItem dictItem : list) {
                        item = new SimpleCodeValueItem(dictItem.getType(), dictItem.getTypeName());
                        filterOptions.add(item);
                    }
                }else if(type == 1){
                    DialogToastUtils.showShortToast(activity, "筛选项为空");
                }
            }
        });
    }

    private void loadDefaultFilters() {
        loadFilterOptions(0);
    }

    /**
     * The loading dialog opens in onStart and closes in onFinish. onFinish also reloads the list
     * from the first page. No generic error or success toast is shown.
     */
    private void pushItem( final PengyouquanItem item){
        FriendCircleApi.getInstance().sendCircleMessage(item,
                new ToastCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogToastUtils.dismissLoadingDialog(getActivity());

                        loadList(0);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogToastUtils.showLoadingDialog(getActivity(), "正在推送");
                    }
                    @Override
                    public boolean showsGenericError() {
                        return false;
                    }

                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }
                });
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private void bindListeners() {

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per Enter press by ignoring the key-up event. Returning false leaves
                // the key event unconsumed.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    hideKeyboard();

                    // The text is trimmed, so input of only spaces searches with an empty keyword.
                    searchKeyword = searchEditText.getText().toString().trim();
                    loadList(0);
                }
                return false;
            }
        });
        refreshLayout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                loadList(1);
            }
        });
        refreshLayout.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                loadList(2);
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no options yet, the tap starts a reporting dictionary load instead of
                // opening the dialog, and the user must tap again once the options arrive.
                if (null == filterOptions || filterOptions.isEmpty()) {
                    DialogToastUtils.showShortToast(activity, "加载中,请稍后重试");
                   loadFilterOptions(1);

                    return;
                }
                // The dialog gets the current filterType as its selection and
                // DictionaryManager.allCode as the default value.
                DialogToastUtils.showFilterDialog(getActivity(), filterOptions,
                        filterType, DictionaryManager.allCode,
                        new DialogToastUtils.OnFilterConfirmListener() {
                            @Override
                            public void onConfirm(View v, String selectedValue) {

                                // The chosen value replaces filterType, and the list reloads from
                                // the first page with the current keyword.
                                filterType = selectedValue;
                                loadList(0);
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate(). The two must stay paired so the fragment is neither
        // registered twice nor left registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pengyouquan_list, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        DialogToastUtils.showLoadingView(refreshLayout, "");
        filterLayout.setVisibility(View.VISIBLE);
        searchEditText.setHint("请输入姓名");

        // Must be created before loadList(0), because the success handler merges into it.
        listResponse = new PengyouquanListResponse();
        // Starts the silent filter load and the first list load side by side, and neither one
        // waits for the other.
        loadDefaultFilters();
        loadList(0);
    }

    @Override
    protected void initView() {

        refreshLayout = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        searchEditText = (EditText) findView(R.id.et_search_content);
        filterLayout = (LinearLayout) findView(R.id.ll_filter);

        bindListeners();
    }

    /**
     * Runs on the main thread because the reload updates views. The subscription lasts from
     * onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignFinishEvent(SignFinishEvent signFinishEvent){

        loadList(0);
    }
}
