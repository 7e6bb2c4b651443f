/*
 * The listener is set separately and may be null, in which case broadcasts are ignored. On each
 * connectivity broadcast the receiver asks NetworkTypes for the current code rather than reading
 * the intent's extras.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered at run time for CONNECTIVITY_ACTION; tells the listener the network code
 * (NetworkTypes) after each change.
 */
public class NetWorkBroadCastReceiver extends BroadcastReceiver {

    public interface NetworkStateListener {
        void onNetworkStateChanged(int type);
    }

    private NetworkStateListener listener;

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action do nothing.
        if (listener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            listener.onNetworkStateChanged(NetworkTypes.getType(context));
        }
    }
}
