/*
 * Lists continued prescriptions in two tabs of a ViewPager, each tab a
 * ContinuePrescriptionListFragment for one order state. initWithState wires the adapter to the tab
 * bar, gives each tab a custom view with a title and a count, and toggles those views' selected
 * state as tabs change. updateTabCount writes a count into the tab for a status, and the title-bar
 * refresh action calls loadData(0) on every attached fragment.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class ContinuePrescriptionListActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Created in initWithState, after createTitleBar may already have registered the refresh
     * action, hence the null check there.
     */
    private PrescriptionPagerAdapter pagerAdapter;

    /**
     * Title index matches the pager position and the order-state mapping in getItem().
     */
    private String[] tabTitles = {"待审核", "已审核"};

    //region onCreate()
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_continue_pre_list);
        tabLayout = findViewById(R.id.tl_tabs);
        viewPager = findViewById(R.id.vp_container);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("续方列表");
        titleBar.addAction(new TitleBar.TitleBarAction("刷新") {
            @Override
            public void onClick(View view) {
                if (pagerAdapter != null) {
                    pagerAdapter.refreshFragments();
                }
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        pagerAdapter = new PrescriptionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        // The callbacks use getCustomView() without a check, so they rely on the custom views set
        // in the loop below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_count).setSelected(false);
                tab.getCustomView().findViewById(R.id.tv_tab).setSelected(false);
                tab.getCustomView().findViewById(R.id.tv_tab_bg).setSelected(false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_count).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_tab).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_tab_bg).setSelected(true);
            }
        });

        // Must follow setupWithViewPager, which rebuilds the tabs from the adapter and would drop
        // custom views set earlier.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            //noinspection ConstantConditions
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }

        viewPager.setCurrentItem(0);
    }
    //endregion

    //region utils
    public void updateTabCount(String status, String count) {
        try {
            // Status "1" goes to tab 0 and any other status, null included, to tab 1, matching
            // getItem's mapping; a missing tab or view is caught and printed, leaving the count as
            // it was.
            int position = "1".equals(status) ? 0 : 1;
            ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tv_count)).setText(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createTabView(int position) {
        // Inflated without a parent; TabLayout attaches it when setCustomView is called.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_cp_list_tab, null);
        ((TextView) view.findViewById(R.id.tv_tab)).setText(tabTitles[position]);
        return view;
    }

    /**
     * Maps pager positions to order states and keeps a list of its fragments so refreshFragments
     * can reload them.
     */
    static class PrescriptionPagerAdapter extends FragmentPagerAdapter {

        /**
         * Every fragment getItem() creates is kept here so the title-bar refresh can reach it.
         */
        private List<ContinuePrescriptionListFragment> fragments = new ArrayList<>();

        @SuppressLint("WrongConstant")
        PrescriptionPagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to order states "1" and "2". Any other position returns null,
            // and getCount() fixes the count at 2.
            String orderState = "";
            switch (position) {
                case 0:
                    orderState = "1";
                    break;
                case 1:
                    orderState = "2";
                    break;
                default:
                    return null;
            }

            ContinuePrescriptionListFragment fragment = ContinuePrescriptionListFragment.newInstance(orderState);
            // Only fragments created here pass through getItem; ones that FragmentManager restores
            // come back through instantiateItem instead.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The contains check stops a fragment that getItem has just added from being added
            // again.
            if (item instanceof ContinuePrescriptionListFragment && !fragments.contains(item)) {
                fragments.add((ContinuePrescriptionListFragment) item);
            }
            return item;
        }

        public void refreshFragments() {
            for (ContinuePrescriptionListFragment frag : fragments) {
                // Skips fragments in the list that are not currently added to an activity.
                if (frag.isAdded()) {
                    frag.loadData(0);
                }
            }
        }
    }
    //endregion
}
