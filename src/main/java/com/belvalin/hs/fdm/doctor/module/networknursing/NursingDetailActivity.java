/*
 * Shows one nursing task passed in by the list screen and lets the nurse mark it finished.
 * Start-up reads the task from the intent, fills the header views and then fetches the linked
 * order's detail rows for the recycler. Pressing done gets a location, posts it with the task id,
 * and on success broadcasts NursingDoneEvent so NursingListActivity drops the task before this
 * screen closes.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.NursingTaskItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.NursingDoneEvent;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;
import com.belvalin.hs.g.fdm.doctor.util.location.LocationCallback;
import com.belvalin.hs.g.fdm.doctor.util.location.LocationHelper;

import app.net.callback.ActivityCallback;
import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NursingDetailActivity extends BaseActivity
{
	private TextView hospitalNameView;
	private TextView nameView;
	private TextView genderView;
	private TextView ageView;
	private TextView addressView;
	private TextView nursingNameView;
	private TextView nursingTimeView;

	private TextView doneButton;

	private RecyclerView recyclerView;

	//当前护理项
	private NursingTaskItem.NursingDetailItem nursingItem;
	//护嘱详情
	private CareDetailItem careDetail;
	//护理计划状态
	private String planStatus;

	private NursingApi repository;

	@Override
	protected void initWithState(Bundle savedInstanceState)
	{
		repository = new NursingApi();

		// The list screen passes its own status here; "1" marks a completed plan and disables the
		// done button in fillDetail.
		planStatus = getIntent().getStringExtra("extra_plan_status");

		nursingItem = (NursingTaskItem.NursingDetailItem) getIntent().getSerializableExtra("extra_current_nursing");
		// Without the task there is no id to load or submit, so the screen shows a toast and
		// closes at once.
		if (nursingItem == null)
		{
			DialogToastUtils.showShortToast(this, "数据缺失!");
			finish();
			return;
		}

		// fillDetail writes to the views looked up in initViews, so those fields must already be
		// set when this runs.
		fillDetail();
		loadCareDetail();
	}

	@Override
	protected void initViews()
	{
		titleBar.setTitle("护理详情");
		setContentView(R.layout.activity_nursing_detail);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		hospitalNameView = (TextView) findViewById(R.id.tv_hospital_name);
		nameView = (TextView) findViewById(R.id.tv_name);
		genderView = (TextView) findViewById(R.id.tv_gender);
		ageView = (TextView) findViewById(R.id.tv_age);
		addressView = (TextView) findViewById(R.id.tv_address);
		doneButton = (TextView) findViewById(R.id.tv_done);
		nursingNameView = (TextView) findViewById(R.id.tv_current_nursing_name);
		nursingTimeView = (TextView) findViewById(R.id.tv_current_nursing_time);

		doneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				requestLocationAndSubmit();
			}
		});
		recyclerView.setNestedScrollingEnabled(false);
	}

	private void fillDetail()
	{
		hospitalNameView.setText(nursingItem.hospitalName);
		nameView.setText(nursingItem.serviceName);
		// The sex code maps "1" to male and "2" to female; any other value, null included, leaves
		// the field blank.
		if ("1".equals(nursingItem.sex))
		{
			genderView.setText("男");
		}
		else if ("2".equals(nursingItem.sex))
		{
			genderView.setText("女");
		}
		else
		{
			genderView.setText("");
		}
		// An age of "45" shows as "45岁", while a null or empty age shows nothing rather than a
		// bare suffix.
		ageView.setText(!TextUtils.isEmpty(nursingItem.age) ? String.format("%s岁", nursingItem.age) : "");
		addressView.setText(nursingItem.address);
		nursingNameView.setText(nursingItem.medicalTechName);
		nursingTimeView.setText(String.format("%s  %s", nursingItem.getFormatConfirmDate(), nursingItem.getplanConfirmTimeIntervalText()));

		// For a completed plan the button turns inert and reads "已完成" (completed) instead of "完成"
		// (complete).
		doneButton.setEnabled(!"1".equals(planStatus));
		doneButton.setText("1".equals(planStatus) ? "已完成" : "完成");
	}

	private void loadCareDetail()
	{
		// The request is keyed by the order id on the task, not the task id.
		repository.getAdviceWithDetail(nursingItem.adviceId,
				new ViewGroupCallback<CareDetailItem>(this, true)
				{
					@Override
					public void onSuccess(CareDetailItem responseData)
					{
						super.onSuccess(responseData);
						careDetail = responseData;
						showCareDetails();
					}

					@Override
					public void onRetry()
					{
						// Retry issues the same request again through a fresh callback.
						super.onRetry();
						loadCareDetail();
					}
				});
	}

	private void showCareDetails()
	{
		if (careDetail != null)
		{
			List<CareDetailItem.DetailBean> detailList = new ArrayList<CareDetailItem.DetailBean>();

			// A null or empty detail list hides the recycler; a null careDetail changes nothing.
			if (careDetail.details == null || careDetail.details.isEmpty())
			{
				recyclerView.setVisibility(View.GONE);
				return;
			}
			recyclerView.setVisibility(View.VISIBLE);
			// The rows are copied into a new list, so the adapter does not hold careDetail.details
			// itself.
			detailList.addAll(careDetail.details);
			CareDetailAdapter adapter = new CareDetailAdapter(this, detailList);
			recyclerView.setAdapter(adapter);
		}
	}

	private void submitLocation(String lat, String lng)
	{
		repository.finishNursingPlan(nursingItem.id, lat, lng, new ActivityCallback<String>(this, true)
		{
			@Override
			public void onFinish()
			{
				super.onFinish();
				// Only a request that produced data counts as success; after a failure the screen
				// stays open so done can be pressed again.
				if (dataLoaded)
				{
					DialogToastUtils.showShortToast(NursingDetailActivity.this, "提交成功");
					// NursingListActivity subscribes to this event and removes the task with this
					// id from its list.
					EventBus.getDefault().post(new NursingDoneEvent(nursingItem.id));
					NursingDetailActivity.this.finish();
				}
			}
		});
	}

	private void requestLocationAndSubmit()
	{
		LocationHelper locationHelper = LocationHelper.getInstance(this);
		locationHelper.requestLocation(new LocationCallback()
		{
			@Override
			public void onProviderStatus(int status)
			{

			}

			@Override
			public void onLocation(Location loc)
			{
				// Coordinates are sent as text, so a fix at latitude 31.2 becomes "31.2".
				if (loc != null)
				{
					submitLocation(String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()));
				}
				else
				{
					// With no location fix the task is still submitted, using "0.00" for both
					// coordinates.
					submitLocation("0.00", "0.00");
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras)
			{

			}
		}, false);
	}
}
