/*
 * Shows the delivery steps of one prescription. The prescription number and the step list both
 * arrive as intent extras under "rxid" and "deliveryInfoList", which the two extension
 * prescription screens set. initViews binds the two views that initWithState fills.
 */
package com.belvalin.hs.g.fdm.doctor.module.prescription;

import android.os.Bundle;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.DeliveryItem;

import java.io.Serializable;
import java.util.List;

public class DeliveryDetailActivity extends BaseActivity {

    private BaseRecyclerView recyclerView;
    private TextView rxidView;
    private String rxid;
    private List<DeliveryItem> deliveryInfoList;
    private DeliveryDetailAdapter adapter;

    /**
     * A missing or empty list shows a toast and leaves the list without an adapter.
     */
    private void showDeliveryList(){
        if(deliveryInfoList != null && deliveryInfoList.size()>0){
            adapter = new DeliveryDetailAdapter(this, deliveryInfoList);
            recyclerView.setAdapter(adapter);
        }else{
            DialogToastUtils.showShortToast(this, "配送明细为空");
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        if(getIntent()!=null) {
            rxid =  getIntent().getStringExtra("rxid");
            // The extra is cast unchecked to a list of DeliveryItem. A null extra leaves the field
            // null, and showDeliveryList treats that as empty.
            Serializable serializable = getIntent().getSerializableExtra("deliveryInfoList");
            if(serializable != null)
            deliveryInfoList = (List<DeliveryItem>)serializable;
        }

        rxidView.setText(rxid);
        showDeliveryList();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("配送明细");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_delivery_detail);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        rxidView = (TextView)findViewById(R.id.cfh_num);
    }
}
