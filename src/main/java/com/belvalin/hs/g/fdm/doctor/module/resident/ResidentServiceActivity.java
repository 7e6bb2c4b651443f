/*
 * Shows one resident's name, age, mobile, insurance number and gender images, with a tap target
 * that opens the health archive. The type extra picks the data source: with "1" the resident is
 * fetched by ID card through ResidentApi into the container view, otherwise a ResidentItem passed
 * in the intent is shown directly. Both paths, and the archive-change subscriber, end in
 * showResident, which redraws the views from the resident field.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelio.healthcloud.archive.client.entity.PersonInfo;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.HealthArchiveChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.fdm.doctor.util.DateUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.net.callback.ViewGroupCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 居民服务
 */

public class ResidentServiceActivity extends BaseActivity {
  public static String EXTRA_ID_CARD = "idCard_info";
  public static String EXTRA_RESIDENT_INFO = "resident_info";
  public static String EXTRA_TYPE = "type";

  private RelativeLayout completeLayout;
  private ImageView avatarView;
  private ImageView genderView;
  private TextView nameView;
  private TextView ageView;
  private TextView mobileView;
  private TextView cardView;
  private FrameLayout container;

  private ResidentItem resident;

  private String idCard;

  private String type;

  private ResidentApi presenter;

  @Override
  protected void initWithState(Bundle savedState) {
    // Type "1" needs the presenter for loading; the other path never creates it.
    if ("1".equals(type)) {
      presenter = new ResidentApi();
      loadResident(0);
    } else {
      showResident();
    }
  }

  /**
   * Acts only when the event's card number matches the shown resident's. It copies the event's
   * fields into resident and redraws. Mobile falls back to the fixed phone when the mobile number
   * is empty, and age is derived from the birth date.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHealthArchiveChangeEvent(HealthArchiveChangeEvent event) {
    if (event != null && event.getPersonInfo() != null && resident != null && resident
        .getPersonInfo() != null) {
      PersonInfo info = event.getPersonInfo();
      PersonInfo residentInfo = resident.getPersonInfo();
      if (info.getPersoncardNo() != null && info.getPersoncardNo().equals(residentInfo
          .getPersoncardNo())) {
        resident.setName(info.getName());
        resident.setMobile(TextUtils.isEmpty(info.getMobilePhone()) ? info
            .getPhone() : info.getMobilePhone());
        resident.setAge(MiscUtils.toStringOrNull(DateUtils.getAge(info.getBirth())));
        resident.setGender(info.getGender());
        resident.setAddress(info.getPaddressOther());
        resident.setPersonInfo(info);
        showResident();
      }
    }
  }


  @Override
  protected void initConfig() {
    super.initConfig();
    Bundle bundle = getIntent().getExtras();
    // Expects the launching intent to carry extras, because the bundle is used without a null
    // check. Which extra is read depends on type, so only one of idCard and resident is set here.
    type = (String) bundle.getSerializable(EXTRA_TYPE);
    if ("1".equals(type)) {
      idCard = (String) bundle.getSerializable(EXTRA_ID_CARD);
    } else {
      resident = (ResidentItem) bundle.getSerializable(EXTRA_RESIDENT_INFO);
    }
  }

  @Override
  protected void createTitleBar() {
    super.createTitleBar();
    titleBar.setTitle("居民服务");
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_resident_service);
    completeLayout = (RelativeLayout) findViewById(R.id.rl_wanshan);
    avatarView = (ImageView) findViewById(R.id.iv_avater);
    genderView = (ImageView) findViewById(R.id.iv_gender);
    nameView = (TextView) findViewById(R.id.tv_name);
    ageView = (TextView) findViewById(R.id.tv_age);
    mobileView = (TextView) findViewById(R.id.tv_mobile);
    cardView = (TextView) findViewById(R.id.tv_card);
    TextView dateView = (TextView) findViewById(R.id.tv_date);
    container = (FrameLayout) findViewById(R.id.fl_container);
    setupClicks();
  }

  //点击完善，跳转健康档案
  private void setupClicks() {
    completeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ResidentServiceActivity.this, HealthArchiveActivity.class);
        // Until a type "1" load finishes, resident is null, and the archive screen is opened
        // without person info.
        if (resident != null) {
          intent.putExtra(HealthArchiveActivity.personInfoKey, resident.getPersonInfo());
        }
        startActivity(intent);
      }
    });
  }

  private void loadResident(int failLayout) {
    // ViewGroupCallback is tied to container and the failLayout value. On success the result
    // replaces resident and is drawn, and a retry restarts the request with 0.
    presenter.getArchiveInfo(idCard, new ViewGroupCallback<ResidentItem>(container, failLayout) {
      @Override
      public void onSuccess(ResidentItem result) {
        super.onSuccess(result);
        resident = result;
        showResident();
      }


      @Override
      public void onRetry() {
        super.onRetry();
        loadResident(0);
      }
    });
  }


  private void showResident() {
    // A null resident leaves the views untouched.
    if (resident != null) {
      nameView.setText(resident.getName());
      if (!TextUtils.isEmpty(resident.getAge())) {
        // For example, an age of "35" shows "35岁"; an empty age leaves the previous text in place.
        ageView.setText(resident.getAge() + "岁");
      }
      mobileView.setText(resident.getMobile());
      cardView.setText(resident.getInsuranceId());
      // Gender "1" and "2" pick the male and female images; any other value keeps the images
      // already shown.
      if ("1".equals(resident.getGender())) {
        avatarView.setImageResource(R.mipmap.avater_male);
        genderView.setImageResource(R.mipmap.ic_gender_male);
      } else if ("2".equals(resident.getGender())) {
        avatarView.setImageResource(R.mipmap.avater_female);
        genderView.setImageResource(R.mipmap.ic_gender_female);
      }
    }
  }
}
