/*
 * Binds consultation summaries into rows inflated from item_consult and held by ConsultItemHolder.
 * Every row shows the content, post time, signing state, doctor and community. In mode 2 a row
 * also shows the answer count, a message icon, the adopt icon and an answered or unanswered icon
 * with matching count colors; any other mode hides all five of those views. Each branch sets the
 * visibility of the views it controls, so recycled rows do not keep another item's state.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultItem;
import app.base.BaseAdapter2;

import java.util.List;

public class ConsultListAdapter  extends BaseAdapter2<ConsultItem, RecyclerView.ViewHolder> {
    // 为2时显示回答数与回复状态
    private int mode;

    public ConsultListAdapter(Context context, List<ConsultItem> items, int mode) {
        super(context, items);
        this.mode = mode;
    }

    public static class ConsultItemHolder extends RecyclerView.ViewHolder {
        private final TextView contentView;
        private final TextView postTimeView;
        private final TextView answerNumView;
        private final TextView answerNumTextView;
        private final ImageView signedIcon;
        private final ImageView messageIcon;
        private final ImageView adoptIcon;
        private final TextView doctorNameView;
        private final TextView doctorLabelView;
        private final TextView communityNameView;
        private final ImageView answeredIcon;

        public ConsultItemHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            postTimeView = (TextView) itemView.findViewById(R.id.tv_post_time);
            answerNumView = (TextView) itemView.findViewById(R.id.tv_answer_num);
            answerNumTextView = (TextView) itemView.findViewById(R.id.tv_answer_num_text);
            signedIcon = (ImageView) itemView.findViewById(R.id.iv_signed);
            messageIcon = (ImageView) itemView.findViewById(R.id.iv_message);
            adoptIcon = (ImageView) itemView.findViewById(R.id.iv_adopt);
            doctorNameView = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            doctorLabelView = (TextView) itemView.findViewById(R.id.tv_doctor);
            communityNameView = (TextView) itemView.findViewById(R.id.tv_community_name);
            answeredIcon = (ImageView) itemView.findViewById(R.id.iv_isAnswer);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root view gets no layout params from the XML.
        View view = inflater.inflate(R.layout.item_consult, null);
        return new ConsultItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes items directly, with no header offset applied.
        ConsultItem item = items.get(position);
        ConsultItemHolder viewHolder = (ConsultItemHolder) holder;
        if (item != null) {
            viewHolder.contentView.setText(item.getContent());
            if (mode == 2) {
                viewHolder.answerNumView.setText(item.getAnswerNum());
                viewHolder.answerNumView.setVisibility(View.VISIBLE);
                viewHolder.messageIcon.setVisibility(View.VISIBLE);
                viewHolder.answerNumTextView.setVisibility(View.VISIBLE);
                if(item.getIsAdopt() == 1){
                    viewHolder.adoptIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.adoptIcon.setVisibility(View.GONE);
                }

                viewHolder.answeredIcon.setVisibility(View.VISIBLE);
                // answered picks both the icon and the color of the two count views: co_yhd with
                // gtc8 when true, co_whd with tc6 otherwise.
                if (item.answered) {
                    viewHolder.answeredIcon.setImageResource(R.mipmap.co_yhd);
                    viewHolder.answerNumView.setTextColor(context.getResources().getColor(R.color.gtc8));
                    viewHolder.answerNumTextView.setTextColor(context.getResources().getColor(R.color.gtc8));
                }else {
                    viewHolder.answeredIcon.setImageResource(R.mipmap.co_whd);
                    viewHolder.answerNumView.setTextColor(context.getResources().getColor(R.color.tc6));
                    viewHolder.answerNumTextView.setTextColor(context.getResources().getColor(R.color.tc6));
                }
            }else {
                viewHolder.answerNumView.setVisibility(View.GONE);
                viewHolder.messageIcon.setVisibility(View.GONE);
                viewHolder.answerNumTextView.setVisibility(View.GONE);
                viewHolder.answeredIcon.setVisibility(View.GONE);
                viewHolder.adoptIcon.setVisibility(View.GONE);
            }

            viewHolder.postTimeView.setText(item.getPostTime());
            //　签约情况
            if(Boolean.TRUE.equals(item.getSigned())){
                viewHolder.signedIcon.setImageResource(R.mipmap.ic_signed);
                viewHolder.doctorLabelView.setText("签约医生: ");
            }else {
                viewHolder.signedIcon.setImageResource(R.mipmap.icon_wqy);
                viewHolder.doctorLabelView.setText("责任医生: ");
            }
            // An empty doctor name overrides the signed state set above: the name is hidden, the
            // unsigned icon is shown and the label is replaced with the no-doctor text. A signed
            // item without a doctor name therefore looks unsigned.
            if(!TextUtils.isEmpty(item.getDocName())){
                viewHolder.doctorNameView.setText(item.getDocName());
                viewHolder.doctorNameView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.doctorNameView.setVisibility(View.GONE);
                viewHolder.signedIcon.setImageResource(R.mipmap.icon_wqy);
                viewHolder.doctorLabelView.setText("暂无医生");
            }
            // An empty hospital name shows the placeholder text instead of a community name.
            boolean isCommunity = TextUtils.isEmpty(item.getHospitalName());
            viewHolder.communityNameView.setText(isCommunity ?  "暂无社区" : item.getHospitalName());
        }
    }
}
