/*
 * Lists repeat-prescription records in three tabs (within seven days, today, this month), with a
 * patient-name search box above them. Each tab is a ContinuePreRecordFragment held by
 * RecordPagerAdapter. Switching tabs or pressing Enter in the search box goes through loadRecords,
 * which refreshes searchText, rejects emoji and then asks the current tab's fragment to load
 * through onTabSelected. The pager opens on the today tab, and selectedTab tracks which fragment
 * loadRecords addresses.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.annotation.SuppressLint;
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
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：最近7日内/今日/本月续方
 */

public class ContinuePreRecordActivity extends BaseActivity {

    private CheckBox filterBox;
    private ClearEditText searchEdit;
    private TextView cancelView;
    private TabLayout tabLayout;

    private ContinuePreRecordActivity.RecordPagerAdapter pagerAdapter;

    /**
     * Public, and refreshed from the box in loadRecords before each load; it is reset to empty
     * when the text is rejected.
     */
    public String searchText = "";
    /**
     * Starts at 1 to match pager.setCurrentItem(1), so loads before any tab change go to the today
     * fragment.
     */
    private int selectedTab = 1;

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
        titleBar.setTitle("续方记录");
        titleBar.setTitleColor(getResources().getColor(R.color.gtc99));
        titleBar.hideDivider();
        titleBar.setTitleTextSize(17);
        titleBar.setBackgroundColor(getResources().getColor(R.color.gbc1));
        titleBar.setLeftImageResource(R.mipmap.ic_dark_gray_back);
        titleBar.setImmersive(true);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_continue_pre_record);
        filterBox = (CheckBox) findViewById(R.id.cb_filter);
        searchEdit = (ClearEditText) findViewById(R.id.et_search_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        // The filter checkbox is hidden and the cancel text is shown; cancel only hides the
        // keyboard and neither clears the search nor closes the screen.
        filterBox.setVisibility(View.GONE);
        searchEdit.setHint("请输入患者姓名");
        cancelView.setVisibility(View.VISIBLE);
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_container);
        // MODE_FIXED spreads the three tabs over the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        // This runs before bindListeners, so the initial move to tab 1 does not reach the tab
        // listener and triggers no loadRecords call.
        pager.setCurrentItem(1);
        bindListeners();
    }

    private void bindListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                // Tab changes pass state 1 and Enter passes 0; loadRecords hands the value
                // unchanged to the fragment's onTabSelected.
                loadRecords(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        searchEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                DialogToastUtils.hideSoftInput(ContinuePreRecordActivity.this);
                searchText = searchEdit.getText().toString().trim();
                loadRecords(0);
            }
            // Returning false lets the edit text still process the key.
            return false;
        });

        cancelView.setOnClickListener(v -> DialogToastUtils.hideSoftInput(ContinuePreRecordActivity.this));
    }

    private void loadRecords(int state) {

        // This checks the text typed now, read from the box before the check, so a tab switch
        // uses text typed without pressing Enter.
        searchText = searchEdit.getText().toString().trim();
        // Emoji stop the load: the box and searchText are both cleared, and the current fragment
        // is not asked to reload.
        if (!TextUtils.isEmpty(searchText) && EmojiUtils.containsEmoji(searchText)) {
            DialogToastUtils.showShortToast(this, "搜索内容不可输入表情文字");
            searchEdit.setText("");
            searchText = "";
            return;
        }

        // selectedTab equals the pager position, which is also the index of that tab's fragment in
        // the adapter's list.
        pagerAdapter.getRecordFragment(selectedTab).onTabSelected(state);
    }

    /**
     * Holds three fragments in tab order: LAST7DAYS, TODAY, MONTH, replaced by the instances the
     * pager attaches. getItem, getPageTitle and getRecordFragment all index by the same position.
     */
    static class RecordPagerAdapter extends FragmentPagerAdapter {

        private List<ContinuePreRecordFragment> fragmentTitles = new ArrayList<>();

        @SuppressLint("WrongConstant")
        RecordPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page's fragment is moved to the resumed state,
            // and the others stay started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragmentTitles.add(ContinuePreRecordFragment.newInstance("LAST7DAYS"));
            fragmentTitles.add(ContinuePreRecordFragment.newInstance("TODAY"));
            fragmentTitles.add(ContinuePreRecordFragment.newInstance("MONTH"));
        }

        @Override
        public int getCount() {
            // Fixed at three, the size of fragmentTitles; getItem and getPageTitle cover exactly
            // positions 0 to 2.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return fragmentTitles.get(0);
                case 1:
                    return fragmentTitles.get(1);
                case 2:
                    return fragmentTitles.get(2);
                default:
                    // Unreachable while getCount returns 3.
                    return null;
            }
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
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, FragmentPagerAdapter returns the fragment that the
            // FragmentManager restored for this position instead of calling getItem, so the list
            // is updated here; without this, getRecordFragment would return a fragment that is not
            // on screen.
            ContinuePreRecordFragment fragment = (ContinuePreRecordFragment) super.instantiateItem(container, position);
            fragmentTitles.set(position, fragment);
            return fragment;
        }

        public ContinuePreRecordFragment getRecordFragment(int pos) {
            return fragmentTitles.get(pos);
        }
    }
}
