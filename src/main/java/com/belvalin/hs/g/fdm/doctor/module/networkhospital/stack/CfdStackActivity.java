/*
 * Shows the top-level groups of stacks ("组套") in an expandable list. It builds one DoctorApi,
 * requests the group list when the screen starts, and copies the result into bigItems. The first
 * response creates a CfdStackAdapter over that list, and later responses hand the new items to the
 * existing adapter. Tapping a row asks the adapter to expand or collapse that group, and the
 * adapter loads the group's child stacks on demand.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stack;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackBigItem;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;

import app.net.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

public class CfdStackActivity extends BaseActivity {

    private BaseRecyclerView recyclerView;
    private CfdStackAdapter adapter;
    private DoctorApi stackRepository;
    /**
     * Group list filled from the latest response; the item click handler reads group codes from it
     * by position.
     */
    private List<CfdStackBigItem> bigItems;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        stackRepository = new DoctorApi();
        bigItems = new ArrayList<>();
        // Starts the request as soon as the activity state is set up, so the list appears without
        // any user action.
        loadStackList();
    }

    private void loadStackList() {
        stackRepository.listStackTypes(new ActivityCallback<CfdStackBigItem>(this, true) {
            @Override
            public void onListLoaded(List<CfdStackBigItem> cfdStackBigItems) {
                super.onListLoaded(cfdStackBigItems);
                // The list is cleared before it is refilled, so a repeated load replaces the
                // groups instead of appending duplicates.
                bigItems.clear();
                bigItems.addAll(cfdStackBigItems);
                // The adapter is only created on the first successful response; after that, the
                // same adapter and its expansion state are reused.
                if (adapter == null) {
                    adapter = new CfdStackAdapter(CfdStackActivity.this, bigItems);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(cfdStackBigItems);
                }
            }

            @Override
            public void onFailure(Exception e1) {
                super.onFailure(e1);
            }
        });
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("组套");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cfd_stack);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_stack);
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Expects the first load to have finished, because the adapter and bigItems are
                // only filled in the load callback.
                adapter.toggleExpand(position);
                LogUtils.log("父项 chargeType: " + bigItems.get(position).code);
            }
        });
    }
}
