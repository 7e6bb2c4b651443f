/*
 * Shows the to-do task list with search, a filter and paging, and sends a tapped task to the
 * screen that handles it. Every load goes through loadTasks: type 0 starts over (first show,
 * search, filter, retry, change events), 1 is a pull-down refresh and 2 fetches the next page.
 * Each response is merged into listResponse, which feeds the adapter, the pull view's load-more
 * state and the BadgeHelper count. The fragment listens on EventBus between its start and stop,
 * and each task change event reloads the list and lowers the cached home to-do count.
 */
package com.belvalin.hs.g.fdm.doctor.module.todotasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.Home;
import com.belvalin.hs.g.fdm.doctor.entity.api.TodoTasksItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CheckActivationChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.FollowUpChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.TodoChangeEvent;
import com.belvalin.hs.privacy.fdm.doctor.module.MainActivity;
import com.belvalin.hs.g.fdm.doctor.module.chronic.CheckActivationActivity;
import com.belvalin.hs.g.fdm.doctor.module.resident.HealthArchiveActivity;
import com.belvalin.hs.g.fdm.doctor.module.todotasks.badge.BadgeHelper;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.HomeApi;
import com.belvalin.hs.g.fdm.doctor.request.PortalApi;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.g.fdm.doctor.response.TodoTasksListResponse;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

public class TodoTasksFragment extends BaseFragment {
    /**
     * 下拉刷新
     */
    private PullToRefreshView refreshView;
    /**
     * 待办事列表
     */
    private BaseRecyclerView recyclerView;
    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * 筛选组件
     */
    private LinearLayout filterLayout;
    /**
     * 搜索关键字
     */
    private String searchKeyword;
    /**
     * 筛选状态值
     */
    private String filterValue;

