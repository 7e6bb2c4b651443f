/*
 * Shows a list of rehabilitation assessment records and refreshes it through the default EventBus.
 * The fragment registers itself as a subscriber and posts the string "update_tab" from initData.
 * Its main-thread subscriber answers that string by requesting the record list from a fixed
 * endpoint and handing the result to the adapter. The records list and the adapter are created in
 * initView, so they must exist before any list arrives.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.base.BaseFragment;
import app.net.callback.ToastCallback;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.RehabApi;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter.AssessRecordAdapter;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.AssessRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssessRecordFragment extends BaseFragment {
    private BaseRecyclerView recyclerView;
    private AssessRecordAdapter adapter;
    private List<AssessRecordBean> records;

    @Override
    public void onStart() {
        super.onStart();
        // Skips registering when createContentView has already done so, since EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events reach this fragment only between view creation or onStart, where it registers,
        // and onStop, where it unregisters.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_assess_record, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
         EventBus.getDefault().post("update_tab");
    }

    @Override
    protected void initView() {
        recyclerView = (BaseRecyclerView) findView(R.id.ar_recyelerview);
        // Starts empty, so the adapter shows no rows until the first load completes.
        records = new ArrayList<>();
        adapter = new AssessRecordAdapter(getActivity(), records);
        recyclerView.setAdapter(adapter);
    }

    //定义处理接收的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFragmentAdapterDataEventBus(String str) {
        // Every String posted on the default bus reaches this method; only "update_tab" starts a
        // load, and other strings are ignored.
        if (str.equals("update_tab")) {
            RehabApi.getInstance().getPatientInfoByPid("https://portal.example/fdapp/api/rehabilitation/v1/index", new ToastCallback<AssessRecordBean>(true) {
                @Override
                public void onListLoaded(List<AssessRecordBean> list) {
                    super.onListLoaded(list);
                    // The field is pointed at the returned list rather than filled from it, and
                    // the adapter is given that same list.
                    records = list;
                    adapter.setItems(records);
                      }
            });
        }
    }


}
