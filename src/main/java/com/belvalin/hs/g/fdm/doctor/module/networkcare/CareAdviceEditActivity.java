/*
 * Edits one nursing order before passing it on to the add-order screen. The incoming
 * CareSearchItem fills a header form with item name, price, count and frequency. A frequency
 * dictionary is loaded through NursingApi into frequencyList, which backs an option picker. The
 * list under the header shows planList through PlanDateAdapter, and each picked plan time is
 * checked against its neighbouring entries before setPlanDate stores or clears it. The title-bar
 * action copies the form into adviceBean and searchInfo, requires a chosen frequency, then starts
 * AddCareAdviceActivity with both and closes this screen; initWithState relies on initConfig
 * having read searchInfo and initViews having bound the widgets.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareAdviceFreItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareSearchItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.RangeTimePickItem;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import app.net.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 护理医嘱编辑
 */
public class CareAdviceEditActivity extends BaseActivity implements View.OnClickListener {

    private BaseRecyclerView recyclerView;
    private TextView tvCareOption;
    private TextView tvPrice;
    private Button btnMinus;
    private Button btnAdd;
    private TextView tvNum;
    private TextView tvFrequency;
    private TextView tvAddTimes;

    /**
     * Item received under "care_info"; it seeds the form and gets the count and frequency code
     * written back before being forwarded as "search_info".
     */
    private CareSearchItem searchInfo;

    private PlanDateAdapter planAdapter;
    /**
     * Order being built; collectFormData fills it from the form and it is forwarded as
     * "advice_info".
     */
    private CareDetailItem.DetailBean adviceBean = new CareDetailItem.DetailBean();
    /**
     * Same list object the adapter draws, so changes here only appear after planAdapter is
     * notified.
     */
    private List<CareDetailItem.DetailBean.PlansBean> planList = new ArrayList<>();

    private OptionPicker frequencyPicker;
    /**
     * Filled in place by loadFrequencies; indexes coming from the picker are looked up in this
     * list.
     */
    private List<SimpleCodeValueItem> frequencyList;
    /**
     * Becomes true once the user taps the frequency field, so an empty dictionary result raises a
     * toast only after that tap, not on the first silent load.
     */
    private boolean frequencyLoaded;

    private NursingApi presenter;

    /**
     * 前往下一页, 添加医嘱
     */
    private void openAddAdvice() {
        // 数据校验
        collectFormData();
        if (validateForm()) {
            Intent intent = new Intent(this, AddCareAdviceActivity.class);
            intent.putExtra("advice_info", adviceBean);
            intent.putExtra("search_info", searchInfo);
            startActivity(intent);
            // Closing this screen after the start leaves the new screen in its place rather than
            // on top of it.
            finish();
        }
    }

    private void collectFormData() {
        // Tags hold codes and text holds display names; the frequency tag stays null until a
        // frequency is picked or prefilled, and validateForm then rejects it.
        adviceBean.medicalTechCode = (String) tvCareOption.getTag();
        adviceBean.medicalTechName = tvCareOption.getText().toString();
        adviceBean.medicalTechPrice = tvPrice.getText().toString().trim();
        adviceBean.medicalTechNum = tvNum.getText().toString().trim();
        adviceBean.requencyCode = (String) tvFrequency.getTag();
        adviceBean.requencyName = tvFrequency.getText().toString().trim();

        // searchInfo carries the same count and frequency code forward.
        searchInfo.amount = tvNum.getText().toString().trim();
        searchInfo.orderFra = (String) tvFrequency.getTag();
    }

    /**
     * 表单验证
     */
    private boolean validateForm() {
        // Only the frequency code is checked; item, price and count come from the prefilled form.
        if(TextUtils.isEmpty(adviceBean.requencyCode)) {
            DialogToastUtils.showShortToast(this, "请选择使用频次");
            return false;
        }
        return true;
    }

    /**
     * 加载使用频次字典
     */
    private void loadFrequencies() {
        presenter.getFrequencyDict(new ActivityCallback<CareAdviceFreItem>(this, true) {

            @Override
            public boolean shouldShowLoading() {
                // Shows the loading indicator only while dataLoaded is false.
                return !dataLoaded;
            }

            @Override
            public void onListLoaded(List<CareAdviceFreItem> list) {
                super.onListLoaded(list);
                // The list is cleared before refilling, so a repeated load adds no duplicates; a
                // null or empty result leaves it empty, and a later tap on the field loads again.
                frequencyList.clear();
                if(list == null || list.size() == 0) {
                    if(frequencyLoaded) {
                        DialogToastUtils.showShortToast(CareAdviceEditActivity.this, "药品频次获取失败");
                    }
                } else {
                    for(CareAdviceFreItem item: list) {
                        // Each dictionary entry becomes a code/value pair: the value is shown and
                        // the code is kept as the tag.
                        frequencyList.add(item.transCodeValueItem());
                    }
                }
            }
        });
    }