    /**
     * Holds the merged pages. refresh(loadType, data) folds in each response and returns the
     * update type for the adapter, and its more flag and more_params drive the next-page request.
     */
    private TodoTasksListResponse listResponse;
    /**
     * Created on the first non-empty result; later loads hand the merged list to replaceItems
     * instead.
     */
    private TodoTasksAdapter adapter;
    /**
     * The last tapped task. The perfect-code dialog reads it when its callbacks fire, so it must
     * still hold the tapped task at that point.
     */
    private TodoTasksItem selectedItem;
    /**
     * The size after the last non-empty load, used only in the badge log line.
     */
    private int listSize;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_todotasks_list,null);
    }

    /**
     * Created in initData and cancelled in onStop. It stays null until initData runs, hence the
     * check there.
     */
    PortalApi todoRepository;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration starts here; onStart registers again only after onStop has unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        todoRepository = new PortalApi();
        listResponse = new TodoTasksListResponse();

        // The first load starts over, with no paging parameters, keyword or filter yet.
        loadTasks(0);
    }

    private void loadTasks(final int loadType) {
        // Only a next-page load sends the paging parameters saved from the previous response.
        // Fresh and pull-down loads send null and start over.
        HashMap params = null;
        if (loadType == 2) {
            params = this.listResponse.more_params;
        }
        todoRepository.getTodoList(params, searchKeyword,filterValue,
                new ViewGroupCallback<TodoTasksListResponse>(refreshView, loadType) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completes the indicator that started this load, then enables load-more
                        // only while the merged response says more pages exist.
                        if (loadType == 2) {
                            refreshView.onFooterRefreshComplete();
                        } else {
                            refreshView.onHeaderRefreshComplete();
                        }
                        refreshView.setLoadMoreEnable(listResponse.more);
                    }

                    @Override
                    public void onSuccess(TodoTasksListResponse data) {
                        super.onSuccess(data);
                        int adapterType = listResponse.refresh(loadType, data);
                        int count = 0;
                        // An empty result shows the error view and leaves count at 0, which clears
                        // the badge.
                        if (listResponse.getList().size() == 0) {
                            showError(true);
                        } else {
                            if (adapter == null) {
                                adapter = new TodoTasksAdapter(activity,listResponse.getList());
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.replaceItems(listResponse.getList(), adapterType);
                            }
                            listSize = listResponse.getList().size();
                            count = listSize;
                        }
                        updateTodoBadge(count);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        // A failed load clears the badge rather than leaving an old count.
                        updateTodoBadge(0);
                    }

                    @Override
                    public void onRetry() {
                        super.onRetry();
                        // Retry always starts over, whichever load type failed.
                        loadTasks(0);
                    }
                });
    }
    /**
     * A count of 0 removes the badge and any other count sets it; for example, 12 loaded tasks
     * give applyCount(activity, 12). The success flags are only logged.
     */
    private void updateTodoBadge(int count){
        boolean success;
        if (count == 0){
            success = BadgeHelper.removeCount(activity);
            LogUtils.debug("去除, removeSuccess=" + success);
        }else{
            success = BadgeHelper.applyCount(activity, count);
            LogUtils.debug("设置: " + listSize + ", applySuccess=" + success);
        }
    }

    private void bindListeners() {
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Each Enter press searches once, on key down. The trimmed text becomes the keyword,
                // and the list reloads from the first page. Returning false lets the EditText
                // handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(activity);
                    searchKeyword = searchEdit.getText().toString().trim();
                    loadTasks(0);
                }
                return false;
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadTasks(1);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadTasks(2);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                if (listResponse == null||listResponse.getList()==null) return;

                // The tapped position is looked up in the merged list held by listResponse.
                selectedItem = listResponse.getList().get(position);

                // The codes are tested in the order check, transfer-in, perfect. A task whose
                // chronic type holds more than one code follows only the first matching branch,
                // and a task with none of them does nothing.
                if (MiscUtils.containsValue(selectedItem.getChronicType(), DictionaryManager.checkCode)) {
                    ResidentApi api = new ResidentApi();
                    // Captured as final so the callback keeps this task even if another tap
                    // changes selectedItem before the request returns.
                    final TodoTasksItem todo = selectedItem;
                    api.getArchiveInfo(todo.getPersoncardNo(), new ToastCallback<ResidentItem>() {
                        @Override
                        public boolean showsSuccessMessage() {
                            return false;
                        }

                        @Override
                        public void onSuccess(ResidentItem residentItem) {
                            super.onSuccess(residentItem);
                            // The archive status code decides the step. Not created offers to
                            // create the archive, not complete offers to complete it, and complete
                            // opens activation checking directly; any other code does nothing.
                            if (residentItem != null) {
                                if (ResidentItem.CODE_ARCHIVE_NOT_CREATE.equals(residentItem.getCode())) { // 未建档
                                    DialogToastUtils.showConfirmDialog2(activity, null, "居民未建立健康档案，请建立健康档案", "建立", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(activity, HealthArchiveActivity.class);
                                            intent.putExtra(HealthArchiveActivity.idCardKey, todo.getPersoncardNo());
                                            intent.putExtra(HealthArchiveActivity.idNameKey, todo.getName());
                                            // The create flow also passes the name, which the
                                            // complete flow below leaves out.
                                            intent.putExtra(HealthArchiveActivity.personInfoKey, residentItem.getPersonInfo());
                                            startActivity(intent);
                                        }
                                    });
                                } else if (ResidentItem.CODE_ARCHIVE_NOT_COMPLETE.equals(residentItem.getCode())) { // 未完善
                                    DialogToastUtils.showConfirmDialog2(activity, null, "居民健康档案不完善，请完善健康档案", "完善", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(activity, HealthArchiveActivity.class);
                                            intent.putExtra(HealthArchiveActivity.idCardKey, todo.getPersoncardNo());
                                            intent.putExtra(HealthArchiveActivity.personInfoKey, residentItem.getPersonInfo());
                                            startActivity(intent);
                                        }
                                    });
                                } else if (ResidentItem.CODE_ARCHIVE_COMPLETE.equals(residentItem.getCode())) { // 已完善
                                    Intent intent = new Intent(activity, CheckActivationActivity.class);
                                    // Passes the task's active id and the full ResidentItem to the
                                    // activation screen.
                                    intent.putExtra(CheckActivationActivity.EXTRA_PERSON_ACTIVE_ID, todo.getAcitveId());
                                    intent.putExtra(CheckActivationActivity.EXTRA_PERSON_ITEM, residentItem);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else if (MiscUtils.containsValue(selectedItem.getChronicType(),DictionaryManager.transferInCode)){
                    Intent intent = new Intent(activity,ArchivesImmigrationActivity.class);
                    // ArchivesImmigrationActivity reads the task back from "person_info" in
                    // initConfig, so the key must match there.
                    intent.putExtra("person_info",selectedItem);
                    startActivity(intent);
                } else if (MiscUtils.containsValue(selectedItem.getChronicType(),DictionaryManager.perfectCode)){
                    // Here the archive is fetched only after the user confirms, with a loading
                    // dialog shown during the request. Unlike the check branch, it reads
                    // selectedItem at callback time.
                    DialogToastUtils.showConfirmDialog2(activity, null, "居民健康档案不完善，请完善健康档案", "完善", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ResidentApi api = new ResidentApi();
                            api.getArchiveInfo(selectedItem.getPersoncardNo(), new ToastCallback<ResidentItem>() {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    DialogToastUtils.dismissLoadingDialog(activity);
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    DialogToastUtils.showLoadingDialog(activity,"加载中");
                                }

                                @Override
                                public boolean showsSuccessMessage() {
                                    return false;
                                }

                                @Override
                                public void onSuccess(ResidentItem residentItem) {
                                    super.onSuccess(residentItem);
                                    if (residentItem != null) {
                                        Intent intent = new Intent(activity, HealthArchiveActivity.class);
                                        intent.putExtra(HealthArchiveActivity.idCardKey, selectedItem.getPersoncardNo());
                                        intent.putExtra(HealthArchiveActivity.personInfoKey, residentItem.getPersonInfo());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists the dictionary options under "the_to_do_list", starts at the
                // current filter and also gets DictionaryManager.allCode. On confirm the chosen
                // value is stored, and the list reloads from the start with the current keyword
                // kept.
                DialogToastUtils.showFilterDialog(activity, DictionaryManager.getInstance().getOptionsByKey("the_to_do_list"),
                        filterValue, DictionaryManager.allCode, new DialogToastUtils.OnFilterConfirmListener() {
                            @Override
                            public void onConfirm(View v, String filterValue) {
                                TodoTasksFragment.this.filterValue = filterValue;
                                loadTasks(0);
                            }
                        });
            }
        });
    }

    @Override
    protected void initView() {
        refreshView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        searchEdit = (EditText) findView(R.id.et_search_content);
        searchEdit.setHint("请输入姓名或身份证号");
        filterLayout = (LinearLayout) findView(R.id.ll_filter);

        // The listeners attach to the views found above, so this call must follow those lookups.
        bindListeners();
    }

    /**
     * Each change event is delivered on the main thread, reloads the list from the start and
     * lowers the cached home to-do count by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTodoChangeEvent(TodoChangeEvent event) {
        loadTasks(0);
        refreshHomeTodoCount();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckActivationChangeEvent(CheckActivationChangeEvent event) {
        loadTasks(0);
        refreshHomeTodoCount();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUpChangeEvent(FollowUpChangeEvent event) {
        loadTasks(0);
        refreshHomeTodoCount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, and onActivityCreated has
        // already registered before the first start, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // No events are delivered while stopped; onStart registers again.
        EventBus.getDefault().unregister(this);
        if (todoRepository != null) {
            todoRepository.cancelAll();
        }
    }
    private void refreshHomeTodoCount(){
        HomeApi homeApi = new HomeApi();
        Home home = homeApi.getHome();
        if (home != null){
            Long todoNum = home.getTodoNum();
            if (todoNum > 0){
                home.setTodoNum(todoNum - 1);
                homeApi.saveHome(home);
            }
            ((MainActivity)activity).updateBadges(home);
        }
    }
}
