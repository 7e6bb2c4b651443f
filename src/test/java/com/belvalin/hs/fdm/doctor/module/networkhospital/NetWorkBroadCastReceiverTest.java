/*
 * Checks how NetWorkBroadCastReceiver turns connectivity broadcasts into numeric network codes for
 * its listener. A Robolectric ConnectivityManager shadow sets the active network before each call
 * to onReceive. A listener records every code in arrival order. The final list shows which code
 * each state yields and that a broadcast of another action yields none.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain Application class replaces the app's own, so only the receiver and the system
 * connectivity service take part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetWorkBroadCastReceiverTest {

    @Test
    public void eachConnectivityChangeReportsTheNetworkCode() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Codes are appended in the order onReceive reports them; the final string comparison
        // depends on that order.
        final List<Integer> codes = new ArrayList<>();
        NetWorkBroadCastReceiver receiver = new NetWorkBroadCastReceiver();
        receiver.setListener(new NetWorkBroadCastReceiver.NetworkStateListener() {
            @Override
            public void onNetworkStateChanged(int type) {
                codes.add(type);
            }
        });
        // One connectivity intent is reused for every state, because the receiver reads the state
        // from the ConnectivityManager rather than from the intent.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // Mobile data connected is the first state and produces the first code, 4.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, change);
        // Wi-Fi connected produces 2.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, change);
        // The same Wi-Fi network in the DISCONNECTED state produces 1, so the connection state is
        // reported as well as the network type.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        receiver.onReceive(app, change);
        // With no active network at all the code is 0, not a crash on the null info.
        shadowOf(manager).setActiveNetworkInfo(null);
        receiver.onReceive(app, change);
        // A screen-on intent is not a connectivity change; the list still holds four codes
        // afterwards, so this call adds nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));

        // 4 is the mobile-data code the waiting room asks about; 1 and 0 are the ones it warns on
        assertEquals("[4, 2, 1, 0]", codes.toString());
    }
}
