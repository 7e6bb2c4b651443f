/*
 * Shows one woman's name, age and address in a list header above her completed follow-ups. The
 * header's start-follow-up button appears only when she is not yet visited, and it opens
 * PuerperaFollowUpNewActivity as a new follow-up. Pull-to-refresh and PuerperaFollowUpChangeEvent
 * both reload the results through loadFollowDone. When a change event arrives the button is also
 * hidden.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.g.fdm.doctor.request.PuerperaApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFollowDoneItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.PuerperaFollowUpChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.net.callback.ToastCallback;

/**
 * 妇女随访列表
 */
public class PuerperaUserDetailActivity extends BaseActivity {

    public static String EXTRA_PERSON_INFO = "person_info";

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    private TextView nameText;
    private TextView ageText;
    private TextView addressText;
    private LinearLayout followUpButton;

    private PuerperaItem puerperaItem;
    /**
     * The list the adapter was built with; updateFollowDone refills this same instance so the
     * adapter always reads the current rows.
     */
    private List<PuerperaFollowDoneItem> followDoneItems;
    PuerperaApi puerperaApi;
    private PuerperaFollowUpAdapter followDoneAdapter;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_puerpera_user_detail);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        refreshView.setLoadMoreEnable(false);

        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);

        // The header is inflated without a parent and handed to the recycler view, so its child
        // views are looked up through headerView rather than the activity.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_puerpera_user_detail, null, false);
        recyclerView.setHeaderView(headerView);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        ageText = (TextView) headerView.findViewById(R.id.tv_age);
        addressText = (TextView) headerView.findViewById(R.id.tv_address);
        followUpButton = (LinearLayout) headerView.findViewById(R.id.ll_follow_up);

        // The button is shown only when isFangshi contains the not-visited flag; otherwise it
        // keeps the visibility set in the layout.
        if (puerperaItem != null && MiscUtils.containsValue(puerperaItem.getIsFangshi(), HealthEducation.FLAG_NOT_VISITED)) {
            followUpButton.setVisibility(View.VISIBLE);
        }

        followDoneItems = new ArrayList<PuerperaFollowDoneItem>();
        followDoneAdapter = new PuerperaFollowUpAdapter(this, puerperaItem, followDoneItems);
        recyclerView.setAdapter(followDoneAdapter);
        bindListeners();
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        puerperaItem = (PuerperaItem) getIntent().getExtras().getSerializable(EXTRA_PERSON_INFO);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();

        titleBar.setTitle("妇女详情");
    }

    private void bindListeners() {
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                loadFollowDone(1);
            }
        });

        followUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PuerperaUserDetailActivity.this, PuerperaFollowUpNewActivity.class);
                // Type "1" makes PuerperaFollowUpNewActivity build an empty record instead of
                // loading a stored one.
                intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_TYPE, "1");
                intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_PERSON_INFO, puerperaItem);
                startActivity(intent);
            }
        });
    }


    /**
     * A null list leaves the shown rows unchanged; an empty list clears them.
     */
    private void updateFollowDone(List<PuerperaFollowDoneItem> list) {
        if (list != null) {
            followDoneItems.clear();
            followDoneItems.addAll(list);
            followDoneAdapter.notifyDataSetChanged();
        }
    }

    private void loadFollowDone(int type) {
        // Requests the woman's results by id without a success toast. onFinish always stops the
        // pull-down indicator, so it never stays spinning after a failure.
        puerperaApi.getPuerperaResults(puerperaItem.getId(), new ToastCallback<PuerperaFollowDoneItem>() {
            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onListLoaded(List<PuerperaFollowDoneItem> list) {
                super.onListLoaded(list);
                if (list != null) {
                    updateFollowDone(list);
                }
            }
        });
    }

    @Override
    protected void initWithState(Bundle bundle) {
        puerperaApi = new PuerperaApi();

        if (puerperaItem != null) {
            nameText.setText(puerperaItem.getName());
            // The age suffix is added only to a non-empty age, so a blank age shows nothing
            // instead of the bare suffix.
            ageText.setText(TextUtils.isEmpty(puerperaItem.getAge()) ? "" : puerperaItem.getAge() + "岁");
            addressText.setText(puerperaItem.getRestAddress());
        }

        loadFollowDone(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUpChangeEvent(PuerperaFollowUpChangeEvent event) {
        // Runs for any change event whatever its id: the button is hidden and the results are
        // reloaded to include the new follow-up.
        followUpButton.setVisibility(View.GONE);
        loadFollowDone(0);
    }


}
