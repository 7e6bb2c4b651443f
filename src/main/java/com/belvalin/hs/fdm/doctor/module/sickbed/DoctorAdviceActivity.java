/*
 * Collects new orders for one bed patient and submits them as a batch. initConfig reads the
 * patient and advice type from the intent, initViews binds the views, and initWithState checks the
 * bed registration id and builds the order lists, so addOrders, updateOrder and submitting need
 * initWithState to have completed. New orders come back in a new intent, either one under "order"
 * or several under "order_list". They are added to allOrders and also to the medicine or examine
 * list by orderType, while total keeps their running cost. Submitting stamps the chosen drug store
 * and booking flags on every order and sends them. On success it clears the lists and then returns
 * a result, opens the care list or stays open, depending on adviceType.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.fdm.doctor.module.sickbed.stack.StackActivity;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.api.DrugStoreItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedSubmitOrderItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CareApplyChangeEvent;
import com.belvalin.hs.g.fdm.doctor.module.networkcare.NetWorkCareListActivity;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 医嘱页面
 */
public class DoctorAdviceActivity extends BaseActivity implements View.OnClickListener{

    private TabLayout tabLayout;
    //参数
    private SickbedDetailItem patientItem;
    /**
     * Chooses what happens after a successful submit: 0 returns a result to the caller, 1 posts a
     * change event and opens the care list, and any other value keeps the screen open. It is read
     * from "advice_type" and defaults to 0.
     */
    private int adviceType;
    /**
     * Copied from the patient in initWithState and stamped on every order that arrives through
     * onNewIntent.
     */
    private String bedRegId;
    //View
    private TextView nameView;
    private TextView sexView;
    private TextView ageView;
    private TextView totalView;
    private Button medicineButton;
    private Button examineButton;
    private Button stackButton;

    private ViewPager viewPager;
    /**
     * Holds the three list objects themselves, in page order all, examine, medicine. Adding to or
     * clearing those lists therefore changes what a rebuilt pager adapter shows.
     */
    private ArrayList<List<SickbedSubmitOrderItem>> pageLists;
    private ArrayList<SickbedSubmitOrderItem> medicineOrders;
    private ArrayList<SickbedSubmitOrderItem> examineOrders;
    /**
     * Every pending order. The same objects also sit in medicineOrders or examineOrders by
     * orderType, and the submit, the empty check and the exit check all use this list.
     */
    private List<SickbedSubmitOrderItem> allOrders;
    /**
     * Starts empty and is refilled by loadDrugStores. While it is empty, the medicine button loads
     * the stores again.
     */
    private List<DrugStoreItem> drugStores = new ArrayList<>();
    private SickbedApi service;
    /**
     * Store code last chosen in the multi-store dialog. When more than one store is known, submit
     * uses it as the perform department.
     */
    private String selectedDrugStoreCode;
    /**
     * Running sum of price times num over the pending orders, reset to 0 after a successful
     * submit.
     */
    private double total;

