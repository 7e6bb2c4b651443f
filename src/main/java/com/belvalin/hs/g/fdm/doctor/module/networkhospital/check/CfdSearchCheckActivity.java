/*
 * Searches examination items for the current user's hospital and opens the chosen one in
 * CfdCheckDetailActivity. Pressing Enter in the search box hides the keyboard, captures the
 * trimmed text and runs searchDetectItems. Its callback replaces the contents of detectItems and
 * shows them through a DetectRecentAdapter. Tapping a result passes that DetectItem on and closes
 * this screen. There is no title bar; the cancel text closes the screen instead.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.g.fdm.doctor.entity.api.check.DetectItem;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;

import app.net.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：搜索检查项目
 */
public class CfdSearchCheckActivity extends BaseActivity {

    /**
     * Refilled in place on each search; the item-click handler reads it by adapter position, so it
     * must hold the same rows in the same order as the list on screen.
     */
    private List<DetectItem> detectItems = new ArrayList<>();
    private DoctorApi searchService;
    /**
     * Holds the user's hospitalId, which is sent as the first argument of listDetectItems.
     */
    private String keyword;
    private EditText searchEdit;
    private BaseRecyclerView resultList;
    private TextView cancelView;
    private DetectRecentAdapter recentAdapter;
    /**
     * Trimmed search text captured when Enter is pressed; searchDetectItems reads only this field,
     * not the box.
     */
    private String keywordText;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        searchService = new DoctorApi();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        keyword = AccountManager.getInstance().getUser().hospitalId;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cfd_search_examine);
        searchEdit = (EditText) findViewById(R.id.et_search_medicine_content);
        resultList = (BaseRecyclerView) findViewById(R.id.rec_add_examine_recent);
        cancelView = (TextView) findViewById(R.id.tv_add_order_cancel);
        bindListeners();
    }

    private void bindListeners(){
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts only on the key-down of Enter, so one press runs one search rather than a
                // second one on key-up.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    //隐藏软键盘
                    DialogToastUtils.hideSoftInput(CfdSearchCheckActivity.this);
                    keywordText = searchEdit.getText().toString().trim();
                    searchDetectItems();
                }
                // Returning false leaves the key event unconsumed, so the edit text still handles
                // it.
                return false;
            }
        });
        resultList.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long itemId) {
                DetectItem detectItem = detectItems.get(position);
                openCheckDetail(detectItem);
            }
        });
    }

    @Override
    protected boolean usesTitleBar() {
        return false;
    }

    private void searchDetectItems(){
        // Whitespace-only input was trimmed to empty, so it is refused here as well.
        if (TextUtils.isEmpty(keywordText) ){
            //空的不能搜索
            DialogToastUtils.showShortToast(this, "搜索内容为空");
            return;
        }
        searchService.listDetectItems(keyword, keywordText, new ActivityCallback<DetectItem>(this, true){

            @Override
            public void onListLoaded(List<DetectItem> items) {
                super.onListLoaded(items);
                detectItems.clear();
                detectItems.addAll(items);
                // The adapter is built once, on the first result; later searches refill
                // detectItems in place and only call notifyDataSetChanged.
                if (recentAdapter==null) {
                    recentAdapter = new DetectRecentAdapter(CfdSearchCheckActivity.this,detectItems);
                    resultList.setAdapter(recentAdapter);
                }else {
                    recentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
            }
        });
    }

    private void openCheckDetail(DetectItem detectItem){
        Intent intent = new Intent(this, CfdCheckDetailActivity.class);
        intent.putExtra("detectItem", detectItem);
        startActivity(intent);
        // Closing the search screen means going back from the detail screen skips it.
        finish();
    }
}
