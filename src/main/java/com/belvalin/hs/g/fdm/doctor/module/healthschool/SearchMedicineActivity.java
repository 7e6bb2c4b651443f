/*
 * Runs a drug search screen with two modes held in searchType: 1 searches by drug name and 2 by
 * symptom. While the search box is empty, mode 1 lists recently opened drugs and mode 2 shows
 * recent symptom keywords as tags. Both histories are capped at five, stored through SpUtils under
 * "popularMedicine" and "popularSearch", and shown newest first through reversedCopy. Pressing
 * Enter, tapping a tag or tapping a recent symptom sets keyword and calls loadMedicines, which
 * fetches a page from HealthSchoolApi and merges it into medicineResponse and the drug adapter.
 * initWithState uses the views found in initViews, so it depends on initViews having run first.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HealthschoolDrugsItem;
import com.belvalin.hs.g.fdm.doctor.request.HealthSchoolApi;
import com.belvalin.hs.g.fdm.doctor.response.HealthSchoolMedicineResponse;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.view.flowlayout.FlowTagLayout;
import com.belvalin.hs.g.fdm.doctor.view.flowlayout.OnTagClickListener;

import app.base.BaseApplication;
import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 用药顾问搜索activity
 */

public class SearchMedicineActivity extends BaseActivity {

    private PullToRefreshView refreshView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private TextView medicineTab;
    private TextView symptomTab;
    private TextView hintText;
    private BaseRecyclerView recyclerView;
    private FlowTagLayout tagLayout;
    private PopularSearchAdapter<String> tagAdapter;
    private DrugNameAdapter drugAdapter;

    /**
     * Stored oldest first, with the newest at the end; every display of it goes through
     * reversedCopy.
     */
    private List<HealthschoolDrugsItem> drugHistory;
    private List<String> searchHistory;
    private HealthSchoolApi medicineRequest;
    private HealthSchoolMedicineResponse medicineResponse;
    private List<HealthschoolDrugsItem> drugList;

