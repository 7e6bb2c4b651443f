/*
 * Shows one of four list modes picked by the type argument and opens a detail or prescription
 * screen when a row is confirmed. initData reads the type, creates empty response holders and the
 * sign api, and loads right away only for the new-resident and pre-sign types; the other two wait
 * for a search submitted with Enter. loadResidents sends each first load, pull-down refresh and
 * load-more to the api for the type, merges the page into the holder for that type, and creates or
 * updates the adapter. Row clicks, the filter dialog and sign events from the EventBus all feed
 * back into that load path or the open helpers; the EventBus registration made in onCreate is
 * removed in onDestroy.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrelio.healthcloud.archive.client.entity.PersonInfo;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ImportantPeopleItem;
import com.belvalin.hs.g.fdm.doctor.entity.NewResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ExtensionPrescriptionItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.HealthArchiveChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignFinishEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignUpdateOkEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.UnSignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.SignApi;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.g.fdm.doctor.request.ExtensionPrescriptionApi;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.module.prescription.ExtensionPrescriptionActivity;
import com.belvalin.hs.g.fdm.doctor.response.NewResidentListResponse;
import com.belvalin.hs.g.fdm.doctor.response.ResidentListResponse;
import com.belvalin.hs.fdm.doctor.util.ImportantPeopleList;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.fdm.doctor.util.DateUtils;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ViewGroupCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Create instances through newInstance so the type argument is present; without it initData
 * returns before the holders and apis are set up.
 */
