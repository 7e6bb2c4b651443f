/*
 * Lets a clinician write an effect summary for the current patient and lists earlier summaries.
 * Loading follows the "update_tab" String event on EventBus: initData posts it, the subscriber
 * fetches rows from the conclusion endpoint into the adapter, and a successful save posts it
 * again. The summary type is picked as a label from dictionary "70", shown in typeView, and mapped
 * back to a code through "70key" when saving. Tapping a row fills the type and date, and save
 * sends an EffetcEditorEvent with data mode "1" through RehabApi.saveSummary, as an edit when a
 * row is selected.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectBrieBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffetcEditorEvent;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter.EffectBrieAdapter;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager2;
import com.belvalin.hs.g.fdm.doctor.request.RehabApi;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.SharedPrefs;

import app.base.BaseAdapter2;
import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：疗效小结
 */

public class EffectBriefFragment extends BaseFragment implements View.OnClickListener {

    /**
     * typeView holds the chosen type label and nameView the logged-in medic name, which save
     * compares with a selected row's medic name.
     */
    private TextView typeView, dateView, nameView;
    private EditText contentInput;//疗效小结内容
    private Button saveButton;//保存

    private BaseRecyclerView recyclerView;
    private EffectBrieAdapter adapter;
    private ScrollView scrollView;

    /**
     * Shared by the adapter, the row-click handler and the save loop; each load replaces it and
     * hands the same reference to the adapter.
     */
    private List<EffectBrieBean> briefList;
    /**
     * Value sent as rdate on save: the picker stores the shown text plus ":00", while a tapped row
     * stores its rdate unchanged. A successful save empties it.
     */
    private String briefDate;

    @Override
    public void onStart() {
        super.onStart();
        // createContentView registers too; this check keeps EventBus from receiving a second
        // registration of the same subscriber, which it rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reloads stop once the fragment stops; registration happens again in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Registration here lets the "update_tab" post from initData reach the subscriber and
        // trigger the first load.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_effect_brief, null);
    }