    private void bindListeners() {
        btnAdd.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        tvAddTimes.setOnClickListener(this);
        tvFrequency.setOnClickListener(this);

        frequencyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int first, int second, int third) {
                // Only the first wheel index is used, since the picker has a single column built
                // from frequencyList.
                String item = frequencyList.get(first).getValue();
                tvFrequency.setText(item);
                tvFrequency.setTag(frequencyList.get(first).getCode());
            }
        });

        planAdapter.setListener(new PlanDateAdapter.OnTimePickedListener() {
            @Override
            public void onTimePicked(RangeTimePickItem rangeItem, int position) {
                // A pick at index 0 has no previous entry, so it goes straight to the check
                // against the next one.
                if(planList != null && position > 0) {
                    CareDetailItem.DetailBean.PlansBean prevInfo = planList.get(position - 1);
                    if(prevInfo != null && !TextUtils.isEmpty(prevInfo.planConfirmDate)) {
                        // The pick is rejected when isFirstDateAfter reports the previous entry's
                        // plan date after the picked day; a rejected pick clears this entry and
                        // skips the next-entry check.
                        if(MiscUtils.isFirstDateAfter(prevInfo.getPlanDate(), rangeItem.getYMD())) {
                            DialogToastUtils.showShortToast(CareAdviceEditActivity.this, "当次日期不得早于上次日期");
                            setPlanDate(rangeItem, position, false);
                        } else if (rangeItem.getYMD().equals(prevInfo.planConfirmDate)) {
                            // On the same day, the picked slot number (dayRange + 1) is compared
                            // as text with the previous entry's stored slot, and equal or later is
                            // accepted. Example: previous "1" and picked dayRange 1 gives "2",
                            // which is accepted without checking the next entry; dayRange 0 gives
                            // "1", also accepted.
                            if(String.valueOf(rangeItem.dayRange + 1).compareTo(prevInfo.planConfirmTimeInterval) >= 0) {
                                setPlanDate(rangeItem, position, true);
                            } else {
                                DialogToastUtils.showShortToast(CareAdviceEditActivity.this, "当次日期不得早于上次日期");
                                setPlanDate(rangeItem, position, false);
                            }
                        } else {
                            // A later day than the previous entry still has to fit before the next
                            // entry.
                            validateAgainstNext(rangeItem, position);
                        }
                    } else {
                        validateAgainstNext(rangeItem, position);
                    }
                } else {
                    validateAgainstNext(rangeItem, position);
                }
            }
        });
    }

    /**
     * 用搜索项填充表单
     */
    private void fillFormFromSearch() {
        tvCareOption.setText(searchInfo.getChargeName());
        tvCareOption.setTag(searchInfo.getChargeId());
        tvPrice.setText(searchInfo.getChargePrice());

        // With no prefilled code the field shows a prompt and keeps no tag, so a frequency must be
        // picked before submitting.
        if(TextUtils.isEmpty(searchInfo.requencyCode)) {
            tvFrequency.setText("请选择");
        } else {
            tvFrequency.setText(searchInfo.requencyName);
            tvFrequency.setTag(searchInfo.requencyCode);
        }
    }

    /**
     * 选择当次时间,与一下个日期做一次合法性验证
     */
    private void validateAgainstNext(RangeTimePickItem rangeItem, int position) {
        // The last entry has no following date, so any pick is stored.
        if(position + 1 >= planList.size()) {
            setPlanDate(rangeItem, position, true);
        } else {
            CareDetailItem.DetailBean.PlansBean nextBean = planList.get(position + 1);
            // A next entry without a confirmed date places no limit on this one.
            if(nextBean != null && !TextUtils.isEmpty(nextBean.planConfirmDate)) {
                if(MiscUtils.isFirstDateAfter(rangeItem.getYMD(), nextBean.getPlanDate())) {
                    DialogToastUtils.showShortToast(CareAdviceEditActivity.this, "下次日期不为空,当次日期不能晚于下次日期");
                    setPlanDate(rangeItem, position, false);
                } else if (rangeItem.getYMD().equals(nextBean.planConfirmDate)) {
                    // On the same day, the pick fails only when the next slot is known and the
                    // picked slot text sorts after it. Example: next "2" and dayRange 2 gives "3",
                    // which is rejected; dayRange 1 gives "2", which is kept.
                    if(!TextUtils.isEmpty(nextBean.planConfirmTimeInterval) &&
                            String.valueOf(rangeItem.dayRange + 1).compareTo(nextBean.planConfirmTimeInterval) > 0) {
                        DialogToastUtils.showShortToast(CareAdviceEditActivity.this, "下次日期不为空,当次日期不能晚于下次日期");
                        setPlanDate(rangeItem, position, false);
                    } else {
                        setPlanDate(rangeItem, position, true);
                    }
                } else {
                    setPlanDate(rangeItem, position, true);
                }
            } else {
                setPlanDate(rangeItem, position, true);
            }
        }
    }

    private void setPlanDate(RangeTimePickItem rangeItem, int position, boolean valid) {
        CareDetailItem.DetailBean.PlansBean info = planList.get(position);
        if(valid) {
            // Slot numbers are stored one-based, so dayRange 0 is saved as "1".
            info.planConfirmTimeInterval = String.valueOf(rangeItem.dayRange + 1);
            info.planConfirmDate = rangeItem.getYMD();
        } else {
            // An invalid pick empties both fields, so the entry shows as unset and no longer
            // limits its neighbours.
            info.planConfirmTimeInterval = "";
            info.planConfirmDate = "";
        }
        // Removing and re-adding puts the same object back at the same index; notifyDataSetChanged
        // then redraws the whole list.
        planList.remove(position);
        planList.add(position, info);
        planAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Both charge id and charge price must be present; otherwise the screen closes with a
        // toast.
        if(searchInfo != null && !TextUtils.isEmpty(searchInfo.getChargeId()) && !TextUtils.isEmpty(searchInfo.getChargePrice())) {
            // fill form value，and load frequency dict
            fillFormFromSearch();
            // presenter is created here, before loadFrequencies, which needs it.
            presenter = new NursingApi();
            loadFrequencies();
        }  else {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // "care_info" in the launching Intent's extras must hold a CareSearchItem.
        Bundle bundle = getIntent().getExtras();
        searchInfo = (CareSearchItem) bundle.getSerializable("care_info");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("护理医嘱");
        titleBar.addAction(new TitleBar.TitleBarAction("添加") {
            @Override
            public void performAction(View view) {
                openAddAdvice();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_care_advice_edit);

        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        // The form widgets live in a header view above the plan list, so they are looked up on
        // headerView rather than on the activity.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_care_edit_add_header, null, false);
        recyclerView.setHeaderView(headerView);

        tvCareOption = (TextView) headerView.findViewById(R.id.tv_care_option);
        tvPrice = (TextView) headerView.findViewById(R.id.tv_price);
        btnMinus = (Button) headerView.findViewById(R.id.btn_minus);
        btnAdd = (Button) headerView.findViewById(R.id.btn_add);
        tvNum = (TextView) headerView.findViewById(R.id.tv_num);
        tvFrequency = (TextView) headerView.findViewById(R.id.tv_pc);
        tvAddTimes = (TextView) headerView.findViewById(R.id.tv_add_times);

        planAdapter = new PlanDateAdapter(this, planList);
        recyclerView.setAdapter(planAdapter);

        frequencyPicker = new OptionPicker<>(this);
        // The picker is given this list, which loadFrequencies later fills in place.
        frequencyList = new ArrayList<>();
        frequencyPicker.setPicker((ArrayList)frequencyList);
        frequencyPicker.setCyclic(false);
        // Listeners are bound last because they register on planAdapter and frequencyPicker, which
        // are created above.
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus: {
                int num = 0;
                // Text that does not parse leaves num at 0.
                try {num = Integer.parseInt(tvNum.getText().toString());} catch (NumberFormatException e) {e.printStackTrace();}
                // At 1 the count stays as it is; otherwise it drops by one.
                if(num == 1) {
                    DialogToastUtils.showShortToast(this, "最小护理次数为1");
                } else {
                    tvNum.setText(String.valueOf(num - 1));
                }
            }
            break;

            case R.id.btn_add: {
                int num = 0;
                try {num = Integer.parseInt(tvNum.getText().toString());} catch (NumberFormatException e) {e.printStackTrace();}
                // The plus button stops at 10; unparsable text counts as 0, so one tap shows 1.
                if(num == 10) {
                    DialogToastUtils.showShortToast(this, "已到达最大护理次数");
                } else {
                    tvNum.setText(String.valueOf(num + 1));
                }
            }
            break;


            case R.id.tv_pc: {
                // With no entries yet, the tap starts a load instead of opening the picker; the
                // picker opens on a later tap once the list is filled.
                frequencyLoaded = true;
                if(frequencyList == null || frequencyList.size() == 0) {
                    loadFrequencies();
                } else {
                    frequencyPicker.show();
                }
            }
            break;

            default:
                break;
        }
    }
}
