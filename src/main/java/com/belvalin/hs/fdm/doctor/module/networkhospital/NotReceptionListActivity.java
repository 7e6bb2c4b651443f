/*
 * Shows two tabs over a ViewPager, each holding a NotReceptionFragment for a different period. The
 * title bar is styled in createTitleBar. initViews then inflates the layout, gives the pager its
 * adapter and links the TabLayout. Each tab takes its label from getPageTitle and its page from
 * getItem, which passes the key "TODAY" for position 0 and "MONTH" for position 1.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;

public class NotReceptionListActivity extends BaseActivity{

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
        titleBar.setTitle("未接诊记录");
        titleBar.setTitleColor(getResources().getColor(R.color.gtc99));
        titleBar.applyTitleStyle();
        titleBar.setTitleTextSize(17);
        titleBar.setBackgroundColor(getResources().getColor(R.color.gbc1));
        titleBar.setLeftImageResource(R.mipmap.ic_dark_gray_back);
        titleBar.setImmersive(true);
    }
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_not_reception_list);
        TabLayout tabLayout = findViewById(R.id.tl_tabs);
        ViewPager vp_container = findViewById(R.id.vp_container);
        ReceptionPagerAdapter receptionPagerAdapter = new ReceptionPagerAdapter(getSupportFragmentManager());
        vp_container.setAdapter(receptionPagerAdapter);
        // The pager already has its adapter at this point, so the tabs are built from getCount and
        // getPageTitle.
        tabLayout.setupWithViewPager(vp_container);
        vp_container.setCurrentItem(0);
    }

    /**
     * Static nested, so the adapter holds no reference to the enclosing activity and depends only
     * on the FragmentManager it is given.
     */
    static class ReceptionPagerAdapter extends FragmentPagerAdapter{
        public ReceptionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getPageTitle and getItem. A position outside 0–1 gets an
            // empty title and falls back to a "TODAY" fragment.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "今日";
                case 1:
                    return "历史";
                default:
                    return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager has no fragment for a
            // position yet, so each key is turned into a new fragment once per pager position.
            switch (position){
                case 0:
                    return NotReceptionFragment.newInstance("TODAY");
                case 1:
                    return NotReceptionFragment.newInstance("MONTH");
                default:
                    return NotReceptionFragment.newInstance("TODAY");
            }
        }
    }
}
