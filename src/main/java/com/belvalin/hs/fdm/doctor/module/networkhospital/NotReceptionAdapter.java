/*
 * Binds missed-call records to rows. Each row shows the patient's avatar, name, age, gender icon
 * and phone, plus the call time, wait time, a type icon, a reason icon and a handled status. When
 * the user data is missing, the row falls back to dashes or placeholder text. Taps on the phone,
 * the "other" area and the video area go to one NotReceptionListener set through setListener,
 * which decides what to do. The adapter itself only shows a toast when a phone number is missing.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.common.view.CircleImageView;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseNotRecItem;

import app.base.BaseAdapter2;

import java.util.List;

/**
 * 不接诊列表
 */
public class NotReceptionAdapter extends BaseAdapter2<CaseNotRecItem, RecyclerView.ViewHolder> {
    /**
     * May be null; each click handler checks it and otherwise does nothing.
     */
    private NotReceptionListener listener5;
    /**
     * Created once per adapter with the construction context and reused for every row's avatar.
     */
    private ImageLoader avatarLoader;

    public NotReceptionAdapter(Context context, List<CaseNotRecItem> list) {
        super(context, list);
        avatarLoader = new ImageLoader(context);
    }

    public void setListener(NotReceptionListener listener) {
        listener5 = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotReceptionHolder(inflater.inflate(R.layout.item_not_reception_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CaseNotRecItem item = items.get(position);
        final NotReceptionHolder h = (NotReceptionHolder) holder;
        if (item != null) {
            if (item.getUser() != null) {
                avatarLoader.display(h.avatar, item.getUser().getAvatar());
                h.name.setText(TextUtils.isEmpty(item.getUser().getName()) ? "" : item.getUser().getName());
                // The age suffix is added only when it is missing, so "35" shows as "35岁" and
                // "35岁" stays as it is; an empty age shows nothing.
                h.age.setText(TextUtils.isEmpty(item.getUser().getAge()) ? "" : (!item.getUser().getAge().contains("岁") ? String.format("%s岁", item.getUser().getAge()) : item.getUser().getAge()));
                // Only "1" and "2" set an icon. Any other gender value clears the icon.
                if ("1".equals(item.getUser().getGender())) {
                    h.gender.setImageResource(R.mipmap.icon_nh_male_new);
                } else if ("2".equals(item.getUser().getGender())) {
                    h.gender.setImageResource(R.mipmap.icon_nh_female_new);
                } else {
                    h.gender.setImageDrawable(null);
                }
                h.mobile.setText(TextUtils.isEmpty(item.getUser().getMobile()) ? "暂无" : item.getUser().getMobile());
                // The handler is set again on each bind so it reads the user of the row now bound,
                // and it checks the number again at tap time.
                h.mobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getUser().getMobile())) {
                            if (listener5 != null) {
                                listener5.onCallClick(item.getUser().getMobile());
                            }
                        } else {
                            DialogToastUtils.showShortToast(context, "电话缺失");
                        }
                    }
                });
            } else {
                // Every view is reset in the null-user branch because holders are recycled;
                // clearing the phone listener stops a tap from acting on the row that was shown
                // before.
                avatarLoader.display(h.avatar, "");
                h.name.setText("-");
                h.age.setText("-");
                h.mobile.setText("暂无");
                h.gender.setImageDrawable(null);
                h.mobile.setOnClickListener(null);
            }
            // A value of -1 from the item means no icon, so the view is hidden rather than left
            // showing an image from a recycled row.
            if (item.getPyResourceFromTag() != -1) {
                h.dpType.setVisibility(View.VISIBLE);
                h.dpType.setImageResource(item.getPyResourceFromTag());
            } else {
                h.dpType.setVisibility(View.GONE);
            }
            h.time.setText(TextUtils.isEmpty(item.getCallDateTime()) ? "暂无" : item.getCallDateTime());
            h.waitTime.setText(TextUtils.isEmpty(item.getCallDuration()) ? "暂无" : item.getCallDuration());
            //未接诊类型
            if (item.getNotReceptionTypeResource() != -1) {
                h.notReceptionType.setVisibility(View.VISIBLE);
                h.notReceptionType.setImageResource(item.getNotReceptionTypeResource());
            } else {
                h.notReceptionType.setVisibility(View.GONE);
            }
            // isDone sets both the status text and its color, so handled and unhandled rows differ
            // in text and color.
            h.dealStatus.setText(item.isDone() ? "已处理" : "未处理");
            h.dealStatus.setTextColor(item.isDone() ? context.getResources().getColor(R.color.gtc34) : context.getResources().getColor(R.color.gtc35));
            // Both area handlers capture the bound item and pass the whole item to the listener.
            h.otherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener5 != null) {
                        listener5.onHandleClick(item);
                    }
                }
            });
            h.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener5 != null) {
                        listener5.onVideoClick(item);
                    }
                }
            });
        }
    }

    /**
     * Looks up each child view once; the fields are final, so a holder always points at the same
     * row layout.
     */
    static class NotReceptionHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatar;
        private final TextView name;
        private final TextView age;
        private final ImageView gender;
        private final ImageView dpType;
        private final TextView mobile;
        private final TextView time;
        private final ImageView notReceptionType;
        private final TextView dealStatus;
        private final LinearLayout otherLayout;
        private final LinearLayout videoLayout;
        private final TextView waitTime;

        public NotReceptionHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_avater);
            name = itemView.findViewById(R.id.tv_name);
            age = itemView.findViewById(R.id.tv_age);
            gender = itemView.findViewById(R.id.iv_gender);
            dpType = itemView.findViewById(R.id.iv_dp_type);
            mobile = itemView.findViewById(R.id.tv_mobile);
            time = itemView.findViewById(R.id.tv_time);
            notReceptionType = itemView.findViewById(R.id.iv_not_reception_type);
            dealStatus = itemView.findViewById(R.id.tv_deal_status);
            otherLayout = itemView.findViewById(R.id.llOther);
            videoLayout = itemView.findViewById(R.id.llVideo);
            waitTime = itemView.findViewById(R.id.tv_wait_time);
        }
    }

    /**
     * onCallClick receives only the phone text and fires only when that text is non-empty.
     */
    public interface NotReceptionListener {
        void onHandleClick(CaseNotRecItem item);

        void onCallClick(String phone);

        void onVideoClick(CaseNotRecItem item);
    }
}
