/*
 * Shows the outcome of a finished exam, taking the result item from the intent. Its conclusion
 * text fills a TextView and its list of entries is rendered by GyzdAdapter in a RecyclerView. When
 * the result carries no list, a toast is shown and the screen closes at once, and the back button
 * simply finishes it.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.GyzdItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.TzbsResultItem;

import java.util.List;

public class ChineseExamAllDoneActivity extends BaseActivity {


    public static String EXTRA_INFO = "extra_info";

    TextView conclusionText;
    RecyclerView resultList;
    Button backButton;

    private List<GyzdItem> items;
    private GyzdAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TzbsResultItem result;

    /**
     * Uses conclusionText and resultList, so initViews must already have bound them.
     */
    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // A missing extra becomes an empty result, so the calls below do not dereference null.
        if (result == null) {
            result = new TzbsResultItem();
        }
        if (!TextUtils.isEmpty(result.getBsjg())) {
            conclusionText.setText(result.getBsjg());
        }
        if (result.getList() != null) {
            items = result.getList();
            adapter = new GyzdAdapter(this, items);
            // Vertical scrolling is switched off here, and nested scrolling is off in initViews,
            // so the RecyclerView itself never scrolls vertically.
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            resultList.setLayoutManager(layoutManager);
            resultList.setAdapter(adapter);
        } else {
            DialogToastUtils.showShortToast(this, "暂无辨识结果");
            finish();
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        result = (TzbsResultItem) getIntent().getExtras().getSerializable(EXTRA_INFO);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("辨识结果");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chinese_exam_all_done);
        conclusionText = (TextView) findViewById(R.id.tzlx);
        resultList = (RecyclerView) findViewById(R.id.gy_rec);
        resultList.setNestedScrollingEnabled(false);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
