/*
 * Lists the extension prescriptions passed in the "persondeliveryInfoList" extra. Tapping one
 * opens DeliveryDetailActivity and forwards that prescription's rxid and delivery list. The
 * adapter is built whether or not the extra was present, and the click handler does nothing while
 * no list was received.
 */
package com.belvalin.hs.g.fdm.doctor.module.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ExtensionPrescriptionItem;

import java.io.Serializable;
import java.util.List;

public class ExtensionPrescriptionActivity extends BaseActivity {

    private BaseRecyclerView recyclerView;
    private List<ExtensionPrescriptionItem> prescriptions;
    private ExtensionPrescriptionItem selectedItem;
    private ExtensionPrescriptionAdapter adapter;

    private void setItemClickListener(){
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if(prescriptions != null){
                    // The row is read through the adapter at the tapped position and kept in
                    // selectedItem.
                    selectedItem = adapter.getItem(position);
                    Intent intent = new Intent(ExtensionPrescriptionActivity.this, DeliveryDetailActivity.class);
                    intent.putExtra("rxid", selectedItem.getRxid());
                    // The cast picks the Serializable overload of putExtra. The list object must
                    // really implement Serializable, or the cast throws at runtime.
                    intent.putExtra("deliveryInfoList", (Serializable) selectedItem.getDeliveryInfoList());
                    startActivity(intent);
                }
            }
        });
    }

    private void initAdapter(){
        adapter = new ExtensionPrescriptionAdapter(this, prescriptions);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        if(getIntent()!=null) {
            // A missing extra leaves prescriptions null, and the adapter is still built with that
            // null list.
            Serializable serializable = getIntent().getSerializableExtra("persondeliveryInfoList");
            if(serializable != null)
                prescriptions = (List<ExtensionPrescriptionItem>)serializable;
        }
        initAdapter();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("延伸处方列表");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_extension_prescription);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        setItemClickListener();
    }
}
