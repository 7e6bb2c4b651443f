/*
 * Shows a patient's rehabilitation treatment items and sends their execution or completion to the
 * server. Loading is a chain. loadTherapyDetail posts sickEvent and stores the reply in
 * therapyBean, showReaction fills the reaction text, and loadTodayRecords marks the items already
 * recorded today, points treatItems at the bean's item list and hands it, sorted, to the adapter.
 * Pickers and EventBus replies edit an item by position, with selectedIndex and pendingPickType
 * carrying state from the click to the later callback. The execute button runs confirmExecute,
 * executeTreat and then showCompleteEvent, and the complete button runs finishTreat; both send
 * only the selected items.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectDoingBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.IsShowDialogBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.PeopleBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SickPersonEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SickPersonTherapyBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.TodayAcography;
import com.belvalin.hs.g.fdm.doctor.entity.event.EventBusBean;
import com.belvalin.hs.g.fdm.doctor.entity.event.IsSignEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.RehabApi;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter.SickPersonTherapyAdapter;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.util.ClickThrottleListener;
import com.belvalin.hs.g.fdm.doctor.module.resident.HealthArchiveActivity;
import com.belvalin.hs.g.fdm.doctor.module.resident.SignActivity;
import com.belvalin.hs.fdm.doctor.util.DateUtils;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.SharedPrefs;

import app.base.BaseFragment;
import app.base.BaseAdapter2.OnItemClickListener;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 治疗发送
 */
