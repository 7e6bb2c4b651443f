package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.util;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click only if at least minInterval has passed since the last
 * forwarded click; the timestamp is shared by all instances.
 */
public class ClickThrottleListener implements OnClickListener {
    /**
     * Shared by every instance, so a click forwarded by any throttled view blocks clicks on all
     * the others for minInterval.
     */
    private static long lastClickTime;
    private static long minInterval = 1000L;
    private OnClickListener delegate;

    public ClickThrottleListener(OnClickListener delegate){
        this.delegate = delegate;
    }

    @Override public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Starts at 0, so the first click always passes. Example: a click at 1500 ms after one
        // forwarded at 1000 ms is dropped (500 < 1000).
        if(now - lastClickTime >= minInterval){
            this.delegate.onClick(v);
            // The time is read after the delegate returns, so a slow delegate extends the blocked
            // window by its own run time.
            lastClickTime = System.currentTimeMillis();
        }
    }
}
