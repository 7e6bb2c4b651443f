/*
 * Loads a home sickbed patient's details by the person_info extra, fills the header views and a
 * four-tab pager of history pages, and launches new-advice or new-bed screens. initConfig reads
 * the extra, initViews binds views and clicks, and initWithState creates the service, hides the
 * new-operation area for bed status "3", and calls loadDetail. Each successful load goes through
 * showDetail, which stores the detail, builds parallel contraindication lists, and rebuilds the
 * tabs. Any RESULT_OK coming back from a launched screen reloads the details.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.callback.ViewGroupCallback;
import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisBedCheckItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisDocAdviceItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者信息及床旁医嘱Activity
 */
public class SickbedDetailActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView nameView;
    private TextView ageView;
    private TextView genderView;
    private TextView addressView;
    private TextView hospitalView;
    private TextView bedNoView;
    private TextView prepaidView;
    private TextView arrearsView;
    private Button ywjjButton; // 药物禁忌
    
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button newAdviceButton;
    private Button newBedButton;
    
    private SickbedTabAdapter tabAdapter;
    
    /**
     * Replaced on every load; the button checks this list before showing drugTypes and drugNames.
     */
    private List<SickbedDetailItem.SickbedYwjjItem> contraindications;
    /**
     * Read by the tab adapter's getItem from these activity fields, so a reload's new lists reach
     * the recreated pages.
     */
    private List<HisDocAdviceItem> docAdviceList;
    private List<HisBedCheckItem> bedCheckList;
    /**
     * drugTypes and drugNames are parallel: the same index holds one contraindication's type and
     * name. They are rebuilt only when the new list is non-empty.
     */
    private List<String> drugTypes;
    private List<String> drugNames;

    private String personInfo;
    /**
     * Null until the first successful load; onClick ignores the new-bed and new-advice buttons
     * until then.
     */
    private SickbedDetailItem detail;

    private SickbedApi service;
    
    @Override
    protected void initConfig() {
        super.initConfig();
        personInfo = getIntent().getStringExtra("person_info");
    }
    
    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("家庭病床");
    }
    
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sickbed_detail);

        nameView = (TextView) findViewById(R.id.tv_sickbed_name);
        ageView = (TextView) findViewById(R.id.tv_sickbed_age);
        genderView = (TextView) findViewById(R.id.tv_sickbed_gender);
        addressView = (TextView) findViewById(R.id.tv_sickbed_address);
        hospitalView = (TextView) findViewById(R.id.tv_hisname);
        bedNoView = (TextView) findViewById(R.id.tv_bednumber);
        prepaidView = (TextView) findViewById(R.id.tv_yjmoney);
        arrearsView = (TextView) findViewById(R.id.tv_qfje);
        ywjjButton = (Button) findViewById(R.id.btn_ywjj);
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs_history);
        viewPager = (ViewPager) findViewById(R.id.vp_history);
        newAdviceButton = (Button) findViewById(R.id.btn_new_advice);
        newBedButton = (Button) findViewById(R.id.btn_new_bed);

        bindClicks();
    }
    
    private void bindClicks() {
        ywjjButton.setOnClickListener(this);
        newAdviceButton.setOnClickListener(this);
        newBedButton.setOnClickListener(this);
    }
    
    private void loadDetail() {
        service.getBedDetail(personInfo, new ViewGroupCallback<SickbedDetailItem>(this) {
            @Override
            public void onSuccess(SickbedDetailItem detail) {
                super.onSuccess(detail);
                // A null response leaves the screen as it was.
                if (detail != null) showDetail(detail);
            }
            
            @Override
            public void onRetry() {
                super.onRetry();
                loadDetail();
            }
        });
    }
    
    private void showDetail(SickbedDetailItem detail) {
        this.detail = detail;

        nameView.setText(detail.getName());
        ageView.setText(detail.getAge());
        addressView.setText(detail.getAddress());
        // Only "2" displays female; any other value, null included, displays male and is written
        // back as "1" on the stored detail that DoctorAdviceActivity later receives.
        if ("2".equals(detail.getGender())) {
            genderView.setText("女");
        } else {
            genderView.setText("男");
            this.detail.setGender("1");
        }
        hospitalView.setText(detail.getHospitalName());
        bedNoView.setText(detail.getBedNo());
        prepaidView.setText(detail.getPrepaidAmount());
        arrearsView.setText(detail.getArrears());
        
        this.contraindications = detail.getContraindications();
        if (contraindications != null && contraindications.size() > 0) {
            drugTypes = new ArrayList<>();
            drugNames = new ArrayList<>();
            for (int i = 0; i < contraindications.size(); i++) {
                drugTypes.add( contraindications.get(i).getDrugType() );
                drugNames.add( contraindications.get(i).getDrugName() );
            }
        }
        
        this.docAdviceList = detail.getDocAdviceList();
        this.bedCheckList = detail.getBedCheckList();
        
        // The adapter is created once with the first detail and keeps that object's bedRegId on
        // later loads; notifyDataSetChanged plus getItemPosition returning -2 makes its pages
        // rebuild.
        if (tabAdapter == null) {
            tabAdapter = new SickbedTabAdapter(getSupportFragmentManager(), detail);
        } else {
            tabAdapter.notifyDataSetChanged();
        }
        // Setting the adapter and calling setupWithViewPager recreates the tabs, so the custom tab
        // views below must be applied again after every load.
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        
        // 配置tab icon
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView( tabAdapter.getTabView(i) );
        }
        // Each load returns the pager to the first tab.
        viewPager.setCurrentItem(0);
    }
    
    @Override
    protected void initWithState(Bundle savedInstanceState) {
        service = new SickbedApi();
        String status = getIntent().getStringExtra("extra_bed_status");
        // Status "3" hides the ll_new_op view.
        if( "3".equals(status) ){
            findViewById(R.id.ll_new_op).setVisibility(View.GONE); // 撤床的情况
        }
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the details; the request code is not checked, so both launched
        // screens trigger it.
        if (resultCode == RESULT_OK) {//新增医嘱或新床位成功后也要刷新
            loadDetail();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int requestCode = -1;
        // Until details load, only the contraindication button responds, since the other two read
        // detail fields.
        if (detail == null && v.getId() != R.id.btn_ywjj) return;
        switch (v.getId()) {
            case R.id.btn_ywjj://药物禁忌
                // A null or empty list shows a toast; otherwise a dialog lists drugTypes against
                // drugNames.
                if(contraindications == null || contraindications.size() == 0) {
                    DialogToastUtils.showShortToast(this, "该患者暂无药物禁忌");
                } else if(contraindications != null && contraindications.size() > 0) {
                    DialogToastUtils.showRecyclerDialog(this, "药物分类", "药物名称", drugTypes, drugNames );
                    break;
                }
                break;

            case R.id.btn_new_bed://新床位
                // Request codes 2 and 1 tell the screens apart, although onActivityResult does not
                // use them.
                requestCode = 2;
                intent = new Intent(this, NewQuerybedActivity.class);
                intent.putExtra("name", detail.getName());
                intent.putExtra("bedNo", detail.getBedNo());
                intent.putExtra("bedRegId", detail.getBedRegId());
                break;
                
            case R.id.btn_new_advice://新医嘱
                requestCode = 1;
                intent = new Intent(this, DoctorAdviceActivity.class);
                intent.putExtra("person_info", detail);
                break;
                
            default:
                break;
        }
        
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * Four pages in the order of titles and icons. getPageTitle repeats the titles and must keep the
     * same order.
     */
    private class SickbedTabAdapter extends FragmentStatePagerAdapter {
        
        /**
         * Fixed at construction; later loads do not replace it.
         */
        private SickbedDetailItem detail;
        
        public SickbedTabAdapter(FragmentManager fm, SickbedDetailItem detail) {
            super(fm);
            this.detail = detail;
        }
        
        /**
         * titles and icons are indexed by tab position in getTabView and both hold four entries,
         * matching getCount.
         */
        public final String[] titles = new String[]{
                  "建床录"
                , "历史医嘱"
                , "历史查床医嘱"
                , "撤床小结"
        };
        
        public final int[] icons = new int[]{
                  R.drawable.selector_jcl_drawable
                , R.drawable.selector_lsyz_drawable
                , R.drawable.selector_lsccyz_drawable
                , R.drawable.selector_ccxj_drawable
        };
        
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "建床录";
                case 1:
                    return "历史医嘱";
                case 2:
                    return "历史查床医嘱";
                case 3:
                    return "撤床小结";
                default:
                    return "";
            }
        }
        
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Every page gets the bed registration id; pages 1 and 2 also receive the
                    // activity's history lists cast to ArrayList.
                    return SickbedEmrFragment.newInstance(detail.getBedRegId());
                case 1:
                    return HisAdviceFragment.newInstance((ArrayList<HisDocAdviceItem>)docAdviceList, detail.getBedRegId());
                case 2:
                    return SickbedAdviceFragment.newInstance((ArrayList<HisBedCheckItem>)bedCheckList, detail.getBedRegId());
                case 3:
                    return LeaveBedFragment.newInstance(detail.getBedRegId());
                default:
                    return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is
            // treated as changed and recreated.
            return -2;
        }

        public View getTabView(int position) {
            View view = LayoutInflater.from(SickbedDetailActivity.this).inflate(R.layout.sickbed_tab_item, null);
            ImageView iconImageView = (ImageView) view.findViewById(R.id.icon_image_view);
            iconImageView.setImageResource(icons[position]);
            TextView name = (TextView) view.findViewById(R.id.name_text_view);
            name.setText(titles[position]);
            return view;
        }

    }
}
