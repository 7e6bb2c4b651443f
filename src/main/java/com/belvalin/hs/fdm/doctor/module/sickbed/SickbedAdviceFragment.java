/*
 * Shows a bed's check history, passed in as a serialized list, and opens the full history screen
 * from a "more" footer. createContentView reads the list and the bed registration id from the
 * arguments. initView adds the footer only when the list has rows, then bindListeners attaches a
 * HisBedCheckAdapter and the click handlers. A row click goes to the adapter's toggleExpanded.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisBedCheckItem;

import java.util.ArrayList;

public class SickbedAdviceFragment extends BaseFragment {
    private BaseRecyclerView recyclerView;
    private ArrayList<HisBedCheckItem> bedCheckItems;
    private HisBedCheckAdapter adapter;
    private Button moreButton;
    private String bedRegId;


    /**
     * The list travels as a Serializable under "bedcheck". createContentView reads it back with
     * that key and casts it.
     */
    public static SickbedAdviceFragment newInstance(ArrayList<HisBedCheckItem> checkItem, String bedRegId) {
        SickbedAdviceFragment fragment = new SickbedAdviceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bedcheck", checkItem);
        bundle.putString("bedRegId", bedRegId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The cast assumes the value stored by newInstance. A missing key gives null, which
        // initView and bindListeners both check for.
        bedCheckItems = (ArrayList<HisBedCheckItem>) args.getSerializable("bedcheck");
        bedRegId = args.getString("bedRegId");
        return inflater.inflate(R.layout.fragment_sickbed_advice, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        recyclerView = (BaseRecyclerView) findView(R.id.rv_sickbed_hisadvice);
        // The footer is inflated even when it is not attached, so moreButton is always non-null
        // for bindListeners.
        View footview = LayoutInflater.from(activity).inflate(R.layout.foot_sickbed_hisadvice, null, false);
        moreButton = (Button) footview.findViewById(R.id.btn_sickbed_more);

        // With a null or empty list no footer is added, so the "more" button is never shown.
        if (bedCheckItems != null && bedCheckItems.size() != 0) {
            recyclerView.setFooterView(footview);
        }
        bindListeners();
    }

    protected void bindListeners() {
        if (bedCheckItems != null) {
            // An adapter is only created when the list is non-null.
            adapter = new HisBedCheckAdapter(activity, bedCheckItems);
            recyclerView.setAdapter(adapter);
        }

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MoreAdviceActivity.class);
                // The history type extra tells MoreAdviceActivity to show the check list, and the
                // id limits it to this bed registration.
                intent.putExtra(MoreAdviceActivity.HISTORY_TYPE_KEY, MoreAdviceActivity.TYPE_CHECK_LIST);
                intent.putExtra("bedRegId", bedRegId);
                startActivity(intent);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The position is forwarded to the adapter, which holds the expand state.
                adapter.toggleExpanded(position);
            }
        });

    }


}
