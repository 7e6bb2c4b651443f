/*
 * Shows the recent doctor-advice groups for one bed registration, with a footer button that opens
 * the full history. newInstance packs the groups and the bedRegId into the arguments.
 * createContentView reads them back and inflates the layout, then initView finds the list,
 * attaches the footer when there are groups, and calls setupContent. setupContent relies on the
 * fields set in both earlier steps. It installs the adapter, the button's launch of
 * MoreAdviceActivity, and a row click that toggles a group's expansion.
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
import com.belvalin.hs.g.fdm.doctor.entity.api.HisDocAdviceItem;

import java.util.ArrayList;

public class HisAdviceFragment extends BaseFragment {

    protected BaseRecyclerView adviceList;
    private ArrayList<HisDocAdviceItem> adviceItems;
    protected Button moreButton;
    private String bedRegId;
    protected HisAdviceAdapter adviceAdapter;


    public HisAdviceFragment() {
    }

    protected void setupContent() {
        // The adapter is created and set only for a non-empty list; with no groups, adviceAdapter
        // stays null and the list has no adapter.
        if (this.adviceItems != null && this.adviceItems.size() > 0) {
            if (this.adviceAdapter == null) {
                this.adviceAdapter = new HisAdviceAdapter(this.activity, this.adviceItems);
            }
            this.adviceList.setAdapter(this.adviceAdapter);
        }

        // The listener is attached even when the footer was not added, because moreButton always
        // exists after initView inflates the footer.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MoreAdviceActivity.class);
                // Passes the doctor-advice history type together with this bed's registration id
                // under the key "bedRegId".
                intent.putExtra(MoreAdviceActivity.HISTORY_TYPE_KEY, MoreAdviceActivity.TYPE_DOCTOR_ADVICE);
                intent.putExtra("bedRegId", bedRegId);
                startActivity(intent);
            }
        });

        adviceList.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Delegates to the adapter, which flips the stored state for this position and
                // rebinds the row.
                adviceAdapter.toggleExpanded(position);
            }
        });
    }

    @Override
    protected void initData(Bundle paramBundle) {
    }

    /**
     * ArrayList is required so that the list can be stored with putSerializable under "doc";
     * createContentView reads it back with the same keys.
     */
    public static HisAdviceFragment newInstance(ArrayList<HisDocAdviceItem> items, String bedRegId) {
        HisAdviceFragment frag = new HisAdviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("doc", items);
        args.putString("bedRegId", bedRegId);
        frag.setArguments(args);
        return frag;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, Bundle paramBundle) {
        Bundle args = getArguments();
        // This is an unchecked cast; it holds only if the arguments were built by newInstance with
        // an ArrayList of HisDocAdviceItem.
        adviceItems = (ArrayList<HisDocAdviceItem>) args.getSerializable("doc");
        this.bedRegId = args.getString("bedRegId");
        return inflater.inflate(R.layout.fragment_sickbed_advice, null);
    }

    @Override
    protected void initView() {
        this.adviceList = (BaseRecyclerView) findView(R.id.rv_sickbed_hisadvice);

        // The footer is inflated unconditionally so that moreButton is never null when
        // setupContent assigns its listener.
        View footView = LayoutInflater.from(this.activity).inflate(R.layout.foot_sickbed_hisadvice, null, false);
        this.moreButton = ((Button) footView.findViewById(R.id.btn_sickbed_more));

        // This uses the same non-empty test as setupContent, so the footer appears only when the
        // adapter is also installed.
        if (this.adviceItems != null && this.adviceItems.size() != 0) {
            this.adviceList.setFooterView(footView);
        }
        setupContent();

    }


}