    @Override
    protected void initConfig() {
        super.initConfig();
        Intent intent = getIntent();
        patientItem = (SickbedDetailItem) intent.getSerializableExtra("person_info");
        adviceType = intent.getIntExtra("advice_type", 0);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("新增医嘱");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        titleBar.addAction(new TitleBar.TitleBarAction("提交") {
            @Override
            public void onClick(View view) {
                // With nothing to submit, the action warns and stops before any dialog is shown.
                if (allOrders.size() == 0){
                    DialogToastUtils.showShortToast(DoctorAdviceActivity.this, "列表为空，无法提交");
                    return;
                }

                String drugStoreCode;
                // With exactly one store its code is used directly, because selectDrugStore skips
                // the dialog in that case. Otherwise the code picked in the dialog is used, and it
                // is still null if no store was ever picked.
                if (drugStores.size() == 1){

                    drugStoreCode = drugStores.get(0).ksdm;

                } else {

                    drugStoreCode = selectedDrugStoreCode;

                }

                // The same perform department is set on every order, examine orders included.
                for (SickbedSubmitOrderItem order : allOrders) {

                    order.setPerformDeptID(drugStoreCode);

                }

                // The two dialog buttons differ only in the flags they set before submitting: "提交"
                // sets isBooking and isDelivery to "2", and "外送记账" sets both to "1".
                DialogToastUtils.showConfirmDialog(DoctorAdviceActivity.this, "提示", getString(R.string.sickbed_doctor_advice_submit_notice)
                        , "提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        for (SickbedSubmitOrderItem order : allOrders){

                            order.isBooking = "2";
                            order.isDelivery = "2";

                        }
                        submitOrders();
                    }
                }, "外送记账", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        for (SickbedSubmitOrderItem order : allOrders){

                            order.isBooking = "1";
                            order.isDelivery = "1";

                        }
                        submitOrders();
                    }
                }, false);
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sickbed_addorder);

        tabLayout = findViewById(R.id.tl_add_order_tabs);
        nameView = (TextView) findViewById(R.id.tv_add_order_name);
        sexView = (TextView) findViewById(R.id.tv_add_order_sex);
        ageView = (TextView) findViewById(R.id.tv_add_order_age);
        totalView = (TextView) findViewById(R.id.tv_add_order_total);
        viewPager = (ViewPager) findViewById(R.id.vp_add_order);
        medicineButton = (Button) findViewById(R.id.but_add_order_medicine);
        examineButton = (Button) findViewById(R.id.but_add_order_examine);
        stackButton = findViewById(R.id.btn_stack);

        medicineButton.setOnClickListener(this);
        examineButton.setOnClickListener(this);
        stackButton.setOnClickListener(this);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Without a patient or a bed registration id the screen cannot stamp orders, so it closes
        // here and the lists below stay unset.
        if (patientItem==null||TextUtils.isEmpty(patientItem.getBedRegId())){
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
            return;
        }
        String name = "姓名:" + patientItem.getName();
        nameView.setText(name);
        // Gender code "1" shows 男; any other value, null included, shows 女.
        String gender = "性别:" + ("1".equals(patientItem.getGender()) ? "男" : "女");
        sexView.setText(gender);
        String age = "年龄:" + patientItem.getAge();
        ageView.setText(age);
        bedRegId = patientItem.getBedRegId();

        service = new SickbedApi();

        // These list objects are never replaced later, only filled, emptied and cleared, so
        // pageLists keeps pointing at the live data.
        pageLists = new ArrayList<>();
        allOrders = new ArrayList<>();
        medicineOrders = new ArrayList<>();
        examineOrders = new ArrayList<>();
        allOrders.addAll(medicineOrders);
        allOrders.addAll(examineOrders);

        // Page order is fixed: 0 is all orders, 1 is examine and 2 is medicine.
        pageLists.add(allOrders);
        pageLists.add(examineOrders);
        pageLists.add(medicineOrders);

        viewPager.setAdapter(new SickbedPagerAdapter(this, pageLists));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

    }

    /**
     * Items with orderType "0" also go to medicineOrders and "1" to examineOrders. Any other type
     * appears only on the all page. Each item adds price times num, with an empty num counting as
     * 1. For example, prices 12.5 and 3 with empty num add 15.5.
     */
    public void addOrders(ArrayList<SickbedSubmitOrderItem> items){
        for (int i = 0; i < items.size(); ++i) {
            double price = items.get(i).getPrice();
            // Double.parseDouble throws NumberFormatException for a num that is not a number,
            // which ends the loop with the earlier items already added.
            double dose = TextUtils.isEmpty(items.get(i).getNum()) ? 1 : Double.parseDouble(items.get(i).getNum());
            allOrders.add(items.get(i));
            if ("0".equals(items.get(i).getOrderType())) {
                medicineOrders.add(items.get(i));
            } else if ("1".equals(items.get(i).getOrderType())) {
                examineOrders.add(items.get(i));
            }
            total += (price * dose);
        }
        // An exactly zero total shows the fixed text "¥0.0" rather than the formatted value.
        if (total != 0){
            String text = "¥" + EmojiUtils.formatDouble(total);
            totalView.setText(text);
        } else {
            totalView.setText("¥0.0");
        }
        // A new adapter is set so the pages show the grown lists; the tabs are then relinked and
        // reset to the all page.
        viewPager.setAdapter(new SickbedPagerAdapter(this, pageLists));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    // isAdd 为 true 时从列表中移除该医嘱，否则加入
    public void updateOrder(boolean isAdd, SickbedSubmitOrderItem order){
        // Dose follows the same rule as addOrders: an empty num counts as 1. Removing an order
        // with price 8 and num "3" therefore takes 24 off the total.
        double dose;
        double price = order.getPrice();
        if (!TextUtils.isEmpty(order.getNum())) {
            dose = Double.parseDouble(order.getNum());
        } else {
            dose = 1;
        }
        if (isAdd) {

            // List.remove drops the first element equal to order, so the caller must pass the
            // stored item or one equal to it.
            allOrders.remove(order);
            if ("0".equals(order.getOrderType())) {
                medicineOrders.remove(order);
            } else if ("1".equals(order.getOrderType())) {
                examineOrders.remove(order);
            }
            total -= (price * dose);
        } else {
            allOrders.add(order);
            if ("0".equals(order.getOrderType())) {
                medicineOrders.add(order);
            } else if ("1".equals(order.getOrderType())) {
                examineOrders.add(order);
            }
            total += (price * dose);
            // Only the adding branch rebuilds the pager; the removing branch leaves the current
            // adapter in place.
            viewPager.setAdapter(new SickbedPagerAdapter(this, pageLists));
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(0);
        }
        if (total != 0){
            String text = "¥" + EmojiUtils.formatDouble(total);
            totalView.setText(text);
        } else {
            totalView.setText("¥0.0");
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }


    @Override
    public void onClick(View view) {
        // The intent is built for every click, but only the examine case starts it, with
        // chargeType 2. Medicine uses chargeType 1 in selectDrugStore.
        Intent intent = new Intent(DoctorAdviceActivity.this, SearchOrderActivity.class);
        switch (view.getId()) {
            //新增药品
            case R.id.but_add_order_medicine:
                // Stores are fetched only when none are cached. After a successful load,
                // loadDrugStores opens the selection itself.
                if (drugStores==null||drugStores.size()==0){
                    loadDrugStores();
                }else {
                    selectDrugStore(drugStores);
                }
                break;
            //新增检查
            case R.id.but_add_order_examine:
                intent.putExtra("chargeType", 2);
                startActivity(intent);
                break;
            case R.id.btn_stack:
                startActivity(new Intent(
                        DoctorAdviceActivity.this,
                        StackActivity.class
                ));
                break;
            default:
                break;
        }
    }

    /**
     * Leaves at once when nothing is pending. Otherwise it asks first, and only the confirm button
     * finishes the activity.
     */
    private void confirmExit() {
        if (allOrders.size() == 0){
            finish();
        } else {
            DialogToastUtils.showConfirmDialog(DoctorAdviceActivity.this, "提示"
                    , "新增医嘱尚未提交,确定返回 ? "
                    , "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DoctorAdviceActivity.this.finish();
                        }
                    }, "取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DialogToastUtils.showShortToast(DoctorAdviceActivity.this, "添加成功");
        // A single order is added through updateOrder with isAdd false, which also rebuilds the
        // pager. Otherwise a batch is read from "order_list" and added through addOrders.
        SickbedSubmitOrderItem simpleOrder = (SickbedSubmitOrderItem) intent.getSerializableExtra("order");
        if (simpleOrder != null) {
            simpleOrder.setBedRegId(bedRegId);
            updateOrder(false, simpleOrder);
        } else {
            ArrayList<SickbedSubmitOrderItem> orderLists = (ArrayList<SickbedSubmitOrderItem>) intent.getSerializableExtra("order_list");
            // Each order in the batch gets this patient's bed registration id before it is
            // counted.
            for (int i = 0; i < orderLists.size(); ++i) {
                orderLists.get(i).setBedRegId(bedRegId);
            }
            addOrders(orderLists);
        }
    }

    private void loadDrugStores() {

        // On success the result replaces the cached stores and the selection opens at once. On an
        // empty result or a failure the cache is reset to an empty list, so the next medicine
        // click queries again.
        service.queryDrugStores(new ActivityCallback<DrugStoreItem>(this){

            @Override
            public void onListLoaded(List<DrugStoreItem> list) {
                super.onListLoaded(list);
                if (list == null || list.size() == 0){
                    DialogToastUtils.showShortToast(DoctorAdviceActivity.this, "药房数据为空,请联系管理员");
                    drugStores = new ArrayList<>();
                    return;
                }
                drugStores.clear();
                drugStores.addAll(list);
                selectDrugStore(drugStores);

            }

            // Both message flags return the negation of the callback's inherited dataLoaded flag.
            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                drugStores = new ArrayList<>();
            }
        });

    }

    private void submitOrders() {

        //提交
        service.submitDocAdvice(allOrders, new ToastCallback() {
            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(DoctorAdviceActivity.this, "正在提交");
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                total = 0;
                // Adding a double 0 to a string gives "¥0.0", the same text the other zero case
                // shows.
                totalView.setText("¥" + total);

                // The lists are cleared in place rather than replaced, because pageLists holds
                // these same objects for the new adapter.
                examineOrders.clear();
                allOrders.clear();
                medicineOrders.clear();
                viewPager.setAdapter(new SickbedPagerAdapter(DoctorAdviceActivity.this, pageLists));

                if (adviceType == 0){
                    Intent intent = new Intent();
                    // For type 0 the result carries the bed registration id string under
                    // "person_info", the same key the incoming intent uses for the patient object.
                    intent.putExtra("person_info", bedRegId);
                    DoctorAdviceActivity.this.setResult(RESULT_OK, intent);
                } else if (adviceType == 1){
                    EventBus.getDefault().post(new CareApplyChangeEvent());
                    Intent intent = new Intent(DoctorAdviceActivity.this, NetWorkCareListActivity.class);
                    startActivity(intent);
                } else {
                    // Any other type returns before finish, which leaves this screen open with
                    // empty lists.
                    return;
                }
                DoctorAdviceActivity.this.finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(DoctorAdviceActivity.this);
            }
        });
    }

    /**
     * One store opens the search directly after its code is checked. Several stores show a dialog,
     * and the picked code is saved in selectedDrugStoreCode before the search opens. Either path
     * passes chargeType 1 and the store code under "drug_sotre".
     */
    private void selectDrugStore(final List<DrugStoreItem> results) {

        if (results.size() == 1) {

            // A null store or a blank code stops here with a toast and no search.
            if (results.get(0) == null || TextUtils.isEmpty(results.get(0).ksdm)){
                DialogToastUtils.showShortToast(this, "药房数据无效,请联系管理员");
                return;
            }
            LogUtils.debug("选中的药房code: " + results.get(0).ksdm);
            startActivity(new Intent(this, SearchOrderActivity.class)
                    .putExtra("chargeType", 1)
                    .putExtra("drug_sotre", results.get(0).ksdm));

        } else {

            MiscUtils.showDrugStoreDialog(this, results, selectedDrugStoreCode, new MiscUtils.StringCallback() {
                @Override
                public void onResult(String data) {
                    LogUtils.debug("选中的药房code: " + data);
                    // Saved so the submit action can use this code as the perform department, and
                    // so it is passed to the dialog the next time it opens.
                    selectedDrugStoreCode = data;
                    startActivity(new Intent(DoctorAdviceActivity.this, SearchOrderActivity.class)
                            .putExtra("chargeType", 1)
                            .putExtra("drug_sotre", data));
                }
            });
        }
    }
}
