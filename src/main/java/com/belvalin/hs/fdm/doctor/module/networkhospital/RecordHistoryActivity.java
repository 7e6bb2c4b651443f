/*
 * Renders a read-only list of past prescriptions passed in through the Intent. initConfig reads
 * the record list and an optional patient name, initViews inflates the container, and
 * initWithState builds one card per record. renderVisitRecords relies on both mainLayout and
 * visitRecords being set by the time it runs.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.DrugList;
import com.belvalin.hs.g.fdm.doctor.entity.VisitRecordsList;

import java.util.List;

public class RecordHistoryActivity extends BaseActivity {
    private LinearLayout mainLayout;
    private List<VisitRecordsList> visitRecords;
    private String patientName;

    @Override
    protected void initConfig() {
        super.initConfig();
        // Unchecked cast of the serialized extra. A missing extra leaves the list null, and then
        // no cards are drawn.
        visitRecords = (List<VisitRecordsList>) getIntent().getSerializableExtra("drug_list");
        patientName = getIntent().getStringExtra("hz_name");
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {

        // Builds all cards at once from the Intent data, with no loading step.
        renderVisitRecords();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("历史医嘱");
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_record_history);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
    }

    /**
     * Records with a null or empty drugList are skipped entirely, so they get no card.
     */
    private void renderVisitRecords() {
        if (visitRecords != null && visitRecords.size() > 0) {
            for (VisitRecordsList visitRecordsList : visitRecords) {
                if( visitRecordsList.drugList != null && visitRecordsList.drugList.size() > 0){
                    View view = View.inflate( this ,R.layout.item_record_history, null);
                    TextView  jzsByTv = (TextView)view.findViewById(R.id.tv_kjrq);
                    jzsByTv.setText("开具日期:"+visitRecordsList.jzksrq);
                    LinearLayout drugLayout = (LinearLayout)view.findViewById(R.id.ll_main_drug);
                    String ysxm = "";
                    // Adds one line per drug and, along the way, picks the doctor name shown on
                    // the card.
                    for(DrugList drugList:  visitRecordsList.drugList){

                        View   drugView = View.inflate( this ,R.layout.item_record_drug, null);
                        TextView drugTv = (TextView)drugView.findViewById(R.id.tv_drug);
                        String xmmc = "" ;
                        if(!TextUtils.isEmpty( drugList.getXmmc() )){
                            xmmc = drugList.getXmmc();
                        }
                        String ypsl = "";
                        if(!TextUtils.isEmpty( String.valueOf(drugList.getYpsl())  )){
                            ypsl = String.valueOf(drugList.getYpsl());
                        }

                        String jl = "";
                        if(!TextUtils.isEmpty( String.valueOf(drugList.getJl() ) )){
                            jl = String.valueOf(drugList.getJl() );
                        }
                        String dw = "" ;
                        if(!TextUtils.isEmpty( drugList.getDw() )){
                            dw = drugList.getDw();
                        }
                        String ypyf = "";
                        if(!TextUtils.isEmpty( drugList.getYpyf() )){
                            ypyf = drugList.getYpyf();
                        }


                        // A quantity of "0" or empty omits the "X" count, giving name, usage and
                        // dose only, e.g. xmmc "A" with ypsl "2" reads "AX2 …" while ypsl "0"
                        // reads "A …".
                        if(TextUtils.isEmpty( ypsl) || "0".equals(ypsl)){
                            drugTv.setText( xmmc+" "+ypyf+ " - "+"剂量:"+jl +dw);
                        }else{
                            drugTv.setText( xmmc+"X"+ypsl+" "+ypyf+ " - "+"剂量:"+jl +dw);
                        }
                        // The doctor name comes from the first drug in the record with a non-empty
                        // getKfysxm. Later drugs do not replace it.
                        if(!TextUtils.isEmpty( drugList.getKfysxm() ) && TextUtils.isEmpty(ysxm)){
                            ysxm = drugList.getKfysxm();
                        }
                        drugLayout.addView( drugView );
                    }

                    TextView hzxmTv =  (TextView)view.findViewById(R.id.tv_hzxm);
                    // The name passed in the Intent takes precedence over each record's own hzxm.
                    // If both are empty the field is cleared.
                    if(!TextUtils.isEmpty( patientName ) ){
                        hzxmTv.setText("患者姓名:"+patientName);
                    }else if(!TextUtils.isEmpty( visitRecordsList.hzxm ) ){
                        hzxmTv.setText("患者姓名:"+visitRecordsList.hzxm);
                    }else{
                        hzxmTv.setText("");
                    }
                    TextView  ysxmTv = (TextView)view.findViewById(R.id.tv_ysxm);
                    if(!TextUtils.isEmpty( ysxm  ) ){
                        ysxmTv.setText("医生:"+ysxm);
                    }else{
                        ysxmTv.setText("");
                    }
                    mainLayout.addView( view );
                }

            }
        }
    }
}
