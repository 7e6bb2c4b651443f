/*
 * Collects medication status, adverse drug reactions and the list of medicines for a
 * chronic-disease follow-up, writing into the host activity's shared followUpItem. The header
 * shows a status picker for hypertension, diabetes or both, chosen by the activity's chronic
 * types. Each pick stores the option's code in the label's tag. updateAdverseSection compares the
 * two tags with CategoryRepository.isSameCategory to show or hide the adverse-reaction section,
 * parking the medicine list in hiddenMedicines while it is hidden. Medicines arrive one at a time
 * through onActivityResult. The next button saves, validates and then calls nextStep.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.request.CategoryRepository;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MedicineFollowUpFragment extends BaseFragment implements ReferralView {

    private MedicineAdapter medicineAdapter;
    private BaseRecyclerView medicineList;
    /**
     * One list instance is shared with the adapter and with followUpItem.fyxx. It is only changed
     * in place, so both keep seeing its contents.
     */
    private List<ChronicFollowUpItem.MedicineItem> medicines;
    private ChronicFollowUpItem followUpItem;
    private LinearLayout hypertensionLayout;
    private TextView hypertensionStatus;
    private LinearLayout diabetesLayout;
    private TextView diabetesStatus;
    private LinearLayout adverseReactionLayout;
    private CodeValueRadioGroup adverseReactionGroup;
    private ClearEditText reasonEdit;
    private Button nextButton;
    /**
     * Starts false and changes only on a transition, so updateAdverseSection moves medicines
     * between lists once per change rather than on every pick.
     */
    private boolean adverseSectionShown;
    private OptionPicker hypertensionPicker;
    private OptionPicker diabetesPicker;

    //隐藏用药区域时暂存的药品
    private List<ChronicFollowUpItem.MedicineItem> hiddenMedicines = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chronic_follow_up7, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        followUpItem = ((ChronicFollowUpActivity) activity).followUpItem;
    }

    @Override
    protected void initView() {
        medicineList = (BaseRecyclerView) findView(R.id.rv_drug);
        // Header and footer are separate inflations attached to the recycler view, so their
        // children are looked up on head and foot rather than with findView.
        View head = LayoutInflater.from(activity).inflate(R.layout.head_chronic_medicine_follow_up, null, false);
        View foot = LayoutInflater.from(activity).inflate(R.layout.foot_chronic_medicine_follow_up, null, false);
        medicineList.setHeaderView(head);
        medicineList.setFooterView(foot);

        hypertensionLayout = (LinearLayout) head.findViewById(R.id.ll_gxy_fyqk);
        hypertensionStatus = (TextView) head.findViewById(R.id.tv_gxy_fyqk);
        diabetesLayout = (LinearLayout) head.findViewById(R.id.ll_tnb_fyqk);
        diabetesStatus = (TextView) head.findViewById(R.id.tv_tnb_fyqk);
        adverseReactionLayout = (LinearLayout) head.findViewById(R.id.ll_yw_yes);
        adverseReactionGroup = (CodeValueRadioGroup) head.findViewById(R.id.rg_blfy);
        reasonEdit = (ClearEditText) head.findViewById(R.id.et_blfy_reason);
        nextButton = (Button) foot.findViewById(R.id.btn_next_sffy);
        // The both-types case must be tested first. If neither code is present, both layouts keep
        // their visibility from the XML.
        if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode) &&
                MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode)) {
            hypertensionLayout.setVisibility(View.VISIBLE);
            diabetesLayout.setVisibility(View.VISIBLE);
        } else if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode)) {
            hypertensionLayout.setVisibility(View.VISIBLE);
            diabetesLayout.setVisibility(View.GONE);
        } else if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode)) {
            hypertensionLayout.setVisibility(View.GONE);
            diabetesLayout.setVisibility(View.VISIBLE);
        }

        // Both pickers list medicationStatusOptions, so idx0 in the listeners indexes that same
        // list.
        hypertensionPicker = new OptionPicker<>(activity);
        diabetesPicker = new OptionPicker<>(activity);


        // The raw cast needs medicationStatusOptions to be an ArrayList at runtime, or
        // ClassCastException is thrown.
        hypertensionPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).medicationStatusOptions);
        diabetesPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).medicationStatusOptions);

        hypertensionPicker.setCyclic(false);
        diabetesPicker.setCyclic(false);
        adverseReactionGroup.setItems(((ChronicFollowUpActivity) activity).adverseReactionOptions);

        medicines = new ArrayList<>();
        medicineAdapter = new MedicineAdapter(activity, medicines);
        medicineList.setAdapter(medicineAdapter);

        bindListeners();
    }

    private void bindListeners() {
        hypertensionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not cover the picker.
                DialogToastUtils.hideSoftInput(activity);
                hypertensionPicker.show();
            }
        });
        diabetesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogToastUtils.hideSoftInput(activity);
                diabetesPicker.show();
            }
        });
        hypertensionPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int idx0, int idx1, int idx2) {
                // The label shows the option value while the tag keeps its code. saveFormData
                // reads the tag, so the code is what gets saved, and it stays null until a choice
                // is made.
                hypertensionStatus.setText(((ChronicFollowUpActivity) activity).medicationStatusOptions.get(idx0).getValue());
                hypertensionStatus.setTag(((ChronicFollowUpActivity) activity).medicationStatusOptions.get(idx0).getCode());
                // Recomputed after every pick, because either status can change whether the two
                // codes fall in the same category.
                updateAdverseSection();
            }
        });
        diabetesPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int idx0, int idx1, int idx2) {
                diabetesStatus.setText(((ChronicFollowUpActivity) activity).medicationStatusOptions.get(idx0).getValue());
                // Same label-and-tag pattern as the hypertension picker, so saveFormData reads a
                // code from here too.
                diabetesStatus.setTag(((ChronicFollowUpActivity) activity).medicationStatusOptions.get(idx0).getCode());
                updateAdverseSection();
            }
        });
        adverseReactionGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (isChecked) {
                    // The description field shows only while code "1" is checked. Its text is
                    // still read and saved only when "1" is the checked code.
                    reasonEdit.setVisibility("1".equals(code) ? View.VISIBLE : View.GONE);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save-then-validate order as the other steps, because validateForm reads
                // followUpItem.
                saveFormData();
                if (validateForm()) {
                    if (isAllValuesNormal()) {
                        ((ChronicFollowUpActivity) activity).nextStep();
                    } else {
                        DialogToastUtils.showConfirmDialog2(activity, "您输入的数值有非正常情况，是否继续下一步？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ChronicFollowUpActivity) activity).nextStep();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted, and only RESULT_OK adds a medicine.
        if (resultCode == Activity.RESULT_OK) {
            DialogToastUtils.hideSoftInput(activity);
            ChronicFollowUpItem.MedicineItem item = (ChronicFollowUpItem.MedicineItem) data.getSerializableExtra("chronic_medicine");
            medicines.add(item);
            // The new item is at the end, e.g. after adding to two items the size is 3 and
            // position 2 is notified.
            medicineAdapter.notifyItemInserted(medicines.size() - 1);
        }
    }

    /**
     * Trace: with the section shown and medicines [A, B], a pick that makes the categories differ
     * moves [A, B] into hiddenMedicines and empties the list. A pick that makes them match again
     * restores [A, B]. Anything added while the list was hidden is replaced by the stash. The
     * activity is told to refresh its steps only on these transitions.
     */
    private void updateAdverseSection() {
        // Tags hold option codes, and stay null for a picker never used, including one whose
        // layout is hidden.
        if (CategoryRepository.isSameCategory((String) hypertensionStatus.getTag(), (String) diabetesStatus.getTag())) {
            if (!adverseSectionShown) {
                adverseReactionLayout.setVisibility(View.VISIBLE);
                medicines.clear();
                medicines.addAll(hiddenMedicines);
                hiddenMedicines.clear();
                medicineAdapter.notifyDataSetChanged();
                ((ChronicFollowUpActivity) activity).refreshSteps();
                adverseSectionShown = true;
            }
        } else {
            if (adverseSectionShown) {
                adverseReactionLayout.setVisibility(View.GONE);
                hiddenMedicines.clear();
                hiddenMedicines.addAll(medicines);
                medicines.clear();
                medicineAdapter.notifyDataSetChanged();
                ((ChronicFollowUpActivity) activity).refreshSteps();
                adverseSectionShown = false;
            }
        }
    }

    public void saveFormData() {
        // Same branch order as initView. With neither type present, both status fields keep
        // whatever they held before.
        if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode) &&
                MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode)) {
            followUpItem.jyyFyqk = (String) hypertensionStatus.getTag();
            followUpItem.jtyFyqk = (String) diabetesStatus.getTag();
        } else if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode)) {
            followUpItem.jyyFyqk = (String) hypertensionStatus.getTag();
            // The unused status is saved as "" rather than left as the hidden label's null tag.
            followUpItem.jtyFyqk = "";
        } else if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode)) {
            followUpItem.jyyFyqk = "";
            followUpItem.jtyFyqk = (String) diabetesStatus.getTag();
        }
        // Same test as updateAdverseSection, but on the saved fields. With a single type, one
        // argument here is "" where updateAdverseSection passed null.
        if (CategoryRepository.isSameCategory(followUpItem.jyyFyqk, followUpItem.jtyFyqk)) {
            followUpItem.ywBlfy = adverseReactionGroup.getCheckedCode();
            // The description is trimmed and kept only when the reaction code is "1". Otherwise it
            // is saved as "".
            followUpItem.ywBlfyMs = "1".equals(followUpItem.ywBlfy) ? reasonEdit.getText().toString().trim() : "";
            // Assigns the live list, not a copy, so later additions or removals through the
            // adapter also change fyxx.
            followUpItem.fyxx = medicines;
        } else {
            followUpItem.ywBlfy = "";
            followUpItem.ywBlfyMs = "";
            // Outside the matching case the adverse answers are blanked and an empty list replaces
            // the medicines.
            followUpItem.fyxx = new ArrayList<>();
        }
    }

    public boolean validateForm() {
        // Checks run in order, and the first failure shows its toast and falls through to return
        // false.
        if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode) && TextUtils.isEmpty(followUpItem.jyyFyqk)) {
            DialogToastUtils.showShortToast(activity, "请选择高血压服药情况");
        } else if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode) && TextUtils.isEmpty(followUpItem.jtyFyqk)) {
            DialogToastUtils.showShortToast(activity, "请选择糖尿病服药情况");
        } else if (CategoryRepository.isSameCategory(followUpItem.jyyFyqk, followUpItem.jtyFyqk)) {

            // Adverse-reaction answers are required only when both statuses fall in the same
            // category.
            if (TextUtils.isEmpty(followUpItem.ywBlfy)) {
                DialogToastUtils.showShortToast(activity, "请选择药物不良反应");
            } else if ("1".equals(followUpItem.ywBlfy)) {//1是有
                if (TextUtils.isEmpty(followUpItem.ywBlfyMs)) {
                    DialogToastUtils.showShortToast(activity, "请输入药物不良反应描述");
                } else if (EmojiUtils.containsEmoji(followUpItem.ywBlfyMs)) {
                    DialogToastUtils.showShortToast(activity, "药物不良反应描述不可输入表情文字");
                } else if (followUpItem.fyxx == null || followUpItem.fyxx.size() == 0) {
                    DialogToastUtils.showShortToast(activity, "请添加药品信息");
                } else {
                    return true;
                }
            } else {//如果选择没有不良反应
                // Medicines are required whether or not a reaction is reported.
                if (followUpItem.fyxx == null || followUpItem.fyxx.size() == 0) {
                    DialogToastUtils.showShortToast(activity, "请添加药品信息");
                } else {
                    return true;
                }
            }
        } else {
            // Statuses in different categories skip the adverse-reaction and medicine checks
            // entirely.
            return true;
        }
        return false;
    }


    /**
     * Always true, so the confirm-dialog branch of the next button is not taken.
     */
    public boolean isAllValuesNormal() {
        return true;
    }
}
