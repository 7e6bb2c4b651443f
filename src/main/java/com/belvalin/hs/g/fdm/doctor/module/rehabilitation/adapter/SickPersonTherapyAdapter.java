/*
 * Binds each treatment detail into a row from sick_person_therapy_item. Part, method, dose,
 * item-time and frequency codes become display text through DictionaryManager2.lookup on the
 * dictionary that RehabilitationMainActivity returns for this context. Binding also writes back
 * into each bean: an empty code field is filled from its plain field, and the plain field is then
 * set to the code. The select icon toggles the bean's flag unless the row's shown completion date
 * is non-empty and differs from today. Six cells forward taps, with the row position, to the
 * inherited listener.
 */
package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SickPersonTherapyBean;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager2;
import com.belvalin.hs.fdm.doctor.module.rehabilitation.RehabilitationMainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 治疗项目列表适配器
 */
public class SickPersonTherapyAdapter extends app.base.BaseAdapter2<SickPersonTherapyBean.TreatDetailVoItem, SickPersonTherapyAdapter.TherapyHolder> {
    /**
     * Changed by setShowCompleteDate and applied at each row's next bind. It decides whether the
     * completion date cell is filled and shown.
     */
    private boolean showCompleteDate = false;
    /**
     * Formats today's date for the comparison in isPastDate. A completion date only counts as
     * today if its text uses this same yyyy-MM-dd layout.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public SickPersonTherapyAdapter(Context context, List<SickPersonTherapyBean.TreatDetailVoItem> dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindViewHolder(@NonNull final TherapyHolder holder, int position) {
        final SickPersonTherapyBean.TreatDetailVoItem detail = items.get(position);
        final TextView numText = holder.numText;
        // The row number is 1-based; the int sum is worked out before the concatenation, so
        // position 0 shows "1".
        numText.setText(position + 1 + "");

        final TextView appointmentText = holder.appointmentText;
        appointmentText.setText(detail.getIsyy());

        final TextView projectText = holder.projectText;
        projectText.setText(detail.getItemName());

        final TextView timesText = holder.timesText;
        timesText.setText(detail.getDegree() + "");

        final TextView doNumText = holder.doNumText;
        doNumText.setText(detail.getEdegree() + "");

        final TextView doFrequencyText = holder.doFrequentnessText;
        doFrequencyText.setText(detail.getNum() + "");

        final TextView nameText = holder.nameText;
        nameText.setText(detail.getName());

        final TextView applyForDateText = holder.applyForDateText;
        applyForDateText.setText(detail.getFormData());

        // The completion date is filled only in this mode. The select-icon handler reads this
        // cell's text at tap time.
        if (showCompleteDate) {
            final TextView completeDateText = holder.completeDateText;
            completeDateText.setText(detail.getEndDate());
            completeDateText.setVisibility(View.VISIBLE);
        } else {
            holder.completeDateText.setVisibility(View.GONE);
        }

        // Once the code field is set it takes priority: on later binds this null check fails and
        // the same code is looked up again.
        if (detail.getPartCode() == null) {
            detail.setPartCode(detail.getPart());
        }
        final TextView placeText = holder.placeText;
        // Looks up the part code under key "17" and drops the last character of the name before
        // showing it, so a three-character name shows its first two. An empty or null name shows
        // blank, and a one-character name also ends up blank.
        String placeName = DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(context), "17", detail.getPartCode());
        placeText.setText(TextUtils.isEmpty(placeName) ? "" : placeName.substring(0, placeName.length() - 1));
        // part is overwritten with the code, so after the first bind both fields hold the same
        // value.
        detail.setPart(detail.getPartCode());

        if (detail.getMethodCode() == null) {
            detail.setMethodCode(detail.getMethod());
        }
        final TextView methodText = holder.methodText;
        // Method, dose, item time and frequency follow the same fill, look-up and write-back order
        // with keys "18", "19", "40" and "25". Their looked-up text is shown without trimming.
        methodText.setText(DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(context), "18", detail.getMethodCode()));
        detail.setMethod(detail.getMethodCode());

        if (detail.getDoseCode() == null) {
            detail.setDoseCode(detail.getDose());
        }
        final TextView weightText = holder.weightText;
        weightText.setText(DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(context), "19", detail.getDoseCode()));
        detail.setDose(detail.getDoseCode());

        if (detail.getItemTimeCode() == null) {
            detail.setItemTimeCode(detail.getItemTime());
        }
        final TextView timeText = holder.timeText;
        timeText.setText(DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(context), "40", detail.getItemTimeCode()));
        detail.setItemTime(detail.getItemTimeCode());

        if (detail.getFrequencyCode() == null) {
            detail.setFrequencyCode(detail.getFrequency());
        }
        final TextView frequencyText = holder.frequencyText;
        frequencyText.setText(DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(context), "25", detail.getFrequencyCode()));
        detail.setFrequency(detail.getFrequencyCode());

        final ImageView check = holder.selectIcon;
        check.setImageDrawable(detail.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes) : context.getResources().getDrawable(R.mipmap.icon_select_no));
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row's visible completion date text at tap time, not the bean's end
                // date. Text equal to today's formatted date lets the toggle go ahead. Any other
                // non-empty text shows the toast and leaves the flag unchanged.
                if (isPastDate(holder.completeDateText.getText().toString().trim())) {
                    DialogToastUtils.showShortToast(context, "您选择的项目已经完成了！");
                } else {
                    detail.setSelect(!detail.isSelect());
                    check.setImageDrawable(detail.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes) : context.getResources().getDrawable(R.mipmap.icon_select_no));
                }
            }
        });

        // These six cells pass taps to the inherited listener with the bound position; the select
        // icon has its own handler above.
        setPositionClick(holder.placeText, position);
        setPositionClick(holder.methodText, position);
        setPositionClick(holder.timeText, position);
        setPositionClick(holder.frequencyText, position);
        setPositionClick(holder.weightText, position);
        setPositionClick(holder.doFrequentnessText, position);
    }

    /**
     * position is captured at each bind, so a tap reports the position the row had when it was
     * last bound. The inherited listener must be set before any of these cells is tapped.
     */
    private void setPositionClick(TextView textView, int position) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    /**
     * 检查传入的日期是否非空且不是当天。
     *
     * @return 如果传入的日期非空且不等于当天日期，则返回true；否则返回false。
     */
    private boolean isPastDate(String dateStr) {
        // Any non-empty text that differs from today's yyyy-MM-dd string returns true. That
        // includes a later date or text in another layout, such as one using slashes. Empty input
        // returns false.
        if (!TextUtils.isEmpty(dateStr)) {
            Date currentDate = Calendar.getInstance().getTime();
            return !dateStr.equals(dateFormat.format(currentDate));
        }
        return false;
    }

