/*
 * Shows one chronic-disease resident, passed in as a serialized ChronicItem, in the header of a
 * list whose pull-to-refresh and load-more are switched off. initConfig reads the item from the
 * intent, and initViews inflates the header and caches its views. initWithState then fills those
 * views, or closes the screen when the item or its chronic type is missing. The follow-up entry in
 * the header opens ChronicFollowUpActivity with the same item, and updateChronicTypeView decides
 * whether that entry shows and with which icon and title.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowPlanItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.request.ChronicRepository;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.fdm.doctor.module.chronic.newchronic.ChronicFollowUpActivity;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 慢病居民详情
 */
@Deprecated
public class ChronicUserDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the ChronicItem as a Serializable; initConfig reads
     * it back with this key.
     */
    public static String EXTRA_PERSON_INFO = "person_info";

    private ChronicItem chronicItem;

    private ImageView avatarView;
    private TextView nameView;
    private TextView ageView;
    private TextView genderView;
    private TextView addressView;

    private LinearLayout followUpLayout;     //随访
    private ImageView chronicTypeIcon;       //慢病类型图标
    private TextView chronicNameView;        //慢病类型名称


    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        this.titleBar.setTitle("居民详情");
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // If the extras lack this key, chronicItem stays null, and initWithState then treats the
        // data as missing.
        this.chronicItem = (ChronicItem) getIntent().getExtras().getSerializable(EXTRA_PERSON_INFO);
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_chronic_user_detail);

        PullToRefreshView pullView = (PullToRefreshView) findViewById(R.id.pull_view);
        pullView.setLoadMoreEnable(false);
        pullView.setRefreshEnable(false);

        BaseRecyclerView recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);

        // init header view
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_chronic_user_detail, null, false);
        // The header is attached before its child views are looked up. All the detail fields live
        // in this header, not in the list rows.
        recyclerView.setHeaderView(headerView);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avater);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        ageView = (TextView) headerView.findViewById(R.id.tv_age);
        genderView = (TextView) headerView.findViewById(R.id.tv_gender);
        addressView = (TextView) headerView.findViewById(R.id.tv_address);
        followUpLayout = (LinearLayout) headerView.findViewById(R.id.ll_chronic);
        chronicTypeIcon = (ImageView) headerView.findViewById(R.id.iv_chronic_type);
        chronicNameView = (TextView) headerView.findViewById(R.id.tv_chronic_name);

        List<ChronicFollowPlanItem> items = new ArrayList<>();
        recyclerView.setAdapter(new ChronicFollowPlanAdapter(this, items));

        setFollowUpClickListener();
    }

    /**
     * 随访点击事件
     */
    private void setFollowUpClickListener() {
        followUpLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Repeats the check from initWithState at click time and shows a toast instead of
                // opening the follow-up screen.
                if (chronicItem == null || TextUtils.isEmpty(chronicItem.getChronicType()))
                {
                    DialogToastUtils.showShortToast(ChronicUserDetailActivity.this, "数据缺失,请稍后重试");
                    return;
                }

                Intent intent = new Intent(ChronicUserDetailActivity.this, ChronicFollowUpActivity.class);
                // The follow-up screen receives the item under the key chronic_item, not
                // EXTRA_PERSON_INFO.
                intent.putExtra("chronic_item", chronicItem);
                startActivity(intent);

            }
        });
    }

    /**
     * 慢病类型展示
     */
    private void updateChronicTypeView() {
        // The entry is shown first and hidden only in the last branch, so it stays visible exactly
        // when one branch matches. Exact matches are tested before containment: a type equal to
        // the diabetes code shows diabetes follow-up, while the combined icon needs a type that
        // contains both codes without equalling either.
        followUpLayout.setVisibility(View.VISIBLE);
        if (DictionaryManager.hypertensionCode.equals(chronicItem.getChronicType())) {
            chronicTypeIcon.setImageResource(R.mipmap.ic_gaoxueya);
            chronicNameView.setText("高血压随访");
        } else if (DictionaryManager.diabetesCode.equals(chronicItem.getChronicType())) {
            chronicTypeIcon.setImageResource(R.mipmap.ic_tangniaobing);
            chronicNameView.setText("糖尿病随访");
        } else if (MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.diabetesCode) &&
                MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.hypertensionCode)){
            chronicTypeIcon.setImageResource(R.mipmap.icon_tg);
            chronicNameView.setText("糖高随访");
        }else{
            followUpLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initWithState(Bundle state) {
        new ChronicRepository();

        // The item must be non-null with a non-empty chronic type before any header view is
        // filled; otherwise a toast is shown and the activity finishes.
        if (chronicItem == null || TextUtils.isEmpty(chronicItem.getChronicType())) {
            DialogToastUtils.showShortToast(this, "数据缺失");
            finish();
        } else {
            nameView.setText(chronicItem.getName());
            ageView.setText(chronicItem.getAge());
            // There is no fallback branch here, so an unknown gender code leaves the avatar and
            // gender text as the layout defines them.
            if ("1".equals(chronicItem.getGender())) {
                avatarView.setImageResource(R.mipmap.avater_male);
                genderView.setText("男");
            } else if ("2".equals(chronicItem.getGender())) {
                avatarView.setImageResource(R.mipmap.avater_female);
                genderView.setText("女");
            }
            addressView.setText(chronicItem.getAddress());
            updateChronicTypeView();
        }
    }

}