    /**
     * Posting "update_tab" reloads every registered String subscriber, so the assessment fragment
     * reloads as well when registered.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //进入页面
        EventBus.getDefault().post("update_tab");
    }

    @Override
    protected void initView() {
        typeView = findView(R.id.assess_type);
        dateView = findView(R.id.assess_time);
        nameView = findView(R.id.docter_name);
        // Save checks this text against a selected row's medicName, so editing is tied to the
        // displayed login name.
        nameView.setText(SharedPrefs.getInstance().getMedicName());
        contentInput = findView(R.id.content);
        saveButton = findView(R.id.save);
        saveButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        //疗效小结数据显示列表
        recyclerView = findView(R.id.eb_recyelerview);
        scrollView = findView(R.id.scrollable);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        briefList = new ArrayList<>();
        adapter = new EffectBrieAdapter(getHostActivity(), briefList);
        adapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes briefList, which is the list currently held by the adapter.
                EffectBrieBean effectBrieBean = briefList.get(position);
                LogUtils.log("type=" + effectBrieBean.getStype());
                // The row keeps the type code; a lookup in dictionary "70" gives the label,
                // matching what the picker puts in typeView. An empty lookup clears the field. The
                // content input is not filled from the row.
                typeView.setText(TextUtils.isEmpty(DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(activity), "70", effectBrieBean.getStype())) ? "" : DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(activity), "70", effectBrieBean.getStype()));
                dateView.setText(TextUtils.isEmpty(effectBrieBean.getRdate()) ? "" : effectBrieBean.getRdate());
                // The row date is stored as is, so a row's date is sent without the ":00" the
                // picker appends.
                briefDate = TextUtils.isEmpty(effectBrieBean.getRdate()) ? "" : effectBrieBean.getRdate();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //（70）小结类型
    private void showTypePicker(final TextView view) {
        final ArrayList<String> items = new ArrayList<>();
        // Dictionary "70" maps codes to labels; its values, in map iteration order, become the
        // picker options.
        Map<String, String> adl = RehabilitationMainActivity.getPartDictionary(activity).get("70");
        if (adl == null) {
            DialogToastUtils.showShortToast(activity, "字典数据为空");
            return;
        } else {
            for (String skeys : adl.values()) {
                LogUtils.log("小结类型=" + skeys);
                items.add(skeys);
            }
        }
        // Handles a dictionary present but empty; the null case is handled above.
        if (items.size() == 0) {
            DialogToastUtils.showShortToast(activity, "字典为空");
            return;
        }
        OptionPicker picker1 = new OptionPicker<String>(getHostActivity());
        picker1.setData(items);
        picker1.setCyclic(false);
        picker1.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int position1, int position2) {
                // The selected label is written to the view exactly as it appears in the
                // dictionary, which "70key" needs for the reverse lookup at save.
                String time1 = items.get(position);
                view.setText(time1);

            }
        });
        picker1.show();
    }

    private void showDatePicker(final TextView view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getHostActivity(), DatePickerDialog.DatePickerMode.ALL);
        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date datetime) {
                String time1 = "";
                // Shown at minute precision; briefDate gets ":00" added, so the sent value reads
                // yyyy-MM-dd HH:mm:ss.
                time1 += new SimpleDateFormat("yyyy-MM-dd HH:mm").format(datetime) + "";
                view.setText(time1);
                briefDate = time1 + ":00";
            }
        });
        datePickerDialog.showAt(0, scrollView.getWidth(), 0, 0, Gravity.RIGHT | Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //疗效小结类别选择
            case R.id.assess_type:
                showTypePicker(typeView);
                break;
            case R.id.assess_time:
                showDatePicker(dateView);
                break;
            case R.id.save:
                // The type, content, length and date checks are tried in order; the first failing
                // one shows its toast and nothing is sent.
                String tip = "";
                if (TextUtils.isEmpty(typeView.getText().toString())) {
                    tip = "请选择小结类型";
                    DialogToastUtils.showShortToast(activity, tip);
                } else if (TextUtils.isEmpty(contentInput.getText().toString())) {
                    tip = "请输入疗效小结";
                    DialogToastUtils.showShortToast(activity, tip);
                } else if (contentInput.getText().toString().trim().length() > 200) {
                    tip = "输入文字超出200个";
                    DialogToastUtils.showShortToast(activity, tip);
                } else if (TextUtils.isEmpty(dateView.getText().toString())) {
                    tip = "请选择评定时间";
                    DialogToastUtils.showShortToast(activity, tip);
                } else {
                    //都填写之后可保存
                    EffetcEditorEvent effetcEditorEvent = new EffetcEditorEvent();
                    // Every selected row copies its identity and creation fields into the event,
                    // making the save an edit. With several selected, the last one's values
                    // remain; a selected row under another name aborts the whole save.
                    if (briefList.size() > 0) {
                        for (int i = 0; i < briefList.size(); i++) {
                            if (briefList.get(i).isSelect()) {
                                EffectBrieBean item = briefList.get(i);
                                // A plain text comparison of the displayed login name with the
                                // row's medicName.
                                if (!nameView.getText().toString().equals(item.getMedicName())) {
                                    tip = "非本人不能编辑";
                                    DialogToastUtils.showShortToast(activity, tip);
                                    return;
                                }
                                effetcEditorEvent.setMedicName(item.getMedicName());
                                effetcEditorEvent.setMedicId(item.getMedicId());
                                effetcEditorEvent.setId(item.getId());
                                effetcEditorEvent.setPid(item.getPid());
                                effetcEditorEvent.setNumber(item.getNumber());
                                effetcEditorEvent.setCreateId(item.getCreateId());
                                effetcEditorEvent.setCreateName(item.getCreateName());
                                effetcEditorEvent.setCreateDate(item.getCreateDate());
                                effetcEditorEvent.setECode(item.getECode());
                                effetcEditorEvent.setEName(item.getEName());
                                //当前登录人
                                effetcEditorEvent.setCurrentMedicId(SharedPrefs.getInstance().getMedicId());
                                effetcEditorEvent.setCurrentMedicName(SharedPrefs.getInstance().getMedicName());
                            }
                        }
                    }
                    // Runs after the loop, so the current patient id replaces any pid taken from a
                    // selected row.
                    effetcEditorEvent.setPid(SharedPrefs.getInstance().getSickPersonId());
                    // "70key" maps labels back to codes; a label absent from it sends null as
                    // stype.
                    Map<String, String> adl = RehabilitationMainActivity.getPartDictionary(activity).get("70key");
                    if (adl == null) {
                        DialogToastUtils.showShortToast(activity, "字典为空");
                        return;
                    } else {
                        effetcEditorEvent.setStype(adl.get(typeView.getText().toString()));
                        // The trimmed content is sent as summary, and briefDate as rdate, unlike
                        // the assessment fragment's remark and assessDate fields.
                        effetcEditorEvent.setSummary(contentInput.getText().toString().trim());
                        effetcEditorEvent.setRdate(briefDate);
                        // "1" marks a summary; the assessment fragment sends "2" through the same
                        // saveSummary call.
                        effetcEditorEvent.setDataMode("1");
                        //当前登录人
                        effetcEditorEvent.setCurrentDeptCode(SharedPrefs.getInstance().getDepartmentId());
                        effetcEditorEvent.setCurrentDeptName(SharedPrefs.getInstance().getDepartmentName());
                        effetcEditorEvent.setCurrentMedicId(SharedPrefs.getInstance().getMedicId());
                        effetcEditorEvent.setCurrentMedicName(SharedPrefs.getInstance().getMedicName());
                        RehabApi.getInstance().saveSummary(effetcEditorEvent, new ActivityCallback<String>(activity, true) {
                            @Override
                            public void onSuccess(String extra) {
                                super.onSuccess(extra);
                                // Triggers the reload below before the form fields and briefDate
                                // are emptied for a new entry.
                                EventBus.getDefault().post("update_tab");
                                dateView.setText("");
                                contentInput.setText("");
                                typeView.setText("");
                                briefDate = "";
                                LogUtils.log("疗效小结保存=" + extra);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                super.onFailure(e);
                                LogUtils.log("疗效小结保存e=" + e);
                                // The inputs are left untouched after a failure, so saving can be
                                // tried again.
                                DialogToastUtils.showShortToast(activity, "保存失败");
                            }
                        });
                    }
                }
                break;
        }
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFragmentAdapterDataEventBus(String type) {
        // Only the exact "update_tab" string loads data; any other String event is ignored.
        if ("update_tab".equals(type)) {
            String url = "https://health-portal.example/fdapp/api/rehabilitation/v1/summary/conclusion";
            RehabApi.getInstance().getPatientInfoByPid(url, new ToastCallback<EffectBrieBean>(true) {

                @Override
                public void onListLoaded(List<EffectBrieBean> data) {
                    super.onListLoaded(data);
                    // A null list leaves the previous rows in place.
                    if (data == null) {
                        return;
                    }
                    // Replacing the field keeps the click handler and save loop in step with the
                    // rows just given to the adapter.
                    briefList = data;
                    adapter.setItems(briefList);
                }
            });
        }
    }

}
