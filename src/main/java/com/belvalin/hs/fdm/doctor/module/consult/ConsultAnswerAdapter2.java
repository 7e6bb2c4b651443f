/*
 * Shows a consult's conversation in a RecyclerView, with one of two row layouts per item chosen
 * from the item's ask flag. Asked items become patient rows, whose name, gender and age come from
 * the consult detail passed to setDetail. All other items become doctor rows, whose doctor and
 * hospital names come from the item itself. getItemViewType drives both onCreateViewHolder and
 * onBindViewHolder, so the holder casts in onBindViewHolder match the holder types created for
 * each type.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultAnswerItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultDetailItem;
import com.belvalin.hs.g.fdm.doctor.view.ImageContainer;
import com.belvalin.hs.g.fdm.doctor.view.MTextView;

import java.util.List;

public class ConsultAnswerAdapter2 extends BaseAdapter2<ConsultAnswerItem, RecyclerView.ViewHolder> {

	/**
	 * Shared by every patient row; while it is null, patient rows show "--" for name, gender and
	 * age.
	 */
	private ConsultDetailItem detail;

	public ConsultAnswerAdapter2(Context context, List<ConsultAnswerItem> consultAnswers) {
		super(context, consultAnswers);
	}

	/**
	 * Only stores the detail and does not itself trigger a rebind, so rows that are already bound
	 * keep their old header text until they are bound again.
	 */
	public void setDetail(ConsultDetailItem detail) {
		this.detail = detail;
	}

	/**
	 * An ask flag of 1 maps to type 0 (patient layout), and any other flag value maps to type 1
	 * (doctor layout); a null item also falls back to type 0. For example, getIsAsk() == 1 gives 0
	 * and a PatientAnswerHolder, while getIsAsk() == 0 gives 1 and a DoctorAnswerHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		ConsultAnswerItem answerItem = getItem(position);
		if (answerItem != null) {
			return answerItem.getIsAsk() == 1 ? 0 : 1;
		}
		return 0;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Any view type other than 0 or 1 falls through to the doctor layout.
		switch (viewType) {
			case 0:
				return new PatientAnswerHolder(inflater.inflate(R.layout.item_consult_answer_new_patient, parent, false));
			case 1:
				return new DoctorAnswerHolder(inflater.inflate(R.layout.item_consult_answer_new_doctor, parent, false));
			default:
				return new DoctorAnswerHolder(inflater.inflate(R.layout.item_consult_answer_new_doctor, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// For a null item the holder is left unbound, so a recycled holder keeps the previous
		// row's text.
		ConsultAnswerItem answerItem = items.get(position);
		if (answerItem != null) {
			// The cast is valid because the type here comes from the same getItemViewType call
			// that chose the holder class in onCreateViewHolder.
			if (getItemViewType(position) == 0) {
				((PatientAnswerHolder) holder).bind(detail, answerItem);
			} else {
				((DoctorAnswerHolder) holder).bind(answerItem);
			}
		}
	}

	/**
	 * Looks up its views once, in the constructor, and reuses them on every bind.
	 */
	static class PatientAnswerHolder extends RecyclerView.ViewHolder {
		private final TextView timeView;
		private final TextView nameView;
		private final TextView genderView;
		private final TextView ageView;
		private final MTextView contentView;

		public PatientAnswerHolder(@NonNull View itemView) {
			super(itemView);
			timeView = itemView.findViewById(R.id.tv_time);
			nameView = itemView.findViewById(R.id.tv_name);
			// Makes the name bold through the text paint rather than through a bold typeface.
			nameView.getPaint().setFakeBoldText(true);
			genderView = itemView.findViewById(R.id.tv_gender);
			ageView = itemView.findViewById(R.id.tv_age);
			contentView = itemView.findViewById(R.id.tv_content);
			ImageContainer imageContainer = itemView.findViewById(R.id.ic_image_uri);
		}

		/**
		 * The header fields come from the consult detail and are the same for every patient row;
		 * only the time and content come from the answer item.
		 */
		public void bind(ConsultDetailItem detailItem, ConsultAnswerItem answerItem) {
			if (detailItem != null) {
				nameView.setText(detailItem.getName());
				genderView.setText(detailItem.getGender());
				ageView.setText(detailItem.getAge());
			} else {
				nameView.setText("--");
				genderView.setText("--");
				ageView.setText("--");
			}
			timeView.setText(answerItem.getPostTime());
			contentView.setMText(answerItem.getContent());
		}
	}

	/**
	 * Unlike the patient row, everything this row shows comes from the answer item, so it needs no
	 * consult detail.
	 */
	static class DoctorAnswerHolder extends RecyclerView.ViewHolder {
		private final TextView timeView;
		private final TextView nameView;
		private final MTextView communityView;
		private final MTextView contentView;

		public DoctorAnswerHolder(@NonNull View itemView) {
			super(itemView);
			timeView = itemView.findViewById(R.id.tv_time);
			nameView = itemView.findViewById(R.id.tv_name);
			nameView.getPaint().setFakeBoldText(true);
			communityView = itemView.findViewById(R.id.tv_community_name);
			// The hospital line gets a fixed text color, set once for each holder rather than on
			// each bind.
			communityView.setTextColor(Color.parseColor("#A8B7C0"));
			contentView = itemView.findViewById(R.id.tv_content);
			ImageContainer imageContainer = itemView.findViewById(R.id.ic_image_uri);
		}

		public void bind(ConsultAnswerItem answerItem) {
			timeView.setText(answerItem.getPostTime());
			nameView.setText(answerItem.getDoctorName());
			communityView.setMText(answerItem.getHospitalName());
			contentView.setMText(answerItem.getContent());
		}
	}

}
