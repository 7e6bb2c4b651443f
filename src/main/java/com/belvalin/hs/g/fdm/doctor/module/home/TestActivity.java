/*
 * Test screen that takes an ID-card value, lists that person's visit records through DoctorApi and
 * reports whether any record carries drugs. HomeFragment opens it from the yqfk tap when
 * BaseApp.rootCheckIgnored is set. Each query from the check button clears the shared list and
 * refills it in onListLoaded. onFinish then chooses between a dialog that opens
 * RecordHistoryActivity and a no-history toast.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.net.callback.ActivityCallback;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.VisitRecordsList;
import com.belvalin.hs.fdm.doctor.module.networkhospital.RecordHistoryActivity;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    private EditText etIdCard;
    private Button checkButton;

    protected DoctorApi visitRepository;

    private boolean historyLoaded;

    /**
     * Shared by the callback, hasHistoryDrugs and the dialog; because it is an ArrayList, it
     * satisfies the Serializable cast when passed as drug_list.
     */
    List<VisitRecordsList> visitRecords = new ArrayList<>();

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("测试界面");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_test);

        etIdCard = (EditText) findViewById(R.id.et_sfz);
        checkButton = (Button) findViewById(R.id.bt_check);

        visitRepository = new DoctorApi();

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is sent unchecked; an empty field still issues a query.
                queryHistory(etIdCard.getText().toString());
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {

    }

    /**
     * True once any non-null record has a non-empty drugList: records [empty, [drugA]] give true,
     * while an empty list or all-empty drug lists give false.
     */
    private boolean hasHistoryDrugs() {
        if (visitRecords != null && visitRecords.size() > 0) {
            for (VisitRecordsList visitRecord : visitRecords) {
                if (visitRecord != null && visitRecord.drugList != null && visitRecord.drugList.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void queryHistory(String idCard) {

        visitRecords.clear();
        visitRepository.listVisitRecords(idCard,
                new ActivityCallback<VisitRecordsList>(this, true) {
                    @Override
                    public void onListLoaded(List<VisitRecordsList> result) {
                        super.onListLoaded(result);
                        // Cleared again so the list holds exactly this response; addAll needs a
                        // non-null result.
                        visitRecords.clear();
                        visitRecords.addAll(result);
                    }

                    @Override
                    public void onFinish() {
                        // The drug check runs here, so it also runs when no list was delivered;
                        // visitRecords is then empty, since each query clears it first.
                        super.onFinish();
                        historyLoaded = true;
                        if (hasHistoryDrugs()) {
                            // The dialog passes the full record list on, not only the records that
                            // have drugs.
                            MiscUtils.showAlertDialog(activity, "该患者有7日内的历史医嘱，是否需要查看", "查看", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, RecordHistoryActivity.class);
                                    intent.putExtra("drug_list", (Serializable) visitRecords);
                                    // The patient name comes from the first record, which exists
                                    // because hasHistoryDrugs found at least one.
                                    intent.putExtra("hz_name", visitRecords.get(0).hzxm);
                                    startActivity(intent);
                                }
                            }, true);
                        } else {
                            DialogToastUtils.showShortToast(activity, "没有历史用药");
                        }

                    }
                });
    }

}
