/*
 * Lists the plans of one nursing status, taken from the intent, and routes taps to the detail
 * screen or to a call dialog. A "0" status shows the pending list, with a title action that opens
 * this same screen for status "1". Loading replaces nursingItems as a whole. The adapter is built
 * once over that same list and refreshed afterwards. A NursingDoneEvent from the detail screen
 * removes the finished task without a reload.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.NursingTaskItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.NursingDoneEvent;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.net.callback.ViewGroupCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NursingListActivity extends BaseActivity
{
	private PullToRefreshView refreshView;
	private BaseRecyclerView recyclerView;
	private TextView completedButton;
	//护理列表
	private List<NursingTaskItem.NursingDetailItem> nursingItems = new ArrayList<NursingTaskItem.NursingDetailItem>();
	//护理计划状态
	private String nursingStatus;
	private NursingTaskAdapter adapter;
	private NursingApi repository;


	@Override
	protected void initWithState(Bundle savedInstanceState)
	{
		repository = new NursingApi();
		nursingStatus = getIntent().getStringExtra("extra_nursing_status");
		// completedButton is created in initViews, so this relies on initViews having run first;
		// only the pending list ("0") offers the link to completed plans.
		completedButton.setVisibility("0".equals(nursingStatus) ? View.VISIBLE: View.GONE);
		// This title replaces the one set in initViews: "互联网护理" (internet nursing) for status "0",
		// "已完成" (completed) for any other.
		titleBar.setTitle("0".equals(nursingStatus)? "互联网护理" : "已完成");
		// The type is passed to ViewGroupCallback; 0 is used for first load, retry and the no-data
		// reload, and 1 for pull-down refresh.
		loadNursingList(0);
	}

	@Subscribe
	public void onEvent(NursingDoneEvent event)
	{
		try
		{
			if (!TextUtils.isEmpty(event.nursingId))
			{
				// Only the first task whose id matches is removed; an unknown id leaves the list
				// unchanged, but the adapter is still refreshed.
				for (NursingTaskItem.NursingDetailItem nursingItem : nursingItems)
				{
					if (event.nursingId.equals(nursingItem.id))
					{
						nursingItems.remove(nursingItem);
						// Breaking right after the removal stops the for-each loop before it would
						// step past the changed list.
						break;
					}
				}
				adapter.setItems(nursingItems);
				// Removing the last task leaves an empty screen, so the no-data view is shown, and
				// tapping it reloads from the server.
				if (nursingItems.isEmpty())
				{
					DialogToastUtils.showNoDataView((ViewGroup) getContentView(), new View.OnClickListener()
					{

						@Override
						public void onClick(View view) {
							loadNursingList(0);
						}
					});
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void initViews()
	{
		titleBar.setTitle("互联网护理");
		completedButton = (TextView) titleBar.addAction(new TitleBar.TitleBarAction("已完成")
		{
			@Override
			public void onAction(View view)
			{
				// Opens another instance of this activity for status "1", which hides this action
				// and shows completed plans.
				startActivityOptionally(new Intent(
						NursingListActivity.this, NursingListActivity.class)
						.putExtra("extra_nursing_status", "1"), true);
			}
		});

		setContentView(R.layout.activity_nursing_list);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
		recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener()
		{
			@Override
			public void onItemClick(RecyclerView recyclerView, View itemView,
					final int position, final long itemId)
			{
				// Only items of type 1 open the detail screen; taps on any other type are ignored.
				if (1 != nursingItems.get(position).type)
				{
					return;
				}
				// The list's status goes along as the plan status, so detail screens opened from
				// the completed list show their done button disabled.
				startActivity(new Intent(NursingListActivity.this,
						NursingDetailActivity.class)
						.putExtra("extra_plan_status", nursingStatus)
						.putExtra("extra_current_nursing", (Serializable) nursingItems.get(position)));
			}
		});

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				loadNursingList(1);
			}
		});
		// getPlanList takes no page argument and each load replaces the whole list, so load-more
		// is turned off.
		refreshView.setLoadMoreEnable(false);
	}

	private void loadNursingList(int type)
	{
		repository.getPlanList(nursingStatus, new ViewGroupCallback<NursingTaskItem.NursingDetailItem>(this, type, true)
		{
			@Override
			public void onListLoaded(List<NursingTaskItem.NursingDetailItem> responseList)
			{
				super.onListLoaded(responseList);
				// The list is cleared in place because the adapter was built over this same list
				// object; a null response is treated as empty.
				nursingItems.clear();
				if (responseList != null)
				{
					nursingItems.addAll(responseList);
				}
				if (nursingItems.isEmpty())
				{
					// An empty result shows the error view and leaves the adapter as it was.
					showError(true);
				}
				else if (adapter == null)
				{
					// The adapter and phone listener are set only on the first non-empty load;
					// later loads go through setItems.
					adapter = new NursingTaskAdapter(NursingListActivity.this, nursingItems);
					recyclerView.setAdapter(adapter);
					adapter.setPhoneClickListener(new PhoneClickListener());
				}
				else
				{
					adapter.setItems(nursingItems);
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// Ends the pull-to-refresh indicator whether the request succeeded or failed.
				refreshView.onFinish();
			}

			@Override
			public void onRetry()
			{
				super.onRetry();
				loadNursingList(0);
			}
		});
	}

	private class PhoneClickListener implements NursingTaskAdapter.OnPhoneClickListener
	{
		@Override
		public void onPhoneClick(String phone)
		{
			callPhone(phone);
		}
	}

	private void callPhone(String phone)
	{
		// Shows a confirm dialog with the number as its message and a "呼叫" (call) button that runs
		// CallPhoneClickListener.
		MiscUtils.showAlertDialog(this, phone, "呼叫",
				new CallPhoneClickListener(this, phone), true);
	}
}
