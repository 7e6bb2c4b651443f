/*
 * Lists treatment records fetched from the rehabilitation API and lets the user cancel the ones
 * ticked in the list. Loading is driven by the String event "update_tab": initData posts it, the
 * subscriber at the bottom fetches the list into records and the adapter, and a successful cancel
 * posts it again so the list reloads. The fragment registers on EventBus in createContentView and
 * unregisters in onDestroy. A viewMode of 2 keeps the cancel button hidden both at start and after
 * every load.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectDoingBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectRecordBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectRepealEvent;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter.EffectRecordAdapter;
import com.belvalin.hs.g.fdm.doctor.request.RehabApi;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.SharedPrefs;

import app.base.BaseFragment;

import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

//治疗记录，可撤销选中的项目
public class EffectRecordFragment extends BaseFragment {
    private BaseRecyclerView recyclerView;
    private EffectRecordAdapter adapter;
    private Button repealButton;
    /**
     * Replaced wholesale by each loaded list; submitRepeal reads the selection flags from
     * whichever list is current.
     */
    private List<EffectRecordBean> records;
    //查看模式，为2时隐藏撤销按钮
    private int viewMode;

    //系统重建时使用，查看模式从arguments取回
    public EffectRecordFragment() {
    }

    /**
     * The field is set here and again from the arguments in createContentView, so both
     * construction paths end with the same value.
     */
    public EffectRecordFragment(int viewMode) {
        this.viewMode = viewMode;
        Bundle args = new Bundle();
        args.putInt("viewMode", viewMode);
        setArguments(args);
    }

    //提交撤销
    private void submitRepeal() {
        EffectRepealEvent effectAddEvent = new EffectRepealEvent();
        List<EffectRepealEvent.NoteVosBean> noteVos = new ArrayList<>();
        // Collects the id of each selected record; for example, three records with only the second
        // selected yield one entry carrying that record's id.
        for (int i = 0; i < records.size(); i++) {
            EffectRecordBean item = records.get(i);
            if (item.isSelect()) {
                EffectRepealEvent.NoteVosBean noteVosBean = new EffectRepealEvent.NoteVosBean();
                noteVosBean.setId(item.getId());
                noteVos.add(noteVosBean);
            }
        }
        // With nothing selected the user is prompted and no request is sent.
        if (noteVos.size() == 0) {
            DialogToastUtils.showToast(activity, "请选择治疗项目");
            return;
        }
        // Department and medic details come from the shared preferences singleton, not from the
        // records.
        effectAddEvent.setDeptCode(SharedPrefs.getInstance().getDepartmentId());
        effectAddEvent.setDeptId(SharedPrefs.getInstance().getDepartmentRoomId());
        effectAddEvent.setNoteVos(noteVos);
        effectAddEvent.setMedicId(SharedPrefs.getInstance().getMedicId());
        effectAddEvent.setMedicName(SharedPrefs.getInstance().getMedicName());
        RehabApi.getInstance().cancelTreat(effectAddEvent, new ActivityCallback<EffectDoingBean>(activity, true) {
            @Override
            public void onSuccess(EffectDoingBean data) {
                super.onSuccess(data);
                // A null response shows no toast and triggers no reload.
                if (data == null) return;
                DialogToastUtils.showToast(EffectRecordFragment.this.activity, data.isSuccess() ? "成功" : data.getMsg());
                if (data.isSuccess()) {
                    // Reaches this fragment's own subscriber, which refetches the list, and also
                    // any other registered String subscriber.
                    EventBus.getDefault().post("update_tab");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Must happen before the update_tab post in initData, or the first load would not reach
        // this fragment.
        EventBus.getDefault().register(this);
        if (getArguments() != null) viewMode = getArguments().getInt("viewMode");
        return inflater.inflate(R.layout.fragment_effect_record, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the first load through the subscriber below rather than calling the API directly.
        EventBus.getDefault().post("update_tab");
        // Depends on initView having already assigned repealButton.
        repealButton.setVisibility(viewMode == 2 ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void initView() {
        recyclerView = (BaseRecyclerView) findView(R.id.er_recyelerview);
        // Starts empty so submitRepeal and the adapter have a list before the first load finishes.
        records = new ArrayList<>();
        repealButton = (Button) findView(R.id.effect_repeal_btn);
        adapter = new EffectRecordAdapter(getActivity(), records);
        recyclerView.setAdapter(adapter);
        repealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRepeal();
            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFragmentAdapterDataEventBus(String obj) {
        // Other String events are ignored.
        if ("update_tab".equals(obj)) {
            RehabApi.getInstance().getPatientInfoByPid("https://health.example/fdapp/api/rehabilitation/v1/treat/notes", new ToastCallback<EffectRecordBean>(true) {
                @Override
                public void onListLoaded(List<EffectRecordBean> data) {
                    super.onListLoaded(data);
                    // A null list leaves the previous records and button state in place.
                    if (null == data) return;
                    records = data;
                    adapter.setItems(records);
                    // Example: an empty list hides the button in every mode, while a non-empty
                    // list shows it unless viewMode is 2.
                    repealButton.setVisibility(records.size() > 0 && viewMode != 2 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
