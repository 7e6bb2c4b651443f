/*
 * Runs the doctor's resident inquiry screen: two pager pages for waiting and finished inquiries,
 * plus a control area that opens or closes the consultation queue. On each resume it rebuilds the
 * PollingManager handlers and asks the server for the room state. An online or offline answer
 * changes the button, the title bar action and the wait fragment's views, stores "doctor_online"
 * and "room_id" in SpUtils, and starts or stops STOMP on the fragment and polling on the manager.
 * Opening goes through beginConsultation(), which may check the doctor first, then goOnline();
 * closing goes through exitQueue(). The "doctor_online" flag and the wait fragment's items decide
 * whether back or the control area may leave or close the queue.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.NetWorkVerifyDoctorInfo;
import com.belvalin.hs.g.fdm.doctor.entity.api.RoomMessage;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.net.callback.ActivityCallback;
import app.net.callback.ViewGroupCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InhabitantInquiryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained in a field initializer, so it exists before any lifecycle method runs; the two
     * handler fields are read from it at construction and again in onResume().
     */
    PollingManager roomManager = PollingManager.getInstance(this);

    /**
     * Re-read in onResume() after initHandlers(), so it follows the manager's current polling
     * handler rather than the one seen at construction.
     */
    public PollingManager.PollingHandler timerHandler = roomManager.pollingHandler;

    /**
     * Last room returned by getOnlineInfo or goOnline; getOnlineInfo overwrites it even when the
     * answer is null.
     */
    protected RoomMessage roomMessage;

    private TextView waitTagView;
    protected TextView waitNumView;
    private LinearLayout waitLayout;

    private TextView doneTagView;
    protected TextView doneNumView;
    private LinearLayout doneLayout;

    /**
     * Its tag selects what a tap does in onClick: "init", "status" or "stomp_reconnect".
     */
    protected RelativeLayout controlLayout;

    protected TextView inquiryButton;
    protected ViewPager viewPager;

    protected String doctorId;
    protected String hospitalId;

    /**
     * Assigned only when the pager asks the adapter to create page 0, so every use null-checks it.
     */
    protected InhabitantInquiryWaitFragment inquiryFragment;

    protected long lastTouchTime = System.currentTimeMillis();

    protected long maxReconnectCount = 3;

    private DoctorApi inquiryApi;

    private NetWorkBroadCastReceiver networkReceiver;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stamped before the event is passed on, so every touch anywhere in the window updates
        // lastTouchTime, whichever view handles it.
        lastTouchTime = System.currentTimeMillis();
        LogUtils.debug("最近一次触摸时间:"+lastTouchTime);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return true;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Both ids come from the logged-in user; with no user, doctorId stays null and the screen
        // closes below.
        User user = AccountManager.getInstance().getUser();
        if (user != null) {
            this.doctorId = user.getRegisterId();
            this.hospitalId = user.hospitalId;
            LogUtils.debug(String.format("InhabitantInquiryActivity: doctorId:%s\nhospitalId:%s", doctorId, hospitalId));
        }
        // getOnlineInfo needs doctorId, so without it the screen toasts and finishes; inquiryApi
        // is then never created, which the later null checks on it allow for.
        if (TextUtils.isEmpty(doctorId)) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
            return;
        }
        inquiryApi = new DoctorApi();

    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Back and the title bar's left button both end here. The screen finishes only when the wait
     * list is null or empty and "doctor_online" is false. With 2 waiting items it toasts and
     * stays; with none waiting but still online it shows a different toast and stays.
     */
    private void confirmExit() {
        List<InhabitantInquiryItem> pendingList;
        String message;
        if (inquiryFragment != null && (pendingList = inquiryFragment.items) != null && pendingList.size() > 0) {
            message = "有人等待问诊, 请完成!";
        } else {
            if (SpUtils.getBoolean(this, "doctor_online")) {
                message = "开诊中, 请不要退出";
            } else {
                finish();
                return;
            }
        }
        DialogToastUtils.showShortToast(this, message);
    }

    @Override
    protected void initViews() {

        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_inhabitant_inquiry_new);
        waitNumView = (TextView) findViewById(R.id.tv_wait_num);
        doneNumView = (TextView) findViewById(R.id.tv_done_num);
        waitLayout = (LinearLayout) findViewById(R.id.ll_wait);
        doneLayout = (LinearLayout) findViewById(R.id.ll_done);
        controlLayout = (RelativeLayout) findViewById(R.id.ll_control_inquiry);
        inquiryButton = (TextView) findViewById(R.id.tv_inquiry);
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        InhabitantPagerAdapter pagerAdapter = new InhabitantPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both pages attached whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        waitTagView = (TextView) findViewById(R.id.tv_wait_tag);
        doneTagView = (TextView) findViewById(R.id.tv_done_tag);
        // The wait tab starts highlighted to match the pager's first page.
        switchTab(waitTagView, waitNumView, true);
        bindClickListeners();
        // Also registers the network receiver; both receivers are unregistered in onDestroy().
        registerHomeKeyReceiver();
    }

    /**
     * Fixed at two pages: waiting at 0 and finished at 1. Any other position also yields a
     * finished page. Page titles are empty strings.
     */
    class InhabitantPagerAdapter extends FragmentPagerAdapter {
        InhabitantPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    // Keeps a reference to the waiting page so the activity can drive its STOMP
                    // connection, its list and its views.
                    inquiryFragment = new InhabitantInquiryWaitFragment();
                    fragment = inquiryFragment;
                    break;
                case 1:
                    fragment = new InhabitantInquiryDoneFragment();
                    break;
                default:
                    fragment = new InhabitantInquiryDoneFragment();
            }
            return fragment;
        }
    }

    private void bindClickListeners() {
        waitLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS with a HomeKeyBroadcastReceiver and reuses the
     * receiver if one already exists.
     */
    private void registerHomeKeyReceiver() {
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyBroadcastReceiver();
        }
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intentFilter);
        registerNetworkReceiver();
    }

    private HomeKeyBroadcastReceiver homeKeyReceiver;

    /**
     * Bolds and recolors a tab's label and count together; onClick calls it once for each tab, so
     * exactly one tab is highlighted.
     */
    private void switchTab(TextView tab, TextView value, boolean selected) {
        value.getPaint().setFakeBoldText(selected);
        tab.getPaint().setFakeBoldText(selected);
        value.setTextColor(getResources().getColor(selected ? R.color.mainColor1 : R.color.gtc31));
        tab.setTextColor(getResources().getColor(selected ? R.color.mainColor1 : R.color.gtc31));
    }

    @Override
    public void onClick(View v) {
        // The tab rows move the pager and swap the highlight; the control area acts on its current
        // tag.
        switch (v.getId()) {
            case R.id.ll_wait:
                switchTab(waitTagView, waitNumView, true);
                switchTab(doneTagView, doneNumView, false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_done:
                switchTab(waitTagView, waitNumView, false);
                switchTab(doneTagView, doneNumView, true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_control_inquiry:
                if ("init".equals(controlLayout.getTag())) {
                    refreshRoomStatus();
                } else if ("status".equals(controlLayout.getTag())) {
                    toggleQueueStatus();
                } else if ("stomp_reconnect".equals(controlLayout.getTag())) {
                    DialogToastUtils.showShortToast(this, "重连中,暂时不可更改队列状态");
                }
                break;
        }
    }

    /**
     * Asks the server whether this doctor's room is open and brings the UI, the stored room id,
     * STOMP and polling in line with the answer. Runs on every resume and when the control area is
     * tapped while tagged "init".
     */
    protected void refreshRoomStatus() {
        inquiryApi.getOnlineInfo(doctorId, new ActivityCallback<RoomMessage>(this, true) {

            @Override
            public void onSuccess(RoomMessage message) {
                super.onSuccess(message);
                roomMessage = message;
                if (message != null) {
                    // Online: the UI switches to its online state, the room id is saved, the wait
                    // fragment connects and loads, and polling restarts.
                    if (message.getOnLine()) {
                        setOnlineState();
                        SpUtils.putString(InhabitantInquiryActivity.this, "room_id", message.getRoomId());
                        if (inquiryFragment != null) {
                            inquiryFragment.startStomp();
                            inquiryFragment.loadWaitingList();
                        }
                        if (timerHandler != null) {
                            // Clears every pending callback and message on the polling handler
                            // before startPolling(), so work queued by an earlier cycle is not
                            // left waiting beside the new one.
                            timerHandler.removeCallbacksAndMessages(null);
                        }
                        roomManager.startPolling();
                    } else {
                        setOfflineState();
                        // Offline: the stored room id becomes an empty string and polling stops.
                        SpUtils.putString(InhabitantInquiryActivity.this, "room_id", "");
                        roomManager.stopPolling();
                    }
                } else {
                    DialogToastUtils.showShortToast(InhabitantInquiryActivity.this, "获取队列状态异常");
                }
            }

            @Override
            public boolean shouldShowLoading() {
                return !dataLoaded;
            }

            @Override
            public boolean showsGenericError() {
                return false;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Drops the refresh action, so a failed lookup leaves the title bar with no
                // actions.
                titleBar.removeAllActions();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The tag decides what a tap on the control area does next
                if (dataLoaded) {
                    controlLayout.setTag("status");
                } else {
                    controlLayout.setTag("init");
                }
            }
        });
    }

    protected boolean isQueueing() {
        // True while the reconnect handler holds a pending message whose what is 1.
        return messageHandler.hasMessages(1);
    }

    protected int nextRequestId() {
        // The counter is static, so every instance of this screen shares it until
        // onReconnectStopped() replaces it.
        return sequenceCounter.incrementAndGet();
    }

    protected void leaveQueue() {
        exitQueue();
    }

    protected void onReconnectStopped() {
        // Replaces the shared static counter, so the next nextRequestId() returns 1 again.
        sequenceCounter = new AtomicInteger(0);
    }

    /**
     * Shows the start button, shows the fragment's time layout in place of the pull view, stops
     * audio, and stores "doctor_online" as false, which confirmExit() and toggleQueueStatus()
     * read. The fragment's views change only once setTimeLayout exists.
     */
    protected void setOfflineState() {
        titleBar.removeAllActions();
        inquiryButton.setText("开诊");
        inquiryButton.setBackground(getResources().getDrawable(R.drawable.bg_inhabitant_start_inquiry));
        if (inquiryFragment != null) {
            if (inquiryFragment.setTimeLayout != null) {
                inquiryFragment.setTimeLayout.setVisibility(View.VISIBLE);
                inquiryFragment.pullView.setVisibility(View.GONE);
                MiscUtils.stopAudio();
            }
        }
        SpUtils.putBoolean(this, "doctor_online", false);
    }

    /**
     * Counterpart of setOfflineState(): adds a refresh action that reloads the waiting list, shows
     * the stop button and the pull view, and stores "doctor_online" as true.
     */
    protected void setOnlineState() {
        titleBar.removeAllActions();
        titleBar.addAction(new TitleBar.TitleBarAction("刷新") {
            @Override
            public void performAction(View view) {
                if (inquiryFragment != null) inquiryFragment.loadWaitingList();
            }
        });
        inquiryButton.setText("停诊");
        // setBackground(Drawable) needs API 16 (JELLY_BEAN), hence the check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            inquiryButton.setBackground(getResources().getDrawable(R.drawable.bg_inhabitant_stop_inquiry));
        }
        if (inquiryFragment != null) {
            if (inquiryFragment.setTimeLayout != null) {
                inquiryFragment.setTimeLayout.setVisibility(View.GONE);
                inquiryFragment.pullView.setVisibility(View.VISIBLE);
            }
        }
        SpUtils.putBoolean(this, "doctor_online", true);
    }

    /**
     * Online with waiting items: toast and keep the queue open. Online with an empty or missing
     * list: close it through exitQueue(). Offline: open it through beginConsultation(), but only
     * once the api and the fragment's pull view exist.
     */
    private void toggleQueueStatus() {
        if (SpUtils.getBoolean(this, "doctor_online")) {
            List<InhabitantInquiryItem> pendingList = inquiryFragment != null ? inquiryFragment.items : null;
            if (pendingList != null && pendingList.size() != 0) {
                DialogToastUtils.showShortToast(InhabitantInquiryActivity.this, getResources().getString(R.string.network_h_quit));
                return;
            }
            exitQueue();
        } else {
            if (inquiryApi != null && inquiryFragment != null && inquiryFragment.pullView != null) {
                beginConsultation(); //直接开诊
            }
        }
    }

    /**
     * Closes the queue on the server. The UI goes offline, the STOMP socket closes and polling
     * stops only on success, so a failed call leaves the online state as it was.
     */
    private void exitQueue() {
        if (inquiryApi != null) {
            inquiryApi.goOffline(new ActivityCallback(this, true) {

                @Override
                public boolean shouldShowLoading() {
                    return !dataLoaded;
                }

                @Override
                public boolean showsGenericError() {
                    return false;
                }

                @Override
                public void onSuccess(Object user) {
                    super.onSuccess(user);
                    setOfflineState();
                    //关闭stomp
                    if (inquiryFragment != null) {
                        inquiryFragment.disconnectWebSocket();
                    }
                    roomManager.stopPolling();
                }
            });
        }
    }

    /**
     * With a hospitalId, the doctor is checked first through listDoctors, and goOnline() runs only
     * if a non-empty doctorWorkId comes back; without one, goOnline() runs at once. A retry
     * repeats the whole check.
     */
    private void beginConsultation() {
        if (DictionaryManager.isNotEmpty(hospitalId)) {
            inquiryApi.listDoctors(new ViewGroupCallback<NetWorkVerifyDoctorInfo>(inquiryFragment, true) {
                @Override
                public void onSuccess(NetWorkVerifyDoctorInfo netWorkVerifyDoctorInfo) {
                    super.onSuccess(netWorkVerifyDoctorInfo);
                    if (netWorkVerifyDoctorInfo == null || TextUtils.isEmpty(netWorkVerifyDoctorInfo.doctorWorkId)) {
                        DialogToastUtils.showShortToast(InhabitantInquiryActivity.this, "该医生不符合开诊条件");
                    } else {
                        LogUtils.debug("执行开诊");
                        goOnline();
                    }
                }

                @Override
                public void onRetry() {
                    super.onRetry();
                    beginConsultation();
                }
            });

        } else {
            goOnline();
        }
    }

    /**
     * Opens the room on the server and, on success, takes the same online steps as
     * refreshRoomStatus(). A null room still switches the UI online but leaves roomMessage and the
     * stored room id unchanged.
     */
    private void goOnline() {
        if (inquiryApi != null) {
            inquiryApi.goOnline(new ActivityCallback<RoomMessage>(this, true) {

                @Override
                public boolean shouldShowLoading() {
                    return !dataLoaded;
                }

                @Override
                public boolean showsGenericError() {
                    return false;
                }

                @Override
                public void onSuccess(RoomMessage room) {
                    super.onSuccess(room);
                    if (room != null) {
                        roomMessage = room;
                        SpUtils.putString(InhabitantInquiryActivity.this, "room_id", room.getRoomId());
                    }
                    setOnlineState();
                    if (inquiryFragment != null) {
                        inquiryFragment.startStomp();
                        inquiryFragment.loadWaitingList();
                    }
                    if (timerHandler != null) {
                        timerHandler.removeCallbacksAndMessages(null);
                    }
                    roomManager.startPolling();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored room id is cleared whenever the screen is destroyed, online or not.
        SpUtils.putString(this, "room_id", "");
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (inquiryApi != null) inquiryApi.cancel();
    }

    /**
     * Logs each connectivity change and shows a toast for states 1, 0 and -1; any other state is
     * only logged.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetWorkBroadCastReceiver();
        networkReceiver.setListener(new NetWorkBroadCastReceiver.NetworkStateListener() {
            @Override
            public void onNetworkStateChanged(int i) {
                LogUtils.debug("网络状态:" + NetworkTypes.getName(i) + "---" + i);
                if (i == 1 || i == 0 || i == -1) {
                    DialogToastUtils.showShortToast(InhabitantInquiryActivity.this, "网络异常, 连接中断");
                }
            }
        });
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the manager's handlers while paused; onResume() rebuilds them.
        roomManager.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("执行onResume");
        // The handlers are rebuilt and both fields re-read before refreshRoomStatus(), so the
        // polling restart it may trigger uses the new handlers.
        roomManager.initHandlers();
        timerHandler = roomManager.pollingHandler;
        messageHandler = roomManager.reconnectHandler;
        refreshRoomStatus();
    }

    protected static AtomicInteger sequenceCounter = new AtomicInteger(0);

    /**
     * Field initializers run in declaration order, and roomManager is declared at the top of the
     * class, so it is already set when this one runs.
     */
    private PollingManager.ReconnectHandler messageHandler = roomManager.reconnectHandler;

    protected void handleSocketFailure() {
        // A socket failure hands over to the manager's reconnect cycle.
        roomManager.startReconnect();
    }

    protected void startPolling() {
        // Only ends the reconnect cycle on the manager.
        roomManager.stopReconnect();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("居民问诊");
        titleBar.setTitleColor(getResources().getColor(R.color.gtc99));
        titleBar.hideDivider();
        titleBar.setTitleTextSize(17);
        titleBar.setActionTextColor(getResources().getColor(R.color.gtc99));
        titleBar.setBackgroundColor(getResources().getColor(R.color.gbc1));
        titleBar.setLeftImageResource(R.mipmap.ic_dark_gray_back);
        titleBar.setImmersive(true);
        // The left arrow behaves like back and goes through the same exit checks.
        titleBar.setLeftClickListener(view -> confirmExit());
    }

}
