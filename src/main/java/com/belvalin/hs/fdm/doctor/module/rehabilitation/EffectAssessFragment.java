/*
 * Lets a clinician record an effect assessment for the current patient and shows earlier
 * assessments in a list. Loading is driven by the plain String "update_tab" posted on EventBus:
 * initData posts it, the subscriber fetches the list and hands it to the adapter, and a successful
 * save posts it again. The assessment type is picked as a label from dictionary "46" and turned
 * back into a code through "46key" before sending. Tapping a row copies its type and date into the
 * form, and saving sends an EffetcEditorEvent with data mode "2" through RehabApi.saveSummary.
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
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectAssessBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffetcEditorEvent;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter.EffectAssessAdapter;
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
 * 功能：疗效评定
 */

public class EffectAssessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * assessView shows the chosen type label, which save validates and maps to a code.
     * assessNameView shows the logged-in medic name, which is compared with a selected row's medic
     * name before an edit is allowed.
     */
    private TextView assessView, dateView, assessNameView;
    private EditText contentInput;//疗效评定内容
    private Button saveButton;//保存

    /**
     * Date value actually sent on save, kept apart from dateView's text. The picker stores the
     * shown minute text plus ":00", while a tapped row stores its rdate as is. It is cleared after
     * a successful save.
     */
    private String assessDate;
    private BaseRecyclerView recyclerView;
    /**
     * Backing list for the adapter and for the row-click and save lookups. The subscriber swaps in
     * each loaded list and passes that same reference to the adapter, so positions and selection
     * checks use the list that was handed over.
     */
    private List<EffectAssessBean> assessList;
    private EffectAssessAdapter adapter;
    private ScrollView scrollView;

    @Override
    public void onStart() {
        super.onStart();
        // createContentView also registers, so this check keeps an already registered subscriber
        // from being registered again, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here stops "update_tab" reloads once the fragment stops. Registration
        // happens again when the fragment starts.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Registering while the view is built lets the subscriber receive the "update_tab" post
        // from initData, which starts the first load.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_effect_assess, null);
    }

    /**
     * "update_tab" reaches every registered String subscriber, so it reloads this list and also
     * the summary fragment's list when that one is registered.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //进入页面
        EventBus.getDefault().post("update_tab");
    }

    @Override
    protected void initView() {
        assessView = findView(R.id.assess);
        dateView = findView(R.id.select_date);
        assessNameView = findView(R.id.assess_name);
        // This same text is what save compares with a selected row's medic name, so only rows
        // written under this name can be edited.
        assessNameView.setText(SharedPrefs.getInstance().getMedicName());
        contentInput = findView(R.id.assess_content);
        saveButton = findView(R.id.save);
        saveButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        assessView.setOnClickListener(this);
        //疗效评定数据显示列表
        recyclerView = findView(R.id.ea_recyelerview);
        scrollView = findView(R.id.scrollable);
        // requestDisallowInterceptTouchEvent(true) keeps the enclosing ScrollView from taking the
        // gesture, so the nested list can scroll itself; returning false leaves the event to the
        // list's own handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        assessList = new ArrayList<>();
        adapter = new EffectAssessAdapter(getHostActivity(), assessList);
        adapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EffectAssessBean effectAssessBean = assessList.get(position);
                LogUtils.log("assess=" + effectAssessBean.getAssess());
                // The row stores the assessment code, and a lookup in dictionary "46" turns it
                // into the label the picker offers, so save can map it back through "46key". An
                // empty lookup result clears the field. Only type and date are copied; the content
                // input keeps what it had.
                assessView.setText(TextUtils.isEmpty(DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(activity), "46", effectAssessBean.getAssess())) ? "" : DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(activity), "46", effectAssessBean.getAssess()));
                dateView.setText(TextUtils.isEmpty(effectAssessBean.getRdate()) ? "" : effectAssessBean.getRdate());
                // The row date goes into assessDate unchanged, without the ":00" the picker adds.
                assessDate = TextUtils.isEmpty(effectAssessBean.getRdate()) ? "" : effectAssessBean.getRdate();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showAssessPicker(final TextView view) {
        final ArrayList<String> items = new ArrayList<>();
        // Dictionary "46" maps codes to labels. Its values become the options in the map's
        // iteration order, and the label, not the code, is put in the view.
        Map<String, String> adl = RehabilitationMainActivity.getPartDictionary(activity).get("46");
        if (adl == null) {
            DialogToastUtils.showShortToast(activity, "字典数据为空");
            return;
        } else {
            for (String skeys : adl.values()) {
                LogUtils.log("评定类型=" + skeys);
                items.add(skeys);
            }
        }
        // Covers a dictionary that exists but holds no entries.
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
                // position indexes items, so the shown text is exactly a dictionary label that
                // "46key" can map back at save.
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
                // Formats to minute precision for display; the stored value adds ":00" seconds,
                // giving the form yyyy-MM-dd HH:mm:ss.
                time1 += new SimpleDateFormat("yyyy-MM-dd HH:mm").format(datetime) + "";
                view.setText(time1);
                assessDate = time1 + ":00";
            }
        });
        datePickerDialog.showAt(0, scrollView.getWidth(), 0, 0, Gravity.RIGHT | Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //疗效评定内容选择
            case R.id.assess:
                showAssessPicker(assessView);
                break;
            //日期
            case R.id.select_date:
                showDatePicker(dateView);
                break;
            //保存
            case R.id.save:
                // Checks run in order (type, content present, content length, date), and only the
                // first failure is toasted.
                String tip = "";
                if (TextUtils.isEmpty(assessView.getText().toString())) {
                    tip = "请选择疗效评定";
                    DialogToastUtils.showShortToast(activity, tip);
                } else if (TextUtils.isEmpty(contentInput.getText().toString())) {
                    tip = "请输入疗效评定";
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
                    // A selected row turns the save into an edit of that row, copying its id and
                    // creation fields. Every row is scanned. With several selected, the last one's
                    // fields remain, and the first selected row under another name stops the save.
                    if (assessList.size() > 0) {
                        for (int i = 0; i < assessList.size(); i++) {
                            if (assessList.get(i).isSelect()) {
                                EffectAssessBean item = assessList.get(i);
                                // Names are compared, not ids: the displayed login name against
                                // the row's medicName.
                                if (!assessNameView.getText().toString().equals(item.getMedicName())) {
                                    tip = "非本人不能编辑";
                                    DialogToastUtils.showShortToast(activity, tip);
                                    return;
                                }
                                effetcEditorEvent.setId(item.getId());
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
                    // Set after the loop, so the current patient id from SharedPrefs replaces any
                    // pid copied from a row.
                    effetcEditorEvent.setPid(SharedPrefs.getInstance().getSickPersonId());
                    // "46key" is the reverse of "46", mapping label to code. A label missing from
                    // it yields null as the assess code.
                    Map<String, String> adl = RehabilitationMainActivity.getPartDictionary(activity).get("46key");
                    if (adl == null) {
                        DialogToastUtils.showShortToast(activity, "字典为空");
                        return;
                    } else {
                        effetcEditorEvent.setAssess(adl.get(assessView.getText().toString()));
                        // The content goes out as the remark, whatever type is picked.
                        effetcEditorEvent.setAssessRemark(contentInput.getText().toString().trim());
                        effetcEditorEvent.setAssessDate(assessDate);
                        // "2" marks this record as an assessment; the summary fragment sends "1"
                        // through the same saveSummary call.
                        effetcEditorEvent.setDataMode("2");
                        //当前登录人
                        effetcEditorEvent.setCurrentDeptCode(SharedPrefs.getInstance().getDepartmentId());
                        effetcEditorEvent.setCurrentDeptName(SharedPrefs.getInstance().getDepartmentName());
                        effetcEditorEvent.setCurrentMedicId(SharedPrefs.getInstance().getMedicId());
                        effetcEditorEvent.setCurrentMedicName(SharedPrefs.getInstance().getMedicName());
                        RehabApi.getInstance().saveSummary(effetcEditorEvent, new ActivityCallback<String>(activity, true) {
                            @Override
                            public void onSuccess(String extra) {
                                super.onSuccess(extra);
                                // The post reloads the list through the subscriber below, and the
                                // form fields and assessDate are then cleared for the next entry.
                                EventBus.getDefault().post("update_tab");
                                dateView.setText("");
                                contentInput.setText("");
                                assessView.setText("");
                                assessDate = "";
                                LogUtils.log("疗效评定保存=" + extra);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                super.onFailure(e);
                                LogUtils.log("疗效评定保存e=" + e);
                                // The form keeps its input on failure, so the user can retry
                                // without re-entering.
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
        // Only the exact "update_tab" string starts a load; other String events are ignored.
        if ("update_tab".equals(type)) {
            String url = "https://health-portal.example/fdapp/api/rehabilitation/v1/summary/assess";
            RehabApi.getInstance().getPatientInfoByPid(url, new ToastCallback<EffectAssessBean>(true) {

                @Override
                public void onListLoaded(List<EffectAssessBean> data) {
                    super.onListLoaded(data);
                    // A null result keeps the current list and adapter contents.
                    if (data == null) {
                        return;
                    }
                    // The field is replaced, not filled in place, so the click handler and save
                    // loop read the new rows.
                    assessList = data;
                    adapter.setItems(assessList);
                }
            });
        }
    }

}
