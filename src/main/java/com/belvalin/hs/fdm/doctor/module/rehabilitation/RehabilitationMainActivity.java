/*
 * Shows a rehabilitation department's patient queue and lets the user open per-patient record
 * screens, call patients and choose the department, room and doctor. Two list modes share one
 * adapter: the waiting-for-therapy list arrives in a single request, while the sick-person list is
 * paged through the pull-to-refresh view using pageNo, pageType and listResponse. Picking a
 * patient, a record tab or the multi-person option all lead to showModeFragment, which swaps a
 * fragment into frame_layout. The current department, room, doctor and patient id live in the
 * SharedPrefs singleton and are read back for each request, while EventBus messages drive the
 * part-selection popup, reminder popups, the error dialog and screen resets.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.CallBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.CallEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.DepartmentBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.DepartmentRoomBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.IsCallBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.IsCallEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.PeopleBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.ScanBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SelectPlaceBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SetBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SickPersonEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SickPersonTherapyBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.WaitEffectEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.EventBusBean;
import com.belvalin.hs.g.fdm.doctor.entity.event.IsSignEvent;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter.PeopleAdapter;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter.PlaceTabAdapter;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.util.ClickThrottleListener;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager2;
import com.belvalin.hs.g.fdm.doctor.request.RehabApi;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.DepartmentPicker;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.SharedPrefs;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;
import net.rentarex.RequestCall;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most header and list-bar clicks arrive in onClick below; the search button and the card-reader
 * view are instead wrapped in ClickThrottleListener, which is given this activity.
 */
