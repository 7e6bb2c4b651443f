/*
 * Lists the guidance that step 4 saved in fangshiChanfu.gyzdcs, one row per code, with the code's
 * dictionary name as title and its advice text as detail. The list has a header and a footer whose
 * button always shows step 6. loadItems rebuilds the rows from scratch each time initData runs.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.base.BaseFragment;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiChanfu;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaZXItem;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class PuerperaFollowUpStep5Fragment extends BaseFragment {
    private BaseRecyclerView guidanceList;
    private PuerperaZxAdapter guidanceAdapter;

    private List<PuerperaZXItem> guidanceItems = new ArrayList<>();

    /**
     * Clears both the local list and the adapter before refilling, so a second call doesn't
     * duplicate rows. With empty gyzdcs only the header and footer remain. fangshiChanfu is used
     * without a null check.
     */
    private void loadItems() {
        guidanceItems.clear();
        guidanceAdapter.clear();

        HealthEducation dictionary = HealthEducation.getInstance();
        PuerperaFangshiChanfu fangshiChanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();

        if (!TextUtils.isEmpty(fangshiChanfu.gyzdcs)) {
            // Splits the joined gyzdcs into codes, and each code yields one row; for example, two
            // saved codes give two rows.
            List<String> codes = MiscUtils.splitToList(fangshiChanfu.gyzdcs);
            for (int i = 0; i < codes.size(); ++i) {
                PuerperaZXItem item = new PuerperaZXItem();
                item.title = dictionary.getNameByIdAndCode(HealthEducation.DICT_GUIDANCE, codes.get(i));
                item.detail = dictionary.getAdviceByCode(codes.get(i));
                guidanceItems.add(item);
            }
        }

        guidanceAdapter.setItems(guidanceItems);
        // Returns to the top after the rows are replaced.
        guidanceList.scrollToPosition(0);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_puerpera_followup6a, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadItems();
    }

    @Override
    protected void initView() {
        guidanceList = findView(R.id.rv_gyzdcs);

        View header = LayoutInflater.from(activity).inflate(R.layout.head_puerpera_gyzdcs, null);
        guidanceList.setHeaderView(header);
        View footer = LayoutInflater.from(activity).inflate(R.layout.foot_puerpera_gyzdcs, null);
        guidanceList.setFooterView(footer);

        // The adapter gets guidanceItems here, while it is still empty; loadItems fills it later.
        guidanceAdapter = new PuerperaZxAdapter(activity, guidanceItems);
        guidanceList.setAdapter(guidanceAdapter);

        footer.findViewById(R.id.btn_next_gyzdcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PuerperaFollowUpNewActivity) activity).showStep(6);
            }
        });
    }
}
