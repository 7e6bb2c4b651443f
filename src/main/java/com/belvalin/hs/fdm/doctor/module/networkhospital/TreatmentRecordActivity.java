/*
 * Screen that lists consultation records under three date-range tabs (last seven days, today, this
 * month), with a patient-name search field above them. Each tab is a TreatRecordFragment kept by
 * DatePagerAdapter. A tab selection or an Enter press calls loadRecords, which reads the search
 * text into the public keyword field, rejects text containing emoji, and tells the fragment at
 * currentTab to reload. The pager starts on the today tab, matching the initial currentTab of 1.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class TreatmentRecordActivity extends BaseActivity {
    private ClearEditText searchInput;
    private TabLayout tabLayout;
    /**
     * Hidden in initViews and not used anywhere else in this screen.
     */
    private CheckBox filterBox;
    private TextView cancelView;

    /**
     * Public and starting as an empty string. loadRecords overwrites it from the search field
     * before each reload.
     */
    public String keyword = "";
    private DatePagerAdapter pagerAdapter;
    /**
     * Starts at 1 to match viewPager.setCurrentItem(1), so the today fragment is targeted before
     * any tab has been tapped.
     */
    private int currentTab = 1;

    private void bindListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                // A tab change and an Enter press both reload with action 1, which applies the keyword.
                loadRecords(1);
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(TreatmentRecordActivity.this);
                    // loadRecords reads the field again right away, so this assignment gives the
                    // same trimmed text.
                    keyword = searchInput.getText().toString().trim();
                    loadRecords(1);
                }
                return false;
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the soft keyboard. The typed text and the current list stay as
                // they are.
                DialogToastUtils.hideSoftInput(TreatmentRecordActivity.this);
            }
        });
    }

    private void loadRecords(int action) {
        // The keyword is read from the field here, so a tab change also picks up text that was
        // typed but not yet submitted with Enter.
        keyword = searchInput.getText().toString().trim();
        // When emoji are found, the field and keyword are both cleared and the method returns
        // without asking any fragment to reload.
        if (!TextUtils.isEmpty(keyword) && EmojiUtils.containsEmoji(keyword)) {
            DialogToastUtils.showShortToast(TreatmentRecordActivity.this, "搜索内容不可输入表情文字");
            searchInput.setText("");
            keyword = "";
            return;
        }
        LogUtils.log(String.format("第几页%d搜索内容:%s加载类型%d", currentTab, keyword, action));
        // getRange returns the fragment the pager actually attached, so the reload reaches the
        // page on screen.
        TreatRecordFragment entity = pagerAdapter.getRange(currentTab);
        entity.onTabChanged(action);
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return true;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("接诊记录");
        titleBar.setTitleColor(getResources().getColor(R.color.gtc99));
        titleBar.applyDefaultStyle();
        titleBar.setTitleTextSize(17);
        titleBar.setBackgroundColor(getResources().getColor(R.color.gbc1));
        titleBar.setLeftImageResource(R.mipmap.ic_dark_gray_back);
        titleBar.setImmersive(true);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_treatment_record);
        filterBox = findViewById(R.id.cb_filter);
        searchInput = findViewById(R.id.et_search_content);
        cancelView = findViewById(R.id.tv_cancel);
        filterBox.setVisibility(View.GONE);
        searchInput.setHint("请输入患者姓名");
        cancelView.setVisibility(View.VISIBLE);
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_container);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new DatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // bindListeners is called after this line, so the tab selection made here happens before
        // the tab listener is attached.
        viewPager.setCurrentItem(1);
        bindListeners();
    }

    /**
     * Keeps one TreatRecordFragment per date-range code. The list index, the tab position and the
     * title order all line up: 0 is LAST7DAYS, 1 is TODAY and 2 is MONTH.
     */
    static class DatePagerAdapter extends FragmentPagerAdapter {
        private List<TreatRecordFragment> ranges = new ArrayList<>();

        DatePagerAdapter(FragmentManager fm) {
            super(fm);
            ranges.add(TreatRecordFragment.newInstance("LAST7DAYS"));
            ranges.add(TreatRecordFragment.newInstance("TODAY"));
            ranges.add(TreatRecordFragment.newInstance("MONTH"));
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the three fragments added in the constructor and the three
            // titles.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "七日内";
                case 1:
                    return "今日";
                case 2:
                    return "本月";
                default:
                    return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ranges.get(0);
                case 1:
                    return ranges.get(1);
                case 2:
                    return ranges.get(2);
                default:
                    // Positions outside 0 to 2 return null. The count of 3 keeps the pager from
                    // asking for them.
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter.instantiateItem returns a fragment that is already attached
            // under its tag when one exists, such as one restored after recreation, rather than
            // calling getItem again. Storing that result keeps getRange pointing at the live
            // fragment instead of the one built in the constructor.
            TreatRecordFragment fragment = (TreatRecordFragment) super.instantiateItem(container, position);
            ranges.set(position, fragment);
            return fragment;
        }

        /**
         * Has no bounds check. loadRecords passes only tab positions 0 to 2.
         */
        public TreatRecordFragment getRange(int position) {
            return ranges.get(position);
        }
    }

}
