/*
 * Shows home sickbeds in two tabs, "在床" and "撤床", each a SickbedListFragment built with status "2"
 * or "3". Search text confirmed with Enter is posted as a SickbedSearchEvent on the default
 * EventBus. keyword is public, and when the type extra is "1" it is preset from the name_info
 * extra before the pages are created. initConfig must run before initWithState, since
 * initWithState reads the type and name it stores.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.event.SickbedSearchEvent;

import org.greenrobot.eventbus.EventBus;

public class SickbedListActivity extends BaseActivity {
    /**
     * TYPE_DEFAULT holds the same value that initWithState compares against; EXTRA_TYPE and
     * EXTRA_NAME_INFO are the keys initConfig reads.
     */
    public static String TYPE_DEFAULT = "1";
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_NAME_INFO = "name_info";//传入的患者数据

    private EditText searchInput;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private String type;
    private String nameInfo;
    public String keyword;

    private void initListeners() {
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Posts on key down only, and posts even when the trimmed text is empty.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(SickbedListActivity.this);
                    keyword = searchInput.getText().toString().trim();
                    EventBus.getDefault().post(new SickbedSearchEvent(keyword));
                }
                return false;
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Set before the adapter is attached, so fragments created afterwards can already see the
        // preset keyword.
        if ("1".equals(type)) keyword = nameInfo;
        viewPager.setAdapter(new SickbedListTabAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Both extras are cast to String, so a caller that puts another Serializable type there
        // causes a ClassCastException here.
        type = (String) getIntent().getSerializableExtra(EXTRA_TYPE);
        nameInfo = (String) getIntent().getSerializableExtra(EXTRA_NAME_INFO);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("家庭病床");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sickbed_list);

        searchInput = (EditText) findViewById(R.id.et_search_content);
        searchInput.setHint("请输入查询条件");
        // Hides the ll_filter view.
        findViewById(R.id.ll_filter).setVisibility(View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_list);
        initListeners();
    }

    private class SickbedListTabAdapter extends FragmentStatePagerAdapter {
        public SickbedListTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "在床";
                case 1:
                    return "撤床";
                default:
                    return null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return SickbedListFragment.newInstance("2");
                case 1:
                    return SickbedListFragment.newInstance("3");
                default:
                    return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so pages are recreated whenever
            // notifyDataSetChanged is called.
            return -2;
        }
    }
}
