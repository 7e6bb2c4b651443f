/*
 * Binds consultation answer items into RecyclerView rows inflated from item_consult_answer, each
 * held by an AnswerHolder that caches its text and icon views. The patient name passed at
 * construction labels the rows whose item is marked as asked.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultAnswerItem;
import app.base.BaseAdapter2;

import java.util.List;

@Deprecated
public class ConsultAnswerAdapter extends BaseAdapter2<ConsultAnswerItem, RecyclerView.ViewHolder> {

  /**
   * Used only in the name label of rows where getIsAsk() returns 1.
   */
  private final String patientName;

  public ConsultAnswerAdapter(Context context, List<ConsultAnswerItem> items, String patientName) {
    super(context, items);
    this.patientName = patientName;
  }

  public static class AnswerHolder extends RecyclerView.ViewHolder {

    private final TextView contentView;
    private final TextView postTimeView;
    private final TextView nameView;
    private final TextView hospitalView;
    private final ImageView adoptIcon;

    public AnswerHolder(View itemView) {
      super(itemView);
      contentView = (TextView) itemView.findViewById(R.id.tv_content);
      postTimeView = (TextView) itemView.findViewById(R.id.tv_post_time);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      hospitalView = (TextView) itemView.findViewById(R.id.tv_hospital_name);
      adoptIcon = (ImageView) itemView.findViewById(R.id.iv_adopt);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_consult_answer, parent, false);
    return new AnswerHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ConsultAnswerItem item = items.get(position);
    // The cast holds because onCreateViewHolder only ever creates AnswerHolder instances.
    AnswerHolder viewHolder = (AnswerHolder) holder;
    // A null item leaves the recycled row showing whatever it last bound.
    if (item != null) {
      viewHolder.contentView.setText(item.getContent());
        // Both branches set the color and the name, so a recycled row never keeps the previous
        // row's styling. An isAsk of 1 gives red text and a label made of the patient name, the
        // reply marker and the doctor name; any other value gives black text and the doctor name
        // alone.
        if (item.getIsAsk() == 1) {
          viewHolder.contentView.setTextColor(Color.RED);
          viewHolder.nameView.setText(patientName + " 回复 " + item.getDoctorName());
        } else {
          viewHolder.contentView.setTextColor(Color.BLACK);
          viewHolder.nameView.setText(item.getDoctorName());
        }
        viewHolder.postTimeView.setText(item.getPostTime());
        viewHolder.hospitalView.setText(item.getHospitalName());
        int isAdopt = item.getIsAdopt();
        // The adopt icon is GONE, not merely invisible, unless the flag is exactly 1.
        viewHolder.adoptIcon.setVisibility(isAdopt == 1 ? View.VISIBLE : View.GONE);
    }
  }
}