public class ResidentListFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the list type. The four TYPE_ values are the
     * only ones the code compares against with equals, so any other value leaves every branch
     * unmatched.
     */
    public static String TYPE_KEY = "type";
    public static String TYPE_RESIDENT_SERVICE = "1"; // 居民列表
    /**
     * The only type that shows the filter layout and keeps its rows in newResidentResponse instead
     * of residentResponse.
     */
    public static String TYPE_NEW_RESIDENT = "2";
    public static String TYPE_ID_CARD = "3"; // 处方延伸
    public static String TYPE_PRE_SIGN = "4"; // 预签约 已申请列表

    /**
     * Read once in initData and never changed afterwards; it stays null when the fragment has no
     * arguments.
     */
    private String listType;
    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    private EditText searchEditText;
    private LinearLayout filterLayout;
    /**
     * Both adapters are created on the first non-empty successful load and then reused, so later
     * loads call replaceItems instead of setting a new adapter.
     */
    private ResidentAdapter residentAdapter;
    private NewResidentAdapter newResidentAdapter;
    /**
     * Taken from the host ResidentListActivity's presenter in initData and used only for the
     * resident-service list.
     */
    private ResidentApi residentRepository;  // 接口数据获取
    /**
     * Holds the accumulated rows for the resident-service, pre-sign and id-card types. Its
     * more_params carry the paging cursor for load-more, and row click positions index into its
     * list.
     */
    private ResidentListResponse residentResponse;
    private NewResidentListResponse newResidentResponse;
    /**
     * Built in initData with this fragment; onDestroy passes the fragment to cancelRequests to
     * drop its pending calls.
     */
    private SignApi presenter;
    /**
     * Set only when Enter is pressed, so text that is typed but not submitted does not affect
     * refreshes or load-more.
     */
    private String keyword; // 回车搜索关键字
    /**
     * These four are copied from the tapped new-resident row just before
     * openResidentServiceByIdCard runs, and they end up as extras on the service screen.
     */
    private String populationCode = "";//当前人群编码
    private String populationName = "";//当前人群名称
    private String signTime="";//签约时间
    private String signStatus="";//是否签约
    /**
     * Chosen in the two-filter dialog and passed unchanged to getNewResidentList; both stay null
     * until the first confirm.
     */
    private String selectedFilterId;
    private String selectedFilterName;
    /**
     * Filled once by buildImportantPeopleItems and then returned as it is for every later dialog.
     */
    private final List<SimpleCodeValueItem> importantPeopleItems = new ArrayList<>();

    /**
     * Looks up sign records by id card number and opens ResidentServiceNewActivity with the first
     * match; a null or empty result shows a not-found toast instead.
     */
    private void openResidentServiceByIdCard(String idCardNo) {
        // The extras use the four fields as they were when the request is sent.
        final String requestPopulationCode = populationCode;
        final String requestPopulationName = populationName;
        final String requestSignTime = signTime;
        final String requestSignStatus = signStatus;
        presenter.getSignList(null, idCardNo, new ActivityCallback<ResidentListResponse>(activity) {
            @Override
            public void onSuccess(ResidentListResponse data) {
                super.onSuccess(data);
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    Intent intent = new Intent(activity, ResidentServiceNewActivity.class);
                    intent.putExtra("rqbqbm",requestPopulationCode);//当前人群编码
                    intent.putExtra("mqqygpmc",requestPopulationName);//当前人群名称
                    intent.putExtra("qysj",requestSignTime);
                    intent.putExtra("sfqy",requestSignStatus);
                    // Only the first record is passed, even when the lookup returns several.
                    intent.putExtra(ResidentServiceNewActivity.RESIDENT_INFO_KEY, (Serializable) data.getList().get(0));
                    startActivity(intent);
                } else {
                    DialogToastUtils.showShortToast(activity, "用户数据不存在!");
                }
            }

            @Override
            public void onFailure(Exception err) {
                super.onFailure(err);
            }
        });
    }
    /**
     * Stores the type in the arguments bundle so initData can read it back later; the value should
     * be one of the TYPE_ constants.
     */
    public static ResidentListFragment newInstance(String type) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(TYPE_KEY, type);

        ResidentListFragment fragment = new ResidentListFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * 跳转处方延伸页面
     */
    private void openExtensionPrescriptions(String idCardNo) {
        // Reached from both row clicks and the id-card search; an empty or null number shows a
        // toast and sends no request.
        if (!TextUtils.isEmpty(idCardNo)) {
            ExtensionPrescriptionApi extensionPrescriptionApi = new ExtensionPrescriptionApi();
            extensionPrescriptionApi.getExtensionPrescriptions(null, idCardNo, new ViewGroupCallback<ExtensionPrescriptionItem>(refreshView) {
                @Override
                public boolean showsSuccessMessage() {
                    return false;
                }

                @Override
                public void onListLoaded(List<ExtensionPrescriptionItem> extensionPrescriptionItems) {
                    super.onListLoaded(extensionPrescriptionItems);
                    // A null list and an empty list both count as no prescriptions. For example, a
                    // known id card with 0 items shows the toast and opens nothing.
                    if (extensionPrescriptionItems == null || extensionPrescriptionItems.size() == 0) {
                        DialogToastUtils.showShortToast(activity, "该用户没有延伸处方！");
                        return;
                    }
                    Intent intent = new Intent(activity, ExtensionPrescriptionActivity.class);
                    // The whole list goes under the persondeliveryInfoList key, which
                    // ExtensionPrescriptionActivity has to read under the same name.
                    intent.putExtra("persondeliveryInfoList", (Serializable) extensionPrescriptionItems);
                    startActivity(intent);
                }
            });
        } else {
            DialogToastUtils.showShortToast(activity, "用户身份证号不存在！");
        }
    }

    /**
     * Runs only after the user confirms the notice dialog. The position is used directly as an
     * index into the list held for the current type, so the adapter's rows and that holder's list
     * must stay in the same order.
     */
    private void onResidentItemClick(int position) {
        // 跳转至居民管理界面
        if (TYPE_RESIDENT_SERVICE.equals(listType)) {
            // With no list loaded there is nothing to open, so this returns quietly, unlike the
            // branches below that show toasts.
            if (residentResponse == null || residentResponse.getList() == null) {
                return;
            }
            ResidentItem item = residentResponse.getList().get(position);
            if (item == null) {
                return;
            }
            Intent intent = new Intent(activity, ResidentServiceNewActivity.class);
            intent.putExtra(ResidentServiceNewActivity.RESIDENT_INFO_KEY, item);
            startActivity(intent);
            //跳转到预签约详情
        } else if (TYPE_PRE_SIGN.equals(listType)) {
            if (residentResponse == null || residentResponse.getList() == null) {
                return;
            }
            ResidentItem item = residentResponse.getList().get(position);
            // A pre-sign row without its apply record cannot fill the detail screen, so the user
            // is told to retry.
            if (item == null || item.getSignApply() == null) {
                DialogToastUtils.showShortToast(activity, "数据缺失,请稍后重试");
                return;
            }
            Intent intent = new Intent(activity, PreSignDetailActivity.class);
            intent.putExtra(PreSignDetailActivity.EXTRA_SIGN_APPLY, item.getSignApply());
            startActivity(intent);
            // 进行处方延伸查询
        } else if (TYPE_ID_CARD.equals(listType)) {
            if (residentResponse == null || residentResponse.getList() == null) {
                return;
            }
            ResidentItem item = residentResponse.getList().get(position);
            // A non-null item with an empty card number is still passed on, and
            // openExtensionPrescriptions shows its own toast for it.
            if (item != null) {
                openExtensionPrescriptions(item.getPersoncardNo());
            } else {
                DialogToastUtils.showShortToast(activity, "用户身份证号不存在！");
            }
        } else if (TYPE_NEW_RESIDENT.equals(listType)) {
            // The new-resident type keeps its rows in newResidentResponse, so this guard checks
            // that holder and also returns on an empty list.
            if (newResidentResponse == null || newResidentResponse.getList() == null || newResidentResponse.getList().size() <= 0) {
                return;
            }
            NewResidentItem item = newResidentResponse.getList().get(position);
            if (item != null) {
                // Each tap overwrites the values left by the previous tap;
                // openResidentServiceByIdCard copies them before its request is sent.
                populationCode =item.getRqbqbm();//当前人群编码
                populationName = item.getMqqygpmc();//当前人群名称
                signTime=item.getQysj();//签约时间
                signStatus=item.getSfqy();
                openResidentServiceByIdCard(item.getSfzh());
            } else {
                DialogToastUtils.showShortToast(activity, "用户数据不存在!");
            }
        }
    }

    // loadType: 0 首次加载, 1 下拉刷新, 2 加载更多
    private void loadResidents(final int loadType) {
        // 居民服务
        if (TYPE_RESIDENT_SERVICE.equals(listType)) {
            // Only load-more (2) sends the stored more_params cursor; a first load or refresh
            // passes null so paging starts over. Types other than 1, 2 and 4 load nothing here,
            // and the id-card type works only through the Enter-key search.
            residentRepository.getArchiveList(loadType == 2 ?
                            residentResponse.more_params : null,
                    keyword, new ViewGroupCallback<ResidentListResponse>(refreshView, loadType) {
                        @Override
                        public void onSuccess(ResidentListResponse item) {
                            super.onSuccess(item);

                            // refresh merges the page according to loadType. It returns the
                            // position that replaceItems receives.
                            int position = residentResponse.refresh(loadType, item);

                            // An empty merged list, such as a first-load search with 0 hits, shows
                            // the error view and returns before the adapter is touched.
                            if (residentResponse.getList().size() == 0) {
                                showError(true);
                                return;
                            }

                            // The first non-empty result builds the adapter over the holder's
                            // list. Later results pass the merged list and the position returned
                            // by refresh to replaceItems.
                            if (residentAdapter == null) {
                                residentAdapter = new ResidentAdapter(activity, residentResponse.getList());
                                recyclerView.setAdapter(residentAdapter);
                            } else {
                                residentAdapter.replaceItems(residentResponse.getList(), position);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            // Each load closes only the indicator it started: the footer for
                            // load-more, the header for a first load or a refresh.
                            if (loadType == 2) {
                                refreshView.onFooterRefreshComplete();
                            } else {
                                refreshView.onHeaderRefreshComplete();
                            }
                        }

                        @Override
                        public void onRetry() {
                            // A retry always restarts with a first load (0), whatever loadType
                            // failed, so a failed load-more retries from the first page.
                            super.onRetry();
                            loadResidents(0);
                        }
                    });
        } else if (TYPE_NEW_RESIDENT.equals(listType)) {
            presenter.getNewResidentList(
                    loadType == 2 ? newResidentResponse.more_params : null,
                    keyword, selectedFilterId, selectedFilterName, new ViewGroupCallback<NewResidentListResponse>(refreshView, loadType) {
                        @Override
                        public void onSuccess(NewResidentListResponse item) {
                            super.onSuccess(item);
                            // A page with fewer than 10 rows is treated as the last page. For
                            // example, 7 rows turn load-more off and 10 leave it on; a null page
                            // goes to the else branch and turns load-more on.
                            if (item != null && item.getList().size() < 10) {
                                refreshView.setLoadMoreEnable(false);
                            } else {
                                refreshView.setLoadMoreEnable(true);
                            }
                            // New-resident pages merge into their own holder and never touch
                            // residentResponse.
                            int position = newResidentResponse.refresh(loadType, item);
                            if (newResidentResponse.getList().size() == 0) {
                                showError(true);
                                return;
                            }

                            if (newResidentAdapter == null) {
                                newResidentAdapter = new NewResidentAdapter(activity, newResidentResponse.getList(), true);
                                recyclerView.setAdapter(newResidentAdapter);
                            } else {
                                newResidentAdapter.replaceItems(newResidentResponse.getList(), position);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            if (loadType == 2) {
                                refreshView.onFooterRefreshComplete();
                            } else {
                                refreshView.onHeaderRefreshComplete();
                            }
                        }

                        @Override
                        public void onRetry() {
                            super.onRetry();
                            loadResidents(0);
                        }
                    });
        } else if (TYPE_PRE_SIGN.equals(listType)) {

            // Pre-sign shares residentResponse and residentAdapter with the resident-service type.
            // Because listType is fixed for each fragment, only one of the two ever fills them.
            presenter.getApplyList(loadType == 2 ? residentResponse.more_params : null,
                    keyword, new ViewGroupCallback<ResidentListResponse>(refreshView, loadType) {
                        @Override
                        public void onSuccess(ResidentListResponse item) {
                            super.onSuccess(item);
                            if (item != null && item.getList().size() < 10) {
                                refreshView.setLoadMoreEnable(false);
                            } else {
                                refreshView.setLoadMoreEnable(true);
                            }

                            int position = residentResponse.refresh(loadType, item);
                            if (residentResponse.getList().size() == 0) {
                                showError(true);
                                return;
                            }

                            if (residentAdapter == null) {
                                // Unlike the resident-service adapter, this one is built with the
                                // extra true flag and is set to show mobile numbers.
                                residentAdapter = new ResidentAdapter(activity, residentResponse.getList(), true);
                                residentAdapter.setShowMobile(true);
                                recyclerView.setAdapter(residentAdapter);
                            } else {
                                residentAdapter.replaceItems(residentResponse.getList(), position);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            if (loadType == 2) {
                                refreshView.onFooterRefreshComplete();
                            } else {
                                refreshView.onHeaderRefreshComplete();
                            }
                        }

                        @Override
                        public void onRetry() {
                            super.onRetry();
                            loadResidents(0);
                        }
                    });
        }
    }

    /**
     * Converts the shared important-people list into code/value items for the filter dialog, but
     * only while the cache is empty, so opening the dialog again adds no duplicates. If the source
     * is null or empty, the empty cache is returned and the next call tries again.
     */
    private List<SimpleCodeValueItem> buildImportantPeopleItems() {
        List<ImportantPeopleItem> importantPeoples = ImportantPeopleList.getImportantPeople();
        if (importantPeopleItems.size() == 0 && importantPeoples != null && importantPeoples.size() > 0) {
            for (ImportantPeopleItem item : importantPeoples) {
                importantPeopleItems.add(new SimpleCodeValueItem(item.code, item.name));
            }
        }
        return importantPeopleItems;
    }

    /**
     * 隐藏输入键盘
     */
    private void hideKeyboard() {
        // Takes the window token from whichever view in the activity currently has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called from initView once the views are found, before initData sets listType; the listeners
     * read listType and the other fields only when they fire.
     */
    private void bindListeners() {


        // 键盘回车键：搜索事件
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Only the key-down of Enter acts, so the matching key-up does not start a second
                // search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    hideKeyboard();

                    String searchString = searchEditText.getText().toString().trim();

                    // 居民服务的查询必须加上一个关键字
                    if (TYPE_RESIDENT_SERVICE.equals(listType) && TextUtils.isEmpty(searchString)) {
                        DialogToastUtils.showShortToast(activity, "请输入搜索内容！");
                        // Returning false here and at the end leaves the key event unconsumed, so
                        // the EditText still gets its default Enter handling.
                        return false;
                    }
                    // For the other types an empty string is accepted. For example, clearing the
                    // box and pressing Enter reloads the new-resident list with an empty keyword.
                    keyword = searchString;

                    // The id-card type sends the typed number straight to the prescription lookup
                    // instead of loading a list.
                    if (TYPE_ID_CARD.equals(listType)) {
                        openExtensionPrescriptions(keyword);
                    } else {
                        loadResidents(0);
                    }

                }
                return false;
            }
        });


        // 刷新监听器
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down refresh reloads with loadType 1, keeping the current keyword and
                // filter.
                loadResidents(1);
            }
        });


        // 加载监听器
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Load-more passes loadType 2, which makes loadResidents continue from the stored
                // more_params.
                loadResidents(2);
            }
        });


        // 居民信息点击事件
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView baseRecyclerView, View view, final int position, long itemId) {
                // Every row tap first shows a confirmation dialog, and only its confirm click
                // opens the row. The position is the one captured at the tap.
                DialogToastUtils.showConfirmDialog2(activity, getResources().getString(R.string.notice_secure_confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onResidentItemClick(position);
                            }
                        });
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pairs the the_green_yellow_red dictionary options with the important-people
                // items and preselects the current choices. Confirming stores the new id and name,
                // then restarts with a first load.
                DialogToastUtils.showTwoFilterDialog(getActivity(),
                        DictionaryManager.getInstance().getOptionsByKey("the_green_yellow_red"), selectedFilterId,
                        buildImportantPeopleItems(), selectedFilterName,
                        DictionaryManager.allCode, new DialogToastUtils.OnTwoFilterConfirmListener() {
                            @Override
                            public void onConfirm(View view, String filterId, String filterName) {
                                selectedFilterId = filterId;
                                selectedFilterName = filterName;
                                loadResidents(0);
                            }
                        });
            }
        });
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final Bundle savedInstanceState) {

        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.fragment_resident_list, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below receive events
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Uses filterLayout, searchEditText and refreshView, so it depends on initView having
        // already bound them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = (String) bundle.getSerializable(TYPE_KEY);
        }
        // Without a type, nothing else is set up: the holders, the apis and any first load are all
        // skipped.
        if (TextUtils.isEmpty(listType)) {
            return;
        }
        if (TYPE_NEW_RESIDENT.equals(listType)) {
            filterLayout.setVisibility(View.VISIBLE);
        }
        searchEditText.setHint(TYPE_ID_CARD.equals(listType)?"请输入身份证号":"请输入姓名或身份证号");

        if (TYPE_RESIDENT_SERVICE.equals(listType)) {
            // Resident-service and id-card lists start with load-more off and show a search hint
            // instead of loading, because they need a submitted search first.
            refreshView.setLoadMoreEnable(false);
            DialogToastUtils.showSearchHint(refreshView, "请输入居民姓名或身份证号码搜索");
        } else if (TYPE_ID_CARD.equals(listType)) {
            refreshView.setLoadMoreEnable(false);
            DialogToastUtils.showSearchHint(refreshView, "请输入身份证号码搜索");
        }
        // Both holders are created whatever the type, and the loads and event handlers below merge
        // into or read them.
        residentResponse = new ResidentListResponse();
        newResidentResponse = new NewResidentListResponse();
        if (residentRepository == null) {
            // The cast requires the host activity to be a ResidentListActivity; a repository that
            // is already set is kept.
            residentRepository = ((ResidentListActivity) activity).presenter;
        }
        presenter = new SignApi(this);
        // Only these two types load when the fragment opens; the others wait for the first
        // Enter-key search.
        if (TYPE_NEW_RESIDENT.equals(listType)||TYPE_PRE_SIGN.equals(listType)) {
            loadResidents(0);
        }
    }

    @Override
    protected void initView() {

        refreshView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        searchEditText = (EditText) findView(R.id.et_search_content);//搜索内容
        filterLayout = (LinearLayout) findView(R.id.ll_filter);
        bindListeners();  // 注册监听器
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // presenter is created only in initData after a non-empty type is read, so it may still be
        // null here.
        if (presenter != null) {
            presenter.cancelRequests(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthArchiveChangeEvent(HealthArchiveChangeEvent event) {
        // 本地更新 residentResponse 、residentAdapter
        if (event == null || event.getPersonInfo() == null) {
            return;
        }
        PersonInfo personInfo = event.getPersonInfo();
        // Walks the resident list, updates every row whose id card number equals the changed
        // person's, and redraws just that row. A person with a null card number matches no row.
        for (int i=0; i<residentResponse.getList().size(); i++) {
            ResidentItem residentItem = residentResponse.getList().get(i);
            PersonInfo _personInfo = residentItem.getPersonInfo();
            if (personInfo.getPersoncardNo() != null && personInfo.getPersoncardNo().equals(_personInfo.getPersoncardNo())) {

                residentItem.setName(personInfo.getName());
                // The mobile phone is preferred; the plain phone is used when the mobile phone is
                // empty or null.
                residentItem.setMobile(TextUtils.isEmpty(personInfo.getMobilePhone()) ? personInfo.getPhone() : personInfo.getMobilePhone());
                // The age is recomputed from the birth date and stored through
                // MiscUtils.toStringOrNull.
                residentItem.setAge(MiscUtils.toStringOrNull(DateUtils.getAge(personInfo.getBirth())));
                residentItem.setGender(personInfo.getGender());
                residentItem.setAddress(personInfo.getPaddressOther());
                residentItem.setPersonInfo(personInfo);

                residentAdapter.notifyItemChanged(i);
            }

        }

    }

    /**
     * Each of the four sign events below triggers a full first load (0) of the current type's
     * list, using the current keyword and filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignChangeEvent(SignChangeEvent event) {
       loadResidents(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignFinishEvent(SignFinishEvent event) {

       loadResidents(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignUpdateOkEvent(SignUpdateOkEvent event) {

        loadResidents(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSignChangeEvent(UnSignChangeEvent event) {
       loadResidents(0);
    }

}