public class RehabilitationMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Single-character suffixes that tag each value in dictionary entry "17": the last character
     * picks the bucket in loadPartDictionaries, and TREATMENT also serves as the map key posted
     * when a part is chosen.
     */
    private final static String TREATMENT = "1";
    private final static String ASSESSMENT = "2";
    private final static String SUMMARY = "3";

    /**
     * Tab positions in the order tabTitles adds them, used as showModeFragment indices; position 4
     * has no constant and opens the medical-history fragment.
     */
    private final static int EFFECT_INDEX = 0;
    private final static int TREATMENT_INDEX = 1;
    private final static int ASSESSMENT_INDEX = 2;
    private final static int SUMMARY_INDEX = 3;
    /**
     * Lies outside tab positions 0 to 4, so it cannot be mistaken for a tab; showModeFragment maps
     * it to the patient-therapy fragment and requires at least one selected pid for it.
     */
    private final static int SICKPERSON_INDEX = 5;

    /**
     * Part names with their suffix character stripped, filled by loadPartDictionaries and turned
     * into the four columns of the part-selection popup.
     */
    private List<String> assessPartList = new ArrayList<>();
    private List<String> treatPartList = new ArrayList<>();
    private List<String> summaryPartList = new ArrayList<>();
    private List<String> effectPartList = new ArrayList<>();
    /**
     * List-mode values held in mode; STATE_NONE also means "no fragment" for fragmentType and,
     * passed to showModeFragment, removes the current fragment.
     */
    private final static int STATE_NONE = -1;
    private final static int STATE_WAIT_THERAPY = 1;
    private final static int STATE_SICK_PERSON = 2;


    /**
     * Concrete type for the paged sick-person response, so the callback can be typed and
     * listResponse can merge successive pages.
     */
    public static class PeopleListResponse extends BaseListResponse<PeopleBean> {
    }

    /**
     * Which list is shown; switchMode sets it and copies it into SharedPrefs, and the list
     * callbacks compare against it to drop responses that arrive after the user switched lists.
     */
    private int mode = STATE_NONE;
    /**
     * Holds a tab position, SICKPERSON_INDEX or STATE_NONE; tab selection is refused while it is
     * STATE_NONE, so a patient must be picked first.
     */
    private int fragmentType = STATE_NONE;
    /**
     * The rows currently given to the adapter; list callbacks replace or clear it, and a scan in
     * wait mode narrows it to the matching row until the next reload.
     */
    private List<PeopleBean> peopleList;
    private PeopleAdapter peopleAdapter;
    /**
     * The four place-column adapters in assess, treat, summary, effect order while the part popup
     * is open; refreshPlaceTabs indexes into it and closing the popup sets it to null.
     */
    private List<PlaceTabAdapter> placeAdapters;

    private LinearLayout mainView;
    private RelativeLayout userListView;
    private TextView rehabDeptTv;
    private TextView sportsRoomTv;
    private ImageView deptRoomIv;
    private TextView doctorTv;
    private ImageButton scanButton;
    private ImageButton setButton;
    private LinearLayout recordUpdateBtn;

    private TextView waitTherapyTv;
    private TextView sickPeopleTv;
    private ClearEditText searchInput;
    private ImageView updateListIv;
    private ImageView moreListIv;
    private ImageView callIv;
    private ImageView searchBtn;

    private LinearLayout userListBottomView;
    private PullToRefreshView pullToRefreshView;
    private BaseRecyclerView recyclerViewList;
    private RelativeLayout searchView;
    private TabLayout recordTabLayout;

    private ImageView completeIv;

    /**
     * Accumulates sick-person pages: refresh(pageType, ...) merges each response, and its
     * more_params and more flag feed the next page request and the load-more switch.
     */
    private PeopleListResponse listResponse;
    /**
     * 0 for a first or reset load, 1 for a pull-down refresh and 2 for a load-more; loadPeopleList
     * and its onFinish branch on the value 2.
     */
    private int pageType;
    /**
     * Page cursor sent as "pageNo"; reset to "0" before fresh loads and replaced after each
     * successful page with the "flag" value from more_params.
     */
    private String pageNo = "";
    private int endFlag;// 区分完成或者未完成标识

    private LinearLayout departmentRoomView;
    /**
     * Picker caches; the click handlers fetch them when null or empty, while choosing a department
     * always reloads the rooms and the type-0 chain always reloads the doctors.
     */
    private List<DepartmentBean> roomList;
    private List<DepartmentBean> deptList;
    private List<DepartmentBean> medicDeptList;

    /**
     * The pending sign-status request, kept so a new patient selection can cancel the previous
     * one.
     */
    private RequestCall residentCall;
    private com.bigkoo.alertview.AlertView sickPersonDialog;// 请求出错时的提示弹框

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Created before any page arrives, because loadPeopleList reads listResponse.more_params
        // on load-more and onFinish reads listResponse.more.
        listResponse = new PeopleListResponse();
        loadPartDictionaries();
    }

    // 科别、部位缓存在内存中
    private static Map<String, Map<String, String>> partDictCache;

    /**
     * Splits the values of dictionary entry "17" into the four part lists by their last character
     * and stores each value without that character; for example a value "ab2" adds "ab" to
     * assessPartList, and values ending in any other character are skipped. The subscribe body
     * runs on the Android main thread because subscribeOn names that scheduler, which lets it show
     * the toast directly.
     */
    private void loadPartDictionaries() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                // getPartDictionary never returns null, so null here means only that key "17" is
                // absent from the loaded dictionary.
                Map<String, String> partDict = getPartDictionary(RehabilitationMainActivity.this).get("17");
                if (partDict == null) {
                    DialogToastUtils.showToast(RehabilitationMainActivity.this, "字典为空");
                } else {
                    Iterator<String> it = partDict.values().iterator();
                    String part;
                    while (it.hasNext()) {
                        part = it.next();
                        // Each branch removes exactly one trailing character, so the stored name
                        // is the value minus its suffix.
                        if (part.endsWith(TREATMENT)) {
                            // 治疗
                            treatPartList.add(part.substring(0, part.length() - 1));
                        } else if (part.endsWith(ASSESSMENT)) {
                            // 评估
                            assessPartList.add(part.substring(0, part.length() - 1));
                        } else if (part.endsWith(SUMMARY)) {
                            // 小结
                            summaryPartList.add(part.substring(0, part.length() - 1));
                        } else if (part.endsWith("9")) {
                            // 疗效
                            effectPartList.add(part.substring(0, part.length() - 1));
                        }
                    }
                }
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the screen, wires the adapter's selection callbacks, adds the record tabs and starts
     * in waiting-for-therapy mode, which requests the first list if a department and room are set.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_rehabilitation_main);
        titleBar.setVisibility(View.GONE);
        // Set so the onResume that follows creation does not call resetState and reload the list
        // that switchMode has just requested.
        needRefresh = true;
        // Clears any patient id left in SharedPrefs, so record tabs stay locked until a patient is
        // picked.
        SharedPrefs.getInstance().setSickPersonId("");//初始化患者ID
        initViews2();
        peopleList = new ArrayList<>();
        userListView = findViewById(R.id.user_list_view);
        departmentRoomView = findViewById(R.id.ll_department_room_view);

        peopleAdapter = new PeopleAdapter(this);
        recyclerViewList.setAdapter(peopleAdapter);
        // Both adapter callbacks end in showModeFragment; the multi-select path uses the current
        // selection as built by buildSickPersonEvent.
        peopleAdapter.setOnPeopleSelectListener(new PeopleAdapter.PeopleSelectListener() {

            @Override
            public void onMultiSelect() {
                // Each new selection starts with endFlag 1 and the matching icon before the event
                // is built, so the event carries "1".
                endFlag = 1;
                updateCompleteIcon(endFlag);
                SickPersonEvent eventBean = buildSickPersonEvent();
                fragmentType = SICKPERSON_INDEX;
                showModeFragment(fragmentType, eventBean);
            }

            @Override
            public void onPeopleSelected(PeopleBean people, int position) {
                selectPeople(people, position);
            }
        });
        addRecordTabs();
        // Must come after the adapter and tabs exist, since switchMode resets both and then loads
        // the list.
        switchMode(STATE_WAIT_THERAPY);
    }

    private boolean isWaitTherapyMode() {
        return mode == STATE_WAIT_THERAPY;
    }

    private boolean isSickPersonMode() {
        return mode == STATE_SICK_PERSON;
    }

    private void initViews2() {
        mainView = findViewById(R.id.main_view);
        pullToRefreshView = findViewById(R.id.pullToRefreshView);
        rehabDeptTv = findViewById(R.id.rehabilitation_department_tv);
        sportsRoomTv = findViewById(R.id.sports_therapy_room_tv);
        deptRoomIv = findViewById(R.id.department_room_iv);
        doctorTv = findViewById(R.id.tv_doctor);
        scanButton = findViewById(R.id.scan_ibtn);
        setButton = findViewById(R.id.set_ibtn);
        waitTherapyTv = findViewById(R.id.wait_therapy_list);
        sickPeopleTv = findViewById(R.id.sick_people_list);
        updateListIv = findViewById(R.id.update_list_iv);
        moreListIv = findViewById(R.id.more_list_iv);
        callIv = findViewById(R.id.call_iv);
        userListBottomView = findViewById(R.id.user_list_bottom_view);
        recyclerViewList = findViewById(R.id.recyclerview_list);
        recordTabLayout = findViewById(R.id.tablaout_record);
        recordUpdateBtn = findViewById(R.id.record_update_btn);
        ImageView recordUpdateIv = findViewById(R.id.record_update_iv);
        FrameLayout recordListView = findViewById(R.id.record_list_view);
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        searchView = findViewById(R.id.search_view);
        searchInput = findViewById(R.id.search_text);
        searchBtn = findViewById(R.id.search_btn);
        completeIv = findViewById(R.id.iv_complete);
        // pageType 0 and endFlag 1 are the starting values; the complete icon stays hidden until
        // the patient-therapy fragment opens.
        pageType = 0;
        endFlag = 1;
        updateCompleteIcon(endFlag);
        completeIv.setVisibility(View.GONE);

        bindListeners();
    }

    private void bindListeners() {
        deptRoomIv.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        completeIv.setOnClickListener(this);
        waitTherapyTv.setOnClickListener(this);
        sickPeopleTv.setOnClickListener(this);
        updateListIv.setOnClickListener(this);
        moreListIv.setOnClickListener(this);
        callIv.setOnClickListener(this);
        recordUpdateBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(new ClickThrottleListener(this));
        rehabDeptTv.setOnClickListener(this);
        sportsRoomTv.setOnClickListener(this);
        doctorTv.setOnClickListener(this);
        findViewById(R.id.read_card_view).setOnClickListener(new ClickThrottleListener(this));

        // A pull-down restarts paging: pageType 1 and pageNo "0" make loadPeopleList request the
        // first page again with the current trimmed search text.
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageType = 1;
                pageNo = "0";
                loadPeopleList(searchInput.getText().toString().trim(), "");
            }
        });
        // Load-more keeps pageNo from the previous success and, through pageType 2, passes
        // listResponse.more_params along with the request.
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pageType = 2;
                loadPeopleList(searchInput.getText().toString().trim(), "");
            }
        });
        // Tab styling follows selection: unselected tabs return to grey, and a selected tab turns
        // blue only after the patient checks pass.
        recordTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (fragmentType == STATE_NONE) {
                    // 此时还没有处于其他模式
                    DialogToastUtils.showToast(RehabilitationMainActivity.this, "请选择患者");
                    return;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Custom views come from addRecordTabs, so each tab here carries a tab_item view
                // with tab_item_tv.
                TextView v = tab.getCustomView().findViewById(R.id.tab_item_tv);
                v.setTextColor(getResources().getColor(R.color.tv4));
                tab.getCustomView().setBackground(getResources().getDrawable(R.drawable.bg_radus15_light_grey));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Blocks opening a record tab until a patient id is stored and a fragment mode is
                // active; the tab is still selected in the TabLayout but keeps its grey style.
                if ("".equals(SharedPrefs.getInstance().getSickPersonId()) || fragmentType == STATE_NONE) {
                    DialogToastUtils.showToast(RehabilitationMainActivity.this, "请选择患者");
                    return;
                }
                completeIv.setVisibility(View.GONE);
                TextView v = tab.getCustomView().findViewById(R.id.tab_item_tv);
                v.setTextColor(getResources().getColor(R.color.tc0));
                tab.getCustomView().setBackground(getResources().getDrawable(R.drawable.bg_radus15_deep_blue));
                // The tab position becomes fragmentType and directly the showModeFragment index,
                // so tab order must match the index cases there.
                fragmentType = tab.getPosition();
                LogUtils.debug("2,fragmentType=" + fragmentType);
                showModeFragment(fragmentType, null);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds one custom-view tab per title without selecting it, so no onTabSelected fires while
     * building; callers call removeAllTabs first to reset styling and selection.
     */
    private void addRecordTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = recordTabLayout.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            TextView tabIconTv = view.findViewById(R.id.tab_item_tv);
            tabIconTv.setText(tabTitles[i]);
            tabIconTv.setTextColor(getResources().getColor(R.color.tv4));
            view.setBackground(getResources().getDrawable(R.drawable.bg_radus15_light_grey));
            tab.setCustomView(view);
            tab.setTag(tabTitles[i]);
            recordTabLayout.addTab(tab, false);
        }
    }

    /**
     * Switches between the two list modes: stores the mode, clears search text and patient id,
     * leaves call mode, removes the open fragment, rebuilds unselected tabs, then loads the list
     * for the new mode. Wait mode loads everything in one request with pull-to-refresh disabled;
     * sick-person mode enables refresh and load-more and requests page "0".
     */
    private void switchMode(int state) {
        mode = state;
        SharedPrefs.getInstance().setListType(mode);
        searchInput.setText("");
        SharedPrefs.getInstance().setSickPersonId("");
        peopleAdapter.setCallMode(false);
        // -1 matches no case in showModeFragment, so the fragment currently in frame_layout is
        // removed.
        showModeFragment(-1, null);
        recordTabLayout.removeAllTabs();
        addRecordTabs();
        if (state == STATE_WAIT_THERAPY) {
            searchView.setVisibility(View.VISIBLE);
            userListBottomView.setVisibility(View.VISIBLE);
            waitTherapyTv.setTextColor(getResources().getColor(R.color.tc0));
            waitTherapyTv.setBackground(getResources().getDrawable(R.mipmap.icon_left_blue));
            sickPeopleTv.setTextColor(getResources().getColor(R.color.tv1));
            sickPeopleTv.setBackground(getResources().getDrawable(R.mipmap.icon_right_white));
            pageType = 0;
            pullToRefreshView.setLoadMoreEnable(false);
            pullToRefreshView.setRefreshEnable(false);
            loadWaitTherapyList();
        } else if (state == STATE_SICK_PERSON) {
            pullToRefreshView.setLoadMoreEnable(true);
            pullToRefreshView.setRefreshEnable(true);
            searchView.setVisibility(View.VISIBLE);
            userListBottomView.setVisibility(View.GONE);
            waitTherapyTv.setTextColor(getResources().getColor(R.color.tv1));
            waitTherapyTv.setBackground(getResources().getDrawable(R.mipmap.icon_left_white));
            sickPeopleTv.setTextColor(getResources().getColor(R.color.tc0));
            sickPeopleTv.setBackground(getResources().getDrawable(R.mipmap.icon_right_blue));

            pageNo = "0";
            pageType = 0;
            loadPeopleList(searchInput.getText().toString().trim(), "");
        }
    }

    /**
     * 加载待治疗人员列表
     */
    private void loadWaitTherapyList() {
        // Both the department id and the room id must be set; otherwise a toast is shown and
        // nothing is requested.
        if (TextUtils.isEmpty(SharedPrefs.getInstance().getDepartmentId())
                || TextUtils.isEmpty(SharedPrefs.getInstance().getDepartmentRoomId())) {
            DialogToastUtils.showToast(this, "请设置科室");
            return;
        }

        WaitEffectEvent waitEffectEvent = new WaitEffectEvent();
        waitEffectEvent.setDeptCode(SharedPrefs.getInstance().getDepartmentId());
        waitEffectEvent.setDeptId(SharedPrefs.getInstance().getDepartmentRoomId());
        // 得到当前医生的id
        waitEffectEvent.setMedicId(SharedPrefs.getInstance().getMedicId());
        // 得到当前医生的名字
        waitEffectEvent.setMedicName(SharedPrefs.getInstance().getMedicName());

        RehabApi.getInstance().getWaitTherapyList(waitEffectEvent,
                new ViewGroupCallback<PeopleBean>(pullToRefreshView, true) {

                    @Override
                    public void onListLoaded(List<PeopleBean> data) {
                        super.onListLoaded(data);
                        // A response that lands after the user switched to the sick-person list is
                        // dropped so it does not overwrite that list.
                        if (!isWaitTherapyMode()) {
                            return;
                        }
                        if (data != null) {
                            peopleList = data;
                            peopleAdapter.setData(mode, peopleList);
                        }
                        // A null result keeps the previous peopleList, so the empty state appears
                        // only when the kept or new list is empty.
                        if (peopleList.isEmpty()) {
                            showError(true);
                        }
                    }

                    @Override
                    public void onRetry() {
                        super.onRetry();
                        // Retry repeats the whole request with the current SharedPrefs values.
                        loadWaitTherapyList();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        // On failure the list is emptied, but only while this mode is still
                        // showing.
                        if (!isWaitTherapyMode()) {
                            return;
                        }
                        peopleList.clear();
                        peopleAdapter.setData(mode, peopleList);
                    }
                });
    }

    /**
     * Requests one page of the sick-person list for the current department, filtered by search
     * text or by a scanned card number. pageType decides how listResponse merges the reply and
     * which pull-to-refresh completion is signalled; pageNo is sent as the cursor and updated from
     * the reply.
     */
    private void loadPeopleList(final String search, final String cardNo) {
        if (TextUtils.isEmpty(SharedPrefs.getInstance().getDepartmentId())
                || TextUtils.isEmpty(SharedPrefs.getInstance().getDepartmentRoomId())) {
            DialogToastUtils.showToast(this, "请设置科室");
            return;
        }
        // Only load-more (pageType 2) forwards the previous response's more_params; first loads
        // and refreshes pass null.
        HashMap<String, String> morePageNo = null;
        if (pageType == 2) {
            morePageNo = listResponse.more_params;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("deptCode", SharedPrefs.getInstance().getDepartmentId());
        params.put("pageNo", pageNo);
        params.put("cardNo", cardNo);
        params.put("searchBox", search);

        RehabApi.getInstance().getSickPersonList(params, morePageNo,
                new ViewGroupCallback<PeopleListResponse>(pullToRefreshView, pageType, true) {
                    @Override
                    public void onSuccess(PeopleListResponse response) {
                        super.onSuccess(response);
                        if (!isSickPersonMode()) {
                            return;
                        }
                        if (response != null) {
                            // peopleList is read from listResponse after the merge, not from the
                            // raw response.
                            listResponse.refresh(pageType, response);
                            peopleList = listResponse.getList();
                            // The next load-more starts from the cursor stored under "flag" in the
                            // merged more_params.
                            pageNo = listResponse.more_params.get("flag");
                            peopleAdapter.setData(mode, peopleList);
                        }
                        if (peopleList.isEmpty()) {
                            showError(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends whichever indicator started this request, then enables load-more
                        // only while listResponse reports more pages.
                        if (pageType == 2) {
                            pullToRefreshView.onFooterRefreshComplete();
                        } else {
                            pullToRefreshView.onHeaderRefreshComplete();
                        }
                        pullToRefreshView.setLoadMoreEnable(listResponse.more);
                    }

                    @Override
                    public void onRetry() {
                        super.onRetry();
                        // Retry applies to first loads and refreshes; a failed load-more is not
                        // repeated here.
                        if (pageType != 2) {
                            loadPeopleList(search, cardNo);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        if (!isSickPersonMode()) {
                            return;
                        }
                        peopleList.clear();
                        peopleAdapter.setData(mode, peopleList);
                    }
                });
    }

    /**
     * 从内存缓存或其他途径拿取字典
     */
    public static Map<String, Map<String, String>> getPartDictionary(Context context) {
        // Loads the dictionary into the static cache on first use; if loading yields null an empty
        // map is cached instead, so callers get a non-null map and later calls do not try loading
        // again.
        if (partDictCache == null) {
            partDictCache = DictionaryManager2.getInstance().loadCachedDictionary(context);
        }
        // 字典为空，新建防止空指向
        if (partDictCache == null) {
            partDictCache = new HashMap<>();
        }
        return partDictCache;
    }

    /**
     * Returns the screen to its no-patient state: clears search, error dialog, patient id, multi
     * and call modes, removes the record fragment, spins the refresh icon, reloads the list of the
     * current mode and rebuilds the tabs visible and unselected. Pickers, the refresh icon, the
     * error dialog and several EventBus messages all end here.
     */
    private void resetState() {
        searchInput.setText("");
        sickPersonDialog = null;// 置空病患弹框
        SharedPrefs.getInstance().setSickPersonId("");//重置病人ID
        peopleAdapter.setMultiMode(false);//重置多人信息状态
        startRotateAnimation(updateListIv);
        peopleAdapter.setCallMode(false);//重置呼叫状态
        // STATE_NONE reaches showModeFragment's remove branch, so no record fragment stays open
        // for a patient id that was just cleared.
        showModeFragment(STATE_NONE, null);
        if (mode == STATE_WAIT_THERAPY) {
            loadWaitTherapyList();
        } else if (mode == STATE_SICK_PERSON) {
            // Sick-person mode restarts paging from page "0" as a first load.
            pageNo = "0";
            pageType = 0;
            loadPeopleList(searchInput.getText().toString().trim(), "");
        }
        recordTabLayout.setVisibility(View.VISIBLE);
        completeIv.setVisibility(View.GONE);
        recordTabLayout.removeAllTabs();
        addRecordTabs();
    }

    /**
     * 0 shows the unfinished icon and 1 the all icon; any other value leaves the image unchanged.
     */
    private void updateCompleteIcon(int endFlag) {
        switch (endFlag) {
            case 0:
                completeIv.setImageResource(R.mipmap.icon_unfinished);
                break;
            case 1:
                completeIv.setImageResource(R.mipmap.icon_all);
                break;
        }
    }

    /**
     * 科室点击事件
     */
    private void onDeptClick() {
        // The department list is fetched once from the set info; each deptVos entry becomes a
        // DepartmentBean with its code and name, then the picker opens from the callback.
        if (deptList == null || deptList.size() == 0) {
            DepartmentPicker.fetchSetInfo(this, new DepartmentPicker.SetLoadCallback() {
                @Override
                public void onSetLoaded(SetBean data) {
                    deptList = new ArrayList<>();
                    for (SetBean.DeptVosBean deptVosBean : data.getDeptVos()) {
                        DepartmentBean roomBean = new DepartmentBean();
                        roomBean.setCode(deptVosBean.getDeptCode());
                        roomBean.setName(deptVosBean.getDeptName());
                        deptList.add(roomBean);
                    }
                    showDeptPicker();
                }
            });
            return;
        }
        showDeptPicker();
    }

    /**
     * Spins the view once from 0 to 359 degrees over 1000 ms with deceleration, as feedback for a
     * list reset.
     */
    private void startRotateAnimation(final View target) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 359);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentRotate = (int) animation.getAnimatedValue();
                target.setRotation(currentRotate);
            }
        });

        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Handles a single-patient tap: makes that row the only selection, stores its pid and JSON in
     * SharedPrefs, opens the patient-therapy fragment with an event for that patient, auto-calls
     * in wait mode if enabled, then looks up the patient's sign status for the row at position.
     */
    private void selectPeople(PeopleBean people, int position) {
        recordTabLayout.setVisibility(View.VISIBLE);
        // Tabs are rebuilt only when coming from another fragment type, so a previously
        // highlighted record tab is cleared when the patient view opens.
        if (fragmentType != SICKPERSON_INDEX) {
            fragmentType = SICKPERSON_INDEX;
            recordTabLayout.removeAllTabs();
            addRecordTabs();
        }
        people.setSelect(true);
        SharedPrefs.getInstance().setSickPersonId(people.getPid());
        SickPersonEvent eventBean = new SickPersonEvent();
        eventBean.setDeptCode(SharedPrefs.getInstance().getDepartmentId());
        eventBean.setDeptId(SharedPrefs.getInstance().getDepartmentRoomId());
        eventBean.setMedicId(SharedPrefs.getInstance().getMedicId());
        eventBean.setMedicName(SharedPrefs.getInstance().getMedicName());
        // The list mode is sent as a string, "1" for waiting-for-therapy and "2" for sick-person.
        eventBean.setFormMode(mode + "");
        endFlag = 1;
        updateCompleteIcon(endFlag);
        eventBean.setEndFlag(endFlag == 0 ? "0" : "1");

        List<SickPersonEvent.PatientsItem> patients = new ArrayList<>();
        SickPersonEvent.PatientsItem itemPatients = new SickPersonEvent.PatientsItem();
        // Queue ids are sent only from the waiting list; sick-person mode sends an empty qdId.
        itemPatients.setQdId(isWaitTherapyMode() ? people.getQdId() : "");
        itemPatients.setPid(people.getPid());
        itemPatients.setCardno(people.getCardno());
        itemPatients.setName(people.getName());
        itemPatients.setPDlh(people.getPDlh());
        patients.add(itemPatients);
        eventBean.setPatients(patients);
        showModeFragment(fragmentType, eventBean);

        // 取消其他患者的选中状态
        for (PeopleBean bean : peopleList) {
            // Clears every other row's selection; in wait mode rows differ by queue number (PDlh),
            // in sick-person mode by card number, or by sData when the card number is shared. For
            // example two visits with the same card but different sData count as different rows,
            // so only the tapped one stays selected.
            if (isWaitTherapyMode() ? !bean.getPDlh().equals(people.getPDlh())
                    : isSickPersonMode() && (!bean.getCardno().equals(people.getCardno())
                    || bean.getCardno().equals(people.getCardno()) && !bean.getsData().equals(people.getsData()))) {
                bean.setSelect(false);
            }
        }
        List<PeopleBean> selectPeople = new ArrayList<>();
        selectPeople.add(people);
        // Only the tapped patient is stored as the JSON selection.
        SharedPrefs.getInstance().setSickPersonData(JSON.toJSONString(selectPeople));
        peopleAdapter.setData(mode, peopleList);
        // Auto-call applies only to the waiting list and follows the isAutoCall setting; it reuses
        // callPatients with the single stored pid.
        if (isWaitTherapyMode() && SharedPrefs.getInstance().isAutoCall()) {
            List<String> pids = new ArrayList<>();
            pids.add(SharedPrefs.getInstance().getSickPersonId());
            callPatients(pids);
        }
        // personcard, not cardno, is used for the sign-status lookup, and position lets the reply
        // be matched back to this row.
        loadResidentSign(people.getPersoncard(), position);
    }

    /**
     * Builds the event describing the current selection for the patient-therapy fragment, the
     * complete toggle and the CompleteBtn handler. In single mode it takes the first row whose pid
     * matches the stored patient id; in multi mode it takes every selected row among the first
     * MorePerson+1 positions.
     */
    private SickPersonEvent buildSickPersonEvent() {
        SickPersonEvent eventBean = new SickPersonEvent();
        eventBean.setDeptCode(SharedPrefs.getInstance().getDepartmentId());
        eventBean.setDeptId(SharedPrefs.getInstance().getDepartmentRoomId());
        eventBean.setMedicName(SharedPrefs.getInstance().getMedicName());
        eventBean.setMedicId(SharedPrefs.getInstance().getMedicId());
        eventBean.setFormMode(mode + "");
        eventBean.setEndFlag(endFlag == 0 ? "0" : "1");

        List<SickPersonEvent.PatientsItem> patients = new ArrayList<>();
        List<PeopleBean> selectPeople = new ArrayList<>();
        SickPersonEvent.PatientsItem itemPatients;

        if (!peopleAdapter.isMultiMode()) {
            for (int i = 0; i < peopleList.size(); i++) {
                PeopleBean people = peopleList.get(i);
                if (people.getPid().equals(SharedPrefs.getInstance().getSickPersonId())) {
                    itemPatients = new SickPersonEvent.PatientsItem();
                    itemPatients.setQdId(mode == STATE_WAIT_THERAPY ? people.getQdId() : "");
                    itemPatients.setPid(people.getPid());
                    itemPatients.setCardno(people.getCardno());
                    itemPatients.setName(people.getName());
                    itemPatients.setPDlh(people.getPDlh());
                    patients.add(itemPatients);
                    selectPeople.add(people);
                    break;
                }
            }
        } else {
            // The loop bound uses <=, so with a MorePerson setting of 3, rows at positions 0
            // through 3 are examined; parseInt requires that setting to be numeric.
            List<PeopleBean> peopleList = this.peopleList;
            // 用于批量查看
            for (int i = 0; i < peopleList.size()
                    && i <= Integer.parseInt(SharedPrefs.getInstance().getMorePerson()); i++) {
                PeopleBean people = peopleList.get(i);
                if (people.isSelect()) {
                    itemPatients = new SickPersonEvent.PatientsItem();
                    itemPatients.setQdId(mode == STATE_WAIT_THERAPY ? people.getQdId() : "");
                    itemPatients.setPid(people.getPid());
                    itemPatients.setCardno(people.getCardno());
                    itemPatients.setName(people.getName());
                    itemPatients.setPDlh(people.getPDlh());
                    patients.add(itemPatients);
                    selectPeople.add(people);
                }
            }
        }
        eventBean.setPatients(patients);

        return eventBean;
    }

    /**
     * Lets code holding this activity as its context read the first selected row; any other
     * context, or an empty selection, gives null.
     */
    @Nullable
    public static PeopleBean getFirstPeople(Context context) {
        if (context instanceof RehabilitationMainActivity) {
            List<PeopleBean> peopleList =
                    ((RehabilitationMainActivity) context).peopleAdapter.getSelectedPeople();
            if (!peopleList.isEmpty()) {
                return peopleList.get(0);
            }
        }
        return null;
    }

    /**
     * Fetches the doctor list; with type 1 the picker opens once data arrives, with type 0 no
     * picker is shown.
     */
    private void loadMedicDepts(final int type) {
        RehabApi.getInstance().getMedicList(new ActivityCallback<DepartmentBean>(this, true) {

            @Override
            public void onListLoaded(List<DepartmentBean> data) {
                super.onListLoaded(data);
                if (data == null) {
                    return;
                }
                medicDeptList = new ArrayList<>();
                medicDeptList.addAll(data);
                showMedicDeptPicker(type);
            }

            // onFinish runs after success or failure, so with type 0 resetState happens even when
            // no list came back; the first entry becomes the current doctor only if a list is
            // cached.
            @Override
            public void onFinish() {
                super.onFinish();
                if (type == 0) {//表示从加载跳入重置最新科室
                    if (medicDeptList != null && medicDeptList.size() > 0) {
                        doctorTv.setText(medicDeptList.get(0).getMedicName());
                        SharedPrefs.getInstance().setMedicName(medicDeptList.get(0).getMedicName());
                        SharedPrefs.getInstance().setMedicId(medicDeptList.get(0).getMedicId());
                    }
                    resetState();
                }
            }
        });
    }

    /**
     * Turns part names into unselected SelectPlaceBean rows; each popup gets fresh lists, so
     * selections do not survive closing it.
     */
    private List<SelectPlaceBean> buildPlaceList(List<String> partValueList) {
        List<SelectPlaceBean> list = new ArrayList<>();
        for (int j = 0; j < partValueList.size(); j++) {
            SelectPlaceBean bean = new SelectPlaceBean();
            bean.setTitle(partValueList.get(j));
            bean.setSelect(false);
            list.add(bean);
        }
        return list;
    }

    /**
     * Fetches treatment rooms and maps each to a DepartmentBean carrying code, name and hospital
     * id. showRoomPicker acts only for type 1, so a type-0 load opens nothing on success.
     */
    private void loadRooms(final int type) {
        DepartmentPicker.loadDepartmentRooms(this, new DepartmentPicker.RoomLoadCallback() {
            @Override
            public void onRoomsLoaded(List<DepartmentRoomBean> data) {
                if (data == null) {
                    return;
                }
                roomList = new ArrayList<>();
                for (DepartmentRoomBean departmentRoomBean : data) {
                    DepartmentBean roomBean = new DepartmentBean();
                    roomBean.setCode(departmentRoomBean.getZlDept());
                    roomBean.setName(departmentRoomBean.getZlDname());
                    roomBean.setHospitalid(departmentRoomBean.getHospitalid());
                    roomList.add(roomBean);
                }
                showRoomPicker(type);
            }

            // On failure with type 0, the first previously cached room, if any, becomes current,
            // and the chain continues to the doctor list with loadMedicDepts(0).
            @Override
            public void onRoomsFailed() {
                if (type == 0) {//表示从加载跳入重置最新科室
                    if (roomList != null && roomList.size() > 0) {
                        sportsRoomTv.setText(roomList.get(0).getName());
                        SharedPrefs.getInstance().setDepartmentRoomName(roomList.get(0).getName());
                        SharedPrefs.getInstance().setDepartmentRoomId(roomList.get(0).getCode());
                        SharedPrefs.getInstance().setCompanyCode(roomList.get(0).getHospitalid());
                    }
                    loadMedicDepts(0);
                }
            }
        });
    }

    /**
     * Offers department names; the chosen name is matched back to its bean, stored as the current
     * department, and the room list is loaded with type 0.
     */
    private void showDeptPicker() {
        final List<String> values = new ArrayList<>();
        for (DepartmentBean e : deptList) {
            values.add(e.getName());
        }
        DepartmentPicker.showPicker(this, departmentRoomView, Gravity.BOTTOM, values,
                new DepartmentPicker.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String value) {
                        // Matching is by name, so the first department whose name equals the
                        // picked value is used.
                        for (DepartmentBean department : deptList) {
                            if (department.getName().equals(value)) {
                                rehabDeptTv.setText(value);
                                SharedPrefs.getInstance().setDepartmentName(department.getName());
                                SharedPrefs.getInstance().setDepartmentId(department.getCode());

                                loadRooms(0);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Room picker, active only for type 1; picking stores name, code and hospital id as the
     * current room and company code, then resets the screen so lists reload for that room.
     */
    private void showRoomPicker(final int type) {
        if (type == 1) {
            final List<String> values = new ArrayList<>();
            for (DepartmentBean e : roomList) {
                values.add(e.getName());
            }
            DepartmentPicker.showPicker(this, departmentRoomView, Gravity.NO_GRAVITY, values,
                    new DepartmentPicker.ItemSelectListener() {
                        @Override
                        public void onItemSelected(String value) {
                            for (DepartmentBean department : roomList) {
                                if (department.getName().equals(value)) {
                                    sportsRoomTv.setText(value);
                                    SharedPrefs.getInstance().setDepartmentRoomName(department.getName());
                                    SharedPrefs.getInstance().setDepartmentRoomId(department.getCode());
                                    SharedPrefs.getInstance().setCompanyCode(department.getHospitalid());

                                    resetState();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Doctor picker, active only for type 1; the chosen name is shown at once, and entries whose
     * doctor name matches are stored as the current doctor before the screen is reset.
     */
    private void showMedicDeptPicker(final int type) {
        if (type == 1) {
            final List<String> values = new ArrayList<>();
            for (DepartmentBean e : medicDeptList) {
                values.add(e.getMedicName());
            }


            DepartmentPicker.showPicker(this, departmentRoomView, Gravity.NO_GRAVITY, values,
                    new DepartmentPicker.ItemSelectListener() {
                        @Override
                        public void onItemSelected(String value) {
                            doctorTv.setText(value);
                            for (DepartmentBean department : medicDeptList) {
                                if (department.getMedicName().equals(value)) {
                                    SharedPrefs.getInstance().setMedicName(department.getMedicName()); // 存储医生姓名
                                    SharedPrefs.getInstance().setMedicId(department.getMedicId()); // 存储医生id
                                    resetState();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Single entry point for the record area: checks that the requested view has a patient, maps
     * the index to a fragment and replaces frame_layout with it, or removes the current fragment
     * when the index maps to none, as with STATE_NONE. Indices 0 to 4 are the record tabs and
     * SICKPERSON_INDEX the patient-therapy view.
     */
    private void showModeFragment(int tabIndex, SickPersonEvent eventBean) {
        // 如果现在处于病人模式但是没有病人ID，提示选择病人
        if (TextUtils.isEmpty(SharedPrefs.getInstance().getSickPersonId()) && tabIndex != STATE_NONE && tabIndex < 5) {
            DialogToastUtils.showToast(this, "患者ID为空，请选择患者");
            return;
        }
        // The patient-therapy view needs at least one selected pid in the adapter, even when a
        // patient id is stored.
        if (peopleAdapter.getSelectedPids().size() == 0 && tabIndex == SICKPERSON_INDEX) {//表示每人信息所选人数为0,禁止跳转
            DialogToastUtils.showToast(this, "患者ID为空，请选择患者");
            return;
        }

        BaseFragment fragment = null;
        switch (tabIndex) {
            case EFFECT_INDEX:// 治疗记录
                fragment = new EffectRecordFragment(mode);
                break;
            case TREATMENT_INDEX:// 评估记录
                fragment = new AssessRecordFragment();
                break;
            case ASSESSMENT_INDEX:// 疗效小结
                fragment = new EffectBriefFragment();
                break;
            case SUMMARY_INDEX:// 疗效评定
                fragment = new EffectAssessFragment();
                break;
            case SICKPERSON_INDEX:
                completeIv.setVisibility(View.VISIBLE);
                fragment = new SickPersonTherapyFragment(mode, eventBean, peopleAdapter.getSelectedPids());
                break;
            case 4:
                fragment = new MedicalHistoryFragment();
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets this run from network callbacks and EventBus handlers after
        // the state has been saved without throwing.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // With no fragment for the index, whatever currently occupies frame_layout is removed,
            // leaving the record area empty.
            Fragment hidefragment = fragmentManager.findFragmentById(R.id.frame_layout);
            if (hidefragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(hidefragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Tab titles in position order; each index must line up with the cases in showModeFragment.
     */
    private String[] tabTitles = {"治疗记录", "评估记录", "疗效小结", "疗效评定", "病历资料",};

    @Override
    protected Permission[] getPermissions() {
        return new Permission[]{Permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * False after onPause or onStop, so the next onResume resets the screen; initViews and
     * onActivityResult set it true, and since onActivityResult runs before onResume, a returned
     * scan result is not wiped by a reset.
     */
    private boolean needRefresh = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without data leaves needRefresh false, so onResume will reset the screen.
        if (intent == null) {
            return;
        }
        needRefresh = true;
        // resultCode 1 marks a scan result; the scanned text is looked up on the server to get a
        // card number before matching. Any other code shows the returned text as a toast.
        if (resultCode == 1/* 扫码结果 */) {
            String cardno = intent.getStringExtra("scan_text");
            // 根据卡号/二维码获取用户信息
            RehabApi.getInstance().getScanResult(cardno, new ActivityCallback<ScanBean>(this, true) {
                @Override
                public void onSuccess(ScanBean data) {
                    super.onSuccess(data);
                    try {
                        pageNo = "0";
                        pageType = 0;
                        if (mode == STATE_WAIT_THERAPY) {
                            // In wait mode matching is local: peopleList shrinks to the first row
                            // whose card number equals the scanned card, or to an empty list if
                            // none matches.
                            if (peopleList.size() == 0) {
                                DialogToastUtils.showToast(RehabilitationMainActivity.this, "没有待治疗患者");
                                return;
                            } else {
                                List<PeopleBean> scanSickList = new ArrayList<>();
                                for (int i = 0; i < peopleList.size(); i++) {
                                    if (data.getCardNo().equals(peopleList.get(i).getCardno())) {
                                        scanSickList.add(peopleList.get(i));
                                        break;
                                    }
                                }
                                peopleList = scanSickList;
                                peopleAdapter.setData(mode, peopleList);
                            }
                        } else if (mode == STATE_SICK_PERSON) {
                            // In sick-person mode the server is queried by card number with empty
                            // search text, starting at page "0".
                            loadPeopleList("", data.getCardNo());
                        }
                        // Afterwards the search text, stored patient id and tabs are reset so no
                        // earlier patient stays open against the filtered list; an exception
                        // anywhere in this block ends in the "扫码失败" toast.
                        searchInput.setText("");
                        SharedPrefs.getInstance().setSickPersonId("");
                        recordTabLayout.removeAllTabs();
                        addRecordTabs();
                    } catch (Exception e) {
                        DialogToastUtils.showToast(RehabilitationMainActivity.this, "扫码失败");
                    }
                }
            });
        } else {
            DialogToastUtils.showToast(this, intent.getStringExtra("scan_text"));
        }
    }

    /**
     * Dispatches clicks by view id. A list mode switches only when the other mode is tapped, the
     * doctor picker needs a department first, and room and doctor pickers fetch their lists on
     * first use.
     */
    @Override
    public void onClick(View v) {
        String dialogText = "";
        Intent intent = null;
        switch (v.getId()) {
            case R.id.department_room_iv:
                intent = new Intent(this, SetActivity.class);
                startActivity(intent);
                break;
            case R.id.scan_ibtn:
                intent = new Intent(this, ScannerActivity.class);
                // Request code 1; onActivityResult branches on resultCode, not on this code.
                startActivityForResult(intent, 1);
                break;
            case R.id.set_ibtn:
                intent = new Intent(this, SetActivity.class);
                startActivity(intent);
                break;
            case R.id.wait_therapy_list:
                if (mode != STATE_WAIT_THERAPY) {
                    switchMode(STATE_WAIT_THERAPY);
                }
                break;
            case R.id.sick_people_list:
                if (mode != STATE_SICK_PERSON) {
                    switchMode(STATE_SICK_PERSON);
                }
                break;
            case R.id.update_list_iv:
                resetState();
                break;
            case R.id.more_list_iv:
                // Offers batch call and multi-person view; both need a non-empty list.
                final List<String> strings = new ArrayList<>();
                strings.add("批量呼叫");
                strings.add("多人信息");
                OptionPicker<String> optionLoadPicker = new OptionPicker<>(this);
                optionLoadPicker.setOptions(strings);
                optionLoadPicker.setCyclic(false);
                optionLoadPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int index, int i1, int i2) {
                        String seletedString = strings.get(index);
                        if (peopleList.size() != 0) {
                            if ("多人信息".equals(seletedString)) {
                                if (peopleList.size() == 1) {
                                    DialogToastUtils.showToast(RehabilitationMainActivity.this, "当前只有1人");
                                } else {
                                    // Multi-person view needs more than one row and a MorePerson
                                    // setting other than "1"; the numeric setting is passed to the
                                    // adapter and multi mode is switched on before the event is
                                    // built from its selection.
                                    if ("1".equals(SharedPrefs.getInstance().getMorePerson())) {
                                        DialogToastUtils.showToast(RehabilitationMainActivity.this,
                                                "系统设置的批量查看人数为1人，请重新设置人数！");
                                        return;
                                    }
                                    peopleAdapter.setMultiSelect(true,
                                            Integer.parseInt(SharedPrefs.getInstance().getMorePerson()));//true 表示现在是有多人信息按钮形态
                                    peopleAdapter.setMultiMode(true);// true表示现在是已经进入了多人的模式
                                    endFlag = 1;
                                    updateCompleteIcon(endFlag);
                                    SickPersonEvent eventBean = buildSickPersonEvent();
                                    eventBean.setMedicId(SharedPrefs.getInstance().getMedicId());
                                    eventBean.setMedicName(SharedPrefs.getInstance().getMedicName());
                                    // 所选人数为0时不跳转
                                    if (eventBean.getPatients().size() > 0) {
                                        // The fragment opens only if the built event has patients;
                                        // the tabs are hidden while several patients are shown.
                                        fragmentType = SICKPERSON_INDEX;
                                        recordTabLayout.setVisibility(View.INVISIBLE);
                                        peopleAdapter.setActionLabel("多人信息");
                                        showModeFragment(fragmentType, eventBean);
                                    }
                                }
                            } else if ("批量呼叫".equals(seletedString)) {
                                // Batch call only switches the adapter into call mode and redraws;
                                // the call is sent by tapping call_iv with the adapter's selected
                                // pids.
                                peopleAdapter.setActionLabel("批量呼叫");
                                peopleAdapter.setCallMode(true);
                                peopleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            DialogToastUtils.showToast(RehabilitationMainActivity.this, "没有待治疗患者");
                        }
                    }
                });
                optionLoadPicker.show(0, userListView.getWidth(), 0, 0, Gravity.BOTTOM | Gravity.LEFT);
                break;
            case R.id.call_iv:
                if (peopleAdapter.getSelectedPids().size() == 0) {
                    DialogToastUtils.showToast(RehabilitationMainActivity.this, "请选择呼叫的患者");
                    return;
                }

                callPatients(peopleAdapter.getSelectedPids());
                break;
            // Toggles endFlag between 0 and 1, updates the icon and posts a freshly built
            // selection event on EventBus.
            case R.id.iv_complete:
                endFlag = (endFlag == 0) ? 1 : 0;
                updateCompleteIcon(endFlag);
                SickPersonEvent eventBean = buildSickPersonEvent();
                EventBus.getDefault().post(eventBean);
                break;
            // Rooms are fetched with type 1 on first use, so the picker opens once they arrive.
            case R.id.sports_therapy_room_tv:
                if (roomList == null || roomList.size() == 0) {
                    loadRooms(1);
                    return;
                }
                showRoomPicker(1);
                break;
            case R.id.tv_doctor:
                if (TextUtils.isEmpty(SharedPrefs.getInstance().getDepartmentId())) {
                    dialogText = "请设置科室";
                    DialogToastUtils.showToast(RehabilitationMainActivity.this, dialogText);
                    return;
                }
                if (medicDeptList == null || medicDeptList.size() == 0) {
                    loadMedicDepts(1);
                    return;
                }
                showMedicDeptPicker(1);
                break;
            case R.id.rehabilitation_department_tv:
                onDeptClick();
                break;
            case R.id.search_btn:
                onSearch();
                break;
        }
    }

    /**
     * Calls patients in two requests: the first asks which pids may be called, the second calls
     * out those that may, and its reply updates the rows' call text. Result i of the first reply
     * is paired with pids.get(i), so the reply must follow request order.
     */
    private void callPatients(final List<String> pids) {

        IsCallEvent isCallEvent = new IsCallEvent();
        isCallEvent.setDeptId(SharedPrefs.getInstance().getDepartmentRoomId());
        isCallEvent.setPids(pids);

        RehabApi.getInstance().post("https://rehab.example/fdapp/api/rehabilitation/v1/abutment/checkOccupied",
                isCallEvent,
                new ActivityCallback<IsCallBean>(this, true) {
                    @Override
                    public void onListLoaded(List<IsCallBean> callBeanList) {
                        super.onListLoaded(callBeanList);
                        if (callBeanList == null) {
                            return;
                        }
                        final CallEvent callEvent = new CallEvent();
                        List<CallEvent.SickPersionBean> sickList = new ArrayList<>();
                        // 可以呼叫的患者
                        for (int i = 0; i < callBeanList.size(); i++) {
                            // Only patients marked callable go into the call; each gets the queue
                            // number (PDlh) of the row with the same pid, the last match if
                            // several rows share it.
                            if (callBeanList.get(i).isResult()) {
                                CallEvent.SickPersionBean sickPersionBean = new CallEvent.SickPersionBean();
                                sickPersionBean.setPid(pids.get(i));
                                // 对此次呼叫的患者取到患者队列号，发送呼叫用
                                for (int j = 0; j < peopleList.size(); j++) {
                                    if (sickPersionBean.getPid().equals(peopleList.get(j).getPid())) {
                                        sickPersionBean.setQueueCode(peopleList.get(j).getPDlh());
                                    }
                                }
                                sickList.add(sickPersionBean);
                            }
                        }
                        // 未有取到需要呼叫的患者
                        if (sickList.size() == 0) {
                            DialogToastUtils.showToast(RehabilitationMainActivity.this, "不能呼叫");
                            return;
                        }

                        // The call names the current room as shown on screen, uses the stored
                        // queue sort and doctor, and sends formMode "1" and state "2".
                        callEvent.setCallName(sportsRoomTv.getText().toString().trim());
                        callEvent.setQueueSort(SharedPrefs.getInstance().getQueueSort());
                        callEvent.setFormMode("1");
                        callEvent.setState("2");
                        callEvent.setDeptId(SharedPrefs.getInstance().getDepartmentRoomId());
                        callEvent.setSickPersion(sickList);
                        callEvent.setMedicName(SharedPrefs.getInstance().getMedicName());
                        callEvent.setMedicId(SharedPrefs.getInstance().getMedicId());
                        RehabApi.getInstance().post("https://rehab.example/fdapp/api/rehabilitation/v1/abutment/callOut",
                                callEvent,
                                new ActivityCallback<CallBean>(RehabilitationMainActivity.this, true) {

                                    @Override
                                    public void onListLoaded(List<CallBean> callBeanList1) {
                                        super.onListLoaded(callBeanList1);
                                        if (callBeanList1 == null) {
                                            return;
                                        }

                                        // Each call result is matched to rows by pid; the row's
                                        // call text becomes the server message on success or
                                        // "呼叫失败" otherwise, then the list redraws.
                                        for (int i = 0; i < callBeanList1.size(); i++) {
                                            for (int j = 0; j < peopleList.size(); j++) {
                                                if (callBeanList1.get(i)
                                                        .getPid()
                                                        .equals(peopleList.get(j).getPid())) {
                                                    peopleList.get(j)
                                                            .setPJhName(
                                                                    callBeanList1.get(i).isResult()
                                                                            ? callBeanList1.get(i)
                                                                            .getMsg()
                                                                            : "呼叫失败");
                                                }
                                            }
                                        }
                                        peopleAdapter.setData(mode, peopleList);
                                    }
                                });
                    }
                });
    }

    /**
     * Waiting-list search filters peopleList locally without changing it, so an empty search
     * restores every row; sick-person search reloads from page "0" on the server with the trimmed
     * text.
     */
    private void onSearch() {
        DialogToastUtils.hideSoftInput(this);
        if (isWaitTherapyMode()) {
            List<PeopleBean> newList = new ArrayList<>();
            String textSearch = searchInput.getText().toString();
            // A row matches when its card number or personcard contains the raw, untrimmed search
            // text.
            if (!TextUtils.isEmpty(textSearch)) {
                for (PeopleBean people : peopleList) {
                    if (people.getCardno().contains(textSearch)
                            || people.getPersoncard().contains(textSearch)) {
                        newList.add(people);
                    }
                }
            } else {
                newList.addAll(peopleList);
            }
            peopleAdapter.setData(mode, newList);
        } else if (isSickPersonMode()) {
            // Any load-more indicator still shown is ended before the fresh load.
            pullToRefreshView.onFooterRefreshComplete();
            pageNo = "0";
            pageType = 0;
            loadPeopleList(searchInput.getText().toString().trim(), "");
        }
    }

    /**
     * Shows the stored department, room and doctor when a department is set, and resets the screen
     * unless needRefresh marks a resume right after creation or after a returned result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(SharedPrefs.getInstance().getDepartmentId())) {
            rehabDeptTv.setText(SharedPrefs.getInstance().getDepartmentName());
            sportsRoomTv.setText(SharedPrefs.getInstance().getDepartmentRoomName());
            doctorTv.setText(SharedPrefs.getInstance().getMedicName());
        }
        if (!needRefresh) {
            resetState();
        }
    }

    /**
     * Clears the stored patient id and sets the stored list type to 0, a value neither list mode
     * uses.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPrefs.getInstance().setSickPersonId("");//重置病人ID
        SharedPrefs.getInstance().setListType(0);
    }

    /**
     * Shows a centred reminder that a summary (type 2) or an assessment (type 3) is due; timeText
     * is inserted as given, e.g. "6/6". The popup width is half of the display width minus 100, so
     * a 1080-pixel display gives 490.
     */
    public void showRecordPopup(final int type, String timeText) {
        View contentView =
                LayoutInflater.from(RehabilitationMainActivity.this).inflate(R.layout.more_call_select_pupo, null);
        TextView messageTv = contentView.findViewById(R.id.toast_content);
        Button cancelButton = contentView.findViewById(R.id.cancel_btn);
        Button confirmButton = contentView.findViewById(R.id.confirm_btn);

        // 要求进行疗效小结或疗效评定
        if (type == 2) {
            messageTv.setText("康复治疗已满" + timeText + "次，请进行疗效小结");
        } else if (type == 3) {
            messageTv.setText("康复治疗已满" + timeText + "次，请进行疗效评定");
        }

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = manager.getDefaultDisplay();
        int width = d.getWidth() - 100;
        int height = d.getHeight() / 2;
        final PopupWindow popupWindow = new PopupWindow(contentView, width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        // Cancel only closes the popup and posts update_fragment_ui so the open fragment can
        // refresh.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                EventBusBean.UpdateSickPersonFragmentView updateMainViewBean = new EventBusBean.UpdateSickPersonFragmentView();
                updateMainViewBean.setUpdateText("update_fragment_ui");
                EventBus.getDefault().post(updateMainViewBean);
            }
        });
        // Confirm opens the matching record tab: type 2 selects position 2 and type 3 position 3.
        // Tabs are rebuilt first so the target is unselected and onTabSelected runs, applying the
        // patient checks and opening the fragment.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentType = type;
                recordTabLayout.removeAllTabs();
                addRecordTabs();
                recordTabLayout.getTabAt(fragmentType).select();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The item being edited while the part popup is open; the chosen part is written into it on
     * close.
     */
    private SickPersonTherapyBean.TreatDetailVoItem treatDetailVoItem;

    /**
     * Opens a full-screen popup with four part columns built from the dictionary lists; tapping a
     * part stores its title in selectedPart, and closing writes the full dictionary value into the
     * item and posts it.
     */
    public void showPlacePopup(Map<String, SickPersonTherapyBean.TreatDetailVoItem> treatDetailVoItemMap) {
        // 非多人信息情况，默认是"0"
        treatDetailVoItem = treatDetailVoItemMap.get("0");
        // EventBus matches on the Map class, so the map this activity posts on close under
        // TREATMENT also arrives here; it has no "0" entry, so nothing is shown for it.
        if (treatDetailVoItem == null) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_place_view, null);

        TextView closeView = contentView.findViewById(R.id.close_view);
        BaseRecyclerView baseRecyclerView1 = contentView.findViewById(R.id.tab1);
        BaseRecyclerView baseRecyclerView2 = contentView.findViewById(R.id.tab2);
        BaseRecyclerView baseRecyclerView3 = contentView.findViewById(R.id.tab3);
        BaseRecyclerView baseRecyclerView4 = contentView.findViewById(R.id.tab4);

        List<SelectPlaceBean> assessPartValueList = buildPlaceList(assessPartList);
        List<SelectPlaceBean> treatPartValueList = buildPlaceList(treatPartList);
        List<SelectPlaceBean> summaryPartValueList = buildPlaceList(summaryPartList);
        List<SelectPlaceBean> effectPartValueList = buildPlaceList(effectPartList);

        // 评估，治疗，小结，疗效
        PlaceTabAdapter assessTab = new PlaceTabAdapter(this, assessPartValueList, 1);
        PlaceTabAdapter treatTab = new PlaceTabAdapter(this, treatPartValueList, 2);
        PlaceTabAdapter summaryTab = new PlaceTabAdapter(this, summaryPartValueList, 3);
        PlaceTabAdapter effectTab = new PlaceTabAdapter(this, effectPartValueList, 4);

        baseRecyclerView1.setAdapter(assessTab);
        baseRecyclerView2.setAdapter(treatTab);
        baseRecyclerView3.setAdapter(summaryTab);
        baseRecyclerView4.setAdapter(effectTab);

        // tab item刷新列表需要
        placeAdapters = new ArrayList<>();
        // Order matters: refreshPlaceTabs addresses indices 0 to 3, and the column numbers 1 to 4
        // given to the adapters map to those indices minus one.
        placeAdapters.add(assessTab);
        placeAdapters.add(treatTab);
        placeAdapters.add(summaryTab);
        placeAdapters.add(effectTab);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setTouchable(true);
        // Focusable, so the popup receives input while it is open.
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selectedPart closes the popup without posting anything.
                if (!"".equals(selectedPart)) {
                    Map<String, String> stringMap = getPartDictionary(RehabilitationMainActivity.this).get("17");
                    if (stringMap != null) {
                        Iterator<String> it = stringMap.values().iterator();
                        String item;
                        while (it.hasNext()) {
                            item = it.next();
                            // Each dictionary value is compared without its last character, so the
                            // stored part keeps its suffix; e.g. a selected "ab" matching value
                            // "ab1" sets part to "ab1". The item is posted alone and then in a map
                            // under TREATMENT, and only the first match is used.
                            String substring = item.substring(0, item.length() - 1);
                            if (substring.equals(selectedPart)) {
                                treatDetailVoItem.setPart(item);
                                EventBus.getDefault().post(treatDetailVoItem);
                                Map<String, SickPersonTherapyBean.TreatDetailVoItem> map = new HashMap<>();
                                map.put(TREATMENT, treatDetailVoItem);
                                EventBus.getDefault().post(map);
                                break;
                            }
                        }
                    } else {
                        DialogToastUtils.showToast(RehabilitationMainActivity.this, "字典为空");
                    }
                }
                // Clearing selectedPart and placeAdapters here means the next popup starts with no
                // selection.
                selectedPart = "";
                placeAdapters = null;
                popupWindow.dismiss();
            }
        });
        bindPlaceSelector(assessTab, assessPartValueList);
        bindPlaceSelector(treatTab, treatPartValueList);
        bindPlaceSelector(summaryTab, summaryPartValueList);
        bindPlaceSelector(effectTab, effectPartValueList);
    }

    /**
     * Title of the last tapped part in the open popup, shared by all four columns, so a tap in one
     * column replaces a tap in another.
     */
    String selectedPart = "";

    /**
     * On tap, marks the tapped row selected and clears every other title in the same column, hands
     * the column its list again, then redraws the other three columns.
     */
    private void bindPlaceSelector(final PlaceTabAdapter adapter, final List<SelectPlaceBean> placeList) {
        adapter.setListener(new PlaceTabAdapter.PlaceSelectListener() {
            @Override
            public void onTabSelected(SelectPlaceBean placeValue, int position,
                                      final int tabIndex) {
                placeValue.setSelect(true);
                selectedPart = placeValue.getTitle();
                LogUtils.debug("partString=" + selectedPart);
                for (SelectPlaceBean bean : placeList) {
                    if (!selectedPart.equals(bean.getTitle())) {
                        bean.setSelect(false);
                    }
                }
                adapter.setItems(placeList);
                // 同级联动刷新tab数据
                refreshPlaceTabs(tabIndex);
            }
        });
    }

    /**
     * tabIndex n (1 to 4) redraws every column except index n-1; e.g. 2 redraws indices 0, 2 and
     * 3. Other values do nothing.
     */
    private void refreshPlaceTabs(final int tabIndex) {
        switch (tabIndex) {
            case 1:
                placeAdapters.get(1).notifyDataSetChanged();
                placeAdapters.get(2).notifyDataSetChanged();
                placeAdapters.get(3).notifyDataSetChanged();
                break;
            case 2:
                placeAdapters.get(0).notifyDataSetChanged();
                placeAdapters.get(2).notifyDataSetChanged();
                placeAdapters.get(3).notifyDataSetChanged();
                break;
            case 3:
                placeAdapters.get(0).notifyDataSetChanged();
                placeAdapters.get(1).notifyDataSetChanged();
                placeAdapters.get(3).notifyDataSetChanged();
                break;
            case 4:
                placeAdapters.get(0).notifyDataSetChanged();
                placeAdapters.get(1).notifyDataSetChanged();
                placeAdapters.get(2).notifyDataSetChanged();
                break;
        }
    }

    /**
     * 查询签约状态
     */
    private void loadResidentSign(final String cardNo, final int position) {
        // Cancels the previous lookup if it is still active before starting the one for this tap.
        if (residentCall != null && !residentCall.isCanceled()) {
            residentCall.cancel();
        }
        residentCall = RehabApi.getInstance().getResident(cardNo,
                new ToastCallback<ResidentItem>() {

                    // Stays null when the request fails or returns no data, and is true only when
                    // the sign status equals CODE_SIGNED.
                    private Boolean signStatus = null;

                    @Override
                    public void onSuccess(ResidentItem data) {
                        signStatus = data != null
                                ? Boolean.valueOf(TextUtils.equals(data.getSignStatus(), ResidentItem.CODE_SIGNED))
                                : null;
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Posted in onFinish so listeners get an IsSignEvent after both success
                        // and failure, with null meaning unknown.
                        EventBus.getDefault().post(new IsSignEvent(signStatus));
                        // 更新当前状态
                        if (peopleList != null && position >= 0 && position < peopleList.size()) {
                            // The list may have changed since the request; the status is written
                            // only if the row at position is still selected and has the same
                            // personcard. That row gets signStatus and every other row gets null.
                            PeopleBean mPeopleBean = peopleList.get(position);
                            if (mPeopleBean.isSelect() && TextUtils.equals(mPeopleBean.getPersoncard(), cardNo)) {
                                for (PeopleBean bean : peopleList) {
                                    bean.isSign = peopleList.indexOf(bean) == position ? signStatus : null;
                                }
                                peopleAdapter.setData(mode, peopleList);
                            }
                        }
                    }

                    // Suppresses the generic error prompt for this lookup.
                    @Override
                    public boolean showsGenericError() {
                        //post失败不弹框
                        return false;
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        needRefresh = false;
    }

    /**
     * Like onStop, clears needRefresh so the next onResume resets the screen unless
     * onActivityResult sets it again first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        needRefresh = false;
    }

    /**
     * A part-selection request arrives as a map keyed "0" and opens the part popup on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectPartEventBus(Map<String, SickPersonTherapyBean.TreatDetailVoItem> treatDetailVoItemMap) {
        showPlacePopup(treatDetailVoItemMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sickPersonErrorEvent(EventBusBean.SickPersonErrorEvent sickPersonErrorEvent) {
        // The dialog is built once and reused until resetState sets it to null, so later errors
        // keep the first message; tapping its button dismisses it and resets the screen.
        if (sickPersonDialog == null) {
            sickPersonDialog = new com.bigkoo.alertview.AlertView("提示",
                    sickPersonErrorEvent.getMsg(), "知道了",
                    null,
                    null,
                    this,
                    com.bigkoo.alertview.AlertView.Style.Alert,
                    new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object result, int position) {
                            sickPersonDialog.dismiss();
                            resetState();
                        }
                    });
        }
        // A dialog already showing is not shown again.
        if (sickPersonDialog == null || sickPersonDialog.isShowing()) {
            return;
        }
        sickPersonDialog.show();
    }

    /**
     * Each entry has the form "kind|count|count"; "summary" opens the summary reminder and
     * "evaluate" the assessment reminder, e.g. "evaluate|6|6" shows type 3 with "6/6". With one
     * entry either kind is shown; with two, only "evaluate" entries are shown. Entries need three
     * parts, or reading splitPart[2] throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void effetcToastViewEventBus(List<String> evaluateDateResultList) {
        if (evaluateDateResultList.size() == 1) {
            String string = evaluateDateResultList.get(0);
            String splitPart[] = string.split("\\|");
            if ("summary".equals(splitPart[0] == null ? "" : splitPart[0])) {
                // 表示要进行疗效小结
                String assessCount = splitPart[1] == null ? "" : splitPart[1];
                String curCount = splitPart[2] == null ? "" : splitPart[2];
                showRecordPopup(2, assessCount + "/" + curCount);
            }
            if ("evaluate".equals(splitPart[0] == null ? "" : splitPart[0])) {
                // 表示要进行疗效评定
                String assessCount = splitPart[1] == null ? "" : splitPart[1];
                String curCount = splitPart[2] == null ? "" : splitPart[2];
                showRecordPopup(3, assessCount + "/" + curCount);
            }
        } else if (evaluateDateResultList.size() == 2) {
            for (String string : evaluateDateResultList) {
                String splitPart[] = string.split("\\|");
                if ("evaluate".equals(splitPart[0])) {
                    // 表示要进行疗效评定
                    String assessCount = splitPart[1] == null ? "" : splitPart[1];
                    String curCount = splitPart[2] == null ? "" : splitPart[2];
                    showRecordPopup(3, assessCount + "/" + curCount);
                }
            }
        }
    }

    /**
     * "update_ui" from EventBusBean.UpdateMainView resets the screen; other texts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMainView(EventBusBean.UpdateMainView updateMainViewBean) {
        if ("update_ui".equals(updateMainViewBean.getUpdateMainText())) {
            resetState();
        }
    }

    /**
     * Complete type "0" sets endFlag back to 1 and reposts the current selection event with
     * endFlag "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMainView(EventBusBean.CompleteBtn updateCompleteBtnBean) {
        if ("0".equals(updateCompleteBtnBean.getCompleteType())) {
            endFlag = 1;
            updateCompleteIcon(endFlag);
            SickPersonEvent sickPersonEvent = buildSickPersonEvent();
            EventBus.getDefault().post(sickPersonEvent);
        }
    }
}
