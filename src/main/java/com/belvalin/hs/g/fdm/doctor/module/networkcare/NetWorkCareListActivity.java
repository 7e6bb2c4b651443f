/*
 * Hosts a two-tab pager of care fragments: a task list and a completed history list, joined to a
 * TabLayout. initViews builds the pager, its adapter and the tabs and selects the first page;
 * initWithState then adds a page listener, so viewPager must already be set. The first tab's title
 * includes the number of items in the task fragment's current list response when that list is
 * non-empty.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;

public class NetWorkCareListActivity extends BaseActivity {

    private ViewPager viewPager;
    protected CarePagerAdapter pagerAdapter;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // The listener's onPageSelected hides the soft keyboard; the other two do nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                DialogToastUtils.hideSoftInput(NetWorkCareListActivity.this);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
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
        setContentView(R.layout.activity_network_care_list);
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        TabLayout tabs = (TabLayout) findViewById(R.id.tl_tabs);
        pagerAdapter = new CarePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);
        // Starts on the task tab; the soft keyboard is hidden on entry as well as on each page
        // change.
        viewPager.setCurrentItem(0);
        DialogToastUtils.hideSoftInput(this);
    }

    /**
     * Both fragments are created once, and instantiateItem keeps the instances the fragment manager
     * actually attaches, so the tab 0 title reads the list of the fragment actually shown.
     */
    static class CarePagerAdapter extends FragmentPagerAdapter {

        /**
         * Replaced in instantiateItem by the instance the fragment manager returns, which may be a
         * restored one.
         */
        private NetworkCareListFragment taskFragment;
        private CareHistoryFragment historyFragment;

        CarePagerAdapter(FragmentManager fm) {
            super(fm);
            taskFragment = new NetworkCareListFragment();
            historyFragment = new CareHistoryFragment();
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    String size = "";
                    // Adds a count only when the task fragment has a non-empty list, e.g. three
                    // tasks give "护理任务(3)"; before any load or with none the title has no count.
                    if (taskFragment != null && taskFragment.listResponse != null && !taskFragment.listResponse.isListEmpty()) {
                        size = String.format("(%d)", taskFragment.listResponse.getList().size());
                    }
                    return new StringBuilder().append("护理任务").append(size).toString();
                case 1:
                    return "已完成";
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                taskFragment = (NetworkCareListFragment) item;
            } else if (position == 1) {
                historyFragment = (CareHistoryFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Returns the fragment created in the constructor or the one stored by
                    // instantiateItem for this position.
                    return taskFragment;
                case 1:
                    return historyFragment;
                default:
                    return null;
            }
        }

    }
}