    /**
     * 1 = drug-name search, 2 = symptom search. It is sent to getDrugList and decides which
     * history is shown and how taps on it are handled; the default 1 matches the medicine tab
     * colored active in initViews.
     */
    private int searchType = 1;
    /**
     * The last search term, set from the box on Enter or from a history entry, and read by
     * loadMedicines and saveSearchHistory.
     */
    private String keyword;

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("合理用药");
    }

    /**
     * Keeps at most five distinct keywords with the oldest at index 0, writing every change back
     * to storage. For example, [a,b,c,d,e] with keyword c becomes [a,b,d,e,c], while keyword f
     * becomes [b,c,d,e,f].
     */
    private void saveSearchHistory() {

        if (searchHistory != null) {
            for (int i = 0; i < searchHistory.size(); i++) {
                if (searchHistory.get(i).equals(keyword)) {
                    // Returning right after the move stops the loop from continuing over shifted
                    // indices and skips the append below.
                    searchHistory.remove(searchHistory.get(i));
                    searchHistory.add(keyword);
                    SpUtils.putList(BaseApplication.getInstance(), "popularSearch", searchHistory);
                    return;
                }
            }
            // The oldest entry is trimmed only when the keyword is new, so the list never grows
            // past five.
            if (searchHistory.size() >= 5) {
                searchHistory.remove(0);
            }
        } else {
            // SpUtils.getList can yield null, as initWithState allows for, so a reload in
            // showPopularSymptoms may leave this list null.
            searchHistory = new ArrayList<>();
        }
        searchHistory.add(keyword);
        SpUtils.putList(BaseApplication.getInstance(), "popularSearch", searchHistory);
    }

    private void showPopularMedicines() {

        // The history list is not paged, so pull-to-refresh and load more are turned off while it
        // is shown.
        refreshView.setRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);
        hintText.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        // Reloading from storage keeps the displayed order in step with the size-1-position lookup
        // in the item click handler.
        drugHistory = SpUtils.getList(BaseApplication.getInstance(), "popularMedicine", HealthschoolDrugsItem.class);
        // Clears any empty-result or error view left by a previous search.
        DialogToastUtils.hideStatusViews(refreshView);
        drugAdapter.setItems(reversedCopy(drugHistory));
    }

    private void showPopularSymptoms() {

        hintText.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        // Reloaded so that tag positions line up with the reversed lookup in the tag click
        // handler.
        searchHistory = SpUtils.getList(BaseApplication.getInstance(), "popularSearch", String.class);
        tagAdapter.setItems(reversedCopy(searchHistory));
    }

    private void setListeners() {
        // Pull down reruns the current keyword as type 1, and pull up passes type 2 so
        // loadMedicines sends the previous response's more_params.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                //下拉刷新
                loadMedicines(1);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                //上拉加载更多
                loadMedicines(2);
            }
        });

        medicineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already active does nothing, so the box is not cleared
                // needlessly.
                if (searchType == 1) {
                    return;
                }
                // searchType changes before the box is cleared so that, if the text watcher fires,
                // it shows the new mode's history.
                searchType = 1;
                medicineTab.setTextColor(getResources().getColor(R.color.tc7));
                symptomTab.setTextColor(getResources().getColor(R.color.tc3));
                searchEdit.setText("");
                hintText.setText("常用药品");
                titleBar.setTitle("合理用药");
                showPopularMedicines();
            }
        });
        symptomTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchType == 2) {
                    return;
                }
                searchType = 2;
                symptomTab.setTextColor(getResources().getColor(R.color.tc7));
                medicineTab.setTextColor(getResources().getColor(R.color.tc3));
                searchEdit.setText("");
                hintText.setText("常用搜索");
                titleBar.setTitle("适应症状");
                showPopularSymptoms();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box falls back to the current mode's history; non-empty text leaves
                // the screen unchanged until Enter.
                if (editable.length() < 1) {
                    if (searchType == 2) {
                        showPopularSymptoms();
                    } else {
                        showPopularMedicines();
                    }
                }
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Only the key-down of Enter searches, so the matching key-up cannot start a
                // second request; false is returned either way, so the EditText still handles the
                // key.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(SearchMedicineActivity.this);
                    keyword = searchEdit.getText().toString().trim();

                    // A purely numeric term is refused with a toast and no request is made.
                    if (MiscUtils.isNumeric(keyword)) {
                        DialogToastUtils.showShortToast(SearchMedicineActivity.this, "搜索内容不能是数字");
                        return false;
                    }
                    loadMedicines(0);
                }
                return false;
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long l) {
                int drugId;
                // A visible hint means a history view is on screen, because loadMedicines hides
                // the hint whenever it shows results.
                if (hintText.getVisibility() == View.VISIBLE) {
                    if (1 == searchType) {

                        // The list is displayed reversed, so display position p maps to stored
                        // index size-1-p. With five entries, position 0 is index 4, the newest.
                        drugId = drugHistory.get(drugHistory.size() - 1 - position).getDrugId();
                        openMedicineDetail(drugId);

                    } else if (2 == searchType) {
                        keyword = searchHistory.get(searchHistory.size() - 1 - position);
                        loadMedicines(0);
                    }
                    return;
                }
                // Here the position indexes the current search results held in drugList.
                HealthschoolDrugsItem drugItem = drugList.get(position);

                // Drugs are matched by id. A drug already in the history is moved to the end with
                // no trimming; otherwise the oldest entry is dropped once five are held.
                boolean hasInHistory = false;
                for (int i = 0; i < drugHistory.size(); i++) {
                    if (drugItem.getDrugId() == drugHistory.get(i).getDrugId()) {
                        hasInHistory = true;
                        drugHistory.remove(drugHistory.get(i));
                        break;
                    }
                }
                if (hasInHistory) {
                    drugHistory.add(drugItem);
                    openMedicineDetail(drugItem.getDrugId());
                    SpUtils.putList(BaseApplication.getInstance(), "popularMedicine", drugHistory);
                    return;
                }

                if (drugHistory.size() >= 5) {
                    drugHistory.remove(0);
                }
                drugHistory.add(drugItem);
                SpUtils.putList(BaseApplication.getInstance(), "popularMedicine", drugHistory);
                drugId = drugItem.getDrugId();
                openMedicineDetail(drugId);
            }
        });

        tagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Tags were set from the reversed history, so reversing again maps the tapped
                // position back to the same keyword.
                keyword = (String) reversedCopy(searchHistory).get(position);
                // Filling the box keeps it in step with the search, and because the text is
                // non-empty the watcher does not switch back to history.
                searchEdit.setText(keyword);
                loadMedicines(0);
            }
        });
    }

    @NonNull
    private List reversedCopy(List searchHistory) {
        List list = new ArrayList<>();
        list.addAll(searchHistory);
        Collections.reverse(list);
        return list;
    }

    private void openMedicineDetail(int drugId) {
        Intent intent = new Intent(SearchMedicineActivity.this, MedicineDetailsActivity.class);
        intent.putExtra("drugId", drugId);
        startActivity(intent);
        // Clearing the box triggers the empty-text watcher, so the history for the current mode is
        // shown again.
        searchEdit.setText("");
    }

    // type: 0 新搜索, 1 下拉刷新, 2 加载更多
    private void loadMedicines(int type) {
        // Covers every entry path, including refresh and load more, because all of them rely on
        // keyword already being set.
        if (TextUtils.isEmpty(keyword)) {
            DialogToastUtils.showShortToast(this, "搜索内容为空");
            return;
        }
        refreshView.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        HashMap more_params = null;
        // Only load more passes the previous response's more_params; a new search or refresh sends
        // null paging parameters.
        if (type == 2) {
            more_params = medicineResponse.more_params;
        }

        medicineRequest.getDrugList(more_params,searchType, keyword, new ViewGroupCallback<HealthSchoolMedicineResponse>(refreshView, type) {
            @Override
            public void onSuccess(HealthSchoolMedicineResponse response) {
                super.onSuccess(response);

                tagLayout.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                drugAdapter.notifyDataSetChanged();
                refreshView.setLoadMoreEnable(true);
                refreshView.setRefreshEnable(true);
                // Symptom keywords are recorded only after a successful response, so failed
                // searches never reach the tag history.
                if (searchType == 2) {
                    saveSearchHistory();
                }

                // The value returned here is passed to replaceItems along with the updated list.
                int refresh = medicineResponse.refresh(type, response);
                // When the merged list is empty, the error view is shown and drugList and the
                // adapter keep their previous contents.
                if (medicineResponse.getList().size() == 0) {
                    showError(true);
                } else {
                    drugList = medicineResponse.getList();
                    // initWithState normally creates the adapter already, but if it is missing one
                    // is built here from the merged list.
                    if (drugAdapter == null) {
                        drugAdapter = new DrugNameAdapter(SearchMedicineActivity.this, drugList);
                        recyclerView.setAdapter(drugAdapter);
                    } else {
                        drugAdapter.replaceItems(drugList, refresh);
                    }
                }
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry restarts as a new search (type 0) with the same keyword.
                loadMedicines(0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends whichever gesture started the request, and a new search (type 0) also
                // completes the header. Load more is then enabled only if the response reports
                // more pages, overriding the true set in onSuccess.
                if (type == 2) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
                refreshView.setLoadMoreEnable(medicineResponse.more);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // This single response object persists across requests and accumulates pages through
        // refresh().
        medicineResponse = new HealthSchoolMedicineResponse();
        medicineRequest = new HealthSchoolApi();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //SP
        drugHistory = SpUtils.getList(BaseApplication.getInstance(), "popularMedicine", HealthschoolDrugsItem.class);
        // A missing list is replaced by an empty one and written back, so later SpUtils reads
        // return a list instead of null.
        if (drugHistory == null) {
            drugHistory = new ArrayList<>(5);
            SpUtils.putList(BaseApplication.getInstance(), "popularMedicine", drugHistory);
        }
        searchHistory = SpUtils.getList(BaseApplication.getInstance(), "popularSearch", String.class);
        if (searchHistory == null) {
            searchHistory = new ArrayList<>(5);
            SpUtils.putList(BaseApplication.getInstance(), "popularSearch", searchHistory);
        }

        //adapter
        drugAdapter = new DrugNameAdapter(this, reversedCopy(drugHistory));
        recyclerView.setAdapter(drugAdapter);

        tagLayout.setTagCheckedMode(0);
        tagAdapter = new PopularSearchAdapter<>(this);
        tagLayout.setAdapter(tagAdapter);
        if (searchHistory != null) {
            tagAdapter.addItems(reversedCopy(searchHistory));
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_healthschool_search_medicine);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_add_examine_recent);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEdit = (EditText) findViewById(R.id.et_search_content);
        medicineTab = (TextView) findViewById(R.id.tv_medicine);
        symptomTab = (TextView) findViewById(R.id.tv_symptom);
        hintText = (TextView) findViewById(R.id.rec_add_recent);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rec_add_examine_recent);
        tagLayout = (FlowTagLayout) findViewById(R.id.fl_popular_search);
        if (tagLayout != null)
            tagLayout.setVisibility(View.GONE);

        // Paging stays off until a search succeeds, because the start screen shows history.
        refreshView.setRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);

        //find后设置颜色
        searchLayout.setBackgroundColor(getResources().getColor(R.color.gbc1));
        searchEdit.setBackgroundColor(getResources().getColor(R.color.bc2));
        // The medicine tab starts active to match the default searchType of 1.
        medicineTab.setTextColor(getResources().getColor(R.color.tc7));
        hintText.setText("常用药品");
        // Listeners are attached only after every view is found, because their handlers reference
        // those fields.
        setListeners();
    }
}
