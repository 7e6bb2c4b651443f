/*
 * Lets the doctor choose content to import for a bed check, from a bed-check tab and an advice
 * tab, and returns it to the caller. The confirm action joins the selected bed check's content
 * with the advice tab's selected names. If the result is not empty, it sets RESULT_OK with the bed
 * check item under keyImportContent and the text under "doc_advice". Both fragments are made for
 * the "bedRegId" extra, and the pager adapter keeps the fields pointing at the fragment instances
 * the pager actually holds.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisBedCheckItem;

/**
 * 选择导入医嘱
 */
public class ImportQuerybedActivity extends BaseActivity {

    /**
     * Result key for the selected bed check item; null is stored there when only advice text was
     * chosen.
     */
    protected static String keyImportContent = "import_content";
    private TabLayout tabLayout;
    private String bedRegId;
    private ViewPager viewPager;
    private ImportPagerAdapter pagerAdapter;
    private String docAdvice = "";

    @Override
    protected void initConfig() {
        super.initConfig();
        Intent intent = getIntent();
        bedRegId = intent.getStringExtra("bedRegId");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("新增查床");
    }

    private ImportBedCheckFragment bedCheckFragment;
    private ImportQueryFragment adviceFragment;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_import_querybed);

        tabLayout = (TabLayout) findViewById(R.id.tl_tabs_history);
        viewPager = (ViewPager) findViewById(R.id.vp_history);
        pagerAdapter = new ImportPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // These instances serve getItem when the pager first builds its pages. instantiateItem may
        // later swap in instances the fragment manager already holds.
        bedCheckFragment = ImportBedCheckFragment.newInstance(bedRegId);
        adviceFragment = ImportQueryFragment.newInstance(bedRegId);
        titleBar.addAction(new TitleBar.TitleBarAction("确认导入") {
            @Override
            public void onClick(View view) {
                HisBedCheckItem resultItem = null;
                // Either tab may have no selection: the bed check item is checked for null and the
                // advice tab for a missing adapter.
                if (null != bedCheckFragment.selectedItem) {
                    resultItem = bedCheckFragment.selectedItem;
                    // The bed check text goes first, and the advice names are appended directly
                    // after it with no separator.
                    docAdvice = bedCheckFragment.selectedItem.getCheckContent();
                }
                if (null != adviceFragment.adapter) {
                    String docAdv = adviceFragment.adapter.selectedNames.toString();
                    docAdvice = docAdvice.concat(docAdv);
                }
                // With nothing chosen the screen stays open so the user can pick again.
                if (docAdvice.length() == 0) {
                    DialogToastUtils.showShortToast(ImportQuerybedActivity.this,"请选择内容");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(keyImportContent, resultItem);
                    intent.putExtra("doc_advice",docAdvice);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
    }

    /**
     * Two fixed tabs: 0 is bed check and 1 is advice. The fragment instances the pager holds are
     * kept in the fields, so the title bar action can read their selections.
     */
    private class ImportPagerAdapter extends FragmentPagerAdapter {

        public ImportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the fragment manager already has for this
            // position, or else the one from getItem. Storing it keeps the two fields in step with
            // what is shown.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                bedCheckFragment = (ImportBedCheckFragment) item;
            } else if (position == 1) {
                adviceFragment = (ImportQueryFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getPageTitle and getItem.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "查床";
                case 1:
                    return "医嘱";
                default:
                    return null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return bedCheckFragment;
                case 1:
                    return adviceFragment;
                default:
                    return null;
            }
        }
    }
}
