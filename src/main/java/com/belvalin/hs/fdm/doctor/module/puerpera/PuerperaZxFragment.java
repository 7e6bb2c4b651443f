/*
 * Shows one entry of the follow-up item's getFangshiXinshener list, the one at index pendingStep
 * of the host activity. The header's two sections appear according to flags in that entry, and the
 * list holds one guidance item per code it carries. refreshList looks up the entry, toggles the
 * header sections, and turns each code into an item whose title comes from HealthEducation's
 * CATEGORY_01010 lookup and whose detail comes from getMassageGuide. The footer's next button
 * either moves pendingStep forward and sends the activity back to step 6 for another entry, or
 * moves on to step 11.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.base.BaseFragment;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiXinshenger;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaZXItem;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class PuerperaZxFragment extends BaseFragment {

	private BaseRecyclerView recyclerView;
	private PuerperaZxAdapter adapter;
	private List<PuerperaZXItem> zxItems = new ArrayList<PuerperaZXItem>();

	private LinearLayout symptomLayout;
	private LinearLayout warningLayout;

	protected void refreshList(boolean needValidate) {
		// Clearing and notifying first means a failed lookup below leaves an empty list rather
		// than the previous entry's items.
		zxItems.clear();
		adapter.notifyDataSetChanged();
		PuerperaFangshiXinshenger shener = null;
		// A null list or an index past its end throws and is caught, leaving shener null: the list
		// stays empty and both header sections keep their current visibility.
		try {
			shener = ((PuerperaFollowUpNewActivity) activity).followUpItem
					.getFangshiXinshener().get(((PuerperaFollowUpNewActivity) activity).pendingStep);
		} catch (Exception e) {
		}
		if (shener != null) {
			if (MiscUtils.containsValue(shener.zybjzd, HealthEducation.FLAG_SYMPTOM)) {
				symptomLayout.setVisibility(View.VISIBLE);
			} else {
				symptomLayout.setVisibility(View.GONE);
			}
			if (MiscUtils.containsValue(shener.zybjzd, HealthEducation.FLAG_WARNING)) {
				warningLayout.setVisibility(View.VISIBLE);
			} else {
				warningLayout.setVisibility(View.GONE);
			}
			// Each code yields one item in code order, and the item is added whatever the lookups
			// return.
			List<String> zzzgs = MiscUtils.splitToList(shener.cjzzgy);
			for (int i = 0; i < zzzgs.size(); i++) {
				HealthEducation health = HealthEducation.getInstance();
				PuerperaZXItem item = new PuerperaZXItem();
				item.title = health.getNameByIdAndCode(
						HealthEducation.CATEGORY_01010, zzzgs.get(i)
				);
				item.detail = health.getMassageGuide(zzzgs.get(i));
				zxItems.add(item);
			}
			adapter.setItems(zxItems);
		}
		recyclerView.scrollToPosition(0);
	}

	private void onNextClicked() {
		// For types other than two and three, pendingStep 2 prompts, and confirming records it in
		// shownStep, makes it 3 and re-shows step 6; the next press at 3 goes to step 11 without
		// asking. Declining goes to step 11 and leaves pendingStep unchanged.
		if (!((PuerperaFollowUpNewActivity) activity).isTypeThree() && !((PuerperaFollowUpNewActivity) activity).isTypeTwo()) {
			if (((PuerperaFollowUpNewActivity) activity).pendingStep <= 2) {
				DialogToastUtils.showConfirmDialog(activity, "提示", "需要再次添加新生儿随访吗 ? ",
						"确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((PuerperaFollowUpNewActivity) activity).shownStep = ((PuerperaFollowUpNewActivity) activity).pendingStep;
								((PuerperaFollowUpNewActivity) activity).pendingStep++;
								((PuerperaFollowUpNewActivity) activity).showStep(6);
							}
						},
						"不需要", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((PuerperaFollowUpNewActivity) activity).showStep(11);
							}
						}
				);
			} else {
				((PuerperaFollowUpNewActivity) activity).showStep(11);
			}
		} else {
			// Types two and three advance only while an entry exists after pendingStep: with three
			// entries, pendingStep 1 passes (1 <= 1) and becomes 2, and at 2 the page moves to
			// step 11. An empty list fails the bound too, since size - 2 is -2.
			if (((PuerperaFollowUpNewActivity) activity).followUpItem != null
					&& ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener() != null
					&& !((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener().isEmpty()
					&& ((PuerperaFollowUpNewActivity) activity).pendingStep <= (((PuerperaFollowUpNewActivity) activity).followUpItem
					.getFangshiXinshener().size() - 2)) {
				((PuerperaFollowUpNewActivity) activity).shownStep = ((PuerperaFollowUpNewActivity) activity).pendingStep;
				((PuerperaFollowUpNewActivity) activity).pendingStep++;
				((PuerperaFollowUpNewActivity) activity).showStep(6);
			} else {
				((PuerperaFollowUpNewActivity) activity).showStep(11);
			}
		}
	}

	@Override
	protected View createContentView(LayoutInflater layoutInflater,
									 Bundle savedInstanceState) {
		return layoutInflater.inflate(R.layout.fragment_puerpera_followup11a,
				null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		boolean needValidate = !((PuerperaFollowUpNewActivity) activity).isTypeThree() && !((PuerperaFollowUpNewActivity) activity).isTypeTwo();
		refreshList(needValidate);
		// This also binds the list when refreshList found no entry and never called setItems.
		adapter.setItems(zxItems);
	}

	@Override
	protected void initView() {
		recyclerView = (BaseRecyclerView) findView(R.id.rv_zx);
		// The header is inflated without a parent, and the two section layouts are found inside
		// it, so they exist only after this line.
		View headView = LayoutInflater.from(activity).inflate(R.layout.head_puerpera_xse_zx, null, false);
		recyclerView.setHeaderView(headView);
		symptomLayout = (LinearLayout) headView.findViewById(R.id.ll_ysty);
		warningLayout = (LinearLayout) headView.findViewById(R.id.ll_qjts);
		View footView = LayoutInflater.from(activity).inflate(R.layout.foot_puerpera_xse_zx, null, false);
		recyclerView.setFooterView(footView);
		// The adapter is built on zxItems itself, which is why refreshList can clear and refill
		// that list in place.
		adapter = new PuerperaZxAdapter(activity, zxItems);
		recyclerView.setAdapter(adapter);
		footView.findViewById(R.id.btn_next_gyzdcs).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onNextClicked();
					}
		});
	}
}
