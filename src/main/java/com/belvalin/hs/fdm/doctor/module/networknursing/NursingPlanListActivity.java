/*
 * Hosts two tabs in a ViewPager, one for pending care tasks and one for finished ones. Each tab is
 * a NursingPlanFragment that NursingPlanPagerAdapter builds for status "0" or "1". The fragments
 * call setTabTitle to rewrite a tab's text, which is held in the pager adapter's title list and
 * served by getPageTitle. Switching pages hides the soft keyboard.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class NursingPlanListActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    protected NursingPlanPagerAdapter pagerAdapter;

    /**
     * Out-of-range indexes are ignored. After the title is replaced, setupWithViewPager rebuilds
     * the tabs from getPageTitle so the new text appears. The pending fragment calls this with
     * index 0 to show its task count.
     */
    public void setTabTitle(int index, String title) {
        List<String> titles = pagerAdapter.getTitles();
        if (titles == null || index >= titles.size()) {
            return;
        }
        titles.set(index, title);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Whenever this listener's onPageSelected fires, any soft keyboard opened by a fragment's search
        // box is hidden.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                DialogToastUtils.hideSoftInput(NursingPlanListActivity.this);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("互联网护理");
    }

    @Override
    protected void initViews() {
        // The layout must be set before the views are found. The adapter is attached before
        // setupWithViewPager so the tabs are built from its titles.
        setContentView(R.layout.activity_network_care_list);
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        pagerAdapter = new NursingPlanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        DialogToastUtils.hideSoftInput(this);
    }

    private class NursingPlanPagerAdapter extends FragmentPagerAdapter {

        /**
         * The title order follows getItem(): index 0 is status "0" and index 1 is status "1". The list
         * stays mutable so setTabTitle can rewrite it.
         */
        List<String> titles = new ArrayList<>();

        NursingPlanPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.clear();
            titles.add("护理任务");
            titles.add("已完成");
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position yet, so after that each tab's fragment, with its status, is reused.
         */
        @Override
        public Fragment getItem(int position) {
            String status;
            switch (position) {
                case 0:
                    status = "0";
                    break;
                case 1:
                    status = "1";
                    break;
                default:
                    return null;
            }
            return NursingPlanFragment.newInstance(status);
        }

        @Override
        public int getCount() {
            // This must agree with the cases in getItem(), which returns null for any other position.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the list get no title.
            if (titles == null || position >= titles.size()) {
                return null;
            }

            return titles.get(position);
        }

        public List<String> getTitles() {
            return titles;
        }
    }

}