    @NonNull
    @Override
    public TherapyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sick_person_therapy_item, parent, false);
        return new TherapyHolder(view);
    }

    /**
     * Only stores the flag. Rows change at their next bind, so a caller must trigger a redraw
     * after switching.
     */
    public void setShowCompleteDate(boolean showCompleteDate) {
        this.showCompleteDate = showCompleteDate;
    }

    /**
     * 治疗项目视图控制器
     */
    class TherapyHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView numText, appointmentText, projectText, timesText, doNumText, doFrequentnessText, placeText,
                methodText, weightText, timeText, frequencyText, nameText, completeDateText, applyForDateText;

        public TherapyHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.item_iv_select);
            numText = itemView.findViewById(R.id.item_tv_num);
            appointmentText = itemView.findViewById(R.id.item_tv_appointment);
            projectText = itemView.findViewById(R.id.item_tv_project);
            timesText = itemView.findViewById(R.id.item_tv_times);
            doNumText = itemView.findViewById(R.id.item_tv_do_num);
            doFrequentnessText = itemView.findViewById(R.id.item_tv_do_frequentness);
            placeText = itemView.findViewById(R.id.item_tv_place);
            methodText = itemView.findViewById(R.id.item_tv_method);
            weightText = itemView.findViewById(R.id.item_tv_weight);
            timeText = itemView.findViewById(R.id.item_tv_time);
            frequencyText = itemView.findViewById(R.id.item_tv_frequency);
            nameText = itemView.findViewById(R.id.item_tv_name);
            completeDateText = itemView.findViewById(R.id.item_tv_complete_date);
            applyForDateText = itemView.findViewById(R.id.item_tv_apply_for_date);
        }
    }
}
