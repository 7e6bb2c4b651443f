/*
 * Loads one drug's details by id and fills the name, spec, dosage and indication views. initConfig
 * reads drugId from the intent, and initWithState creates the client, starts the request and sets
 * the generic title 药品详情. On success the title bar is switched to the drug's name. The root layout
 * is handed to the callback, and a retry repeats the request with page 0.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HealthschoolDrugsDetails;
import com.belvalin.hs.g.fdm.doctor.request.HealthSchoolApi;

import app.net.callback.ViewGroupCallback;

/**
 * 药品详情
 */
public class MedicineDetailsActivity extends BaseActivity {
    private TextView nameView, specView, indicationView, dosageView;
    private LinearLayout rootLayout3;
    private HealthSchoolApi apiClient;
    /**
     * Set in initConfig and read by every request, including retries.
     */
    private int drugId;

    private void loadDetails(final int page) {
        // The id is sent as a string built by concatenation, e.g. 42 becomes "42", and rootLayout3
        // is the view group the callback uses.
        apiClient.getDrugDetails("" + drugId, new ViewGroupCallback<HealthschoolDrugsDetails>(rootLayout3, page) {
            @Override
            public void onSuccess(HealthschoolDrugsDetails model) {
                super.onSuccess(model);
                // Replaces the generic title with the drug name once the data arrives.
                titleBar.setTitle(model.getDrugName());
                // Only the name gets a label prefix; the other three fields are shown as returned.
                String nameString = "通用名: " + model.getDrugName();
                nameView.setText(nameString);
                specView.setText(model.getSpec());
                dosageView.setText(model.getDosage());
                indicationView.setText(model.getIndication());
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry re-requests the same drugId with page 0.
                loadDetails(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        apiClient = new HealthSchoolApi();
        loadDetails(0);
        titleBar.setTitle("药品详情");
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // If the intent has no drugId extra, the fixed default is requested instead.
        drugId = getIntent().getIntExtra("drugId", 12345);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_healthschool_medicine_details);
        nameView = (TextView) findViewById(R.id.tv_medicine_name);
        specView = (TextView) findViewById(R.id.tv_medicine_specification);
        indicationView = (TextView) findViewById(R.id.tv_medicine_adaptation);
        dosageView = (TextView) findViewById(R.id.tv_medicine_usage);
        BaseRecyclerView priceView = (BaseRecyclerView) findViewById(R.id.rv_medicine_price);
        // Must be found here, because loadDetails passes this layout to its callback.
        rootLayout3 = (LinearLayout) findViewById(R.id.ll_root);
    }

}
