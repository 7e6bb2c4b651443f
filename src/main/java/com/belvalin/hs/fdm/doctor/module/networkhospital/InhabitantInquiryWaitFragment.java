/*
 * Shows the doctor's queue of waiting patients and keeps it current over a STOMP websocket.
 * initView builds the list and click handling, and initData ties the fragment to its host
 * InhabitantInquiryActivity. loadWaitingList replaces the list from the server, while startStomp
 * connects and then subscribes so that queue messages add or remove single entries. The shared
 * items list, the host's waiting-count view and the queue sound are updated along both paths. The
 * websocket is torn down in onDestroyView and the sound is stopped in onDestroy.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ViewGroupCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.RoomMessage;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.client.StompedClient;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.component.StompedFrame;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.listener.StompedLifeListener;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.listener.StompedListener;

import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InhabitantInquiryWaitFragment extends BaseFragment {

    protected StompedClient stompClient;
    /**
     * Copy-on-write list shared by reference with waitAdapter. The server reload, the STOMP
     * handler and the click path all read and change this same instance, so it must not be
     * replaced.
     */
    protected List<InhabitantInquiryItem> items = new CopyOnWriteArrayList<>();
    protected LinearLayout setTimeLayout;
    protected PullToRefreshView pullView;

    private BaseRecyclerView recyclerView;
    private InhabitantInquiryAdapter waitAdapter;
    private DoctorApi inquiryApi;

    private RoomMessage roomMessage;

    private StompedLifeListener lifeListener;
    private InhabitantInquiryActivity activity3;

    /**
     * Weak reference to the host activity handed to the MiscUtils audio calls. It is set in
     * initItemClick, so initView must run before any queue message plays a sound.
     */
    private WeakReference<Context> contextRef;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Gson gson = new GsonBuilder().create();

    /**
     * Only the head of the queue may be called. For example, clicking position 2 gives only the
     * "in order" toast and no request. Position 0 joins the room and, if the server returns a
     * room, stops the queue sound and opens CallVideoActivity.
     */
    void startVideoCall(int i) {
        // Reads the host's room each time instead of caching it, because the host may replace it
        // between clicks.
        roomMessage = activity3.roomMessage;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", items.get(i).id);
        LogUtils.log("InhabitantInquiryActivity-----" + i);
        if (i == 0) {
            //获取激活的房间Id
            String roomId = TextUtils.isEmpty(roomMessage.getRoomId()) ? SpUtils.getString(activity, "room_id")
                    : roomMessage.getRoomId();
            if (!TextUtils.isEmpty(roomId)) {
                inquiryApi.connectRoom(roomId, items.get(0).id, new ActivityCallback<RoomMessage>(activity, true) {
                    @Override
                    public void onSuccess(RoomMessage object) {
                        super.onSuccess(object);
                        if (object != null) {
                            MiscUtils.stopAudio();
                            Intent intent = new Intent(activity, CallVideoActivity.class);
                            intent.putExtra("patient_info", items.get(0));
                            // The host's task id goes along with the patient and room extras.
                            intent.putExtra("room_info", object).putExtra("taskid", activity.getTaskId());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                DialogToastUtils.showShortToast(activity, "数据缺失, 请稍后重试");
            }

        } else {
            DialogToastUtils.showShortToast(activity, "请根据问诊序号依次进行问诊");
        }
    }

    private void initItemClick() {
        contextRef = new WeakReference(activity);
        recyclerView.setOnItemClickListener((view, itemView, position, itemId) -> {
            // Rejects clicks on a missing row or a row whose queueNum is empty, so only rows with
            // a queue number can start a call.
            if (items != null && items.size() != 0 && items.get(position) != null && !TextUtils.isEmpty(items.get(position).queueNum)) {
                //检查网络状态
                if (NetworkTypes.isConnected(activity)) {
                    //当前是流量状态，弹框提示。
                    if (NetworkTypes.getType(activity) == 4) {
                        DialogToastUtils.showConfirmDialog2(activity, "当前为数据流量, 是否确认连接 ?", new ItemPositionClickListener(this, position));
                    } else {
                        startVideoCall(position);
                    }
                } else {
                    DialogToastUtils.showShortToast(activity, "没有网络连接 !");
                }
            } else {
                DialogToastUtils.showShortToast(activity, "数据缺失, 请稍后重试");
            }
        });
    }

    /**
     * Drops the same destination that subscribeRoomQueue subscribes to.
     */
    private void unsubscribeRoom() {
        if (stompClient != null) {
            stompClient.unsubscribe("/user/queue/member.room");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiscUtils.stopAudio();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the socket and cancels pending API calls together with the view, because the
        // handlers below touch views.
        disconnectWebSocket();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root attributes are not applied against a
        // container.
        return inflater.inflate(R.layout.fragment_inquiry_wait, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (inquiryApi == null)
            inquiryApi = new DoctorApi();
        // Every later path uses activity3, so a host of any other type closes the screen.
        if (activity instanceof InhabitantInquiryActivity)
            activity3 = (InhabitantInquiryActivity) activity;
        if (activity3 == null)
            activity.finish();
    }


    @Override
    protected void initView() {
        setTimeLayout = (LinearLayout) findView(R.id.ll_set_time);
        Button setTimeButton = (Button) findView(R.id.btn_set_time);
        pullView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        // Both pull gestures are off, so the list changes only through loadWaitingList or socket
        // messages.
        pullView.setRefreshEnable(false);
        pullView.setLoadMoreEnable(false);

        // The adapter gets the live items list and not a copy.
        waitAdapter = new InhabitantInquiryAdapter(activity, items);
        waitAdapter.setVisitType("1");
        recyclerView.setAdapter(waitAdapter);
        //设置点击事件
        initItemClick();
    }


    /**
     * Empties the list at once, even when the doctor is offline. In that case no request is made
     * and the list stays empty.
     */
    protected void loadWaitingList() {
        if (items != null)
            items.clear();
        if (SpUtils.getBoolean(activity, "doctor_online")) {
            inquiryApi.getRoomQueue(new ViewGroupCallback<InhabitantInquiryItem>(pullView, true) {

                @Override
                public void onListLoaded(List<InhabitantInquiryItem> list) {
                    super.onListLoaded(list);
                    // Clears again because socket messages may have added entries while the
                    // request was in flight.
                    items.clear();
                    if (list != null) {
                        LogUtils.log("VideoInquiryFragment2 : 执行了获取等待列表--" + list.size());
                        items.addAll(list);
                    }
                    waitAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // dataLoaded comes from the callback. A failed or empty load shows 0 and stops
                    // the queue sound. Three loaded items show "3".
                    if (dataLoaded && items != null && items.size() != 0) {
                        activity3.waitNumView.setText(String.valueOf(items.size()));
                    } else {
                        activity3.waitNumView.setText("0");
                        MiscUtils.stopAudio();
                    }
                    pullView.finishRefresh();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // Resets the count to 0 while a load runs.
                    if (activity3 != null)
                        if (activity3.waitNumView != null) {
                            activity3.waitNumView.setText("0");
                        }
                }

                @Override
                public boolean showsGenericError() {
                    // Shows the generic error view only when no data has been loaded yet.
                    return !dataLoaded;
                }

                @Override
                public void onRetry() {
                    super.onRetry();
                    // Retry reloads the whole list, starting again by clearing it.
                    loadWaitingList();
                }

                @Override
                public void onFailure(Exception e) {
                    super.onFailure(e);
                    LogUtils.log("InhabitantInquiryActivity2: failure---" + e.getMessage());
                    DialogToastUtils.showShortToast(activity, "获取等待列表数据失败");
                    // On failure the host is asked to re-check the room state.
                    activity3.refreshRoomStatus();
                }
            });
        }
    }

    protected void connectWebSocket() {

        if (activity3 == null) {
            DialogToastUtils.showShortToast(activity, "数据缺失, 请稍后重试");
            activity.finish();
        }

        // Detaches the listener from any old client before disconnecting it. Disconnect errors are
        // only printed, so a reconnect still goes ahead.
        if (stompClient != null) {
            stompClient.setLifeListener(null);
            try {
                stompClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //连接websocket
        StompedClient.StompedClientBuilder builder = new StompedClient.StompedClientBuilder().setHeartBeat(1000);
        EmojiUtils.setBaseUrl("https://ws.clinic.example/websocket/shironeko");
        // The connection carries the host's doctorId as the userId query parameter, with a
        // heartbeat setting of 1000.
        stompClient = builder.build(net.rentarex.ServerUrl.rewrite("https://ws.clinic.example/websocket/shironeko/websocket?userId=" + activity3.doctorId));

        // The listener is built once and reused on every reconnect. It refers to activity3 and
        // mainHandler and not to any one client.
        if (lifeListener == null) {
            lifeListener = new StompedLifeListener() {
                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    LogUtils.log("InhabitantInquiryActivity: websocket onClosing" + code + "--" + reason);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    LogUtils.log("InhabitantInquiryActivity: websocket is onClosed");
                }

                // Socket callbacks may arrive off the main thread, so work on the host is posted
                // to mainHandler. A failure is passed to the host only while the doctor is online
                // and the host is not queueing.
                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    LogUtils.log("InhabitantInquiryActivity: websocket onFailure reason" + t.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (SpUtils.getBoolean(activity, "doctor_online")) {
                                if (!activity3.isQueueing()) {
                                    activity3.handleSocketFailure();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onMessage(WebSocket webSocket, String stompMessage, StompedFrame stompedFrame) {
                    LogUtils.log("InhabitantInquiryActivity: websocket onMessage message");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity3.startPolling();
                        }
                    });
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    LogUtils.log("InhabitantInquiryActivity: websocket onMessage bytes");
                }

                @Override
                public void onOpen(WebSocket webSocket, Response response, StompedFrame stompedFrame) {
                    LogUtils.log("InhabitantInquiryActivity: websocket onOpen");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity3.startPolling();
                        }
                    });
                }
            };
        }
        stompClient.setLifeListener(lifeListener);
    }

    /**
     * Disconnects before unsubscribing. If the disconnect throws, the unsubscribe is skipped, but
     * inquiryApi.cancel still runs because it sits outside the try.
     */
    protected void disconnectWebSocket() {
        try {
            if (stompClient != null) {
                stompClient.disconnect();
                unsubscribeRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("停诊或断线重连disconnect stompClient exception" + e.getMessage());
        }

        if (inquiryApi != null) {
            inquiryApi.cancel();
        }
    }


    /**
     * Only for an online doctor. The order matters because subscribeRoomQueue uses the stompClient
     * that connectWebSocket has just built.
     */
    protected void startStomp() {
        if (SpUtils.getBoolean(activity, "doctor_online")) {
            connectWebSocket();
            subscribeRoomQueue();
        }
    }

    protected void subscribeRoomQueue() {
        // Without a doctor id nothing is subscribed and a toast is shown, although the socket from
        // connectWebSocket stays open.
        if (TextUtils.isEmpty(activity3.doctorId)) {
            DialogToastUtils.showShortToast(activity, "医生数据缺失");
            return;
        }
        stompClient.subscribe("/user/queue/member.room", new StompedListener() {
            @Override
            public void onNotify(StompedFrame frame) {
                // Frames are handled on the main thread so that the list, the adapter and the
                // count view change on one thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //当前状态为出诊才能接受消息
                        if (!SpUtils.getBoolean(activity, "doctor_online"))
                            return;
                        String stompBody = frame.getFormatStompBody();
                        LogUtils.log("STOMP Received item-----  " + stompBody);

                        //出诊状态不带body的消息不接受
                        if (TextUtils.isEmpty(stompBody))
                            return;
                        try {
                            // The body must parse as one InhabitantInquiryItem. A message without
                            // an id changes nothing, but the finally block still runs.
                            InhabitantInquiryItem item = gson.fromJson(stompBody, InhabitantInquiryItem.class);
                            LogUtils.log(item.toString());
                            if (!TextUtils.isEmpty(item.id)) {
                                //当有数据时且提交状态为有效时
                                if (item.getEffective()) {
                                    // A valid item is appended even when its id is already listed.
                                    // Repeats are removed later by waitAdapter.removeDuplicates.
                                    if (items != null)
                                        items.add(item);
                                } else {
                                    //当有数据时且提交状态为无效时
                                    for (InhabitantInquiryItem inhabitantInquiryItem : items) {
                                        if (item.id.equals(inhabitantInquiryItem.id)) {
                                            items.remove(inhabitantInquiryItem);
                                            if (items.size() == 0) {
                                                MiscUtils.stopAudio();
                                            }
                                        }
                                    }
                                }
                                LogUtils.log("STOMP Received item  " + item.toString());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            DialogToastUtils.showShortToast(activity, "数据解析失败");
                        } finally {
                            // Runs after every message, including parse failures. With one waiting
                            // patient the wait sound plays. With more, the other sound plays only
                            // when no player exists or it is not playing, so the sounds do not
                            // overlap.
                            if (items != null && items.size() != 0) {
                                if (items.size() == 1) {
                                    MiscUtils.playAudio(contextRef, "wait.mp3", -1);
                                } else {
                                    //当前不存在正在播放的播放器或播放器非正在播放状态
                                    if (MiscUtils.getPlayer() == null || !MiscUtils.getPlayer().isPlaying()) {
                                        MiscUtils.playStopSound(contextRef);
                                    }
                                }
                            }
                            waitAdapter.removeDuplicates();
                            // The count shown comes from the adapter after duplicates are removed,
                            // not from items.size().
                            activity3.waitNumView.setText(String.valueOf(waitAdapter.getCount()));
                        }
                    }
                });
            }
        });
    }
}
