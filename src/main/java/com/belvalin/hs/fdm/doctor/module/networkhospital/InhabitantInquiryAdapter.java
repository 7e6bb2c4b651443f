/*
 * Binds a list of patient inquiry items into rows that show identity, contact, queue and payment
 * details, and forwards row taps to an InquiryActionListener set by the owning screen. The
 * visitType string picks between two row layouts. "1" shows the queue number, today's treatment
 * count and a prescription marker; any other value shows payment status and the prescription and
 * case actions. Every bind sets or clears each view it touches, because RecyclerView reuses
 * holders across items. removeDuplicates can rewrite the list in place and then redraws every row.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.base.BaseAdapter2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class InhabitantInquiryAdapter extends BaseAdapter2<InhabitantInquiryItem, RecyclerView.ViewHolder>{
    /**
     * Created once from the adapter's context and reused for every avatar load.
     */
    private ImageLoader imageLoader;
    /**
     * Read on every bind, so a change only shows on rows bound after it unless the list is
     * refreshed.
     */
    private String visitType;
    /**
     * May be null; each tap checks it before calling, so taps then do nothing apart from the
     * missing-phone toast.
     */
    private InquiryActionListener listener3;

    InhabitantInquiryAdapter(Context context, List<InhabitantInquiryItem> datas) {
        super(context, datas);
        imageLoader = new ImageLoader(context);
    }

    void setListener(InquiryActionListener listener) {
        this.listener3 = listener;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InhabitantInquiryAdapter.InquiryViewHolder(inflater.inflate(R.layout.item_inhabitant_inquiry_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // items and inflater come from BaseAdapter2.
        final InhabitantInquiryItem item = items.get(position);
        final InhabitantInquiryAdapter.InquiryViewHolder viewHolder = (InhabitantInquiryAdapter.InquiryViewHolder) holder;
        // A null item leaves the recycled row showing whatever it held before.
        if (item == null)
            return;

        imageLoader.display(viewHolder.avatarView, item.avator, R.mipmap.avater_unknown);
        viewHolder.nameView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);

        // The age field is preferred and shown with a suffix, so age "45" becomes "45 岁". Without
        // it, the text is derived from birth by MiscUtils, or left blank when that gives an empty
        // result.
        if (!TextUtils.isEmpty(item.age)) {
            viewHolder.ageView.setText(TextUtils.isEmpty(item.age) ? "" : String.format("%s 岁", item.age));
        } else {
            viewHolder.ageView.setText(TextUtils.isEmpty(MiscUtils.birthdayToAgeText(item.birth)) ? "" : MiscUtils.birthdayToAgeText(item.birth));
        }
        // Gender codes "1" and "2" pick the male and female icons. Anything else clears the image,
        // so a recycled row never keeps the previous patient's icon.
        if ("1".equals(item.gender)) {
            viewHolder.genderView.setImageResource(R.mipmap.icon_nh_male_new);
        } else if ("2".equals(item.gender)) {
            viewHolder.genderView.setImageResource(R.mipmap.icon_nh_female_new);
        } else {
            viewHolder.genderView.setImageDrawable(null);
        }

        viewHolder.addressView.setText(item.homeAddress);
        if (TextUtils.isEmpty(item.queueNum)) {
            viewHolder.peopleNumView.setText("");
        } else {
            viewHolder.peopleNumView.setText(item.queueNum);
        }

        // getPyResourceFromTag yields an image resource id, with -1 meaning no tag. The icon is
        // hidden for -1 and set to that resource otherwise.
        viewHolder.tagIcon.setVisibility(-1 == item.getPyResourceFromTag() ? View.GONE : View.VISIBLE);

        if (-1 != item.getPyResourceFromTag())
            viewHolder.tagIcon.setImageResource(item.getPyResourceFromTag());

        // visitType "1": shows queue number, count tag and spacer, and hides the payment and
        // action areas.
        if ("1".equals(visitType)){
            viewHolder.peopleNumView.setVisibility(View.VISIBLE);
            viewHolder.countTagLayout.setVisibility(View.VISIBLE);
            viewHolder.space.setVisibility(View.VISIBLE);
            viewHolder.payStatusLayout.setVisibility(View.GONE);
            viewHolder.doneLayout.setVisibility(View.GONE);
            viewHolder.editLayout.setVisibility(View.GONE);

            // The prescription marker follows existPrescriptionInHospitalToday on every bind, so
            // recycled rows are reset.
            if (item.existPrescriptionInHospitalToday){
                viewHolder.prescriptionIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.prescriptionIcon.setVisibility(View.GONE);
            }

            viewHolder.treatmentCountView.setText(item.treatmentCountsToday);
        } else {
            // Any other visitType, including null: hides the queue-related views and shows payment
            // status plus the prescription and case actions.
            viewHolder.peopleNumView.setVisibility(View.GONE);
            viewHolder.countTagLayout.setVisibility(View.GONE);
            viewHolder.space.setVisibility(View.GONE);
            viewHolder.prescriptionIcon.setVisibility(View.GONE);
            viewHolder.payStatusLayout.setVisibility(View.VISIBLE);
            viewHolder.doneLayout.setVisibility(View.VISIBLE);
            viewHolder.editLayout.setVisibility(View.VISIBLE);

            // Prescription payment text: "已支付" becomes "处方已支付", "无" hides the label, and any other
            // non-empty value becomes "处方未支付". An empty value also hides the label.
            if (!TextUtils.isEmpty(item.prescriptionPayStatus)) {
                viewHolder.payStatusView.setVisibility(View.VISIBLE);
                if ("已支付".equals(item.prescriptionPayStatus)) {
                    viewHolder.payStatusView.setText("处方已支付");
                } else if ("无".equals(item.prescriptionPayStatus)){
                    viewHolder.payStatusView.setVisibility(View.GONE);
                } else {
                    viewHolder.payStatusView.setText("处方未支付");
                }
            }else {
                viewHolder.payStatusView.setVisibility(View.GONE);
            }

            // Registration payment uses the same mapping, producing "挂号已支付" or "挂号未支付", or a
            // hidden label.
            if (!TextUtils.isEmpty(item.regPayStatus)) {
                viewHolder.regStatusView.setVisibility(View.VISIBLE);
                if ("已支付".equals(item.regPayStatus)) {
                    viewHolder.regStatusView.setText("挂号已支付");
                } else if ("无".equals(item.regPayStatus)){
                    viewHolder.regStatusView.setVisibility(View.GONE);
                } else {
                    viewHolder.regStatusView.setText("挂号未支付");
                }
            }else {
                viewHolder.regStatusView.setVisibility(View.GONE);
            }
            // The listeners are replaced on each bind and capture this bind's item, so a tap
            // reports the item the row currently shows.
            viewHolder.prescriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener3 != null) {
                        listener3.onPrescriptionClick(item);
                    }
                }
            });
            viewHolder.outpatientLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener3 != null) {
                        listener3.onCaseClick(item);
                    }
                }
            });
        }

        // An empty mobile shows "暂无". The click checks item.mobile, not the displayed text, so
        // "暂无" is never passed to the listener.
        viewHolder.mobileView.setText(TextUtils.isEmpty(item.mobile) ? "暂无" : item.mobile);
        viewHolder.mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.mobile)) {
                    DialogToastUtils.showShortToast(context, "联系电话缺失");
                    return;
                }
                if (listener3 != null) {
                    listener3.onMobileClick(item.mobile);
                }
            }
        });

        viewHolder.timeView.setText(TextUtils.isEmpty(item.prescTime) ? "" : item.prescTime);

    }

    /**
     * Finds each child view once per inflated row, so binding needs no lookups.
     */
    public static class InquiryViewHolder extends RecyclerView.ViewHolder{
        private final ImageView avatarView ;
        private final TextView nameView;
        private final TextView ageView;
        private final ImageView genderView;
        private final TextView addressView;
        private final TextView peopleNumView;
        private final ImageView tagIcon;
        private final TextView treatmentCountView;
        private final LinearLayout countTagLayout;
        private final TextView timeView;
        private final TextView mobileView;
        private final ImageView prescriptionIcon;
        private final Space space;
        private final RelativeLayout doneLayout;
        private final LinearLayout editLayout;
        private final LinearLayout outpatientLayout;
        private final LinearLayout prescriptionLayout;
        private LinearLayout payStatusLayout;
        private TextView regStatusView;
        private TextView payStatusView;

        InquiryViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avater);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            genderView = (ImageView) itemView.findViewById(R.id.iv_gender);
            prescriptionIcon = (ImageView) itemView.findViewById(R.id.iv_prescription);
            space = (Space) itemView.findViewById(R.id.space);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_dp_type);
            treatmentCountView = (TextView) itemView.findViewById(R.id.tv_count);
            mobileView = (TextView) itemView.findViewById(R.id.tv_mobile);
            // Fake bold on the paint thickens the phone number without a bold typeface.
            mobileView.getPaint().setFakeBoldText(true);
            countTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_count_tag);
            RelativeLayout payTagLayout = (RelativeLayout) itemView.findViewById(R.id.ll_pay_tag);
            ImageView regIconView = (ImageView) itemView.findViewById(R.id.iv_reg_status);
            ImageView payIconView = (ImageView) itemView.findViewById(R.id.iv_pay_status);
            doneLayout = (RelativeLayout) itemView.findViewById(R.id.rl_done);
            editLayout = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            peopleNumView = (TextView) itemView.findViewById(R.id.tv_people_num);
            outpatientLayout = (LinearLayout) itemView.findViewById(R.id.ll_outpatient_case);
            prescriptionLayout = (LinearLayout) itemView.findViewById(R.id.ll_prescription);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            payStatusLayout = (LinearLayout) itemView.findViewById(R.id.ll_pay_status);
            regStatusView = (TextView) itemView.findViewById(R.id.tv_reg_status);
            payStatusView = (TextView) itemView.findViewById(R.id.tv_pay_status);
        }
    }

    int getCount(){
        return items.size();
    }

    /**
     * Relies on InhabitantInquiryItem's equals and hashCode. The set keeps the first of each equal
     * group in list order, and the list is refilled with those. For example, [A, B, A2] where A2
     * equals A becomes [A, B].
     */
    void removeDuplicates() {
        if (items == null)
            return;

        // Holds a class-wide lock, shared by every adapter instance, while the list is cleared and
        // refilled.
        synchronized (lock) {
            Set<InhabitantInquiryItem> hashSet = new CopyOnWriteArraySet<>(items);
            for (InhabitantInquiryItem entity : hashSet) {
                LogUtils.log("去重后的集合-具体--" + entity.name + "---" + entity.id + "---" + entity.delFlag);
            }
            items.clear();
            items.addAll(hashSet);
        }

        // Runs outside the lock and redraws every row, since positions may have shifted.
        notifyDataSetChanged();
    }

    private static final Object lock = new Object();

    /**
     * Implemented by the owning screen. Each method runs on a click and receives either the row's
     * bound item or its raw mobile string.
     */
    public interface InquiryActionListener {
        void onPrescriptionClick(InhabitantInquiryItem data);

        void onMobileClick(String mobile);

        void onCaseClick(InhabitantInquiryItem data);
    }
}
