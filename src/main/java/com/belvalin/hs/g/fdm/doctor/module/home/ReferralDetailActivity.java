/*
 * Shows the details of one referral or admission/discharge record passed in through the intent.
 * initConfig reads the serialized record and the message type, and initWithState fills the views
 * found in initViews. The message type chooses between showing the mobile number or the card id,
 * and the record's status code picks the tag icon and which date to show. If no record arrived,
 * the screen shows a toast and closes.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReferralItem;

public class ReferralDetailActivity extends BaseActivity {

    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView contactView ;
    private TextView hospitalView;
    private TextView dateView;
    private ImageView tagIcon;
    private LinearLayout dateLayout;

    private ReferralItem referral ;
    /**
     * "1" means referral wording and shows the mobile number; other values get the
     * admission/discharge labels and the card id.
     */
    private String msgType ;

    @Override
    protected void initWithState(Bundle state) {
        if (referral == null) {
            DialogToastUtils.showShortToast(this, "明细为空");
            finish();
        } else {
            nameView.setText(referral.getName());
            // Any gender code other than "1", including null, is shown as female.
            genderView.setText("1".equals(referral.getGender()) ? "男" : "女");
            ageView.setText(referral.getAge() + "岁");
            contactView.setText("1".equals(msgType) ? referral.getMobile() : referral.getCardId());
            hospitalView.setText(referral.getTransferHosp());
            dateView.setText(referral.getReferralDate());
            // The date row defaults to the referral date; status 1 replaces it with the submit
            // time, 5 with getCysj and 6 with getRysj. Status codes outside 1 to 7, including
            // null, fall through to the last icon.
            if ("1".equals(referral.getReferralStatus())) {
                tagIcon.setImageResource(R.mipmap.icon_yy);
                dateView.setText(referral.getSubmittime());
            } else if ("2".equals(referral.getReferralStatus())) {
                tagIcon.setImageResource(R.mipmap.icon_cx);
            } else if ("3".equals(referral.getReferralStatus())) {
                tagIcon.setImageResource(R.mipmap.icon_ly);
            } else if ("4".equals(referral.getReferralStatus())) {
                tagIcon.setImageResource(R.mipmap.icon_sy);
            } else if ("5".equals(referral.getReferralStatus())) {
                tagIcon.setImageResource(R.mipmap.icon_cy);
                dateView.setText(referral.getCysj());
            } else if ("6".equals(referral.getReferralStatus())) {
                tagIcon.setImageResource(R.mipmap.icon_ry);
                dateView.setText(referral.getRysj());
            } else if ("7".equals(referral.getReferralStatus())) {
                tagIcon.setImageResource(R.mipmap.icon_hz);
            }else {
                tagIcon.setImageResource(R.mipmap.icon_tz);
            }
            // Status 4 hides the whole date row, so the date set above is not shown for it.
            dateLayout.setVisibility("4".equals(referral.getReferralStatus()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        referral = (ReferralItem) getIntent().getSerializableExtra("info");
        msgType = getIntent().getStringExtra("msg_type");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        // Only "1" and "2" set a title; any other type keeps the base title.
        if ("1".equals(msgType)){
            titleBar.setTitle("转诊明细");
        } else if ("2".equals(msgType)){
            titleBar.setTitle("出入院明细");
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_referral_detail);
        nameView = findViewById(R.id.tv_name);
        genderView = findViewById(R.id.tv_gender);
        ageView = findViewById(R.id.tv_age);
        contactView = findViewById(R.id.tv_mobile);
        hospitalView = findViewById(R.id.tv_transferHosp);
        dateView = findViewById(R.id.tv_date);
        tagIcon = findViewById(R.id.iv_tag);
        dateLayout = findViewById(R.id.ll_date);
        TextView hospitalTV = findViewById(R.id.tv_hospital);
        TextView dateTV = findViewById(R.id.tv_type_date);
        // Anything but "1" gets the admission/discharge labels, matching the card-id contact that
        // initWithState shows for those types.
        if ("1".equals(msgType)){
            hospitalTV.setText("转入医院");
            dateTV.setText("预约转诊日期");
        } else {
            hospitalTV.setText("出入院医院");
            dateTV.setText("出入院日期");}
    }
}
