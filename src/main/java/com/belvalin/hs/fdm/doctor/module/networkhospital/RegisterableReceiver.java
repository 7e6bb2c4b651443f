/*
 * Adds a flag to a BroadcastReceiver that records whether register was called. This lets
 * unregister skip calling unregisterReceiver when the receiver is not registered, since Android
 * rejects unregistering such a receiver.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class RegisterableReceiver extends BroadcastReceiver {
    private boolean registered = false;

    private void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void unregister(Context context) {
        if (isRegistered()) {
            context.unregisterReceiver(this);
            setRegistered(false);
        }
    }

    /**
     * Sets the flag without checking its current value.
     */
    public void register(Context context, IntentFilter filter) {
        context.registerReceiver(this, filter);
        setRegistered(true);
    }

    public boolean isRegistered() {
        return registered;
    }
}
