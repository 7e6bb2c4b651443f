/*
 * Keeps the prescription list for one case in a RecyclerView, with a running total of price times
 * amount kept twice: a float total shown in the totals view and a BigDecimal sum that is only
 * logged. The host activity adds, loads, replaces, removes or clears items through the public
 * methods. Each of these updates the list, tells the adapter and adjusts the totals. An edit tap
 * records editingIndex and then either opens a numeric dialog, whose confirm goes through
 * applyAmountEdit, or opens MedicineInfoActivity, and replacePrescription then uses that index.
 * initData uses recyclerView, so initView must have run before it.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;

import app.base.BaseFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PrescriptionFragment extends BaseFragment {

    /**
     * Handed to the adapter in initData and returned as is by getPrescriptions, so every change
     * made here is what the list shows once the adapter is notified.
     */
    private List<CaseDrugSubmitItem.PrescriptionsBean> prescriptions = new ArrayList<>();

    /**
     * Exact sum of chargePrice times amount, changed by addPrescription, setPrescriptions and
     * removePrescription and rounded to two decimals after each of them; it is written to the log
     * and never to the screen.
     */
    private BigDecimal preciseTotal = new BigDecimal("0");
    /**
     * Float sum shown through EmojiUtils.formatMoney and returned by getTotalText.
     */
    private float total;
    private BaseRecyclerView recyclerView;
    private PrescriptionAdapter adapter;
    private TextView totalView;
    private PullToRefreshView pullView;
    private boolean readOnly;
    /**
     * -1 means no edit is pending; an edit tap sets it, and applyAmountEdit or replacePrescription
     * reads it and puts it back to -1.
     */
    private int editingIndex = -1;

    /**
     * 手动输入处方数量
     */
    private void showAmountDialog(final int index, String oldAmount) {
        // The validator below accepts only whole numbers of at least 1, so the parseInt in
        // onConfirm does not meet bad input; oldAmount, the last argument, is handed to the dialog
        // along with the prompt texts.
        DialogToastUtils.showEditDialog(getActivity(), "修改数量", "输入正确的数量", "",
                new DialogToastUtils.OnInputConfirmListener() {

                    @Override
                    public void onConfirm(View v, String result) {
                        // Reads the amount still stored at index before it is overwritten, so
                        // applyAmountEdit can add only the difference to the total.
                        String oldAmount = prescriptions.get(index).amount;
                        // Parsing and printing again normalises the text, so an entry of "007" is
                        // stored as "7".
                        int actual = Integer.parseInt(result);
                        prescriptions.get(index).amount = String.valueOf(actual);
                        // The item was changed in place, so applyAmountEdit sets the same object
                        // back at editingIndex and only the total and the row refresh matter.
                        applyAmountEdit(prescriptions.get(index), oldAmount);
                        DialogToastUtils.showShortToast(PrescriptionFragment.this.getActivity(), "修改成功");
                    }
                }, "", null, new DialogToastUtils.OnInputValidator() {
                    @Override
                    public boolean validate(String result) {
                        // Stays false for "0", "-2" or "abc" (the parse exception is caught), and
                        // becomes true for "3".
                        boolean isValid = false;
                        try {
                            if (Integer.parseInt(result) >= 1) {
                                isValid = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return isValid;
                    }
                }, InputType.TYPE_CLASS_NUMBER, -1, oldAmount)
                .show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_care_history_list, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is built over the same list object that the public methods change.
        adapter = new PrescriptionAdapter(activity, prescriptions);
        recyclerView.setAdapter(adapter);
        // Throws ClassCastException if the host is any other activity; the null check below covers
        // only a missing activity.
        final PrescriptionActivity prescriptionActivity = (PrescriptionActivity) activity;
        adapter.setEditClickListener(new PrescriptionAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int pos) {
                LogUtils.debug("测试点击:" + pos);
                CaseDrugSubmitItem.PrescriptionsBean item = prescriptions.get(pos);
                // costType 为 3 或 4 时手动输入数量
                if ("3".equals(item.costType) || "4".equals(item.costType)) {
                    // Set before the dialog opens, because applyAmountEdit does nothing but reset
                    // when the index is -1.
                    editingIndex = pos;
                    showAmountDialog(pos, item.amount);
                    return;
                }

                // Kept so that replacePrescription can put the item chosen in MedicineInfoActivity
                // back at this position.
                editingIndex = pos;
                Intent intent = new Intent(activity, MedicineInfoActivity.class);
                intent.putExtra("medicine_info", item.transToSearchItem());
                if (prescriptionActivity != null) {
                    intent.putExtra("person_card", prescriptionActivity.personCardNo);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        pullView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        totalView = (TextView) findView(R.id.tv_add_order_total);
        // Both pull gestures are off, because the list changes only through calls from the host.
        pullView.setLoadMoreEnable(false);
        pullView.setRefreshEnable(false);
    }


    /**
     * Appends and adds chargePrice times amount to both totals; price "12.5" with amount "3" adds
     * 37.5. Both strings must parse (float and int), and unlike setPrescriptions an empty price is
     * not skipped.
     */
    public void addPrescription(CaseDrugSubmitItem.PrescriptionsBean item) {
        prescriptions.add(item);
        adapter.notifyDataSetChanged();
        total += (Float.parseFloat(item.chargePrice) * Integer.parseInt(item.amount));

        String totalText = EmojiUtils.formatMoney(total);
        totalView.setText(totalText);

        // Built from the strings so the product is exact: "0.1" times "3" gives 0.3, where float
        // arithmetic can leave a trailing error.
        BigDecimal price1 = new BigDecimal(item.chargePrice);
        BigDecimal part2 = new BigDecimal(item.amount);

        preciseTotal = preciseTotal.add(price1.multiply(part2));
        LogUtils.debug("floatPrice: " + total + "---精确Price: " + preciseTotal);

        // UP rounds away from zero at the third decimal, so 37.501 becomes 37.51 and -1.231
        // becomes -1.24.
        preciseTotal = preciseTotal.setScale(2, RoundingMode.UP);
        LogUtils.debug("精确Price 四舍五入保留两位: " + preciseTotal);
    }

    /**
     * Adds only the change to the total: price 2.5, old amount 2, new amount 5 adds 2.5 * 3 = 7.5.
     * With no pending edit it only resets the index.
     */
    public void applyAmountEdit(
            CaseDrugSubmitItem.PrescriptionsBean item,
            String oldAmount
    ) {
        if (editingIndex != -1) {
            prescriptions.set(editingIndex, item);
            adapter.notifyItemChanged(editingIndex);
            // Equal amounts leave the total alone, so the method returns before the total text is
            // redrawn.
            if (Integer.parseInt(oldAmount) == Integer.parseInt(item.amount)) {
                editingIndex = -1;
                return;
            } else {
                total += (Float.parseFloat(item.chargePrice)
                        * (Integer.parseInt(item.amount) - Integer.parseInt(oldAmount)));
            }

            String totalText = "" + EmojiUtils.formatMoney(total);
            totalView.setText(totalText);
        }
        editingIndex = -1;
    }

    /**
     * With clear true, the list and both totals start from zero; otherwise items are appended and
     * added to the existing totals. Items with an empty chargePrice are listed but add nothing.
     */
    protected void setPrescriptions(List<CaseDrugSubmitItem.PrescriptionsBean> items, boolean clear) {
        if (clear) {
            prescriptions.clear();
            total = 0;
            preciseTotal = new BigDecimal("0");
        }
        prescriptions.addAll(items);
        adapter.notifyDataSetChanged();

        for (CaseDrugSubmitItem.PrescriptionsBean item : items) {
            if (!TextUtils.isEmpty(item.chargePrice)) {
                total += (Float.parseFloat(item.chargePrice) * Integer.parseInt(item.amount));
                BigDecimal price1 = new BigDecimal(item.chargePrice);
                BigDecimal part2 = new BigDecimal(item.amount);

                preciseTotal = preciseTotal.add(price1.multiply(part2));
            }
        }

        String totalText = EmojiUtils.formatMoney(total);
        totalView.setText(totalText);
        LogUtils.debug("floatPrice: " + total + "---精确Price: " + preciseTotal);

        // Same rounding as addPrescription, applied once after the whole batch.
        preciseTotal = preciseTotal.setScale(2, RoundingMode.UP);
        LogUtils.debug("精确Price 四舍五入保留两位: " + preciseTotal);
    }

    /**
     * Takes the old amount from the entry still in the list before set replaces it; old amount 2,
     * new amount 4, new price 3 adds 6. The new item's price is applied to the whole difference.
     */
    public void replacePrescription(CaseDrugSubmitItem.PrescriptionsBean item) {
        if (editingIndex != -1) {
            CaseDrugSubmitItem.PrescriptionsBean oldItem = prescriptions.get(editingIndex);
            prescriptions.set(editingIndex, item);
            adapter.notifyItemChanged(editingIndex);
            if (Integer.parseInt(oldItem.amount) == Integer.parseInt(item.amount)) {
                editingIndex = -1;
                return;
            } else {
                total += (Float.parseFloat(item.chargePrice)
                        * (Integer.parseInt(item.amount) - Integer.parseInt(oldItem.amount)));
            }

            String totalText = "" + EmojiUtils.formatMoney(total);
            totalView.setText(totalText);
        }
        editingIndex = -1;
    }

    /**
     * Removes the item by equals and refreshes the list; an item with an empty chargePrice leaves
     * both totals untouched, in line with setPrescriptions.
     */
    public void removePrescription(CaseDrugSubmitItem.PrescriptionsBean item) {
        prescriptions.remove(item);
        adapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(item.chargePrice)) {
            return;
        }

        total -= (Float.parseFloat(item.chargePrice) * Integer.parseInt(item.amount));

        // An exact float zero is shown as "0.0" instead of formatted money, the same text
        // clearPrescriptions writes.
        if (total != 0.0) {
            String totalText = "" + EmojiUtils.formatMoney(total);
            totalView.setText(totalText);
        } else {
            totalView.setText("0.0");
        }

        BigDecimal price1 = new BigDecimal(item.chargePrice);
        BigDecimal part2 = new BigDecimal(item.amount);

        // Subtracts the exact product, then rounds it to two decimals as the other update paths
        // do.
        preciseTotal = preciseTotal.subtract(price1.multiply(part2));

        LogUtils.debug("floatPrice: " + total + "---精确Price: " + preciseTotal);

        preciseTotal = preciseTotal.setScale(2, RoundingMode.UP);
        LogUtils.debug("精确Price 四舍五入保留两位: " + preciseTotal);
    }

    public void setReadOnly(boolean flag) {
        readOnly = flag;
        // Before initData has built the adapter, only the flag is stored.
        if (adapter != null) {
            // A read-only list is shown as submitted: no swipe, no edit.
            adapter.setSubmitted(readOnly);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the load-error view over the list in place of the prescriptions.
     */
    public void showLoadFailed() {
        // The error view is attached to pullView, the container that holds the list.
        DialogToastUtils.showErrorView(pullView, null);
    }

    public void clearPrescriptions() {
        // After this, getPrescriptions returns the emptied list.
        prescriptions.clear();
        total = 0;
        // String.valueOf(0f) writes "0.0".
        totalView.setText(String.valueOf(total));
        adapter.notifyDataSetChanged();
    }

    public List<CaseDrugSubmitItem.PrescriptionsBean> getPrescriptions() {
        // Returns the live list, so any change a caller makes to it also changes this fragment's
        // data without notifying the adapter.
        return prescriptions;
    }

    public String getTotalText() {
        // The raw float as text, for example 37.5f becomes "37.5", without the money formatting
        // used on screen.
        return total + "";
    }
}
