/*
 * Home screen of the health school: four tappable areas, each opening another screen. initViews
 * inflates the layout, looks up the two RelativeLayouts and two LinearLayouts, then binds one
 * click listener to each. State setup is empty, so nothing is loaded here. Only the
 * new-prescription entry passes data to the screen it opens.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.module.healtheducation.PrescriptionDetailActivity;
import com.belvalin.hs.g.fdm.doctor.module.healtheducation.SeePrescriptionActivity;

/**
 * 健康学苑首页
 */
public class HealthSchoolActivity extends BaseActivity {

    /**
     * checkLayout opens drug search and zyxyLayout opens the Chinese-medicine article list.
     */
    private RelativeLayout checkLayout, zyxyLayout;
    private LinearLayout checkPrescriptionLayout;
    private LinearLayout newPrescriptionLayout;

    private void bindClicks() {
        //查药界面
        checkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens with no extras; the search screen starts from its own defaults.
                Intent intent = new Intent(HealthSchoolActivity.this, SearchMedicineActivity.class);
                startActivity(intent);
            }
        });
        //中医学苑界面
        zyxyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthSchoolActivity.this, ChineseStudyListActivity.class);
                startActivity(intent);
            }
        });
        //查看处方
        checkPrescriptionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthSchoolActivity.this, SeePrescriptionActivity.class);
                startActivity(intent);
            }
        });
        //新建处方
        newPrescriptionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthSchoolActivity.this, PrescriptionDetailActivity.class);
                // Passes type_prescription = 1 to the detail screen; the view-prescription entry
                // above starts with no extras.
                intent.putExtra("type_prescription",1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("健康学苑");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_healthschool_home);
        checkLayout = (RelativeLayout) findViewById(R.id.rl_check);
        zyxyLayout = (RelativeLayout) findViewById(R.id.rl_zyxy);
        checkPrescriptionLayout = (LinearLayout) findViewById(R.id.ll_ckcf);
        newPrescriptionLayout = (LinearLayout) findViewById(R.id.ll_xzcf);
        // Must follow the lookups above, because the listeners are set on those fields and they
        // stay null until findViewById fills them.
        bindClicks();
    }

}
