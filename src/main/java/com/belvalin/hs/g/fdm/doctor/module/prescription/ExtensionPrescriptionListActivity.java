/*
 * Searches extension prescriptions by ID card number and lists them. Tapping a row opens
 * DeliveryDetailActivity with that prescription's number and delivery list. initConfig reads a
 * number passed in the "person_card" extra, and when one is present, initWithState makes it the
 * keyword and searches at once. After that, Enter in the search field stores a new keyword and
 * searches, and a header pull repeats the last keyword. Load-more is switched off, and each
 * non-empty result replaces the rows shown before.
 */
package com.belvalin.hs.g.fdm.doctor.module.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ExtensionPrescriptionItem;
import com.belvalin.hs.g.fdm.doctor.request.ExtensionPrescriptionApi;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;

import app.net.callback.ViewGroupCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtensionPrescriptionListActivity extends BaseActivity {

    private PullToRefreshView refreshLayout;
    private EditText searchEditText;
    private BaseRecyclerView recyclerView;

    private ExtensionPrescriptionAdapter adapter;

    /**
     * Starts as an empty list from the constructor and is replaced by each non-empty result, so
     * the click handler indexes the same list the adapter shows.
     */
    private List<ExtensionPrescriptionItem> items;
    /**
     * The last searched text, which a header pull sends again.
     */
    private  String keyword;
    private String personCard;

    public ExtensionPrescriptionListActivity(){
        items = new ArrayList<>();
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private void bindListeners() {
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Searches once per Enter press. Returning false leaves the key event unconsumed.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    keyword = searchEditText.getText().toString().trim();
                    loadPrescriptions(keyword);
                }
                return false;
            }
        });

        refreshLayout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                loadPrescriptions(keyword);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if(items != null){
                    ExtensionPrescriptionItem item = items.get(position);
                    Intent intent = new Intent(ExtensionPrescriptionListActivity.this, DeliveryDetailActivity.class);
                    intent.putExtra("rxid", item.getRxid());
                    intent.putExtra("deliveryInfoList", (Serializable) item.getDeliveryInfoList());
                    startActivity(intent);
                }
            }
        });
    }

    private void loadPrescriptions(String keyword ){
        // Blank input never reaches the server, and an invalid ID card number shows a toast and
        // sends nothing; a pull refresh that sends nothing is ended here.
        if(!TextUtils.isEmpty(keyword )) {
            // Every caller passes the keyword field, so the ID check and the request see the same
            // value.
            if(!IdCardUtils.isValidIdCard(this.keyword)){
                refreshLayout.onHeaderRefreshComplete();
                DialogToastUtils.showShortToast(this, "请输入合法身份证号");
                return;
            }

            ExtensionPrescriptionApi api = new ExtensionPrescriptionApi();
            api.getExtensionPrescriptions(null, keyword, new ViewGroupCallback<ExtensionPrescriptionItem>(refreshLayout) {
                @Override
                public boolean showsSuccessMessage() {
                    return false;
                }
                @Override
                public void onListLoaded(List<ExtensionPrescriptionItem> list) {
                    super.onListLoaded(list);
                    // An empty result only shows a toast, and the rows from the previous search
                    // stay on screen.
                    if (list == null || list.size()==0 ) {
                        DialogToastUtils.showShortToast(ExtensionPrescriptionListActivity.this, "该用户没有延伸处方");
                        return ;
                    }
                    items = list;
                    // The adapter is built on the first non-empty result, and later results reach
                    // it through setItems.
                    if(adapter == null){
                        adapter = new ExtensionPrescriptionAdapter(ExtensionPrescriptionListActivity.this, items);
                        recyclerView.setAdapter(adapter);
                    }else{
                        adapter.setItems(items);
                    }
                }
            });
        }else{
            refreshLayout.onHeaderRefreshComplete();
            DialogToastUtils.showShortToast(this, "请输入身份证号");
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Without a passed-in number nothing loads, and a toast asks the user to search.
        if (TextUtils.isEmpty(personCard)) {
            DialogToastUtils.showShortToast(this,"数据缺失, 请输入身份证号搜索");
            return;
        }
        this.keyword = personCard;
        loadPrescriptions(keyword);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        Intent intent = getIntent();
        // Stored so that initWithState can decide whether to search at once.
        personCard = intent.getStringExtra("person_card");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("延伸处方");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_extension_prescription_list);
        refreshLayout = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        searchEditText = (EditText)findViewById(R.id.et_search_content);
        searchEditText.setHint("请输入身份证号");

        // Only the search and the pull-down refresh reload this list.
        refreshLayout.setLoadMoreEnable(false);
        DialogToastUtils.showSearchHint(refreshLayout, "请输入身份证号码搜索");
        bindListeners();
    }
}
