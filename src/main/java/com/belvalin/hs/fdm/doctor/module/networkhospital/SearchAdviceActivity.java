/*
 * Medicine search screen: the user types a keyword and presses Enter, and the activity asks
 * DoctorApi.listMedicines for matches in the signed-in user's hospital, filtered by the medicine
 * mode taken from the launching intent. The results are copied into displayItems, which the
 * CareSearchAdapter shows. Tapping a result either warns that it clashes with a medicine already
 * added, using the codes passed in as medicine_codes, or opens MedicineInfoActivity and closes
 * this page. A pull-down refresh repeats the search with the last submitted keyword. If the user
 * record has no hospital id, initWithState closes the screen before any search can run.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareSearchItem;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.module.networkcare.CareSearchAdapter;

import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchAdviceActivity extends BaseActivity {

    private DoctorApi searchService;
    private PullToRefreshView refreshView;
    private TextView cancelButton;
    private BaseRecyclerView resultList;
    private CareSearchAdapter adapter;
    private TextView recentLabel;
    private EditText searchEdit;
    /**
     * Read from the get_medicine_mode extra with a default of 0, and sent to the server as its
     * decimal string, so 2 becomes "2".
     */
    private int medicineMode;
    /**
     * Codes of medicines already added. When the extra is absent this stays null and the clash
     * check on item click is skipped.
     */
    private List<String> medicineCodes;
    private List<CareSearchItem> searchResults = new ArrayList<>();
    private String keyword;
    private String personCard;
    private String hospitalId;
    /**
     * The same list instance is handed to CareSearchAdapter, so results must be refreshed with
     * clear and addAll on this list rather than by assigning a new list, or the adapter would keep
     * showing the old data.
     */
    private List<CareSearchItem> displayItems = new ArrayList<>();

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Action 1 marks a pull-down refresh for ViewGroupCallback. It reuses the stored
                // keyword, so refreshing before any search only shows the empty-keyword toast.
                search(1);
            }
        });
        refreshView.setLoadMoreEnable(false);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so the matching key-up does not start a second
                // search. Returning false lets the field keep its own Enter handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(SearchAdviceActivity.this);
                    keyword = searchEdit.getText().toString().trim();
                    search(0);
                }
                return false;
            }
        });
        resultList.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (recentLabel.getVisibility() == View.VISIBLE) {
                    // When the recent label is showing, the rows map to searchResults in reverse.
                    // With 3 stored items, position 0 reads index 2 and position 2 reads index 0.
                    // The chosen item's medicine code becomes the new keyword.
                    keyword = searchResults.get(searchResults.size() - 1 - position).medicineCode;
                    search(0);

                } else {
                    CareSearchItem item = displayItems.get(position);
                    // The clash check runs only when codes were supplied. An item in the same
                    // dictionary group as any of them is rejected with a toast and is not opened.
                    if (medicineCodes != null && DictionaryManager.isSameGroup(item.medicineCode, medicineCodes)) {
                        DialogToastUtils.showShortToast(SearchAdviceActivity.this, "该药品与已添加药品互斥!");
                    } else {
                        openMedicineInfo(item);
                    }
                }
            }
        });
    }

    /**
     * Passes the chosen item and the person card on, then finishes. Going back from the info page
     * therefore skips this search screen.
     */
    private void openMedicineInfo(CareSearchItem item) {
        Intent intent = new Intent(this, MedicineInfoActivity.class);
        intent.putExtra("medicine_info", item);
        intent.putExtra("person_card", personCard);
        startActivity(intent);
        finish();
    }

    /**
     * The keyword is checked first: null or empty gives one toast and emoji gives another, and in
     * both cases no request is sent. The action value is passed straight into ViewGroupCallback
     * together with the refresh view.
     */
    private void search(int action) {
        if (TextUtils.isEmpty(keyword)) {
            DialogToastUtils.showShortToast(this, "搜索内容不能为空");
            return;
        }
        if (EmojiUtils.containsEmoji(keyword)) {
            DialogToastUtils.showShortToast(this, "搜索内容不能包含表情");
            return;
        }
        searchService.listMedicines(hospitalId, String.valueOf(medicineMode), keyword, new ViewGroupCallback<CareSearchItem>(refreshView, action, true) {
            @Override
            public void onSuccess(CareSearchItem data) {
                super.onSuccess(data);
                // A null payload is shown as the error state.
                if (data == null) showError(true);
            }

            @Override
            public void onListLoaded(List<CareSearchItem> items) {
                super.onListLoaded(items);
                recentLabel.setVisibility(View.GONE);
                // A list is shown unless it is null, empty, or has a single element that is null
                // or has an empty medicineCode. A one-element list whose only item has
                // medicineCode "" goes to showError, while a two-element list is shown without
                // checking its codes.
                if (items != null
                        && items.size() != 0
                        && (items.size() != 1 || items.get(0) != null && !TextUtils.isEmpty(items.get(0).medicineCode))) {
                    displayItems.clear();
                    displayItems.addAll(items);
                    // The adapter is created on the first successful load and only notified after
                    // that, because it keeps a reference to displayItems.
                    if (adapter == null) {
                        adapter = new CareSearchAdapter(SearchAdviceActivity.this, displayItems);
                        resultList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showError(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-down spinner whether the request succeeded or failed.
                refreshView.stopRefresh();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always searches again with action 0, whatever action the first call
                // used.
                search(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // The hospital id scopes every search. Without it the activity toasts and finishes,
        // leaving searchService null.
        hospitalId = AccountManager.getInstance().getUser().hospitalId;
        if (!TextUtils.isEmpty(hospitalId)) {
            searchService = new DoctorApi();
        } else {
            DialogToastUtils.showShortToast(this, "医院数据缺失, 请稍后重试");
            finish();
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        medicineMode = getIntent().getIntExtra("get_medicine_mode", 0);
        medicineCodes = (List<String>) getIntent().getSerializableExtra("medicine_codes");
        personCard = getIntent().getStringExtra("person_card");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("搜索医嘱");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_advice);
        refreshView = findViewById(R.id.pull_add_examine_recent);
        searchEdit = findViewById(R.id.et_search_medicine_content);
        resultList = findViewById(R.id.rec_add_examine_recent);
        cancelButton = findViewById(R.id.tv_add_order_cancel);
        recentLabel = findViewById(R.id.rec_add_recent);
        recentLabel.setVisibility(View.GONE);
        bindListeners();
    }
}
