/*
 * Second-level health education menu with two entries: one opens the prescription list, the other
 * opens the prescription detail page in create mode. The layout is set in initViews and both
 * entries are wired to this activity's onClick.
 */
package com.belvalin.hs.g.fdm.doctor.module.healtheducation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;

/**
 * 健康宣教-二级菜单页
 */
public class HealthEducationActivity extends BaseActivity implements View.OnClickListener  {

    @Override
    protected void initWithState(Bundle savedInstanceState) {

    }
    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("健康宣教");
    }
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_health_education);
        bindClicks();
    }
    private void bindClicks(){
        //查看处方
        findViewById(R.id.ll_ckcf).setOnClickListener(this);
        //新增处方
        findViewById(R.id.ll_xzcf).setOnClickListener(this);

    }

    /**
     * Picks a target screen by the clicked view's id. Any other id returns early, so startActivity
     * never receives a null intent.
     */
    @Override
    public void onClick(View v) {
        Intent intent=null;
        switch (v.getId()){
            case R.id.ll_ckcf:
                intent=new Intent(this, SeePrescriptionActivity.class);
                break;
            case R.id.ll_xzcf:
                intent = new Intent(this,PrescriptionDetailActivity.class);
                // A value of 1 makes PrescriptionDetailActivity show the 新增处方 title and a save
                // action instead of loading an existing record.
                intent.putExtra("type_prescription",1);//新增处方
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