public class SickPersonTherapyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Body of the detail request. Its endFlag decides isOngoing and its patient list decides the
     * default reaction text, so it must be non-null by the time showReaction or showCompleteEvent
     * runs.
     */
    private SickPersonEvent sickEvent;
    private BaseRecyclerView recyclerView;
    private NestedScrollView scrollView;
    private TextView effectTimeView, effectNameView, completeDateView;
    private SickPersonTherapyAdapter therapyAdapter;
    private SickPersonTherapyBean therapyBean;
    private EditText effectActionEdit;
    private Button doingButton, completeButton, goSignButton;
    /**
     * First person from the host activity, read in initData. When it is null, the sign button
     * shows a toast instead of checking the archive.
     */
    @Nullable
    private PeopleBean people;
    /**
     * Only the first id is used, by loadTodayRecords, so the list must hold at least one entry
     * before the detail request succeeds.
     */
    private List<String> patientIds;
    /**
     * Created empty in initView, then replaced in loadTodayRecords by the list the bean returns;
     * every picker and EventBus edit reaches an item in it by position.
     */
    private List<SickPersonTherapyBean.TreatDetailVoItem> treatItems;
    /**
     * True when there is no event or its endFlag is anything but "0"; it controls the
     * completion-date view and the adapter's completion-date column.
     */
    private boolean isOngoing;
    /**
     * Number of record-to-item matches found in loadTodayRecords, where an item matched by two
     * records counts twice. confirmExecute uses it to warn before executing again on the same day.
     */
    private int todayRecordCount = 0;

    /**
     * Mode 1 lets today's records set the time and enable the complete button; mode 2 hides the
     * complete button.
     */
    private int mode;//模式

    /**
     * Used when the system re-creates the fragment; createContentView takes the values back from
     * the arguments.
     */
    public SickPersonTherapyFragment() {
    }

    /**
     * mPatientIds must not be null, because it is copied into a new ArrayList for the arguments.
     * The values are set on the fields and also saved in the arguments, so a re-created fragment
     * gets them back.
     */
    public SickPersonTherapyFragment(int mode, @Nullable SickPersonEvent sickEvent, List<String> mPatientIds) {
        this.mode = mode;
        this.sickEvent = sickEvent;
        this.patientIds = mPatientIds;
        isOngoing = sickEvent == null || !"0".equals(sickEvent.getEndFlag());
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putSerializable("sickEvent", sickEvent);
        args.putStringArrayList("patientIds", new ArrayList<>(mPatientIds));
        setArguments(args);
    }

    /**
     * A null patientIds means the no-argument constructor ran, so the values are read back from
     * the arguments. The EventBus registration made here is undone in onDestroy.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        if (patientIds == null && getArguments() != null) {
            mode = getArguments().getInt("mode");
            sickEvent = (SickPersonEvent) getArguments().getSerializable("sickEvent");
            patientIds = getArguments().getStringArrayList("patientIds");
            isOngoing = sickEvent == null || !"0".equals(sickEvent.getEndFlag());
        }
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_sick_person_therapy, null);
    }

    /**
     * loadTherapyDetail writes to the reaction and time views at once, so initView must already
     * have bound them when this runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        people = RehabilitationMainActivity.getFirstPeople(activity);
        loadTherapyDetail();
    }

    @Override
    protected void initView() {
        effectTimeView = (TextView) findView(R.id.effect_time);
        effectNameView = (TextView) findView(R.id.effect_name);

        // The time view uses this listener directly, while the three buttons go through
        // ClickThrottleListener; all of them end in onClick.
        effectTimeView.setOnClickListener(this);
        recyclerView = (BaseRecyclerView) findView(R.id.spt_recyelerview);
        effectActionEdit = (EditText) findView(R.id.effect_action_ed);
        goSignButton = (Button) findView(R.id.go_sign_btn);
        goSignButton.setOnClickListener(new ClickThrottleListener(this)
        );  // 签约

        doingButton = (Button) findView(R.id.effect_doing_btn);
        doingButton.setOnClickListener(new ClickThrottleListener(this)
        ); // 执行

        completeButton = (Button) findView(R.id.effect_complete_btn);
        completeButton.setOnClickListener(new ClickThrottleListener(this));// 完成

        // Stays disabled until loadTodayRecords, in mode 1, finds at least one record for today.
        completeButton.setEnabled(false);
        completeButton.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);


        scrollView = (NestedScrollView) findView(R.id.scrollable);

        // Asks the enclosing NestedScrollView not to intercept the gesture, so the list can scroll
        // inside it. Returning false leaves the event for the list itself to handle.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        treatItems = new ArrayList<>();

        effectNameView.setText(SharedPrefs.getInstance().getMedicName());

        therapyAdapter = new SickPersonTherapyAdapter(activity, treatItems);
        recyclerView.setAdapter(therapyAdapter);
        therapyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    // The place is picked elsewhere: the item is posted under key "0" and the
                    // reply is expected under key "1" in SelectPlaceBeanEventBus. This fragment
                    // also receives its own post there, which is why that handler ignores maps
                    // without "1".
                    case R.id.item_tv_place:// 部位
                        selectedIndex = position;
                        Map<String, SickPersonTherapyBean.TreatDetailVoItem> map = new HashMap<>();
                        map.put("0", treatItems.get(selectedIndex));
                        org.greenrobot.eventbus.EventBus.getDefault().post(map);
                        break;
                    // The numbers are dictionary keys. showDictPicker reads the options from the
                    // entry named by the bare number, and onOptionSelected reads the codes from
                    // the entry with "key" appended.
                    case R.id.item_tv_method: // 方法
                        pendingPickType = 18;
                        showDictPicker(pendingPickType, position);
                        break;
                    case R.id.item_tv_weight:// 剂量
                        pendingPickType = 19;
                        showDictPicker(pendingPickType, position);
                        break;
                    case R.id.item_tv_time:// 时间
                        pendingPickType = 40;
                        showDictPicker(pendingPickType, position);
                        break;
                    case R.id.item_tv_frequency:// 频次
                        pendingPickType = 25;
                        showDictPicker(pendingPickType, position);
                        break;
                    // The count has no dictionary, so passing a null map gives the fixed options
                    // 1, 2 and 3.
                    case R.id.item_tv_do_frequentness:// 次数
                        pendingPickType = 34;
                        showOptionPicker(null, position);
                        break;
                }
            }
        });

        completeDateView = (TextView) findView(R.id.tv_complete_date);
        completeDateView.setVisibility(isOngoing ? View.VISIBLE : View.GONE);

        // Runs after layout so the measured heights are known. The list area gets the scroll
        // view's height minus the editor's height, but at least 250dp; for example, 1200px minus
        // 1000px gives 200px, which is raised to 250dp when 250dp is larger.
        recyclerView.post(() -> {
            int surplusHeight = scrollView.getMeasuredHeight() - findView(R.id.effect_editor_view1).getMeasuredHeight();
            if (surplusHeight < DialogToastUtils.dpToPx(250)) surplusHeight = DialogToastUtils.dpToPx(250);
            View rv = findView(R.id.horizontalscrollview);
            ViewGroup.LayoutParams params = rv.getLayoutParams();
            params.height = surplusHeight;
            rv.setLayoutParams(params);
        });
    }


    // 接收新的事件并重新加载治疗文书
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeBtnClick(SickPersonEvent event) {
        // Replaces the event used by every later detail request, then reloads with it.
        this.sickEvent = event;
        isOngoing = !"0".equals(event.getEndFlag());
        completeDateView.setVisibility(isOngoing ? View.VISIBLE : View.GONE);
        loadTherapyDetail();
    }

    /**
     * 是否签约
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isSigned(IsSignEvent event) {
        // The sign button appears only when isSign is explicitly false; a null event or a null
        // flag hides it.
        if (event != null && event.isSign != null && !event.isSign)
            goSignButton.setVisibility(View.VISIBLE);
        else
            goSignButton.setVisibility(View.GONE);
    }

    /**
     * Position of the item whose place is being picked, read back when the place reply arrives.
     */
    private int selectedIndex;//所有item点击position
    /**
     * Dictionary key of the picker now open. onOptionSelected reads it and resets it to 0 after a
     * choice.
     */
    private int pendingPickType;// 查询的类型

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectPlaceBeanEventBus(Map<String, SickPersonTherapyBean.TreatDetailVoItem> beanMap) {
        // Only replies carrying key "1" are handled; the fragment's own posts under "0" arrive
        // here too and stop at this check.
        SickPersonTherapyBean.TreatDetailVoItem bean = beanMap.get("1");
        if (bean == null) return;
        // The part text is written before the dictionary check. With no "17key" dictionary, the
        // item keeps the new part without a code and the list is not redrawn.
        treatItems.get(selectedIndex).setPart(bean.getPart());
        Map<String, String> partDictionary = RehabilitationMainActivity.getPartDictionary(activity).get("17key");
        if (partDictionary == null) {
            DialogToastUtils.showShortToast(activity, "字典为空");
            return;
        }
        treatItems.get(selectedIndex).setPartCode(partDictionary.get(bean.getPart()));
        refreshList();
    }

    /**
     * 显示日期选择器并设置TextView内容显示选择时间
     */
    private void showDatePicker(final TextView textView) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, DatePickerDialog.DatePickerMode.ALL);
        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                String text = "";
                // Date and time are separated by one space, which executeTreat and finishTreat
                // rely on when they split this text.
                text += new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                textView.setText(text);
            }
        });
        datePickerDialog.show(0, scrollView.getWidth(), 0, 0, Gravity.BOTTOM | Gravity.RIGHT);
    }

    /**
     * 加载治疗文书
     */
    private void loadTherapyDetail() {
        // The reaction text and time are reset to defaults before the request, so they are reset
        // even when the request fails.
        effectActionEdit.setText("无");
        effectTimeView.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        RehabApi.getInstance().postSickPersonEvent("https://wechat.hospital.example/fdapp/api/rehabilitation/v1/treat/detail", sickEvent, new ToastCallback<SickPersonTherapyBean>(true) {
            @Override
            public void onSuccess(SickPersonTherapyBean bean) {
                super.onSuccess(bean);
                if (bean == null) return;
                therapyBean = bean;
                // The signed-in medic from SharedPrefs replaces whatever medic came back with the
                // detail.
                therapyBean.setMedicId(SharedPrefs.getInstance().getMedicId());
                therapyBean.setMedicName(SharedPrefs.getInstance().getMedicName());

                // showReaction continues the chain with loadTodayRecords, which reads the
                // therapyBean set just above.
                showReaction(bean);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Keeps only the characters of the exception's text that fall in the CJK range;
                // for example, "java.io.IOException: 网络错误" becomes "网络错误". The result is posted as
                // an error event and not shown here.
                String errorMessage = ("" + e).replaceAll("[^\\u4e00-\\u9fa5]", "");

                EventBusBean.SickPersonErrorEvent event1 = new EventBusBean.SickPersonErrorEvent();
                event1.setMsg(errorMessage);
                org.greenrobot.eventbus.EventBus.getDefault().post(event1);
            }
        });
    }

    private void loadTodayRecords() {
        // Fetches today's records for the first patient id only.
        RehabApi.getInstance().getPatientNote(patientIds.get(0),
                new ToastCallback<TodayAcography>(true) {
                    @Override
                    public void onListLoaded(List<TodayAcography> list) {
                        super.onListLoaded(list);
                        if (list == null) return;
                        // Only mode 1 takes the time from the first record. With no record, the
                        // time falls back to now without seconds and the complete button is
                        // disabled. Other modes keep the time set in loadTherapyDetail.
                        if (mode == 1) {
                            if (list.size() > 0) {
                                effectTimeView.setText(formatDate(list.get(0).getStartDate()) + " " + list.get(0).getStartTime());
                                completeButton.setEnabled(true);
                                completeButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_radus15_deep_blue));
                            } else {
                                effectTimeView.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
                                completeButton.setEnabled(false);
                                completeButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_radus15_light_grey));
                            }
                        }
                        // From here on, treatItems is the list the bean returns, and the selection
                        // marks below are made on its items.
                        treatItems = therapyBean.getTreatDetailVo();
                        todayRecordCount = 0;
                        // Each record selects every item whose treatsid equals its tid. An item
                        // can be selected by several records, and each match adds one to
                        // todayRecordCount.
                        for (TodayAcography ato : list) {
                            for (SickPersonTherapyBean.TreatDetailVoItem item : treatItems) {
                                if (ato.getTid().equals(item.getTreatsid())) {
                                    item.setSelect(true);
                                    todayRecordCount++;
                                }
                            }
                        }
                        // The adapter shows the completion-date column only while the treatment is
                        // ongoing.
                        therapyAdapter.setShowCompleteDate(isOngoing);
                        refreshList();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Sorts treatItems in place and then passes that same list to the adapter.
     */
    private void refreshList() {
        sortAndRefresh(treatItems);
        therapyAdapter.setItems(treatItems);
    }

    // 排序：正在治疗在前，治疗结束在后
    private void sortAndRefresh(List<SickPersonTherapyBean.TreatDetailVoItem> items) {

        // treatItems comes in as items, so both groups are copied out before the clear below;
        // clearing first would empty the source. Items whose endflag is neither "0" nor "1" land
        // in neither group and are dropped from the list.
        List<SickPersonTherapyBean.TreatDetailVoItem> itemList1 = new ArrayList<>();
        List<SickPersonTherapyBean.TreatDetailVoItem> itemList2 = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SickPersonTherapyBean.TreatDetailVoItem it = items.get(i);
            if ("0".equals(it.getEndflag())) {
                itemList1.add(it);
            } else if ("1".equals(it.getEndflag())) {
                itemList2.add(it);
            }
        }

        // 按结束日期排序
        itemList2 = sortByEndDate(itemList2);


        // The rebuilt order is the items with endflag "0" in their original order, then the items
        // with "1" from the latest end date to the earliest.
        treatItems.clear();
        treatItems.addAll(itemList1);
        treatItems.addAll(itemList2);
    }


    /**
     * 显示选项选择器：有字典时显示字典值，否则显示次数 1、2、3
     */
    private void showOptionPicker(Map<String, String> partMap, int index) {
        // With a dictionary, the options are its values in the map's own iteration order, and the
        // picked text is looked up again later to find its code.
        final List<String> options1 = new ArrayList<>();
        if (partMap != null && partMap.size() > 0) {
            options1.addAll(partMap.values());
        } else {
            options1.add("1");
            options1.add("2");
            options1.add("3");
        }
        OptionPicker optionPicker = new OptionPicker<>(activity);
        optionPicker.setOptions(options1);
        optionPicker.setCyclic(false);
        optionPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int first, int second, int third) {
                String text = options1.get(first);
                // index was captured when the picker opened, so the choice goes to that row even
                // if selectedIndex changes meanwhile.
                SickPersonTherapyBean.TreatDetailVoItem item = treatItems.get(index);
                // Codes come from the entry with "key" appended, for example "18key" for pick type
                // 18, while the options came from entry "18".
                Map<String, String> partDictionary = RehabilitationMainActivity.getPartDictionary(activity).get(pendingPickType + "key");
                if (partDictionary == null) {
                    // The count (34) needs no dictionary, so a missing dictionary blocks only the
                    // four dictionary types.
                    if (pendingPickType == 18 || pendingPickType == 19 || pendingPickType == 25 || pendingPickType == 40) {
                        DialogToastUtils.showShortToast(activity, "字典为空");
                        return;
                    }
                }
                switch (pendingPickType) {
                    case 18: // 方法
                        item.setMethod(text);
                        item.setMethodCode(partDictionary.get(text));
                        break;
                    case 19: // 剂量
                        item.setDose(text);
                        item.setDoseCode(partDictionary.get(text));
                        break;
                    case 25:// 频次
                        item.setFrequency(text);
                        item.setFrequencyCode(partDictionary.get(text));
                        break;
                    case 40: // 时间
                        item.setItemTime(text);
                        item.setItemTimeCode(partDictionary.get(text));
                        break;
                    case 34: // 次数
                        // Refuses a count that would exceed the total. With edegree 8 and degree
                        // 10, choosing 3 gives 11 and is refused, while choosing 2 gives 10 and is
                        // stored in num.
                        if (item.getEdegree() + Integer.parseInt(text) > item.getDegree()) {
                            DialogToastUtils.showShortToast(activity, "次数超出范围");
                            // Reset on this exit as well as on success, so a later pick does not
                            // reuse a stale type.
                            pendingPickType = 0;
                            return;
                        }
                        item.setNum(Integer.parseInt(text));
                        break;
                }
                refreshList();
                pendingPickType = 0;
            }
        });
        optionPicker.show(0, scrollView.getWidth(), 0, 0, Gravity.BOTTOM | Gravity.RIGHT);
    }

    /**
     * Returns the date part of a timestamp in the form yyyy-MM-dd'T'HH:mm:ss.SSS followed by an
     * offset such as +0800. Any exception, including a null or mismatched input, leaves the empty
     * string.
     */
    private String formatDate(String dateString) {
        String dateStr = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date date = simpleDateFormat.parse(dateString);

            SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
            // The Date.toString text is parsed back with an English-locale pattern before the
            // final yyyy-MM-dd formatting in the default time zone.
            Date date2 = formatter.parse(date.toString());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = sdf.format(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }


    /**
     * 根据结束日期排序-list
     */
    private List<SickPersonTherapyBean.TreatDetailVoItem> sortByEndDate(List<SickPersonTherapyBean.TreatDetailVoItem> list) {
        // Pairwise swap sort in place: whenever the earlier slot's end date is before the later
        // slot's, the two swap, so later end dates move to the front.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SickPersonTherapyBean.TreatDetailVoItem item = new SickPersonTherapyBean.TreatDetailVoItem();
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                ParsePosition pos1 = new ParsePosition(0);
                ParsePosition pos2 = new ParsePosition(0);
                // The ParsePosition form of parse returns null instead of throwing, so a pair with
                // an unparseable date is left unswapped.
                Date dt1 = formatter.parse(list.get(i).getEndDate(), pos1);
                Date dt2 = formatter.parse(list.get(j).getEndDate(), pos2);

                if (dt1 != null && dt2 != null && dt1.before(dt2)) {
                    item = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, item);
                }
            }
        }
        return list;
    }


    /**
     * 获取字典类选择之后，选择三个和日期选择器不用判断字典，需要判断字典的就会从本地缓存中取
     */
    private void showDictPicker(final int pendingPickType, int index) {
        // Options come from the entry named by the bare number; pendingPickType here is the
        // parameter, equal to the field the caller has just set.
        Map<String, String> dicMap = RehabilitationMainActivity.getPartDictionary(activity).get(pendingPickType + "");
        if (dicMap == null) {
            DialogToastUtils.showShortToast(activity, "字典为空");
            return;
        }
        showOptionPicker(dicMap, index);
    }

    /**
     * Item names decide sameness: the TreeSet keeps one item per itemName, so a set smaller than
     * the list means a repeated name. For example, names A, B and A give a set of 2 against 3
     * items.
     */
    private Boolean hasDuplicateItem(List<SickPersonTherapyBean.TreatDetailVoItem> items) {
        // 去重
        Set<SickPersonTherapyBean.TreatDetailVoItem> treeSet = new TreeSet<>(new Comparator<SickPersonTherapyBean.TreatDetailVoItem>() {   //treeSet把所有元素自动按照大小进行排列， 如果是字符串就按首字母排序。
            @Override
            public int compare(SickPersonTherapyBean.TreatDetailVoItem o1, SickPersonTherapyBean.TreatDetailVoItem o2) {
                return o1.getItemName().compareTo(o2.getItemName());
            }
        });

        boolean isDuplicate = false;
        treeSet.addAll(items);
        if (treeSet.size() < items.size()) {
            // 表示有重复
            isDuplicate = true;
        }
        return isDuplicate;
    }


    // 完成
    private void finishTreat() {
        // The time text is split on single spaces into date and time; with fewer than two parts,
        // both start fields are sent empty.
        String[] time = effectTimeView.getText().toString().trim().split(" ");
        List<SickPersonTherapyBean.TreatDetailVoItem> items = new ArrayList<>();

        for (int i = 0; i < therapyBean.getTreatDetailVo().size(); i++) {
            SickPersonTherapyBean.TreatDetailVoItem b = therapyBean.getTreatDetailVo().get(i);

            // Only selected items are stamped with the start date and time, the reaction text and
            // the current medic id.
            if (b.isSelect()) {
                if (time.length < 2) {
                    b.setStartDate("");
                } else {
                    b.setStartDate(TextUtils.isEmpty(time[0]) ? "" : time[0].trim());
                }
                b.setStartTime(time.length < 2 || TextUtils.isEmpty(time[1]) ? "" : time[1].trim());
                b.setTreatReaction(effectActionEdit.getText().toString().trim());
                b.setMedicId(SharedPrefs.getInstance().getMedicId());
                items.add(b);
            }
        }

        // The bean's list is emptied and, when any item was selected, replaced by the stamped
        // items, so the request carries only those. onClick ensures that at least one item is
        // selected.
        therapyBean.getTreatDetailVo().clear();

        if (items.size() > 0)
            therapyBean.setTreatDetailVo(items);

        RehabApi.getInstance().postSickPersonTherapy("https://wechat.hospital.example/fdapp/api/rehabilitation/v1/abutment/finishTreat",
                therapyBean, new ActivityCallback<EffectDoingBean>(activity, true) {
                    @Override
                    public void onSuccess(EffectDoingBean bean) {
                        super.onSuccess(bean);
                        if (bean == null) return;
                        DialogToastUtils.showShortToast(activity, bean.isSuccess() ? "成功" : bean.getMsg());
                        // Success tells the main view to refresh with "update_ui"; a refusal from
                        // the server reloads the detail.
                        if (bean.isSuccess()) {
                            EventBusBean.UpdateMainView updateMainBean = new EventBusBean.UpdateMainView();
                            updateMainBean.setUpdateMainText("update_ui");
                            org.greenrobot.eventbus.EventBus.getDefault().post(updateMainBean);
                        } else {
                            loadTherapyDetail();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        // On a failed request, the list shows what was sent, which is only the
                        // selected items.
                        treatItems = therapyBean.getTreatDetailVo();
                        refreshList();
                    }
                });

    }

    // 执行
    private void executeTreat() {
        // Checks run in order, and the first failure shows its toast and stops. The reaction must
        // be non-empty and at most 200 characters after trimming.
        if (TextUtils.isEmpty(effectActionEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入治疗反应");
            return;
        }
        if (effectActionEdit.getText().toString().trim().length() > 200) {
            DialogToastUtils.showShortToast(activity, "输入文字超出200个");
            return;
        }

        if (TextUtils.isEmpty(effectTimeView.getText().toString())) {
            DialogToastUtils.showShortToast(activity, "请选择时间");
            return;
        }


        // The time must hold a date and a time separated by a space, as the date picker writes it.
        String[] istime = effectTimeView.getText().toString().trim().split(" ");
        if (istime.length < 2) {
            DialogToastUtils.showShortToast(activity, "治疗时间格式不正确，请选择");
            return;
        }

        List<SickPersonTherapyBean.TreatDetailVoItem> items = new ArrayList<>();

        for (int i = 0; i < therapyBean.getTreatDetailVo().size(); i++) {
            SickPersonTherapyBean.TreatDetailVoItem b = therapyBean.getTreatDetailVo().get(i);

            if (b.isSelect()) {

                // Same count limit as the picker: edegree plus num may not exceed degree, so 9
                // plus 2 against a degree of 10 is refused. Items earlier in the loop have already
                // been stamped when a later item fails a check.
                if (b.getEdegree() + b.getNum() > b.getDegree()) {
                    DialogToastUtils.showShortToast(activity, "次数超出范围");
                    return;
                }

                if (TextUtils.isEmpty(b.getPart())) {
                    DialogToastUtils.showShortToast(activity, "请选择部位");
                    return;
                }

                if (TextUtils.isEmpty(b.getMethod())) {
                    DialogToastUtils.showShortToast(activity, "请选择方法");
                    return;
                }

                if (TextUtils.isEmpty(b.getItemTime())) {
                    DialogToastUtils.showShortToast(activity, "请选择时间");
                    return;
                }

                if (TextUtils.isEmpty(b.getFrequency())) {
                    DialogToastUtils.showShortToast(activity, "请选择频次");
                    return;
                }

                if (TextUtils.isEmpty(b.getDose())) {
                    DialogToastUtils.showShortToast(activity, "请选择剂量");
                    return;
                }

                b.setStartDate(istime[0].trim());
                b.setStartTime(istime[1].trim());
                b.setTreatReaction(effectActionEdit.getText().toString().trim());
                b.setMedicId(SharedPrefs.getInstance().getMedicId());
                items.add(b);
            }
        }

        // The bean's item list is replaced by the selected items, so the request carries nothing
        // else.
        therapyBean.getTreatDetailVo().clear();
        therapyBean.setTreatDetailVo(items);

        RehabApi.getInstance().postSickPersonTherapy("https://wechat.hospital.example/fdapp/api/rehabilitation/v1/abutment/executeTreat",
                therapyBean, new ActivityCallback<EffectDoingBean>(activity, true) {
                    @Override
                    public void onSuccess(EffectDoingBean bean) {
                        super.onSuccess(bean);
                        if (bean == null) return;
                        DialogToastUtils.showShortToast(activity, bean.isSuccess() ? "成功" : bean.getMsg());
                        if (bean.isSuccess()) {
                            // showCompleteEvent decides between prompting for follow-up forms,
                            // ending the treatment and reloading.
                            showCompleteEvent();
                        } else {
                            loadTherapyDetail();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        treatItems = therapyBean.getTreatDetailVo();
                        refreshList();
                    }
                });
    }

    private void showCompleteEvent() {
        // Asks the server whether a summary or an evaluation is due after this execution.
        RehabApi.getInstance().checkPop(therapyBean, new ActivityCallback<IsShowDialogBean>(activity, true) {

            @Override
            public void onListLoaded(List<IsShowDialogBean> data) {
                super.onListLoaded(data);
                if (data == null) return;

                List<String> isShowDialogTypes = new ArrayList<>();// 有几种类型需要弹框
                for (IsShowDialogBean bean : data) {
                    if ("summary".equals(bean.getType())) {//  summary 有小结    evaluate有评估
                        if (bean.isResult()) {//true 需要
                            // Each due form becomes "type|num|sourceNum", for example
                            // "summary|3|5", and the list is posted for whoever shows the prompts.
                            isShowDialogTypes.add("summary" + "|" + bean.getNum() + "|" + bean.getSourceNum());
                        }
                    } else if ("evaluate".equals(bean.getType())) {
                        if (bean.isResult()) {//true 需要
                            isShowDialogTypes.add("evaluate" + "|" + bean.getNum() + "|" + bean.getSourceNum());
                        }
                    }
                }

                // With no form due, an endFlag of "1" posts a CompleteBtn event with type "0";
                // otherwise the detail is reloaded. sickEvent must be non-null here.
                if (isShowDialogTypes.size() > 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(isShowDialogTypes);  //发送事件
                } else {
                    // 如果完成则更新按钮
                    if ("1".equals(sickEvent.getEndFlag())) {
                        EventBusBean.CompleteBtn completeBt = new EventBusBean.CompleteBtn();
                        completeBt.setCompleteType("0"); // 完成结束
                        org.greenrobot.eventbus.EventBus.getDefault().post(completeBt);
                    } else {
                        loadTherapyDetail();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.effect_time:// 时间
                showDatePicker(effectTimeView);
                break;
            case R.id.effect_doing_btn:// 执行
                // therapyBean stays null until the first detail request succeeds, so neither
                // button acts before then.
                if (therapyBean != null) {
                    confirmExecute();
                } else {
                    DialogToastUtils.showShortToast(activity, "数据为空");
                }
                break;
            case R.id.effect_complete_btn:// 完成
                // Completion needs at least one selected item; finishTreat itself does not check
                // this.
                if (therapyBean != null) {

                    List<SickPersonTherapyBean.TreatDetailVoItem> items = new ArrayList<>();
                    for (int i = 0; i < therapyBean.getTreatDetailVo().size(); i++) {
                        SickPersonTherapyBean.TreatDetailVoItem b = therapyBean.getTreatDetailVo().get(i);
                        if (b.isSelect()) {
                            items.add(b);
                        }
                    }
                    if (items.size() == 0) {
                        DialogToastUtils.showShortToast(activity, "请选择治疗项目");
                        return;
                    }
                    finishTreat();
                } else {
                    DialogToastUtils.showShortToast(activity, "数据为空");
                }
                break;

            case R.id.go_sign_btn:

                if (people == null) {
                    DialogToastUtils.showShortToast(activity, "数据为空");
                    break;
                }
                // Signing requires the user to belong to a team; otherwise an information dialog
                // with an empty handler is shown.
                if (AccountManager.getInstance().getUser().hasTeam) {
                    checkSign(people.getPersoncard());
                } else {
                    DialogToastUtils.showConfirmDialog2(activity, "您没有所在团队，无法签约", v -> {
                    });
                }

                break;
        }
    }


    private void checkSign(String personcard) {
        // The archive lookup decides the next step by sign status first, then by archive code.
        new ResidentApi().getArchiveInfo(personcard, new ActivityCallback<ResidentItem>(activity) {
            @Override
            public void onSuccess(ResidentItem resident) {
                super.onSuccess(resident);
                if (resident != null) {
                    // When the resident is already signed, only the organization and doctor are
                    // shown.
                    if (ResidentItem.CODE_SIGNED.equals(resident.getSignStatus())) {
                        DialogToastUtils.showConfirmDialog(activity, "居民已签约",
                                "签约机构: " + resident.getSignOrg() + "\n签约医生: " + resident.getSignDoctor(),
                                v -> {
                                });
                    } else {
                        View.OnClickListener okListener = null;
                        String message = null;
                        // A missing archive and an incomplete archive both offer to open
                        // HealthArchiveActivity with the id card and person info once the dialog
                        // is confirmed.
                        if (ResidentItem.CODE_ARCHIVE_NOT_CREATE.equals(resident.getCode())) {
                            message = "居民未建立健康档案，请建立健康档案后进行签约";
                            okListener = v -> {
                                Intent intent = new Intent(activity, HealthArchiveActivity.class);
                                intent.putExtra(HealthArchiveActivity.idCardKey, personcard);
                                intent.putExtra(HealthArchiveActivity.personInfoKey, resident.getPersonInfo());
                                startActivity(intent);
                            };
                        } else if (ResidentItem.CODE_ARCHIVE_NOT_COMPLETE.equals(resident.getCode())) {
                            message = "居民健康档案待完善，请完善健康档案后进行签约";
                            okListener = v -> {
                                Intent intent = new Intent(activity, HealthArchiveActivity.class);
                                intent.putExtra(HealthArchiveActivity.idCardKey, personcard);
                                intent.putExtra(HealthArchiveActivity.personInfoKey, resident.getPersonInfo());
                                startActivity(intent);
                            };
                        } else if (ResidentItem.CODE_ARCHIVE_COMPLETE.equals(resident.getCode())) {
                            // A complete archive opens SignActivity directly, with no dialog; the
                            // card number is empty when people is null.
                            Intent intent = new Intent(activity, SignActivity.class);
                            intent.putExtra(SignActivity.idCardKey, personcard);
                            intent.putExtra(SignActivity.residentKey, resident);
                            intent.putExtra("sbkId", people == null ? "" : people.getCardno());
                            startActivity(intent);
                            return;
                        } else {
                            // Any other code does nothing.
                            return;
                        }
                        DialogToastUtils.showConfirmDialog2(activity, message, okListener);
                    }
                }
            }

            @Override
            public boolean showsGenericError() {
                return false;
            }
        });
    }

    /**
     * Kept so confirmExecute does not open a second prompt while one is showing, and so
     * onDestroyView can dismiss it.
     */
    private com.bigkoo.alertview.AlertView alertDialog;

    /**
     * Gathers the selected items and refuses an empty selection before any prompt is shown.
     */
    private void confirmExecute() {
        String message = "";
        List<SickPersonTherapyBean.TreatDetailVoItem> items = new ArrayList<>();
        for (int i = 0; i < therapyBean.getTreatDetailVo().size(); i++) {
            SickPersonTherapyBean.TreatDetailVoItem b = therapyBean.getTreatDetailVo().get(i);
            if (b.isSelect()) {
                items.add(b);
            }
        }
        if (items.size() == 0) {
            DialogToastUtils.showShortToast(activity, "请选择治疗项目");
            return;
        }
        // 项目重复计次,是不是要提示
        if (hasDuplicateItem(items) && todayRecordCount > 0) {
            // For example, todayRecordCount 2 with a repeated item name picks this message, while
            // 2 with distinct names picks the third message.
            message = "今天已经有" + todayRecordCount + "条治疗记录，并且同一个项目重复选中,是否继续执行？";
        } else if (hasDuplicateItem(items) && todayRecordCount == 0) {
            message = "同一个项目重复选中,是否继续执行？";
        } else if (!hasDuplicateItem(items) && todayRecordCount > 0) {
            message = "今天已经有" + todayRecordCount + "条治疗记录，是否继续执行？";
        }

        // An empty message means no repeated names and no records today, so execution starts
        // without a prompt.
        if ("".equals(message)) {
            executeTreat();
        } else {
            // A new dialog is built only when none is showing, so repeated taps reuse the visible
            // one.
            if (alertDialog == null || !alertDialog.isShowing()) {
                alertDialog = new com.bigkoo.alertview.AlertView("提示",
                        message, null, new String[]{"继续", "取消"}, null, activity, com.bigkoo.alertview.AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only "继续" (continue, position 0) runs executeTreat; "取消" (cancel) leaves
                        // everything as it is.
                        if (position == 0) {
                            alertDialog.dismiss();
                            alertDialog = null;
                            executeTreat();
                        }
                    }
                });
            }
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    // 关闭提示框
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a prompt that is still open when the view goes away.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    // 注销事件订阅
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in createContentView.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 治疗反应
     */
    private void showReaction(SickPersonTherapyBean therapyBean) {
        // Requires sickEvent and its patient list to be non-null. With exactly one patient, the
        // first item's saved reaction is shown, falling back to "无"; with several patients the
        // text is "无".
        int reactionSize = sickEvent.getPatients().size();
        String defText = "无";
        if (reactionSize == 1) {
            if (therapyBean.getTreatDetailVo() != null && therapyBean.getTreatDetailVo().size() > 0) {
                SickPersonTherapyBean.TreatDetailVoItem reaction = therapyBean.getTreatDetailVo().get(0);
                effectActionEdit.setText(!TextUtils.isEmpty(reaction.getTreatReaction()) ? reaction.getTreatReaction() : defText);
            }
        } else {
            effectActionEdit.setText(defText);
        }

        // Today's records are loaded only after the detail, because they mark items taken from
        // therapyBean.
        loadTodayRecords();
    }


    /**
     * 移除指定 pid 的治疗项目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateListClick(EventBusBean.UpdateSickPersonTherapyFragmentListData data) {

        // Removes every item whose pid matches, not just the first, and redraws only when
        // something was removed.
        boolean removed = false;
        Iterator<SickPersonTherapyBean.TreatDetailVoItem> iterator = treatItems.iterator();
        while (iterator.hasNext()) {
            SickPersonTherapyBean.TreatDetailVoItem bean = iterator.next();
            if (bean.getPid().equals(data.getPid())) {
                iterator.remove();
                removed = true;
            }
        }
        if (removed) {
            refreshList();
        }
    }

    /**
     * 刷新治疗文书
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSickPersonFragment(EventBusBean.UpdateSickPersonFragmentView event) {
        // Any other text is ignored.
        if ("update_fragment_ui".equals(event.getUpdateText())) { // 如果相等则更新UI
            loadTherapyDetail();
        }
    }
}
